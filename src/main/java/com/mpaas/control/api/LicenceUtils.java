/*
 * Checks whether the app's bundled license file grants a given module and returns one of the
 * LICENSE_CHECK codes. licenceValid maps the module ID to a name through Constant.mModuleName and
 * lets getModuleName choose between combined and per-side keys for driver and driving licenses. It
 * then rebuilds an MD5 hash from the package name, the signing-certificate fingerprint, the module
 * name, the expiry date, the caller's version and the trial flag. That hash must match the text
 * recovered by RSA-decrypting the module's Key entry with an embedded public key, after which the
 * expiry date and the trial flag are checked.
 */
package com.mpaas.control.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.control.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;

public class LicenceUtils
{
    /**
     * licenceValid returns these values as bare numbers: 0 means valid, 1 an empty file, 2
     * expired, 4 a null context, 5 a missing or mismatched key or any thrown error, and 6 an
     * unmapped module ID.
     */
    public static final int LICENSE_CHECK_INVALID = 5;
    public static final int LICENSE_CHECK_INVALID_EXCEPTION = 4;

    public static final int LICENSE_CHECK_INVALID_FILEFORMAT = 1;
    public static final int LICENSE_CHECK_INVALID_OVERDUE = 2;
    public static final int LICENSE_CHECK_INVALID_VERSION = 3;
    public static final int LICENSE_CHECK_VALID = 0;
    public static final int LICENSE_MODULE_ID_INVALID = 6;
    public LicenceUtils()
    {
    }

    /**
     * Returns null for an ID that is not in the map, which licenceValid turns into code 6.
     */
    private static String getDefaultModelName(int moduleId)
    {
        return Constant.mModuleName.get(moduleId);
    }

    // Driver/driving licenses may be licensed as a whole or per side; the combined key wins.
    private static String getModuleName(int moduleId, Properties properties)
    {
        // The ID must be mapped, because a null default name would throw on startsWith;
        // licenceValid checks this first. For DriverLicense the lookup order is DriverLicense.Key,
        // then DriverLicenseFront.Key, then DriverLicenseBack.Key, falling back to the default
        // name when none of them exists. Names other than the two license kinds are returned
        // unchanged.
        String defaultName = Constant.mModuleName.get(moduleId);
        String moduleName;
        if (defaultName.startsWith("DriverLicense"))
        {
            if (properties.containsKey("DriverLicense.Key"))
                moduleName = "DriverLicense";
            else
            if (properties.containsKey("DriverLicenseFront.Key"))
                moduleName = "DriverLicenseFront";
            else
            if (properties.containsKey("DriverLicenseBack.Key"))
                return "DriverLicenseBack";
            else
                moduleName = defaultName;
        } else
        if (defaultName.startsWith("DrivingLicense"))
            if (properties.containsKey("DrivingLicense.Key"))
                moduleName = "DrivingLicense";
            else
            if (properties.containsKey("DrivingLicenseFront.Key"))
                moduleName = "DrivingLicenseFront";
            else
            if (properties.containsKey("DrivingLicenseBack.Key"))
            {
                return "DrivingLicenseBack";
            } else
            {
                moduleName = defaultName;
            }
        else
            return defaultName;
        return moduleName;
    }

