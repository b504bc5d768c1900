/*
 * Turns a screen action, a JSON object whose "d" key names a screen, into what the user sees: the
 * constructor resolves the name through the registry, and showScreen drops repeats and routes
 * unmet requirements before switching on the name to present a fragment, open a link, start a flow
 * or do nothing. Most cases use a few helpers that present RAM web fragments, lobby-configured web
 * popups or the cashier, all with the same params object, which some cases change first. Static
 * fields keep a waiting listener and a dialog delegate after showScreen returns; static factories
 * build action objects in the shape the constructor reads.
 */
package com.elmedor;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elmedor.casinog.App;
import com.elmedor.casinog.fragments.CasinoCategoryFragment;
import com.elmedor.casinog.fragments.CasinoFilterFragment;
import com.elmedor.casinog.fragments.ChangePasswordFragment;
import com.elmedor.casinog.fragments.FreeSpinsPopupFragment;
import com.elmedor.casinog.fragments.GamesControlCenterFragment;
import com.elmedor.casinog.fragments.GamesDetailsFragment;
import com.elmedor.casinog.fragments.GamesSelectFragment;
import com.elmedor.casinog.fragments.GeoJustifyFragment;
import com.elmedor.casinog.fragments.IDPAdapterFragment;
import com.elmedor.casinog.fragments.IdentityChoiceFragment;
import com.elmedor.casinog.fragments.JoinClubFragment;
import com.elmedor.casinog.fragments.LobbyScreenFragment;
import com.elmedor.casinog.fragments.MfAsyncRequestHandler;
import com.elmedor.casinog.fragments.MfCasinoBonusGameFragment;
import com.elmedor.casinog.fragments.MfGameRootFragment;
import com.elmedor.casinog.fragments.MfLobbyMainFragment;
import com.elmedor.casinog.fragments.MfPostLoginPopupFragment;
import com.elmedor.casinog.fragments.MfSendLogsFragment;
import com.elmedor.casinog.fragments.MfTheRailFragment;
import com.elmedor.casinog.fragments.MfTournamentInPlayRootFragment;
import com.elmedor.casinog.fragments.MfWebBonusesFragment;
import com.elmedor.casinog.fragments.MfWebCashier2Fragment;
import com.elmedor.casinog.fragments.MfWebChestAnimationFragment;
import com.elmedor.casinog.fragments.MfWebContactSupportFragment;
import com.elmedor.casinog.fragments.MfWebFreemiumFragment;
import com.elmedor.casinog.fragments.MfWebIceFragment;
import com.elmedor.casinog.fragments.MfWebLeaderBoardsFragment;
import com.elmedor.casinog.fragments.MfWebMiniGameFragment;
import com.elmedor.casinog.fragments.MfWebRMForm2Fragment;
import com.elmedor.casinog.fragments.MfWebRamFragment;
import com.elmedor.casinog.fragments.MfWebRestorePasswordFragment;
import com.elmedor.casinog.fragments.MfWebSignUpFragment;
import com.elmedor.casinog.fragments.MfWebStarsRewardsChestListFragment;
import com.elmedor.casinog.fragments.MfWebStarsRewardsInfoFragment;
import com.elmedor.casinog.fragments.MfWebStarsRewardsOptInFragment;
import com.elmedor.casinog.fragments.MfWebVipStoreFragment;
import com.elmedor.casinog.fragments.NewGamesFragment;
import com.elmedor.casinog.fragments.PokerBettingButtonsFragment;
import com.elmedor.casinog.fragments.PokerCategoryFragment;
import com.elmedor.casinog.fragments.PokerProgressiveFragment;
import com.elmedor.casinog.fragments.PromoRewardsFragment;
import com.elmedor.casinog.fragments.ResizedWebScreenFragment;
import com.elmedor.casinog.fragments.SearchCasinoGameFragment;
import com.elmedor.casinog.fragments.SearchPokerTournamentsFragment;
import com.elmedor.casinog.fragments.SwitchEnvironmentsFragment;
import com.elmedor.casinog.fragments.TournamentDetailsWrapperFragment;
import com.elmedor.casinog.fragments.TournamentTicketDetailFragment;
import com.elmedor.casinog.fragments.TournamentTicketsFragment;
import com.elmedor.casinog.fragments.UpdateProgressFragment;
import com.elmedor.casinog.fragments.UpdateRequestFragment;
import com.elmedor.casinog.fragments.WebCasinoLobbyFragment;
import com.elmedor.casinog.fragments.choice.ProvinceChoiceFragment;
import com.elmedor.casinog.fragments.dialogs.CloseAccountInfoDialog;
import com.elmedor.casinog.fragments.dialogs.MorePokerSettingsBottomSheetDialog;
import com.elmedor.casinog.fragments.dialogs.ResizedPostLoginDialogFragment;
import com.elmedor.casinog.fragments.dialogs.VoluntaryBanningPopupFragment;
import com.elmedor.casinog.fragments.dialogs.WebScreenPopupFragment;
import com.elmedor.casinog.fragments.lobby.AbstractLobbyFragment;
import com.elmedor.casinog.fragments.lobby.AvatarMainFragment;
import com.elmedor.casinog.fragments.lobby.BlindStructureFragment;
import com.elmedor.casinog.fragments.lobby.CasinoLobbyBarFragment;
import com.elmedor.casinog.fragments.lobby.CasinoLobbyFragment;
import com.elmedor.casinog.fragments.lobby.CasinoRacesFragment;
import com.elmedor.casinog.fragments.lobby.CasinoRacesMainFragment;
import com.elmedor.casinog.fragments.lobby.PokerFilterFragment;
import com.elmedor.casinog.fragments.lobby.PokerTournamentDetailsFragment;
import com.elmedor.casinog.fragments.lobby.TournamentSubScreenFragment;
import com.elmedor.casinog.fragments.login.NativeRSATokenLandingFragment;
import com.elmedor.casinog.fragments.pin.ChangePinFragment;
import com.elmedor.casinog.fragments.starsweb.HelpCenterFragment;
import com.elmedor.casinog.fragments.starsweb.HomeGamesWebFragment;
import com.elmedor.casinog.fragments.starsweb.LoyaltyDetailsFragment;
import com.elmedor.casinog.fragments.starsweb.LoyaltyGameFragment;
import com.elmedor.casinog.fragments.starsweb.PowerPathWebFragment;
import com.elmedor.casinog.fragments.starsweb.SwCashierFragment;
import com.elmedor.casinog.fragments.wizard.SearchWizardMainFragment;
import com.elmedor.casinog.fragments.wizard.SearchWizardResultsFragment;
import com.elmedor.casinog.models.CasinoGameTileDesign;
import com.elmedor.casinog.models.MfCasinoBonusGame;
import com.elmedor.casinog.models.NgSizeScale;
import com.elmedor.casinog.models.TournamentTicket;
import com.elmedor.casinog.models.wizard.WizardQuery;
import com.elmedor.casinog.utils.NativeLegalFooterUtils;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.LivePersonDelegate;
import com.elmedor.library.delegate.MfEngineClickToLaunchDelegate;
import com.elmedor.library.delegate.OneTrustDelegate;
import com.elmedor.library.delegate.SalesforceDelegate;
import com.elmedor.mf.BannerPolicy;
import com.elmedor.mf.FeatureFlag;
import com.elmedor.mf.FeatureFlags;
import com.elmedor.mf.LobbyEventBus;
import com.elmedor.mf.LobbyRefresher;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfCasinoBonusGameProvider;
import com.elmedor.mf.MfCasinoRacesServiceDelegate;
import com.elmedor.mf.MfDialogServiceDelegate;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyService;
import com.elmedor.mf.MfLogger;
import com.elmedor.mf.MfPreferences;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mf.MfScreenNames;
import com.elmedor.mf.MfStarsCRM;
import com.elmedor.mf.Screen;
import com.elmedor.mf.Services;
import com.elmedor.mf.TagResolver;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mf.appstate.MfAppStateUpdatePopup;
import com.elmedor.mf.appstate.MfAppStateWebPopup;
import com.elmedor.mpbba.api.FragmentDelegate;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.NavigatorScreenDescription;
import com.elmedor.mpbba.api.PlatformApplication;
import com.elmedor.mpbba.api.ScreenType;
import com.elmedor.mpbba.api.components.WebComponentsEnums;
import com.elmedor.mpbba.api.components.WebContactSupportFragment;
import com.elmedor.mpbba.api.components.WebRamFragment;
import com.elmedor.mpbba.api.utils.BundleCompat;
import com.elmedor.mpbba.impl.PlatformApplicationImpl;
import com.elmedor.mpbba.impl.components.WebCashier2FragmentImpl;
import com.elmedor.mpbba.impl.utils.NavigatorUtils;
import com.elmedor.mpbba.impl.utils.Notifications;
import com.elmedor.mppoker.Lobby;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.PYRPanicSelfExcludeStatus;
import com.elmedor.mpsrv.PYRWebClientDialogType;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.StarsRewardInfo;
import com.elmedor.mpsrv.UserInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Each instance serves one action. screenDescriptor and the params reference are fixed at
 * construction, but the params object itself is mutable and keeps every key that showScreen or a
 * helper adds, such as "style", "title" or "d", so a second showScreen call on the same instance
 * sees those changes.
 */
public class ScreenActionHandler extends ActionHandler {


    /**
     * Null when the registry doesn't know the name under "d"; showScreen then shows only the
     * unavailable message. The presentation helpers use this field, and showScreen copies it into
     * its local screen, so both refer to the same descriptor.
     */
    protected final Screen screenDescriptor;
    /**
     * The action object as received. It is passed by reference to the presentation calls, so keys
     * added during showScreen ("style", "title", "d", "RamScreen_TYPE" and others) travel with it
     * to the navigator and the presented fragment.
     */
    protected final JsonObject params;
    /**
     * Static, so at most one fingerprint popup delegate is held at a time: the activation and
     * enrollment cases each assign a new one, replacing any earlier reference, and
     * destroyDialogService calls destroy on it and clears the field.
     */
    private static MfDialogServiceDelegate dialogServiceDelegate;
    /**
     * Static holder for the listener a case leaves waiting for a lobby event: a delayed game
     * launch, the chest list or the tournament tickets. A new assignment replaces the reference
     * held here; each listener calls destroy on itself once it has acted, and its callbacks read
     * the handler's params through ScreenActionHandler.this because they run after showScreen has
     * returned.
     */
    @Nullable
    private static EndpointListener gameEventListener;
    @Nullable
    private static MfCasinoRacesServiceDelegate casinoRacesDelegate;



    /**
     * One scheduler shared by all handlers; only the session-summary case uses it, requesting the
     * session status one second after the action.
     */
    private static final SessionHandler sessionStatusHandler = new SessionHandler();
    /**
     * Set lazily by getParamsMap to the class of an empty HashMap, the target type it gives
     * MfJson.fromJson for the "params" element.
     */
    private static Class hashMapClass;

    /**
     * Reads the screen name from "d", the key newScreenAction writes. Only the descriptor lookup
     * and the optional login wrap happen here; nothing is shown until showScreen runs.
     */
    public ScreenActionHandler(JsonObject params) {
        String name = MfJson.getString(params, "d");
        Screen screen = MfScreenNames.getInstance().getScreenDesc(name);
        // A missing "login" key counts as false and keeps the registered descriptor; the wrap is
        // skipped for an unknown name, which stays null.
        if (screen != null && MfJson.asBoolean(params.get("login"), false)) {
            // requirement flag 1: the screen needs a logged-in user
            screen = new Screen(screen, 1);
        }
        this.screenDescriptor = screen;
        this.params = params;
    }

