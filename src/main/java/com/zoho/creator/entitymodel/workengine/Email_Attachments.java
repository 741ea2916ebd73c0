/*
 * Represents one row of the Email_Attachments link table as an in-memory entity keyed by two
 * nullable Long ids, TASK_TEMPLATE_ID and ATTACHMENT_ID, which together form its composite primary
 * key. Values come in through update from persistence rows or EntityRow objects, and go out as key
 * rows, query criteria, an immutable EmailAttachmentsEntityKey, or an Externalizable byte stream.
 * updateRelations uses the parent EntityDataSet to resolve each id to its Email_Task or Attachment
 * bean and to record the link in that data set's relation index. Static factories build
 * BeanPredicates for in-memory filtering, which evaluate answers, and Joins that link this table
 * to Email_Task and Attachment in queries.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Holds only the two key ids. The parent data set is needed only by updateRelations, and the
 * resolved beans are filled by that method rather than by update.
 */
public  class Email_Attachments implements Entity,Externalizable{

    static final long serialVersionUID = -262552063L;
    
	/**
	 * Cached hash, where -1 means not yet computed. The setters do not reset it, so a value
	 * computed once stays even if the ids change later.
	 */
	private int hashCode = -1;
	
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization creates instances through this public no-arg constructor and
	 * then calls readExternal, so it must stay public.
	 */
	public Email_Attachments(){
		hashCode = -1;
	}

