/*
 * Builds an editable text field from a JSON object whose keys are short codes, and can draw its
 * text with a coloured outline. The constructor runs in a fixed order: it picks a game-specific
 * font, assigns an id generated from viewName, sets RelativeLayout params from the same JSON, then
 * dispatches every JSON key to the attribute switch. The "s_c" key stores an outline colour in
 * strokeColor. When that colour is set and the text is non-empty, onDraw draws an outline pass
 * before the normal text drawing, which fills the text over it.
 */
package xyd.platform.android.uianalysis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.xyd.platform.android.Constant;
import com.xyd.platform.android.utils.XinydUtils;

import java.util.Iterator;

import org.json.JSONObject;

import xyd.platform.android.uianalysis.RelativeLayoutHelper;
import xyd.platform.android.uianalysis.UIViewIdUtils;
import xyd.platform.android.uianalysis.utils.PXConvertUtils;

public class CustomEditText extends EditText {

    private Context mContext;
    /**
     * Font loaded from assets by setTextViewFont; it stays null when Constant.gameID matches no
     * case, and "t_b" then falls back to the default family.
     */
    private Typeface typeface = null;
    /**
     * Outline colour string from "s_c"; empty means onDraw leaves drawing to EditText.
     */
    private String strokeColor = "";

    public CustomEditText(Context context, JSONObject j_data, String viewName) {
        super(context);
        this.mContext = context;
        // Removes the platform's default background drawable, so only the text and its outline are
        // painted.
        this.setBackground(null);
        // Must run before handleMethodCalled so a "t_b" key can apply bold or normal style to the
        // loaded typeface instead of replacing it.
        setTextViewFont();
        this.setId(UIViewIdUtils.generateViewId(viewName));
        handleLayoutParams(j_data);
        handleMethodCalled(j_data);
    }

    private void setTextViewFont() {
        switch (Constant.gameID) {
            case 138:
                typeface = Typeface.createFromAsset(Constant.activity.getAssets(), "fonts/hollywood.otf");
                this.setTypeface(typeface);
                break;
            case 133:
                typeface = Typeface.createFromAsset(Constant.activity.getAssets(), "fonts/everlegion_font.ttf");
                this.setTypeface(typeface);
                break;
            case 168:
            case 173:
                typeface = Typeface.createFromAsset(Constant.activity.getAssets(), "fonts/dino_font.ttf");
                this.setTypeface(typeface);
                break;
        }
        // Drops the extra font padding above and below the text, so the text box height follows
        // the glyphs.
        this.setIncludeFontPadding(false);
    }

    private void handleMethodCalled(JSONObject j_data) {
        // Every key is dispatched; keys the switch does not list are ignored, and each case reads
        // its own value back from j_data.
        Iterator<String> it = j_data.keys();
        String key;
        while (it.hasNext()) {
            key = it.next();
            handleMethodCalled(key, j_data);
        }
    }

    private void handleMethodCalled(String methodName, JSONObject j_data) {
        switch (methodName) {
            case "h_c":
                // Color.parseColor throws IllegalArgumentException on a value it cannot parse,
                // including the empty default, and nothing here catches it.
                setHintTextColor(Color.parseColor(j_data.optString(methodName, "")));
                break;
            case "t_a":
                String text_gravity = j_data.optString(methodName, "");
                if (!text_gravity.isEmpty()) {
                    //center left
                    if (text_gravity.equals("center")) {
                        setGravity(Gravity.CENTER);
                    }
                    if (text_gravity.equals("left")) {
                        // Left-aligned text is still centred vertically; any value other than
                        // "center" or "left" leaves gravity unchanged.
                        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }
                break;
            case "s_c"://字体描边颜色
                strokeColor = j_data.optString(methodName, "");
                // Redraw so onDraw picks up the new outline colour.
                this.invalidate();
                break;
            case "s_l"://设置单行显示
                // Only the value 1 enables single-line mode; a missing key or any other number
                // turns it off.
                setSingleLine(j_data.optInt("s_l",0) == 1);
                break;
            case "m_h"://最大高度
                int maxHeight = j_data.optInt("m_h",0);
                if(maxHeight > 0){
                    // Values of 0 or less are skipped, leaving the maximum height unchanged.
                    this.setMaxHeight(PXConvertUtils.ui2px(maxHeight));
                }
                break;
            case "t_t":
                this.setText(j_data.optString(methodName, ""));
                break;
            case "t_f":
                int text_size = j_data.optInt(methodName, 0);
                if (text_size != 0) {
                    // ui2px already yields pixels, so the size is set in PX units to avoid a
                    // second scaling; 0 keeps the current size.
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, PXConvertUtils.ui2px(text_size));
                }
                break;
            case "t_c":
                this.setTextColor(Color.parseColor(j_data.optString(methodName, "")));
                break;
            case "t_b":
                // A missing or non-boolean value reads as false, giving NORMAL.
                int textType = j_data.optBoolean(methodName, false) ? Typeface.BOLD : Typeface.NORMAL;
                if (typeface == null) {
                    this.setTypeface(Typeface.defaultFromStyle(textType));
                } else {
                    this.setTypeface(typeface,textType);
                }
                break;
            case "shadow":
                String shadowColor = j_data.optString("shadow", "");
                if(!shadowColor.isEmpty())
                    this.setShadowLayer(1f, 3f, 3f, Color.parseColor(shadowColor));
                break;
        }
    }

    private void handleLayoutParams(JSONObject layoutData) {
        try {
            RelativeLayout.LayoutParams params = RelativeLayoutHelper.getRelativeLayoutParamsByJSON(layoutData);
            this.setLayoutParams(params);
        } catch (Exception e) {
            // On failure the view keeps going without these layout params; the error is only
            // logged.
            XinydUtils.logE("CustomEditText handleLayoutParams: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeColor.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        String text = getText().toString();
        // With no text there is nothing to outline, so normal drawing handles the empty field.
        if (text.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        int originColor = getCurrentTextColor();

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int textHeight = bounds.height();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Each line lies where the layout wraps and aligns it; the outline is drawn through that
        // layout from the left padding and the first line's baseline, as TextView draws its text.
        float x = paddingLeft;
        float y = getBaseline();

        // 描边
        Paint strokePaint = new Paint(paint);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the glyph outline, so it extends about 4 px on each side.
        strokePaint.setStrokeWidth(8f);
        strokePaint.setColor(Color.parseColor(strokeColor));
        // The layout draws with the view's own paint, which takes the stroke's settings for a pass.
        paint.set(strokePaint);
        canvas.save();
        // Clipped to the text area as TextView clips its own text, so that lines it hides or
        // scrolls away get no outline either; the sides leave room for the stroke's outer 4 px.
        canvas.clipRect(x + getScrollX() - 4, getExtendedPaddingTop() + getScrollY(),
                getWidth() - paddingRight + getScrollX() + 4,
                getHeight() - getExtendedPaddingBottom() + getScrollY());
        canvas.translate(x, y - getLayout().getLineBaseline(0));
        getLayout().draw(canvas);
        canvas.restore();

        // text
        Paint fillPaint = new Paint(paint);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(originColor);
        // The fill is drawn over the stroke in the original text colour, so only the outer half of
        // the outline stays visible; super.onDraw draws it, with cursor, selection and scrolling.
        paint.set(fillPaint);
        super.onDraw(canvas);
    }

}
