// Stand-in for io.rong.imkit.widget.RongEditText (RongCloud IMKit): the kit's input field, an EditText.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RongEditText extends AppCompatEditText {
    public RongEditText(Context context) {
        super(context);
    }

    public RongEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
