package com.elmedor

import android.view.View
import androidx.fragment.app.Fragment
import com.elmedor.mppoker.GameItem

/**
 * The empty state of a poker list; with a retry action its button loads the list again.
 */
class HeaderHolder(
    private val binding: BannerBinding,
    private val listKey: String,
    private val itemCallback: ((GameItem) -> Unit)?,
    private val retryAction: (() -> Unit)?,
) : LobbyHolder(binding.root) {

    override fun bindSpecial(position: Int, item: Any?, flags: Int) {
        binding.retry.visibility = if (retryAction != null) View.VISIBLE else View.GONE
        binding.retry.setOnClickListener { retryAction?.invoke() }
    }
}

/**
 * The row after a full page of games: its button asks for more.
 */
class LoadMoreHolder(binding: LoadMoreBinding, private val onClick: () -> Unit) : LobbyHolder(binding.root) {

    override fun bindSpecial(position: Int, item: Any?, flags: Int) {
        itemView.setOnClickListener { onClick() }
    }
}

/**
 * The last row of a poker list: the poker rules, opened from the list's screen.
 */
class FooterHolder(binding: FooterBinding, private val screen: Fragment?) : LobbyHolder(binding.root) {

    override fun bindSpecial(position: Int, item: Any?, flags: Int) {
        itemView.setOnClickListener {
            Navigator2.getInstance().navigate(screen, ScreenActionHandler.createScreenActionWithMode(
                "sn.poker-rules", com.elmedor.mf.MfScreenNames.MfPresentationMode.ADAPT))
        }
    }
}
