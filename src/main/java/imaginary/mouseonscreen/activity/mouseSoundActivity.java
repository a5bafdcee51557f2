/*
 * Screen that lets the user pick one of four rat sounds and turn playback on or off by starting
 * and stopping BackgroundSoundService. The switch and the spinner share two fields: sound_enable
 * records the switch state, and sound_no holds the one-based choice sent as the "sound_no" extra
 * each time the service is started. Turning the switch on starts the service with the current
 * choice, turning it off stops it, and picking an item while it is on stops and restarts the
 * service.
 */
package imaginary.mouseonscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import imaginary.mouseonscreen.R;
import imaginary.mouseonscreen.service.BackgroundSoundService;

import java.util.ArrayList;

public class mouseSoundActivity extends AppCompatActivity {
    /**
     * One-based number of the chosen sound, sent to the service as the "sound_no" extra.
     */
    int sound_no;
    /**
     * Mirrors the switch; the spinner listener reads it to decide whether to restart the service
     * or only show a toast.
     */
    boolean sound_enable;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mouse_activity_sound);

        // Stops any instance already running, so sound only plays once the switch on this screen
        // is turned on.
        stopService(new Intent(this, BackgroundSoundService.class));
        // Starts at 1 to match the spinner's first item, which is selected when the screen opens.
        sound_no = 1;

        Switch soundSwitch = findViewById(R.id.switch_sound);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.v("Switch State=", "" + isChecked);

                if (isChecked) {
                    sound_enable = true;
                    // Starts the service with whatever sound the spinner currently holds, so a
                    // choice made while sound was off is used here.
                    final Intent svc = new Intent(mouseSoundActivity.this, BackgroundSoundService.class);
                    svc.putExtra("sound_no", sound_no);
                    startService(svc);
                } else {
                    sound_enable = false;
                    stopService(new Intent(mouseSoundActivity.this, BackgroundSoundService.class));
                }
            }
        });

        initCustomSpinner();

    }


    private void initCustomSpinner() {

        Spinner customSpinner=findViewById(R.id.spinnerCustom);

        // The order of this list sets the numbers sent to the service: adding or reordering names
        // changes which sound_no each name maps to.
        ArrayList<String> sounds = new ArrayList<>();
        sounds.add("Eating Rat");
        sounds.add("Field Rat");
        sounds.add("Playing Rat");
        sounds.add("Screaming Rat");

        CustomSpinnerAdapter mCustomAdapter = new CustomSpinnerAdapter(mouseSoundActivity.this,sounds);
        customSpinner.setAdapter(mCustomAdapter);


        //perform listener event on change event
        customSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner also reports its first selection when the screen opens, so with
                // sound off the toast appears right away. The choice is kept either way; with sound
                // on, the service is restarted so the new sound_no takes effect.
                // sound_no is one-based: position 0 ("Eating Rat") gives 1, and position 3 gives 4.
                sound_no = i + 1;
                if (sound_enable) {
                    stopService(new Intent(mouseSoundActivity.this, BackgroundSoundService.class));
                    final Intent svc = new Intent(mouseSoundActivity.this, BackgroundSoundService.class);
                    svc.putExtra("sound_no", sound_no);
                    startService(svc);

                } else {
                    //DO NOT START THE SOUND
                    Toast.makeText(mouseSoundActivity.this, "Please Enable sound to play the roaring lion.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                // With no item selected, playback is stopped whatever the switch shows.
                stopService(new Intent(mouseSoundActivity.this, BackgroundSoundService.class));
            }
        });
    }


    /**
     * Spinner adapter over a list of names whose item id is simply the position; both view methods
     * build their TextView in code instead of inflating a layout.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
        private final Context activity_spinner;
        private ArrayList<String> items;

        public CustomSpinnerAdapter(Context context, ArrayList<String> items) {
            this.items=items;
            activity_spinner=context;
        }

        public int getCount(){
            return items.size();
        }

        public Object getItem(int i){
            return items.get(i);
        }

        public long getItemId(int i){
            return i;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            TextView txt = new TextView(mouseSoundActivity.this);
            txt.setPadding(16,16,16,16);
            txt.setTextSize(18);
            txt.setGravity(Gravity.CENTER_VERTICAL);
            txt.setText(items.get(position));
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;

        }

        /**
         * Closed-spinner view: centred black 16sp text with the img_music drawable on its right
         * side, again built fresh on every call.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {

            TextView txt = new TextView(mouseSoundActivity.this);
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(16, 16, 16, 16);
            txt.setTextSize(16);
            txt.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.img_music,0);
            txt.setText(items.get(i));
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;

        }
    }

}
