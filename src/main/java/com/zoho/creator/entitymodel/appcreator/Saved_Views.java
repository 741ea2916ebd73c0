/*
 * Holds one Saved_Views record in memory: four nullable column values (USER_ID, PARENT_VIEW_ID,
 * CHILD_VIEW_ID, SEQUENCE_NUMBER), keyed by CHILD_VIEW_ID. Values arrive from a Row or EntityRow
 * through update. updateRelations then links the record to AppCreator_Views and MyUsers entities
 * in the same EntityDataSet. evaluate tests a column against a value under an operator code, and
 * the static factories build BeanPredicate objects that carry those same column names and codes.
 * Equality, hashing and the nested key rest on CHILD_VIEW_ID alone. The Externalizable form
 * carries only the four column values, so the data set link and resolved beans must be restored
 * after reading.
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

/**
 * Implements Entity for the owning data set and Externalizable for a compact hand-written wire
 * form. The public no-arg constructor below is the one Externalizable deserialization needs.
 */
public class Saved_Views implements Entity, Externalizable{

    /**
     * Checked against the stream's class descriptor on deserialization, so changing it makes
     * previously written streams unreadable.
     */
    static final long serialVersionUID =        132302466L;

    /**
     * Cached hash of childViewId, where -1 means not yet computed. Every constructor and
     * setChildViewId put it back to -1, so a stale value never outlives a key change made through
     * the setter.
     */
    private int hashCode = -1;

    /**
     * Builds an empty entity tied to a data set; the column values stay null until update or the
     * setters fill them.
     */
    public Saved_Views(EntityDataSet dataSet){
        this.parentDataSet = dataSet;
        this.hashCode = -1;
    }
    
    /**
     * Required by Externalizable: readExternal fills the fields after this runs, and parentDataSet
     * stays null until setParentDataSet is called.
     */
    public Saved_Views(){
        this.hashCode = -1;
    }

    /**
     * Copies only the four column values from entity into a new instance attached to dataSet. The
     * resolved beans are not carried over, so updateRelations must run again against the new data
     * set to relink them.
     */
    public Saved_Views(EntityDataSet dataSet, Saved_Views entity){
        this.parentDataSet = dataSet;
        this.hashCode = -1;
        this.userId = entity.getUserId();
        this.parentViewId = entity.getParentViewId();
        this.childViewId = entity.getChildViewId();
        this.sequenceNumber = entity.getSequenceNumber();
    }

    /**
     * Lookup key by primary key; because childViewId is final, the hash is computed once in the
     * constructor.
     */
    public static class SavedViewsEntityKey implements EntityKey{

        private final int hashCode;

        private final long childViewId;
        
        /**
         * Takes a primitive long, so passing a null Long fails with NullPointerException from
         * unboxing before the key is built.
         */
        public SavedViewsEntityKey(long childViewId){
            
            this.childViewId = childViewId;
            
            // Long.hashCode folds the high and low 32 bits together, so any id from 0 up to 2^31-1
            // hashes to itself; for example, 42 gives 42.
            this.hashCode = Long.hashCode(childViewId);
        }

        @Override
        public boolean equals(Object object) {

            if(this == object){
                return true;
            }

            // Compares getClass rather than using instanceof, so a subclass key with the same id
            // never equals this one.
            if(object == null || getClass() != object.getClass()){
                return false;
            }

            SavedViewsEntityKey passedEntityKey = (SavedViewsEntityKey)object;

            if(this.childViewId != passedEntityKey.childViewId){
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // A key with childViewId 42 prints as [42].
            return "[" + childViewId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet dataSet) {
        // Moves this record into another data set; the copy constructor decides what is and is not
        // carried over.
        return new Saved_Views(dataSet,this);
    }

    @Override
    public String getTableNameInDataBase(){
        return "Saved_Views";
    }

    /**
     * Owning data set that updateRelations uses for lookups and relation indexing. It is null
     * after the no-arg constructor or deserialization until setParentDataSet runs.
     */
    private EntityDataSet parentDataSet;

    @Override
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet dataSet) {
        parentDataSet = dataSet;
    }

