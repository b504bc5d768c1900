package ro.elmedor.casino.example

import android.app.Application
import com.elmedor.AcmsApi
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngine
import com.elmedor.library.MfEngineBuildConfig
import com.elmedor.standin.AcmsServer
import com.elmedor.standin.AddressServer
import com.elmedor.standin.AuthServer
import com.elmedor.standin.CasinoServer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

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
        // The auth endpoints' stand-in, on the same loopback server (the port of the "stars_web" URL).
        AuthServer.start()
        // The address lookup's stand-in, on the same loopback server (the port of the "address_lookup" URL).
        AddressServer.start()
        // The host's Firebase project (placeholders): push and the chat's device registration use it.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("example-host").setApiKey("placeholder").build())
        // The host's own link scheme, which the game server's configuration names too.
        MfEngine.initialize(this, MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.SISAL_IT, LibraryConfig.Environment.PR)).apply { APP_SCHEME = "elmedor" })
    }
}
