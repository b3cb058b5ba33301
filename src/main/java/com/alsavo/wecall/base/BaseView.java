/*
 * Callbacks through which presenters and observers report error codes and show or hide loading.
 */
package com.alsavo.wecall.base;

public interface BaseView {

    void onErrorCode(int code, String msg);

    void showLoading();

    void hideLoading();

}
