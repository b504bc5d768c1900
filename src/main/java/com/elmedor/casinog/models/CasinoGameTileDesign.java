package com.elmedor.casinog.models;

/**
 * How a casino category shows its games' tiles.
 */
public enum CasinoGameTileDesign {
    DEFAULT
}
