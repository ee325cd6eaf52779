/*
 * Binds AllMessageInfo entries to horizontallistview_item rows. A recycled row is reused when one
 * is given, and both its text and its picture are set every time, so nothing from the previous
 * entry remains. The shared ImageLoader is set up with the default configuration the first time an
 * online entry is drawn.
 */
package com.example.wenhuaxiaxiang.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * One row per entry: its picture and its name. Online books (picture -1) load their cover from
 * pictureUrl.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<AllMessageInfo> mList;

	public HorizontalListViewAdapter(Context context, List<AllMessageInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has none to recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.horizontallistview_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		AllMessageInfo info = mList.get(position);
		name.setText(info.getName());
		// -1 marks an entry whose picture is an address, not a resource id.
		if (info.getPicture() == -1) {
			ImageLoader loader = ImageLoader.getInstance();
			// The loader is global, so it is initialised once, on the first online entry, and left
			// as it is afterwards.
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(mContext));
			}
			loader.displayImage(info.getPictureUrl(), image);
		} else {
			image.setImageResource(info.getPicture());
		}
		return convertView;
	}
}
