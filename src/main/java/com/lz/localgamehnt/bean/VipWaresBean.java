package com.lz.localgamehnt.bean;

import java.util.List;

/**
 * Answer of getVipWares: status (0 ok) and the VIP wares on sale.
 */
public class VipWaresBean {
    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One VIP ware; the text fields are URL-encoded, canbuy "1" when it may be bought.
     */
    public static class ItemsBean {
        private String waresid;
        private String waresname;
        private String tag;
        private String nprice;
        private String oprice;
        private String canbuy;
        private String buymsg;

        public String getWaresid() {
            return waresid;
        }

        public String getWaresname() {
            return waresname;
        }

        public String getTag() {
            return tag;
        }

        public String getNprice() {
            return nprice;
        }

        public String getOprice() {
            return oprice;
        }

        public String getCanbuy() {
            return canbuy;
        }

        public String getBuymsg() {
            return buymsg;
        }

    }
}
