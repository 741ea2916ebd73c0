/*
 * Holds one row of the Creator_ScreenNames table, with the columns SCREEN_NAME_ID, SCREEN_NAME and
 * ZC_ACCOUNT_ID, as a bean. Values come in through update from a persistence Row or an EntityRow,
 * and are read back through get, evaluate and the getters. updateRelations then uses the owning
 * EntityDataSet to find the matching ZC_Account and records the link. An entity's identity rests
 * on SCREEN_NAME_ID alone, in equals, hashCode, the key class and the key criteria. Static
 * factories build BeanPredicate filters and Join objects for the table, and writeExternal and
 * readExternal move the three column values through a stream using marker bytes.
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
 * Equality and hashing here depend only on screenNameId, so two beans with the same id but
 * different names or accounts count as the same entity.
 */
public class Creator_ScreenNames implements Entity,Externalizable {

    /**
     * Because the class is Externalizable, its stream form comes only from writeExternal and
     * readExternal, which must keep the same field order.
     */
    static final long serialVersionUID = -1917612427L;
    
    /**
     *
     * This class is used for constructing Primary Key object
     */
    public static  class CreatorScreenNamesEntityKey implements EntityKey
    {
            /**
             * A primitive long, so building a key from a null Long id unboxes null and throws
             * NullPointerException.
             */
            private final long screenNameId;


