/*
 * Contract for attaching a view of type T to a presenter.
 */
package com.pritalor.kfitapp.presenter;

public interface Presenter<T> {
    void setView(T view);
}
