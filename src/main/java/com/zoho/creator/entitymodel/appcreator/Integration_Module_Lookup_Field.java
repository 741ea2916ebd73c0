/*
 * Maps one row of the Integration_Module_Lookup_Field table, keyed by MODULE_FIELD_ID, to an
 * in-memory entity with four string columns, and links it to the Integration_Module_Select_Field
 * row that has the same MODULE_FIELD_ID. Values arrive either from a persistence Row or from a
 * positional EntityRow through the two update methods. After that, updateRelations finds the
 * linked entity through the owning EntityDataSet and records the link in that set's relation
 * index. Identity in equals, hashCode, the nested key, the primary-key Row and the Criteria rests
 * on MODULE_FIELD_ID alone. The same integer operator codes drive evaluate and the static
 * BeanPredicate factories, so filtering in memory and building predicates agree, and the static
 * Join builders describe the same MODULE_FIELD_ID link for queries.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal and
 * needs the public no-argument constructor; the relation bean, the owning data set and the cached
 * hash are not part of the stream.
 */
public class Integration_Module_Lookup_Field  implements Entity,Externalizable
 { 
     /**
      * Checked against the value recorded in a serialized stream when it is read back; changing it
      * makes earlier serialized instances unreadable.
      */
     static final long serialVersionUID = 297506761L;
    /**
     * Cache for hashCode(); -1 means not yet computed, and every constructor sets it back to -1.
     */
    private int hashCode = -1;
    
    /**
     * Owning data set; updateRelations looks up related entities in it and registers the link
     * there, so it must be set, by a constructor or setParentDataSet, before that call whenever
     * MODULE_FIELD_ID is non-null.
     */
    private EntityDataSet parentDataSet;
    
    
    /**
     * Used by Externalizable deserialization, which creates the instance this way and then calls
     * readExternal; the parent data set stays null until setParentDataSet is called.
     */
    public Integration_Module_Lookup_Field ()
    {
    	hashCode = -1;
    }
    public  Integration_Module_Lookup_Field (EntityDataSet dataSet) {
            this.parentDataSet = dataSet;
            this.hashCode = -1;
    
    }
    
    /**
     * Copies the five column values from source into a new instance owned by dataSet;
     * moduleFieldIdBean is not copied, so the copy has no link until updateRelations runs against
     * the new data set. Long and String values are immutable, so a setter on one instance never
     * changes the other.
     */
    public Integration_Module_Lookup_Field (EntityDataSet dataSet, Integration_Module_Lookup_Field source) {
            this.parentDataSet = dataSet;
            this.hashCode = -1;
            this.moduleFieldId = source.getModuleFieldId();
            this.apiLinkName = source.getApiLinkName();
            this.displayField = source.getDisplayField();
            this.valueField = source.getValueField();
            this.configurationParams = source.getConfigurationParams();
        
    }
        
    /**
     * Value key for the primary key, used for key lookups in the data set; two keys are equal
     * exactly when their ids match, and the hash is computed once in the constructor because the
     * id is final.
     */
    public static class IntegrationModuleLookupFieldEntityKey implements EntityKey{
    	
    	private final long moduleFieldId;
        private final int hashCode;
        
        public IntegrationModuleLookupFieldEntityKey(long modulefieldid) 
    	{
            this.moduleFieldId = modulefieldid;
            // Long.hashCode XORs the high and low 32 bits, so id 5 gives 5 and id 4294967297 (2^32
            // + 1) gives 1 XOR 1 = 0.
            this.hashCode = Long.hashCode(moduleFieldId);
    	}
        @Override
        public boolean equals(Object obj){
            if(this == obj) return true;
            // Compares getClass rather than using instanceof, so an instance of a subclass never
            // equals this key even with the same id.
            if(obj == null || getClass() != obj.getClass()) return false;
            final IntegrationModuleLookupFieldEntityKey passedEntityKey = (IntegrationModuleLookupFieldEntityKey)obj;
            if(this.moduleFieldId != passedEntityKey.moduleFieldId)
                return false;
            return true;
        }
    	
        @Override
        public int hashCode(){
        	return this.hashCode;
        }
    	
    	@Override
    	public String toString(){
    		// Id 42 prints as [42].
    		return "["+moduleFieldId+"]";
    	}
    
    
     }
	
	
    @Override
    public Entity getCopy(EntityDataSet dataSet)
    {
        // Delegates to the copy constructor, so the same rules apply: column values carried over,
        // relation bean left empty.
        return new Integration_Module_Lookup_Field(dataSet,this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        return "Integration_Module_Lookup_Field";
    }
    
    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }
    @Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
    
    @Override
    public EntityKey getPrimaryKey() {
    	// The key constructor takes a primitive long, so a null moduleFieldId throws
    	// NullPointerException on unboxing here.
    	return new IntegrationModuleLookupFieldEntityKey(this.moduleFieldId);
    }
    
    
    @Override
    public Row getRowWithPK()   {
        // Carries only the primary-key column, so callers get the record's identity without its
        // other values.
        Row row = new Row("Integration_Module_Lookup_Field");
            row.set("MODULE_FIELD_ID",this.moduleFieldId);
        return row;
    }
	
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
            Column MODULE_FIELD_IDColumn = new Column("Integration_Module_Lookup_Field","MODULE_FIELD_ID");
            // The comparison code 0 is the same number this class's evaluate and
            // moduleFieldIdEqual use for equality.
            pkCriteria = new Criteria(MODULE_FIELD_IDColumn,this.moduleFieldId,0);
        return pkCriteria;
    }
    /**
     * Sole primary-key column; getPKColumnDetails returns this array itself, so a caller that
     * writes into it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns={"MODULE_FIELD_ID"};
            private Long moduleFieldId;
            private String apiLinkName;
            private String displayField;
            private String valueField;
            private String configurationParams;
            /**
             * Related Integration_Module_Select_Field set by updateRelations; update, get, copying
             * and readExternal never fill it.
             */
            private Integration_Module_Select_Field moduleFieldIdBean;

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    /**
     * True when every given name is a primary-key column: isPrimaryKey("MODULE_FIELD_ID") is true,
     * adding "API_LINK_NAME" makes it false, and with no arguments the loop never runs so the
     * result is true. Names must match exactly, case included.
     */
    public static boolean isPrimaryKey(String... cols)
    {
        for (int i = 0;i<cols.length;i++){
            if(!ArrayUtils.contains(pkColumns,cols[i])){
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName)
    {
        if("MODULE_FIELD_ID".equals(columnName)){
            return this.getModuleFieldId();     
        }
        if("API_LINK_NAME".equals(columnName)){
            return this.getApiLinkName();     
        }
        if("DISPLAY_FIELD".equals(columnName)){
            return this.getDisplayField();     
        }
        if("VALUE_FIELD".equals(columnName)){
            return this.getValueField();     
        }
        if("CONFIGURATION_PARAMS".equals(columnName)){
            return this.getConfigurationParams();     
        }
        return null;
    }
    public void setModuleFieldId(Long val){
    	// Does not reset the cached hashCode, so once hashCode has been called a later id change
    	// keeps the old hash; the id has to be in place before the instance goes into a hash-based
    	// collection.
    	this.moduleFieldId=val;
    }
    public Long getModuleFieldId(){
    	return this.moduleFieldId;
    }
    public void setApiLinkName(String val){
    	this.apiLinkName=val;
    }
    public String getApiLinkName(){
    	return this.apiLinkName;
    }
    public void setDisplayField(String val){
    	this.displayField=val;
    }
    public String getDisplayField(){
    	return this.displayField;
    }
    public void setValueField(String val){
    	this.valueField=val;
    }
    public String getValueField(){
    	return this.valueField;
    }
    public void setConfigurationParams(String val){
    	this.configurationParams=val;
    }
    public String getConfigurationParams(){
    	return this.configurationParams;
    }
    /**
     * Stores the reference only: it does not compare the bean's id with moduleFieldId and does not
     * touch the data set's relation index, which updateRelations does.
     */
    public void setModuleFieldIdBean(Integration_Module_Select_Field val){
    	this.moduleFieldIdBean=val;
    }
    public Integration_Module_Select_Field getModuleFieldIdBean(){
    return this.moduleFieldIdBean;
    }
    /**
     * Wraps the single equality predicate in an all-of combination; with one member it accepts
     * exactly what moduleFieldIdEqual(moduleFieldId) accepts.
     */
    public static Predicate getPKPredicate(Long moduleFieldId) {
    return (PredicateUtils.allPredicate(new Predicate[]{moduleFieldIdEqual(moduleFieldId)}));
    }

    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        if(row==null){
            return;
        }
        String originaldbTableName=row.getOriginalTableName();
        // Exact, case-sensitive match; equals is called on the row's name, so a row without an
        // original table name throws NullPointerException rather than IllegalArgumentException.
        if(!originaldbTableName.equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Relations are not refreshed here; updateRelations has to run afterwards for
        // moduleFieldIdBean to follow a changed id.
        this.setModuleFieldId((Long)row.get("MODULE_FIELD_ID"));
        this.setApiLinkName((String)row.get("API_LINK_NAME"));
        this.setDisplayField((String)row.get("DISPLAY_FIELD"));
        this.setValueField((String)row.get("VALUE_FIELD"));
        this.setConfigurationParams((String)row.get("CONFIGURATION_PARAMS"));
    }

     @Override
    public void update(EntityRow entityRow) throws SQLException{
        if(entityRow==null){
            return;
        }
        String originaltableName=entityRow.getTableName();
        if(!originaltableName.equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // With every column present all five are copied; otherwise only present positions are
        // written and absent ones keep their values. A row holding positions 0 and 2 changes the
        // id and displayField and leaves apiLinkName, valueField and configurationParams as they
        // were.
        if(entityRow.allColumnValuesPresent()){
            this.setModuleFieldId((Long)entityRow.get(0));
            this.setApiLinkName((String)entityRow.get(1));
            this.setDisplayField((String)entityRow.get(2));
            this.setValueField((String)entityRow.get(3));
            this.setConfigurationParams((String)entityRow.get(4));
        }
        else{
            if(entityRow.isColumnValuePresent(0)){
                this.setModuleFieldId((Long)entityRow.get(0));
            }
            if(entityRow.isColumnValuePresent(1)){
                this.setApiLinkName((String)entityRow.get(1));
            }
            if(entityRow.isColumnValuePresent(2)){
                this.setDisplayField((String)entityRow.get(2));
            }
            if(entityRow.isColumnValuePresent(3)){
                this.setValueField((String)entityRow.get(3));
            }
            if(entityRow.isColumnValuePresent(4)){
                this.setConfigurationParams((String)entityRow.get(4));
            }
        }
    }

    @Override
    public void updateRelations(){
        Integration_Module_Select_Field integrationmoduleappkeyfkentity = null;
        if(this.moduleFieldId !=null){
            // When MODULE_FIELD_ID is the related table's primary key a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate on that column.
            if (Integration_Module_Select_Field.isPrimaryKey("MODULE_FIELD_ID")) {
                Integration_Module_Select_Field.IntegrationModuleSelectFieldEntityKey key = new Integration_Module_Select_Field.IntegrationModuleSelectFieldEntityKey(this.moduleFieldId);
                // Needs parentDataSet to be non-null here; the cast expects the data set to return
                // that entity type for that table name.
                integrationmoduleappkeyfkentity = (Integration_Module_Select_Field) this.parentDataSet.getEntity("Integration_Module_Select_Field", key);
            } else {
                BeanPredicate integrationmoduleappkeyfkpredicate = Integration_Module_Select_Field.moduleFieldIdEqual(this.moduleFieldId);
                integrationmoduleappkeyfkentity = (Integration_Module_Select_Field) this.parentDataSet.getEntity(integrationmoduleappkeyfkpredicate);
            }
        }
        if(integrationmoduleappkeyfkentity!=null){
            this.setModuleFieldIdBean(integrationmoduleappkeyfkentity);
            // Runs only after a match, so an entity with no related row is never added to the
            // relation index.
            this.parentDataSet.updateRelationIndex(integrationmoduleappkeyfkentity, this, "MODULE_FIELD_ID");
        }
        
    }

    @Override
    public boolean evaluate(String fieldName,Object passedValue,int op)
    {
       if("MODULE_FIELD_ID".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getModuleFieldId(), passedValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getModuleFieldId(), passedValue);
                case 4:
                    // Ordering codes cast passedValue to Long, so an Integer throws
                    // ClassCastException; codes 8 and 9 need a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(getModuleFieldId(), (Long)passedValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModuleFieldId(), (Long)passedValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModuleFieldId(), (Long)passedValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getModuleFieldId(), (Long)passedValue);
                case 8:
                    return BeanPredicateUtil.in(getModuleFieldId(), (java.util.Collection)passedValue);
                case 9:
                    return BeanPredicateUtil.notIn(getModuleFieldId(), (java.util.Collection)passedValue);
                default:
                    return false;
            }
        }
        else if("API_LINK_NAME".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getApiLinkName(), passedValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getApiLinkName(), passedValue);
                case 4:
                    // On the string columns, codes 4-7 and 10-13 cast passedValue to String, so it
                    // must be a String or null.
                    return BeanPredicateUtil.greaterThanOrEqual(getApiLinkName(),(String)passedValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getApiLinkName(),(String)passedValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApiLinkName(),(String)passedValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getApiLinkName(),(String)passedValue);
                case 8:
                    return BeanPredicateUtil.in(getApiLinkName(), (java.util.Collection)passedValue);
                case 9:
                    return BeanPredicateUtil.notIn(getApiLinkName(), (java.util.Collection)passedValue);
                case 10:
                    return BeanPredicateUtil.startsWith(getApiLinkName(),(String)passedValue);
                case 11:
                    return BeanPredicateUtil.endsWith(getApiLinkName(),(String)passedValue);
                case 12:
                    return BeanPredicateUtil.contains(getApiLinkName(),(String)passedValue);
                case 13:
                    return BeanPredicateUtil.notContains(getApiLinkName(),(String)passedValue);
                default:
                    return false;
            }
        }
        else if("DISPLAY_FIELD".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getDisplayField(), passedValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayField(), passedValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayField(),(String)passedValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayField(),(String)passedValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayField(),(String)passedValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayField(),(String)passedValue);
                case 8:
                    return BeanPredicateUtil.in(getDisplayField(), (java.util.Collection)passedValue);
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayField(), (java.util.Collection)passedValue);
                case 10:
                    return BeanPredicateUtil.startsWith(getDisplayField(),(String)passedValue);
                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayField(),(String)passedValue);
                case 12:
                    return BeanPredicateUtil.contains(getDisplayField(),(String)passedValue);
                case 13:
                    return BeanPredicateUtil.notContains(getDisplayField(),(String)passedValue);
                default:
                    return false;
            }
        }
        else if("VALUE_FIELD".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getValueField(), passedValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getValueField(), passedValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getValueField(),(String)passedValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getValueField(),(String)passedValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getValueField(),(String)passedValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getValueField(),(String)passedValue);
                case 8:
                    return BeanPredicateUtil.in(getValueField(), (java.util.Collection)passedValue);
                case 9:
                    return BeanPredicateUtil.notIn(getValueField(), (java.util.Collection)passedValue);
                case 10:
                    return BeanPredicateUtil.startsWith(getValueField(),(String)passedValue);
                case 11:
                    return BeanPredicateUtil.endsWith(getValueField(),(String)passedValue);
                case 12:
                    return BeanPredicateUtil.contains(getValueField(),(String)passedValue);
                case 13:
                    return BeanPredicateUtil.notContains(getValueField(),(String)passedValue);
                default:
                    return false;
            }
        }
        else if("CONFIGURATION_PARAMS".equals(fieldName)){
            switch(op){
                case 0:
                    return BeanPredicateUtil.equal(getConfigurationParams(), passedValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getConfigurationParams(), passedValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getConfigurationParams(),(String)passedValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getConfigurationParams(),(String)passedValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getConfigurationParams(),(String)passedValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getConfigurationParams(),(String)passedValue);
                case 8:
                    return BeanPredicateUtil.in(getConfigurationParams(), (java.util.Collection)passedValue);
                case 9:
                    return BeanPredicateUtil.notIn(getConfigurationParams(), (java.util.Collection)passedValue);
                case 10:
                    return BeanPredicateUtil.startsWith(getConfigurationParams(),(String)passedValue);
                case 11:
                    return BeanPredicateUtil.endsWith(getConfigurationParams(),(String)passedValue);
                case 12:
                    return BeanPredicateUtil.contains(getConfigurationParams(),(String)passedValue);
                case 13:
                    return BeanPredicateUtil.notContains(getConfigurationParams(),(String)passedValue);
                default:
                    return false;
            }
        }
        // Reached only when fieldName matches none of the five columns, a null name included.
        return false;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        if (!(obj instanceof Integration_Module_Lookup_Field))
                        {
                            return false;
                        }
        Integration_Module_Lookup_Field passedIntegration_Module_Lookup_Field = (Integration_Module_Lookup_Field)obj;
        boolean isPassedModuleFieldIdNull = passedIntegration_Module_Lookup_Field.getModuleFieldId()==null;
        boolean isThisModuleFieldIdNull = moduleFieldId==null;
        // If either id is null the pair is equal only when both are null; otherwise Long.equals
        // compares the values.
        if(isPassedModuleFieldIdNull || isThisModuleFieldIdNull){
            if(isPassedModuleFieldIdNull != isThisModuleFieldIdNull)
                {
                    return false;
                }
        } else if(!passedIntegration_Module_Lookup_Field.getModuleFieldId().equals(moduleFieldId)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        if(hashCode==-1){
            if(moduleFieldId != null){
                hashCode += moduleFieldId.hashCode();
            }
        }
        return hashCode;
    }
	
    @Override
    public String toString()
    {
        String equal="=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append(equal).append("{");
        sb.append("MODULE_FIELD_ID").append(equal).append(this.getModuleFieldId());
        sb.append(comma).append("API_LINK_NAME").append(equal).append(this.getApiLinkName());
        sb.append(comma).append("DISPLAY_FIELD").append(equal).append(this.getDisplayField());
        sb.append(comma).append("VALUE_FIELD").append(equal).append(this.getValueField());
        sb.append(comma).append("CONFIGURATION_PARAMS").append(equal).append(this.getConfigurationParams());
        sb.append("}");
        return sb.toString();
    }
	
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
    
        if(this.moduleFieldId==null){
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.moduleFieldId);
        }
        if(this.apiLinkName==null){
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(this.apiLinkName);
        }
        if(this.displayField==null){
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(this.displayField);
        }
        if(this.valueField==null){
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(this.valueField);
        }
        if(this.configurationParams==null){
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(this.configurationParams);
        }
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
        if(in.readByte() != 'p')
        {
            this.moduleFieldId=in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.apiLinkName=in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.displayField=in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.valueField=in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.configurationParams=in.readUTF();
        }
    }
    
    
    

        /**
         * Each factory pairs this table, one column and a value with the operator code evaluate
         * uses for that comparison, here 0 for equality.
         */
        public static BeanPredicate moduleFieldIdEqual(Long val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,0);
            }
        public static BeanPredicate moduleFieldIdGreaterThanOrEqual(Long val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,4);
            }
        public static BeanPredicate moduleFieldIdGreaterThan(Long val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,5);
            }
        /**
         * The list goes in unchanged with code 8, and evaluate treats it as a Collection for
         * membership.
         */
        public static BeanPredicate moduleFieldIdIn(List<Long> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,8);
            }
        public static BeanPredicate moduleFieldIdLessThanOrEqual(Long val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,6);
            }
        public static BeanPredicate moduleFieldIdLessThan(Long val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,7);
            }
        public static BeanPredicate moduleFieldIdNotEqual(Long val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,1);
            }
        public static BeanPredicate moduleFieldIdNotIn(List<Long> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "MODULE_FIELD_ID", val,9);
            }

        /**
         * The string-matching codes 10-13 are offered only for the string columns, in line with
         * evaluate returning false for them on MODULE_FIELD_ID; 12 is contains.
         */
        public static BeanPredicate apiLinkNameContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,12);
            }
        public static BeanPredicate apiLinkNameEndsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,11);
            }
        public static BeanPredicate apiLinkNameNotContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,13);
            }
        public static BeanPredicate apiLinkNameStartsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,10);
            }
        public static BeanPredicate apiLinkNameEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,0);
            }
        public static BeanPredicate apiLinkNameIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,8);
            }
        public static BeanPredicate apiLinkNameNotEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,1);
            }
        public static BeanPredicate apiLinkNameNotIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "API_LINK_NAME", val,9);
            }

        /**
         * Same operator codes as the API_LINK_NAME group, applied to DISPLAY_FIELD.
         */
        public static BeanPredicate displayFieldContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,12);
            }
        public static BeanPredicate displayFieldEndsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,11);
            }
        public static BeanPredicate displayFieldNotContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,13);
            }
        public static BeanPredicate displayFieldStartsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,10);
            }
        public static BeanPredicate displayFieldEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,0);
            }
        public static BeanPredicate displayFieldIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,8);
            }
        public static BeanPredicate displayFieldNotEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,1);
            }
        public static BeanPredicate displayFieldNotIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "DISPLAY_FIELD", val,9);
            }

        /**
         * Same operator codes again, applied to VALUE_FIELD.
         */
        public static BeanPredicate valueFieldContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,12);
            }
        public static BeanPredicate valueFieldEndsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,11);
            }
        public static BeanPredicate valueFieldNotContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,13);
            }
        public static BeanPredicate valueFieldStartsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,10);
            }
        public static BeanPredicate valueFieldEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,0);
            }
        public static BeanPredicate valueFieldIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,8);
            }
        public static BeanPredicate valueFieldNotEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,1);
            }
        public static BeanPredicate valueFieldNotIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "VALUE_FIELD", val,9);
            }

        /**
         * Same operator codes again, applied to CONFIGURATION_PARAMS.
         */
        public static BeanPredicate configurationParamsContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,12);
            }
        public static BeanPredicate configurationParamsEndsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,11);
            }
        public static BeanPredicate configurationParamsNotContains(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,13);
            }
        public static BeanPredicate configurationParamsStartsWith(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,10);
            }
        public static BeanPredicate configurationParamsEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,0);
            }
        public static BeanPredicate configurationParamsIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,8);
            }
        public static BeanPredicate configurationParamsNotEqual(String val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,1);
            }
        public static BeanPredicate configurationParamsNotIn(List<String> val) 
            { 
            return new BeanPredicate("Integration_Module_Lookup_Field", "CONFIGURATION_PARAMS", val,9);
            }

    /**
     * Makes Integration_Module_Select_Field the base table and this table the referenced one,
     * pairing MODULE_FIELD_ID on both sides; jointype goes straight into the Join.
     */
    public static Join getModuleFieldIdJoin(int jointype)
    {
        String[] basecolumns ={"MODULE_FIELD_ID"};
        String[] referencedcolumns ={"MODULE_FIELD_ID"};
        return new Join("Integration_Module_Select_Field","Integration_Module_Lookup_Field",basecolumns,referencedcolumns,jointype);
    }
    /**
     * Same column pairing with the roles swapped: this table is the base and
     * Integration_Module_Select_Field the referenced table.
     */
    public static Join getReversedModuleFieldIdJoin(int jointype)
    {
        String[] referencedcolumns ={"MODULE_FIELD_ID"};
        String[] basecolumns ={"MODULE_FIELD_ID"};
        return new Join("Integration_Module_Lookup_Field","Integration_Module_Select_Field",basecolumns,referencedcolumns,jointype);
    }
    public static Join getModuleFieldIdJoin(int jointype,String baseTableAlias,String refTableAlias)
    {
        String[] basecolumns ={"MODULE_FIELD_ID"};
        String[] referencedcolumns ={"MODULE_FIELD_ID"};
        // A null or empty alias falls back to the bare table name, so each alias can be left out
        // on its own.
        Table t1 = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Integration_Module_Select_Field"):new Table("Integration_Module_Select_Field", baseTableAlias);
        Table t2 = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Integration_Module_Lookup_Field"):new Table("Integration_Module_Lookup_Field",refTableAlias);
        return new Join(t1, t2, basecolumns, referencedcolumns, jointype);
    }
    /**
     * Alias roles follow the reversed join: baseTableAlias names this table, which is the base
     * here, and refTableAlias names Integration_Module_Select_Field, the opposite of the
     * non-reversed overload.
     */
    public static Join getReversedModuleFieldIdJoin(int jointype,String baseTableAlias,String refTableAlias)
    {
        String[] referencedcolumns ={"MODULE_FIELD_ID"};
        String[] basecolumns ={"MODULE_FIELD_ID"};
        Table t1 = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Integration_Module_Select_Field"):new Table("Integration_Module_Select_Field",refTableAlias);
        Table t2 = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Integration_Module_Lookup_Field"):new Table("Integration_Module_Lookup_Field", baseTableAlias);
        // t2, this table, goes first as the base and t1 second as the referenced table.
        return new Join(t2, t1, basecolumns, referencedcolumns, jointype);
    }
 }
