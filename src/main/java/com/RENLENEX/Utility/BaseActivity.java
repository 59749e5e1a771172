/*
 * Sets the layout from getActivityLayout, then calls init with the saved state, then initialize.
 * Both hooks therefore run after the views exist. It also adds helpers that hide the soft keyboard
 * and start another screen through Methods.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The screens without a drawer: each gives its layout, and init and initialize set it up.
 */
public abstract class BaseActivity extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before init and initialize, so both can look up views in this layout.
        setContentView(getActivityLayout());
        init(savedInstanceState);
        initialize();
    }

    public abstract void initialize();

    public abstract void init(Bundle savedInstanceState);

    public abstract int getActivityLayout();

    public void hideKeyBoard() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void sendToActivity(Class cls, String... extras) {
        Methods.sendToActivity(this, cls, extras);
    }
}
