/*
 * Activity subclass whose onCreate only forwards to Activity's own.
 */
package com.example.wenhuaxiaxiang.ui;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity{
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
