// Stand-in for the game SDK's order (sign-in and billing, not served by any registry).
package com.quickgame.android.sdk.bean;

public class QGOrderInfo {
    private String productOrderId;
    private String goodsId;
    private String orderSubject;
    private int amount;
    private String suggestCurrency;
    private String extrasParams;
    private String skuType;
    private String callbackURL;

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }
}
