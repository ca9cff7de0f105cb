package itd.th;

/**
 * Листенер события изменения размера и закрытия экранной формы
 * 
 * @see thSearch
 */
public interface SearchDialogResizeListener {
	public void onSearchDialogResized(SearchDialogResizedEvent event);
	/**
	 * Closing is signalled without an event object, so no size is passed.
	 */
	public void onSearchDialogClosed();
}
