package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The root of the running games' screens; there is one. Its view is the container the games'
 * screens are shown in, as its child fragments.
 */
public class MfGameRootFragment extends Fragment {

    private static MfGameRootFragment instance;

    public static MfGameRootFragment getInstance() {
        if (instance == null) {
            instance = new MfGameRootFragment();
        }
        return instance;
    }

    public static boolean isShowing() {
        return instance != null && instance.isAdded() && !instance.isRemoving();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(View.generateViewId());
        return view;
    }
}
