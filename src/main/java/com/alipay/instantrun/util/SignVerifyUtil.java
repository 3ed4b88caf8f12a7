/*
 * Handles a downloaded patch that may carry a trailer, laid out as [pure patch][extra
 * message][4-digit length][the EXTENDED marker]. isExtendedPatch looks for the marker at the end.
 * getExtraMessageLength and getExtraMessage read the trailer using offsets from EXTENDED.length()
 * and intOfMessageLength. getMessageMap turns the message into key/value pairs, and
 * getPatchMd5Sign takes the signature entry from them. verifyMd5Sign checks that signature against
 * an MD5 string, and reductionPatch writes the bytes before the trailer to a file.
 * checkIfSignVerify reads a preference that says whether signature checking is enabled.
 */
package com.alipay.instantrun.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.instantrun.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * purePatch reduct and md5Sign verify
 */
public class SignVerifyUtil {

    public static final String TAG = "IR.SignVerifyUtil";
    //md5Sign
    public static final String SIGN = "sign";
    //problem
    public static final String PROBLEM = "problem";
    public static final String MD5_SIGN = "-md5Sign";
    public static final String MD5 = "md5";
    public static final String INVALID = "invalid";
    protected static final String PATCH_MD5_SIGN = "PatchMd5Sign";
    public static final String ORIGIN_PATCH = "origin";
    public static String DOWNLOAD = "download";
    public static String PURE = "pure";
    public static final String PATCH_FILE = "patchFile";
    public static final String WRITE_IR_VERIGY_SIGN_FAIL_LOG = "InstantRunVerifySignFail";
    public final static String COPY_DOWNLOADPATCH_FAIL = "CopyDownloadPatchFail";
    public final static String COPY_PUREPATCH_FAIL = "CopyPurePatchFail";
    public final static String DELETE_PUREPATCH_FAIL = "DeletePurePatchFail";
    public final static String DELETE_DOWNLOADPATCH_FAIL = "DeleteDownloadPatchFail";
    public static String REDUCTION_FAIL = "reductionFail";
    public final static String IO_EXCEPTION_IN_CAV = "IOExceptionInCopyAndVerifySign";
    /**
     * Used as the SharedPreferences key read by checkIfSignVerify.
     */
    public final static String HOTPATCH_CHECK_SIGN = "hotpatch_check_sign";
    //lenth of the message length num
    public static int intOfMessageLength = 4;
    //extended flag
    public static String EXTENDED = "Extended";
    //MessageEmpty flag
    public static String MESSAGE_EMPTY = "messageEmpty";
    //SignEmpty flag
    public static String SIGN_EMPTY = "signEmpty";

