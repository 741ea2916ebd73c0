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
 * <p> Entity bean for table <b>ZCCurrent_Usage_Notification</b>.
 * </p>
 */

public class ZCCurrent_Usage_Notification implements Entity, Externalizable
{
    static final long serialVersionUID = 914979596;

    public static class ZCCurrentUsageNotificationEntityKey implements Entity.EntityKey  {

       private final int hashcode;
       private final long usageId;
       private final int percentage;

       protected ZCCurrentUsageNotificationEntityKey(Object... pkColArray) {
          super();
          // The key has exactly two columns, USAGE_ID and PERCENTAGE, in that order.
          if(pkColArray.length != 2) {
             throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
          }
          // Unboxing casts: a null element throws NullPointerException, and a wrong boxed type
          // throws ClassCastException. Element 0 must be the Long usage id and element 1 the
          // Integer percentage.
          this.usageId = (Long)pkColArray[0];
          this.percentage = (Integer)pkColArray[1];
          // The hash is -1 plus the two field hashes, the same as in the other constructor, so
          // keys built either way are equal and hash alike. For example, (5, 80) gives -1 + 5 + 80
          // = 84.
          int hashValue = -1;
          hashValue += Long.hashCode(this.usageId);
          hashValue += Integer.hashCode(this.percentage);
          this.hashcode = hashValue;
       }

       public ZCCurrentUsageNotificationEntityKey(long usageId, int percentage) {
          super();

          this.usageId= usageId;
          this.percentage= percentage;
          int hashValue = -1;
          hashValue += Long.hashCode(this.usageId);
          hashValue += Integer.hashCode(this.percentage);
          this.hashcode = hashValue;
       }

       @Override
       public boolean equals(Object object) {
    	   	if(object == null)  {
    	   		return false;    		
    	   	}
                
            if (this == object) 
            {
                return true;
            }
            if(!(object instanceof ZCCurrentUsageNotificationEntityKey)) {
                return false;
            }
            ZCCurrentUsageNotificationEntityKey passedEntityKey = (ZCCurrentUsageNotificationEntityKey)object;
            if(this.usageId != passedEntityKey.usageId) {
                return false;
            }
            if(this.percentage != passedEntityKey.percentage) {
                return false;
            }
            return true;
        }

       @Override
       public int hashCode()
       {
          return hashcode;
       }

