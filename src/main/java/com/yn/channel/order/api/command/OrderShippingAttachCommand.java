/*
 * Asks that the order with this id record the given shipping id.
 */
package com.yn.channel.order.api.command;

import lombok.Data;

@Data
public class OrderShippingAttachCommand {

    private String id;
    private String shippingId;

}
