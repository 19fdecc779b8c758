/*
 * Gson target for the createOrder answer. Nothing here checks the fields, so callers must look at
 * status and orderData themselves. OrderDataBean carries the strings of a WeChat PayReq plus the
 * order id.
 */
package com.lz.localgamehnt.bean;

/**
 * Answer of createOrder: status (0 ok) and the WeChat pay order.
 */
public class WxPayCreateOrderBean {
    /**
     * An answer with no status key also gives 0, the same value as success.
     */
    private int status;
    /**
     * Null when the answer has no orderData, because Gson leaves missing fields unset.
     */
    private OrderDataBean orderData;

    public int getStatus() {
        return status;
    }

    public OrderDataBean getOrderData() {
        return orderData;
    }

    /**
     * The fields of a WeChat PayReq and the order id.
     */
    public static class OrderDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packagevalue;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String orderid;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagevalue() {
            return packagevalue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderid() {
            return orderid;
        }

    }
}
