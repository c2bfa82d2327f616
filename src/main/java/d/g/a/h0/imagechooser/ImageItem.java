/*
 * Serializable image entry holding a file path and a selected flag that starts false.
 */
package d.g.a.h0.imagechooser;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public boolean selected = false;
}
