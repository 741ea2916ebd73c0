/*
 * Turns pr-queue.properties entries into per-topic topic, producer and consumer configuration
 * maps. Topic names come from the comma-separated topics property, and each setting is read from a
 * key made of the topic name, a dot and a fixed suffix. parseTopicConfigs must run first, because
 * the producer and consumer parsers read each topic's partition count from its result. Required
 * settings throw IllegalArgumentException when blank, optional ones become null, and class names
 * are loaded with Class.forName and, for the plug-in types, checked against the expected
 * interface.
 */
package com.zoho.creator.queue;

import com.zoho.creator.queue.consumer.PRQConsumerConfig;
import com.zoho.creator.queue.consumer.PRQProcessor;
import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;
import com.zoho.creator.queue.producer.PRQFallback;
import com.zoho.creator.queue.producer.PRQProducerConfig;
import com.zoho.creator.queue.producer.partitioner.PRQPartitioner;
import com.zoho.creator.queue.serializer.PRQTopicSerializer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

class PRQConfigParser {

  /**
   * Suffixes of the per-topic keys; for a topic named orders, KEY_CLASS reads orders.key.class.
   */
  private enum PRQConfigProperty {
    PARTITION_COUNT("partitions.count"),
    KEY_CLASS("key.class"),
    VALUE_CLASS("value.class"),
    MESSAGE_TTL_DAYS("message.ttl.days"),
    FALLBACK_CLASS("producer.fallback.class"),
    PARTITIONER_CLASS("producer.partitioner.class"),
    PROCESSOR_CLASS("consumer.processor.class"),
    TRANSACTION_TIMEOUT("consumer.processor.transaction.timeout.seconds"),
    POLLING_INTERVAL("consumer.polling.interval.ms"),
    MAX_POLLING_INTERVAL("consumer.max.polling.interval.ms"),
    BACKOFF_MULTIPLIER("consumer.backoff.multiplier");

    private final String suffix;

    PRQConfigProperty(String suffix) {
      this.suffix = suffix;
    }

    String keyFor(String topicName) {
      return topicName + "." + suffix;
    }
  }

  /**
   * Fails on the first topic with a missing or bad partition count, key class or value class; a
   * name listed twice yields the same config again and overwrites the earlier entry.
   */
  protected static Map<String, PRQTopicConfig<?, ?>> parseTopicConfigs(
      List<String> topicNames, Properties properties) throws ClassNotFoundException {
    Objects.requireNonNull(topicNames, "[PRQ-CONFIG] topicNames must not be null");
    Map<String, PRQTopicConfig<?, ?>> result = new HashMap<>();
    for (String topicName : topicNames) {
      int partitionCount = parsePartitionCount(topicName, properties);

      Integer messageTTLInDays = parseMessageTTL(topicName, properties);
      Class<?> keyClass = parseKeyClass(topicName, properties);
      Class<?> valueClass = parseValueClass(topicName, properties);
      // Raw type, because the serializer is built from runtime classes that carry no static K and
      // V.
      PRQTopicSerializer topicSerializer = new PRQTopicSerializer<>(keyClass, valueClass);
      result.put(topicName,
          new PRQTopicConfig<>(topicName, partitionCount, messageTTLInDays, topicSerializer));
    }
    return result;
  }

  protected static Map<String, PRQProducerConfig<?, ?>> parseProducerConfigs(
      List<String> topicNames, Properties properties,
      Map<String, PRQTopicConfig<?, ?>> topicConfigs) throws ClassNotFoundException {
    Objects.requireNonNull(topicNames, "[PRQ-CONFIG] topicNames must not be null");
    Map<String, PRQProducerConfig<?, ?>> result = new HashMap<>();
    for (String topicName : topicNames) {
      Class<? extends PRQFallback> fallbackClass = parseFallbackClass(topicName, properties);
      Class<? extends PRQPartitioner> partitionerClass = parsePartitionerClass(topicName,
          properties);
      // topicConfigs.get returns null for a topic it lacks, and getPartitionCount then throws
      // NullPointerException, so pass the map parsed from the same topicNames.
      result.put(topicName,
          PRQProducerConfig.of(fallbackClass, partitionerClass,
              topicConfigs.get(topicName).getPartitionCount()));
    }
    return result;
  }

