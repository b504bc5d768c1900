package com.elmedor.casinog.models

/** The LivePerson "/authorize" answer: the code the chat authenticates with, for the web id. */
class LivePersonOAuthResponse(val code: String?, val webId: String?)

/** The SumSub token answer: the access token of the identity check. */
class SumSubOAuthResponse(val token: String?)
