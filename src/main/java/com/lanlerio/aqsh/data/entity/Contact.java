/*
 * ActiveAndroid table row for one contact of a device: name, phone number, a type code and the
 * owning did.
 */
package com.lanlerio.aqsh.data.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "t_contact")
public class Contact extends Model implements Serializable {

    /**
     * Values for type; 0 is also what an unset int holds, so a contact with no type set reads as
     * TYPE_BABY_CONTACTS.
     */
    public static final int TYPE_BABY_CONTACTS = 0;
    public static final int TYPE_TELEPHONE = 1;

    @Column(name = "contact_name")
    public String name;

    @Column(name = "contact_phone")
    public String phone;

    @Column(name = "contact_type")
    public int type;

    @Column(name = "did")
    public String did;
}
