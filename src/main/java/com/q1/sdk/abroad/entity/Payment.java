/*
 * Holds an in-game goods id, goods name, int type and an optional merchant order in extra. The
 * constructor is private, so instances come from the nested Builder, and the setters allow later
 * changes.
 */
package com.q1.sdk.abroad.entity;

public class Payment {
    private String goodsId;//	游戏内商品id
    private String goodsName;//游戏内商品名称
    private int type;
    private String extra;//商户订单，可选

    public String getExtra() {
        return extra;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param goodsId    游戏内商品 id
     * @param goodsName  游戏内商品名称
     * @param extra      商户订单
     * @param type       商品类型
     */
    private Payment(String goodsId, String goodsName, String extra, int type) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.extra = extra;
        this.type = type;
    }

    public static class Builder {
        private String goodsId;// 游戏内商品 id
        private String goodsName;// 游戏内商品名称
        /**
         * Reads 0 in the built Payment when type is never called on the builder.
         */
        private int type;
        private String extra;// 商户订单，可选

        /**
         * Makes a new Payment on each call, passing arguments in the constructor's order with
         * extra before type; unset strings pass through as null.
         */
        public Payment build() {
            return new Payment(goodsId, goodsName, extra, type);
        }

        /**
         * extra may be left unset; it then stays null in the built Payment.
         */
        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder goodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public Builder goodsName(String goodsName) {
            this.goodsName = goodsName;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }
    }
}
