/*
 * Defines the Protocol Buffers Java bindings for one message, GenericQPayload, which carries a
 * MessageType enum number and a oneof payload that can hold a BulkWritePayload from GenericQUtil.
 * The outer class's static initializer builds the file descriptor from a serialized descriptor
 * plus the GenericQUtil descriptor. It then derives the message descriptor and the reflection
 * accessor table, which the message and its Builder look up for every descriptor or reflection
 * call. Messages do not change once built: callers get a Builder from newBuilder or toBuilder, set
 * fields, and call build or buildPartial, which copies the builder's state into a new message.
 * Parsing runs through the shared PARSER, which drives Builder.mergeFrom over the wire tags and
 * then calls buildPartial.
 */
package com.zoho.creator.queue.protobuf;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.zoho.creator.queue.protobuf.GenericQUtil.BulkWritePayload;
import com.zoho.creator.queue.protobuf.GenericQUtil.BulkWritePayloadOrBuilder;

/**
 * Holder for the enum, the message class and the static descriptor state; the private constructor
 * keeps it from being instantiated.
 */
public final class GenericQProto {
  private GenericQProto() {}
  /**
   * No extensions are declared for this schema, so registering adds nothing to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The full registry is a subtype of the lite one, so this overload forwards to the lite
    // version through a cast.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Protobuf enum {@code genq.MessageType}
   */
  public enum MessageType
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>UNDEFINED = 0;</code>
     */
    UNDEFINED(0),
    /**
     * <code>BULK_WRITE = 1;</code>
     */
    BULK_WRITE(1),
    /**
     * <code>PAYMENTS_CHECKOUT = 2;</code>
     */
    PAYMENTS_CHECKOUT(2),
    /**
     * Stands for any wire number not declared above; it has no real number, which is why getNumber
     * and getValueDescriptor reject it instead of exposing -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>UNDEFINED = 0;</code>
     */
    public static final int UNDEFINED_VALUE = 0;
    /**
     * <code>BULK_WRITE = 1;</code>
     */
    public static final int BULK_WRITE_VALUE = 1;
    /**
     * <code>PAYMENTS_CHECKOUT = 2;</code>
     */
    public static final int PAYMENTS_CHECKOUT_VALUE = 2;


    /**
     * Returns the number passed to the constructor, e.g. 1 for BULK_WRITE; only UNRECOGNIZED
     * throws.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static MessageType valueOf(int value) {
      // Same lookup as forNumber, so undeclared numbers give null here too.
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static MessageType forNumber(int value) {
      // Maps declared numbers to constants and returns null for anything else, e.g. forNumber(7)
      // is null; callers needing a non-null result substitute UNRECOGNIZED themselves, as
      // getMessageType does.
      switch (value) {
        case 0: return UNDEFINED;
        case 1: return BULK_WRITE;
        case 2: return PAYMENTS_CHECKOUT;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<MessageType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object the protobuf runtime uses to turn wire numbers into constants; it delegates to
     * forNumber, so unknown numbers yield null.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        MessageType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<MessageType>() {
            public MessageType findValueByNumber(int number) {
              return MessageType.forNumber(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // UNRECOGNIZED has no entry in the descriptor's value list, so it is rejected before the
      // ordinal is used as an index.
      if (this == UNRECOGNIZED) {
        throw new IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // The descriptor lists the declared values in the same order as the constants, so the
      // ordinal indexes it directly, e.g. PAYMENTS_CHECKOUT has ordinal 2 and maps to entry 2.
      return getDescriptor().getValues().get(ordinal());
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // The enum is the first enum type in the file descriptor, so this depends on the outer
      // static initializer having built that descriptor.
      return com.zoho.creator.queue.protobuf.GenericQProto.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * values() returns a new array on every call, so it is cached once for the descriptor-based
     * valueOf.
     */
    private static final MessageType[] VALUES = values();

