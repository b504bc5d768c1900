/*
 * Puts a SlotsLobbyFragment in a bare activity under a configuration with casino_disabled on and
 * checks that its footer banner and banner text show. It then turns the switch off, reloads the
 * lobby, and advances the main looper's clock in two steps. The banner must still show at 1500 ms
 * and be gone by 2100 ms. configure builds the whole lobby document each time, with one divider
 * row.
 */
package com.elmedor.casinog.fragments.lobby

import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.elmedor.ViewIds
import com.elmedor.casinog.App
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.library.InitializeDelegate
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The slots lobby's casino-disabled banner follows the configuration's switch. */
@RunWith(RobolectricTestRunner::class)
class SlotsLobbyFragmentTest {

    /**
     * updateIntervalMin and updateIntervalMax are equal, so the delay does not vary; the test
     * expects the change to land between 1500 and 2100 ms after the reload.
     */
    private fun configure(disabled: Boolean) = MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(JsonParser.parseString(
        """{"cfg": {"casino_disabled": $disabled, "casinoDisabled": {"updateIntervalMin": 2, "updateIntervalMax": 2}},
           "rows_slots": [{"uuid": "common-divider-widget"}]}""").asJsonObject), null))

    @After
    fun reset() = MfLobbyServiceExt.setConfiguration(null)

    @Test
    fun casinoDisabledBannerShowsAndHidesAfterTheConfiguredDelay() {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        App.getInstance().onCreate()
        configure(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SlotsLobbyFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(getMainLooper()).idle()
        val banner = fragment.footerView!!
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, banner.findViewById<View>(ViewIds.bannerText).visibility)

        configure(false)
        MfLobbyService.getInstance().postLobbyReloadAsync(false)
        // idleFor advances the paused looper's clock and runs what falls due; 1500 ms plus the
        // later 600 ms makes 2100 ms in all.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(View.VISIBLE, banner.visibility)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.GONE, banner.visibility)
    }
}
