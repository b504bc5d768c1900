package com.elmedor.casinog.models

import android.net.Uri

/**
 * A click-to-launch link the engine was handed.
 */
class DeepLink(val deeplinkUri: Uri)
