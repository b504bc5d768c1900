/*
 * Holds the whole state of a registration form as mutable properties, and lets Android save and
 * restore it through the Parcelable mechanism. writeToParcel writes every property in one fixed
 * order; Creator.createFromParcel reads them back in exactly that order and passes them, by
 * position, to the primary constructor. Because a Parcel carries no field names, adding, removing
 * or reordering a property means changing the write sequence, the read sequence and the
 * constructor call together. Nullable primitives and enums are written behind a 0/1 presence flag,
 * enums travel by name, and maps travel as a count followed by entries. The companion object
 * supplies the NO_LIMIT default for the numeric deposit limits and the CREATOR that Android looks
 * up.
 */
package com.elmedor.casinog.models

import android.os.Parcel
import android.os.Parcelable
import com.elmedor.AppConfig
import com.elmedor.DocumentType
import com.elmedor.IssuingAuthority
import com.elmedor.NationalDocumentType
import com.elmedor.StringArrayChecks
import com.elmedor.ValidationType
import com.elmedor.mpsrv.PYRLimitType
import com.elmedor.mpsrv.PYRUserDataUpdateType
import java.math.BigDecimal
import java.util.Date
import java.util.HashMap

/**
 * State of the registration form.
 */
data class R2DData(
    var triggerPoint: String? = null,
    var country: String? = null,
    var username: String? = null,
    var password: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var secondLastName: String? = null,
    var email: String? = null,
    var optInPromo: Boolean = false,
    var promoCode: String? = null,

    var dateOfBirth: Date? = null,
    var depositLimit: String? = null,
    var noDepositLimit: Boolean = false,
    var depositLimit7: String? = null,
    var depositLimitLocal7: String? = null,
    var depositLimitLocal24: String? = null,
    var depositLimit24: String? = null,
    var depositLimitLocal30: String? = null,
    var depositLimit30: String? = null,
    var depositLimit30Value: Long = NO_LIMIT,
    var depositLimit7Value: Long = NO_LIMIT,
    var depositLimit24Value: Long = NO_LIMIT,

    var gender: String? = null,
    var addressPosition: Int? = null,
    var address: String? = null,
    var addressId: String? = null,
    var streetName: String? = null,
    var houseNumber: String? = null,
    var addressLine1: String? = null,
    var town: String? = null,
    var region: String? = null,
    var addressLookupRegionCode: String? = null,
    var community: String? = null,
    var postcode: String? = AppConfig.instance.hiddenPostcodeValue,
    var bonusCode: String? = null,
    var bonusCodeState: String? = null,
    var chooseBonusState: Boolean? = false,
    var isWelcomeBonusSelected: Boolean = true,
    var mobileNumber: String? = null,
    var mobileValidationCode: Long? = null,
    var citizenship: String? = null,
    var nationalDocument: String? = null,
    var nationalDocumentType: NationalDocumentType = NationalDocumentType.UnifiedCivilNumber,
    var birthName: String? = null,
    var placeOfBirth: String? = null,

    var pokerTimeLimit: BigDecimal? = null,
    var automaticWithdrawalLimit: BigDecimal? = null,
    var pokerBuyInLimit: BigDecimal? = null,
    var sportsBettingLimit: BigDecimal? = null,

    // Exact birthplace
    var countryOfBirth: String? = null,
    var regionOfBirth: String? = null,
    var cityOfBirth: String? = null,

    var isPlaceOfBirthCountryLocked: Boolean? = null,
    var isPlaceOfBirthRegionLocked: Boolean? = null,
    var isPlaceOfBirthCityLocked: Boolean? = null,

    var documentType: DocumentType? = null,
    var documentNumber: String? = null,
    var issueDate: Date? = null,
    var expiryDate: Date? = null,
    var issuingAuthority: IssuingAuthority? = null,
    var placeOfIssue: String? = null,
    var challengeQuestion1Id: Long? = null,
    var challengeQuestion1Answer: String? = null,
    var challengeQuestion2Id: Long? = null,
    var challengeQuestion2Answer: String? = null,

    var saveUserData: HashMap<PYRUserDataUpdateType, Boolean> = HashMap(),
    var textfieldsValidationStatusMap: HashMap<ValidationType, Boolean> = HashMap(),
    var saveLimitType: HashMap<PYRLimitType, Boolean> = HashMap(),
    var textFieldFocused: ValidationType? = null,
    var missingProvinceError: Boolean = false,
    var alreadyExistingEmailError: Boolean = false,
    var termsCallbackString: HashMap<String, String> = HashMap(),
    var termsSwitchValues: HashMap<String, Boolean> = HashMap(),
    var termsErrorDisplayed: Boolean = false,
    var postcodeError: Boolean = false,
    var postcodeCache: String = "",

    var manualAddressSuggestedConfirmed: Boolean = false,
    var manualAddressEnteredConfirmed: Boolean = false,
    var authenticationRequested: Boolean = false,
    var retryMessagePresented: Boolean = false,
    var phoneCountryCode: String? = null,
    var propertyNumberCache: String? = null,
    var mobileNumberCache: String? = null,
    var mobileNumberAuthenticated: Boolean = false
) : Parcelable {

    // True when either confirmation flag is set, whether for the suggested address or the entered
    // one. It is false only when both are false, and it is derived on each read, so it needs no
    // parcel entry of its own.
    val isManualAddressConfirmed: Boolean
        get() = manualAddressEnteredConfirmed || manualAddressSuggestedConfirmed

    // Hands the current triggerPoint, which may be null, together with the given array to the
    // shared StringArrayChecks instance, and returns its answer unchanged; how a null trigger
    // point is treated is left to that helper.
    fun isTriggerPointInList(triggerPointList: Array<String>): Boolean {
        return StringArrayChecks.instance.containsValue(triggerPoint, triggerPointList)
    }

    // Returns 0 because none of the written values are file descriptors, so no special contents
    // flags are reported.
    override fun describeContents() = 0

    // Writes every property in declaration order, and createFromParcel must read them in that same
    // order. The flags argument is ignored: each value is written the same way whatever it holds.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(triggerPoint)
        parcel.writeString(country)
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(secondLastName)
        parcel.writeString(email)
        // Booleans are written as the Int 1 or 0. The reader treats any nonzero Int as true.
        parcel.writeInt(if (optInPromo) 1 else 0)
        parcel.writeString(promoCode)
        // Date is written with writeSerializable, which also carries a null Date; the reader casts
        // the result back to Date?.
        parcel.writeSerializable(dateOfBirth)
        parcel.writeString(depositLimit)
        parcel.writeInt(if (noDepositLimit) 1 else 0)
        parcel.writeString(depositLimit7)
        parcel.writeString(depositLimitLocal7)
        parcel.writeString(depositLimitLocal24)
        parcel.writeString(depositLimit24)
        parcel.writeString(depositLimitLocal30)
        parcel.writeString(depositLimit30)
        // The three Long limits go out in the order 30, 7, 24, and the reader must use the same
        // order. All three are Longs, so swapping two reads would still run and would quietly
        // exchange the limits, for example putting a 30-day value of 500 into the 7-day field.
        parcel.writeLong(depositLimit30Value)
        parcel.writeLong(depositLimit7Value)
        parcel.writeLong(depositLimit24Value)
        parcel.writeString(gender)
        // Nullable values are preceded by a flag: 0 for null, 1 followed by the value.
        if (addressPosition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The non-null assertion holds here because the else branch runs only after the null
            // check; it unwraps the Int? for writeInt.
            parcel.writeInt(addressPosition!!)
        }
        parcel.writeString(address)
        parcel.writeString(addressId)
        parcel.writeString(streetName)
        parcel.writeString(houseNumber)
        parcel.writeString(addressLine1)
        parcel.writeString(town)
        parcel.writeString(region)
        parcel.writeString(addressLookupRegionCode)
        parcel.writeString(community)
        parcel.writeString(postcode)
        parcel.writeString(bonusCode)
        parcel.writeString(bonusCodeState)
        // chooseBonusState has three states, so it takes up to two Ints: null is written as 0;
        // false as 1 then 0; true as 1 then 1.
        if (chooseBonusState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (chooseBonusState!!) 1 else 0)
        }
        parcel.writeInt(if (isWelcomeBonusSelected) 1 else 0)
        parcel.writeString(mobileNumber)
        // A present code is written as flag 1 followed by a Long. A null code is the single Int 0,
        // so the reader must not try to read a Long in that case.
        if (mobileValidationCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(mobileValidationCode!!)
        }
        parcel.writeString(citizenship)
        parcel.writeString(nationalDocument)
        // nationalDocumentType is non-null, so it is written by enum name with no presence flag.
        // The reader rebuilds it with valueOf, which throws IllegalArgumentException if the name
        // matches no constant.
        parcel.writeString(nationalDocumentType.name)
        parcel.writeString(birthName)
        parcel.writeString(placeOfBirth)
        // The four BigDecimal limits are Serializable and are written like the dates, so null
        // passes through; they are read back in this same sequence.
        parcel.writeSerializable(pokerTimeLimit)
        parcel.writeSerializable(automaticWithdrawalLimit)
        parcel.writeSerializable(pokerBuyInLimit)
        parcel.writeSerializable(sportsBettingLimit)
        parcel.writeString(countryOfBirth)
        parcel.writeString(regionOfBirth)
        parcel.writeString(cityOfBirth)

        // The three birthplace lock flags each use the same three-state flag encoding as
        // chooseBonusState, in the order country, region, city.
        if (isPlaceOfBirthCountryLocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPlaceOfBirthCountryLocked!!) 1 else 0)
        }

        if (isPlaceOfBirthRegionLocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPlaceOfBirthRegionLocked!!) 1 else 0)
        }

        if (isPlaceOfBirthCityLocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPlaceOfBirthCityLocked!!) 1 else 0)
        }
        // Nullable enums get a presence flag followed by the constant's name, rather than a string
        // that might be null. The reader reads the name only when the flag is 1.
        if (documentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(documentType!!.name)
        }
        parcel.writeString(documentNumber)
        parcel.writeSerializable(issueDate)
        parcel.writeSerializable(expiryDate)
        // Written the same way as documentType: flag 0 for null, or flag 1 followed by the enum
        // name.
        if (issuingAuthority == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(issuingAuthority!!.name)
        }
        parcel.writeString(placeOfIssue)
        // Each challenge question id is a Long? and is flag-prefixed like mobileValidationCode;
        // each answer follows its id as a plain nullable string.
        if (challengeQuestion1Id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(challengeQuestion1Id!!)
        }
        parcel.writeString(challengeQuestion1Answer)
        if (challengeQuestion2Id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(challengeQuestion2Id!!)
        }
        parcel.writeString(challengeQuestion2Answer)
        // Each map is written as its entry count, then one key/value pair per entry. A two-entry
        // map gives five values: 2, name, 1|0, name, 1|0. HashMap iteration order is not fixed,
        // but the reader inserts entries into a new map, so the order of entries does not matter.
        parcel.writeInt(saveUserData.size)
        for ((key, value) in saveUserData) {
            parcel.writeString(key.name)
            parcel.writeInt(if (value) 1 else 0)
        }
        parcel.writeInt(textfieldsValidationStatusMap.size)
        for ((key, value) in textfieldsValidationStatusMap) {
            parcel.writeString(key.name)
            parcel.writeInt(if (value) 1 else 0)
        }
        parcel.writeInt(saveLimitType.size)
        for ((key, value) in saveLimitType) {
            parcel.writeString(key.name)
            parcel.writeInt(if (value) 1 else 0)
        }
        // The focused field is optional, so it uses the presence flag before its ValidationType
        // name.
        if (textFieldFocused == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(textFieldFocused!!.name)
        }
        parcel.writeInt(if (missingProvinceError) 1 else 0)
        parcel.writeInt(if (alreadyExistingEmailError) 1 else 0)
        // Both keys and values of this map are written as strings. The reader asserts each is
        // non-null, which matches the map's non-null String type.
        parcel.writeInt(termsCallbackString.size)
        for ((key, value) in termsCallbackString) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        // Keys are written as strings and values as the Int 1 or 0, after the entry count.
        parcel.writeInt(termsSwitchValues.size)
        for ((key, value) in termsSwitchValues) {
            parcel.writeString(key)
            parcel.writeInt(if (value) 1 else 0)
        }
        parcel.writeInt(if (termsErrorDisplayed) 1 else 0)
        parcel.writeInt(if (postcodeError) 1 else 0)
        // postcodeCache is declared as a non-null String, so the reader asserts non-null when
        // restoring it.
        parcel.writeString(postcodeCache)
        parcel.writeInt(if (manualAddressSuggestedConfirmed) 1 else 0)
        parcel.writeInt(if (manualAddressEnteredConfirmed) 1 else 0)
        parcel.writeInt(if (authenticationRequested) 1 else 0)
        parcel.writeInt(if (retryMessagePresented) 1 else 0)
        parcel.writeString(phoneCountryCode)
        parcel.writeString(propertyNumberCache)
        parcel.writeString(mobileNumberCache)
        // This is the last value written; createFromParcel must end its reads at the same point.
        parcel.writeInt(if (mobileNumberAuthenticated) 1 else 0)
    }

    // Rebuilds instances from a parcel and allocates arrays; it is exposed through the companion's
    // CREATOR.
    class Creator : Parcelable.Creator<R2DData> {
        /**
         * Reads each value into a local in the exact order writeToParcel wrote it, then builds the
         * object with one positional constructor call. A mismatch in the sequence shifts every
         * later read onto the wrong value.
         */
        override fun createFromParcel(parcel: Parcel): R2DData {
            val triggerPoint = parcel.readString()
            val country = parcel.readString()
            val username = parcel.readString()
            val password = parcel.readString()
            val firstName = parcel.readString()
            val lastName = parcel.readString()
            val secondLastName = parcel.readString()
            val email = parcel.readString()
            // Any nonzero Int becomes true, so the 1 written for true reads back as true.
            val optInPromo = parcel.readInt() != 0
            val promoCode = parcel.readString()
            val dateOfBirth: Date? = parcel.readSerializable() as Date?
            val depositLimit = parcel.readString()
            val noDepositLimit = parcel.readInt() != 0
            val depositLimit7 = parcel.readString()
            val depositLimitLocal7 = parcel.readString()
            val depositLimitLocal24 = parcel.readString()
            val depositLimit24 = parcel.readString()
            val depositLimitLocal30 = parcel.readString()
            val depositLimit30 = parcel.readString()
            val depositLimit30Value = parcel.readLong()
            val depositLimit7Value = parcel.readLong()
            val depositLimit24Value = parcel.readLong()
            val gender = parcel.readString()
            // A 0 flag means the nullable value was written as null.
            var addressPosition: Int? = 0
            // The starting value 0 is always replaced: the flag 0 yields null, and otherwise the
            // next Int is the stored position.
            if (parcel.readInt() == 0) {
                addressPosition = null
            } else {
                addressPosition = parcel.readInt()
            }
            val address = parcel.readString()
            val addressId = parcel.readString()
            val streetName = parcel.readString()
            val houseNumber = parcel.readString()
            val addressLine1 = parcel.readString()
            val town = parcel.readString()
            val region = parcel.readString()
            val addressLookupRegionCode = parcel.readString()
            val community = parcel.readString()
            val postcode = parcel.readString()
            val bonusCode = parcel.readString()
            val bonusCodeState = parcel.readString()
            var chooseBonusState: Boolean? = false
            if (parcel.readInt() == 0) {
                chooseBonusState = null
            } else {
                // After a flag of 1 the next Int holds the actual Boolean, so chooseBonusState
                // ends up as null, false or true, mirroring the writer.
                chooseBonusState = parcel.readInt() != 0
            }
            val isWelcomeBonusSelected = parcel.readInt() != 0
            val mobileNumber = parcel.readString()
            var mobileValidationCode: Long? = 0L
            // Reads a Long only when the flag is 1, which keeps the parcel position aligned with
            // what was written.
            if (parcel.readInt() == 0) {
                mobileValidationCode = null
            } else {
                mobileValidationCode = parcel.readLong()
            }
            val citizenship = parcel.readString()
            val nationalDocument = parcel.readString()
            // The name is asserted non-null because the writer always writes a constant name here,
            // with no flag.
            val nationalDocumentType = NationalDocumentType.valueOf(parcel.readString()!!)
            val birthName = parcel.readString()
            val placeOfBirth = parcel.readString()
            // The cast to BigDecimal? accepts the null that writeSerializable stores for a missing
            // limit.
            val pokerTimeLimit: BigDecimal? = parcel.readSerializable() as BigDecimal?
            val automaticWithdrawalLimit: BigDecimal? = parcel.readSerializable() as BigDecimal?
            val pokerBuyInLimit: BigDecimal? = parcel.readSerializable() as BigDecimal?
            val sportsBettingLimit: BigDecimal? = parcel.readSerializable() as BigDecimal?
            val countryOfBirth = parcel.readString()
            val regionOfBirth = parcel.readString()
            val cityOfBirth = parcel.readString()
            // Reads the three lock flags in writer order (country, region, city), each as a
            // presence flag and then an optional 0/1 value.
            var isPlaceOfBirthCountryLocked: Boolean? = false
            if (parcel.readInt() == 0) {
                isPlaceOfBirthCountryLocked = null
            } else {
                isPlaceOfBirthCountryLocked = parcel.readInt() != 0
            }

            var isPlaceOfBirthRegionLocked: Boolean? = false
            if (parcel.readInt() == 0) {
                isPlaceOfBirthRegionLocked = null
            } else {
                isPlaceOfBirthRegionLocked = parcel.readInt() != 0
            }

            var isPlaceOfBirthCityLocked: Boolean? = false
            if (parcel.readInt() == 0) {
                isPlaceOfBirthCityLocked = null
            } else {
                isPlaceOfBirthCityLocked = parcel.readInt() != 0
            }

            var documentType: DocumentType? = null
            if (parcel.readInt() == 0) {
                documentType = null
            } else {
                // Turns the stored name back into the enum constant; this branch runs only when
                // the flag said a value was written.
                documentType = DocumentType.valueOf(parcel.readString()!!)
            }
            val documentNumber = parcel.readString()
            val issueDate: Date? = parcel.readSerializable() as Date?
            val expiryDate: Date? = parcel.readSerializable() as Date?
            var issuingAuthority: IssuingAuthority? = null
            if (parcel.readInt() == 0) {
                issuingAuthority = null
            } else {
                // Handled the same way as documentType: flag, then a constant name resolved with
                // valueOf.
                issuingAuthority = IssuingAuthority.valueOf(parcel.readString()!!)
            }
            val placeOfIssue = parcel.readString()
            // The 0L start value is never used; the flag decides between null and the Long that
            // follows.
            var challengeQuestion1Id: Long? = 0L
            if (parcel.readInt() == 0) {
                challengeQuestion1Id = null
            } else {
                challengeQuestion1Id = parcel.readLong()
            }
            val challengeQuestion1Answer = parcel.readString()
            var challengeQuestion2Id: Long? = 0L
            if (parcel.readInt() == 0) {
                challengeQuestion2Id = null
            } else {
                challengeQuestion2Id = parcel.readLong()
            }
            val challengeQuestion2Answer = parcel.readString()
            // size is reused for each of the five maps, and each map is created with that count as
            // its initial capacity.
            var size = parcel.readInt()
            val saveUserDataTemp: HashMap<PYRUserDataUpdateType, Boolean> = HashMap(size)
            for (n in 0 until size) {
                // In an indexed assignment Kotlin evaluates the index before the assigned value,
                // so the key string is read before the Int. That matches the writer's
                // key-then-value order.
                saveUserDataTemp[PYRUserDataUpdateType.valueOf(parcel.readString()!!)] = parcel.readInt() != 0
            }
            size = parcel.readInt()
            val textfieldsValidationStatusMap: HashMap<ValidationType, Boolean> = HashMap(size)
            for (n in 0 until size) {
                textfieldsValidationStatusMap[ValidationType.valueOf(parcel.readString()!!)] = parcel.readInt() != 0
            }
            size = parcel.readInt()
            val saveLimitTypeTemp: HashMap<PYRLimitType, Boolean> = HashMap(size)
            for (n in 0 until size) {
                saveLimitTypeTemp[PYRLimitType.valueOf(parcel.readString()!!)] = parcel.readInt() != 0
            }
            // Flag 0 leaves the value null; flag 1 is followed by a ValidationType name.
            var textFieldFocused: ValidationType? = null
            if (parcel.readInt() == 0) {
                textFieldFocused = null
            } else {
                textFieldFocused = ValidationType.valueOf(parcel.readString()!!)
            }
            val missingProvinceError = parcel.readInt() != 0
            val alreadyExistingEmailError = parcel.readInt() != 0
            size = parcel.readInt()
            val termsCallbackStringTemp: HashMap<String, String> = HashMap(size)
            for (n in 0 until size) {
                // The key is read first and then the value, matching the string pairs written for
                // termsCallbackString.
                termsCallbackStringTemp[parcel.readString()!!] = parcel.readString()!!
            }
            size = parcel.readInt()
            val termsSwitchValuesTemp: HashMap<String, Boolean> = HashMap(size)
            for (n in 0 until size) {
                termsSwitchValuesTemp[parcel.readString()!!] = parcel.readInt() != 0
            }
            val termsErrorDisplayed = parcel.readInt() != 0
            val postcodeError = parcel.readInt() != 0
            // The writer always writes a non-null string here, so the non-null assertion matches
            // the declared String type.
            val postcodeCache = parcel.readString()!!
            val manualAddressSuggestedConfirmed = parcel.readInt() != 0
            val manualAddressEnteredConfirmed = parcel.readInt() != 0
            val authenticationRequested = parcel.readInt() != 0
            val retryMessagePresented = parcel.readInt() != 0
            val phoneCountryCode = parcel.readString()
            val propertyNumberCache = parcel.readString()
            val mobileNumberCache = parcel.readString()
            // This is the final read and matches the last value in writeToParcel.
            val mobileNumberAuthenticated = parcel.readInt() != 0

            // Arguments are positional and must follow the constructor's declaration order. Many
            // neighbouring parameters share the type String? or Boolean, so a misplaced argument
            // would still compile and would silently assign a value to the wrong property.
            return R2DData(
                triggerPoint,
                country,
                username,
                password,
                firstName,
                lastName,
                secondLastName,
                email,
                optInPromo,
                promoCode,
                dateOfBirth,
                depositLimit,
                noDepositLimit,
                depositLimit7,
                depositLimitLocal7,
                depositLimitLocal24,
                depositLimit24,
                depositLimitLocal30,
                depositLimit30,
                depositLimit30Value,
                depositLimit7Value,
                depositLimit24Value,
                gender,
                addressPosition,
                address,
                addressId,
                streetName,
                houseNumber,
                addressLine1,
                town,
                region,
                addressLookupRegionCode,
                community,
                postcode,
                bonusCode,
                bonusCodeState,
                chooseBonusState,
                isWelcomeBonusSelected,
                mobileNumber,
                mobileValidationCode,
                citizenship,
                nationalDocument,
                nationalDocumentType,
                birthName,
                placeOfBirth,
                pokerTimeLimit,
                automaticWithdrawalLimit,
                pokerBuyInLimit,
                sportsBettingLimit,
                countryOfBirth,
                regionOfBirth,
                cityOfBirth,
                isPlaceOfBirthCountryLocked,
                isPlaceOfBirthRegionLocked,
                isPlaceOfBirthCityLocked,
                documentType,
                documentNumber,
                issueDate,
                expiryDate,
                issuingAuthority,
                placeOfIssue,
                challengeQuestion1Id,
                challengeQuestion1Answer,
                challengeQuestion2Id,
                challengeQuestion2Answer,
                saveUserDataTemp,
                textfieldsValidationStatusMap,
                saveLimitTypeTemp,
                textFieldFocused,
                missingProvinceError,
                alreadyExistingEmailError,
                termsCallbackStringTemp,
                termsSwitchValuesTemp,
                termsErrorDisplayed,
                postcodeError,
                postcodeCache,
                manualAddressSuggestedConfirmed,
                manualAddressEnteredConfirmed,
                authenticationRequested,
                retryMessagePresented,
                phoneCountryCode,
                propertyNumberCache,
                mobileNumberCache,
                mobileNumberAuthenticated
            )
        }

        /**
         * Returns an array of the requested length filled with nulls, for the Parcel machinery to
         * populate.
         */
        override fun newArray(size: Int): Array<R2DData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Default for depositLimit30Value, depositLimit7Value and depositLimit24Value. It keeps
         * "no limit" (-1) distinct from a real limit of 0.
         */
        const val NO_LIMIT = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<R2DData> = Creator()
    }
}
