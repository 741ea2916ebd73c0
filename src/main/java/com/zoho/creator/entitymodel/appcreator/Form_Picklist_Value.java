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

public class Form_Picklist_Value implements Entity, Externalizable{
    /**
     * Checked when reading serialized instances. Changing it makes previously written streams
     * unreadable by this class.
     */
    static final long serialVersionUID = 1544011320L;
    /**
     * -1 marks the hash as not yet computed.
     */
    private int hashCode = -1;
    /**
     * Creates a bean instance with default values
     */
    public Form_Picklist_Value()
    {
            // parentDataSet stays null until setParentDataSet is called.
            hashCode=-1;
    }
    /**
     * Creates an instance of Form_Picklist_Value.
     * @param parentDataSet Dataset to which the entity belongs.
     */
    public Form_Picklist_Value(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
    }
    /**
     * Creating a copy of the Form_Picklist_Value entity.
     * @param parentDataSet DataSet to which the entity belongs.
     * @param passedEntity Entity to be copied.
     */
    public Form_Picklist_Value(EntityDataSet parentDataSet,Form_Picklist_Value passedEntity)
    {
        // Copies the five column values only. The related Form_Component bean is not copied, and
        // the hash cache is reset so it is recomputed from the copied id.
        this.parentDataSet = parentDataSet;
        hashCode=-1;
        this.valueId=passedEntity.getValueId();
        this.formComponentId=passedEntity.getFormComponentId();
        this.optionValue=passedEntity.getOptionValue();
        this.sequenceNumber=passedEntity.getSequenceNumber();
        this.status=passedEntity.getStatus();
    }
    /**
     * Key built only from VALUE_ID, the single primary key column. Its hash is computed once from
     * the final id; for example, Long.hashCode(5) is 5.
     */
    public static class FormPicklistValueEntityKey implements EntityKey{
        private final long valueId;
        private final int hashCode;
        public FormPicklistValueEntityKey(long valueId){
            this.valueId = valueId;
            hashCode = Long.hashCode(valueId);
        }
        @Override
        public boolean equals(Object object){
            if(this == object){
                return true;
            }
            else if (object == null || getClass() != object.getClass()){
                return false;
            }
            FormPicklistValueEntityKey passedEntityKey = (FormPicklistValueEntityKey) object;
            if(valueId != passedEntityKey.valueId){
                return false;
            }
            return true;
        }

        @Override
        public int hashCode(){
            return hashCode;
        }
        @Override
        public String toString(){
            return "["+valueId+"]";
        }
    }

