package com.elmedor;

/**
 * The choice of a sign-up province or state.
 */
public final class ProvinceChoice {

    /**
     * Which provinces are offered: all of them, or all of every cluster's (the unified client).
     */
    public enum Scope {
        ALL, ALL_CLUSTERS
    }

    private ProvinceChoice() {
    }
}
