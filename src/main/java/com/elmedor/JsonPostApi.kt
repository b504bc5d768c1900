package com.elmedor

interface JsonPostApi {
    /**
     * Every call sends the body with Content-Type set to application/json.
     */
    @jv3("Content-Type: application/json")
    @ub7(".")
    fun postJson(@wc0 json: String): xl0<Void>
}
