/*
 * Confirmation dialog for switching partner. newInstance packs the area and city values into the
 * arguments Bundle, and onCreate reads them back into fields and sets the style. onViewCreated
 * blocks cancel-by-back and outside taps, colours part of the prompt red and wires both buttons.
 * Cancel only dismisses, while commit posts a ChangeCityBean on the default EventBus and then
 * dismisses.
 */
package com.selsara.android.dialog_manage

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.selsara.android.R
import com.selsara.android.home.bean.ChangeCityBean
import org.greenrobot.eventbus.EventBus

/**
 * 切换合作商弹窗
 */
class CheckoutCooperationDialog : DialogFragment() {
    private var tvCommit: TextView? = null
    private var tvCancel: TextView? = null
    private var cityCode: String? = null
    private var cityLevel: Int? = 0
    private var cityName: String? = null
    private var areaCode: String? = null
    private var areaName: String? = null

    private var onClick: OnCommitClick? = null
    fun setOnCommitClickListent(onClick: OnCommitClick) {
        this.onClick = onClick
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_checkout_cooperation,
            container, false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onViewCreated.
        setStyle(STYLE_NORMAL, R.style.MyDialogTheme2)
        areaCode = arguments?.getString("areaCode")
        areaName = arguments?.getString("areaName")
        cityName = arguments?.getString("cityName")
        cityCode = arguments?.getString("cityCode")
        // getInt gives 0 for a missing key, and the safe call gives null when no arguments were
        // set.
        cityLevel = arguments?.getInt("cityLevel")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        val textView = view.findViewById<TextView>(R.id.tvContent)
        tvCommit = view.findViewById(R.id.tvCommit)
        tvCancel = view.findViewById(R.id.tvCancel)

        // Characters 13 to 17 turn red because the end index 18 is exclusive; the layout text must
        // be at least 18 characters long or setSpan throws.
        val builder = SpannableStringBuilder(textView.text)
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.color_red)),
            13,
            18,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = builder
        tvCancel?.setOnClickListener {
            dismiss()
        }
        tvCommit?.setOnClickListener {
            // Built from literal values; the fields read in onCreate are not used here.
            val bean = ChangeCityBean(
                "天门市",
                "429006000000",
                1,
                "天门市", "429006000000", 0
            )
            // Posted before dismiss, so subscribers registered for ChangeCityBean receive it while
            // the dialog is still attached.
            EventBus.getDefault().post(bean)
            dismiss()
        }
    }


    interface OnCommitClick {
        fun onClick()
    }

    companion object {
        fun newInstance(
            areaName: String,
            areaCode: String,
            cityName: String,
            cityCode: String,
            cityLevel: Int,
        ): CheckoutCooperationDialog {
            // These keys must match the ones read in onCreate; a mismatch silently yields null or
            // 0.
            val args = Bundle()
            args.putString("areaName", areaName)
            args.putString("areaCode", areaCode)
            args.putString("cityName", cityName)
            args.putString("cityCode", cityCode)
            args.putInt("cityLevel", cityLevel)
            val fragment = CheckoutCooperationDialog()
            // Passing values through arguments lets the framework restore them when it recreates
            // the fragment.
            fragment.arguments = args
            return fragment
        }
    }
}
