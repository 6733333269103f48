package com.pritalor.kfitapp.model;

/**
 * Summary of a Facebook friends page. No field of it is read.
 */
public class SummaryEntity {
}
