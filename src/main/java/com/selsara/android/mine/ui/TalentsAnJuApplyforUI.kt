/*
 * Shows a confirmation screen for a login request carried by a scanned QR code. onCreate reads the
 * scanned text from the "result" extra, colours the agreement text and wires the buttons. The
 * commit button passes that text to queryQrcodeData, which sends it to the server and closes the
 * screen on success.
 */
package com.selsara.android.mine.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiTalentsAnjuApplyforBinding
import com.selsara.android.home.ui.PDFLoadUrlWebVIew
import com.selsara.android.net_manage.SerializationConverter
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import org.json.JSONObject

class TalentsAnJuApplyforUI : BaseViewBindingActivity<UiTalentsAnjuApplyforBinding>() {
    
    override fun getViewBinding(): UiTalentsAnjuApplyforBinding = UiTalentsAnjuApplyforBinding.inflate(layoutInflater)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scannedData = intent.getStringExtra("result")
        binding.apply {
            // 从第13个字符起高亮显示
            tvContent.text = SpannableStringBuilder(tvContent.text).apply {
                // The span runs from index 13 to the end of the current text, so the text must be
                // at least 13 characters long or setSpan throws.
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#235FC4")),
                    13, tvContent.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            ivDelete.setOnClickListener{ finish() }
            tvCancel.setOnClickListener{ finish() }
            tvCommit.setOnClickListener{ queryQrcodeData(scannedData!!) }
            tvContent.setOnClickListener{
                // Opens the agreement PDF in the web viewer, passing its URL as param1 along with
                // a page title.
                startActivity(Intent(this@TalentsAnJuApplyforUI, PDFLoadUrlWebVIew::class.java)
                    .putExtra("param1", "https://files.example/agreement.pdf")
                    .putExtra("title","用户授权协议"))
            }
        }
    }
    
    
    /**
     * 使用扫描到的二维码提交登录授权申请
     */
    private fun queryQrcodeData(data: String) {
        // scopeDialog shows a loading dialog while the request runs and ties the coroutine to this
        // activity.
        scopeDialog {
            val response = Get<String>("/auth/loginByQrCode"){
                addQuery("qrCode", data)
                converter = SerializationConverter()
            }.await()
            // optString and optInt fall back to an empty string and 0 when a field is missing, so
            // a reply without code counts as a failure.
            val json = JSONObject(response)
            val msg = json.optString("msg")
            val code = json.optInt("code")
            // Only code 200 closes the screen; any other code shows the server's msg and keeps the
            // screen open for another try.
            if (code == 200) {
                ToastUtils.showShort("已提交申请")
                finish()
            } else {
                ToastUtils.showShort(msg)
            }
        }
    }
}
