/*
 * Proxies one music stream at a time through the local HTTP server. For a GET request, the query
 * string gives a build type, which picks a UrlBuilder that pulls out the real URL and an optional
 * file id, and the Range header gives the start offset. Under the lock, the previous MusicFile is
 * stopped and replaced by a new one, whose status, length and type decide between an error
 * response and a chunked 200 or 206 response streamed from the file. The shared mCurrentFile is
 * read and cleared by getErrorCode, stopMusicFile and release under the same lock. Each error path
 * sets a numeric result code on the MusicDownloadBehavior and submits it.
 */
package com.alipay.multimedia.network;

import android.text.TextUtils;

import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.excache.url.UrlBuilder;
import com.alipay.multimedia.excache.url.UrlUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.util.Map;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class AllCachedHttpHandler implements IMusicHttpHandler {
	private static final String TAG = "AllCachedHttpHandler";
	private static final MLog logger = MusicUtils.getPlayLogger(TAG);

	/**
	 * The single open file. It is replaced on every GET and set to null by excuteFinish, so it is
	 * null when nothing is playing.
	 */
	private volatile MusicFile mCurrentFile = null;
	/**
	 * Guards replacing, finishing and reading mCurrentFile.
	 */
	private final LockWrapper mLockWrapper = new LockWrapper();

	@Override
	public Response handle(IHTTPSession session) {
		logger.i("serve start.url=" + session.getUri() + ",queryParameterString=" + session.getQueryParameterString() + ",header=" + session.getHeaders() + ",method=" + session.getMethod());

		MusicDownloadBehavior behavior = new MusicDownloadBehavior();

		if (Method.GET.equals(session.getMethod())) {
			final String queryParameterString = session.getQueryParameterString();
			logger.i("serve.queryParameterString=" + queryParameterString);

			// If the build type does not parse, the request is answered with 400, using the
			// parser's message and result code.
			ParseResult<Integer> parseResult = UrlUtils.parseBuildType(queryParameterString);
			if (!parseResult.isSuccess()) {
				behavior.result = parseResult.resultCode;
				behavior.submit();
				return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", parseResult.resultMsg);
			}
			int buildType = parseResult.value;

			logger.d(">>>>buildType:" + buildType);

			//解析realUrl和fileId
			UrlBuilder urlBuilder = UrlBuilder.create(buildType);

			ParseResult<String> realUrlResult = urlBuilder.parseRealUrl(queryParameterString);
			if (!realUrlResult.isSuccess()) {
				behavior.result = realUrlResult.resultCode;
				behavior.submit();
				return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", realUrlResult.resultMsg);
			}
			String realUrl = realUrlResult.content;
			behavior.url = realUrl;

			// The file id is optional: if it fails to parse, fileId stays null and the request
			// goes on.
			ParseResult<String> fileIdResult = urlBuilder.parseFileId(queryParameterString);
			String fileId = null;
			if (fileIdResult.isSuccess()) {
				fileId = fileIdResult.content;
				behavior.fileId = fileId;
			}

			//range start获取
			long rangeStart = parseRangeStart(session);

			logger.i("header end.queryParameterString=" + queryParameterString + ",realUrl=" + realUrl + ",rangeStart=" + rangeStart + " , fileId = " + fileId);

			//获取内容长度
			try {
				long contentLength;
				String contentType;
				int status;
				// Stopping the old file and creating the new one happen in one locked section, so
				// other lock holders never see a half-replaced file. stopMusicFile is called here
				// while the lock is already held and takes the lock itself.
				mLockWrapper.lock();
				try {
					stopMusicFile(null, false);
					mCurrentFile = new MusicFile(realUrl, fileId, rangeStart, behavior);
					contentLength = mCurrentFile.getContentLength();
					contentType = mCurrentFile.getContentType();
					status = mCurrentFile.getStatus();
				} finally {
					mLockWrapper.unlock();
				}

				behavior.status = status;
				behavior.contentLength = contentLength;
				logger.i("serve.status=" + status + ",contentType=" + contentType + ",contentLength=" + contentLength);

				//请求失败
				if (!HttpdUtils.isRequestSuccess(status)) {
					// Any status that HttpdUtils does not count as success becomes result 4 and is
					// mapped to an HTTP error.
					return handleRequestFailed(behavior, status);
				}

				//数据长度为0
				if (contentLength <= 0) {
					// A length of zero or below cannot fill a Content-Length or Content-Range
					// header, so it becomes result 5.
					return handleRequestEmptyData(behavior);
				}

				return handleRequestSuccess(rangeStart, mCurrentFile, contentLength, contentType);
			} catch (Throwable e) {
				behavior.result = 10;
				behavior.submit();
				logger.e("serve exception.e=" + e);
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
			}
		}

		// Methods other than GET get result 1 and a 500.
		behavior.result = 1;
		behavior.submit();
		logger.e("Method not GET.method=" + session.getMethod());
		return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "method not supported");
	}

	private Response handleRequestSuccess(long rangeStart, MusicFile file, long contentLength, String contentType) {
		Response response;
		// For example, rangeStart 1000 and contentLength 5000 give a 206 with Content-Range "bytes
		// 1000-4999/5000"; rangeStart 0 gives a 200 with Content-Length 5000.
		if (rangeStart == 0) {
			response = Response.newChunkedResponse(Status.OK, contentType, file);

			//全量请求，设置Content-Length报文头
			response.addHeader("Content-Length", String.valueOf(contentLength));
		} else {
			response = Response.newChunkedResponse(Status.PARTIAL_CONTENT, contentType, file);

			//区间请求，设置Content-Range报文头
			response.addHeader("Content-Range", "bytes " + rangeStart + "-" + (contentLength - 1) + "/" + contentLength);
		}
		//设置Content-Type报文头
		response.addHeader("Content-Type", contentType);
		//告诉client有此能力支持区间播放是可以time跳转的
		response.addHeader("Accept-Ranges", "bytes");
		return response;
	}

	private Response handleRequestEmptyData(MusicDownloadBehavior behavior) {
		behavior.result = 5;
		behavior.submit();
		// Stops and clears the file that was just opened, so a failed request does not keep it as
		// current.
		stopMusicFile(null, false);
		return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "content length get fail");
	}

	private Response handleRequestFailed(MusicDownloadBehavior behavior, int status) {
		behavior.result = 4;
		behavior.submit();
		stopMusicFile(null, false);

		// 403 and 401 are passed through to the client; every other failing status becomes 500.
		if (status == 403) {
			return Response.newFixedLengthResponse(Status.FORBIDDEN, "text/plain", "status is " + status);
		} else if (status == 401) {
			return Response.newFixedLengthResponse(Status.UNAUTHORIZED, "text/plain", "status is " + status);
		} else {
			return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "status is " + status);
		}
	}

	@Override
	public int getErrorCode(String streamUrl) {
		mLockWrapper.lock();
		try {
			// Returns 0 when no file is open.
			return mCurrentFile != null ? mCurrentFile.getErrorCode() : 0;
		} finally {
			mLockWrapper.unlock();
		}
	}

	@Override
	public void stopMusicFile(String streamUrl, boolean throwError) {
		try {
			// On the main looper, tryLock does not wait, so the main thread does not block here;
			// if another thread holds the lock, the stop is skipped and only logged.
			if (HttpdUtils.isInMainLooper()) {
				if (mLockWrapper.tryLock()) {
					excuteFinish(throwError);
				} else {
					logger.d("fail to obtain lock ");
				}
			} else {
				mLockWrapper.lock();
				excuteFinish(throwError);
			}
		} catch (Exception e) {
			logger.d("stopMusicFile exp= " + e.getMessage());
		} finally {
			mLockWrapper.unlock();
		}
	}

	/**
	 * Finishes the file, calls onError as well when throwError is set, and clears the field even
	 * if it was already null.
	 */
	private void excuteFinish(boolean throwError) {
		if (mCurrentFile != null) {
			mCurrentFile.finish();
			if (throwError) {
				mCurrentFile.onError();
			}
		}
		mCurrentFile = null;
	}

	@Override
	public void release(String streamUrl) {
		// streamUrl is ignored because this handler holds only one file.
		stopMusicFile(null, false);
	}

	/**
	 * 获取rangeStart
	 */
	public long parseRangeStart(IHTTPSession session) {
		Map<String, String> headers = session.getHeaders();
		logger.i("parseRangeStart header=" + headers);

		String rangeHeader = null;
		// The lowercase header name is tried first, then the capitalised one.
		if (headers.get("range") != null) {
			rangeHeader = headers.get("range");
		} else if (headers.get("Range") != null) {
			rangeHeader = headers.get("Range");
		}

		if (!TextUtils.isEmpty(rangeHeader)) {
			// Takes the text after the first "=" and keeps the part before "-". For example,
			// "bytes=1000-2000" gives 1000 and the end is ignored; with no header the result is 0,
			// which means a full request.
			String rangeValue = rangeHeader.substring(rangeHeader.indexOf("=") + 1);
			String[] ranges = rangeValue.split("-");
			//限定rangeStart取左边的，即「xxx - 」这种认为没有结束的
			String start = ranges[0];
			return Long.valueOf(start);
		}

		return 0;
	}
}
