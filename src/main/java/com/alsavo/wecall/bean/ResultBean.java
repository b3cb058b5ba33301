/*
 * Keeps Data as unparsed JSON text, so each caller checks ErrNo first and then parses Data into
 * its own type.
 */
package com.alsavo.wecall.bean;

/**
 * ErrNo/ErrMsg envelope (fastjson) with Data kept as JSON text; ErrNo 0 = ok.
 */
public class ResultBean {

    private int ErrNo;
    private String ErrMsg;
    private String Data;

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
