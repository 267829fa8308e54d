/*
 * Replaces a shipping's warehouse and items; any field left null travels as null into the update
 * event.
 */
package com.yn.channel.shipping.api.command;

import com.yn.channel.shipping.api.value.ShippingItem;

import java.util.Set;

import lombok.Data;

@Data
public class ShippingUpdateCommand {

    private String id;
    private String warehouseId;
    private Set<ShippingItem> shippingItems;

}
