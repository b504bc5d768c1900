package com.elmedor

/**
 * The fields of the R2D forms, as the field controllers and the layout coordinator name them.
 * Both naming styles are the callers' own.
 */
enum class FieldType {
    EMAIL,
    DATE_OF_BIRTH,
    COUNTRY,
    SMS_VALIDATION_PHONE_NUMBER,
    DEPOSIT_LIMITS_DAILY,
    DEPOSIT_LIMITS_WEEKLY,
    DEPOSIT_LIMITS_MONTHLY,
    Password,
    AddressLine1,
    AddressStreetName,
    AddressHouseNumber,
    AddressCity,
    NameSecondLastMandatory,
    NationalDocument,
    Community,
    OtherNationalDocument
}
