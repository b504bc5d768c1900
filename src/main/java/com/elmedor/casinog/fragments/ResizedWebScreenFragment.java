package com.elmedor.casinog.fragments;

/**
 * A web screen shown in a resized window.
 */
public class ResizedWebScreenFragment extends WebScreenFragment {
}
