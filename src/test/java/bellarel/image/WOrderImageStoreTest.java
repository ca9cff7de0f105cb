/*
 * Exercises photo storage through the remote WOrderImageService and the image editors' undo, redo
 * and save. The first test works with a fresh order id and does the following: it is refused when
 * writing outside the configured photo folder, saves two photos under one requested name, reads
 * them back, overwrites one and deletes the other. The second test drives ImageRotator and
 * ImageDrawer over an ImageViewer and is skipped where no display exists.
 */
package bellarel.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import itd.dt.dtUtil;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Assume;
import org.junit.Test;

import bellarel.BellaRelProps;
import bellarel.TestSupport;
import bellarel.appprop.impl.dtAppPropertiesManagerFactory;
import bellarel.ejb.remote.WOrderImageService;
import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.images.WOrderImage;
import bellarel.thesauri.worderimages.thWOrderImagesAgent;

/** Photos of an order through WOrderImageServiceEjb and the editors' undo. */
public class WOrderImageStoreTest {

    /**
     * Builds a w × h RGB image that is black except one white pixel at (0, 0), encoded as JPEG.
     * The tests tell images apart by size, for example 40 × 20 against 20 × 40.
     */
    private static byte[] jpeg(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, Color.WHITE.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * Decodes an image's bytes back into pixels so its dimensions can be checked after a round
     * trip through the service.
     */
    private static BufferedImage read(WOrderImage image) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(image.getImageBytes()));
    }

    @Test
    public void photosAreStoredUnderFreeNamesReadBackOverwrittenAndDeleted() throws Exception {
        TestSupport.startAsAdmin();
        // Gives a different order id per run. nanoTime % 100_000_000 lies between -99,999,999 and
        // 99,999,999, so the id lies between 900,000,001 and 1,099,999,999, which fits in an int.
        int worderId = 1_000_000_000 + (int) (System.nanoTime() % 100_000_000);
        Object photoGallery = dtAppPropertiesManagerFactory.getManager().getProperty(BellaRelProps.BELLAREL_PHOTO_GALLERY).getValue();
        String path = WOrderImage.getPhotoDirectory(photoGallery).resolve(worderId + ".jpg").toString(); // as ImageBoard names them
        WOrderImageService service = dtUtil.remoteLookupJNDI(WOrderImageService.JNDI_NAME);
        // A path of the same file-name form, but in a fresh temporary directory outside the photo
        // folder.
        String outside = Files.createTempDirectory("photos").resolve(worderId + ".jpg").toString();
        dtVO elsewhere = new thWOrderImagesAgent().getVOClass().newInstance();
        elsewhere.setProp(ThClass.FLD_NAME, outside);
        elsewhere.setProp(WOrderImageEntity.FLD_WORDER_ID, worderId);
        for (boolean overwrite : new boolean[] {false, true}) { // a file outside the photo folder is written neither way
            try {
                if (overwrite) {
                    service.saveOverwritingFile(new WOrderImage(jpeg(40, 20), elsewhere));
                } else {
                    service.saveCreatingNewFile(new WOrderImage(jpeg(40, 20), elsewhere));
                }
                // fail throws an AssertionError, which the dtRemoteException catch does not take.
                // A save that succeeds therefore fails the test.
                fail();
            } catch (dtRemoteException e) {
                assertFalse(Files.exists(Paths.get(outside)));
            }
        }
        WOrderImage[] saved = new WOrderImage[2];
        for (int i = 0; i < 2; i++) { // as ImageBoard adds the chosen files: one file name an order
            dtVO vo = new thWOrderImagesAgent().getVOClass().newInstance();
            vo.setProp(ThClass.FLD_NAME, path);
            vo.setProp(WOrderImageEntity.FLD_WORDER_ID, worderId);
            saved[i] = service.saveCreatingNewFile(new WOrderImage(jpeg(40, 20), vo));
        }
        assertEquals(path.replace(".jpg", "(1).jpg"), saved[1].getImageVO().getProp(ThClass.FLD_NAME)); // no overwrite
        // getImageName gives only the file name, without the folder.
        assertEquals(worderId + "(1).jpg", saved[1].getImageName());

        List<WOrderImage> images = service.findImagesByWOrderId(worderId);
        assertEquals(2, images.size());
        // The first image found is the one saved first, and its bytes equal the file at the plain
        // name.
        assertArrayEquals(Files.readAllBytes(Paths.get(path)), images.get(0).getImageBytes());

        WOrderImage turned = images.get(0); // the gallery saves an edited (turned) photo over its file
        turned.setImageBytes(jpeg(20, 40));
        service.saveOverwritingFile(turned);
        // Finds the turned photo again by primary key in a fresh fetch. Its 20 × 40 size shows the
        // new bytes replaced the 40 × 20 ones in its file.
        for (WOrderImage image : service.findImagesByWOrderId(worderId)) {
            if (image.getImageVO().getPrimaryKey().equals(turned.getImageVO().getPrimaryKey())) {
                assertEquals(20, read(image).getWidth());
                assertEquals(40, read(image).getHeight());
            }
        }

        new thWOrderImagesAgent().delete(images.get(1).getImageVO()); // ImageBoard's delete
        images = service.findImagesByWOrderId(worderId);
        assertEquals(1, images.size());
        assertEquals(turned.getImageVO().getPrimaryKey(), images.get(0).getImageVO().getPrimaryKey());
        Files.delete(Paths.get(path)); // the test's files leave the photo folder
        Files.delete(Paths.get(path.replace(".jpg", "(1).jpg")));
    }

    /** ImageViewer makes custom cursors statically, which AWT refuses without a display: runs under Xvfb only. */
    @Test
    public void rotateAndDrawAreUndoneAndOnlyAChangeIsSaved() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ImageViewer viewer = new ImageViewer(img);
        // A one-element array lets the lambdas count calls to the save callback.
        int[] saves = {0};
        ImageRotator rotator = new ImageRotator(viewer, () -> saves[0]++);
        // With no change made, save reports false and the callback is not called.
        assertTrue(!rotator.save());
        // Rotating right turns the 40 × 20 image into 20 × 40. Undo restores the width of 40, and
        // redo turns it again. Save then reports true and calls the callback once.
        rotator.rotateRight();
        assertEquals(20, viewer.getImage().getWidth());
        assertEquals(40, viewer.getImage().getHeight());
        rotator.undo();
        assertEquals(40, viewer.getImage().getWidth());
        rotator.redo();
        assertTrue(rotator.save());
        assertEquals(1, saves[0]);

        // The drawer starts again from the original 40 × 20 image.
        viewer.setImage(img);
        ImageDrawer drawer = new ImageDrawer(viewer, () -> saves[0]++);
        // A drag from (5, 5) to (30, 10) leaves a strongly red pixel at (10, 6) on the black
        // image. Undo turns it back to black, and save then reports false, since no change
        // remains.
        drawer.mousePressed(new java.awt.Point(5, 5));
        drawer.mouseReleased(new java.awt.Point(30, 10));
        Color drawn = new Color(viewer.getImage().getRGB(10, 6));
        assertTrue(drawn.getRed() > 200 && drawn.getGreen() < 60);
        drawer.undo();
        assertEquals(0, viewer.getImage().getRGB(10, 6) & 0xFFFFFF);
        assertTrue(!drawer.save());
    }
}
