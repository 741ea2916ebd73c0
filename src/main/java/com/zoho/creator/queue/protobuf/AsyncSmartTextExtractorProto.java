/*
 * Defines one protocol buffer message with four numeric fields (three 64-bit, one 32-bit),
 * together with its immutable message class, a mutable Builder and a parser, all tied to a
 * descriptor that the outer class builds in its static block. Callers create values through
 * newBuilder(), the setters and build(), or decode bytes through the parseFrom overloads, which
 * all route into PARSER and then into the Builder's tag-reading mergeFrom. Serialization follows
 * proto3 rules: a zero field is neither written nor counted, so a message whose fields are all
 * zero and which carries no unknown fields encodes to zero bytes. The immutable message caches its
 * serialized size and hash code after first use.
 */
package com.zoho.creator.queue.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the file descriptor and the message type; the private constructor keeps it from being
 * instantiated.
 */
public final class AsyncSmartTextExtractorProto {
  private AsyncSmartTextExtractorProto() {}
  /**
   * The schema declares no extensions, so there is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // ExtensionRegistry extends ExtensionRegistryLite, so the cast simply forwards to the overload
    // above.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code can read the four
   * fields from either one.
   */
  public interface AsyncSmartTextExtractorOrBuilder extends
      // @@protoc_insertion_point(interface_extends:AsyncSmartTextExtractor)
      MessageOrBuilder {

    /**
     * <code>int64 document_id = 1;</code>
     * @return The documentId.
     */
    long getDocumentId();

    /**
     * <code>int64 scope_id = 2;</code>
     * @return The scopeId.
     */
    long getScopeId();

    /**
     * <code>int64 added_by = 3;</code>
     * @return The addedBy.
     */
    long getAddedBy();

    /**
     * <code>int32 page_number = 4;</code>
     * @return The pageNumber.
     */
    int getPageNumber();
  }
  /**
   * Protobuf type {@code AsyncSmartTextExtractor}
   */
  public static final class AsyncSmartTextExtractor extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:AsyncSmartTextExtractor)
      AsyncSmartTextExtractorOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use AsyncSmartTextExtractor.newBuilder() to construct.
    private AsyncSmartTextExtractor(GeneratedMessageV3.Builder<?> builder) {
      // The base class takes the builder's unknown fields here; the four field values are not
      // copied in this constructor but afterwards, by buildPartial through buildPartial0.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and by newInstance; every field keeps its zero initializer.
     */
    private AsyncSmartTextExtractor() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      // Reflective hook of GeneratedMessageV3 for creating a blank instance of this type.
      return new AsyncSmartTextExtractor();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Set by the outer static block as message type 0 of the file descriptor.
      return AsyncSmartTextExtractorProto.internal_static_AsyncSmartTextExtractor_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the table's property names to this class's and Builder's getters and setters on
      // first use, enabling reflective field access.
      return AsyncSmartTextExtractorProto.internal_static_AsyncSmartTextExtractor_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AsyncSmartTextExtractor.class, AsyncSmartTextExtractor.Builder.class);
    }

    public static final int DOCUMENT_ID_FIELD_NUMBER = 1;
    /**
     * Zero is both the default value and the value treated as absent on the wire.
     */
    private long documentId_ = 0L;
    /**
     * <code>int64 document_id = 1;</code>
     * @return The documentId.
     */
    @Override
    public long getDocumentId() {
      return documentId_;
    }

    public static final int SCOPE_ID_FIELD_NUMBER = 2;
    private long scopeId_ = 0L;
    /**
     * <code>int64 scope_id = 2;</code>
     * @return The scopeId.
     */
    @Override
    public long getScopeId() {
      return scopeId_;
    }

    public static final int ADDED_BY_FIELD_NUMBER = 3;
    private long addedBy_ = 0L;
    /**
     * <code>int64 added_by = 3;</code>
     * @return The addedBy.
     */
    @Override
    public long getAddedBy() {
      return addedBy_;
    }

    public static final int PAGE_NUMBER_FIELD_NUMBER = 4;
    private int pageNumber_ = 0;
    /**
     * <code>int32 page_number = 4;</code>
     * @return The pageNumber.
     */
    @Override
    public int getPageNumber() {
      return pageNumber_;
    }

    /**
     * Tri-state cache: -1 not yet checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // There are no required fields, so the check always passes; storing 1 lets later calls
      // return at once.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Zero values are skipped. For example, with documentId 0 and scopeId 5, only field 2 is
      // written: tag byte 16 followed by varint 5.
      if (documentId_ != 0L) {
        output.writeInt64(1, documentId_);
      }
      if (scopeId_ != 0L) {
        output.writeInt64(2, scopeId_);
      }
      if (addedBy_ != 0L) {
        output.writeInt64(3, addedBy_);
      }
      if (pageNumber_ != 0) {
        // A negative pageNumber is written as a sign-extended 10-byte varint, so -1 costs 11 bytes
        // including the tag.
        output.writeInt32(4, pageNumber_);
      }
      // Unknown fields kept during parsing are re-emitted after the known ones, so data this class
      // does not recognise survives a round trip.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means the size has not been computed yet; caching is sound because the fields do not
      // change after construction.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each nonzero field adds its tag size plus its varint size; for scopeId 5 alone the total
      // is 1 + 1 = 2, matching the bytes writeTo emits.
      if (documentId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, documentId_);
      }
      if (scopeId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, scopeId_);
      }
      if (addedBy_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(3, addedBy_);
      }
      if (pageNumber_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, pageNumber_);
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
      if (!(obj instanceof AsyncSmartTextExtractor)) {
        // Objects of any other type fall back to the base-class comparison.
        return super.equals(obj);
      }
      AsyncSmartTextExtractor other = (AsyncSmartTextExtractor) obj;

      if (getDocumentId()
          != other.getDocumentId()) return false;
      if (getScopeId()
          != other.getScopeId()) return false;
      if (getAddedBy()
          != other.getAddedBy()) return false;
      if (getPageNumber()
          != other.getPageNumber()) return false;
      // Unknown fields take part in equality, so two messages with the same four values but
      // different unknown data are not equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 doubles as "not computed", so a hash that works out to exactly 0 is recomputed on every
      // call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes in the descriptor, then for each field its number (times 37) and its value (times
      // 53), and finally the unknown fields (times 29).
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + DOCUMENT_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getDocumentId());
      hash = (37 * hash) + SCOPE_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getScopeId());
      hash = (37 * hash) + ADDED_BY_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getAddedBy());
      hash = (37 * hash) + PAGE_NUMBER_FIELD_NUMBER;
      // The int field is added directly, while the longs above go through Internal.hashLong to
      // fold 64 bits into an int.
      hash = (53 * hash) + getPageNumber();
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static AsyncSmartTextExtractor parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Every byte-source overload delegates to PARSER; the stream overloads below use
      // parseWithIOException so that I/O failures reach the caller as IOException.
      return PARSER.parseFrom(data);
    }
    public static AsyncSmartTextExtractor parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AsyncSmartTextExtractor parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AsyncSmartTextExtractor parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AsyncSmartTextExtractor parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static AsyncSmartTextExtractor parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static AsyncSmartTextExtractor parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AsyncSmartTextExtractor parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static AsyncSmartTextExtractor parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can be
      // read one after another from the same stream.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AsyncSmartTextExtractor parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AsyncSmartTextExtractor parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AsyncSmartTextExtractor parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // toBuilder on the default instance returns an empty Builder without merging anything.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(AsyncSmartTextExtractor prototype) {
      // Only the prototype's nonzero fields and its unknown fields are copied into the new
      // Builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Any other instance is copied into a new Builder through mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this message is nested in another builder; that parent receives change
      // notifications.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code AsyncSmartTextExtractor}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:AsyncSmartTextExtractor)
        AsyncSmartTextExtractorOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return AsyncSmartTextExtractorProto.internal_static_AsyncSmartTextExtractor_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return AsyncSmartTextExtractorProto.internal_static_AsyncSmartTextExtractor_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                AsyncSmartTextExtractor.class, AsyncSmartTextExtractor.Builder.class);
      }

      // Construct using com.zoho.creator.queue.protobuf.AsyncSmartTextExtractorProto.AsyncSmartTextExtractor.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      @Override
      public Builder clear() {
        // The base clear resets unknown fields, then every presence bit and field returns to zero.
        super.clear();
        bitField0_ = 0;
        documentId_ = 0L;
        scopeId_ = 0L;
        addedBy_ = 0L;
        pageNumber_ = 0;
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return AsyncSmartTextExtractorProto.internal_static_AsyncSmartTextExtractor_descriptor;
      }

      @Override
      public AsyncSmartTextExtractor getDefaultInstanceForType() {
        return AsyncSmartTextExtractor.getDefaultInstance();
      }

      @Override
      public AsyncSmartTextExtractor build() {
        // Both isInitialized methods return true, so this exception is never thrown for this type.
        AsyncSmartTextExtractor result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public AsyncSmartTextExtractor buildPartial() {
        AsyncSmartTextExtractor result = new AsyncSmartTextExtractor(this);
        // With no presence bits set, the result keeps its zero defaults and the copy is skipped.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      /**
       * Copies only fields whose presence bit is set; for example, bitField0_ = 0x5 copies
       * documentId (0x1) and addedBy (0x4).
       */
      private void buildPartial0(AsyncSmartTextExtractor result) {
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.documentId_ = documentId_;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.scopeId_ = scopeId_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.addedBy_ = addedBy_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.pageNumber_ = pageNumber_;
        }
      }

      @Override
      public Builder mergeFrom(Message other) {
        // A message of this exact type takes the field-by-field path below; any other message goes
        // through the base class's reflective merge.
        if (other instanceof AsyncSmartTextExtractor) {
          return mergeFrom((AsyncSmartTextExtractor)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(AsyncSmartTextExtractor other) {
        // Identity check against the shared default instance, which holds nothing to merge.
        if (other == AsyncSmartTextExtractor.getDefaultInstance()) return this;
        // Zero means absent, so merging a message with scopeId 0 leaves this builder's scopeId
        // unchanged, while a nonzero value overwrites it.
        if (other.getDocumentId() != 0L) {
          setDocumentId(other.getDocumentId());
        }
        if (other.getScopeId() != 0L) {
          setScopeId(other.getScopeId());
        }
        if (other.getAddedBy() != 0L) {
          setAddedBy(other.getAddedBy());
        }
        if (other.getPageNumber() != 0) {
          setPageNumber(other.getPageNumber());
        }
        // Unknown fields are merged as well, not replaced.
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
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // The registry must be non-null even though this message has no extensions.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of the input, and that ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // A tag is the field number shifted left by 3, ORed with the wire type (0 for
              // varint), so field 1 gives 8, field 2 gives 16, field 3 gives 24 and field 4 gives
              // 32.
              case 8: {
                documentId_ = input.readInt64();
                // If a field appears more than once in the input, the last value read wins.
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              case 16: {
                scopeId_ = input.readInt64();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              case 24: {
                addedBy_ = input.readInt64();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              case 32: {
                // readInt32 truncates the varint to 32 bits, so the 10-byte form of a negative
                // number reads back as the same negative int.
                pageNumber_ = input.readInt32();
                bitField0_ |= 0x00000008;
                break;
              } // case 32
              default: {
                // Stores an unrecognised field among the unknown fields; it returns false only for
                // an end-group tag, which stops this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // If the exception wraps an underlying IOException, that IOException is thrown instead.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, so a parent builder is notified; fields read before the
          // failure remain set.
          onChanged();
        } // finally
        return this;
      }
      /**
       * The Builder's presence bits: 0x1 documentId, 0x2 scopeId, 0x4 addedBy, 0x8 pageNumber;
       * buildPartial0 copies only fields whose bit is set.
       */
      private int bitField0_;

      private long documentId_ ;
      /**
       * <code>int64 document_id = 1;</code>
       * @return The documentId.
       */
      @Override
      public long getDocumentId() {
        return documentId_;
      }
      /**
       * <code>int64 document_id = 1;</code>
       * @param value The documentId to set.
       * @return This builder for chaining.
       */
      public Builder setDocumentId(long value) {

        documentId_ = value;
        // The bit is set even when value is 0; the result is the same as leaving the field unset,
        // because the message defaults to 0.
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>int64 document_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearDocumentId() {
        // Clears the presence bit and the value together, so buildPartial0 skips this field.
        bitField0_ = (bitField0_ & ~0x00000001);
        documentId_ = 0L;
        onChanged();
        return this;
      }

      private long scopeId_ ;
      /**
       * <code>int64 scope_id = 2;</code>
       * @return The scopeId.
       */
      @Override
      public long getScopeId() {
        return scopeId_;
      }
      /**
       * <code>int64 scope_id = 2;</code>
       * @param value The scopeId to set.
       * @return This builder for chaining.
       */
      public Builder setScopeId(long value) {

        scopeId_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>int64 scope_id = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearScopeId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        scopeId_ = 0L;
        onChanged();
        return this;
      }

      private long addedBy_ ;
      /**
       * <code>int64 added_by = 3;</code>
       * @return The addedBy.
       */
      @Override
      public long getAddedBy() {
        return addedBy_;
      }
      /**
       * <code>int64 added_by = 3;</code>
       * @param value The addedBy to set.
       * @return This builder for chaining.
       */
      public Builder setAddedBy(long value) {

        addedBy_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>int64 added_by = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearAddedBy() {
        bitField0_ = (bitField0_ & ~0x00000004);
        addedBy_ = 0L;
        onChanged();
        return this;
      }

      private int pageNumber_ ;
      /**
       * <code>int32 page_number = 4;</code>
       * @return The pageNumber.
       */
      @Override
      public int getPageNumber() {
        return pageNumber_;
      }
      /**
       * <code>int32 page_number = 4;</code>
       * @param value The pageNumber to set.
       * @return This builder for chaining.
       */
      public Builder setPageNumber(int value) {

        pageNumber_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>int32 page_number = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearPageNumber() {
        bitField0_ = (bitField0_ & ~0x00000008);
        pageNumber_ = 0;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:AsyncSmartTextExtractor)
    }

    // @@protoc_insertion_point(class_scope:AsyncSmartTextExtractor)
    private static final AsyncSmartTextExtractor DEFAULT_INSTANCE;
    static {
      // Shared all-zero instance; it serves as getDefaultInstance(), the starting point for
      // newBuilder(), and the identity checked in mergeFrom.
      DEFAULT_INSTANCE = new AsyncSmartTextExtractor();
    }

    public static AsyncSmartTextExtractor getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<AsyncSmartTextExtractor>
        PARSER = new AbstractParser<AsyncSmartTextExtractor>() {
      @Override
      public AsyncSmartTextExtractor parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Parses into a fresh Builder and returns buildPartial(), without the initialization check
        // that build() performs.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Attaches whatever was parsed before the error, so callers can inspect the partial
          // message.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // Converted to InvalidProtocolBufferException so the parser exposes a single exception
          // type with the partial message attached.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // Any other I/O failure is wrapped the same way.
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    public static Parser<AsyncSmartTextExtractor> parser() {
      return PARSER;
    }

    @Override
    public Parser<AsyncSmartTextExtractor> getParserForType() {
      return PARSER;
    }

    @Override
    public AsyncSmartTextExtractor getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Both statics below are assigned once in the outer static block, which runs before any nested
   * class can use them.
   */
  private static final Descriptors.Descriptor
    internal_static_AsyncSmartTextExtractor_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_AsyncSmartTextExtractor_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor. Its field numbers and types must agree with the tags used in
    // writeTo and mergeFrom.
    String[] descriptorData = {
      "\n\035AsyncSmartTextExtractor.proto\"g\n\027Asyn" +
      "cSmartTextExtractor\022\023\n\013document_id\030\001 \001(" +
      "\003\022\020\n\010scope_id\030\002 \001(\003\022\020\n\010added_by\030\003 \001(\003\022\023" +
      "\n\013page_number\030\004 \001(\005BA\n\037com.zoho.creator." +
      "queue.protobufB\034AsyncSmartTextExtractorP" +
      "rotoP\000b\006proto3"
    };
    // The empty dependency array means this schema imports no other descriptor files.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    // Index 0 is the file's only message type.
    internal_static_AsyncSmartTextExtractor_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The property names are matched to the get and set method suffixes of the message and the
    // Builder, in field-number order.
    internal_static_AsyncSmartTextExtractor_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_AsyncSmartTextExtractor_descriptor,
        new String[] { "DocumentId", "ScopeId", "AddedBy", "PageNumber", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
