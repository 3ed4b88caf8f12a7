/*
 * Lets the user pick house types from the project linked to a chat partner, and sends each pick to
 * that partner as a custom IM message. onCreate reads targetId, builds a two-column grid over the
 * shared list and calls getData. getData makes two chained posts: the first looks up projectId,
 * and the second loads that project's house types into list. Tapping an item's select icon flips
 * its select flag and adds or removes its position in map. The send button turns each stored
 * position into a MyCustomHouseTypeContent, sends it as a private message and closes the screen.
 */
package com.selsara.android.message.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiMsgSelectHouseTypeBinding
import com.selsara.android.message.adapter.MsgSelectHouseTypeAdapter
import com.selsara.android.message.bean.HouseType
import com.selsara.android.message.bean.HouseTypeListBean
import com.selsara.android.message.bean.ProjectIdBean
import com.selsara.android.rong_im.bean.MyCustomHouseTypeContent
import com.selsara.android.util.NavigationBarUtil
import com.selsara.android.util.NumberUtil
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils
import io.rong.imkit.IMCenter
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.math.BigDecimal
import java.math.RoundingMode

class MsgSelectHouseTypeUI : BaseViewBindingActivity<UiMsgSelectHouseTypeBinding>(), View.OnClickListener {

    private var adapter: MsgSelectHouseTypeAdapter? = null
    var projectId: String? = null
    var targetId: String? = null
    private val list = arrayListOf<HouseType>()
    // selected item positions, in selection order
    private val map = LinkedHashMap<Int, Int>()
    override fun getViewBinding() = UiMsgSelectHouseTypeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.viewHeight, this)
        // Cell width is the screen width minus 72dp, split across two columns. For example, a
        // 1080px screen at density 3 gives 1080 - 216 = 864, so each cell is 432px.
        val windowWidth = this.resources.displayMetrics.widthPixels - DensityUtils.dp2px(this, 72f)
        val width = windowWidth / 2

        // targetId is used twice: as imId when looking up the project, and as the recipient of
        // every sent message.
        targetId = intent.getStringExtra("targetId")

        binding.ivBack.setOnClickListener(this)
        binding.tvSend?.setOnClickListener(this)
        binding.recyclerView?.layoutManager = GridLayoutManager(this, 2)
        adapter = MsgSelectHouseTypeAdapter(list, width)
        binding.recyclerView?.adapter = adapter
        adapter!!.addOnItemChildClickListener(R.id.ivSelcet, object : BaseQuickAdapter.OnItemChildClickListener<HouseType> {
            override fun onItemClick(adapterItem: BaseQuickAdapter<HouseType, *>, view: View, position: Int) {
                if (list[position].select) {
                    list[position].select = false
                    // Removing a position and adding it again moves it to the end of the
                    // LinkedHashMap, so messages are sent in the order of the latest selection.
                    map.remove(position)
                } else {
                    list[position].select = true
                    map[position] = position
                }
                adapter?.notifyDataSetChanged()
            }
        })
        getData()
    }


    /**
     * The second post needs projectId from the first, so the two awaits run one after the other
     * inside a single scopeNetLife block.
     */
    private fun getData() {
        scopeNetLife {
            val bean =
                Post<ProjectIdBean>("/xf-api/house/api/imChatMsg/queryPropertyInformationList") {
                    json(
                        "imId" to targetId,
                        "userId" to MMKV.defaultMMKV()!!.decodeString("user_id")
                    )
                }.await()
            projectId = bean.projectId
            val houseTypeListBean =
                Post<HouseTypeListBean>("/house-api/house/api/project/getHouseTypeList") {
                    json(
                        "xmdjh" to projectId
                    )
                }.await()
            val houseTypeList = houseTypeListBean.houseTypeList
            // The list is refilled in place so it stays the same object that was passed to the
            // adapter.
            list.clear()
            list.addAll(houseTypeList)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBack -> finish()
            R.id.tvSend -> {
                // With nothing selected, a toast is shown and the screen stays open.
                if (map.size == 0) {
                    ToastUtils.showShort("请选择户型")
                    return
                }
                // Each selected entry becomes its own message, in selection order.
                val iterator = map.entries.iterator()
                while (iterator.hasNext()) {
                    val entry: Map.Entry<Int, Int> = iterator.next()
                    val content = MyCustomHouseTypeContent()
                    val houseType = list[entry.value]
                    content.title = houseType.hxmc
                    content.imgUrl = houseType.url
                    // Builds the area/orientation text as jzmj, then "㎡/", then cx. For example,
                    // jzmj "89" gives "89㎡/" followed by cx.
                    content.houseDetail = houseType.jzmj + "㎡/" + houseType.cx

                    val minCkzj = houseType.minCkzj
                    val maxCkzj = houseType.maxCkzj
                    content.minPrice = minCkzj
                    content.maxPrice = maxCkzj

                    val houseRate: String

                    val jzmj = houseType.jzmj
                    val tnmj = houseType.tnmj
                    val zsmj = houseType.zsmj

                    // The ratio tnmj/jzmj is rounded to two decimals before being multiplied by
                    // 100, so the percentage is always a whole number. For example, 70/89 = 0.7865
                    // rounds to 0.79, which gives 79.00. That string goes through
                    // NumberUtil.deleteLastZero and then gets "%" added.
                    if (!TextUtils.isEmpty(jzmj) && !TextUtils.isEmpty(tnmj)) {
                        houseRate = "实得率" + NumberUtil.deleteLastZero(
                            tnmj?.toBigDecimal()?.divide(jzmj?.toBigDecimal(), 2, RoundingMode.HALF_UP)?.multiply(
                                BigDecimal.valueOf(100)
                            )?.setScale(2, RoundingMode.HALF_UP).toString()
                        ) + "%"
                    } else if (!TextUtils.isEmpty(zsmj) && !TextUtils.isEmpty(jzmj) && !TextUtils.isEmpty(
                            tnmj
                        )
                    ) {
                        houseRate = "得房率" + NumberUtil.deleteLastZero(
                            tnmj?.toBigDecimal()?.add(zsmj?.toBigDecimal())?.divide(
                                jzmj?.toBigDecimal(), 2, RoundingMode.HALF_UP
                            )?.multiply(BigDecimal.valueOf(100))?.setScale(2, RoundingMode.HALF_UP)
                                .toString()
                        ) + "%"
                    } else {
                        // Reached whenever jzmj or tnmj is empty, so the rate text is left blank.
                        houseRate = ""
                    }
                    content.houseRate = houseRate
                    content.sellNum = "12"
                    content.sellStatus = houseType.state
                    content.houseType = houseType.zlhx
                    // houseId comes from the house type's own projectId, not from the screen's
                    // projectId field.
                    content.houseId = houseType.projectId
                    content.houseTypeId = houseType.id
                    // Each message goes to targetId as a PRIVATE conversation message, with the
                    // custom content as its payload.
                    val message =
                        Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content)
                    IMCenter.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
                        override fun onAttached(message: Message?) {
                        }

                        override fun onSuccess(message: Message?) {
                        }

                        override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                        }
                    })
                }
                // The screen closes right after the sends are handed to IMCenter, without waiting
                // for any of their callbacks.
                finish()
            }
        }
    }
}
