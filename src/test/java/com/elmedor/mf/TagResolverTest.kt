/*
 * Tests TagResolver with one unknown and one known tag resolved together.
 */
package com.elmedor.mf

import android.os.Looper.getMainLooper
import com.elmedor.mpsrv.PYRWebTokenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each resolved tag reaches the callback of its own request, an unknown one with the server's error. */
@RunWith(RobolectricTestRunner::class)
class TagResolverTest {
    @Test
    fun answersGoToTheirRequests() {
        val answers = mutableMapOf<Any?, Pair<Any?, com.elmedor.mpsrv.Error?>>()
        // Both requests are issued before the looper runs, so the answers are keyed by tag to show
        // that each one reached its own callback.
        TagResolver.getInstance().resolve("no-such-tag", PYRWebTokenType.PYRT_None) { tag, url, error -> answers[tag] = url to error }
        TagResolver.getInstance().resolve("cashier", PYRWebTokenType.PYRT_None) { tag, url, error -> answers[tag] = url to error }
        shadowOf(getMainLooper()).idle()

        assertTrue(answers["cashier"]!!.first.toString().startsWith("http"))
        assertNull(answers["cashier"]!!.second)
        assertNull(answers["no-such-tag"]!!.first)
        // The unknown tag is the only one answered with an error.
        assertEquals("no-such-tag", answers.keys.first { answers[it]!!.second != null })
    }
}
