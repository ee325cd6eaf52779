/*
 * Plays one video whose address comes in the launching Intent. onCreate reads the url extra,
 * attaches a MediaController to the CustomVideoView and starts playback. It hides the loading text
 * once the view reports play.
 */
package com.example.wenhuaxiaxiang.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.ui.BaseActivity;

/**
 * 单独观看视频界面 Activity
 * 
 */
public class ShowVideoAct extends BaseActivity {

	/**
	 * Intent 传递的Key
	 */
	public static final String URL = "url";

	private CustomVideoView vv;
	private Button btnBack;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_video);

		Intent intent = getIntent();
		// Callers must put the address under the URL key, as VideoFragment does when an item is
		// tapped.
		final String url = intent.getStringExtra(URL);

		vv = (CustomVideoView) findViewById(R.id.video_show_video);
		tv = (TextView) findViewById(R.id.tv_show_video_loading_video);

		Uri uri = Uri.parse(url);
		vv.setMediaController(new MediaController(this));
		vv.setVideoURI(uri);
		vv.start();
		vv.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
			
			@Override
			public void onPlay() {
				// The loading label stays visible until the first onPlay callback; a pause leaves
				// it as it is.
				tv.setVisibility(View.GONE);
				
			}
			
			@Override
			public void onPause() {
				
			}
		});
	};

}
