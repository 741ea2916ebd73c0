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
 * Entity bean for one row of the Application_Languages table, keyed by LANGUAGE_ID alone. It holds
 * the twelve column values, optional references to the related WebApplication and MyUsers beans,
 * and the data set it belongs to. The column order LANGUAGE_ID, APPLICATION_ID, LANGUAGE, STATUS,
 * AUTO_TRANSLATE, FILE_ID, CURRENT_STATUS, DIRECTION, CREATED_BY, MODIFIED_BY, CREATED_DATETIME,
 * MODIFIED_DATETIME is shared by the positional EntityRow update, toString, writeExternal and
 * readExternal. Adding or moving a column means changing all of them together.
 */
@SuppressWarnings( "unused" )
public class Application_Languages implements Entity , Externalizable
{
    /**
     * Changing this value makes streams written with the old value fail to deserialize with
     * InvalidClassException, even though the field layout itself is handled by writeExternal and
     * readExternal.
     */
    static final long serialVersionUID = -1991792456L;

	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the
	 * instance this way and then calls readExternal. The bean has no data set until
	 * setParentDataSet is called.
	 */
	public Application_Languages()
    {
        // Marks the cached hash as not yet computed.
        hashCode = -1;

    }
	

    /**
     * Creates an empty bean attached to a data set; every column value starts as null.
     */
    public Application_Languages(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }


