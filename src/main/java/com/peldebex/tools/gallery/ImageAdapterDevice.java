/*
 * Supplies a gallery with one view per device image, each an inflated item layout showing a
 * picture and caption read through ToolClass. Positions wrap with modulo, so any position past the
 * end shows the same image and text again. getCount reports ToolClass's image count, not the count
 * given to the constructor.
 */
package com.peldebex.tools.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SydeDex.R;
import com.peldebex.tools.initialization.ToolClass;

import java.util.HashMap;

public class ImageAdapterDevice extends BaseAdapter {
	int mGalleryItemBackground;
	private LayoutInflater mInflater;
	private HashMap<Integer, View> mViewMaps;
	private int mCount;

	@SuppressLint("UseSparseArrays")
	public ImageAdapterDevice(Context ctx, int count) {
		mInflater = LayoutInflater.from(ctx);
		mCount = count;
		mViewMaps = new HashMap<Integer, View>(count);
	}

	public int getCount() {
		return ToolClass.getDeviceImageLength();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The lookup key wraps by mCount while the image index wraps by ToolClass's length: with
		// mCount 4 and 6 images, position 9 looks up key 1 but shows image 3. mCount must be
		// nonzero or this modulo throws ArithmeticException.
		View viewGroup = mViewMaps.get(position % mCount);
		if (viewGroup == null) {
			viewGroup = mInflater
					.inflate(R.layout.item_device_gallery, null);
			ImageView Iv = (ImageView) viewGroup
					.findViewById(R.id.Iv_Device_Gallery_Item);
			TextView tv = (TextView) viewGroup
					.findViewById(R.id.Tv_Device_Gallery_Item);
			Iv.setImageDrawable(ToolClass.readBitmapDrawable(ToolClass.getDeviceImage(position
					% ToolClass.getDeviceImageLength())));
			tv.setText(ToolClass.getDeviceText(position % ToolClass.getDeviceImageLength()));
		}
		return viewGroup;
	}
}
