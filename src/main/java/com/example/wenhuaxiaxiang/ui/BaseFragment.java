/*
 * Support-library fragment base: subclasses must supply autoRefresh, and onFeedback ignores its
 * intent unless overridden.
 */
package com.example.wenhuaxiaxiang.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

abstract public class BaseFragment extends Fragment {

    abstract public void autoRefresh();

    public void onFeedback(Intent intent) {
    }
}
