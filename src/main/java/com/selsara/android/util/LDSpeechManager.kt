/*
 * Wraps a NativeNui engine for streaming speech recognition. initialize uses a caller token or
 * fetches one through AliyunAccessTokenUtil, then sets up the engine from a JSON config and
 * reports the outcome to SpeechListener.onInit. startRecognition applies the recognition settings
 * and opens a dialog; from then on the engine drives nuiCallback, pulling microphone PCM from an
 * AudioRecord and signalling audio states that start, stop or release that recorder. Recognition
 * events become trimmed text passed on as intermediate or final results. Call initialize, wait for
 * a successful onInit, then start, stop or cancel, and call release last.
 */
package com.selsara.android.util

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.provider.Settings
import android.util.Log
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import java.io.File
import java.util.UUID
import org.json.JSONObject

/**
 * 阿里云实时语音识别封装。
 * 统一处理 token、SDK 初始化、AudioRecord 采集、识别结果解析和状态回调。
 */
class LDSpeechManager {

    /**
     * Outcome handed to onInit: code is the engine's return code, or 240070 when the token fetch
     * fails, and message is null on success.
     */
    data class SpeechInitResult(
        val success: Boolean,
        val code: Int,
        val message: String?
    )

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    interface SpeechListener {
        /**
         * 初始化完成的回调。
         * @param result 初始化结果
         */
        fun onInit(result: SpeechInitResult) {}
        /**
         * 识别事件变化回调。
         * @param event 阿里云识别事件
         * @param resultCode 事件结果码
         * @param asrResult 原始识别结果对象
         */
        fun onEvent(event: Constants.NuiEvent, resultCode: Int, asrResult: AsrResult?) {}
        /**
         * 中间识别结果回调。
         * @param text 当前阶段识别文字
         * @param rawResult 原始识别结果 JSON
         */
        fun onIntermediateResult(text: String, rawResult: String?) {}
        /**
         * 最终识别结果回调。
         * @param text 最终识别文字
         * @param rawResult 原始识别结果 JSON
         */
        fun onFinalResult(text: String, rawResult: String?) {}
        /**
         * 识别开始回调。
         */
        fun onStart() {}
        /**
         * 识别停止回调。
         */
        fun onStop() {}
        /**
         * 识别取消回调。
         */
        fun onCancel() {}
        /**
         * 识别错误回调。
         * @param code 错误码
         * @param message 错误说明
         */
        fun onError(code: Int, message: String?) {}
        /**
         * 音量变化回调。
         * @param volume 当前音量
         */
        fun onVolumeChanged(volume: Float) {}
        /**
         * 音频状态变化回调。
         * @param state 录音状态
         */
        fun onAudioStateChanged(state: Constants.AudioState) {}
    }

    companion object {
        private const val TAG = "LDSpeechManager"
        private const val DEFAULT_GATEWAY_URL = "wss://nls-gateway-cn-shanghai.aliyuncs.com/ws/v1"
        private const val DEFAULT_SAMPLE_RATE = 16000
        /**
         * Characters stripped from the end of recognized text by trimTrailingPunctuation, in both
         * full-width and ASCII forms.
         */
        private const val TRAILING_PUNCTUATION = "。！？!?；;，,、.．…：:"
    }

    /**
     * One engine per manager; every dialog call and release() go through this instance.
     */
    private val nuiInstance = NativeNui()
    /**
     * Created lazily by createAudioRecorder when the engine opens audio or first asks for data,
     * and set back to null only by releaseAudioRecorder.
     */
    private var audioRecorder: AudioRecord? = null

    private var listener: SpeechListener? = null
    /**
     * Set only from the engine's return code in initSdkWithToken and cleared by release;
     * startRecognition refuses to run while it is false.
     */
    private var initialized = false
    /**
     * Sent with each startDialog through buildDialogParams; both initSdkWithToken and updateToken
     * overwrite it.
     */
    private var token: String? = null

    private val accessKeyId = "YOUR_ACCESS_KEY_ID"
    private val accessKeySecret = "YOUR_ACCESS_KEY_SECRET"
    private val appKey = "YOUR_APP_KEY"

    /**
     * Used both in nls_config and by createAudioRecorder; an existing recorder keeps the rate it
     * was built with until it is released.
     */
    var sampleRate: Int = DEFAULT_SAMPLE_RATE
    var gatewayUrl: String = DEFAULT_GATEWAY_URL
    /**
     * These settings are read by buildRecognitionParams on each startRecognition, so a change
     * applies from the next dialog.
     */
    var enableIntermediateResult: Boolean = true
    var enablePunctuationPrediction: Boolean = true
    var enableInverseTextNormalization: Boolean = true
    var maxSentenceSilence: Int = 800