        private final int hashCode;
        public CreatorScreenNamesEntityKey(long screenNameId)
        {
                        this.screenNameId = screenNameId;

                        // The key is immutable, so its hash is computed once here; Long.hashCode
                        // folds the high and low 32 bits, so an id of 5 hashes to 5.
                        hashCode = Long.hashCode(screenNameId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            // Comparing getClass rather than using instanceof means a subclass key never equals a
            // key of this class.
            if(object == null || getClass() != object.getClass()) 
            {
                return false; 
            }
            CreatorScreenNamesEntityKey passedEntityKey = (CreatorScreenNamesEntityKey) object;
            if(screenNameId != passedEntityKey.screenNameId)
            {
                    return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
        return hashCode;
        }

        @Override
        public String toString()
        {
            // For example, an id of 42 prints as [42].
            return "["+this.screenNameId+"]";
        }

    }

    /**
     * -1 is the "not yet computed" marker for the lazily cached hash in hashCode().
     */
    private int hashCode = -1;
    /**
     * Only updateRelations reads this; it must be set before that call whenever zcAccountId is
     * non-null, or the lookup dereferences null.
     */
    private EntityDataSet parentDataSet;

    /**
     *
     * This constructor return a Creator_ScreenNames object with default attributes
     */
    public Creator_ScreenNames()
    {
        hashCode = -1;
    }

    /**
     *
     * This constructor return a Creator_ScreenNames object with specified DataSet
     */
    public Creator_ScreenNames(EntityDataSet parentDataSet)
    {
        // The column fields stay null until update, a setter or readExternal fills them.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     *
     * This constructor return a Creator_ScreenNames object by copying the contents of another Creator_ScreenNames object
     */
    public Creator_ScreenNames(EntityDataSet parentDataSet,Creator_ScreenNames source)
    {
        // Only the three column values are copied; zcAccountIdBean and the cached hash are not, so
        // the copy has no related ZC_Account until updateRelations runs against its own data set.
        Creator_ScreenNames sourceScreenNames = source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        screenNameId = sourceScreenNames.getScreenNameId();
        screenName = sourceScreenNames.getScreenName();
        zcAccountId = sourceScreenNames.getZcAccountId();
        }
        
    /**
     *
     * This method return a copy of this entity.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // The copy belongs to the data set passed in, not to this entity's parentDataSet.
        return new Creator_ScreenNames(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Creator_ScreenNames";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     *
     * This method will be used to set DataSet Object to this entity
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     *
     * This method will return the instace of EntityKey which can be used to uniquely identify this entity
     */
    @Override
    public EntityKey getPrimaryKey() {
        // Requires screenNameId to be set, because the key constructor takes a primitive long and
        // a null id fails on unboxing.
        return new CreatorScreenNamesEntityKey(screenNameId);
    }

    @Override
    public Row getRowWithPK() 
    {
        // Only the key column is set, which is enough to identify the row without carrying the
        // other values.
        Row row = new Row("Creator_ScreenNames");
        row.set("SCREEN_NAME_ID", this.screenNameId);
        return row;
    }
    @Override
    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        Column SCREEN_NAME_IDColumn = new Column("Creator_ScreenNames", "SCREEN_NAME_ID");
        // 0 is the equality comparator
        Criteria SCREEN_NAME_IDCriteria = new Criteria(SCREEN_NAME_IDColumn, this.screenNameId, 0);
        pkCriteria = SCREEN_NAME_IDCriteria;
        return pkCriteria;
    }
    
    /**
     * A single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns= { "SCREEN_NAME_ID" };

    private Long screenNameId;
    private String screenName;
    private Long zcAccountId;
    /**
     * Filled only by updateRelations or setZcAccountIdBean; update, readExternal and the copy
     * constructor leave it untouched.
     */
    private ZC_Account zcAccountIdBean;

    public static String[] getPKColumnDetails()
    {
        // Returns the static array itself, so changing its contents also changes what isPrimaryKey
        // accepts.
        return pkColumns;
    }
    /**
     * Returns true only when every given name is a key column, so ("SCREEN_NAME_ID") is true,
     * ("SCREEN_NAME_ID","SCREEN_NAME") is false, and an empty argument list is true because the
     * loop never runs.
     */
    public static boolean isPrimaryKey(String ...keys) {
       for(int i=0;i<keys.length;i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
       }
       return true;
    }

    /**
     *
     * This method will return value of any column mapped to this entity
     */
    @Override
    public Object get(String columnName)
    {
        // Column names are matched case-sensitively, and an unknown name returns null, just as a
        // known column with no value does.
        if("SCREEN_NAME_ID".equals(columnName))
        {
            return getScreenNameId();
        }
        else if("SCREEN_NAME".equals(columnName))
        {
            return getScreenName();
        }
        else if("ZC_ACCOUNT_ID".equals(columnName))
        {
            return getZcAccountId();
        }
        else
        {
            return null;
        }
    }

        /*
    ****
    This below method will return the value of screenNameId.
    ****
    */
    

    public Long getScreenNameId() {
        return screenNameId;
    }
        /*
    ****
    This below method will return the value of screenName.
    ****
    */
    

    public String getScreenName() {
        return screenName;
    }
        /*
    ****
    This below method will return the value of zcAccountId.
    ****
    */
    

    public Long getZcAccountId() {
        return zcAccountId;
    }
     /*
    ****
    This below method will return the value of related entity object.
    ****
    */
    
    public ZC_Account getZcAccountIdBean() {
        return zcAccountIdBean;
    }
 
    
    /*
    ****
    This below method will set the value of screenNameId.
    ****
    */
    

    public void setScreenNameId(Long screenNameId) {
        this.screenNameId = screenNameId;
    }
    /*
    ****
    This below method will set the value of screenName.
    ****
    */
    

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
    /*
    ****
    This below method will set the value of zcAccountId.
    ****
    */
    

    public void setZcAccountId(Long zcAccountId) {
        this.zcAccountId = zcAccountId;
    }
    

     /*
    ****
    This below method will set the relation entity object
    ****
    */

    public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
        this.zcAccountIdBean = zcAccountIdBean;
    }

    /**
    It will return Predicate object to check this entity bean is equal to the given keys
    **/
    public static Predicate getPKPredicate(Long screenNameId)
    {
        // The conjunction holds one equality predicate because the key has one column.
        return PredicateUtils.allPredicate(new Predicate[]{screenNameIdEqual(screenNameId)});
    }

    /**
    This method update this table object from Row Object
    **/
    @Override
    public void update(Row row)
    throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // The check uses the row's original table name, so a row for any other table is rejected
        // before a value is cast.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) 
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three fields are overwritten with whatever the row returns, with no partial-update
        // branch, and a value of the wrong type throws ClassCastException.
        setScreenNameId((Long) row.get("SCREEN_NAME_ID"));
        setScreenName((String) row.get("SCREEN_NAME"));
        setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
        
    }

