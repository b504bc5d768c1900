/*
 * Wraps an inflated date range dialog layout, exposing its root ConstraintLayout and twenty-one
 * child views as final fields. inflate builds the view tree from the layout given by j78.a and
 * hands it to bind, which looks up each child by ID in a fixed order. Every lookup must succeed.
 * The first view not found ends binding with a NullPointerException naming that view's resource,
 * so a returned binding never holds a null view.
 */
package com.elmedor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.liveperson.lpdatepicker.calendar.views.LPDateRangeCalendarView;
import com.liveperson.lpdatepicker.ui.CustomButton;
import com.liveperson.lpdatepicker.ui.CustomTextView;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads also
 * end in bind.
 */
public final class DateRangeDialogBinding implements cva {
    /**
     * Held privately and read through b(); it is the view passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Each public field keeps the view found for one m68 ID, for example contentLayout for m68.a
     * and guidelineEnd for m68.z, and the fields are declared in the same order that bind looks
     * them up.
     */
    public final ConstraintLayout contentLayout;
    public final CustomButton applyButton;
    public final LPDateRangeCalendarView calendarView;
    public final ConstraintLayout startLayout;
    public final ConstraintLayout endLayout;
    public final ConstraintLayout pickerLayout;
    public final View dividerStart;
    public final View dividerEnd;
    public final Guideline guidelineStart;
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final ImageView iconFourth;
    public final Spinner spinnerStart;
    public final Spinner spinnerEnd;
    public final CustomTextView titleText;
    public final CustomTextView subtitleText;
    public final CustomTextView labelStart;
    public final CustomTextView labelEnd;
    public final CustomTextView valueText;
    public final Guideline guidelineEnd;

    /**
     * Arguments arrive in the order bind finds the views, and none is null because bind only
     * reaches this call after every lookup has succeeded.
     */
    private DateRangeDialogBinding(ConstraintLayout root, ConstraintLayout contentLayout, CustomButton applyButton, LPDateRangeCalendarView calendarView, ConstraintLayout startLayout, ConstraintLayout endLayout, ConstraintLayout pickerLayout, View dividerStart, View dividerEnd, Guideline guidelineStart, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth, Spinner spinnerStart, Spinner spinnerEnd, CustomTextView titleText, CustomTextView subtitleText, CustomTextView labelStart, CustomTextView labelEnd, CustomTextView valueText, Guideline guidelineEnd) {
        this.rootView = root;
        this.contentLayout = contentLayout;
        this.applyButton = applyButton;
        this.calendarView = calendarView;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
        this.pickerLayout = pickerLayout;
        this.dividerStart = dividerStart;
        this.dividerEnd = dividerEnd;
        this.guidelineStart = guidelineStart;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.spinnerStart = spinnerStart;
        this.spinnerEnd = spinnerEnd;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelStart = labelStart;
        this.labelEnd = labelEnd;
        this.valueText = valueText;
        this.guidelineEnd = guidelineEnd;
    }

    // Returns the root view of the inflated layout.
    public ConstraintLayout b() {
        return this.rootView;
    }

