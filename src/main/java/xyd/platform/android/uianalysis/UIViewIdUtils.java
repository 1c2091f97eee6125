package xyd.platform.android.uianalysis;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class UIViewIdUtils {

    private static final Map<String, Integer> ids = new HashMap<>();

    /** Gives the id of a view name: the same name always gets the same id, a new one a new id. */
    public static int generateViewId(String viewName) {
        Integer id = ids.get(viewName);
        if (id == null) {
            id = View.generateViewId();
            ids.put(viewName, id);
        }
        return id;
    }
}
