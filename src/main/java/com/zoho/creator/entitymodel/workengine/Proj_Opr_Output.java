/*
 * Holds one row of the Proj_Opr_Output table: three key columns (VIEW_ID, INPUT_RELVAR_ID,
 * INPUT_ATTRIBUTE_NAME) and two data columns (IS_RENAMED, RENAMED_ATTRIBUTE_RENAME). Values come
 * in from persistence Rows or EntityRows through update, and go out by column name through get and
 * evaluate. The class also builds key objects, Criteria and predicates from those columns.
 * updateRelations uses the shared VIEW_ID and INPUT_RELVAR_ID values to find the matching
 * Projection_Operator in the parent data set and link to it. Serialization writes each column
 * behind a one-byte null marker, and readExternal must read them back in the same order.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Each instance belongs to the EntityDataSet held in parentDataSet, which updateRelations queries.
 * Equality and hashing use only the three key columns, so two instances with the same key but
 * different IS_RENAMED values are equal.
 */
public class Proj_Opr_Output implements Entity, Externalizable {
	
	/**
	 * The byte layout comes from writeExternal and readExternal, not from default serialization.
	 * This id still has to match between the writing and the reading class.
	 */
	static final long serialVersionUID = 329720901L;
	
	/**
	 * -1 means the hash has not been computed yet. Every constructor resets it, so hashCode always
	 * starts its sum from -1.
	 */
	private int hashCode = -1;

	/**
	 * This field is not serialized or compared. It must be set before updateRelations runs with
	 * both id fields present, because that method dereferences it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-arg constructor. readExternal fills the column fields
	 * afterwards, and a field marked null keeps the null it starts with here.
	 */
	public Proj_Opr_Output() {
		hashCode = -1;
	}
	
