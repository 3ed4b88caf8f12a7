/*
 * Reads the main attributes of a patch archive's META-INF/PATCH.MF manifest into maps keyed by
 * patch name, then answers loading questions about each named patch from those maps. A caller sets
 * the archive with setPatchFile and then calls init; until init runs, the query methods see empty
 * maps and return their defaults. Each manifest key is a patch name followed by a suffix such as
 * -LoadOnAdd. init strips the suffix, stores the parsed value under the name, builds at most one
 * ResPatchInfo, and removes from most maps any name whose -PatchType value does not qualify as
 * instant-run. getPatchClassLoader lazily builds one DexClassLoader over the same file for each
 * parent loader and caches it.
 */
package com.alipay.instantrun;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.PatchHelper;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.runtime.sofix.SoHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Patch implements Cloneable, Comparable<Patch> {
    private static final String TAG = "IR.PATCH";
    /**
     * Path of the manifest inside the patch archive; init reads only its main attributes.
     */
    private static final String ENTRY_NAME = "META-INF/PATCH.MF";
    /**
     * The next three keys are read as whole attribute names, not as suffixes after a patch name.
     */
    private static final String PATCH_NAME = "Patch-Name";
    private static final String CREATED_TIME = "Created-Time";
    private static final String FROM_FILE = "From-File";

    /**
     * Suffixes appended to a patch name to form a manifest key; for example, a key "foo-LoadOnAdd"
     * gives the value for patch "foo", as stripped by getPatchName.
     */
    private static final String LOAD_ON_ADD = "-LoadOnAdd";
    private static final String LOAD_ON_TRIGGER = "-LoadOnTrigger";
    private static final String RUNNING_PROCESSES = "-RProcesses";
    private static final String CONFIGS = "-Configs";
    private static final String PRE_LOAD = "-PreLoad";
    private static final String SO_LIST = "-SoList";
    private static final String PATCH_ID = "-PatchID";
    private static final String PATCH_TYPE = "-PatchType";
    private static final String PATCH_PACKAGE_NAME = "-PPN";

    private static final String MOD_RES = "-ModRes";
    private static final String ADD_RES = "-AddRes";
    private static final String SO_LOAD_ON_ADD = "-SoLOA";
    private static final String RES_LOAD_ON_ADD = "-ResLOA";
    private static final String NO_JAVA = "-NoJava";
    private static final String HAVE_RES = "-HaveRes";
    private static final String BUNDLE_NEED_RES = "-BundleNeedRes";
    private static final String ARSC_INFO = "-ArscInfo";
    private static final String LARGE_MOD_RES = "-LargeModRes";

    /**
     * The type value that isInstantRun looks for among the comma-separated items of a -PatchType
     * value.
     */
    private static final String PATCH_TYPE_INSTANT_RUN = "instant-run";
    /**
     * Config key whose value lists SDK levels separated by SPLIT_NUMBER; it is consulted only when
     * a -PatchType value names more than one type.
     */
    private static final String KEY_INSTANT_RUN_API_LEVEL = "InstantRunApiLevel";
    private static final String SPLIT_COMMA = ",";
    private static final String SPLIT_NUMBER = "#";

    /**
     * Parsed from Created-Time; it orders patches in compareTo and is the fallback id in
     * getPatchID.
     */
    private Date mTime;
    private String mName;
    private File mFile;
    private String mFromFile;
    /**
     * Patch name to its -LoadOnAdd flag; getLoadOnAdd treats a missing name as true, and init may
     * force entries to false for bundles that need a resource patch that is not loaded on add.
     */
    private Map<String, Boolean> mLoadOnAddMap = new HashMap<String, Boolean>();
    //key是补丁名，value是trigger列表
    private Map<String, List<String>> mLoadOnTriggerMap = new HashMap<String, List<String>>();
    /**
     * Patch name to -PreLoad flag; getPreLoad treats a missing name as false.
     */
    private Map<String, Boolean> mPreLoadMap = new HashMap<String, Boolean>();
    /**
     * Patch name to process-name suffixes from -RProcesses; shouldRunOnProcess matches process
     * names against them.
     */
    private Map<String, List<String>> mRunningProcessesMap = new HashMap<String, List<String>>();
    /**
     * Patch name to key/value pairs parsed from -Configs; several of the boolean queries below
     * read single keys from it.
     */
    private Map<String, Map<String, String>> mConfigMap = new HashMap<String, Map<String, String>>();
    private Map<String, String> mPatchIDMap = new HashMap<String, String>();
    private Map<String, String> mPatchTypeMap = new HashMap<String, String>();
    private Map<String, String> mPatchPackageNameMap = new HashMap<String, String>();

    //一个补丁包最多只有一份资源修复，因此resPatchInfo有且只有一个
    private ResPatchInfo mResPatchInfo = null;
    /**
     * Cache used by getPatchClassLoader, so one DexClassLoader over this file exists per parent
     * loader.
     */
    private Map<ClassLoader, DexClassLoader> mPatchClassLoaderMap = new HashMap<ClassLoader, DexClassLoader>();
    private Map<String, Boolean> mNoJavaMap = new HashMap<String, Boolean>();
    /**
     * Patch name to the .so entries kept for the chosen runtime ABI; a name appears only if at
     * least one entry matched.
     */
    private Map<String, List<String>> mSoListMap = new HashMap<String, List<String>>();
    /**
     * Patch name to (path, second field) pairs from -AddRes; -ModRes entries go to the next map in
     * the same form.
     */
    private Map<String, List<Pair<String, String>>> mAddResMap = new HashMap<String, List<Pair<String, String>>>();
    private Map<String, List<Pair<String, String>>> mModResMap = new HashMap<String, List<Pair<String, String>>>();
    /**
     * Patch name to (path, (second, third field)) triples from -LargeModRes.
     */
    private Map<String, List<Pair<String, Pair<String, String>>>> mLargeModResMap = new HashMap<String, List<Pair<String, Pair<String, String>>>>();
    private Map<String, Boolean> mHaveResMap = new HashMap<String, Boolean>();
    private Map<String, Boolean> mBundleNeedResMap = new HashMap<>();
    /**
     * ABI picked by neededSoList; it is a field shared by every -SoList entry and is never
     * cleared, so it keeps the last ABI that matched.
     */
    private String mRuntimeAbi;

    /**
     * Patch name to the first triple of its -ArscInfo value; it feeds the ResPatchInfo built in
     * init.
     */
    private Map<String, Pair<String, Pair<String, String>>> mResourcesArscMD5Map = new HashMap<String, Pair<String, Pair<String, String>>>();

    /**
     * Separates the fields inside one comma-separated resource entry, for example "a>b>c".
     */
    private static final String SPLIT_ARG = ">";

    /**
     * Must be called before init and getPatchClassLoader, which both read mFile.
     */
    public void setPatchFile(File patchFile) {
        mFile = patchFile;
    }

    public void init() {
        try {
            JarFile jarFile = null;
            InputStream is = null;

            try {
                // Any failure from here on, including the IOExceptions thrown below, is caught at
                // the outer catch and rethrown unchanged by rethrow.
                jarFile = new JarFile(mFile);
                JarEntry entry = jarFile.getJarEntry(ENTRY_NAME);
                is = jarFile.getInputStream(entry);
                Manifest manifest = new Manifest(is);
                Attributes attributes = manifest.getMainAttributes();

                mName = attributes.getValue(PATCH_NAME);
                // Uses the Date(String) parsing constructor, so a missing or unparseable
                // Created-Time makes it throw and init fails.
                mTime = new Date(attributes.getValue(CREATED_TIME));
                mFromFile = attributes.getValue(FROM_FILE);

                // Attributes.keySet is typed as a set of Object, so it is cast through a raw Set
                // to iterate the Attributes.Name keys.
                Set<Attributes.Name> patchNames = (Set<Attributes.Name>) (Set) attributes.keySet();
                for (Attributes.Name patchName : patchNames) {
                    String key = patchName.toString();
                    // Each key is tested against the suffixes in turn and only the first match is
                    // used; keys matching no suffix, such as Patch-Name, are ignored here.
                    if (key.endsWith(LOAD_ON_ADD)) {
                        mLoadOnAddMap.put(getPatchName(key, LOAD_ON_ADD), Boolean.valueOf(attributes.getValue(patchName)));
                    } else if (key.endsWith(LOAD_ON_TRIGGER)) {
                        // A trigger value "a,b" becomes the list [a, b], which
                        // containLoadOnTriggerInfo searches for an exact string.
                        List<String> triggerList = Arrays.asList(attributes.getValue(patchName).split(SPLIT_COMMA));
                        mLoadOnTriggerMap.put(getPatchName(key, LOAD_ON_TRIGGER), triggerList);
                    } else if (key.endsWith(RUNNING_PROCESSES)) {
                        List<String> processes = Arrays.asList(attributes.getValue(patchName).split(SPLIT_COMMA));
                        mRunningProcessesMap.put(getPatchName(key, RUNNING_PROCESSES), processes);
                    } else if (key.endsWith(CONFIGS)) {
                        // Several -Configs keys can map to the same patch name, for example when a
                        // name differs only in letter case, so an existing map is reused and its
                        // entries are merged.
                        String patchName2 = getPatchName(key, CONFIGS);

                        Map<String, String> configs = mConfigMap.get(patchName2);
                        if (configs == null) {
                            configs = new HashMap<String, String>();
                            mConfigMap.put(patchName2, configs);
                        }

                        String[] entrys = attributes.getValue(patchName).split(SPLIT_COMMA);
                        for (String configEntry : entrys) {
                            // Each entry is split on "-" and kept only if it has exactly two
                            // parts: "HostDex-true" stores HostDex=true, while "a-b-c" or "a" is
                            // dropped.
                            String[] item = configEntry.split("-");
                            if (item.length == 2) {
                                configs.put(item[0], item[1]);
                            }
                        }
                    } else if (key.endsWith(PATCH_ID)) {
                        mPatchIDMap.put(getPatchName(key, PATCH_ID), attributes.getValue(patchName));
                    } else if (key.endsWith(PATCH_TYPE)) {
                        mPatchTypeMap.put(getPatchName(key, PATCH_TYPE), attributes.getValue(patchName));
                    } else if (key.endsWith(PATCH_PACKAGE_NAME)) {
                        mPatchPackageNameMap.put(getPatchName(key, PATCH_PACKAGE_NAME), attributes.getValue(patchName));
                    } else if (key.endsWith(PRE_LOAD)) {
                        mPreLoadMap.put(getPatchName(key, PRE_LOAD), Boolean.valueOf(attributes.getValue(patchName)));
                    } else if (key.endsWith(SO_LIST)) {
                        // The CPU list comes from the InstantRunManager context; neededSoList
                        // picks the first of these that appears among the archive's .so ABIs.
                        String[] soCPUList = InstantRunManager.getInstance().getIRContext().getSupportCpuList();
                        List<String> soList = neededSoList(attributes.getValue(patchName), soCPUList);
                        // A null or empty result leaves the name out of mSoListMap, so hasSoPatch
                        // reports false for it.
                        if (soList != null && soList.size() > 0) {
                            String patchName2 = getPatchName(key, SO_LIST);
                            mSoListMap.put(patchName2, soList);
                        }
                    } else if (key.endsWith(NO_JAVA)) {
                        mNoJavaMap.put(getPatchName(key, NO_JAVA), Boolean.valueOf(attributes.getValue(patchName)));
                    } else if (key.endsWith(HAVE_RES)) {
                        mHaveResMap.put(getPatchName(key, HAVE_RES), Boolean.valueOf(attributes.getValue(patchName)));
                    } else if (key.endsWith(BUNDLE_NEED_RES)) {
                        mBundleNeedResMap.put(getPatchName(key, BUNDLE_NEED_RES), Boolean.valueOf(attributes.getValue(patchName)));
                    } else if (key.endsWith(LARGE_MOD_RES)) {
                        // Each comma-separated entry must have three ">" fields; an entry with
                        // fewer makes getLargeModList throw, which fails init.
                        List<Pair<String, Pair<String, String>>> pathAndMD5 = getLargeModList(attributes.getValue(patchName));
                        if (pathAndMD5 != null && !pathAndMD5.isEmpty()) {
                            mLargeModResMap.put(getPatchName(key, LARGE_MOD_RES), pathAndMD5);
                        }

                    } else if (key.endsWith(MOD_RES)) {
                        // Each entry must have at least two ">" fields, for example
                        // "res/a.png>md5" becomes the pair (res/a.png, md5).
                        List<Pair<String, String>> list = getResList(attributes.getValue(patchName));
                        if (list != null && !list.isEmpty()) {
                            mModResMap.put(getPatchName(key, MOD_RES), list);
                        }

                    } else if (key.endsWith(ADD_RES)) {
                        List<Pair<String, String>> list = getResList(attributes.getValue(patchName));
                        if (list != null && !list.isEmpty()) {
                            mAddResMap.put(getPatchName(key, ADD_RES), list);
                        }

                    } else if (key.endsWith(ARSC_INFO)) {
                        // The value is parsed like -LargeModRes, but only its first triple is kept
                        // for the patch name.
                        List<Pair<String, Pair<String, String>>> resourcesArscInfoList = getLargeModList(attributes.getValue(patchName));
                        if (resourcesArscInfoList != null && !resourcesArscInfoList.isEmpty()) {
                            Pair<String, Pair<String, String>> resArscMD5 = resourcesArscInfoList.get(0);
                            if (resArscMD5 != null) {
                                mResourcesArscMD5Map.put(getPatchName(key, ARSC_INFO), resArscMD5);
                            }
                        }
                    }
                }

                // Runs after the whole attribute loop, so the -LoadOnAdd, -ArscInfo and resource
                // lists it reads are complete.
                int resPatchInfoSize = 0;
                Set<String> patchNames2 = mHaveResMap.keySet();
                for (String patchName2 : patchNames2) {
                    // Values in mHaveResMap come from Boolean.valueOf and are never null, so
                    // unboxing here cannot fail.
                    if (mHaveResMap.get(patchName2)) {
                        resPatchInfoSize++;
                        if (resPatchInfoSize > 1) {
                            // A second name with HaveRes true makes init fail; which name is
                            // counted first depends on HashMap iteration order.
                            throw new IOException("only on patch can have resfix , but ResPatchInfoMap's size >1");
                        }

                        File resDir = InstantRunManager.getInstance().getResDir();

                        // A resource patch cannot be prepared without the directory from
                        // InstantRunManager, so init fails rather than build a ResPatchInfo
                        // without it.
                        if (resDir == null) {
                            throw new IOException("res dir is null");
                        }

                        // This reads the LoadOnAdd value. A patch with HaveRes true and no
                        // -LoadOnAdd attribute loads on add, as getLoadOnAdd defaults to true.
                        boolean loadOnAdd = getLoadOnAdd(patchName2);
                        mResPatchInfo = new ResPatchInfo(patchName2, mResourcesArscMD5Map.get(patchName2), mAddResMap.get(patchName2), mModResMap.get(patchName2), mLargeModResMap.get(patchName2), loadOnAdd, mPatchIDMap.get(patchName2), resDir);

                        //资源不在添加时加载，则依赖资源的bundle也不在添加时加载
                        if (!loadOnAdd) {
                            Set<String> patchNameSet = mBundleNeedResMap.keySet();
                            for (String patchNameEach : patchNameSet) {
                                if (mBundleNeedResMap.get(patchNameEach)) {

                                    // This overrides any -LoadOnAdd value already read for that
                                    // bundle, including an explicit true.
                                    mLoadOnAddMap.put(patchNameEach, false);
                                }
                            }

                        }
                    }
                }

                // Only names that have a -PatchType entry are checked, so names without one are
                // never removed.
                Set<String> mPatchTypes = mPatchTypeMap.keySet();
                // Names are collected first and removed afterwards because removing from
                // mPatchTypeMap while iterating its own key set would throw
                // ConcurrentModificationException.
                Set<String> removePatchs = new HashSet<String>();
                for (String patch : mPatchTypes) {
                    if (!isInstantRun(patch)) {
                        removePatchs.add(patch);
                    }
                }

                // The resource maps (mHaveResMap, mAddResMap and the like) and mResPatchInfo are
                // left as they are for removed names.
                for (String patch : removePatchs) {
                    mRunningProcessesMap.remove(patch);
                    mLoadOnAddMap.remove(patch);
                    mLoadOnTriggerMap.remove(patch);
                    mPreLoadMap.remove(patch);
                    mConfigMap.remove(patch);
                    mPatchIDMap.remove(patch);
                    mPatchTypeMap.remove(patch);
                    mPatchPackageNameMap.remove(patch);
                    mNoJavaMap.remove(patch);
                    mSoListMap.remove(patch);
                }

            } finally {
                // Both resources are closed whether parsing succeeded or threw.
                if (jarFile != null) {
                    jarFile.close();
                }

                if (is != null) {
                    is.close();
                }
            }
        } catch (Throwable t) {
            // rethrow always throws, so this throw statement only satisfies the compiler; the
            // original throwable, checked or not, reaches the caller.
            throw rethrow(t);
        }
    }

    /**
     * Picks the entry whose first string has the largest number in characters 9 to 21; ties keep
     * the earlier index, and index 0 is returned when no value exceeds 0. A first string shorter
     * than 22 characters or non-digits there makes it throw.
     */
    private Pair<String, Pair<String, String>> getRealArscInfo(List<Pair<String, Pair<String, String>>> resourcesArscMd5List) {
        if (resourcesArscMd5List == null || resourcesArscMd5List.isEmpty()) {
            return null;
        }

        long realArscVersion = 0;
        int realArscVersionIndex = 0;
        for (int i = 0; i < resourcesArscMd5List.size(); i++) {

            String fileNameVersionCode = resourcesArscMd5List.get(i).first.substring(9, 22);
            long versionCode = Long.parseLong(fileNameVersionCode);
            if (versionCode > realArscVersion) {
                realArscVersionIndex = i;
                realArscVersion = versionCode;
            }
        }

        return resourcesArscMd5List.get(realArscVersionIndex);
    }

    public ResPatchInfo getResPatchInfo() {
        return mResPatchInfo;
    }

    /**
     * Splits a value such as "p>m>c,q>n>d" into [(p,(m,c)), (q,(n,d))]; an empty or null value
     * gives an empty list, never null.
     */
    public List<Pair<String, Pair<String, String>>> getLargeModList(String attValue) {
        List<Pair<String, Pair<String, String>>> largeModList = new ArrayList<Pair<String, Pair<String, String>>>();
        if (!TextUtils.isEmpty(attValue)) {
            String[] infos = attValue.split(SPLIT_COMMA);
            for (String info : infos) {
                String[] args = info.split(SPLIT_ARG);
                Pair<String, String> md5AndCRC = new Pair(args[1], args[2]);
                largeModList.add(new Pair(args[0], md5AndCRC));
            }
        }
        return largeModList;
    }

    /**
     * Splits a value such as "p>m,q>n" into [(p,m), (q,n)]; an empty or null value gives an empty
     * list, never null, and fields after the second are ignored.
     */
    public List<Pair<String, String>> getResList(String attValue) {
        List<Pair<String, String>> resList = new ArrayList<Pair<String, String>>();
        if (!TextUtils.isEmpty(attValue)) {
            String[] infos = attValue.split(SPLIT_COMMA);
            for (String info : infos) {
                String[] args = info.split(SPLIT_ARG);
                resList.add(new Pair(args[0], args[1]));
            }
        }
        return resList;
    }

    /**
     * Returns the comma-separated .so entries whose ABI, as reported by SoHelper, equals the
     * chosen runtime ABI, or null on bad input, no match or any exception.
     */
    private List<String> neededSoList(String soList, String[] supportedCpuList) {
        try {
            List<String> neededList = new ArrayList<String>();
            if (soList == null || supportedCpuList == null || soList.isEmpty() || supportedCpuList.length == 0) {
                Log.i(TAG, "neededSoList but allSoList or supportedCpuList have problem");
                return null;
            }
            // First pass collects every distinct ABI present in the list so the CPU list can be
            // checked against it.
            Set<String> totalSupportable = new HashSet<String>();
            for (String so : soList.split(SPLIT_COMMA)) {
                SoHelper soHelper = new SoHelper(so);
                totalSupportable.add(soHelper.getAbi());
            }
            //按支持的CPU列表顺序选第一个匹配的ABI
            for (String supportableCpu : supportedCpuList) {
                if (totalSupportable.contains(supportableCpu)) {
                    mRuntimeAbi = supportableCpu;
                    break;
                }
            }

            // Because mRuntimeAbi is not reset, this check uses any ABI picked by an earlier
            // -SoList entry; the filter below then leaves the list empty and null is returned.
            if (mRuntimeAbi == null) {
                Log.i(TAG, "neededSoList but don't have Supportable CPU architecture");
                return null;
            }

            for (String so : soList.split(SPLIT_COMMA)) {
                SoHelper soHelper = new SoHelper(so);
                if (soHelper.getAbi().equals(mRuntimeAbi)) {
                    neededList.add(so);
                }
            }

            if (neededList.isEmpty()) {
                return null;
            }

            return neededList;
        } catch (Throwable w) {
            Log.w(TAG, w);
            return null;
        }
    }

    /**
     * Drops the suffix from the end of the key: ("foo-PatchID", "-PatchID") gives "foo"; the key
     * must end with the suffix, as each caller has checked.
     */
    private String getPatchName(String key, String identity) {
        return key.substring(0, key.length() - identity.length());
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Synchronized so concurrent callers with the same parent get one cached loader; a failed
     * build is logged, returns null and is not cached, so a later call tries again.
     */
    public synchronized DexClassLoader getPatchClassLoader(ClassLoader parentClassLoader) {
        if (parentClassLoader == null) {
            return null;
        }
        DexClassLoader ret = mPatchClassLoaderMap.get(parentClassLoader);
        if (ret != null) {
            return ret;
        }
        try {
            String dexPath = mFile.getAbsolutePath();

            // The optimized-dex directory is derived by PatchHelper from the patch file and the
            // manager's optimization directory.
            String dexOutputDir = PatchHelper.getOptimizedDirFor(mFile, InstantRunManager.getInstance().getOptDir());
            // No native library search path is given to this loader.
            String librarySearchPath = null;
            ret = new DexClassLoader(
                    dexPath,
                    dexOutputDir,
                    librarySearchPath,
                    parentClassLoader);

            mPatchClassLoaderMap.put(parentClassLoader, ret);
            return ret;
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        return null;
    }

    /**
     * After init these are exactly the names whose -PatchType qualified as instant-run, since the
     * others were removed from mPatchTypeMap.
     */
    public Set<String> getPatchNames() {
        return mPatchTypeMap.keySet();
    }

    /**
     * Splits the -PPN value on commas, trims each name and skips empty ones: " a, b ," gives {a,
     * b}; a missing value gives an empty set.
     */
    public Set<String> getPatchPackageNames(String patchName) {
        Set<String> result = new HashSet<String>();
        String packNames = mPatchPackageNameMap.get(patchName);
        if (TextUtils.isEmpty(packNames)) {
            return result;
        }

        packNames = packNames.trim();
        for (String packName : packNames.split(SPLIT_COMMA)) {
            if (TextUtils.isEmpty(packName)) {
                continue;
            }
            result.add(packName.trim());
        }

        return result;
    }

    public boolean getNoJava(String patchName) {
        Boolean result = mNoJavaMap.get(patchName);
        if (result != null) {
            return result;
        }

        return false;
    }

    public boolean getHaveRes(String patchName) {
        Boolean result = mHaveResMap.get(patchName);
        if (result != null) {
            return result;
        }

        return false;
    }

    public boolean getBundleNeedRes(String patchName) {
        Boolean result = mBundleNeedResMap.get(patchName);
        if (result != null) {
            return result;
        }

        return false;
    }

    public List<String> getRunningProcesses(String patchName) {
        return mRunningProcessesMap.get(patchName);
    }

    /**
     * Falls back to the creation time in milliseconds when no -PatchID is set; if mTime is null
     * the exception is logged and the empty or null id is returned.
     */
    public String getPatchID(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return null;
        }

        String id = mPatchIDMap.get(patchName);
        if (TextUtils.isEmpty(id)) {
            try {
                id = String.valueOf(mTime.getTime());
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
        return id;
    }

    public Map<String, String> getConfigs(String patchName) {
        return mConfigMap.get(patchName);
    }

    public boolean isInstantRun(String patchName) {
        boolean ret = isInstantRun(patchName, mPatchTypeMap.get(patchName));
        Log.i(TAG, "isInstantRun: " + ret + " patchName:" + patchName);
        return ret;
    }

    /**
     * A single type must be exactly instant-run; with several types, instant-run must be among
     * them and the running SDK level must appear in InstantRunApiLevel. For example
     * "instant-run,other" with InstantRunApiLevel "21#23" qualifies only on SDK 21 or 23.
     */
    private boolean isInstantRun(String patchName, String patchType) {
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(patchType)) {
            return false;
        }
        try {
            Set<String> items = new HashSet<String>();
            String[] strs = patchType.split(SPLIT_COMMA);
            for (String item : strs) {
                // Empty items are skipped, so "instant-run," counts as one type and qualifies by
                // itself.
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                items.add(item);
            }

            if (items.size() <= 1) {
                return items.contains(PATCH_TYPE_INSTANT_RUN);
            }

            if (items.contains(PATCH_TYPE_INSTANT_RUN)) {
                Map<String, String> configMap = getConfigs(patchName);
                if (configMap != null) {
                    String apiLevelStr = configMap.get(KEY_INSTANT_RUN_API_LEVEL);

                    if (!TextUtils.isEmpty(apiLevelStr)) {
                        Set<String> apiLevelSet = new HashSet<String>();
                        for (String item : apiLevelStr.split(SPLIT_NUMBER)) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }
                            apiLevelSet.add(item);
                        }

                        if (apiLevelSet.contains(String.valueOf(Build.VERSION.SDK_INT))) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
        }

        return false;
    }

    /**
     * Same rule as isInstantRun, applied to every entry of mPatchTypeMap and stopping at the first
     * that qualifies.
     */
    public boolean hasInstantRunPatch() {
        try {
            Set<Map.Entry<String, String>> entries = mPatchTypeMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (isInstantRun(entry.getKey(), entry.getValue())) {
                    Log.i(TAG, "hasInstantRunPatch: true");
                    return true;
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
        }

        Log.i(TAG, "hasInstantRunPatch: false");
        return false;
    }

    /**
     * Blank arguments or no -RProcesses list allow every process; otherwise the process name must
     * end with a listed suffix, so ":push" matches "main:push" but not "main".
     */
    public boolean shouldRunOnProcess(String patchName, String processName) {
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(processName)) {
            return true;
        }
        List<String> endList = mRunningProcessesMap.get(patchName);
        if (endList == null) {
            return true;
        }
        for (String end : endList) {
            if (!TextUtils.isEmpty(end) && processName.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A name without a -LoadOnAdd value loads on add by default.
     */
    public boolean getLoadOnAdd(String patchName) {
        Boolean result = mLoadOnAddMap.get(patchName);
        if (result != null) {
            return result;
        }
        return true;
    }

    /**
     * True only when the patch's configs hold SoLoadPauseAll with the exact value "true"; the next
     * two methods apply the same rule to SoCheckLoaded and HostDex.
     */
    public boolean isSoLoadPauseAll(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }

        Map<String, String> configMap = getConfigs(patchName);
        if (configMap != null) {
            String str = configMap.get("SoLoadPauseAll");
            return "true".equals(str);
        }

        return false;
    }

    public boolean isSoCheckLoaded(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }

        Map<String, String> configMap = getConfigs(patchName);
        if (configMap != null) {
            String str = configMap.get("SoCheckLoaded");
            return "true".equals(str);
        }

        return false;
    }

    public boolean isPatchWithHostFlag(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }

        Map<String, String> configMap = getConfigs(patchName);
        if (configMap != null) {
            String str = configMap.get("HostDex");
            return "true".equals(str);
        }

        return false;
    }

    /**
     * Maps each kept .so entry to its library name through SoHelper, so entries for the same
     * library collapse into one; returns null rather than an empty set.
     */
    public Set<String> getSoNameSet(String patchName) {
        List<String> soList = getSoList(patchName);
        if (soList == null || soList.isEmpty()) {
            return null;
        }

        Set<String> soNameSet = new HashSet<String>();
        for (String soPath : soList) {
            soNameSet.add(new SoHelper(soPath).getSoName());
        }

        if (soNameSet.isEmpty()) {
            return null;
        }

        return soNameSet;
    }

    public List<String> getSoList(String patchName) {
        return mSoListMap.get(patchName);
    }

    public boolean hasSoPatch(String patchName) {
        List<String> soList = getSoList(patchName);
        if (soList == null || soList.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Same result as getHaveRes: containsKey guards the unboxing of get.
     */
    public boolean hasResPatch(String apkFileName) {
        return mHaveResMap.containsKey(apkFileName) && mHaveResMap.get(apkFileName);
    }

    public boolean isBundleNeedRes(String apkFileName) {
        return mBundleNeedResMap.containsKey(apkFileName) && mBundleNeedResMap.get(apkFileName);
    }

    public String getRuntimeAbi() {
        return mRuntimeAbi;
    }

    public boolean hasLoadOnTrigger(String patchName) {
        if (patchName == null) {
            return false;
        }

        List<String> triggerList = mLoadOnTriggerMap.get(patchName);
        return triggerList != null && !triggerList.isEmpty();
    }

    /**
     * Exact, case-sensitive match against the comma-split -LoadOnTrigger list.
     */
    public boolean containLoadOnTriggerInfo(String patchName, String triggerInfo) {
        if (patchName == null || triggerInfo == null) {
            return false;
        }

        List<String> triggerList = mLoadOnTriggerMap.get(patchName);
        if (triggerList != null && !triggerList.isEmpty()) {
            if (triggerList != null && !triggerList.isEmpty()) {
                if (triggerList.contains(triggerInfo)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean getPreLoad(String patchName) {
        Boolean result = mPreLoadMap.get(patchName);
        if (result != null) {
            return result;
        }
        return false;
    }

    /**
     * Any release not starting with "5.0" may load on add; on "5.0" or "5.0.2" the configs must
     * hold canLoadOnAddOn5_0=true, and an error reading the release gives false.
     */
    public boolean canLoadOnAddOn5_0(String patchName) {
        try {
            if (!Build.VERSION.RELEASE.startsWith("5.0")) {
                return true;
            }
        } catch (Throwable t) {
            return false;
        }

        try {
            Map<String, String> configs = mConfigMap.get(patchName);
            if (configs != null && ("true".equals(configs.get("canLoadOnAddOn5_0")))) {
                return true;
            }
        } catch (Throwable t) {
            Log.w("Patch", t);
        }

        return false;
    }

    /**
     * Only an explicit "false" under forceInstantRun turns it off; a missing config map or missing
     * key gives true.
     */
    public boolean forceInstantRun(String patchName) {
        try {
            Map<String, String> configs = mConfigMap.get(patchName);
            if (configs != null) {
                String forceInstantRunStr = configs.get("forceInstantRun");
                if ("false".equals(forceInstantRunStr)) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Throwable t) {
            Log.w("Patch", t);
        }

        //如果没有配置，默认都要热跟
        return true;
    }

    public Date getTime() {
        return mTime;
    }

    public String getFromFile() {
        return mFromFile;
    }

    @Override
    public Patch clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares every map, the class-loader
            // cache and mResPatchInfo with this instance.
            return (Patch) super.clone();
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        return null;
    }

    @Override
    public int compareTo(Patch o) {
        if (o == null) {
            return 1;
        }
        try {
            if (mTime.after(o.getTime())) {
                return 1;
            }

            if (mTime.before(o.getTime())) {
                return -1;
            }
        } catch (Throwable t) {
            Log.w(TAG, t);
            return 1;
        }

        return 0;
    }

    @Override
    public String toString() {
        return "Patch{" +
                "mTime=" + mTime +
                ", mName='" + mName + '\'' +
                ", mFile=" + mFile +
                ", mFromFile=" + mFromFile +
                '}';
    }

    /**
     * Delegates to InstantRunManager and does not use any state of this patch.
     */
    public boolean isResReplace(File file) { return InstantRunManager.getInstance().getResReplace(file); }

    //不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
