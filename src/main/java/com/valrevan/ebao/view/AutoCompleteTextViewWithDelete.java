/*
 * Auto-complete field that reuses the static helpers of EditTextWithDelete. A clear icon is built
 * at construction and shown on the right while the text is non-empty, and it is refreshed after
 * each text change. A touch check clears the text when the finger lifts on the icon; other touches
 * go to normal handling.
 */
package com.valrevan.ebao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * 有内容时右侧显示清除按钮的自动完成输入框
 */
public class AutoCompleteTextViewWithDelete extends AutoCompleteTextView {

    private Drawable deleteDrawable;

    public AutoCompleteTextViewWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteDrawable = EditTextWithDelete.createDeleteDrawable(context);
        EditTextWithDelete.updateDeleteDrawable(this, deleteDrawable);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // onTextChanged can run from the super constructor before deleteDrawable is assigned, so
        // the null check skips it then.
        if (deleteDrawable != null) {
            EditTextWithDelete.updateDeleteDrawable(this, deleteDrawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events inside the icon area are consumed by the helper and never reach the field's own
        // touch handling.
        return EditTextWithDelete.clearOnTouch(this, event) || super.onTouchEvent(event);
    }
}
