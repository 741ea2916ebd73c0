/*
 * Defines a protocol buffers message with one optional string field, userIpAddress (field 1),
 * along with its mutable Builder and its Parser, all built on the protobuf runtime. The outer
 * class's static initializer rebuilds the file descriptor from serialized bytes. It also creates
 * the field accessor table, which both the message and the Builder fetch for reflective access.
 * Values are set on a Builder and frozen by build or buildPartial into an immutable message. That
 * message is written with writeTo and read back through PARSER, which runs Builder.mergeFrom over
 * a CodedInputStream. In both the message and the Builder, bit 0 of bitField0_ records whether the
 * field is present, separately from the stored value.
 */
package com.zoho.creator.cpa.protobuf;

/**
 * Static holder for the message type and its descriptors; it is never instantiated.
 */
public final class BulkWriteJobAdditionalInfoProto {
  private BulkWriteJobAdditionalInfoProto() {}
  /**
   * No extensions are declared for this message, so registering adds nothing to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The full registry is a subtype of the lite one, so the cast only routes the call to the lite
    // overload, which does nothing.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Read-only accessor view implemented by both the message and its Builder, so callers can accept
   * either one.
   */
  public interface BulkWriteJobAdditionalInfoOrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>optional string userIpAddress = 1;</code>
     * @return Whether the userIpAddress field is set.
     */
    boolean hasUserIpAddress();
    /**
     * <code>optional string userIpAddress = 1;</code>
     * @return The userIpAddress.
     */
    String getUserIpAddress();
    /**
     * <code>optional string userIpAddress = 1;</code>
     * @return The bytes for userIpAddress.
     */
    com.google.protobuf.ByteString
        getUserIpAddressBytes();
  }
  /**
   * Protobuf type {@code proto.BulkWriteJob.BulkWriteJobAdditionalInfo}
   */
  public  static final class BulkWriteJobAdditionalInfo extends
      com.google.protobuf.GeneratedMessageV3 implements
      BulkWriteJobAdditionalInfoOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use BulkWriteJobAdditionalInfo.newBuilder() to construct.
    private BulkWriteJobAdditionalInfo(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // The Builder only hands itself to the runtime here; the field value and presence bit are
      // copied afterwards by buildPartial0.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and newInstance: the value starts as an empty string and the
     * presence bit starts clear.
     */
    private BulkWriteJobAdditionalInfo() {
      userIpAddress_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      // The runtime calls this when it needs a fresh empty instance of the type.
      return new BulkWriteJobAdditionalInfo();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return BulkWriteJobAdditionalInfoProto.internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the reflective accessors on first use, pairing this
      // message class with its Builder class.
      return BulkWriteJobAdditionalInfoProto.internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BulkWriteJobAdditionalInfo.class, BulkWriteJobAdditionalInfo.Builder.class);
    }

    /**
     * Bit 0 set means userIpAddress was explicitly given, even if the value is an empty string; no
     * other bit is used.
     */
    private int bitField0_;
    public static final int USERIPADDRESS_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString. The getters below swap the representation after
     * the message is built, which is why the field is volatile.
     */
    @SuppressWarnings("serial")
    private volatile Object userIpAddress_ = "";
    /**
     * <code>optional string userIpAddress = 1;</code>
     * @return Whether the userIpAddress field is set.
     */
    @Override
    public boolean hasUserIpAddress() {
      // Presence is read from the bit, not from the value, so a field explicitly set to "" still
      // reports true.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional string userIpAddress = 1;</code>
     * @return The userIpAddress.
     */
    @Override
    public String getUserIpAddress() {
      // The field is read into a local once, so the type check and the cast see the same object
      // even if the other getter swaps the field in between.
      Object ref = userIpAddress_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Bytes kept from parsing are decoded only on the first String request and then cached. A
        // later getUserIpAddressBytes call re-encodes them and caches the bytes again.
        String s = bs.toStringUtf8();
        userIpAddress_ = s;
        return s;
      }
    }
    /**
     * <code>optional string userIpAddress = 1;</code>
     * @return The bytes for userIpAddress.
     */
    @Override
    public com.google.protobuf.ByteString
        getUserIpAddressBytes() {
      Object ref = userIpAddress_;
      if (ref instanceof String) {
        // Encodes the cached String to UTF-8 once and stores the bytes, which serialization and
        // getUserIpAddressBytes can reuse.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        userIpAddress_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * -1 means not yet checked, 0 means invalid and 1 means valid. With no required fields to
     * check, this method only ever stores and returns 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // The field is written only when present. An absent field adds no bytes, while a present
      // empty string is still written as a tag with a zero length.
      if (((bitField0_ & 0x00000001) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 1, userIpAddress_);
      }
      // Unknown fields kept from parsing are written back out, so a round trip through this class
      // keeps them.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1 until the size is first computed. The cached size holds because
      // a built message does not change.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // The count covers the tag, the length prefix and the UTF-8 bytes. For example, a 9-byte
        // value costs 1 + 1 + 9 = 11 bytes.
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, userIpAddress_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Objects that are not this message type are left to the superclass comparison.
      if (!(obj instanceof BulkWriteJobAdditionalInfo)) {
        return super.equals(obj);
      }
      BulkWriteJobAdditionalInfo other = (BulkWriteJobAdditionalInfo) obj;

      // Presence must match before values are compared, so an unset field and a field set to ""
      // are not equal.
      if (hasUserIpAddress() != other.hasUserIpAddress()) return false;
      if (hasUserIpAddress()) {
        if (!getUserIpAddress()
            .equals(other.getUserIpAddress())) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 marks a hash not yet computed, so a hash that really equals 0 is recomputed on every
      // call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes the descriptor, the field number and the value with fixed multipliers. Only a
      // present field adds to the hash, which matches how equals ignores absent fields.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasUserIpAddress()) {
        hash = (37 * hash) + USERIPADDRESS_FIELD_NUMBER;
        hash = (53 * hash) + getUserIpAddress().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload hands off to PARSER. The stream variants go through
     * parseWithIOException, so stream read failures surface as IOException.
     */
    public static BulkWriteJobAdditionalInfo parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Delimited parsing reads a varint length prefix first and stops after that many bytes, so
     * several messages can be read one after another from one stream.
     */
    public static BulkWriteJobAdditionalInfo parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static BulkWriteJobAdditionalInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BulkWriteJobAdditionalInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // The default instance's toBuilder returns a fresh empty Builder, so newBuilder starts with
      // nothing set.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BulkWriteJobAdditionalInfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Merging from the default instance would copy nothing, so that case skips mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A Builder with a parent reports its changes through onChanged, so an enclosing builder
      // sees when this one is edited.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code proto.BulkWriteJob.BulkWriteJobAdditionalInfo}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        BulkWriteJobAdditionalInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return BulkWriteJobAdditionalInfoProto.internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BulkWriteJobAdditionalInfoProto.internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BulkWriteJobAdditionalInfo.class, BulkWriteJobAdditionalInfo.Builder.class);
      }

      // Construct using com.zoho.creator.cpa.protobuf.BulkWriteJobAdditionalInfoProto.BulkWriteJobAdditionalInfo.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      @Override
      public Builder clear() {
        // Resets both the presence bit and the value, so a reused Builder builds the same message
        // as a new one. super.clear also drops unknown fields.
        super.clear();
        bitField0_ = 0;
        userIpAddress_ = "";
        return this;
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return BulkWriteJobAdditionalInfoProto.internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_descriptor;
      }

      @Override
      public BulkWriteJobAdditionalInfo getDefaultInstanceForType() {
        return BulkWriteJobAdditionalInfo.getDefaultInstance();
      }

      @Override
      public BulkWriteJobAdditionalInfo build() {
        // With no required fields, isInitialized always passes here, so build gives the same
        // result as buildPartial.
        BulkWriteJobAdditionalInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public BulkWriteJobAdditionalInfo buildPartial() {
        BulkWriteJobAdditionalInfo result = new BulkWriteJobAdditionalInfo(this);
        // When no bit is set, nothing is copied and the result keeps the empty value and clear bit
        // set by its constructor.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(BulkWriteJobAdditionalInfo result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          // The stored object is shared as is, whether String or ByteString. Both types are
          // immutable, so later Builder edits replace the reference instead of changing the built
          // message.
          result.userIpAddress_ = userIpAddress_;
          to_bitField0_ |= 0x00000001;
        }
        // OR-ing keeps any bits already set on the result rather than overwriting them.
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Another instance of this message takes the typed path; any other message type goes
        // through the superclass's reflective, field-by-field merge.
        if (other instanceof BulkWriteJobAdditionalInfo) {
          return mergeFrom((BulkWriteJobAdditionalInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BulkWriteJobAdditionalInfo other) {
        // Identity check against the shared default instance: merging it would change nothing, so
        // it returns at once.
        if (other == BulkWriteJobAdditionalInfo.getDefaultInstance()) return this;
        // Only a set field overwrites. A builder holding "a" keeps "a" when merged with an
        // instance that has the field unset, and becomes "b" when merged with one holding "b".
        if (other.hasUserIpAddress()) {
          userIpAddress_ = other.userIpAddress_;
          bitField0_ |= 0x00000001;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry is rejected before any input is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of the input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 10 is (field number 1 << 3) | wire type 2, the length-delimited type used for
              // strings. If the tag occurs several times, the last value read wins.
              case 10: {
                // readStringRequireUtf8 rejects bytes that are not valid UTF-8 with
                // InvalidProtocolBufferException, so the stored String never holds malformed data.
                userIpAddress_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              default: {
                // Unrecognized tags are stored as unknown fields. parseUnknownField returns false
                // on an end-group tag, which also stops the loop.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // If the parse error wraps an underlying IOException, that exception is rethrown in its
          // place.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails partway, so a parent builder is still told about any
          // fields already merged.
          onChanged();
        } // finally
        return this;
      }
      /**
       * The Builder's own presence bits, kept apart from the message's and copied to it only in
       * buildPartial0.
       */
      private int bitField0_;

      /**
       * Uses the same String-or-ByteString storage as the message field, and the getters below
       * convert and cache it the same way.
       */
      private Object userIpAddress_ = "";
      /**
       * <code>optional string userIpAddress = 1;</code>
       * @return Whether the userIpAddress field is set.
       */
      public boolean hasUserIpAddress() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional string userIpAddress = 1;</code>
       * @return The userIpAddress.
       */
      public String getUserIpAddress() {
        Object ref = userIpAddress_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          userIpAddress_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string userIpAddress = 1;</code>
       * @return The bytes for userIpAddress.
       */
      public com.google.protobuf.ByteString
          getUserIpAddressBytes() {
        Object ref = userIpAddress_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          userIpAddress_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string userIpAddress = 1;</code>
       * @param value The userIpAddress to set.
       * @return This builder for chaining.
       */
      public Builder setUserIpAddress(
          String value) {
        // Null is rejected; clearUserIpAddress is the way to unset the field.
        if (value == null) { throw new NullPointerException(); }
        userIpAddress_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>optional string userIpAddress = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearUserIpAddress() {
        // The default value is "", so clearing restores the empty value and drops the presence
        // bit, after which hasUserIpAddress returns false.
        userIpAddress_ = getDefaultInstance().getUserIpAddress();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }
      /**
       * <code>optional string userIpAddress = 1;</code>
       * @param value The bytes for userIpAddress to set.
       * @return This builder for chaining.
       */
      public Builder setUserIpAddressBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Bytes that are not valid UTF-8 are rejected with an exception, so the stored bytes
        // always decode as a String.
        checkByteStringIsUtf8(value);
        userIpAddress_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        // The final override narrows the return type to Builder so that calls can be chained.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    private static final BulkWriteJobAdditionalInfo DEFAULT_INSTANCE;
    static {
      // The single shared empty instance. mergeFrom and toBuilder compare against it by identity,
      // so it must stay the only default instance.
      DEFAULT_INSTANCE = new BulkWriteJobAdditionalInfo();
    }

    public static BulkWriteJobAdditionalInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<BulkWriteJobAdditionalInfo>
        PARSER = new com.google.protobuf.AbstractParser<BulkWriteJobAdditionalInfo>() {
      @Override
      public BulkWriteJobAdditionalInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On a parse error, whatever was read so far is built with buildPartial and attached to
          // the exception, where callers can read it back as the unfinished message.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // Plain IOExceptions from the stream are wrapped so that callers of the parser see a
          // single exception type.
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial is used rather than build; with no required fields the two give the same
        // message.
        return builder.buildPartial();
      }
    };

    public static com.google.protobuf.Parser<BulkWriteJobAdditionalInfo> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<BulkWriteJobAdditionalInfo> getParserForType() {
      return PARSER;
    }

    @Override
    public BulkWriteJobAdditionalInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Both fields are assigned once in the static block below and then only read by the nested
   * classes.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the .proto file definition; the runtime rebuilds the descriptors from it.
    // It has to agree with the field numbers and types the classes above read and write.
    String[] descriptorData = {
      "\n BulkWriteJobAdditionalInfo.proto\022\022prot" +
      "o.BulkWriteJob\"J\n\032BulkWriteJobAdditional" +
      "Info\022\032\n\ruserIpAddress\030\001 \001(\tH\000\210\001\001B\020\n\016_use" +
      "rIpAddressB@\n\035com.zoho.creator.cpa.proto" +
      "bufB\037BulkWriteJobAdditionalInfoProtob\006pr" +
      "oto3"
    };
    // The definition imports no other files, so the dependency array is empty.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // The file declares a single message type, which is therefore at index 0.
    internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // field name followed by the name of its synthetic optional oneof
    internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_fieldAccessorTable =
      new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_BulkWriteJob_BulkWriteJobAdditionalInfo_descriptor,
        new String[] { "UserIpAddress", "UserIpAddress", });
  }

}
