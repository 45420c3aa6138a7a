package melvirio.com.zrp.service;

import com.igexin.sdk.PushService;

/**
 * 推送服务
 *
 */
public class GTPushService extends PushService {
}
