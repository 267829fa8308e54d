/*
 * Event-sourced shipping aggregate: each command method only applies an event carrying the
 * caller's metadata, and state is rebuilt from events. Only creation sets fields, taking the
 * identifier from the event and the tenant and shop from its metadata, which later ownership
 * checks compare against. Removal marks the aggregate deleted, so it can no longer be loaded.
 */
package com.yn.channel.shipping.domain;

import static org.axonframework.commandhandling.model.AggregateLifecycle.*;

import com.yn.channel.common.base.BaseAggregate;
import com.yn.channel.shipping.api.command.*;
import com.yn.channel.shipping.api.event.*;

import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.MetaData;

public class Shipping extends BaseAggregate {

    @AggregateIdentifier
    private String id;

    /**
     * No-argument constructor that Axon uses to instantiate the aggregate before replaying its
     * events.
     */
    public Shipping() {
    }

    public Shipping(ShippingCreateCommand command, MetaData metaData) {
        apply(new ShippingCreatedEvent(command.getId(), command.getOrderId(), command.getWarehouseId(),
                command.getShippingItems()), metaData);
    }

    public void update(ShippingUpdateCommand command, MetaData metaData) {
        apply(new ShippingUpdatedEvent(command.getId(), command.getWarehouseId(), command.getShippingItems()), metaData);
    }

    public void receive(ShippingReceiveCommand command, MetaData metaData) {
        apply(new ShippingReceivedEvent(command.getId()), metaData);
    }

    public void remove(ShippingRemoveCommand command, MetaData metaData) {
        apply(new ShippingRemovedEvent(command.getId()), metaData);
    }

    @EventSourcingHandler
    public void on(ShippingCreatedEvent event, MetaData metaData) {
        id = event.getId();
        // Tenant and shop come from the metadata, not the event payload, so the metadata passed to
        // apply must carry them or they stay null.
        tenantId = (String) metaData.get("tenantId");
        shopId = (String) metaData.get("shopId");
    }

    @EventSourcingHandler
    public void on(ShippingRemovedEvent event) {
        markDeleted();
    }

}
