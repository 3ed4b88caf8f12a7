/*
 * Starts driving directions to one point in an installed map app. AMap is used if present,
 * otherwise Baidu Maps, otherwise a toast. Each branch builds that app's own URI scheme and pins
 * the intent to its package with setPackage, so only that app can receive it.
 */
package com.selsara.android.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils

/**
 * 唤起第三方地图导航：优先高德，其次百度
 */
object LocationUtil {
    private const val GAODE_PACKAGE = "com.autonavi.minimap"
    private const val BAIDU_PACKAGE = "com.baidu.BaiduMap"

    /**
     * Coordinates are GCJ-02 (the AMap system the app uses); Baidu is told so through coord_type.
     */
    fun goGaodeBaiduMap(activity: Activity, latitude: Double, longitude: Double, name: String) {
        // when takes the first true branch, so with both apps installed only AMap opens.
        when {
            isInstalled(activity, GAODE_PACKAGE) -> {
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("amapuri://route/plan/?dlat=$latitude&dlon=$longitude&dname=${Uri.encode(name)}&dev=0&t=0"))
                intent.setPackage(GAODE_PACKAGE)
                activity.startActivity(intent)
            }
            isInstalled(activity, BAIDU_PACKAGE) -> {
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("baidumap://map/direction?destination=latlng:$latitude,$longitude|name:${Uri.encode(name)}&coord_type=gcj02&mode=driving"))
                intent.setPackage(BAIDU_PACKAGE)
                activity.startActivity(intent)
            }
            else -> ToastUtils.showShort("请先安装高德地图或百度地图")
        }
    }

    /**
     * The same check as CellPoneUtil.isWeChatInstalled, but for any package name.
     */
    private fun isInstalled(activity: Activity, packageName: String): Boolean {
        return try {
            activity.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
