package com.midedor.baselib;

/**
 * View ids of the helper library, pinned to these values in res/values/public.xml.
 */
public final class ViewIds {
	public static final int app_icon = 2131624192;
	public static final int app_name = 2131624193;
	public static final int detail = 2131624194;
	public static final int icon = 2131624195;
	public static final int title = 2131624196;
	public static final int url = 2131624197;
	public static final int btn = 2131624198;
}
