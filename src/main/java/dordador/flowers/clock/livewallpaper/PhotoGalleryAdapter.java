/*
 * Supplies the photo screen's thumbnail gallery from the photo activity's sampleImageIds array.
 * Each row draws one sample image over a shared border image, and the position serves as the item
 * id.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class PhotoGalleryAdapter extends BaseAdapter {
	final FgWallpaperPhoto photo;

    private LayoutInflater inflater;
    private Context context;

    PhotoGalleryAdapter(FgWallpaperPhoto photo, Context context) {
    	this.photo = photo;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        // The count follows the array length, so the gallery shows exactly one item for each
        // sample resource.
        return photo.sampleImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return photo.sampleImageIds[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, so the image and border are set again on every call.
        View view = convertView;

        if (view == null) {
			// Inflated without a parent, so the layout's root layout parameters are not applied
			// against the list.
			view = inflater.inflate(R.layout.item_layout,null);
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final ImageView background = (ImageView) view.findViewById(R.id.image_border);

        // The image is decoded from its resource for each displayed row.
        imageView.setImageResource(photo.sampleImageIds[position]);
        background.setImageResource(R.drawable.border);

        return view;
    }
}
