/*
 * Keeps the servers of an install in step over Redis publish/subscribe. registerServer starts
 * daemon listener threads. Every server subscribes to the common channel, and scheduler servers
 * also subscribe to the schedule channel. Each update method first replicates configuration files
 * and publishes an operation code only if that succeeds. A receiving server maps the code back to
 * an Options constant and applies the change locally. Messages carry only the option's integer, so
 * sender and listener must agree on these values.
 */
package com.zoho.creator.onpremise.sync;

import com.adventnet.taskengine.internal.DefaultTaskEngineService;
import com.zoho.cache.cg.RedisConnectionPoolHandler;
import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.info.RedisConf;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.onpremise.setup.AccountSetup;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

class RedisBasedServerSynchronizer implements OPServerSynchronizer {
	
	private static final Logger LOGGER = Logger.getLogger(RedisBasedServerSynchronizer.class.getName());
	
	/**
	 * The integer values are what travels over the channel. getOption reverses the mapping and
	 * throws IllegalArgumentException for an unknown value, which the listeners catch and log.
	 */
	private enum Options {
		
		TASK_ENGINE_QUEUE_REFRESH(1),
		UPDATE_SSL(2),
		UPDATE_LICENSE(3),
		UPDATE_TRUSTSTORE(4);

		private final int val;

		Options(int val) {
			this.val = val;
		}

		public int getValue() {
			return val;
		}
		
		public static Options getOption(int val) {
			for (Options option : Options.values()) {
				if (option.getValue() == val) {
					return option;
				}
			}
			throw new IllegalArgumentException("Invalid OPJedisMessengerOperation sent Value:" + val);
		}
	}

	/**
	 * Channel names must be identical on every server for messages to be delivered.
	 */
	private enum RedisChannels {

		SCHEDULE_CHANNEL("ZCOPScheduleChannel"),
		COMMON_CHANNEL("ZCOPCommonChannel");

		private final String channelName;

		RedisChannels(String channelName) {
			this.channelName = channelName;
		}

		public String getChannelName() {
			return channelName;
		}

		public static RedisChannels getChannel(String channelName) {
			for (RedisChannels channel : RedisChannels.values()) {
				if (channel.getChannelName().equals(channelName)) {
					return channel;
				}
			}
			throw new IllegalArgumentException("Invalid OPJedis channel Name :" + channelName);
		}
	}

