/*
 * Defines a protocol buffers message holding two repeated 64-bit integer lists, fieldIds and
 * recordLinkIds, each encoded as fixed64 values, together with its immutable message class, a
 * mutable Builder and a parser. Data enters either through the Builder's add and set methods or
 * through the static parseFrom methods, which run PARSER, then
 * Builder.mergeFrom(CodedInputStream), then buildPartial. The Builder and the message share list
 * objects: bitField0_ records whether the Builder owns a private mutable copy, and building
 * freezes that list and hands it to the message. The outer static initializer builds the file
 * descriptor and the field accessor table that the message and the Builder both use for
 * reflection.
 */
package com.zoho.creator.cpa.protobuf;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

/**
 * Holds only static members and nested types; the private constructor stops instantiation.
 */
public final class FieldCalculationInputProto {
    private FieldCalculationInputProto() {}

    /**
     * Adds nothing to the registry, because the schema built below declares no extensions.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Delegates to the lite overload, so registering with either registry type has the same empty
     * effect.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }
    /**
     * Read-only accessors shared by the message and its Builder, so callers can read either one
     * through a single type.
     */
    public interface FieldCalculationInputOrBuilder extends

            MessageOrBuilder {

        List<Long> getFieldIdsList();

        int getFieldIdsCount();

        long getFieldIds(int index);

        List<Long> getRecordLinkIdsList();

        int getRecordLinkIdsCount();

        long getRecordLinkIds(int index);
    }

    public static final class FieldCalculationInput extends
            GeneratedMessageV3 implements