    /**
     * Registered with the engine in initSdkWithToken; it is the route by which results, audio
     * requests and audio states reach this manager.
     */
    private val nuiCallback = object : INativeNuiCallback {
        override fun onNuiEventCallback(
            event: Constants.NuiEvent,
            resultCode: Int,
            arg2: Int,
            kwsResult: KwsResult?,
            asrResult: AsrResult?
        ) {
            Log.i(TAG, "event=$event, resultCode=$resultCode, arg2=$arg2")
            // Every event is forwarded raw first, so a listener sees onEvent before any
            // onIntermediateResult, onFinalResult or onError for the same event.
            listener?.onEvent(event, resultCode, asrResult)

            when (event) {
                Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                    val text = getRecognitionText(asrResult)
                    // Events whose text is empty after trimming, such as a partial result holding
                    // only "，", produce no callback.
                    if (text.isNotEmpty()) {
                        listener?.onIntermediateResult(text, asrResult?.allResponse)
                    }
                }

                // Both event types are reported as final, with no deduplication between them.
                Constants.NuiEvent.EVENT_ASR_RESULT,
                Constants.NuiEvent.EVENT_SENTENCE_END -> {
                    val text = getRecognitionText(asrResult)
                    if (text.isNotEmpty()) {
                        listener?.onFinalResult(text, asrResult?.allResponse)
                    }
                }

                Constants.NuiEvent.EVENT_MIC_ERROR,
                Constants.NuiEvent.EVENT_DIALOG_ERROR,
                Constants.NuiEvent.EVENT_ASR_ERROR -> {
                    // Capture stops but the recorder object is kept for reuse; the message falls
                    // back to the event name when the result has no text.
                    stopAudioRecorder()
                    listener?.onError(
                        resultCode,
                        asrResult?.asrResult ?: event.name
                    )
                }

                else -> Unit
            }
        }

