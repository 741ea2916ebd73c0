package com.zoho.creator.queue;

import com.zoho.creator.queue.exception.PRQRuntimeException;
import com.zoho.creator.queue.exception.QueueErrorCode;
import com.zoho.creator.queue.protobuf.PRQMessage;
import com.zoho.creator.rocks.CreatorRocksDBService;
import com.zoho.toolkit.marshaller.BinaryMarshaller;
import com.zoho.toolkit.messenger.api.entities.Consumer;
import com.zoho.toolkit.messenger.api.entities.Producer;
import com.zoho.toolkit.messenger.api.manager.ProducerConsumerMQManager;
import com.zoho.toolkit.messenger.rocks.EvictionSchedulerOptions;
import com.zoho.toolkit.messenger.rocks.RocksDBConsumerOptions;
import com.zoho.toolkit.messenger.rocks.RocksDBProducerConsumer;
import com.zoho.toolkit.messenger.rocks.RocksDBProducerConsumerOptions;
import com.zoho.toolkit.messenger.rocks.RocksDBProducerOptions;
import com.zoho.toolkit.messenger.rocks.RocksDBTopicOptions;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton facade for the PRQ storage layer. Manages the lifecycle of the underlying
 * RocksDB-backed {@link ProducerConsumerMQManager} and provides factory methods for
 * creating store-level producers and consumers.
 *
 * <p><b>Lifecycle:</b></p>
 * <pre>
 *   // On application startup:
 *   PRQStore.initialize();
 *
 *   // On application shutdown:
 *   PRQStore.getInstance().close();
 * </pre>
 *
 * <p>A single instance is shared across the entire application.</p>
 */
public class PRQStore implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(PRQStore.class.getName());

    /**
     * Volatile so the double-checked locking in initialize() hands other threads a fully
     * constructed store when they read the field without taking the lock.
     */
    private static volatile PRQStore instance;

    private final ProducerConsumerMQManager mqManager;

    private PRQStore() {
        // The RocksDB store pool must already be available when initialize() runs, because the
        // service is built from it here.
        RocksDBProducerConsumer rocksDBProducerConsumer = new RocksDBProducerConsumer(RocksDBProducerConsumerOptions.builder()
                .setRocksStorePool(CreatorRocksDBService.getInstance().getRocksStorePool())
                .build()
        );
        this.mqManager = ProducerConsumerMQManager.getInstance();
        // This service name must match the one passed to createTopic in registerTopic.
        this.mqManager.addService("ROCKSDB_PRODUCER_CONSUMER", rocksDBProducerConsumer);
    }

    /**
     * Initializes the PRQStore singleton. Calls after the first one have no effect.
     */
    public static void initialize() {
        // The outer check skips the lock once the store exists. The inner check stops two racing
        // threads from each building a store and registering the service twice.
        if (instance == null) {
            synchronized (PRQStore.class) {
                if (instance == null) {
                    instance = new PRQStore();
                }
            }
        }
    }

    /**
     * Returns the singleton PRQStore instance.
     *
     * @return the PRQStore instance
     * @throws PRQRuntimeException if not yet initialized
     */
    public static PRQStore getInstance() {
        // Never initializes lazily. After close() this throws again until initialize() is called.
        if (instance == null) {
            throw new PRQRuntimeException(QueueErrorCode.PRQ_STORE_NOT_INITIALIZED,
                    "[PRQ-STORE] PRQStore not initialized. Call PRQStore.initialize() first.");
        }
        return instance;
    }

    /**
     * Checks if the PRQStore has been initialized.
     *
     * @return true if initialized
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Registers every partition as its own queue and evicts messages older than the topic TTL
     * every 12 hours. A message can outlive its TTL by up to one interval, e.g. about 7.5 days
     * with the default of 7.
     */
    public void registerTopic(PRQTopicConfig<?,?> topicConfig) {
        Objects.requireNonNull(topicConfig, "[PRQ-STORE] topicConfig cannot be null");
        long messageTTLinDays = topicConfig.getMessageTTLInDays();
        RocksDBTopicOptions options = RocksDBTopicOptions.builder()
                .topics(topicConfig.getPartitionNames())
                .evictionSchedulerOptions(
                        EvictionSchedulerOptions.builder()
                                .interval(12)  // run every 12 hours
                                .intervalTimeUnit(TimeUnit.HOURS)
                                .validity(messageTTLinDays)  // evict messages older than the topic TTL
                                .validityTimeUnit(TimeUnit.DAYS)
                                .build()
                )
                .build();
        mqManager.createTopic("ROCKSDB_PRODUCER_CONSUMER", options);
    }

    /**
     * Deletes a topic and all its partition queues.
     *
     * @param topicConfig the topic configuration
     */
    public void deleteTopic(PRQTopicConfig<?, ?> topicConfig) {
        Objects.requireNonNull(topicConfig, "[PRQ-STORE] topicConfig cannot be null");
        // Only the names derived from this config are deleted, so it must carry the partition
        // count the topic was registered with.
        mqManager.deleteTopic(topicConfig.getPartitionNames());
    }

    /**
     * Checks if a topic exists in the store.
     *
     * @param topicName the topic name
     * @return true if the topic exists
     */
    public boolean hasTopic(String topicName) {
        // Only the queue for partition 0 is checked; it stands for the whole topic.
        return mqManager.hasTopic(PRQConfig.getTopic(topicName).getTopicConfig().getPartitionName(0));
    }

    /**
     * Creates a store-level producer bound to the specified topic.
     *
     * @param topicConfig the topic configuration
     * @return a store-level producer
     */
    public Producer<PRQMessage> createStoreProducer(PRQTopicConfig<?, ?> topicConfig) {
        Objects.requireNonNull(topicConfig, "[PRQ-STORE] topicConfig cannot be null");
        // The producer and the consumer must use the same PRQMessage protobuf marshaller, or
        // stored bytes will not read back.
        return mqManager.createProducer(RocksDBProducerOptions.builder()
                .topics(topicConfig.getPartitionNames())
                .marshaller(BinaryMarshaller.protoMarshaller(PRQMessage.class))
                .build()
        );
    }

    /**
     * Creates a store-level consumer bound to the specified topic.
     *
     * @param topicConfig the topic configuration
     * @return a store-level consumer
     */
    public Consumer<PRQMessage> createStoreConsumer(PRQTopicConfig<?, ?> topicConfig) {
        Objects.requireNonNull(topicConfig, "[PRQ-STORE] topicConfig cannot be null");
        return mqManager.createConsumer(RocksDBConsumerOptions.builder()
                .topics(topicConfig.getPartitionNames())
                .marshaller(BinaryMarshaller.protoMarshaller(PRQMessage.class))
                .build()
        );
    }

    /**
     * Closes the PRQStore and releases all resources.
     * After closing, the singleton instance is reset and must be re-initialized.
     */
    @Override
    public void close() throws Exception {
        // The finally block clears the singleton even when closing fails, so isInitialized() turns
        // false and the exception is still rethrown after logging.
        try {
            mqManager.close();
            LOGGER.info("[PRQ-STORE] Message Queue Manager closed successfully.");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[PRQ-STORE]  Error while closing Message Queue Manager.", e);
            throw e;
        } finally {
            instance = null;
        }
    }
}
