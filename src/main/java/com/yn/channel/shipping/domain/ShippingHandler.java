/*
 * Routes the four Shipping commands to the Shipping aggregate through the injected event-sourcing
 * repository. Creation builds a new aggregate from the command and its metadata. Update, remove
 * and receive load the aggregate by the command's id, run the inherited tenant and shop check
 * against the call's metadata, and only then invoke the matching aggregate method. Events applied
 * inside execute are stored by the repository when the command completes.
 */
package com.yn.channel.shipping.domain;

import com.yn.channel.common.base.BaseCommandHandler;
import com.yn.channel.shipping.api.command.ShippingCreateCommand;
import com.yn.channel.shipping.api.command.ShippingReceiveCommand;
import com.yn.channel.shipping.api.command.ShippingRemoveCommand;
import com.yn.channel.shipping.api.command.ShippingUpdateCommand;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.commandhandling.model.Repository;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ShippingHandler extends BaseCommandHandler {

    @Autowired
    private Repository<Shipping> repository;

    @CommandHandler
    public void handle(ShippingCreateCommand command, MetaData metaData) throws Exception {
        // newInstance runs the Shipping constructor that takes the command, and the repository
        // keeps the resulting aggregate; nothing is loaded, so no tenant check applies here.
        repository.newInstance(() -> new Shipping(command, metaData));
    }

    @CommandHandler
    public void handle(ShippingUpdateCommand command, MetaData metaData) {
        Aggregate<Shipping> target = repository.load(command.getId());
        // The check runs before execute, so if it throws, the aggregate method is never reached
        // and no event is applied.
        checkTenantAndShop(target, metaData);
        target.execute(c -> c.update(command, metaData));
    }

    @CommandHandler
    public void handle(ShippingRemoveCommand command, MetaData metaData) {
        Aggregate<Shipping> target = repository.load(command.getId());
        checkTenantAndShop(target, metaData);
        // Removal follows the same load, check and execute order as update; the aggregate's remove
        // method decides what it applies.
        target.execute(c -> c.remove(command, metaData));
    }

    @CommandHandler
    public void handle(ShippingReceiveCommand command, MetaData metaData) {
        Aggregate<Shipping> target = repository.load(command.getId());
        checkTenantAndShop(target, metaData);
        // Receive uses the same load, check and execute order; the aggregate's receive method
        // works from the command and its metadata.
        target.execute(c -> c.receive(command, metaData));
    }

    /**
     * Lets the repository be set directly instead of by field injection.
     */
    public void setRepository(Repository<Shipping> repository) {
        this.repository = repository;
    }

}
