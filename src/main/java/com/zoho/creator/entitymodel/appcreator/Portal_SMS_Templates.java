/*
 * Holds one row of the Portal_SMS_Templates table as a mutable in-memory entity, identified by the
 * pair of portal id and type. It can be filled from a database Row or from an EntityRow, tested
 * against column conditions by evaluate, and streamed field by field through Java externalization.
 * Column values sit in nullable wrapper fields. The four related-entity fields are filled only by
 * updateRelations, which looks the ids up in the owning EntityDataSet, so update should run first
 * for those links to match the current ids. Equality, hashing and the nested key class all use
 * only the two key columns. Static helpers build predicates, key criteria and joins to the portal,
 * template and user tables.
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

/**
 * Every column is reachable through a typed getter and through the string-keyed get. Instances
 * carry no locking, and the cached hash is shared state inside the object.
 */
public class Portal_SMS_Templates implements Entity, Externalizable {

/**
 * Java serialization compares this value when reading a stream, so changing it makes streams
 * written with the old value unreadable even though the field layout comes from writeExternal.
 */
static final long serialVersionUID = 1295742612L;
	
	/**
	 * Cache for hashCode, where -1 means not yet computed; every constructor starts it at -1.
	 * Setters do not reset it, so portalId and type should be set before the entity is hashed or
	 * put into a hash-based collection.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set that updateRelations reads related entities from and writes relation index
	 * entries into. It must be set before updateRelations whenever any of the four foreign-key ids
	 * is non-null. It is not written by writeExternal, so a read-back entity has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalization creates instances through this public no-argument constructor before calling
	 * readExternal, so it must stay public and must not need a data set.
	 */
	public Portal_SMS_Templates() {
		hashCode = -1;
	}

	public Portal_SMS_Templates(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the seven column values but not the four related-entity references, which stay null
	 * until updateRelations runs against the new data set; a null passed entity throws
	 * NullPointerException on the first getter call.
	 */
	public Portal_SMS_Templates(EntityDataSet parentDataSet, Portal_SMS_Templates passedPortal_SMS_Templates) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.portalId = passedPortal_SMS_Templates.getPortalId();
		this.type = passedPortal_SMS_Templates.getType();
		this.templateId = passedPortal_SMS_Templates.getTemplateId();
		this.createdBy = passedPortal_SMS_Templates.getCreatedBy();
		this.createdDatetime = passedPortal_SMS_Templates.getCreatedDatetime();
		this.modifiedBy = passedPortal_SMS_Templates.getModifiedBy();
		this.modifiedDatetime = passedPortal_SMS_Templates.getModifiedDatetime();
	}

	/**
	 * Immutable key built from primitive portal id and type, with its hash fixed at construction,
	 * so it can serve as a map key in the data set without recomputation.
	 */
	public static class PortalSMSTemplatesEntityKey implements Entity.EntityKey {

		private final int hashcode;

		private final long portalId;

		private final int type;

		/**
		 * Expects exactly two values in column order, a Long then an Integer. Any other count
		 * throws RuntimeException, a value of another type throws ClassCastException, and a null
		 * element throws NullPointerException when unboxed into the primitive fields.
		 */
		protected PortalSMSTemplatesEntityKey(Object... pkColArray) {

			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.portalId = (Long)pkColArray[0];
			this.type = (Integer)pkColArray[1];

			// The hash starts at -1 and adds each part's hash. For example portalId 10 and type 2
			// give -1 + 10 + 2 = 11, the same number the entity's own hashCode returns for those
			// ids.
			int hashValue = -1;
			hashValue += Long.hashCode(portalId);
			hashValue += Integer.hashCode(type);
			hashcode = hashValue;
		}

		public PortalSMSTemplatesEntityKey(long portalId, int type) {

			this.portalId = portalId;
			this.type = type;

			// Same hash rule as the varargs constructor, so a key built either way from the same
			// values hashes alike and compares equal.
			int hashValue = -1;
			hashValue += Long.hashCode(portalId);
			hashValue += Integer.hashCode(type);
			hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both portal id and type match; since the check uses
		 * instanceof, an instance of a subclass can also be equal.
		 */
		@Override
		public boolean equals(Object object) {

			if (object == null) {
				return false;
			}

			if (this == object) {
				return true;
			}

			if (!(object instanceof PortalSMSTemplatesEntityKey)) {
				return false;
			}

			PortalSMSTemplatesEntityKey passedEntityKey = (PortalSMSTemplatesEntityKey)object;

			if(portalId != passedEntityKey.portalId) {
				return false;
			}

			if(type != passedEntityKey.type) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {

			return hashcode;
		}

		/**
		 * Renders the key as [portalId,type], for example [10,2] for portal 10 and type 2.
		 */
		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";//NO I18N
			String rightBrace = "]";//NO I18N
			String comma = ",";//NO I18N

			sb.append(leftBrace);
			sb.append(portalId);
			sb.append(comma);
			sb.append(type);
			sb.append(rightBrace);

			return sb.toString();
		}
	}

