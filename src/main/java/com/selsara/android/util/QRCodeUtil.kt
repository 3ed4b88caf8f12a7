/*
 * Renders a QR code with ZXing into a size-by-size bitmap, one pixel per matrix cell.
 */
package com.selsara.android.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 生成二维码图片
 */
object QRCodeUtil {
    /**
     * A square black-on-white QR code of size pixels; null for empty content.
     */
    fun createQRCodeBitmap(content: String?, size: Int): Bitmap? {
        if (content.isNullOrEmpty() || size <= 0) return null
        // UTF-8 lets the content carry non-ASCII text. MARGIN 1 narrows the quiet zone to one
        // module.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                // BitMatrix is read as get(x, y), while the pixel array is row-major, so cell (x,
                // y) lands at y*size+x. For size 200, cell (3, 2) is index 403.
                pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
