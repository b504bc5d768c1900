/*
 * Presents an indicator fragment, then runs one of several R2D flows and reports back to a
 * listener. present builds a PresentRequest and shows an MfIndicatorFragment over the given
 * fragment. When that presentation completes successfully, the request opens its flow through
 * openFlow with a ParentCallback. The flow calls that callback with a fragment, which dismisses
 * the indicator by its saved tag, and ParentPresentListener then passes the fragment and the
 * parent tag to the R2DResultListener. The resolved tag is the shared state that ties presentation
 * to dismissal.
 */
package com.elmedor;

import androidx.fragment.app.Fragment;

import com.elmedor.casinog.fragments.MfIndicatorFragment;
import com.elmedor.casinog.models.R2DData;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.impl.utils.NavigatorUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class R2DNavigatorHelper {

    @NotNull
    public static final R2DNavigatorHelper instance = new R2DNavigatorHelper();

    private R2DNavigatorHelper() {}

    public static final void present(
        @Nullable Fragment fragment,
        @Nullable String parentTag,
        @NotNull R2DRequest parentFlow,
        @NotNull R2DResultListener resolveCallback
    ) {
        // An explicit parentTag wins; otherwise the tag is derived from the fragment by
        // NavigatorUtils.
        PresentRequest request = new PresentRequest(
            (parentTag != null) ? parentTag : NavigatorUtils.getTagFromFragment(fragment),
            parentFlow,
            resolveCallback
        );
        // The tag returned by presentFrom is stored only after the call returns; ParentCallback
        // needs it later to dismiss the indicator.
        request.setResolvedTag(FragmentNavigator.presentFrom(new MfIndicatorFragment(), fragment, Navigator.AnimationType.FADE_IN_OUT, request));
    }

    public static final class PresentRequest implements Navigator.OnCompletedListener {
        @Nullable
        private String parentTag;
        /**
         * Tag of the presented indicator fragment, null until present stores it.
         */
        @Nullable
        private String resolvedTag;
        /**
         * Receives the final Result through ParentPresentListener.
         */
        @Nullable
        private R2DResultListener listener;
        @NotNull
        private R2DRequest request;

        public PresentRequest(
            @Nullable String parentTag,
            @NotNull R2DRequest parentFlow,
            @NotNull R2DResultListener listener
        ) {
            this.parentTag = parentTag;
            this.request = parentFlow;
            this.listener = listener;
        }

        @Nullable
        public final String getParentTag() {
            return parentTag;
        }

        @Nullable
        public final String getResolvedTag() {
            return resolvedTag;
        }

        @Nullable
        public final R2DResultListener getListener() {
            return listener;
        }

        public final void setResolvedTag(@Nullable String resolvedTag) {
            this.resolvedTag = resolvedTag;
        }

        @Override
        public void onCompleted(Navigator.ActionResult result) {
            // Only SUCCESS starts the flow; any other result is only logged, and the listener is
            // not called from here.
            if (result == Navigator.ActionResult.SUCCESS) {
                R2DNavigatorHelper.instance.openFlow(
                    request.getType(),
                    request.getTag(),
                    request.getData(),
                    new ParentCallback()
                );
            } else {
                AnalyticsLogger.log(
                    "MfR2DNavigatorHelper failed presenting " + request.getType() + " with parent tag " + parentTag,
                    PresentRequest.class.getSimpleName()
                );
            }

        }

        /**
         * Function1 handed to the flow launchers; invoke casts its argument to Fragment and
         * returns Unit.
         */
        final class ParentCallback extends kotlin.jvm.internal.Lambda implements Function1 {
            ParentCallback() {
                super(1);
            }

            public final void presentFragment(@Nullable Fragment fragment) {
                String tag = PresentRequest.this.getResolvedTag();
                // With no resolved tag nothing is dismissed, and the listener receives no result.
                if (tag != null) {
                    PresentRequest request = PresentRequest.this;
                    FragmentNavigator.dismissByTag(
                        tag,
                        Navigator.AnimationType.FADE_IN_OUT,
                        new ParentPresentListener(fragment, request)
                    );
                }
            }

            @Override
            public Object invoke(Object p1) {
                this.presentFragment((Fragment) p1);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Dispatches on the flow type to R2dFlowLauncher. Only PrivacyPolicy, TermAgreement and
     * ResponsibleGaming receive data, and only RMF receives the tag. A type with no case does
     * nothing, and a null type throws NullPointerException from the switch.
     */
    public final void openFlow(
        R2DFlow type,
        String tag,
        R2DData data,
        Function1 function1) {

        switch (type) {
            case SignUp:
                R2dFlowLauncher.signUp(function1);
                break;
            case PrivacyPolicy:
                R2dFlowLauncher.privacyPolicy(data, function1);
                break;
            case TermAgreement:
                R2dFlowLauncher.termAgreement(data, function1);
                break;
            case RMF:
                R2dFlowLauncher.rmf(tag, function1);
                break;
            case NativeRSAToken:
                R2dFlowLauncher.nativeRsaToken(function1);
                break;
            case RMFSignUp:
                R2dFlowLauncher.INSTANCE.rmfSignUp(function1);
                break;
            case RMFCashier:
                R2dFlowLauncher.rmfCashier(function1);
                break;
            // Both deposit types share one launcher.
            case Deposit:
            case DepositLimits:
                R2dFlowLauncher.deposit(function1);
                break;
            case ResponsibleGaming:
                R2dFlowLauncher.responsibleGaming(data, function1);
                break;
            case ChangeAddress:
                R2dFlowLauncher.changeAddress(function1);
                break;
        }
    }

    /**
     * Holds the flow type, tag and data that openFlow receives; all three are set once in the
     * constructor and have no setters.
     */
    public static final class R2DRequest {
        @NotNull
        private R2DFlow type;
        @Nullable
        private String tag;
        @Nullable
        private R2DData data;

        public R2DRequest(
            R2DFlow type,
            String tag,
            R2DData data
        ) {
            this.type = type;
            this.tag = tag;
            this.data = data;
        }

        @NotNull
        public final R2DFlow getType() {
            return type;
        }

        @Nullable
        public final String getTag() {
            return tag;
        }

        @Nullable
        public final R2DData getData() {
            return data;
        }
    }
}
