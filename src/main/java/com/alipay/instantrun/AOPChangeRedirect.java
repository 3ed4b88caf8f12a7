package com.alipay.instantrun;

/**
 * A {@link ChangeQuickRedirect} that decides per call whether to redirect it.
 */
public interface AOPChangeRedirect extends ChangeQuickRedirect {

	/**
	 * Whether this redirect handles the given call.
	 */
	boolean isSupport(Object[] shadow16, Object shadow16Host, ChangeQuickRedirect redirector, boolean static32SuperOrOuterCall, String s, Class[] paramClasses, Class clazz);

	/**
	 * Dispatches the redirected call and returns its result.
	 */
	Object accessDispatch(Object[] aopData, Object shadow16Host, ChangeQuickRedirect redirector, boolean static32SuperOrOuterCall, String s, Class[] paramClasses, Class clazz);
}
