package com.elmedor.casinog.models;

/**
 * A casino bonus game the account has been given. Its data comes with the casino bonus games' work.
 */
public class MfCasinoBonusGame {
}
