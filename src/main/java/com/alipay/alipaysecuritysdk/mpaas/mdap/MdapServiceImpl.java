/*
 * Sends analytics records through the Alipay mobile logging library, reached only by reflection so
 * the library is looked up at run time and not linked at compile time. uploadMdap passes its
 * arguments to onBaseMdap, which fills a Behavor object and hands it to the behavior logger from
 * LoggerFactory. uploadEvent builds an AntEvent through its Builder and sends it. Every reflective
 * failure is caught and dropped, and both public methods return true whatever happens, so callers
 * cannot tell whether a record was sent.
 */
package com.alipay.alipaysecuritysdk.mpaas.mdap;

import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.api.service.MdapService;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Mdap埋点上报服务（基础Mdap 统计）
 */
public class MdapServiceImpl implements MdapService {
    private static final String TAG = MdapServiceImpl.class.getSimpleName();

    @Override
    public boolean uploadMdap(String eventId, String userCaseId, String seedId, String behaviourPro, Map<String, String> params, String... args) {
        String param1 = null;
        String param2 = null;
        String param3 = null;
        if (args != null && args.length > 0) {
            param1 = args[0];
        }
        if (args != null && args.length > 1) {
            param2 = args[1];
        }
        if (args != null && args.length > 2) {
            param3 = args[2];
        }


        // onBaseMdap receives the raw args array and applies its own bounds and emptiness checks
        // to it, so the param1 to param3 locals above do not affect what is reported.
        onBaseMdap(eventId, userCaseId, seedId, behaviourPro, params, args);
        // Always true, even when the logging classes are absent, because onBaseMdap swallows every
        // Throwable.
        return true;
    }

    @Override
    public <T> boolean uploadEvent(String eventId, String bizType, int loggerLevel, Map<String, T> extParams) {
        try {
            // Class.forName and getMethod throw, rather than return null, when a class or method
            // is not found; such failures land in the catch block below and the method still
            // returns true.
            Class antEventClass = Class.forName("com.alipay.mobile.common.logging.api.antevent.AntEvent");
            if (antEventClass == null) {
                return true;
            }

            Method sendMethod = antEventClass.getMethod("send", new Class[0]);
            if (null == sendMethod) {
                return true;
            }


            Class builderClazz = Class.forName("com.alipay.mobile.common.logging.api.antevent.AntEvent$Builder");
            if (builderClazz == null) {
                return true;
            }

            Method setEventIDM = builderClazz.getMethod("setEventID", String.class);
            if (null == setEventIDM) {
                return true;
            }

            Method setBizTypeM = builderClazz.getMethod("setBizType", String.class);
            if (null == setBizTypeM) {
                return true;
            }

            Method setLoggerLevelM = builderClazz.getMethod("setLoggerLevel", int.class);
            if (null == setLoggerLevelM) {
                return true;
            }

            Method addExtParamM = builderClazz.getMethod("addExtParam", String.class, String.class);
            if (null == addExtParamM) {
                return true;
            }

            Method buildM = builderClazz.getMethod("build", new Class[0]);
            if (null == buildM) {
                return true;
            }

            // newInstance needs a public no-argument constructor on the Builder; otherwise the
            // exception is swallowed and nothing is sent.
            Object builder = builderClazz.newInstance();
            if (builder == null) {
                return true;
            }


            setEventIDM.invoke(builder, eventId);
            setBizTypeM.invoke(builder, bizType);
            // The int is autoboxed for invoke and unboxed again to match the int.class parameter
            // of setLoggerLevel.
            setLoggerLevelM.invoke(builder, loggerLevel);

            if (extParams != null) {
                Iterator iterator = extParams.entrySet().iterator();
                String value;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (entry == null) {
                        continue;
                    }

                    // Only String values are forwarded, and any other value type is silently
                    // dropped; for example {"a":"x","b":5} adds only a=x to the event.
                    if (entry.getValue() instanceof String) {
                        value = (String) entry.getValue();
                        addExtParamM.invoke(builder, entry.getKey(), value);
                    }
                }
            }

            // build must come after all setters and addExtParam calls, because the built event is
            // what send reports.
            Object antEvent = buildM.invoke(builder);
            if (antEvent == null) {
                return true;
            }

            sendMethod.invoke(antEvent);

        } catch (Throwable throwable) {

        }

