package com.zalvavel.instrumentedtest.common.management.lock.actuator.monitoring;

import com.zalvavel.instrumentedtest.common.actuator.monitoring.metric.CounterMetric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counter metric responsible for counting all occurrences of acquiring a lock and reaching a timeout.
 */
public class TryLockTimeoutCounterMetric extends CounterMetric {

    private static final Logger logger = LoggerFactory.getLogger(TryLockTimeoutCounterMetric.class);

    /**
     * The metric is registered under the name "TryLockTimeoutCount"; anything reading the counter
     * looks it up by that exact string.
     */
    public TryLockTimeoutCounterMetric() {
        super("TryLockTimeoutCount");
    }

}
