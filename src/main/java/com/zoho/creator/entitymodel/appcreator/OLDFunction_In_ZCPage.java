/*
 * Maps one row of the OLDFunction_In_ZCPage table, keyed by the pair ZCPAGES_ID and FUNCTION_ID,
 * to an in-memory entity owned by an EntityDataSet. Rows come in through update, and
 * updateRelations then resolves the referenced Workflow_Templates and ZCPages entities against
 * that same parent data set. evaluate and the static BeanPredicate factories let the data set
 * filter entities by either column. The nested key class and the Criteria and Row builders
 * describe the same two-column key, while the Join factories link each column to the table it
 * refers to. A cached hash code is reset by both id setters and rebuilt lazily.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class OLDFunction_In_ZCPage implements Entity,Externalizable
{
	static final long serialVersionUID=-1542360738L;
	/**
	 * Cached hash; -1 marks it as not yet computed, so the id setters write -1 to force hashCode
	 * to rebuild it from the current ids.
	 */
	private int hashCode=-1;

	/**
	 * Data set that owns this entity; updateRelations looks up referenced entities in it and
	 * registers the links there, so it must be set before that call whenever an id is set.
	 */
	private EntityDataSet parentDataSet;

	public OLDFunction_In_ZCPage(){
		this.hashCode=-1;
	}

	public OLDFunction_In_ZCPage(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies only the two ids; the resolved beans are not carried over, so updateRelations must
	 * run again against the new parent data set to relink them.
	 */
	public OLDFunction_In_ZCPage(EntityDataSet parentDataSet,OLDFunction_In_ZCPage e){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.zcpagesId=e.getZcpagesId();
		this.functionId=e.getFunctionId();

	}


	/**
	 * Value key for the pair (zcpagesId, functionId); equality compares the two longs and the hash
	 * is fixed at construction.
	 */
	public static class OLDFunctionInZCPageEntityKey implements EntityKey
	{
		private final int hashcode;

		private final long zcpagesId;

		private final long functionId;

		/**
		 * Expects exactly two values in key column order, ZCPAGES_ID then FUNCTION_ID; each is
		 * cast to Long and unboxed, so a null or non-Long element throws.
		 */
		protected OLDFunctionInZCPageEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2 ){
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			
			}
			this.zcpagesId = (Long)pkColArray[0];
			this.functionId = (Long)pkColArray[1];
			// Hash is -1 plus each id's Long.hashCode; for ids 5 and 7 that is -1 + 5 + 7 = 11,
			// the same value the entity's own hashCode gives for those ids.
			int hashValue=-1;
			hashValue += Long.hashCode(this.zcpagesId);
			hashValue += Long.hashCode(this.functionId);
			this.hashcode=hashValue;
		}

		public OLDFunctionInZCPageEntityKey(long zcpagesId,long functionId)
		{
			this.zcpagesId =zcpagesId;
			this.functionId =functionId;
			int hashValue=-1;
			hashValue += Long.hashCode(this.zcpagesId);
			hashValue += Long.hashCode(this.functionId);
			this.hashcode=hashValue;
		}

		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof OLDFunctionInZCPageEntityKey))
			{
				return false;
			}
			OLDFunctionInZCPageEntityKey passedEntityKey = (OLDFunctionInZCPageEntityKey) object;
			if(this.zcpagesId != passedEntityKey.zcpagesId)
			{
				return false;
			}
			if(this.functionId != passedEntityKey.functionId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashcode;
		}

		public String toString()
		{
			// Renders the ids in key order, for example [5,7].
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.zcpagesId);
			sb.append(comma);
			sb.append(this.functionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new OLDFunction_In_ZCPage(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "OLDFunction_In_ZCPage";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// Both ids must be set, since the key stores primitive longs and unboxing a null id
		// throws.
		Object[] pkValues=new Object[]{this.zcpagesId,this.functionId};
		return new OLDFunctionInZCPageEntityKey(pkValues);
	}

	public Row getRowWithPK(){
		// Row for this table with only the two key columns filled in.
		Row row=new Row(getTableNameInDataBase());
		row.set("ZCPAGES_ID",this.zcpagesId);
		row.set("FUNCTION_ID",this.functionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		// Each column Criteria is built with comparator code 0, and and() combines them so a row
		// must satisfy both columns.
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column ZCPAGES_IDColumn= new Column(getTableNameInDataBase(),"ZCPAGES_ID");
		pkCriteria= new Criteria(ZCPAGES_IDColumn,this.zcpagesId,0);
		Column FUNCTION_IDColumn= new Column(getTableNameInDataBase(),"FUNCTION_ID");
		pkCriteria=pkCriteria.and(new Criteria(FUNCTION_IDColumn,this.functionId,0));
		return pkCriteria;
	}

	private Long zcpagesId;

	private Long functionId;

	/**
	 * Key column names in key order; update(EntityRow) uses the same order, index 0 for ZCPAGES_ID
	 * and 1 for FUNCTION_ID.
	 */
	private static String[] pkColumns=new String[]{"ZCPAGES_ID","FUNCTION_ID"};

	public static String[] getPKColumnDetails()
	{
		// Returns the static array itself, so any write into it changes what isPrimaryKey accepts.
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... keys)
	{
		// True when every given name is a key column, so a single key column such as ZCPAGES_ID
		// also passes, and an empty argument list returns true.
		for (int i=0 ; i < keys.length ; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String columnName)
	{
		// Reads a column by its database name; an unknown name returns null, the same result as an
		// unset id.
		if("ZCPAGES_ID".equals(columnName))
		{
		return getZcpagesId();
		}
		else if("FUNCTION_ID".equals(columnName))
		{
		return getFunctionId();
		}
		return null;
	}

	public void setZcpagesId(Long zcpagesId)
	{
		// Resets the cached hash because this id feeds hashCode and equals.
		this.zcpagesId=zcpagesId;
		this.hashCode=-1;
	}

	public Long getZcpagesId()
	{
		return this.zcpagesId;
	}

	public void setFunctionId(Long functionId)
	{
		this.functionId=functionId;
		this.hashCode=-1;
	}

	public Long getFunctionId()
	{
		return this.functionId;
	}

	/**
	 * Resolved Workflow_Templates entity for functionId, filled by updateRelations; it takes no
	 * part in equals or hashCode.
	 */
	private Workflow_Templates functionIdBean;

	public void setFunctionIdBean(Workflow_Templates functionIdBean)
	{
		this.functionIdBean = functionIdBean;
	}

	public Workflow_Templates getFunctionIdBean()
	{
		return this.functionIdBean;
	}

	/**
	 * Resolved ZCPages entity for zcpagesId, filled by updateRelations; like the other bean it is
	 * not part of equality.
	 */
	private ZCPages zcpagesIdBean;

	public void setZcpagesIdBean(ZCPages zcpagesIdBean)
	{
		this.zcpagesIdBean = zcpagesIdBean;
	}

	public ZCPages getZcpagesIdBean()
	{
		return this.zcpagesIdBean;
	}

	public static Predicate getPKPredicate(Long zcpagesId,Long functionId){
		// allPredicate combines both column predicates, so an entity matches only when both ids
		// match.
		return PredicateUtils.allPredicate(new Predicate[]{zcpagesIdEqual(zcpagesId),functionIdEqual(functionId)});

	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored, and a row from another table is rejected before any field
		// changes; otherwise both ids are overwritten from the row, each cast to Long.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setZcpagesId((Long)row.get("ZCPAGES_ID"));
		setFunctionId((Long)row.get("FUNCTION_ID"));
	}

	public void update(EntityRow row) throws SQLException {
		// Unlike update(Row), this applies a partial row: when not all columns are present only
		// the present indexes are written and the other id keeps its value. Example: a row with
		// only index 1 present changes functionId and leaves zcpagesId as it was.
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setZcpagesId((Long)row.get(0));
			setFunctionId((Long)row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setZcpagesId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setFunctionId((Long)row.get(1));
			}
		}
	}

	public void updateRelations(){
		// Resolves both foreign keys against the parent data set, functionId first and then
		// zcpagesId, and registers each found link in the data set's relation index under the
		// column name. A null id or an entity that is not found leaves the matching bean field
		// untouched.
		Workflow_Templates oldfunctionInZcpageFk1Entity = null;
		if(this.functionId != null)
		{
			// When WORKFLOW_TEMPLATE_ID is the key of Workflow_Templates a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")){
				final Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.functionId);
					oldfunctionInZcpageFk1Entity = (Workflow_Templates) this.parentDataSet.getEntity("Workflow_Templates", key);
			}
			else {
			final BeanPredicate oldfunctionInZcpageFk1Predicate =Workflow_Templates.workflowTemplateIdEqual(this.functionId);
				oldfunctionInZcpageFk1Entity = (Workflow_Templates) this.parentDataSet.getEntity(oldfunctionInZcpageFk1Predicate);
			}
		}
		if(oldfunctionInZcpageFk1Entity != null)
		{
			this.setFunctionIdBean(oldfunctionInZcpageFk1Entity);
			this.parentDataSet.updateRelationIndex(oldfunctionInZcpageFk1Entity,this,"FUNCTION_ID");
		}
		ZCPages oldfunctionInZcpageFk2Entity = null;
		if(this.zcpagesId != null)
		{
			// Same choice as above: key lookup when ZCPAGES_ID is the ZCPages key, predicate
			// search otherwise.
			if(ZCPages.isPrimaryKey("ZCPAGES_ID")){
				final ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(this.zcpagesId);
					oldfunctionInZcpageFk2Entity = (ZCPages) this.parentDataSet.getEntity("ZCPages", key);
			}
			else {
			final BeanPredicate oldfunctionInZcpageFk2Predicate =ZCPages.zcpagesIdEqual(this.zcpagesId);
				oldfunctionInZcpageFk2Entity = (ZCPages) this.parentDataSet.getEntity(oldfunctionInZcpageFk2Predicate);
			}
		}
		if(oldfunctionInZcpageFk2Entity != null)
		{
			this.setZcpagesIdBean(oldfunctionInZcpageFk2Entity);
			this.parentDataSet.updateRelationIndex(oldfunctionInZcpageFk2Entity,this,"ZCPAGES_ID");
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Compares the named column against value using the listed codes; a code not in that list,
		// or an unknown column, falls through to false. The ordering codes cast value to Long and
		// the in codes cast it to Collection, so a value of another type throws
		// ClassCastException.
		if("ZCPAGES_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getZcpagesId(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(getZcpagesId(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long) value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long) value); 
				case 7:
					return BeanPredicateUtil.lessThan(getZcpagesId(), (Long) value); 
				case 8:
					return BeanPredicateUtil.in(getZcpagesId(), (Collection) value); 
				case 9:
					return BeanPredicateUtil.notIn(getZcpagesId(), (Collection) value); 

			}
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getFunctionId(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(getFunctionId(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(), (Long) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(getFunctionId(), (Long) value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFunctionId(), (Long) value); 
				case 7:
					return BeanPredicateUtil.lessThan(getFunctionId(), (Long) value); 
				case 8:
					return BeanPredicateUtil.in(getFunctionId(), (Collection) value); 
				case 9:
					return BeanPredicateUtil.notIn(getFunctionId(), (Collection) value); 

			}
		}
		return false;
	}

	public boolean equals(Object object)
	{
		// Equality uses only the two ids, with two nulls counting as equal; the parent data set
		// and resolved beans are ignored.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof OLDFunction_In_ZCPage))
		{
			return false;
		}
		OLDFunction_In_ZCPage passedOLDFunction_In_ZCPage= (OLDFunction_In_ZCPage) object;
		// For each id: both set means compare with equals, exactly one null means unequal, and
		// both null moves on to the next id.
		final boolean isPassedZcpagesIdNull = passedOLDFunction_In_ZCPage.getZcpagesId() == null;
		final boolean isThisZcpagesIdNull = this.zcpagesId == null;
		if(!isPassedZcpagesIdNull && !isThisZcpagesIdNull)
		{
			if(!passedOLDFunction_In_ZCPage.getZcpagesId().equals(this.zcpagesId))
			{
				return false;
			}
		}
		else if(isPassedZcpagesIdNull != isThisZcpagesIdNull)
		{
			return false;
		}
		final boolean isPassedFunctionIdNull = passedOLDFunction_In_ZCPage.getFunctionId() == null;
		final boolean isThisFunctionIdNull = this.functionId == null;
		if(!isPassedFunctionIdNull && !isThisFunctionIdNull)
		{
			if(!passedOLDFunction_In_ZCPage.getFunctionId().equals(this.functionId))
			{
				return false;
			}
		}
		else if(isPassedFunctionIdNull != isThisFunctionIdNull)
		{
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Rebuilt only while the cache holds -1: starting from -1 it adds each non-null id's hash,
		// so ids 5 and 7 give 11 and ids 5 and null give 4.
		if(this.hashCode == -1){
			if(this.zcpagesId != null){
			this.hashCode+=this.zcpagesId.hashCode();
			}
			if(this.functionId != null){
			this.hashCode+=this.functionId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		// Produces for example OLDFunction_In_ZCPage={ZCPAGES_ID=5,FUNCTION_ID=null}.
		final String equal="=";
		final String comma=",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCPAGES_ID");
		sb.append(equal);
		sb.append(this.getZcpagesId());
		sb.append(comma);
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(this.getFunctionId());
		sb.append("}");
		return sb.toString();
	}

	// each value is prefixed by 'p' when null or 's' when present
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in fixed order, zcpagesId then functionId; ids 5 and null produce
		// 's', the 8-byte long 5, then 'p', ten bytes in all.
		if(zcpagesId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcpagesId);
		}
		if(functionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(functionId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads in the same order as writeExternal; any marker byte other than 'p' counts as
		// present and is followed by a long read. On 'p' the field is not assigned, so it stays as
		// constructed, which is null for a new instance.
		if (in.readByte()!='p') {
		this.zcpagesId=in.readLong();
		}
		if (in.readByte()!='p') {
		this.functionId=in.readLong();
		}
	}

	public static BeanPredicate zcpagesIdEqual(Long zcpagesId){
		// These factories build BeanPredicates on this table's ZCPAGES_ID column with the operator
		// codes listed for evaluate; the In and NotIn forms carry a List as the value.
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",zcpagesId,0);
	}

	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId){
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",zcpagesId,4);
	}

	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId){
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",zcpagesId,5);
	}

	public static BeanPredicate zcpagesIdIn(List<Long> in){
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",in,8);
	}

	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId){
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",zcpagesId,6);
	}

	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId){
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",zcpagesId,7);
	}

	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId){
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",zcpagesId,1);
	}

	public static BeanPredicate zcpagesIdNotIn(List<Long> in){
		return new BeanPredicate("OLDFunction_In_ZCPage","ZCPAGES_ID",in,9);
	}

	public static BeanPredicate functionIdEqual(Long functionId){
		// Same set of factories for the FUNCTION_ID column.
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",functionId,0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId){
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",functionId,4);
	}

	public static BeanPredicate functionIdGreaterThan(Long functionId){
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",functionId,5);
	}

	public static BeanPredicate functionIdIn(List<Long> in){
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",in,8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long functionId){
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",functionId,6);
	}

	public static BeanPredicate functionIdLessThan(Long functionId){
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",functionId,7);
	}

	public static BeanPredicate functionIdNotEqual(Long functionId){
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",functionId,1);
	}

	public static BeanPredicate functionIdNotIn(List<Long> in){
		return new BeanPredicate("OLDFunction_In_ZCPage","FUNCTION_ID",in,9);
	}

	public static Join getFunctionIdJoin(int joinType){
		// Joins Workflow_Templates as the base table to this table, matching WORKFLOW_TEMPLATE_ID
		// to FUNCTION_ID; the reversed form below makes this table the base instead.
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String refColumns[] = {"FUNCTION_ID"};
		return new Join("Workflow_Templates","OLDFunction_In_ZCPage",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFunctionIdJoin(int joinType){
		String refColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String baseColumns[] = {"FUNCTION_ID"};
		return new Join("OLDFunction_In_ZCPage","Workflow_Templates",baseColumns,refColumns,joinType);
	}

	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String refColumns[] = {"FUNCTION_ID"};
		// A null or empty alias falls back to the plain table name, so callers may alias either
		// side or neither.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Templates",baseTableAlias) : new Table("Workflow_Templates");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("OLDFunction_In_ZCPage",refTableAlias) : new Table("OLDFunction_In_ZCPage");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String refColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String baseColumns[] = {"FUNCTION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Templates",refTableAlias) : new Table("Workflow_Templates");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("OLDFunction_In_ZCPage",baseTableAlias) : new Table("OLDFunction_In_ZCPage");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getZcpagesIdJoin(int joinType){
		// Joins ZCPages to this table on ZCPAGES_ID, which has the same name on both sides.
		String baseColumns[] = {"ZCPAGES_ID"};
		String refColumns[] = {"ZCPAGES_ID"};
		return new Join("ZCPages","OLDFunction_In_ZCPage",baseColumns,refColumns,joinType);
	}

	public static Join getReversedZcpagesIdJoin(int joinType){
		String refColumns[] = {"ZCPAGES_ID"};
		String baseColumns[] = {"ZCPAGES_ID"};
		return new Join("OLDFunction_In_ZCPage","ZCPages",baseColumns,refColumns,joinType);
	}

	public static Join getZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseColumns[] = {"ZCPAGES_ID"};
		String refColumns[] = {"ZCPAGES_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZCPages",baseTableAlias) : new Table("ZCPages");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("OLDFunction_In_ZCPage",refTableAlias) : new Table("OLDFunction_In_ZCPage");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String refColumns[] = {"ZCPAGES_ID"};
		String baseColumns[] = {"ZCPAGES_ID"};
		// Reversed form makes this table the base and ZCPages the referenced side, with the same
		// alias fallback.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZCPages",refTableAlias) : new Table("ZCPages");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("OLDFunction_In_ZCPage",baseTableAlias) : new Table("OLDFunction_In_ZCPage");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
