/*
 * Stand-in for the SumSub identity verification SDK (com.sumsub.sns, not served). launch() opens
 * its verification screen (SNSActivity) for the access token; the applicant's state is kept in
 * memory: Initial until the documents are submitted (Pending). Its close button ends the flow
 * with that state; a token that the auth stand-in no longer accepts is exchanged through the
 * expiration handler before a submit counts.
 */
package com.sumsub.sns.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.elmedor.standin.AuthServer
import com.sumsub.sns.core.data.listener.SNSErrorHandler
import com.sumsub.sns.core.data.listener.TokenExpirationHandler
import com.sumsub.sns.core.data.model.SNSCompletionResult
import com.sumsub.sns.core.data.model.SNSException
import com.sumsub.sns.core.data.model.SNSSDKState

class SNSMobileSDK {
    class Builder(private val activity: Activity) {
        private var token: String? = null
        private var expirationHandler: TokenExpirationHandler? = null
        private var onCompleted: ((SNSCompletionResult, SNSSDKState) -> Unit)? = null
        private var errorHandler: SNSErrorHandler? = null
        private var theme = 0

        fun withAccessToken(token: String, handler: TokenExpirationHandler) = apply { this.token = token; expirationHandler = handler }
        fun withHandlers(onCompleted: ((SNSCompletionResult, SNSSDKState) -> Unit)? = null) = apply { this.onCompleted = onCompleted }
        fun withErrorHandler(handler: SNSErrorHandler) = apply { errorHandler = handler }
        fun withDebug(debug: Boolean) = this
        fun withTheme(theme: Int) = apply { this.theme = theme }

        fun build(): SDK {
            if (token == null) throw SNSException("No access token")
            return SDK(activity, token!!, expirationHandler!!, onCompleted, errorHandler, theme)
        }
    }

    class SDK internal constructor(private val activity: Activity, internal var token: String,
                                   private val expirationHandler: TokenExpirationHandler,
                                   private val onCompleted: ((SNSCompletionResult, SNSSDKState) -> Unit)?,
                                   private val errorHandler: SNSErrorHandler?, internal val theme: Int) {
        var state: SNSSDKState = SNSSDKState.Initial
            private set
        private var screen: SNSActivity? = null

        fun launch() {
            current = this
            activity.startActivity(Intent(activity, SNSActivity::class.java))
        }

        fun dismiss() {
            screen?.finish()
            if (current == this) current = null
        }

        /** The documents go to the verification; an expired token is exchanged first, on the SDK's thread. */
        fun submit() {
            Thread {
                if (!AuthServer.isSumSubToken(token)) token = expirationHandler.onTokenExpired() ?: ""
                activity.runOnUiThread {
                    if (AuthServer.isSumSubToken(token)) state = SNSSDKState.Pending
                    else errorHandler?.onError(SNSException("Access token refused"))
                }
            }.start()
        }

        internal fun attach(activity: SNSActivity?) {
            screen = activity
        }

        /** The flow ends with the applicant's state. */
        internal fun complete() {
            if (current == this) current = null
            onCompleted?.invoke(SNSCompletionResult.SuccessTermination, state)
        }
    }

    companion object {
        /** The SDK whose screen is open. */
        var current: SDK? = null
            private set
    }
}

/** The verification screen: the state, a submit button and a close button. */
class SNSActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = SNSMobileSDK.current ?: return finish()
        sdk.attach(this)
        val state = TextView(this).apply { text = sdk.state.javaClass.simpleName }
        setTheme(sdk.theme)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(state)
            addView(Button(context).apply { text = "Submit documents"; setOnClickListener { sdk.submit() } })
            addView(Button(context).apply { text = "Close"; setOnClickListener { sdk.complete(); finish() } })
        })
    }

    override fun onDestroy() {
        SNSMobileSDK.current?.attach(null)
        super.onDestroy()
    }
}
