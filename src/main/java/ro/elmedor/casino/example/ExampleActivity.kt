package ro.elmedor.casino.example

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.elmedor.library.MfEngine
import com.elmedor.library.MfEngineScreenId
import com.elmedor.library.delegate.MfEngineClickToLaunchDelegate
import ro.elmedor.casino.R

/**
 * The example host's screen: binds the engine, logs in with the "token" extra (and "auth") when
 * given, and shows the engine screen named by the "screen" extra (an MfEngineScreenId name,
 * PokerLobby by default). Screens the host shows itself reach it through the click-to-launch
 * delegate, which logs the key it gets.
 */
class ExampleActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.example_activity)
    }

    /**
     * Binds from onStart: the engine attaches its navigator only to an activity that is at least
     * created, which an activity is not yet inside its onCreate. A later bind only retargets it.
     */
    override fun onStart() {
        super.onStart()
        MfEngine.bind(this) {
            MfEngine.clickToLaunchDelegate = object : MfEngineClickToLaunchDelegate() {
                override fun performClick(actionKey: String): Boolean {
                    Log.i(TAG, "click to launch: $actionKey")
                    return true
                }

                override fun canLaunchPokerGame(playMoney: Boolean): Boolean = true

                override var rules: Map<String, Any> = emptyMap()
            }
        }
        val token = intent.getStringExtra(TOKEN)
        if (token != null && !MfEngine.isLoggedIn()) {
            MfEngine.login(token, intent.getStringExtra(AUTH)) { loggedIn, text ->
                Log.i(TAG, "login: $loggedIn ${text.orEmpty()}")
                showScreen()
            }
        } else {
            showScreen()
        }
    }

    private fun showScreen() {
        if (supportFragmentManager.findFragmentById(R.id.screen_container) == null) {
            val screen = MfEngine.getScreen(MfEngineScreenId.valueOf(intent.getStringExtra(SCREEN) ?: MfEngineScreenId.PokerLobby.name))
            if (screen != null) {
                supportFragmentManager.beginTransaction().replace(R.id.screen_container, screen).commitNow()
            }
        }
    }

    companion object {
        const val SCREEN = "screen"
        const val TOKEN = "token"
        const val AUTH = "auth"
        private const val TAG = "ExampleHost"
    }
}
