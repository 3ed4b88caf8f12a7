/*
 * Routes dynamic-release work by type to registered processors and reports every outcome to a
 * requester service. The constructor keeps the application context and registers processors: the
 * bundle processor always, and the hotpatch and cmd processors only when they can be created by
 * reflection. processDynamicReleaseInternal looks up the processor for the type. If one exists,
 * processWithProcessor calls the most specific interface it implements. If none exists, the
 * entities are queued in the base-class maps and NOT_PROCESSED is returned. In both cases
 * handleResult runs on a background task, binds the requester service, sends the result in a
 * Bundle and releases the binding.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseHotpatchProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessorExt;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequestServiceConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.BundleProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class DynamicReleaseContextImpl extends DynamicReleaseContext {

    public DynamicReleaseContextImpl(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        mContext = context.getApplicationContext();
        if (null == mContext) {
            mContext = context;
        }
        // Registration happens in the constructor, so processors are in place before the first
        // request is routed.
        registerAllProcessor();
    }

    public void registerAllProcessor() {
        DynamicReleaseProcessor bundleProcessor = new BundleProcessor(mContext);
        registerDynamicReleaseProcessor(DynamicResourceBizType.BUNDLE.name(), bundleProcessor);
        try{
            // Created through its Context constructor. Any failure, such as a missing class or
            // constructor, is logged and leaves HOTPATCH unregistered, so requests of that type
            // take the queuing path.
            Class<?> hotpatchProcessor = Class.forName("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor");
            Constructor<?> hotpatchProcessorConstructor = hotpatchProcessor.getConstructor(Context.class);
            hotpatchProcessorConstructor.setAccessible(true);
            DynamicReleaseProcessor processor = (DynamicReleaseProcessor) hotpatchProcessorConstructor.newInstance(mContext);
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "register hotpatchProcessor");
            registerDynamicReleaseProcessor(DynamicResourceBizType.HOTPATCH.name(), processor);
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("DynamicRelease", "no hotpatchProcessor ", e);
        }
        try {
            // Obtained from the static method "g" taking a Context; a null result and an exception
            // both leave CMD unregistered.
            DynamicReleaseProcessor processor = (DynamicReleaseProcessor) ReflectUtil.invokeMethod("com.alipay.android.phone.mobilesdk.cmd.CmdProcessor"
                    , "g", new Class[]{Context.class}, new Object[]{mContext});
            if (processor != null) {
                LoggerFactory.getTraceLogger().debug("DynamicRelease", "register cmdProcessor");
                registerDynamicReleaseProcessor(DynamicResourceBizType.CMD.name(), processor);
            } else {
                LoggerFactory.getTraceLogger().debug("DynamicRelease", "no cmdProcessor");
            }
        } catch(Throwable e){
            LoggerFactory.getTraceLogger().error("DynamicRelease", "no cmdProcessor, " + e.getMessage());
        }
    }



    /**
     * Returns FAILED without calling the processor when both lists are null or empty. Otherwise an
     * Ext processor wins and returns its own result. Next, a hotpatch processor is used with the
     * trigger only when triggerParam is non-empty. Failing both, the plain boolean call is mapped
     * to SUCCESS or FAILED. triggerParam is ignored by Ext and plain processors.
     */
    private DynamicReleaseProcessResult processWithProcessor(DynamicReleaseProcessor processor, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String triggerParam) {
        if ((rollbackEntities == null || rollbackEntities.isEmpty()) && (applyEntities == null || applyEntities.isEmpty())) {
            return DynamicReleaseProcessResult.FAILED;
        }
        if(processor instanceof DynamicReleaseProcessorExt) {
            DynamicReleaseProcessorExt processorExt = (DynamicReleaseProcessorExt) processor;
            return processorExt.process(rollbackEntities, applyEntities);
        }
        if(processor instanceof DynamicReleaseHotpatchProcessor && (triggerParam!=null&&!triggerParam.isEmpty()) ){
            DynamicReleaseHotpatchProcessor hotpatchProcessor=(DynamicReleaseHotpatchProcessor)processor;
            return (hotpatchProcessor.processDynamicReleaseWithTrigger(rollbackEntities, applyEntities, triggerParam)? DynamicReleaseProcessResult.SUCCESS : DynamicReleaseProcessResult.FAILED);
        }
        return (processor.processDynamicRelease(rollbackEntities, applyEntities)? DynamicReleaseProcessResult.SUCCESS : DynamicReleaseProcessResult.FAILED);
    }

    /**
     * Holds entities per type until a processor exists. Lists are created on first use and
     * appended to, so repeated calls accumulate entries, duplicates included. Returns
     * NOT_PROCESSED even when both inputs are empty.
     */
    private DynamicReleaseProcessResult processWithNullProcessor(String type, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
            List<DynamicReleaseEntity> savedDynamicReleaseRollbackEntities = mDynamicReleaseRollbackEntities.get(type);
            if (savedDynamicReleaseRollbackEntities == null) {
                savedDynamicReleaseRollbackEntities = new ArrayList<>();
                mDynamicReleaseRollbackEntities.put(type, savedDynamicReleaseRollbackEntities);
            }
            savedDynamicReleaseRollbackEntities.addAll(rollbackEntities);
        }
        if (applyEntities != null && !applyEntities.isEmpty()) {
            List<DynamicReleaseEntity> savedDynamicReleaseApplyEntities = mDynamicReleaseApplyEntities.get(type);
            if (savedDynamicReleaseApplyEntities == null) {
                savedDynamicReleaseApplyEntities = new ArrayList<>();
                mDynamicReleaseApplyEntities.put(type, savedDynamicReleaseApplyEntities);
            }
            savedDynamicReleaseApplyEntities.addAll(applyEntities);
        }
        return DynamicReleaseProcessResult.NOT_PROCESSED;
    }

    @Override
    public DynamicReleaseProcessResult processDynamicReleaseInternal(String dynamicReleaseType, int requestToken, List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities , String triggerParam)
            throws RemoteException{
        // The RPC-finish time is stored only for triggered requests, that is, when triggerParam is
        // non-empty.
        if (!TextUtils.isEmpty(triggerParam)){
            // record when the RPC request finished
            HotPatchDataProvider.putData("timeFinishRPCRequest", SystemClock.elapsedRealtime());
        }
        LoggerFactory.getTraceLogger().info("DynamicRelease", "DynamicReleaseContext.processDynamicRelease(dynamicReleaseType=" + dynamicReleaseType + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities) + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");
        DynamicReleaseProcessResult processResult;
        // Keyed by the type string, for example "BUNDLE" from
        // DynamicResourceBizType.BUNDLE.name().
        DynamicReleaseProcessor processor = mDynamicReleaseProcessors.get(dynamicReleaseType);
        if (null == processor) {
            processResult = processWithNullProcessor(dynamicReleaseType, rollbackEntities, applyEntities);
        } else {
            processResult = processWithProcessor(processor, rollbackEntities, applyEntities, triggerParam);
        }
        // Every outcome is reported, including FAILED and NOT_PROCESSED; the report is
        // asynchronous, so this method returns before it is sent.
        handleResult(dynamicReleaseType, requestToken, rollbackEntities, applyEntities, processResult);
        return processResult;
    }

    @Override
    public void handleResult(final String drt, final int requestToken, final List<DynamicReleaseEntity> rollbackEntities, final List<DynamicReleaseEntity> applyEntities, final DynamicReleaseProcessResult result){
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The version comes from the first apply entity, else from the first rollback
                // entity; it stays null when both lists are empty.
                String version = null;
                if (applyEntities != null && !applyEntities.isEmpty()) {
                    version = applyEntities.get(0).getDynamicReleaseVersion();
                    // For bundle releases, the resId of each applied entity is passed to
                    // resetSceneCoverage so that coverage for those bundles can be logged again.
                    if (DynamicResourceBizType.BUNDLE.name().equals(drt)) {
                        List<String> bundleNames = new ArrayList<>();
                        for (DynamicReleaseEntity entity : applyEntities) {
                            bundleNames.add(entity.resId);
                        }

                        DynamicReleaseApi.getInstance(mContext).resetSceneCoverage(bundleNames);
                    }
                } else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
                    version = rollbackEntities.get(0).getDynamicReleaseVersion();
                }
                LoggerFactory.getTraceLogger().info("DynamicRelease", "go to start DynamicReleaseRequestService process result: result=" + result + ", drt=" + drt + ", drv=" + version);
                RequestServiceConnection connection = RequestServiceConnection.require(mContext);  //去绑定请求的service
                IDynamicReleaseRequester dynamicRequestProcessor = null;
                // When the connection or its requester is null, no report is sent for this result.
                if (connection != null) {
                    dynamicRequestProcessor = connection.getDynamicRequestProcessor();
                }

                if (dynamicRequestProcessor != null) {
                    Bundle bundle = new Bundle();
                    // Setting the class loader lets the Parcelable result and entities be
                    // unparcelled with this module's classes.
                    bundle.setClassLoader(DynamicReleaseContextImpl.class.getClassLoader());
                    bundle.putParcelable("dynamic_release_process_result", result);
                    bundle.putString("dynamic_release_process_type", drt);
                    bundle.putString("dynamic_release_process_version", version);
                    bundle.putInt("dynamic_release_process_token", requestToken);
                    // Callers must pass ArrayList instances or null, since these casts fail for
                    // other List types.
                    bundle.putParcelableArrayList("dynamic_release_process_rollback", (ArrayList<? extends android.os.Parcelable>) rollbackEntities);
                    bundle.putParcelableArrayList("dynamic_release_process_apply", (ArrayList<? extends android.os.Parcelable>) applyEntities);
                    try {
                        // The action string marks the bundle as a process result; a failure here
                        // is recorded as an exception log.
                        dynamicRequestProcessor.handleAction("com.alipay.android.phone.mobilecommon.dynamicrelease.PROCESS_RESULT", bundle);
                    } catch (Throwable e) {
                        DynamicReleaseBehaveLogger.writeExceptionLog("HandleAction", e.getMessage(), e);
                    } finally {
                        // Released in finally, so the binding is dropped whether handleAction
                        // succeeds or throws.
                        connection.release(); //断开绑定请求service
                    }
                }
            }
        }, "handleResult");

    }
}
