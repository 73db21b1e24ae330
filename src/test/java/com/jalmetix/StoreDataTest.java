package com.jalmetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalmero.TestHost;
import com.jalmetix.ads.AdItem;
import com.jalmetix.ads.AdPayload;
import com.jalmetix.ads.AdRequester;
import com.jalmetix.ads.AdRequesterFactory;
import com.jalmetix.ads.AdStatReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The store's data layer: its requests to the ad service, the parsed replies, and the local cache. */
@RunWith(RobolectricTestRunner.class)
public class StoreDataTest {

    @Test
    public void menusAdsAndDetailComeBackParsedAndCacheReadsThemBack() throws Exception {
        TestHost.startServers();
        Context ctx = RuntimeEnvironment.getApplication();
        AdRequester requester = AdRequesterFactory.create(ctx);

        AdPayload menus = requester.requestUrl(ctx, "1");
        assertEquals("100", menus.getAppKey());
        AdItem tab = menus.getIconAds().get(0);
        assertEquals("推荐", tab.getContent());
        assertEquals("0", tab.getClickUrl());

        AdPayload ads = requester.requestPair(ctx, "11", "1");
        assertEquals("100", ads.getAppKey());
        assertTrue(ads.getNativeAds().size() > 0);
        AdItem app = ads.getBannerAds().get(0);
        assertNotNull(app.getAppName());
        assertTrue(app.getStatus().endsWith(".apk"));
        assertEquals("11", app.getLang());

        AdPayload detail = requester.fetchDetail(ctx, app, ads.getOsVersion());
        assertEquals("100", detail.getResultCode());
        assertEquals(app.getImage(), detail.getAdConfig().getImage());
        assertTrue(detail.getAdConfig().getOrigin().contains("§"));
        assertNotNull(detail.getAdConfig().getUuid());

        // the cache keeps each column in the field the pages read
        AdStatReporter cache = new AdStatReporter(ctx);
        cache.saveMenuItems(ads, "11");
        List<AdItem> list = cache.loadItemsByMenu("11").getBannerAds();
        assertEquals(ads.getBannerAds().size(), list.size());
        assertEquals(app.getImage(), list.get(0).getImage());
        assertEquals(app.getStatus(), list.get(0).getStatus());
        assertEquals(app.getCode(), list.get(0).getCode());

        cache.saveDetail(app.getImage(), detail);
        AdPayload cached = cache.loadDetail(app);
        assertEquals(detail.getAdConfig().getUuid(), cached.getAdConfig().getUuid());
        assertEquals(detail.getSplashAds().size(), cached.getSplashAds().size());
    }
}
