/*
 * Immutable pair of int width and height, fixed at construction. No range check is made, so zero
 * or negative sizes are kept as given.
 */
package itd.resources.userconf;

/** Saved size of a dialog window.
 */
public class DialogSize {
    private final int width;
    private final int height;

    public DialogSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
