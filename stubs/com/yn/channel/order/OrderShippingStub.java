// Stand-in for the order service: attaches shippings to orders in memory.
package com.yn.channel.order;

import com.yn.channel.order.api.command.OrderShippingAttachCommand;

import java.util.*;

import lombok.extern.slf4j.Slf4j;
import org.axonframework.commandhandling.CommandHandler;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class OrderShippingStub {

    private final Map<String, Set<String>> shippingIds = new HashMap<>();

    @CommandHandler
    public synchronized void handle(OrderShippingAttachCommand command) {
        shippingIds.computeIfAbsent(command.getId(), k -> new HashSet<>()).add(command.getShippingId());
        log.info("Order {} attached shipping {}", command.getId(), command.getShippingId());
    }

}
