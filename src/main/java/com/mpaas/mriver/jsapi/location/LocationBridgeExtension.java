/*
 * Exposes three location JSAPIs to the JS bridge. getCurrentLocation builds a LocationClient
 * through LocationClientFactory and waits for one MapLocation. It answers with coordinates, then
 * address, street and nearby POI data in tiers chosen by requestType; the last tier arrives from
 * an asynchronous POI search. openLocation checks its arguments and launches H5MapActivity from
 * the best available context. beehiveGetPOI delegates to ApiExecutor's CHOOSE_LOCATION request and
 * maps the ChooseLocationResponseModel to JSON. The locationClient field holds the most recent
 * client so that onFinalized can stop it.
 */
package com.mpaas.mriver.jsapi.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mpaas.mriver.jsapi.executor.ApiExecutor;
import com.mpaas.mriver.jsapi.executor.RequestModel;
import com.mpaas.mriver.jsapi.executor.RequestType;
import com.mpaas.mriver.jsapi.executor.ResponseCallback;
import com.mpaas.mriver.jsapi.executor.ResponseModel;
import com.mpaas.mriver.jsapi.map.H5MapActivity;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.ArrayList;

public class LocationBridgeExtension extends SimpleBridgeExtension {
    /**
     * Replaced on each getCurrentLocation call; only the latest client is reachable for stopping
     * in onFinalized.
     */
    private LocationClient locationClient;

    @Override
    public void onFinalized() {
        // When the extension is torn down, the outstanding client is asked to stop and the
        // reference is dropped.
        if (null != this.locationClient) {
            this.locationClient.stopLocation();
            this.locationClient = null;
        }
    }

    /**
     * 只保留前四位，后面置零
     */
    private static String toCityAdCode(String adCode) {
        // Example: "330106" becomes "330100". Null or any length other than 6 gives null, so
        // cityAdcode is null whenever the district code is absent or has another length.
        if (adCode != null && adCode.length() == 6) {
            return adCode.substring(0, 4) + "00";
        } else {
            return null;
        }
    }

