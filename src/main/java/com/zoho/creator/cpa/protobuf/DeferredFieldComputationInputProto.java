/*
 * Defines one request message for deferred field computation and three sub-messages, all built on
 * the protobuf GeneratedMessageV3 runtime. DeferredFieldComputationInput carries two int64 id
 * lists, two optional int64 scalars with explicit presence, and a oneof that holds at most one of
 * FormulaComputationInput, ZiaComputationInput or BarcodeComputationInput. The first two
 * sub-messages declare no fields and keep only unknown fields; the third carries a single bool.
 * Values are gathered in each type's nested Builder, either from setters, from mergeFrom on
 * another message, or from mergeFrom on a CodedInputStream, and buildPartial hands them to a new
 * message. Each PARSER fills a fresh builder from the wire, and writeTo relies on
 * getSerializedSize to cache the packed list lengths it writes. The outer class's static block
 * builds the file descriptor and accessor tables that every descriptor getter and reflective
 * access reads.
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
import com.google.protobuf.SingleFieldBuilderV3;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Holder class with only static members and a private constructor, so it is never instantiated;
 * the message types, their builders and the descriptor data all live here as nested or static
 * members.
 */
public final class DeferredFieldComputationInputProto {
  private DeferredFieldComputationInputProto() {}

  /**
   * The body is empty, so the registry passed in is left unchanged and any registry, including an
   * empty one, is accepted.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload; without it, overload resolution would
    // pick this same method again and the call would recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads fields
   * can take either; reading through a Builder shows edits still in progress.
   */
  public interface DeferredFieldComputationInputOrBuilder extends
      // @@protoc_insertion_point(interface_extends:proto.DeferredFieldComputation.DeferredFieldComputationInput)
      MessageOrBuilder {

    /**
     * <pre>
     *list of deferred field ids that are going to be processed
     * </pre>
     *
     * <code>repeated int64 fieldIds = 1;</code>
     * @return A list containing the fieldIds.
     */
    List<Long> getFieldIdsList();
    /**
     * <pre>
     *list of deferred field ids that are going to be processed
     * </pre>
     *
     * <code>repeated int64 fieldIds = 1;</code>
     * @return The count of fieldIds.
     */
    int getFieldIdsCount();
    /**
     * <pre>
     *list of deferred field ids that are going to be processed
     * </pre>
     *
     * <code>repeated int64 fieldIds = 1;</code>
     * @param index The index of the element to return.
     * @return The fieldIds at the given index.
     */
    long getFieldIds(int index);

    /**
     * <pre>
     *list of recordLinkIds that are going to be processed
     * </pre>
     *
     * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
     * @return A list containing the recordLinkIds.
     */
    @Deprecated java.util.List<Long> getRecordLinkIdsList();
    /**
     * <pre>
     *list of recordLinkIds that are going to be processed
     * </pre>
     *
     * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
     * @return The count of recordLinkIds.
     */
    @Deprecated int getRecordLinkIdsCount();
    /**
     * <pre>
     *list of recordLinkIds that are going to be processed
     * </pre>
     *
     * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
     * @param index The index of the element to return.
     * @return The recordLinkIds at the given index.
     */
    @Deprecated long getRecordLinkIds(int index);

    /**
     * <code>optional int64 recordLinkId = 6;</code>
     * @return Whether the recordLinkId field is set.
     */
    boolean hasRecordLinkId();
    /**
     * <code>optional int64 recordLinkId = 6;</code>
     * @return The recordLinkId.
     */
    long getRecordLinkId();

    /**
     * <code>optional int64 scopeId = 7;</code>
     * @return Whether the scopeId field is set.
     */
    boolean hasScopeId();
    /**
     * <code>optional int64 scopeId = 7;</code>
     * @return The scopeId.
     */
    long getScopeId();

    /**
     * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
     * @return Whether the formulaComputationInput field is set.
     */
    boolean hasFormulaComputationInput();
    /**
     * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
     * @return The formulaComputationInput.
     */
    FormulaComputationInput getFormulaComputationInput();
    /**
     * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
     */
    FormulaComputationInputOrBuilder getFormulaComputationInputOrBuilder();

    /**
     * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
     * @return Whether the ziaComputationInput field is set.
     */
    boolean hasZiaComputationInput();
    /**
     * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
     * @return The ziaComputationInput.
     */
    ZiaComputationInput getZiaComputationInput();
    /**
     * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
     */
    ZiaComputationInputOrBuilder getZiaComputationInputOrBuilder();

    /**
     * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
     * @return Whether the barcodeComputationInput field is set.
     */
    boolean hasBarcodeComputationInput();
    /**
     * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
     * @return The barcodeComputationInput.
     */
    BarcodeComputationInput getBarcodeComputationInput();
    /**
     * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
     */
    BarcodeComputationInputOrBuilder getBarcodeComputationInputOrBuilder();

    /**
     * Tells which member of the oneof is set, or DEFERREDFIELDCOMPUTATIONINPUT_NOT_SET when none
     * is; the three has-methods for the oneof members agree with this value.
     */
    public DeferredFieldComputationInput.DeferredFieldComputationInputCase getDeferredFieldComputationInputCase();
  }
  /**
   * Protobuf type {@code proto.DeferredFieldComputation.DeferredFieldComputationInput}
   */
  public static final class DeferredFieldComputationInput extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:proto.DeferredFieldComputation.DeferredFieldComputationInput)
      DeferredFieldComputationInputOrBuilder {
  private static final long serialVersionUID = 0L;
    /**
     * Presence bits of a built message: 0x1 means recordLinkId was set and 0x2 means scopeId was
     * set. The Builder uses a different bit layout, and buildPartial0 translates one to the other.
     */
    private int bitField0_;
    // Use DeferredFieldComputationInput.newBuilder() to construct.
    private DeferredFieldComputationInput(GeneratedMessageV3.Builder<?> builder) {
      // No fields are copied here; the base constructor takes the builder's unknown fields, and
      // Builder.buildPartial assigns every other field on the new object right after this returns.
      super(builder);
    }
    private DeferredFieldComputationInput() {
      // This constructor backs DEFAULT_INSTANCE and newInstance, so both repeated fields must
      // start as empty lists rather than null; size, iteration and equals on them would otherwise
      // fail.
      fieldIds_ = emptyLongList();
      recordLinkIds_ = emptyLongList();
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      // Hook the base runtime calls to get a blank instance of this exact type; the unused
      // parameter only serves to select this overload.
      return new DeferredFieldComputationInput();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reads the descriptor set by the outer class's static block; touching the outer class's
      // static field triggers that block first, so the value is already assigned when returned.
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the shared table to this message class and its
      // Builder on first use and returns the same table afterwards; reflective get, set and has
      // calls go through it.
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              DeferredFieldComputationInput.class, Builder.class);
    }

    /**
     * Field number of the member currently held in the oneof: 0 for none, otherwise 3, 4 or 5. No
     * other number is ever stored, which keeps the enum lookup below from returning null.
     */
    private int deferredFieldComputationInputCase_ = 0;
    /**
     * Single slot for whichever oneof member is set, typed as Object; every getter checks the case
     * before casting, because the slot may hold another member's type.
     */
    private Object deferredFieldComputationInput_;
    /**
     * Maps oneof field numbers to named cases; each constant's value is its field number, and the
     * NOT_SET constant is 0, matching the stored case when nothing is selected.
     */
    public enum DeferredFieldComputationInputCase
        implements com.google.protobuf.Internal.EnumLite,
            AbstractMessageLite.InternalOneOfEnum {
      FORMULACOMPUTATIONINPUT(3),
      ZIACOMPUTATIONINPUT(4),
      BARCODECOMPUTATIONINPUT(5),
      DEFERREDFIELDCOMPUTATIONINPUT_NOT_SET(0);
      private final int value;
      private DeferredFieldComputationInputCase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static DeferredFieldComputationInputCase valueOf(int value) {
        // Kept for older callers; gives exactly the same result as forNumber.
        return forNumber(value);
      }

      /**
       * Returns null for any number other than 0, 3, 4 or 5; for example forNumber(6) is null,
       * because field 6 is a plain optional field and not a member of this oneof.
       */
      public static DeferredFieldComputationInputCase forNumber(int value) {
        switch (value) {
          case 3: return FORMULACOMPUTATIONINPUT;
          case 4: return ZIACOMPUTATIONINPUT;
          case 5: return BARCODECOMPUTATIONINPUT;
          case 0: return DEFERREDFIELDCOMPUTATIONINPUT_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    public DeferredFieldComputationInputCase
    getDeferredFieldComputationInputCase() {
      // Converts the stored field number to its enum constant; since only 0, 3, 4 or 5 are ever
      // stored, the result is never null here.
      return DeferredFieldComputationInputCase.forNumber(
          deferredFieldComputationInputCase_);
    }

    /**
     * Wire field number of fieldIds; it is also mixed into hashCode so that equal lists in
     * different fields hash differently.
     */
    public static final int FIELDIDS_FIELD_NUMBER = 1;
    /**
     * List of a built message; the Builder freezes it with makeImmutable before handing it over,
     * or it is the shared empty list for the default instance.
     */
    private Internal.LongList fieldIds_;
    /**
     * <pre>
     *list of deferred field ids that are going to be processed
     * </pre>
     *
     * <code>repeated int64 fieldIds = 1;</code>
     * @return A list containing the fieldIds.
     */
    @Override
    public List<Long>
        getFieldIdsList() {
      // Returns the internal list itself, not a copy; it was frozen before this message received
      // it, so callers should treat it as read-only.
      return fieldIds_;
    }
    /**
     * <pre>
     *list of deferred field ids that are going to be processed
     * </pre>
     *
     * <code>repeated int64 fieldIds = 1;</code>
     * @return The count of fieldIds.
     */
    public int getFieldIdsCount() {
      return fieldIds_.size();
    }
    /**
     * <pre>
     *list of deferred field ids that are going to be processed
     * </pre>
     *
     * <code>repeated int64 fieldIds = 1;</code>
     * @param index The index of the element to return.
     * @return The fieldIds at the given index.
     */
    public long getFieldIds(int index) {
      // The index must lie in 0 to getFieldIdsCount() minus 1.
      return fieldIds_.getLong(index);
    }
    /**
     * Byte length of the packed fieldIds payload, excluding tag and length prefix;
     * getSerializedSize fills it and writeTo writes it as the length prefix. It holds -1 until the
     * size is first computed.
     */
    private int fieldIdsMemoizedSerializedSize = -1;

    /**
     * recordLinkIds is marked deprecated in the schema, yet it is still parsed, merged, sized,
     * compared and written exactly like fieldIds.
     */
    public static final int RECORDLINKIDS_FIELD_NUMBER = 2;
    /**
     * Same ownership rules as fieldIds_: frozen by the Builder before being shared with this
     * message.
     */
    private Internal.LongList recordLinkIds_;
    /**
     * <pre>
     *list of recordLinkIds that are going to be processed
     * </pre>
     *
     * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
     * @return A list containing the recordLinkIds.
     */
    @Override
    @Deprecated public List<Long>
        getRecordLinkIdsList() {
      return recordLinkIds_;
    }
    /**
     * <pre>
     *list of recordLinkIds that are going to be processed
     * </pre>
     *
     * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
     * @return The count of recordLinkIds.
     */
    @Deprecated public int getRecordLinkIdsCount() {
      return recordLinkIds_.size();
    }
    /**
     * <pre>
     *list of recordLinkIds that are going to be processed
     * </pre>
     *
     * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
     * @param index The index of the element to return.
     * @return The recordLinkIds at the given index.
     */
    @Deprecated public long getRecordLinkIds(int index) {
      return recordLinkIds_.getLong(index);
    }
    /**
     * Cached packed payload length for recordLinkIds, set by getSerializedSize and read by
     * writeTo; -1 until computed.
     */
    private int recordLinkIdsMemoizedSerializedSize = -1;

    /**
     * Field 6 is numbered after the oneof members 3 to 5, so writeTo emits it after them, keeping
     * the output in field-number order.
     */
    public static final int RECORDLINKID_FIELD_NUMBER = 6;
    /**
     * Holds 0 when unset; only hasRecordLinkId distinguishes an explicitly set 0 from an absent
     * value.
     */
    private long recordLinkId_ = 0L;
    /**
     * <code>optional int64 recordLinkId = 6;</code>
     * @return Whether the recordLinkId field is set.
     */
    @Override
    public boolean hasRecordLinkId() {
      // Tests bit 0x1 of the message's presence bits, which buildPartial0 sets from the Builder's
      // bit 0x4.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional int64 recordLinkId = 6;</code>
     * @return The recordLinkId.
     */
    @Override
    public long getRecordLinkId() {
      return recordLinkId_;
    }

    public static final int SCOPEID_FIELD_NUMBER = 7;
    /**
     * Holds 0 when unset; hasScopeId distinguishes an explicit 0 from absence.
     */
    private long scopeId_ = 0L;
    /**
     * <code>optional int64 scopeId = 7;</code>
     * @return Whether the scopeId field is set.
     */
    @Override
    public boolean hasScopeId() {
      // Bit 0x2 of the message corresponds to the Builder's bit 0x8.
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional int64 scopeId = 7;</code>
     * @return The scopeId.
     */
    @Override
    public long getScopeId() {
      return scopeId_;
    }

    /**
     * Oneof member number; hasFormulaComputationInput is true exactly when the stored case equals
     * 3.
     */
    public static final int FORMULACOMPUTATIONINPUT_FIELD_NUMBER = 3;
    /**
     * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
     * @return Whether the formulaComputationInput field is set.
     */
    @Override
    public boolean hasFormulaComputationInput() {
      // Presence of a oneof member is the case value itself, so at most one of the three member
      // has-methods can be true at once.
      return deferredFieldComputationInputCase_ == 3;
    }
    /**
     * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
     * @return The formulaComputationInput.
     */
    @Override
    public FormulaComputationInput getFormulaComputationInput() {
      // The case check keeps the cast safe, since the shared slot may hold a ZiaComputationInput
      // or BarcodeComputationInput instead.
      if (deferredFieldComputationInputCase_ == 3) {
         return (FormulaComputationInput) deferredFieldComputationInput_;
      }
      // When another member or none is selected, returns the shared empty default instance, never
      // null.
      return FormulaComputationInput.getDefaultInstance();
    }
    /**
     * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
     */
    @Override
    public FormulaComputationInputOrBuilder getFormulaComputationInputOrBuilder() {
      // A built message holds no nested builder, so the read-only view is just the stored message
      // or the empty default.
      if (deferredFieldComputationInputCase_ == 3) {
         return (FormulaComputationInput) deferredFieldComputationInput_;
      }
      return FormulaComputationInput.getDefaultInstance();
    }

    public static final int ZIACOMPUTATIONINPUT_FIELD_NUMBER = 4;
    /**
     * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
     * @return Whether the ziaComputationInput field is set.
     */
    @Override
    public boolean hasZiaComputationInput() {
      // True only while case 4 is selected; selecting another member makes this false.
      return deferredFieldComputationInputCase_ == 4;
    }
    /**
     * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
     * @return The ziaComputationInput.
     */
    @Override
    public ZiaComputationInput getZiaComputationInput() {
      // Same cast-after-check rule as the formula getter, for case 4.
      if (deferredFieldComputationInputCase_ == 4) {
         return (ZiaComputationInput) deferredFieldComputationInput_;
      }
      return ZiaComputationInput.getDefaultInstance();
    }
    /**
     * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
     */
    @Override
    public ZiaComputationInputOrBuilder getZiaComputationInputOrBuilder() {
      // As with the formula member, the view is the stored message itself or the empty default.
      if (deferredFieldComputationInputCase_ == 4) {
         return (ZiaComputationInput) deferredFieldComputationInput_;
      }
      return ZiaComputationInput.getDefaultInstance();
    }

    public static final int BARCODECOMPUTATIONINPUT_FIELD_NUMBER = 5;
    /**
     * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
     * @return Whether the barcodeComputationInput field is set.
     */
    @Override
    public boolean hasBarcodeComputationInput() {
      // True only while case 5 is selected.
      return deferredFieldComputationInputCase_ == 5;
    }
    /**
     * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
     * @return The barcodeComputationInput.
     */
    @Override
    public BarcodeComputationInput getBarcodeComputationInput() {
      // Cast is guarded by the case check; otherwise the empty default is returned.
      if (deferredFieldComputationInputCase_ == 5) {
         return (BarcodeComputationInput) deferredFieldComputationInput_;
      }
      return BarcodeComputationInput.getDefaultInstance();
    }
    /**
     * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
     */
    @Override
    public BarcodeComputationInputOrBuilder getBarcodeComputationInputOrBuilder() {
      if (deferredFieldComputationInputCase_ == 5) {
         return (BarcodeComputationInput) deferredFieldComputationInput_;
      }
      return BarcodeComputationInput.getDefaultInstance();
    }

    /**
     * Cached result of isInitialized: -1 not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field in this message is required, so the check always succeeds; the result is cached
      // as 1 and later calls return at once.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called for its side effect: it fills fieldIdsMemoizedSerializedSize and
      // recordLinkIdsMemoizedSerializedSize, which the length prefixes below read. Without it, the
      // first write of a new message would use the initial -1 for those prefixes.
      getSerializedSize();
      // Packed encoding: tag 10 is field 1 with wire type 2 (length-delimited), followed by the
      // payload length and then each value as a bare varint. Nothing at all is written for an
      // empty list.
      if (getFieldIdsList().size() > 0) {
        output.writeUInt32NoTag(10);
        output.writeUInt32NoTag(fieldIdsMemoizedSerializedSize);
      }
      // Runs zero times for an empty list, matching the header skipped above.
      for (int i = 0; i < fieldIds_.size(); i++) {
        output.writeInt64NoTag(fieldIds_.getLong(i));
      }
      if (getRecordLinkIdsList().size() > 0) {
        // Tag 18 is field 2 with wire type 2, the same packed layout as fieldIds.
        output.writeUInt32NoTag(18);
        output.writeUInt32NoTag(recordLinkIdsMemoizedSerializedSize);
      }
      for (int i = 0; i < recordLinkIds_.size(); i++) {
        output.writeInt64NoTag(recordLinkIds_.getLong(i));
      }
      // Only the member named by the case is written, so the oneof appears at most once in the
      // output; writeMessage adds the tag and a length prefix before the sub-message body.
      if (deferredFieldComputationInputCase_ == 3) {
        output.writeMessage(3, (FormulaComputationInput) deferredFieldComputationInput_);
      }
      if (deferredFieldComputationInputCase_ == 4) {
        output.writeMessage(4, (ZiaComputationInput) deferredFieldComputationInput_);
      }
      if (deferredFieldComputationInputCase_ == 5) {
        output.writeMessage(5, (BarcodeComputationInput) deferredFieldComputationInput_);
      }
      // Written whenever the presence bit is set, even for 0: an explicit 0 costs two bytes, tag
      // 48 and a 0 varint.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeInt64(6, recordLinkId_);
      }
      // Same presence rule for scopeId, written with tag 56.
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeInt64(7, scopeId_);
      }
      // Unknown fields kept from parsing are written last, so field numbers this class doesn't
      // know survive a parse followed by a write.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is a base-class field that starts at -1; a built message does not change, so
      // the first computed size is reused on every later call.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      {
        // Payload length is the sum of each value's varint size; for fieldIds [1, 300, -1] that is
        // 1 + 2 + 10 = 13 bytes, since any negative int64 takes ten varint bytes.
        int dataSize = 0;
        for (int i = 0; i < fieldIds_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt64SizeNoTag(fieldIds_.getLong(i));
        }
        size += dataSize;
        // For a non-empty list, add one byte for tag 10 plus the varint size of the payload
        // length; in the example 13 needs one byte, so the whole field costs 13 + 1 + 1 = 15
        // bytes.
        if (!getFieldIdsList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }
        // Cached even for an empty list, where it is 0, so writeTo finds a real value after any
        // call to this method.
        fieldIdsMemoizedSerializedSize = dataSize;
      }
      {
        // Same packed size rule as fieldIds, applied to field 2.
        int dataSize = 0;
        for (int i = 0; i < recordLinkIds_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt64SizeNoTag(recordLinkIds_.getLong(i));
        }
        size += dataSize;
        if (!getRecordLinkIdsList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }
        recordLinkIdsMemoizedSerializedSize = dataSize;
      }
      // computeMessageSize counts the tag, the length prefix and the body; an empty
      // FormulaComputationInput still costs 2 bytes, one for tag 26 and one for the 0 length.
      if (deferredFieldComputationInputCase_ == 3) {
        size += CodedOutputStream.computeMessageSize(3, (FormulaComputationInput) deferredFieldComputationInput_);
      }
      if (deferredFieldComputationInputCase_ == 4) {
        size += CodedOutputStream.computeMessageSize(4, (ZiaComputationInput) deferredFieldComputationInput_);
      }
      if (deferredFieldComputationInputCase_ == 5) {
        size += CodedOutputStream.computeMessageSize(5, (BarcodeComputationInput) deferredFieldComputationInput_);
      }
      // For example a set recordLinkId of 300 costs 1 tag byte plus 2 varint bytes, 3 bytes in
      // all.
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeInt64Size(6, recordLinkId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeInt64Size(7, scopeId_);
      }
      // Unknown fields are counted because writeTo emits them too; otherwise the cached size would
      // fall short of what is written.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Identity shortcut before any field comparison.
      if (obj == this) {
       return true;
      }
      // Objects of other types go to the base class, which compares descriptors and field values.
      if (!(obj instanceof DeferredFieldComputationInput)) {
        return super.equals(obj);
      }
      DeferredFieldComputationInput other = (DeferredFieldComputationInput) obj;

      // List equality is order-sensitive and counts duplicates: [1, 2] and [2, 1] make unequal
      // messages.
      if (!getFieldIdsList()
          .equals(other.getFieldIdsList())) return false;
      if (!getRecordLinkIdsList()
          .equals(other.getRecordLinkIdsList())) return false;
      // Presence is compared before value, so a message with recordLinkId explicitly set to 0 is
      // unequal to one where it is unset, though both getters return 0.
      if (hasRecordLinkId() != other.hasRecordLinkId()) return false;
      if (hasRecordLinkId()) {
        if (getRecordLinkId()
            != other.getRecordLinkId()) return false;
      }
      if (hasScopeId() != other.hasScopeId()) return false;
      if (hasScopeId()) {
        if (getScopeId()
            != other.getScopeId()) return false;
      }
      // The selected cases must match first; since the slot holds a single member, only the member
      // for that case needs comparing after that.
      if (!getDeferredFieldComputationInputCase().equals(other.getDeferredFieldComputationInputCase())) return false;
      switch (deferredFieldComputationInputCase_) {
        case 3:
          if (!getFormulaComputationInput()
              .equals(other.getFormulaComputationInput())) return false;
          break;
        case 4:
          if (!getZiaComputationInput()
              .equals(other.getZiaComputationInput())) return false;
          break;
        case 5:
          if (!getBarcodeComputationInput()
              .equals(other.getBarcodeComputationInput())) return false;
          break;
        case 0:
        default:
      }
      // Messages that differ only in their unknown fields compare unequal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // memoizedHashCode is a base-class field where 0 means not yet computed; a hash that works
      // out to exactly 0 is just recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts from the descriptor's hash, then mixes in each present field as its field number
      // and value with fixed prime multipliers; absent optionals and empty lists add nothing, in
      // line with equals.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // Skipped for an empty list, so an empty list contributes the same as the default instance.
      if (getFieldIdsCount() > 0) {
        hash = (37 * hash) + FIELDIDS_FIELD_NUMBER;
        hash = (53 * hash) + getFieldIdsList().hashCode();
      }
      if (getRecordLinkIdsCount() > 0) {
        hash = (37 * hash) + RECORDLINKIDS_FIELD_NUMBER;
        hash = (53 * hash) + getRecordLinkIdsList().hashCode();
      }
      if (hasRecordLinkId()) {
        hash = (37 * hash) + RECORDLINKID_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit value into an int before mixing.
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getRecordLinkId());
      }
      if (hasScopeId()) {
        hash = (37 * hash) + SCOPEID_FIELD_NUMBER;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getScopeId());
      }
      // Only the selected oneof member contributes, keyed by its field number, so equal-looking
      // empty sub-messages in different members still mix in different numbers.
      switch (deferredFieldComputationInputCase_) {
        case 3:
          hash = (37 * hash) + FORMULACOMPUTATIONINPUT_FIELD_NUMBER;
          hash = (53 * hash) + getFormulaComputationInput().hashCode();
          break;
        case 4:
          hash = (37 * hash) + ZIACOMPUTATIONINPUT_FIELD_NUMBER;
          hash = (53 * hash) + getZiaComputationInput().hashCode();
          break;
        case 5:
          hash = (37 * hash) + BARCODECOMPUTATIONINPUT_FIELD_NUMBER;
          hash = (53 * hash) + getBarcodeComputationInput().hashCode();
          break;
        case 0:
        default:
      }
      // Unknown fields feed the hash, matching their role in equals.
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static DeferredFieldComputationInput parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Every byte-source overload delegates to PARSER, which throws
      // InvalidProtocolBufferException on malformed input and returns the built message otherwise.
      return PARSER.parseFrom(data);
    }
    public static DeferredFieldComputationInput parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DeferredFieldComputationInput parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DeferredFieldComputationInput parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DeferredFieldComputationInput parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static DeferredFieldComputationInput parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static DeferredFieldComputationInput parseFrom(InputStream input)
        throws IOException {
      // Stream overloads go through parseWithIOException so that an IOException from the stream
      // reaches the caller as an IOException rather than wrapped in a parse exception.
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DeferredFieldComputationInput parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static DeferredFieldComputationInput parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix first and then parses exactly that many bytes, so several
      // messages can follow each other on one stream; returns null when the stream is already at
      // its end.
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static DeferredFieldComputationInput parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static DeferredFieldComputationInput parseFrom(
        CodedInputStream input)
        throws IOException {
      // Parses from an existing CodedInputStream up to its current limit or end.
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static DeferredFieldComputationInput parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // The default instance gives a Builder with every field empty.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(DeferredFieldComputationInput prototype) {
      // Copies the prototype into a fresh builder through mergeFrom; its non-empty lists are
      // shared, not copied, until the builder first edits them.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge because every field is already empty; any other
      // message is merged into a new builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent receives change notices from this nested builder, so an enclosing builder knows
      // its cached sub-message is out of date.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code proto.DeferredFieldComputation.DeferredFieldComputationInput}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:proto.DeferredFieldComputation.DeferredFieldComputationInput)
        DeferredFieldComputationInputOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                DeferredFieldComputationInput.class, Builder.class);
      }

      // Construct using DeferredFieldComputationInputProto.DeferredFieldComputationInput.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      @Override
      public Builder clear() {
        // The base reset runs first, clearing unknown fields, before this class resets its own
        // fields.
        super.clear();
        // Clearing every bit also drops list ownership, so the fresh empty lists below are copied
        // before any write to them.
        bitField0_ = 0;
        fieldIds_ = emptyLongList();
        recordLinkIds_ = emptyLongList();
        recordLinkId_ = 0L;
        scopeId_ = 0L;
        // Existing nested builders are emptied rather than set to null; they stay attached for
        // later use.
        if (formulaComputationInputBuilder_ != null) {
          formulaComputationInputBuilder_.clear();
        }
        if (ziaComputationInputBuilder_ != null) {
          ziaComputationInputBuilder_.clear();
        }
        if (barcodeComputationInputBuilder_ != null) {
          barcodeComputationInputBuilder_.clear();
        }
        // Marks the oneof empty; buildPartialOneofs checks the case, so the emptied nested
        // builders are not copied into the next build.
        deferredFieldComputationInputCase_ = 0;
        deferredFieldComputationInput_ = null;
        return this;
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_descriptor;
      }

      @Override
      public DeferredFieldComputationInput getDefaultInstanceForType() {
        return DeferredFieldComputationInput.getDefaultInstance();
      }

      @Override
      public DeferredFieldComputationInput build() {
        // buildPartial plus an initialization check; with no required fields in any of these
        // messages, the check passes.
        DeferredFieldComputationInput result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public DeferredFieldComputationInput buildPartial() {
        // Order of hand-over: lists first, then the optional scalars if any presence bit remains,
        // then the oneof; onBuilt then records that the builder's state has been built.
        DeferredFieldComputationInput result = new DeferredFieldComputationInput(this);
        buildPartialRepeatedFields(result);
        // By this point the list bits 0x1 and 0x2 have been cleared, so the test is true only when
        // recordLinkId (0x4) or scopeId (0x8) is set.
        if (bitField0_ != 0) { buildPartial0(result); }
        buildPartialOneofs(result);
        onBuilt();
        return result;
      }

      private void buildPartialRepeatedFields(DeferredFieldComputationInput result) {
        // If the builder owns a mutable copy, freeze it and give up ownership: result and builder
        // now share the list, and the builder's next edit first copies it through
        // ensureFieldIdsIsMutable.
        if (((bitField0_ & 0x00000001) != 0)) {
          fieldIds_.makeImmutable();
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        // Assigned even when the builder doesn't own the list, which hands over the shared empty
        // list or a list adopted from another message.
        result.fieldIds_ = fieldIds_;
        // Same freeze-and-share step for recordLinkIds, with bit 0x2.
        if (((bitField0_ & 0x00000002) != 0)) {
          recordLinkIds_.makeImmutable();
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.recordLinkIds_ = recordLinkIds_;
      }

      private void buildPartial0(DeferredFieldComputationInput result) {
        // Translates builder bits to message bits: builder 0x4 (recordLinkId) becomes 0x1 and
        // builder 0x8 (scopeId) becomes 0x2. For example builder bits 0xC yield message bits 0x3.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.recordLinkId_ = recordLinkId_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.scopeId_ = scopeId_;
          to_bitField0_ |= 0x00000002;
        }
        // The result was just constructed with no bits, so this OR simply sets the translated
        // bits.
        result.bitField0_ |= to_bitField0_;
      }

      private void buildPartialOneofs(DeferredFieldComputationInput result) {
        // Copies the case and the raw slot first; when a nested builder exists for the selected
        // case, its built message replaces the slot, because the slot is null while a nested
        // builder owns the value.
        result.deferredFieldComputationInputCase_ = deferredFieldComputationInputCase_;
        result.deferredFieldComputationInput_ = this.deferredFieldComputationInput_;
        if (deferredFieldComputationInputCase_ == 3 &&
            formulaComputationInputBuilder_ != null) {
          result.deferredFieldComputationInput_ = formulaComputationInputBuilder_.build();
        }
        if (deferredFieldComputationInputCase_ == 4 &&
            ziaComputationInputBuilder_ != null) {
          result.deferredFieldComputationInput_ = ziaComputationInputBuilder_.build();
        }
        if (deferredFieldComputationInputCase_ == 5 &&
            barcodeComputationInputBuilder_ != null) {
          result.deferredFieldComputationInput_ = barcodeComputationInputBuilder_.build();
        }
      }

      @Override
      public Builder mergeFrom(Message other) {
        // Messages of this exact type take the typed field-by-field path below; any other Message
        // falls back to the base class's descriptor-driven merge.
        if (other instanceof DeferredFieldComputationInput) {
          return mergeFrom((DeferredFieldComputationInput)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(DeferredFieldComputationInput other) {
        // Merging the default instance changes nothing, so it returns before any change notice.
        if (other == DeferredFieldComputationInput.getDefaultInstance()) return this;
        if (!other.fieldIds_.isEmpty()) {
          // When this builder's list is empty, it adopts the other message's list without copying
          // and clears the ownership bit, so a later add copies it first instead of altering the
          // other message's data.
          if (fieldIds_.isEmpty()) {
            fieldIds_ = other.fieldIds_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureFieldIdsIsMutable();
            // Otherwise values are appended after this builder's own: [1, 2] merged with [3] gives
            // [1, 2, 3], and duplicates are kept.
            fieldIds_.addAll(other.fieldIds_);
          }
          onChanged();
        }
        if (!other.recordLinkIds_.isEmpty()) {
          if (recordLinkIds_.isEmpty()) {
            recordLinkIds_ = other.recordLinkIds_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureRecordLinkIdsIsMutable();
            recordLinkIds_.addAll(other.recordLinkIds_);
          }
          onChanged();
        }
        // Scalars overwrite only when set in the other message, so an unset field there never
        // clears a value here.
        if (other.hasRecordLinkId()) {
          setRecordLinkId(other.getRecordLinkId());
        }
        if (other.hasScopeId()) {
          setScopeId(other.getScopeId());
        }
        // Merging a oneof member switches this builder to that case; if the same case is already
        // selected, the two sub-messages merge rather than one replacing the other.
        switch (other.getDeferredFieldComputationInputCase()) {
          case FORMULACOMPUTATIONINPUT: {
            mergeFormulaComputationInput(other.getFormulaComputationInput());
            break;
          }
          case ZIACOMPUTATIONINPUT: {
            mergeZiaComputationInput(other.getZiaComputationInput());
            break;
          }
          case BARCODECOMPUTATIONINPUT: {
            mergeBarcodeComputationInput(other.getBarcodeComputationInput());
            break;
          }
          case DEFERREDFIELDCOMPUTATIONINPUT_NOT_SET: {
            break;
          }
        }
        // Unknown fields are merged into this builder's set, not replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No required fields, so a builder in any state can be built.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry is refused before any input is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of input or at the end of a limit set by an enclosing
            // parse, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 8 is field 1 as a single unpacked varint; both this and the packed tag 10 are
              // accepted and append to the same list, so either encoding parses to the same
              // values.
              case 8: {
                long v = input.readInt64();
                ensureFieldIdsIsMutable();
                fieldIds_.addLong(v);
                break;
              } // case 8
              case 10: {
                // Packed form: read the byte length, limit the stream to it, read varints until
                // the limit is used up, then popLimit restores the enclosing limit.
                int length = input.readRawVarint32();
                int limit = input.pushLimit(length);
                ensureFieldIdsIsMutable();
                // A varint that would run past the pushed limit makes the read fail instead of
                // consuming bytes of the next field.
                while (input.getBytesUntilLimit() > 0) {
                  fieldIds_.addLong(input.readInt64());
                }
                input.popLimit(limit);
                break;
              } // case 10
              // Tag 16 is field 2 in unpacked varint form.
              case 16: {
                long v = input.readInt64();
                ensureRecordLinkIdsIsMutable();
                recordLinkIds_.addLong(v);
                break;
              } // case 16
              // Tag 18 is field 2 in packed form, read with the same steps as tag 10.
              case 18: {
                int length = input.readRawVarint32();
                int limit = input.pushLimit(length);
                ensureRecordLinkIdsIsMutable();
                while (input.getBytesUntilLimit() > 0) {
                  recordLinkIds_.addLong(input.readInt64());
                }
                input.popLimit(limit);
                break;
              } // case 18
              // Tag 26 is field 3, a length-delimited message. readMessage merges into the nested
              // builder, which is kept if case 3 is already selected and otherwise starts from
              // empty, so two field-3 occurrences merge while a field 4 or 5 in between discards
              // the earlier one.
              case 26: {
                input.readMessage(
                    getFormulaComputationInputFieldBuilder().getBuilder(),
                    extensionRegistry);

                // If tag 34 or 42 appears later in the same input, the case moves again, so the
                // last oneof member in the stream is the one kept.
                deferredFieldComputationInputCase_ = 3;
                break;
              } // case 26
              // Tag 34 is field 4, read into the ZiaComputationInput nested builder the same way.
              case 34: {
                input.readMessage(
                    getZiaComputationInputFieldBuilder().getBuilder(),
                    extensionRegistry);

                deferredFieldComputationInputCase_ = 4;
                break;
              } // case 34
              // Tag 42 is field 5, read into the BarcodeComputationInput nested builder.
              case 42: {
                input.readMessage(
                    getBarcodeComputationInputFieldBuilder().getBuilder(),
                    extensionRegistry);

                deferredFieldComputationInputCase_ = 5;
                break;
              } // case 42
              // Tag 48 is field 6 as a varint; a repeated occurrence overwrites the value, so the
              // last one wins, and the builder marks it with bit 0x4.
              case 48: {
                recordLinkId_ = input.readInt64();
                bitField0_ |= 0x00000004;
                break;
              } // case 48
              // Tag 56 is field 7 as a varint, marked with builder bit 0x8; last occurrence wins.
              case 56: {
                scopeId_ = input.readInt64();
                bitField0_ |= 0x00000008;
                break;
              } // case 56
              // Any other tag is stored in the unknown field set so it can be written back later;
              // parseUnknownField returns false only for an end-group tag, which ends this
              // message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // unwrapIOException turns a wrapper around a stream IOException back into that
          // IOException; other parse errors are rethrown as they are.
          throw e.unwrapIOException();
        } finally {
          // Runs on both success and failure, so a parent builder learns of the fields read before
          // any error.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder's own oneof state; while a nested builder for the selected case exists, the slot
       * below is null and that nested builder holds the value.
       */
      private int deferredFieldComputationInputCase_ = 0;
      private Object deferredFieldComputationInput_;
      public DeferredFieldComputationInputCase
          getDeferredFieldComputationInputCase() {
        return DeferredFieldComputationInputCase.forNumber(
            deferredFieldComputationInputCase_);
      }

      /**
       * Empties the oneof in one step, whichever member was selected, without touching the nested
       * builders.
       */
      public Builder clearDeferredFieldComputationInput() {
        deferredFieldComputationInputCase_ = 0;
        deferredFieldComputationInput_ = null;
        onChanged();
        return this;
      }

      /**
       * Builder bit layout: 0x1 the fieldIds list is owned and mutable, 0x2 the same for
       * recordLinkIds, 0x4 recordLinkId is set, 0x8 scopeId is set.
       */
      private int bitField0_;

      /**
       * Starts as the shared empty list and is copied before its first write.
       */
      private Internal.LongList fieldIds_ = emptyLongList();
      /**
       * Copy-on-write: the first edit after creation, a build or an adopt copies the list and sets
       * bit 0x1; later edits skip the copy until buildPartial clears the bit again.
       */
      private void ensureFieldIdsIsMutable() {
        if (!((bitField0_ & 0x00000001) != 0)) {
          fieldIds_ = mutableCopy(fieldIds_);
          bitField0_ |= 0x00000001;
         }
      }
      /**
       * <pre>
       *list of deferred field ids that are going to be processed
       * </pre>
       *
       * <code>repeated int64 fieldIds = 1;</code>
       * @return A list containing the fieldIds.
       */
      public List<Long>
          getFieldIdsList() {
        // While the builder owns the list, callers get a read-only view so edits can't bypass
        // onChanged; otherwise the list is shared or empty and is returned as is.
        return ((bitField0_ & 0x00000001) != 0) ?
                 java.util.Collections.unmodifiableList(fieldIds_) : fieldIds_;
      }
      /**
       * <pre>
       *list of deferred field ids that are going to be processed
       * </pre>
       *
       * <code>repeated int64 fieldIds = 1;</code>
       * @return The count of fieldIds.
       */
      public int getFieldIdsCount() {
        return fieldIds_.size();
      }
      /**
       * <pre>
       *list of deferred field ids that are going to be processed
       * </pre>
       *
       * <code>repeated int64 fieldIds = 1;</code>
       * @param index The index of the element to return.
       * @return The fieldIds at the given index.
       */
      public long getFieldIds(int index) {
        return fieldIds_.getLong(index);
      }
      /**
       * <pre>
       *list of deferred field ids that are going to be processed
       * </pre>
       *
       * <code>repeated int64 fieldIds = 1;</code>
       * @param index The index to set the value at.
       * @param value The fieldIds to set.
       * @return This builder for chaining.
       */
      public Builder setFieldIds(
          int index, long value) {

        ensureFieldIdsIsMutable();
        // setLong replaces an existing element, so the index must already lie within 0 to
        // getFieldIdsCount() minus 1.
        fieldIds_.setLong(index, value);
        onChanged();
        return this;
      }
      /**
       * <pre>
       *list of deferred field ids that are going to be processed
       * </pre>
       *
       * <code>repeated int64 fieldIds = 1;</code>
       * @param value The fieldIds to add.
       * @return This builder for chaining.
       */
      public Builder addFieldIds(long value) {

        ensureFieldIdsIsMutable();
        // Appends after ensuring ownership, so a list shared with a built message is never
        // modified.
        fieldIds_.addLong(value);
        onChanged();
        return this;
      }
      /**
       * <pre>
       *list of deferred field ids that are going to be processed
       * </pre>
       *
       * <code>repeated int64 fieldIds = 1;</code>
       * @param values The fieldIds to add.
       * @return This builder for chaining.
       */
      public Builder addAllFieldIds(
          Iterable<? extends Long> values) {
        ensureFieldIdsIsMutable();
        // addAll rejects null elements with a NullPointerException.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, fieldIds_);
        onChanged();
        return this;
      }
      /**
       * <pre>
       *list of deferred field ids that are going to be processed
       * </pre>
       *
       * <code>repeated int64 fieldIds = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearFieldIds() {
        // Swaps in the empty list instead of emptying the current one, so a list shared with a
        // built message stays as it was.
        fieldIds_ = emptyLongList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }

      private Internal.LongList recordLinkIds_ = emptyLongList();
      /**
       * Same copy-on-write scheme as fieldIds, using bit 0x2.
       */
      private void ensureRecordLinkIdsIsMutable() {
        if (!((bitField0_ & 0x00000002) != 0)) {
          recordLinkIds_ = mutableCopy(recordLinkIds_);
          bitField0_ |= 0x00000002;
         }
      }
      /**
       * <pre>
       *list of recordLinkIds that are going to be processed
       * </pre>
       *
       * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
       * @return A list containing the recordLinkIds.
       */
      @Deprecated public List<Long>
          getRecordLinkIdsList() {
        return ((bitField0_ & 0x00000002) != 0) ?
                 java.util.Collections.unmodifiableList(recordLinkIds_) : recordLinkIds_;
      }
      /**
       * <pre>
       *list of recordLinkIds that are going to be processed
       * </pre>
       *
       * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
       * @return The count of recordLinkIds.
       */
      @Deprecated public int getRecordLinkIdsCount() {
        return recordLinkIds_.size();
      }
      /**
       * <pre>
       *list of recordLinkIds that are going to be processed
       * </pre>
       *
       * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
       * @param index The index of the element to return.
       * @return The recordLinkIds at the given index.
       */
      @Deprecated public long getRecordLinkIds(int index) {
        return recordLinkIds_.getLong(index);
      }
      /**
       * <pre>
       *list of recordLinkIds that are going to be processed
       * </pre>
       *
       * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
       * @param index The index to set the value at.
       * @param value The recordLinkIds to set.
       * @return This builder for chaining.
       */
      @Deprecated public Builder setRecordLinkIds(
          int index, long value) {

        ensureRecordLinkIdsIsMutable();
        // The index must lie within the current size; the list is owned after the call above.
        recordLinkIds_.setLong(index, value);
        onChanged();
        return this;
      }
      /**
       * <pre>
       *list of recordLinkIds that are going to be processed
       * </pre>
       *
       * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
       * @param value The recordLinkIds to add.
       * @return This builder for chaining.
       */
      @Deprecated public Builder addRecordLinkIds(long value) {

        ensureRecordLinkIdsIsMutable();
        recordLinkIds_.addLong(value);
        onChanged();
        return this;
      }
      /**
       * <pre>
       *list of recordLinkIds that are going to be processed
       * </pre>
       *
       * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
       * @param values The recordLinkIds to add.
       * @return This builder for chaining.
       */
      @Deprecated public Builder addAllRecordLinkIds(
          Iterable<? extends Long> values) {
        ensureRecordLinkIdsIsMutable();
        // Null elements are rejected here too.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, recordLinkIds_);
        onChanged();
        return this;
      }
      /**
       * <pre>
       *list of recordLinkIds that are going to be processed
       * </pre>
       *
       * <code>repeated int64 recordLinkIds = 2 [deprecated = true];</code>
       * @return This builder for chaining.
       */
      @Deprecated public Builder clearRecordLinkIds() {
        // Replaces rather than empties the list, for the same sharing reason as clearFieldIds.
        recordLinkIds_ = emptyLongList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }

      /**
       * Defaults to 0; only builder bit 0x4 records whether it was set.
       */
      private long recordLinkId_ ;
      /**
       * <code>optional int64 recordLinkId = 6;</code>
       * @return Whether the recordLinkId field is set.
       */
      @Override
      public boolean hasRecordLinkId() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>optional int64 recordLinkId = 6;</code>
       * @return The recordLinkId.
       */
      @Override
      public long getRecordLinkId() {
        return recordLinkId_;
      }
      /**
       * <code>optional int64 recordLinkId = 6;</code>
       * @param value The recordLinkId to set.
       * @return This builder for chaining.
       */
      public Builder setRecordLinkId(long value) {

        recordLinkId_ = value;
        // Setting even 0 marks presence, so the built message will write field 6.
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 recordLinkId = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearRecordLinkId() {
        // Clears presence and resets the value, so hasRecordLinkId is false and getRecordLinkId
        // returns 0 afterwards.
        bitField0_ = (bitField0_ & ~0x00000004);
        recordLinkId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Defaults to 0; builder bit 0x8 records whether it was set.
       */
      private long scopeId_ ;
      /**
       * <code>optional int64 scopeId = 7;</code>
       * @return Whether the scopeId field is set.
       */
      @Override
      public boolean hasScopeId() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>optional int64 scopeId = 7;</code>
       * @return The scopeId.
       */
      @Override
      public long getScopeId() {
        return scopeId_;
      }
      /**
       * <code>optional int64 scopeId = 7;</code>
       * @param value The scopeId to set.
       * @return This builder for chaining.
       */
      public Builder setScopeId(long value) {

        scopeId_ = value;
        // Marks presence even for 0, so field 7 is then written.
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 scopeId = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearScopeId() {
        // Clears presence and restores the 0 default.
        bitField0_ = (bitField0_ & ~0x00000008);
        scopeId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Created lazily by getFormulaComputationInputFieldBuilder; once it exists, it rather than
       * the oneof slot holds the case-3 value.
       */
      private SingleFieldBuilderV3<
          FormulaComputationInput, FormulaComputationInput.Builder, FormulaComputationInputOrBuilder> formulaComputationInputBuilder_;
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       * @return Whether the formulaComputationInput field is set.
       */
      @Override
      public boolean hasFormulaComputationInput() {
        return deferredFieldComputationInputCase_ == 3;
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       * @return The formulaComputationInput.
       */
      @Override
      public FormulaComputationInput getFormulaComputationInput() {
        // Two storage modes: without a nested builder the value sits in the oneof slot; with one,
        // getMessage builds the value from the nested builder.
        if (formulaComputationInputBuilder_ == null) {
          if (deferredFieldComputationInputCase_ == 3) {
            return (FormulaComputationInput) deferredFieldComputationInput_;
          }
          return FormulaComputationInput.getDefaultInstance();
        } else {
          if (deferredFieldComputationInputCase_ == 3) {
            return formulaComputationInputBuilder_.getMessage();
          }
          return FormulaComputationInput.getDefaultInstance();
        }
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       */
      public Builder setFormulaComputationInput(FormulaComputationInput value) {
        if (formulaComputationInputBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          deferredFieldComputationInput_ = value;
          onChanged();
        } else {
          formulaComputationInputBuilder_.setMessage(value);
        }
        // Setting any member replaces whichever member was selected before, since the case becomes
        // 3.
        deferredFieldComputationInputCase_ = 3;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       */
      public Builder setFormulaComputationInput(
          FormulaComputationInput.Builder builderForValue) {
        if (formulaComputationInputBuilder_ == null) {
          // The passed builder is built at once; later edits to it don't reach this builder.
          deferredFieldComputationInput_ = builderForValue.build();
          onChanged();
        } else {
          formulaComputationInputBuilder_.setMessage(builderForValue.build());
        }
        deferredFieldComputationInputCase_ = 3;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       */
      public Builder mergeFormulaComputationInput(FormulaComputationInput value) {
        if (formulaComputationInputBuilder_ == null) {
          // Merges only when case 3 already holds a non-default message; otherwise the value
          // replaces the slot, since merging into an empty message gives the same content.
          if (deferredFieldComputationInputCase_ == 3 &&
              deferredFieldComputationInput_ != FormulaComputationInput.getDefaultInstance()) {
            // Builds a merged copy in which fields of value are combined into the current message;
            // the stored message itself is not changed.
            deferredFieldComputationInput_ = FormulaComputationInput.newBuilder((FormulaComputationInput) deferredFieldComputationInput_)
                .mergeFrom(value).buildPartial();
          } else {
            deferredFieldComputationInput_ = value;
          }
          onChanged();
        } else {
          // With a nested builder, merge in place if case 3 is selected; otherwise setMessage
          // overwrites its leftover contents, which belonged to an earlier selection.
          if (deferredFieldComputationInputCase_ == 3) {
            formulaComputationInputBuilder_.mergeFrom(value);
          } else {
            formulaComputationInputBuilder_.setMessage(value);
          }
        }
        deferredFieldComputationInputCase_ = 3;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       */
      public Builder clearFormulaComputationInput() {
        // Acts only when case 3 is the selected member; calling it while another member is set
        // leaves that member in place.
        if (formulaComputationInputBuilder_ == null) {
          if (deferredFieldComputationInputCase_ == 3) {
            deferredFieldComputationInputCase_ = 0;
            deferredFieldComputationInput_ = null;
            onChanged();
          }
        } else {
          if (deferredFieldComputationInputCase_ == 3) {
            deferredFieldComputationInputCase_ = 0;
            deferredFieldComputationInput_ = null;
          }
          // The nested builder is emptied whichever member is selected.
          formulaComputationInputBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       */
      public FormulaComputationInput.Builder getFormulaComputationInputBuilder() {
        // Asking for the nested builder selects case 3 by itself, even if nothing is then changed
        // through it.
        return getFormulaComputationInputFieldBuilder().getBuilder();
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       */
      @Override
      public FormulaComputationInputOrBuilder getFormulaComputationInputOrBuilder() {
        // Returns the nested builder's live view when one exists, so reads see edits made through
        // getFormulaComputationInputBuilder.
        if ((deferredFieldComputationInputCase_ == 3) && (formulaComputationInputBuilder_ != null)) {
          return formulaComputationInputBuilder_.getMessageOrBuilder();
        } else {
          if (deferredFieldComputationInputCase_ == 3) {
            return (FormulaComputationInput) deferredFieldComputationInput_;
          }
          return FormulaComputationInput.getDefaultInstance();
        }
      }
      /**
       * <code>.proto.DeferredFieldComputation.FormulaComputationInput formulaComputationInput = 3;</code>
       */
      private SingleFieldBuilderV3<
          FormulaComputationInput, FormulaComputationInput.Builder, FormulaComputationInputOrBuilder>
          getFormulaComputationInputFieldBuilder() {
        if (formulaComputationInputBuilder_ == null) {
          // If another member or none is selected, the nested builder starts from the empty
          // default, so it never wraps an object of another member's type.
          if (!(deferredFieldComputationInputCase_ == 3)) {
            deferredFieldComputationInput_ = FormulaComputationInput.getDefaultInstance();
          }
          // getParentForChildren routes the nested builder's change notices back to this builder.
          formulaComputationInputBuilder_ = new SingleFieldBuilderV3<
              FormulaComputationInput, FormulaComputationInput.Builder, FormulaComputationInputOrBuilder>(
                  (FormulaComputationInput) deferredFieldComputationInput_,
                  getParentForChildren(),
                  isClean());
          // The nested builder now owns the value, so the slot is cleared; buildPartialOneofs
          // reads the nested builder instead.
          deferredFieldComputationInput_ = null;
        }
        // Selects case 3 on every call, including when the nested builder already existed.
        deferredFieldComputationInputCase_ = 3;
        onChanged();
        return formulaComputationInputBuilder_;
      }

      /**
       * Same lazy nested-builder scheme as the formula member, for case 4.
       */
      private SingleFieldBuilderV3<
          ZiaComputationInput, ZiaComputationInput.Builder, ZiaComputationInputOrBuilder> ziaComputationInputBuilder_;
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       * @return Whether the ziaComputationInput field is set.
       */
      @Override
      public boolean hasZiaComputationInput() {
        return deferredFieldComputationInputCase_ == 4;
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       * @return The ziaComputationInput.
       */
      @Override
      public ZiaComputationInput getZiaComputationInput() {
        // Reads from the slot or from the nested builder, whichever currently holds the case-4
        // value.
        if (ziaComputationInputBuilder_ == null) {
          if (deferredFieldComputationInputCase_ == 4) {
            return (ZiaComputationInput) deferredFieldComputationInput_;
          }
          return ZiaComputationInput.getDefaultInstance();
        } else {
          if (deferredFieldComputationInputCase_ == 4) {
            return ziaComputationInputBuilder_.getMessage();
          }
          return ZiaComputationInput.getDefaultInstance();
        }
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       */
      public Builder setZiaComputationInput(ZiaComputationInput value) {
        if (ziaComputationInputBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          deferredFieldComputationInput_ = value;
          onChanged();
        } else {
          ziaComputationInputBuilder_.setMessage(value);
        }
        // Selecting case 4 replaces any other member.
        deferredFieldComputationInputCase_ = 4;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       */
      public Builder setZiaComputationInput(
          ZiaComputationInput.Builder builderForValue) {
        if (ziaComputationInputBuilder_ == null) {
          // The passed builder is built now; its later edits are not seen here.
          deferredFieldComputationInput_ = builderForValue.build();
          onChanged();
        } else {
          ziaComputationInputBuilder_.setMessage(builderForValue.build());
        }
        deferredFieldComputationInputCase_ = 4;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       */
      public Builder mergeZiaComputationInput(ZiaComputationInput value) {
        if (ziaComputationInputBuilder_ == null) {
          // Merges only into an existing non-default case-4 message; otherwise replaces.
          if (deferredFieldComputationInputCase_ == 4 &&
              deferredFieldComputationInput_ != ZiaComputationInput.getDefaultInstance()) {
            deferredFieldComputationInput_ = ZiaComputationInput.newBuilder((ZiaComputationInput) deferredFieldComputationInput_)
                .mergeFrom(value).buildPartial();
          } else {
            deferredFieldComputationInput_ = value;
          }
          onChanged();
        } else {
          if (deferredFieldComputationInputCase_ == 4) {
            ziaComputationInputBuilder_.mergeFrom(value);
          } else {
            // Overwrites the nested builder's leftover contents when case 4 was not selected.
            ziaComputationInputBuilder_.setMessage(value);
          }
        }
        deferredFieldComputationInputCase_ = 4;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       */
      public Builder clearZiaComputationInput() {
        if (ziaComputationInputBuilder_ == null) {
          // Acts only when case 4 is selected.
          if (deferredFieldComputationInputCase_ == 4) {
            deferredFieldComputationInputCase_ = 0;
            deferredFieldComputationInput_ = null;
            onChanged();
          }
        } else {
          if (deferredFieldComputationInputCase_ == 4) {
            deferredFieldComputationInputCase_ = 0;
            deferredFieldComputationInput_ = null;
          }
          ziaComputationInputBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       */
      public ZiaComputationInput.Builder getZiaComputationInputBuilder() {
        // Like the formula version, fetching this builder selects case 4.
        return getZiaComputationInputFieldBuilder().getBuilder();
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       */
      @Override
      public ZiaComputationInputOrBuilder getZiaComputationInputOrBuilder() {
        // Live view of the nested builder when present.
        if ((deferredFieldComputationInputCase_ == 4) && (ziaComputationInputBuilder_ != null)) {
          return ziaComputationInputBuilder_.getMessageOrBuilder();
        } else {
          if (deferredFieldComputationInputCase_ == 4) {
            return (ZiaComputationInput) deferredFieldComputationInput_;
          }
          return ZiaComputationInput.getDefaultInstance();
        }
      }
      /**
       * <code>.proto.DeferredFieldComputation.ZiaComputationInput ziaComputationInput = 4;</code>
       */
      private SingleFieldBuilderV3<
          ZiaComputationInput, ZiaComputationInput.Builder, ZiaComputationInputOrBuilder>
          getZiaComputationInputFieldBuilder() {
        if (ziaComputationInputBuilder_ == null) {
          // Starts the nested builder from the empty default unless case 4 was already selected.
          if (!(deferredFieldComputationInputCase_ == 4)) {
            deferredFieldComputationInput_ = ZiaComputationInput.getDefaultInstance();
          }
          ziaComputationInputBuilder_ = new SingleFieldBuilderV3<
              ZiaComputationInput, ZiaComputationInput.Builder, ZiaComputationInputOrBuilder>(
                  (ZiaComputationInput) deferredFieldComputationInput_,
                  getParentForChildren(),
                  isClean());
          // The slot is emptied because the nested builder now holds the value.
          deferredFieldComputationInput_ = null;
        }
        deferredFieldComputationInputCase_ = 4;
        onChanged();
        return ziaComputationInputBuilder_;
      }

      /**
       * Same lazy nested-builder scheme, for the case-5 member.
       */
      private SingleFieldBuilderV3<
          BarcodeComputationInput, BarcodeComputationInput.Builder, BarcodeComputationInputOrBuilder> barcodeComputationInputBuilder_;
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       * @return Whether the barcodeComputationInput field is set.
       */
      @Override
      public boolean hasBarcodeComputationInput() {
        return deferredFieldComputationInputCase_ == 5;
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       * @return The barcodeComputationInput.
       */
      @Override
      public BarcodeComputationInput getBarcodeComputationInput() {
        // Reads from the slot or from the nested builder, whichever holds the case-5 value.
        if (barcodeComputationInputBuilder_ == null) {
          if (deferredFieldComputationInputCase_ == 5) {
            return (BarcodeComputationInput) deferredFieldComputationInput_;
          }
          return BarcodeComputationInput.getDefaultInstance();
        } else {
          if (deferredFieldComputationInputCase_ == 5) {
            return barcodeComputationInputBuilder_.getMessage();
          }
          return BarcodeComputationInput.getDefaultInstance();
        }
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       */
      public Builder setBarcodeComputationInput(BarcodeComputationInput value) {
        if (barcodeComputationInputBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          deferredFieldComputationInput_ = value;
          onChanged();
        } else {
          barcodeComputationInputBuilder_.setMessage(value);
        }
        // Selecting case 5 replaces any other member.
        deferredFieldComputationInputCase_ = 5;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       */
      public Builder setBarcodeComputationInput(
          BarcodeComputationInput.Builder builderForValue) {
        if (barcodeComputationInputBuilder_ == null) {
          // The passed builder is built at once.
          deferredFieldComputationInput_ = builderForValue.build();
          onChanged();
        } else {
          barcodeComputationInputBuilder_.setMessage(builderForValue.build());
        }
        deferredFieldComputationInputCase_ = 5;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       */
      public Builder mergeBarcodeComputationInput(BarcodeComputationInput value) {
        if (barcodeComputationInputBuilder_ == null) {
          // Merges only into an existing non-default case-5 message; otherwise replaces.
          if (deferredFieldComputationInputCase_ == 5 &&
              deferredFieldComputationInput_ != BarcodeComputationInput.getDefaultInstance()) {
            deferredFieldComputationInput_ = BarcodeComputationInput.newBuilder((BarcodeComputationInput) deferredFieldComputationInput_)
                .mergeFrom(value).buildPartial();
          } else {
            deferredFieldComputationInput_ = value;
          }
          onChanged();
        } else {
          if (deferredFieldComputationInputCase_ == 5) {
            barcodeComputationInputBuilder_.mergeFrom(value);
          } else {
            // Overwrites leftover contents of the nested builder when another case was selected.
            barcodeComputationInputBuilder_.setMessage(value);
          }
        }
        deferredFieldComputationInputCase_ = 5;
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       */
      public Builder clearBarcodeComputationInput() {
        if (barcodeComputationInputBuilder_ == null) {
          // Acts only when case 5 is selected.
          if (deferredFieldComputationInputCase_ == 5) {
            deferredFieldComputationInputCase_ = 0;
            deferredFieldComputationInput_ = null;
            onChanged();
          }
        } else {
          if (deferredFieldComputationInputCase_ == 5) {
            deferredFieldComputationInputCase_ = 0;
            deferredFieldComputationInput_ = null;
          }
          barcodeComputationInputBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       */
      public BarcodeComputationInput.Builder getBarcodeComputationInputBuilder() {
        // Fetching this builder selects case 5.
        return getBarcodeComputationInputFieldBuilder().getBuilder();
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       */
      @Override
      public BarcodeComputationInputOrBuilder getBarcodeComputationInputOrBuilder() {
        // Live view of the nested builder when present.
        if ((deferredFieldComputationInputCase_ == 5) && (barcodeComputationInputBuilder_ != null)) {
          return barcodeComputationInputBuilder_.getMessageOrBuilder();
        } else {
          if (deferredFieldComputationInputCase_ == 5) {
            return (BarcodeComputationInput) deferredFieldComputationInput_;
          }
          return BarcodeComputationInput.getDefaultInstance();
        }
      }
      /**
       * <code>.proto.DeferredFieldComputation.BarcodeComputationInput barcodeComputationInput = 5;</code>
       */
      private SingleFieldBuilderV3<
          BarcodeComputationInput, BarcodeComputationInput.Builder, BarcodeComputationInputOrBuilder>
          getBarcodeComputationInputFieldBuilder() {
        if (barcodeComputationInputBuilder_ == null) {
          // Starts from the empty default unless case 5 was already selected.
          if (!(deferredFieldComputationInputCase_ == 5)) {
            deferredFieldComputationInput_ = BarcodeComputationInput.getDefaultInstance();
          }
          barcodeComputationInputBuilder_ = new SingleFieldBuilderV3<
              BarcodeComputationInput, BarcodeComputationInput.Builder, BarcodeComputationInputOrBuilder>(
                  (BarcodeComputationInput) deferredFieldComputationInput_,
                  getParentForChildren(),
                  isClean());
          // The nested builder takes over the value, so the slot is cleared.
          deferredFieldComputationInput_ = null;
        }
        deferredFieldComputationInputCase_ = 5;
        onChanged();
        return barcodeComputationInputBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        // Overridden only to narrow the return type to this Builder; the base class does the work.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:proto.DeferredFieldComputation.DeferredFieldComputationInput)
    }

    // @@protoc_insertion_point(class_scope:proto.DeferredFieldComputation.DeferredFieldComputationInput)
    private static final DeferredFieldComputationInput DEFAULT_INSTANCE;
    static {
      // Built with the no-arg constructor, so its lists are empty, no presence bits are set and
      // the oneof case is 0.
      DEFAULT_INSTANCE = new DeferredFieldComputationInput();
    }

    public static DeferredFieldComputationInput getDefaultInstance() {
      // One shared instance; mergeFrom and toBuilder compare against it by identity to skip work.
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<DeferredFieldComputationInput>
        PARSER = new AbstractParser<DeferredFieldComputationInput>() {
      @Override
      public DeferredFieldComputationInput parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Parses into a fresh builder; on any failure the thrown exception carries the fields read
        // so far as an unfinished message.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // A plain IOException is wrapped so this method only throws
          // InvalidProtocolBufferException.
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // The base AbstractParser's parseFrom methods call this and then check isInitialized,
        // which always passes for this type.
        return builder.buildPartial();
      }
    };

    public static com.google.protobuf.Parser<DeferredFieldComputationInput> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<DeferredFieldComputationInput> getParserForType() {
      return PARSER;
    }

    @Override
    public DeferredFieldComputationInput getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read interface of a message with no declared fields; only the generic MessageOrBuilder members
   * apply.
   */
  public interface FormulaComputationInputOrBuilder extends
      // @@protoc_insertion_point(interface_extends:proto.DeferredFieldComputation.FormulaComputationInput)
      MessageOrBuilder {
  }
  /**
   * Protobuf type {@code proto.DeferredFieldComputation.FormulaComputationInput}
   */
  public static final class FormulaComputationInput extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:proto.DeferredFieldComputation.FormulaComputationInput)
      FormulaComputationInputOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use FormulaComputationInput.newBuilder() to construct.
    private FormulaComputationInput(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * The message has no fields to initialize.
     */
    private FormulaComputationInput() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new FormulaComputationInput();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_FormulaComputationInput_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_FormulaComputationInput_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              FormulaComputationInput.class, Builder.class);
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No fields at all, so nothing can be missing; the result is cached as 1.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Only unknown fields are written, so an instance built without them writes zero bytes.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Size is just that of the unknown fields: 0 for the default instance.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof FormulaComputationInput)) {
        return super.equals(obj);
      }
      FormulaComputationInput other = (FormulaComputationInput) obj;

      // Equality rests only on unknown fields, so any two instances without unknown fields are
      // equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // The hash depends only on the descriptor and the unknown fields.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static FormulaComputationInput parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Parse overloads delegate to PARSER as in the outer message.
      return PARSER.parseFrom(data);
    }
    public static FormulaComputationInput parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FormulaComputationInput parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FormulaComputationInput parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FormulaComputationInput parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static FormulaComputationInput parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static FormulaComputationInput parseFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static FormulaComputationInput parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static FormulaComputationInput parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static FormulaComputationInput parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static FormulaComputationInput parseFrom(
        CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static FormulaComputationInput parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from an empty builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(FormulaComputationInput prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge; others copy their unknown fields into a new builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code proto.DeferredFieldComputation.FormulaComputationInput}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:proto.DeferredFieldComputation.FormulaComputationInput)
        FormulaComputationInputOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_FormulaComputationInput_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_FormulaComputationInput_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                FormulaComputationInput.class, Builder.class);
      }

      // Construct using DeferredFieldComputationInputProto.FormulaComputationInput.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      @Override
      public Builder clear() {
        // No fields to reset beyond what the base class clears.
        super.clear();
        return this;
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_FormulaComputationInput_descriptor;
      }

      @Override
      public FormulaComputationInput getDefaultInstanceForType() {
        return FormulaComputationInput.getDefaultInstance();
      }

      @Override
      public FormulaComputationInput build() {
        FormulaComputationInput result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public FormulaComputationInput buildPartial() {
        // Nothing to copy: the base constructor takes the unknown fields from this builder.
        FormulaComputationInput result = new FormulaComputationInput(this);
        onBuilt();
        return result;
      }

      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof FormulaComputationInput) {
          return mergeFrom((FormulaComputationInput)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(FormulaComputationInput other) {
        // The default instance adds nothing; any other instance contributes only its unknown
        // fields.
        if (other == FormulaComputationInput.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Always buildable, since the type has no fields.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            // Every tag other than 0 is unknown to this type and is kept in the unknown set, so
            // such fields survive a parse and write.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          // Runs on success and failure alike so a parent builder hears of partial input.
          onChanged();
        } // finally
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:proto.DeferredFieldComputation.FormulaComputationInput)
    }

    // @@protoc_insertion_point(class_scope:proto.DeferredFieldComputation.FormulaComputationInput)
    private static final FormulaComputationInput DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new FormulaComputationInput();
    }

    public static FormulaComputationInput getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<FormulaComputationInput>
        PARSER = new AbstractParser<FormulaComputationInput>() {
      @Override
      public FormulaComputationInput parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Same partial-data error handling as the outer message's parser.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    public static com.google.protobuf.Parser<FormulaComputationInput> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<FormulaComputationInput> getParserForType() {
      return PARSER;
    }

    @Override
    public FormulaComputationInput getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Same shape as FormulaComputationInput: no declared fields, only unknown fields.
   */
  public interface ZiaComputationInputOrBuilder extends
      // @@protoc_insertion_point(interface_extends:proto.DeferredFieldComputation.ZiaComputationInput)
      MessageOrBuilder {
  }
  /**
   * Protobuf type {@code proto.DeferredFieldComputation.ZiaComputationInput}
   */
  public static final class ZiaComputationInput extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:proto.DeferredFieldComputation.ZiaComputationInput)
      ZiaComputationInputOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use ZiaComputationInput.newBuilder() to construct.
    private ZiaComputationInput(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private ZiaComputationInput() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new ZiaComputationInput();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_ZiaComputationInput_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_ZiaComputationInput_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ZiaComputationInput.class, Builder.class);
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No fields, so the check always succeeds and is cached.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes only unknown fields; zero bytes for an instance without them.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // 0 for the default instance, which still costs 2 bytes when held in the outer oneof.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof ZiaComputationInput)) {
        return super.equals(obj);
      }
      ZiaComputationInput other = (ZiaComputationInput) obj;

      // Instances without unknown fields are all equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // Hash depends on the descriptor and unknown fields only.
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static ZiaComputationInput parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Parse overloads delegate to PARSER.
      return PARSER.parseFrom(data);
    }
    public static ZiaComputationInput parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZiaComputationInput parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZiaComputationInput parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZiaComputationInput parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ZiaComputationInput parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ZiaComputationInput parseFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ZiaComputationInput parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ZiaComputationInput parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ZiaComputationInput parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ZiaComputationInput parseFrom(
        CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ZiaComputationInput parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ZiaComputationInput prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Unknown fields are the only state a non-default instance can carry into the builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code proto.DeferredFieldComputation.ZiaComputationInput}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:proto.DeferredFieldComputation.ZiaComputationInput)
        ZiaComputationInputOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_ZiaComputationInput_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_ZiaComputationInput_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ZiaComputationInput.class, Builder.class);
      }

      // Construct using DeferredFieldComputationInputProto.ZiaComputationInput.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      @Override
      public Builder clear() {
        super.clear();
        return this;
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_ZiaComputationInput_descriptor;
      }

      @Override
      public ZiaComputationInput getDefaultInstanceForType() {
        return ZiaComputationInput.getDefaultInstance();
      }

      @Override
      public ZiaComputationInput build() {
        ZiaComputationInput result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ZiaComputationInput buildPartial() {
        // The base constructor takes the unknown fields; nothing else to copy.
        ZiaComputationInput result = new ZiaComputationInput(this);
        onBuilt();
        return result;
      }

      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof ZiaComputationInput) {
          return mergeFrom((ZiaComputationInput)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(ZiaComputationInput other) {
        // Only unknown fields are merged.
        if (other == ZiaComputationInput.getDefaultInstance()) return this;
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
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            // Every non-zero tag goes to the unknown set; tag 0 ends input.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } // finally
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:proto.DeferredFieldComputation.ZiaComputationInput)
    }

    // @@protoc_insertion_point(class_scope:proto.DeferredFieldComputation.ZiaComputationInput)
    private static final ZiaComputationInput DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ZiaComputationInput();
    }

    public static ZiaComputationInput getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<ZiaComputationInput>
        PARSER = new AbstractParser<ZiaComputationInput>() {
      @Override
      public ZiaComputationInput parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Failures carry the partially read message, as in the other parsers.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    public static com.google.protobuf.Parser<ZiaComputationInput> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<ZiaComputationInput> getParserForType() {
      return PARSER;
    }

    @Override
    public ZiaComputationInput getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Carries one proto3 bool with implicit presence: false and unset are the same and are not
   * written.
   */
  public interface BarcodeComputationInputOrBuilder extends
      // @@protoc_insertion_point(interface_extends:proto.DeferredFieldComputation.BarcodeComputationInput)
      MessageOrBuilder {

    /**
     * <code>bool shouldCalculateBarcode = 1;</code>
     * @return The shouldCalculateBarcode.
     */
    boolean getShouldCalculateBarcode();
  }
  /**
   * Protobuf type {@code proto.DeferredFieldComputation.BarcodeComputationInput}
   */
  public static final class BarcodeComputationInput extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:proto.DeferredFieldComputation.BarcodeComputationInput)
      BarcodeComputationInputOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use BarcodeComputationInput.newBuilder() to construct.
    private BarcodeComputationInput(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private BarcodeComputationInput() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new BarcodeComputationInput();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BarcodeComputationInput.class, Builder.class);
    }

    public static final int SHOULDCALCULATEBARCODE_FIELD_NUMBER = 1;
    /**
     * Defaults to false; with no has-method, a false value cannot be told apart from an absent
     * field.
     */
    private boolean shouldCalculateBarcode_ = false;
    /**
     * <code>bool shouldCalculateBarcode = 1;</code>
     * @return The shouldCalculateBarcode.
     */
    @Override
    public boolean getShouldCalculateBarcode() {
      return shouldCalculateBarcode_;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No required fields, so the check succeeds and is cached.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Only true is written, as tag 8 and a 1 byte; false writes nothing.
      if (shouldCalculateBarcode_ != false) {
        output.writeBool(1, shouldCalculateBarcode_);
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // computeBoolSize(1, true) is 2: one tag byte and one value byte.
      if (shouldCalculateBarcode_ != false) {
        size += CodedOutputStream
          .computeBoolSize(1, shouldCalculateBarcode_);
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
      if (!(obj instanceof BarcodeComputationInput)) {
        return super.equals(obj);
      }
      BarcodeComputationInput other = (BarcodeComputationInput) obj;

      // Equal when both flags match and the unknown fields match.
      if (getShouldCalculateBarcode()
          != other.getShouldCalculateBarcode()) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // Unlike the outer message's optional fields, this field always feeds the hash, true or
      // false.
      hash = (37 * hash) + SHOULDCALCULATEBARCODE_FIELD_NUMBER;
      hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
          getShouldCalculateBarcode());
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static BarcodeComputationInput parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BarcodeComputationInput parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BarcodeComputationInput parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BarcodeComputationInput parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BarcodeComputationInput parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BarcodeComputationInput parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BarcodeComputationInput parseFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BarcodeComputationInput parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static BarcodeComputationInput parseDelimitedFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static BarcodeComputationInput parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BarcodeComputationInput parseFrom(
        CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BarcodeComputationInput parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BarcodeComputationInput prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code proto.DeferredFieldComputation.BarcodeComputationInput}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:proto.DeferredFieldComputation.BarcodeComputationInput)
        BarcodeComputationInputOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BarcodeComputationInput.class, Builder.class);
      }

      // Construct using DeferredFieldComputationInputProto.BarcodeComputationInput.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      @Override
      public Builder clear() {
        super.clear();
        // Clears bit 0x1, the builder's only bit, which records that shouldCalculateBarcode was
        // set.
        bitField0_ = 0;
        shouldCalculateBarcode_ = false;
        return this;
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return DeferredFieldComputationInputProto.internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_descriptor;
      }

      @Override
      public BarcodeComputationInput getDefaultInstanceForType() {
        return BarcodeComputationInput.getDefaultInstance();
      }

      @Override
      public BarcodeComputationInput build() {
        BarcodeComputationInput result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public BarcodeComputationInput buildPartial() {
        BarcodeComputationInput result = new BarcodeComputationInput(this);
        // Copies the bool only if its bit is set; otherwise the result keeps its default false.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(BarcodeComputationInput result) {
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.shouldCalculateBarcode_ = shouldCalculateBarcode_;
        }
      }

      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof BarcodeComputationInput) {
          return mergeFrom((BarcodeComputationInput)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BarcodeComputationInput other) {
        if (other == BarcodeComputationInput.getDefaultInstance()) return this;
        // Only true is merged: a false in other counts as unset and leaves this builder's value
        // alone.
        if (other.getShouldCalculateBarcode() != false) {
          setShouldCalculateBarcode(other.getShouldCalculateBarcode());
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
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 8 is field 1 as a varint; readBool treats any non-zero varint as true, and the
              // last occurrence wins.
              case 8: {
                shouldCalculateBarcode_ = input.readBool();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } // finally
        return this;
      }
      /**
       * Bit 0x1 marks shouldCalculateBarcode as set in this builder.
       */
      private int bitField0_;

      private boolean shouldCalculateBarcode_ ;
      /**
       * <code>bool shouldCalculateBarcode = 1;</code>
       * @return The shouldCalculateBarcode.
       */
      @Override
      public boolean getShouldCalculateBarcode() {
        return shouldCalculateBarcode_;
      }
      /**
       * <code>bool shouldCalculateBarcode = 1;</code>
       * @param value The shouldCalculateBarcode to set.
       * @return This builder for chaining.
       */
      public Builder setShouldCalculateBarcode(boolean value) {

        shouldCalculateBarcode_ = value;
        // Sets the bit even for false; buildPartial0 then copies false, which equals the default.
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>bool shouldCalculateBarcode = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearShouldCalculateBarcode() {
        // Clears the bit and restores false, so the next build leaves the default in place.
        bitField0_ = (bitField0_ & ~0x00000001);
        shouldCalculateBarcode_ = false;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:proto.DeferredFieldComputation.BarcodeComputationInput)
    }

    // @@protoc_insertion_point(class_scope:proto.DeferredFieldComputation.BarcodeComputationInput)
    private static final BarcodeComputationInput DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new BarcodeComputationInput();
    }

    public static BarcodeComputationInput getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<BarcodeComputationInput>
        PARSER = new AbstractParser<BarcodeComputationInput>() {
      @Override
      public BarcodeComputationInput parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Failures carry the partially read message, as in the other parsers.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };

    public static com.google.protobuf.Parser<BarcodeComputationInput> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<BarcodeComputationInput> getParserForType() {
      return PARSER;
    }

    @Override
    public BarcodeComputationInput getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptor and accessor-table slots for each message, filled once by the static block below
   * and read by the nested classes' getters.
   */
  private static final Descriptors.Descriptor
    internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_proto_DeferredFieldComputation_FormulaComputationInput_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_DeferredFieldComputation_FormulaComputationInput_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_proto_DeferredFieldComputation_ZiaComputationInput_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_DeferredFieldComputation_ZiaComputationInput_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_fieldAccessorTable;

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once by the static block below, before any getter can read it.
   */
  private static  Descriptors.FileDescriptor descriptor;
  static {

    // Serialized descriptor of the whole schema file, kept as string pieces that the runtime
    // joins; its bytes must agree with the field numbers, types and names the classes above use.
    String[] descriptorData = {
      "\n#DeferredFieldComputationInput.proto\022\036p"
          +"roto.DeferredFieldComputation\"\307\003\n\035Deferr"
          +"edFieldComputationInput\022\020\n\010fieldIds\030\001 \003("
          +"\003\022\031\n\rrecordLinkIds\030\002 \003(\003B\002\030\001\022\031\n\014recordLi"
          +"nkId\030\006 \001(\003H\001\210\001\001\022\024\n\007scopeId\030\007 \001(\003H\002\210\001\001\022Z"
          +"\n\027formulaComputationInput\030\003 \001(\01327.prot"
          +"o.DeferredFieldComputation.FormulaComput"
          +"ationInputH\000\022R\n\023ziaComputationInput\030\004 \001("
          +"\01323.proto.DeferredFieldComputation.ZiaCo"
          +"mputationInputH\000\022Z\n\027barcodeComputationIn"
          +"put\030\005 \001(\01327.proto.DeferredFieldComputatio"
          +"n.BarcodeComputationInputH\000B\037\n\035deferredF"
          +"ieldComputationInputB\017\n\r_recordLinkIdB\n\n"
          +"\010_scopeId\"\031\n\027FormulaComputationInput\"\025\n\023Z"
          +"iaComputationInput\"9\n\027BarcodeComputation"
          +"Input\022\036\n\026shouldCalculateBarcode\030\001 \001(\010BC\n"
          +"\035com.zoho.creator.cpa.protobufB\"Deferred"
          +"FieldComputationInputProtob\006proto3"
    };
    // The empty array means the schema depends on no other file descriptors.
    descriptor =
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
            });
    // Message types are fetched by index in declaration order: 0 is the outer message and 1, 2 and
    // 3 are the formula, Zia and barcode messages; each class's descriptor getter relies on this
    // mapping.
    internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Camel-case names of the fields in declaration order, followed by oneof names; reflection
    // maps each to the get, set, has and clear methods above, so a wrong or missing name breaks
    // reflective access to that field.
    internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
            internal_static_proto_DeferredFieldComputation_DeferredFieldComputationInput_descriptor,
            new String[] { "FieldIds", "RecordLinkIds", "RecordLinkId", "ScopeId", "FormulaComputationInput", "ZiaComputationInput", "BarcodeComputationInput", "DeferredFieldComputationInput", "RecordLinkId", "ScopeId", });
    internal_static_proto_DeferredFieldComputation_FormulaComputationInput_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Empty name list because this message declares no fields.
    internal_static_proto_DeferredFieldComputation_FormulaComputationInput_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
            internal_static_proto_DeferredFieldComputation_FormulaComputationInput_descriptor,
            new String[] { });
    internal_static_proto_DeferredFieldComputation_ZiaComputationInput_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Empty for the same reason: no declared fields.
    internal_static_proto_DeferredFieldComputation_ZiaComputationInput_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
            internal_static_proto_DeferredFieldComputation_ZiaComputationInput_descriptor,
            new String[] { });
    internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // One name for the single bool field, mapped to getShouldCalculateBarcode and its builder
    // setters.
    internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
            internal_static_proto_DeferredFieldComputation_BarcodeComputationInput_descriptor,
            new String[] { "ShouldCalculateBarcode", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
