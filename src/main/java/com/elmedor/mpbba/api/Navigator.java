package com.elmedor.mpbba.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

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
     * A task run on the activity's UI thread, with that activity at hand.
     */
    abstract class TaskActivityRunnable implements Runnable {
        private Activity activity;

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }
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
        private DialogPriority priority = DialogPriority.REGULAR;
        private Class<? extends Activity> activityClass;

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

        /**
         * Shown in an activity of its own class when the engine has none bound.
         */
        public PresentationRequest(ScreenType type, Fragment fragment, AnimationType animationType,
                                   OnCompletedListener listener, Class<? extends Activity> activityClass) {
            this(type, fragment, animationType, listener);
            this.activityClass = activityClass;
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

        /**
         * Attached under that screen; null for none.
         */
        public void setParentFragment(Fragment parent) {
            setParentFragmentTag(parent != null ? parent.getTag() : null);
        }

        public DialogPriority getPriority() {
            return priority;
        }

        public void setPriority(DialogPriority priority) {
            this.priority = priority;
        }

        public Class<? extends Activity> getActivityClass() {
            return activityClass;
        }
    }
}
