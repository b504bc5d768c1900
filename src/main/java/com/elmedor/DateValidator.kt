package com.elmedor

import com.elmedor.casinog.models.r2d.MfDateConfig
import java.text.ParsePosition
import java.util.Calendar
import java.util.Date

/**
 * The date of birth field: the date must be a real date in the configured pattern, of a player
 * whose age is within the configured bounds. As it is typed, the digits are laid into the pattern.
 */
class DateValidator(private val config: MfDateConfig) : Validator {
    private val parser = DateParser()

    override fun validate(text: String?): ValidationResult {
        if (text.isNullOrBlank()) return ValidationResult.Empty
        val date = parser.parse(text, config) ?: return ValidationResult.Invalid
        val age = DateParser.ageOn(date, Date())
        return if (age < config.minAge || age > config.maxAge) ValidationResult.Invalid else ValidationResult.Valid
    }

    /** The typed digits in the pattern's places, with its separators; the cursor stays after the same digit. */
    fun format(text: String, cursor: Int): FormattedText {
        val digits = text.filter(Char::isDigit)
        val digitsBeforeCursor = text.take(cursor.coerceIn(0, text.length)).count(Char::isDigit)
        val out = StringBuilder()
        var used = 0
        var newCursor = 0
        for (c in config.pattern) {
            if (used == digits.length) break
            out.append(if (c.isLetter()) digits[used++] else c)
            if (c.isLetter() && used == digitsBeforeCursor) newCursor = out.length
        }
        return FormattedText(out.toString(), newCursor)
    }
}

/**
 * Reads a date of birth in the configured pattern, strictly (no 31/02).
 */
class DateParser {
    fun parse(text: String, config: MfDateConfig): Date? {
        if (text.length != config.pattern.length) return null
        val format = config.format.apply { isLenient = false }
        val position = ParsePosition(0)
        return format.parse(text, position)?.takeIf { position.index == text.length }
    }

    companion object {
        /** Full years from the birth date to the day. */
        fun ageOn(birth: Date, day: Date): Int {
            val from = Calendar.getInstance().apply { time = birth }
            val to = Calendar.getInstance().apply { time = day }
            val years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR)
            // Month and day, not the day of the year, which a leap year shifts from March on.
            fun Calendar.dayInYear() = get(Calendar.MONTH) * 32 + get(Calendar.DAY_OF_MONTH)
            return if (to.dayInYear() < from.dayInYear()) years - 1 else years
        }
    }
}
