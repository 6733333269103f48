package com.pritalor.kfitapp.model;

/**
 * Response of a submitted review. No field of it is read.
 */
public class Rating {
}
