// Stand-in for io.rong.location.SearchLocationActivity (RongCloud location kit): keyword search for a place
// in the picker's city (intent extra "city code"); the chosen place goes back as extras "longitude",
// "latitude" and "poi".
package io.rong.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.location.api.LocationSDKManager;
import io.rong.location.api.SearchLocationInfo;

public class SearchLocationActivity extends Activity {
    private final List<SearchLocationInfo> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        root.addView(input);
        root.addView(list);
        setContentView(root);
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString().trim());
            return true;
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            SearchLocationInfo info = results.get(position);
            Intent data = new Intent();
            data.putExtra("longitude", info.getLongitude());
            data.putExtra("latitude", info.getLatitude());
            data.putExtra("poi", info.getPoi());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void search(String keyword) {
        if (keyword.isEmpty()) {
            return;
        }
        LocationSDKManager.getInstance().searchLocation(this, keyword, getIntent().getStringExtra("city code"), 20, 1,
                found -> runOnUiThread(() -> {
                    results.clear();
                    results.addAll(found);
                    adapter.clear();
                    for (SearchLocationInfo info : found) {
                        adapter.add(info.getName() + "\n" + info.getAddress());
                    }
                }));
    }
}
