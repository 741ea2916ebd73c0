/*
 * Holds one row of the ConstituentView table, which pairs a VIEWID with a CONSTITUENT_VIEW_ID.
 * Together the two columns form the primary key, and each one refers to the VIEWID of an
 * NviewConfiguration row. Instances are filled from a persistence Row or an EntityRow through
 * update, and updateRelations then links them to their NviewConfiguration beans through the parent
 * EntityDataSet. equals, hashCode and the nested key class compare rows by their two id values.
 * Static helpers build BeanPredicate filters, Criteria and Join objects over these columns, and
 * evaluate uses the same operation codes that the predicate factories store.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ConstituentView implements Entity,Externalizable{
	static final long serialVersionUID = 901930365L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it on first call.
	 */
	private int hashCode=-1;
	/**
	 * The data set this row belongs to; updateRelations looks up referenced NviewConfiguration
	 * rows in it, so it must be set before that call whenever an id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public ConstituentView(){
		this.hashCode = -1;
	}

	public ConstituentView(EntityDataSet parentEntityDataSet){
		this.parentDataSet = parentEntityDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two id values from the source; the related beans and the cached hash are not
	 * carried over, so the copy starts unlinked until updateRelations runs against the new data
	 * set.
	 */
	public ConstituentView(EntityDataSet parentEntityDataSet, ConstituentView original){
		this.parentDataSet = parentEntityDataSet;
		this.hashCode = -1;
		ConstituentView originalEntity = original;
		this.viewid = originalEntity.getViewid();
		this.constituentViewId = originalEntity.getConstituentViewId();
	}
	
	/**
	 * Produces an unlinked copy attached to the given data set, with the same ids as this row.
	 */
	public Entity getCopy(EntityDataSet parentEntityDataSet){
		Entity copyObj = new ConstituentView(parentEntityDataSet,this);
		return copyObj;
	}
	
	public String getTableNameInDataBase(){
		return "ConstituentView";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentEntityDataSet){
		this.parentDataSet = parentEntityDataSet;
	}
	
	/**
	 * Both ids are unboxed by the key constructor, so calling this while either id is null throws
	 * a NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey(){
		Object[]objArray = {this.viewid,this.constituentViewId};
		return new ConstituentViewEntityKey(objArray);
	}

	/**
	 * Builds a Row with only the primary key columns set, which is enough to identify this record
	 * in the table.
	 */
	public Row getRowWithPK(){
		Row row = new Row("ConstituentView");
		row.set("VIEWID",this.viewid);
		row.set("CONSTITUENT_VIEW_ID",this.constituentViewId);
		return row;
	}

	/**
	 * ANDs one comparison per key column, each using comparison code 0 as passed to Criteria, so
	 * the result matches only the row whose VIEWID and CONSTITUENT_VIEW_ID both equal this
	 * object's values.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria criteria = null;
		Predicate predicates[] = new Predicate[2];
		Column VIEWIDColumn = new Column("ConstituentView","VIEWID");
		criteria = new Criteria(VIEWIDColumn, this.viewid, 0);
		Column CONSTITUENT_VIEW_IDColumn = new Column("ConstituentView","CONSTITUENT_VIEW_ID");
		criteria =criteria.and( new Criteria(CONSTITUENT_VIEW_IDColumn, this.constituentViewId, 0));
		return criteria;
	}

	/**
	 * Key column names in key order, VIEWID first; update(EntityRow) reads positions 0 and 1 in
	 * this same order.
	 */
	private static String pkColumns[] = {
		"VIEWID",
		"CONSTITUENT_VIEW_ID"
	};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, so ("VIEWID") gives true and
	 * ("VIEWID","NAME") gives false; a call with no names passes the loop and returns true.
	 */
	public static boolean isPrimaryKey(String ...columnNames){
	
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
	
		return true;
	}
	
	/**
	 * Immutable key for a ConstituentView row, built from the two ids and used by getPrimaryKey to
	 * identify a row.
	 */
	public static class ConstituentViewEntityKey implements Entity.EntityKey{
		

		private final int hashcode;
		
		private final long viewid;

		private final long constituentViewId;

		/**
		 * Expects exactly two elements in key order, each a Long; any other count throws, a null
		 * element fails on unboxing, and a non-Long element fails the cast.
		 */
		protected ConstituentViewEntityKey(Object ...pkColArray){
			
			if(pkColArray.length != 2){
				
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.viewid = (Long) pkColArray[0];
			
			this.constituentViewId = (Long) pkColArray[1];

			// The hash starts at -1 and adds both id hashes, so viewid 5 and constituentViewId 7
			// give -1 + 5 + 7 = 11, the same value the entity's own hashCode yields for those ids.
			int hashvalue = -1;
			
			hashvalue += Long.hashCode(viewid);

			hashvalue += Long.hashCode(constituentViewId);

			
			this.hashcode = hashvalue;
		}
		
		/**
		 * Same hash rule as the varargs constructor, but primitive arguments rule out null ids.
		 */
		public ConstituentViewEntityKey(long viewid,long constituentViewId){

			this.viewid = viewid;

			this.constituentViewId = constituentViewId;

			int hashvalue = -1;
			
			hashvalue += Long.hashCode(viewid);

			hashvalue += Long.hashCode(constituentViewId);

			
			this.hashcode = hashvalue;
		}

		@Override
		public boolean equals(Object object) {
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			
			if(!(object instanceof ConstituentViewEntityKey)){
				return false;
			}
			
			ConstituentViewEntityKey passedEntityKey  = (ConstituentViewEntityKey) object;
			
			
			if(this.viewid != passedEntityKey.viewid){
				return false;
			}

			
			if(this.constituentViewId != passedEntityKey.constituentViewId){
				return false;
			}

			
			return true;
		}

		@Override
		public int hashCode(){
			return this.hashcode;
		}
		
		/**
		 * Prints the ids in key order, so ids 5 and 7 give "[5,7]".
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBackeT = "[";
			String rightBackeT = "]";
			String comma = ",";
			sb.append(leftBackeT);
			sb.append(this.viewid);
			sb.append(comma);
			sb.append(this.constituentViewId);
			sb.append(rightBackeT);
			return sb.toString();
		}	
	}

	private Long viewid;
	private Long constituentViewId;
	/**
	 * Referenced NviewConfiguration for viewid, set only by updateRelations or the setter.
	 */
	private NviewConfiguration viewidBean;
	/**
	 * Referenced NviewConfiguration whose VIEWID equals constituentViewId, also set by
	 * updateRelations.
	 */
	private NviewConfiguration constituentViewIdBean;

	/**
	 * Looks up a value by column name; only the two key columns are known, and any other name
	 * returns null, the same result as a known column holding null.
	 */
	public Object get(String fieldName){

		if("VIEWID".equals(fieldName)){
			return getViewid();
		}
		if("CONSTITUENT_VIEW_ID".equals(fieldName)){
			return getConstituentViewId();
		}

		return null;
	}

	
	public void setViewid(Long viewid){
		this.viewid = viewid;
	}

	public Long getViewid(){
		return this.viewid;
	}
	
	
	public void setConstituentViewId(Long constituentViewId){
		this.constituentViewId = constituentViewId;
	}

	public Long getConstituentViewId(){
		return this.constituentViewId;
	}
	

	public void setViewidBean(NviewConfiguration viewidBean){
		this.viewidBean = viewidBean;
	}

	public NviewConfiguration getViewidBean(){
		return this.viewidBean;
	}
	
	
	
	public void setConstituentViewIdBean(NviewConfiguration constituentViewIdBean){
		this.constituentViewIdBean = constituentViewIdBean;
	}

	public NviewConfiguration getConstituentViewIdBean(){
		return this.constituentViewIdBean;
	}
	

	
	
	/**
	 * The combined predicate holds only when both the VIEWID and the CONSTITUENT_VIEW_ID
	 * predicates hold.
	 */
	public static Predicate getPKPredicate(Long viewid,Long constituentViewId){
		Predicate pkPredicates = PredicateUtils.allPredicate(new Predicate[]{viewidEqual(viewid),constituentViewIdEqual(constituentViewId)});
		return pkPredicates;
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, and
	 * then both ids are overwritten from the row.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}

		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
					
		setViewid((Long)row.get("VIEWID"));
					
		setConstituentViewId((Long)row.get("CONSTITUENT_VIEW_ID"));
					
	}

	

	/**
	 * Positions 0 and 1 hold VIEWID and CONSTITUENT_VIEW_ID, matching pkColumns. When every column
	 * value is present both ids are set; otherwise only the present positions overwrite, and the
	 * others keep their current values.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}

			if(row.allColumnValuesPresent()){
				setViewid((Long)row.get(0));
				setConstituentViewId((Long)row.get(1));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setViewid((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setConstituentViewId((Long)row.get(1));
				}
			}
		}
	
	}
		
	/**
	 * Resolves each non-null id to an NviewConfiguration in the parent data set, stores the match
	 * as the bean, and records the link in the data set's relation index under the referencing
	 * column name; a null id or no match leaves that bean unchanged.
	 */
	public void updateRelations(){
		
		NviewConfiguration constituentviewFk1Entity = null;
		if(this.viewid != null){
			
			// A direct key lookup is used when VIEWID alone is NviewConfiguration's primary key;
			// otherwise the row is found by a VIEWID predicate.
			if(NviewConfiguration.isPrimaryKey("VIEWID")){
				EntityKey entityKey = new NviewConfiguration.NviewConfigurationEntityKey(viewid);
				constituentviewFk1Entity =(NviewConfiguration) this.parentDataSet.getEntity("NviewConfiguration",entityKey);
			}
			else{
				BeanPredicate constituentviewFk1Predicate = NviewConfiguration.viewidEqual(viewid);
				constituentviewFk1Entity =(NviewConfiguration) this.parentDataSet.getEntity(constituentviewFk1Predicate);
			}
		
		}
		if(constituentviewFk1Entity != null){
			setViewidBean(constituentviewFk1Entity);
			
		
			this.parentDataSet.updateRelationIndex(constituentviewFk1Entity,this,"VIEWID");
		}
		NviewConfiguration constituentviewFk2Entity = null;
		if(this.constituentViewId != null){
			
			// CONSTITUENT_VIEW_ID also points at NviewConfiguration's VIEWID, so the same key
			// check and lookups apply with the other id value.
			if(NviewConfiguration.isPrimaryKey("VIEWID")){
				EntityKey entityKey = new NviewConfiguration.NviewConfigurationEntityKey(constituentViewId);
				constituentviewFk2Entity =(NviewConfiguration) this.parentDataSet.getEntity("NviewConfiguration",entityKey);
			}
			else{
				BeanPredicate constituentviewFk2Predicate = NviewConfiguration.viewidEqual(constituentViewId);
				constituentviewFk2Entity =(NviewConfiguration) this.parentDataSet.getEntity(constituentviewFk2Predicate);
			}
		
		}
		if(constituentviewFk2Entity != null){
			setConstituentViewIdBean(constituentviewFk2Entity);
			
		
			// The relation is indexed under CONSTITUENT_VIEW_ID so it stays separate from the
			// VIEWID link, even when both ids point at the same configuration row.
			this.parentDataSet.updateRelationIndex(constituentviewFk2Entity,this,"CONSTITUENT_VIEW_ID");
		}
	}

	/**
	 * Tests one column against a value with the operation codes used by the predicate factories: 0
	 * and 1 compare with equal and notEqual, 4 to 7 cast the value to Long for ordered
	 * comparisons, and 8 and 9 cast it to Collection for membership. Codes 2 and 3, any other
	 * code, and unknown column names all return false.
	 */
	public boolean evaluate(String columnName, Object columnValue, int operation){
		
		if("VIEWID".equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(getViewid(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getViewid(), columnValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewid(), (Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewid(), (Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewid(), (Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getViewid(), (Long)columnValue);

				case 8:
					return BeanPredicateUtil.in(getViewid(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getViewid(), (Collection)columnValue);
				default:
					return false;
			}
		}
		else if("CONSTITUENT_VIEW_ID".equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(getConstituentViewId(), columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getConstituentViewId(), columnValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConstituentViewId(), (Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getConstituentViewId(), (Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConstituentViewId(), (Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getConstituentViewId(), (Long)columnValue);

				case 8:
					return BeanPredicateUtil.in(getConstituentViewId(), (Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getConstituentViewId(), (Collection)columnValue);
				default:
					return false;
			}
		}

		return false;
	}

	/**
	 * Compares the two ids with null counted as a value, so two rows whose ids are both null are
	 * equal, and a null id never equals a non-null one.
	 */
	public boolean equals(Object object){
		
		if(object == null){
			return false;
		}
		
		if(this == object){
			return true;
		}
		
		if(!(object instanceof ConstituentView)){
			return false;
		}

		ConstituentView passedConstituentView = (ConstituentView) object;

		
		boolean isPassedViewidNull = passedConstituentView.getViewid() == null;
		boolean isthisViewidNull = this.viewid == null;
		if(!isPassedViewidNull && !isthisViewidNull){
			if(!passedConstituentView.getViewid().equals(this.viewid)){
				return false;	
			}
		}
		else{
			if(isPassedViewidNull != isthisViewidNull){
				return false;
			}
		}
		
		boolean isPassedConstituentViewIdNull = passedConstituentView.getConstituentViewId() == null;
		boolean isthisConstituentViewIdNull = this.constituentViewId == null;
		if(!isPassedConstituentViewIdNull && !isthisConstituentViewIdNull){
			if(!passedConstituentView.getConstituentViewId().equals(this.constituentViewId)){
				return false;	
			}
		}
		else{
			if(isPassedConstituentViewIdNull != isthisConstituentViewIdNull){
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode(){
		
		if(this.hashCode == -1){
			
			if(this.viewid != null){
				this.hashCode += this.viewid.hashCode();
			}
		
		
			if(this.constituentViewId != null){
				this.hashCode += this.constituentViewId.hashCode();
			}
		
		}		
		return this.hashCode;
	}

	/**
	 * Produces the table name and both columns, so ids 5 and 7 give
	 * "ConstituentView={VIEWID=5,CONSTITUENT_VIEW_ID=7}", and a null id prints as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("VIEWID");
		sb.append(equal);
		sb.append(this.getViewid());
		sb.append(comma);

		sb.append("CONSTITUENT_VIEW_ID");
		sb.append(equal);
		sb.append(this.getConstituentViewId());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, followed by the long value only when the id is
	 * non-null; readExternal must read the fields in this same order.
	 */
	public void	writeExternal(ObjectOutput objectOutput)throws IOException{

		if(this.viewid == null){
			objectOutput.writeByte(112);
		}
		else{
			objectOutput.writeByte(115);
		
			objectOutput.writeLong(viewid);
		
		}
		if(this.constituentViewId == null){
			objectOutput.writeByte(112);
		}
		else{
			objectOutput.writeByte(115);
		
			objectOutput.writeLong(constituentViewId);
		
		}
	}

	public void	readExternal(ObjectInput objectInput)throws IOException,ClassNotFoundException{

		// The marker written for a null id means no long follows, so the field is left as it is;
		// any other marker is taken to mean a long value follows.
		byte viewidDummy = objectInput.readByte();
			
		if(viewidDummy != 112){
			
			this.viewid = objectInput.readLong();
			
		
		}
		
		byte constituentViewIdDummy = objectInput.readByte();
			
		if(constituentViewIdDummy != 112){
			
			this.constituentViewId = objectInput.readLong();
			
		
		}
				
	}


	/**
	 * The factories below each wrap one column, a value and an operation code in a BeanPredicate
	 * for the ConstituentView table; evaluate interprets the same codes.
	 */
	public static BeanPredicate viewidEqual(Long viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,0);
		return predicate;
	}
	
	public static BeanPredicate viewidGreaterThanOrEqual(Long viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,4);
		return predicate;
	}
	
	public static BeanPredicate viewidGreaterThan(Long viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,5);
		return predicate;
	}
	
	/**
	 * The In and NotIn factories take a list, matching the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate viewidIn(List<Long> viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,8);
		return predicate;
	}
	
	public static BeanPredicate viewidLessThanOrEqual(Long viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,6);
		return predicate;
	}
	
	public static BeanPredicate viewidLessThan(Long viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,7);
		return predicate;
	}
	
	public static BeanPredicate viewidNotEqual(Long viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,1);
		return predicate;
	}
	
	public static BeanPredicate viewidNotIn(List<Long> viewid){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","VIEWID",viewid,9);
		return predicate;
	}

	public static BeanPredicate constituentViewIdEqual(Long constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,0);
		return predicate;
	}
	
	public static BeanPredicate constituentViewIdGreaterThanOrEqual(Long constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,4);
		return predicate;
	}
	
	public static BeanPredicate constituentViewIdGreaterThan(Long constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,5);
		return predicate;
	}
	
	public static BeanPredicate constituentViewIdIn(List<Long> constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,8);
		return predicate;
	}
	
	public static BeanPredicate constituentViewIdLessThanOrEqual(Long constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,6);
		return predicate;
	}
	
	public static BeanPredicate constituentViewIdLessThan(Long constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,7);
		return predicate;
	}
	
	public static BeanPredicate constituentViewIdNotEqual(Long constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,1);
		return predicate;
	}
	
	public static BeanPredicate constituentViewIdNotIn(List<Long> constituentViewId){

		BeanPredicate predicate = new BeanPredicate("ConstituentView","CONSTITUENT_VIEW_ID",constituentViewId,9);
		return predicate;
	}

	
	/**
	 * Joins NviewConfiguration as the base table to ConstituentView on VIEWID in both tables, with
	 * the join type passed through unchanged.
	 */
	public static Join getViewidJoin(int joinType){
		String baseColumns[] = {
			"VIEWID"
		};
		String refColumns[] = {
			"VIEWID"
		};
		Join join = new Join("NviewConfiguration","ConstituentView",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Same column pairing as getViewidJoin, but with ConstituentView as the base table and
	 * NviewConfiguration as the referenced one.
	 */
	public static Join getReversedViewidJoin(int joinType){
		String refColumns[] = {
			"VIEWID"
		};
		String baseColumns[] = {
			"VIEWID"
		};
		Join join = new Join("ConstituentView","NviewConfiguration",baseColumns,refColumns,joinType);
		return join;
	}

	
	/**
	 * A null or empty alias leaves that table unaliased, so the same table can be joined more than
	 * once by giving each use a different alias.
	 */
	public static Join getViewidJoin(int joinType,String baseTableAlias,String refTableAlias){
		String baseColumns[] = {
			"VIEWID"
		};
		String refColumns[] = {
			"VIEWID"
		};
		Table baseTable,refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("NviewConfiguration");
		}
		else{
			baseTable = new Table("NviewConfiguration",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("ConstituentView");
		}
		else{
			refTable = new Table("ConstituentView",refTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Here baseTableAlias applies to ConstituentView and refTableAlias to NviewConfiguration, the
	 * reverse of the table order in getViewidJoin.
	 */
	public static Join getReversedViewidJoin(int joinType,String baseTableAlias,String refTableAlias){
		String refColumns[] = {
			"VIEWID"
		};
		String baseColumns[] = {
			"VIEWID"
		};
		Table refTable,baseTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("NviewConfiguration");
		}
		else{
			refTable = new Table("NviewConfiguration",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("ConstituentView");
		}
		else{
			baseTable = new Table("ConstituentView",baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}

	
	/**
	 * Matches NviewConfiguration.VIEWID to ConstituentView.CONSTITUENT_VIEW_ID, reaching the
	 * configuration referenced by the second key column instead of the first.
	 */
	public static Join getConstituentViewIdJoin(int joinType){
		String baseColumns[] = {
			"VIEWID"
		};
		String refColumns[] = {
			"CONSTITUENT_VIEW_ID"
		};
		Join join = new Join("NviewConfiguration","ConstituentView",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * ConstituentView is the base table joined on CONSTITUENT_VIEW_ID to
	 * NviewConfiguration.VIEWID, the mirror of getConstituentViewIdJoin.
	 */
	public static Join getReversedConstituentViewIdJoin(int joinType){
		String refColumns[] = {
			"VIEWID"
		};
		String baseColumns[] = {
			"CONSTITUENT_VIEW_ID"
		};
		Join join = new Join("ConstituentView","NviewConfiguration",baseColumns,refColumns,joinType);
		return join;
	}

	
	/**
	 * Aliases follow the same null-or-empty rule as getViewidJoin, which is needed when the VIEWID
	 * and CONSTITUENT_VIEW_ID joins appear in one query, since both target NviewConfiguration.
	 */
	public static Join getConstituentViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String baseColumns[] = {
			"VIEWID"
		};
		String refColumns[] = {
			"CONSTITUENT_VIEW_ID"
		};
		Table baseTable,refTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("NviewConfiguration");
		}
		else{
			baseTable = new Table("NviewConfiguration",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("ConstituentView");
		}
		else{
			refTable = new Table("ConstituentView",refTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * baseTableAlias names the ConstituentView table and refTableAlias the NviewConfiguration
	 * table, each left unaliased when null or empty.
	 */
	public static Join getReversedConstituentViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String refColumns[] = {
			"VIEWID"
		};
		String baseColumns[] = {
			"CONSTITUENT_VIEW_ID"
		};
		Table refTable,baseTable;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("NviewConfiguration");
		}
		else{
			refTable = new Table("NviewConfiguration",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("ConstituentView");
		}
		else{
			baseTable = new Table("ConstituentView",baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns,refColumns,joinType);
		return join;
	}
}
