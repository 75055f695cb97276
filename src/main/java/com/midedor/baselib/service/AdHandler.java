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
		// stopWhat means every load has finished, so the pending timeout is cancelled. timeoutWhat
		// is the timeout itself, which has already been consumed.
		switch (msg.what) {
		case NativeAdService.stopWhat:
			service.finished = true;
			service.handler.removeMessages(NativeAdService.timeoutWhat);
			service.stopSelf();
			break;
		case NativeAdService.timeoutWhat:
			service.finished = true;
			service.stopSelf();
			break;
		}
	}
}
