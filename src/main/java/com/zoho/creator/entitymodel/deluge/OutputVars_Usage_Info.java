/*
 * Maps one row of the OutputVars_Usage_Info table to an in-memory entity keyed by three columns: a
 * workflow template id, an out template id and an out variable name. Values come in from
 * persistence rows or positional EntityRows through the update methods. They go out as primary-key
 * rows, Criteria, field-by-field Externalizable streams and strings. updateRelations uses the
 * owning EntityDataSet to link each instance to its Workflow_Templates and Out_Template_Vars
 * entities, and it needs the three key fields set first. Static factories build BeanPredicates,
 * with operator codes that evaluate switches on, and Joins to both referenced tables.
 */
package com.zoho.creator.entitymodel.deluge;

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
import com.zoho.creator.entitymodel.workengine.Out_Template_Vars;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Identity is the three column fields alone; the parent data set and the two linked beans take no
 * part in equals, hashCode or serialization.
 */
public class OutputVars_Usage_Info implements Entity,Externalizable
{
	/* 
	 * This constructor is needed for Externalizable.
	 */
	public OutputVars_Usage_Info(){
		// -1 marks the hash as not yet computed; the fields are filled afterwards by readExternal
		// or the setters.
		this.hashCode = -1;
	}
	
	/**
	 * The data set given here is the one updateRelations searches and updates, so it must be set
	 * before that call.
	 */
	public OutputVars_Usage_Info( EntityDataSet parentDataSet ){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Only the three column values are copied; the linked beans stay null until updateRelations
	 * runs against the new data set, and the hash is recomputed on first use.
	 */
	public OutputVars_Usage_Info( EntityDataSet parentDataSet , OutputVars_Usage_Info e ){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.workflowTemplateId = e.getWorkflowTemplateId();
		this.outTemplateId = e.getOutTemplateId();
		this.outVariableName = e.getOutVariableName();
	}
	
	/**
	 * Returns a fresh instance bound to the given data set rather than this one's, built with the
	 * copy constructor above.
	 */
	public Entity getCopy( EntityDataSet parentDataSet ){
		return new OutputVars_Usage_Info( parentDataSet,this );
	}
	
	public String getTableNameInDataBase(){
		return "OutputVars_Usage_Info";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet( EntityDataSet parentDataSet ){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key values are passed in WORKFLOW_TEMPLATE_ID, OUT_TEMPLATE_ID, OUT_VARIABLE_NAME order,
	 * which is the order the key constructor reads them in.
	 */
	public Entity.EntityKey getPrimaryKey(){
		Object[] pkValues = {workflowTemplateId,outTemplateId,outVariableName};
		return new OutputVarsUsageInfoEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		
		// The row carries only the three key columns, so it identifies the record without holding
		// any other data.
		Row row = new Row(getTableNameInDataBase());
		row.set("WORKFLOW_TEMPLATE_ID",workflowTemplateId);
		row.set("OUT_TEMPLATE_ID",outTemplateId);
		row.set("OUT_VARIABLE_NAME",outVariableName);
		return row;
	}
	
	/**
	 * Each column is matched with operator 0, the code evaluate treats as equality, and the three
	 * conditions are joined with and, so only a row matching all three is selected.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column WORKFLOW_TEMPLATE_ID = new Column( "OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID" );
		pkCriteria = new Criteria( WORKFLOW_TEMPLATE_ID,workflowTemplateId,0 );
		Column OUT_TEMPLATE_ID = new Column( "OutputVars_Usage_Info","OUT_TEMPLATE_ID" );
		pkCriteria = pkCriteria.and(new Criteria( OUT_TEMPLATE_ID,outTemplateId,0 ));
		Column OUT_VARIABLE_NAME = new Column( "OutputVars_Usage_Info","OUT_VARIABLE_NAME" );
		pkCriteria = pkCriteria.and(new Criteria( OUT_VARIABLE_NAME,outVariableName,0 ));
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails hands out this same array, so writing into the returned array also
	 * changes what isPrimaryKey accepts.
	 */
	private static  String[] pkColumns = {"WORKFLOW_TEMPLATE_ID","OUT_TEMPLATE_ID","OUT_VARIABLE_NAME",};

	public static  String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is one of the three key columns, and the key columns
	 * need not all be named. For example, ("OUT_TEMPLATE_ID") gives true, but
	 * ("OUT_TEMPLATE_ID","X") gives false at "X". An empty argument list gives true.
	 */
	public static  boolean isPrimaryKey(String... keys){
		for( int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains( OutputVars_Usage_Info.pkColumns ,keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a column value by exact, case-sensitive column name; any other name returns null,
	 * which looks the same as a null stored value.
	 */
	public Object get( String columnName ){
		if( "WORKFLOW_TEMPLATE_ID".equals(columnName)){
			return getWorkflowTemplateId();
		}
		if( "OUT_TEMPLATE_ID".equals(columnName)){
			return getOutTemplateId();
		}
		if( "OUT_VARIABLE_NAME".equals(columnName)){
			return getOutVariableName();
		}
		return null;
	}
	
	public void setWorkflowTemplateId( Long workflowTemplateId ){
		this.workflowTemplateId = workflowTemplateId;
	}
	
	public Long getWorkflowTemplateId(){
		return this.workflowTemplateId;
	}
	
	public void setOutTemplateId( Long outTemplateId ){
		this.outTemplateId = outTemplateId;
	}
	
	public Long getOutTemplateId(){
		return this.outTemplateId;
	}
	
	public void setOutVariableName( String outVariableName ){
		this.outVariableName = outVariableName;
	}
	
	public String getOutVariableName(){
		return this.outVariableName;
	}
	
	/**
	 * Filled by updateRelations; setting it does not change workflowTemplateId, so the two can
	 * drift apart if set by hand.
	 */
	public void setWorkflowTemplateIdBean( Workflow_Templates workflowTemplateIdBean ){
	
		this.workflowTemplateIdBean = workflowTemplateIdBean;
	}
	
	public Workflow_Templates getWorkflowTemplateIdBean(){
		return this.workflowTemplateIdBean;
	}
		
	/**
	 * One bean covers a two-column link: OUT_TEMPLATE_ID and OUT_VARIABLE_NAME together refer to a
	 * single Out_Template_Vars record.
	 */
	public void setOutTemplateIdOutVariableNameBean( Out_Template_Vars outTemplateIdOutVariableNameBean ){
	
		this.outTemplateIdOutVariableNameBean = outTemplateIdOutVariableNameBean;
	}
	
	public Out_Template_Vars getOutTemplateIdOutVariableNameBean(){
		return this.outTemplateIdOutVariableNameBean;
	}
	
	/**
	 * Combines the three equality predicates so that an entity matches only when all three columns
	 * equal the given values.
	 */
	public static Predicate getPKPredicate(Long workflowTemplateId, Long outTemplateId, String outVariableName){
		 return PredicateUtils.allPredicate(new Predicate[] {workflowTemplateIdEqual(workflowTemplateId), outTemplateIdEqual(outTemplateId), outVariableNameEqual(outVariableName)});
	}
	
	/**
	 * A null row is ignored. A row from another table throws before any field is touched. Each
	 * column is then cast and copied, so a value of the wrong type fails with ClassCastException
	 * partway through, leaving the earlier fields already set.
	 */
	public void update(Row row) throws DataAccessException ,IllegalArgumentException {
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setWorkflowTemplateId((Long)row.get("WORKFLOW_TEMPLATE_ID"));
		setOutTemplateId((Long)row.get("OUT_TEMPLATE_ID"));
		setOutVariableName((String)row.get("OUT_VARIABLE_NAME"));
	}
	
	/**
	 * Columns are read by position: 0 is the workflow template id, 1 the out template id and 2 the
	 * variable name.
	 */
	public void update( EntityRow row ) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all three are copied and the method returns early,
		// skipping the checks below.
		if( row.allColumnValuesPresent() ){
			setWorkflowTemplateId((Long)row.get(0));
			setOutTemplateId((Long)row.get(1));
			setOutVariableName((String)row.get(2));
			return;
		}
		// Otherwise this is a partial update: only the columns the row reports as present
		// overwrite fields, and the rest keep their current values.
		if( row.isColumnValuePresent(0) ){
			setWorkflowTemplateId((Long)row.get(0));
		}
		if( row.isColumnValuePresent(1) ){
			setOutTemplateId((Long)row.get(1));
		}
		if( row.isColumnValuePresent(2) ){
			setOutVariableName((String)row.get(2));
		}
	}
	
	/**
	 * Resolves both foreign references inside parentDataSet, stores the found entities in the bean
	 * fields and records each link with updateRelationIndex. A reference whose key fields are null
	 * is skipped, and so is one with no matching entity. In both cases the bean field keeps its
	 * old value, so a stale link is not cleared.
	 */
	public void updateRelations(){
		Workflow_Templates outputvars_usage_infoFk1Entity = null;
		if(this.workflowTemplateId != null){
			// If WORKFLOW_TEMPLATE_ID is the key of Workflow_Templates, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey( this.workflowTemplateId );
				outputvars_usage_infoFk1Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",key);
			}
			else{
				BeanPredicate outputvars_usage_infoFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
				outputvars_usage_infoFk1Entity = (Workflow_Templates)parentDataSet.getEntity(outputvars_usage_infoFk1Predicate);
			}
		}
		// The relation index is updated only for a found entity, under the linking column name
		// WORKFLOW_TEMPLATE_ID.
		if(outputvars_usage_infoFk1Entity != null){
			setWorkflowTemplateIdBean(outputvars_usage_infoFk1Entity);
			parentDataSet.updateRelationIndex( outputvars_usage_infoFk1Entity , this ,"WORKFLOW_TEMPLATE_ID" );
		}
		Out_Template_Vars outputvars_usage_infoFk2Entity = null;
		// Both parts of the composite reference must be non-null; with only one part set, no
		// lookup is tried.
		if(this.outTemplateId != null && this.outVariableName != null){
			// A direct key lookup is possible only when TEMPLATE_ID and VARIABLE_NAME are both key
			// columns of Out_Template_Vars.
			if(Out_Template_Vars.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")){
				Out_Template_Vars.OutTemplateVarsEntityKey key = new Out_Template_Vars.OutTemplateVarsEntityKey( this.outTemplateId , this.outVariableName );
				outputvars_usage_infoFk2Entity = (Out_Template_Vars)parentDataSet.getEntity("Out_Template_Vars",key);
			}
			else{
				// Otherwise the search requires both columns to match: TEMPLATE_ID against
				// outTemplateId and VARIABLE_NAME against outVariableName.
				BeanPredicate outputvars_usage_infoFk2Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Out_Template_Vars.templateIdEqual(this.outTemplateId),Out_Template_Vars.variableNameEqual(this.outVariableName)});
				outputvars_usage_infoFk2Entity = (Out_Template_Vars)parentDataSet.getEntity(outputvars_usage_infoFk2Predicate);
			}
		}
		if(outputvars_usage_infoFk2Entity != null){
			setOutTemplateIdOutVariableNameBean(outputvars_usage_infoFk2Entity);
			// The link is recorded under both local column names, in the same order as the
			// referenced columns.
			parentDataSet.updateRelationIndex( outputvars_usage_infoFk2Entity , this ,"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME" );
		}
	}
	
	/**
	 * Tests one column against a value with a numeric operator: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. These are the same codes the
	 * static predicate factories pass.
	 */
	public boolean evaluate( String columnName,Object value,int operator ){
		if( "WORKFLOW_TEMPLATE_ID".equals(columnName)){
			switch(operator){ 
				case 0:
					return BeanPredicateUtil.equal(getWorkflowTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getWorkflowTemplateId(),value);
				case 4:
					// Ordered comparisons cast value to Long, so the caller must pass a Long or a
					// ClassCastException is thrown; in and not-in expect a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getWorkflowTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getWorkflowTemplateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getWorkflowTemplateId(),(Collection)value);

			}
			// Any operator not listed for this column returns false instead of throwing, and so
			// does an unknown column name at the end.
			return false;
		}
		if( "OUT_TEMPLATE_ID".equals(columnName)){
			switch(operator){ 
				case 0:
					return BeanPredicateUtil.equal(getOutTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getOutTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOutTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getOutTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOutTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getOutTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getOutTemplateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getOutTemplateId(),(Collection)value);

			}
			return false;
		}
		// The string column also supports 10 starts with, 11 ends with, 12 contains and 13 not
		// contains, each taking a String value.
		if( "OUT_VARIABLE_NAME".equals(columnName)){
			switch(operator){ 
				case 0:
					return BeanPredicateUtil.equal(getOutVariableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getOutVariableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOutVariableName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getOutVariableName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOutVariableName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getOutVariableName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getOutVariableName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getOutVariableName(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getOutVariableName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getOutVariableName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getOutVariableName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getOutVariableName(),(String)value);

			}
			return false;
		}
		return false;
	}
	
	/**
	 * Compares the three key columns one by one; two nulls in the same column count as equal,
	 * while null against a value does not.
	 */
	public boolean equals( Object object ){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if((object instanceof OutputVars_Usage_Info) == false){
			return false;
		}
		OutputVars_Usage_Info passedOutputVars_Usage_Info = (OutputVars_Usage_Info)object;
		boolean isPassedWorkflowTemplateIdNull = passedOutputVars_Usage_Info.getWorkflowTemplateId() == null;
		boolean isThisWorkflowTemplateIdNull = this.workflowTemplateId == null;
		// Both values present: delegate to Long.equals. Exactly one present: not equal. Both null:
		// fall through to the next column.
		if(isPassedWorkflowTemplateIdNull == false && isThisWorkflowTemplateIdNull == false ) {
			if(passedOutputVars_Usage_Info.getWorkflowTemplateId().equals(this.workflowTemplateId) == false ) {
				return false;
			}
		}
		else if(isPassedWorkflowTemplateIdNull != isThisWorkflowTemplateIdNull) {
			return false;
		}
		boolean isPassedOutTemplateIdNull = passedOutputVars_Usage_Info.getOutTemplateId() == null;
		boolean isThisOutTemplateIdNull = this.outTemplateId == null;
		if(isPassedOutTemplateIdNull == false && isThisOutTemplateIdNull == false ) {
			if(passedOutputVars_Usage_Info.getOutTemplateId().equals(this.outTemplateId) == false ) {
				return false;
			}
		}
		else if(isPassedOutTemplateIdNull != isThisOutTemplateIdNull) {
			return false;
		}
		boolean isPassedOutVariableNameNull = passedOutputVars_Usage_Info.getOutVariableName() == null;
		boolean isThisOutVariableNameNull = this.outVariableName == null;
		if(isPassedOutVariableNameNull == false && isThisOutVariableNameNull == false ) {
			if(passedOutputVars_Usage_Info.getOutVariableName().equals(this.outVariableName) == false ) {
				return false;
			}
		}
		else if(isPassedOutVariableNameNull != isThisOutVariableNameNull) {
			return false;
		}
		return true;
	}
	
	/**
	 * The sum is computed once and then reused, so a setter called after the first hashCode call
	 * does not change the returned hash.
	 */
	public int hashCode()
	{
		// The sum starts from -1. For example, ids 5 and 7 with a null name give -1 + 5 + 7 = 11,
		// since Long.hashCode of a small non-negative value is the value itself.
		if(hashCode == -1 ){
			if( this.workflowTemplateId != null ){
				hashCode += this.workflowTemplateId.hashCode();
			}
			if( this.outTemplateId != null ){
				hashCode += this.outTemplateId.hashCode();
			}
			if( this.outVariableName != null ){
				hashCode += this.outVariableName.hashCode();
			}
		}
		return hashCode;
	}
	
	public String toString()
	{
		// Output looks like
		// OutputVars_Usage_Info={WORKFLOW_TEMPLATE_ID=5,OUT_TEMPLATE_ID=7,OUT_VARIABLE_NAME=null};
		// a null field prints as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getWorkflowTemplateId());
		sb.append(comma);
		sb.append("OUT_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getOutTemplateId());
		sb.append(comma);
		sb.append("OUT_VARIABLE_NAME");
		sb.append(equal);
		sb.append(getOutVariableName());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * The declared version id; the field layout below is still written by hand in writeExternal.
	 */
	static final long serialVersionUID = -886384793L;
	/**
	 * Cached result of hashCode; -1 means not computed yet.
	 */
	private int hashCode = -1;
	/**
	 * Not serialized, so a deserialized instance has no data set until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	private Long workflowTemplateId;
	private Long outTemplateId;
	private String outVariableName;
	
	/**
	 * Both beans are runtime links filled by updateRelations and are not part of equality or
	 * serialization.
	 */
	private Workflow_Templates workflowTemplateIdBean;
	private Out_Template_Vars outTemplateIdOutVariableNameBean;
	
	
	/**
	 * Each field is written in a fixed order as a one-byte marker. 112 means null and nothing
	 * follows it; 115 means a value follows, written as a long for ids and as modified UTF-8 for
	 * the name.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		
		if(this.workflowTemplateId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.workflowTemplateId);
		}
		if(this.outTemplateId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.outTemplateId);
		}
		if(this.outVariableName == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded name is longer than 65535
			// bytes.
			out.writeUTF(this.outVariableName);
		}
	}
	
	/**
	 * Must read in the same order writeExternal writes. A 112 marker leaves the field untouched,
	 * so it stays null on a fresh instance; any other marker byte is followed by a read of the
	 * value.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		
		if(in.readByte() == 112){
		}
		else{
			this.workflowTemplateId = in.readLong();
		}
		if(in.readByte() == 112){
		}
		else{
			this.outTemplateId = in.readLong();
		}
		if(in.readByte() == 112){
		}
		else{
			this.outVariableName = in.readUTF();
		}
	}
	

	/**
	 * Hashable lookup key over the three key values, compared by value. Its hash is fixed when it
	 * is built.
	 */
	public static class OutputVarsUsageInfoEntityKey implements Entity.EntityKey{
		
		private final long workflowTemplateId;
		private final long outTemplateId;
		private final String outVariableName;
		private final int hashcode;
		
		/**
		 * Requires exactly three values, in the order workflow template id, out template id,
		 * variable name; any other count throws RuntimeException. The ids are unboxed into
		 * primitives, and the name's hashCode is taken, so all three must be non-null.
		 */
		protected OutputVarsUsageInfoEntityKey( Object... pkColArray ){
			if(pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
				this.workflowTemplateId = (Long) pkColArray[0];
				this.outTemplateId = (Long) pkColArray[1];
				this.outVariableName = (String) pkColArray[2];
			// The hash uses the same -1 start and additive sum as the entity, so with ids 5 and 7
			// it is 11 plus the name's String hash.
			int hashValue =-1;
			hashValue += Long.hashCode(workflowTemplateId);
			hashValue += Long.hashCode(outTemplateId);
			hashValue += outVariableName.hashCode();
			this.hashcode=hashValue;
		}
		
	/**
	 * Public form taking primitive ids, so only the name can be null here, and the name's hashCode
	 * below needs it to be non-null.
	 */
	public OutputVarsUsageInfoEntityKey( long workflowTemplateId,long outTemplateId,String outVariableName){
    		this.workflowTemplateId = workflowTemplateId;
    		this.outTemplateId = outTemplateId;
    		this.outVariableName = outVariableName;
		int hashValue =-1;
		hashValue += Long.hashCode(workflowTemplateId);
		hashValue += Long.hashCode(outTemplateId);
		hashValue += outVariableName.hashCode();
		this.hashcode=hashValue;
	}
		
		/**
		 * The ids are compared as primitives and the name with Objects.equals; a key of any other
		 * class never matches.
		 */
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if( object instanceof OutputVarsUsageInfoEntityKey == false){
				return false;
			}
			OutputVarsUsageInfoEntityKey passedEntityKey = (OutputVarsUsageInfoEntityKey)object;
			if(this.workflowTemplateId != passedEntityKey.workflowTemplateId){
				return false;
			}
			if(this.outTemplateId != passedEntityKey.outTemplateId){
				return false;
			}
			if(!Objects.equals(this.outVariableName,passedEntityKey.outVariableName)){
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			// Returns the value computed in the constructor; the fields are final, so it cannot go
			// stale.
			return this.hashcode;
		}
		
		/**
		 * Renders the values in key order, for example [5,7,total].
		 */
		public String toString(){
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(leftBrace);
			sb.append(workflowTemplateId);
			sb.append(comma);
			sb.append(outTemplateId);
			sb.append(comma);
			sb.append(outVariableName);
			sb.append(rightBrace);
			return sb.toString();
		}	
	}
    
	/**
	 * Each factory pairs this table and one column with an operator code from the list in
	 * evaluate; this one uses 0, equality.
	 */
	public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
	}
	
	public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4);
	}
	
	public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5);
	}
	
	/**
	 * The in and not-in factories take a List, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate workflowTemplateIdIn(java.util.List<Long> workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8);
	}
	
	public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6);
	}
	
	public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7);
	}
	
	public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
	}
	
	public static BeanPredicate workflowTemplateIdNotIn(java.util.List<Long> workflowTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9);
	}
  
	/**
	 * Same operator set as the workflow template id, but applied to OUT_TEMPLATE_ID.
	 */
	public static BeanPredicate outTemplateIdEqual(Long outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,0);
	}
	
