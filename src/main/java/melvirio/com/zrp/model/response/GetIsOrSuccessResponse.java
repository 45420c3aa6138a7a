package melvirio.com.zrp.model.response;

/**
 * Reply whose content the code does not read.
 */
public class GetIsOrSuccessResponse {
}
