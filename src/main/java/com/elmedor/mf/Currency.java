package com.elmedor.mf;

/**
 * The currencies casino games are played in, by ISO code.
 */
public enum Currency {
    USD,
    EUR,
    GBP,
    CAD
}