	public static BeanPredicate outTemplateIdGreaterThanOrEqual(Long outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,4);
	}
	
	public static BeanPredicate outTemplateIdGreaterThan(Long outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,5);
	}
	
	public static BeanPredicate outTemplateIdIn(java.util.List<Long> outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,8);
	}
	
	public static BeanPredicate outTemplateIdLessThanOrEqual(Long outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,6);
	}
	
	public static BeanPredicate outTemplateIdLessThan(Long outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,7);
	}
	
	public static BeanPredicate outTemplateIdNotEqual(Long outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,1);
	}
	
	public static BeanPredicate outTemplateIdNotIn(java.util.List<Long> outTemplateId){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_TEMPLATE_ID",outTemplateId,9);
	}
	  
	/**
	 * Only the String column gets the contains, ends-with, not-contains and starts-with factories,
	 * codes 12, 11, 13 and 10.
	 */
	public static BeanPredicate outVariableNameContains(String outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,12);
	}
	
	public static BeanPredicate outVariableNameEndsWith(String outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,11);
	}
	
	public static BeanPredicate outVariableNameNotContains(String outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,13);
	}
	
	public static BeanPredicate outVariableNameStartsWith(String outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,10);
	}
	 
	public static BeanPredicate outVariableNameEqual(String outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,0);
	}
	
	public static BeanPredicate outVariableNameIn(java.util.List<String> outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,8);
	}
	
	public static BeanPredicate outVariableNameNotEqual(String outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,1);
	}
	
	public static BeanPredicate outVariableNameNotIn(java.util.List<String> outVariableName){
		return new BeanPredicate("OutputVars_Usage_Info","OUT_VARIABLE_NAME",outVariableName,9);
	}

	/**
	 * Joins Workflow_Templates as the base table to this table as the referenced one, matching
	 * WORKFLOW_TEMPLATE_ID on both sides; jointype is passed through unchanged.
	 */
	public static Join getWorkflowTemplateIdJoin(int jointype){
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String referencedColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		return new Join("Workflow_Templates","OutputVars_Usage_Info",baseColumns,referencedColumns,jointype);
	}
	
	/**
	 * Same column pair, with this table as the base and Workflow_Templates as the referenced
	 * table.
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int jointype){
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String referencedColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		return new Join("OutputVars_Usage_Info","Workflow_Templates",baseColumns,referencedColumns,jointype);
	}

	/**
	 * A null or empty alias leaves that table unaliased. baseTableAlias applies to
	 * Workflow_Templates and referencedTableAlias to this table.
	 */
	public static Join getWorkflowTemplateIdJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String referencedColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Table baseTable = null;
		Table referencedTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Workflow_Templates",baseTableAlias);
		}else{
			baseTable = new Table("Workflow_Templates");
		}
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()){
			referencedTable = new Table("OutputVars_Usage_Info",referencedTableAlias);
		}else{
			referencedTable = new Table("OutputVars_Usage_Info");
		}
		return new Join(baseTable,referencedTable,baseColumns,referencedColumns,jointype);
	}
	
	/**
	 * The aliases keep the meaning of the forward join: referencedTableAlias still names
	 * Workflow_Templates and baseTableAlias this table. The Join is then built with this table
	 * first.
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String referencedColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Table baseTable = null;
		Table referencedTable = null;
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()){
			baseTable = new Table("Workflow_Templates",referencedTableAlias);
		}else{
			baseTable = new Table("Workflow_Templates");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			referencedTable = new Table("OutputVars_Usage_Info",baseTableAlias);
		}else{
			referencedTable = new Table("OutputVars_Usage_Info");
		}
		return new Join(referencedTable,baseTable,baseColumns,referencedColumns,jointype);
	}
	
	/**
	 * Columns pair up by position, TEMPLATE_ID with OUT_TEMPLATE_ID and VARIABLE_NAME with
	 * OUT_VARIABLE_NAME, so both arrays must keep the same order.
	 */
	public static Join getOutTemplateIdOutVariableNameJoin(int jointype){
		String baseColumns[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		String referencedColumns[] = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
		return new Join("Out_Template_Vars","OutputVars_Usage_Info",baseColumns,referencedColumns,jointype);
	}
	
	/**
	 * Reversed direction: the column arrays swap places along with the tables, so the positions
	 * still pair up.
	 */
	public static Join getReversedOutTemplateIdOutVariableNameJoin(int jointype){
		String baseColumns[] = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
		String referencedColumns[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("OutputVars_Usage_Info","Out_Template_Vars",baseColumns,referencedColumns,jointype);
	}

	/**
	 * Same alias handling as the aliased Workflow_Templates join: baseTableAlias names
	 * Out_Template_Vars, and referencedTableAlias names this table.
	 */
	public static Join getOutTemplateIdOutVariableNameJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String baseColumns[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		String referencedColumns[] = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
		Table baseTable = null;
		Table referencedTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Out_Template_Vars",baseTableAlias);
		}else{
			baseTable = new Table("Out_Template_Vars");
		}
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()){
			referencedTable = new Table("OutputVars_Usage_Info",referencedTableAlias);
		}else{
			referencedTable = new Table("OutputVars_Usage_Info");
		}
		return new Join(baseTable,referencedTable,baseColumns,referencedColumns,jointype);
	}
	
	/**
	 * As in the other reversed aliased join, referencedTableAlias names Out_Template_Vars and
	 * baseTableAlias names this table, and this table goes first in the Join.
	 */
	public static Join getReversedOutTemplateIdOutVariableNameJoin(int jointype,String baseTableAlias,String referencedTableAlias){
		String baseColumns[] = {"OUT_TEMPLATE_ID","OUT_VARIABLE_NAME"};
		String referencedColumns[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = null;
		Table referencedTable = null;
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()){
			baseTable = new Table("Out_Template_Vars",referencedTableAlias);
		}else{
			baseTable = new Table("Out_Template_Vars");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			referencedTable = new Table("OutputVars_Usage_Info",baseTableAlias);
		}else{
			referencedTable = new Table("OutputVars_Usage_Info");
		}
		return new Join(referencedTable,baseTable,baseColumns,referencedColumns,jointype);
	}
	
}