    /**
     * Builds a fresh key on each call. childViewId must be set, because unboxing a null Long into
     * the key's long parameter throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new SavedViewsEntityKey(childViewId);
    }

    @Override
    public Row getRowWithPK(){

        // Only CHILD_VIEW_ID is set, so the row identifies the record without carrying its other
        // column values.
        Row row = new Row("Saved_Views");

        row.set("CHILD_VIEW_ID",childViewId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria(){
        
        Criteria pkCriteria = null;

        Column CHILD_VIEW_IDColumn = new Column("Saved_Views","CHILD_VIEW_ID");

        // Operator 0 is the same equal code that evaluate uses, so this builds CHILD_VIEW_ID =
        // childViewId.
        pkCriteria =  new Criteria(CHILD_VIEW_IDColumn,childViewId,0);
        return pkCriteria;
    }

    /**
     * The primary key is the single column CHILD_VIEW_ID.
     */
    private static String[] pkColumns = new String[]{"CHILD_VIEW_ID"};

    /**
     * Returns the static array itself, so callers must not write into it; any change would alter
     * what isPrimaryKey accepts for every caller.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * True only when every passed name is a primary key column. For example, ("CHILD_VIEW_ID")
     * gives true and ("CHILD_VIEW_ID","USER_ID") gives false. No arguments at all gives true,
     * because the loop never runs.
     */
    public static boolean isPrimaryKey(String ... columns){
        
        for(int i=0; i < columns.length; i++){

            if(!ArrayUtils.contains(pkColumns,columns[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a column name, matched case-sensitively, to its getter. An unknown name returns null,
     * which callers cannot tell apart from a known column whose value is null.
     */
    @Override
    public Object get(String columnName){

        if("USER_ID".equals(columnName)){
            return getUserId();
        }

        if("PARENT_VIEW_ID".equals(columnName)){
            return getParentViewId();
        }

        if("CHILD_VIEW_ID".equals(columnName)){
            return getChildViewId();
        }

        if("SEQUENCE_NUMBER".equals(columnName)){
            return getSequenceNumber();
        }

        return null;
    }

    /**
     * Column values, all nullable; null means nothing has been set or read for that column.
     */
    private Long userId;
    private Long parentViewId;
    private Long childViewId;
    private Integer sequenceNumber;
    
    /**
     * Entities that updateRelations resolves from the foreign-key ids. They stay null until then
     * and are never serialized.
     */
    private AppCreator_Views childViewIdBean;
    private AppCreator_Views parentViewIdBean;
    private MyUsers userIdBean;

    public void setUserId(Long userId){
        this.userId = userId;
    }

    public Long getUserId(){
        return userId;
    }


    public void setParentViewId(Long parentViewId){
        this.parentViewId = parentViewId;
    }

    public Long getParentViewId(){
        return parentViewId;
    }


    /**
     * Resets the cached hash because childViewId is the only input to hashCode and equals. Change
     * it only while the entity is not stored in a hash-based collection, or later lookups will
     * miss it.
     */
    public void setChildViewId(Long childViewId){
        this.childViewId = childViewId;
        this.hashCode = -1;
    }

    public Long getChildViewId(){
        return childViewId;
    }


    public void setSequenceNumber(Integer sequenceNumber){
        this.sequenceNumber = sequenceNumber;
    }

    public Integer getSequenceNumber(){
        return sequenceNumber;
    }


    public void setChildViewIdBean(AppCreator_Views childViewIdBean){
        this.childViewIdBean = childViewIdBean;
    }

    public AppCreator_Views getChildViewIdBean(){
        return childViewIdBean;
    }


    public void setParentViewIdBean(AppCreator_Views parentViewIdBean){
        this.parentViewIdBean = parentViewIdBean;
    }

    public AppCreator_Views getParentViewIdBean(){
        return parentViewIdBean;
    }


    public void setUserIdBean(MyUsers userIdBean){
        this.userIdBean = userIdBean;
    }

    public MyUsers getUserIdBean(){
        return userIdBean;
    }

    /**
     * Wraps the single CHILD_VIEW_ID equality in allPredicate, so the result matches exactly when
     * that one predicate does.
     */
    public static Predicate getPKPredicate(Long childViewId){

        Predicate predicateToReturn = PredicateUtils.allPredicate(new Predicate[]{
        childViewIdEqual(childViewId)
        });
        return predicateToReturn;
    }

    /**
     * Overwrites all four fields from the row by column name. A null row is ignored, and a row
     * from another table raises IllegalArgumentException before any field changes. A key column
     * not held as Long, or a SEQUENCE_NUMBER not held as Integer, throws ClassCastException,
     * possibly after earlier fields were already set.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{

        if(row == null){
            return;
        }

        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }

        setUserId((Long)row.get("USER_ID"));

        setParentViewId((Long)row.get("PARENT_VIEW_ID"));

        // Goes through the setter so the cached hash is reset along with the key.
        setChildViewId((Long)row.get("CHILD_VIEW_ID"));

        setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
    }

    /**
     * Reads columns by position: 0 USER_ID, 1 PARENT_VIEW_ID, 2 CHILD_VIEW_ID, 3 SEQUENCE_NUMBER.
     * This is the same order that get, toString and the serialized form use. A null row is
     * ignored, and a mismatched table name throws before any field changes.
     */
    @Override
    public void update(EntityRow row) throws SQLException{

        if(row == null){
            return;
        }

        if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }

        // When the row carries every column, all four fields are replaced at once and the
        // per-column checks are skipped.
        if(row.allColumnValuesPresent()){

            setUserId((Long)row.get(0));
            setParentViewId((Long)row.get(1));
            setChildViewId((Long)row.get(2));
            setSequenceNumber((Integer)row.get(3));

            return;
        }

        // For a partial row, only present columns are applied and the rest keep their current
        // values. For example, a row carrying only index 3 changes sequenceNumber and leaves the
        // three ids as they were.
        if(row.isColumnValuePresent(0)){
            setUserId((Long)row.get(0));
        }

        if(row.isColumnValuePresent(1)){
            setParentViewId((Long)row.get(1));
        }

        if(row.isColumnValuePresent(2)){
            setChildViewId((Long)row.get(2));
        }

        if(row.isColumnValuePresent(3)){
            setSequenceNumber((Integer)row.get(3));
        }

    }
    

    /**
     * Links this entity to its referenced records in parentDataSet in the order CHILD_VIEW_ID,
     * PARENT_VIEW_ID, USER_ID, so it must run after the ids are loaded. Any non-null id needs
     * parentDataSet to be set. A referenced record that is not found leaves the matching bean
     * untouched rather than clearing it, and nothing is added to the relation index.
     */
    @Override
    public void updateRelations(){
    
        AppCreator_Views savedViewsFk1Entity = null;
    
        if(childViewId != null){
    
            
            // When VIEW_ID is a primary key column of AppCreator_Views, the entity is fetched
            // directly by key. Otherwise the data set is searched with an equality predicate on
            // VIEW_ID.
            if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
    
                EntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(childViewId);
                
                savedViewsFk1Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);

            }
            else{
    
                BeanPredicate savedViewsFk1Predicate = AppCreator_Views.viewIdEqual(childViewId);
               
                savedViewsFk1Entity = (AppCreator_Views)parentDataSet.getEntity(savedViewsFk1Predicate);
            }
        }
    
    
        if(savedViewsFk1Entity != null){
    
            setChildViewIdBean(savedViewsFk1Entity);

            // Records the link under the column name, so the data set can reach this record from
            // the referenced view.
            parentDataSet.updateRelationIndex(savedViewsFk1Entity, this,"CHILD_VIEW_ID");
        }
    
    
        // PARENT_VIEW_ID resolves against the same AppCreator_Views table as CHILD_VIEW_ID, with
        // the same key-or-predicate choice.
        AppCreator_Views savedViewsFk2Entity = null;
    
        if(parentViewId != null){
    
            
            if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
    
                EntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(parentViewId);
                
                savedViewsFk2Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);

            }
            else{
    
                BeanPredicate savedViewsFk2Predicate = AppCreator_Views.viewIdEqual(parentViewId);
               
                savedViewsFk2Entity = (AppCreator_Views)parentDataSet.getEntity(savedViewsFk2Predicate);
            }
        }
    
    
        if(savedViewsFk2Entity != null){
    
            setParentViewIdBean(savedViewsFk2Entity);

            parentDataSet.updateRelationIndex(savedViewsFk2Entity, this,"PARENT_VIEW_ID");
        }
    
    
        // USER_ID resolves against MyUsers, either by key when USER_ID is its primary key or by an
        // equality predicate.
        MyUsers savedViewsFk3Entity = null;
    
        if(userId != null){
    
            
            if(MyUsers.isPrimaryKey("USER_ID")){
    
                EntityKey key = new MyUsers.MyUsersEntityKey(userId);
                
                savedViewsFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);

            }
            else{
    
                BeanPredicate savedViewsFk3Predicate = MyUsers.userIdEqual(userId);
               
                savedViewsFk3Entity = (MyUsers)parentDataSet.getEntity(savedViewsFk3Predicate);
            }
        }
    
    
        if(savedViewsFk3Entity != null){
    
            setUserIdBean(savedViewsFk3Entity);

            parentDataSet.updateRelationIndex(savedViewsFk3Entity, this,"USER_ID");
        }
    
    }

    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
    public boolean evaluate(String columnName,Object value,int operator){

        // Each column block returns from its switch. An operator outside the listed codes, such as
        // 2 or 3, matches no case and falls past the later column checks, which cannot match the
        // same name, to return false. An unknown column name also ends at return false.
        if("USER_ID".equals(columnName)){

            switch(operator){

                case 0:
                 return BeanPredicateUtil.equal(getUserId(),value);

                case 1:
                 return BeanPredicateUtil.notEqual(getUserId(),value);

                case 4:
                 // The ordering operators cast value to Long, so passing an Integer for this
                 // column throws ClassCastException. Equal and not equal take value uncast.
                 return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);

                case 5:
                 return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);

                case 6:
                 return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);