        @Override
        public String toString() 
        {
            // The key prints as usage id then percentage, for example "[5,80]".
            StringBuilder sb = new StringBuilder() ;
            String leftBrace="[";
            String rightBrace="]";
            String comma=",";
            sb.append(leftBrace);
            sb.append(this.usageId);
            sb.append(comma);
            sb.append(this.percentage);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new ZCCurrent_Usage_Notification(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        // update() compares incoming row table names against this exact string.
        return "ZCCurrent_Usage_Notification";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
       * <p> This is used as the constructor needed to be used when a copy of this entity
       * is required in a different dataset.
       * </p>
       * @param parentDataSet dataset in which the copy entity is going to be added.
       * @param copiedEntity base for the entity that is being created.
       */
    public ZCCurrent_Usage_Notification(EntityDataSet parentDataSet, ZCCurrent_Usage_Notification copiedEntity){
      // Only the column values are copied. The cached hash is reset so the copy computes its own,
      // and usageIdBean is left null until updateRelations runs in the new dataset.
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;

      this.usageId = copiedEntity.getUsageId();
      this.percentage = copiedEntity.getPercentage();
      this.lastNotifiedTime = copiedEntity.getLastNotifiedTime();
    }

    @Override
    public EntityKey getPrimaryKey()
    {
      Object[] pkValues = new Object[2];
      pkValues[0] = this.usageId;
      pkValues[1] = this.percentage;
      // Both key fields must be set here. A null usageId or percentage fails when the key
      // constructor unboxes it.
      return new ZCCurrentUsageNotificationEntityKey(pkValues);
    
    }

    @Override
    public Row getRowWithPK()
    {
      Row row = new Row("ZCCurrent_Usage_Notification");
      row.set("USAGE_ID", this.usageId);
      row.set("PERCENTAGE", this.percentage);
      return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
      Criteria pkCriteria = null;
      Predicate[] pkPredicates = new Predicate[2];
		Column USAGE_IDColumn = new Column("ZCCurrent_Usage_Notification", "USAGE_ID");
		// Comparator 0 is the same equality code used by evaluate and the Equal predicate
		// factories. Both key columns are ANDed, so the criteria match at most one row.
		pkCriteria = new Criteria(USAGE_IDColumn, this.usageId, 0);
		Column PERCENTAGEColumn = new Column("ZCCurrent_Usage_Notification", "PERCENTAGE");
		pkCriteria = pkCriteria.and(new Criteria(PERCENTAGEColumn, this.percentage, 0));
		return pkCriteria;
    }
      /**
     * <p>
     * <br><br>
     * <i>Name of the primary key columns</i>
     * </p>
     */
    private static String[] pkColumns = {"USAGE_ID","PERCENTAGE"};
    /**
     *The hashCode for the bean.
     */
    private int hashCode = -1;
    /**
     * The EntityDataSet to which this bean is set.
     */
    private EntityDataSet parentDataSet;
    /**
     * Holds the value of the column USAGE_ID.
     */
    private Long usageId;
    /**
     * Holds the value of the column PERCENTAGE.
     */
    private Integer percentage;
    /**
     * Holds the value of the column LAST_NOTIFIED_TIME.
     */
    private Long lastNotifiedTime;
    /**
     * Holds the value of dependant parent "USAGE_ID".
     */
    private ZCCurrent_Usage usageIdBean;

    /**
     * @return static array of primary key column names
     */
    public static String[] getPKColumnDetails()
    {
      // This returns the shared static array itself, which isPrimaryKey reads. Callers must not
      // modify it.
      return pkColumns;
    }

    /**
     * Checks of the given column names form the primary key of this entity.
     * Returns true if all of them are a portion of the primary key else will
     * return false.
     * @param names needs to be checked if they are in the primary key of the entity.
     * @return boolean value
     */
    public static boolean isPrimaryKey(String... names){
      // Each name must be one of the key columns, but not all key columns need to be given.
      // "USAGE_ID" alone returns true, and an empty argument list also returns true.
      for (int i = 0; i < names.length; i++){
        if(!ArrayUtils.contains(pkColumns,names[i])){
          return false;
        }
      }
      return true;
    }


   /**
    * <p> Gets the value of the given column, or null for an unknown column.
    * @return referenced row value.
    */
    public Object get(String columnName)
    {
        // An unknown column name returns null, which cannot be told apart from a column whose
        // value is null.
        if ("USAGE_ID".equals(columnName))
        {
            return getUsageId();
        }
        else if ("PERCENTAGE".equals(columnName))
        {
            return getPercentage();
        }
        else if ("LAST_NOTIFIED_TIME".equals(columnName))
        {
            return getLastNotifiedTime();
        }
        return null;
    }


   /**
    * <p> Sets a reference of the actual value of the column USAGE_ID.
    * @param  usageId actual referenced value .
    */
    public void setUsageId(Long usageId)
    {
        this.usageId = usageId;
    }


   /**
    * <p> Gets a reference of the actual value of the column USAGE_ID.
    * @return referenced USAGE_ID value.
    */
    public Long getUsageId()
    {
        return this.usageId;
    }


   /**
    * <p> Sets a reference of the actual value of the column PERCENTAGE.
    * @param  percentage actual referenced value .
    */
    public void setPercentage(Integer percentage)
    {
        this.percentage = percentage;
    }


   /**
    * <p> Gets a reference of the actual value of the column PERCENTAGE.
    * @return referenced PERCENTAGE value.
    */
    public Integer getPercentage()
    {
        return this.percentage;
    }


   /**
    * <p> Sets a reference of the actual value of the column LAST_NOTIFIED_TIME.
    * @param  lastNotifiedTime actual referenced value .
    */
    public void setLastNotifiedTime(Long lastNotifiedTime)
    {
        this.lastNotifiedTime = lastNotifiedTime;
    }


   /**
    * <p> Gets a reference of the actual value of the column LAST_NOTIFIED_TIME.
    * @return referenced LAST_NOTIFIED_TIME value.
    */
    public Long getLastNotifiedTime()
    {
        return this.lastNotifiedTime;
    }


    public void setUsageIdBean(ZCCurrent_Usage usageIdBean)
    {
        this.usageIdBean=usageIdBean;
    }

    public ZCCurrent_Usage getUsageIdBean()
    {
        return this.usageIdBean;
    }

   /**
    * <p>
    *    This method returns the PredicateUtil with the keys of the the {@link ZCCurrent_Usage_Notification}
    * </p>
    * @return PredicateUtil with primary columns values
    */
    public static Predicate getPKPredicate(Long usageId, Integer percentage)
    {
		// Both equality predicates must hold. A null argument builds an equality predicate on
		// null.
		return PredicateUtils.allPredicate(new Predicate[]{usageIdEqual(usageId), percentageEqual(percentage)});
    }

    /**
    * <p>
    *    This method updates the bean object with the {@link Row} passed
    * </p>
    * @param row whose values need to be updated in bean
    * @throws DataAccessException if the row passed does not match the bean or vice versa.
    * @throws IllegalArgumentException if the row passed does not match the bean or vice versa.
    */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
      // A null row leaves the bean unchanged instead of failing.
      if(row == null)
		{
			return; 
		}
		// Rows from any other table are rejected before any field changes, so the bean is never
		// half-updated from a foreign row.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");

		}
		// Unlike the EntityRow overload, all three columns are overwritten from the row every
		// time.
		setUsageId((Long)row.get("USAGE_ID"));
		setPercentage((Integer)row.get("PERCENTAGE"));
		setLastNotifiedTime((Long)row.get("LAST_NOTIFIED_TIME"));
    }

