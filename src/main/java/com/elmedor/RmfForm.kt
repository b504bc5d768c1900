package com.elmedor

import com.elmedor.mf.MfJson

/**
 * The real-money form (RMF) of an "sn.rmf" action. Its "params" are the server's form data, a
 * JSON object; with them the form is the v2 form, which fills them in, else the empty form.
 */
object RmfForm {
    fun isV2(params: String?): Boolean =
        MfJson.parseObject(params).size() > 0
}