	public Email_Attachments(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two id values from the source. The resolved beans are not carried over, and
	 * the hash cache starts again at -1, so the copy needs its own updateRelations call against
	 * the new data set.
	 */
	public Email_Attachments(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Email_Attachments sourceobject){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.taskTemplateId = sourceobject.getTaskTemplateId();
		this.attachmentId = sourceobject.getAttachmentId();
	}
	
	
	/**
	 * Immutable value key for the composite primary key, holding primitive longs so nulls cannot
	 * appear in it. Its hash is fixed at construction.
	 */
	public static class EmailAttachmentsEntityKey implements Entity.EntityKey{

		private final int hashcode;
		private final long taskTemplateId;
		private final long attachmentId;
		
		/**
		 * Expects exactly two elements in pkColumns order, task template id first. Each element is
		 * cast to Long and unboxed, so a null element throws NullPointerException and a non-Long
		 * element throws ClassCastException.
		 */
		protected EmailAttachmentsEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.taskTemplateId = (Long)pkColArray[0];
			this.attachmentId = (Long)pkColArray[1];

			// Starts from -1 and adds each Long.hashCode, so ids 5 and 7 give -1+5+7 = 11. This
			// matches the entity's own hashCode for the same ids, and swapping the ids gives the
			// same hash, which equals then tells apart.
			int hValue = -1; 
			hValue += Long.hashCode(taskTemplateId);
			hValue += Long.hashCode(attachmentId);

			hashcode = hValue;
		}
		
		public EmailAttachmentsEntityKey(long taskTemplateId,long attachmentId ){
			this.taskTemplateId = taskTemplateId;
			this.attachmentId = attachmentId;

			int hValue = -1; 
			hValue += Long.hashCode(taskTemplateId);
			hValue += Long.hashCode(attachmentId);

			hashcode = hValue;
   		}

		/**
		 * Two keys are equal only when both long components match by value and in position.
		 */
		public boolean equals(Object obj){
			if(obj == null){
                return false;
            }
            if(this  == obj){
                return true;
            }
            if(!(obj instanceof EmailAttachmentsEntityKey)){
                return false;
            }
			EmailAttachmentsEntityKey key = (EmailAttachmentsEntityKey)obj;
			if(taskTemplateId != key.taskTemplateId){
				return false;
			}
			if(attachmentId != key.attachmentId){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashcode;
		}
		/**
		 * Formats as [taskTemplateId,attachmentId], for example [5,7].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String head = "[";
			String tail = "]";
			String seperator = ",";
			sb.append(head);
			sb.append(taskTemplateId);
			sb.append(seperator);
			sb.append(attachmentId);
			sb.append(tail);
			return sb.toString();
		}
	}
	
	/**
	 * Creates the copy through the copy constructor, so only the ids are duplicated and the copy
	 * is attached to the given data set.
	 */
	public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
			return new Email_Attachments(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Email_Attachments";
	}
	
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Boxes both ids into an array and passes it to the varargs key constructor. If either id is
	 * still null, unboxing there throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey(){
		Object valueArray[] = {taskTemplateId,attachmentId};
		return new EmailAttachmentsEntityKey(valueArray);
	}
	
	/**
	 * Builds a persistence Row holding only the two key columns, enough to identify the stored
	 * row.
	 */
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Email_Attachments");
		row.set("TASK_TEMPLATE_ID",taskTemplateId);

		row.set("ATTACHMENT_ID",attachmentId);

		return row;
	}
	
	/**
	 * ANDs one column-equals-value Criteria per key column. It uses operator code 0, the same code
	 * evaluate treats as equality.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria criteria = null;
		Predicate pkPredicateArray[] = new Predicate[2];
		com.adventnet.ds.query.Column taskTemplateIdColumn = new com.adventnet.ds.query.Column("Email_Attachments","TASK_TEMPLATE_ID");
		criteria = new com.adventnet.ds.query.Criteria(taskTemplateIdColumn,taskTemplateId,0);

		com.adventnet.ds.query.Column attachmentIdColumn = new com.adventnet.ds.query.Column("Email_Attachments","ATTACHMENT_ID");
		criteria = criteria.and(new com.adventnet.ds.query.Criteria(attachmentIdColumn,attachmentId,0));

		return criteria;
	}
	
	/**
	 * Order matters: index 0 and 1 here line up with the positional reads in update(EntityRow) and
	 * with the key constructor's argument order.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID","ATTACHMENT_ID"};
	
	/**
	 * Returns the static array itself, so writes into it change what isPrimaryKey reports for
	 * every caller.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is one of the key columns, matched case-sensitively.
	 * For example, TASK_TEMPLATE_ID gives true, while TASK_TEMPLATE_ID together with any other
	 * name gives false. With no arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... column){
		for(int i=0;i<column.length;i++){
			if(!ArrayUtils.contains(pkColumns,column[i])){
				return false;
			}
		}
		return true;
	}

	private Long taskTemplateId;
	private Long attachmentId;

	/**
	 * Resolved referenced beans. They stay null until updateRelations finds a match.
	 */
	private Email_Task taskTemplateIdBean;
	private Attachment attachmentIdBean;

	
	/**
	 * Matches the exact column name. An unknown name returns null, which a caller cannot tell
	 * apart from a known column whose value is unset.
	 */
	public Object get(String columnName){
		Object value=null;
		if("TASK_TEMPLATE_ID".equals(columnName)){
			value = getTaskTemplateId();
			return value;
		}
		else if("ATTACHMENT_ID".equals(columnName)){
			value = getAttachmentId();
			return value;
		}
		
		return null;
	}
	public void setTaskTemplateId(Long taskTemplateId){
		this.taskTemplateId =taskTemplateId;
		
	}
	public Long getTaskTemplateId(){
		return taskTemplateId;
	}
	
	public void setAttachmentId(Long attachmentId){
		this.attachmentId =attachmentId;
		
	}
	public Long getAttachmentId(){
		return attachmentId;
	}
	
	public void setTaskTemplateIdBean( Email_Task taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	
	public  Email_Task getTaskTemplateIdBean(){
		return taskTemplateIdBean;
	}
	
	public void setAttachmentIdBean( Attachment attachmentIdBean){
		this.attachmentIdBean = attachmentIdBean;
	}
	
	public  Attachment getAttachmentIdBean(){
		return attachmentIdBean;
	}
	
	/**
	 * Combines both equality predicates with allPredicate, so an entity matches only when both ids
	 * are equal to the given values.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId,Long attachmentId){
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId),
				    attachmentIdEqual(attachmentId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, and a
	 * missing column value sets the field to null.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
	
		this.setAttachmentId((Long)row.get("ATTACHMENT_ID"));
	
	}
	
	/**
	 * Reads by position, with 0 as TASK_TEMPLATE_ID and 1 as ATTACHMENT_ID. On a partial row only
	 * the columns marked present are overwritten, and the other field keeps its old value.
	 */
	public void update(EntityRow row) throws java.sql.SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setTaskTemplateId((Long)row.get(0));
	
				this.setAttachmentId((Long)row.get(1));
	
			}
			else{
				if(row.isColumnValuePresent(0)){
					this.setTaskTemplateId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setAttachmentId((Long)row.get(1));
				}
			}
		}
	}
	
	/**
	 * Needs a non-null parentDataSet whenever an id is set. For each id, it looks up the target by
	 * primary key when the column is the target's key, and otherwise by predicate. A null id or a
	 * failed lookup leaves the existing bean and relation index untouched rather than clearing
	 * them.
	 */
	public void updateRelations(){
		Email_Task aEmail_Task = null;
		if(this.taskTemplateId != null){
			if(Email_Task.isPrimaryKey("TASK_TEMPLATE_ID")){
				Email_Task.EmailTaskEntityKey entityKey = new Email_Task.EmailTaskEntityKey(this.taskTemplateId);
				aEmail_Task = (Email_Task)parentDataSet.getEntity("Email_Task",entityKey);
			}
			else{
				BeanPredicate predicate = Email_Task.taskTemplateIdEqual(this.taskTemplateId);
				aEmail_Task = (Email_Task)parentDataSet.getEntity(predicate);
			}
		}
		if(aEmail_Task != null){
			setTaskTemplateIdBean(aEmail_Task);
			parentDataSet.updateRelationIndex(aEmail_Task,this,"TASK_TEMPLATE_ID");
		}
		Attachment aAttachment = null;
		if(this.attachmentId != null){
			if(Attachment.isPrimaryKey("ATTACHMENT_ID")){
				Attachment.AttachmentEntityKey entityKey = new Attachment.AttachmentEntityKey(this.attachmentId);
				aAttachment = (Attachment)parentDataSet.getEntity("Attachment",entityKey);
			}
			else{
				BeanPredicate predicate = Attachment.attachmentIdEqual(this.attachmentId);
				aAttachment = (Attachment)parentDataSet.getEntity(predicate);
			}
		}
		if(aAttachment != null){
			setAttachmentIdBean(aAttachment);
			parentDataSet.updateRelationIndex(aAttachment,this,"ATTACHMENT_ID");
		}
	}
	
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 to 7 the range comparisons, and 8 and 9 in and
	 * not in. Any other code or an unknown column returns false. Range operators cast the value to
	 * Long and in/notIn cast it to Collection, so a value of the wrong type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		
		if("TASK_TEMPLATE_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getTaskTemplateId(), (java.util.Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getTaskTemplateId(), (java.util.Collection)value);
			}
		}
		else if("ATTACHMENT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getAttachmentId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getAttachmentId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAttachmentId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getAttachmentId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAttachmentId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getAttachmentId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getAttachmentId(), (java.util.Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getAttachmentId(), (java.util.Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares only the two ids and treats two nulls as equal. The parent data set and resolved
	 * beans play no part, so copies attached to different data sets compare equal.
	 */
	public boolean equals(Object obj){
			if(obj == null){
                return false;
            }
            if(this  == obj){
                return true;
            }
            if(!(obj instanceof Email_Attachments)){
                return false;
            }
			Email_Attachments emailAttachments2 = (Email_Attachments)obj;
		
			
			boolean isTaskTemplateIdNull1 = emailAttachments2.getTaskTemplateId() == null;
			boolean isTaskTemplateIdNull2 = taskTemplateId == null;
			if(isTaskTemplateIdNull1 == false && isTaskTemplateIdNull2 == false){
				if(emailAttachments2.getTaskTemplateId().equals(taskTemplateId) == false){
					return false;
				}
			}
			else if(isTaskTemplateIdNull1 != isTaskTemplateIdNull2){
				return false;
			}
			
			
			
			boolean isAttachmentIdNull1 = emailAttachments2.getAttachmentId() == null;
			boolean isAttachmentIdNull2 = attachmentId == null;
			if(isAttachmentIdNull1 == false && isAttachmentIdNull2 == false){
				if(emailAttachments2.getAttachmentId().equals(attachmentId) == false){
					return false;
				}
			}
			else if(isAttachmentIdNull1 != isAttachmentIdNull2){
				return false;
			}
   
			return true;
	}
	
	/**
	 * Computes lazily from -1, adding the hash of each non-null id. With both ids null the result
	 * stays -1, and it is recomputed to the same value on each call. Ids 5 and 7 give 11.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(taskTemplateId != null){
				hashCode += taskTemplateId.hashCode();
			}
			
			if(attachmentId != null){
				hashCode += attachmentId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example, Email_Attachments={TASK_TEMPLATE_ID=5,ATTACHMENT_ID=7}, with null
	 * printed for an unset id.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		String equal = "=";
		String seperator = ",";
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTaskTemplateId());
		sb.append(seperator);
		
		sb.append("ATTACHMENT_ID");
		sb.append(equal);
		sb.append(getAttachmentId());
		sb.append("}");
		return sb.toString();
	}
	
		
	/**
	 * For each id in fixed order, it writes the marker byte p alone for null, or the marker s
	 * followed by the 8-byte long. readExternal depends on this exact order and layout.
	 */
	public void writeExternal(ObjectOutput output)throws IOException{
		if(taskTemplateId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(taskTemplateId);
		}
		
		if(attachmentId == null){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong(attachmentId);
		}
		
	}
	
	/**
	 * Any marker other than p is followed by a long, and fields are read in the same order they
	 * were written. On a p marker the field is not assigned, so it stays null on an instance made
	 * by the no-arg constructor.
	 */
	public void readExternal(ObjectInput input)throws IOException, ClassNotFoundException{
		byte ifPresent;
		ifPresent =  input.readByte();
		if(ifPresent != 'p'){
			taskTemplateId= input.readLong();
		}
		ifPresent =  input.readByte();
		if(ifPresent != 'p'){
			attachmentId= input.readLong();
		}
	}
	
	
	/**
	 * Each factory below builds a BeanPredicate on this table and column, with an operator code
	 * matching the switch cases in evaluate.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateId,0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateId,4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateId,5);
	}

	/**
	 * The in and not-in forms take a list, which evaluate later treats as a Collection.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateIdList){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateIdList,8);
	}	

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateId,6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateId,7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateId,1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateIdList){
		return new BeanPredicate("Email_Attachments","TASK_TEMPLATE_ID",taskTemplateIdList,9);
	}	


	public static BeanPredicate attachmentIdEqual(Long attachmentId){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentId,0);
	}

	public static BeanPredicate attachmentIdGreaterThanOrEqual(Long attachmentId){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentId,4);
	}

	public static BeanPredicate attachmentIdGreaterThan(Long attachmentId){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentId,5);
	}

	public static BeanPredicate attachmentIdIn(List<Long> attachmentIdList){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentIdList,8);
	}	

	public static BeanPredicate attachmentIdLessThanOrEqual(Long attachmentId){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentId,6);
	}

	public static BeanPredicate attachmentIdLessThan(Long attachmentId){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentId,7);
	}

	public static BeanPredicate attachmentIdNotEqual(Long attachmentId){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentId,1);
	}

	public static BeanPredicate attachmentIdNotIn(List<Long> attachmentIdList){
		return new BeanPredicate("Email_Attachments","ATTACHMENT_ID",attachmentIdList,9);
	}	

        /**
         * Uses Email_Task as the base table and this table as the reference table, matching
         * TASK_TEMPLATE_ID on both sides.
         */
        public static Join getTaskTemplateIdJoin(int joinType){
            String[] referenceColumnList={"TASK_TEMPLATE_ID"};
            String[] baseColumnList = {"TASK_TEMPLATE_ID"};
            return new Join("Email_Task","Email_Attachments",baseColumnList,referenceColumnList,joinType);
        }
	
        /**
         * Same column pairing with the roles swapped, so this table becomes the base table.
         */
        public static Join getReversedTaskTemplateIdJoin(int joinType){
            String[] referenceColumnList={"TASK_TEMPLATE_ID"};
            String[] baseColumnList = {"TASK_TEMPLATE_ID"};
            return  new Join("Email_Attachments","Email_Task",baseColumnList,referenceColumnList,joinType);
        }

        /**
         * Applies a table alias only when the given name is non-null and non-empty. Otherwise the
         * plain table name is used.
         */
        public static Join getTaskTemplateIdJoin(int joinType,String baseTableName,String referenceTableName){
            String[] referenceColumnList={"TASK_TEMPLATE_ID"};
            String[] baseColumnList = {"TASK_TEMPLATE_ID"};
            Table baseTable = ((baseTableName!=null && !(baseTableName.isEmpty())) ? new Table("Email_Task",baseTableName) : new Table("Email_Task"));
            Table referenceTable = ((referenceTableName!=null && !(referenceTableName.isEmpty())) ? new Table("Email_Attachments",referenceTableName) : new Table("Email_Attachments"));
            return new Join(baseTable,referenceTable,baseColumnList,referenceColumnList,joinType);
        }
	
        /**
         * Reversed form with optional aliases: baseTableName aliases this table, and
         * referenceTableName aliases Email_Task.
         */
        public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableName,String referenceTableName){
            String[] referenceColumnList={"TASK_TEMPLATE_ID"};
            String[] baseColumnList = {"TASK_TEMPLATE_ID"};
            Table referenceTable = ((referenceTableName!=null && !(referenceTableName.isEmpty())) ? new Table("Email_Task",referenceTableName) : new Table("Email_Task"));
            Table baseTable = ((baseTableName!=null && !(baseTableName.isEmpty())) ? new Table("Email_Attachments",baseTableName) : new Table("Email_Attachments"));
            return  new Join(baseTable,referenceTable,baseColumnList,referenceColumnList,joinType);
        }

        /**
         * Uses Attachment as the base table and this table as the reference table, matching on
         * ATTACHMENT_ID.
         */
        public static Join getAttachmentIdJoin(int joinType){
            String[] referenceColumnList={"ATTACHMENT_ID"};
            String[] baseColumnList = {"ATTACHMENT_ID"};
            return new Join("Attachment","Email_Attachments",baseColumnList,referenceColumnList,joinType);
        }
	
        /**
         * Reversed Attachment join, with this table as the base table.
         */
        public static Join getReversedAttachmentIdJoin(int joinType){
            String[] referenceColumnList={"ATTACHMENT_ID"};
            String[] baseColumnList = {"ATTACHMENT_ID"};
            return  new Join("Email_Attachments","Attachment",baseColumnList,referenceColumnList,joinType);
        }

        /**
         * Same as the two-argument Attachment join, but each side gets an alias when a non-empty
         * name is given.
         */
        public static Join getAttachmentIdJoin(int joinType,String baseTableName,String referenceTableName){
            String[] referenceColumnList={"ATTACHMENT_ID"};
            String[] baseColumnList = {"ATTACHMENT_ID"};
            Table baseTable = ((baseTableName!=null && !(baseTableName.isEmpty())) ? new Table("Attachment",baseTableName) : new Table("Attachment"));
            Table referenceTable = ((referenceTableName!=null && !(referenceTableName.isEmpty())) ? new Table("Email_Attachments",referenceTableName) : new Table("Email_Attachments"));
            return new Join(baseTable,referenceTable,baseColumnList,referenceColumnList,joinType);
        }
	
        /**
         * Reversed form with optional aliases: baseTableName aliases this table, and
         * referenceTableName aliases Attachment.
         */
        public static Join getReversedAttachmentIdJoin(int joinType,String baseTableName,String referenceTableName){
            String[] referenceColumnList={"ATTACHMENT_ID"};
            String[] baseColumnList = {"ATTACHMENT_ID"};
            Table referenceTable = ((referenceTableName!=null && !(referenceTableName.isEmpty())) ? new Table("Attachment",referenceTableName) : new Table("Attachment"));
            Table baseTable = ((baseTableName!=null && !(baseTableName.isEmpty())) ? new Table("Email_Attachments",baseTableName) : new Table("Email_Attachments"));
            return  new Join(baseTable,referenceTable,baseColumnList,referenceColumnList,joinType);
        }

}
