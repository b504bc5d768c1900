/*
 * onCreateView reuses the fragment_poker_form layout. formTitle gets the "category" argument, and
 * formItems gets a bold title for each AvatarCategory followed by one button per image. The form's
 * action view is hidden. Arguments must be set through newInstance, because requireArguments and
 * the non-null assertion on "avatars_data" throw when they are missing.
 */
package com.elmedor.casinog.fragments

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.casinog.models.AvatarCategory
import com.elmedor.mf.MfPreferences
import ro.elmedor.casino.R
import java.util.UUID

/**
 * A page of the avatar gallery: the avatars of its categories ("avatars_data") under their titles.
 * A tapped avatar becomes the player's (saved under [AVATAR_KEY]) and the listener hears it.
 */
class AvatarFragment : Fragment() {

    /**
     * Implemented by the host and attached with setOnFragmentInteractionListener.
     */
    interface OnFragmentInteractionListener {
        fun onSeeAllClicked(avatarFilterId: UUID)
        fun onAvatarClicked()
    }

    /**
     * Optional: a tap still saves the avatar when no listener is set.
     */
    private var listener: OnFragmentInteractionListener? = null

    fun setOnFragmentInteractionListener(listener: OnFragmentInteractionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        view.findViewById<TextView>(R.id.formTitle).text = requireArguments().getString("category")
        val items = view.findViewById<LinearLayout>(R.id.formItems)
        // An empty list leaves only the title above the categories.
        requireArguments().getParcelableArrayList<AvatarCategory>("avatars_data")!!.forEach { category ->
            items.addView(TextView(inflater.context).apply {
                text = category.title
                setTypeface(typeface, Typeface.BOLD)
            })
            category.images.forEach { image ->
                items.addView(Button(inflater.context).apply {
                    // The button label is the last path segment of the image URL; for example, an
                    // image path ending in /avatars/fox.png is labelled fox.png.
                    text = Uri.parse(image).lastPathSegment
                    setOnClickListener {
                        // Saved before the listener is told, so the listener can already read the
                        // new avatar from the preferences.
                        MfPreferences.getInstance().putString(AVATAR_KEY, image)
                        listener?.onAvatarClicked()
                    }
                })
            }
        }
        // The layout's form action has no role on this page.
        view.findViewById<View>(R.id.formAction).visibility = View.GONE
        return view
    }

    companion object {
        /** The image URL of the player's avatar, in the engine's preferences. */
        const val AVATAR_KEY = "avatar"

        @JvmStatic
        fun newInstance(args: Bundle) = AvatarFragment().apply { arguments = args }
    }
}
