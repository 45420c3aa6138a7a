package melvirio.com.zrp.model;

/**
 * One album picture: imgurl to show, imgpath to delete or set as avatar.
 */
public class PhotoSiteInfo {
    private String imgurl;
    private String imgpath;

    public String getImgurl() {
        return imgurl;
    }

    public String getImgpath() {
        return imgpath;
    }
}
