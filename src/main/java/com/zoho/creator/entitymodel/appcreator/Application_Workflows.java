/*
 * Maps one row of the Application_Workflows table, whose primary key is the pair APPLICATION_ID
 * and WORKFLOW_ID, to a Java object that belongs to an EntityDataSet. Values arrive through
 * update, from either a persistence Row or an EntityRow. updateRelations then resolves each id
 * against the parent data set into a WebApplication or Workflow_Templates object and records the
 * link in the data set's relation index, so the parent must be set first. Static helpers build
 * BeanPredicates, Criteria and Joins over the two columns, and the nested
 * ApplicationWorkflowsEntityKey is the fixed key form used for lookups. Equality, hashing and
 * Externalizable serialization depend only on the two id values.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Application_Workflows implements  Entity, Externalizable {

	static final long serialVersionUID = 1881600305L;
	/**
	 * Cached hash; -1 means it has not been computed yet, and every constructor resets it to that
	 * value.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to look up related entities; it is not serialized,
	 * so it is null after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	public Application_Workflows() {
		hashCode = -1;
	}

	public Application_Workflows( EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids from e. The bean references and the cached hash are not carried
	 * over, so the copy needs its own updateRelations call against parentDataSet.
	 */
	public Application_Workflows( EntityDataSet parentDataSet, Application_Workflows e) {
		Application_Workflows application_Workflows=e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		applicationId = application_Workflows.getApplicationId(); 
		workflowId = application_Workflows.getWorkflowId(); 
	}

	public Entity getCopy( EntityDataSet parentDataSet1){
		return  new Application_Workflows( parentDataSet1, this);
	}

	public String getTableNameInDataBase() {
		return "Application_Workflows";
	}


	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet1){
		this.parentDataSet = parentDataSet1;
	}

	/**
	 * Builds the key from the boxed fields. The key's constructor unboxes them into primitive
	 * longs, so both ids must be non-null here or unboxing throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];
		pkValues[0] = applicationId;
		pkValues[1] = workflowId;
		EntityKey key=new ApplicationWorkflowsEntityKey(pkValues);
		return(key);
		}

	public Row getRowWithPK() {
		Row row = new Row( "Application_Workflows");
		row.set( "APPLICATION_ID", applicationId);
		row.set( "WORKFLOW_ID", workflowId);
		return(row);
		}


	/**
	 * ANDs an APPLICATION_ID condition with a WORKFLOW_ID condition, so the criteria select
	 * exactly this entity's row by its full key.
	 */
	public Criteria getPrimaryKeyCriteria() {
	Criteria criteria = null;
	Predicate[] pkPredicates = new Predicate[2];
	Column APPLICATION_IDColumn = new Column( "Application_Workflows", "APPLICATION_ID");
	criteria = new Criteria( APPLICATION_IDColumn, applicationId, 0);
	Column WORKFLOW_IDColumn = new Column( "Application_Workflows", "WORKFLOW_ID");
	criteria = criteria.and( new Criteria( WORKFLOW_IDColumn, workflowId, 0));
	return(criteria);
	}


/**
 * Column order matches the order of the values in getPrimaryKey and the EntityRow positions 0 and
 * 1 used by update.
 */
private static String[] pkColumns = new String[]{"APPLICATION_ID", "WORKFLOW_ID" };
private Long applicationId;
private Long workflowId;
/**
 * The resolved parent objects are filled only by updateRelations; they stay null until a lookup
 * succeeds.
 */
private WebApplication applicationIdBean;
private Workflow_Templates workflowIdBean;
public static String[] getPKColumnDetails() {
	return pkColumns;
	}


/**
 * Returns true only when every given name is one of the two key columns, so ("APPLICATION_ID") and
 * ("WORKFLOW_ID", "APPLICATION_ID") pass while ("FOO") fails; an empty argument list returns true
 * because the loop never runs.
 */
