/*
 * Builds a home screen with a banner ViewPager that advances itself every three seconds, a row of
 * dots marking the current page, and three horizontal lists filled from AllMessageManager under
 * the keys "1", "2" and "3". onCreateView registers a broadcast receiver and wires the views, then
 * runs initTop (banner, timer, item listeners) before horizon (list data); onDestroyView removes
 * the receiver and stops the timer. A tap on a list item opens the matching reader, audio or video
 * screen, and a long press offers a save dialog that inserts the item through that list's manager
 * and broadcasts the matching action. The add icon opens a QR scanner, and an http or https result
 * is loaded in a web view.
 */
package com.example.wenhuaxiaxiang.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarebex.ui.call.CallEPubUIActivity;
import com.drarebex.ui.call.MoreActivity;
import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.baselocal.AllMessageManager;
import com.example.wenhuaxiaxiang.baselocal.MessageBookManager;
import com.example.wenhuaxiaxiang.baselocal.MessageMovieManager;
import com.example.wenhuaxiaxiang.baselocal.MessageVideoManager;
import com.example.wenhuaxiaxiang.listenbook.ListenActivity;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.example.wenhuaxiaxiang.modle.LbImage;
import com.example.wenhuaxiaxiang.ui.BaseFragment;
import com.example.wenhuaxiaxiang.ui.BaseReceiverAction;
import com.example.wenhuaxiaxiang.util.DensityUtil;
import com.example.wenhuaxiaxiang.video.ShowVideoAct;
import com.example.wenhuaxiaxiang.web.WebViewAction;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {
    /**
     * Dot views in page order: index i is the indicator for banner page i, which is how
     * onPageSelected finds the dots to switch.
     */
    private List<View> listViewDots;
    private ViewPager mViewPager;
    private LinearLayout llDots;
    private LinearLayout llBelow;
    private List<AllMessageInfo> mBooks;
    private List<AllMessageInfo> mListens;
    private List<AllMessageInfo> mVideos;
    private TextView tv_more_book;
    private TextView tv_more_listen;
    private TextView tv_more_video;
    private MessageBookManager bookManager;
    private MessageMovieManager movieManager;
    private MessageVideoManager videoManager;
    private ImageView imageView;
    private List<ImageView> image = new ArrayList<ImageView>();
    private HorizontalListView mHorizontalListViewBook;
    private HorizontalListView mHorizontalListViewVideo;
    private HorizontalListView mHorizontalListViewMovie;
    /**
     * Created in imageRotation and shut down in onDestroyView, so it lives exactly as long as the
     * fragment's view.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private BroadcastReceiver receiver;
    /**
     * Current banner page, written by ScrollTask on the executor thread and by onPageSelected on
     * the UI side; both writes hold the mViewPager monitor.
     */
    private int currentItem = 0;
    /**
     * Banner entries; its size is the modulus in ScrollTask, so it must be non-empty before the
     * timer first fires, which initTop ensures by adding four entries before starting it.
     */
    private List<LbImage> mImages;
    /**
     * A no-argument Handler runs handleMessage on the looper of the thread that constructs the
     * fragment, which moves the page change off the executor thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The message carries no data; the page comes from currentItem as last set by
            // ScrollTask.
            mViewPager.setCurrentItem(currentItem);
        }
    };
    private HorizontalListViewAdapter mAdapter;
    /**
     * Source of all three item lists; it is created here, before horizon reads from it.
     */
    private AllMessageManager mManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // Every matched broadcast goes to onFeedback, including the save broadcasts this fragment
        // sends itself from the long-press dialogs.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFeedback(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseReceiverAction.RECEIVERBOOK);
        filter.addAction(BaseReceiverAction.RECEIVERMOVIE);
        filter.addAction(BaseReceiverAction.RECEIVERVIDEO);
        filter.addAction(BaseReceiverAction.RECEIVERUSER);
        // Paired with unregisterReceiver in onDestroyView; each new view created registers a fresh
        // receiver.
        getActivity().registerReceiver(receiver, filter);
        mManager = new AllMessageManager(getActivity());
        mHorizontalListViewBook = (HorizontalListView) rootView.findViewById(R.id.book);
        mHorizontalListViewVideo = (HorizontalListView) rootView.findViewById(R.id.video);
        mHorizontalListViewMovie = (HorizontalListView) rootView.findViewById(R.id.movie);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_home);
        llDots = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        llBelow = (LinearLayout) rootView.findViewById(R.id.ll_show_edu_below);
        imageView = (ImageView) rootView.findViewById(R.id.img_add);
        tv_more_book = (TextView) rootView.findViewById(R.id.tv_more_book);
        tv_more_listen = (TextView) rootView.findViewById(R.id.tv_more_listen);
        tv_more_video = (TextView) rootView.findViewById(R.id.tv_more_video);
        // Opens MoreActivity with no extras.
        tv_more_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MoreActivity.class);

                startActivity(intent);
            }
        });
        tv_more_listen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        tv_more_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 定义一个 AlertDialog.Builder对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // 创建一个含选项按钮的对话框
                builder.setItems(R.array.select_saoyisao, new DialogInterface.OnClickListener() {
                    // Only the first dialog entry does anything: it starts the scanner, and the
                    // reply arrives in onActivityResult under the SCAN_QRCODE request code.
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent i = new Intent(getActivity(), CaptureActivity.class);
                                startActivityForResult(i, SCAN_QRCODE);
                                break;
                        }
                    }
                });
                builder.create().show();// 显示对话框
            }
        });
        // initTop runs before horizon, but its listeners read mBooks, mListens and mVideos only
        // when an item is touched, so they see the lists horizon assigns.
        initTop();
        horizon();
        // The managers are created after the long-press listeners are attached; those listeners
        // use them only once a dialog item is chosen.
        bookManager = new MessageBookManager(getActivity());
        videoManager = new MessageVideoManager(getActivity());
        movieManager = new MessageMovieManager(getActivity());
        return rootView;
    }

    /**
     * Builds four fixed banner entries, sets up the pager and dots, starts the rotation timer,
     * then attaches click and long-press listeners to all three lists.
     */
    private void initTop() {
        mImages = new ArrayList<>();
        LbImage image = new LbImage();
        image.setTitlePicture(R.drawable.banner_1);
        mImages.add(image);
        LbImage image1 = new LbImage();
        image1.setTitlePicture(R.drawable.banner_2);
        mImages.add(image1);
        LbImage image2 = new LbImage();
        image2.setTitlePicture(R.drawable.banner_3);
        mImages.add(image2);
        LbImage image3 = new LbImage();
        image3.setTitlePicture(R.drawable.banner_4);
        mImages.add(image3);
        // The pager adapter and dots must exist before imageRotation starts the timer, whose first
        // tick calls setCurrentItem.
        initViewPager();
        imageRotation();
        // position indexes mBooks, the same list given to this view's adapter in horizon.
        mHorizontalListViewBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), CallEPubUIActivity.class);
                intent.putExtra("name", mBooks.get(position).getUrl());
                startActivity(intent);
            }
        });
        // This view shows mListens (see horizon), so a tap opens ListenActivity rather than a
        // video screen.
        mHorizontalListViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), ListenActivity.class);
                // Both url and picture must be decimal integer strings, since Integer.valueOf
                // throws NumberFormatException on anything else.
                intent.putExtra(ListenActivity.MUSIC, Integer.valueOf(mListens.get(position).getUrl()));
                intent.putExtra(ListenActivity.PICTURE, Integer.valueOf(mListens.get(position).getPicture()));
                startActivity(intent);
            }
        });
        // This view shows mVideos, so a tap opens ShowVideoAct with the item's url.
        mHorizontalListViewMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), ShowVideoAct.class);
                intent.putExtra(ShowVideoAct.URL, mVideos.get(position).getUrl());
                startActivity(intent);
            }
        });
        // Returning true marks the long press as consumed, so no click is delivered for the same
        // touch.
        mHorizontalListViewBook.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // 定义一个 AlertDialog.Builder对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // 创建一个含选项按钮的对话框
                builder.setItems(R.array.select_save, new DialogInterface.OnClickListener() {
                    AllMessageInfo info;

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The item is inserted only when GetMessagelength returns true for
                                // its name; otherwise nothing is saved and no broadcast is sent.
                                if (bookManager.GetMessagelength(mBooks.get(position).getName())) {
                                    info = mBooks.get(position);
                                    bookManager.Insert(info);
                                    // Announces the book save under RECEIVERBOOK, which the
                                    // receiver in onCreateView also listens for.
                                    Intent intent = new Intent(BaseReceiverAction.RECEIVERBOOK);
                                    getActivity().sendBroadcast(intent);
                                }
                                break;
                        }
                    }
                });
                builder.create().show();// 显示对话框
                return true;
            }
        });
        mHorizontalListViewVideo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // 定义一个 AlertDialog.Builder对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // 创建一个含选项按钮的对话框
                builder.setItems(R.array.select_save, new DialogInterface.OnClickListener() {
                    AllMessageInfo info;

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Items of this view come from mListens and are saved through
                                // videoManager, announced as RECEIVERVIDEO.
                                if (videoManager.GetMessagelength(mListens.get(position).getName())) {
                                    info = mListens.get(position);
                                    videoManager.Insert(info);
                                    Intent intent = new Intent(BaseReceiverAction.RECEIVERVIDEO);
                                    getActivity().sendBroadcast(intent);
                                }
                                break;
                        }
                    }
                });
                builder.create().show();// 显示对话框
                return true;
            }
        });
        mHorizontalListViewMovie.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // 定义一个 AlertDialog.Builder对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // 创建一个含选项按钮的对话框
                builder.setItems(R.array.select_save, new DialogInterface.OnClickListener() {
                    AllMessageInfo info;

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Items of this view come from mVideos and are saved through
                                // movieManager, announced as RECEIVERMOVIE.
                                if (movieManager.GetMessagelength(mVideos.get(position).getName())) {
                                    info = mVideos.get(position);
                                    movieManager.Insert(info);
                                    Intent intent = new Intent(BaseReceiverAction.RECEIVERMOVIE);
                                    getActivity().sendBroadcast(intent);
                                }
                                break;
                        }
                    }
                });
                builder.create().show();// 显示对话框
                return true;
            }
        });
    }

    /**
     * Loads the three lists by category key and binds each to its view.
     */
    private void horizon() {
        mBooks = new ArrayList<>();
        mListens = new ArrayList<>();
        mVideos = new ArrayList<>();
        mBooks = mManager.GetMessage("1");
        mListens = mManager.GetMessage("2");
        mVideos = mManager.GetMessage("3");
        // Each adapter gets the same list instance the click listeners index by position, so
        // adapter positions and list indices agree.
        mHorizontalListViewBook.setAdapter(new HorizontalListViewAdapter(getActivity(), mBooks));
        mHorizontalListViewVideo.setAdapter(new HorizontalListViewAdapter(getActivity(), mListens));
        mHorizontalListViewMovie.setAdapter(new HorizontalListViewAdapter(getActivity(), mVideos));
    }

    /**
     * Builds one full-size ImageView and one dot per banner entry, then attaches the adapter and
     * the page listener.
     */
    private void initViewPager() {
        List<ImageView> imageShow = new ArrayList<>();
        listViewDots = new ArrayList<>();
        // 让ll_show_edu_below显示出来
        llBelow.setVisibility(View.VISIBLE);
        // li_dots 加点点前,中间必须移除之前的点点view,否则原点会在循环轮播中叠加点点
        llDots.removeAllViews();
        // 动态的将点点dots的数目加入到ll_dots里面
        int dotSize = DensityUtil.dip2px(getActivity(), 5.0F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize,
                dotSize);
        int marginSize = DensityUtil.dip2px(getActivity(), 10.0F);
        // Only a left margin is set, so every dot, the first one included, sits after a gap.
        lp.setMargins(marginSize, 0, 0, 0);
        // 将图片动态加入到ViewPager对应的集合
        for (int i = 0; i < mImages.size(); i++) {
            LbImage banner = mImages.get(i);
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundResource(banner.getTitlePicture());
            imageShow.add(iv);
            View view = View.inflate(getActivity(), R.layout.show_edu_dot, null);
            // 设置view背景，需要drawable对应资源
            if (i == 0) {
                // Only the first dot starts focused, matching currentItem and oldPosition both
                // starting at 0; the others keep the background from show_edu_dot.
                view.setBackgroundResource(R.drawable.dot_focused);
            }
            llDots.addView(view, lp);
            listViewDots.add(view);
        }
        // 将imageShow集合设置给viewPager
        mViewPager.setAdapter(new ShowFindTopAdapter(imageShow));
        // The listener keeps the dots and currentItem in step with swipes as well as timed steps.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Starts a single-thread timer that steps the banner.
     */
    private void imageRotation() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First step after one second, then one every three seconds; with four banners a full
        // cycle takes twelve seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
    }

    /**
     * Moves the focused dot from oldPosition to the new page and records the page in currentItem.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        // 上一个选中页
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 对监听的状态进行复制，方便i循环
            // Under the same lock as ScrollTask, so a swipe is not lost to a step in progress.
            synchronized (mViewPager) {
                currentItem = position;
            }
            // 将老的点点还原
            listViewDots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            // 设置新的点点获得焦点高亮显示
            listViewDots.get(position).setBackgroundResource(R.drawable.dot_focused);
            // 记录最新的点点位置
            oldPosition = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * One timer tick: advances currentItem with wrap-around and asks the handler to show it.
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (mViewPager) {
                System.out.println("currentItem: " + currentItem);
                // Wraps past the last page, e.g. with four banners (3 + 1) % 4 = 0 returns to the
                // first.
                currentItem = (currentItem + 1) % mImages.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    // 加载图片的适配器
    private class ShowFindTopAdapter extends PagerAdapter {
        // 存放图片对象
        private List<ImageView> imageShowEduOfficial;

        /**
         * Keeps the list as given, so its pages are the very ImageViews built in initViewPager.
         */
        public ShowFindTopAdapter(List<ImageView> imageShowEduOfficial) {
            this.imageShowEduOfficial = imageShowEduOfficial;
        }

        @Override
        public int getCount() {
            return imageShowEduOfficial.size();
        }

        // 判断项目视图是否根对象，是否一个标签
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as its key
            // object.
            return view == object;
        }

        // 记录并存放每个position创建的对象
        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager vp = (ViewPager) container;
            // Adds the prebuilt view for this position and returns it as its own key.
            vp.addView(imageShowEduOfficial.get(position));
            return imageShowEduOfficial.get(position);
        }

        // 销毁position对应的对象和视图
        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager vp = (ViewPager) container;
            // The key object is the page view, so it can be removed directly.
            vp.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores anything passed in.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    @Override
    public void autoRefresh() {
    }

    @Override
    public void onDestroyView() {
        // The receiver and the banner timer start with the view in onCreateView, so they stop with it.
        getActivity().unregisterReceiver(receiver);
        // After shutdown no further ScrollTask runs are started.
        scheduledExecutorService.shutdown();
        super.onDestroyView();
    }

    /**
     * Broadcasts caught by the receiver land here and are passed straight to BaseFragment.
     */
    @Override
    public void onFeedback(Intent intent) {
        super.onFeedback(intent);
    }

    /**
     * Request code tying the scanner launch to its result in onActivityResult.
     */
    private static final int SCAN_QRCODE = 1;
    /**
     * Extra key under which the scanner's result carries the decoded text.
     */
    public static final String INTENT_DATA_KEY_QRCODE = "QRCODE_VALUE";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for other request codes, or with no data, are ignored.
        if (requestCode == SCAN_QRCODE && data != null) {
            String qrValue = data.getStringExtra(INTENT_DATA_KEY_QRCODE);
            if (qrValue.startsWith("http://") || qrValue.startsWith("https://")) {
                Intent intent = new Intent(getActivity(), WebViewAction.class);
                intent.putExtra("url", qrValue);
                startActivity(intent);
            }
        }
    }
}
