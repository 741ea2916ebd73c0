/*
 * Maps one row of the Coll_Deriv_Int_Vars table, keyed by INTEGRAL_EXPRESSION_ID and holding a
 * COLL_EXPRESSION_ID, to an in-memory entity that lives inside an EntityDataSet. Values enter
 * through the setters, the two update methods or readExternal, and leave through get, toString,
 * getRowWithPK and writeExternal. Links to the Integral_Expressions and Coll_Expressions entities
 * are resolved afterwards by updateRelations, which looks them up in the same parent data set.
 * Identity for equals and hashCode rests only on the primary key id. evaluate and the static
 * predicate factories share one set of integer operator codes, and static Join builders describe
 * the two foreign-key links for queries.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Instances are mutable; the parent data set, the resolved beans and the cached hash are
 * per-instance state that serialization does not carry.
 */
public class Coll_Deriv_Int_Vars implements Entity, Externalizable {

    /**
     * The no-arg form leaves parentDataSet and both ids null; Externalizable needs a public no-arg
     * constructor, and readExternal fills such an instance.
     */
    public Coll_Deriv_Int_Vars () {

        hashCode=-1;
    }

    /**
     * Ties a new, empty entity to a data set; the ids stay null until a setter, update or
     * readExternal fills them.
     */
    public Coll_Deriv_Int_Vars (EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
        hashCode=-1;
    }

    /**
     * Copies only the two id columns; the resolved beans are not copied, so the bean getters of
     * the copy return null until updateRelations runs against the new data set, and the cached
     * hash starts again at -1.
     */
    public Coll_Deriv_Int_Vars (EntityDataSet parentDataSet,Coll_Deriv_Int_Vars entityBean) {
        this.parentDataSet = parentDataSet;
        hashCode=-1;

        setIntegralExpressionId(entityBean.getIntegralExpressionId());
        setCollExpressionId(entityBean.getCollExpressionId());
    }


    /**
     * Java serialization still checks this against the stream's class descriptor, even though
     * writeExternal controls the field layout.
     */
    static final long serialVersionUID=1875674692L;

    /**
     * Value key used to find this entity in an EntityDataSet; it holds only the primitive id, so
     * two keys are equal exactly when their ids match.
     */
    public static class CollDerivIntVarsEntityKey implements EntityKey {

        private final long integralExpressionId;

        public CollDerivIntVarsEntityKey(long integralExpressionId)
        {
            this.integralExpressionId = integralExpressionId;
            // The id is final, so the hash is computed once; for example, id 42 gives
            // Long.hashCode(42) = 42.
            this.hashCode = Long.hashCode(integralExpressionId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            else if ((object == null) || (this.getClass() != object.getClass()))
            {
                return false;
            }
            else
            {
                // The exact class check above means a key of a subclass never equals this one,
                // even when the ids match.
                CollDerivIntVarsEntityKey passedEntityKey = (CollDerivIntVarsEntityKey) object;
                if (this.integralExpressionId != passedEntityKey.integralExpressionId)
                {
                    return false;
                }
            }
            return true;
        }

        private final int hashCode;

        @Override
        public int hashCode()
        {
            return this.hashCode;
        }

        @Override
        public String toString() {
            // Prints the id in brackets, for example [42].
            return "["+integralExpressionId+"]";
        }
    }

    
    /**
     * Set by the constructors or setParentDataSet; updateRelations dereferences it whenever an id
     * is non-null, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {

        // Delegates to the copying constructor, so the copy belongs to the given set while this
        // instance keeps its own.
        return new Coll_Deriv_Int_Vars(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {

        return "Coll_Deriv_Int_Vars";
    }

    /**
     * This method is used to return an EntityDataSet.
     * It returns the EntityDataSet where this Entity is available.
     * If this Entity is not yet added to EntityDataSet, then it will return null.
     */
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    /**
     * This method is used to set the EntityDataSet where this Entity is available
     * @param parentDataSet It defines in which EntityDataSet it belong to now.
     */

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        // Only replaces the reference; beans resolved against the old set stay in the bean fields
        // until updateRelations runs again.
        this.parentDataSet = parentDataSet;
    }

    /**
     * Cache for hashCode(), where -1 means not yet computed; every constructor sets it to -1 and
     * writeExternal does not write it.
     */
    private int hashCode = -1;
    