	@Override
	public void registerServer() {
		// Only scheduler servers listen on the schedule channel, so a queue refresh is heard only
		// by them.
		if (CreatorOPConfJson.getInstance().isSchedulerServer()) {
			registerServerChannel(RedisChannels.SCHEDULE_CHANNEL, new JedisPubSub() {
				@Override
				public void onMessage(String channel, String message) {
					try {
						LOGGER.log(Level.SEVERE, "JedisPubSub - Message received from Channel:{0} Message:{1}", new Object[]{channel, message});
						// A non-numeric message throws NumberFormatException and an unknown number
						// throws IllegalArgumentException. Both are caught below, so onMessage
						// never lets them out.
						Options option = Options.getOption(Integer.parseInt(message));
						if (option == Options.TASK_ENGINE_QUEUE_REFRESH) {
							DefaultTaskEngineService.refreshController.refresh();
							LOGGER.log(Level.INFO, "Refreshed Task Engine Executor queue");
						} else {
							LOGGER.log(Level.SEVERE, "Unsupported operation request to RedisBasedServerSynchronizer");
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception occurred while performing JedisPubSub listener operation", e);
					}
				}
			});
		}
		registerServerChannel(RedisChannels.COMMON_CHANNEL, new JedisPubSub() {
			@Override
			public void onMessage(String channel, String message) {
				try {
					LOGGER.log(Level.SEVERE, "JedisPubSub - Message received from Channel:{0} Message:{1}", new Object[]{channel, message});
					Options option = Options.getOption(Integer.parseInt(message));
					// TASK_ENGINE_QUEUE_REFRESH is not handled on this channel and falls to
					// default.
					switch (option) {
						case UPDATE_SSL:
							// The receiver calls replication with false, while updateSSL sends
							// with true and the same second argument. After this, SSL changes are
							// only flagged for a restart.
							InstallationSettings.getAppServerModelOpsHandler().replicateDynamicConfFiles(false, 2);
							AccountSetup.setServerRestartRequired(true);
							LOGGER.log(Level.INFO, "SSL configs reverse synced to this server");
							break;
						case UPDATE_LICENSE:
							// License changes are not replicated here; the receiver applies the
							// license from shared storage instead.
							LicenseImpl.applyLicFromMASStorage();
							LOGGER.log(Level.INFO, "Successfully applied the shared license");
							break;
						case UPDATE_TRUSTSTORE:
							InstallationSettings.getAppServerModelOpsHandler().replicateDynamicConfFiles(false, 3);
							// Truststore changes take effect in place by rebuilding the SSL
							// context, with no restart flag.
							CertificateUtil.reinitSSLContext();
							LOGGER.log(Level.INFO, "Truststore configs reverse synced to this server");
							break;
						default:
							LOGGER.log(Level.SEVERE, "Unsupported operation request to RedisBasedServerSynchronizer");
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occurred while performing JedisPubSub listener operation", e);
				}
			}

		});
	}
	
	/**
	 * Each channel gets its own thread and its own unpooled connection, because Jedis.subscribe
	 * blocks until unsubscribed. The "Subscribed" log therefore runs only after the subscription
	 * ends. If the connection fails, the thread logs the error and ends, and this method does not
	 * subscribe again.
	 */
	private void registerServerChannel(RedisChannels channel, JedisPubSub jedisPubSub) {
		try {
			Thread listener = new Thread(() -> {
				try {
					RedisConf redisConf = CreatorOPConfJson.getInstance().getRedisConf();
					String password = redisConf.getDecryptedPassword();
					try (Jedis jedis = new Jedis(redisConf.getHostName(), redisConf.getPort(), redisConf.isSSLEnabled())) {
						LOGGER.log(Level.SEVERE, "Subscribing to Channel: {0} started", channel.getChannelName());
						// Authentication is sent only when a password is configured, and the
						// username is passed with it.
						if (password != null) {
							jedis.auth(redisConf.getUsername(), password);
						}
						jedis.subscribe(jedisPubSub, new String[]{channel.getChannelName()});
						LOGGER.log(Level.SEVERE, "Subscribed to channel : {0}", channel.getChannelName());
					}
				} catch (Exception e1) {
					LOGGER.log(Level.SEVERE, "Exception while subscribing to Redis channel : Exception {0}", e1);
				}
			});
			// As a daemon, the listener does not keep the JVM alive at shutdown.
			listener.setDaemon(true);
			listener.start();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while subscribing to Redis channel", e);
		}
	}

	@Override
	public void refreshTaskEngineExecutorQueue() {
		// A queue refresh has no replication step and is published at once.
		publishMessage(Options.TASK_ENGINE_QUEUE_REFRESH, RedisChannels.SCHEDULE_CHANNEL.channelName);
	}

	@Override
	public void updateLicense() {
		// If replication returns false, nothing is published and other servers are not told.
		if (InstallationSettings.getAppServerModelOpsHandler().replicateDynamicConfFiles(true, 1)) {
			publishMessage(Options.UPDATE_LICENSE, RedisChannels.COMMON_CHANNEL.channelName);
		}
	}

	@Override
	public void updateSSL() {
		if (InstallationSettings.getAppServerModelOpsHandler().replicateDynamicConfFiles(true, 2)) {
			publishMessage(Options.UPDATE_SSL, RedisChannels.COMMON_CHANNEL.channelName);
		}
	}
        
        @Override
        public void syncTrustStore() {
            if (InstallationSettings.getAppServerModelOpsHandler().replicateDynamicConfFiles(true, 3)) {
                    publishMessage(Options.UPDATE_TRUSTSTORE, RedisChannels.COMMON_CHANNEL.channelName);
            }
        }
	
	/**
	 * The option is sent as a decimal string; for example, UPDATE_LICENSE is sent as "3" and
	 * parsed back to UPDATE_LICENSE by the listener. Errors are logged, not thrown, so callers
	 * cannot tell whether the message went out. The pooled connection is returned in finally, and
	 * it is null if getting it failed.
	 */
	void publishMessage(Options option, String channelName) {
		Jedis jedis = null;
		try {
			jedis = RedisConnectionPoolHandler.getRedisConnection();
			jedis.publish(channelName, String.valueOf(option.getValue()));
			LOGGER.log(Level.SEVERE, "RedisBasedServerSynchronizer Message sent - {0}", option.name());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while sending RedisBasedServerSynchronizer Message", e);
		} finally {
			RedisConnectionPoolHandler.returnRedis(jedis);
		}
	}
}
