package com.elmedor.casinog.fragments.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.elmedor.LocalizedStrings
import com.elmedor.casinog.fragments.r2d.AddressListener
import com.elmedor.casinog.models.R2DData
import com.elmedor.casinog.models.r2d.Address
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

/**
 * The choices of the address confirmation: the address as entered first, then the addresses the
 * lookup suggests. The one chosen is confirmed in the flow's data (a suggestion by its id, which
 * the address widget fetches whole) and the listener hears it.
 */
class AddressChoice(
    private val data: R2DData?,
    private val suggested: List<Address.AddressDetails>,
    private val entered: String,
    private val listener: WeakReference<AddressListener?>
) {
    val items: Array<String>
        get() = arrayOf(LocalizedStrings.localize("TXTMOB_Use_address_as_entered") + ": " + entered) + suggested.map { it.text }

    val title: String
        get() = LocalizedStrings.localize("TXTMOB_Confirm_your_address")

    fun choose(which: Int) {
        if (which == 0) {
            data?.manualAddressEnteredConfirmed = true
        } else {
            data?.addressId = suggested[which - 1].id
            data?.manualAddressSuggestedConfirmed = true
        }
        listener.get()?.onAddressConfirmed()
    }
}

/**
 * The address confirmation as a dialog; onDismiss runs once it closes.
 */
class ConfirmAddressDialog(
    data: R2DData?,
    suggested: List<Address.AddressDetails>,
    entered: String,
    listener: WeakReference<AddressListener?>,
    private val onDismiss: () -> Unit
) : DialogFragment() {
    private val choice = AddressChoice(data, suggested, entered, listener)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(choice.title).setItems(choice.items) { _, which -> choice.choose(which) }.create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss()
    }

    fun show(host: Fragment?, tag: String) {
        host?.let { show(it.childFragmentManager, tag) }
    }
}

/**
 * The address confirmation in a bottom sheet over the listener's screen (with the postcode search).
 */
class ConfirmAddressBottomSheetDialog(
    data: R2DData?,
    suggested: List<Address.AddressDetails>,
    entered: String,
    private val listener: WeakReference<AddressListener?>,
    private val onDismiss: () -> Unit
) {
    private val choice = AddressChoice(data, suggested, entered, listener)

    fun show() {
        val context = (listener.get() as? Fragment)?.context ?: return
        BottomSheetDialog(context).apply {
            setTitle(choice.title)
            setContentView(ListView(context).apply {
                adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, choice.items)
                setOnItemClickListener { _, _, position, _ ->
                    choice.choose(position)
                    dismiss()
                }
            })
            setOnDismissListener { onDismiss() }
        }.show()
    }
}
