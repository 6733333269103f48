package com.pritalor.kfitapp.model;

/**
 * Paging of a Facebook friends page. next is the URL of the next page, null on the last one.
 */
public class PagingEntity {
    private String next;

    public String getNext() {
        return next;
    }
}
