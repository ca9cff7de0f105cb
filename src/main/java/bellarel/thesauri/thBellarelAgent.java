/*
 * Base agent for the thesaurus agents here. It loads its setup from /bellarel-conf.xml and keeps
 * user layout choices in BellarelUserConfigManager. Column widths are read and written under keys
 * built from the runtime class name. Search dialog sizes are recorded on each resize and stored
 * when the dialog closes.
 */
package bellarel.thesauri;

import itd.resources.userconf.DialogSize;
import itd.th.ColumnResizedEvent;
import itd.th.ColumnResizedListener;
import itd.th.SearchDialogResizeListener;
import itd.th.SearchDialogResizedEvent;
import itd.th.forms.thSearchPanel;
import itd.th.thLocateProcessor;
import itd.th.thResourceBasedAgent;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import bellarel.userconf.impl.BellarelUserConfigManager;

/**
 * Direct extension of thResourceBasedAgent loading the config file "/bellarel-conf.xml".
 */
public class thBellarelAgent<C extends ThClass> extends thResourceBasedAgent<Integer,C> implements ColumnResizedListener, SearchDialogResizeListener {

	public thBellarelAgent() {
		super("/bellarel-conf.xml");
	}

	@Override
	public void setLocateProcessor(thLocateProcessor locateProcessor) {
		super.setLocateProcessor(locateProcessor);
		if ((this.getLocateProcessor()!=null)&&(this.getLocateProcessor() instanceof thSearchPanel)) {
			((thSearchPanel)this.getLocateProcessor()).addColumnResizedListener(this);
		}
	}
	@Override
	protected Integer getColumnWidth(String columnHeaderId) {
		return BellarelUserConfigManager.getInstance().getColumnWidthManager().getWidth(this.getColumnFullName(columnHeaderId));
	}

	@Override
	public void onColumnResized(ColumnResizedEvent evt) {
		BellarelUserConfigManager.getInstance().getColumnWidthManager().setWidth(this.getColumnFullName(evt.getColName()),evt.getWidth());
	}
	/**
	 * Method creates and returns full name for column
	 * @param columnHeaderId - header identifier of column
	 * @return full name of column.
	 */
	private String getColumnFullName(String columnHeaderId) {
		return this.getClass().getCanonicalName()+"."+columnHeaderId;
	}

	@Override
	public void onSearchDialogResized(SearchDialogResizedEvent event){
		// Only updates the size manager; storeData runs in onSearchDialogClosed.
		BellarelUserConfigManager.getInstance().getSearchDialogSizeManager().setSize(event.getSearchDialogId(),event.getDialogSize());
	}

	@Override
	public void onSearchDialogClosed() {
		BellarelUserConfigManager.getInstance().getSearchDialogSizeManager().storeData();
	}

	@Override
	protected DialogSize getSearchDialogSize() {
		// Reads the size keyed by this class's canonical name, while resize events store it under
		// the event's dialog id.
		return BellarelUserConfigManager.getInstance().getSearchDialogSizeManager().getSize(this.getClass().getCanonicalName());
	}

    @SuppressWarnings("unchecked")
	@Override
    protected C createVOClass(Class clazz, boolean common) {
        // Unchecked cast: the pooled class is taken to be of type C.
        return (C) ThRealClassPool.get(clazz, common);
    }

}
