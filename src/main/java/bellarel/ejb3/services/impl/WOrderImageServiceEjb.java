/*
 * Keeps work-order images as files on disk, with entity records whose name property holds each
 * file's path. Reading loads every file listed for a work order. Saving as a new file picks a free
 * numbered name, writes the bytes and then saves a fresh record, while overwriting only rewrites
 * the file at the stored path. Data-layer and I/O errors are logged and rethrown as
 * dtRemoteException.
 */
package bellarel.ejb3.services.impl;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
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

import bellarel.ejb.remote.WOrderImageService;
import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.ejb3.services.LocalEntityService;
import bellarel.images.WOrderImage;

@Stateless
public class WOrderImageServiceEjb implements WOrderImageService {

    private final static Logger LOGGER = Logger.getLogger(WOrderImageServiceEjb.class);

    @Inject
    LocalEntityService executor;

    @Override
    public List<WOrderImage> findImagesByWOrderId(int worderId) throws dtRemoteException {
        try {
            dtVOArray result = executor.findAll(
                            ThRealClassPool.get(WOrderImageEntity.class, false),
                            "worderId = " + worderId);
            
            List<WOrderImage> images = new ArrayList<>();
            for (dtVO imageVO : result.getArray()) {
                String path = imageVO.getProp(ThClass.FLD_NAME).toString();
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
            String filePath = (String) image.getImageVO().getProp(ThClass.FLD_NAME);
            int fileNo = 0;
            File imageFile = new File(filePath);
            // numbered copies are tried until a free file name is found
            while (imageFile.exists() && !imageFile.isDirectory()) {
                fileNo++;
                String newName = filePath.replace(".jpg", "(" + fileNo + ").jpg");
                imageFile = new File(newName);
            }
            Path newPath = imageFile.toPath();
            // Missing parent directories are created before writing.
            Files.createDirectories(newPath.toAbsolutePath().getParent());
            // Without copy options this fails if the target appeared after the existence check,
            // which surfaces as dtRemoteException.
            Files.copy(new ByteArrayInputStream(image.getImageBytes()), newPath);
            
            // The record is created only after the file is written. It takes the file's name as
            // alias and its path as name, and copies the work order and description from the
            // passed image.
            dtVO newImageVO = ThRealClassPool.get(WOrderImageEntity.class, false).newInstance();
            newImageVO.setProp(ThClass.FLD_ALIAS, newPath.getFileName().toString());
            newImageVO.setProp(ThClass.FLD_NAME, newPath.toString());
            newImageVO.setProp(WOrderImageEntity.FLD_WORDER_ID, image.getImageVO().getProp(WOrderImageEntity.FLD_WORDER_ID));
            newImageVO.setProp(WOrderImageEntity.FLD_DESCRIPTION, image.getImageVO().getProp(WOrderImageEntity.FLD_DESCRIPTION));
            executor.save(newImageVO);
            // The returned image wraps the new record, not the one passed in.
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
            Files.write(Paths.get(filePath), image.getImageBytes());
            return image;
        } catch (dtPropertyAccessException | IOException ex) {
            LOGGER.error(ex);
            throw new dtRemoteException(ex);
        }
    }

}
