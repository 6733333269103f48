/*
 * A generic single-method test that reports whether a value matches.
 */
package com.pritalor.kfitapp.filter;

public interface IPredicate<T> {
    boolean apply(T type);
}
