/*
 * Holds three lists of payment entries: two typed as PayListAzBean and one as PayListIosBean. Each
 * entry stores two base URLs and four parameters. PayListAzBean joins them into one string in
 * toString, while PayListIosBean has the same fields but no toString override, so it prints in
 * Object's default form.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class GetPayUrlBean extends BaseModel {
    private List<PayListAzBean> payListAz;
    private List<PayListIosBean> payListIos;
    /**
     * Uses PayListAzBean as its element type, so entries in this list also produce the combined
     * toString output.
     */
    private List<PayListAzBean> payListTc;

    public List<PayListAzBean> getPayListAz() {
        return payListAz;
    }

    public void setPayListAz(List<PayListAzBean> payListAz) {
        this.payListAz = payListAz;
    }

    public List<PayListIosBean> getPayListIos() {
        return payListIos;
    }

    public void setPayListIos(List<PayListIosBean> payListIos) {
        this.payListIos = payListIos;
    }

    public List<PayListAzBean> getPayListTc() {
        return payListTc;
    }

    public void setPayListTc(List<PayListAzBean> payListTc) {
        this.payListTc = payListTc;
    }

    /**
     * Static nested entry whose six fields are strings stored without checks.
     */
    public static class PayListAzBean {
        private String url_vip;
        private String zfway;
        private String key_zfb;
        private String type;
        private String url_chat;
        private String key_wx;

        public String getUrl_vip() {
            return url_vip;
        }

        public void setUrl_vip(String url_vip) {
            this.url_vip = url_vip;
        }

        public String getZfway() {
            return zfway;
        }

        public void setZfway(String zfway) {
            this.zfway = zfway;
        }

        public String getKey_zfb() {
            return key_zfb;
        }

        public void setKey_zfb(String key_zfb) {
            this.key_zfb = key_zfb;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl_chat() {
            return url_chat;
        }

        public void setUrl_chat(String url_chat) {
            this.url_chat = url_chat;
        }

        public String getKey_wx() {
            return key_wx;
        }

        public void setKey_wx(String key_wx) {
            this.key_wx = key_wx;
        }

        /**
         * Builds two query URLs with the same four parameters, one on url_vip and one on url_chat,
         * joined by "|". For example, url_vip "v", url_chat "c", zfway "z", key_zfb "k", type "t"
         * and key_wx "w" give
         * "v?zfway=z&key_zfb=k&type=t&key_wx=w|c?zfway=z&key_zfb=k&type=t&key_wx=w". Values are
         * not URL-encoded, and a null field appears as the text "null" through string
         * concatenation.
         */
        @Override
        public String toString() {
            return url_vip + "?zfway=" + zfway + "&key_zfb=" + key_zfb + "&type=" + type + "&key_wx=" + key_wx + "|" + url_chat + "?zfway=" + zfway + "&key_zfb=" + key_zfb + "&type=" + type + "&key_wx=" + key_wx;
        }
    }

    /**
     * Has the same six fields as PayListAzBean but is a separate type, so lists of the two cannot
     * be swapped for each other.
     */
    public static class PayListIosBean {
        private String url_vip;
        private String zfway;
        private String key_zfb;
        private String type;
        private String url_chat;
        private String key_wx;

        public String getUrl_vip() {
            return url_vip;
        }

        public void setUrl_vip(String url_vip) {
            this.url_vip = url_vip;
        }

        public String getZfway() {
            return zfway;
        }

        public void setZfway(String zfway) {
            this.zfway = zfway;
        }

        public String getKey_zfb() {
            return key_zfb;
        }

        public void setKey_zfb(String key_zfb) {
            this.key_zfb = key_zfb;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl_chat() {
            return url_chat;
        }

        public void setUrl_chat(String url_chat) {
            this.url_chat = url_chat;
        }

        public String getKey_wx() {
            return key_wx;
        }

        public void setKey_wx(String key_wx) {
            this.key_wx = key_wx;
        }
    }
}
