/*
 * Lets the user draw red freehand lines straight onto the viewer's current image, with undo and
 * redo. Each press, drag and release pair forms one stroke. On release, a copy of the image is
 * stored in the history list, and historyIndex points at the state that is shown. Undo and redo
 * paint a stored copy back onto the same image object. save delegates to the Saver only after at
 * least one stroke.
 */
package bellarel.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Малювання на зображенні з історією змін
 */
public class ImageDrawer implements ImageEditor, ImageViewer.DrawModeMouseListener {

    private final ImageViewer viewer;
    private final Saver saver;
    /**
     * Стан зображення після кожного штриха (0 - початковий)
     */
    private final List<BufferedImage> history = new ArrayList<>();
    private int historyIndex = 0;
    private Point lastPoint;

    public ImageDrawer(ImageViewer viewer, Saver saver) {
        this.viewer = viewer;
        this.saver = saver;
        // Index 0 is a copy of the image, because drawing changes the viewer's image in place.
        history.add(copy(viewer.getImage()));
    }

    private static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    private void restore(BufferedImage state) {
        // The snapshot is drawn onto the viewer's existing image instead of replacing it, so later
        // strokes keep drawing on that same object.
        Graphics2D g = viewer.getImage().createGraphics();
        g.drawImage(state, 0, 0, null);
        g.dispose();
        viewer.repaint();
    }

    private void drawLine(Point to) {
        BufferedImage image = viewer.getImage();
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.RED);
        // The line width grows with the image: a longest side of 3000 px gives 10 px, while 600 px
        // gives 2, raised to the minimum of 3.
        g.setStroke(new BasicStroke(Math.max(3, Math.max(image.getWidth(), image.getHeight()) / 300),
                BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.drawLine(lastPoint.x, lastPoint.y, to.x, to.y);
        g.dispose();
        lastPoint = to;
        viewer.repaint();
    }

    @Override
    public void mousePressed(Point p) {
        lastPoint = p;
        // Draws a zero-length line, so a click without dragging still leaves a round dot.
        drawLine(p);
    }

    @Override
    public void mouseDragged(Point p) {
        if (lastPoint != null) {
            drawLine(p);
        }
    }

    @Override
    public void mouseReleased(Point p) {
        if (lastPoint != null) {
            drawLine(p);
            lastPoint = null;
            // A new stroke after an undo drops the redo states beyond historyIndex before the new
            // snapshot is added.
            history.subList(historyIndex + 1, history.size()).clear();
            history.add(copy(viewer.getImage()));
            historyIndex++;
        }
    }

    @Override
    public void cancel() {
        restore(history.get(0));
    }

    @Override
    public boolean save() {
        // False when no stroke is current, so the Saver is not called for an unchanged image.
        if (historyIndex == 0) {
            return false;
        }
        saver.save();
        return true;
    }

    @Override
    public void undo() {
        if (historyIndex > 0) {
            restore(history.get(--historyIndex));
        }
    }

    @Override
    public void redo() {
        if (historyIndex < history.size() - 1) {
            restore(history.get(++historyIndex));
        }
    }
}
