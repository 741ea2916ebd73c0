/*
 * Holds one row of the Application_Page table as a mutable bean with eight nullable column fields,
 * keyed by PAGE_ID. Values come in through the setters, the copy constructor, the two update
 * overloads (a persistence Row matched by column name, or an EntityRow matched by position 0 to 7)
 * or readExternal. They go out through the getters, get(String), toString and writeExternal.
 * PAGE_ID alone drives equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria.
 * The static factories build BeanPredicate objects that pair a column name with a numeric
 * condition code, and evaluate applies those same codes to this bean's own values through
 * BeanPredicateUtil.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity supplies getCopy, getPrimaryKey and the parent data set link. Externalizable makes
 * writeExternal and readExternal the whole serialized form, so any column field added here must be
 * written and read in both, in the same position.
 */
public class Application_Page implements  Entity, Externalizable
{

	/**
	 * Still checked for Externalizable classes: a stream written with a different value fails to
	 * read with InvalidClassException.
	 */
	static final long serialVersionUID = 1107944402L;

    /**
     * hash code
     */
	private int hashCode = -1;
	
	/**
	 * DataSet in which this entity resides
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires a public no-argument constructor. Deserialization creates the object
	 * through it and then calls readExternal, so every column field starts null and parentDataSet
	 * stays unset.
	 */
	public Application_Page()
	{
		// -1 marks the hash as not yet computed; hashCode() fills it in on first use.
		hashCode = -1;
	}
	
	/**
	 * Links a new empty bean to its data set; the column fields stay null until a setter or an
	 * update call fills them.
	 */
	public Application_Page(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		 hashCode = -1;
	}
	
	/**
	 * Copy constructor used by getCopy. It copies all eight column values from the source bean,
	 * takes the given parentDataSet instead of the source's, and resets the cached hash so it is
	 * derived again from the copied pageId. Values are assigned by reference from the getters, so
	 * both beans share the same Timestamp objects.
	 */
	public Application_Page(EntityDataSet parentDataSet, Application_Page application_PageBean)
 {
	this.parentDataSet = parentDataSet;
	 hashCode = -1;
	this.pageId = application_PageBean.getPageId();
	this.pageName = application_PageBean.getPageName();
	this.description = application_PageBean.getDescription();
	this.creationDate = application_PageBean.getCreationDate();
	this.modificationDate = application_PageBean.getModificationDate();
	this.pageLinkId = application_PageBean.getPageLinkId();
	this.isHidden = application_PageBean.getIsHidden();
	this.pageLinkName = application_PageBean.getPageLinkName();
	}

