/*
 * Holds one ShareComponents_Task row in memory as an entity with three columns: a task template id
 * that is the only primary key, an email expression id, and an integer share action. Values come
 * in from a persistence Row or a positional EntityRow through the update methods. updateRelations
 * then resolves the two foreign keys against the parent EntityDataSet, caching the Task_Templates
 * and Expressions beans and registering the links with the data set. get, evaluate and the static
 * BeanPredicate factories use the same column names and one shared set of numeric operation codes,
 * while writeExternal and readExternal stream the three columns with null markers.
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

public class ShareComponents_Task implements Entity, Externalizable {
	/**
	 * Kept for Java serialization compatibility checks; the stream content itself is written by
	 * writeExternal and read by readExternal below.
	 */
	static final long serialVersionUID = -1114111941L ;

	/**
	 * hashCode
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks referenced entities up here and
	 * registers relation indexes with it, so it must be set before that call, and writeExternal
	 * does not write it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor that Externalizable needs to rebuild an instance before
	 * readExternal fills it; the parent data set stays null until setParentDataSet is called.
	 */
	public ShareComponents_Task() {
	
		this.hashCode = -1;
	}

	/**
	 * The constructor ShareComponents_Task
	 */
	public ShareComponents_Task(EntityDataSet parentDataSet) {
	
	  this.parentDataSet       = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * The copy constructor ShareComponents_Task
	 */
	public ShareComponents_Task(EntityDataSet parentDataSet, ShareComponents_Task shareComponents_Task) {
	
		this.parentDataSet       = parentDataSet;
		this.hashCode = -1;
		
	  // Only the three column values are copied; the cached hash stays at -1 and the resolved
	  // Task_Templates and Expressions beans are left unset, so the copy needs its own
	  // updateRelations call to link beans in the new data set.
	  this.taskTemplateId = shareComponents_Task.getTaskTemplateId();
	  this.emailExpressionId = shareComponents_Task.getEmailExpressionId();
	  this.shareAction = shareComponents_Task.getShareAction();
	}
	
	/***
	 * This class represents the entity key for ShareComponents_Task
	 * */
	public static class ShareComponentsTaskEntityKey implements EntityKey{
		
		/**
		 * The variable hashCode
		 */
		private final int hashCode;
		
		/**
		 * The variable taskTemplateId
		 */
		private final long taskTemplateId;
		
		/**
		 * The constructor ShareComponentsTaskEntityKey
		 */
		public ShareComponentsTaskEntityKey(long taskTemplateId) {
		
			// The hash is fixed here from Long.hashCode and never changes after construction, so a
			// key for id 42 always hashes to 42.
			this.taskTemplateId = taskTemplateId;
			hashCode = Long.hashCode(taskTemplateId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// An exact class match is required, so a key of any subclass never equals this one;
			// after that only the template id is compared.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			
			ShareComponentsTaskEntityKey passedEntityKey = (ShareComponentsTaskEntityKey) object;
			if(this.taskTemplateId != passedEntityKey.taskTemplateId) {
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
			// Renders the key as the bracketed id, for example [42].
			return "[" + taskTemplateId  + "]";
		}
	}

	/**
	 * The method getCopy
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Builds the copy through the copy constructor, bound to the given data set instead of
		// this entity's own.
		ShareComponents_Task shareComponents_TaskCopy = new ShareComponents_Task 
                (parentDataSet, this);
		return shareComponents_TaskCopy;
	}
	
	/**
	 * The method getTableNameInDataBase
	 */
  public String getTableNameInDataBase(){
		return "ShareComponents_Task";
	}

	public EntityDataSet getParentDataSet() {
	  return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
	  this.parentDataSet = parentDataSet;
	}	
	
	/***
	 * The method getPrimaryKey
	 * */
	public EntityKey getPrimaryKey(){
		// The key constructor takes a primitive long, so the boxed taskTemplateId is unboxed here
		// and a null id throws NullPointerException.
		EntityKey entityKey = new ShareComponentsTaskEntityKey(taskTemplateId);
		return entityKey;
	}

  
/**
 * The method getRowWithPK
 */
public Row getRowWithPK() {
		
		// Row holding only the primary key column, for locating this record without carrying the
		// other columns.
		Row  row_ShareComponents_Task = new Row  ("ShareComponents_Task");
  
		row_ShareComponents_Task.set( "TASK_TEMPLATE_ID" , this.taskTemplateId );

		return row_ShareComponents_Task;
	}

/**
 * The method getPrimaryKeyCriteria
 */
public Criteria getPrimaryKeyCriteria() {
		Criteria criteria_ShareComponents_Task = null;
  
		Column TASK_TEMPLATE_IDColumn = new Column ( "ShareComponents_Task" , "TASK_TEMPLATE_ID" );
		// Matches TASK_TEMPLATE_ID against this entity's id with comparator code 0, the same code
		// this class passes for its equality predicates.
		criteria_ShareComponents_Task = new Criteria (TASK_TEMPLATE_IDColumn ,  this.taskTemplateId , 0);
		return criteria_ShareComponents_Task ;
	}

	/**
	 * The primary key columns
	 */
	private static String[] pkColumns = new String[]{
		"TASK_TEMPLATE_ID"
	};




				
		/**
		 * Only primary key column and the foreign key to Task_Templates; equals and hashCode
		 * depend on it alone.
		 */
		private Long taskTemplateId;
				
		/**
		 * Foreign key to the EXPRESSION_ID column of Expressions; when it is null, updateRelations
		 * skips that link.
		 */
		private Long emailExpressionId;
				
		/**
		 * Integer column, so writeExternal writes it with writeInt rather than writeLong.
		 */
		private Integer shareAction;
					
  /**
	 * The method getPKColumnDetails
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
  
  /**
	 * The method isPrimaryKey
	 */
	
	public static boolean isPrimaryKey(String... columnName){
		// Returns true only when every given name is a primary key column:
		// isPrimaryKey("TASK_TEMPLATE_ID") is true, adding "SHARE_ACTION" makes it false, and an
		// empty argument list gives true.
		for(int i = 0; i<columnName.length; i++){
			if(!(ArrayUtils.contains(pkColumns, columnName[i]))){
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter; an unknown name returns null, which cannot be told apart
	 * from a column whose value is null.
	 */
	public Object get(String columnName){
		if("TASK_TEMPLATE_ID".equals(columnName)){
			return getTaskTemplateId();
		}
		if("EMAIL_EXPRESSION_ID".equals(columnName)){
			return getEmailExpressionId();
		}
		if("SHARE_ACTION".equals(columnName)){
			return getShareAction();
		}
	return null;
	}
					
	public void setTaskTemplateId(Long taskTemplateId){
			this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId(){
		return taskTemplateId;
	}
	public void setEmailExpressionId(Long emailExpressionId){
			this.emailExpressionId = emailExpressionId;
	}
	public Long getEmailExpressionId(){
		return emailExpressionId;
	}
	public void setShareAction(Integer shareAction){
			this.shareAction = shareAction;
	}
	public Integer getShareAction(){
		return shareAction;
	}
	
	/**
	 * Referenced Task_Templates entity, set by updateRelations when the id resolves in the parent
	 * data set; if it does not resolve, the previous value is kept.
	 */
	private Task_Templates taskTemplateIdBean;
	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean(){
		return taskTemplateIdBean;
	}
	/**
	 * Referenced Expressions entity, filled the same way from emailExpressionId.
	 */
	private Expressions emailExpressionIdBean;
	public void setEmailExpressionIdBean(Expressions emailExpressionIdBean){
		this.emailExpressionIdBean = emailExpressionIdBean;
	}

	public Expressions getEmailExpressionIdBean(){
		return emailExpressionIdBean;
	}

public static Predicate getPKPredicate(Long taskTemplateId){
	// Wraps the single key predicate in an all-of predicate, so it matches exactly when
	// taskTemplateIdEqual does.
	return PredicateUtils.allPredicate(new Predicate[]{
        taskTemplateIdEqual(taskTemplateId)});}

	/***
	 * This method will be used to check the equality
	 * */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}

		// instanceof lets subclass instances compare equal on the same id, unlike the entity key,
		// which needs the exact class.
		if (!(object instanceof ShareComponents_Task)) {
			return false;
		}

		ShareComponents_Task passedShareComponents_Task = (ShareComponents_Task) object;


		boolean isPassedTaskTemplateIdNull = passedShareComponents_Task.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		// Two null ids count as equal, a null and a non-null id do not, and two non-null ids are
		// compared with Long.equals; the other two columns never take part.
		if(isPassedTaskTemplateIdNull || isThisTaskTemplateIdNull){
			if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
				return false;
			}
		}
		else{
			if(!(passedShareComponents_Task.getTaskTemplateId().equals(this.taskTemplateId))){
				return false;
			}
		}

		return true;
	}
	
	public void update(Row rowObj) throws DataAccessException,IllegalArgumentException {
		
		// A null row leaves the entity unchanged rather than failing.
		if (rowObj == null) {
			return ;
		}

		// The row's original table name must be exactly ShareComponents_Task, otherwise
		// IllegalArgumentException is thrown before any column is set.
		if (!rowObj.getOriginalTableName().equals(this.getTableNameInDataBase())) {

			throw new IllegalArgumentException("Tablenames do not match"); 
		}

		
		// Every column is overwritten, with null when the row has no value; each value is cast, so
		// a row holding another type throws ClassCastException.
		setTaskTemplateId((Long)rowObj.get("TASK_TEMPLATE_ID"));
		setEmailExpressionId((Long)rowObj.get("EMAIL_EXPRESSION_ID"));
		setShareAction((Integer)rowObj.get("SHARE_ACTION"));
	
		return;
	}
	
	public void update(EntityRow entityRow) throws SQLException{
		
		// As with the Row overload, null is a no-op and a different table name throws
		// IllegalArgumentException.
		if(entityRow == null){
			return ;
		}

		if(!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
			
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0, 1 and 2 are TASK_TEMPLATE_ID, EMAIL_EXPRESSION_ID and SHARE_ACTION in that
		// order; when all are present every field is set at once.
		if(entityRow.allColumnValuesPresent()){
			setTaskTemplateId((Long)entityRow.get(0));
			setEmailExpressionId((Long)entityRow.get(1));
			setShareAction((Integer)entityRow.get(2));
		
			return;
		}

		// For a partial row only the present positions are applied, so a row carrying just
		// position 2 changes shareAction and leaves both ids as they were.
		if(entityRow.isColumnValuePresent(0)){
			setTaskTemplateId((Long)entityRow.get(0));
		}
		if(entityRow.isColumnValuePresent(1)){
			setEmailExpressionId((Long)entityRow.get(1));
		}
		if(entityRow.isColumnValuePresent(2)){
			setShareAction((Integer)entityRow.get(2));
		}
	}

	public void updateRelations() {


		// Each foreign key is resolved only when non-null, and parentDataSet must not be null at
		// that point.
		if(this.taskTemplateId != null){
			Task_Templates shareComponentsTaskFkEntity = null;
			// When TASK_TEMPLATE_ID is the key of Task_Templates, the entity is fetched by key;
			// otherwise it is fetched by an equality predicate on that column.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")){
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				shareComponentsTaskFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates", key);
			}
			else{
				BeanPredicate shareComponentsTaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				shareComponentsTaskFkEntity = (Task_Templates) this.parentDataSet.getEntity(shareComponentsTaskFkPredicate);
			}
			// If no referenced entity is found, the bean and the relation index are left
			// untouched.
			if(shareComponentsTaskFkEntity != null){
				setTaskTemplateIdBean(shareComponentsTaskFkEntity);
				// Records in the data set that this entity points to the found Task_Templates
				// through TASK_TEMPLATE_ID.
				this.parentDataSet.updateRelationIndex(shareComponentsTaskFkEntity, this, "TASK_TEMPLATE_ID");
			}
	
		}
		// Same resolution for the email expression: the id is looked up in the EXPRESSION_ID
		// column of Expressions and the link is recorded under EMAIL_EXPRESSION_ID.
		if(this.emailExpressionId != null){
			Expressions shareComponentsTaskFk1Entity = null;
			if(Expressions.isPrimaryKey("EXPRESSION_ID")){
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(this.emailExpressionId);
				shareComponentsTaskFk1Entity = (Expressions) this.parentDataSet.getEntity("Expressions", key);
			}
			else{
				BeanPredicate shareComponentsTaskFk1Predicate = Expressions.expressionIdEqual(this.emailExpressionId);
				shareComponentsTaskFk1Entity = (Expressions) this.parentDataSet.getEntity(shareComponentsTaskFk1Predicate);
			}
			if(shareComponentsTaskFk1Entity != null){
				setEmailExpressionIdBean(shareComponentsTaskFk1Entity);
				this.parentDataSet.updateRelationIndex(shareComponentsTaskFk1Entity, this, "EMAIL_EXPRESSION_ID");
			}
	
		}

	}

	/**
	 * Applies an operation code to one column by calling the matching BeanPredicateUtil method: 0
	 * equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in,
	 * 9 notIn. For example, evaluate("SHARE_ACTION", 3, 5) calls greaterThan(shareAction, 3). The
	 * ordering codes cast the parameter to the column's type and the set codes cast it to a
	 * Collection, so a mismatched type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object paramValue, int operation){
		if("TASK_TEMPLATE_ID".equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal((this.getTaskTemplateId()), paramValue);
				case 1:
					return BeanPredicateUtil.notEqual((this.getTaskTemplateId()), paramValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((this.getTaskTemplateId()), (Long)paramValue);
				case 5:
					return BeanPredicateUtil.greaterThan((this.getTaskTemplateId()), (Long)paramValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((this.getTaskTemplateId()), (Long)paramValue);
				case 7:
					return BeanPredicateUtil.lessThan((this.getTaskTemplateId()), (Long)paramValue);
				case 8:
					return BeanPredicateUtil.in((this.getTaskTemplateId()), (Collection<Long>)paramValue);
				case 9:
					return BeanPredicateUtil.notIn((this.getTaskTemplateId()), (Collection<Long>)paramValue);
			}
		}
		else if("EMAIL_EXPRESSION_ID".equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal((this.getEmailExpressionId()), paramValue);
				case 1:
					return BeanPredicateUtil.notEqual((this.getEmailExpressionId()), paramValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((this.getEmailExpressionId()), (Long)paramValue);
				case 5:
					return BeanPredicateUtil.greaterThan((this.getEmailExpressionId()), (Long)paramValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((this.getEmailExpressionId()), (Long)paramValue);
				case 7:
					return BeanPredicateUtil.lessThan((this.getEmailExpressionId()), (Long)paramValue);
				case 8:
					return BeanPredicateUtil.in((this.getEmailExpressionId()), (Collection<Long>)paramValue);
				case 9:
					return BeanPredicateUtil.notIn((this.getEmailExpressionId()), (Collection<Long>)paramValue);
			}
		}
		else if("SHARE_ACTION".equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal((this.getShareAction()), paramValue);
				case 1:
					return BeanPredicateUtil.notEqual((this.getShareAction()), paramValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((this.getShareAction()), (Integer)paramValue);
				case 5:
					return BeanPredicateUtil.greaterThan((this.getShareAction()), (Integer)paramValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((this.getShareAction()), (Integer)paramValue);
				case 7:
					return BeanPredicateUtil.lessThan((this.getShareAction()), (Integer)paramValue);
				case 8:
					return BeanPredicateUtil.in((this.getShareAction()), (Collection<Integer>)paramValue);
				case 9:
					return BeanPredicateUtil.notIn((this.getShareAction()), (Collection<Integer>)paramValue);
			}
		}
	
		// Reached for an unknown column name or for an operation code with no case, such as 2 or
		// 3; both give false rather than an error.
		return false;
	}

	/***
	 * The method hashCode
	 */	
	public int hashCode() {
	
		// Computed on first use from taskTemplateId and then cached: id 42 gives -1 + 42 = 41,
		// unlike the entity key's 42. A null id leaves -1 and is retried on the next call, and
		// once computed the value is reused even if setTaskTemplateId is called later.
		if(hashCode == -1 && taskTemplateId != null){
			hashCode += taskTemplateId.hashCode();
		}
		return hashCode;
	}

	/***
	 * The method toString
	 */
	public String toString(){
		 String equal = "=";
		 String comma = ",";
		 
		 StringBuilder sb = new StringBuilder();
		 
		 // Produces a form such as
		 // ShareComponents_Task={TASK_TEMPLATE_ID=42,EMAIL_EXPRESSION_ID=7,SHARE_ACTION=1}, with
		 // null printed for absent values.
		 sb.append(getTableNameInDataBase());
		 sb.append(equal);
		 sb.append("{");
		 
			sb.append("TASK_TEMPLATE_ID");
			sb.append(equal);
			sb.append(getTaskTemplateId());
			sb.append(comma);
			sb.append("EMAIL_EXPRESSION_ID");
			sb.append(equal);
			sb.append(getEmailExpressionId());
			sb.append(comma);
			sb.append("SHARE_ACTION");
			sb.append(equal);
			sb.append(getShareAction());
	
		 sb.append("}");
		 
		 return sb.toString();
	}

	/***
	 * This method will be used to write the columns of the ShareComponents_Task
	 * */
	public void writeExternal(ObjectOutput out) throws IOException {
	
					// Each column is written in fixed order as a marker byte, p for null or s
					// followed by the value, so a fully null entity takes 3 bytes and a full one
					// takes 3 + 8 + 8 + 4 = 23 bytes; the parent data set and the beans are not
					// written.
					if(taskTemplateId == null){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
				out.writeLong(taskTemplateId);
				
			}
			if(emailExpressionId == null){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
				out.writeLong(emailExpressionId);
				
			}
			if(shareAction == null){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
				out.writeInt(shareAction);
				
			}
	}
  
  /***
	 * This method will be used to read the columns of the ShareComponents_Task
	 * */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
			// Reads columns in the order writeExternal wrote them; any marker other than p means a
			// value follows, and a p leaves the field at its current value, which is null on a
			// newly constructed instance.
			if('p' != in.readByte()){
				taskTemplateId = in.readLong();
				
			}
			if('p' != in.readByte()){
				emailExpressionId = in.readLong();
				
			}
			if('p' != in.readByte()){
				shareAction = in.readInt();
				
			}
	}




    /**
     * The factories below build BeanPredicates on one column with the same operation codes that
     * evaluate handles; the In and NotIn forms take a List for codes 8 and 9.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 0);
  }
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 4);
  }
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 5);
  }
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 8);
  }
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 6);
  }
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 7);
  }
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 1);
  }
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
	  return new BeanPredicate("ShareComponents_Task" , "TASK_TEMPLATE_ID" , 
	      taskTemplateId , 9);
  }
  
	public static BeanPredicate emailExpressionIdEqual(Long emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 0);
  }
	public static BeanPredicate emailExpressionIdGreaterThanOrEqual(Long emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 4);
  }
	public static BeanPredicate emailExpressionIdGreaterThan(Long emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 5);
  }
	public static BeanPredicate emailExpressionIdIn(List<Long> emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 8);
  }
	public static BeanPredicate emailExpressionIdLessThanOrEqual(Long emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 6);
  }
	public static BeanPredicate emailExpressionIdLessThan(Long emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 7);
  }
	public static BeanPredicate emailExpressionIdNotEqual(Long emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 1);
  }
	public static BeanPredicate emailExpressionIdNotIn(List<Long> emailExpressionId) {
	  return new BeanPredicate("ShareComponents_Task" , "EMAIL_EXPRESSION_ID" , 
	      emailExpressionId , 9);
  }
  
	public static BeanPredicate shareActionEqual(Integer shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 0);
  }
	public static BeanPredicate shareActionGreaterThanOrEqual(Integer shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 4);
  }
	public static BeanPredicate shareActionGreaterThan(Integer shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 5);
  }
	public static BeanPredicate shareActionIn(List<Integer> shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 8);
  }
	public static BeanPredicate shareActionLessThanOrEqual(Integer shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 6);
  }
	public static BeanPredicate shareActionLessThan(Integer shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 7);
  }
	public static BeanPredicate shareActionNotEqual(Integer shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 1);
  }
	public static BeanPredicate shareActionNotIn(List<Integer> shareAction) {
	  return new BeanPredicate("ShareComponents_Task" , "SHARE_ACTION" , 
	      shareAction , 9);
  }
  
    
  
	/**
	 * Task_Templates is the base table and ShareComponents_Task the referencing one, with
	 * TASK_TEMPLATE_ID paired to TASK_TEMPLATE_ID by array position.
	 */
	public static Join getTaskTemplateIdJoin(int joinType) {
		String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		Join join = new Join("Task_Templates", "ShareComponents_Task", baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	/**
	 * Same join with the two tables swapped and the column arrays passed in swapped order, so
	 * ShareComponents_Task becomes the base.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType) {
		String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		Join join = new Join("ShareComponents_Task", "Task_Templates", 
				refTableColumns, baseTableColumns, joinType);
		return join;
	}
	
	public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the bare table name, and each side is checked on its
		// own, so either, both or neither can be aliased.
		if( (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ){
				baseTable = new Table("Task_Templates" , baseTableAlias);
		}
		else{
			baseTable = new Table("Task_Templates");
		}
		if( (refTableAlias != null) && (!refTableAlias.isEmpty()) ){
			refTable = new Table("ShareComponents_Task" , refTableAlias);
		}
		else{
			refTable = new Table("ShareComponents_Task");
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	/**
	 * Here baseTableAlias applies to ShareComponents_Task and refTableAlias applies to
	 * Task_Templates, matching the swapped roles of the reversed join.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
		String[] refTableColumns = { "TASK_TEMPLATE_ID" };
		Table baseTable = null;
		Table refTable = null;
		if( (refTableAlias != null) && (!refTableAlias.isEmpty()) ){
				refTable = new Table("Task_Templates" , refTableAlias);
		}
		else{
			refTable = new Table("Task_Templates");
		}
		if( (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ){
			baseTable = new Table("ShareComponents_Task" , baseTableAlias);
		}
		else{
			baseTable = new Table("ShareComponents_Task");
		}
		Join join = new Join(baseTable, refTable, refTableColumns, baseTableColumns, joinType);
		return join;
	}
  
	/**
	 * Joins Expressions as base to ShareComponents_Task, pairing EXPRESSION_ID with
	 * EMAIL_EXPRESSION_ID; since the two columns have different names, their order in the arrays
	 * matters.
	 */
	public static Join getEmailExpressionIdJoin(int joinType) {
		String[] baseTableColumns = { "EXPRESSION_ID" };
		String[] refTableColumns = { "EMAIL_EXPRESSION_ID" };
		Join join = new Join("Expressions", "ShareComponents_Task", baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	/**
	 * The reversed form puts ShareComponents_Task first, and the arrays are swapped so
	 * EMAIL_EXPRESSION_ID stays paired with EXPRESSION_ID.
	 */
	public static Join getReversedEmailExpressionIdJoin(int joinType) {
		String[] baseTableColumns = { "EXPRESSION_ID" };
		String[] refTableColumns = { "EMAIL_EXPRESSION_ID" };
		Join join = new Join("ShareComponents_Task", "Expressions", 
				refTableColumns, baseTableColumns, joinType);
		return join;
	}
	
	/**
	 * Aliased variant with the same fallback to unaliased tables for a null or empty alias.
	 */
	public static Join getEmailExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseTableColumns = { "EXPRESSION_ID" };
		String[] refTableColumns = { "EMAIL_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		if( (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ){
				baseTable = new Table("Expressions" , baseTableAlias);
		}
		else{
			baseTable = new Table("Expressions");
		}
		if( (refTableAlias != null) && (!refTableAlias.isEmpty()) ){
			refTable = new Table("ShareComponents_Task" , refTableAlias);
		}
		else{
			refTable = new Table("ShareComponents_Task");
		}
		Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	/**
	 * As in the reversed template join, baseTableAlias names ShareComponents_Task and
	 * refTableAlias names Expressions.
	 */
	public static Join getReversedEmailExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseTableColumns = { "EXPRESSION_ID" };
		String[] refTableColumns = { "EMAIL_EXPRESSION_ID" };
		Table baseTable = null;
		Table refTable = null;
		if( (refTableAlias != null) && (!refTableAlias.isEmpty()) ){
				refTable = new Table("Expressions" , refTableAlias);
		}
		else{
			refTable = new Table("Expressions");
		}
		if( (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ){
			baseTable = new Table("ShareComponents_Task" , baseTableAlias);
		}
		else{
			baseTable = new Table("ShareComponents_Task");
		}
		Join join = new Join(baseTable, refTable, refTableColumns, baseTableColumns, joinType);
		return join;
	}

}
