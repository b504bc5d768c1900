package com.elmedor.mpbba.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elmedor.FragmentNavigator;
import com.elmedor.Navigator2;

/**
 * The navigation vocabulary: how a screen comes in, how urgent a dialog is, and how a
 * presentation ended.
 */
public interface Navigator {

    enum AnimationType {
        DEFAULT, NONE, FADE_IN_OUT, SYMMETRIC
    }

    enum DialogPriority {
        NONE, REGULAR, HIGH, ELEVATED, TOP
    }

    enum ActionResult {
        SUCCESS, FAILURE
    }

    interface OnCompletedListener {
        void onCompleted(ActionResult result);
    }

    /**
     * One fragment to present: its screen type, animation, completion and, optionally, the tag of
     * the screen it is attached under.
     */
    class PresentationRequest {
        private final ScreenType type;
        private final Fragment fragment;
        private final AnimationType animationType;
        private final OnCompletedListener listener;
        private String parentFragmentTag;

        public PresentationRequest(ScreenType type, Fragment fragment) {
            this(type, fragment, AnimationType.DEFAULT, null);
        }

        public PresentationRequest(ScreenType type, Fragment fragment, AnimationType animationType,
                                   OnCompletedListener listener) {
            this.type = type;
            this.fragment = fragment;
            this.animationType = animationType;
            this.listener = listener;
        }

        public ScreenType getType() {
            return type;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public AnimationType getAnimationType() {
            return animationType;
        }

        public OnCompletedListener getListener() {
            return listener;
        }

        public String getParentFragmentTag() {
            return parentFragmentTag;
        }

        public void setParentFragmentTag(String parentFragmentTag) {
            this.parentFragmentTag = parentFragmentTag;
        }
    }

    /**
     * The shown screen with the tag; null when none has it.
     */
    default Fragment getFragmentByTag(String tag) {
        return FragmentNavigator.findByTag(tag);
    }

    default boolean tagInScreensOrPendingScreens(String tag) {
        return FragmentNavigator.findByTag(tag) != null;
    }

    /**
     * The activity the screens are shown in, while it lives; null otherwise.
     */
    default Activity getBottomMostNonDestroyedNavigatorActivity() {
        FragmentActivity activity = Navigator2.getInstance().getConsumerActivity();
        return activity != null && !activity.isDestroyed() ? activity : null;
    }
}
