/*
 * Shows a count on the ic_cart layer of a layered icon, reusing the BadgeDrawable already in that
 * layer or else creating one; mutate() keeps the change from reaching other drawables that share
 * the same state.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.RENLENEX.R;

public class UpdateNotification {
  public static void setBadgeCount(Context context, LayerDrawable icon, int count) {

    BadgeDrawable badge;

    // Reuse drawable if possible
    Drawable reuse = icon.findDrawableByLayerId(R.id.ic_cart);
    if (reuse != null && reuse instanceof BadgeDrawable) {
      badge = (BadgeDrawable) reuse;
    } else {
      badge = new BadgeDrawable(context);
    }

    badge.setCount(count);
    icon.mutate();
    icon.setDrawableByLayerId(R.id.ic_cart, badge);
  }
}
