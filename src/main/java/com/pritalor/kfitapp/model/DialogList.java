package com.pritalor.kfitapp.model;

/**
 * One banner of a Banner response. No field of it is read.
 */
public class DialogList {
}
