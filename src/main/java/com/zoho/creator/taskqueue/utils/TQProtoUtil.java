/*
 * Converts task queue objects into protobuf messages and back. The message payload builders stamp
 * the current scope id and embed a partition built by buildProtoPartition. buildProtoMetrics adds
 * a metrics section that depends on the metrics type, and buildZQPartition reverses the partition
 * conversion.
 */
package com.zoho.creator.taskqueue.utils;

import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.queue.protobuf.TQFIFOMessageProto;
import com.zoho.creator.queue.protobuf.TQMetricsProto;
import com.zoho.creator.queue.protobuf.TQStandardMessageProto;
import com.zoho.creator.queue.protobuf.TaskQueueProto;
import com.zoho.creator.taskqueue.metrics.data.TQConsumerMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQExpiredMsgMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQMetrics;
import com.zoho.creator.taskqueue.metrics.data.TQProducerMetrics;
import com.zoho.creator.taskqueue.topic.Partition;

public class TQProtoUtil {

    /**
     * The scope id comes from the MetaDataProvider for the current context, not from a parameter,
     * and any failure there propagates as the declared Exception.
     */
    public static TQStandardMessageProto.Payload buildStandardMsgPayload(Long taskQueueId, String messageId, String executionPoolName, Partition partition)
            throws Exception {
        return TQStandardMessageProto.Payload.newBuilder()
                .setScopeId(MetaDataProvider.getInstance().getScopeId())
                .setTaskQueueId(taskQueueId)
                .setMessageId(messageId)
                .setExecutionPoolName(executionPoolName)
                .setPartition(buildProtoPartition(partition))
                .build();
    }

    /**
     * Same shape as the standard payload, but keyed by message group id instead of message id.
     */
    public static TQFIFOMessageProto.Payload buildFIFOMsgPayload(Long taskQueueId, String messageGroupId, String executionPoolName, Partition partition)
            throws Exception {
        return TQFIFOMessageProto.Payload.newBuilder()
                .setScopeId(MetaDataProvider.getInstance().getScopeId())
                .setTaskQueueId(taskQueueId)
                .setMessageGroupId(messageGroupId)
                .setExecutionPoolName(executionPoolName)
                .setPartition(buildProtoPartition(partition))
                .build();
    }

    /**
     * Protobuf builders reject nulls, so the partition id must be set and the topic name must be
     * non-null, or this throws NullPointerException.
     */
    public static TaskQueueProto.ZQPartition buildProtoPartition(Partition partition) {
        return TaskQueueProto.ZQPartition.newBuilder()
                .setPartitionId(partition.getPartitionId())
                .setTopicName(partition.getTopicName())
                .setPartitionIndex(partition.getPartitionIndex())
                .build();
    }

    /**
     * The common fields are set first. The runtime type checks then run in the order producer,
     * consumer, expired, so at most one metrics section is added, and any other TQMetrics subtype
     * gets only the common fields.
     */
    public static TQMetricsProto.Payload buildProtoMetrics(TQMetrics metrics) {

        TQMetricsProto.Payload.Builder builder = TQMetricsProto.Payload.newBuilder()
                .setScopeId(metrics.getScopeId())
                .setTaskQueueId(metrics.getTaskQueueId())
                .setExecutionPoolName(metrics.getExecutionPoolName())
                .setMessageGroupId(metrics.getMessageGroupId())
                .setPartition(buildProtoPartition(metrics.getPartition()));

        // Each subtype adds only the timing or count values it carries.
        if (metrics instanceof TQProducerMetrics) {
            TQProducerMetrics producerMetrics = (TQProducerMetrics) metrics;
            builder.setProducerMetrics(TQMetricsProto.ProducerMetrics.newBuilder()
                    .setProducedTime(producerMetrics.getProducedTime())
                    .build());
        } else if (metrics instanceof TQConsumerMetrics) {
            TQConsumerMetrics consumerMetrics = (TQConsumerMetrics) metrics;
            builder.setConsumerMetrics(TQMetricsProto.ConsumerMetrics.newBuilder()
                    .setProducedTime(consumerMetrics.getProducedTime())
                    .setWaitingTime(consumerMetrics.getWaitingTime())
                    .setProcessingTime(consumerMetrics.getProcessingTime())
                    .build());
        } else if (metrics instanceof TQExpiredMsgMetrics) {
            TQExpiredMsgMetrics expiredMsgMetrics = (TQExpiredMsgMetrics) metrics;
            builder.setExpiredMsgMetrics(TQMetricsProto.ExpiredMsgMetrics.newBuilder()
                    .setExpiredMsgCount(expiredMsgMetrics.getExpiredMsgCount())
                    .build());
        }

        return builder.build();
    }

    /**
     * Reverses buildProtoPartition. Protobuf getters return defaults for unset fields, so an unset
     * id comes back as 0 rather than null.
     */
    public static Partition buildZQPartition(TaskQueueProto.ZQPartition protoPartition) {
        Partition partition = new Partition(protoPartition.getTopicName(), protoPartition.getPartitionIndex());
        partition.setPartitionId(protoPartition.getPartitionId());
        return partition;
    }
}
