/*
 * Entity bean for one row of the Panel_Preset_Direct_Field table, holding a PRESET_ID primary key
 * and a DIRECT_FIELD_ID reference. Values arrive through either update overload. updateRelations
 * then resolves both ids against the parent data set into a Page_Panel_Preset and a Form_Component
 * bean, and records each link in the data set's relation index. Identity (equals, hashCode,
 * EntityKey, criteria, PK predicate) depends on presetId alone. evaluate and the static
 * BeanPredicate factories share the same integer comparator codes. The static Join builders
 * connect this table to the two tables it references.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Panel_Preset_Direct_Field implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable{

	static final long serialVersionUID = 568397461L;
	
	/**
	 * Externalizable needs a public no-arg constructor so readExternal can fill a fresh instance.
	 * The -1 marks the hash cache as not yet computed.
	 */
	public Panel_Preset_Direct_Field() {
    	hashCode = -1;
	}
	
	public Panel_Preset_Direct_Field(com.zoho.creator.entitymodel.EntityDataSet dataSet) {
    	this.parentDataSet = dataSet;
    	hashCode = -1;
    }
    
    /**
     * Copies only the two column values into an entity owned by the given data set. presetIdBean
     * and directFieldIdBean are left null, so updateRelations must run again to relink the copy.
     */
    public Panel_Preset_Direct_Field(com.zoho.creator.entitymodel.EntityDataSet dataSet, Panel_Preset_Direct_Field copy) {
    	Panel_Preset_Direct_Field   passedPanel_Preset_Direct_Field = (Panel_Preset_Direct_Field )copy;
		this.parentDataSet = dataSet;
    	hashCode = -1;
		presetId = passedPanel_Preset_Direct_Field.getPresetId();
		directFieldId = passedPanel_Preset_Direct_Field.getDirectFieldId();
    }

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet dataSet){
        return new Panel_Preset_Direct_Field(dataSet,this);
    }

	/**
	 * Lookup key for the data set's entity map, built from presetId alone. The hash is computed
	 * once because the id field is final. Because the constructor takes a primitive long, passing
	 * a null Long unboxes and throws NullPointerException.
	 */
	public static class PanelPresetDirectFieldEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{
		private final int hashCode;
		private final long presetId;
		public PanelPresetDirectFieldEntityKey(long presetId){
			this.presetId = presetId;
			this.hashCode = Long.hashCode(presetId);
		}
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Comparing getClass rather than using instanceof means a key of any other class,
			// subclasses included, never matches.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			PanelPresetDirectFieldEntityKey passedEntityKey  = (PanelPresetDirectFieldEntityKey) object;
			if (this.presetId != passedEntityKey.presetId) return false;
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString(){
			return "["+presetId+"]";
		}
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public String getTableNameInDataBase() {
		return "Panel_Preset_Direct_Field";
	}

	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet dataSet) {
		this.parentDataSet = dataSet;	
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
			return new PanelPresetDirectFieldEntityKey(presetId);
	}

	@Override
	public Row getRowWithPK() {
		// Only the key column is set, which is enough to address the stored row without carrying
		// DIRECT_FIELD_ID.
		Row row = new Row(getTableNameInDataBase());
		row.set("PRESET_ID",this.presetId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria criteria = null;
		Column colPRESET_ID = new Column(getTableNameInDataBase() ,"PRESET_ID");
		// Comparator 0 is the same code that evaluate treats as equality, so this criteria and
		// presetIdEqual select the same row.
		criteria = new Criteria(colPRESET_ID,this.presetId,0);
		return criteria;
	}

	 public static String[] getPKColumnDetails(){
		 return pkColumns;
	 }
	 
	 /**
	  * Returns true only if every given name is in pkColumns. For example, ("PRESET_ID") gives
	  * true, and ("PRESET_ID","DIRECT_FIELD_ID") gives false at the second name. With no arguments
	  * the loop never runs and the result is true.
	  */
	 public static boolean isPrimaryKey(String... params){
		 for ( int i = 0 ; i < params.length ; i++){
			 if (ArrayUtils.contains(pkColumns, params[i]) == false ){
				 return false;
			 }
		 }
		 return true;
	 }

	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
    /**
     * Cached result of hashCode(); -1 means not computed yet.
     */
    private int hashCode;
	private static String[] pkColumns = {"PRESET_ID"};
private java.lang.Long presetId;

private java.lang.Long directFieldId;

	/**
	 * Resolved parent bean, filled only by updateRelations or its setter.
	 */
	private Page_Panel_Preset presetIdBean;

	private Form_Component directFieldIdBean;


	/**
	 * Returns null both for an unknown column name and for a known column whose value is unset, so
	 * callers cannot tell the two cases apart.
	 */
	@Override
	public Object get(String columnName){
		if ("PRESET_ID".equals(columnName)) {
			return getPresetId();
		}
		if ("DIRECT_FIELD_ID".equals(columnName)) {
			return getDirectFieldId();
		}
		return null;
	}

			public void setPresetId(java.lang.Long presetId) {
				this.presetId = presetId;
			}

			public java.lang.Long getPresetId(){
				return presetId;
			}

			public void setDirectFieldId(java.lang.Long directFieldId) {
				this.directFieldId = directFieldId;
			}

			public java.lang.Long getDirectFieldId(){
				return directFieldId;
			}

	public void setPresetIdBean(Page_Panel_Preset presetId){
		this.presetIdBean = presetId;
	}
	
	public Page_Panel_Preset getPresetIdBean(){
		return this.presetIdBean;
	}
	public void setDirectFieldIdBean(Form_Component directFieldId){
		this.directFieldIdBean = directFieldId;
	}
	
	public Form_Component getDirectFieldIdBean(){
		return this.directFieldIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, matching the shape used for
	 * multi-column keys.
	 */
	public static Predicate getPKPredicate(Long presetId) {
		return PredicateUtils.allPredicate(new Predicate[]{presetIdEqual(presetId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored silently. A row from another table is rejected before any field
		// changes, so the entity is never half-updated from the wrong table.
		if (row ==  null){
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Both columns are overwritten from the row. A value of another type fails the Long cast
		// with ClassCastException.
		setPresetId((java.lang.Long)row.get("PRESET_ID"));
		setDirectFieldId((java.lang.Long)row.get("DIRECT_FIELD_ID"));
	}

	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException {	
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}	
			// Positions are fixed: index 0 is PRESET_ID and index 1 is DIRECT_FIELD_ID. A partial
			// row sets only the columns it carries and leaves the others as they were.
			if (row.allColumnValuesPresent() ) {
				setPresetId((java.lang.Long)row.get(0));
				setDirectFieldId((java.lang.Long)row.get(1));
			}else{
				if (row.isColumnValuePresent(0) ){
					setPresetId((java.lang.Long)row.get(0));
				}	
				if (row.isColumnValuePresent(1) ){
					setDirectFieldId((java.lang.Long)row.get(1));
				}	
				
			}
		}
	}

	/**
	 * Requires parentDataSet to be set, because each non-null id dereferences it. When a
	 * referenced entity is not found, the earlier bean and index entry are left as they were
	 * rather than cleared.
	 */
	@Override
	public void updateRelations() {
		Page_Panel_Preset panelPresetDirectFieldFk_1Entity = null;
		if (presetId != null ) {
			// If the referenced column is the target's whole primary key, the fast key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if (Page_Panel_Preset.isPrimaryKey("PRESET_ID")){
				com.zoho.creator.entitymodel.Entity.EntityKey entityKey = new Page_Panel_Preset.PagePanelPresetEntityKey(presetId);
				panelPresetDirectFieldFk_1Entity = (Page_Panel_Preset)parentDataSet.getEntity(Page_Panel_Preset.class.getSimpleName(),entityKey);
			}else{
				BeanPredicate beanPredicate  =  Page_Panel_Preset.presetIdEqual(presetId);
			  	panelPresetDirectFieldFk_1Entity = (Page_Panel_Preset)parentDataSet.getEntity(beanPredicate);
			}
		}
		if (panelPresetDirectFieldFk_1Entity  != null ) {
			setPresetIdBean(panelPresetDirectFieldFk_1Entity);
			parentDataSet.updateRelationIndex(panelPresetDirectFieldFk_1Entity, this, "PRESET_ID");
		}
		Form_Component panelPresetDirectFieldFk_2Entity = null;
		if (directFieldId != null ) {
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				com.zoho.creator.entitymodel.Entity.EntityKey entityKey = new Form_Component.FormComponentEntityKey(directFieldId);
				panelPresetDirectFieldFk_2Entity = (Form_Component)parentDataSet.getEntity(Form_Component.class.getSimpleName(),entityKey);
			}else{
				BeanPredicate beanPredicate  =  Form_Component.formComponentIdEqual(directFieldId);
			  	panelPresetDirectFieldFk_2Entity = (Form_Component)parentDataSet.getEntity(beanPredicate);
			}
		}
		if (panelPresetDirectFieldFk_2Entity  != null ) {
			setDirectFieldIdBean(panelPresetDirectFieldFk_2Entity);
			parentDataSet.updateRelationIndex(panelPresetDirectFieldFk_2Entity, this, "DIRECT_FIELD_ID");
		}
	}

	/**
	 * Codes 0 and 1 pass the raw value through. Codes 4 to 7 cast it to Long, and 8 and 9 cast it
	 * to a Collection, matching the argument types of the factories below. Any other code, or an
	 * unknown column, ends in false. For example, ("PRESET_ID", 5L, 5) compares getPresetId() with
	 * 5 through BeanPredicateUtil.greaterThan.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if ("PRESET_ID".equals(columnName)) {
			switch(comparator){
				case 0 : 
					return BeanPredicateUtil.equal(getPresetId(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getPresetId(),value);
				case 4 : 
					Long presetIdInLong_1  = (Long) value;
					return BeanPredicateUtil.greaterThanOrEqual(getPresetId(),presetIdInLong_1);
				case 5 : 
					Long presetIdInLong_2  = (Long) value;
					return BeanPredicateUtil.greaterThan(getPresetId(),presetIdInLong_2);
				case 6 : 
					Long presetIdInLong_3  = (Long) value;
					return BeanPredicateUtil.lessThanOrEqual(getPresetId(),presetIdInLong_3);
				case 7 : 
					Long presetIdInLong_4  = (Long) value;
					return BeanPredicateUtil.lessThan(getPresetId(),presetIdInLong_4);
				case 8 : 
					Collection presetIdValues  = (Collection) value;
					return BeanPredicateUtil.in(getPresetId(),presetIdValues);
				case 9 : 
					Collection presetIdValues1  = (Collection) value;
					return BeanPredicateUtil.notIn(getPresetId(),presetIdValues1);
			}
		}
		
		if ("DIRECT_FIELD_ID".equals(columnName)) {
			switch(comparator){
				case 0 : 
					return BeanPredicateUtil.equal(getDirectFieldId(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getDirectFieldId(),value);
				case 4 : 
					Long directFieldIdInLong_1  = (Long) value;
					return BeanPredicateUtil.greaterThanOrEqual(getDirectFieldId(),directFieldIdInLong_1);
				case 5 : 
					Long directFieldIdInLong_2  = (Long) value;
					return BeanPredicateUtil.greaterThan(getDirectFieldId(),directFieldIdInLong_2);
				case 6 : 
					Long directFieldIdInLong_3  = (Long) value;
					return BeanPredicateUtil.lessThanOrEqual(getDirectFieldId(),directFieldIdInLong_3);
				case 7 : 
					Long directFieldIdInLong_4  = (Long) value;
					return BeanPredicateUtil.lessThan(getDirectFieldId(),directFieldIdInLong_4);
				case 8 : 
					Collection directFieldIdValues  = (Collection) value;
					return BeanPredicateUtil.in(getDirectFieldId(),directFieldIdValues);
				case 9 : 
					Collection directFieldIdValues1  = (Collection) value;
					return BeanPredicateUtil.notIn(getDirectFieldId(),directFieldIdValues1);
			}
		}
		
		return false;
	}

	/**
	 * Compares presetId only, so two rows that differ just in DIRECT_FIELD_ID are equal, and two
	 * rows with null presetId are equal. The instanceof test accepts subclasses, unlike the key's
	 * getClass check.
	 */
	@Override
	public  boolean equals(Object object){	
		if (object ==  null) return false;
		if (this == object) return true;
		if (!(object instanceof Panel_Preset_Direct_Field  )) return false;
		Panel_Preset_Direct_Field  passedPanel_Preset_Direct_Field =(Panel_Preset_Direct_Field  )object;
		boolean isPassedPresetIdNull = passedPanel_Preset_Direct_Field.getPresetId() == null;
		boolean isThisPresetIdNull = presetId == null;
		if (!isPassedPresetIdNull && !isThisPresetIdNull){
			if (!passedPanel_Preset_Direct_Field.getPresetId().equals(presetId)) return false;
		}
		else if ( isPassedPresetIdNull != isThisPresetIdNull ){
			return false;
		}
		return true;
	}

	/**
	 * Computed once from presetId and cached. For example, presetId 10 gives -1 + 10 = 9. Set
	 * presetId before the first call, for instance before the entity enters a hash set, because
	 * later changes do not refresh the cache. With a null presetId the result stays -1.
	 */
	@Override
	public int hashCode(){
		if (this.hashCode == -1){
			if (presetId != null){
				hashCode +=presetId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as Panel_Preset_Direct_Field={PRESET_ID=5,DIRECT_FIELD_ID=null}.
	 */
	@Override
	public String toString(){
		String objName = "=";
		String objProp = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(objName).append("{");
		sb.append("PRESET_ID").append(objName).append(getPresetId());
		sb.append(objProp);
		sb.append("DIRECT_FIELD_ID").append(objName).append(getDirectFieldId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each nullable column is written as one marker byte, followed by an 8-byte long only when a
	 * value is present. The field order and marker values must stay in step with readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (presetId == null) {
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeLong(presetId);
		}
		if (directFieldId == null) {
			out.writeByte(0x70);
		}
		else{
			out.writeByte(0x73);
			out.writeLong(directFieldId);
		}
		
	}
	
	/**
	 * Any byte other than the null marker is taken to mean a long follows. A null field is not
	 * assigned, so it keeps its value from the no-arg constructor. The relation beans and hash
	 * cache are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if( in.readByte() != 0x70) {
			presetId = in.readLong();
		}
		if( in.readByte() != 0x70) {
			directFieldId = in.readLong();
		}
		
	}

/**
 * Factory predicates on PRESET_ID use the same comparator codes that evaluate dispatches on: 0, 1
 * and 4 to 9. The In and NotIn variants take a List, which evaluate reads as a Collection.
 */
public static BeanPredicate presetIdEqual(Long presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 0);
}
public static BeanPredicate presetIdGreaterThanOrEqual(Long presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 4);
}
public static BeanPredicate presetIdGreaterThan(Long presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 5);
}
public static BeanPredicate presetIdIn(List<Long> presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 8);
}
public static BeanPredicate presetIdLessThanOrEqual(Long presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 6);
}
public static BeanPredicate presetIdLessThan(Long presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 7);
}
public static BeanPredicate presetIdNotEqual(Long presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 1);
}
public static BeanPredicate presetIdNotIn(List<Long> presetId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"PRESET_ID",presetId , 9);
}
/**
 * Same comparator codes as the PRESET_ID factories, applied to DIRECT_FIELD_ID.
 */
