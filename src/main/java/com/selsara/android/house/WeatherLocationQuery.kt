/*
 * Adds a location query holding longitude and latitude, plus a key, and sets
 * SerializationConverter on the request.
 */
package com.selsara.android.house

import com.selsara.android.net_manage.SerializationConverter
import com.drake.net.request.UrlRequest

internal class WeatherLocationQuery(
    private val longitude: String?,
    private val latitude: String?
) : Function1<UrlRequest, Unit> {

    override fun invoke(request: UrlRequest) {
        // A null coordinate is interpolated as the text "null", e.g. "null,31.2".
        request.addQuery("location", "$longitude,$latitude")
        request.addQuery("key", "YOUR_WEATHER_API_KEY")
        request.converter = SerializationConverter()
    }
}
