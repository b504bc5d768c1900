package com.elmedor;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

import com.elmedor.casinog.views.StyleApplier;

/**
 * One rule of a form shown under its field: its label, green with a tick once met, grey while not.
 */
public class ValidationRuleView extends AppCompatTextView {
    private ValidationRule validationRule;

    public ValidationRuleView(Context context, String styleName) {
        super(context);
        StyleApplier.apply(this, styleName);
    }

    public ValidationRule getValidationRule() {
        return validationRule;
    }

    public void setValidationRule(ValidationRule rule) {
        validationRule = rule;
        setValid(rule.getValid());
    }

    public void setValid(boolean valid) {
        String label = validationRule != null ? validationRule.getLabel() : "";
        setText((valid ? "\u2713 " : "\u2022 ") + label);
        setTextColor(valid ? Color.rgb(46, 125, 50) : Color.rgb(97, 97, 97));
    }
}
