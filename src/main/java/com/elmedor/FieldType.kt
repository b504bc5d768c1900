package com.elmedor

import com.elmedor.mpsrv.PYRUserDataUpdateType

/**
 * The fields of the R2D forms, as the field controllers and the layout coordinator name them.
 * Both naming styles are the callers' own. An address field names the user data it fills.
 */
enum class FieldType(val updateType: PYRUserDataUpdateType? = null) {
    EMAIL,
    DATE_OF_BIRTH,
    COUNTRY,
    SMS_VALIDATION_PHONE_NUMBER,
    DEPOSIT_LIMITS_DAILY,
    DEPOSIT_LIMITS_WEEKLY,
    DEPOSIT_LIMITS_MONTHLY,
    Password,
    AddressLine1(PYRUserDataUpdateType.PYRUPD_Street),
    AddressStreetName(PYRUserDataUpdateType.PYRUPD_StreetName),
    AddressHouseNumber(PYRUserDataUpdateType.PYRUPD_HouseNumber),
    AddressCity(PYRUserDataUpdateType.PYRUPD_City),
    AddressRegion(PYRUserDataUpdateType.PYRUPD_StateCode),
    AddressPostcode(PYRUserDataUpdateType.PYRUPD_ZipCode),
    NameSecondLastMandatory,
    NationalDocument,
    Community,
    OtherNationalDocument
}
