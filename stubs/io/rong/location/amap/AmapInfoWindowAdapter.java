// Stand-in for io.rong.location.amap.AmapInfoWindowAdapter (RongCloud location kit): the bubble over the
// chosen place's marker, showing the marker title (layout rc_location_marker_info_window).
package io.rong.location.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import io.rong.locationKit.R;

public class AmapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final Context context;

    public AmapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_location_marker_info_window, null);
        TextView title = view.findViewById(R.id.rc_location_marker_title);
        if (title != null) {
            title.setText(marker.getTitle());
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
