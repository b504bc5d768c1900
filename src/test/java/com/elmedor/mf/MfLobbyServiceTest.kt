package com.elmedor.mf

import android.os.Looper.getMainLooper
import com.elmedor.AcmsApi
import com.elmedor.AuxStateListener
import com.elmedor.casinog.App
import com.elmedor.library.MfStarter
import com.elmedor.standin.AcmsServer
import com.google.gson.JsonParser
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ro.elmedor.casino.example.ExampleActivity
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The lobby configuration service from the engine's start, against the ACMS stand-in. */
@RunWith(RobolectricTestRunner::class)
class MfLobbyServiceTest {
    private val timer = TestScheduler()
    private val reloads = mutableListOf<Boolean>()
    private val listener = object : AuxStateListener() {
        override fun onLobbyReload(identical: Boolean) { reloads += identical }
    }

    /** A fresh process: no service, no start, the refresh timer on a test clock. */
    @Before
    fun freshProcess() {
        // Every computation-scheduler timer now runs on this clock, so the periodic refresh fires
        // only when advanceTimeBy reaches it.
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        // The private static fields are cleared by reflection so that the next start() builds a
        // new service and runs the engine start again.
        MfLobbyService::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        MfStarter::class.java.getDeclaredField("hasStarted").apply { isAccessible = true }.setBoolean(null, false)
        MfLobbyServiceExt.setConfiguration(null)
        MfLobbyServiceExt.setNormalizedConfiguration(null)
        // Emptying the cache keeps documents written by an earlier test from answering in this
        // one.
        RuntimeEnvironment.getApplication().cacheDir.listFiles()!!.forEach { it.delete() }
    }

    @After
    fun resetTimer() {
        // Puts RxJava's default schedulers back for the tests that follow.
        RxJavaPlugins.reset()
    }

    private fun start(): MfLobbyService {
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        return MfLobbyService.getInstance().also { it.addObservable(listener) }
    }

    /** Runs the main looper until the condition holds; the ACMS answers come from another thread. */
    private fun waitFor(condition: () -> Boolean) {
        // Polls for at most 10 s, idling the looper for posted work and sleeping for the
        // background thread; the final assert turns a timeout into a failure.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** Lets the reloads the start scheduled run, so that only later ones are counted. */
    private fun settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        reloads.clear()
    }

    private fun cacheFiles() = App.getContext().cacheDir.list()!!.sorted()

    @Test
    fun bindLoadsTheStandInsDocumentsAndCachesThemPerLicenceAndVersion() {
        val service = start()
        waitFor { service.fsbUsePrompt != null }
        assertEquals("Use your free spins now?", service.fsbUsePrompt)
        settle()
        service.refreshAcms()
        waitFor { reloads.isNotEmpty() }
        // the same md5 again: the document is kept and the lobby reloaded as identical
        assertEquals(listOf(true), reloads)
        // The cache files are written after the reload, so the test waits until both exist before
        // comparing their sorted names.
        waitFor { cacheFiles().size == 2 }
        assertEquals(listOf("274BABF0F386404F920FED50C572AEE3_it_sisal_ext_1.0.0_1", "38988209E6D54921B6A017387E2D5E8D_it_sisal_ext_1.0.0_1"), cacheFiles())
    }

    @Test
    fun theCacheServesWhenTheServerIsDown() {
        waitFor { start().fsbUsePrompt != null }
        // both documents cached (the legal one comes in its own answer)
        waitFor { cacheFiles().size == 2 }
        // Only the service is dropped and hasStarted stays set, so the second start() gets a new
        // service that must read from the cache.
        MfLobbyService::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AcmsServer.stop()
        try {
            val service = start()
            assertEquals("Use your free spins now?", service.fsbUsePrompt)
            assertEquals("Termini e condizioni", MfJson.getString(service.legalContentForLocale, "title"))
            service.refreshAcms()
            waitFor { reloads.isNotEmpty() }
            assertEquals("Use your free spins now?", service.fsbUsePrompt)
        } finally {
            System.setProperty(AcmsApi.BASE_URL_PROPERTY, AcmsServer.start())
        }
    }

    @Test
    fun theTimerRefreshesEvery900sAndDefersBy300sWhileAnImportantScreenIsShown() {
        val service = start()
        waitFor { service.fsbUsePrompt != null }
        settle()
        // The refresh due at 900 s finds the flag set and is put off by 300 s, to 1200 s. After
        // the flag is cleared, advancing to 1199 s still gives no reload, and the last second
        // reaches 1200 s, whose reload arrives asynchronously.
        FeatureFlags.isImportantScreenShown = true
        timer.advanceTimeBy(900, TimeUnit.SECONDS)
        shadowOf(getMainLooper()).idle()
        FeatureFlags.isImportantScreenShown = false
        timer.advanceTimeBy(299, TimeUnit.SECONDS)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf<Boolean>(), reloads)
        timer.advanceTimeBy(1, TimeUnit.SECONDS)
        waitFor { reloads.isNotEmpty() }
    }

    @Test
    fun legalContentIsTheLicencesEntryOfTheServedDocument() {
        val service = start()
        waitFor { service.legalContentForLocale != null }
        assertEquals("Termini e condizioni", MfJson.getString(service.legalContentForLocale, "title"))
    }

    @Test
    fun aGamesLoaderIsItsNamesEntryElseTheMatchingOneElseItsCategorys() {
        val service = start()
        // Loader documents load asynchronously, so the first lookup is polled until it returns a
        // URI.
        service.loadLoaderDocsIfNeeded()
        fun loader(game: String, portrait: Boolean = false) =
            service.getLoaderForGame(JsonParser.parseString(game).asJsonObject, portrait, false).let { it.uri to it.duration }
        waitFor { loader("""{"name": "Big Bass"}""").first.isNotEmpty() }
        // "Big Bass" has its own entry, so that entry's loader and its 5.0 duration are used.
        assertEquals("loaders/big_bass.json" to 5.0f, loader("""{"name": "Big Bass"}"""))
        // "Starburst" has no entry of its own, so the entry matching its vendor, netent, gives its
        // loader and 2.5.
        assertEquals("loaders/netent.json" to 2.5f, loader("""{"name": "Starburst", "vendor": "netent"}"""))
        // Neither the name nor the vendor matches, so the portrait loader of the game's category
        // is used.
        assertEquals("loaders/slots_portrait.json" to 4.0f, loader("""{"name": "Gonzo", "vendor": "other"}""", portrait = true))
        // without a name no loader is looked up
        assertEquals("" to 4.0f, loader("""{"vendor": "netent"}"""))
    }
}
