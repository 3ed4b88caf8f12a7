/*
 * Defines the integer module IDs that the license check accepts and maps each one to the name used
 * to find its entries in the license properties file. Several IDs share one name and so share one
 * license entry: IDs 10 to 15 all resolve to "OCR", IDs 5 and 6 both resolve to "DriverLicense",
 * and IDs 7 and 8 both resolve to "DrivingLicense".
 */
package com.mpaas.control.api;

import java.util.HashMap;
import java.util.Map;

public class Constant
{
    /**
     * IDs run from 0 to 22 with no gaps, and each has an entry in mModuleName; Not_Support (-1)
     * has no entry, so checking it gives the invalid-module result.
     */
    public static class Module
    {

        public static final int GM_SSL = 16;
        public static final int MPAAS_HARMONY_SUPPORT = 19;
        public static final int Not_Support = -1;
        public static final int OCR = 1;
        public static final int OCR_BANK_Frame = 15;
        public static final int OCR_BUSINESS_LICENSE = 21;
        public static final int OCR_Bank = 10;
        public static final int OCR_CardLicense = 2;
        public static final int OCR_DriverLicense_Back = 6;
        public static final int OCR_DriverLicense_Front = 5;
        public static final int OCR_DrivingLicense_Back = 8;
        public static final int OCR_DrivingLicense_Front = 7;
        public static final int OCR_GasMeter = 9;
        public static final int OCR_HK_Macau_Travel_Permit_License = 22;
        public static final int OCR_IdCard_GuoHui = 12;
        public static final int OCR_IdCard_GuoHui_Frame = 14;
        public static final int OCR_IdCard_RenXiang = 11;
        public static final int OCR_IdCard_RenXiang_Frame = 13;
        public static final int OCR_PassPort = 3;
        public static final int OCR_VinCode = 4;
        public static final int SECURITY_STORAGE = 20;
        public static final int SafeKeyboard = 0;
        public static final int THIRD_SSL = 17;
        public static final int AOP_CONTROL = 18;

        public Module()
        {

        }
    }

    public static final String TAG = "mpaas_license";
    /**
     * Filled once by the static block below; looking up an ID with no entry returns null, which
     * callers treat as an unknown module.
     */
    public static Map<Integer, String> mModuleName;

    public Constant()
    {
    }

    static
    {
        mModuleName = new HashMap<>();
        mModuleName.put(0, "SafeKeyboard");
        mModuleName.put(1, "OCR");
        // The license file's keys must use the exact strings in this map, so ID 2 is looked up as
        // "CarLicense" whatever the constant's name.
        mModuleName.put(2, "CarLicense");
        mModuleName.put(3, "PassPort");
        mModuleName.put(4, "VinCode");
        mModuleName.put(5, "DriverLicense");
        mModuleName.put(6, "DriverLicense");
        mModuleName.put(7, "DrivingLicense");
        mModuleName.put(8, "DrivingLicense");
        mModuleName.put(9, "GasMeter");
        mModuleName.put(10, "OCR");
        mModuleName.put(11, "OCR");
        mModuleName.put(12, "OCR");
        mModuleName.put(14, "OCR");
        mModuleName.put(13, "OCR");
        mModuleName.put(15, "OCR");
        mModuleName.put(16, "gm_ssl");
        mModuleName.put(17, "THIRD_SSL");
        mModuleName.put(18, "AOPControl");
        mModuleName.put(19, "HarmonySupport");
        mModuleName.put(20, "SecurityStorage");
        mModuleName.put(21, "BusinessLicense");
        mModuleName.put(22, "HKMacauTravelPermitLicense");
    }
}
