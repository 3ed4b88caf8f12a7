/*
 * Describes one image source, recording which kind of source was set last and the path string used
 * to load it. Each typed setter stores its value and calls generateImagePath, so the most recent
 * setter decides loadType and path. setPath overrides path without touching loadType.
 */
package com.mpaas.multimedia.adapter.api.image;

public class MPImageReq {
    public enum LoadType {
        URL,
        CLOUD_ID,
        RES_ID,
        ASSETS,
        BYTES;
    }

    /**
     * Stays null until one of the typed setters runs; setPath alone does not set it.
     */
    private LoadType loadType;
    // 用于加载时使用
    private String path;

    private String cloudId;
    private String url;
    private String assets;
    private int resId;
    private byte[] bytes;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
        generateImagePath(LoadType.CLOUD_ID);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        generateImagePath(LoadType.URL);
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
        generateImagePath(LoadType.ASSETS);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
        generateImagePath(LoadType.RES_ID);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
        generateImagePath(LoadType.BYTES);
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void generateImagePath(LoadType type) {
        this.loadType = type;
        switch (type) {
            case URL:
                this.path = url;
                break;
            case ASSETS:
                this.path = "file:///[asset]/" + assets;
                break;
            case RES_ID:
                this.path = "res://drawable/" + resId;
                break;
            case BYTES:
                break;
            default:
                this.path = cloudId;
                break;
        }
    }
}
