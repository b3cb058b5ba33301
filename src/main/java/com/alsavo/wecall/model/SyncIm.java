package com.alsavo.wecall.model;

/** An IM account of a backed-up contact. */
public class SyncIm extends SyncItem {
}
