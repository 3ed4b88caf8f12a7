/*
 * Keeps the SDK config in a shared store that getInstance returns, and unpacks its UI
 * configuration into the app's private files directory. init stores the application context and
 * the config. When a uiConfigPath is given, init then runs cache cleanup and unpacking on a
 * background thread while holding this object's lock. Unpacking either unzips an archive or copies
 * a config, loads the strings*.json tables into the shared UiStringResolver, and checks that a
 * strings file matches the configured locale. The outcome reaches the PresenterCallback as
 * onStart, onMessage or onError, each posted through ThreadUtil2.runOnMainThread.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drabelio.zeta.api.ZetaConfig;
import com.drabelio.zeta.api.ZetaDocConfig;
import com.drabelio.zeta.api.ZetaFaceConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore<T extends ZetaConfig> {
    /**
     * Holds the unpacked config directory path with a trailing slash, set during unpacking; the
     * configured locale itself is read from getConfig().locale.
     */
    private String  locale;
    private Context appContext;
    //获取信息
    private String  metaInfo;
    //获取security配置信息
    private String  securityConfig;
    /**
     * Appended to filesDir, so the leading and trailing slashes separate it from both the files
     * directory and uiConfigPath.
     */
    private String  basePath = "/drabelio_config/";
    private T       config;
    private String  cfgPath;
    /**
     * Null until the first cleanup or unpack; once set, it is the directory that loadStringTables
     * and hasLocaleFile scan.
     */
    private String  configPath;
    private final UiStringResolver stringResolver = new UiStringResolver();
    private static final String TAG            = "ConfigCenter";
    private static       ConfigStore     instance;

    /**
     * With configPath unset, this deletes the whole "/drabelio_config/" directory under filesDir.
     * After unzipConfig has run, configPath includes uiConfigPath, so only that subpath is
     * deleted.
     */
    private void deleteOldCache(Context context) {
        if (configPath == null) {
            configPath = context.getFilesDir().getPath() + basePath;
        }
        Logger2.info(TAG, "deleteOldCache " + configPath);
        FileUtils2.deletePath(configPath);
    }

    private void unzipConfig(Context context, String uiConfigPath, PresenterCallback callback) {
        Logger2.debug(TAG, "unZipConfig");
        // With filesDir /data/files and uiConfigPath ui.zip, configPath becomes
        // /data/files/drabelio_config/ui.zip and basePathDirectory becomes
        // /data/files/drabelio_config/.
        configPath = context.getFilesDir().getPath() + basePath + uiConfigPath;
        String basePathDirectory = context.getFilesDir().getPath() + basePath;
        Logger2.debug(TAG, " unzip base path " + configPath);
        String result;

        // An archive is unzipped into configPath itself. Any other path is copied into the base
        // directory, while configPath still names the subpath that later steps read.
        if (uiConfigPath.contains(".zip")) {
            result = ZipUtil.unzip(context, uiConfigPath, configPath);
        } else {
            result = ZipUtil.copyConfig(context, uiConfigPath, basePathDirectory);
        }
        // Set before the result is checked, so it changes even when unpacking fails.
        getInstance().setLocale(configPath + "/");
        Logger2.debug(TAG, " unzip base path ok? " + result);

        // ZipUtil signals success by returning the same string as ErrorCode.Success.codeName; any
        // other string is passed unchanged to onError.
        if (result.equals(ErrorCode.Success.codeName)) {
            loadStringTables();
            if (hasLocaleFile()) {
                ThreadUtil2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            } else {
                ThreadUtil2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // If getConfig() is null here, this branch makes no callback at all.
                        if (ConfigStore.getInstance().getConfig() != null) {
                            callback.onMessage(
                                    "locale setting failed, Please check the uiConfig file, the "
                                            + "uiConfig file doesnot contain the strings config "
                                            + "file: strings_"
                                            + ConfigStore.getInstance().getConfig().locale
                                            + ".json");
                        }
                    }
                });
            }
        } else {
            ThreadUtil2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(result);
                }
            });
        }
    }

    /**
     * Puts each strings*.json table of the unpacked config into the string resolver, by file name.
     */
    private void loadStringTables() {
        stringResolver.clearTables();
        // listFiles returns null when configPath is not a readable directory, and the loop
        // condition treats that as no tables. A file that fails to read or parse is logged and
        // skipped, and the rest still load.
        File[] tables = new File(configPath).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("strings") && name.endsWith(".json");
            }
        });
        for (int i = 0; tables != null && i < tables.length; i++) {
            try {
                String text = new String(Files.readAllBytes(tables[i].toPath()), StandardCharsets.UTF_8);
                stringResolver.putTable(tables[i].getName(), new JSONObject(text));
            } catch (IOException | JSONException e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * The UI strings of the unpacked config.
     */
    public UiStringResolver getStringResolver() {
        return stringResolver;
    }

    /**
     * Creates the shared store lazily on the first call; synchronized so that concurrent first
     * calls get the same instance.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    private boolean hasLocaleFile() {
        File baseDir = new File(configPath);
        File[] localeFiles = baseDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.startsWith("strings");
            }
        });
        String fileName;
        // Accepts any name starting with strings, not only .json files. It returns true as soon as
        // the configured locale contains the segment that Utils2.extractNameSegment takes from a
        // file name. An empty locale or a null config gives false.
        if (null != localeFiles) {
            for (File file : localeFiles) {
                fileName = Utils2.extractNameSegment(file.getName());
                if (getInstance().getConfig() != null) {
                    String locale = getInstance().getConfig().locale;
                    if (!TextUtils.isEmpty(locale) && locale.contains(fileName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    public Context getContext() {
        return appContext;
    }

    public void init(final Context context, final T config, final PresenterCallback callback) {
        appContext = context.getApplicationContext();
        this.config = config;
        // With no uiConfigPath, onStart runs directly on the calling thread and nothing is cleaned
        // or unpacked.
        if (TextUtils.isEmpty(config.uiConfigPath)) {
            callback.onStart();
            return;
        }
        ThreadUtil2.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Locking on this store makes overlapping init calls clean and unpack one after
                // the other instead of interleaving on the same directory.
                synchronized (ConfigStore.this) {
                    long start = SystemClock.uptimeMillis();
                    cleanOldCache(ConfigStore.this, context);
                    unzipConfigStatic(ConfigStore.this, context, config.uiConfigPath, callback);
                    long cost = SystemClock.uptimeMillis() - start;
                    Logger2.info(TAG, "ConfigCenter consume framework Time " + cost + " ms");
                }
            }
        });
    }

    public void setCfgPath(String cfgPath) {
        this.cfgPath = cfgPath;
    }

    public T getConfig() {
        return config;
    }

    public void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public String getCfgPath() {
        return cfgPath;
    }

    public void setSecurityConfig(String securityConfig) {
        this.securityConfig = securityConfig;
    }

    /**
     * Unchecked cast: it throws ClassCastException when the stored config is not a ZetaDocConfig,
     * and the same rule holds for getFaceConfig.
     */
    public ZetaDocConfig getDocConfig() {
        return (ZetaDocConfig) config;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public ZetaFaceConfig getFaceConfig() {
        return (ZetaFaceConfig) config;
    }
    public String getMetaInfo() {
        return metaInfo;
    }

    public String getSecurityConfig() {
        return securityConfig;
    }


    public String getLocale() {
        return locale;
    }

    public static void cleanOldCache(ConfigStore configStore, Context context) {
        configStore.deleteOldCache(context);
    }

    public static void unzipConfigStatic(ConfigStore configStore, Context context, String uiConfigPath, PresenterCallback callback) {
        configStore.unzipConfig(context, uiConfigPath, callback);
    }
}
