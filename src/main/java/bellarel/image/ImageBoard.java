/*
 * Shows an order's photos as a grid of thumbnails, with toolbar buttons to add JPEG files and to
 * delete the selected thumbnails, and opens a modal gallery on a double click. loadImages needs
 * setWorderInfo first, since it reads the order id; the add button does nothing until an order is
 * set. Images come from and go to the remote WOrderImageService and the order-images thesaurus
 * agent. The grid panel is the single store of shown images. Loading, adding, deleting, the
 * gallery's callbacks and the gallery's own image list all work on its children, and each child is
 * a WOrderImagePreviewWrapper made by addPreview.
 */
package bellarel.image;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUtil;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;
import itd.util.FileChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.peltalia.misha.Messenger;

import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb.remote.WOrderImageService;
import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.entities.WOrderInfo;
import bellarel.images.WOrderImage;
import bellarel.thesauri.worderimages.thWOrderImagesAgent;
import bellarel.util.texts;

/**
 * Вкладка "Фото" замовлення: мініатюри фото, додавання, видалення, перегляд у галереї
 */
public class ImageBoard extends JPanel {

    /**
     * The order whose photos are shown. It stays null until setWorderInfo is called. loadImages
     * and the add button read its id, and the gallery reads its customer.
     */
    private WOrderInfo worderInfo;
    private JButton addButton;
    private JButton deleteButton;
    /**
     * Holds only components added by addPreview. That is why the loops below cast every child to
     * WOrderImagePreviewWrapper, and why the child order is the order of images the gallery gets.
     */
    private JPanel imagesPanel;
    private JScrollPane imagesScrollPane;

    public ImageBoard() {
        initComponents();
    }

    public void setWorderInfo(WOrderInfo worderInfo) {
        this.worderInfo = worderInfo;
    }