    /**
     * The method is synchronized on the class, so concurrent checks run one at a time. Because
     * version is part of the hash, it must equal the version the license was issued for.
     */
    public static synchronized int licenceValid(Context context, int moduleId, String version)
    {
        if (TextUtils.isEmpty(getDefaultModelName(moduleId)))
        {
            return 6;
        }
        InputStream inputStream = null;
        String moduleName = null;
        try
        {
            if (context == null)
            {
                LoggerFactory.getTraceLogger().error("mpaas_license", (new StringBuilder()).append("verify license exception : context null").toString());
                return 4;
            }
            AssetManager assetmanager = context.getAssets();
            // A missing asset throws, which ends in the catch block with code 5.
            inputStream = assetmanager.open("mpaas_licence.properties");
            Properties properties = new Properties();
            properties.load(inputStream);
            // An empty or blank file loads no entries and gives code 1.
            if (properties.size() <= 0)
            {
                LoggerFactory.getTraceLogger().error("mpaas_license", (new StringBuilder()).append("verify license exception : properties null").toString());
                return 1;
            }

            moduleName = getModuleName(moduleId, properties);
            if (TextUtils.isEmpty(moduleName))
            {
                return 6;
            }
            String keyName = (new StringBuilder()).append(moduleName).append(".Key").toString();
            // Gives code 5 when the resolved module has no Key entry, for example DriverLicense
            // when none of its three key variants is present.
            if (!properties.containsKey(keyName))
            {
                return 5;
            }

            // SHA1 fingerprint of the signing certificate as colon-separated upper-case hex
            byte signature[] = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
            // Uses only the first signature, which the package info holds because of the
            // GET_SIGNATURES flag (64).
            MessageDigest messagedigest = MessageDigest.getInstance("SHA1");
            byte fingerprintBytes[] = messagedigest.digest(signature);
            StringBuffer fingerprintBuffer = new StringBuffer();
            // Each byte becomes two upper-case hex digits: 0x0A gives "A", which is padded to
            // "0A". Colons go between bytes but not after the last one, so the 20-byte SHA1 digest
            // gives a 59-character string.
            for (int k = 0; k < fingerprintBytes.length; k++)
            {
                String hex = Integer.toHexString(fingerprintBytes[k] & 0xff).toUpperCase(Locale.US);
                if (hex.length() == 1)
                {
                    fingerprintBuffer.append("0");
                }
                fingerprintBuffer.append(hex);
                if (k != fingerprintBytes.length - 1)
                {
                    fingerprintBuffer.append(":");
                }
            }

            String fingerprint = fingerprintBuffer.toString();
            // The license key is the RSA-encrypted MD5 of these fields
            String licenseData = (new StringBuilder()).append(context.getPackageName()).append(fingerprint).append(moduleName).append(properties.getProperty((new StringBuilder()).append(moduleName).append(".ExpireDate").toString())).append(version).append(properties.getProperty((new StringBuilder()).append(moduleName).append(".Trial").toString())).toString();
            // A missing ExpireDate or Trial property is appended as the text "null", so the hash
            // is still computed and the mismatch shows up only in the comparison.
            messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(licenseData.getBytes());
            byte md5Bytes[] = messagedigest.digest();
            // BigInteger drops leading zero digits, so a digest starting with byte 0x00 renders
            // shorter than 32 characters; the loop restores those zeros so the lowercase hex can
            // match the decrypted text.
            String expectedHash = (new BigInteger(1, md5Bytes)).toString(16);
            while (expectedHash.length() < 32)
            {
                expectedHash = (new StringBuilder()).append("0").append(expectedHash).toString();
            }
            byte publicKeyBytes[] = Base64.decode((new StringBuilder()).append("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArnA4bnw4akxQfIjiY8zX\n5WM1hmvWJVxUWR/leglkDHV2IwSNFaUn71zpK18YSSS1b/O2XJOAEeBkjF+a1Mi9\nhpyx2UFPA5XJRbeyzI8xY0tSpeERj3oJCsk4qlC4I3nqJNkhO3rCla6iUcp0D9mh\nLf1AEyUxhqVn0HHL8+m5EAKxS5KGL36GMqRNnF1q5DlzVHsQAColZIK5OlWatA7A\ngHWSVVthlA+aRvrgCRnXqlgKbqPowDpJc+DOaTcEhG6bM10Iz6KdxR8bcMqFbMWv\nwIhMAMhtlcp6kofnKXnayxkZm8Uk90mgXEzJOo6jGpxITvkkAt4sKOT2exd+i/nE\nkwIDAQAB").toString(), 2);
            KeyFactory keyfactory = KeyFactory.getInstance("RSA");
            PublicKey publickey = keyfactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 2 is Cipher.DECRYPT_MODE: the Key property is Base64-decoded with NO_WRAP,
            // decrypted with the public key and read as UTF-8 text for the comparison.
            cipher.init(2, publickey);
            String decryptedHash = new String(cipher.doFinal(Base64.decode(properties.getProperty(keyName), 2)), "utf-8");
            if (expectedHash.equals(decryptedHash))
            {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
                Date expireDate = simpledateformat.parse(properties.getProperty((new StringBuilder()).append(moduleName).append(".ExpireDate").toString()));
                // Formatting and then reparsing the current date drops the time of day, so an
                // expiry equal to today gives a difference of zero and the license stays valid
                // through its expiry day.
                Date today = simpledateformat.parse(simpledateformat.format(new Date()));
                if (expireDate.getTime() - today.getTime() < 0L){
                    LoggerFactory.getTraceLogger().error("mpaas_license", context.getResources().getString(R.string.license_tip_illegal_overdue, new Object[] {
                            moduleName
                    }));
                    return 2;
                }

                // A trial license only logs a reminder with the expiry date and still returns 0.
                if ("1".equals(properties.getProperty((new StringBuilder()).append(moduleName).append(".Trial").toString())))
                {
                    String trialTip = context.getResources().getString(R.string.license_tip_illegal_trial, new Object[] {
                        moduleName
                    });
                    String expireText = properties.getProperty((new StringBuilder()).append(moduleName).append(".ExpireDate").toString());
                    LoggerFactory.getTraceLogger().error("mpaas_license", (new StringBuilder()).append(trialTip).append(expireText).toString());
                    return 0;
                }
            } else
            {
                LoggerFactory.getTraceLogger().error("mpaas_license", context.getResources().getString(R.string.license_tip_illegal, new Object[] {
                    moduleName
                }));
                return 5;
            }
            return 0;
        } catch (Throwable ex)
        {
            // Any thrown error ends here, including a bad date, invalid Base64 or a failed
            // decryption; moduleName is still null if the failure came before it was resolved.
            LoggerFactory.getTraceLogger().error("mpaas_license", (new StringBuilder()).append("verify license exception : ").append(ex.toString()).toString());
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException ioexception)
                {
                    LoggerFactory.getTraceLogger().error("mpaas_license", (new StringBuilder()).append("verify license io exception : ").append(ioexception.toString()).toString());
                }
                // Setting the stream to null keeps the finally block from closing it a second
                // time.
                inputStream = null;
            }
            LoggerFactory.getTraceLogger().error("mpaas_license", context.getResources().getString(R.string.license_tip_illegal, new Object[] {
                moduleName
            }));
            return 5;
        } finally
        {
            // Closes the stream on every normal return after the asset has been opened.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException ioexception)
                {
                    LoggerFactory.getTraceLogger().error("mpaas_license", (new StringBuilder()).append("verify license io exception : ").append(ioexception.toString()).toString());
                }
            }
        }
    }
}
