/*
 * Holds the flow id of a default session in a final field, which is set once in the constructor
 * and never changed.
 */
package com.zalvavel.instrumentedtest.common.management.session.impl;

import com.zalvavel.instrumentedtest.common.management.session.ISessionInfo;

/**
 * Names a default session by the id of its flow.
 */
public class DefaultSessionInfo implements ISessionInfo {

    /**
     * Boxed, so it can be null, and toString then prints "flowId=null"; with no equals override,
     * two instances with the same id are still unequal.
     */
    private final Integer flowId;

    public DefaultSessionInfo(Integer flowId) {
        this.flowId = flowId;
    }

    public Integer getFlowId() {
        return flowId;
    }

    @Override
    public String toString() {
        return "DefaultSessionInfo{" +
                "flowId=" + flowId +
                '}';
    }
}
