/*
 * Contract for advertisement storage: load all, replace the stored set from a JSON string, or only
 * parse that string into Advertisement objects.
 */
package com.lanlerio.aqsh.data.module;

import com.lanlerio.aqsh.data.entity.Advertisement;

import java.util.List;

public interface IAdvertisementModule {
    public List<Advertisement> queryAll();

    public void saveAdvertisements(String adv);

    public List<Advertisement> parseJson2Advertisements(String adv);
}
