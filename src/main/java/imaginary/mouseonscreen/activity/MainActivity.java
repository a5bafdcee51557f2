/*
 * Runs the start screen. The overlay switch starts or stops DesignOverlayService, and the seek bar
 * stores the mouse speed in the "pref_speed" preferences. One button opens mouseSoundActivity, and
 * the ads list is filled by AdsTask, which downloads JSON from the ads_url string and parses it
 * into ParseJSON's static arrays. While the screen is started, it registers on the default
 * EventBus, so the switch follows OverlayServiceEvent posts; onStart first copies the flag kept in
 * AppEnvironment.
 */
package imaginary.mouseonscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import imaginary.mouseonscreen.CustomList;
import imaginary.mouseonscreen.ParseJSON;
import imaginary.mouseonscreen.R;
import imaginary.mouseonscreen.app.AppEnvironment;
import imaginary.mouseonscreen.event.OverlayServiceEvent;
import imaginary.mouseonscreen.service.DesignOverlayService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Start screen: the overlay switch, the mouse speed, the way to the rat sounds and the ads list.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept as a field so onStart and onOverlayServiceEvent can set its checked state after
     * onCreate.
     */
    private Switch overlaySwitch;
    private ListView adsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        overlaySwitch = findViewById(R.id.switch_overlay);
        // CompoundButton calls this listener whenever the checked state really changes, including
        // from setChecked in onStart or onOverlayServiceEvent, so syncing the switch also sends a
        // start or stop request matching the new state.
        overlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    startService(DesignOverlayService.createIntent(MainActivity.this));
                } else {
                    stopService(DesignOverlayService.createIntent(MainActivity.this));
                }
            }
        });

        // DesignOverlayService reads this value when it starts.
        final SharedPreferences sharedPref = getSharedPreferences("pref_speed", Context.MODE_PRIVATE);
        SeekBar speedBar = findViewById(R.id.seekbar_speed);
        // Falls back to 80 when no speed has been stored yet; this runs before the listener is
        // attached, so restoring the value writes nothing back.
        speedBar.setProgress(sharedPref.getInt("mouse_speed", 80));
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores every change, whether or not it came from the user; apply writes to disk
                // in the background but the in-memory value is visible at once.
                sharedPref.edit().putInt("mouse_speed", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.btn_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, mouseSoundActivity.class));
            }
        });

        adsList = findViewById(R.id.list_ads);
        adsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes the static link array directly, so it relies on the
                // adapter having been built from the same ParseJSON arrays; row 1 opens link[1].
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ParseJSON.link[i])));
            }
        });
        // Started once per onCreate; the result reaches the list in onPostExecute on the main
        // thread.
        new AdsTask().execute(getString(R.string.ads_url));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop; events posted while stopped are missed, which is why
        // the next line rereads the stored flag.
        EventBus.getDefault().register(this);
        overlaySwitch.setChecked(AppEnvironment.INSTANCE.isOverlayServiceRunning());
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOverlayServiceEvent(OverlayServiceEvent event) {
        // ThreadMode.MAIN delivers this on the main thread whatever thread posted, so touching the
        // view here is allowed.
        overlaySwitch.setChecked(event.isRunning);
    }

    /**
     * Reads the ads JSON off the main thread. When it can't be read, or gives no entries, the
     * list stays empty.
     */
    private class AdsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // readLine drops line breaks, so the lines are joined with none; JSON treats them only
            // as whitespace between tokens.
            StringBuilder json = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(urls[0]).openStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Null tells onPostExecute that nothing was read, so the list is left as it is.
                return null;
            }
            return json.toString();
        }

        @Override
        protected void onPostExecute(String json) {
            if (json == null) {
                return;
            }
            new ParseJSON(json).parseJSON();
            // Because the arrays are static, this check also passes on data left by an earlier
            // parse; AdsTest shows bad text keeps the previous results.
            if (ParseJSON.id != null) {
                adsList.setAdapter(new CustomList(MainActivity.this, ParseJSON.id, ParseJSON.ad_name, ParseJSON.Image, ParseJSON.link));
            }
        }
    }
}
