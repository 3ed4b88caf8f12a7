/*
 * Central static registry and dispatcher for method interception. Interceptors are registered
 * either per point string or globally, and each is wrapped in a SortChainInterceptor whose
 * internal priority comes from a category plus a short priority. They are kept in lists ordered by
 * binary-search insertion. A global interceptor is inserted into every existing point list when
 * registered, and it is copied into a point list when that list is first filled. A point with no
 * list falls back to the global list. processInvoke either calls the invoker directly or runs an
 * interceptor chain, and it hands the outcome to ErrorReporter. A static initializer loads
 * max-priority and blacklist prefixes from a monitor class by reflection.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.DeadLoopListener;
import com.alipay.dexaop.proxy.NewInstanceListener;
import com.alipay.dexaop.proxy.NewInstanceListenerV2;
import com.alipay.dexaop.proxy.PointAround;
import com.alipay.dexaop.proxy.PointAroundInterceptor;
import com.alipay.dexaop.proxy.PointInterceptor;
import com.alipay.dexaop.utils.ClassNamePredicate;
import com.alipay.dexaop.utils.Predicate;
import com.alipay.dexaop.utils.PrefixPredicate;
import com.alipay.dexaop.utils.ReflectUtil;
import com.alipay.dexaop.utils.StackTraceHolder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * AOP调用的核心实现类。<br>
 *
 * @hide
 * @warn 请不要直接调用此方法
 */
public class DexAOPCenter {

  /**
   * PointAround/PointInterceptor优先级：高优先级
   */
  public static final short HIGH_PRIORITY = 10000;

  /**
   * PointAround/PointInterceptor优先级：低优先级
   */
  public static final short LOW_PRIORITY = -HIGH_PRIORITY;

  /**
   * 默认优先级，为 0 时自动分配优先级
   */
  public static final int DEFAULT_PRIORITY = 0;

  static final int MAX_PRIORITY = Integer.MAX_VALUE;

  static final int MIN_PRIORITY = Integer.MIN_VALUE;

  /**
   * One counter per InternalCategory, used to hand out priorities to global interceptors
   * registered with DEFAULT_PRIORITY; getAndDecrement yields 0, -1, -2 and so on, so each later
   * registration in a category gets a lower value.
   */
  private static final AtomicIntegerArray categoryCounters = new AtomicIntegerArray(InternalCategory.LENGTH);

  private static final Map<String, CopyOnWriteArrayList<PointAround>> pointArounds = new ConcurrentHashMap<String, CopyOnWriteArrayList<PointAround>>();
  private static final Map<String, CopyOnWriteArrayList<NewInstanceListener>> newInstanceListeners = new ConcurrentHashMap<String, CopyOnWriteArrayList<NewInstanceListener>>();
  /**
   * Per-point counterpart of categoryCounters, created lazily the first time a point receives an
   * auto-assigned priority.
   */
  private static final Map<String, AtomicIntegerArray> keyCategoryCounters = new ConcurrentHashMap<>();
  private static final Map<String, CopyOnWriteArrayList<SortChainInterceptor<?, ?>>> interceptorsByPoint =
    new ConcurrentHashMap<String, CopyOnWriteArrayList<SortChainInterceptor<?, ?>>>();
  /**
   * Filled only by the static initializer; addPointInterceptor reads it afterwards.
   */
  private static final Set<String> maxPriorityPrefixes = new HashSet<String>();
  /**
   * Caches, per interceptor class name, whether the name matched a max-priority prefix, so the
   * prefix scan runs once per class.
   */
  private static final Map<String, Boolean> maxPriorityCache = new ConcurrentHashMap<String, Boolean>();
  private static final CopyOnWriteArrayList<SortChainInterceptor<?, ?>> globalInterceptors = new CopyOnWriteArrayList<SortChainInterceptor<?, ?>>();
  private static final List<String> blackInterceptorPackages = new ArrayList<>();
  /**
   * Mirrors globalInterceptors.size() after each change under its lock, so getInterceptors and
   * processInvoke can test for globals without locking.
   */
  private static int globalInterceptorCount = 0;
  private static DeadLoopListener deadLoopListener = null;

