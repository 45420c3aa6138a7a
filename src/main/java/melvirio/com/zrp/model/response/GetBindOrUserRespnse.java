package melvirio.com.zrp.model.response;

/**
 * Reply of /bound: 1 where phone or WeChat is bound.
 */
public class GetBindOrUserRespnse {
    public BindState data;

    public static class BindState {
        private int mobile;
        private int weichat;

        public int getMobile() {
            return mobile;
        }

        public int getWeichat() {
            return weichat;
        }
    }
}
