/*
 * Represents one row of the Application_Theme table, with THEME_ID as its only primary-key column
 * and THEME_NAME as its other column. The update methods fill an instance from a database Row or
 * an EntityRow. The get method, the getters and evaluate read it back, and evaluate tests a column
 * in memory using the same operator codes that the static BeanPredicate factories build. Equality
 * and the cached hash depend on the theme id alone, and setThemeId resets that cache. Instances
 * serialize through writeExternal and readExternal, which must stay in the same field order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Application_Theme implements Entity, java.io.Externalizable
{
	static final long serialVersionUID=-9560858;
	private int hashCode = -1;
	/**
	 * The owning data set. It is not part of equals, hashCode or the serialized form, so it is
	 * null after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Application_Theme()
	{
		hashCode=-1;
	}
	
	public Application_Theme(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
		/**
		 * Copies only the column values. The cached hash is reset to -1 instead of being copied,
		 * so the copy computes its own hash on first use.
		 */
		public Application_Theme(EntityDataSet parentDataSet,Application_Theme srcObj)
		{
			this.parentDataSet=parentDataSet;
			hashCode=-1;
			this.themeId=srcObj.getThemeId();
			this.themeName=srcObj.getThemeName();
		}
	
	/**
	 * An immutable key holding only the theme id. Its hash is computed once in the constructor;
	 * for example, id 5 gives hash 5 and toString "[5]".
	 */
	public static class ApplicationThemeEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long themeId;
		
		public ApplicationThemeEntityKey(long themeId)
		{
			this.themeId=themeId;
			this.hashCode=Long.hashCode(themeId);
		}
		
		public boolean equals(Object obj)
		{
			if(this==obj)
			{
				return true;
			}
			// This uses getClass rather than instanceof, so a subclass key never equals a base key
			// that has the same id.
			if(obj==null||getClass()!=obj.getClass())
			{
				return false;
			}
			else
			{
				ApplicationThemeEntityKey passedEntityKey=(ApplicationThemeEntityKey)obj;
				if(this.themeId!=passedEntityKey.themeId)
				{
					return false;
				}
			}
			return true;
		}
		
		public int hashCode()
		{
			return this.hashCode;
		}
		
		public String toString()
		{
			return "["+themeId+"]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Application_Theme(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Application_Theme";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	public Entity.EntityKey getPrimaryKey()
	{
		return new ApplicationThemeEntityKey(themeId);
	}
	public Row getRowWithPK()
	{
		Row row= new Row("Application_Theme");
		row.set("THEME_ID",this.themeId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		com.adventnet.ds.query.Column THEME_IDColumn = new com.adventnet.ds.query.Column("Application_Theme","THEME_ID");
		pkCriteria= new Criteria(THEME_IDColumn,this.themeId,0);
		return pkCriteria;
	
	}
	
	/**
	 * Returns null both for an unrecognised column name and for a known column whose value is
	 * unset.
	 */
	public Object get(String columnName)
	{
		if("THEME_ID".equals(columnName))
		{
			return this.getThemeId(); 
		}
		if("THEME_NAME".equals(columnName))
		{
			return this.getThemeName(); 
		}
		return null;
	}
	
	
	public void setThemeId(Long themeId)
	{
		this.themeId=themeId; 
		this.hashCode=-1;
	}
	public Long getThemeId()
	{
		return this.themeId; 
	}
	public void setThemeName(String themeName)
	{
		this.themeName=themeName; 
	}
	public String getThemeName()
	{
		return this.themeName; 
	}

	private static String[] pkColumns = {"THEME_ID"};
	private Long themeId;
	private String themeName;
	
	/**
	 * Returns the shared static array itself, so callers must not write into it.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is in pkColumns. For example, ("THEME_ID",
	 * "THEME_NAME") fails on the second name, while a call with no arguments returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columnNames){
		for(int i=0;i< columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}

	
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the entity unchanged.
		if(row==null)
		{
			return;
		}
		if(! row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten. Going through setThemeId clears the cached hash.
		this.setThemeId((Long)row.get("THEME_ID")); 
		this.setThemeName((String)row.get("THEME_NAME")); 
	}
	
	/**
	 * Columns are read by position: 0 is THEME_ID and 1 is THEME_NAME.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setThemeId((Long)row.get(0));
				this.setThemeName((String)row.get(1));
				return;
			}
			// On a partial row, only the columns that are present are set, and any absent column
			// keeps its current value.
			if(row.isColumnValuePresent(0)){
				this.setThemeId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setThemeName((String)row.get(1));
			}
		}
	}
	public void updateRelations(){

	}
	
	
	/**
	 * Wraps a single equality predicate, so the result matches exactly when the theme id equals
	 * the given value.
	 */
	public static Predicate getPKPredicate(Long themeId){
		return PredicateUtils.allPredicate(new Predicate[]{
								themeIdEqual(themeId)
								});
	}

	/**
	 * Operator codes match those passed to BeanPredicate by the static factories below. Any other
	 * code for a column, such as 10 on THEME_ID or 2 on either column, and any unknown column
	 * name, fall through to false. The value is cast to Long, String or a Collection for the
	 * ordering and membership codes, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int relationalOperator){
		if("THEME_ID".equals(columnName))
		{
			switch(relationalOperator)
			{
 				case 0:
					return BeanPredicateUtil.equal(this.getThemeId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getThemeId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getThemeId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getThemeId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getThemeId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getThemeId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getThemeId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getThemeId(),(Collection<Long>)value);
			}
		}
		else if("THEME_NAME".equals(columnName))
		{
			switch(relationalOperator)
			{
 				case 0:
					return BeanPredicateUtil.equal(this.getThemeName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getThemeName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getThemeName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getThemeName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getThemeName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getThemeName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getThemeName(),(Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getThemeName(),(Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getThemeName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getThemeName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getThemeName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getThemeName(),(String)value);
			}
		}
		return false;
	}
	
	/**
	 * Only the theme id is compared and the theme name is ignored. Two instances with null ids are
	 * equal, which matches hashCode, where both stay at -1.
	 */
	public  boolean equals(Object object)
	{
		if( object == null)
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}	
		if ( ! ( object instanceof Application_Theme ) )
		{
			 return false;
		}
		Application_Theme passedApplication_Theme =( Application_Theme )object;
		boolean isPassedThemeIdNull = passedApplication_Theme.getThemeId()==null;
		boolean isThisThemeIdNull = themeId==null;
		if(isPassedThemeIdNull || isThisThemeIdNull)
		{
			if(isPassedThemeIdNull != isThisThemeIdNull)
			{
				return false;
			}
		}
		else
		{
			if( ! ( passedApplication_Theme.getThemeId().equals(themeId )) )
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The hash is computed once and cached, with -1 meaning not yet computed. For example, themeId
	 * 5 gives -1 + 5 = 4. A null id leaves -1, so the hash is recomputed on every call. setThemeId
	 * clears the cached value, so it is recomputed from the new id.
	 */
	public int hashCode()
	{
		if( hashCode == -1)
		{
			if(themeId!=null)
			{
				hashCode=hashCode+themeId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * For example, id 5 and name "Blue" give "Application_Theme={THEME_ID=5,THEME_NAME=Blue}", and
	 * an unset value prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder toStringBuilder= new StringBuilder();
		toStringBuilder.append(getTableNameInDataBase());
		toStringBuilder.append(equal);
		toStringBuilder.append("{");
		toStringBuilder.append("THEME_ID");
		toStringBuilder.append(equal);
		toStringBuilder.append(this.getThemeId()); 
		toStringBuilder.append(comma);
		toStringBuilder.append("THEME_NAME");
		toStringBuilder.append(equal);
		toStringBuilder.append(this.getThemeName()); 
		toStringBuilder.append("}");
		return toStringBuilder.toString();
	}
	/**
	 * Each field is written as a marker byte followed by its value. The marker is 'p' when the
	 * field is null, in which case no value follows, and 's' when a value follows. For example, id
	 * 5 with a null name writes 's', the long 5, then 'p'.
	 */
	public void writeExternal(java.io.ObjectOutput objectOutput) throws java.io.IOException
	{
		if(themeId==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(themeId);
		}
		if(themeName==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			objectOutput.writeUTF(themeName);
		}
	}
	/**
	 * Reads the fields in the same order writeExternal wrote them. Any marker other than 'p' is
	 * treated as present. A field with 'p' keeps its existing value, which is null on an instance
	 * made with the no-argument constructor, where the cached hash is also -1.
	 */
	public void readExternal(java.io.ObjectInput objectInput)throws java.io.IOException, ClassNotFoundException
	{
		if(objectInput.readByte()!='p')
		{
			themeId=objectInput.readLong();
		}
		if(objectInput.readByte()!='p')
		{
			themeName=objectInput.readUTF();
		}
	}
	
	/**
	 * Each factory pairs the table and column with the operator code that evaluate switches on,
	 * here 0, which evaluate handles with BeanPredicateUtil.equal.
	 */
	public static BeanPredicate themeIdEqual(Long themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,0);
	}
	public static BeanPredicate themeIdGreaterThanOrEqual(Long themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,4);
	}
	public static BeanPredicate themeIdGreaterThan(Long themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,5);
	}
	/**
	 * Codes 8 and 9 take a list of values, which evaluate tests as a Collection.
	 */
	public static BeanPredicate themeIdIn(List<Long> themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,8);
	}
	public static BeanPredicate themeIdLessThanOrEqual(Long themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,6);
	}
	public static BeanPredicate themeIdLessThan(Long themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,7);
	}
	public static BeanPredicate themeIdNotEqual(Long themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,1);
	}
	public static BeanPredicate themeIdNotIn(List<Long> themeId)
	{
		return new BeanPredicate("Application_Theme","THEME_ID",themeId,9);
	}
	/**
	 * The four THEME_NAME string-match codes, 10 to 13, exist only for this column; evaluate
	 * returns false for them on THEME_ID.
	 */
	public static BeanPredicate themeNameContains(String themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,12);
	}
	public static BeanPredicate themeNameEndsWith(String themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,11);
	}
	public static BeanPredicate themeNameNotContains(String themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,13);
	}
	public static BeanPredicate themeNameStartsWith(String themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,10);
	}
	public static BeanPredicate themeNameEqual(String themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,0);
	}
	public static BeanPredicate themeNameIn(List<String> themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,8);
	}
	public static BeanPredicate themeNameNotEqual(String themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,1);
	}
	public static BeanPredicate themeNameNotIn(List<String> themeName)
	{
		return new BeanPredicate("Application_Theme","THEME_NAME",themeName,9);
	}
 }
