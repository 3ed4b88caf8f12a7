/*
 * Replaces PdfProcessor under Robolectric so that PdfRenderer works on the JVM. create scans the
 * raw PDF text and keeps one width and height pair per page object, the count and size methods
 * read that list, and rendering only paints the bitmap white.
 */
package com.selsara.android.server

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.PdfProcessor
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream
import java.io.IOException

/**
 * The host's part for PdfRenderer: the device's PDF engine (native pdfium) does not load on the JVM. This reads
 * the page count and page sizes from the document and renders each page as a blank sheet.
 */
@Implements(PdfProcessor::class, isInAndroidSdk = false)
class ShadowPdfProcessor {
    private var sizes = listOf<Pair<Int, Int>>()

    @Implementation
    fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        // ISO_8859_1 maps each byte to exactly one char, so binary streams cannot break decoding
        // and the regexes see every byte.
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        val box = Regex("/MediaBox\\s*\\[\\s*([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)")
        // Each match runs from "/Type /Page" up to the next "<", and a /MediaBox inside that span
        // gives the size. The \b keeps /Pages nodes out. A page with no box defaults to 612 by
        // 792. For example, [0 0 595.28 841.89] gives 595 by 841, since toInt truncates.
        sizes = Regex("/Type\\s*/Page\\b[^<]*").findAll(text).map { page ->
            val b = box.find(page.value)?.groupValues?.drop(1)?.map { it.toDouble() } ?: listOf(0.0, 0.0, 612.0, 792.0)
            (b[2] - b[0]).toInt() to (b[3] - b[1]).toInt()
        }.toList()
    }

    @Implementation fun getNumPages() = sizes.size
    @Implementation fun getPageWidth(index: Int) = sizes[index].first
    @Implementation fun getPageHeight(index: Int) = sizes[index].second
    @Implementation fun retainPage(index: Int) {}
    @Implementation fun releasePage(index: Int) {}
    @Implementation fun ensurePdfDestroyed() {}

    @Implementation
    fun renderPage(index: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, forPrinting: Boolean) {
        bitmap.eraseColor(Color.WHITE)
    }
}
