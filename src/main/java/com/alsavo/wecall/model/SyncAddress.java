package com.alsavo.wecall.model;

/** A postal address of a backed-up contact. */
public class SyncAddress extends SyncItem {
}
