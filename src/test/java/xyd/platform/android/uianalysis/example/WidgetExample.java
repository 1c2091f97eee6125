/*
 * Drives the widgets as a host would. It fills the shared Constant settings first, because the
 * widgets read them while they are built, then turns each entry of the screen's "labels" and
 * "fields" objects into a CustomTextView or CustomEditText under one RelativeLayout. After the
 * main looper has run the layout, it reads back each view's text, size, colour, gravity and
 * placement, and it can save the whole window as a PNG.
 */
package xyd.platform.android.uianalysis.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xyd.platform.android.Constant;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import xyd.platform.android.uianalysis.widget.CustomEditText;
import xyd.platform.android.uianalysis.widget.CustomTextView;

/**
 * Does the host's part for a screen described in a JSON file (-Dui=, default example/screen.json):
 * builds each label and field, lays the screen out, prints one line a view, and with -Dout=FILE.png
 * draws the screen into that picture. Run: mvn -q test -Dtest=WidgetExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land")
public class WidgetExample {

    @Test
    public void showScreen() throws Exception {
        // The whole file is read as UTF-8 text, so a missing file or malformed JSON fails the test
        // with the thrown exception.
        JSONObject screen = new JSONObject(new String(Files.readAllBytes(
                Paths.get(System.getProperty("ui", "example/screen.json"))), "UTF-8"));
        Constant.gameID = screen.optInt("gameID", 0);
        Constant.language = screen.optString("language", "");
        // Set before any widget is built, since the game font is loaded through this activity's
        // assets; the chained assignment keeps the local and the shared field on the same
        // activity.
        Activity activity = Constant.activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);

        // Holds each view's JSON key in the order it was added, so the print loop can show the key
        // next to child i.
        List<String> names = new ArrayList<>();
        // Labels are added before fields, so root's child indexes run through all labels first and
        // then all fields, matching the order in names.
        for (String kind : new String[] {"labels", "fields"}) {
            JSONObject group = screen.optJSONObject(kind);
            // A missing group gives an empty iterator, so a screen with only labels or only fields
            // still runs.
            for (Iterator<String> it = group == null ? Collections.emptyIterator() : group.keys(); it.hasNext(); ) {
                String name = it.next();
                root.addView(kind.equals("labels") ? new CustomTextView(activity, group.getJSONObject(name), name)
                        : new CustomEditText(activity, group.getJSONObject(name), name));
                names.add(name);
            }
        }

        // Lets the window lay the screen out and run its pre-draw pass, as a device's would.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();

        for (int i = 0; i < root.getChildCount(); i++) {
            // Both widget kinds extend TextView, so this cast holds; the params are RelativeLayout
            // ones built from the w, h, x and y keys.
            TextView view = (TextView) root.getChildAt(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            System.out.printf("%s id=%d %s text=\"%s\" size=%.1fpx color=#%08X gravity=0x%X params=%dx%d at %d,%d%n",
                    names.get(i), view.getId(), view.getClass().getSimpleName(), view.getText(),
                    view.getTextSize(), view.getCurrentTextColor(), view.getGravity(),
                    params.width, params.height, params.leftMargin, params.topMargin);
        }

        String out = System.getProperty("out");
        if (out != null) {
            // The decor view takes the window's size from the config qualifiers, so the picture
            // covers the whole screen and not just root.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // try-with-resources closes the file even when compress throws.
            try (FileOutputStream file = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("drawn into " + out);
        }
    }
}
