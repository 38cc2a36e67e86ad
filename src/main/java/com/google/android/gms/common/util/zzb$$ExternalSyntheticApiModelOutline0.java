/*
 * Static helpers each return a new Android platform object: builders for a light state and a
 * lights request, or a class loader for a dex path; three further no-argument methods have empty
 * bodies.
 */
package com.google.android.gms.common.util;

import android.hardware.lights.LightState;
import android.hardware.lights.LightsRequest;

import dalvik.system.DelegateLastClassLoader;

public final class zzb$$ExternalSyntheticApiModelOutline0 {
    public static LightState.Builder m() {
        return new LightState.Builder();
    }

    /**
     * Java forbids a second no-argument m, so this builder factory carries a suffix.
     */
    public static LightsRequest.Builder m_3() {
        return new LightsRequest.Builder();
    }

    /**
     * The loader checks dexPath before classLoader, reversing parent-first lookup.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader classLoader) {
        return new DelegateLastClassLoader(dexPath, classLoader);
    }

    /**
     * Empty body, as are the two methods below; calling any of them has no effect.
     */
    public static void m_4() {
    }

    public static void m$1() {
    }

    public static void m$2() {
    }
}
