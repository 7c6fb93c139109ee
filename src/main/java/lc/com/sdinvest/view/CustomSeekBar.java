/*
 * A SeekBar subclass with only the constructor that layout inflation calls, so it can be named in
 * XML layouts.
 */
package lc.com.sdinvest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 借款金额、期限的拖动条（布局中使用）
 */
public class CustomSeekBar extends SeekBar {

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
