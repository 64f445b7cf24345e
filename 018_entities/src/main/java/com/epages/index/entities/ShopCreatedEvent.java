/*
 * Mutable event holding a ShopBase; it is not an IndexEvent, and setShop can replace the shop.
 */
package com.epages.index.entities;

public class ShopCreatedEvent {
    private ShopBase shop;

    public ShopCreatedEvent(ShopBase shop) {
        this.setShop(shop);
    }

    public ShopBase getShop() {
        return shop;
    }

    public void setShop(ShopBase shop) {
        this.shop = shop;
    }
}
