/*
 * Builds one hardware-decoder report event per outcome and hands it to realReport, which only
 * writes the event's toString through LogProxy at debug level. Each static report method starts
 * from a fresh instance whose fields keep their empty-string or -1 defaults unless that method
 * sets them, so a default value means the caller supplied nothing for that field. Failure reports
 * carry codes 16001 to 16004 and the success report carries "0". The csd bytes are stored as
 * upper-case hex produced by bytesToHex.
 */
package com.alipay.mediaflow.codecs.decoder;

import com.alipay.mediaflow.utils.LogProxy;

public class HWDecReportEvent {

    private static final String TAG = "MFReport";

    /**
     * Upper-case digits indexed by a nibble value 0 to 15, so bytesToHex yields upper-case
     * hex.
     */
    private static final char[] HEX_CHAR = new char[] {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    private String status = "";//fail or success
    private String failed_code = "";//16001,16002,16003,16004 when fail
    private String failed_desc = "";//desc when fail
    private String decoder_name = "";//硬解码器名称
    private String decoder_all_supported = "";//设备支持该mime的解码器名称

    private String mime_type = "";//硬件解码时的编码
    private String decoder_containerinfo = "";//media container 类型
    /**
     * Stays -1, like the other numeric fields, except in the open-failed and open-success events,
     * the only two reports that set the stream parameters.
     */
    private int    decoder_adaptive = -1;
    private int    video_width = -1;//视频宽
    private int    video_height = -1;//视频高
    private int    decoder_flags = -1;
    private float  video_fps = -1;//视频帧率
    private String decoder_csd0 = "";//h264视频的 sps + pps

    /**
     * decoder open failed
     * failed_code = 16001
     */
    public static void reportDecoderOpenFailed(String decoderName, String mime, byte[] csd0,
                                               String containerInfo, int adaptive, int width, int height, int flags, float fps) {
        LogProxy.e(TAG, "reportDecoderOpenFailed, mime=" + mime);
        // A new object on each call, so events never share field values and none outlives this
        // method.
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";

        event.failed_code = "16001";
        event.failed_desc = "Decoder Configure Failed";
        event.decoder_name = decoderName;
        event.mime_type = mime;

        // Null or empty csd0 becomes "", otherwise two hex digits per byte, e.g. {0x01, (byte)
        // 0xAB} gives "01AB".
        event.decoder_csd0 = bytesToHex(csd0);
        event.decoder_containerinfo = containerInfo;
        event.decoder_adaptive = adaptive;
        event.video_width = width;
        event.video_height = height;
        event.decoder_flags = flags;
        event.video_fps = fps;

        realReport(event);
    }

    /**
     * decoder create failed
     * failed_code = 16002
     */
    public static void reportDecoderCreateFailed(String decoderName, String mime) {
        LogProxy.e(TAG, "reportDecoderCreateFailed, mime=" + mime + ", decoder_name=" + decoderName);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";

        event.failed_code = "16002";
        event.failed_desc = "Decoder Create Failed";
        event.decoder_name = decoderName;
        event.mime_type = mime;

        realReport(event);
    }

    /**
     * decoder not found
     * failed_code = 16003
     */
    public static void reportDecoderNotFound(String mime, String allDecoders) {
        LogProxy.e(TAG, "reportDecoderNotFound, mime=" + mime + ", allDecoders=" + allDecoders);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";

        event.failed_code = "16003";
        event.failed_desc = "Decoder Not Found";
        event.mime_type = mime;
        // From the decoder shown here this is a list of upper-cased names each followed by ';',
        // possibly empty, or "NULL" when the platform codec list has no entries.
        event.decoder_all_supported = allDecoders;

        realReport(event);
    }

    /**
     * failed_code = 16004
     */
    public static void reportDecoderRunningFailed(String decoderName, String mime, String desc) {
        LogProxy.e(TAG, "reportDecoderRunningFailed, mime=" + mime);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";

        event.failed_code = "16004";
        // The description is whatever the caller passes, unlike the other failure reports whose
        // text is fixed.
        event.failed_desc = desc;
        event.decoder_name = decoderName;
        event.mime_type = mime;

        realReport(event);
    }

    /**
     * decoder open success
     */
    public static void reportDecoderOpenSuccess(String decoderName, String mime, byte[] csd0,
                                                String containerInfo, int adaptive, int width, int height, int flags, float fps) {
        LogProxy.e(TAG, "reportDecoderOpenSuccess, mime=" + mime);

        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "success";

        // Success uses "0" rather than the empty default, so every report carries a code.
        event.failed_code = "0";
        event.failed_desc = "";
        event.decoder_name = decoderName;
        event.mime_type = mime;

        event.decoder_csd0 = bytesToHex(csd0);
        event.decoder_containerinfo = containerInfo;
        event.decoder_adaptive = adaptive;
        event.video_width = width;
        event.video_height = height;
        event.decoder_flags = flags;
        event.video_fps = fps;

        realReport(event);
    }


    /**
     * Every report method ends here; the event is only logged at debug level through its toString,
     * and nothing is sent or kept.
     */
    private static void realReport(HWDecReportEvent event) {
        LogProxy.d(TAG, "realReport, event=" + event);
    }


    private static String bytesToHex(byte[] bytes) {
        // Returning early also avoids allocating a zero-length buffer.
        if(bytes == null || bytes.length == 0) return "";
        // 一个byte为8位，可用两个十六进制位标识
        char[] buf = new char[bytes.length * 2];
        // value and index are reused across iterations; index advances by two per byte, so it ends
        // exactly at buf.length.
        int value = 0;
        int index = 0;
        for(byte b : bytes) { // 使用除与取余进行转换
            // Java bytes are signed; adding 256 maps -128..-1 to 128..255, e.g. -1 becomes 255, so
            // value / 16 and value % 16 stay within 0..15.
            if(b < 0) {
                value = 256 + b;
            } else {
                value = b;
            }

            // High nibble first, e.g. 171 gives 171 / 16 = 10 ('A') and then 171 % 16 = 11 ('B').
            buf[index++] = HEX_CHAR[value / 16];
            buf[index++] = HEX_CHAR[value % 16];
        }

        return new String(buf);
    }


    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers printed bare, so '' or -1 in the
        // log shows a value that was never set.
        return "HWDecReportEvent{" +
                "status='" + status + '\'' +
                ", failed_code='" + failed_code + '\'' +
                ", failed_desc='" + failed_desc + '\'' +
                ", decoder_name='" + decoder_name + '\'' +
                ", decoder_all_supported='" + decoder_all_supported + '\'' +
                ", mime_type='" + mime_type + '\'' +
                ", decoder_containerinfo='" + decoder_containerinfo + '\'' +
                ", decoder_adaptive=" + decoder_adaptive +
                ", video_width=" + video_width +
                ", video_height=" + video_height +
                ", decoder_flags=" + decoder_flags +
                ", video_fps=" + video_fps +
                ", decoder_csd0='" + decoder_csd0 + '\'' +
                '}';
    }
}
