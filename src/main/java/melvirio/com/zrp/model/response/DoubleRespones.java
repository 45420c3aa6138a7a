package melvirio.com.zrp.model.response;

/**
 * Reply of /jy/money: the balance in yuan.
 */
public class DoubleRespones {
    private double data;

    public double getData() {
        return data;
    }
}
