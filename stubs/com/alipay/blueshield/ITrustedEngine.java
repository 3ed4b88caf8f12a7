// Stand-in for com.alipay.blueshield.ITrustedEngine: a secure execution engine instance.
package com.alipay.blueshield;

public interface ITrustedEngine {
}
