package itd.th;

/**
 * Интерфейс листеннера события выделения (изменения набора выделенных в таблице записей).
 * @see SelectedVOEvent
 */
public interface SelectedVOListener {
    /**
     * Called with the new set of selected records and their source component.
     */
    public void dtVOArraySelected(SelectedVOEvent event);
}
