package bellarel.image;

/**
 * Режим редагування зображення в ImageViewer (з історією змін)
 */
public interface ImageEditor {

    /**
     * Повертає початкове зображення
     */
    void cancel();

    /**
     * Зберігає зміни; false, якщо змін не було
     */
    boolean save();

    void undo();

    void redo();

    public static interface Saver {

        void save();
    }
}
