/*
 * Runs under Robolectric and checks three helpers of zzb$$ExternalSyntheticApiModelOutline0: m()
 * gives a builder whose built result keeps the colour set on it, m_3() gives one that builds with
 * no light states, and m(path, parent) makes a DelegateLastClassLoader.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import dalvik.system.DelegateLastClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalSyntheticApiModelOutlineTest {
    @Test
    public void buildsLightRequestsAndDelegateLastLoader() {
        assertEquals(Color.RED, zzb$$ExternalSyntheticApiModelOutline0.m().setColor(Color.RED).build().getColor());
        assertTrue(zzb$$ExternalSyntheticApiModelOutline0.m_3().build().getLightStates().isEmpty());
        ClassLoader parent = getClass().getClassLoader();
        DelegateLastClassLoader loader = zzb$$ExternalSyntheticApiModelOutline0.m("/data/app/plugin.apk", parent);
        // An identity check, so the loader must get exactly the parent passed in.
        assertSame(parent, loader.getParent());
    }
}
