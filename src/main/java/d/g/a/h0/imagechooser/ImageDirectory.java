/*
 * Holds one local image directory: its path, its image count, and its first image's path and name,
 * with the name derived whenever the path is set.
 */
package d.g.a.h0.imagechooser;

/**
 * @description:本地相册目录数据
 */
public class ImageDirectory {
    public String firstImagePath;
    public String dirPath;
    public String firstImageName;
    public int count;

    public int getCount() {
        return count;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public String getDirPath() {
        return dirPath;
    }
    public String getFirstImageName() {
        return firstImageName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
        int lastSplitIndex = firstImagePath.lastIndexOf("/");
        // The name starts at the last slash and keeps it, so "/sdcard/DCIM/a.jpg" gives "/a.jpg".
        firstImageName = this.firstImagePath.substring(lastSplitIndex);
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }



}
