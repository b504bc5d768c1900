/*
 * Shared constants and default methods for poker category screens. They format an amount as styled
 * text, turn server-supplied step strings into sorted slider positions inside a buy-in range, and
 * build the payload that opens a category filter. getValueText and configureSliderSteps read only
 * their arguments and static services, so implementers can call them in any order.
 * configureSliderSteps returns null, not an empty list, when there is no classification or no step
 * strings for it.
 */
package com.elmedor.casinog.fragments

import android.text.TextUtils
import com.google.gson.JsonObject
import com.elmedor.DeviceScreenInfo
import com.elmedor.LocalizedStrings
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.CurrencyInfo
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.UserInfo
import java.math.BigDecimal

const val ARG_PAGE_ID = "ARG_PAGE_ID"
const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"
const val ARG_STYLE_ID = "ARG_STYLE_ID"
const val INITIAL_PAGE_SIZE = 50

const val LIST_ITEMS_PHONE_CACHE_SIZE = 10
const val LIST_ITEMS_TABLET_CACHE_SIZE = 30

const val MINIMUM_STEPS = 2

interface PokerCategoryTrnInterface {

    /**
     * Builds the styled value text for the given amount.
     */
    fun getValueText(tabletLabel: String, amount: Long, currency: CurrencyInfo, style: JsonObject
                     , unlocalized: Boolean = false): CharSequence {
        // This localized label is shown only when the amount is zero and unlocalized is false.
        val label = LocalizedStrings.localize("TXTCLI_Freeroll")
        val spannedLabel = StringUtils.withSpans(label, StyleApplier.toSpanSet(MfJson
                .getMember(style, "label")))
        val secodaryLabelSpanSet = StyleApplier.toSpanSet(MfJson.getMember(style
                , "secondaryLabel"))
        val integerSpanSet = StyleApplier.toSpanSet(MfJson.getMember(style, "integers"))
        val decimalsSpanSet = StyleApplier.toSpanSet(MfJson.getMember(style, "decimals"))

        // On tablets the localized tabletLabel plus a space, styled with the secondaryLabel spans,
        // goes in front of the value; phones get no prefix.
        val labelPrefix = if (DeviceScreenInfo.isTablet()) {
            StringUtils.withSpans(LocalizedStrings
                    .localize(tabletLabel) + " ", secodaryLabelSpanSet)
        } else {
            ""
        }

        // With unlocalized set, a zero amount is still formatted as a number instead of falling
        // back to the label.
        val span = if (amount != 0L || unlocalized) {
            UserInfo.formatAmount(amount, currency, 2, 1
                    , integerSpanSet, decimalsSpanSet)
        } else {
            spannedLabel
        }

        return TextUtils.concat(labelPrefix, span)
    }

    /**
     * Provide list steps for the slider view.
     */
    fun configureSliderSteps(classification: String?, currency: CurrencyInfo, minBuyIn: Long
                             , maxBuyIn: Long): List<Long>? {
        val strings = classification?.let { name ->
            MfLobbyService.getInstance().getNativePokerStrings (name)
        }

        // Both a null classification and a missing string list end here with null.
        strings ?: return null

        // Cast the strings as Longs
        val list = strings.mapIndexed { _, stringValue ->
            (BigDecimal(stringValue).scaleByPowerOfTen(currency.pow)).toLong()
        }

        // Keeps the steps strictly inside the limits and adds the limits as end points
        return list.filter { sliderValue ->
            sliderValue > minBuyIn && sliderValue < maxBuyIn
        }.toSortedSet().let { sortedSet ->
            if (sortedSet.isNotEmpty()) {
                // Example: minBuyIn 100, maxBuyIn 1000 and steps 50, 200, 500, 1000 keep 200 and
                // 500, and then gain 100 and 1000, giving [100, 200, 500, 1000]. If no step lies
                // strictly inside the range, an empty list comes back without the limits.
                if (minBuyIn < sortedSet.first()) {
                    sortedSet.add(minBuyIn)
                }
                if (sortedSet.last() < maxBuyIn) {
                    sortedSet.add(maxBuyIn)
                }
            }
            sortedSet
        }.toList()
    }

    /**
     * With Gson's addProperty, a null categoryId is stored as JSON null, not left out.
     */
    fun getFilterPayload(categoryId: String?): JsonObject {
        val payload = JsonObject()
        payload.addProperty("d", "sn.branded.filter")
        payload.addProperty("uuid", "action-sn-show")
        payload.addProperty("category_id", categoryId)
        payload.addProperty("mode", MfScreenNames.MfPresentationMode.ADAPT.id)
        return payload
    }
}
