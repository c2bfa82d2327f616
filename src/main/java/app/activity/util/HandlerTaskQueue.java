/*
 * Posts runnables to a Handler wrapped in WeakTask objects, while a doubly linked list headed by a
 * sentinel node keeps each pending runnable strongly reachable. wrapTask links a new node right
 * after the sentinel, so the newest task comes first. Running a task or cancelling it unlinks its
 * node. Every node shares the queue's one lock, so insert, remove and search are serialized across
 * threads.
 */
package app.activity.util;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 通过Handler投递任务的队列，未执行的任务由链表持有，执行或取消后从链表移除。
 */
public class HandlerTaskQueue {
    /**
     * Shared by the sentinel and by every node that wrapTask creates; all list edits take it.
     */
    public Lock lock = new ReentrantLock();
    @VisibleForTesting
    public final TaskNode sentinel = new TaskNode(lock, null);
    public final CallbackHandler handler = new CallbackHandler();

    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrapTask(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delay) {
        return handler.postDelayed(wrapTask(runnable), delay);
    }

    /**
     * @param runnable 要取消的runnable
     */
    public final void cancel(Runnable runnable) {
        // findTask also unlinks the matching node, so the list's strong hold on the runnable ends.
        // Only the newest match is found, so a runnable posted twice needs two cancels.
        WeakTask task = sentinel.findTask(runnable);
        if (task != null) {
            // Drops pending posts of that wrapper from the handler's queue. A null result means
            // the task already ran or was already cancelled.
            handler.removeCallbacks(task);
        }
    }

    public final WeakTask wrapTask(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode node = new TaskNode(lock, runnable);
        sentinel.insertAfter(node);
        return node.task;
    }

    /**
     * 弱任务，弱引用runnable和所在节点，执行时先把节点从链表移除。
     */
    public static class WeakTask implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<TaskNode> nodeRef;

        public WeakTask(WeakReference<Runnable> runnableRef,
                        WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            // Unlinks before running, so a cancel made during or after the run finds nothing to
            // remove; cleared references are skipped.
            if (node != null) {
                node.remove();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 任务回调Handler,持有弱的callback
     */
    public static class CallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef = null;

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * 用多个TaskNode实现的线程安全的链表
     */
    public static class TaskNode {
        @NonNull
        public final Runnable runnable;// 这个字段不能回收
        @NonNull
        public final WeakTask task;
        @NonNull
        public Lock lock;
        @Nullable
        public TaskNode prev;
        @Nullable
        public TaskNode next;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper points back only weakly, so the Handler's hold on it does not keep the
            // node or runnable alive; only the list does.
            this.task = new WeakTask(new WeakReference<Runnable>(runnable), new WeakReference<>(this));
        }

        public void insertAfter(@NonNull TaskNode node) {
            lock.lock();
            try {
                // Example: with sentinel -> A, inserting B gives sentinel -> B -> A, with A.prev
                // set to B.
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        public WeakTask remove() {
            lock.lock();
            try {
                // Neighbours are joined directly, then this node's links are cleared, so removing
                // it a second time leaves the list unchanged.
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return this.task;
        }

        @Nullable
        public WeakTask findTask(Runnable target) {
            lock.lock();
            try {
                for (TaskNode node = next; node != null; node = node.next) {
                    if (node.runnable == target) {
                        // remove takes the same lock again, which works because ReentrantLock lets
                        // the holding thread re-enter.
                        return node.remove();
                    }
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }
}
