/*
 * Shows a centered error message, and tapping anywhere on it restarts playback and hides it.
 * setErrorHint builds the text from a string resource chosen by the error code, followed by the
 * code description in parentheses. If the ConfigService entry "BeeHive_VideoErrorInfo" is not
 * empty, parseErrorJson then matches the code against it and may replace the text. The text is
 * stored in mErrorHint and applied at once if the view is inflated, or later by viewInflated. The
 * tap calls mOperListener.onRestart, which initViews sets to stop the player, play again and
 * report the action.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.prompts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 播放器错误提示视图View
 */
public class ErrorHintPlugin extends BaseUIPlugin {

    private final static String TAG = "ErrorHintView";

    private TextView tvErrHint;

    /**
     * Holds the latest message so that setErrorHint can run before inflation.
     */
    private String mErrorHint;

    public static ErrorHintPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                               FrameLayout container) {
        ErrorHintPlugin errorHintPlugin = new ErrorHintPlugin(context);
        FrameLayout.LayoutParams controlLayoutPLP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        controlLayoutPLP.gravity = Gravity.CENTER;
        container.addView(errorHintPlugin, controlLayoutPLP);
        // Added centered at its content size and starts hidden.
        errorHintPlugin.hideControl(false);
        return errorHintPlugin;
    }

    public ErrorHintPlugin(Context context) {
        super(context);
    }

    public ErrorHintPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorHintPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void viewInflated(Context context, View parentView) {
        tvErrHint = findViewById(R.id.tv_error_hint);

        // The whole plugin view is the tap target, and the plugin hides itself after asking for a
        // restart.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperListener != null) {
                    mOperListener.onRestart();
                }
                hideControl(false);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        initViews(this);

        // Null until setErrorHint has run at least once.
        if (mErrorHint != null) {
            tvErrHint.setText(mErrorHint);
        }
    }

    private void initViews(ErrorHintPlugin self) {
        self.setOperListener(new IPlayerPlugin.BaseOperListener() {
            @Override
            public void onRestart() {
                // The player is stopped with realStop(false) and then play() is called, in that
                // order, and then "action_error_replay" is reported.
                mPlayer.realStop(false);
                mPlayer.play();
                if (null != mPlayerListener) {
                    mPlayerListener.playerToolbarAction("action_error_replay", true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_err_hint;
    }

    public void setErrorHint(int error, int codeDesc) {
        LogUtils.b(TAG, "setErrorHint, code=" + error + ", code_desc=" + codeDesc);
        // Only -10000 selects the network-error string, and every other code gets the generic one.
        // For example, error -10000 with codeDesc 3 gives the network text followed by "(3)".
        int hint = error == -10000 ? R.string.str_failed_network_error : R.string.str_failed_other_reason;
        mErrorHint = mContext.getResources().getString(hint);
        mErrorHint += "(" + codeDesc + ")";

        //根据错误码解析对应的错误描述
        ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (null != service) {
            String config = service.getConfig("BeeHive_VideoErrorInfo");
            LogUtils.e(TAG, "setErrorHint, config=" + config);
            if (!TextUtils.isEmpty(config)) {
                mErrorHint = parseErrorJson(config, error, codeDesc, mErrorHint);

                LogUtils.b(TAG, "setErrorHint, after parse from config service, mErrorHint=" + mErrorHint);
            }
        }

        // If the view is not yet inflated, viewInflated sets the stored text instead.
        if (mInflated) {
            tvErrHint.setText(mErrorHint);
        }
    }

    /**
     * 解析错误码对应的错误描述
     *
     * @param config        搜索到的配置信息
     * @param errCode       视频错误码
     * @param errCodeDesc   错误码描述信息（格式化数据为数字）
     * @param defaultErrMsg 默认错误提示信息
     * @return 最终提示信息
     */
    private String parseErrorJson(String config, int errCode, int errCodeDesc, String defaultErrMsg) {

        // Expects JSON shaped like {"err":[{"c":"...|codes","m":"message"}]}. The first item whose
        // codes segment contains errCode wins. The default is returned if nothing matches, the
        // array is empty or missing, or parsing throws.
        String errMsg = defaultErrMsg;

        try {
            JSONObject obj = JSON.parseObject(config);
            if (null != obj) {
                JSONArray errArray = obj.getJSONArray("err");
                if (null != errArray && errArray.size() > 0) {
                    boolean matched = false;
                    for (Object itemObject : errArray) {
                        if (null != itemObject && itemObject instanceof JSONObject) {
                            JSONObject errJsonItem = (JSONObject) itemObject;
                            String codeStr = errJsonItem.getString("c");
                            // Overwritten for each item; it matters only when a match breaks the
                            // loop, because without a match the default is returned.
                            errMsg = errJsonItem.getString("m");

                            // Items with no code or no message are skipped.
                            if (TextUtils.isEmpty(codeStr) || TextUtils.isEmpty(errMsg)) {
                                continue;
                            }

                            // The code string is split on '|' and the second piece holds the
                            // codes, so "a|-10000,-10001" gives "-10000,-10001".
                            String[] rsArray = codeStr.split("\\|");
                            if (null == rsArray || rsArray.length < 2) {
                                continue;
                            }

                            String errorCodeStr = rsArray[1];
                            if (TextUtils.isEmpty(errorCodeStr)) {
                                continue;
                            }

                            // This is a substring test, not an exact comparison. With errCode 100,
                            // a codes string "1001" also matches.
                            if (errorCodeStr.contains(String.valueOf(errCode))) {
                                matched = true;
                                break;
                            }
                        }
                    }
                    // 没有匹配的错误码时使用默认提示
                    if (!matched) {
                        return defaultErrMsg;
                    }
                } else {
                    return defaultErrMsg;
                }
            } else {
                return defaultErrMsg;
            }
        } catch (Exception ex) {
            LogUtils.a(TAG, ex);
            return defaultErrMsg;
        }

        try {
            //对提示串格式化（如果包含int格式化%d）
            if (!errMsg.contains("%d")) {
                return errMsg;
            }

            // codeDesc fills the %d, so "Play failed (%d)" with 1002 becomes "Play failed (1002)".
            // If the format throws, the message is returned unformatted.
            return String.format(errMsg, errCodeDesc);
        } catch (Exception ex) {
            LogUtils.a(TAG, ex);
            return errMsg;
        }
    }
}
