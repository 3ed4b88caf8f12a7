/*
 * A bottom-sheet dialog for press-and-hold voice input. Pressing the microphone image shows and
 * animates two wave views and calls onClickVoiceStart; releasing or cancelling the gesture calls
 * onClickVoiceEnd and hides and stops the waves. The caller does the actual capture through those
 * two callbacks, which always receive 0, and afterwards updates the prompt through setSearchAgain
 * or setSearchNull. The wave views are configured on the first press, tracked by voiceViewReady,
 * and later presses only restart them.
 */
package com.selsara.android.home.manager

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.databinding.DialogVoiceSearchBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import me.xfans.lib.voicewaveview.VoiceWaveView
import me.xfans.lib.voicewaveview.WaveMode

class VoiceDialog(
    context: Context,
    onClickVoiceStart: (Int) -> Unit,
    onClickVoiceEnd: (Int) -> Unit,
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {
    /**
     * Kept as properties so the touch listener can reach them through this@VoiceDialog; being var,
     * they can be replaced after construction.
     */
    var onClickVoiceStart: (Int) -> Unit
    var onClickVoiceEnd: (Int) -> Unit

    var voiceWaveViewLeft: VoiceWaveView
    var voiceWaveViewRight: VoiceWaveView
    var ivStartVoice: ImageView
    var tvTitle: TextView
    var tvNotice : TextView
    var tvContent : TextView
    /**
     * Set once the wave bars have been configured and never reset, so the setup in setVoiceView
     * runs at most once per dialog instance.
     */
    private var voiceViewReady = false
    init {
        this.onClickVoiceStart = onClickVoiceStart
        this.onClickVoiceEnd = onClickVoiceEnd
        val dialogBinding = DialogVoiceSearchBinding.inflate(layoutInflater)
        setContentView(dialogBinding.root)
        // Clears the sheet container's background so that only the layout's own background shows.
        window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)
        // Opens the sheet fully expanded instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        tvTitle = dialogBinding.tvTitle
        tvNotice = dialogBinding.tvNotice
        tvContent = dialogBinding.tvContent
        voiceWaveViewLeft = dialogBinding.voiceWaveViewLeft
        voiceWaveViewRight = dialogBinding.voiceWaveViewRight
        ivStartVoice = dialogBinding.ivStartVoice
        dialogBinding.ivDelete.setOnClickListener {
            dismiss()
        }
        ivStartVoice.isHapticFeedbackEnabled = true
        ivStartVoice.setOnTouchListener(object : View.OnTouchListener{
            // Records that this gesture began with ACTION_DOWN, so the end callback fires only for
            // a press whose start the listener saw.
            private var isTouchDown :Boolean=false
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_MOVE ->{
                        Log.i("接口语音", "move: ")
                    }
                    MotionEvent.ACTION_DOWN->{
                        isTouchDown=true
                        Log.i("接口语音", "down: ")
                        tvTitle.text = "请说，小安正在聆听"
                        tvTitle.setTextColor(Color.parseColor("#1D2129"))
                        voiceWaveViewLeft.visibility = View.VISIBLE
                        voiceWaveViewRight.visibility = View.VISIBLE
                        setVoiceView()
                        // Called after the waves are shown and started, so the UI already shows
                        // listening when the caller begins capture.
                        this@VoiceDialog.onClickVoiceStart(0)
                    }
                    // ACTION_CANCEL is handled like ACTION_UP, so a cancelled gesture still ends
                    // the capture and hides the waves.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        Log.i("接口语音", "up: ")
                        // An UP without a preceding DOWN, or a second UP, skips the end callback;
                        // the flag is cleared in either case.
                        if (isTouchDown){
                            this@VoiceDialog.onClickVoiceEnd(0)
                            voiceWaveViewLeft.visibility = View.GONE
                            voiceWaveViewRight.visibility = View.GONE
                            voiceWaveViewLeft.stop()
                            voiceWaveViewRight.stop()

                        }
                        isTouchDown=false
                    }
                }
                // Returning true for every event keeps the whole gesture on this view, so the UP
                // or CANCEL after a DOWN arrives here.
                return true
            }
        })
    }

    /**
     * Resets only the title text and colour; the notice and content text set by setSearchNull stay
     * as they are.
     */
    fun setSearchAgain(){
        tvTitle.text = "按住按钮，说出您的需求"
        tvTitle.setTextColor(Color.parseColor("#1D2129"))
    }

    /**
     * Shows the not-recognised state: a red title, hidden waves, and example phrases in the notice
     * and content views.
     */
    fun setSearchNull(){
        tvTitle.text = "未能识别，请点击麦克风重试"
        tvTitle.setTextColor(Color.parseColor("#DA0004"))
        voiceWaveViewLeft.visibility = View.GONE
        voiceWaveViewRight.visibility = View.GONE
        tvNotice.text = "试试对我说"
        tvContent.text = "“二环内120平以内的房子”\n“申请适老化改造”\n“附近的2室1厅”"
    }
    //初始化声音动画
    private fun setVoiceView() {
        // After the first press only start() is called, so the addBody calls are not repeated.
        if (voiceViewReady) {
            voiceWaveViewLeft.start()
            voiceWaveViewRight.start()
            return
        }
        voiceViewReady = true
        voiceWaveViewLeft.run {
            showGravity = Gravity.CENTER
            waveMode = WaveMode.LEFT_RIGHT
            lineWidth = 10f
            lineSpace = 15f
            duration = 200L
            setLineColor(Color.parseColor("#DC0F13"))
            // The two views get different addBody sequences, 17 calls on the left and 20 on the
            // right, so the waves do not mirror each other.
            addBody(2)
            addBody(4)
            addBody(20)
            addBody(15)
            addBody(38)
            addBody(15)
            addBody(20)
            addBody(50)
            addBody(20)
            addBody(15)
            addBody(38)
            addBody(25)
            addBody(60)
            addBody(50)
            addBody(30)
            addBody(15)
            addBody(38)
            start()
        }

        voiceWaveViewRight.run {
            showGravity = Gravity.CENTER
            waveMode = WaveMode.LEFT_RIGHT
            lineWidth = 10f
            lineSpace = 15f
            duration = 200L
            setLineColor(Color.parseColor("#DC0F13"))
            addBody(20)
            addBody(20)
            addBody(15)
            addBody(50)
            addBody(38)
            addBody(10)
            addBody(50)
            addBody(10)
            addBody(38)
            addBody(8)
            addBody(15)
            addBody(50)
            addBody(50)
            addBody(60)
            addBody(20)
            addBody(2)
            addBody(6)
            addBody(6)
            addBody(4)
            addBody(2)
            start()
        }
    }

}