    /**
     * Inflating with a null parent means the root's layout_ attributes from XML are not turned
     * into layout params, and nothing is attached.
     */
    public static DateRangeDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is then called
     * on it directly.
     */
    public static DateRangeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so the returned View is the layout's own
        // root rather than the parent; a non-null parent still supplies the layout params for that
        // root.
        View root = inflater.inflate(j78.a, parent, false);
        // Attaching by hand after inflation keeps root pointing at the new layout, and addView
        // appends it after the parent's existing children.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding works the same way whether or not the view was attached, and any missing child
        // throws from here.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds every required ID. The root is cast to ConstraintLayout
     * only after all lookups succeed, so a root of the wrong type gives a ClassCastException
     * rather than the missing-view error.
     */
    public static DateRangeDialogBinding bind(View rootView) {
        // id is set before each lookup and left unchanged on failure, so when a null result skips
        // the rest of the nested checks, it still holds the ID that was not found.
        int id = m68.a;
        // Each cast throws ClassCastException if a view with that ID exists but has another type;
        // findViewById checks rootView itself as well as its descendants.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
        if (contentLayout != null) {
            id = m68.b;
            CustomButton customButton = (CustomButton) rootView.findViewById(id);
            if (customButton != null) {
                id = m68.c;
                LPDateRangeCalendarView lPDateRangeCalendarView = (LPDateRangeCalendarView) rootView.findViewById(id);
                if (lPDateRangeCalendarView != null) {
                    id = m68.d;
                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
                    if (constraintLayout != null) {
                        id = m68.e;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView.findViewById(id);
                        if (constraintLayout2 != null) {
                            id = m68.g;
                            ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView.findViewById(id);
                            if (constraintLayout3 != null) {
                                id = m68.i;
                                // The dividers are plain Views, so no cast is needed and a view of
                                // any type with these IDs is accepted.
                                View divider = rootView.findViewById(id);
                                if (divider != null) {
                                    id = m68.j;
                                    View divider2 = rootView.findViewById(id);
                                    if (divider2 != null) {
                                        id = m68.k;
                                        Guideline guideline = (Guideline) rootView.findViewById(id);
                                        if (guideline != null) {
                                            id = m68.l;
                                            ImageView imageView = (ImageView) rootView.findViewById(id);
                                            if (imageView != null) {
                                                id = m68.m;
                                                ImageView imageView2 = (ImageView) rootView.findViewById(id);
                                                if (imageView2 != null) {
                                                    id = m68.n;
                                                    ImageView imageView3 = (ImageView) rootView.findViewById(id);
                                                    if (imageView3 != null) {
                                                        id = m68.o;
                                                        ImageView imageView4 = (ImageView) rootView.findViewById(id);
                                                        if (imageView4 != null) {
                                                            // If, say, m68.r is absent, every earlier view has
                                                            // already been found, the check below fails, and
                                                            // control drops straight to the throw with id equal
                                                            // to m68.r.
                                                            id = m68.r;
                                                            Spinner spinner = (Spinner) rootView.findViewById(id);
                                                            if (spinner != null) {
                                                                id = m68.s;
                                                                Spinner spinner2 = (Spinner) rootView.findViewById(id);
                                                                if (spinner2 != null) {
                                                                    id = m68.u;
                                                                    CustomTextView customTextView = (CustomTextView) rootView.findViewById(id);
                                                                    if (customTextView != null) {
                                                                        id = m68.v;
                                                                        CustomTextView customTextView2 = (CustomTextView) rootView.findViewById(id);
                                                                        if (customTextView2 != null) {
                                                                            id = m68.w;
                                                                            CustomTextView customTextView3 = (CustomTextView) rootView.findViewById(id);
                                                                            if (customTextView3 != null) {
                                                                                id = m68.x;
                                                                                CustomTextView customTextView4 = (CustomTextView) rootView.findViewById(id);
                                                                                if (customTextView4 != null) {
                                                                                    id = m68.y;
                                                                                    CustomTextView customTextView5 = (CustomTextView) rootView.findViewById(id);
                                                                                    if (customTextView5 != null) {
                                                                                        id = m68.z;
                                                                                        Guideline guideline2 = (Guideline) rootView.findViewById(id);
                                                                                        if (guideline2 != null) {
                                                                                            // This is the only success path, reached when all
                                                                                            // twenty-one lookups returned non-null.
                                                                                            return new DateRangeDialogBinding((ConstraintLayout) rootView, contentLayout, customButton, lPDateRangeCalendarView, constraintLayout, constraintLayout2, constraintLayout3, divider, divider2, guideline, imageView, imageView2, imageView3, imageView4, spinner, spinner2, customTextView, customTextView2, customTextView3, customTextView4, customTextView5, guideline2);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the failing ID into a full
        // name of the form package:type/entry, which the message then shows.
        String resourceName = rootView.getResources().getResourceName(id);
        // Binding never returns a partial result; this throw is the only other way out of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