    /**
     * Copies the twelve column values from passedBean and attaches the copy to the given data set.
     * The related beans are not copied, so the copy has none until updateRelations runs against
     * its new data set. passedBean must not be null.
     */
    public Application_Languages(EntityDataSet parentDataSet, Application_Languages passedBean)
    {
        this.parentDataSet = parentDataSet;
        // The hash cache is not carried over; it is computed from this copy's own languageId on
        // first use.
        hashCode = -1;
        languageId = passedBean.getLanguageId();
        applicationId = passedBean.getApplicationId();
        language = passedBean.getLanguage();
        status = passedBean.getStatus();
        autoTranslate = passedBean.getAutoTranslate();
        fileId = passedBean.getFileId();
        currentStatus = passedBean.getCurrentStatus();
        direction = passedBean.getDirection();
        createdBy = passedBean.getCreatedBy();
        modifiedBy = passedBean.getModifiedBy();
        createdDatetime = passedBean.getCreatedDatetime();
        modifiedDatetime = passedBean.getModifiedDatetime();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy is bound to the given data set; see the copy constructor for what is carried
        // over.
        return new Application_Languages(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Application_Languages";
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
        // languageId is unboxed into the key's primitive long, so calling this while languageId is
        // null throws NullPointerException.
        return new ApplicationLanguagesEntityKey(languageId);
    }
    
    @Override
    public Row getRowWithPK()
    {
        // Only the key column is set, so this row identifies the record but carries none of its
        // other values.
        Row applicationLanguagesRow = new Row("Application_Languages");
        applicationLanguagesRow.set("LANGUAGE_ID", languageId);
		return applicationLanguagesRow;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column LANGUAGE_IDColumn = new Column("Application_Languages", "LANGUAGE_ID");
        // Operator 0 is equality, the same code languageIdEqual passes to BeanPredicate and
        // evaluate treats as equal.
        pkCriteria = new Criteria(LANGUAGE_IDColumn, languageId, 0);
		return pkCriteria;
    }

    /**
     * Single-column primary key, read by isPrimaryKey and handed out by getPKColumnDetails.
     */
    private static String[] pkColumns = { "LANGUAGE_ID"};

    private Long languageId;
    private Long applicationId;
    private String language;
    private Boolean status;
    private Boolean autoTranslate;
    private Long fileId;
    private Integer currentStatus;
    private Integer direction;
    private Long createdBy;
    private Long modifiedBy;
    private Long createdDatetime;
    private Long modifiedDatetime;

    /**
     * Immutable lookup key built from LANGUAGE_ID, used with the data set to find beans by primary
     * key. The id is final, so the hash is computed once in the constructor.
     */
    public static class ApplicationLanguagesEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long languageId;

        public ApplicationLanguagesEntityKey(long languageId)
        {
            this.languageId = languageId;
            // Long.hashCode XORs the high and low 32 bits: id 5 hashes to 5, and id 4294967296,
            // which is 2 to the 32nd, hashes to 1.
            hashCode = Long.hashCode(languageId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }

            // Exact class comparison, so a key of any subclass never equals this key.
            if (object == null || this.getClass() != object.getClass())
            {
                return false;
            }

            ApplicationLanguagesEntityKey passedEntityKey = (ApplicationLanguagesEntityKey) object;

            if (languageId != passedEntityKey.languageId)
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
            // Id 5 renders as [5].
            return "["+ languageId +"]";
        }
    }

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * pkColumns, and thus isPrimaryKey, for every user of this class.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true when every given name is a primary key column, matched exactly and
     * case-sensitively. With no arguments the loop never runs and the result is true, and a
     * repeated name passes. For example, LANGUAGE_ID alone gives true, while LANGUAGE_ID with
     * LANGUAGE gives false.
     */
    public static boolean isPrimaryKey(String... columns)
    {
        for(int i=0; i < columns.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName)
    {
        // Names must match the database column name exactly, including case. An unknown name
        // returns null, which cannot be told apart from a column whose value is null.
        if("LANGUAGE_ID".equals(columnName))
			return getLanguageId();
		if("APPLICATION_ID".equals(columnName))
			return getApplicationId();
		if("LANGUAGE".equals(columnName))
			return getLanguage();
		if("STATUS".equals(columnName))
			return getStatus();
		if("AUTO_TRANSLATE".equals(columnName))
			return getAutoTranslate();
		if("FILE_ID".equals(columnName))
			return getFileId();
		if("CURRENT_STATUS".equals(columnName))
			return getCurrentStatus();
		if("DIRECTION".equals(columnName))
			return getDirection();
		if("CREATED_BY".equals(columnName))
			return getCreatedBy();
		if("MODIFIED_BY".equals(columnName))
			return getModifiedBy();
		if("CREATED_DATETIME".equals(columnName))
			return getCreatedDatetime();
		if("MODIFIED_DATETIME".equals(columnName))
			return getModifiedDatetime();
        return null;
    }
    
  	
	/* *
     * This method returns the value of the LANGUAGE_ID column from the Application_Languages table.
	 * @return     Long
     */
	public Long getLanguageId()
	{
		return languageId;
	}
	
    /**
     * This method sets to the LANGUAGE_ID in this bean. 
     * @param languageId
	 * @see	Long
     */
    public void setLanguageId(Long languageId )
	{
		this.languageId = languageId;
	}
	
  	
	/* *
     * This method returns the value of the APPLICATION_ID column from the Application_Languages table.
	 * @return     Long
     */
	public Long getApplicationId()
	{
		return applicationId;
	}
	
    /**
     * This method sets to the APPLICATION_ID in this bean. 
     * @param applicationId
	 * @see	Long
     */
    public void setApplicationId(Long applicationId )
	{
		this.applicationId = applicationId;
	}
	
  	
	/* *
     * This method returns the value of the LANGUAGE column from the Application_Languages table.
	 * @return     String
     */
	public String getLanguage()
	{
		return language;
	}
	
    /**
     * This method sets to the LANGUAGE in this bean. 
     * @param language
	 * @see	String
     */
    public void setLanguage(String language )
	{
		this.language = language;
	}
	
  	
	/* *
     * This method returns the value of the STATUS column from the Application_Languages table.
	 * @return     Boolean
     */
	public Boolean getStatus()
	{
		return status;
	}
	
    /**
     * This method sets to the STATUS in this bean. 
     * @param status
	 * @see	Boolean
     */
    public void setStatus(Boolean status )
	{
		this.status = status;
	}
	
  	
	/* *
     * This method returns the value of the AUTO_TRANSLATE column from the Application_Languages table.
	 * @return     Boolean
     */
	public Boolean getAutoTranslate()
	{
		return autoTranslate;
	}
	
    /**
     * This method sets to the AUTO_TRANSLATE in this bean. 
     * @param autoTranslate
	 * @see	Boolean
     */
    public void setAutoTranslate(Boolean autoTranslate )
	{
		this.autoTranslate = autoTranslate;
	}
	
  	
	/* *
     * This method returns the value of the FILE_ID column from the Application_Languages table.
	 * @return     Long
     */
	public Long getFileId()
	{
		return fileId;
	}
	
    /**
     * This method sets to the FILE_ID in this bean. 
     * @param fileId
	 * @see	Long
     */
    public void setFileId(Long fileId )
	{
		this.fileId = fileId;
	}
	
  	
	/* *
     * This method returns the value of the CURRENT_STATUS column from the Application_Languages table.
	 * @return     Integer
     */
	public Integer getCurrentStatus()
	{
		return currentStatus;
	}
	
    /**
     * This method sets to the CURRENT_STATUS in this bean. 
     * @param currentStatus
	 * @see	Integer
     */
    public void setCurrentStatus(Integer currentStatus )
	{
		this.currentStatus = currentStatus;
	}
	
  	
	/* *
     * This method returns the value of the DIRECTION column from the Application_Languages table.
	 * @return     Integer
     */
	public Integer getDirection()
	{
		return direction;
	}
	
    /**
     * This method sets to the DIRECTION in this bean. 
     * @param direction
	 * @see	Integer
     */
    public void setDirection(Integer direction )
	{
		this.direction = direction;
	}
	
  	
	/* *
     * This method returns the value of the CREATED_BY column from the Application_Languages table.
	 * @return     Long
     */
	public Long getCreatedBy()
	{
		return createdBy;
	}
	
    /**
     * This method sets to the CREATED_BY in this bean. 
     * @param createdBy
	 * @see	Long
     */
    public void setCreatedBy(Long createdBy )
	{
		this.createdBy = createdBy;
	}
	
  	
	/* *
     * This method returns the value of the MODIFIED_BY column from the Application_Languages table.
	 * @return     Long
     */
	public Long getModifiedBy()
	{
		return modifiedBy;
	}
	
    /**
     * This method sets to the MODIFIED_BY in this bean. 
     * @param modifiedBy
	 * @see	Long
     */
    public void setModifiedBy(Long modifiedBy )
	{
		this.modifiedBy = modifiedBy;
	}
	
  	
	/* *
     * This method returns the value of the CREATED_DATETIME column from the Application_Languages table.
	 * @return     Long
     */
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}
	
