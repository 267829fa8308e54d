/*
 * Holds the tenant and shop that own an aggregate, which ownership checks read.
 */
package com.yn.channel.common.base;

import lombok.Getter;

@Getter
public abstract class BaseAggregate {

    protected String tenantId;
    protected String shopId;

}