    @Override
    public void update(EntityRow row)
    throws SQLException
    {
        // A null row is ignored silently, and a row for another table throws
        // IllegalArgumentException even though only SQLException is declared.
        if(row != null)
        {
            if(!row.getTableName().equals(getTableNameInDataBase())) 
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            if(row.allColumnValuesPresent())
            {
                // Positions 0, 1 and 2 follow the column order SCREEN_NAME_ID, SCREEN_NAME,
                // ZC_ACCOUNT_ID used throughout this class.
                setScreenNameId((Long) row.get(0));
                setScreenName((String) row.get(1));
                setZcAccountId((Long) row.get(2));
            }
            else
            {
                // In a partial row, a column with no value leaves that field's earlier value in
                // place instead of clearing it.
                if(row.isColumnValuePresent(0))
                {
                    setScreenNameId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setScreenName((String) row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    setZcAccountId((Long) row.get(2));
                }
            }
        }
    }

    /**
    Updates the related entity objects for this bean
    **/
    @Override
    public void updateRelations()
    {
                ZC_Account creatorScreennamesFkEntity = null;

        // With a null zcAccountId no lookup happens and any previously set zcAccountIdBean is
        // kept.
        if(this.zcAccountId != null){
        // If ZC_ACCOUNT_ID is ZC_Account's whole primary key, the entity is fetched by key;
        // otherwise the data set is searched with an equality predicate on that column.
        if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
        {
            ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
            creatorScreennamesFkEntity=(ZC_Account)parentDataSet.getEntity("ZC_Account", key);
        }
        else
        {
            BeanPredicate creatorScreennamesFkPredicate=ZC_Account.zcAccountIdEqual(this.zcAccountId);
            creatorScreennamesFkEntity=(ZC_Account)parentDataSet.getEntity(creatorScreennamesFkPredicate);
        }
        }
        // When no ZC_Account is found, the bean and the relation index are left unchanged.
        if(creatorScreennamesFkEntity != null)
        {
            setZcAccountIdBean(creatorScreennamesFkEntity);
            // Records in the data set that this entity points at the found account through
            // ZC_ACCOUNT_ID.
            parentDataSet.updateRelationIndex(creatorScreennamesFkEntity,this,"ZC_ACCOUNT_ID");//NO I18N
        }
        }

    /*
    This method checks whether the VO has the giving value.
    Operator codes: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than,
    6 less than or equal, 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with,
    12 contains, 13 not contains.
    */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) 
    {
        // Operators 2 and 3, and any code not listed for a column, fall out of the switch and
        // return false, as does an unknown column name.
        if("SCREEN_NAME_ID".equals(columnName)) {
            switch(operator){
                case 0:
                return BeanPredicateUtil.equal(getScreenNameId(), value);
                case 1:
                return BeanPredicateUtil.notEqual(getScreenNameId(), value);
                case 4:
                // The ordering cases cast value to Long, so passing any other type throws
                // ClassCastException rather than returning false.
                return BeanPredicateUtil.greaterThanOrEqual(getScreenNameId(), (Long)value);
                case 5:
                return BeanPredicateUtil.greaterThan(getScreenNameId(), (Long)value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getScreenNameId(), (Long)value);
                case 7:
                return BeanPredicateUtil.lessThan(getScreenNameId(), (Long)value);
                case 8:
                // Codes 8 and 9 expect a Collection of candidate values.
                return BeanPredicateUtil.in(getScreenNameId(), (Collection)value);
                case 9:
                return BeanPredicateUtil.notIn(getScreenNameId(), (Collection)value);
            }
        } 
        else if("SCREEN_NAME".equals(columnName)) {
            switch(operator){
                case 0:
                return BeanPredicateUtil.equal(getScreenName(), value);
                case 1:
                return BeanPredicateUtil.notEqual(getScreenName(), value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getScreenName(), (String)value);
                case 5:
                return BeanPredicateUtil.greaterThan(getScreenName(), (String)value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getScreenName(), (String)value);
                case 7:
                return BeanPredicateUtil.lessThan(getScreenName(), (String)value);
                case 8:
                return BeanPredicateUtil.in(getScreenName(), (Collection)value);
                case 9:
                return BeanPredicateUtil.notIn(getScreenName(), (Collection)value);
                // Codes 10 to 13 are text matches and exist only for SCREEN_NAME; on the two Long
                // columns they return false.
                case 10:
                return BeanPredicateUtil.startsWith(getScreenName(), (String)value);
                case 11:
                return BeanPredicateUtil.endsWith(getScreenName(), (String)value);
                case 12:
                return BeanPredicateUtil.contains(getScreenName(), (String)value);
                case 13:
                return BeanPredicateUtil.notContains(getScreenName(), (String)value);
            }
        } 
        else if("ZC_ACCOUNT_ID".equals(columnName)) {
            switch(operator){
                case 0:
                return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
                case 5:
                return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
                case 7:
                return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
                case 8:
                return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
                case 9:
                return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
            }
        } 
        return false;
    }

    

