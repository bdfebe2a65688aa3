/*
 * Phone book reply whose Tel holds up to fifteen numbered name and number pairs. parseContacts
 * flattens one Tel into Contact rows for a single device. It makes ten or fifteen rows depending
 * on the watch version and marks every row with the caller's contact type, so one call yields the
 * device's whole phone book in slot order.
 */
package com.lanlerio.securitysdk.response;

import com.lanlerio.aqsh.data.entity.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取号码列表
 */
public class FindTelResponse extends BaseResponse {

    public List<Tel> data;

    /**
     * Returns null, not an empty list, when tel is null, so callers must check before iterating.
     * Otherwise the size depends only on version: 15 gives fifteen contacts, and any other value,
     * such as 10 or 0, gives ten, ignoring slots 11 to 15 even when they are filled.
     */
    public static List<Contact> parseContacts(Tel tel, int contactType, String whichDevice, int version) {
        if(tel == null)
            return null;

        // Capacity 15 matches the largest list, the version 15 case.
        List<Contact> list = new ArrayList<>(15);

        Contact contact = new Contact();
        // Empty slots still produce a Contact, with null name and phone copied as they are.
        // Nothing is filtered, so row positions match the slot numbers.
        contact.name = tel.name1;
        contact.phone = tel.tel1;
        contact.type = contactType; // 手表号码
        // Every row gets whichDevice as did, tying all rows to that one device.
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name2;
        contact.phone = tel.tel2;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name3;
        contact.phone = tel.tel3;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name4;
        contact.phone = tel.tel4;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name5;
        contact.phone = tel.tel5;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name6;
        contact.phone = tel.tel6;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name7;
        contact.phone = tel.tel7;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name8;
        contact.phone = tel.tel8;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name9;
        contact.phone = tel.tel9;
        contact.did = whichDevice;
        list.add(contact);

        contact = new Contact();
        contact.name = tel.name10;
        contact.phone = tel.tel10;
        contact.did = whichDevice;
        list.add(contact);

        if (version == 15) {
            contact = new Contact();
            contact.name = tel.name11;
            contact.phone = tel.tel11;
            contact.did = whichDevice;
            list.add(contact);

            contact = new Contact();
            contact.name = tel.name12;
            contact.phone = tel.tel12;
            contact.did = whichDevice;
            list.add(contact);

            contact = new Contact();
            contact.name = tel.name13;
            contact.phone = tel.tel13;
            contact.did = whichDevice;
            list.add(contact);

            contact = new Contact();
            contact.name = tel.name14;
            contact.phone = tel.tel14;
            contact.did = whichDevice;
            list.add(contact);

            contact = new Contact();
            contact.name = tel.name15;
            contact.phone = tel.tel15;
            contact.did = whichDevice;
            list.add(contact);
        }

        // Every entry is of contactType, so the phone book's rows stay apart from the white list's.
        for (Contact c : list) {
            c.type = contactType;
        }
        return list;
    }

    /**
     * Fifteen numbered tel and name pairs. The reply's id is not copied into any Contact; only
     * did, name, phone and type are set.
     */
    public class Tel {
        public long id;

        public String tel1;
        public String name1;

        public String tel2;
        public String name2;

        public String tel3;
        public String name3;

        public String tel4;
        public String name4;

        public String tel5;
        public String name5;

        public String tel6;
        public String name6;

        public String tel7;
        public String name7;

        public String tel8;
        public String name8;

        public String tel9;
        public String name9;

        public String tel10;
        public String name10;

        public String tel11;
        public String name11;

        public String tel12;
        public String name12;

        public String tel13;
        public String name13;

        public String tel14;
        public String name14;

        public String tel15;
        public String name15;
    }
}
