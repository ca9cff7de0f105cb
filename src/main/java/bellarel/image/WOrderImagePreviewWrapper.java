/*
 * Builds a fixed-size tile that shows an image preview above a check box and a read-only
 * description taken from the image's data record. The constructor stores the image, builds the
 * components and then reads the description property, so the text area exists before it is filled.
 * Selection state is read from and written to the preview component, not the check box.
 */
package bellarel.image;

import itd.dt.dtPropertyAccessException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.images.WOrderImage;

public class WOrderImagePreviewWrapper extends JPanel {

    private final WOrderImage worderImage;
    private JTextArea description;
    private JCheckBox jCheckBox1;
    private JScrollPane jScrollPane1;
    private WOrderImagePreview wOrderImagePreview1;

    /**
     * Creates new form WOrderImagePreviewWrapper
     */
    public WOrderImagePreviewWrapper(WOrderImage worderImage) {
            
        this.worderImage = worderImage;
        
        try {
            initComponents();
            // The description property is cast to String; a failed property read is logged at
            // SEVERE and shown to the user, leaving the text area without text.
            setDecription((String) worderImage.getImageVO().getProp(WOrderImageEntity.FLD_DESCRIPTION));
                    
        } catch (dtPropertyAccessException ex) {
            Logger.getLogger(WOrderImagePreviewWrapper.class.getName()).log(Level.SEVERE, null, ex);
            Messenger.ShowError(ex);
        }
    }

    public boolean isSelected() {
        // Selection comes from the preview; the check box is not consulted.
        return wOrderImagePreview1.isSelected();
    }

    public void setSelected(boolean selected) {
        wOrderImagePreview1.setSelected(selected);
    }

    public WOrderImage getWOrderImage() {
        return worderImage;
    }

    public void initImage(WOrderImage image) {
        // Passes the image to the preview only; the worderImage returned by getWOrderImage stays
        // unchanged.
        wOrderImagePreview1.initImage(image);
    }

    public void setDecription(String desc) {
        description.setText(desc);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        description = new JTextArea();
        wOrderImagePreview1 = new WOrderImagePreview(worderImage);
        jCheckBox1 = new JCheckBox();

        // BorderLayout gives the north and south components their preferred heights, 90 and 40,
        // and the check box in the center gets whatever height is left.
        setMinimumSize(new Dimension(164, 120));
        setPreferredSize(new Dimension(164, 130));
        setLayout(new BorderLayout());

        jScrollPane1.setBorder(null);
        jScrollPane1.setPreferredSize(new Dimension(164, 40));

        description.setEditable(false);
        description.setBackground(new Color(204, 204, 204));
        // Style 0 is Font.PLAIN; the area is read-only and wraps long lines within the tile width.
        description.setFont(new Font("Dialog", 0, 10)); // NOI18N
        description.setLineWrap(true);
        description.setTabSize(3);
        jScrollPane1.setViewportView(description);

        add(jScrollPane1, BorderLayout.SOUTH);

        wOrderImagePreview1.setPreferredSize(new Dimension(160, 90));
        add(wOrderImagePreview1, BorderLayout.NORTH);

        jCheckBox1.setText("jCheckBox1");
        add(jCheckBox1, BorderLayout.CENTER);
    }
}