    /**
     * Returns a copy of the current entity, where the passedEntityDataSet is set as the parent.
     * @param passedEntityDataSet that should be used as the passedEntityDataSet of the copied entity.
     * @return a copy of the current entity.
     */
    public Entity getCopy(EntityDataSet passedEntityDataSet){
        // The copy gets passedEntityDataSet as its parent and, through the copy constructor, no
        // Form_Component bean.
        Entity returnEntity = new Form_Picklist_Value(passedEntityDataSet,this);
        return returnEntity;
    }
    /**
     * Returns the table name of the entity in database
     * @return table name of the entity in database
     */
    public String getTableNameInDataBase(){
        return "Form_Picklist_Value";
    }
    /**
     * Returns the parent EntityDataSet of the entity 
     * @return the parent EntityDataSet of the entity
     */
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    /**
     * Sets the parent EntityDataSet for the entity 
     * @param parentDataSet parent data set to set.
     */
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    /**
     * Stores the parent dataset of the entity.
    */
    private EntityDataSet parentDataSet;
    /**
     * Method to get the Primary key of the entity
     * @return Primary key of the entity
     */
    public EntityKey getPrimaryKey(){
        // The key holds a primitive long, so valueId is unboxed here, and a null id throws
        // NullPointerException.
        return new FormPicklistValueEntityKey(valueId);
    }
    /**
     * Generates a row object of the entity with the primary key values set
     * @return Gives a row with the primary keys set
     */
    public Row getRowWithPK(){
        // Only VALUE_ID is set, which is enough to identify the row.
        Row row = new Row("Form_Picklist_Value");
        row.set("VALUE_ID",valueId);
        return row;
    }
    /**
     * Method to get the Primary key criteria of the entity
     * @return Primary key criteria of the entity
     */
    public Criteria getPrimaryKeyCriteria(){
        // Matches by VALUE_ID alone, the only primary key column.
        Criteria pkCriteria=null;
        Column VALUE_IDColumn=new Column("Form_Picklist_Value","VALUE_ID");
            pkCriteria = new Criteria(VALUE_IDColumn,valueId,0);
        return pkCriteria;
    }
    private static String[] pkColumns = {"VALUE_ID"};
    private Long valueId;
    private Long formComponentId;
    private String optionValue;
    private Integer sequenceNumber;
    private Integer status;
    private Form_Component formComponentIdBean;
    /**
     * Method to get the Primary key fields of the entity
     * @return Primary key fields of the entity
     */
    public static String[] getPKColumnDetails(){
        // The shared static array itself is returned, so changing its contents changes the primary
        // key columns seen by isPrimaryKey and by every other caller.
        return pkColumns;
    }
    /**
     * Method to check if the column represents the Primary key fields of the entity
     * @return a boolean value of whether the columns represent the Primary key
     */
    public static boolean isPrimaryKey(String...columns){
        // Returns true only if every given column is a primary key column. With no columns at all
        // it returns true.
        for (int i = 0; i < columns.length; i++) {
            if(!(ArrayUtils.contains(pkColumns, columns[i]))) {
                    return false;
            }
        }
        return true;
    }
    /**
     * Method to get the values of a given field of the entity
     * @return value of the given field
     */
    public Object get(String columnName){
        // Column names are matched exactly and case-sensitively. An unknown name returns null,
        // just like a known column whose value is null.
        if("VALUE_ID".equals(columnName)){
            return getValueId();
        }
        else if("FORM_COMPONENT_ID".equals(columnName)){
            return getFormComponentId();
        }
        else if("OPTION_VALUE".equals(columnName)){
            return getOptionValue();
        }
        else if("SEQUENCE_NUMBER".equals(columnName)){
            return getSequenceNumber();
        }
        else if("STATUS".equals(columnName)){
            return getStatus();
        }
        return null;
    }
    /**
    * Sets value for the field VALUE_ID
    * @param  valueId Long
    */
    public void setValueId(Long valueId){
        this.valueId=valueId;
    }
    /**
     * Method to get the value of the field VALUE_ID
     * @return value of the field VALUE_ID
     */
    public Long getValueId(){
        return valueId;
    }
    /**
    * Sets value for the field FORM_COMPONENT_ID
    * @param  formComponentId Long
    */
    public void setFormComponentId(Long formComponentId){
        this.formComponentId=formComponentId;
    }
    /**
     * Method to get the value of the field FORM_COMPONENT_ID
     * @return value of the field FORM_COMPONENT_ID
     */
    public Long getFormComponentId(){
        return formComponentId;
    }
    /**
    * Sets value for the field OPTION_VALUE
    * @param  optionValue String
    */
    public void setOptionValue(String optionValue){
        this.optionValue=optionValue;
    }
    /**
     * Method to get the value of the field OPTION_VALUE
     * @return value of the field OPTION_VALUE
     */
    public String getOptionValue(){
        return optionValue;
    }
    /**
    * Sets value for the field SEQUENCE_NUMBER
    * @param  sequenceNumber Integer
    */
    public void setSequenceNumber(Integer sequenceNumber){
        this.sequenceNumber=sequenceNumber;
    }
    /**
     * Method to get the value of the field SEQUENCE_NUMBER
     * @return value of the field SEQUENCE_NUMBER
     */
    public Integer getSequenceNumber(){
        return sequenceNumber;
    }
    /**
    * Sets value for the field STATUS
    * @param  status Integer
    */
    public void setStatus(Integer status){
        this.status=status;
    }
    /**
     * Method to get the value of the field STATUS
     * @return value of the field STATUS
     */
    public Integer getStatus(){
        return status;
    }
    /**
    * Sets value for the field FORM_COMPONENT_ID_Bean
    * @param  formComponentIdBean Form_Component
    */
    public void setFormComponentIdBean(Form_Component formComponentIdBean){
        this.formComponentIdBean=formComponentIdBean;
    }
    /**
     * Method to get the value of the field FORM_COMPONENT_ID_Bean
     * @return value of the field FORM_COMPONENT_ID_Bean
     */
    public Form_Component getFormComponentIdBean(){
        return formComponentIdBean;
    }
    /**
     * Method to get the Primary key Predicate of the entity
     * @return a predicate object containing the Primary key criteria
     */
    public static Predicate getPKPredicate(Long valueId)
    {
        // Wraps the single VALUE_ID equality in an all-predicate, so it matches only beans whose
        // id equals valueId.
        return PredicateUtils.allPredicate(new Predicate[]{valueIdEqual(valueId)});
    }
    /**
     * Method to update the entity from an existing DataObject row
     * @param row row object containing values to update the entity
     * @throws DataAccessException
     * @throws IllegalArgumentException
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged.
        if (row == null)
        {
                return;
        }
        // The row's original table name is compared, so a row from another table is rejected
        // before any field is changed. After that every column is assigned in turn. A value of an
        // unexpected type throws ClassCastException part way through, leaving the fields before it
        // already updated.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setValueId((Long) row.get("VALUE_ID"));
        setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
        setOptionValue((String) row.get("OPTION_VALUE"));
        setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
        setStatus((Integer) row.get("STATUS"));
    }
    /**
     * Method to update the entity from an existing EntityRow object
     * @param passedEntityRow row object containing values to update the entity
     * @throws SQLException
     */
    public void update(EntityRow passedEntityRow) throws SQLException
    {
        if (passedEntityRow == null)
        {
            return;
        }
        if(!passedEntityRow.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0 to 4 follow the column order VALUE_ID, FORM_COMPONENT_ID, OPTION_VALUE,
        // SEQUENCE_NUMBER, STATUS. The casts throw ClassCastException if a position holds another
        // type.
        if(passedEntityRow.allColumnValuesPresent()) {
            setValueId((Long) passedEntityRow.get(0));
            setFormComponentId((Long) passedEntityRow.get(1));
            setOptionValue((String) passedEntityRow.get(2));
            setSequenceNumber((Integer) passedEntityRow.get(3));
            setStatus((Integer) passedEntityRow.get(4));
        }
        else{
            // When only some columns are present, absent columns keep their current values instead
            // of being cleared.
            if(passedEntityRow.isColumnValuePresent(0)) {
                setValueId((Long) passedEntityRow.get(0));
            }
            if(passedEntityRow.isColumnValuePresent(1)) {
                setFormComponentId((Long) passedEntityRow.get(1));
            }
            if(passedEntityRow.isColumnValuePresent(2)) {
                setOptionValue((String) passedEntityRow.get(2));
            }
            if(passedEntityRow.isColumnValuePresent(3)) {
                setSequenceNumber((Integer) passedEntityRow.get(3));
            }
            if(passedEntityRow.isColumnValuePresent(4)) {
                setStatus((Integer) passedEntityRow.get(4));
            }
        }
    }
    /**
     * Method to try and resolve all relations of the entity and populating them.
     */
    public void updateRelations(){
        // Resolves FORM_COMPONENT_ID to the matching Form_Component in the parent dataset.
        // parentDataSet must be set whenever formComponentId is not null.
        Form_Component formPicklistValueFk1Entity = null;
        if(formComponentId!=null){
            // When FORM_COMPONENT_ID is Form_Component's primary key, a direct key lookup is used.
            // Otherwise the dataset is searched with an equality predicate on that column.
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
                formPicklistValueFk1Entity = (Form_Component) parentDataSet.getEntity("Form_Component",key);
            }
            else{
                BeanPredicate formPicklistValueFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
                formPicklistValueFk1Entity = (Form_Component) parentDataSet.getEntity(formPicklistValueFk1Predicate);
            }
        }
        // If no match is found, any bean set earlier is kept and no relation index entry is added.
        // On a match the bean is set first, then the index is updated with the Form_Component,
        // this entity and the linking column.
        if(formPicklistValueFk1Entity != null){
            setFormComponentIdBean(formPicklistValueFk1Entity);
            this.parentDataSet.updateRelationIndex(formPicklistValueFk1Entity,this,"FORM_COMPONENT_ID");
        }
    }
    /**
     * Method to evaluate if a given field to a value satisfies the given type of criteria passed
     * @param columnName Field of the entity
     * @param fieldValue Value to be compared with the value of the field
     * @param relationInfoType type of criteria to be matched
     * @return a boolean value of whether the given field to a value satisfies the given type of criteria passed
     */
    public boolean evaluate(String columnName,Object fieldValue,int relationInfoType)
    {
        // relationInfoType codes are shared with the BeanPredicate factories below: 0 equal, 1 not
        // equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in.
        // OPTION_VALUE also takes 10 starts with, 11 ends with, 12 contains and 13 not contains.
        // Any other code, including 2 and 3, gives false, as does an unknown column name.
        if("VALUE_ID".equals(columnName)){
            switch (relationInfoType) {
                case 0:
                    return BeanPredicateUtil.equal(getValueId(), fieldValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getValueId(), fieldValue);
                case 4:
                    // The ordering codes cast fieldValue to the column's type, and the in codes
                    // cast it to Collection. A value of another type throws ClassCastException
                    // rather than returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getValueId(), (Long) fieldValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getValueId(), (Long) fieldValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getValueId(), (Long) fieldValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getValueId(), (Long) fieldValue);
                case 8:
                    return BeanPredicateUtil.in(getValueId(), (Collection) fieldValue);
                case 9:
                    return BeanPredicateUtil.notIn(getValueId(), (Collection) fieldValue);
                default:
                    return false;
                
            }
        }
        else if("FORM_COMPONENT_ID".equals(columnName)){
            switch (relationInfoType) {
                case 0:
                    return BeanPredicateUtil.equal(getFormComponentId(), fieldValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormComponentId(), fieldValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) fieldValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) fieldValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) fieldValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) fieldValue);
                case 8:
                    return BeanPredicateUtil.in(getFormComponentId(), (Collection) fieldValue);
                case 9:
                    return BeanPredicateUtil.notIn(getFormComponentId(), (Collection) fieldValue);
                default:
                    return false;
                
            }
        }
        else if("OPTION_VALUE".equals(columnName)){
            switch (relationInfoType) {
                case 0:
                    return BeanPredicateUtil.equal(getOptionValue(), fieldValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getOptionValue(), fieldValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getOptionValue(), (String) fieldValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getOptionValue(), (String) fieldValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getOptionValue(), (String) fieldValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getOptionValue(), (String) fieldValue);
                case 8:
                    return BeanPredicateUtil.in(getOptionValue(), (Collection) fieldValue);
                case 9:
                    return BeanPredicateUtil.notIn(getOptionValue(), (Collection) fieldValue);
                case 10:
                    return BeanPredicateUtil.startsWith(getOptionValue(), (String) fieldValue);
                case 11:
                    return BeanPredicateUtil.endsWith(getOptionValue(), (String) fieldValue);
                case 12:
                    return BeanPredicateUtil.contains(getOptionValue(), (String) fieldValue);
                case 13:
                    return BeanPredicateUtil.notContains(getOptionValue(), (String) fieldValue);
                default:
                    return false;
                
            }
        }
        else if("SEQUENCE_NUMBER".equals(columnName)){
            switch (relationInfoType) {
                case 0:
                    return BeanPredicateUtil.equal(getSequenceNumber(), fieldValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getSequenceNumber(), fieldValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) fieldValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) fieldValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) fieldValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) fieldValue);
                case 8:
                    return BeanPredicateUtil.in(getSequenceNumber(), (Collection) fieldValue);
                case 9:
                    return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection) fieldValue);
                default:
                    return false;
                
            }
        }
        else if("STATUS".equals(columnName)){
            switch (relationInfoType) {
                case 0:
                    return BeanPredicateUtil.equal(getStatus(), fieldValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getStatus(), fieldValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) fieldValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getStatus(), (Integer) fieldValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) fieldValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getStatus(), (Integer) fieldValue);
                case 8:
                    return BeanPredicateUtil.in(getStatus(), (Collection) fieldValue);
                case 9:
                    return BeanPredicateUtil.notIn(getStatus(), (Collection) fieldValue);
                default:
                    return false;
                
            }
        }
        return false;
    }
    /**
     * needs to override the equals method of java.lang.Object
     * @param object object to check equality
     * @return <code>true</code> if the current Form_Picklist_Value object is equal to the passed object, 
     * <code>false</code> otherwise.
     **/
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        else if(this == object){
            return true;
        }
        else if(object instanceof Form_Picklist_Value == false)
        {
            return false;
        }
        Form_Picklist_Value passedForm_Picklist_Value = (Form_Picklist_Value) object;
        // Only VALUE_ID decides equality, so two entities that both have a null id are equal
        // whatever their other fields hold. This matches hashCode, which gives -1 for both.
        boolean isPassedValueIdNull = (passedForm_Picklist_Value.getValueId() == null);
        boolean isThisValueIdNull = (valueId == null);
        if(!isPassedValueIdNull && !isThisValueIdNull){
            if (!(passedForm_Picklist_Value.getValueId().equals(this.valueId)))
            {
                return false;
            } 
        }
        else if(isPassedValueIdNull != isThisValueIdNull){
            return false;
        }
        return true;
    }
    /**
     * needs to override the hashCode method of java.lang.Object
     **/
    public int hashCode()
    {
        // The cache starts at -1 and the id's hash is added to it once, so the result is the id's
        // hash minus one; for valueId 5 that is 5 - 1 = 4. While valueId is null the cache stays
        // -1 and is returned as is, so a call made after the id is set still computes it. An id
        // whose hash is 0 leaves the value at -1, and each later call adds 0 again with the same
        // result.
        if (hashCode == -1 && valueId != null){
                hashCode +=this.valueId.hashCode();
        }
        return hashCode;
    }
    /**
     * Returns a string representation of the entity
     */
    public String toString()
    {
        // Produces, for example,
        // Form_Picklist_Value={VALUE_ID=5,FORM_COMPONENT_ID=7,OPTION_VALUE=Red,SEQUENCE_NUMBER=1,STATUS=0}.
        // Null fields print as null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("VALUE_ID");
        sb.append(equal);
        sb.append(getValueId());
        sb.append(comma);
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("OPTION_VALUE");
        sb.append(equal);
        sb.append(getOptionValue());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());
        sb.append(comma);
        sb.append("STATUS");
        sb.append(equal);
        sb.append(getStatus());
        sb.append("}");
        return sb.toString();
    }
    /**
     * Used for saving the entity to an external storage.
     */
    public void writeExternal(java.io.ObjectOutput out) throws IOException
    {
        // Each field is written as a one-byte marker, 'p' for null or 's' followed by the value.
        // The fixed order is VALUE_ID, FORM_COMPONENT_ID, OPTION_VALUE, SEQUENCE_NUMBER, STATUS.
        // readExternal reads in exactly this order, so adding, removing or reordering a field must
        // change both methods together. The parent dataset and the related Form_Component bean are
        // not written.
        if(valueId==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(valueId);
        }
        if(formComponentId==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
        if(optionValue==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes, so longer option values cannot be written this way.
            out.writeUTF(optionValue);
        }
        if(sequenceNumber==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(sequenceNumber);
        }
        if(status==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(status);
        }
    }
    /**
     * Used for creating this entity from an external storage.
     */
    public void readExternal(java.io.ObjectInput in) throws IOException,ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a value follows. On 'p' the field is left as
        // it is, which is null on an instance made by the no-argument constructor.
        if(in.readByte()!='p'){
            valueId = in.readLong();
        }
        if(in.readByte()!='p'){
            formComponentId = in.readLong();
        }
        if(in.readByte()!='p'){
            optionValue = in.readUTF();
        }
        if(in.readByte()!='p'){
            sequenceNumber = in.readInt();
        }
        if(in.readByte()!='p'){
            status = in.readInt();
        }
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdEqual(Long valueId){
        // The last argument uses the same operator codes as evaluate, where 0 is equality.
        return new BeanPredicate("Form_Picklist_Value","VALUE_ID",valueId,0);
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdGreaterThanOrEqual(Long valueId) {
        return new BeanPredicate("Form_Picklist_Value", "VALUE_ID", valueId, 4);
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdGreaterThan(Long valueId) {
        return new BeanPredicate("Form_Picklist_Value", "VALUE_ID", valueId, 5);
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdIn(List<Long> valueId) {
        // Takes a list of ids and uses code 8, the in operator; valueIdNotIn uses 9 for not in.
        return new BeanPredicate("Form_Picklist_Value", "VALUE_ID", valueId, 8);
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdLessThanOrEqual(Long valueId) {
        return new BeanPredicate("Form_Picklist_Value", "VALUE_ID", valueId, 6);
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdLessThan(Long valueId) {
        return new BeanPredicate("Form_Picklist_Value", "VALUE_ID", valueId, 7);
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdNotEqual(Long valueId) {
        return new BeanPredicate("Form_Picklist_Value", "VALUE_ID", valueId, 1);
    }
    /**
     * Method to create a BeanPredicate object using the Field VALUE_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate valueIdNotIn(List<Long> valueId) {
        return new BeanPredicate("Form_Picklist_Value", "VALUE_ID", valueId, 9);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId){
        return new BeanPredicate("Form_Picklist_Value","FORM_COMPONENT_ID",formComponentId,0);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Picklist_Value", "FORM_COMPONENT_ID", formComponentId, 4);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("Form_Picklist_Value", "FORM_COMPONENT_ID", formComponentId, 5);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Picklist_Value", "FORM_COMPONENT_ID", formComponentId, 8);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Picklist_Value", "FORM_COMPONENT_ID", formComponentId, 6);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("Form_Picklist_Value", "FORM_COMPONENT_ID", formComponentId, 7);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("Form_Picklist_Value", "FORM_COMPONENT_ID", formComponentId, 1);
    }
    /**
     * Method to create a BeanPredicate object using the Field FORM_COMPONENT_ID
     * @return a BeanPredicate object
     */
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Picklist_Value", "FORM_COMPONENT_ID", formComponentId, 9);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueContains(String optionValue){
        return new BeanPredicate("Form_Picklist_Value","OPTION_VALUE",optionValue,12);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueEndsWith(String optionValue){
        return new BeanPredicate("Form_Picklist_Value","OPTION_VALUE",optionValue,11);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueNotContains(String optionValue){
        return new BeanPredicate("Form_Picklist_Value","OPTION_VALUE",optionValue,13);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueStartsWith(String optionValue){
        return new BeanPredicate("Form_Picklist_Value","OPTION_VALUE",optionValue,10);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueEqual(String optionValue) {
        return new BeanPredicate("Form_Picklist_Value", "OPTION_VALUE", optionValue, 0);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueIn(List<String> optionValue) {
        return new BeanPredicate("Form_Picklist_Value", "OPTION_VALUE", optionValue, 8);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueNotEqual(String optionValue) {
        return new BeanPredicate("Form_Picklist_Value", "OPTION_VALUE", optionValue, 1);
    }
    /**
     * Method to create a BeanPredicate object using the Field OPTION_VALUE
     * @return a BeanPredicate object
     */
    public static BeanPredicate optionValueNotIn(List<String> optionValue) {
        return new BeanPredicate("Form_Picklist_Value", "OPTION_VALUE", optionValue, 9);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
        return new BeanPredicate("Form_Picklist_Value","SEQUENCE_NUMBER",sequenceNumber,0);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
        return new BeanPredicate("Form_Picklist_Value", "SEQUENCE_NUMBER", sequenceNumber, 4);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
        return new BeanPredicate("Form_Picklist_Value", "SEQUENCE_NUMBER", sequenceNumber, 5);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
        return new BeanPredicate("Form_Picklist_Value", "SEQUENCE_NUMBER", sequenceNumber, 8);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
        return new BeanPredicate("Form_Picklist_Value", "SEQUENCE_NUMBER", sequenceNumber, 6);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
        return new BeanPredicate("Form_Picklist_Value", "SEQUENCE_NUMBER", sequenceNumber, 7);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
        return new BeanPredicate("Form_Picklist_Value", "SEQUENCE_NUMBER", sequenceNumber, 1);
    }
    /**
     * Method to create a BeanPredicate object using the Field SEQUENCE_NUMBER
     * @return a BeanPredicate object
     */
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
        return new BeanPredicate("Form_Picklist_Value", "SEQUENCE_NUMBER", sequenceNumber, 9);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusEqual(Integer status){
        return new BeanPredicate("Form_Picklist_Value","STATUS",status,0);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
        return new BeanPredicate("Form_Picklist_Value", "STATUS", status, 4);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusGreaterThan(Integer status) {
        return new BeanPredicate("Form_Picklist_Value", "STATUS", status, 5);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusIn(List<Integer> status) {
        return new BeanPredicate("Form_Picklist_Value", "STATUS", status, 8);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusLessThanOrEqual(Integer status) {
        return new BeanPredicate("Form_Picklist_Value", "STATUS", status, 6);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusLessThan(Integer status) {
        return new BeanPredicate("Form_Picklist_Value", "STATUS", status, 7);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusNotEqual(Integer status) {
        return new BeanPredicate("Form_Picklist_Value", "STATUS", status, 1);
    }
    /**
     * Method to create a BeanPredicate object using the Field STATUS
     * @return a BeanPredicate object
     */
    public static BeanPredicate statusNotIn(List<Integer> status) {
        return new BeanPredicate("Form_Picklist_Value", "STATUS", status, 9);
    }
    /**
     * Method to get the join to join with table Form_Component based on the given join type
     * @return Join
     */
    public static Join getFormComponentIdJoin(int joinType){
        // Form_Component is the base table and Form_Picklist_Value the referenced one, joined on
        // FORM_COMPONENT_ID on both sides. The reversed variant swaps the two tables.
        String[] baseColumns={"FORM_COMPONENT_ID"};
        String[] refColumns={"FORM_COMPONENT_ID"};
        return new Join("Form_Component","Form_Picklist_Value",baseColumns,refColumns,joinType);
    }
    /**
     * Method to get the join to join with table Form_Picklist_Value based on the given join type
     * @return Join
     */
    public static Join getReversedFormComponentIdJoin(int joinType){
        String[] refColumns={"FORM_COMPONENT_ID"};
        String[] baseColumns={"FORM_COMPONENT_ID"};
        return new Join("Form_Picklist_Value","Form_Component",baseColumns,refColumns,joinType);
    }
    /**
     * Method to get the join to join with table Form_Component based on the given join type with given alias
     * @return Join
     */
    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias){
        String[] baseColumns={"FORM_COMPONENT_ID"};
        String[] refColumns={"FORM_COMPONENT_ID"};
        Table baseTable;
        Table refTable;
        // A null or empty alias means the table is used under its own name.
        if(baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Form_Component");
        }
        else{
            baseTable = new Table("Form_Component", baseTableAlias);
        }
        if(refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Form_Picklist_Value");
        }
        else{
            refTable = new Table("Form_Picklist_Value", refTableAlias);
        }
        return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
    }
    /**
     * Method to get the join to join with table Form_Picklist_Value based on the given join type with given alias
     * @return Join
     */
    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias){
        String[] refColumns={"FORM_COMPONENT_ID"};
        String[] baseColumns={"FORM_COMPONENT_ID"};
        Table refTable;
        Table baseTable;
        // Here refTableAlias names Form_Component and baseTableAlias names Form_Picklist_Value,
        // the reverse of getFormComponentIdJoin.
        if(refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Form_Component");
        }
        else{
            refTable = new Table("Form_Component", refTableAlias);
        }
        if(baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Form_Picklist_Value");
        }
        else{
            baseTable = new Table("Form_Picklist_Value", baseTableAlias);
        }
        return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
    }
}
