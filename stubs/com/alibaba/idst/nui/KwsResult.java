// Stand-in for com.alibaba.idst.nui.KwsResult (Alibaba Cloud NUI speech SDK, native): a wake-word result,
// which this stand-in never produces.
package com.alibaba.idst.nui;

public class KwsResult {
}