  protected static Map<String, PRQConsumerConfig<?, ?>> parseConsumerConfigs(
      List<String> topicNames, Properties properties,
      Map<String, PRQTopicConfig<?, ?>> topicConfigs) throws ClassNotFoundException {
    Objects.requireNonNull(topicNames, "[PRQ-CONFIG] topicNames must not be null");
    Map<String, PRQConsumerConfig<?, ?>> result = new HashMap<>();
    for (String topicName : topicNames) {
      Class<? extends PRQProcessor> processorClass;
      processorClass = parseProcessorClass(topicName, properties);
      // The processor is created here, once per topic, so a class without a usable no-argument
      // constructor fails while parsing.
      PRQProcessor processor = instantiateProcessor(topicName, processorClass);
      // Each unset timing value stays null and is passed as null to PRQConsumerConfig.
      Integer transactionTimeout = parseTransactionTimeout(topicName, properties);
      Long pollingInterval = parsePollingInterval(topicName, properties);
      Long maxPollingInterval = parseMaxPollingInterval(topicName, properties);
      Integer backoffMultiplier = parseBackoffMultiplier(topicName, properties);
      // One consumer thread per partition; partitions.count=4 gives 4 threads.
      int threadCount = topicConfigs.get(topicName).getPartitionCount();
      result.put(topicName, new PRQConsumerConfig<>(processor, transactionTimeout,
          threadCount, pollingInterval, maxPollingInterval, backoffMultiplier));
    }
    return result;
  }

  /**
   * For "topics= a, ,b," this yields [a, b]: entries are trimmed, blanks dropped and duplicates
   * kept; a missing or empty property gives an empty, unmodifiable list.
   */
  protected static List<String> extractTopicNames(Properties props) {
    String rawValue = props.getProperty("topics");
    if (rawValue == null || rawValue.isEmpty()) {
      return List.of();
    }
    return Arrays.stream(rawValue.split(","))
        .map(String::trim)
        .filter(s -> !s.isEmpty())
        .collect(Collectors.toUnmodifiableList());
  }

