package com.drabelio.zeta.android;

import com.drabelio.zeta.api.ZetaResult;

public class ResultMapper {

    /**
     * Maps a bio result code to a ZetaResult; unknown codes become "FAIL".
     */
    public static ZetaResult toZetaResult(int bioResultCode) {
        // A known code yields that ErrorCode's own status, code and message.
        ErrorCode errorCode = ErrorCode.fromCode(bioResultCode);
        if (errorCode != null) {
            return new ZetaResult().resultStatus(errorCode.codeName)
                    .resultCode(errorCode.code)
                    .resultMessage(errorCode.message);
        }


        // An unknown code keeps the raw code, with status "FAIL" and no message.
        return new ZetaResult().resultStatus("FAIL").resultCode(bioResultCode);
    }
}