	/**
	 * Delegates to the copy constructor, so the copy belongs to the given data set and has no
	 * related-entity links until updateRelations runs on it.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {

		return new Portal_SMS_Templates(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {

		return "Portal_SMS_Templates";//NO I18N
	}

	@Override
	public EntityDataSet getParentDataSet() {

		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a fresh key on each call through the varargs constructor; portalId and type must both
	 * be non-null, since a null one throws NullPointerException when unboxed into the key's
	 * primitive fields.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {

		Object[] pkValues = {
				portalId,
				type
		};

		PortalSMSTemplatesEntityKey key = new PortalSMSTemplatesEntityKey(pkValues);
		return key;
	}

	/**
	 * The row carries only the two key columns, enough to address the record but none of its other
	 * values.
	 */
	@Override
	public Row getRowWithPK() {

		Row row = new Row("Portal_SMS_Templates");//NO I18N

		row.set("PORTAL_ID", portalId);//NO I18N
		row.set("TYPE", type);//NO I18N
		return row;
	}

	/**
	 * ANDs an equality condition on PORTAL_ID with one on TYPE, so the criteria select the single
	 * row whose two key columns both match this entity's values.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

		Column PORTAL_IDColumn = new Column("Portal_SMS_Templates", "PORTAL_ID");//NO I18N

		// 0 is the equality comparator
		pkCriteria = new Criteria(PORTAL_IDColumn, portalId, 0);

		Column TYPEColumn = new Column("Portal_SMS_Templates", "TYPE");//NO I18N

		pkCriteria = pkCriteria.and(new Criteria(TYPEColumn, type, 0));

		return pkCriteria;
	}

	/**
	 * Key column names in the order the key constructor expects its values. getPKColumnDetails
	 * hands out this same array, so writing into the returned array changes what isPrimaryKey
	 * accepts.
	 */
	private static String[] pkColumns = {
		"PORTAL_ID",
		"TYPE",
	};

