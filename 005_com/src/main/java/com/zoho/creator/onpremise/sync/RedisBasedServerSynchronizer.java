/*
 * Keeps several servers in step through Redis publish/subscribe. registerServer opens one
 * dedicated Redis connection per channel and runs a daemon thread that blocks in subscribe. That
 * thread turns each message's integer code into an Options value and runs the matching local
 * action. The publishing methods replicate configuration files first where needed, then send the
 * option code on the matching channel over a pooled connection. Publishers and listeners share
 * only the Options codes and RedisChannels names, so these must match on every server.
 */
package com.zoho.creator.onpremise.sync;

import com.adventnet.taskengine.internal.TaskEngineService;
import com.zoho.cache.cg.RedisConnectionPoolHandler;
import com.zoho.conf.Configuration;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.onpremise.setup.AccountSetup;
import com.zoho.creator.util.CoreUtils;
import com.zoho.servicelauncher.mas.MASUtil;
import com.zoho.servicelauncher.util.OPConfJson;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

class RedisBasedServerSynchronizer implements OPServerSynchronizer {
	
	private static final Logger LOGGER=Logger.getLogger(RedisBasedServerSynchronizer.class.getName());

	RedisBasedServerSynchronizer(){}
	
    @Override
    public void registerServer() {
    	// Only scheduler servers subscribe to the schedule channel, so queue refresh requests
    	// reach only them.
    	if(OPConfJson.getInstance().isSchedulerServer()) {
    		registerServerChannel(RedisChannels.SCHEDULE_CHANNEL,new JedisPubSub() {
    			
    			@Override
    			public void onMessage(String channel, String message) {
    				try {
    					LOGGER.log(Level.FINE,"JedisPubSub - Message received from Channel:{0} Message:{1}",new Object[] {channel,message});
    					// The message body is the option's integer code, so "1" maps to
    					// TASK_ENGINE_QUEUE_REFRESH. A non-numeric body throws
    					// NumberFormatException and an unknown code throws
    					// IllegalArgumentException. Both are caught below, so one bad message does
    					// not end the subscription.
    					Options option=Options.getOption(Integer.parseInt(message));
    					if(option==Options.TASK_ENGINE_QUEUE_REFRESH) {
    						TaskEngineService.refreshController.refresh();
    						LOGGER.log(Level.INFO,"Refreshed Task Engine Executor queue");
    					}
    					else {
    						LOGGER.log(Level.SEVERE,"Unsupported operation request to RedisBasedServerSynchronizer");
    					}
    				}
    				catch(Exception e){
    					LOGGER.log(Level.SEVERE,"Exception occurred while performing JedisPubSub listener operation",e);
    				}
    			}
    		});
    	}
    	// Every server subscribes to the common channel, whatever its role.
    	registerServerChannel(RedisChannels.COMMON_CHANNEL,new JedisPubSub() {
			
			@Override
			public void onMessage(String channel, String message) {
				try {
					LOGGER.log(Level.FINE,"JedisPubSub - Message received from Channel:{0} Message:{1}",new Object[] {channel,message});
					Options option=Options.getOption(Integer.parseInt(message));
					switch (option) {
						case UPDATE_SSL			:
							// updateSSL on the publishing server calls this with true and the same
							// 2 before it publishes; the receiving side passes false. The new SSL
							// settings are not applied live here; a server restart is flagged
							// instead.
							MASUtil.replicateDynamicConfFiles(false,2);
							AccountSetup.setServerRestartRequired(true);
							LOGGER.log(Level.INFO,"SSL configs reverse synced to this server");
						break;
						case UPDATE_LICENSE		:
							LicenseImpl.applyLicFromMASStorage();
							LOGGER.log(Level.INFO,"Successfully applied the shared license");
						break;
						default		:
							LOGGER.log(Level.SEVERE,"Unsupported operation request to RedisBasedServerSynchronizer");
					}
				}
				catch(Exception e){
					LOGGER.log(Level.SEVERE,"Exception occurred while performing JedisPubSub listener operation",e);
				}
			}
		});
    }
    