            FieldCalculationInputOrBuilder {

        private static final long serialVersionUID = 0L;

        /**
         * The list fields are not set here; Builder.buildPartialRepeatedFields assigns them right
         * after this constructor returns.
         */
        private FieldCalculationInput(GeneratedMessageV3.Builder<?> builder) {

            super(builder);

        }

        /**
         * Used for the default instance and for newInstance; both lists start empty so the getters
         * never see null.
         */
        private FieldCalculationInput() {

            fieldIds_ = emptyLongList();

            recordLinkIds_ = emptyLongList();

        }

        @Override

        @SuppressWarnings({"unused"})

        protected Object newInstance(UnusedPrivateParameter unused) {

            return new FieldCalculationInput();
        }

        public static final Descriptors.Descriptor getDescriptor() {

            return FieldCalculationInputProto.internal_static_proto_FieldCalculation_FieldCalculationInput_descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the reflective accessors for the message and
         * Builder classes on first use.
         */
        @Override

        protected FieldAccessorTable internalGetFieldAccessorTable() {

            return FieldCalculationInputProto.internal_static_proto_FieldCalculation_FieldCalculationInput_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    FieldCalculationInput.class, Builder.class);
        }

        /**
         * Field number 1 is combined with a wire type to form tags 9 and 10 in the parsing and
         * writing code.
         */
        public static final int FIELDIDS_FIELD_NUMBER = 1;

        /**
         * After build this list is frozen, and it may be the same object the Builder or another
         * message holds.
         */
        private Internal.LongList fieldIds_;
        @Override

        public List<Long> getFieldIdsList() {

            // Returns the backing list without copying; it was made immutable in
            // buildPartialRepeatedFields or adopted from another message.
            return fieldIds_;
        }

        @Override

        public int getFieldIdsCount() {

            return fieldIds_.size();
        }

        @Override

        public long getFieldIds(int index) {

            // An index outside 0 to count minus 1 makes the list throw.
            return fieldIds_.getLong(index);
        }

        /**
         * Byte length of the packed fieldIds payload, written by getSerializedSize and read by
         * writeTo; it stays -1 until the size is first computed.
         */
        private int fieldIdsMemoizedSerializedSize = -1;

        public static final int RECORDLINKIDS_FIELD_NUMBER = 2;

        private Internal.LongList recordLinkIds_;
        @Override

        public List<Long> getRecordLinkIdsList() {

            return recordLinkIds_;
        }

        @Override

        public int getRecordLinkIdsCount() {

            return recordLinkIds_.size();
        }

        @Override

        public long getRecordLinkIds(int index) {

            return recordLinkIds_.getLong(index);
        }

        /**
         * Packed payload length for recordLinkIds, kept the same way as
         * fieldIdsMemoizedSerializedSize.
         */
        private int recordLinkIdsMemoizedSerializedSize = -1;

        /**
         * Tri-state cache: -1 not yet checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        @Override

        public final boolean isInitialized() {

            byte isInitialized = memoizedIsInitialized;

            if (isInitialized == 1) {
                return true;
            }

            if (isInitialized == 0) {
                return false;
            }

            // With no fields to check, the first call stores 1, and every later call returns from
            // the first branch.
            memoizedIsInitialized = 1;

            return true;
        }
        @Override

        public void writeTo(CodedOutputStream output) throws IOException {

            // Must run first: it fills the two memoized packed lengths that the length prefixes
            // below write, which would otherwise still be -1 on a fresh message.
            getSerializedSize();

            if (getFieldIdsList().size() > 0) {

                // Tag 10 is field 1 shifted left by 3, plus wire type 2 (length-delimited), so the
                // list is written packed: one tag, one byte length, then the raw values. Ids [5,
                // 7] give tag 10, length 16, then 16 bytes.
                output.writeUInt32NoTag(10);

                output.writeUInt32NoTag(fieldIdsMemoizedSerializedSize);
            }

            // On an empty list this loop runs zero times and the header above is skipped, so the
            // field adds no bytes.
            for (int i = 0; i < fieldIds_.size(); i++) {

                output.writeFixed64NoTag(fieldIds_.getLong(i));
            }

            if (getRecordLinkIdsList().size() > 0) {

                // Tag 18 is field 2 with wire type 2, packed the same way as fieldIds.
                output.writeUInt32NoTag(18);

                output.writeUInt32NoTag(recordLinkIdsMemoizedSerializedSize);
            }

            for (int i = 0; i < recordLinkIds_.size(); i++) {

                output.writeFixed64NoTag(recordLinkIds_.getLong(i));
            }

            // Unknown fields kept from parsing are written last, so fields this schema does not
            // know survive a parse and write round trip.
            getUnknownFields().writeTo(output);
        }

        @Override

        public int getSerializedSize() {

            // memoizedSize comes from the base class and is -1 until computed; the lists cannot
            // change after build, so the cached value stays valid.
            int size = memoizedSize;

            if (size != -1) {
                return size;
            }

            size = 0;

            {
                int dataSize = 0;

                // Every fixed64 value takes exactly 8 bytes, so the payload length is a plain
                // multiple of the count.
                dataSize = 8 * getFieldIdsList().size();

                size += dataSize;

                if (!getFieldIdsList().isEmpty()) {

                    // One byte for tag 10, since a tag for field numbers below 16 fits in a single
                    // varint byte.
                    size += 1;

                    // Adds the varint length prefix. Example: 3 ids give dataSize 24, a 1-byte
                    // prefix and 26 bytes in all; 16 ids give 128, a 2-byte prefix and 131 bytes.
                    size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
                }

                // Stored even when it is zero; writeTo checks the list size, not this value, to
                // decide whether to write a header.
                fieldIdsMemoizedSerializedSize = dataSize;
            }
            {
                int dataSize = 0;

                dataSize = 8 * getRecordLinkIdsList().size();

                size += dataSize;

                if (!getRecordLinkIdsList().isEmpty()) {

                    size += 1;

                    size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
                }

                recordLinkIdsMemoizedSerializedSize = dataSize;
            }

            size += getUnknownFields().getSerializedSize();

            memoizedSize = size;

            return size;
        }

        @Override

        public boolean equals(final Object obj) {

            // Identity shortcut that skips the list comparisons.
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof FieldCalculationInput)) {
                // Objects of another type are left to the base class comparison.
                return super.equals(obj);
            }

            FieldCalculationInput other = (FieldCalculationInput) obj;

            // List equality is element by element in order, so [1, 2] differs from [2, 1], and
            // duplicates count.
            if (!getFieldIdsList().equals(other.getFieldIdsList())) {
                return false;
            }

            if (!getRecordLinkIdsList().equals(other.getRecordLinkIdsList())) {
                return false;
            }

            if (!getUnknownFields().equals(other.getUnknownFields())) {
                return false;
            }

            return true;
        }

        @Override

        public int hashCode() {

            // Zero means not yet computed, so a hash that happens to come out as 0 is recomputed
            // on every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }

            int hash = 41;

            // Mixes in the descriptor, then each non-empty field adds its field number and its
            // list hash; empty lists add nothing, which agrees with equals, where two empty lists
            // are equal.
            hash = 19 * hash + getDescriptor().hashCode();

            if (getFieldIdsCount() > 0) {

                hash = 37 * hash + 1;

                hash = 53 * hash + getFieldIdsList().hashCode();
            }

            if (getRecordLinkIdsCount() > 0) {

                hash = 37 * hash + 2;

                hash = 53 * hash + getRecordLinkIdsList().hashCode();
            }

            hash = 29 * hash + getUnknownFields().hashCode();

            memoizedHashCode = hash;

            return hash;
        }

        /**
         * Every parseFrom overload delegates to PARSER; byte-based inputs report malformed data as
         * InvalidProtocolBufferException.
         */
        public static FieldCalculationInput parseFrom(ByteBuffer data)

                throws InvalidProtocolBufferException {

            return PARSER.parseFrom(data);
        }

        public static FieldCalculationInput parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)

