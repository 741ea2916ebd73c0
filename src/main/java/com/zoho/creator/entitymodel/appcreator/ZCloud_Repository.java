/*
 * Maps one row of the ZCloud_Repository table (REPOSITORY_ID, APPLICATION_ID, REPOSITORY_NAME) to
 * an in-memory entity that lives inside an EntityDataSet. Column values come in through the update
 * methods, from a named-column Row or a positional EntityRow, and go out through the getters, get,
 * toString and the Externalizable stream. updateRelations uses the shared parent data set to
 * attach the WebApplication whose APPLICATION_ID matches and to record that link in the set's
 * relation index. evaluate answers in-memory filters using the same integer operation codes that
 * the static BeanPredicate factories place in their predicates. The static Join builders relate
 * this table to WebApplication on APPLICATION_ID for queries.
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
 * Identity for equals, hashCode and getPrimaryKey is REPOSITORY_ID alone; the other columns and
 * the linked bean play no part in it.
 */
public class ZCloud_Repository implements Entity,Externalizable{
	static final long serialVersionUID = -2133055686L;

	/**
	 * Cached hash, with -1 meaning not yet computed; hashCode() fills it in once and nothing else
	 * resets it.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set; updateRelations reads it, so it must be set before that call whenever
	 * applicationId is non-null.
	 */
	private EntityDataSet parentDataSet;
	public ZCloud_Repository()
	{
		hashCode = -1;
	}

	public ZCloud_Repository(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into a bean owned by the new data set. The linked
	 * WebApplication is not carried over, so updateRelations has to run again on the copy.
	 */
	public ZCloud_Repository(EntityDataSet parentDataSet, ZCloud_Repository srcBean)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		repositoryId = srcBean.getRepositoryId();
		applicationId = srcBean.getApplicationId();
		repositoryName = srcBean.getRepositoryName();
	}

	/**
	 * Value key wrapping a primitive repository id; two keys are equal exactly when their ids
	 * match.
	 */
	public static class ZCloudRepositoryEntityKey implements EntityKey
	{
	
		private final long repositoryId;
		
		private final int hashCode;
		
		public ZCloudRepositoryEntityKey(long repositoryId)
		{
			this.repositoryId = repositoryId;
			// Hash is computed once here because the id is final.
			hashCode=Long.hashCode(repositoryId);
		}
	
	
	
