/*
 * Gives list items horizontal gaps of space pixels. Every item gets one on its right, and the item
 * at adapter position 0 also gets one on its left, so the outer edges match the inner gaps.
 */
package com.selsara.android.recyclerview_item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表间距：首项左侧与每项右侧各留 space(px)
 */
class GFItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space
        }
        outRect.right = space
    }
}
