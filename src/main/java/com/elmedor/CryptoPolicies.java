/*
 * Exposes five CryptoPolicy values through a singleton: a static initializer pulls each one from
 * CryptoPolicyFactory.INSTANCE once, and the getters only return those stored references.
 */
package com.elmedor;

public final class CryptoPolicies {

    public static final CryptoPolicies INSTANCE = new CryptoPolicies();

    private static final CryptoPolicy first;
    private static final CryptoPolicy second;
    private static final CryptoPolicy third;
    private static final CryptoPolicy fourth;
    private static final CryptoPolicy fifth;

    static {
        // Runs once, when the class is initialized and after INSTANCE is built; the private
        // constructor reads none of these fields, so that order leaves no getter returning null
        // from construction.
        final CryptoPolicyFactory source = CryptoPolicyFactory.INSTANCE;
        first = source.firstPolicy();
        second = source.secondPolicy();
        third = source.thirdPolicy();
        fourth = source.fourthPolicy();
        fifth = source.fifthPolicy();
    }

    private CryptoPolicies() {
        // private constructor
    }

    public final CryptoPolicy getFifth() {
        return fifth;
    }

    public final CryptoPolicy getFirst() {
        return first;
    }

    public final CryptoPolicy getFourth() {
        return fourth;
    }

    public final CryptoPolicy getThird() {
        return third;
    }

    public final CryptoPolicy getSecond() {
        return second;
    }

}
