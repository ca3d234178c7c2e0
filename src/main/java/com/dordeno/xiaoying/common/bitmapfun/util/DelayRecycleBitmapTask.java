/*
 * Queues bitmaps and recycles them one at a time on a background handler thread, spacing the
 * recycles out with delayed messages instead of freeing them all at once. delayRecycle lazily
 * calls init, which takes a thread from a common utility and builds a handler on its looper. Each
 * handled message recycles the oldest queued bitmap and reschedules itself while the queue is
 * non-empty. unInit drops the handler and thread, then recycles whatever is still queued on the
 * calling thread.
 */
package com.dordeno.xiaoying.common.bitmapfun.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DelayRecycleBitmapTask {
	private static HandlerThread mHandlerThread;
	private static Handler mHandler;
	private static final int DEFAULT_DELAY_MS = 50;
	private static List<Bitmap> mPendingList = Collections.synchronizedList(new ArrayList<Bitmap>());

	private DelayRecycleBitmapTask() {}

	public static synchronized void init() {
		if (mHandlerThread == null) {
			mHandlerThread = com.dordeno.xiaoying.common.Utils.getHandlerThreadFromCommon();
		}
		if (mHandler == null) {
			mHandler = new Handler(mHandlerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					recycleOne();
					// Clearing pending messages leaves exactly one scheduled message, however many
					// delayRecycle calls stacked up.
					removeMessages(0);
					// For example, 12 pending bitmaps wait 50 ms before the next recycle, 3
					// pending wait 25 ms.
					int nSize = mPendingList.size();
					if (nSize > 0) {
						// Recycle faster while the backlog is small
						sendEmptyMessageDelayed(0, (nSize >= 10 ? DEFAULT_DELAY_MS : DEFAULT_DELAY_MS / 2));
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	private static synchronized void recycleOne() {
		if (mPendingList.size() == 0) {
			return;
		}
		try {
			Bitmap recycleBmp = mPendingList.remove(0);
			recycleBmp.recycle();
		} catch (Exception e) {}
	}

	public static synchronized void unInit() {
		if (mHandlerThread != null) {
			mHandlerThread.interrupt();
			mHandlerThread = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		while (!mPendingList.isEmpty()) {
			recycleOne();
		}
	}

	public static synchronized void delayRecycle(Bitmap bmp) {
		if (bmp == null || bmp.isRecycled()) {
			return;
		}
		init();

		mPendingList.add(bmp);
		// A bitmap queued alone is handled at once; with others already waiting, the next message
		// comes after 50 ms.
		mHandler.sendEmptyMessageDelayed(0, mPendingList.size() > 1 ? DEFAULT_DELAY_MS : 0);
	}

}
