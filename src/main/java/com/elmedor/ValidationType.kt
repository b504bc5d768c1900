package com.elmedor

/**
 * The R2D text fields whose validation state the flow keeps.
 */
enum class ValidationType {
    PASSWORD,
    SECOND_LAST_NAME,
    COMMUNITY,
    NATIONAL_DOCUMENT,
    OTHER_NATIONAL_DOCUMENT,
    ADDRESS1,
    STREET_NAME,
    HOUSE_NUMBER,
    TOWN,
    REGION,
    POSTCODE_MANUAL_ADDRESS
}
