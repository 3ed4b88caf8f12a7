/*
 * Hosts a bottom tab bar: the home, message and mine tabs each show a Mriver mini-program page,
 * and the scan tab opens Mriver's scan-to-debug flow. onCreate appends any stored token to each
 * page path, clears fragments restored into frameLayout, then selects home. A tab click sets
 * index, refreshes the highlight through setViewChange, and reuses the cached fragment or asks
 * Mriver for one. That callback stores it in fragmentList before setFragment swaps it in with hide
 * and show. Two back presses within two seconds finish every activity.
 */
package com.selsara.android.home.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.selsara.android.R
import com.selsara.android.base_config.AppManager
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.MainActivityBinding
import com.blankj.utilcode.util.ToastUtils
import com.growingio.android.sdk.autotrack.inject.ViewClickInjector
import com.mpaas.mriver.api.debug.MriverDebug
import com.mpaas.mriver.api.integration.Mriver
import com.tencent.mmkv.MMKV

class MainActivity : BaseViewBindingActivity<MainActivityBinding>(), View.OnClickListener {

    /**
     * Holds fragments under the keys "home", "message" and "mine". setFragment looks its target up
     * here, so an entry must be stored first.
     */
    private val fragmentList = HashMap<String, Fragment>()
    /**
     * The fragment now shown in frameLayout. While it is null, the next setFragment adds a
     * fragment instead of hiding one.
     */
    private var mCurrentFragment: Fragment? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show it.
     */
    private var touchTime: Long = 0
    private var homeFragment: Fragment? = null
    private var messageFragment: Fragment? = null
    private var mineFragment: Fragment? = null
    /**
     * onCreate extends these paths once when a token exists. For example, "pages/index/index"
     * becomes "pages/index/index?token=abc" for the token "abc".
     */
    private var HOME_PATH = "pages/index/index"
    private var MSG_PATH = "pages/message/index"
    private var MINE_PATH = "pagesMy/pages/my/index"
    private var index = 0
    private var token: String? = null
    override fun getViewBinding(): MainActivityBinding {
        return MainActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        token = MMKV.defaultMMKV()!!.decodeString("token")
        if(!TextUtils.isEmpty(token)){
            HOME_PATH += "?token=$token"
            MSG_PATH += "?token=$token"
            MINE_PATH += "?token=$token"
        }
        // After recreation the framework re-adds old fragments to frameLayout, but the tab fields
        // here start null. The old fragments are removed synchronously so new ones don't stack on
        // them.
        if (savedInstanceState != null) {
            val restored = supportFragmentManager.beginTransaction()
            for (fragment in supportFragmentManager.fragments) {
                if (fragment.id == R.id.frameLayout) restored.remove(fragment)
            }
            restored.commitNow()
        }
        listenerView()
        // index is still 0 here, so home is highlighted before its fragment exists.
        setViewChange()
        initData()
    }

    private fun listenerView() {
        binding.llHome.setOnClickListener(this)
        binding.llMsg.setOnClickListener(this)
        binding.llMine.setOnClickListener(this)
        binding.llScan.setOnClickListener(this)
    }

    private fun initData() {
        if (homeFragment != null) {
            setFragment("home")
        } else {
            // The fragment comes back through the callback, which caches it under "home" and only
            // then shows it.
            Mriver.createFragment(this, "2023111300000001", getPageParam(HOME_PATH), Bundle(), { fragment ->
                homeFragment = fragment
                fragmentList["home"] = fragment!!
                setFragment("home")
            }, true)
        }
    }

    override fun onClick(view: View?) {
        ViewClickInjector.viewOnClick(this, view)
        when (view!!.id) {
            R.id.llHome -> {
                index = 0
                setViewChange()
                if (homeFragment != null) {
                    setFragment("home")
                } else {
                    Mriver.createFragment(this, "2023111300000001", getPageParam(HOME_PATH), Bundle(), { fragment ->
                        homeFragment = fragment
                        fragmentList["home"] = fragment!!
                        setFragment("home")
                    }, true)
                }
            }

            R.id.llMsg -> {
                index = 1
                setViewChange()
                if (messageFragment != null) {
                    setFragment("message")
                } else {
                    Mriver.createFragment(this, "2023111300000001", getPageParam(MSG_PATH), Bundle(), { fragment ->
                        messageFragment = fragment
                        fragmentList["message"] = fragment!!
                        setFragment("message")
                    }, true)
                }
            }

            R.id.llMine -> {
                index = 2
                setViewChange()
                if (mineFragment != null) {
                    setFragment("mine")
                } else {
                    Mriver.createFragment(this, "2023111300000001", getPageParam(MINE_PATH), Bundle(), { fragment ->
                        mineFragment = fragment
                        fragmentList["mine"] = fragment!!
                        setFragment("mine")
                    }, true)
                }
            }

            R.id.llScan -> {
                //扫码
                index = 3
                setViewChange()
                MriverDebug.debugAppByScan(this,Bundle())
            }
        }
    }

    private fun commonSend() {
    }


    fun setViewChange() {
        val isScan = index == 3
        val isHome = index == 0
        val isMsg = index == 1
        val isMine = index == 2

        binding.ivHome.isSelected = isHome
        binding.tvHome.isSelected = isHome

        binding.ivMsg.isSelected = isMsg
        binding.tvMsg.isSelected = isMsg

        binding.ivMine.isSelected = isMine
        binding.tvMine.isSelected = isMine

        binding.tvScan.isSelected = isScan
        binding.ivScan.isSelected = isScan


    }

    private fun getPageParam(path: String): Bundle {
        val bundle = Bundle()
        bundle.putString("page", path)
        return bundle
    }

    fun setFragment(name: String) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val nextFragment = fragmentList[name]
        //如果是第一次点击的时候
        if (mCurrentFragment == null) {
            mCurrentFragment = nextFragment
            transaction.add(R.id.frameLayout, nextFragment!!)
        } else if (mCurrentFragment === nextFragment) {
            return
        } else if (nextFragment!!.isAdded) {
            transaction.hide(mCurrentFragment!!)
            mCurrentFragment = nextFragment
            transaction.show(nextFragment)
        } else {
            transaction.hide(mCurrentFragment!!)
            mCurrentFragment = nextFragment
            transaction.add(R.id.frameLayout, nextFragment)
        }
        // This call commits the switch even after the activity state has been saved, but that
        // change is then not kept in the saved state.
        transaction.commitAllowingStateLoss()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 按下的如果是BACK
        if (event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // For example, a press at 10000 ms after one at 9000 ms exits. A press at
                    // 12500 ms is too late, so it shows the toast again and resets touchTime.
                    if (System.currentTimeMillis() - touchTime > 2000) {

                        ToastUtils.showShort("再按一次退出程序")
                        touchTime = System.currentTimeMillis()
                    } else {
                        //退出程序
                        AppManager.finishAllActivity()
                    }
                    // Back presses are consumed either way, so the default back handling never
                    // runs for them.
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
