/*
 * Holds one row of the "Instances" table (INSTANCE_ID, TEMPLATE_ID, INSTANCE_NAME, DESCRIPTION) as
 * an entity that lives inside an EntityDataSet. Values come in through update(Row) or
 * update(EntityRow). The entity is identified only by INSTANCE_ID, through the key class, the
 * primary-key row and criteria, equals and hashCode. updateRelations then uses the shared parent
 * data set to find the matching Templates entity and link it. The static BeanPredicate factories
 * produce column/comparator pairs that evaluate decodes with the same comparator codes.
 * writeExternal and readExternal must process the fields in the same order, and the join helpers
 * connect this table to Templates on TEMPLATE_ID.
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

public class Instances implements Entity,Externalizable {
	
	/**
	 * Fixed identifier for the serialized class; the Externalizable stream layout is defined
	 * entirely by writeExternal and readExternal.
	 */
	static final long serialVersionUID=69207314L;
	
	/**
	 * Lazy hash cache, where -1 means "not computed yet". Once hashCode() sees a non-null id it
	 * caches instanceId.hashCode() - 1. For example, id 5 caches 4. setInstanceId does not reset
	 * this cache.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations dereferences it whenever templateId is
	 * non-null, so it has to be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance. parentDataSet stays null until setParentDataSet is called.
	 */
	public Instances() {
		this.hashCode = -1;
	}
	
	public Instances(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the four column values into a new entity bound to another data set.
	 * templateIdBean is not carried over, so the copy has no linked Templates until its own
	 * updateRelations runs.
	 */
	public Instances(EntityDataSet parentDataSet,Instances sourceInstance) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setInstanceId(sourceInstance.getInstanceId());
		this.setTemplateId(sourceInstance.getTemplateId());
		this.setInstanceName(sourceInstance.getInstanceName());
		this.setDescription(sourceInstance.getDescription());
		
	}
	
	/**
	 * Lookup key for the data set. Two keys are equal exactly when their instanceId values match,
	 * and the hash is computed once with Long.hashCode, so key 42 hashes to 42 and prints as
	 * "[42]".
	 */
	public static class InstancesEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long instanceId;
		
		public InstancesEntityKey (long instanceId) {
			this.instanceId = instanceId;
			this.hashCode = Long.hashCode(instanceId);
		}
	
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Because the check uses getClass rather than instanceof, a subclass instance never
			// equals a plain key.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
		
			InstancesEntityKey passedEntityKey = (InstancesEntityKey) object;
			if(this.instanceId != passedEntityKey.instanceId) {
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
			return "["+instanceId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Instances(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Instances";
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
	public EntityKey getPrimaryKey() {
		// The Long field is unboxed into the key's primitive long, so calling this while
		// instanceId is null throws NullPointerException.
		return new InstancesEntityKey(this.instanceId);
	}

	@Override
	public Row getRowWithPK() {
		// The row carries only INSTANCE_ID; the other columns are left unset.
		Row newRow = new Row("Instances");
		newRow.set("INSTANCE_ID",this.instanceId);
		return newRow;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column INSTANCE_IDColumn = new Column("Instances","INSTANCE_ID");
		// Builds a single-column match on Instances.INSTANCE_ID with this entity's current id.
		pkCriteria = new Criteria(INSTANCE_IDColumn,this.instanceId,0);
		return pkCriteria;
	}


	/**
	 * Primary key is the single column INSTANCE_ID. getPKColumnDetails returns this array itself,
	 * so any change a caller makes to it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "INSTANCE_ID" };
	
	private Long instanceId;
	private Long templateId;
	private String instanceName;
	private String description;
	private Templates templateIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	} 
	
	/**
	 * Returns true only when every name passed is a primary-key column. An empty argument list
	 * skips the loop and returns true. ("INSTANCE_ID") gives true, while
	 * ("INSTANCE_ID","TEMPLATE_ID") returns false on the second name.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int i = 0;i < columnName.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if("INSTANCE_ID".equals(columnName)) {
			return getInstanceId();
		}
		if("TEMPLATE_ID".equals(columnName)) {
			return getTemplateId();
		}
		if("INSTANCE_NAME".equals(columnName)) {
			return getInstanceName();
		}
		if("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		return null;
	}
	public void setInstanceId(Long newValue) {
		this.instanceId = newValue;
	
	}
	
	public Long getInstanceId() {
		return this.instanceId;
	}
	
	public void setTemplateId(Long newValue) {
		this.templateId = newValue;
	
	}
	
	public Long getTemplateId() {
		return this.templateId;
	}
	
	public void setInstanceName(String newValue) {
		this.instanceName = newValue;
	
	}
	
	public String getInstanceName() {
		return this.instanceName;
	}
	
	public void setDescription(String newValue) {
		this.description = newValue;
	
	}
	
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Normally filled by updateRelations. It is not copied by the copy constructor and not written
	 * by writeExternal.
	 */
	public void setTemplateIdBean(Templates sourceBean) {
		this.templateIdBean = sourceBean;
	
	}
	public Templates getTemplateIdBean() {
		return this.templateIdBean;
	}
	/**
	 * Wraps one predicate in an all-of predicate, so it matches exactly when
	 * instanceIdEqual(instanceId) matches.
	 */
	public static Predicate getPKPredicate(Long instanceId) {
		return PredicateUtils.allPredicate(new Predicate[]{instanceIdEqual(instanceId)});
	}
	@Override
	public void update(Row row)
			throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the entity unchanged.
		if(row == null) {
			return;
		}
		// Checks the row's original table name against "Instances". Any other table throws before
		// any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four setters run unconditionally, unlike the EntityRow overload. A value of another
		// type in the row fails the cast with ClassCastException.
		this.setInstanceId((Long) row.get("INSTANCE_ID"));
		this.setTemplateId((Long) row.get("TEMPLATE_ID"));
		this.setInstanceName((String) row.get("INSTANCE_NAME"));
		this.setDescription((String) row.get("DESCRIPTION"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 3 follow the column order INSTANCE_ID, TEMPLATE_ID, INSTANCE_NAME,
			// DESCRIPTION. A complete row overwrites all four fields. A partial row overwrites
			// only the positions it reports as present and keeps the current values of the rest.
			if(row.allColumnValuesPresent()) {
				this.setInstanceId((Long)row.get(0));
				this.setTemplateId((Long)row.get(1));
				this.setInstanceName((String)row.get(2));
				this.setDescription((String)row.get(3));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					this.setInstanceId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setTemplateId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setInstanceName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					this.setDescription((String)row.get(3));
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
		Templates instancesFkEntity = null;
		// With a null templateId no lookup is made, and any previously linked templateIdBean is
		// left as it was.
		if(this.templateId != null) {
			// If TEMPLATE_ID is the Templates primary key, the entity is fetched directly by key.
			// Otherwise the data set is searched with a TEMPLATE_ID equality predicate.
			if (Templates.isPrimaryKey("TEMPLATE_ID")) {
				Templates.TemplatesEntityKey key = new Templates.TemplatesEntityKey(this.templateId);
				instancesFkEntity = (Templates) this.parentDataSet.getEntity("Templates",key);
			}
			else {
				BeanPredicate instancesFkPredicate = Templates.templateIdEqual(this.templateId);
				instancesFkEntity = (Templates)this.parentDataSet.getEntity(instancesFkPredicate);
			}
		}	
		// The bean and relation index are updated only when a Templates entity was found. The
		// relation is registered under the "TEMPLATE_ID" column name.
		if(instancesFkEntity != null) {
			this.setTemplateIdBean(instancesFkEntity);
			this.parentDataSet.updateRelationIndex(instancesFkEntity, this, "TEMPLATE_ID");
		}		
	}
	
	@Override
	public boolean evaluate(String columnName, Object sourceObject,int comparator) {
		if("INSTANCE_ID".equals(columnName)) {
			switch (comparator) {
			
				case 0:
					return BeanPredicateUtil.equal(this.getInstanceId(),sourceObject);
				case 1:
					return BeanPredicateUtil.notEqual(this.getInstanceId(),sourceObject);
				case 4:
					// Codes 4 to 7 cast sourceObject to Long, so a value of another type throws
					// ClassCastException instead of returning false. Codes 8 and 9 need a
					// Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getInstanceId(), (Long)sourceObject);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getInstanceId(), (Long)sourceObject);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getInstanceId(), (Long)sourceObject);
				case 7:
					return BeanPredicateUtil.lessThan(this.getInstanceId(), (Long)sourceObject);
				case 8:
					return BeanPredicateUtil.in(this.getInstanceId(), (Collection)sourceObject);
				case 9:
					return BeanPredicateUtil.notIn(this.getInstanceId(), (Collection)sourceObject);
				default:
					break;
			}
		}
		else if("TEMPLATE_ID".equals(columnName)) {
			switch (comparator) {
			
				case 0:
					return BeanPredicateUtil.equal(this.getTemplateId(),sourceObject);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTemplateId(),sourceObject);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long)sourceObject);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long)sourceObject);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long)sourceObject);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long)sourceObject);
				case 8:
					return BeanPredicateUtil.in(this.getTemplateId(), (Collection)sourceObject);
				case 9:
					return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)sourceObject);
				default:
					break;
			}
		}
		else if("INSTANCE_NAME".equals(columnName)) {
			switch (comparator) {
			
				case 0:
					return BeanPredicateUtil.equal(this.getInstanceName(),sourceObject);
				case 1:
					return BeanPredicateUtil.notEqual(this.getInstanceName(),sourceObject);
				case 4:
					// The text columns cast sourceObject to String for the ordering codes 4 to 7,
					// so the comparison delegated to BeanPredicateUtil is done between strings.
					return BeanPredicateUtil.greaterThanOrEqual(this.getInstanceName(), (String)sourceObject);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getInstanceName(), (String)sourceObject);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getInstanceName(), (String)sourceObject);
				case 7:
					return BeanPredicateUtil.lessThan(this.getInstanceName(), (String)sourceObject);
				case 8:
					return BeanPredicateUtil.in(this.getInstanceName(), (Collection)sourceObject);
				case 9:
					return BeanPredicateUtil.notIn(this.getInstanceName(), (Collection)sourceObject);
				// Codes 10 to 13 exist only for INSTANCE_NAME and DESCRIPTION. The same codes on
				// an id column hit that switch's default and return false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getInstanceName(), (String)sourceObject);
				case 11:
					return BeanPredicateUtil.endsWith(this.getInstanceName(), (String)sourceObject);
				case 12:
					return BeanPredicateUtil.contains(this.getInstanceName(), (String)sourceObject);
				case 13:
					return BeanPredicateUtil.notContains(this.getInstanceName(), (String)sourceObject);
				default:
					break;
			}
		}
		else if("DESCRIPTION".equals(columnName)) {
			switch (comparator) {
			
				case 0:
					return BeanPredicateUtil.equal(this.getDescription(),sourceObject);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDescription(),sourceObject);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String)sourceObject);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDescription(), (String)sourceObject);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String)sourceObject);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDescription(), (String)sourceObject);
				case 8:
					return BeanPredicateUtil.in(this.getDescription(), (Collection)sourceObject);
				case 9:
					return BeanPredicateUtil.notIn(this.getDescription(), (Collection)sourceObject);
				case 10:
					return BeanPredicateUtil.startsWith(this.getDescription(), (String)sourceObject);
				case 11:
					return BeanPredicateUtil.endsWith(this.getDescription(), (String)sourceObject);
				case 12:
					return BeanPredicateUtil.contains(this.getDescription(), (String)sourceObject);
				case 13:
					return BeanPredicateUtil.notContains(this.getDescription(), (String)sourceObject);
				default:
					break;
			}
		}
		// An unknown column or an unhandled code ends here, and the caller cannot tell that apart
		// from a comparison that failed.
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Instances)) {
			return false;
		}
	
		Instances passedInstances = (Instances) object;
		boolean isPassedInstanceIdNull = passedInstances.getInstanceId() == null;
		boolean isThisInstanceIdNull = this.instanceId == null;
		if ((!isPassedInstanceIdNull) && (!isThisInstanceIdNull)) {
			if (!passedInstances.getInstanceId().equals(this.instanceId)) {
				return false;
			}
		}
		else if (isPassedInstanceIdNull != isThisInstanceIdNull) {
			return false;
		}
	
	
		return true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null id always yields -1, and equal ids produce the same
		// cached value. An id whose hash is 0 (for example 0L) caches -1, so it is recomputed on
		// each call with the same result.
		if(this.hashCode == -1) {
			if(this.instanceId == null) {
				return this.hashCode;
			}
			this.hashCode += this.instanceId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		String equalString = "=";
		String commaString = ",";
		StringBuilder toStringBuilder = new StringBuilder();
		toStringBuilder.append(this.getTableNameInDataBase());
		toStringBuilder.append(equalString);
		toStringBuilder.append("{");
		toStringBuilder.append("INSTANCE_ID");
		toStringBuilder.append(equalString);
		toStringBuilder.append(this.getInstanceId());
		toStringBuilder.append(commaString);
		toStringBuilder.append("TEMPLATE_ID");
		toStringBuilder.append(equalString);
		toStringBuilder.append(this.getTemplateId());
		toStringBuilder.append(commaString);
		toStringBuilder.append("INSTANCE_NAME");
		toStringBuilder.append(equalString);
		toStringBuilder.append(this.getInstanceName());
		toStringBuilder.append(commaString);
		toStringBuilder.append("DESCRIPTION");
		toStringBuilder.append(equalString);
		toStringBuilder.append(this.getDescription());
		toStringBuilder.append("}");
		return toStringBuilder.toString();
	}
	
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// each field is prefixed with 'p' when null, 's' when a value follows
	  	if(this.instanceId == null) {
	  		out.writeByte('p');
	  	}
	  	else {
	  		out.writeByte('s');
	  		out.writeLong(this.instanceId);
	  	}
	  	if(this.templateId == null) {
	  		out.writeByte('p');
	  	}
	  	else {
	  		out.writeByte('s');
	  		out.writeLong(this.templateId);
	  	}
	  	if(this.instanceName == null) {
	  		out.writeByte('p');
	  	}
	  	else {
	  		out.writeByte('s');
	  		// writeUTF limits a string to 65535 bytes in modified UTF-8 and throws
	  		// UTFDataFormatException for anything longer.
	  		out.writeUTF(this.instanceName);
	  	}
	  	if(this.description == null) {
	  		out.writeByte('p');
	  	}
	  	else {
	  		out.writeByte('s');
	  		out.writeUTF(this.description);
	  	}
	}
	
	@Override
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException {
	  	// Only the marker 'p' means absent; any other byte is read as a present value. An absent
	  	// field keeps the value it already had, which is null on a freshly constructed instance.
	  	boolean instanceIdNotPresent = in.readByte() == 'p';
	  	if(!instanceIdNotPresent) {
	  		this.instanceId = in.readLong();
	  	}
	  	boolean templateIdNotPresent = in.readByte() == 'p';
	  	if(!templateIdNotPresent) {
	  		this.templateId = in.readLong();
	  	}
	  	boolean instanceNameNotPresent = in.readByte() == 'p';
	  	if(!instanceNameNotPresent) {
	  		this.instanceName = in.readUTF();
	  	}
	  	boolean descriptionNotPresent = in.readByte() == 'p';
	  	if(!descriptionNotPresent) {
	  		this.description = in.readUTF();
	  	}
	
	}
		
	/**
	 * Each factory's comparator code matches the case that evaluate handles for the same column.
	 * For example, code 0 here is the code evaluate routes to BeanPredicateUtil.equal.
	 */
	public static BeanPredicate instanceIdEqual (Long value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,0);
	}
	public static BeanPredicate instanceIdGreaterThanOrEqual (Long value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,4);
	}
	public static BeanPredicate instanceIdGreaterThan (Long value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,5);
	}
	/**
	 * Codes 8 and 9 take a list as the operand, and evaluate casts it to Collection.
	 */
	public static BeanPredicate instanceIdIn (List<Long> value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,8);
	}
	public static BeanPredicate instanceIdLessThanOrEqual (Long value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,6);
	}
	public static BeanPredicate instanceIdLessThan (Long value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,7);
	}
	public static BeanPredicate instanceIdNotEqual (Long value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,1);
	}
	public static BeanPredicate instanceIdNotIn (List<Long> value) {
		return new BeanPredicate("Instances","INSTANCE_ID",value,9);
	}
	public static BeanPredicate templateIdEqual (Long value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual (Long value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,4);
	}
	public static BeanPredicate templateIdGreaterThan (Long value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,5);
	}
	public static BeanPredicate templateIdIn (List<Long> value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,8);
	}
	public static BeanPredicate templateIdLessThanOrEqual (Long value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,6);
	}
	public static BeanPredicate templateIdLessThan (Long value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,7);
	}
	public static BeanPredicate templateIdNotEqual (Long value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,1);
	}
	public static BeanPredicate templateIdNotIn (List<Long> value) {
		return new BeanPredicate("Instances","TEMPLATE_ID",value,9);
	}
	/**
	 * These text factories use codes 10 to 13, which evaluate accepts only for INSTANCE_NAME and
	 * DESCRIPTION.
	 */
	public static BeanPredicate instanceNameContains(String sourceString) {
		return new BeanPredicate("Instances","INSTANCE_NAME",sourceString,12);
	}
	public static BeanPredicate instanceNameEndsWith(String sourceString) {
		return new BeanPredicate("Instances","INSTANCE_NAME",sourceString,11);
	}
	public static BeanPredicate instanceNameNotContains(String sourceString) {
		return new BeanPredicate("Instances","INSTANCE_NAME",sourceString,13);
	}
	public static BeanPredicate instanceNameStartsWith(String sourceString) {
		return new BeanPredicate("Instances","INSTANCE_NAME",sourceString,10);
	}
	public static BeanPredicate instanceNameEqual (String value) {
		return new BeanPredicate("Instances","INSTANCE_NAME",value,0);
	}
	public static BeanPredicate instanceNameIn (List<String> value) {
		return new BeanPredicate("Instances","INSTANCE_NAME",value,8);
	}
	public static BeanPredicate instanceNameNotEqual (String value) {
		return new BeanPredicate("Instances","INSTANCE_NAME",value,1);
	}
	public static BeanPredicate instanceNameNotIn (List<String> value) {
		return new BeanPredicate("Instances","INSTANCE_NAME",value,9);
	}
	public static BeanPredicate descriptionContains(String sourceString) {
		return new BeanPredicate("Instances","DESCRIPTION",sourceString,12);
	}
	public static BeanPredicate descriptionEndsWith(String sourceString) {
		return new BeanPredicate("Instances","DESCRIPTION",sourceString,11);
	}
	public static BeanPredicate descriptionNotContains(String sourceString) {
		return new BeanPredicate("Instances","DESCRIPTION",sourceString,13);
	}
	public static BeanPredicate descriptionStartsWith(String sourceString) {
		return new BeanPredicate("Instances","DESCRIPTION",sourceString,10);
	}
	public static BeanPredicate descriptionEqual (String value) {
		return new BeanPredicate("Instances","DESCRIPTION",value,0);
	}
	public static BeanPredicate descriptionIn (List<String> value) {
		return new BeanPredicate("Instances","DESCRIPTION",value,8);
	}
	public static BeanPredicate descriptionNotEqual (String value) {
		return new BeanPredicate("Instances","DESCRIPTION",value,1);
	}
	public static BeanPredicate descriptionNotIn (List<String> value) {
		return new BeanPredicate("Instances","DESCRIPTION",value,9);
	}
	/**
	 * Joins Templates as the base table to Instances on TEMPLATE_ID, and passes the join type
	 * through unchanged.
	 */
	public static Join getTemplateIdJoin(int typeOfJoin) {
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] referenceColumns = {"TEMPLATE_ID"};
		return new Join("Templates","Instances", baseColumns, referenceColumns, typeOfJoin);
	}
	/**
	 * Same column pairing as getTemplateIdJoin, but with the table order swapped so Instances is
	 * the base table.
	 */
	public static Join getReversedTemplateIdJoin(int typeOfJoin) {
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] referenceColumns = {"TEMPLATE_ID"};
		return new Join("Instances","Templates", baseColumns, referenceColumns, typeOfJoin);
	}
	/**
	 * A null or empty alias falls back to the plain table name. baseTableAlias applies to
	 * Templates and referenceTableAlias to Instances.
	 */
	public static Join getTemplateIdJoin(int typeOfJoin,String baseTableAlias,String referenceTableAlias) {
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] referenceColumns = {"TEMPLATE_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Templates");
		}
		else {
			baseTable = new Table("Templates",baseTableAlias);
		}
		if(referenceTableAlias == null || referenceTableAlias.isEmpty()) {
			referenceTable = new Table("Instances");
		}
		else {
			referenceTable = new Table("Instances",referenceTableAlias);
		}
		return new Join(baseTable, referenceTable, baseColumns, referenceColumns, typeOfJoin);
	}
	/**
	 * Here the base table is Instances, so baseTableAlias aliases Instances and
	 * referenceTableAlias aliases Templates, the reverse of the non-reversed overload.
	 */
	public static Join getReversedTemplateIdJoin(int typeOfJoin,String baseTableAlias,String referenceTableAlias) {
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] referenceColumns = {"TEMPLATE_ID"};
		Table baseTable = null;
		Table referenceTable = null;
		if(referenceTableAlias == null || referenceTableAlias.isEmpty()) {
			referenceTable = new Table("Templates");
		}
		else {
			referenceTable = new Table("Templates",referenceTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Instances");
		}
		else {
			baseTable = new Table("Instances",baseTableAlias);
		}
		return new Join(baseTable, referenceTable, baseColumns, referenceColumns, typeOfJoin);
	}	
}
