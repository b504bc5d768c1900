/*
 * Lists a fixed set of environment names in a non-cancelable dialog and saves the tapped one to
 * preferences under "mfprefs_environment". The dialog forces setCancelable to false and sends back
 * presses to FragmentNavigator.close, using the platform back dispatcher chosen by API level. On
 * each bind, the adapter reads the saved value to show a check mark beside the matching name. On
 * tap it stores the new name, shows a toast and invokes the callback from onViewCreated, which
 * closes the fragment.
 */
package com.elmedor.casinog.fragments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.BaseDialog
import com.elmedor.BaseDialogFragment
import com.elmedor.FragmentNavigator
import com.elmedor.LayoutIds
import com.elmedor.SwitchEnvironmentsBinding
import com.elmedor.ViewIds
import com.elmedor.casinog.App
import com.elmedor.mf.MfPreferences
import com.elmedor.mpbba.api.Navigator

/**
 * Lets the user pick the server environment; the choice takes effect after an app restart.
 */
class SwitchEnvironmentsFragment : BaseDialogFragment() {
    /**
     * Array order sets the list positions: onBindViewHolder indexes by position and getItemCount
     * returns this size.
     */
    private val environments = arrayOf(
        "PR", "QA", "UAT", "GLI", "QA_RELEASE", "QA_RELEASE_EXT", "QA_CORE", "QA_LOAD", "QACOREUS",
        "MINI_10", "MINI_11", "MINI_13", "MINI_14", "MINI_50", "MINI_51", "MINI_52", "MINI_53",
        "MINI_54", "MINI_55", "MINI_56", "MINI_57", "MINI_58", "MINI_59", "MINI_60", "MINI_61",
    )

    private var binding: SwitchEnvironmentsBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BaseDialog(requireContext(), theme) {
            private fun closeFragment(fragment: SwitchEnvironmentsFragment) {
                FragmentNavigator.close(
                    fragment,
                    Navigator.AnimationType.NONE, null
                )
            }

            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)

                // From API 33 the back handler goes to OnBackInvokedDispatcher at priority 0.
                // Older versions use an enabled OnBackPressedCallback. Both close with no
                // animation.
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // back press is handled via this callback
                    onBackInvokedDispatcher.registerOnBackInvokedCallback(0) {
                        closeFragment(this@SwitchEnvironmentsFragment)
                    }
                } else {
                    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            FragmentNavigator.close(
                                this@SwitchEnvironmentsFragment,
                                Navigator.AnimationType.NONE, null
                            )
                        }
                    })
                }
            }

            /**
             * Ignores the flag and always passes false, so the call in onCreateView, or any other
             * caller, leaves the dialog non-cancelable. Back is then handled only by the callbacks
             * above.
             */
            override fun setCancelable(flag: Boolean) {
                super.setCancelable(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog is null when the fragment is not shown as a dialog, and this step is then
        // skipped.
        dialog?.let {
            it.setCancelable(false)
        }

        binding = SwitchEnvironmentsBinding
            .inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A chosen environment closes with the SYMMETRIC animation, unlike the NONE animation used
        // for back.
        val adapter = CustomAdapter {
            FragmentNavigator.close(
                this@SwitchEnvironmentsFragment,
                Navigator.AnimationType.SYMMETRIC, null
            )
        }
        binding?.let {
            it.environmentsList.setAdapter(adapter)
            it.environmentsList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

    }

    inner class CustomAdapter(private val dismissCallback: () -> Unit) :
        RecyclerView.Adapter<CustomAdapter.MyViewHolder>() {

        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Both lookups are nullable, so binding still works for a layout missing either view.
             */
            var itemTextView: TextView? = view.findViewById(ViewIds.environmentName)

            var imvCheck : ImageView? = view.findViewById(ViewIds.environmentCheck)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutIds.environmentItem, parent,
                false
            )
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // The preference is read on every bind and compared by exact string. If the saved
            // value is not in the array, no row is checked.
            val env = MfPreferences.getInstance().getString("mfprefs_environment")
            val environment = environments[position]
            holder.itemTextView?.text = environment
            holder.imvCheck?.let {
                it.visibility = if(environment == env) View.VISIBLE else View.GONE
            }

            // Each bind captures that row's environment name for its click handler.
            holder.itemView.setOnClickListener {
                onEnvironmentSelected(environment, this, it)
            }
        }

        private fun onEnvironmentSelected(environment: String, adapter: CustomAdapter, v: View) {
            // Persist the environment change
            MfPreferences.getInstance().putString("mfprefs_environment", environment)

            // Notify the user to restart the app
            Toast.makeText(App.getContext(), "Restart app to apply changes", Toast.LENGTH_LONG).show()
            // Save, toast, then close. The list is not rebound, so the check mark does not move
            // before the dialog disappears.
            adapter.dismissCallback.invoke()
        }

        override fun getItemCount(): Int {
            return environments.size
        }
    }
}
