package bellarel.image;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUtil;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;
import itd.util.FileChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.peltalia.misha.Messenger;

import bellarel.BellaRelProps;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb.remote.WOrderImageService;
import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.email.ImageAttachment;
import bellarel.forms.CustomerSendEmail;
import bellarel.images.WOrderImage;
import bellarel.thesauri.worderimages.thWOrderImagesAgent;
import bellarel.util.texts;

/**
 * The zoom callbacks treat the given point as an offset from the viewport's visible corner, the
 * same frame getCenterOfViewPort produces, and the image-changed callback refits the scale.
 */
public class ImageGallery extends JPanel implements ImageViewer.ImageZoomer, ImageViewer.ImageChangedListener {

    /**
     * The gallery's own list, filled from the constructor argument, so appends and removals here
     * leave the caller's list alone; the WOrderImage objects themselves are shared, and
     * saveOverwritingFile changes their bytes in place.
     */
    private List<WOrderImage> images;
    private ImageViewer imageViewer;
    /**
     * Index into images of the shown image; navigation changes it before starting a
     * ChangeImageTask, and the task compares it again when it finishes. It must lie within
     * 0..size-1 whenever images is read with it.
     */
    private int currentImageIndex;
    /**
     * Viewer scale factor; zoom steps multiply it, so one step in (1.1) followed by one out (0.9)
     * leaves 0.99 of the start, while fitting replaces it outright.
     */
    private double currentScale;
    /**
     * Notified in registration order by the fire methods; a listener added twice is called twice,
     * and a callback must not add or remove listeners, since the for-each over this ArrayList
     * would then throw ConcurrentModificationException.
     */
    private List<ImageListener> imageListeners = new ArrayList<>();
    /**
     * True while drawing or rotating, written by whichever of setDrawMode or setRotateMode ran
     * last. It blocks navigation, download and delete, and gates undo and redo.
     */
    private boolean editMode;
    /**
     * Created each time rotate mode is entered; the rotate buttons that use it are visible only in
     * rotate mode, so it exists whenever they can be clicked.
     */
    private ImageRotator imageRotator;
    private boolean rotateMode;
    private boolean drawMode;
    /**
     * Customer record handed to the e-mail form together with the current image.
     */
    private dtVO customerVO;
    private JButton cancelButton;
    private JButton deleteButton;
    private JTextArea description;
    private JButton downloadButton;
    private JButton editButton;
    /**
     * Edit toolbar; it occupies the same grid cell as menuPanel, and the mode setters keep exactly
     * one of the two visible.
     */
    private JPanel editImagePanel;
    private JSeparator emailSeparator;
    private JButton enableRotationButton;
    private JButton fitSizeButton;
    private JScrollPane imageHolder;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JPanel menuPanel;
    private JButton nextButton;
    private JButton prevButton;
    private JButton redoButton;
    private JButton rotateLeft;
    private JButton rotateRight;
    private JButton saveButton;
    private JButton sendEmailButton;
    private JButton undoButton;
    private JButton zoomInButton;
    private JButton zoomOutButton;

    /**
     * showIndex must be a valid index, because the first image is read with it right away. Order
     * matters: initComponents creates the description area that loadCurrentImage writes to, and
     * disableEditing needs the viewer, so it runs only after the viewer exists. Key bindings are
     * installed before the viewer exists, which works because their actions read imageViewer only
     * when fired.
     */
    public ImageGallery(List<WOrderImage> images, int showIndex, dtVO customerVO) {
        initComponents();
        postInit();
        initKeyBindings();
        this.customerVO = customerVO;
        this.images = new ArrayList<>();
        this.images.addAll(images);
        this.currentImageIndex = showIndex;
        // Decoded on the calling thread, unlike later navigation; the title update inside has no
        // effect yet because the panel is not in a window, so windowForComponent finds none.
        BufferedImage showingImage = loadCurrentImage();
        imageViewer = new ImageViewer(showingImage);
        imageViewer.setImageZoomer(this);
        imageViewer.setImageChangedListener(this);
        // Starts in view mode: main toolbar shown, edit toolbar and rotate buttons hidden,
        // editMode false.
        disableEditing();
        imageHolder.setViewportView(imageViewer);
        setFocusable(true);
    }

    public void addImageListener(ImageListener listener) {
        imageListeners.add(listener);
    }

    public void removeImageListener(ImageListener listener) {
        imageListeners.remove(listener);
    }

