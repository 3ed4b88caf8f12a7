/*
 * Saves an image, given either as an http(s) URL or as base64 data, to the device's picture
 * storage through two bridge actions. Both actions check the source and pass it to showSaveChoice,
 * which either shows a one-item list dialog or goes straight to saveWithPermission. That method
 * gets a Context from the App node, checks or requests write permission, then hands an
 * ImageSaveRunner to the urgent background executor. The runner reads the image, writes it to a
 * file named by a timestamp, makes it visible in the media store, and posts the bridge response
 * and a toast back on the main thread. The App set through setNode must be present before any save
 * can start.
 */
package com.mpaas.mriver.jsapi.media;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.PermissionUtil;
import com.alibaba.ariver.app.api.permission.IPermissionRequestCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.file.FileProviderUtil;
import com.alipay.mobile.file.IFileProvider;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.util.filetype.FileMatcher;
import com.mpaas.mriver.resource.api.util.MRAppUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Extension bound to an App node; until setNode has run, every save ends with UNKNOWN_ERROR.
 */
public class SaveImageBridgeExtension implements BridgeExtension, NodeAware<App> {
    private static String TAG = ":SaveImageBridgeExtension";
    /**
     * The flag belongs to this instance and is never reset, so after the first request, every
     * later save that still lacks permission fails with error 5.
     */
    private boolean permissionRequested = false; // to avoid repeatedly showing the storage permission request dialog
    /**
     * Strong reference taken from the weak node in setNode; null before that.
     */
    private App app;

    /**
     * showActionSheet defaults to true, so callers must pass false to skip the dialog;
     * cusHandleResult only hides the toast, and the bridge response is still sent.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void saveImage(@BindingParam(value = "src") String src,
                          @BindingParam(value = "showActionSheet", booleanDefault =
                                  true) boolean showActionSheet,
                          @BindingParam(value = "cusHandleResult") boolean cusHandleResult,
                          @BindingCallback final BridgeCallback callback,
                          @BindingApiContext final ApiContext apiContext) {
        // A null or empty src stops here with error code 2, before any dialog or permission work.
        if (TextUtils.isEmpty(src)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "save src is null"));
            return;
        }
        showSaveChoice(callback, apiContext, src, showActionSheet, cusHandleResult);
    }

    /**
     * H5 长按保存到客户端
     *
     * @param imgUrl
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void h5PageLongClick(@BindingParam(value = "imgUrl") String imgUrl,
                                @BindingCallback final BridgeCallback callback,
                                @BindingApiContext final ApiContext apiContext) {
        if (TextUtils.isEmpty(imgUrl)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "save src is null"));
            return;
        }
        // Unlike saveImage, this entry always shows the action sheet and always allows the toast.
        showSaveChoice(callback, apiContext, imgUrl, true, false);
    }

    private void showSaveChoice(final BridgeCallback callback, final ApiContext apiContext, final String src, boolean showActionSheet, final boolean cusHandleResult) {
        // Without the sheet the save starts at once, on the calling UI thread.
        if (!showActionSheet) {
            saveWithPermission(callback, apiContext, src, cusHandleResult);
            return;
        }
        String savePickListName =
                apiContext.getActivity().getResources().getString(R.string.h5_save_to_phone);
        // The sheet has exactly one entry, so position 0 is the only click that starts a save.
        final ArrayList<String> listItems = new ArrayList<>(1);
        listItems.add(savePickListName);
        final AUListDialog dialog =
                new AUListDialog(apiContext.getActivity(), listItems);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0)// save to phone
                {
                    saveWithPermission(callback, apiContext, src, cusHandleResult);
                }
                // If the activity is gone, dismissing is skipped but the click is still reported
                // to the auto-track helper.
                if (apiContext.getActivity() == null || apiContext.getActivity().isFinishing()) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                    return;
                }
                // Any Throwable from dismiss is only logged, so the tracking call below still
                // runs.
                try {
                    dialog.dismiss();
                } catch (Throwable t) {
                    RVLogger.e(TAG, "dismiss exception.");
                }
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        // No dialog is shown for a missing or finishing activity.
        if (apiContext.getActivity() == null || apiContext.getActivity().isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Gets a Context from the App node, then either starts the background save or requests
     * WRITE_EXTERNAL_STORAGE and calls itself again from the permission result.
     */
    private void saveWithPermission(BridgeCallback callback, ApiContext apiContext, String src, final boolean cusHandleResult) {
        if (app == null || app.getAppContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        Context context = app.getAppContext().getContext();
        if (context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        if (hasStoragePermission(context)) {
            RVLogger.d(TAG, "saveImage have permission!");
            // have storage permission
            ImageSaveRunner imageSaveRunner = new ImageSaveRunner(callback, apiContext, src,
                    cusHandleResult);
            // The runner does network and file IO, so it runs on the urgent executor instead of
            // the UI thread this method runs on.
            ExecutorUtils.execute(ExecutorType.URGENT, imageSaveRunner);
        } else {
            if (!(context instanceof Activity)) {
                return;
            }
            RVLogger.d(TAG, "saveImage no permission, already checked: " + permissionRequested);
            // The flag is set before the request. Trace: the first call without permission sets it
            // and asks; if the user denies, the re-entrant call finds the flag true and returns
            // error 5 instead of asking again.
            if (permissionRequested) { // if the permission dialog shown once, don't need to
                // show it anymore.
                callback.sendBridgeResponse(BridgeResponse.newError(5, "no storage permission"));
                return;
            } else {
                permissionRequested = true;
            }
            PermissionUtil.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new IPermissionRequestCallback() {
                        @Override
                        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                            // grantResults is not read here; the second pass checks permission
                            // again through hasStoragePermission.
                            saveWithPermission(callback, apiContext, src, cusHandleResult);
                        }
                    });
        }
    }

