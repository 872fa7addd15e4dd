/*
 * Runs BaseRxOnSubscribe tasks through RxThread, both on a plain thread and on the thread pool.
 * Replies are caught by a main-looper Handler, and awaitReply pumps that looper until one arrives.
 * Both the success message sent from doTask and the error message built from a thrown
 * BusinessException are checked.
 */
package com.mm.android.mobilecommon.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.exception.BusinessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** BaseRxOnSubscribe on RxThread: doTask runs off the main thread and its replies reach the handler. */
@RunWith(RobolectricTestRunner.class)
public class RxThreadTest {

    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) keeps a copy, because the looper recycles the original once
            // handleMessage returns.
            replies.add(Message.obtain(msg));
        }
    };

    /**
     * Tries up to 200 times, 10 ms apart (about 2 seconds), running queued main-looper messages
     * each round so that a message sent from the worker is delivered. It stops as soon as one
     * reply is stored.
     */
    private void awaitReply() throws InterruptedException {
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successReplyComesFromTheWorker() throws Exception {
        final Thread[] worker = new Thread[1];
        new RxThread().createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                worker[0] = Thread.currentThread();
                // Sends what 1 with obj true from inside doTask, on whatever thread runs it.
                getHander().obtainMessage(1, true).sendToTarget();
            }
        });
        awaitReply();
        assertEquals(1, replies.get(0).what);
        assertEquals(true, replies.get(0).obj);
        // The worker thread is not the main looper's thread, so doTask ran off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);
    }

    @Test
    public void businessErrorRepliesWithItsCode() throws Exception {
        new RxThread().createThreadWithThreadPool(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                throw new BusinessException(3012);
            }
        });
        awaitReply();
        // A thrown BusinessException turns into a MSG_BUSINESS_ERROR reply whose arg1 carries the
        // code, here 3012.
        assertEquals(BaseRxOnSubscribe.MSG_BUSINESS_ERROR, replies.get(0).what);
        assertEquals(3012, replies.get(0).arg1);
    }
}
