/*
 * Lists the saved books, merging entries from the local book store (manager) and the online book
 * store (urlManager) into one ListView. onCreateView registers a broadcast receiver, builds the
 * view and calls init once. init rebuilds books and sets a new adapter each time it runs, and it
 * runs again after a long-press delete and on a RECEIVERBOOK broadcast through onFeedback. A tap
 * opens the reader directly, opens an already downloaded epub, or starts a download. The receiver
 * lives from onCreateView to onDestroyView.
 */
package com.example.wenhuaxiaxiang.library;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarebex.ui.call.CallEPubUIActivity;
import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.baselocal.MessageBookManager;
import com.example.wenhuaxiaxiang.baselocal.MessageBookUrlManager;
import com.example.wenhuaxiaxiang.home.HorizontalListViewAdapter;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.example.wenhuaxiaxiang.ui.BaseFragment;
import com.example.wenhuaxiaxiang.ui.BaseReceiverAction;
import com.example.wenhuaxiaxiang.util.DownloadEpub;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示收藏书籍的页面
 */
public class LibraryFragment extends BaseFragment {
	/**
	 * Replaced on every init call; the long-press handler indexes it by list position, which
	 * matches because the adapter is built from this same list.
	 */
	private List<AllMessageInfo> books;// 集合对象
	private ListView listView;// 列表
	private TextView textView;// 当收藏为空的时候，显示提示内容
	private MessageBookManager manager;// 本地书籍管理
	private BroadcastReceiver receiver;// 接收器
	private MessageBookUrlManager urlManager;// 在线书籍管理

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.library_fragment, container,
				false);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onFeedback(intent);
			}
		};
		// Four actions are registered, but onFeedback reacts only to RECEIVERBOOK; the others
		// arrive and are ignored.
		IntentFilter itf = new IntentFilter();
		itf.addAction(BaseReceiverAction.RECEIVERBOOK);
		itf.addAction(BaseReceiverAction.RECEIVERMOVIE);
		itf.addAction(BaseReceiverAction.RECEIVERVIDEO);
		itf.addAction(BaseReceiverAction.RECEIVERUSER);
		getActivity().registerReceiver(receiver, itf);

		listView = (ListView) layout.findViewById(R.id.lv_book);
		textView = (TextView) layout.findViewById(R.id.textlibrary);
		manager = new MessageBookManager(getActivity());
		urlManager = new MessageBookUrlManager(getActivity());
		init();
		// 对列表项进行长按弹出对话框进行删除操作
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
									// When manager.GetMessagelength reports true for the name, the
									// entry is deleted through urlManager, otherwise through
									// manager. Only option 0 of select_delete acts; any other
									// choice just closes the dialog.
									if (manager.GetMessagelength(books.get(
											position).getName())) {
										urlManager.delete(books.get(position)
												.getName());
									} else {
										manager.delete(books.get(position)
												.getName());
									}
									// Reloads both stores so the removed item disappears and the
									// empty hint updates.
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
		// 对列表项进行点击判断是否需要进行下载，否则直接打开阅读
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击当前列表弹出当前列表的内容
				AllMessageInfo info = (AllMessageInfo) parent
						.getItemAtPosition(position);
				// A url containing "http" anywhere counts as online; any other url is passed to
				// the reader unchanged as the "name" extra.
				if (info.getUrl().indexOf("http") == -1) {
					Intent callIntent = new Intent(
							LibraryFragment.this.getActivity(),
							CallEPubUIActivity.class);
					callIntent.putExtra("name", info.getUrl());
					startActivity(callIntent);
				} else {
					// Online books are looked for under whxxbooks on external storage as name plus
					// ".epub"; if that file exists the reader opens it by file name.
					File f = new File(Environment
							.getExternalStorageDirectory().getAbsoluteFile()
							+ "/whxxbooks/" + info.getName() + ".epub");
					if (!f.exists()) {
						String name = info.getName() + ".epub";
						String url = info.getUrl();
						System.out.println("77777777" + url);
						try {
							// Everything after the first 25 characters is GBK-encoded and appended
							// to the base address; if encoding throws, url keeps its original
							// value. A url shorter than 25 characters throws
							// StringIndexOutOfBoundsException here.
							String fileName = url.substring(25);
							System.out.println("777777" + fileName);
							url = "http://books.example:8080/"
									+ URLEncoder.encode(fileName, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						Toast.makeText(getActivity(), "正在下载读书，请稍等......",
								2000).show();
						// The tap ends after starting the download; the reader is not opened.
						new DownloadEpub(url, name).doDownload();
					} else {
						Intent callIntent = new Intent(
								LibraryFragment.this.getActivity(),
								CallEPubUIActivity.class);
						callIntent.putExtra("name", info.getName()
								+ ".epub");
						startActivity(callIntent);
					}
				}
			}
		});
		return layout;
	}

	/**
	 * Local books come first, then online ones, so with 2 local and 3 online entries, positions
	 * 0–1 are local and 2–4 online. Both stores are read with the key "1".
	 */
	private void init() {
		books = new ArrayList<AllMessageInfo>();
		List<AllMessageInfo> localBooks = manager.GetMessage("1");
		List<AllMessageInfo> onlineBooks = urlManager.GetMessage("1");
		for (int i = 0; i < localBooks.size(); i++) {
			books.add(localBooks.get(i));
		}
		for (int i = 0; i < onlineBooks.size(); i++) {
			books.add(onlineBooks.get(i));
		}
		if (books.size() > 0) {
			textView.setVisibility(View.GONE);

		} else {
			textView.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(new HorizontalListViewAdapter(getActivity(), books));
	}

	/**
	 * Left empty, so this list reloads only when the view is created, after a delete, and on
	 * RECEIVERBOOK.
	 */
	@Override
	public void autoRefresh() {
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
		if (myAction.equals(BaseReceiverAction.RECEIVERBOOK)) {
			init();
		}
	}
}