	public Proj_Opr_Output(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the five column values through the getters. The Projection_Operator link and the
	 * cached hash are not copied, so the copy is linked only after updateRelations runs on it in
	 * its new data set.
	 */
	public Proj_Opr_Output(EntityDataSet parentDataSet, Proj_Opr_Output e) {
		Proj_Opr_Output other = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		viewId = other.getViewId();
		inputRelvarId = other.getInputRelvarId();
		inputAttributeName = other.getInputAttributeName();
		isRenamed = other.getIsRenamed();
		renamedAttributeRename = other.getRenamedAttributeRename();
	}
	
	/**
	 * Immutable key built from the three key column values. Keys built through either constructor
	 * are equal when the values match, and the hash is fixed at construction.
	 */
	public static class ProjOprOutputEntityKey implements EntityKey {
		
		private final int hashcode;
		
		private final long viewId;
		private final long inputRelvarId;
		private final String inputAttributeName;
		
		/**
		 * Values must come in the order VIEW_ID, INPUT_RELVAR_ID, INPUT_ATTRIBUTE_NAME, and any
		 * other count throws. A null or wrongly typed element fails: the casts throw on a wrong
		 * type, and unboxing into the primitive fields or calling hashCode on the name throws on
		 * null.
		 */
		protected ProjOprOutputEntityKey(Object ...pkColArray) {
			if(pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			viewId = (Long)pkColArray[0];
			inputRelvarId = (Long)pkColArray[1];
			inputAttributeName = (String)pkColArray[2];
			// Worked example for (5, 7, "a"): -1 + 5 + 7 + 97 = 108. The entity's hashCode uses
			// the same sum, so an entity and its key hash alike when all three fields are
			// non-null.
			int hashValue = -1;
			hashValue += Long.hashCode(viewId);
			hashValue += Long.hashCode(inputRelvarId);
			hashValue += (inputAttributeName).hashCode();
			hashcode = hashValue;
		}
		
		/**
		 * inputAttributeName must be non-null, because its hashCode is called below.
		 */
		public ProjOprOutputEntityKey(long viewId, long inputRelvarId, String inputAttributeName) {
			this.viewId = viewId;
			this.inputRelvarId = inputRelvarId;
			this.inputAttributeName = inputAttributeName;
			int hashValue = -1;
			hashValue += Long.hashCode(viewId);
			hashValue += Long.hashCode(inputRelvarId);
			hashValue += (inputAttributeName).hashCode();
			hashcode = hashValue;
		}
		
		/**
		 * The two ids are compared as primitives. The name is compared null-safely, although both
		 * constructors already reject a null name when they hash it.
		 */
		@Override
		public boolean equals(Object object){
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof ProjOprOutputEntityKey)){
				return false;
			}
			ProjOprOutputEntityKey passedEntityKey = (ProjOprOutputEntityKey) object;
			if(this.viewId != passedEntityKey.viewId) {
				return false;
			}
			if(this.inputRelvarId != passedEntityKey.inputRelvarId) {
				return false;
			}
			if(!Objects.equals(this.inputAttributeName, passedEntityKey.inputAttributeName)) {
				return false;
			}
				return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}
		
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String equal = "[", comma = ",";
			sb.append(equal);
			sb.append(viewId);
			sb.append(comma);
			sb.append(inputRelvarId);
			sb.append(comma);
			sb.append(inputAttributeName);
			equal = "]";
			sb.append(equal);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Proj_Opr_Output(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "Proj_Opr_Output";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		Object pkValues[] = new Object[3];
				pkValues[0] = viewId;				pkValues[1] = inputRelvarId;				pkValues[2] = inputAttributeName;
		return new ProjOprOutputEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK(){
		Row row = new Row("Proj_Opr_Output");
		row.set("VIEW_ID", viewId);		row.set("INPUT_RELVAR_ID", inputRelvarId);		row.set("INPUT_ATTRIBUTE_NAME", inputAttributeName);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		org.apache.commons.collections.Predicate pkPredicates[] = new org.apache.commons.collections.Predicate[3];
		Column VIEW_IDColumn = new Column("Proj_Opr_Output","VIEW_ID");		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
		Column INPUT_RELVAR_IDColumn = new Column("Proj_Opr_Output","INPUT_RELVAR_ID");		pkCriteria =  pkCriteria.and(new Criteria(INPUT_RELVAR_IDColumn, inputRelvarId, 0));
		Column INPUT_ATTRIBUTE_NAMEColumn = new Column("Proj_Opr_Output","INPUT_ATTRIBUTE_NAME");		pkCriteria =  pkCriteria.and(new Criteria(INPUT_ATTRIBUTE_NAMEColumn, inputAttributeName, 0));
		return pkCriteria;
	}

	/**
	 * Key column names, in the same order as getPrimaryKey and the key constructor.
	 * getPKColumnDetails returns this array itself, so writing into the result changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"VIEW_ID","INPUT_RELVAR_ID","INPUT_ATTRIBUTE_NAME"};
		/**
		 * Boxed types let null mean "not set". Only the first three fields feed equals, hashCode
		 * and the primary key.
		 */
		private Long viewId;					
		private Long inputRelvarId;					
		private String inputAttributeName;					
		private Boolean isRenamed;					
		private String renamedAttributeRename;
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true when each given name is one of the key columns. All three do not have to be
	 * given. For example, ("VIEW_ID") gives true, ("VIEW_ID", "IS_RENAMED") gives false, and an
	 * empty call gives true. Matching is exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for (int i=0; i<keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if("VIEW_ID".equals(columnName)) {
			return getViewId();
		}
		if("INPUT_RELVAR_ID".equals(columnName)) {
			return getInputRelvarId();
		}
		if("INPUT_ATTRIBUTE_NAME".equals(columnName)) {
			return getInputAttributeName();
		}
		if("IS_RENAMED".equals(columnName)) {
			return getIsRenamed();
		}
		if("RENAMED_ATTRIBUTE_RENAME".equals(columnName)) {
			return getRenamedAttributeRename();
		}
		return null;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}
	
	public Long getViewId() {
		return viewId;
	}
	
	public void setInputRelvarId(Long inputRelvarId) {
		this.inputRelvarId = inputRelvarId;
	}
	
	public Long getInputRelvarId() {
		return inputRelvarId;
	}
	
	public void setInputAttributeName(String inputAttributeName) {
		this.inputAttributeName = inputAttributeName;
	}
	
	public String getInputAttributeName() {
		return inputAttributeName;
	}
	
	public void setIsRenamed(Boolean isRenamed) {
		this.isRenamed = isRenamed;
	}
	
	public Boolean getIsRenamed() {
		return isRenamed;
	}
	
	public void setRenamedAttributeRename(String renamedAttributeRename) {
		this.renamedAttributeRename = renamedAttributeRename;
	}
	
	public String getRenamedAttributeRename() {
		return renamedAttributeRename;
	}

	/**
	 * The linked Projection_Operator, set by updateRelations. It is not serialized, copied or
	 * compared.
	 */
	private Projection_Operator viewIdInputRelvarIdBean;
	
	public void setViewIdInputRelvarIdBean(Projection_Operator viewIdInputRelvarIdBean) {
		this.viewIdInputRelvarIdBean = viewIdInputRelvarIdBean;
	}
	
	public Projection_Operator getViewIdInputRelvarIdBean() {
		return viewIdInputRelvarIdBean;
	}

	/**
	 * The result holds only when all three equality predicates hold, i.e. for the entity with
	 * exactly this key. Each element is a BeanPredicate from the factories below.
	 */
	public static Predicate getPKPredicate(Long viewId, Long inputRelvarId, String inputAttributeName) {
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId), inputRelvarIdEqual(inputRelvarId), inputAttributeNameEqual(inputAttributeName)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return ;
		}
		// Only rows whose original table name is Proj_Opr_Output are accepted; any other row
		// throws IllegalArgumentException.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setViewId((Long)row.get("VIEW_ID"));
		setInputRelvarId((Long)row.get("INPUT_RELVAR_ID"));
		setInputAttributeName((String)row.get("INPUT_ATTRIBUTE_NAME"));
		setIsRenamed((Boolean)row.get("IS_RENAMED"));
		setRenamedAttributeRename((String)row.get("RENAMED_ATTRIBUTE_RENAME"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return ;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all five fields. In a partial row, only columns marked present
		// are written and the other fields keep their current values.
		if(row.allColumnValuesPresent()){
			setViewId((Long) row.get(0));
			setInputRelvarId((Long) row.get(1));
			setInputAttributeName((String) row.get(2));
			setIsRenamed((Boolean) row.get(3));
			setRenamedAttributeRename((String) row.get(4));
		}
		else{
			if(row.isColumnValuePresent(0)) {
				setViewId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setInputRelvarId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setInputAttributeName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setIsRenamed((Boolean) row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setRenamedAttributeRename((String) row.get(4));
			}
		}
	}

	@Override
	public void updateRelations(){
		Projection_Operator projOprOutputFkEntity = null;
		if(viewId != null && inputRelvarId != null) {
			// When Projection_Operator reports both columns as key columns, the entity is fetched
			// directly by key. Otherwise the data set is searched with an AND of the two equality
			// predicates.
			if(Projection_Operator.isPrimaryKey("VIEW_ID","INPUT_RELVAR_ID")) {
				EntityKey key = new Projection_Operator.ProjectionOperatorEntityKey(viewId, inputRelvarId);
				projOprOutputFkEntity = (Projection_Operator)parentDataSet.getEntity("Projection_Operator", key);
			}
			else {
				BeanPredicate projOprOutputFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{Projection_Operator.viewIdEqual(viewId), Projection_Operator.inputRelvarIdEqual(inputRelvarId)});
				projOprOutputFkEntity = (Projection_Operator)parentDataSet.getEntity(projOprOutputFkPredicate);
			}
		}
		// When no match is found, the existing link is left as it is rather than cleared. A match
		// sets the bean and records the relation in the data set's index under the two column
		// names.
		if(projOprOutputFkEntity != null) {
			setViewIdInputRelvarIdBean(projOprOutputFkEntity);
			parentDataSet.updateRelationIndex(projOprOutputFkEntity, this, "VIEW_ID", "INPUT_RELVAR_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("VIEW_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getViewId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getViewId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getViewId(), (Collection)value);
			}
		}
		else if("INPUT_RELVAR_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getInputRelvarId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getInputRelvarId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getInputRelvarId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getInputRelvarId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getInputRelvarId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getInputRelvarId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getInputRelvarId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getInputRelvarId(), (Collection)value);
			}
		}
		else if("INPUT_ATTRIBUTE_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getInputAttributeName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getInputAttributeName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getInputAttributeName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getInputAttributeName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getInputAttributeName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getInputAttributeName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getInputAttributeName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getInputAttributeName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getInputAttributeName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getInputAttributeName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getInputAttributeName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getInputAttributeName(), (String)value);
			}
		}
		else if("IS_RENAMED".equals(columnName)) {
			// IS_RENAMED supports only equality and membership, codes 0, 1, 8 and 9.
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getIsRenamed(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsRenamed(), value);
				case 8:
					return BeanPredicateUtil.in(getIsRenamed(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsRenamed(), (Collection)value);
			}
		}
		else if("RENAMED_ATTRIBUTE_RENAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getRenamedAttributeRename(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRenamedAttributeRename(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRenamedAttributeRename(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRenamedAttributeRename(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRenamedAttributeRename(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRenamedAttributeRename(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getRenamedAttributeRename(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getRenamedAttributeRename(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getRenamedAttributeRename(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getRenamedAttributeRename(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getRenamedAttributeRename(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getRenamedAttributeRename(), (String)value);
			}		}
		// An unknown column, or a code its column does not handle (such as 2 or 3), evaluates to
		// false.
		return false;
	}

	/**
	 * Compares only the three key columns. A pair of nulls counts as a match, and null against a
	 * value does not.
	 */
	public boolean equals(Object object){
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Proj_Opr_Output)){
			return false;
		}
		boolean isPassedViewIdNull = false, isThisViewIdNull = false;
		boolean isPassedInputRelvarIdNull = false, isThisInputRelvarIdNull = false;
		boolean isPassedInputAttributeNameNull = false, isThisInputAttributeNameNull = false;
		Proj_Opr_Output passedProj_Opr_Output = (Proj_Opr_Output) object;
		isPassedViewIdNull = passedProj_Opr_Output.getViewId() == null;
		isThisViewIdNull = this.viewId == null;
		if(!isPassedViewIdNull && !isThisViewIdNull) {
			if(!passedProj_Opr_Output.getViewId().equals(this.viewId)) {
				return false;
			}
		}
		else if(isPassedViewIdNull != isThisViewIdNull) {
			return false;
		}
		isPassedInputRelvarIdNull = passedProj_Opr_Output.getInputRelvarId() == null;
		isThisInputRelvarIdNull = this.inputRelvarId == null;
		if(!isPassedInputRelvarIdNull && !isThisInputRelvarIdNull) {
			if(!passedProj_Opr_Output.getInputRelvarId().equals(this.inputRelvarId)) {
				return false;
			}
		}
		else if(isPassedInputRelvarIdNull != isThisInputRelvarIdNull) {
			return false;
		}
		isPassedInputAttributeNameNull = passedProj_Opr_Output.getInputAttributeName() == null;
		isThisInputAttributeNameNull = this.inputAttributeName == null;
		if(!isPassedInputAttributeNameNull && !isThisInputAttributeNameNull) {
			if(!passedProj_Opr_Output.getInputAttributeName().equals(this.inputAttributeName)) {
				return false;
			}
		}
		else if(isPassedInputAttributeNameNull != isThisInputAttributeNameNull) {
			return false;
		}
		return true;
	}

	/**
	 * Sums the hashes of the non-null key fields onto the starting -1 and keeps the result for
	 * later calls. Setting a key field after the first call does not update it, so the key fields
	 * should be set before the entity goes into a hashed collection. For example, viewId 5,
	 * inputRelvarId 7 and name "a" give 108.
	 */
	public int hashCode(){
		if(hashCode == -1){
				if(viewId != null){
					hashCode += viewId.hashCode();
				}
				if(inputRelvarId != null){
					hashCode += inputRelvarId.hashCode();
				}
				if(inputAttributeName != null){
					hashCode += inputAttributeName.hashCode();
				}
		}
		return hashCode;
	}

	/**
	 * With only the key set to (5, 7, "a"), this gives
	 * Proj_Opr_Output={VIEW_ID=5,INPUT_RELVAR_ID=7,INPUT_ATTRIBUTE_NAME=a,IS_RENAMED=null,RENAMED_ATTRIBUTE_RENAME=null}.
	 */
	public String toString(){
		String equal = "=", comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{") ;
		sb.append("VIEW_ID"); sb.append(equal); sb.append(getViewId()); sb.append(comma);
		sb.append("INPUT_RELVAR_ID"); sb.append(equal); sb.append(getInputRelvarId()); sb.append(comma);
		sb.append("INPUT_ATTRIBUTE_NAME"); sb.append(equal); sb.append(getInputAttributeName()); sb.append(comma);
		sb.append("IS_RENAMED"); sb.append(equal); sb.append(getIsRenamed()); sb.append(comma);
		sb.append("RENAMED_ATTRIBUTE_RENAME"); sb.append(equal); sb.append(getRenamedAttributeRename()); 		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in declaration order as a marker byte: 'p' for null, or 's' followed by
	 * the value. For example, viewId 5 with the rest null gives 's', eight bytes for the long,
	 * then four 'p' bytes. parentDataSet, the link and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(viewId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
		out.writeLong(viewId);
		}
		if(inputRelvarId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
		out.writeLong(inputRelvarId);
		}
		if(inputAttributeName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
		// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes. The
		// same holds for the second string column below.
		out.writeUTF(inputAttributeName);
		}
		if(isRenamed == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
		out.writeBoolean(isRenamed);
		}
		if(renamedAttributeRename == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
		out.writeUTF(renamedAttributeRename);
		}
	}

	/**
	 * Reads the markers in the same order writeExternal used. Any byte other than 'p' is taken to
	 * mean a value follows. Reordering either method breaks every stream written by the other.
	 */
	public void readExternal(ObjectInput in) throws IOException,java.lang.ClassNotFoundException {
		if(in.readByte() != 'p'){
			this.viewId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.inputRelvarId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.inputAttributeName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			this.isRenamed = in.readBoolean();
		}
		if(in.readByte() != 'p'){
			this.renamedAttributeRename = in.readUTF();
		}
	}

	/**
	 * Each factory pairs a column with a value and an operator code. The codes match evaluate's
	 * switch, for example 4 for greater or equal and 8 for in.
	 */
	public static BeanPredicate viewIdEqual(Long viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 0);
	}							
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 4);
	}							
	public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 5);
	}							
	/**
	 * The In and NotIn factories take a list, which evaluate then reads as a Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 8);
	}							
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 6);
	}							
	public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 7);
	}							
	public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 1);
	}							
	public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("Proj_Opr_Output", "VIEW_ID", viewId, 9);
	}					
	public static BeanPredicate inputRelvarIdEqual(Long inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 0);
	}							
	public static BeanPredicate inputRelvarIdGreaterThanOrEqual(Long inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 4);
	}							
	public static BeanPredicate inputRelvarIdGreaterThan(Long inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 5);
	}							
	public static BeanPredicate inputRelvarIdIn(List<Long> inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 8);
	}							
	public static BeanPredicate inputRelvarIdLessThanOrEqual(Long inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 6);
	}							
	public static BeanPredicate inputRelvarIdLessThan(Long inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 7);
	}							
	public static BeanPredicate inputRelvarIdNotEqual(Long inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 1);
	}							
	public static BeanPredicate inputRelvarIdNotIn(List<Long> inputRelvarId) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_RELVAR_ID", inputRelvarId, 9);
	}					
	/**
	 * Only the two string columns have the contains, ends-with, not-contains and starts-with
	 * factories, codes 12, 11, 13 and 10.
	 */
	public static BeanPredicate inputAttributeNameContains(String inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 12);
	}							
	public static BeanPredicate inputAttributeNameEndsWith(String inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 11);
	}							
	public static BeanPredicate inputAttributeNameNotContains(String inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 13);
	}							
	public static BeanPredicate inputAttributeNameStartsWith(String inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 10);
	}							
	public static BeanPredicate inputAttributeNameEqual(String inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 0);
	}							
	public static BeanPredicate inputAttributeNameIn(List<String> inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 8);
	}							
	public static BeanPredicate inputAttributeNameNotEqual(String inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 1);
	}							
	public static BeanPredicate inputAttributeNameNotIn(List<String> inputAttributeName) {
		return new BeanPredicate("Proj_Opr_Output", "INPUT_ATTRIBUTE_NAME", inputAttributeName, 9);
	}					
	/**
	 * IS_RENAMED gets only the codes evaluate handles for it: 0, 1, 8 and 9.
	 */
	public static BeanPredicate isRenamedEqual(Boolean isRenamed) {
		return new BeanPredicate("Proj_Opr_Output", "IS_RENAMED", isRenamed, 0);
	}							
	public static BeanPredicate isRenamedIn(List<Boolean> isRenamed) {
		return new BeanPredicate("Proj_Opr_Output", "IS_RENAMED", isRenamed, 8);
	}							
	public static BeanPredicate isRenamedNotEqual(Boolean isRenamed) {
		return new BeanPredicate("Proj_Opr_Output", "IS_RENAMED", isRenamed, 1);
	}							
	public static BeanPredicate isRenamedNotIn(List<Boolean> isRenamed) {
		return new BeanPredicate("Proj_Opr_Output", "IS_RENAMED", isRenamed, 9);
	}					
	public static BeanPredicate renamedAttributeRenameContains(String renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 12);
	}							
	public static BeanPredicate renamedAttributeRenameEndsWith(String renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 11);
	}							
	public static BeanPredicate renamedAttributeRenameNotContains(String renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 13);
	}							
	public static BeanPredicate renamedAttributeRenameStartsWith(String renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 10);
	}							
	public static BeanPredicate renamedAttributeRenameEqual(String renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 0);
	}							
	public static BeanPredicate renamedAttributeRenameIn(List<String> renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 8);
	}							
	public static BeanPredicate renamedAttributeRenameNotEqual(String renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 1);
	}							
	public static BeanPredicate renamedAttributeRenameNotIn(List<String> renamedAttributeRename) {
		return new BeanPredicate("Proj_Opr_Output", "RENAMED_ATTRIBUTE_RENAME", renamedAttributeRename, 9);
	}				
	/**
	 * Joins Projection_Operator, as the base table, to Proj_Opr_Output on both shared columns. The
	 * join type is passed through unchanged.
	 */
	public static Join getViewIdInputRelvarIdJoin(int joinType){
		String baseCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};
		String refCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};
		return new Join("Projection_Operator", "Proj_Opr_Output", baseCols,refCols, joinType);
	}

	/**
	 * Same column pairing, but Proj_Opr_Output is given to Join first, as the base.
	 */
	public static Join getReversedViewIdInputRelvarIdJoin(int joinType){
		String baseCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};
		String refCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};
		return new Join("Proj_Opr_Output", "Projection_Operator", refCols,baseCols, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased. baseTableAlias names Projection_Operator,
	 * and refTableAlias names Proj_Opr_Output.
	 */
	public static Join getViewIdInputRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};
		String refCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};

		Table baseTable;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())){
			baseTable = new Table("Projection_Operator");
		}
		else{
			baseTable = new Table("Projection_Operator", baseTableAlias);
		}

		Table refTable;
		if((refTableAlias == null) || (refTableAlias.isEmpty())){
			refTable = new Table("Proj_Opr_Output");
		}
		else{
			refTable = new Table("Proj_Opr_Output", refTableAlias);
		}
		return new Join(baseTable,refTable, baseCols,refCols, joinType);
	}

	/**
	 * Here baseTableAlias names Proj_Opr_Output and refTableAlias names Projection_Operator. In
	 * both methods, the base alias therefore names the table passed first to Join.
	 */
	public static Join getReversedViewIdInputRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};
		String refCols[] = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};

		Table baseTable;
		if((refTableAlias == null) || (refTableAlias.isEmpty())){
			baseTable = new Table("Projection_Operator");
		}
		else{
			baseTable = new Table("Projection_Operator", refTableAlias);
		}

		Table refTable;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())){
			refTable = new Table("Proj_Opr_Output");
		}
		else{
			refTable = new Table("Proj_Opr_Output", baseTableAlias);
		}
		return new Join(refTable,baseTable, refCols,baseCols, joinType);
	}
}
