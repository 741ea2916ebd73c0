/*
 * Maps one row of the App_Studio_Project_Version table, keyed by PROJECT_ID, to an in-memory
 * entity that belongs to an EntityDataSet. Column values come in through the two update methods.
 * They go out through get, getRowWithPK and Externalizable serialization, and updateRelations then
 * links the entity to its App_Studio_Project parent in the same data set. Identity rests on
 * PROJECT_ID alone: equals, hashCode, the primary-key criteria and the nested key class all ignore
 * the external version id. Static factories build BeanPredicate and Join objects that use the same
 * numeric comparison codes that evaluate applies in memory.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class App_Studio_Project_Version implements Entity, Externalizable{

	static final long serialVersionUID = 192684955L;
	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array, and
	 * getPKColumnDetails hands out the array itself.
	 */
	private static String[] pkColumns = {"PROJECT_ID"};
	
	private Long projectId;
	private String externalProjectVersionId;
	/**
	 * Parent entity resolved by updateRelations; it is not part of equals, hashCode, serialization
	 * or the copy constructor.
	 */
	private App_Studio_Project projectIdBean;
	/**
	 * Cache for hashCode(), with -1 meaning "not yet computed".
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity is registered in; updateRelations looks up the parent here, so it must
	 * be set before that call whenever projectId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public App_Studio_Project_Version()
	{
		this.hashCode = -1;
	}
	
	public App_Studio_Project_Version(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two column values; the parent bean and the cached hash start fresh, so a
	 * copy must run updateRelations against its new data set to get its parent link back.
	 */
	public App_Studio_Project_Version(EntityDataSet parentDataSet, App_Studio_Project_Version appStudioProjectVersion)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.projectId = appStudioProjectVersion.getProjectId();
		this.externalProjectVersionId = appStudioProjectVersion.getExternalProjectVersionId();
	}
	
	/**
	 * Value key for lookups in an EntityDataSet, built from the primitive project id; two keys are
	 * equal exactly when their ids match.
	 */
	public static class AppStudioProjectVersionEntityKey implements Entity.EntityKey{
		private final long projectId;
		private final int hashCode;
		public AppStudioProjectVersionEntityKey(long projectId)
		{
			this.projectId = projectId;
			// Long.hashCode folds the high and low 32 bits, so an id of 5 gives 5.
			this.hashCode = Long.hashCode(projectId);
		}
		@Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if ((object == null) || (getClass() != object.getClass()))
            {
                return false;
            }
            
            AppStudioProjectVersionEntityKey passedEntityKey = (AppStudioProjectVersionEntityKey) object;

            if(this.projectId != passedEntityKey.projectId)
            {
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
			return "[" +projectId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Studio_Project_Version(parentDataSet,  this);
	}
	@Override
	public String getTableNameInDataBase() {
		return "App_Studio_Project_Version";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// projectId is unboxed into the key's long, so it must be non-null here.
		return new AppStudioProjectVersionEntityKey(projectId);
	}
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("App_Studio_Project_Version");
		row.set("PROJECT_ID",projectId);
		
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column PROJECT_IDColumn = new Column("App_Studio_Project_Version","PROJECT_ID");
		// Comparison code 0 is the same code that evaluate treats as equality, so this matches the
		// single row whose PROJECT_ID equals projectId.
		pkCriteria = new Criteria(PROJECT_IDColumn,projectId,0);
		return pkCriteria;
	}
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column, e.g. ("PROJECT_ID") gives true and
	 * ("PROJECT_ID","EXTERNAL_PROJECT_VERSION_ID") gives false; with no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns,columns[i])))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		if("PROJECT_ID".equals(columnName))
		{
			return getProjectId();
		}
		else if("EXTERNAL_PROJECT_VERSION_ID".equals(columnName))
		{
			return getExternalProjectVersionId();
		}
		// An unknown column name also yields null, which cannot be told apart from a column whose
		// value is null.
		return null;
	}
	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;
	}
	public Long getProjectId()
	{
		return projectId;
	}
	public void setExternalProjectVersionId(String externalProjectVersionId)
	{
		this.externalProjectVersionId = externalProjectVersionId;
	}
	public String getExternalProjectVersionId()
	{
		return externalProjectVersionId;
	}
	/* Setter method for the relation PROJECT_IDBean*/
	public void setProjectIdBean(App_Studio_Project projectIdBean)
	{
		this.projectIdBean = projectIdBean;
	}
	/* Getter method for the relation PROJECT_IDBean */
	public App_Studio_Project getProjectIdBean()
	{
		
		return projectIdBean;
	}
	public static Predicate getPKPredicate(Long pk_projectId )
	{
		// Wraps the one key predicate in an all-of predicate, so the result has the same shape as
		// a predicate over a composite key.
		return PredicateUtils.allPredicate(new Predicate[]{projectIdEqual(pk_projectId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		// The row must come from this table; rows from any other table are rejected before a field
		// is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, so a column missing from the row sets its field to
		// whatever row.get returns for it; the casts need a Long and a String.
		this.setProjectId((Long)row.get("PROJECT_ID"));
		this.setExternalProjectVersionId((String)row.get("EXTERNAL_PROJECT_VERSION_ID"));
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// Column positions follow the table order: index 0 is PROJECT_ID and index 1 is
		// EXTERNAL_PROJECT_VERSION_ID.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setProjectId((Long)row.get(0));
				this.setExternalProjectVersionId((String)row.get(1));
			}
			else
			{
				// For a partial row only the present columns are copied, so fields for absent
				// columns keep their current values.
				if(row.isColumnValuePresent(0))
				{
					this.setProjectId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setExternalProjectVersionId((String)row.get(1));
				}
			}
		}
	}
	@Override
	public void updateRelations()
	{
		App_Studio_Project appStudioProjectVersionFkEntity = null;
		// With no project id there is nothing to link, and the current parent bean is left as it
		// was.
		if(projectId !=null)
		{
			// When PROJECT_ID is the whole key of the parent table, a direct key lookup is used;
			// otherwise the parent is found by matching a predicate on that column.
			if(App_Studio_Project.isPrimaryKey("PROJECT_ID"))
			{
				App_Studio_Project.AppStudioProjectEntityKey key = new App_Studio_Project.AppStudioProjectEntityKey(projectId);
				appStudioProjectVersionFkEntity = (App_Studio_Project) parentDataSet.getEntity("App_Studio_Project", key);
			}
			else
			{
				BeanPredicate appStudioProjectVersionFkPredicate = App_Studio_Project.projectIdEqual(projectId);
				appStudioProjectVersionFkEntity = (App_Studio_Project) parentDataSet.getEntity(appStudioProjectVersionFkPredicate);
			}
		}
		// The parent is attached here and also registered in the data set's relation index under
		// PROJECT_ID; if no parent is found, neither happens.
		if(appStudioProjectVersionFkEntity != null)
		{
			this.setProjectIdBean(appStudioProjectVersionFkEntity);
			parentDataSet.updateRelationIndex(appStudioProjectVersionFkEntity, this, "PROJECT_ID");
		}
	}
	// operator is a query comparison code (equal, not equal, ranges, in, string matches)
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Any operator not listed for a column, such as 2 or 3, or 10 to 13 for PROJECT_ID, falls
		// through to the final false, as does an unknown column name.
		if ("PROJECT_ID".equals(columnName)) { 
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal( getProjectId(), value);
			case 1:
				return BeanPredicateUtil.notEqual( getProjectId(), value);
			case 4:
				// Range operators cast the value to the column's type, so a value of another type
				// raises ClassCastException rather than returning false.
				return BeanPredicateUtil.greaterThanOrEqual( getProjectId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan( getProjectId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( getProjectId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan( getProjectId(), (Long) value);
			case 8:
				// Codes 8 and 9 expect a Collection of candidate values.
				return BeanPredicateUtil.in( getProjectId(), (java.util.Collection) value);
			case 9:
				return BeanPredicateUtil.notIn( getProjectId(), (java.util.Collection) value);
			}
		}
		else if ("EXTERNAL_PROJECT_VERSION_ID".equals(columnName)) { 
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal( getExternalProjectVersionId(), value);
			case 1:
				return BeanPredicateUtil.notEqual( getExternalProjectVersionId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getExternalProjectVersionId(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan( getExternalProjectVersionId(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual( getExternalProjectVersionId(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan( getExternalProjectVersionId(), (String) value);
			case 8:
				return BeanPredicateUtil.in( getExternalProjectVersionId(), (java.util.Collection) value);
			case 9:
				return BeanPredicateUtil.notIn( getExternalProjectVersionId(), (java.util.Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith( getExternalProjectVersionId(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith( getExternalProjectVersionId(), (String) value);
			case 12:
				return BeanPredicateUtil.contains( getExternalProjectVersionId(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains( getExternalProjectVersionId(), (String) value);
			}
		}
		return false;
	}
	@Override
	public boolean equals(Object object) 
	{
        if(null == object) {
            return false;
        }
		if (this == object) {
			return true;
		}
        if(!(object instanceof App_Studio_Project_Version)) {
            return false;
        }
		App_Studio_Project_Version passedApp_Studio_Project_Version= (App_Studio_Project_Version) object;

		// Only PROJECT_ID is compared: two entities with the same id are equal even if their
		// external version ids differ, and two entities with null ids are also equal.
		boolean isPassedProjectIdNull = passedApp_Studio_Project_Version.getProjectId()==null;
		boolean isThisProjectIdNull = this.projectId==null;
		if(!isPassedProjectIdNull && !isThisProjectIdNull)
		{
			if(!(passedApp_Studio_Project_Version.getProjectId().equals(projectId)))
			{
				return false;
			}
		}
		else
		{
			if(isPassedProjectIdNull != isThisProjectIdNull){
				return false;
			}
		}
		return true;

	}
	@Override
	public int hashCode() 
	{
		// Computed once, on the first call with a non-null projectId, and kept afterwards;
		// starting from -1 the stored value is projectId.hashCode() - 1, e.g. id 5 gives 4. With a
		// null id the result is -1.
		if(this.hashCode==-1 && this.projectId != null)
		{
			hashCode += this.projectId.hashCode();
		}
		return this.hashCode;
	}
	@Override
	public String toString()
	{
		// Produces e.g.
		// App_Studio_Project_Version={PROJECT_ID=5,EXTERNAL_PROJECT_VERSION_ID=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PROJECT_ID");
		sb.append(equal);
		sb.append(this.getProjectId());
		sb.append(comma);
		sb.append("EXTERNAL_PROJECT_VERSION_ID");
		sb.append(equal);
		sb.append(this.getExternalProjectVersionId());
		sb.append("}");

		return sb.toString();
	}
	@Override
    public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Each field is written as a marker byte, followed by the value only when it is non-null;
		// readExternal must read the fields in this same order.
		if(projectId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(projectId);
		}
		if(externalProjectVersionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(externalProjectVersionId);
		}
    }
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
		byte b1;
		b1 = in.readByte();
		// Any marker other than 112 means a value follows; on 112 the field keeps its current
		// value.
		if(b1!=112)
		{
			projectId = in.readLong();
		}
		b1 = in.readByte();
		if(b1!=112)
		{
			externalProjectVersionId = in.readUTF();
		}
    }
	/**
	 * Each factory below ties one column to one comparison code, matching the codes that evaluate
	 * handles for that column.
	 */
	public static BeanPredicate projectIdEqual( Long projectId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 0);
	}
	public static BeanPredicate projectIdGreaterThanOrEqual( Long projectId)
	{

		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 4);
	}
	public static BeanPredicate projectIdGreaterThan( Long projectId)
	{

		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 5);
	}
	/**
	 * In and not-in factories take a list of candidate values, which evaluate later reads as a
	 * Collection.
	 */
	public static BeanPredicate projectIdIn( java.util.List<Long> projectId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 8);
	}
	public static BeanPredicate projectIdLessThanOrEqual( Long projectId)
	{

		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 6);
	}
	public static BeanPredicate projectIdLessThan( Long projectId)
	{

		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 7);
	}
	public static BeanPredicate projectIdNotEqual( Long projectId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 1);
	}
	public static BeanPredicate projectIdNotIn( java.util.List<Long> projectId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "PROJECT_ID", projectId, 9);
	}
	public static BeanPredicate externalProjectVersionIdContains( String externalProjectVersionId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 12);
	}
	public static BeanPredicate externalProjectVersionIdEndsWith( String externalProjectVersionId)
	{

		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 11);
	}
	public static BeanPredicate externalProjectVersionIdNotContains( String externalProjectVersionId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 13);
	}
	public static BeanPredicate externalProjectVersionIdStartsWith( String externalProjectVersionId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 10);
	}
	public static BeanPredicate externalProjectVersionIdEqual( String externalProjectVersionId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 0);
	}
	public static BeanPredicate externalProjectVersionIdIn( java.util.List<String> externalProjectVersionId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 8);
	}
	public static BeanPredicate externalProjectVersionIdNotEqual( String externalProjectVersionId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 1);
	}
	public static BeanPredicate externalProjectVersionIdNotIn( java.util.List<String> externalProjectVersionId)
	{
		return new BeanPredicate("App_Studio_Project_Version", "EXTERNAL_PROJECT_VERSION_ID", externalProjectVersionId, 9);
	}
	/***	JOIN Generation Methods ***/ 

	public static Join getProjectIdJoin(int joinType)
	{
		String[] baseColumns = {"PROJECT_ID"};              
		String[] refColumns = {"PROJECT_ID"};              
		Join join =  new Join("App_Studio_Project","App_Studio_Project_Version", baseColumns, refColumns, joinType);        
		return join;
	}

	/**
	 * Same column pairing as getProjectIdJoin but with the two tables swapped, so this table
	 * becomes the base.
	 */
	public static Join getReversedProjectIdJoin(int joinType)
	{
		String[] refColumns = {"PROJECT_ID"};              
		String[] baseColumns = {"PROJECT_ID"};              
		Join join =  new Join("App_Studio_Project_Version","App_Studio_Project", baseColumns, refColumns, joinType);        
		return join;
	}

	public static Join getProjectIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PROJECT_ID"};              
		String[] refColumns = {"PROJECT_ID"}; 
		// A null or empty alias falls back to the plain table name, so callers need aliases only
		// when a table appears more than once in a query.
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty())?new Table("App_Studio_Project",baseTableAlias):new Table("App_Studio_Project");
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty())?new Table("App_Studio_Project_Version",refTableAlias):new Table("App_Studio_Project_Version");

		Join join =  new Join(baseTable, refTable, baseColumns, refColumns, joinType);      
		return join;
	}

	public static Join getReversedProjectIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PROJECT_ID"};              
		String[] baseColumns = {"PROJECT_ID"};              
		// Here the aliases follow the swapped roles: baseTableAlias names this table and
		// refTableAlias names App_Studio_Project.
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty())?new Table("App_Studio_Project",refTableAlias):new Table("App_Studio_Project");
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty())?new Table("App_Studio_Project_Version",baseTableAlias):new Table("App_Studio_Project_Version");

		Join join =  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
