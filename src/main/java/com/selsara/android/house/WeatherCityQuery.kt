/*
 * Configures a UrlRequest with city, key, extensions and output query parameters.
 */
package com.selsara.android.house

import com.selsara.android.net_manage.SerializationConverter
import com.drake.net.request.UrlRequest

internal class WeatherCityQuery(
    private val adcode: String?
) : Function1<UrlRequest, Unit> {

    override fun invoke(request: UrlRequest) {
        request.addQuery("city", adcode)
        request.addQuery("key", "YOUR_WEATHER_API_KEY")
        request.addQuery("extensions", "base")
        request.addQuery("output", "JSON")
        // Replaces any converter already set, so SerializationConverter decodes this response.
        request.converter = SerializationConverter()
    }
}
