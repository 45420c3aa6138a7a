/*
 * Carries the badge counts for money, find and msg, nested under data and read through getters.
 */
package melvirio.com.zrp.model.response;

/**
 * Reply of /jy/bubblemsg: badge counts.
 */
public class GetBubbleResponse {
    public Bubble data;

    public static class Bubble {
        private int money;
        private int find;
        private int msg;

        public int getMoney() {
            return money;
        }

        public int getFind() {
            return find;
        }

        public int getMsg() {
            return msg;
        }
    }
}
