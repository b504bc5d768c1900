package ro.elmedor.casino.example

import android.app.Application
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngine
import com.elmedor.library.MfEngineBuildConfig

/**
 * The example host's application: it initializes the engine, as a host app does.
 */
class ExampleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        MfEngine.initialize(this, MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.SISAL_IT, LibraryConfig.Environment.PR)))
    }
}
