/*
 * Supplies host services to the instant-run patching layer: process checks, resource fixing, event
 * logging, class-loader routing, patch native-library directories, per-method AOP listeners, and
 * tracking and pausing of native library loads. Method listeners are wrapped in IRInterceptor
 * objects and kept per member in mMemberInterceptorMap, so each listener is hooked at most once
 * and can be unhooked with the same interceptor. Native loads pass through one static interceptor
 * registered on four load points. It reads static flags set by toggleLibLoadRecord, pauseLibLoad
 * and resumeLibLoad, and fills the record sets that isLibLoaded checks. Because those fields are
 * static, the pause and record state is shared by every instance.
 */
package com.alipay.instantrun.compat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.dexaop.InterceptorCategory;
import com.alipay.dexaop.InterceptorCenter;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.instantrun.compat.util.ClassUtil;
import com.alipay.instantrun.compat.util.ConfigUtil;
import com.alipay.instantrun.compat.util.SoUtil;
import com.alipay.instantrun.compat.util.SystemUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 实现宿主环境相关方法
 */
public class IRContextImpl implements IRContext {

	private static final String TAG = "IR.IRContextImpl";
	/**
	 * Interception point names under which initLibLoadInterceptor registers the shared
	 * library-load interceptor, one for each of the four load entry points.
	 */
	private static final String SYSTEM_LOAD     = "java_lang_System_load_proxy";
	private static final String SYSTEM_LOAD_LIB = "java_lang_System_loadLibrary_proxy";
	private static final String RUNTIME_LOAD    = "java_lang_Runtime_load_proxy";
	private static final String RUNTIME_LOAD_LIB= "java_lang_Runtime_loadLibrary_proxy";

	/**
	 * Outer key is the hooked member. The inner map ties each listener to the interceptor created
	 * for it, so unregistering can pass that same instance back to DexAOPHookUtil.
	 */
	private final Map<Member, Map<IMethodAOPListener, IRInterceptor>> mMemberInterceptorMap = new ConcurrentHashMap<Member, Map<IMethodAOPListener, IRInterceptor>>();

	/**
	 * libload记录状态，缺省关闭状态
	 */
	private static volatile boolean sEnableLibLoadRecord      = false;

	/**
	 * libload record set
	 */
	private static final Set<String> sLibLoadRecordSet = new CopyOnWriteArraySet<String>();

	/**
	 * libloading record set
	 */
	private static final Set<String> sLibLoadingRecordSet = new CopyOnWriteArraySet<String>();

	/**
	 * 暂停libload状态，缺省关闭状态
	 */
	private static final AtomicBoolean sPauseLibLoad          = new AtomicBoolean(false);

	/**
	 * 是否暂停所有lib加载
	 */
	private static volatile boolean sPauseLibLoadAll      = false;

	/**
	 * 在表中的lib加载时暂停
	 */
	private static final Set<String> sLibsToPause        = new CopyOnWriteArraySet<String>();

	/**
	 * 同步器保证暂停状态
	 */
	private static volatile CountDownLatch sPauseLibLatch;
	/**
	 * Thread that entered the pause. The interceptor never blocks loads made on this thread, so
	 * the pausing thread can still load libraries itself.
	 */
	private static volatile Thread         sPauseLibThread;

	/**
	 * System.load/loadLibrary等方法的aop拦截是否已初始化
	 */
	private static volatile boolean        sLibLoadAOPInit = false;

	/**
	 * 私有IRBridge
	 */
	private java.lang.Class mClazz_IRBridge;

	/**
	 * Recording starts here only in the main process with the config switched on. Otherwise it
	 * stays off until toggleLibLoadRecord(true) is called.
	 */
	public IRContextImpl(Context context) {
		// main process init sEnableLibLoadRecord
		if (LoggerFactory.getProcessInfo().isMainProcess()
				&& ConfigUtil.isConfigOn(context, "ir_toggleLibLoadRecord", "on")) {
			toggleLibLoadRecord(true);
		}
	}

