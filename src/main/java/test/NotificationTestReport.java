/*
 * Map-backed report that keeps one list of notified worder ids under a fixed key. addWorder
 * appends to that list, and getNotifiedWorders returns the same list.
 */
package test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationTestReport extends HashMap<String, Object> {
    private static final String NOTIFIED_WORDERS = "worders";

    public NotificationTestReport() {
        // The list exists from construction, so addWorder can cast and append without a null
        // check.
        put(NOTIFIED_WORDERS, new ArrayList());
    }

    public void addWorder(Object worderId) {
        List worderIds = (List) get(NOTIFIED_WORDERS);
        worderIds.add(worderId);
    }

    public List getNotifiedWorders() {
        return (List) get(NOTIFIED_WORDERS);
    }
}
