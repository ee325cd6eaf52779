/*
 * Plays one audio resource, whose id arrives in the MUSIC extra, over a background image from the
 * PICTURE extra. The play button toggles between playing and paused, and a SeekBar shows progress
 * in percent from 0 to 100. While playing, a Count thread wakes every hundredth of the track
 * length and posts the bar's progress plus one to handler, which sets it on the UI thread. The
 * running flag and the count field stop older threads. Leaving by Back or onDestroy releases the
 * player.
 */
package com.example.wenhuaxiaxiang.listenbook;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.ui.BaseActivity;

import java.io.IOException;

public class ListenActivity extends BaseActivity implements View.OnClickListener{
	//设置音乐和背影动画
	public static final String PICTURE = "picture";
	public static final String MUSIC = "music";
	private MediaPlayer mediaPlayer;
	private SeekBar bar;
	/**
	 * volatile because Count threads read it while UI callbacks write it; false makes each Count
	 * leave its loop after its current sleep.
	 */
	private volatile boolean running = true;
	private Count count;
	private int startCount = 0 ;
	private static int progressOffset=0;
	
	private int mpicture; 
	private ImageView imageViewbtn;
	private ImageView imageViewbg;
	private int mMusic;
	/**
	 * true means paused or not yet started, with the play icon shown; false means playing.
	 */
	private boolean isplay  = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen);
		
		Intent intent = getIntent();
		mMusic = intent.getIntExtra(MUSIC, 0);
		mpicture = intent.getIntExtra(PICTURE, 0);
		imageViewbtn = (ImageView) findViewById(R.id.listen_play);
		imageViewbtn.setOnClickListener(this);
		mediaPlayer=MediaPlayer.create(this, mMusic);
		imageViewbg = (ImageView) findViewById(R.id.listen_imgid);
		imageViewbg.setImageResource(mpicture);
		imageViewbtn.setImageResource(R.drawable.play);
		count = new Count();
		bar=(SeekBar) findViewById(R.id.seek);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A drag while paused only moves the place; play stays with the button.
				if(!isplay){
					running = true;
					mediaPlayer.start();
					count = new Count();
					count.start();
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				running = false;
				mediaPlayer.pause();
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(fromUser){
				    // Progress is a percentage of the duration: on a 200000 ms track, progress 30
				    // seeks to 60000 ms. The completion listener is only set here, after a user
				    // drag.
				    mediaPlayer.seekTo(mediaPlayer.getDuration()*progress/100);
				    if(!isplay){
				        mediaPlayer.start();
				    }
				    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						running = false;
						mediaPlayer.stop();
						// A stopped player plays again only once it is prepared again.
						try {
							mediaPlayer.prepare();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Back to the paused state with the bar at 0 and the play icon shown.
						isplay = true;
						bar.setProgress(0);
						imageViewbtn.setImageResource(R.drawable.play);
					}
				});
			}
			}
		});
	}
	class Count extends Thread{

		@Override
		public void run() {
			super.run();
			// count == this lets a replaced thread exit even while running stays true.
			while(running && count == this){
				try {
					// On a 200000 ms track each tick sleeps 2000 ms, so 100 ticks move the bar
					// from 0 to 100.
					Thread.sleep(mediaPlayer.getDuration()/100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.arg1 = bar.getProgress()+1;
				handler.sendMessage(message);
			}
		}
		
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			bar.setProgress(msg.arg1);
		}
	};
	// 当点击播放按钮时，对音乐控制以及图片进行播放和暂停控制
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listen_play:
			if(isplay){
				// Playback does not start at once; it starts in onSeekComplete, after the seek to
				// the current position finishes.
				mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
				mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mediaPlayer.start();
					// Each play starts a new Count; the one before ends at its next tick.
					running = true;
					count = new Count();
					count.start();
					startCount++;
					isplay = false;
					imageViewbtn.setImageResource(R.drawable.stop);
				}
			});
		}else{
			running = false;
			mediaPlayer.pause();
			isplay = true;
			imageViewbtn.setImageResource(R.drawable.play);
		}
			break;

		default:
			break;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode ==  KeyEvent.KEYCODE_BACK){
	    	// Back releases the player; it must not be used after this, so the counter stops first.
			running = false;
	    	mediaPlayer.stop();
			mediaPlayer.release();
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Any other way out releases the player too, and ends the counter.
		running = false;
		mediaPlayer.release();
		super.onDestroy();
	}
}
