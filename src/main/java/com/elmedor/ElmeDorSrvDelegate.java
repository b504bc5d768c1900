/*
 * Implements the server layer's delegate callbacks by forwarding them to app-wide singletons.
 * Token requests go to ConnectionManager, config lookups read the "cfg" group and fall back to the
 * caller's default, and tag and brand lookups use the LocalizedStrings data. Geolocation uses a
 * checker injected through setGeoLocationChecker; with no checker, or when it throws, the result
 * is a response with code -100. The emulator client is created on first use through the shared
 * factory lambda. The partner-code flow asks the login delegate for a code and passes it to the
 * single-code token request with request id 0.
 */
package com.elmedor;

import com.elmedor.casinog.App;
import com.elmedor.casinog.network.GeoComplyEmulatorClient;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.LoginDelegate;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mpbba.api.utils.UrlOverrideUtils;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.GeoComplyRequest;
import com.elmedor.mpsrv.GeoLocateResponse;
import com.elmedor.mpsrv.Logger;
import com.elmedor.mpsrv.PYRBrand;
import com.elmedor.mpsrv.SrvDelegate;
import com.elmedor.mpsrv.impl.GeoLocationChecker;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ElmeDorSrvDelegate extends SrvDelegate {
	private GeoLocationChecker geoLocationChecker;
	@NotNull
	private final Lazy emulatorClientLazy = LazyKt.lazy(GeoComplyClientFactory.INSTANCE);

	@Override
	public void requestIDPToken(long requestId, String code) {
		ConnectionManager.INSTANCE.requestToken(code, requestId);
	}

	@Override
	public void requestIDPToken(long requestId, String first, String second) {
		ConnectionManager.INSTANCE.requestTokenWithParams(first, second, requestId);
	}

	@Override
	public void requestIDPToken(long requestId) {
		ConnectionManager.INSTANCE.requestDefaultToken(requestId);
	}

	public final GeoComplyEmulatorClient getEmulatorClient() {
		return (GeoComplyEmulatorClient) emulatorClientLazy.getValue();
	}

	public final void setGeoLocationChecker(GeoLocationChecker checker) {
		geoLocationChecker = checker;
	}


	@Override
	public void emulateGeoComply(GeoComplyRequest geoComplyRequest) {
		// A null request is ignored and does not force the lazy client to be created.
		if (geoComplyRequest != null) {
			getEmulatorClient().emulate(geoComplyRequest);
		}
	}

	@Override
	public boolean getAppCfgBool(String key, boolean def) {
		return JsonFlagReader.readFlag(MfLobbyServiceExt.getConfigValue("cfg", key), def);
	}

	@Override
	public long getAppCfgLong(String key, long def) {
		return MfJson.toLong(MfLobbyServiceExt.getConfigValue("cfg", key), def);
	}

	@Override
	public String getAppCfgString(String key, String def) {
		return MfJson.toStringOrDefault(MfLobbyServiceExt.getConfigValue("cfg", key), def);
	}

	@Override
	public String getAppName() {
		return App.getInstance().getAppName();
	}

	@Override
	public String getConfigIni() {
		return App.getInstance().remoteConfigConnect();
	}

	@Override
	public String getCustomHrefTagUrl(String url) {
		// Handle deep linking to in-app help center
		if (StringsKt.contains(url, "help-center", false)) {
			return Configuration.getUrlSchemeName() +  "://" +"help-center";
		}

		return super.getCustomHrefTagUrl(url);
	}

	@Override
	public boolean isVegasTranslationBrandActive() {
		return MfRAMService.getInstance().withVegasBrandingActive();
	}

	@Override
	public String overrideUrl(String url, String methodTag) {
		// The method tag is transformed in BOTH_TRANSFORM mode first, and the result goes to
		// UrlOverrideUtils together with the url.
		return UrlOverrideUtils.overrideUrl(url, TransformerEngine.transform(methodTag, TransformMode.BOTH_TRANSFORM));
	}

	@Override
	public void reportErrorDetails(com.elmedor.mpsrv.Error error) {
		if (error != null) {
			AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
			AnalyticsTracker.RequestContext context = tracker.getRequestContext(error.getRequestId());
			// Errors with no stored request context are always tracked; a context already marked
			// reported is skipped.
			if (context == null || !context.isReported()) {
				String error2 = error.getDetails().getError();
				String reason = error.getDetails().getReason();
				String contextName = context == null ? null : context.getContext();
				// The context's own name takes precedence, the error details' context is the
				// fallback, and missing info is sent as an empty string.
				if (contextName == null) {
					contextName = error.getDetails().getContext();
				}
				String info = context == null ? null : context.getInfo();
				tracker.trackError(error2, reason, contextName, info == null ? "" : info);
			}
		}
	}

	@Override
	public GeoLocateResponse requestGeoLocate(GeoComplyRequest request) {

		try {
			// Copied into a local so that the null check and the call use the same checker even if
			// setGeoLocationChecker runs in between.
			GeoLocationChecker checker = geoLocationChecker;
			if (checker != null) {
				return checker.geoLocate(request);
			}
		} catch (Throwable th) {
			Logger.reportError("requestGeoLocate() failed - " + th.getMessage());
		}

		GeoLocateResponse geoLocateResponse = new GeoLocateResponse();
		// The same -100 code covers both a missing checker and a thrown failure.
		geoLocateResponse.setRetCode(-100);

		return geoLocateResponse;
	}

	@Override
	public void requestIDPPartnerCode() {
		// On devices without partner-code support this returns at once, with no token request and
		// no failure report.
		if(!DeviceInfo.isPartnerCodeSupported()) {
			return;
		}
		LoginDelegate loginDelegate = Library.Companion.getConsumerDependencyProvider().getLoginDelegate();
		if(loginDelegate != null){
			class RequestPartnerCodeCallback extends Lambda<Unit> implements LoginContext {
				RequestPartnerCodeCallback() {
					// An arity of 3 matches the three arguments that invoke takes.
					super(3);
				}

				public final void onResult(Object status, String result, Throwable error) {
					// A non-null code with no error requests a token under request id 0; a null
					// code or an error reports a token failure under that same id.
					if (error == null) {
						Unit result2 = null;
						if (result != null) {
							requestIDPToken(0L, result);
							result2 = Unit.INSTANCE;
						}
						if (result2 == null) {
							ConnectionManager.INSTANCE.reportTokenFailure("Partner code is not valid", 0L);
						}
					} else {
						ConnectionManager.INSTANCE.reportTokenFailure("Can not retrieve partner code " + error.getMessage(), 0L);
					}
				}

				@Override
				public Unit invoke(Boolean status, String result, Throwable error) {
					onResult(status, result, error);
					return Unit.INSTANCE;
				}
			}
			loginDelegate.requestPartnerCode(new RequestPartnerCodeCallback());
		}
	}

	@Override
	public PYRBrand transformResolverBrand(String tag, PYRBrand brand) {
		PYRBrand pYRBrand;
		ArrayList tags = LocalizedStrings.INSTANCE.getVegasTags();
		if (tags != null) {
			// Example: with pure branding active and the tag in the list, the result is
			// PYRB_ElmeDorVegas; if either is false, or the tag list is null, the passed brand is
			// returned.
			if (MfRAMService.getInstance().withPureVegasBrandingActive() && tags.contains(tag)) {
				pYRBrand = PYRBrand.PYRB_ElmeDorVegas;
			} else {
				pYRBrand = brand;
			}
			if(pYRBrand != null) {
				brand = pYRBrand;
			}
		}
		return brand;
	}

	@Override
	public String transformTag(String tag) {
		Map map = LocalizedStrings.INSTANCE.getTagMap();
		if (map != null) {
			// A tag missing from the map maps to itself, so a null map or an unknown key returns
			// the tag unchanged; a non-String value makes the cast throw.
			Object obj2 = map.get(tag);
			if (obj2 == null) {
				obj2 = tag;
			}
			String str = (String) obj2;
			if(str != null) {
				tag = str;
			}
		}
		return tag;
	}
}
