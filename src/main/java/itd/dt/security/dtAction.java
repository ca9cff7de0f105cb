/*
 * Defines three enumerated value-object actions (create, modify, delete), each identified by its
 * string id.
 */
package itd.dt.security;

import itd.security.scEnumeratedAction;

public class dtAction extends scEnumeratedAction {

    public static final dtAction CREATE_VO = new dtAction("CREATE_VO");
    public static final dtAction MODIFY_VO = new dtAction("MODIFY_VO");
    public static final dtAction DELETE_VO = new dtAction("DELETE_VO");

    protected dtAction(String id) {
        super(id);
    }
}