		@Override
		public boolean equals(Object object) 
		{
			if(this == object) 
			{
				return true;
			}
			// Uses an exact class match, so an instance of a subclass never equals a key of this
			// class.
			if ((object == null) || (this.getClass() != object.getClass())) 
			{
				return false;
			}
	
			ZCloudRepositoryEntityKey passedEntityKey=(ZCloudRepositoryEntityKey)object;
	
			if( (this.repositoryId != passedEntityKey.repositoryId))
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
			 // A key for id 42 prints as "[42]".
			 return "["+repositoryId+"]";
		}
	}

	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZCloud_Repository(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "ZCloud_Repository";
	}

	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long id is unboxed into the key constructor, so calling this while repositoryId is null
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() 
	{
		return new ZCloudRepositoryEntityKey(repositoryId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Row carrying only the primary-key column, which identifies this record for persistence
		// calls.
		Row row = new Row("ZCloud_Repository");
		row.set("REPOSITORY_ID", this.repositoryId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{ 
	Criteria pkCriteria = null;
	// Builds a one-column criteria on REPOSITORY_ID from the current id value.
	Column REPOSITORY_IDColumn = new Column( "ZCloud_Repository" , "REPOSITORY_ID");
	pkCriteria = new Criteria(REPOSITORY_IDColumn,this.repositoryId,0);
		return pkCriteria;
	}

	/**
	 * Shared static array; getPKColumnDetails hands out this same reference, so callers must not
	 * modify it.
	 */
	private static String[] pkColumns = { "REPOSITORY_ID" };

	private Long repositoryId;
	
	private Long applicationId;
	
	private String repositoryName;
	
	
	/**
	 * Linked parent record, set only by updateRelations or its setter; it is neither copied nor
	 * serialized.
	 */
	private WebApplication applicationIdBean;
	
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	} 
	
	/**
	 * Returns true only when every given name is a key column: ("REPOSITORY_ID") gives true,
	 * ("REPOSITORY_ID","APPLICATION_ID") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey ( String... list ){
		for (int i = 0 ; i < list.length; ++i){
			if(!ArrayUtils.contains(pkColumns, list[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a value by database column name; an unknown name and a null column value both
	 * return null, so the caller cannot tell them apart.
	 */
	public Object get (String property){
		if("REPOSITORY_ID".equals(property)){
			return getRepositoryId();
		}
		if("APPLICATION_ID".equals(property)){
			return getApplicationId();
		}
		if("REPOSITORY_NAME".equals(property)){
			return getRepositoryName();
		}
		return null;
	}
	public void setRepositoryId(Long repositoryId) {
			this.repositoryId = ((repositoryId !=null)?(Long)repositoryId:null);
	}
	public Long getRepositoryId() {
		return this.repositoryId;
	}
	 
	public void setApplicationId(Long applicationId) {
			this.applicationId = ((applicationId !=null)?(Long)applicationId:null);
	}
	public Long getApplicationId() {
		return this.applicationId;
	}
	 
	public void setRepositoryName(String repositoryName) {
			this.repositoryName = ((repositoryName !=null)?(String)repositoryName:null);
	}
	public String getRepositoryName() {
		return this.repositoryName;
	}
	 
	
	
	public void setApplicationIdBean(WebApplication applicationId) {
		this.applicationIdBean = applicationId;
	}

	public WebApplication getApplicationIdBean() {	
		return this.applicationIdBean;
	}
	
	
	/**
	 * Wraps the single REPOSITORY_ID equality predicate in an all-of predicate, which matches
	 * exactly when that one predicate does.
	 */
	public static Predicate getPKPredicate (Long repositoryId)
	{ 
		return PredicateUtils.allPredicate(new Predicate[]{repositoryIdEqual(repositoryId)});
	}
	
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. All
	 * three columns are then overwritten from the row, and the casts throw ClassCastException if a
	 * column holds a different type.
	 */
	public void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
			return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setRepositoryId((Long) row.get("REPOSITORY_ID"));
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setRepositoryName((String) row.get("REPOSITORY_NAME"));
		return ;
	}
	
	/**
	 * Positions 0, 1 and 2 map to REPOSITORY_ID, APPLICATION_ID and REPOSITORY_NAME, so this order
	 * must match the column order of the EntityRow.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if(row == null)
			return;
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, the fields are copied directly without checking each
		// position.
		if(row.allColumnValuesPresent())
		{
			setRepositoryId((Long) row.get(0));
			setApplicationId((Long) row.get(1));
			setRepositoryName((String) row.get(2));

		}
		else
		{
			// Partial row: only positions the row reports as present overwrite fields, and absent
			// columns keep their current values.
			if(row.isColumnValuePresent(0))
			{
				setRepositoryId((Long) row.get(0));
			}
			
			if(row.isColumnValuePresent(1))
			{
				setApplicationId((Long) row.get(1));
			}
			
			if(row.isColumnValuePresent(2))
			{
				setRepositoryName((String) row.get(2));
			}
			

		}
		return ;
	}

	/**
	 * Finds the WebApplication with this applicationId in the parent data set. If none is found,
	 * or applicationId is null, the existing bean and the relation index are left unchanged rather
	 * than cleared.
	 */
	public void updateRelations(){
	
		WebApplication zcloudRepositoryFkEntity = null;
		if(this.applicationId != null){
			
			// When APPLICATION_ID is WebApplication's key column, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
			WebApplication.WebApplicationEntityKey key= new WebApplication.WebApplicationEntityKey(this.applicationId);
			zcloudRepositoryFkEntity=(WebApplication)parentDataSet.getEntity("WebApplication",key);
		}else{
		BeanPredicate zcloudRepositoryFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
			zcloudRepositoryFkEntity = (WebApplication)parentDataSet.getEntity(zcloudRepositoryFkPredicate);
			
			}
			
		}
		if( zcloudRepositoryFkEntity != null ){
		this.setApplicationIdBean(zcloudRepositoryFkEntity);
		// Registers this entity under the parent so the data set can navigate the APPLICATION_ID
		// relation from the parent side.
		parentDataSet.updateRelationIndex( zcloudRepositoryFkEntity , this , "APPLICATION_ID");
		}
	}

