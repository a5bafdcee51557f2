/*
 * Draws animated mice above other apps by adding one full-screen system overlay window when the
 * service is created and removing it when it is destroyed. onCreate reads a speed setting and
 * derives a per-frame delay and a crossing time from it. It then measures the screen, resolves the
 * first mouse's drawable ids and calls showOverlay, which builds three looping frame animations,
 * two of them also sliding across the screen, before attaching the root view. Each time a sliding
 * mouse finishes a crossing, it is moved to a random lane and the same TranslateAnimation is
 * started again. The running flag in AppEnvironment is set true on create and false on destroy.
 */
package imaginary.mouseonscreen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import imaginary.mouseonscreen.R;
import imaginary.mouseonscreen.app.AppEnvironment;

import java.lang.reflect.Field;
import java.util.Random;

public class DesignOverlayService extends Service {
    private ImageView mDesignMouse, mDesignMouse2, mDesignMouse_top_right, mDesignMouseFunny_Bottom;
    private WindowManager mWindowManager;
    private TranslateAnimation anim_top_bottom;
    private View mRootView;
    private MediaPlayer mp;
    private String mouse_sound;
    private int[] resArray_funny;
    private int[] drawableArray;
    /**
     * Screen size in pixels is read once in onCreate; mouse_speed is both the delay of every
     * animation frame in ms and the base of mouse_duration.
     */
    private int device_width, device_height, mouse_speed;
    /**
     * Time in ms for one full crossing of a sliding mouse.
     */
    private long mouse_duration;
    private AsyncTaskRunner runner;

