/*
 * Local NanoHTTPD server that picks one music handler when it is built, registers it as its HTTP
 * handler, and forwards error-code, stop and release calls to that same instance.
 */
package com.alipay.multimedia.network;

import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.network.multicache.MultiCachedHttpHandler;

import org.nanohttpd.protocols.http.NanoHTTPD;

public class HttpServer extends NanoHTTPD {

	private IMusicHttpHandler mMusicHttpHandler = null;

	/**
	 * @param hostname 监听的主机名
	 * @param port 监听的端口
	 */
	public HttpServer(String hostname, int port) {
		super(hostname, port);
		mMusicHttpHandler = createHttpHandler();
		setHTTPHandler(mMusicHttpHandler);
	}

	private static IMusicHttpHandler createHttpHandler() {
		// The PlayerConf switch is read once per server; when it is on, multi-instance caching is
		// used instead of the single-file handler.
		if (PlayerConf.supportMultiInsCacheSwitchOn()) {
			return new MultiCachedHttpHandler();
		}
		return new AllCachedHttpHandler();
	}

	public int getErrorCode(String streamUrl) {
		return mMusicHttpHandler.getErrorCode(streamUrl);
	}

	public void stopMusicFile(String streamUrl, boolean throwError) {
		mMusicHttpHandler.stopMusicFile(streamUrl, throwError);
	}

	public void release(String streamUrl) {
		mMusicHttpHandler.release(streamUrl);
	}
}
