/*
 * Event that pairs a search dialog's id with its DialogSize, sent to SearchDialogResizeListener
 * when the dialog is resized. Unlike the other events here, both fields can be replaced after
 * construction through their setters.
 */
package itd.th;

import itd.resources.userconf.DialogSize;

/**
 * @see thSearch
 * @see SearchDialogResizeListener
 */
public class SearchDialogResizedEvent {
	private String searchDialogId;
	/**
	 * Параметры размера и положения диалога
	 */
	private DialogSize dialogSize;

	public SearchDialogResizedEvent(String searchDialogId, DialogSize dialogSize) {
		this.searchDialogId = searchDialogId;
		this.dialogSize = dialogSize;
	}

	/**
	 * Параметры размера и положения диалога
	 */
	public DialogSize getDialogSize() {
		return dialogSize;
	}
	
	public void setDialogSize(DialogSize dialogSize) {
		this.dialogSize = dialogSize;
	}

	public String getSearchDialogId() {
		return searchDialogId;
	}

	public void setSearchDialogId(String searchDialogId) {
		this.searchDialogId = searchDialogId;
	}
}
