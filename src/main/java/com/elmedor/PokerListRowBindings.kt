/*
 * Wraps the inflated poker-list row layouts in small holders of their views, so the row holders
 * reach the banner's message and retry button, the load-more button and the footer text without
 * looking them up again. Each companion inflate hands its arguments on to LayoutInflater.inflate,
 * and the load-more and footer bindings cast the view it returns to Button and TextView.
 */
package com.elmedor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ro.elmedor.casino.R

/**
 * The views of a poker list's special rows: the empty state with its retry, the load-more button
 * and the footer.
 */
class BannerBinding(val root: View) {
    val message: TextView = root.findViewById(R.id.bannerMessage)
    val retry: Button = root.findViewById(R.id.bannerRetry)

    companion object {
        // @JvmStatic lets Java code call BannerBinding.inflate directly instead of going through
        // Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            BannerBinding(inflater.inflate(R.layout.poker_list_banner, parent, attach))
    }
}

class LoadMoreBinding(val root: Button) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            LoadMoreBinding(inflater.inflate(R.layout.poker_load_more, parent, attach) as Button)
    }
}

class FooterBinding(val root: TextView) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            FooterBinding(inflater.inflate(R.layout.poker_list_footer, parent, attach) as TextView)
    }
}
