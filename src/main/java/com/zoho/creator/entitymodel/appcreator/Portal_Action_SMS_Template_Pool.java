/*
 * Holds one row of the Portal_Action_SMS_Template_Pool table (key TEMPLATE_ID plus an integer
 * ACTION) as an entity inside an EntityDataSet. The update methods fill an instance from a
 * persistence Row or a positional EntityRow, and updateRelations then finds the matching
 * SMS_Template in the same parent data set and records the link. The static BeanPredicate
 * factories use the same comparator codes that evaluate switches on, so predicates built here can
 * be tested against instances. Primary-key helpers, joins to SMS_Template and Externalizable
 * serialization with a null marker per field complete the type.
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

public class Portal_Action_SMS_Template_Pool implements  Entity, Externalizable
{
	static final long serialVersionUID = 478184689L;

	/**
	 * Cached hash, where -1 means not yet computed; it is filled on the first hashCode call that
	 * sees a non-null templateId and is not reset afterwards.
	 */
	private int hashCode				= -1;
	/**
	 * Data set that updateRelations searches and updates; it stays null with the no-arg
	 * constructor, and updateRelations dereferences it whenever templateId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable needs so that readExternal can fill a fresh
	 * instance.
	 */
	public Portal_Action_SMS_Template_Pool()
	{
		hashCode = -1;
	}

	public Portal_Action_SMS_Template_Pool(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the column values; templateIdBean and the cached hash are not carried over, so
	 * the copy must be linked again through updateRelations.
	 */
	public Portal_Action_SMS_Template_Pool(EntityDataSet parentDataSet, Portal_Action_SMS_Template_Pool referenceEntity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.templateId = referenceEntity.getTemplateId();
		this.action = referenceEntity.getAction();
	}

	/**
	 * Value key for this entity: two keys are equal exactly when their templateId values match,
	 * and the hash is computed once in the constructor.
	 */
	public static class PortalActionSMSTemplatePoolEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long templateId;

		public PortalActionSMSTemplatePoolEntityKey(long templateId)
		{
			this.templateId = templateId;
			hashCode      = Long.hashCode(templateId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			PortalActionSMSTemplatePoolEntityKey passedEntityKey = (PortalActionSMSTemplatePoolEntityKey)object;

			if(this.templateId != passedEntityKey.templateId)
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
			return "[" + templateId+ "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Portal_Action_SMS_Template_Pool(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Portal_Action_SMS_Template_Pool";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so unboxing a null templateId here throws
		// NullPointerException.
		return new PortalActionSMSTemplatePoolEntityKey(templateId);
	}

    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Portal_Action_SMS_Template_Pool");
        // Only the key column is set, which is enough for the row to identify this record.
        row.set("TEMPLATE_ID", this.templateId);

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;

		// TEMPLATE_ID
		Column TEMPLATE_IDColumn =  new Column("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID");
		// Comparator code 0 is the code that evaluate treats as equality.
		pkCriteria = new Criteria(TEMPLATE_IDColumn, this.templateId, 0);

        return pkCriteria;
    }

	private static String[] pkColumns={"TEMPLATE_ID"};

	private Long templateId;
	private Integer action;

	private SMS_Template templateIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, so ("TEMPLATE_ID", "ACTION") gives
	 * false, while an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... columnsToBeChecked){
		for(int i=0;i<columnsToBeChecked.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnsToBeChecked[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Matching is case-sensitive, and an unknown column returns null, the same result as a known
	 * column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		if ("ACTION".equals(columnName))
		{
			return getAction();
		}
		return null;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	public java.lang.Long getTemplateId()
	{
		return this.templateId;
	}

	public void setAction(Integer action)
	{
		this.action = action;
	}

	public java.lang.Integer getAction()
	{
		return this.action;
	}

	public void setTemplateIdBean(SMS_Template templateIdBean)
	{
		this.templateIdBean = templateIdBean;
	}

	public SMS_Template getTemplateIdBean()
	{
		return this.templateIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches only rows whose
	 * TEMPLATE_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long templateId) {
		return PredicateUtils.allPredicate(new Predicate[] {
		templateIdEqual(templateId),});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, and a
	 * value of the wrong type fails at its cast.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null)
		{
			return;
		}
		String originalTableName = row.getOriginalTableName();
		if(!originalTableName.equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setAction((Integer)row.get("ACTION"));
	}

	/**
	 * Reads by position, with index 0 as TEMPLATE_ID and index 1 as ACTION; a partial row updates
	 * only the columns it carries and leaves the other field unchanged.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null)
		{
			return;
		}
		String tableName = row.getTableName();

		if(!tableName.equals(getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setTemplateId((Long)row.get(0));
			setAction((Integer)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setAction((Integer)row.get(1));
			}
		}
	}

	/**
	 * Resolves the SMS_Template that TEMPLATE_ID refers to and links it both on this bean and in
	 * the data set's relation index.
	 */
	public void updateRelations()
	{
		SMS_Template portalActionSmsTemplatePoolFk1Entity = null;

		if(templateId != null)
		{
			// When TEMPLATE_ID is SMS_Template's whole key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate.
			if(SMS_Template.isPrimaryKey("TEMPLATE_ID")) {
				EntityKey key = new SMS_Template.SMSTemplateEntityKey(templateId);
				portalActionSmsTemplatePoolFk1Entity = (SMS_Template)this.parentDataSet.getEntity("SMS_Template", key);
			} else {
				BeanPredicate portalActionSmsTemplatePoolFk1Predicate = SMS_Template.templateIdEqual(templateId);
				portalActionSmsTemplatePoolFk1Entity = (SMS_Template)this.parentDataSet.getEntity(portalActionSmsTemplatePoolFk1Predicate);
			}
		}
		// If no template is found, templateIdBean keeps whatever value it already had and the
		// relation index is not touched.
		if(portalActionSmsTemplatePoolFk1Entity != null)
		{
			setTemplateIdBean(portalActionSmsTemplatePoolFk1Entity);

			this.parentDataSet.updateRelationIndex(portalActionSmsTemplatePoolFk1Entity, this,"TEMPLATE_ID");
		}
	}

	/**
	 * Codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in; any other code or column
	 * name gives false, and the range codes cast the argument, so a wrong type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName,Object object,int comparator)
	{
		if("TEMPLATE_ID".equals(columnName))
		{
			switch (comparator)
			{

				case 0:
				return BeanPredicateUtil.equal(this.getTemplateId(), object);

				case 1:
				return BeanPredicateUtil.notEqual(this.getTemplateId(), object);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) object);

				case 5:
				return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) object);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) object);

				case 7:
				return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) object);

				case 8:
				return BeanPredicateUtil.in(this.getTemplateId(), (Collection) object);

				case 9:
				return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection) object);

				default:
				return false;
			}
		}
		if("ACTION".equals(columnName))
		{
			switch (comparator)
			{

				case 0:
				return BeanPredicateUtil.equal(this.getAction(), object);

				case 1:
				return BeanPredicateUtil.notEqual(this.getAction(), object);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getAction(), (Integer) object);

				case 5:
				return BeanPredicateUtil.greaterThan(this.getAction(), (Integer) object);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAction(), (Integer) object);

				case 7:
				return BeanPredicateUtil.lessThan(this.getAction(), (Integer) object);

				case 8:
				return BeanPredicateUtil.in(this.getAction(), (Collection) object);

				case 9:
				return BeanPredicateUtil.notIn(this.getAction(), (Collection) object);

				default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Equality depends on templateId alone and ignores ACTION, so two instances that both have a
	 * null templateId are equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object==null) {
			return false;
		}

		if(this == object) {
			return true;
		}
		if(!(object instanceof Portal_Action_SMS_Template_Pool)) {
			return false;
		}

		Portal_Action_SMS_Template_Pool passedPortal_Action_SMS_Template_Pool = (Portal_Action_SMS_Template_Pool)object;

		boolean isPassedTemplateIdNull = passedPortal_Action_SMS_Template_Pool.getTemplateId()==null;
		boolean isThisTemplateIdNull   = this.templateId==null;

		if(!isPassedTemplateIdNull && !isThisTemplateIdNull)
		{
			if(!passedPortal_Action_SMS_Template_Pool.getTemplateId().equals(this.templateId))
			{
				return false;
			}
		}
		else if(isPassedTemplateIdNull != isThisTemplateIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Example: templateId 5 hashes to 5, so the cached value becomes -1 + 5 = 4; with a null
	 * templateId the method returns -1.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1 && this.templateId != null)
		{
			hashCode=hashCode+this.templateId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Produces text such as Portal_Action_SMS_Template_Pool={TEMPLATE_ID=7,ACTION=null}.
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("TEMPLATE_ID").append(equal).append(getTemplateId());
		sb.append(comma);
		sb.append("ACTION").append(equal).append(getAction());

		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by its value, with
	 * templateId first and action second; readExternal must read in the same order.
	 */
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		if(this.templateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)templateId);
		}
		if(this.action == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((Integer)action);
		}
	}

	@Override
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a value follows, and a null field is simply
		// left unassigned, so it stays null on a new instance.
		if(in.readByte() != 'p')
		{
			this.templateId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.action = in.readInt();
		}
	}

	/**
	 * Each factory builds a predicate on one column, using the comparator code that evaluate gives
	 * for that operation.
	 */
	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 5);
	}

	/**
	 * The list is passed on as the value, so evaluate receives it as a Collection under code 8.
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "TEMPLATE_ID", templateId, 9);
	}

	public static BeanPredicate actionEqual(Integer action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 0);
	}

	public static BeanPredicate actionGreaterThanOrEqual(Integer action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 4);
	}

	public static BeanPredicate actionGreaterThan(Integer action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 5);
	}

	public static BeanPredicate actionIn(List<Integer> action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 8);
	}

	public static BeanPredicate actionLessThanOrEqual(Integer action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 6);
	}

	public static BeanPredicate actionLessThan(Integer action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 7);
	}

	public static BeanPredicate actionNotEqual(Integer action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 1);
	}

	public static BeanPredicate actionNotIn(List<Integer> action) {
		return new BeanPredicate("Portal_Action_SMS_Template_Pool", "ACTION", action, 9);
	}

	/**
	 * Joins SMS_Template as the base table to this table as the referencing table, with
	 * TEMPLATE_ID on both sides.
	 */
	public static Join getTemplateIdJoin(int joinType) {
		String[] baseColumns = new String[] {"TEMPLATE_ID"};
		String[] refColumns= new String[] {"TEMPLATE_ID"};
		return new Join("SMS_Template","Portal_Action_SMS_Template_Pool", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the roles swapped, so this table is the base and SMS_Template is
	 * the referenced table.
	 */
	public static Join getReversedTemplateIdJoin(int joinType) {
		String[] refColumns= new String[] {"TEMPLATE_ID"};
		String[] baseColumns = new String[] {"TEMPLATE_ID"};
		return new Join("Portal_Action_SMS_Template_Pool","SMS_Template", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to SMS_Template
	 * and refTableAlias to this table.
	 */
	public static Join getTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"TEMPLATE_ID"};
		String[] refColumns= new String[] {"TEMPLATE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("SMS_Template") : new Table("SMS_Template",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Portal_Action_SMS_Template_Pool") : new Table("Portal_Action_SMS_Template_Pool",refTableAlias);
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	public static Join getReversedTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns= new String[] {"TEMPLATE_ID"};
		String[] baseColumns = new String[] {"TEMPLATE_ID"};
		// In the reversed form the alias roles swap: refTableAlias names SMS_Template and
		// baseTableAlias names this table.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("SMS_Template") : new Table("SMS_Template",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Portal_Action_SMS_Template_Pool") : new Table("Portal_Action_SMS_Template_Pool",baseTableAlias);
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
}
