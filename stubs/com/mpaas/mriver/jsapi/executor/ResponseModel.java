// Stand-in for com.mpaas.mriver.jsapi.executor.ResponseModel (mPaaS mini-program JSAPI): the base of a
// request's answer.
package com.mpaas.mriver.jsapi.executor;

public class ResponseModel {
}