public static boolean isPrimaryKey( String... keys) {

	for(int i = 0; i<keys.length; i++) {
		if( !ArrayUtils.contains(pkColumns, keys[i])) {
			return false;
		}
	}
	return true;
}


	/**
	 * An unknown column name returns null, which cannot be told apart from a column whose value is
	 * null.
	 */
	public Object get( String columnName){
		Object value = null;
		if( "APPLICATION_ID".equals( columnName)) {
			value = getApplicationId();
		}
		else if( "WORKFLOW_ID".equals( columnName)) {
			value = getWorkflowId();
		}
		return value;
		}


	public void setApplicationId( Long applicationId){
		this.applicationId=applicationId;
	}

	public Long getApplicationId(){
		return this.applicationId;
	}

	public void setWorkflowId( Long workflowId){
		this.workflowId=workflowId;
	}

	public Long getWorkflowId(){
		return this.workflowId;
	}

	public void setApplicationIdBean( WebApplication applicationIdBean1){
		this.applicationIdBean=applicationIdBean1;
	}

	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}

	public void setWorkflowIdBean( Workflow_Templates workflowIdBean1){
		this.workflowIdBean=workflowIdBean1;
	}

	public Workflow_Templates getWorkflowIdBean(){
		return this.workflowIdBean;
	}

	/**
	 * Both predicates must hold, because allPredicate requires every member to be true; this is
	 * the in-memory counterpart of getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate( Long applicationId,  Long workflowId) {
		Predicate predicate = PredicateUtils.allPredicate( new Predicate[] {
			applicationIdEqual( applicationId),
			workflowIdEqual( workflowId)
		});
		return(predicate);
	}

	/**
	 * A null row is ignored. The table check uses the row's original table name, and a column
	 * value that is not a Long fails the cast with ClassCastException.
	 */
	public void update( Row row1) throws DataAccessException, IllegalArgumentException {
		if( row1 == null) {
			return;
		}
		if( !row1.getOriginalTableName().equals( getTableNameInDataBase())) {
			throw new IllegalArgumentException( "Tablenames do not match");
		}
		this.setApplicationId( (Long)row1.get( "APPLICATION_ID"));
		this.setWorkflowId( (Long)row1.get( "WORKFLOW_ID"));
	}

	/**
	 * Positions 0 and 1 correspond to APPLICATION_ID and WORKFLOW_ID. When the row is partial,
	 * only the present positions are written, so the other field keeps its earlier value.
	 */
	public void update( EntityRow row) throws SQLException {
		if( row == null) {
			return;
		}
		if( !row.getTableName().equals( getTableNameInDataBase())) {
			throw new IllegalArgumentException( "Table names do not match");
		}
		// On a full row both fields are assigned directly, with no per-column presence check.
		if( row.allColumnValuesPresent()) {
			this.setApplicationId( (Long)row.get(0));
			this.setWorkflowId( (Long)row.get(1));
		}
		else {
			if( row.isColumnValuePresent(0)) {
				this.setApplicationId( (Long)row.get(0));
			}
			if( row.isColumnValuePresent(1)) {
				this.setWorkflowId( (Long)row.get(1));
			}
		}
	}

	/**
	 * Requires parentDataSet to be set whenever either id is non-null. When no matching entity is
	 * found, the existing bean is left as it was and is not cleared.
	 */
	public void updateRelations() {
		WebApplication applicationWorkflowsFkEntity = null;
		if(applicationId != null) {
			// If APPLICATION_ID is WebApplication's primary key, the lookup goes through a key by
			// table name; otherwise it falls back to matching by predicate.
			if(WebApplication.isPrimaryKey( "APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationWorkflowsFkEntity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			}
			else {
				BeanPredicate applicationWorkflowsFkPredicate = WebApplication.applicationIdEqual(applicationId);
				applicationWorkflowsFkEntity = (WebApplication) this.parentDataSet.getEntity(applicationWorkflowsFkPredicate);
			}
		}
		if(applicationWorkflowsFkEntity != null) {
			this.setApplicationIdBean(applicationWorkflowsFkEntity);
			// Records this entity under the parent's relation index for the APPLICATION_ID column,
			// so the data set can find the children of a given WebApplication.
			parentDataSet.updateRelationIndex(applicationWorkflowsFkEntity, this, "APPLICATION_ID");
		}
		Workflow_Templates applicationWorkflowsFk1Entity = null;
		if(workflowId != null) {
			// WORKFLOW_ID refers to Workflow_Templates.WORKFLOW_TEMPLATE_ID, so the key check and
			// the predicate use that column name, not WORKFLOW_ID.
			if(Workflow_Templates.isPrimaryKey( "WORKFLOW_TEMPLATE_ID")) {
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowId);
				applicationWorkflowsFk1Entity = (Workflow_Templates) this.parentDataSet.getEntity("Workflow_Templates", key);
			}
			else {
				BeanPredicate applicationWorkflowsFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(workflowId);
				applicationWorkflowsFk1Entity = (Workflow_Templates) this.parentDataSet.getEntity(applicationWorkflowsFk1Predicate);
			}
		}
		if(applicationWorkflowsFk1Entity != null) {
			this.setWorkflowIdBean(applicationWorkflowsFk1Entity);
			parentDataSet.updateRelationIndex(applicationWorkflowsFk1Entity, this, "WORKFLOW_ID");
		}
	}

	/**
	 * Codes 0, 1 and 4 to 9 map to equal, not equal, greater-or-equal, greater, less-or-equal,
	 * less, in and not in. Codes 2 and 3, any other code, and any unknown column fall through to
	 * false. For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection, or the cast
	 * throws.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			switch(comparator)
			{

				case 0 : return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (java.lang.Long) value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getApplicationId(), (java.lang.Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (java.lang.Long) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getApplicationId(), (java.lang.Long) value);
				case 8 : return BeanPredicateUtil.in(this.getApplicationId(), (java.util.Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getApplicationId(), (java.util.Collection) value);
			}

		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			switch(comparator)
			{

				case 0 : return BeanPredicateUtil.equal(this.getWorkflowId(), value);
				case 1 : return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (java.lang.Long) value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (java.lang.Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (java.lang.Long) value);
				case 7 : return BeanPredicateUtil.lessThan(this.getWorkflowId(), (java.lang.Long) value);
				case 8 : return BeanPredicateUtil.in(this.getWorkflowId(), (java.util.Collection) value);
				case 9 : return BeanPredicateUtil.notIn(this.getWorkflowId(), (java.util.Collection) value);
			}

		}
		return false;

	}

	/**
	 * Compares only the two ids, and a null id equals only another null id. Parent data set and
	 * beans are ignored, so two copies of the same row in different data sets are equal.
	 */
	public boolean equals(Object object) {
		if (object == null){
			return false;
			}
		if (this == object) {
			return true;
			}
		if (!( object instanceof Application_Workflows)) {
			return false;
			}
		 Application_Workflows passedApplication_Workflows = ( Application_Workflows)object;
		boolean isPassedApplicationIdNull = passedApplication_Workflows.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		if( !isPassedApplicationIdNull && !isThisApplicationIdNull) {
			if( !passedApplication_Workflows.getApplicationId().equals( this.applicationId)) {
				return false;
			}
		}
		else if( isPassedApplicationIdNull != isThisApplicationIdNull) {
			return false;
		}
		boolean isPassedWorkflowIdNull = passedApplication_Workflows.getWorkflowId() == null;
		boolean isThisWorkflowIdNull = this.workflowId == null;
		if( !isPassedWorkflowIdNull && !isThisWorkflowIdNull) {
			if( !passedApplication_Workflows.getWorkflowId().equals( this.workflowId)) {
				return false;
			}
		}
		else if( isPassedWorkflowIdNull != isThisWorkflowIdNull) {
			return false;
		}
		return true;
	}


	/**
	 * Computed once while the cache holds -1 and reused afterwards, so setter calls after the
	 * first hashCode call do not change it. Example: ids 5 and 7 give -1 + 5 + 7 = 11, the same
	 * formula the entity key uses. With both ids null the sum stays -1 and is recomputed on every
	 * call.
	 */
	public int hashCode(){
		if( this.hashCode == -1) {
			if(applicationId != null) {
				this.hashCode += applicationId.hashCode();
			}
			if(workflowId != null) {
				this.hashCode += workflowId.hashCode();
			}
		}
		return this.hashCode;
		}

	/**
	 * Example output: Application_Workflows={APPLICATION_ID=5,WORKFLOW_ID=7}; a null id prints as
	 * null.
	 */
	public String toString() {
		String separator = "=";
		String delimiter = ",";
		StringBuilder nameBuilder = new StringBuilder();
		nameBuilder.append( this.getTableNameInDataBase());
		nameBuilder.append( separator);
		nameBuilder.append("{");
		nameBuilder.append( "APPLICATION_ID");
		nameBuilder.append( separator);
		nameBuilder.append( this.getApplicationId());
		nameBuilder.append( delimiter);
		nameBuilder.append( "WORKFLOW_ID");
		nameBuilder.append( separator);
		nameBuilder.append( this.getWorkflowId());
		nameBuilder.append("}");
		return nameBuilder.toString();
		}


	/**
	 * Each id is written as a marker byte, 'p' when null or 's' followed by an 8-byte long when
	 * set. readExternal must read the fields in this same order.
	 */
	public void writeExternal( ObjectOutput out) throws IOException {
		if( applicationId == null) { 
			out.writeByte( 'p');
			}
		else {
		out.writeByte( 's');
		out.writeLong( applicationId);
		}
		if( workflowId == null) { 
			out.writeByte( 'p');
			}
		else {
		out.writeByte( 's');
		out.writeLong( workflowId);
		}
	}


	/**
	 * Any marker other than 'p' is taken to mean that a long follows. A field with a 'p' marker
	 * keeps its null default from the no-argument constructor that deserialization uses.
	 */
	public void readExternal( ObjectInput in) throws IOException, ClassNotFoundException {
		if( in.readByte() != 'p') {
			this.applicationId = in.readLong();
		}
		if( in.readByte() != 'p') {
			this.workflowId = in.readLong();
		}
	}



	/**
	 * Comparator code 0 is the one evaluate handles as equality. The other factories below use 1,
	 * 4, 5, 6, 7, 8 and 9, matching evaluate's not equal, greater-or-equal, greater,
	 * less-or-equal, less, in and not in.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 0);
	}


	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 4);
	}


	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 5);
	}


	/**
	 * Takes a list because code 8 is evaluated as membership in a Collection.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 8);
	}


	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 6);
	}


	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 7);
	}


	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 1);
	}


	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("Application_Workflows", "APPLICATION_ID", applicationId, 9);
	}


	public static BeanPredicate workflowIdEqual(Long workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 0);
	}


	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 4);
	}


	public static BeanPredicate workflowIdGreaterThan(Long workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 5);
	}


	public static BeanPredicate workflowIdIn(List<Long> workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 8);
	}


	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 6);
	}


	public static BeanPredicate workflowIdLessThan(Long workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 7);
	}


	public static BeanPredicate workflowIdNotEqual(Long workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 1);
	}


	public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
		return new BeanPredicate("Application_Workflows", "WORKFLOW_ID", workflowId, 9);
	}


	/**
	 * Immutable key holding both ids as primitive longs, so equality is a plain numeric comparison
	 * and the hash is fixed at construction.
	 */
	public static class ApplicationWorkflowsEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long applicationId;
		private final long workflowId;
		/**
		 * Expects exactly two values in key column order. A wrong count throws RuntimeException,
		 * and a null or non-Long element fails the cast or unboxing.
		 */
		protected ApplicationWorkflowsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId= (Long) pkColArray[ 0]; 
			this.workflowId= (Long) pkColArray[ 1]; 
			// Starts at -1 and adds each id's hash, matching the entity's hashCode for the same
			// non-null ids; for example, 5 and 7 give 11.
			int hashValue = -1; 
			hashValue += java.lang.Long.hashCode(applicationId); 
			hashValue += java.lang.Long.hashCode(workflowId); 
			this.hashcode= hashValue; 
		}
		public ApplicationWorkflowsEntityKey( long applicationId, long workflowId)
		{
			this.applicationId=applicationId; 
			this.workflowId=workflowId; 
			int hashValue = -1; 
			hashValue += java.lang.Long.hashCode(applicationId); 
			hashValue += java.lang.Long.hashCode(workflowId); 
			this.hashcode= hashValue; 
		}

		public boolean equals(Object object) {
			if (object == null){
				return false;
				}
			if (this == object) {
				return true;
				}
			if (!(object instanceof ApplicationWorkflowsEntityKey)) {
				return false;
				}
			 ApplicationWorkflowsEntityKey passedEntityKey = (ApplicationWorkflowsEntityKey)object;
			if (this.applicationId!=passedEntityKey.applicationId)
				return false; 
			if (this.workflowId!=passedEntityKey.workflowId)
				return false; 
			return true;
		}


		public int hashCode(){
			return this.hashcode;
			}

		/**
		 * Example output: [5,7].
		 */
		public String toString() {
			StringBuilder nameBuilder = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			nameBuilder.append( leftBrace);
			nameBuilder.append( applicationId);
			nameBuilder.append( comma);
			nameBuilder.append( workflowId);
			nameBuilder.append( rightBrace);
			return nameBuilder.toString();
			}
		}

	/**
	 * Joins WebApplication as the base table to Application_Workflows on APPLICATION_ID, which has
	 * the same name on both sides.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		String[] refColumns = new String[] {"APPLICATION_ID"};
		Join applicationIdJoinInstance = new Join( "WebApplication", "Application_Workflows", baseColumns, refColumns, joinType);
		return applicationIdJoinInstance;
	}


	/**
	 * Same column pair with the tables swapped, so Application_Workflows is the base table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = new String[] {"APPLICATION_ID"};
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		Join applicationIdJoinInstance = new Join( "Application_Workflows", "WebApplication", baseColumns, refColumns, joinType);
		return applicationIdJoinInstance;
	}

	/**
	 * A null or empty alias leaves that table without an alias; baseTableAlias applies to
	 * WebApplication and refTableAlias to Application_Workflows.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		String[] refColumns = new String[] {"APPLICATION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable =  new Table( "WebApplication", baseTableAlias);
		}
		else {
			baseTable =  new Table( "WebApplication");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table( "Application_Workflows", refTableAlias);
		}
		else {
			refTable = new Table( "Application_Workflows");
		}
		Join applicationIdJoinInstance = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
		return applicationIdJoinInstance;
	}


	/**
	 * Here baseTableAlias applies to Application_Workflows and refTableAlias to WebApplication,
	 * because the tables are swapped.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[] {"APPLICATION_ID"};
		String[] baseColumns = new String[] {"APPLICATION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable =  new Table( "WebApplication", refTableAlias);
		}
		else {
			refTable =  new Table( "WebApplication");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table( "Application_Workflows", baseTableAlias);
		}
		else {
			baseTable = new Table( "Application_Workflows");
		}
		Join applicationIdJoinInstance = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
		return applicationIdJoinInstance;
	}

	/**
	 * Pairs Workflow_Templates.WORKFLOW_TEMPLATE_ID in the base table with
	 * Application_Workflows.WORKFLOW_ID in the referencing table.
	 */
	public static Join getWorkflowIdJoin(int joinType){
		String[] baseColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[] {"WORKFLOW_ID"};
		Join workflowIdJoinInstance = new Join( "Workflow_Templates", "Application_Workflows", baseColumns, refColumns, joinType);
		return workflowIdJoinInstance;
	}


	public static Join getReversedWorkflowIdJoin(int joinType){
		String[] refColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = new String[] {"WORKFLOW_ID"};
		Join workflowIdJoinInstance = new Join( "Application_Workflows", "Workflow_Templates", baseColumns, refColumns, joinType);
		return workflowIdJoinInstance;
	}

	/**
	 * Alias handling is the same as in the APPLICATION_ID variant: an empty or null alias means
	 * the table is used unaliased.
	 */
	public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = new String[] {"WORKFLOW_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable =  new Table( "Workflow_Templates", baseTableAlias);
		}
		else {
			baseTable =  new Table( "Workflow_Templates");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table( "Application_Workflows", refTableAlias);
		}
		else {
			refTable = new Table( "Application_Workflows");
		}
		Join workflowIdJoinInstance = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
		return workflowIdJoinInstance;
	}


	/**
	 * baseTableAlias names Application_Workflows and refTableAlias names Workflow_Templates, the
	 * reverse of the non-reversed variant.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = new String[] {"WORKFLOW_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable =  new Table( "Workflow_Templates", refTableAlias);
		}
		else {
			refTable =  new Table( "Workflow_Templates");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table( "Application_Workflows", baseTableAlias);
		}
		else {
			baseTable = new Table( "Application_Workflows");
		}
		Join workflowIdJoinInstance = new Join( baseTable, refTable, baseColumns, refColumns, joinType);
		return workflowIdJoinInstance;
	}


	}
