package xyd.platform.android.uianalysis;

import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import xyd.platform.android.uianalysis.utils.PXConvertUtils;

public class RelativeLayoutHelper {

    /**
     * Reads RelativeLayout params from a view's JSON: width "w" and height "h" are required, left
     * and top margins "x" and "y" default to 0; all in UI units.
     */
    public static RelativeLayout.LayoutParams getRelativeLayoutParamsByJSON(JSONObject json) throws JSONException {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                PXConvertUtils.ui2px(json.getInt("w")), PXConvertUtils.ui2px(json.getInt("h")));
        params.leftMargin = PXConvertUtils.ui2px(json.optInt("x", 0));
        params.topMargin = PXConvertUtils.ui2px(json.optInt("y", 0));
        return params;
    }
}
