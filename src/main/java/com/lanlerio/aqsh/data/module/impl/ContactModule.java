/*
 * Stores contacts per device and contact_type: updateContacts replaces one (did, type) group in a
 * transaction, and getContactsByType reads that group back.
 */
package com.lanlerio.aqsh.data.module.impl;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Contact;

import java.util.List;

public class ContactModule extends BaseModule {

    /**
     * 通过类型查询联系方式
     *
     * @param type    区分类型的标识
     * @param deviceId 区分不同的设备
     * @return 标识类型的集合
     */
    public List<Contact> getContactsByType(int type, String deviceId) {
        // Both did and contact_type must match, so contacts of other types for the same device are
        // not returned.
        return new Select().from(Contact.class).where("did=?", deviceId).and("contact_type=?", type).execute();
    }

    /**
     * 更新用户的联系方式
     *
     * @param type         区分类型的标识
     * @param did          区别不同设备
     * @param contactsList 判断类型的集合
     */
    public void updateContacts(int type, String did, List<Contact> contactsList) {
        ActiveAndroid.beginTransaction();
        try {
            //清除该设备该类型已有的数据
            new Delete().from(Contact.class).where("did=?", did).and("contact_type=?", type).execute();

            // Rows of other types for this did are left alone. If a save fails, the delete is
            // rolled back too. Contacts in the list are saved as given, without a check of their
            // did or type.
            for (Contact contact : contactsList) {
                contact.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
