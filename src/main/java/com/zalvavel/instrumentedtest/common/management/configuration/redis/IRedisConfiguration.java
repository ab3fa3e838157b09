package com.zalvavel.instrumentedtest.common.management.configuration.redis;

/**
 * Settings read by AbstractRedisConfiguration when it builds the Redisson client.
 */
public interface IRedisConfiguration {

	/**
	 * @return Redis deployment mode, which is one of: STANDALONE,
	 *         MASTER_SLAVE, SENTINEL, CLUSTER, ELASTIC_CACHE.
	 */
	String getMode();

	/**
	 * @return Redis host or hosts, comma separated.
	 */
	String getHosts();

	/**
	 * @return Redis deployment port. Typically 6379.
	 */
	Integer getPort();

	/**
	 * @return Redis deployment password.
	 */
	String getPassword();
}
