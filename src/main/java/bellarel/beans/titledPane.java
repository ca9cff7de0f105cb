package bellarel.beans;

/**
 * Panel framed by a titled border (see {@link itd.beans.titledPane})
 */
public class titledPane extends itd.beans.titledPane {
}
