/*
 * Maps one row of the Zia_Field table, keyed by FORM_COMPONENT_ID and carrying a TYPE value, to an
 * in-memory entity that lives inside an EntityDataSet. Values arrive from a database Row or an
 * EntityRow through the update methods, and are read back through get, evaluate and the getters.
 * ZiaFieldEntityKey, equals and hashCode identify an entity by its id alone. updateRelations links
 * the entity to its Form_Component through the parent data set, so the data set must be set before
 * it is called. The static BeanPredicate and Join factories build filters and joins on the same
 * two columns.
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

public class Zia_Field implements Entity, Externalizable
{
    static final long serialVersionUID = -1501631399L;
    /**
     * Cache for hashCode(); -1 means not yet computed, and each constructor resets it to -1.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    
    //Default Constructor
    public Zia_Field(){
        this.hashCode = -1;
    }
    
    public Zia_Field(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies only the two column values; the Form_Component bean is not carried over, so the copy
     * has no linked bean until updateRelations runs again.
     */
    public Zia_Field(EntityDataSet parentDataSet,Zia_Field source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        
        formComponentId = source.getFormComponentId();
        type = source.getType();
    }
    
    /**
     * Lookup key for a Zia_Field in a data set; two keys are equal only when both are this exact
     * class and hold the same id.
     */
    public static class ZiaFieldEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long formComponentId;
        
        public ZiaFieldEntityKey(long formComponentId)
        {
            this.formComponentId = formComponentId;
            // The hash is computed once, since the id is final; for example, id 5 hashes to 5.
            this.hashCode = Long.hashCode(formComponentId);
        }
        
        public boolean equals(Object object)
        {
            if( this == object )
            {
            	return true;
            }
            if( ( object == null ) || ( getClass() != object.getClass() ) )
            {
                return false;
            }
            ZiaFieldEntityKey passedEntityKey = (ZiaFieldEntityKey) object;
            if( this.formComponentId != passedEntityKey.formComponentId)
            {
                return false;
            }
            return true;
        }
        
        public int hashCode()
        {
            return this.hashCode;
        }
        
        public String toString()
        {
            // Renders the id in brackets, for example "[5]".
            return "[" + formComponentId + "]";
        }
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Zia_Field(parentDataSet,this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        return "Zia_Field";
    }
    
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    @Override
    public EntityKey getPrimaryKey()
    {
        // The key constructor takes a primitive long, so the boxed id is unboxed here and a null
        // id throws NullPointerException.
        return new ZiaFieldEntityKey(formComponentId);
    }
    
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Zia_Field");
        row.set("FORM_COMPONENT_ID",formComponentId);
        
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        
                        Column FORM_COMPONENT_IDColumn = new Column("Zia_Field","FORM_COMPONENT_ID");
                // Matches the single primary-key column against the current id, using comparison
                // code 0, the same code this class uses for equality.
                pkCriteria  = new Criteria(FORM_COMPONENT_IDColumn,formComponentId,0);
        
        return pkCriteria;
    }
    
    private static String[] pkColumns = {
                         "FORM_COMPONENT_ID"
                        };
    
    /**
     * Returns the static array itself rather than a copy, so a caller that changes it also changes
     * what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only if every given name is in pkColumns, comparing case-sensitively. With no
     * arguments the loop never runs and the result is true, and isPrimaryKey("FORM_COMPONENT_ID",
     * "TYPE") returns false because TYPE is not a key column.
     */
    public static boolean isPrimaryKey(String... keys) {
        for(int i=0; i < keys.length ; i++) {
            if(!ArrayUtils.contains(pkColumns,keys[i])) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public Object get(String columnName)
    {
        if("FORM_COMPONENT_ID".equals(columnName) )
            return getFormComponentId();
        else if("TYPE".equals(columnName) )
            return getType();
        
        return null;
    }
    private Long formComponentId;
    private Integer type;
    /**
     * Form_Component row referenced by formComponentId; it is filled only by updateRelations or
     * the setter and is never serialized.
     */
    private Form_Component formComponentIdBean;
    
    /**
     * Wraps the one key predicate in an all-predicate, so it matches exactly when
     * FORM_COMPONENT_ID equals the given id.
     */
    public static Predicate getPKPredicate(Long formComponentId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
    }
    
         public void setFormComponentId(Long formComponentId) 
         { 
              		this.formComponentId = formComponentId;
        } 
        public Long getFormComponentId() 
        { 
                        return (Long)formComponentId; 
        } 
         public void setType(Integer type) 
         { 
              		this.type = type;
        } 
        public Integer getType() 
        { 
                        return (Integer)type; 
        } 
         public void setFormComponentIdBean(Form_Component formComponentIdBean) 
         { 
              		this.formComponentIdBean = formComponentIdBean;
        } 
        public Form_Component getFormComponentIdBean() 
        { 
        		return formComponentIdBean;
        }
    
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return ;
        }

        // Rows from other tables are rejected before any field is touched, so a failed update
        // leaves the entity unchanged.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
                // Both columns are assigned even when the row holds null, which clears the current
                // values. The casts throw ClassCastException if the row stores other types.
                setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
                setType((Integer)row.get("TYPE"));
    }
    
    /**
     * Copies the column values present in the given EntityRow into this entity.
     * 
     * @param row the EntityRow holding the values for this entity
     * @throws SQLException 
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if ((row == null))
        {
            return;
        }
        
        // Name check is exact and case-sensitive; a row from any other table throws before either
        // setter runs.
        if (!(row.getTableName().equals(getTableNameInDataBase())))
        {
            throw (new IllegalArgumentException("Table names do not match"));
        }
        
        // Index 0 holds FORM_COMPONENT_ID and index 1 holds TYPE. When every column is present
        // both are copied; otherwise only present columns are copied and the rest keep their
        // current values.
        if (row.allColumnValuesPresent())
        {
                        setFormComponentId(((Long)row.get(0)));
                        setType(((Integer)row.get(1)));
        }
        else
        {
                        if (row.isColumnValuePresent(0))
            {
                setFormComponentId(((Long)row.get(0)));
            }
                        if (row.isColumnValuePresent(1))
            {
                setType(((Integer)row.get(1)));
            }
        }
    }
    
    /**
     * Requires parentDataSet to be set whenever formComponentId is non-null, since it is
     * dereferenced without a check. If no Form_Component is found, or the id is null, the existing
     * bean is left as it was rather than cleared.
     */
    @Override
    public void updateRelations()
    {
                Form_Component ziaFieldFk1Entity = null;
                if(formComponentId != null){
                    // When FORM_COMPONENT_ID is Form_Component's primary key, the lookup goes
                    // through its entity key; otherwise the data set is searched with an equality
                    // predicate on that column.
                    if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
                        Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
                        ziaFieldFk1Entity = (Form_Component) parentDataSet.getEntity("Form_Component",key);
                    }else{
                        BeanPredicate ziaFieldFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
                        ziaFieldFk1Entity =  (Form_Component) parentDataSet.getEntity(ziaFieldFk1Predicate);
                    }
                }
                if(ziaFieldFk1Entity != null)
        {
                            this.setFormComponentIdBean(ziaFieldFk1Entity);
                // Records the link under the FORM_COMPONENT_ID column so the data set can find
                // this Zia_Field from its Form_Component.
                parentDataSet.updateRelationIndex(ziaFieldFk1Entity,this,"FORM_COMPONENT_ID");
                        }
    }
    
    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
    public boolean evaluate(String columnName, Object value, int operator){
        // Operator codes 2 and 3, any code not listed, and any unknown column all fall through to
        // false. The ordering cases cast value to the column's type, so passing a value of another
        // type throws ClassCastException, and the in and notIn cases expect a Collection.
        if("FORM_COMPONENT_ID".equals(columnName)) {
            switch(operator) {
                case 0:{
                    return BeanPredicateUtil.equal(getFormComponentId(),value);
                }
                case 1:{
                    return BeanPredicateUtil.notEqual(getFormComponentId(),value);
                }
                case 4:{
                    return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
                }
                case 5:{
                    return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
                }
                case 6:{
                    return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
                }
                case 7:{
                    return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
                }
                case 8:{
                    return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
                }
                case 9:{
                    return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
                }
            }
        }
        else if("TYPE".equals(columnName)) {
            switch(operator) {
                case 0:{
                    return BeanPredicateUtil.equal(getType(),value);
                }
                case 1:{
                    return BeanPredicateUtil.notEqual(getType(),value);
                }
                case 4:{
                    return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
                }
                case 5:{
                    return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
                }
                case 8:{
                    return BeanPredicateUtil.in(getType(),(Collection)value);
                }
                case 9:{
                    return BeanPredicateUtil.notIn(getType(),(Collection)value);
                }
                case 6:{
                    return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
                }
                case 7:{
                    return BeanPredicateUtil.lessThan(getType(),(Integer)value);
                }
            }
        }
        return false;
    }
    
    /**
     * Equality uses the id only, so two entities with the same id but different TYPE values are
     * equal, and two entities whose ids are both null are also equal.
     */
    @Override
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        
        if(this == object){
            return true;
        }
        
        if(!(object instanceof Zia_Field)){
            return false;
        }
        
        Zia_Field passedZia_Field = (Zia_Field) object;
        
        boolean isPassedFormComponentIdNull = (passedZia_Field.getFormComponentId() == null);
        boolean isThisFormComponentIdNull = (formComponentId == null);
        if(isPassedFormComponentIdNull || isThisFormComponentIdNull){
            if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
                return false;
            }
        }
        else{
            if(!(passedZia_Field.getFormComponentId().equals(formComponentId))){
                return false;
            }
        }
        return true;
    }
    
    @Override
    public int hashCode(){
        // Hash is -1 plus the id's hash and is kept after the first call; for example, id 5 gives
        // 4. Setters do not reset the cache. A null id returns -1 and is recomputed on the next
        // call, and id 0 also leaves the hash at -1.
        if(this.hashCode == -1){
            if(formComponentId != null){
                this.hashCode += formComponentId.hashCode();
            }
        }
        return this.hashCode;
    }
    
    @Override
    public String toString(){
        // Produces text such as Zia_Field={FORM_COMPONENT_ID=5,TYPE=null}; a null value prints as
        // "null".
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId()).append(comma);
        sb.append("TYPE").append(equal).append(getType());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Writes the state of this object; each field is preceded by a marker byte,
     * 'p' for a null value and 's' for a present one.
     * 
     * @param out the ObjectOutput object into which object state has to be stored in order to be able to 
     * rebuild the object.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // With id 5 and a null type the stream holds 's', the eight-byte long 5, then 'p', which
        // makes ten bytes. The parent data set, the cached hash and the linked bean are not
        // written.
        if(formComponentId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
        if(type == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(type);
        }
    }
    
    /**
	 * Restores the state written by writeExternal.
	 * 
     * @param in the ObjectInput object from which object state has to be retreived in order to be able to 
     * rebuild the object.
	 */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is read as present, and the fields are read in the same order
        // they were written. On a 'p' marker the field is not assigned, so it keeps whatever value
        // it already had, which is null on an instance built by the no-argument constructor.
        byte marker = in.readByte();
        if(marker != 'p'){
            formComponentId = in.readLong();
        }
        marker = in.readByte();
        if(marker != 'p'){
            type = in.readInt();
        }
    }
    
    /**
     * Each factory below builds a predicate on one column with a fixed operator code taken from
     * the list above evaluate. For example, code 4 means greater than or equal, and the In and
     * NotIn forms take a list that evaluate reads as a Collection.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,0);
    }
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,4);
    }
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,5);
    }
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,8);
    }
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,6);
    }
    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,7);
    }
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,1);
    }
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("Zia_Field","FORM_COMPONENT_ID",formComponentId,9);
    }
    /**
     * TYPE predicates mirror the FORM_COMPONENT_ID ones, using the same codes on an Integer value.
     */
    public static BeanPredicate typeEqual(Integer type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,0);
    }
    public static BeanPredicate typeGreaterThanOrEqual(Integer type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,4);
    }
    public static BeanPredicate typeGreaterThan(Integer type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,5);
    }
    public static BeanPredicate typeIn(List<Integer> type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,8);
    }
    public static BeanPredicate typeLessThanOrEqual(Integer type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,6);
    }
    public static BeanPredicate typeLessThan(Integer type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,7);
    }
    public static BeanPredicate typeNotEqual(Integer type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,1);
    }
    public static BeanPredicate typeNotIn(List<Integer> type)
    {
        return new BeanPredicate("Zia_Field","TYPE",type,9);
    }
    
         /**
          * Builds a join with Form_Component as the base table and Zia_Field as the referencing
          * table, matching FORM_COMPONENT_ID on both sides under the given join type.
          */
         public static Join getFormComponentIdJoin(int joinType) 
        { 
          String[] baseColumns = {"FORM_COMPONENT_ID"};
                    String[] refColumns = {"FORM_COMPONENT_ID"};
          return new Join("Form_Component","Zia_Field",baseColumns,refColumns,joinType);
      } 
              /**
               * Same column pairing with the roles swapped, so Zia_Field is the base table and
               * Form_Component is the referenced table.
               */
              public static Join getReversedFormComponentIdJoin(int joinType) 
        { 
          String[] refColumns = {"FORM_COMPONENT_ID"};
          String[] baseColumns = {"FORM_COMPONENT_ID"};
          return new Join("Zia_Field","Form_Component",baseColumns,refColumns,joinType);
      } 
     public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
        { 
          String[] baseColumns = {"FORM_COMPONENT_ID"};
                    String[] refColumns = {"FORM_COMPONENT_ID"};
          
          Table baseTable;
          // A null or empty alias falls back to the bare table name, so only a non-empty alias is
          // applied.
          if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Form_Component",baseTableAlias); 
          }
          else{
            baseTable = new Table("Form_Component");
          }
          
          Table refTable;
          if(refTableAlias!=null && !refTableAlias.isEmpty()){
            refTable = new Table("Zia_Field",refTableAlias); 
          }
          else{
            refTable = new Table("Zia_Field");
          }
          return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      } 
              /**
               * Alias handling matches the forward variant, but Zia_Field takes baseTableAlias and
               * Form_Component takes refTableAlias.
               */
              public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
        { 
          String[] refColumns = {"FORM_COMPONENT_ID"};
          String[] baseColumns = {"FORM_COMPONENT_ID"};
          
          Table refTable;
          if(refTableAlias!=null && !refTableAlias.isEmpty()){
            refTable = new Table("Form_Component",refTableAlias); 
          }
          else{
            refTable = new Table("Form_Component");
          }
          Table baseTable;
          if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Zia_Field",baseTableAlias); 
          }
          else{
            baseTable = new Table("Zia_Field");
          }
          return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      } 
    
}
