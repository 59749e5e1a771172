/*
 * Template fragment: onCreateView inflates the layout ID that the subclass gives and hands the
 * view to initialize before returning it.
 */
package com.RENLENEX.Utility;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getActivityLayout(), container, false);
        initialize(view);
        return view;
    }

    public abstract void initialize(View view);

    public abstract int getActivityLayout();
}