  /**
   * Required; the value is trimmed before parsing, so " 8 " gives 8, while "0", "-1" or "eight"
   * throw IllegalArgumentException.
   */
  protected static int parsePartitionCount(String topicName, Properties props) {
    String value = props.getProperty(PRQConfigProperty.PARTITION_COUNT.keyFor(topicName));
    if (value == null || value.trim().isEmpty()) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Partition count not specified for topic: " + topicName);
    }
    int count;
    try {
      count = Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Invalid partition count for topic '" + topicName
              + "': '" + value + "' is not a valid integer", e);
    }
    if (count <= 0) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Partition count must be greater than 0 for topic: " + topicName);
    }
    return count;
  }

  /**
   * Optional; a blank value gives null, and zero or negative values are not rejected here.
   */
  protected static Integer parseMessageTTL(String topicName, Properties props) {
    String value = props.getProperty(PRQConfigProperty.MESSAGE_TTL_DAYS.keyFor(topicName));
    if (value == null || value.trim().isEmpty()) {
      return null;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Invalid message TTL for topic '" + topicName
              + "': '" + value + "' is not a valid integer", e);
    }
  }

  /**
   * Required; an unknown class name makes Class.forName throw ClassNotFoundException to the
   * caller, and no interface check is made.
   */
  protected static Class<?> parseKeyClass(String topicName, Properties props)
      throws ClassNotFoundException {
    String className = props.getProperty(PRQConfigProperty.KEY_CLASS.keyFor(topicName));
    if (className == null || className.trim().isEmpty()) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Key class not specified for topic: " + topicName);
    }
    return Class.forName(className.trim());
  }

  protected static Class<?> parseValueClass(String topicName, Properties props)
      throws ClassNotFoundException {
    String className = props.getProperty(PRQConfigProperty.VALUE_CLASS.keyFor(topicName));
    if (className == null || className.trim().isEmpty()) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Value class not specified for topic: " + topicName);
    }
    return Class.forName(className.trim());
  }

  /**
   * Required; isAssignableFrom confirms the loaded class is a PRQProcessor, and asSubclass then
   * narrows the type without an unchecked cast.
   */
  protected static Class<? extends PRQProcessor> parseProcessorClass(String topicName,
      Properties props) throws ClassNotFoundException {
    String className = props.getProperty(PRQConfigProperty.PROCESSOR_CLASS.keyFor(topicName));
    if (className == null || className.trim().isEmpty()) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Processor class not specified for topic: " + topicName);
    }
    Class<?> clazz = Class.forName(className.trim());
    if (!PRQProcessor.class.isAssignableFrom(clazz)) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Specified processor class does not implement PRQProcessor: "
              + className);
    }
    return clazz.asSubclass(PRQProcessor.class);
  }

  /**
   * Optional, unlike the processor: blank gives null, otherwise the class must be assignable to
   * PRQFallback.
   */
  protected static Class<? extends PRQFallback> parseFallbackClass(String topicName,
      Properties props) throws ClassNotFoundException {
    String className = props.getProperty(PRQConfigProperty.FALLBACK_CLASS.keyFor(topicName));
    if (className == null || className.trim().isEmpty()) {
      return null;
    }
    Class<?> clazz = Class.forName(className.trim());
    if (!PRQFallback.class.isAssignableFrom(clazz)) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Specified fallback class does not implement PRQFallback: " + className);
    }
    return clazz.asSubclass(PRQFallback.class);
  }

  /**
   * Optional; blank gives null, otherwise the class must be assignable to PRQPartitioner.
   */
  protected static Class<? extends PRQPartitioner> parsePartitionerClass(
      String topicName, Properties props) throws ClassNotFoundException {
    String className = props.getProperty(PRQConfigProperty.PARTITIONER_CLASS.keyFor(topicName));
    if (className == null || className.trim().isEmpty()) {
      return null;
    }
    Class<?> clazz = Class.forName(className.trim());
    if (!PRQPartitioner.class.isAssignableFrom(clazz)) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Specified partitioner class does not implement PRQPartitioner: "
              + className);
    }
    return clazz.asSubclass(PRQPartitioner.class);
  }

  /**
   * Whole seconds; blank gives null and a non-integer throws.
   */
  protected static Integer parseTransactionTimeout(String topicName, Properties props) {
    String value = props.getProperty(PRQConfigProperty.TRANSACTION_TIMEOUT.keyFor(topicName));
    if (value == null || value.trim().isEmpty()) {
      return null;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Invalid transaction timeout for topic '" + topicName
              + "': '" + value + "' is not a valid integer", e);
    }
  }

  /**
   * Parsed as a long, so values past the int range such as 3000000000 are accepted.
   */
  protected static Long parsePollingInterval(String topicName, Properties props) {
    String value = props.getProperty(PRQConfigProperty.POLLING_INTERVAL.keyFor(topicName));
    if (value == null || value.trim().isEmpty()) {
      return null;
    }
    try {
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Invalid polling interval for topic '" + topicName
              + "': '" + value + "' is not a valid long", e);
    }
  }

  /**
   * Same rules as the polling interval: blank gives null, and a non-long value throws.
   */
  protected static Long parseMaxPollingInterval(String topicName, Properties props) {
    String value = props.getProperty(PRQConfigProperty.MAX_POLLING_INTERVAL.keyFor(topicName));
    if (value == null || value.trim().isEmpty()) {
      return null;
    }
    try {
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Invalid max polling interval for topic '" + topicName
              + "': '" + value + "' is not a valid long", e);
    }
  }

  /**
   * Blank gives null; no range check is made, so 0 or a negative value passes.
   */
  protected static Integer parseBackoffMultiplier(String topicName, Properties props) {
    String value = props.getProperty(PRQConfigProperty.BACKOFF_MULTIPLIER.keyFor(topicName));
    if (value == null || value.trim().isEmpty()) {
      return null;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          "[PRQ-CONFIG] Invalid backoff multiplier for topic '" + topicName
              + "': '" + value + "' is not a valid integer", e);
    }
  }

  /**
   * Uses the declared no-argument constructor; any failure, whether the constructor is missing,
   * inaccessible or throws, is wrapped in PRQRuntimeException with the topic name.
   */
  private static PRQProcessor instantiateProcessor(String topicName,
      Class<? extends PRQProcessor> processorClass) {
    try {
      return processorClass.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new PRQRuntimeException(QueueErrorCode.INVALID_PROCESSOR_CLASS_CONFIGURED,
          "[PRQ-CONFIG] Failed to instantiate PRQProcessor for topic: " + topicName, e);
    }
  }
}
