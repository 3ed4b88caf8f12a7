/*
 * Builds a scrollable home section for one area, with the area and city values passed in through
 * newInstance. onViewCreated sizes the banners and picks the styling by areaCode. It then creates
 * the adapters and starts independent network requests, each in its own lifecycle-bound coroutine.
 * Each request writes straight into binding views, or into the list fields the adapters were built
 * on and then calls notifyDataSetChanged. Two area codes get extra sections (activities, hotlines,
 * video and news lists) through jiangxiaAreaApi, while all other codes get the rotating news
 * flipper from anjuNewsData. Pull-to-refresh re-runs the data requests but not the tab or
 * floating-button setup, and clicks open mini-program pages, a web view or the dialer with the
 * same area query string.
 */
package com.selsara.android.home.ui_august_version

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseBindingFragment
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.databinding.FragmentAugustPrefectureBinding
import com.selsara.android.home.AnjuNewsRequestBlock
import com.selsara.android.home.CoopercationRentingFragment
import com.selsara.android.home.adapter.BigIconJingGangAdapter
import com.selsara.android.home.adapter.HomeBannerAdapter
import com.selsara.android.home.adapter.HomeCoopercationBrandsAdapter
import com.selsara.android.home.adapter.HomeJingGangQuAdapter
import com.selsara.android.home.adapter.HomeSecondKillGoodsAdapter
import com.selsara.android.home.bean.AnJuNewsBean
import com.selsara.android.home.bean.AnJuNewsList
import com.selsara.android.home.bean.HomeBanner
import com.selsara.android.home.bean.HomeBuyHouseBean
import com.selsara.android.home.bean.HomeFragmentPositionBean
import com.selsara.android.home.bean.HomeSecondKillGoodsBean
import com.selsara.android.home.bean.HomeSecondKillInfoBean
import com.selsara.android.home.bean.HotWord
import com.selsara.android.home.bean.NewHomeMainBean
import com.selsara.android.home.bean.RowSecondKill
import com.selsara.android.home.bean.TabData
import com.selsara.android.home.fragment.CoopercationXinFangFragment
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.home.manager.UrlManage
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.home.ui_august_version.adapter.JXVideoNewsAdapter
import com.selsara.android.home.ui_august_version.adapter.JiangxiaActivityAdapter
import com.selsara.android.home.ui_august_version.adapter.JiangxiaCharacteristicsAdapter
import com.selsara.android.home.ui_august_version.adapter.JiangxiaNewsAdapter
import com.selsara.android.home.ui_august_version.adapter.JiangxiaServiceHotlineAdapter
import com.selsara.android.home.ui_august_version.bean.ConfigItem
import com.selsara.android.home.ui_august_version.bean.JXVideoNewsBean
import com.selsara.android.home.ui_august_version.bean.JiangxiaActivityBean
import com.selsara.android.home.ui_august_version.bean.JiangxiaServiceHotline
import com.selsara.android.home.ui_august_version.bean.RecordJXVideoNews
import com.selsara.android.home.ui_august_version.bean.RecordJiangXiaActivity
import com.selsara.android.home.ui_august_version.fragment.JiangXiaTalentApartmentFragment
import com.selsara.android.home.ui_august_version.fragment.JiangXiaXinFangFragment
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.OneKeyLoginManager
import com.selsara.android.mpaas_config.SendToken2MiniProgram
import com.selsara.android.util.DateUtils
import com.bumptech.glide.Glide
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.utils.DensityUtils
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.net.URLEncoder

/**
 * Implements View.OnClickListener so that setRefreshView can register this fragment as the shared
 * click handler for several fixed views, and onClick can branch on the view id.
 */
class AugustPrefectureFragment: BaseBindingFragment<FragmentAugustPrefectureBinding>(),View.OnClickListener {
    /**
     * Both flippers are cached from the binding in onViewCreated. Each child view's id is set to a
     * list index, so onClick and the news click handler can map the child on screen back to a data
     * item.
     */
    private var viewFlipperSearch: ViewFlipper? = null
    private var viewFlipperNews: ViewFlipper? = null

    /**
     * Index of the selected ViewPager2 page, written by the page callback in setTabData and posted
     * again on the default EventBus on every pull-to-refresh.
     */
    var currentPosition = 0
    /**
     * Bundle.getInt returns 0 when the key is missing, and this stays null only when the fragment
     * has no arguments at all.
     */
    private var cityLevel: Int? = 0
    /**
     * Rebuilt by setTabData and handed to TabLayoutAdapter, so its order decides which page sits
     * under which tab.
     */
    private val fragments = ArrayList<Fragment>()
    private var adapterBrand: HomeCoopercationBrandsAdapter? = null
    /**
     * Replaced as a whole by getMainData. Its indices match the ids given to the search flipper
     * children, which is how the llSearch click finds the word on screen.
     */
    private  var hotWord = ArrayList<HotWord>()
    private var dp2px_70 = 0
    private var screenJingGangWidth = 0
    /**
     * Column width for the icon grids, computed in setJingGangView as screenJingGangWidth divided
     * by the column count (3, 4 or 5). It is passed to both icon adapters so that the small
     * horizontal row uses the same item width as the grid.
     */
    private var kingWidth = 0
    private var bigIconAdapter: BigIconJingGangAdapter? = null
    private var kingIconAdapter: HomeJingGangQuAdapter? = null
    /**
     * The adapters keep these same list instances, so each list must be changed in place (clear
     * and addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private val bigIconList = ArrayList<HomeBanner>()
    private val kingIconsList = ArrayList<HomeBanner>()
    private var adapterKill: HomeSecondKillGoodsAdapter? = null
    private val listKill = ArrayList<RowSecondKill>()
    /**
     * Only one countdown runs at a time: countTimeView cancels any earlier timer before it creates
     * a new one, and onDestroyView cancels the current one.
     */
    private var countDownTimer: TimeCount? = null
    private var dp2px_8 = 0
    private var adapterJXTese: JiangxiaCharacteristicsAdapter? = null
    /**
     * The lists below back the extra-section adapters. They are filled even when those adapters
     * were never created, in which case the safe-call notify does nothing.
     */
    private val listJXTese = ArrayList<HomeBanner>()
    private var adapterJXActivity: JiangxiaActivityAdapter? = null
    private val listJXActivity = ArrayList<RecordJiangXiaActivity>()
    private var adapterJXServiceHotline: JiangxiaServiceHotlineAdapter? = null
    private val listJXHotline = ArrayList<ConfigItem>()
    private var adapterJXHotNews: JiangxiaNewsAdapter? = null
    private val listJXHotNews = ArrayList<AnJuNewsList>()
    private var adapterJXVideo: JXVideoNewsAdapter? = null
    private val listJXVideo = ArrayList<RecordJXVideoNews>()
    private var normalWidthBrand = 0
    private var selectWidthBrand = 0

    var areaCode: String? = null
    var areaName: String? = null
    var cityCode: String? = null
    private var cityName: String? = null
    private var dp2px_4 = 0

    /**
     * Reassigned from the floating-window response. onClick reads element 0 of this list when the
     * gold-buy button is tapped.
     */
    private var floatWindowBanner = ArrayList<HomeBanner>()
    /**
     * Set in onViewCreated to "home:" followed by areaCode, and passed to every tab page under the
     * key "pTagEn".
     */
    var pTagEn: String = ""

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAugustPrefectureBinding {
        // attachToParent is false because the fragment system adds the returned root view to the
        // container itself.
        return FragmentAugustPrefectureBinding.inflate(inflater, container, false)
    }


