/*
 * Holds one image as raw bytes together with its data record and an optional decoded copy. The
 * decoded BufferedImage is transient, so serialization keeps only the bytes and the record. After
 * deserialization, getImage returns null until setImage is called again.
 */
package bellarel.images;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

import java.awt.image.BufferedImage;
import java.io.Serializable;

public class WOrderImage implements Serializable {
    
    private byte[] imageBytes;
    private final dtVO imageVO;
    private transient BufferedImage image;
    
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
        // Reads the alias property and converts it to text; a failed property read reaches the
        // caller as dtPropertyAccessException.
        return imageVO.getProp(ThClass.FLD_ALIAS).toString();
    }
    
    public void setImage(BufferedImage image) {
        this.image = image;
    }
    
}
