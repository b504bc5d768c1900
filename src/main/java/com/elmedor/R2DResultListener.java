package com.elmedor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Receives the fragment of an R2D flow once the loading indicator in front of it is gone.
 */
public interface R2DResultListener {

    void onResult(Result result);

    /**
     * The flow's fragment, ready to present, and the tag of the screen it was opened from.
     */
    final class Result {
        private final Fragment fragment;
        private final String parentTag;

        public Result(Fragment fragment, String parentTag) {
            this.fragment = fragment;
            this.parentTag = parentTag;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getParentTag() {
            return parentTag;
        }

        public Bundle getArguments() {
            return fragment.getArguments();
        }
    }
}
