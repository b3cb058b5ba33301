package com.alsavo.wecall.model;

/** A phone number of a backed-up contact. */
public class SyncPhone extends SyncItem {
}
