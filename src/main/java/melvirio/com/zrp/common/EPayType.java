/*
 * Maps each payment purpose to its integer code: MEMBER gives 1 and GOLD gives 2.
 */
package melvirio.com.zrp.common;

/**
 * 支付用途, type为发给服务器的useType
 */
public enum EPayType {
    MEMBER(1),
    GOLD(2);

    private final int type;

    EPayType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
