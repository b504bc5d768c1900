package ro.elmedor.casino.example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.os.Looper.getMainLooper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.library.MfEngine
import com.elmedor.library.MfEngineScreenId
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mpbba.api.components.StarsWebFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ro.elmedor.casino.R
import java.io.File

/**
 * The README's start command: starts the example host under Robolectric with the screen named by
 * -Dscreen, logged in with -Dtoken (and -Dauth) when given, then turns on the configuration's flags
 * -Dcfg and runs the screen actions -Daction (sn. names), each list separated by commas, and opens
 * the click-to-launch link -Dlink when given, prints what is on screen
 * (a WebView with the URL it loads and its screen's payload) and writes a PNG of the window to
 * target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHostStart {

    @Test
    fun start() {
        val screen = System.getProperty("screen") ?: MfEngineScreenId.PokerLobby.name
        val intent = Intent(RuntimeEnvironment.getApplication(), ExampleActivity::class.java).putExtra(ExampleActivity.SCREEN, screen)
            .putExtra(ExampleActivity.TOKEN, System.getProperty("token")).putExtra(ExampleActivity.AUTH, System.getProperty("auth"))
        Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().use { controller ->
            // The game-server stand-in answers the login on the main looper; the lobby reloads
            // shortly after the ACMS document arrives.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            println("Logged in: ${MfEngine.isLoggedIn()}")
            val activity = controller.get()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.screen_container)
            println("Screen $screen: ${fragment?.javaClass?.name ?: "none, getScreen returned null"}")
            System.getProperty("cfg")?.split(',')?.forEach { MfLobbyServiceExt.getElement("cfg")!!.asJsonObject.addProperty(it, true) }
            System.getProperty("action")?.split(',')?.forEach {
                Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction(it))
                shadowOf(getMainLooper()).idle()
            }
            System.getProperty("link")?.let {
                println("Link $it handled: ${MfEngine.processClickToLaunch(Uri.parse(it), null)}")
                shadowOf(getMainLooper()).idle()
            }
            println("On top: ${FragmentNavigator.getTopFragment()?.javaClass?.name}")
            val window = activity.window.decorView
            printVisible(window, "")
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            val png = File("target/example-host-$screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window written to ${png.absolutePath}")
        }
    }

    private fun printVisible(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id == View.NO_ID) "" else " #" + runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())
        val payload = { (runCatching { FragmentManager.findFragment<Fragment>(view) }.getOrNull() as? StarsWebFragment)?.payload }
        val text = if (view is TextView) " \"${view.text}\"" else if (view is WebView) " ${shadowOf(view).lastLoadedUrl} payload ${payload()}" else ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printVisible(view.getChildAt(i), "$indent  ")
        }
    }
}
