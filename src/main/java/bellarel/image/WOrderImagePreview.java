/*
 * Shows a thumbnail of an order image that can be selected. initImage decodes the image bytes and
 * shrinks them once with Scalr. On each paint, that thumbnail is scaled again to fit the panel and
 * centred. A blue frame is drawn on top while the preview is selected.
 */
package bellarel.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.imgscalr.Scalr;
import org.peltalia.misha.Messenger;

import bellarel.images.WOrderImage;

/**
 * Мініатюра фото замовлення, яку можна виділити
 */
public class WOrderImagePreview extends JPanel {

    private BufferedImage thumbnail;
    private boolean selected;

    public WOrderImagePreview(WOrderImage image) {
        initImage(image);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    public void initImage(WOrderImage image) {
        try {
            // The image is shrunk to fit within 320 px, keeping its aspect ratio. A decode or
            // resize error leaves no thumbnail and shows the error.
            thumbnail = Scalr.resize(ImageIO.read(new ByteArrayInputStream(image.getImageBytes())), 320);
        } catch (IOException | IllegalArgumentException ex) {
            thumbnail = null;
            Messenger.ShowError(ex);
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        if (thumbnail != null) {
            // The thumbnail fits inside a 3 px margin on each side. For example, a 170×170 panel
            // and a 320×240 thumbnail give a scale of min(164/320, 164/240) = 0.5125. That draws a
            // 164×123 image at (3, 23).
            double scale = Math.min((getWidth() - 6.0) / thumbnail.getWidth(), (getHeight() - 6.0) / thumbnail.getHeight());
            int w = (int) (thumbnail.getWidth() * scale);
            int h = (int) (thumbnail.getHeight() * scale);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(thumbnail, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
        }
        if (selected) {
            g2.setColor(new Color(51, 102, 255));
            g2.setStroke(new BasicStroke(3));
            // The 3 px stroke is centred on a rectangle inset by 1 px, so the frame stays within
            // the panel's edges.
            g2.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        }
    }
}
