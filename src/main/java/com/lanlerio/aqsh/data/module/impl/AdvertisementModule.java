/*
 * Stores advertisements with ActiveAndroid. saveAdvertisements parses a JSON object into up to
 * five Advertisement rows through parseJson2Advertisements, then calls the inherited truncate and
 * saves the rows inside one transaction. queryAll reads every row back in the database's default
 * order, and updateAdvertisement saves a single changed row in its own transaction.
 */
package com.lanlerio.aqsh.data.module.impl;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.lanlerio.aqsh.data.entity.Advertisement;
import com.lanlerio.aqsh.data.module.IAdvertisementModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdvertisementModule extends BaseModule implements IAdvertisementModule {

    // 查询所有广告
    @Override
    public List<Advertisement> queryAll() {
        return new Select().from(Advertisement.class).execute();
    }

    /**
     * 保存广告
     */
    @Override
    public void saveAdvertisements(String adv) {
        // Parsing happens before the transaction opens, so a malformed string gives an empty or
        // partial list; an empty list still reaches the truncate call and then adds nothing.
        List<Advertisement> advertisements = parseJson2Advertisements(adv);

        ActiveAndroid.beginTransaction();
        try {
            // If any save throws, endTransaction runs without setTransactionSuccessful, so the
            // transaction's work is rolled back.
            truncate(Advertisement.class);
            for (Advertisement advertisement : advertisements) {
                advertisement.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public List<Advertisement> parseJson2Advertisements(String adv) {
        List<Advertisement> advertisements = new ArrayList<>(6);
        // A null or empty string skips parsing and returns an empty list.
        if (!TextUtils.isEmpty(adv)) {
            try {
                // Reads five fixed key pairs, pic1/guanggao1 through pic5/guanggao5, into pic and
                // url. getString throws on a missing key, and the catch keeps whatever was added
                // before it: with pic3 missing, the list holds two entries.
                JSONObject js = new JSONObject(adv);
                Advertisement advertisement = new Advertisement();
                advertisement.setPic(js.getString("pic1"));
                advertisement.setUrl(js.getString("guanggao1"));
                advertisements.add(advertisement);

                advertisement = new Advertisement();
                advertisement.setPic(js.getString("pic2"));
                advertisement.setUrl(js.getString("guanggao2"));
                advertisements.add(advertisement);

                advertisement = new Advertisement();
                advertisement.setPic(js.getString("pic3"));
                advertisement.setUrl(js.getString("guanggao3"));
                advertisements.add(advertisement);

                advertisement = new Advertisement();
                advertisement.setPic(js.getString("pic4"));
                advertisement.setUrl(js.getString("guanggao4"));
                advertisements.add(advertisement);

                advertisement = new Advertisement();
                advertisement.setPic(js.getString("pic5"));
                advertisement.setUrl(js.getString("guanggao5"));
                advertisements.add(advertisement);
            } catch (Exception e) {
            }
        }

        return advertisements;
    }

    /**
     * 更新广告
     */
    public void updateAdvertisement(Advertisement advertisement) {
        // save updates the row when the object already has an id, and inserts it otherwise.
        ActiveAndroid.beginTransaction();
        try {
            advertisement.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
