/*
 * EventBus message carrying a single connected flag, set by the constructor and read through the
 * public field.
 */
package com.alsavo.wecall.broadcastreceiver;

public class NetWorkChangeEvent {


    public boolean isConnected;

    public NetWorkChangeEvent(boolean connected)
    {
        isConnected=connected;
    }


}
