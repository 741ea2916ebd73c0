/*
 * Maps one row of the Deployment_App_Version table onto a mutable bean holding seven nullable
 * column values and two resolved references, a Deployment_Package and a WebApplication. Values
 * come in through update, either from a persistence Row matched by column name or from an
 * EntityRow matched by position. They are read back by column name through get and tested in
 * memory by evaluate, which uses the same integer operator codes that the static predicate
 * factories pass to BeanPredicate. Identity rests on DEPLOYMENT_APP_VERSION_ID alone, and equals,
 * hashCode, the nested key class and the primary-key Row and Criteria all use it. updateRelations
 * must run after the foreign-key values are loaded and a parent data set is attached, because it
 * looks the referenced entities up in that data set.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Deployment_App_Version implements Entity,Externalizable
{
	/**
	 * Java serialization writes this into the stream's class descriptor even for Externalizable
	 * classes, so changing it makes streams written earlier unreadable by this class.
	 */
	static final long serialVersionUID = 64777876L;
	/**
	 * Cache for the lazily computed hash, with -1 meaning not yet computed. Every constructor
	 * resets it to -1, so a copy recomputes the hash from its own id.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations reads referenced entities from it and
	 * registers links in it. writeExternal does not write it, so a deserialized instance has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-argument constructor required by Externalizable. readExternal fills the fields of an
	 * instance built this way, and parentDataSet stays null.
	 */
	public Deployment_App_Version()
	{
		this.hashCode = -1;
	}

	/**
	 * Attaches the entity to a data set with no column values. Every field stays null until an
	 * update call or the setters fill it.
	 */
	public Deployment_App_Version(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor used by getCopy. It copies the seven column values through the source's
	 * getters and binds the copy to the given data set. The two resolved references are left null,
	 * so updateRelations must run on the copy to restore them.
	 */
	public Deployment_App_Version(EntityDataSet parentDataSet, Deployment_App_Version source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.deploymentAppVersionId = source.getDeploymentAppVersionId();
		this.applicationId = source.getApplicationId();
		this.versionNo = source.getVersionNo();
		this.totalNoOfComponents = source.getTotalNoOfComponents();
		this.isFullDsPresent = source.getIsFullDsPresent();
		this.zfsFilePath = source.getZfsFilePath();
		this.deploymentPackageId = source.getDeploymentPackageId();
	}

	/**
	 * Value key for the primary key, built from a primitive long so it cannot hold null. Equality
	 * and hash depend only on that id, which lets a data set find an entity by key.
	 */
	public static class DeploymentAppVersionEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long deploymentAppVersionId;
		public DeploymentAppVersionEntityKey(long deploymentAppVersionId)
		{
			this.deploymentAppVersionId = deploymentAppVersionId;

			// The hash is fixed at construction because the id is final. For example, id 5 hashes
			// to 5, and an id wider than 32 bits has its two halves folded together by
			// Long.hashCode.
			this.hashCode = Long.hashCode(deploymentAppVersionId);
		}

		@Override
		public boolean equals(Object object)
		{
		    if (this == object)
			{
		        return true;
		    }
		    // Uses getClass rather than instanceof, so a key of a subclass never equals this one,
		    // even with the same id.
		    if ((object == null) || (getClass() != object.getClass()))
			{
		        return false;
		    }
		    DeploymentAppVersionEntityKey passedEntityKey =(DeploymentAppVersionEntityKey)object;
			{
		// The table has only one primary-key column, so this single comparison decides equality.
		if(this.deploymentAppVersionId != passedEntityKey.deploymentAppVersionId)
				{
					return false;
				}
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
			return "[" + deploymentAppVersionId+ "]";
		}

	}

	/**
	 * Returns a new instance built by the copy constructor. The resolved references are not
	 * carried over, and the copy's hash cache starts at -1.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Deployment_App_Version(parentDataSet,this);
	}

	/**
	 * The same name is checked by both update overloads before any field changes, and toString
	 * prints it first.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Deployment_App_Version";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Replaces the data set without re-resolving references. Call updateRelations afterwards to
	 * link the references against the new data set.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes the id into the key's long, so calling this while deploymentAppVersionId is null
	 * throws NullPointerException.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		return new DeploymentAppVersionEntityKey(this.deploymentAppVersionId);
	}

	/**
	 * Builds a Row holding only the primary-key column, which is enough to identify the row
	 * without carrying its other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Deployment_App_Version");
		row.set("DEPLOYMENT_APP_VERSION_ID", this.deploymentAppVersionId);
		return row;
	}

	/**
	 * Matches the row by its id using comparator code 0, the same code deploymentAppVersionIdEqual
	 * passes to BeanPredicate. The id is passed boxed, so a null id goes into the Criteria as
	 * null.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DEPLOYMENT_APP_VERSION_IDColumn = new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID");
		pkCriteria  = new Criteria(DEPLOYMENT_APP_VERSION_IDColumn,this.deploymentAppVersionId,0);
		return pkCriteria;
	}

    /**
     * The single primary-key column. getPKColumnDetails returns this same array instance, so a
     * caller that writes into it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"DEPLOYMENT_APP_VERSION_ID"};

	/**
	 * Column values are all nullable wrappers, so an absent value is kept as null rather than a
	 * primitive default. Their declaration order matches EntityRow positions 0 to 6 as read by
	 * update.
	 */
	private Long deploymentAppVersionId ;
	private Long applicationId ;
	private String versionNo ;
	private Integer totalNoOfComponents ;
	private Boolean isFullDsPresent ;
	private String zfsFilePath ;
	private Long deploymentPackageId ;
	/**
	 * These references are resolved by updateRelations from the two foreign-key columns. They are
	 * never serialized, copied or printed by toString.
	 */
	private Deployment_Package deploymentPackageIdBean;
	private WebApplication applicationIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column, compared case-sensitively.
	 * For example, isPrimaryKey("DEPLOYMENT_APP_VERSION_ID") is true, adding "APPLICATION_ID"
	 * makes it false, and a call with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... strings){
		for(int i=0;i<strings.length;i++) {
			if(!ArrayUtils.contains(pkColumns, strings[i])){
				return false;
			}
		}
	    return true;
	}

	/**
	 * Looks a column up by its exact database name and returns the boxed value. An unknown name
	 * and a column holding null both return null, so callers cannot tell the two apart from the
	 * result.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("DEPLOYMENT_APP_VERSION_ID".equals(columnName)){
			return getDeploymentAppVersionId();
		}
		if ("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		if ("VERSION_NO".equals(columnName)){
			return getVersionNo();
		}
		if ("TOTAL_NO_OF_COMPONENTS".equals(columnName)){
			return getTotalNoOfComponents();
		}
		if ("IS_FULL_DS_PRESENT".equals(columnName)){
			return getIsFullDsPresent();
		}
		if ("ZFS_FILE_PATH".equals(columnName)){
			return getZfsFilePath();
		}
		if ("DEPLOYMENT_PACKAGE_ID".equals(columnName)){
			return getDeploymentPackageId();
		}

		return null;
	}

	/**
	 * None of the column setters resets the hash cache or re-resolves the references, so changing
	 * an id or a foreign key leaves those as they were.
	 */
	public void setDeploymentAppVersionId(Long deploymentAppVersionId)
	{
		this.deploymentAppVersionId = deploymentAppVersionId;
	}

	public Long getDeploymentAppVersionId()
	{
		return this.deploymentAppVersionId;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public void setVersionNo(String versionNo)
	{
		this.versionNo = versionNo;
	}

	public String getVersionNo()
	{
		return this.versionNo;
	}

	public void setTotalNoOfComponents(Integer totalNoOfComponents)
	{
		this.totalNoOfComponents = totalNoOfComponents;
	}

	public Integer getTotalNoOfComponents()
	{
		return this.totalNoOfComponents;
	}

	public void setIsFullDsPresent(Boolean isFullDsPresent)
	{
		this.isFullDsPresent = isFullDsPresent;
	}

	public Boolean getIsFullDsPresent()
	{
		return this.isFullDsPresent;
	}

	public void setZfsFilePath(String zfsFilePath)
	{
		this.zfsFilePath = zfsFilePath;
	}

	public String getZfsFilePath()
	{
		return this.zfsFilePath;
	}

	public void setDeploymentPackageId(Long deploymentPackageId)
	{
		this.deploymentPackageId = deploymentPackageId;
	}

	public Long getDeploymentPackageId()
	{
		return this.deploymentPackageId;
	}

	/**
	 * The reference and its id column are set independently: setDeploymentPackageId never touches
	 * this field, and this setter never touches the id.
	 */
	public void setDeploymentPackageIdBean(Deployment_Package deploymentPackageIdBean)
	{
		this.deploymentPackageIdBean = deploymentPackageIdBean;
	}

	public Deployment_Package getDeploymentPackageIdBean()
	{
		return this.deploymentPackageIdBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	/**
	 * Wraps the id-equality predicate in an all-of combination with one element, so it matches
	 * exactly when that one predicate matches.
	 */
	public static Predicate getPKPredicate(Long deploymentAppVersionId){
		return PredicateUtils.allPredicate(new Predicate[] {deploymentAppVersionIdEqual(deploymentAppVersionId)});
	}

	/**
	 * Overwrites all seven fields from a Row keyed by column name. Each value is cast to its
	 * field's type, so a Row that holds another type for a column throws ClassCastException. The
	 * hash cache and the resolved references are not reset, so call updateRelations after a
	 * foreign-key change.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored; it does not clear the entity.
		if (row == null) {
			return;
		}
		// Compares against getOriginalTableName, so a Row from any other table is refused before
		// any field changes.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setDeploymentAppVersionId((Long)row.get("DEPLOYMENT_APP_VERSION_ID"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setVersionNo((String)row.get("VERSION_NO"));
		this.setTotalNoOfComponents((Integer)row.get("TOTAL_NO_OF_COMPONENTS"));
		this.setIsFullDsPresent((Boolean)row.get("IS_FULL_DS_PRESENT"));
		this.setZfsFilePath((String)row.get("ZFS_FILE_PATH"));
		this.setDeploymentPackageId((Long)row.get("DEPLOYMENT_PACKAGE_ID"));

	}

	/**
	 * Reads columns by position 0 to 6, in this order: id, application id, version number,
	 * component count, full flag, file path, package id. This order must stay in step with the
	 * order in which the EntityRow holds the values, or values land in the wrong fields or fail
	 * their casts.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A fully populated row overwrites every field, including with nulls. A partial row
			// changes only the positions it holds; for example, a row holding only position 2
			// updates versionNo and leaves the other six fields as they were.
			if(row.allColumnValuesPresent()) {
				this.setDeploymentAppVersionId((Long)row.get(0));
				this.setApplicationId((Long)row.get(1));
				this.setVersionNo((String)row.get(2));
				this.setTotalNoOfComponents((Integer)row.get(3));
				this.setIsFullDsPresent((Boolean)row.get(4));
				this.setZfsFilePath((String)row.get(5));
				this.setDeploymentPackageId((Long)row.get(6));
			} else {
				if(row.isColumnValuePresent(0)){
					this.setDeploymentAppVersionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setApplicationId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setVersionNo((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					this.setTotalNoOfComponents((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					this.setIsFullDsPresent((Boolean)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					this.setZfsFilePath((String)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					this.setDeploymentPackageId((Long)row.get(6));
				}
			}
		}
	}

	/**
	 * Resolves each foreign key to the entity it names in parentDataSet and records the link
	 * there. A null key, or a referenced entity missing from the data set, leaves the matching
	 * reference field as it was rather than clearing it. parentDataSet must be set whenever either
	 * key is non-null, or the lookup throws NullPointerException.
	 */
	@Override
	public void updateRelations()
	{
		Deployment_Package deploymentAppVersionFkEntity = null;
		if(this.deploymentPackageId != null)
		{
			// If DEPLOYMENT_PACKAGE_ID is the referenced class's primary key, the lookup goes by
			// key. Otherwise it searches the data set with an equality predicate on that column.
			if(Deployment_Package.isPrimaryKey("DEPLOYMENT_PACKAGE_ID"))
			{
				Deployment_Package.DeploymentPackageEntityKey key =  new Deployment_Package.DeploymentPackageEntityKey(this.deploymentPackageId);
				deploymentAppVersionFkEntity = (Deployment_Package) this.parentDataSet.getEntity("Deployment_Package",key);
			}
			else
			{
				BeanPredicate deploymentAppVersionFkPredicate = Deployment_Package.deploymentPackageIdEqual(this.deploymentPackageId);
				deploymentAppVersionFkEntity = (Deployment_Package) this.parentDataSet.getEntity(deploymentAppVersionFkPredicate);
			}
		}
		if ( deploymentAppVersionFkEntity != null) {
			this.setDeploymentPackageIdBean(deploymentAppVersionFkEntity);
			// Passes the referenced package, this entity and the linking column name to the data
			// set's relation index, after the reference field has been set.
			this.parentDataSet.updateRelationIndex(deploymentAppVersionFkEntity, this, "DEPLOYMENT_PACKAGE_ID");
		}

		WebApplication deploymentAppVersionFk1Entity = null;
		if(this.applicationId != null)
		{
			// Same two-way lookup as above, for the application reference keyed by APPLICATION_ID.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key =  new WebApplication.WebApplicationEntityKey(this.applicationId);
				deploymentAppVersionFk1Entity = (WebApplication) this.parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate deploymentAppVersionFk1Predicate = WebApplication.applicationIdEqual(this.applicationId);
				deploymentAppVersionFk1Entity = (WebApplication) this.parentDataSet.getEntity(deploymentAppVersionFk1Predicate);
			}
		}
		if ( deploymentAppVersionFk1Entity != null) {
			this.setApplicationIdBean(deploymentAppVersionFk1Entity);
			this.parentDataSet.updateRelationIndex(deploymentAppVersionFk1Entity, this, "APPLICATION_ID");
		}


	}

	/**
	 * Tests one column of this entity against a value under an operator code. The codes handled
	 * are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9
	 * not in. The two text columns also handle 10 starts with, 11 ends with, 12 contains and 13
	 * not contains. Any other column name or code, such as 2, 3, or 4 on IS_FULL_DS_PRESENT,
	 * returns false rather than throwing.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// In every column block, the ordering operators cast the value to the column's type and
		// in/not-in cast it to Collection. A value of another type therefore throws
		// ClassCastException instead of returning false, while equality and inequality pass the
		// value uncast.
		if ("DEPLOYMENT_APP_VERSION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(
							this.getDeploymentAppVersionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(
							this.getDeploymentAppVersionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(
							this.getDeploymentAppVersionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(
							this.getDeploymentAppVersionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(
							this.getDeploymentAppVersionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDeploymentAppVersionId(),
							(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getDeploymentAppVersionId(),
							(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDeploymentAppVersionId(),
							(Collection)value);
			}
		}
		else if ("APPLICATION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(
							this.getApplicationId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(
							this.getApplicationId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(
							this.getApplicationId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(
							this.getApplicationId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(
							this.getApplicationId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),
							(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(),
							(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),
							(Collection)value);
			}
		}
		else if ("VERSION_NO".equals(columnName)) {
			// This block and the ZFS_FILE_PATH block are the only ones that accept codes 10 to 13.
			// Ordering comparisons on these text values are delegated to BeanPredicateUtil with
			// String arguments.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(
							this.getVersionNo(), value);
				case 1:
					return BeanPredicateUtil.notEqual(
							this.getVersionNo(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(
							this.getVersionNo(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(
							this.getVersionNo(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(
							this.getVersionNo(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVersionNo(),
							(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getVersionNo(),
							(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getVersionNo(),
							(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getVersionNo(),
							(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getVersionNo(),
							(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getVersionNo(),
							(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getVersionNo(),
							(String)value);
			}
		}
		else if ("TOTAL_NO_OF_COMPONENTS".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(
							this.getTotalNoOfComponents(), value);
				case 1:
					return BeanPredicateUtil.notEqual(
							this.getTotalNoOfComponents(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(
							this.getTotalNoOfComponents(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(
							this.getTotalNoOfComponents(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(
							this.getTotalNoOfComponents(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTotalNoOfComponents(),
							(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getTotalNoOfComponents(),
							(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTotalNoOfComponents(),
							(Collection)value);
			}
		}
		else if ("IS_FULL_DS_PRESENT".equals(columnName)) {
			// The boolean column accepts only the equality and membership codes. Codes 4 to 7 and
			// 10 to 13 fall out of the switch and return false.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(
							this.getIsFullDsPresent(), value);
				case 1:
					return BeanPredicateUtil.notEqual(
							this.getIsFullDsPresent(), value);
				case 8:
					return BeanPredicateUtil.in(this.getIsFullDsPresent(),
							(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsFullDsPresent(),
							(Collection)value);
			}
		}
		else if ("ZFS_FILE_PATH".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(
							this.getZfsFilePath(), value);
				case 1:
					return BeanPredicateUtil.notEqual(
							this.getZfsFilePath(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(
							this.getZfsFilePath(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(
							this.getZfsFilePath(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(
							this.getZfsFilePath(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZfsFilePath(),
							(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getZfsFilePath(),
							(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getZfsFilePath(),
							(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getZfsFilePath(),
							(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getZfsFilePath(),
							(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getZfsFilePath(),
							(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getZfsFilePath(),
							(String)value);
			}
		}
		else if ("DEPLOYMENT_PACKAGE_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(
							this.getDeploymentPackageId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(
							this.getDeploymentPackageId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(
							this.getDeploymentPackageId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(
							this.getDeploymentPackageId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(
							this.getDeploymentPackageId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDeploymentPackageId(),
							(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getDeploymentPackageId(),
							(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDeploymentPackageId(),
							(Collection)value);
			}
		}

		// Reached for unknown columns and for any operator code that a column's switch does not
		// list.
		return false;
	}

	/**
	 * Compares only DEPLOYMENT_APP_VERSION_ID. Two instances that differ in every other value but
	 * share an id are equal, and so are two instances whose ids are both null.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Unlike the getClass test in the key class, instanceof also accepts subclasses here.
		if (!(object instanceof Deployment_App_Version)) {
			return false;
		}
		Deployment_App_Version passedDeployment_App_Version = (Deployment_App_Version)object;
		boolean isPassedDeploymentAppVersionIdNull = (passedDeployment_App_Version.getDeploymentAppVersionId() == null);
		boolean isThisDeploymentAppVersionIdNull = (this.deploymentAppVersionId == null);
		// When both ids are non-null, Long.equals decides. When exactly one is null, the instances
		// are unequal. When both are null, control falls through to true.
		if (!isPassedDeploymentAppVersionIdNull && !isThisDeploymentAppVersionIdNull) {
			if (!(passedDeployment_App_Version.getDeploymentAppVersionId().equals(this.deploymentAppVersionId))) {
				return false;
			}
		}
		else if (isPassedDeploymentAppVersionIdNull != isThisDeploymentAppVersionIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Caches the hash on the first call: the field starts at -1 and the id's hash is added, so id
	 * 5 gives -1 + 5 = 4, and later calls return 4 directly. A null id leaves -1, the same as any
	 * other null-id instance, which keeps it consistent with equals. An id whose hash is 0, such
	 * as 0, also gives -1 and is recomputed on each call with the same result. Because
	 * setDeploymentAppVersionId does not reset the cache, the hash reflects the id held at the
	 * first call.
	 */
	@Override
	public int hashCode()
	{
		if (this.hashCode == -1) {
			if (deploymentAppVersionId != null) {
				this.hashCode += deploymentAppVersionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Prints the table name, then each column as NAME=value in declaration order, with null shown
	 * as null. For example:
	 * Deployment_App_Version={DEPLOYMENT_APP_VERSION_ID=5,APPLICATION_ID=null,...,DEPLOYMENT_PACKAGE_ID=null}.
	 * The resolved references are left out.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("DEPLOYMENT_APP_VERSION_ID").append(equal).append(this.getDeploymentAppVersionId()).append(comma);
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId()).append(comma);
		sb.append("VERSION_NO").append(equal).append(this.getVersionNo()).append(comma);
		sb.append("TOTAL_NO_OF_COMPONENTS").append(equal).append(this.getTotalNoOfComponents()).append(comma);
		sb.append("IS_FULL_DS_PRESENT").append(equal).append(this.getIsFullDsPresent()).append(comma);
		sb.append("ZFS_FILE_PATH").append(equal).append(this.getZfsFilePath()).append(comma);
		sb.append("DEPLOYMENT_PACKAGE_ID").append(equal).append(this.getDeploymentPackageId()).append("}");

		return sb.toString();
	}

	/**
	 * Writes the seven columns in a fixed order, each as a marker byte, 'p' for null or 's'
	 * followed by the value. readExternal reads in the same order, so adding, removing or
	 * reordering a field must change both methods together. With only the id set to 5, the output
	 * is 's', the eight bytes of the long, then six 'p' bytes, fifteen bytes in all.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.deploymentAppVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.deploymentAppVersionId);
		}
		if(this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.versionNo == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes. The same limit applies to zfsFilePath below.
			out.writeUTF(this.versionNo);
		}
		if(this.totalNoOfComponents == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.totalNoOfComponents);
		}
		if(this.isFullDsPresent == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isFullDsPresent);
		}
		if(this.zfsFilePath == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.zfsFilePath);
		}
		if(this.deploymentPackageId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.deploymentPackageId);
		}
	}

	/**
	 * Reads the markers in writeExternal's order, and any byte other than 'p' counts as present
	 * and is followed by the value. A field whose marker is 'p' is left as it was, which is null
	 * on an instance built by the no-argument constructor. parentDataSet and the resolved
	 * references are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.deploymentAppVersionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.versionNo = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.totalNoOfComponents = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.isFullDsPresent = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			this.zfsFilePath = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.deploymentPackageId = in.readLong();
		}
	}

	/**
	 * Each predicate factory builds a BeanPredicate for this table and one column, carrying the
	 * given value and the operator code that evaluate maps to the same comparison. For example,
	 * Equal passes 0, GreaterThanOrEqual 4 and LessThan 7.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdEqual(Long deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdGreaterThanOrEqual(Long deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdGreaterThan(Long deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate later reads through a Collection cast
	 * under codes 8 and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdIn(java.util.List<Long> deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdLessThanOrEqual(Long deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdLessThan(Long deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdNotEqual(Long deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentAppVersionIdNotIn(java.util.List<Long> deploymentAppVersionId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(java.util.List<Long> applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(java.util.List<Long> applicationId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "APPLICATION_ID", applicationId, 9);
	}

	/**
	 * The text columns get Contains, EndsWith, NotContains and StartsWith factories with codes 12,
	 * 11, 13 and 10. They have no ordering factories, even though evaluate handles codes 4 to 7
	 * for them.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate versionNoContains(String versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionNoEndsWith(String versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionNoNotContains(String versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionNoStartsWith(String versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionNoEqual(String versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionNoIn(java.util.List<String> versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionNoNotEqual(String versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate versionNoNotIn(java.util.List<String> versionNo)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "VERSION_NO", versionNo, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsEqual(Integer totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsGreaterThanOrEqual(Integer totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsGreaterThan(Integer totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsIn(java.util.List<Integer> totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsLessThanOrEqual(Integer totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsLessThan(Integer totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsNotEqual(Integer totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate totalNoOfComponentsNotIn(java.util.List<Integer> totalNoOfComponents)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS", totalNoOfComponents, 9);
	}

	/**
	 * The boolean column has only equality and membership factories, matching the four codes
	 * evaluate accepts for it.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate isFullDsPresentEqual(Boolean isFullDsPresent)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "IS_FULL_DS_PRESENT", isFullDsPresent, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isFullDsPresentIn(java.util.List<Boolean> isFullDsPresent)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "IS_FULL_DS_PRESENT", isFullDsPresent, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isFullDsPresentNotEqual(Boolean isFullDsPresent)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "IS_FULL_DS_PRESENT", isFullDsPresent, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate isFullDsPresentNotIn(java.util.List<Boolean> isFullDsPresent)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "IS_FULL_DS_PRESENT", isFullDsPresent, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathContains(String zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathEndsWith(String zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathNotContains(String zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathStartsWith(String zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathEqual(String zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathIn(java.util.List<String> zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathNotEqual(String zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate zfsFilePathNotIn(java.util.List<String> zfsFilePath)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "ZFS_FILE_PATH", zfsFilePath, 9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdEqual(Long deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdGreaterThanOrEqual(Long deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdGreaterThan(Long deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdIn(java.util.List<Long> deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdLessThanOrEqual(Long deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdLessThan(Long deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdNotEqual(Long deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate deploymentPackageIdNotIn(java.util.List<Long> deploymentPackageId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 9);
	}

	/**
	 * Joins Deployment_Package as the base table to this table as the referenced table on
	 * DEPLOYMENT_PACKAGE_ID, passing joinType through to Join unchanged.
	 */
	public static Join getDeploymentPackageIdJoin(int joinType)
	{
		String[] baseColumns = {"DEPLOYMENT_PACKAGE_ID"};
		String[] refColumns = {"DEPLOYMENT_PACKAGE_ID"};
		return new Join("Deployment_Package", "Deployment_App_Version", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the two tables swapped, so this table becomes the base. Both sides
	 * name DEPLOYMENT_PACKAGE_ID, so swapping the column arrays makes no difference.
	 */
	public static Join getReversedDeploymentPackageIdJoin(int joinType)
	{
		String[] refColumns = {"DEPLOYMENT_PACKAGE_ID"};
		String[] baseColumns = {"DEPLOYMENT_PACKAGE_ID"};
		return new Join("Deployment_App_Version", "Deployment_Package", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias produces an unaliased Table, so passing null for both aliases builds
	 * the same tables and columns as the single-argument overload.
	 */
	public static Join getDeploymentPackageIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"DEPLOYMENT_PACKAGE_ID"};
		String[] refColumns = {"DEPLOYMENT_PACKAGE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_Package",baseTableAlias): new Table("Deployment_Package");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version",refTableAlias): new Table("Deployment_App_Version");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
	 * Deployment_Package, following their swapped roles.
	 */
	public static Join getReversedDeploymentPackageIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"DEPLOYMENT_PACKAGE_ID"};
		String[] baseColumns = {"DEPLOYMENT_PACKAGE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_Package",refTableAlias): new Table("Deployment_Package");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version",baseTableAlias): new Table("Deployment_App_Version");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins WebApplication as the base table to this table on APPLICATION_ID, the column
	 * updateRelations uses to find applicationIdBean.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Deployment_App_Version", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form: this table is the base and WebApplication the referenced table. The matching
	 * column is the same on both sides.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Deployment_App_Version", "WebApplication", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the WebApplication join. An alias that is null or empty is ignored for its
	 * table.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication",baseTableAlias): new Table("WebApplication");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version",refTableAlias): new Table("Deployment_App_Version");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
	 * WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication",refTableAlias): new Table("WebApplication");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version",baseTableAlias): new Table("Deployment_App_Version");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
