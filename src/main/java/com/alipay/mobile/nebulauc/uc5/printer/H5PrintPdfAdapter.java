/*
 * Hands a document held as a byte array to the Android print framework. The framework calls
 * onStart, then onLayout, then onWrite, then onFinish. onLayout accepts the job only when there
 * are bytes to print. onWrite then copies those bytes unchanged into the file the framework
 * supplies.
 */
package com.alipay.mobile.nebulauc.uc5.printer;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description:
 *   本类供默认打印的PDF Adapter使用，可以监听到打印过程的状态回调
 */
public class H5PrintPdfAdapter extends PrintDocumentAdapter {


    private final Context context;
    /**
     * Held by reference and not copied, so changes the caller makes to the array before onWrite
     * show up in the printed output.
     */
    private final byte[] fileData;
    public H5PrintPdfAdapter(Context context, byte[] fileData) {
        this.context = context;
        this.fileData = fileData;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // Checking cancellation first lets the framework drop a layout request without a failure
        // being reported.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // Null or empty data fails the layout, so the framework never reaches onWrite for this
        // job.
        if (fileData == null || fileData.length == 0){
            callback.onLayoutFailed("No Content");
            return;
        }
        // No page count is set, so the framework treats it as unknown; "Printer" is the name given
        // to the print document.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("Printer")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // Passing true tells the framework the layout changed, so it goes on to request a write.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            // The requested page ranges are ignored: the whole byte array is always written, which
            // is why ALL_PAGES is reported as the result.
            fileOutputStream = new FileOutputStream(destination.getFileDescriptor());
            fileOutputStream.write(fileData, 0, fileData.length);
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            e.printStackTrace();
            callback.onWriteFailed(e.toString());
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
