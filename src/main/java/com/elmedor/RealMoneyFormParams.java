package com.elmedor;

import com.elmedor.mf.MfJson;

/**
 * The server's parameters for the real-money form: valid when they are a JSON object with at least
 * one field.
 */
public class RealMoneyFormParams {

    public static final RealMoneyFormParams instance = new RealMoneyFormParams();

    public boolean isValid(String params) {
        return MfJson.parseObject(params).size() > 0;
    }
}