        // Reached on success and on every swallowed failure alike.
        return true;
    }


    // 外发通过反射behavor方法
    private static void onBaseMdap(String eventId, String userCaseId, String seedId, String behaviourPro, Map<String, String> params, String... args) {
        try {
            // The whole Behavor path is resolved by reflection, and any missing class, method or
            // failed invoke ends in the empty catch at the bottom.
            Class behavorClazz = Class.forName("com.alipay.mobile.common.logging.api.behavor.Behavor");
            if (behavorClazz != null) {

                Method setUserCaseID = behavorClazz.getMethod("setUserCaseID", String.class);
                if (null == setUserCaseID) {
                    return;
                }

                Method setSeedID = behavorClazz.getMethod("setSeedID", String.class);
                if (null == setSeedID) {
                    return;
                }

                Method setBehaviourPro = behavorClazz.getMethod("setBehaviourPro", String.class);
                if (null == setBehaviourPro) {
                    return;
                }

                Method setParam1 = behavorClazz.getMethod("setParam1", String.class);
                if (null == setParam1) {
                    return;
                }
                Method setParam2 = behavorClazz.getMethod("setParam2", String.class);
                if (null == setParam2) {
                    return;
                }
                Method setParam3 = behavorClazz.getMethod("setParam3", String.class);
                if (null == setParam3) {
                    return;
                }

                Method getExtParams = behavorClazz.getMethod("getExtParams", new Class[]{});
                if (null == getExtParams) {
                    return;
                }

                Object behavor = behavorClazz.newInstance();
                if (behavor != null) {

                    setUserCaseID.invoke(behavor, userCaseId);
                    setSeedID.invoke(behavor, seedId);
                    // A null or empty behaviourPro is not set, leaving whatever default the
                    // Behavor object holds.
                    if(!TextUtils.isEmpty(behaviourPro)){
                        setBehaviourPro.invoke(behavor, behaviourPro);
                    }
                    // args[k] maps to setParam(k+1), for at most three entries; later entries are
                    // ignored and empty ones are skipped, so args {"a","","c"} calls only
                    // setParam1("a") and setParam3("c").
                    if (args != null && args.length > 0) {
                        if (!TextUtils.isEmpty(args[0])) {
                            setParam1.invoke(behavor, args[0]);
                        }
                    }

                    if (args != null && args.length > 1) {
                        if (!TextUtils.isEmpty(args[1])) {
                            setParam2.invoke(behavor, args[1]);
                        }
                    }

                    if (args != null && args.length > 2) {
                        if (!TextUtils.isEmpty(args[2])) {
                            setParam3.invoke(behavor, args[2]);
                        }
                    }

                    // The params are merged into the map returned by getExtParams, which only has
                    // an effect if that map is the Behavor's own live, mutable map; a null return
                    // throws NullPointerException, which the catch below swallows.
                    if (null != params && !params.isEmpty()) {
                        Map extParams = (Map) getExtParams.invoke(behavor);
                        extParams.putAll(params);
                    }

                    Class loggerFactoryClass = Class.forName("com.alipay.mobile.common.logging.api.LoggerFactory");
                    if (loggerFactoryClass != null) {

                        Method getBehavorLoggerMethod = loggerFactoryClass.getMethod("getBehavorLogger", new Class[]{});
                        if (getBehavorLoggerMethod != null) {
                            // getBehavorLogger takes no arguments and the class object is passed
                            // as the receiver, which reflection ignores for a static method.
                            Object behavorLogger = getBehavorLoggerMethod.invoke(loggerFactoryClass);

                            if (behavorLogger != null) {
                                Class behavorLoggerClazz = Class.forName("com.alipay.mobile.common.logging.api.behavor.BehavorLogger");

                                if (behavorLoggerClazz != null) {
                                    // The second parameter type is the reflected Behavor class, so
                                    // this lookup matches event(String, Behavor).
                                    Method eventMethod = behavorLoggerClazz.getMethod("event", String.class, behavorClazz);
                                    if (eventMethod != null) {
                                        eventMethod.invoke(behavorLogger, eventId, behavor);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {

        }
    }
}
