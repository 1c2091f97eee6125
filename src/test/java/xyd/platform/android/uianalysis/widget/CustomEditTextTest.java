/*
 * Builds CustomEditText fields from small JSON objects on an xhdpi screen, where one UI unit is
 * two pixels, and checks what each key sets on the field.
 */
package xyd.platform.android.uianalysis.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The field: each key of its attribute switch, and the one value that makes it single-line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CustomEditTextTest {

    static CustomEditText field(String json) throws Exception {
        return new CustomEditText(RuntimeEnvironment.getApplication(), new JSONObject(json), "field");
    }

    @Test
    public void appliesEachAttributeWithoutBackground() throws Exception {
        CustomEditText view = field("{'h_c':'#00FF00','t_t':'Name','t_f':15,'t_c':'#0000FF','t_b':true,"
                + "'t_a':'left','s_l':1,'m_h':50,'shadow':'#FF0000'}");

        assertEquals(Color.GREEN, view.getCurrentHintTextColor());
        assertEquals("Name", view.getText().toString());
        // t_f 15 at density 2 gives 30 px.
        assertEquals(30f, view.getTextSize(), 0f);
        assertEquals(Color.BLUE, view.getCurrentTextColor());
        assertEquals(Typeface.BOLD, view.getTypeface().getStyle());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, view.getGravity());
        assertTrue(view.isSingleLine());
        // m_h 50 becomes 100 px in the same way.
        assertEquals(100, view.getMaxHeight());
        assertEquals(Color.RED, view.getShadowColor());
        // The field is expected to come with no background drawable.
        assertNull(view.getBackground());
    }

    @Test
    public void onlySingleLineValueOneMakesOneLine() throws Exception {
        // Both 0 and 2 leave the field multi-line, so only the value 1 turns single-line on; the
        // label instead limits itself to one line for any s_l value.
        assertFalse(field("{'s_l':0}").isSingleLine());
        assertFalse(field("{'s_l':2}").isSingleLine());
    }
}
