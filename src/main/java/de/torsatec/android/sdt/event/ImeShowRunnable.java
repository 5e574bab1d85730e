package de.torsatec.android.sdt.event;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the edit field, opens the soft keyboard and puts the cursor at the end.
 */
class ImeShowRunnable implements Runnable
{
  final EventAdapterHelper helper;
  final Activity activity;
  final EditTextSIME editText;

  ImeShowRunnable(EventAdapterHelper helper, Activity activity, EditTextSIME editText)
  {
    this.helper = helper;
    this.activity = activity;
    this.editText = editText;
  }

  @Override
  public void run()
  {
    InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    /* Mimic what happens when the user manually focuses an EditText:
     * focus it first, then show the soft keyboard.
     */
    editText.requestFocus();
    mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    // Focus is requested again after showing the keyboard.
    editText.requestFocus();
    // move the cursor to the end of the text
    int len = editText.getText().length();
    editText.setSelection(len);
  }
}
