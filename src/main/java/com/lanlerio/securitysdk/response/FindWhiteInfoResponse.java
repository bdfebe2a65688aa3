/*
 * White list reply whose White holds ten numbered phone slots. parseContacts turns one White into
 * ten Contact rows bound to a given device, carrying numbers only.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.aqsh.data.entity.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取白名单列表
 */
public class FindWhiteInfoResponse extends BaseResponse {

    public List<White> data;

    /**
     * Returns null when white is null. Otherwise it always returns ten contacts in slot order
     * white1 to white10, including rows whose phone is null because the slot was empty.
     */
    public static List<Contact> parseContacts(White white, int contactType, String whichDevice) {
        if(white == null)
            return null;

        List<Contact> list = new ArrayList<>(15);

        Contact contact = new Contact();
        // Only phone and did are set, since a white list entry has no name, so Contact.name stays
        // at whatever a new Contact holds.
        contact.phone = white.white1;
        contact.type = contactType; // 手表号码
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white2;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white3;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white4;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white5;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white6;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white7;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white8;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white9;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.phone = white.white10;
        contact.did = whichDevice;
        list.add(contact);

        return list;
    }

    /**
     * Ten numbered phone slots plus an id; the id is not carried into the Contact rows.
     */
    public class White {
        public long id;

        public String white1;

        public String white2;

        public String white3;

        public String white4;

        public String white5;

        public String white6;

        public String white7;

        public String white8;

        public String white9;

        public String white10;
    }
}
