/*
 * Represents one row of the Hybrid_Deployment_Applications table, keyed by the pair of deployment
 * and application ids. It converts between that row and persistence Rows, EntityRows, query
 * criteria, predicates and joins. Rows are loaded with update, and then updateRelations looks up
 * the referenced Hybrid_Deployment and App_Environment entities in the parent data set. equals,
 * hashCode, toString and the Externalizable stream form all use only the two id fields. The static
 * helpers build predicates and joins and need no instance.
 */
package com.zoho.creator.entitymodel.appcreator;

public class Hybrid_Deployment_Applications implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable{
	
	static final long serialVersionUID=-823144530L;
	/**
	 * Cached hash; -1 means not yet computed, which every constructor resets it to.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to; updateRelations resolves references through it, so it must
	 * be set before that call whenever an id is non-null.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	/**
	 * A public no-argument constructor is required by Externalizable; readExternal then fills the
	 * ids.
	 */
	public Hybrid_Deployment_Applications(){
		hashCode=-1;
	}
	public Hybrid_Deployment_Applications(com.zoho.creator.entitymodel.EntityDataSet dataSet){
		this.parentDataSet=dataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the two ids from the passed entity. The resolved beans are not copied, so the
	 * copy has null beans until updateRelations runs against the new data set.
	 */
	public Hybrid_Deployment_Applications( com.zoho.creator.entitymodel.EntityDataSet dataSet, com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment_Applications passedHybrid_Deployment_Applications){
		this.parentDataSet=dataSet;
		hashCode=-1;
		this.deploymentId=passedHybrid_Deployment_Applications.getDeploymentId();
		this.applicationId=passedHybrid_Deployment_Applications.getApplicationId();
	}
	
	/**
	 * Makes a copy bound to the given data set through the copying constructor.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet dataSet){
		return new com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment_Applications(dataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Hybrid_Deployment_Applications";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * The key's values follow pkColumns order, deployment id first, so (10, 20) is not the same
	 * key order as (20, 10).
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey(){
		Object pkValues[]=new Object[]{this.getDeploymentId(),this.getApplicationId()};
		com.zoho.creator.entitymodel.EntityKey key=new com.zoho.creator.entitymodel.EntityKey(pkValues);
		return key;
	}
	/**
	 * Builds a Row that holds only the two primary key columns, which is all this table carries.
	 */
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row=new com.adventnet.persistence.Row(this.getTableNameInDataBase());
		row.set("DEPLOYMENT_ID",this.getDeploymentId());
		row.set("APPLICATION_ID",this.getApplicationId());
		return row;
	}
	/**
	 * ANDs two criteria, one on each key column, using comparator 0, the same code
	 * deploymentIdEqual passes. A null id is passed through into the criteria as is.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria cr=null;
		org.apache.commons.collections.Predicate predicates[]=new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column DEPLOYMENT_IDColumn=new com.adventnet.ds.query.Column("Hybrid_Deployment_Applications", "DEPLOYMENT_ID");
		cr=new com.adventnet.ds.query.Criteria(DEPLOYMENT_IDColumn, this.getDeploymentId(), 0);
		com.adventnet.ds.query.Column APPLICATION_IDColumn=new com.adventnet.ds.query.Column("Hybrid_Deployment_Applications", "APPLICATION_ID");
		cr=cr.and(new com.adventnet.ds.query.Criteria(APPLICATION_IDColumn, this.getApplicationId(), 0));
		return cr;
	}
	/**
	 * Key column names in the order used by getPrimaryKey, getRowWithPK and the positional reads
	 * in update(EntityRow).
	 */
	private static String pkColumns[]=new String[]{"DEPLOYMENT_ID","APPLICATION_ID"};
	/**
	 * Composite key parts; both are nullable and both go into equals, hashCode and the stream
	 * form.
	 */
	private java.lang.Long deploymentId;
	private java.lang.Long applicationId;
	/**
	 * Resolved referenced entities, filled only by updateRelations or the setters; they are not
	 * serialized, copied or compared.
	 */
	private com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment deploymentIdBean;
	private com.zoho.creator.entitymodel.appcreator.App_Environment applicationIdBean;
	/**
	 * Returns the static array itself, which isPrimaryKey also reads, so writing into it changes
	 * that method's answers.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is one of the two key columns, so
	 * isPrimaryKey("DEPLOYMENT_ID") is true and isPrimaryKey("DEPLOYMENT_ID","X") is false.
	 * Repeated names still give true, and a call with no names returns true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String ... columns){
		for(int i=0;i<columns.length;i++){
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Exact, case-sensitive name match; any other name, including null, gives null, the same
	 * result as a key column whose value is null.
	 */
	public Object get(String columnName){
		if("DEPLOYMENT_ID".equals(columnName)){
			return this.getDeploymentId();
		}
		if("APPLICATION_ID".equals(columnName)){
			return this.getApplicationId();
		}
		return null;
	}
	public void setDeploymentId(java.lang.Long deploymentIdValue){
		this.deploymentId=deploymentIdValue;
	}
	public java.lang.Long getDeploymentId(){
		return this.deploymentId;
	}
	public void setApplicationId(java.lang.Long applicationIdValue){
		this.applicationId=applicationIdValue;
	}
	public java.lang.Long getApplicationId(){
		return this.applicationId;
	}
	public void setDeploymentIdBean(com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment hybridDeploymentApplicationsFk1Value){
		this.deploymentIdBean=hybridDeploymentApplicationsFk1Value;
	}
	