    /**
     * Fired after a drawing is saved as a new image and appended to the list.
     */
    public void fireImageAdded(WOrderImage newImage) {
        for (ImageListener listener : imageListeners) {
            listener.imageAdded(newImage);
        }
    }

    /**
     * Fired after the server delete succeeds and after the view has moved on or the window was
     * disposed.
     */
    public void fireImageRemoved(WOrderImage removedImageVO) {
        for (ImageListener listener : imageListeners) {
            listener.imageRemoved(removedImageVO);
        }
    }

    /**
     * Fired after a rotation has overwritten the stored image.
     */
    public void fireImageChanged(WOrderImage changedImage) {
        for (ImageListener listener : imageListeners) {
            listener.imageChanged(changedImage);
        }
    }

    /**
     * Fired after each save on focus loss of the description area, whether or not the text
     * changed.
     */
    public void fireDescriptionChanged(WOrderImage imageVO) {
        for (ImageListener listener : imageListeners) {
            listener.descriptionChanged(imageVO);
        }
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW, so they fire whenever the panel's window is focused,
     * even when another component inside it holds the focus.
     */
    private void initKeyBindings() {
        //next by right key
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(
                        KeyEvent.VK_RIGHT, 0, true),
                        "nextButtonPressed");
        // The arrow keystrokes are registered with onKeyRelease true, so they act on key release
        // rather than on press.
        getActionMap().put("nextButtonPressed",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Arrow keys are ignored while the description has focus, so there they
                        // move the caret instead of changing the image.
                        if (!description.hasFocus()) {
                            showNextImage();
                        }
                    }
                });
        //prev by left key
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(
                        KeyEvent.VK_LEFT, 0, true),
                        "prevButtonPressed");
        getActionMap().put("prevButtonPressed",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (!description.hasFocus()) {
                            showPreviousImage();
                        }
                    }
                });
        //undo
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(
                        KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                        "undoButtonPressed");
        // Undo and redo use the platform menu shortcut modifier (Ctrl, or Command on macOS); the
        // methods they call do nothing outside edit mode.
        getActionMap().put("undoButtonPressed",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        undo();
                    }
                });
        //redo
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(
                        KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                        "redoButtonPressed");
        getActionMap().put("redoButtonPressed",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        redo();
                    }
                });
        //delete
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(
                        KeyEvent.VK_DELETE, 0),
                        "deleteButtonPressed");
        // Delete goes through the same edit-mode guard and confirmation as the toolbar button.
        getActionMap().put("deleteButtonPressed",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        deleteCurrentImage();
                    }
                });
        //control released and pressed
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke("released CONTROL"),
                        "controlReleased");
        // Pressing the Ctrl key alone yields a keystroke that already carries the control
        // modifier, hence "control CONTROL" for the press and plain "released CONTROL" for the
        // release; together they show the magnifying-glass cursor only while Ctrl is held.
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke("control CONTROL"),
                        "controlPressed");
        getActionMap().put("controlPressed",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        imageViewer.setMagnifyingGlassCursor();
                    }
                });
        getActionMap().put("controlReleased",
                new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        imageViewer.setDefaultCursor();
                    }
                });
    }

    /**
     * The buttons exist only on the edit toolbar, but the keyboard bindings work in any mode, so
     * both undo and redo check editMode themselves.
     */
    private void redo() {
        if (editMode) {
            imageViewer.redo();
        }
    }

    private void undo() {
        if (editMode) {
            imageViewer.undo();
        }
    }

    /**
     * Returns the largest scale at which the whole image fits the scroll pane, using 99% of each
     * side as a margin. Example: a 2000x1000 image in a 600x420 holder gives min(594/2000,
     * 415.8/1000) = 0.297, so width limits. A holder not yet laid out has size 0x0 and yields 0;
     * the 1x1 placeholder in a 600x420 holder gets 415.8.
     */
    private double calculateDesiredScale(BufferedImage image) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int holderWidth = imageHolder.getWidth();
        int holderHeight = imageHolder.getHeight();
        return Math.min(holderWidth * 0.99 / imageWidth,
                holderHeight * 0.99 / imageHeight);
    }

    /**
     * GridBag layout in one column: row 0 holds the image scroll pane, which takes all spare
     * height, row 1 the description label, row 2 the description area, and row 3 both toolbars
     * stacked in the same cell.
     */
    private void initComponents() {
        editImagePanel = new JPanel();
        undoButton = new JButton();
        redoButton = new JButton();
        jSeparator8 = new JSeparator();
        rotateLeft = new JButton();
        rotateRight = new JButton();
        jSeparator6 = new JSeparator();
        saveButton = new JButton();
        cancelButton = new JButton();
        menuPanel = new JPanel();
        zoomInButton = new JButton();
        zoomOutButton = new JButton();
        jSeparator2 = new JSeparator();
        fitSizeButton = new JButton();
        jSeparator3 = new JSeparator();
        prevButton = new JButton();
        nextButton = new JButton();
        jSeparator1 = new JSeparator();
        editButton = new JButton();
        jSeparator4 = new JSeparator();
        enableRotationButton = new JButton();
        jSeparator7 = new JSeparator();
        downloadButton = new JButton();
        jSeparator9 = new JSeparator();
        sendEmailButton = new JButton();
        emailSeparator = new JSeparator();
        deleteButton = new JButton();
        imageHolder = new JScrollPane();
        jScrollPane1 = new JScrollPane();
        description = new JTextArea();
        jLabel1 = new JLabel();

        setPreferredSize(new Dimension(680, 560));
        // Joining a displayed hierarchy gives the panel a window, so the fit and the title are
        // redone here.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorMoved(AncestorEvent evt) {
            }
            @Override
            public void ancestorAdded(AncestorEvent evt) {
                formAncestorAdded(evt);
            }
            @Override
            public void ancestorRemoved(AncestorEvent evt) {
            }
        });
        // Refits on every resize of an ancestor, which discards any manual zoom.
        addHierarchyBoundsListener(new HierarchyBoundsListener() {
            @Override
            public void ancestorMoved(HierarchyEvent evt) {
            }
            @Override
            public void ancestorResized(HierarchyEvent evt) {
                formAncestorResized(evt);
            }
        });
        setLayout(new GridBagLayout());

        undoButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/undo.png"))); // NOI18N
        undoButton.setToolTipText(texts.getString("bellarel.imageGallery.edit.undo"));
        undoButton.setPreferredSize(new Dimension(36, 26));
        undoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                undoButtonActionPerformed(evt);
            }
        });
        editImagePanel.add(undoButton);

        redoButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/redo.png"))); // NOI18N
        redoButton.setToolTipText(texts.getString("bellarel.imageGallery.edit.redo"));
        redoButton.setPreferredSize(new Dimension(36, 26));
        redoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                redoButtonActionPerformed(evt);
            }
        });
        editImagePanel.add(redoButton);

        jSeparator8.setForeground(new Color(204, 204, 204));
        jSeparator8.setOrientation(SwingConstants.VERTICAL);
        jSeparator8.setPreferredSize(new Dimension(2, 26));
        editImagePanel.add(jSeparator8);

        rotateLeft.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/tab_left.png"))); // NOI18N
        rotateLeft.setToolTipText(texts.getString("bellarel.imageGallery.edit.rotateLeft"));
        rotateLeft.setPreferredSize(new Dimension(36, 26));
        rotateLeft.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rotateLeftActionPerformed(evt);
            }
        });
        editImagePanel.add(rotateLeft);

        rotateRight.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/tab_right.png"))); // NOI18N
        rotateRight.setToolTipText(texts.getString("bellarel.imageGallery.edit.rotateRight"));
        rotateRight.setPreferredSize(new Dimension(36, 26));
        rotateRight.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rotateRightActionPerformed(evt);
            }
        });
        editImagePanel.add(rotateRight);

        jSeparator6.setForeground(new Color(204, 204, 204));
        jSeparator6.setOrientation(SwingConstants.VERTICAL);
        jSeparator6.setPreferredSize(new Dimension(2, 26));
        editImagePanel.add(jSeparator6);

        saveButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/ok.png"))); // NOI18N
        saveButton.setText(texts.getString("bellarel.imageGallery.edit.save"));
        saveButton.setToolTipText(texts.getString("bellarel.imageGallery.edit.save"));
        saveButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        editImagePanel.add(saveButton);

        cancelButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/button_cancel.png"))); // NOI18N
        cancelButton.setText(texts.getString("bellarel.imageGallery.edit.cancelButton"));
        cancelButton.setToolTipText(texts.getString("bellarel.imageGallery.edit.cancelButton"));
        cancelButton.setMaximumSize(new Dimension(115, 32));
        cancelButton.setMinimumSize(new Dimension(26, 26));
        cancelButton.setPreferredSize(new Dimension(115, 26));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        editImagePanel.add(cancelButton);

        // Row 3 is shared with menuPanel below; the mode setters make only one of the two visible
        // at a time.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(editImagePanel, gridBagConstraints);

        zoomInButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/viewmag+.png"))); // NOI18N
        zoomInButton.setToolTipText(texts.getString("bellarel.imageGallery.zoomin"));
        zoomInButton.setPreferredSize(new Dimension(36, 26));
        zoomInButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });
        menuPanel.add(zoomInButton);

        zoomOutButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/viewmag-.png"))); // NOI18N
        zoomOutButton.setToolTipText(texts.getString("bellarel.imageGallery.zoomout"));
        zoomOutButton.setPreferredSize(new Dimension(36, 26));
        zoomOutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });
        menuPanel.add(zoomOutButton);

        jSeparator2.setForeground(new Color(204, 204, 204));
        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        jSeparator2.setPreferredSize(new Dimension(2, 26));
        menuPanel.add(jSeparator2);

        fitSizeButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/viewmagfit.png"))); // NOI18N
        fitSizeButton.setToolTipText(texts.getString("bellarel.imageGallery.fit"));
        fitSizeButton.setPreferredSize(new Dimension(36, 26));
        fitSizeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fitSizeButtonActionPerformed(evt);
            }
        });
        menuPanel.add(fitSizeButton);

        jSeparator3.setForeground(new Color(204, 204, 204));
        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        jSeparator3.setPreferredSize(new Dimension(2, 26));
        menuPanel.add(jSeparator3);

        prevButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/back.png"))); // NOI18N
        prevButton.setText(texts.getString("bellarel.imageGallery.prevImage"));
        prevButton.setToolTipText(texts.getString("bellarel.imageGallery.prevToolTip"));
        prevButton.setMaximumSize(new Dimension(108, 26));
        prevButton.setMinimumSize(new Dimension(26, 26));
        prevButton.setPreferredSize(new Dimension(108, 26));
        prevButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                prevButtonActionPerformed(evt);
            }
        });
        menuPanel.add(prevButton);

        nextButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/forward.png"))); // NOI18N
        nextButton.setText(texts.getString("bellarel.imageGallery.nextImage"));
        nextButton.setToolTipText(texts.getString("bellarel.imageGallery.nextToolTip"));
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        menuPanel.add(nextButton);

        jSeparator1.setForeground(new Color(204, 204, 204));
        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new Dimension(2, 26));
        menuPanel.add(jSeparator1);

        editButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/color_line.png"))); // NOI18N
        editButton.setToolTipText(texts.getString("bellarel.imageGallery.editImage"));
        editButton.setPreferredSize(new Dimension(36, 26));
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        menuPanel.add(editButton);

        jSeparator4.setForeground(new Color(204, 204, 204));
        jSeparator4.setOrientation(SwingConstants.VERTICAL);
        jSeparator4.setPreferredSize(new Dimension(2, 26));
        menuPanel.add(jSeparator4);

        enableRotationButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/view_orientation.png"))); // NOI18N
        enableRotationButton.setToolTipText(texts.getString("bellarel.imageGallery.rotateImage"));
        enableRotationButton.setPreferredSize(new Dimension(36, 26));
        enableRotationButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                enableRotationButtonActionPerformed(evt);
            }
        });
        menuPanel.add(enableRotationButton);

        jSeparator7.setForeground(new Color(204, 204, 204));
        jSeparator7.setOrientation(SwingConstants.VERTICAL);
        jSeparator7.setPreferredSize(new Dimension(2, 26));
        menuPanel.add(jSeparator7);

        downloadButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/filesave.png"))); // NOI18N
        downloadButton.setToolTipText(texts.getString("bellarel.imageGallery.downloadImage"));
        downloadButton.setPreferredSize(new Dimension(36, 26));
        downloadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                downloadButtonActionPerformed(evt);
            }
        });
        menuPanel.add(downloadButton);

        jSeparator9.setForeground(new Color(204, 204, 204));
        jSeparator9.setOrientation(SwingConstants.VERTICAL);
        jSeparator9.setPreferredSize(new Dimension(2, 26));
        menuPanel.add(jSeparator9);

        sendEmailButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/mail_forward.png"))); // NOI18N
        sendEmailButton.setToolTipText(texts.getString("bellarel.imageGallery.sendMailImage"));
        sendEmailButton.setPreferredSize(new Dimension(36, 26));
        sendEmailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sendEmailButtonActionPerformed(evt);
            }
        });
        menuPanel.add(sendEmailButton);

        emailSeparator.setForeground(new Color(204, 204, 204));
        emailSeparator.setOrientation(SwingConstants.VERTICAL);
        emailSeparator.setPreferredSize(new Dimension(2, 26));
        menuPanel.add(emailSeparator);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/14_layer_deletelayer.png"))); // NOI18N
        deleteButton.setToolTipText(texts.getString("bellarel.imageGallery.deleteImage"));
        deleteButton.setPreferredSize(new Dimension(36, 26));
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        menuPanel.add(deleteButton);

        // Same cell and constraints as editImagePanel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(menuPanel, gridBagConstraints);

        imageHolder.setBorder(null);
        // Preferred width is nominal; fill and weightx stretch it across the panel and weighty
        // gives it all spare height.
        imageHolder.setPreferredSize(new Dimension(3, 420));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        add(imageHolder, gridBagConstraints);

        jScrollPane1.setBorder(null);
        // Fixed 60-pixel height; row 2 has no weighty, so the description does not grow with the
        // window.
        jScrollPane1.setPreferredSize(new Dimension(3, 60));

        description.setFont(new Font("Dialog", Font.PLAIN, 10));
        description.setLineWrap(true);
        description.setTabSize(3);
        // Losing focus is the only point where a description is saved.
        description.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                descriptionFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(description);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 5, 10);
        add(jScrollPane1, gridBagConstraints);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setText(texts.getString("bellarel.imageGallery.description"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 2, 0);
        add(jLabel1, gridBagConstraints);

    }

    /**
     * Fit and title run here because before this the panel had no window to title.
     */
    private void formAncestorAdded(AncestorEvent evt) {
        adjustScaleToScreen();
        updateWindowTitle();

    }

    /**
     * Fits the image the viewer currently holds, not the list entry, so the scale matches what is
     * displayed even while a ChangeImageTask is still decoding.
     */
    private void adjustScaleToScreen() {
        currentScale = calculateDesiredScale(getCurrentImage());
        setScaleToViewer();
    }

    private void setScaleToViewer() {
        imageViewer.setScale(currentScale);
    }

    /**
     * Used after a new image is appended so it becomes the shown one; ignored in edit mode.
     */
    private void showLastImage() {
        if (!editMode) {
            this.currentImageIndex = images.size() - 1;
            new ChangeImageTask().execute();
        }
    }

    /**
     * Wraps past the end to the first image: with 3 images, index 2 becomes 3, which is >= size,
     * so 0. Does nothing in edit mode. The viewer keeps the old image until the task finishes.
     */
    private void showNextImage() {
        if (!editMode) {
            this.currentImageIndex++;
            if (currentImageIndex >= images.size()) {
                currentImageIndex = 0;
            }
            new ChangeImageTask().execute();
        }
    }

    private BufferedImage getCurrentImage() {
        return imageViewer.getImage();
    }

    /**
     * Synchronous decode used only by the constructor. Any failure, including reading the
     * description after a successful decode, yields a 1x1 placeholder, and the description then
     * keeps its previous text.
     */
    private BufferedImage loadCurrentImage() {
        BufferedImage read;
        try {
            byte[] imageBytes = images.get(currentImageIndex).getImageBytes();
            read = ImageIO.read(new ByteArrayInputStream(imageBytes));
            description.setText((String) images.get(currentImageIndex)
                    .getImageVO().getProp(WOrderImageEntity.FLD_DESCRIPTION));
            updateWindowTitle();
        } catch (dtPropertyAccessException | IOException ex) {
            read = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        }
        return read;
    }

    /**
     * Wraps from the first image to the last: at index 0 with 3 images it goes to 2.
     */
    private void showPreviousImage() {
        if (!editMode) {
            this.currentImageIndex--;
            if (currentImageIndex < 0) {
                currentImageIndex = images.size() - 1;
            }
            new ChangeImageTask().execute();
        }
    }

    private void zoomInButtonActionPerformed(ActionEvent evt) {
        zoomIn(getCenterOfViewPort());
    }

    /**
     * Grows the scale by 10% and shifts the view so the given point stays put on screen: the image
     * spot under it was at pos+point, becomes 1.1*(pos+point), and subtracting point gives
     * 1.1*pos+0.1*point. Example: pos (100,50) and point (300,200) give (140,75); float factors
     * and the int cast can move the result by a pixel.
     */
    @Override
    public void zoomIn(Point point) {
        currentScale *= 1.1f;
        setScaleToViewer();
        Point pos = imageHolder.getViewport().getViewPosition();
        int newX = (int) (point.x * (1.1f - 1) + pos.x * 1.1f);
        int newY = (int) (point.y * (1.1f - 1) + pos.y * 1.1f);
        imageHolder.getViewport().setViewPosition(new Point(newX, newY));
    }

    private void zoomOutButtonActionPerformed(ActionEvent evt) {
        zoomOut(getCenterOfViewPort());
    }

    /**
     * Mirror of zoomIn with factor 0.9, giving 0.9*pos-0.1*point. Example: pos (100,50) and point
     * (300,200) give (60,25).
     */
    @Override
    public void zoomOut(Point point) {
        currentScale *= 0.9f;
        setScaleToViewer();
        Point pos = imageHolder.getViewport().getViewPosition();
        int newX = (int) (point.x * (0.9f - 1) + pos.x * 0.9f);
        int newY = (int) (point.y * (0.9f - 1) + pos.y * 0.9f);
        imageHolder.getViewport().setViewPosition(new Point(newX, newY));
    }

    private void fitSizeButtonActionPerformed(ActionEvent evt) {
        adjustScaleToScreen();
    }

    private void nextButtonActionPerformed(ActionEvent evt) {
        showNextImage();
    }

    private void prevButtonActionPerformed(ActionEvent evt) {
        showPreviousImage();
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        deleteCurrentImage();
    }

    /**
     * Writes the text into the image's VO, persists it through the agent and then notifies
     * listeners; on failure the error is shown and no event fires, though the VO already holds the
     * new text.
     */
    private void descriptionFocusLost(FocusEvent evt) {
        try {
            images.get(currentImageIndex).getImageVO().setProp(WOrderImageEntity.FLD_DESCRIPTION, description.getText());
            thWOrderImagesAgent agent = new thWOrderImagesAgent();
            agent.save(images.get(currentImageIndex).getImageVO());
            fireDescriptionChanged(images.get(currentImageIndex));
        } catch (dtException ex) {
            Messenger.ShowError(ex);
        }
    }

    private void formAncestorResized(HierarchyEvent evt) {
        adjustScaleToScreen();
    }

    /**
     * Saves the stored bytes as they are, not a re-encoding of what the viewer shows. The alias
     * with every ".jpg" removed is the suggested name, and a null file from the chooser writes
     * nothing. Any failure, including a missing alias, is shown as an error.
     */
    private void downloadButtonActionPerformed(ActionEvent evt) {
        if (!editMode) {
            try {
                WOrderImage image = images.get(currentImageIndex);
                String imageName = image.getImageVO().getProp(ThClass.FLD_ALIAS)
                        .toString().replace(".jpg", "");
                File f = FileChooser.chooseFile(this, imageName, ".jpg");
                if (f != null) {
                    Files.write(Paths.get(f.toURI()), image.getImageBytes());
                }
            } catch (Exception ex) {
                Messenger.ShowError(ex);
            }
        }
    }

    /**
     * Enters draw mode first so the toolbars swap and navigation stops, then gives the viewer an
     * ImageDrawer both as editor and as mouse listener. The drawer's save callback stores the
     * result as a new image and moves to it.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        setDrawMode(true);
        ImageDrawer imageDrawer = new ImageDrawer(imageViewer, new ImageEditor.Saver() {
            @Override
            public void save() {
                saveCreatingNewFile();
                repaint();
            }
        });
        imageViewer.setImageEditor(imageDrawer);
        imageViewer.setDrawModeMouseListener(imageDrawer);
    }

    /**
     * Leaves edit mode, then has the viewer discard its pending changes.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        disableEditing();
        imageViewer.cancel();
    }

    private void disableEditing() {
        setDrawMode(false);
        setRotateMode(false);
    }

    /**
     * Editing is switched off before the viewer saves, so if the save callback runs inside save()
     * and reaches showLastImage, the editMode guard no longer skips the jump. The repaint happens
     * only when save() returns false.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        disableEditing();
        if (!imageViewer.save()) {
            repaint();
        }
    }       

    /**
     * Rotation's save path: re-encodes the viewer image as JPEG, replaces the bytes of the current
     * WOrderImage in place and has the remote service overwrite the stored file. Listeners hear
     * imageChanged only if every step succeeds; a failure after setImageBytes leaves the local
     * bytes already changed.
     */
    private void saveOverwritingFile() {
        try {
            WOrderImageService imageService = (WOrderImageService) dtUtil.remoteLookupJNDI(WOrderImageService.JNDI_NAME);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(imageViewer.getImage(), "jpg", baos);
            byte[] imageBytes = baos.toByteArray();
            WOrderImage worderImage = images.get(currentImageIndex);
            worderImage.setImageBytes(imageBytes);
            imageService.saveOverwritingFile(worderImage);
            fireImageChanged(worderImage);
        } catch (Exception e) {
            Messenger.ShowError(e);
        }
    }

    /**
     * Drawing's save path: builds a new WOrderImage from the current one's bytes and VO, swaps in
     * the edited JPEG bytes and keeps the instance the service returns, which is what gets
     * appended, announced and shown. The current entry's bytes stay unchanged.
     */
    private void saveCreatingNewFile() {
        try {
            WOrderImageService imageService = (WOrderImageService) dtUtil.remoteLookupJNDI(WOrderImageService.JNDI_NAME);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(imageViewer.getImage(), "jpg", baos);
            byte[] imageBytes = baos.toByteArray();
            WOrderImage worderImage = images.get(currentImageIndex);
            WOrderImage newImage = new WOrderImage(worderImage.getImageBytes(), worderImage.getImageVO());
            newImage.setImageBytes(imageBytes);
            newImage = imageService.saveCreatingNewFile(newImage);
            images.add(newImage);            
            fireImageAdded(newImage);
            showLastImage();            
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }

    private void redoButtonActionPerformed(ActionEvent evt) {
        redo();
    }

    private void undoButtonActionPerformed(ActionEvent evt) {
        undo();
    }

    /**
     * Shows the rotate buttons and gives the viewer a new ImageRotator whose save callback
     * overwrites the current stored image.
     */
    private void enableRotationButtonActionPerformed(ActionEvent evt) {
        setRotateMode(true);
        imageRotator = new ImageRotator(imageViewer, new ImageEditor.Saver() {
            @Override
            public void save() {
                saveOverwritingFile();
            }
        });
        imageViewer.setImageEditor(imageRotator);
    }

    /**
     * Relies on imageRotator set by enableRotationButtonActionPerformed; this button is visible
     * only in rotate mode.
     */
    private void rotateRightActionPerformed(ActionEvent evt) {
        imageRotator.rotateRight();
    }

    private void rotateLeftActionPerformed(ActionEvent evt) {
        imageRotator.rotateLeft();
    }

    /**
     * Opens the customer e-mail form owned by this panel's window, with the current image as the
     * only attachment.
     */
    private void sendEmailButtonActionPerformed(ActionEvent evt) {
        new CustomerSendEmail().open(SwingUtilities.getWindowAncestor(this),
                customerVO, Arrays.asList(new ImageAttachment(images.get(currentImageIndex))));
    }

    /**
     * Swaps the toolbars and sets editMode, leaving the rotate buttons alone; disableEditing
     * always ends with setRotateMode(false), so they are already hidden whenever the edit button
     * is reachable.
     */
    private void setDrawMode(boolean drawMode) {
        imageViewer.setDrawMode(drawMode);
        editImagePanel.setVisible(drawMode);
        menuPanel.setVisible(!drawMode);
        editMode = drawMode;
        this.drawMode = drawMode;
    }

    /**
     * Also toggles the two rotate buttons, which only this mode shows. Both setters write
     * editMode, so calling either with false clears edit mode even if the other mode was on.
     */
    private void setRotateMode(boolean rotateMode) {
        imageViewer.setRotateMode(rotateMode);
        editImagePanel.setVisible(rotateMode);
        menuPanel.setVisible(!rotateMode);
        rotateLeft.setVisible(rotateMode);
        rotateRight.setVisible(rotateMode);
        editMode = rotateMode;
        this.rotateMode = rotateMode;
    }

    /**
     * Acts only outside edit mode, and the confirmation is asked only then because of the
     * short-circuit. The server delete comes first, so a failure leaves list and index untouched.
     * List.remove(Object) drops the first element equal to the current one.
     */
    private void deleteCurrentImage() {
        if (!editMode && Messenger.ShowConfirmMessage(texts.getString("bellarel.imageGallery.deleteImageQuestion"))) {
            try {
                thWOrderImagesAgent agent = new thWOrderImagesAgent();
                agent.delete(images.get(currentImageIndex).getImageVO());
                WOrderImage imageVO = images.get(currentImageIndex);
                images.remove(imageVO);
                // Deleting the last image closes the window holding the panel, reached as the
                // parent of the root pane.
                if (images.isEmpty()) {
                    Window parent = (Window) getRootPane().getParent();
                    parent.dispose();
                } else {
                    // the following image has moved into the current index
                    currentImageIndex--;
                    // Stepping back one and then forward reuses the wrap: deleting index 2 of 3
                    // leaves 2 images and index 1, then 2 wraps to 0; deleting index 0 gives -1
                    // then 0, the former second image.
                    showNextImage();
                }
                // Listeners hear of the removal only after the view has moved on or the window is
                // disposed.
                fireImageRemoved(imageVO);
            } catch (dtException ex) {
                Messenger.ShowError(ex);
            }
        }
    }

    /**
     * Centre of the visible area measured from the viewport's corner, not from the image origin,
     * which is the frame zoomIn and zoomOut expect.
     */
    private Point getCenterOfViewPort() {
        Rectangle viewRect = imageHolder.getViewport().getViewRect();
        int x = viewRect.width / 2;
        int y = viewRect.height / 2;
        Point point = new Point(x, y);
        return point;
    }

    /**
     * Only a JDialog ancestor gets a title; in any other window, or none, nothing happens. With
     * more than one image a 1-based counter is added: index 1 of 4 shows "2", the separator text
     * and "4".
     */
    private void updateWindowTitle() {
        Window parentDialog = SwingUtilities.windowForComponent(this);
        if (parentDialog instanceof JDialog) {
            String title = texts.getString("bellarel.imageGallery.title");
            if (images.size() > 1) {
                title += ": " + (currentImageIndex + 1) + " "
                        + texts.getString("bellarel.imageGallery.title.separator") + " " + images.size();
            }
            ((JDialog) parentDialog).setTitle(title);
        }
    }

    /**
     * Registered in the constructor as the viewer's image-changed listener; each notification
     * refits, so every newly shown image starts fitted.
     */
    @Override
    public void onImageChanged(BufferedImage img) {
        adjustScaleToScreen();
    }

    /**
     * Shows the e-mail button only when the application property enables e-mail, and hides its
     * separator either way. If the property cannot be read, the error is shown and the button
     * keeps its default visibility.
     */
    private void postInit() {
        try {
            Boolean emailAvailable = dtAppPropertiesManagerFactory.getManager()
                    .getProperty(BellaRelProps.BELLAREL_EMAIL_AVAILABLE).getBooleanValue();
            sendEmailButton.setVisible(emailAvailable);
            emailSeparator.setVisible(false);               
        } catch (Exception ex) {
            Messenger.ShowError(ex);
        }
    }

    /**
     * Decodes one image off the event thread. Its fields are initialized when the task is
     * constructed, on the calling thread, capturing the index and entry to show so later list or
     * index changes do not affect the background read.
     */
    private class ChangeImageTask extends SwingWorker<BufferedImage, Void> {

        private final int index = currentImageIndex;
        private final WOrderImage image = images.get(currentImageIndex);

        @Override
        protected BufferedImage doInBackground() throws Exception {
            try {
                return ImageIO.read(new ByteArrayInputStream(image.getImageBytes()));
            } catch (IOException ex) {
                return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            }
        }

        @Override
        protected void done() {
            if (index != currentImageIndex) {
                return;
            }
            try {
                imageViewer.setImage(get());
                description.setText((String) image.getImageVO().getProp(WOrderImageEntity.FLD_DESCRIPTION));
                updateWindowTitle();
            } catch (InterruptedException | ExecutionException | dtPropertyAccessException ex) {
                Messenger.ShowError(ex);
            }
        }

    }

    /**
     * Callbacks for changes made in the gallery, each given the affected image, called by the fire
     * methods in listener registration order.
     */
    public interface ImageListener {

        public void imageRemoved(WOrderImage removedImage);

        public void imageAdded(WOrderImage addedImage);

        public void imageChanged(WOrderImage changedImage);

        public void descriptionChanged(WOrderImage changedImage);

    }

}
