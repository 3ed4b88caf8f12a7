/*
 * Holds one colored run of text and joins a list of runs into a single Android
 * SpannableStringBuilder. Each non-empty desc is appended in list order, and its character range
 * is paired, through StringInfo, with a parsed color that becomes a foreground color span over
 * exactly that range.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RichTextInfo implements Serializable {
    public String desc;
    public String descColor;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof RichTextInfo)) { return false; }
        RichTextInfo that = (RichTextInfo) obj;
        return TextUtils.equals(this.desc, that.desc) && TextUtils.equals(this.descColor, that.descColor);
    }

    @Override
    public int hashCode() {
        // Null fields concatenate as the text "null", so hashing never throws, and objects that
        // are equal under TextUtils.equals always give the same concatenation and hash.
        String all = desc + descColor;
        return all.hashCode();
    }

    public static SpannableStringBuilder getRichTextInfoString(
            List<RichTextInfo> richTextInfoList){
        SpannableStringBuilder spannableString = new SpannableStringBuilder("");
        if (richTextInfoList == null || richTextInfoList.isEmpty()){
            return spannableString;
        }
        StringBuilder stringBuilder = new StringBuilder("");
        int startIndex = 0;
        int endIndex;
        List<StringInfo> stringInfos = new ArrayList<>();
        for (RichTextInfo oneRichTextInfo : richTextInfoList){
            // Null entries and empty descs are skipped, so they add neither text nor a span; for
            // example, runs "ab" and "cde" give "abcde" with spans [0,2) and [2,5).
            if (oneRichTextInfo == null || TextUtils.isEmpty(oneRichTextInfo.desc))
                continue;
            stringBuilder.append(oneRichTextInfo.desc);

            endIndex = startIndex+oneRichTextInfo.desc.length();
            stringInfos.add(StringInfo.initStringInfo(startIndex, endIndex, oneRichTextInfo.descColor));
            startIndex = endIndex;
        }
        spannableString.append(stringBuilder.toString());

        for (StringInfo info: stringInfos){
            spannableString.setSpan(new ForegroundColorSpan(info.color),info.start, info.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
