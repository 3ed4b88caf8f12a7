/*
 * Maps four numeric URL types (1 to 4) to strategies that build and parse local httpd proxy URLs,
 * and every strategy delegates to UrlUtils. Types 1 and 2 write a signed realurl and parse it with
 * signature checking, while types 3 and 4 write and parse an unsigned one. Types 1, 3 and 4 parse
 * the file id from a myfileid parameter, and type 2 reads it from the fid field of jsonextra. The
 * type number is written into each URL as myBuildType, so UrlUtils.parseBuildType can read it back
 * for create.
 */
package com.alipay.multimedia.excache.url;

import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.MusicUtils;

/**
 * 放本地httpd的url不同格式的构造
 * 
 */
public enum UrlBuilder {

	/**
	 * Signed realurl plus a myfileid parameter; the file id is later read back from myfileid.
	 */
	ENCRYPT_FILEID(1, "encrpted fileId") {
		@Override
		public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
			return UrlUtils.genLocalForEncryptUrl(realUrl, fileId, jsonExtra, true, getType());
		}

		@Override
		public final ParseResult parseFileId(String localUrl) {
			return UrlUtils.parseMyFileId(localUrl);
		}

		@Override
		public final ParseResult parseRealUrl(String localUrl) {
			return UrlUtils.parseRealUrlForEncryptUrl(localUrl);
		}
	},

	/**
	 * Signed realurl without myfileid, so parseFileId has to take the file id from the fid field
	 * inside the jsonextra JSON.
	 */
	ENCRYPT_URL(2, "encrypted url") {
		@Override
		public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
			return UrlUtils.genLocalForEncryptUrl(realUrl, fileId, jsonExtra, false, getType());
		}

		@Override
		public final ParseResult parseFileId(String localUrl) {
			return UrlUtils.parseFileId(localUrl);
		}

		@Override
		public final ParseResult parseRealUrl(String localUrl) {
			return UrlUtils.parseRealUrlForEncryptUrl(localUrl);
		}
	},

	FILEID(3, "common fileId") {
		@Override
		public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
			return UrlUtils.genLocalForCommonUrl(realUrl, fileId, jsonExtra, true, getType());
		}

		@Override
		public final ParseResult parseFileId(String localUrl) {
			return UrlUtils.parseMyFileId(localUrl);
		}

		@Override
		public final ParseResult parseRealUrl(String localUrl) {
			return UrlUtils.parseRealUrlForCommonUrl(localUrl);
		}
	},

	/**
	 * Built and parsed the same way as FILEID; only the number written as myBuildType differs.
	 */
	URL(4, "common url") {
		@Override
		public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
			return UrlUtils.genLocalForCommonUrl(realUrl, fileId, jsonExtra, true, getType());
		}

		@Override
		public final ParseResult parseFileId(String localUrl) {
			return UrlUtils.parseMyFileId(localUrl);
		}

		@Override
		public final ParseResult parseRealUrl(String localUrl) {
			return UrlUtils.parseRealUrlForCommonUrl(localUrl);
		}
	};

	private static final MLog logger = MusicUtils.getPlayLogger("UrlBuilder");
	private int mType;
	private String mDesc;

	private UrlBuilder(int type, String desc) {
		this.mType = type;
		this.mDesc = desc;
	}

	/**
	 * Returns the type as text, e.g. "2" for ENCRYPT_URL, ready to be appended as the myBuildType
	 * value.
	 */
	public String getType() {
		return mType + "";
	}

	/**
	 * 根据不同的类型，构造本地httpd代理地址
	 * 
	 * @param realUrl
	 *            原始url地址
	 * @param fileId
	 *            原始音频文件 的fileId，没有的话传null
	 * @param jsonExtra
	 *            json string
	 * @return 本地代理地址
	 */
	public abstract String buildLocalUrl(String realUrl, String fileId, String jsonExtra);

	public abstract ParseResult parseFileId(String localUrl);

	public abstract ParseResult parseRealUrl(String localUrl);

	/**
	 * Resolves a type number to its singleton constant and logs the choice. Any value outside 1 to
	 * 4 throws IllegalArgumentException, so check inBuildType first when the number comes from a
	 * request.
	 */
	public static UrlBuilder create(int type) {
		UrlBuilder builder = null;
		switch (type) {
		case 1:
			builder = ENCRYPT_FILEID;
			break;
		case 2:
			builder = ENCRYPT_URL;
			break;
		case 3:
			builder = FILEID;
			break;
		case 4:
			builder = URL;
			break;
		default:
			throw new IllegalArgumentException("obtainBuilder type doesn't exist type:" + type);
		}

		logger.d("UrlBuilder type:" + builder.mType + " desc:" + builder.mDesc);
		return builder;
	}


	/**
	 * Accepts exactly the numbers that create handles without throwing.
	 */
	public static boolean inBuildType(int type) {
		if (type == 1 || type == 2 || type == 3 || type == 4) {
			return true;
		}
		return false;
	}

	/**
	 * True only for ENCRYPT_FILEID (1) and FILEID (3).
	 */
	public static boolean isFileId(int type) {
		if (type == 1 || type == 3) {
			return true;
		}
		return false;
	}
}
