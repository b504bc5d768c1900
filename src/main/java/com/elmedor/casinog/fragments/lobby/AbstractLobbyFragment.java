/*
 * Builds a scrollable lobby screen from a JSON array of row descriptions, which each subclass
 * selects through its payload key. redrawRows is the common entry point for lifecycle callbacks,
 * login and CRM updates, lobby events and poker callbacks. It defers work while the fragment is
 * not resumed, then rebuildRows diffs the new array against lastRows and applies inserts,
 * removals, moves and changes to rowContainer's children and the parallel rowHolders list. The
 * aux-state, poker and lobby-bar listeners are created in onCreate and live until onDestroy. The
 * root view is cached and reused across view recreation. A feature flag decides whether views are
 * released in onDestroyView or only in onDestroy.
 */
package com.elmedor.casinog.fragments.lobby;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elmedor.AuxStateListener;
import com.elmedor.AnalyticsLogger;
import com.elmedor.casinog.App;
import com.elmedor.casinog.fragments.BaseNavigationBarFragment;
import com.elmedor.casinog.fragments.MfLobbyTabFragment;
import com.elmedor.casinog.fragments.TournamentDetailsWrapperFragment;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.casinog.views.StyleApplier;
import com.elmedor.FragmentNavigator;
import com.elmedor.JsonFlagReader;
import com.elmedor.LocalizedStrings;
import com.elmedor.RowFactory;
import com.elmedor.RowHolder;
import com.elmedor.LayoutIds;
import com.elmedor.CategoryChecker;
import com.elmedor.ScreenActionHandler;
import com.elmedor.ViewUtils;
import com.elmedor.RowDiffCallback;
import com.elmedor.ViewIds;
import com.elmedor.StartupTracer;
import com.elmedor.Assertions;
import com.elmedor.DeviceScreenInfo;
import com.elmedor.Navigator2;
import com.elmedor.mf.LogEmoji;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyService;
import com.elmedor.mf.MfLogger;
import com.elmedor.mf.MfPokerDelegate;
import com.elmedor.mf.MfPokerLobbyBarServiceDelegate;
import com.elmedor.mf.MfPreferences;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mf.MfScreenNames;
import com.elmedor.mf.FeaturedGamesPromo;
import com.elmedor.mf.GameCategory;
import com.elmedor.mf.casinoraces.MfCasinoRacesProvider;
import com.elmedor.mf.RemoteConfigService;
import com.elmedor.mf.LoadingIndicator;
import com.elmedor.mf.FeatureFlag;
import com.elmedor.mf.BannerPolicy;
import com.elmedor.mf.LobbyEventBus;
import com.elmedor.mppoker.Lobby;
import com.elmedor.mppoker.VectorLobbyListInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public abstract class AbstractLobbyFragment extends BaseNavigationBarFragment implements LobbyEventBus.AuthenticationListener, MfLobbyTabFragment {
    /**
     * Holds the result of processDeepLink from the first onGamesReady run; it is then read in the
     * same method to decide whether the featured promo may show.
     */
    boolean deepLinkProcessed;
    /**
     * Kept in the same order as rowContainer's children, so the holder at index i wraps child i;
     * applyRows changes both together and releaseViews unbinds and recycles every entry.
     */
    final List<RowHolder> rowHolders = new LinkedList<>();
    protected NestedScrollView scrollView;
    protected FlexboxLayout rowContainer;
    @Nullable
    private AuxStateListener auxStateListener = null;
    @Nullable
    private MfPokerDelegate pokerDelegate = null;
    @Nullable
    private MfPokerLobbyBarServiceDelegate lobbyBarDelegate = null;
    /**
     * Both listeners are kept in fields so releaseViews can unregister exactly the instances that
     * were added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View maintenanceView;
    protected View footerView;
    /**
     * The array applied last. rebuildRows compares it with equals to skip unchanged payloads, and
     * updateTopCellAlpha reads it to find the top cell's index; it is null until the first
     * rebuild.
     */
    private JsonArray lastRows;
    /**
     * True when any row in the current payload has the casino races uuid; onResume uses it to
     * decide whether to refresh races.
     */
    protected boolean casinoRacesShown = false;
    /**
     * ORs together the force flags of redraw requests made while not resumed; onResume passes it
     * to redrawRows, and a redraw that runs while resumed clears it.
     */
    private boolean redrawPending = false;
    /**
     * Both availability values are seeded in onCreate so the poker callbacks redraw only when the
     * value actually changes.
     */
    private boolean mainLobbyAvailable = true;
    private boolean ringGamesAvailable = true;
    /**
     * Cached so onCreateView returns the same view after the fragment's view is destroyed and
     * recreated; only releaseViews clears it.
     */
    private View rootView = null;

    /**
     * Non-forced redraw after user info changes, so rows redraw only if the payload differs; gated
     * by a feature flag.
     */
    private void redrawOnUserInfoChange() {
        if (FeatureFlag.UPDATE_ROWS_ON_USER_INFO_CHANGE.on()) {
            redrawRows(false);
        }
    }

    // Fades the top cell row out as the lobby scrolls
    private void updateTopCellAlpha(int scrollY) {
        // Scans lastRows for the top-cell widget and keeps the last match. The payload index is
        // used directly as the child index, which holds because addRowAt inserts a divider for
        // invisible rows instead of skipping them.
        if (lastRows != null && lastRows.size() > 0) {
            // If no widget matches, the index stays Integer.MAX_VALUE, so the child-count check
            // below can never pass.
            int topCellIndex = Integer.MAX_VALUE;
            JsonObject topCellWidget = new JsonObject();

            for (int i = 0; i < lastRows.size(); i++) {
                JsonElement widget = lastRows.get(i);
                String uuid = MfJson.getString(widget, "uuid");
                if (uuid != null && uuid.equalsIgnoreCase("widget-lobby-top-cell-web") && widget instanceof JsonObject) {
                    topCellIndex = i;
                    topCellWidget = (JsonObject) widget;
                }
            }

            if (JsonFlagReader.readFlag(topCellWidget.get("visibility"))) {
                JsonElement topCell = MfJson.getElementAtPath(topCellWidget, "data.topCell");

                if (topCell != null) {
                    boolean showTopCell = false;

                    // A primitive value is read directly, an array is read through
                    // getBooleanAtPath, and any other shape stops the fade.
                    if (topCell.isJsonPrimitive()) {
                        showTopCell = topCell.getAsBoolean();
                    } else if (topCell.isJsonArray()) {
                        showTopCell = MfJson.getBooleanAtPath(topCellWidget, "data.topCell");
                    } else {
                        return;
                    }

                    // The check allows an index equal to the child count; getChildAt returns null
                    // there, which is why the null check follows.
                    if (showTopCell && rowContainer.getChildCount() >= topCellIndex) {
                        View topCellRow = rowContainer.getChildAt(topCellIndex);
                        if (topCellRow == null) return;
                        int topCellHeight = topCellRow.getHeight();
                        // Height is 0 before layout, and dividing by it would give no usable
                        // alpha. Example: height 200 and scrollY 50 give alpha 0.75; scrollY 200
                        // gives 0.
                        if (topCellHeight != 0) {
                            topCellRow.setAlpha((topCellHeight - scrollY) / (float) topCellHeight);
                        }
                    }
                }
            }
        }
    }

    /**
     * Created once per fragment instance and destroyed in onDestroy. Every handler works through
     * redrawRows or the maintenance banner.
     */
    private void initAuxStateListener() {
        if (auxStateListener == null) {
            auxStateListener = new AuxStateListener() {
                @Override
                public void onAuxStateUpdated() {
                    // Only update counts 1 and 3 do anything. Count 1 hides the banner and
                    // redraws; count 3 shows it. Both require a banner view and the maintenance
                    // argument to be true.
                    switch (MfLobbyService.getInstance().getAuxUpdateCount()) {
                        case 1:
                            if (Assertions.isValid(maintenanceView) && readShowMaintenanceArg()) {
                                maintenanceView.setVisibility(View.GONE);
                                // bringToFront moves the banner to the end of its parent's child
                                // order, so it draws over the rows added earlier.
                                maintenanceView.bringToFront();

                                redrawRows(false);
                            }
                            break;
                        case 3:
                            if (Assertions.isValid(maintenanceView) && readShowMaintenanceArg()) {
                                maintenanceView.setVisibility(View.VISIBLE);
                                maintenanceView.bringToFront();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onLobbyReload(boolean withTransitionVideo) {
                    if (!withTransitionVideo) {
                        redrawRows(false);
                    }
                }

                // Turns a popup's fields into a screen action. An explicit "mode" wins; otherwise
                // branded categories open as DIALOG on tablets when the current fragment is a
                // TournamentDetailsWrapperFragment, as MODAL elsewhere, and non-branded categories
                // are PUSHED.
                private void showSeeMore(Fragment fragment, JsonObject popup) {
                    String thirdLevelCategoryId = MfJson.getString(popup, "d");
                    String categoryName = MfJson.getString(popup, "title");
                    String styleId = MfJson.getString(popup, "styleId");
                    String advertTag = MfJson.getString(popup, "off_tags");
                    String mode = StringUtils.normalize(MfJson.getString(popup, "mode"));

                    MfScreenNames.MfPresentationMode presentationMode;
                    if (TextUtils.isEmpty(mode)) {
                        if (CategoryChecker.isBranded(thirdLevelCategoryId)) {
                            if (DeviceScreenInfo.isTablet() && fragment instanceof TournamentDetailsWrapperFragment) {
                                presentationMode = MfScreenNames.MfPresentationMode.DIALOG;
                            } else {
                                presentationMode = MfScreenNames.MfPresentationMode.MODAL;
                            }
                        } else {
                            presentationMode = MfScreenNames.MfPresentationMode.PUSHED;
                        }
                    } else {
                        presentationMode = MfScreenNames.MfPresentationMode.from(mode);
                    }

                    // Branded categories go to the branded lobby screen; all others go to the
                    // see-more-games screen. The category, title, style and tags are copied onto
                    // the action.
                    JsonObject action = ScreenActionHandler.createScreenActionWithMode(CategoryChecker.isBranded(thirdLevelCategoryId) ? "sn.branded.lobby" : "sn.see-more-games", presentationMode);

                    action.addProperty("category_id", thirdLevelCategoryId);
                    action.addProperty("title", categoryName);
                    action.addProperty("styleId", styleId);
                    action.addProperty("off_tags", advertTag);

                    Navigator2.getInstance().show(fragment, action);
                }


                @Override
                public void onLobbyShowAll(@NonNull JsonObject popup) {
                    String lobby = MfJson.getString(popup, "lobby");
                    if (StringUtils.areEqual(getLobbyKind(), lobby)) {
                        Fragment fragment = FragmentNavigator.getCurrentFragment();
                        showSeeMore(fragment, popup);
                    }
                }
            };
        }
    }

    /**
     * Created only when the RAM service reports poker. Availability callbacks force a redraw only
     * on a real change; a pool-block update always forces one; branded-lobby updates ask the
     * subclass hook whether to force.
     */
    private void initPokerDelegate() {
        if (MfRAMService.getInstance().isWithPoker()) {
            if (pokerDelegate == null) {
                pokerDelegate = new MfPokerDelegate() {
                    @Override
                    public void onBrandedLobbiesUpdated(long requestId, @Nullable VectorLobbyListInfo lobbyInfos) {
                        redrawRows(shouldForceUpdateOnBrandedLobbiesUpdated());
                    }

                    @Override
                    public void onMainLobbyAvailability() {
                        boolean available = Lobby.isMainLobbyAvailable();
                        if (mainLobbyAvailable != available) {
                            mainLobbyAvailable = available;
                            redrawRows(true);
                        }
                    }

                    @Override
                    public void onPoolBlockStateUpdated() {
                        redrawRows(true);
                    }

                    @Override
                    public void onRingGamesLobbyAvailability() {
                        boolean available = Lobby.isRingGamesLobbyAvailable();
                        if (ringGamesAvailable != available) {
                            ringGamesAvailable = available;
                            redrawRows(true);
                        }
                    }
                };
            }
        }
    }

    /**
     * Created only when the poker lobby bar flag is on; its reset event jumps the scroll view to
     * the top without animation.
     */
    private void initLobbyBarDelegate() {
        if (FeatureFlag.POKER_LOBBY_BAR.on()) {
            if (lobbyBarDelegate == null) {
                lobbyBarDelegate = new MfPokerLobbyBarServiceDelegate() {
                    @Override
                    public void onEventLobbyResetScroll() {
                        if (scrollView != null) {
                            scrollView.scrollTo(0, 0);
                        }
                    }
                };
            }
        }
    }

    /**
     * Defaults to true both when there are no arguments and when the key is absent.
     */
    private boolean readShowMaintenanceArg() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean("ARG_SHOW_MAINTENANCE", true);
        }
        return true;
    }

    /**
     * Same defaults as the maintenance argument: missing arguments or a missing key mean the
     * overlay is shown.
     */
    private boolean readShowOverlayArg() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean("ARG_SHOW_OVERLAY", true);
        }
        return true;
    }

    /**
     * Unregisters the scroll and layout listeners, drops every view reference including the cached
     * root, and unbinds and recycles every holder. lastRows is left as it is.
     */
    private void releaseViews() {
        ViewUtils.removeGlobalLayoutListener(rowContainer, layoutListener);
        if (scrollView != null && scrollView.getViewTreeObserver() != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }

        scrollListener = null;
        layoutListener = null;
        rowContainer = null;
        maintenanceView = null;
        scrollView = null;
        footerView = null;
        loadingIndicator = null;
        rootView = null;

        for (RowHolder holder : rowHolders) {
            holder.unbind();
            holder.recycle();
        }

        rowHolders.clear();
    }

    /**
     * Inflates a banner only if the layout did not already provide one. In both cases it sets the
     * localized text and starts hidden until the aux state shows it.
     */
    private void addMaintenanceBanner(LayoutInflater inflater, ViewGroup container) {
        if (maintenanceView == null) {
            maintenanceView = inflater.inflate(LayoutIds.MAINTENANCE_BANNER, container, false);
            container.addView(maintenanceView);
        }

        if (Assertions.isValid(maintenanceView)) {
            TextView textView = maintenanceView.findViewById(ViewIds.MAINTENANCE_TEXT);

            if (Assertions.isValid(textView)) {
                textView.setText(StringUtils.normalize(LocalizedStrings.get("TXTMOB_Our_Servers_are_currently_unde_ELL")));
            }

            maintenanceView.setVisibility(View.GONE);
        }
    }

    /**
     * DiffUtil dispatches updates so that each position refers to the container as it stands after
     * the previous update, which is why the callbacks mutate rowContainer and rowHolders
     * immediately.
     */
    private void applyRows(JsonArray rows) {
        DiffUtil.calculateDiff(new RowDiffCallback(lastRows, rows)).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                MfLogger.INSTANCE.info(this, LogModule.LOBBIES, () -> changedMessage(position, count, payload));

                // A change is applied as remove-then-add at the same index, so the row gets a new
                // holder built from the new JSON rather than being rebound.
                for (int i = position; i < position + count; i++) {
                    removeRowAt(i);
                    addRowAt(i);
                }
            }

            @Override
            public void onInserted(int position, int count) {
                MfLogger.INSTANCE.info(this, LogModule.LOBBIES, () -> insertedMessage(position, count));

                for (int i = position; i < position + count; i++) {
                    addRowAt(i);
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                MfLogger.INSTANCE.info(this, LogModule.LOBBIES, () -> movedMessage(fromPosition, toPosition));

                // The view and its holder are moved together so the list stays parallel to the
                // container's children.
                View fromRow = rowContainer.getChildAt(fromPosition);
                RowHolder fromRowHolder = rowHolders.remove(fromPosition);

                rowContainer.removeView(fromRow);
                rowContainer.addView(fromRow, toPosition);
                rowHolders.add(toPosition, fromRowHolder);
            }

            @Override
            public void onRemoved(int position, int count) {
                MfLogger.INSTANCE.info(this, LogModule.LOBBIES, () -> removedMessage(position, count));

                // Each removal shifts later children left, so the same index is removed count
                // times. Example: position 2 and count 3 remove the old children 2, 3 and 4.
                for (int i = position; i < position + count; i++) {
                    removeRowAt(position);
                }
            }

            private String changedMessage(int position, int count, @Nullable Object payload) {
                return AbstractLobbyFragment.this.getClass().getSimpleName() + " - onChanged position = " + position + ", count = " + count + ", payload = " + payload;
            }

            private String insertedMessage(int position, int count) {
                return AbstractLobbyFragment.this.getClass().getSimpleName() + " - onInserted position = " + position + ", count = " + count;
            }

            private String movedMessage(int fromPosition, int toPosition) {
                return AbstractLobbyFragment.this.getClass().getSimpleName() + " - onMoved fromPosition = " + fromPosition + ", toPosition = " + toPosition;
            }

            private String removedMessage(int position, int count) {
                return AbstractLobbyFragment.this.getClass().getSimpleName() + " - onRemoved " + getClass().getSimpleName() + " position = " + position + ", count = " + count;
            }

            // Positions past the end of the new array are ignored. Visible rows are built from
            // their uuid (or "default") and style. Invisible rows become a divider, so child
            // indices keep matching payload indices.
            private void addRowAt(int position) {
                if (position >= rows.size()) {
                    return;
                }

                JsonObject rowJson = MfJson.asObject(rows.get(position));
                boolean visibility = JsonFlagReader.readFlag(rowJson.get("visibility"));
                if (!casinoRacesShown && "casino-races-lobby-widget".equals(MfJson.asString(rowJson.get("uuid")))) {
                    casinoRacesShown = true;
                }

                RowHolder rowHolder;
                if (visibility) {
                    String style = MfJson.asStringOrDefault(rowJson.get("style"), "");
                    String tag = MfJson.asStringOrDefault(rowJson.get("uuid"), "default");
                    rowHolder = RowFactory.create(tag, style, rowContainer, getRowFragment());
                    RowFactory.bind(rowHolder, rowJson, position);

                    // Gives each row view an id if the factory did not set one.
                    if (rowHolder.itemView.getId() == View.NO_ID) {
                        rowHolder.itemView.setId(View.generateViewId());
                    }
                } else {
                    rowHolder = RowFactory.create("common-divider-widget", "", rowContainer, getRowFragment());
                }


                // Inserts only when the position is at or before the end, since an index past the
                // child count is not a valid insert position. The holder is added only when its
                // view is, keeping both lists aligned.
                if (rowContainer.getChildCount() >= position) {
                    rowContainer.addView(rowHolder.itemView, position);
                    rowHolders.add(position, rowHolder);
                }
            }

            // The holder is found by view identity rather than by index. It is unbound but not
            // recycled, unlike in releaseViews. A null child means nothing is removed from the
            // container.
            private void removeRowAt(int position) {
                View view = rowContainer.getChildAt(position);
                for (RowHolder holder : rowHolders) {
                    if (holder.itemView == view) {
                        rowHolders.remove(holder);
                        holder.unbind();
                        break;
                    }
                }

                if (view != null) {
                    rowContainer.removeView(view);
                }
            }
        });
    }

    /**
     * These builders are passed to the logger as lambdas, so the strings are formatted only when
     * the logger runs them.
     */
    private static String logSameRowsMessage(boolean withTransitionVideo) {
        return "redrawRows(forced = " + withTransitionVideo + "): same rows, do nothing";
    }

    private static String logChangedRowsMessage(boolean animateRows) {
        return "redrawRows(forced = " + animateRows + "): rows changed, recreate views";
    }

    private String requestRedrawMessage(boolean animateRows) {
        return String.format("Request redrawRows for: %s, forced: %s", this.getClass().getSimpleName(), animateRows);
    }

    private String executeRedrawMessage(boolean animateRows) {
        return String.format("Execute redrawRows for: %s, forced: %s", this.getClass().getSimpleName(), animateRows);
    }

    private static String viewNullMessage() {
        return "redrawRows: view is null";
    }

    private static String notResumedMessage() {
        return "redrawRows: view is not resumed";
    }

    @Override
    @NonNull
    public abstract String gaiScreenName();

    /**
     * Maps the screen name to the lobby kind that show-all popups are matched against. Unknown
     * names log a warning and return "other", which is then compared like any other kind.
     */
    @NonNull
    public String getLobbyKind() {
        switch (gaiScreenName()) {
            case "sn.vegas":
                return "vegas";
            case "sn.social-casino":
            case "sn.casino":
                return "casino";
            case "sn.poker":
            case "sn.poker.lobbybar":
                return "poker";
            case "sn.casino.lobbybar":
                return "casino-lobby-bar";
            default:
                AnalyticsLogger.logWarning("Unknown lobby kind for screen with name: " + gaiScreenName(), this.getClass().getSimpleName() + ".getLobbyKind()");
                return "other";
        }
    }

    @Override
    protected void clearPendingLoginId() {
        // Each of these two overrides first runs the base behaviour, then redraws in case the rows
        // depend on user data.
        super.clearPendingLoginId();
        redrawOnUserInfoChange();
    }

    @Override
    protected void getCrmEndpoint() {
        super.getCrmEndpoint();
        redrawOnUserInfoChange();
    }

    /**
     * Subclasses may override this to use another remote stylesheet; applyStyle applies it after
     * the base style.
     */
    @NonNull
    public String getStylesheetTag() {
        return "casino-lobby-style";
    }

    @Override
    public void applyStyle(@NonNull View view) {
        super.applyStyle(view);

        JsonObject stylesheet = RemoteConfigService.getInstance().getStyleJson(getStylesheetTag());
        StyleApplier.apply(view, stylesheet);
    }

    @Override
    @Nullable
    public String getTitleText() {
        return MfScreenNames.getScreenTitle(gaiScreenName());
    }

    /**
     * Removes every fragment held by the given manager in one transaction. commitAllowingStateLoss
     * lets this run even after state has been saved; an empty manager skips the transaction.
     */
    void removeChildFragments(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();

        if (!fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the lobby rows from the current payload.
     * Unchanged rows are left as they are unless the rebuild is forced.
     *
     * @param animateRows true to recreate all row views
     */
    protected void rebuildRows(boolean animateRows) {
        // Unless forced, the rebuild is skipped when the new array equals lastRows.
        JsonArray rows = transformRows();

        if (!animateRows && rows.equals(lastRows)) {
            MfLogger.INSTANCE.info(AbstractLobbyFragment.this, () -> logSameRowsMessage(animateRows));

        } else {
            MfLogger.INSTANCE.info(AbstractLobbyFragment.this, () -> logChangedRowsMessage(animateRows));
            // Recomputed here from the whole new payload, since addRowAt only runs for changed
            // rows.
            casinoRacesShown = false;
            for (JsonElement row : rows) {
                if ("casino-races-lobby-widget".equals(MfJson.asString(MfJson.asObject(row).get("uuid")))) {
                    casinoRacesShown = true;
                }
            }
            // A forced rebuild first diffs the old rows against null and clears lastRows, so the
            // second applyRows compares against null instead of the old rows.
            if (animateRows) {
                applyRows(null);
                lastRows = null;
            }

            applyRows(rows);
            lastRows = rows;
        }
    }

    /**
     * Subclass hooks, all true by default: whether branded-lobby updates force a redraw, whether
     * onResume redraws, and whether a redraw may run.
     */
    public boolean shouldForceUpdateOnBrandedLobbiesUpdated() {
        return true;
    }

    public boolean shouldRedrawRowsOnResume() {
        return true;
    }

    protected boolean canRedrawRows() {
        return true;
    }

    /**
     * Triggers lobby screen redraw; deferred until resume if the fragment is not resumed.
     *
     * @param forceUpdateRows true to recreate all lobby rows even if they did not change
     */
    void redrawRows(boolean forceUpdateRows) {
        MfLogger.INSTANCE.info(this, LogModule.LOBBIES, LogEmoji.SUCCESS, () -> requestRedrawMessage(forceUpdateRows));

        // When the flag is on and the subclass refuses, the request is dropped without being
        // recorded in redrawPending.
        if (FeatureFlag.LOAD_LOBBIES_WHEN_PRESENTED.on() && !canRedrawRows()) {
            return;
        }

        MfLogger.INSTANCE.info(this, LogModule.LOBBIES, LogEmoji.SUCCESS, () -> executeRedrawMessage(forceUpdateRows));

        View view = getView();
        if (view == null) {
            MfLogger.INSTANCE.info(this, LogModule.LOBBIES, AbstractLobbyFragment::viewNullMessage);
            return;
        }

        if (!isResumed()) {
            MfLogger.INSTANCE.info(this, LogModule.LOBBIES, AbstractLobbyFragment::notResumedMessage);
            // Example: redrawRows(true) and then redrawRows(false) while paused leave
            // redrawPending true, so onResume still forces the redraw.
            redrawPending = redrawPending || forceUpdateRows;

            return;
        } else {
            redrawPending = false;
        }

        rebuildRows(forceUpdateRows);

        if (loadingIndicator != null) {
            loadingIndicator.setShown(false);
        }

        // Runs once after the next layout pass, removing itself first, so the top-cell alpha is
        // computed from the new rows' real heights.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeGlobalLayoutListener(rowContainer, this);

                if (scrollView != null) {
                    updateTopCellAlpha(scrollView.getScrollY());
                }
            }
        };

        ViewUtils.addGlobalLayoutListener(rowContainer, layoutListener);
    }

    /**
     * The host fragment passed to RowFactory for each row; this fragment by default.
     */
    Fragment getRowFragment() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole life and is undone in onDestroy. The three
        // listeners are built here, so they survive view recreation.
        LobbyEventBus.instance.register(this);
        mainLobbyAvailable = Lobby.isMainLobbyAvailable();
        ringGamesAvailable = Lobby.isRingGamesLobbyAvailable();

        initAuxStateListener();
        initPokerDelegate();
        initLobbyBarDelegate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On recreation the cached root is returned as it is, already holding the banner, footer
        // and rows from before.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.ROOT, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup root = (ViewGroup) view;

        LayoutInflater inflater = LayoutInflater.from(root.getContext());

        scrollView = view.findViewById(ViewIds.SCROLL_VIEW);
        rowContainer = view.findViewById(ViewIds.ROW_CONTAINER);
        // The maintenance and footer views may be missing from the layout; they are created below
        // if so.
        maintenanceView = root.findViewById(ViewIds.MAINTENANCE_VIEW);
        footerView = root.findViewById(ViewIds.FOOTER_VIEW);

        // The listener stays registered with the window's tree observer while the cached root is
        // detached, so it is made and added only once; releaseViews clears it.
        if (scrollListener == null) {
            scrollListener = () -> {
                if (scrollView != null) {
                    updateTopCellAlpha(scrollView.getScrollY());
                }
            };

            if (scrollView != null) {
                scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }
        }

        addMaintenanceBanner(inflater, root);

        if (footerView == null) {
            footerView = inflater.inflate(LayoutIds.FOOTER, root, false);
            root.addView(footerView);
        }

        // The indicator is created when the overlay argument allows it, and with the clearance
        // flag on only if none exists yet. It starts hidden, and redrawRows hides it again after
        // each rebuild.
        if (readShowOverlayArg() && (FeatureFlag.WITH_NAV_GRAPH_VIEW_CLEARANCE.off() || loadingIndicator == null)) {
            loadingIndicator = new LoadingIndicator(gaiScreenName());
            loadingIndicator.attach(root, inflater, savedInstanceState);
            loadingIndicator.setShown(false);
        }

        // An aux update is scheduled only when a valid endpoint is set.
        if (Assertions.isValid(MfRAMService.getInstance().getEndpoint_cws())) {
            MfLobbyService.getInstance().scheduleAuxUpdateRequest();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // With the flag off, leftover child fragments are removed and a forced redraw is
        // requested. The fragment is not resumed yet at this point, so the force goes into
        // redrawPending and the rebuild runs in onResume.
        if (FeatureFlag.WITH_NAV_GRAPH_VIEW_CLEARANCE.off()) {
            removeChildFragments(getChildFragmentManager());
            redrawRows(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Holders are marked resumed before the redraw below, which may replace some of them.
        for (RowHolder holder : rowHolders) {
            holder.setResumed(true);
        }

        if (LobbyEventBus.hasPendingDeepLink()) {
            App.getInstance().processDeepLink();
        }

        // Races are refreshed only if the last payload contained a races row and races are
        // visible.
        if (casinoRacesShown && MfRAMService.getInstance().isCasinoRacesVisible()) {
            MfCasinoRacesProvider.INSTANCE.refreshRaces(false);
        }

        if (shouldRedrawRowsOnResume()) {
            redrawRows(redrawPending);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        for (RowHolder holder : rowHolders) {
            holder.setResumed(false);
        }
    }

    @Override
    public void onGamesReady() {
        // The preference makes the block below run only once, however often this callback fires.
        // It navigates after start, then handles any deep link.
        MfPreferences prefs = MfPreferences.getInstance();

        boolean processed = prefs.getBoolean("mfprefs_app_started_processed");
        if (!processed) {
            prefs.putBoolean("mfprefs_app_started_processed", true);

            FragmentNavigator.navigateAfterStart(AbstractLobbyFragment.this, null);
            deepLinkProcessed = App.getInstance().processDeepLink();

            if (BannerPolicy.isSuppressed()) {
                return;
            }

            if (!deepLinkProcessed && BannerPolicy.isEligible()) {
                // The promo needs a login counter above 2, so a count of 3 shows it and 2 does
                // not; it also needs the featured category to exist.
                if (MfPreferences.getInstance().getLong("mfprefs_app_login_counter") > 2) {

                    GameCategory game = MfLobbyService.getInstance().findGameItem("featured_new_games");
                    if (game != null) {
                        FeaturedGamesPromo.show(game);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // With the clearance flag off, views are released with the view; with it on, they are kept
        // until onDestroy together with the cached root.
        if (FeatureFlag.WITH_NAV_GRAPH_VIEW_CLEARANCE.off()) {
            releaseViews();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases views if the flag kept them, destroys each listener created in onCreate, and
        // then unregisters from the event bus.
        if (FeatureFlag.WITH_NAV_GRAPH_VIEW_CLEARANCE.on()) {
            releaseViews();
        }

        if (auxStateListener != null) {
            auxStateListener.destroy();
            auxStateListener = null;
        }

        if (pokerDelegate != null) {
            pokerDelegate.destroy();
            pokerDelegate = null;
        }

        if (lobbyBarDelegate != null) {
            lobbyBarDelegate.destroy();
            lobbyBarDelegate = null;
        }

        LobbyEventBus.instance.unregister(this);
        super.onDestroy();
    }


    /**
     * Subclasses return the config key whose array holds their rows.
     */
    protected abstract String getPayloadKey();

    /**
     * Fetches the row array for the payload key between startup trace markers and returns it
     * unchanged.
     */
    JsonArray transformRows() {
        String payloadKey = getPayloadKey();
        UUID uuid = StartupTracer.begin("getRows_" + payloadKey);
        JsonArray rows = MfLobbyService.getInstance().getArrayConfig(payloadKey);
        StartupTracer.end(uuid);

        return rows;
    }

    @Override
    public void scrollToTop() {
        // Animates the scrollY property from the current offset to 0 over 250 ms.
        if (scrollView != null) {
            scrollView.smoothScrollBy(0, 0);
            ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.getScrollY(), 0).setDuration(250).start();
        }
    }
}