                throws InvalidProtocolBufferException {

            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FieldCalculationInput parseFrom(ByteString data)

                throws InvalidProtocolBufferException {

            return PARSER.parseFrom(data);
        }

        public static FieldCalculationInput parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)

                throws InvalidProtocolBufferException {

            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FieldCalculationInput parseFrom(byte[] data)

                throws InvalidProtocolBufferException {

            return PARSER.parseFrom(data);
        }

        public static FieldCalculationInput parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)

                throws InvalidProtocolBufferException {

            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * parseWithIOException lets a stream read failure surface as a plain IOException instead
         * of a protocol exception.
         */
        public static FieldCalculationInput parseFrom(InputStream input)

                throws IOException {

            return GeneratedMessageV3.

                    parseWithIOException(PARSER, input);
        }

        public static FieldCalculationInput parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)

                throws IOException {

            return GeneratedMessageV3.

                    parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and parses only that many bytes, so several messages
         * can be read in turn from one stream.
         */
        public static FieldCalculationInput parseDelimitedFrom(InputStream input)

                throws IOException {

            return GeneratedMessageV3.

                    parseDelimitedWithIOException(PARSER, input);
        }

        public static FieldCalculationInput parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)

                throws IOException {

            return GeneratedMessageV3.

                    parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static FieldCalculationInput parseFrom(CodedInputStream input)

                throws IOException {

            return GeneratedMessageV3.

                    parseWithIOException(PARSER, input);
        }

        public static FieldCalculationInput parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)