    /**
     * Immutable lookup key wrapping the primitive PAGE_ID. The hash is computed once in the
     * constructor with Long.hashCode, so a key for 5 hashes to 5. equals requires exactly this
     * class and the same id, so a key object of any other class never matches, even with an equal
     * id.
     */
    public static class ApplicationPageEntityKey implements EntityKey {
        private final long pageId;
        private final int hashCode;
        public ApplicationPageEntityKey(long pageId) {
            this.pageId = pageId;
            this.hashCode = Long.hashCode(pageId);
        }
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass()!=object.getClass()) {
                return false;
            }
            ApplicationPageEntityKey passedEntityKey = (ApplicationPageEntityKey)object;
            if (this.pageId != passedEntityKey.pageId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            // Prints the id in brackets, for example [42].
            return "["+this.pageId+"]";
        }
    }

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Application_Page(parentDataSet,this);
	}


	public String getTableNameInDataBase()
	{
		// Both update methods compare the incoming row's table against this name, and toString
		// uses it as the prefix.
		return "Application_Page";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}



     @Override
    public EntityKey getPrimaryKey() {
        return new ApplicationPageEntityKey(this.pageId);
    }


	/**
	 * returns a Row object with primary key columns set and has the table name set.
	 * @return The <code>Row</code> object with Primary Keys set to their respective values
	 */
	public Row getRowWithPK()
	{
		// The Row carries only PAGE_ID, with the other columns left unset, so it identifies the
		// row rather than describing its contents.
		Row row = new Row("Application_Page");
		row.set("PAGE_ID",this.pageId);
		return row;
	}
	
	/**
	 * returns a Criteria object with primary key columns set.
	 * @return The <code>Criteria</code> object with primary key columns set to their respective values
	 */

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column PAGE_IDColumn = new Column ("Application_Page","PAGE_ID");
		// Built from the current pageId on each call, so it reflects any earlier setPageId.
		pkCriteria = new Criteria(PAGE_IDColumn,pageId,0);
		
		return pkCriteria;
	}
	
	/**
	 * Holds the single primary key column. getPKColumnDetails returns this same array object, so
	 * callers share it with isPrimaryKey.
	 */
	private static String[] pkColumns = {"PAGE_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a PK column. ("PAGE_ID") gives true, while
	 * ("PAGE_ID","PAGE_NAME") stops at the second name and gives false. With no arguments the loop
	 * never runs and the result is true. A null array throws NullPointerException at
	 * columns.length. Matching uses equals, so it is exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(String ... columns)
	{
		for(int c=0;c<columns.length;c++)
		{
			if(!(ArrayUtils.contains(pkColumns,columns[c])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Boxed types let null stand for an absent column value. The declaration order matches the
	 * EntityRow indexes 0 to 7 in update(EntityRow) and the field order of writeExternal.
	 */
	private Long pageId;
	private String pageName;
	private String description;
	private Timestamp creationDate;
	private Timestamp modificationDate;
	private Long pageLinkId;
	private Boolean isHidden;
	private String pageLinkName;

	/**
	 * Maps a database column name to its getter by exact string match. An unknown name returns
	 * null, which a caller cannot tell apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PAGE_ID".equals(columnName))
		{
			return getPageId();
		}
		else if("PAGE_NAME".equals(columnName))
		{
			return getPageName();
		}
		else if("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}
		else if("CREATION_DATE".equals(columnName))
		{
			return getCreationDate();
		}
		else if("MODIFICATION_DATE".equals(columnName))
		{
			return getModificationDate();
		}
		else if("PAGE_LINK_ID".equals(columnName))
		{
			return getPageLinkId();
		}
		else if("IS_HIDDEN".equals(columnName))
		{
			return getIsHidden();
		}
		else if("PAGE_LINK_NAME".equals(columnName))
		{
			return getPageLinkName();
		}
		return null;
	}


	/**
	 * pageId is the only input to equals, hashCode, getPrimaryKey and the PK row and criteria.
	 */
	public void setPageId( Long pageId )
	{
		this.pageId=pageId;
	}

	public Long getPageId()
	{
		return this.pageId;
	}

	public void setPageName( String pageName )
	{
		this.pageName=pageName;
	}

	public String getPageName()
	{
		return this.pageName;
	}

	public void setDescription( String description )
	{
		this.description=description;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setCreationDate( Timestamp creationDate )
	{
		this.creationDate=creationDate;
	}

	public Timestamp getCreationDate()
	{
		return this.creationDate;
	}

	public void setModificationDate( Timestamp modificationDate )
	{
		this.modificationDate=modificationDate;
	}

	public Timestamp getModificationDate()
	{
		return this.modificationDate;
	}

	public void setPageLinkId( Long pageLinkId )
	{
		this.pageLinkId=pageLinkId;
	}

	public Long getPageLinkId()
	{
		return this.pageLinkId;
	}

	/**
	 * Boolean column; evaluate accepts only the equality and membership codes for it.
	 */
	public void setIsHidden( Boolean isHidden )
	{
		this.isHidden=isHidden;
	}

	public Boolean getIsHidden()
	{
		return this.isHidden;
	}

	public void setPageLinkName( String pageLinkName )
	{
		this.pageLinkName=pageLinkName;
	}

	public String getPageLinkName()
	{
		return this.pageLinkName;
	}


	/**
	 * Wraps the single equality predicate from pageIdEqual in allPredicate, so the result matches
	 * exactly when that one predicate does.
	 */
	public static Predicate getPKPredicate(Long pageId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {pageIdEqual(pageId)});
	}


	/**
	 * Fills every column field from a persistence Row by column name. A null row is ignored and
	 * leaves the bean unchanged. A row from another table throws IllegalArgumentException before
	 * any field is touched. Each value is cast to the field's type, so a value of another class
	 * throws ClassCastException partway through, with the earlier fields already set.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All eight setters run unconditionally, unlike the EntityRow overload, which can leave
		// fields untouched.
		setPageId((Long)row.get("PAGE_ID") );
		setPageName((String)row.get("PAGE_NAME") );
		setDescription((String)row.get("DESCRIPTION") );
		setCreationDate((Timestamp)row.get("CREATION_DATE") );
		setModificationDate((Timestamp)row.get("MODIFICATION_DATE") );
		setPageLinkId((Long)row.get("PAGE_LINK_ID") );
		setIsHidden((Boolean)row.get("IS_HIDDEN") );
		setPageLinkName((String)row.get("PAGE_LINK_NAME") );
	}




	/**
	 * Fills fields from an EntityRow by position: 0 PAGE_ID, 1 PAGE_NAME, 2 DESCRIPTION, 3
	 * CREATION_DATE, 4 MODIFICATION_DATE, 5 PAGE_LINK_ID, 6 IS_HIDDEN, 7 PAGE_LINK_NAME. A null
	 * row does nothing, and a row for another table throws IllegalArgumentException. Fields are
	 * assigned directly rather than through the setters.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// When the row carries all columns, every field is replaced without per-column checks.
			if(row.allColumnValuesPresent())
			{
				this.pageId =  (Long)row.get(0);
				this.pageName =  (String)row.get(1);
				this.description =  (String)row.get(2);
				this.creationDate =  (Timestamp)row.get(3);
				this.modificationDate =  (Timestamp)row.get(4);
				this.pageLinkId =  (Long)row.get(5);
				this.isHidden =  (Boolean)row.get(6);
				this.pageLinkName =  (String)row.get(7);
			}
			else
			{
				// For a partial row, only the positions the row reports as present are copied. A
				// row holding just columns 0 and 1 changes pageId and pageName, and the other six
				// fields keep their current values.
				if(row.isColumnValuePresent(0))
				{
					this.pageId =  (Long)row.get(0);
				}
				if(row.isColumnValuePresent(1))
				{
					this.pageName =  (String)row.get(1);
				}
				if(row.isColumnValuePresent(2))
				{
					this.description =  (String)row.get(2);
				}
				if(row.isColumnValuePresent(3))
				{
					this.creationDate =  (Timestamp)row.get(3);
				}
				if(row.isColumnValuePresent(4))
				{
					this.modificationDate =  (Timestamp)row.get(4);
				}
				if(row.isColumnValuePresent(5))
				{
					this.pageLinkId =  (Long)row.get(5);
				}
				if(row.isColumnValuePresent(6))
				{
					this.isHidden =  (Boolean)row.get(6);
				}
				if(row.isColumnValuePresent(7))
				{
					this.pageLinkName =  (String)row.get(7);
				}
			}
		}
	}



	/**
	 * This Entity hook has no related entities to refresh here, so it does nothing.
	 */
	public void updateRelations()
	{

	}
	
	/**
	 * Tests one column of this bean against a value using a numeric condition code. These are the
	 * same codes the static factories pass to BeanPredicate: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for text columns also 10
	 * starts with, 11 ends with, 12 contains, 13 not contains. An unknown column, or a code the
	 * column does not list, falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int condition)
	{
		if("PAGE_ID".equals(columnName))
		{
			// The ordering codes cast value to Long and codes 8 and 9 cast it to Collection, so a
			// value of another type throws ClassCastException. Codes 0 and 1 pass the value
			// uncast.
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPageId(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPageId(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPageId(),(Long) value); 
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPageId(),(Long) value); 
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPageId(),(Long) value); 
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPageId(),(Long) value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPageId(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPageId(),(Collection) value); 
				}
			}
		}
		else if("PAGE_NAME".equals(columnName))
		{
			// Text columns add codes 10 to 13 to the comparisons. For example,
			// evaluate("PAGE_NAME", "Home", 10) asks BeanPredicateUtil.startsWith whether the page
			// name begins with Home.
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPageName(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPageName(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPageName(),(String) value); 
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPageName(),(String) value); 
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPageName(),(String) value); 
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPageName(),(String) value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPageName(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPageName(),(Collection) value); 
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getPageName(),(String) value); 
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getPageName(),(String) value); 
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getPageName(),(String) value); 
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getPageName(),(String) value); 
				}
			}
		}
		else if("DESCRIPTION".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDescription(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDescription(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(String) value); 
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDescription(),(String) value); 
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDescription(),(String) value); 
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDescription(),(String) value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDescription(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDescription(),(Collection) value); 
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getDescription(),(String) value); 
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getDescription(),(String) value); 
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getDescription(),(String) value); 
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getDescription(),(String) value); 
				}
			}
		}
		else if("CREATION_DATE".equals(columnName))
		{
			// Timestamp columns accept only codes 0, 1 and 4 to 9; a text code such as 12 ends at
			// the final return false.
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getCreationDate(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getCreationDate(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(),(Timestamp) value); 
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getCreationDate(),(Timestamp) value); 
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getCreationDate(),(Timestamp) value); 
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getCreationDate(),(Timestamp) value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getCreationDate(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getCreationDate(),(Collection) value); 
				}
			}
		}
		else if("MODIFICATION_DATE".equals(columnName))
		{
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getModificationDate(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getModificationDate(),value); 
				}
				case 4:
				{
					// Ordering on MODIFICATION_DATE casts value to Timestamp, so any value that is
					// not a Timestamp throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getModificationDate(),(Timestamp) value); 
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getModificationDate(),(Timestamp) value); 
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getModificationDate(),(Timestamp) value); 
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getModificationDate(),(Timestamp) value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getModificationDate(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getModificationDate(),(Collection) value); 
				}
			}
		}
		else if("PAGE_LINK_ID".equals(columnName))
		{
			// PAGE_LINK_ID follows the PAGE_ID rules: Long casts for the ordering codes and
			// Collection casts for membership.
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPageLinkId(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPageLinkId(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPageLinkId(),(Long) value); 
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPageLinkId(),(Long) value); 
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPageLinkId(),(Long) value); 
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPageLinkId(),(Long) value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPageLinkId(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPageLinkId(),(Collection) value); 
				}
			}
		}
		else if("IS_HIDDEN".equals(columnName))
		{
			// IS_HIDDEN has no ordering or text codes; code 4, for instance, skips this switch and
			// returns false.
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getIsHidden(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIsHidden(),value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getIsHidden(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getIsHidden(),(Collection) value); 
				}
			}
		}
		else if("PAGE_LINK_NAME".equals(columnName))
		{
			// PAGE_LINK_NAME supports the full text code set, as PAGE_NAME and DESCRIPTION do.
			switch(condition)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPageLinkName(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPageLinkName(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPageLinkName(),(String) value); 
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getPageLinkName(),(String) value); 
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPageLinkName(),(String) value); 
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getPageLinkName(),(String) value); 
				}
				case 8:
				{
					return BeanPredicateUtil.in(getPageLinkName(),(Collection) value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getPageLinkName(),(Collection) value); 
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getPageLinkName(),(String) value); 
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getPageLinkName(),(String) value); 
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getPageLinkName(),(String) value); 
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getPageLinkName(),(String) value); 
				}
			}
		}
		// Reached for unknown column names and for codes a column does not handle, including 2 and
		// 3, which no column uses.
		return false;
	}

   
	/**
	 * Identity rests on PAGE_ID alone. Two beans are equal when both ids are equal or both are
	 * null, whatever their other columns hold. The instanceof test admits subclasses.
	 */
	public boolean equals(Object object)
	{

		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof Application_Page))
		{
			return false;
		}
		
		Application_Page passedApplication_Page = (Application_Page)object;
		boolean isPassedPageIdNull = passedApplication_Page.getPageId() == null;
		boolean isThisPageIdNull = this.pageId == null;
		
		// When both ids are set, they are compared with Long.equals, so 7L matches 7L.
		if(!isPassedPageIdNull  && !isThisPageIdNull) 
		{
			if(!passedApplication_Page.getPageId().equals(this.pageId))
			{
			return false;
			}
		}
		else if(isPassedPageIdNull != isThisPageIdNull)
		{
			// Exactly one side has a null id, so the beans differ. Reaching the final return means
			// both ids were null or both were equal.
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily from pageId and cached while the field still holds -1. With pageId 5 the
	 * result is -1 + Long.hashCode(5) = 4. A null pageId, or one whose hash is 0, leaves -1, so
	 * the same -1 is recomputed on each call. All null-id beans therefore share one hash, in line
	 * with equals.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.pageId != null)
			{
				this.hashCode += this.pageId.hashCode();
			}
		}

		return this.hashCode;
	}

	/**
	 * Renders the table name and all eight columns in fixed order, for example
	 * Application_Page={PAGE_ID=5,PAGE_NAME=Home,...,PAGE_LINK_NAME=null}. Null values print as
	 * the text null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma=",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("PAGE_ID");
		sb.append(equal);
		sb.append(getPageId());
		sb.append(comma);
		sb.append("PAGE_NAME");
		sb.append(equal);
		sb.append(getPageName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(getCreationDate());
		sb.append(comma);
		sb.append("MODIFICATION_DATE");
		sb.append(equal);
		sb.append(getModificationDate());
		sb.append(comma);
		sb.append("PAGE_LINK_ID");
		sb.append(equal);
		sb.append(getPageLinkId());
		sb.append(comma);
		sb.append("IS_HIDDEN");
		sb.append(equal);
		sb.append(getIsHidden());
		sb.append(comma);
		sb.append("PAGE_LINK_NAME");
		sb.append(equal);
		sb.append(getPageLinkName());
		sb.append("}");

		return sb.toString();
	}




	/**
	 * Writes the eight column fields in declaration order, each preceded by a marker byte. A 'p'
	 * marker means the field is null and nothing follows; an 's' marker is followed by the value.
	 * parentDataSet and the cached hash are not written, so a deserialized bean has no data set
	 * until setParentDataSet is called.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.pageId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				// The Long is unboxed and written as a fixed eight-byte value, which readLong
				// reads back.
				out.writeLong(this.pageId);
		}

		if(this.pageName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string longer
				// than 65535 encoded bytes throws UTFDataFormatException.
				out.writeUTF(this.pageName);
		}

		if(this.description==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				out.writeUTF(this.description);
		}

		if(this.creationDate==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				// Timestamps go through writeObject as full serialized objects, so readExternal
				// must call readObject at the same position.
				out.writeObject(this.creationDate);
		}

		if(this.modificationDate==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				out.writeObject(this.modificationDate);
		}

		if(this.pageLinkId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				out.writeLong(this.pageLinkId);
		}

		if(this.isHidden==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				out.writeBoolean(this.isHidden);
		}

		if(this.pageLinkName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
				out.writeUTF(this.pageLinkName);
		}

	}


	/**
	 * Reads the fields in exactly the order writeExternal writes them. A change to the order or
	 * encoding in one method must be mirrored in the other, or every later field is read from the
	 * wrong bytes. Any marker other than 'p' is taken as a present value. A field with a 'p'
	 * marker keeps its current value, which is null for an instance made by the no-argument
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(!(in.readByte()=='p'))
		{
			this.pageId=in.readLong();

		}

		if(!(in.readByte()=='p'))
		{
			this.pageName=in.readUTF();

		}

		if(!(in.readByte()=='p'))
		{
			this.description=in.readUTF();

		}

		if(!(in.readByte()=='p'))
		{
			// readObject can throw ClassNotFoundException, which is why this method declares it.
			this.creationDate=(Timestamp)in.readObject();

		}

		if(!(in.readByte()=='p'))
		{
			this.modificationDate=(Timestamp)in.readObject();

		}

		if(!(in.readByte()=='p'))
		{
			this.pageLinkId=in.readLong();

		}

		if(!(in.readByte()=='p'))
		{
			this.isHidden=in.readBoolean();

		}

		if(!(in.readByte()=='p'))
		{
			this.pageLinkName=in.readUTF();

		}

	}



	/**
	 * Each factory pairs the table name, a column and a value with the condition code evaluate
	 * understands. For example, pageIdEqual(5L) carries code 0 and pageIdGreaterThan carries code
	 * 5.
	 */
	public static  BeanPredicate pageIdEqual(Long pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,0);
	}
	public static  BeanPredicate pageIdGreaterThanOrEqual(Long pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,4);
	}
	public static  BeanPredicate pageIdGreaterThan(Long pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,5);
	}
	/**
	 * The list is passed as the value; evaluate later casts such values to Collection for codes 8
	 * and 9.
	 */
	public static  BeanPredicate pageIdIn(List<Long> pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,8);
	}
	public static  BeanPredicate pageIdLessThanOrEqual(Long pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,6);
	}
	public static  BeanPredicate pageIdLessThan(Long pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,7);
	}
	public static  BeanPredicate pageIdNotEqual(Long pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,1);
	}
	public static  BeanPredicate pageIdNotIn(List<Long> pageId)
	{
		return new BeanPredicate("Application_Page", "PAGE_ID", pageId ,9);
	}
	/**
	 * The String column factories also cover codes 10 to 13: pageNameContains uses 12 and
	 * pageNameNotContains uses 13.
	 */
	public static  BeanPredicate pageNameContains(String pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,12);
	}
	public static  BeanPredicate pageNameEndsWith(String pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,11);
	}
	public static  BeanPredicate pageNameNotContains(String pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,13);
	}
	public static  BeanPredicate pageNameStartsWith(String pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,10);
	}
	public static  BeanPredicate pageNameEqual(String pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,0);
	}
	public static  BeanPredicate pageNameIn(List<String> pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,8);
	}
	public static  BeanPredicate pageNameNotEqual(String pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,1);
	}
	public static  BeanPredicate pageNameNotIn(List<String> pageName)
	{
		return new BeanPredicate("Application_Page", "PAGE_NAME", pageName ,9);
	}
	public static  BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,12);
	}
	public static  BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,11);
	}
	public static  BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,13);
	}
	public static  BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,10);
	}
	public static  BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,0);
	}
	public static  BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,8);
	}
	public static  BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,1);
	}
	public static  BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("Application_Page", "DESCRIPTION", description ,9);
	}
	/**
	 * Timestamp factories stop at codes 0 to 9, matching the cases evaluate handles for date
	 * columns.
	 */
	public static  BeanPredicate creationDateEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,0);
	}
	public static  BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,4);
	}
	public static  BeanPredicate creationDateGreaterThan(Timestamp creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,5);
	}
	public static  BeanPredicate creationDateIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,8);
	}
	public static  BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,6);
	}
	public static  BeanPredicate creationDateLessThan(Timestamp creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,7);
	}
	public static  BeanPredicate creationDateNotEqual(Timestamp creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,1);
	}
	public static  BeanPredicate creationDateNotIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("Application_Page", "CREATION_DATE", creationDate ,9);
	}
	public static  BeanPredicate modificationDateEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,0);
	}
	public static  BeanPredicate modificationDateGreaterThanOrEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,4);
	}
	public static  BeanPredicate modificationDateGreaterThan(Timestamp modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,5);
	}
	public static  BeanPredicate modificationDateIn(List<Timestamp> modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,8);
	}
	public static  BeanPredicate modificationDateLessThanOrEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,6);
	}
	public static  BeanPredicate modificationDateLessThan(Timestamp modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,7);
	}
	public static  BeanPredicate modificationDateNotEqual(Timestamp modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,1);
	}
	public static  BeanPredicate modificationDateNotIn(List<Timestamp> modificationDate)
	{
		return new BeanPredicate("Application_Page", "MODIFICATION_DATE", modificationDate ,9);
	}
	/**
	 * The PAGE_LINK_ID factories use the same codes as the PAGE_ID ones.
	 */
	public static  BeanPredicate pageLinkIdEqual(Long pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,0);
	}
	public static  BeanPredicate pageLinkIdGreaterThanOrEqual(Long pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,4);
	}
	public static  BeanPredicate pageLinkIdGreaterThan(Long pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,5);
	}
	public static  BeanPredicate pageLinkIdIn(List<Long> pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,8);
	}
	public static  BeanPredicate pageLinkIdLessThanOrEqual(Long pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,6);
	}
	public static  BeanPredicate pageLinkIdLessThan(Long pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,7);
	}
	public static  BeanPredicate pageLinkIdNotEqual(Long pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,1);
	}
	public static  BeanPredicate pageLinkIdNotIn(List<Long> pageLinkId)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_ID", pageLinkId ,9);
	}
	/**
	 * IS_HIDDEN offers only equal, not equal, in and not in, the four codes 0, 1, 8 and 9 that
	 * evaluate accepts for it.
	 */
	public static  BeanPredicate isHiddenEqual(Boolean isHidden)
	{
		return new BeanPredicate("Application_Page", "IS_HIDDEN", isHidden ,0);
	}
	public static  BeanPredicate isHiddenIn(List<Boolean> isHidden)
	{
		return new BeanPredicate("Application_Page", "IS_HIDDEN", isHidden ,8);
	}
	public static  BeanPredicate isHiddenNotEqual(Boolean isHidden)
	{
		return new BeanPredicate("Application_Page", "IS_HIDDEN", isHidden ,1);
	}
	public static  BeanPredicate isHiddenNotIn(List<Boolean> isHidden)
	{
		return new BeanPredicate("Application_Page", "IS_HIDDEN", isHidden ,9);
	}
	/**
	 * The PAGE_LINK_NAME factories mirror the PAGE_NAME ones code for code.
	 */
	public static  BeanPredicate pageLinkNameContains(String pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,12);
	}
	public static  BeanPredicate pageLinkNameEndsWith(String pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,11);
	}
	public static  BeanPredicate pageLinkNameNotContains(String pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,13);
	}
	public static  BeanPredicate pageLinkNameStartsWith(String pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,10);
	}
	public static  BeanPredicate pageLinkNameEqual(String pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,0);
	}
	public static  BeanPredicate pageLinkNameIn(List<String> pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,8);
	}
	public static  BeanPredicate pageLinkNameNotEqual(String pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,1);
	}
	/**
	 * Code 9 with a List value, the exclusion counterpart of pageLinkNameIn.
	 */
	public static  BeanPredicate pageLinkNameNotIn(List<String> pageLinkName)
	{
		return new BeanPredicate("Application_Page", "PAGE_LINK_NAME", pageLinkName ,9);
	}


}