    /**
     * get the extra message form the origin patch
     *
     * @param patchBytes       origin patchBytes
     * @param extraMessageLength length of the extraMessage
     * @return the extra message, or null
     */
    public static String getExtraMessage(byte[] patchBytes, int extraMessageLength) {
        //header message info is valid with lenth = Extended + the extra message lenth +int valid for 4

        if (patchBytes == null) {
            // The array must be strictly longer than the whole trailer. An array that holds only
            // the trailer, with no patch bytes, is rejected.
            return null;
        } else if (patchBytes.length <= EXTENDED.length() + extraMessageLength + intOfMessageLength) {
            return null;
        } else {
            Log.i(TAG, "getExtraMessage");
        }
        byte[] messageBytes = new byte[extraMessageLength];
        try {
            // The message ends just before the length digits and the marker. For example, with a
            // length of 1000, a message length of 42 and a marker length of 8, bytes 946 to 987
            // are copied, since 1000 - 4 - 8 - 42 = 946. The bytes are decoded with the platform
            // default charset.
            System.arraycopy(patchBytes, patchBytes.length - intOfMessageLength - EXTENDED.length() - extraMessageLength, messageBytes, 0, extraMessageLength);
            return new String(messageBytes);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * write byte[] to a file
     *
     * @param bytes      byte[]
     * @param targetFile target file
     */
    public static void byteToFile(byte[] bytes, File targetFile) {
        //some invalid check
        if (bytes == null || bytes.length == 0 || targetFile == null) {
            // Empty input is logged and skipped, so no file is created or truncated.
            Log.i(TAG, "bytes to file with empty bytes[] or file,file" + targetFile + "bytes" + Arrays.toString(bytes));
            return;
        }

        OutputStream outPutStream;
        try {
            // An existing target file is overwritten. FileNotFoundException reaches the caller
            // undeclared, through sneakyThrow.
            outPutStream = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            // passed on to the caller without being declared
            throw sneakyThrow(e);
        }
        try {
            outPutStream.write(bytes);
        } catch (Throwable t) {
            // Write failures are wrapped in an unchecked exception. The finally block still closes
            // the stream and ignores any error from that close.
            throw new RuntimeException("byteToFile have problem",t);
        } finally {
            try {
                outPutStream.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * reduction patch by extra message length
     *
     * @param extraMessageLength extra message's length
     * @param targetFile         need reduction from
     */
    public static boolean reductionPatch(byte[] allBytes, int extraMessageLength, File targetFile) {

        // A message length of zero or less means there is no trailer to remove, so the patch is
        // not reduced.
        if (allBytes == null || allBytes.length == 0 || extraMessageLength <= 0 || targetFile == null) {
            return false;
        }

        try {
            Log.i(TAG, "StartReductionPatch" + System.currentTimeMillis());
            // Keeps only the bytes before the trailer. With the numbers above, 1000 - 42 - 4 - 8 =
            // 946 bytes. A negative result makes the array allocation throw, which the catch turns
            // into false.
            int newLength = allBytes.length - extraMessageLength - intOfMessageLength - EXTENDED.length();
            byte[] pureBytes = new byte[newLength];
            System.arraycopy(allBytes, 0, pureBytes, 0, newLength);
            byteToFile(pureBytes, targetFile);
            // When newLength is 0, byteToFile writes nothing, so the result then depends only on
            // whether targetFile already existed.
            if (!targetFile.exists()) {
                Log.i(TAG, "targetFile not make" + targetFile.getName());
                return false;
            }
            Log.i(TAG, "reductionPatch finish" + System.currentTimeMillis());
            return true;
        } catch (Throwable t) {
            Log.i(TAG, "reductionPatch have problem:" + t);
            return false;
        }
    }


    /**
     * check if need to verify the sign
     *
     * @param context oncreate context
     * @return whether the sign needs to be verified
     */
    public static boolean checkIfSignVerify(Context context) {
        //check the Config
        if (context == null) {
            return false;
        }
        // The default "1" means checking is on unless the preference holds some other value.
        String hotPatchOnOff = PreferenceManager.getDefaultSharedPreferences(context).getString(HOTPATCH_CHECK_SIGN, "1");
        if ("1".equals(hotPatchOnOff)) {
            Log.i(TAG, "hotpatch_check_sign:" + hotPatchOnOff);
            return true;
        }

        Log.i(TAG, "hotPatch_check_sign:" + hotPatchOnOff);
        return false;
    }

    /**
     * get message info map from the message String
     *
     * @param messageInfo messageString
     * @return map of the messageInfo
     */
    public static Map<String, String> getMessageMap(String messageInfo) {
        Log.i(TAG, "getMessageMap" + messageInfo);
        // The map is built before the checks, but every failure path returns null, never a partial
        // map.
        Map<String, String> messageMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(messageInfo)) {
            Log.i(TAG, "message map String is empty" + messageInfo);
            return null;
        }
        if (!messageInfo.startsWith(EXTENDED)) {
            Log.i(TAG, "message not start with extended" + messageInfo);
            return null;
        }
        // Drops the marker, the one character after it and the last character. For example,
        // "Extended[PatchMd5Sign:abc]" becomes "PatchMd5Sign:abc".
        String replace = messageInfo.substring(EXTENDED.length() + 1, messageInfo.length() - 1);
        String[] messagesArray = replace.split(",");
        for (String message : messagesArray) {
            String[] messageDeatail = message.split(":");
            // split drops trailing empty strings, so "key:" gives one part and is rejected, just
            // like "a:b:c". An empty message gives [""], so it is rejected too.
            if (messageDeatail.length != 2) {
                return null;
            }
            if (!TextUtils.isEmpty(messageDeatail[0])) {
                // If a key repeats, the later value replaces the earlier one.
                messageMap.put(messageDeatail[0], messageDeatail[1]);
            } else {
                return null;
            }
        }

        return messageMap;
    }

    /**
     * get the patch md5 sign info
     *
     * @param messageMap the message map
     * @return PatchMd5Sign
     */
    public static String getPatchMd5Sign(Map<String, String> messageMap) {
        if (messageMap == null || messageMap.size() == 0) {
            return null;
        }
        // Returns null if the entry is absent.
        return messageMap.get(PATCH_MD5_SIGN);
    }

    /**
     * @param md5     signed content
     * @param md5Sign base64 rsa sign
     * @param certPub rsa public key
     * @return sign verify success or not
     */
    public static boolean verifyMd5Sign(String md5, String md5Sign, PublicKey certPub) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }

        try {
            // Verifies an RSA signature with SHA-256 over the MD5 string's bytes in the platform
            // default charset. The signer must encode it the same way.
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(certPub);
            signature.update(md5.getBytes(Charset.defaultCharset()));

            // Bad Base64, a null key or a null md5Sign all throw, and the catch below turns that
            // into false.
            byte[] signed = Base64.decode(md5Sign, Base64.DEFAULT);
            if (signature.verify(signed)) {
                Log.i(TAG, "verifyMd5Sign pass");
                return true;
            }
            Log.i(TAG, "verifyMd5Sign not pass");
            return false;

        } catch (Throwable t) {
            Log.i(TAG, "verifyMd5Sign have problem,error is " + t);
        }
        return false;
    }

    /**
     * file change to byte[]
     *
     * @param file file
     * @return byte[]
     */
    public static byte[] fileToBytes(File file) {

        if (file == null || !file.exists()) {
            return null;
        } else {
            Log.i(TAG, "fileToBytes" + file.getName());
        }
        FileInputStream fileInput = null;
        byte[] bytes = null;
        try {
            fileInput = new FileInputStream(file);
            // Sizes the buffer from file.length() cast to int, then fills it with a single read
            // call.
            bytes = new byte[(int) file.length()];
            fileInput.read(bytes);
        } catch (Throwable e) {
            Log.i(TAG, "get File to bytes IO have problem,error is " + e);
            bytes = null;
        } finally {
            try {
                if (fileInput != null) {
                    fileInput.close();
                }
            } catch (Throwable t) {

            }
        }

        return bytes;
    }


    /**
     * get the length of the extra message
     *
     * @param patDownloadPatchByte the patch
     * @return the extra message length
     */
    public static int getExtraMessageLength(byte[] patDownloadPatchByte) {

        // With a marker length of 8, the length field is the 4 bytes just before the last 8.
        int headLength = intOfMessageLength + EXTENDED.length();
        if (patDownloadPatchByte == null || patDownloadPatchByte.length < headLength) {
            return 0;
        } else {
            Log.i(TAG, "getExtraMessageLength");
        }
        int messageLength;
        try {
            // The buffer is fixed at 4 bytes while the loop runs to intOfMessageLength, so the two
            // must stay equal.
            byte[] messageLengthBytes = new byte[4];
            for (int i = 0; i < intOfMessageLength; i++) {
                messageLengthBytes[i] = patDownloadPatchByte[patDownloadPatchByte.length - headLength + i];
            }
            String messageLengthStr = new String(messageLengthBytes);
            // The field is parsed as decimal text, so "0042" gives 42. Non-digit text throws and
            // is reported as 0, the same value as "no trailer".
            messageLength = Integer.parseInt(messageLengthStr);
        } catch (Throwable t) {
            Log.i(TAG, "getExtraMessageLength have problem :" + t);
            return 0;
        }
        return messageLength;
    }


    /**
     * return is signed patch
     *
     * @param originBytes signed patch
     * @return is signed
     */
    public static boolean isExtendedPatch(byte[] originBytes) {
        // The array must be longer than the marker alone, so a lone marker does not count as a
        // signed patch.
        if (originBytes == null || originBytes.length <= EXTENDED.length()) {
            return false;
        }
        byte[] stampBytes = new byte[EXTENDED.length()];
        try {
            // Compares the last EXTENDED.length() bytes, decoded with the default charset, to the
            // marker text.
            System.arraycopy(originBytes, originBytes.length - EXTENDED.length(), stampBytes, 0, EXTENDED.length());
            String stamp = new String(stampBytes);
            if (stamp.equals(EXTENDED)) {
                Log.i(TAG, "is signed patch");
                return true;
            } else {
                Log.e(TAG, "not is signed patch");
                return false;
            }
        } catch (Throwable t) {
            Log.e(TAG, "check isExtendedPatch have problem" + t);
            return false;
        }
    }

    /**
     * Works the same way as FileUtil.sneakyThrow: it rethrows a checked exception without
     * declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
