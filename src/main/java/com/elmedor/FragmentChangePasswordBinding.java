/*
 * Gives typed access to the views of the change-password layout, each found once by id under the
 * layout's root. Callers get an instance only through inflate, which inflates the layout and then
 * hands the right root view to the private constructor; the fields are then read directly.
 */
package com.elmedor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ro.elmedor.casino.R;

/**
 * The views of the change-password screen: the current, new and confirmed password, the rules in
 * two columns, the caption and the button.
 */
public final class FragmentChangePasswordBinding {
    public final View root;
    public final View formPassword;
    public final EditText editCurrentPassword;
    public final TextInputLayout layoutNewPassword;
    public final EditText editNewPassword;
    public final EditText editConfirmNewPassword;
    public final ViewGroup rowStrongPasswordRules;
    public final ViewGroup column2StrongPasswordRules;
    public final TextView textCaption;
    public final Button buttonChangePassword;

    /**
     * Each lookup searches only below the given root, so the root must be the layout's own top
     * view; a view missing from the layout leaves its field null.
     */
    private FragmentChangePasswordBinding(View root) {
        this.root = root;
        formPassword = root.findViewById(R.id.formPassword);
        editCurrentPassword = root.findViewById(R.id.editCurrentPassword);
        layoutNewPassword = root.findViewById(R.id.layoutNewPassword);
        editNewPassword = root.findViewById(R.id.editNewPassword);
        editConfirmNewPassword = root.findViewById(R.id.editConfirmNewPassword);
        rowStrongPasswordRules = root.findViewById(R.id.rowStrongPasswordRules);
        column2StrongPasswordRules = root.findViewById(R.id.column2StrongPasswordRules);
        textCaption = root.findViewById(R.id.textCaption);
        buttonChangePassword = root.findViewById(R.id.buttonChangePassword);
    }

    public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_change_password, parent, attachToParent);
        // When attached, LayoutInflater.inflate returns the parent rather than the new layout, so
        // the layout's root is taken as the parent's last child.
        return new FragmentChangePasswordBinding(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }
}
