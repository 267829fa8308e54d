package com.yn.channel.shipping.domain;

import com.yn.channel.infrastructure.gateway.MetaDataGateway;
import com.yn.channel.order.api.command.OrderShippingAttachCommand;
import com.yn.channel.shipping.api.event.ShippingCreatedEvent;

import org.axonframework.test.saga.SagaTestFixture;
import org.junit.jupiter.api.Test;

class ShippingCreateSagaTest {

    private final SagaTestFixture<ShippingCreateSaga> fixture = new SagaTestFixture<>(ShippingCreateSaga.class);
    private final ShippingCreatedEvent created = new ShippingCreatedEvent("shipping-1", "order-1", null, null);

    @Test
    void attachesShippingToOrderAndEnds() {
        fixture.registerCommandGateway(MetaDataGateway.class);
        OrderShippingAttachCommand attach = new OrderShippingAttachCommand();
        attach.setId("order-1");
        attach.setShippingId("shipping-1");
        fixture.givenNoPriorActivity().whenPublishingA(created).expectDispatchedCommands(attach).expectActiveSagas(0);
    }

    @Test
    void staysActiveWhenAttachFails() {
        fixture.registerCommandGateway(MetaDataGateway.class);
        fixture.setCallbackBehavior((command, metaData) -> { throw new IllegalStateException(); });
        fixture.givenNoPriorActivity().whenPublishingA(created).expectActiveSagas(1);
    }

}
