// Stands in for AndroidEventBus (org.simple:androideventbus), not served here: the thread a
// subscriber is called on.
package org.simple.eventbus;

public enum ThreadMode {
    /** the Android main thread */
    MAIN,
    /** the thread that posts */
    POST,
    /** a background thread */
    ASYNC
}
