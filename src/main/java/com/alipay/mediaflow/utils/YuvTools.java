/*
 * Turns a packed buffer of three bytes per pixel (RGB) into an opaque ARGB_8888 Bitmap.
 * convertByteToColor packs each byte triple into one int with full alpha, using convertByteToInt
 * to read each byte as unsigned. rgb2Bitmap then passes that array to Bitmap.createBitmap.
 */
package com.alipay.mediaflow.utils;

import android.graphics.Bitmap;

public class YuvTools {

    /**
     * imageWidth is also the row stride, so the buffer must hold at least imageWidth*imageHeight
     * pixels; Bitmap.createBitmap throws when the array is shorter. Returns null for an empty
     * buffer.
     */
    public static Bitmap rgb2Bitmap(byte[] bytes, int imageWidth, int imageHeight) {
        int []colors = convertByteToColor(bytes);      //取RGB值转换为int数组
        if(colors == null){
            return null;
        }


        Bitmap bmp = Bitmap.createBitmap(colors, 0, imageWidth, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);


        return bmp;
    }


    /**
     * 将RGB字节数组转换为ARGB像素数组
     *
     * @param data RGB字节数组
     * @return 像素数组，数据为空时返回null
     */
    public static int[] convertByteToColor(byte[] data) {
        // A null array throws NullPointerException here.
        int size = data.length;
        if (size == 0) {
            return null;
        }


        // 修复如果R,G,B数据不对的时候，最后content[i]越界的错误
        int extraPixel = 0;
        if (size % 3 != 0) {
            // For 7 bytes the array gets 3 pixels: two come from bytes 0–5, the last is opaque
            // black, and byte 6 is not read. A remainder of 1 or 2 bytes adds exactly one pixel.
            extraPixel = 1;
        }


        // 一般RGB字节数组的长度应该是3的倍数，
        // 不排除有特殊情况，多余的RGB数据用黑色0XFF000000填充
        int[] content = new int[size / 3 + extraPixel];


        if (extraPixel == 0) { // 没有多余的RGB数据
            for (int i = 0; i < content.length; ++i) {
                int red, green, blue;
                // Bytes 0x12, 0x34, 0x56 give the pixel 0xFF123456.
                red = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                blue = convertByteToInt(data[i * 3 + 2]);
                // 获取RGB分量值通过按位或生成int的像素值
                content[i] = (red << 16) | (green << 8) | blue | 0xFF000000;
            }
        } else { // 多余RGB数据用黑色填充
            for (int i = 0; i < content.length - 1; ++i) {
                int red, green, blue;
                red = convertByteToInt(data[i * 3]);
                green = convertByteToInt(data[i * 3 + 1]);
                blue = convertByteToInt(data[i * 3 + 2]);
                // 获取RGB分量值通过按位或生成int的像素值
                content[i] = (red << 16) | (green << 8) | blue | 0xFF000000;
            }


            // 对最后象素的处理（不够的RGB字节用0XFF000000补全）
            content[content.length - 1] = 0xFF000000;
        }

        return content;
    }

    /**
     * 将bytes转换成int
     *
     * @param data 字节数
     * @return int
     */
    public static int convertByteToInt(byte data) {
        // The shift sign-extends negative bytes, but the masks remove the extension. Byte -1 gives
        // 15*16+15 = 255, so the result is always the byte's unsigned value, 0 to 255.
        int highBit = (data >> 4) & 0x0F;
        int lowBit = 0x0F & data;
        return highBit * 16 + lowBit;
    }
}