	@Override
	public boolean isPureProcess() {
		try {
			return !LoggerFactory.getProcessInfo().isMainProcess();
		} catch (Throwable throwable) {
			LoggerFactory.getTraceLogger().warn(TAG, throwable);
			// If the process info cannot be read, the process is treated as pure, meaning not the
			// main one.
			return true;
		}
	}

	@Override
	public String[] getSupportCpuList() {
		return SystemUtil.getSupportCpuList();
	}

	@Override
	public void customFixRes(Context context) {
		//不管是在主进程还是其他进程做资源修复
		if (context instanceof LauncherApplication) {
			// Resource setup failures are only logged, so the caller continues either way.
			try {
				LauncherApplication mainApplication = (LauncherApplication) context;
				mainApplication.setupResources(false);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn(TAG, "use quionx fix res have problem :" + e);
			}
		} else {
			LoggerFactory.getTraceLogger().warn(TAG, "context not instanceof LauncherApplication");
		}
	}

	@Override
	public void writeLog(String itemId, Map<String,String> paramMap) {
		// Nothing is logged without an item id or with a null or empty parameter map.
		if (TextUtils.isEmpty(itemId) || (paramMap == null || paramMap.size() == 0)) {
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (String key : paramMap.keySet()) {
			// Key and value are joined with no separator, so {a=1, b=2} becomes "a1,b2," in the
			// trace line.
			stringBuilder.append(key).append(paramMap.get(key)).append(",");
		}
		LoggerFactory.getTraceLogger().warn(TAG, "state:" + itemId + ",content:" + stringBuilder);
		DynamicReleaseBehaveLogger.writeInstantRunLog(DynamicResourceBizType.HOTPATCH.name(), "", "", 2, itemId,
				 "", paramMap);
	}

	/**
	 * 判断是否需要使用默认的classloader去加载类，如果命中了动态性，则需要用动态classloader来加载
	 */
	@Override
	public boolean loadByDefaultClassLoader(String className){
		// The bridge class is looked up lazily. If the lookup fails the field stays null and is
		// retried on the next call; in the meantime getDeclaredMethod throws, which the catch
		// turns into false.
		if(mClazz_IRBridge == null){
			try {
				mClazz_IRBridge =  Class.forName("com.alipay.mobile.quinox.hotpath.IRBridge");
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn(TAG, e);
			}
		}
		try {
			Method isDynamicMethod = mClazz_IRBridge.getDeclaredMethod("isDynamic", String.class);
			Boolean result = (Boolean) isDynamicMethod.invoke(null, className);
			LoggerFactory.getTraceLogger().info(TAG, "isDynamic got=" + result);
			// A dynamic class must not use the default loader, so the flag is inverted. A null
			// result or any reflection failure ends in the catch and returns false.
			return ! result.booleanValue();
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean customSoPatch(ClassLoader classLoader, List<String> nativeLibraryDirectories){
		if (classLoader == null) {
			return false;
		}
		try {
			// Only class loaders of this exact class name are handled. Any other loader gets false
			// and is left untouched.
			if (classLoader.getClass().getName().equals("com.alipay.mobile.quinox.classloader.BundleClassLoader")) {
				String[] libs = new String[0];
				// A null or empty list still leads to a call with an empty File array.
				if(nativeLibraryDirectories != null && ! nativeLibraryDirectories.isEmpty()){
					libs = nativeLibraryDirectories.toArray(new String[0]);
				}
				File[] dirs = new File[libs.length];
				for(int i=0; i<libs.length; ++i){
					dirs[i] = new File(libs[i]);
				}
				//通过反射调用直接
				ReflectUtil.invokeMethod(classLoader, "setPatchNativeLibraryDirectories", new Class[]{File[].class}, new Object[]{dirs});
				return true;
			} else {
				return false;
			}
		} catch (Throwable throwable) {
			LoggerFactory.getTraceLogger().error(TAG, throwable);
		}
		return false;
	}
	
	@Override
	public void registerMethodAOPListener(Member method, IMethodAOPListener methodAOPListener) {
		if (method == null || methodAOPListener == null) {
			return;
		}
		// The lock makes the lookup-then-insert atomic, so concurrent registrations of the same
		// member and listener hook only once.
		synchronized (mMemberInterceptorMap) {
			Map<IMethodAOPListener, IRInterceptor> listener_chainInterceptorMap = mMemberInterceptorMap.get(method);
			if (listener_chainInterceptorMap == null) {
				listener_chainInterceptorMap = new ConcurrentHashMap<IMethodAOPListener, IRInterceptor>();
				mMemberInterceptorMap.put(method, listener_chainInterceptorMap);
			}
			// Registering a listener that is already present for this member does nothing.
			if (!listener_chainInterceptorMap.containsKey(methodAOPListener)) {
				IRInterceptor irInterceptor = new IRInterceptor(methodAOPListener);
				DexAOPHookUtil.registerPointInterceptor(method, irInterceptor);
				listener_chainInterceptorMap.put(methodAOPListener, irInterceptor);
			}
		}
	}

	@Override
	public void unregisterMethodAOPListener(Member method, IMethodAOPListener methodAOPListener) {
		if (method == null || methodAOPListener == null) {
			return;
		}
		synchronized (mMemberInterceptorMap) {
			Map<IMethodAOPListener, IRInterceptor> listener_chainInterceptorMap = mMemberInterceptorMap.get(method);
			if (listener_chainInterceptorMap != null) {
				if (listener_chainInterceptorMap.containsKey(methodAOPListener)) {
					DexAOPHookUtil.unregisterPointInterceptor(method,
							listener_chainInterceptorMap.get(methodAOPListener));
					listener_chainInterceptorMap.remove(methodAOPListener);
				}
				// Drops the member entry once its last listener is gone, so the outer map holds no
				// empty inner maps.
				if (listener_chainInterceptorMap.size() <= 0) {
					mMemberInterceptorMap.remove(method);
				}
			}
		}
	}


	/**
	 * interceptor insert before method
	 */
	private static class IRInterceptor implements ChainInterceptor {

		IMethodAOPListener methodAOPListener;

		/**
		 * Holds the listener that decides, on each call of a hooked member, whether to replace the
		 * original call.
		 */
		IRInterceptor(IMethodAOPListener methodAOPListener) {
			this.methodAOPListener = methodAOPListener;
		}

		@Override
		public Object intercept(Chain chain) {
			try {
				Member method = DexAOPHookUtil.getHookTargetFromChain(chain);

				// using listener modify
				if (method != null && methodAOPListener != null) {
					// get target param types
					String[] targetParamTypes = chain.getParamTypes();
					String targetReturnType = chain.getReturnType();

					// The class array keeps the chain's parameter order, so index i matches
					// chain.getParams()[i].
					Class<?>[] targetParamClasses = new Class<?>[targetParamTypes.length];
					for (int i = 0; i < targetParamClasses.length; i++) {
						targetParamClasses[i] = ClassUtil.getClass(targetParamTypes[i]);
					}
					// get target return type
					Class<?> targetReturnClass = ClassUtil.getClass(targetReturnType);

					IMethodAOPListener.InterceptResult interceptResult = methodAOPListener.intercept(method, chain.getParams(),
							chain.getInstance(), Modifier.isStatic(method.getModifiers()), targetParamClasses, targetReturnClass);
					
					if(interceptResult.isSupported){
						return interceptResult.result;
					}else {
						return chain.proceed();
					}
				}
				// not intercept, return origin
				else {
					return chain.proceed();
				}
			} catch (Throwable thrown) {
				// Exceptions from the listener or from the original call propagate unchanged,
				// checked ones included, instead of being wrapped.
				throw rethrow(thrown);
			}
		}

		// rethrows any throwable unchanged without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The cast to T is erased, so this throws the original object. The RuntimeException
			// return type only lets callers write "throw rethrow(...)".
			throw (T) thrown;
		}
	}

	/**
	 * toggle状态，如果进入则设置lib load record status并初始化拦截器，如果结束则关闭记录状态
	 */
	@Override
	public synchronized void toggleLibLoadRecord(boolean enable) {
		LoggerFactory.getTraceLogger().info(TAG, "toggleLibLoadRecord = " + enable);
		// Disabling leaves the interceptors registered and the record sets as they are; the
		// interceptor simply stops adding and removing names.
		if(enable){
			sEnableLibLoadRecord = true;
			initLibLoadInterceptor();
		}else {
			sEnableLibLoadRecord = false;
		}
	}

	/**
	 * 暂停libload状态，会阻塞上层操作，同时只会有一个状态
	 */
	@Override
	public synchronized void pauseLibLoad(boolean bAll, Set<String> libsToPause) {
		LoggerFactory.getTraceLogger().info(TAG, "pauseLibLoad, all=" + bAll + ", libsToPatch=" + StringUtil.collection2String(libsToPause));
		initLibLoadInterceptor();
		// Only the switch from not paused to paused takes effect. A second pause before resume is
		// ignored, including any new library set it carries.
		if(sPauseLibLoad.compareAndSet(false, true)){
			// Releases any latch left from an earlier pause before it is replaced, so no thread
			// stays blocked on it.
			if(sPauseLibLatch != null){
				sPauseLibLatch.countDown();
			}
			sPauseLibLoadAll = bAll;
			sLibsToPause.clear();
			if(libsToPause != null && ! libsToPause.isEmpty()){
				for(String s : libsToPause){
					if( !TextUtils.isEmpty(s)){
						// Names are normalized with formatSoName so they match the normalized
						// names the interceptor compares against.
						sLibsToPause.add(SoUtil.formatSoName(s));
					}
				}
			}
			// Loads of matching libraries on other threads block on this latch until resumeLibLoad
			// counts it down.
			sPauseLibLatch = new CountDownLatch(1);
			sPauseLibThread = Thread.currentThread();
		}
	}

	/**
	 * 结束libload暂停状态
	 */
	@Override
	public synchronized void resumeLibLoad() {
		LoggerFactory.getTraceLogger().info(TAG, "resumeLibLoad");
		initLibLoadInterceptor();
		// Only the switch from paused to not paused acts. Counting down wakes every waiting load
		// at once, and then the pause state is cleared.
		if(sPauseLibLoad.compareAndSet(true, false)){
			if(sPauseLibLatch != null){
				sPauseLibLatch.countDown();
			}
			sPauseLibLoadAll = false;
			sLibsToPause.clear();
			sPauseLibLatch = null;
			sPauseLibThread = null;
		}
	}

	/**
	 * patch前判断lib是否已被加载
	 */
	@Override
	public boolean isLibLoaded(Set<String> libsToPatch) {
		LoggerFactory.getTraceLogger().info(TAG, "isLibLoaded, libsToPatch = " + StringUtil.collection2String(libsToPatch));
		// A library counts as loaded if it is loading now or was recorded, with names normalized.
		// Otherwise the check falls back to SoUtil.isSoLoadedByMaps on the raw names. A null or
		// empty set returns true.
		if(libsToPatch != null && ! libsToPatch.isEmpty()){
			for(String lib : libsToPatch){
				if( !TextUtils.isEmpty(lib)
						&& (sLibLoadingRecordSet.contains(SoUtil.formatSoName(lib)) || sLibLoadRecordSet.contains(SoUtil.formatSoName(lib)))){
					return true;
				}
			}
			return SoUtil.isSoLoadedByMaps(libsToPatch);
		}
		return true;
	}



	@Override
	public boolean isResCustomFix(Context context) {
		try {
			String pkg = context.getApplicationInfo().packageName;
			String process = com.alipay.mobile.quinox.utils.SystemUtil.getProcessName();
			// Returns true only when the package equals the fixed name and the process name equals
			// that package, ignoring case. Any exception gives false.
			if (TextUtils.isEmpty(process) || TextUtils.isEmpty(pkg) || !pkg.equals("com.eg.android.AlipayGphone")) {
				return false;
			}
			if (pkg.equalsIgnoreCase(process)) {
				return true;
			}
			return false;
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * 初始化loadlib的拦截器，用于对暂停和记录状态做处理
	 */
	public static void initLibLoadInterceptor(){
		// The flag makes registration happen once. It is set only after all four points are
		// registered.
		if(sLibLoadAOPInit){
			return;
		}
		LoggerFactory.getTraceLogger().info(TAG, "initLibLoadInterceptor");
		InterceptorCenter.registerPointInterceptor(SYSTEM_LOAD, sLibLoadInterceptor, InterceptorCategory.Intercept, InterceptorCenter.HIGH_PRIORITY);
		InterceptorCenter.registerPointInterceptor(SYSTEM_LOAD_LIB, sLibLoadInterceptor, InterceptorCategory.Intercept, InterceptorCenter.HIGH_PRIORITY);
		InterceptorCenter.registerPointInterceptor(RUNTIME_LOAD, sLibLoadInterceptor, InterceptorCategory.Intercept, InterceptorCenter.HIGH_PRIORITY);
		InterceptorCenter.registerPointInterceptor(RUNTIME_LOAD_LIB, sLibLoadInterceptor, InterceptorCategory.Intercept, InterceptorCenter.HIGH_PRIORITY);
		sLibLoadAOPInit = true;
	}

	/**
	 * lib加载拦截器，记录加载状态并在暂停状态下等待
	 */
	private static final ChainInterceptor sLibLoadInterceptor = new ChainInterceptor() {
		@Override
		public Object intercept(Chain chain) {
			try {
				/*
				 * opt libload record
				 */
				if(sEnableLibLoadRecord){
					try {
						String soName = SoUtil.formatSoName(getSoName(chain));
						sLibLoadingRecordSet.add(soName);
					} catch (Throwable throwable) {
						LoggerFactory.getTraceLogger().warn(TAG, throwable);
					}
				}

				/*
				 *  deal libload pause state
				 */
				if(sPauseLibLoad.get()){
					try {
						String soName = SoUtil.formatSoName(getSoName(chain));
						boolean bContainsLib = sPauseLibLoadAll || sLibsToPause.contains(soName);
						CountDownLatch pauseLibLatch = sPauseLibLatch;
						// The latch is copied to a local first, so a concurrent resume that nulls
						// the field cannot cause a null dereference here.
						if(bContainsLib && pauseLibLatch != null && sPauseLibThread != Thread.currentThread()){
							LoggerFactory.getTraceLogger().info(TAG, "libLoad await for " + getSoName(chain));
							// While blocked, the name leaves the loading set so isLibLoaded does
							// not treat a paused load as loaded. It is added back after the wait.
							sLibLoadingRecordSet.remove(soName);
							try {
								// An interrupted wait is only logged, and the load then continues.
								pauseLibLatch.await();
							} catch (Throwable throwable) {
								LoggerFactory.getTraceLogger().info(TAG, "libLoad await interrupted, tr=" + Log.getStackTraceString(throwable));
							}
							sLibLoadingRecordSet.add(soName);
							LoggerFactory.getTraceLogger().info(TAG, "libLoad await for " + getSoName(chain) + " done");
						}
					} catch (Throwable throwable) {
						LoggerFactory.getTraceLogger().warn(TAG, throwable);
					}
				}

				/*
				 *	opt libload record
				 */
				if (sEnableLibLoadRecord) {
					try {
						String soName = SoUtil.formatSoName(getSoName(chain));
						LoggerFactory.getTraceLogger().info(TAG, "libLoad record = " + soName);
						sLibLoadRecordSet.add(soName);
					} catch (Throwable throwable) {
						LoggerFactory.getTraceLogger().warn(TAG, throwable);
					}
				}

				try{
					return chain.proceed();
				}finally {
					if (sEnableLibLoadRecord) {
						try {
							String soName = SoUtil.formatSoName(getSoName(chain));
							sLibLoadingRecordSet.remove(soName);
						} catch (Throwable throwable) {
							LoggerFactory.getTraceLogger().warn(TAG, throwable);
						}
					}
				}
			} catch (Throwable thrown) {
				throw rethrow(thrown);
			}
		}

		// Takes the first argument of the load call when it is a String, either a path or a
		// library name. Otherwise it returns the fixed "InvalidSoName".
		private String getSoName(Chain chain) {
			if(chain == null){
				return "InvalidSoName";
			}
			Object[] params = chain.getParams();
			if(params != null && params.length > 0 && (params[0] instanceof String)){
				return (String)params[0];
			}
			return "InvalidSoName";
		}

		// rethrows any throwable unchanged without declaring it
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	};

}
