/*
 * Pairs an image's raw bytes with its dtVO record so both can be serialized, and keeps a decoded
 * BufferedImage only in memory. A static helper picks the server photo folder from a gallery
 * setting.
 */
package bellarel.images;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.resources.ApplicationProperties;
import itd.th.vo.ThClass;

import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WOrderImage implements Serializable {
    
    private byte[] imageBytes;
    private final dtVO imageVO;
    /**
     * BufferedImage is not serializable, so this is transient: after deserialization it is null
     * until setImage is called again, while the bytes survive.
     */
    private transient BufferedImage image;
    
    /**
     * Папка фото на сервері: значення властивості bellarelPhotoGallery,
     * якщо воно порожнє або true (перемикач в Адмініструванні → Налаштування) - ~/.bellarel-&lt;company&gt;/photos
     */
    public static Path getPhotoDirectory(Object photoGallery) {
        String dir = photoGallery == null ? "" : photoGallery.toString().trim();
        // Example: " /srv/photos " trims to /srv/photos and is used as given, while null, blank or
        // "true" give the per-company folder under the user's home.
        return !dir.isEmpty() && !"true".equals(dir) ? Paths.get(dir)
                : Paths.get(System.getProperty("user.home"), ".bellarel-" + ApplicationProperties.getApplicationProperty("company"), "photos");
    }

    /**
     * Both arguments are stored as passed, without copying, and the decoded image starts null.
     */
    public WOrderImage(byte[] imageBytes, dtVO imageVO) {
        this.imageBytes = imageBytes;
        this.imageVO = imageVO;
    }
    
    public byte[] getImageBytes() {
        return imageBytes;
    }
    
    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
    
    public dtVO getImageVO() {
        return imageVO;
    }
    
    public BufferedImage getImage() {
        return image;
    }
    
    public String getImageName() throws dtPropertyAccessException {
        return imageVO.getProp(ThClass.FLD_ALIAS).toString();
    }
    
    public void setImage(BufferedImage image) {
        this.image = image;
    }
    
}
