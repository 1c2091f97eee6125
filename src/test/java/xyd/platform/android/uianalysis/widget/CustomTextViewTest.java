/*
 * Builds CustomTextView labels from JSON on an xhdpi screen, two pixels to a UI unit. It checks
 * each attribute key, the values that leave a default in place, and how Constant.language turns
 * left alignment into right.
 */
package xyd.platform.android.uianalysis.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.xyd.platform.android.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The label: each key of the attribute switch, and the values it skips or turns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CustomTextViewTest {

    static CustomTextView label(String json) throws Exception {
        return new CustomTextView(RuntimeEnvironment.getApplication(), new JSONObject(json), "label");
    }

    /**
     * Constant.language is static and shared by all tests, so the Arabic setting must not leak
     * into the next test.
     */
    @After
    public void resetConstant() {
        Constant.language = "";
    }

    @Test
    public void appliesEachAttribute() throws Exception {
        CustomTextView view = label("{'t_t':'Hi','t_f':20,'t_c':'#FF0000','t_b':true,'t_a':'center',"
                + "'shadow':'#0000FF','m_h':40,'a_r':1}");

        assertEquals("Hi", view.getText().toString());
        // t_f 20 gives 40 px at density 2, and m_h 40 likewise gives 80 px below.
        assertEquals(40f, view.getTextSize(), 0f);
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
        assertEquals(Gravity.CENTER, view.getGravity());
        assertEquals(Color.BLUE, view.getShadowColor());
        assertEquals(80, view.getMaxHeight());
        // a_r 1 turns on uniform auto-sizing, with the expected range running from 30 px up to the
        // 40 px text size.
        assertEquals(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM, TextViewCompat.getAutoSizeTextType(view));
        assertEquals(30, TextViewCompat.getAutoSizeMinTextSize(view));
        assertEquals(40, TextViewCompat.getAutoSizeMaxTextSize(view));
    }

    @Test
    public void emptyAndZeroValuesLeaveDefaultsButAnySingleLineValueLimitsToOneLine() throws Exception {
        // A label built from an empty object gives the defaults that each zero or empty value is
        // compared with.
        TextView plain = label("{}");
        CustomTextView view = label("{'t_f':0,'t_b':false,'t_a':'','shadow':'','m_h':0,'s_l':0,'a_r':0}");

        assertEquals(plain.getTextSize(), view.getTextSize(), 0f);
        assertEquals(Typeface.NORMAL, view.getTypeface().getStyle());
        assertEquals(plain.getGravity(), view.getGravity());
        assertEquals(0f, view.getShadowRadius(), 0f);
        assertEquals(plain.getMaxHeight(), view.getMaxHeight());
        // Unlike the other zero values here, s_l 0 still limits the label to one line.
        assertEquals(1, view.getMaxLines());
        assertEquals(TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE, TextViewCompat.getAutoSizeTextType(view));
        // The test expects 'right' to leave the default gravity as well.
        assertEquals(plain.getGravity(), label("{'t_a':'right'}").getGravity());
    }

    @Test
    public void leftIsRightAlignedOnlyForArabic() throws Exception {
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, label("{'t_a':'left'}").getGravity());

        // With an Arabic language code, left turns into right-aligned text while center stays
        // centered.
        Constant.language = "ar_SA";
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, label("{'t_a':'left'}").getGravity());
        assertEquals(Gravity.CENTER, label("{'t_a':'center'}").getGravity());
    }
}
