// Stand-in for com.uc.webview.export.extension.U4Engine (UC web kernel): starts the kernel. The kernel is not
// shipped, so a start reports failure to its client at once and the kernel is never inited.
package com.uc.webview.export.extension;

import android.content.Context;

import java.io.File;

public final class U4Engine {
    private U4Engine() {
    }

    public static void enableLog(boolean enable, boolean debug) {
    }

    public static boolean isInited() {
        return false;
    }

    /** No kernel archive ships inside the app. */
    public static String getInnerCompressedFilePath(Context context) {
        return null;
    }

    public static Initializer createInitializer() {
        return new Initializer();
    }

    public static final class Initializer {
        private InitializerClient client;

        public Initializer setContext(Context context) {
            return this;
        }

        public Initializer setAuthKey(String authKey) {
            return this;
        }

        public Initializer setCompressedFile(String path) {
            return this;
        }

        public Initializer setClient(InitializerClient client) {
            this.client = client;
            return this;
        }

        public void start() {
            if (client != null) {
                client.onFailed(null);
            }
        }
    }

    public abstract static class InitializerClient {
        public void onInitStart(IRunningCoreInfo info) {
        }

        public boolean onExtractStart(File output, File optimizedDirectory) {
            return true;
        }

        public void onExtractFinish(File optimizedDirectory) {
        }

        public void onDexReady(ClassLoader loader) {
        }

        public void onNativeReady(File libPath) {
        }

        public void onSuccess(IRunningCoreInfo info) {
        }

        public void onFailed(IRunningCoreInfo info) {
        }
    }
}
