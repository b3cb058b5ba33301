package com.alsavo.wecall.model;

/** A web site of a backed-up contact. */
public class SyncWebSite extends SyncItem {
}
