/*
 * Lets the user pick a city and hands it back to the caller as result code 520, with areaName,
 * areaCode, cityName, cityCode and cityLevel 0 put into the activity's own intent. On creation it
 * loads the full city list from the network and groups it under single-letter header rows for the
 * main list. An A–Z index scrolls to those headers, and a text search filters on area names. A
 * city can be chosen from search results, hot or cooperating cities, list rows, or the device
 * location. Location permission is asked for once at start without the settings prompt, and again,
 * with it, from the list's location item.
 */
package com.selsara.android.home.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiCityChooseBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.home.adapter.CityListAdapter
import com.selsara.android.home.adapter.LetterAdapter
import com.selsara.android.home.adapter.SearchCityAdapter
import com.selsara.android.home.bean.AllCityBean
import com.selsara.android.home.bean.CityChooseBean
import com.selsara.android.home.bean.HotCity
import com.selsara.android.home.bean.MyLocalCityBean
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.PermissionUtil
import com.selsara.android.util.SoftKeyboardUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife
import com.permissionx.guolindev.PermissionX
import com.tencent.mmkv.MMKV

class CityChooseUI : BaseViewBindingActivity<UiCityChooseBinding>() {
    /**
     * Assigned only after the city request completes, so the location listener checks
     * isInitialized before using it.
     */
    lateinit var adapter: CityListAdapter
    private var aMapClient: AMapLocationClient? = null
    /**
     * Replaced in onCreate by the "cityName" extra, then passed to CityListAdapter once the list
     * loads.
     */
    var cityName = "武汉市"
    /**
     * The order of these letters sets the order of the groups in cityClassList, and each position
     * here matches one row of the letter index.
     */
    var allCityLetter = arrayListOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
        "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    )
    /**
     * A flat list of header rows and city rows: for each letter, a header whose areaName is the
     * letter and whose codes are "0", followed by every city whose areaExtName starts with that
     * letter. For example, headers at 0 and 3 with two cities between them.
     */
    var cityClassList = arrayListOf<MyLocalCityBean>()
    var searchList = arrayListOf<MyLocalCityBean>()
    /**
     * Empty until getAllCityData finishes, so a search made before then finds nothing and shows
     * the empty view.
     */
    var city = listOf<AllCityBean>()
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    private var apiUrlStatus = 0
    /**
     * getAllCityData only launches the request, so setLettetView and initSearchView run before the
     * list adapter exists. The location request is made with false so that a user who refused
     * earlier is not shown the settings dialog on entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apiUrlStatus = MMKV.defaultMMKV().decodeInt("API_URL_STATUS", 0)
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
        binding.ivBack.setOnClickListener {
            finish()
        }
        cityName = intent.getStringExtra("cityName").toString()
        getAllCityData()
        setLettetView()
        initSearchView()
        locationOpenNoticeDialog(false)
    }


    private fun initSearchView() {
        binding.recyclerViewSearch.layoutManager = LinearLayoutManager(this)
        val searchAdapter = SearchCityAdapter(searchList)
        binding.recyclerViewSearch.setAdapter(searchAdapter)
        // A tapped result is returned with cityLevel 0, the same as every other selection path,
        // and the screen closes.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            intent.putExtra("areaName", searchList[position].areaName)
            intent.putExtra("areaCode", searchList[position].areaCode)
            intent.putExtra("cityName", searchList[position].cityName)
            intent.putExtra("cityCode", searchList[position].cityCode)
            intent.putExtra("cityLevel", 0)
            setResult(520, intent)
            finish()
        }
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                val searchContent = view.text.toString().trim()
                // Only the keyboard's search action runs a query. An empty or whitespace-only
                // entry shows a toast instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchContent)) {
                        ToastUtils.showShort("请输入城市名查询")
                        return true
                    }
                    SoftKeyboardUtil.hideSoftKeyboard(this@CityChooseUI)
                    // searchList is cleared and refilled in place rather than replaced with a new
                    // list.
                    searchList.clear()
                    for (line in city) {
                        // This is a substring match on areaName only; cityName is copied into the
                        // result but is not searched.
                        if (line.areaName.contains(searchContent)) {
                            val search = MyLocalCityBean(
                                line.areaName,
                                line.areaCode, line.cityCode,
                                line.cityName
                            )
                            searchList.add(search)
                        }
                    }
                    // When there are matches, the results replace the grouped list. The no-data
                    // view is not hidden here; only clearing the field hides it.
                    if (searchList.size > 0) {
                        binding.reListView.visibility = View.GONE
                        binding.recyclerViewSearch.visibility = View.VISIBLE
                        searchAdapter.notifyDataSetChanged()
                    } else {
                        // On no match the search results are hidden and the grouped list is shown
                        // again beneath the empty view.
                        searchAdapter.notifyDataSetChanged()
                        binding.recyclerViewSearch.visibility = View.GONE
                        binding.reListView.visibility = View.VISIBLE
                        binding.tvNoData.visibility = View.VISIBLE
                    }
                    return false
                }
                // Editor actions other than search are reported as handled.
                return true
            }

        })
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Clearing the field hides the empty view and any search results and brings back
                // the grouped list.
                if (TextUtils.isEmpty(editable.toString())) {
                    binding.reListView.visibility = View.VISIBLE
                    binding.recyclerViewSearch.visibility = View.GONE
                    binding.tvNoData.visibility = View.GONE
                }
            }

        })
    }

    /**
     * Sets up the A–Z index column and gives the main list its LinearLayoutManager, which the
     * index click handler casts back to.
     */
    private fun setLettetView() {
        binding.recyclerViewLetter.layoutManager = LinearLayoutManager(this)
        val adapter = LetterAdapter(allCityLetter)
        binding.recyclerViewLetter.setAdapter(adapter)
        // Looks up the header row whose areaName equals the tapped letter and scrolls to one past
        // its index. If a letter has no header yet, for example before the data has loaded,
        // nothing happens.
        adapter.setOnItemClickListener { adapter, view, position ->
            for ((index, line) in cityClassList.withIndex()) {
                if (line.areaName == allCityLetter[position]) {
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        index + 1,
                        0
                    );
                    (binding.recyclerView.layoutManager as LinearLayoutManager).stackFromEnd = false;
                    // Only the first matching header is used.
                    return@setOnItemClickListener
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Builds cityClassList and the main adapter, then wires every selection listener to that
     * adapter.
     */
    private fun getAllCityData() {
        MMKV.defaultMMKV().decodeInt("API_URL_STATUS", 0)
        scopeNetLife {
            val bean =
                Get<CityChooseBean>("https://base-common-api.example/baseCities/getAllBaseCities") {
                    addQuery("version", "2.0")
                }.await()
            city = bean.city
            val hotCity = bean.hotCity
            val cooperateCity = bean.cooperateCity
            // For each letter it adds the header, then scans all cities. With 26 letters and n
            // cities this takes 26·n comparisons, and each city lands under exactly one letter,
            // the first character of its areaExtName.
            for (index in allCityLetter.indices) {
                val myCity = MyLocalCityBean(allCityLetter[index], "0", "0", "0")
                cityClassList.add(myCity)
                for (line in city.indices) {
                    if (allCityLetter[index] == city[line].areaExtName.substring(0, 1)) {
                        val data = MyLocalCityBean(
                            city[line].areaName, city[line].areaCode,
                            city[line].cityCode, city[line].cityName
                        )
                        cityClassList.add(data)
                    }
                }
            }
            // The adapter receives the grouped list, the hot and cooperating cities, and the city
            // name taken from the intent.
            adapter = CityListAdapter(
                cityClassList, hotCity,
                cityName, cooperateCity
            )
            binding.recyclerView.setAdapter(adapter)
            // Tapping the location item requests permission with the default argument, so a user
            // who refused earlier is sent towards app settings.
            adapter.setOnLocationClickListener(object : CityListAdapter.OnLocationClick {
                override fun onLocationClick() {
                    locationOpenNoticeDialog()
                }
            })
            adapter.setOnHotClickListener(object : CityListAdapter.OnHotClick {
                override fun onHotClick(bean: HotCity) {
                    intent.putExtra("areaName", bean.areaName)
                    intent.putExtra("areaCode", bean.areaCode)
                    intent.putExtra("cityName", bean.cityName)
                    intent.putExtra("cityCode", bean.cityCode)
                    intent.putExtra("cityLevel", 0)
                    setResult(520, intent)
                    finish()
                }

            })
            // 合作城市与热门城市一样选中返回；末尾的加盟格不是城市
            adapter.setOnCooClickListener(object : CityListAdapter.OnCoopercationClick {
                override fun onCooClick(position: Int) {
                    // Positions at or past the end of cooperateCity are ignored. Valid ones are
                    // routed through onHotClick, so this relies on the hot listener having been
                    // set above.
                    if (position < cooperateCity.size) adapter.onHotClick!!.onHotClick(cooperateCity[position])
                }
            })
            adapter.setOnClickListener(object : CityListAdapter.ItemClick {
                override fun onItemClick(position: Int) {
                    // Rows whose areaName is a single character are treated as letter headers and
                    // ignored. A city with a one-character areaName would be ignored as well.
                    if (cityClassList[position].areaName.length == 1) {
                        return
                    } else {
                        intent.putExtra("areaName", cityClassList[position].areaName)
                        intent.putExtra("areaCode", cityClassList[position].areaCode)
                        intent.putExtra("cityName", cityClassList[position].cityName)
                        intent.putExtra("cityCode", cityClassList[position].cityCode)
                        intent.putExtra("cityLevel", 0)
                        setResult(520, intent)
                        finish()
                    }
                }
            })
            adapter.setOnCurrentCityListener(object : CityListAdapter.OnCurrentCity {
                // The adapter supplies a located city name, which is resolved into full codes by
                // getCityDataLocation.
                override fun onCurrentCity(locationCityName: String) {
                    getCityDataLocation(locationCityName)
                }
            })
        }
    }

    private fun locationOpenNoticeDialog(isResetLocation: Boolean  = true) {
        // This flag is set only when a PermissionX request is denied. It is checked together with
        // the live permission state, so granting the permission in settings bypasses it.
        val permissionRejected = MMKV.defaultMMKV().decodeBool("location_permission_rejected", false)
        if (permissionRejected && !PermissionUtil.hasPermissions(this, locationPermissions)) {
            // With isResetLocation false, a user who refused earlier gets no dialog and no
            // request.
            if (isResetLocation) {
                DialogManage.locationPermissionDeniedDialog(supportFragmentManager, {
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", "com.selsara.android", null)
                    }
                    startActivity(intent)
                }, {})
            }
            return
        }

        // When the flag is not set, PermissionX shows a reason dialog first and then asks for both
        // coarse and fine location.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "我们需要申请获取您手机的定位权限，以便为您提供更多城市数据",
                    "同意",
                    "拒绝"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    locationDataView()
                } else {
                    // After a denial the flag is stored, so later calls skip the system request
                    // and go straight to the settings dialog.
                    MMKV.defaultMMKV()
                        .encode("location_permission_rejected", true) // 用户拒绝权限
                    DialogManage.locationPermissionDeniedDialog(supportFragmentManager, {
                        val intent = Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", "com.selsara.android", null)
                        }
                        startActivity(intent)
                    }, {})
                }
            }
    }

    private fun locationDataView() {
        // A one-shot fix: isOnceLocation makes the client report a single result to
        // mLocationListener.
        aMapClient = AMapLocationClient(applicationContext)
        val option = AMapLocationClientOption()
        option.isOnceLocation = true
        aMapClient!!.setLocationOption(option)
        aMapClient!!.setLocationListener(mLocationListener)
        aMapClient!!.startLocation()
    }

    /**
     * Only errorCode 0 is handled; any other code leaves the list and stored values unchanged.
     */
    var mLocationListener: AMapLocationListener = AMapLocationListener { location ->
        if (null != location) {
            when (location.errorCode) {
                0 -> {
                    val province: String = location.province //省
                    var city: String = location.city//市
                    val district: String = location.district   //区
                    // When the district equals this value, the district name is used as the city
                    // instead of the reported city.
                    if (district == "天门市") {
                        city = "天门市"
                    }
                    // A fix can arrive before the city list has loaded; in that case only the
                    // stored values are updated.
                    if (this::adapter.isInitialized) {
                        adapter.setLocationCity(city)
                    }
                    // Stores the city, and the concatenation of province, city and district, in
                    // MMKV for use beyond this screen.
                    MMKV.defaultMMKV().encode("location_city", city)
                    MMKV.defaultMMKV().encode("gio_address", province + city + district)
                }

                else -> {
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any location still in progress when the screen leaves the foreground.
        aMapClient?.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the client created in locationDataView; nothing happens if location was never
        // started.
        aMapClient?.onDestroy()
    }

    override fun getViewBinding(): UiCityChooseBinding {
        return UiCityChooseBinding.inflate(layoutInflater)
    }
    /**
     * Fetches the full list again under a dialog scope, and returns the first entry whose cityName
     * equals the located name, giving that entry's area fields.
     */
    fun getCityDataLocation(locationCityName:String){
        MMKV.defaultMMKV().decodeInt("API_URL_STATUS", 0)
        scopeDialog {
            val bean =
                Get<CityChooseBean>("https://base-common-api.example/baseCities/getAllBaseCities") {
                    addQuery("version", "2.0")
                }.await()
            val city = bean.city
            for (line in city.indices) {
                // If no entry matches, nothing is returned and the screen stays open.
                if (locationCityName == city[line].cityName) {
                    intent.putExtra("areaName", city[line].areaName)
                    intent.putExtra("areaCode", city[line].areaCode)
                    intent.putExtra("cityName", city[line].cityName)
                    intent.putExtra("cityCode", city[line].cityCode)
                    intent.putExtra("cityLevel", 0)
                    setResult(520, intent)
                    finish()
                    // Stops after the first match, so only one result is set even when several
                    // areas share the city name.
                    break
                }
            }
        }
    }

}