    /**
    * <p>
    * This method updates the bean object with the {@link EntityRow} passed.
    * </p>
    * @param row {@link EntityRow} whose values need to be updated in bean
    * @throws  IllegalArgumentException entityRow is not null
    * 					and there is mismatch in bean & passed entityRow table names.
    */
    public void update(EntityRow row)throws SQLException
    {
      if(row == null)
		{
			return; 
		}
		// The table name is checked before any column, so a mismatch leaves the bean untouched.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 are USAGE_ID, PERCENTAGE and LAST_NOTIFIED_TIME, in that order.
		// When the row is only partly filled, only the present columns overwrite the bean, and the
		// rest keep their current values.
		if(row.allColumnValuesPresent())
		{
			setUsageId((Long) row.get(0));
			setPercentage((Integer) row.get(1));
			setLastNotifiedTime((Long) row.get(2));
      }
      else
      {
			if(row.isColumnValuePresent(0))
			{
				setUsageId((Long) row.get(0));
            }
			if(row.isColumnValuePresent(1))
			{
				setPercentage((Integer) row.get(1));
            }
			if(row.isColumnValuePresent(2))
			{
				setLastNotifiedTime((Long) row.get(2));
            }
      }
    }

    public void updateRelations()
    {
      ZCCurrent_Usage zccurrentUsageNotificationFkEntity = null;
      // The parent ZCCurrent_Usage is resolved from this bean's USAGE_ID. parentDataSet must be
      // set whenever usageId is set. The lookup goes by entity key when USAGE_ID is the parent's
      // primary key, and by an equality predicate otherwise.
      if (this.usageId != null)
      {
        if(ZCCurrent_Usage.isPrimaryKey("USAGE_ID"))
        {
			ZCCurrent_Usage.ZCCurrentUsageEntityKey key = new ZCCurrent_Usage.ZCCurrentUsageEntityKey(usageId);      
			// The cast assumes the dataset stores ZCCurrent_Usage rows under that table name.
			zccurrentUsageNotificationFkEntity=(ZCCurrent_Usage)this.parentDataSet.getEntity("ZCCurrent_Usage",key);
		}
        else
        {
          BeanPredicate zccurrentUsageNotificationFkPredicate= ZCCurrent_Usage.usageIdEqual(this.usageId);
          zccurrentUsageNotificationFkEntity=(ZCCurrent_Usage)this.parentDataSet.getEntity(zccurrentUsageNotificationFkPredicate);
        }
      }
      // When no parent is found, or usageId is null, usageIdBean keeps its previous value and no
      // relation index entry is added.
      if(zccurrentUsageNotificationFkEntity != null)
      {
        this.setUsageIdBean((ZCCurrent_Usage)zccurrentUsageNotificationFkEntity);
        // The relation is indexed under the USAGE_ID column that links the two tables.
        this.parentDataSet.updateRelationIndex(zccurrentUsageNotificationFkEntity, this, "USAGE_ID");
      }
    }
    /**
     * <p>
     *    This method return whether the column value pointed in the bean satisfies
     *    the predicate or not.
     * </p>
     * @return true or false based on the evaluation
     */
    public boolean evaluate(String columnName, Object valueOfAvailable, int expressionOperator)
    {
        if("USAGE_ID".equals(columnName))
        {
            // Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8
            // in and 9 not in. They are the same codes the static BeanPredicate factories pass.
            // Any other code, or an unknown column, falls through to false. The range operators
            // cast the value to the column's type, and the in operators cast it to a Collection; a
            // mismatched value throws ClassCastException.
            switch(expressionOperator)
            {
               case 0:
                     return BeanPredicateUtil.equal(this.getUsageId(),valueOfAvailable);
               case 1:
                     return BeanPredicateUtil.notEqual(this.getUsageId(),valueOfAvailable);
               case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(this.getUsageId(),(Long)valueOfAvailable);
               case 5:
                     return BeanPredicateUtil.greaterThan(this.getUsageId(),(Long)valueOfAvailable);
               case 6:
                     return BeanPredicateUtil.lessThanOrEqual(this.getUsageId(),(Long)valueOfAvailable);
               case 7:
                     return BeanPredicateUtil.lessThan(this.getUsageId(),(Long)valueOfAvailable);
               case 8:
                     return BeanPredicateUtil.in(this.getUsageId(),(Collection)valueOfAvailable);
               case 9:
                     return BeanPredicateUtil.notIn(this.getUsageId(),(Collection)valueOfAvailable);
            }
        }
        else if("PERCENTAGE".equals(columnName))
        {
            switch(expressionOperator)
            {
               case 0:
                     return BeanPredicateUtil.equal(this.getPercentage(),valueOfAvailable);
               case 1:
                     return BeanPredicateUtil.notEqual(this.getPercentage(),valueOfAvailable);
               case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(this.getPercentage(),(Integer)valueOfAvailable);
               case 5:
                     return BeanPredicateUtil.greaterThan(this.getPercentage(),(Integer)valueOfAvailable);
               case 6:
                     return BeanPredicateUtil.lessThanOrEqual(this.getPercentage(),(Integer)valueOfAvailable);
               case 7:
                     return BeanPredicateUtil.lessThan(this.getPercentage(),(Integer)valueOfAvailable);
               case 8:
                     return BeanPredicateUtil.in(this.getPercentage(),(Collection)valueOfAvailable);
               case 9:
                     return BeanPredicateUtil.notIn(this.getPercentage(),(Collection)valueOfAvailable);
            }
        }
        else if("LAST_NOTIFIED_TIME".equals(columnName))
        {
            switch(expressionOperator)
            {
               case 0:
                     return BeanPredicateUtil.equal(this.getLastNotifiedTime(),valueOfAvailable);
               case 1:
                     return BeanPredicateUtil.notEqual(this.getLastNotifiedTime(),valueOfAvailable);
               case 4:
                     return BeanPredicateUtil.greaterThanOrEqual(this.getLastNotifiedTime(),(Long)valueOfAvailable);
               case 5:
                     return BeanPredicateUtil.greaterThan(this.getLastNotifiedTime(),(Long)valueOfAvailable);
               case 6:
                     return BeanPredicateUtil.lessThanOrEqual(this.getLastNotifiedTime(),(Long)valueOfAvailable);
               case 7:
                     return BeanPredicateUtil.lessThan(this.getLastNotifiedTime(),(Long)valueOfAvailable);
               case 8:
                     return BeanPredicateUtil.in(this.getLastNotifiedTime(),(Collection)valueOfAvailable);
               case 9:
                     return BeanPredicateUtil.notIn(this.getLastNotifiedTime(),(Collection)valueOfAvailable);
            }
        }
        return false;
    }