    companion object {
        /**
         * The bundle keys written here are the same ones onCreate reads back. Note that the
         * parameter order puts areaName before areaCode.
         */
        fun newInstance(
            areaName: String,
            areaCode: String,
            cityName: String,
            cityCode: String,
            cityLevel: Int,
        ): AugustPrefectureFragment {
            val fragment = AugustPrefectureFragment()
            val bundle = Bundle()
            bundle.putString("areaName", areaName)
            bundle.putString("areaCode", areaCode)
            bundle.putString("cityName", cityName)
            bundle.putString("cityCode", cityCode)
            bundle.putInt("cityLevel", cityLevel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Copies the arguments into fields once, so later requests and jump query strings read the
     * fields and not the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        areaCode = arguments?.getString("areaCode")
        areaName = arguments?.getString("areaName")
        cityCode = arguments?.getString("cityCode")
        cityName = arguments?.getString("cityName")
        cityLevel = arguments?.getInt("cityLevel")
        Log.i("接口专区编码合作专区", "$areaCode\n$areaName\n$cityCode\n$cityName\n$cityLevel")
    }

    /**
     * 初始化视图和配置相关参数
     *
     * @param view 当前 Fragment 的根视图
     * @param savedInstanceState 保存的实例状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Step order matters here. The pixel sizes are computed first because setJingGangView and
        // the banners use them. The adapters are created before the requests that notify them:
        // setKillGoodsView before getSecondKillActivityInfo, and jiangxiaAreaView before
        // jiangxiaAreaApi and getMainData.
        super.onViewCreated(view, savedInstanceState)

        // Pixel values are computed once from dp. For example, at density 3, 8 dp is 24 px and 70
        // dp is 210 px.
        dp2px_70 = DensityUtils.dp2px(requireContext(), 70f)
        dp2px_8 = DensityUtils.dp2px(requireContext(), 8f)
        // Usable width is the screen width minus 30 dp of side space. For example, a 1080 px
        // screen at density 3 loses 90 px and gives 990.
        screenJingGangWidth =
            resources.displayMetrics.widthPixels - DensityUtils.dp2px(context, 30f)
        dp2px_4 = DensityUtils.dp2px(context, 4f)
        viewFlipperSearch = binding.viewFlipperSearch
        viewFlipperNews = binding.viewFlipperNews


        // The top banner height is 35 percent of the usable width, so with 990 px the banner is
        // 346 px tall after truncation.
        val bangWidth = screenJingGangWidth * 0.35
        val params = binding.banner.layoutParams
        params.height = bangWidth.toInt()
        binding.banner.layoutParams = params


        // The middle banner is 30 percent of the usable width, so 990 px gives a height of 297 px.
        val smallBangWidth = screenJingGangWidth * 0.3
        val smallParams = binding.jiangxiaSmallBanner.layoutParams
        smallParams.height = smallBangWidth.toInt()
        binding.jiangxiaSmallBanner.layoutParams = smallParams

        val llSearchBg = binding.llSearchBg
        val reSearchIcon = binding.reSearchIcon
        val reJiangxiaActivityMore = binding.reJiangxiaActivityMore
        val reTeSeMore = binding.reTeSeMore
        val reVideoMore = binding.reVideoMore
        val reParent = binding.reParent

        // These two codes share the richer layout: a grey page background, a white rounded
        // ViewPager background, the extra sections and the video block. Inside the pair, only the
        // search background drawable and the title icons differ.
        if (areaCode == "420115000000" || areaCode == "420116000000") {
            if (areaCode == "420115000000") {
                llSearchBg.setBackgroundResource(R.drawable.august_search_shape_jiaxiang)
                reVideoMore.setBackgroundResource(R.mipmap.jiangxia_title_left_icon)
                reTeSeMore.setBackgroundResource(R.mipmap.jiangxia_title_left_icon)
                reJiangxiaActivityMore.setBackgroundResource(R.mipmap.jiangxia_title_left_icon)
            } else {
                llSearchBg.setBackgroundResource(R.drawable.august_search_shape_huangpi)
                reVideoMore.setBackgroundResource(R.mipmap.huangpi_title_left_icon)
                reTeSeMore.setBackgroundResource(R.mipmap.huangpi_title_left_icon)
                reJiangxiaActivityMore.setBackgroundResource(R.mipmap.huangpi_title_left_icon)
            }

            reParent.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_f7f8fa))
            reSearchIcon.setBackgroundResource(R.mipmap.august_search_bg)
            binding.viewPager2.setBackgroundResource(R.drawable.white_12_top_shape)
            jiangxiaAreaView()
            jiangxiaAreaApi()
            binding.llVideoNews.visibility = View.VISIBLE
        } else {
            // Every other code gets a white page, no ViewPager background, the news flipper, and a
            // hidden video block. Only the search drawables change for the two codes listed below.
            if (areaCode == "420102000000") {
                llSearchBg.setBackgroundResource(R.drawable.august_search_shape_jiangan)
                reSearchIcon.setBackgroundResource(R.mipmap.august_search_bg)
            } else if (areaCode == "429006000000") {
                llSearchBg.setBackgroundResource(R.drawable.august_search_shape_jiaxiang)
                reSearchIcon.setBackgroundResource(R.mipmap.august_search_bg_tianmen)
            } else {
                llSearchBg.setBackgroundResource(R.drawable.august_search_shape)
                reSearchIcon.setBackgroundResource(R.mipmap.august_search_bg)
            }

            reParent.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            // Passing 0 as the resource removes any background.
            binding.viewPager2.setBackgroundResource(0)
            anjuNewsData()
            binding.llVideoNews.visibility = View.GONE
        }

        // Must be set before setTabData runs, because every tab page reads it from its arguments.
        pTagEn = "home:$areaCode"
        // The data requests below run in parallel, and each one updates only its own section.
        // getMainData, setTabData and getFloatwindowData each post the same layoutResource request
        // separately.
        setRefreshView()
        setSeekBarView()
        setKillGoodsView()
        getMainData()
        setTabData()
        getBrandsData()
        getSecondKillActivityInfo()
        getFloatwindowData()
    }


    /**
     * Registers the fixed click targets that onClick handles, and sets up pull-to-refresh with
     * load-more turned off.
     */
    private fun setRefreshView() {
        binding.llSearch.setOnClickListener(this)
        binding.ivBrandsTop.setOnClickListener(this)
        binding.tvKillWatch.setOnClickListener(this)
        binding.reVideoMore.setOnClickListener(this)
        binding.reJiangxiaActivityMore.setOnClickListener(this)
        binding.ivMap.setOnClickListener(this)
        binding.ivGoldBuy.setOnClickListener(this)
        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnRefreshListener { refreshLayout: RefreshLayout ->
            refreshLayout.finishRefresh()
            // Re-broadcasts the selected tab index on the default EventBus with every refresh. The
            // tab and floating-button requests are not run again here.
            EventBus.getDefault().post(HomeFragmentPositionBean(currentPosition))
            getMainData()
            getBrandsData()
            getSecondKillActivityInfo()
            if (areaCode == "420115000000" || areaCode == "420116000000") {
                jiangxiaAreaApi()
            } else {
                anjuNewsData()
            }
        }
    }


    /**
     * 设置 SeekBar 的样式和内边距，并调整滑块位置
     */
    private fun setSeekBarView() {
        // Removes the default padding so that the track starts at the view's edges, then shifts
        // the thumb's left bound by half of 25 dp (37 px at density 3).
        binding.seekBar.setPadding(0, 0, 0, 0)
        binding.seekBar.thumbOffset = 1
        binding.seekBar.thumb.setBounds(DensityUtils.dp2px(context, 25f) / 2, 0, 0, 0)
    }

    /**
     * 获取浮动窗口数据并处理黄金购买按钮的显示
     *
     * 该方法通过网络请求获取浮动窗口数据，并处理黄金购买按钮的显示。
     * 如果浮动窗口数据存在且不为空，则获取图片并加载到黄金购买按钮上，
     * 否则隐藏该按钮。
     */
    private fun getFloatwindowData() {
        // Posts the layout request with the body built by MainDataRequestInit, and uses only the
        // floatWindow part of the response.
        scopeNetLife {
            val bean = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                MainDataRequestInit(this@AugustPrefectureFragment)(this)
            }.await()
            // 获取浮动窗口数据
            val floatWindow = bean?.floatWindow
            // The button is hidden when the response has no floatWindow and also when its banner
            // list is empty. It is shown only when there is an image to load.
            if (floatWindow == null) {
                // 浮动窗口数据不存在时，隐藏黄金购买按钮
                binding.ivGoldBuy.visibility = View.GONE
            } else {
                // 更新浮动窗口数据
                floatWindowBanner = floatWindow.banner
                // 获取图片地址并加载到黄金购买按钮上
                if (floatWindowBanner.size > 0) {
                    binding.ivGoldBuy.visibility = View.VISIBLE
                    // Only the first banner's appImgUri is used. The bitmap is handed to
                    // floatwindowTarget instead of a plain ImageView target.
                    val imgUrl = floatWindowBanner[0].appImgUri
                    Glide.with(this@AugustPrefectureFragment)
                        .asBitmap()
                        .load(imgUrl)
                        .into(floatwindowTarget(this@AugustPrefectureFragment, imgUrl))
                } else {
                    // 浮动窗口数据为空时，隐藏黄金购买按钮
                    binding.ivGoldBuy.visibility = View.GONE
                }
            }
        }
    }


    /**
     * 获取主页数据并设置相关视图
     *
     * 该方法通过网络请求获取主页数据，并根据获取到的数据设置金刚区、轮播图、热词以及江夏专区的特色内容。
     */
    private fun getMainData() {
        // Feeds the icon grids, the top banner, the hot words, the characteristics section and the
        // middle banner from one response. It runs on every refresh.
        scopeNetLife {
            // 发起网络请求并获取主页数据
            val bean = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                // 使用提供的工具函数生成请求体
                MainDataRequestInit(this@AugustPrefectureFragment)(this)
            }.await()
            // Inside run, the unqualified names quick, banner, hotWord, characteristics and
            // middleBanner refer to the response bean. That is why the field assignment below
            // needs the fragment qualifier.
            bean!!.run {
                // 设置金刚区
                setJingGangView(quick)
                // 设置轮播图
                setBannerView(banner)
                // 更新热词数据
                this@AugustPrefectureFragment.hotWord = hotWord
                // 处理热词数据并展示相关信息
                hotWordData()
                // 获取江夏专区的特色内容
                getJiangxiaTeseData(characteristics)
                // 设置江夏小轮播图
                setJiangxiaSmallBannerView(middleBanner)
            }
        }
    }



