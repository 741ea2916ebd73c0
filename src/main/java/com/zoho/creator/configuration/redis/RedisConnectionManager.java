/*
 * Opens Redis connections from a RedisConf and checks that its credentials allow reading, writing
 * and publishing.
 */
package com.zoho.creator.configuration.redis;

import com.zoho.creator.configuration.info.RedisConf;

import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;

public class RedisConnectionManager {

    private static final Logger LOGGER = Logger.getLogger(RedisConnectionManager.class.getName());

    public static Jedis getJedisConnection(RedisConf redisConf) throws Exception {
        Jedis jedis = new Jedis(redisConf.getHostName(), redisConf.getPort(), redisConf.isSSLEnabled());

        // Authenticates only when both username and password are set; if either is null, the
        // connection is returned unauthenticated. A failed auth closes the socket before the
        // exception is rethrown.
        if (redisConf.getUsername() != null && redisConf.getPassword() != null) {
            try {
                jedis.auth(redisConf.getUsername(), redisConf.getDecryptedPassword());
            } catch (Exception e) {
                jedis.close();
                throw e;
            }
        }

        return jedis;
    }

    public static boolean verifyCredentialsAndAccess(RedisConf redisConf) throws Exception {
        // Returns true or throws, and never returns false. It writes and then deletes test_key,
        // replacing any value already stored under that key.
        try (Jedis jedis = getJedisConnection(redisConf)) {
            jedis.set("test_key", "test");
            jedis.get("test_key");
            jedis.del("test_key");
            jedis.publish("testChannel", "test");

            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception from redis message: {0}, exception : {1}", new Object[] {e.getMessage(), e});
            throw e;
        }
    }
}
