/*
 * Builds the fixed menu entries for the "mine" screens, and turns link parameters into strings for
 * opening pages. Each get…Data method zips three parallel literal lists (titles, icons, routes) by
 * index into a new ArrayList of beans, so callers get a fresh list on every call. clickAreaStatus
 * and clickAreaStatusJiangXia flatten a JSON object's keys and values into a query string, and
 * linkUrlConfig pulls out the object's "url" field. All three return an empty or default string
 * instead of throwing when the input is empty or not a JSON object. isAppPage checks a URL against
 * a fixed set of https hosts, and the object holds no mutable state.
 */
package com.selsara.android.home.manager

import android.net.Uri
import android.text.TextUtils
import com.selsara.android.R
import com.selsara.android.mine.bean.MineClassifyBean
import com.selsara.android.mine.bean.MineServiceBean
import org.json.JSONException
import org.json.JSONObject

object UrlManage {

    /**
     * Builds the three-entry order menu; entry i takes element i of titles, icons and routes, so
     * the lists must keep the same length because the loop indexes icons and routes up to
     * titles.size.
     */
    fun getMineOrderData(): ArrayList<MineServiceBean> {
        val serviceList = arrayListOf<MineServiceBean>()
        val titles = listOf("新房","租赁","充电")
        val icons = listOf(R.mipmap.mine_newhouse,
            R.mipmap.mine_zulin,
            R.mipmap.mine_chongdian)
        val routes = listOf("/pagesMy/pages/houseNewBill/index",
            "/pagesMy/pages/houseBill/index",
            "/pagesCharge/pages/order/orderList")
        var index = 0
        while (index < titles.size){
            serviceList.add(MineServiceBean(titles[index],icons[index],routes[index]))
            index++
        }
        return serviceList
    }

    /**
     * Here the icons are remote image URL strings rather than drawable resource ids, since
     * MineClassifyBean takes a string in that slot; the six titles, icons and routes still pair up
     * by position.
     */
    fun getMineClassifyData(): ArrayList<MineClassifyBean> {
        val serviceList = arrayListOf<MineClassifyBean>()
        val titles = listOf("购房意向","报事报修","我的账单","我的发票","意见反馈","安全中心")
        val icons = listOf("http://public-obs.example/upload/assets/icon/my_gfyx.png",
            "http://public-obs.example/upload/assets/icon/my_bsbx.png",
            "http://public-obs.example/upload/assets/icon/my_wdzd.png",
            "http://public-obs.example/upload/assets/icon/my_wdfp.png",
            "http://public-obs.example/upload/assets/icon/my_yjfk.png",
            "http://public-obs.example/upload/assets/icon/my_yjfk.png"
        )
        val routes = listOf("/pagesMy/pages/purchaseIntention/index",
            "/pagesMy/pages/accidentRepair/index",
            "/pagesMy/pages/myBill/index",
            "/pagesMy/pages/myInvoice/index",
            "/pagesMy/pages/feedback/index",
            "/pagesMy/pages/cancelAccount/index")
        var index = 0
        while (index < titles.size){
            serviceList.add(MineClassifyBean(titles[index],icons[index],routes[index]))
            index++
        }
        return serviceList
    }

    /**
     * Ten-entry service grid; a new entry has to be appended to all three lists at the same
     * position, or titles and routes drift out of step and indexing past a shorter list throws.
     */
    fun getMineServiceData(): ArrayList<MineServiceBean> {
        val serviceList = arrayListOf<MineServiceBean>()
        val titles = listOf("我的关注","浏览记录","预约看房","卡券","我的认购券","我的合同","我的住房","身份认证","城建文旅","企业租赁")
        val icons = listOf( R.mipmap.wdgz,
            R.mipmap.lljl,
            R.mipmap.yykf,
            R.mipmap.yhq,
            R.mipmap.tianmenfangpiao,
            R.mipmap.wdht,
            R.mipmap.wdzf,
            R.mipmap.idcard_autn,
            R.mipmap.icon_cjwl,
            R.mipmap.qyzl
        )
        val routes = listOf("/pagesMy/pages/collect/index",
            "/pagesMy/pages/browsingHistory/index",
            "/pagesMy/pages/reservationPage/index",
            "/pagesMy/pages/coupon/index",
            "/pagesMy/pages/myRoomTicket/index",
            "/pagesMy/pages/contract/index",
            "/pagesMy/pages/myHouse/index",
            "/pagesMy/pages/authentication/index",
            "/pagesCultourism/pages/home/cardHome",
            "/pagesMy/pages/enterpriseLease/index",
        )
        var index = 0
        while (index < titles.size){
            serviceList.add(MineServiceBean(titles[index],icons[index],routes[index]))
            index++
        }
        return serviceList
    }

