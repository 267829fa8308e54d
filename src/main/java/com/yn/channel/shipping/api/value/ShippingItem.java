/*
 * Immutable line of a shipping: a SKU id and its quantity, compared by value.
 */
package com.yn.channel.shipping.api.value;

import lombok.Value;

@Value
public class ShippingItem {

    String skuId;
    Integer quantity;

}
