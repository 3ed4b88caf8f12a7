// Stand-in for com.drabelio.zeta.platform.bean.DeviceInfoBean (Zeta verification SDK): the device details
// that go with a face result.
package com.drabelio.zeta.platform.bean;

public class DeviceInfoBean {
    private String packageName;
    private String appVersion;
    private String model;
    private String platform;
    private String osVersion;

    public static class Builder {
        private final DeviceInfoBean bean = new DeviceInfoBean();

        public Builder packageName(String packageName) {
            bean.packageName = packageName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            bean.appVersion = appVersion;
            return this;
        }

        public Builder model(String model) {
            bean.model = model;
            return this;
        }

        public Builder platform(String platform) {
            bean.platform = platform;
            return this;
        }

        public Builder osVersion(String osVersion) {
            bean.osVersion = osVersion;
            return this;
        }

        public DeviceInfoBean build() {
            return bean;
        }
    }
}
