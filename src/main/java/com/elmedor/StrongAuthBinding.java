/*
 * Inflates the strong-authentication layout and looks up its views once, so callers reach them
 * through final fields instead of repeated lookups.
 */
package com.elmedor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ro.elmedor.casino.R;

/**
 * The views of the strong-authentication screen: the warning, one row per question, the SSN and
 * the submit button.
 */
public final class StrongAuthBinding {
    public final View root;
    public final TextView warningView;
    public final ViewGroup questionsContainer;
    public final EditText ssnInput;
    public final Button submitButton;

    private StrongAuthBinding(View root) {
        this.root = root;
        warningView = root.findViewById(R.id.warningView);
        questionsContainer = root.findViewById(R.id.questionsContainer);
        ssnInput = root.findViewById(R.id.ssnInput);
        submitButton = root.findViewById(R.id.submitButton);
    }

    public static StrongAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.strong_auth, parent, attachToParent);
        // With attachToParent, inflate returns the parent rather than the new layout, so the
        // layout's root is taken as the parent's last child; otherwise the returned view is the
        // root.
        return new StrongAuthBinding(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }
}
