/*
 * Runs a lobby screen made of a collapsible banner above a tab bar and a ViewPager2 of category
 * pages. redrawRows reads the lobby rows: row 0 becomes the banner model and row 1's
 * "navigation_items" become the tab models; renderBanner then shows the banner and setupTabs
 * builds the pages and tabs. The banner is drawn either by a CRM zone widget built in onResume or
 * by a legacy web view whose URL comes from resolveZone, depending on WITH_STARS_WEB_BANNERS. An
 * app bar offset listener, attached once the legacy banner has a height, switches the tabs between
 * a full layout and a half-height, icon-less layout. Several flags and cached heights live in the
 * companion object, so they are shared by every instance of the fragment.
 */
package com.elmedor.casinog.fragments.lobby

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.elmedor.AnalyticsLogger
import com.elmedor.AnalyticsTracker
import com.elmedor.CasinoLobbyBinding
import com.elmedor.ContextColorHelper
import com.elmedor.CrmZoneWidgetView
import com.elmedor.DeviceScreenInfo
import com.elmedor.EndpointListener
import com.elmedor.JsonFlagReader
import com.elmedor.LayoutIds
import com.elmedor.ResponseCallback
import com.elmedor.ThemeColors
import com.elmedor.UrlRouter
import com.elmedor.ViewIds
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.CasinoCategoryFragment
import com.elmedor.casinog.fragments.MfLobbyMainDynamicBarFragment
import com.elmedor.casinog.fragments.MfLobbyTabFragment
import com.elmedor.casinog.fragments.BaseFragment
import com.elmedor.casinog.models.CasinoGameTileDesign
import com.elmedor.casinog.models.navigation.LobbyBannerModel
import com.elmedor.casinog.models.navigation.LobbyTabModel
import com.elmedor.casinog.views.MfWebView
import com.elmedor.casinog.views.MfWebViewClient
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.FeatureFlags
import com.elmedor.mf.LogEmoji
import com.elmedor.mf.LogModule
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.MfLogger
import com.elmedor.mf.MfStarsCRM
import com.elmedor.mf.MfUniClientService
import com.elmedor.mf.RemoteConfigService
import com.elmedor.mpbba.api.utils.UrlUtils
import com.elmedor.mpsrv.impl.WebViewUtils
import java.lang.ref.WeakReference
import kotlin.math.abs

class CasinoLobbyBarFragment : AbstractLobbyFragment() {
    companion object {
        /**
         * Shared by all instances. It is set on each view creation and on login or logout events,
         * and cleared in onResume only after a visible banner zone view has been rebuilt. It is
         * one of the triggers for that rebuild.
         */
        private var lobbyReloadPending = false

        @JvmStatic
        fun newInstance(): CasinoLobbyBarFragment {
            return CasinoLobbyBarFragment()
        }

        /**
         * Set in onViewCreated and cleared in onDestroyView. Because it is weak, it does not keep
         * a destroyed fragment alive.
         */
        private var currentInstance = WeakReference<CasinoLobbyBarFragment?>(null)

        @JvmStatic
        fun viewCreatedCasinoLobbyBarFragment(): CasinoLobbyBarFragment? {
            // Returns the fragment whose view was created last, or null after onDestroyView or
            // once the fragment has been collected.
            return currentInstance.get()
        }

        /**
         * The keyframes 0, 250, 0 over 800 ms push the tab strip right and back. At the halfway
         * point, 400 ms, the scroll X reaches 250.
         */
        private fun runHintAnimation(fragment: CasinoLobbyBarFragment) {
            // Scroll tab layout to show the hint of more tabs (scroll horizontally 250px and back)
            ValueAnimator.ofInt(0, 250, 0).apply {
                duration = 800
                addUpdateListener { applyHintScroll(fragment, it) }
            }.start()
        }

        /**
         * Reads binding on every frame, so frames that arrive after the view is destroyed do
         * nothing.
         */
        private fun applyHintScroll(fragment: CasinoLobbyBarFragment, animator: ValueAnimator) {
            fragment.binding?.tabLayout?.scrollTo(animator.animatedValue as Int, 0)
        }

        /**
         * Set once and never cleared in this class, so the hint is scheduled at most once for all
         * instances together.
         */
        private var animationScheduled = false
        /**
         * The last non-zero bottom of the legacy banner web view. While it is 0, the legacy path
         * of offsetChangeListener ignores app bar state changes.
         */
        private var toolbarOffset = 0
        /**
         * A value of -1 means not yet measured. The first positive spacer height is cached here
         * and reused by every later updateToolbarLayout call and every instance.
         */
        private var toolbarExpandedHeight = -1

        /**
         * Called on each layout change of the legacy banner web view once its page has finished. A
         * positive bottom records the offset and registers the app bar listener once. A bottom of
         * 0 with the listener attached means the banner has no height: the tabs go back to full
         * height with icons, and the listener is removed. A bottom of 0 without the listener
         * changes nothing.
         */
        private fun onBannerLayoutChanged(fragment: CasinoLobbyBarFragment, v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (bottom > 0) {
                toolbarOffset = bottom
            }

            if (bottom > 0 && !fragment.offsetListenerAttached) {
                // Listen to the app bar state changes once the banner has a height
                fragment.attachOffsetListener()
            } else if (bottom == 0 && fragment.offsetListenerAttached) {
                fragment.updateToolbarLayout(false)
                fragment.setTabsExpanded(true)
                fragment.detachOffsetListener()
            }
        }

        /**
         * Invoked by TabLayoutMediator for each tab. Positions at or beyond the list size keep the
         * default tab view. The tab matching viewPager.currentItem at creation time gets the
         * selected colour.
         */
        private fun configureTab(list: ArrayList<LobbyTabModel>, fragment: CasinoLobbyBarFragment, binding: CasinoLobbyBinding, tab: TabLayout.Tab, position: Int) {
            if (position < list.size) {
                val tabView: View = fragment.layoutInflater
                    .inflate(LayoutIds.lobbyBarTab, binding.tabLayout, false)

                // The icon comes from the model's icon key, and the style JSON is looked up in
                // remote config by the model's style key.
                val iconDrawable: Drawable = DeviceScreenInfo.iconLoader.loadIcon(list[position].icon)
                val style = MfJson.toJsonObject(RemoteConfigService.getInstance().getStyleJson(list[position].style))

                // Binds icon and text to custom view
                fragment.bindTabView(
                    tabView,
                    list[position].title,
                    iconDrawable,
                    position == binding.viewPager.currentItem
                )

                // Runs after bindTabView, so anything the style sets on the same views is written
                // last.
                StyleApplier.applyTabStyle(tabView, style)
                tab.customView = tabView
            }
        }

        /**
         * Displays the navigation banner container and resizes its zone view
         */
        private fun revealBanner(fragment: CasinoLobbyBarFragment) {
            fragment.binding?.bannerContainer?.visibility = View.VISIBLE

            // The tag matches the one set in createZoneView, so this finds the zone view added in
            // onResume.
            fragment.binding?.bannerContainer?.let { bannerContainer ->
                val navZoneView: CrmZoneWidgetView? =
                    bannerContainer.findViewWithTag("CRMZONE_VIEW_TAG_navigation")

                if (navZoneView != null) {
                    // Reassigning the same params object makes the view take the new WRAP_CONTENT
                    // height on the next layout.
                    navZoneView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    navZoneView.layoutParams = navZoneView.layoutParams
                    navZoneView.requestLayout()
                }
            }

            // Recomputes the tab and spacer heights and the banner bottom margin now that the
            // container is visible.
            fragment.updateToolbarLayout()
        }

        private fun String.isSlotsCategory(): Boolean {
            // Case-insensitive: "Slots" matches, but only while the slots lobby feature is
            // enabled.
            return this.lowercase() == "slots" && FeatureFlags.isSlotsLobbyEnabled()
        }
    }