	public static String[] getPKColumnDetails() {

		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, matched case-sensitively.
	 * isPrimaryKey("TYPE", "PORTAL_ID") is true, isPrimaryKey("PORTAL_ID", "TEMPLATE_ID") is
	 * false, and a call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... colNames) {

		for (int i = 0; i < colNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns, colNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Names must match the upper-case column names exactly. null comes back both for an unknown
	 * name and for a column whose value is null, so callers cannot tell the two apart from the
	 * result.
	 */
	@Override
	public Object get(String colName) {

		if("PORTAL_ID".equals(colName)) {//NO I18N
			return getPortalId();
		}

		if("TYPE".equals(colName)) {//NO I18N
			return getType();
		}

		if("TEMPLATE_ID".equals(colName)) {//NO I18N
			return getTemplateId();
		}

		if("CREATED_BY".equals(colName)) {//NO I18N
			return getCreatedBy();
		}

		if("CREATED_DATETIME".equals(colName)) {//NO I18N
			return getCreatedDatetime();
		}

		if("MODIFIED_BY".equals(colName)) {//NO I18N
			return getModifiedBy();
		}

		if("MODIFIED_DATETIME".equals(colName)) {//NO I18N
			return getModifiedDatetime();
		}

		return null;
	}

	/**
	 * Column fields use wrapper types, so null means the column holds no value, which is distinct
	 * from zero.
	 */
	private Long portalId;

	private Integer type;

	private Long templateId;

	private Long createdBy;

	private Long createdDatetime;

	private Long modifiedBy;

	private Long modifiedDatetime;

	/**
	 * Related entities resolved by updateRelations from the matching id fields. They are not
	 * copied by the copy constructor, not written by writeExternal and not used by equals or
	 * hashCode.
	 */
	private Customer_Portals portalIdBean;

	private SMS_Template templateIdBean;

	private MyUsers createdByBean;

	private MyUsers modifiedByBean;

	/**
	 * This method is used to set the long value to PORTAL_ID
	 * @param portalId of type long
	 */
	public void setPortalId(Long portalId) {

		this.portalId = portalId;
	}

	/**
	 * This method is used to get the long value from PORTAL_ID
	 * @return long Portal_SMS_Templates.portalId
	 */
	public Long getPortalId() {

		return portalId;
	}

	/**
	 * This method is used to set the int value to TYPE
	 * @param type of type int
	 */
	public void setType(Integer type) {

		this.type = type;
	}

	/**
	 * This method is used to get the int value from TYPE
	 * @return int Portal_SMS_Templates.type
	 */
	public Integer getType() {

		return type;
	}

	/**
	 * This method is used to set the long value to TEMPLATE_ID
	 * @param templateId of type long
	 */
	public void setTemplateId(Long templateId) {

		this.templateId = templateId;
	}

	/**
	 * This method is used to get the long value from TEMPLATE_ID
	 * @return long Portal_SMS_Templates.templateId
	 */
	public Long getTemplateId() {

		return templateId;
	}

	/**
	 * This method is used to set the long value to CREATED_BY
	 * @param createdBy of type long
	 */
	public void setCreatedBy(Long createdBy) {

		this.createdBy = createdBy;
	}

	/**
	 * This method is used to get the long value from CREATED_BY
	 * @return long Portal_SMS_Templates.createdBy
	 */
	public Long getCreatedBy() {

		return createdBy;
	}

	/**
	 * This method is used to set the long value to CREATED_DATETIME
	 * @param createdDatetime of type long
	 */
	public void setCreatedDatetime(Long createdDatetime) {

		this.createdDatetime = createdDatetime;
	}

	/**
	 * This method is used to get the long value from CREATED_DATETIME
	 * @return long Portal_SMS_Templates.createdDatetime
	 */
	public Long getCreatedDatetime() {

		return createdDatetime;
	}

	/**
	 * This method is used to set the long value to MODIFIED_BY
	 * @param modifiedBy of type long
	 */
	public void setModifiedBy(Long modifiedBy) {

		this.modifiedBy = modifiedBy;
	}

	/**
	 * This method is used to get the long value from MODIFIED_BY
	 * @return long Portal_SMS_Templates.modifiedBy
	 */
	public Long getModifiedBy() {

		return modifiedBy;
	}

	/**
	 * This method is used to set the long value to MODIFIED_DATETIME
	 * @param modifiedDatetime of type long
	 */
	public void setModifiedDatetime(Long modifiedDatetime) {

		this.modifiedDatetime = modifiedDatetime;
	}

	/**
	 * This method is used to get the long value from MODIFIED_DATETIME
	 * @return long Portal_SMS_Templates.modifiedDatetime
	 */
	public Long getModifiedDatetime() {

		return modifiedDatetime;
	}

	/**
	 * Bean setters only store the reference; they leave the matching id field and the data set's
	 * relation index unchanged.
	 */
	public void setPortalIdBean(Customer_Portals portalIdBean) {

		this.portalIdBean = portalIdBean;
	}

	public Customer_Portals getPortalIdBean() {

		return portalIdBean;
	}

	public void setTemplateIdBean(SMS_Template templateIdBean) {

		this.templateIdBean = templateIdBean;
	}

	public SMS_Template getTemplateIdBean() {

		return templateIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean) {

		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {

		return createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean) {

		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() {

		return modifiedByBean;
	}

	/**
	 * allPredicate passes an entity only when every listed predicate passes, here equality on both
	 * PORTAL_ID and TYPE, so it singles out one key.
	 */
	public static Predicate getPKPredicate(Long portalId, Integer type) {

		return PredicateUtils.allPredicate(
				new Predicate[]{
						portalIdEqual(portalId),
						typeEqual(type)
				}
		);
	}

	/**
	 * Copies all seven columns by name; a null column value replaces whatever the field held
	 * before, unlike the partial path of the EntityRow overload.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		// A null row leaves the entity unchanged and raises nothing.
		if(row == null) {
			return;
		}

		// Only a row whose original table name is Portal_SMS_Templates is accepted; any other name
		// throws IllegalArgumentException before any field changes.
		String tableName = row.getOriginalTableName();

		if(!tableName.equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");//NO I18N
		}

		// Each value is cast to the field's wrapper type, so a column holding another type throws
		// ClassCastException and leaves the earlier fields already updated.
		setPortalId((Long)row.get("PORTAL_ID"));//NO I18N
		setType((Integer)row.get("TYPE"));//NO I18N
		setTemplateId((Long)row.get("TEMPLATE_ID"));//NO I18N
		setCreatedBy((Long)row.get("CREATED_BY"));//NO I18N
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));//NO I18N
		setModifiedBy((Long)row.get("MODIFIED_BY"));//NO I18N
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));//NO I18N
	}

	/**
	 * Columns are read by position in the order PORTAL_ID, TYPE, TEMPLATE_ID, CREATED_BY,
	 * CREATED_DATETIME, MODIFIED_BY, MODIFIED_DATETIME, the same order that get, toString and
	 * writeExternal use.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {

		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");//NO I18N
			}
			// With every column present all seven fields are replaced. Otherwise only the
			// positions reported present are copied and the rest keep their current values, so a
			// partial row acts as a patch, for example one holding only position 2 changes
			// templateId alone.
			if(row.allColumnValuesPresent()) {
				setPortalId((Long)row.get(0));
				setType((Integer)row.get(1));
				setTemplateId((Long)row.get(2));
				setCreatedBy((Long)row.get(3));
				setCreatedDatetime((Long)row.get(4));
				setModifiedBy((Long)row.get(5));
				setModifiedDatetime((Long)row.get(6));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setPortalId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setType((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setTemplateId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setCreatedBy((Long)row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					setCreatedDatetime((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5)) {
					setModifiedBy((Long)row.get(5));
				}
				if(row.isColumnValuePresent(6)) {
					setModifiedDatetime((Long)row.get(6));
				}
			}
		}
	}

	/**
	 * Resolves each of the four foreign-key ids to an entity in the parent data set, stores it in
	 * the matching bean field and records the link in the data set's relation index under this
	 * table's column name. A null id or a lookup that returns null leaves that bean field as it
	 * was and records nothing.
	 */
	@Override
	public void updateRelations() {

		Customer_Portals portalSmsTemplatesFk1Entity = null;

		if(portalId != null) {

			// When Customer_Portals.isPrimaryKey reports PORTAL_ID as a key column, the lookup
			// goes through getEntity with the table name and a key object. Otherwise the data set
			// is searched with an equality predicate on that column.
			if(Customer_Portals.isPrimaryKey("PORTAL_ID")) {//NO I18N

				Customer_Portals.CustomerPortalsEntityKey key = new Customer_Portals.CustomerPortalsEntityKey(portalId);

				portalSmsTemplatesFk1Entity = (Customer_Portals)parentDataSet.getEntity("Customer_Portals", key);//NO I18N
			}
			else {
				BeanPredicate portalSmsTemplatesFk1Predicate = Customer_Portals.portalIdEqual(portalId);

				portalSmsTemplatesFk1Entity = (Customer_Portals)parentDataSet.getEntity(portalSmsTemplatesFk1Predicate);
			}
		}

		if(portalSmsTemplatesFk1Entity != null) {		
			setPortalIdBean(portalSmsTemplatesFk1Entity);

			parentDataSet.updateRelationIndex(portalSmsTemplatesFk1Entity, this, "PORTAL_ID");//NO I18N
		}

		// Same steps for TEMPLATE_ID, resolved against SMS_Template and stored in templateIdBean.
		SMS_Template portalSmsTemplatesFk2Entity = null;

		if(templateId != null) {

			if(SMS_Template.isPrimaryKey("TEMPLATE_ID")) {//NO I18N

				SMS_Template.SMSTemplateEntityKey key = new SMS_Template.SMSTemplateEntityKey(templateId);

				portalSmsTemplatesFk2Entity = (SMS_Template)parentDataSet.getEntity("SMS_Template", key);//NO I18N
			}
			else {
				BeanPredicate portalSmsTemplatesFk2Predicate = SMS_Template.templateIdEqual(templateId);

				portalSmsTemplatesFk2Entity = (SMS_Template)parentDataSet.getEntity(portalSmsTemplatesFk2Predicate);
			}
		}

		if(portalSmsTemplatesFk2Entity != null) {		
			setTemplateIdBean(portalSmsTemplatesFk2Entity);

			parentDataSet.updateRelationIndex(portalSmsTemplatesFk2Entity, this, "TEMPLATE_ID");//NO I18N
		}

		// CREATED_BY points at the USER_ID column of MyUsers, so the key and the fallback
		// predicate are built from that user id.
		MyUsers portalSmsTemplatesFk3Entity = null;

		if(createdBy != null) {

			if(MyUsers.isPrimaryKey("USER_ID")) {//NO I18N

				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);

				portalSmsTemplatesFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);//NO I18N
			}
			else {
				BeanPredicate portalSmsTemplatesFk3Predicate = MyUsers.userIdEqual(createdBy);

				portalSmsTemplatesFk3Entity = (MyUsers)parentDataSet.getEntity(portalSmsTemplatesFk3Predicate);
			}
		}

		if(portalSmsTemplatesFk3Entity != null) {		
			setCreatedByBean(portalSmsTemplatesFk3Entity);

			parentDataSet.updateRelationIndex(portalSmsTemplatesFk3Entity, this, "CREATED_BY");//NO I18N
		}

		// MODIFIED_BY resolves against MyUsers exactly as CREATED_BY does but fills the separate
		// modifiedByBean, so both may end up holding the same user entity.
		MyUsers portalSmsTemplatesFk4Entity = null;

		if(modifiedBy != null) {

			if(MyUsers.isPrimaryKey("USER_ID")) {//NO I18N

				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);

				portalSmsTemplatesFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);//NO I18N
			}
			else {
				BeanPredicate portalSmsTemplatesFk4Predicate = MyUsers.userIdEqual(modifiedBy);

				portalSmsTemplatesFk4Entity = (MyUsers)parentDataSet.getEntity(portalSmsTemplatesFk4Predicate);
			}
		}

		if(portalSmsTemplatesFk4Entity != null) {		
			setModifiedByBean(portalSmsTemplatesFk4Entity);

			parentDataSet.updateRelationIndex(portalSmsTemplatesFk4Entity, this, "MODIFIED_BY");//NO I18N
		}
	}

