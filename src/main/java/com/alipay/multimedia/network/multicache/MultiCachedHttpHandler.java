/*
 * Answers GET requests on the local nanohttpd server by proxying a music download. The query
 * string is parsed for a build type, the real url and an optional fileId, and the start offset
 * comes from the Range header. A MusicFile for those values is registered through
 * MultiCacheController and streamed back as a chunked body. Each failure path writes a result code
 * into the per-request MusicDownloadBehavior, submits it, and for download failures removes and
 * finishes the cached MusicFile. stopMusicFile, release and getErrorCode look the entry up by the
 * same key the request registered: the fileId if present, else the url.
 */
package com.alipay.multimedia.network.multicache;

import android.text.TextUtils;

import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.excache.url.UrlBuilder;
import com.alipay.multimedia.excache.url.UrlUtils;
import com.alipay.multimedia.network.IMusicHttpHandler;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.Map;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

/**
 * Http处理类
 */
public class MultiCachedHttpHandler implements IMusicHttpHandler {
	private static final String TAG = "MultiCachedHttpHandler";
	private static final MLog logger = MusicUtils.getPlayLogger(TAG);

	private final MultiCacheController mMultiCacheController = MultiCacheController.INS;

	@Override
	public Response handle(IHTTPSession session) {
		logger.i("serve start." + "url=" + session.getUri() 
				+ ",queryParameterString=" + session.getQueryParameterString()
				+ ",header="+session.getHeaders()
				+ ",method="+session.getMethod()
				);


		// One behavior record per request. It is submitted here only on failure paths; on the
		// success path it is handed to the MusicFile.
		MusicDownloadBehavior behavior = new MusicDownloadBehavior();

		// support GET method
		if (Method.GET.equals(session.getMethod())) {
			long rangeStart;
			String realUrl;
			String fileId;
			String queryParameterString = session.getQueryParameterString();
			logger.i("serve.queryParameterString=" + queryParameterString);
			//1.parse build type
			ParseResult parseResult = UrlUtils.parseBuildType(queryParameterString);
			if (!parseResult.isSuccess()) {
				behavior.result = parseResult.resultCode;
				behavior.submit();
				return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", parseResult.resultMsg);
			}
			int buildType = parseResult.value;
			logger.d(">>>>buildType:" + buildType);
			
			UrlBuilder urlBuilder = UrlBuilder.create(buildType);
			//2.parse realUrl
			ParseResult realUrlResult = urlBuilder.parseRealUrl(queryParameterString);
			if (!realUrlResult.isSuccess()) {
				behavior.result = realUrlResult.resultCode;
				behavior.submit();
				return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", realUrlResult.resultMsg);
			}
			realUrl = realUrlResult.content;
			behavior.url = realUrl;

			//3.parse fileId
			ParseResult fileIdResult = urlBuilder.parseFileId(queryParameterString);
			// fileId is optional: when it cannot be parsed, the request proceeds with null and the
			// cache falls back to the url as key.
			fileId = fileIdResult.isSuccess() ? fileIdResult.content : null;
			if(fileIdResult.isSuccess()){
				behavior.fileId = fileId;
			}

			//4.parse rangeStart
			rangeStart = parseRangeStart(session);

			logger.i("header end." +
					"queryParameterString=" + queryParameterString +
					",realUrl=" + realUrl + 
					",rangeStart=" + rangeStart +
					" , fileId = " + fileId);

			MusicFile musicFile;
			try {
				// Any MusicFile already cached under the same key is finished first, so a new
				// request for the same file, such as one with a new Range, supersedes the earlier
				// stream.
				musicFile = mMultiCacheController.addUrlPlayerCache(realUrl, fileId, rangeStart, behavior);

				long contentLength = musicFile.getContentLength();
				String contentType = musicFile.getContentType();
				int status = musicFile.getStatus();
				behavior.status = status;
				behavior.contentLength = contentLength;
				logger.i("serve.status=" + status + ",contentType=" + contentType + ",contentLength=" + contentLength);
				if (!HttpdUtils.isRequestSuccess(status)) {
					// The key passed on mirrors the one used by addUrlPlayerCache, so the right
					// entry is removed.
					return handleRequestFailed(TextUtils.isEmpty(fileId) ? realUrl : fileId, behavior, status);
				} else if (contentLength <= 0) {
					return handleRequestEmptyData(TextUtils.isEmpty(fileId) ? realUrl : fileId, behavior);
				} else {
					return handleRequestSuccess(rangeStart, musicFile, contentLength, contentType);
				}
			} catch (Throwable e) {
				behavior.result = 10;
				behavior.submit();
				logger.e("serve exception.e=" + e);
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
			}
		}
		// Reached only for non-GET methods, which are reported with result 1.
		behavior.result = 1;
		behavior.submit();
		logger.e("Method not GET." + "method=" + session.getMethod());
		return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "method not supported");
	}

	private Response handleRequestSuccess(long rangeStart, MusicFile musicFile, long contentLength, String contentType) {
		Response response;
		// contentLength is treated as the full length. Offset 0 gives 200 with Content-Length.
		// Otherwise 206 with Content-Range: rangeStart 1000 and contentLength 5000 give "bytes
		// 1000-4999/5000".
		if (rangeStart == 0) {
			response = Response.newChunkedResponse(Status.OK, contentType, musicFile);
			response.addHeader("Content-Length", String.valueOf(contentLength));
		} else {
			response = Response.newChunkedResponse(Status.PARTIAL_CONTENT, contentType, musicFile);
			response.addHeader("Content-Range", "bytes " + rangeStart + "-" + (contentLength - 1) + "/" + contentLength);
		}
		response.addHeader("Content-Type", contentType);
		response.addHeader("Accept-Ranges", "bytes");
		return response;
	}

	private Response handleRequestEmptyData(String realUrl, MusicDownloadBehavior behavior) {
		// Result 5 marks a successful status with no usable length; the download is then removed
		// from the cache and finished.
		behavior.result = 5;
		behavior.submit();
		stopMusicFile(realUrl, false);
		return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "content length get fail");
	}

	private Response handleRequestFailed(String realUrl, MusicDownloadBehavior behavior, int status) {
		behavior.result = 4;
		behavior.submit();
		stopMusicFile(realUrl, false);
		// 403 and 401 are passed through to the player; every other failing status becomes 500.
		if (status == 403) {
			return Response.newFixedLengthResponse(Status.FORBIDDEN, "text/plain", "status is " + status);
		} else if (status == 401) {
			return Response.newFixedLengthResponse(Status.UNAUTHORIZED, "text/plain", "status is " + status);
		} else {
			return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "status is " + status);
		}
	}

	@Override
	public int getErrorCode(String realUrl) {
		// Despite the parameter name, this must be the cache key, which is the fileId when the
		// request carried one. Returns 0 when no entry exists.
		MusicFile musicFile = mMultiCacheController.getUrlPlayerCache(realUrl);
		if (musicFile != null) {
			return musicFile.getErrorCode();
		}
		return 0;
	}

	/**
	 * 音频停止播放
	 *
	 * @param realUrl
	 */
	@Override
	public void stopMusicFile(String realUrl, boolean isErrorCallback) {
		// Removal happens before finish, so a concurrent lookup no longer finds a file that is
		// being finished; onError is only signalled when isErrorCallback is true.
		MusicFile playerCache = mMultiCacheController.releaseUrlPlayerCache(realUrl);
		excuteFinish(playerCache, isErrorCallback);
	}

	private void excuteFinish(MusicFile musicFile, boolean isError) {
		if (musicFile != null) {
			musicFile.finish();

			if (isError) {
				musicFile.onError();
			}
		}
	}

	@Override
	public void release(String realUrl) {
		// Same as stopMusicFile without the error callback.
		stopMusicFile(realUrl, false);
	}

	/**
	 * 获取RANGE
	 *
	 * @param session
	 * @return
	 */
	public long parseRangeStart(IHTTPSession session) {
		Map<String, String> header = session.getHeaders();
		logger.i("parseRangeStart header=" + header);
		// The lowercase header name is checked first, then the capitalized one.
		String rangeStr = header.get("range")!=null ? header.get("range")
				:header.get("Range");
		if (!TextUtils.isEmpty(rangeStr)) {
			// Takes the text after '=' and before the first '-': "bytes=1000-" gives 1000,
			// "bytes=200-499" gives 200. A non-numeric start throws NumberFormatException.
			return Long.valueOf(rangeStr.substring(rangeStr.indexOf("=") + 1).split("-")[0]);
		} else {
			return 0;
		}
	}
}
