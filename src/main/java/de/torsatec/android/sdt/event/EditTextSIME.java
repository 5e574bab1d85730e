/*
 * Reports when the back key is released while the soft keyboard has this field. The listener
 * receives the field and its current text.
 */
package de.torsatec.android.sdt.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key closing the soft keyboard.
 */
public class EditTextSIME extends EditText {
	public EditTextSIME(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditTextSIME(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextSIME(Context context) {
		super(context);
	}

	private EditTextListener _listener;

	public void setOnEditTextImeBackListener(EditTextListener listener) {
		_listener = listener;
	}

	/**
	 * Only the ACTION_UP of the back key triggers the listener, so one press reports once and not
	 * twice.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// KEYCODE_BACK = 4
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			// With no listener set, the key still goes through normal handling.
			if (_listener != null) {
				_listener.onTextEdited(this, this.getText().toString());
			}
		}

		// The super call keeps the default back handling, so the listener never consumes the key.
		return super.onKeyPreIme(keyCode, event);
	}
}