    /**
     * Login and logout mark the lobby for a reload, so the next onResume rebuilds the banner zone
     * view when WITH_STARS_WEB_BANNERS is on. It is destroyed and dropped in onDestroy.
     */
    var ramServiceModelDelegate: EndpointListener? = object : EndpointListener() {
        override fun onEventLogin(userName: String) {
            lobbyReloadPending = true
            super.onEventLogin(userName)
        }

        override fun onEventLogout() {
            lobbyReloadPending = true
            super.onEventLogout()
        }
    }

    /**
     * Holds one page per visible tab. It keeps weak references to the created fragments by
     * position, so scrollChildToTop and setHasFocus can reach live pages without owning them.
     */
    class ViewPagerAdapter(
        fragment: Fragment,
        categories: ArrayList<LobbyTabModel>
    ) : FragmentStateAdapter(fragment) {
        private var categories: ArrayList<LobbyTabModel> = categories
        private val gaiScreenPrefix = "sn.lobby-bar-"
        /**
         * Indexed by adapter position and padded with empty references. A slot whose fragment was
         * collected returns null from get().
         */
        private val fragmentRefs = ArrayList<WeakReference<*>>()

        /**
         * The id is the sum of the filter and category hash codes. The addition is done in Int and
         * wraps before widening to Long. Equal ids make FragmentStateAdapter treat two pages as
         * the same item across updateData.
         */
        private fun itemIdOf(tabModel: LobbyTabModel): Long {
            return (tabModel.filter.hashCode() + tabModel.categoryId.hashCode()).toLong()
        }

        /**
         * Updates data set and triggers refresh
         *
         * @param categories new data set
         */
        @SuppressLint("NotifyDataSetChanged")
        fun updateData(categories: ArrayList<LobbyTabModel>) {
            this.categories = categories
            // Together with getItemId and containsItem, this lets the adapter keep fragments whose
            // ids are still present and drop the rest.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun getItemId(position: Int): Long {
            return itemIdOf(categories[position])
        }

        override fun containsItem(itemId: Long): Boolean {
            var result = false

            // Scans every category and returns true when any of them has the given id.
            for (category in categories) {
                if (itemIdOf(category) == itemId) {
                    result = true
                }
            }

            return result
        }

        /**
         * Picks the page type for a position, logs it, and records a weak reference to it for
         * later focus and scroll calls.
         */
        override fun createFragment(position: Int): Fragment {
            val catId: String = categories[position].categoryId

            MfLogger.info(MfLogger, LogModule.LOBBIES, LogEmoji.SUCCESS) { "Create fragment for category: $catId at position: $position" }

            //
            // MF live dealer design
            //
            val configString = MfLobbyService.getInstance().getCasinoConfigString("live_casino_tile_design")

            // Only the "live_dealer" category gets a design parsed from config, and a missing
            // config string is parsed as an empty string. Every other category uses DEFAULT.
            val design = if (catId == "live_dealer")
                CasinoGameTileDesign.parse(configString ?: "")
            else CasinoGameTileDesign.DEFAULT

            //
            // MF gai screen prefix
            //
            val tags = categories[position].filter
            // Precedence is the model's own screen name, then the prefix plus the category (e.g.
            // "sn.lobby-bar-poker" for category "poker"), then "sn.casino.lobbybar".
            val screenName =
                if (categories[position].gaiScreenName.isNotEmpty()) categories[position].gaiScreenName else if (catId.isNotEmpty()) gaiScreenPrefix + catId else "sn.casino.lobbybar"

            // The first tab, when it has neither a filter nor a category, becomes the casino home
            // page. The slots category becomes the slots page when its flag is on, and every other
            // tab becomes a category page.
            val categoryFragment = if (position == 0 && tags.isEmpty() && catId.isEmpty()) {
                CasinoLobbyFragment.newInstance(screenName)
            } else if (catId.isSlotsCategory()) {
                SlotsLobbyFragment.newInstance(screenName)
            } else {
                MfLogger.debug(this, LogModule.LOBBIES) { "CasinoCategoryFragment show categoryId=$catId  tags= $tags" }
                if (tags.isEmpty()) {
                    CasinoCategoryFragment.newInstance(catId, "", true, screenName, design)
                } else {
                    CasinoCategoryFragment.newInstance(
                        catId,
                        arrayOf(tags).joinToString(","),
                        true,
                        screenName,
                        design
                    )
                }
            }
            // Pads the list so the index exists. For example, if position 3 is created first into
            // an empty list, four empty references are added and index 3 is then replaced.
            while (fragmentRefs.size <= position) {
                fragmentRefs.add(WeakReference(null))
            }
            fragmentRefs[position] = WeakReference(categoryFragment)
            return categoryFragment
        }

        /**
         * Scrolls the fragment to the top at the specified position
         * @param position : position in a list of fragments
         */
        fun scrollChildToTop(position: Int) {
            // Out-of-range positions and pages never created or already collected are ignored.
            // Only MfLobbyTabFragment pages are scrolled.
            if (fragmentRefs.size > position && position >= 0) {
                val fragment = fragmentRefs[position].get() as BaseFragment?


                if (fragment is MfLobbyTabFragment) {
                    fragment.scrollToTop()
                }
            }
        }

        /**
         * updates the state of fragments whether they are focused or not
         * @param focusPosition : position of the focused fragment
         */
        fun setHasFocus(focusPosition: Int) {
            // Every live page is told whether it is the focused one, and collected references are
            // skipped.
            for ((index, reference) in fragmentRefs.withIndex()) {
                val fragment = reference.get() as BaseFragment?
                fragment?.onFragmentFocusChanged(index == focusPosition)
            }
        }

        /**
         * get category ID at index
         * @param index: index on fragment list
         * @return category ID
         */
        fun getCategoryId(index: Int): String {
            // Returns "" for indexes past the end, which is the same value the category-less home
            // tab returns.
            return if (index < categories.size) {
                categories[index].categoryId
            } else ""
        }

        /**
         * return the position in the list of fragments by category ID
         * @param catId : category ID
         * @return -1 if such category ID is not exist, other index
         */
        fun getItemPosition(catId: String): Int {
            // An empty category always maps to position 0, without checking the list. Otherwise
            // the first matching index is returned, or -1 when there is none.
            if (catId.isEmpty()) {
                return 0
            } else {
                categories.forEachIndexed { index, tabModel ->
                    if (tabModel.categoryId == catId) return@getItemPosition index
                }
            }
            return -1
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access goes through
     * ?..
     */
    private var binding: CasinoLobbyBinding? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Kept so setupTabs can remove the previous reselect listener before adding a new one, leaving
     * one registered at a time.
     */
    private var tabReselectListener: TabLayout.OnTabSelectedListener? = null
    /**
     * The first onPageSelected after view creation is treated as the initial page. Only later
     * selections update the parent fragment and send analytics. It is reset in onDestroyView.
     */
    private var hasSeenFirstFocus = false
    /**
     * Tracks whether offsetChangeListener is registered on the app bar, so attach and detach are
     * not repeated.
     */
    private var offsetListenerAttached = false

    /**
     * Cached so onConfigurationChanged and onResume can render the banner again without parsing
     * the rows.
     */
    private var bannerModel = LobbyBannerModel()
    private var tabModels = ArrayList<LobbyTabModel>()

    /**
     * Listener of the app bar state changes
     */
    private val offsetChangeListener: AppBarStateChangeListener =
        object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarStateChangeListener.ToolbarState
            ) {
                if (!FeatureFlag.WITH_STARS_WEB_BANNERS.on()) {
                    val bannerWebView = binding?.bannerWebView
                    if (bannerWebView != null && bannerWebView.visibility != View.VISIBLE) {
                        return
                    }
                    if (toolbarOffset == 0) {
                        return
                    }
                } else {
                    binding?.bannerWebView?.visibility = View.GONE
                }

                when (state) {
                    ToolbarState.COLLAPSED -> {
                        setTabsExpanded(false)
                        updateToolbarLayout(true)
                    }
                    ToolbarState.EXPANDED -> {
                        setTabsExpanded(true)
                        updateToolbarLayout()
                    }
                    else -> {}
                }
            }
        }

