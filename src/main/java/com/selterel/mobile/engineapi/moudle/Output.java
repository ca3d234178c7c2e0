/*
 * A LinkedList whose register and unRegister add and remove an element while locked on the list
 * itself.
 */
package com.selterel.mobile.engineapi.moudle;

import java.util.LinkedList;

public class Output<T> extends LinkedList<T> {

    public void register(T t) {
        synchronized (this) {
            add(t);
        }
    }

    public void unRegister(T t) {
        synchronized (this) {
            remove(t);
        }
    }
}
