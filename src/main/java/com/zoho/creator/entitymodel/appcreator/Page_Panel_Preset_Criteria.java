/*
 * Holds one row of the Page_Panel_Preset_Criteria table, keyed by PRESET_ID and carrying a
 * WORKFLOW_ID, as a bean that belongs to an EntityDataSet. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then finds the referenced Page_Panel_Preset and
 * Workflow_Files entities in the same parent data set and links them, so parentDataSet must be set
 * first. evaluate tests a column against a value by operation code, and the static builders make
 * BeanPredicate and Join objects that use the same codes and column names. Equality and hashing
 * use presetId alone, and externalization writes both ids, each behind a one-byte null marker.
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

public class Page_Panel_Preset_Criteria implements Entity, Externalizable
{
	static final long serialVersionUID = 886708552L;
	/**
	 * Cached hash, where -1 means not yet computed. Only hashCode() changes it, and neither setter
	 * resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for the referenced entities. It stays null after the
	 * no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor, and readExternal then fills the ids on the
	 * new instance.
	 */
	public Page_Panel_Preset_Criteria()
	{
		hashCode = -1;
	}
	
	public Page_Panel_Preset_Criteria(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two id values. The copy has no linked beans until updateRelations runs on
	 * it.
	 */
	public Page_Panel_Preset_Criteria(EntityDataSet parentDataSet, Page_Panel_Preset_Criteria other)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		presetId = other.getPresetId();
		workflowId = other.getWorkflowId();
	}
	
	/**
	 * Key built from a primitive presetId, with its hash computed once in the constructor. Two
	 * keys are equal only when their classes match exactly and their presetId values are the same.
	 */
	public static class PagePanelPresetCriteriaEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long presetId;
		
		public PagePanelPresetCriteriaEntityKey(long presetId)
		{
			this.presetId = presetId;
			this.hashCode = Long.hashCode(presetId);
		}
		
		public boolean equals(Object object){
			if(this == object) {
				return true;
			}
			if(object == null || this.getClass() != object.getClass()) {
				return false;
			}
			PagePanelPresetCriteriaEntityKey passedEntityKey = (PagePanelPresetCriteriaEntityKey) object;
			if (this.presetId != passedEntityKey.presetId) {
				return false;
			}
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		public String toString(){
			// For example, presetId 42 prints as "[42]".
			return "["+presetId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Page_Panel_Preset_Criteria(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Page_Panel_Preset_Criteria";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// presetId is unboxed into the key's long parameter, so this throws NullPointerException
		// while presetId is null.
		return new PagePanelPresetCriteriaEntityKey(presetId);
	}
	
	@Override
	public Row getRowWithPK(){
		// Only the key column is set on the returned row. WORKFLOW_ID is left unset.
		Row row = new Row("Page_Panel_Preset_Criteria");
		row.set("PRESET_ID",presetId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column PRESET_IDColumn = new Column("Page_Panel_Preset_Criteria", "PRESET_ID");
		// Operation code 0 is the same code that evaluate and presetIdEqual treat as equality.
		pkCriteria = new Criteria(PRESET_IDColumn, presetId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {
		"PRESET_ID"
	};

	private Long presetId;
	private Long workflowId;
	private Page_Panel_Preset presetIdBean;
	private Workflow_Files workflowIdBean;

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name given is in pkColumns, and true when no names are given. For
	 * example, ("PRESET_ID") gives true, and ("PRESET_ID", "WORKFLOW_ID") gives false at the
	 * second name.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i = 0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns , keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Needs an exact, case-sensitive column name. An unknown name returns null, the same as a
	 * known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("PRESET_ID".equals(columnName)) {
			return getPresetId();
		}
		if ("WORKFLOW_ID".equals(columnName)) {
			return getWorkflowId();
		}
		return null;
	}
	
	public void setPresetId(Long presetId) {
		this.presetId = presetId;
	}
	
	public Long getPresetId() {
		return this.presetId;
	}
	
	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}
	
	public Long getWorkflowId() {
		return this.workflowId;
	}

	public void setPresetIdBean(Page_Panel_Preset bean) {
		this.presetIdBean = bean;
	}
	
	public Page_Panel_Preset getPresetIdBean() {
		return presetIdBean;
	}

	public void setWorkflowIdBean(Workflow_Files bean) {
		this.workflowIdBean = bean;
	}
	
	public Workflow_Files getWorkflowIdBean() {
		return workflowIdBean;
	}

	public static Predicate getPKPredicate(Long presetId){
		// Wraps one equality predicate in an all-of predicate, so it matches exactly what
		// presetIdEqual(presetId) matches.
		return PredicateUtils.allPredicate(new Predicate[]{presetIdEqual(presetId)});
	}

	@Override
	public void update(Row row)  throws DataAccessException, IllegalArgumentException{
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setPresetId((Long)row.get("PRESET_ID"));
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
	}
	
	@Override
	public void update(EntityRow row)  throws SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setPresetId((Long)row.get(0));
			this.setWorkflowId((Long)row.get(1));
		}
		else{
			// Partial update: only the columns present in the row are copied, and the other field
			// keeps its current value.
			if(row.isColumnValuePresent(0)){
				this.setPresetId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setWorkflowId((Long) row.get(1));
			}
		}
	}

	/**
	 * For each non-null id, finds the referenced entity in parentDataSet. If found, it stores the
	 * entity as the bean and registers this object in the data set's relation index under the
	 * column name. When nothing is found, the earlier bean is kept rather than cleared. With a
	 * non-null id and a null parentDataSet this throws NullPointerException.
	 */
	public void updateRelations() {
		Page_Panel_Preset pagePanelPresetCriteriaFk1Entity = null;
		if(presetId != null) {
			// When PRESET_ID is the whole key of Page_Panel_Preset, the lookup goes by key.
			// Otherwise it goes through an equality predicate on that column.
			if(Page_Panel_Preset.isPrimaryKey("PRESET_ID")) {
				Page_Panel_Preset.PagePanelPresetEntityKey pagePanelPresetCriteriaFk1Key = new Page_Panel_Preset.PagePanelPresetEntityKey(presetId);
				pagePanelPresetCriteriaFk1Entity = (Page_Panel_Preset) parentDataSet.getEntity("Page_Panel_Preset", pagePanelPresetCriteriaFk1Key);
			}
			else {
				BeanPredicate pagePanelPresetCriteriaFk1Predicate = Page_Panel_Preset.presetIdEqual(presetId);
				pagePanelPresetCriteriaFk1Entity = (Page_Panel_Preset) parentDataSet.getEntity(pagePanelPresetCriteriaFk1Predicate);
			}
		}
		if(pagePanelPresetCriteriaFk1Entity != null) {
			setPresetIdBean(pagePanelPresetCriteriaFk1Entity);
			parentDataSet.updateRelationIndex(pagePanelPresetCriteriaFk1Entity, this, "PRESET_ID");
		}
		Workflow_Files pagePanelPresetCriteriaFk2Entity = null;
		if(workflowId != null) {
			// Same choice as for PRESET_ID, with Workflow_Files and its own key and predicate.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
				Workflow_Files.WorkflowFilesEntityKey pagePanelPresetCriteriaFk2Key = new Workflow_Files.WorkflowFilesEntityKey(workflowId);
				pagePanelPresetCriteriaFk2Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files", pagePanelPresetCriteriaFk2Key);
			}
			else {
				BeanPredicate pagePanelPresetCriteriaFk2Predicate = Workflow_Files.workflowIdEqual(workflowId);
				pagePanelPresetCriteriaFk2Entity = (Workflow_Files) parentDataSet.getEntity(pagePanelPresetCriteriaFk2Predicate);
			}
		}
		if(pagePanelPresetCriteriaFk2Entity != null) {
			setWorkflowIdBean(pagePanelPresetCriteriaFk2Entity);
			parentDataSet.updateRelationIndex(pagePanelPresetCriteriaFk2Entity, this, "WORKFLOW_ID");
		}
	}

	public boolean evaluate(String columnName, Object value, int operation) {
		//TODO: the value type is accepted as object, but during evaluation it assumes the type to be of a specific type
		//TODO: the value(Object) is casted to a specific type so any mismatch between the types will throw runtime exception.
		//TODO: do validation and throw proper exception
		if("PRESET_ID".equals(columnName)) {
			// Codes 0 and 1 pass the value through as given, codes 4 to 7 cast it to Long, and
			// codes 8 and 9 cast it to Collection. Any other code leaves the switch and falls
			// through to the final return false.
			switch(operation){
				case 0 :
					return BeanPredicateUtil.equal(this.getPresetId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(this.getPresetId(), value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getPresetId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(this.getPresetId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getPresetId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(this.getPresetId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(this.getPresetId(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(this.getPresetId(), (Collection)value);


			}
		}
		if("WORKFLOW_ID".equals(columnName)) {
			switch(operation){
				case 0 :
					return BeanPredicateUtil.equal(this.getWorkflowId(), value);

				case 1 :
					return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long)value);

				case 5 :
					return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long)value);

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long)value);

				case 7 :
					return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long)value);

				case 8 :
					return BeanPredicateUtil.in(this.getWorkflowId(), (Collection)value);

				case 9 :
					return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection)value);


			}
		}
		// Reached for an unknown column name and for any code that neither switch handles.
		return false;
	}

	/**
	 * Compares presetId only and ignores workflowId. Two objects that both have a null presetId
	 * are equal. Because it tests with instanceof, subclasses can compare equal.
	 */
	public boolean equals(Object object){
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Page_Panel_Preset_Criteria)){
			return false;
		}

		Page_Panel_Preset_Criteria passedPage_Panel_Preset_Criteria = (Page_Panel_Preset_Criteria) object;
		boolean isPassedPresetIdNull = passedPage_Panel_Preset_Criteria.getPresetId() == null;
		boolean isThisPresetIdNull = this.presetId == null;
		if(!isPassedPresetIdNull && !isThisPresetIdNull ){
			if(!(passedPage_Panel_Preset_Criteria.getPresetId().equals(presetId))){
				return false;
			}
		}
		else if(isPassedPresetIdNull != isThisPresetIdNull){
			return false;
		}

		return true;
	}

	/**
	 * The result starts from -1. For example, presetId 10 gives a cached value of 9 (-1 + 10).
	 * While presetId is null it returns -1 and does not cache anything. A presetId whose hash is 0
	 * leaves the result at -1, so it is recomputed on every call.
	 */
	public int hashCode(){
		if( hashCode == -1 && presetId != null ){
			hashCode += presetId.hashCode();
		}
		return hashCode;
	}

	/**
	 * For example, this gives "Page_Panel_Preset_Criteria={PRESET_ID=7,WORKFLOW_ID=null}".
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		final StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("PRESET_ID");
		sb.append(equal);
		sb.append(this.getPresetId());
		sb.append(comma);
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(this.getWorkflowId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes presetId first, then workflowId. Each is written as 'p' for null, or as 's' followed
	 * by an 8-byte long. For example, presetId 7 with a null workflowId takes 10 bytes: 's', the
	 * long 7, then 'p'. readExternal must read in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if( presetId == null){
			out.writeByte((byte)'p');
		}
		else{
			out.writeByte((byte)'s');
			out.writeLong(presetId);
		}
		if( workflowId == null){
			out.writeByte((byte)'p');
		}
		else{
			out.writeByte((byte)'s');
			out.writeLong(workflowId);
		}
	}

	/**
	 * Any marker other than 'p' is followed by a long. On 'p' the field is left as it is, which is
	 * null on a freshly built instance. The parent data set and the linked beans are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		byte presetIdType = in.readByte();
		if( presetIdType != (byte)'p' ){
			presetId = in.readLong();
		}
		byte workflowIdType = in.readByte();
		if( workflowIdType != (byte)'p' ){
			workflowId = in.readLong();
		}
	}

	/**
	 * Each builder pairs a column with one operation code from the set evaluate handles: 0, 1, 4,
	 * 5, 6, 7, 8 and 9.
	 */
	public static BeanPredicate presetIdEqual(Long presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 0);
	}
	
	public static BeanPredicate presetIdGreaterThanOrEqual(Long presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 4);
	}
	
	public static BeanPredicate presetIdGreaterThan(Long presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 5);
	}
	
	/**
	 * The list is passed whole as the value for code 8, and evaluate casts that value to
	 * Collection.
	 */
	public static BeanPredicate presetIdIn(List<Long> presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 8);
	}
	
	
	public static BeanPredicate presetIdLessThanOrEqual(Long presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 6);
	}
	
	public static BeanPredicate presetIdLessThan(Long presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 7);
	}
	
	public static BeanPredicate presetIdNotEqual(Long presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 1);
	}
	
	public static BeanPredicate presetIdNotIn(List<Long> presetId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "PRESET_ID", presetId, 9);
	}


	/**
	 * Builders for WORKFLOW_ID, using the same operation codes as the PRESET_ID builders.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 0);
	}
	
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 4);
	}
	
	public static BeanPredicate workflowIdGreaterThan(Long workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 5);
	}
	
	public static BeanPredicate workflowIdIn(List<Long> workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 8);
	}
	
	
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 6);
	}
	
	public static BeanPredicate workflowIdLessThan(Long workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 7);
	}
	
	public static BeanPredicate workflowIdNotEqual(Long workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 1);
	}
	
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId){
		return new BeanPredicate("Page_Panel_Preset_Criteria", "WORKFLOW_ID", workflowId, 9);
	}


	/**
	 * Page_Panel_Preset is the base table and this table is the referenced one, joined on
	 * PRESET_ID in both.
	 */
	public static Join getPresetIdJoin(int joinType){
		String[] baseColumns = {"PRESET_ID"};
		String[] refColumns = {"PRESET_ID"};
		return new Join("Page_Panel_Preset", "Page_Panel_Preset_Criteria", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Swaps the roles, so this table becomes the base and Page_Panel_Preset the referenced table.
	 */
	public static Join getReversedPresetIdJoin(int joinType){
		String[] refColumns = {"PRESET_ID"};
		String[] baseColumns = {"PRESET_ID"};
		return new Join("Page_Panel_Preset_Criteria", "Page_Panel_Preset", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static Join getPresetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"PRESET_ID"};
		String[] refColumns = {"PRESET_ID"};
		
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Panel_Preset", baseTableAlias);
		}
		else {
			baseTable = new Table("Page_Panel_Preset");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Panel_Preset_Criteria", refTableAlias);
		}
		else {
			refTable  = new Table("Page_Panel_Preset_Criteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	/**
	 * The aliases follow the join roles, not the tables. Here refTableAlias applies to
	 * Page_Panel_Preset and baseTableAlias applies to this table.
	 */
	public static Join getReversedPresetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"PRESET_ID"};
		String[] baseColumns = {"PRESET_ID"};
		
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Page_Panel_Preset", refTableAlias);
		}
		else {
			refTable = new Table("Page_Panel_Preset");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Panel_Preset_Criteria", baseTableAlias);
		}
		else {
			baseTable  = new Table("Page_Panel_Preset_Criteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Workflow_Files is the base table and this table is the referenced one, joined on WORKFLOW_ID
	 * in both.
	 */
	public static Join getWorkflowIdJoin(int joinType){
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		return new Join("Workflow_Files", "Page_Panel_Preset_Criteria", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedWorkflowIdJoin(int joinType){
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		return new Join("Page_Panel_Preset_Criteria", "Workflow_Files", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table without an alias.
	 */
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Workflow_Files", baseTableAlias);
		}
		else {
			baseTable = new Table("Workflow_Files");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Panel_Preset_Criteria", refTableAlias);
		}
		else {
			refTable  = new Table("Page_Panel_Preset_Criteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	/**
	 * As in the reversed PRESET_ID join, refTableAlias names Workflow_Files and baseTableAlias
	 * names this table.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Workflow_Files", refTableAlias);
		}
		else {
			refTable = new Table("Workflow_Files");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Panel_Preset_Criteria", baseTableAlias);
		}
		else {
			baseTable  = new Table("Page_Panel_Preset_Criteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
