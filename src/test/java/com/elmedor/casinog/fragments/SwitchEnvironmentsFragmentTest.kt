/*
 * Presents SwitchEnvironmentsFragment as an overlay in a bare FragmentActivity and clicks a row of
 * its RecyclerView. It checks the stored "mfprefs_environment" preference, the toast, the
 * switcher's dismissal and the check marks on a second showing. The second test writes the
 * preference itself and reruns App.onCreate to see MfBuildConfig.isStagingBuild follow it. init
 * and unbind set and clear App's delegate and Navigator2's consumer activity around each test.
 */
package com.elmedor.casinog.fragments

import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.FragmentNavigator
import com.elmedor.Navigator2
import com.elmedor.casinog.App
import com.elmedor.library.InitializeDelegate
import com.elmedor.library.Library
import com.elmedor.library.LibraryConfig
import com.elmedor.library.MfEngineBuildConfig
import com.elmedor.mf.MfBuildConfig
import com.elmedor.mf.MfPreferences
import com.elmedor.mpbba.api.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ro.elmedor.casino.R

/** The environment switcher stores the picked environment, checks it on the next showing and closes. */
@RunWith(RobolectricTestRunner::class)
class SwitchEnvironmentsFragmentTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    init {
        App.getInstance().applicationDelegate = InitializeDelegate(RuntimeEnvironment.getApplication())
        Navigator2.getInstance().setConsumerActivity(activity)
    }

    @After
    fun unbind() {
        Navigator2.getInstance().setConsumerActivity(null)
        App.getInstance().applicationDelegate = null
    }

    /**
     * The switcher is presented with no animation, and its list is measured and laid out by hand
     * because RecyclerView attaches no child views until then. A 480 by 2000 layout gives at least
     * the first rows, so getChildAt(0) and getChildAt(1) exist.
     */
    private fun showList(): Pair<SwitchEnvironmentsFragment, RecyclerView> {
        val fragment = SwitchEnvironmentsFragment()
        FragmentNavigator.presentOverlay(fragment, Navigator.AnimationType.NONE, null)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.environmentsList)
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        return fragment to list
    }

    @Test
    fun pickedEnvironmentIsStoredAndTheSwitcherCloses() {
        val (fragment, list) = showList()
        // The second row is expected to be "QA".
        val qa = list.getChildAt(1)
        assertEquals("QA", qa.findViewById<android.widget.TextView>(R.id.environmentName).text)
        qa.performClick()
        shadowOf(getMainLooper()).idle()

        assertEquals("QA", MfPreferences.getInstance().getString("mfprefs_environment"))
        assertEquals("Restart app to apply changes", ShadowToast.getTextOfLatestToast())
        assertFalse(fragment.isAdded)

        // On a fresh showing only the stored QA row carries the check. The item count is taken
        // from the adapter, since only the rows that fit the layout exist as children.
        val (_, again) = showList()
        assertEquals(View.GONE, again.getChildAt(0).findViewById<View>(R.id.environmentCheck).visibility)
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById<View>(R.id.environmentCheck).visibility)
        assertTrue(again.adapter!!.itemCount > 20)
    }

    @Test
    fun theSavedEnvironmentAppliesFromTheNextStart() {
        // The build config is fixed to PR first, so only the stored preference can make the build
        // a staging one.
        Library.consumerDependencyProvider.buildConfig = MfEngineBuildConfig(LibraryConfig(LibraryConfig.License.SISAL_IT, LibraryConfig.Environment.PR))
        MfPreferences.getInstance().putString("mfprefs_environment", "QA")
        // onCreate is called directly in place of a restart, so the stored environment is read
        // again.
        App.getInstance().onCreate()
        assertTrue(MfBuildConfig.isStagingBuild())
        // Storing "PR" and rerunning onCreate turns staging off again.
        MfPreferences.getInstance().putString("mfprefs_environment", "PR")
        App.getInstance().onCreate()
        assertFalse(MfBuildConfig.isStagingBuild())
    }
}
