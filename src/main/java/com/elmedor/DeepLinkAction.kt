package com.elmedor

/**
 * What a click-to-launch link does; handle returns whether the link was handled.
 */
interface DeepLinkAction {
    fun handle(): Boolean
}