                throws IOException {

            return GeneratedMessageV3.

                    parseWithIOException(PARSER, input, extensionRegistry);
        }
        @Override

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {

            // A new Builder starts from the default instance, with empty lists.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(FieldCalculationInput prototype) {

            // Copies the prototype's lists into the new Builder by appending them with mergeFrom.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override

        public Builder toBuilder() {
            // The default instance has nothing to copy, so mergeFrom is skipped for it.
            return this == DEFAULT_INSTANCE

                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override

        protected Builder newBuilderForType(BuilderParent parent) {

            // The parent link lets onChanged in this Builder notify an enclosing builder.
            Builder builder = new Builder(parent);

            return builder;
        }

        /**
         * Mutable accumulator for the message. Bits 0x1 and 0x2 of bitField0_ mark fieldIds_ and
         * recordLinkIds_ as private mutable copies; while a bit is clear, that list may be shared
         * with a built message and must be copied before any write.
         */
        public static final class Builder extends

                GeneratedMessageV3.Builder<Builder> implements

                FieldCalculationInputOrBuilder {

            public static final Descriptors.Descriptor getDescriptor() {

                return FieldCalculationInputProto.internal_static_proto_FieldCalculation_FieldCalculationInput_descriptor;
            }
            @Override

            protected FieldAccessorTable internalGetFieldAccessorTable() {

                return FieldCalculationInputProto.internal_static_proto_FieldCalculation_FieldCalculationInput_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        FieldCalculationInput.class, Builder.class);
            }

            private Builder() {

            }

            private Builder(

                    BuilderParent parent) {

                super(parent);

            }
            @Override

            public Builder clear() {

                super.clear();

                // The ownership bits are cleared together with the list swap, so the next write
                // copies the fresh empty list instead of writing into a shared one.
                bitField0_ = 0;

                fieldIds_ = emptyLongList();

                recordLinkIds_ = emptyLongList();

                return this;
            }
            @Override

            public Descriptors.Descriptor getDescriptorForType() {

                return FieldCalculationInputProto.internal_static_proto_FieldCalculation_FieldCalculationInput_descriptor;
            }
            @Override

            public FieldCalculationInput getDefaultInstanceForType() {

                return FieldCalculationInput.getDefaultInstance();
            }
            @Override

            public FieldCalculationInput build() {

                // isInitialized always returns true for this message, so build returns the same
                // result as buildPartial.
                FieldCalculationInput result = buildPartial();

                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }
            @Override

            public FieldCalculationInput buildPartial() {

                FieldCalculationInput result = new FieldCalculationInput(this);

                // Moves both lists into the message before the optional step below.
                buildPartialRepeatedFields(result);

                if (bitField0_ != 0) {
                    buildPartial0(result);
                }

                onBuilt();

                return result;
            }

            private void buildPartialRepeatedFields(

                    FieldCalculationInput result) {

                // Freezes the owned list and drops the ownership bit, so the message and the
                // Builder now share it, and the next Builder write copies first. Example:
                // addFieldIds(1), build(), addFieldIds(2) leaves the message at [1] and the
                // Builder at [1, 2].
                if (((bitField0_ & 0x00000001) != 0)) {

                    fieldIds_.makeImmutable();

                    bitField0_ = (bitField0_ & ~0x00000001);
                }

                result.fieldIds_ = fieldIds_;

                if (((bitField0_ & 0x00000002) != 0)) {

                    recordLinkIds_.makeImmutable();

                    bitField0_ = (bitField0_ & ~0x00000002);
                }

                result.recordLinkIds_ = recordLinkIds_;
            }

            private void buildPartial0(

                    FieldCalculationInput result) {

                int from_bitField0_ = bitField0_;
            }
            @Override

            public Builder mergeFrom(com.google.protobuf.Message other) {

                // A message of the same type uses the typed merge; any other message goes through
                // the base class's descriptor-driven merge.
                if (other instanceof FieldCalculationInput) {

                    return mergeFrom((FieldCalculationInput) other);
                }
                else {

                    super.mergeFrom(other);

                    return this;
                }
            }

            public Builder mergeFrom(FieldCalculationInput other) {

                // Merging the default instance adds nothing, so it returns early.
                if (other == FieldCalculationInput.getDefaultInstance()) {
                    return this;
                }

                // Repeated fields merge by appending, not replacing: this [1] merged with other
                // [2, 3] gives [1, 2, 3].
                if (!other.fieldIds_.isEmpty()) {

                    // An empty list adopts the other message's list without copying, and the
                    // cleared bit makes a later write copy it first, so the other message's list
                    // is never altered.
                    if (fieldIds_.isEmpty()) {

                        fieldIds_ = other.fieldIds_;

                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    else {

                        ensureFieldIdsIsMutable();

                        fieldIds_.addAll(other.fieldIds_);
                    }

                    onChanged();
                }

                // Same append rule as fieldIds, applied to recordLinkIds.
                if (!other.recordLinkIds_.isEmpty()) {

                    if (recordLinkIds_.isEmpty()) {

                        recordLinkIds_ = other.recordLinkIds_;

                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    else {

                        ensureRecordLinkIdsIsMutable();

                        recordLinkIds_.addAll(other.recordLinkIds_);
                    }

                    onChanged();
                }

                // Unknown fields from the other message are merged as well.
                this.mergeUnknownFields(other.getUnknownFields());

                onChanged();

                return this;
            }
            @Override

            public final boolean isInitialized() {

                // No field is required, so a Builder is always ready to build.
                return true;
            }
            @Override

            public Builder mergeFrom(

                    CodedInputStream input,

                    ExtensionRegistryLite extensionRegistry)

                    throws IOException {

                // A null registry is rejected before any input is read.
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }

                try {

                    boolean done = false;

                    while (!done) {

                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();

                        switch (tag) {
                            case 0: {

                                done = true;

                                break;
                            }
                            // Tag 9 is field 1 with wire type 1, a single unpacked fixed64; both
                            // this form and the packed one are accepted, so either encoding
                            // parses.
                            case 9: {

                                long v = input.readFixed64();

                                ensureFieldIdsIsMutable();

                                fieldIds_.addLong(v);

                                break;
                            }
                            // Packed form: pushLimit confines reads to length bytes, the loop
                            // takes 8-byte values until the limit is reached, and popLimit
                            // restores the outer limit. A length of 16 yields two values.
                            case 10: {

                                int length = input.readRawVarint32();

                                int limit = input.pushLimit(length);

                                ensureFieldIdsIsMutable();

                                while (input.getBytesUntilLimit() > 0) {

                                    fieldIds_.addLong(input.readFixed64());
                                }

                                input.popLimit(limit);

                                break;
                            }
                            // Tag 17 is field 2 as a single unpacked fixed64.
                            case 17: {

                                long v = input.readFixed64();

                                ensureRecordLinkIdsIsMutable();

                                recordLinkIds_.addLong(v);

                                break;
                            }
                            // Packed recordLinkIds, read the same way as tag 10.
                            case 18: {

                                int length = input.readRawVarint32();

                                int limit = input.pushLimit(length);

                                ensureRecordLinkIdsIsMutable();

                                while (input.getBytesUntilLimit() > 0) {

                                    recordLinkIds_.addLong(input.readFixed64());
                                }

                                input.popLimit(limit);

                                break;
                            }
                            // Unrecognized tags are stored in the unknown field set;
                            // parseUnknownField returns false on an end-group tag, which stops
                            // parsing.
                            default: {

                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {

                                    done = true;
                                }

                                break;
                            }
                        }
                    }
                }
                catch (InvalidProtocolBufferException e) {

                    // Surfaces an underlying I/O error as itself; PARSER then wraps errors
                    // together with the partially read message.
                    throw e.unwrapIOException();
                }
                finally {

                    // Runs even on failure, and values read before the error stay in the Builder.
                    onChanged();
                }

                return this;
            }

            /**
             * Bit 0x1 marks fieldIds_ as owned and bit 0x2 marks recordLinkIds_ as owned; only
             * these two bits are used.
             */
            private int bitField0_;

            private Internal.LongList fieldIds_ = emptyLongList();

            /**
             * Copy on write: the first write after a build or after adopting a list copies it and
             * marks it owned.
             */
            private void ensureFieldIdsIsMutable() {

                if (!((bitField0_ & 0x00000001) != 0)) {

                    fieldIds_ = mutableCopy(fieldIds_);

                    bitField0_ |= 0x00000001;
                }
            }
            @Override

            public List<Long> getFieldIdsList() {

                // An owned list is wrapped as unmodifiable so callers cannot change it without
                // going through the Builder; an unowned list is returned as is.
                return ((bitField0_ & 0x00000001) != 0) ? Collections.unmodifiableList(fieldIds_) : fieldIds_;
            }
            @Override

            public int getFieldIdsCount() {

                return fieldIds_.size();
            }
            @Override

            public long getFieldIds(int index) {

                return fieldIds_.getLong(index);
            }

            /**
             * The index must already exist; setLong does not grow the list.
             */
            public Builder setFieldIds(

                    int index, long value) {

                ensureFieldIdsIsMutable();

                fieldIds_.setLong(index, value);

                onChanged();

                return this;
            }

            public Builder addFieldIds(long value) {

                ensureFieldIdsIsMutable();

                fieldIds_.addLong(value);

                onChanged();

                return this;
            }

            /**
             * Appends the values in iteration order after making sure the list is owned.
             */
            public Builder addAllFieldIds(

                    Iterable<? extends Long> values) {

                ensureFieldIdsIsMutable();

                AbstractMessageLite.Builder.addAll(values, fieldIds_);

                onChanged();

                return this;
            }

            /**
             * Replaces the list with the empty one rather than clearing it, because the current
             * list may be shared with a built message.
             */
            public Builder clearFieldIds() {

                fieldIds_ = emptyLongList();

                bitField0_ = (bitField0_ & ~0x00000001);

                onChanged();

                return this;
            }

            private Internal.LongList recordLinkIds_ = emptyLongList();

            /**
             * Copy on write for recordLinkIds, using bit 0x2 the way ensureFieldIdsIsMutable uses
             * bit 0x1.
             */
            private void ensureRecordLinkIdsIsMutable() {

                if (!((bitField0_ & 0x00000002) != 0)) {

                    recordLinkIds_ = mutableCopy(recordLinkIds_);

                    bitField0_ |= 0x00000002;
                }
            }
            @Override

            public List<Long> getRecordLinkIdsList() {

                // Wrapped when owned, for the same reason as getFieldIdsList.
                return ((bitField0_ & 0x00000002) != 0) ? Collections.unmodifiableList(recordLinkIds_) : recordLinkIds_;
            }
            @Override

            public int getRecordLinkIdsCount() {

                return recordLinkIds_.size();
            }
            @Override

            public long getRecordLinkIds(int index) {

                return recordLinkIds_.getLong(index);
            }

            /**
             * The index must already exist in recordLinkIds.
             */
            public Builder setRecordLinkIds(

                    int index, long value) {

                ensureRecordLinkIdsIsMutable();

                recordLinkIds_.setLong(index, value);

                onChanged();

                return this;
            }

            public Builder addRecordLinkIds(long value) {

                ensureRecordLinkIdsIsMutable();

                recordLinkIds_.addLong(value);

                onChanged();

                return this;
            }

            public Builder addAllRecordLinkIds(

                    Iterable<? extends Long> values) {

                ensureRecordLinkIdsIsMutable();

                AbstractMessageLite.Builder.addAll(values, recordLinkIds_);

                onChanged();

                return this;
            }

            /**
             * Swaps in the empty list instead of clearing, since the old list may be shared.
             */
            public Builder clearRecordLinkIds() {

                recordLinkIds_ = emptyLongList();

                bitField0_ = (bitField0_ & ~0x00000002);

                onChanged();

                return this;
            }
            @Override

            public final Builder setUnknownFields(

                    final UnknownFieldSet unknownFields) {

                // Declared final and delegates straight to the base class.
                return super.setUnknownFields(unknownFields);
            }
            @Override

            public final Builder mergeUnknownFields(

                    final UnknownFieldSet unknownFields) {

                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Assigned in the static block at the end of this class; newBuilder, toBuilder and
         * mergeFrom compare against or start from it.
         */
        private static final FieldCalculationInput DEFAULT_INSTANCE;

        public static FieldCalculationInput getDefaultInstance() {

            return DEFAULT_INSTANCE;
        }

        /**
         * Parses into a fresh Builder and returns buildPartial, without an initialization check.
         */
        private static final Parser<FieldCalculationInput> PARSER = new AbstractParser<FieldCalculationInput>() {
            @Override

            public FieldCalculationInput parsePartialFrom(

                    CodedInputStream input,

                    ExtensionRegistryLite extensionRegistry)

                    throws InvalidProtocolBufferException {

                Builder builder = newBuilder();

                try {
                    builder.mergeFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {

                    // Attaches what was parsed before the failure, so the caller can still see the
                    // partial message.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                }
                catch (UninitializedMessageException e) {

                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                }
                catch (IOException e) {

                    // Any other I/O failure is wrapped as a protocol exception carrying the
                    // partial message.
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }

                return builder.buildPartial();
            }
        };

        public static Parser<FieldCalculationInput> parser() {
            return PARSER;
        }
        @Override

        public Parser<FieldCalculationInput> getParserForType() {
            return PARSER;
        }
        @Override

        public FieldCalculationInput getDefaultInstanceForType() {

            return DEFAULT_INSTANCE;
        }

        static {

            // Built with the no-arg constructor, so both lists are empty.
            DEFAULT_INSTANCE = new FieldCalculationInput();
        }
    }

    private static final Descriptors.Descriptor internal_static_proto_FieldCalculation_FieldCalculationInput_descriptor;

    private static final GeneratedMessageV3.FieldAccessorTable internal_static_proto_FieldCalculation_FieldCalculationInput_fieldAccessorTable;

    private static Descriptors.FileDescriptor descriptor;

    static {

        // Serialized schema for this file, turned into a FileDescriptor below; the empty
        // dependency array means it imports no other schema files.
        String[] descriptorData = {"\n\033CalculatedFieldsInput.proto\022\026proto.FieldCalculation\"@\n\025F" +

                "ieldCalculationInput\022\020\n\010fieldIds\030\001 \003(\006\022\025\n\rrecordLinkIds\030\002 \003" +

                "(\006B;\n\035com.zoho.creator.cpa.protobufB\032FieldCalculationInputProtob\006proto3"};

        descriptor =

                Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {});

        // The file declares one message type, found at index 0.
        internal_static_proto_FieldCalculation_FieldCalculationInput_descriptor = getDescriptor().getMessageTypes()

                .get(0);

        // The names must match the accessor method names such as getFieldIds and addRecordLinkIds,
        // because reflection finds them by name.
        internal_static_proto_FieldCalculation_FieldCalculationInput_fieldAccessorTable =

                new GeneratedMessageV3.FieldAccessorTable(internal_static_proto_FieldCalculation_FieldCalculationInput_descriptor, new String[] {

                        "FieldIds", "RecordLinkIds", });
    }

    public static Descriptors.FileDescriptor getDescriptor() {

        return descriptor;
    }
}
