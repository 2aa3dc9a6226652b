// Stand-in for the Places SDK (can't be had here): a plain search screen that lists the places of the
// stub backend's gazetteer matching the typed text; a tap answers RESULT_OK with the place, back
// answers RESULT_CANCELED, a failed search RESULT_ERROR. The base address is the setting
// easy2way.base_url, as for the app.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private final List<JsonObject> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText query = new EditText(this);
        query.setHint("Search a place");
        Button search = new Button(this);
        search.setText("Search");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // A search starts only when the button is tapped, whereas the Places SDK widget suggests
        // places while the text is typed.
        search.setOnClickListener(v -> search(query.getText().toString()));
        list.setOnItemClickListener((parent, view, position, id) -> {
            JsonObject place = places.get(position);
            setResult(RESULT_OK, new Intent()
                    .putExtra(Autocomplete.EXTRA_ID, place.get("id").getAsString())
                    .putExtra(Autocomplete.EXTRA_NAME, place.get("name").getAsString())
                    .putExtra(Autocomplete.EXTRA_ADDRESS, place.get("address").getAsString())
                    .putExtra(Autocomplete.EXTRA_LAT, place.get("lat").getAsDouble())
                    .putExtra(Autocomplete.EXTRA_LNG, place.get("lng").getAsDouble()));
            finish();
        });
        layout.addView(query);
        layout.addView(search);
        layout.addView(list);
        setContentView(layout);
    }

    private void search(final String text) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Places come from the stub backend named by this system property, not from the
                // Google Places service.
                String base = System.getProperty("easy2way.base_url", "http://localhost:5200/");
                URL url = new URL(base + "places/search?q=" + URLEncoder.encode(text, "UTF-8"));
                JsonArray found;
                try (Reader in = new InputStreamReader(url.openStream(), "UTF-8")) {
                    found = JsonParser.parseReader(in).getAsJsonArray();
                }
                main.post(() -> {
                    places.clear();
                    adapter.clear();
                    for (JsonElement place : found) {
                        places.add(place.getAsJsonObject());
                        adapter.add(place.getAsJsonObject().get("name").getAsString());
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_ERROR, String.valueOf(e.getMessage())));
                    finish();
                });
            }
        }).start();
    }
}