    /**
     * <p>
     *    This method checks for equality of Object passed with the bean.
     * </p>
     * @return true or false based on the equality
     */
    public boolean equals(Object object)
    {
	if(object == null) 
	{
		return false;
	}

	if(this == object) 
	{
        	return true;
	}
        if(!( object instanceof ZCCurrent_Usage_Notification))
        {
            return false;
        }
    	ZCCurrent_Usage_Notification passedZCCurrent_Usage_Notification = (ZCCurrent_Usage_Notification)object;

        boolean isPassedUsageIdNull = (passedZCCurrent_Usage_Notification.getUsageId()==null);
        boolean isThisUsageIdNull= (this.usageId==null);
        if((!isPassedUsageIdNull) && (!isThisUsageIdNull))
        {
          if(!passedZCCurrent_Usage_Notification.getUsageId().equals(this.usageId))
          {
            return false;
          }
        }
        else if(isPassedUsageIdNull != isThisUsageIdNull)
        {
            return false;
        }
        boolean isPassedPercentageNull = (passedZCCurrent_Usage_Notification.getPercentage()==null);
        boolean isThisPercentageNull= (this.percentage==null);
        if((!isPassedPercentageNull) && (!isThisPercentageNull))
        {
          if(!passedZCCurrent_Usage_Notification.getPercentage().equals(this.percentage))
          {
            return false;
          }
        }
        else if(isPassedPercentageNull != isThisPercentageNull)
        {
            return false;
        }
	return true;
    }

