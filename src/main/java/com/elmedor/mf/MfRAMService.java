package com.elmedor.mf;

import com.elmedor.casinog.models.PhoneCodeInfo;
import com.elmedor.casinog.models.City;
import com.elmedor.casinog.models.Community;
import com.elmedor.casinog.models.Country;
import com.elmedor.casinog.models.Province;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elmedor.AppConfig;
import com.elmedor.EndpointListener;
import com.elmedor.InitProcess;
import com.elmedor.InitStateMachine;
import com.elmedor.LaunchManager;
import com.elmedor.LogoutProcess;
import com.elmedor.PreLogoutListener;
import com.elmedor.ProcessCallback;
import com.elmedor.ResponseCallback;
import com.elmedor.ShutDownListener;
import com.elmedor.casinog.fragments.login.LoginBaseMfRamServiceModelDelegate;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.MfEngineNotificationDelegate;
import com.elmedor.library.delegate.MfEngineNotificationType;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.Authorization;
import com.elmedor.mpsrv.Cashier;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.PYRLicense;
import com.elmedor.mpsrv.PYRLimitedLoginMode;
import com.elmedor.mpsrv.PYRLoginAction;
import com.elmedor.mpsrv.PYRUserFlags;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.elmedor.mpsrv.Regulator;
import com.elmedor.mpsrv.StarsRewardInfo;
import com.elmedor.mpsrv.UrlResolver;
import com.elmedor.mpsrv.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The session with the game server, through the server library: login, logout, the account's
 * user info, web cookies and the casino endpoint. The server's answers arrive on the main looper
 * and reach the EndpointListeners as notifier actions; login and logout also reach the host as
 * MfEngine notifications.
 */
public class MfRAMService extends MfObservable<EndpointListener> {

    private static MfRAMService instance;

    private final Map<Long, ResponseCallback> cookieRequests = new HashMap<>();
    private final InitStateMachine infraStateMachine = new InitStateMachine();
    private Authentication.Listener authenticationListener;
    private Configuration.Listener configurationListener;
    private Cashier.Listener cashierListener;
    private UrlResolver.Listener urlListener;

    private UserInfo userInfo;
    private StarsRewardInfo starsRewardStatus;
    private long loginRequestId;
    private long cwsRequestId;
    private Uri endpointCws;
    private Uri endpointUgc;
    private String cookiesCache;
    private String geoCountryCode = "";
    private String geoRegionCode;
    private boolean partnerLogin;
    private boolean loginPending;
    private boolean bootstrapped;
    private boolean gamesReady;
    private boolean logoutAnswered;
    private boolean playerBlackListed;
    private boolean playerGamstopSelfExcluded;

    private MfRAMService() {
        infraStateMachine.startInit(initProcess(() -> {
        }));
    }

    private PhoneCodeInfo selectedPhoneCodeInfo;
    private Province selectedProvince;
    private City selectedCity;
    private String selectedCountryISO;
    private Country selectedCountryOfCitizenship;
    private Community selectedCommunity;

    public static MfRAMService getInstance() {
        if (instance == null) {
            instance = new MfRAMService();
        }
        return instance;
    }

    /** The server's listeners, created at the first init; they hear the server from then on. */
    private void ensureListeners() {
        if (authenticationListener == null) {
            authenticationListener = new AuthenticationListener();
            configurationListener = new ConfigurationListener();
            cashierListener = new FreeSpinsListener();
            // MfCashier builds its own cashier listener on first use; it hears the server from here.
            MfCashier.INSTANCE.reset();
            urlListener = new EndpointResolver();
        }
    }

    /** Init, then the given step; the infrastructure's state machine runs both. */
    private InitProcess initProcess(Runnable onInitialized) {
        return new InitProcess() {
            @Override
            public void run() {
                ensureListeners();
            }

            @Override
            public ProcessCallback getCallback() {
                return processCallback(onInitialized);
            }
        };
    }

