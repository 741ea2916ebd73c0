/*
 * Maps one row of the TP_Manual_Transition table to a Java object and back: the two update methods
 * fill the four column fields from a database Row or an EntityRow, while getRowWithPK,
 * getPrimaryKeyCriteria and the Join factories turn the object and its foreign keys into query
 * parts. Once the fields are filled, updateRelations uses the shared parentDataSet to find the
 * referenced TP_Single_Transition, Workflow_Files and App_Workflows entities, store them in the
 * bean fields and record each link in the data set's relation index. The evaluate method and the
 * static BeanPredicate factories share one integer operator code per comparison, so a predicate
 * built here can be tested against an in-memory entity. Identity, hashing and the nested key class
 * all rest on transitionId alone. The Externalizable methods write and read the four column values
 * in a fixed order, each preceded by a null marker byte.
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

public class TP_Manual_Transition implements Entity, Externalizable {

	/**
	 * Fixed serial version; it stays in the stream even though writeExternal and readExternal
	 * decide the field layout.
	 */
	static final long serialVersionUID = -1345079841L;
	
	/**
	 * Cached hash; -1 means not yet computed, and each constructor sets it back to -1 so a new or
	 * copied entity computes its own hash.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set used by updateRelations to look up related entities; it is not written by
	 * writeExternal, so a deserialized entity has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable requires so readExternal can fill a
	 * fresh instance.
	 */
	public TP_Manual_Transition(){
		hashCode=-1;
	}

	public TP_Manual_Transition(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the four column values; the related-entity beans are not copied, so
	 * updateRelations has to run again against the new data set to restore them.
	 */
	public TP_Manual_Transition(EntityDataSet parentDataSet,TP_Manual_Transition original){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.transitionId = original.getTransitionId();
		this.confirmationMessage = original.getConfirmationMessage();
		this.criteriaId = original.getCriteriaId();
		this.postTransitionWorkflowId = original.getPostTransitionWorkflowId();
	}
	
	/**
	 * Hashable map key built from transitionId alone, used with the data set's getEntity lookups.
	 */
	public static class TPManualTransitionEntityKey implements Entity.EntityKey{
		
		private final int hashCode;
		private final long transitionId;
		
		public TPManualTransitionEntityKey(long transitionId) {
			this.transitionId = transitionId;
			
			// The hash is worked out once at construction; Long.hashCode folds the high and low 32
			// bits, so a transitionId of 5 gives 5.
			hashCode=((Long) transitionId).hashCode();
		}

		@Override
		public boolean equals(Object object) {
			if(this==object){
				return true;
			}
			if(object==null||getClass()!=object.getClass()){
				return false;
			}
			
			TPManualTransitionEntityKey passedEntityKey=(TPManualTransitionEntityKey)object;
			
			// Compares primitive longs, so keys are equal exactly when their transition ids match.
			if(this.transitionId!=passedEntityKey.transitionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// A key for transition 5 prints as "[5]".
			return "["+this.transitionId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Produces an entity with the same column values attached to the given data set; see the
		// copy constructor for what is left out.
		return new TP_Manual_Transition(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "TP_Manual_Transition";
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
	public Entity.EntityKey getPrimaryKey() {
		// transitionId is unboxed into the key's long parameter, so calling this while
		// transitionId is null throws NullPointerException.
		return new TPManualTransitionEntityKey(transitionId);
	}

	@Override
	public Row getRowWithPK(){
		// Only the primary key column is filled, which is enough to identify the row.
		Row row = new Row("TP_Manual_Transition");
		row.set("TRANSITION_ID",transitionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column TRANSITION_IDColumn = new Column("TP_Manual_Transition", "TRANSITION_ID");
		// Operator 0 is the same code the class's equal predicates use, giving TRANSITION_ID equal
		// to this entity's id.
		pkCriteria = new Criteria(TRANSITION_IDColumn, transitionId, 0);
		return pkCriteria;
	}
		
	/**
	 * Primary key column names; isPrimaryKey and getPKColumnDetails both read this one array.
	 */
	private static String pkColumns[]={
		"TRANSITION_ID"
	};

	//Column values
	private Long transitionId;
	/**
	 * Nullable column values; a null here is written as the 'p' marker by writeExternal and
	 * skipped by updateRelations.
	 */
	private String confirmationMessage;
	private Long criteriaId;
	private Long postTransitionWorkflowId;

	//Related entities for the foreign key columns
	private TP_Single_Transition transitionIdBean;
	/**
	 * Related entities for the three foreign keys; they are set only by their setters or by
	 * updateRelations and are not part of equals, hashCode, toString or serialization.
	 */
	private Workflow_Files criteriaIdBean;
	private App_Workflows postTransitionWorkflowIdBean;

	
	/**
	 * Returns the static array itself, so a caller that writes into it changes what isPrimaryKey
	 * accepts for every instance.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every name given is a primary key column; with no arguments the loop does not
	 * run and the result is true, while ("TRANSITION_ID", "X") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}
		
	/**
	 * Looks up a column value by its database column name; any other name, including null, returns
	 * null rather than throwing.
	 */
	public Object get(String columnName) {
		if("TRANSITION_ID".equals(columnName)){
			return getTransitionId();
		}
		if("CONFIRMATION_MESSAGE".equals(columnName)){
			return getConfirmationMessage();
		}
		if("CRITERIA_ID".equals(columnName)){
			return getCriteriaId();
		}
		if("POST_TRANSITION_WORKFLOW_ID".equals(columnName)){
			return getPostTransitionWorkflowId();
		}
		return null;
	}
	
	//Set and get methods for columns 
	public void setTransitionId(Long transitionId){
		this.transitionId=transitionId;
	}
	public Long getTransitionId(){
		return this.transitionId;
	}
	public void setConfirmationMessage(String confirmationMessage){
		this.confirmationMessage=confirmationMessage;
	}
	public String getConfirmationMessage(){
		return this.confirmationMessage;
	}
	public void setCriteriaId(Long criteriaId){
		this.criteriaId=criteriaId;
	}
	public Long getCriteriaId(){
		return this.criteriaId;
	}
	public void setPostTransitionWorkflowId(Long postTransitionWorkflowId){
		this.postTransitionWorkflowId=postTransitionWorkflowId;
	}
	public Long getPostTransitionWorkflowId(){
		return this.postTransitionWorkflowId;
	}

	//Bean Set methods for columns 
	public void setTransitionIdBean(TP_Single_Transition transitionIdBean){
		 this.transitionIdBean=transitionIdBean;
	}

	public TP_Single_Transition getTransitionIdBean(){
		return this.transitionIdBean;
	}

	public void setCriteriaIdBean(Workflow_Files criteriaIdBean){
		 this.criteriaIdBean=criteriaIdBean;
	}

	public Workflow_Files getCriteriaIdBean(){
		return this.criteriaIdBean;
	}

	public void setPostTransitionWorkflowIdBean(App_Workflows postTransitionWorkflowIdBean){
		 this.postTransitionWorkflowIdBean=postTransitionWorkflowIdBean;
	}

	public App_Workflows getPostTransitionWorkflowIdBean(){
		return this.postTransitionWorkflowIdBean;
	}
		
	/**
	 * Wraps the single equal predicate in an all-of predicate, so it matches when the transition
	 * id equals the given value.
	 */
	public static Predicate getPKPredicate(Long transitionId){
		return PredicateUtils.allPredicate(new Predicate[]{transitionIdEqual(transitionId)});
	}
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null) {
			return;
		}
		// A null row is ignored above, but a row from any other table is rejected before any field
		// changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
			// Values are cast straight to the field types, so a row holding another type for a
			// column throws ClassCastException partway through, after earlier fields have already
			// been set.
			setTransitionId ( (Long)row.get("TRANSITION_ID"));
			setConfirmationMessage ( (String)row.get("CONFIRMATION_MESSAGE"));
			setCriteriaId ( (Long)row.get("CRITERIA_ID"));
			setPostTransitionWorkflowId ( (Long)row.get("POST_TRANSITION_WORKFLOW_ID"));
	}
	
	public void update(EntityRow row) throws SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order TRANSITION_ID, CONFIRMATION_MESSAGE,
		// CRITERIA_ID, POST_TRANSITION_WORKFLOW_ID; a complete row overwrites all four fields,
		// nulls included.
		if(row.allColumnValuesPresent()) {
			setTransitionId((Long)row.get(0));
			setConfirmationMessage((String)row.get(1));
			setCriteriaId((Long)row.get(2));
			setPostTransitionWorkflowId((Long)row.get(3));
		}
		else {
			// For a partial row only the positions that carry a value are applied, so absent
			// columns keep their current values instead of becoming null.
			if(row.isColumnValuePresent(0)) {
				setTransitionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setConfirmationMessage((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setCriteriaId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setPostTransitionWorkflowId((Long)row.get(3));
			}
		}
	}
	
	
	/**
	 * Resolves each non-null foreign key to an entity already in parentDataSet, stores it in the
	 * matching bean field and registers the link under this entity's column name; parentDataSet
	 * must be set before this runs whenever any foreign key is non-null.
	 */
	public void updateRelations() {
		TP_Single_Transition tpManualTransitionFk1Entity=null;
		// A null foreign key skips the lookup and leaves the bean field as it was.
		if(transitionId != null) {
			// When the referenced column is the other table's whole primary key, a direct key
			// lookup is made; otherwise the data set is searched with an equality predicate.
			if(TP_Single_Transition.isPrimaryKey("TRANSITION_ID")) {
				TP_Single_Transition.TPSingleTransitionEntityKey key=new TP_Single_Transition.TPSingleTransitionEntityKey(transitionId);
				tpManualTransitionFk1Entity = (TP_Single_Transition)parentDataSet.getEntity("TP_Single_Transition",key);
			}
			else {
				BeanPredicate tpManualTransitionFk1Predicate=TP_Single_Transition.transitionIdEqual(transitionId);
				tpManualTransitionFk1Entity = (TP_Single_Transition)parentDataSet.getEntity(tpManualTransitionFk1Predicate);
			}
		}
		// If no related entity is found, the previous bean stays in place and no relation index
		// entry is made.
		if(tpManualTransitionFk1Entity!=null) {
			setTransitionIdBean(tpManualTransitionFk1Entity);
			parentDataSet.updateRelationIndex(tpManualTransitionFk1Entity,this,"TRANSITION_ID");
		}
		Workflow_Files tpManualTransitionFk2Entity=null;
		if(criteriaId != null) {
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
				Workflow_Files.WorkflowFilesEntityKey key=new Workflow_Files.WorkflowFilesEntityKey(criteriaId);
				tpManualTransitionFk2Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
			}
			else {
				BeanPredicate tpManualTransitionFk2Predicate=Workflow_Files.workflowIdEqual(criteriaId);
				tpManualTransitionFk2Entity = (Workflow_Files)parentDataSet.getEntity(tpManualTransitionFk2Predicate);
			}
		}
		if(tpManualTransitionFk2Entity!=null) {
			setCriteriaIdBean(tpManualTransitionFk2Entity);
			parentDataSet.updateRelationIndex(tpManualTransitionFk2Entity,this,"CRITERIA_ID");
		}
		App_Workflows tpManualTransitionFk3Entity=null;
		if(postTransitionWorkflowId != null) {
			if(App_Workflows.isPrimaryKey("WORKFLOW_ID")) {
				App_Workflows.AppWorkflowsEntityKey key=new App_Workflows.AppWorkflowsEntityKey(postTransitionWorkflowId);
				tpManualTransitionFk3Entity = (App_Workflows)parentDataSet.getEntity("App_Workflows",key);
			}
			else {
				BeanPredicate tpManualTransitionFk3Predicate=App_Workflows.workflowIdEqual(postTransitionWorkflowId);
				tpManualTransitionFk3Entity = (App_Workflows)parentDataSet.getEntity(tpManualTransitionFk3Predicate);
			}
		}
		if(tpManualTransitionFk3Entity!=null) {
			setPostTransitionWorkflowIdBean(tpManualTransitionFk3Entity);
			parentDataSet.updateRelationIndex(tpManualTransitionFk3Entity,this,"POST_TRANSITION_WORKFLOW_ID");
		}
	}

	/**
	 * Tests one column of this entity against a value using the shared operator codes: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for
	 * the message column also 10 starts with, 11 ends with, 12 contains, 13 does not contain.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("TRANSITION_ID".equals(columnName)){
			switch(operator){
				
				case 0:{
					// Equality takes the value uncast, while the ordering cases below cast it to
					// Long and throw ClassCastException for any other type.
					return BeanPredicateUtil.equal(getTransitionId(),value);
					}

				
				case 1:{
					return BeanPredicateUtil.notEqual(getTransitionId(),value);
					}

				
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getTransitionId(),(Long)value);
					}

				
				case 5:{
					return BeanPredicateUtil.greaterThan(getTransitionId(),(Long)value);
					}

				
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getTransitionId(),(Long)value);
					}

				
				case 7:{
					return BeanPredicateUtil.lessThan(getTransitionId(),(Long)value);
					}

				
				case 8:{
					// The in and not-in cases expect a Collection of candidate values, such as the
					// List passed to transitionIdIn.
					return BeanPredicateUtil.in(getTransitionId(),(Collection)value);
					}

				
				case 9:{
					return BeanPredicateUtil.notIn(getTransitionId(),(Collection)value);
					}
				
			}}
		else if("CONFIRMATION_MESSAGE".equals(columnName)){
			switch(operator){
				
				case 0:{
					return BeanPredicateUtil.equal(getConfirmationMessage(),value);
					}

				
				case 1:{
					return BeanPredicateUtil.notEqual(getConfirmationMessage(),value);
					}

				
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getConfirmationMessage(),(String)value);
					}

				
				case 5:{
					return BeanPredicateUtil.greaterThan(getConfirmationMessage(),(String)value);
					}

				
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getConfirmationMessage(),(String)value);
					}

				
				case 7:{
					return BeanPredicateUtil.lessThan(getConfirmationMessage(),(String)value);
					}

				
				case 8:{
					return BeanPredicateUtil.in(getConfirmationMessage(),(Collection)value);
					}

				
				case 9:{
					return BeanPredicateUtil.notIn(getConfirmationMessage(),(Collection)value);
					}

				
				// The text-matching codes appear only for the message column; for the numeric
				// columns these codes fall out of the switch and give false.
				case 10:{
					return BeanPredicateUtil.startsWith(getConfirmationMessage(),(String)value);
					}

				
				case 11:{
					return BeanPredicateUtil.endsWith(getConfirmationMessage(),(String)value);
					}

				
				case 12:{
					return BeanPredicateUtil.contains(getConfirmationMessage(),(String)value);
					}

				
				case 13:{
					return BeanPredicateUtil.notContains(getConfirmationMessage(),(String)value);
					}
				
			}}
		else if("CRITERIA_ID".equals(columnName)){
			switch(operator){
				
				case 0:{
					return BeanPredicateUtil.equal(getCriteriaId(),value);
					}

				
				case 1:{
					return BeanPredicateUtil.notEqual(getCriteriaId(),value);
					}

				
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getCriteriaId(),(Long)value);
					}

				
				case 5:{
					return BeanPredicateUtil.greaterThan(getCriteriaId(),(Long)value);
					}

				
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getCriteriaId(),(Long)value);
					}

				
				case 7:{
					return BeanPredicateUtil.lessThan(getCriteriaId(),(Long)value);
					}

				
				case 8:{
					return BeanPredicateUtil.in(getCriteriaId(),(Collection)value);
					}

				
				case 9:{
					return BeanPredicateUtil.notIn(getCriteriaId(),(Collection)value);
					}
				
			}}
		else if("POST_TRANSITION_WORKFLOW_ID".equals(columnName)){
			switch(operator){
				
				case 0:{
					return BeanPredicateUtil.equal(getPostTransitionWorkflowId(),value);
					}

				
				case 1:{
					return BeanPredicateUtil.notEqual(getPostTransitionWorkflowId(),value);
					}

				
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getPostTransitionWorkflowId(),(Long)value);
					}

				
				case 5:{
					return BeanPredicateUtil.greaterThan(getPostTransitionWorkflowId(),(Long)value);
					}

				
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getPostTransitionWorkflowId(),(Long)value);
					}

				
				case 7:{
					return BeanPredicateUtil.lessThan(getPostTransitionWorkflowId(),(Long)value);
					}

				
				case 8:{
					return BeanPredicateUtil.in(getPostTransitionWorkflowId(),(Collection)value);
					}

				
				case 9:{
					return BeanPredicateUtil.notIn(getPostTransitionWorkflowId(),(Collection)value);
					}
				
			}}
		// Reached for an unknown column name or for an operator code the column's switch does not
		// handle, such as 2 or 3.
		return false;
	}
	
	/**
	 * Two entities are equal when their transition ids are equal; the other columns and the data
	 * set are not compared.
	 */
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof TP_Manual_Transition)) {
			return false;
		}
		TP_Manual_Transition passedTP_Manual_Transition=(TP_Manual_Transition)object;

		boolean isPassedTransitionIdNull =passedTP_Manual_Transition.getTransitionId()==null;
		boolean isThisTransitionIdNull = transitionId==null;
		
		if(!isPassedTransitionIdNull && !isThisTransitionIdNull) {
			if(!passedTP_Manual_Transition.getTransitionId().equals(transitionId)) {
				return false;
			}
		}
		else {
			// Two entities that both have a null transition id count as equal, while one null and
			// one set id do not.
			if(isPassedTransitionIdNull!=isThisTransitionIdNull) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Caches on first use from transitionId only, keeping it in line with equals; setTransitionId
	 * does not clear the cache, so a hash taken before a key change stays in place.
	 */
	public int hashCode(){
		if(hashCode==-1&& transitionId != null) {
			// Adds to the -1 start value: a transitionId of 5 gives 4, and a null id leaves -1,
			// which is then computed again on the next call.
			hashCode += transitionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * For id 5, message null and criteria 7 this yields
	 * "TP_Manual_Transition={TRANSITION_ID=5,CONFIRMATION_MESSAGE=null,CRITERIA_ID=7,POST_TRANSITION_WORKFLOW_ID=null}".
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(getTransitionId());
		sb.append(comma);
		sb.append("CONFIRMATION_MESSAGE");
		sb.append(equal);
		sb.append(getConfirmationMessage());
		sb.append(comma);
		sb.append("CRITERIA_ID");
		sb.append(equal);
		sb.append(getCriteriaId());
		sb.append(comma);
		sb.append("POST_TRANSITION_WORKFLOW_ID");
		sb.append(equal);
		sb.append(getPostTransitionWorkflowId());
		sb.append("}");
		return sb.toString();

	}

	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value; readExternal must read in exactly this order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(transitionId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			long primitiveValue = (long)transitionId;
			out.writeLong((long)primitiveValue);
		}
		if(confirmationMessage==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded message is longer than 65535
			// bytes.
			out.writeUTF(confirmationMessage);
		}
		if(criteriaId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			long primitiveValue = (long)criteriaId;
			out.writeLong((long)primitiveValue);
		}
		if(postTransitionWorkflowId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			long primitiveValue = (long)postTransitionWorkflowId;
			out.writeLong((long)primitiveValue);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows; a field whose marker is 'p' is
	 * left as it is, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException{
		if(!(in.readByte()=='p')) {
			// The primitive long read here is autoboxed into the Long field.
			transitionId = in.readLong();
		}
		if(!(in.readByte()=='p')) {
			confirmationMessage = in.readUTF();
		}
		if(!(in.readByte()=='p')) {
			criteriaId = in.readLong();
		}
		if(!(in.readByte()=='p')) {
			postTransitionWorkflowId = in.readLong();
		}
	}

	
	/**
	 * Static factories that build BeanPredicates on this table, each passing the operator code
	 * that evaluate handles for the same comparison.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,0);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,4);
	}

	public static BeanPredicate transitionIdGreaterThan(Long transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,5);
	}

	/**
	 * The in and not-in factories take a List, which evaluate treats as a Collection.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,8);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,6);
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,7);
	}

	public static BeanPredicate transitionIdNotEqual(Long transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,1);
	}

	public static BeanPredicate transitionIdNotIn(List<Long> transitionId){
		return new BeanPredicate("TP_Manual_Transition","TRANSITION_ID",transitionId,9);
	}

	
	/**
	 * The text-matching factories exist only for the message column, matching the extra cases in
	 * its evaluate branch.
	 */
	public static BeanPredicate confirmationMessageContains(String confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,12);
	}

	public static BeanPredicate confirmationMessageEndsWith(String confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,11);
	}

	public static BeanPredicate confirmationMessageNotContains(String confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,13);
	}

	public static BeanPredicate confirmationMessageStartsWith(String confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,10);
	}

	public static BeanPredicate confirmationMessageEqual(String confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,0);
	}

	public static BeanPredicate confirmationMessageIn(List<String> confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,8);
	}

	public static BeanPredicate confirmationMessageNotEqual(String confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,1);
	}

	public static BeanPredicate confirmationMessageNotIn(List<String> confirmationMessage){
		return new BeanPredicate("TP_Manual_Transition","CONFIRMATION_MESSAGE",confirmationMessage,9);
	}

	
	public static BeanPredicate criteriaIdEqual(Long criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,0);
	}

	public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,4);
	}

	public static BeanPredicate criteriaIdGreaterThan(Long criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,5);
	}

	public static BeanPredicate criteriaIdIn(List<Long> criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,8);
	}

	public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,6);
	}

	public static BeanPredicate criteriaIdLessThan(Long criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,7);
	}

	public static BeanPredicate criteriaIdNotEqual(Long criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,1);
	}

	public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId){
		return new BeanPredicate("TP_Manual_Transition","CRITERIA_ID",criteriaId,9);
	}

	
	public static BeanPredicate postTransitionWorkflowIdEqual(Long postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,0);
	}

	public static BeanPredicate postTransitionWorkflowIdGreaterThanOrEqual(Long postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,4);
	}

	public static BeanPredicate postTransitionWorkflowIdGreaterThan(Long postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,5);
	}

	public static BeanPredicate postTransitionWorkflowIdIn(List<Long> postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,8);
	}

	public static BeanPredicate postTransitionWorkflowIdLessThanOrEqual(Long postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,6);
	}

	public static BeanPredicate postTransitionWorkflowIdLessThan(Long postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,7);
	}

	public static BeanPredicate postTransitionWorkflowIdNotEqual(Long postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,1);
	}

	public static BeanPredicate postTransitionWorkflowIdNotIn(List<Long> postTransitionWorkflowId){
		return new BeanPredicate("TP_Manual_Transition","POST_TRANSITION_WORKFLOW_ID",postTransitionWorkflowId,9);
	}

	
	
	/**
	 * Joins the referenced table as the base to this table, matching TRANSITION_ID on both sides.
	 */
	public static Join getTransitionIdJoin(int joinType){
		String baseTableColumns[]= {"TRANSITION_ID"};
		String refTableColumns[]= {"TRANSITION_ID"};
		return new Join("TP_Single_Transition","TP_Manual_Transition",baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * Swaps both the table order and the column arrays, so this table becomes the base and the
	 * column pairing stays the same.
	 */
	public static Join getReversedTransitionIdJoin(int joinType){
		String baseTableColumns[]= {"TRANSITION_ID"};
		String refTableColumns[]= {"TRANSITION_ID"};
		return new Join("TP_Manual_Transition","TP_Single_Transition",refTableColumns,baseTableColumns,joinType);
	}

	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseTableColumns[]= {"TRANSITION_ID"};
		String refTableColumns[]= {"TRANSITION_ID"};

		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("TP_Single_Transition", baseTableAlias) : new Table("TP_Single_Transition");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("TP_Manual_Transition", refTableAlias) : new Table("TP_Manual_Transition");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseTableColumns[]= {"TRANSITION_ID"};
		String refTableColumns[]= {"TRANSITION_ID"};

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("TP_Single_Transition", refTableAlias) : new Table("TP_Single_Transition");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("TP_Manual_Transition", baseTableAlias) : new Table("TP_Manual_Transition");

		return new Join(baseTable,refTable,refTableColumns,baseTableColumns,joinType);
	}

	/**
	 * The referenced column is WORKFLOW_ID in Workflow_Files, paired with this table's
	 * CRITERIA_ID.
	 */
	public static Join getCriteriaIdJoin(int joinType){
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"CRITERIA_ID"};
		return new Join("Workflow_Files","TP_Manual_Transition",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedCriteriaIdJoin(int joinType){
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"CRITERIA_ID"};
		return new Join("TP_Manual_Transition","Workflow_Files",refTableColumns,baseTableColumns,joinType);
	}

	public static Join getCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"CRITERIA_ID"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("TP_Manual_Transition", refTableAlias) : new Table("TP_Manual_Transition");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"CRITERIA_ID"};

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("TP_Manual_Transition", baseTableAlias) : new Table("TP_Manual_Transition");

		return new Join(baseTable,refTable,refTableColumns,baseTableColumns,joinType);
	}

	/**
	 * Pairs WORKFLOW_ID in App_Workflows with this table's POST_TRANSITION_WORKFLOW_ID.
	 */
	public static Join getPostTransitionWorkflowIdJoin(int joinType){
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"POST_TRANSITION_WORKFLOW_ID"};
		return new Join("App_Workflows","TP_Manual_Transition",baseTableColumns,refTableColumns,joinType);
	}

	public static Join getReversedPostTransitionWorkflowIdJoin(int joinType){
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"POST_TRANSITION_WORKFLOW_ID"};
		return new Join("TP_Manual_Transition","App_Workflows",refTableColumns,baseTableColumns,joinType);
	}

	public static Join getPostTransitionWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"POST_TRANSITION_WORKFLOW_ID"};

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Workflows", baseTableAlias) : new Table("App_Workflows");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("TP_Manual_Transition", refTableAlias) : new Table("TP_Manual_Transition");

		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}

	/**
	 * Same swap as the other reversed joins: this table is the base, and the aliases follow the
	 * tables they name.
	 */
	public static Join getReversedPostTransitionWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseTableColumns[]= {"WORKFLOW_ID"};
		String refTableColumns[]= {"POST_TRANSITION_WORKFLOW_ID"};

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Workflows", refTableAlias) : new Table("App_Workflows");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("TP_Manual_Transition", baseTableAlias) : new Table("TP_Manual_Transition");

		return new Join(baseTable,refTable,refTableColumns,baseTableColumns,joinType);
	}

}