  /**
   * 能力开关，默认关闭
   */
  public static boolean sEnable = false;
  /**
   * 性能采样开关，默认关闭
   */
  public static boolean sPerfSampleEnable = false;

  /**
   * Stack filters matching the public entry class; proceedChain uses these, while
   * processInvokeManual uses the InterceptorCenter filter instead.
   */
  private static final Predicate<StackTraceElement> entryStackFilter = new PrefixPredicate("com.alipay.dexaop.DexAOPEntry", null);
  private static final List<Predicate<StackTraceElement>> entryStackFilters = Collections.<Predicate<StackTraceElement>>singletonList(entryStackFilter);

  private static final Predicate<StackTraceElement> centerStackFilter = new ClassNamePredicate(InterceptorCenter.class.getName());
  private static final List<Predicate<StackTraceElement>> centerStackFilters = Collections.<Predicate<StackTraceElement>>singletonList(centerStackFilter);

  public static int sFlag = 0;

  static {
    // Each of the three reflective calls has its own try block, so a failure in one is printed and
    // the others still run; on failure the prefix sets simply stay empty.
    try {
      // see com.alipay.dexaop.monitor.DexAOPMonitor#getMaxPriorityInterceptors
      String[] maxPriorityInterceptors = (String[]) ReflectUtil.invokeMethod(
        "com.alipay.dexaop.monitor.DexAOPMonitor", "getMaxPriorityInterceptors");
      if (maxPriorityInterceptors != null && maxPriorityInterceptors.length > 0) {
        maxPriorityPrefixes.addAll(Arrays.asList(maxPriorityInterceptors));
      }
    } catch (Throwable t) {
      System.out.println("DexAOPCenter: DexAOPMonitor.getMaxPriorityInterceptors error " + t.toString());
    }
    try {
      // see com.alipay.dexaop.monitor.DexAOPMonitor#blackInterceptorPackages
      String[] blackInterceptors = (String[]) ReflectUtil.invokeMethod(
        "com.alipay.dexaop.monitor.DexAOPMonitor", "blackInterceptorPackages");
      if (blackInterceptors != null && blackInterceptors.length > 0) {
        blackInterceptorPackages.addAll(Arrays.asList(blackInterceptors));
      }
    } catch (Throwable t) {
      System.out.println("DexAOPCenter: DexAOPMonitor.blackInterceptors error " + t.toString());
    }
    try {
      ReflectUtil.invokeMethod("com.alipay.dexaop.monitor.DexAOPMonitor", "init");
    } catch (Throwable t) {
      System.out.println("DexAOPCenter: DexAOPMonitor.init error " + t.toString());
    }
    // Starts every category counter at 0, so the first auto-assigned global priority in each
    // category is 0.
    int length = categoryCounters.length();
    for (int i = 0; i < length; i++) {
      categoryCounters.set(i, 0);
    }
  }

  /**
   * Plain startsWith on the class name: an entry "a.b" matches both "a.b.C" and "a.bc.D". A null
   * interceptor is never blacklisted.
   */
  private static boolean isBlackInterceptor(Object interceptor) {
    if (interceptor != null && !blackInterceptorPackages.isEmpty()) {
      String name = interceptor.getClass().getName();
      for (String blackPackage : blackInterceptorPackages) {
        if (name.startsWith(blackPackage)) {
          return true;
        }
      }
    }
    return false;
  }

  public static void setEnable(boolean enable) {
    sEnable = enable;
  }

  public static boolean isEnable() {
    return sEnable;
  }

  public static void setPerfSampleEnable(boolean enable) {
    sPerfSampleEnable = enable;
  }

  public static boolean isPerfSampleEnable() {
    return sPerfSampleEnable;
  }

