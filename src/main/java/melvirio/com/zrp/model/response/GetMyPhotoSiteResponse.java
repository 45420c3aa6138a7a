package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.PhotoSiteInfo;

import java.util.List;

/**
 * Reply of /imgs and /uploadimg: the album pictures.
 */
public class GetMyPhotoSiteResponse {
    public int resCode;
    public List<PhotoSiteInfo> data;
}
