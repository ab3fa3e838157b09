/*
 * Defines a counter metric with the fixed name "SessionCreationTerminationCount", leaving the
 * counting behaviour to CounterMetric.
 */
package com.zalvavel.instrumentedtest.common.management.session.actuator.monitoring;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Submits an increment the session creation & termination count on creation.
 * 
 */
public class SessionCreationTerminationCounterMetric extends CounterMetric {

    private static final Logger logger = LoggerFactory.getLogger(SessionCreationTerminationCounterMetric.class);

    /**
     * Has no arguments, so every instance reports under the same metric name.
     */
    public SessionCreationTerminationCounterMetric() {
        super("SessionCreationTerminationCount");
    }

}
