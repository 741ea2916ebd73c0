package com.zoho.creator.queue.protobuf;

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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Holds the single message type PushNotification and its descriptor. The descriptor is built once,
 * in the static initializer at the bottom of this class.
 */
public final class PushNotificationProto {
  private PushNotificationProto() {}
  /**
   * This message declares no extensions, so this overload has nothing to register.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Delegates to the lite overload, so both registry kinds behave the same (a no-op).
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by the immutable message and its Builder. Code written against this
   * interface works with either.
   */
  public interface PushNotificationOrBuilder extends
      // @@protoc_insertion_point(interface_extends:proto.Sample.PushNotification)
      MessageOrBuilder {

    /**
     * <code>int64 appOwnerZuid = 1;</code>
     * @return The appOwnerZuid.
     */
    long getAppOwnerZuid();

    /**
     * <code>int64 formID = 2;</code>
     * @return The formID.
     */
    long getFormID();

    /**
     * <code>int64 applicationID = 3;</code>
     * @return The applicationID.
     */
    long getApplicationID();

    /**
     * <code>int64 loginUserZUID = 4;</code>
     * @return The loginUserZUID.
     */
    long getLoginUserZUID();

    /**
     * <code>int64 scope_Id = 5;</code>
     * @return The scopeId.
     */
    long getScopeId();

    /**
     * <code>string loginUserEmail = 6;</code>
     * @return The loginUserEmail.
     */
    String getLoginUserEmail();
    /**
     * <code>string loginUserEmail = 6;</code>
     * @return The bytes for loginUserEmail.
     */
    ByteString getLoginUserEmailBytes();

    /**
     * <code>string currentIpAddress = 7;</code>
     * @return The currentIpAddress.
     */
    String getCurrentIpAddress();
    /**
     * <code>string currentIpAddress = 7;</code>
     * @return The bytes for currentIpAddress.
     */
    ByteString getCurrentIpAddressBytes();

    /**
     * <code>bool isMobileNotificationRequired = 8;</code>
     * @return The isMobileNotificationRequired.
     */
    boolean getIsMobileNotificationRequired();

    /**
     * <code>bool isWebNotificationRequired = 9;</code>
     * @return The isWebNotificationRequired.
     */
    boolean getIsWebNotificationRequired();

    /**
     * <code>int32 environmentType = 10;</code>
     * @return The environmentType.
     */
    int getEnvironmentType();

    /**
     * <code>repeated int64 recordId = 11;</code>
     * @return A list containing the recordId.
     */
    List<Long> getRecordIdList();
    /**
     * <code>repeated int64 recordId = 11;</code>
     * @return The count of recordId.
     */
    int getRecordIdCount();
    /**
     * <code>repeated int64 recordId = 11;</code>
     * @param index The index of the element to return.
     * @return The recordId at the given index.
     */
    long getRecordId(int index);

    /**
     * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
     * @return The enum numeric value on the wire for executionType.
     */
    int getExecutionTypeValue();
    /**
     * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
     * @return The executionType.
     */
    PushNotification.ExecutionType getExecutionType();

    /**
     * <code>optional int64 action_Id = 13;</code>
     * @return Whether the actionId field is set.
     */
    boolean hasActionId();
    /**
     * <code>optional int64 action_Id = 13;</code>
     * @return The actionId.
     */
    long getActionId();

    /**
     * <code>optional int64 viewID = 14;</code>
     * @return Whether the viewID field is set.
     */
    boolean hasViewID();
    /**
     * <code>optional int64 viewID = 14;</code>
     * @return The viewID.
     */
    long getViewID();

    /**
     * <code>optional string message = 15;</code>
     * @return Whether the message field is set.
     */
    boolean hasMessage();
    /**
     * <code>optional string message = 15;</code>
     * @return The message.
     */
    String getMessage();
    /**
     * <code>optional string message = 15;</code>
     * @return The bytes for message.
     */
    ByteString getMessageBytes();

    /**
     * <code>optional string title = 16;</code>
     * @return Whether the title field is set.
     */
    boolean hasTitle();
    /**
     * <code>optional string title = 16;</code>
     * @return The title.
     */
    String getTitle();
    /**
     * <code>optional string title = 16;</code>
     * @return The bytes for title.
     */
    ByteString getTitleBytes();

    /**
     * <code>repeated string senders = 17;</code>
     * @return A list containing the senders.
     */
    List<String>
        getSendersList();
    /**
     * <code>repeated string senders = 17;</code>
     * @return The count of senders.
     */
    int getSendersCount();
    /**
     * <code>repeated string senders = 17;</code>
     * @param index The index of the element to return.
     * @return The senders at the given index.
     */
    String getSenders(int index);
    /**
     * <code>repeated string senders = 17;</code>
     * @param index The index of the value to return.
     * @return The bytes of the senders at the given index.
     */
    ByteString
        getSendersBytes(int index);
  }
  /**
   * Protobuf type {@code proto.Sample.PushNotification}
   */
  public static final class PushNotification extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:proto.Sample.PushNotification)
      PushNotificationOrBuilder {
  /**
   * The message is immutable once built. Every field below is fixed after construction, which is
   * what makes the cached size and hash codes valid.
   */
  private static final long serialVersionUID = 0L;
    // Use PushNotification.newBuilder() to construct.
    private PushNotification(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and newInstance. Every field starts at its proto3 default: 0,
     * false, "", or an empty list.
     */
    private PushNotification() {
      loginUserEmail_ = "";
      currentIpAddress_ = "";
      recordId_ = emptyLongList();
      executionType_ = 0;
      message_ = "";
      title_ = "";
      senders_ = LazyStringArrayList.emptyList();
    }

    /**
     * Lets the base class create a blank instance without reflection on the private constructor.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new PushNotification();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return PushNotificationProto.internal_static_proto_Sample_PushNotification_descriptor;
    }

    /**
     * Ties reflective field access to this class and its Builder. The table is filled on first
     * use, not at class load.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PushNotificationProto.internal_static_proto_Sample_PushNotification_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PushNotification.class, PushNotification.Builder.class);
    }

    /**
     * Protobuf enum {@code proto.Sample.PushNotification.ExecutionType}
     */
    public enum ExecutionType
        implements ProtocolMessageEnum {
      /**
       * <code>API = 0;</code>
       */
      API(0),
      /**
       * <code>WORKFLOW = 1;</code>
       */
      WORKFLOW(1),
      /**
       * <code>DELUGE = 2;</code>
       */
      DELUGE(2),
      /**
       * Stands for any wire number that forNumber does not know. It has no number of its own;
       * getNumber and getValueDescriptor throw for it.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>API = 0;</code>
       */
      public static final int API_VALUE = 0;
      /**
       * <code>WORKFLOW = 1;</code>
       */
      public static final int WORKFLOW_VALUE = 1;
      /**
       * <code>DELUGE = 2;</code>
       */
      public static final int DELUGE_VALUE = 2;


      /**
       * Throws for UNRECOGNIZED. Any caller converting an arbitrary constant, such as
       * setExecutionType, must not pass it.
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
      public static ExecutionType valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ExecutionType forNumber(int value) {
        // Returns null for unknown numbers, e.g. 7. Callers in this file map that null to
        // UNRECOGNIZED rather than failing.
        switch (value) {
          case 0: return API;
          case 1: return WORKFLOW;
          case 2: return DELUGE;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<ExecutionType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          ExecutionType> internalValueMap =
            new Internal.EnumLiteMap<ExecutionType>() {
              public ExecutionType findValueByNumber(int number) {
                return ExecutionType.forNumber(number);
              }
            };

      /**
       * Throws for UNRECOGNIZED because that constant has no entry in the descriptor.
       */
      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        // Uses ordinal() as the descriptor index, so the constants must stay declared in wire
        // order (API, WORKFLOW, DELUGE), with UNRECOGNIZED last.
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        return PushNotification.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached once because values() allocates a new array on every call.
       */
      private static final ExecutionType[] VALUES = values();

      /**
       * Rejects descriptors from any other enum type. An index of -1 marks a value unknown to this
       * schema and maps to UNRECOGNIZED.
       */
      public static ExecutionType valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        // Relies on the same ordinal-equals-index rule as getValueDescriptor.
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private ExecutionType(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:proto.Sample.PushNotification.ExecutionType)
    }

    private int bitField0_;
    /**
     * Fields 1–12 use implicit presence. A value equal to its default (0, false or "") is never
     * written, so it reads back the same as "not set".
     */
    public static final int APPOWNERZUID_FIELD_NUMBER = 1;
    private long appOwnerZuid_ = 0L;
    /**
     * <code>int64 appOwnerZuid = 1;</code>
     * @return The appOwnerZuid.
     */
    @Override
    public long getAppOwnerZuid() {
      return appOwnerZuid_;
    }

    public static final int FORMID_FIELD_NUMBER = 2;
    private long formID_ = 0L;
    /**
     * <code>int64 formID = 2;</code>
     * @return The formID.
     */
    @Override
    public long getFormID() {
      return formID_;
    }

    public static final int APPLICATIONID_FIELD_NUMBER = 3;
    private long applicationID_ = 0L;
    /**
     * <code>int64 applicationID = 3;</code>
     * @return The applicationID.
     */
    @Override
    public long getApplicationID() {
      return applicationID_;
    }

    public static final int LOGINUSERZUID_FIELD_NUMBER = 4;
    private long loginUserZUID_ = 0L;
    /**
     * <code>int64 loginUserZUID = 4;</code>
     * @return The loginUserZUID.
     */
    @Override
    public long getLoginUserZUID() {
      return loginUserZUID_;
    }

    public static final int SCOPE_ID_FIELD_NUMBER = 5;
    private long scopeId_ = 0L;
    /**
     * <code>int64 scope_Id = 5;</code>
     * @return The scopeId.
     */
    @Override
    public long getScopeId() {
      return scopeId_;
    }

    public static final int LOGINUSEREMAIL_FIELD_NUMBER = 6;
    /**
     * Holds either a String or a UTF-8 ByteString, whichever was last asked for. It is volatile so
     * a representation cached by one thread is seen whole by others; both forms carry the same
     * text.
     */
    private volatile Object loginUserEmail_ = "";
    /**
     * <code>string loginUserEmail = 6;</code>
     * @return The loginUserEmail.
     */
    @Override
    public String getLoginUserEmail() {
      // Decodes once and caches the String, so later calls skip the UTF-8 conversion.
      Object ref = loginUserEmail_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        loginUserEmail_ = s;
        return s;
      }
    }
    /**
     * <code>string loginUserEmail = 6;</code>
     * @return The bytes for loginUserEmail.
     */
    @Override
    public ByteString
        getLoginUserEmailBytes() {
      // Encodes once and caches the bytes, which the serializer can then write without
      // re-encoding.
      Object ref = loginUserEmail_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        loginUserEmail_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CURRENTIPADDRESS_FIELD_NUMBER = 7;
    private volatile Object currentIpAddress_ = "";
    /**
     * <code>string currentIpAddress = 7;</code>
     * @return The currentIpAddress.
     */
    @Override
    public String getCurrentIpAddress() {
      Object ref = currentIpAddress_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        currentIpAddress_ = s;
        return s;
      }
    }
    /**
     * <code>string currentIpAddress = 7;</code>
     * @return The bytes for currentIpAddress.
     */
    @Override
    public ByteString
        getCurrentIpAddressBytes() {
      Object ref = currentIpAddress_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        currentIpAddress_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ISMOBILENOTIFICATIONREQUIRED_FIELD_NUMBER = 8;
    private boolean isMobileNotificationRequired_ = false;
    /**
     * <code>bool isMobileNotificationRequired = 8;</code>
     * @return The isMobileNotificationRequired.
     */
    @Override
    public boolean getIsMobileNotificationRequired() {
      return isMobileNotificationRequired_;
    }

    public static final int ISWEBNOTIFICATIONREQUIRED_FIELD_NUMBER = 9;
    private boolean isWebNotificationRequired_ = false;
    /**
     * <code>bool isWebNotificationRequired = 9;</code>
     * @return The isWebNotificationRequired.
     */
    @Override
    public boolean getIsWebNotificationRequired() {
      return isWebNotificationRequired_;
    }

    public static final int ENVIRONMENTTYPE_FIELD_NUMBER = 10;
    private int environmentType_ = 0;
    /**
     * <code>int32 environmentType = 10;</code>
     * @return The environmentType.
     */
    @Override
    public int getEnvironmentType() {
      return environmentType_;
    }

    public static final int RECORDID_FIELD_NUMBER = 11;
    /**
     * Never null and immutable once the message is built. The Builder hands over a list it has
     * already made immutable.
     */
    private Internal.LongList recordId_;
    /**
     * <code>repeated int64 recordId = 11;</code>
     * @return A list containing the recordId.
     */
    @Override
    public List<Long>
        getRecordIdList() {
      return recordId_;
    }
    /**
     * <code>repeated int64 recordId = 11;</code>
     * @return The count of recordId.
     */
    public int getRecordIdCount() {
      return recordId_.size();
    }
    /**
     * <code>repeated int64 recordId = 11;</code>
     * @param index The index of the element to return.
     * @return The recordId at the given index.
     */
    public long getRecordId(int index) {
      return recordId_.getLong(index);
    }
    /**
     * Byte length of the packed recordId payload, excluding tag and length prefix. It is filled by
     * getSerializedSize, and -1 means not yet computed.
     */
    private int recordIdMemoizedSerializedSize = -1;

    public static final int EXECUTIONTYPE_FIELD_NUMBER = 12;
    private int executionType_ = 0;
    /**
     * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
     * @return The enum numeric value on the wire for executionType.
     */
    @Override public int getExecutionTypeValue() {
      return executionType_;
    }
    /**
     * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
     * @return The executionType.
     */
    @Override public ExecutionType getExecutionType() {
      // Unknown wire numbers are kept in executionType_ as-is. Only this view turns them into
      // UNRECOGNIZED, and getExecutionTypeValue still returns the raw number.
      ExecutionType result = ExecutionType.forNumber(executionType_);
      return result == null ? ExecutionType.UNRECOGNIZED : result;
    }

    public static final int ACTION_ID_FIELD_NUMBER = 13;
    private long actionId_ = 0L;
    /**
     * <code>optional int64 action_Id = 13;</code>
     * @return Whether the actionId field is set.
     */
    @Override
    public boolean hasActionId() {
      // Presence bits in the message's own bitField0_: 0x1 actionId, 0x2 viewID, 0x4 message, 0x8
      // title. The Builder numbers its bits differently; buildPartial0 maps between them.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional int64 action_Id = 13;</code>
     * @return The actionId.
     */
    @Override
    public long getActionId() {
      return actionId_;
    }

    public static final int VIEWID_FIELD_NUMBER = 14;
    private long viewID_ = 0L;
    /**
     * <code>optional int64 viewID = 14;</code>
     * @return Whether the viewID field is set.
     */
    @Override
    public boolean hasViewID() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional int64 viewID = 14;</code>
     * @return The viewID.
     */
    @Override
    public long getViewID() {
      return viewID_;
    }

    public static final int MESSAGE_FIELD_NUMBER = 15;
    private volatile Object message_ = "";
    /**
     * <code>optional string message = 15;</code>
     * @return Whether the message field is set.
     */
    @Override
    public boolean hasMessage() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional string message = 15;</code>
     * @return The message.
     */
    @Override
    public String getMessage() {
      Object ref = message_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        message_ = s;
        return s;
      }
    }
    /**
     * <code>optional string message = 15;</code>
     * @return The bytes for message.
     */
    @Override
    public ByteString
        getMessageBytes() {
      Object ref = message_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        message_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TITLE_FIELD_NUMBER = 16;
    private volatile Object title_ = "";
    /**
     * <code>optional string title = 16;</code>
     * @return Whether the title field is set.
     */
    @Override
    public boolean hasTitle() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional string title = 16;</code>
     * @return The title.
     */
    @Override
    public String getTitle() {
      Object ref = title_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      }
    }
    /**
     * <code>optional string title = 16;</code>
     * @return The bytes for title.
     */
    @Override
    public ByteString
        getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SENDERS_FIELD_NUMBER = 17;
    private LazyStringArrayList senders_ =
        LazyStringArrayList.emptyList();
    /**
     * <code>repeated string senders = 17;</code>
     * @return A list containing the senders.
     */
    public ProtocolStringList
        getSendersList() {
      return senders_;
    }
    /**
     * <code>repeated string senders = 17;</code>
     * @return The count of senders.
     */
    public int getSendersCount() {
      return senders_.size();
    }
    /**
     * <code>repeated string senders = 17;</code>
     * @param index The index of the element to return.
     * @return The senders at the given index.
     */
    public String getSenders(int index) {
      return senders_.get(index);
    }
    /**
     * <code>repeated string senders = 17;</code>
     * @param index The index of the value to return.
     * @return The bytes of the senders at the given index.
     */
    public ByteString
        getSendersBytes(int index) {
      return senders_.getByteString(index);
    }

    /**
     * Cache with three states: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field is required, so the check always ends up true.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Must run first. It fills recordIdMemoizedSerializedSize, and without it the packed length
      // prefix below would be written as -1.
      getSerializedSize();
      if (appOwnerZuid_ != 0L) {
        output.writeInt64(1, appOwnerZuid_);
      }
      if (formID_ != 0L) {
        output.writeInt64(2, formID_);
      }
      if (applicationID_ != 0L) {
        output.writeInt64(3, applicationID_);
      }
      if (loginUserZUID_ != 0L) {
        output.writeInt64(4, loginUserZUID_);
      }
      if (scopeId_ != 0L) {
        output.writeInt64(5, scopeId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(loginUserEmail_)) {
        GeneratedMessageV3.writeString(output, 6, loginUserEmail_);
      }
      if (!GeneratedMessageV3.isStringEmpty(currentIpAddress_)) {
        GeneratedMessageV3.writeString(output, 7, currentIpAddress_);
      }
      if (isMobileNotificationRequired_ != false) {
        output.writeBool(8, isMobileNotificationRequired_);
      }
      if (isWebNotificationRequired_ != false) {
        output.writeBool(9, isWebNotificationRequired_);
      }
      if (environmentType_ != 0) {
        output.writeInt32(10, environmentType_);
      }
      // recordId is written packed: one tag, one length, then the varints back to back. Nothing is
      // written for an empty list.
      if (getRecordIdList().size() > 0) {
        // 90 is (11 << 3) | 2, meaning field 11 with the length-delimited wire type.
        output.writeUInt32NoTag(90);
        output.writeUInt32NoTag(recordIdMemoizedSerializedSize);
      }
      for (int i = 0; i < recordId_.size(); i++) {
        output.writeInt64NoTag(recordId_.getLong(i));
      }
      // API (0) is the default, so it is never written and reads back as API.
      if (executionType_ != ExecutionType.API.getNumber()) {
        output.writeEnum(12, executionType_);
      }
      // Optional fields are written whenever their presence bit is set, even when the value is 0
      // or "". This is how they differ from fields 1–12.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeInt64(13, actionId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeInt64(14, viewID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        GeneratedMessageV3.writeString(output, 15, message_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        GeneratedMessageV3.writeString(output, 16, title_);
      }
      // Each sender is written as its own tagged entry; repeated strings have no packed form.
      // Elements are written raw, so no String/bytes conversion happens.
      for (int i = 0; i < senders_.size(); i++) {
        GeneratedMessageV3.writeString(output, 17, senders_.getRaw(i));
      }
      // Unknown fields kept from parsing are written back, so the message round-trips data from
      // newer schemas.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is -1 until the first computation. Caching is valid because the message
      // cannot change afterwards.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (appOwnerZuid_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(1, appOwnerZuid_);
      }
      if (formID_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(2, formID_);
      }
      if (applicationID_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(3, applicationID_);
      }
      if (loginUserZUID_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(4, loginUserZUID_);
      }
      if (scopeId_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(5, scopeId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(loginUserEmail_)) {
        size += GeneratedMessageV3.computeStringSize(6, loginUserEmail_);
      }
      if (!GeneratedMessageV3.isStringEmpty(currentIpAddress_)) {
        size += GeneratedMessageV3.computeStringSize(7, currentIpAddress_);
      }
      if (isMobileNotificationRequired_ != false) {
        size += CodedOutputStream
          .computeBoolSize(8, isMobileNotificationRequired_);
      }
      if (isWebNotificationRequired_ != false) {
        size += CodedOutputStream
          .computeBoolSize(9, isWebNotificationRequired_);
      }
      if (environmentType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(10, environmentType_);
      }
      {
        // Worked example: recordIds [1, 300] give dataSize 1 + 2 = 3, because 300 needs two 7-bit
        // varint groups. Adding 1 tag byte and 1 length byte gives 5. A negative id always takes
        // 10 bytes.
        int dataSize = 0;
        for (int i = 0; i < recordId_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt64SizeNoTag(recordId_.getLong(i));
        }
        size += dataSize;
        // The tag and length are counted only for a non-empty list, matching what writeTo emits.
        if (!getRecordIdList().isEmpty()) {
          // The single byte is tag 90, which fits in one varint byte.
          size += 1;
          size += CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }
        // Stored even when zero. writeTo reads this value for the length prefix.
        recordIdMemoizedSerializedSize = dataSize;
      }
      if (executionType_ != ExecutionType.API.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(12, executionType_);
      }
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeInt64Size(13, actionId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeInt64Size(14, viewID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += GeneratedMessageV3.computeStringSize(15, message_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += GeneratedMessageV3.computeStringSize(16, title_);
      }
      {
        // computeStringSizeNoTag already includes each element's length prefix.
        int dataSize = 0;
        for (int i = 0; i < senders_.size(); i++) {
          dataSize += computeStringSizeNoTag(senders_.getRaw(i));
        }
        size += dataSize;
        // The field-17 tag, 138 = (17 << 3) | 2, is above 127, so each element pays two tag bytes.
        // For example, ["ab"] costs 2 + 1 + 2 = 5 bytes.
        size += 2 * getSendersList().size();
      }
      // Unknown fields count toward the size because writeTo emits them.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // A different type falls back to the base comparison instead of returning false outright.
      if (!(obj instanceof PushNotification)) {
        return super.equals(obj);
      }
      PushNotification other = (PushNotification) obj;

      if (getAppOwnerZuid()
          != other.getAppOwnerZuid()) return false;
      if (getFormID()
          != other.getFormID()) return false;
      if (getApplicationID()
          != other.getApplicationID()) return false;
      if (getLoginUserZUID()
          != other.getLoginUserZUID()) return false;
      if (getScopeId()
          != other.getScopeId()) return false;
      if (!getLoginUserEmail()
          .equals(other.getLoginUserEmail())) return false;
      if (!getCurrentIpAddress()
          .equals(other.getCurrentIpAddress())) return false;
      if (getIsMobileNotificationRequired()
          != other.getIsMobileNotificationRequired()) return false;
      if (getIsWebNotificationRequired()
          != other.getIsWebNotificationRequired()) return false;
      if (getEnvironmentType()
          != other.getEnvironmentType()) return false;
      if (!getRecordIdList()
          .equals(other.getRecordIdList())) return false;
      // Compares the raw numbers. Two different unknown numbers are therefore unequal, even though
      // both read as UNRECOGNIZED.
      if (executionType_ != other.executionType_) return false;
      // Optional fields are compared by presence first, so an unset actionId does not equal an
      // explicit 0.
      if (hasActionId() != other.hasActionId()) return false;
      if (hasActionId()) {
        if (getActionId()
            != other.getActionId()) return false;
      }
      if (hasViewID() != other.hasViewID()) return false;
      if (hasViewID()) {
        if (getViewID()
            != other.getViewID()) return false;
      }
      if (hasMessage() != other.hasMessage()) return false;
      if (hasMessage()) {
        if (!getMessage()
            .equals(other.getMessage())) return false;
      }
      if (hasTitle() != other.hasTitle()) return false;
      if (hasTitle()) {
        if (!getTitle()
            .equals(other.getTitle())) return false;
      }
      // An empty senders list and an unset one are the same thing here.
      if (!getSendersList()
          .equals(other.getSendersList())) return false;
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // A zero in memoizedHashCode means "not computed". A message whose hash really is 0 is
      // recomputed on each call, with the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixing in the descriptor keeps equal-looking field values of another message type from
      // producing the same hash.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + APPOWNERZUID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getAppOwnerZuid());
      hash = (37 * hash) + FORMID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getFormID());
      hash = (37 * hash) + APPLICATIONID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getApplicationID());
      hash = (37 * hash) + LOGINUSERZUID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getLoginUserZUID());
      hash = (37 * hash) + SCOPE_ID_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getScopeId());
      hash = (37 * hash) + LOGINUSEREMAIL_FIELD_NUMBER;
      hash = (53 * hash) + getLoginUserEmail().hashCode();
      hash = (37 * hash) + CURRENTIPADDRESS_FIELD_NUMBER;
      hash = (53 * hash) + getCurrentIpAddress().hashCode();
      hash = (37 * hash) + ISMOBILENOTIFICATIONREQUIRED_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getIsMobileNotificationRequired());
      hash = (37 * hash) + ISWEBNOTIFICATIONREQUIRED_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getIsWebNotificationRequired());
      hash = (37 * hash) + ENVIRONMENTTYPE_FIELD_NUMBER;
      hash = (53 * hash) + getEnvironmentType();
      // Repeated and optional fields are hashed only when non-empty or present. This keeps
      // hashCode consistent with equals for unset versus empty.
      if (getRecordIdCount() > 0) {
        hash = (37 * hash) + RECORDID_FIELD_NUMBER;
        hash = (53 * hash) + getRecordIdList().hashCode();
      }
      hash = (37 * hash) + EXECUTIONTYPE_FIELD_NUMBER;
      // Uses the raw number so that unknown values hash consistently with equals.
      hash = (53 * hash) + executionType_;
      if (hasActionId()) {
        hash = (37 * hash) + ACTION_ID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getActionId());
      }
      if (hasViewID()) {
        hash = (37 * hash) + VIEWID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getViewID());
      }
      if (hasMessage()) {
        hash = (37 * hash) + MESSAGE_FIELD_NUMBER;
        hash = (53 * hash) + getMessage().hashCode();
      }
      if (hasTitle()) {
        hash = (37 * hash) + TITLE_FIELD_NUMBER;
        hash = (53 * hash) + getTitle().hashCode();
      }
      if (getSendersCount() > 0) {
        hash = (37 * hash) + SENDERS_FIELD_NUMBER;
        hash = (53 * hash) + getSendersList().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * All parseFrom overloads use the same PARSER. Malformed input raises
     * InvalidProtocolBufferException, with the partly read message attached.
     */
    public static PushNotification parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PushNotification parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushNotification parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PushNotification parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushNotification parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PushNotification parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PushNotification parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PushNotification parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes. This lets several messages share
     * one stream.
     */
    public static PushNotification parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static PushNotification parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PushNotification parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PushNotification parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * A builder from the default instance starts with every field at its default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PushNotification prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance gets a plain new Builder, which skips a merge that would copy
      // nothing.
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
     * Protobuf type {@code proto.Sample.PushNotification}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:proto.Sample.PushNotification)
        PushNotificationOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PushNotificationProto.internal_static_proto_Sample_PushNotification_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PushNotificationProto.internal_static_proto_Sample_PushNotification_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PushNotification.class, PushNotification.Builder.class);
      }

      // Construct using PushNotificationProto.PushNotification.newBuilder()
      private Builder() {

      }

      private Builder(
          BuilderParent parent) {
        super(parent);

      }
      /**
       * Resets every field and every builder bit, including the recordId mutability bit, so the
       * builder matches a fresh one.
       */
      @Override
      public Builder clear() {
        super.clear();
        bitField0_ = 0;
        appOwnerZuid_ = 0L;
        formID_ = 0L;
        applicationID_ = 0L;
        loginUserZUID_ = 0L;
        scopeId_ = 0L;
        loginUserEmail_ = "";
        currentIpAddress_ = "";
        isMobileNotificationRequired_ = false;
        isWebNotificationRequired_ = false;
        environmentType_ = 0;
        recordId_ = emptyLongList();
        executionType_ = 0;
        actionId_ = 0L;
        viewID_ = 0L;
        message_ = "";
        title_ = "";
        senders_ =
            LazyStringArrayList.emptyList();
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return PushNotificationProto.internal_static_proto_Sample_PushNotification_descriptor;
      }

      @Override
      public PushNotification getDefaultInstanceForType() {
        return PushNotification.getDefaultInstance();
      }

      /**
       * No field is required, so the initialization check never throws for this type. It is kept
       * for the general build contract.
       */
      @Override
      public PushNotification build() {
        PushNotification result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * The constructor copies no field values; buildPartialRepeatedFields and buildPartial0 copy
       * them afterwards.
       */
      @Override
      public PushNotification buildPartial() {
        PushNotification result = new PushNotification(this);
        // Runs unconditionally because recordId's builder bit tracks mutability, not whether the
        // field was set.
        buildPartialRepeatedFields(result);
        // When no bit is set the result keeps the defaults from its field initializers, so the
        // per-field copy is skipped.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      /**
       * The message and builder share the recordId list after building. It is frozen first and the
       * mutability bit cleared, so the builder's next edit copies instead of changing the built
       * message.
       */
      private void buildPartialRepeatedFields(PushNotification result) {
        if (((bitField0_ & 0x00000400) != 0)) {
          recordId_.makeImmutable();
          bitField0_ = (bitField0_ & ~0x00000400);
        }
        result.recordId_ = recordId_;
      }

      /**
       * Builder bits 0x1–0x200 are fields 1–10, 0x800 is executionType, 0x1000–0x8000 are the
       * optional fields, and 0x10000 is senders.
       */
      private void buildPartial0(PushNotification result) {
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.appOwnerZuid_ = appOwnerZuid_;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.formID_ = formID_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.applicationID_ = applicationID_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.loginUserZUID_ = loginUserZUID_;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.scopeId_ = scopeId_;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.loginUserEmail_ = loginUserEmail_;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.currentIpAddress_ = currentIpAddress_;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.isMobileNotificationRequired_ = isMobileNotificationRequired_;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          result.isWebNotificationRequired_ = isWebNotificationRequired_;
        }
        if (((from_bitField0_ & 0x00000200) != 0)) {
          result.environmentType_ = environmentType_;
        }
        if (((from_bitField0_ & 0x00000800) != 0)) {
          result.executionType_ = executionType_;
        }
        // Only the four optional fields carry presence in the message. Builder bits 0x1000,
        // 0x2000, 0x4000 and 0x8000 become message bits 0x1, 0x2, 0x4 and 0x8.
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00001000) != 0)) {
          result.actionId_ = actionId_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00002000) != 0)) {
          result.viewID_ = viewID_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00004000) != 0)) {
          result.message_ = message_;
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00008000) != 0)) {
          result.title_ = title_;
          to_bitField0_ |= 0x00000008;
        }
        // Frozen before sharing. Later builder edits then copy, because ensureSendersIsMutable
        // checks isModifiable.
        if (((from_bitField0_ & 0x00010000) != 0)) {
          senders_.makeImmutable();
          result.senders_ = senders_;
        }
        // ORed in rather than assigned, so presence already on the result is not lost.
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder mergeFrom(Message other) {
        // Another message type is merged by the base class, field by field through descriptors.
        if (other instanceof PushNotification) {
          return mergeFrom((PushNotification)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merge rules: nonzero and non-empty implicit fields overwrite; present optional fields
       * overwrite even when 0 or ""; repeated fields append; unknown fields are merged.
       */
      public Builder mergeFrom(PushNotification other) {
        // The default instance contributes nothing, so returning early saves the field checks.
        if (other == PushNotification.getDefaultInstance()) return this;
        // An incoming 0 never clears a value already set here. With implicit presence, 0 is
        // indistinguishable from "not set".
        if (other.getAppOwnerZuid() != 0L) {
          setAppOwnerZuid(other.getAppOwnerZuid());
        }
        if (other.getFormID() != 0L) {
          setFormID(other.getFormID());
        }
        if (other.getApplicationID() != 0L) {
          setApplicationID(other.getApplicationID());
        }
        if (other.getLoginUserZUID() != 0L) {
          setLoginUserZUID(other.getLoginUserZUID());
        }
        if (other.getScopeId() != 0L) {
          setScopeId(other.getScopeId());
        }
        // The emptiness check decodes the other message's text, but the raw String or ByteString
        // is what gets copied. No re-encoding happens.
        if (!other.getLoginUserEmail().isEmpty()) {
          loginUserEmail_ = other.loginUserEmail_;
          bitField0_ |= 0x00000020;
          onChanged();
        }
        if (!other.getCurrentIpAddress().isEmpty()) {
          currentIpAddress_ = other.currentIpAddress_;
          bitField0_ |= 0x00000040;
          onChanged();
        }
        if (other.getIsMobileNotificationRequired() != false) {
          setIsMobileNotificationRequired(other.getIsMobileNotificationRequired());
        }
        if (other.getIsWebNotificationRequired() != false) {
          setIsWebNotificationRequired(other.getIsWebNotificationRequired());
        }
        if (other.getEnvironmentType() != 0) {
          setEnvironmentType(other.getEnvironmentType());
        }
        // Appends rather than replaces, so merging [1] into [2] gives [2, 1].
        if (!other.recordId_.isEmpty()) {
          if (recordId_.isEmpty()) {
            // Shares the other message's immutable list instead of copying. The cleared mutability
            // bit makes the next add copy it first.
            recordId_ = other.recordId_;
            bitField0_ = (bitField0_ & ~0x00000400);
          } else {
            ensureRecordIdIsMutable();
            recordId_.addAll(other.recordId_);
          }
          onChanged();
        }
        // Copies the raw number, so an unknown execution type survives the merge.
        if (other.executionType_ != 0) {
          setExecutionTypeValue(other.getExecutionTypeValue());
        }
        // Presence, not value, decides here, so an explicit 0 or "" in other overwrites.
        if (other.hasActionId()) {
          setActionId(other.getActionId());
        }
        if (other.hasViewID()) {
          setViewID(other.getViewID());
        }
        if (other.hasMessage()) {
          message_ = other.message_;
          bitField0_ |= 0x00004000;
          onChanged();
        }
        if (other.hasTitle()) {
          title_ = other.title_;
          bitField0_ |= 0x00008000;
          onChanged();
        }
        if (!other.senders_.isEmpty()) {
          if (senders_.isEmpty()) {
            // Shares the other list without copying. It is immutable, so ensureSendersIsMutable
            // copies it before any change.
            senders_ = other.senders_;
            bitField0_ |= 0x00010000;
          } else {
            ensureSendersIsMutable();
            senders_.addAll(other.senders_);
          }
          onChanged();
        }
        // onChanged below runs even when nothing but unknown fields changed.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Reads tags until end of input or an end-group tag. Each known field overwrites, while
       * repeated fields append, so a field seen twice keeps its last value.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry is rejected before anything is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 marks end of input, or end of the limit pushed by an enclosing reader.
              case 0:
                done = true;
                break;
              // Each tag is (field number << 3) | wire type; for example, 8 is field 1 as a
              // varint.
              case 8: {
                appOwnerZuid_ = input.readInt64();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              case 16: {
                formID_ = input.readInt64();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              case 24: {
                applicationID_ = input.readInt64();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              case 32: {
                loginUserZUID_ = input.readInt64();
                bitField0_ |= 0x00000008;
                break;
              } // case 32
              case 40: {
                scopeId_ = input.readInt64();
                bitField0_ |= 0x00000010;
                break;
              } // case 40
              // Strings are checked as UTF-8 while reading, and invalid bytes fail the parse
              // instead of being stored.
              case 50: {
                loginUserEmail_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000020;
                break;
              } // case 50
              case 58: {
                currentIpAddress_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000040;
                break;
              } // case 58
              case 64: {
                isMobileNotificationRequired_ = input.readBool();
                bitField0_ |= 0x00000080;
                break;
              } // case 64
              case 72: {
                isWebNotificationRequired_ = input.readBool();
                bitField0_ |= 0x00000100;
                break;
              } // case 72
              case 80: {
                environmentType_ = input.readInt32();
                bitField0_ |= 0x00000200;
                break;
              } // case 80
              // Unpacked recordId entries (88 = (11 << 3) | 0) are accepted as well as the packed
              // form, and both append.
              case 88: {
                long v = input.readInt64();
                ensureRecordIdIsMutable();
                recordId_.addLong(v);
                break;
              } // case 88
              // Packed recordId. The length bounds the loop, so the varints are read only up to
              // the declared payload end.
              case 90: {
                int length = input.readRawVarint32();
                // A length running past the available input makes the read fail rather than
                // overrun into later fields.
                int limit = input.pushLimit(length);
                ensureRecordIdIsMutable();
                while (input.getBytesUntilLimit() > 0) {
                  recordId_.addLong(input.readInt64());
                }
                // Restores the outer limit so parsing continues with the next tag.
                input.popLimit(limit);
                break;
              } // case 90
              // Any number is stored, including ones the enum does not know; getExecutionType then
              // reports UNRECOGNIZED.
              case 96: {
                executionType_ = input.readEnum();
                bitField0_ |= 0x00000800;
                break;
              } // case 96
              case 104: {
                actionId_ = input.readInt64();
                bitField0_ |= 0x00001000;
                break;
              } // case 104
              case 112: {
                viewID_ = input.readInt64();
                bitField0_ |= 0x00002000;
                break;
              } // case 112
              case 122: {
                message_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00004000;
                break;
              } // case 122
              // Fields 16 and 17 have two-byte tags, 130 and 138, but readTag returns them as
              // plain ints like the others.
              case 130: {
                title_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00008000;
                break;
              } // case 130
              case 138: {
                String s = input.readStringRequireUtf8();
                ensureSendersIsMutable();
                senders_.add(s);
                break;
              } // case 138
              // Unknown tags are kept in the unknown-field set. A false return means an end-group
              // tag, which ends this message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // Passes on an underlying IOException when one caused the parse failure, rather than
          // wrapping it.
          throw e.unwrapIOException();
        } finally {
          // Runs even on failure, so listeners see the fields merged before the error.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder bits mark fields set through this builder. The exception is 0x400, which means
       * "recordId_ is a private mutable copy".
       */
      private int bitField0_;

      private long appOwnerZuid_ ;
      /**
       * <code>int64 appOwnerZuid = 1;</code>
       * @return The appOwnerZuid.
       */
      @Override
      public long getAppOwnerZuid() {
        return appOwnerZuid_;
      }
      /**
       * <code>int64 appOwnerZuid = 1;</code>
       * @param value The appOwnerZuid to set.
       * @return This builder for chaining.
       */
      public Builder setAppOwnerZuid(long value) {

        appOwnerZuid_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>int64 appOwnerZuid = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearAppOwnerZuid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        appOwnerZuid_ = 0L;
        onChanged();
        return this;
      }

      private long formID_ ;
      /**
       * <code>int64 formID = 2;</code>
       * @return The formID.
       */
      @Override
      public long getFormID() {
        return formID_;
      }
      /**
       * <code>int64 formID = 2;</code>
       * @param value The formID to set.
       * @return This builder for chaining.
       */
      public Builder setFormID(long value) {

        formID_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>int64 formID = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearFormID() {
        bitField0_ = (bitField0_ & ~0x00000002);
        formID_ = 0L;
        onChanged();
        return this;
      }

      private long applicationID_ ;
      /**
       * <code>int64 applicationID = 3;</code>
       * @return The applicationID.
       */
      @Override
      public long getApplicationID() {
        return applicationID_;
      }
      /**
       * <code>int64 applicationID = 3;</code>
       * @param value The applicationID to set.
       * @return This builder for chaining.
       */
      public Builder setApplicationID(long value) {

        applicationID_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>int64 applicationID = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearApplicationID() {
        bitField0_ = (bitField0_ & ~0x00000004);
        applicationID_ = 0L;
        onChanged();
        return this;
      }

      private long loginUserZUID_ ;
      /**
       * <code>int64 loginUserZUID = 4;</code>
       * @return The loginUserZUID.
       */
      @Override
      public long getLoginUserZUID() {
        return loginUserZUID_;
      }
      /**
       * <code>int64 loginUserZUID = 4;</code>
       * @param value The loginUserZUID to set.
       * @return This builder for chaining.
       */
      public Builder setLoginUserZUID(long value) {

        loginUserZUID_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>int64 loginUserZUID = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearLoginUserZUID() {
        bitField0_ = (bitField0_ & ~0x00000008);
        loginUserZUID_ = 0L;
        onChanged();
        return this;
      }

      private long scopeId_ ;
      /**
       * <code>int64 scope_Id = 5;</code>
       * @return The scopeId.
       */
      @Override
      public long getScopeId() {
        return scopeId_;
      }
      /**
       * <code>int64 scope_Id = 5;</code>
       * @param value The scopeId to set.
       * @return This builder for chaining.
       */
      public Builder setScopeId(long value) {

        scopeId_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <code>int64 scope_Id = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearScopeId() {
        bitField0_ = (bitField0_ & ~0x00000010);
        scopeId_ = 0L;
        onChanged();
        return this;
      }

      /**
       * Same String or ByteString caching as the message, but not volatile, because a builder is
       * not meant to be shared across threads.
       */
      private Object loginUserEmail_ = "";
      /**
       * <code>string loginUserEmail = 6;</code>
       * @return The loginUserEmail.
       */
      public String getLoginUserEmail() {
        Object ref = loginUserEmail_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          loginUserEmail_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string loginUserEmail = 6;</code>
       * @return The bytes for loginUserEmail.
       */
      public ByteString
          getLoginUserEmailBytes() {
        Object ref = loginUserEmail_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          loginUserEmail_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string loginUserEmail = 6;</code>
       * @param value The loginUserEmail to set.
       * @return This builder for chaining.
       */
      public Builder setLoginUserEmail(
          String value) {
        // A null string is refused; use clearLoginUserEmail to reset the field.
        if (value == null) { throw new NullPointerException(); }
        loginUserEmail_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <code>string loginUserEmail = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearLoginUserEmail() {
        // Resets to the default instance's value, "", and drops the bit, so buildPartial0 leaves
        // the built field at its default.
        loginUserEmail_ = getDefaultInstance().getLoginUserEmail();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }
      /**
       * <code>string loginUserEmail = 6;</code>
       * @param value The bytes for loginUserEmail to set.
       * @return This builder for chaining.
       */
      public Builder setLoginUserEmailBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Bytes that are not valid UTF-8 are rejected here, so the text getters never see bad
        // bytes.
        checkByteStringIsUtf8(value);
        loginUserEmail_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }

      private Object currentIpAddress_ = "";
      /**
       * <code>string currentIpAddress = 7;</code>
       * @return The currentIpAddress.
       */
      public String getCurrentIpAddress() {
        Object ref = currentIpAddress_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          currentIpAddress_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string currentIpAddress = 7;</code>
       * @return The bytes for currentIpAddress.
       */
      public ByteString
          getCurrentIpAddressBytes() {
        Object ref = currentIpAddress_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          currentIpAddress_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string currentIpAddress = 7;</code>
       * @param value The currentIpAddress to set.
       * @return This builder for chaining.
       */
      public Builder setCurrentIpAddress(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        currentIpAddress_ = value;
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>string currentIpAddress = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearCurrentIpAddress() {
        currentIpAddress_ = getDefaultInstance().getCurrentIpAddress();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      /**
       * <code>string currentIpAddress = 7;</code>
       * @param value The bytes for currentIpAddress to set.
       * @return This builder for chaining.
       */
      public Builder setCurrentIpAddressBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        currentIpAddress_ = value;
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }

      private boolean isMobileNotificationRequired_ ;
      /**
       * <code>bool isMobileNotificationRequired = 8;</code>
       * @return The isMobileNotificationRequired.
       */
      @Override
      public boolean getIsMobileNotificationRequired() {
        return isMobileNotificationRequired_;
      }
      /**
       * <code>bool isMobileNotificationRequired = 8;</code>
       * @param value The isMobileNotificationRequired to set.
       * @return This builder for chaining.
       */
      public Builder setIsMobileNotificationRequired(boolean value) {

        isMobileNotificationRequired_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <code>bool isMobileNotificationRequired = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsMobileNotificationRequired() {
        bitField0_ = (bitField0_ & ~0x00000080);
        isMobileNotificationRequired_ = false;
        onChanged();
        return this;
      }

      private boolean isWebNotificationRequired_ ;
      /**
       * <code>bool isWebNotificationRequired = 9;</code>
       * @return The isWebNotificationRequired.
       */
      @Override
      public boolean getIsWebNotificationRequired() {
        return isWebNotificationRequired_;
      }
      /**
       * <code>bool isWebNotificationRequired = 9;</code>
       * @param value The isWebNotificationRequired to set.
       * @return This builder for chaining.
       */
      public Builder setIsWebNotificationRequired(boolean value) {

        isWebNotificationRequired_ = value;
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }
      /**
       * <code>bool isWebNotificationRequired = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsWebNotificationRequired() {
        bitField0_ = (bitField0_ & ~0x00000100);
        isWebNotificationRequired_ = false;
        onChanged();
        return this;
      }

      private int environmentType_ ;
      /**
       * <code>int32 environmentType = 10;</code>
       * @return The environmentType.
       */
      @Override
      public int getEnvironmentType() {
        return environmentType_;
      }
      /**
       * <code>int32 environmentType = 10;</code>
       * @param value The environmentType to set.
       * @return This builder for chaining.
       */
      public Builder setEnvironmentType(int value) {

        environmentType_ = value;
        bitField0_ |= 0x00000200;
        onChanged();
        return this;
      }
      /**
       * <code>int32 environmentType = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearEnvironmentType() {
        bitField0_ = (bitField0_ & ~0x00000200);
        environmentType_ = 0;
        onChanged();
        return this;
      }

      /**
       * May share an immutable list from a built or merged message until bit 0x400 shows a private
       * copy.
       */
      private Internal.LongList recordId_ = emptyLongList();
      /**
       * Every mutator calls this first, so a shared list is copied, never changed in place.
       */
      private void ensureRecordIdIsMutable() {
        if (!((bitField0_ & 0x00000400) != 0)) {
          recordId_ = mutableCopy(recordId_);
          bitField0_ |= 0x00000400;
         }
      }
      /**
       * <code>repeated int64 recordId = 11;</code>
       * @return A list containing the recordId.
       */
      public List<Long>
          getRecordIdList() {
        // A private copy is wrapped read-only so callers cannot bypass onChanged. A shared list is
        // immutable already.
        return ((bitField0_ & 0x00000400) != 0) ?
                 Collections.unmodifiableList(recordId_) : recordId_;
      }
      /**
       * <code>repeated int64 recordId = 11;</code>
       * @return The count of recordId.
       */
      public int getRecordIdCount() {
        return recordId_.size();
      }
      /**
       * <code>repeated int64 recordId = 11;</code>
       * @param index The index of the element to return.
       * @return The recordId at the given index.
       */
      public long getRecordId(int index) {
        return recordId_.getLong(index);
      }
      /**
       * <code>repeated int64 recordId = 11;</code>
       * @param index The index to set the value at.
       * @param value The recordId to set.
       * @return This builder for chaining.
       */
      public Builder setRecordId(
          int index, long value) {
        ensureRecordIdIsMutable();
        recordId_.setLong(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int64 recordId = 11;</code>
       * @param value The recordId to add.
       * @return This builder for chaining.
       */
      public Builder addRecordId(long value) {
        ensureRecordIdIsMutable();
        recordId_.addLong(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int64 recordId = 11;</code>
       * @param values The recordId to add.
       * @return This builder for chaining.
       */
      public Builder addAllRecordId(
          Iterable<? extends Long> values) {
        // Copies into a private list first. A failure part way through, such as a null element,
        // therefore touches only this builder.
        ensureRecordIdIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, recordId_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int64 recordId = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearRecordId() {
        // Swaps in an empty shared list instead of clearing the current one, which might be
        // shared.
        recordId_ = emptyLongList();
        bitField0_ = (bitField0_ & ~0x00000400);
        onChanged();
        return this;
      }

      private int executionType_ = 0;
      /**
       * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
       * @return The enum numeric value on the wire for executionType.
       */
      @Override public int getExecutionTypeValue() {
        return executionType_;
      }
      /**
       * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
       * @param value The enum numeric value on the wire for executionType to set.
       * @return This builder for chaining.
       */
      public Builder setExecutionTypeValue(int value) {
        // Accepts any number, including ones the enum does not define, so unknown values can be
        // kept.
        executionType_ = value;
        bitField0_ |= 0x00000800;
        onChanged();
        return this;
      }
      /**
       * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
       * @return The executionType.
       */
      @Override
      public ExecutionType getExecutionType() {
        // An unknown number reads as UNRECOGNIZED; the raw value stays available through
        // getExecutionTypeValue.
        ExecutionType result = ExecutionType.forNumber(executionType_);
        return result == null ? ExecutionType.UNRECOGNIZED : result;
      }
      /**
       * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
       * @param value The executionType to set.
       * @return This builder for chaining.
       */
      public Builder setExecutionType(ExecutionType value) {
        // Passing UNRECOGNIZED also throws, from getNumber, since it has no wire number.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        executionType_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.proto.Sample.PushNotification.ExecutionType executionType = 12;</code>
       * @return This builder for chaining.
       */
      public Builder clearExecutionType() {
        bitField0_ = (bitField0_ & ~0x00000800);
        executionType_ = 0;
        onChanged();
        return this;
      }

      private long actionId_ ;
      /**
       * <code>optional int64 action_Id = 13;</code>
       * @return Whether the actionId field is set.
       */
      @Override
      public boolean hasActionId() {
        return ((bitField0_ & 0x00001000) != 0);
      }
      /**
       * <code>optional int64 action_Id = 13;</code>
       * @return The actionId.
       */
      @Override
      public long getActionId() {
        return actionId_;
      }
      /**
       * <code>optional int64 action_Id = 13;</code>
       * @param value The actionId to set.
       * @return This builder for chaining.
       */
      public Builder setActionId(long value) {

        actionId_ = value;
        bitField0_ |= 0x00001000;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 action_Id = 13;</code>
       * @return This builder for chaining.
       */
      public Builder clearActionId() {
        bitField0_ = (bitField0_ & ~0x00001000);
        actionId_ = 0L;
        onChanged();
        return this;
      }

      private long viewID_ ;
      /**
       * <code>optional int64 viewID = 14;</code>
       * @return Whether the viewID field is set.
       */
      @Override
      public boolean hasViewID() {
        return ((bitField0_ & 0x00002000) != 0);
      }
      /**
       * <code>optional int64 viewID = 14;</code>
       * @return The viewID.
       */
      @Override
      public long getViewID() {
        return viewID_;
      }
      /**
       * <code>optional int64 viewID = 14;</code>
       * @param value The viewID to set.
       * @return This builder for chaining.
       */
      public Builder setViewID(long value) {

        viewID_ = value;
        bitField0_ |= 0x00002000;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 viewID = 14;</code>
       * @return This builder for chaining.
       */
      public Builder clearViewID() {
        bitField0_ = (bitField0_ & ~0x00002000);
        viewID_ = 0L;
        onChanged();
        return this;
      }

      /**
       * For the optional message field the presence bit is the only record of "set".
       * setMessage("") still writes the field.
       */
      private Object message_ = "";
      /**
       * <code>optional string message = 15;</code>
       * @return Whether the message field is set.
       */
      public boolean hasMessage() {
        return ((bitField0_ & 0x00004000) != 0);
      }
      /**
       * <code>optional string message = 15;</code>
       * @return The message.
       */
      public String getMessage() {
        Object ref = message_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          message_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string message = 15;</code>
       * @return The bytes for message.
       */
      public ByteString
          getMessageBytes() {
        Object ref = message_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          message_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string message = 15;</code>
       * @param value The message to set.
       * @return This builder for chaining.
       */
      public Builder setMessage(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        message_ = value;
        bitField0_ |= 0x00004000;
        onChanged();
        return this;
      }
      /**
       * <code>optional string message = 15;</code>
       * @return This builder for chaining.
       */
      public Builder clearMessage() {
        message_ = getDefaultInstance().getMessage();
        bitField0_ = (bitField0_ & ~0x00004000);
        onChanged();
        return this;
      }
      /**
       * <code>optional string message = 15;</code>
       * @param value The bytes for message to set.
       * @return This builder for chaining.
       */
      public Builder setMessageBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        message_ = value;
        bitField0_ |= 0x00004000;
        onChanged();
        return this;
      }

      private Object title_ = "";
      /**
       * <code>optional string title = 16;</code>
       * @return Whether the title field is set.
       */
      public boolean hasTitle() {
        return ((bitField0_ & 0x00008000) != 0);
      }
      /**
       * <code>optional string title = 16;</code>
       * @return The title.
       */
      public String getTitle() {
        Object ref = title_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          title_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string title = 16;</code>
       * @return The bytes for title.
       */
      public ByteString
          getTitleBytes() {
        Object ref = title_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          title_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string title = 16;</code>
       * @param value The title to set.
       * @return This builder for chaining.
       */
      public Builder setTitle(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        title_ = value;
        bitField0_ |= 0x00008000;
        onChanged();
        return this;
      }
      /**
       * <code>optional string title = 16;</code>
       * @return This builder for chaining.
       */
      public Builder clearTitle() {
        title_ = getDefaultInstance().getTitle();
        bitField0_ = (bitField0_ & ~0x00008000);
        onChanged();
        return this;
      }
      /**
       * <code>optional string title = 16;</code>
       * @param value The bytes for title to set.
       * @return This builder for chaining.
       */
      public Builder setTitleBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        title_ = value;
        bitField0_ |= 0x00008000;
        onChanged();
        return this;
      }

      private LazyStringArrayList senders_ =
          LazyStringArrayList.emptyList();
      /**
       * Checks the list itself, not a bit, because the list may have been frozen by getSendersList
       * or buildPartial0. It also marks senders as present.
       */
      private void ensureSendersIsMutable() {
        if (!senders_.isModifiable()) {
          senders_ = new LazyStringArrayList(senders_);
        }
        // Set even when no copy was needed, so buildPartial0 always hands this list over.
        bitField0_ |= 0x00010000;
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @return A list containing the senders.
       */
      public ProtocolStringList
          getSendersList() {
        // Freezes the live list before returning it. The caller cannot modify it, and the next
        // builder edit makes a copy.
        senders_.makeImmutable();
        return senders_;
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @return The count of senders.
       */
      public int getSendersCount() {
        return senders_.size();
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @param index The index of the element to return.
       * @return The senders at the given index.
       */
      public String getSenders(int index) {
        return senders_.get(index);
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @param index The index of the value to return.
       * @return The bytes of the senders at the given index.
       */
      public ByteString
          getSendersBytes(int index) {
        return senders_.getByteString(index);
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @param index The index to set the value at.
       * @param value The senders to set.
       * @return This builder for chaining.
       */
      public Builder setSenders(
          int index, String value) {
        if (value == null) { throw new NullPointerException(); }
        ensureSendersIsMutable();
        senders_.set(index, value);
        bitField0_ |= 0x00010000;
        onChanged();
        return this;
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @param value The senders to add.
       * @return This builder for chaining.
       */
      public Builder addSenders(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        ensureSendersIsMutable();
        senders_.add(value);
        bitField0_ |= 0x00010000;
        onChanged();
        return this;
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @param values The senders to add.
       * @return This builder for chaining.
       */
      public Builder addAllSenders(
          Iterable<String> values) {
        // Copies into a private list first, then appends. A null element fails without reaching a
        // built message.
        ensureSendersIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, senders_);
        bitField0_ |= 0x00010000;
        onChanged();
        return this;
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @return This builder for chaining.
       */
      public Builder clearSenders() {
        // Replaces rather than clears the list, since the current one may be shared with a built
        // message.
        senders_ =
          LazyStringArrayList.emptyList();
        bitField0_ = (bitField0_ & ~0x00010000);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string senders = 17;</code>
       * @param value The bytes of the senders to add.
       * @return This builder for chaining.
       */
      public Builder addSendersBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        ensureSendersIsMutable();
        senders_.add(value);
        bitField0_ |= 0x00010000;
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


      // @@protoc_insertion_point(builder_scope:proto.Sample.PushNotification)
    }

    // @@protoc_insertion_point(class_scope:proto.Sample.PushNotification)
    private static final PushNotification DEFAULT_INSTANCE;
    static {
      // Shared, all-defaults instance. It is returned by getDefaultInstance and used as the merge
      // short-circuit and the source of cleared string values.
      DEFAULT_INSTANCE = new PushNotification();
    }

    public static PushNotification getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Shared parser used by every parseFrom overload.
     */
    private static final Parser<PushNotification>
        PARSER = new AbstractParser<PushNotification>() {
      @Override
      public PushNotification parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Attaches whatever was read before the failure, so callers can inspect the partial
          // message.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // Uses buildPartial instead of build; with no required fields the result is the same.
        return builder.buildPartial();
      }
    };

    public static Parser<PushNotification> parser() {
      return PARSER;
    }

    @Override
    public Parser<PushNotification> getParserForType() {
      return PARSER;
    }

    @Override
    public PushNotification getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Both are set once by the static initializer below, before any nested class can use them.
   */
  private static final Descriptors.Descriptor
    internal_static_proto_Sample_PushNotification_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_proto_Sample_PushNotification_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned only in the static initializer and read through getDescriptor.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, parsed once at class load. It must match the field numbers and
    // enum values coded above.
    String[] descriptorData = {
      "\n\026PushNotification.proto\022\014proto.Sample\"\256"
      + "\004\n\020PushNotification\022\024\n\014appOwnerZuid\030\001 \001"
      + "(\003\022\016\n\006formID\030\002 \001(\003\022\025\n\rapplicationID\030\003 \001"
      + "(\003\022\025\n\rloginUserZUID\030\004 \001(\003\022\020\n\010scope_Id\030\005"
      + " \001(\003\022\026\n\016loginUserEmail\030\006 \001(\t\022\030\n\020current"
      + "IpAddress\030\007 \001(\t\022$\n\034isMobileNotificationR"
      + "equired\030\010 \001(\010\022!\n\031isWebNotificationRequir"
      + "ed\030\t \001(\010\022\027\n\017environmentType\030\n \001(\005\022\020\n\010rec"
      + "ordId\030\013 \003(\003\022C\n\rexecutionType\030\014 \001(\0162,.pro"
      + "to.Sample.PushNotification.ExecutionType"
      + "\022\026\n\taction_Id\030\r \001(\003H\000\210\001\001\022\023\n\006viewID\030\016 \001("
      + "\003H\001\210\001\001\022\024\n\007message\030\017 \001(\tH\002\210\001\001\022\022\n\005title\030\020 "
      + "\001(\tH\003\210\001\001\022\017\n\007senders\030\021 \003(\t\"2\n\rExecutionT"
      + "ype\022\007\n\003API\020\000\022\014\n\010WORKFLOW\020\001\022\n\n\006DELUGE\020\002B\014"
      + "\n\n_action_IdB\t\n\007_viewIDB\n\n\010_messageB\010\n\006_"
      + "titleB:\n\037com.zoho.creator.queue.protobuf"
      + "B\025PushNotificationProtoP\000b\006proto3"
    };
    // The descriptor depends on no other files, hence the empty dependency array.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    // Index 0 works because the file defines just this one message type.
    internal_static_proto_Sample_PushNotification_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The first 17 names are the fields in number order. The last four are the oneof names for the
    // optional fields, and the table matches both lists by position.
    internal_static_proto_Sample_PushNotification_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_proto_Sample_PushNotification_descriptor,
        new String[] { "AppOwnerZuid", "FormID", "ApplicationID", "LoginUserZUID", "ScopeId", "LoginUserEmail", "CurrentIpAddress", "IsMobileNotificationRequired", "IsWebNotificationRequired", "EnvironmentType", "RecordId", "ExecutionType", "ActionId", "ViewID", "Message", "Title", "Senders", "ActionId", "ViewID", "Message", "Title", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
