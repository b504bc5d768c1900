/*
 * A mutable holder for the consumer-supplied build config and delegates. Each one is nullable and
 * defaults to null, so callers set only what they provide.
 */
package com.elmedor.library

import com.elmedor.library.delegate.LoginDelegate
import com.elmedor.library.delegate.MfEngineAnalyticsDelegate
import com.elmedor.library.delegate.MfEngineClickToLaunchDelegate
import com.elmedor.library.delegate.MfEngineNotificationDelegate
import com.elmedor.library.delegate.MfEngineOpenGamesWidgetDelegate
import com.elmedor.library.delegate.MfWidgetDelegate
import com.elmedor.mf.MfBuildConfig

data class ConsumerDependencyProvider @JvmOverloads constructor(
    var buildConfig: MfBuildConfig? = null,
    var loginDelegate: LoginDelegate? = null,
    var widgetDelegate: MfWidgetDelegate? = null,
    var analyticsDelegate: MfEngineAnalyticsDelegate? = null,
    var openGamesWidgetDelegate: MfEngineOpenGamesWidgetDelegate? = null,
    var clickToLaunchDelegate: MfEngineClickToLaunchDelegate? = null,
    var notificationDelegate: MfEngineNotificationDelegate? = null
)
