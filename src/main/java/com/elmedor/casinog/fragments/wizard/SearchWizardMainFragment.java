package com.elmedor.casinog.fragments.wizard;

import androidx.fragment.app.Fragment;

/**
 * The poker search wizard. Its content comes with the screens' work; until then it is empty.
 */
public class SearchWizardMainFragment extends Fragment {

    public static SearchWizardMainFragment newInstance(String listId) {
        return new SearchWizardMainFragment();
    }
}
