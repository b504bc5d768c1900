package com.elmedor.casinog.fragments

import androidx.fragment.app.Fragment

/**
 * The main lobby with the dynamic navigation bar, parent of the casino lobby bar, which tells it
 * the category of the page in focus. Its content comes with the lobby screens' work; until then
 * it is empty.
 */
class MfLobbyMainDynamicBarFragment : Fragment() {
    var categoryId: String = ""
}
