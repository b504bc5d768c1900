package com.elmedor.mpbba.api.components;

import androidx.fragment.app.Fragment;

/**
 * The MitID (Danish national ID) login page. Which page it opens comes with the web containers; until then it is empty.
 */
public class MitIdWebFragment extends Fragment {
}
