/*
 * An empty block: passing it leaves the GET request unchanged.
 */
package com.selsara.android.house

import com.drake.net.request.UrlRequest

val WuyeBean2Get: (UrlRequest) -> Unit = {

}
