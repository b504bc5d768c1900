package com.elmedor

import com.elmedor.mpsrv.PYRUserDataUpdateType

/**
 * The text fields that have rules under "fields-rules"; each is the user data field it updates.
 */
enum class FieldRuleType(private val updateType: PYRUserDataUpdateType) {
    Email(PYRUserDataUpdateType.PYRUPD_Email),
    PhoneNumber(PYRUserDataUpdateType.PYRUPD_MobilePhone);

    fun toPYRUserDataUpdateType(): PYRUserDataUpdateType = updateType
}
