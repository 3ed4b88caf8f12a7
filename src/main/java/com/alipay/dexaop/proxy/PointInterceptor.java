/*
 * Declares the callback invoked in place of a proxied method. It also defines an abstract Invoker
 * that runs the original method and carries its name, parameter type names, return type name and a
 * lookup key, either built from those or passed in.
 */
package com.alipay.dexaop.proxy;

public interface PointInterceptor<T> {
    Object onMethodInvoke(T t, Invoker<T> invoker, Object... args) throws Throwable;
    public static abstract class Invoker<T> {

        private final String proxyMethodName;
        private final String[] paramTypes;
        private final String returnType;
        private final String methodKey;

        public Invoker(String proxyMethodName, String[] paramTypes, String returnType) {
            this.proxyMethodName = proxyMethodName;
            this.paramTypes = paramTypes;
            this.returnType = returnType;
            this.methodKey = buildMethodKey(proxyMethodName, paramTypes, returnType);
        }

        /**
         * Takes a precomputed key as is, without checking it against the other values.
         */
        public Invoker(String proxyMethodName, String[] paramTypes, String returnType, String methodKey) {
            this.proxyMethodName = proxyMethodName;
            this.paramTypes = paramTypes;
            this.returnType = returnType;
            this.methodKey = methodKey;
        }

        /**
         * Joins parameter type names with commas inside parentheses after the name, then appends
         * the return type with no separator. For example, name run with types int and
         * java.lang.String and return void gives run(int,java.lang.String)void, and no parameters
         * gives run()void.
         */
        private static String buildMethodKey(String methodName, String[] paramTypes, String returnClass) {
            StringBuilder key = new StringBuilder();
            if (paramTypes.length > 0) {
                for (String paramType : paramTypes) {
                    if (key.length() > 0) {
                        key.append(",");
                    }
                    key.append(paramType);
                }
            }
            return methodName + "(" + key.toString() + ")" + returnClass;
        }

        /**
         * 执行原方法
         *
         * @param thisObject 无需传入，不为 null 会强制覆盖 原方法中的this对象，导致调试时执行错误的原方法。
         * @param args 入参
         * @return 原方法返回值
         */
        public abstract Object invokeMethod(T thisObject, Object... args) throws Throwable;

        public String getProxyMethodName() {
            return proxyMethodName;
        }

        public String[] getParamTypes() {
            return paramTypes;
        }

        public String getReturnType() {
            return returnType;
        }

        public String getMethodKey() {
            return methodKey;
        }
    }
}
