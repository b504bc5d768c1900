package com.elmedor

/**
 * The starsWEB container of the engine's screens.
 */
typealias DefaultStarsWebContainer = com.elmedor.mpbba.impl.components.StarsWebViewContainer
