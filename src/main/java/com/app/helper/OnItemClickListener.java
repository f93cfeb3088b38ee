/*
 * Callback for item taps that receives the tapped view, the item as an Object and a text flag.
 */
package com.app.helper;

import android.view.View;

public interface OnItemClickListener<T> {
    void onClick(View view, Object item, String flag);
}
