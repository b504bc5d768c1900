package com.elmedor

import com.elmedor.casinog.models.Community
import com.elmedor.casinog.models.r2d.MfFieldValidationConfig
import java.util.Locale

/**
 * The form of a national document: the Spanish DNI (8 digits and their check letter) or, on other
 * sites, the Romanian CNP (13 digits, the last one a check digit); the other-country document is
 * the NIE (X, Y or Z, 7 digits and the check letter). config gives its length.
 */
class DocumentValidator(type: FieldType) : FieldConfig(type) {

    val documentType: DocumentType
        get() = when {
            type == FieldType.OtherNationalDocument -> DocumentType.NIE
            UserDataMapper.instance.usesDni() -> DocumentType.DNI
            else -> DocumentType.CNP
        }

    val config: MfFieldValidationConfig
        get() {
            val length = if (documentType == DocumentType.CNP) 13 else 9
            return MfFieldValidationConfig(length, length, emptyList<Any>(), "", emptyMap<Any, Any>(), null, null, true)
        }

    override fun validate(text: String?): ValidationResult {
        if (text.isNullOrBlank()) return ValidationResult.Empty
        return if (isValidDocument(documentType, text.trim().uppercase(Locale.ROOT))) ValidationResult.Valid else ValidationResult.Invalid
    }

    companion object {
        private const val DNI_LETTERS = "TRWAGMYFPDXBNJZSQVHLCKE"
        private const val CNP_WEIGHTS = "279146358279"

        fun isValidDocument(type: DocumentType, document: String): Boolean = when (type) {
            DocumentType.DNI -> Regex("\\d{8}[A-Z]").matches(document) && dniLetter(document.substring(0, 8)) == document[8]
            DocumentType.NIE -> Regex("[XYZ]\\d{7}[A-Z]").matches(document) &&
                dniLetter("XYZ".indexOf(document[0]).toString() + document.substring(1, 8)) == document[8]
            DocumentType.CNP -> Regex("[1-9]\\d{12}").matches(document) && cnpCheckDigit(document) == document[12] - '0'
        }

        private fun dniLetter(number: String): Char = DNI_LETTERS[(number.toLong() % 23).toInt()]

        private fun cnpCheckDigit(cnp: String): Int {
            val rest = CNP_WEIGHTS.indices.sumOf { (cnp[it] - '0') * (CNP_WEIGHTS[it] - '0') } % 11
            return if (rest == 10) 1 else rest
        }
    }
}

/**
 * The Spanish autonomous community: one of the communities the choice lists.
 */
class CommunityValidator : FieldConfig(FieldType.Community) {
    override fun validate(text: String?): ValidationResult = when {
        text.isNullOrBlank() -> ValidationResult.Empty
        Community.all().any { it.name == text.trim() } -> ValidationResult.Valid
        else -> ValidationResult.Invalid
    }
}

/**
 * The national document as typed: capitals, without spaces or dashes, at most its length.
 */
class NationalDocumentFormatter : TextFormatter {
    override fun format(text: String): String =
        text.uppercase(Locale.ROOT).filter { it.isLetterOrDigit() }.take(if (UserDataMapper.instance.usesDni()) 9 else 13)
}

/**
 * The other-country document (NIE) as typed: capitals, without spaces or dashes, at most 9 signs.
 */
class OtherDocumentFormatter : TextFormatter {
    override fun format(text: String): String = text.uppercase(Locale.ROOT).filter { it.isLetterOrDigit() }.take(9)
}
