/*
 * Wires the Shipping aggregate into Axon event sourcing. Spring creates a fresh Shipping per
 * request from the prototype bean, the aggregate factory builds instances through that bean by
 * name, and the repository combines that factory with the injected event store, a JCache-backed
 * cache and a snapshot trigger. Command handlers that inject Repository<Shipping> receive this
 * caching, snapshotting repository.
 */
package com.yn.channel.shipping.domain;

import org.axonframework.commandhandling.model.Repository;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.AggregateFactory;
import org.axonframework.eventsourcing.CachingEventSourcingRepository;
import org.axonframework.eventsourcing.EventCountSnapshotTriggerDefinition;
import org.axonframework.eventsourcing.Snapshotter;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.spring.eventsourcing.SpringPrototypeAggregateFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class ShippingConfig {

    @Autowired
    private EventStore eventStore;
    @Autowired
    private Snapshotter snapshotter;

    /**
     * Prototype scope makes each lookup return a new Shipping, so every event-sourced instance
     * starts with its own empty state.
     */
    @Bean
    @Scope("prototype")
    public Shipping shipping() {
        return new Shipping();
    }

    @Bean
    public AggregateFactory<Shipping> shippingFactory() {
        SpringPrototypeAggregateFactory<Shipping> aggregateFactory = new SpringPrototypeAggregateFactory<>();
        // The name must match the shipping() bean method above; renaming either breaks aggregate
        // creation.
        aggregateFactory.setPrototypeBeanName("shipping");
        return aggregateFactory;
    }

    @Bean
    public Repository<Shipping> shippingRepository(AggregateFactory<Shipping> shippingFactory, JCacheAdapter cacheAdapter) {
        // A threshold of 1 has the snapshotter asked for a snapshot as soon as one counted event
        // has been applied.
        EventCountSnapshotTriggerDefinition snapshotTriggerDefinition = new EventCountSnapshotTriggerDefinition(snapshotter, 1);
        // Loads try the cache first, then rebuild from the latest snapshot plus the later events
        // in the event store.
        return new CachingEventSourcingRepository<>(shippingFactory, eventStore, cacheAdapter, snapshotTriggerDefinition);
    }

}
