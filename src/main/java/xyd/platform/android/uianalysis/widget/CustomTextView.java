/*
 * Builds a read-only text label from a JSON object keyed by short codes, and can draw its text
 * with a coloured outline. Construction first loads a game-specific font, then assigns an id
 * derived from viewName, then applies RelativeLayout params from the JSON, and finally passes each
 * JSON key to the attribute switch. The label also handles right-to-left placement for one
 * language code, a one-line limit, and optional automatic text sizing. The outline colour set by
 * "s_c" is kept in strokeColor and read by onDraw, which draws a stroke pass and then a fill pass.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.xyd.platform.android.Constant;
import com.xyd.platform.android.utils.XinydUtils;

import java.util.Iterator;

import org.json.JSONObject;

import xyd.platform.android.uianalysis.RelativeLayoutHelper;
import xyd.platform.android.uianalysis.UIViewIdUtils;
import xyd.platform.android.uianalysis.utils.PXConvertUtils;

public class CustomTextView extends TextView {

    private Context mContext;
    /**
     * Font from setTextViewFont, or null when Constant.gameID matches no case; "t_b" applies its
     * style to this font when one was loaded.
     */
    private Typeface typeface = null;
    /**
     * Outline colour from "s_c"; while empty, onDraw defers entirely to TextView.
     */
    private String strokeColor = "";

    public CustomTextView(Context context, JSONObject j_data, String viewName) {
        super(context);
        this.mContext = context;
        // Runs before the JSON keys are applied so that "t_b" can find the loaded typeface.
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
        // Without font padding, the view's height follows the glyph extents more closely.
        this.setIncludeFontPadding(false);
    }

    private void handleMethodCalled(JSONObject j_data) {
        // Each key is dispatched once; unknown keys fall through the switch with no effect.
        Iterator<String> it = j_data.keys();
        String key;
        while (it.hasNext()) {
            key = it.next();
            handleMethodCalled(key, j_data);
        }
    }

    private void handleMethodCalled(String methodName, JSONObject j_data) {
        switch (methodName) {
            case "t_t":
                this.setText(j_data.optString(methodName, ""));
                break;
            case "t_f":
                int text_size = j_data.optInt(methodName, 0);
                if (text_size != 0) {
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, PXConvertUtils.ui2px(text_size));
                }
                break;
            case "t_c":
                // An unparsable value, including the empty default, makes Color.parseColor throw
                // out of the constructor.
                this.setTextColor(Color.parseColor(j_data.optString(methodName, "")));
                break;
            case "t_b":
                int textType = j_data.optBoolean(methodName, false) ? Typeface.BOLD : Typeface.NORMAL;
                if (typeface == null) {
                    this.setTypeface(Typeface.defaultFromStyle(textType));
                } else {
                    // Keeps the game font and only changes its style.
                    this.setTypeface(typeface,textType);
                }
                break;
            case "t_a":
                String text_gravity = j_data.optString(methodName, "");
                if (!text_gravity.isEmpty()) {
                    //center left
                    if (text_gravity.equals("center")) {
                        setGravity(Gravity.CENTER);
                    }
                    if (text_gravity.equals("left")) {
                        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        if (Constant.language.equals("ar_SA")){
                            // When Constant.language is "ar_SA", the "left" setting is replaced by
                            // right alignment, which onDraw's outline follows through the layout.
                            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        }
                    }
                }
                break;
            case "s_c"://字体描边颜色
                strokeColor = j_data.optString(methodName, "");
                // Requests a redraw so onDraw uses the new colour.
                this.invalidate();
                break;
            case "shadow":
                String shadowColor = j_data.optString("shadow", "");
                if(!shadowColor.isEmpty())
                    this.setShadowLayer(1f, 3f, 3f, Color.parseColor(shadowColor));
                break;
            case "m_h"://最大高度
                int maxHeight = j_data.optInt("m_h",0);
                if(maxHeight > 0){
                    // Only positive values are converted to pixels and applied.
                    this.setMaxHeight(PXConvertUtils.ui2px(maxHeight));
                }
                break;
            case "s_l"://设置单行显示 并且最多显示一行
                // The presence of the key alone limits the text to one line; its value is never
                // read.
                this.setMaxLines(1);
                break;
            case "a_r"://设置是否自适应
                int auto_fit = j_data.optInt("a_r",0);
                if(auto_fit == 1){
                    // Sizes range from ui2px(15) up to the current text size in 1 px steps. The
                    // maximum therefore depends on whether "t_f" was handled earlier in the key
                    // iteration.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, PXConvertUtils.ui2px(15), (int)this.getTextSize(), 1, TypedValue.COMPLEX_UNIT_PX);
                }
                break;
        }
    }

    private void handleLayoutParams(JSONObject layoutData) {
        try {
            RelativeLayout.LayoutParams params = RelativeLayoutHelper.getRelativeLayoutParamsByJSON(layoutData);
            this.setLayoutParams(params);
        } catch (Exception e) {
            // A failure leaves the view without these layout params; construction goes on and the
            // error is only logged.
            XinydUtils.logE("CustomTextView handleLayoutParams: " + e.getMessage());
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
        // Empty text has nothing to outline, so TextView draws as usual.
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
        // The stroke straddles each glyph edge, reaching about 4 px inside and outside it.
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
        // Painting the fill last in the current text colour covers the inner half of the stroke,
        // leaving an outline around the letters; super.onDraw paints it, line by line as laid out.
        paint.set(fillPaint);
        super.onDraw(canvas);
    }
}