    private ProcessCallback processCallback(Runnable onSuccess) {
        return new ProcessCallback() {
            @Override
            public void onSuccess() {
                onSuccess.run();
            }

            @Override
            public void onFailure(Exception error) {
                MfLogger.INSTANCE.fail(MfRAMService.this, LogModule.MPSR, () -> "MPSR - " + error);
            }
        };
    }

    /** The server's end points were resolved once: the connection is set up. */
    public boolean isBootstrapped() {
        return bootstrapped;
    }

    public boolean isLoggedIn() {
        return Authentication.isLoggedIn();
    }

    /**
     * The server's games are ready for this login.
     */
    public boolean isGamesReady() {
        return gamesReady;
    }

    /**
     * The logged-in account is being moved to another licence.
     */
    public boolean isMigrationActive() {
        return isLoggedIn() && Authentication.getMigrationTargetSiteId() != PYRLicense.PYRL_NONE;
    }

    public long requestLogin(String token, String authCode) {
        infraStateMachine.startInit(initProcess(() -> {
            partnerLogin = false;
            loginRequestId = Authentication.requestLogin(token, authCode);
        }));
        return loginRequestId;
    }

    public long requestPartnerAccessTokenLogin(String token) {
        infraStateMachine.startInit(initProcess(() -> {
            partnerLogin = true;
            loginRequestId = Authentication.requestPartnerAccessTokenLogin(token);
        }));
        return loginRequestId;
    }

    /**
     * Runs the logout sequence of the infrastructure's state machine: the session's cookies go,
     * then the server is asked. The server answers a logout only when a session is open when it
     * gets to the request; with none, the listeners hear the logout from here, right after the
     * server's turn.
     */
    public void requestLogout() {
        infraStateMachine.startLogout(new LogoutProcess() {
            @Override
            public void initForLogout() {
                ensureListeners();
            }

            @Override
            public void preLogout(PreLogoutListener listener) {
                listener.onPreLogoutSucceeded();
            }

            @Override
            public void shutDownForLogout(ShutDownListener listener) {
                cookiesCache = null;
                listener.onShutDownFinished();
            }

            @Override
            public void logout() {
                logoutAnswered = false;
                Authentication.requestLogout(true);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!logoutAnswered) {
                        notifyLogout();
                    }
                });
            }

