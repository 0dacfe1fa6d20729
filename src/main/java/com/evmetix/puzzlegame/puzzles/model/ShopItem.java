/*
 * Describes one shop entry: an id, a type from the SHOP_ITEM_TYPE_* values, a SKU string, display
 * ints, and a price and item count held as text. It acts as a ListItem.Marker, where getId
 * supplies the identity and compareTo reports whether two entries show the same price string.
 */
package com.evmetix.puzzlegame.puzzles.model;

import com.evmetix.puzzlegame.puzzles.adapter.ListItem;

public class ShopItem implements ListItem.Marker<ShopItem> {

    public static int SHOP_ITEM_TYPE_NON_CONSUMABLE = 1;
    public static int SHOP_ITEM_TYPE_VIDEO = 2;
    public static int SHOP_ITEM_TYPE_HINTS_FOR_GEMS = 3;
    /**
     * Has no initializer, so it holds 0 unless some code assigns it. The other three type fields
     * hold 1, 2 and 3.
     */
    public static int SHOP_ITEM_TYPE_HINT;

    private int id;
    private int type;
    private String sku;
    private int icon;
    /**
     * Kept as display text, not a number, so compareTo compares it character by character; for
     * example, "0.99" and "0,99" count as different.
     */
    private String price;
    private String itemCount;
    private int sticker;
    private int stickerText;
    private int itemBackground;

    /**
     * id is also what getId returns as the list identity; the String arguments are stored as
     * given.
     */
    public ShopItem(int id, int type, String sku, int icon, String price, String itemCount, int sticker, int stickerText, int itemBackground) {
        this.id = id;
        this.type = type;
        this.sku = sku;
        this.icon = icon;
        this.price = price;
        this.itemCount = itemCount;
        this.sticker = sticker;
        this.stickerText = stickerText;
        this.itemBackground = itemBackground;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public int getSticker() {
        return sticker;
    }

    public void setSticker(int sticker) {
        this.sticker = sticker;
    }

    public int getStickerText() {
        return stickerText;
    }

    public void setStickerText(int stickerText) {
        this.stickerText = stickerText;
    }

    public int getItemBackground() {
        return itemBackground;
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean compareTo(ShopItem item) {
        // True only when both price strings match under String.equals. Other fields such as icon
        // or itemCount are ignored, and a null price on this item throws NullPointerException.
        return price.equals(item.price);
    }

}
