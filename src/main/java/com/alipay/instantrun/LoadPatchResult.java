/*
 * Mutable holder that pairs a patch id and a bundle name with an int result code. The values are
 * set through the constructor or the setters and read back through the getters, and no field is
 * validated.
 */
package com.alipay.instantrun;

public class LoadPatchResult {

    private String patchId;
    private String bundleName;
    private int result;

    public LoadPatchResult(String patchId, String bundleName, int result) {
        this.patchId = patchId;
        this.bundleName = bundleName;
        this.result = result;
    }

    public void setPatchId(String patchId) {
        this.patchId = patchId;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPatchId() {

        return patchId;
    }

    public String getBundleName() {
        return bundleName;
    }

    public int getResult() {
        return result;
    }
}
