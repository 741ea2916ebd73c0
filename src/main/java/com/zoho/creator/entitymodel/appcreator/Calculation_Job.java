/*
 * Holds one Calculation_Job table row as an entity bean with three columns: JOB_ID (the single
 * primary key), CALC_JOB_LISTENER and ADDITIONAL_INFO. Values arrive through the two update
 * overloads or the setters. They leave as primary-key rows, criteria and predicates, through
 * Externalizable serialization, or by name through get and evaluate. The owning EntityDataSet is
 * shared state: updateRelations uses it to resolve the Split_Job row with the same JOB_ID and to
 * record that link. The static factories build BeanPredicate filters and Split_Job joins on JOB_ID
 * without needing an instance.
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

import java.io.ByteArrayInputStream;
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

@SuppressWarnings("unchecked")
public class Calculation_Job implements Entity,Externalizable {
	
	static final long serialVersionUID = 476044051L;
	/**
	 * Sentinel -1 means no hash has been cached yet; hashCode() replaces it with a value derived
	 * from jobId.
	 */
	private int hashCode = -1;
	/**
	 * Needed by updateRelations, which dereferences it whenever jobId is non-null, so the
	 * no-argument constructor must be followed by setParentDataSet before relations are resolved.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs this public no-argument form; readExternal then fills
	 * the column fields.
	 */
	public Calculation_Job(){
		super();
		hashCode = -1;
	}
	
	public Calculation_Job(EntityDataSet dataSet){
		super();
		this.parentDataSet = dataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the three column values but not jobIdBean, so the copy must resolve its relation
	 * again through its own data set. The ADDITIONAL_INFO stream object is shared with the source
	 * bean, not duplicated.
	 */
	public Calculation_Job(EntityDataSet dataSet,Calculation_Job bean){
		super();
		this.parentDataSet = dataSet;
		hashCode = -1;
		this.jobId = bean.getJobId();
this.calcJobListener = bean.getCalcJobListener();
				this.additionalInfo = bean.getAdditionalInfo();	}
	
	@Override
	public Entity getCopy(EntityDataSet parent) {
		return new Calculation_Job(parent, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return ("Calculation_Job");
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet dataSet){
		this.parentDataSet = dataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey(){
		Object pkValue = this.jobId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	@Override
	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		// pkColumns[0] is "JOB_ID", so the returned row carries only the key column.
		row.set(pkColumns[0],this.jobId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column(getTableNameInDataBase(),"JOB_ID");
		pkCriteria = new Criteria(JOB_IDColumn,this.jobId,0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"JOB_ID"};
	private Long jobId;
	private String calcJobListener;
	private ByteArrayInputStream additionalInfo;
	/**
	 * Filled only by updateRelations or the setter; equals, get, evaluate and serialization all
	 * ignore it.
	 */
	private Split_Job jobIdBean;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is in pkColumns, so isPrimaryKey("JOB_ID") is true and
	 * isPrimaryKey("JOB_ID","CALC_JOB_LISTENER") is false. With no arguments the loop never runs
	 * and the result is true.
	 */
	public static boolean isPrimaryKey(String... columnName){
		for(int i = 0;i < columnName.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnName[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Unknown column names return null, which a caller cannot tell apart from a column whose value
	 * is null.
	 */
	public Object get(String columnName){
		
		if("JOB_ID".equals(columnName)){
			return getJobId();
		}
else if("CALC_JOB_LISTENER".equals(columnName)){
			return getCalcJobListener();
		}
else if("ADDITIONAL_INFO".equals(columnName)){
			return getAdditionalInfo();
		}
return null;	}
	
	public void setJobId(Long jobId){
		this.jobId = jobId;
	}
	
	public Long getJobId(){
		return this.jobId;
	}
	
	public void setCalcJobListener(String calcJobListener){
		this.calcJobListener = calcJobListener;
	}
	
	public String getCalcJobListener(){
		return this.calcJobListener;
	}
	
	public void setAdditionalInfo(ByteArrayInputStream additionalInfo){
		this.additionalInfo = additionalInfo;
	}
	
	public ByteArrayInputStream getAdditionalInfo(){
		return this.additionalInfo;
	}
	
	public void setJobIdBean(Split_Job jobIdBean){
		this.jobIdBean = jobIdBean;
	}
	
	public Split_Job getJobIdBean(){
		return this.jobIdBean;
	}
	
	
	
	/**
	 * Wraps the single JOB_ID equality predicate in an all-of predicate, so it passes only when
	 * that one check passes.
	 */
	public static Predicate getPKPredicate(Long jobId){		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		// A null row is ignored, but a row from any other table is rejected before any field is
		// overwritten.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts assume JOB_ID is a Long, CALC_JOB_LISTENER a String and ADDITIONAL_INFO a
		// ByteArrayInputStream; any other type throws ClassCastException partway through, leaving
		// the earlier fields already set.
		setJobId((Long)row.get("JOB_ID"));
		setCalcJobListener((String)row.get("CALC_JOB_LISTENER"));
		setAdditionalInfo((ByteArrayInputStream)row.get("ADDITIONAL_INFO"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 correspond to JOB_ID, CALC_JOB_LISTENER and ADDITIONAL_INFO. A
		// partial row overwrites only the columns it carries, so a row holding just position 1
		// changes the listener and keeps the current jobId.
		if(row.allColumnValuesPresent()){
			setJobId((Long)row.get(0));
			setCalcJobListener((String)row.get(1));
			setAdditionalInfo((ByteArrayInputStream)row.get(2));
		}else{
			if(row.isColumnValuePresent(0)){
				setJobId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setCalcJobListener((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setAdditionalInfo((ByteArrayInputStream)row.get(2));
			}
		}
	}
	 
	@Override
	public void updateRelations(){
		Split_Job calculationJobFkEntity = null;
		if(jobId != null){
			// If Split_Job treats JOB_ID as its key, the lookup is a direct fetch by EntityKey.
			// Otherwise the data set is searched with a JOB_ID equality predicate.
			if(Split_Job.isPrimaryKey("JOB_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(jobId);
				calculationJobFkEntity = (Split_Job)this.parentDataSet.getEntity("Split_Job",key);
			}else{
				BeanPredicate calculationJobFkPredicate = Split_Job.jobIdEqual(jobId);
				calculationJobFkEntity = (Split_Job)this.parentDataSet.getEntity(calculationJobFkPredicate);
			}
		}
		// When no Split_Job is found, including when jobId is null, jobIdBean keeps its previous
		// value and no relation index entry is made.
		if(calculationJobFkEntity != null){
			setJobIdBean(calculationJobFkEntity);
			this.parentDataSet.updateRelationIndex(calculationJobFkEntity,this,"JOB_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String field,Object comparator,int operator){
		
		// Any field or operator without a matching case falls through to the final return false.
		// For JOB_ID, that includes the text operators 10 to 13.
		if("JOB_ID".equals(field)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getJobId(),comparator);
			case 1:
				return BeanPredicateUtil.notEqual(getJobId(),comparator);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long)comparator);
			case 5:
				return BeanPredicateUtil.greaterThan(getJobId(),(Long)comparator);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long)comparator);
			case 7 :
				return BeanPredicateUtil.lessThan(getJobId(),(Long)comparator);
			case 8 :
				return BeanPredicateUtil.in(getJobId(),(Collection)comparator);
			case 9 :
				return BeanPredicateUtil.notIn(getJobId(),(Collection)comparator);
			
			}
		}
else if("CALC_JOB_LISTENER".equals(field)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getCalcJobListener(),comparator);
			case 1:
				return BeanPredicateUtil.notEqual(getCalcJobListener(),comparator);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCalcJobListener(),(String)comparator);
			case 5:
				return BeanPredicateUtil.greaterThan(getCalcJobListener(),(String)comparator);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getCalcJobListener(),(String)comparator);
			case 7 :
				return BeanPredicateUtil.lessThan(getCalcJobListener(),(String)comparator);
			case 8 :
				return BeanPredicateUtil.in(getCalcJobListener(),(Collection)comparator);
			case 9 :
				return BeanPredicateUtil.notIn(getCalcJobListener(),(Collection)comparator);
			
			case 10 :
				return BeanPredicateUtil.startsWith(getCalcJobListener(),(String)comparator);
			case 11 :
				return BeanPredicateUtil.endsWith(getCalcJobListener(),(String)comparator);
			case 12 :
				return BeanPredicateUtil.contains(getCalcJobListener(),(String)comparator);
			case 13 :
				return BeanPredicateUtil.notContains(getCalcJobListener(),(String)comparator);
					}
		}
else if("ADDITIONAL_INFO".equals(field)){
			// Only equality and set membership apply to the stream column; ordering and text
			// operators return false.
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getAdditionalInfo(),comparator);
			case 1:
				return BeanPredicateUtil.notEqual(getAdditionalInfo(),comparator);
			case 8 :
				return BeanPredicateUtil.in(getAdditionalInfo(),(Collection)comparator);
			case 9 :
				return BeanPredicateUtil.notIn(getAdditionalInfo(),(Collection)comparator);
			
					}
		}
return false;	}
	
	/**
	 * Identity rests on jobId alone. Two beans with equal jobIds are equal whatever their other
	 * columns hold, and two beans with null jobIds are also equal.
	 */
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		if(this == obj){
			return true;
		}
		if(!(obj instanceof Calculation_Job)){
			return false;
		}
		Calculation_Job cmpBean = (Calculation_Job)obj;
		boolean isCmpJobIdNull = (cmpBean.getJobId() == null);
		boolean isJobIdNull = (jobId == null);
		if(!(isCmpJobIdNull || isJobIdNull)){
			if(!cmpBean.getJobId().equals(jobId)){
				return false;
			}
		}else if(!(isCmpJobIdNull && isJobIdNull)){
				return false;
		}
		return true;
	}
	
	/**
	 * The hash is computed once from jobId and then reused. For example, jobId 10 has Long hash
	 * 10, so the result is -1 + 10 = 9. With a null jobId the result stays -1 and is recomputed on
	 * each call. Changing jobId after a hash has been cached does not change the returned value.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(this.jobId != null){
				this.hashCode += jobId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text like Calculation_Job={JOB_ID=7,CALC_JOB_LISTENER=null,ADDITIONAL_INFO=...}.
	 * The stream is appended through its own toString, not its bytes.
	 */
	public String toString(){
		String propertySeparator = "=";
		String attributeSeparator = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(propertySeparator).append("{");
		sb.append("JOB_ID");
		sb.append(propertySeparator).append(getJobId());
		sb.append(attributeSeparator);
		sb.append("CALC_JOB_LISTENER");
		sb.append(propertySeparator).append(getCalcJobListener());
		sb.append(attributeSeparator);
		sb.append("ADDITIONAL_INFO");
		sb.append(propertySeparator).append(getAdditionalInfo());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' when null and 's' when set, followed by the
	 * value only when set. readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput oo)throws IOException{
		if(jobId == null){
			oo.writeByte('p');
		}else{
			oo.writeByte('s');
			oo.writeLong(jobId);
		}
		if(calcJobListener == null){
			oo.writeByte('p');
		}else{
			oo.writeByte('s');
			oo.writeUTF(calcJobListener);
		}
		if(additionalInfo == null){
			oo.writeByte('p');
		}else{
			oo.writeByte('s');
			ByteArrayInputStream bais = additionalInfo;
			// available() counts only the bytes not yet read, so a partly consumed stream is
			// serialized from its current position rather than from the start.
			byte[] imageBytes = new byte[bais.available()];
			// copy the remaining content and restore the stream position afterwards
			bais.mark(0);
			bais.read(imageBytes, 0, imageBytes.length);
			bais.reset();
			oo.writeObject(imageBytes);
		}
	}
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is treated as present. A field written as null is skipped and
		// keeps whatever the instance already held.
		if(oi.readByte() != 'p'){
			jobId = oi.readLong();
		}
		if(oi.readByte() != 'p'){
			calcJobListener = oi.readUTF();
		}
		if(oi.readByte() != 'p'){
			byte[] imageBytes = (byte[])oi.readObject();
			// The rebuilt stream starts at position 0 over exactly the bytes that were written.
			additionalInfo = new ByteArrayInputStream(imageBytes);
		}
	}
	
	/**
	 * Each factory below pairs a column with an operator code from the table above evaluate, for
	 * example 0 for equal and 8 for in, so the predicate matches the corresponding evaluate case.
	 */
	public static BeanPredicate jobIdEqual(Long val){
		return new BeanPredicate("Calculation_Job","JOB_ID",val,0);
	}
	
	public static BeanPredicate jobIdGreaterThanOrEqual(Long val){
		return new BeanPredicate("Calculation_Job","JOB_ID",val,4);
	}
	
	public static BeanPredicate jobIdGreaterThan(Long val){
		return new BeanPredicate("Calculation_Job","JOB_ID",val,5);
	}
	
	public static BeanPredicate jobIdIn(List<Long> vals){
		return new BeanPredicate("Calculation_Job","JOB_ID",vals,8);
	}
	
	public static BeanPredicate jobIdLessThanOrEqual(Long val){
		return new BeanPredicate("Calculation_Job","JOB_ID",val,6);
	}
	
	public static BeanPredicate jobIdLessThan(Long val){
		return new BeanPredicate("Calculation_Job","JOB_ID",val,7);
	}
	
	public static BeanPredicate jobIdNotEqual(Long val){
		return new BeanPredicate("Calculation_Job","JOB_ID",val,1);
	}
	
	public static BeanPredicate jobIdNotIn(List<Long> vals){
		return new BeanPredicate("Calculation_Job","JOB_ID",vals,9);
	}
	
	public static BeanPredicate calcJobListenerContains(String val){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",val,12);
	}
	
	public static BeanPredicate calcJobListenerEndsWith(String val){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",val,11);
	}
	
	public static BeanPredicate calcJobListenerNotContains(String val){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",val,13);
	}
	
	public static BeanPredicate calcJobListenerStartsWith(String val){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",val,10);
	}
	
	public static BeanPredicate calcJobListenerEqual(String val){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",val,0);
	}
	
	public static BeanPredicate calcJobListenerIn(List<String> vals){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",vals,8);
	}
	
	public static BeanPredicate calcJobListenerNotEqual(String val){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",val,1);
	}
	
	public static BeanPredicate calcJobListenerNotIn(List<String> vals){
		return new BeanPredicate("Calculation_Job","CALC_JOB_LISTENER",vals,9);
	}
	
	public static BeanPredicate additionalInfoEqual(ByteArrayInputStream val){
		return new BeanPredicate("Calculation_Job","ADDITIONAL_INFO",val,0);
	}
	
	public static BeanPredicate additionalInfoIn(List<ByteArrayInputStream> vals){
		return new BeanPredicate("Calculation_Job","ADDITIONAL_INFO",vals,8);
	}
	
	public static BeanPredicate additionalInfoNotEqual(ByteArrayInputStream val){
		return new BeanPredicate("Calculation_Job","ADDITIONAL_INFO",val,1);
	}
	
	public static BeanPredicate additionalInfoNotIn(List<ByteArrayInputStream> vals){
		return new BeanPredicate("Calculation_Job","ADDITIONAL_INFO",vals,9);
	}
	
	/**
	 * Split_Job is the base table and Calculation_Job the referenced one, joined on JOB_ID in
	 * both.
	 */
	public static Join getJobIdJoin(int joinType){
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		Join join = new Join("Split_Job","Calculation_Job",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * The same JOB_ID join with the two tables swapped, so Calculation_Job becomes the base table.
	 */
	public static Join getReversedJobIdJoin(int joinType){
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		Join join = new Join("Calculation_Job","Split_Job",baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getJobIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias yields an unaliased table, so passing null for both aliases gives
		// the same table pair as the two-argument overload.
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())){
			baseTable = new Table("Split_Job",baseTableAlias);
		}else{
			baseTable = new Table("Split_Job");
		}
		if((refTableAlias != null) && (!refTableAlias.isEmpty())){
			refTable = new Table("Calculation_Job",refTableAlias);
		}else{
			refTable = new Table("Calculation_Job");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		Table baseTable = null;
		Table refTable = null;
		// The alias rule matches getJobIdJoin, but here baseTableAlias applies to Calculation_Job
		// and refTableAlias to Split_Job.
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())){
			baseTable = new Table("Calculation_Job",baseTableAlias);
		}else{
			baseTable = new Table("Calculation_Job");
		}
		if((refTableAlias != null) && (!refTableAlias.isEmpty())){
			refTable = new Table("Split_Job",refTableAlias);
		}else{
			refTable = new Table("Split_Job");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
}
