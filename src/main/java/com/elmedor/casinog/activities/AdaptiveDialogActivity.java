package com.elmedor.casinog.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elmedor.casinog.App;
import com.elmedor.mpbba.api.Navigator;

/**
 * An activity of its own for a screen presented while the engine has no activity bound. It shows
 * that one screen and closes with it.
 */
public class AdaptiveDialogActivity extends FragmentActivity {

    private static Fragment pending;

    public static void start(Navigator.PresentationRequest request) {
        pending = request.getFragment();
        App.getContext().startActivity(new Intent(App.getContext(), AdaptiveDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = pending;
        pending = null;
        if (fragment == null) {
            finish();
            return;
        }
        showUntilClosed(this, fragment);
    }

    /**
     * Shows the fragment in the activity, as a dialog when it is one, and finishes the activity
     * when the fragment goes.
     */
    static void showUntilClosed(FragmentActivity activity, Fragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment destroyed) {
                if (destroyed == fragment) {
                    activity.finish();
                }
            }
        }, false);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).showNow(manager, "screen");
        } else {
            manager.beginTransaction().add(android.R.id.content, fragment, "screen").commitNow();
        }
    }
}
