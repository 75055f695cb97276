package com.midedor.baselib;

/**
 * Dimension ids of the helper library, pinned to these values in res/values/public.xml.
 */
public final class DimenIds {
	public static final int native_ad_height = 2131034368;
}
