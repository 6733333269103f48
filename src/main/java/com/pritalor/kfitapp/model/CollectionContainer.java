package com.pritalor.kfitapp.model;

import java.util.List;

/**
 * Response wrapper for the partner collections.
 */
public class CollectionContainer {
    private List<Collection> collections;

    public List<Collection> getCollections() {
        return collections;
    }
}
