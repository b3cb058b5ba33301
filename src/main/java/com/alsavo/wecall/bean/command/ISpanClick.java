/*
 * Callback contract with two overloads of onSpanClick, one taking no argument and one receiving a
 * URL string.
 */
package com.alsavo.wecall.bean.command;

public interface ISpanClick
{

   public void onSpanClick();

   public void onSpanClick(String url);
}