    // The text size of the lobby navigation buttons while their icons are hidden, in sp
    private var hiddenTabTextSize = 14f

    // The text size of the lobby navigation buttons while their icons are visible, in sp
    private var visibleTabTextSize = 11f
    /**
     * Points at the zone view made by createZoneView. onDestroyView uses it to stop loading, and
     * onResume uses it to check the banner height.
     */
    private var zoneViewRef = WeakReference<CrmZoneWidgetView?>(null)

    /**
     * Called by the zone view's callback. Posting to the app handler runs the reveal on a later
     * pass of the main loop. With the flag off, nothing happens.
     */
    private fun scheduleBannerReveal() {
        if (FeatureFlag.WITH_STARS_WEB_BANNERS.on()) {
            App.sHandler.post {
                revealBanner(this)
            }
        }
    }

    override fun onDestroyView() {
        // Stops whichever banner is active before the binding is dropped. The zone view is reached
        // through its weak reference.
        if (FeatureFlag.WITH_STARS_WEB_BANNERS.off()) {
            binding?.bannerWebView?.stopLoading()
        } else {
            val navZone = this.zoneViewRef.get()
            navZone?.webViewContainer?.webView?.stopLoading()
        }
        binding = null

        // Clearing these lets the next view creation register itself and skip its own first page
        // selection.
        currentInstance = WeakReference(null)
        hasSeenFirstFocus = false
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CasinoLobbyBinding.inflate(inflater, container, false)
        // Makes the first onResume after each view creation rebuild the banner zone view when the
        // web-banner flag is on.
        lobbyReloadPending = true
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentInstance = WeakReference(this)

        binding?.viewPager?.let {
            // The pager does not save or restore its own state, so a recreated view does not
            // restore the previous page through the view state.
            it.isSaveEnabled = false
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding?.apply {
                        // Swiping is disabled on page 0 and on the slots page, and enabled
                        // elsewhere. For example, position 2 with category "slots" and the flag on
                        // gets swiping disabled.
                        viewPager.isUserInputEnabled =
                            if (position == 0) false else !getCurrentLobbyBarSelection()
                                .isSlotsCategory()

                        (viewPager.adapter as ViewPagerAdapter?)?.let { adp ->
                            adp.setHasFocus(position)
                            // From the second selection on, the parent's categoryId follows the
                            // selected tab and analytics are sent. A blank category is reported as
                            // "my_casino".
                            if (hasSeenFirstFocus) {
                                if (parentFragment is MfLobbyMainDynamicBarFragment) {
                                    (parentFragment as MfLobbyMainDynamicBarFragment).categoryId =
                                        adp.getCategoryId(position)
                                }

                                val categoryId = adp.getCategoryId(position)
                                val categoryValue =
                                    if (categoryId.isBlank()) "my_casino" else categoryId

                                AnalyticsTracker.instance.trackLobbyCategory(categoryValue)
                            } else {
                                hasSeenFirstFocus = true
                            }
                        }
                    }

                    // Runs on every selection, including the first, so the tab colours always
                    // follow the current page.
                    updateTabSelection(position)
                }
            })
        }
    }

    /**
     * Generates view for the tab cell
     *
     * @param view     - view to be used as the custom view for the tab cell
     * @param title    - text for tab
     * @param drawable - drawable for icon
     * @param focused  - whether this tab is focused
     */
    private fun bindTabView(view: View?, title: String?, drawable: Drawable?, focused: Boolean) {
        // A null title or drawable keeps what the view already shows. The selected or unselected
        // colour is applied both to the text and as a tint on the icon.
        val titleText = view?.findViewById<TextView?>(ViewIds.tabTitle)
        val iconView = view?.findViewById<ImageView?>(ViewIds.tabIcon)

        val color = ContextColorHelper.getColor(
            requireContext(),
            if (focused) ThemeColors.tabSelected else ThemeColors.tabUnselected
        )

        titleText?.let {
            if (title != null) {
                it.text = title
            }

            it.setTextColor(color)
        }

        iconView?.let {
            if (drawable != null) {
                it.setImageDrawable(drawable)
            }

            it.setColorFilter(color)
        }
    }

    /**
     * Updates tab colors if needed
     *
     * @param position - new focus position to be set
     */
    private fun updateTabSelection(position: Int) {
        // The range includes tabCount itself. getTabAt returns null there, so that last pass binds
        // nothing.
        val tabLayout = binding?.tabLayout ?: return
        val endRange = tabLayout.tabCount
        if (endRange < 0) return

        for (idx in 0..endRange) {
            val tab = tabLayout.getTabAt(idx)
            bindTabView(tab?.customView, null, null, idx == position)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Renders again after a configuration change because renderBanner measures the web view to
        // build the size sent with the zone request.
        renderBanner(bannerModel)
    }

    /**
     * Reads the banner and the navigation tabs from the lobby rows and renders them.
     */
    override fun redrawRows(forced: Boolean) {
        // Requires at least two rows and navigation not hidden. Tabs are built only when lazy
        // lobby loading is off or this lobby is already marked loaded. Otherwise, onResume marks
        // it loaded and calls this again.
        val rows = transformRows()

        if (hasNavigationRows(rows) && rows.size() > 1 && !MfUniClientService.shouldHideNavigation()) {
            val listType = object : TypeToken<ArrayList<LobbyTabModel>>() {}.type

            bannerModel = Gson().fromJson(rows[0], LobbyBannerModel::class.java)

            // Row 1's "navigation_items" array is parsed into the full tab list, visible or not.
            // setupTabs filters it.
            tabModels = Gson().fromJson(MfJson.getElement(rows[1], "navigation_items"), listType)

            renderBanner(bannerModel)

            if (FeatureFlag.LOAD_LOBBIES_WHEN_PRESENTED.off() ||
                MfLobbyServiceExt.instance.isLobbyLoaded(getLobbyKind())) {
                setupTabs(tabModels)
                updateToolbarLayout()
            }
        }
    }

    /**
     * Updates the heights of the tabs, spacer and banner on expanding/collapsing
     */
    private fun updateToolbarLayout(isCollapsing: Boolean = false) {
        // Measures spacer view height to set it to tabs
        binding?.spacerView?.measure(1, 1)

        // Tabs and spacer share one target height. For example, a spacer measured at 120 px gives
        // tabs 120 px expanded and 60 px collapsed; 121 px also gives 60, by integer division.
        val tabsLayoutParams = binding?.tabLayout?.layoutParams

        // Measured only until a positive height is cached, so later spacer size changes do not
        // affect the cached value.
        if (toolbarExpandedHeight <= 0) {
            toolbarExpandedHeight = binding?.spacerView?.measuredHeight ?: 0
        }

        // Collapsed tabs take half of the expanded height
        val targetHeight = if (isCollapsing) toolbarExpandedHeight / 2 else toolbarExpandedHeight

        tabsLayoutParams?.height = targetHeight
        binding?.tabLayout?.layoutParams = tabsLayoutParams

        // Animating spacer view height when collapsing
        val spacerLayoutParams = binding?.spacerView?.layoutParams
        // Collapsing animates the spacer from its current height over 250 ms. Expanding sets the
        // height at once, and the animator is created but never started.
        val animator = ValueAnimator.ofInt(spacerLayoutParams?.height ?: 0, targetHeight)

        if (isCollapsing) {
            animator.duration = 250
            animator.addUpdateListener { applyAnimatedHeight(spacerLayoutParams, this, it) }
            animator.start()
        } else {
            spacerLayoutParams?.height = targetHeight
            binding?.spacerView?.layoutParams = spacerLayoutParams
        }

        // The banner's bottom margin equals the spacer's measured height, which keeps the banner
        // above the tab area. The flag decides whether the zone container or the legacy web view
        // gets it.
        if (FeatureFlag.WITH_STARS_WEB_BANNERS.on()) {
            binding?.bannerContainer?.findViewWithTag<CrmZoneWidgetView>("CRMZONE_VIEW_TAG_navigation")?.let {
                it.webViewContainer?.webView?.let {
                    it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.requestLayout()
                }
            }

            binding?.bannerContainer?.let {
                it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.requestLayout()
            }

            val layoutParams = (binding?.bannerContainer?.layoutParams as CollapsingToolbarLayout.LayoutParams?)
            layoutParams?.bottomMargin = binding?.spacerView?.measuredHeight ?: 0
            binding?.bannerContainer?.layoutParams = layoutParams
        } else {
            val layoutParams = (binding?.bannerWebView?.layoutParams as CollapsingToolbarLayout.LayoutParams?)
            layoutParams?.bottomMargin = binding?.spacerView?.measuredHeight ?: 0
            binding?.bannerWebView?.setLayoutParams(layoutParams)
        }
    }

    private fun setupTabs(items: ArrayList<LobbyTabModel>) {
        // Only tabs whose visibility flag reads true are kept, with false as the default when the
        // flag cannot be read.
        val visibleItems = ArrayList<LobbyTabModel>()
        items.forEach {
            if (JsonFlagReader.readFlag(it.visibility, false)) {
                visibleItems.add(it)
            }
        }

        val adapter = binding?.viewPager?.adapter
        // The adapter is created once. Later calls swap its data, so pages whose ids stay the same
        // can be kept.
        if (adapter == null) {
            binding?.viewPager?.adapter = ViewPagerAdapter(this, visibleItems)
        } else {
            (binding?.viewPager?.adapter as ViewPagerAdapter).updateData(visibleItems)
        }

        binding?.apply {
            // Keeps every page alive off screen. For example, 5 tabs give a limit of 6.
            viewPager.offscreenPageLimit = visibleItems.size + 1
            // The mediator captures visibleItems, so it is detached and rebuilt for each new list
            // instead of reused.
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                configureTab(
                    visibleItems, this@CasinoLobbyBarFragment, this@apply, tab, position
                )
            }.also { it.attach() }

            // Removes the previous reselect listener so repeated setup does not stack handlers.
            // Reselecting a tab scrolls its page to the top.
            tabReselectListener?.let { tabLayout.removeOnTabSelectedListener(it) }
            val reselectListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    (viewPager.adapter as? ViewPagerAdapter)?.let { adapter ->
                        adapter.scrollChildToTop(viewPager.currentItem)
                    }
                }
            }
            tabReselectListener = reselectListener
            tabLayout.addOnTabSelectedListener(reselectListener)
        }

        updateToolbarLayout()
    }

    /**
     * Loads the resolved banner URL. A one-shot pre-draw listener removes itself, switches the web
     * view to WRAP_CONTENT and cancels that draw pass by returning false, so the next pass uses
     * the new height.
     */
    private fun loadBannerUrl(responseObject: String) {
        binding?.bannerWebView?.viewTreeObserver?.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding?.bannerWebView?.viewTreeObserver?.removeOnPreDrawListener(this)
                binding?.bannerWebView?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.requestLayout()
                }
                return false
            }
        })
        binding?.bannerWebView?.loadUrl(responseObject)
    }

    override fun onBackPressed(): Boolean {
        // From any tab but the first, back returns to the first tab and consumes the event.
        // Otherwise the base class decides.
        binding?.let {
            if (it.viewPager.currentItem > 0) {
                it.viewPager.setCurrentItem(0, true)
                return true
            }
        }

        return super.onBackPressed()
    }

    /**
     * Sets the tabs (and all the views optionally) into expanded or collapsed state
     */
    private fun setTabsExpanded(enable: Boolean) {
        // Expanded shows icons with 11 sp titles, and collapsed hides icons and uses 14 sp titles.
        // The loop runs to tabCount inclusive, where getTabAt returns null and nothing is changed.
        binding?.let {
            val endRange = it.tabLayout.tabCount
            if (endRange < 0) return

            for (idx in 0..endRange) {
                val tab = it.tabLayout.getTabAt(idx)

                tab?.customView?.let { item ->
                    val icon = item.findViewById<ImageView?>(ViewIds.tabIcon)

                    icon?.visibility = if (enable) View.VISIBLE else View.GONE

                    val title = item.findViewById<TextView?>(ViewIds.tabTitle)
                    title?.let {
                        it.textSize = if (enable) visibleTabTextSize else hiddenTabTextSize
                    }
                }
            }
        }
    }

    /**
     *
     * Renders the banner from the given model.
     *
     */
    private fun renderBanner(obj: LobbyBannerModel) {
        // Visibility defaults to true here. With the flag on and the banner visible, the zone web
        // view is shown and the legacy one hidden. With the flag on but the banner hidden, the
        // legacy branch still configures the web view, but keeps it gone and resolves no zone.
        val visible = JsonFlagReader.readFlag(obj.visibility, true)
        val styleObject = MfJson.toJsonObject(RemoteConfigService.getInstance().getStyleJson(obj.style))

        if (FeatureFlag.WITH_STARS_WEB_BANNERS.on() && visible) {
            binding?.bannerWebView?.visibility = View.GONE
            // Render the banner through the CRM zone view
            binding?.bannerContainer?.findViewWithTag<CrmZoneWidgetView>("CRMZONE_VIEW_TAG_navigation")
                ?.let {
                    it.webViewContainer.webView?.let {
                        it.visibility = View.VISIBLE
                        it.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                    it.requestLayout();
                }
        } else {
            binding?.bannerContainer?.visibility = View.GONE

            // Legacy banner render
            val endListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onBannerLayoutChanged(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }

            binding?.bannerWebView?.let { view ->
                view.webViewClient = object : MfWebViewClient(gaiScreenName()) {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // Both overloads first offer the URL to the app router. A URL it handles
                        // stays out of the web view; anything else falls back to the base client.
                        return if (UrlRouter.instance.handleUrl(
                                view,
                                request?.url,
                                this@CasinoLobbyBarFragment
                            )
                        ) {
                            true
                        } else super.shouldOverrideUrlLoading(view, request)
                    }

                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        val uri = UrlUtils.safeParseUri("WebUtils.shouldOverrideUrlLoading()", url)
                        return if ((UrlRouter.instance.handleUrl(view, uri, this@CasinoLobbyBarFragment))) {
                            true
                        } else super.shouldOverrideUrlLoading(view, url)
                    }

                    override fun onPageFinished(webView: WebView, url: String?) {
                        try {
                            // The first finished page schedules the tab hint and starts tracking
                            // the banner's layout. Exceptions are reported instead of escaping the
                            // callback.
                            scheduleHintAnimation()
                            binding?.bannerWebView?.addOnLayoutChangeListener(endListener)
                            super.onPageFinished(webView, url)
                        } catch (crashFromWebViewClient: Throwable) {
                            WebViewUtils.reportWebViewException(crashFromWebViewClient, "CasinoLobbyBarFragment.onPageFinished()")
                        }
                    }

                    // Removing the layout listener at page start stops mid-load layouts from
                    // toggling the app bar listener.
                    override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
                        try {
                            binding?.bannerWebView?.removeOnLayoutChangeListener(endListener)
                            super.onPageStarted(webView, url, favicon)
                        } catch (crashFromWebViewClient: Throwable) {
                            WebViewUtils.reportWebViewException(crashFromWebViewClient, "CasinoLobbyBarFragment.onPageStarted()")
                        }
                    }
                }

                view.setWebViewCrashListener(object : MfWebView.WebViewCrashListener {
                    override fun webViewHasCrashed() {
                        // A web view crash hides the banner so the tabs are no longer offset by
                        // it.
                        binding?.bannerWebView?.visibility = View.GONE
                    }
                })

                view.webChromeClient = WebChromeClient()
                view.settings.javaScriptEnabled = true

                // Appends the embedded app markers to the user agent string
                val userAgentString = binding?.bannerWebView?.settings?.userAgentString
                view.settings.userAgentString =
                    (userAgentString ?: "") + " (PSMobile3) (PSWebCashierEmbedded)"

                // The measured size is converted to dp and sent with the zone request. Before
                // layout, it may reflect only the measure call made here.
                view.measure(1, 1)
                val screenWidth = DeviceScreenInfo.pxToDp(binding?.bannerWebView?.measuredWidth ?: 0)
                val screenHeight = DeviceScreenInfo.pxToDp(binding?.bannerWebView?.measuredHeight ?: 0)

                val screenSize = Point(screenWidth, screenHeight)

                // Resolves a zone only for a visible legacy banner with a non-blank zone.
                if (visible && FeatureFlag.WITH_STARS_WEB_BANNERS.off() && !obj.data.zone.isBlank()) {
                    val callback = object : ResponseCallback {
                        override fun callback(whereMsg: Any?, responseObject: Any?, ack: com.elmedor.mpsrv.Error?) {
                            // A null ack means success. A String response is loaded only when it
                            // differs from the current URL, which avoids reloading the same page.
                            // An error hides the banner.
                            if (ack == null) {
                                if (responseObject is String) {
                                    MfLogger.fail(
                                        this, LogModule.LOBBIES
                                    ) { "webview Mf - Zone not resolved binding?.bannerView?.url = ${binding?.bannerWebView?.url} /// responseObject = $responseObject" }
                                    if (responseObject != binding?.bannerWebView?.url) {
                                        loadBannerUrl(responseObject)
                                    }
                                } else {
                                    MfLogger.fail(this, LogModule.LOBBIES) { "webview Mf - Zone not resolved" }
                                }
                            } else {
                                MfLogger.fail(this, LogModule.LOBBIES) { "webview Mf - Zone not resolved" }
                                binding?.bannerWebView?.visibility = View.GONE
                            }
                        }
                    }
                    MfStarsCRM.getInstance().resolveZone(obj.data.zone, screenSize, callback)
                }

                view.visibility = if (visible) View.VISIBLE else View.GONE
                StyleApplier.applyWebViewStyle(binding?.bannerWebView, styleObject)
            }
        }
    }


    override fun getPayloadKey(): String {
        return "lobbybar-menu"
    }

    override fun gaiScreenName(): String {
        return "sn.casino.lobbybar"
    }

    /**
     * Destroys the login/logout delegate so it stops setting the reload flag.
     */
    override fun onDestroy() {
        ramServiceModelDelegate?.destroy()
        ramServiceModelDelegate = null
        super.onDestroy()
    }

    /**
     * These two keep offsetListenerAttached in step with the app bar registration that
     * onBannerLayoutChanged and onResume depend on.
     */
    private fun attachOffsetListener() {
        binding?.appBarLayout?.addOnOffsetChangedListener(offsetChangeListener)
        offsetListenerAttached = true
    }

    private fun detachOffsetListener() {
        binding?.appBarLayout?.removeOnOffsetChangedListener(offsetChangeListener)
        offsetListenerAttached = false
    }

    override fun onResume() {
        super.onResume()
        // True when lazy lobby loading is on and this lobby has not been loaded yet.
        val shouldLoadLobby = FeatureFlag.LOAD_LOBBIES_WHEN_PRESENTED.on() &&
                !MfLobbyServiceExt.instance.isLobbyLoaded(getLobbyKind())

        // With the web-banner flag on, the banner zone view is rebuilt on the first load or after
        // a pending reload. Visibility defaults to false here, unlike renderBanner.
        if ((shouldLoadLobby || lobbyReloadPending) && FeatureFlag.WITH_STARS_WEB_BANNERS.on()) {
            val rows = transformRows()

            if (hasNavigationRows(rows)) {
                // Without navigation rows, the previously cached banner model is used.
                bannerModel = Gson().fromJson(rows[0], LobbyBannerModel::class.java)
            }

            val visible = JsonFlagReader.readFlag(bannerModel.visibility, false)

            if (visible) {
                lobbyReloadPending = false

                binding?.bannerContainer?.visibility = View.VISIBLE
                // Replaces any earlier zone view, so the container holds exactly one.
                binding?.bannerContainer?.removeAllViews()

                binding?.bannerContainer?.addView(createZoneView(bannerModel.data.zone, binding?.root?.context ?: requireContext()))
            } else {
                binding?.bannerContainer?.visibility = View.GONE
            }
        }

        if (shouldLoadLobby) {
            // Marking the lobby loaded first makes the check in redrawRows pass, so the tabs are
            // built.
            MfLobbyServiceExt.instance.setLobbyLoaded(getLobbyKind())
            redrawRows(true)
        }

        // If the active banner has zero height, the app bar listener is removed, the tabs are set
        // to full size, and the banner is rendered again.
        if ((FeatureFlag.WITH_STARS_WEB_BANNERS.off() && (binding?.bannerWebView?.height ?: 0) == 0) ||
            (FeatureFlag.WITH_STARS_WEB_BANNERS.on() && (zoneViewRef.get()?.webViewContainer?.webView?.height ?: 0) == 0)) {
            detachOffsetListener()
            setTabsExpanded(true)
            updateToolbarLayout(false)
            renderBanner(bannerModel)
        }
    }

    private fun createZoneView(
        zone: String,
        context: Context
    ): CrmZoneWidgetView {
        // The zone view's callback schedules revealBanner. The tag is what revealBanner,
        // renderBanner and updateToolbarLayout use to find the view.
        val navZoneView =
            CrmZoneWidgetView(
                context, null, bannerModel.style,
                zone, true, {
                    scheduleBannerReveal()
                })

        navZoneView.tag = "CRMZONE_VIEW_TAG_navigation"

        // The height is read from the style's "webView.height", falling back to WRAP_CONTENT.
        val requestedHeight = MfJson.getInt(
            RemoteConfigService.getInstance().getStyleJson(bannerModel.style), "webView.height", ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            requestedHeight
        )

        // Constraining all four edges to the parent centres the zone view within the container.
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

        navZoneView.layoutMode = ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS
        navZoneView.layoutParams = layoutParams
        zoneViewRef = WeakReference(navZoneView)
        return navZoneView
    }

    override fun scrollToTop() {
        // Scrolls the current page to its top and animates the app bar back to expanded.
        binding?.let {
            (it.viewPager.adapter as? ViewPagerAdapter)?.scrollChildToTop(it.viewPager.currentItem)
            it.appBarLayout.setExpanded(true, true)
        }
    }

    override fun shouldRedrawRowsOnResume(): Boolean {
        // Row redraws are driven here by onResume's lazy-load step instead of the base class.
        return false
    }

    override fun shouldForceUpdateOnBrandedLobbiesUpdated(): Boolean {
        return false
    }

    private fun scheduleHintAnimation() {
        // Schedules the tab hint animation 3000 ms after the first banner page finishes, and never
        // more than once.
        if (!animationScheduled) {
            animationScheduled = true

            App.sHandler.postDelayed({
                runHintAnimation(this)
            }, 3000)
        }
    }

    override fun canRedrawRows(): Boolean {
        // Rows may be redrawn only once this lobby kind is marked loaded.
        return MfLobbyServiceExt.instance.isLobbyLoaded(getLobbyKind())
    }

    /**
     * Returns whether there are any navigation rows and that they aren't empty
     */
    private fun hasNavigationRows(payloads: JsonArray) =
        payloads.size() > 1 && !MfUniClientService.shouldHideNavigation()

    /**
     * Turns app bar offsets into state transitions and calls onStateChanged only when the state
     * changes. With totalScrollRange 300, offset -300 gives COLLAPSED, -150 gives nothing, and 0
     * gives EXPANDED again.
     */
    abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
        enum class ToolbarState { EXPANDED, COLLAPSED }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            if (verticalOffset == 0 && currentState != ToolbarState.EXPANDED) {
                onStateChanged(appBarLayout, ToolbarState.EXPANDED)
                currentState = ToolbarState.EXPANDED
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange && currentState != ToolbarState.COLLAPSED) {
                onStateChanged(appBarLayout, ToolbarState.COLLAPSED)
                currentState = ToolbarState.COLLAPSED
            }
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: ToolbarState)

        companion object {
            // Kept in a companion, so all listeners of this type share one state. It starts
            // EXPANDED, so an initial offset of 0 reports nothing.
            private var currentState = ToolbarState.EXPANDED
        }
    }

    /**
     * Applies the animated spacer view height
     */
    private fun applyAnimatedHeight(
        spacerLayoutParams: ViewGroup.LayoutParams?,
        fragment: CasinoLobbyBarFragment,
        animator: ValueAnimator
    ) {
        // Runs on each animation frame. Reassigning the params makes the spacer lay out at the new
        // height. After the view is destroyed, only the params object changes.
        spacerLayoutParams?.height = animator.animatedValue as Int
        fragment.binding?.spacerView?.layoutParams = spacerLayoutParams
    }

    /**
     * Gets which lobby bar selection is in focus
     * @return String category ID
     */
    fun getCurrentLobbyBarSelection(): String {
        // Defaults to position 0, and returns "" when there is no binding or adapter yet.
        val position = binding?.viewPager?.currentItem ?: 0

        (binding?.viewPager?.adapter as ViewPagerAdapter?)?.let {
            return it.getCategoryId(position)
        }
        return ""
    }

    /**
     * Deeplink handling for user to go to a specific lobby tab
     * @param catId : category ID
     * @return true - in case of handling deeplink is success, otherwise - false
     */
    fun onLobbyDeeplink(catId: String): Boolean {
        // An empty category goes to the first tab. An unknown category, or a missing adapter, is
        // logged and returns false. Without a binding, the method also returns false.
        binding?.apply {
            var position = (viewPager.adapter as? ViewPagerAdapter)?.getItemPosition(catId)
            if (position == null || position == -1) {
                AnalyticsLogger.logError(
                    "CatID is invalid or the category is not present : $catId",
                    gaiScreenName()
                )
                return false
            }

            viewPager.setCurrentItem(position, true)

            return true
        }
        return false
    }
}
