/*
 * Declares the Axon infrastructure beans. Events are kept in memory, aggregates are cached in a
 * JCache cache named aggregates, snapshots are made through a Spring-aware snapshotter, and
 * deadlines are scheduled in process. It also builds the MetaDataGateway proxy on the command bus,
 * so callers can attach metadata to each command.
 */
package com.yn.channel.infrastructure;

import com.yn.channel.infrastructure.gateway.MetaDataGateway;

import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;

import org.axonframework.commandhandling.CommandBus;
import org.axonframework.commandhandling.gateway.CommandGatewayFactory;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.config.ConfigurationScopeAwareProvider;
import org.axonframework.deadline.SimpleDeadlineManager;
import org.axonframework.eventsourcing.eventstore.inmemory.InMemoryEventStorageEngine;
import org.axonframework.spring.eventsourcing.SpringAggregateSnapshotterFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AxonConfig {

    @Bean
    public InMemoryEventStorageEngine eventStorageEngine() {
        // Events live only in JVM memory and are lost on restart; the test reads them back through
        // this engine.
        return new InMemoryEventStorageEngine();
    }

    @Bean
    public SpringAggregateSnapshotterFactoryBean snapshotter() {
        return new SpringAggregateSnapshotterFactoryBean();
    }

    @Bean
    public JCacheAdapter cacheAdapter() {
        // setStoreByValue(false) keeps references rather than copies. createCache fails if the
        // manager already holds a cache with this name.
        return new JCacheAdapter(Caching.getCachingProvider().getCacheManager()
                .createCache("aggregates", new MutableConfiguration<>().setStoreByValue(false)));
    }

    @Bean
    public MetaDataGateway metaDataGateway(CommandBus commandBus) {
        // The factory generates an implementation of the interface whose sendAndWait dispatches
        // the command with the given metadata and blocks until the result arrives.
        return new CommandGatewayFactory(commandBus).createGateway(MetaDataGateway.class);
    }

    @Bean
    public SimpleDeadlineManager deadlineManager(org.axonframework.config.Configuration configuration) {
        // The scope-aware provider lets deadlines be routed back to the aggregates and sagas that
        // the configuration knows.
        return new SimpleDeadlineManager(new ConfigurationScopeAwareProvider(configuration));
    }

}
