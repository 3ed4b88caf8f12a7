// Stand-in for com.alipay.dexaop.perf.ParamSizeErrorException: a perf chain was proceeded with the wrong arity.
package com.alipay.dexaop.perf;

public class ParamSizeErrorException extends RuntimeException {
    public ParamSizeErrorException(String message) {
        super(message);
    }
}
