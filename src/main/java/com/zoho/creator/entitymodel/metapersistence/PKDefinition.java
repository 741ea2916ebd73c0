package com.zoho.creator.entitymodel.metapersistence;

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

@SuppressWarnings("unused")
public class PKDefinition implements Entity, Externalizable{

    static final long serialVersionUID = -1445800207L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Externalizable creates instances through this public no-arg constructor before readExternal
     * runs, so it must remain public and take no arguments.
     */
    public PKDefinition() {
        hashCode = -1;
    }

    public PKDefinition(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * Copies only the three column values into the new data set. The related beans are not copied
     * and stay null until updateRelations is called, and the hash cache restarts at -1.
     */
    public PKDefinition(EntityDataSet parentDataSet,PKDefinition entity){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.pkColumnId=entity.getPkColumnId();
        this.pkId=entity.getPkId();
        this.position=entity.getPosition();
    }

    /**
     * A lookup key built from PK_COLUMN_ID alone, the only primary key column. Because equals
     * compares classes exactly, a subclass key never equals one of this class.
     */
    public static class PKDefinitionEntityKey implements EntityKey {
        private final int hashCode;
        private final long pkColumnId;

        public PKDefinitionEntityKey(long pkColumnId) {
            this.pkColumnId=pkColumnId;
            // The hash is fixed at construction, which is possible because pkColumnId is final.
            hashCode=Long.hashCode(pkColumnId);
        }

        @Override
        public boolean equals(Object object) {
            if(this == object){
                return true;
            }
            if (object == null || getClass() != object.getClass()){
                return false;
            }
            PKDefinitionEntityKey passedEntityKey = (PKDefinitionEntityKey) object;
            if(this.pkColumnId !=passedEntityKey.pkColumnId ){
                return false;
            }
            return true;
        }

        @Override
        public int hashCode(){
            return hashCode;
        }

        @Override
        public String toString() {
            return "["+pkColumnId+"]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new PKDefinition(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "PKDefinition";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet dataset) {
        this.parentDataSet=dataset;
    }

    public EntityKey getPrimaryKey() {
        return new PKDefinitionEntityKey(pkColumnId);
    }

    @Override
    public Row getRowWithPK() {
        Row row=new Row("PKDefinition");
        row.set("PK_COLUMN_ID",this.pkColumnId);

        return row;
    }

    /**
     * Criteria object is build for the Entity PKDefinition with Primary Key values
     * @return criteria of Entity
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;
        Column PK_COLUMN_IDColumn = new Column("PKDefinition","PK_COLUMN_ID");
        // Operator 0 is equality, using the same codes that evaluate accepts.
        pkCriteria=new Criteria(PK_COLUMN_IDColumn,this.pkColumnId, 0);
        return pkCriteria;
    }

    private static String[] pkColumns = new String[]{"PK_COLUMN_ID"};
    private Long pkColumnId;
    private Long pkId;
    private Integer position;
    private ConstraintDefinition pkIdBean;
    private ColumnDetails pkColumnIdBean;

    /**
     * Returns the shared static array itself, so callers must not modify it; any change would also
     * alter what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    /**
     * Every given name must be a primary key column, with matching case, for this to return true.
     * Called with no names at all, it returns true.
     */
    public static boolean isPrimaryKey(String... columnNames )
    {
        for(int i=0;i<columnNames.length;i++){
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName){
        if("PK_COLUMN_ID".equals(columnName)){
            return getPkColumnId();
        }
        if("PK_ID".equals(columnName)){
            return getPkId();
        }
        if("POSITION".equals(columnName)){
            return getPosition();
        }
        return null;
    }

    /**
     * Setter Method for Column PK_COLUMN_ID.
     * ID of the column type, that is part of the primary key.
     *
     * @param pkColumnId long value for pkColumnId column
     */

    public void setPkColumnId(Long pkColumnId)
    {
        this.pkColumnId = pkColumnId;
    }

    /**
     * Getter Method for Column PK_COLUMN_ID.
     * ID of the column type, that is part of the primary key.
     *
     * @return long value for pkColumnId column
     */

    public Long getPkColumnId()
    {
        return this.pkColumnId;
    }

    /**
     * Setter Method for Column PK_ID.
     * ID of the constraint type.
     *
     * @param pkId long value for pkId column
     */

    public void setPkId(Long pkId)
    {
        this.pkId = pkId;
    }

    /**
     * Getter Method for Column PK_ID.
     * ID of the constraint type.
     *
     * @return long value for pkId column
     */

    public Long getPkId()
    {
        return this.pkId;
    }

    /**
     * Setter Method for Column POSITION.
     *
     * @param position int value for position column
     */

    public void setPosition(Integer position)
    {
        this.position = position;
    }

    /**
     * Getter Method for Column POSITION.
     *
     * @return int value for position column
     */

    public Integer getPosition()
    {
        return this.position;
    }

    /**
     * Setter for Bean-Object.
     *
     * @param pkIdBean ConstraintDefinition object for pkIdBean
     */

    public void setPkIdBean(ConstraintDefinition pkIdBean )
    {
        this.pkIdBean = pkIdBean;
    }

    /**
     * Getter for Bean-Object.
     *
     * @return ConstraintDefinition object for pkIdBean
     */

    public ConstraintDefinition getPkIdBean( )
    {
        return this.pkIdBean;
    }

    /**
     * Setter for Bean-Object.
     *
     * @param pkColumnIdBean ColumnDetails object for pkColumnIdBean
     */

    public void setPkColumnIdBean(ColumnDetails pkColumnIdBean )
    {
        this.pkColumnIdBean = pkColumnIdBean;
    }

    /**
     * Getter for Bean-Object.
     *
     * @return ColumnDetails object for pkColumnIdBean
     */

    public ColumnDetails getPkColumnIdBean( )
    {
        return this.pkColumnIdBean;
    }

    /**
     * A Predicate object is returned from this method based on the Primary Key provided
     * @return predicate of pkPredicate
     */

    public static Predicate getPKPredicate(Long pkColumnId )
    {
        return PredicateUtils.allPredicate(new Predicate[]{pkColumnIdEqual(pkColumnId)});

    }

    /**
     * This update method will update the values of columns present inside the given persistence
     *
     * @param	persistence		Persistence class object that has the set of column values that are intended to be set to the bean
     * @exception DataAccessException
     * @exception IllegalArgumentException
     */
    @Override
    public  void update( Row persistence )throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored. A row from another table throws before any field changes. All
        // three columns are then overwritten, so a column missing from the row becomes null.
        if(persistence==null){
            return;
        }
        if (!persistence.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts require Long for both id columns and Integer for POSITION; any other type
        // throws ClassCastException partway through, after earlier fields have already been set.
        setPkColumnId((Long) persistence.get("PK_COLUMN_ID"));
        setPkId((Long) persistence.get("PK_ID"));
        setPosition((Integer) persistence.get("POSITION"));

    }

    /**
     * This update method will update the values of columns present inside the given EntityRow
     *
     * @param	row		EntityRow class object that has the set of column values that are intended to be set to this Entity
     * @exception SQLException
     * @exception IllegalArgumentException
     */
    @Override
    public void update( EntityRow row )throws SQLException
    {
        if(row==null){
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // Indices 0, 1 and 2 stand for PK_COLUMN_ID, PK_ID and POSITION, in that order. A full row
        // overwrites all three values, nulls included. A partial row changes only the columns it
        // carries.
        if(row.allColumnValuesPresent()){
            setPkColumnId((Long) row.get(0));
            setPkId((Long) row.get(1));
            setPosition((Integer) row.get(2));
            return;
        }
        if(row.isColumnValuePresent(0)){
            setPkColumnId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1)){
            setPkId((Long) row.get(1));
        }
        if(row.isColumnValuePresent(2)){
            setPosition((Integer) row.get(2));
        }

    }

    /**
     * The updateRelations method will update the Beans (ParentBeans) of the Entity
     * This method will have to be called whenever the relations are loaded after an update
     */
    @Override
    public void updateRelations() {
        ConstraintDefinition pkdefinitionFk1Entity=null;

        // When the referenced column is the whole primary key of the other entity, a direct key
        // lookup is used; otherwise the data set is searched with an equality predicate.
        // parentDataSet must be set whenever pkId or pkColumnId is non-null.
        if(this.pkId!=null){
            if(ConstraintDefinition.isPrimaryKey("CONSTRAINT_ID")){
                ConstraintDefinition.ConstraintDefinitionEntityKey key=new ConstraintDefinition.ConstraintDefinitionEntityKey(pkId);
                pkdefinitionFk1Entity=(ConstraintDefinition) this.parentDataSet.getEntity("ConstraintDefinition",key);
            }
            else{
                BeanPredicate pkdefinitionFk1Predicate=ConstraintDefinition.constraintIdEqual(pkId);
                pkdefinitionFk1Entity=(ConstraintDefinition)this.parentDataSet.getEntity(pkdefinitionFk1Predicate);
            }
        }
        // If no related entity is found, the bean set earlier is kept rather than cleared, and the
        // relation index is not touched.
        if(pkdefinitionFk1Entity!=null){
            this.setPkIdBean(pkdefinitionFk1Entity);
            this.parentDataSet.updateRelationIndex(pkdefinitionFk1Entity,this,"PK_ID");
        }
        ColumnDetails pkdefinitionFk2Entity=null;

        if(this.pkColumnId!=null){
            if(ColumnDetails.isPrimaryKey("COLUMN_ID")){
                ColumnDetails.ColumnDetailsEntityKey key=new ColumnDetails.ColumnDetailsEntityKey(pkColumnId);
                pkdefinitionFk2Entity=(ColumnDetails) this.parentDataSet.getEntity("ColumnDetails",key);
            }
            else{
                BeanPredicate pkdefinitionFk2Predicate=ColumnDetails.columnIdEqual(pkColumnId);
                pkdefinitionFk2Entity=(ColumnDetails)this.parentDataSet.getEntity(pkdefinitionFk2Predicate);
            }
        }
        if(pkdefinitionFk2Entity!=null){
            this.setPkColumnIdBean(pkdefinitionFk2Entity);
            this.parentDataSet.updateRelationIndex(pkdefinitionFk2Entity,this,"PK_COLUMN_ID");
        }
     }

    /**
     * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
     * 6 less or equal, 7 less than, 8 in, 9 not in.
     */
    @Override
    public boolean evaluate(String columnName, Object compareValue, int predicateType) {
        // An unknown column name, or an operator code not listed above such as 2 or 3, falls
        // through and returns false. The range operators cast compareValue and throw
        // ClassCastException on a mismatched type. Equal and not-equal accept any Object.
        if("PK_COLUMN_ID".equals(columnName)){
            switch(predicateType){
            case 0:
                return BeanPredicateUtil.equal(this.getPkColumnId(),compareValue);
            case 1:
                return BeanPredicateUtil.notEqual(this.getPkColumnId(),compareValue);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getPkColumnId(),(Long)compareValue);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getPkColumnId(),(Long)compareValue);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getPkColumnId(),(Long)compareValue);
            case 7:
                return BeanPredicateUtil.lessThan(this.getPkColumnId(),(Long)compareValue);
            case 8:
                return BeanPredicateUtil.in(this.getPkColumnId(),(java.util.Collection)compareValue);
            case 9:
                return BeanPredicateUtil.notIn(this.getPkColumnId(),(java.util.Collection)compareValue);
            }
        }
        else if("PK_ID".equals(columnName)){
            switch(predicateType){
            case 0:
                return BeanPredicateUtil.equal(this.getPkId(),compareValue);
            case 1:
                return BeanPredicateUtil.notEqual(this.getPkId(),compareValue);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getPkId(),(Long)compareValue);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getPkId(),(Long)compareValue);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getPkId(),(Long)compareValue);
            case 7:
                return BeanPredicateUtil.lessThan(this.getPkId(),(Long)compareValue);
            case 8:
                return BeanPredicateUtil.in(this.getPkId(),(java.util.Collection)compareValue);
            case 9:
                return BeanPredicateUtil.notIn(this.getPkId(),(java.util.Collection)compareValue);
            }
        }
        else if("POSITION".equals(columnName)){
            switch(predicateType){
            case 0:
                return BeanPredicateUtil.equal(this.getPosition(),compareValue);
            case 1:
                return BeanPredicateUtil.notEqual(this.getPosition(),compareValue);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getPosition(),(Integer)compareValue);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getPosition(),(Integer)compareValue);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getPosition(),(Integer)compareValue);
            case 7:
                return BeanPredicateUtil.lessThan(this.getPosition(),(Integer)compareValue);
            case 8:
                return BeanPredicateUtil.in(this.getPosition(),(java.util.Collection)compareValue);
            case 9:
                return BeanPredicateUtil.notIn(this.getPosition(),(java.util.Collection)compareValue);
            }
        }
        return false;
    }



    /**
     * Checks whether the Object passed is equal to the current instance. return true is both are equal else return false
     * the equality is checked based on the Primary Key
     *
     * @param  object	object is the Bean instance
     * @return boolean	true if both are equal else false
     */
    @Override
    public boolean equals( Object object ){
        if(object==null){
            return false;
        }
        if(this==object){
            return true;
        }
        if((object instanceof PKDefinition) == false){
            return false;
        }
        PKDefinition passedPKDefinition = (PKDefinition) object;
        // Equality rests only on PK_COLUMN_ID; PK_ID, POSITION and the related beans are ignored.
        // Two entities whose ids are both null compare equal, and an entity with a null id never
        // equals one with an id.
        boolean isPassedPkColumnIdNull = passedPKDefinition.getPkColumnId()==null;
        boolean isThisPkColumnIdNull=this.pkColumnId==null;
        if(isPassedPkColumnIdNull || isThisPkColumnIdNull){
            if(isPassedPkColumnIdNull==isThisPkColumnIdNull)
            ; 	    // Both equal - Do Nothing
            else
                return false;
        }
        else if(!(passedPKDefinition.getPkColumnId().equals(this.pkColumnId))) {
            return false;
        }
        return true;

    }

    @Override
    public int hashCode(){
        // The cache starts at -1, so the stored value is pkColumnId.hashCode() minus one; for
        // pkColumnId 5 that is -1 + 5 = 4. It is computed once and setPkColumnId does not clear
        // it, so the key must not change after the entity has gone into a hash-based collection.
        // While pkColumnId is null the value stays -1 and is recomputed on each call, which keeps
        // it consistent with equals treating two null ids as equal.
        if(this.hashCode==-1) {
            if(this.pkColumnId!=null){
                this.hashCode += this.pkColumnId.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString(){
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PK_COLUMN_ID");
        sb.append(equal);
        sb.append(this.getPkColumnId());
        sb.append(comma);
        sb.append("PK_ID");
        sb.append(equal);
        sb.append(this.getPkId());
        sb.append(comma);
        sb.append("POSITION");
        sb.append(equal);
        sb.append(this.getPosition());
        sb.append("}");
        return sb.toString();
    }



    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each field is written as a one-byte marker, 'p' for null or 's' followed by the value,
        // in the fixed order PK_COLUMN_ID, PK_ID, POSITION. readExternal depends on this exact
        // order and these widths, so both methods must change together. The parent data set and
        // the related beans are not written.
        if(pkColumnId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(pkColumnId);
        }
        if(pkId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(pkId);
        }
        if(position == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(position);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken to mean a value follows. Fields whose marker is 'p'
        // are left as the no-arg constructor set them, which is null.
        if( in.readByte() != 'p'){
            pkColumnId=in.readLong();
        }
        if( in.readByte() != 'p'){
            pkId=in.readLong();
        }
        if( in.readByte() != 'p'){
            position=in.readInt();
        }
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdEqual( Long pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,0);
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdGreaterThanOrEqual( Long pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,4);
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdGreaterThan( Long pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,5);
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdIn( List<Long> pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,8);
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdLessThanOrEqual( Long pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,6);
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdLessThan( Long pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,7);
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdNotEqual( Long pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,1);
    }

    /**
     * @param pkColumnId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkColumnIdNotIn( List<Long> pkColumnId){
        return new BeanPredicate("PKDefinition","PK_COLUMN_ID",pkColumnId,9);
    }


    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdEqual( Long pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,0);
    }

    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdGreaterThanOrEqual( Long pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,4);
    }

    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdGreaterThan( Long pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,5);
    }

    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdIn( List<Long> pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,8);
    }

    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdLessThanOrEqual( Long pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,6);
    }

    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdLessThan( Long pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,7);
    }

    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdNotEqual( Long pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,1);
    }

    /**
     * @param pkId of type long
     * @return BeanPredicate
     */
    public static BeanPredicate pkIdNotIn( List<Long> pkId){
        return new BeanPredicate("PKDefinition","PK_ID",pkId,9);
    }


    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionEqual( Integer position){
        return new BeanPredicate("PKDefinition","POSITION",position,0);
    }

    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionGreaterThanOrEqual( Integer position){
        return new BeanPredicate("PKDefinition","POSITION",position,4);
    }

    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionGreaterThan( Integer position){
        return new BeanPredicate("PKDefinition","POSITION",position,5);
    }

    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionIn( List<Integer> position){
        return new BeanPredicate("PKDefinition","POSITION",position,8);
    }

    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionLessThanOrEqual( Integer position){
        return new BeanPredicate("PKDefinition","POSITION",position,6);
    }

    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionLessThan( Integer position){
        return new BeanPredicate("PKDefinition","POSITION",position,7);
    }

    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionNotEqual( Integer position){
        return new BeanPredicate("PKDefinition","POSITION",position,1);
    }

    /**
     * @param position of type int
     * @return BeanPredicate
     */
    public static BeanPredicate positionNotIn( List<Integer> position){
        return new BeanPredicate("PKDefinition","POSITION",position,9);
    }



	/**
	 * To join the table "ConstraintDefinition" with table "PKDefinition" on the column "PK_ID" the with JOIN_TYPE
	 */
    public static Join getPkIdJoin(int joinType){
        // The referenced table is the base side and PKDefinition is the referring side, matching
        // CONSTRAINT_ID to PK_ID.
        String[] baseColumns = {"CONSTRAINT_ID"};
        String[] refColumns = {"PK_ID"};
        Join join = new Join("ConstraintDefinition","PKDefinition", baseColumns, refColumns, joinType);
        return join;
    }




	/**
		 * To join the table "ConstraintDefinition" reversed with table "PKDefinition" on the column "PK_ID" the with JOIN_TYPE
	 */
    public static Join getReversedPkIdJoin(int joinType){
        // The reversed form swaps the sides, so PKDefinition becomes the base table and
        // ConstraintDefinition the referenced one.
        String[] refColumns = {"CONSTRAINT_ID"};
        String[] baseColumns = {"PK_ID"};
        Join join = new Join("PKDefinition","ConstraintDefinition", baseColumns, refColumns, joinType);
        return join;
    }




	/**
	 * To join the table "ConstraintDefinition" with table "PKDefinition" on the column "PK_ID" with a particular tableAlias and JOIN_TYPE
	 */
    public static Join getPkIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"CONSTRAINT_ID"};
        String[] refColumns = {"PK_ID"};
        // A null or empty alias yields the plain table name; any other value becomes the alias for
        // that side.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?
            new Table("ConstraintDefinition",baseTableAlias) : new Table("ConstraintDefinition");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?
            new Table("PKDefinition",refTableAlias) : new Table("PKDefinition");
        Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        return join;
    }




	/**
		* To join the table "ConstraintDefinition" reversed with table "PKDefinition" on the column "PK_ID" with a particular tableAlias and JOIN_TYPE
	 */
    public static Join getReversedPkIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"CONSTRAINT_ID"};
        String[] baseColumns = {"PK_ID"};
        Table refTable =  (refTableAlias != null && !refTableAlias.isEmpty()) ?
            new Table("ConstraintDefinition",refTableAlias) : new Table("ConstraintDefinition");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?
            new Table("PKDefinition",baseTableAlias) : new Table("PKDefinition");
        Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        return join;
    }




	/**
	 * To join the table "ColumnDetails" with table "PKDefinition" on the column "PK_COLUMN_ID" with JOIN_TYPE
	 */
    public static Join getPkColumnIdJoin(int joinType){
        // Same pattern as the PK_ID join, here matching ColumnDetails.COLUMN_ID to PK_COLUMN_ID.
        String[] baseColumns = {"COLUMN_ID"};
        String[] refColumns = {"PK_COLUMN_ID"};
        Join join = new Join("ColumnDetails","PKDefinition", baseColumns, refColumns, joinType);
        return join;
    }




	/**
		 * To join the table "ColumnDetails" reversed with table "PKDefinition" on the column "PK_COLUMN_ID" with JOIN_TYPE
	 */
    public static Join getReversedPkColumnIdJoin(int joinType){
        String[] refColumns = {"COLUMN_ID"};
        String[] baseColumns = {"PK_COLUMN_ID"};
        Join join = new Join("PKDefinition","ColumnDetails", baseColumns, refColumns, joinType);
        return join;
    }




	/**
	 * To join the table "ColumnDetails" with table "PKDefinition" on the column "PK_COLUMN_ID" with a particular tableAlias and JOIN_TYPE
	 */
    public static Join getPkColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"COLUMN_ID"};
        String[] refColumns = {"PK_COLUMN_ID"};
        // Each alias applies to its own side only, so one side can carry an alias while the other
        // uses the plain name.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?
            new Table("ColumnDetails",baseTableAlias) : new Table("ColumnDetails");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?
            new Table("PKDefinition",refTableAlias) : new Table("PKDefinition");
        Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        return join;
    }




	/**
		* To join the table "ColumnDetails" reversed with table "PKDefinition" on the column "PK_COLUMN_ID" with a particular tableAlias and JOIN_TYPE
	 */
    public static Join getReversedPkColumnIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"COLUMN_ID"};
        String[] baseColumns = {"PK_COLUMN_ID"};
        Table refTable =  (refTableAlias != null && !refTableAlias.isEmpty()) ?
            new Table("ColumnDetails",refTableAlias) : new Table("ColumnDetails");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?
            new Table("PKDefinition",baseTableAlias) : new Table("PKDefinition");
        Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
        return join;
    }



}
