/*
 * Session backed by one static map from class name to attached service. The constructor registers
 * three built-in services. getService resolves any other service from application meta-data and
 * caches it, and release detaches every cached service and empties the map.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drabelio.zeta.base.BioService;
import com.drabelio.zeta.base.BioSession;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

public class LocalServiceManager extends BioSession {
    /**
     * Static, so all managers share one map; constructing another manager re-registers the
     * built-ins and replaces their entries.
     */
    private static HashMap<String, BioService> services = new HashMap<>();

    public LocalServiceManager() {
        registerServices();
    }

    /*
     * 读取默认 service 的对外暴露名称
     */
    private <T extends BioService> String readServiceName(Class<T> cls) {
        try {
            // getDeclaredMethod only sees a method declared on cls itself. A missing method, a
            // failed call or a non-String result all end in null.
            Method getName = cls.getDeclaredMethod("getServiceName");
            String name = (String) getName.invoke(cls);
            return name;
        } catch (Exception ignore) {
        }
        return null;
    }

    private void registerServices() {
        // 注册默认 service
        DefaultLocalService defaultService = new DefaultLocalService();
        // Stored under the base class name, so getService(BaseLocalService.class) returns this
        // default implementation.
        services.put(BaseLocalService.class.getName(), defaultService);
        defaultService.attach(this);

        // 注册 log service
        FileTrackEventService trackService = new FileTrackEventService();
        services.put(FileTrackEventService.class.getName(), trackService);
        trackService.attach(this);

        // 注册默认的埋点 service
        ZFaceRecordService faceRecord = new ZFaceRecordService();
        services.put(ZFaceRecordService.class.getName(), faceRecord);
        faceRecord.attach(this);
        // Runs after trackService is attached, so the record service is linked to the same track
        // instance held in the map.
        faceRecord.setTrackService(trackService);
    }

    @Override
    public void release() {
        if (services != null) {
            synchronized (services) {
                Set<String> keSet = services.keySet();
                for (String key : keSet) {
                    services.get(key).detach();
                }
                services.clear();
            }
        }
    }


    @Override
    public <T extends BioService> T getService(Class<T> cls) {
        T result = null;
        String name = cls.getName();
        try {
            result = (T) services.get(name);
        } catch (Throwable e) {
            Logger2.error("Bio", "Failed to call mLocalServices.get(" + name + "): " + e.toString());
        }

        if (result == null) {
            Context context = this.getContext();
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                // Looks first for a meta-data entry named by the requested class, then for one
                // named by the class's getServiceName value. Missing meta-data or an unloadable
                // class is caught and printed, and the result stays null.
                String impl = applicationInfo.metaData.getString(name);
                if (TextUtils.isEmpty(impl)) {
                    String serviceName = this.readServiceName(cls);
                    impl = applicationInfo.metaData.getString(serviceName);
                }
                Logger2.info("Bio", "Get " + name + " implement class :" + impl);
                if (!TextUtils.isEmpty(impl)) {
                    Class cl = Class.forName(impl);
                    // Needs a no-argument constructor. The new instance is attached and cached
                    // under the requested class name, so later calls skip the meta-data lookup.
                    result = (T) cl.newInstance();
                    ((BioService) result).attach(this);
                    services.put(name, (BioService) result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
