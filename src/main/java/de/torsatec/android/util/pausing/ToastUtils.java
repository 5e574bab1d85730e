/*
 * Shows toasts while keeping at most one on screen. Each show method cancels the toast left by the
 * previous call and stores the new one. Gravity -1 keeps the toast's default position; any other
 * value is applied with zero offsets.
 */
package de.torsatec.android.util.pausing;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.io.Serializable;

public class ToastUtils implements Serializable {

  private static final long serialVersionUID = 6820007397724066946L;
  /**
   * The most recent toast from any show method; cancelToast clears it.
   */
  private static Toast lastToast;

  public static Toast showShort(Context ctx, CharSequence text) {
    return showToast(ctx, text, Toast.LENGTH_SHORT, Gravity.CENTER);
  }

  public static Toast showShortRes(Context ctx, int id) {
    return showToast(ctx, id, Toast.LENGTH_SHORT, Gravity.CENTER);
  }

  public static Toast showShortAtBottom(Context ctx, CharSequence text) {
    return showToast(ctx, text, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }

  public static Toast showLong(Context ctx, CharSequence text) {
    return showToast(ctx, text, Toast.LENGTH_LONG, Gravity.CENTER);
  }

  public static Toast showLongRes(Context ctx, int id) {
    return showToast(ctx, id, Toast.LENGTH_LONG, Gravity.CENTER);
  }

  public static Toast showLongAtBottom(Context ctx, CharSequence text) {
    return showToast(ctx, text, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }

  public static Toast showLongResAtBottom(Context ctx, int id) {
    return showToast(ctx, id, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }

  /**
   * -1 tells showToast to skip setGravity.
   */
  public static Toast showShortNoGravity(Context ctx, int id) {
    return showToast(ctx, id, Toast.LENGTH_SHORT, -1);
  }

  public static Toast showToast(Context ctx, int id, int length, int gravity) {
    // Cancelling first replaces a pending toast instead of queueing behind it. Toast.makeText
    // needs a thread with a Looper, normally the UI thread.
    cancelToast();
    lastToast = Toast.makeText(ctx, id, length);
    if (-1 < gravity) lastToast.setGravity(gravity, 0, 0);

    lastToast.show();

    return lastToast;
  }

  public static Toast showToast(Context ctx, CharSequence msg, int length, int gravity) {
    cancelToast();
    lastToast = Toast.makeText(ctx, msg, length);
    if (-1 < gravity) lastToast.setGravity(gravity, 0, 0);

    lastToast.show();

    return lastToast;
  }


  public static void cancelToast() {
    if (lastToast != null) 
      {
        lastToast.cancel();
        lastToast = null;
      }

  }
}
