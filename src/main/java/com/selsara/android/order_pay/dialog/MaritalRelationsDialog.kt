/*
 * A dialog fragment that lets the user pick one of two options by tapping either its icon or its
 * label. Picking the first option shows two input rows, and picking the second hides them.
 * onViewCreated stores the views in fields and sends every tap to the single onClick handler,
 * which switches on the view id. On commit, whether llContent is visible decides which branch
 * runs, so that row's visibility is the only state that holds the selection. The result goes to
 * the OnCommitClick listener set through setOnCommitClickListent, and a valid commit dismisses the
 * dialog whether or not a listener was set.
 */
package com.selsara.android.order_pay.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.selsara.android.R
import com.blankj.utilcode.util.ToastUtils

class MaritalRelationsDialog : DialogFragment(), View.OnClickListener {

    private var ivMarry: ImageView? = null
    private var ivSingle: ImageView? = null
    private var llContent: LinearLayout? = null
    private var llContent2: LinearLayout? = null
    private var etName: EditText? = null
    private var etNo: EditText? = null
    /**
     * Stays null until setOnCommitClickListent is called; in that case a valid commit only
     * dismisses the dialog.
     */
    private var onClick: OnCommitClick? = null
    fun setOnCommitClickListent(onClick: OnCommitClick) {
        this.onClick = onClick
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_marital_relations, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.MyDialogTheme2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvCommit = view.findViewById<TextView>(R.id.tvCommit)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        ivMarry = view.findViewById(R.id.ivMarry)
        ivSingle = view.findViewById(R.id.ivSingle)
        llContent = view.findViewById(R.id.llContent)
        llContent2 = view.findViewById(R.id.llContent2)
        etName = view.findViewById(R.id.etName)
        etNo = view.findViewById(R.id.etNo)
        val tvMarry = view.findViewById<TextView>(R.id.tvMarry)
        val tvSingle = view.findViewById<TextView>(R.id.tvSingle)
        tvCancel.setOnClickListener(this)
        tvCommit.setOnClickListener(this)
        // Icon and label of each option share this listener, so tapping either one selects that
        // option.
        ivMarry?.setOnClickListener(this)
        tvMarry.setOnClickListener(this)
        ivSingle?.setOnClickListener(this)
        tvSingle.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A null view throws here; ids that match no branch are ignored.
        when (v!!.id) {
            // Shows both input rows and swaps the icons so the chosen option gets the selected
            // image.
            R.id.tvMarry, R.id.ivMarry -> {
                if (null != llContent) llContent!!.setVisibility(View.VISIBLE)
                if (null != llContent2) llContent2!!.setVisibility(View.VISIBLE)
                if (null != ivMarry) ivMarry?.setImageResource(R.mipmap.red_sel)
                if (null != ivSingle) ivSingle?.setImageResource(R.mipmap.gray_unsel)
            }
            R.id.tvSingle, R.id.ivSingle -> {
                // GONE removes the rows from layout; text already typed stays in the EditTexts but
                // is ignored on commit, because only visibility is checked.
                if (null != llContent) llContent!!.setVisibility(View.GONE)
                if (null != llContent2) llContent2!!.setVisibility(View.GONE)
                if (null != ivMarry) ivMarry?.setImageResource(R.mipmap.gray_unsel)
                if (null != ivSingle) ivSingle?.setImageResource(R.mipmap.red_sel)
            }
            // Married: name and ID number are required; single: commit empty values
            R.id.tvCommit -> if (llContent!!.visibility == View.VISIBLE) {
                // Trimming means input of only spaces counts as empty, so the first toast shows
                // and the dialog stays open.
                val name = etName!!.text.toString().trim()
                val no = etNo!!.text.toString().trim()
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入姓名")
                    return
                }
                if (TextUtils.isEmpty(no)) {
                    ToastUtils.showShort("请输入身份证号")
                    return
                }
                // The visible-rows branch passes "0" as isSingle, and the hidden branch passes
                // "1"; both are strings, not booleans.
                if (onClick != null) onClick!!.onClick(name, no, "0")
                dismiss()
            } else {
                if (onClick != null) onClick!!.onClick("", "", "1")
                dismiss()
            }
            R.id.tvCancel -> dismiss()
        }
    }

    /**
     * Receives name and cardNo, plus isSingle as "0" or "1".
     */
    interface OnCommitClick {
        fun onClick(name: String, cardNo: String, isSingle: String)
    }
}
