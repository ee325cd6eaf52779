/*
 * Shows a grid of books whose data lives in parallel arrays on BookConstant, all indexed by the
 * same grid position. Tapping a cell opens the book's epub file in CallEPubUIActivity if it
 * already exists under the whxxbooks folder on external storage; otherwise it starts a download.
 * Long-pressing a cell offers a choice list, and the first choice saves the book's details through
 * MessageBookUrlManager and broadcasts RECEIVERBOOK. onCreate must run iniData before building the
 * adapter, because the adapter and the long-press handler both read the static type array it
 * fills.
 */
package com.drarebex.ui.call;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wenhuaxiaxiang.baselocal.MessageBookUrlManager;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.example.wenhuaxiaxiang.modle.BookConstant;
import com.example.wenhuaxiaxiang.ui.BaseActivity;
import com.example.wenhuaxiaxiang.ui.BaseReceiverAction;
import com.example.wenhuaxiaxiang.util.DownloadEpub;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	private List<Map<String, Object>> data_list;
	private GridView gview;
	/**
	 * Created in onCreate and used only by the long-press dialog, to check a book's name and to
	 * insert its record.
	 */
	private MessageBookUrlManager urlbookManager;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);

		urlbookManager = new MessageBookUrlManager(MoreActivity.this);
		gview = (GridView) findViewById(R.id.gv_more);
		data_list = new ArrayList<Map<String, Object>>();
		iniData();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		// The singleton must be initialised here, before PhotoWallAdapter fetches it and calls
		// displayImage.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance();
		gview.setAdapter(new PhotoWallAdapter(type));
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id,
					long rowId) {
				// The click id is used directly as the index into BookConstant.name, so position 3
				// looks for <external storage>/whxxbooks/<name[3]>.epub.
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/whxxbooks/";
				File file = new File(path + BookConstant.name[id] + ".epub");

				// The existence check runs on every click, so once a download finishes, the next
				// tap on that cell opens the reader instead of downloading again.
				if (!file.exists()) {
					String name = BookConstant.name[id] + ".epub";
					String fileurl = null;
					try {
						// The title is percent-encoded with the GBK charset, not UTF-8, so the
						// server path is expected to match GBK escapes.
						fileurl = "http://books.example:8080/"
								+ URLEncoder.encode(BookConstant.chineseEcode[id],
										"GBK");

						System.out.println(fileurl);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					System.out.println(fileurl);
					Toast.makeText(MoreActivity.this,
							"正在下载读书，请稍等......", 2000).show();
					new DownloadEpub(fileurl, name).doDownload();
				} else {
					Intent intent = new Intent(MoreActivity.this,
							CallEPubUIActivity.class);
					// The reader receives only the file name with its .epub suffix, not the full
					// path.
					intent.putExtra("name", BookConstant.name[id] + ".epub");
					MoreActivity.this.startActivity(intent);
				}
			}
		});

		gview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long rowId) {

				AlertDialog.Builder b = new AlertDialog.Builder(MoreActivity.this);
				// Only the first entry of R.array.select_save (which == 0) does anything; every
				// other choice falls through to the default break.
				b.setItems(R.array.select_save,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								switch (which) {
								case 0:

									// A record is inserted only when GetMessagelength returns true
									// for this name. It is built from the same position in icon,
									// name, type and url.
									if (urlbookManager
											.GetMessagelength(BookConstant.name[position])) {
										AllMessageInfo info = new AllMessageInfo();

										info.setPictureUrl(BookConstant.icon[position]);
										info.setName(BookConstant.name[position]);
										info.setType(type[position]);
										info.setUrl(BookConstant.url[position]);

										urlbookManager.Insert(info);
										Intent intent = new Intent(
												BaseReceiverAction.RECEIVERBOOK);
										// Tells any receiver registered for RECEIVERBOOK that the
										// saved list has changed.
										sendBroadcast(intent);

									}

									break;

								default:
									break;
								}

							}
						});
				b.create().show();

				// Returning true consumes the long press, so the normal click listener does not
				// also fire for it.
				return true;
			}
		});
	}

	private SimpleAdapter sim_adapter;
	/**
	 * Static, so every instance shares it; iniData replaces it on each onCreate.
	 */
	private static int[] type;
	private List<Bitmap> bitmap = new ArrayList<Bitmap>();

	public class PhotoWallAdapter extends BaseAdapter {
		LinearLayout gridViewItem;
		DisplayImageOptions options;
		int[] type;
		ImageLoader imageLoad;

		public PhotoWallAdapter(int[] type) {
			this.type = type;
			// The loading drawable is shown while loading, for an empty URI and on failure.
			// Loading starts after a 1000 ms delay, images are cached in memory and on disk, and
			// they are decoded with power-of-two subsampling.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading)
					// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.loading)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.loading) // 设置图片加载/解码过程中错误时候显示的图片
					.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
					.delayBeforeLoading(1000)
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					// 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					// 设置图片的解码类型
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler())
					.build(); // 构建完成

			imageLoad = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// The grid size comes from the icon array, so name, url and type must have at least as
			// many entries.
			return BookConstant.icon.length;
		}

		@Override
		public Object getItem(int position) {

			if (position < 0 || position >= BookConstant.icon.length) {
				throw new IllegalArgumentException(
						"position<0||position>=this.imageUrls.length");
			}

			// Returns the file name that a click would look for, such as name[0] + ".epub".
			return BookConstant.name[position] + ".epub";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new cell is inflated only when there is no view to recycle; its holder is stored
			// as the tag, so recycled cells skip the findViewById lookups.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				gridViewItem = (LinearLayout) getLayoutInflater().inflate(
						R.layout.more_grid_item, null);
				holder.imageView = (ImageView) gridViewItem
						.findViewById(R.id.more_item_image);
				holder.more_item_text = (TextView) gridViewItem
						.findViewById(R.id.more_item_text);
				holder.more_item_type = (TextView) gridViewItem
						.findViewById(R.id.more_item_type);
				holder.more_item_url = (TextView) gridViewItem
						.findViewById(R.id.more_item_url);
				gridViewItem.setTag(holder);
				convertView = gridViewItem;
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Every field is rebound on each call, including for recycled cells, so no content
			// from an earlier position is left behind.
			imageLoad.displayImage(BookConstant.icon[position], holder.imageView,
					options);
			holder.more_item_text.setText(BookConstant.name[position]);
			holder.more_item_url.setText(BookConstant.url[position]);
			holder.more_item_type.setText(String.valueOf(type[position]));
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView more_item_text;
			TextView more_item_type;
			TextView more_item_url;

		}
	}

	public void iniData() {
		// Every one of the 1045 entries is set to 1, so each cell shows "1" and each saved record
		// gets type 1.
		int[] type = new int[1045];
		for (int i = 0; i < type.length; i++) {
			type[i] = 1;
		}

		MoreActivity.type = type;
	}

}