            @Override
            public ProcessCallback getCallback() {
                return processCallback(() -> {
                });
            }
        });
    }

    /**
     * Asks the server whether the email address is free; the listeners hear onEventCheckEmail or
     * onEventCheckEmailError.
     */
    public long checkEmail(String email) {
        return Authentication.checkEmail(email);
    }

    /** The country the player chose for the mobile number; none until chosen. */
    public PhoneCodeInfo getSelectedPhoneCodeInfo() {
        return selectedPhoneCodeInfo;
    }

    public void setSelectedPhoneCodeInfo(PhoneCodeInfo info) {
        selectedPhoneCodeInfo = info;
    }

    /** The province or state the player chose; none until chosen. */
    public Province getSelectedProvince() {
        return selectedProvince;
    }

    public void setSelectedProvince(Province province) {
        selectedProvince = province;
    }

    /** The town the player chose; none until chosen. */
    public City getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(City city) {
        selectedCity = city;
    }

    /** The country the player chose for the address, when it is not the account's; none until chosen. */
    public String getSelectedCountryISO() {
        return selectedCountryISO;
    }

    public void setSelectedCountryISO(String countryISO) {
        selectedCountryISO = countryISO;
    }

    /** The country of citizenship the player chose in the sign-up; none until chosen. */
    public Country getSelectedCountryOfCitizenship() {
        return selectedCountryOfCitizenship;
    }

    public void setSelectedCountryOfCitizenship(Country country) {
        selectedCountryOfCitizenship = country;
    }

    /** The Spanish community the player chose in the sign-up; none until chosen. */
    public Community getSelectedCommunity() {
        return selectedCommunity;
    }

    public void setSelectedCommunity(Community community) {
        selectedCommunity = community;
    }

    public int getLoginRequestId() {
        return (int) loginRequestId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The account is flagged as a vulnerable player's. */
    public boolean isVulnerablePlayer() {
        return userInfo != null && userInfo.hasUserFlag(PYRUserFlags.PYRFLG_VulnerablePlayer);
    }

    /** The Spanish regulator lists the account as a vulnerable player's. */
    public boolean isESVulnerablePlayer() {
        return userInfo != null && userInfo.hasUserFlag(PYRUserFlags.PYRFLG_EsVulnerablePlayer);
    }

    /** The account has the second form of the casino bonus games, which offers several at once. */
    public boolean isWithSOTDv2() {
        return Authorization.isFeatureVisible("sotd_v2");
    }

    /** The account takes part in the sports promotions (ISP) that pay bonus cash. */
    public boolean isIspActive() {
        return Authorization.isFeatureVisible("isp");
    }

    /** The account is being moved to the other brand. */
    public boolean isBrandMigrationActivated() {
        return Authorization.isFeatureVisible("brand_migration");
    }

    /** The days the regulator leaves the account to be validated; empty while no one is logged in. */
    public String getPlayerRegAccValNumDaysLeft() {
        return userInfo == null ? "" : String.valueOf(userInfo.getRegAccValNumDaysLeft());
    }

    /** The account holds the casino VIP status. */
    public boolean isVipCasinoPlayer() {
        return Authorization.isFeatureVisible("vip_casino");
    }

    /** The account holds the poker VIP status. */
    public boolean isVipPokerPlayer() {
        return Authorization.isFeatureVisible("vip_poker");
    }

    /** The account holds the sports VIP status. */
    public boolean isVipSportsPlayer() {
        return Authorization.isFeatureVisible("vip_sports");
    }

    /** True when the host's build is of the kind that offers poker. */
    public boolean isWithPoker() {
        return isAppKind("poker");
    }

    /** True when the host's build is of the kind that offers casino games. */
    public boolean isWithCasino() {
        return isAppKind("casino");
    }

    private static boolean isAppKind(String kind) {
        MfBuildConfig config = Library.getConsumerDependencyProvider().getBuildConfig();
        return config != null && config.getAPP_KIND().contains(kind);
    }

    public boolean isPlayMoneyMode() {
        return Authorization.isPlayMoneyOnly();
    }

    public boolean isCasinoVisible() {
        return isWithCasino() && Authorization.isFeatureVisible("casino");
    }

    /** The account's casino visibility alone, whatever kind of build the host is. */
    public boolean isCasinoVisibleRaw() {
        return Authorization.isFeatureVisible("casino");
    }

    public boolean isCasinoLiveGamesVisible() {
        return Authorization.isFeatureVisible("casino_live");
    }

    public boolean isPlayMoneyOnly() {
        return Authorization.isPlayMoneyOnly();
    }

    /** The session is in one of the server's limited login modes, which keep real money out. */
    public boolean isLimitedLoginMode() {
        return Authentication.getLimitedLoginMode() != PYRLimitedLoginMode.PYRLLM_Normal;
    }

    public boolean isEmailVerified() {
        return userInfo != null && userInfo.hasUserFlag(PYRUserFlags.PYRFLG_EmailVerified);
    }

    public boolean isPlayerBannedByRegulator() {
        return userInfo != null && userInfo.hasUserFlag(PYRUserFlags.PYRFLG_BannedByRegulator);
    }

    /** Set when the server tells the player is blacklisted; kept for the session. */
    public boolean isPlayerBlackListed() {
        return playerBlackListed;
    }

    public void setPlayerBlackListed(boolean playerBlackListed) {
        this.playerBlackListed = playerBlackListed;
    }

    public boolean isPlayerGamstopSelfExcluded() {
        return playerGamstopSelfExcluded;
    }

    public void setPlayerGamstopSelfExcluded(boolean playerGamstopSelfExcluded) {
        this.playerGamstopSelfExcluded = playerGamstopSelfExcluded;
    }

    public boolean isChestPageEnabled() {
        return Authorization.isFeatureVisible("chests");
    }

    public boolean withCasinoDetailsInfo() {
        return Authorization.isFeatureVisible("casino_details");
    }

    public boolean withNativeChangePassword() {
        return Authorization.isFeatureVisible("native_change_password");
    }

    /** The regulator wants the email verified before the cashier opens. */
    public boolean showEmailVerificationBeforeCashier() {
        return Regulator.showEmailVerificationBeforeCashier();
    }

    /** The account's rewards status, once the server has sent it; null before. */
    public StarsRewardInfo getPyrStarsRewardStatus() {
        return starsRewardStatus;
    }

    public boolean isCasinoRacesVisible() {
        return Authorization.isFeatureVisible("casino_races");
    }

    public boolean isSportsVisible() {
        return Authorization.isFeatureVisible("sports");
    }

    public boolean isIceVisible() {
        return Authorization.isFeatureVisible("ice");
    }

    public boolean isTheDealMiniGameVisible() {
        return Authorization.isFeatureVisible("the_deal");
    }

    /** The vegas brand's texts and looks. */
    public boolean withVegasBrandingActive() {
        return Authorization.isFeatureVisible("vegas");
    }

    /** The vegas brand throughout, its web addresses included. */
    public boolean withPureVegasBrandingActive() {
        return Authorization.isFeatureVisible("vegas_pure");
    }

    /** The user name of the logged-in account; null while no one is. */
    public String getStarsId() {
        return userInfo == null ? null : userInfo.getUserName();
    }

    public String getUserInfoCountryCode() {
        return userInfo == null ? null : userInfo.getCountryCode();
    }

    /** The country the server places the connection in; null until it tells. */
    public String getGeoCountryCode() {
        return geoCountryCode;
    }

    public String getGeoRegionCode() {
        return geoRegionCode;
    }

    /** Forgets the requests still waiting for an answer; their callbacks are not called. */
    public void resetPendingRequests() {
        cookieRequests.clear();
    }

    /** The extended balance carries the free spins count; the cashier hears the answer. */
    public void requestBalanceAndFreeSpinsUpdate() {
        Cashier.requestBalanceEx();
    }

    /** The cashier's extended balance changed, the free spins count with it. */
    public void onBalanceExChanged() {
        notify(new FreeSpinsCountUpdatedNotifier(this));
    }

    /** The casino web services' endpoint, once the server has resolved it; null before. */
    public Uri getEndpoint_cws() {
        return endpointCws;
    }

    /** The casino game container's endpoint, as the last launch resolved it. */
    public void updateEndpoint_ugc(Uri endpoint) {
        endpointUgc = endpoint;
    }

    /** The Salesforce messaging service's URL, "cfg.salesforce.config.serviceAPI"; "" when none is set. */
    public String getSalesforceAPIUrl() {
        return MfJson.toStringOr(MfLobbyServiceExt.getElement("cfg", "salesforce.config.serviceAPI"), "");
    }

    /** The logged-in account's id; 0 while none is. */
    public long getUserIntId() {
        return userInfo != null ? userInfo.getAccountId() : 0;
    }

    /**
     * Asks the server for the session's web token of the type; the callback gets the cookies as a
     * JSON text (token, scope and the web id as "u") or the server's error.
     */
    public void getCookies(PYRWebTokenType type, boolean forceRefresh, ResponseCallback callback) {
        cookieRequests.put(Authentication.requestWebToken(type, forceRefresh), callback);
    }

    /** A cookie request waits for the server's answer. */
    public boolean hasPendingCookieRequest() {
        return !cookieRequests.isEmpty();
    }

    /** The cookies of the last web token the server issued; null before the first one. */
    public String getCookiesCache() {
        return cookiesCache;
    }

    /** The cached cookies as JSON; the cache holds the last token issued, whatever its type. */
    public JsonElement getCookiesCache(PYRWebTokenType type) {
        return cookiesCache == null ? null : JsonParser.parseString(cookiesCache);
    }

    /**
     * The player's interrupted games come with the player info the game launcher fetches.
     */
    public void updateInterruptedGames(ResponseCallback callback) {
        LaunchManager.fetchPlayerInfo(callback::callback);
    }

    public void notifyLoginFlowCancelled() {
        notify(new LoginFlowCancelledNotifier(this));
    }

    public void notifyRegulatoryMessageClosed() {
        notify(new RegulatoryMessageClosedNotifier(this));
    }

    public void notifyTournamentTickets(long ticketCount) {
        notify(new TournamentTicketsNotifier(this, ticketCount));
    }

    public void notifyTournamentTicketsUpdated() {
        notify(new TournamentTicketsUpdatedNotifier(this));
    }

    public void notifyStarsCountersUpdated(int starsCounter) {
        notify(new StarsCountersUpdatedNotifier(this, starsCounter));
    }

    public void notifyGameLeaveRequest(String gameId) {
        notify(new GameLeaveRequestNotifier(this, gameId));
    }

    public void notifyAnnouncementsDisplayChanged() {
        notify(new AnnouncementsDisplayChangedNotifier(this));
    }

    public void notifyExternalModelsUpdateCheck() {
        notify(new ExternalModelsUpdateCheckNotifier(this));
    }

    public void notifyBiometricAuthenticationSuccess(Cipher cipher) {
        notify(new BiometricAuthenticationSuccessNotifier(this, cipher));
    }

    public void notifyBiometricAuthenticationFailure() {
        notify(new BiometricAuthenticationFailureNotifier(this));
    }

    private void notifyLogout() {
        MfCashier.INSTANCE.reset();
        notify(new Action() {
            @Override
            public void perform(EndpointListener listener) {
                listener.onEventLogout();
            }
        });
    }

    private static void notifyHost(MfEngineNotificationType type) {
        MfEngineNotificationDelegate delegate = Library.getConsumerDependencyProvider().getNotificationDelegate();
        if (delegate != null) {
            delegate.onNotification(type);
        }
    }

    private class AuthenticationListener extends Authentication.Listener {
        @Override
        public void onLogin(long accountID, String serialKey) {
            MfLogger.INSTANCE.info(MfRAMService.this, LogModule.MPSR, () -> "MPSR - onLogin " + accountID);
            // Listeners hear the login with the account's user name, which the user info brings.
            loginPending = true;
            // A session on the site of another licence than the build's resolves the configuration's
            // templates again, so that its licence gates hold for that licence.
            if (AppConfig.getCurrent() != AppConfig.DEFAULT) {
                MfLobbyServiceExt.renormalize();
            }
        }

        @Override
        public void onUserInfoUpdated(long accountID, UserInfo info) {
            userInfo = info;
            if (loginPending) {
                loginPending = false;
                MfRAMService.this.notify(partnerLogin ? new LoginAlternateNotifier(MfRAMService.this, info.getUserName())
                        : new LoginNotifier(MfRAMService.this, info.getUserName()));
                notifyHost(MfEngineNotificationType.Login);
            }
        }

        @Override
        public void onStarsRewardInfoUpdated(StarsRewardInfo info) {
            starsRewardStatus = info;
            MfRAMService.this.notify(new Action() {
                @Override
                public void perform(EndpointListener listener) {
                    listener.onEventStarsRewardStatusUpdated(info);
                }
            });
        }

        @Override
        public void onChangePassword(long requestId) {
            MfRAMService.this.notify(new Action() {
                @Override
                public void perform(EndpointListener listener) {
                    listener.onChangePassword();
                }
            });
        }

        @Override
        public void onCheckEmail(long requestId) {
            MfRAMService.this.notify(new Action() {
                @Override
                public void perform(EndpointListener listener) {
                    listener.onEventCheckEmail();
                }
            });
        }

        @Override
        public void onCheckEmailError(Error error) {
            MfRAMService.this.notify(new Action() {
                @Override
                public void perform(EndpointListener listener) {
                    listener.onEventCheckEmailError(error);
                }
            });
        }

        @Override
        public void onChangePasswordError(Error error) {
            MfRAMService.this.notify(new Action() {
                @Override
                public void perform(EndpointListener listener) {
                    listener.onChangePasswordError(error);
                }
            });
        }

        @Override
        public void onLoginError(Error error, PYRLoginAction loginAction, String extAuthUrl) {
            MfLogger.INSTANCE.fail(MfRAMService.this, LogModule.MPSR, () -> "MPSR - onLoginError " + error);
            MfRAMService.this.notify(new Action() {
                @Override
                public void perform(EndpointListener listener) {
                    if (listener instanceof LoginBaseMfRamServiceModelDelegate) {
                        ((LoginBaseMfRamServiceModelDelegate) listener).onLoginError(error, loginAction, extAuthUrl);
                    }
                }
            });
        }

        @Override
        public void onLogout(long accountID) {
            MfLogger.INSTANCE.info(MfRAMService.this, LogModule.MPSR, () -> "MPSR - onLogout " + accountID);
            userInfo = null;
            starsRewardStatus = null;
            loginPending = false;
            logoutAnswered = true;
            gamesReady = false;
            notifyLogout();
            notifyHost(MfEngineNotificationType.Logout);
        }

        @Override
        public void onWebTokenUpdated(long requestId, PYRWebTokenType webTokenType, String scope, String webToken, String webId) {
            JsonObject cookies = new JsonObject();
            cookies.addProperty("token", webToken);
            cookies.addProperty("scope", scope);
            cookies.addProperty("u", webId);
            cookiesCache = cookies.toString();
            ResponseCallback callback = cookieRequests.remove(requestId);
            if (callback != null) {
                callback.callback(null, cookiesCache, null);
            }
        }

        @Override
        public void onWebTokenError(Error error, PYRWebTokenType webTokenType) {
            ResponseCallback callback = cookieRequests.remove(error.getRequestId());
            if (callback != null) {
                callback.callback(null, null, error);
            }
        }
    }

    private class ConfigurationListener extends Configuration.Listener {
        @Override
        public void onConfigurationChanged() {
            MfRAMService.this.notify(new ConfigurationChangedNotifier(MfRAMService.this));
        }

        @Override
        public void onEndPointsResolved() {
            cwsRequestId = UrlResolver.resolveUrl("cws");
            MfRAMService.this.notify(new EndPointsResolvedNotifier(MfRAMService.this));
            // The connection is set up once the server's end points are known the first time.
            if (!bootstrapped) {
                bootstrapped = true;
                MfRAMService.this.notify(new BootstrapCompletedNotifier(MfRAMService.this));
            }
        }

        @Override
        public void onGamesReady() {
            gamesReady = true;
            MfRAMService.this.notify(new GamesReadyNotifier(MfRAMService.this));
        }

        @Override
        public void onCountryCodeUpdated(String countryCode, String countryDetail, String ipCountryCode, String ipCountryDetail) {
            geoCountryCode = ipCountryCode;
            geoRegionCode = ipCountryDetail;
        }

        @Override
        public void onSystemMaintenance(Error error) {
            MfRAMService.this.notify(new SystemMaintenanceNotifier(MfRAMService.this, error.getErrStr()));
        }
    }

    private class FreeSpinsListener extends Cashier.Listener {
        @Override
        public void onFreeSpinsAwarded(int count, String promotionName, String expirationDate) {
            MfRAMService.this.notify(new FreeSpinsUpdatedNotifier(MfRAMService.this));
        }

        @Override
        public void onFreeSpinsAccepted(long requestId, boolean result) {
            MfRAMService.this.notify(new FreeSpinsUpdatedNotifier(MfRAMService.this));
        }
    }

    private class EndpointResolver extends UrlResolver.Listener {
        @Override
        public void onUrlResolved(long requestID, String url) {
            if (requestID == cwsRequestId) {
                endpointCws = Uri.parse(url);
            }
        }
    }
}
