/*
 * Integration and saga tests for shipping. The first runs in the full Spring context and sends
 * commands through the metadata gateway. It checks that a different tenant or shop is rejected,
 * that the stored event stream matches the accepted commands, that a snapshot exists, and that a
 * removed shipping can no longer be loaded. The second drives ShippingCreateSaga in a fixture,
 * where an attach command that fails once is expected to be sent again after a minute.
 */
package com.yn.channel.shipping.domain;

import static org.junit.jupiter.api.Assertions.*;

import com.yn.channel.infrastructure.gateway.MetaDataGateway;
import com.yn.channel.order.api.command.OrderShippingAttachCommand;
import com.yn.channel.shipping.api.command.*;
import com.yn.channel.shipping.api.event.*;
import com.yn.channel.shipping.api.value.ShippingItem;

import java.time.Duration;
import java.util.*;

import org.axonframework.commandhandling.model.AggregateNotFoundException;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.messaging.MetaData;
import org.axonframework.test.saga.SagaTestFixture;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ShippingHandlerTest {

    @Autowired
    private MetaDataGateway gateway;
    @Autowired
    private EventStorageEngine storageEngine;

    @Test
    void handlesCommandsOfItsOwnTenantAndShopOnly() {
        String id = "shipping-1";
        MetaData owner = MetaData.with("tenantId", "tenant-1").and("shopId", "shop-1");
        ShippingCreateCommand create = new ShippingCreateCommand();
        create.setId(id);
        create.setOrderId("order-1");
        create.setShippingItems(Set.of(new ShippingItem("sku-1", 1)));
        ShippingUpdateCommand update = new ShippingUpdateCommand();
        update.setId(id);
        update.setWarehouseId("warehouse-2");
        ShippingReceiveCommand receive = new ShippingReceiveCommand();
        receive.setId(id);
        ShippingRemoveCommand remove = new ShippingRemoveCommand();
        remove.setId(id);
        gateway.sendAndWait(create, owner);
        for (Object command : List.of(update, receive, remove)) {
            // Each command is first tried with one key overwritten; and() replaces the existing
            // entry, so only that key differs from the owner's metadata.
            assertThrows(IllegalArgumentException.class, () -> gateway.sendAndWait(command, owner.and("tenantId", "x")));
            assertThrows(IllegalArgumentException.class, () -> gateway.sendAndWait(command, owner.and("shopId", "x")));
            gateway.sendAndWait(command, owner);
        }

        // Rejected commands must leave no events, so exactly four events appear in order; the
        // warehouse and items left unset surface as null.
        assertEquals(List.of(new ShippingCreatedEvent(id, "order-1", null, create.getShippingItems()),
                new ShippingUpdatedEvent(id, "warehouse-2", null), new ShippingReceivedEvent(id), new ShippingRemovedEvent(id)),
                storageEngine.readEvents(id).asStream().map(e -> e.getPayload()).toList());
        // Requires that a snapshot was stored for this id while the commands ran.
        assertTrue(storageEngine.readSnapshot(id).isPresent());
        // After removal the aggregate is marked deleted, so loading it for another command throws.
        assertThrows(AggregateNotFoundException.class, () -> gateway.sendAndWait(receive, owner));
    }

    @Test
    void createSagaAttachesShippingToOrderRetryingAfterFailure() {
        SagaTestFixture<ShippingCreateSaga> fixture = new SagaTestFixture<>(ShippingCreateSaga.class);
        fixture.registerCommandGateway(MetaDataGateway.class);
        OrderShippingAttachCommand attach = new OrderShippingAttachCommand();
        attach.setId("order-1");
        attach.setShippingId("shipping-1");
        // While the saga handles the created event, the attach command it sends fails; the
        // behavior is swapped for one that succeeds before time elapses, so only the later attempt
        // succeeds.
        fixture.setCallbackBehavior((command, metaData) -> { throw new IllegalStateException(); });
        var given = fixture.givenAPublished(new ShippingCreatedEvent("shipping-1", "order-1", null, null));
        fixture.setCallbackBehavior((command, metaData) -> null);
        // expectDispatchedCommands checks only commands sent in the when phase, so this asserts
        // the attempt made after one minute, after which no saga stays active.
        given.whenTimeElapses(Duration.ofMinutes(1)).expectDispatchedCommands(attach).expectActiveSagas(0);
    }

}
