/*
 * Builds local httpd proxy URLs and parses their query parameters back out. The gen methods append
 * the following to the proxy root: a Base64 realurl (signed in the encrypted form), a Base64
 * jsonextra, an optional myfileid and myBuildType. Each parse method pulls one parameter from the
 * request text and reports through a ParseResult whose resultCode is 0 on success. For the signed
 * form, the signature is checked on the still-encoded realurl before decoding. obtainUrlType turns
 * two flags into the type numbers 1 to 4 used by UrlBuilder.
 */
package com.alipay.multimedia.excache.url;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.LocalNetworkProxy;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

/**
 * 放缓存系统的本地httpd的url相关的工具类<br/>
 * 
 */
public class UrlUtils {
	private static final MLog logger = MusicUtils.getPlayLogger("UrlUtils");

	private UrlUtils() {
	}

	/**
	 * 构造带签名的本地代理地址，格式：<httpd根>?realurl=原始地址&jsonextra=json字符串&myfileid=文件id&myBuildType=类型
	 * 
	 * @param bOnlyMyFileId
	 *            true 时附加myfileid参数
	 */
	public static String genLocalForEncryptUrl(String realUrl, String myfileid, String jsonExtra, boolean bOnlyMyFileId, String buildType) {
		StringBuilder sb = new StringBuilder(256);
		sb.append(LocalNetworkProxy.getRequestUrl());
		// The proxy root is already in the buffer, but an empty or null realUrl aborts with
		// IllegalArgumentException before anything is returned.
		if (TextUtils.isEmpty(realUrl)) {
			throw new IllegalArgumentException("realUrl is empty or null");
		}
		sb.append("?");
		// realurl, base64encode以后再加签名
		HttpdUtils.addBase64EncodeUrlKVWithSign(sb, "realurl=",  realUrl, "&");
		// jsonextra
		HttpdUtils.addBase64EncodeUrlKV(sb, "jsonextra=", jsonExtra, "&");

		// myfileid is written only when the flag is true; with false, a reader must get the file
		// id from jsonextra instead.
		if (bOnlyMyFileId) {
			HttpdUtils.addUrlKV(sb, "myfileid=", myfileid, "&");
		}
		HttpdUtils.addUrlKV(sb, "myBuildType=", buildType, "&");

		// Removes every newline so the URL stays on one line; the log call below prints the text
		// before this removal.
		String result = sb.toString().replace("\n", "");
		logger.i("genLocalForEncryptUrl.result=" + sb.toString());

		return result;
	}

	/**
	 * 构造不带签名的本地代理地址
	 * 
	 * @param bOnlyMyFileId
	 *            true 时附加myfileid参数
	 */
	public static String genLocalForCommonUrl(String realUrl, String myfileid, String jsonExtra, boolean bOnlyMyFileId, String buildType) {
		StringBuilder sb = new StringBuilder(256);
		sb.append(LocalNetworkProxy.getRequestUrl());
		if (TextUtils.isEmpty(realUrl)) {
			throw new IllegalArgumentException("realUrl is empty or null");
		}
		sb.append("?");
		// realurl, base64encode
		HttpdUtils.addBase64EncodeUrlKV(sb, "realurl=", realUrl, "&");
		// jsonextra
		HttpdUtils.addBase64EncodeUrlKV(sb, "jsonextra=", jsonExtra, "&");

		// Same flag rule as the signed variant: false leaves myfileid out of the URL.
		if (bOnlyMyFileId) {
			HttpdUtils.addUrlKV(sb, "myfileid=", myfileid, "&");
		}
		HttpdUtils.addUrlKV(sb, "myBuildType=", buildType, "&");

		String result = sb.toString().replace("\n", "");
		logger.i("genLocalForEncryptUrl.result=" + sb.toString());

		return result;
	}

	/**
	 * 不要求加密验签的url的裸url提取
	 */
	public static ParseResult parseRealUrlForCommonUrl(String info) {
		ParseResult parseResult = new ParseResult();
		String realUrl = HttpdUtils.parseValue("realurl=", info, "&");
		// A missing or empty realurl gives resultCode 2 and no content.
		if (TextUtils.isEmpty(realUrl)) {
			parseResult.resultCode = 2;
			logger.e("serve.realurl not found.");
			parseResult.resultMsg = "real url not found.";
			return parseResult;
		}
		// NO_WRAP expects encoded text without line breaks; the decoded bytes become a String in
		// the platform default charset.
		byte[] temp = Base64.decode(realUrl, Base64.NO_WRAP);
		realUrl = new String(temp);
		parseResult.content = realUrl;
		parseResult.resultMsg = "success";
		parseResult.resultCode = 0;
		return parseResult;
	}

