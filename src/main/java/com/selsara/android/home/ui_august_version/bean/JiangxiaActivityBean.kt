/*
 * Wraps a list of RecordJiangXiaActivity entries under the records field.
 */
package com.selsara.android.home.ui_august_version.bean

import java.util.ArrayList

data class JiangxiaActivityBean(
    val records: ArrayList<RecordJiangXiaActivity>
)
