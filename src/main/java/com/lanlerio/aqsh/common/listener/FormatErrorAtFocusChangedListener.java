/*
 * Validates an EditText when it loses focus. Its trimmed text must match the whole regular
 * expression, or else the given error is shown on the field. A match clears any earlier error, and
 * other views are ignored.
 */
package com.lanlerio.aqsh.common.listener;

import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public final class FormatErrorAtFocusChangedListener implements View.OnFocusChangeListener {

	private String reg;
	private String error;

	public FormatErrorAtFocusChangedListener(String reg, String error) {
		this.reg = reg;
		this.error = error;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v instanceof EditText && !hasFocus){
			EditText et = ((EditText)v);
			String result = et.getText().toString().trim();
			if(!Pattern.matches(reg, result)){
				et.setError(error);
			} else {
				et.setError(null);
			}
		}
	}

}