public static BeanPredicate directFieldIdEqual(Long directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 0);
}
public static BeanPredicate directFieldIdGreaterThanOrEqual(Long directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 4);
}
public static BeanPredicate directFieldIdGreaterThan(Long directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 5);
}
public static BeanPredicate directFieldIdIn(List<Long> directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 8);
}
public static BeanPredicate directFieldIdLessThanOrEqual(Long directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 6);
}
public static BeanPredicate directFieldIdLessThan(Long directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 7);
}
public static BeanPredicate directFieldIdNotEqual(Long directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 1);
}
public static BeanPredicate directFieldIdNotIn(List<Long> directFieldId){
 	return new BeanPredicate(Panel_Preset_Direct_Field.class.getSimpleName(),"DIRECT_FIELD_ID",directFieldId , 9);
}

/**
 * Joins Page_Panel_Preset as the base table to this table as the referencing table, matching
 * PRESET_ID on both sides. The reversed form below swaps which side is the base.
 */
public static Join getPresetIdJoin(int joinType){
		String[] baseColumns = {"PRESET_ID",};
		String[] refColumns = {"PRESET_ID"};
		return new Join(Page_Panel_Preset.class.getSimpleName(),Panel_Preset_Direct_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
}
public static Join getReversedPresetIdJoin(int joinType){
		String[] refColumns = {"PRESET_ID",};
		String[] baseColumns = {"PRESET_ID"};
		return new Join(Panel_Preset_Direct_Field.class.getSimpleName(),Page_Panel_Preset.class.getSimpleName(), baseColumns, refColumns, joinType);
}
/**
 * A null or empty alias falls back to the unaliased table name for that side.
 */
public static Join getPresetIdJoin(int joinType,String baseTableAlias ,String refTableAlias){
		String[] baseColumns = {"PRESET_ID",};
		String[] refColumns = {"PRESET_ID"};
		Table table1 = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table(Page_Panel_Preset.class.getSimpleName(),baseTableAlias) : new Table(Page_Panel_Preset.class.getSimpleName());
		Table table2 = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table(Panel_Preset_Direct_Field.class.getSimpleName(),refTableAlias) : new Table(Panel_Preset_Direct_Field.class.getSimpleName());
		return new Join(table1, table2, baseColumns, refColumns, joinType);
}
/**
 * Here baseTableAlias applies to this table and refTableAlias applies to Page_Panel_Preset, the
 * reverse of the forward overload.
 */
public static Join getReversedPresetIdJoin(int joinType,String baseTableAlias ,String refTableAlias){
		String[] refColumns = {"PRESET_ID",};
		String[] baseColumns = {"PRESET_ID"};
		Table table1 = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table(Page_Panel_Preset.class.getSimpleName(),refTableAlias) : new Table(Page_Panel_Preset.class.getSimpleName());
		Table table2 = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table(Panel_Preset_Direct_Field.class.getSimpleName(),baseTableAlias) : new Table(Panel_Preset_Direct_Field.class.getSimpleName());
		return new Join( table2, table1, baseColumns, refColumns, joinType);
}

/**
 * Matches Form_Component.FORM_COMPONENT_ID against this table's DIRECT_FIELD_ID, so the two column
 * names differ, unlike the preset join.
 */
public static Join getDirectFieldIdJoin(int joinType){
		String[] baseColumns = {"FORM_COMPONENT_ID",};
		String[] refColumns = {"DIRECT_FIELD_ID"};
		return new Join(Form_Component.class.getSimpleName(),Panel_Preset_Direct_Field.class.getSimpleName(), baseColumns, refColumns, joinType);
}
public static Join getReversedDirectFieldIdJoin(int joinType){
		String[] refColumns = {"FORM_COMPONENT_ID",};
		String[] baseColumns = {"DIRECT_FIELD_ID"};
		return new Join(Panel_Preset_Direct_Field.class.getSimpleName(),Form_Component.class.getSimpleName(), baseColumns, refColumns, joinType);
}
public static Join getDirectFieldIdJoin(int joinType,String baseTableAlias ,String refTableAlias){
		String[] baseColumns = {"FORM_COMPONENT_ID",};
		String[] refColumns = {"DIRECT_FIELD_ID"};
		Table table1 = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table(Form_Component.class.getSimpleName(),baseTableAlias) : new Table(Form_Component.class.getSimpleName());
		Table table2 = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table(Panel_Preset_Direct_Field.class.getSimpleName(),refTableAlias) : new Table(Panel_Preset_Direct_Field.class.getSimpleName());
		return new Join(table1, table2, baseColumns, refColumns, joinType);
}
/**
 * As with the preset reversal, baseTableAlias names this table and refTableAlias names
 * Form_Component.
 */
public static Join getReversedDirectFieldIdJoin(int joinType,String baseTableAlias ,String refTableAlias){
		String[] refColumns = {"FORM_COMPONENT_ID",};
		String[] baseColumns = {"DIRECT_FIELD_ID"};
		Table table1 = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table(Form_Component.class.getSimpleName(),refTableAlias) : new Table(Form_Component.class.getSimpleName());
		Table table2 = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table(Panel_Preset_Direct_Field.class.getSimpleName(),baseTableAlias) : new Table(Panel_Preset_Direct_Field.class.getSimpleName());
		return new Join( table2, table1, baseColumns, refColumns, joinType);
}

}
