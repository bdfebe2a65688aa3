/*
 * Step and sleep settings. stepopen and sleepopen take the byte flags CLOSE (1) or OPEN (2), so
 * the default 0 matches neither.
 */
package com.lanlerio.securitysdk.bean;

public class HealthSet {
   public static byte CLOSE = 0x01;
   public static byte OPEN  = 0x02;

   public long    id;
   public String  sleeptime;
   public String  steptime1;
   public String  steptime2;
   public String  steptime3;
   public int     stepover;
   public int     bpmrate;
   public int     weight;
   public byte    stepopen;
   public byte    sleepopen;
}
