/*
 * Builds a compact Base64 fingerprint of the algorithm modules and a readable name_version summary
 * of them. collectAlgoModules gathers modules from the face and document groups plus a JSON list
 * embedded as Base64. getMetaInfo passes that list to encodeMetaInfo, which packs each module's
 * version into a three-bit slot ordered by module index. The static algoModules list is filled at
 * the start of each encode and cleared at its end, and algoGroups is rebuilt on every collection,
 * so both act as shared scratch state across calls.
 */
package com.drabelio.zeta.android;

import android.util.Base64;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BioMetaInfo {
    /**
     * Holds modules only while one encodeMetaInfo call runs; getVersionCodeByIndex and
     * maxModuleIndex read it.
     */
    public static List<AlgoModule> algoModules = new CopyOnWriteArrayList<AlgoModule>();

    /**
     * Scans in list order and returns the version of the first module with this index, so with
     * duplicate indices the earlier one wins; an index no module uses yields 0, which encodes as
     * "000".
     */
    private static int getVersionCodeByIndex(int idx) {
        for (AlgoModule algoModule : algoModules) {
            if (algoModule.getIndex() == idx) {
                return algoModule.getVersion();
            }
        }
        return 0;
    }

    private static String encodeMetaInfo(List<AlgoModule> contained) {
        algoModules.addAll(contained);

        SparseIntArray indexVc = new SparseIntArray();
        // Every index from 1 to the highest used one gets an entry, gaps included as 0, so the
        // array's size equals maxIdx and the second loop can walk keys 1 to size in order.
        int maxIdx = maxModuleIndex();
        for (int i = 1; i < maxIdx +1; i++) {
            int vc = getVersionCodeByIndex(i);
            indexVc.put(i, vc);
        }

        int vcSize = indexVc.size();
        String r = "";
        int tmp;
        String bi;
        final int BIT = 8;
        for (int i = 1; i < vcSize + 1; i++) {
            tmp = indexVc.get(i);
            // each version code is written as three binary digits
            if (tmp != 0) {
                bi = Integer.toBinaryString(tmp);
                // parseInt reads the binary digits as a decimal number so %03d can left-pad them:
                // version 2 gives "10", then 10, then "010"; versions 0 to 7 fill exactly three
                // digits.
                bi = String.format("%03d", Integer.parseInt(bi));
                Logger2.debug("Bio", "module index " + i + " versionCode = " + bi);
                r = r + bi;
            } else {
                r = r + "000";
            }
        }

        // Pads with zeros to a whole number of bytes: three indices give 9 bits, 9 % 8 = 1, so 7
        // zeros are appended for 16 bits and two bytes.
        tmp = r.length() % BIT;
        if (tmp != 0) {
            for (int i = 0; i < BIT - tmp; i++) {
                r = r + "0";
            }
        }
        Logger2.info("Bio", "before encode  :" + r);
        byte[] allBytes = new byte[r.length() / BIT];
        for (int i = 0; i < allBytes.length; i++) {
            // Each 8-digit slice is read as base 2 (0 to 255); the cast to byte keeps the same
            // bits, so values above 127 become negative bytes.
            int integer = Integer.parseInt(r.substring(i * BIT, (i + 1) * BIT), 2);
            allBytes[i] = (byte) integer;
        }
        String encodeString = Utils2.encodeBase64(allBytes);
        Logger2.debug("Bio", "encodeString:" + encodeString);
        // Emptied before returning so the next call starts without this call's modules.
        algoModules.clear();
        return encodeString;
    }

    /**
     * Decodes the embedded Base64 text into a JSON object whose values each carry name, index and
     * version as strings. A JSONException ends the loop and the modules read so far are returned;
     * a non-numeric index or version throws NumberFormatException, which is not caught here.
     */
    private static List<AlgoModule> parseAlgoModules() {
        List<AlgoModule> modules = new ArrayList<AlgoModule>();
        String algoText = "eyJ6ZmFjZSI6eyJuYW1lIjoiQmxpbmtBbGdvIiwiaW5kZXgiOiIxIiwidmVyc2lvbiI6IjEifSwibXVsdGkiOnsibmFtZSI6Ik11bHRpQWN0aW9uQWxnbyIsImluZGV4IjoiMTIiLCJ2ZXJzaW9uIjoiMiJ9LCJwaG90aW51cyI6eyJuYW1lIjoiQ29sb3JmdWxBbGdvIiwiaW5kZXgiOiIyMiIsInZlcnNpb24iOiIyIn0sImZhbGNvbiI6eyJuYW1lIjoiQW50aUluamVjdGlvbkF0dGFja0FsZ28iLCJpbmRleCI6IjI2IiwidmVyc2lvbiI6IjIifSwiZmFuY3lmcmFtZSI6eyJuYW1lIjoiZmFuY3lGcmFtZVNjYW4iLCJpbmRleCI6IjE2IiwidmVyc2lvbiI6IjEifSwiemRvYyI6eyJuYW1lIjoiZG9jU2ltcGxlU2NhbiIsImluZGV4IjoiOCIsInZlcnNpb24iOiIxIn0sImZhbmN5Ijp7Im5hbWUiOiJkb2NGYW5jeVNjYW4iLCJpbmRleCI6IjE0IiwidmVyc2lvbiI6IjEifSwiY2xhc3NpZnkiOnsibmFtZSI6ImRvY0NsYXNzaWZ5IiwiaW5kZXgiOiIzMCIsInZlcnNpb24iOiIxIn19";

        final byte[] decodedBytes = Base64.decode(algoText, Base64.NO_WRAP);
        String decodedAlgoString = new String(decodedBytes);

        try {
            JSONObject algoJSON = new JSONObject(decodedAlgoString);
            Iterator<String> it = algoJSON.keys();
            while (it.hasNext()) {
                String jsonAlgoName = it.next();
                JSONObject jsonAlgoDetail = algoJSON.getJSONObject(jsonAlgoName);

                String name = jsonAlgoDetail.getString("name");
                AlgoModule algo = new AlgoModule();
                algo.setName( name );
                int index = Integer.parseInt(jsonAlgoDetail.getString("index"));
                algo.setIndex(index);
                algo.setVersion(Integer.parseInt(jsonAlgoDetail.getString("version")));
                modules.add(algo);
            }
        } catch (JSONException e) {
            // do nothing
        }
        return modules;
    }

    private static int maxModuleIndex() {
        int max = 0;
        for (AlgoModule algoModule : algoModules) {
            if (algoModule.getIndex() > max) {
                max = algoModule.getIndex();
            }
        }
        return max;
    }

    /**
     * Returns only the Base64 fingerprint; the suffix appears in the log line alone.
     */
    public static String getMetaInfo() {
        List<AlgoModule> algos = collectAlgoModules();
        String bioInfo = encodeMetaInfo(algos);
        Logger2.debug("Bio", "MetaInfo:" + bioInfo + ";4.4.3.250421134532");
        return bioInfo;
    }

    /**
     * Joins each module as name_version separated by commas, e.g. A version 1 and B version 2 give
     * "A_1,B_2"; deleteCharAt drops the trailing comma, so at least one module is required,
     * otherwise deleteCharAt(-1) throws.
     */
    public static String buildAlgoSummary() {
        StringBuilder builder = new StringBuilder();
        List<AlgoModule> modules = collectAlgoModules();
        for (AlgoModule module : modules) {
            builder.append(module.getName()).append("_").append(module.getVersion()).append(",");
        }
        builder.deleteCharAt(builder.length()-1);
        return builder.toString();
    }

    /**
     * Group modules come first, face group then document group, followed by the parsed JSON
     * modules; duplicates are kept.
     */
    private static List<AlgoModule> collectAlgoModules() {
        final ArrayList<AlgoModule> modules = new ArrayList<AlgoModule>();
        initAlgoGroups();

        List<AlgoGroup> algoGroups = BioMetaInfo.algoGroups;
        for (AlgoGroup algoGroup : algoGroups) {
            List<AlgoModule> algoModules = algoGroup.getAlgoModules();
            modules.addAll(algoModules);
        }

        modules.addAll(parseAlgoModules());
        return modules;
    }

    /**
     * Repopulated by initAlgoGroups on each collection, so it holds only the two groups from the
     * latest call.
     */
    public static List<AlgoGroup> algoGroups = new ArrayList<AlgoGroup>();

    private static void initAlgoGroups() {
        // Cleared first so repeated collections don't accumulate groups.
        algoGroups.clear();
        AlgoGroup faceGroup = new FaceAlgoGroup();
        AlgoGroup docGroup = new DocAlgoGroup();
        algoGroups.add(faceGroup);
        algoGroups.add(docGroup);
    }
}
