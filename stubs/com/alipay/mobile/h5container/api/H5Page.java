// Stand-in for com.alipay.mobile.h5container.api.H5Page (Nebula container): a page the container shows.
package com.alipay.mobile.h5container.api;

public interface H5Page {
}
