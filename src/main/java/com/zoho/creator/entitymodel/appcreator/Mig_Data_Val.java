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

public class Mig_Data_Val implements Entity,Externalizable
    {
    static final long serialVersionUID = 1139658260L;
    /**
     * A value of -1 means the hash has not been computed yet; see hashCode.
     */
    private int hashCode=-1;
    private EntityDataSet parentDataSet;
    /**
     *Mig_Data_Val default Constructor
     **/
    public Mig_Data_Val(  ){
        // Externalizable deserialization goes through this public no-arg constructor. The -1 here
        // makes hashCode recompute from the values that readExternal fills in.
        hashCode=-1;
        
    }
    /**
    * Mig_Data_Val Constructor
    * @param parentDataSet - an instance of EntityDataSet to which this entity belongs
    **/
    public Mig_Data_Val(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        hashCode=-1;
        
    }
    /**
    * Mig_Data_Val Constructor
    * @param parentDataSet - an instance of EntityDataSet to which this entity belongs
    * @param entity - an instance of Mig_Data_Val class from which the other properties of this class object property will be copied
    **/
    public Mig_Data_Val(EntityDataSet parentDataSet, Mig_Data_Val entity){
        // The hash is reset rather than copied, so the copy computes its own. Only the three
        // column values are copied; the related migIdBean is not copied and stays null until
        // updateRelations runs.
        this.parentDataSet = parentDataSet;
        hashCode=-1;
        this.migId = entity.getMigId();
        this.oldPk = entity.getOldPk();
        this.newPk = entity.getNewPk();
    }    /**
    * This method will return an instance of Mig_Data_Val which is a copy of the current instance
    * @param parentDataSet - an instance of EntityDataSet to which this entity belongs
    * @return Entity - the returned Mig_Data_Val instance
    **/
   public Entity getCopy(EntityDataSet parentDataSet){
        return new Mig_Data_Val(parentDataSet, this);
    }
    /**
    *This method will return the table name in the database
    *@return String - the returned table name
    **/
    public String getTableNameInDataBase(){
        return "Mig_Data_Val";
    }
    /**
    *This method will return the EntityDataSet instance to which the current Mig_Data_Val instance belongs
    *@return EntityDataSet - the returned EntityDataSet instance to which current Mig_Data_Val belongs
    **/
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }
    /**
    *This method will set EntityDataSet instance to which this current Mig_Data_Val belongs
    *@param parentDataSet - an instance of EntityDataSet to which the current Mig_Data_Val belongs
    **/
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    /**
    *This method will return a new MigDataValEntityKey instance consisting of the primary keys of Mig_Data_Val
    *@return EntityKey - the returned MigDataValEntityKey instance consisting of the primary keys of Mig_Data_Val
    **/
    public EntityKey getPrimaryKey(){
        // The values go in primary key column order, MIG_ID then OLD_PK, the same order that
        // MigDataValEntityKey expects.
        Object[] pkValues = new Object[]{migId,oldPk,};
        MigDataValEntityKey key = new MigDataValEntityKey(pkValues);
        return key;
    }
    /**
    * This method will return a Row instance that has the column-value map consisting of primary key column-values of Mig_Data_Val
    * @return Row the returned Row instance consisting of primary key column-values of Mig_Data_Val
    **/
    public Row getRowWithPK(){
        // Only the primary key columns are set on this row; NEW_PK is left out.
        Row row = new Row("Mig_Data_Val");
        row.set("MIG_ID",migId);
        row.set("OLD_PK",oldPk);
        return row;
    }
    /**
    * This method will return a Criteria instance that can be used to retrieve this Mig_Data_Val instance from database
    * @return Criteria the return criteria instance based on which this Mig_Data_Val instance can be retrieved from database
    **/
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column MIG_IDCol= new Column("Mig_Data_Val","MIG_ID");
        // Condition 0 is equality. Both key columns are ANDed, so the criteria match at most the
        // one row with this migId and oldPk.
        pkCriteria = new Criteria(MIG_IDCol,migId,0);
        Column OLD_PKCol= new Column("Mig_Data_Val","OLD_PK");
        pkCriteria = pkCriteria.and(new Criteria(OLD_PKCol,oldPk,0));
        return pkCriteria;
    }
    /**
    * This method will return the primary key details
    * @return an array of string consisting of the primary key column names
    **/
    private static String[] pkColumns = new String[]{"MIG_ID", "OLD_PK"};
    public static String[] getPKColumnDetails()
    {
    	return pkColumns;
    }
    /**
    * This method will return a boolean flag representing if all the passed column names are primary key columns
    * @param cols - the column names whose primary key status needs to be checked
    * @return boolean - the primary key status of the passed column names
    **/
    public static boolean isPrimaryKey(String... cols)
    {
        // Matching is exact and case-sensitive. With no column names passed, the loop is skipped
        // and the result is true.
        for(int ind=0; ind < cols.length; ind++)
        {
            if(!ArrayUtils.contains(pkColumns, cols[ind]))
            {
                return false;
            }
        }
        return true;
    }
    /**
    * Entity key holding the primary key values of Mig_Data_Val
    */
   public static class MigDataValEntityKey implements EntityKey
    {
        private final int hashcode;
        private final long migId;
        private final long oldPk;
        /**
         * This constructor takes the values in primary key order: migId first, then oldPk. Exactly
         * two values are required.
         */
        protected MigDataValEntityKey(Object... pkColArray) {
            //Check if the no of columns passed is equal to the no of columns that form the pk of the table
            if(pkColArray.length != 2){
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // Both values must be non-null Long objects. A null value fails when unboxed, and any
            // other type fails the cast. This means getPrimaryKey on an entity with a null migId
            // or oldPk throws.
            this.migId = ((Long)pkColArray[0]).longValue();
            this.oldPk = ((Long)pkColArray[1]).longValue();
            // The hash starts at -1 and adds both key values, the same sum the entity's hashCode
            // uses. For example, the key (5, 7) hashes to 11, matching an entity whose migId is 5
            // and oldPk is 7.
            int num = -1;
            num += Long.hashCode(migId);
            num += Long.hashCode(oldPk);
            this.hashcode = num;
        }
        public MigDataValEntityKey(long migId,long oldPk){
            this.migId= migId;
            this.oldPk= oldPk;
            int num = -1;
            num += Long.hashCode(migId);
            num += Long.hashCode(oldPk);
            this.hashcode = num;
        }
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            // Only the key values are compared, never the class, so a subclass key with the same
            // values is equal.
            if (!(object instanceof MigDataValEntityKey)) {
                //DO NOT check for object.getClass() equality
                return false;
            }
            MigDataValEntityKey passedEntityKey = (MigDataValEntityKey)object;
            if(!(this.migId==passedEntityKey.migId)){
                return false;
            }
            if(!(this.oldPk==passedEntityKey.oldPk)){
                return false;
            }
            return true;
            
        }
        
        public int hashCode() {
            //Returning the hashcode computed at construction
            return this.hashcode;
        }
        
        /**
         * The output has the form "[migId,oldPk]", for example "[5,7]".
         */
        public String toString(){
            StringBuilder sb = new StringBuilder();
            String left="[";
            String right="]";
            String comma=",";
            sb.append(left);
            sb.append(migId);
            sb.append(comma);
            sb.append(oldPk);
            sb.append(right);
            return sb.toString();
        }
    }
    /**
     * The last argument is the condition code that evaluate interprets. 0 means equal, 1 not
     * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
     */
    public static BeanPredicate migIdEqual(Long migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,0);
    }
    public static BeanPredicate migIdGreaterThanOrEqual(Long migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,4);
    }
    public static BeanPredicate migIdGreaterThan(Long migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,5);
    }
    public static BeanPredicate migIdIn(List<Long> migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,8);
    } 
    public static BeanPredicate migIdLessThanOrEqual(Long migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,6);
    }
    public static BeanPredicate migIdLessThan(Long migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,7);
    } 
    public static BeanPredicate migIdNotEqual(Long migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,1);
    }
    public static BeanPredicate migIdNotIn(List<Long> migId){
        return new BeanPredicate("Mig_Data_Val","MIG_ID",migId,9);
    }
    public static BeanPredicate oldPkEqual(Long oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,0);
    }
    public static BeanPredicate oldPkGreaterThanOrEqual(Long oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,4);
    }
    public static BeanPredicate oldPkGreaterThan(Long oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,5);
    }
    public static BeanPredicate oldPkIn(List<Long> oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,8);
    } 
    public static BeanPredicate oldPkLessThanOrEqual(Long oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,6);
    }
    public static BeanPredicate oldPkLessThan(Long oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,7);
    } 
    public static BeanPredicate oldPkNotEqual(Long oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,1);
    }
    public static BeanPredicate oldPkNotIn(List<Long> oldPk){
        return new BeanPredicate("Mig_Data_Val","OLD_PK",oldPk,9);
    }
    public static BeanPredicate newPkEqual(Long newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,0);
    }
    public static BeanPredicate newPkGreaterThanOrEqual(Long newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,4);
    }
    public static BeanPredicate newPkGreaterThan(Long newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,5);
    }
    public static BeanPredicate newPkIn(List<Long> newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,8);
    } 
    public static BeanPredicate newPkLessThanOrEqual(Long newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,6);
    }
    public static BeanPredicate newPkLessThan(Long newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,7);
    } 
    public static BeanPredicate newPkNotEqual(Long newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,1);
    }
    public static BeanPredicate newPkNotIn(List<Long> newPk){
        return new BeanPredicate("Mig_Data_Val","NEW_PK",newPk,9);
    }
    private Long migId;
    private Long oldPk;
    private Long newPk;
    private Mig_Data migIdBean;
    /**
    * This method will return the value of the passed column in the current instance
    * @param columnName - the column name whose value is needed
    * @return Object - the value of the column; null if the column is not a part of Mig_Data_Val
    **/
    public Object get(String columnName){
        // The result is null both for an unknown column and for a known column that holds null, so
        // the two cases cannot be told apart here.
        if("MIG_ID".equals(columnName)){
            return getMigId();
        }
        if("OLD_PK".equals(columnName)){
            return getOldPk();
        }
        if("NEW_PK".equals(columnName)){
            return getNewPk();
        }
        return null;
    }
    /**
    * Setter method of migId property
    * @param Long migId - the value to set to migId property
    **/
    public void setMigId(Long migId){
        this.migId = migId;
    }
    /**
    * Getter method of migId property
    * @return Long - the value of migId property
    **/
    public Long getMigId(){
        return migId;
    }
    /**
    * Setter method of oldPk property
    * @param Long oldPk - the value to set to oldPk property
    **/
    public void setOldPk(Long oldPk){
        this.oldPk = oldPk;
    }
    /**
    * Getter method of oldPk property
    * @return Long - the value of oldPk property
    **/
    public Long getOldPk(){
        return oldPk;
    }
    /**
    * Setter method of newPk property
    * @param Long newPk - the value to set to newPk property
    **/
    public void setNewPk(Long newPk){
        this.newPk = newPk;
    }
    /**
    * Getter method of newPk property
    * @return Long - the value of newPk property
    **/
    public Long getNewPk(){
        return newPk;
    }
    /**
    * This is a setter method of relation migIdBean
    * @param migIdBean - an instance of type Mig_Data
    **/
    public void setMigIdBean(Mig_Data migIdBean){
        this.migIdBean = migIdBean;
    }
    /**
    *This method will return the Mig_Data instance related to the Mig_Data_Val instance based on the foreign key between the corresponding tables in database
    *@return Mig_Data the returned instance related to current Mig_Data_Val
    **/
    public Mig_Data getMigIdBean(){
        return this.migIdBean;
    }
    /**
     * This matches only when both the MIG_ID and OLD_PK equality predicates hold.
     */
    public static Predicate getPKPredicate(Long migId, Long oldPk){
        return PredicateUtils.allPredicate(new Predicate[]{Mig_Data_Val.migIdEqual(migId),Mig_Data_Val.oldPkEqual(oldPk),});
    }

    /**
    *This method is used to update the current Mig_Data_Val instance with the values in the passed Row instance
    *@param row - An instance of Row whose column-values are used to update the current instance
    **/
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        // A null row is ignored. The row's original table name must match exactly, and then all
        // three columns are overwritten with the row's values, cast to Long.
        if(row == null){
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setMigId((Long)row.get("MIG_ID"));
        setOldPk((Long)row.get("OLD_PK"));
        setNewPk((Long)row.get("NEW_PK"));
    }
    public void update(EntityRow row) throws SQLException{
        if(row == null){
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // Columns are read by position: 0 is MIG_ID, 1 is OLD_PK, 2 is NEW_PK. For a partial row,
        // only the columns present are overwritten and the rest keep their current values.
        if(row.allColumnValuesPresent()){
            setMigId((Long)row.get(0));
            setOldPk((Long)row.get(1));
            setNewPk((Long)row.get(2));
        }
        else{
            if(row.isColumnValuePresent(0)){
                setMigId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setOldPk((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setNewPk((Long)row.get(2));
            }
        }
    }
    /**
    *This method will update the foreign key relationships of the current Mig_Data_Val instance 
    **/
    public void updateRelations(){
        //Update migIdBean - As a part of relation update , migIdBean is updated with appropriate Mig_Data instance from ParentDataSet
        Mig_Data migIdBean = null;
        // This needs parentDataSet to be non-null whenever migId is set. If MIG_ID is a primary
        // key column of Mig_Data, the lookup is by entity key; otherwise the data set is searched
        // with an equality predicate.
        if(migId !=null){
            if(Mig_Data.isPrimaryKey("MIG_ID")){
                Mig_Data.MigDataEntityKey key = new Mig_Data.MigDataEntityKey(migId);
                migIdBean = (Mig_Data)parentDataSet.getEntity("Mig_Data",key);
            } else {
                BeanPredicate migIdBeanPred = Mig_Data.migIdEqual(migId);
                migIdBean = (Mig_Data)parentDataSet.getEntity(migIdBeanPred);
            }
        }
        // When no matching Mig_Data is found, any previously set migIdBean is kept and the
        // relation index is not touched.
        if(migIdBean != null){
            setMigIdBean(migIdBean);
            parentDataSet.updateRelationIndex(migIdBean,this,"MIG_ID");
        }
    }
    /**
    *This method will evaluate a relational comparison between a passed value of a column with the column's attribute in the current instance. This method can be used to test if the current instance satisifies a specific filter criteria condition
    *@param columnName - the column attribute name whose value needs to be matched with the current instance's attribute
    *@param value - the object representing the value to be matched with the current instance's attribute
    *@param conditionType - the integer value representing the type of relational comparison between the specified column's value in the current instance and the specified value in the method
    *@return boolean - 'true' if relational comparison between specified column in current instance and the passed column value holds true; 
    *'false' if otherwise, if the column is not a part of Mig_Data_Val or if the conditionType is not supported
    **/
    public boolean evaluate(String columnName,Object value,int conditionType){
        if("MIG_ID".equals(columnName)){
            // Condition codes follow the predicate factories below: 0 means equal, 1 not equal, 4
            // greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3
            // and any other code fall through to false.
            switch(conditionType){
                case 0:
                    return BeanPredicateUtil.equal(this.getMigId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getMigId(),value);
                case 4:
                    // Range comparisons need a Long value, and codes 8 and 9 need a Collection;
                    // any other type throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getMigId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getMigId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getMigId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getMigId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getMigId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getMigId(),(Collection)value);
            }
        }
        else if("OLD_PK".equals(columnName)){
            switch(conditionType){
                case 0:
                    return BeanPredicateUtil.equal(this.getOldPk(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getOldPk(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getOldPk(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getOldPk(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getOldPk(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getOldPk(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getOldPk(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getOldPk(),(Collection)value);
            }
        }
        else if("NEW_PK".equals(columnName)){
            switch(conditionType){
                case 0:
                    return BeanPredicateUtil.equal(this.getNewPk(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getNewPk(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getNewPk(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getNewPk(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getNewPk(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getNewPk(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getNewPk(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getNewPk(),(Collection)value);
            }
        }
        // This is reached for an unknown column name or an unsupported condition code.
        return false;
    }
    /**
    * This method is used to check the equality of two Mig_Data_Val objects
    * @param object - The object to be checked with the current Mig_Data_Val instance
    **/
    public boolean equals(Object object){
        if(object==null){
            return false;
        }
        if(this==object){
            return true;
        }
        if(!(object instanceof Mig_Data_Val)){
            //DO NOT check for object.getClass() equality
            return false;
        }
        // Equality uses only the primary key columns migId and oldPk, so newPk is ignored. Two
        // nulls in the same column count as equal. This keeps equals consistent with hashCode,
        // which uses the same two columns.
        Mig_Data_Val passedMig_Data_Val = (Mig_Data_Val) object ;
        boolean isPassedMigIdNull= passedMig_Data_Val.getMigId()==null;
        boolean isThisMigIdNull = migId == null;
        if(!isPassedMigIdNull && !isThisMigIdNull){
            if(!(passedMig_Data_Val.getMigId().equals(this.migId))){
                return false;
            }
        }
        else if(isPassedMigIdNull != isThisMigIdNull){
            return false;
        }
        boolean isPassedOldPkNull= passedMig_Data_Val.getOldPk()==null;
        boolean isThisOldPkNull = oldPk == null;
        if(!isPassedOldPkNull && !isThisOldPkNull){
            if(!(passedMig_Data_Val.getOldPk().equals(this.oldPk))){
                return false;
            }
        }
        else if(isPassedOldPkNull != isThisOldPkNull){
            return false;
        }
        return true;
    }
    /**
    * This method is used to generate the hashcode of current Mig_Data_Val object
    **/
    public int hashCode(){
        // The hash is computed once and cached in the field: -1 plus the hash codes of migId and
        // oldPk, with null parts skipped. For example, migId 5 and oldPk 7 give -1 + 5 + 7 = 11.
        // Later changes to migId or oldPk do not refresh it, so set the key values before the
        // instance is used in a hashed collection.
        if(hashCode==-1)
        {
            if(this.migId!=null){
                hashCode+=migId.hashCode();
            }
            if(this.oldPk!=null){
                hashCode+=oldPk.hashCode();
            }
        }
        return hashCode;
    }
    /**
    * This method is used to print the attribute names and their values of current Mig_Data_Val object in string format
    **/
    public String toString()
    {
        String closingCurl="}";
        String openingCurl="{";
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append(openingCurl);
        sb.append("MIG_ID");
        sb.append(equal);
        sb.append(getMigId());
        sb.append(comma);
        sb.append("OLD_PK");
        sb.append(equal);
        sb.append(getOldPk());
        sb.append(comma);
        sb.append("NEW_PK");
        sb.append(equal);
        sb.append(getNewPk());
        sb.append(closingCurl);
        return sb.toString();
    }
    /**
    * This method is implemented to customize the serialization mechanism
    **/
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each field is written as one marker byte, 'p' for null or 's' followed by the 8-byte
        // long. The fields go in the order migId, oldPk, newPk, and readExternal must read them in
        // exactly this order. The parent data set, the related bean and the cached hash are not
        // written.
        if(migId==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(migId);
        }
        if(oldPk==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(oldPk);
        }
        if(newPk==null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(newPk);
        }
    }
    /**
    * This method is implemented to customize the deserialization mechanism
    **/
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is read as a present value followed by a long. A null field is
        // left untouched, so it stays null only on a freshly constructed instance.
        if(in.readByte()!='p'){
            this.migId = in.readLong();
        }
        if(in.readByte()!='p'){
            this.oldPk = in.readLong();
        }
        if(in.readByte()!='p'){
            this.newPk = in.readLong();
        }
    }
    /**
    * This method is used to get a join instance that joins Mig_Data and Mig_Data_Val based on migId
    *@return Join instance that joins Mig_Data and Mig_Data_Val
    **/    
    public static Join getMigIdJoin(int joinType){
        // Mig_Data is the base table and Mig_Data_Val is the referencing table, joined on MIG_ID
        // in both.
        String[] baseColumns = new String[]{"MIG_ID"};
        String[] refColumns = new String[]{"MIG_ID"};
        return new Join("Mig_Data","Mig_Data_Val",baseColumns,refColumns,joinType);
    }
    /**
    * This method is used to get a reverse join instance that joins Mig_Data_Val and Mig_Data based on migId
    *@return Join instance that joins Mig_Data_Val and Mig_Data
    **/
    public static Join getReversedMigIdJoin(int joinType){
        // This is the same MIG_ID join with the tables swapped, so Mig_Data_Val is the base table.
        String[] refColumns = new String[]{"MIG_ID"};
        String[] baseColumns = new String[]{"MIG_ID"};
        return new Join("Mig_Data_Val","Mig_Data",baseColumns,refColumns,joinType);
    }
    /**
    * This method is used to get a join instance that joins Mig_Data and Mig_Data_Val based on migId
    *@return Join instance that joins Mig_Data and Mig_Data_Val
    **/    
    public static Join getMigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = new String[]{"MIG_ID"};
        String[] refColumns = new String[]{"MIG_ID"};
        // A null or empty alias gives a table without an alias.
        Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Mig_Data",baseTableAlias) : new Table("Mig_Data");
        Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Mig_Data_Val",refTableAlias) : new Table("Mig_Data_Val");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
    * This method is used to get a reverse join instance that joins Mig_Data_Val and Mig_Data based on migId
    *@return Join instance that joins Mig_Data_Val and Mig_Data
    **/
    public static Join getReversedMigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = new String[]{"MIG_ID"};
        String[] baseColumns = new String[]{"MIG_ID"};
        // Here refTableAlias applies to Mig_Data and baseTableAlias applies to Mig_Data_Val, the
        // reverse of getMigIdJoin.
        Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Mig_Data",refTableAlias) : new Table("Mig_Data");
        Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Mig_Data_Val",baseTableAlias) : new Table("Mig_Data_Val");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
}
