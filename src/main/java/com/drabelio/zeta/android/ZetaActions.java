/*
 * Holds two fixed action name strings for shared use across the library.
 */
package com.drabelio.zeta.android;

public class ZetaActions {
    public static final String ACTION_INTENT_REV = "com.drabelio.mobile.security.bio.action.intent.rev";
    public static final String ACTION_CALLBACK = "com.drabelio.mobile.security.bio.action.callback";
}
