/*
 * Watch settings reply. Each Setting mirrors the server's flat fields, and parseSetting copies one
 * into the app's Setting entity, turning byte switches into booleans.
 */
package com.lanlerio.securitysdk.response;

import java.util.List;

public class SettingResponse extends BaseResponse{

    public List<Setting> data;

    public List<Setting> getData() {
        return data;
    }

    public void setData(List<Setting> data) {
        this.data = data;
    }

    /**
     * sosnumber1 :
     * sosnumber2 :
     * sosnumber3 :
     * id : 25
     * gpsdaypart1 :
     * gpsdaypart2 :
     * gpsdaypart3 :
     * gpsdaypart4 :
     * gpsdaypart5 :
     * gpsdaypart6 :
     * centernumber : 004955
     * listennumber : 004955
     * gpsworktime : 0
     * batteryopen : 1
     * removeopen : 2
     * lbsopen : 2
     * upinterval : 15
     * dnd1 : 08:30-20:30 0180
     * dnd2 : 08:30-20:30 0340
     * dnd3 : null
     * sosopen : 1
     * pushopen : 2
     */


    public class Setting {
        public String sosnumber1;

        public String sosnumber2;

        public String sosnumber3;

        public long id;

        public String gpsdaypart1;

        public String gpsdaypart2;

        public String gpsdaypart3;

        public String gpsdaypart4;

        public String gpsdaypart5;

        public String gpsdaypart6;

        public String centernumber;

        public String listennumber;

        public byte gpsworktime;

        public byte batteryopen;

        public byte removeopen;

        public byte lbsopen;

        public int upinterval;

        public String dnd1;

        public String dnd2;

        public String dnd3;

        public byte sosopen;

        public byte pushopen;

    }



    /**
     * The setting must not be null, because its fields are read directly. Only the fields assigned
     * below reach the entity; gpsdaypart1 to 6, listennumber and gpsworktime are not copied, so a
     * new field must be added here to be kept.
     */
    public static com.lanlerio.aqsh.data.entity.Setting parseSetting(SettingResponse.Setting setting) {
        com.lanlerio.aqsh.data.entity.Setting tmp = new com.lanlerio.aqsh.data.entity.Setting();

        tmp.settingId = setting.id;

        // Each switch is on only when its byte is 2. With the sample above, lbsopen 2 gives true
        // and batteryopen 1 gives false, and any other value, including 0, gives false.
        tmp.batteryOpen = setting.batteryopen == 2;
        tmp.centerNumber = setting.centernumber;
        // Do-not-disturb strings such as "08:30-20:30 0180" are copied unparsed, and a null dnd3
        // stays null.
        tmp.dnd1 = setting.dnd1;
        tmp.dnd2 = setting.dnd2;
        tmp.dnd3 = setting.dnd3;
        tmp.lbsOpen = setting.lbsopen == 2;
        tmp.pushOpen = setting.pushopen == 2;
        tmp.removeOpen = setting.removeopen == 2;
        tmp.sosNumber1 = setting.sosnumber1;
        tmp.sosNumber2 = setting.sosnumber2;
        tmp.sosNumber3 = setting.sosnumber3;
        tmp.sosOpen = setting.sosopen == 2;
        tmp.upinterval = setting.upinterval;

        return tmp;
    }
}
