/*
 * Holds one row of the Calendar_View_Device_Mapping table in memory, with the key column
 * VIEW_DEVICE_CONFIG_ID and the column DISPLAY_VIEW_TYPE, inside an owning EntityDataSet. Values
 * come in through the two update overloads, either by column name from a persistence Row or by
 * position from an EntityRow. Once the row is filled and parentDataSet is set, updateRelations
 * resolves the matching View_Device_Config entity from the same data set and records the link. The
 * static factories build BeanPredicates, Criteria and Joins on these columns, and evaluate applies
 * the same operator codes to this instance's own values. Identity rests only on the key: equals,
 * both hashCodes and getPrimaryKey ignore DISPLAY_VIEW_TYPE.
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

public class Calendar_View_Device_Mapping implements Entity,Externalizable{

	static final long serialVersionUID = -1155493966L;
	/**
	 * Key object used by the data set to look up this entity. It is immutable, so the hash is
	 * computed once in the constructor and never changes.
	 */
	public static class CalendarViewDeviceMappingEntityKey implements EntityKey{
    	private final long viewDeviceConfigId;
    	
    	private final int hashCode;
    	
    	public CalendarViewDeviceMappingEntityKey(long viewDeviceConfigId) {
    		this.viewDeviceConfigId = viewDeviceConfigId;
    		hashCode = Long.hashCode(viewDeviceConfigId);
    	}
    	
    	@Override
    	public boolean equals(Object object) {
    		if(this == object) {
    			return true;
    		}
    		// Uses getClass rather than instanceof, so an instance of a subclass never equals a
    		// plain key, even with the same id.
    		if(object == null || this.getClass() != object.getClass()) {
    			return false;
    		}
    		
    		CalendarViewDeviceMappingEntityKey passedEntityKey = (CalendarViewDeviceMappingEntityKey) object;
    		if(this.viewDeviceConfigId != passedEntityKey.viewDeviceConfigId) {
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
    		// Produces the bare id in brackets, for example "[42]" for id 42.
    		StringBuilder stringBuilder = new StringBuilder();
    		stringBuilder.append("[");
    		stringBuilder.append(viewDeviceConfigId);
    		stringBuilder.append("]");
    		
    		return stringBuilder.toString();
    	}
    }
    
    /**
     * Owning data set. The copy constructor and setParentDataSet replace it, and it is not written
     * by writeExternal, so a deserialized instance has none until it is set again.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Cached result of hashCode. The value -1 means "not yet computed", and setViewDeviceConfigId
     * puts it back to -1 whenever the key changes.
     */
    private int hashCode = -1;
    
    public Calendar_View_Device_Mapping() {
    	hashCode = -1;
    }
    
    public Calendar_View_Device_Mapping(EntityDataSet parentDataSet) {
    	this.parentDataSet = parentDataSet;
    	hashCode = -1;
    }
    
    /**
     * Copies only the two column values into the new data set. The resolved View_Device_Config
     * bean is not copied, so the copy needs its own updateRelations call.
     */
    public Calendar_View_Device_Mapping(EntityDataSet parentDataSet, Calendar_View_Device_Mapping e) {
		Calendar_View_Device_Mapping calendar_View_Device_Mapping = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		viewDeviceConfigId = calendar_View_Device_Mapping.getViewDeviceConfigId();
		displayViewType = calendar_View_Device_Mapping.getDisplayViewType();
	}
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
    	return new Calendar_View_Device_Mapping(parentDataSet, this);
    }
    
    public String getTableNameInDataBase(){
        return "Calendar_View_Device_Mapping";
    }
    
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The primary key is built fresh on each call from the current id. Unboxing a null
     * viewDeviceConfigId into the key's long throws NullPointerException, so the id must be set
     * first.
     */
    @Override
    public EntityKey getPrimaryKey() {
    	return new CalendarViewDeviceMappingEntityKey(viewDeviceConfigId);
    }
    
    /**
     * Returns a Row that carries only the key column, enough to identify this record without its
     * other values.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Calendar_View_Device_Mapping");
        row.set("VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId);
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column VIEW_DEVICE_CONFIG_IDColumn = new Column("Calendar_View_Device_Mapping", "VIEW_DEVICE_CONFIG_ID");
        pkCriteria = new Criteria(VIEW_DEVICE_CONFIG_IDColumn, viewDeviceConfigId, 0);
        return pkCriteria;
    }
    
    private static String [] pkColumns = {"VIEW_DEVICE_CONFIG_ID"};
    
    /**
     * Returns the same static array that isPrimaryKey checks against.
     */
    public static String [] getPKColumnDetails(){
        return pkColumns;
    }
    
    /**
     * True only when every given name is a key column, so ("VIEW_DEVICE_CONFIG_ID") gives true and
     * ("VIEW_DEVICE_CONFIG_ID", "DISPLAY_VIEW_TYPE") gives false. With no arguments the loop never
     * runs and the result is true.
     */
    public static boolean isPrimaryKey(String...columnNames){
        for(int i=0;i<columnNames.length;i++){
            if(!ArrayUtils.contains(pkColumns, columnNames[i])){
                return false;
            }
        }
        return true;
    }
    
    private Long viewDeviceConfigId;
    
    private Integer displayViewType;
    
    /**
     * The View_Device_Config entity that VIEW_DEVICE_CONFIG_ID points to, filled in by
     * updateRelations. It stays null until then.
     */
    private View_Device_Config viewDeviceConfigIdBean;
    
    /**
     * Looks up a column value by its database name. An unknown name also returns null, so a null
     * result does not tell a missing column from a null value.
     */
    @Override
    public Object get(String columnName) 
    {
        Object returnValue = null;
        if("VIEW_DEVICE_CONFIG_ID".equals(columnName))
        {
            returnValue = getViewDeviceConfigId();
        }
        else if("DISPLAY_VIEW_TYPE".equals(columnName))
        {
            returnValue = getDisplayViewType();
        }
        return returnValue;
    }

    /**
     * Resets the cached hash because hashCode depends on this field. setDisplayViewType does not
     * need this because the hash ignores that column.
     */
    public void setViewDeviceConfigId(Long viewDeviceConfigId){
        this.viewDeviceConfigId=viewDeviceConfigId;
        hashCode = -1;
    }
    
    public Long getViewDeviceConfigId(){
        return viewDeviceConfigId;
    }

    public void setDisplayViewType(Integer displayViewType){
        this.displayViewType=displayViewType;
    }
    
    public Integer getDisplayViewType(){
        return displayViewType;
    }

    public void setViewDeviceConfigIdBean(View_Device_Config viewDeviceConfigIdBean){
        this.viewDeviceConfigIdBean=viewDeviceConfigIdBean;
    }
    
    public View_Device_Config getViewDeviceConfigIdBean(){
        return viewDeviceConfigIdBean;
    }
    
    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
     * viewDeviceConfigIdEqual would.
     */
    public static Predicate getPKPredicate(Long viewDeviceConfigId){
        return (PredicateUtils.allPredicate(new Predicate[]{viewDeviceConfigIdEqual(viewDeviceConfigId)}));
    }
    
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException{
        // A null row is ignored and leaves the current values untouched.
        if(row==null){
        	return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Casts assume the row holds a Long and an Integer. Any other type throws
        // ClassCastException. The id goes through the setter so the hash cache is cleared.
        setViewDeviceConfigId((Long)row.get("VIEW_DEVICE_CONFIG_ID"));
        setDisplayViewType((Integer)row.get("DISPLAY_VIEW_TYPE"));
    }
    
    @Override
    public void update(EntityRow row) throws SQLException{
        if(row == null) {
        	return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())) {
        	throw new IllegalArgumentException("Table names do not match");
        }
        // Position 0 is VIEW_DEVICE_CONFIG_ID and position 1 is DISPLAY_VIEW_TYPE. When only some
        // values are present, just those are overwritten, so a partial row merges into the
        // existing state.
        if(row.allColumnValuesPresent()) {
        
        	setViewDeviceConfigId((Long)row.get(0));
        	setDisplayViewType((Integer)row.get(1));
        	
        }
        else {
        	if(row.isColumnValuePresent(0)) {
        		setViewDeviceConfigId((Long)row.get(0));
        	}
        	if(row.isColumnValuePresent(1)) {
        		setDisplayViewType((Integer)row.get(1));
        	}
        	
        }
    }
    
    /**
     * Call this after the row values and parentDataSet are set. With a non-null id, parentDataSet
     * is dereferenced, so it must not be null at that point. If no matching entity is found, the
     * existing bean link is left as it was rather than cleared.
     */
    public void updateRelations(){
        View_Device_Config calendarViewDeviceMappingFkEntity = null;
        if(viewDeviceConfigId!=null){
            // When VIEW_DEVICE_CONFIG_ID is the key of View_Device_Config, a direct key lookup is
            // used. Otherwise the data set is searched with an equality predicate on that column.
            if(View_Device_Config.isPrimaryKey("VIEW_DEVICE_CONFIG_ID")){
                View_Device_Config.ViewDeviceConfigEntityKey key=new View_Device_Config.ViewDeviceConfigEntityKey(viewDeviceConfigId);
                calendarViewDeviceMappingFkEntity = (View_Device_Config)parentDataSet.getEntity("View_Device_Config",key);
            }
            else {
                BeanPredicate calendarViewDeviceMappingFkPredicate=View_Device_Config.viewDeviceConfigIdEqual(viewDeviceConfigId);
                calendarViewDeviceMappingFkEntity = (View_Device_Config)parentDataSet.getEntity(calendarViewDeviceMappingFkPredicate);
            }
        }
        if(calendarViewDeviceMappingFkEntity!=null){
            this.setViewDeviceConfigIdBean(calendarViewDeviceMappingFkEntity);
            // Registers this entity under the referenced one for the VIEW_DEVICE_CONFIG_ID
            // relation, so the link can also be followed from the View_Device_Config side.
            parentDataSet.updateRelationIndex(calendarViewDeviceMappingFkEntity,this,"VIEW_DEVICE_CONFIG_ID");
        }
    }
    
    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName,Object value,int operator) {
        // Any unknown column name, and any operator code not handled for that column, such as 2 or
        // 3, falls through to false. The range operators cast value to the column's type and the
        // in operators cast it to a Collection, so a mismatched value throws ClassCastException.
        boolean returnValue = false;
        if("VIEW_DEVICE_CONFIG_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getViewDeviceConfigId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getViewDeviceConfigId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getViewDeviceConfigId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getViewDeviceConfigId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getViewDeviceConfigId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getViewDeviceConfigId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getViewDeviceConfigId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getViewDeviceConfigId(),(Collection)value);
            }
        }
        else if("DISPLAY_VIEW_TYPE".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getDisplayViewType(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayViewType(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayViewType(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayViewType(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayViewType(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayViewType(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getDisplayViewType(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayViewType(),(Collection)value);
            }
        }
        return returnValue;
    }
    
    /**
     * Compares only viewDeviceConfigId. Two instances whose ids are both null are equal, and an
     * instance with a null id never equals one with a set id, whatever their DISPLAY_VIEW_TYPE
     * values.
     */
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }
        if(this == object) {
            return true;
        }
        if(!(object instanceof Calendar_View_Device_Mapping)) {
            return false;
        }
        Calendar_View_Device_Mapping passedCalendar_View_Device_Mapping = (Calendar_View_Device_Mapping) object;
        boolean isPassedViewDeviceConfigIdNull = passedCalendar_View_Device_Mapping.getViewDeviceConfigId() == null;
        boolean isThisViewDeviceConfigIdNull = this.viewDeviceConfigId == null;
        if(!(isPassedViewDeviceConfigIdNull || isThisViewDeviceConfigIdNull)) {
        	if(!(passedCalendar_View_Device_Mapping.getViewDeviceConfigId().equals(this.viewDeviceConfigId))) {
             return false;
         }
        }
        else if(isPassedViewDeviceConfigIdNull != isThisViewDeviceConfigIdNull) {
        	return false;
        } 
        return true;
    }
    
    /**
     * The id's hash is added to the -1 sentinel and then cached. For example, id 5 gives -1 + 5 =
     * 4. A null id leaves the result at -1, and so does an id whose hash is 0, for example id 0,
     * so those cases are recomputed on each call.
     */
    public int hashCode() {
        if ((hashCode == -1) && (this.viewDeviceConfigId != null)) {
             hashCode+=this.viewDeviceConfigId.hashCode();
         }
        return hashCode;
    }
    
    /**
     * Output looks like
     * Calendar_View_Device_Mapping={VIEW_DEVICE_CONFIG_ID=7,DISPLAY_VIEW_TYPE=null}, with null
     * printed for unset values.
     */
    public String toString(){
        String equal="=";
        String comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("VIEW_DEVICE_CONFIG_ID");
        sb.append(equal);
        sb.append(this.getViewDeviceConfigId());
        sb.append(comma);
        sb.append("DISPLAY_VIEW_TYPE");
        sb.append(equal);
        sb.append(this.getDisplayViewType());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Each field is written as a marker byte: 'p' for null, or 's' followed by the value. For
     * example, id 7 with a null type writes 's', then 8 bytes for the long, then 'p', which is 10
     * bytes in all. The parent data set, the bean link and the hash cache are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        if(viewDeviceConfigId == null)
            out.writeByte('p');
        else{
            out.writeByte('s');
            out.writeLong(this.viewDeviceConfigId);
        }
        if(displayViewType == null)
            out.writeByte('p');
        else{
            out.writeByte('s');
            out.writeInt(this.displayViewType);
        }
    }

    /**
     * Must read the fields in the same order writeExternal writes them. Any marker other than 'p'
     * is taken as "value follows". On a 'p' marker the field is not assigned, so it keeps its
     * current value, which is null after the no-arg constructor that Externalizable uses.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        if(in.readByte() != 'p'){
            this.viewDeviceConfigId = in.readLong();
        }
        if(in.readByte() != 'p'){
             this.displayViewType = in.readInt();
        }
    }
    
    /**
     * The predicate factories pass the same operator codes that evaluate switches on. For example,
     * 0 is equal and 8 is in, and the in and not-in variants take a List instead of a single
     * value.
     */
    public static BeanPredicate viewDeviceConfigIdEqual(Long viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,0);
    }
    
    public static BeanPredicate viewDeviceConfigIdGreaterThanOrEqual(Long viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,4);
    }
    
    public static BeanPredicate viewDeviceConfigIdGreaterThan(Long viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,5);
    }
    
    public static BeanPredicate viewDeviceConfigIdIn(List<Long> viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,8);
    }
    
    public static BeanPredicate viewDeviceConfigIdLessThanOrEqual(Long viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,6);
    }
    
    public static BeanPredicate viewDeviceConfigIdLessThan(Long viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,7);
    }
    
    public static BeanPredicate viewDeviceConfigIdNotEqual(Long viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,1);
    }
    
    public static BeanPredicate viewDeviceConfigIdNotIn(List<Long> viewDeviceConfigId){
        return new BeanPredicate("Calendar_View_Device_Mapping","VIEW_DEVICE_CONFIG_ID",viewDeviceConfigId,9);
    }
    
    public static BeanPredicate displayViewTypeEqual(Integer displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,0);
    }
    
    public static BeanPredicate displayViewTypeGreaterThanOrEqual(Integer displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,4);
    }
    
    public static BeanPredicate displayViewTypeGreaterThan(Integer displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,5);
    }
    
    public static BeanPredicate displayViewTypeIn(List<Integer> displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,8);
    }
    
    public static BeanPredicate displayViewTypeLessThanOrEqual(Integer displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,6);
    }
    
    public static BeanPredicate displayViewTypeLessThan(Integer displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,7);
    }
    
    public static BeanPredicate displayViewTypeNotEqual(Integer displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,1);
    }
    
    public static BeanPredicate displayViewTypeNotIn(List<Integer> displayViewType){
        return new BeanPredicate("Calendar_View_Device_Mapping","DISPLAY_VIEW_TYPE",displayViewType,9);
    }

    /**
     * View_Device_Config is the base table and this table is the referenced one, with
     * VIEW_DEVICE_CONFIG_ID matched on both sides. joinType is passed through unchanged.
     */
    public static Join getViewDeviceConfigIdJoin(int joinType){
        String [] baseColumns={"VIEW_DEVICE_CONFIG_ID"};
        String [] refColumns={"VIEW_DEVICE_CONFIG_ID"};
        return new Join("View_Device_Config","Calendar_View_Device_Mapping",baseColumns , refColumns, joinType);
    }
    
    /**
     * Swaps the roles, so this table is the base and View_Device_Config is referenced. The column
     * pair is the same.
     */
    public static Join getReversedViewDeviceConfigIdJoin(int joinType){
        String [] refColumns={"VIEW_DEVICE_CONFIG_ID"};
        String [] baseColumns={"VIEW_DEVICE_CONFIG_ID"};
        return new Join("Calendar_View_Device_Mapping","View_Device_Config",baseColumns , refColumns, joinType);
    }

    public static Join getViewDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String [] baseColumns={"VIEW_DEVICE_CONFIG_ID"};
        String [] refColumns={"VIEW_DEVICE_CONFIG_ID"};
        // A null or empty alias means the table is used under its plain name with no alias.
        Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?(new Table("View_Device_Config")):(new Table("View_Device_Config",baseTableAlias));
        Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?(new Table("Calendar_View_Device_Mapping")):(new Table("Calendar_View_Device_Mapping",refTableAlias));
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedViewDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String [] refColumns={"VIEW_DEVICE_CONFIG_ID"};
        String [] baseColumns={"VIEW_DEVICE_CONFIG_ID"};
        // The aliases follow the reversed roles here, so refTableAlias applies to
        // View_Device_Config and baseTableAlias to this table.
        Table refTable=(refTableAlias==null || refTableAlias.isEmpty())?(new Table("View_Device_Config")):(new Table("View_Device_Config",refTableAlias));
        Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty())?(new Table("Calendar_View_Device_Mapping")):(new Table("Calendar_View_Device_Mapping",baseTableAlias));
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
