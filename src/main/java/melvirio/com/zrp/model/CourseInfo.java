/*
 * Carries one course's id, name, description, picture, pay count, price and purchase state, all
 * read-only through getters.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;

/**
 * One course; state > 0 means it is bought.
 */
public class CourseInfo implements Serializable {
    private long guid;
    private String name;
    private String desc;
    private String pic;
    private int payNum;
    private int price;
    /**
     * Compared with zero rather than with 1, so any positive value counts as bought.
     */
    private int state;

    public long getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public int getPayNum() {
        return payNum;
    }

    public int getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }
}
