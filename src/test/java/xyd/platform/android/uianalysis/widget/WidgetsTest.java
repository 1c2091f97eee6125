package xyd.platform.android.uianalysis.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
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
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;

import xyd.platform.android.uianalysis.UIViewIdUtils;

/** What both widgets share: the outline drawing, placement and ids, and the game fonts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class WidgetsTest {

    static List<TextView> both(String json, String name) throws Exception {
        return Arrays.asList(
                new CustomTextView(RuntimeEnvironment.getApplication(), new JSONObject(json), name + "_label"),
                new CustomEditText(RuntimeEnvironment.getApplication(), new JSONObject(json), name + "_field"));
    }

    /** Lays the view out 300 px wide and runs its onDraw; gives the text that it drew. */
    static ShadowCanvas draw(TextView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 60);
        view.onPreDraw();
        Canvas canvas = new Canvas();
        if (view instanceof CustomTextView) {
            ((CustomTextView) view).onDraw(canvas);
        } else {
            ((CustomEditText) view).onDraw(canvas);
        }
        return Shadows.shadowOf(canvas);
    }

    @After
    public void resetConstant() {
        Constant.gameID = 0;
        Constant.language = "";
        Constant.activity = null;
    }

    @Test
    public void outlineDrawsStrokeThenFillAtTheGravitysX() throws Exception {
        Constant.language = "ar_SA";
        for (String align : new String[] {"left", "center"}) {
            for (TextView view : both("{'t_t':'Go','t_c':'#FFFFFF','s_c':'#FF0000','s_l':1,'t_a':'" + align + "'}", align)) {
                ShadowCanvas canvas = draw(view);
                Rect bounds = new Rect();
                view.getPaint().getTextBounds("Go", 0, 2, bounds);
                int free = 300 - view.getPaddingLeft() - view.getPaddingRight() - bounds.width();
                boolean rightToLeft = align.equals("left") && view instanceof CustomTextView;
                float x = view.getScrollX() + view.getPaddingLeft() + (align.equals("center") ? free / 2f : rightToLeft ? free : 0);

                assertEquals(2, canvas.getTextHistoryCount());
                ShadowCanvas.TextHistoryEvent stroke = canvas.getDrawnTextEvent(0);
                ShadowCanvas.TextHistoryEvent fill = canvas.getDrawnTextEvent(1);
                assertEquals(Paint.Style.STROKE, stroke.paint.getStyle());
                assertEquals(Color.RED, stroke.paint.getColor());
                assertEquals(Paint.Style.FILL, fill.paint.getStyle());
                assertEquals(Color.WHITE, fill.paint.getColor());
                assertEquals("Go", fill.text);
                assertEquals(x, stroke.x, 0f);
                assertEquals(x, fill.x, 0f);
                assertEquals(view.getBaseline(), fill.y, 0f);
            }
        }
    }

    @Test
    public void withoutOutlineColourOrTextTheUsualDrawingRuns() throws Exception {
        for (String json : new String[] {"{'t_t':'Go','s_c':''}", "{'t_t':'','s_c':'#FF0000'}"}) {
            for (TextView view : both(json, "plain")) {
                ShadowCanvas canvas = draw(view);
                for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
                    assertNotEquals(Paint.Style.STROKE, canvas.getDrawnTextEvent(i).paint.getStyle());
                }
            }
        }
    }

    @Test
    public void layoutKeysPlaceTheViewAndTheNameGivesItsId() throws Exception {
        for (TextView view : both("{'w':100,'h':40,'x':10,'y':20}", "placed")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            assertEquals(200, params.width);
            assertEquals(80, params.height);
            assertEquals(20, params.leftMargin);
            assertEquals(40, params.topMargin);
        }
        List<TextView> first = both("{}", "named");
        List<TextView> again = both("{}", "named");
        assertEquals(first.get(0).getId(), again.get(0).getId());
        assertEquals(first.get(0).getId(), UIViewIdUtils.generateViewId("named_label"));
        assertNotEquals(first.get(0).getId(), first.get(1).getId());
    }

    @Test
    public void missingSizeLeavesAWorkingViewAndLogsTheError() throws Exception {
        ShadowLog.clear();
        for (TextView view : both("{'w':100,'t_t':'Still here'}", "unsized")) {
            assertNull(view.getLayoutParams());
            assertEquals("Still here", view.getText().toString());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Xinyd");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("CustomTextView handleLayoutParams: "));
        assertTrue(logs.get(1).msg.startsWith("CustomEditText handleLayoutParams: "));
    }

    @Test
    public void gameIdLoadsItsFontAndBoldStylesIt() throws Exception {
        Constant.activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] games = {{138, "hollywood.otf"}, {133, "everlegion_font.ttf"},
                {168, "dino_font.ttf"}, {173, "dino_font.ttf"}};
        for (Object[] game : games) {
            Constant.gameID = (Integer) game[0];
            for (TextView view : both("{'t_b':true}", "font")) {
                Typeface typeface = view.getTypeface();
                assertEquals("fonts/" + game[1], Shadows.shadowOf(typeface).getFontDescription().getFamilyName());
                assertEquals(Typeface.BOLD, typeface.getStyle());
            }
        }
    }

    @Test
    public void otherGameIdKeepsTheDefaultFamily() throws Exception {
        Constant.gameID = 1;
        for (TextView view : both("{'t_b':false}", "nofont")) {
            assertEquals(Typeface.DEFAULT, view.getTypeface());
            assertEquals(Typeface.NORMAL, view.getTypeface().getStyle());
        }
    }
}
