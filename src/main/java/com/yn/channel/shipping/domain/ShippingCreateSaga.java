/*
 * Attaches a newly created shipment to its order, retrying until the order side accepts it. A
 * ShippingCreatedEvent starts the saga and stores the shipment's ids and items. The saga then
 * sends an OrderShippingAttachCommand synchronously. Success ends the saga. A failure schedules a
 * "retry" deadline one minute out, whose handler sends again. Each further failure schedules
 * another deadline, so attempts repeat every minute until one succeeds.
 */
package com.yn.channel.shipping.domain;

import com.yn.channel.common.util.LogUtils;
import com.yn.channel.infrastructure.gateway.MetaDataGateway;
import com.yn.channel.order.api.command.OrderShippingAttachCommand;
import com.yn.channel.shipping.api.event.ShippingCreatedEvent;
import com.yn.channel.shipping.api.value.ShippingItem;

import java.time.Duration;
import java.util.Set;

import org.axonframework.deadline.DeadlineManager;
import org.axonframework.deadline.annotation.DeadlineHandler;
import org.axonframework.eventhandling.saga.SagaEventHandler;
import org.axonframework.eventhandling.saga.SagaLifecycle;
import org.axonframework.eventhandling.saga.StartSaga;
import org.axonframework.messaging.MetaData;
import org.axonframework.spring.stereotype.Saga;
import org.springframework.beans.factory.annotation.Autowired;

@Saga
public class ShippingCreateSaga {
    @Autowired
    private transient MetaDataGateway commandGateway;
    @Autowired
    private transient DeadlineManager deadlineManager;
    private String orderId;
    private String shippingId;
    private String warehouseId;
    private Set<ShippingItem> shippingItems;
    /**
     * Set only when a send fails, so a deadline firing after success does nothing.
     */
    private Boolean needRetry = false;

    /**
     * Associates the saga with the shipment id, so later messages carrying that id reach this
     * instance.
     */
    @StartSaga
    @SagaEventHandler(associationProperty = "id")
    public void handle(ShippingCreatedEvent event) {
        needRetry = false;
        this.shippingId = event.getId();
        this.orderId = event.getOrderId();
        this.warehouseId = event.getWarehouseId();
        this.shippingItems = event.getShippingItems();

        trySendCommand();
    }

    private void trySendCommand() {
        OrderShippingAttachCommand command = new OrderShippingAttachCommand();
        command.setId(orderId);
        command.setShippingId(shippingId);
        try {
            // sendAndWait blocks until the order handler finishes, so an exception there lands in
            // the catch below instead of being lost.
            commandGateway.sendAndWait(command, MetaData.emptyInstance());
            // Ending here means no further deadline is handled by this saga.
            SagaLifecycle.end();
        } catch (Exception e) {
            needRetry = true;
            // The deadline is scoped to this saga, so retry() below runs on this same instance
            // with its stored orderId and shippingId.
            deadlineManager.schedule(Duration.ofMinutes(1), "retry");
            e.printStackTrace();
            LogUtils.error("Send OrderShippingAttachCommand Failed:", e);
        }
    }

    @DeadlineHandler(deadlineName = "retry")
    public void retry() {
        // Guards against a deadline that fires when no send has failed since the flag was last
        // cleared.
        if (needRetry) {
            trySendCommand();
        }
    }

}
