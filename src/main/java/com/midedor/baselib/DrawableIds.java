package com.midedor.baselib;

/**
 * Drawable ids of the helper library, pinned to these values in res/values/public.xml.
 */
public final class DrawableIds {
	public static final int loading = 2130837760;
}