    /**
     * 处理并展示热词数据
     *
     * 根据热词列表的存在性和内容，动态更新搜索视图和标签，并管理视图滚动。
     */
    private fun hotWordData() {

        // Rebuilds the search flipper from hotWord. When the list is empty, the flipper is hidden
        // and the fixed label tvLabelOne is shown instead.
        if (hotWord.size > 0) {
            viewFlipperSearch?.visibility = View.VISIBLE
            binding.tvLabelOne.visibility = View.GONE
            // Old children are removed first so that a refresh does not append a second copy of
            // the words.
            viewFlipperSearch?.removeAllViews()

            // Each word is inflated twice and both copies are added one after the other. With
            // words A and B the children are A, A, B, B, and the ids are 0, 0, 1, 1.
            for (i in hotWord.indices) {
                val flipperView =
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.view_flipper,
                            null
                        )
                flipperView.findViewById<TextView>(R.id.tvTitle).text = hotWord[i].hotWord
                // The child id is the word's index in hotWord. onClick reads currentView.id to
                // know which word was on screen when the search bar was tapped.
                flipperView.id = i
                viewFlipperSearch?.addView(flipperView)

                val flipperView2 =
                    LayoutInflater.from(context)
                        .inflate(
                            R.layout.view_flipper,
                            null
                        )
                flipperView2.findViewById<TextView>(R.id.tvTitle).text = hotWord[i].hotWord
                flipperView2.id = i
                viewFlipperSearch?.addView(flipperView2)
            }
            // Flipping starts only after all children have been added.
            viewFlipperSearch?.startFlipping()
        } else {
            viewFlipperSearch?.visibility = View.GONE
            binding.tvLabelOne.visibility = View.VISIBLE
        }
    }




    /**
     * 根据传入的快捷菜单数量设置金刚区布局及显示效果
     *
     * @param quick 快捷菜单数据列表，用于根据数量动态调整布局
     */
    private fun setJingGangView(quick: ArrayList<HomeBanner>) {

        // Both lists are cleared first because the adapters are rebuilt from them in
        // setClassifyData on every call.
        bigIconList.clear()
        kingIconsList.clear()
        // Layout cases by size of quick. Fewer than 4 items means 3 columns with all items in the
        // grid. 4 to 8 items means 4 columns, the first four in the grid and the rest in the
        // horizontal row. 9 or more means 5 columns, the first five in the grid and the rest in
        // the row.
        when {
            quick.size < 9 -> {
                // 当快捷菜单数量小于9时，根据数量动态调整布局
                if (quick.size > 3) {
                    // 数量大于3时，布局为4列
                    bigIconList.addAll(quick.subList(0, 4))
                    binding.recyclerViewBigJingGang.layoutManager =
                        GridLayoutManager(context, 4)
                    kingWidth = screenJingGangWidth / 4
                } else {
                    // 数量小于等于3时，布局为3列
                    bigIconList.addAll(quick)
                    binding.recyclerViewBigJingGang.layoutManager =
                        GridLayoutManager(context, 3)
                    kingWidth = screenJingGangWidth / 3
                }
                // For example, 7 items put indices 4 to 6 into the row. That is 3 items, so the
                // seek bar stays hidden, because it appears only when the row has more than four
                // items.
                if (quick.size > 4) {
                    // 小于9个且大于4时，支持滚动
                    binding.recyclerViewSamllJingGang.visibility = View.VISIBLE
                    kingIconsList.addAll(
                        quick.subList(
                            4,
                            quick.size
                        )
                    )
                    if (kingIconsList.size > 4) {
                        binding.seekBar.visibility = View.VISIBLE
                    } else {
                        binding.seekBar.visibility = View.GONE
                    }
                } else {
                    // 数量不大于4时，隐藏小图标列表
                    binding.recyclerViewSamllJingGang.visibility = View.GONE
                }
            }

            else -> {
                // 数量大于等于9时，支持滚动
                binding.recyclerViewBigJingGang.layoutManager =
                    GridLayoutManager(context, 5)
                kingWidth = screenJingGangWidth / 5
                // This branch is reached only with at least 9 items, so the first five always go
                // into the grid here.
                if (quick.size > 4) {
                    // 数量大于4时，添加到大图标列表
                    bigIconList.addAll(quick.subList(0, 5))
                } else {
                    bigIconList.addAll(quick)
                }
                // For example, 12 items put indices 5 to 11 (7 items) into the row, and since 7 is
                // more than 5 the seek bar is shown.
                if (quick.size > 5) {
                    // 数量大于5时，其余图标放入小图标列表
                    binding.recyclerViewSamllJingGang.visibility = View.VISIBLE
                    kingIconsList.addAll(
                        quick.subList(
                            5,
                            quick.size
                        )
                    )
                    if (kingIconsList.size > 5) {
                        binding.seekBar.visibility = View.VISIBLE
                    } else {
                        binding.seekBar.visibility = View.GONE
                    }
                } else {
                    // 数量不大于5时，隐藏小图标列表
                    binding.recyclerViewSamllJingGang.visibility = View.GONE
                }
            }
        }

        // Adapters are created after the lists and kingWidth are final, so the new adapters see
        // the finished data and width.
        setClassifyData()
    }

    /**
     * 设置分类数据并初始化数据适配器
     *
     * 本方法负责初始化大分类和金刚区小图标的数据适配器，并设置点击事件监听器
     * 以及滚动监听器来更新进度条状态
     */
    private fun setClassifyData() {
        // 初始化大分类数据适配器并设置给RecyclerView
        bigIconAdapter = BigIconJingGangAdapter(bigIconList, kingWidth)
        // A new adapter is created on every call, with the current kingWidth. Both click listeners
        // index the shared lists by the adapter position.
        binding.recyclerViewBigJingGang.adapter = bigIconAdapter
        // 绑定大分类item点击事件，处理点击后的逻辑
        bigIconAdapter!!.setOnItemClickListener { _, _, position ->
            SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(), bigIconList[position], areaName, areaCode, cityName, cityCode, cityLevel)
            // Each tap is recorded through SensorsDataManage with the item's title and areaName.
            SensorsDataManage.setGioTitle("home_main_area", "button_name", bigIconList[position].title, areaName)
        }
        // 初始化金刚区小图标数据适配器并设置给RecyclerView
        binding.recyclerViewSamllJingGang.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The small icons use a horizontal LinearLayoutManager, so they scroll sideways; the seek
        // bar mirrors that scroll.
        kingIconAdapter = HomeJingGangQuAdapter(kingIconsList, kingWidth)
        binding.recyclerViewSamllJingGang.adapter = kingIconAdapter
        // 绑定金刚区小图标item点击事件，处理点击后的逻辑
        kingIconAdapter!!.setOnItemClickListener { _, _, position ->
            SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(), kingIconsList[position], areaName, areaCode, cityName, cityCode, cityLevel)
            SensorsDataManage.setGioTitle("home_main_area", "button_name", kingIconsList[position].title, areaName)
        }

        // 设置滚动监听器，用于更新进度条状态
        binding.recyclerViewSamllJingGang.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Because setClassifyData runs on every getMainData response, each refresh adds
            // another scroll listener. They all write the same values.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 获取滚动范围和偏移量
                val width = binding.recyclerViewSamllJingGang.computeHorizontalScrollExtent()
                val range = binding.recyclerViewSamllJingGang.computeHorizontalScrollRange()
                val offset = binding.recyclerViewSamllJingGang.computeHorizontalScrollOffset()
                // 更新进度条的最大值和当前进度
                binding.seekBar.max = range - width
                binding.seekBar.progress = offset
            }
        })
    }


    /**
     * 安居新闻数据获取和展示函数
     *
     * 该函数负责从服务器获取安居最新闻数据，并在UI层面动态展示这些数据。
     * 如果获取的数据有效，则根据数据量动态添加新闻标题到界面，并设置点击事件。
     */
    private fun anjuNewsData() {
        // 启动协程作用域，用于执行网络请求
        scopeNetLife {
            // 发送网络请求，获取安居最新闻数据
            val newsBean = Post<AnJuNewsBean>("/xf-api/house/news/entrance/list") {
                // The request body comes from AnjuNewsRequestBlock. jiangxiaNewsData uses the same
                // endpoint and body for the other layout.
                AnjuNewsRequestBlock(this)
            }.await()

            // 处理请求结果
            newsBean?.apply {
                // An empty record list leaves the section exactly as it was, because neither the
                // visibility nor the flipper is changed.
                records!!.apply {
                    // Each flipper page shows up to two titles. A list of one item uses the
                    // single-row layout, and longer lists are split into pairs.
                    if (this.size > 0) {
                        // 新闻数据有效，显示新闻展示UI
                        binding.reAnJuMsg.visibility = View.VISIBLE
                        viewFlipperNews?.removeAllViews()

                        // The loop runs only once here, so this branch yields one page with id 0
                        // and the second row hidden.
                        if (this.size == 1) {
                            // 新闻数据只有一条的情况
                            for (i in indices) {
                                val newsFlipperView = LayoutInflater.from(context).inflate(R.layout.view_flipper_may_wuhan, null)
                                val tvTitleOne = newsFlipperView.findViewById<TextView>(R.id.tvTitleOne)
                                // 隐藏第二条新闻的UI
                                newsFlipperView.findViewById<LinearLayout>(R.id.llTitleTwo).visibility = View.GONE
                                tvTitleOne.text = this[i].newsTitle
                                val newsTitle = this[i].newsTitle
                                // 设置第一条新闻的点击事件
                                tvTitleOne.setOnClickListener {
                                    textNewsClickView(this[i].id, newsTitle, this[i].originalFlag, this[i].urlAddress)
                                }
                                newsFlipperView.id = i
                                viewFlipperNews?.addView(newsFlipperView)
                            }
                        } else {
                            // 新闻数据有两条及以上的情况（条数为奇数时最后一页只有一条）
                            for (i in 0 until (size + 1) / 2) {
                                // The page count is (size + 1) / 2. For 5 items that gives 3 pages
                                // holding items (0,1), (2,3) and (4), and the last page hides its
                                // second row.
                                val newsFlipperView = LayoutInflater.from(context).inflate(R.layout.view_flipper_may_wuhan, null)
                                val tvTitleOne = newsFlipperView.findViewById<TextView>(R.id.tvTitleOne)
                                val tvTitleTwo = newsFlipperView.findViewById<TextView>(R.id.tvTitleTwo)
                                // 显示第二条新闻的UI
                                newsFlipperView.findViewById<LinearLayout>(R.id.llTitleTwo).visibility = if ((i*2)+1 < size) View.VISIBLE else View.GONE
                                val newsTitle = this[i*2].newsTitle
                                // An empty string fills the hidden second title on an odd final
                                // page.
                                val newsTitle2 = if ((i*2)+1 < size) this[(i*2)+1].newsTitle else ""
                                tvTitleOne.text = newsTitle
                                tvTitleTwo.text = newsTitle2
                                // 设置第一条新闻的点击事件
                                tvTitleOne.setOnClickListener {
                                    textNewsClickView(this[i*2].id, newsTitle, this[i*2].originalFlag, this[i*2].urlAddress) }
                                // 设置第二条新闻的点击事件
                                tvTitleTwo.setOnClickListener {
                                    textNewsClickView(this[(i*2)+1].id, newsTitle2, this[(i*2)+1].originalFlag, this[(i*2)+1].urlAddress) }
                                // The page id is the index of its first item (0, 2, 4, …). The
                                // section click handler below uses it to pick the title it
                                // records.
                                newsFlipperView.id = i * 2
                                viewFlipperNews?.addView(newsFlipperView)
                            }
                        }
                        // Flipping starts after the pages are rebuilt. onDestroyView removes the
                        // children again.
                        viewFlipperNews?.startFlipping()
                        // 设置UI点击事件，用于跳转到小程序页面
                        binding.reAnJuMsg.setOnClickListener {
                            // Uses the id of the page on screen, i.e. the first item's index, so
                            // the tracked title is always the first of the two shown.
                            val selectPosition = viewFlipperNews?.currentView?.id
                            SendToken2MiniProgram.jumpNewMiniProgramPage("/pagesNewHouse/pages/anJuMessage/index","2023111300000005",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}"
                            )
                            // The section click opens the news list page, while taps on single
                            // titles go through textNewsClickView instead.
                            SensorsDataManage.setGioTitle("anju_news_flash", "news_flash_title", this[selectPosition!!].newsTitle, areaName)
                        }
                    }
                }
            }
        }
    }


    /**
     * Chooses where a news title opens. originalFlag "0" opens MapWebViewUI with the item's
     * urlAddress and title, and any other value opens the detail mini-program page by id. The tap
     * is recorded in both cases.
     */
    private fun textNewsClickView(id: String, newsTitle: String, originalFlag: String, urlAddress: String) {
        // The comparison is to the string "0", not a number, so an empty or missing flag takes the
        // mini-program path.
        if (originalFlag == "0") {
            val intent = Intent(context, MapWebViewUI::class.java)
            intent.putExtra("url", urlAddress)
            intent.putExtra("isShowNav", "1")
            intent.putExtra("title", newsTitle)
            startActivity(intent)
        } else {
            // The id goes into the page path, and the area fields are sent as a separate query
            // string, the same way as every other jump in this class.
            SendToken2MiniProgram.jumpNewMiniProgramPage("/pagesNewHouse/pages/anJuMessage/messageDetail/index?id=$id","2023111300000005",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}"
            )
        }
        SensorsDataManage.setGioTitle("anju_news_flash", "news_flash_title", newsTitle, areaName)
    }
    /**
     * 设置江夏小Banner视图
     *
     * @param banner banner数据列表，用于展示不同的图片和对应的操作
     * 如果banner为空或者size为0，则隐藏小Banner视图
     */
    private fun setJiangxiaSmallBannerView(banner: ArrayList<HomeBanner>?) {

        // 检查banner是否为空，如果为空则隐藏小Banner视图并返回
        if (banner == null) {
            // A null list and an empty list both hide the middle banner and leave any earlier
            // adapter in place.
            binding.jiangxiaSmallBanner.visibility = View.GONE
            return
        }

        // 检查banner的size，如果为0则隐藏小Banner视图并返回
        if (banner.size == 0) {
            binding.jiangxiaSmallBanner.visibility = View.GONE
            return
        }

        // 显示小Banner视图并设置banner数据
        binding.jiangxiaSmallBanner.visibility = View.VISIBLE
        // Unlike the top banner, this one does not loop on its own and has to be swiped by hand.
        binding.jiangxiaSmallBanner.setIntercept(false)
        binding.jiangxiaSmallBanner
            .addBannerLifecycleObserver(this)
            .setAdapter(HomeBannerAdapter(banner))
            .setOnBannerListener { _: Any?, position: Int ->
                SensorsDataManage.setGioBannerNew("home_advertisement",banner[position].title,(position+1).toString(),"中部",areaName)
                SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(),banner[position],areaName, areaCode, cityName, cityCode, cityLevel)}
            .isAutoLoop(false)
            .setIndicator(CircleIndicator(requireContext()), true)
            .setIndicatorNormalColor(Color.parseColor("#4d000000"))
            .setIndicatorSelectedColor(Color.parseColor("#ffffff"))
            .setIndicatorWidth(dp2px_4, dp2px_4)
            .setIndicatorSpace(dp2px_4)
            .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, dp2px_8))
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .addOnPageChangeListener( object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
            .start()
    }

    /**
     * 设置轮播图视图
     *
     * 本函数负责初始化并配置轮播图视图，包括设置图片适配器、轮播间隔时间、点击事件等。
     *
     * @param banner 一个包含 HomeBanner 对象的 ArrayList，用于轮播图的图片和链接信息
     */


    private fun setBannerView(banner: ArrayList<HomeBanner>) {
        // The top banner loops by itself every 5000 ms. Its adapter and listener close over this
        // banner list, so clicks use the list from the latest response.
        binding.banner.setIntercept(false)
        binding.banner
            .addBannerLifecycleObserver(this)
            .setAdapter(HomeBannerAdapter(banner))
            .isAutoLoop(true)
            .setLoopTime(5000)
            .setOnBannerListener { _: Any?, position: Int ->
                SensorsDataManage.setGioBannerNew("home_advertisement",banner[position].title,(position+1).toString(),"顶部",areaName)
                // The analytics label here marks the top position, which tells this banner's
                // clicks apart from the middle banner's.
                SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(),banner[position],areaName, areaCode, cityName, cityCode, cityLevel)}
            .setIndicator(CircleIndicator(requireContext()), true)
            .setIndicatorNormalColor(Color.parseColor("#73000000"))
            .setIndicatorSelectedColor(Color.parseColor("#ffffff"))
            .setIndicatorWidth(dp2px_4, dp2px_4)
            .setIndicatorSpace(dp2px_4)
            .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, dp2px_8))
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .addOnPageChangeListener( object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
            .start()
    }

    /**
     * 设置页面的TabLayout、ViewPager2和对应的Fragment
     *
     * 该方法通过网络请求获取TabBean数据，并根据不同地区码初始化对应的Fragment列表。
     * 然后设置TabLayout的Tab与ViewPager2的联动，实现页面间的切换。
     */
    private fun setTabData() {
        // 启动协程作用域，用于执行网络请求
        scopeNetLife {
            // 发送POST请求，获取TabBean数据
            val bean = Post<NewHomeMainBean?>("/lease-api/estate/v1/m/pageResource/layoutResource") {
                // The layout request is sent again here, separately from getMainData, and only the
                // tabMy list is used to build the pages.
                MainDataRequestInit(this@AugustPrefectureFragment)(this)
            }.await()
            // 获取返回的TabBean数据
            val mTabBean: ArrayList<TabData> = bean!!.tabMy

            // 清空Fragment列表，准备添加新的Fragment
            fragments.clear()

            // 根据不同的地区码初始化不同的Fragment
            if (areaCode == "420115000000" || areaCode == "420116000000") {
                // 创建 JiangXiaXinFangFragment 实例并设置其参数
                val jiangXiaXinFangFragment = JiangXiaXinFangFragment()
                // The first page is always a new-house page at position 0, whatever the first
                // tab's name is. The rest of the list depends on the area code.
                val args1 = Bundle().apply {
                    putInt("position", 0)
                    putString("areaName", areaName)
                    putString("areaCode", areaCode)
                    putString("cityName", cityName)
                    putString("cityCode", cityCode)
                    putInt("cityLevel", cityLevel!!)
                    putString("pTagEn", pTagEn)
                }
                jiangXiaXinFangFragment.arguments = args1
                fragments.add(jiangXiaXinFangFragment)

                // 从第二个Tab开始，创建 JiangXiaTalentApartmentFragment 实例并设置其参数
                for (index in 1 until mTabBean.size) {
                    // For the two special codes, every tab after the first gets its own page, with
                    // its index as position and the tab name as title. So the page count equals
                    // the tab count.
                    val jiangXiaTalentApartmentFragment = JiangXiaTalentApartmentFragment()
                    val args2 = Bundle().apply {
                        putInt("position", index)
                        putString("areaName", areaName)
                        putString("areaCode", areaCode)
                        putString("cityName", cityName)
                        putString("cityCode", cityCode)
                        putInt("cityLevel", cityLevel!!)
                        putString("pTagEn", pTagEn)
                        putString("title", mTabBean[index].name)
                    }
                    jiangXiaTalentApartmentFragment.arguments = args2
                    fragments.add(jiangXiaTalentApartmentFragment)
                }
            } else {
                // 创建 CoopercationXinFangFragment 实例并设置其参数
                val coopercationXinFangFragment = CoopercationXinFangFragment()
                // For other codes, the second page (a renting page) is added only when there are
                // exactly two tabs. Any other tab count leaves a single page.
                val args1 = Bundle().apply {
                    putInt("position", 0)
                    putString("areaName", areaName)
                    putString("areaCode", areaCode)
                    putString("cityName", cityName)
                    putString("cityCode", cityCode)
                    putInt("cityLevel", cityLevel!!)
                    putString("pTagEn", pTagEn)
                }
                coopercationXinFangFragment.arguments = args1
                fragments.add(coopercationXinFangFragment)

                // 如果只有两个Tab，则添加 CoopercationRentingFragment 实例并设置其参数
                if (mTabBean.size == 2) {
                    // Positions are fixed at 0 and 1 to match the order in which the pages are
                    // added to the list.
                    val coopercationRentingFragment = CoopercationRentingFragment()
                    val args2 = Bundle().apply {
                        putInt("position", 1)
                        putString("areaName", areaName)
                        putString("areaCode", areaCode)
                        putString("cityName", cityName)
                        putString("cityCode", cityCode)
                        putInt("cityLevel", cityLevel!!)
                        putString("pTagEn", pTagEn)
                    }
                    coopercationRentingFragment.arguments = args2
                    fragments.add(coopercationRentingFragment)
                }
            }

            // 创建 ViewPager2 的适配器，并设置给ViewPager2
            val tabPagerAdapter = TabLayoutAdapter(childFragmentManager, lifecycle, fragments)
            // The child fragment manager and the fragment's lifecycle are passed in, so the pages
            // are owned by this fragment.
            binding.viewPager2.adapter = tabPagerAdapter
            // The offscreen limit is set to the page count, so every page stays created once it
            // has loaded.
            binding.viewPager2.offscreenPageLimit = fragments.size

            // 注册页面变化回调，用于处理 ViewPager2 滚动时的行为
            binding.viewPager2.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                // The selected index is stored and posted on the default EventBus. Analytics names
                // only two cases: position 0 as new house, and any other position under a single
                // second label.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPosition = position
                    EventBus.getDefault().post(HomeFragmentPositionBean(position))
                    if (areaCode == "420115000000" || areaCode == "420116000000") {
                        if (position == 0) {
                            SensorsDataManage.setGioClick("home_prefecture_house","button_name","新房","光谷",areaName)
                        } else {
                            SensorsDataManage.setGioClick("home_prefecture_house","button_name","人才公寓","光谷",areaName)
                        }
                    } else {
                        if (position == 0) {
                            SensorsDataManage.setGioClick("home_prefecture_tab", "button_name", "新房", "光谷", areaName)
                        } else {
                            SensorsDataManage.setGioClick("home_prefecture_tab", "button_name", "租房", "光谷", areaName)
                        }
                    }
                }
            })
            // 绑定 TabLayout 与 ViewPager2，并设置tab点击行为
            TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position ->
                tab.text = mTabBean[position].name
                // The long-click listener returns true, which consumes long presses on the tab so
                // they do nothing.
                tab.view.setOnLongClickListener { true }
                tab.view.isLongClickable = false
            }.attach()
        }
    }



    /**
     * Clears the flipper children, cancels the countdown so that onTick no longer writes to the
     * binding, and calls onDestoryView on the brands adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (viewFlipperSearch != null) {
            viewFlipperSearch?.removeAllViews()
        }
        if (viewFlipperNews != null) {
            viewFlipperNews?.removeAllViews()
        }
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        if (adapterBrand != null) {
            adapterBrand!!.onDestoryView()
        }
    }


    /**
     * One handler for every view registered in setRefreshView. Most branches open a mini-program
     * page with the same area query string.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivBrandsTop -> {
                SendToken2MiniProgram.jumpNewMiniProgramPage("/pagesNewHouse/pages/hytcBrand/index","2023111300000005",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
            }
            R.id.ivGoldBuy -> {
                // Nothing happens on a tap before the floating-window response has filled the
                // list.
                if (floatWindowBanner.size == 0) return
                SensorsDataManage.setGio("home_floating_button")
                SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(),floatWindowBanner[0],areaName, areaCode, cityName, cityCode, cityLevel)
            }
            R.id.ivMap -> {
                val mmkv = MMKV.defaultMMKV()
                mmkv!!.decodeInt("API_URL_STATUS", 0)
                // The empty first argument, areaCode and cityCode go to UrlManage, and its result
                // is appended to the fixed map page address that MapWebViewUI loads.
                val areaUrl = UrlManage.clickAreaStatusJiangXia("",areaCode,cityCode)
                val intent = Intent(context, MapWebViewUI::class.java)
                intent.putExtra("url","https://map.house-app.example/h5Map/#/pages/goods/index" + areaUrl)
                startActivity(intent)
            }
            R.id.llSearch -> {
                if (hotWord.size > 0) {
                    // The flipper child id is the hotWord index set in hotWordData. That is why
                    // the same index can read the word both for the URL and for analytics.
                    val index = viewFlipperSearch?.currentView?.id
                    // The word is URL-encoded as UTF-8 so that non-ASCII characters and reserved
                    // symbols are safe inside the hotStr parameter.
                    searchJumpCommon("packageTmp/pages/searchPage/index?category=housingfair&hotStr=${URLEncoder.encode(hotWord[index!!].hotWord,"UTF-8")}",hotWord[index].hotWord)
                } else {
                    searchJumpCommon("packageTmp/pages/searchPage/index?category=housingfair&hotStr=","")
                }
            }
            R.id.tvKillWatch -> {
                SendToken2MiniProgram.jumpNewMiniProgramPage("/pagesNewHouse/pages/autumnActive/seckillActiveDetail/index","2023111300000005",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
            }
            R.id.reVideoMore -> {
                SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesJiangxia/pages/policyAndInformation/index", requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
            }
            R.id.reJiangxiaActivityMore -> {
                SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesJiangxia/pages/activity/index", requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
            }
        }
    }

    /**
     * Opens the given search path with the area query string appended, and records the search with
     * gioTitle as the term. That term is an empty string when there are no hot words.
     */
    private fun searchJumpCommon(path: String, gioTitle: String) {
        SendToken2MiniProgram.jumpMainMiniProgramPage(path, requireActivity(), "areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
        SensorsDataManage.setSearchGio("home_site_search", "", "speci_section", areaName, gioTitle, areaName)
    }


    /**
     * Fetches the house list for this area and shows it in the brands gallery banner. An empty
     * result hides the whole brands block.
     */
    private fun getBrandsData() {
        // The area code is wrapped in a one-element JSON array, which brandsBean turns into the
        // request body.
        val codeList = JSONArray()
        codeList.put(areaCode)
        scopeNetLife {
            val bean = Post<HomeBuyHouseBean>("/xf-api/house/api/house/getEsHouseList") {
                json(
                    brandsBean(codeList)
                )
            }.await()
            // adapterBrand is kept in a field so that onDestroyView can call its onDestoryView.
            val brandList = bean.records
            if (brandList.size > 0) {
                binding.reBrands.visibility = View.VISIBLE
                adapterBrand = HomeCoopercationBrandsAdapter(brandList)

                binding.brandsBanner.setIntercept(false)
                // Unlike the other two banners, this one observes the activity's lifecycle, not
                // the fragment's. It uses the layout's line indicator, drawn inside the banner,
                // and does not loop by itself.
                binding.brandsBanner
                    .addBannerLifecycleObserver(requireActivity())
                    .setAdapter(adapterBrand)
                    .isAutoLoop(false)
                    .setIndicator(binding.indicatorLine, false)
                    .setIndicatorNormalColor(Color.parseColor("#ffffff"))
                    .setIndicatorSelectedColor(Color.parseColor("#8E3833"))
                    .setIndicatorWidth(normalWidthBrand, selectWidthBrand)
                    .setBannerGalleryEffect(
                        0,
                        25,
                        0,
                        1.0f
                    )
                    .addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // Each click opens the project detail page with the item's xmdjh value and
                        // a fixed activityId of 1.
                        override fun onPageSelected(position: Int) {
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }

                    })
                    .setOnBannerListener { _: Any?, position: Int ->
                        SendToken2MiniProgram.jumpNewMiniProgramPage("/pagesGoodHouse/pages/projectDetails/index?xmdjh=" + brandList[position].xmdjh + "&activityId=1", "2023111300000005", requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
                    }
                    .start()
            } else {
                binding.reBrands.visibility = View.GONE
            }

        }
    }

    /**
     * Loads the current flash-sale event, starts the countdown, then fetches that event's goods.
     * The section is shown only when the event has not ended and the goods call returns code 200
     * with rows.
     */
    private fun getSecondKillActivityInfo() {
        scopeNetLife {
            // The request has no body of its own. The server chooses the default event.
            val bean = Post<HomeSecondKillInfoBean?>("/house-api/house/api/spike/activityEvent/loadDefault") {
            }.await()
            if (bean == null) {
                binding.llKillView.visibility = View.GONE
            } else {
                // The event is treated as over once its endTime is earlier than the server's now
                // value, and the section is hidden.
                if (DateUtils.getDateTime(bean.endTime) < DateUtils.getDateTime(bean.now)) {
                    binding.llKillView.visibility = View.GONE
                } else {
                    // Used as the key for the goods request that follows.
                    val eventId = bean.eventId
                    // The second argument passed here is the event's startTime, so the countdown
                    // measures the time from now until the start.
                    countTimeView(bean.now, bean.startTime)

                    // The goods response arrives as a raw string and is parsed with Gson below.
                    // Its code field is checked by hand, not through the request's typed
                    // conversion.
                    Post<String>("/house-api/house/api/spike/activityEvent/queryActiveHouse") {
                        SecondKillGoodsRequestInit(eventId, this@AugustPrefectureFragment)(this)
                    }.await().run {
                        val goodsBean = Gson().fromJson(
                            this,
                            HomeSecondKillGoodsBean::class.java
                        )
                        if (goodsBean.code == 200) {
                            val goodsList = goodsBean.rows
                            if (goodsList.size > 0) {
                                binding.llKillView.visibility = View.VISIBLE
                                listKill.clear()
                                listKill.addAll(goodsList)
                                // The adapter comes from setKillGoodsView, which onViewCreated
                                // runs before this request, so it exists by the time this response
                                // arrives.
                                adapterKill!!.notifyDataSetChanged()
                            } else {
                                binding.llKillView.visibility = View.GONE
                            }
                        } else {
                            binding.llKillView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the three-column goods grid once, over listKill. A tap on any item opens the same
     * event page, whichever item it is.
     */
    private fun setKillGoodsView() {
        binding.recyclerViewKill.layoutManager = GridLayoutManager(requireContext(), 3)
        adapterKill = HomeSecondKillGoodsAdapter(listKill)
        binding.recyclerViewKill.adapter = adapterKill
        adapterKill!!.setOnItemClickListener { _, _, position ->
            SendToken2MiniProgram.jumpNewMiniProgramPage(
                "/pagesNewHouse/pages/autumnActive/seckillActiveDetail/index","2023111300000005",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}"
            )
        }
    }


    /**
     * Shows four zeroed fields when either time string is empty or the difference is not positive.
     * Otherwise it starts a one-second TimeCount for the difference in milliseconds.
     */
    private fun countTimeView(nowTime: String, endTime: String) {
        if (TextUtils.isEmpty(nowTime) || TextUtils.isEmpty(endTime)) {
            binding.tvDays.text = "00"
            binding.tvHours.text = "00"
            binding.tvTimeMinute.text = "00"
            binding.tvSeconds.text = "00"
        } else {
            // Both strings go through DateUtils.getDateTime and the difference is taken. For
            // example, values 90000 ms apart start a timer that ticks about 90 times before
            // onFinish.
            val time = DateUtils.getDateTime(endTime) - DateUtils.getDateTime(nowTime)
            if (time > 0) {
                // The old timer is cancelled before a new one is assigned, so two timers never
                // write the fields at once.
                if (countDownTimer != null) countDownTimer!!.cancel()
                countDownTimer = TimeCount(time, 1000)
                countDownTimer!!.start()
            } else {
                if (countDownTimer != null) countDownTimer!!.cancel()
                binding.tvDays.text = "00"
                binding.tvHours.text = "00"
                binding.tvTimeMinute.text = "00"
                binding.tvSeconds.text = "00"
            }
        }
    }

    /**
     * 初始化江夏区域视图和相关适配器
     *
     * 本函数负责初始化不同类型（政策与快讯、特色、活动、服务热线、新闻）的RecyclerView的布局、
     * 适配器以及点击事件处理。通过这个函数，可以确保所有相关UI组件都正确配置和显示。
     */
    private fun jiangxiaAreaView() {
        // 设置江夏区域的政策与快讯标题
        binding.tvPolicyTitle.text = "${areaName?.replace("区", "")}政策与快讯"
        // 设置视频新闻分类的视图布局和适配器
        binding.recyclerViewJXVideo.layoutManager = GridLayoutManager(context, 3)
        // Each title takes areaName with every "区" removed, followed by a fixed suffix. This
        // method runs only for the two special codes, and before their data requests, so that
        // those requests find the adapters ready.
        adapterJXVideo = JXVideoNewsAdapter(listJXVideo)
        binding.recyclerViewJXVideo.adapter = adapterJXVideo
        // 设置视频新闻分类的点击事件处理
        adapterJXVideo?.setOnItemClickListener { _, _, position ->
            SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesJiangxia/pages/video/detail?id=${listJXVideo[position].id}",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
        }

        // 设置特色分类的视图布局和适配器
        binding.tvTeSeTitle.text = "${areaName?.replace("区", "")}特色"
        // Both the characteristics grid and the activity grid use two columns over the lists that
        // getMainData and jiangxiaActivityData fill.
        binding.recyclerViewTeSe.layoutManager = GridLayoutManager(context, 2)
        adapterJXTese = JiangxiaCharacteristicsAdapter(listJXTese)
        binding.recyclerViewTeSe.adapter = adapterJXTese
        // 设置特色分类的点击事件处理
        adapterJXTese?.setOnItemClickListener { _, _, position ->
            SendToken2MiniProgram.jiangXiaAreaJump(requireActivity(),listJXTese[position],areaName, areaCode, cityName, cityCode, cityLevel)
            SensorsDataManage.setGioTitle("special_features", "button_name", listJXTese[position].title, areaName)
        }

        // 设置活动分类的视图布局和适配器
        binding.tvActivityTitle.text = "${areaName?.replace("区", "")}活动"
        // 设置活动分类的点击事件处理
        binding.recyclerViewJXActivity.layoutManager = GridLayoutManager(context, 2)
        adapterJXActivity = JiangxiaActivityAdapter(listJXActivity)
        binding.recyclerViewJXActivity.adapter = adapterJXActivity
        adapterJXActivity?.setOnItemClickListener { _, _, position ->
            SendToken2MiniProgram.jumpMainMiniProgramPage("/pagesCityService/pages/activity/detail?id=${listJXActivity[position].id}",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
            SensorsDataManage.setGioTitle("activities", "button_name", listJXActivity[position].activityName, areaName)
        }

        // 设置服务热线的适配器及点击事件处理（即拨打电话）
        adapterJXServiceHotline = JiangxiaServiceHotlineAdapter(listJXHotline)
        binding.recyclerViewServiceHotline.adapter = adapterJXServiceHotline
        adapterJXServiceHotline?.setOnItemClickListener { _, _, position ->
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + listJXHotline[position].value))
            // ACTION_DIAL opens the dialer with the hotline value filled in after "tel:". It does
            // not place the call.
            startActivity(intent)
        }

        // 设置新闻分类的适配器及点击事件处理
        adapterJXHotNews = JiangxiaNewsAdapter(listJXHotNews)
        binding.recyclerViewNews.adapter = adapterJXHotNews
        // News details need a login. Without one, the tap starts OneKeyLoginManager instead of
        // opening the page, and nothing is recorded.
        adapterJXHotNews?.setOnItemClickListener { _, _, position ->
            if (LoginManage.loginStatus()) {
                val id = listJXHotNews[position].id
                SendToken2MiniProgram.jumpNewMiniProgramPage("/pagesNewHouse/pages/anJuMessage/messageDetail/index?id=$id","2023111300000005",requireActivity(),"areaName=${areaName}&areaCode=${areaCode}&cityName=${cityName}&cityCode=${cityCode}&cityLevel=${cityLevel}")
                SensorsDataManage.setGioTitle("anju_news_flash", "news_flash_title", listJXHotNews[position].newsTitle, areaName)
            } else {
                OneKeyLoginManager.manage(requireContext(),requireActivity())
            }
        }
    }


    /**
     * Starts the four extra-section requests at the same time. Each one updates only its own list
     * and view, so their order does not matter.
     */
    private fun jiangxiaAreaApi() {
        jiangxiaActivityData()
        jiangxiaServiceHotlineData()
        jiangxiaVideoNewsData()
        jiangxiaNewsData()
    }


    /**
     * 获取江夏特色数据，并根据数据显示或隐藏相关视图。
     *
     * @param characteristics 包含首页轮播图信息的列表，如果为null或空，则隐藏特色视图。
     */
    private fun getJiangxiaTeseData(characteristics: ArrayList<HomeBanner>?) {
        // 如果特色数据为null，隐藏特色视图
        if (characteristics == null) {
            // A null list and an empty list both hide the section. Only a non-empty list replaces
            // listJXTese and notifies the adapter.
            binding.llTeSe.visibility = View.GONE
            return
        }
        // 如果特色数据为空，隐藏特色视图
        if (characteristics.size == 0) {
            binding.llTeSe.visibility = View.GONE
            return
        }
        // 如果特色数据大于0，显示特色视图并更新数据
        if (characteristics.size > 0) {
            binding.llTeSe.visibility = View.VISIBLE
            // The list is replaced in place, because adapterJXTese holds this same instance.
            listJXTese.clear()
            listJXTese.addAll(characteristics)
            adapterJXTese?.notifyDataSetChanged()
        }
    }

    /**
     * Posts the activity page request with the body from JiangxiaActivityRequestInit and mirrors
     * the records into listJXActivity.
     */
    private fun jiangxiaActivityData() {
        scopeNetLife {
            val bean = Post<JiangxiaActivityBean?>("/property/activity/v1/m/page-list") {
                JiangxiaActivityRequestInit(this@AugustPrefectureFragment)(this)
            }.await()
            // A null response hides the activity block, and so does an empty records list. Any
            // other result shows the block and replaces the list.
            if (bean == null) {
                binding.llJiangxiaActivity.visibility = View.GONE
            } else {
                val activityList = bean.records
                if (activityList != null && activityList.size == 0) {
                    binding.llJiangxiaActivity.visibility = View.GONE
                } else {
                    binding.llJiangxiaActivity.visibility = View.VISIBLE
                    listJXActivity.clear()
                    listJXActivity.addAll(activityList!!)
                    adapterJXActivity?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A GET request whose parameters come from hotlineBean. A null bean, a null configItemList or
     * an empty configItemList each hide the hotline list and stop there.
     */
    private fun jiangxiaServiceHotlineData() {
        scopeNetLife {
            val bean = Get<JiangxiaServiceHotline?>("/property/dict/get-by-code") {
                hotlineBean(this@AugustPrefectureFragment)
            }.await()
            if (bean == null) {
                binding.recyclerViewServiceHotline.visibility = View.GONE
                return@scopeNetLife
            }
            val configItemList = bean.configItemList
            if (configItemList == null) {
                binding.recyclerViewServiceHotline.visibility = View.GONE
                return@scopeNetLife
            }
            if (configItemList!!.size == 0) {
                binding.recyclerViewServiceHotline.visibility = View.GONE
                return@scopeNetLife
            }
            binding.recyclerViewServiceHotline.visibility = View.VISIBLE
            listJXHotline.clear()
            listJXHotline.addAll(configItemList)
            adapterJXServiceHotline?.notifyDataSetChanged()
        }
    }

    /**
     * Loads the same news endpoint as anjuNewsData, but into a plain list. A null response leaves
     * the current items in place.
     */
    private fun jiangxiaNewsData() {
        scopeNetLife {
            val newsBean = Post<AnJuNewsBean>("/xf-api/house/news/entrance/list") {
                AnjuNewsRequestBlock(this)
            }.await()
            if (newsBean == null) return@scopeNetLife
            val recordList = newsBean!!.records
            // The whole list is replaced on every response, so a refresh never piles up
            // duplicates.
            listJXHotNews.clear()
            listJXHotNews.addAll(recordList)
            adapterJXHotNews?.notifyDataSetChanged()
        }
    }

    /**
     * The body comes from jiangxiaVideoBean. A null bean or null records returns early and keeps
     * the current videos.
     */
    private fun jiangxiaVideoNewsData() {
        scopeNetLife {
            val bean = Post<JXVideoNewsBean?>("/xf-api/house/v1/m/newsVideo/list") {
                json(jiangxiaVideoBean(this@AugustPrefectureFragment))
            }.await()
            if (bean == null) return@scopeNetLife
            val recordList = bean.records ?: return@scopeNetLife
            listJXVideo.clear()
            listJXVideo.addAll(recordList)
            adapterJXVideo?.notifyDataSetChanged()
        }
    }

    /**
     * An inner class, so the callbacks can reach the fragment's binding to write the four
     * countdown fields.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Runs about once per second with the milliseconds left, and
         * DateUtils.formatTimeForKillView splits that value across the day, hour, minute and
         * second fields.
         */
        override fun onTick(millisUntilFinished: Long) {
            DateUtils.formatTimeForKillView(millisUntilFinished,binding.tvDays,binding.tvHours,binding.tvTimeMinute,binding.tvSeconds)
        }

        /**
         * When the count reaches zero, all four fields are reset to "00". The same reset happens
         * in countTimeView when there is no positive time to count.
         */
        override fun onFinish() {
            binding.tvDays.text = "00"
            binding.tvHours.text = "00"
            binding.tvTimeMinute.text = "00"
            binding.tvSeconds.text = "00"
        }
    }
}
