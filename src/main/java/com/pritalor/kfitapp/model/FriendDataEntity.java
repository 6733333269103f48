package com.pritalor.kfitapp.model;

/**
 * One entry of a Facebook friends page. No field of it is read.
 */
public class FriendDataEntity {
}
