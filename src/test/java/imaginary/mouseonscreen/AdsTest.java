package imaginary.mouseonscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import imaginary.mouseonscreen.activity.MainActivity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static String ad(String id, String name) {
        return "{\"id\":\"" + id + "\",\"ad_name\":\"" + name + "\",\"Image\":\"http://127.0.0.1:8000/" + id
                + ".png\",\"link\":\"http://127.0.0.1:8000/" + name + "\"}";
    }

    private static String text(ListView list, int row, int viewId) {
        return ((TextView) list.getChildAt(row).findViewById(viewId)).getText().toString();
    }

    @Test
    public void startScreenShowsTheServedAdsAndOpensTheTappedLink() throws Exception {
        final byte[] json = ("{\"Data\":[" + ad("1", "cheese") + "," + ad("2", "trap") + "]}").getBytes(StandardCharsets.UTF_8);
        // Binds the fixed port 8000, so the test fails if that port is already taken; a backlog of
        // 0 leaves the queue size to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/ads.json", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ListView list = activity.findViewById(R.id.list_ads);
            // The download runs on an AsyncTask thread, so each pass sleeps 50 ms and then idles
            // the main looper to let onPostExecute run, giving up after 100 passes, about 5
            // seconds.
            for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Lays out the rows so getChildAt returns them.
            shadowOf(list).populateItems();

            assertEquals(2, list.getChildCount());
            assertEquals("1", text(list, 0, R.id.textViewId));
            assertEquals("trap", text(list, 1, R.id.textViewName));
            // Row 1 is "trap", so the started intent must carry that ad's link.
            shadowOf(list).performItemClick(1);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://127.0.0.1:8000/trap", opened.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void parseKeepsEarlierEntriesOnAMissingKeyAndPreviousResultsOnBadText() {
        // The second entry lacks Image and link; the asserts show id keeps "1" and "2", link keeps
        // only the first value, and the third entry is never read, while all arrays are sized to
        // the three entries.
        new ParseJSON("{\"Data\":[" + ad("1", "cheese") + ",{\"id\":\"2\",\"ad_name\":\"trap\"}," + ad("3", "hole") + "]}").parseJSON();
        assertArrayEquals(new String[] {"1", "2", null}, ParseJSON.id);
        assertArrayEquals(new String[] {"http://127.0.0.1:8000/cheese", null, null}, ParseJSON.link);

        // Neither text that is not JSON nor JSON without a Data array replaces the earlier arrays.
        new ParseJSON("not json").parseJSON();
        new ParseJSON("{\"Ads\":[]}").parseJSON();
        assertArrayEquals(new String[] {"1", "2", null}, ParseJSON.id);
    }
}