                case 7:
                 return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
                 
                case 8:
                 // In and not in expect a Collection, such as the List given to userIdIn or
                 // userIdNotIn.
                 return BeanPredicateUtil.in(getUserId(),(Collection)value);
                 
                case 9:
                 return BeanPredicateUtil.notIn(getUserId(),(Collection)value);

            }
        }

        if("PARENT_VIEW_ID".equals(columnName)){

            switch(operator){

                case 0:
                 return BeanPredicateUtil.equal(getParentViewId(),value);

                case 1:
                 return BeanPredicateUtil.notEqual(getParentViewId(),value);

                case 4:
                 return BeanPredicateUtil.greaterThanOrEqual(getParentViewId(),(Long)value);

                case 5:
                 return BeanPredicateUtil.greaterThan(getParentViewId(),(Long)value);

                case 6:
                 return BeanPredicateUtil.lessThanOrEqual(getParentViewId(),(Long)value);

                case 7:
                 return BeanPredicateUtil.lessThan(getParentViewId(),(Long)value);
                 
                case 8:
                 return BeanPredicateUtil.in(getParentViewId(),(Collection)value);
                 
                case 9:
                 return BeanPredicateUtil.notIn(getParentViewId(),(Collection)value);

            }
        }

        if("CHILD_VIEW_ID".equals(columnName)){

            switch(operator){

                case 0:
                 return BeanPredicateUtil.equal(getChildViewId(),value);

                case 1:
                 return BeanPredicateUtil.notEqual(getChildViewId(),value);

                case 4:
                 return BeanPredicateUtil.greaterThanOrEqual(getChildViewId(),(Long)value);

                case 5:
                 return BeanPredicateUtil.greaterThan(getChildViewId(),(Long)value);

                case 6:
                 return BeanPredicateUtil.lessThanOrEqual(getChildViewId(),(Long)value);

                case 7:
                 return BeanPredicateUtil.lessThan(getChildViewId(),(Long)value);
                 
                case 8:
                 return BeanPredicateUtil.in(getChildViewId(),(Collection)value);
                 
                case 9:
                 return BeanPredicateUtil.notIn(getChildViewId(),(Collection)value);

            }
        }

        if("SEQUENCE_NUMBER".equals(columnName)){

            switch(operator){

                case 0:
                 return BeanPredicateUtil.equal(getSequenceNumber(),value);

                case 1:
                 return BeanPredicateUtil.notEqual(getSequenceNumber(),value);

                case 4:
                 // SEQUENCE_NUMBER is an Integer column, so its ordering operators cast value to
                 // Integer instead of Long.
                 return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);

                case 5:
                 return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);

                case 6:
                 return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);

                case 7:
                 return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
                 
                case 8:
                 return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
                 
                case 9:
                 return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);

            }
        }

        return false;
    }

    /**
     * Equality rests only on childViewId. Two entities with the same child view id are equal
     * whatever their other columns hold, and two with a null childViewId are also equal.
     */
    @Override
    public boolean equals(Object object){

        if(object == null){
            return false;
        }

        if(this == object){
            return true;
        }

        if(!(object instanceof Saved_Views)){
            return false;
        }

        Saved_Views passedSaved_Views = (Saved_Views)object;

        // The null flags cover three cases: both set compares the values, exactly one null is
        // unequal, and both null falls through to true.
        boolean isPassedChildViewIdNull = passedSaved_Views.getChildViewId() == null;
        boolean isThisChildViewIdNull = childViewId == null;

        if(!isPassedChildViewIdNull && !isThisChildViewIdNull){

            if(!passedSaved_Views.getChildViewId().equals(childViewId)){
                return false;
            }
        }
        else if(isPassedChildViewIdNull != isThisChildViewIdNull){
            return false;
        }

        return true;
    }
    
    /**
     * Returns childViewId.hashCode() - 1, because the hash is added onto the -1 marker; for
     * childViewId 5 the result is 4. With a null childViewId it returns -1 without caching, which
     * agrees with equals treating all null ids as equal.
     */
    @Override
    public int hashCode(){

        if(this.hashCode == -1 && childViewId != null){
            this.hashCode += childViewId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Prints the columns in a fixed order, with nulls shown as null; for example,
     * Saved_Views={USER_ID=7,PARENT_VIEW_ID=2,CHILD_VIEW_ID=3,SEQUENCE_NUMBER=null}.
     */
    @Override
    public String toString(){

        final String equal = "=";
        final String comma = ",";

        StringBuilder sb = new StringBuilder();

        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("USER_ID");
        sb.append(equal);
        sb.append(getUserId());
        sb.append(comma);

        sb.append("PARENT_VIEW_ID");
        sb.append(equal);
        sb.append(getParentViewId());
        sb.append(comma);

        sb.append("CHILD_VIEW_ID");
        sb.append(equal);
        sb.append(getChildViewId());
        sb.append(comma);

        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());

        sb.append("}");

        return sb.toString();
    }

    /**
     * Writes each column in the fixed order USER_ID, PARENT_VIEW_ID, CHILD_VIEW_ID,
     * SEQUENCE_NUMBER as a marker byte: 'p' for null, or 's' followed by the value. A fully set
     * record takes 9+9+9+5 = 32 bytes, and an all-null one takes 4. parentDataSet and the beans
     * are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{

        if(userId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(userId.longValue());
        }

        if(parentViewId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(parentViewId.longValue());
        }

        if(childViewId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(childViewId.longValue());
        }

        if(sequenceNumber == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(sequenceNumber.intValue());
        }

    }

    /**
     * Must read in exactly the order writeExternal wrote, and any marker other than 'p' is taken
     * as followed by a value. Fields marked null are left as they are, which is null on an
     * instance from the no-arg constructor. childViewId is assigned directly rather than through
     * setChildViewId; on a fresh instance the cached hash is already -1.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{

        if(in.readByte() != 'p'){
            userId = in.readLong();
        }

        if(in.readByte() != 'p'){
            parentViewId = in.readLong();
        }

        if(in.readByte() != 'p'){
            childViewId = in.readLong();
        }

        if(in.readByte() != 'p'){
            sequenceNumber = in.readInt();
        }

    }


    /**
     * Each factory pairs this table and a column with an operator code that evaluate accepts; this
     * one is USER_ID equal, code 0.
     */
    public static BeanPredicate userIdEqual(Long userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 0);
        return predicateToReturn;
    }
    
    public static BeanPredicate userIdGreaterThanOrEqual(Long userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 4);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate userIdGreaterThan(Long userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 5);
        return predicateToReturn;
    }
     
    
    /**
     * The in and not in factories take a List of ids under codes 8 and 9, which evaluate reads as
     * a Collection.
     */
    public static BeanPredicate userIdIn(List<Long> userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 8);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate userIdLessThanOrEqual(Long userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 6);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate userIdLessThan(Long userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 7);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate userIdNotEqual(Long userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 1);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate userIdNotIn(List<Long> userId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "USER_ID", userId, 9);
        return predicateToReturn;
    }
     

    /**
     * The PARENT_VIEW_ID factories use the same operator codes as the USER_ID ones.
     */
    public static BeanPredicate parentViewIdEqual(Long parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 0);
        return predicateToReturn;
    }
    
    public static BeanPredicate parentViewIdGreaterThanOrEqual(Long parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 4);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate parentViewIdGreaterThan(Long parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 5);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate parentViewIdIn(List<Long> parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 8);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate parentViewIdLessThanOrEqual(Long parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 6);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate parentViewIdLessThan(Long parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 7);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate parentViewIdNotEqual(Long parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 1);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate parentViewIdNotIn(List<Long> parentViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "PARENT_VIEW_ID", parentViewId, 9);
        return predicateToReturn;
    }
     

    /**
     * childViewIdEqual is also the predicate that getPKPredicate wraps.
     */
    public static BeanPredicate childViewIdEqual(Long childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 0);
        return predicateToReturn;
    }
    
    public static BeanPredicate childViewIdGreaterThanOrEqual(Long childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 4);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate childViewIdGreaterThan(Long childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 5);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate childViewIdIn(List<Long> childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 8);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate childViewIdLessThanOrEqual(Long childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 6);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate childViewIdLessThan(Long childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 7);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate childViewIdNotEqual(Long childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 1);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate childViewIdNotIn(List<Long> childViewId){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "CHILD_VIEW_ID", childViewId, 9);
        return predicateToReturn;
    }
     

    /**
     * The SEQUENCE_NUMBER factories take Integer values, matching the Integer casts in evaluate.
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 0);
        return predicateToReturn;
    }
    
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 4);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 5);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 8);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 6);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 7);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 1);
        return predicateToReturn;
    }
     
    
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
        
        BeanPredicate predicateToReturn = 
                new BeanPredicate("Saved_Views", "SEQUENCE_NUMBER", sequenceNumber, 9);
        return predicateToReturn;
    }
     

    /**
     * Joins AppCreator_Views as the base table, on its VIEW_ID, to Saved_Views on CHILD_VIEW_ID;
     * joinType is passed through to Join unchanged.
     */
    public static Join getChildViewIdJoin(int joinType){
    
        Join joinToReturn = null;
    
        String[] baseColumns = new String[]{"VIEW_ID"};
        String[] refColumns = new String[]{"CHILD_VIEW_ID"};
       
        joinToReturn = new Join("AppCreator_Views", "Saved_Views", baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * Uses the same column pair with the tables swapped, so Saved_Views is the base table and
     * AppCreator_Views the referenced one.
     */
    public static Join getReversedChildViewIdJoin(int joinType){
    
        Join joinToReturn = null;
    
        String[] refColumns = new String[]{"VIEW_ID"};
        String[] baseColumns = new String[]{"CHILD_VIEW_ID"};
       
        joinToReturn = new Join("Saved_Views", "AppCreator_Views", baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * In this alias form, a null or empty alias leaves that table unaliased. Callers joining
     * AppCreator_Views once per view id can give each copy its own alias.
     */
    public static Join getChildViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
        Join joinToReturn = null;
    
        String[] baseColumns = new String[]{"VIEW_ID"};
        String[] refColumns = new String[]{"CHILD_VIEW_ID"};
    
        Table baseTable = null;
    
        if(baseTableAlias == null || baseTableAlias.isEmpty()){
            baseTable = new Table("AppCreator_Views"); 
        }
        else{
            baseTable = new Table("AppCreator_Views", baseTableAlias);
        }
    
        Table refTable = null;
    
        if(refTableAlias == null || refTableAlias.isEmpty()){
            refTable = new Table("Saved_Views"); 
        }
        else{
            refTable = new Table("Saved_Views", refTableAlias);
        }

       
        joinToReturn = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * In the reversed alias form, baseTableAlias names Saved_Views and refTableAlias names
     * AppCreator_Views, the opposite of the forward method.
     */
    public static Join getReversedChildViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
        Join joinToReturn = null;
    
        String[] refColumns = new String[]{"VIEW_ID"};
        String[] baseColumns = new String[]{"CHILD_VIEW_ID"};
    
        Table refTable = null;
    
        if(refTableAlias == null || refTableAlias.isEmpty()){
            refTable = new Table("AppCreator_Views"); 
        }
        else{
            refTable = new Table("AppCreator_Views", refTableAlias);
        }
    
        Table baseTable = null;
    
        if(baseTableAlias == null || baseTableAlias.isEmpty()){
            baseTable = new Table("Saved_Views"); 
        }
        else{
            baseTable = new Table("Saved_Views", baseTableAlias);
        }

       
        joinToReturn = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * Same shape as the CHILD_VIEW_ID joins, but on PARENT_VIEW_ID against the same
     * AppCreator_Views table.
     */
    public static Join getParentViewIdJoin(int joinType){
    
        Join joinToReturn = null;
    
        String[] baseColumns = new String[]{"VIEW_ID"};
        String[] refColumns = new String[]{"PARENT_VIEW_ID"};
       
        joinToReturn = new Join("AppCreator_Views", "Saved_Views", baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    public static Join getReversedParentViewIdJoin(int joinType){
    
        Join joinToReturn = null;
    
        String[] refColumns = new String[]{"VIEW_ID"};
        String[] baseColumns = new String[]{"PARENT_VIEW_ID"};
       
        joinToReturn = new Join("Saved_Views", "AppCreator_Views", baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * Aliases matter when this join and the CHILD_VIEW_ID join appear in one query, since both
     * target AppCreator_Views.
     */
    public static Join getParentViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
        Join joinToReturn = null;
    
        String[] baseColumns = new String[]{"VIEW_ID"};
        String[] refColumns = new String[]{"PARENT_VIEW_ID"};
    
        Table baseTable = null;
    
        if(baseTableAlias == null || baseTableAlias.isEmpty()){
            baseTable = new Table("AppCreator_Views"); 
        }
        else{
            baseTable = new Table("AppCreator_Views", baseTableAlias);
        }
    
        Table refTable = null;
    
        if(refTableAlias == null || refTableAlias.isEmpty()){
            refTable = new Table("Saved_Views"); 
        }
        else{
            refTable = new Table("Saved_Views", refTableAlias);
        }

       
        joinToReturn = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * Here Saved_Views takes baseTableAlias and AppCreator_Views takes refTableAlias.
     */
    public static Join getReversedParentViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
        Join joinToReturn = null;
    
        String[] refColumns = new String[]{"VIEW_ID"};
        String[] baseColumns = new String[]{"PARENT_VIEW_ID"};
    
        Table refTable = null;
    
        if(refTableAlias == null || refTableAlias.isEmpty()){
            refTable = new Table("AppCreator_Views"); 
        }
        else{
            refTable = new Table("AppCreator_Views", refTableAlias);
        }
    
        Table baseTable = null;
    
        if(baseTableAlias == null || baseTableAlias.isEmpty()){
            baseTable = new Table("Saved_Views"); 
        }
        else{
            baseTable = new Table("Saved_Views", baseTableAlias);
        }

       
        joinToReturn = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * Joins MyUsers as the base table to Saved_Views, where both sides name the column USER_ID.
     */
    public static Join getUserIdJoin(int joinType){
    
        Join joinToReturn = null;
    
        String[] baseColumns = new String[]{"USER_ID"};
        String[] refColumns = new String[]{"USER_ID"};
       
        joinToReturn = new Join("MyUsers", "Saved_Views", baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * Reversed form: Saved_Views is the base table and MyUsers the referenced one.
     */
    public static Join getReversedUserIdJoin(int joinType){
    
        Join joinToReturn = null;
    
        String[] refColumns = new String[]{"USER_ID"};
        String[] baseColumns = new String[]{"USER_ID"};
       
        joinToReturn = new Join("Saved_Views", "MyUsers", baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * A null or empty alias gives the plain table name on that side.
     */
    public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
        Join joinToReturn = null;
    
        String[] baseColumns = new String[]{"USER_ID"};
        String[] refColumns = new String[]{"USER_ID"};
    
        Table baseTable = null;
    
        if(baseTableAlias == null || baseTableAlias.isEmpty()){
            baseTable = new Table("MyUsers"); 
        }
        else{
            baseTable = new Table("MyUsers", baseTableAlias);
        }
    
        Table refTable = null;
    
        if(refTableAlias == null || refTableAlias.isEmpty()){
            refTable = new Table("Saved_Views"); 
        }
        else{
            refTable = new Table("Saved_Views", refTableAlias);
        }

       
        joinToReturn = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
    /**
     * The alias roles swap as in the other reversed methods: baseTableAlias names Saved_Views and
     * refTableAlias names MyUsers.
     */
    public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
        Join joinToReturn = null;
    
        String[] refColumns = new String[]{"USER_ID"};
        String[] baseColumns = new String[]{"USER_ID"};
    
        Table refTable = null;
    
        if(refTableAlias == null || refTableAlias.isEmpty()){
            refTable = new Table("MyUsers"); 
        }
        else{
            refTable = new Table("MyUsers", refTableAlias);
        }
    
        Table baseTable = null;
    
        if(baseTableAlias == null || baseTableAlias.isEmpty()){
            baseTable = new Table("Saved_Views"); 
        }
        else{
            baseTable = new Table("Saved_Views", baseTableAlias);
        }

       
        joinToReturn = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    
        return joinToReturn;
    
    }
    
}