	/**
	 * 解析带签名的真正地址
	 */
	public static ParseResult parseRealUrlForEncryptUrl(String info) {
		ParseResult parseResult = new ParseResult();
		String realUrl = HttpdUtils.parseValue("realurl=", info, "&");
		if (TextUtils.isEmpty(realUrl)) {
			parseResult.resultCode = 2;
			logger.e("serve.realurl not found.");
			parseResult.resultMsg = "real url not found.";
			return parseResult;
		}

		// url后面的签名
		String sign = HttpdUtils.parseValue("sign=", info, "&");
		// 对base64编码后的url验签
		if (PlayerConf.needVerifyPlayUrlSign()) {// 需要签名
			// The signature is checked against the Base64 text exactly as it appears in the
			// request, before decoding. An absent sign fails without calling verify, and failure
			// gives resultCode 3 with no content.
			boolean bRet = TextUtils.isEmpty(sign) == false && MusicUtils.verify(realUrl, sign);
			if (!bRet) {
				// 验签失败直接返回错误
				parseResult.resultCode = 3;
				parseResult.resultMsg = "verify sign failed.";
				return parseResult;
			}
		}
		// Reached when the signature passed, or when PlayerConf reports that no verification is
		// needed, in which case an unsigned URL is accepted.
		byte[] temp = Base64.decode(realUrl, Base64.NO_WRAP);
		realUrl = new String(temp);
		// 验签通过返回
		parseResult.content = realUrl;
		parseResult.resultMsg = "success";
		parseResult.resultCode = 0;
		return parseResult;
	}

	/** 从本地httpd代理的请求中获取fileId **/
	public static ParseResult parseFileId(String info) {
		// Reads jsonextra through decodeValue rather than parseValue, then takes the fid field of
		// the resulting JSON as the file id. If jsonextra or fid is missing or empty, the result
		// comes back without the success fields being set.
		String encodeJsonExtra = HttpdUtils.decodeValue("jsonextra=", info, "&");
		ParseResult parseResult = new ParseResult();
		if (TextUtils.isEmpty(encodeJsonExtra) == false) {
			JSONObject jsonExtraObj = JSON.parseObject(encodeJsonExtra);
			String myfileid = jsonExtraObj.getString("fid");
			if (TextUtils.isEmpty(myfileid) == false) {
				parseResult.resultCode = 0;
				parseResult.resultMsg = "success";
				parseResult.content = myfileid;
			}
		}
		return parseResult;
	}

	/** 从本地httpd代理的请求中获取myfileid参数 **/
	public static ParseResult parseMyFileId(String info) {
		// Reads myfileid as plain text; when it is absent, this method returns the ParseResult
		// without setting any field.
		String myfileid = HttpdUtils.parseValue("myfileid=", info, "&");
		ParseResult parseResult = new ParseResult();
		if (TextUtils.isEmpty(myfileid) == false) {
			parseResult.resultCode = 0;
			parseResult.resultMsg = "success";
			parseResult.content = myfileid;
		}
		return parseResult;
	}

    /** 从本地httpd代理的请求中获取buildType **/
    public static ParseResult parseBuildType(String info) {
        String buildType = HttpdUtils.parseValue("myBuildType=", info, "&");
        ParseResult parseResult = new ParseResult();
        try {
            if (TextUtils.isEmpty(buildType) == false) {
                parseResult.resultCode = 0;
                parseResult.resultMsg = "success";
                parseResult.content = buildType;
                // parseInt runs after resultCode and content are already set. So a non-numeric
                // value such as "abc" lands in the catch with resultMsg set to failed, while
                // resultCode stays 0 and content is "abc"; value is set only for numeric text.
                parseResult.value = Integer.parseInt(buildType);
                return parseResult;
            }
            // Missing parameter: only resultMsg is set.
            parseResult.resultMsg = "parseBuildType failed";
        } catch (Exception e) {
            parseResult.resultMsg = "parseBuildType failed";
        }
        return parseResult;
    }



	/**
	 * 根据参数得到UrlBuilder的类型
	 * 
	 * @param bOnlyMyFileId
	 *            true 对应 FILEID / ENCRYPT_FILEID，false 对应 URL / ENCRYPT_URL
	 * @param bUrlEncrypted
	 *            realurl是否需要签名
	 * @return 类型值
	 */
	public static int obtainUrlType(boolean bOnlyMyFileId, boolean bUrlEncrypted) {
		// For example, (true, true) gives 1 (ENCRYPT_FILEID) and (false, false) gives 4 (URL);
		// bUrlEncrypted picks the signed variant of each pair.
		if (bOnlyMyFileId) {
			return bUrlEncrypted ? 1 : 3;
		} else {
			return bUrlEncrypted ? 2 : 4;
		}
	}

}
