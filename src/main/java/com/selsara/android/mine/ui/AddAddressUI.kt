/*
 * Lets the user enter or edit a delivery address (name, phone, a province-city-district choice,
 * detail text and a default flag) and posts it to the server. onCreate reads the province list
 * from the bundled province.json asset and flattens it in loadData into three index-aligned option
 * lists. When an id extra is present, onCreate also fills the form from the intent. Clicking the
 * area field opens a three-level picker, preselected by getDefaultCity from the current names, and
 * the picker writes the chosen names back into mProvince, mCity and mDistrict. The commit button
 * checks the fields in a fixed order before commitData sends them and closes the screen.
 */
package com.selsara.android.mine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.AddAddressUiBinding
import com.selsara.android.mine.bean.ProvinceInfo
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.SoftKeyboardUtil
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.XUI
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xutil.net.JsonUtil
import com.xuexiang.xutil.resource.ResourceUtils

class AddAddressUI: BaseViewBindingActivity<AddAddressUiBinding>(), View.OnClickListener {

    /**
     * Set only at the end of loadData; the area click handler will not open the picker until it is
     * true.
     */
    private var mHasLoaded = false

    /**
     * options2Items[i] holds the city names of options1Items[i], and options3Items[i][j] holds the
     * district names of that city, so all three lists must stay aligned by index for the picker.
     */
    private var options1Items: ArrayList<ProvinceInfo>  = ArrayList<ProvinceInfo>()
    private var options2Items: ArrayList<ArrayList<String>> = ArrayList<ArrayList<String>>()
    private var options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList<ArrayList<ArrayList<String>>>()

