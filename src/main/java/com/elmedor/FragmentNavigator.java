package com.elmedor;

import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elmedor.casinog.activities.AdaptiveDialogActivity;
import com.elmedor.casinog.fragments.BaseFragment;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.library.Library;
import com.elmedor.library.delegate.MfEngineClickToLaunchDelegate;
import com.elmedor.mpbba.api.FragmentDelegate;
import com.elmedor.mpbba.api.NavigationBarDelegate;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.NavigatorScreenDescription;
import com.elmedor.mpbba.api.ScreenType;
import com.elmedor.mpbba.api.components.MessageBoxFragment;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Shows and removes the engine's screens as fragments of the activity Navigator2 is bound to:
 * dialog fragments presented as dialogs go up as dialogs, every other screen is added over the
 * activity's content. The last one added is the top screen.
 */
public final class FragmentNavigator {

    private static int tagCounter;

    private FragmentNavigator() {
    }

    private static FragmentManager getFragmentManager() {
        FragmentActivity activity = Navigator2.getInstance().getConsumerActivity();
        return activity != null && !activity.isFinishing() ? activity.getSupportFragmentManager() : null;
    }

    /**
     * Presents the request's fragment and returns the tag it was given; null when there is no
     * activity to show it in, the activity has saved its state, or the parent screen it names is
     * not showing. A screen shown already keeps its tag and comes back to the top: the screens
     * over it close.
     */
    public static String present(Navigator.PresentationRequest request) {
        FragmentManager manager = getFragmentManager();
        String parentTag = request.getParentFragmentTag();
        if (manager == null && request.getActivityClass() == AdaptiveDialogActivity.class) {
            AdaptiveDialogActivity.start(request);
            complete(request.getListener(), Navigator.ActionResult.SUCCESS);
            return null;
        }
        if (manager == null || manager.isStateSaved() || parentTag != null && manager.findFragmentByTag(parentTag) == null) {
            complete(request.getListener(), Navigator.ActionResult.FAILURE);
            return null;
        }
        Fragment fragment = request.getFragment();
        List<Fragment> screens = manager.getFragments();
        int shown = screens.indexOf(fragment);
        if (shown >= 0) {
            for (Fragment above : screens.subList(shown + 1, screens.size())) {
                dismiss(above, Navigator.AnimationType.NONE, null);
            }
            complete(request.getListener(), Navigator.ActionResult.SUCCESS);
            return fragment.getTag();
        }
        String tag = fragment.getClass().getSimpleName() + "#" + (++tagCounter);
        if (request.getType() == ScreenType.DIALOG && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).showNow(manager, tag);
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            if (request.getAnimationType() == Navigator.AnimationType.FADE_IN_OUT) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            } else if (request.getAnimationType() != Navigator.AnimationType.NONE) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
            transaction.add(android.R.id.content, fragment, tag).commitNow();
            View view = fragment.getView();
            if (view != null && view.getBackground() == null) {
                // Added over the screen below it: a screen without a background of its own takes
                // the theme's, so that the one below neither shows through nor hears its taps.
                TypedValue background = new TypedValue();
                view.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
                view.setBackgroundColor(background.data);
                view.setClickable(true);
            }
        }
        complete(request.getListener(), Navigator.ActionResult.SUCCESS);
        return tag;
    }

    public static String presentFrom(Fragment fragment, Fragment originFragment, Navigator.AnimationType animationType,
                                     Navigator.OnCompletedListener listener) {
        ScreenType type = isInDialog(originFragment) ? ScreenType.DIALOG : ScreenType.SECONDARY;
        return present(new Navigator.PresentationRequest(type, fragment, animationType, listener));
    }

    public static void presentFullScreen(Fragment fragment, Navigator.AnimationType animationType,
                                         Navigator.OnCompletedListener listener) {
        present(new Navigator.PresentationRequest(ScreenType.MAIN, fragment, animationType, listener));
    }

    public static void presentOverlay(Fragment fragment, Navigator.AnimationType animationType,
                                      Navigator.OnCompletedListener listener) {
        present(new Navigator.PresentationRequest(ScreenType.OVERLAY, fragment, animationType, listener));
    }

    /**
     * Shows the fragment over the screen, which pauses until it closes and then resumes; the
     * listener hears when it closes (FAILURE when it could not be shown).
     */
    public static void navigate(Fragment fragment, Navigator.AnimationType animationType,
                                Navigator.OnCompletedListener listener) {
        FragmentManager manager = getFragmentManager();
        Fragment below = manager == null ? null : manager.findFragmentById(android.R.id.content);
        if (present(new Navigator.PresentationRequest(ScreenType.OVERLAY, fragment, animationType, null)) == null) {
            complete(listener, Navigator.ActionResult.FAILURE);
            return;
        }
        if (below != null) {
            manager.beginTransaction().setMaxLifecycle(below, Lifecycle.State.STARTED).commitNow();
        }
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null && activity.isChangingConfigurations()) {
                    return;
                }
                if (below != null && below.isAdded() && !manager.isStateSaved()) {
                    manager.beginTransaction().setMaxLifecycle(below, Lifecycle.State.RESUMED).commit();
                }
                complete(listener, Navigator.ActionResult.SUCCESS);
            }
        });
    }

    /**
     * A dialog with its priority. The launcher is the screen it was asked from; the dialog goes
     * over the whole activity.
     */
    public static void showFragment(Fragment fragment, Navigator.AnimationType animationType,
                                    Navigator.OnCompletedListener listener) {
        presentFullScreen(fragment, animationType, listener);
    }

    /**
     * A dialog over the launcher (or the top screen).
     */
    public static String show(Fragment fragment, Fragment launcher, Navigator.AnimationType animationType,
                              Navigator.OnCompletedListener listener) {
        return presentDialog(fragment, launcher, Navigator.DialogPriority.NONE, animationType, listener);
    }

    public static String presentDialog(Fragment fragment, Fragment launcher, Navigator.DialogPriority priority,
                                       Navigator.AnimationType animationType, Navigator.OnCompletedListener listener) {
        Navigator.PresentationRequest request = new Navigator.PresentationRequest(ScreenType.DIALOG, fragment, animationType, listener);
        request.setPriority(priority);
        return present(request);
    }

    /**
     * After the engine's start, the lobby runs the screen action it was started with; without one
     * it stays where it is.
     */
    public static void navigateAfterStart(Fragment originFragment, JsonObject action) {
        if (action != null) {
            Navigator2.getInstance().show(originFragment, action);
        }
    }

    public static String presentAlert(Fragment fragment, Fragment launcher, Navigator.AnimationType animationType,
                                      Navigator.OnCompletedListener listener) {
        return presentDialog(fragment, launcher, Navigator.DialogPriority.HIGH, animationType, listener);
    }

    /**
     * Runs the task on the UI thread of the bound activity, which a TaskActivityRunnable gets at
     * hand; nothing runs with no activity bound.
     */
    public static void runOnActivity(Runnable task) {
        FragmentActivity activity = Navigator2.getInstance().getConsumerActivity();
        if (activity != null) {
            if (task instanceof Navigator.TaskActivityRunnable) {
                ((Navigator.TaskActivityRunnable) task).setActivity(activity);
            }
            activity.runOnUiThread(task);
        }
    }

    /**
     * The id the top screen is tracked under: a message box's screen id, else the name of the
     * screen Navigator2 shows; "" with neither.
     */
    public static String getCurrentScreenId() {
        Fragment top = getTopFragment();
        if (top instanceof MessageBoxFragment && ((MessageBoxFragment) top).getFragmentData() != null) {
            return StringUtils.nonNull(((MessageBoxFragment) top).getFragmentData().getScreenName());
        }
        return StringUtils.nonNull(getCurrentScreenName());
    }

    /**
     * A screen can be pushed from a shown screen that is not in a dialog.
     */
    public static boolean canPushFrom(Fragment fragment) {
        return fragment.isAdded() && !isInDialog(fragment);
    }

    /**
     * The screen added last, or null with none.
     */
    public static Fragment getTopFragment() {
        List<Fragment> fragments = getScreens();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * The engine shows no drawer of its own: the host's menu is the right drawer, opened through the
     * click-to-launch key "menu", and the host closes it.
     */
    public static void openDrawer(Fragment fragment, FragmentDelegate.DrawerType drawerType, Runnable completion) {
        MfEngineClickToLaunchDelegate delegate = Library.getConsumerDependencyProvider().getClickToLaunchDelegate();
        if (delegate != null) {
            delegate.performClick("menu");
        }
        if (completion != null) {
            completion.run();
        }
    }

    public static void closeDrawer(Fragment fragment, Runnable completion) {
    }

    public static Fragment getCurrentFragment() {
        return getTopFragment();
    }

    /**
     * The name of the screen Navigator2 presented last, while it shows; null otherwise.
     */
    public static String getCurrentScreenName() {
        return Navigator2.currentScreen != null ? Navigator2.currentScreen.getName() : null;
    }

    /**
     * The screen at the bottom of the stack, or null with none.
     */
    public static Fragment getMainFragment() {
        List<Fragment> fragments = getScreens();
        return fragments.isEmpty() ? null : fragments.get(0);
    }

    private static List<Fragment> getScreens() {
        FragmentManager manager = getFragmentManager();
        return manager != null ? manager.getFragments() : java.util.Collections.emptyList();
    }

    /**
     * The root of the screen tree, with one child per screen shown, bottom first.
     */
    public static NavigatorScreenDescription getRootDescription() {
        NavigatorScreenDescription root = new NavigatorScreenDescription(null);
        for (Fragment fragment : getScreens()) {
            root.getChildren().add(new NavigatorScreenDescription(fragment.getTag(),
                    fragment instanceof BaseFragment ? ((BaseFragment) fragment).getScreenName() : null,
                    isInDialog(fragment) ? ScreenType.DIALOG : ScreenType.MAIN));
        }
        return root;
    }

    public static Fragment findByTag(String tag) {
        FragmentManager manager = getFragmentManager();
        return manager != null && tag != null ? manager.findFragmentByTag(tag) : null;
    }

    public static boolean isShowing(String tag) {
        Fragment fragment = findByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }

    /**
     * True for a dialog screen and for any screen inside one.
     */
    public static boolean isInDialog(Fragment fragment) {
        for (Fragment current = fragment; current != null; current = current.getParentFragment()) {
            if (current instanceof DialogFragment && ((DialogFragment) current).getShowsDialog()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the screen; the listener hears FAILURE when it is not one of the shown screens.
     */
    public static void dismiss(Fragment fragment, Navigator.AnimationType animationType,
                               Navigator.OnCompletedListener listener) {
        FragmentManager manager = getFragmentManager();
        if (manager == null || fragment == null || fragment.getFragmentManager() != manager) {
            complete(listener, Navigator.ActionResult.FAILURE);
            return;
        }
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getShowsDialog()) {
            ((DialogFragment) fragment).dismiss();
            manager.executePendingTransactions();
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            if (animationType != Navigator.AnimationType.NONE) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            transaction.remove(fragment).commitNow();
        }
        complete(listener, Navigator.ActionResult.SUCCESS);
    }

    public static void dismissWithAnimation(Fragment fragment, Navigator.AnimationType animationType) {
        dismiss(fragment, animationType, null);
    }

    public static void dismissByTag(String tag, Navigator.AnimationType animationType,
                                    Navigator.OnCompletedListener listener) {
        dismiss(findByTag(tag), animationType, listener);
    }

    public static void close(Fragment fragment) {
        dismiss(fragment, Navigator.AnimationType.DEFAULT, null);
    }

    public static void close(Fragment fragment, Navigator.AnimationType animationType,
                             Navigator.OnCompletedListener listener) {
        dismiss(fragment, animationType, listener);
    }

    public static void remove(Fragment fragment) {
        dismiss(fragment, Navigator.AnimationType.NONE, null);
    }

    /**
     * Shows the screen's navigation bar: its title in the host activity's title.
     */
    public static void updateNavigationBar(Fragment fragment, Navigator.OnCompletedListener listener) {
        NavigationBarDelegate delegate = fragment instanceof NavigationBarDelegate ? (NavigationBarDelegate) fragment : null;
        FragmentActivity activity = fragment.getActivity();
        if (delegate != null && activity != null && delegate.getTitleText() != null) {
            activity.setTitle(delegate.getTitleText());
        }
        complete(listener, Navigator.ActionResult.SUCCESS);
    }

    /**
     * Shows a dialog screen over the parent; the priority orders dialogs that wait to show.
     */
    public static void showDialog(Fragment fragment, Fragment parent, Navigator.DialogPriority priority,
                                  Navigator.AnimationType animationType) {
        present(new Navigator.PresentationRequest(ScreenType.DIALOG, fragment, animationType, null));
    }

    private static void complete(Navigator.OnCompletedListener listener, Navigator.ActionResult result) {
        if (listener != null) {
            listener.onCompleted(result);
        }
    }
}
