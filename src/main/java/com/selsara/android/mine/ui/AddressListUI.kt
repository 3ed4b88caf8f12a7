/*
 * Shows the user's addresses from the server in a RecyclerView and lets the user add, edit, delete
 * or set one as the default. The activity and AddressListAdapter share one mutable list. getData
 * clears and refills that list in place, then notifies the adapter. Delete and set-default each
 * send a request and then call getData. getData also runs on every onResume, so returning from
 * AddAddressUI reloads the list.
 */
package com.selsara.android.mine.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiAddressListBinding
import com.selsara.android.dialog_manage.DialogManage
import com.selsara.android.mine.adapter.AddressListAdapter
import com.selsara.android.mine.bean.AddressList
import com.selsara.android.util.NavigationBarUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.drake.net.utils.scopeNetLife

class AddressListUI : BaseViewBindingActivity<UiAddressListBinding>() {

    /**
     * This same instance is given to the adapter at construction, so it must be changed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private var list = arrayListOf<AddressList>()
    private var adapter: AddressListAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.included.viewHeight, this)
        binding.included.tvMiddleTitle.text = "地址管理"
        binding.tvAdd.setOnClickListener {
            intent = Intent(this, AddAddressUI::class.java)
            startActivity(intent)
        }
        binding.included.ivBack.setOnClickListener {
            finish()
        }

        // The adapter starts empty; items arrive only once onResume calls getData.
        adapter = AddressListAdapter(list)
        binding.recyclerView.adapter = adapter
        adapter!!.addOnItemChildClickListener(R.id.tvDelete, object : BaseQuickAdapter.OnItemChildClickListener<AddressList> {
            override fun onItemClick(adapterItem: BaseQuickAdapter<AddressList, *>, view: View, position: Int) {
                // Position indexes the shared list. The id is read before the dialog opens, so the
                // confirm callback deletes that id even if the list reloads meanwhile.
                val id = list[position].id
                DialogManage.deleteDialog(supportFragmentManager,"确定删除该地址吗？"){
                    deleteAddress(id)
                }
            }
        })
        adapter!!.addOnItemChildClickListener(R.id.tvEdit, object : BaseQuickAdapter.OnItemChildClickListener<AddressList> {
            override fun onItemClick(adapterItem: BaseQuickAdapter<AddressList, *>, view: View, position: Int) {
                val id = list[position].id
                val consignee = list[position].consignee
                val consigneeMobile = list[position].consigneeMobile
                val province = list[position].province
                val city = list[position].city
                val district = list[position].district
                // isDefault is sent as a String under the key "default", while the other fields
                // are put as they are.
                val isDefaultData = list[position].isDefault.toString()
                val addressInfo = list[position].addressInfo
                intent = Intent(this@AddressListUI, AddAddressUI::class.java)
                intent.putExtra("id", id)
                intent.putExtra("consignee", consignee)
                intent.putExtra("consigneeMobile", consigneeMobile)
                intent.putExtra("province", province)
                intent.putExtra("city", city)
                intent.putExtra("district", district)
                intent.putExtra("default", isDefaultData)
                intent.putExtra("addressInfo", addressInfo)
                startActivity(intent)
            }
        })

        adapter!!.addOnItemChildClickListener(R.id.llSetDefault, object : BaseQuickAdapter.OnItemChildClickListener<AddressList> {
            override fun onItemClick(adapterItem: BaseQuickAdapter<AddressList, *>, view: View, position: Int) {
                // Only a non-default address (isDefault == 0) triggers a request, so tapping the
                // current default does nothing.
                if (list[position].isDefault == 0) {
                    editData(list[position])
                }
            }
        })


    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun getData() {
        scopeNetLife {
            // scopeNetLife ties this request to the activity's lifecycle. An empty result shows
            // the ivNoData placeholder and a non-empty one hides it.
            val beans = Get<ArrayList<AddressList>>("/ajt-api/address/getAddressList").await()
            if (beans.size == 0) binding.ivNoData.visibility = View.VISIBLE else binding.ivNoData.visibility = View.GONE
            list.clear()
            list.addAll(beans)
            // A full refresh is needed because the list was cleared and refilled in place, not
            // diffed.
            adapter!!.notifyDataSetChanged()
        }

    }

    /**
     * 删除地址
     */
    fun deleteAddress(id:String){
        // scopeDialog shows a loading dialog while the delete runs. finally reloads the list
        // whether the request succeeded or failed, so the screen follows the server either way.
        scopeDialog {
           Post<Any>("/ajt-api/address/deleteAddress"){
                addQuery("id",id)
            }.await()
        }.finally {
            getData()
        }
    }
    /**
     * 编辑地址
     */
    private fun editData(bean: AddressList) {
        scopeDialog {
            // The whole record is resent with its existing id and isDefault forced to "1", through
            // the same endpoint that adds or updates an address.
            Post<Any>("/ajt-api/address/addOrUpdateAddress") {
                json("consignee" to bean.consignee,
                    "consigneeMobile" to bean.consigneeMobile,
                    "addressInfo" to bean.addressInfo,
                    "province" to bean.province,
                    "city" to bean.city,
                    "district" to bean.district,
                    "isDefault" to "1",
                    "id" to bean.id
                )
            }.await()
        }.finally {
            // Reloading lets the list show which address the server now holds as default,
            // including any former default changed alongside it.
            getData()
        }

    }

    /**
     * The base activity calls this to inflate the binding that binding refers to.
     */
    override fun getViewBinding(): UiAddressListBinding {
        return UiAddressListBinding.inflate(layoutInflater)
    }

}