    /**
     * True on API 29 and later, and also on an API 28 build whose preview level is nonzero.
     */
    private static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT > 0;
    }

    /**
     * Both the running system and the app's target SDK must be API 33 or later; for example, an
     * app targeting 31 on an API 34 device gets false.
     */
    private static boolean targetsAndroid13(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        return context.getApplicationInfo() != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * In that case the legacy write permission is treated as granted; otherwise the real grant
     * state decides.
     */
    private static boolean hasStoragePermission(Context context) {
        if (targetsAndroid13(context)) {
            // targeting Android 13 or later, the write permission is not checked
            return true;
        }
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Holds one save request. saveImageToFile fills saveDirectory and savedFilePath on the worker
     * thread, and the toast posted to the main thread reads saveDirectory afterwards.
     */
    static class ImageSaveRunner implements Runnable {
        BridgeCallback callback;
        ApiContext apiContext;

        String src;
        String saveDirectory;
        String savedFilePath;
        boolean cusHandleResult;

        public ImageSaveRunner(BridgeCallback callback, ApiContext apiContext, String src, final boolean cusHandleResult) {
            this.src = src;
            this.cusHandleResult = cusHandleResult;
            this.callback = callback;
            this.apiContext = apiContext;
        }

        @Override
        public void run() {
            // Runs on the background thread; resources, the callback and the toast are then used
            // from the main thread.
            final boolean saved = saveImageToFile();
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    final String toast;
                    if (saved) {
                        // The toast shows the directory, not the full file name.
                        toast = apiContext.getActivity().getResources().getString(R.string.h5_save_image_to, saveDirectory);
                        callback.sendBridgeResponse(
                                new BridgeResponse.NamedValue("success", "true"));
                    } else {
                        toast = apiContext.getActivity().getResources().getString(R.string.h5_save_image_failed);
                        callback.sendBridgeResponse(new BridgeResponse.Error(17, "error"));
                    }
                    // The response has already been sent above, so cusHandleResult only suppresses
                    // the toast.
                    if (cusHandleResult) {
                        RVLogger.d(TAG, "cusHandleResult true not show toast");
                        return;
                    }

                    Toast.makeText(apiContext.getAppContext(), toast, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Prefers content served from the app package through apiContext.getContent, and otherwise
         * opens a URLConnection with 10-second connect and read timeouts; any thrown error yields
         * null.
         */
        private InputStream openImageStream(String urlStr) {
            FileUtils.getFileExtensionFromUrl(urlStr);
            Resource resource = apiContext.getContent(urlStr);
            if (resource != null) {
                RVLogger.d(TAG, "get from H5pkg " + urlStr);
                return resource.getStream();
            } else {
                try {
                    RVLogger.d(TAG, "load response from net");
                    URL url = new URL(urlStr);
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(10 * 1000);
                    RVLogger.d(TAG, "load response length " + urlConnection.getContentLength());
                    return urlConnection.getInputStream();
                } catch (Throwable e) {
                    RVLogger.e(TAG, "load response exception", e);
                }
            }
            return null;
        }

        private boolean saveImageToFile() {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // Any src that starts with "http", https included, is fetched; every other src is
                // decoded as base64.
                if (src.startsWith("http")) {
                    is = openImageStream(src);
                } else {
                    is = ImageUtil.base64ToInputStream(src);
                }
                if (is != null) {
                    String ext = "";
                    // A URL that H5ImageUtil accepts as an image keeps its own extension, and
                    // other URLs get jpg. Base64 input and an empty extension also get jpg, so a
                    // base64 save ends up as something like savePath/1234567890123.jpg.
                    if (src.startsWith("http")) {
                        if (H5ImageUtil.isImage(src)) {
                            ext = FileUtils.getExtension(src);
                        } else {
                            ext = "jpg";
                        }
                    }
                    if (TextUtils.isEmpty(ext)) {
                        ext = "jpg";
                    }
                    String savePath = null;

                    IFileProvider fileProvider = FileProviderUtil.getFileProvider();
                    // An existing file-provider root takes precedence over both default locations.
                    if (fileProvider != null && fileProvider.getRootFile() != null) {
                        File file = fileProvider.getRootFile();
                        if (file.exists()) {
                            savePath = file.getAbsolutePath();
                        }
                    }

                    Context appContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    // Defaults: on Q and later, a pictures folder under the app cache, which is
                    // later copied into the media store; before Q, the public DCIM directory,
                    // which depends on the write permission.
                    if (savePath == null) {
                        if (isAndroidQOrLater()) {
                            // Android Q 以上直接返回应用自己的缓存目录
                            savePath = new File(appContext.getCacheDir(), "pictures").getAbsolutePath();
                        } else {
                            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                        }
                    }
                    saveDirectory = savePath;
                    savedFilePath = savePath + "/" + System.currentTimeMillis() + "." + ext;
                    RVLogger.d(TAG, "filePath " + savedFilePath);
                    // If FileUtils.create returns false, the save stops before any output stream
                    // is opened.
                    if (!FileUtils.create(savedFilePath)) {
                        RVLogger.w(TAG, "failed to create file " + savedFilePath);
                        return false;
                    }
                    File saveFile = new File(savedFilePath);
                    fos = new FileOutputStream(saveFile);

                    int byteRead;
                    final int bufSize = 1024;
                    // The buffer comes from IOUtils' pool and is given back after the copy loop.
                    byte[] buf = IOUtils.getBuf(bufSize);
                    // The loop ends when read returns 0 or -1.
                    while ((byteRead = is.read(buf)) > 0) {
                        fos.write(buf, 0, byteRead);
                    }
                    IOUtils.returnBuf(buf);
                    fos.flush();
                    // On Q and later, the cached file is inserted into the media store and a
                    // failure there fails the whole save; before Q, the file already lies in DCIM
                    // and is only passed to the media scanner.
                    if (isAndroidQOrLater()) {
                        if (!saveToAlbumAfterQ(appContext, saveFile)) {
                            RVLogger.w(TAG, "failed to save to album " + savedFilePath);
                            return false;
                        }
                    } else {
                        MediaScannerConnection.scanFile(MRAppUtil.getAppContext(),
                                new String[]{
                                        savedFilePath}, new String[]{"image/*"}, null);
                    }
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "save image exception", e);
            } finally {
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(fos);
            }
            return false;
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void setNode(WeakReference<App> node) {
        // Unwrapped once, so the App stays held even if the weak reference is cleared later.
        app = node.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Copies an existing file into the MediaStore images collection under a DCIM subfolder.
     * IS_PENDING is 1 while the bytes are written and is then set to 0. Returns false on null
     * input, on a failed insert, or on any thrown error.
     */
    public static boolean saveToAlbumAfterQ(Context context, File originFile) {
        if (context == null || originFile == null) {
            return false;
        }
        OutputStream outputStream = null;
        Uri itemToSaveUri = null;
        try {
            Uri collection;
            // The external collection is used only while external storage is mounted; otherwise
            // the internal one is used.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                collection = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, originFile.getName());
            // The MIME type comes from FileMatcher's result for this file.
            values.put(MediaStore.Images.Media.MIME_TYPE,
                    FileMatcher.newInstance().matcher(originFile).getMime());

            //相对路径：DCIM/Alipay
            String dir = Environment.DIRECTORY_DCIM;
            dir += File.separator + "Alipay";
            values.put(MediaStore.Images.Media.RELATIVE_PATH, dir);

            //IS_PENDING的值标识其他应用可不可以访问，为1时只有自己app可以访问
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            // One timestamp fills all three date columns.
            Long now = System.currentTimeMillis();
            values.put(MediaStore.Images.Media.DATE_TAKEN, now);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, now);
            values.put(MediaStore.Images.Media.DATE_ADDED, now);

            itemToSaveUri = context.getContentResolver().insert(collection, values);

            // A null Uri means the row was not created, so there is nothing to clean up.
            if (itemToSaveUri == null) {
                return false;
            }
            outputStream = context.getContentResolver().openOutputStream(itemToSaveUri);

            // Copies the whole file; if this throws, the catch block deletes the inserted row.
            Files.copy(originFile.toPath(), outputStream);
            // values is cleared so that the update changes only IS_PENDING.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(itemToSaveUri, values, null, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, itemToSaveUri);
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            // The inserted row is removed on failure so no pending entry is left behind; an error
            // from the delete is only logged.
            if (itemToSaveUri != null) {
                try {
                    context.getContentResolver().delete(itemToSaveUri, null, null);
                } catch (Throwable th) {
                    RVLogger.w(TAG, "", th);
                }
            }
            RVLogger.w(TAG, "", t);
            return false;
        } finally {
            // The MediaStore output stream is closed quietly on success and on failure.
            IOUtils.closeQuietly(outputStream);
        }

        return true;
    }
}
