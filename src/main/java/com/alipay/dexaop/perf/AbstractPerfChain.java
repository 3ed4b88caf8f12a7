/*
 * Keeps a per-method list of perf interceptors for each proxy chain and lets one global switch
 * turn interception on or off for every chain at once. Each constructed chain fills its full list
 * from PerfPointsRegistry, then registers itself in a shared static list so later switches reach
 * it. The `interceptors` field is what callers read: it points either at the full list or at the
 * shared empty list. A global flag, read and written under the shared list's lock, makes a chain
 * built after a switch start in the same state. Subclasses override only the proceed method whose
 * arity they support; the others throw.
 */
package com.alipay.dexaop.perf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * PERF层方法代理对象，禁止修改
 * 
 *
 */
public abstract class AbstractPerfChain implements PerfChain {
    /**
     * Live list: either the same object as allInterceptors or the shared empty list when disabled.
     */
    protected List<PerfInterceptor> interceptors;

    private List<PerfInterceptor> allInterceptors;

    /**
     * Every chain ever constructed; this lock also guards perfEnabled.
     */
    private static final List<AbstractPerfChain> allChains = new ArrayList<AbstractPerfChain>();

    protected String[] PARAM_EMPTY = new String[]{};

    private static boolean perfEnabled = true;

    protected AbstractPerfChain(){
        interceptors = allInterceptors = new ArrayList<PerfInterceptor>();

        // Replaces allInterceptors with a filled list and sets `interceptors` from the global
        // flag.
        initInterceptors();

        synchronized (allChains) {
            allChains.add(this);
        }
    }

    /**
     * Throw param size error exception.
     * 
     * @param size
     *            the size
     * @throws ParamSizeErrorException
     *             the param size error exception
     */
    protected void throwParamSizeErrorException(int size) throws ParamSizeErrorException {
        // For example, with two entries in paramTypes(), calling proceed1 reports "expect param
        // size is 2 but got param size 1".
        throw new ParamSizeErrorException("expect param size is "+this.expectParamSize()+" but got param size " + size+ ", " +
                "please call proceed() method with " +this.expectParamSize() + " param size.");
    }

    protected int expectParamSize() {
        return paramTypes().length;
    }

    static void setAllPerfChainEnable(boolean enable){
        // The flag is stored while the lock is still held, so a chain in initInterceptors sees
        // either the old state everywhere or the new one.
        synchronized (allChains) {
            for (AbstractPerfChain chain : allChains) {
                chain.setInterceptorsEnable(enable);
            }
            perfEnabled = enable;
        }
    }

    synchronized void setInterceptorsEnable(boolean enable){
        if(enable) {
            interceptors = allInterceptors;
        } else {
            interceptors = Collections.emptyList();
        }
    }

    boolean isInterceptorsEnable(){
        synchronized (this) {
            // Identity check: Collections.emptyList() returns one shared instance, which
            // setInterceptorsEnable assigns when disabling.
            return interceptors != Collections.<PerfInterceptor>emptyList();
        }
    }

    @Override
    public Object proceed0(Object target, int id) throws Throwable {
        throwParamSizeErrorException(0);
        // Unreachable, but needed because the throwing helper is declared void.
        return null;
    }

    @Override
    public Object proceed1(Object target, Object arg0, int id) throws Throwable {
        throwParamSizeErrorException(1);
        return null;
    }

    @Override
    public Object proceed2(Object target, Object arg0, Object arg1, int id) throws Throwable {
        throwParamSizeErrorException(2);
        return null;
    }

    @Override
    public Object proceed3(Object target, Object arg0, Object arg1, Object arg2, int id)
            throws Throwable {
        throwParamSizeErrorException(3);
        return null;
    }

    @Override
    public Object proceed4(Object target, Object arg0,
                           Object arg1, Object arg2, Object arg3, int id) throws Throwable {
        throwParamSizeErrorException(4);
        return null;
    }

    void initInterceptors(){
        allInterceptors = new ArrayList<PerfInterceptor>();

        // proxyMethodName() runs while the subclass constructor has not yet run.
        PerfPointsRegistry.initInterceptors(this, proxyMethodName(), allInterceptors);

        synchronized (allChains) {
            setInterceptorsEnable(perfEnabled);
        }
    }

}
