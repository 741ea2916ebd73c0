/*
 * Relays operations between app servers over one Redis pub/sub channel, carrying each operation as
 * an integer code. Non-scheduler servers publish a code through a pooled connection. The scheduler
 * server subscribes on a background thread with its own connection and dispatches each received
 * code. Whether any of this runs is fixed once, at class load, from configuration, and published
 * messages only take effect on a scheduler server that has called subscribe.
 */
package com.zoho.creator.onpremise.redis;

import com.adventnet.taskengine.internal.TaskEngineService;
import com.zoho.cache.cg.RedisConnectionPoolHandler;
import com.zoho.servicelauncher.util.OPConfJson;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class OPJedisPubSub {

    private static final Logger LOGGER = Logger.getLogger(OPJedisPubSub.class.getName());

    /**
     * Evaluated once at class initialization, and true only when several app servers run with
     * Redis configured; when false, subscribe does nothing and publishMessage returns before
     * touching Redis.
     */
    private static final boolean IS_PUB_SUB_ENABLED = OPConfJson.getInstance().isMultipleAppServer() && OPConfJson.getInstance().redisConfigured();

    /**
     * Publisher and subscriber must use this same name, or messages are never delivered.
     */
    private static final String CHANNEL_NAME = "CreatorOPMASChannel";

    /**
     * The numeric values are published as message payloads between servers,
     * so the values of existing fields must not be changed.
     */
    private enum OPJedisPubSubOptions {
        TASK_ENGINE_QUEUE_REFRESH(1),
        UPDATE_SSL(2),
        UPDATE_LICENSE(3);


        private final int val;

        OPJedisPubSubOptions(int val) {
            this.val = val;
        }

        public int getValue(){
            return this.val;
        }

        /**
         * Linear scan of the constants, for example 1 maps to TASK_ENGINE_QUEUE_REFRESH and 7
         * throws IllegalArgumentException, which onMessage catches and logs.
         */
        public static OPJedisPubSubOptions getOption(int val) {
            for(OPJedisPubSubOptions option : OPJedisPubSubOptions.values()) {
                if(option.getValue() == val) {
                    return option;
                }
            }
            throw new IllegalArgumentException("Invalid OPJedisPubSubOperation sent Value:"+val);
        }

    }


    /**
     * Only the scheduler server listens; the subscription runs on a separate thread because
     * jedis.subscribe blocks the caller, and a failure to set it up is logged instead of thrown.
     */
    public static void subscribe() {
        if(IS_PUB_SUB_ENABLED && OPConfJson.getInstance().isSchedulerServer()) {
            try {
                // kept open for the lifetime of the subscription thread
                Jedis jedis = new Jedis(new HostAndPort(OPConfJson.getInstance().getRedisHostName(), OPConfJson.getInstance().getRedisPort()));
                Thread subThread = new Thread(() -> {
                    JedisPubSub jedisPubSub = new JedisPubSub() {
                        @Override
                        public void onMessage(String channel, String message) {
                            // Parsing and lookup run inside the try below. A non-numeric or
                            // unknown payload is therefore handled by its catch.
                            // Handler failures are logged rather than thrown, so one bad operation
                            // does not end the subscription.
                            try {
                                OPJedisPubSubOptions option = OPJedisPubSubOptions.getOption(Integer.parseInt(message));
                                LOGGER.log(Level.FINE, "JedisPubSub - Message received from Channel:{0} Message:{1}",new Object[]{channel, message});
                                switch (option) {
                                    case TASK_ENGINE_QUEUE_REFRESH:
                                        TaskEngineService.refreshController.refresh();
                                        LOGGER.log(Level.INFO, "Refreshed Task Engine Executor queue");
                                        break;
                                    case UPDATE_SSL:
                                        break;
                                    case UPDATE_LICENSE:
                                        break;
                                    default:
                                        LOGGER.log(Level.SEVERE, "Unsupported operation request");
                                        break;
                                }
                            } catch (Exception e) {
                                LOGGER.log(Level.SEVERE, "Exception occurred while performing JedisPubSub listener operation", e);
                            }
                        }
                    };
                    LOGGER.log(Level.FINE, "Subscribing to Channel:{0}", CHANNEL_NAME);
                    try {
                        jedis.subscribe(jedisPubSub, CHANNEL_NAME); // blocks until unsubscribed
                    } finally {
                        // This connection comes from the constructor rather than the pool, so it
                        // is closed directly once subscribe returns or throws.
                        jedis.close();
                    }
                });
                subThread.start();
                // Logged as soon as the thread starts, before the subscription is actually in
                // place, since that happens asynchronously on the new thread.
                LOGGER.log(Level.INFO,"Subscribed to Channel:{0}",CHANNEL_NAME);
            }
            catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while subscribing to Redis channel", e);
            }
        }
    }

    /**
     * Sends the option as its decimal code, for example TASK_ENGINE_QUEUE_REFRESH as "1"; any
     * Redis error is logged and not passed to the caller.
     */
    public static void publishMessage(String channelName,OPJedisPubSubOptions option) {
        // Declared before the try so the finally block can hand back whatever connection was
        // obtained.
        Jedis jedis = null;
        if(!IS_PUB_SUB_ENABLED){
            LOGGER.log(Level.FINER, "Skipping JedisPubSub message publish for OP SingleAppServer");
            return;
        }
        try {
            jedis = RedisConnectionPoolHandler.getRedisConnection();
            jedis.publish(channelName, String.valueOf(option.getValue()));
            LOGGER.log(Level.INFO, "Task Engine Queue Refresh Message sent");
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception while sending Task Engine Queue Refresh Message to Redis", e);
        }
        finally {
            // Runs on success and on failure, so the borrowed connection always goes back to the
            // pool.
            RedisConnectionPoolHandler.returnRedis(jedis);
        }
    }

    /**
     * Only the scheduler server runs task engine refreshes from the channel, so other servers ask
     * it to, and on the scheduler server itself this does nothing.
     */
    public static void refreshTaskExecutorQueue(){
        if(!OPConfJson.getInstance().isSchedulerServer()) {
            publishMessage(CHANNEL_NAME, OPJedisPubSubOptions.TASK_ENGINE_QUEUE_REFRESH);
        }
    }

}
