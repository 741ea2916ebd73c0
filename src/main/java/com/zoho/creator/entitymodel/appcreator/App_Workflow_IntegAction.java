/*
 * Maps one row of the App_Workflow_IntegAction table to a bean with four columns, keyed by
 * INTEG_ACTION_ID, and links it to its parent App_Workflow_Actions entity through ACTION_ID. Data
 * enters through the two update methods (a persistence Row or a positional EntityRow), and leaves
 * through get, toString and the Externalizable byte stream. Once the bean sits in an
 * EntityDataSet, updateRelations resolves the parent entity from that set, so it should run after
 * the columns are filled. Static factories build in-memory BeanPredicates, and their comparator
 * codes are the same ones that evaluate switches on; other static helpers build query Joins to the
 * parent table.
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
 * Identity comes only from integActionId: equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria all read that field alone.
 */
public class App_Workflow_IntegAction implements Entity, Externalizable {

	/**
	 * Externalizable classes still check this value when a stream is read, so changing it makes
	 * bytes written earlier unreadable.
	 */
	static final long serialVersionUID = -2028978983;

	/**
	 * Cached hash value, where -1 means not yet computed; setIntegActionId resets it because the
	 * hash depends only on that field.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks up the parent entity in it and records
	 * the link there.
	 */
	private EntityDataSet parentDataSet;


	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild the object before
	 * readExternal fills its fields; parentDataSet stays null until setParentDataSet is called.
	 */
	public App_Workflow_IntegAction() {
		hashCode = -1;
	}

	public App_Workflow_IntegAction(EntityDataSet ds) {
		parentDataSet = ds;
		hashCode = -1;
	}

	/**
	 * Copies the four column values but not actionIdBean, so the copy has to run updateRelations
	 * against ds to get its parent link back.
	 */
	public App_Workflow_IntegAction(EntityDataSet ds, App_Workflow_IntegAction entityObj) {
		parentDataSet = ds;
		hashCode = -1;
		integActionId = entityObj.getIntegActionId();
		actionId = entityObj.getActionId();
		serviceName = entityObj.getServiceName();
		integServiceMeta = entityObj.getIntegServiceMeta();
	}

	/**
	 * Value key for lookups by primary key; two keys are equal exactly when their long ids match,
	 * and the hash is computed once in the constructor.
	 */
	public static class AppWorkflowIntegActionEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long integActionId;


