/*
 * Exercises the local storage modules with two watch dids, so each per-watch query is checked
 * against a neighbour's rows. login repeats the login steps to show that the user table keeps one
 * row, the devices for user 7 are not duplicated, and the five ad slots are rewritten in place.
 * The other tests check the replace-by-key rules of settings, configs, positions, contacts and
 * reminders, and the paging directions of alarms. Each builds rows as its caller does, then
 * queries them back or counts raw rows with ActiveAndroid's Select, which would expose duplicates
 * a module query hides.
 */
package com.lanlerio.aqsh.data;

import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Advertisement;
import com.lanlerio.aqsh.data.entity.AlarmInfo;
import com.lanlerio.aqsh.data.entity.Contact;
import com.lanlerio.aqsh.data.entity.Device;
import com.lanlerio.aqsh.data.entity.DeviceConfig;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.data.entity.Reminder;
import com.lanlerio.aqsh.data.entity.Setting;
import com.lanlerio.aqsh.data.entity.User;
import com.lanlerio.aqsh.data.module.impl.AdvertisementModule;
import com.lanlerio.aqsh.data.module.impl.AlarmInfoModule;
import com.lanlerio.aqsh.data.module.impl.ContactModule;
import com.lanlerio.aqsh.data.module.impl.DeviceConfigModule;
import com.lanlerio.aqsh.data.module.impl.DeviceModule;
import com.lanlerio.aqsh.data.module.impl.DevicePositionModule;
import com.lanlerio.aqsh.data.module.impl.ReminderModule;
import com.lanlerio.aqsh.data.module.impl.SettingModule;
import com.lanlerio.aqsh.data.module.impl.UserModule;
import com.lanlerio.securitysdk.response.FindTelResponse;
import com.lanlerio.securitysdk.response.FindWhiteInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local tables as the login, home map, settings, contacts, reminder and message centre jobs
 * write and read them, module by module, each call made the way its caller makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private static final String WATCH = "860000000000001";
    private static final String OTHER = "860000000000002";

    /**
     * One login as LoginActivity stores it: the user, its watches, then the five ad slots filled in
     * order.
     */
    private void login(String name, String pic) {
        User user = new User();
        user.setLoginname(name);
        // The upsert and the extra save of the same object together must still leave one User row.
        new UserModule().insertOrUpdateUser(user);
        user.save(); // AQSHApplication.setUser saves the same object again
        List<Device> devices = new ArrayList<>();
        for (String did : new String[]{WATCH, OTHER}) {
            Device device = new Device();
            device.setDid(did);
            device.setUserId(7);
            devices.add(device);
        }
        new DeviceModule().saveList(devices);
        AdvertisementModule ads = new AdvertisementModule();
        // Existing slots are reused by position, and only missing ones are new objects. On the
        // first login the list is empty and all five are new; on the second the same five rows are
        // updated.
        List<Advertisement> list = ads.queryAll();
        for (int i = 0; i < 5; i++) {
            Advertisement ad = list.size() > i ? list.get(i) : new Advertisement();
            ad.setPic(pic + i);
            ad.setUrl("http://ad/" + i);
            ads.updateAdvertisement(ad);
        }
    }

    @Test
    public void loginKeepsOneUserItsWatchesAndFiveAdSlots() {
        login("first", "a");
        // HomeAdvAction stores where it saved slot 2's picture.
        Advertisement slot2 = new AdvertisementModule().queryAll().get(2);
        slot2.setLocal("/ads/a2");
        new AdvertisementModule().updateAdvertisement(slot2);
        // The second login gives pictures b0 to b4 and never sets local, so slot 2 must keep
        // /ads/a2 from the first round.
        login("second", "b");

        // One row after two logins, holding the latest name.
        assertEquals(1, new Select().from(User.class).count());
        // Two devices, not four: saving the same dids again must not add rows.
        assertEquals(2, new DeviceModule().queryListByUserId(7).size());
        assertEquals("second", new UserModule().querySingle().getLoginname());
        List<Advertisement> ads = new AdvertisementModule().queryAll();
        assertEquals(5, ads.size());
        assertEquals("b0", ads.get(0).getPic());
        assertEquals("b4", ads.get(4).getPic());
        assertEquals("/ads/a2", ads.get(2).getLocal());
    }

    @Test
    public void settingAndConfigKeepOneRowPerWatch() {
        SettingModule settings = new SettingModule();
        // SettingAction stores each parsed server setting under the watch's did.
        for (int sos = 0; sos < 2; sos++) {
            Setting setting = new Setting();
            setting.did = WATCH;
            setting.sosOpen = sos == 1;
            settings.updateOrInsert(setting);
        }
        settings.updateOrInsert(Setting.initDefaultSetting(OTHER));
        // HomeActionImpl changes the loaded setting's interval.
        Setting loaded = settings.queryByDid(WATCH);
        loaded.upinterval = 600;
        // Saving the loaded row with upinterval 600 must update that same row, so WATCH still has
        // exactly one.
        settings.updateOrInsert(loaded);

        assertEquals(1, new Select().from(Setting.class).where("setting_did=?", WATCH).count());
        assertTrue(settings.queryByDid(WATCH).sosOpen);
        assertEquals(600, settings.queryByDid(WATCH).upinterval);
        // OTHER's default setting reads back with settingId -1.
        assertEquals(-1, settings.queryByDid(OTHER).settingId);

        // MapActionImpl and ChildTeachAction save a new DeviceConfig per value.
        DeviceConfigModule configs = new DeviceConfigModule();
        // Four saves but three rows: the second KEY_BATTERY for WATCH replaces 80 with 55, while
        // the same key for OTHER stays its own row.
        configs.save(config(WATCH, "KEY_BATTERY", "80"));
        configs.save(config(WATCH, "KEY_BATTERY", "55"));
        configs.save(config(WATCH, "KEY_DOWNLOAD_ONLY_WIFI_MODE", "true"));
        configs.save(config(OTHER, "KEY_BATTERY", "20"));
        assertEquals("55", configs.queryConfigByDidAndKey(WATCH, "KEY_BATTERY").getValue());
        assertEquals("true", configs.queryConfigByDidAndKey(WATCH, "KEY_DOWNLOAD_ONLY_WIFI_MODE").getValue());
        assertEquals("20", configs.queryConfigByDidAndKey(OTHER, "KEY_BATTERY").getValue());
        // A key never saved for a watch gives null rather than another watch's value.
        assertNull(configs.queryConfigByDidAndKey(OTHER, "KEY_CLOCK_ID"));
        assertEquals(3, new Select().from(DeviceConfig.class).count());
    }

    private static DeviceConfig config(String did, String key, String value) {
        DeviceConfig config = new DeviceConfig();
        config.setDid(did);
        config.setKey(key);
        config.setValue(value);
        return config;
    }

    @Test
    public void positionIsReplacedByDid() {
        DevicePositionModule module = new DevicePositionModule();
        // MapActionImpl stores a new position object for each record received.
        for (double lat : new double[]{22.5, 22.6}) {
            DevicePosition position = new DevicePosition();
            position.did = WATCH;
            position.lat = lat;
            module.insertOrUpdate(position);
        }
        DevicePosition other = new DevicePosition();
        other.did = OTHER;
        other.lat = 30.1;
        module.insertOrUpdate(other);

        // A zero delta means the stored doubles must come back exactly.
        assertEquals(22.6, module.queryDevicePositionByDid(WATCH).lat, 0);
        assertEquals(30.1, module.queryDevicePositionByDid(OTHER).lat, 0);
        assertEquals(2, new Select().from(DevicePosition.class).count());
    }

    @Test
    public void contactsAreReplacedByTypeAndWatch() {
        ContactModule module = new ContactModule();
        // BabyContactsAction and PhoneBookAction store the lists the responses parse, and read
        // them back as their cache only when they hold all 10 or 15 slots.
        for (int round = 0; round < 2; round++) {
            // White and Tel are inner classes, so each needs an enclosing response instance.
            FindWhiteInfoResponse.White white = new FindWhiteInfoResponse().new White();
            white.white1 = "1380000000" + round;
            module.updateContacts(0, WATCH, FindWhiteInfoResponse.parseContacts(white, 0, WATCH));
            FindTelResponse.Tel tel = new FindTelResponse().new Tel();
            tel.tel1 = "1390000000" + round;
            tel.name1 = "mum";
            // The 15 passed here matches the 15 phone book entries read back.
            module.updateContacts(1, WATCH, FindTelResponse.parseContacts(tel, 1, WATCH, 15));
        }
        // An empty White for OTHER still yields its own 10 entries, apart from WATCH's.
        module.updateContacts(0, OTHER, FindWhiteInfoResponse.parseContacts(
                new FindWhiteInfoResponse().new White(), 0, OTHER));

        List<Contact> whites = module.getContactsByType(0, WATCH);
        assertEquals(10, whites.size());
        assertEquals("13800000001", whites.get(0).phone);
        List<Contact> phoneBook = module.getContactsByType(1, WATCH);
        assertEquals(15, phoneBook.size());
        assertEquals("13900000001", phoneBook.get(0).phone);
        assertEquals(10, module.getContactsByType(0, OTHER).size());
    }

    @Test
    public void remindersAreSavedEditedAndDeleted() {
        ReminderModule module = new ReminderModule();
        // ReminderEditAction saves a new reminder, or the listed one with a fresh id.
        module.insertOrUpdate(reminder(WATCH, 100, "swim"));
        module.insertOrUpdate(reminder(WATCH, 200, "piano"));
        module.insertOrUpdate(reminder(OTHER, 300, "read"));
        Reminder swim = module.queryReminderByDid(WATCH).get(0);
        swim.id = 400;
        swim.content = "swim at six";
        // Saving the loaded swim with id 400 and new content must update it in place, so WATCH
        // keeps two reminders.
        module.insertOrUpdate(swim);

        List<Reminder> listed = module.queryReminderByDid(WATCH);
        assertEquals(2, listed.size());
        assertEquals(400, listed.get(0).id);
        assertEquals("swim at six", listed.get(0).content);
        // ReminderListAction deletes the listed object once the watch confirms.
        module.delete(listed.get(1));
        listed = module.queryReminderByDid(WATCH);
        assertEquals(1, listed.size());
        assertEquals(400, listed.get(0).id);
        assertEquals(1, module.queryReminderByDid(OTHER).size());
    }

    private static Reminder reminder(String did, long id, String content) {
        Reminder reminder = new Reminder();
        reminder.did = did;
        reminder.id = id;
        reminder.content = content;
        // A date taken from the id in milliseconds gives each reminder a distinct date.
        reminder.date = new Date(id);
        return reminder;
    }

    @Test
    public void alarmsPageAsTheMessageCentreAsks() {
        AlarmInfoModule module = new AlarmInfoModule();
        // 25 alarms for WATCH with ids 1 to 25, and 3 for OTHER that must never appear in WATCH's
        // pages.
        module.insertList(alarms(WATCH, 1, 25));
        module.insertList(alarms(OTHER, 100, 102));

        // MessageCenterAction: newest page above MAX_ID 0, then pages below the oldest shown.
        assertIds(module.queryNewListPageByDid(WATCH, 10, 0), 25, 16);
        assertIds(module.queryOldListPageByDid(WATCH, 10, 16), 15, 6);
        assertIds(module.queryOldListPageByDid(WATCH, 10, 6), 5, 1);
        // The lower bound is exclusive, so nothing is newer than 25.
        assertTrue(module.queryNewListPageByDid(WATCH, 10, 25).isEmpty());
        // A server page overlapping the stored rows replaces them by alarm_info_id.
        module.insertList(alarms(WATCH, 24, 27));
        assertIds(module.queryNewListPageByDid(WATCH, 10, 25), 27, 26);
        assertEquals(27, new Select().from(AlarmInfo.class).where("did=?", WATCH).count());
    }

    private static List<AlarmInfo> alarms(String did, long from, long to) {
        List<AlarmInfo> list = new ArrayList<>();
        // Consecutive ids from from to to, both inclusive, all of type 1.
        for (long id = from; id <= to; id++) {
            AlarmInfo alarm = new AlarmInfo();
            alarm.setAlarmInfoId(id);
            alarm.setDid(did);
            alarm.setType(1);
            list.add(alarm);
        }
        return list;
    }

    private static void assertIds(List<AlarmInfo> page, long first, long last) {
        // Expects a contiguous descending run, so the size is first - last + 1; e.g. 25 to 16 is
        // 10.
        assertEquals(first - last + 1, page.size());
        assertEquals(first, page.get(0).getAlarmInfoId());
        assertEquals(last, page.get(page.size() - 1).getAlarmInfoId());
    }
}
