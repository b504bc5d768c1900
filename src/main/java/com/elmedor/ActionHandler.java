package com.elmedor;

import androidx.fragment.app.Fragment;

/**
 * Carries out one action, shown from the screen it came from (null for none).
 */
public abstract class ActionHandler {

    public abstract void showScreen(Fragment originFragment);
}
