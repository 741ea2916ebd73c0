package com.zoho.creator.cpaimpl.cursor;

import com.zoho.creator.cpa.protobuf.QueryComponentsProto;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.QueryComponentsCPABuilderUtil;
import com.zoho.creator.cpaimpl.util.QueryComponentsProtoBuilderUtil;

import java.util.Objects;

/**
 * Class which contains the query components such as {@code RecordQuery} and {@code CursorContext} context.
 */
public class QueryComponents  {
    /**
     * Both fields are final and set only by the constructor.
     */
    private final RecordQuery recordQuery;
    private final CPAEnums.CursorContext cursorContext;

    /**
     * The constructor of {@code QueryComponents} class.
     *
     * @param recordQuery Instance of {@code RecordQuery} class.
     * @param cursorContext Instance of {@code CursorContext} class.
     */
    public QueryComponents(RecordQuery recordQuery, CPAEnums.CursorContext cursorContext){
        this.recordQuery = recordQuery;
        this.cursorContext = cursorContext;
    }

    /**
     * Method to retrieve the DeSerialized {@code QueryComponents} instance from the given serialized byte array (value).
     *
     * @param serializedCursorQueryComps Serialized {@code QueryComponents} instance in the byte array form.
     * @return {@code QueryComponents} This is the instance of {@code QueryComponents} class.
     * @throws Exception When parsing or building the instance fails.
     */
    public static QueryComponents getDeserialized(byte[] serializedCursorQueryComps) throws Exception {
        // The bytes must be a QueryComponentsProto.QueryComponents message as written by
        // getSerialized. Malformed bytes make parseFrom throw InvalidProtocolBufferException.
        return QueryComponentsCPABuilderUtil.getInstance().buildQueryComponentsCPAObj(QueryComponentsProto.QueryComponents.parseFrom(serializedCursorQueryComps));
    }

    /**
     * Method to retrieve the Serialized component.
     *
     * @return byte[] Serialized byte array of the {@code QueryComponents} instance.
     * @throws Exception When building the proto instance fails.
     */
    public byte[] getSerialized() throws Exception {
        // Serialization and deserialization go only through the two builder utilities. A field
        // added to this class survives a round trip only if both builders carry it.
        return QueryComponentsProtoBuilderUtil.getInstance().buildQueryComponentsProto(this).toByteArray();
    }

    /**
     * Method to retrieve the {@code QueryComponents#recordQuery} instance.
     * @return recordQuery The instance of the {@code RecordQuery} class.
     */
    public RecordQuery getRecordQuery() {
        return recordQuery;
    }

    /**
     * Method to retrieve the {@code QueryComponents#cursorContext} instance.
     * @return cursorContext The instance of the {@code CursorContext} class.
     */
    public CPAEnums.CursorContext getCursorContext() {
        return cursorContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QueryComponents that = (QueryComponents) o;
        // cursorContext is an enum, so == is enough. recordQuery equality depends on
        // RecordQuery.equals.
        return Objects.equals(recordQuery, that.recordQuery) &&
            cursorContext == that.cursorContext;
    }

    @Override
    public int hashCode() {
        return Objects.hash(recordQuery, cursorContext);
    }

    @Override
    public String toString() {
        return "QueryComponents [" +
            "recordQuery : " + recordQuery +
            ", cursorContext : " + cursorContext +
            ']';
    }
}
