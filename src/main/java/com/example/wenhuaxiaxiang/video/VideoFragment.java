/*
 * Shows the locally stored movie entries in a list and lets the user play or delete them. A
 * broadcast receiver is registered for the lifetime of the view. Movie broadcasts, autoRefresh and
 * deletions all call init, which reloads the entries from MessageMovieManager, swaps in a new
 * adapter and shows the empty-state text when nothing is stored. Tapping an item opens
 * ShowVideoAct with that entry's URL; a long press offers a delete menu.
 */
package com.example.wenhuaxiaxiang.video;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.baselocal.MessageMovieManager;
import com.example.wenhuaxiaxiang.home.HorizontalListViewAdapter;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.example.wenhuaxiaxiang.ui.BaseFragment;
import com.example.wenhuaxiaxiang.ui.BaseReceiverAction;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment{
	
	private ListView listView;
	private MessageMovieManager manager;
	private List<AllMessageInfo>movies;
	private TextView textView;
	private BroadcastReceiver receiver ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.video_fragment, container, false);
		 // Kept in a field so onDestroyView can unregister the same instance.
		 receiver = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	                VideoFragment.this.onFeedback(intent);
	            }
	        };
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(BaseReceiverAction.RECEIVERBOOK);
	        intentFilter.addAction(BaseReceiverAction.RECEIVERMOVIE);
	        intentFilter.addAction(BaseReceiverAction.RECEIVERVIDEO);
	        intentFilter.addAction(BaseReceiverAction.RECEIVERUSER);
	        getActivity().registerReceiver(receiver, intentFilter);
		listView  =(ListView)rootView.findViewById(R.id.lv_movie);
		textView = (TextView)rootView.findViewById(R.id.textvideo);
		// Starts empty and the list has no adapter until init runs, which happens when the tab is
		// selected, after a delete or on a movie broadcast.
		movies = new ArrayList<AllMessageInfo>();
		manager = new MessageMovieManager(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ShowVideoAct.class);
				// The position indexes movies, the same list init hands to the adapter, so the
				// tapped row and the entry read here match.
				intent.putExtra(ShowVideoAct.URL, movies.get(position).getUrl());
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
				b.setItems(R.array.select_delete,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Only the first choice of select_delete acts. It deletes by the
							// entry's name, then init reloads the list and adapter so positions
							// match the stored data again.
							manager.delete(movies.get(position).getName());
							init();
							break;

						default:
							break;
						}
						
					}
				});
				b.create().show();
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
		return rootView;
	}

	private void init() {
		// Replaces movies with a fresh list; the click handlers read this field when clicked, so
		// they see the new entries.
		movies = manager.GetMessage("3");
		if(movies.size()>0)
			textView.setVisibility(View.GONE);
		else
			textView.setVisibility(View.VISIBLE);
		listView.setAdapter(new HorizontalListViewAdapter(getActivity(), movies));
	}
	 /**
     * 主动刷新数据
     */
	@Override
    public void autoRefresh() {
        init();
    }

    @Override
    public void onDestroyView() {
        // Registered in onCreateView, so released with the view.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * UI操作反馈
     *
     * @param intent
     */
    @Override
    public void onFeedback(final Intent intent) {
        String action = intent.getAction();
        // Only a movie broadcast triggers a reload; book, video and user broadcasts arrive here
        // but change nothing.
        if (action.equals(BaseReceiverAction.RECEIVERMOVIE)) {
           init();
        }

    }

}
