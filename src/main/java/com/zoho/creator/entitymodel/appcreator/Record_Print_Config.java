/*
 * Represents one row of the Record_Print_Config table, which pairs a view id (the primary key)
 * with a template id, and links each id to the matching Template_Config and AppCreator_Views
 * entity. Values arrive through the two update methods from a persistence Row or an EntityRow.
 * updateRelations then resolves the two ids against the owning EntityDataSet and records the links
 * there. Static helpers build key criteria, in-memory BeanPredicates and Joins on the two columns,
 * and evaluate answers those predicates against this object. Identity, hashing and the key all
 * rest on VIEW_ID alone, and externalization writes only the two ids.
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

public class Record_Print_Config implements Entity, Externalizable {
	
  	static final long serialVersionUID = -970470802L;
  	/**
  	 * Cached hash, where -1 means not yet computed; every constructor resets it so hashCode works
  	 * it out on first use.
  	 */
  	private int  hashCode = -1;
	  /**
	   * Owning data set, used by updateRelations to look up referenced entities and to record
	   * relation links.
	   */
	  private EntityDataSet parentDataSet;
  	
   	 	
  	public 	Record_Print_Config() {
   		hashCode = -1;   	
    }
  	public 	Record_Print_Config(EntityDataSet parentDataSet) {
   		this.parentDataSet = parentDataSet;
   		hashCode = -1;   	
    }
    /**
     * Copies only the two id columns; the resolved beans are not carried over, so the copy needs
     * its own updateRelations call within its new data set.
     */
    public  Record_Print_Config(EntityDataSet parentDataSet, Record_Print_Config passedRecord) {
   		this.parentDataSet = parentDataSet;
   		hashCode = -1;   	
      this.templateId = passedRecord.getTemplateId();
      this.viewId = passedRecord.getViewId();
    }
  	
  	
  	/**
  	 * Hashable key made of VIEW_ID alone, matching the single entry in pkColumns.
  	 */
  	public static class RecordPrintConfigEntityKey implements Entity.EntityKey {
  	
  		private final int hashCode;
  	
 	 				private final long viewId;
    
  		
  		public RecordPrintConfigEntityKey(long viewId) {
  			this.viewId = viewId;
  		  // Precomputed once because viewId is final; for example a viewId of 5 gives
  		  // Long.hashCode(5) = 5.
  		  this.hashCode  = Long.hashCode(viewId);
  	  }
  		
  		 public boolean equals(Object object) {
   
  			if(this == object) {
  	 	 		return true;
  			}
    
  			// Exact class match, so a key of another entity type never equals this one even if the
  			// ids are equal.
  			if(object == null || getClass() != object.getClass()) {
  	  			return false;
    		}
    
   	 		RecordPrintConfigEntityKey passedEntityKey  = (RecordPrintConfigEntityKey)object;
  			if(this.viewId != passedEntityKey.viewId) {
  				return false;
  	    	}        
    
  			return true;
  	  }
    
  	 	public int hashCode() {
           	return hashCode;
  		}

  		/**
  		 * Prints the id in brackets, for example "[7]".
  		 */
  		public String toString() {
         	return "[" + viewId + "]";
		}

  	}

  	public Entity getCopy(EntityDataSet parentDataSet) {
  		return new Record_Print_Config(parentDataSet,this);	
  	}

  	public String getTableNameInDataBase() {
  		return "Record_Print_Config";	
  	}
  	
  	public EntityDataSet getParentDataSet() {
    	return parentDataSet;
  	}
  	
  	public void setParentDataSet(EntityDataSet parentDataSet) {
    	this.parentDataSet = parentDataSet;
  	}
  	
  	/**
  	 * 	Returns the primary key of this entity, built from its VIEW_ID.
  	 * @return	the entity key
  	 */
  	public EntityKey getPrimaryKey() {
		// viewId is unboxed into the key's long constructor, so calling this while viewId is null
		// throws NullPointerException.
		return new RecordPrintConfigEntityKey(viewId);
	}
    
  	/**
  	 * 	Returns a com.adventnet.persistence.Row object with the values filled in for the primary key column(s)
  	 * 	@return	com.adventnet.persistence.Row object
  	 */
  	public Row getRowWithPK() {
    	Row row =  new Row("Record_Print_Config");
    	// Sets only the key column; TEMPLATE_ID is left out of the row.
    	row.set("VIEW_ID",viewId);
    	return row;
  	}
  
  	public Criteria getPrimaryKeyCriteria() {
    	
    	Criteria pkCriteria = null;
		Column VIEW_IDColumn = new Column("Record_Print_Config", "VIEW_ID");
	// Single-column criteria because VIEW_ID is the whole primary key.
	pkCriteria = new Criteria(VIEW_IDColumn,viewId, 0);
   
    	return pkCriteria;
    
  	}

 	private static String[] pkColumns = {"VIEW_ID"};
 
	/**
	 * Returns the same array that isPrimaryKey reads, not a copy.
	 */
	public static String[] getPKColumnDetails() {
    	return pkColumns;
  	}

  	/**
  	 * True only when every given name is a key column, so "VIEW_ID" gives true and "VIEW_ID",
  	 * "TEMPLATE_ID" gives false; with no arguments the loop never runs and the result is true.
  	 */
  	public static boolean isPrimaryKey(String... columns) {
    	for(int i = 0; i < columns.length; i++) {
      		if(!ArrayUtils.contains(pkColumns, columns[i])) {
        		return false;
      		}
    	}
    
    	return true;
  	}	 
  
 		private Long  templateId;
 		private Long  viewId;
 		/**
 		 * Entity resolved from templateId by updateRelations; stays null until a matching
 		 * Template_Config is found.
 		 */
 		private Template_Config  templateIdBean;
 		/**
 		 * Entity resolved from viewId by updateRelations; stays null until a matching
 		 * AppCreator_Views is found.
 		 */
 		private AppCreator_Views  viewIdBean;

    	/**
    	 * Generic column reader; an unknown column name returns null, which callers cannot tell
    	 * apart from a null value.
    	 */
    	public Object get(String columnName) {

    		if("TEMPLATE_ID".equals(columnName)) {
      			return getTemplateId();
    		}
    		if("VIEW_ID".equals(columnName)) {
      			return getViewId();
    		}
    
     		return null;
  	}
  
 	public void setTemplateId(Long  templateId) {  
   	 	this.templateId = templateId;
 	}
 
 	public Long getTemplateId() {  
   	 	return templateId;
 	}
	public void setViewId(Long  viewId) {  
   	 	this.viewId = viewId;
 	}
 
 	public Long getViewId() {  
   	 	return viewId;
 	}
	public void setTemplateIdBean(Template_Config  templateId) {
   	 	templateIdBean = templateId;
  	}

  	public Template_Config getTemplateIdBean() {
  		return templateIdBean;
  	}	public void setViewIdBean(AppCreator_Views  viewId) {
   	 	viewIdBean = viewId;
  	}

  	public AppCreator_Views getViewIdBean() {
  		return viewIdBean;
  	}  	
  	

  	/**
  	 * Wraps the one VIEW_ID equality in an all-of predicate; with a single member it matches
  	 * exactly when viewId is equal.
  	 */
  	public static Predicate getPKPredicate(Long viewId) {
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}

	
  	/**
  	 * A null row is ignored; a row from another table is rejected before any field is touched, so
  	 * a bad row leaves this object unchanged.
  	 */
  	public void update(Row row) throws DataAccessException, IllegalArgumentException {
    	if(row==null) return;
  
		String tableName = row.getOriginalTableName();
    	if(!tableName.equals(getTableNameInDataBase())) {
      		throw new IllegalArgumentException("Tablenames do not match");
		}
    	
    	// Both casts assume the columns hold Long values; any other type throws ClassCastException
    	// once templateId may already be set.
    	this.setTemplateId((Long)row.get("TEMPLATE_ID"));    	
    	this.setViewId((Long)row.get("VIEW_ID"));    	
    
  	}
  	
    public void update(EntityRow row) throws SQLException {
		
		if(row==null) return;
		
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions are fixed: index 0 is TEMPLATE_ID and index 1 is VIEW_ID.
		if(row.allColumnValuesPresent()){
			this.setTemplateId((Long)row.get(0));
			this.setViewId((Long)row.get(1));
			
		}
		else{
			// For a partial row only the columns present are overwritten, so values already held
			// for absent columns survive.
			if(row.isColumnValuePresent(0)){
				this.setTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setViewId((Long)row.get(1));
			}
		}
	}


    /**
     * Needs parentDataSet to be set whenever an id is non-null. When no matching entity is found,
     * the existing bean and index are left as they are rather than cleared.
     */
    public void updateRelations() {
        
        Template_Config recordPrintConfigFkEntity = null;
        if(templateId!=null){
			// Looks up by key when TEMPLATE_ID is Template_Config's primary key, otherwise by
			// scanning with an equality predicate.
			if(Template_Config.isPrimaryKey("TEMPLATE_ID")){				
				Template_Config.TemplateConfigEntityKey key = new Template_Config.TemplateConfigEntityKey(templateId);
				recordPrintConfigFkEntity = (Template_Config) parentDataSet.getEntity("Template_Config",key);
			}
			else{
				BeanPredicate recordPrintConfigFkPredicate = Template_Config.templateIdEqual(templateId);
				recordPrintConfigFkEntity = (Template_Config) parentDataSet.getEntity(recordPrintConfigFkPredicate);
			}
		}
		if(recordPrintConfigFkEntity!=null){
			setTemplateIdBean(recordPrintConfigFkEntity);
			// Records the link from the referenced template to this row under TEMPLATE_ID in the
			// data set's relation index.
			parentDataSet.updateRelationIndex(recordPrintConfigFkEntity,this,"TEMPLATE_ID");
		}
		AppCreator_Views recordPrintConfigFk1Entity = null;
        if(viewId!=null){
			// Same choice as for the template: a key lookup when VIEW_ID is the primary key of
			// AppCreator_Views, otherwise a predicate lookup.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")){				
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				recordPrintConfigFk1Entity = (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views",key);
			}
			else{
				BeanPredicate recordPrintConfigFk1Predicate = AppCreator_Views.viewIdEqual(viewId);
				recordPrintConfigFk1Entity = (AppCreator_Views) parentDataSet.getEntity(recordPrintConfigFk1Predicate);
			}
		}
		if(recordPrintConfigFk1Entity!=null){
			setViewIdBean(recordPrintConfigFk1Entity);
			parentDataSet.updateRelationIndex(recordPrintConfigFk1Entity,this,"VIEW_ID");
		}
		
    }
    
    /**
     * Comparator ids follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 to 7
     * ordered comparisons, 8 in and 9 not in. Ordered comparisons cast value to Long and the in
     * forms cast it to Collection. Ids 2 and 3, any other id, and an unknown column all fall
     * through to false.
     */
    @Override
    public boolean evaluate(String columnName, final Object value, int  comparatorId) {
   		
   		if("TEMPLATE_ID".equals(columnName)) {
   		
    		Long  templateIdValue = getTemplateId();
     		switch(comparatorId) {
      		
       			case 0: 
            		return BeanPredicateUtil.equal(templateIdValue,value);
       			case 1:
   	 	 			return BeanPredicateUtil.notEqual(templateIdValue, value);
          		case 4: 
            		return BeanPredicateUtil.greaterThanOrEqual(templateIdValue, (Long) value);
       			case 5:
   	 	 			return BeanPredicateUtil.greaterThan(templateIdValue, (Long) value);
       			case 6: 
            		return BeanPredicateUtil.lessThanOrEqual(templateIdValue, (Long) value);
       			case 7:
   	 	 			return BeanPredicateUtil.lessThan(templateIdValue, (Long) value);
       			case 8: 
            		return BeanPredicateUtil.in(templateIdValue, (Collection) value);
       			case 9:
   	 	 			return BeanPredicateUtil.notIn(templateIdValue, (Collection) value);
      		}
      	}
   		
   		if("VIEW_ID".equals(columnName)) {
   		
    		Long  viewIdValue = getViewId();
     		switch(comparatorId) {
      		
       			case 0: 
            		return BeanPredicateUtil.equal(viewIdValue,value);
       			case 1:
   	 	 			return BeanPredicateUtil.notEqual(viewIdValue, value);
          		case 4: 
            		return BeanPredicateUtil.greaterThanOrEqual(viewIdValue, (Long) value);
       			case 5:
   	 	 			return BeanPredicateUtil.greaterThan(viewIdValue, (Long) value);
       			case 6: 
            		return BeanPredicateUtil.lessThanOrEqual(viewIdValue, (Long) value);
       			case 7:
   	 	 			return BeanPredicateUtil.lessThan(viewIdValue, (Long) value);
       			case 8: 
            		return BeanPredicateUtil.in(viewIdValue, (Collection) value);
       			case 9:
   	 	 			return BeanPredicateUtil.notIn(viewIdValue, (Collection) value);
      		}
      	}
   	
   		return false;
    	
 	}
  	
  	
  	/**
  	 * Equality uses only viewId, matching the primary key, so two rows with the same view but
  	 * different templates are equal, and two rows that both have a null viewId are equal too.
  	 */
  	@Override
   	public boolean equals(Object object)  {
  	 	if(object == null) {
  	 		return false;
  	 	}
   
   		if(this == object) {
  	 		return true;
  	 	}
   
   		if(!(object instanceof Record_Print_Config)) {
    		return false;
   		}
  	 
  	 	Record_Print_Config passedRecord_Print_Config = (Record_Print_Config)object;
	  
		boolean isPassedViewIdNull = passedRecord_Print_Config.getViewId() == null;
   		boolean isThisViewIdNull = this.viewId == null;
   		if(!isPassedViewIdNull && !isThisViewIdNull) {
    		if(!passedRecord_Print_Config.getViewId().equals(this.viewId)) {
    			return false;
    		}
   		}
   		else if(isPassedViewIdNull != isThisViewIdNull) {
   			return false;
   		}  
   
		return true;
 	}
   	
  	/**
  	 * Computed lazily as -1 plus the viewId hash; for example a viewId of 5 gives -1 + 5 = 4. A
  	 * null viewId keeps returning -1 and is retried on the next call. Once computed, the value is
  	 * kept even if viewId changes later.
  	 */
  	public int hashCode()  {
  		if(this.hashCode == -1 && this.viewId != null) {
  			hashCode += this.viewId.hashCode();
  		}
  		
     	return hashCode;
 	}
	    
    /**
     * Produces for example "Record_Print_Config={TEMPLATE_ID=3,VIEW_ID=7}"; a null id prints as
     * "null".
     */
    public String toString()  {
    
    	String equal = "=";
		String comma = ",";
    	StringBuilder sb = new StringBuilder();
		
    	sb.append(getTableNameInDataBase());
      	sb.append(equal);
      	sb.append("{");
      	
		sb.append("TEMPLATE_ID");
		sb.append(equal);
			sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
			sb.append(getViewId());
		sb.append("}");
  		return sb.toString();  
  	
  	}
  	
  	/**
  	 * Each id is written as a marker byte, 'p' for null or 's' followed by its eight-byte long.
  	 * TEMPLATE_ID is written before VIEW_ID, and readExternal depends on that order. The beans,
  	 * the parent data set and the cached hash are not written.
  	 */
  	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException	{
		
		if(this.templateId == null) {
  			objectOutput.writeByte('p');
  		}
  		else {
  			objectOutput.writeByte('s');
  			objectOutput.writeLong(this.templateId);
  		}
  		if(this.viewId == null) {
  			objectOutput.writeByte('p');
  		}
  		else {
  			objectOutput.writeByte('s');
  			objectOutput.writeLong(this.viewId);
  		}
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException	{
	
		// Any marker other than 'p' is taken to mean a long follows. A null marker leaves the
		// field at the value from the no-arg constructor, which is null.
		if(objectInput.readByte() != 'p') {
  			this.templateId = objectInput.readLong();
  		}
  		if(objectInput.readByte() != 'p') {
  			this.viewId = objectInput.readLong();
  		}
	}

  	
  	/**
  	 * Each factory below builds an in-memory predicate on one column, using the same comparator
  	 * ids that evaluate switches on.
  	 */
  	public static BeanPredicate templateIdEqual(Long  templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 0);
	}
  	
  	public static BeanPredicate templateIdGreaterThanOrEqual(Long  templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 4);
	}
  	
  	public static BeanPredicate templateIdGreaterThan(Long  templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 5);
	}
  	
  	/**
  	 * The list is passed as the value, and evaluate treats it as a Collection for comparator 8.
  	 */
  	public static BeanPredicate templateIdIn(List<Long> templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 8);
	}
  	
  	public static BeanPredicate templateIdLessThanOrEqual(Long  templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 6);
	}
  	
  	public static BeanPredicate templateIdLessThan(Long  templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 7);
	}
  	
  	public static BeanPredicate templateIdNotEqual(Long  templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 1);
	}
  	
  	public static BeanPredicate templateIdNotIn(List<Long> templateId)  {
  		return new BeanPredicate("Record_Print_Config", "TEMPLATE_ID", templateId, 9);
	}
 	
  	
  	public static BeanPredicate viewIdEqual(Long  viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 0);
	}
  	
  	public static BeanPredicate viewIdGreaterThanOrEqual(Long  viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 4);
	}
  	
  	public static BeanPredicate viewIdGreaterThan(Long  viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 5);
	}
  	
  	public static BeanPredicate viewIdIn(List<Long> viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 8);
	}
  	
  	public static BeanPredicate viewIdLessThanOrEqual(Long  viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 6);
	}
  	
  	public static BeanPredicate viewIdLessThan(Long  viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 7);
	}
  	
  	public static BeanPredicate viewIdNotEqual(Long  viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 1);
	}
  	
  	public static BeanPredicate viewIdNotIn(List<Long> viewId)  {
  		return new BeanPredicate("Record_Print_Config", "VIEW_ID", viewId, 9);
	}
 	
  	
  
    /**
     * Template_Config is the base table and Record_Print_Config is the referencing table, joined
     * on TEMPLATE_ID in both.
     */
    public static Join getTemplateIdJoin(int joinType) {
        
        String[] baseColumns = {"TEMPLATE_ID"};
        String[] refColumns = {"TEMPLATE_ID"};
        return new Join("Template_Config","Record_Print_Config",baseColumns,refColumns,joinType);
    }
    
    /**
     * Swaps the roles, so Record_Print_Config becomes the base table and Template_Config the
     * referencing one.
     */
    public static Join getReversedTemplateIdJoin(int joinType) {
        
        String[] refColumns = {"TEMPLATE_ID"};
        String[] baseColumns = {"TEMPLATE_ID"};
        return new Join("Record_Print_Config","Template_Config",baseColumns,refColumns,joinType);
    }
    
    public static Join getTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        
        String[] baseColumns = {"TEMPLATE_ID"};
        String[] refColumns = {"TEMPLATE_ID"};
        // An alias is applied only when it is non-null and non-empty; otherwise the plain table
        // name is used.
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Template_Config",baseTableAlias) : new Table("Template_Config");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Record_Print_Config",refTableAlias) : new Table("Record_Print_Config");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        
        String[] refColumns = {"TEMPLATE_ID"};
        String[] baseColumns = {"TEMPLATE_ID"};
        // In the reversed form the referencing-table alias belongs to Template_Config and the
        // base-table alias to Record_Print_Config.
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Template_Config",refTableAlias) : new Table("Template_Config");
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Record_Print_Config",baseTableAlias) : new Table("Record_Print_Config");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
   	
    /**
     * AppCreator_Views is the base table and Record_Print_Config the referencing table, joined on
     * VIEW_ID.
     */
    public static Join getViewIdJoin(int joinType) {
        
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        return new Join("AppCreator_Views","Record_Print_Config",baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedViewIdJoin(int joinType) {
        
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        return new Join("Record_Print_Config","AppCreator_Views",baseColumns,refColumns,joinType);
    }
    
    public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        
        String[] baseColumns = {"VIEW_ID"};
        String[] refColumns = {"VIEW_ID"};
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("AppCreator_Views",baseTableAlias) : new Table("AppCreator_Views");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Record_Print_Config",refTableAlias) : new Table("Record_Print_Config");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        
        String[] refColumns = {"VIEW_ID"};
        String[] baseColumns = {"VIEW_ID"};
        // Reversed alias handling as for the template join: the referencing alias goes to
        // AppCreator_Views and the base alias to Record_Print_Config.
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("AppCreator_Views",refTableAlias) : new Table("AppCreator_Views");
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Record_Print_Config",baseTableAlias) : new Table("Record_Print_Config");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
	
  }
