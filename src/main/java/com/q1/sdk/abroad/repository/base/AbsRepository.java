/*
 * The default init does nothing, so a subclass overrides it only when it needs the value.
 */
package com.q1.sdk.abroad.repository.base;

/**
 * Base of the data holders ServiceFactory hands out; each subclass takes its data through init and
 * keeps what it needs.
 */
public abstract class AbsRepository<T> {

    public void init(T value) {
    }
}
