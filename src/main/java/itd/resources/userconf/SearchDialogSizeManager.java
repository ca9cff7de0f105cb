/*
 * Reads and sets a dialog size per form unique name, plus a storeData operation.
 */
package itd.resources.userconf;

public interface SearchDialogSizeManager {

    public void setSize(String formUniqueName, DialogSize d);

    public DialogSize getSize(String formUniqueName);

    void storeData();
}