        override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
            // The recorder is created on demand if data is requested before STATE_OPEN; the return
            // is the byte count from read, or -1 when no usable recorder exists.
            val recorder = audioRecorder ?: createAudioRecorder()
            if (recorder != null && recorder.state == AudioRecord.STATE_INITIALIZED) {
                return recorder.read(buffer, 0, len)
            }
            Log.e(TAG, "AudioRecord is not initialized")
            return -1
        }

        override fun onNuiAudioStateChanged(state: Constants.AudioState) {
            Log.i(TAG, "audio state=$state")
            listener?.onAudioStateChanged(state)

            // Open starts recording, pause only stops it, and close releases it and clears the
            // field so the next open builds a fresh recorder.
            when (state) {
                Constants.AudioState.STATE_OPEN -> startAudioRecorder()
                Constants.AudioState.STATE_PAUSE -> stopAudioRecorder()
                Constants.AudioState.STATE_CLOSE -> releaseAudioRecorder()
                else -> Unit
            }
        }

        override fun onNuiAudioRMSChanged(volume: Float) {
            listener?.onVolumeChanged(volume)
        }

        override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
            Log.i(TAG, "vpr event=$event")
        }
    }

    /**
     * 初始化语音识别。
     * @param context 传入上下文
     * @param speechListener 初始化回调监听
     * @param token 外部已拿到的 token，传入后优先直接使用
     */
    fun initialize(
        context: Context,
        speechListener: SpeechListener,
        token: String? = null
    ) {
        // Stored before either path so onInit and later callbacks reach it; calling initialize
        // again replaces the earlier listener.
        listener = speechListener
        // A non-empty caller token skips the fetch; null or an empty token falls through to
        // createToken.
        if (!token.isNullOrEmpty()) {
            initSdkWithToken(context.applicationContext, appKey, token)
            return
        }

        // Completes through the callback; on success initialization continues with the fetched
        // token id.
        AliyunAccessTokenUtil.createToken(
            accessKeyId,
            accessKeySecret,
            object : AliyunAccessTokenUtil.AccessTokenCallback {
                override fun onSuccess(accessToken: AliyunAccessTokenUtil.AccessToken) {
                    initSdkWithToken(context.applicationContext, appKey, accessToken.id)
                }

                override fun onFailure(code: String?, message: String?) {
                    Log.e(TAG, "Get token failed, code=$code, message=$message")
                    speechListener.onInit(
                        SpeechInitResult(
                            success = false,
                            code = 240070,
                            message = message
                        )
                    )
                }
            }
        )
    }

    /**
     * 更新语音识别 token。
     * @param token 最新 token
     */
    fun updateToken(token: String) {
        // The engine is not reinitialized; the new value only goes out with the next startDialog.
        this.token = token
    }

    /**
     * 开始语音识别。
     * @return 阿里云 SDK 返回码
     */
    fun startRecognition(): Int {
        // Calling before a successful onInit, or after release, reports and returns 240011 without
        // touching the engine.
        if (!initialized) {
            listener?.onError(240011, "NUI SDK has not initialized")
            return 240011
        }

        // Params are rebuilt on every start; any non-zero result aborts before startDialog and is
        // returned as is.
        val paramsResult = nuiInstance.setParams(buildRecognitionParams())
        if (paramsResult != 0) {
            listener?.onError(paramsResult, "setParams failed")
            return paramsResult
        }

        // Zero means the dialog started and triggers onStart; any other code goes to onError and
        // is returned.
        val dialogResult = nuiInstance.startDialog(Constants.VadMode.TYPE_P2T, buildDialogParams())
        if (dialogResult == 0) {
            listener?.onStart()
        } else {
            listener?.onError(dialogResult, "startDialog failed")
        }
        return dialogResult
    }

    /**
     * 停止语音识别。
     * @return 阿里云 SDK 返回码
     */
    fun stopRecognition(): Int {
        // The recorder is stopped whatever the engine returns, so capture ends even when
        // stopDialog fails; onStop fires only on 0.
        val result = nuiInstance.stopDialog()
        stopAudioRecorder()
        if (result == 0) {
            listener?.onStop()
        } else {
            listener?.onError(result, "stopDialog failed")
        }
        return result
    }

    /**
     * 取消语音识别。
     * @return 阿里云 SDK 返回码
     */
    fun cancelRecognition(): Int {
        // Same pattern as stopRecognition, reporting onCancel on success.
        val result = nuiInstance.cancelDialog()
        stopAudioRecorder()
        if (result == 0) {
            listener?.onCancel()
        } else {
            listener?.onError(result, "cancelDialog failed")
        }
        return result
    }

    /**
     * 释放语音识别资源。
     */
    fun release() {
        // The flag is cleared first so startRecognition rejects later calls, and the recorder is
        // released before the engine.
        initialized = false
        releaseAudioRecorder()
        nuiInstance.release()
    }

    private fun initSdkWithToken(context: Context, currentAppKey: String, currentToken: String) {
        token = currentToken

        // Model assets are copied before getModelPath is read, since that path becomes the engine
        // workspace.
        CommonUtils.copyAssetsData(context)
        val modelPath = CommonUtils.getModelPath(context)
        // Falls back to the internal cache when externalCacheDir is null.
        val debugPath = File(context.externalCacheDir ?: context.cacheDir, "nui_debug").apply {
            if (!exists()) {
                mkdirs()
            }
        }.absolutePath
        val initParams = buildInitParams(context, currentAppKey, currentToken, modelPath, debugPath)
        // Runs synchronously with nuiCallback registered; its return code alone decides
        // `initialized`.
        val returnCode = nuiInstance.initialize(
            nuiCallback,
            initParams,
            Constants.LogLevel.LOG_LEVEL_INFO,
            true
        )
        // 240012 表示 SDK 已初始化过，同样视为成功
        initialized = returnCode == 0 || returnCode == 240012
        // Invoked on the thread that called initSdkWithToken: the caller's for a supplied token,
        // otherwise the token callback's thread.
        listener?.onInit(
            SpeechInitResult(
                success = initialized,
                code = returnCode,
                message = if (initialized) null else "initialize failed"
            )
        )
    }

    private fun buildInitParams(
        context: Context,
        currentAppKey: String,
        currentToken: String,
        workspace: String,
        debugPath: String
    ): String {
        // Produces one flat object, for example
        // {"app_key":…,"token":…,"device_id":…,"url":gatewayUrl,"workspace":modelPath,"debug_path":…,"save_wav":false}.
        return JSONObject().apply {
            put("app_key", currentAppKey)
            put("token", currentToken)
            put("device_id", getDeviceId(context))
            put("url", gatewayUrl)
            put("workspace", workspace)
            put("debug_path", debugPath)
            put("save_wav", false)
        }.toString()
    }

    private fun buildRecognitionParams(): String {
        // With the defaults the nested nls_config holds the three flags as true,
        // max_sentence_silence 800, sample_rate 16000 and sr_format "pcm".
        return JSONObject().apply {
            put(
                "nls_config",
                JSONObject().apply {
                    put("enable_intermediate_result", enableIntermediateResult)
                    put("enable_punctuation_prediction", enablePunctuationPrediction)
                    put("enable_inverse_text_normalization", enableInverseTextNormalization)
                    put("max_sentence_silence", maxSentenceSilence)
                    put("sample_rate", sampleRate)
                    put("sr_format", "pcm")
                }
            )
            put("service_type", 4)
        }.toString()
    }

    private fun buildDialogParams(): String {
        // Read once into a local so the null check and the put see the same value; with no token
        // the result is "{}".
        val currentToken = token
        return JSONObject().apply {
            if (currentToken != null) {
                put("token", currentToken)
            }
        }.toString()
    }

    /**
     * Prefers payload.result from the full JSON response and otherwise uses asrResult.asrResult;
     * malformed JSON is logged and falls through. Example: {"payload":{"result":"你好。"}} yields
     * "你好".
     */
    private fun getRecognitionText(asrResult: AsrResult?): String {
        val rawJson = asrResult?.allResponse
        if (!rawJson.isNullOrEmpty()) {
            try {
                val payload = JSONObject(rawJson).optJSONObject("payload")
                val streamText = payload?.optString("result").orEmpty()
                if (streamText.isNotEmpty()) {
                    return trimTrailingPunctuation(streamText)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Parse recognition result failed: ${e.message}")
            }
        }
        return trimTrailingPunctuation(asrResult?.asrResult.orEmpty())
    }

    /**
     * Trims surrounding whitespace, then walks endIndex back over whitespace and listed
     * punctuation. Example: " 好的，。 " trims to length 4, the loop drops "。" and "，" to endIndex 2,
     * giving "好的"; text that is all punctuation becomes "".
     */
    private fun trimTrailingPunctuation(text: String): String {
        var endIndex = text.trim().length
        val normalizedText = text.trim()
        while (endIndex > 0) {
            val currentChar = normalizedText[endIndex - 1]
            if (currentChar.isWhitespace() || currentChar in TRAILING_PUNCTUATION) {
                endIndex -= 1
            } else {
                break
            }
        }
        return normalizedText.substring(0, endIndex)
    }

    /**
     * Mono 16-bit PCM matching sr_format pcm, with twice the minimum buffer: if getMinBufferSize
     * returns 1280 the recorder gets 2560 bytes. A non-positive size reports 240052 and stores
     * nothing.
     */
    private fun createAudioRecorder(): AudioRecord? {
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
        val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (bufferSize <= 0) {
            listener?.onError(240052, "Invalid AudioRecord buffer size")
            return null
        }
        // Kept in the field so later callbacks reuse it; callers still check state because
        // construction can yield an uninitialized recorder.
        audioRecorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize * 2
        )
        return audioRecorder
    }

    /**
     * The recordingState check makes a repeated STATE_OPEN harmless; exceptions from
     * startRecording are reported as 240052.
     */
    private fun startAudioRecorder() {
        val recorder = audioRecorder ?: createAudioRecorder()
        if (recorder != null && recorder.state == AudioRecord.STATE_INITIALIZED) {
            try {
                if (recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.startRecording()
                }
            } catch (e: Exception) {
                listener?.onError(240052, e.message)
            }
        } else {
            listener?.onError(240052, "AudioRecord initialize failed")
        }
    }

    /**
     * Stops only an active recording and keeps the object; failures are only logged because this
     * runs on stop and error paths.
     */
    private fun stopAudioRecorder() {
        audioRecorder?.let {
            try {
                if (it.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    it.stop()
                }
            } catch (e: Exception) {
                Log.e(TAG, "stop recorder failed: ${e.message}")
            }
        }
    }

    /**
     * Stops before release, and clearing the field makes createAudioRecorder build a new recorder
     * next time.
     */
    private fun releaseAudioRecorder() {
        stopAudioRecorder()
        audioRecorder?.release()
        audioRecorder = null
    }

    /**
     * Falls back to a random UUID when ANDROID_ID is null or empty, so the id then differs between
     * calls.
     */
    private fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString()
    }
}
