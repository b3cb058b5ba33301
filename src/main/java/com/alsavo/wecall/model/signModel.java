package com.alsavo.wecall.model;

/**
 * Gson reply of the sign-in calls: code ("1" = ok) and data (reward or error text).
 */
public class signModel extends Bean {
}
