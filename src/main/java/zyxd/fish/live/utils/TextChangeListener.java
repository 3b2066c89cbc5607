/*
 * Subclass it and override only the callbacks needed, such as afterTextChanged, instead of writing
 * all three.
 */
package zyxd.fish.live.utils;

import android.text.Editable;
import android.text.TextWatcher;

// TextWatcher 的空实现，按需覆盖
public class TextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
