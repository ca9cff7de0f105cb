/*
 * Displays a BufferedImage centered and scaled inside a Swing panel, and turns mouse input into
 * panning, zooming and drawing. paintComponent computes the image offset for the current scale and
 * stores it. The mouse handlers later use that offset to map panel coordinates to image pixels for
 * the draw-mode listener. Dragging outside draw mode scrolls the enclosing viewport, while Ctrl
 * with the wheel hands a viewport-relative point to the pluggable zoomer. Editing commands are
 * forwarded to an ImageEditor that must be set before they are called, and the preferred size
 * follows the scale so a scroll pane can size its scrollable area.
 */
package bellarel.image;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class ImageViewer extends JPanel {

    /**
     * Top-left corner of the drawn image in panel coordinates, rewritten on each paint;
     * getScaledPoint reads it, so it is null until the panel has painted once.
     */
    private Point imagePositionPoint;
    
    /**
     * Cursors are built once at class load from classpath images, each with its hotspot at the
     * image's top-left corner.
     */
    private static final Cursor MAGNIFYING_GLASS_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(ImageViewer.class.getResource("/glass.png")).getImage(), new Point(0, 0), "glass");
    private static final Cursor GRAB_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(ImageViewer.class.getResource("/grab.png")).getImage(), new Point(0, 0), "grab");
    private static final Cursor EDIT_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon(ImageViewer.class.getResource("/edit.png")).getImage(), new Point(0, 0), "edit");
    /**
     * Cursor restored by setDefaultCursor; setDrawMode switches it between the edit cursor and the
     * system default.
     */
    private Cursor currentCursor = Cursor.getDefaultCursor();

    /**
     * Изображение
     */
    private BufferedImage image;
    /**
     * Maсштаб изображения
     */
    private double scale;

    private ImageZoomer imageZoomer;

    /**
     * Обработчик событий для режима рисования
     */
    private DrawModeMouseListener drawModeMouseListener;
    /**
     * Обработчик события изменения изображения
     */
    private ImageChangedListener imageChangedListener;

    private boolean drawMode = false;
    private boolean rotateMode = false;
    
    private ImageEditor imageEditor;

    /**
     * Конструктор класса
     *
     * @param image картинка
     */
    public ImageViewer(BufferedImage image
    ) {
        this.image = image;
        scale = 1.0;

        // One anonymous adapter handles press, release, drag and wheel events and keeps the drag
        // origin between them.
        addMouseAdapter();
    }
    
    public void setImageEditor(ImageEditor imageEditor) {
        this.imageEditor = imageEditor;
    }

    public ImageZoomer getImageZoomer() {
        return imageZoomer;
    }

    public void setImageZoomer(ImageZoomer imageZoomer) {
        this.imageZoomer = imageZoomer;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
        // The chosen cursor is stored before it is applied, so later releases without Ctrl restore
        // the cursor of the current mode.
        this.currentCursor = drawMode
                ? EDIT_CURSOR
                : Cursor.getDefaultCursor();
        setDefaultCursor();
    }
    
    public void setRotateMode(boolean rotateMode) {
        this.rotateMode = rotateMode;
    }

    /**
     * Delegates to the editor; imageEditor has no default, so setImageEditor must be called before
     * this and the three methods below.
     */
    public void cancel() {
        imageEditor.cancel();
    }

    public boolean save() {
        return imageEditor.save();
    }
    
    public void undo() {
        imageEditor.undo();
    }
    
    public void redo() {
        imageEditor.redo();
    }

    /**
     * Отрисовывает изображение
     *
     * @param g контекст рисования
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        int w = getWidth();
        int h = getHeight();
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        // Centering offset: a 300-pixel-wide image at scale 2 in an 800-pixel panel gives x = (800
        // - 600) / 2 = 100; it goes negative when the scaled image is larger than the panel.
        double x = (w - scale * imageWidth) / 2;
        double y = (h - scale * imageHeight) / 2;
        imagePositionPoint = new Point();
        imagePositionPoint.setLocation(x, y);
        // The scale is applied to the image before the translation, so image pixel (px, py) lands
        // at (x + scale*px, y + scale*py).
        AffineTransform at = AffineTransform.getTranslateInstance(x, y);
        at.scale(scale, scale);        
        g2.drawRenderedImage(image, at);
    }

    @Override
    public Dimension getPreferredSize() {
        // Casting truncates, so width 101 at scale 1.5 gives 151.
        int w = (int) (scale * image.getWidth());
        int h = (int) (scale * image.getHeight());
        return new Dimension(w, h);
    }

    /**
     * Вызывается при загрузке нового изображения
     *
     * @param image новое изображение
     */
    public void setImage(BufferedImage image) {
        this.image = image;
        // revalidate lets the layout pick up the new preferred size before repaint redraws; the
        // listener is told last, and only if one is registered.
        revalidate();
        repaint();
        if (imageChangedListener != null) {
            imageChangedListener.onImageChanged(image);
        }
    }

    /**
     * Возвращает текущее изображение
     *
     * @return текущее изображение
     */
    public BufferedImage getImage() {
        return image;
    }

    /**
     * Устанавливает масштаб для отображения изображения
     *
     * @param scale масштаб
     */
    public void setScale(double scale) {
        this.scale = scale;
        revalidate();
        repaint();
    }

    private void addMouseAdapter() {

        MouseAdapter ma = new MouseAdapter() {

            private Point origin;

            @Override
            public void mousePressed(MouseEvent e) {
                // The press point is kept as the drag origin in any mode, while draw-mode
                // listeners receive image coordinates instead.
                origin = e.getPoint();

                if (drawMode && drawModeMouseListener != null) {
                    drawModeMouseListener.mousePressed(getScaledPoint(e.getPoint()));
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {

                // Ctrl held at release shows the zoom cursor; otherwise the mode cursor returns,
                // replacing the grab cursor set while dragging.
                if (!e.isControlDown()) {
                    setDefaultCursor();
                } else {
                    setMagnifyingGlassCursor();
                }

                if (drawMode && drawModeMouseListener != null) {
                    drawModeMouseListener.mouseReleased(getScaledPoint(e.getPoint()));
                }

                // Clearing the origin stops drag events that arrive without a new press from
                // panning.
                origin = null;
            }

            @Override
            public void mouseDragged(MouseEvent e) {

                // Panning needs a press origin and only happens outside draw mode; without a
                // viewport ancestor nothing scrolls.
                if (origin != null && !drawMode) {

                    setCursor(GRAB_CURSOR);

                    JViewport viewPort
                            = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, ImageViewer.this);
                    if (viewPort != null) {
                        // Origin minus the current point: dragging the mouse 20 pixels left gives
                        // deltaX = 20, which moves the visible rectangle 20 pixels right so the
                        // content follows the mouse.
                        int deltaX = origin.x - e.getX();
                        int deltaY = origin.y - e.getY();

                        Rectangle view = viewPort.getViewRect();
                        view.x += deltaX;
                        view.y += deltaY;

                        scrollRectToVisible(view);
                    }
                }

                if (drawMode && drawModeMouseListener != null) {
                    drawModeMouseListener.mouseDragged(getScaledPoint(e.getPoint()));
                }
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Only Ctrl with the wheel zooms; a rotation of zero or less zooms in and a
                // positive one zooms out.
                if (imageZoomer != null && e.isControlDown()) { //сделать изменение зума
                    JViewport viewPort = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, ImageViewer.this);
                    // Converts the event point from panel coordinates to coordinates within the
                    // visible viewport area before it goes to the zoomer.
                    Point point = new Point(e.getX() - viewPort.getViewRect().x, e.getY() - viewPort.getViewRect().y);
                    if (e.getWheelRotation() > 0) {
                        imageZoomer.zoomOut(point);
                    } else {
                        imageZoomer.zoomIn(point);
                    }
                }
            }
        };

        addMouseListener(ma);
        addMouseMotionListener(ma);
        addMouseWheelListener(ma);
    }

    private Point getScaledPoint(Point p) {
        Point point = new Point();
        // Subtracts the offset stored by the last paint, adds 8 to each axis and divides by the
        // scale, with setLocation rounding to the nearest integer: with offset (100, 50), scale 2
        // and mouse (120, 60) the result is (14, 9).
        point.setLocation((p.getX() - imagePositionPoint.getX() + 8.0) / scale,
                (p.getY() - imagePositionPoint.getY() + 8.0) / scale);
        return point;
    }

    public void setMagnifyingGlassCursor() {
        setCursor(MAGNIFYING_GLASS_CURSOR);
    }

    public void setDefaultCursor() {
        setCursor(currentCursor);
    }

    public void setDrawModeMouseListener(DrawModeMouseListener l) {
        drawModeMouseListener = l;
    }

    public void setImageChangedListener(ImageChangedListener l) {
        imageChangedListener = l;
    }

    /**
     * Receives draw-mode mouse events already converted to image pixel coordinates by
     * getScaledPoint.
     */
    public static interface DrawModeMouseListener {

        void mousePressed(Point p);

        void mouseReleased(Point p);

        void mouseDragged(Point p);
    }

    public static interface ImageChangedListener {

        void onImageChanged(BufferedImage image);
    }

    /**
     * Receives the zoom anchor point relative to the visible viewport area.
     */
    public static interface ImageZoomer {

        void zoomIn(Point p);

        void zoomOut(Point p);
    }
}
