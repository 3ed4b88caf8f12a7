package com.alipay.instantrun;

/**
 * A {@link ChangeQuickRedirect} that decides per call whether to redirect it.
 */
public interface AOPChangeRedirect extends ChangeQuickRedirect {

	/**
	 * Whether this redirect handles the given call.
	 */
	boolean isSupport(Object[] args, Object obj, ChangeQuickRedirect redirector, boolean isStatic, String method, Class[] paramClasses, Class returnClass);

	/**
	 * Dispatches the redirected call and returns its result.
	 */
	Object accessDispatch(Object[] args, Object obj, ChangeQuickRedirect redirector, boolean isStatic, String method, Class[] paramClasses, Class returnClass);
}
