/*
 * Binds a list of AppEntry objects to rows that show only each entry's icon, reusing rows through
 * a ViewHolder kept in the row tag. Every bind starts an animation on the image: fade_in_fade_out
 * if fadeIn was true at construction, fade_out otherwise. Both animations are loaded once and
 * shared by all rows.
 */
package com.jalrevo.turbobattery.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.forest.superbattery.R;

import java.util.ArrayList;

public class ItemAdapter extends ArrayAdapter<AppEntry> {

	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	int layoutRes;
	Context context;
	ArrayList<AppEntry> items = new ArrayList<AppEntry>();
	boolean fadeIn = false;

	public ItemAdapter(Context context, int layoutRes,
			ArrayList<AppEntry> items, boolean fadeIn) {
		super(context, layoutRes, items);

		this.layoutRes = layoutRes;
		this.context = context;
		this.items = items;

		fadeInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.fade_in_fade_out);

		fadeOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.fade_out);

		this.fadeIn = fadeIn;
	}

	static class ViewHolder {
		ImageView image;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		ViewHolder holder = null;

		// A null row means no recycled view is available, so a new one is inflated and its image
		// view cached; context must be an Activity or the cast throws ClassCastException.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			row = inflater.inflate(layoutRes, parent, false);

			holder = new ViewHolder();
			holder.image = (ImageView) row.findViewById(R.id.item_image);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// items is the list handed to the superclass, so position must be below its size.
		AppEntry item = items.get(position);

		holder.image.setImageDrawable(item.getIcon());

		if (fadeIn) {
			holder.image.startAnimation(fadeInAnimation);
		} else {
			holder.image.startAnimation(fadeOutAnimation);
		}

		return row;
	}
}
