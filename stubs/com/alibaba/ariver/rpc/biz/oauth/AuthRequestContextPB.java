// Stand-in for com.alibaba.ariver.rpc.biz.oauth.AuthRequestContextPB (mini-program auth RPC model): the
// auth request context message; callers only hold it as a field value of WalletAuthSkipRequestPB.
package com.alibaba.ariver.rpc.biz.oauth;

import com.squareup.wire.Message;

public final class AuthRequestContextPB extends Message {
}
