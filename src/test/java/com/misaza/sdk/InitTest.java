/*
 * Checks HeroSdk.init twice: once against the sample config tree on disk, and once against a
 * config request that gets a 404.
 */
package com.misaza.sdk;

import com.misaza.plat.HeroGDTAds;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initLoadsTheSampleConfigAndMakesTheGdtPlatform() throws Exception {
        // The values checked below are those defined in the sample config under stubs/config.
        TestGame.init(new File("stubs/config"));

        assertTrue(HeroSdk.adPlatforms.get("gdt") instanceof HeroGDTAds);
        assertEquals("1110000001", GDTAdSdk.getAppId());
        assertEquals("herogame-um-key", UMConfigure.appKey);
        assertEquals(8, HeroSdk.adManager.posConfigs.size());
        assertTrue(HeroSdk.isCheckDone("config") && HeroSdk.isCheckDone("gdt"));
        assertTrue(HeroSdk.allInitDone());
    }

    @Test
    public void aMissingConfigStillMarksConfigAndMakesNoPlatform() throws Exception {
        // A failed config request still counts as a finished config check; only the platform map
        // stays empty.
        TestGame.init((String) null);

        assertTrue(HeroSdk.isCheckDone("config"));
        assertTrue(HeroSdk.adPlatforms.isEmpty());
    }
}
