/*
 * Carries the data for an ingot exchange screen: the user's ingot count, the withdrawable balance,
 * a flag saying whether exchange is allowed, and a list of exchange options. Each option pairs a
 * money amount with an ingot count and a sort number. Values are stored exactly as set, and
 * nothing here converts ingots to money or checks the flag against the balance.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class IngotExchangeResultBean extends BaseModel{
    /**
     * A float, while each option's exchangeIngotNumber is an int, so comparing the two widens the
     * int to float.
     */
    private float userIngotNumber;//我的钻石数量
    private double userDrawMoney;//可提现余额
    /**
     * Kept as an int, not a boolean. Values other than 1 or 0 are not rejected here.
     */
    private int canExchange;//是否可以兑换 1-是，0-否
    /**
     * Stays null until setList is called. The getter returns the same list reference, so a caller
     * that edits it changes this bean.
     */
    private List<ListBean> list;

    public float getUserIngotNumber() {
        return userIngotNumber;
    }

    public void setUserIngotNumber(float userIngotNumber) {
        this.userIngotNumber = userIngotNumber;
    }

    public double getUserDrawMoney() {
        return userDrawMoney;
    }

    public void setUserDrawMoney(double userDrawMoney) {
        this.userDrawMoney = userDrawMoney;
    }

    public int getCanExchange() {
        return canExchange;
    }

    public void setCanExchange(int canExchange) {
        this.canExchange = canExchange;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One exchange option. orderNum is only stored, and the enclosing list is never sorted by it
     * here.
     */
    public static class ListBean{
        private long id;//兑换id
        private String exchangeName;//兑换名称
        private float exchangeMoney;//兑换金额
        private int exchangeIngotNumber;//兑换钻石数量
        private int orderNum;// 排序

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getExchangeName() {
            return exchangeName;
        }

        public void setExchangeName(String exchangeName) {
            this.exchangeName = exchangeName;
        }

        public float getExchangeMoney() {
            return exchangeMoney;
        }

        public void setExchangeMoney(float exchangeMoney) {
            this.exchangeMoney = exchangeMoney;
        }

        public int getExchangeIngotNumber() {
            return exchangeIngotNumber;
        }

        public void setExchangeIngotNumber(int exchangeIngotNumber) {
            this.exchangeIngotNumber = exchangeIngotNumber;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }
    }
}
