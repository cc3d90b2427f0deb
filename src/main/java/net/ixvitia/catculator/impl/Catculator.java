/*
 * Provides init, whose only step is calling NativeUtil.load.
 */
package net.ixvitia.catculator.impl;

import net.ixvitia.catculator.impl.util.NativeUtil;

public class Catculator {
    public static void init() {
        NativeUtil.load();
    }
}