  public static void setFlag(int flag) {
    sFlag = flag;
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static void registerPointInterceptor(String point,
                                              PointInterceptor pointInterceptor) {
    // Checked on the legacy object itself, because after wrapping the name seen by
    // addPointInterceptor is the wrapper's class name.
    if (isBlackInterceptor(pointInterceptor)) {
      return;
    }
    registerPointInterceptor(point, new ChainInterceptorCompat(pointInterceptor));
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static void unregisterPointInterceptor(String point) {
    // Removes every legacy-adapted interceptor from the point's list. Matches are collected first
    // and removed afterwards, all inside the list lock.
    List<SortChainInterceptor<?, ?>> interceptors = interceptorsByPoint.get(point);
    if (interceptors != null) {
      synchronized (interceptors) {
        List<SortChainInterceptor<?, ?>> toBeRemove = new ArrayList<>();
        for (SortChainInterceptor<?, ?> interceptor : interceptors) {
          if (interceptor.getChainInterceptor() instanceof ChainInterceptorCompat) {
            toBeRemove.add(interceptor);
          }
        }
        for (SortChainInterceptor<?, ?> sc : toBeRemove) {
          interceptors.remove(sc);
        }
      }
    }
  }

  @Deprecated
  public static void registerGlobalPointInterceptor(ChainInterceptor cInterceptor) {
    addGlobalInterceptor(cInterceptor, InternalCategory.Inner, (short) DEFAULT_PRIORITY, false);
  }

  @Deprecated
  public static void registerGlobalPointInterceptor(ChainInterceptor cInterceptor, short priority) {
    addGlobalInterceptor(cInterceptor, InternalCategory.Inner, priority, false);
  }

  public static void registerGlobalPointInterceptor (ChainInterceptor interceptor, InterceptorCategory category, short priority) {
    addGlobalInterceptor(interceptor, category.toInternal(), priority, true);
  }

  /**
   * Lock order is globalInterceptors, then interceptorsByPoint, then each point list, the same
   * order unregisterGlobalPointInterceptor uses. One SortChainInterceptor object is shared by
   * every list, so later matching and removal act on that same object. Unlike point registration,
   * no max-priority check is made here.
   */
  private static void addGlobalInterceptor(ChainInterceptor<?, ?> cInterceptor, InternalCategory category, short priority, boolean verify) {
    if (isBlackInterceptor(cInterceptor)) {
      return;
    }
    // 兼容老版本 priority = DEFAULT_PRIORITY 的情况，自动为其分配 priority
    if (priority == DEFAULT_PRIORITY) {
      // 当前优先级对应的计数器--
      priority = (short) categoryCounters.getAndDecrement(category.ordinal());
      // Auto-assigned priorities can tie with one another, so conflict reporting is switched off
      // for them. For example, with the Inner counter at -2, the interceptor gets -2 and the
      // counter becomes -3.
      verify = false;
    }
    int internalPriority = InternalPriority.toInternalPriority(category, priority);
    synchronized (globalInterceptors) {
      SortChainInterceptor<?, ?> interceptor = new SortChainInterceptor<>(cInterceptor, internalPriority, verify);
      synchronized (interceptorsByPoint) {
        for (List<SortChainInterceptor<?, ?>> list : interceptorsByPoint.values()) {
          synchronized (list) {
            insertSorted(null, list, interceptor, verify);
          }
        }
      }
      insertSorted(null, globalInterceptors, interceptor, verify);
      globalInterceptorCount = globalInterceptors.size();
    }
  }

  @SuppressWarnings("unchecked")
  public static void unregisterGlobalPointInterceptor(ChainInterceptor cInterceptor) {
    // Each point list drops only its first matching entry, via unregisterPointInterceptor, before
    // the global list does the same.
    synchronized (globalInterceptors) {
      synchronized (interceptorsByPoint) {
        for (Map.Entry<String, CopyOnWriteArrayList<SortChainInterceptor<?, ?>>> entry : interceptorsByPoint.entrySet()) {
          unregisterPointInterceptor(entry.getKey(), cInterceptor);
        }
      }
      SortChainInterceptor<?, ?> toBeRemove = null;
      for (SortChainInterceptor<?, ?> interceptor : globalInterceptors) {
        if (interceptor.match(cInterceptor)) {
          toBeRemove = interceptor;
          break;
        }
      }
      if (toBeRemove != null) {
        globalInterceptors.remove(toBeRemove);
      }
      globalInterceptorCount = globalInterceptors.size();
    }
  }

  @Deprecated
  public static void registerPointInterceptor(String point, ChainInterceptor cInterceptor) {
    addPointInterceptor(point, cInterceptor, InternalCategory.Inner, (short) DEFAULT_PRIORITY, false);
  }

  @Deprecated
  public static void registerPointInterceptor(String point, ChainInterceptor cInterceptor, short priority) {
    addPointInterceptor(point, cInterceptor, InternalCategory.Inner, priority, false);
  }

  public static void registerPointInterceptor(String point, ChainInterceptor cInterceptor, InterceptorCategory category, short priority) {
    addPointInterceptor(point, cInterceptor, category.toInternal(), priority, true);
  }

  private static void addPointInterceptor(String point, ChainInterceptor cInterceptor, InternalCategory category, short priority, boolean verify) {
    if (isBlackInterceptor(cInterceptor)) {
      return;
    }
    // A class matching a max-priority prefix is forced into InternalCategory.Max, whatever
    // category the caller passed. The cached answer avoids rescanning the prefixes on later
    // registrations of the same class.
    String key = cInterceptor.getClass().getName();
    Boolean maxPriority = maxPriorityCache.get(key);
    if (maxPriority == null) {
      maxPriority = false;
      for (String prefix : maxPriorityPrefixes) {
        if (cInterceptor.getClass().getName().startsWith(prefix)) {
          maxPriority = true;
          category = InternalCategory.Max;
          break;
        }
      }
      maxPriorityCache.put(key, maxPriority);
    } else if (maxPriority) {
      category = InternalCategory.Max;
    }
    // 兼容老版本 priority = DEFAULT_PRIORITY 的情况，自动为其分配 priority
    if (priority == DEFAULT_PRIORITY) {
      AtomicIntegerArray counters = keyCategoryCounters.get(point);
      if (counters == null) {
        synchronized (keyCategoryCounters) {
          counters = keyCategoryCounters.get(point);
          if (counters == null) {
            counters = new AtomicIntegerArray(InternalCategory.LENGTH);
            int length = counters.length();
            for (int i = 0; i < length; i++) {
              counters.set(i, 0);
            }
            keyCategoryCounters.put(point, counters);
          }
        }
      }
      // 当前优先级对应的计数器--
      priority = (short) counters.getAndDecrement(category.ordinal());
      verify = false;
    }
    int internalPriority = InternalPriority.toInternalPriority(category, priority);
    SortChainInterceptor<?, ?> interceptor = new SortChainInterceptor<>(cInterceptor, internalPriority, verify);
    CopyOnWriteArrayList<SortChainInterceptor<?, ?>> interceptors = interceptorsByPoint.get(point);
    // Double-checked creation, so concurrent first registrations for one point share a single
    // list.
    if (interceptors == null) {
      //first interceptor for the point
      synchronized (interceptorsByPoint) {
        interceptors = interceptorsByPoint.get(point);
        if (interceptors == null) {
          interceptors = new CopyOnWriteArrayList<>();
          interceptorsByPoint.put(point, interceptors);
        }
      }
    }
    synchronized (interceptors) {
      // Applies both to a new list and to one emptied by earlier removals. The global list is
      // already sorted, so the new interceptor is simply inserted into the copy.
      if (interceptors.isEmpty()) {
        // 回填 global interceptor
        interceptors.addAll(globalInterceptors);
      }
      insertSorted(point, interceptors, interceptor, verify);
    }
  }

  @SuppressWarnings("unchecked")
  public static void unregisterPointInterceptor(String point, ChainInterceptor<?, ?> chainInterceptor) {
    List<SortChainInterceptor<?, ?>> interceptors = interceptorsByPoint.get(point);
    if (interceptors != null) {
      synchronized (interceptors) {
        SortChainInterceptor<?, ?> toBeRemove = null;
        for (SortChainInterceptor<?, ?> interceptor : interceptors) {
          if (interceptor.match(chainInterceptor)) {
            toBeRemove = interceptor;
            break;
          }
        }
        if (toBeRemove != null) {
          interceptors.remove(toBeRemove);
        }
      }
    }
  }

  @Deprecated
  public static void registerPointAround(String point, PointAround pointAround) {
    if (isBlackInterceptor(pointAround)) {
      return;
    }
    // The deprecated path fixes the category to PointAround and the priority to HIGH_PRIORITY
    // without conflict checks. The newer overload below goes through registerPointInterceptor with
    // verify on.
    addPointInterceptor(point, new PointAroundInterceptor(pointAround), InternalCategory.PointAround, HIGH_PRIORITY, false);
  }

  public static void registerPointAround(String point, PointAround pointAround, InterceptorCategory category, short priority) {
    if (isBlackInterceptor(pointAround)) {
      return;
    }
    registerPointInterceptor(point, new PointAroundInterceptor(pointAround), category, priority);
  }

  @SuppressWarnings("unchecked")
  public static void unregisterPointAround(String point, PointAround<?> pointAround) {
    CopyOnWriteArrayList<SortChainInterceptor<?, ?>> interceptors = interceptorsByPoint.get(point);
    if (interceptors != null) {
      for (SortChainInterceptor<?, ?> sortChainInterceptor : interceptors) {
        ChainInterceptor<?, ?> chainInterceptor = sortChainInterceptor.getChainInterceptor();
        if (chainInterceptor instanceof PointAroundInterceptor) {
          PointAroundInterceptor pointAroundInterceptor = (PointAroundInterceptor) chainInterceptor;
          PointAround pa = pointAroundInterceptor.getPointAround();
          if (pa == pointAround) {
            unregisterPointInterceptor(point, chainInterceptor);
            break;
          }
        }
      }
    }
  }

  /**
   * 注册类实例创建回调监听器
   * V2 版本会给出 pointcut
   */
  public static void registerNewInstanceListener(String pointcut, NewInstanceListener newInstanceListener) {
    if (isBlackInterceptor(newInstanceListener)) {
      return;
    }
    // A null listener passes the blacklist check, because isBlackInterceptor returns false for
    // null, and is rejected here with IllegalArgumentException.
    synchronized (newInstanceListeners) {
      if (newInstanceListener == null) {
        throw new IllegalArgumentException("newInstanceListener can't be null.");
      }
      CopyOnWriteArrayList<NewInstanceListener> listeners = newInstanceListeners.get(pointcut);
      if (listeners == null) {
        listeners = new CopyOnWriteArrayList<NewInstanceListener>();
        newInstanceListeners.put(pointcut, listeners);
      }
      // The wrapping choice is made at registration time, so unregistering must also look for a
      // wrapper.
      if (sPerfSampleEnable) {
        listeners.add(new PerfNewInstanceListener(newInstanceListener, pointcut));
      } else {
        listeners.add(newInstanceListener);
      }
    }
  }

  /**
   * 反注册类实例创建回调监听器
   */
  public static void unregisterNewInstanceListener(String pointcut, NewInstanceListener newInstanceListener) {
    synchronized (newInstanceListeners) {
      CopyOnWriteArrayList<NewInstanceListener> listeners = newInstanceListeners.get(pointcut);
      // A direct remove uses equals. Only if that fails, and wrappers have been used, is the first
      // wrapper whose mOrigin is this exact listener removed.
      if (listeners != null && !listeners.remove(newInstanceListener)) {
        // 直接移除失败时，再查找包装了它的 PerfNewInstanceListener 并移除
        if (PerfNewInstanceListener.sUsed) {
          PerfNewInstanceListener perfNewInstanceListener = null;
          for (NewInstanceListener listener : listeners) {
            if (listener instanceof PerfNewInstanceListener && ((PerfNewInstanceListener) listener).mOrigin == newInstanceListener) {
              perfNewInstanceListener = (PerfNewInstanceListener) listener;
              break;
            }
          }
          if (perfNewInstanceListener != null) {
            listeners.remove(perfNewInstanceListener);
          }
        }
      }
    }
  }

  public static void setDeadLoopListener(DeadLoopListener listener) {
    deadLoopListener = listener;
  }

  /**
   * The global fallback applies only when the point has no list at all; an existing but emptied
   * list is returned as is, and processInvoke then calls the invoker directly.
   */
  private static List<SortChainInterceptor<?, ?>> getInterceptors(String point) {
    List<SortChainInterceptor<?, ?>> interceptors = interceptorsByPoint.get(point);
    if (interceptors == null && globalInterceptorCount > 0) {
      interceptors = globalInterceptors;
    }
    return interceptors;
  }

  /**
   * 实际执行拦截链流程，即AOP的核心实现处。
   *
   * @warn 严禁直接调用此方法，否则产生不可预估的问题。
   * @param <I>       调用方对象
   * @param point     切面的标记
   * @param instance  调用方对象
   * @param invoker   原函数的调用者。注：如果后续的拦截器没有再次调用本次方法，则原函数不会再被调用。
   * @param params    原函数参数
   * @return 原函数的返回值Object类型
   */
  public static <I> Object processInvoke(String point,
                                         I instance,
                                         PointInterceptor.Invoker<I> invoker,
                                         Object[] params) throws Throwable {
    List<SortChainInterceptor<?, ?>> interceptors = getInterceptors(point);
    if (interceptors == null || interceptors.isEmpty()) {
      return invoker.invokeMethod(instance, params);
    }

    return proceedChain(point, instance, invoker, params, interceptors);
  }

  /**
   * 实际执行拦截链流程，支持多个切点，即AOP的核心实现处。
   *
   * @warn 严禁直接调用此方法，否则产生不可预估的问题。
   * @param <I>       调用方对象
   * @param points    多个切面的标记
   * @param instance  调用方对象
   * @param invoker   原函数的调用者。注：如果后续的拦截器没有再次调用本次方法，则原函数不会再被调用。
   * @param params    原函数参数
   * @return 原函数的返回值
   */
  public static <I> Object processInvoke(String[] points,
                                         I instance,
                                         PointInterceptor.Invoker<I> invoker,
                                         Object[] params) throws Throwable {
    // The insertions pass verify as false, so merging reports no priority conflicts. The contains
    // check is a linear scan for each candidate.
    List<SortChainInterceptor<?, ?>> interceptors = new ArrayList<>();
    for (String point : points) {
      List<SortChainInterceptor<?, ?>> p = interceptorsByPoint.get(point);
      if (p != null) {
        // Lists are merged in sorted order, and an interceptor shared by several points (such as a
        // global one) is added only once.
        for (SortChainInterceptor<?, ?> sc : p) {
          if (!interceptors.contains(sc)) {
            insertSorted(point, interceptors, sc, false);
          }
        }
      }
    }
    if (interceptors.isEmpty() && globalInterceptorCount > 0) {
      interceptors = globalInterceptors;
    }
    if (!interceptors.isEmpty()) {
      // The chain is labelled with the first point, even when its interceptors came from several
      // points.
      return proceedChain(points[0], instance, invoker, params, interceptors);
    } else {
      return invoker.invokeMethod(instance, params);
    }
  }

  private static <I> Object proceedChain(String point,
                                         I instance,
                                         PointInterceptor.Invoker<I> invoker,
                                         Object[] params,
                                         List<SortChainInterceptor<?, ?>> interceptors) throws Throwable {
    Chain<I, Object> chainInstance = null;
    // Each call gets a fresh context, so InterceptResult state is never carried between
    // invocations.
    ChainContext chainContext = new ChainContext(new StackTraceHolder(entryStackFilters, null));
    if (sPerfSampleEnable) {
      chainInstance = new PerfSampleInterceptorChain<I, Object>(point, instance, params, invoker, (List) interceptors, chainContext);
    } else {
      chainInstance = new InterceptorChain<I, Object>(point, instance, params, invoker, (List) interceptors, chainContext);
    }
    Object result;
    try {
      result = chainInstance.proceed();
    } catch (Throwable error) {
      // ErrorReporter is run on both the failure and success paths with no InvokeResult; the
      // caught throwable is then rethrown unchanged.
      ErrorReporter.checkIntercepted(chainInstance, interceptors, null, error);
      //IMPORTANT let original exception to throw
      throw error;
    }
    ErrorReporter.checkIntercepted(chainInstance, interceptors, null, null);
    return result;
  }

  /**
   * 内部方法实现，此方法不会抛出异常
   */
  static <I> InvokeResult processInvokeManual(String point,
                                              I instance,
                                              PointInterceptor.Invoker<I> invoker,
                                              Object[] params) {
    // Never throws: invoker and chain failures are stored in the returned InvokeResult and
    // InterceptResult, and the invoker's return value is discarded. Unlike proceedChain, this
    // always uses InterceptorChain, even while perf sampling is on.
    List<SortChainInterceptor<?, ?>> interceptors = getInterceptors(point);
    if (interceptors == null || interceptors.isEmpty()) {
      InterceptResult interceptResult = new InterceptResult();
      InvokeResult invokeResult = new InvokeResult(interceptResult);
      try {
        // Set before the call, so it stays true even when the invoker throws.
        interceptResult.invokerCalled = true;
        invoker.invokeMethod(instance, params);
      } catch (Throwable throwable) {
        invokeResult.mThrowable = throwable;
        interceptResult.invokerException = throwable;
      }
      return invokeResult;
    } else {
      ChainContext chainContext = new ChainContext(new StackTraceHolder(centerStackFilters, null));//here only center
      InterceptorChain interceptorChain = new InterceptorChain<I, Object>(point, instance, params, invoker, (List) interceptors, chainContext);
      try {
        interceptorChain.proceed();
      } catch (Throwable throwable) {
        InterceptResult interceptResult = chainContext.getInterceptResult();
        InvokeResult invokeResult = new InvokeResult(interceptResult);
        invokeResult.mThrowable = throwable;
        ErrorReporter.checkIntercepted(interceptorChain, interceptors, invokeResult, throwable);
        return invokeResult;
      }
      InterceptResult interceptResult = chainContext.getInterceptResult();
      InvokeResult invokeResult = new InvokeResult(interceptResult);
      invokeResult.mThrowable = null;
      ErrorReporter.checkIntercepted(interceptorChain, interceptors, invokeResult, null);
      return invokeResult;
    }
  }

  /**
   * 通知多个切面的类实例创建
   */
  public static void notifyNewInstance(String[] pointcuts, Object newInstance) {
    for (String pointcut : pointcuts) {
      notifyNewInstance(pointcut, newInstance);
    }
  }

  /**
   * 通知切面的类实例创建
   */
  public static void notifyNewInstance(String pointcut, Object newInstance) {
    CopyOnWriteArrayList<NewInstanceListener> listeners = newInstanceListeners.get(pointcut);
    if (listeners != null) {
      // Iterates a copy-on-write snapshot, so listeners added during notification are not called
      // this round. V2 listeners also receive the pointcut.
      for (NewInstanceListener listener : listeners) {
        if (listener instanceof NewInstanceListenerV2) {
          ((NewInstanceListenerV2) listener).onNewInstance(newInstance, pointcut);
        } else {
          listener.onNewInstance(newInstance);
        }
      }
    }
  }

  private static void insertSorted(String pointcut,
                                   List<SortChainInterceptor<?, ?>> interceptors,
                                   SortChainInterceptor<?, ?> interceptor,
                                   boolean verify) {
    // Relies on the list already being sorted by SortChainInterceptor's ordering, and every
    // insertion comes through here. A miss returns -(insertion point)-1, for example -3 gives
    // index 2. A hit inserts at the found index, after an optional conflict report, so equal
    // priorities are still accepted.
    int idx = Collections.binarySearch(interceptors, interceptor);
    if (idx < 0) {
      idx = -idx - 1;
    } else {
      if(verify){
        ErrorReporter.checkPriorityConflict(pointcut, interceptor, interceptors);
      }
    }
    interceptors.add(idx, interceptor);
  }

  /**
   * Returns the listener's value, or 0 when none is set; DeadLoopChecker ignores the value.
   */
  static int notifyDeadLoop(String pointcut) {
    DeadLoopListener listener = deadLoopListener;
    if (listener != null) {
      return listener.maybeDeadLoop(pointcut);
    }
    return 0;
  }

  /**
   * 打印所有 interceptors
   */
  public static void dumpAllInterceptor(PrintWriter writer) {
    // The dumper is given the live registry collections rather than snapshots.
    InterceptorDumper dumper = new InterceptorDumper(interceptorsByPoint, globalInterceptors);
    dumper.dumpAll(writer);
  }


  /**
   * 按照 pointcut 打印 interceptor
   */
  public static void dumpInterceptor(String pointcut, PrintWriter writer) {
    InterceptorDumper dumper = new InterceptorDumper(interceptorsByPoint, globalInterceptors);
    dumper.dumpInterceptor(pointcut, writer);
  }

}
