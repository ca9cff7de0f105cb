/*
 * A base agent for storacc thesauri. It prefixes bare column header codes with the storacc
 * resource bundle path. When the JVM system property "admin" is true, yes, 1 or ok, it grants
 * every action and enables all item actions in the search form. Column widths and search dialog
 * sizes are stored in StoraccUserConfigManager, keyed by the runtime class's canonical name.
 * Column resizes are listened for only once a thSearchPanel becomes the locate processor.
 */
package itd.storacc.gui.thesauri;

import itd.dt.vo.dtField;
import itd.resources.userconf.DialogSize;
import itd.storacc.userconf.impl.StoraccUserConfigManager;
import itd.th.ColumnResizedEvent;
import itd.th.ColumnResizedListener;
import itd.th.SearchDialogResizeListener;
import itd.th.SearchDialogResizedEvent;
import itd.th.forms.thSearch;
import itd.th.forms.thSearchPanel;
import itd.th.security.thAction;
import itd.th.thAgent;
import itd.th.thLocateProcessor;
import itd.th.thVOArrayColumnInfo;
import itd.th.vo.ThClass;

import java.util.Properties;

public class thStoraccAgent<T extends ThClass> extends thAgent<Integer, T> implements ColumnResizedListener,
                                                                                      SearchDialogResizeListener
  {
    private final String _textBundlePath = "itd.storacc.resources";

    public String getTextBundlePath()
      {
        return _textBundlePath;
      }

    @java.lang.Override
    public thVOArrayColumnInfo addVOArrayColumn(String pHeaderCode, dtField pField, int pMinWidth, int pWidth, int pMaxWidth, boolean pShowAlways) {
      return super.addVOArrayColumn(processResourceKey(pHeaderCode), pField, pMinWidth, pWidth, pMaxWidth, pShowAlways);
    }

    /**
     * A key containing any ':' is taken as already qualified. For example, "name" becomes
     * "itd.storacc.resources:name", while "other:name" is returned unchanged.
     */
    private String processResourceKey(String key) {
        if (key.indexOf(':') >= 0)
          return key;
        return getTextBundlePath() + ":" + key;
    }

    /**
     * The property is read once, lowercased, and cached. Later changes to the system property are
     * ignored, and "TRUE" or "Yes" count as admin.
     */
    private Boolean admin = null;
    private boolean isAdmin() {
        if (admin == null) {
            String adminStr = System.getProperty("admin", "false").toLowerCase();
            admin = adminStr.equals("true") || adminStr.equals("yes") || adminStr.equals("1") || adminStr.equals("ok");
        }
      return admin;
    }

    @Override
    public boolean hasAccess(thAction action) {
      // An admin bypasses the inherited access check completely.
      return isAdmin() ? true : super.hasAccess(action);
    }

    @java.lang.Override
    protected void setFormSearchProperties(thSearch mSearch, Properties pProps)
          {
            super.setFormSearchProperties(mSearch, pProps);
            if (isAdmin()) {
              mSearch.setCreateItemEnabled(true);
              mSearch.setCloseItemEnabled(true);
              mSearch.setEditItemEnabled(true);
              mSearch.setDeleteItemEnabled(true);
            }
          }

    @Override
    public void setLocateProcessor(thLocateProcessor locateProcessor) {
      super.setLocateProcessor(locateProcessor);

      // Only a search panel reports column resizes, so other locate processors get no listener.
      if (getLocateProcessor() instanceof thSearchPanel) {
        ((thSearchPanel)getLocateProcessor()).addColumnResizedListener(this);
      }
    }

    @Override
    protected Integer getColumnWidth(String columnHeaderId) {
      return StoraccUserConfigManager.getInstance().getColumnWidthManager().getWidth(getColumnFullName(columnHeaderId));
    }

    @Override
    public void onColumnResized(ColumnResizedEvent evt) {
          StoraccUserConfigManager.getInstance().getColumnWidthManager().setWidth(getColumnFullName(evt.getColName()), evt.getWidth());
    }

    /**
     * For example, an agent of class a.b.MyAgent with header "code" gets the key
     * "a.b.MyAgent.code". Because getClass is the runtime type, each subclass keeps its own
     * widths.
     */
    private String getColumnFullName(String columnHeaderId) {
      return  getClass().getCanonicalName() + "." + columnHeaderId;
    }

    @Override
    public void onSearchDialogResized(SearchDialogResizedEvent event) {
      StoraccUserConfigManager.getInstance().getSearchDialogSizeManager().setSize(event.getSearchDialogId(), event.getDialogSize());
    }

    /**
     * Sizes recorded while resizing are only held in the manager. They are written out through
     * storeData when the dialog closes.
     */
    @Override
    public void onSearchDialogClosed() {
      StoraccUserConfigManager.getInstance().getSearchDialogSizeManager().storeData();
    }

  @Override
  protected DialogSize getSearchDialogSize() {
      return StoraccUserConfigManager.getInstance().getSearchDialogSizeManager().getSize(getClass().getCanonicalName());
  }
}