    public DesignOverlayService() {
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, DesignOverlayService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnvironment.INSTANCE.setOverlayServiceRunning(true);

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


        SharedPreferences sharedPref = getSharedPreferences("pref_speed", Context.MODE_PRIVATE);
        // With the default 80, mouse_speed becomes 200 - 80 = 120 ms per frame and mouse_duration
        // 120 * 8000 / 80 = 12000 ms. A larger stored value gives smaller numbers, so the mice
        // animate and travel faster, and a stored 200 makes both zero.
        mouse_speed = sharedPref.getInt("mouse_speed", 80);
        mouse_speed = 200 - mouse_speed;
        mouse_duration = mouse_speed * 8000 / 80;

        mRootView = LayoutInflater.from(this)
                .inflate(R.layout.service_design_overlay_mouseonscreen, null, false);

        mDesignMouse = mRootView.findViewById(R.id.design_mouse);
        mDesignMouse2 = mRootView.findViewById(R.id.design_mouse2);

        mDesignMouse_top_right = mRootView.findViewById(R.id.design_mouse_top_right);

        mDesignMouseFunny_Bottom = mRootView.findViewById(R.id.funny_mouse_bottom);

        Display display = mWindowManager.getDefaultDisplay();
        // Get display width and height into Point object
        Point size = new Point();
        display.getSize(size);
        device_width = size.x;
        device_height = size.y;
        Log.v("width", "" + device_width);
        Log.v("height", "" + device_height);

        // Slot i gets the id of imgg_(i+1), so imgg_0001 to imgg_0040 are covered; a failed lookup
        // is printed and leaves that slot 0. It must be filled before showOverlay, since
        // setupTopLeftMouse reads it.
        drawableArray = new int[40];//int array of drawable to display frame by frame

        for (int i = 0; i < 40; i++) {
            try {
                drawableArray[i] = getId("imgg_"+String.format("%04d", (i+1)),R.drawable.class);//Get Drawable ID
                Log.v("-->>>>> ", "imgg_"+String.format("%04d", (i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Called last, because the setup methods use device_width, device_height, mouse_speed,
        // mouse_duration and drawableArray set above.
        showOverlay();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The overlay is built in onCreate, so further start commands add nothing.
        // START_NOT_STICKY keeps the system from recreating the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AppEnvironment.INSTANCE.setOverlayServiceRunning(false);
        dismissOverlay();
        super.onDestroy();
    }

    /**
     * Finds a resource id by field name through reflection on an R class, e.g. getId("imgg_0001",
     * R.drawable.class). The field is static, so the object passed to getInt is ignored. Any
     * failure, including an unknown name, is rethrown as a RuntimeException naming the resource
     * and the class.
     */
    public static int getId(String resourceName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(resourceName);
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + c, e);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets up all three mice on the still-detached root view, then attaches it as one window with
     * full-screen params.
     */
    private void showOverlay() {

        setupTopLeftMouse();
        setupTopRightMouse();
        setupBottomFunnyMouse();

        mWindowManager.addView(mRootView, createDefaultSystemWindowParams(true));
    }

    /**
     * Bottom mouse: ids for funny_0629 to funny_0735 are resolved, and the first 106 of them,
     * funny_0629 to funny_0734, become looping frames of mouse_speed ms each. This mouse only
     * animates in place and does not slide.
     */
    public void setupBottomFunnyMouse(){

        resArray_funny = new int[110];
        for (int i = 0; i < 107; i++) {
            try {
                resArray_funny[i] = getId("funny_"+String.format("%04d", (i+629)),R.drawable.class);//Get Drawable ID
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AnimationDrawable frameAnimation = new AnimationDrawable();

        for (int i=0; i < 106; i++){

            frameAnimation.addFrame(getResources().getDrawable(resArray_funny[i]), mouse_speed);

        }
        frameAnimation.setOneShot(false);
        mDesignMouseFunny_Bottom.setImageDrawable(frameAnimation);
        frameAnimation.start();

    }
    /**
     * Top-left mouse: a 40-frame loop from drawableArray plus a horizontal slide lasting
     * mouse_duration. The size of the imgg_0004 bitmap is used as the mouse size in the travel and
     * lane maths.
     */
    public void setupTopLeftMouse(){

//      Start Mouse top left frame Animator
        BitmapDrawable bd=(BitmapDrawable) this.getResources().getDrawable(R.drawable.imgg_0004);
        final int img_width = bd.getBitmap().getWidth();
        final int img_height =  bd.getBitmap().getHeight();
        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 40; j++){
            animation.addFrame(getResources().getDrawable(drawableArray[j]),mouse_speed);//Add frame to animator
        }

        animation.setOneShot(false);
        mDesignMouse.setImageDrawable(animation);
        animation.start();

        // X runs from -img_width, fully off the left edge, to device_width, just past the right
        // edge, while Y stays put.
        final TranslateAnimation anim_left_right = new TranslateAnimation(-img_width,device_width,0,0);//(left/right)
        anim_left_right.setDuration(mouse_duration);
        mDesignMouse.startAnimation(anim_left_right);
        anim_left_right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {

                Random generator = new Random();

                int min = 0;
                int maxY = device_height-(img_height+img_height/2); // should be height between mouse display area
                // E.g. device_height 1920 and img_height 100 give maxY 1920 - 150 = 1770, so
                // randomY is 0 to 1770 inclusive. nextInt needs a positive bound, so maxY must not
                // be negative.
                int randomY = generator.nextInt(maxY - min + 1) + min; // This code is to generate a random number in min and max value

                // Moves the view's bounds to the new lane at x = -img_width, keeping its measured
                // size. Restarting the same animation object below then slides it across again.
                mDesignMouse.layout(-img_width, randomY,
                        -img_width+mDesignMouse.getMeasuredWidth(), // Set Top left mouse
                        (randomY + mDesignMouse.getMeasuredHeight()));

                mDesignMouse.startAnimation(anim_left_right);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Top-right mouse: the same pattern as the top-left one, but with r1_imgg frames and a
     * vertical fall. Ids for r1_imgg_0001 to r1_imgg_0041 are resolved, and the first 40 become
     * frames.
     */
    public void setupTopRightMouse(){

//      Start Mouse top right frame Animator
        BitmapDrawable bd=(BitmapDrawable) this.getResources().getDrawable(R.drawable.r1_imgg_0004);
        final int img_height =  bd.getBitmap().getHeight();
        final int img_width = bd.getBitmap().getWidth();
        int[] resArray = new int[50];
        for (int i = 0; i < 41; i++) {
            try {
                resArray[i] = getId("r1_imgg_"+String.format("%04d", (i+1)),R.drawable.class);//Get Drawable ID
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AnimationDrawable animation = new AnimationDrawable();
        for (int j = 0; j < 40; j++){
            animation.addFrame(getResources().getDrawable(resArray[j]),mouse_speed);//Add frame to animator
        }
        animation.setOneShot(false);
        mDesignMouse_top_right.setImageDrawable(animation);
        animation.start();

        // Y runs from -img_height, above the top edge, to device_height, while X stays put. It is
        // kept in a field so the end listener can restart it.
        anim_top_bottom = new TranslateAnimation(0,0,-img_height,device_height);//(top/bottom)
        anim_top_bottom.setDuration(mouse_duration);
        mDesignMouse_top_right.startAnimation(anim_top_bottom);
        anim_top_bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Random generator = new Random();
                int min = 0;
                int maxX = device_width-img_width/2;
                // E.g. device_width 1080 and img_width 100 give maxX 1080 - 50 = 1030, so randomX
                // is 0 to 1030. At the largest values, half of the mouse lies past the right edge.
                int randomX = generator.nextInt(maxX - min + 1) + min; // This code is to generate a random number in min and max value

                mDesignMouse_top_right.layout(randomX, -img_height,
                        randomX+mDesignMouse_top_right.getMeasuredWidth(), // Set Top right mouse
                        -img_height+mDesignMouse_top_right.getMeasuredHeight());

                mDesignMouse_top_right.startAnimation(anim_top_bottom);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }


    /**
     * Removes the window added in showOverlay and drops the service's references to its views.
     */
    private void dismissOverlay() {

        mWindowManager.removeView(mRootView);

        mRootView = null;
        mDesignMouse = null;
        mDesignMouse2 = null;
        mDesignMouse_top_right = null;
        runner = null;
    }

    /**
     * MATCH_PARENT in both directions with the TYPE_SYSTEM_OVERLAY window type, which draws above
     * other apps and receives no touch input. FLAG_LAYOUT_IN_SCREEN is set only when isFullScreen
     * is true. The TRANSLUCENT format given to the constructor is then replaced by RGBA_8888.
     */
    private static WindowManager.LayoutParams createDefaultSystemWindowParams(boolean isFullScreen) {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                (isFullScreen ? WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN : 0),
                PixelFormat.TRANSLUCENT);
        windowParams.format = PixelFormat.RGBA_8888;
        return windowParams;
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        AnimationDrawable animation;

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            for(int j=0;j<156;j++) {
                try {
                    animation.addFrame(getResources().getDrawable(getId("funny_" + String.format("%04d", (j + 629)), R.drawable.class)), mouse_speed);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            animation.setOneShot(false);
            mDesignMouseFunny_Bottom.setImageDrawable(animation);
            animation.start();
        }


        @Override
        protected void onPreExecute() {
            animation = new AnimationDrawable();

        }


        @Override
        protected void onProgressUpdate(String... text) {

        }
    }


}