	/**
	 * Compares one column against a value using the operation code. An unknown property, or a code
	 * not listed for that property (such as 2 or 3), yields false. The range and set operations
	 * cast value to the column type or to Collection and throw ClassCastException on a mismatch.
	 */
	@Override
	public boolean evaluate(String property, Object value, int operation)
	{
				
		// Numeric columns accept codes 0, 1 and 4 to 9; only REPOSITORY_NAME also accepts the
		// string codes 10 to 13.
		if("REPOSITORY_ID".equals(property))
		{
			switch(operation)
			{
				case 0 :
				{
		 			return BeanPredicateUtil.equal(getRepositoryId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getRepositoryId(), value);
				}
				
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRepositoryId(), (Long) value);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getRepositoryId(), (Long) value);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getRepositoryId(), (Long) value);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getRepositoryId(), (Long) value);
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(getRepositoryId(), (Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(getRepositoryId(), (Collection) value);
				}
				
				default:
				{
					return false;
				}
			}
		}
		if("APPLICATION_ID".equals(property))
		{
			switch(operation)
			{
				case 0 :
				{
		 			return BeanPredicateUtil.equal(getApplicationId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				}
				
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) value);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) value);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long) value);
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(getApplicationId(), (Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection) value);
				}
				
				default:
				{
					return false;
				}
			}
		}
		if("REPOSITORY_NAME".equals(property))
		{
			switch(operation)
			{
				case 0 :
				{
		 			return BeanPredicateUtil.equal(getRepositoryName(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getRepositoryName(), value);
				}
				
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRepositoryName(), (String) value);
				}
				
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getRepositoryName(), (String) value);
				}
				
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getRepositoryName(), (String) value);
				}
				
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getRepositoryName(), (String) value);
				}
				
				case 8 :
				{
					return BeanPredicateUtil.in(getRepositoryName(), (Collection) value);
				}
				
				case 9 :
				{
					return BeanPredicateUtil.notIn(getRepositoryName(), (Collection) value);
				}
				
				// Codes 10 to 13 dispatch to startsWith, endsWith, contains and notContains, the
				// same codes the repositoryName factories below emit.
				case 10 :
				{
					return BeanPredicateUtil.startsWith(getRepositoryName(), (String) value);
				}
				
				case 11 :
				{
					return BeanPredicateUtil.endsWith(getRepositoryName(), (String) value);
				}
				
				case 12 :
				{
					return BeanPredicateUtil.contains(getRepositoryName(), (String) value);
				}
				
				case 13 :
				{
					return BeanPredicateUtil.notContains(getRepositoryName(), (String) value);
				}
				
				default:
				{
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * Equality rests only on repositoryId: beans with ids 5 and 5 are equal whatever their other
	 * columns hold, and two beans whose ids are both null are also equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if ( object == null )
		{
			return false;
		}
		
		if ( this == object )
		{
			return true;
		}

		if ( !( object instanceof ZCloud_Repository ) )
		{
			return false;
		}

		ZCloud_Repository passedZCloud_Repository = (ZCloud_Repository)object;
		boolean isPassedRepositoryIdNull = passedZCloud_Repository.getRepositoryId() == null;
		boolean isThisRepositoryIdNull = this.repositoryId == null;
		
		if ( !isPassedRepositoryIdNull && !isThisRepositoryIdNull )
		{
			if ( !passedZCloud_Repository.getRepositoryId().equals( this.repositoryId ) )
			{
				return false;
			}
		}
		
		else if ( isPassedRepositoryIdNull != isThisRepositoryIdNull )
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the id's hash to the -1 start once and caches the result. For id 5 that gives -1 + 5 =
	 * 4, and a null id gives -1. Because the cache is never reset, set the id before the bean is
	 * stored in any hash-based collection.
	 */
	@Override
	public int hashCode()
	{
		if ( hashCode == -1 && repositoryId != null )
		{
			hashCode += repositoryId.hashCode();
		}
		
		return hashCode;
	}
	
	/**
	 * For id 7, application 3 and name docs this yields
	 * ZCloud_Repository={REPOSITORY_ID=7,APPLICATION_ID=3,REPOSITORY_NAME=docs}, with null printed
	 * for unset fields.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		
		StringBuilder  sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		
		sb.append( "REPOSITORY_ID" );
		sb.append( equal );
		sb.append( getRepositoryId() );
		sb.append( comma );
		sb.append( "APPLICATION_ID" );
		sb.append( equal );
		sb.append( getApplicationId() );
		sb.append( comma );
		sb.append( "REPOSITORY_NAME" );
		sb.append( equal );
		sb.append( getRepositoryName() );
		
		sb.append( "}" );
		
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
	 * fixed order that readExternal must mirror. writeUTF throws UTFDataFormatException if the
	 * encoded name is longer than 65535 bytes.
	 */
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		if ( repositoryId == null )
		{
			out.writeByte( 'p' );
		}
		
		else
		{
			out.writeByte( 's' );
			
			out.writeLong( repositoryId );
			
		}
		
		if ( applicationId == null )
		{
			out.writeByte( 'p' );
		}
		
		else
		{
			out.writeByte( 's' );
			
			out.writeLong( applicationId );
			
		}
		
		if ( repositoryName == null )
		{
			out.writeByte( 'p' );
		}
		
		else
		{
			out.writeByte( 's' );
			
			out.writeUTF( repositoryName );
			}
	}
	
	@Override
	public void readExternal( ObjectInput in ) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is read as present. Fields marked null are skipped and keep
		// their prior values. The parent data set and the linked bean are not restored, so the
		// caller must set them afterwards.
		if ( in.readByte() != 'p' )
		{
			
			repositoryId = in.readLong();
		}
		
		if ( in.readByte() != 'p' )
		{
			
			applicationId = in.readLong();
		}
		
		if ( in.readByte() != 'p' )
		{
			
			repositoryName = in.readUTF();
		}
		
	}
	

	/**
	 * The factories tag the table, the column and the same operation code that evaluate switches
	 * on, so a factory and its evaluate case must change together.
	 */
	public static BeanPredicate repositoryIdEqual( Long repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 0 );
	}
	
	public static BeanPredicate repositoryIdGreaterThanOrEqual( Long repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 4 );
	}

	public static BeanPredicate repositoryIdGreaterThan( Long repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 5 );
	}
	
	/**
	 * The In and NotIn variants carry a List, which evaluate casts to Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate repositoryIdIn( List<Long> repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 8 );
	}
	
	public static BeanPredicate repositoryIdLessThanOrEqual( Long repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 6 );
	}
	
	public static BeanPredicate repositoryIdLessThan( Long repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 7 );
	}
	
	public static BeanPredicate repositoryIdNotEqual( Long repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 1 );
	}
	
	public static BeanPredicate repositoryIdNotIn( List<Long> repositoryId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_ID" ,repositoryId, 9 );
	}

	public static BeanPredicate applicationIdEqual( Long applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 0 );
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual( Long applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 4 );
	}

	public static BeanPredicate applicationIdGreaterThan( Long applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 5 );
	}
	
	public static BeanPredicate applicationIdIn( List<Long> applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 8 );
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual( Long applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 6 );
	}
	
	public static BeanPredicate applicationIdLessThan( Long applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 7 );
	}
	
	public static BeanPredicate applicationIdNotEqual( Long applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 1 );
	}
	
	public static BeanPredicate applicationIdNotIn( List<Long> applicationId )
	{
		return new BeanPredicate( "ZCloud_Repository" , "APPLICATION_ID" ,applicationId, 9 );
	}

	/**
	 * The name-only codes 10 to 13 exist only for REPOSITORY_NAME, matching evaluate.
	 */
	public static BeanPredicate repositoryNameContains( String repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 12 );
	}
	
	public static BeanPredicate repositoryNameEndsWith( String repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 11 );
	}
	
	public static BeanPredicate repositoryNameNotContains( String repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 13 );
	}
	
	public static BeanPredicate repositoryNameStartsWith( String repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 10 );
	}
	
	public static BeanPredicate repositoryNameEqual( String repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 0 );
	}
	
	public static BeanPredicate repositoryNameIn( List<String> repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 8 );
	}
	
	public static BeanPredicate repositoryNameNotEqual( String repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 1 );
	}
	
	public static BeanPredicate repositoryNameNotIn( List<String> repositoryName )
	{
		return new BeanPredicate( "ZCloud_Repository" , "REPOSITORY_NAME" ,repositoryName, 9 );
	}


	/**
	 * Joins WebApplication as the base table to ZCloud_Repository as the referenced table, pairing
	 * each table's APPLICATION_ID column.
	 */
	public static Join getApplicationIdJoin(int jointype )
	{
		String[] baseCols = {"APPLICATION_ID"};
		String[] refCols = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "ZCloud_Repository",
					baseCols, refCols, jointype);
		return join;
	}  
	
	/**
	 * Same column pairing with the roles swapped: ZCloud_Repository becomes the base and
	 * WebApplication the referenced table.
	 */
	public static Join getReversedApplicationIdJoin(int jointype )
	{
		String[] refCols = {"APPLICATION_ID"};
		String[] baseCols = {"APPLICATION_ID"};
		Join join = new Join("ZCloud_Repository", "WebApplication",
					baseCols, refCols, jointype);
		return join;	
	} 

	/**
	 * A null or empty alias means the table is used under its plain name; baseTableAlias applies
	 * to WebApplication and referenceTableAlias to ZCloud_Repository.
	 */
	public static Join getApplicationIdJoin(int jointype,String baseTableAlias,String referenceTableAlias )
	{
		String[] baseCols = {"APPLICATION_ID"};
		String[] refCols = {"APPLICATION_ID"};
		Table baseTable = null,refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("WebApplication",baseTableAlias);
	}
		else
		{
			baseTable = new Table("WebApplication");
}
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			refTable = new Table("ZCloud_Repository",referenceTableAlias);
	}
		else
		{
			refTable = new Table("ZCloud_Repository");
}
		Join join = new Join(baseTable, refTable,
							baseCols, refCols, jointype);
		return join;
	}  
	
	/**
	 * The aliases follow the swapped roles: baseTableAlias now names ZCloud_Repository and
	 * referenceTableAlias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int jointype,String baseTableAlias,String referenceTableAlias )
	{
		String[] refCols = {"APPLICATION_ID"};
		String[] baseCols = {"APPLICATION_ID"};
		Table baseTable = null,refTable = null;
		if(referenceTableAlias != null && !referenceTableAlias.isEmpty())
		{
			refTable = new Table("WebApplication",referenceTableAlias);
	}
		else
		{
			refTable = new Table("WebApplication");
}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZCloud_Repository",baseTableAlias);
	}
		else
		{
			baseTable = new Table("ZCloud_Repository");
}
		Join join = new Join(baseTable, refTable,
							baseCols, refCols, jointype);
		return join;	
	} 
	
}
