// Stand-in for MaterialSearchView: only the members this app calls.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;

/** A text field over the toolbar, shown by its menu item; its listener hears each change. */
public class MaterialSearchView extends FrameLayout {
    private OnQueryTextListener listener;
    private final EditText editText;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        editText = new EditText(context) {
            @Override
            protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                if (listener != null) {
                    listener.onQueryTextChange(text.toString());
                }
            }
        };
        addView(editText);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            setVisibility(VISIBLE);
            editText.requestFocus();
            return true;
        });
    }

    /** Empties the text, which the listener hears, and hides the field. */
    public void closeSearch() {
        editText.setText("");
        setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Declares only onQueryTextChange; the real interface also has onQueryTextSubmit, so a lambda
     * cannot implement it.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);
    }
}
