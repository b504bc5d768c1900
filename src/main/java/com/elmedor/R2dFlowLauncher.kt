/*
 * Starts R2D flows for callers that pass a callback to receive the result. Each public entry picks
 * a flow, an optional trigger string, R2DData and a list of loaders, then calls launch. launch
 * pushes the flow on FlowStack and starts a coroutine on the main dispatcher. That coroutine runs
 * all loaders concurrently and waits for every callback. It then gives the caller a new
 * R2DFragment, or null when the flow is skipped or redirected.
 */
package com.elmedor

import com.elmedor.casinog.fragments.r2d.R2DFragment
import com.elmedor.casinog.models.R2DData
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.MfLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object R2dFlowLauncher {
    var running: Boolean = false

    // Bound references to the loaders that have to complete before some flows start.
    private val authenticateAndFetchWelcomeBonus: (ResponseCallback) -> Unit = (AuthService::authenticateAndFetchWelcomeBonus)
    private val loadLimits: (ResponseCallback) -> Unit = (LimitsService::loadLimits)
    private val loadLoaderLimits: (ResponseCallback) -> Unit = (LimitsLoader::loadLimits)
    private val loadChallengeQuestions: (ResponseCallback) -> Unit = (ChallengeService::loadChallengeQuestions)

    @JvmStatic
    fun changeAddress(f: (Any?) -> Unit) {
        launch(R2DFlow.ChangeAddress, f = f)
    }

    @JvmStatic
    fun deposit(f: (Any?) -> Unit) {
        // The checks run in order, so when RMF is required it wins over deposit limits, and both
        // need the welcome bonus loaded first.
        when {
            AppConfig.isRmfFlowRequired() -> rmf(null, f)
            AppConfig.isDepositLimitsRequired() -> launch(R2DFlow.DepositLimits, list = listOf(authenticateAndFetchWelcomeBonus, loadLimits), f = f)
            else -> launch(R2DFlow.Deposit, list = listOf(authenticateAndFetchWelcomeBonus), f = f)
        }
    }

    @JvmStatic
    fun nativeRsaToken(f: (Any?) -> Unit) {
        launch(R2DFlow.NativeRSAToken, f = f)
    }

    @JvmStatic
    fun privacyPolicy(r2dData: R2DData, f: (Any?) -> Unit) {
        launch(R2DFlow.PrivacyPolicy, r2dData = r2dData, f = f)
    }

    @JvmStatic
    fun responsibleGaming(r2dData: R2DData, f: (Any?) -> Unit) {
        launch(R2DFlow.ResponsibleGaming, r2dData = r2dData, f = f)
    }

    @JvmStatic
    fun rmf(str: String?, f: (Any?) -> Unit) {
        launch(R2DFlow.RMF, str = str, list = listOf(authenticateAndFetchWelcomeBonus, loadLimits, loadLoaderLimits, loadChallengeQuestions), f = f)
    }

    @JvmStatic
    fun rmfCashier(f: (Any?) -> Unit) {
        // The cashier variant skips the authentication loader and only waits for the limits and
        // challenge loaders.
        launch(R2DFlow.RMFCashier, list = listOf(loadLimits, loadLoaderLimits, loadChallengeQuestions), f = f)
    }

    fun rmfSignUp(f: (Any?) -> Unit) {
        launch(R2DFlow.RMFSignUp, list = listOf(authenticateAndFetchWelcomeBonus, loadLimits, loadLoaderLimits, loadChallengeQuestions), f = f)
    }

    @JvmStatic
    fun signUp(f: (Any?) -> Unit) {
        launch(R2DFlow.SignUp, f = f)
    }

    @JvmStatic
    fun termAgreement(r2dData: R2DData, f: (Any?) -> Unit) {
        launch(R2DFlow.TermAgreement, r2dData = r2dData, f = f)
    }

    private fun launch(fi: R2DFlow, str: String? = null, r2dData: R2DData? = null, list: List<(ResponseCallback) -> Unit> = emptyList(), f: (Any?) -> Unit) {
        // With singleton flows enabled, a flow already on the stack is not started twice. The
        // caller gets null and nothing is pushed.
        if (AppConfig.instance.isSingletonFlowsEnabled && FlowStack.contains(fi)) {
            f(null)
            return
        }

        // The push happens before the coroutine starts, so a second call made meanwhile already
        // finds this flow on the stack.
        FlowStack.push(fi, str)
        CoroutineScope(Dispatchers.Main).launch {
            MainThreadRunner.run {
                LoadingController.clear()
            }
            // All loaders start at once, and awaitAll resumes only after each one has called back.
            // An empty list continues immediately.
            list.map { async { awaitCallback(it) } }.awaitAll()
            MainThreadRunner.run {
                LoadingController.markStarted()
            }

            // A deposit-limits flow whose limits are already set, with the SW_DEPOSIT flag off, is
            // popped again. The caller gets null, and navigation goes to the deposit screen marked
            // as coming from R2D.
            if (fi == R2DFlow.DepositLimits && LimitsService.hasDepositLimitsSet() && FeatureFlag.SW_DEPOSIT.off()) {
                FlowStack.pop(fi)
                f(null)
                val create = ScreenActionHandler.createScreenAction("sn.deposit")
                create.addProperty("IS_FROM_R2D", true)
                Navigator2.getInstance().handleAction(null, create)
                return@launch
            }

            with(MfLogger) {
                this@launch.debug { "Start R2D $fi" }
            }
            // Without caller data a fresh R2DData is used, and the trigger point is only
            // overwritten when str is non-null.
            val r2dData = r2dData ?: R2DData()
            if (str != null) {
                with(MfLogger) {
                    this@launch.debug { "Start R2D with triggerPoint $str" }
                }
                r2dData.triggerPoint = str
            }
            f(R2DFragment.newInstance(fi, r2dData))
        }
    }

    // Suspends until the loader reports completion through its callback.
    private suspend fun awaitCallback(callback: (ResponseCallback) -> Unit): Boolean =
        suspendCoroutine<Boolean> { continuation ->
            callback(
                object : ResponseCallback {
                    // Resumes with true whatever the error argument holds, so a failing loader
                    // still lets the flow continue. A loader that never calls back leaves the
                    // coroutine suspended, and a second callback makes resume throw.
                    override fun callback(o1: Any?, o2: Any?, e: com.elmedor.mpsrv.Error?) {
                        continuation.resume(true)
                    }
                }
            )
        }
}
