/*
 * Command gateway whose callers pass metadata, such as tenant and shop, with each command.
 */
package com.yn.channel.infrastructure.gateway;

import org.axonframework.messaging.MetaData;

public interface MetaDataGateway {

    <R> R sendAndWait(Object command, MetaData metaData);

}
