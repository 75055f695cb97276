package com.midedor.baselib;

/**
 * Layout ids of the helper library, pinned to these values in res/values/public.xml.
 */
public final class LayoutIds {
	public static final int more_app_item = 2130903296;
	public static final int fb_native_ad = 2130903297;
}
