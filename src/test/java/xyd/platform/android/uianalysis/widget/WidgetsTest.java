/*
 * Checks what the label and the field share by building each case twice from the same JSON, once
 * as CustomTextView and once as CustomEditText. The drawing tests render each view alone in a
 * fresh activity and compare pixels with and without an outline colour. The others check placement
 * from w, h, x and y, the id taken from the view name, the logged failure when a size key is
 * missing, and the font chosen by Constant.gameID. After each test the shared Constant fields are
 * reset, so no setting carries over.
 */
package xyd.platform.android.uianalysis.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xyd.platform.android.Constant;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import xyd.platform.android.uianalysis.UIViewIdUtils;

/** What both widgets share: the outline drawing, placement and ids, and the game fonts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class WidgetsTest {

    /**
     * The suffixes keep the two names apart, so the label and the field get different ids from
     * UIViewIdUtils.
     */
    static List<TextView> both(String json, String name) throws Exception {
        return Arrays.asList(
                new CustomTextView(RuntimeEnvironment.getApplication(), new JSONObject(json), name + "_label"),
                new CustomEditText(RuntimeEnvironment.getApplication(), new JSONObject(json), name + "_field"));
    }

    /**
     * Shows the view alone in an activity, 300 x 120 px, focused with the cursor at the end of its
     * text, and gives what it draws.
     */
    static Bitmap draw(TextView view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fixed 300 x 120 px size matches the bitmap below, so every pixel of the view lands
        // in it.
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 120));
        // Focus, with the cursor at the end of the text, makes the field draw the same cursor in
        // the plain and the outlined run, so the two pictures differ only by the outline.
        view.requestFocus();
        if (view instanceof CustomEditText) {
            ((CustomEditText) view).setSelection(view.length());
        }
        // Running the main looper lets layout and the pre-draw pass finish before the view is
        // drawn.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        ((View) view.getParent()).draw(new Canvas(bitmap));
        return bitmap;
    }

    @After
    public void resetConstant() {
        // Constant is static, so each setting a test makes is put back for the next test.
        Constant.gameID = 0;
        Constant.language = "";
        Constant.activity = null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outlineLiesUnderTheTextWhereTheViewLaysItOut() throws Exception {
        // Both strings are left open so that the outlined variant can append s_c before the
        // closing brace; the label wraps over several centered lines, and the field scrolls one
        // long line from the left.
        String wrapped = "{'t_t':'An outlined label whose text wraps in its box','t_c':'#FFFFFF','t_a':'center'";
        String scrolled = "{'t_t':'A long name typed into the outlined field','t_c':'#FFFFFF','t_a':'left','s_l':1";
        for (String json : new String[] {wrapped, scrolled}) {
            List<TextView> plain = both(json + "}", "plain");
            List<TextView> outlined = both(json + ",'s_c':'#FF0000'}", "outlined");
            for (int i = 0; i < 2; i++) {
                Bitmap expected = draw(plain.get(i));
                Bitmap actual = draw(outlined.get(i));
                // The plain view's opaque pixels, its filled text and cursor, stand in the outlined one.
                int outline = 0;
                for (int x = 0; x < 300; x++) {
                    for (int y = 0; y < 120; y++) {
                        // Pixels with partial alpha at the text edges are skipped; at every fully
                        // opaque pixel the outlined view must match the plain one, so the outline
                        // never paints over the text.
                        if (Color.alpha(expected.getPixel(x, y)) == 255) {
                            assertEquals(expected.getPixel(x, y), actual.getPixel(x, y));
                        }
                        outline += actual.getPixel(x, y) == Color.RED ? 1 : 0;
                    }
                }
                // At least one exactly red pixel shows that the outline was drawn at all.
                assertTrue(outline > 0);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutOutlineColourOrTextTheUsualDrawingRuns() throws Exception {
        // Each pair sets an outlined case against its plain twin: first an empty s_c with text,
        // then an s_c colour with empty text, and both must draw exactly as the plain view does.
        String[][] cases = {{"{'t_t':'Go','s_c':''}", "{'t_t':'Go'}"}, {"{'t_t':'','s_c':'#FF0000'}", "{'t_t':''}"}};
        for (String[] json : cases) {
            List<TextView> outlined = both(json[0], "unoutlined");
            List<TextView> plain = both(json[1], "plain");
            for (int i = 0; i < 2; i++) {
                assertTrue(draw(plain.get(i)).sameAs(draw(outlined.get(i))));
            }
        }
    }

    @Test
    public void layoutKeysPlaceTheViewAndTheNameGivesItsId() throws Exception {
        for (TextView view : both("{'w':100,'h':40,'x':10,'y':20}", "placed")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // At xhdpi each UI unit is two pixels, so w 100, h 40, x 10 and y 20 become 200, 80,
            // 20 and 40.
            assertEquals(200, params.width);
            assertEquals(80, params.height);
            assertEquals(20, params.leftMargin);
            assertEquals(40, params.topMargin);
        }
        List<TextView> first = both("{}", "named");
        List<TextView> again = both("{}", "named");
        // Separate builds with the same name get the same id, because UIViewIdUtils keeps ids by
        // name in a static map.
        assertEquals(first.get(0).getId(), again.get(0).getId());
        assertEquals(first.get(0).getId(), UIViewIdUtils.generateViewId("named_label"));
        assertNotEquals(first.get(0).getId(), first.get(1).getId());
    }

    @Test
    public void missingSizeLeavesAWorkingViewAndLogsTheError() throws Exception {
        ShadowLog.clear();
        // Only w is given, so reading the required h throws in RelativeLayoutHelper; each widget
        // logs the error and carries on with its text but no layout params.
        for (TextView view : both("{'w':100,'t_t':'Still here'}", "unsized")) {
            assertNull(view.getLayoutParams());
            assertEquals("Still here", view.getText().toString());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Xinyd");
        // One error per widget under XinydUtils' tag, the label's first because it is built first.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("CustomTextView handleLayoutParams: "));
        assertTrue(logs.get(1).msg.startsWith("CustomEditText handleLayoutParams: "));
    }

    @Test
    public void gameIdLoadsItsFontAndBoldStylesIt() throws Exception {
        // The font is loaded from this activity's assets, so the activity must be set before the
        // widgets are built.
        Constant.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two game ids share one font file, and each id is checked on its own.
        Object[][] games = {{138, "hollywood.otf"}, {133, "everlegion_font.ttf"},
                {168, "dino_font.ttf"}, {173, "dino_font.ttf"}};
        for (Object[] game : games) {
            Constant.gameID = (Integer) game[0];
            for (TextView view : both("{'t_b':true}", "font")) {
                Typeface typeface = view.getTypeface();
                // The shadow of the typeface records the asset path it was made from, which is
                // what is compared here.
                assertEquals("fonts/" + game[1], Shadows.shadowOf(typeface).getFontDescription().getFamilyName());
                assertEquals(Typeface.BOLD, typeface.getStyle());
            }
        }
    }

    @Test
    public void otherGameIdKeepsTheDefaultFamily() throws Exception {
        // An id with no font of its own, like the default 0, keeps Typeface.DEFAULT.
        Constant.gameID = 1;
        for (TextView view : both("{'t_b':false}", "nofont")) {
            assertEquals(Typeface.DEFAULT, view.getTypeface());
            assertEquals(Typeface.NORMAL, view.getTypeface().getStyle());
        }
    }
}
