/*
 * Shows the trailing footer for the list library's load-state mechanism, with one of four views
 * from ViewLoadMoreBinding chosen by the current LoadState. Click handlers are wired once when the
 * holder is created: the fail view retries the load, and the complete view asks for the next page.
 * Binding then switches the visibilities, showing a single view for each state except None, which
 * hides all four.
 */
package com.selsara.android.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.databinding.ViewLoadMoreBinding
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

class CustomLoadMoreAdapter : TrailingLoadStateAdapter<CustomLoadMoreAdapter.CustomVH>() {


    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): CustomVH {
        var vb = ViewLoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The handlers are set at creation rather than at bind time, because the same holder is
        // reused as the state changes; the library calls then move the footer to its next
        // LoadState.
        vb.loadMoreLoadFailView.setOnClickListener { invokeFailRetry() }
        vb.loadMoreLoadCompleteView.setOnClickListener { invokeLoadMore() }
        return CustomVH(vb)
    }

    /**
     * Every branch sets all four visibilities, because the holder may still show the previous
     * state's view; leaving one out would keep that view visible.
     */
    override fun onBindViewHolder(holder: CustomVH, loadState: LoadState) {
        when (loadState) {
            is LoadState.NotLoading -> {
                // Once pagination has ended, only the end view shows and it has no click handler,
                // so no further load can be started from the footer.
                if (loadState.endOfPaginationReached) {
                    holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadEndView.visibility = View.VISIBLE
                }
                // 显示“点击加载更多”
                else {
                    // Tapping this view calls invokeLoadMore, which was wired in
                    // onCreateViewHolder.
                    holder.viewBinding.loadMoreLoadCompleteView.visibility = View.VISIBLE
                    holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                    holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
                }
            }
            is LoadState.Loading -> {
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.VISIBLE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }
            is LoadState.Error -> {
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.VISIBLE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }
            is LoadState.None -> {
                // With None, all four views are hidden, so the footer shows no content.
                holder.viewBinding.loadMoreLoadCompleteView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadingView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadFailView.visibility = View.GONE
                holder.viewBinding.loadMoreLoadEndView.visibility = View.GONE
            }
        }
    }


    /**
     * Keeps the binding so that bind can reach the four state views without looking them up again.
     */
    class CustomVH(val viewBinding: ViewLoadMoreBinding) : RecyclerView.ViewHolder(viewBinding.root)

}
