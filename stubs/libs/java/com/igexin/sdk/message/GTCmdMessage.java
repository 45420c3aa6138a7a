// Stand-in for Getui's GTCmdMessage: the result of a command sent to the push service (no fields are read).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
