/*
 * Maps one row of the Portal_SMS_Template table onto a bean with five columns, where TEMPLATE_ID
 * is the key and PORTAL_ID refers to a Customer_Portals row. Rows come in through the two update
 * methods. After that, updateRelations uses the owning EntityDataSet to find the referenced
 * Customer_Portals bean and link it. evaluate tests a column against a value using integer
 * operator codes, and the static factory methods build BeanPredicate objects that carry the same
 * table, column names and codes. Equality, hashing and the primary key criteria all rest on the
 * template id alone, and the externalized form holds only the five column values.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Portal_SMS_Template implements Entity, Externalizable {
	/**
	 * Stays fixed so that streams already written with this class can still be read; the
	 * serialization runtime checks it against the stream's class descriptor even for
	 * Externalizable classes.
	 */
	static final long serialVersionUID = 2120008127L;
	
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode for how it is filled.
	 */
	private int hashCode = -1;
	
	/**
	 * No-argument constructor, needed because Externalizable deserialization creates the instance
	 * this way before calling readExternal; the parent data set stays null until setParentDataSet
	 * is called.
	 */
	public Portal_SMS_Template() {
		super();
		hashCode = -1;
	}

	private EntityDataSet parentDataSet;

	/**
	 * Creates an empty bean owned by the given data set, which updateRelations later uses to look
	 * up the referenced portal.
	 */
	@SuppressWarnings("unused") //No I18N
	public Portal_SMS_Template(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the five column values from e into a new bean owned by parentDataSet. The linked
	 * portalIdBean is not copied, so the copy has no linked portal until updateRelations runs
	 * against its own data set, and the cached hash starts fresh at -1.
	 */
	@SuppressWarnings("unused") //No I18N
	public Portal_SMS_Template(EntityDataSet parentDataSet, Portal_SMS_Template e) {
		super();
		Portal_SMS_Template portal_SMS_Template = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.templateId = portal_SMS_Template.getTemplateId();
		this.portalId = portal_SMS_Template.getPortalId();
		this.type = portal_SMS_Template.getType();
		this.content = portal_SMS_Template.getContent();
		this.status = portal_SMS_Template.getStatus();
		
	}

	/**
	 * Builds the copy through the copying constructor, so the linked portal bean is left out here
	 * as well.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Portal_SMS_Template(parentDataSet, this);
	}

	/**
	 * Name that both update methods compare the incoming row's table name against before loading
	 * any value.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Portal_SMS_Template"; //No I18N
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * The data set is held by reference and is what updateRelations searches for the referenced
	 * portal.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps only the template id, so the other columns play no part in the key.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public EntityKey getPrimaryKey() {
		Object pkValue = templateId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Produces a row holding only the TEMPLATE_ID column, enough to identify this record without
	 * carrying its other values.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Portal_SMS_Template"); //No I18N
		row.set("TEMPLATE_ID", this.templateId ); //No I18N
		return row;
	}

	/**
	 * Matches the TEMPLATE_ID column against this bean's id using operator code 0, the same code
	 * evaluate and templateIdEqual use for equality.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TEMPLATE_IDColumn = new Column("Portal_SMS_Template", "TEMPLATE_ID"); //No I18N
		pkCriteria = new Criteria(TEMPLATE_IDColumn, this.templateId, 0);
		return pkCriteria;
	}

	/**
	 * Single key column; getPKColumnDetails returns this array itself and isPrimaryKey reads it.
	 */
	private static String [] pkColumns = {"TEMPLATE_ID"}; //No I18N
		private Long templateId;
		private Long portalId;
		private Integer type;
		private String content;
		private Integer status;
	
		/**
		 * Linked Customer_Portals bean, filled only through setPortalIdBean, which updateRelations
		 * calls when it finds a portal for portalId.
		 */
		private Customer_Portals portalIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: isPrimaryKey("TEMPLATE_ID") is true,
	 * isPrimaryKey("TEMPLATE_ID", "PORTAL_ID") stops at PORTAL_ID and returns false, and a call
	 * with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns,columnNames [ i ] ) ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name; an unknown name returns null, which looks the same as a
	 * column whose value is null.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public Object get(String columnName) {
		if ("TEMPLATE_ID".equals(columnName)) { //No I18N
			return getTemplateId();
		} else if ("PORTAL_ID".equals(columnName)) { //No I18N
			return getPortalId();
		} else if ("TYPE".equals(columnName)) { //No I18N
			return getType();
		} else if ("CONTENT".equals(columnName)) { //No I18N
			return getContent();
		} else if ("STATUS".equals(columnName)) { //No I18N
			return getStatus();
		} else {
			return null;
		}
	}
	
	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public Long getTemplateId() {
		return this.templateId;
	}
	public void setPortalId(Long portalId) {
		this.portalId = portalId;
	}

	public Long getPortalId() {
		return this.portalId;
	}
	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return this.type;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return this.status;
	}
	/**
	 * Stores the linked portal as given; updateRelations calls this with the portal it found for
	 * portalId.
	 */
	public void setPortalIdBean(Customer_Portals portalIdBean) {
		this.portalIdBean = portalIdBean;
	}

	public Customer_Portals getPortalIdBean() {
		return this.portalIdBean;
	}

	/**
	 * Wraps the single equality predicate on TEMPLATE_ID in an all-of predicate, which holds just
	 * when that one predicate holds.
	 */
	@SuppressWarnings("unused") //No I18N
	public static Predicate getPKPredicate(Long templateId) {
		return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId)});
	}

	/**
	 * Loads all five columns from a persistence Row by column name. A null row is ignored, and a
	 * row from another table raises IllegalArgumentException before any field changes. Every field
	 * is overwritten, so this is a full refresh, and a value of a different Java type than the
	 * field makes its cast throw ClassCastException.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			//throw exception here
			throw new IllegalArgumentException("Tablenames do not match");
		}
			this.setTemplateId((Long)row.get("TEMPLATE_ID")); //No I18N
			this.setPortalId((Long)row.get("PORTAL_ID")); //No I18N
			this.setType((Integer)row.get("TYPE")); //No I18N
			this.setContent((String)row.get("CONTENT")); //No I18N
			this.setStatus((Integer)row.get("STATUS")); //No I18N
	}

	/**
	 * Loads columns from an EntityRow by position, in the order TEMPLATE_ID, PORTAL_ID, TYPE,
	 * CONTENT, STATUS, and the indexes below must stay in step with that order. A null row is
	 * ignored, and a row from another table throws IllegalArgumentException.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match"); //No I18N
			}
			// When every column was fetched, all five are set at once and the per-column checks
			// below are skipped.
			if(row.allColumnValuesPresent()) {
				this.setTemplateId((Long)row.get(0));//setting Long type
				this.setPortalId((Long)row.get(1));//setting Long type
				this.setType((Integer)row.get(2));//setting Integer type
				this.setContent((String)row.get(3));//setting String type
				this.setStatus((Integer)row.get(4));//setting Integer type
				return;
			}
			// Partial row: only columns that were fetched are set, and the rest keep their current
			// values. For example, a row holding only indexes 0 and 4 changes templateId and
			// status and leaves portalId, type and content as they were.
			if(row.isColumnValuePresent(0)) {
				this.setTemplateId((Long)row.get(0));//setting Long type
			}
			if(row.isColumnValuePresent(1)) {
				this.setPortalId((Long)row.get(1));//setting Long type
			}
			if(row.isColumnValuePresent(2)) {
				this.setType((Integer)row.get(2));//setting Integer type
			}
			if(row.isColumnValuePresent(3)) {
				this.setContent((String)row.get(3));//setting String type
			}
			if(row.isColumnValuePresent(4)) {
				this.setStatus((Integer)row.get(4));//setting Integer type
			}
		}
	}	

	/**
	 * Links this bean to its Customer_Portals record through the parent data set, so it must run
	 * after the columns are loaded, and parentDataSet must be set whenever portalId is non-null.
	 * If no portal is found, or portalId is null, portalIdBean keeps whatever it held before.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public void updateRelations() {
		Customer_Portals portalSmsTemplateFk1Entity = null;
		if (this.portalId != null) {
			// When PORTAL_ID is the key of Customer_Portals, the record is fetched by key;
			// otherwise it is found by an equality predicate on that column.
			if (Customer_Portals.isPrimaryKey("PORTAL_ID")) { //No I18N
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.portalId);
				portalSmsTemplateFk1Entity =  (Customer_Portals) parentDataSet.getEntity("Customer_Portals", key); //No I18N
			} else {
				BeanPredicate portalSmsTemplateFk1Predicate = Customer_Portals.portalIdEqual(this.portalId);
				portalSmsTemplateFk1Entity =  (Customer_Portals) parentDataSet.getEntity(portalSmsTemplateFk1Predicate);
			}
		
		}
		// Besides setting the bean, records the link in the data set's relation index under
		// PORTAL_ID.
		if (portalSmsTemplateFk1Entity != null) {
			this.setPortalIdBean(portalSmsTemplateFk1Entity);
			this.parentDataSet.updateRelationIndex(portalSmsTemplateFk1Entity, this, "PORTAL_ID");
		}

	}

	/**
	 * Tests one column against value by operator code: 0 equal, 1 not equal, 4 greater than or
	 * equal, 5 greater than, 6 less than or equal, 7 less than, 8 in a collection and 9 not in it.
	 * Codes 10 to 13 exist only for CONTENT. Any other code, including 2 and 3, and any unknown
	 * column give false. Codes 4 to 9 cast value first, so an Integer passed for TEMPLATE_ID with
	 * code 5 throws ClassCastException.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("TEMPLATE_ID".equals(columnName)) { //No I18N
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
				default:
					return false;
			}
		} else if ("PORTAL_ID".equals(columnName)) { //No I18N
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getPortalId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPortalId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPortalId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPortalId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPortalId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPortalId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getPortalId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPortalId(), (Collection) value);
				default:
					return false;
			}
		} else if ("TYPE".equals(columnName)) { //No I18N
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getType(), (Collection) value);
				default:
					return false;
			}
		} else if ("CONTENT".equals(columnName)) { //No I18N
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getContent(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getContent(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getContent(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getContent(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getContent(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getContent(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getContent(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getContent(), (Collection) value);
				// Text-only operators for starts with, ends with, contains and does not contain;
				// code 10 on any other column falls to default and yields false.
				case 10:
					return BeanPredicateUtil.startsWith(getContent(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getContent(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getContent(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getContent(), (String) value);
				default:
					return false;
			}
		} else if ("STATUS".equals(columnName)) { //No I18N
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getStatus(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
				default:
					return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Equality rests on the template id alone. Two beans with id 7 are equal even if their content
	 * differs, two beans with null ids are equal, and a null id never equals a non-null one. This
	 * matches hashCode, which also uses only the id.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		
		//Condition to check whether the comparing objects are same reference or not.
		//This will be like a fast failure check.
		if (this == object) {
			return true;
		}
		
		//To verify whether the passed object type is same as this belonged type 
		if (! (object instanceof Portal_SMS_Template)) {
			return false;
		}
		
		Portal_SMS_Template passedPortal_SMS_Template = (Portal_SMS_Template)object;

		//To check individual field values.
		boolean isPassedTemplateIdNull = passedPortal_SMS_Template.getTemplateId() == null;
		boolean isThisTemplateIdNull = this.templateId == null;
		if (!isPassedTemplateIdNull && !isThisTemplateIdNull) {
			if (!passedPortal_SMS_Template.getTemplateId().equals(this.templateId)) {
				return false;
			}
		} else if (isPassedTemplateIdNull != isThisTemplateIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computes the hash lazily from the template id, starting from -1, so an id of 5L hashes to 5
	 * and the cached value becomes 4. While the id is null the field stays -1, and that is what is
	 * returned. Once a non-null id has been used the value is kept, so later calls to
	 * setTemplateId do not change it.
	 */
	@Override
	public int hashCode() {
		if (this.hashCode == -1) {
			if (   this.templateId != null ) {
				this.hashCode += this.templateId.hashCode();
			}
		}
		
		return this.hashCode; 
	}
	
	/**
	 * Prints the table name and all five columns in a fixed order, with nulls shown as null, for
	 * example Portal_SMS_Template={TEMPLATE_ID=7,PORTAL_ID=3,TYPE=1,CONTENT=Hi,STATUS=null}.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append((this.getTableNameInDataBase()));
		sb.append(equal);
		sb.append(("{"));
		sb.append(("TEMPLATE_ID"));
		sb.append(equal);
		sb.append((this.getTemplateId()));
		sb.append(comma);
		sb.append(("PORTAL_ID"));
		sb.append(equal);
		sb.append((this.getPortalId()));
		sb.append(comma);
		sb.append(("TYPE"));
		sb.append(equal);
		sb.append((this.getType()));
		sb.append(comma);
		sb.append(("CONTENT"));
		sb.append(equal);
		sb.append((this.getContent()));
		sb.append(comma);
		sb.append(("STATUS"));
		sb.append(equal);
		sb.append((this.getStatus()));
		sb.append(("}"));
		return sb.toString();
	}

	/**
	 * Writes each column in the fixed order TEMPLATE_ID, PORTAL_ID, TYPE, CONTENT, STATUS, each
	 * preceded by a marker byte: 'p' for null with nothing after it, or 's' followed by the value.
	 * readExternal reads in the same order, so adding, removing or reordering a column here must
	 * be mirrored there. The parent data set, linked portal bean and cached hash are not written.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
      
		if(this.templateId == null) {
			objectOutput.writeByte('p'); //No I18N
		}
		else {
			objectOutput.writeByte('s'); //No I18N
			objectOutput.writeLong(this.templateId); // Long
		}
		if(this.portalId == null) {
			objectOutput.writeByte('p'); //No I18N
		}
		else {
			objectOutput.writeByte('s'); //No I18N
			objectOutput.writeLong(this.portalId); // Long
		}
		if(this.type == null) {
			objectOutput.writeByte('p'); //No I18N
		}
		else {
			objectOutput.writeByte('s'); //No I18N
			objectOutput.writeInt(this.type); // Integer
		}
		if(this.content == null) {
			objectOutput.writeByte('p'); //No I18N
		}
		else {
			objectOutput.writeByte('s'); //No I18N
			// writeUTF throws UTFDataFormatException when the encoded content is longer than 65535
			// bytes.
			objectOutput.writeUTF(this.content); // String
		}
		if(this.status == null) {
			objectOutput.writeByte('p'); //No I18N
		}
		else {
			objectOutput.writeByte('s'); //No I18N
			objectOutput.writeInt(this.status); // Integer
		}
	}

	/**
	 * Reads the stream written by writeExternal in the same column order. Any marker other than
	 * 'p' is taken to mean a value follows. A null marker leaves the field untouched, which on a
	 * bean made by the no-argument constructor means null.
	 */
	@SuppressWarnings("unused") //No I18N
	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {

		if(objectInput.readByte() != 'p') { //No I18N
			this.templateId = objectInput.readLong(); // Long
		}
		if(objectInput.readByte() != 'p') { //No I18N
			this.portalId = objectInput.readLong(); // Long
		}
		if(objectInput.readByte() != 'p') { //No I18N
			this.type = objectInput.readInt(); // Integer
		}
		if(objectInput.readByte() != 'p') { //No I18N
			this.content = objectInput.readUTF(); // String
		}
		if(objectInput.readByte() != 'p') { //No I18N
			this.status = objectInput.readInt(); // Integer
		}
}
	
	/**
	 * The factory methods from here on build predicates on one column using the same operator
	 * codes as evaluate: 0 equal, 1 not equal, 4 to 7 range comparisons, and 8 and 9 list
	 * membership.
	 */
	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 0);  //No I18N
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 4);  //No I18N
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 5);  //No I18N
	}

	/**
	 * Takes a list and uses code 8, the membership test for which evaluate casts the value to a
	 * Collection.
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 8);  //No I18N
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 6);  //No I18N
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 7);  //No I18N
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 1);  //No I18N
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("Portal_SMS_Template","TEMPLATE_ID", templateId , 9);  //No I18N
	}

	/**
	 * Predicates on the foreign key column, with the same codes as the TEMPLATE_ID ones above.
	 */
	public static BeanPredicate portalIdEqual(Long portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 0);  //No I18N
	}

	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 4);  //No I18N
	}

	public static BeanPredicate portalIdGreaterThan(Long portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 5);  //No I18N
	}

	public static BeanPredicate portalIdIn(List<Long> portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 8);  //No I18N
	}

	public static BeanPredicate portalIdLessThanOrEqual(Long portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 6);  //No I18N
	}

	public static BeanPredicate portalIdLessThan(Long portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 7);  //No I18N
	}

	public static BeanPredicate portalIdNotEqual(Long portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 1);  //No I18N
	}

	public static BeanPredicate portalIdNotIn(List<Long> portalId) {
		return new BeanPredicate("Portal_SMS_Template","PORTAL_ID", portalId , 9);  //No I18N
	}

	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 0);  //No I18N
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 4);  //No I18N
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 5);  //No I18N
	}

	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 8);  //No I18N
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 6);  //No I18N
	}

	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 7);  //No I18N
	}

	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 1);  //No I18N
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("Portal_SMS_Template","TYPE", type , 9);  //No I18N
	}

	/**
	 * Only CONTENT has the text-match codes 10 to 13, matching the extra cases evaluate handles
	 * for that column.
	 */
	public static BeanPredicate contentContains(String content) {
		return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 12);  //No I18N
	}

	public static BeanPredicate contentEndsWith(String content) {
		return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 11);  //No I18N
	}

	public static BeanPredicate contentNotContains(String content) {
		return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 13);  //No I18N
	}

	public static BeanPredicate contentStartsWith(String content) {
		return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 10);  //No I18N
	}
	 public static BeanPredicate contentEqual(String content) {
		 return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 0);  //No I18N
	 }

	 public static BeanPredicate contentIn(List<String> content) {
		 return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 8);  //No I18N
	 }

	 public static BeanPredicate contentNotEqual(String content) {
		 return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 1);  //No I18N
	 }

	 public static BeanPredicate contentNotIn(List<String> content) {
		 return new BeanPredicate("Portal_SMS_Template","CONTENT", content , 9);  //No I18N
	 }

	/**
	 * STATUS uses the same Integer codes as TYPE, with no text-match forms.
	 */
	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 0);  //No I18N
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 4);  //No I18N
	}

	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 5);  //No I18N
	}

	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 8);  //No I18N
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 6);  //No I18N
	}

	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 7);  //No I18N
	}

	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 1);  //No I18N
	}

	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("Portal_SMS_Template","STATUS", status , 9);  //No I18N
	}
	
	
	/**
	 * Joins Customer_Portals as the base table to Portal_SMS_Template on PORTAL_ID in both tables;
	 * joinType is passed through unchanged.
	 */
	public static Join getPortalIdJoin(int joinType) {
		String[] baseColumns = { "PORTAL_ID" }; //No I18N
		String[] refColumns = { "PORTAL_ID" }; //No I18N
		return new Join("Customer_Portals", "Portal_SMS_Template", baseColumns, refColumns, joinType); //No I18N
	}
	
	/**
	 * Same column pairing as getPortalIdJoin with the two tables swapped, so Portal_SMS_Template
	 * is the base table.
	 */
	public static Join getReversedPortalIdJoin(int joinType) {
		String[] refColumns = { "PORTAL_ID" }; //No I18N
		String[] baseColumns = { "PORTAL_ID" }; //No I18N
		return new Join("Portal_SMS_Template", "Customer_Portals", baseColumns, refColumns, joinType); //No I18N
	}
	
	
	/**
	 * Aliased form of getPortalIdJoin. A null or empty alias falls back to the plain table name,
	 * so passing null for both aliases gives the same tables as the two-argument form.
	 */
	public static Join getPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "PORTAL_ID" }; //No I18N
		String[] refColumns = { "PORTAL_ID" }; //No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Customer_Portals", baseTableAlias) : new Table("Customer_Portals"); //No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Portal_SMS_Template", refTableAlias) : new Table("Portal_SMS_Template"); //No I18N
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); //No I18N
	}
	
	/**
	 * Aliased reversed join, where baseTableAlias names Portal_SMS_Template and refTableAlias
	 * names Customer_Portals, the opposite of getPortalIdJoin.
	 */
	public static Join getReversedPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "PORTAL_ID" }; //No I18N
		String[] baseColumns = { "PORTAL_ID" }; //No I18N
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Customer_Portals", refTableAlias) : new Table("Customer_Portals"); //No I18N
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Portal_SMS_Template", baseTableAlias) : new Table("Portal_SMS_Template"); //No I18N
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType); //No I18N
	}
}
