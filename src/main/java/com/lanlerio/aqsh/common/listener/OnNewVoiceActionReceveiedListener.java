/*
 * Single no-argument notification callback that carries no message data.
 */
package com.lanlerio.aqsh.common.listener;

/**
 * 收到新语音信息时回调
 */
public interface OnNewVoiceActionReceveiedListener {

    void onNewVoiceActionRecevied();

}
