/*
 * Numbers the kinds of call invitation and related call actions as the distinct ints 1 to 5.
 */
package melvirio.com.zrp.common;

public class CallTypeConstant {
    public static final int VOICE_TYPE = 1; // 邀请语音

    public static final int VIDEO_TYPE = 2;// 邀请视频

    public static final int MSG_TYPE = 3;// 热线发消息（暂时没有）

    public static final int GAME_TYPE = 4; // 挂断时拉起主页

    public static final int PAY_SET = 5; //是否有设为免费的button
}
