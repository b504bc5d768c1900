package com.elmedor

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.casinog.fragments.r2d.R2DStepFragment
import com.elmedor.casinog.models.ACMSConfigurationDoc
import com.elmedor.casinog.models.LobbyDoc
import com.elmedor.library.InitializeDelegate
import com.elmedor.library.MfStarter
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfRAMService
import com.elmedor.mpsrv.impl.GameServerStandIn
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the R2D tests share. Each test starts as a new process would: the engine not started, no
 * lobby documents loaded, no session; what the tests around it had is put back afterwards.
 */
abstract class R2DTestBase {
    private val lobbyService = MfLobbyService::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private val documents = listOf("configuration", "normalizedConfiguration").map {
        MfLobbyServiceExt::class.java.getDeclaredField(it).apply { isAccessible = true }
    }
    private var kept: List<Any?> = emptyList()

    @Before
    fun freshProcess() {
        // The server connection's listeners come before the stand-in's first use, so its start reaches them.
        MfRAMService.getInstance()
        kept = listOf(lobbyService.get(null)) + documents.map { it.get(MfLobbyServiceExt) }
        MfStarter::class.java.getDeclaredField("hasStarted").apply { isAccessible = true }.setBoolean(null, false)
        lobbyService.set(null, null)
        if (GameServerStandIn.get().session() != null) GameServerStandIn.get().closeSession()
    }

    /** Puts back what the test changed in the stand-in's accounts and the picks; runs after the logout. */
    protected abstract fun restore()

    @After
    fun logout() {
        MfRAMService.getInstance().requestLogout()
        idle()
        Navigator2.getInstance().setConsumerActivity(null)
        App.getInstance().applicationDelegate = null
        restore()
        lobbyService.set(null, kept[0])
        documents.forEachIndexed { i, field -> field.set(MfLobbyServiceExt, kept[i + 1]) }
    }

    protected fun idle() = shadowOf(getMainLooper()).idle()

    protected fun step(flow: R2DFragment, index: Int) = (flow.childFragmentManager.findFragmentByTag("f$index") as R2DStepFragment).requireView()

    protected fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    protected fun buttons(view: View?): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the view's last button (the step's Next). */
    protected fun View.next() {
        buttons(this).last().performClick()
        idle()
    }

    /** The engine started without a host delegate, logged in as bob, its lobby service up, with the bundled step layouts and these R2D settings. */
    protected fun startWithoutHost(r2d: String): FragmentActivity {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Navigator2.getInstance().setConsumerActivity(activity)
        MfRAMService.getInstance().requestLogin("host-token-bob", null)
        idle()
        // These settings stay: no ACMS document comes to replace them.
        System.clearProperty(AcmsApi.BASE_URL_PROPERTY)
        MfLobbyService.getInstance()
        val layout = RuntimeEnvironment.getApplication().resources.openRawResource(RawResources.baseLayout).reader().readText()
        MfLobbyServiceExt.setConfiguration(ACMSConfigurationDoc(LobbyDoc(MfJson.parseObject(
            """{"layout": $layout, "cfg": {"native_pam_screens": {"r2d": $r2d}}}""")), null))
        MfLobbyServiceExt.renormalize()
        return activity
    }

    /** Presents the flow that the launch hands over. */
    protected fun present(launch: ((Any?) -> Unit) -> Unit): R2DFragment {
        var opened: Any? = null
        launch { opened = it }
        idle()
        val flow = opened as R2DFragment
        FragmentNavigator.presentFullScreen(flow, com.elmedor.mpbba.api.Navigator.AnimationType.NONE, null)
        idle()
        return flow
    }
}
