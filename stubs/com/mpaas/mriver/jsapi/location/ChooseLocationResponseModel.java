// Stand-in for com.mpaas.mriver.jsapi.location.ChooseLocationResponseModel (mPaaS mini-program JSAPI): the
// place the user picked on the location picker.
package com.mpaas.mriver.jsapi.location;

import com.mpaas.mriver.jsapi.executor.ResponseModel;

public class ChooseLocationResponseModel extends ResponseModel {
    public boolean success;
    public String poiId;
    public String name;
    public String address;
    public String provinceName;
    public String cityName;
    public String adName;
    public double latitude;
    public double longitude;
}