		public AppWorkflowIntegActionEntityKey(long integActionId) {
			this.integActionId=integActionId;
			// Long.hashCode folds the high and low 32 bits together, so for example id 5 hashes to
			// 5.
			this.hashCode = Long.hashCode(integActionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this==object) {
				return true;
			}
			if (object==null || getClass() != object.getClass()) {
				return false;
			}
			AppWorkflowIntegActionEntityKey passedEntityKey = (AppWorkflowIntegActionEntityKey)object;
			if( this.integActionId != passedEntityKey.integActionId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		public String toString()
		{
			// Prints only the id in brackets, for example [42].
			return "["+integActionId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet ds) {
		// Hands the new data set to the copy constructor, so the copy belongs to ds rather than to
		// this bean's parent.
		return new App_Workflow_IntegAction(ds, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "App_Workflow_IntegAction";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet ds) {
		parentDataSet = ds;
	}

	/**
	 * integActionId is unboxed into the key's long field, so calling this while the id is null
	 * throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new AppWorkflowIntegActionEntityKey(integActionId);
	}

	/**
	 * Builds a Row carrying only the key column, enough to find this record in the table.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("App_Workflow_IntegAction");
		row.set("INTEG_ACTION_ID", integActionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column INTEG_ACTION_IDColumn = new Column("App_Workflow_IntegAction", "INTEG_ACTION_ID");

		// Comparator 0 is the same equal code that evaluate and integActionIdEqual use.
		pkCriteria = new Criteria(INTEG_ACTION_IDColumn, integActionId, 0);

		return pkCriteria;
	}


	/**
	 * Single-column key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"INTEG_ACTION_ID"};


	/**
	 * Returns the shared array itself, so a caller that changes it also changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: ("INTEG_ACTION_ID") gives true,
	 * ("INTEG_ACTION_ID", "ACTION_ID") gives false at the second name, and an empty call gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...fieldNames)
	{
		for (int i = 0; i < fieldNames.length; i++) {
			if( ! ArrayUtils.contains(pkColumns , fieldNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String namespaceName) {
		if("INTEG_ACTION_ID".equals(namespaceName))
		{
			return getIntegActionId();
		}
		if("ACTION_ID".equals(namespaceName))
		{
			return getActionId();
		}
		if("SERVICE_NAME".equals(namespaceName))
		{
			return getServiceName();
		}
		if("INTEG_SERVICE_META".equals(namespaceName))
		{
			return getIntegServiceMeta();
		}
		return null;
	}

	private Long integActionId;

	private Long actionId;

	private String serviceName;

	private String integServiceMeta;


	/**
	 * Parent entity resolved by updateRelations; it is not copied, serialized or cleared when
	 * actionId changes.
	 */
	private App_Workflow_Actions actionIdBean ;

	/**
	 * Resetting the cache makes the next hashCode call recompute from the new id.
	 */
	public void setIntegActionId(Long integActionId) {
		this.integActionId = integActionId;
		hashCode = -1;
	}

	public Long getIntegActionId() {
		return integActionId;
	}

	/**
	 * The hash cache is not touched here, because actionId takes no part in equals or hashCode.
	 */
	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public Long getActionId() {
		return actionId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setIntegServiceMeta(String integServiceMeta) {
		this.integServiceMeta = integServiceMeta;
	}

	public String getIntegServiceMeta() {
		return integServiceMeta;
	}


	public void setActionIdBean(App_Workflow_Actions actionIdBean) {
		this.actionIdBean=actionIdBean;
	}

	public App_Workflow_Actions getActionIdBean() {
		return this.actionIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches beans whose id
	 * equals the argument.
	 */
	public static Predicate getPKPredicate (Long integActionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{integActionIdEqual(integActionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if (row==null)
		{
			return;
		}
		if ( ! ((row.getOriginalTableName()).equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");//No I18N
		}
		// Every column is assigned, so a missing value in the row becomes null here; a value of a
		// different Java type throws ClassCastException.
		setIntegActionId((Long)row.get("INTEG_ACTION_ID"));
		setActionId((Long)row.get("ACTION_ID"));
		setServiceName((String)row.get("SERVICE_NAME"));
		setIntegServiceMeta((String)row.get("INTEG_SERVICE_META"));
	}

	@Override
    public void update(EntityRow entityRow) throws SQLException {
		if(entityRow == null) {
			return;
		}
		if(! entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");//No I18N
		}
		// When all columns are present they are copied in one pass; otherwise only the present
		// positions are written, and the rest keep their current values.
		if(entityRow.allColumnValuesPresent()) {
			setIntegActionId((Long) entityRow.get(0));
			setActionId((Long) entityRow.get(1));
			setServiceName((String) entityRow.get(2));
			setIntegServiceMeta((String) entityRow.get(3));
		} else {
			if(entityRow.isColumnValuePresent(0)) {
				setIntegActionId((Long) entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)) {
				setActionId((Long) entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)) {
				setServiceName((String) entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)) {
				setIntegServiceMeta((String) entityRow.get(3));
			}
		}
	}

	@Override
	public void updateRelations() {
		App_Workflow_Actions appWorkflowIntegactionFkEntity = null;
		if(actionId!=null)
		{
			// If ACTION_ID is the parent's key, the direct key lookup is used; otherwise the
			// parent is found by matching on the predicate.
			if(App_Workflow_Actions.isPrimaryKey("ACTION_ID"))
			{
				App_Workflow_Actions.AppWorkflowActionsEntityKey entityKey = new App_Workflow_Actions.AppWorkflowActionsEntityKey(actionId);
				appWorkflowIntegactionFkEntity = (App_Workflow_Actions)parentDataSet.getEntity("App_Workflow_Actions", entityKey);//No I18N
			}
			else
			{
				BeanPredicate appWorkflowIntegactionFkPredicate = App_Workflow_Actions.actionIdEqual(actionId);
				appWorkflowIntegactionFkEntity = (App_Workflow_Actions)parentDataSet.getEntity(appWorkflowIntegactionFkPredicate);
			}
		}
		// When no parent is found, the earlier actionIdBean is left as it is and no relation index
		// entry is written.
		if(appWorkflowIntegactionFkEntity!=null)
		{
			setActionIdBean(appWorkflowIntegactionFkEntity);
			// Records the link in the data set's relation index under the ACTION_ID column as
			// well, beside the field set just above.
			parentDataSet.updateRelationIndex(appWorkflowIntegactionFkEntity, this, "ACTION_ID");
		}
	}

	@Override
	public boolean evaluate(String namespace,Object value, int comparator) {
		// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
		// 10 starts with, 11 ends with, 12 contains, 13 not contains
		if("INTEG_ACTION_ID".equals(namespace))
		{
			// The two numeric columns accept only codes 0, 1 and 4 to 9; the string codes 10 to 13
			// fall through to false.
			switch(comparator)
			{
				case( 0 ):
				{
					return BeanPredicateUtil.equal(getIntegActionId() , value);
				}
				case( 1 ):
				{
					return BeanPredicateUtil.notEqual(getIntegActionId() , value);
				}
				case( 4 ):
				{
					// value is cast to Long, so passing an Integer such as 5 throws
					// ClassCastException instead of comparing; the equal and not-equal cases take
					// any Object.
					return BeanPredicateUtil.greaterThanOrEqual(getIntegActionId() , (Long)value);
				}
				case( 5 ):
				{
					return BeanPredicateUtil.greaterThan(getIntegActionId() , (Long)value);
				}
				case( 6 ):
				{
					return BeanPredicateUtil.lessThanOrEqual(getIntegActionId() , (Long)value);
				}
				case( 7 ):
				{
					return BeanPredicateUtil.lessThan(getIntegActionId() , (Long)value);
				}
				case( 8 ):
				{
					// For the in and not-in codes, value must be a Collection, for example a list
					// of 3 and 7 matches an id of 7 under code 8.
					return BeanPredicateUtil.in(getIntegActionId() , (Collection<Long>)value);
				}
				case( 9 ):
				{
					return BeanPredicateUtil.notIn(getIntegActionId() , (Collection<Long>)value);
				}
			}
		}
		else if("ACTION_ID".equals(namespace))
		{
			switch(comparator)
			{
				case( 0 ):
				{
					return BeanPredicateUtil.equal(getActionId() , value);
				}
				case( 1 ):
				{
					return BeanPredicateUtil.notEqual(getActionId() , value);
				}
				case( 4 ):
				{
					return BeanPredicateUtil.greaterThanOrEqual(getActionId() , (Long)value);
				}
				case( 5 ):
				{
					return BeanPredicateUtil.greaterThan(getActionId() , (Long)value);
				}
				case( 6 ):
				{
					return BeanPredicateUtil.lessThanOrEqual(getActionId() , (Long)value);
				}
				case( 7 ):
				{
					return BeanPredicateUtil.lessThan(getActionId() , (Long)value);
				}
				case( 8 ):
				{
					return BeanPredicateUtil.in(getActionId() , (Collection<Long>)value);
				}
				case( 9 ):
				{
					return BeanPredicateUtil.notIn(getActionId() , (Collection<Long>)value);
				}
			}
		}
		else if("SERVICE_NAME".equals(namespace))
		{
			// The string columns add codes 10 to 13 for starts with, ends with, contains and does
			// not contain.
			switch(comparator)
			{
				case( 0 ):
				{
					return BeanPredicateUtil.equal(getServiceName() , value);
				}
				case( 1 ):
				{
					return BeanPredicateUtil.notEqual(getServiceName() , value);
				}
				case( 4 ):
				{
					return BeanPredicateUtil.greaterThanOrEqual(getServiceName() , (String)value);
				}
				case( 5 ):
				{
					return BeanPredicateUtil.greaterThan(getServiceName() , (String)value);
				}
				case( 6 ):
				{
					return BeanPredicateUtil.lessThanOrEqual(getServiceName() , (String)value);
				}
				case( 7 ):
				{
					return BeanPredicateUtil.lessThan(getServiceName() , (String)value);
				}
				case( 8 ):
				{
					return BeanPredicateUtil.in(getServiceName() , (Collection<String>)value);
				}
				case( 9 ):
				{
					return BeanPredicateUtil.notIn(getServiceName() , (Collection<String>)value);
				}
				case( 10 ):
				{
					// The argument is cast to String, so any other type throws ClassCastException.
					return BeanPredicateUtil.startsWith(getServiceName() , (String)value);
				}
				case( 11 ):
				{
					return BeanPredicateUtil.endsWith(getServiceName() , (String)value);
				}
				case( 12 ):
				{
					return BeanPredicateUtil.contains(getServiceName() , (String)value);
				}
				case( 13 ):
				{
					return BeanPredicateUtil.notContains(getServiceName() , (String)value);
				}
			}
		}
		else if("INTEG_SERVICE_META".equals(namespace))
		{
			switch(comparator)
			{
				case( 0 ):
				{
					return BeanPredicateUtil.equal(getIntegServiceMeta() , value);
				}
				case( 1 ):
				{
					return BeanPredicateUtil.notEqual(getIntegServiceMeta() , value);
				}
				case( 4 ):
				{
					return BeanPredicateUtil.greaterThanOrEqual(getIntegServiceMeta() , (String)value);
				}
				case( 5 ):
				{
					return BeanPredicateUtil.greaterThan(getIntegServiceMeta() , (String)value);
				}
				case( 6 ):
				{
					return BeanPredicateUtil.lessThanOrEqual(getIntegServiceMeta() , (String)value);
				}
				case( 7 ):
				{
					return BeanPredicateUtil.lessThan(getIntegServiceMeta() , (String)value);
				}
				case( 8 ):
				{
					return BeanPredicateUtil.in(getIntegServiceMeta() , (Collection<String>)value);
				}
				case( 9 ):
				{
					return BeanPredicateUtil.notIn(getIntegServiceMeta() , (Collection<String>)value);
				}
				case( 10 ):
				{
					return BeanPredicateUtil.startsWith(getIntegServiceMeta() , (String)value);
				}
				case( 11 ):
				{
					return BeanPredicateUtil.endsWith(getIntegServiceMeta() , (String)value);
				}
				case( 12 ):
				{
					return BeanPredicateUtil.contains(getIntegServiceMeta() , (String)value);
				}
				case( 13 ):
				{
					return BeanPredicateUtil.notContains(getIntegServiceMeta() , (String)value);
				}
			}
		}
		return false;
	}
	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}
		if( this == obj){
			return true;
		}
		if( ! (obj instanceof App_Workflow_IntegAction)) {
			return false;
		}
		App_Workflow_IntegAction passedApp_Workflow_IntegAction = (App_Workflow_IntegAction)obj;
		boolean isPassedIntegActionIdNull = passedApp_Workflow_IntegAction.getIntegActionId() == null;
		boolean isThisIntegActionIdNull = integActionId == null;
		if(!isPassedIntegActionIdNull && !isThisIntegActionIdNull)
		{
			if( ! passedApp_Workflow_IntegAction.getIntegActionId().equals(integActionId))
			{
				return false;
			}
		}
		else
		{
			// Here at least one id is null; the beans are unequal only when exactly one of them is
			// null.
			if(isPassedIntegActionIdNull != isThisIntegActionIdNull)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 and caches the sum; for example id 5 gives -1 + 5 = 4.
	 */
	@Override
	public int hashCode() {
		if( hashCode == -1)
		{
			// With a null id the value stays -1, matching equals where all null-id beans are
			// equal; a sum that comes out as -1 is simply recomputed on the next call.
			if(integActionId!=null)
			{
				hashCode += integActionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";  //NO I18N
		String comma = ",";  //NO I18N

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("INTEG_ACTION_ID").append(equal).append(getIntegActionId());
		sb.append(comma);
		sb.append("ACTION_ID").append(equal).append(getActionId());
		sb.append(comma);
		sb.append("SERVICE_NAME").append(equal).append(getServiceName());
		sb.append(comma);
		sb.append("INTEG_SERVICE_META").append(equal).append(getIntegServiceMeta());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(integActionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(integActionId);
		}
		if(actionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(actionId);
		}
		if(serviceName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes.
			out.writeUTF(serviceName);
		}
		if(integServiceMeta == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(integServiceMeta);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p')
		{
			integActionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			actionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			serviceName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			integServiceMeta = in.readUTF();
		}
	}

	/**
	 * Each factory below pairs a column with the comparator code that evaluate handles, for
	 * example 4 for greater than or equal and 8 for in.
	 */
	public static BeanPredicate integActionIdEqual(Long integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 0);
	}

	public static BeanPredicate integActionIdGreaterThanOrEqual(Long integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 4);
	}

	public static BeanPredicate integActionIdGreaterThan(Long integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 5);
	}

	/**
	 * The list is passed as the value, which evaluate treats as a Collection for code 8.
	 */
	public static BeanPredicate integActionIdIn(List<Long> integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 8);
	}

	public static BeanPredicate integActionIdLessThanOrEqual(Long integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 6);
	}

	public static BeanPredicate integActionIdLessThan(Long integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 7);
	}

	public static BeanPredicate integActionIdNotEqual(Long integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 1);
	}

	public static BeanPredicate integActionIdNotIn(List<Long> integActionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_ACTION_ID", integActionId, 9);
	}

	public static BeanPredicate actionIdEqual(Long actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 0);
	}

	public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 4);
	}

	public static BeanPredicate actionIdGreaterThan(Long actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 5);
	}

