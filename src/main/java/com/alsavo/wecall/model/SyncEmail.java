package com.alsavo.wecall.model;

/** An e-mail address of a backed-up contact. */
public class SyncEmail extends SyncItem {
}
