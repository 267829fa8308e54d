/*
 * Immutable record that the shipping with this id was received.
 */
package com.yn.channel.shipping.api.event;

import lombok.Value;

@Value
public class ShippingReceivedEvent {

    String id;

}
