/*
 * Hosts five screens as fragments stacked in one container and switches among them with five tab
 * views. On first launch, tracked by a boolean in private preferences, onCreate seeds the local
 * store through AllMessageManager. It inserts ten type-1 book entries, each also passed to
 * AssertsToFile, then four type-2 entries and four type-3 video entries. init() then creates the
 * fragments, adds them all in one transaction, wires every tab to setTab and selects the first
 * tab. setTab marks one tab selected, shows its fragment and hides the other four.
 */
package com.example.wenhuaxiaxiang.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.baselocal.AllMessageManager;
import com.example.wenhuaxiaxiang.home.HomeFragment;
import com.example.wenhuaxiaxiang.library.LibraryFragment;
import com.example.wenhuaxiaxiang.listenbook.ListenBookFragment;
import com.example.wenhuaxiaxiang.modle.AllMessageInfo;
import com.example.wenhuaxiaxiang.user.UserFragment;
import com.example.wenhuaxiaxiang.util.AssertsToFile;
import com.example.wenhuaxiaxiang.video.VideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *主界面负责各个功能界面的管理，使用默认显示首页；
 */
public class MainActivity extends BaseFragmentAct {
    /**
     * The fragments are created once in init and live as long as the activity; setTab only shows
     * and hides them, so a hidden screen is not rebuilt.
     */
    private Fragment mHomeFragment;                 //进入用户首页的界面
    private Fragment mLibraryFragment;              //进入图书馆的界面
    private Fragment mListenFragment;               //进入听书界面
    private Fragment mVideoFragment;                //进入视频界面
    private Fragment mUserFragment;                 //进入个人中心界面
    /**
     * Private preferences file "share"; only its "first" flag is used, which stays true until
     * seeding finishes.
     */
    private SharedPreferences m_sp;
    private FragmentManager mFragmentManager;
    //各个功能选项卡
    private RelativeLayout tab1;
    private RelativeLayout tab2;
    private RelativeLayout tab3;
    private RelativeLayout tab4;
    private RelativeLayout tab5;
    /**
     * Holds tab1 to tab5 in that order; index 0 is selected when the screen opens.
     */
    private List<RelativeLayout> mTabList;
    /**
     * Store for the seed entries; created before the first-launch check that uses it.
     */
    private AllMessageManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() builds and adds all five fragments anew, so none is restored from a saved state
        // (after a rotation, say) to stand beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_main1);
        mManager=new AllMessageManager(this);
        m_sp = getSharedPreferences("share", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install runs the seeding.
        boolean First = m_sp.getBoolean("first", true);
        SharedPreferences.Editor editor = m_sp.edit();
        if (First) {
            // One info object is reused for every entry: each entry overwrites all four fields
            // before its Insert call, so the reuse depends on Insert reading the fields at call
            // time.
            AllMessageInfo info = new AllMessageInfo();
            info.setName("爱弥儿");
            info.setPicture(R.drawable.aimier);
            info.setType(1);
            info.setUrl("aimier.epub");
            // For type 1 the url field is an epub file name, and the same name goes to
            // AssertsToFile; for this entry the call comes before Insert, for the later ones after
            // it.
            new AssertsToFile(this,info.getUrl());
            mManager.Insert(info);
            info.setName("爱默生随笔");
            info.setPicture(R.drawable.aimoshengsuibi);
            info.setType(1);
            info.setUrl("aimoshengsuibi.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("傲慢与偏见");
            info.setPicture(R.drawable.aomanyupianjian);
            info.setType(1);
            info.setUrl("aomanyupianjian.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("案中案");
            info.setPicture(R.drawable.anzhongan);
            info.setType(1);
            info.setUrl("anzhongan.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("奥赛罗");
            info.setPicture(R.drawable.aosailuo);
            info.setType(1);
            info.setUrl("aosailuo.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("八十天环游地球");
            info.setPicture(R.drawable.bashitianhuanyoudiqiu);
            info.setType(1);
            info.setUrl("bashitianhuanyoushijie.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("巴黎圣母院");
            info.setPicture(R.drawable.balishengmuyuan);
            info.setType(1);
            info.setUrl("balishengmuyuan.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("包法利夫人");
            info.setPicture(R.drawable.baofalifuren);
            info.setType(1);
            info.setUrl("baofalifuren.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("暴风集");
            info.setPicture(R.drawable.baofengji);
            info.setType(1);
            info.setUrl("baofengji.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            info.setName("悲惨世界");
            info.setPicture(R.drawable.beicanshijie);
            info.setType(1);
            info.setUrl("beicandeshijie.epub");
            mManager.Insert(info);
            new AssertsToFile(this,info.getUrl());
            // Type 2 entries keep a numeric string in the url field and get no AssertsToFile call.
            info.setName("百年风云");
            info.setPicture(R.drawable.bainianfengyun);
            info.setType(2);
            info.setUrl("2131034115");
            mManager.Insert(info);
            info.setName("儿童读物");
            info.setPicture(R.drawable.ertonggushi);
            info.setType(2);
            info.setUrl("2131034118");
            mManager.Insert(info);
            info.setName("红楼梦");
            info.setPicture(R.drawable.hongloumeng);
            info.setType(2);
            info.setUrl("2131034119");
            mManager.Insert(info);
            info.setName("三国演义");
            info.setPicture(R.drawable.sanguoyanyi);
            info.setType(2);
            info.setUrl("2131034129");
            mManager.Insert(info);
            // Type 3 entries keep an http address of an mp4 file in the url field.
            info.setName("美丽的乡村 海之角");
            info.setPicture(R.drawable.haizhijiao);
            info.setType(3);
            info.setUrl("http://media.example/UpLoadFiles/Article/mp4/HZJ.mp4");
            mManager.Insert(info);
            info.setName("水稻的一生");
            info.setPicture(R.drawable.shuidaodeyisheng);
            info.setType(3);
            info.setUrl("http://media.example/UpLoadFiles/Article/mp4/SDYS.mp4");
            mManager.Insert(info);
            info.setName("美丽的乡村 天之涯");
            info.setPicture(R.drawable.tianzhiya);
            info.setType(3);
            info.setUrl("http://media.example/UpLoadFiles/Article/mp4/TZY.mp4");
            mManager.Insert(info);
            info.setName("四川天府热土");
            info.setPicture(R.drawable.tianchaoretu);
            info.setType(3);
            info.setUrl("http://media.example/UpLoadFiles/Article/mp4/SCRT.mp4");
            mManager.Insert(info);
            // The flag is cleared only after every insert, so a first launch that stops partway
            // runs the whole seeding again on the next launch.
            editor.putBoolean("first", false);
            // commit writes synchronously, so the flag is stored before init runs.
            editor.commit();
        }
        init();
    }

    /**
     * Must run after setContentView, because the tabs and the R.id.fragment container are looked
     * up in that layout.
     */
    private void init() {
        mHomeFragment = new HomeFragment();
        mLibraryFragment = new LibraryFragment();
        mListenFragment = new ListenBookFragment();
        mVideoFragment = new VideoFragment();
        mUserFragment = new UserFragment();                             //初始化其他界面
        mFragmentManager = getSupportFragmentManager();
        //初始化各个功能按钮
        tab1 = (RelativeLayout) findViewById(R.id.tab1);
        tab2 = (RelativeLayout) findViewById(R.id.tab2);
        tab3 = (RelativeLayout) findViewById(R.id.tab3);
        tab4 = (RelativeLayout) findViewById(R.id.tab4);
        tab5 = (RelativeLayout) findViewById(R.id.tab5);
        // All five fragments go into the same container in one transaction and stay visible
        // together until setTab commits a second transaction that hides four. Commits are
        // asynchronous, but they run in the order committed.
        FragmentTransaction transaction = mFragmentManager
                .beginTransaction();
        //加载所有界面
        transaction.add(R.id.fragment, mHomeFragment);
        transaction.add(R.id.fragment, mLibraryFragment);
        transaction.add(R.id.fragment, mListenFragment);
        transaction.add(R.id.fragment, mVideoFragment);
        transaction.add(R.id.fragment, mUserFragment);
        transaction.commit();
        mTabList = new ArrayList<RelativeLayout>();
        //将所有功能加入功能列表
        mTabList.add(tab1);
        mTabList.add(tab2);
        mTabList.add(tab3);
        mTabList.add(tab4);
        mTabList.add(tab5);
        //为每个选项卡设定同样的监听器
        for (RelativeLayout tab : mTabList) {
            tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainActivity.this.setTab(v);
                }
            });
        }
        // Selects tab1, so the home screen shows by default.
        setTab(mTabList.get(0));
    }

    /**
     * 根据listener拿到的view的id选择将要跳转的界面;
     * @param v
     */
    private void setTab(View v) {
        // The clicked view is marked selected before the switch, and each case then sets all five
        // tab flags again, leaving only the matching tab selected. If a view's id matches no case,
        // it stays selected and an empty transaction is committed.
        v.setSelected(true);
        FragmentTransaction transaction = mFragmentManager
                .beginTransaction();
        // Each case shows one fragment and hides the other four in the same transaction, so one
        // screen is visible once it runs.
        switch (v.getId()) {
            case R.id.tab1:
                tab1.setSelected(true);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);
                tab5.setSelected(false);
                transaction.show(mHomeFragment);
                transaction.hide(mLibraryFragment);
                transaction.hide(mListenFragment);
                transaction.hide(mVideoFragment);
                transaction.hide(mUserFragment);
                break;
            case R.id.tab2:
                tab2.setSelected(true);
                tab1.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);
                tab5.setSelected(false);
                transaction.show(mLibraryFragment);
                transaction.hide(mHomeFragment);
                transaction.hide(mListenFragment);
                transaction.hide(mVideoFragment);
                transaction.hide(mUserFragment);
                ((BaseFragment) mLibraryFragment).autoRefresh();
                break;
            case R.id.tab3:
                tab3.setSelected(true);
                tab2.setSelected(false);
                tab1.setSelected(false);
                tab4.setSelected(false);
                tab5.setSelected(false);
                transaction.show(mListenFragment);
                transaction.hide(mLibraryFragment);
                transaction.hide(mHomeFragment);
                transaction.hide(mVideoFragment);
                transaction.hide(mUserFragment);
                ((BaseFragment) mListenFragment).autoRefresh();
                break;
            case R.id.tab4:
                tab4.setSelected(true);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab1.setSelected(false);
                tab5.setSelected(false);
                transaction.show(mVideoFragment);
                transaction.hide(mLibraryFragment);
                transaction.hide(mListenFragment);
                transaction.hide(mHomeFragment);
                transaction.hide(mUserFragment);
                ((BaseFragment) mVideoFragment).autoRefresh();
                break;
            case R.id.tab5:
                tab5.setSelected(true);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);
                tab1.setSelected(false);
                transaction.show(mUserFragment);
                transaction.hide(mLibraryFragment);
                transaction.hide(mListenFragment);
                transaction.hide(mVideoFragment);
                transaction.hide(mHomeFragment);
                ((BaseFragment) mUserFragment).autoRefresh();
                break;
        }
        // One commit per click; the show and hide calls take effect when the fragment manager runs
        // the queued transaction.
        transaction.commit();
    }

}
