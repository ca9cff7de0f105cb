/*
 * Rotates the viewer's image by a quarter turn, with undo and redo. Each rotation builds a new
 * image from the current history state, cuts off any redo states and shows the result through
 * viewer.setImage. cancel returns to the first image, and save calls the Saver only when the
 * current state is not that first image.
 */
package bellarel.image;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Поворот зображення на 90° з історією змін
 */
public class ImageRotator implements ImageEditor {

    private final ImageViewer viewer;
    private final Saver saver;
    private final List<BufferedImage> history = new ArrayList<>();
    private int historyIndex = 0;

    public ImageRotator(ImageViewer viewer, Saver saver) {
        this.viewer = viewer;
        this.saver = saver;
        // No copy is stored, because rotation never changes an image: it always builds a new one.
        history.add(viewer.getImage());
    }

    public void rotateRight() {
        rotate(true);
    }

    public void rotateLeft() {
        rotate(false);
    }

    private void rotate(boolean right) {
        BufferedImage image = history.get(historyIndex);
        int w = image.getWidth();
        int h = image.getHeight();
        // Width and height are swapped, so for example a 400×300 image becomes 300×400.
        BufferedImage rotated = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
        // Translating first and then rotating maps each pixel into the new bounds. A right turn
        // sends (x, y) to (h − y, x), so the top-left pixel of a 400×300 image goes to x = 300 on
        // the top edge. A left turn sends (x, y) to (y, w − x).
        AffineTransform at = right
                ? AffineTransform.getTranslateInstance(h, 0)
                : AffineTransform.getTranslateInstance(0, w);
        at.rotate(right ? Math.PI / 2 : -Math.PI / 2);
        Graphics2D g = rotated.createGraphics();
        g.drawImage(image, at, null);
        g.dispose();
        history.subList(historyIndex + 1, history.size()).clear();
        history.add(rotated);
        historyIndex++;
        viewer.setImage(rotated);
    }

    @Override
    public void cancel() {
        // Resetting the index makes the next rotation branch from the first image, and it makes
        // save report no change.
        historyIndex = 0;
        viewer.setImage(history.get(0));
    }

    @Override
    public boolean save() {
        if (historyIndex == 0) {
            return false;
        }
        saver.save();
        return true;
    }

    @Override
    public void undo() {
        if (historyIndex > 0) {
            viewer.setImage(history.get(--historyIndex));
        }
    }

    @Override
    public void redo() {
        if (historyIndex < history.size() - 1) {
            viewer.setImage(history.get(++historyIndex));
        }
    }
}