    /**
     * Replaces the grid's content with the order's stored images. Clearing first keeps a reload
     * from doubling the thumbnails. If the lookup or the fetch throws, the error is shown and any
     * previews added before the failure stay. The grid is laid out and repainted again in either
     * case.
     */
    public void loadImages() {
        imagesPanel.removeAll();
        try {
            WOrderImageService imageService = (WOrderImageService) dtUtil.remoteLookupJNDI(WOrderImageService.JNDI_NAME);
            for (WOrderImage image : imageService.findImagesByWOrderId(worderInfo.worderId)) {
                addPreview(image);
            }
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
        imagesPanel.revalidate();
        imagesPanel.repaint();
    }

    private void initComponents() {
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addButton = new JButton();
        deleteButton = new JButton();
        // With zero rows the grid grows downward as previews are added. The four columns are only
        // a starting value, reset on each resize of the scroll pane. The gaps between cells are 5
        // pixels.
        imagesPanel = new JPanel(new GridLayout(0, 4, 5, 5));
        JPanel imagesHolder = new JPanel(new BorderLayout());
        imagesScrollPane = new JScrollPane(imagesHolder);

        setLayout(new BorderLayout());

        addButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        addButton.setText(texts.getString("bellarel.imageBoard.addImage"));
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        toolbar.add(addButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/14_layer_deletelayer.png"))); // NOI18N
        deleteButton.setText(texts.getString("bellarel.imageBoard.deleteImages"));
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        toolbar.add(deleteButton);
        add(toolbar, BorderLayout.NORTH);

        // In the NORTH slot the grid keeps its preferred height at the top of the viewport, so a
        // few thumbnails are not stretched over the free space.
        imagesHolder.add(imagesPanel, BorderLayout.NORTH);
        // Wheel and arrow scrolling move 20 pixels per step.
        imagesScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        imagesScrollPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                // as many thumbnail columns as the width allows
                ((GridLayout) imagesPanel.getLayout()).setColumns(Math.max(1, imagesScrollPane.getViewport().getWidth() / 170));
                // The new column count only takes effect after revalidation. For example, a
                // 700-pixel viewport gives 700 / 170 = 4 columns. Below 170 pixels the division
                // gives 0, and Math.max keeps one column, because GridLayout rejects zero columns
                // when its rows are also zero.
                imagesPanel.revalidate();
            }
        });
        add(imagesScrollPane, BorderLayout.CENTER);
    }

    /**
     * Wraps an image in a preview, appends it to the grid and wires its clicks. A double click
     * opens the gallery at that image, and any other click toggles the preview's selection for the
     * delete button. Every caller revalidates the grid afterwards.
     */
    private void addPreview(WOrderImage image) {
        final WOrderImagePreviewWrapper preview = new WOrderImagePreviewWrapper(image);
        preview.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    openGallery(preview.getWOrderImage());
                } else {
                    preview.setSelected(!preview.isSelected());
                }
            }
        });
        imagesPanel.add(preview);
    }

    /**
     * Matches by reference, not by equals. The gallery is built from the previews' own image
     * objects, so callbacks that pass those objects back find their preview. Returns null when
     * nothing matches, and each caller checks for that.
     */
    private WOrderImagePreviewWrapper findPreview(WOrderImage image) {
        for (Component c : imagesPanel.getComponents()) {
            if (((WOrderImagePreviewWrapper) c).getWOrderImage() == image) {
                return (WOrderImagePreviewWrapper) c;
            }
        }
        return null;
    }

    /**
     * Opens an application-modal gallery over all shown images, starting at the clicked one; its
     * index comes from its place in the grid. The listener keeps the grid in step with what the
     * gallery removes, adds, replaces or re-describes while it is open. setVisible blocks until
     * the dialog closes, and DISPOSE_ON_CLOSE releases the dialog afterwards.
     */
    private void openGallery(WOrderImage image) {
        List<WOrderImage> images = new ArrayList<>();
        for (Component c : imagesPanel.getComponents()) {
            images.add(((WOrderImagePreviewWrapper) c).getWOrderImage());
        }
        ImageGallery gallery = new ImageGallery(images, images.indexOf(image), worderInfo.customerVO);
        gallery.addImageListener(new ImageGallery.ImageListener() {
            @Override
            public void imageRemoved(WOrderImage removedImage) {
                WOrderImagePreviewWrapper preview = findPreview(removedImage);
                if (preview != null) {
                    imagesPanel.remove(preview);
                    imagesPanel.revalidate();
                    imagesPanel.repaint();
                }
            }

            @Override
            public void imageAdded(WOrderImage addedImage) {
                addPreview(addedImage);
                imagesPanel.revalidate();
            }

            @Override
            public void imageChanged(WOrderImage changedImage) {
                WOrderImagePreviewWrapper preview = findPreview(changedImage);
                if (preview != null) {
                    preview.initImage(changedImage);
                }
            }

            @Override
            public void descriptionChanged(WOrderImage changedImage) {
                WOrderImagePreviewWrapper preview = findPreview(changedImage);
                try {
                    if (preview != null) {
                        // The description is read as a property of the image's VO. If the read
                        // fails, the error is shown and the preview keeps its old text.
                        preview.setDecription((String) changedImage.getImageVO().getProp(WOrderImageEntity.FLD_DESCRIPTION));
                    }
                } catch (dtPropertyAccessException ex) {
                    Messenger.ShowError(ex);
                }
            }
        });
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this),
                texts.getString("bellarel.imageGallery.title"), Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(gallery);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Resolves the order-photo folder from the BELLAREL_PHOTO_GALLERY application property through
     * WOrderImage.getPhotoDirectory. Any failure, such as a missing property, propagates to the
     * caller.
     */
    private String getPhotoDirectory() throws Exception {
        return WOrderImage.getPhotoDirectory(dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_PHOTO_GALLERY).getValue()).toString();
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileChooser.DefaultFileFilter(".jpg"));
        // Because of the short-circuit, no file chooser opens at all while no order is set.
        if (worderInfo != null && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                WOrderImageService imageService = (WOrderImageService) dtUtil.remoteLookupJNDI(WOrderImageService.JNDI_NAME);
                // Every chosen file gets the same requested path: the order id plus .jpg in the
                // photo folder. saveCreatingNewFile decides the stored name, and
                // WOrderImageStoreTest expects a second save under one name to land in the "(1)"
                // variant.
                String filePath = Paths.get(getPhotoDirectory(), worderInfo.worderId + ".jpg").toString();
                for (File f : chooser.getSelectedFiles()) {
                    // A fresh VO per file carries the requested path and the order id, and the
                    // whole file is read into memory. The preview is built from the image the
                    // service returns, not from the one sent.
                    dtVO imageVO = new thWOrderImagesAgent().getVOClass().newInstance();
                    imageVO.setProp(ThClass.FLD_NAME, filePath);
                    imageVO.setProp(WOrderImageEntity.FLD_WORDER_ID, worderInfo.worderId);
                    addPreview(imageService.saveCreatingNewFile(new WOrderImage(Files.readAllBytes(f.toPath()), imageVO)));
                }
            } catch (Exception ex) {
                Messenger.ShowError(ex);
            }
            imagesPanel.revalidate();
        }
    }

    /**
     * Collects the selected previews before asking, so no question appears when none is selected.
     * Each one is deleted through the agent and then removed from the grid. If a delete throws,
     * the loop stops: previews already deleted are gone, the failing one and the rest stay, and
     * the error is shown.
     */
    private void deleteButtonActionPerformed(ActionEvent evt) {
        List<WOrderImagePreviewWrapper> selected = new ArrayList<>();
        for (Component c : imagesPanel.getComponents()) {
            if (((WOrderImagePreviewWrapper) c).isSelected()) {
                selected.add((WOrderImagePreviewWrapper) c);
            }
        }
        if (!selected.isEmpty() && Messenger.ShowConfirmMessage(texts.getString("bellarel.imageBoard.deleteImagesQuestion"))) {
            try {
                thWOrderImagesAgent agent = new thWOrderImagesAgent();
                for (WOrderImagePreviewWrapper preview : selected) {
                    agent.delete(preview.getWOrderImage().getImageVO());
                    imagesPanel.remove(preview);
                }
            } catch (dtException ex) {
                Messenger.ShowError(ex);
            }
            imagesPanel.revalidate();
            imagesPanel.repaint();
        }
    }
}
