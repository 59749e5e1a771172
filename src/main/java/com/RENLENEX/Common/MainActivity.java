/*
 * Shows the activity_main layout and does no setup of its own, since initialize and init are
 * empty.
 */
package com.RENLENEX.Common;

import android.os.Bundle;

import com.RENLENEX.R;
import com.RENLENEX.Utility.BaseActivity;

public class MainActivity extends BaseActivity{
    @Override
    public void initialize() {

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public int getActivityLayout() {
        return R.layout.activity_main;
    }
}