    var mProvince:String = ""
    var mCity:String = ""
    var mDistrict:String = ""
    /**
     * Holds "1" or "0" and is sent as-is; the switchOne listener keeps it in step with the switch.
     */
    var isDefault:String = "0"
    /**
     * Start selection for the picker as province, city and district indices; stays 0,0,0 until a
     * province is known.
     */
    private var indexNumber:IntArray = intArrayOf(0, 0, 0)
    /**
     * Empty for a new address and filled from the id extra when editing; it is sent as the id
     * field in both cases.
     */
    var addressId:String ="";

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the XUI theme is in place when the base class inflates the
        // binding.
        XUI.initTheme(this)
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.included.viewHeight, this)
        binding.included.tvMiddleTitle.text = "填写收货地址"
        binding.included.ivBack.setOnClickListener(this)
        binding.reSelectArea.setOnClickListener(this)
        binding.tvProvinceCity.setOnClickListener(this)
        binding.tvCommit.setOnClickListener(this)
        // The TypeToken keeps the generic element type, so Gson builds ProvinceInfo objects rather
        // than untyped maps.
        val provinceInfos = JsonUtil.fromJson<ArrayList<ProvinceInfo>>(
            ResourceUtils.readStringFromAssert("province.json"),
            object : TypeToken<ArrayList<ProvinceInfo?>?>() {}.type
        )
        // Runs synchronously inside onCreate, so mHasLoaded is already true before any click can
        // be handled.
        loadData(provinceInfos)
        binding.switchOne.setOnCheckedChangeListener { buttonView, isChecked ->
            isDefault = if (isChecked) {
                "1"
            } else {
                "0"
            }
        }
        val id = intent.getStringExtra("id")
        val consignee = intent.getStringExtra("consignee")
        val consigneeMobile = intent.getStringExtra("consigneeMobile")
        val province = intent.getStringExtra("province")
        val city = intent.getStringExtra("city")
        val district = intent.getStringExtra("district")
        val defaultFlag = intent.getStringExtra("default")
        val addressInfo = intent.getStringExtra("addressInfo")

        // A non-empty id marks edit mode; the other extras are then expected to be present,
        // because the !! calls below need a non-null name, phone and detail address.
        if (!TextUtils.isEmpty(id)){
            addressId = id.toString();
            mProvince = province.toString()
            mCity = city.toString()
            mDistrict = district.toString()
            binding.etName.setText(consignee)
            // Puts the cursor after the prefilled text so typing appends to it.
            binding.etName.setSelection(consignee!!.length)
            binding.etPhone.setText(consigneeMobile)
            binding.etPhone.setSelection(consigneeMobile!!.length)
            binding.etDetailAddress.setText(addressInfo)
            binding.etDetailAddress.setSelection(addressInfo!!.length)
            if (defaultFlag == "1"){
                binding.switchOne.isChecked = true
            }else{
                binding.switchOne.isChecked = false
            }
            // Joins the three names with no separator, so province A, city B and district C show
            // as ABC.
            binding.tvProvinceCity.setText(mProvince+mCity+mDistrict)
        }


    }

    override fun getViewBinding(): AddAddressUiBinding {
        return AddAddressUiBinding.inflate(layoutInflater)
    }


    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ivBack -> {
                finish()
            }
            R.id.tvProvinceCity,
            R.id.reSelectArea-> {
                SoftKeyboardUtil.hideSoftKeyboard(this)
                // Stops the picker from opening before its option lists have been built.
                if (!mHasLoaded) {
                    ToastUtils.showShort("数据加载中...")
                    return
                }
                // Recomputes the start indices only when a region is already known, so a first
                // pick opens at the first entry of each level.
                if (!TextUtils.isEmpty(mProvince)){
                    indexNumber = getDefaultCity()
                }
                val pvOptions: OptionsPickerView<Any> = OptionsPickerBuilder(
                    this
                ) { view, options1, option2, options3 -> //返回的分别是三个级别的选中位置
                    mProvince = options1Items[options1].pickerViewText
                    mCity = options2Items[options1][option2]
                    mDistrict = options3Items[options1][option2][options3]
                    binding.tvProvinceCity.setText(mProvince+mCity+mDistrict)
                    false
                }
                    .setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .isRestoreItem(true)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .isDialog(false)
                    .setSelectOptions(indexNumber[0], indexNumber[1], indexNumber[2])
                    .build()

                // The options are attached after build and before show; the preselected indices
                // refer to these lists.
                pvOptions.setPicker(options1Items, options2Items, options3Items)
                pvOptions.show()
            }
            R.id.tvCommit ->{
                val name = binding.etName.text.toString().trim()
                val phone = binding.etPhone.text.toString().trim()
                val detailAddress = binding.etDetailAddress.text.toString().trim()
                // The checks stop at the first failure, so only one toast appears. For example,
                // "2123456789" fails the leading-1 check before its length is looked at, while
                // "1234567890" passes that check and fails only the 11-digit check.
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showShort("请填写收货人姓名")
                    return
                }
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showShort("请填写收货人手机号")
                    return
                }
                if (!phone.startsWith("1")){
                    ToastUtils.showShort("请输入以1开头的人手机号")
                    return
                }
                if (phone.length != 11){
                    ToastUtils.showShort("请输入11位手机号")
                    return
                }
                // Only the province is tested, because the picker and the prefill set the city and
                // district together with it.
                if (TextUtils.isEmpty(mProvince)){
                    ToastUtils.showShort("请选择所在地区")
                    return
                }
                if (TextUtils.isEmpty(detailAddress)){
                    ToastUtils.showShort("请输入详细地址")
                    return
                }
                commitData(name,phone,detailAddress)
            }
        }
    }

    private fun commitData(name: String, phone: String, detailAddress: String) {
        // scopeDialog shows a loading dialog while the request coroutine runs.
        scopeDialog {
            // New and edited addresses use the same request; they differ only in the id field,
            // which is empty for a new address.
            Post<Any>("/ajt-api/address/addOrUpdateAddress") {
                    json(
                        "consignee" to name,
                        "consigneeMobile" to phone,
                        "addressInfo" to detailAddress,
                        "province" to mProvince,
                        "city" to mCity,
                        "district" to mDistrict,
                        "isDefault" to isDefault,
                        "id" to addressId
                    )

            }.await()
        }.finally {
            // The activity closes once the request ends, whether it succeeded or failed.
            finish()
        }
    }

    /**
     * Walks every province and city to fill options2Items and options3Items. It only appends, so
     * it expects both lists to start empty.
     */
    fun loadData(provinceInfos:ArrayList<ProvinceInfo>){
        options1Items = provinceInfos
        for (i in provinceInfos.indices) { //遍历省份
            val cityList = ArrayList<String>() //该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<String>>() //该省的所有地区列表（第三极）
            for (c in provinceInfos[i].city.indices) { //遍历该省份的所有城市
                val cityName: String = provinceInfos.get(i).city.get(c).name
                cityList.add(cityName) //添加城市
                val city_AreaList = ArrayList<String>() //该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (provinceInfos.get(i).city.get(c).area == null || provinceInfos.get(i).city.get(c).area.size == 0) {
                    city_AreaList.add("")
                } else {
                    city_AreaList.addAll(provinceInfos[i].city[c].area)
                }
                province_AreaList.add(city_AreaList) //添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList)
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }
        mHasLoaded = true
    }

    /**
     * Maps the current names back to picker indices by linear search. Any level that finds no
     * match keeps 0, and the levels below it are not searched: a known province with an unknown
     * city gives {p, 0, 0}, and an unknown province gives {0, 0, 0}.
     */
    private fun getDefaultCity(): IntArray {
        val retInt = intArrayOf(0, 0, 0)
        for (i in options1Items.indices) {
            val proInfo = options1Items[i]
            if (mProvince == proInfo.name) {
                retInt[0] = i
                val cityList = proInfo.city
                for (j in cityList.indices) {
                    val cityInfo = cityList[j]
                    if (mCity == cityInfo.name) {
                        retInt[1] = j
                        val areaList = cityInfo.area
                        for (k in areaList.indices) {
                            if (mDistrict == areaList[k]) {
                                retInt[2] = k
                                break
                            }
                        }
                        // Stops at the first matching city, as the outer break does for provinces,
                        // so duplicate names resolve to the earliest entry.
                        break
                    }
                }
                break
            }
        }
        return retInt
    }

}
