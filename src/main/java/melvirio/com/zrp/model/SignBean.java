package melvirio.com.zrp.model;

/**
 * Sign-in state: num days in a row, singed 1 when signed today.
 */
public class SignBean {
    private int num;
    private int singed;

    public int getNum() {
        return num;
    }

    public int getSinged() {
        return singed;
    }
}
