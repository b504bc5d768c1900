package com.elmedor.mf

import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A CRM message resolves to its page; once shown, a request for new messages gets none (the what's-new popup rests on it). */
@RunWith(RobolectricTestRunner::class)
class MfStarsCRMTest {

    private fun request(newOnly: Boolean): Any? {
        var page: Any? = "none"
        MfStarsCRM.getInstance().requestUrl("WHATSNEW", newOnly) { _, url, _ -> page = url }
        shadowOf(getMainLooper()).idle()
        return page
    }

    @Test
    fun aShownMessageIsNoLongerNew() {
        assertEquals("http://localhost:8090/crm/zone?message=WHATSNEW", request(true))
        MfStarsCRM.getInstance().markShown("WHATSNEW")
        assertNull(request(true))
        assertEquals("http://localhost:8090/crm/zone?message=WHATSNEW", request(false))
    }
}