	public com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment getDeploymentIdBean(){
		return this.deploymentIdBean;
	}
	public void setApplicationIdBean(com.zoho.creator.entitymodel.appcreator.App_Environment hybridDeploymentApplicationsFk2Value){
		this.applicationIdBean=hybridDeploymentApplicationsFk2Value;
	}
	
	public com.zoho.creator.entitymodel.appcreator.App_Environment getApplicationIdBean(){
		return this.applicationIdBean;
	}
	
    /**
     * Both equality predicates go into allPredicate, so an object matches only when both ids are
     * equal.
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(  java.lang.Long deploymentId,  java.lang.Long applicationId){
    	return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{deploymentIdEqual(deploymentId),applicationIdEqual(applicationId)});
    }
	/**
	 * A null row is ignored. A row from another table throws before any field changes. Each value
	 * is cast to Long, so a value of another type throws ClassCastException after nothing or only
	 * the first id has been set.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setDeploymentId((java.lang.Long)row.get("DEPLOYMENT_ID"));
		this.setApplicationId((java.lang.Long)row.get("APPLICATION_ID"));
	}
	/**
	 * Columns are read by position: 0 is DEPLOYMENT_ID and 1 is APPLICATION_ID, matching
	 * pkColumns.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present both ids are overwritten. Otherwise only the present positions
		// are overwritten, so a row with just position 1 changes the application id and keeps the
		// current deployment id.
		if(row.allColumnValuesPresent()){
			this.setDeploymentId((java.lang.Long)row.get(0));
			this.setApplicationId((java.lang.Long)row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0)){
				this.setDeploymentId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setApplicationId((java.lang.Long)row.get(1));
			}
		}
	}
	/**
	 * Resolves each foreign-key id to the entity held in the parent data set. When the referenced
	 * type treats that column as its primary key, the lookup uses an EntityKey by table name;
	 * otherwise it searches with an equality predicate.
	 */
	public void updateRelations(){
			com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment hybridDeploymentApplicationsFk1Entity=null;
			
			// A null id skips the lookup, and the bean keeps whatever value it had before.
			if(this.deploymentId!=null){
				if(com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment.isPrimaryKey("DEPLOYMENT_ID")){
					com.zoho.creator.entitymodel.EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.deploymentId);
					hybridDeploymentApplicationsFk1Entity=(com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment)this.parentDataSet.getEntity("Hybrid_Deployment", key); 
					}else{
					com.zoho.creator.entitymodel.BeanPredicate hybridDeploymentApplicationsFk1Predicate=com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment.deploymentIdEqual(this.deploymentId);
					hybridDeploymentApplicationsFk1Entity=(com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk1Predicate);
				}
			}
			// Only a found entity is stored and recorded in the data set's relation index under
			// the column name. A miss leaves an earlier bean in place.
			if(hybridDeploymentApplicationsFk1Entity!=null){
				this.setDeploymentIdBean(hybridDeploymentApplicationsFk1Entity);
				parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk1Entity,this,"DEPLOYMENT_ID"); 
			}
			com.zoho.creator.entitymodel.appcreator.App_Environment hybridDeploymentApplicationsFk2Entity=null;
			
			// Same resolution for the application id against App_Environment, done independently
			// of the deployment lookup.
			if(this.applicationId!=null){
				if(com.zoho.creator.entitymodel.appcreator.App_Environment.isPrimaryKey("APPLICATION_ID")){
					com.zoho.creator.entitymodel.EntityKey key=new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
					hybridDeploymentApplicationsFk2Entity=(com.zoho.creator.entitymodel.appcreator.App_Environment)this.parentDataSet.getEntity("App_Environment", key); 
					}else{
					com.zoho.creator.entitymodel.BeanPredicate hybridDeploymentApplicationsFk2Predicate=com.zoho.creator.entitymodel.appcreator.App_Environment.applicationIdEqual(this.applicationId);
					hybridDeploymentApplicationsFk2Entity=(com.zoho.creator.entitymodel.appcreator.App_Environment)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk2Predicate);
				}
			}
			if(hybridDeploymentApplicationsFk2Entity!=null){
				this.setApplicationIdBean(hybridDeploymentApplicationsFk2Entity);
				parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk2Entity,this,"APPLICATION_ID"); 
			}
			}
		/**
		 * Evaluates one comparison of a key column against value. The operator codes are the ones
		 * the static factories below pass to BeanPredicate: 0 equal, 1 not equal, 4 to 7 ordering,
		 * 8 in and 9 not in. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to
		 * Collection, so a value of another type throws ClassCastException.
		 */
		public boolean evaluate(String colname, Object value, int operator){
			if("DEPLOYMENT_ID".equals(colname)){
				switch(operator){
					case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDeploymentId(), value); 
					case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDeploymentId(), value);
					case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDeploymentId(), (java.lang.Long)value);
					case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDeploymentId(), (java.lang.Long)value);
					case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDeploymentId(), (java.lang.Long)value);
					case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDeploymentId(), (java.lang.Long)value);
					case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDeploymentId(), (java.util.Collection)value);
					case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDeploymentId(), (java.util.Collection)value);
				}
			}
			// A column name that matched neither key column, or an operator code outside the
			// switch such as 2 or 3, falls through to false.
			if("APPLICATION_ID".equals(colname)){
				switch(operator){
					case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApplicationId(), value); 
					case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApplicationId(), value);
					case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (java.lang.Long)value);
					case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApplicationId(), (java.lang.Long)value);
					case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (java.lang.Long)value);
					case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApplicationId(), (java.lang.Long)value);
					case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApplicationId(), (java.util.Collection)value);
					case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApplicationId(), (java.util.Collection)value);
				}
			}
	
		return false;
	}
	/**
	 * Compares only the two ids. Two nulls count as equal and a null against a non-null does not,
	 * so two fresh entities with no ids are equal. The beans and parent data set are ignored.
	 */
	public boolean equals(Object obj){
		if(obj==null){
			return false;
		}
		else if(this==obj){
			return true;
		}
		if(obj instanceof com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment_Applications){
			com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment_Applications passedHybrid_Deployment_Applications=(com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment_Applications)obj;
			boolean isPassedDeploymentIdNull=passedHybrid_Deployment_Applications.getDeploymentId()==null;
			boolean isThisDeploymentIdNull   =this.deploymentId==null;
			if(!isPassedDeploymentIdNull && !isThisDeploymentIdNull){
				if(!passedHybrid_Deployment_Applications.getDeploymentId().equals(this.deploymentId)){
					return false;
				}
			}
			else if(isPassedDeploymentIdNull!=isThisDeploymentIdNull){
				return false;
			}
			boolean isPassedApplicationIdNull=passedHybrid_Deployment_Applications.getApplicationId()==null;
			boolean isThisApplicationIdNull   =this.applicationId==null;
			if(!isPassedApplicationIdNull && !isThisApplicationIdNull){
				if(!passedHybrid_Deployment_Applications.getApplicationId().equals(this.applicationId)){
					return false;
				}
			}
			else if(isPassedApplicationIdNull!=isThisApplicationIdNull){
				return false;
			}
		}
		else{
			return false;
		}
		return true;
	}
	/**
	 * Adds each non-null id's hash to the starting -1. For ids 10 and 20, Long hashes are 10 and
	 * 20, giving -1 + 10 + 20 = 29. The result is cached, so a later setter call does not change
	 * it. When both ids are null, or when the sum comes back to -1, the field stays -1 and the
	 * same value is computed again on the next call.
	 */
	public int hashCode(){
		if(hashCode==-1){
			if(this.deploymentId!=null){
				this.hashCode+=this.deploymentId.hashCode();
			}
			if(this.applicationId!=null){
				this.hashCode+=this.applicationId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Gives text such as Hybrid_Deployment_Applications={DEPLOYMENT_ID=10,APPLICATION_ID=null}; a
	 * null id prints as null.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DEPLOYMENT_ID");
		sb.append(equal);
		sb.append(this.getDeploymentId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each id is written as a marker byte: 'p' alone for null, or 's' followed by the 8-byte long.
	 * For deploymentId null and applicationId 7 that is 'p', 's' and eight bytes, ten bytes in
	 * all. readExternal must read the two ids in this same order.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		if(this.deploymentId==null){
			out.writeByte('p');
			}else{
			out.writeByte('s');
			out.writeLong(this.deploymentId);
		}
		if(this.applicationId==null){
			out.writeByte('p');
			}else{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a long follows. A 'p' leaves the field as it
	 * already was, which is null for an object made by the no-argument constructor.
	 */
	public void readExternal(java.io.ObjectInput in)  throws java.io.IOException, java.lang.ClassNotFoundException{
		if(in.readByte()!='p'){
			this.deploymentId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.applicationId=in.readLong();
		}
	}
	/**
	 * The static factories build BeanPredicates on this table. Each one pairs a column and a value
	 * with the operator code that evaluate switches on.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdEqual(java.lang.Long valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdGreaterThanOrEqual(java.lang.Long valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdGreaterThan(java.lang.Long valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate reads back as a Collection for codes
	 * 8 and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdIn(java.util.List<java.lang.Long> valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdLessThanOrEqual(java.lang.Long valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdLessThan(java.lang.Long valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdNotEqual(java.lang.Long valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate deploymentIdNotIn(java.util.List<java.lang.Long> valueDeploymentId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "DEPLOYMENT_ID" , valueDeploymentId , 9);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(java.lang.Long valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(java.lang.Long valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(java.lang.Long valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(java.util.List<java.lang.Long> valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(java.lang.Long valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(java.lang.Long valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(java.lang.Long valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(java.util.List<java.lang.Long> valueApplicationId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Hybrid_Deployment_Applications" , "APPLICATION_ID" , valueApplicationId , 9);
	}
	/**
	 * Join from Hybrid_Deployment as the base table to this table as the referencing table,
	 * matched on DEPLOYMENT_ID in both.
	 */
	public static com.adventnet.ds.query.Join getDeploymentIdJoin(int joinType){
		String baseColumns[]= new String[]{"DEPLOYMENT_ID"};
		String refColumns[]= new String[]{"DEPLOYMENT_ID"};
		return new com.adventnet.ds.query.Join("Hybrid_Deployment", "Hybrid_Deployment_Applications", baseColumns, refColumns, joinType);
	}
	/**
	 * Same columns with the two table roles swapped, so this table is the base.
	 */
	public static com.adventnet.ds.query.Join getReversedDeploymentIdJoin(int joinType){
		String refColumns[]= new String[]{"DEPLOYMENT_ID"};
		String baseColumns[]= new String[]{"DEPLOYMENT_ID"};
		return new com.adventnet.ds.query.Join("Hybrid_Deployment_Applications", "Hybrid_Deployment", baseColumns, refColumns, joinType);
	}
	/**
	 * Like the two-table form, but each side gets its alias only when that alias is non-null and
	 * non-empty. Otherwise the plain table name is used, so passing "" matches the unaliased join.
	 */
	public static com.adventnet.ds.query.Join getDeploymentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String baseColumns[]= new String[]{"DEPLOYMENT_ID"};
		String refColumns[]= new String[]{"DEPLOYMENT_ID"};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable= new com.adventnet.ds.query.Table("Hybrid_Deployment",baseTableAlias);
			}else{
			baseTable= new com.adventnet.ds.query.Table("Hybrid_Deployment");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications",refTableAlias);
			}else{
			refTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed form with aliases. Here refTableAlias applies to Hybrid_Deployment and
	 * baseTableAlias applies to this table.
	 */
	public static com.adventnet.ds.query.Join getReversedDeploymentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String refColumns[]= new String[]{"DEPLOYMENT_ID"};
		String baseColumns[]= new String[]{"DEPLOYMENT_ID"};
		com.adventnet.ds.query.Table refTable;
		com.adventnet.ds.query.Table baseTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable= new com.adventnet.ds.query.Table("Hybrid_Deployment",refTableAlias);
			}else{
			refTable= new com.adventnet.ds.query.Table("Hybrid_Deployment");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications",baseTableAlias);
			}else{
			baseTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Join from App_Environment as the base table to this table, matched on APPLICATION_ID.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType){
		String baseColumns[]= new String[]{"APPLICATION_ID"};
		String refColumns[]= new String[]{"APPLICATION_ID"};
		return new com.adventnet.ds.query.Join("App_Environment", "Hybrid_Deployment_Applications", baseColumns, refColumns, joinType);
	}
	/**
	 * Reverse of getApplicationIdJoin, with this table as the base.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType){
		String refColumns[]= new String[]{"APPLICATION_ID"};
		String baseColumns[]= new String[]{"APPLICATION_ID"};
		return new com.adventnet.ds.query.Join("Hybrid_Deployment_Applications", "App_Environment", baseColumns, refColumns, joinType);
	}
	/**
	 * An alias is applied only when it is non-empty. baseTableAlias names App_Environment and
	 * refTableAlias names this table.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String baseColumns[]= new String[]{"APPLICATION_ID"};
		String refColumns[]= new String[]{"APPLICATION_ID"};
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable= new com.adventnet.ds.query.Table("App_Environment",baseTableAlias);
			}else{
			baseTable= new com.adventnet.ds.query.Table("App_Environment");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications",refTableAlias);
			}else{
			refTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed aliased form. refTableAlias goes to App_Environment and baseTableAlias goes to this
	 * table.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String refColumns[]= new String[]{"APPLICATION_ID"};
		String baseColumns[]= new String[]{"APPLICATION_ID"};
		com.adventnet.ds.query.Table refTable;
		com.adventnet.ds.query.Table baseTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()){
			refTable= new com.adventnet.ds.query.Table("App_Environment",refTableAlias);
			}else{
			refTable= new com.adventnet.ds.query.Table("App_Environment");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
			baseTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications",baseTableAlias);
			}else{
			baseTable= new com.adventnet.ds.query.Table("Hybrid_Deployment_Applications");
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
