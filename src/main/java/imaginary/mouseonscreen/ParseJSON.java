/*
 * Parses a JSON object whose "Data" array holds ads, copying each ad's id, ad_name, Image and link
 * strings into public static arrays so that index i of every array describes the same ad.
 * parseJSON must run before the arrays are read, and because they are static, each call replaces
 * them for every reader.
 */
package imaginary.mouseonscreen;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {

    public static String[] Image;
    public static String[] ad_name;
    public static String[] id;
    public static String[] link;
    public static final String JSON_ARRAY = "Data";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "ad_name";

    public static final String KEY_LINK = "link";
    public static final String KEY_ICON = "Image";
    private JSONArray ads = null;
    private String json;


    public ParseJSON(String json){
        this.json = json;
    }


    public void parseJSON(){
        try {
            // If json is not an object or has no "Data" array, the exception is printed and the
            // static arrays keep their previous contents.
            JSONObject jsonObject = new JSONObject(json);
            try {
                ads = jsonObject.getJSONArray(JSON_ARRAY);

                // The arrays are replaced before any ad is read, so if an ad lacks one of the four
                // keys, getString throws, the exception is printed and the remaining entries stay
                // null.
                id = new String[ads.length()];
                ad_name = new String[ads.length()];
                Image = new String[ads.length()];
                link = new String[ads.length()];
                for (int i = 0; i < ads.length(); i++) {

                    JSONObject jo = ads.getJSONObject(i);
                    id[i] = jo.getString(KEY_ID);
                    ad_name[i] = jo.getString(KEY_NAME);
                    Image[i] = jo.getString(KEY_ICON);
                    link[i] = jo.getString(KEY_LINK);
                    Log.e("Image", "Image:" + Image);
                }


            } catch (JSONException e) {
                e.printStackTrace();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