	public static BeanPredicate actionIdIn(List<Long> actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 8);
	}

	public static BeanPredicate actionIdLessThanOrEqual(Long actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 6);
	}

	public static BeanPredicate actionIdLessThan(Long actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 7);
	}

	public static BeanPredicate actionIdNotEqual(Long actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 1);
	}

	public static BeanPredicate actionIdNotIn(List<Long> actionId) {
		return new BeanPredicate("App_Workflow_IntegAction", "ACTION_ID", actionId, 9);
	}

	/**
	 * Codes 10 to 13 are built only for the string columns, which are the only ones whose evaluate
	 * cases handle them.
	 */
	public static BeanPredicate serviceNameContains(String serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 12);
	}

	public static BeanPredicate serviceNameEndsWith(String serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 11);
	}

	public static BeanPredicate serviceNameNotContains(String serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 13);
	}

	public static BeanPredicate serviceNameStartsWith(String serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 10);
	}

	public static BeanPredicate serviceNameEqual(String serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 0);
	}

	public static BeanPredicate serviceNameIn(List<String> serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 8);
	}

	public static BeanPredicate serviceNameNotEqual(String serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 1);
	}

	public static BeanPredicate serviceNameNotIn(List<String> serviceName) {
		return new BeanPredicate("App_Workflow_IntegAction", "SERVICE_NAME", serviceName, 9);
	}

	public static BeanPredicate integServiceMetaContains(String integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 12);
	}

	public static BeanPredicate integServiceMetaEndsWith(String integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 11);
	}

	public static BeanPredicate integServiceMetaNotContains(String integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 13);
	}

	public static BeanPredicate integServiceMetaStartsWith(String integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 10);
	}

	public static BeanPredicate integServiceMetaEqual(String integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 0);
	}

	public static BeanPredicate integServiceMetaIn(List<String> integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 8);
	}

	public static BeanPredicate integServiceMetaNotEqual(String integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 1);
	}

	public static BeanPredicate integServiceMetaNotIn(List<String> integServiceMeta) {
		return new BeanPredicate("App_Workflow_IntegAction", "INTEG_SERVICE_META", integServiceMeta, 9);
	}

	/**
	 * Joins App_Workflow_Actions as the base table to this table on ACTION_ID; joinType is passed
	 * through to Join unchanged.
	 */
	public static Join getActionIdJoin(int joinType) {
		String[] baseColumns = {"ACTION_ID"};
		String[] refColumns = {"ACTION_ID"};

		return new Join("App_Workflow_Actions", "App_Workflow_IntegAction", baseColumns, refColumns, joinType);
	}

	/**
	 * The same ACTION_ID join with the two tables swapped, so this table is the base and
	 * App_Workflow_Actions the referenced one.
	 */
	public static Join getReversedActionIdJoin(int joinType) {
		String[] refColumns = {"ACTION_ID"};
		String[] baseColumns = {"ACTION_ID"};

		return new Join("App_Workflow_IntegAction", "App_Workflow_Actions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias makes a table without an alias; otherwise the alias is attached, for
	 * example "a" gives App_Workflow_Actions with alias a.
	 */
	public static Join getActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"ACTION_ID"};
		String[] refColumns = {"ACTION_ID"};

		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("App_Workflow_Actions", baseTableAlias) : new Table("App_Workflow_Actions");
		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("App_Workflow_IntegAction", refTableAlias) : new Table("App_Workflow_IntegAction");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form with aliases: baseTableAlias applies to this table and refTableAlias to
	 * App_Workflow_Actions.
	 */
	public static Join getReversedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"ACTION_ID"};
		String[] baseColumns = {"ACTION_ID"};

		Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("App_Workflow_Actions", refTableAlias) : new Table("App_Workflow_Actions");
		Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("App_Workflow_IntegAction", baseTableAlias) : new Table("App_Workflow_IntegAction");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
