package com.zalvavel.instrumentedtest.common.management.configuration.redis;

import com.zalvavel.instrumentedtest.common.shared.configuration.ConfigurationManagementException;

import io.netty.util.concurrent.FastThreadLocal;
import io.netty.util.concurrent.GlobalEventExecutor;
import io.netty.util.internal.InternalThreadLocalMap;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.ClusterServersConfig;
import org.redisson.config.Config;
import org.redisson.config.MasterSlaveServersConfig;
import org.redisson.config.ReadMode;
import org.redisson.config.ReplicatedServersConfig;
import org.redisson.config.SentinelServersConfig;
import org.redisson.config.SingleServerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRedisConfiguration implements IRedisConfiguration {

	//
	// Private consts
	//

	private static final Logger logger = LoggerFactory.getLogger(AbstractRedisConfiguration.class);

	private static final String REDIS_HOST_PREFIX = "redis://";
	private static final String COLON = ":";

	//
	// Private enums
	//

	private enum RedisMode {
		STANDALONE, MASTER_SLAVE, SENTINEL, CLUSTER, ELASTIC_CACHE
	}

	//
	// Public methods
	//

	public RedissonClient redissonClient() {

		final String mode = getMode();
		final RedisMode redisMode;
		try {
			// valueOf needs an exact, case-sensitive match, so "standalone" is rejected as
			// unsupported, while a null mode throws NullPointerException, which is not caught
			// here.
			redisMode = RedisMode.valueOf(mode);
		} catch (final IllegalArgumentException e) {
			throw new ConfigurationManagementException("Redis mode " + mode + " is not supported", e);
		}

		if (logger.isTraceEnabled()) {
			logger.trace("Creating Redisson client in mode " + redisMode);
		}

		final Config config = new Config();

		// StringUtils.split drops empty tokens, so "a,,b" yields two hosts; the modes that read
		// servers[0] need at least one host.
		final String[] servers = StringUtils.split(getHosts(), ',');
		final Integer port = getPort();
		final String password = getPassword();

		switch (redisMode) {
		case STANDALONE:
			final SingleServerConfig singleServerConfig = config.useSingleServer();
			singleServerConfig.setPassword(password);
			// Standalone mode uses only the first host and ignores any others.
			singleServerConfig.setAddress(REDIS_HOST_PREFIX + servers[0] + COLON + port);
			break;
		case MASTER_SLAVE:
			final MasterSlaveServersConfig masterSlaveServersConfig = config.useMasterSlaveServers();
			masterSlaveServersConfig.setReadMode(ReadMode.MASTER_SLAVE);
			masterSlaveServersConfig.setPassword(password);
			// The first host is the master and each later host is added as a slave; "m,s1,s2"
			// gives master m and slaves s1 and s2.
			masterSlaveServersConfig.setMasterAddress(REDIS_HOST_PREFIX + servers[0] + COLON + port);
			for (int i = 1; i < servers.length; i++) {
				masterSlaveServersConfig.addSlaveAddress(REDIS_HOST_PREFIX + servers[i] + COLON + port);
			}
			break;
		case SENTINEL:
			final SentinelServersConfig sentinelServersConfig = config.useSentinelServers();
			sentinelServersConfig.setReadMode(ReadMode.MASTER_SLAVE);
			sentinelServersConfig.setPassword(password);
			// The master name is fixed, so the sentinels must monitor a master registered under
			// the name "master".
			sentinelServersConfig.setMasterName("master");
			for (final String server : servers) {
				sentinelServersConfig.addSentinelAddress(REDIS_HOST_PREFIX + server + COLON + port);
			}
			break;
		case CLUSTER:
			final ClusterServersConfig clusterServersConfig = config.useClusterServers();
			clusterServersConfig.setReadMode(ReadMode.MASTER_SLAVE);
			clusterServersConfig.setPassword(password);
			for (final String server : servers) {
				clusterServersConfig.addNodeAddress(REDIS_HOST_PREFIX + server + COLON + port);
			}
			break;
		case ELASTIC_CACHE:
			final ReplicatedServersConfig replicatedServersConfig = config.useReplicatedServers();
			replicatedServersConfig.setReadMode(ReadMode.MASTER_SLAVE);
			replicatedServersConfig.setPassword(password);
			for (final String server : servers) {
				replicatedServersConfig.addNodeAddress(REDIS_HOST_PREFIX + server + COLON + port);
			}
			break;
		default:
			// Shouldn't happen
			throw new ConfigurationManagementException("Redis mode " + redisMode + " is not supported");
		}

		if (logger.isTraceEnabled()) {
			// Printing redis configuration, with the password masked.
			try {
				// StringUtils.replace masks every occurrence of the password text in the JSON, not
				// only the password field.
				logger.trace("Redisson configuration: " + StringUtils.replace(config.toJSON(), password, "********"));
			} catch (final IOException e) {
				// Ignore
			}
		}

		RedissonClient redissonClient;
		try {
			redissonClient = Redisson.create(config);
			if (logger.isTraceEnabled()) {
				logger.trace("Created Redisson client " + redissonClient);
			}
		} catch (final Exception e) {
			logger.error("Error while creating the Redisson client", e);
			// Rethrown unchanged after logging; the try block throws no checked exceptions, so
			// Java's precise rethrow lets this method go without a throws clause.
			throw e;
		}

		return redissonClient;
	}

	//
	// Lifecycle hooks
	//

	public void preDestroy() {
		if (logger.isTraceEnabled()) {
			logger.trace("Destroying the Redis configuration");
		}
		// Clears the calling thread's Netty thread-locals and Netty's static thread-local state,
		// then shuts down the global executor; it does not shut down any RedissonClient returned
		// by redissonClient().
		FastThreadLocal.removeAll();
		FastThreadLocal.destroy();
		InternalThreadLocalMap.remove();
		InternalThreadLocalMap.destroy();
		GlobalEventExecutor.INSTANCE.shutdownGracefully();
	}
}
