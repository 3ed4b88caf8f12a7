/*
 * Shows a bottom sheet listing map apps and reports which one the user taps. The companion show()
 * assigns the list and callback before the fragment is added, and onViewCreated reads them to
 * build one centred TextView per entry, with thin dividers between them. Tapping an entry
 * dismisses the sheet and then passes that entry to the callback, while the cancel button only
 * dismisses. onStart opens the sheet fully expanded, and the other lifecycle overrides forward
 * events to the Sensors Data tracking helpers.
 */
package com.selsara.android.home.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.selsara.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MapChooseDialog : BottomSheetDialogFragment() {

    /**
     * Starts empty, and then only the cancel button appears.
     */
    private var maps: List<MapAppInfo> = listOf()
    /**
     * When null, tapping an entry only dismisses the sheet.
     */
    private var onMapSelected: ((MapAppInfo) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, so the custom bottom sheet style takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_map_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val llContainer = view.findViewById<LinearLayout>(R.id.llMapContainer)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        tvCancel.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        maps.forEach { map ->
            val tv = TextView(requireContext()).apply {
                text = map.name
                gravity = Gravity.CENTER
                setPadding(0, dp2px(15), 0, dp2px(15))
                textSize = 16f
                setTextColor(0xFF333333.toInt())
                setOnClickListener {
                    dismiss()
                    // The callback runs after dismiss(), so it fires after the dismissal has been
                    // requested.
                    onMapSelected?.invoke(map)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            llContainer.addView(tv)
            // divider between entries, none after the last one
            if (maps.last() != map) {
                val line = View(requireContext()).apply {
                    // A full-width line, 1 dp tall.
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1))
                    setBackgroundColor(0xFFF6F6F6.toInt())
                }
                llContainer.addView(line)
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    override fun onStart() {
        super.onStart()
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog by default.
        val bottomSheet = dialog as BottomSheetDialog
        // Forcing the expanded state shows every entry at once, without the user dragging the
        // sheet up.
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Truncates rather than rounds: 15 dp at density 2.75 is 41.25, which becomes 41 px.
     */
    private fun dp2px(dp: Int): Int {
        val scale = requireContext().resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            maps: List<MapAppInfo>,
            onMapSelected: (MapAppInfo) -> Unit
        ) {
            // The fields are set inside apply, before show(), so they are in place when
            // onViewCreated runs.
            MapChooseDialog().apply {
                this.maps = maps
                this.onMapSelected = onMapSelected
            }.show(fragmentManager, "MapChooseDialog")
        }
    }
}
