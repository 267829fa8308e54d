/*
 * Immutable record that a shipping was created; its handler in Shipping sets the id, tenant and
 * shop.
 */
package com.yn.channel.shipping.api.event;

import com.yn.channel.shipping.api.value.ShippingItem;

import java.util.Set;

import lombok.Value;

@Value
public class ShippingCreatedEvent {

    String id;
    String orderId;
    String warehouseId;
    Set<ShippingItem> shippingItems;

}