    /**
     * <p>
     *    This method returns the hashCode pointed by the bean.
     * </p>
     * @return value of the hashCode
     */
    public int hashCode()
    {
        // The hash is computed once and cached, with -1 meaning "not yet computed". It starts from
        // -1 so it matches the entity key's hash: usageId 5 and percentage 80 give -1 + 5 + 80 =
        // 84. A null key field adds nothing. The setters never reset the cache, so key fields
        // should not change after the bean has been hashed.
        if(this.hashCode == -1)
        {
           if(this.usageId != null)
           {
              this.hashCode += this.usageId.hashCode();
           }
           if(this.percentage != null)
           {
              this.hashCode += this.percentage.hashCode();
           }
        }
        return this.hashCode;
    }


    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        // This prints all three columns, for example
        // ZCCurrent_Usage_Notification={USAGE_ID=5,PERCENTAGE=80,LAST_NOTIFIED_TIME=null}.
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append(("USAGE_ID"));
        sb.append(equal);
        sb.append(this.getUsageId());
        sb.append(comma);
        sb.append(("PERCENTAGE"));
        sb.append(equal);
        sb.append(this.getPercentage());
        sb.append(comma);
        sb.append(("LAST_NOTIFIED_TIME"));
        sb.append(equal);
        sb.append(this.getLastNotifiedTime());
        sb.append("}");
        return sb.toString();
    }

    /**
     * <p> This is used as the constructor needed to be used to initialize the DataObject from which the
     * bean needs to be populated.
     * </p>
     * @param parentDataSet dataset in which this entity is going to be added.
     */
    public ZCCurrent_Usage_Notification(EntityDataSet parentDataSet){
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;


    }

    /**
     * Externalizable needs a public no-argument constructor to rebuild the bean before
     * readExternal fills it.
     */
    public ZCCurrent_Usage_Notification(){
      this.hashCode = -1;
    }

