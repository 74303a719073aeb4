package jp.co.obdeto.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

	private static final NamedThreadFactory sNamedThreadFactory = new NamedThreadFactory();
	private static final ExecutorService mExecutor = Executors.newCachedThreadPool(sNamedThreadFactory);

	public static void run(final Runnable runnable) {
		// Any Throwable is logged instead of escaping onto the pool thread.
		mExecutor.execute(() -> {
            try {
                runnable.run();
            } catch (Throwable tr) {
                L.w("Threads",
                        "Exception thrown from Runnable: " + runnable, tr);
            }
        });
	}

	public static Future<String> submit(Callable<String> callable) {
		// Exceptions from the callable come back through Future.get and are not logged.
		return mExecutor.submit(callable);
	}

	public static void shutdown() {
		// The executor is static, so after this call every later run or submit is rejected for the
		// rest of the process.
		mExecutor.shutdown();
	}

	/**
	 *
	 * Factory used to create new threads.
	 *
	 * The name of the thread are set to ThreadPool(d), where d
	 * is a number starting from 0, so you can tell easily if the thread is
	 * actually created from here.
	 *
	 */

	private static class NamedThreadFactory implements ThreadFactory {

		/**
		 * The counter is static, so thread numbers keep rising across the whole process.
		 */
		private static final AtomicInteger mId = new AtomicInteger(0);

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			thread.setName("ThreadPool(" + mId.getAndIncrement() + ")");
			return thread;
		}
	}
}