	/*
	 * Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in.
	 */
	@Override
	public boolean evaluate(String colName, Object colValue, int comparator) {

		// The column is picked by exact name and then the comparator code, and the field and value
		// go to the matching BeanPredicateUtil call. For example evaluate("TYPE", 2, 0) calls
		// BeanPredicateUtil.equal with this entity's type and 2.
		if("PORTAL_ID".equals(colName)) {//NO I18N

			switch(comparator) {

				case 0 :
				return BeanPredicateUtil.equal(getPortalId(), colValue);

				case 1 :
				return BeanPredicateUtil.notEqual(getPortalId(), colValue);

				case 4 :
				// Ordering codes cast the value to the column's wrapper type and codes 8 and 9
				// cast it to Collection, so a value of the wrong kind throws ClassCastException;
				// codes 0 and 1 accept any object.
				return BeanPredicateUtil.greaterThanOrEqual(getPortalId(), (Long)colValue);

				case 5 :
				return BeanPredicateUtil.greaterThan(getPortalId(), (Long)colValue);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getPortalId(), (Long)colValue);

				case 7 :
				return BeanPredicateUtil.lessThan(getPortalId(), (Long)colValue);

				case 8 :
				return BeanPredicateUtil.in(getPortalId(), (Collection)colValue);

				case 9 :
				return BeanPredicateUtil.notIn(getPortalId(), (Collection)colValue);

			}
		}