    /**
     *
     * This method Compares the specified object with this entity and returns true if they are same
     */
    public boolean equals(Object object)
    {
        // Only screenNameId is compared, with two null ids counting as equal; for example ids 7
        // and 7 match even when screenName differs.
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
	// Uses instanceof, unlike the key's getClass test, so a subclass instance with the same id is
	// equal to this one.
	if(!(object instanceof Creator_ScreenNames))
        {
            return false;
        }

        Creator_ScreenNames passedCreator_ScreenNames=(Creator_ScreenNames)object;
	boolean isPassedScreenNameIdNull =(passedCreator_ScreenNames.getScreenNameId() == null);
	boolean isThisScreenNameIdNull =(this.screenNameId == null);
	// Both ids are non-null here, so Long.equals compares their values.
	if(!isPassedScreenNameIdNull && !isThisScreenNameIdNull)
	{
		if(!passedCreator_ScreenNames.getScreenNameId().equals(this.screenNameId))
		{
			return false;
		}
	}
	else
	{
		// One id is null and the other is not, so the entities differ.
		if(isPassedScreenNameIdNull != isThisScreenNameIdNull )
		{
			return false;
		}
	}
        return true;
    }
    

    /**
     *
     * This method return a hash code value of this entity
     */
    public int hashCode()
    { 
        // The hash is cached on first call: an id of 5 gives -1 + 5 = 4. A null id returns -1
        // uncomputed, and once cached the value stays even if setScreenNameId later changes the
        // id.
        if(hashCode == -1 && this.screenNameId!= null) 
        {
          hashCode += this.screenNameId.hashCode();
        }
        return hashCode;
    }

