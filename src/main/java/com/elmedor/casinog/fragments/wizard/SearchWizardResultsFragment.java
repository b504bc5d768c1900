package com.elmedor.casinog.fragments.wizard;

import androidx.fragment.app.Fragment;

import com.elmedor.casinog.models.wizard.WizardQuery;

/**
 * The poker search wizard's results. Its content comes with the screens' work; until then it is
 * empty.
 */
public class SearchWizardResultsFragment extends Fragment {

    public static SearchWizardResultsFragment newInstance(WizardQuery query) {
        return new SearchWizardResultsFragment();
    }
}
