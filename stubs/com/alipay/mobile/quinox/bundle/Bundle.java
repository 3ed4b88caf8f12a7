// Stand-in for com.alipay.mobile.quinox.bundle.Bundle: a bundle read from its zip: name, version, location.
package com.alipay.mobile.quinox.bundle;

public class Bundle implements IBundle {
    private final String name;
    private final String version;
    private final String location;

    public Bundle(String name, String version, String location) {
        this.name = name;
        this.version = version;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String getLocation() {
        return location;
    }
}