    /**
     * This method sets to the CREATED_DATETIME in this bean. 
     * @param createdDatetime
	 * @see	Long
     */
    public void setCreatedDatetime(Long createdDatetime )
	{
		this.createdDatetime = createdDatetime;
	}
	
  	
	/* *
     * This method returns the value of the MODIFIED_DATETIME column from the Application_Languages table.
	 * @return     Long
     */
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}
	
    /**
     * This method sets to the MODIFIED_DATETIME in this bean. 
     * @param modifiedDatetime
	 * @see	Long
     */
    public void setModifiedDatetime(Long modifiedDatetime )
	{
		this.modifiedDatetime = modifiedDatetime;
	}

    /**
     * The bean is stored as given and is not checked against applicationId, so the two can
     * disagree when either is set directly.
     */
    public void setApplicationIdBean(WebApplication applicationIdBean )
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}

    public void setCreatedByBean(MyUsers createdByBean )
	{
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean()
	{
		return createdByBean;
	}

    public void setModifiedByBean(MyUsers modifiedByBean )
	{
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean()
	{
		return modifiedByBean;
	}
	
	/**
	 * Matches a bean by LANGUAGE_ID. The single condition is wrapped in allPredicate, an AND of
	 * one term, so it matches the same beans as languageIdEqual.
	 */
	public static  Predicate getPKPredicate (Long languageId)
	{
    	return PredicateUtils.allPredicate(
    	new Predicate[]{
    languageIdEqual(languageId)});
    }

    @Override
    public void update(Row row) throws DataAccessException , IllegalArgumentException
    {
        // A null row is ignored and leaves the bean unchanged.
        if(row == null)
        {
            return ;
        }

        // Rows of any other table are rejected before any field is touched, so a mismatch leaves
        // the bean unchanged.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
		// Every column is assigned unconditionally, unlike the EntityRow overload, so whatever the
		// row returns for a column, null included, replaces the current value. A cast throws
		// ClassCastException if the row holds another type. The bean is then left partly updated,
		// because the earlier columns are already set.
		setLanguageId((Long)row.get("LANGUAGE_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setLanguage((String)row.get("LANGUAGE"));
		setStatus((Boolean)row.get("STATUS"));
		setAutoTranslate((Boolean)row.get("AUTO_TRANSLATE"));
		setFileId((Long)row.get("FILE_ID"));
		setCurrentStatus((Integer)row.get("CURRENT_STATUS"));
		setDirection((Integer)row.get("DIRECTION"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));

    }

    @Override
    public void update(EntityRow row) throws SQLException
    {
        // A null row is ignored and leaves the bean unchanged.
        if(row == null)
        {
            return;
        }

        // A row of another table is rejected before any field changes.
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        // With every column present the values are taken by position. Indexes 0 to 11 follow the
        // column order listed on the class, so the row must be built in that same order.
        if(row.allColumnValuesPresent())
        {
			setLanguageId((Long)row.get(0));
			setApplicationId((Long)row.get(1));
			setLanguage((String)row.get(2));
			setStatus((Boolean)row.get(3));
			setAutoTranslate((Boolean)row.get(4));
			setFileId((Long)row.get(5));
			setCurrentStatus((Integer)row.get(6));
			setDirection((Integer)row.get(7));
			setCreatedBy((Long)row.get(8));
			setModifiedBy((Long)row.get(9));
			setCreatedDatetime((Long)row.get(10));
			setModifiedDatetime((Long)row.get(11));
        }
        else
        {
            // Partial row: only columns the row reports as present are copied, and every other
            // field keeps its current value. A row loaded with a subset of columns therefore
            // refreshes just those columns.
            if(row.isColumnValuePresent(0))
            {
                setLanguageId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setApplicationId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                setLanguage((String)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                setStatus((Boolean)row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                setAutoTranslate((Boolean)row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
                setFileId((Long)row.get(5));
            }
            if(row.isColumnValuePresent(6))
            {
                setCurrentStatus((Integer)row.get(6));
            }
            if(row.isColumnValuePresent(7))
            {
                setDirection((Integer)row.get(7));
            }
            if(row.isColumnValuePresent(8))
            {
                setCreatedBy((Long)row.get(8));
            }
            if(row.isColumnValuePresent(9))
            {
                setModifiedBy((Long)row.get(9));
            }
            if(row.isColumnValuePresent(10))
            {
                setCreatedDatetime((Long)row.get(10));
            }
            if(row.isColumnValuePresent(11))
            {
                setModifiedDatetime((Long)row.get(11));
            }
        }
        
    }
	
    /**
     * Resolves the three foreign keys APPLICATION_ID, CREATED_BY and MODIFIED_BY to beans held in
     * the parent data set, and records each link in the data set's relation index. parentDataSet
     * must be set whenever any of these keys is non-null. If a key is null or no matching bean is
     * in the data set, the bean field keeps whatever it held before and no index entry is made.
     */
    @Override
    public void updateRelations()
    {
		WebApplication applicationLanguagesFkEntity = null;
        if(applicationId != null)
        {
            // A direct key lookup is used when APPLICATION_ID alone is WebApplication's primary
            // key; otherwise the bean is found through a predicate on that column.
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
                applicationLanguagesFkEntity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
            }
            else
            {
                BeanPredicate applicationLanguagesFkPredicate = WebApplication.applicationIdEqual(applicationId);
                applicationLanguagesFkEntity = (WebApplication) parentDataSet.getEntity(applicationLanguagesFkPredicate);
            }
        }
        if(applicationLanguagesFkEntity != null)
        {
            setApplicationIdBean(applicationLanguagesFkEntity);
            // The column name given here tells the index which relation the entry belongs to.
            parentDataSet.updateRelationIndex(applicationLanguagesFkEntity, this, "APPLICATION_ID");
        }
		// CREATED_BY refers to MyUsers.USER_ID.
		MyUsers applicationLanguagesFk2Entity = null;
        if(createdBy != null)
        {
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
                applicationLanguagesFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
            }
            else
            {
                BeanPredicate applicationLanguagesFk2Predicate = MyUsers.userIdEqual(createdBy);
                applicationLanguagesFk2Entity = (MyUsers) parentDataSet.getEntity(applicationLanguagesFk2Predicate);
            }
        }
        if(applicationLanguagesFk2Entity != null)
        {
            setCreatedByBean(applicationLanguagesFk2Entity);
            parentDataSet.updateRelationIndex(applicationLanguagesFk2Entity, this, "CREATED_BY");
        }
		// MODIFIED_BY also refers to MyUsers.USER_ID and is resolved on its own, so the same user
		// may be set as both creator and modifier. The index entries are told apart only by the
		// column name passed with them.
		MyUsers applicationLanguagesFk3Entity = null;
        if(modifiedBy != null)
        {
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
                applicationLanguagesFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
            }
            else
            {
                BeanPredicate applicationLanguagesFk3Predicate = MyUsers.userIdEqual(modifiedBy);
                applicationLanguagesFk3Entity = (MyUsers) parentDataSet.getEntity(applicationLanguagesFk3Predicate);
            }
        }
        if(applicationLanguagesFk3Entity != null)
        {
            setModifiedByBean(applicationLanguagesFk3Entity);
            parentDataSet.updateRelationIndex(applicationLanguagesFk3Entity, this, "MODIFIED_BY");
        }
	}
    
    /**
     * Tests one column of this bean against value using the operator code qcon, for in-memory
     * filtering. Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. For LANGUAGE only, there are also 10 starts with, 11 ends with, 12
     * contains and 13 not contains. Codes 2 and 3, any code a column does not list, and any
     * unknown column name all return false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int qcon)
    {
        if("LANGUAGE_ID".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getLanguageId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLanguageId(), value);
				case 4:
					// For ordering codes value must be a Long here, and for codes 8 and 9 a
					// Collection; anything else throws ClassCastException. Codes 0 and 1 accept
					// any Object.
					return BeanPredicateUtil.greaterThanOrEqual(getLanguageId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLanguageId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLanguageId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLanguageId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getLanguageId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLanguageId(), (Collection)value);
		    }
        }
        
        else if("APPLICATION_ID".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getApplicationId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection)value);
		    }
        }
        
        else if("LANGUAGE".equals(columnName))
        {
			// LANGUAGE is the only text column and the only one that takes the substring codes 10
			// to 13; value must then be a String.
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getLanguage(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLanguage(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLanguage(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLanguage(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLanguage(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLanguage(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getLanguage(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLanguage(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getLanguage(), (String)value);
		    	case 11:
		    		return BeanPredicateUtil.endsWith(getLanguage(), (String)value);
		    	case 12:
		    		return BeanPredicateUtil.contains(getLanguage(), (String)value);
		    	case 13:
		    		return BeanPredicateUtil.notContains(getLanguage(), (String)value);
		    }
        }
        
        else if("STATUS".equals(columnName))
        {
			// Boolean columns support only equality and membership, so ordering codes fall through
			// and return false.
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);
				case 8:
					return BeanPredicateUtil.in(getStatus(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection)value);
		    }
        }
        
        else if("AUTO_TRANSLATE".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getAutoTranslate(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getAutoTranslate(), value);
				case 8:
					return BeanPredicateUtil.in(getAutoTranslate(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAutoTranslate(), (Collection)value);
		    }
        }
        
        else if("FILE_ID".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getFileId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFileId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFileId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFileId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getFileId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFileId(), (Collection)value);
		    }
        }
        
        else if("CURRENT_STATUS".equals(columnName))
        {
			// CURRENT_STATUS and DIRECTION are Integer columns, so the ordering codes here need an
			// Integer value; a Long throws ClassCastException.
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getCurrentStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCurrentStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentStatus(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCurrentStatus(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCurrentStatus(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCurrentStatus(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getCurrentStatus(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCurrentStatus(), (Collection)value);
		    }
        }
        
        else if("DIRECTION".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getDirection(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDirection(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDirection(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDirection(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDirection(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDirection(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getDirection(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDirection(), (Collection)value);
		    }
        }
        
        else if("CREATED_BY".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)value);
		    }
        }
        
        else if("MODIFIED_BY".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection)value);
		    }
        }
        
        else if("CREATED_DATETIME".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);
		    }
        }
        
        else if("MODIFIED_DATETIME".equals(columnName))
        {
			switch(qcon)
            {
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);
		    }
        }
        
        // Reached for an unknown column name or an operator code the column does not support.
        return false;
    }
    
    /**
     * Two beans are equal when their LANGUAGE_ID values are equal; no other column is compared.
     * Two beans whose LANGUAGE_ID are both null are also equal, which matches hashCode returning
     * -1 for both.
     */
    @Override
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

        // instanceof admits subclasses, unlike the exact-class test in
        // ApplicationLanguagesEntityKey, so a subclass bean with the same id compares equal to
        // this one.
        if(!(object instanceof Application_Languages))
        {
            return false;
        }

        Application_Languages passedApplication_Languages = (Application_Languages) object;

        boolean isPassedLanguageIdNull = passedApplication_Languages.getLanguageId() == null;
        boolean isThisLanguageIdNull = languageId == null;
        if(!isPassedLanguageIdNull && !isThisLanguageIdNull)
        {
            if(!(passedApplication_Languages.getLanguageId().equals(languageId)))
            {
                return false;
            }
        }
        else if(isPassedLanguageIdNull != isThisLanguageIdNull)
        {
            return false;
        }

        return true;
    }

    /**
     * Cached hash, where -1 means not yet computed. setLanguageId does not reset it. Once hashCode
     * has been called with a non-null id, changing the id leaves the old hash in place, and a
     * hash-based collection holding the bean will no longer find it. Set the id before the bean is
     * hashed.
     */
    private int hashCode = -1;

    @Override
    public int hashCode()
    {
        // The result is -1 plus the id's hash, so languageId 5 gives 4. A null id leaves the value
        // at -1. An id whose hash is 0, such as 0, also gives -1. In both cases the check passes
        // again on every call and returns the same -1.
        if(hashCode == -1)
        {
            if(languageId != null)
            {
                hashCode += languageId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces the table name and then every column as NAME=value in declaration order, such as
     * Application_Languages={LANGUAGE_ID=5,APPLICATION_ID=7,LANGUAGE=null,...}. Null values print
     * as null. Related beans and the data set are left out.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
		sb.append("LANGUAGE_ID");
        sb.append(equal);		
        sb.append(getLanguageId());
        sb.append(comma);
		sb.append("APPLICATION_ID");
        sb.append(equal);		
        sb.append(getApplicationId());
        sb.append(comma);
		sb.append("LANGUAGE");
        sb.append(equal);		
        sb.append(getLanguage());
        sb.append(comma);
		sb.append("STATUS");
        sb.append(equal);		
        sb.append(getStatus());
        sb.append(comma);
		sb.append("AUTO_TRANSLATE");
        sb.append(equal);		
        sb.append(getAutoTranslate());
        sb.append(comma);
		sb.append("FILE_ID");
        sb.append(equal);		
        sb.append(getFileId());
        sb.append(comma);
		sb.append("CURRENT_STATUS");
        sb.append(equal);		
        sb.append(getCurrentStatus());
        sb.append(comma);
		sb.append("DIRECTION");
        sb.append(equal);		
        sb.append(getDirection());
        sb.append(comma);
		sb.append("CREATED_BY");
        sb.append(equal);		
        sb.append(getCreatedBy());
        sb.append(comma);
		sb.append("MODIFIED_BY");
        sb.append(equal);		
        sb.append(getModifiedBy());
        sb.append(comma);
		sb.append("CREATED_DATETIME");
        sb.append(equal);		
        sb.append(getCreatedDatetime());
        sb.append(comma);
		sb.append("MODIFIED_DATETIME");
        sb.append(equal);		
        sb.append(getModifiedDatetime());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the twelve columns in declaration order. Before each value comes a marker byte: 'p'
     * when the field is null, 's' when a value follows. This lets nulls survive the round trip.
     * The data set and the related beans are not written. The field order and the type of each
     * write must match readExternal exactly, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
		if(languageId==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeLong(languageId);
		}
		if(applicationId==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeLong(applicationId);
		}
		if(language==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        // writeUTF stores at most 65535 bytes of modified UTF-8 and throws
	        // UTFDataFormatException for a longer LANGUAGE value, leaving the stream partly
	        // written.
	        out.writeUTF(language);
		}
		if(status==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        // Only reached when status is non-null, so unboxing into writeBoolean cannot throw
	        // here; the same holds for every numeric write in this method.
	        out.writeBoolean(status);
		}
		if(autoTranslate==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeBoolean(autoTranslate);
		}
		if(fileId==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeLong(fileId);
		}
		if(currentStatus==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeInt(currentStatus);
		}
		if(direction==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeInt(direction);
		}
		if(createdBy==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeLong(createdBy);
		}
		if(modifiedBy==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeLong(modifiedBy);
		}
		if(createdDatetime==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeLong(createdDatetime);
		}
		if(modifiedDatetime==null)
			out.writeByte('p');
        else
		{
			out.writeByte('s');
	        out.writeLong(modifiedDatetime);
		}
    }

    /**
     * Reads fields in the order writeExternal wrote them. Any marker other than 'p' is taken to
     * mean a value follows. On 'p' the field is left untouched, which means null on a bean just
     * made by the no-argument constructor. parentDataSet stays null afterwards, so
     * setParentDataSet must be called before updateRelations whenever a foreign key was read.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		if(in.readByte()!='p')
		languageId=in.readLong();
		if(in.readByte()!='p')
		applicationId=in.readLong();
		// readUTF consumes the length-prefixed string that writeUTF produced for LANGUAGE.
		if(in.readByte()!='p')
		language=in.readUTF();
		if(in.readByte()!='p')
		status=in.readBoolean();
		if(in.readByte()!='p')
		autoTranslate=in.readBoolean();
		if(in.readByte()!='p')
		fileId=in.readLong();
		if(in.readByte()!='p')
		currentStatus=in.readInt();
		if(in.readByte()!='p')
		direction=in.readInt();
		if(in.readByte()!='p')
		createdBy=in.readLong();
		if(in.readByte()!='p')
		modifiedBy=in.readLong();
		if(in.readByte()!='p')
		createdDatetime=in.readLong();
		if(in.readByte()!='p')
		modifiedDatetime=in.readLong();
    }
	
	
	/*******************Static Query Predicate Methods Begin************************/

	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns equal to a specific value.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate languageIdEqual(Long languageId)
	{
		// The last argument is the operator code that evaluate switches on: 0 equal, 1 not equal,
		// 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Every factory
		// below uses the same codes.
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns greater than or equal to a specific value.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate languageIdGreaterThanOrEqual(Long languageId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns greater than a specific value.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate languageIdGreaterThan(Long languageId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns contained in a set of values.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate languageIdIn(List<Long> languageId)
	{
		// The list is stored as the predicate value; evaluate reads it back as a Collection for
		// codes 8 and 9.
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns less than or equal to a specific value.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate languageIdLessThanOrEqual(Long languageId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns less than a specific value.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate languageIdLessThan(Long languageId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns not equal to a specific value.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate languageIdNotEqual(Long languageId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE_ID columns that do not belong to a set of values.
	 * @param languageId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate languageIdNotIn(List<Long> languageId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE_ID",languageId, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns equal to a specific value.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns greater than or equal to a specific value.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns greater than a specific value.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns contained in a set of values.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns less than or equal to a specific value.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns less than a specific value.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns not equal to a specific value.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with APPLICATION_ID columns that do not belong to a set of values.
	 * @param applicationId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","APPLICATION_ID",applicationId, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns containing a specific value.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	String
     */
	public static BeanPredicate languageContains(String language)
	{
		// Codes 10 to 13 exist only for LANGUAGE, and 12 is contains; evaluate rejects them on
		// every other column by returning false.
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 12);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns ending with a specific value.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	String
     */
	public static BeanPredicate languageEndsWith(String language)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 11);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns not containing a specific value.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	String
     */
	public static BeanPredicate languageNotContains(String language)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 13);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns starting with a specific value.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	String
     */
	public static BeanPredicate languageStartsWith(String language)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 10);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns equal to a specific value.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	String
     */
	public static BeanPredicate languageEqual(String language)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns contained in a set of values.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	String
     */
	public static BeanPredicate languageIn(List<String> language)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns not equal to a specific value.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	String
     */
	public static BeanPredicate languageNotEqual(String language)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with LANGUAGE columns that do not belong to a set of values.
	 * @param language
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	String
     */
	public static BeanPredicate languageNotIn(List<String> language)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","LANGUAGE",language, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with STATUS columns equal to a specific value.
	 * @param status
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Boolean
     */
	public static BeanPredicate statusEqual(Boolean status)
	{
		// STATUS is Boolean, so only equality and membership factories exist for it, matching the
		// codes evaluate accepts.
		BeanPredicate predicate = new BeanPredicate("Application_Languages","STATUS",status, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with STATUS columns contained in a set of values.
	 * @param status
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Boolean
     */
	public static BeanPredicate statusIn(List<Boolean> status)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","STATUS",status, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with STATUS columns not equal to a specific value.
	 * @param status
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Boolean
     */
	public static BeanPredicate statusNotEqual(Boolean status)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","STATUS",status, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with STATUS columns that do not belong to a set of values.
	 * @param status
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Boolean
     */
	public static BeanPredicate statusNotIn(List<Boolean> status)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","STATUS",status, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with AUTO_TRANSLATE columns equal to a specific value.
	 * @param autoTranslate
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Boolean
     */
	public static BeanPredicate autoTranslateEqual(Boolean autoTranslate)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","AUTO_TRANSLATE",autoTranslate, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with AUTO_TRANSLATE columns contained in a set of values.
	 * @param autoTranslate
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Boolean
     */
	public static BeanPredicate autoTranslateIn(List<Boolean> autoTranslate)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","AUTO_TRANSLATE",autoTranslate, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with AUTO_TRANSLATE columns not equal to a specific value.
	 * @param autoTranslate
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Boolean
     */
	public static BeanPredicate autoTranslateNotEqual(Boolean autoTranslate)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","AUTO_TRANSLATE",autoTranslate, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with AUTO_TRANSLATE columns that do not belong to a set of values.
	 * @param autoTranslate
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Boolean
     */
	public static BeanPredicate autoTranslateNotIn(List<Boolean> autoTranslate)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","AUTO_TRANSLATE",autoTranslate, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns equal to a specific value.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate fileIdEqual(Long fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns greater than or equal to a specific value.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns greater than a specific value.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns contained in a set of values.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns less than or equal to a specific value.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns less than a specific value.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns not equal to a specific value.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with FILE_ID columns that do not belong to a set of values.
	 * @param fileId
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","FILE_ID",fileId, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns equal to a specific value.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusEqual(Integer currentStatus)
	{
		// CURRENT_STATUS is Integer, so the value passed here must stay an Integer for evaluate's
		// ordering casts to succeed.
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns greater than or equal to a specific value.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusGreaterThanOrEqual(Integer currentStatus)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns greater than a specific value.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusGreaterThan(Integer currentStatus)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns contained in a set of values.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusIn(List<Integer> currentStatus)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns less than or equal to a specific value.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusLessThanOrEqual(Integer currentStatus)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns less than a specific value.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusLessThan(Integer currentStatus)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns not equal to a specific value.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusNotEqual(Integer currentStatus)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CURRENT_STATUS columns that do not belong to a set of values.
	 * @param currentStatus
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Integer
     */
	public static BeanPredicate currentStatusNotIn(List<Integer> currentStatus)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CURRENT_STATUS",currentStatus, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns equal to a specific value.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate directionEqual(Integer direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns greater than or equal to a specific value.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate directionGreaterThanOrEqual(Integer direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns greater than a specific value.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate directionGreaterThan(Integer direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns contained in a set of values.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Integer
     */
	public static BeanPredicate directionIn(List<Integer> direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns less than or equal to a specific value.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate directionLessThanOrEqual(Integer direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns less than a specific value.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate directionLessThan(Integer direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns not equal to a specific value.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Integer
     */
	public static BeanPredicate directionNotEqual(Integer direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with DIRECTION columns that do not belong to a set of values.
	 * @param direction
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Integer
     */
	public static BeanPredicate directionNotIn(List<Integer> direction)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","DIRECTION",direction, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns equal to a specific value.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns greater than or equal to a specific value.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns greater than a specific value.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns contained in a set of values.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns less than or equal to a specific value.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns less than a specific value.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns not equal to a specific value.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_BY columns that do not belong to a set of values.
	 * @param createdBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_BY",createdBy, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns equal to a specific value.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns greater than or equal to a specific value.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns greater than a specific value.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns contained in a set of values.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns less than or equal to a specific value.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns less than a specific value.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns not equal to a specific value.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_BY columns that do not belong to a set of values.
	 * @param modifiedBy
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_BY",modifiedBy, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns equal to a specific value.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		// CREATED_DATETIME is stored as a Long, so these predicates compare the raw numbers.
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns greater than or equal to a specific value.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns greater than a specific value.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns contained in a set of values.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns less than or equal to a specific value.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns less than a specific value.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns not equal to a specific value.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with CREATED_DATETIME columns that do not belong to a set of values.
	 * @param createdDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","CREATED_DATETIME",createdDatetime, 9);
		return predicate;
	}
		
  	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns equal to a specific value.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 0);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns greater than or equal to a specific value.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 4);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns greater than a specific value.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 5);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns contained in a set of values.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 8);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns less than or equal to a specific value.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 6);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns less than a specific value.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 7);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns not equal to a specific value.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 1);
		return predicate;
	}
	
	/**
     * This method returns the Predicate to query for entities with MODIFIED_DATETIME columns that do not belong to a set of values.
	 * @param modifiedDatetime
	 * @return predicate.
	 * @see 	Predicate
	 * @see 	List
	 * @see 	Long
     */
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Languages","MODIFIED_DATETIME",modifiedDatetime, 9);
		return predicate;
	}
		
  
	
	/*******************Static Query Predicate Methods Ends************************/


	/**
     * This method returns the join from WebApplication to Application_Languages on APPLICATION_ID.
	 * @param joinType
	 * @return join.
	 * @see Join
     */
	public static Join getApplicationIdJoin(int joinType)
    {
		// The first table named is the base and the second the referenced one. baseColumns belong
		// to WebApplication and refColumns to Application_Languages, paired by position. joinType
		// is passed through unchanged.
		String[] baseColumns = new String[]{"APPLICATION_ID"};
    	String[] refColumns = new String[]{"APPLICATION_ID"};
		Join join = new Join("WebApplication","Application_Languages",baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from Application_Languages to WebApplication on APPLICATION_ID.
	 * @param joinType
	 * @return join.
	 * @see Join
     */
	public static Join getReversedApplicationIdJoin(int joinType)
    {
    	String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		// Same column pair with the two tables swapped, so Application_Languages is the base.
		Join join = new Join("Application_Languages","WebApplication",baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from WebApplication to Application_Languages on APPLICATION_ID, using the given table aliases when they are not empty.
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return join.
	 * @see Join
	 * @see Table
     */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = new String[]{"APPLICATION_ID"};
    	String[] refColumns = new String[]{"APPLICATION_ID"};
		// A null or empty alias falls back to the plain table name, so an empty string behaves the
		// same as no alias.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("WebApplication") : new Table("WebApplication",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Application_Languages") : new Table("Application_Languages",refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from Application_Languages to WebApplication on APPLICATION_ID, using the given table aliases when they are not empty.
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return join.
	 * @see Join
	 * @see Table
     */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		// In the reversed form refTableAlias applies to WebApplication and baseTableAlias to
		// Application_Languages; the aliases follow the base and reference roles.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("WebApplication") : new Table("WebApplication",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Application_Languages") : new Table("Application_Languages",baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	
	/**
     * This method returns the join from MyUsers (USER_ID) to Application_Languages (CREATED_BY).
	 * @param joinType
	 * @return join.
	 * @see Join
	 * @see MyUsers
     */
	public static Join getCreatedByJoin(int joinType)
    {
		// The two sides use different column names: MyUsers.USER_ID is matched to
		// Application_Languages.CREATED_BY.
		String[] baseColumns = new String[]{"USER_ID"};
    	String[] refColumns = new String[]{"CREATED_BY"};
		Join join = new Join("MyUsers","Application_Languages",baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from Application_Languages (CREATED_BY) to MyUsers (USER_ID).
	 * @param joinType
	 * @return join.
	 * @see Join
	 * @see MyUsers
     */
	public static Join getReversedCreatedByJoin(int joinType)
    {
    	String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"CREATED_BY"};
		Join join = new Join("Application_Languages","MyUsers",baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from MyUsers (USER_ID) to Application_Languages (CREATED_BY), using the given table aliases when they are not empty.
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return join.
	 * @see Join
	 * @see Table
     */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = new String[]{"USER_ID"};
    	String[] refColumns = new String[]{"CREATED_BY"};
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Application_Languages") : new Table("Application_Languages",refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from Application_Languages (CREATED_BY) to MyUsers (USER_ID), using the given table aliases when they are not empty.
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return join.
	 * @see Join
	 * @see Table
     */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"CREATED_BY"};
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Application_Languages") : new Table("Application_Languages",baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	
	/**
     * This method returns the join from MyUsers (USER_ID) to Application_Languages (MODIFIED_BY).
	 * @param joinType
	 * @return join.
	 * @see Join
	 * @see MyUsers
     */
	public static Join getModifiedByJoin(int joinType)
    {
		// MyUsers.USER_ID is matched to MODIFIED_BY here. This join and getCreatedByJoin both
		// bring in MyUsers, so a query using both needs the aliased forms to tell the two
		// instances apart.
		String[] baseColumns = new String[]{"USER_ID"};
    	String[] refColumns = new String[]{"MODIFIED_BY"};
		Join join = new Join("MyUsers","Application_Languages",baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from Application_Languages (MODIFIED_BY) to MyUsers (USER_ID).
	 * @param joinType
	 * @return join.
	 * @see Join
	 * @see MyUsers
     */
	public static Join getReversedModifiedByJoin(int joinType)
    {
    	String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"MODIFIED_BY"};
		Join join = new Join("Application_Languages","MyUsers",baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from MyUsers (USER_ID) to Application_Languages (MODIFIED_BY), using the given table aliases when they are not empty.
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return join.
	 * @see Join
	 * @see Table
     */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
		String[] baseColumns = new String[]{"USER_ID"};
    	String[] refColumns = new String[]{"MODIFIED_BY"};
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Application_Languages") : new Table("Application_Languages",refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	
	
	/**
     * This method returns the join from Application_Languages (MODIFIED_BY) to MyUsers (USER_ID), using the given table aliases when they are not empty.
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return join.
	 * @see Join
	 * @see Table
     */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = new String[]{"USER_ID"};
		String[] baseColumns = new String[]{"MODIFIED_BY"};
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Application_Languages") : new Table("Application_Languages",baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	/**
	 * Related beans filled in by updateRelations or the setters. They take no part in equals,
	 * hashCode, toString, the copy constructor or the external form.
	 */
	private WebApplication applicationIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

    /**
     * The data set this bean belongs to, used by updateRelations for lookups and relation
     * indexing; it is not serialized, so it is null after readExternal.
     */
    private EntityDataSet parentDataSet;
}
