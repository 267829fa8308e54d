/*
 * Gives command handlers an ownership check: a loaded aggregate's tenant and shop must equal the
 * tenantId and shopId entries of the command's metadata.
 */
package com.yn.channel.common.base;

import java.util.Objects;

import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.messaging.MetaData;

public abstract class BaseCommandHandler {

    protected void checkTenantAndShop(Aggregate<? extends BaseAggregate> target, MetaData metaData) {
        // Invoking with the identity function hands back the aggregate root itself, so its fields
        // can be read.
        BaseAggregate aggregate = target.invoke(a -> a);
        // Objects.equals treats two nulls as equal, so an aggregate with no tenant matches
        // metadata that lacks the key.
        if (!Objects.equals(aggregate.getTenantId(), metaData.get("tenantId"))
                || !Objects.equals(aggregate.getShopId(), metaData.get("shopId"))) {
            throw new IllegalArgumentException("Wrong tenant or shop");
        }
    }

}
