/*
 * Holds the process-wide, unmodifiable map from topic name to topic, installed once by initialize
 * and read through static getters. A second initialize call throws, and both getters throw until a
 * non-empty map is installed.
 */
package com.zoho.creator.queue;

import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PRQConfig {

  private static final Logger LOGGER = Logger.getLogger(PRQConfig.class.getName());

  private static volatile PRQConfig instance;

  private final Map<String, PRQTopic<?, ?>> topicMap;

  PRQConfig(Map<String, PRQTopic<?, ?>> topicMap) {
    // Copies the caller's map, so later changes to it do not show here; the ConcurrentHashMap copy
    // throws NullPointerException on a null key or value.
    this.topicMap = Collections.unmodifiableMap(new ConcurrentHashMap<>(topicMap));
    LOGGER.log(Level.INFO, "[PRQ-CONFIG] Config initialized - Topics configured: {0}",
        new Object[]{topicMap.keySet()});
  }

  public static synchronized void initialize(Map<String, PRQTopic<?, ?>> map) {
    if (instance == null) {
      instance = new PRQConfig(map);
    } else {
      throw new PRQRuntimeException(QueueErrorCode.QUEUE_CONFIG_ALREADY_INITIALIZED,
          "[PRQ-CONFIG] PRQConfig already initialized");
    }
  }

  public static boolean isInitialized() {
    // An installed but empty map counts as not initialized, so a config with no topics makes the
    // getters throw.
    return instance != null && !instance.topicMap.isEmpty();
  }

  public static <K, V> PRQTopic<K, V> getTopic(String topicName) {
    if (!isInitialized()) {
      throw new PRQRuntimeException(QueueErrorCode.QUEUE_CONFIG_NOT_INITIALIZED,
          "[PRQ-CONFIG] PRQConfig not initialized or is empty");
    }
    // Unchecked cast: an unknown name returns null, and a wrong K or V fails only where the topic
    // is used.
    return (PRQTopic<K, V>) instance.topicMap.get(topicName);
  }

  public static Map<String, PRQTopic<?, ?>> getAllTopics() {
    if (!isInitialized()) {
      throw new PRQRuntimeException(QueueErrorCode.QUEUE_CONFIG_NOT_INITIALIZED,
          "[PRQ-CONFIG] PRQConfig not initialized or is empty");
    }
    return instance.topicMap;
  }

}
