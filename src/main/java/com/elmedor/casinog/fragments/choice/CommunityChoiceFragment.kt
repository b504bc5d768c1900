package com.elmedor.casinog.fragments.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.elmedor.FragmentNavigator
import com.elmedor.casinog.models.Community
import com.elmedor.casinog.models.R2DData
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator

/**
 * The choice of the Spanish community: the communities are listed; the pick becomes the selected
 * community (and the community of the R2D data it was opened for) and the choice closes.
 */
class CommunityChoiceFragment : Fragment() {
    private var r2dData: R2DData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val communities = Community.all()
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, communities.map { it.name })
            setOnItemClickListener { _, _, position, _ ->
                MfRAMService.getInstance().selectedCommunity = communities[position]
                r2dData?.community = communities[position].name
                FragmentNavigator.dismiss(this@CommunityChoiceFragment, Navigator.AnimationType.DEFAULT, null)
            }
        }
    }

    companion object {
        fun newInstance(r2dData: R2DData?): CommunityChoiceFragment = CommunityChoiceFragment().also { it.r2dData = r2dData }
    }
}
