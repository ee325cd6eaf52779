/*
 * Lists the audio entries stored by MessageVideoManager under the key "2" and plays the chosen one
 * in ListenActivity. init replaces videos and sets a new adapter; a long press that deletes an
 * entry calls it again. A broadcast receiver registered in onCreateView and unregistered in
 * onDestroyView forwards each intent to onFeedback, which reloads on RECEIVERVIDEO.
 */
package com.example.wenhuaxiaxiang.listenbook;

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
import com.example.wenhuaxiaxiang.baselocal.MessageVideoManager;
import com.example.wenhuaxiaxiang.home.HorizontalListViewAdapter;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.example.wenhuaxiaxiang.ui.BaseFragment;
import com.example.wenhuaxiaxiang.ui.BaseReceiverAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示音乐内容
 */
public class ListenBookFragment extends BaseFragment {
	/**
	 * Replaced on each init; taps and long presses index it by list position, which matches
	 * because the adapter is built from this same list.
	 */
	private List<AllMessageInfo> videos;// 集合对象
	private ListView listView;// 列表对象
	private TextView textView;// 当收藏为空的时候，显示提示内容
	private MessageVideoManager manager;// 获取数据库中的视频音频内容
	private BroadcastReceiver receiver;// 接收器

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.listenbook_fragment, container,
				false);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onFeedback(intent);
			}
		};
		IntentFilter itf = new IntentFilter();
		itf.addAction(BaseReceiverAction.RECEIVERBOOK);
		itf.addAction(BaseReceiverAction.RECEIVERMOVIE);
		itf.addAction(BaseReceiverAction.RECEIVERVIDEO);
		itf.addAction(BaseReceiverAction.RECEIVERUSER);
		// Of the four registered actions, only RECEIVERVIDEO causes a reload in onFeedback.
		getActivity().registerReceiver(receiver, itf);

		listView = (ListView) layout.findViewById(R.id.lv_video);
		textView = (TextView) layout.findViewById(R.id.textlisten);
		// Starts empty. It is filled by init, which runs when the tab is selected, on a
		// RECEIVERVIDEO broadcast and after a delete.
		videos = new ArrayList<AllMessageInfo>();
		manager = new MessageVideoManager(getActivity());
		// 添加监听，点击需要播放相应的音频内容
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                Intent intent = new Intent(ListenBookFragment.this.getActivity(), ListenActivity.class);
                // The entry's url holds a resource id as decimal digits, parsed with
                // Integer.valueOf; a url that is not a number throws NumberFormatException. No
                // PICTURE extra is sent, so ListenActivity reads 0 for it.
                intent.putExtra(ListenActivity.MUSIC, Integer.valueOf(videos.get(position).getUrl()));
                startActivity(intent);
			}
		});
		// 对列表进行长按删除命令
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setItems(R.array.select_delete,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									// Only option 0 of select_delete deletes; any other choice
									// just closes the dialog.
									manager.delete(videos.get(position)
											.getName());
									// Reloads so the removed entry disappears and the empty hint
									// updates.
									init();
									break;
								default:
									break;
								}
							}
						});
				builder.create().show();
				return true;
			}
		});

		return layout;
	}

	private void init() {
		videos = manager.GetMessage("2");
		// An empty result shows textView's hint; any entries hide it.
		if (videos.size() > 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(new HorizontalListViewAdapter(getActivity(), videos));

	}

	@Override
	public void autoRefresh() {
		// Reloads from the store each time this page is refreshed, so deletes and additions made
		// elsewhere show up.
		init();
	}

	@Override
	public void onDestroyView() {
		// Registered in onCreateView, so released with the view.
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	// 接收器接收到某种动作。进行判断该显示的页面
	@Override
	public void onFeedback(Intent action) {
		String myAction = action.getAction();
		if (myAction.equals(BaseReceiverAction.RECEIVERVIDEO)) {
			init();
		}
	}

}
