package com.elmedor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages a list as it is scrolled: once the last shown item is near the end of the items loaded so
 * far, limit grows by a page of firstPageSize and loadMore asks for that many.
 */
abstract class LoadMoreListener(
    private val firstPageSize: Int,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    var limit: Int = firstPageSize
        private set

    abstract fun loadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        if (dy > 0 && count >= limit && layoutManager.findLastVisibleItemPosition() >= count - 5) {
            limit += firstPageSize
            loadMore()
        }
    }
}
