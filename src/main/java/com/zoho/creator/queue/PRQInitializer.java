/*
 * Sets up, starts and stops the queue subsystem from pr-queue.properties under the configuration
 * directory. initialize parses every topic and builds each one either as a host topic, with a
 * local producer and a consumer backed by PRQStore, or as a remote topic with only a remote
 * producer, depending on whether the store was started. It then installs the topics in PRQConfig.
 * startConsumers must follow initialize, and shutdown stops consumers before closing the store.
 */
package com.zoho.creator.queue;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.queue.consumer.PRQConsumer;
import com.zoho.creator.queue.consumer.PRQConsumerConfig;
import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;
import com.zoho.creator.queue.producer.PRQLocalProducer;
import com.zoho.creator.queue.producer.PRQProducer;
import com.zoho.creator.queue.producer.PRQProducerConfig;
import com.zoho.creator.queue.producer.PRQRemoteProducer;
import com.zoho.creator.rocks.CreatorRocksDBService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PRQInitializer {

  private static final Logger LOGGER = Logger.getLogger(PRQInitializer.class.getName());
  private static final String PRQ_PROP_FILE_PATH =
      OPConstants.CONF_PATH + File.separator + "appcreator" + File.separator + "pr-queue.properties";

  private PRQInitializer() {
  }

  /**
   * Works only once per process, because PRQConfig.initialize throws on a second call; a missing
   * properties file throws IOException before PRQConfig is set.
   */
  public static void initialize() throws Exception {
    // initialize PRQStore if the RocksDB service is initialized
    if (CreatorRocksDBService.isInitialized()) {
      // Must come before the parsing below, because PRQStore.isInitialized decides whether
      // consumer configs are parsed and which kind of topic buildTopic creates.
      PRQStore.initialize();
    }

    // load pr-queue.properties
    Properties properties = loadProperties(new File(PRQ_PROP_FILE_PATH));
    // extract the list of topics from the properties
    List<String> topicNames = PRQConfigParser.extractTopicNames(properties);
    // parse topic configurations for the extracted topics
    Map<String, PRQTopicConfig<?, ?>> topicConfigs =
        PRQConfigParser.parseTopicConfigs(topicNames, properties);
    // parse producer configurations for the topics
    Map<String, PRQProducerConfig<?, ?>> producerConfigs =
        PRQConfigParser.parseProducerConfigs(topicNames, properties, topicConfigs);
    // parse consumer configurations for the topics (only required if PRQStore is initialized)
    Map<String, PRQConsumerConfig<?, ?>> consumerConfigs = PRQStore.isInitialized()
        ? PRQConfigParser.parseConsumerConfigs(topicNames, properties, topicConfigs)
        : Collections.emptyMap();
    Map<String, PRQTopic<?, ?>> topicMap = new HashMap<>();
    for (String topicName : topicConfigs.keySet()) {
      PRQTopicConfig topicConfig = topicConfigs.get(topicName);
      PRQProducerConfig producerConfig = producerConfigs.get(topicName);
      // When the store is off, consumerConfigs is empty and this is null; buildTopic then takes
      // the remote branch and never reads it.
      PRQConsumerConfig consumerConfig = consumerConfigs.get(topicName);
      PRQTopic<?, ?> topic = buildTopic(topicName, topicConfig, producerConfig, consumerConfig);
      topicMap.put(topicName, topic);
    }
    // An empty topics list installs an empty map, which PRQConfig.isInitialized then reports as
    // not initialized.
    PRQConfig.initialize(topicMap);
  }

  /**
   * Stops at the first consumer that fails to start and throws, leaving consumers that already
   * started running; topics without a consumer only log a warning.
   */
  public static void startConsumers() {
    if (!PRQConfig.isInitialized()) {
      LOGGER.info("[PRQ-STARTUP] Skipping to start consumers as no topics configured or PRQConfig not initialized.");
      return;
    }
    LOGGER.info("[PRQ-STARTUP] Starting all configured consumers...");
    for (PRQTopic<?, ?> topic : PRQConfig.getAllTopics().values()) {
      if (topic.hasConsumer()) {
        try {
          topic.getConsumer().start();
          LOGGER.info("[PRQ-STARTUP] Started consumer for topic: " + topic.getTopicName());
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE,
              "[PRQ-STARTUP] Failed to start consumer for topic: " + topic.getTopicName(), e);
          throw new PRQRuntimeException(QueueErrorCode.CANNOT_START_CONSUMERS,
              "[PRQ-STARTUP] Failed to start consumer for topic: " + topic.getTopicName());
        }
      } else {
        LOGGER.warning("[PRQ-STARTUP] No consumer available for topic: " + topic.getTopicName());
      }
    }
    LOGGER.info("[PRQ-STARTUP] Consumer startup completed");
  }

  /**
   * Failures to stop a consumer are logged and skipped, while a failure closing the store is
   * logged and rethrown.
   */
  public static void shutdown() throws Exception {
    try {
      LOGGER.info("[PRQ-SHUTDOWN] Stopping all PRQ resources...");
      if (PRQConfig.isInitialized()) {
        stopConsumers();
      }
      if (PRQStore.isInitialized()) {
        PRQStore.getInstance().close();
      }
      LOGGER.info("[PRQ-SHUTDOWN] All PRQ resources stopped");
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[PRQ-SHUTDOWN] Exception occurred while shutting down PRQ resources", e);
      throw e;
    }
  }

  /**
   * Host topics are registered with the store before their local producer and consumer are
   * created.
   */
  private static <K, V> PRQTopic<K, V> buildTopic(String topicName, PRQTopicConfig<K, V> topicConfig,
      PRQProducerConfig<K, V> producerConfig, PRQConsumerConfig<K, V> consumerConfig) {
    if (PRQStore.isInitialized()) {
      PRQStore.getInstance().registerTopic(topicConfig);
      PRQProducer<K, V> producer = new PRQLocalProducer<>(topicConfig, producerConfig);
      PRQConsumer<K, V> consumer = new PRQConsumer<>(topicConfig, consumerConfig);
      return PRQTopic.forHost(topicConfig, producer, consumer);
    } else {
      PRQProducer<K, V> producer = new PRQRemoteProducer<>(topicConfig, producerConfig);
      return PRQTopic.forRemote(topicConfig, producer);
    }
  }

  private static void stopConsumers() {
    LOGGER.info("[PRQ-SHUTDOWN] Stopping all consumers...");
    for (PRQTopic<?, ?> topic : PRQConfig.getAllTopics().values()) {
      if (topic.hasConsumer()) {
        try {
          topic.getConsumer().stop();
          LOGGER.info("[PRQ-SHUTDOWN] Stopped consumer for topic: " + topic.getTopicName());
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE,
              "[PRQ-SHUTDOWN] Failed to stop consumer for topic: " + topic.getTopicName(), e);
        }
      }
    }
    LOGGER.info("[PRQ-SHUTDOWN] All consumers stopped");
  }

  /**
   * Properties.load decodes the stream as ISO-8859-1; a missing file makes Files.newInputStream
   * throw NoSuchFileException, and try-with-resources closes the stream on every path.
   */
  private static Properties loadProperties(File file) throws IOException {
    Properties properties = new Properties();
    try (InputStream in = Files.newInputStream(file.toPath())) {
      properties.load(in);
    }
    return properties;
  }

}
