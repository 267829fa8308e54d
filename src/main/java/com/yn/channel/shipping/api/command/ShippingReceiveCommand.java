/*
 * Requests that the shipping with this id be recorded as received.
 */
package com.yn.channel.shipping.api.command;

import lombok.Data;

@Data
public class ShippingReceiveCommand {

    private String id;

}
