package melvirio.com.zrp.model;

/**
 * One visit to the login user's profile.
 */
public class Visitor {
    private long uid;
    private User user;
    private String time;

    public long getUid() {
        return uid;
    }

    public User getUser() {
        return user;
    }

    public String getTime() {
        return time;
    }
}
