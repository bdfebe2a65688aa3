package com.lanlerio.aqsh.common.config;

public interface AppConfig {

  String VERSION = "V1.0.9.50";
  /**
   * app platform(Identifies platform Android 手机)
   */

  byte PLATFORM = 1;

  /**
   * cpmpatibleFlatMQTT flat(兼容平台)0 IOS平台不兼容MQTT协议(默认)
   * 1(默认值) IOS兼容MQTT协议(携带APP ID)
   */

  byte COMPATIBLEFLAT = 1;

  /**
   * V2标志位
   */

  byte FLAG = 88;


  int MAX_TEXT_LENGTH = 30;
  /**
   * Milliseconds: 15 * 1000 = 15000, a 15-second voice limit.
   */
  int MAX_VOICE_LENGTH = 15 * 1000;
  /**
   * 系统应用的ID
   */
  String APP_ID = "aaagg11000";

  String VALIDDAY = "";

  String PUSH_TYPE = "mqtt";

  String SHARE_IMAGE_URL = "http://203.0.113.10:8888/ad/blb.jpg";
}