    public static MessageType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // A descriptor from another enum type would index the wrong list, so it is refused.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // An index of -1 marks a value the descriptor does not declare; every other index equals the
      // constant's ordinal.
      if (desc.getIndex() == -1) {
        return UNRECOGNIZED;
      }
      return VALUES[desc.getIndex()];
    }

    /**
     * The wire number of each constant, read back by getNumber.
     */
    private final int value;

    private MessageType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:genq.MessageType)
  }

  /**
   * Read-only view shared by the message and its Builder, so code can read either one without
   * building first.
   */
  public interface GenericQPayloadOrBuilder extends
      // @@protoc_insertion_point(interface_extends:genq.GenericQPayload)
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>.genq.MessageType message_type = 1;</code>
     * @return The enum numeric value on the wire for messageType.
     */
    int getMessageTypeValue();
    /**
     * <code>.genq.MessageType message_type = 1;</code>
     * @return The messageType.
     */
    MessageType getMessageType();

    /**
     * <code>.BulkWritePayload bulk_write_payload = 21;</code>
     * @return Whether the bulkWritePayload field is set.
     */
    boolean hasBulkWritePayload();
    /**
     * <code>.BulkWritePayload bulk_write_payload = 21;</code>
     * @return The bulkWritePayload.
     */
    BulkWritePayload getBulkWritePayload();
    /**
     * <code>.BulkWritePayload bulk_write_payload = 21;</code>
     */
    BulkWritePayloadOrBuilder getBulkWritePayloadOrBuilder();

    /**
     * Reports which member of the payload oneof is set, or PAYLOAD_NOT_SET.
     */
    public GenericQPayload.PayloadCase getPayloadCase();
  }
  /**
   * Protobuf type {@code genq.GenericQPayload}
   */
  public static final class GenericQPayload extends
      com.google.protobuf.GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:genq.GenericQPayload)
      GenericQPayloadOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use GenericQPayload.newBuilder() to construct.
    private GenericQPayload(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Used by Builder.buildPartial; field values are copied in afterwards by buildPartial0 and
      // buildPartialOneofs.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and newInstance; message type 0 is UNDEFINED.
     */
    private GenericQPayload() {
      messageType_ = 0;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      // Lets the runtime create a fresh empty instance of this type.
      return new GenericQPayload();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.zoho.creator.queue.protobuf.GenericQProto.internal_static_genq_GenericQPayload_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized fills the reflection table on first use, binding it to
      // this class and its Builder.
      return com.zoho.creator.queue.protobuf.GenericQProto.internal_static_genq_GenericQPayload_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              GenericQPayload.class, GenericQPayload.Builder.class);
    }

    /**
     * Field number of the oneof member currently held, 21 for bulk_write_payload or 0 for none;
     * payload_ holds that member's value and is read only when this is 21.
     */
    private int payloadCase_ = 0;
    private Object payload_;
    /**
     * Names the oneof's possible states by field number, so callers can switch on which member is
     * set.
     */
    public enum PayloadCase
        implements com.google.protobuf.Internal.EnumLite,
            com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
      BULK_WRITE_PAYLOAD(21),
      PAYLOAD_NOT_SET(0);
      private final int value;
      private PayloadCase(int value) {
        this.value = value;
      }
      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static PayloadCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Unknown numbers give null, mirroring MessageType.forNumber.
       */
      public static PayloadCase forNumber(int value) {
        switch (value) {
          case 21: return BULK_WRITE_PAYLOAD;
          case 0: return PAYLOAD_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    /**
     * payloadCase_ is assigned only 0 or 21 in this code, so this lookup returns a constant, not
     * null.
     */
    public PayloadCase
    getPayloadCase() {
      return PayloadCase.forNumber(
          payloadCase_);
    }

    public static final int MESSAGE_TYPE_FIELD_NUMBER = 1;
    /**
     * Kept as the raw int, so a number with no matching constant survives parsing and is written
     * back unchanged.
     */
    private int messageType_ = 0;
    /**
     * <code>.genq.MessageType message_type = 1;</code>
     * @return The enum numeric value on the wire for messageType.
     */
    @Override public int getMessageTypeValue() {
      return messageType_;
    }
    /**
     * <code>.genq.MessageType message_type = 1;</code>
     * @return The messageType.
     */
    @Override public MessageType getMessageType() {
      // An undeclared number, e.g. 5, maps to UNRECOGNIZED rather than null, while
      // getMessageTypeValue still returns 5.
      MessageType result = MessageType.forNumber(messageType_);
      return result == null ? MessageType.UNRECOGNIZED : result;
    }

    public static final int BULK_WRITE_PAYLOAD_FIELD_NUMBER = 21;
    /**
     * <code>.BulkWritePayload bulk_write_payload = 21;</code>
     * @return Whether the bulkWritePayload field is set.
     */
    @Override
    public boolean hasBulkWritePayload() {
      // Presence is decided by the oneof case, not by content; a set but empty BulkWritePayload
      // still reports true.
      return payloadCase_ == 21;
    }
    /**
     * <code>.BulkWritePayload bulk_write_payload = 21;</code>
     * @return The bulkWritePayload.
     */
    @Override
    public BulkWritePayload getBulkWritePayload() {
      // When the oneof holds nothing, the shared empty default instance is returned, so this
      // getter never returns null.
      if (payloadCase_ == 21) {
        return (BulkWritePayload) payload_;
      }
      return BulkWritePayload.getDefaultInstance();
    }
    /**
     * <code>.BulkWritePayload bulk_write_payload = 21;</code>
     */
    @Override
    public BulkWritePayloadOrBuilder getBulkWritePayloadOrBuilder() {
      // Same rule as getBulkWritePayload: the held message, or the empty default instance.
      if (payloadCase_ == 21) {
        return (BulkWritePayload) payload_;
      }
      return BulkWritePayload.getDefaultInstance();
    }

    /**
     * Cache for isInitialized: -1 not yet checked, 1 initialized, 0 not.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field here is required, so the check succeeds and is cached as 1.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Proto3 omits a scalar equal to its default, so message type 0 (UNDEFINED) writes nothing.
      if (messageType_ != MessageType.UNDEFINED.getNumber()) {
        output.writeEnum(1, messageType_);
      }
      // The payload is written only while the oneof holds it.
      if (payloadCase_ == 21) {
        output.writeMessage(21, (BulkWritePayload) payload_);
      }
      // Unknown fields kept from parsing are written last, so data from fields this class does not
      // declare round-trips.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      // A value other than -1 is a size computed earlier; the message does not change after
      // building, so it can be reused.
      if (size != -1) return size;

      // The sum must mirror exactly what writeTo emits, so both must change together; e.g. message
      // type 1 alone costs two bytes, one for tag 8 and one for the value 1.
      size = 0;
      if (messageType_ != MessageType.UNDEFINED.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, messageType_);
      }
      if (payloadCase_ == 21) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(21, (BulkWritePayload) payload_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Compares the raw enum numbers, then the oneof case, then the payload only when case 21 is
      // set, then the unknown fields; objects of other types fall back to the base equals.
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof GenericQPayload)) {
        return super.equals(obj);
      }
      GenericQPayload other = (GenericQPayload) obj;

      if (messageType_ != other.messageType_) return false;
      if (!getPayloadCase().equals(other.getPayloadCase())) return false;
      switch (payloadCase_) {
        case 21:
          if (!getBulkWritePayload()
              .equals(other.getBulkWritePayload())) return false;
          break;
        case 0:
        default:
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Zero means not yet computed; since the message does not change, the hash is cached after
      // the first call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes in the descriptor, then each field's number followed by its value; message type is
      // always mixed in, even when 0, while the payload contributes only when set.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + MESSAGE_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + messageType_;
      switch (payloadCase_) {
        case 21:
          hash = (37 * hash) + BULK_WRITE_PAYLOAD_FIELD_NUMBER;
          hash = (53 * hash) + getBulkWritePayload().hashCode();
          break;
        case 0:
        default:
      }
      // Unknown fields affect the hash just as they affect equals.
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The byte-based parseFrom overloads hand the data to PARSER and report malformed input as
     * InvalidProtocolBufferException.
     */
    public static GenericQPayload parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GenericQPayload parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GenericQPayload parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GenericQPayload parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GenericQPayload parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static GenericQPayload parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static GenericQPayload parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Stream-based overloads go through parseWithIOException, so plain I/O failures surface as
      // IOException rather than a parse error.
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static GenericQPayload parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static GenericQPayload parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix first, so several messages can be read one after another from
      // a single stream.
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static GenericQPayload parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static GenericQPayload parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static GenericQPayload parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // DEFAULT_INSTANCE.toBuilder() takes the first branch of toBuilder and yields an empty
      // Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(GenericQPayload prototype) {
      // Copies the prototype's set fields into a fresh Builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so the merge is skipped for it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A Builder with a parent is used when this message is edited as a nested field of another
      // builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code genq.GenericQPayload}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:genq.GenericQPayload)
        GenericQPayloadOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.zoho.creator.queue.protobuf.GenericQProto.internal_static_genq_GenericQPayload_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Uses the same accessor table as the message, bound to the Builder class instead.
        return com.zoho.creator.queue.protobuf.GenericQProto.internal_static_genq_GenericQPayload_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                GenericQPayload.class, Builder.class);
      }

      // Construct using com.zoho.creator.queue.protobuf.GenericQProto.GenericQPayload.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      /**
       * Resets every field to its default; a nested field builder, if one exists, is cleared and
       * kept rather than dropped.
       */
      @Override
      public Builder clear() {
        super.clear();
        // Clearing the presence bits means buildPartial0 will copy nothing.
        bitField0_ = 0;
        messageType_ = 0;
        if (bulkWritePayloadBuilder_ != null) {
          bulkWritePayloadBuilder_.clear();
        }
        payloadCase_ = 0;
        payload_ = null;
        return this;
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.zoho.creator.queue.protobuf.GenericQProto.internal_static_genq_GenericQPayload_descriptor;
      }

      @Override
      public GenericQPayload getDefaultInstanceForType() {
        return GenericQPayload.getDefaultInstance();
      }

      @Override
      public GenericQPayload build() {
        // Message isInitialized always returns true here, so build never throws and acts like
        // buildPartial.
        GenericQPayload result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public GenericQPayload buildPartial() {
        GenericQPayload result = new GenericQPayload(this);
        // The scalar copy is skipped when no presence bit is set; the oneof is copied every time.
        if (bitField0_ != 0) { buildPartial0(result); }
        buildPartialOneofs(result);
        onBuilt();
        return result;
      }

      /**
       * Only fields whose presence bit is set are copied; otherwise the message keeps its
       * constructor default of 0.
       */
      private void buildPartial0(GenericQPayload result) {
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.messageType_ = messageType_;
        }
      }

      /**
       * When a nested field builder exists it holds the live payload while payload_ is null, so
       * the built message gets a fresh build from it; otherwise payload_ is copied directly.
       */
      private void buildPartialOneofs(GenericQPayload result) {
        result.payloadCase_ = payloadCase_;
        result.payload_ = this.payload_;
        if (payloadCase_ == 21 &&
            bulkWritePayloadBuilder_ != null) {
          result.payload_ = bulkWritePayloadBuilder_.build();
        }
      }

      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Same-type messages take the field-by-field path below; other messages go through the
        // base class's reflection-based merge.
        if (other instanceof GenericQPayload) {
          return mergeFrom((GenericQPayload)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(GenericQPayload other) {
        // Merging the default instance would change nothing, so it returns early.
        if (other == GenericQPayload.getDefaultInstance()) return this;
        // Only a non-zero message type overrides; merging a message whose type is UNDEFINED keeps
        // this builder's value.
        if (other.messageType_ != 0) {
          setMessageTypeValue(other.getMessageTypeValue());
        }
        // A set payload in other is merged into this builder's payload rather than replacing it.
        switch (other.getPayloadCase()) {
          case BULK_WRITE_PAYLOAD: {
            mergeBulkWritePayload(other.getBulkWritePayload());
            break;
          }
          case PAYLOAD_NOT_SET: {
            break;
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Nothing is required, so a Builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry is refused before any input is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // Each tag is the field number shifted left three bits, combined with the wire type;
            // tag 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 8 is field 1 with wire type 0 (varint): (1 << 3) | 0.
              case 8: {
                // The raw number is stored even if no constant matches, and the presence bit lets
                // buildPartial0 copy it.
                messageType_ = input.readEnum();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              // 170 is field 21 with wire type 2 (length-delimited): (21 << 3) | 2 = 168 + 2 =
              // 170. The bytes are merged into the nested field builder, which that call creates
              // if needed, so a repeated occurrence merges instead of replacing.
              case 170: {
                input.readMessage(
                    getBulkWritePayloadFieldBuilder().getBuilder(),
                    extensionRegistry);
                payloadCase_ = 21;
                break;
              } // case 170
              default: {
                // Any other field goes into the unknown field set; parseUnknownField returns false
                // only for an end-group tag, which ends this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // If the parse failure came from I/O, the underlying IOException is rethrown instead.
          throw e.unwrapIOException();
        } finally {
          // Runs on failure as well, since fields may already have been written before the error.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder's copy of the oneof state, with the same 0 or 21 rule as the message's.
       */
      private int payloadCase_ = 0;
      private Object payload_;
      public PayloadCase
          getPayloadCase() {
        return PayloadCase.forNumber(
            payloadCase_);
      }

      /**
       * Drops the oneof value but, unlike clearBulkWritePayload, leaves an existing nested field
       * builder untouched.
       */
      public Builder clearPayload() {
        payloadCase_ = 0;
        payload_ = null;
        onChanged();
        return this;
      }

      /**
       * Presence bits for scalar fields set on this builder; bit 0x1 is message_type, and
       * buildPartial0 reads it.
       */
      private int bitField0_;

      private int messageType_ = 0;
      /**
       * <code>.genq.MessageType message_type = 1;</code>
       * @return The enum numeric value on the wire for messageType.
       */
      @Override public int getMessageTypeValue() {
        return messageType_;
      }
      /**
       * <code>.genq.MessageType message_type = 1;</code>
       * @param value The enum numeric value on the wire for messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageTypeValue(int value) {
        // Accepts any int, including numbers with no constant, and marks the field as set.
        messageType_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.genq.MessageType message_type = 1;</code>
       * @return The messageType.
       */
      @Override
      public MessageType getMessageType() {
        MessageType result = MessageType.forNumber(messageType_);
        return result == null ? MessageType.UNRECOGNIZED : result;
      }
      /**
       * <code>.genq.MessageType message_type = 1;</code>
       * @param value The messageType to set.
       * @return This builder for chaining.
       */
      public Builder setMessageType(MessageType value) {
        // Null is refused, and UNRECOGNIZED would throw from getNumber, so only declared constants
        // pass; setMessageTypeValue is the way to store other numbers.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        messageType_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.genq.MessageType message_type = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessageType() {
        // Clears the presence bit as well as the value, so the next build copies nothing for this
        // field.
        bitField0_ = (bitField0_ & ~0x00000001);
        messageType_ = 0;
        onChanged();
        return this;
      }

      /**
       * Created on demand by getBulkWritePayloadFieldBuilder; once it exists it owns the payload
       * and payload_ stays null.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          BulkWritePayload, BulkWritePayload.Builder, BulkWritePayloadOrBuilder> bulkWritePayloadBuilder_;
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       * @return Whether the bulkWritePayload field is set.
       */
      @Override
      public boolean hasBulkWritePayload() {
        return payloadCase_ == 21;
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       * @return The bulkWritePayload.
       */
      @Override
      public BulkWritePayload getBulkWritePayload() {
        // The payload lives in one of two places: a plain message in payload_, or the field
        // builder once one has been requested.
        if (bulkWritePayloadBuilder_ == null) {
          if (payloadCase_ == 21) {
            return (BulkWritePayload) payload_;
          }
          return BulkWritePayload.getDefaultInstance();
        } else {
          if (payloadCase_ == 21) {
            return bulkWritePayloadBuilder_.getMessage();
          }
          return BulkWritePayload.getDefaultInstance();
        }
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       */
      public Builder setBulkWritePayload(BulkWritePayload value) {
        // Without a field builder, null is refused here; with one, the value is handed to its
        // setMessage. Either way the oneof case becomes 21, replacing any earlier payload.
        if (bulkWritePayloadBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          payload_ = value;
          onChanged();
        } else {
          bulkWritePayloadBuilder_.setMessage(value);
        }
        payloadCase_ = 21;
        return this;
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       */
      public Builder setBulkWritePayload(
          BulkWritePayload.Builder builderForValue) {
        if (bulkWritePayloadBuilder_ == null) {
          // The given builder is built at once, so later changes to it do not reach this payload.
          payload_ = builderForValue.build();
          onChanged();
        } else {
          bulkWritePayloadBuilder_.setMessage(builderForValue.build());
        }
        payloadCase_ = 21;
        return this;
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       */
      public Builder mergeBulkWritePayload(BulkWritePayload value) {
        if (bulkWritePayloadBuilder_ == null) {
          // A non-default payload already held is merged with value into a new message; otherwise
          // value simply becomes the payload, e.g. merging into an empty oneof just stores value.
          if (payloadCase_ == 21 &&
              payload_ != BulkWritePayload.getDefaultInstance()) {
            payload_ = BulkWritePayload.newBuilder((BulkWritePayload) payload_)
                .mergeFrom(value).buildPartial();
          } else {
            payload_ = value;
          }
          onChanged();
        } else {
          // With a field builder, merging happens only if this member was already selected;
          // otherwise value replaces whatever the field builder held.
          if (payloadCase_ == 21) {
            bulkWritePayloadBuilder_.mergeFrom(value);
          } else {
            bulkWritePayloadBuilder_.setMessage(value);
          }
        }
        payloadCase_ = 21;
        return this;
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       */
      public Builder clearBulkWritePayload() {
        // Acts only when the oneof holds this member, except that an existing field builder is
        // cleared regardless.
        if (bulkWritePayloadBuilder_ == null) {
          if (payloadCase_ == 21) {
            payloadCase_ = 0;
            payload_ = null;
            onChanged();
          }
        } else {
          if (payloadCase_ == 21) {
            payloadCase_ = 0;
            payload_ = null;
          }
          bulkWritePayloadBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       */
      public BulkWritePayload.Builder getBulkWritePayloadBuilder() {
        // Hands out the nested builder for in-place edits; calling it selects this oneof member
        // even if nothing is then changed.
        return getBulkWritePayloadFieldBuilder().getBuilder();
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       */
      @Override
      public BulkWritePayloadOrBuilder getBulkWritePayloadOrBuilder() {
        // A field builder gives a live view of the payload being edited; without one, the stored
        // message or the default instance is returned.
        if ((payloadCase_ == 21) && (bulkWritePayloadBuilder_ != null)) {
          return bulkWritePayloadBuilder_.getMessageOrBuilder();
        } else {
          if (payloadCase_ == 21) {
            return (BulkWritePayload) payload_;
          }
          return BulkWritePayload.getDefaultInstance();
        }
      }
      /**
       * <code>.BulkWritePayload bulk_write_payload = 21;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          BulkWritePayload, BulkWritePayload.Builder, BulkWritePayloadOrBuilder>
          getBulkWritePayloadFieldBuilder() {
        // On first use the field builder is seeded with the current payload, or with the default
        // instance when the oneof held nothing.
        if (bulkWritePayloadBuilder_ == null) {
          if (!(payloadCase_ == 21)) {
            payload_ = BulkWritePayload.getDefaultInstance();
          }
          bulkWritePayloadBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              BulkWritePayload, BulkWritePayload.Builder, BulkWritePayloadOrBuilder>(
                  (BulkWritePayload) payload_,
                  getParentForChildren(),
                  isClean());
          // payload_ is cleared so the field builder holds the only copy of the payload.
          payload_ = null;
        }
        // The member is selected on every call, even when the field builder already existed.
        payloadCase_ = 21;
        onChanged();
        return bulkWritePayloadBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        // Forwards to the base class; declared final so subclasses cannot change unknown-field
        // handling.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:genq.GenericQPayload)
    }

    // @@protoc_insertion_point(class_scope:genq.GenericQPayload)
    private static final GenericQPayload DEFAULT_INSTANCE;
    static {
      // Shared empty message; empty oneof getters and newBuilder rely on it, and toBuilder and
      // mergeFrom compare against it by reference as a shortcut.
      DEFAULT_INSTANCE = new GenericQPayload();
    }

    public static GenericQPayload getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<GenericQPayload>
        PARSER = new com.google.protobuf.AbstractParser<GenericQPayload>() {
      @Override
      public GenericQPayload parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Parses into a fresh builder and returns buildPartial, so no initialization check is
        // applied to the result.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On any failure the partly read message is attached to the thrown exception, and other
          // IOExceptions are wrapped as InvalidProtocolBufferException.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    public static com.google.protobuf.Parser<GenericQPayload> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<GenericQPayload> getParserForType() {
      return PARSER;
    }

    @Override
    public GenericQPayload getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Set once in the static initializer below and read by the message and Builder for descriptor
   * and reflection lookups.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_genq_GenericQPayload_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_genq_GenericQPayload_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized schema, parsed at class load together with the GenericQUtil descriptor it
    // imports.
    String[] descriptorData = {
      "\n\023GenericQProto.proto\022\004genq\032\022GenericQUti" +
      "l.proto\"v\n\017GenericQPayload\022\'\n\014message_ty" +
      "pe\030\001 \001(\0162\021.genq.MessageType\022/\n\022bulk_writ" +
      "e_payload\030\025 \001(\0132\021.BulkWritePayloadH\000B\t\n\007" +
      "payload*C\n\013MessageType\022\r\n\tUNDEFINED\020\000\022\016\n" +
      "\nBULK_WRITE\020\001\022\025\n\021PAYMENTS_CHECKOUT\020\002B2\n\037" +
      "com.zoho.creator.queue.protobufB\rGeneric" +
      "QProtoP\000b\006proto3"
    };
    // The imported file's descriptor is passed in, so GenericQUtil is initialized before this
    // file's descriptor is built.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.zoho.creator.queue.protobuf.GenericQUtil.getDescriptor(),
        });
    // The message is the first message type in the file.
    internal_static_genq_GenericQPayload_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names, in field order, tell reflection which accessor methods to use for message type
    // and bulk write payload and which oneof to use for payload, so they must match the methods
    // above.
    internal_static_genq_GenericQPayload_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_genq_GenericQPayload_descriptor,
        new String[] { "MessageType", "BulkWritePayload", "Payload", });
    com.zoho.creator.queue.protobuf.GenericQUtil.getDescriptor();
  }

}