	/**
	 * Any failure is logged and swallowed, so registerServer still goes on to the next channel
	 * when this one cannot subscribe.
	 */
	private void registerServerChannel(RedisChannels channel, JedisPubSub jedisPubSub) {
		try {
			// the connection stays open for the listener thread, which closes it once the subscription ends
			Jedis jedis=new Jedis(new HostAndPort(OPConfJson.getInstance().getRedisHostName(),OPConfJson.getInstance().getRedisPort()));
			// Authentication runs only when both username and password are configured. If it
			// fails, the connection is closed here, because no listener thread has been started to
			// own it.
			if(Configuration.getString("redis-password") != null && Configuration.getString("redis-username") != null) {
				try {
					String decryptedPassword=CoreUtils.getInstance().getDecryptedPassword(Configuration.getString("redis-password"));
					jedis.auth(Configuration.getString("redis-username"), decryptedPassword);
				}
				catch(Exception e) {
					jedis.close();
					throw e;
				}
			}
			// subscribe blocks until the subscription ends, so it runs on its own thread. The
			// thread is a daemon so it does not keep the JVM alive, and the finally block releases
			// the connection when subscribe returns or throws.
			Thread listener = new Thread (()->{
				LOGGER.log(Level.FINE,"Subscribing to Channel: {0}",channel.getChannelName());
				try {
					jedis.subscribe(jedisPubSub, channel.getChannelName());
				}
				finally {
					jedis.close();
				}
			});
		    listener.setDaemon(true);
		    listener.start();
		    // This is logged as soon as the thread starts, which may be before the subscribe call
		    // has actually registered with Redis.
		    LOGGER.log(Level.INFO,"Subscribed to channel : {0}",channel.getChannelName());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while subscribing to Redis channel",e);
		}
	}
    
    @Override
    public void refreshTaskEngineExecutorQueue() {
    	// No replication step comes first; the scheduler servers' listeners simply refresh their
    	// queues.
    	publishMessage(Options.TASK_ENGINE_QUEUE_REFRESH,RedisChannels.SCHEDULE_CHANNEL.channelName);
    }
    
    @Override
    public void updateLicense() {
    	// The message is published only when replication reports success; otherwise nothing is
    	// sent.
    	if(MASUtil.replicateDynamicConfFiles(true,1)) {
    		publishMessage(Options.UPDATE_LICENSE,RedisChannels.COMMON_CHANNEL.channelName);
    	}
    }
    
    @Override
    public void updateSSL() {
    	if(MASUtil.replicateDynamicConfFiles(true,2)) {
    		publishMessage(Options.UPDATE_SSL,RedisChannels.COMMON_CHANNEL.channelName);
    	}
    }
    
    /**
     * A pooled connection is used because publish returns at once. The finally block hands the
     * connection back on both success and failure.
     */
    void publishMessage(Options option,String channelName) {
   		Jedis jedis=null;
    	try {
    			jedis=RedisConnectionPoolHandler.getRedisConnection();
    			jedis.publish(channelName,String.valueOf(option.getValue()));
    			LOGGER.log(Level.INFO,"RedisBasedServerSynchronizer Message sent - {0}",option.name());
    	}
    	catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while sending RedisBasedServerSynchronizer Message",e);
		}
    	finally {
    		RedisConnectionPoolHandler.returnRedis(jedis);
    	}	
    }
    
    private enum Options {
    	
    	TASK_ENGINE_QUEUE_REFRESH(1),
    	UPDATE_SSL(2),
    	UPDATE_LICENSE(3);
    	
    	private final int val;

		private Options(int val) {
			this.val=val;	
		}

		public int getValue() {
			return this.val;
		}

    	/**
    	 * Linear search over the declared codes; any value not declared throws instead of
    	 * returning null.
    	 */
    	public static Options getOption(int val) {
    		for(Options option: Options.values()) {
    			if(option.getValue()==val) {
    				return option;
    			}
    		}
    		throw new IllegalArgumentException("Invalid OPJedisMessengerOperation sent Value:"+val);
    	}
    }
    
    private enum RedisChannels {
    	
    	/**
    	 * These names are the actual Redis channel keys, so publishers and subscribers on all
    	 * servers must use identical strings.
    	 */
    	SCHEDULE_CHANNEL("ZCOPScheduleChannel"),
    	COMMON_CHANNEL("ZCOPCommonChannel");
    	
    	private final String channelName;
    	
    	private RedisChannels(String channelName) {
    		this.channelName=channelName;
    	}
    	
    	public String getChannelName() {
    		return this.channelName;
    	}
    	
    	/**
    	 * Matching is exact and case-sensitive, and an unknown name throws
    	 * IllegalArgumentException.
    	 */
    	public static RedisChannels getChannel(String channelName) {
    		for(RedisChannels channel : RedisChannels.values()) {
    			if(channel.getChannelName().equals(channelName)) {
    				return channel;
    			}
    		}
    		throw new IllegalArgumentException("Invalid OPJedis channel Name :"+channelName);
    	}
    }
}
