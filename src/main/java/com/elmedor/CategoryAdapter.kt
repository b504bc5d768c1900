/*
 * Feeds a RecyclerView with one plain TextView per category from a JSON array. Each holder binds a
 * category's title and style, and a tap builds a see-more-games screen action carrying the
 * category id and title and hands it to the navigator with the owning fragment.
 */
package com.elmedor

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.MfJson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The categories of a lobby row, each its title in its style; a tap opens the category's games.
 */
class CategoryAdapter(private val fragment: Fragment) : RecyclerView.Adapter<CategoryAdapter.CategoryHolder>() {
    /**
     * Empty until setCategories is called, so the list shows no rows at first.
     */
    private var categories = JsonArray()

    fun setCategories(categories: JsonArray) {
        this.categories = categories
    }

    override fun getItemCount(): Int = categories.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(TextView(parent.context).apply {
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on every side.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    })

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) = holder.bind(MfJson.asObject(categories[position]), position)

    /**
     * Clearing the listener on recycling drops the lambda that holds the previous row's JSON and
     * the fragment.
     */
    override fun onViewRecycled(holder: CategoryHolder) = holder.unbind()

    inner class CategoryHolder(view: TextView) : RowHolder(view) {
        override fun bind(json: JsonObject, position: Int) {
            (itemView as TextView).text = MfJson.getString(json, "title")
            StyleApplier.apply(itemView, json.get("style"))
            itemView.setOnClickListener {
                val action = ScreenActionHandler.createScreenAction("sn.see-more-games")
                action.addProperty("category_id", MfJson.getString(json, "catId"))
                action.addProperty("title", MfJson.getString(json, "title"))
                Navigator2.getInstance().handleAction(fragment, action)
            }
        }

        override fun unbind() = itemView.setOnClickListener(null)
    }
}
