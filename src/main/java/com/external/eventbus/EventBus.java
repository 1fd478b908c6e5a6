/*
 * A lazily made default instance keeps a flat list of subscriber-method pairs. register collects a
 * subscriber's public onEvent methods taking one parameter, inherited ones included; unregister
 * drops all its pairs. post copies the list under the lock and calls methods outside it, matching
 * each method's parameter type, so one event can reach several methods of one subscriber and a
 * handler may register or unregister during delivery.
 */
package com.external.eventbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Event bus: subscribers register themselves and every posted event is handed, on the posting
 * thread, to each subscriber's public onEvent(X) methods whose parameter type accepts the event.
 */
public class EventBus {
	private static final String TAG = "EventBus";
	private static volatile EventBus defaultInstance;

	private final List<Subscription> subscriptions = new ArrayList<Subscription>();

	public static EventBus getDefault() {
		// Double-checked locking; volatile on defaultInstance lets other threads see the instance
		// fully built.
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}

	public synchronized void register(Object subscriber) {
		// Registration is checked by identity and is all-or-nothing, so a second call for the same
		// object adds no duplicate deliveries.
		if (isregister(subscriber)) {
			return;
		}
		for (Method method : subscriber.getClass().getMethods()) {
			if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1
					&& !Modifier.isStatic(method.getModifiers())) {
				subscriptions.add(new Subscription(subscriber, method));
			}
		}
	}

	public synchronized boolean isregister(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.subscriber == subscriber) {
				return true;
			}
		}
		return false;
	}

	public synchronized void unregister(Object subscriber) {
		for (int i = subscriptions.size() - 1; i >= 0; i--) {
			if (subscriptions.get(i).subscriber == subscriber) {
				subscriptions.remove(i);
			}
		}
	}

	public void post(Object event) {
		List<Subscription> targets;
		synchronized (this) {
			targets = new ArrayList<Subscription>(subscriptions);
		}
		for (Subscription s : targets) {
			// A subscriber unregistered by an earlier one during this post gets nothing more.
			synchronized (this) {
				if (!subscriptions.contains(s)) {
					continue;
				}
			}
			if (!s.method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				s.method.invoke(s.subscriber, event);
			} catch (InvocationTargetException e) {
				// A handler's own exception is logged with its cause and does not stop delivery to
				// later subscribers.
				Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + s.subscriber.getClass(), e.getCause());
			} catch (IllegalAccessException e) {
				Log.e(TAG, "Cannot call " + s.method, e);
			}
		}
	}

	private static class Subscription {
		final Object subscriber;
		final Method method;

		Subscription(Object subscriber, Method method) {
			this.subscriber = subscriber;
			this.method = method;
			method.setAccessible(true);
		}
	}
}
