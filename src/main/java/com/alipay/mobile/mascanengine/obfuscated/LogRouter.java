/*
 * Routes log calls at four levels to a pluggable LogDelegate, falling back to a reflective logger
 * when no delegate is set, when the delegate throws an Exception, or when useFallback is on. The
 * fallback calls static methods of a class looked up by name and does nothing unless its enabled
 * flag is set. Both flags can be set from strings, where only a case-insensitive "yes" means true.
 * Delegate Exceptions and every reflective failure are swallowed, so logging does not throw to the
 * caller.
 */
package com.alipay.mobile.mascanengine.obfuscated;

public final class LogRouter {

    /**
     * volatile so a delegate set or cleared on one thread is seen by logging calls on others.
     */
    private static volatile LogDelegate delegate;

    /**
     * When true, the delegate is skipped even if one is set and every call goes to ReflectLogger.
     */
    public static boolean useFallback = false;

    public interface LogDelegate {
        void debug(String tag, String message);
        void info(String tag, String message);
        void warn(String tag, String message);
        void error(String tag, String message);
        boolean isEnabled();
    }
    
    /**
     * Any string other than a case-insensitive "yes", including null, turns the reflective
     * fallback off.
     */
    public static void setFallbackEnabled(String enabled) {
        ReflectLogger.enabled = "yes".equalsIgnoreCase(enabled) ? true : false;
    }

    public static void setForceFallback(String enabled) {
        useFallback = "yes".equalsIgnoreCase(enabled) ? true : false;
    }

    public static void setDelegate(LogDelegate delegate) {
        LogRouter.delegate = delegate;
    }

    public static void clearDelegate() {
        LogRouter.delegate = null;
    }

    public static void debug(String tag, String message) {
        if (!useFallback) {
            try {
                if (delegate != null) {
                    delegate.debug(tag, message);
                    return;
                }
            } catch (Exception e) {
            }
        }
        // Reached when fallback is forced, no delegate is set, or the delegate threw; the message
        // is then dropped unless ReflectLogger.enabled is true.
        ReflectLogger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        if (!useFallback) {
            try {
                if (delegate != null) {
                    delegate.info(tag, message);
                    return;
                }
            } catch (Exception e) {
            }
        }
        ReflectLogger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        if (!useFallback) {
            try {
                if (delegate != null) {
                    delegate.warn(tag, message);
                    return;
                }
            } catch (Exception e) {
            }
        }
        ReflectLogger.warn(tag, message);
    }

    public static void error(String tag, String message) {
        if (!useFallback) {
            try {
                if (delegate != null) {
                    delegate.error(tag, message);
                    return;
                }
            } catch (Exception e) {
            }
        }
        ReflectLogger.error(tag, message);
    }

    public static void error(String tag, Throwable e) {
        if (!useFallback) {
            try {
                if (delegate != null) {
                    // The delegate receives only the message text, not the stack trace; a null e
                    // makes getMessage throw, so the call falls through to ReflectLogger with e
                    // unchanged.
                    delegate.error(tag, e.getMessage());
                    return;
                }
            } catch (Exception ignore) {
            }
        }
        ReflectLogger.error(tag, e);
    }

    public static void error(String tag, String message, Throwable e) {
        if (!useFallback) {
            try {
                if (delegate != null) {
                    // Joined as message, colon, exception message, e.g. "load failed:timeout".
                    delegate.error(tag, message + ":" + e.getMessage());
                    return;
                }
            } catch (Exception ignore) {
            }
        }
        ReflectLogger.error(tag, message, e);
    }

    public static boolean isEnabled() {
        if (!useFallback) {
            try {
                if (delegate != null) {
                    return delegate.isEnabled();
                }
            } catch (Exception e) {
            }
        }
        // Reports only the delegate's state; ReflectLogger.enabled is not consulted, so with
        // fallback forced or no delegate this is false even when reflective logging is on.
        return false;
    }

    /**
     * Mirrors each routing method by invoking the matching static method (d, i, w or e) of the
     * named class; class and method are looked up again on every call, and a missing class or
     * method is silently skipped.
     */
    static final class ReflectLogger {
        
        /**
         * Set by setFallbackEnabled; false until then.
         */
        public static boolean enabled;

        static void debug(String tag, String message) {
            if (!enabled) {
                return;
            }
            try {
                Class<?> simple = Class.forName("com.alipay.mobile.mascanengine.AlipayWalletLogger");
                simple.getDeclaredMethod("d", String.class, String.class)
                        .invoke(null, tag, message);
            } catch (Throwable e) {
                // ignore Throwable
            }
        }

        static void info(String tag, String message) {
            if (!enabled) {
                return;
            }
            try {
                Class<?> simple = Class.forName("com.alipay.mobile.mascanengine.AlipayWalletLogger");
                simple.getDeclaredMethod("i", String.class, String.class)
                        .invoke(null, tag, message);
            } catch (Throwable e) {
                // ignore Throwable
            }
        }

        static void warn(String tag, String message) {
            if (!enabled) {
                return;
            }
            try {
                Class<?> simple = Class.forName("com.alipay.mobile.mascanengine.AlipayWalletLogger");
                simple.getDeclaredMethod("w", String.class, String.class)
                        .invoke(null, tag, message);
            } catch (Throwable e) {
                // ignore Throwable
            }
        }

        static void error(String tag, String message) {
            if (!enabled) {
                return;
            }
            try {
                Class<?> simple = Class.forName("com.alipay.mobile.mascanengine.AlipayWalletLogger");
                simple.getDeclaredMethod("e", String.class, String.class)
                        .invoke(null, tag, message);
            } catch (Throwable e) {
                // ignore Throwable
            }
        }

        static void error(String tag, Throwable e) {
            if (!enabled) {
                return;
            }
            try {
                Class<?> simple = Class.forName("com.alipay.mobile.mascanengine.AlipayWalletLogger");
                // Selects the e overload taking a Throwable, distinct from the two-String one used
                // for plain messages.
                simple.getDeclaredMethod("e", String.class, Throwable.class)
                        .invoke(null, tag, e);
            } catch (Throwable e1) {
                // ignore Throwable
            }
        }

        static void error(String tag, String message, Throwable e) {
            if (!enabled) {
                return;
            }
            try {
                Class<?> simple = Class.forName("com.alipay.mobile.mascanengine.AlipayWalletLogger");
                simple.getDeclaredMethod("e", String.class, String.class, Throwable.class)
                        .invoke(null, tag, message, e);
            } catch (Throwable ignore) {
                // ignore Throwable
            }
        }
    }
}
