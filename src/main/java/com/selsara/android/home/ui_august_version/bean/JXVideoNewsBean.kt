/*
 * Wraps a list of RecordJXVideoNews entries under the records field.
 */
package com.selsara.android.home.ui_august_version.bean

import java.util.ArrayList

data class JXVideoNewsBean(
    val records: ArrayList<RecordJXVideoNews>
)