    /**
     * Nine-entry function menu built the same way; the repair, invoice and feedback routes are the
     * same pages that getMineClassifyData links to.
     */
    fun getMineFunctionData(): ArrayList<MineServiceBean> {
        val serviceList = arrayListOf<MineServiceBean>()
        val titles = listOf("公积金直付","报事报修","变更记录","交易记录","票据服务","地址管理","问题投诉","意见反馈","系统设置")
        val icons = listOf( R.mipmap.gjj_pay,
            R.mipmap.bsbx,
            R.mipmap.bgjl,
            R.mipmap.jyjl,
            R.mipmap.pjfw,
            R.mipmap.dzgl,
            R.mipmap.wtts,
            R.mipmap.yjfk,
            R.mipmap.xtsz
        )
        val routes = listOf("/pagesMy/pages/housingProvident/flow/index",
            "/pagesMy/pages/accidentRepair/index",
            "/pagesMy/pages/changeRecord/index",
            "/pagesMy/pages/recordHistory/index",
            "/pagesMy/pages/myInvoice/index",
            "/pagesMy/pages/addressList/index",
            "/pagesMy/pages/complaint/index",
            "/pagesMy/pages/feedback/index",
            "/pagesMy/pages/systemSetting/index",
        )
        var index = 0
        while (index < titles.size){
            serviceList.add(MineServiceBean(titles[index],icons[index],routes[index]))
            index++
        }
        return serviceList
    }

    // 把 JSON 参数拼成 URL 查询串
    fun clickAreaStatus(linkparams: String?): String {
        // TextUtils.isEmpty treats null and "" alike, so both return "" without parsing.
        if (!TextUtils.isEmpty(linkparams)) {
            try {
                // Every pair is written as key=value followed by "&" after a leading "?"; for
                // {"a":1,"b":"x"} the loop yields "?a=1&b=x&".
                var url = "?"
                val json = JSONObject(linkparams)
                val iterator: Iterator<String> = json.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // Values are turned to text with toString() as they are, with no URL encoding,
                    // and keys come in the order keys() yields them.
                    url += "$key=${json[key].toString()}&"
                }
                // Drops the last character: the example becomes "?a=1&b=x", and for an empty
                // object "{}" the lone "?" is dropped and "" is returned.
                url = url.substring(0, url.length - 1)
                return url
            } catch (e: JSONException) {
                return ""
            }
        } else {
            return ""
        }

    }

    //取出参数中的 url 地址
    fun linkUrlConfig(linkparams: String?): String {
        if (!TextUtils.isEmpty(linkparams)) {
            try {
                val jsonObject = JSONObject(linkparams)
                // Only the "url" key is read; any other keys in the object are ignored.
                if(jsonObject.has("url")){
                    return jsonObject.optString("url")
                }else{
                    return ""
                }
            } catch (e: JSONException) {
                // Unparseable input gives "" just as a missing key does, so callers cannot tell
                // the two apart.
                return ""
            }
        } else {
            return ""
        }
    }

    // The hosts of the app's own web pages: only https pages on these get the login token and
    // answer the native bridge.
    private val appPageHosts = setOf("m.app.example", "map.app.example", "static.app.example",
        "m.homeservice.example", "m.city-portal.example", "map.city-portal.example", "m.chatapp.example",
        "map.example", "map.house-app.example", "m.shop.example", "test-h5.shop.example", "uat-m.shop.example",
        "m.selsara.com.cn", "test-h5.selsara.com.cn", "uat-m.selsara.com.cn", "static.sample-host.example",
        "static.rental.example")

    fun isAppPage(url: String?): Boolean {
        val uri = Uri.parse(url ?: return false)
        return uri.scheme == "https" && uri.host?.lowercase() in appPageHosts
    }

    /**
     * Same flattening as clickAreaStatus, but the area and city codes are always appended; the
     * trailing "&" is kept because "areaCode=" follows it directly, so {"a":1} with codes 42 and 7
     * gives "?a=1&areaCode=42&cityCode=7".
     */
    fun clickAreaStatusJiangXia(linkparams: String?,jiangxiUrlAreaCode:String?,jiangxiUrlCityCode:String?): String {
        if (!TextUtils.isEmpty(linkparams)) {
            try {
                var url = "?"
                val json = JSONObject(linkparams)
                val iterator: Iterator<String> = json.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    url += "$key=${json[key].toString()}&"
                }
                val areaCode = "areaCode=$jiangxiUrlAreaCode"
                val cityCode = "&cityCode=$jiangxiUrlCityCode"
                url += areaCode
                url += cityCode
                return url
            } catch (e: JSONException) {
                // On bad JSON, as on empty input below, the JSON part is dropped and only the
                // codes are returned, e.g. "?areaCode=42&cityCode=7".
                val areaCode = "?areaCode=$jiangxiUrlAreaCode"
                val cityCode ="&cityCode=$jiangxiUrlCityCode"
                return areaCode+cityCode
            }
        } else {
            val areaCode = "?areaCode=$jiangxiUrlAreaCode"
            val cityCode ="&cityCode=$jiangxiUrlCityCode"
            return areaCode+cityCode
        }

    }

    /**
     * Four-entry order menu that puts a mall order page between the rental and charging entries of
     * getMineOrderData.
     */
    fun getMineOrderDataAugust(): ArrayList<MineServiceBean> {
        val serviceList = arrayListOf<MineServiceBean>()
        val titles = listOf("新房订单","租赁订单","商城订单","充电订单")
        val icons = listOf(R.mipmap.order_new_house,
            R.mipmap.order_renting,
            R.mipmap.order_shopping,
            R.mipmap.order_recharge)
        val routes = listOf("/pagesMy/pages/houseNewBill/index",
            "/pagesMy/pages/houseBill/index",
            "/pagesShoppingMall/pages/order/list",
            "/pagesCharge/pages/order/orderList")
        var index = 0
        while (index < titles.size){
            serviceList.add(MineServiceBean(titles[index],icons[index],routes[index]))
            index++
        }
        return serviceList
    }
}
