package bellarel.email;

import itd.dt.dtPropertyAccessException;

import java.io.Serializable;
import java.util.logging.Logger;

import bellarel.images.WOrderImage;

public class ImageAttachment implements EmailAttachment, Serializable{
    private static final Logger LOG = Logger.getLogger( ImageAttachment.class.getName() );

    private WOrderImage image;
    public ImageAttachment (WOrderImage image) {
        this.image = image;
    }
    @Override
    public String getName () {
        // A dtPropertyAccessException is rethrown wrapped in a RuntimeException, so callers of
        // getName handle no checked exception.
        try {
            return image.getImageName();
        } catch (dtPropertyAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public byte[] getContent () {
        return image.getImageBytes();
    }

    @Override
    public String getType() {
        return "image/*";
    }
}