    public void writeExternal(ObjectOutput objectOutput) throws IOException {
      // Each column is written as a marker byte, 'p' for null or 's' followed by the value. The
      // order USAGE_ID, PERCENTAGE, LAST_NOTIFIED_TIME must match readExternal exactly, or every
      // later value is misread.
      if (this.usageId == null)
      {
        objectOutput.writeByte('p');
      }
      else
      {
        objectOutput.writeByte('s');
        objectOutput.writeLong(this.usageId);
      }
      if (this.percentage == null)
      {
        objectOutput.writeByte('p');
      }
      else
      {
        objectOutput.writeByte('s');
        objectOutput.writeInt(this.percentage);
      }
      if (this.lastNotifiedTime == null)
      {
        objectOutput.writeByte('p');
      }
      else
      {
        objectOutput.writeByte('s');
        objectOutput.writeLong(this.lastNotifiedTime);
      }
    }

    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
      // The fields are read back in the order writeExternal wrote them, one marker byte each. Only
      // 'p' means null, so any other byte is treated as a value that follows. parentDataSet and
      // usageIdBean are not in the stream and stay null after reading.
      if (objectInput.readByte() != 'p')
      {
        this.usageId = objectInput.readLong();
      }
      if (objectInput.readByte() != 'p')
      {
        this.percentage = objectInput.readInt();
      }
      if (objectInput.readByte() != 'p')
      {
        this.lastNotifiedTime = objectInput.readLong();

      }
    }

    public static BeanPredicate usageIdEqual(Long usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 0);
    }

    public static BeanPredicate usageIdGreaterThanOrEqual(Long usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 4);
    }

    public static BeanPredicate usageIdGreaterThan(Long usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 5);
    }

    public static BeanPredicate usageIdIn(List<Long> usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 8);
    }

    public static BeanPredicate usageIdLessThanOrEqual(Long usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 6);
    }

    public static BeanPredicate usageIdLessThan(Long usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 7);
    }

    public static BeanPredicate usageIdNotEqual(Long usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 1);
    }

    public static BeanPredicate usageIdNotIn(List<Long> usageId)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "USAGE_ID", usageId, 9);
    }

    public static BeanPredicate percentageEqual(Integer percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 0);
    }

    public static BeanPredicate percentageGreaterThanOrEqual(Integer percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 4);
    }

    public static BeanPredicate percentageGreaterThan(Integer percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 5);
    }

    public static BeanPredicate percentageIn(List<Integer> percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 8);
    }

    public static BeanPredicate percentageLessThanOrEqual(Integer percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 6);
    }

    public static BeanPredicate percentageLessThan(Integer percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 7);
    }

    public static BeanPredicate percentageNotEqual(Integer percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 1);
    }

    public static BeanPredicate percentageNotIn(List<Integer> percentage)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "PERCENTAGE", percentage, 9);
    }

    public static BeanPredicate lastNotifiedTimeEqual(Long lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 0);
    }

    public static BeanPredicate lastNotifiedTimeGreaterThanOrEqual(Long lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 4);
    }

    public static BeanPredicate lastNotifiedTimeGreaterThan(Long lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 5);
    }

    public static BeanPredicate lastNotifiedTimeIn(List<Long> lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 8);
    }

    public static BeanPredicate lastNotifiedTimeLessThanOrEqual(Long lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 6);
    }

    public static BeanPredicate lastNotifiedTimeLessThan(Long lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 7);
    }

    public static BeanPredicate lastNotifiedTimeNotEqual(Long lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 1);
    }

    public static BeanPredicate lastNotifiedTimeNotIn(List<Long> lastNotifiedTime)
    {
      return new BeanPredicate("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME", lastNotifiedTime, 9);
    }

    /**
     * ZCCurrent_Usage is the base table and this table is the referenced one, joined on USAGE_ID
     * in both.
     */
    public static Join getUsageIdJoin(int joinType)
    {
      String[] baseColumns = new String[]{"USAGE_ID"};
      String[] refColumns=new String[]{"USAGE_ID"};
      return new Join("ZCCurrent_Usage", "ZCCurrent_Usage_Notification", baseColumns, refColumns, joinType);
    }

    /**
     * This is the same USAGE_ID join with the tables swapped: this table is the base and
     * ZCCurrent_Usage is the referenced one.
     */
    public static Join getReversedUsageIdJoin(int joinType)
    {
		String[] refColumns = new String[]{"USAGE_ID"};
		String[] baseColumns=new String[]{"USAGE_ID"};
		return new Join("ZCCurrent_Usage_Notification", "ZCCurrent_Usage", baseColumns, refColumns, joinType);
    }

		public static Join getUsageIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
		{
			String[] baseColumns = new String[]{"USAGE_ID"};
			String[] refColumns = new String[]{"USAGE_ID"};
			// A null or empty alias uses the plain table name without an alias.
			Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZCCurrent_Usage", baseTableAlias) : new Table("ZCCurrent_Usage");
			Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZCCurrent_Usage_Notification", refTableAlias) : new Table("ZCCurrent_Usage_Notification");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

		public static Join getReversedUsageIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
		{
			String[] refColumns = new String[]{"USAGE_ID"};
			String[] baseColumns = new String[]{"USAGE_ID"};
			// Here the alias rule is the same as in getUsageIdJoin, but the roles of the two
			// tables are swapped.
			Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZCCurrent_Usage", refTableAlias) : new Table("ZCCurrent_Usage");
			Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZCCurrent_Usage_Notification", baseTableAlias) : new Table("ZCCurrent_Usage_Notification");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
}
