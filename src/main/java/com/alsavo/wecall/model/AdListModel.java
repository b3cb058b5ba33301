package com.alsavo.wecall.model;

import java.util.List;

/**
 * Gson model of ad/getList: code ("1" = ok) and the list of entries.
 */
public class AdListModel {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry of the list; the meaning of name/gotoUrl/icoUrl depends on type.
     */
    public static class DataBean {

        private int id;
        private String type;
        private String name;
        private String gotoUrl;
        private String gotoType;
        private Object icoUrl;
        private String descripe;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getGotoUrl() {
            return gotoUrl;
        }

        public String getGotoType() {
            return gotoType;
        }

        public Object getIcoUrl() {
            return icoUrl;
        }

        public String getDescripe() {
            return descripe;
        }
    }
}
