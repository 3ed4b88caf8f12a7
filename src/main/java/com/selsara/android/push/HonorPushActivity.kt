/*
 * Pass-through activity that reads the "type" and "id" intent extras, opens a mini-program house
 * detail page when type is "house", and then finishes itself in onCreate whatever the type.
 */
package com.selsara.android.push

import android.os.Bundle
import android.util.Log
import com.selsara.android.base_ui_manage.BaseTransparencyActivity
import com.selsara.android.mpaas_config.SendToken2MiniProgram

class HonorPushActivity : BaseTransparencyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getStringExtra("type")
        val id = intent.getStringExtra("id")
        Log.i("荣耀接收消息1111", "onCreate: $type  $id")
        //打开页面
        if (type == "house") {
            // A null id extra still builds the URL, which then ends in id=null.
            val url = "/packageTmp/pages/houseScreenList/houseDetail/index?id=$id"
            SendToken2MiniProgram.jumpMiniProgramPage(url, this)
        }
        //过渡页面用完立马销毁
        finish()
    }
}
