/*
 * Requests a new shipping for an order, a warehouse and an item set; id becomes the aggregate
 * identifier.
 */
package com.yn.channel.shipping.api.command;

import com.yn.channel.shipping.api.value.ShippingItem;

import java.util.Set;

import lombok.Data;

@Data
public class ShippingCreateCommand {

    private String id;
    private String orderId;
    private String warehouseId;
    private Set<ShippingItem> shippingItems;

}
