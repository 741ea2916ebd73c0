/*
 * Defines the RecordAudit protobuf message, which carries four numeric ids and an operation code,
 * a time string and six optional fields: a login user id, an ip address and four mutation strings
 * whose presence is tracked apart from their values. Callers get RecordAudit instances from the
 * nested Builder, either through its setters or by parsing wire bytes through PARSER, which fills
 * a Builder with mergeFrom and then calls buildPartial. Both classes keep a bitField0_ of flags
 * with different layouts: the builder flags all eleven fields, while the message flags only the
 * six optional ones, and buildPartial0 translates one layout into the other. String fields hold
 * either a String or a UTF-8 ByteString, and each getter converts to the requested form and caches
 * it. The static block at the bottom builds the descriptor and field accessor table that the
 * reflective methods read.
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
 * Acts as a namespace for the RecordAudit types and for the static descriptor state they share;
 * the private constructor below prevents instances.
 */
public final class RecordAuditProto {
  private RecordAuditProto() {}
  /**
   * No extensions are declared for this message type, so there is nothing to register and the
   * method returns at once.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * ExtensionRegistry is a subclass of ExtensionRegistryLite, so the cast always succeeds and the
   * call ends in the same no-op as the lite overload.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Gives RecordAudit and its Builder one read-only view, so code that only reads fields can
   * accept either type. For the plain fields an unset value reads as zero or the empty string. For
   * the optional fields the matching hasX method is the only way to tell an unset field from one
   * that was set to its default.
   */
  public interface RecordAuditOrBuilder extends
      // @@protoc_insertion_point(interface_extends:RecordAudit)
      MessageOrBuilder {

    /**
     * <code>int64 scope_id = 1;</code>
     * @return The scopeId.
     */
    long getScopeId();

    /**
     * <code>int64 form_id = 2;</code>
     * @return The formId.
     */
    long getFormId();

    /**
     * <code>int32 operation = 3;</code>
     * @return The operation.
     */
    int getOperation();

    /**
     * <code>int64 record_id = 4;</code>
     * @return The recordId.
     */
    long getRecordId();

    /**
     * <code>string time = 5;</code>
     * @return The time.
     */
    String getTime();
    /**
     * <code>string time = 5;</code>
     * @return The bytes for time.
     */
    ByteString
        getTimeBytes();

    /**
     * <code>optional int64 login_user_id = 6;</code>
     * @return Whether the loginUserId field is set.
     */
    boolean hasLoginUserId();
    /**
     * <code>optional int64 login_user_id = 6;</code>
     * @return The loginUserId.
     */
    long getLoginUserId();

    /**
     * <code>optional string ip_address = 7;</code>
     * @return Whether the ipAddress field is set.
     */
    boolean hasIpAddress();
    /**
     * <code>optional string ip_address = 7;</code>
     * @return The ipAddress.
     */
    String getIpAddress();
    /**
     * <code>optional string ip_address = 7;</code>
     * @return The bytes for ipAddress.
     */
    ByteString
        getIpAddressBytes();

    /**
     * <code>optional string mutation = 8;</code>
     * @return Whether the mutation field is set.
     */
    boolean hasMutation();
    /**
     * <code>optional string mutation = 8;</code>
     * @return The mutation.
     */
    String getMutation();
    /**
     * <code>optional string mutation = 8;</code>
     * @return The bytes for mutation.
     */
    ByteString
        getMutationBytes();

    /**
     * <code>optional string encrypted_mutation = 9;</code>
     * @return Whether the encryptedMutation field is set.
     */
    boolean hasEncryptedMutation();
    /**
     * <code>optional string encrypted_mutation = 9;</code>
     * @return The encryptedMutation.
     */
    String getEncryptedMutation();
    /**
     * <code>optional string encrypted_mutation = 9;</code>
     * @return The bytes for encryptedMutation.
     */
    ByteString
        getEncryptedMutationBytes();

    /**
     * <code>optional string preview_mutation = 10;</code>
     * @return Whether the previewMutation field is set.
     */
    boolean hasPreviewMutation();
    /**
     * <code>optional string preview_mutation = 10;</code>
     * @return The previewMutation.
     */
    String getPreviewMutation();
    /**
     * <code>optional string preview_mutation = 10;</code>
     * @return The bytes for previewMutation.
     */
    ByteString
        getPreviewMutationBytes();

    /**
     * <code>optional string preview_encrypted_mutation = 11;</code>
     * @return Whether the previewEncryptedMutation field is set.
     */
    boolean hasPreviewEncryptedMutation();
    /**
     * <code>optional string preview_encrypted_mutation = 11;</code>
     * @return The previewEncryptedMutation.
     */
    String getPreviewEncryptedMutation();
    /**
     * <code>optional string preview_encrypted_mutation = 11;</code>
     * @return The bytes for previewEncryptedMutation.
     */
    ByteString
        getPreviewEncryptedMutationBytes();
  }
  /**
   * Protobuf type {@code RecordAudit}
   */
  public static final class RecordAudit extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:RecordAudit)
      RecordAuditOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use RecordAudit.newBuilder() to construct.
    private RecordAudit(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial. Every field keeps its initializer default here, and buildPartial0
      // then copies in only the fields the builder has marked.
      super(builder);
    }
    /**
     * Produces the all-default state used for DEFAULT_INSTANCE and newInstance. bitField0_ stays
     * zero, so every hasX method returns false.
     */
    private RecordAudit() {
      time_ = "";
      ipAddress_ = "";
      mutation_ = "";
      encryptedMutation_ = "";
      previewMutation_ = "";
      previewEncryptedMutation_ = "";
    }

    /**
     * The library calls this when it needs a new empty instance of the type; the marker parameter
     * is ignored.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new RecordAudit();
    }

    /**
     * Returns the message descriptor that the outer class's static block looked up once and
     * cached.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return RecordAuditProto.internal_static_RecordAudit_descriptor;
    }

    /**
     * On first use, ensureFieldAccessorsInitialized binds the reflective accessors to the getters
     * and setters of both classes; later calls get the same prepared table back.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return RecordAuditProto.internal_static_RecordAudit_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              RecordAudit.class, Builder.class);
    }

    /**
     * Presence flags for the six optional fields only: 0x01 login user id, 0x02 ip address, 0x04
     * mutation, 0x08 encrypted mutation, 0x10 preview mutation, 0x20 preview encrypted mutation.
     * The plain fields have no bit here; writeTo and getSerializedSize decide whether to emit them
     * by comparing against zero or the empty string.
     */
    private int bitField0_;
    /**
     * The field-number constants are the same numbers writeTo puts in each tag, and hashCode mixes
     * them in before each value.
     */
    public static final int SCOPE_ID_FIELD_NUMBER = 1;
    /**
     * A plain int64 has no presence bit, so a value of zero counts as unset: writeTo skips it,
     * getSerializedSize does not count it, and mergeFrom(RecordAudit) does not copy it.
     */
    private long scopeId_ = 0L;
    /**
     * <code>int64 scope_id = 1;</code>
     * @return The scopeId.
     */
    @Override
    public long getScopeId() {
      return scopeId_;
    }

    public static final int FORM_ID_FIELD_NUMBER = 2;
    private long formId_ = 0L;
    /**
     * <code>int64 form_id = 2;</code>
     * @return The formId.
     */
    @Override
    public long getFormId() {
      return formId_;
    }

    public static final int OPERATION_FIELD_NUMBER = 3;
    /**
     * Signed 32-bit value. Negative values are legal but are sign-extended on the wire, so they
     * cost a ten-byte varint.
     */
    private int operation_ = 0;
    /**
     * <code>int32 operation = 3;</code>
     * @return The operation.
     */
    @Override
    public int getOperation() {
      return operation_;
    }

    public static final int RECORD_ID_FIELD_NUMBER = 4;
    private long recordId_ = 0L;
    /**
     * <code>int64 record_id = 4;</code>
     * @return The recordId.
     */
    @Override
    public long getRecordId() {
      return recordId_;
    }

    public static final int TIME_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a ByteString. After a parse it holds a String, while setTimeBytes
     * or getTimeBytes can leave a ByteString. The field is volatile, so a form cached by one
     * thread's getter is published to other threads; two racing threads may both convert, which
     * only repeats the work.
     */
    private volatile Object time_ = "";
    /**
     * <code>string time = 5;</code>
     * @return The time.
     */
    @Override
    public String getTime() {
      // The field is read once into a local, so the instanceof check and the cast see the same
      // object even if another thread swaps the cached form in between.
      Object ref = time_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        // The decoded String replaces the bytes, so later calls take the fast branch. The bytes
        // were already checked as UTF-8 when they entered the builder, through
        // readStringRequireUtf8 or setTimeBytes.
        String s = bs.toStringUtf8();
        time_ = s;
        return s;
      }
    }
    /**
     * <code>string time = 5;</code>
     * @return The bytes for time.
     */
    @Override
    public ByteString
        getTimeBytes() {
      Object ref = time_;
      if (ref instanceof String) {
        // Encodes the String and caches the bytes. The next getTime decodes them again, so calls
        // that alternate between the two getters convert every time.
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        time_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int LOGIN_USER_ID_FIELD_NUMBER = 6;
    private long loginUserId_ = 0L;
    /**
     * <code>optional int64 login_user_id = 6;</code>
     * @return Whether the loginUserId field is set.
     */
    @Override
    public boolean hasLoginUserId() {
      // Message bit 0x01, which buildPartial0 sets when the builder held bit 0x20.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional int64 login_user_id = 6;</code>
     * @return The loginUserId.
     */
    @Override
    public long getLoginUserId() {
      // Returns 0 when the field is unset, exactly as when it is set to 0; only hasLoginUserId
      // tells the two apart.
      return loginUserId_;
    }

    public static final int IP_ADDRESS_FIELD_NUMBER = 7;
    @SuppressWarnings("serial")
    private volatile Object ipAddress_ = "";
    /**
     * <code>optional string ip_address = 7;</code>
     * @return Whether the ipAddress field is set.
     */
    @Override
    public boolean hasIpAddress() {
      // Message bit 0x02, carried over from builder bit 0x40.
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional string ip_address = 7;</code>
     * @return The ipAddress.
     */
    @Override
    public String getIpAddress() {
      // Uses the same read-once, convert-and-cache scheme as getTime.
      Object ref = ipAddress_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        ipAddress_ = s;
        return s;
      }
    }
    /**
     * <code>optional string ip_address = 7;</code>
     * @return The bytes for ipAddress.
     */
    @Override
    public ByteString
        getIpAddressBytes() {
      // Caches the encoded bytes in place of the String, just as getTimeBytes does.
      Object ref = ipAddress_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        ipAddress_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MUTATION_FIELD_NUMBER = 8;
    @SuppressWarnings("serial")
    private volatile Object mutation_ = "";
    /**
     * <code>optional string mutation = 8;</code>
     * @return Whether the mutation field is set.
     */
    @Override
    public boolean hasMutation() {
      // Message bit 0x04, carried over from builder bit 0x80.
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional string mutation = 8;</code>
     * @return The mutation.
     */
    @Override
    public String getMutation() {
      // Uses the same lazy String and ByteString caching as the other string getters.
      Object ref = mutation_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        mutation_ = s;
        return s;
      }
    }
    /**
     * <code>optional string mutation = 8;</code>
     * @return The bytes for mutation.
     */
    @Override
    public ByteString
        getMutationBytes() {
      Object ref = mutation_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        mutation_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ENCRYPTED_MUTATION_FIELD_NUMBER = 9;
    @SuppressWarnings("serial")
    private volatile Object encryptedMutation_ = "";
    /**
     * <code>optional string encrypted_mutation = 9;</code>
     * @return Whether the encryptedMutation field is set.
     */
    @Override
    public boolean hasEncryptedMutation() {
      // Message bit 0x08, carried over from builder bit 0x100.
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional string encrypted_mutation = 9;</code>
     * @return The encryptedMutation.
     */
    @Override
    public String getEncryptedMutation() {
      // Uses the same lazy conversion scheme; the stored text is returned exactly as it was set,
      // with no processing.
      Object ref = encryptedMutation_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        encryptedMutation_ = s;
        return s;
      }
    }
    /**
     * <code>optional string encrypted_mutation = 9;</code>
     * @return The bytes for encryptedMutation.
     */
    @Override
    public ByteString
        getEncryptedMutationBytes() {
      Object ref = encryptedMutation_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        encryptedMutation_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PREVIEW_MUTATION_FIELD_NUMBER = 10;
    @SuppressWarnings("serial")
    private volatile Object previewMutation_ = "";
    /**
     * <code>optional string preview_mutation = 10;</code>
     * @return Whether the previewMutation field is set.
     */
    @Override
    public boolean hasPreviewMutation() {
      // Message bit 0x10, carried over from builder bit 0x200.
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional string preview_mutation = 10;</code>
     * @return The previewMutation.
     */
    @Override
    public String getPreviewMutation() {
      Object ref = previewMutation_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        previewMutation_ = s;
        return s;
      }
    }
    /**
     * <code>optional string preview_mutation = 10;</code>
     * @return The bytes for previewMutation.
     */
    @Override
    public ByteString
        getPreviewMutationBytes() {
      Object ref = previewMutation_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        previewMutation_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PREVIEW_ENCRYPTED_MUTATION_FIELD_NUMBER = 11;
    @SuppressWarnings("serial")
    private volatile Object previewEncryptedMutation_ = "";
    /**
     * <code>optional string preview_encrypted_mutation = 11;</code>
     * @return Whether the previewEncryptedMutation field is set.
     */
    @Override
    public boolean hasPreviewEncryptedMutation() {
      // Message bit 0x20, carried over from builder bit 0x400.
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional string preview_encrypted_mutation = 11;</code>
     * @return The previewEncryptedMutation.
     */
    @Override
    public String getPreviewEncryptedMutation() {
      Object ref = previewEncryptedMutation_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        previewEncryptedMutation_ = s;
        return s;
      }
    }
    /**
     * <code>optional string preview_encrypted_mutation = 11;</code>
     * @return The bytes for previewEncryptedMutation.
     */
    @Override
    public ByteString
        getPreviewEncryptedMutationBytes() {
      Object ref = previewEncryptedMutation_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        previewEncryptedMutation_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Memo for the initialization check: -1 means not yet computed, 1 means true and 0 means
     * false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // The message declares no required fields, so the first call finds nothing to check, stores
      // 1 and returns true.
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order, then any unknown fields kept from parsing.
     * Plain fields are skipped when they are zero or empty. Optional fields are written whenever
     * their presence bit is set, even if the value is the default. For example, a set loginUserId
     * of 0 is emitted as tag byte 48 followed by the varint byte 0.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (scopeId_ != 0L) {
        output.writeInt64(1, scopeId_);
      }
      if (formId_ != 0L) {
        output.writeInt64(2, formId_);
      }
      if (operation_ != 0) {
        // writeInt32 sign-extends a negative operation, so -1 takes ten varint bytes after the
        // tag.
        output.writeInt32(3, operation_);
      }
      if (recordId_ != 0L) {
        output.writeInt64(4, recordId_);
      }
      // isStringEmpty accepts either stored form, so testing for emptiness does not force a
      // conversion.
      if (!GeneratedMessageV3.isStringEmpty(time_)) {
        GeneratedMessageV3.writeString(output, 5, time_);
      }
      // Presence, not the value, decides whether an optional field is written; here that is bit
      // 0x01, the login user id.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeInt64(6, loginUserId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        GeneratedMessageV3.writeString(output, 7, ipAddress_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        GeneratedMessageV3.writeString(output, 8, mutation_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        GeneratedMessageV3.writeString(output, 9, encryptedMutation_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        GeneratedMessageV3.writeString(output, 10, previewMutation_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        GeneratedMessageV3.writeString(output, 11, previewEncryptedMutation_);
      }
      // Re-emitting the unknown fields lets fields this type does not know survive a
      // parse-and-reserialize round trip.
      getUnknownFields().writeTo(output);
    }

    /**
     * Must count exactly the bytes writeTo writes, field for field, since callers size buffers
     * from this number; a change to either method needs the same change in the other. The total is
     * cached in memoizedSize, where -1 means not computed, which holds only because a built
     * message never changes its values. Example: scopeId 300 alone gives one tag byte plus the two
     * varint bytes 0xAC 0x02, so the size is 3.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Uses the same zero test as writeTo, so a field that is not written is not counted.
      if (scopeId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, scopeId_);
      }
      if (formId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, formId_);
      }
      if (operation_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, operation_);
      }
      if (recordId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(4, recordId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(time_)) {
        // computeStringSize adds the tag, a length varint and the UTF-8 byte count, encoding a
        // String form in order to count it.
        size += GeneratedMessageV3.computeStringSize(5, time_);
      }
      // Optional fields are counted under the same presence-bit tests that writeTo uses.
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeInt64Size(6, loginUserId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += GeneratedMessageV3.computeStringSize(7, ipAddress_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += GeneratedMessageV3.computeStringSize(8, mutation_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += GeneratedMessageV3.computeStringSize(9, encryptedMutation_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += GeneratedMessageV3.computeStringSize(10, previewMutation_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += GeneratedMessageV3.computeStringSize(11, previewEncryptedMutation_);
      }
      // Unknown fields add their own serialized size, matching the final step of writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares all eleven fields plus the unknown fields. Plain fields compare by value alone,
     * since unset and zero are the same for them. Optional fields must first agree on presence and
     * are compared by value only when both are set, so an unset ipAddress and one set to the empty
     * string make the messages unequal.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Any argument that is not a RecordAudit is handed to the superclass comparison.
      if (!(obj instanceof RecordAudit)) {
        return super.equals(obj);
      }
      RecordAudit other = (RecordAudit) obj;

      if (getScopeId()
          != other.getScopeId()) return false;
      if (getFormId()
          != other.getFormId()) return false;
      if (getOperation()
          != other.getOperation()) return false;
      if (getRecordId()
          != other.getRecordId()) return false;
      // getTime converts either stored form to a String, so a message holding bytes equals one
      // holding the same text.
      if (!getTime()
          .equals(other.getTime())) return false;
      // Presence is compared first, so an unset field never equals a field set to its default.
      if (hasLoginUserId() != other.hasLoginUserId()) return false;
      if (hasLoginUserId()) {
        if (getLoginUserId()
            != other.getLoginUserId()) return false;
      }
      if (hasIpAddress() != other.hasIpAddress()) return false;
      if (hasIpAddress()) {
        if (!getIpAddress()
            .equals(other.getIpAddress())) return false;
      }
      if (hasMutation() != other.hasMutation()) return false;
      if (hasMutation()) {
        if (!getMutation()
            .equals(other.getMutation())) return false;
      }
      if (hasEncryptedMutation() != other.hasEncryptedMutation()) return false;
      if (hasEncryptedMutation()) {
        if (!getEncryptedMutation()
            .equals(other.getEncryptedMutation())) return false;
      }
      if (hasPreviewMutation() != other.hasPreviewMutation()) return false;
      if (hasPreviewMutation()) {
        if (!getPreviewMutation()
            .equals(other.getPreviewMutation())) return false;
      }
      if (hasPreviewEncryptedMutation() != other.hasPreviewEncryptedMutation()) return false;
      if (hasPreviewEncryptedMutation()) {
        if (!getPreviewEncryptedMutation()
            .equals(other.getPreviewEncryptedMutation())) return false;
      }
      // Two messages whose known fields match still differ if their unknown fields differ.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    /**
     * The result is cached in memoizedHashCode, where 0 means not yet computed. Each field mixes
     * in its field number and then its value. Optional fields contribute only when present, which
     * mirrors equals, so equal messages get equal hashes.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing in the descriptor first keeps messages of different types apart even when their
      // field values match.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SCOPE_ID_FIELD_NUMBER;
      // Internal.hashLong folds the 64-bit value into an int.
      hash = (53 * hash) + Internal.hashLong(
          getScopeId());
      hash = (37 * hash) + FORM_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getFormId());
      hash = (37 * hash) + OPERATION_FIELD_NUMBER;
      hash = (53 * hash) + getOperation();
      hash = (37 * hash) + RECORD_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getRecordId());
      hash = (37 * hash) + TIME_FIELD_NUMBER;
      hash = (53 * hash) + getTime().hashCode();
      // An absent optional field adds nothing at all, not even its field number, which matches
      // equals ignoring the values of unset fields.
      if (hasLoginUserId()) {
        hash = (37 * hash) + LOGIN_USER_ID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getLoginUserId());
      }
      if (hasIpAddress()) {
        hash = (37 * hash) + IP_ADDRESS_FIELD_NUMBER;
        hash = (53 * hash) + getIpAddress().hashCode();
      }
      if (hasMutation()) {
        hash = (37 * hash) + MUTATION_FIELD_NUMBER;
        hash = (53 * hash) + getMutation().hashCode();
      }
      if (hasEncryptedMutation()) {
        hash = (37 * hash) + ENCRYPTED_MUTATION_FIELD_NUMBER;
        hash = (53 * hash) + getEncryptedMutation().hashCode();
      }
      if (hasPreviewMutation()) {
        hash = (37 * hash) + PREVIEW_MUTATION_FIELD_NUMBER;
        hash = (53 * hash) + getPreviewMutation().hashCode();
      }
      if (hasPreviewEncryptedMutation()) {
        hash = (37 * hash) + PREVIEW_ENCRYPTED_MUTATION_FIELD_NUMBER;
        hash = (53 * hash) + getPreviewEncryptedMutation().hashCode();
      }
      // Unknown fields are mixed in last, just as equals compares them last.
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses one complete message from the buffer and throws InvalidProtocolBufferException on
     * malformed input; every parseFrom overload below hands the work to PARSER.
     */
    public static RecordAudit parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RecordAudit parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RecordAudit parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RecordAudit parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RecordAudit parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RecordAudit parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream overloads go through parseWithIOException, so a failure while reading the
     * stream surfaces as its original IOException instead of being wrapped.
     */
    public static RecordAudit parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static RecordAudit parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then parses only that many bytes, so several messages
     * written back to back can be read from one stream.
     */
    public static RecordAudit parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static RecordAudit parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * For callers that already hold a CodedInputStream, for example while reading several messages
     * from one input.
     */
    public static RecordAudit parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static RecordAudit parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Asking the default instance for a builder always gives a fresh, empty Builder.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set fields into a fresh builder through mergeFrom(RecordAudit).
     */
    public static Builder newBuilder(RecordAudit prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so toBuilder skips the merge for it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder tied to a parent builder, so its onChanged calls notify that parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code RecordAudit}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:RecordAudit)
        RecordAuditOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return RecordAuditProto.internal_static_RecordAudit_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return RecordAuditProto.internal_static_RecordAudit_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                RecordAudit.class, Builder.class);
      }

      // Construct using com.zoho.creator.queue.protobuf.RecordAuditProto.RecordAudit.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      /**
       * Resets every field and all eleven builder bits, so a later buildPartial copies nothing and
       * yields the default values; super.clear also drops the unknown fields.
       */
      @Override
      public Builder clear() {
        super.clear();
        // Zeroing the bits is what makes the reset stick, because buildPartial0 copies only fields
        // whose bit is set.
        bitField0_ = 0;
        scopeId_ = 0L;
        formId_ = 0L;
        operation_ = 0;
        recordId_ = 0L;
        time_ = "";
        loginUserId_ = 0L;
        ipAddress_ = "";
        mutation_ = "";
        encryptedMutation_ = "";
        previewMutation_ = "";
        previewEncryptedMutation_ = "";
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return RecordAuditProto.internal_static_RecordAudit_descriptor;
      }

      @Override
      public RecordAudit getDefaultInstanceForType() {
        return RecordAudit.getDefaultInstance();
      }

      /**
       * isInitialized always returns true here, so build never throws and behaves like
       * buildPartial.
       */
      @Override
      public RecordAudit build() {
        RecordAudit result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Creates a new message on every call and leaves the builder's state in place, so the
       * builder can be changed and built again.
       */
      @Override
      public RecordAudit buildPartial() {
        RecordAudit result = new RecordAudit(this);
        // With no bits set there is nothing to copy, and the new message keeps its constructor
        // defaults.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      /**
       * Copies each field whose builder bit is set and translates the presence bits. Builder bits
       * 0x01 to 0x10 cover the plain fields and are not carried over, since the message has no
       * bits for them. Builder bits 0x20 to 0x400 map to message bits 0x01 to 0x20, a shift right
       * by five. For example, builder bits 0x20 and 0x100 (loginUserId and encryptedMutation) give
       * message bits 0x01 and 0x08.
       */
      private void buildPartial0(RecordAudit result) {
        int from_bitField0_ = bitField0_;
        // The flags are read once into a local and tested against that snapshot.
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.scopeId_ = scopeId_;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.formId_ = formId_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.operation_ = operation_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.recordId_ = recordId_;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          // String fields are shared by reference, in whatever form the builder holds them.
          result.time_ = time_;
        }
        // New presence bits are collected in a local and applied in one step at the end.
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.loginUserId_ = loginUserId_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.ipAddress_ = ipAddress_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.mutation_ = mutation_;
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          result.encryptedMutation_ = encryptedMutation_;
          to_bitField0_ |= 0x00000008;
        }
        if (((from_bitField0_ & 0x00000200) != 0)) {
          result.previewMutation_ = previewMutation_;
          to_bitField0_ |= 0x00000010;
        }
        if (((from_bitField0_ & 0x00000400) != 0)) {
          result.previewEncryptedMutation_ = previewEncryptedMutation_;
          to_bitField0_ |= 0x00000020;
        }
        // The bits are ORed into the result's flags, which start at zero in a new message.
        result.bitField0_ |= to_bitField0_;
      }

      /**
       * A RecordAudit takes the typed field-by-field merge; any other message type falls back to
       * the superclass's reflective merge.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof RecordAudit) {
          return mergeFrom((RecordAudit)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites this builder's fields with those set in other and keeps the rest. Plain fields
       * are taken only when nonzero or non-empty, so merging a message whose scopeId is 0 leaves
       * this builder's scopeId as it was. Optional fields are taken whenever other marks them
       * present, even at their default value.
       */
      public Builder mergeFrom(RecordAudit other) {
        // Merging the shared default instance changes nothing, so it returns early, skipping even
        // the unknown-field merge and the change notification.
        if (other == RecordAudit.getDefaultInstance()) return this;
        // Plain values go through the public setters, which also set the builder bit and call
        // onChanged.
        if (other.getScopeId() != 0L) {
          setScopeId(other.getScopeId());
        }
        if (other.getFormId() != 0L) {
          setFormId(other.getFormId());
        }
        if (other.getOperation() != 0) {
          setOperation(other.getOperation());
        }
        if (other.getRecordId() != 0L) {
          setRecordId(other.getRecordId());
        }
        if (!other.getTime().isEmpty()) {
          // Copies the raw stored object, String or ByteString, without a fresh UTF-8 check, and
          // sets builder bit 0x10 directly instead of calling setTime.
          time_ = other.time_;
          bitField0_ |= 0x00000010;
          onChanged();
        }
        // Presence, not value, decides the merge here, so a present loginUserId of 0 overwrites
        // this builder's value.
        if (other.hasLoginUserId()) {
          setLoginUserId(other.getLoginUserId());
        }
        if (other.hasIpAddress()) {
          ipAddress_ = other.ipAddress_;
          bitField0_ |= 0x00000040;
          onChanged();
        }
        if (other.hasMutation()) {
          mutation_ = other.mutation_;
          bitField0_ |= 0x00000080;
          onChanged();
        }
        if (other.hasEncryptedMutation()) {
          encryptedMutation_ = other.encryptedMutation_;
          bitField0_ |= 0x00000100;
          onChanged();
        }
        if (other.hasPreviewMutation()) {
          previewMutation_ = other.previewMutation_;
          bitField0_ |= 0x00000200;
          onChanged();
        }
        if (other.hasPreviewEncryptedMutation()) {
          previewEncryptedMutation_ = other.previewEncryptedMutation_;
          bitField0_ |= 0x00000400;
          onChanged();
        }
        // Unknown fields from other are combined with this builder's unknown fields, not
        // substituted for them.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      /**
       * There are no required fields, so a builder in any state counts as complete.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Reads tag after tag until the end of input, storing each known field and setting its
       * builder bit; when a field appears twice, the last value wins. A tag is the field number
       * shifted left three bits, ORed with the wire type: 8 is field 1 as a varint, and 42 is
       * field 5 length-delimited (5 * 8 + 2).
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // The registry must not be null, even though this type has no extensions, because unknown
        // fields are parsed against it.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of input, which ends the loop through the case below.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                // The bit is set even when the value read is 0; buildPartial0 then copies a 0 the
                // message already has.
                scopeId_ = input.readInt64();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              case 16: {
                formId_ = input.readInt64();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              case 24: {
                operation_ = input.readInt32();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              case 32: {
                recordId_ = input.readInt64();
                bitField0_ |= 0x00000008;
                break;
              } // case 32
              case 42: {
                // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that are
                // not valid UTF-8, so every string stored by parsing is an already-checked String.
                time_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000010;
                break;
              } // case 42
              case 48: {
                // The optional fields start at builder bit 0x20; buildPartial0 shifts that down to
                // message bit 0x01.
                loginUserId_ = input.readInt64();
                bitField0_ |= 0x00000020;
                break;
              } // case 48
              case 58: {
                ipAddress_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000040;
                break;
              } // case 58
              case 66: {
                mutation_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000080;
                break;
              } // case 66
              case 74: {
                encryptedMutation_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000100;
                break;
              } // case 74
              case 82: {
                previewMutation_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000200;
                break;
              } // case 82
              case 90: {
                previewEncryptedMutation_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000400;
                break;
              } // case 90
              // Takes unrecognised field numbers and also known numbers that arrive with an
              // unexpected wire type. For example, tag 10 is field 1 length-delimited, so it is
              // kept as an unknown field. parseUnknownField returns false only for an end-group
              // tag, which stops the loop.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // unwrapIOException turns a wrapped stream failure back into the IOException it came
          // from; other parse errors are rethrown as they are. Fields read before the failure stay
          // in the builder.
          throw e.unwrapIOException();
        } finally {
          // Runs on success and on failure, so a parent builder also hears about partially merged
          // fields.
          onChanged();
        } // finally
        return this;
      }
      /**
       * One bit per field in field-number order, from 0x01 for scopeId to 0x400 for
       * previewEncryptedMutation. A bit is set by a setter, a merge or a parse, and cleared by
       * clear or the field's clearX method.
       */
      private int bitField0_;

      private long scopeId_ ;
      /**
       * <code>int64 scope_id = 1;</code>
       * @return The scopeId.
       */
      @Override
      public long getScopeId() {
        return scopeId_;
      }
      /**
       * <code>int64 scope_id = 1;</code>
       * @param value The scopeId to set.
       * @return This builder for chaining.
       */
      public Builder setScopeId(long value) {

        // The bit is set even for 0, which buildPartial0 copies harmlessly; onChanged notifies any
        // parent builder.
        scopeId_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>int64 scope_id = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearScopeId() {
        // Dropping bit 0x01 means buildPartial0 skips the field, which has the same effect as
        // copying the 0 written here.
        bitField0_ = (bitField0_ & ~0x00000001);
        scopeId_ = 0L;
        onChanged();
        return this;
      }

      private long formId_ ;
      /**
       * <code>int64 form_id = 2;</code>
       * @return The formId.
       */
      @Override
      public long getFormId() {
        return formId_;
      }
      /**
       * <code>int64 form_id = 2;</code>
       * @param value The formId to set.
       * @return This builder for chaining.
       */
      public Builder setFormId(long value) {

        formId_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>int64 form_id = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearFormId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        formId_ = 0L;
        onChanged();
        return this;
      }

      private int operation_ ;
      /**
       * <code>int32 operation = 3;</code>
       * @return The operation.
       */
      @Override
      public int getOperation() {
        return operation_;
      }
      /**
       * <code>int32 operation = 3;</code>
       * @param value The operation to set.
       * @return This builder for chaining.
       */
      public Builder setOperation(int value) {

        operation_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>int32 operation = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearOperation() {
        bitField0_ = (bitField0_ & ~0x00000004);
        operation_ = 0;
        onChanged();
        return this;
      }

      private long recordId_ ;
      /**
       * <code>int64 record_id = 4;</code>
       * @return The recordId.
       */
      @Override
      public long getRecordId() {
        return recordId_;
      }
      /**
       * <code>int64 record_id = 4;</code>
       * @param value The recordId to set.
       * @return This builder for chaining.
       */
      public Builder setRecordId(long value) {

        recordId_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>int64 record_id = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearRecordId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        recordId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Uses the same String or ByteString storage as the message field, but is not volatile.
       */
      private Object time_ = "";
      /**
       * <code>string time = 5;</code>
       * @return The time.
       */
      public String getTime() {
        // Uses the same caching as the message getter with the branches in the opposite order; the
        // result is the same.
        Object ref = time_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          time_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string time = 5;</code>
       * @return The bytes for time.
       */
      public ByteString
          getTimeBytes() {
        Object ref = time_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          time_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string time = 5;</code>
       * @param value The time to set.
       * @return This builder for chaining.
       */
      public Builder setTime(
          String value) {
        // Null is rejected at once; clearTime is the way to reset the field.
        if (value == null) { throw new NullPointerException(); }
        time_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <code>string time = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearTime() {
        // Takes the empty default from the default instance and drops bit 0x10, so a later build
        // leaves the message's time empty.
        time_ = getDefaultInstance().getTime();
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      /**
       * <code>string time = 5;</code>
       * @param value The bytes for time to set.
       * @return This builder for chaining.
       */
      public Builder setTimeBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // checkByteStringIsUtf8 rejects invalid UTF-8 here, so bytes stored through this path are
        // already valid when getTime decodes them.
        checkByteStringIsUtf8(value);
        time_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }

      private long loginUserId_ ;
      /**
       * <code>optional int64 login_user_id = 6;</code>
       * @return Whether the loginUserId field is set.
       */
      @Override
      public boolean hasLoginUserId() {
        // Builder bit 0x20; in the built message the same presence appears as bit 0x01.
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional int64 login_user_id = 6;</code>
       * @return The loginUserId.
       */
      @Override
      public long getLoginUserId() {
        return loginUserId_;
      }
      /**
       * <code>optional int64 login_user_id = 6;</code>
       * @param value The loginUserId to set.
       * @return This builder for chaining.
       */
      public Builder setLoginUserId(long value) {

        loginUserId_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 login_user_id = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearLoginUserId() {
        // Clearing removes presence as well as the value, so the built message reports
        // hasLoginUserId false rather than a set 0.
        bitField0_ = (bitField0_ & ~0x00000020);
        loginUserId_ = 0L;
        onChanged();
        return this;
      }

      private Object ipAddress_ = "";
      /**
       * <code>optional string ip_address = 7;</code>
       * @return Whether the ipAddress field is set.
       */
      public boolean hasIpAddress() {
        // Builder bit 0x40, which becomes message bit 0x02.
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>optional string ip_address = 7;</code>
       * @return The ipAddress.
       */
      public String getIpAddress() {
        Object ref = ipAddress_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          ipAddress_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ip_address = 7;</code>
       * @return The bytes for ipAddress.
       */
      public ByteString
          getIpAddressBytes() {
        Object ref = ipAddress_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          ipAddress_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ip_address = 7;</code>
       * @param value The ipAddress to set.
       * @return This builder for chaining.
       */
      public Builder setIpAddress(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        ipAddress_ = value;
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>optional string ip_address = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearIpAddress() {
        // Dropping bit 0x40 means buildPartial0 leaves the message's ip address absent, with
        // message bit 0x02 clear.
        ipAddress_ = getDefaultInstance().getIpAddress();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      /**
       * <code>optional string ip_address = 7;</code>
       * @param value The bytes for ipAddress to set.
       * @return This builder for chaining.
       */
      public Builder setIpAddressBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Invalid UTF-8 is rejected before the bytes are stored or their presence bit is set.
        checkByteStringIsUtf8(value);
        ipAddress_ = value;
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }

      private Object mutation_ = "";
      /**
       * <code>optional string mutation = 8;</code>
       * @return Whether the mutation field is set.
       */
      public boolean hasMutation() {
        // Builder bit 0x80, which becomes message bit 0x04.
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>optional string mutation = 8;</code>
       * @return The mutation.
       */
      public String getMutation() {
        Object ref = mutation_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          mutation_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string mutation = 8;</code>
       * @return The bytes for mutation.
       */
      public ByteString
          getMutationBytes() {
        Object ref = mutation_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          mutation_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string mutation = 8;</code>
       * @param value The mutation to set.
       * @return This builder for chaining.
       */
      public Builder setMutation(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        mutation_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <code>optional string mutation = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearMutation() {
        // Restores the empty default and drops presence, so the built message's hasMutation
        // returns false.
        mutation_ = getDefaultInstance().getMutation();
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }
      /**
       * <code>optional string mutation = 8;</code>
       * @param value The bytes for mutation to set.
       * @return This builder for chaining.
       */
      public Builder setMutationBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        mutation_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }

      private Object encryptedMutation_ = "";
      /**
       * <code>optional string encrypted_mutation = 9;</code>
       * @return Whether the encryptedMutation field is set.
       */
      public boolean hasEncryptedMutation() {
        // Builder bit 0x100, which becomes message bit 0x08.
        return ((bitField0_ & 0x00000100) != 0);
      }
      /**
       * <code>optional string encrypted_mutation = 9;</code>
       * @return The encryptedMutation.
       */
      public String getEncryptedMutation() {
        Object ref = encryptedMutation_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          encryptedMutation_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string encrypted_mutation = 9;</code>
       * @return The bytes for encryptedMutation.
       */
      public ByteString
          getEncryptedMutationBytes() {
        Object ref = encryptedMutation_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          encryptedMutation_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string encrypted_mutation = 9;</code>
       * @param value The encryptedMutation to set.
       * @return This builder for chaining.
       */
      public Builder setEncryptedMutation(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        encryptedMutation_ = value;
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }
      /**
       * <code>optional string encrypted_mutation = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearEncryptedMutation() {
        // Restores the empty default and clears bit 0x100, so encryptedMutation is left out of
        // serialization.
        encryptedMutation_ = getDefaultInstance().getEncryptedMutation();
        bitField0_ = (bitField0_ & ~0x00000100);
        onChanged();
        return this;
      }
      /**
       * <code>optional string encrypted_mutation = 9;</code>
       * @param value The bytes for encryptedMutation to set.
       * @return This builder for chaining.
       */
      public Builder setEncryptedMutationBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        encryptedMutation_ = value;
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }

      private Object previewMutation_ = "";
      /**
       * <code>optional string preview_mutation = 10;</code>
       * @return Whether the previewMutation field is set.
       */
      public boolean hasPreviewMutation() {
        // Builder bit 0x200, which becomes message bit 0x10.
        return ((bitField0_ & 0x00000200) != 0);
      }
      /**
       * <code>optional string preview_mutation = 10;</code>
       * @return The previewMutation.
       */
      public String getPreviewMutation() {
        Object ref = previewMutation_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          previewMutation_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string preview_mutation = 10;</code>
       * @return The bytes for previewMutation.
       */
      public ByteString
          getPreviewMutationBytes() {
        Object ref = previewMutation_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          previewMutation_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string preview_mutation = 10;</code>
       * @param value The previewMutation to set.
       * @return This builder for chaining.
       */
      public Builder setPreviewMutation(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        previewMutation_ = value;
        bitField0_ |= 0x00000200;
        onChanged();
        return this;
      }
      /**
       * <code>optional string preview_mutation = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearPreviewMutation() {
        // Restores the empty default and clears bit 0x200, so buildPartial0 does not copy the
        // field.
        previewMutation_ = getDefaultInstance().getPreviewMutation();
        bitField0_ = (bitField0_ & ~0x00000200);
        onChanged();
        return this;
      }
      /**
       * <code>optional string preview_mutation = 10;</code>
       * @param value The bytes for previewMutation to set.
       * @return This builder for chaining.
       */
      public Builder setPreviewMutationBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        previewMutation_ = value;
        bitField0_ |= 0x00000200;
        onChanged();
        return this;
      }

      private Object previewEncryptedMutation_ = "";
      /**
       * <code>optional string preview_encrypted_mutation = 11;</code>
       * @return Whether the previewEncryptedMutation field is set.
       */
      public boolean hasPreviewEncryptedMutation() {
        // Builder bit 0x400, the highest builder bit in use, which becomes message bit 0x20.
        return ((bitField0_ & 0x00000400) != 0);
      }
      /**
       * <code>optional string preview_encrypted_mutation = 11;</code>
       * @return The previewEncryptedMutation.
       */
      public String getPreviewEncryptedMutation() {
        Object ref = previewEncryptedMutation_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          previewEncryptedMutation_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string preview_encrypted_mutation = 11;</code>
       * @return The bytes for previewEncryptedMutation.
       */
      public ByteString
          getPreviewEncryptedMutationBytes() {
        Object ref = previewEncryptedMutation_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8((String) ref);
          previewEncryptedMutation_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string preview_encrypted_mutation = 11;</code>
       * @param value The previewEncryptedMutation to set.
       * @return This builder for chaining.
       */
      public Builder setPreviewEncryptedMutation(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        previewEncryptedMutation_ = value;
        bitField0_ |= 0x00000400;
        onChanged();
        return this;
      }
      /**
       * <code>optional string preview_encrypted_mutation = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearPreviewEncryptedMutation() {
        // Restores the empty default and clears bit 0x400, so the built message reports the field
        // as absent.
        previewEncryptedMutation_ = getDefaultInstance().getPreviewEncryptedMutation();
        bitField0_ = (bitField0_ & ~0x00000400);
        onChanged();
        return this;
      }
      /**
       * <code>optional string preview_encrypted_mutation = 11;</code>
       * @param value The bytes for previewEncryptedMutation to set.
       * @return This builder for chaining.
       */
      public Builder setPreviewEncryptedMutationBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        previewEncryptedMutation_ = value;
        bitField0_ |= 0x00000400;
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


      // @@protoc_insertion_point(builder_scope:RecordAudit)
    }

    // @@protoc_insertion_point(class_scope:RecordAudit)
    private static final RecordAudit DEFAULT_INSTANCE;
    static {
      // The shared empty message, with every plain field zero or empty and no optional field
      // present. newBuilder, the string clear methods and the early return in
      // mergeFrom(RecordAudit) all rely on it.
      DEFAULT_INSTANCE = new RecordAudit();
    }

    /**
     * Always returns the same instance, so identity comparison against it, as in
     * mergeFrom(RecordAudit), is reliable.
     */
    public static RecordAudit getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parses by filling a fresh builder. On any failure, whatever was read so far is attached to
     * the thrown exception as the unfinished message. It returns buildPartial without an
     * initialization check; the parseFrom entry points run that check, and it always passes for
     * this type.
     */
    private static final Parser<RecordAudit>
        PARSER = new AbstractParser<RecordAudit>() {
      @Override
      public RecordAudit parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // A parse error keeps its own type and gains the partial message before being rethrown.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // A plain IOException from the stream is wrapped so that every failure reaches the
          // caller as InvalidProtocolBufferException.
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial returns a new message, leaving this one-off builder to be discarded.
        return builder.buildPartial();
      }
    };

    /**
     * Exposes the same single parser that every parseFrom overload uses.
     */
    public static Parser<RecordAudit> parser() {
      return PARSER;
    }

    @Override
    public Parser<RecordAudit> getParserForType() {
      return PARSER;
    }

    @Override
    public RecordAudit getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned once in the static block below and read by both getDescriptor methods and both
   * internalGetFieldAccessorTable methods.
   */
  private static final Descriptors.Descriptor
    internal_static_RecordAudit_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_RecordAudit_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned only in the static block, before the message descriptor is looked up.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized form of the schema, split into string pieces that are joined when it is read.
    // Reflection reads field names, numbers and types from it, so it must stay consistent with the
    // hand-written field handling above.
    String[] descriptorData = {
      "\n\021RecordAudit.proto\"\222\003\n\013RecordAudit\022\020\n\010s" +
      "cope_id\030\001 \001(\003\022\017\n\007form_id\030\002 \001(\003\022\021\n\toperat" +
      "ion\030\003 \001(\005\022\021\n\trecord_id\030\004 \001(\003\022\014\n\004time\030\005 \001" +
      "(\t\022\032\n\rlogin_user_id\030\006 \001(\003H\000\210\001\001\022\027\n\nip_add" +
      "ress\030\007 \001(\tH\001\210\001\001\022\025\n\010mutation\030\010 \001(\tH\002\210\001\001\022\037" +
      "\n\022encrypted_mutation\030\t \001(\tH\003\210\001\001\022\035\n\020previ" +
      "ew_mutation\030\n \001(\tH\004\210\001\001\022\'\n\032preview_encryp" +
      "ted_mutation\030\013 \001(\tH\005\210\001\001B\020\n\016_login_user_id" +
      "B\r\n\013_ip_addressB\013\n\t_mutationB\025\n\023_encrypt" +
      "ed_mutationB\023\n\021_preview_mutationB\035\n\033_prev" +
      "iew_encrypted_mutationB5\n\037com.zoho.creat" +
      "or.queue.protobufB\020RecordAuditProtoP\000b\006p" +
      "roto3"
    };
    // Builds the file descriptor from that data, passing no dependency descriptors.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    // Takes the first message type in the file as RecordAudit's descriptor; this must run after
    // the file descriptor is built.
    internal_static_RecordAudit_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Lists the eleven field names in field-number order, followed by six names that repeat the
    // optional fields. From these names, ensureFieldAccessorsInitialized finds methods such as
    // getScopeId and hasIpAddress on first use.
    internal_static_RecordAudit_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_RecordAudit_descriptor,
        new String[] { "ScopeId", "FormId", "Operation", "RecordId", "Time", "LoginUserId", "IpAddress", "Mutation", "EncryptedMutation", "PreviewMutation", "PreviewEncryptedMutation", "LoginUserId", "IpAddress", "Mutation", "EncryptedMutation", "PreviewMutation", "PreviewEncryptedMutation", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
