package com.mm.android.mobilecommon.mm.params;

/**
 * The answer to IN_SetNewDevConfig; it carries nothing the app reads.
 */
public class OUT_SetNewDevConfig {
}
