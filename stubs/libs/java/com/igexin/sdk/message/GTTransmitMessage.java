// Stand-in for Getui's GTTransmitMessage: a transmitted (pass-through) message (no fields are read).
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
