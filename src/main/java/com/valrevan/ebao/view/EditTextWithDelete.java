/*
 * Text field with a clear button drawn in code. The package-level static helpers do the work and
 * are shared with AutoCompleteTextViewWithDelete. createDeleteDrawable paints an 18 dp grey circle
 * with a white cross. updateDeleteDrawable puts it in the right compound slot while the text is
 * non-empty, removes it when empty, and keeps the other three slots. clearOnTouch claims touches
 * on the icon area and empties the text on lift. The field runs the update at construction and
 * after each text change, and tries clearOnTouch before its normal touch handling.
 */
package com.valrevan.ebao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除按钮的输入框,点击按钮清空内容
 */
public class EditTextWithDelete extends EditText {

    private Drawable deleteDrawable;

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteDrawable = createDeleteDrawable(context);
        updateDeleteDrawable(this, deleteDrawable);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // onTextChanged can run from the super constructor before deleteDrawable is assigned, so
        // the null check skips it then.
        if (deleteDrawable != null) {
            updateDeleteDrawable(this, deleteDrawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events in the icon area are consumed here and never reach EditText's own handling.
        return clearOnTouch(this, event) || super.onTouchEvent(event);
    }

    /** 灰色圆形白色叉号 */
    static Drawable createDeleteDrawable(Context context) {
        final int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        Drawable drawable = new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                // The radius is half the size. At density 3, size is 54, so the circle has radius
                // 27 centred at (27, 27).
                float r = size / 2f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#BBBBBB"));
                canvas.drawCircle(r, r, r, paint);
                paint.setColor(Color.WHITE);
                // The stroke is size/9, 6 px for size 54. The cross is inset 30%, running from
                // 16.2 to 37.8 on each axis.
                paint.setStrokeWidth(size / 9f);
                float d = size * 0.3f;
                canvas.drawLine(d, d, size - d, size - d, paint);
                canvas.drawLine(size - d, d, d, size - d, paint);
            }

            // Alpha and colour filter requests are ignored, so drawing always uses the fixed
            // colours.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }

            @Override
            public int getIntrinsicWidth() {
                return size;
            }

            @Override
            public int getIntrinsicHeight() {
                return size;
            }
        };
        // Bounds are set here because setCompoundDrawables uses a drawable's existing bounds
        // rather than its intrinsic size.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** 有内容时显示右侧清除按钮,保留其他方向的图标 */
    static void updateDeleteDrawable(EditText editText, Drawable deleteDrawable) {
        Drawable[] drawables = editText.getCompoundDrawables();
        Drawable right = editText.length() > 0 ? deleteDrawable : null;
        // The drawables are reset only when the right slot must change, not on every keystroke
        // once the icon is already in place.
        if (drawables[2] != right) {
            editText.setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    /** 抬起点落在清除按钮上时清空内容 */
    static boolean clearOnTouch(EditText editText, MotionEvent event) {
        Drawable right = editText.getCompoundDrawables()[2];
        // The hit area runs from width minus right padding minus icon width to the right edge, at
        // any y. For width 600, padding 30 and icon 54, that is x ≥ 516.
        if (right == null || event.getX() < editText.getWidth() - editText.getPaddingRight() - right.getBounds().width()) {
            return false;
        }
        // Down and move on the icon are consumed too, so the field does not react before the lift
        // clears it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editText.setText("");
        }
        return true;
    }
}
