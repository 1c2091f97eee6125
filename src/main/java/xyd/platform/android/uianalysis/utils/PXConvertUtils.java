package xyd.platform.android.uianalysis.utils;

import android.content.res.Resources;

public class PXConvertUtils {

    /** Converts UI units, one dp each, to pixels by the screen's density, rounded. */
    public static int ui2px(int ui) {
        return Math.round(ui * Resources.getSystem().getDisplayMetrics().density);
    }
}
