/*
 * Shows a house-authentication prompt as a DialogFragment that the user can close only with its
 * two buttons. onCreate applies the custom style, onCreateView inflates the layout, and
 * onViewCreated disables cancelling and wires the buttons. Cancel just dismisses. Commit dismisses
 * and then opens a mini-program page through SendToken2MiniProgram.
 */
package com.selsara.android.dialog_manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selsara.android.R
import com.selsara.android.mpaas_config.SendToken2MiniProgram

/**
 * 房屋认证提示弹窗
 */
class HouseAuthDialog : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_house_auth, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
 // setStyle takes effect only if it is called before the dialog is created, which is why it goes
 // in onCreate.
 setStyle(STYLE_NORMAL,R.style.MyDialogTheme2)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside are ignored, so one of the two buttons must be used to
        // close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        val tvCommit = view.findViewById<TextView>(R.id.tvCommit)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

        tvCommit?.setOnClickListener {
            dismiss()

            // requireActivity() still works right after dismiss() here, because the fragment is
            // removed asynchronously.
            SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesMy/pages/myHouse/index", requireActivity(),"")

        }
    }


}
