// Stand-in for com.youku.upsplayer.network.INetworkTask (Youku UPS SDK): fetches a UPS answer.
package com.youku.upsplayer.network;

import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;

public interface INetworkTask {
    GetInfoResult getData(RequestData requestData);
}
