/*
 * Keeps one shared fixed thread pool plus a map from each submitted task to its Future. A task
 * already in the map is not submitted again; before submission it receives a callback that lets it
 * drop its own entry. Entries can be removed singly, with or without interrupting. The static a()
 * cancels every tracked future, stops the pool and discards the singleton, so the next a(int)
 * builds a fresh pool.
 */
package com.autonavi.tbt;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ad {
	private static ad a = null;
	/**
	 * Tracks submitted tasks; the duplicate check and every removal go through this map.
	 */
	private ConcurrentHashMap<af, Future<?>> c = new ConcurrentHashMap();
	private ExecutorService b;
	private af.a d = new ae(this);

	private ad(int maxThreadCount) {
		try {
			this.b = Executors.newFixedThreadPool(maxThreadCount);
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * The size argument matters only on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public static synchronized ad a(int maxThreadCount) {
		if (a == null) {
			a = new ad(maxThreadCount);
		}

		return a;
	}

	public void a(af task) throws k {
		try {
			if (!this.b(task)) {
				// The callback is attached before submit so the task already holds it when it
				// starts running.
				task.k = this.d;
				Future future = this.b.submit(task);
				if (future != null) {
					this.a(task, future);
				}
			}

		} catch (Throwable t) {
			// Any failure, including a pool that could not be created, surfaces as a k.
			throw new k("thread pool has exception");
		}
	}

	public static synchronized void a() {
		try {
			a.b();
			a = null;
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	private void b() {
		try {
			Iterator iterator = this.c.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				af task = (af) entry.getKey();
				Future future = (Future) this.c.get(task);
				if (future != null) {
					try {
						// Cancels with interruption so running tasks are asked to stop, not just
						// queued ones.
						future.cancel(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			this.c.clear();
			this.b.shutdown();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	private synchronized boolean b(af task) {
		boolean ret = false;

		try {
			ret = this.c.containsKey(task);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return ret;
	}

	private synchronized void a(af task, Future<?> future) {
		try {
			this.c.put(task, future);
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	synchronized void a(af task, boolean mayInterruptIfRunning) {
		try {
			Future e = (Future) this.c.remove(task);
			// With false the entry is only forgotten and the task keeps running.
			if (mayInterruptIfRunning && e != null) {
				e.cancel(true);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}
}