    @Override
    public EntityKey getPrimaryKey() {
        
        // Unboxes integralExpressionId into the key's primitive long, so calling this while the id
        // is null throws NullPointerException.
        return new CollDerivIntVarsEntityKey(integralExpressionId);
    }

    @Override
    public Row getRowWithPK() {

        // Builds a row holding only the key column; COLL_EXPRESSION_ID is left unset.
        Row row=new Row("Coll_Deriv_Int_Vars");
        row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId );
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria= null;
        Column INTEGRAL_EXPRESSION_IDColumn = new Column("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID");
        // Operator 0 is the same code that evaluate and integralExpressionIdEqual treat as
        // equality.
        pkCriteria = new Criteria( INTEGRAL_EXPRESSION_IDColumn,integralExpressionId,0);
        return pkCriteria;
    }

    /**
     * getPKColumnDetails hands out this same array, so a caller that changes it also changes what
     * isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    
    /**
     * Method to check whether the columns are primary key or not.
     * Return false, if the columns are not primary keys of this entity. 
     *
     */
    public static boolean isPrimaryKey(String ... keys) {
        // Every given name must be in pkColumns; with no arguments the loop never runs and the
        // result is true. For example, ("INTEGRAL_EXPRESSION_ID") gives true, while
        // ("INTEGRAL_EXPRESSION_ID", "COLL_EXPRESSION_ID") gives false.
        for(int i =0; i<keys.length; i++) {
           if(!ArrayUtils.contains(pkColumns, keys[i])) {
               return false;
           }
        }
       return true;
    }

    /**
     * Primary key column, and the only value that equals, hashCode and getPrimaryKey use.
     */
    private Long integralExpressionId;
    /**
     * Foreign key column, matched against Coll_Expressions.COLL_EXPRESSION_ID by the joins and by
     * updateRelations.
     */
    private Long collExpressionId;

    /**
     * Resolved referenced entities, filled only by updateRelations or the bean setters; they are
     * neither serialized nor copied.
     */
    private Integral_Expressions integralExpressionIdBean;
    private Coll_Expressions collExpressionIdBean;

    @Override
    public Object get(String columnName) {
        // Column names are matched case-sensitively against the database column names.
        if("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
            return getIntegralExpressionId();
        }
        if("COLL_EXPRESSION_ID".equals(columnName)) {
            return getCollExpressionId();
        }

        // An unknown column name falls through to null, which a caller cannot tell apart from a
        // null column value.
        return null;
    }

    public void setIntegralExpressionId(Long integralExpressionId) {

        // The cached hashCode is not reset here, so a hash taken earlier keeps reflecting the old
        // id.
        this.integralExpressionId=integralExpressionId;
    }

    public Long getIntegralExpressionId() {

        return integralExpressionId;
    }

    public void setCollExpressionId(Long collExpressionId) {

        this.collExpressionId=collExpressionId;
    }

    public Long getCollExpressionId() {

        return collExpressionId;
    }

    public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean)
    {
        this.integralExpressionIdBean=integralExpressionIdBean;
    }

    public Integral_Expressions getIntegralExpressionIdBean()
    {
        return this.integralExpressionIdBean;
    }

    public void setCollExpressionIdBean(Coll_Expressions collExpressionIdBean)
    {
        this.collExpressionIdBean=collExpressionIdBean;
    }

    public Coll_Expressions getCollExpressionIdBean()
    {
        return this.collExpressionIdBean;
    }

    /**
     * this is used to get the Predicate which contain the primary key columns all with equals condition 
     */ 
    public static Predicate getPKPredicate(Long integralExpressionId)
    {
        // With a single key column the all-predicate wraps one equality predicate, so it matches
        // exactly the entities whose INTEGRAL_EXPRESSION_ID equals the argument.
        return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves both fields unchanged.
        if(row==null) {
            return;
        }

        // Compares against the row's original table name, so a row from another table is rejected
        // before any field changes.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Both columns are overwritten, and each cast throws ClassCastException if the row holds a
        // value that is not a Long.
        setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
        setCollExpressionId((Long)row.get("COLL_EXPRESSION_ID"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        // A null row leaves the entity unchanged; the table-name check throws
        // IllegalArgumentException, which is unchecked and so falls outside the declared
        // SQLException.
        if(row!=null) {
            if(!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0 and 1 are INTEGRAL_EXPRESSION_ID and COLL_EXPRESSION_ID, in the same
            // order as the setters here. When every value is present, both are set and the method
            // returns early.
            if(row.allColumnValuesPresent()) {
                setIntegralExpressionId((Long) row.get(0));
                setCollExpressionId((Long) row.get(1));
                return;
            }

            // For a partial row, only columns marked present are written, so absent ones keep
            // their earlier values.
            if(row.isColumnValuePresent(0)) {
                setIntegralExpressionId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setCollExpressionId((Long) row.get(1));
            }
        }
    }

    @Override
    public void updateRelations() {

        // Resolves the Integral_Expressions entity this row points to. If the referenced column is
        // that entity's primary key, the lookup goes through its entity key; otherwise it goes
        // through an equality predicate. A null id skips the lookup entirely.
        Integral_Expressions collDerivIntVarsFkEntity = null;
        if(integralExpressionId != null ) {
            if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
                Integral_Expressions.IntegralExpressionsEntityKey    key = new Integral_Expressions.IntegralExpressionsEntityKey (integralExpressionId);
                collDerivIntVarsFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions",key);
            } else {
                BeanPredicate  collDerivIntVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
                collDerivIntVarsFkEntity = (Integral_Expressions) parentDataSet.getEntity(collDerivIntVarsFkPredicate);
            }
        }
        // Only a found entity is linked: the bean is set and the data set records the relation
        // under the column name. When nothing is found, a bean set earlier stays in place.
        if(collDerivIntVarsFkEntity != null) {
            this.setIntegralExpressionIdBean(collDerivIntVarsFkEntity);
            parentDataSet.updateRelationIndex(collDerivIntVarsFkEntity, this, "INTEGRAL_EXPRESSION_ID");
        }
        // Resolves the Coll_Expressions reference the same way, whether or not the first lookup
        // found anything.
        Coll_Expressions collDerivIntVarsFk1Entity = null;
        if(collExpressionId != null ) {
            if(Coll_Expressions.isPrimaryKey("COLL_EXPRESSION_ID")) {
                Coll_Expressions.CollExpressionsEntityKey    key = new Coll_Expressions.CollExpressionsEntityKey (collExpressionId);
                collDerivIntVarsFk1Entity = (Coll_Expressions) parentDataSet.getEntity("Coll_Expressions",key);
            } else {
                BeanPredicate  collDerivIntVarsFk1Predicate = Coll_Expressions.collExpressionIdEqual(collExpressionId);
                collDerivIntVarsFk1Entity = (Coll_Expressions) parentDataSet.getEntity(collDerivIntVarsFk1Predicate);
            }
        }
        if(collDerivIntVarsFk1Entity != null) {
            this.setCollExpressionIdBean(collDerivIntVarsFk1Entity);
            parentDataSet.updateRelationIndex(collDerivIntVarsFk1Entity, this, "COLL_EXPRESSION_ID");
        }
    }

    /**
     * Tests one column against a value using the operator codes in the switches below: 0 equal, 1
     * not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 not in. These are
     * the same codes the static factories pass to BeanPredicate.
     */
    @Override
    public boolean evaluate(String columnName,Object value,int operator) {

        if("INTEGRAL_EXPRESSION_ID".equals(columnName))
        {
            switch (operator) {

            case 0 :
                return BeanPredicateUtil.equal(getIntegralExpressionId(),value);

            case 1 :
                return BeanPredicateUtil.notEqual(getIntegralExpressionId(),value);

            case 4 :
                // The range operators cast value to Long, so a value of another type throws
                // ClassCastException; codes 8 and 9 cast it to Collection instead.
                return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long)value);

            case 5 :
                return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long)value);

            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long)value);

            case 7 :
                return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long)value);

            case 8 :
                return BeanPredicateUtil.in(getIntegralExpressionId(),(Collection)value);

            case 9 :
                return BeanPredicateUtil.notIn(getIntegralExpressionId(),(Collection)value);
            }
        }
        else if("COLL_EXPRESSION_ID".equals(columnName))
        {
            switch (operator) {

            case 0 :
                return BeanPredicateUtil.equal(getCollExpressionId(),value);

            case 1 :
                return BeanPredicateUtil.notEqual(getCollExpressionId(),value);

            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getCollExpressionId(), (Long)value);

            case 5 :
                return BeanPredicateUtil.greaterThan(getCollExpressionId(), (Long)value);

            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getCollExpressionId(), (Long)value);

            case 7 :
                return BeanPredicateUtil.lessThan(getCollExpressionId(), (Long)value);

            case 8 :
                return BeanPredicateUtil.in(getCollExpressionId(),(Collection)value);

            case 9 :
                return BeanPredicateUtil.notIn(getCollExpressionId(),(Collection)value);
            }
        }
        // Reached for an unknown column, or for codes 2, 3 or any other code not listed, so all of
        // these evaluate to false.
        return false;
    }

    /**
     * Identity rests only on INTEGRAL_EXPRESSION_ID and ignores COLL_EXPRESSION_ID. Two entities
     * with null ids are equal, and a null id never equals a non-null one. Unlike the key class,
     * instanceof lets a subclass instance compare equal.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null )
        {
            return false;
        }
        else if (this == object)
        {
            return true;
        }
        else if (!(object instanceof Coll_Deriv_Int_Vars) )
        {
            return false;
        }
        else
        {
            Coll_Deriv_Int_Vars passedColl_Deriv_Int_Vars = (Coll_Deriv_Int_Vars) object;
            boolean isPassedIntegralExpressionIdNull = (passedColl_Deriv_Int_Vars.getIntegralExpressionId() == null);
            boolean isThisIntegralExpressionIdNull = (this.integralExpressionId==null);
            if((!isPassedIntegralExpressionIdNull)&&(!isThisIntegralExpressionIdNull))
            {
                if(!passedColl_Deriv_Int_Vars.getIntegralExpressionId().equals(this.integralExpressionId)){
                    return false;
                }
            }
            else if(isPassedIntegralExpressionIdNull!=isThisIntegralExpressionIdNull)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Computed once and cached: starting from -1 it adds the id's hash, so id 10 gives -1 + 10
        // = 9. While the id is null it returns -1 without caching, and a cached value does not
        // follow later changes to the id. An id whose hash is 0 leaves the cache at -1, so the
        // same -1 is recomputed on each call.
        if(this.hashCode==-1 && this.integralExpressionId != null )
        {
            this.hashCode+=this.integralExpressionId.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public String toString(){
        // Produces, for example,
        // Coll_Deriv_Int_Vars={INTEGRAL_EXPRESSION_ID=5,COLL_EXPRESSION_ID=null}; StringBuilder
        // appends a null id as the text null.
        final String equal= "=", comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("INTEGRAL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getIntegralExpressionId());
        sb.append(comma);
        sb.append("COLL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getCollExpressionId());
        sb.append("}");
        return sb.toString();
    }

    // Each column is preceded by a marker byte: 'p' for null, 's' when a value follows.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {

        // Field order here must match readExternal. A non-null id takes 9 bytes (marker plus long)
        // and a null one takes 1, so id 5 with a null COLL_EXPRESSION_ID writes 's', the long 5,
        // then 'p', for 10 bytes. parentDataSet, the beans and the cached hash are not written.
        if(integralExpressionId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(integralExpressionId);
        }
        if(collExpressionId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(collExpressionId);
        }
    }
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {

        // Any marker other than 'p' is taken to mean a long follows. On 'p' the field is left
        // untouched, which after the no-arg constructor means null.
        byte identifier1=in.readByte();
        if(identifier1!='p')
        {
            integralExpressionId = in.readLong();
        }
        byte identifier2=in.readByte();
        if(identifier2!='p')
        {
            collExpressionId = in.readLong();
        }
    }

    /** this is used to get the BeanPredicate object which contain the equal condition for the primary key
     */
    public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
    {
        // Each factory uses the same operator code as the matching case in evaluate, so predicates
        // built here and in-memory evaluation use one numbering.
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,0);
    }

    public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,4);
    }

    public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,5);
    }

    /**
     * The In and NotIn factories take a List, which evaluate reads as a Collection for codes 8 and
     * 9.
     */
    public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
    }

    public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,6);
    }

    public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,7);
    }

    public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,1);
    }

    public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
    }

    /**
     * The COLL_EXPRESSION_ID factories mirror the INTEGRAL_EXPRESSION_ID ones above, code for
     * code.
     */
    public static BeanPredicate collExpressionIdEqual(Long collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,0);
    }

    public static BeanPredicate collExpressionIdGreaterThanOrEqual(Long collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,4);
    }

    public static BeanPredicate collExpressionIdGreaterThan(Long collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,5);
    }

    public static BeanPredicate collExpressionIdIn(List<Long> collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,8);
    }

    public static BeanPredicate collExpressionIdLessThanOrEqual(Long collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,6);
    }

    public static BeanPredicate collExpressionIdLessThan(Long collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,7);
    }

    public static BeanPredicate collExpressionIdNotEqual(Long collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,1);
    }

    public static BeanPredicate collExpressionIdNotIn(List<Long> collExpressionId)
    {
        return new BeanPredicate("Coll_Deriv_Int_Vars","COLL_EXPRESSION_ID",collExpressionId,9);
    }

    /**
     *This method is used to get the Join object for IntegralExpressionId column.
     *Join is formed between Integral_Expressions.INTEGRAL_EXPRESSION_ID and Coll_Deriv_Int_Vars.INTEGRAL_EXPRESSION_ID
     * @param joinType - JOIN type
     */
    public static Join getIntegralExpressionIdJoin(int joinType)
    {
        // Integral_Expressions is the base table and this table the reference side; each column
        // array holds one name, and the arrays are paired by position.
        String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
        String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};

        Join  join = new Join ("Integral_Expressions","Coll_Deriv_Int_Vars",baseColumns ,refColumns,joinType);
        return join;
    }

    /**
     *This method is used to get the Join object for IntegralExpressionId column.
     *Join is formed between Coll_Deriv_Int_Vars.INTEGRAL_EXPRESSION_ID and Integral_Expressions.INTEGRAL_EXPRESSION_ID
     * @param joinType - JOIN type
     */
    public static Join getReversedIntegralExpressionIdJoin(int joinType)
    {
        String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
        String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};

        // The reversed form only swaps the table order; the column arrays stay the same because
        // both sides use INTEGRAL_EXPRESSION_ID.
        Join  reversedJoin = new Join ("Coll_Deriv_Int_Vars","Integral_Expressions",baseColumns ,refColumns,joinType);
        return reversedJoin;
    }


    /**
     *This method is used to get the Join object for IntegralExpressionId column.
     *Join is formed between Integral_Expressions.INTEGRAL_EXPRESSION_ID and Coll_Deriv_Int_Vars.INTEGRAL_EXPRESSION_ID
     * @param joinType - JOIN type
     * @param basetablealias - the alias for the basetable (Integral_Expressions), in join
     * @param referencetablealias - the alias for the reference table (Coll_Deriv_Int_Vars), in join
     */

    public static Join getIntegralExpressionIdJoin(int joinType, String basetablealias, String referencetablealias)
    {
        String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
        String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};

        Table baseTable = null;

        // A null or empty alias builds the table without an alias, so that side of the join uses
        // the plain table name.
        if (basetablealias == null || basetablealias.isEmpty()){
                baseTable = new Table("Integral_Expressions");
        }else{
            baseTable = new Table("Integral_Expressions", basetablealias);
        }

        Table refTable = null;

        if (referencetablealias == null || referencetablealias.isEmpty()){
            refTable = new Table("Coll_Deriv_Int_Vars");
        }else{
            refTable = new Table("Coll_Deriv_Int_Vars", referencetablealias);
        }

        Join  join = new Join (baseTable,refTable,baseColumns ,refColumns,joinType);
        return join;
    }

    /**
     *This method is used to get the Join object for IntegralExpressionId column.
     *Join is formed between Coll_Deriv_Int_Vars.INTEGRAL_EXPRESSION_ID and Integral_Expressions.INTEGRAL_EXPRESSION_ID
     * @param joinType - JOIN type
     * @param basetablealias - the alias for the basetable (Coll_Deriv_Int_Vars), in join
     * @param referencetablealias - the alias for the reference table (Integral_Expressions), in join
     */

    public static Join getReversedIntegralExpressionIdJoin(int joinType, String basetablealias, String referencetablealias)
    {
        String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
        String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};

        Table baseTable = null;
        // Same alias rule as above, but here this table is the base side and Integral_Expressions
        // the reference side.
        if (basetablealias == null || basetablealias.isEmpty()){
            baseTable = new Table("Coll_Deriv_Int_Vars");
        }else{
            baseTable = new Table("Coll_Deriv_Int_Vars", basetablealias);
        }

        Table refTable = null;
        if (referencetablealias == null || referencetablealias.isEmpty()){
            refTable = new Table("Integral_Expressions");
        }else{
            refTable = new Table("Integral_Expressions", referencetablealias);
        }

        Join  reversedJoin = new Join (baseTable,refTable,baseColumns ,refColumns ,joinType);
        return reversedJoin;
    }

    /**
     *This method is used to get the Join object for CollExpressionId column.
     *Join is formed between Coll_Expressions.COLL_EXPRESSION_ID and Coll_Deriv_Int_Vars.COLL_EXPRESSION_ID
     * @param joinType - JOIN type
     */
    public static Join getCollExpressionIdJoin(int joinType)
    {
        String[] baseColumns = {"COLL_EXPRESSION_ID"};
        String[] refColumns = {"COLL_EXPRESSION_ID"};

        // Links Coll_Expressions as the base table to this table's COLL_EXPRESSION_ID foreign key.
        Join  join = new Join ("Coll_Expressions","Coll_Deriv_Int_Vars",baseColumns ,refColumns,joinType);
        return join;
    }

    /**
     *This method is used to get the Join object for CollExpressionId column.
     *Join is formed between Coll_Deriv_Int_Vars.COLL_EXPRESSION_ID and Coll_Expressions.COLL_EXPRESSION_ID
     * @param joinType - JOIN type
     */
    public static Join getReversedCollExpressionIdJoin(int joinType)
    {
        String[] refColumns = {"COLL_EXPRESSION_ID"};
        String[] baseColumns = {"COLL_EXPRESSION_ID"};

        // Swaps the base and reference tables of getCollExpressionIdJoin, keeping the single
        // shared column name.
        Join  reversedJoin = new Join ("Coll_Deriv_Int_Vars","Coll_Expressions",baseColumns ,refColumns,joinType);
        return reversedJoin;
    }


    /**
     *This method is used to get the Join object for CollExpressionId column.
     *Join is formed between Coll_Expressions.COLL_EXPRESSION_ID and Coll_Deriv_Int_Vars.COLL_EXPRESSION_ID
     * @param joinType - JOIN type
     * @param basetablealias - the alias for the basetable (Coll_Expressions), in join
     * @param referencetablealias - the alias for the reference table (Coll_Deriv_Int_Vars), in join
     */

    public static Join getCollExpressionIdJoin(int joinType, String basetablealias, String referencetablealias)
    {
        String[] baseColumns = {"COLL_EXPRESSION_ID"};
        String[] refColumns = {"COLL_EXPRESSION_ID"};

        Table baseTable = null;

        // A null or empty alias builds the table without an alias, as in the Integral_Expressions
        // variants.
        if (basetablealias == null || basetablealias.isEmpty()){
                baseTable = new Table("Coll_Expressions");
        }else{
            baseTable = new Table("Coll_Expressions", basetablealias);
        }

        Table refTable = null;

        if (referencetablealias == null || referencetablealias.isEmpty()){
            refTable = new Table("Coll_Deriv_Int_Vars");
        }else{
            refTable = new Table("Coll_Deriv_Int_Vars", referencetablealias);
        }

        Join  join = new Join (baseTable,refTable,baseColumns ,refColumns,joinType);
        return join;
    }

    /**
     *This method is used to get the Join object for CollExpressionId column.
     *Join is formed between Coll_Deriv_Int_Vars.COLL_EXPRESSION_ID and Coll_Expressions.COLL_EXPRESSION_ID
     * @param joinType - JOIN type
     * @param basetablealias - the alias for the basetable (Coll_Deriv_Int_Vars), in join
     * @param referencetablealias - the alias for the reference table (Coll_Expressions), in join
     */

    public static Join getReversedCollExpressionIdJoin(int joinType, String basetablealias, String referencetablealias)
    {
        String[] refColumns = {"COLL_EXPRESSION_ID"};
        String[] baseColumns = {"COLL_EXPRESSION_ID"};

        Table baseTable = null;
        // This table is the base side and Coll_Expressions the reference side; an empty alias on
        // either side is treated the same as null.
        if (basetablealias == null || basetablealias.isEmpty()){
            baseTable = new Table("Coll_Deriv_Int_Vars");
        }else{
            baseTable = new Table("Coll_Deriv_Int_Vars", basetablealias);
        }

        Table refTable = null;
        if (referencetablealias == null || referencetablealias.isEmpty()){
            refTable = new Table("Coll_Expressions");
        }else{
            refTable = new Table("Coll_Expressions", referencetablealias);
        }

        Join  reversedJoin = new Join (baseTable,refTable,baseColumns ,refColumns ,joinType);
        return reversedJoin;
    }

}