    /**
     * 经纬度：
     * 1、requestType默认为0，即只会获取经纬度
     * 2、requestType为1，需要返回地理编码的信息，如省份、城市、区县等信息
     * 3、requestType为2，需要在第2点的基础上，返回當前所有的街道信息
     * 4、requestType为3，在第3点基础上还能返回当前位置附近的POI信息列表
     */
    @ActionFilter(value = "getCurrentLocation")
    @NativePermissionRequire(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    @ParamRequired()
    public void getLocation(@BindingRequest JSONObject params, @BindingCallback final BridgeCallback callback) {
        final Context context = MRAppUtil.getAppContext();

        // Defaults apply when params is null or parsing throws: requestType 0 (coordinates only)
        // and low accuracy. A parse failure is only logged.
        int requestType = 0;
        boolean isHighAccuracy = false;
        if (params != null) {
            try {
                requestType = params.getIntValue("requestType");
                isHighAccuracy = params.getBooleanValue("isHighAccuracy");
            } catch (Throwable t) {
                RVLogger.d("jsapi:LocationBridgeExtension", "getCurrentLocation,err=" + t);
            }
        }

        // A fresh client is created per call. Type and accuracy are set before startLocation
        // because the clients read these fields when they start.
        locationClient = LocationClientFactory.createLocationClient(context);
        locationClient.setRequestType(requestType);
        locationClient.setHighAccuracy(isHighAccuracy);
        // requestType is reassigned above and so is not effectively final; the anonymous listener
        // can only capture this copy.
        final int capturedRequestType = requestType;
        locationClient.setLocationChangeListener(new LocationClient.OnLocationChangeListener() {
            @Override
            public void onLocationChange(final MapLocation location) {
                // Error code 0 is the only success case. Any other code, including 13 for no
                // provider or 1 for a null platform fix, yields the fixed error-13 response below.
                if (location.getErrorCode() == 0) {
                    final com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();

                    data.put("longitude", location.getLongitude());
                    data.put("latitude", location.getLatitude());
                    data.put("accuracy", location.getAccuracy());

                    // Tier 1 adds administrative names and codes: districtAdcode is the raw code
                    // and cityAdcode is its city-level form from toCityAdCode.
                    if (capturedRequestType > 0) {
                        data.put("country", location.getCountry());
                        data.put("countryCode", location.getCountryCode());
                        data.put("province", location.getProvince());
                        data.put("city", location.getCity());
                        data.put("cityAdcode", toCityAdCode(location.getAdCode()));
                        data.put("district", location.getDistrict());
                        data.put("districtAdcode", location.getAdCode());
                    }

                    // Tier 2 nests street and street number under streetNumber.
                    if (capturedRequestType > 1) {
                        com.alibaba.fastjson.JSONObject streetNumJson = new com.alibaba.fastjson.JSONObject();
                        streetNumJson.put("street", location.getStreet());
                        streetNumJson.put("number", location.getStreetNum());
                        data.put("streetNumber", streetNumJson);
                    }

                    // Tier 3 moves the response into the POI search callback. The search asks for
                    // up to 10 results within 1000 m of the fix, uses empty keyword and type
                    // strings, and is scoped by the location's cityCode.
                    if (capturedRequestType > 2) {
                        // 查找附近的兴趣点，最多10个
                        PoiSearch.Query query = new PoiSearch.Query("", "", location.getCityCode());
                        query.setPageSize(10);// 设置每页最多返回多少条poiitem

                        PoiSearch poiSearch;
                        try {
                            // A PoiSearch constructor failure is rethrown unchanged out of the
                            // location callback, and no response is sent for this request.
                            poiSearch = new PoiSearch(context, query);
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                        //范围1公里
                        poiSearch.setBound(new PoiSearch.SearchBound(
                                new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000));
                        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                                // The response is sent whether or not results arrived: a null
                                // result or a null list just leaves pois out of data, and
                                // resultCode is not read.
                                if (poiResult != null) {
                                    ArrayList<PoiItem> list = poiResult.getPois();
                                    if (list != null) {
                                        com.alibaba.fastjson.JSONArray poiArray = new com.alibaba.fastjson.JSONArray();
                                        for (PoiItem item : list) {
                                            com.alibaba.fastjson.JSONObject poiJson = new com.alibaba.fastjson.JSONObject();
                                            poiJson.put("name", item.getTitle());
                                            poiJson.put("address", item.getSnippet());

                                            poiArray.add(poiJson);
                                        }

                                        data.put("pois", poiArray);
                                    }
                                }
                                callback.sendJSONResponse(data);
                            }

                            @Override
                            public void onPoiItemSearched(PoiItem poiItem, int i) {

                            }
                        });
                        // searchPOIAsyn returns at once; data is completed and sent later from
                        // onPoiSearched.
                        poiSearch.searchPOIAsyn();
                    }

                    // Types 2 and below, including negative values, answer here. Type 3 and above
                    // answer only through the POI callback, so this guard prevents a second
                    // response.
                    if (capturedRequestType <= 2) {
                        callback.sendJSONResponse(data);
                    }
                } else {
                    // The failure response always uses error 13, whatever code the client
                    // reported; errorInfo is not passed on.
                    final com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                    data.put("error", 13);
                    data.put("errorMessage", "定位失败，请稍后再试。");
                    callback.sendJSONResponse(data);
                }
            }
        });

