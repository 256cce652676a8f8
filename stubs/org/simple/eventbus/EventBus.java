// Stands in for AndroidEventBus (org.simple:androideventbus), not served here: an event reaches
// each registered @Subscriber method whose tag is the posted tag and whose parameter takes the
// event (a posted Boolean reaches a boolean parameter); sticky events are kept for registerSticky.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    private final List<Sticky> stickyEvents = new ArrayList<Sticky>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        addSubscriptions(subscriber);
    }

    /**
     * Registers, then hands over the kept sticky events; MAIN subscribers get them when the main
     * looper next runs, after the registering code is done.
     */
    public void registerSticky(Object subscriber) {
        List<Subscription> added = addSubscriptions(subscriber);
        List<Sticky> kept;
        synchronized (stickyEvents) {
            kept = new ArrayList<Sticky>(stickyEvents);
        }
        for (Sticky sticky : kept) {
            for (Subscription subscription : added) {
                if (subscription.accepts(sticky.event, sticky.tag)) {
                    deliver(subscription, sticky.event, false);
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    public void post(Object event, String tag) {
        for (Subscription subscription : subscriptions) {
            if (subscription.accepts(event, tag)) {
                deliver(subscription, event, true);
            }
        }
    }

    /** Posts the event and keeps it, the last one of its tag and class, for registerSticky. */
    public void postSticky(Object event, String tag) {
        synchronized (stickyEvents) {
            for (Sticky sticky : new ArrayList<Sticky>(stickyEvents)) {
                if (sticky.tag.equals(tag) && sticky.event.getClass() == event.getClass()) {
                    stickyEvents.remove(sticky);
                }
            }
            stickyEvents.add(new Sticky(event, tag));
        }
        post(event, tag);
    }

    private synchronized List<Subscription> addSubscriptions(Object subscriber) {
        List<Subscription> added = new ArrayList<Subscription>();
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return added;
            }
        }
        for (Class<?> type = subscriber.getClass(); type != null && !type.getName().startsWith("android.")
                && !type.getName().startsWith("java."); type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    added.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode()));
                }
            }
        }
        subscriptions.addAll(added);
        return added;
    }

    private void deliver(final Subscription subscription, final Object event, boolean mayRunNow) {
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                // an unregistered subscriber gets nothing that was still on its way
                if (subscriptions.contains(subscription)) {
                    subscription.invoke(event);
                }
            }
        };
        if (subscription.mode == ThreadMode.ASYNC) {
            new Thread(delivery).start();
        } else if (subscription.mode == ThreadMode.POST
                || (mayRunNow && Looper.myLooper() == Looper.getMainLooper())) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> eventType;

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
            Class<?> type = method.getParameterTypes()[0];
            // the element of a new primitive array comes back boxed: boolean gives Boolean
            this.eventType = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
        }

        boolean accepts(Object event, String postedTag) {
            return tag.equals(postedTag) && eventType.isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static class Sticky {
        final Object event;
        final String tag;

        Sticky(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }
}
