/*
 * Completion callback that R2DNavigatorHelper passes to FragmentNavigator.dismissByTag. Whatever
 * the action result, it sends the request's listener a Result built from the stored fragment and
 * the request's parent tag.
 */
package com.elmedor;

import androidx.fragment.app.Fragment;

import com.elmedor.mpbba.api.Navigator;

public final class ParentPresentListener implements Navigator.OnCompletedListener {
    final Fragment fragment;
    final R2DNavigatorHelper.PresentRequest presentRequest;

    ParentPresentListener(Fragment fragment, R2DNavigatorHelper.PresentRequest presentRequest) {
        this.fragment = fragment;
        this.presentRequest = presentRequest;
    }

    @Override
    public void onCompleted(Navigator.ActionResult actionResult) {
        Fragment fragment = this.fragment;
        // A null fragment means no result is delivered.
        if (fragment != null) {
            this.presentRequest.getListener().onResult(new R2DResultListener.Result(fragment, this.presentRequest.getParentTag()));
        }

    }
}
