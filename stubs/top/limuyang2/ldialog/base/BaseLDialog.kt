// Stand-in for top.limuyang2.ldialog.base.BaseLDialog (LDialog library): a DialogFragment built from a
// layout resource, set up through chained setters and handed to a ViewHandlerListener once its view exists.
package top.limuyang2.ldialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

@Suppress("UNCHECKED_CAST")
abstract class BaseLDialog<T : BaseLDialog<T>> : DialogFragment() {
    internal var fragmentManagerForShow: FragmentManager? = null
    private var layoutRes = 0
    private var widthScale = 0f
    private var gravity = 0
    private var cancelableAll = true
    private var backgroundDrawableRes = 0
    private var viewHandlerListener: ViewHandlerListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewHandlerListener?.convertView(ViewHolder(view), this)
    }

    override fun onStart() {
        super.onStart()
        isCancelable = cancelableAll
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(cancelableAll)
        val window = dialog.window ?: return
        if (backgroundDrawableRes != 0) window.setBackgroundDrawableResource(backgroundDrawableRes)
        val params = window.attributes
        params.width = if (widthScale > 0f) (resources.displayMetrics.widthPixels * widthScale).toInt()
        else WindowManager.LayoutParams.WRAP_CONTENT
        if (gravity != 0) params.gravity = gravity
        window.attributes = params
    }

    fun setLayoutRes(@LayoutRes layoutRes: Int): T = apply { this.layoutRes = layoutRes } as T

    fun setWidthScale(scale: Float): T = apply { widthScale = scale } as T

    fun setGravity(gravity: Int): T = apply { this.gravity = gravity } as T

    /** Back key and touch outside both follow this flag. */
    fun setCancelableAll(cancelable: Boolean): T = apply { cancelableAll = cancelable } as T

    fun setBackgroundDrawableRes(@DrawableRes resId: Int): T = apply { backgroundDrawableRes = resId } as T

    fun setViewHandlerListener(listener: ViewHandlerListener): T = apply { viewHandlerListener = listener } as T

    fun show(): T {
        show(fragmentManagerForShow!!, javaClass.simpleName)
        return this as T
    }
}
