/*
 * Adapter that turns parallel string arrays into list rows. Each row is inflated from
 * list_view_layout and shows the id and ad_name entries for its position as text. Picasso loads
 * the Image entry into the row's image view. The id array is handed to the superclass, so its
 * length sets the row count, and the other arrays must be at least as long.
 */
package imaginary.mouseonscreen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class CustomList extends ArrayAdapter<String> {
    private Activity context, dactivity;
    private String[] id;
    private String[] ad_name;
    private String[] Image;
    private String[] link;

    public CustomList(Activity context, String[] id, String[] ad_name, String[] Image, String[] link) {
        super(context, R.layout.list_view_layout, id);
        this.context = context;
        this.id = id;
        this.ad_name = ad_name;
        this.Image = Image;
        this.link = link;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.list_view_layout, null, true);

        TextView textViewid = listViewItem.findViewById(R.id.textViewId);
        TextView textViewname = listViewItem.findViewById(R.id.textViewName);


        ImageView imageView = listViewItem.findViewById(R.id.img);

        // Picasso fetches the image asynchronously, while the two texts below are set at once.
        Picasso.with(context).load((Image[position])).into(imageView);
        textViewid.setText(id[position]);
        textViewname.setText(ad_name[position]);

        return listViewItem;
    }
}
