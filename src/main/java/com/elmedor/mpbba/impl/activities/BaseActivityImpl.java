package com.elmedor.mpbba.impl.activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * An activity of the platform's own screens. It has a left back button when it is not the first
 * of its task; screens may put a back button on the bar's right instead.
 */
public class BaseActivityImpl extends FragmentActivity {

    public boolean hasLeftBackButton() {
        return !isTaskRoot();
    }

    public boolean isLeftBackButtonVisible() {
        return hasLeftBackButton();
    }

    @Nullable
    public View createRightBackButton() {
        Button button = new Button(this);
        button.setText(android.R.string.cancel);
        button.setOnClickListener(v -> onBackPressed());
        return button;
    }
}
