/*
 * A transparent activity that opens the system content picker for one image, or one video when
 * SELECT_VIDEO_ONLY is set, and hands the pick back through a PhotoContext. onCreate reads its
 * options from the intent extras, or from the saved bundle after recreation, and takes the
 * PhotoContext out of the shared store by its index. onRetainNonConfigurationInstance carries that
 * context across a configuration change. When the picker returns, onSystemAlbumResult copies a
 * content URI into a cache file on a background executor. Back on the UI thread it puts that file
 * in the context's selected list and calls sendSelectedPhoto, whose callback finishes the
 * activity. A null result, a non-OK result or an empty copy path finishes the activity without
 * sending anything.
 */
package com.alipay.mobile.beehive.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alipay.mobile.beehive.photo.data.PhotoContext;
import com.alipay.mobile.beehive.photo.data.PhotoItem;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class SystemPhotoTransparentActivity extends BaseActivity {


    private static final String TAG = "SystemPhotoTrans";

    /**
     * Maps the MIME type that BitmapFactory reports to the extension used for the copied file.
     * image/jpeg and image/jpg both give jpg, and getFileType falls back to jpg for types not
     * listed here.
     */
    private static final Map<String, String> MIME_TYPE = new HashMap<>();
    static {
        MIME_TYPE.put("image/jpeg", "jpg");
        MIME_TYPE.put("image/jpg", "jpg");
        MIME_TYPE.put("image/png", "png");
        MIME_TYPE.put("image/gif", "gif");
        MIME_TYPE.put("image/webp", "webp");
        MIME_TYPE.put("image/bmp", "bmp");
    }

    /**
     * 请求码 - 系统相册
     */
    public static final int REQUEST_CODE_SYSTEM_ALBUM = 1;

    /** 只选择视频，不选择图片 */
    private boolean isSelectVideoOnly;
    /** 图片选择的上下文 */
    private String mContextIndex;
    /** 图片选择的上下文 */
    private PhotoContext mPhotoContext;
    /** 压缩图片比例 */
    private int mCompressImageQuality;

    /**
     * 打开系统相册选择
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;
        // A fresh launch needs extras; with none there is nothing to configure, so the activity
        // closes at once.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
            if (bundle == null) {
                finish();
                return;
            }
        } else {
            bundle = savedInstanceState;
            PhotoLogger.debug(TAG, "initialize photo select with save instance.");
        }

        isSelectVideoOnly = bundle.getBoolean("SELECT_VIDEO_ONLY", false);
        // 获取上下文
        mContextIndex = bundle.getString("contextIndex");
        if (!TextUtils.isEmpty(mContextIndex)) {
            // The context is taken once and removed from the shared store, so a second lookup with
            // the same index finds nothing; a recreated activity gets it from the one it replaces.
            mPhotoContext = PhotoContext.get(mContextIndex);
            PhotoContext.remove(mContextIndex);
        }
        // Stays null if neither the store nor a retained instance holds the context.
        // onSystemAlbumResult then returns false and the activity finishes.
        if (mPhotoContext == null) {
            mPhotoContext = (PhotoContext) getLastNonConfigurationInstance();
        }
        // 压缩比例
        mCompressImageQuality = bundle.getInt("compressImageQuality", -1);

        // On recreation the picker started before is still open and answers this activity.
        if (savedInstanceState != null) {
            return;
        }
        try {
            // call system photos
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            if (isSelectVideoOnly) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
            startActivityForResult(intent, REQUEST_CODE_SYSTEM_ALBUM);
            AnimationUtil.fadeInFadeOut(SystemPhotoTransparentActivity.this);
        } catch (Throwable ex) {
            PhotoLogger.warn(TAG, ex);

            finish();
            return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same keys that onCreate reads, so a recreated activity parses them as it would
        // parse the launch extras.
        outState.putBoolean("SELECT_VIDEO_ONLY", isSelectVideoOnly);
        outState.putString("contextIndex", mContextIndex);
        outState.putInt("compressImageQuality", mCompressImageQuality);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mPhotoContext;
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent ends the activity before requestCode and resultCode are checked.
        if (data == null) {
            finish();
            return;
        }

        // result - code
        if (requestCode == REQUEST_CODE_SYSTEM_ALBUM && resultCode == Activity.RESULT_OK) {
            final String dataString = data.getDataString();
            boolean result = onSystemAlbumResult(dataString);
            // true means the copy was scheduled, and finishing is now up to the background task.
            if (!result) {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 系统相册返回
     * @param dataString
     * @return
     */
    public boolean onSystemAlbumResult(final String dataString) {
        PhotoLogger.debug(TAG, "onSystemAlbumResult");
        if (TextUtils.isEmpty(dataString)) {
            return false;
        }
        // Without a context there is nowhere to deliver the pick, so returning false makes the
        // caller finish.
        if (mPhotoContext == null) {
            return false;
        }
        // get task schedule service
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // work on normal thread
        ExecutorService normalExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        // run task
        normalExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // copy to tmp dir
                final String tempPath = copyFile2TempDir(dataString);
                // notify photo select back
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(tempPath)) {
                            finish();
                            return;
                        }
                        // init list
                        mPhotoContext.selectedList = new ArrayList<>();
                        // init photo items
                        PhotoItem photoItem = new PhotoItem(tempPath);
                        mPhotoContext.selectedList.add(photoItem);
                        // update observer
                        mPhotoContext.sendSelectedPhoto(SystemPhotoTransparentActivity.this, -1, mCompressImageQuality, new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });
            }
        });
        return true;
    }

    /**
     * 文件转为本地文件
     *
     * @param uriStr
     * @return
     */
    private String copyFile2TempDir(String uriStr) {
        // Any string not starting with "content", such as a file: URI or a plain path, is returned
        // unchanged without copying.
        if (!uriStr.startsWith("content")) {
            return uriStr;
        }
        Uri real_uri;
        ParcelFileDescriptor fdd = null;
        FileOutputStream fileOutputStream = null;
        try {
            PhotoLogger.debug(TAG, "codeDecodePictureWithQr uriStr=" + uriStr);
            real_uri = Uri.parse(uriStr);
            fdd = getApplicationContext().getContentResolver().openFileDescriptor(real_uri, "r");
            if (fdd == null) {
                PhotoLogger.debug(TAG, "codeDecodePictureWithQr fd null uriStr=" + uriStr);
                return null;
            }
            FileDescriptor fd = fdd.getFileDescriptor();
            // The type is read first, from the same descriptor that the copy then streams from.
            String fileType = getFileType(fd);
            FileInputStream fileInputStream = new FileInputStream(fd);
            File file = makeTakenPicturePath(this, fileType);
            // makeTakenPicturePath returns a File even when creating it failed, so existence is
            // checked before writing.
            if (file != null && file.exists()) {
                fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int count = 0;
                // Copies in 1024-byte chunks until read returns -1 or 0.
                while((count=fileInputStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, count);
                }
                PhotoLogger.debug(TAG, "copy success: " + file.getAbsolutePath());
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            PhotoLogger.warn(TAG, e);
        } finally {
            // The two closes are guarded separately, so a failure closing the descriptor still
            // lets the output stream close.
            if (fdd != null) {
                try {
                    fdd.close();
                } catch (Exception ex) {
                    PhotoLogger.debug(TAG, "error:" + ex.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ex) {
                    PhotoLogger.debug(TAG, "error:" + ex.getMessage());
                }
            }
        }
        // Reached after a caught exception or when the target file does not exist.
        return null;
    }

    /**
     * 推断文件类型
     *
     * @param fd
     * @return
     */
    private String getFileType(FileDescriptor fd) {
        // Video picks are named .mp4 without inspecting the content.
        if (isSelectVideoOnly) {
            return "mp4";
        }
        // get type
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header to fill outMimeType without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        String mimeType = options.outMimeType;
        if (!TextUtils.isEmpty(mimeType)) {
            // For example, image/png gives png; a type not in the map, or content BitmapFactory
            // cannot read so outMimeType stays null, gives jpg.
            String fileExt = MIME_TYPE.get(mimeType);
            if (!TextUtils.isEmpty(fileExt)) {
                return fileExt;
            }
        }
        // return default
        return "jpg";
    }

    /**
     * 创建临时文件
     *
     * @param context
     * @param fileType
     * @return
     */
    public static File makeTakenPicturePath(Context context, String fileType) {
        // The path is cacheDir/temp/pictures/<timestamp>.<fileType>, for example a 17-digit
        // timestamp followed by .png.
        File folder = new File(context.getCacheDir(), "temp/pictures");
        File picture = new File(folder, getCurrentDateFormat() + "." + fileType);
        try {
            mkdirs(folder);
            // An IOException is logged and the File is returned anyway, so callers have to check
            // exists().
            picture.createNewFile();
        } catch (IOException e) {
            PhotoLogger.warn(TAG, e);
        }
        return picture;
    }

    /**
     * 创建目录，路径上同名文件会被重命名
     *
     * @param dir
     * @return
     */
    public static boolean mkdirs(File dir) {
        if (dir == null) {
            return false;
        }

        // An existing directory is accepted without touching the file system further.
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }

        File root = dir;
        boolean success = false;
        // Walks from dir toward the root until mkdirs succeeds. Example: if cache/temp is a plain
        // file, mkdirs fails, pictures does not exist so root moves up to temp, temp is renamed to
        // temp_<millis>, and the next pass creates both directories.
        while(null != root) {
            success = (dir.mkdirs());
            if (success) {
                break;
            }
            if (root.exists() && root.isFile()) {
                String name = root.getName();
                String newName = name + "_" + System.currentTimeMillis();
                File newDest = new File(root.getParent(), newName);
                if (root.renameTo(newDest)) {
                    continue;
                } else {
                    // A file that cannot be renamed stops the loop, and the method returns false.
                    break;
                }
            } else {
                // Moving past the topmost parent leaves root null, which ends the loop with
                // success still false.
                root = root.getParentFile();
            }
        }
        return success;
    }

    public static String getCurrentDateFormat() {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads; the pattern gives 17 digits down to milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return format.format(new Date());
    }

}
