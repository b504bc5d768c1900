package ro.elmedor.casino.example

import android.app.Application
import com.elmedor.AcmsApi
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngine
import com.elmedor.library.MfEngineBuildConfig
import com.elmedor.standin.AcmsServer
import com.elmedor.standin.CasinoServer

/**
 * The example host's application: it initializes the engine, as a host app does.
 */
class ExampleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The ACMS stand-in on this machine serves the lobby documents; the engine reads its URL
        // from the setting.
        System.setProperty(AcmsApi.BASE_URL_PROPERTY, AcmsServer.start())
        // The casino stand-in answers on the port of the server's "cws" web tag.
        CasinoServer.start()
        // The host's own link scheme, which the game server's configuration names too.
        MfEngine.initialize(this, MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.SISAL_IT, LibraryConfig.Environment.PR)).apply { APP_SCHEME = "elmedor" })
    }
}