        locationClient.startLocation();
    }

    @ActionFilter
    @AutoCallback
    @ParamRequired()
    public BridgeResponse openLocation(@BindingParam("address") String address,
                              @BindingParam("name") String name,
                              @BindingParam("latitude") double latitude,
                              @BindingParam("longitude") double longitude,
                              @BindingParam("scale") double scale,
                              @BindingParam("hidden") String hidden, // 是否隐藏底部位置详情面板，false-否 true-是
                              @BindingNode(Page.class) Page page,
                              @BindingRequest JSONObject params) {
        try {
            // Presence is checked on the raw params because the bound latitude and longitude are
            // primitive doubles and cannot show a missing value. Address and name must also be
            // non-empty, otherwise error 2 is returned.
            Object latObject = params.get("latitude");
            Object lonObject = params.get("longitude");
            if (latObject == null || lonObject == null || TextUtils.isEmpty(address) || TextUtils.isEmpty(name)) {
                RVLogger.d("jsapi:LocationBridgeExtension", "latObject=" + latObject + ",lonObject=" + lonObject + ",address=" + address + ",name=" + name);
                return BridgeResponse.newError(2, "缺少必要参数(经纬度，位置名称和位置描述)");
            }

            // The map screen receives coordinates, name, address and the hidden flag as intent
            // extras.
            Intent intent = new Intent(MRAppUtil.getAppContext(), H5MapActivity.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("name", name);
            intent.putExtra("address", address);
            intent.putExtra("hidden", hidden);
            MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            // Launch target preference: the top micro application, then the activity from
            // getTopActivity(), then the application context.
            if (microContext.getTopApplication() != null) {
                microContext.startActivity(microContext.getTopApplication(), intent);
            } else {
                Context topActivity = null;
                if (microContext.getTopActivity() != null) {
                    topActivity = microContext.getTopActivity().get();
                }
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only on the application-context
                // fallback.
                if (topActivity == null) {
                    topActivity = LauncherApplicationAgent.getInstance().getApplicationContext();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (topActivity != null) {
                    topActivity.startActivity(intent);
                }
            }
        }  catch (Exception e) {
            // Any exception while reading params or launching becomes error 2 instead of
            // propagating to the bridge.
            RVLogger.e("jsapi:LocationBridgeExtension", "openLocation exception.", e);
            return BridgeResponse.newError(2, "系统异常");
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter("beehiveGetPOI")
    public void chooseLocation(@BindingCallback final BridgeCallback callback,
                                           @BindingApiContext final ApiContext apiContext) {
        // The picker is hosted by apiContext.getActivity(), and the callback receives whatever
        // ResponseModel the executor produces.
        ApiExecutor.execute(apiContext.getActivity(),
                new RequestModel(RequestType.CHOOSE_LOCATION),
                new ResponseCallback() {
                    @Override
                    public void onResponse(ResponseModel responseModel) {
                        // A response of any other type is dropped without calling back, which
                        // leaves the JS request unanswered.
                        if (!(responseModel instanceof ChooseLocationResponseModel)) {
                            return;
                        }
                        ChooseLocationResponseModel locationResponseModel = (ChooseLocationResponseModel) responseModel;
                        // Success maps the chosen place to title, snippet and region names plus a
                        // nested latLonPoint; any other outcome is reported as error 11, user
                        // cancellation.
                        if (locationResponseModel.success) {
                            JSONObject data = new JSONObject();
                            data.put("poiId", locationResponseModel.poiId);
                            data.put("title", locationResponseModel.name);
                            data.put("snippet", locationResponseModel.address);
                            data.put("provinceName", locationResponseModel.provinceName);
                            data.put("adName", locationResponseModel.adName);
                            data.put("cityName", locationResponseModel.cityName);

                            JSONObject latLonPoint = new JSONObject();
                            latLonPoint.put("latitude", locationResponseModel.latitude);
                            latLonPoint.put("longitude", locationResponseModel.longitude);
                            data.put("latLonPoint", latLonPoint);

                            callback.sendJSONResponse(data);
                        } else {
                            JSONObject data = new JSONObject();
                            data.put("error", 11);
                            data.put("message", "用户取消操作");
                            callback.sendJSONResponse(data);
                        }
                    }
                });
    }

    // 不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
