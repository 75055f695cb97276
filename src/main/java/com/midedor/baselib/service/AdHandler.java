package com.midedor.baselib.service;

import android.os.Handler;
import android.os.Message;

class AdHandler extends Handler {
	final NativeAdService service;

	AdHandler(NativeAdService s) {
		service = s;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0 means every load has finished, so the pending timeout is cancelled. 1 is the timeout
		// itself, which has already been consumed.
		switch (msg.what) {
		case 0:
			service.finished = true;
			service.handler.removeMessages(1);
			service.stopSelf();
			break;
		case 1:
			service.finished = true;
			service.stopSelf();
			break;
		}
	}
}
