/*
 * Marks this widget view as a lobby widget by returning the LOBBY placement from getWidgetType;
 * all other behaviour comes from WidgetView.
 */
package com.elmedor.casinog.views.loyalty

import android.content.Context
import android.util.AttributeSet
import com.elmedor.WidgetKinds
import com.elmedor.WidgetView

class LoyaltyLobbyWidgetView(
    context: Context,
    attrs: AttributeSet?
) : WidgetView(context, attrs) {

    override fun getWidgetType(): WidgetKinds.WidgetKind.Placement {
        return WidgetKinds.WidgetKind.Placement.LOBBY;

    }
}
