package com.elmedor.mpbba.api.components;

import androidx.fragment.app.Fragment;

/**
 * A screen of the account web pages (RAM). The web content comes with the web containers; until
 * then the screen is empty.
 */
public class WebRamFragment extends Fragment {
}
