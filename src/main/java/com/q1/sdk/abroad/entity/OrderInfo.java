/*
 * Holds an in-game goods id, goods name and int type. Instances come only through the nested
 * Builder because the constructor is private, and the setters allow changes afterward.
 */
package com.q1.sdk.abroad.entity;

public class OrderInfo {
    private String goodsId;// 游戏内商品 id
    private String goodsName;// 游戏内商品名称
    /**
     * Defaults to 0 when the builder's type method is never called.
     */
    private int type;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getType() {
        return type;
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
     * @param type       商品类型
     */
    private OrderInfo(String goodsId, String goodsName, int type) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.type = type;
    }

    public static class Builder {
        private String goodsId;// 游戏内商品 id
        private String goodsName;// 游戏内商品名称
        private int type;
        private String extra;// 商户订单，可选

        /**
         * Creates a new OrderInfo from the builder's current goodsId, goodsName and type on each
         * call; unset names stay null, so one builder can produce several independent objects.
         */
        public OrderInfo build() {
            return new OrderInfo(goodsId, goodsName, type);
        }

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
