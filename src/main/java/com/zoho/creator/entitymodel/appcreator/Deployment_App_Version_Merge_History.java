/*
 * Holds one row of the Deployment_App_Version_Merge_History table in memory: a two-column key
 * (VERSION_ID, MERGED_VERSION_ID) plus MERGED_DATETIME and MERGED_BY, all stored as Long. Column
 * values come in through the two update methods or readExternal, and getPrimaryKey,
 * getPrimaryKeyCriteria and getRowWithPK turn the key pair back into lookup objects for the
 * persistence layer. updateRelations then uses the parent EntityDataSet to resolve the two version
 * columns to Deployment_App_Version objects and MERGED_BY to a MyUsers object, recording each link
 * in the data set. The static factories build BeanPredicate filters, whose operator codes
 * evaluate() interprets, and Join objects for queries against the two referenced tables. Equality
 * and hashing look only at the two key columns, matching the nested key class.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Deployment_App_Version_Merge_History implements Entity, Externalizable {

	/**
	 * Because the class is Externalizable, default serialization writes only the class identity
	 * and this tag; the field bytes all come from writeExternal.
	 */
	static final long serialVersionUID = 580283618L;

	/**
	 * Cached result of hashCode(), with -1 meaning not computed yet. Every constructor resets it
	 * to -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set that updateRelations searches for referenced entities and updates with relation
	 * links; it must be set before updateRelations runs with any non-null foreign-key value.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor so readExternal can fill a fresh
	 * instance. Such an instance has no parent data set until setParentDataSet is called.
	 */
	public Deployment_App_Version_Merge_History() {
		super();
		hashCode = -1;
	}
	
	/**
	 * Creates an empty row bound to a data set. All column values stay null until an update method
	 * or setters fill them.
	 */
	public Deployment_App_Version_Merge_History(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy gets the four column values but is bound to the given data set.
		return new Deployment_App_Version_Merge_History(parentDataSet, this);
	}
	
	/**
	 * Copies only the four column values. The three linked bean fields are left null, so the copy
	 * has no relations until updateRelations runs against its new data set.
	 */
	public Deployment_App_Version_Merge_History(EntityDataSet parentDataSet, Deployment_App_Version_Merge_History e)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.versionId = e.getVersionId();
		this.mergedVersionId = e.getMergedVersionId();
		this.mergedDatetime = e.getMergedDatetime();
		this.mergedBy = e.getMergedBy();
	}

	
	@Override
	public String getTableNameInDataBase()
	{
		// Both update methods compare the incoming row's table name with this string and reject
		// any mismatch.
		return "Deployment_App_Version_Merge_History";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Both key parts go into the key constructor, which unboxes them with longValue(), so a
		// null versionId or mergedVersionId here ends in a NullPointerException.
		Object[] pkValues = {versionId,mergedVersionId};
		return new DeploymentAppVersionMergeHistoryEntityKey(pkValues);
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		// Builds VERSION_ID and MERGED_VERSION_ID conditions with comparator code 0, the same code
		// the equal predicates below use, and joins them with and(). Only rows matching both key
		// values satisfy the result.
		Column VERSION_IDColumn = new Column("Deployment_App_Version_Merge_History","VERSION_ID");
		Criteria VERSION_IDCriteria = new Criteria(VERSION_IDColumn, versionId, 0);
		pkCriteria = VERSION_IDCriteria;
		Column MERGED_VERSION_IDColumn = new Column("Deployment_App_Version_Merge_History","MERGED_VERSION_ID");
		Criteria MERGED_VERSION_IDCriteria = new Criteria(MERGED_VERSION_IDColumn, mergedVersionId, 0);
		pkCriteria = pkCriteria.and(MERGED_VERSION_IDCriteria);
		return pkCriteria;
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only the two key columns are set on the row, which is enough to identify it;
		// MERGED_DATETIME and MERGED_BY are left out.
		Row tableRow = new Row("Deployment_App_Version_Merge_History");
		tableRow.set("VERSION_ID", (Object) versionId);
		tableRow.set("MERGED_VERSION_ID", (Object) mergedVersionId);
		return tableRow;
	}
	
	/**
	 * Key column names in key order; getPrimaryKey and the nested key class use the same order
	 * (version id first, merged version id second).
	 */
	private static String[] pkColumns={"VERSION_ID","MERGED_VERSION_ID"};

	public static String[] getPKColumnDetails(){
		// Returns the shared static array itself, so a caller writing into it changes what
		// isPrimaryKey accepts for every instance.
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is one of the key columns, so a single name such as
	 * "VERSION_ID" passes on its own. With no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String...keys){
	      for(int i=0;i<keys.length;i++){
	            if( !ArrayUtils.contains(pkColumns, keys[i]))
	                  return false;
	      }
	      return true;
	}
		
	/**
	 * Column values for the row. null means the column has no value, and writeExternal and
	 * readExternal keep that distinction with a marker byte.
	 */
	private Long versionId ;
	private Long mergedVersionId ;
	private Long mergedDatetime ;
	private Long mergedBy ;
	
	/**
	 * Referenced objects filled in by updateRelations. Setting them does not change the matching
	 * id fields.
	 */
	private Deployment_App_Version versionIdBean;
	private Deployment_App_Version mergedVersionIdBean;
	private MyUsers mergedByBean;
	
	@Override
	public Object get(String columnName)
	{
	// Matches exact upper-case column names. An unknown or null name returns null, which looks the
	// same as a known column whose value is null.
	if("VERSION_ID".equals(columnName))
	{
		return getVersionId();
	}
	if("MERGED_VERSION_ID".equals(columnName))
	{
		return getMergedVersionId();
	}
	if("MERGED_DATETIME".equals(columnName))
	{
		return getMergedDatetime();
	}
	if("MERGED_BY".equals(columnName))
	{
		return getMergedBy();
	}
		return null;
	}
	
	/**
	 * Setters only assign the field. If hashCode() has already cached a value, changing a key
	 * column afterwards does not change that cached hash.
	 */
	public void setVersionId(Long versionId) 
	{
		this.versionId = versionId;
	}
	
	public Long getVersionId() {
		return this.versionId;
	}
	
	public void setMergedVersionId(Long mergedVersionId) 
	{
		this.mergedVersionId = mergedVersionId;
	}
	
	public Long getMergedVersionId() {
		return this.mergedVersionId;
	}
	
	public void setMergedDatetime(Long mergedDatetime) 
	{
		this.mergedDatetime = mergedDatetime;
	}
	
	public Long getMergedDatetime() {
		return this.mergedDatetime;
	}
	
	public void setMergedBy(Long mergedBy) 
	{
		this.mergedBy = mergedBy;
	}
	
	public Long getMergedBy() {
		return this.mergedBy;
	}
	
	/**
	 * The bean setters store the reference only. versionId, mergedVersionId and mergedBy keep
	 * whatever values they already had.
	 */
	public void setVersionIdBean(Deployment_App_Version bean)
	{
		this.versionIdBean=bean;
	}
	
	public Deployment_App_Version getVersionIdBean()
	{
		return this.versionIdBean;
	}
	public void setMergedVersionIdBean(Deployment_App_Version bean)
	{
		this.mergedVersionIdBean=bean;
	}
	
	public Deployment_App_Version getMergedVersionIdBean()
	{
		return this.mergedVersionIdBean;
	}
	public void setMergedByBean(MyUsers bean)
	{
		this.mergedByBean=bean;
	}
	
	public MyUsers getMergedByBean()
	{
		return this.mergedByBean;
	}
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored, and every field keeps its current value.
		if(row == null)
		{
			return ;
		}
	
		// getOriginalTableName is compared rather than a possibly aliased name, so rows read
		// through an aliased table still match.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, including with null when the row has no value for it. A
		// value that is not a Long throws ClassCastException.
		this.setVersionId((Long) row.get("VERSION_ID"));
		this.setMergedVersionId((Long) row.get("MERGED_VERSION_ID"));
		this.setMergedDatetime((Long) row.get("MERGED_DATETIME"));
		this.setMergedBy((Long) row.get("MERGED_BY"));
	}
	
	/**
	 * Reads columns by position, in the order 0 VERSION_ID, 1 MERGED_VERSION_ID, 2
	 * MERGED_DATETIME, 3 MERGED_BY. A null row is ignored, and a row from another table throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all four are copied without checking each one
			// separately.
			if(row.allColumnValuesPresent())
			{
				this.setVersionId((Long) row.get(0));
				this.setMergedVersionId((Long) row.get(1));
				this.setMergedDatetime((Long) row.get(2));
				this.setMergedBy((Long) row.get(3));
			}
			else
			{
				// For a partial row, only the present positions are copied, and the rest keep
				// their current values. For example, a row carrying only positions 0 and 2 updates
				// versionId and mergedDatetime and leaves mergedVersionId and mergedBy unchanged.
				if(row.isColumnValuePresent(0))
					this.setVersionId((Long) row.get(0));
				if(row.isColumnValuePresent(1))
					this.setMergedVersionId((Long) row.get(1));
				if(row.isColumnValuePresent(2))
					this.setMergedDatetime((Long) row.get(2));
				if(row.isColumnValuePresent(3))
					this.setMergedBy((Long) row.get(3));
			}
		}
	}
	
	/**
	 * Resolves each of the three foreign-key columns in the same way. A null id skips the lookup,
	 * and an entity that cannot be found leaves the bean field as it was, so an earlier link is
	 * not cleared.
	 */
	public void updateRelations(){
	Deployment_App_Version deploymentAppVersionMergeHistoryFkEntity = null;
	if(versionId != null)
	{
		// If DEPLOYMENT_APP_VERSION_ID is the referenced table's key, the entity is fetched
		// directly with a key object. Otherwise the data set is searched with an equality
		// predicate on that column.
		if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
		{
			Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey(versionId);
			deploymentAppVersionMergeHistoryFkEntity =  (Deployment_App_Version) parentDataSet.getEntity("Deployment_App_Version", key);
		}
		else
		{
			BeanPredicate deploymentAppVersionMergeHistoryFkPredicate = Deployment_App_Version.deploymentAppVersionIdEqual(versionId);
			deploymentAppVersionMergeHistoryFkEntity = (Deployment_App_Version) parentDataSet.getEntity(deploymentAppVersionMergeHistoryFkPredicate);
		}
	}
	// Sets the bean and also asks the data set to index the link under VERSION_ID, so the relation
	// can be found from the referenced side too.
	if(deploymentAppVersionMergeHistoryFkEntity != null)
	{
		setVersionIdBean(deploymentAppVersionMergeHistoryFkEntity);
		parentDataSet.updateRelationIndex(deploymentAppVersionMergeHistoryFkEntity,this,"VERSION_ID");
	}
	// Same lookup as above, for MERGED_VERSION_ID. It points at the same Deployment_App_Version
	// table but is indexed under its own column name, so the two links stay separate.
	Deployment_App_Version deploymentAppVersionMergeHistoryFk1Entity = null;
	if(mergedVersionId != null)
	{
		if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
		{
			Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey(mergedVersionId);
			deploymentAppVersionMergeHistoryFk1Entity =  (Deployment_App_Version) parentDataSet.getEntity("Deployment_App_Version", key);
		}
		else
		{
			BeanPredicate deploymentAppVersionMergeHistoryFk1Predicate = Deployment_App_Version.deploymentAppVersionIdEqual(mergedVersionId);
			deploymentAppVersionMergeHistoryFk1Entity = (Deployment_App_Version) parentDataSet.getEntity(deploymentAppVersionMergeHistoryFk1Predicate);
		}
	}
	if(deploymentAppVersionMergeHistoryFk1Entity != null)
	{
		setMergedVersionIdBean(deploymentAppVersionMergeHistoryFk1Entity);
		parentDataSet.updateRelationIndex(deploymentAppVersionMergeHistoryFk1Entity,this,"MERGED_VERSION_ID");
	}
	// The MERGED_BY link goes to MyUsers through its USER_ID column, following the same
	// key-or-predicate choice.
	MyUsers deploymentAppVersionMergeHistoryFk2Entity = null;
	if(mergedBy != null)
	{
		if(MyUsers.isPrimaryKey("USER_ID"))
		{
			MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(mergedBy);
			deploymentAppVersionMergeHistoryFk2Entity =  (MyUsers) parentDataSet.getEntity("MyUsers", key);
		}
		else
		{
			BeanPredicate deploymentAppVersionMergeHistoryFk2Predicate = MyUsers.userIdEqual(mergedBy);
			deploymentAppVersionMergeHistoryFk2Entity = (MyUsers) parentDataSet.getEntity(deploymentAppVersionMergeHistoryFk2Predicate);
		}
	}
	if(deploymentAppVersionMergeHistoryFk2Entity != null)
	{
		setMergedByBean(deploymentAppVersionMergeHistoryFk2Entity);
		parentDataSet.updateRelationIndex(deploymentAppVersionMergeHistoryFk2Entity,this,"MERGED_BY");
	}
	}
	/**
	 * Operator codes used by these factories match the switch in evaluate: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate versionIdEqual(Long versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,0);
	}
	
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,4);
	}
	
	public static BeanPredicate versionIdGreaterThan(Long versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,5);
	}
	
	/**
	 * The in and not-in forms take a list of values. evaluate casts this value to a Collection.
	 */
	public static BeanPredicate versionIdIn(List<Long> versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,8);
	}
	
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,6);
	}
	
	public static BeanPredicate versionIdLessThan(Long versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,7);
	}
	
	public static BeanPredicate versionIdNotEqual(Long versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,1);
	}
	
	public static BeanPredicate versionIdNotIn(List<Long> versionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","VERSION_ID",versionId,9);
	}
	
	public static BeanPredicate mergedVersionIdEqual(Long mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,0);
	}
	
	public static BeanPredicate mergedVersionIdGreaterThanOrEqual(Long mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,4);
	}
	
	public static BeanPredicate mergedVersionIdGreaterThan(Long mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,5);
	}
	
	public static BeanPredicate mergedVersionIdIn(List<Long> mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,8);
	}
	
	public static BeanPredicate mergedVersionIdLessThanOrEqual(Long mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,6);
	}
	
	public static BeanPredicate mergedVersionIdLessThan(Long mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,7);
	}
	
	public static BeanPredicate mergedVersionIdNotEqual(Long mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,1);
	}
	
	public static BeanPredicate mergedVersionIdNotIn(List<Long> mergedVersionId)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_VERSION_ID",mergedVersionId,9);
	}
	
	public static BeanPredicate mergedDatetimeEqual(Long mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,0);
	}
	
	public static BeanPredicate mergedDatetimeGreaterThanOrEqual(Long mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,4);
	}
	
	public static BeanPredicate mergedDatetimeGreaterThan(Long mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,5);
	}
	
	public static BeanPredicate mergedDatetimeIn(List<Long> mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,8);
	}
	
	public static BeanPredicate mergedDatetimeLessThanOrEqual(Long mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,6);
	}
	
	public static BeanPredicate mergedDatetimeLessThan(Long mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,7);
	}
	
	public static BeanPredicate mergedDatetimeNotEqual(Long mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,1);
	}
	
	public static BeanPredicate mergedDatetimeNotIn(List<Long> mergedDatetime)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_DATETIME",mergedDatetime,9);
	}
	
	public static BeanPredicate mergedByEqual(Long mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,0);
	}
	
	public static BeanPredicate mergedByGreaterThanOrEqual(Long mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,4);
	}
	
	public static BeanPredicate mergedByGreaterThan(Long mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,5);
	}
	
	public static BeanPredicate mergedByIn(List<Long> mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,8);
	}
	
	public static BeanPredicate mergedByLessThanOrEqual(Long mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,6);
	}
	
	public static BeanPredicate mergedByLessThan(Long mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,7);
	}
	
	public static BeanPredicate mergedByNotEqual(Long mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,1);
	}
	
	public static BeanPredicate mergedByNotIn(List<Long> mergedBy)
	{
		return new BeanPredicate("Deployment_App_Version_Merge_History","MERGED_BY",mergedBy,9);
	}
	
	/**
	 * Method to get the join required to join this column with the other column
	 * @param joinType - A integer constant indicating the type of join
	 * @return Join - A object of type Join
	 */
	public static Join getVersionIdJoin(int joinType)
	{
		// Base side is Deployment_App_Version.DEPLOYMENT_APP_VERSION_ID and referencing side is
		// this table's VERSION_ID; the matching arrays pair columns by position.
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		return new Join("Deployment_App_Version", "Deployment_App_Version_Merge_History", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pair with the tables swapped, so this table is the base and
	 * Deployment_App_Version is the referenced side.
	 */
	public static Join getReversedVersionIdJoin(int joinType)
	{
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		return new Join("Deployment_App_Version_Merge_History", "Deployment_App_Version", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name. For example, aliases "v" and null
	 * join Deployment_App_Version AS v to the unaliased history table.
	 */
	public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version", baseTableAlias) : new Table("Deployment_App_Version");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version_Merge_History", refTableAlias) : new Table("Deployment_App_Version_Merge_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias rules as above. Here the base alias belongs to the history table and the reference
	 * alias to Deployment_App_Version.
	 */
	public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version", refTableAlias) : new Table("Deployment_App_Version");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version_Merge_History", baseTableAlias) : new Table("Deployment_App_Version_Merge_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getMergedVersionIdJoin(int joinType)
	{
		// Joins the same Deployment_App_Version key column as getVersionIdJoin, but on
		// MERGED_VERSION_ID. Using both joins in one query needs distinct aliases for the two
		// copies of Deployment_App_Version.
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"MERGED_VERSION_ID"};
		return new Join("Deployment_App_Version", "Deployment_App_Version_Merge_History", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedMergedVersionIdJoin(int joinType)
	{
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"MERGED_VERSION_ID"};
		return new Join("Deployment_App_Version_Merge_History", "Deployment_App_Version", baseColumns, refColumns, joinType);
	}
	public static Join getMergedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] refColumns = {"MERGED_VERSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version", baseTableAlias) : new Table("Deployment_App_Version");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version_Merge_History", refTableAlias) : new Table("Deployment_App_Version_Merge_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedMergedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
		String[] baseColumns = {"MERGED_VERSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version", refTableAlias) : new Table("Deployment_App_Version");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version_Merge_History", baseTableAlias) : new Table("Deployment_App_Version_Merge_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getMergedByJoin(int joinType)
	{
		// Links MyUsers.USER_ID to this table's MERGED_BY column.
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MERGED_BY"};
		return new Join("MyUsers", "Deployment_App_Version_Merge_History", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedMergedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MERGED_BY"};
		return new Join("Deployment_App_Version_Merge_History", "MyUsers", baseColumns, refColumns, joinType);
	}
	public static Join getMergedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MERGED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version_Merge_History", refTableAlias) : new Table("Deployment_App_Version_Merge_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedMergedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MERGED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version_Merge_History", baseTableAlias) : new Table("Deployment_App_Version_Merge_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Predicate getPKPredicate(Long versionId,Long mergedVersionId)
	{
		// The combined predicate is true only when both the VERSION_ID and the MERGED_VERSION_ID
		// predicates accept an object.
		return PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(versionId),mergedVersionIdEqual(mergedVersionId)});
	}

	/**
	 * Called with the column, value and operator code held by a BeanPredicate. The range operators
	 * cast value to Long and in/not-in cast it to Collection, so a value of the wrong type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{

		if("VERSION_ID".equals(columnName))
		{

		// Codes 2 and 3, or any other code not listed, leave the switch without returning and end
		// at the final false.
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getVersionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getVersionId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getVersionId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getVersionId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getVersionId(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getVersionId(),(Collection) value);

		}
		}
		else if("MERGED_VERSION_ID".equals(columnName))
		{

		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getMergedVersionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getMergedVersionId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMergedVersionId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMergedVersionId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getMergedVersionId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMergedVersionId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getMergedVersionId(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getMergedVersionId(),(Collection) value);

		}
		}
		else if("MERGED_DATETIME".equals(columnName))
		{

		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getMergedDatetime(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getMergedDatetime(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMergedDatetime(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMergedDatetime(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getMergedDatetime(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMergedDatetime(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getMergedDatetime(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getMergedDatetime(),(Collection) value);

		}
		}
		else if("MERGED_BY".equals(columnName))
		{

		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getMergedBy(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getMergedBy(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMergedBy(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMergedBy(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getMergedBy(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMergedBy(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getMergedBy(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getMergedBy(),(Collection) value);

		}
		}
		// Reached for an unknown column name or an unhandled operator code.
		return false;
	}
	
	/**
	 * Compares only the two key columns, so rows with the same key but different merge time or
	 * merger are equal. That keeps equals consistent with hashCode.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Deployment_App_Version_Merge_History))
		{
			return false;
		}
		Deployment_App_Version_Merge_History passedDeployment_App_Version_Merge_History = (Deployment_App_Version_Merge_History)object;
		// Two null values count as equal. A null on one side only makes the objects unequal.
		boolean isPassedVersionIdNull = (passedDeployment_App_Version_Merge_History.getVersionId() == null);
		boolean isThisVersionIdNull = (versionId == null);
		if(!isPassedVersionIdNull && !isThisVersionIdNull ) 
		{
			if(!passedDeployment_App_Version_Merge_History.getVersionId().equals(versionId))
			{
				return false;
			}
		}
		else if(isPassedVersionIdNull != isThisVersionIdNull)
		{
			return false;
		}
		boolean isPassedMergedVersionIdNull = (passedDeployment_App_Version_Merge_History.getMergedVersionId() == null);
		boolean isThisMergedVersionIdNull = (mergedVersionId == null);
		if(!isPassedMergedVersionIdNull && !isThisMergedVersionIdNull ) 
		{
			if(!passedDeployment_App_Version_Merge_History.getMergedVersionId().equals(mergedVersionId))
			{
				return false;
			}
		}
		else if(isPassedMergedVersionIdNull != isThisMergedVersionIdNull)
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode(){
		// Computed once, from the key fields as they are at the first call. Starting from -1 and
		// adding Long hash codes gives, for versionId 5 and mergedVersionId 7, -1 + 5 + 7 = 11,
		// the same value the nested key class produces.
		if(hashCode==-1){
			if(versionId != null)
			{
				hashCode+=versionId.hashCode();
			}
			if(mergedVersionId != null)
			{
				hashCode+=mergedVersionId.hashCode();
			}
		}
		return hashCode;
	}
	@Override
	public String toString()
	{
		// For versionId 5, mergedVersionId 7 and the other two null, the output is
		// Deployment_App_Version_Merge_History={VERSION_ID=5,MERGED_VERSION_ID=7,MERGED_DATETIME=null,MERGED_BY=null}.
		String EQUAL="=";
		String COMMA=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(EQUAL).append("{");
		sb.append("VERSION_ID").append(EQUAL).append(getVersionId()).append(COMMA);
		sb.append("MERGED_VERSION_ID").append(EQUAL).append(getMergedVersionId()).append(COMMA);
		sb.append("MERGED_DATETIME").append(EQUAL).append(getMergedDatetime()).append(COMMA);
		sb.append("MERGED_BY").append(EQUAL).append(getMergedBy());
		sb.append("}");
	    return sb.toString();
	}
	/**
	 * Immutable key holding the two primary-key values as primitive longs, used to look up
	 * entities by key in a data set. Its hash is fixed at construction.
	 */
	public static class DeploymentAppVersionMergeHistoryEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long versionId ;
		private final long mergedVersionId ;
		
		/**
		 * Takes the key values as Objects in pkColumns order. Each one must be a non-null Long, or
		 * the cast or unboxing fails.
		 */
		protected DeploymentAppVersionMergeHistoryEntityKey(Object...pkColArray)
		{
			// Any count other than the two key columns is rejected before the array is read.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.versionId = ((Long)pkColArray[0]).longValue();
			this.mergedVersionId = ((Long)pkColArray[1]).longValue();
			// Same sum as the entity's hashCode, -1 plus both Long hash codes, so a key and an
			// entity with the same values hash alike.
			int hashValue = -1;

			hashValue+=Long.hashCode((long) versionId);
			hashValue+=Long.hashCode((long) mergedVersionId);
			hashcode  = hashValue;
		}
		public  DeploymentAppVersionMergeHistoryEntityKey(long versionId,long mergedVersionId)
		{
			this.versionId=versionId;
			this.mergedVersionId=mergedVersionId;
			int hashValue = -1;
			hashValue+=Long.hashCode((long) versionId);
			hashValue+=Long.hashCode((long) mergedVersionId);
			hashcode  = hashValue;
		}
		/**
		 * Two keys are equal only when both long values match exactly.
		 */
		@Override
		public boolean equals(Object object) {
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
     		if(!(object instanceof DeploymentAppVersionMergeHistoryEntityKey)){
				return false;
			}
			DeploymentAppVersionMergeHistoryEntityKey passedEntityKey = (DeploymentAppVersionMergeHistoryEntityKey)object;
			if( versionId != passedEntityKey.versionId ) 
			{
				return false;
			}
			if( mergedVersionId != passedEntityKey.mergedVersionId ) 
			{
				return false;
			}
			return true;
		}
		@Override
	    public int hashCode()
	    {
	    	// Returns the value computed in the constructor, with no recomputation.
	    	return hashcode;
	    }
		
		@Override
		public String toString()
		{
			// For key 5 and 7 the result is [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrac="[";
			String rightBrac="]";
			String comma=",";
			sb.append(leftBrac).append(versionId).append(comma);
			sb.append(mergedVersionId).append(rightBrac);
			return sb.toString();
		}
	}
	
	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by an
	 * 8-byte long. readExternal must read in exactly this order. For example, versionId 5 with the
	 * other three null takes 1 + 8 + 1 + 1 + 1 = 12 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		if(versionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)versionId);
		}
		
		if(mergedVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)mergedVersionId);
		}
		
		if(mergedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)mergedDatetime);
		}
		
		if(mergedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)mergedBy);
		}
	
	}
	
	/**
	 * Reads the four columns in the order writeExternal wrote them. Any marker byte other than 'p'
	 * is followed by a long, and a 'p' leaves the field untouched, which is null on an instance
	 * made by the no-argument constructor. The hash cache and parent data set are not part of the
	 * stream.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		
		if(in.readByte() != 'p')
		{
			versionId=in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			mergedVersionId=in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			mergedDatetime=in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			mergedBy=in.readLong();
		}
	
	}
}