		// A comparator code without a case leaves the switch, and because no later column name can
		// match, the call ends at the final return false.
		if("TYPE".equals(colName)) {//NO I18N

			switch(comparator) {

				case 0 :
				return BeanPredicateUtil.equal(getType(), colValue);

				case 1 :
				return BeanPredicateUtil.notEqual(getType(), colValue);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)colValue);

				case 5 :
				return BeanPredicateUtil.greaterThan(getType(), (Integer)colValue);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)colValue);

				case 7 :
				return BeanPredicateUtil.lessThan(getType(), (Integer)colValue);

				case 8 :
				return BeanPredicateUtil.in(getType(), (Collection)colValue);

				case 9 :
				return BeanPredicateUtil.notIn(getType(), (Collection)colValue);

			}
		}

		if("TEMPLATE_ID".equals(colName)) {//NO I18N

			switch(comparator) {

				case 0 :
				return BeanPredicateUtil.equal(getTemplateId(), colValue);

				case 1 :
				return BeanPredicateUtil.notEqual(getTemplateId(), colValue);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)colValue);

				case 5 :
				return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)colValue);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)colValue);

				case 7 :
				return BeanPredicateUtil.lessThan(getTemplateId(), (Long)colValue);

				case 8 :
				return BeanPredicateUtil.in(getTemplateId(), (Collection)colValue);

				case 9 :
				return BeanPredicateUtil.notIn(getTemplateId(), (Collection)colValue);

			}
		}

		if("CREATED_BY".equals(colName)) {//NO I18N

			switch(comparator) {

				case 0 :
				return BeanPredicateUtil.equal(getCreatedBy(), colValue);

				case 1 :
				return BeanPredicateUtil.notEqual(getCreatedBy(), colValue);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)colValue);

				case 5 :
				return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)colValue);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)colValue);

				case 7 :
				return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)colValue);

				case 8 :
				return BeanPredicateUtil.in(getCreatedBy(), (Collection)colValue);

				case 9 :
				return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)colValue);

			}
		}

		if("CREATED_DATETIME".equals(colName)) {//NO I18N

			switch(comparator) {

				case 0 :
				return BeanPredicateUtil.equal(getCreatedDatetime(), colValue);

				case 1 :
				return BeanPredicateUtil.notEqual(getCreatedDatetime(), colValue);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)colValue);

				case 5 :
				return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)colValue);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)colValue);

				case 7 :
				return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)colValue);

				case 8 :
				return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)colValue);

				case 9 :
				return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)colValue);

			}
		}

		if("MODIFIED_BY".equals(colName)) {//NO I18N

			switch(comparator) {

				case 0 :
				return BeanPredicateUtil.equal(getModifiedBy(), colValue);

				case 1 :
				return BeanPredicateUtil.notEqual(getModifiedBy(), colValue);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)colValue);

				case 5 :
				return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)colValue);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)colValue);

				case 7 :
				return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)colValue);

				case 8 :
				return BeanPredicateUtil.in(getModifiedBy(), (Collection)colValue);

				case 9 :
				return BeanPredicateUtil.notIn(getModifiedBy(), (Collection)colValue);

			}
		}

		if("MODIFIED_DATETIME".equals(colName)) {//NO I18N

			switch(comparator) {

				case 0 :
				return BeanPredicateUtil.equal(getModifiedDatetime(), colValue);

				case 1 :
				return BeanPredicateUtil.notEqual(getModifiedDatetime(), colValue);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)colValue);

				case 5 :
				return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)colValue);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)colValue);

				case 7 :
				return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)colValue);

				case 8 :
				return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)colValue);

				case 9 :
				return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)colValue);

			}
		}
		// Reached for an unknown column name, or for a code with no case such as 2 or 3.
		return false;
	}

	/**
	 * Entities are equal when both key columns match, with two nulls counting as a match; the
	 * other five columns and the related entities are ignored.
	 */
	@Override
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Portal_SMS_Templates)) {
			return false;
		}

		Portal_SMS_Templates passedPortal_SMS_Templates = (Portal_SMS_Templates)object;

		// For example portalId 10 against 10 goes on to the type check, 10 against null returns
		// false, and null against null also goes on to the type check.
		boolean isPassedPortalIdNull = passedPortal_SMS_Templates.getPortalId() == null ? true : false;

		boolean isThisPortalIdNull = portalId == null ? true : false;

		if(!isPassedPortalIdNull && !isThisPortalIdNull) {

			if(!passedPortal_SMS_Templates.getPortalId().equals(portalId)) {
				return false;
			}
		}

		else if(isPassedPortalIdNull != isThisPortalIdNull) {
			return false;
		}

		boolean isPassedTypeNull = passedPortal_SMS_Templates.getType() == null ? true : false;

		boolean isThisTypeNull = type == null ? true : false;

		if(!isPassedTypeNull && !isThisTypeNull) {

			if(!passedPortal_SMS_Templates.getType().equals(type)) {
				return false;
			}
		}

		else if(isPassedTypeNull != isThisTypeNull) {
			return false;
		}

		return true;
	}

	/**
	 * Adds the key hashes to the -1 start and keeps the sum in the field, so portalId 10 and type
	 * 2 give 11 on the first call and the cached 11 afterwards. With both keys null the value
	 * stays -1 and the check repeats on every call.
	 */
	@Override
	public int hashCode() {

		if(hashCode == -1) {

			if(portalId != null) {
				hashCode += portalId.hashCode();
			}

			if(type != null) {
				hashCode += type.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists every column in column order, for example
	 * Portal_SMS_Templates={PORTAL_ID=10,TYPE=2,TEMPLATE_ID=null,...}, with null shown for empty
	 * fields.
	 */
	@Override
	public String toString() {

		String equal = "=";//NO I18N
		String comma = ",";//NO I18N

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");//NO I18N
		sb.append("PORTAL_ID");//NO I18N
		sb.append(equal);
		sb.append(getPortalId());
		sb.append(comma);
		sb.append("TYPE");//NO I18N
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("TEMPLATE_ID");//NO I18N
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("CREATED_BY");//NO I18N
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME");//NO I18N
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_BY");//NO I18N
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");//NO I18N
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append("}");//NO I18N

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		// Fields go out in column order, long columns as 8 bytes and the type as a 4-byte int,
		// each after its marker byte. readExternal must read the same order and widths.
		// parentDataSet, the cached hash and the related entities are not written.
		if(portalId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(portalId);
		}

		// TYPE is the only int column, so it is written with writeInt and read back with readInt.
		if(type == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(type);
		}

		if(templateId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(templateId);
		}

		if(createdBy == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(createdBy);
		}

		if(createdDatetime == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(createdDatetime);
		}

		if(modifiedBy == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(modifiedBy);
		}

		if(modifiedDatetime == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(modifiedDatetime);
		}

	}

	/**
	 * Reads the fields back in the order writeExternal wrote them. Only the byte 112 counts as
	 * null, and any other marker byte is taken to mean a value follows.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// A field whose marker is 112 is skipped and keeps the value it had before the call, which
		// is null on an instance made by the no-argument constructor.
		if(in.readByte() != 112) {
			portalId = in.readLong();
		}

		if(in.readByte() != 112) {
			type = in.readInt();
		}

		if(in.readByte() != 112) {
			templateId = in.readLong();
		}

		if(in.readByte() != 112) {
			createdBy = in.readLong();
		}

		if(in.readByte() != 112) {
			createdDatetime = in.readLong();
		}

		if(in.readByte() != 112) {
			modifiedBy = in.readLong();
		}

		if(in.readByte() != 112) {
			modifiedDatetime = in.readLong();
		}

	}

	/**
	 * Each factory wraps this table's name, one column name, the given value and one comparator
	 * code in a BeanPredicate. The In and NotIn variants take a List and use codes 8 and 9, the
	 * codes for which evaluate casts the value to Collection.
	 */
	public static BeanPredicate portalIdEqual(Long portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 0));//NO I18N
	}

	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 4));//NO I18N
	}

	public static BeanPredicate portalIdGreaterThan(Long portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 5));//NO I18N
	}

	public static BeanPredicate portalIdIn(List<Long> portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 8));//NO I18N
	}

	public static BeanPredicate portalIdLessThanOrEqual(Long portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 6));//NO I18N
	}

	public static BeanPredicate portalIdLessThan(Long portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 7));//NO I18N
	}

	public static BeanPredicate portalIdNotEqual(Long portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 1));//NO I18N
	}

	public static BeanPredicate portalIdNotIn(List<Long> portalId) {

		return (new BeanPredicate("Portal_SMS_Templates", "PORTAL_ID", portalId, 9));//NO I18N
	}

	/**
	 * TYPE factories take Integer values, matching the Integer casts evaluate applies to that
	 * column; the other column factories take Long.
	 */
	public static BeanPredicate typeEqual(Integer type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 0));//NO I18N
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 4));//NO I18N
	}

	public static BeanPredicate typeGreaterThan(Integer type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 5));//NO I18N
	}

	public static BeanPredicate typeIn(List<Integer> type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 8));//NO I18N
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 6));//NO I18N
	}

	public static BeanPredicate typeLessThan(Integer type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 7));//NO I18N
	}

	public static BeanPredicate typeNotEqual(Integer type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 1));//NO I18N
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {

		return (new BeanPredicate("Portal_SMS_Templates", "TYPE", type, 9));//NO I18N
	}

	/**
	 * TEMPLATE_ID predicates test this table's own column, not the id field of the related
	 * SMS_Template entity.
	 */
	public static BeanPredicate templateIdEqual(Long templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 0));//NO I18N
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 4));//NO I18N
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 5));//NO I18N
	}

	public static BeanPredicate templateIdIn(List<Long> templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 8));//NO I18N
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 6));//NO I18N
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 7));//NO I18N
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 1));//NO I18N
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId) {

		return (new BeanPredicate("Portal_SMS_Templates", "TEMPLATE_ID", templateId, 9));//NO I18N
	}

	/**
	 * CREATED_BY and MODIFIED_BY hold user ids; their predicates compare this table's column
	 * values and never read the related MyUsers entities.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 0));//NO I18N
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 4));//NO I18N
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 5));//NO I18N
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 8));//NO I18N
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 6));//NO I18N
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 7));//NO I18N
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 1));//NO I18N
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_BY", createdBy, 9));//NO I18N
	}

	/**
	 * Datetime predicates compare the raw Long values, so pairing GreaterThanOrEqual with LessThan
	 * bounds a numeric interval.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 0));//NO I18N
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 4));//NO I18N
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 5));//NO I18N
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 8));//NO I18N
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 6));//NO I18N
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 7));//NO I18N
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 1));//NO I18N
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "CREATED_DATETIME", createdDatetime, 9));//NO I18N
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 0));//NO I18N
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 4));//NO I18N
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 5));//NO I18N
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 8));//NO I18N
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 6));//NO I18N
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 7));//NO I18N
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 1));//NO I18N
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_BY", modifiedBy, 9));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 0));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 4));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 5));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 8));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 6));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 7));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 1));//NO I18N
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {

		return (new BeanPredicate("Portal_SMS_Templates", "MODIFIED_DATETIME", modifiedDatetime, 9));//NO I18N
	}

	/**
	 * Customer_Portals is the base table and this table the referenced one, matched on PORTAL_ID
	 * in both; joinType is passed straight to Join without checks.
	 */
	public static Join getPortalIdJoin(int joinType) {

		String[] baseColumns = {"PORTAL_ID"};//NO I18N
		String[] refColumns = {"PORTAL_ID"};//NO I18N

		Join join = new Join("Customer_Portals","Portal_SMS_Templates",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	/**
	 * Same column pair with the roles swapped, this table as base and Customer_Portals as
	 * referenced.
	 */
	public static Join getReversedPortalIdJoin(int joinType) {

		String[] refColumns = {"PORTAL_ID"};//NO I18N
		String[] baseColumns = {"PORTAL_ID"};//NO I18N

		Join join = new Join("Portal_SMS_Templates","Customer_Portals",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	/**
	 * A null or empty alias falls back to the bare table name; a non-empty one names the table
	 * under that alias, which lets the same table appear more than once in one query.
	 */
	public static Join getPortalIdJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {"PORTAL_ID"};//NO I18N
		String[] refColumns = {"PORTAL_ID"};//NO I18N

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Customer_Portals",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("Customer_Portals");//NO I18N
		}

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_SMS_Templates",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names Customer_Portals, the opposite
	 * roles from the forward alias variant.
	 */
	public static Join getReversedPortalIdJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] refColumns = {"PORTAL_ID"};//NO I18N
		String[] baseColumns = {"PORTAL_ID"};//NO I18N

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Customer_Portals",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("Customer_Portals");//NO I18N
		}

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_SMS_Templates",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * SMS_Template is the base table and this table the referenced one, matched on TEMPLATE_ID in
	 * both.
	 */
	public static Join getTemplateIdJoin(int joinType) {

		String[] baseColumns = {"TEMPLATE_ID"};//NO I18N
		String[] refColumns = {"TEMPLATE_ID"};//NO I18N

		Join join = new Join("SMS_Template","Portal_SMS_Templates",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	public static Join getReversedTemplateIdJoin(int joinType) {

		String[] refColumns = {"TEMPLATE_ID"};//NO I18N
		String[] baseColumns = {"TEMPLATE_ID"};//NO I18N

		Join join = new Join("Portal_SMS_Templates","SMS_Template",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	/**
	 * Alias handling matches the portal variant: a null or empty alias uses the bare table name.
	 */
	public static Join getTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {"TEMPLATE_ID"};//NO I18N
		String[] refColumns = {"TEMPLATE_ID"};//NO I18N

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("SMS_Template",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("SMS_Template");//NO I18N
		}

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_SMS_Templates",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] refColumns = {"TEMPLATE_ID"};//NO I18N
		String[] baseColumns = {"TEMPLATE_ID"};//NO I18N

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("SMS_Template",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("SMS_Template");//NO I18N
		}

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_SMS_Templates",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Unlike the portal and template joins, the column names differ: MyUsers.USER_ID on the base
	 * side is matched to this table's CREATED_BY.
	 */
	public static Join getCreatedByJoin(int joinType) {

		String[] baseColumns = {"USER_ID"};//NO I18N
		String[] refColumns = {"CREATED_BY"};//NO I18N

		Join join = new Join("MyUsers","Portal_SMS_Templates",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	public static Join getReversedCreatedByJoin(int joinType) {

		String[] refColumns = {"USER_ID"};//NO I18N
		String[] baseColumns = {"CREATED_BY"};//NO I18N

		Join join = new Join("Portal_SMS_Templates","MyUsers",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	/**
	 * baseTableAlias names MyUsers and refTableAlias names this table; an empty string behaves
	 * like null.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {"USER_ID"};//NO I18N
		String[] refColumns = {"CREATED_BY"};//NO I18N

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("MyUsers");//NO I18N
		}

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_SMS_Templates",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] refColumns = {"USER_ID"};//NO I18N
		String[] baseColumns = {"CREATED_BY"};//NO I18N

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("MyUsers");//NO I18N
		}

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_SMS_Templates",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Same shape as the CREATED_BY join but on MODIFIED_BY. A query joining MyUsers for both
	 * columns needs two distinct MyUsers aliases, which the alias variants below allow.
	 */
	public static Join getModifiedByJoin(int joinType) {

		String[] baseColumns = {"USER_ID"};//NO I18N
		String[] refColumns = {"MODIFIED_BY"};//NO I18N

		Join join = new Join("MyUsers","Portal_SMS_Templates",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	public static Join getReversedModifiedByJoin(int joinType) {

		String[] refColumns = {"USER_ID"};//NO I18N
		String[] baseColumns = {"MODIFIED_BY"};//NO I18N

		Join join = new Join("Portal_SMS_Templates","MyUsers",baseColumns,refColumns,joinType);//NO I18N
		return join;
	}

	public static Join getModifiedByJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {"USER_ID"};//NO I18N
		String[] refColumns = {"MODIFIED_BY"};//NO I18N

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("MyUsers");//NO I18N
		}

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_SMS_Templates",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * This table's MODIFIED_BY is the base column and MyUsers.USER_ID the referenced one, with
	 * baseTableAlias applied to this table.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias, String refTableAlias) {

		String[] refColumns = {"USER_ID"};//NO I18N
		String[] baseColumns = {"MODIFIED_BY"};//NO I18N

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers",refTableAlias);//NO I18N
		}
		else {
			refTable = new Table("MyUsers");//NO I18N
		}

		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_SMS_Templates",baseTableAlias);//NO I18N
		}
		else {
			baseTable = new Table("Portal_SMS_Templates");//NO I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

}
