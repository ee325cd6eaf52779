/*
 * Support FragmentActivity subclass that adds nothing; MainActivity extends it.
 */
package com.example.wenhuaxiaxiang.ui;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentAct extends FragmentActivity {
}
