/*
 * Represents one row of the Signed_App_File_Mapping table as an in-memory entity bound to an
 * EntityDataSet, keyed by the pair of Long ids SIGNEDAPP_ID and FILE_ID. Values arrive through the
 * setters, the copy constructor, update(Row), update(EntityRow) or readExternal, and both id
 * setters clear the cached hash so equals and hashCode keep agreeing on the two ids.
 * updateRelations then resolves each id against the parent data set to the related Signed_Apps and
 * Code_Sign_Files entities and registers the links, so parentDataSet must be set before it runs.
 * Static helpers build key objects, Criteria, BeanPredicates with numeric operator codes, and Join
 * definitions over the same two columns.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Signed_App_File_Mapping implements Entity,Externalizable{
    static final long serialVersionUID = 2067656504L;
    /**
     * Cached hash of the two ids; -1 marks it as not yet computed, and both id setters put it back
     * to -1 so hashCode recomputes after a change.
     */
    private int hashCode = -1;
    /**
     * Data set that updateRelations searches for related entities; writeExternal does not write
     * it, so a deserialized instance has it null until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Creates an instance of Signed_App_File_Mapping.
     */
    public Signed_App_File_Mapping(){
        this.hashCode = -1;
    }

    /**
     * Creates an instance of Signed_App_File_Mapping from the given parentDataSet.
     *
     * @param parentDataSet the given parentDataSet to bind.
     **/
    public Signed_App_File_Mapping(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Creates a copy of passed Signed_App_File_Mapping
     * instance.
     * @param parentDataSet the DataSet to bind the copy to.
     * @param source the instance to create a copy of.
     */
    public Signed_App_File_Mapping(EntityDataSet parentDataSet, Signed_App_File_Mapping source){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        // Only the two ids are copied; the related beans stay null, so the copy needs
        // updateRelations against its own data set to link them again.
        this.setSignedappId(source.getSignedappId());
        this.setFileId(source.getFileId());
    }

    /**
     * Represents the primary key of the Signed_App_File_Mapping table. Can be used to uniquely identify the row in the table.
     */
    public static class SignedAppFileMappingEntityKey implements Entity.EntityKey{
        /**
         * Primitive fields, so a key can never hold a null id.
         */
        private final long signedappId;
        private final long fileId;

        private final int hashcode;

        /**
         * Takes the key values by position, signedappId then fileId, as getPrimaryKey passes them;
         * any count other than two throws RuntimeException, an element that is not a Long throws
         * ClassCastException, and a null element throws NullPointerException when unboxed.
         */
        protected SignedAppFileMappingEntityKey(Object... pkColArray){
            if(pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.signedappId = ((Long) pkColArray[0]).longValue();
            this.fileId = ((Long) pkColArray[1]).longValue();
            // The hash starts from -1 and adds each Long.hashCode, the same sum the entity's
            // hashCode builds, so ids 5 and 7 give -1 + 5 + 7 = 11 in both.
            int hashValue = -1;
            hashValue += Long.hashCode(this.signedappId);
            hashValue += Long.hashCode(this.fileId);
            this.hashcode = hashValue;
        }

        /**
         * Creates a entity key of Signed_App_File_Mapping
         * @param signedappId Represents the value of signedappId column.
         * @param fileId Represents the value of fileId column.
         */
        public SignedAppFileMappingEntityKey(long signedappId ,long fileId ){
            this.signedappId = signedappId;
            this.fileId = fileId;
            // Same hash rule as the varargs constructor, so keys built either way from the same
            // pair are equal and hash alike.
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(this.signedappId);
            hashValue = hashValue + Long.hashCode(this.fileId);
            this.hashcode = hashValue;
        }

        @Override
        public boolean equals(Object obj){
            if(obj == null) {
                return false;
            }
            if (this == obj){
                return true;
            }
            if (!(obj instanceof SignedAppFileMappingEntityKey)){
                return false;
            }
            SignedAppFileMappingEntityKey passedEntityKey = (SignedAppFileMappingEntityKey) obj;
            // Key equality rests on the two id values only; the stored hash is not compared
            // because it follows from them.
            if(this.signedappId != passedEntityKey.signedappId) {
                return false;
            }
            if(this.fileId != passedEntityKey.fileId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode(){
            return this.hashcode;
        }

        @Override
        public String toString(){
            // Renders the key as the two ids in brackets, e.g. ids 5 and 7 give [5,7].
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.signedappId);
            sb.append(comma);
            sb.append(this.fileId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * To get a duplicate Signed_App_File_Mapping.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        // Delegates to the copy constructor, so the duplicate carries the ids but no related beans
        // and is bound to the given data set rather than this one's.
        return new Signed_App_File_Mapping(parentDataSet,this);
    }

    /**
     * To get the name of the base table Signed_App_File_Mapping in the data base
     * @return the base table name
     */
    public String getTableNameInDataBase(){
        // Both update methods compare incoming rows against this name and throw
        // IllegalArgumentException when it differs.
        return "Signed_App_File_Mapping"; //NO I18N
    }

    /**
     * To get the DataSet to which the Signed_App_File_Mapping is bound.
     *
     * @return the DataSet to which this Signed_App_File_Mapping is bound to.
     */
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    /**
     * Rebinds without re-resolving relations; call updateRelations afterwards to look the beans up
     * in the new data set.
     */
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    /**
     * To get the primary key value of Signed_App_File_Mapping
     * @return the primary key value
     */
    public EntityKey getPrimaryKey(){
        // Both ids must be set: the key constructor unboxes each one, so a null id throws
        // NullPointerException here.
        Object[] pkValues = {this.signedappId, this.fileId};
        return new SignedAppFileMappingEntityKey(pkValues);
    }

    /**
     * To get the row corresponding to this Signed_App_File_Mapping
     * @return the Row corresponding to this Signed_App_File_Mapping
     */
    public Row getRowWithPK(){
        // Builds a fresh Row holding only the two key columns, named as in pkColumns.
        Row row = new Row("Signed_App_File_Mapping");
        row.set("SIGNEDAPP_ID", this.signedappId);
        row.set("FILE_ID", this.fileId);
        return row;
    }

    /**
     * To get the criteria corresponding to this Signed_App_File_Mapping
     * @return the criteria corresponding to this Signed_App_File_Mapping
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column Signed_App_File_MappingColumn_SIGNEDAPP_ID = new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"); 
        // Operator code 0 is the code evaluate and signedappIdEqual use for equality; the two
        // per-column criteria are combined with and, so a row matches only when both ids are
        // equal.
        pkCriteria = new Criteria(Signed_App_File_MappingColumn_SIGNEDAPP_ID, this.signedappId, 0);
        Column Signed_App_File_MappingColumn_FILE_ID = new Column("Signed_App_File_Mapping","FILE_ID"); 
        pkCriteria = pkCriteria.and(new Criteria(Signed_App_File_MappingColumn_FILE_ID, this.fileId, 0));
        return pkCriteria;
    }
    /**
     * Order matters: update(EntityRow) reads index 0 as SIGNEDAPP_ID and index 1 as FILE_ID,
     * matching this array.
     */
    private static String[] pkColumns = {"SIGNEDAPP_ID","FILE_ID"};
    /**
     * Boxed so that an unset id is null; equals, hashCode, toString and writeExternal all accept
     * null, but getPrimaryKey needs both ids set.
     */
    private Long signedappId;
    private Long fileId;

    /**
     * Related Signed_Apps entity, filled only by updateRelations or its setter; it takes no part
     * in equals, hashCode or serialization.
     */
    private Signed_Apps signedappIdBean;

    /**
     * Related Code_Sign_Files entity, filled the same way as signedappIdBean and likewise left out
     * of equals, hashCode and serialization.
     */
    private Code_Sign_Files fileIdBean;

    /**
     * To get the names of the pkColumns of Signed_App_File_Mapping
     * @return the names of the pkColumns
     */
    public static String[] getPKColumnDetails(){
        // Returns the shared static array itself, so callers must not modify it or isPrimaryKey
        // would change for every caller.
        return pkColumns;
    }

    /**
     * To find out whether the columns are part of the primary key columns in Signed_App_File_Mapping
     * @param columns this can accept a String or a String Array
     * @return if all the Strings are part of the primary key columns
     */
    public static boolean isPrimaryKey(String... columns){
        // True only if every name is a key column, matched case-sensitively; e.g. ("SIGNEDAPP_ID")
        // gives true, ("SIGNEDAPP_ID", "NAME") gives false, and no arguments at all give true.
        for(int i = 0;i < columns.length;i++){
            boolean flag = ArrayUtils.contains(pkColumns, columns[i]);
            if(flag == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * To get the value of the passed column
     * @param arg the column name, eg:'SIGNEDAPP_ID'
     * @return the value of the column, or null for an unknown column
     */
    public Object get(String arg){
        // A null result is ambiguous: it comes back for an unknown or differently cased column
        // name and also for a known column whose id is unset.
        if("SIGNEDAPP_ID".equals(arg)){
            return this.getSignedappId();
        }
        else if("FILE_ID".equals(arg)){
            return this.getFileId();
        }
        return null;
    }

    public void setSignedappId(Long signedappId){
        this.signedappId = signedappId;
        // Resetting the cache makes the next hashCode call recompute from the new id.
        this.hashCode = -1;
    }

    public Long getSignedappId(){
        return this.signedappId;
    }

    public void setFileId(Long fileId){
        this.fileId = fileId;
        this.hashCode = -1;
    }

    public Long getFileId(){
        return this.fileId;
    }

    public void setSignedappIdBean(Signed_Apps signedappIdBean){
        this.signedappIdBean = signedappIdBean;
    }

    public Signed_Apps getSignedappIdBean(){
        return this.signedappIdBean;
    }

    public void setFileIdBean(Code_Sign_Files fileIdBean){
        this.fileIdBean = fileIdBean;
    }

    public Code_Sign_Files getFileIdBean(){
        return this.fileIdBean;
    }

    public static Predicate getPKPredicate(final Long signedappId, final Long fileId){
        // Combines the two equality predicates with allPredicate, so the result holds only when
        // both column tests hold.
        return PredicateUtils.allPredicate(new Predicate[]{signedappIdEqual(signedappId), fileIdEqual(fileId)});
    }

    /**
     * To update the fields of the Signed_App_File_Mapping from the given row
     */
    public void update(Row row)
    throws DataAccessException, IllegalArgumentException{
        // A null row is ignored and leaves the fields as they were, whereas a row from another
        // table throws.
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast to Long, so a column holding another type throws ClassCastException;
        // a null value clears the id.
        this.setSignedappId(((Long)row.get("SIGNEDAPP_ID")));
        this.setFileId(((Long)row.get("FILE_ID")));
    }

    /**
     * To update the fields of the Signed_App_File_Mapping from the given row
     */
    public void update(EntityRow row) throws SQLException{
        if(row != null){
            if(!row.getTableName().equals(this.getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            // A complete row overwrites both ids; a partial row overwrites only the columns it
            // carries, so a row with only index 1 present changes fileId and keeps signedappId.
            if(row.allColumnValuesPresent()){
                this.setSignedappId(((Long)row.get(0))); 
                this.setFileId(((Long)row.get(1))); 
            }else{
                if(row.isColumnValuePresent(0)){
                    this.setSignedappId(((Long)row.get(0))); 
                }
                if(row.isColumnValuePresent(1)){
                    this.setFileId(((Long)row.get(1))); 
                }
            }
        }
    }

    /**
     * To update the relations of Signed_App_File_Mapping from the dataSet
     */
    public void updateRelations(){
        Signed_Apps signedApp_fk1Entity = null;
        Code_Sign_Files codeSignFile_fk1Entity = null;
        // Each foreign key is resolved the same way: if the column is the target's primary key the
        // data set is asked by entity key, otherwise by an equality BeanPredicate; a null id skips
        // the lookup, and a set id requires parentDataSet to be non-null.
        if(this.signedappId != null){
            if(Signed_Apps.isPrimaryKey("SIGNEDAPP_ID")){
                Signed_Apps.SignedAppsEntityKey entityKey = new Signed_Apps.SignedAppsEntityKey(this.signedappId);
                signedApp_fk1Entity = (Signed_Apps) this.parentDataSet.getEntity("Signed_Apps", entityKey);
            }
            else{
                BeanPredicate predicate = Signed_Apps.signedappIdEqual(this.signedappId);
                signedApp_fk1Entity = (Signed_Apps) this.parentDataSet.getEntity(predicate);
            }
        }
        // When no entity is found the existing bean is kept, not cleared; when one is found the
        // data set's relation index records this entity under it for the SIGNEDAPP_ID link.
        if(signedApp_fk1Entity != null){
            this.setSignedappIdBean(signedApp_fk1Entity);
            this.parentDataSet.updateRelationIndex(signedApp_fk1Entity, this, "SIGNEDAPP_ID"); //NO I18N
        }
        if(this.fileId != null){
            if(Code_Sign_Files.isPrimaryKey("FILE_ID")){
                Code_Sign_Files.CodeSignFilesEntityKey entityKey = new Code_Sign_Files.CodeSignFilesEntityKey(this.fileId);
                codeSignFile_fk1Entity = (Code_Sign_Files) this.parentDataSet.getEntity("Code_Sign_Files", entityKey);
            }
            else{
                BeanPredicate predicate = Code_Sign_Files.fileIdEqual(this.fileId);
                codeSignFile_fk1Entity = (Code_Sign_Files) this.parentDataSet.getEntity(predicate);
            }
        }
        // Same handling for the file link: a missing match leaves fileIdBean as it was, and a
        // match is indexed under FILE_ID.
        if(codeSignFile_fk1Entity != null){
            this.setFileIdBean(codeSignFile_fk1Entity);
            this.parentDataSet.updateRelationIndex(codeSignFile_fk1Entity, this, "FILE_ID"); //NO I18N
        }
    }

    /**
     * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in; the range cases cast value to Long and the set cases to Collection, so
     * a value of another type throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if("SIGNEDAPP_ID".equals(columnName))
        {
            switch(operator){
                case 0:{
                    return BeanPredicateUtil.equal(this.getSignedappId(),value);
                }
                case 1:{
                    return BeanPredicateUtil.notEqual(this.getSignedappId(),value);
                }
                case 4:{
                    return BeanPredicateUtil.greaterThanOrEqual(this.getSignedappId(),(Long) value);
                }
                case 5:{
                    return BeanPredicateUtil.greaterThan(this.getSignedappId(),(Long) value);
                }
                case 6:{
                    return BeanPredicateUtil.lessThanOrEqual(this.getSignedappId(),(Long) value);
                }
                case 7:{
                    return BeanPredicateUtil.lessThan(this.getSignedappId(),(Long) value);
                }
                case 8:{
                    return BeanPredicateUtil.in(this.getSignedappId(), (Collection) value);
                }
                case 9:{
                    return BeanPredicateUtil.notIn(this.getSignedappId(), (Collection) value);
                }
            }
        }
        else
        if("FILE_ID".equals(columnName))
        {
            switch(operator){
                case 0:{
                    return BeanPredicateUtil.equal(this.getFileId(),value);
                }
                case 1:{
                    return BeanPredicateUtil.notEqual(this.getFileId(),value);
                }
                case 4:{
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long) value);
                }
                case 5:{
                    return BeanPredicateUtil.greaterThan(this.getFileId(),(Long) value);
                }
                case 6:{
                    return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long) value);
                }
                case 7:{
                    return BeanPredicateUtil.lessThan(this.getFileId(),(Long) value);
                }
                case 8:{
                    return BeanPredicateUtil.in(this.getFileId(), (Collection) value);
                }
                case 9:{
                    return BeanPredicateUtil.notIn(this.getFileId(), (Collection) value);
                }
            }
        }
        // Reached for an unknown column or for an operator code without a case, such as 2 or 3,
        // which therefore always evaluate to false.
        return false;
    }

    @Override
    public boolean equals(Object obj){
        if(obj == null) {
            return false;
        }
        if (this == obj){
            return true;
        }
        if (!(obj instanceof Signed_App_File_Mapping)){
            return false;
        }
        Signed_App_File_Mapping passedSigned_App_File_Mapping = (Signed_App_File_Mapping) obj;

        // Each id is compared null-safely: two nulls count as equal, a null against a value does
        // not, and two values must be equal Longs; beans and the parent data set are not compared.
        boolean sigappIdFlag = passedSigned_App_File_Mapping.getSignedappId() == null;
        boolean thissigappIdFlag = this.signedappId == null;
        if(!sigappIdFlag && !thissigappIdFlag)
        {
            if(!passedSigned_App_File_Mapping.getSignedappId().equals(this.signedappId)){
                return false;
            }
        }
        else
        {
            if(sigappIdFlag != thissigappIdFlag){
                return false;
            }
        }
        boolean fileIdFlag = passedSigned_App_File_Mapping.getFileId() == null;
        boolean thisfileIdFlag = this.fileId == null;
        if(!fileIdFlag && !thisfileIdFlag)
        {
            if(!passedSigned_App_File_Mapping.getFileId().equals(this.fileId)){
                return false;
            }
        }
        else
        {
            if(fileIdFlag != thisfileIdFlag){
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode(){
        // Sum of -1 and each non-null id's hash, computed once and cached; e.g. ids 5 and 7 give
        // 11, matching the entity key's hash, while with both ids null the result stays -1 and is
        // recomputed on every call.
        if(this.hashCode == -1){
            if(this.signedappId != null){
                this.hashCode = this.hashCode + this.signedappId.hashCode();
            }
            if(this.fileId != null){
                this.hashCode = this.hashCode + this.fileId.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString(){
        // Example output: Signed_App_File_Mapping={SIGNEDAPP_ID=5,FILE_ID=7}; an unset id prints
        // as null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SIGNEDAPP_ID");
        sb.append(equal);
        sb.append(this.getSignedappId());
        sb.append(comma);
        sb.append("FILE_ID");
        sb.append(equal);
        sb.append(this.getFileId());
        sb.append("}");
        return sb.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException{
        // Each id is written as a marker byte followed, only when the id is set, by its eight-byte
        // long; 112 marks null and 115 a present value, and readExternal must read the ids in this
        // same order.
        if(this.signedappId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.signedappId.longValue());
        }
        if(this.fileId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.fileId.longValue());
        }
    }
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Any marker other than 112 is taken as a present value; a 112 marker leaves the id as it
        // was. Fields are assigned directly rather than through the setters, so hashCode is not
        // reset here; on a fresh instance from the no-arg constructor it is already -1.
        if(in.readByte() != 112) {
            this.signedappId = Long.valueOf(in.readLong());
        }
        if(in.readByte() != 112) {
            this.fileId = Long.valueOf(in.readLong());
        }
    }

    /**
     * Builds an equality predicate on SIGNEDAPP_ID with operator code 0, the code evaluate maps to
     * equal; the sibling factories below differ only in the code they pass.
     */
    public static BeanPredicate signedappIdEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 0);
        return predicate;
    }

    public static BeanPredicate signedappIdGreaterThanOrEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 4);
        return predicate;
    }


    public static BeanPredicate signedappIdGreaterThan(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 5);
        return predicate;
    }

    /**
     * The list is passed as the value for operator 8, which evaluate checks with
     * BeanPredicateUtil.in against a Collection.
     */
    public static BeanPredicate signedappIdIn(List<Long> value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 8);
        return predicate;
    }

    public static BeanPredicate signedappIdLessThanOrEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 6);
        return predicate;
    }


    public static BeanPredicate signedappIdLessThan(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 7);
        return predicate;
    }

    public static BeanPredicate signedappIdNotEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 1);
        return predicate;
    }

    public static BeanPredicate signedappIdNotIn(List<Long> value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "SIGNEDAPP_ID", value, 9);
        return predicate;
    }





    /**
     * FILE_ID counterparts of the SIGNEDAPP_ID factories, using the same operator codes.
     */
    public static BeanPredicate fileIdEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 0);
        return predicate;
    }

    public static BeanPredicate fileIdGreaterThanOrEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 4);
        return predicate;
    }


    public static BeanPredicate fileIdGreaterThan(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 5);
        return predicate;
    }

    public static BeanPredicate fileIdIn(List<Long> value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 8);
        return predicate;
    }

    public static BeanPredicate fileIdLessThanOrEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 6);
        return predicate;
    }


    public static BeanPredicate fileIdLessThan(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 7);
        return predicate;
    }

    public static BeanPredicate fileIdNotEqual(Long value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 1);
        return predicate;
    }

    public static BeanPredicate fileIdNotIn(List<Long> value)
    {
        BeanPredicate predicate = new BeanPredicate("Signed_App_File_Mapping", "FILE_ID", value, 9);
        return predicate;
    }




    /**
     * Join with Signed_Apps as base and this table as referenced, matching SIGNEDAPP_ID on both
     * sides; jointype is passed through unchanged.
     */
    public static Join getSignedappIdJoin(int jointype)
    {
        String[] baseColumns = {"SIGNEDAPP_ID"};
        String[] refColumns = {"SIGNEDAPP_ID"};
        Join join = new Join("Signed_Apps","Signed_App_File_Mapping",baseColumns,refColumns,jointype);
        return join;
    }
    /**
     * Same column pair with the two tables swapped, so this table becomes the base.
     */
    public static Join getReversedSignedappIdJoin(int jointype)
    {
        String[] refColumns = {"SIGNEDAPP_ID"};
        String[] baseColumns = {"SIGNEDAPP_ID"};
        Join join = new Join("Signed_App_File_Mapping","Signed_Apps",baseColumns,refColumns,jointype);
        return join;
    }
    public static Join getSignedappIdJoin(int jointype,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"SIGNEDAPP_ID"};
        String[] refColumns = {"SIGNEDAPP_ID"};
        // A null or empty alias yields an unaliased Table; in this method baseTableAlias names
        // Signed_Apps and refTableAlias names this table.
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Signed_Apps",baseTableAlias) : new Table("Signed_Apps");
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Signed_App_File_Mapping",refTableAlias) : new Table("Signed_App_File_Mapping");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return join;
    }
    public static Join getReversedSignedappIdJoin(int jointype,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"SIGNEDAPP_ID"};
        String[] baseColumns = {"SIGNEDAPP_ID"};
        // Here the roles swap: refTableAlias applies to Signed_Apps and baseTableAlias to this
        // table, so each alias follows its join side, not a fixed table.
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Signed_Apps",refTableAlias) : new Table("Signed_Apps");
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Signed_App_File_Mapping",baseTableAlias) : new Table("Signed_App_File_Mapping");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return join;
    }


    /**
     * Join with Code_Sign_Files as base and this table as referenced on FILE_ID; the reversed and
     * aliased variants below follow the same rules as the SIGNEDAPP_ID joins.
     */
    public static Join getFileIdJoin(int jointype)
    {
        String[] baseColumns = {"FILE_ID"};
        String[] refColumns = {"FILE_ID"};
        Join join = new Join("Code_Sign_Files","Signed_App_File_Mapping",baseColumns,refColumns,jointype);
        return join;
    }
    public static Join getReversedFileIdJoin(int jointype)
    {
        String[] refColumns = {"FILE_ID"};
        String[] baseColumns = {"FILE_ID"};
        Join join = new Join("Signed_App_File_Mapping","Code_Sign_Files",baseColumns,refColumns,jointype);
        return join;
    }
    public static Join getFileIdJoin(int jointype,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"FILE_ID"};
        String[] refColumns = {"FILE_ID"};
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Code_Sign_Files",baseTableAlias) : new Table("Code_Sign_Files");
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Signed_App_File_Mapping",refTableAlias) : new Table("Signed_App_File_Mapping");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return join;
    }
    public static Join getReversedFileIdJoin(int jointype,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"FILE_ID"};
        String[] baseColumns = {"FILE_ID"};
        // As in the reversed SIGNEDAPP_ID join, refTableAlias goes to Code_Sign_Files and
        // baseTableAlias to this table.
        Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty())) ? new Table("Code_Sign_Files",refTableAlias) : new Table("Code_Sign_Files");
        Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) ? new Table("Signed_App_File_Mapping",baseTableAlias) : new Table("Signed_App_File_Mapping");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return join;
    }

}
