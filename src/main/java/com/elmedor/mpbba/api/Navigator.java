package com.elmedor.mpbba.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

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

    default void dismiss(Fragment fragment, AnimationType animationType, OnCompletedListener listener) {
        FragmentNavigator.dismiss(fragment, animationType, listener);
    }

    /**
     * The screen on top, the one the player sees.
     */
    default Fragment getFragmentInFocus() {
        return FragmentNavigator.getTopFragment();
    }

    /**
     * A dialog with its priority, attached under the screen with the parent tag when one is given.
     */
    default String presentDialog(Fragment fragment, Fragment launcher, String parentTag, DialogPriority priority,
                                 AnimationType animationType, OnCompletedListener listener) {
        PresentationRequest request = new PresentationRequest(ScreenType.DIALOG, fragment, animationType, listener);
        request.setParentFragmentTag(parentTag);
        request.setPriority(priority);
        return FragmentNavigator.present(request);
    }

    default void presentModal(Fragment fragment, Fragment originFragment, AnimationType animationType, OnCompletedListener listener) {
        FragmentNavigator.presentFullScreen(fragment, animationType, listener);
    }

    /**
     * Runs the task on the main thread once the navigation under way is done.
     */
    default void scheduleTask(Runnable task, OnCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            task.run();
            if (listener != null) {
                listener.onCompleted(ActionResult.SUCCESS);
            }
        });
    }

    /**
     * The screens by tab. The engine shows one stack of screens, so the root has one tab, whose
     * current child is the screen on top.
     */
    default NavigatorScreenDescription getRootScreen() {
        NavigatorScreenDescription root = new NavigatorScreenDescription(null);
        root.getChildren().add(FragmentNavigator.getRootDescription());
        return root;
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
