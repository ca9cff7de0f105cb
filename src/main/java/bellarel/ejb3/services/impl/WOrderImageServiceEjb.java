/*
 * Stores and loads photo files for work orders through a stateless EJB. The image bytes live on
 * disk under a configured photo folder, and a WOrderImageEntity record holds the file path
 * (FLD_NAME), the file name (FLD_ALIAS), the order id and the description. Loading queries records
 * by order id and then reads each file. A new save checks the path, finds a free name, copies the
 * bytes and saves a fresh record, while an overwrite only rewrites the file. I/O and dt failures
 * are logged and rethrown as dtRemoteException.
 */
package bellarel.ejb3.services.impl;

import elma.th.ejb3.entity.AppPropertyEntity;
import itd.dt.dtException;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.inject.Inject;

import org.apache.log4j.Logger;

import bellarel.BellaRelProps;
import bellarel.ejb.remote.WOrderImageService;
import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.ejb3.services.AppPropertyService;
import bellarel.ejb3.services.LocalEntityService;
import bellarel.images.WOrderImage;

@Stateless
public class WOrderImageServiceEjb implements WOrderImageService {

    private final static Logger LOGGER = Logger.getLogger(WOrderImageServiceEjb.class);

    @Inject
    LocalEntityService executor;

    @Inject
    AppPropertyService appPropertyService;

    /** The file of a photo: the name the client sends, if it lies in the photo folder */
    private Path getPhotoPath(String name) throws dtException {
        dtVO photoGallery = appPropertyService.getProperty(BellaRelProps.BELLAREL_PHOTO_GALLERY.getName());
        // The folder comes from the photo gallery property, and null is passed on when that
        // property is absent.
        Path directory = WOrderImage.getPhotoDirectory(photoGallery == null ? null : photoGallery.getProp(AppPropertyEntity.FLD_VALUE)).toAbsolutePath().normalize();
        // Normalizing drops "." and ".." segments, so "/photos/../etc/x" becomes "/etc/x" and
        // fails the check. Path.startsWith compares whole name elements, so "/photos2/a.jpg" is
        // not inside "/photos".
        Path path = Paths.get(name).toAbsolutePath().normalize();
        if (!path.startsWith(directory)) {
            throw new dtRemoteException("The photo " + name + " is outside the photo folder " + directory);
        }
        return path;
    }

    @Override
    public List<WOrderImage> findImagesByWOrderId(int worderId) throws dtRemoteException {
        try {
            // The filter is built by string concatenation, which here only ever inserts an int.
            dtVOArray result = executor.findAll(
                            ThRealClassPool.get(WOrderImageEntity.class, false),
                            "worderId = " + worderId);
            
            List<WOrderImage> images = new ArrayList<>();
            for (dtVO imageVO : result.getArray()) {
                String path = imageVO.getProp(ThClass.FLD_NAME).toString();
                // Each file is read fully into memory. A missing file aborts the whole list with
                // an IOException.
                byte[] imageBytes = Files.readAllBytes(Paths.get(path));
                images.add(new WOrderImage(imageBytes, imageVO));
            }
            return images;
        } catch (IOException | dtException ex) {
            LOGGER.error("Error while reading bytes from image", ex);
            throw new dtRemoteException(ex);
        }
    }

    @Override
    public WOrderImage saveCreatingNewFile(WOrderImage image) throws dtRemoteException {
        try {
            String filePath = getPhotoPath((String) image.getImageVO().getProp(ThClass.FLD_NAME)).toString();
            int fileNo = 0;
            File imageFile = new File(filePath);
            // numbered copies are tried until a free file name is found
            while (imageFile.exists() && !imageFile.isDirectory()) {
                fileNo++;
                // Numbering always starts from the original path, so "/p/a.jpg" tries
                // "/p/a(1).jpg", then "/p/a(2).jpg". String.replace changes every ".jpg" in the
                // path.
                String newName = filePath.replace(".jpg", "(" + fileNo + ").jpg");
                imageFile = new File(newName);
            }
            Path newPath = imageFile.toPath();
            Files.createDirectories(newPath.toAbsolutePath().getParent());
            // Files.copy without options fails if the target appeared since the exists check.
            Files.copy(new ByteArrayInputStream(image.getImageBytes()), newPath);
            
            // A new record is built instead of reusing the incoming one, so only the order id and
            // description carry over.
            dtVO newImageVO = ThRealClassPool.get(WOrderImageEntity.class, false).newInstance();
            newImageVO.setProp(ThClass.FLD_ALIAS, newPath.getFileName().toString());
            newImageVO.setProp(ThClass.FLD_NAME, newPath.toString());
            newImageVO.setProp(WOrderImageEntity.FLD_WORDER_ID, image.getImageVO().getProp(WOrderImageEntity.FLD_WORDER_ID));
            newImageVO.setProp(WOrderImageEntity.FLD_DESCRIPTION, image.getImageVO().getProp(WOrderImageEntity.FLD_DESCRIPTION));
            executor.save(newImageVO);
            return new WOrderImage(image.getImageBytes(), newImageVO);
        } catch (dtException | IOException ex) {
            LOGGER.error(ex);
            throw new dtRemoteException(ex);
        }
    }

    @Override
    public WOrderImage saveOverwritingFile(WOrderImage image) throws dtRemoteException {
        try {
            String filePath = (String) image.getImageVO().getProp(ThClass.FLD_NAME);
            // Files.write creates the file or truncates it, and the stored record is left
            // unchanged.
            Files.write(getPhotoPath(filePath), image.getImageBytes());
            return image;
        } catch (dtException | IOException ex) {
            LOGGER.error(ex);
            throw new dtRemoteException(ex);
        }
    }

}