    /**
     * Runs the action against the current navigation state. The order matters: debug log, null
     * check, duplicate checks, requirement check and email gate all run before params are prepared
     * and before the optional toast, so a rejected or duplicate action shows no toast. Inside the
     * switch, cases present from fragmentToUse, which is originFragment unless autoCloseParent
     * dismissed it; some cases use the top fragment or no origin at all instead.
     */
    @Override
    public void showScreen(final Fragment originFragment) {
        final Screen screen = screenDescriptor;
        MfLogger logger = MfLogger.INSTANCE;
        // The message is passed as a supplier, so describeScreenDisplay builds the string only
        // when the logger calls it; for a null screen the concatenation prints "null".
        logger.debug(this, () -> describeScreenDisplay(screen));
        // An unknown screen name stops here with the unavailable message on the origin; no
        // requirement check and no toast from params follow.
        if (screen == null) {
            showUnavailableMessage(originFragment);
            return;
        }
        // The screen name is the key for the duplicate checks and for every case of the switch
        // below.
        final String tag = screen.getName();
        boolean screenChanged = true;
        // Names are compared by value, so a descriptor copied with the login requirement still
        // matches the current screen of the same name and the action is dropped.
        Screen currentScreen = Navigator2.currentScreen;
        if (currentScreen != null && currentScreen.getName().equals(tag)) {
            screenChanged = false;
        }
        // Only a changed screen gets this second check: a web screen delegate on top reporting the
        // same name blocks the action unless the screen allows repeats, e.g. a delegate reporting
        // "sn.vip" drops a new "sn.vip" action. An empty reported name never blocks.
        if (screenChanged) {
            Fragment currentFragment = FragmentNavigator.getTopFragment();
            if (currentFragment instanceof WebScreenDelegate) {
                String delegateTag = ((WebScreenDelegate) currentFragment).gaiScreenName();
                if (StringUtils.isNotEmpty(delegateTag)) {
                    if (delegateTag.equals(tag) && !screen.allowsRepeat()) {
                        return;
                    }
                }
            }
        } else {
            // Same name as Navigator2.currentScreen: the action is dropped silently, before the
            // toast and before params are prepared.
            return;
        }
        // canShow false means some requirement is unmet. The chain below takes only the first
        // branch that applies, so a logged-out user on a screen with requirement 1 only gets the
        // login request, whatever other flags the screen carries.
        if (!screen.canShow()) {
            final Navigator2 navigator = Navigator2.getInstance();
            if (screen.hasRequirement(1) && !MfRAMService.getInstance().isLoggedIn()) {
                // Hands this handler, the origin and the autoCloseParent flag to the login request
                // instead of showing the screen.
                Navigator2.requestLogin(this, originFragment, isAutoCloseParent());
            } else if (screen.hasRequirement(32) && MfRAMService.getInstance().isMigrationActive()) {
                // Requirement 32 acts only while a migration is active, and then starts the
                // migration flow; with no active migration the chain moves on to the next check.
                MfAppStateContext.getInstance().startMigration();
            } else if (!screen.hasRequirement(8) && !screen.hasRequirement(64)) {
                // Reached when canShow failed yet no handled branch applies, e.g. a screen with
                // requirement 32, no active migration and neither 8 nor 64, or one with
                // requirement 1 for a user who is already logged in and no other handled flag.
                Assertions.check(false, "Show screen requirement missing: " + screen);
            } else {
                // Requirements 8 or 64 defer the decision: the origin is recorded by its navigator
                // tag, and the callback passes the resulting boolean to onRequirementDeferred,
                // which either reruns showScreen or posts the real-money form action.
                final DeferredAction deferredAction = new DeferredAction();
                String fragmentTag = NavigatorUtils.getTagFromFragment(originFragment);
                deferredAction.start(isLoggedIn -> onRequirementDeferred(deferredAction, navigator, fragmentTag, originFragment, isLoggedIn));
            }
        } else {
            // Applies to the six cashier-type screens when the RAM service asks for email
            // verification first; the screen itself is never shown on this path, and only a
            // standalone build starts the verification request, so other builds drop the action.
            if (requiresEmailVerification(tag)) {
                if (DeviceInfo.isStandalone()) {
                    MfAsyncRequestHandler.get().onVerifyEmail(null);
                }
                return;
            }
            // With autoCloseParent the origin is dismissed with a symmetric animation and
            // fragmentToUse becomes null, so no case presents from a fragment that is being
            // dismissed; the bottom-sheet case still reads originFragment directly.
            Fragment fragmentToUse = originFragment;
            if (isAutoCloseParent() && originFragment != null) {
                FragmentNavigator.dismiss(originFragment, Navigator.AnimationType.SYMMETRIC, null);
                fragmentToUse = null;
            }
            // Runs before any read of params, so withNavBar, mode, the package id and every case
            // see the prepared object.
            Navigator2.prepareParams(params);
            boolean withNavBar = MfJson.getBoolean(params, "withNavBar", false);
            String modeName = MfJson.getString(params, "mode");
            // The raw "mode" text is normalized and mapped; many cases pass the result through,
            // while others replace it with a fixed DIALOG, ADAPT, OVERLAY or MODAL, or adjust it
            // for tablets.
            MfScreenNames.MfPresentationMode mode = MfScreenNames.MfPresentationMode.from(StringUtils.normalize(modeName));
            // Defaults to 0 when absent; the bonus cases wrap it as new
            // BigInteger(String.valueOf(packageToShow)), so 1234 becomes BigInteger 1234 and a
            // missing id becomes zero.
            long packageToShow = MfJson.getLong(params, Navigator2.PACKAGE_ID_KEY, 0L);
            // Shown before dispatch, so the toast appears even when the chosen case then presents
            // nothing, for instance because a feature flag is off or a required param is missing.
            String toast = getToast();
            if (!TextUtils.isEmpty(toast)) {
                App.showToast(toast, Toast.LENGTH_LONG);
            }
            // Dispatch on the screen name. Cases group tags that share handling, several stop
            // early on embedded builds, and names not listed fall to the default case.
            switch (tag) {
                // Resolves an external URL in priority order and opens it; without one, it falls
                // back to the store when supported and then to the in-app update progress screen,
                // so this case always ends in one of the three.
                case "sn.product-page": {
                    String detail = MfJson.getString(params, "detail");
                    String url;
                    // The migration-source text is looked up for the license of the migration
                    // target site; an unknown site gives a null license and a null URL, which
                    // leads to the fallbacks below.
                    if ("sn.prompt-migrate-source-app".equals(detail)) {
                        AppConfig license = AppConfig.fromSiteId(Authentication.getMigrationTargetSiteId());
                        if (license != null) {
                            url = MfLobbyService.getInstance().getLicenceText(license.getCode(), "migrate-source-app");
                        } else {
                            url = null;
                        }
                    } else if ("sn.prompt-migrate-eu".equals("sn." + detail)) {
                        url = MfLobbyService.getInstance().getLicenceText(EuLicense.INSTANCE.getCode(), "migrate-eu");
                    } else {
                        // Any other detail uses the default config's code; the migrate-to-poker
                        // text is looked up only when its flag is on, else the URL starts out
                        // null.
                        String siteId = AppConfig.DEFAULT.getCode();
                        if (FeatureFlag.MIGRATE_TO_POKER.on()) {
                            url = MfLobbyService.getInstance().getLicenceText(siteId, "migrate-to-poker");
                        } else {
                            url = null;
                        }
                        // The self-hosted-to-store text is tried only when the previous lookup
                        // gave an empty or null URL and its own flag is on.
                        if (TextUtils.isEmpty(url) && FeatureFlag.SELF_HOSTED_2_PLAY_STORE.on()) {
                            url = MfLobbyService.getInstance().getLicenceText(siteId, "selfHosted2playStore");
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        App.getInstance().openExternalUrl(url);
                        break;
                    }
                    // No URL at all: the store page opens when the device supports store updates;
                    // otherwise the update progress screen fades in as the last resort.
                    if (DeviceUtils.isStoreUpdateSupported()) {
                        DeviceUtils.openStore(App.getContext());
                        break;
                    }
                    FragmentNavigator.presentFrom(UpdateProgressFragment.newInstance(), null,
                            Navigator.AnimationType.FADE_IN_OUT, null);
                    break;
                }
                // Embedded internal builds skip this; any other build triggers a test crash from
                // the origin fragment, even one that autoCloseParent dismissed.
                case "sn.test-crash-reporting":
                    if (DeviceInfo.isEmbedded() && PlatformApplicationImpl.isInternalBuild()) {
                        break;
                    }
                    Toaster.triggerTestCrash(originFragment);
                    break;
                case "sn.aams":
                    // RAM web screens go through presentRamFragment: the init method picks the
                    // page, a missing "title" is filled from the fragment's navigation bar, and
                    // the lobby service may replace the fragment or return null, in which case
                    // nothing is shown.
                    presentRamFragment(new MfWebRamFragment().initAams(), mode, fragmentToUse);
                    break;
                // Launches a game now or later. With "with_fsb" set and free spins not ready, a
                // listener waits for both free spins and games; otherwise the game launches at
                // once when games are ready, or a listener waits for games only. Deferred launches
                // present from the top fragment at that moment, not from the captured origin.
                case "sn.game": {
                    if (MfJson.getBoolean(params, "with_fsb", false) && !LobbyRefresher.isFreeSpinsReady()) {
                        gameEventListener = new EndpointListener() {
                            // Either event can arrive first, so both readiness flags are checked
                            // on each event; an event that finds one flag still false does
                            // nothing, and the listener destroys itself just before launching.
                            private void tryPresent() {
                                if (LobbyRefresher.isFreeSpinsReady() && LobbyEventBus.isGamesReady()) {
                                    destroy();
                                    // Uses the handler's params and the local screen, and presents
                                    // from whichever fragment is on top when the last needed event
                                    // arrives.
                                    Navigator2.launchGame(ScreenActionHandler.this.params, screen,
                                            FragmentNavigator.getTopFragment());
                                }
                            }

                            @Override
                            public void onEventFreeSpinsUpdated() {
                                tryPresent();
                            }

                            @Override
                            public void onEventGamesReady() {
                                tryPresent();
                            }
                        };
                        break;
                    }
                    // Free spins not requested or already ready: launch immediately from
                    // fragmentToUse when the games list is ready.
                    if (LobbyEventBus.isGamesReady()) {
                        Navigator2.launchGame(params, screen, fragmentToUse);
                        break;
                    }
                    // Games not ready yet: the first games-ready event destroys this listener and
                    // launches; free-spin readiness is not checked on this path.
                    gameEventListener = new EndpointListener() {
                        @Override
                        public void onEventGamesReady() {
                            destroy();
                            Navigator2.launchGame(ScreenActionHandler.this.params, screen,
                                    FragmentNavigator.getTopFragment());
                        }
                    };
                    break;
                }
                // Accepted but not handled in this class: these screens do nothing beyond the
                // toast, and they don't reach the default unavailable message.
                case "sn.help":
                case "sn.rate-app-store":
                case "sn.revalidation.questions":
                case "sn.native.signup.countries":
                case "sn.change.balance.privacy":
                case "sn.account-strong-auth":
                case "sn.native.wizard.signup.page1":
                case "sn.native.wizard.signup.page2":
                case "sn.native.wizard.signup.page3":
                case "sn.revalidation.sms":
                case "sn.revalidation":
                case "sn.burger-menu":
                case "sn.feedback":
                    break;
                // Settings and menu screens share presentLobbyScreen, which builds a
                // LobbyScreenFragment whose content name is the tag without its prefix and whose
                // title comes from params.
                case "sn.odds":
                case "sn.settings-run-it-twice":
                case "sn.settings-poker":
                case "sn.settings-privacy":
                case "sn.settings-announcements":
                case "sn.settings-leaderboards":
                case "sn.settings-app-information":
                case "sn.settings-general":
                case "sn.menu-help":
                case "sn.menu-responsible-gaming":
                case "sn.settings-time-bank":
                case "sn.menu-login-security":
                case "sn.menu-history":
                    presentLobbyScreen(screen, tag, fragmentToUse, mode);
                    break;
                case "sn.change.coms.prefs":
                    presentRamFragment(new MfWebRamFragment().initSettingsCommunicationPrefs(), mode, fragmentToUse);
                    break;
                case "sn.spend-budget":
                    // presentRamScreen passes no fragment, so the lobby service alone decides from
                    // the screen name which RAM fragment, if any, is presented; the other cases
                    // calling it behave the same.
                    presentRamScreen(mode, fragmentToUse);
                    break;
                // Opens the lobby page only when live games are visible for the account; otherwise
                // the action does nothing.
                case "sn.livedealer":
                    if (MfRAMService.getInstance().isCasinoLiveGamesVisible()) {
                        Navigator2.openLobbyPage(tag);
                    }
                    break;
                // The races lobby fragment is created with its flag set to true and presented with
                // the requested mode.
                case "sn.casinoraces.lobby": {
                    Navigator2.present(CasinoRacesMainFragment.newInstance(true), screen, mode, fragmentToUse, params);
                    break;
                }
                // Both tags share the screen tag "sn.tournament.prizes", while the layout name
                // follows orientation: portrait gives "pkr-tournament-prizes", landscape
                // "pkr-tournament-prizes-land". On a tablet with the tournament details wrapper on
                // top, the prizes present from that wrapper with a fade instead of from the
                // origin.
                case "sn.tournament.prizeshorizontal":
                case "sn.tournament.prizes": {
                    Navigator.AnimationType animationType = Navigator.AnimationType.DEFAULT;
                    Fragment currentFragment = FragmentNavigator.getTopFragment();
                    if (DeviceScreenInfo.isTablet() && currentFragment instanceof TournamentDetailsWrapperFragment) {
                        animationType = Navigator.AnimationType.FADE_IN_OUT;
                        fragmentToUse = currentFragment;
                    }
                    // Defaults to true when absent; the horizontal in-play case defaults the same
                    // key to false.
                    boolean showRegisterButton = MfJson.getBoolean(params, "showRegisterButton", true);
                    Navigator2.presentWithAnimation(TournamentSubScreenFragment.newInstance(DeviceScreenInfo.isPortrait()
                            ? "pkr-tournament-prizes" : "pkr-tournament-prizes-land", "sn.tournament.prizes",
                            showRegisterButton), screen, mode, fragmentToUse, params, animationType);
                    break;
                }
                // Embedded builds call click-to-launch and stop here whatever it returns; other
                // builds use the new cashier in HISTORY mode when its flag is on, else the older
                // web cashier's history page.
                case "sn.transaction-history": {
                    if (DeviceInfo.isEmbedded()) {
                        performClickToLaunch(tag);
                        break;
                    }
                    if (FeatureFlag.SW_TRANSACTION_HISTORY.on()) {
                        presentCashier(WebComponentsEnums.WebCashierMode.HISTORY, params, fragmentToUse, null);
                        break;
                    }
                    Navigator2.presentAdaptive(new MfWebCashier2Fragment().initHistory(), screen, true, fragmentToUse, params);
                    break;
                }
                case "sn.races-select-game":
                case "sn.sports":
                case "sn.buyin":
                case "sn.the-deal":
                case "sn.the-rail":
                case "sn.vip":
                case "sn.tournament.detail":
                case "sn.chest.opening":
                case "sn.chest.opening.game":
                case "sn.freemium":
                case "sn.chests": {
                    // While an automatic logout is pending, every screen in this group is ignored.
                    if (!AutoLogoutPolicy.isPending()) {
                        // Re-dispatches on the same tag; the outer case admits exactly these
                        // eleven tags and each has its own inner case, so the inner default only
                        // completes the switch.
                        switch (tag) {
                            // Without "raceID" nothing is shown and the action ends silently.
                            case "sn.races-select-game": {
                                String raceId = MfJson.getString(params, "raceID");
                                if (raceId != null) {
                                    Navigator2.present(GamesSelectFragment.newInstance(raceId), screen, mode, fragmentToUse, params);
                                }
                                break;
                            }
                            // Opens the sports lobby page; mode and origin are not used.
                            case "sn.sports":
                                Navigator2.openLobbyPage(tag);
                                break;
                            // A portrait-only game in progress blocks the buy-in with a message on
                            // the top fragment; otherwise the buy-in opens for "game_type_name".
                            case "sn.buyin":
                                if (GamesController.INSTANCE.getOrientation() == FragmentDelegate.ScreenOrientation.PORTRAIT) {
                                    Toaster.showMessage("You can't play a portrait only game with other games.",
                                            FragmentNavigator.getTopFragment(), true);
                                    break;
                                }
                                Navigator2.presentBuyIn(MfJson.getString(params, "game_type_name"), fragmentToUse);
                                break;
                            // Opens the deal through GamesController with a null argument; mode
                            // and origin are not used.
                            case "sn.the-deal": {
                                GamesController.openTheDeal(null);
                                break;
                            }
                            case "sn.the-rail": {
                                Navigator2.present(MfTheRailFragment.newInstance(), screen, mode, fragmentToUse, params);
                                break;
                            }
                            // Phones without a web popup on top get a PUSHED VIP store presented
                            // with the requested mode; a tablet, or a web popup on top, forces
                            // OVERLAY both for the fragment's init and for the presentation.
                            case "sn.vip": {
                                if (!(FragmentNavigator.getTopFragment() instanceof WebScreenPopupFragment)
                                        && !DeviceScreenInfo.isTablet()) {
                                    Navigator2.present(new MfWebVipStoreFragment()
                                            .init(MfScreenNames.MfPresentationMode.PUSHED), screen, mode, fragmentToUse,
                                            params);
                                    break;
                                }
                                MfWebVipStoreFragment vipStoreFragment = new MfWebVipStoreFragment();
                                MfScreenNames.MfPresentationMode overlayMode = MfScreenNames.MfPresentationMode.OVERLAY;
                                Navigator2.present(vipStoreFragment.init(overlayMode), screen, overlayMode, fragmentToUse, params);
                                break;
                            }
                            // The keyboard is hidden on the origin's view when there is an origin;
                            // the portrait-only game check below can still refuse the screen
                            // afterwards.
                            case "sn.tournament.detail": {
                                if (fragmentToUse != null) {
                                    ViewUtils.hideKeyboard(fragmentToUse.getView());
                                }
                                if (GamesController.INSTANCE.getOrientation() == FragmentDelegate.ScreenOrientation.PORTRAIT) {
                                    Toaster.showMessage("You can't play a portrait only game with other games.", fragmentToUse,
                                            true);
                                    break;
                                }
                                Navigator2.present(TournamentDetailsWrapperFragment.newInstance(), screen, mode, fragmentToUse,
                                        params);
                                break;
                            }
                            // Non-empty "params" text initializes the chest animation with that
                            // payload, else the default init; both opening tags behave the same.
                            case "sn.chest.opening":
                            case "sn.chest.opening.game": {
                                String chestParams = MfJson.getString(params, "params");
                                MfWebChestAnimationFragment chestFragment = new MfWebChestAnimationFragment();
                                if (StringUtils.isNotEmpty(chestParams)) {
                                    chestFragment.init(chestParams);
                                } else {
                                    chestFragment.init();
                                }
                                // A null origin is replaced by the top fragment, which lets the
                                // tablet check below see a chest list on top even after
                                // autoCloseParent cleared the origin.
                                if (fragmentToUse == null) {
                                    fragmentToUse = FragmentNavigator.getTopFragment();
                                }
                                // on tablets the animation over the chest list is presented with a delay
                                if (fragmentToUse instanceof MfWebStarsRewardsChestListFragment && DeviceScreenInfo.isTablet()) {
                                    // When the 600 ms delay ends, presentChestAnimation looks up
                                    // the top fragment again rather than reusing the origin
                                    // captured now.
                                    App.sHandler.postDelayed(() -> presentChestAnimation(chestFragment, screen, mode), 600L);
                                    break;
                                }
                                Navigator2.present(chestFragment, screen, mode, fragmentToUse, params);
                                break;
                            }
                            // Ignores the requested mode: phones whose origin is not the web
                            // casino lobby get PUSHED, while tablets or that lobby get DIALOG, so
                            // a tablet always gets DIALOG. A game root on top clears the origin,
                            // and the presentation uses ELEVATED dialog priority.
                            case "sn.freemium": {
                                Fragment freemiumOrigin;
                                if (FragmentNavigator.getTopFragment() instanceof MfGameRootFragment) {
                                    freemiumOrigin = null;
                                } else {
                                    freemiumOrigin = fragmentToUse;
                                }
                                MfScreenNames.MfPresentationMode freemiumMode = !DeviceScreenInfo.isTablet()
                                        && !(freemiumOrigin instanceof WebCasinoLobbyFragment)
                                        ? MfScreenNames.MfPresentationMode.PUSHED
                                        : MfScreenNames.MfPresentationMode.DIALOG;
                                Navigator2.presentFull(new MfWebFreemiumFragment().init(), screen, freemiumMode, freemiumOrigin,
                                        null, params, null, null, Navigator.DialogPriority.ELEVATED);
                                break;
                            }
                            // Needs the stars rewards status first; when it is null, a listener
                            // waits for the status update, presents the list and then destroys
                            // itself.
                            case "sn.chests": {
                                if (MfRAMService.getInstance().getPyrStarsRewardStatus() == null) {
                                    // Copied into a final local because fragmentToUse is
                                    // reassigned elsewhere in this method, and an inner class may
                                    // only capture effectively final locals.
                                    Fragment chestListOrigin = fragmentToUse;
                                    gameEventListener = new EndpointListener() {
                                        @Override
                                        public void onEventStarsRewardStatusUpdated(StarsRewardInfo info) {
                                            presentRewardsChestList(screen, chestListOrigin, mode);
                                            destroy();
                                        }
                                    };
                                    break;
                                }
                                presentRewardsChestList(screen, fragmentToUse, mode);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                }
                // Sign-up is a plain web fragment presented with the requested mode.
                case "sn.signup": {
                    Navigator2.present(new MfWebSignUpFragment().init(), screen, mode, fragmentToUse, params);
                    break;
                }
                // Home games use the fixed category "poker-homegames_all"; the branded lobby reads
                // "category_id" and shows nothing without it. "title" and "styleId" pass through,
                // and the title may be replaced by a dynamic category name.
                case "sn.branded.lobby":
                case "sn.homegames": {
                    String categoryId;
                    if ("sn.homegames".equals(tag)) {
                        categoryId = "poker-homegames_all";
                    } else {
                        categoryId = MfJson.getString(params, "category_id");
                    }
                    if (categoryId != null) {
                        String categoryName = MfJson.getString(params, "title");
                        String styleId = MfJson.getString(params, "styleId");
                        if (FeatureFlag.DYNAMIC_POKER_CATEGORY_NAMES.on()) {
                            // The lookup key drops the first six characters of the id and trims
                            // the rest, e.g. "poker-homegames_all" gives "homegames_all"; a found
                            // category with a non-empty name overrides "title".
                            String categoryKey = categoryId.substring(6).trim();
                            PokerCategoryNames.Category category =
                                    (PokerCategoryNames.Category) PokerCategoryNames.getCategories().get(categoryKey);
                            if (category != null && StringUtils.isNotEmpty(category.getName())) {
                                categoryName = category.getName();
                            }
                        }
                        Navigator2.present(PokerCategoryFragment.newInstance(categoryId, categoryName, styleId), screen, mode,
                                fragmentToUse, params);
                    }
                    break;
                }
                // Embedded builds skip this; others post a presentation request notification with
                // the origin instead of presenting a fragment here.
                case "sn.twitch":
                    if (DeviceInfo.isEmbedded()) {
                        break;
                    }
                    Notifications.notifyPresentationRequest(Notifications.PresentationActions.OPEN_TWITCH, null,
                            fragmentToUse);
                    break;
                case "sn.one-time-pin":
                    presentRamFragment(new MfWebRamFragment().initOneTimePin(), mode, fragmentToUse);
                    break;
                // Shows the full-screen update request when the "update-app" popup config has a
                // URI.
                case "sn.update": {
                    String updateURL = resolveUriParam("update-app");
                    if (updateURL != null && StringUtils.isNotEmpty(updateURL)) {
                        FragmentNavigator.presentFullScreen(UpdateRequestFragment.newInstance(updateURL, screen.getLabel(), tag),
                                Navigator.AnimationType.FADE_IN_OUT, null);
                        break;
                    }
                    // No URI configured: the update-popup app state is finished instead of showing
                    // anything.
                    MfAppStateContext.getInstance().finishState(MfAppStateUpdatePopup.class);
                    break;
                }
                // Help and rules pages. On embedded builds click-to-launch is tried first, but
                // among these tags it maps only "sn.responsiblegaming", so the others always fall
                // through to the in-app help page.
                case "sn.game-help":
                case "sn.faq":
                case "sn.security-account-balances":
                case "sn.responsiblegaming":
                case "sn.exchange-rules":
                case "sn.cookiepolicy":
                case "sn.player-guide":
                case "sn.privacypolicy":
                case "sn.casinorules":
                case "sn.poker-rules":
                case "sn.eula-info":
                case "sn.poker-commission":
                case "sn.sportsrules":
                    if (DeviceInfo.isEmbedded() && performClickToLaunch(tag)) {
                        break;
                    }
                    Navigator2.presentHelpPage(screen, fragmentToUse);
                    break;
                // The restrict-time RAM page receives the screen label in its init.
                case "sn.restrict-time-between-logins":
                    presentRamFragment(new MfWebRamFragment().initRestrictTimeBetweenLogins(screen.getLabel()), mode,
                            fragmentToUse);
                    break;
                case "sn.change.exclusion_se24h":
                    presentRamFragment(new MfWebRamFragment().initSelfExclude24Hours(), mode, fragmentToUse);
                    break;
                // The wizard cases differ only in the layout name given to
                // SearchWizardMainFragment, here "pkr-wizard".
                case "sn.wizard": {
                    Navigator2.present(SearchWizardMainFragment.newInstance("pkr-wizard"), screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.starsrewards.game": {
                    Navigator2.present(LoyaltyGameFragment.newInstance(), screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.starsrewards.info": {
                    Navigator2.present(new MfWebStarsRewardsInfoFragment().init(), screen, mode, fragmentToUse, params);
                    break;
                }
                // Both limit tags open the same accumulated buy-in RAM page.
                case "sn.seven-day-accu-buyin-limit":
                case "sn.accumulated-buyin-limit":
                    presentRamFragment(new MfWebRamFragment().initAccumulatedBuyInLimits(), mode, fragmentToUse);
                    break;
                // Goes through presentIfNotNull instead of presentRamFragment, so the lobby
                // service is not consulted and no title is filled in from the fragment.
                case "sn.occupation":
                    presentIfNotNull(new MfWebRamFragment().initRamMode(WebComponentsEnums.WebRamMode.OCCUPATION), screen,
                            mode, fragmentToUse);
                    break;
                case "sn.restrict-number-of-logins":
                    presentRamFragment(new MfWebRamFragment().initRestrictNumberOfLogins(), mode, fragmentToUse);
                    break;
                // Passes "category_id" to the filter fragment without checking that it is present.
                case "sn.branded.filter": {
                    Navigator2.present(PokerFilterFragment.newInstance(MfJson.getString(params, "category_id")), screen, mode,
                            fragmentToUse, params);
                    break;
                }
                // Embedded builds skip this; otherwise the native token flow builds a fragment and
                // its callback presents it from the captured origin, ignoring null.
                case "sn.rsatoken-action": {
                    if (DeviceInfo.isEmbedded()) {
                        break;
                    }
                    Fragment rsaOrigin = fragmentToUse;
                    // A final copy of the origin for the lambda, since fragmentToUse is reassigned
                    // elsewhere in this method.
                    R2dFlowLauncher.nativeRsaToken(rsaTokenFragment -> presentRsaTokenFragment(screen, mode, rsaOrigin,
                            (Fragment) rsaTokenFragment));
                    break;
                }
                // Needs the "biometric-enrollment" popup URI; without it nothing is shown and no
                // delegate is set. The dialog type 104 given to the popup is the only type
                // handleTouchIdEnrollEvent acts on.
                case "sn.fingerprint.enrollment": {
                    String enrollmentUrl = resolveUriParam("biometric-enrollment");
                    if (enrollmentUrl != null) {
                        Navigator2.present(WebScreenPopupFragment.newInstance(enrollmentUrl, screen.getLabel(),
                                "sn.fingerprint.enrollment", 104, false), screen,
                                MfScreenNames.MfPresentationMode.DIALOG, fragmentToUse, params);
                        // Assigned after presenting; it replaces any earlier fingerprint delegate
                        // and is released through destroyDialogService when the enrollment is
                        // canceled, closed or completed.
                        dialogServiceDelegate = new MfDialogServiceDelegate() {
                            @Override
                            public void onDialogEvent(int eventType, String event) {
                                handleTouchIdEnrollEvent(eventType, event);
                            }
                        };
                    }
                    break;
                }
                case "sn.activity.summary.report":
                    presentRamFragment(new MfWebRamFragment().initRamMode(
                            WebComponentsEnums.WebRamMode.ACTIVITY_SUMMARY_REPORT), mode, fragmentToUse);
                    break;
                // Embedded builds skip this; with the native address flag on, the native flow
                // builds the fragment and presents it ADAPT from the captured origin, else the RAM
                // address page is used.
                case "sn.change.address":
                    if (DeviceInfo.isEmbedded()) {
                        break;
                    }
                    if (FeatureFlag.NATIVE_CHANGE_ADDRESS.on()) {
                        Fragment addressOrigin = fragmentToUse;
                        R2dFlowLauncher.changeAddress(addressFragment -> presentChangeAddressFragment(screen,
                                addressOrigin, (Fragment) addressFragment));
                        break;
                    }
                    presentRamFragment(new MfWebRamFragment().initAccountDetailsAddress(), mode, fragmentToUse);
                    break;
                // Needs "params" as the ticket payload; without it nothing is shown.
                case "sn.tournament.ticket.detail": {
                    String ticketParams = MfJson.getString(params, "params");
                    if (ticketParams != null) {
                        // True for DIALOG or WIDE_DIALOG, or for PUSHED from an origin that sits
                        // inside a dialog; && binds tighter than ||, so the origin checks apply
                        // only to PUSHED, and PUSHED with a null origin gives false.
                        Navigator2.present(TournamentTicketDetailFragment.newInstance(ticketParams,
                                mode == MfScreenNames.MfPresentationMode.DIALOG
                                || mode == MfScreenNames.MfPresentationMode.WIDE_DIALOG
                                || mode == MfScreenNames.MfPresentationMode.PUSHED && fragmentToUse != null
                                && FragmentNavigator.isInDialog(fragmentToUse)), screen, mode, fragmentToUse, params);
                    }
                    break;
                }
                // The "params" element becomes a HashMap and then a JSONObject for the
                // self-exclusion bundle; without "params" nothing is presented.
                case "sn.block-self-exclusion-login": {
                    HashMap values = getParamsMap();
                    if (values != null) {
                        showRamScreenWithBundle(screen, fragmentToUse, mode,
                                WebRamFragment.getBlockSelfExclusionLoginBundle(new JSONObject(values)));
                    }
                    break;
                }
                // Uses originFragment rather than fragmentToUse, so the sheet attaches to the
                // origin's child fragment manager even when autoCloseParent has cleared
                // fragmentToUse; with no origin nothing opens.
                case "sn.floating-navigator-more-screen":
                    if (originFragment != null) {
                        new MorePokerSettingsBottomSheetDialog()
                                .show(originFragment.getChildFragmentManager(), "MorePokerSettingsBottomSheetDialog");
                    }
                    break;
                case "sn.avatar-main-screen": {
                    Navigator2.present(AvatarMainFragment.newInstance(), screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.restrict-playing-time-limit":
                    presentRamFragment(new MfWebRamFragment().initRestrictPlayingTimeLimit(), mode, fragmentToUse);
                    break;
                case "sn.starsrewards.details": {
                    Navigator2.present(LoyaltyDetailsFragment.newInstance(), screen, mode, fragmentToUse, params);
                    break;
                }
                // The races terms prompt handles its own presentation from params, the screen and
                // the origin.
                case "sn.prompt-races-terms":
                    new RacesTermsPrompt().show(params, screen, fragmentToUse);
                    break;
                // The mode goes through resolveScreenMode, which looks at the origin type and at
                // tablet layout.
                case "sn.starsrewards.optin": {
                    Navigator2.present(new MfWebStarsRewardsOptInFragment().init(), screen,
                            resolveScreenMode(fragmentToUse, mode), fragmentToUse, params);
                    break;
                }
                case "sn.exchange.loss.limits":
                    presentRamFragment(new MfWebRamFragment().initRamMode(
                            WebComponentsEnums.WebRamMode.EXCHANGE_LOSS_LIMITS), mode, fragmentToUse);
                    break;
                // Same shape as transaction history: embedded builds call click-to-launch and
                // stop, the new cashier is used when its flag is on, else the older cashier's
                // currencies page.
                case "sn.manage-currencies": {
                    if (DeviceInfo.isEmbedded()) {
                        performClickToLaunch(tag);
                        break;
                    }
                    if (FeatureFlag.SW_MANAGE_CURRENCY.on()) {
                        presentCashier(WebComponentsEnums.WebCashierMode.MANAGE_CURRENCIES, params, fragmentToUse, null);
                        break;
                    }
                    Navigator2.presentAdaptive(new MfWebCashier2Fragment().initManageCurrencies(), screen, true,
                            fragmentToUse, params);
                    break;
                }
                // Embedded builds log a skip warning and show nothing.
                case "sn.deposit-postlogin": {
                    if (DeviceInfo.isEmbedded()) {
                        logger.warn(this, () -> appModeSkipMessage(screen));
                        break;
                    }
                    // During a migration the popup is also skipped when the "skipDepositPostLogin"
                    // feature flag is true; otherwise it appears as a DIALOG whatever mode was
                    // requested.
                    if (MfRAMService.getInstance().isMigrationActive()
                            && FeatureFlags.getBoolean("skipDepositPostLogin", false)) {
                        logger.warn(this, () -> migrationSkipMessage(screen));
                        break;
                    }
                    Navigator2.present(MfPostLoginPopupFragment.newInstance(), screen,
                            MfScreenNames.MfPresentationMode.DIALOG, fragmentToUse, params);
                    break;
                }
                case "sn.playing.history":
                    presentRamFragment(new MfWebRamFragment().initAccountPlayingHistory(), mode, fragmentToUse);
                    break;
                case "sn.cross.operator.deposit.limits":
                    presentRamScreen(mode, fragmentToUse);
                    break;
                // Presents the lobby-configured "panic-info" popup with "caller_id" (default -1)
                // and "ngData"; unless that config holds both a URI and a screen tag, nothing
                // appears.
                case "sn.prompt-panic-info": {
                    JsonObject ngData = MfJson.getObject(params, "ngData");
                    presentPopupWithoutBundle(screen, fragmentToUse, mode, "panic-info",
                            MfJson.getInt(params, "caller_id", -1), ngData);
                    break;
                }
                case "sn.wizard-cash-games": {
                    Navigator2.present(SearchWizardMainFragment.newInstance("pkr-wizard-cash-games"), screen, mode,
                            fragmentToUse, params);
                    break;
                }
                // Skipped in standalone builds. Only one adapter is shown at a time: the tag
                // returned by the last present is kept, and while a fragment with that tag is
                // still showing, new requests are dropped.
                case "sn.idp-adapter": {
                    if (DeviceInfo.isStandalone()) {
                        break;
                    }
                    String lastFragmentTag = IDPAdapterFragment.getLastFragmentTag();
                    if (lastFragmentTag != null && FragmentNavigator.isShowing(lastFragmentTag)) {
                        break;
                    }
                    Boolean visible = MfJson.getBoolean(params, "visible", false);
                    // The tag returned by present becomes the new last tag for the next request;
                    // "request" defaults to 0 and "visible" to false.
                    IDPAdapterFragment.setLastFragmentTag(Navigator2.present(IDPAdapterFragment.newInstance(
                            MfJson.getString(params, "uri"), MfJson.getString(params, "api"),
                            Long.valueOf(MfJson.getLong(params, "request", 0L)), visible),
                            screen, mode, fragmentToUse, params));
                    break;
                }
                // Both tags leave the choice of RAM fragment to the lobby service.
                case "sn.total-net-deposits":
                case "sn.migration":
                    presentRamScreen(mode, fragmentToUse);
                    break;
                case "sn.casino.history":
                    presentRamFragment(new MfWebRamFragment().initAccountCasinoGameHistory(), mode, fragmentToUse);
                    break;
                case "sn.change.casino.limits":
                    presentRamFragment(new MfWebRamFragment().initRestrictCasinoLimit(), mode, fragmentToUse);
                    break;
                case "sn.restrict-loss-limit":
                    presentRamFragment(new MfWebRamFragment().initRestrictLossLimit(), mode, fragmentToUse);
                    break;
                case "sn.change.mcp":
                    presentRamFragment(new MfWebRamFragment().initSettingsMultiCurrency(), mode, fragmentToUse);
                    break;
                // Tournament buy-in opens through Navigator2 without screen, mode or origin.
                case "sn.buyin-tourn":
                    Navigator2.showTournamentBuyIn();
                    break;
                // Uses the same help page path as the rules pages, without the embedded
                // click-to-launch attempt.
                case "sn.about":
                    Navigator2.presentHelpPage(screen, fragmentToUse);
                    break;
                // Presents the single lobby instance; when "detail" holds a "pageId", that page is
                // selected before presenting.
                case "sn.lobby": {
                    MfLobbyMainFragment lobbyMainFragment = MfLobbyMainFragment.getInstance();
                    JsonObject detail = MfJson.getObject(params, "detail");
                    if (detail.has("pageId")) {
                        lobbyMainFragment.selectLobbyPage(detail.get("pageId").getAsString());
                    }
                    Navigator2.presentAdaptive(lobbyMainFragment, screen, false, fragmentToUse, params);
                    break;
                }
                // Login goes through the home flow navigator; params, mode and origin are not
                // used.
                case "sn.login":
                    HomeFlowNavigator.showLogin();
                    break;
                // Only accounts with poker get the poker lobby page; for others the action does
                // nothing.
                case "sn.poker":
                    if (MfRAMService.getInstance().isWithPoker()) {
                        Navigator2.openLobbyPage(tag);
                    }
                    break;
                // With banners enabled the vegas lobby is presented as an overlay; otherwise the
                // lobby page for this tag is opened.
                case "sn.vegas":
                    if (BannerPolicy.isEnabled()) {
                        Navigator2.presentOverlay(CasinoLobbyFragment.getInstance("sn.vegas"), screen, fragmentToUse, params);
                        break;
                    }
                    Navigator2.openLobbyPage(tag);
                    break;
                // The identity choice screen is presented with the requested mode.
                case "sn.login.switch.user": {
                    Navigator2.present(IdentityChoiceFragment.newInstance(), screen, mode, fragmentToUse, params);
                    break;
                }
                // Refused with a message while a portrait-only game runs; otherwise, as in the
                // prizes case, a tablet with the tournament details wrapper on top presents from
                // that wrapper with a fade.
                case "sn.tournament.info": {
                    if (GamesController.INSTANCE.getOrientation() == FragmentDelegate.ScreenOrientation.PORTRAIT) {
                        Toaster.showMessage("You can't play a portrait only game with other games.", fragmentToUse, true);
                        break;
                    }
                    Navigator.AnimationType animationType = Navigator.AnimationType.DEFAULT;
                    Fragment currentFragment = FragmentNavigator.getTopFragment();
                    if (DeviceScreenInfo.isTablet() && currentFragment instanceof TournamentDetailsWrapperFragment) {
                        animationType = Navigator.AnimationType.FADE_IN_OUT;
                        fragmentToUse = currentFragment;
                    }
                    Navigator2.presentWithAnimation(PokerTournamentDetailsFragment.newInstance("pkr-tournament-info", tag),
                            screen, mode, fragmentToUse, params, animationType);
                    break;
                }
                case "sn.playing.balance.limit":
                    presentRamScreen(mode, fragmentToUse);
                    break;
                // Opens the footer link for "mc_eula" with "uri", or with "" when "uri" is empty.
                case "sn.eula-complaints": {
                    String uri = MfJson.getString(params, "uri");
                    String link = !StringUtils.isNotEmpty(uri) ? "" : uri;
                    NativeLegalFooterUtils.INSTANCE.openLink("mc_eula", link);
                    break;
                }
                // Embedded builds skip this; the native landing page is used when its native flag
                // is on, else the RAM token page.
                case "sn.rsa-security-token":
                    if (DeviceInfo.isEmbedded()) {
                        break;
                    }
                    if (FeatureFlags.isEnabled("native_rsa")) {
                        Navigator2.present(NativeRSATokenLandingFragment.newInstance(), screen, mode, fragmentToUse, params);
                        break;
                    }
                    presentRamFragment(new MfWebRamFragment().initRsaSecurityToken(), mode, fragmentToUse);
                    break;
                // Presented with a null origin whatever fragmentToUse is; the home games web case
                // below does the same.
                case "sn.social-casino": {
                    Navigator2.present(new WebCasinoLobbyFragment().initialize(), screen, mode, null, params);
                    break;
                }
                case "sn.tax-events":
                    presentRamFragment(new MfWebRamFragment().initTaxEvents(), mode, fragmentToUse);
                    break;
                case "sn.homegames-web": {
                    Navigator2.present(new HomeGamesWebFragment().initialize(), screen, mode, null, params);
                    break;
                }
                case "sn.login-history":
                    presentRamFragment(new MfWebRamFragment().initLoginHistory(), mode, fragmentToUse);
                    break;
                // Always a DIALOG, regardless of the requested mode.
                case "sn.sendlogs": {
                    Navigator2.present(MfSendLogsFragment.newInstance(), screen, MfScreenNames.MfPresentationMode.DIALOG,
                            fragmentToUse, params);
                    break;
                }
                // The "params" text goes to the fragment's init without checks.
                case "sn.ice": {
                    String iceParams = MfJson.getString(params, "params");
                    Navigator2.present(new MfWebIceFragment().init(iceParams), screen, mode, fragmentToUse, params);
                    break;
                }
                // Returns instead of breaking, with the same effect since nothing follows the
                // switch.
                case "sn.rmf": {
                    if (DeviceInfo.isEmbedded()) {
                        return;
                    }
                    UserInfo userInfo = MfRAMService.getInstance().getUserInfo();
                    // A user whose info reports real money as OK skips the form unless
                    // RMF_SHOW_IF_VERIFIED is on.
                    if (userInfo != null && userInfo.getIsRealMoneyOk()
                            && FeatureFlag.RMF_SHOW_IF_VERIFIED.off()) {
                        return;
                    }
                    String rmfParams = MfJson.getString(params, "params");
                    boolean isV2 = RealMoneyFormParams.instance.isValid(rmfParams);
                    AppConfig r2dConfig = AppConfig.instance;
                    boolean useFullScreen = r2dConfig.isRmfEnabled() && isV2;
                    // Tablets always get the big dialog style; phones get full screen only with an
                    // origin, RMF enabled and valid v2 params; otherwise "style" is left as it
                    // was.
                    if (DeviceScreenInfo.isTablet()) {
                        params.addProperty("style", "@platform-screen-big-dialog-no-navigation-bar");
                    } else if (fragmentToUse != null && useFullScreen) {
                        params.addProperty("style", "@platform-screen-full-screen");
                    }
                    // With RMF enabled the R2D helper builds the form flow from the raw params,
                    // and presentRmfAdapted shows its result ADAPT with no origin.
                    if (r2dConfig.isRmfEnabled()) {
                        R2DNavigatorHelper.present(fragmentToUse, null,
                                new R2DNavigatorHelper.R2DRequest(R2DFlow.RMF, rmfParams, null),
                                adapterResult -> presentRmfAdapted(screen, adapterResult));
                        break;
                    }
                    // Only a server-triggered form passes its params on to the web form; otherwise
                    // init receives null, and the web form is presented ADAPT.
                    String args = MfJson.getBoolean(params, "rmfServerTrigger", false) ? rmfParams : null;
                    Navigator2.present(new MfWebRMForm2Fragment().init(args), screen,
                            MfScreenNames.MfPresentationMode.ADAPT, fragmentToUse, params);
                    break;
                }
                // A wizard main screen on top is dismissed first. The results tag parses
                // "wizardQuery" into a WizardQuery; the search tag uses a fixed search layout id.
                case "sn.branded.lobby/search-mtt":
                case "sn.branded.lobby/wizard-results": {
                    Fragment currentFragment = FragmentNavigator.getTopFragment();
                    if (currentFragment instanceof SearchWizardMainFragment) {
                        FragmentNavigator.dismissWithAnimation(currentFragment, Navigator.AnimationType.SYMMETRIC);
                    }
                    Navigator2.present("sn.branded.lobby/wizard-results".equalsIgnoreCase(tag)
                            ? SearchWizardResultsFragment.newInstance((WizardQuery) MfJson.fromJson(
                            MfJson.getObject(params, "wizardQuery"), WizardQuery.class))
                            : SearchPokerTournamentsFragment.newInstance("2604669e5d1942d89e5acd65cd3c95e1.search-mtt"),
                            screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.tourn-money":
                    presentRamFragment(new MfWebRamFragment().initAccountTournamentMoney(), mode, fragmentToUse);
                    break;
                case "sn.reset.pass":
                    presentRamFragment(new MfWebRamFragment().initChangePassword(), mode, fragmentToUse);
                    break;
                // Each of the four tags maps to a popup type used to look up URI, screen tag and
                // close and dismiss options in the lobby's web popup config, e.g.
                // "sn.prompt-migrate-state" uses "uni_migrate".
                case "sn.prompt-confirm-state":
                case "sn.prompt-migrate-state":
                case "sn.prompt-unsupported-state":
                case "sn.prompt-multi-state": {
                    JsonObject ngData = MfJson.getObject(params, "ngData");
                    int callerId = MfJson.getInt(params, "caller_id", -1);
                    String switchBrandTo = MfJson.getString(params, "switch_brand_to");
                    String popupType;
                    switch (tag) {
                        case "sn.prompt-confirm-state":
                            popupType = "uni_confirm_state";
                            break;
                        case "sn.prompt-migrate-state":
                            popupType = "uni_migrate";
                            break;
                        case "sn.prompt-unsupported-state":
                            popupType = "uni_unsupported_state";
                            break;
                        case "sn.prompt-multi-state":
                            popupType = "uni_multi_state";
                            break;
                        default:
                            popupType = "";
                            break;
                    }
                    // Without "switch_brand_to" the popup gets no bundle, so license and brand
                    // stay null and the panic status is None.
                    if (switchBrandTo == null) {
                        presentPopupWithoutBundle(screen, fragmentToUse, mode, popupType, callerId, ngData);
                        break;
                    }
                    // The brand travels under "ng_brand", which presentWebScreenPopup reads back
                    // from the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("ng_brand", switchBrandTo);
                    presentWebScreenPopup(screen, fragmentToUse, mode, popupType, callerId, ngData, bundle);
                    break;
                }
                case "sn.enter.starscode":
                    presentRamFragment(new MfWebRamFragment().initSettingsStarCode(), mode, fragmentToUse);
                    break;
                // Uses the lobby's new-games URL when set; otherwise asks the CRM service, and
                // onNewGamesResult either presents the returned URL or finishes the web popup app
                // state.
                case "sn.newgames": {
                    String newGamesUrl = MfLobbyService.getInstance().getNewGamesUrl();
                    if (!StringUtils.isNotEmpty(newGamesUrl)) {
                        MfStarsCRM.getInstance().requestUrl("POKERSTARSCASINONGNEWGAMES", true,
                                (requestType, response, error) -> onNewGamesResult(screen, requestType, response, error));
                        break;
                    }
                    Navigator2.presentPopup(NewGamesFragment.newInstance(newGamesUrl, screen.getLabel()), screen, params);
                    break;
                }
                case "sn.connected.accounts":
                    presentRamFragment(new MfWebRamFragment().initConnectedAccounts(), mode, fragmentToUse);
                    break;
                case "sn.async-confirm-account-details":
                    presentRamFragment(new MfWebRamFragment().initConfirmAccountDetails(), mode, fragmentToUse);
                    break;
                case "sn.hand-playing-history":
                    presentRamFragment(new MfWebRamFragment().initAccountHandHistory(), mode, fragmentToUse);
                    break;
                // Embedded builds skip this; with the chat flag on, the chat delegate takes over.
                // Otherwise the live chat screen is picked by login state, written back into "d",
                // and shown only if the registry knows it.
                case "sn.contact.live-support": {
                    if (DeviceInfo.isEmbedded()) {
                        break;
                    }
                    if (FeatureFlag.SALESFORCE_CHAT.on()) {
                        showSalesforceChat(screen, fragmentToUse);
                        break;
                    }
                    String screenToUse;
                    if (MfRAMService.getInstance().isLoggedIn()) {
                        screenToUse = "sn.live_person_auth";
                    } else {
                        screenToUse = "sn.live_person";
                    }
                    // Rewriting "d" changes the shared params that the live chat delegate
                    // receives, so they name the screen actually shown rather than the contact
                    // tag.
                    params.addProperty("d", screenToUse);
                    Screen liveScreen = MfScreenNames.getInstance().getScreenDesc(screenToUse);
                    if (liveScreen != null) {
                        showLivePerson(liveScreen, fragmentToUse);
                    }
                    break;
                }
                // The settings lobby screen gets the optional "target" from params; setTarget
                // writes that key.
                case "sn.settings": {
                    String target = MfJson.getString(params, "target");
                    Navigator2.present(LobbyScreenFragment.newInstance(
                            "TXTCLI_Settings",
                            "settings",
                            true,
                            "sn.settings",
                            LobbyScreenFragment.DisplayFlag.NONE,
                            false,
                            target
                    ), screen, mode, fragmentToUse, params);
                    break;
                }
                // Shows a filter screen when a visible casino filter for the category lists at
                // least two positive page ids, else a category screen tagged "sn.all-games-" plus
                // the id; "off_tags" reaches only the category screen. Without "category_id"
                // nothing appears.
                case "sn.see-more-games": {
                    String categoryId = MfJson.getString(params, "category_id");
                    String categoryName = MfJson.getString(params, "title");
                    String offTags = MfJson.getString(params, "off_tags");
                    if (categoryId != null) {
                        Navigator2.present(hasVisibleCategoryItems(categoryId)
                                ? CasinoFilterFragment.newInstance(categoryId, categoryName)
                                : CasinoCategoryFragment.newInstance(categoryId, categoryName, false,
                                "sn.all-games-" + categoryId, CasinoGameTileDesign.DEFAULT, false, offTags),
                                screen, mode, fragmentToUse, params);
                    }
                    break;
                }
                // On tablets a PUSHED request becomes DIALOG through resolvePresentationMode; the
                // banner policy decides the fragment's third argument.
                case "sn.account":
                    Navigator2.present(LobbyScreenFragment.newInstance(
                            "TXTCLI_Account",
                            "account",
                            BannerPolicy.isEnabled(),
                            "sn.account",
                            LobbyScreenFragment.DisplayFlag.NONE), screen,
                            resolvePresentationMode(mode), fragmentToUse, params);
                    break;
                case "sn.change.tourney.buyin.limits":
                    presentRamFragment(new MfWebRamFragment().initRestrictPokerTournamentBuyIn(), mode, fragmentToUse);
                    break;
                case "sn.restrict-max-playing-time":
                    presentRamFragment(new MfWebRamFragment().initRestrictMaxPlayingTimeLimits(), mode, fragmentToUse);
                    break;
                case "sn.settings-betting-buttons": {
                    Navigator2.present(PokerBettingButtonsFragment.newInstance(), screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.verify-email":
                    presentRamFragment(new MfWebRamFragment().initEmailVerification(), mode, fragmentToUse);
                    break;
                // Add-on and rebuy use the tournament details fragment with their own layout names
                // and the default animation, without the tablet fade rule.
                case "sn.tournament.add-on": {
                    Navigator2.presentWithAnimation(PokerTournamentDetailsFragment.newInstance("pkr-tournament-add-on",
                            "sn.tournament.add-on"), screen, mode, fragmentToUse, params, Navigator.AnimationType.DEFAULT);
                    break;
                }
                // Same tablet rule as prizes: with the tournament details wrapper on top of a
                // tablet, blinds present from that wrapper with a fade.
                case "sn.tournament.blinds": {
                    Navigator.AnimationType animationType = Navigator.AnimationType.DEFAULT;
                    Fragment currentFragment = FragmentNavigator.getTopFragment();
                    if (DeviceScreenInfo.isTablet() && currentFragment instanceof TournamentDetailsWrapperFragment) {
                        animationType = Navigator.AnimationType.FADE_IN_OUT;
                        fragmentToUse = currentFragment;
                    }
                    Navigator2.presentWithAnimation(BlindStructureFragment.newInstance("pkr-tournament-blinds"), screen, mode,
                            fragmentToUse, params, animationType);
                    break;
                }
                // The bonus cases pass the package id as a BigInteger and always init the fragment
                // as PUSHED, while the presentation itself uses the requested mode.
                case "sn.sports.bonus.cash": {
                    Navigator2.present(new MfWebBonusesFragment().initImplEx(
                                    WebComponentsEnums.WebBonusesMode.SPORTS_BONUS_CASH,
                                    new BigInteger(String.valueOf(packageToShow)), MfScreenNames.MfPresentationMode.PUSHED),
                            screen, mode, fragmentToUse, params);
                    break;
                }
                // Reads URI, screen tag and both popup options from the "rg-fr-info" popup config;
                // nothing is shown unless both URI and tag are set, and the caller id is fixed at
                // -1.
                case "sn.responsible-gaming-message": {
                    String uri = resolveUriParam("rg-fr-info");
                    String screenTag = resolveSnParam("rg-fr-info");
                    boolean autoDismiss = isAutoDismissEnabled("rg-fr-info");
                    boolean showCloseBox = isCloseBoxVisible("rg-fr-info");
                    if (uri != null && screenTag != null) {
                        Navigator2.present(VoluntaryBanningPopupFragment.newInstance(uri, screen.getLabel(), screenTag, -1,
                                autoDismiss, showCloseBox), screen, mode, fragmentToUse, params);
                    }
                    break;
                }
                // Shown as a DIALOG only when the RAM service enables casino game details.
                case "sn.casino.game.card":
                    if (MfRAMService.getInstance().withCasinoDetailsInfo()) {
                        Navigator2.present(GamesDetailsFragment.newInstance(), screen,
                                MfScreenNames.MfPresentationMode.DIALOG, fragmentToUse, params);
                    }
                    break;
                // setupPowerPath returns at once while the POWER_PATH flag is off.
                case "sn.poker-powerpath":
                    setupPowerPath();
                    break;
                case "sn.net.deposit.limits":
                    presentRamFragment(new MfWebRamFragment().initNetDeposit(), mode, fragmentToUse);
                    break;
                // With the change_pin flag the native PIN screen starts at ONBOARDING; otherwise
                // the RAM PIN page.
                case "sn.change.starspin":
                    if (FeatureFlags.isEnabled("change_pin")) {
                        Navigator2.present(ChangePinFragment.Companion.newInstance(ChangePinFragment.Stage.ONBOARDING),
                                screen, mode, fragmentToUse, params);
                        break;
                    }
                    presentRamFragment(new MfWebRamFragment().initSettingsStarPin(), mode, fragmentToUse);
                    break;
                // The register button defaults to true here.
                case "sn.tournament.inplayvertical": {
                    boolean showRegisterButton = MfJson.getBoolean(params, "showRegisterButton", true);
                    Fragment currentFragment = FragmentNavigator.getTopFragment();
                    // Presents from the game root when it is showing and the tournament details
                    // wrapper is not on top; otherwise from the top fragment, so fragmentToUse is
                    // never the parent in this case.
                    Fragment parentFragment = MfGameRootFragment.isShowing()
                            && !(currentFragment instanceof TournamentDetailsWrapperFragment)
                            ? MfGameRootFragment.getInstance() : currentFragment;
                    // The fade is chosen from fragmentToUse, not from the top fragment as in the
                    // prizes and blinds cases; a tablet whose origin is the details wrapper gets
                    // FADE_IN_OUT.
                    Navigator.AnimationType animationType = DeviceScreenInfo.isTablet()
                            && fragmentToUse instanceof TournamentDetailsWrapperFragment
                            ? Navigator.AnimationType.FADE_IN_OUT : Navigator.AnimationType.DEFAULT;
                    Navigator2.presentWithAnimation(MfTournamentInPlayRootFragment.newInstance(showRegisterButton), screen,
                            mode, parentFragment, params, animationType);
                    break;
                }
                // Empty or missing "params" becomes "" before it reaches the verification page.
                case "sn.verify-account-complete": {
                    String verificationParams = MfJson.getString(params, "params");
                    String verification = !StringUtils.isNotEmpty(verificationParams) ? "" : verificationParams;
                    Navigator2.present(new MfWebRamFragment().initCompleteAccountVerification(verification), screen, mode,
                            fragmentToUse, params);
                    break;
                }
                case "sn.restrict-daily-login-time":
                    presentRamFragment(new MfWebRamFragment().initRestrictDailyLoginTime(), mode, fragmentToUse);
                    break;
                // The two session reminder tags init the same RAM page with different modes:
                // account settings here, restriction settings for the notification tag.
                case "sn.casino.session.reminder":
                    presentRamFragment(new MfWebRamFragment().initRestrictCasinoSessionReminder(
                            WebComponentsEnums.WebRamMode.CASINO_SESSION_REMINDER_SETTINGS_ACCOUNT), mode, fragmentToUse);
                    break;
                // Looks up game info by the "params" key. A resolver tag takes priority and
                // TagResolver turns it into a URL for onPokerGameInfoResolved; without one, a
                // valid "uri" opens as an overlay web popup.
                case "sn.poker-game-info": {
                    String gameInfoKey = MfJson.getString(params, "params");
                    JsonObject gameInfo = MfLobbyService.getInstance().getPokerGameInfo(gameInfoKey);
                    String resolverTag = MfJson.getString(gameInfo, "resolverTag");
                    String gameInfoUrl = MfJson.getString(gameInfo, "uri");
                    String gameInfoSn = MfJson.getString(gameInfo, "sn");
                    // A config without "sn" uses "sn.gai.dontsend" as the popup's screen tag; a
                    // given one passes through validateScreenName first.
                    String screenTag = StringUtils.isNotEmpty(gameInfoSn)
                            ? MfScreenNames.validateScreenName(gameInfoSn) : "sn.gai.dontsend";
                    if (!TextUtils.isEmpty(resolverTag)) {
                        TagResolver.getInstance().resolve(resolverTag, PYRWebTokenType.PYRT_None,
                                (requestType, response, error) -> onPokerGameInfoResolved(resolverTag, screen, requestType,
                                        response, error));
                        break;
                    }
                    if (URLUtil.isValidUrl(gameInfoUrl)) {
                        JsonObject ngData = MfJson.getObject(params, "ngData");
                        Navigator2.presentOverlay(WebScreenPopupFragment.newInstance(gameInfoUrl, screen.getLabel(),
                                screenTag, 0, ngData, null, null, null, true, true), screen, fragmentToUse, params);
                    }
                    break;
                }
                // The change and weak-password tags share presentChangePassword and differ only in
                // the weak-password flag.
                case "sn.change.pass":
                    presentChangePassword(false, screen, mode, fragmentToUse);
                    break;
                case "sn.sms-validation":
                    presentRamFragment(new MfWebRamFragment().initSmsValidation(), mode, fragmentToUse);
                    break;
                // There is no cached URL here: the CRM service is always asked, and a failure
                // finishes the web popup app state instead of showing anything.
                case "sn.whatsnew": {
                    MfStarsCRM.getInstance().requestUrl("POKERSTARSCASINONGWHATSNEW", true,
                            (requestType, response, error) -> onWhatsNewResult(screen, requestType, response, error));
                    break;
                }
                // Sharing needs no screen, mode or origin.
                case "sn.share-app":
                    AppSharer.share();
                    break;
                case "sn.leaderboards": {
                    String leaderBoardParams = MfJson.getString(params, "params");
                    Navigator2.present(new MfWebLeaderBoardsFragment().init(leaderBoardParams), screen, mode, fragmentToUse,
                            params);
                    break;
                }
                // The AVC page receives the screen label, like the restrict-time page.
                case "sn.avc-validation": {
                    Navigator2.present(new MfWebRamFragment().initValidateAvc(screen.getLabel()), screen, mode, fragmentToUse,
                            params);
                    break;
                }
                case "sn.restrict-spend":
                    presentRamFragment(new MfWebRamFragment().initRestrictSpend(), mode, fragmentToUse);
                    break;
                case "sn.change.email":
                    presentRamFragment(new MfWebRamFragment().initAccountDetailsEmail(), mode, fragmentToUse);
                    break;
                case "sn.change.phone":
                    presentRamFragment(new MfWebRamFragment().initAccountDetailsPhone(), mode, fragmentToUse);
                    break;
                case "sn.sports.freebets": {
                    // On a wide screen with no origin, "style" is first set to the wide dialog;
                    // with an origin the style is left alone.
                    applyWideScreenStyle(fragmentToUse);

                    Navigator2.present(new MfWebBonusesFragment().initImplEx(
                                    WebComponentsEnums.WebBonusesMode.SPORTS_FREE_BETS,
                                    new BigInteger(String.valueOf(packageToShow)), MfScreenNames.MfPresentationMode.PUSHED),
                            screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.release.bonus": {
                    applyWideScreenStyle(fragmentToUse);

                    Navigator2.present(new MfWebBonusesFragment().initImplEx(
                                    WebComponentsEnums.WebBonusesMode.RELEASE_BONUSES,
                                    new BigInteger(String.valueOf(packageToShow)), MfScreenNames.MfPresentationMode.PUSHED),
                            screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.verify-account-idscan":
                    PlatformApplication.getInstance().openIdScanVerification(false);
                    break;
                case "sn.tourn-playing-history":
                    presentRamFragment(new MfWebRamFragment().initAccountTournamentHistory(), mode, fragmentToUse);
                    break;
                case "sn.casino.session.reminder.notification":
                    presentRamFragment(new MfWebRamFragment().initRestrictCasinoSessionReminder(
                            WebComponentsEnums.WebRamMode.RESTRICT_CASINO_SESSION_REMINDER_SETTINGS), mode, fragmentToUse);
                    break;
                // Without the change_pin flag this action does nothing; unlike the change-PIN case
                // there is no RAM fallback.
                case "sn.pin-disable":
                    if (FeatureFlags.isEnabled("change_pin")) {
                        Navigator2.present(ChangePinFragment.Companion.newInstance(ChangePinFragment.Stage.CHANGE_PIN_STATE),
                                screen, mode, fragmentToUse, params);
                    }
                    break;
                // Embedded builds use click-to-launch "balances" and stop; then the new cashier
                // HOME opened on the balances tab when both flags are on; else the older cashier's
                // balances page.
                case "sn.balances": {
                    if (DeviceInfo.isEmbedded()) {
                        performClickToLaunch(tag);
                        break;
                    }
                    // A lobby screen origin is dropped while the game root is on top, so the
                    // cashier is presented with no origin.
                    if (fragmentToUse instanceof LobbyScreenFragment
                            && FragmentNavigator.getTopFragment() instanceof MfGameRootFragment) {
                        fragmentToUse = null;
                    }
                    if (FeatureFlag.SW_CASHIER.on() && FeatureFlag.SW_BALANCES.on()) {
                        presentCashier(WebComponentsEnums.WebCashierMode.HOME, params, fragmentToUse,
                                WebComponentsEnums.WebCashierMode.BALANCES.getScreenName());
                        break;
                    }
                    // Tablets pick the width by withNavBar: true gives "@wide-screen-dialog",
                    // false "@wide-screen-dialog-no-navigation-bar"; phones pass null.
                    String widthStyle = DeviceScreenInfo.isTablet()
                            ? withNavBar ? "@wide-screen-dialog" : "@wide-screen-dialog-no-navigation-bar" : null;
                    Navigator2.presentAdaptive(new MfWebCashier2Fragment().initBalancesEx(withNavBar, widthStyle),
                            screen, true, fragmentToUse, params);
                    break;
                }
                case "sn.session-summary-notification":
                    presentRamFragment(new MfWebRamFragment().initSessionSummaryNotificationSetting(), mode, fragmentToUse);
                    break;
                // Needs the "biometric-activation" popup URI; without it nothing happens. The
                // popup gets dialog type 103, the only type handleTouchIdActivationEvent acts on.
                case "sn.fingerprint.activation": {
                    String activationUrl = resolveUriParam("biometric-activation");
                    if (activationUrl != null) {
                        WebScreenPopupFragment activationFragment;
                        // Tablets use the longer constructor with a size scale; phones use the
                        // short form. Both are presented MODAL.
                        if (DeviceScreenInfo.isTablet()) {
                            NgSizeScale scale = new NgSizeScale(1.0F, 0.6F, 0.5F, 0.9F);
                            activationFragment = WebScreenPopupFragment.newInstance(activationUrl, screen.getLabel(),
                                    "sn.fingerprint.activation", 103, null, null, null, scale, false, true);
                        } else {
                            activationFragment = WebScreenPopupFragment.newInstance(activationUrl, screen.getLabel(),
                                    "sn.fingerprint.activation", 103, false);
                        }
                        Navigator2.present(activationFragment, screen, MfScreenNames.MfPresentationMode.MODAL, fragmentToUse,
                                params);
                        // The prompt-done preference is written as soon as the popup is presented,
                        // before the user answers it.
                        MfPreferences.getInstance().putBoolean("mfprefs_touchid_prompt_done", true);
                        // Routes this popup's dialog events to handleTouchIdActivationEvent,
                        // replacing any earlier delegate.
                        dialogServiceDelegate = new MfDialogServiceDelegate() {
                            @Override
                            public void onDialogEvent(int eventType, String event) {
                                handleTouchIdActivationEvent(eventType, event);
                            }
                        };
                    }
                    break;
                }
                case "sn.wizard-tournaments": {
                    Navigator2.present(SearchWizardMainFragment.newInstance("pkr-wizard-tournaments"), screen, mode,
                            fragmentToUse, params);
                    break;
                }
                // Same as the last step of the contact case, but with the screen from the action:
                // embedded builds skip, the chat delegate runs when flagged, else the live chat
                // delegate.
                case "sn.live_person":
                case "sn.live_person_auth":
                    if (DeviceInfo.isEmbedded()) {
                        break;
                    }
                    if (FeatureFlag.SALESFORCE_CHAT.on()) {
                        showSalesforceChat(screen, fragmentToUse);
                        break;
                    }
                    showLivePerson(screen, fragmentToUse);
                    break;
                // The close-account dialog appears with no animation; mode and params are not
                // used.
                case "sn.close_account":
                    FragmentNavigator.presentFrom(CloseAccountInfoDialog.newInstance(), fragmentToUse,
                            Navigator.AnimationType.NONE, null);
                    break;
                // The presentation mode is also handed to the fragment, together with the optional
                // "pageId".
                case "sn.promo.rewards": {
                    Navigator2.present(PromoRewardsFragment.newInstance(mode, MfJson.getString(params, "pageId")), screen,
                            mode, fragmentToUse, params);
                    break;
                }
                // Both privacy cases need the privacy delegate from the dependency provider;
                // without it nothing is shown.
                case "sn.privacy-banner": {
                    OneTrustDelegate oneTrustDelegate = Library.getDependencyProvider().getOneTrustDelegate();
                    if (oneTrustDelegate != null) {
                        Navigator2.present(oneTrustDelegate.privacyPopupFragment(), screen, mode, fragmentToUse, params);
                    }
                    break;
                }
                // Nothing is presented for this screen; only the delayed status request is
                // scheduled.
                case "sn.session-summary":
                    sessionStatusHandler.schedule(1000L, Authentication::requestSessionStatus);
                    break;
                case "sn.privacy-center": {
                    OneTrustDelegate oneTrustDelegate = Library.getDependencyProvider().getOneTrustDelegate();
                    if (oneTrustDelegate != null) {
                        Navigator2.present(oneTrustDelegate.privacyCenterFragment(), screen, mode, fragmentToUse, params);
                    }
                    break;
                }
                // The lobby bar is always presented as an overlay.
                case "sn.casino.lobbybar":
                    Navigator2.presentOverlay(CasinoLobbyBarFragment.newInstance(), screen, fragmentToUse, params);
                    break;
                // Embedded builds skip this; the restore-password fragment still passes through
                // presentRamFragment, so it gets the same title fill and lobby resolution.
                case "sn.forgot.pass":
                    if (DeviceInfo.isEmbedded()) {
                        break;
                    }
                    presentRamFragment(new MfWebRestorePasswordFragment().init(), mode, fragmentToUse);
                    break;
                // The "panicStatus" JSON text is parsed by Gson into PYRPanicSelfExcludeStatus and
                // stored as a Serializable; presentWebScreenPopup reads it back with BundleCompat.
                case "sn.prompt-panic-acknowledgement": {
                    JsonObject ngData = MfJson.getObject(params, "ngData");
                    String panicStatus = MfJson.getString(params, "panicStatus");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("panicStatus",
                            (PYRPanicSelfExcludeStatus) new Gson().fromJson(panicStatus, PYRPanicSelfExcludeStatus.class));
                    presentWebScreenPopup(screen, fragmentToUse, mode, "panic-acknowledgement",
                            MfJson.getInt(params, "caller_id", -1), ngData, bundle);
                    break;
                }
                // Same LobbyScreenFragment as the settings case, with "sports-settings" content,
                // an account title and the optional "target".
                case "sn.sports-settings": {
                    String target = MfJson.getString(params, "target");
                    Navigator2.present(LobbyScreenFragment.newInstance("TXTCLI_Account", "sports-settings", true,
                            "sn.settings", LobbyScreenFragment.DisplayFlag.NONE, false, target), screen, mode, fragmentToUse,
                            params);
                    break;
                }
                case "sn.change.timezone": {
                    Navigator2.present(new MfWebRamFragment().initSettingsTimeZone(), screen, mode, fragmentToUse, params);
                    break;
                }
                // Mini-game tickets use the bonuses fragment like the other bonus cases, without
                // the wide-screen style step.
                case "sn.instant.mgtickets": {
                    Navigator2.present(new MfWebBonusesFragment().initImplEx(
                                    WebComponentsEnums.WebBonusesMode.MINI_GAMES_TICKETS,
                                    new BigInteger(String.valueOf(packageToShow)), MfScreenNames.MfPresentationMode.PUSHED),
                            screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.tournament.rebuy": {
                    Navigator2.presentWithAnimation(PokerTournamentDetailsFragment.newInstance("pkr-tournament-rebuy",
                            "sn.tournament.rebuy"), screen, mode, fragmentToUse, params, Navigator.AnimationType.DEFAULT);
                    break;
                }
                // The free-spins prompt receives the whole params object and is shown as a popup.
                case "sn.prompt-fsb-play-or-not":
                    Navigator2.presentPopup(FreeSpinsPopupFragment.newInstance(params), screen, params);
                    break;
                case "sn.games-automation":
                    if (DeviceInfo.isEmbedded() && PlatformApplicationImpl.isInternalBuild()) {
                        break;
                    }
                    App.showToast("TODO: Add functionality for Games Automation", Toast.LENGTH_SHORT);
                    break;
                case "sn.account.history.statement":
                    presentRamFragment(new MfWebRamFragment().initAccountHistoryStatement(), mode, fragmentToUse);
                    break;
                // Shown as a DIALOG only while CONTROL_CENTER is on.
                case "sn.games.control.center":
                    if (FeatureFlag.CONTROL_CENTER.on()) {
                        Navigator2.present(GamesControlCenterFragment.newInstance(), screen,
                                MfScreenNames.MfPresentationMode.DIALOG, fragmentToUse, params);
                    }
                    break;
                // Embedded builds call click-to-launch, which has no mapping for this tag, and
                // stop; others get the older cashier's validation page.
                case "sn.bank-id-validation": {
                    if (DeviceInfo.isEmbedded()) {
                        performClickToLaunch(tag);
                        break;
                    }
                    Navigator2.presentAdaptive(new MfWebCashier2Fragment().initBankIdValidation(), screen, true, fragmentToUse,
                            params);
                    break;
                }
                case "sn.rg-history-audit":
                    presentRamFragment(new MfWebRamFragment().initResponsibleGamingHistoryAudit(), mode, fragmentToUse);
                    break;
                // An empty "uri" becomes "" for the web info page.
                case "sn.online-gaming-regulation": {
                    String uri = MfJson.getString(params, "uri");
                    Navigator2.presentWebInfo(screen, !StringUtils.isNotEmpty(uri) ? "" : uri);
                    break;
                }
                // Embedded builds try click-to-launch "helpCenter" first and fall back to the
                // in-app help center when it returns false.
                case "sn.help-center": {
                    if (DeviceInfo.isEmbedded() && performClickToLaunch(tag)) {
                        break;
                    }
                    Navigator2.present(new HelpCenterFragment().initialize(MfJson.getString(params, "params")), screen, mode,
                            fragmentToUse, params);
                    break;
                }
                case "sn.spend-budget-notification":
                    presentRamScreen(mode, fragmentToUse);
                    break;
                // The "params" text initializes the login limit page.
                case "sn.confirm-limits": {
                    String limitParams = MfJson.getString(params, "params");
                    presentRamFragment(new MfWebRamFragment().initLoginLimit(limitParams), mode, fragmentToUse);
                    break;
                }
                // Both club values default to null when absent.
                case "sn.join.club": {
                    Navigator2.present(JoinClubFragment.newInstance(MfJson.getStringOrDefault(params, "club_id", null),
                            MfJson.getStringOrDefault(params, "invite_code", null)), screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.cross-operator-inactive-status":
                    presentRamScreen(mode, fragmentToUse);
                    break;
                // Native sign-up starts an app-state flow rather than presenting a fragment.
                case "sn.native.signup": {
                    MfAppStateContext.getInstance().startNativeSignup();
                    break;
                }
                case "sn.casinoraces.leaderboard": {
                    // -1 stands for an absent "KEY_RACE_ID", and then nothing appears; the
                    // fragment's first argument is the fixed value 3.
                    long raceId = MfJson.getLong(params, "KEY_RACE_ID", -1L);
                    if (raceId != -1L) {
                        Navigator2.present(CasinoRacesFragment.newInstance(3, Long.valueOf(raceId)), screen, mode, fragmentToUse,
                                params);
                    }
                    break;
                }
                case "sn.change.language":
                    presentRamFragment(new MfWebRamFragment().initSettingsLanguage(), mode, fragmentToUse);
                    break;
                // Embedded builds use click-to-launch "cashier" and stop; the new cashier HOME is
                // used when SW_CASHIER is on. Otherwise the older cashier opens its home page or a
                // URL carried in "originalQuery".
                case "sn.cashier": {
                    if (DeviceInfo.isEmbedded()) {
                        performClickToLaunch(tag);
                        break;
                    }
                    if (FeatureFlag.SW_CASHIER.on()) {
                        presentCashier(WebComponentsEnums.WebCashierMode.HOME, params, fragmentToUse, null);
                        break;
                    }
                    String originalParams = MfJson.asStringOrDefault(params.get("originalQuery"), "");
                    String url;
                    // Only text starting with "url=" carries a URL, e.g. "url=abc" yields "abc";
                    // any other value opens the home page.
                    if (!TextUtils.isEmpty(originalParams) && originalParams.startsWith("url=")) {
                        url = originalParams.substring(4);
                        // For a URL request, the last resumed cashier is dismissed by its tag
                        // first.
                        final String lastResumedTag = WebCashier2FragmentImpl.lastResumedTag;
                        if (lastResumedTag != null) {
                            FragmentNavigator.dismissByTag(lastResumedTag, Navigator.AnimationType.SYMMETRIC, null);
                        }
                    } else {
                        url = null;
                    }
                    // Same tablet width rule as balances; phones pass null.
                    String widthStyle = null;
                    if (DeviceScreenInfo.isTablet()) {
                        widthStyle = withNavBar ? "@wide-screen-dialog" : "@wide-screen-dialog-no-navigation-bar";
                    }
                    Navigator2.presentAdaptive(TextUtils.isEmpty(url) ? new MfWebCashier2Fragment().initHomeEx(
                            withNavBar, widthStyle) : new MfWebCashier2Fragment().initUrlEx(
                            url, withNavBar, widthStyle), screen, true, fragmentToUse, params);
                    break;
                }
                // Click-to-launch maps this tag to "withdraw"; the new cashier CASHOUT is used
                // when SW_WITHDRAWAL is on, else the older cashout page with no width style.
                case "sn.cashout": {
                    if (DeviceInfo.isEmbedded()) {
                        performClickToLaunch(tag);
                        break;
                    }
                    if (FeatureFlag.SW_WITHDRAWAL.on()) {
                        presentCashier(WebComponentsEnums.WebCashierMode.CASHOUT, params, fragmentToUse, null);
                        break;
                    }
                    Navigator2.presentAdaptive(new MfWebCashier2Fragment().initCashoutEx(withNavBar, null), screen, true,
                            fragmentToUse, params);
                    break;
                }
                case "sn.tournament.tickets": {
                    // Requests the tickets, then leaves a listener waiting for the tickets event.
                    Lobby.requestTournamentTickets();
                    Fragment ticketsOrigin = fragmentToUse;
                    gameEventListener = new EndpointListener() {
                        @Override
                        public void onEventTournamentTickets(long value) {
                            // An empty store shows the no-tickets popup when its URL is set, else
                            // nothing; a non-empty store shows the tickets list. The listener
                            // destroys itself in both cases.
                            if (TournamentTicketStore.getTickets().isEmpty()) {
                                String noTicketScreenUrl = TournamentTicket.getNoTicketScreenUrl();
                                if (Assertions.isNotEmpty(noTicketScreenUrl)) {
                                    Navigator2.present(WebScreenPopupFragment.newInstance(noTicketScreenUrl, null,
                                                    "sn.prompt-no-tickets"), screen, MfScreenNames.MfPresentationMode.DIALOG,
                                            ticketsOrigin, ScreenActionHandler.this.params);
                                }
                            } else {
                                // "ignoreAutoPushedOnTablet" keeps the requested mode; otherwise
                                // tablets turn PUSHED into DIALOG.
                                MfScreenNames.MfPresentationMode ticketsMode = MfJson.getBoolean(
                                        ScreenActionHandler.this.params, "ignoreAutoPushedOnTablet", false)
                                        ? mode : resolvePresentationMode(mode);
                                Navigator2.present(TournamentTicketsFragment.newInstance(), screen, ticketsMode, ticketsOrigin,
                                        ScreenActionHandler.this.params);
                            }
                            destroy();
                        }
                    };
                    break;
                }
                // Same lobby-configured popup path as the panic info case, with type
                // "migrate-ruso".
                case "sn.prompt-migrate-ruso":
                    presentPopupWithoutBundle(screen, fragmentToUse, mode, "migrate-ruso",
                            MfJson.getInt(params, "caller_id", -1), MfJson.getObject(params, "ngData"));
                    break;
                // Casino search is presented ADAPT with no origin; only a debug line is logged
                // first.
                case "sn.games.search": {
                    logger.debug(this, LogModule.LOBBIES, () -> casinoSearchLogMessage());
                    Navigator2.present(new SearchCasinoGameFragment(), screen, MfScreenNames.MfPresentationMode.ADAPT, null,
                            params);
                    break;
                }
                // Embedded internal builds skip this; others overlay the environment switcher with
                // no animation.
                case "sn.env-switch":
                    if (DeviceInfo.isEmbedded() && PlatformApplicationImpl.isInternalBuild()) {
                        break;
                    }
                    FragmentNavigator.presentOverlay(new SwitchEnvironmentsFragment(), Navigator.AnimationType.NONE, null);
                    break;
                case "sn.restrict-volume-of-bets":
                    presentRamFragment(new MfWebRamFragment().initRestrictVolumeOfBets(), mode, fragmentToUse);
                    break;
                case "sn.change.exclusion":
                    presentRamFragment(new MfWebRamFragment().initSelfExclude(), mode, fragmentToUse);
                    break;
                case "sn.mpc-issued": {
                    Navigator2.present(new MfWebRamFragment().initChestNotification(), screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.native.signup.provinces": {
                    // The UNI_CLIENT flag picks the scope, ALL_CLUSTERS when on and ALL when off,
                    // and is passed to the fragment as well.
                    boolean uniClient = FeatureFlag.UNI_CLIENT.on();
                    ProvinceChoice.Scope scope = uniClient ? ProvinceChoice.Scope.ALL_CLUSTERS : ProvinceChoice.Scope.ALL;
                    Navigator2.present(ProvinceChoiceFragment.Companion.newInstance(scope, uniClient, null), screen, mode,
                            fragmentToUse, params);
                    break;
                }
                // Marks the event shown, then asks the CRM service for a URL; registerCrmPostLogin
                // continues with a message request, and onCrmPostLogin shows the popup only while
                // no game root is showing.
                case "sn.stars-crm-post-login": {
                    MfStarsCRM crm = MfStarsCRM.getInstance();
                    crm.markShown("MOBILENGPOSTLOGIN");
                    MfStarsCRM.getInstance().requestUrlEx("MOBILENGPOSTLOGIN", false, null, true,
                            (requestType, response, error) -> registerCrmPostLogin(crm, "MOBILENGPOSTLOGIN", screen,
                                    requestType, response, error));
                    break;
                }
                case "sn.weak-password":
                    presentChangePassword(true, screen, mode, fragmentToUse);
                    break;
                case "sn.automaticwithdrawlimit":
                    presentRamFragment(new MfWebRamFragment().initAutomaticWithdrawLimit(), mode, fragmentToUse);
                    break;
                // With a web details license the RAM personal-details page is presented; other
                // licenses get the lobby screen as in the settings group.
                case "sn.menu-personal-details":
                    if (AppConfig.getCurrent() instanceof WebDetailsLicense) {
                        WebRamFragment personalDetailsFragment = new MfWebRamFragment().initRamMode(
                                WebComponentsEnums.WebRamMode.PERSONAL_DETAILS);
                        Object[] param = new Object[]{personalDetailsFragment};
                        if (Assertions.isNotNull(param)) {
                            Navigator2.present(personalDetailsFragment, screen, mode, fragmentToUse, params);
                        }
                        break;
                    }
                    presentLobbyScreen(screen, tag, fragmentToUse, mode);
                    break;
                case "sn.change.poker.table.limits":
                    presentRamFragment(new MfWebRamFragment().initRestrictPokerTableLimit(), mode, fragmentToUse);
                    break;
                // Same shape as poker game info without a resolver: the "params" key selects the
                // popup config, a valid "uri" opens as an overlay, and a config without "sn" uses
                // "sn.gai.dontsend".
                case "sn.web-info": {
                    String configKey = MfJson.getString(params, "params");
                    JsonObject screenConfig = MfLobbyService.getInstance().getWebPopup(configKey);
                    String webInfoUrl = MfJson.getString(screenConfig, "uri");
                    String webInfoSn = MfJson.getString(screenConfig, "sn");
                    String screenTag = StringUtils.isNotEmpty(webInfoSn)
                            ? MfScreenNames.validateScreenName(webInfoSn) : "sn.gai.dontsend";
                    if (URLUtil.isValidUrl(webInfoUrl)) {
                        JsonObject ngData = MfJson.getObject(params, "ngData");
                        Navigator2.presentOverlay(WebScreenPopupFragment.newInstance(webInfoUrl, screen.getLabel(), screenTag,
                                0, ngData, null, null, null, true, true), screen, fragmentToUse, params);
                    }
                    break;
                }
                // Embedded internal builds skip this; others get the lobby screen.
                case "sn.settings-business-events":
                    if (DeviceInfo.isEmbedded() && PlatformApplicationImpl.isInternalBuild()) {
                        break;
                    }
                    presentLobbyScreen(screen, tag, fragmentToUse, mode);
                    break;
                case "sn.unsupported-play-store-state":
                    // Fixed popup type, caller id -1 and no extra data.
                    presentPopupWithoutBundle(screen, fragmentToUse, mode, "play_store_unsupported_state", -1, null);
                    break;
                case "sn.poker-progressive": {
                    // Presented with a null origin regardless of fragmentToUse.
                    Navigator2.present(PokerProgressiveFragment.newInstance(), screen, mode, null, params);
                    break;
                }
                case "sn.change.deposit.limits":
                    presentRamFragment(new MfWebRamFragment().initRestrictDeposit(), mode, fragmentToUse);
                    break;
                case "sn.instant.bonus": {
                    applyWideScreenStyle(fragmentToUse);

                    Navigator2.present(new MfWebBonusesFragment().initImplEx(
                                    WebComponentsEnums.WebBonusesMode.INSTANT_BONUSES,
                                    new BigInteger(String.valueOf(packageToShow)), MfScreenNames.MfPresentationMode.PUSHED),
                            screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.instant.spins": {
                    Navigator2.present(new MfWebBonusesFragment().initImplEx(
                                    WebComponentsEnums.WebBonusesMode.FREE_SPINS_BONUSES,
                                    new BigInteger(String.valueOf(packageToShow)), MfScreenNames.MfPresentationMode.PUSHED),
                            screen, mode, fragmentToUse, params);
                    break;
                }
                case "sn.pending.funds":
                    presentRamFragment(new MfWebRamFragment().initPendingFunds(), mode, fragmentToUse);
                    break;
                case "sn.prompt-migrate-success": {
                    // The migration target's license id goes in the bundle under "ng_license"; no
                    // "ngData" is passed, unlike the EU case.
                    int callerId = MfJson.getInt(params, "caller_id", -1);
                    Bundle bundle = new Bundle();
                    bundle.putString("ng_license", MigrationTarget.INSTANCE.getLicenseId());
                    presentWebScreenPopup(screen, fragmentToUse, mode, "migrate-success", callerId, null, bundle);
                    break;
                }
                case "sn.casino.bonus.game": {
                    // Only the first game from the provider is shown; an empty list shows nothing.
                    MfCasinoBonusGameProvider provider = MfCasinoBonusGameProvider.INSTANCE;
                    if (!provider.getGames().isEmpty()) {
                        Navigator2.presentAdaptive(new MfCasinoBonusGameFragment().initImpl(
                                (MfCasinoBonusGame) provider.getGames().get(0)), screen, true, fragmentToUse, params);
                    }
                    break;
                }
                case "sn.caon_unsupported_province": {
                    // The bundle carries the Ontario license code as "ng_license".
                    Bundle bundle = new Bundle();
                    bundle.putString("ng_license", OntarioLicense.INSTANCE.getCode());
                    presentWebScreenPopup(screen, fragmentToUse, mode, "caon_unsupported_province",
                            MfJson.getInt(params, "caller_id", -1), MfJson.getObject(params, "ngData"), bundle);
                    break;
                }
                case "sn.change.sports.limits":
                    presentRamFragment(new MfWebRamFragment().initRestrictSportLimit(), mode, fragmentToUse);
                    break;
                case "sn.verify-account":
                    presentRamFragment(new MfWebRamFragment().initVerifyAccount(), mode, fragmentToUse);
                    break;
                case "sn.set-gaming-limits": {
                    // Builds a generic RAM bundle for a fixed path and presents it as a DIALOG
                    // with REGULAR priority, ignoring the requested mode; showGamingLimits
                    // triggers this case with a style already set.
                    WebRamFragment gamingLimitsFragment = new MfWebRamFragment();
                    gamingLimitsFragment.initRamScreen(MfWebRamFragment.getGenericSWBundle(
                            "/embedded/modal/notifications/es-gaming-limit", 0L, true, false, "sn.set-gaming-limits"));
                    Navigator2.presentFull(gamingLimitsFragment, screen, MfScreenNames.MfPresentationMode.DIALOG,
                            fragmentToUse, null, params, Navigator.AnimationType.DEFAULT, null,
                            Navigator.DialogPriority.REGULAR);
                    break;
                }
                case "sn.restrict-withdrawal-cancellation":
                    presentRamFragment(new MfWebRamFragment().initRestrictWithdrawalCancellation(), mode, fragmentToUse);
                    break;
                case "sn.prompt-migrate-source-app": {
                    // Same as the migrate-success case, with popup type "migrate-source-app".
                    int callerId = MfJson.getInt(params, "caller_id", -1);
                    Bundle bundle = new Bundle();
                    bundle.putString("ng_license", MigrationTarget.INSTANCE.getLicenseId());
                    presentWebScreenPopup(screen, fragmentToUse, mode, "migrate-source-app", callerId, null, bundle);
                    break;
                }
                case "sn.wizard-sit-n-go": {
                    Navigator2.present(SearchWizardMainFragment.newInstance("pkr-wizard-sit-n-go"), screen, mode,
                            fragmentToUse, params);
                    break;
                }
                case "sn.casino":
                    // Selects the casino lobby page, first dismissing a mini game that is on top.
                    selectLobbyPageAfterMiniGame(tag);
                    break;
                case "sn.login-security-settings":
                    presentRamFragment(new MfWebRamFragment().initLoginSecuritySettings(), mode, fragmentToUse);
                    break;
                case "sn.set-poker-playing-time-limit-settings": {
                    // The dialog type and settings flag are written into params before presenting,
                    // so presentRamFragmentWithPriority hands them to resolveWebFragment and the
                    // navigator together with the fragment built for the same type.
                    PYRWebClientDialogType type = PYRWebClientDialogType.PYRW_SetPokerPlayingTimeLimit;
                    params.addProperty("RamScreen_TYPE", Integer.valueOf(type.swigValue()));
                    params.addProperty("RamScreen_IS_SETTINGS_PRESENTATION_SCREEN", Boolean.TRUE);
                    presentRamFragment(new MfWebRamFragment().initGenericScreen(type.swigValue(), true), mode, fragmentToUse);
                    break;
                }
                case "sn.tournament.inplayhorizontal": {
                    // The register button defaults to false here; presents from the game root when
                    // it is showing, else from the top fragment, with the default animation.
                    boolean showRegisterButton = MfJson.getBoolean(params, "showRegisterButton", false);
                    Fragment parentFragment = MfGameRootFragment.isShowing() ? MfGameRootFragment.getInstance()
                            : FragmentNavigator.getTopFragment();
                    Navigator2.presentWithAnimation(MfTournamentInPlayRootFragment.newInstance(showRegisterButton), screen,
                            mode, parentFragment, params, Navigator.AnimationType.DEFAULT);
                    break;
                }
                case "sn.contact.support": {
                    String elementId = MfJson.getString(params, "params");
                    boolean resume = MfJson.getBoolean(params, "resumeLogoutOnClose", false);
                    WebContactSupportFragment contactSupportFragment = new MfWebContactSupportFragment().init(elementId,
                            resume);
                    // Non-PUSHED modes present directly; PUSHED goes through presentAdaptive with
                    // the tablet flag.
                    if (mode != MfScreenNames.MfPresentationMode.PUSHED) {
                        Navigator2.present(contactSupportFragment, screen, mode, fragmentToUse, params);
                        break;
                    }
                    Navigator2.presentAdaptive(contactSupportFragment, screen, DeviceScreenInfo.isTablet(), fragmentToUse,
                            params);
                    break;
                }
                case "sn.migrate-playstore":
                case "sn.migrate-to-poker": {
                    // Each tag reads the popup config named by the tag without its "sn." prefix;
                    // without a URI nothing is shown.
                    String updateURL = resolveUriParam("sn.migrate-playstore".equals(tag)
                            ? "migrate-playstore" : "migrate-to-poker");
                    if (updateURL != null && StringUtils.isNotEmpty(updateURL)) {
                        FragmentNavigator.presentFullScreen(UpdateRequestFragment.newInstance(updateURL, screen.getLabel(), tag),
                                Navigator.AnimationType.FADE_IN_OUT, null);
                    }
                    break;
                }
                case "sn.accept.eula": {
                    String eulaParams = MfJson.getString(params, "params");
                    // The EULA is presented with ELEVATED priority; the other RAM pages pass a
                    // null priority.
                    presentRamFragmentWithPriority(new MfWebRamFragment().initEula(eulaParams), mode, fragmentToUse,
                            Navigator.DialogPriority.ELEVATED);
                    break;
                }
                case "sn.mystars": {
                    // The Loyalty_Mobile_MyRewards flag picks the categorized layout; PUSHED
                    // becomes DIALOG on tablets.
                    Navigator2.present(LobbyScreenFragment.newInstance(
                                    "TXTCLI_My_Stars",
                                    FeatureFlags.getBoolean("Loyalty_Mobile_MyRewards", false)
                                            ? "mystars_categorized" : "mystarsV2",
                                    true,
                                    "sn.mystars",
                                    LobbyScreenFragment.DisplayFlag.NONE),
                            screen, resolvePresentationMode(mode), fragmentToUse, params);
                    break;
                }
                // Deposit tries its paths in order: click-to-launch "deposit" on embedded builds,
                // the R2D RMF flow when AppConfig asks for it, the new cashier DEPOSIT, a plain
                // overlay for tablet buy-in deposits, and finally the older cashier's deposit
                // page.
                case "sn.deposit": {
                    if (DeviceInfo.isEmbedded()) {
                        performClickToLaunch(tag);
                        break;
                    }
                    if (AppConfig.shouldShowRmfDialog(params)) {
                        R2DNavigatorHelper.present(fragmentToUse, null,
                                new R2DNavigatorHelper.R2DRequest(R2DFlow.Deposit, null, null),
                                adapterResult -> presentDepositAdapted(screen, adapterResult));
                        break;
                    }
                    if (FeatureFlag.SW_DEPOSIT.on()) {
                        presentCashier(WebComponentsEnums.WebCashierMode.DEPOSIT, params, fragmentToUse, null);
                        break;
                    }
                    if (MfJson.asBoolean(params.get("isFromTabletBuyInDeposit"), false)) {
                        FragmentNavigator.presentOverlay(new MfWebCashier2Fragment().initDepositEx(withNavBar, null),
                                Navigator.AnimationType.NONE, null);
                        break;
                    }
                    // With no origin, an action marked "IS_FROM_R2D" on a tablet presents from the
                    // main fragment; otherwise fragmentToUse is used, possibly null.
                    Fragment depositOrigin = fragmentToUse == null && params.has("IS_FROM_R2D")
                            && DeviceScreenInfo.isTablet() ? FragmentNavigator.getMainFragment() : fragmentToUse;
                    Navigator2.presentAdaptive(new MfWebCashier2Fragment().initDepositEx(withNavBar, null), screen, true,
                            depositOrigin, params);
                    break;
                }
                case "sn.prompt-migrate-eu": {
                    // The EU license code goes under "ng_license", with "ngData" and the caller id
                    // from params.
                    int callerId = MfJson.getInt(params, "caller_id", -1);
                    JsonObject ngData = MfJson.getObject(params, "ngData");
                    Bundle bundle = new Bundle();
                    bundle.putString("ng_license", EuLicense.INSTANCE.getCode());
                    presentWebScreenPopup(screen, fragmentToUse, mode, "migrate-eu", callerId, ngData, bundle);
                    break;
                }
                case "sn.restrict-playing-timelimit-extended":
                    presentRamFragment(new MfWebRamFragment().initRestrictPlayingTimeLimitExtended(), mode, fragmentToUse);
                    break;
                case "sn.prompt-justify-geo-location": {
                    // Without a "geo-location" popup URI nothing is shown; otherwise the geo
                    // justification screen fades in as an overlay.
                    String geoUrl = resolveUriParam("geo-location");
                    if (geoUrl != null && StringUtils.isNotEmpty(geoUrl)) {
                        FragmentNavigator.presentOverlay(GeoJustifyFragment.newInstance(geoUrl, screen.getLabel(), tag),
                                Navigator.AnimationType.FADE_IN_OUT, null);
                    }
                    break;
                }
                // Unlisted names are logged with their label and answered with the unavailable
                // message.
                default:
                    logger.warn(this, () -> unknownScreenMessage(screen));
                    showUnavailableMessage(fragmentToUse);
                    break;
            }
        }
    }

    public static void showGamingLimits(Fragment fragment) {
        JsonObject jsonParams = createScreenAction("sn.set-gaming-limits");
        setStyle(jsonParams, DeviceScreenInfo.isTablet() ? "@wide-screen-dialog" : "@platform-screen-full-screen");
        Navigator2.getInstance().handleAction(fragment, jsonParams);
    }

    /**
     * Maps six tags to click names for the embedded click-to-launch delegate, e.g. "sn.cashout" to
     * "withdraw"; any other tag, or a missing delegate, returns false without a click. Callers
     * that test the result fall back to the in-app screen on false; the others stop regardless.
     */
    private static boolean performClickToLaunch(final String tag) {
        MfEngineClickToLaunchDelegate clickToLaunchDelegate = Library.getConsumerDependencyProvider()
                .getClickToLaunchDelegate();
        boolean result = false;
        if (clickToLaunchDelegate != null) {
            switch (tag) {
                case "sn.responsiblegaming":
                    result = clickToLaunchDelegate.performClick("responsibleGaming");
                    break;

                case "sn.balances":
                    result = clickToLaunchDelegate.performClick("balances");
                    break;

                case "sn.help-center":
                    result = clickToLaunchDelegate.performClick("helpCenter");
                    break;

                case "sn.cashier":
                    result = clickToLaunchDelegate.performClick("cashier");
                    break;

                case "sn.cashout":
                    result = clickToLaunchDelegate.performClick("withdraw");
                    break;

                case "sn.deposit":
                    result = clickToLaunchDelegate.performClick("deposit");
                    break;

                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Embedded builds show nothing. The native change-password fragment is used when the
     * weak-password forced route applies or the RAM service offers native change password;
     * otherwise the RAM weak-password or account-password page. E.g. a weak warning with the
     * forced-route flag off and no native support gives the RAM weak-password page.
     */
    private void presentChangePassword(boolean warningWeakPassword, final Screen screen, MfScreenNames.MfPresentationMode mode, Fragment originFragment) {
        if (DeviceInfo.isEmbedded()) {
            return;
        }
        boolean isWeakPassword = warningWeakPassword;
        boolean weakPasswordForcedRoute = isWeakPassword
                && FeatureFlag.WITH_WEAK_PASSWORD_FORCED_ROUTE.on();

        MfLogger.INSTANCE.info(
                this,
                LogModule.GENERAL,
                () -> weakPasswordLogMessage(isWeakPassword, weakPasswordForcedRoute)
        );

        if (!weakPasswordForcedRoute && !MfRAMService.getInstance().withNativeChangePassword()) {
            presentRamFragment(warningWeakPassword ? new MfWebRamFragment().initWeakPassword()
                    : new MfWebRamFragment().initAccountDetailsPassword(), mode, originFragment);
        } else {
            Navigator2.present(ChangePasswordFragment.newInstance(warningWeakPassword), screen, mode, originFragment, params);
        }
    }

    /**
     * Writes the "login" flag the constructor reads; true adds requirement 1 to the resolved
     * screen.
     */
    public static void setLogin(JsonObject jsonParams, boolean login) {
        jsonParams.addProperty("login", Boolean.valueOf(login));
    }

    /**
     * Nothing happens unless the chest page is enabled. From loyalty details the list is forced to
     * PUSHED; from the loyalty game that fragment is removed and the list has no origin; other
     * origins keep the given mode.
     */
    private void presentRewardsChestList(Screen screen, Fragment originFragment,
                                         MfScreenNames.MfPresentationMode presentationMode) {
        if (MfRAMService.getInstance().isChestPageEnabled()) {
            if (originFragment instanceof LoyaltyDetailsFragment) {
                presentationMode = MfScreenNames.MfPresentationMode.PUSHED;
            } else if (originFragment instanceof LoyaltyGameFragment) {
                FragmentNavigator.remove(originFragment);
                originFragment = null;
            }

            Navigator2.present(new MfWebStarsRewardsChestListFragment().init(),
                    screen, presentationMode, originFragment, params);
        }
    }

    /**
     * A null object or an empty style leaves params untouched, so an existing "style" survives.
     */
    public static void setStyle(JsonObject jsonParams, String style) {
        if (Assertions.isNotNull(jsonParams) && StringUtils.isNotEmpty(style)) {
            jsonParams.addProperty("style", style);
        }
    }

    /**
     * Only the six cashier-type tags consult the RAM service; every other tag returns false.
     */
    private boolean requiresEmailVerification(String tagName) {
        boolean requiresEmailVerification = false;
        switch (tagName) {
            case "sn.transaction-history":
            case "sn.manage-currencies":
            case "sn.balances":
            case "sn.cashier":
            case "sn.cashout":
            case "sn.deposit":
                requiresEmailVerification = MfRAMService.getInstance().showEmailVerificationBeforeCashier();
                break;
            default:
                break;
        }
        return requiresEmailVerification;
    }

    /**
     * Sets the "target" key read by the settings and sports-settings cases.
     */
    public static void setTarget(JsonObject jsonParams, String target) {
        jsonParams.addProperty("target", target);
    }

    /**
     * Presents only a non-null fragment, without the title fill or lobby resolution of
     * presentRamFragment.
     */
    private void presentIfNotNull(Fragment fragment, Screen screen,
                                  MfScreenNames.MfPresentationMode presentationMode,
                                  Fragment originFragment) {
        if (Assertions.isNotNull(fragment)) {
            Navigator2.present(fragment, screen, presentationMode, originFragment, params);
        }
    }

    /**
     * Writes the wide dialog style only on a wide screen with no origin, overwriting any "style"
     * already in params.
     */
    private void applyWideScreenStyle(Fragment originFragment) {
        if (DeviceScreenInfo.isWideScreen() && originFragment == null) {
            params.addProperty("style", "@wide-screen-dialog");
        }
    }

    /**
     * Shows the live chat fragment through the dependency provider's delegate; with no delegate
     * nothing happens.
     */
    private void showLivePerson(final Screen screen, final Fragment originFragment) {
        LivePersonDelegate livePersonDelegate = Library.getDependencyProvider().getLivePersonDelegate();
        if (livePersonDelegate != null) {
            livePersonDelegate.showLivePersonFragment(screen, originFragment, params);
        }
    }

    /**
     * PUSHED on a tablet becomes DIALOG; any other mode, and any mode on a phone, comes back
     * unchanged.
     */
    private MfScreenNames.MfPresentationMode resolvePresentationMode(MfScreenNames.MfPresentationMode presentationMode) {
        if (MfScreenNames.MfPresentationMode.PUSHED == presentationMode && DeviceScreenInfo.isTablet()) {
            presentationMode = MfScreenNames.MfPresentationMode.DIALOG;
        }
        return presentationMode;
    }

    /**
     * With banners enabled, the top fragment is closed unless it is the lobby itself, and the page
     * is then selected on the lobby singleton; only that single top fragment is closed. Without
     * banners Navigator2 opens the page.
     */
    private void selectLobbyPage(String pageId) {
        if (BannerPolicy.isEnabled()) {
            MfLobbyMainFragment lobbyMainFragment = MfLobbyMainFragment.getInstance();
            Fragment fragment = FragmentNavigator.getTopFragment();
            if (fragment != null && fragment != lobbyMainFragment) {
                FragmentNavigator.close(fragment);
            }
            lobbyMainFragment.selectLobbyPage(pageId);
        } else {
            Navigator2.openLobbyPage(pageId);
        }
    }

    /**
     * Shortcut for an action with PUSHED mode and no params.
     */
    public static JsonObject createScreenAction(String screenName) {
        return createScreenActionWithParams(screenName, null, MfScreenNames.MfPresentationMode.PUSHED);
    }

    /**
     * A mini game on top is dismissed first, and the page is selected from the dismiss callback
     * after a further 500 ms; otherwise selection happens at once.
     */
    private void selectLobbyPageAfterMiniGame(final String pageId) {
        final Fragment currentFragment = FragmentNavigator.getTopFragment();
        if (currentFragment instanceof MfWebMiniGameFragment) {
            FragmentNavigator.dismiss(currentFragment, Navigator.AnimationType.SYMMETRIC,
                    result -> postSelectLobbyPage(pageId, result));
        } else {
            selectLobbyPage(pageId);
        }
    }

    /**
     * Same as createScreenActionWithParams with no params; createAction below returns the same
     * result.
     */
    public static JsonObject createScreenActionWithMode(String screenName, MfScreenNames.MfPresentationMode mode) {
        return createScreenActionWithParams(screenName, null, mode);
    }

    public static JsonObject createAction(String screenName, MfScreenNames.MfPresentationMode mode) {
        return createScreenActionWithParams(screenName, null, mode);
    }

    /**
     * The payload becomes "params" only when non-empty.
     */
    public static JsonObject createActionWithPayload(String screenName, String payload, MfScreenNames.MfPresentationMode mode) {
        return createScreenActionWithParams(screenName, payload, mode);
    }

    /**
     * Shows the localized unavailable text on the given fragment, which may be null after
     * autoCloseParent.
     */
    private void showUnavailableMessage(Fragment currentFragment) {
        Toaster.showMessage(LocalizedStrings.get("TXTMOB_UnfortunatelyX_you_are_unable__ELL"), currentFragment, true);
    }

    /**
     * Empty screenParams adds no "params" key, e.g. "" leaves only "uuid", "d" and "mode".
     */
    public static JsonObject createScreenActionWithParams(String screenName, String screenParams,
                                                          MfScreenNames.MfPresentationMode mode) {
        JsonObject jsonParams = newScreenAction(screenName, mode);
        if (StringUtils.isNotEmpty(screenParams)) {
            jsonParams.addProperty("params", screenParams);
        }
        return jsonParams;
    }

    /**
     * Builds the RAM fragment straight from the bundle and presents it when init returns non-null,
     * without lobby resolution or title fill.
     */
    private void showRamScreenWithBundle(Screen screen, Fragment originFragment,
                                         MfScreenNames.MfPresentationMode mode, Bundle bundle) {
        WebRamFragment fragment = new MfWebRamFragment().initRamScreen(bundle);
        if (fragment != null) {
            Navigator2.present(fragment, screen, mode, originFragment, params);
        }
    }

    /**
     * Always sets "params" to the given element, unlike the string variant, which skips empty
     * text.
     */
    public static JsonObject createScreenActionWithJsonParams(String screenName, JsonElement screenParams,
                                                              MfScreenNames.MfPresentationMode mode) {
        JsonObject jsonParams = newScreenAction(screenName, mode);
        jsonParams.add("params", screenParams);
        return jsonParams;
    }

    /**
     * Dismisses the top fragment only when it is a resized web screen; the fingerprint event
     * handlers call it after releasing the delegate.
     */
    private void dismissResizedWebScreen() {
        Fragment fragment = FragmentNavigator.getTopFragment();
        if (fragment instanceof ResizedWebScreenFragment) {
            FragmentNavigator.dismiss(fragment, Navigator.AnimationType.SYMMETRIC, null);
        }
    }

    /**
     * Opens the chat activity through the dependency provider's chat delegate; with no delegate
     * nothing happens.
     */
    private void showSalesforceChat(final Screen screen, final Fragment originFragment) {
        SalesforceDelegate salesforceDelegate = Library.getDependencyProvider().getSalesforceDelegate();
        if (salesforceDelegate != null) {
            salesforceDelegate.showSalesforceActivity(screen, originFragment, params);
        }
    }

    /**
     * Each action built here carries "uuid" "action-sn-show", the screen name under "d" that the
     * constructor reads, and the mode's id under "mode", which showScreen maps back to a
     * presentation mode.
     */
    private static JsonObject newScreenAction(String screenName, MfScreenNames.MfPresentationMode mode) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("uuid", "action-sn-show");
        jsonParams.addProperty("d", screenName);
        jsonParams.addProperty("mode", mode.id);
        return jsonParams;
    }

    /**
     * Tablets with no origin get the cashier as an overlay without animation; otherwise it is
     * presented ADAPT from the origin with this handler's screen. Every call site passes the
     * params field, so the argument and the field are the same object.
     */
    private void presentCashier(WebComponentsEnums.WebCashierMode mode, JsonObject params, final Fragment originFragment, String tabElementId) {

        SwCashierFragment fragment = SwCashierFragment.Companion.newInstance(mode, tabElementId);
        if (DeviceScreenInfo.isTablet() && originFragment == null) {
            FragmentNavigator.presentOverlay(fragment, Navigator.AnimationType.NONE, null);
        } else {
            Navigator2.present(fragment, screenDescriptor, MfScreenNames.MfPresentationMode.ADAPT, originFragment, params);
        }
    }


    /**
     * Calls destroy on the held delegate and clears the static field; with nothing held a call
     * does nothing, so a second call after a release has no effect.
     */
    private void destroyDialogService() {
        MfDialogServiceDelegate delegate = dialogServiceDelegate;
        if (delegate != null) {
            delegate.destroy();
            dialogServiceDelegate = null;
        }
    }

    /**
     * Delegates with no bundle, so license and brand are null and the panic status is None.
     */
    private void presentPopupWithoutBundle(
            final Screen screen,
            Fragment originFragment,
            MfScreenNames.MfPresentationMode mode,
            String type,
            int callerId,
            JsonObject ngData
    ) {
        presentWebScreenPopup(screen, originFragment, mode, type, callerId, ngData, null);
    }

    /**
     * Looks up the popup's URI, screen tag, auto-dismiss and close-box options in the lobby's web
     * popup config for the given type; nothing is presented unless both URI and tag exist. The
     * optional bundle supplies license, brand and panic status.
     */
    private void presentWebScreenPopup(
            final Screen screen,
            Fragment originFragment,
            MfScreenNames.MfPresentationMode mode,
            String type,
            int callerId,
            JsonObject ngData,
            Bundle args
    ) {
        // None is used when no bundle is given; a bundle replaces it with whatever is stored under
        // "panicStatus".
        PYRPanicSelfExcludeStatus panicStatus = PYRPanicSelfExcludeStatus.PYRPSE_StatusNone;
        String uri = resolveUriParam(type);
        String screenTag = resolveSnParam(type);
        String license;
        String brand;

        if (args != null) {
            license = args.getString("ng_license");
            brand = args.getString("ng_brand");
            panicStatus = BundleCompat.getSerializable(args, "panicStatus", PYRPanicSelfExcludeStatus.class);
        } else {
            license = null;
            brand = null;
        }

        boolean autoDismiss = isAutoDismissEnabled(type);
        boolean showCloseBox = isCloseBoxVisible(type);
        if (uri != null && screenTag != null) {
            Navigator2.present(WebScreenPopupFragment.newInstance(uri, screen.getLabel(), screenTag, callerId, ngData,
                    license, brand, null, panicStatus, autoDismiss, showCloseBox), screen, mode, originFragment, params);
        }
    }

    /**
     * Returns null when "params" is absent; otherwise MfJson converts the element to a HashMap.
     * hashMapClass is set before the null check, so the first call fills it either way.
     */
    private HashMap getParamsMap() {
        JsonElement paramsElement = MfJson.getElement(this.params, "params");
        if (hashMapClass == null) {
            hashMapClass = new HashMap<>().getClass();
        }
        if (paramsElement == null) {
            return null;
        }
        return (HashMap) MfJson.fromJson(paramsElement, hashMapClass);
    }

    /**
     * A null fragment lets the lobby service choose the RAM page from the screen name alone.
     */
    private void presentRamScreen(MfScreenNames.MfPresentationMode presentationMode, Fragment originFragment) {
        presentRamFragment(null, presentationMode, originFragment);
    }

    /**
     * Passes a null dialog priority; only the EULA case supplies one.
     */
    private void presentRamFragment(WebRamFragment fragment, MfScreenNames.MfPresentationMode presentationMode, Fragment originFragment) {
        presentRamFragmentWithPriority(fragment, presentationMode, originFragment, null);
    }

    /**
     * A missing or empty "sn" in the popup config returns null, which presentWebScreenPopup treats
     * as not configured.
     */
    private String resolveSnParam(String type) {
        String screenTag = MfJson.getString(MfLobbyService.getInstance().getWebPopup(type), "sn");
        return !StringUtils.isNotEmpty(screenTag) ? null : screenTag;
    }

    /**
     * The lobby service receives the candidate fragment, the screen name and params and may return
     * that fragment, another one or null; null presents nothing. The descriptor used is this
     * handler's, the same object showScreen works with.
     */
    private void presentRamFragmentWithPriority(WebRamFragment fragment, MfScreenNames.MfPresentationMode presentationMode, Fragment originFragment, Navigator.DialogPriority priority) {
        // Without a given title, the RAM screen's own title is used
        String originalTitle = MfJson.getString(params, "title");
        if (fragment != null && !StringUtils.isNotEmpty(originalTitle) && fragment.getNavigationBarDelegate() != null) {
            params.addProperty("title", fragment.getNavigationBarDelegate().getTitleText());
        }

        // The title is written before this call, so the lobby service sees it in params.
        WebRamFragment resolved = MfLobbyService.getInstance().resolveWebFragment(fragment, screenDescriptor.getName(), params);

        if (resolved != null) {
            Navigator2.presentFull(resolved, screenDescriptor, presentationMode, originFragment, null, this.params, null, null, priority);
        }
    }

    /**
     * The config stores the negative flag "autoDismissDisabled"; a missing key counts as enabled.
     */
    private boolean isAutoDismissEnabled(String type) {
        return !MfJson.getBoolean(MfLobbyService.getInstance().getWebPopup(type), "autoDismissDisabled", false);
    }

    /**
     * From a lobby fragment, tablets turn PUSHED into DIALOG; a tablet with no origin gets
     * OVERLAY; otherwise the mode is unchanged. E.g. a tablet with a null origin and PUSHED gets
     * OVERLAY.
     */
    private MfScreenNames.MfPresentationMode resolveScreenMode(Fragment originFragment, MfScreenNames.MfPresentationMode mode) {
        if (originFragment instanceof AbstractLobbyFragment) {
            mode = resolvePresentationMode(mode);
        } else if (DeviceScreenInfo.isTablet() && originFragment == null) {
            mode = MfScreenNames.MfPresentationMode.OVERLAY;
        }
        return mode;
    }

    /**
     * Stored as "closeBoxHidden"; an absent key means the close box is visible.
     */
    private boolean isCloseBoxVisible(String type) {
        return !MfJson.getBoolean(MfLobbyService.getInstance().getWebPopup(type), "closeBoxHidden", false);
    }

    /**
     * A missing or empty "uri" returns null, so callers need only a null check.
     */
    private String resolveUriParam(String type) {
        String uri = MfJson.getString(MfLobbyService.getInstance().getWebPopup(type), "uri");
        return !StringUtils.isNotEmpty(uri) ? null : uri;
    }

    /**
     * Acts only on type 103, the type the activation popup was given, and ignores
     * EVENT_DIALOG_RESUMED. Accepting releases the delegate, dismisses a resized web screen, then
     * turns the biometric preference on when biometrics are enrolled or opens the enrollment
     * screen. Any other event releases, dismisses and turns the preference off.
     */
    private void handleTouchIdActivationEvent(int eventType, String event) {
        if (eventType == 103) {
            switch (event) {
                case "EVENT_DIALOG_RESUMED":
                    break;
                case "EVENT_LEAVE_ACCEPTED":
                    destroyDialogService();
                    dismissResizedWebScreen();
                    if (Services.isBiometricEnrolled(App.getContext())) {
                        MfPreferences.getInstance().putBoolean("mfprefs_touchid_on", true);
                    } else {
                        Navigator2.getInstance().showScreen("sn.fingerprint.enrollment");
                    }
                    break;
                default:
                    destroyDialogService();
                    dismissResizedWebScreen();
                    MfPreferences.getInstance().putBoolean("mfprefs_touchid_on", false);
                    break;
            }
        }
    }

    /**
     * Acts only on type 104. Cancel or close turn the biometric preference off. A resume with
     * biometrics now enrolled releases the delegate, dismisses and notifies the app state; a
     * resume without enrollment keeps the delegate for a later resume. Accepting opens the system
     * biometric settings and also keeps the delegate.
     */
    private void handleTouchIdEnrollEvent(int eventType, String event) {
        if (eventType == 104) {
            switch (event) {
                case "EVENT_LEAVE_CANCELED":
                case "EVENT_DIALOG_CLOSED":
                    destroyDialogService();
                    dismissResizedWebScreen();
                    MfPreferences.getInstance().putBoolean("mfprefs_touchid_on", false);
                    break;
                case "EVENT_DIALOG_RESUMED":
                    if (Services.isBiometricEnrolled(App.getContext())) {
                        destroyDialogService();
                        dismissResizedWebScreen();
                        MfAppStateContext.getInstance().onBiometricsEnrolled();
                    }
                    break;
                case "EVENT_LEAVE_ACCEPTED":
                    Services.openBiometricSettings(App.getContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing while POWER_PATH is off; otherwise the fragment is built and handed to
     * onPowerPathSetup.
     */
    private void setupPowerPath() {
        if (FeatureFlag.POWER_PATH.off()) {
            return;
        }

        PowerPathWebFragment.setup(fragment -> onPowerPathSetup(fragment));
    }

    /**
     * Counts items whose "detail" "pageId" parses to a positive number and reports true from two
     * on, e.g. parsed ids 3, 0 and 7 give a count of 2 and true.
     */
    private boolean hasMultiplePageIds(JsonArray items) {
        int retVal = 0;
        for (int i = 0; i < items.size(); i++) {
            JsonObject jItem = MfJson.asObject(items.get(i));
            JsonObject jItemData = MfJson.asObject(jItem.get("detail"));
            String pageId = MfJson.asString(jItemData.get("pageId"));
            int flags = LobbyRefresher.parseInt(pageId);
            retVal += (flags > 0) ? 1 : 0;
        }
        return (retVal > 1);
    }

    /**
     * The first filter whose "catId" matches the category ignoring case and is visible decides;
     * "visibility" defaults to true. That filter with no items, or with fewer than two positive
     * page ids, gives false, as does no match at all.
     */
    private boolean hasVisibleCategoryItems(String categoryEntry) {
        JsonArray filters = MfLobbyService.getInstance().getCasinoFilters();
        for (int i = 0; i < filters.size(); i++) {
            JsonObject filterData = MfJson.asObject(filters.get(i));

            String catId = MfJson.asString(filterData.get("catId"));
            boolean visible = MfJson.asBoolean(filterData.get("visibility"), true);

            if (catId != null && catId.equalsIgnoreCase(categoryEntry) && visible) {
                JsonArray items = MfJson.asArray(filterData.get("items"));
                // a filter with a single page goes straight to the category
                return items.size() > 0 && hasMultiplePageIds(items);
            }
        }
        return false;
    }

    private static String describeScreenDisplay(Screen screen) {
        return "MF - executing screen display for: " + screen;
    }

    /**
     * Second stage of the post-login CRM flow: a successful, non-empty message marks the event
     * shown again and is presented as a resized popup unless the game root is showing, in which
     * case the event stays marked but nothing appears.
     */
    private void onCrmPostLogin(MfStarsCRM crm, String eventName, Screen screen, Object requestType, Object response,
                                com.elmedor.mpsrv.Error error) {
        if (error == null && StringUtils.isNotEmpty(response) && response != null) {
            crm.markShown(eventName);
            if (!MfGameRootFragment.isShowing()) {
                Navigator2.presentPopup(ResizedPostLoginDialogFragment.newInstance(response.toString(), screen.getLabel(),
                        "sn.stars-crm-post-login"), screen, params);
            }
        }
    }

    /**
     * First stage: a successful, non-empty answer marks the event shown and requests the message
     * for the same event key; an error or an empty answer ends the flow.
     */
    private void registerCrmPostLogin(final MfStarsCRM crm, final String eventName, final Screen screen,
                                      Object requestType, Object response, com.elmedor.mpsrv.Error error) {
        if (error == null && StringUtils.isNotEmpty(response) && response != null) {
            crm.markShown(eventName);
            crm.requestMessage("MOBILENGPOSTLOGIN", (requestType1, response1, error1) ->
                    onCrmPostLogin(crm, eventName, screen, requestType1, response1, error1));
        }
    }

    private static String casinoSearchLogMessage() {
        return "Search Casino games from MfGamesCache";
    }

    /**
     * Presents the R2D result ADAPT with no origin, passing the adapter's arguments together with
     * params.
     */
    private void presentRmfAdapted(Screen screen, R2DResultListener.Result adapterResult) {
        Navigator2.presentFull(adapterResult.getFragment(), screen, MfScreenNames.MfPresentationMode.ADAPT, null,
                adapterResult.getArguments(), params, null, null, null);
    }

    /**
     * A non-empty URL becomes a what's-new popup; an error or an empty answer finishes the web
     * popup app state instead.
     */
    private void onWhatsNewResult(Screen screen, Object requestType, Object response, com.elmedor.mpsrv.Error error) {
        if (error == null && StringUtils.isNotEmpty(response)) {
            Navigator2.presentPopup(WebScreenPopupFragment.newInstance((String) response, screen.getLabel(), "sn.whatsnew"),
                    screen, params);
        } else {
            MfAppStateContext.getInstance().finishState(MfAppStateWebPopup.class);
        }
    }

    /**
     * Same rule as onWhatsNewResult, for the new-games screen.
     */
    private void onNewGamesResult(Screen screen, Object requestType, Object response, com.elmedor.mpsrv.Error error) {
        if (error == null && StringUtils.isNotEmpty(response)) {
            Navigator2.presentPopup(NewGamesFragment.newInstance((String) response, screen.getLabel()), screen, params);
        } else {
            MfAppStateContext.getInstance().finishState(MfAppStateWebPopup.class);
        }
    }

    private static String appModeSkipMessage(Screen screen) {
        return "Mf - Skip due to APP_MODE: " + screen.getLabel();
    }

    private static String migrationSkipMessage(Screen screen) {
        return "Mf - Skip due to migration: " + screen.getLabel();
    }

    private static String unknownScreenMessage(Screen screen) {
        return "Mf - Unknown screen : " + screen.getLabel();
    }

    /**
     * Looks up the origin again by the tag saved when the action was deferred, then runs the
     * "sn.rmf" action from it.
     */
    private static void showRmfScreen(final Navigator2 navigator, final String fragmentTag) {
        navigator.handleAction(FragmentNavigator.findByTag(fragmentTag), createScreenAction("sn.rmf"));
    }

    /**
     * A true result reruns showScreen on this same handler, which checks canShow again from the
     * start; false posts the real-money form action through the deferred action.
     */
    private void onRequirementDeferred(DeferredAction deferredAction, Navigator2 navigator,
                                       String fragmentTag, Fragment originFragment, boolean isLoggedIn) {
        if (!isLoggedIn) {
            deferredAction.post(() -> showRmfScreen(navigator, fragmentTag));
        } else {
            showScreen(originFragment);
        }
    }

    /**
     * Callback target for the token flow: presents a non-null fragment and returns null as the
     * Unit value.
     */
    private Unit presentRsaTokenFragment(Screen screen, MfScreenNames.MfPresentationMode mode, Fragment originFragment,
                                         Fragment rsaTokenFragment) {
        if (rsaTokenFragment != null) {
            Navigator2.present(rsaTokenFragment, screen, mode, originFragment, params);
        }
        return null;
    }

    /**
     * Same presentation as presentRmfAdapted, used by the deposit R2D path.
     */
    private void presentDepositAdapted(Screen screen, R2DResultListener.Result adapterResult) {
        Navigator2.presentFull(adapterResult.getFragment(), screen, MfScreenNames.MfPresentationMode.ADAPT, null,
                adapterResult.getArguments(), params, null, null, null);
    }

    /**
     * Runs after the tablet delay and presents from the top fragment at that time.
     */
    private void presentChestAnimation(MfWebChestAnimationFragment fragment,
                                       Screen screen, MfScreenNames.MfPresentationMode presentationMode) {
        Navigator2.present(fragment, screen, presentationMode, FragmentNavigator.getTopFragment(), params);
    }

    /**
     * Presents a non-null address fragment ADAPT from the origin captured in showScreen.
     */
    private Unit presentChangeAddressFragment(Screen screen, Fragment originFragment, Fragment addressFragment) {
        if (addressFragment != null) {
            Navigator2.present(addressFragment, screen, MfScreenNames.MfPresentationMode.ADAPT, originFragment, params);
        }
        return null;
    }

    private static String gameInfoErrorMessage(String resolverTag, com.elmedor.mpsrv.Error error) {
        return "Poker Category Info Resolver Tag " + resolverTag + "not resolved: " + error.getMessage();
    }

    /**
     * An error is logged as a warning and nothing is shown; a non-empty resolved URL opens the web
     * info page.
     */
    private void onPokerGameInfoResolved(String resolverTag, Screen screen, Object requestType, Object response,
                                         com.elmedor.mpsrv.Error error) {
        String url = StringUtils.asString(response);
        if (error != null) {
            MfLogger.INSTANCE.warn(this, () -> gameInfoErrorMessage(resolverTag, error));
        } else if (StringUtils.isNotEmpty(url)) {
            Navigator2.presentWebInfo(screen, url);
        }
    }

    /**
     * Clears the deeplink-processing flag; called only after a successful dialog presentation.
     */
    private static Object clearDeeplinkProcessing() {
        PowerPathWebFragment.setProcessingDeeplink(false);
        return null;
    }

    /**
     * The fragment is always requested as a SECONDARY dialog with a parent tag, and the deeplink
     * flag is cleared once the navigator reports success.
     */
    private Unit onPowerPathSetup(PowerPathWebFragment fragment) {
        boolean presentAsDialog = true;
        presentWithParentTag(fragment, ScreenType.SECONDARY, presentAsDialog, ScreenActionHandler::clearDeeplinkProcessing);
        return null;
    }

    /**
     * Only the parent-tag request calls this, and its retry takes the plain overlay path that
     * reports no result, so a failure leads to at most one retry.
     */
    private void onPresentationResult(Fragment fragment, ScreenType type, Function0 callback,
                                      Navigator.ActionResult result) {
        if (result != Navigator.ActionResult.SUCCESS) {
            // retry without a parent tag and without callback
            presentWithParentTag(fragment, type, false, null);
        } else {
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    /**
     * Formats both flags with the logger's emoji marks for the info log.
     */
    private static String weakPasswordLogMessage(boolean isWeakPassword, boolean weakPasswordForcedRoute) {
        return String.format(
                "isWeakPassword %s | weakPasswordForcedRoute %s",
                MfLogger.getEmoji(Boolean.valueOf(isWeakPassword)),
                MfLogger.getEmoji(Boolean.valueOf(weakPasswordForcedRoute))
        );
    }

    private void selectLobbyPageDelayed(final String pageId) {
        selectLobbyPage(pageId);
    }

    /**
     * The dismiss result is ignored; the page is selected 500 ms later through the app handler in
     * every case.
     */
    private void postSelectLobbyPage(final String pageId, Navigator.ActionResult actionResult) {
        App.sHandler.postDelayed(() -> selectLobbyPageDelayed(pageId), 500L);
    }

    /**
     * With isDialog and a non-empty root stack, the request keeps the given type, takes the first
     * child's tag as parent and reports back to onPresentationResult; otherwise an OVERLAY request
     * without callback is sent and the given type is ignored.
     */
    private void presentWithParentTag(Fragment fragment, ScreenType type, boolean isDialog,
                                      Function0 callback) {
        ArrayList<? extends NavigatorScreenDescription> screenStack = FragmentNavigator.getRootDescription().getChildren();

        // with a parent tag the fragment is attached below the first screen of the stack
        String parentTag = null;

        if (isDialog && screenStack.size() > 0) {
            parentTag = screenStack.get(0).getScreenTag();
        }
        // A first child with a null tag also ends in the plain overlay request.
        if (parentTag != null) {
            Navigator.PresentationRequest request = new Navigator.PresentationRequest(
                    type,
                    fragment,
                    Navigator.AnimationType.DEFAULT,
                    (actionResult) -> onPresentationResult(fragment, type, callback, actionResult)
            );
            request.setParentFragmentTag(parentTag);
            FragmentNavigator.present(request);
        } else {
            FragmentNavigator.present(new Navigator.PresentationRequest(ScreenType.OVERLAY, fragment));
        }
    }

    /**
     * The title defaults to "" and the left back button defaults to true only on embedded builds;
     * the content name is the tag with MfScreenNames.removePrefix applied, and the screen is
     * presented with the given mode.
     */
    public void presentLobbyScreen(Screen screen, String tag, Fragment originFragment, MfScreenNames.MfPresentationMode presentationMode) {
        String title = MfJson.asStringOrDefault(params.get("title"), "");
        boolean showLeftBackButton = MfJson.asBoolean(params.get("showLeftBackButton"), DeviceInfo.isEmbedded());
        // the responsible gaming menu gets a generic title when none is given
        if (TextUtils.isEmpty(title) && "sn.menu-responsible-gaming".equals(tag)) {
            title = "TXTCLI_Responsible_Gaming_1";
        }
        Fragment fragment = LobbyScreenFragment.newInstance(
                title,
                MfScreenNames.removePrefix(tag),
                true,
                tag,
                LobbyScreenFragment.DisplayFlag.NONE,
                false, null, showLeftBackButton
        );
        Navigator2.present(fragment, screen, presentationMode, originFragment, params);
    }

    /**
     * An absent key keeps the origin open.
     */
    boolean isAutoCloseParent() {
        return MfJson.getBoolean(params, "autoCloseParent", false);
    }

    /**
     * Text shown by showScreen before dispatch; an absent key means no toast.
     */
    String getToast() {
        return MfJson.getString(params, "toast");
    }
}