    /**
     *
     * This method returns a String representation of this object.
     */
    public String toString()
    {
        // Produces, for example,
        // Creator_ScreenNames={SCREEN_NAME_ID=7,SCREEN_NAME=abc,ZC_ACCOUNT_ID=null}.
        final String equal = "=";//NO I18N
        final String comma = ",";//NO I18N
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SCREEN_NAME_ID");
        sb.append(equal);
        sb.append(getScreenNameId());
        sb.append(comma);
        sb.append("SCREEN_NAME");
        sb.append(equal);
        sb.append(getScreenName());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(getZcAccountId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as a marker byte, 'p' for null or 's' followed by the value, so id 7,
     * null name and account 3 give 's', 7, 'p', 's', 3. parentDataSet and zcAccountIdBean are not
     * written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(screenNameId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(screenNameId);
        }
        if(screenName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the name
            // exceeds 65535 bytes.
            out.writeUTF(screenName);
        }
        if(zcAccountId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(zcAccountId);
        }
    }

    /**
     * Reads the markers in the same order writeExternal wrote them. Any byte other than 'p' is
     * taken to mean a value follows, and a 'p' leaves the field as it was.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        if(in.readByte() != 'p')
        {
            // Serialization creates the object through the public no-arg constructor, so a field
            // marked 'p' stays null.
            screenNameId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            screenName = in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            zcAccountId = in.readLong();
        }
    }


       /**
        * Each factory passes the same operator code that evaluate switches on, for example 0 for
        * equality and 4 for greater than or equal.
        */
       public static BeanPredicate screenNameIdEqual(Long screenNameId) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME_ID", screenNameId,0);     
    }
    public static BeanPredicate screenNameIdGreaterThanOrEqual(Long screenNameId) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME_ID", screenNameId,4);     
    }
    public static BeanPredicate screenNameIdGreaterThan(Long screenNameId) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME_ID", screenNameId,5);     
    }
    /**
     * In and NotIn take a List of candidate ids, which evaluate reads as a Collection.
     */
    public static BeanPredicate screenNameIdIn(List<Long> screenNameId) {
        return new BeanPredicate("Creator_ScreenNames","SCREEN_NAME_ID", screenNameId,8);     
    }
    public static BeanPredicate screenNameIdLessThanOrEqual(Long screenNameId) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME_ID", screenNameId,6);     
    }
    public static BeanPredicate screenNameIdLessThan(Long screenNameId) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME_ID", screenNameId,7);     
    }
    public static BeanPredicate screenNameIdNotEqual(Long screenNameId) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME_ID", screenNameId,1);     
    }
    public static BeanPredicate screenNameIdNotIn(List<Long> screenNameId) {
        return new BeanPredicate("Creator_ScreenNames","SCREEN_NAME_ID", screenNameId,9);     
    }

    /**
     * The text-match factories, codes 10 to 13, exist only for SCREEN_NAME, matching the cases
     * evaluate supports.
     */
    public static BeanPredicate screenNameContains(String screenName) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME", screenName,12);     
    }
    public static BeanPredicate screenNameEndsWith(String screenName) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME", screenName,11);     
    }
    public static BeanPredicate screenNameNotContains(String screenName) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME", screenName,13);     
    }
    public static BeanPredicate screenNameStartsWith(String screenName) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME", screenName,10);     
    }
    public static BeanPredicate screenNameEqual(String screenName) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME", screenName,0);     
    }
    public static BeanPredicate screenNameIn(List<String> screenName) {
        return new BeanPredicate("Creator_ScreenNames","SCREEN_NAME", screenName,8);     
    }
    public static BeanPredicate screenNameNotEqual(String screenName) {
        return new BeanPredicate("Creator_ScreenNames", "SCREEN_NAME", screenName,1);     
    }
    public static BeanPredicate screenNameNotIn(List<String> screenName) {
        return new BeanPredicate("Creator_ScreenNames","SCREEN_NAME", screenName,9);     
    }

       /**
        * Filters on the foreign-key column; ZC_Account's own zcAccountIdEqual, used in
        * updateRelations, is a separate method on that class.
        */
       public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames", "ZC_ACCOUNT_ID", zcAccountId,0);     
    }
    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames", "ZC_ACCOUNT_ID", zcAccountId,4);     
    }
    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames", "ZC_ACCOUNT_ID", zcAccountId,5);     
    }
    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames","ZC_ACCOUNT_ID", zcAccountId,8);     
    }
    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames", "ZC_ACCOUNT_ID", zcAccountId,6);     
    }
    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames", "ZC_ACCOUNT_ID", zcAccountId,7);     
    }
    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames", "ZC_ACCOUNT_ID", zcAccountId,1);     
    }
    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
        return new BeanPredicate("Creator_ScreenNames","ZC_ACCOUNT_ID", zcAccountId,9);     
    }
    /**
     * ZC_Account is the base table and Creator_ScreenNames the referenced one, matched on
     * ZC_ACCOUNT_ID in both; joinType is passed through unchanged.
     */
    public static Join getZcAccountIdJoin( int joinType ){
       String[] baseColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       String[] refColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       return new Join("ZC_Account", "Creator_ScreenNames",baseColumns, refColumns, joinType);//NO I18N
    }
    /**
     * The same column match as getZcAccountIdJoin, with the table roles swapped so
     * Creator_ScreenNames is the base.
     */
    public static Join getReversedZcAccountIdJoin( int joinType ){
       String[] refColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       String[] baseColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       return new Join("Creator_ScreenNames", "ZC_Account",baseColumns, refColumns, joinType);//NO I18N
    }
    public static Join getZcAccountIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
       String[] baseColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       String[] refColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       // A null or empty alias falls back to the plain table name.
       Table  baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("ZC_Account", baseTableAlias ): new Table("ZC_Account");
       Table  refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Creator_ScreenNames", refTableAlias ) : new Table("Creator_ScreenNames");
       return new Join( baseTable,refTable,baseColumns, refColumns, joinType);
    }
    public static Join getReversedZcAccountIdJoin( int joinType , String baseTableAlias , String refTableAlias ){
       String[] refColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       String[] baseColumns = {"ZC_ACCOUNT_ID"};//NO I18N
       // Here baseTableAlias names Creator_ScreenNames and refTableAlias names ZC_Account, the
       // reverse of getZcAccountIdJoin's alias arguments.
       Table  refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("ZC_Account", refTableAlias ): new Table("ZC_Account");
       Table  baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Creator_ScreenNames", baseTableAlias ) : new Table("Creator_ScreenNames");
       return new Join( baseTable,refTable,baseColumns, refColumns, joinType);
    }
}
