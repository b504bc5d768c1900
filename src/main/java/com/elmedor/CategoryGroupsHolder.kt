/*
 * Shows one group's categories at a time in a horizontal RecyclerView and switches groups on
 * radio-group selection events. bind keeps the visible groups and categories from the JSON, gives
 * each category without a style its group's itemStyle, builds a fresh adapter, picks a starting
 * group and subscribes to the EventBus. A matching event calls selectGroup, which saves the scroll
 * position of the group being left, loads the new group's categories and restores that group's
 * saved position. The selected id sits in the companion object, so it is shared across rows, while
 * unbind disposes the subscription and empties the per-bind maps.
 */
package com.elmedor

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.elmedor.casinog.views.MfLinearLayoutManager
import com.elmedor.mf.MfJson

class CategoryGroupsHolder(
    view: View,
    providerName: String,
    fragment: Fragment
) : FragmentRowHolder(view, providerName, fragment) {

    private val binding = CategoryGroupsBinding.bind(view)
    private val groupCategories = HashMap<String, JsonArray>()
    /**
     * Holds, for each groupId, the first visible position and its pixel offset; an entry is
     * written only when a group is left, and the map is emptied on every bind and unbind.
     */
    private val scrollPositions = HashMap<String, Pair<Int, Int>>()
    private var subscription: Disposable? = null

    override fun bind(json: JsonObject, position: Int) {
        groupCategories.clear()
        scrollPositions.clear()
        var defaultGroup: String? = null

        for ((index, groupElement) in MfJson.getArray(json, "groups").withIndex()) {
            val groupJson = MfJson.asObject(groupElement)
            // An invisible group is dropped before its groupId is read, so it can never be
            // selected.
            if (!JsonFlagReader.readFlag(groupJson.get("visibility"))) continue

            val groupId = MfJson.getString(groupElement, "groupId")
            val itemStyle = MfJson.getElement(groupElement, "itemStyle")
            val categoriesArray = MfJson.getArray(groupElement, "categories")
            val filteredCategories = JsonArray()

            for (i in 0 until categoriesArray.size()) {
                val categoryJson = MfJson.deepCopy(MfJson.asObject(categoriesArray[i]))

                if (!JsonFlagReader.readFlag(categoryJson.get("visibility"))) continue

                if (!categoryJson.has("style")) {
                    categoryJson.add("style", itemStyle)
                }
                filteredCategories.add(categoryJson)
            }
            if (groupId == null) {
                AnalyticsLogger.logError("groupId is not set for group $index", CategoryGroupsHolder::class.java.simpleName)
            } else {
                // The first group with an id becomes the default; an empty id is stored but then
                // replaced, so groups "" then "a" give "a".
                if (defaultGroup.isNullOrEmpty()) {
                    defaultGroup = groupId
                }
                groupCategories[groupId] = filteredCategories
            }
        }

        // With no host fragment no adapter is set, and selectGroup then finds no CategoryAdapter
        // and leaves the list contents as they are.
        hostFragment()?.let { provider ->
            binding.recyclerView.apply {
                setItemViewCacheSize(4)
                setHasFixedSize(true)
                layoutManager = MfLinearLayoutManager(binding.recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
                if (DeviceScreenInfo.useSnapScrolling()) {
                    androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(this)
                }
                adapter = CategoryAdapter(provider)
            }
        }

        // A selection made earlier wins if this row has that group: with selectedGroupId "b" and
        // groups a, b the start is b; with "c" it stays a.
        defaultGroup = selectedGroupId.takeIf { id ->
            id.isNotEmpty() && groupCategories.containsKey(id)
        }?: defaultGroup

        defaultGroup?.takeIf { it.isNotEmpty() }?.let { groupId ->
            selectGroup(groupId, true)
            val radioGroup = MfJson.getString(json, "radioGroup").orEmpty()
            // This runs after bind returns, once the subscription below exists; if the bus
            // delivers it back to this row, the non-forced selectGroup for the current id returns
            // early.
            binding.recyclerView.post {
                publishGroupEvent(radioGroup, groupId)
            }
        }

        // A missing radioGroup becomes an empty string, so all rows without one publish and listen
        // on that same key.
        subscription = EventBus.instance.events().subscribe(
            GroupEventHandler(MfJson.getString(json, "radioGroup").orEmpty(), this)
        )
    }

    override fun unbind() {
        with(subscription) {
            if (this != null && !isDisposed) this.dispose()
        }

        subscription = null

        groupCategories.clear()
        scrollPositions.clear()

        val rv = binding.recyclerView
        for (i in 0 until rv.childCount) {
            val holder = rv.getChildViewHolder(rv.getChildAt(i))
            (holder as? RowHolder)?.unbind()
        }

        binding.recyclerView.adapter = null
    }

    internal fun selectGroup(groupId: String, force: Boolean) {
        if (!groupCategories.containsKey(groupId)) {
            AnalyticsLogger.logError("groupId $groupId doesn't exist", CategoryGroupsHolder::class.java.simpleName)
            return
        }

        // Selecting the current group again does nothing unless forced, which also absorbs the
        // row's own published events.
        if (groupId == selectedGroupId && !force) {
            return
        }

        // Remember where the list was scrolled for the group being left
        if (selectedGroupId.isNotEmpty()) {
            (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let {
                val pos = it.findFirstVisibleItemPosition()
                val view = it.findViewByPosition(pos)
                // The offset is measured from the padded start with the margin excluded: left 40,
                // paddingLeft 16 and leftMargin 8 save 16.
                val offset = if (view != null) {
                    view.left -
                            binding.recyclerView.paddingLeft -
                            ((view.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
                } else 0
                scrollPositions[selectedGroupId] = pos to offset
            }
        }

        selectedGroupId = groupId

        groupCategories[groupId]?.let { category ->
            (binding.recyclerView.adapter as? CategoryAdapter)?.apply {
                setCategories(category)
                notifyDataSetChanged()
            }
        }

        // Restore the saved scroll position of the selected group, or the start
        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let {
            val (pos, padding) = scrollPositions[groupId] ?: (0 to 0)
            it.scrollToPositionWithOffset(pos, padding)
        }
    }

    private companion object {
        // Shared by all instances, so the last selected group is kept on rebind
        var selectedGroupId = ""

        private fun publishGroupEvent(
            radioGroup: String,
            groupId: String
        ) {
            EventBus.instance.post(
                RadioGroupSelectionEvent(
                    radioGroup,
                    groupId
                )
            )
        }
    }

    /**
     * This function object is given to the bus; it ignores other event types and other radio
     * groups, and it keeps a reference to its holder.
     */
    private class GroupEventHandler(
        private val radioGroup: String,
        private val target: CategoryGroupsHolder
    ) : (BusEvent) -> Unit {
        override operator fun invoke(event: BusEvent) {
            if (event is RadioGroupSelectionEvent && event.radioGroup == radioGroup) {
                val groupId = event.groupId
                target.selectGroup(groupId, false)
            }
        }
    }

}
