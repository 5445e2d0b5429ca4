/*
 * Holds one coupon's display data as plain strings plus a received flag, set and read through
 * accessors with no checks. Only the price getter does more than return its field: it fills in a
 * default when the price is unset.
 */
package com.dalbenix.smartkeyphone.bean;

public class MyCouponList {

    private String type;
    private String price;
    private String satisfyPrice;
    private String shopName;
    private String shopPicture;
    private String expiryDate;
    /**
     * Stays false until setHasReceived is called.
     */
    private boolean hasReceived;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        // A null price is replaced by the currency sign and stored back into the field, so later
        // reads see it too. A later setPrice(null) brings the default back on the next read.
        if (price == null) price = "¥";
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSatisfyPrice() {
        return satisfyPrice;
    }

    public void setSatisfyPrice(String satisfyPrice) {
        this.satisfyPrice = satisfyPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPicture() {
        return shopPicture;
    }

    public void setShopPicture(String shopPicture) {
        this.shopPicture = shopPicture;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isHasReceived() {
        return hasReceived;
    }

    public void setHasReceived(boolean hasReceived) {
        this.hasReceived = hasReceived;
    }

}
