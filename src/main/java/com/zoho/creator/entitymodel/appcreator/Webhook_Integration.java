/*
 * Maps one row of the Webhook_Integration table to a bean holding six nullable column values, with
 * WEBHOOK_ID as its sole primary-key column. Values come in through the setters, through update
 * from a persistence Row or a positional EntityRow, or through readExternal. They go out through
 * get, toString and writeExternal. Once the bean belongs to an EntityDataSet, updateRelations
 * resolves FORM_ID to a Form entity in that same set and records the link there, so the data set
 * must be assigned first. Static factories build BeanPredicates and Joins from column names and
 * operator codes, and evaluate applies the same codes to this bean's own values in memory.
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

public class Webhook_Integration implements Entity, Externalizable{

	static final long serialVersionUID = -567158824L;

	/**
	 * Cached hash, where -1 means not yet computed. Every constructor resets it, so a new or
	 * copied bean computes its own hash on its first hashCode call.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations reads it, so it must be set, by constructor or by
	 * setParentDataSet, before that call whenever FORM_ID is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization calls this no-arg form before readExternal. The bean then has
	 * no data set until setParentDataSet is called.
	 */
	public Webhook_Integration() {
		this.hashCode = -1;
	}

	public Webhook_Integration(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the six column values from e through its getters and setters and binds the copy to
	 * the given data set. The formIdBean and cached hash of e are not carried over, so the copy
	 * needs its own updateRelations call to link to a Form again.
	 */
	public Webhook_Integration(EntityDataSet parentDataSet, Webhook_Integration e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.setWebhookId(e.getWebhookId());
		this.setFormId(e.getFormId());
		this.setUrl(e.getUrl());
		this.setWebhookUuid(e.getWebhookUuid());
		this.setProperties(e.getProperties());
		this.setServiceType(e.getServiceType());

	}

	/**
	 * Immutable lookup key wrapping a primitive webhook id. Two keys are equal when their ids
	 * match. The hash is fixed at construction, so id 42 gives Long.hashCode(42) = 42.
	 */
	public static class WebhookIntegrationEntityKey implements EntityKey {

		private final long webhookId;

		private final int hashCode;

		public WebhookIntegrationEntityKey(long webhookId) {
			this.webhookId = webhookId;
			this.hashCode = Long.hashCode(webhookId);

		}

		public boolean equals(Object object) {

			if (this == object) {
				return true;
			}
			// Because of the exact-class test, an instance of a subclass never equals a key of
			// this class, even when both hold the same id.
			if (object == null || this.getClass() != object.getClass()) {
				return false;
			}

			WebhookIntegrationEntityKey passedEntityKey = (WebhookIntegrationEntityKey) object;

			if (!(this.webhookId == passedEntityKey.webhookId)) {
				return false;
			}

			return true;
		}

		public int hashCode() {
			return this.hashCode;
		}

		public String toString() {
			return "[" + this.webhookId + "]";
		}
	}

	/**
	 * Returns a new bean built by the copy constructor, so assigning new column values on the copy
	 * leaves this bean's fields as they were.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Webhook_Integration(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Webhook_Integration";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so a null webhookId is unboxed here and throws
	 * NullPointerException. The id must be set before the key is requested.
	 */
	public EntityKey getPrimaryKey() {
		return new WebhookIntegrationEntityKey(this.webhookId);

	}

	/**
	 * Builds a Row that carries only WEBHOOK_ID, which is enough to identify this record without
	 * its other columns.
	 */
	public Row getRowWithPK() {

		Row row = new Row("Webhook_Integration");
		row.set("WEBHOOK_ID", this.webhookId);
		return row;
	}

	/**
	 * Filters on WEBHOOK_ID alone, since that is the only entry in pkColumns.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column WEBHOOK_IDColumn = new Column("Webhook_Integration", "WEBHOOK_ID");
		pkCriteria = new Criteria( WEBHOOK_IDColumn, this.webhookId, 0);
		return pkCriteria;
	}

	/**
	 * Shared array of primary-key column names. getPKColumnDetails hands out this same array, so
	 * writing into the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "WEBHOOK_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	private Long webhookId;
	private Long formId;
	private String url;
	private String webhookUuid;
	private String properties;
	private Integer serviceType;

	/**
	 * Form resolved from formId by updateRelations. It stays null until that call finds a match,
	 * and neither the copy constructor nor writeExternal carries it.
	 */
	private Form formIdBean;
	
	/**
	 * Returns true only when every given name is a primary-key column. ("WEBHOOK_ID") gives true
	 * and ("WEBHOOK_ID", "FORM_ID") gives false. An empty argument list gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a value by database column name. An unknown name returns null, and callers cannot
	 * tell that apart from a column whose value is null.
	 */
	public Object get(String columnName){

   		if("WEBHOOK_ID".equals(columnName)){
   			return getWebhookId();
   		}

   		if("FORM_ID".equals(columnName)){
   			return getFormId();
   		}

   		if("URL".equals(columnName)){
   			return getUrl();
   		}

   		if("WEBHOOK_UUID".equals(columnName)){
   			return getWebhookUuid();
   		}

   		if("PROPERTIES".equals(columnName)){
   			return getProperties();
   		}

   		if("SERVICE_TYPE".equals(columnName)){
   			return getServiceType();
   		}

		return null;

   	}
 
/**
 * Setters store the value as given, with no validation and no change tracking.
 */
public void setWebhookId(Long webhookId){
		this.webhookId = webhookId;
	}
	
	public Long getWebhookId(){
		return this.webhookId;
	}
	
	public void setFormId(Long formId){
		this.formId = formId;
	}
	
	public Long getFormId(){
		return this.formId;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	public void setWebhookUuid(String webhookUuid){
		this.webhookUuid = webhookUuid;
	}
	
	public String getWebhookUuid(){
		return this.webhookUuid;
	}
	
	public void setProperties(String properties){
		this.properties = properties;
	}
	
	public String getProperties(){
		return this.properties;
	}
	
	public void setServiceType(Integer serviceType){
		this.serviceType = serviceType;
	}
	
	public Integer getServiceType(){
		return this.serviceType;
	}
	
	/**
	 * Normally set by updateRelations. Setting it directly does not change formId or the data
	 * set's relation index.
	 */
	public void setFormIdBean(Form formIdBean){
		this.formIdBean = formIdBean;
	}
	public Form getFormIdBean(){
		return this.formIdBean;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of predicate, so the result matches exactly
	 * when webhookIdEqual(webhookId) matches.
	 */
	public static Predicate getPKPredicate(Long webhookId) {
		return PredicateUtils.allPredicate(new Predicate[]{webhookIdEqual(webhookId)});
	}

/**
 * Overwrites all six fields from a persistence row, writing null for any column the row leaves
 * unset. A null row is ignored, and a row from another table is rejected before any field changes.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		} 
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}


				// The casts require the row to hold Long, String and Integer objects for these
				// columns. A value of another type throws ClassCastException part-way through,
				// after the earlier fields have already been assigned.
				this.setWebhookId((Long) row.get("WEBHOOK_ID"));
				this.setFormId((Long) row.get("FORM_ID"));
				this.setUrl((String) row.get("URL"));
				this.setWebhookUuid((String) row.get("WEBHOOK_UUID"));
				this.setProperties((String) row.get("PROPERTIES"));
				this.setServiceType((Integer) row.get("SERVICE_TYPE"));

	}

/**
 * Fills fields from an EntityRow by position. Indexes 0 to 5 follow the order WEBHOOK_ID, FORM_ID,
 * URL, WEBHOOK_UUID, PROPERTIES, SERVICE_TYPE. A null row leaves the bean unchanged.
 */
public void update(EntityRow row) throws SQLException {

		if (row != null) {

			// The table-name check runs before any field is written, so a mismatched row leaves
			// the bean as it was.
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
				
			// When every column is present, all six fields are assigned. Otherwise only the
			// present columns are assigned and the rest keep their current values, so a row
			// holding just index 2 changes only url.
			if(row.allColumnValuesPresent()){


				this.setWebhookId((Long) row.get(0));
				this.setFormId((Long) row.get(1));
				this.setUrl((String) row.get(2));
				this.setWebhookUuid((String) row.get(3));
				this.setProperties((String) row.get(4));
				this.setServiceType((Integer) row.get(5));
			}
			else {

						if(row.isColumnValuePresent(0)){
							this.setWebhookId((Long) row.get(0));
						}
						if(row.isColumnValuePresent(1)){
							this.setFormId((Long) row.get(1));
						}
						if(row.isColumnValuePresent(2)){
							this.setUrl((String) row.get(2));
						}
						if(row.isColumnValuePresent(3)){
							this.setWebhookUuid((String) row.get(3));
						}
						if(row.isColumnValuePresent(4)){
							this.setProperties((String) row.get(4));
						}
						if(row.isColumnValuePresent(5)){
							this.setServiceType((Integer) row.get(5));
						}

			}
		}
	}

	/**
	 * Links this bean to its parent Form within parentDataSet. When formId is null or no Form is
	 * found, nothing changes, and any earlier formIdBean stays in place.
	 */
	public void updateRelations() {

		Form webhookIntegrationFkEntity = null;

		if (this.formId != null) {

			// If FORM_ID is Form's primary key, a direct key lookup is used. Otherwise the data
			// set is searched with an equality predicate on Form's FORM_ID column.
			if (Form.isPrimaryKey("FORM_ID")) {

				// formId is known to be non-null here, so unboxing it into the key's long is safe
				// from NullPointerException.
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				webhookIntegrationFkEntity = (Form) parentDataSet.getEntity("Form", key);
			}
			else {
				BeanPredicate webhookIntegrationFkPredicate = Form.formIdEqual(this.formId);

				webhookIntegrationFkEntity = (Form) parentDataSet.getEntity(webhookIntegrationFkPredicate);

			}
		}
		if (webhookIntegrationFkEntity != null) {
			this.setFormIdBean(webhookIntegrationFkEntity);
			// Besides setting the bean field, the link is also registered with the data set's
			// relation index under the column name FORM_ID.
			parentDataSet.updateRelationIndex(webhookIntegrationFkEntity, this, "FORM_ID");
		}
	}
	
	/**
	 * Tests one column against a value, using the operator codes the static factories pass to
	 * BeanPredicate. Code 0 is equal and 1 is not equal. Codes 4 to 7 are greater-or-equal,
	 * greater, less-or-equal and less. Codes 8 and 9 are in and not in. For the three text columns
	 * only, 10 to 13 are starts-with, ends-with, contains and not-contains. An unknown column, or
	 * a code the column does not handle (such as 10 on FORM_ID), falls through and returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {

		if ("WEBHOOK_ID".equals(columnName)) {
			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(this.getWebhookId(), (Object) value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getWebhookId(), (Object) value);

				case 4:
					// Range codes cast value to the column's type, so a value of another type
					// throws ClassCastException instead of returning false. Codes 8 and 9 require
					// a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(this.getWebhookId(), (Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getWebhookId(), (Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getWebhookId(), (Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getWebhookId(), (Long) value);

				case 8:
					return BeanPredicateUtil.in(this.getWebhookId(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getWebhookId(), (Collection) value);

			}
		} else if ("FORM_ID".equals(columnName)) {
			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(this.getFormId(), (Object) value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(), (Object) value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(), (Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(), (Long) value);

				case 8:
					return BeanPredicateUtil.in(this.getFormId(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(), (Collection) value);

			}
		} else if ("URL".equals(columnName)) {
			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(this.getUrl(), (Object) value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getUrl(), (Object) value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUrl(), (String) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getUrl(), (String) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUrl(), (String) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getUrl(), (String) value);

				case 8:
					return BeanPredicateUtil.in(this.getUrl(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getUrl(), (Collection) value);

				case 10:
					return BeanPredicateUtil.startsWith(this.getUrl(), (String) value);

				case 11:
					return BeanPredicateUtil.endsWith(this.getUrl(), (String) value);

				case 12:
					return BeanPredicateUtil.contains(this.getUrl(), (String) value);

				case 13:
					return BeanPredicateUtil.notContains(this.getUrl(), (String) value);

			}
		} else if ("WEBHOOK_UUID".equals(columnName)) {
			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(this.getWebhookUuid(), (Object) value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getWebhookUuid(), (Object) value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getWebhookUuid(), (String) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getWebhookUuid(), (String) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getWebhookUuid(), (String) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getWebhookUuid(), (String) value);

				case 8:
					return BeanPredicateUtil.in(this.getWebhookUuid(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getWebhookUuid(), (Collection) value);

				case 10:
					return BeanPredicateUtil.startsWith(this.getWebhookUuid(), (String) value);

				case 11:
					return BeanPredicateUtil.endsWith(this.getWebhookUuid(), (String) value);

				case 12:
					return BeanPredicateUtil.contains(this.getWebhookUuid(), (String) value);

				case 13:
					return BeanPredicateUtil.notContains(this.getWebhookUuid(), (String) value);

			}
		} else if ("PROPERTIES".equals(columnName)) {
			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(this.getProperties(), (Object) value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getProperties(), (Object) value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getProperties(), (String) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getProperties(), (String) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getProperties(), (String) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getProperties(), (String) value);

				case 8:
					return BeanPredicateUtil.in(this.getProperties(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getProperties(), (Collection) value);

				case 10:
					return BeanPredicateUtil.startsWith(this.getProperties(), (String) value);

				case 11:
					return BeanPredicateUtil.endsWith(this.getProperties(), (String) value);

				case 12:
					return BeanPredicateUtil.contains(this.getProperties(), (String) value);

				case 13:
					return BeanPredicateUtil.notContains(this.getProperties(), (String) value);

			}
		} else if ("SERVICE_TYPE".equals(columnName)) {
			switch (operator) {

				case 0:
					return BeanPredicateUtil.equal(this.getServiceType(), (Object) value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceType(), (Object) value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceType(), (Integer) value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceType(), (Integer) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceType(), (Integer) value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceType(), (Integer) value);

				case 8:
					return BeanPredicateUtil.in(this.getServiceType(), (Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(this.getServiceType(), (Collection) value);

			}
		}

		return false;
	}

	/**
	 * Equality rests on WEBHOOK_ID only. Beans with equal ids are equal whatever their other
	 * columns hold, two beans with null ids are equal, and a null id never equals a non-null one.
	 * The instanceof test also accepts subclasses.
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Webhook_Integration)) {
			return false;
		}

		Webhook_Integration passedWebhook_Integration = (Webhook_Integration) object;

	    boolean isPassedWebhookIdNull = passedWebhook_Integration.getWebhookId() == null;
	    boolean isThisWebhookIdNull = this.webhookId == null;
	    if (!isPassedWebhookIdNull && !isThisWebhookIdNull) {
	      if (!passedWebhook_Integration.getWebhookId().equals(this.webhookId)) {
			  return false;
		 }
	    } else {
	      if (isPassedWebhookIdNull != isThisWebhookIdNull) {
			      return false;
		  }
	    }



		return true;
	}

	/**
	 * Computed once from webhookId and cached in the hashCode field. Because the sum starts from
	 * the -1 sentinel, an id of 5 yields 5 + (-1) = 4. A null id leaves the cache at -1, so the
	 * check repeats on every call and returns -1.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {

			if (this.webhookId != null) {
				hashCode += this.webhookId.hashCode();
			}



		}
		return this.hashCode;
	}

	/**
	 * Renders the table name and all six columns in a fixed order, printing null for unset fields,
	 * for example
	 * Webhook_Integration={WEBHOOK_ID=7,FORM_ID=null,URL=null,WEBHOOK_UUID=null,PROPERTIES=null,SERVICE_TYPE=null}.
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";

      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("WEBHOOK_ID");
      sb.append(equal);
      sb.append(this.getWebhookId());
      sb.append(comma);
      sb.append("FORM_ID");
      sb.append(equal);
      sb.append(this.getFormId());
      sb.append(comma);
      sb.append("URL");
      sb.append(equal);
      sb.append(this.getUrl());
      sb.append(comma);
      sb.append("WEBHOOK_UUID");
      sb.append(equal);
      sb.append(this.getWebhookUuid());
      sb.append(comma);
      sb.append("PROPERTIES");
      sb.append(equal);
      sb.append(this.getProperties());
      sb.append(comma);
      sb.append("SERVICE_TYPE");
      sb.append(equal);
      sb.append(this.getServiceType());
      sb.append("}");
      return sb.toString();
	}

	/**
	 * Writes each field in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. readExternal must read the same fields in the same order and with the same types.
	 * Only the six columns are written, not the data set, formIdBean or cached hash. writeUTF
	 * limits each string to 65535 encoded bytes and throws UTFDataFormatException beyond that.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

if(this.webhookId == null){
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.webhookId);
		}


if(this.formId == null){
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.formId);
		}


if(this.url == null){
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.url);
		}


if(this.webhookUuid == null){
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.webhookUuid);
		}


if(this.properties == null){
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.properties);
		}


if(this.serviceType == null){
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.serviceType);
		}

	}

	/**
	 * Reads one marker byte per field, and any byte other than 'p' is taken to mean a value
	 * follows. A field marked 'p' is not assigned, so it keeps what it held, which is null on an
	 * instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

if(in.readByte() != 'p') {
				this.webhookId = in.readLong();
			}

if(in.readByte() != 'p') {
				this.formId = in.readLong();
			}

if(in.readByte() != 'p') {
				this.url = in.readUTF();
			}

if(in.readByte() != 'p') {
				this.webhookUuid = in.readUTF();
			}

if(in.readByte() != 'p') {
				this.properties = in.readUTF();
			}

if(in.readByte() != 'p') {
				this.serviceType = in.readInt();
			}

	}

	/**
	 * Each factory below pairs this table, one column name and one operator code with its
	 * argument. These are the same codes evaluate switches on for that column.
	 */
	public static BeanPredicate webhookIdEqual(Long webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 0);
	}

	public static BeanPredicate webhookIdGreaterThanOrEqual(Long webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 4);
	}

	public static BeanPredicate webhookIdGreaterThan(Long webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 5);
	}

	/**
	 * List-taking variants use codes 8 and 9, which evaluate handles by casting the value to a
	 * Collection.
	 */
	public static BeanPredicate webhookIdIn(List<Long> webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 8);
	}

	public static BeanPredicate webhookIdLessThanOrEqual(Long webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 6);
	}

	public static BeanPredicate webhookIdLessThan(Long webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 7);
	}

	public static BeanPredicate webhookIdNotEqual(Long webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 1);
	}

	public static BeanPredicate webhookIdNotIn(List<Long> webhookId) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_ID", webhookId, 9);
	}

	public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 5);
	}

	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 6);
	}

	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 7);
	}

	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Webhook_Integration", "FORM_ID", formId, 9);
	}

	/**
	 * Text-matching codes 10 to 13 appear only for URL, WEBHOOK_UUID and PROPERTIES, the same
	 * three columns for which evaluate has those cases.
	 */
	public static BeanPredicate urlContains(String url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 12);
	}

	public static BeanPredicate urlEndsWith(String url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 11);
	}

	public static BeanPredicate urlNotContains(String url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 13);
	}

	public static BeanPredicate urlStartsWith(String url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 10);
	}

	public static BeanPredicate urlEqual(String url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 0);
	}

	public static BeanPredicate urlIn(List<String> url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 8);
	}

	public static BeanPredicate urlNotEqual(String url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 1);
	}

	public static BeanPredicate urlNotIn(List<String> url) {
		return new BeanPredicate("Webhook_Integration", "URL", url, 9);
	}

	public static BeanPredicate webhookUuidContains(String webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 12);
	}

	public static BeanPredicate webhookUuidEndsWith(String webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 11);
	}

	public static BeanPredicate webhookUuidNotContains(String webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 13);
	}

	public static BeanPredicate webhookUuidStartsWith(String webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 10);
	}

	public static BeanPredicate webhookUuidEqual(String webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 0);
	}

	public static BeanPredicate webhookUuidIn(List<String> webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 8);
	}

	public static BeanPredicate webhookUuidNotEqual(String webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 1);
	}

	public static BeanPredicate webhookUuidNotIn(List<String> webhookUuid) {
		return new BeanPredicate("Webhook_Integration", "WEBHOOK_UUID", webhookUuid, 9);
	}

	public static BeanPredicate propertiesContains(String properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 12);
	}

	public static BeanPredicate propertiesEndsWith(String properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 11);
	}

	public static BeanPredicate propertiesNotContains(String properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 13);
	}

	public static BeanPredicate propertiesStartsWith(String properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 10);
	}

	public static BeanPredicate propertiesEqual(String properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 0);
	}

	public static BeanPredicate propertiesIn(List<String> properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 8);
	}

	public static BeanPredicate propertiesNotEqual(String properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 1);
	}

	public static BeanPredicate propertiesNotIn(List<String> properties) {
		return new BeanPredicate("Webhook_Integration", "PROPERTIES", properties, 9);
	}

	/**
	 * SERVICE_TYPE factories take Integer, the type evaluate casts to for this column's range
	 * codes.
	 */
	public static BeanPredicate serviceTypeEqual(Integer serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 0);
	}

	public static BeanPredicate serviceTypeGreaterThanOrEqual(Integer serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 4);
	}

	public static BeanPredicate serviceTypeGreaterThan(Integer serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 5);
	}

	public static BeanPredicate serviceTypeIn(List<Integer> serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 8);
	}

	public static BeanPredicate serviceTypeLessThanOrEqual(Integer serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 6);
	}

	public static BeanPredicate serviceTypeLessThan(Integer serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 7);
	}

	public static BeanPredicate serviceTypeNotEqual(Integer serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 1);
	}

	public static BeanPredicate serviceTypeNotIn(List<Integer> serviceType) {
		return new BeanPredicate("Webhook_Integration", "SERVICE_TYPE", serviceType, 9);
	}

	/**
	 * Builds a join with Form as the base table and this table as the referenced one, pairing
	 * FORM_ID with FORM_ID. joinType is passed through unchanged.
	 */
	public static Join getFormIdJoin(int joinType) {

		String[] baseColumns; 
		String[] refColumns;

		baseColumns = new String[]{"FORM_ID"};
		refColumns = new String[]{"FORM_ID"};

		Join join = new Join("Form", "Webhook_Integration", baseColumns, refColumns, joinType);

		return join;
	}
	
	/**
	 * Uses the same column pairing with the roles swapped, so this table is the base and Form is
	 * the referenced table.
	 */
	public static Join getReversedFormIdJoin(int joinType) {
		
		String[] baseColumns; 
		String[] refColumns;

		baseColumns = new String[]{"FORM_ID"};
		refColumns = new String[]{"FORM_ID"};

		Join join = new Join("Webhook_Integration", "Form", baseColumns, refColumns, joinType);

		return join;
	}
	
	/**
	 * In this aliased form, a null or empty alias falls back to the plain table name. Passing null
	 * for both aliases gives the same tables as the one-argument form.
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns; 
		String[] refColumns;

		baseColumns = new String[]{"FORM_ID"};
		refColumns = new String[]{"FORM_ID"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form", baseTableAlias) : new Table("Form");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Webhook_Integration", refTableAlias) : new Table("Webhook_Integration");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}
	
	/**
	 * The aliases follow the swapped roles: baseTableAlias names this table and refTableAlias
	 * names Form.
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String[] baseColumns; 
		String[] refColumns;

		baseColumns = new String[]{"FORM_ID"};
		refColumns = new String[]{"FORM_ID"};

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form", refTableAlias) : new Table("Form");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Webhook_Integration", baseTableAlias) : new Table("Webhook_Integration");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return join;
	}
}
