package itd.th;

/**
 * Интерфейс консюмера события вызова popup-меню по данным объекта класса PopupTriggerEvent
 * @see PopupTriggerEvent
 * @see thForm
 */
public interface PopupTriggerListener {
	/**
	 * Called with the selected records, the clicked record, the component and the click point.
	 */
	public void onPopupTriggerEvent(PopupTriggerEvent event);
}
