/*
 * Holds the protobuf file descriptor for the producer service schema, which declares the
 * ProduceRequest and ProduceResponse messages, together with the tables the protobuf runtime uses
 * to reach their fields by reflection. Everything is built once in the static initializer from
 * serialized descriptor data, with the PRQMessage schema as its dependency.
 */
package com.zoho.creator.queue.producer;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.zoho.creator.queue.protobuf.PRQMessageProto;

public final class PRQProducerProto
{
	private PRQProducerProto() {}

	static final Descriptors.Descriptor internal_static_ProduceRequest_descriptor;
	static final GeneratedMessageV3.FieldAccessorTable
			internal_static_ProduceRequest_fieldAccessorTable;
	static final Descriptors.Descriptor internal_static_ProduceResponse_descriptor;
	static final GeneratedMessageV3.FieldAccessorTable
			internal_static_ProduceResponse_fieldAccessorTable;

	/**
	 * No extensions are declared, so registering does nothing; the ExtensionRegistry overload
	 * delegates here.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {}

	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	public static Descriptors.FileDescriptor getDescriptor()
	{
		return descriptor;
	}

	private static Descriptors.FileDescriptor descriptor;

	static {
		String[] descriptorData = {
				"\n\030PRQProducerService.proto\032\020PRQMessage.proto\"[" +
						"\n\016ProduceRequest\022\022\n\ntopic_name\030\001 \001(\t\022\027\n" +
						"\017partition_index\030\002 \001(\r\022\034\n\007message\030\003 \001(" +
						"\0132\013.PRQMessage\"P\n\017ProduceResponse\022\022\n\nis_" +
						"success\030\001 \001(\010\022\025\n\rerror_message\030\002 \001(\t\022\022\n" +
						"\nerror_code\030\003 \001(\t2B\n\022PRQProducerService\022" +
						",\n\007Produce\022\017.ProduceRequest\032\020.ProduceResp" +
						"onseB5\n\037com.zoho.creator.queue.producerB\020" +
						"PRQProducerProtoP\001b\006proto3"
		};
		// PRQMessageProto's descriptor must exist first because this schema imports it, and the
		// array passes it as the only dependency.
		descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
				descriptorData,
				new Descriptors.FileDescriptor[] {
						PRQMessageProto.getDescriptor(),
				});
		// Message types are taken by position, so index 0 and index 1 must follow the order in
		// which the descriptor data declares the messages.
		internal_static_ProduceRequest_descriptor =
				getDescriptor().getMessageTypes().get(0);
		// The listed names are accessor names in field order; they must match the schema's fields,
		// or reflective access to those fields fails.
		internal_static_ProduceRequest_fieldAccessorTable = new
				GeneratedMessageV3.FieldAccessorTable(
				internal_static_ProduceRequest_descriptor,
				new String[] { "TopicName", "PartitionIndex", "Message", });
		internal_static_ProduceResponse_descriptor =
				getDescriptor().getMessageTypes().get(1);
		internal_static_ProduceResponse_fieldAccessorTable = new
				GeneratedMessageV3.FieldAccessorTable(
				internal_static_ProduceResponse_descriptor,
				new String[] { "IsSuccess", "ErrorMessage", "ErrorCode", });
		// Refers to the dependency's descriptor again so that its class is fully initialized.
		PRQMessageProto.getDescriptor();
	}

}
