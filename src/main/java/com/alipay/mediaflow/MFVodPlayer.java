/*
 * Video-on-demand player that binds MFBasePlayer's underscore-prefixed operations to native
 * methods, each addressed by the player key string. The constructor reads timeout settings from
 * ConfigUtils and installs an interceptor on native events that forwards four info codes to
 * infoListener. _startPlay may rewrite the URL through an IVideoUrlPreProcessor and stops with
 * that result's code on failure. For URLs starting with #PLSEXTM3U, or when local storage is
 * enabled, it calls setDataSource, which pushes timeout and disk-cache settings from
 * OrangeConfigProxyAdapter to the native net cache before the native start.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.adapter.OrangeConfigProxyAdapter;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class MFVodPlayer extends MFBasePlayer {
    
	public static final int TYPE_ENABLE_LOCAL_STORAGE = 10001;
	/**
	 * Property ids passed to nativeSetNetCacheProperty in setDataSource to select the key, CDN and
	 * CDN-read timeout values.
	 */
	public static final int TYPE_TIMEOUT_KEY = 0x01;
	public static final int TYPE_TIMEOUT_CDN = 0x02;
	public static final int TYPE_TIMEOUT_CDN_READ = 0x03;
	public static final int TYPE_BUFFERTIME_BEFORE_PLAY = 20;
	public static final int TYPE_BUFFERTIME_PLAYING = 21;
	public static final int TYPE_BUFFERTIME_MAX_DURATION = 27;
	/**
	 * Property id used in setDataSource to pass the enable_https_netcache config value to the
	 * native net cache.
	 */
	public static final int UPLAYER_PROPERTY_TYPE_ENABLE_HTTPS_NETCACHE = 106;
	/**
	 * Includes this instance's hashCode so that log lines from several players can be told apart.
	 */
	private final String TAG = "[MFVodPlayer-Vod-" + hashCode() + "]";
	/**
	 * Read by _startPlay and setDataSource, so setEnableLocalStorage must be called before
	 * playback starts to take effect.
	 */
	private boolean enableLocalStorage;
	private String mBizId;
	/**
	 * Optional; when it is null, _startPlay uses the URL as given.
	 */
	private IVideoUrlPreProcessor mUrlProcessor;
	private boolean isTimeoutOpen;


	public interface IVideoUrlPreProcessor
	{
		UrlResult processUrl(String srcUrl);
	}
	
	/**
	 * Result of IVideoUrlPreProcessor: code 0 means finalUrl replaces the source URL, while any
	 * other code, together with var1, var2 and desc, goes to errorListener and becomes
	 * _startPlay's return value.
	 */
	public static class UrlResult
	{
		public int var2 = 0;
		public int var1 = 0;
		public int code = 0;
		public String desc = "";
		public String finalUrl = "";
	}

	public MFVodPlayer() {
		// Timeouts are overridden only when this switch is on (default true); otherwise
		// startTimeoutMS and bufferingTimeoutMS keep whatever values they inherit from
		// MFBasePlayer.
		isTimeoutOpen = ConfigUtils.getBooleanValue("mf_vod_player_new_timeout_open", true);
		if (isTimeoutOpen) {
			// Config values are in seconds and are stored as milliseconds: the default 30 becomes
			// 30000.
			startTimeoutMS = ConfigUtils.getIntValue(
					"mf_vod_player_start_timeout", 30) * 1000;
			bufferingTimeoutMS = ConfigUtils.getIntValue(
					"mf_vod_player_playing_timeout", 30) * 1000;
		}
		// Assigned to the inherited eventInterceptor field; it returns true for 2002, 2003, 2004
		// and 2006 even when infoListener is null, and false for every other code.
		eventInterceptor = new NativeEventInterceptor(){
            @Override
            public boolean onNativeEvent(int what, int arg1, int arg2, String message) {
               
                switch (what) {
					case 102:
					{
						// Records arg1 as videoDuration but still returns false, unlike the info
						// codes below.
						videoDuration = arg1;
						return false;
					}

					case 2002:
					{
						if (null != infoListener)
							infoListener.onInfo(what, arg1,  arg2, null);
						return true;
					}

					case 2004: 
					{
							
						if (null != infoListener)
							infoListener.onInfo(what, arg1,  arg2, null);
						return true;
					}

					case 2006:
					{
						if (null != infoListener)
						{
							final Bundle data = new Bundle();
							// Only this code carries a payload: the native message string reaches
							// onInfo in a Bundle under the key encoder, while the other codes pass
							// a null Bundle.
							data.putString("encoder", message);
							infoListener.onInfo(what, arg1, arg2, data);
						}
							
						return true;
					}

					case 2003:
					{
						if (null != infoListener)
							infoListener.onInfo(what, arg1, arg2, null);
						return true;
					}
					default:
						return false;
                }
            }          
		};
	}

    @Override
    protected String getCoreName() {
        return "mfvodplayer";
    }

    public void setVideoUrlProcessor(IVideoUrlPreProcessor processor)
	{
		mUrlProcessor = processor;
	}

    @Override
    public String _createPlayer() {
        return nativeCreatePlayer();
    }
    
    @Override
    public int _setParams(String key, int what, long arg1, long arg2, String message){
        return nativeSetParams(key, what, arg1, arg2, message);
    }
    
    @Override
    public int _setObjectParams(String key, int what, long arg1, long arg2, Object object){
        return nativeSetObjectParams(key, what, arg1, arg2, object);
    }
    
    @Override
    public int _startPlay(String key, String url, boolean isPaused){
    	// The processor runs before any native call; a nonzero code is reported through
    	// errorListener and returned without calling setParams or the native start.
    	if (mUrlProcessor != null)
		{
			UrlResult urlResult = mUrlProcessor.processUrl(url);
			if (urlResult.code != 0)
			{
				if (errorListener != null)
				{
					errorListener.onError(urlResult.code, urlResult.var1, urlResult.var2, urlResult.desc);
				}
				return urlResult.code;
			}
			// On success, the processor's finalUrl replaces the caller's url for every step below.
			url = urlResult.finalUrl;
		}

    	setParams(url, false);

    	// A null url skips setDataSource; otherwise setDataSource runs only for URLs starting with
    	// #PLSEXTM3U or when local storage is enabled, so the net-cache settings are sent before
    	// the native start.
    	if(url != null){
    	    if(url.startsWith("#PLSEXTM3U") || enableLocalStorage){
        		setDataSource(url);
        	}
    	} 
    	
        // The native start reads the inherited mUrl field rather than the local url, so it plays
        // whatever mUrl holds after setParams(url, false).
        return nativeStartPlay(key, mUrl, isPaused);
    }
    
    @Override
    public int _pausePlay(String key){
        return nativePausePlay(key);
    }
    
    @Override
    public int _resumePlay(String key){
        return nativeResumePlay(key);
    }
    
    @Override
    public int _stopPlay(String key){
        return nativeStopPlay(key);
    }
    
    @Override
    public int _seekTo(String key, long step, int type, int param, long value){
        // Arguments keep their order: step, type, param and value land in nativeSeekTo's msec,
        // isAccurateSeek, isSyncRender and timeToCurrentPosMS.
        return nativeSeekTo(key, step, type, param, value);
    }
    
    @Override
    public int _release(String key){
        return nativeRelease(key);
    }
    
    @Override
    public int _surfaceCreated(String key, Surface surface, int width, int height){
        return nativeSurfaceCreated(key, surface, width, height);
    }

    @Override
    public int _surfaceDestroyed(String key, Surface surface){
        return nativeSurfaceDestroyed(key, surface);
    }
    
    @Override
    public int _setVolume(String key, int volume){
        return nativeSetVolume(key, volume);
    }

	/**
	 * Sends timeout and disk-cache settings for the current key to native code; the path is only
	 * logged, and the result is always 0, which the caller in _startPlay does not read.
	 */
	private int setDataSource(String path) {

		LogProxy.i(TAG, "[PlayTrack]setDataSource, enter, path=" + path);

		// Timeout values are sent as raw config strings, with the defaults 6,6 then 6 then 12 when
		// the keys are absent; no parsing happens here.
		String timeoutKeySfenceClose = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(false), "key_timeout", "6,6");

		String timeoutCdnSfenceClose = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(false), "cdn_timeout", "6");

		String timeoutCdnReadSfenceClose = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(false), "cdn_read_timeout", "12");

		nativeSetNetCacheProperty(this.getKey(), TYPE_TIMEOUT_KEY, timeoutKeySfenceClose);

		nativeSetNetCacheProperty(this.getKey(), TYPE_TIMEOUT_CDN, timeoutCdnSfenceClose);

		nativeSetNetCacheProperty(this.getKey(), TYPE_TIMEOUT_CDN_READ, timeoutCdnReadSfenceClose);

		String diskSizeConfig = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(), "netcache_disksize", "0");

		int cacheMaxDurationMs = 0;
		int diskSize = 0;
		try{
			// Empty config leaves diskSize at 0, and a non-numeric value such as abc throws
			// NumberFormatException, which is logged and also yields 0.
			if(!TextUtils.isEmpty(diskSizeConfig)) {
				diskSize = Integer.parseInt(diskSizeConfig);
			}
		}catch(Exception e){
			LogProxy.e(TAG, e);
			diskSize = 0;
		}

		boolean flag = enableLocalStorage;
		// Local storage only counts when the disk size is positive, so enableLocalStorage true
		// with diskSize 0 gives false. The next line leaves flag equal to enableDiskCache, since
		// enableDiskCache is true only when flag already is.
		boolean enableDiskCache = flag && diskSize > 0;
		flag = enableDiskCache ? flag : false;

		String enableHttpsNetcache = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(),
				"enable_https_netcache", "1");
		nativeSetNetCacheProperty(getKey(), UPLAYER_PROPERTY_TYPE_ENABLE_HTTPS_NETCACHE, enableHttpsNetcache);
		// Parameter 1057 is sent with arg1 1 on every call, whatever the local storage setting.
		_setParams(getKey(), 1057, 1, 0, null);

		try {
			String enableLocalStorageWithMaxDurationConfig = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(),
					"enable_local_storage_with_max_duration", null);
			// The config value is in seconds, so 20 becomes 20000 ms; a missing key gives 0, and
			// an unparsable value is caught and leaves 0.
			cacheMaxDurationMs = (enableLocalStorageWithMaxDurationConfig != null) ?
					Integer.parseInt(enableLocalStorageWithMaxDurationConfig) * 1000 : 0;
		} catch(Throwable e){
			LogProxy.e(TAG, e);
		}

        // Under parameter 1058, the storage switch goes as arg1 (1 or 0) and the duration limit as
        // arg2.
        _setParams(this.getKey(), 1058, flag ? 1 : 0, cacheMaxDurationMs, null);

		LogProxy.i(TAG, "[PlayTrack]setDataSource, path=" + path);
		return 0;
	}

	public void setEnableLocalStorage(boolean enable){
		this.enableLocalStorage = enable;
	}

	/**播放器开始播发时的初始seek时间*/
	public void setPosWhileStart(long pos_millis){
		// pos_millis goes as arg1 of parameter 1044 straight to nativeSetParams for this player's
		// key.
		_setParams(getKey(), 1044, pos_millis, 0, null);
	}

    @Override
    public double getVideoFrameRate() {
	    // Queried from native code for the current key on each call; no value is cached here.
	    return  nativeGetVideoFrameRate(this.getKey()); 
	}
    @Override
    public long getAvgVideoBitrate() {
	    return  nativeGetAvgVideoBitrate(this.getKey()); 
	}
    
    private native String nativeCreatePlayer();
    
    private native int nativeSetParams(String key, int what, long arg1, long arg2, String message);
    
    private native int nativeSetObjectParams(String key, int what, long arg1, long arg2, Object object);

    private native int nativeStartPlay(String key, String url, boolean isPaused);
    private native int nativePausePlay(String key);
    private native int nativeResumePlay(String key);
    private native int nativeStopPlay(String key);
    
    private native int nativeStepByDuration(String key, int what, long arg1, boolean forward, long message);
    
    private native int nativeSeekTo(String key, long msec, int isAccurateSeek, int isSyncRender, long timeToCurrentPosMS);
    
    private native int nativeRelease(String key);
    
    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    
    private native int nativeSetVolume(String key, int volumeRatio);
    
    private native void nativeSetNetCacheProperty(String key, int what, String message);

    private native double nativeGetVideoFrameRate(String key);
    private native long nativeGetAvgVideoBitrate(String key);
}
