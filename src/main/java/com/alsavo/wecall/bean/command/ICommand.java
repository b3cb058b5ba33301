/*
 * Single-method callback contract: implementers put the action to run in excute().
 */
package com.alsavo.wecall.bean.command;

public interface ICommand
{
    void excute();

}
