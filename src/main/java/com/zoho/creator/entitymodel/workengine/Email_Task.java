/*
 * Maps one Email_Task table row, keyed by TASK_TEMPLATE_ID, to an in-memory entity that lives
 * inside an EntityDataSet. Column values arrive through the two update methods, from a persistence
 * Row by name or from an EntityRow by position. They leave through get, toString and the
 * Externalizable stream pair. updateRelations then uses the owning data set to resolve the four id
 * columns into the referenced Mail_Server, Task_Templates, Email_Message and String_Expressions
 * entities, and registers each link in the set's relation index. Static factories build
 * BeanPredicate filters and query Joins over the same columns, and evaluate applies the same
 * operator codes to one instance in memory.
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

public class Email_Task implements Entity, Externalizable {

	static final long serialVersionUID = -1733835692L;

	/**
	 * Lazily computed hash cache; -1 means not yet computed. Every constructor resets it to -1 so
	 * the first hashCode call derives it from taskTemplateId.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up related entities through it and records links in
	 * its relation index. It is not written by writeExternal, so a deserialized instance has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs so deserialization can create the
	 * instance before readExternal fills it.
	 */
	public Email_Task() {
		hashCode = -1;
	}

	public Email_Task(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copy constructor used by getCopy: it copies only the five column values and attaches the
	 * copy to the given data set, leaving the four related-entity beans null until updateRelations
	 * runs against that set.
	 */
	public Email_Task(EntityDataSet parentDataSet, Email_Task passedEmail_Task) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.taskTemplateId = passedEmail_Task.getTaskTemplateId();
		this.fromAddressExprId = passedEmail_Task.getFromAddressExprId();
		this.serverId = passedEmail_Task.getServerId();
		this.messageId = passedEmail_Task.getMessageId();
		this.language = passedEmail_Task.getLanguage();
	}

	/**
	 * Value key wrapping the primary-key id as a primitive long, with its hash precomputed once by
	 * Long.hashCode so lookups in the data set's key maps are cheap.
	 */
	public static class EmailTaskEntityKey implements EntityKey {

		private final int hashCode;
		private final long taskTemplateId;

		public EmailTaskEntityKey(long taskTemplateId) {
			this.taskTemplateId = taskTemplateId;
			hashCode = Long.hashCode(taskTemplateId);
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Exact class comparison rather than instanceof, so a key of any other key type never
			// matches even if it holds the same number.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			EmailTaskEntityKey passedEntityKey = (EmailTaskEntityKey) object;
			if (this.taskTemplateId != passedEntityKey.taskTemplateId) {
				return false;
			}

			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		/**
		 * Renders the id in brackets, for example id 42 gives "[42]".
		 */
		public String toString() {
			return new StringBuilder().append('[').append(taskTemplateId)
					.append(']').toString();
		}
	}

	/**
	 * Produces a detached copy bound to another data set; related beans are not carried over (see
	 * the copy constructor).
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Email_Task(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Email_Task";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key from taskTemplateId, which is unboxed to a long here, so the id must be set
	 * before this is called.
	 */
	public EntityKey getPrimaryKey() {
		return new EmailTaskEntityKey(this.taskTemplateId);
	}

	/**
	 * Returns a row holding only the primary-key column, enough for the persistence layer to
	 * identify this record.
	 */
	public Row getRowWithPK() {
		com.adventnet.persistence.Row rowWithPK = new com.adventnet.persistence.Row(
				"Email_Task");
		rowWithPK.set("TASK_TEMPLATE_ID", taskTemplateId);
		return rowWithPK;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		// Builds a single-column criteria on Email_Task.TASK_TEMPLATE_ID, passing the current id
		// and comparison code 0.
		Column TASK_TEMPLATE_IDColumn = new Column("Email_Task",
				"TASK_TEMPLATE_ID");
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId,
				0);
		return pkCriteria;
	}

	/*
	 * Primary key columns of this entity. Used by getPKColumnDetails() and
	 * isPrimaryKey(columns).
	 */
	private static String[] pkColumns = { "TASK_TEMPLATE_ID" };

	/**
	 * Primary key column value; also the sole field used by equals and hashCode.
	 */
	private Long taskTemplateId;
	/**
	 * Foreign key to String_Expressions, matched against its STRING_EXPRESSION_ID column rather
	 * than a column of the same name.
	 */
	private Long fromAddressExprId;
	private Long serverId;
	private Long messageId;
	private String language;
	/**
	 * The four beans below are the resolved targets of the id columns; only updateRelations or the
	 * setters fill them, and nothing clears them when an id changes.
	 */
	private Mail_Server serverIdBean;
	private Task_Templates taskTemplateIdBean;
	private Email_Message messageIdBean;
	private String_Expressions fromAddressExprIdBean;

	/**
	 * Returns the shared static array itself, so writing into it alters what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is in pkColumns: isPrimaryKey("TASK_TEMPLATE_ID") is true,
	 * and adding "SERVER_ID" makes it false. With no arguments the loop never runs and the result
	 * is true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int columnIndex = 0; columnIndex < columns.length; columnIndex++) {
			if (!ArrayUtils.contains(pkColumns, columns[columnIndex])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Name lookup is exact and case-sensitive; an unknown name and a column whose value is null
	 * both yield null, so callers cannot tell them apart from the result alone.
	 */
	public Object get(String columnName) {
		if ("TASK_TEMPLATE_ID".equals(columnName)) {
			return getTaskTemplateId();
		}

		if ("FROM_ADDRESS_EXPR_ID".equals(columnName)) {
			return getFromAddressExprId();
		}

		if ("SERVER_ID".equals(columnName)) {
			return getServerId();
		}

		if ("MESSAGE_ID".equals(columnName)) {
			return getMessageId();
		}

		if ("LANGUAGE".equals(columnName)) {
			return getLanguage();
		}

		return null;
	}

	public void setTaskTemplateId(Long taskTemplateId) {
		this.taskTemplateId = taskTemplateId;
	}

	public Long getTaskTemplateId() {
		return taskTemplateId;
	}

	public void setFromAddressExprId(Long fromAddressExprId) {
		this.fromAddressExprId = fromAddressExprId;
	}

	public Long getFromAddressExprId() {
		return fromAddressExprId;
	}

	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}

	public Long getServerId() {
		return serverId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	public void setServerIdBean(Mail_Server serverIdBean) {
		this.serverIdBean = serverIdBean;
	}

	public Mail_Server getServerIdBean() {
		return serverIdBean;
	}

	public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean) {
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	public Task_Templates getTaskTemplateIdBean() {
		return taskTemplateIdBean;
	}

	public void setMessageIdBean(Email_Message messageIdBean) {
		this.messageIdBean = messageIdBean;
	}

	public Email_Message getMessageIdBean() {
		return messageIdBean;
	}

	public void setFromAddressExprIdBean(String_Expressions fromAddressExprIdBean) {
		this.fromAddressExprIdBean = fromAddressExprIdBean;
	}

	public String_Expressions getFromAddressExprIdBean() {
		return fromAddressExprIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so a record matches exactly when
	 * its TASK_TEMPLATE_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId) {
		return PredicateUtils
				.allPredicate(new Predicate[] { taskTemplateIdEqual(taskTemplateId) });
	}

	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		// A null row is ignored and leaves every field as it was.
		if (row == null) {
			return;
		}
		// Rejects rows from any other table before casting, so a row whose columns share these
		// names cannot be loaded by mistake.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites all five fields from the row by column name; the casts throw
		// ClassCastException if a column holds another type.
		this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
		this.setFromAddressExprId((Long) row.get("FROM_ADDRESS_EXPR_ID"));
		this.setServerId((Long) row.get("SERVER_ID"));
		this.setMessageId((Long) row.get("MESSAGE_ID"));
		this.setLanguage((String) row.get("LANGUAGE"));
	}

	/**
	 * Positional variant: indexes 0 to 4 map to TASK_TEMPLATE_ID, FROM_ADDRESS_EXPR_ID, SERVER_ID,
	 * MESSAGE_ID and LANGUAGE, the same order get and toString use, so reordering the columns
	 * means changing every index here.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present all fields are replaced; otherwise only present columns are
		// copied, so a partial row such as one carrying just index 3 updates messageId and keeps
		// the other four values.
		if (row.allColumnValuesPresent()) {
			this.setTaskTemplateId((Long) row.get(0));
			this.setFromAddressExprId((Long) row.get(1));
			this.setServerId((Long) row.get(2));
			this.setMessageId((Long) row.get(3));
			this.setLanguage((String) row.get(4));
		} else {
			if (row.isColumnValuePresent(0)) {
				this.setTaskTemplateId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setFromAddressExprId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setServerId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setMessageId((Long) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setLanguage((String) row.get(4));
			}
		}
	}

	/**
	 * Resolves each non-null id to its referenced entity in parentDataSet, sets the matching bean
	 * and records the link under the id's column name. A null id skips its lookup, and an
	 * unresolved id leaves the previous bean in place. parentDataSet must be set whenever any id
	 * is non-null, since it is dereferenced for the lookup.
	 */
	public void updateRelations() {
		Mail_Server emailTaskFkEntity = null;
		if (this.serverId != null) {
			// When the target's primary key is this single column, a direct key lookup is used;
			// otherwise the set is searched with an equality predicate on the target's column.
			if (Mail_Server.isPrimaryKey("SERVER_ID")) {
				Mail_Server.MailServerEntityKey key = new Mail_Server.MailServerEntityKey(
						this.serverId);
				emailTaskFkEntity = (Mail_Server) this.parentDataSet.getEntity(
						"Mail_Server", key);
			} else {
				BeanPredicate emailTaskFkPredicate;
				emailTaskFkPredicate = Mail_Server.serverIdEqual(this.serverId);
				emailTaskFkEntity = (Mail_Server) this.parentDataSet.getEntity(emailTaskFkPredicate);
			}
		}
		// The relation index is only updated when a target was found, so a dangling id produces no
		// link.
		if (emailTaskFkEntity != null) {
			this.setServerIdBean(emailTaskFkEntity);
			this.parentDataSet.updateRelationIndex(emailTaskFkEntity, this,
					"SERVER_ID");
		}

		Task_Templates emailTaskFk1Entity = null;
		// Same key-or-predicate resolution as above, against Task_Templates, using this entity's
		// own primary key as the foreign key.
		if (this.taskTemplateId != null) {
			if (Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(
						this.taskTemplateId);
				emailTaskFk1Entity = (Task_Templates) this.parentDataSet
						.getEntity("Task_Templates", key);
			} else {
				BeanPredicate emailTaskFk1Predicate;
				emailTaskFk1Predicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				emailTaskFk1Entity = (Task_Templates) this.parentDataSet.getEntity(emailTaskFk1Predicate);
			}
		}
		if (emailTaskFk1Entity != null) {
			this.setTaskTemplateIdBean(emailTaskFk1Entity);
			this.parentDataSet.updateRelationIndex(emailTaskFk1Entity, this, "TASK_TEMPLATE_ID");
		}

		Email_Message emailTaskFk2Entity = null;
		// Same resolution against Email_Message by MESSAGE_ID.
		if (this.messageId != null) {
			if (Email_Message.isPrimaryKey("MESSAGE_ID")) {
				Email_Message.EmailMessageEntityKey key = new Email_Message.EmailMessageEntityKey(this.messageId);
				emailTaskFk2Entity = (Email_Message) this.parentDataSet.getEntity("Email_Message", key);
			} else {
				BeanPredicate emailTaskFk2Predicate;
				emailTaskFk2Predicate = Email_Message.messageIdEqual(this.messageId);
				emailTaskFk2Entity = (Email_Message) this.parentDataSet.getEntity(emailTaskFk2Predicate);
			}
		}
		if (emailTaskFk2Entity != null) {
			this.setMessageIdBean(emailTaskFk2Entity);
			this.parentDataSet.updateRelationIndex(emailTaskFk2Entity, this, "MESSAGE_ID");
		}

		String_Expressions emailTaskFk3Entity = null;
		// The target's key column is STRING_EXPRESSION_ID, so that name, not FROM_ADDRESS_EXPR_ID,
		// decides whether a key lookup is possible; the link is still recorded under
		// FROM_ADDRESS_EXPR_ID.
		if (this.fromAddressExprId != null) {
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.fromAddressExprId);
				emailTaskFk3Entity = (String_Expressions) this.parentDataSet.getEntity("String_Expressions", key);
			} else {
				BeanPredicate emailTaskFk3Predicate;
				emailTaskFk3Predicate = String_Expressions.stringExpressionIdEqual(this.fromAddressExprId);
				emailTaskFk3Entity = (String_Expressions) this.parentDataSet.getEntity(emailTaskFk3Predicate);
			}
		}
		if (emailTaskFk3Entity != null) {
			this.setFromAddressExprIdBean(emailTaskFk3Entity);
			this.parentDataSet.updateRelationIndex(emailTaskFk3Entity, this, "FROM_ADDRESS_EXPR_ID");
		}
	}

	/*
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
	 * 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with,
	 * 12 contains, 13 not contains.
	 */
	public boolean evaluate(final String columnName, final Object comparingValue,
			final int operator) {
		// Dispatches first on column name, then on operator code, and compares the current field
		// value through BeanPredicateUtil. An unknown column, or an operator with no case for that
		// column, falls through to return false. For example, operator 10 is honoured for LANGUAGE
		// but returns false for SERVER_ID.
		if ("TASK_TEMPLATE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getTaskTemplateId(),
						comparingValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),
						comparingValue);

			// Range operators cast comparingValue to Long, so passing another type throws
			// ClassCastException instead of returning false.
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						this.getTaskTemplateId(), (Long) comparingValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),
						(Long) comparingValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(
						this.getTaskTemplateId(), (Long) comparingValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),
						(Long) comparingValue);

			// The in and not-in operators expect a Collection of candidate values as
			// comparingValue.
			case 8:
				return BeanPredicateUtil.in(this.getTaskTemplateId(),
						(Collection) comparingValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getTaskTemplateId(),
						(Collection) comparingValue);

			}
		} else if ("FROM_ADDRESS_EXPR_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getFromAddressExprId(),
						comparingValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getFromAddressExprId(),
						comparingValue);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						this.getFromAddressExprId(), (Long) comparingValue);

			case 5:
				return BeanPredicateUtil.greaterThan(
						this.getFromAddressExprId(), (Long) comparingValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(
						this.getFromAddressExprId(), (Long) comparingValue);

			case 7:
				return BeanPredicateUtil.lessThan(
						this.getFromAddressExprId(), (Long) comparingValue);

			case 8:
				return BeanPredicateUtil.in(this.getFromAddressExprId(),
						(Collection) comparingValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getFromAddressExprId(),
						(Collection) comparingValue);

			}
		} else if ("SERVER_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getServerId(),
						comparingValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getServerId(),
						comparingValue);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						this.getServerId(), (Long) comparingValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getServerId(),
						(Long) comparingValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getServerId(),
						(Long) comparingValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getServerId(),
						(Long) comparingValue);

			case 8:
				return BeanPredicateUtil.in(this.getServerId(),
						(Collection) comparingValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getServerId(),
						(Collection) comparingValue);

			}
		} else if ("MESSAGE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil
						.equal(this.getMessageId(), comparingValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getMessageId(),
						comparingValue);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getMessageId(),
						(Long) comparingValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getMessageId(),
						(Long) comparingValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getMessageId(),
						(Long) comparingValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getMessageId(),
						(Long) comparingValue);

			case 8:
				return BeanPredicateUtil.in(this.getMessageId(),
						(Collection) comparingValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getMessageId(),
						(Collection) comparingValue);

			}
		} else if ("LANGUAGE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getLanguage(),
						comparingValue);

			case 1:
				return BeanPredicateUtil.notEqual(this.getLanguage(),
						comparingValue);

			// For LANGUAGE the range operators cast to String instead.
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLanguage(),
						(String) comparingValue);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getLanguage(),
						(String) comparingValue);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLanguage(),
						(String) comparingValue);

			case 7:
				return BeanPredicateUtil.lessThan(this.getLanguage(),
						(String) comparingValue);

			case 8:
				return BeanPredicateUtil.in(this.getLanguage(),
						(Collection) comparingValue);

			case 9:
				return BeanPredicateUtil.notIn(this.getLanguage(),
						(Collection) comparingValue);

			// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for this
			// text column.
			case 10:
				return BeanPredicateUtil.startsWith(this.getLanguage(),
						(String) comparingValue);

			case 11:
				return BeanPredicateUtil.endsWith(this.getLanguage(),
						(String) comparingValue);

			case 12:
				return BeanPredicateUtil.contains(this.getLanguage(),
						(String) comparingValue);

			case 13:
				return BeanPredicateUtil.notContains(this.getLanguage(),
						(String) comparingValue);

			}
		}
		return false;
	}

	/**
	 * Identity is decided by taskTemplateId alone: two tasks with the same id are equal whatever
	 * their other columns, and two tasks whose ids are both null are also equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Email_Task)) {
			return false;
		}

		Email_Task passedEmail_Task = (Email_Task) object;

		final boolean isPassedTaskTemplateIdNull = passedEmail_Task
				.getTaskTemplateId() == null;
		final boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		// Both ids present: compare by value. Otherwise they are equal only if both are null.
		if (!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull) {
			if (!passedEmail_Task.getTaskTemplateId().equals(
					this.taskTemplateId)) {
				return false;
			}
		} else {
			if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Adds the id's hash to the -1 start value, so id 5 (Long hash 5) caches 4. A null id leaves
	 * -1, which is returned and recomputed on the next call; this matches equals, where null ids
	 * compare equal.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.taskTemplateId != null) {
				this.hashCode += this.taskTemplateId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces Email_Task={TASK_TEMPLATE_ID=5,FROM_ADDRESS_EXPR_ID=null,...,LANGUAGE=en}, printing
	 * null for unset fields.
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("FROM_ADDRESS_EXPR_ID");
		sb.append(equal);
		sb.append(this.getFromAddressExprId());
		sb.append(comma);
		sb.append("SERVER_ID");
		sb.append(equal);
		sb.append(this.getServerId());
		sb.append(comma);
		sb.append("MESSAGE_ID");
		sb.append(equal);
		sb.append(this.getMessageId());
		sb.append(comma);
		sb.append("LANGUAGE");
		sb.append(equal);
		sb.append(this.getLanguage());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a value.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed order taskTemplateId, fromAddressExprId, serverId,
		// messageId, language, and readExternal must read them back in the same order. For
		// example, id 5 with only language "en" set writes 's' and an 8-byte long, then three 'p'
		// bytes, then 's' and a writeUTF string. Beans and the parent data set are not written.
		if (this.taskTemplateId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		if (this.fromAddressExprId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.fromAddressExprId);
		}
		if (this.serverId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.serverId);
		}
		if (this.messageId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.messageId);
		}
		if (this.language == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.language);
		}

	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Any marker other than 'p' is taken to mean a value follows; on 'p' the field keeps
		// whatever it already held, which on a fresh instance is null.
		if (in.readByte() != 'p') {
			this.taskTemplateId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.fromAddressExprId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.serverId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.messageId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.language = in.readUTF();
		}
	}

	/**
	 * Factory predicates below use the operator codes listed above evaluate: 0 equal, 1 not equal,
	 * 4 to 7 for ordering, and 8 or 9 for list membership.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(
			Long taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 5);
	}

	/**
	 * Membership factories take a List of candidate values rather than a single value.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(
			Long taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
		return new BeanPredicate("Email_Task", "TASK_TEMPLATE_ID",
				taskTemplateId, 9);
	}

	public static BeanPredicate fromAddressExprIdEqual(Long fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 0);
	}

	public static BeanPredicate fromAddressExprIdGreaterThanOrEqual(
			Long fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 4);
	}

	public static BeanPredicate fromAddressExprIdGreaterThan(
			Long fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 5);
	}

	public static BeanPredicate fromAddressExprIdIn(
			List<Long> fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 8);
	}

	public static BeanPredicate fromAddressExprIdLessThanOrEqual(
			Long fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 6);
	}

	public static BeanPredicate fromAddressExprIdLessThan(
			Long fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 7);
	}

	public static BeanPredicate fromAddressExprIdNotEqual(
			Long fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 1);
	}

	public static BeanPredicate fromAddressExprIdNotIn(
			List<Long> fromAddressExprId) {
		return new BeanPredicate("Email_Task", "FROM_ADDRESS_EXPR_ID",
				fromAddressExprId, 9);
	}

	public static BeanPredicate serverIdEqual(Long serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				0);
	}

	public static BeanPredicate serverIdGreaterThanOrEqual(Long serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				4);
	}

	public static BeanPredicate serverIdGreaterThan(Long serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				5);
	}

	public static BeanPredicate serverIdIn(List<Long> serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				8);
	}

	public static BeanPredicate serverIdLessThanOrEqual(Long serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				6);
	}

	public static BeanPredicate serverIdLessThan(Long serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				7);
	}

	public static BeanPredicate serverIdNotEqual(Long serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				1);
	}

	public static BeanPredicate serverIdNotIn(List<Long> serverId) {
		return new BeanPredicate("Email_Task", "SERVER_ID", serverId,
				9);
	}

	public static BeanPredicate messageIdEqual(Long messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				0);
	}

	public static BeanPredicate messageIdGreaterThanOrEqual(Long messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				4);
	}

	public static BeanPredicate messageIdGreaterThan(Long messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				5);
	}

	public static BeanPredicate messageIdIn(List<Long> messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				8);
	}

	public static BeanPredicate messageIdLessThanOrEqual(Long messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				6);
	}

	public static BeanPredicate messageIdLessThan(Long messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				7);
	}

	public static BeanPredicate messageIdNotEqual(Long messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				1);
	}

	public static BeanPredicate messageIdNotIn(List<Long> messageId) {
		return new BeanPredicate("Email_Task", "MESSAGE_ID", messageId,
				9);
	}

	/**
	 * Text-matching codes 10 to 13 are only offered for LANGUAGE, mirroring evaluate.
	 */
	public static BeanPredicate languageContains(String language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				12);
	}

	public static BeanPredicate languageEndsWith(String language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				11);
	}

	public static BeanPredicate languageNotContains(String language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				13);
	}

	public static BeanPredicate languageStartsWith(String language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				10);
	}

	public static BeanPredicate languageEqual(String language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				0);
	}

	public static BeanPredicate languageIn(List<String> language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				8);
	}

	public static BeanPredicate languageNotEqual(String language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				1);
	}

	public static BeanPredicate languageNotIn(List<String> language) {
		return new BeanPredicate("Email_Task", "LANGUAGE", language,
				9);
	}

	/**
	 * Joins Mail_Server as the base table to Email_Task as the referencing table on SERVER_ID;
	 * joinType is passed through unchanged.
	 */
	public static Join getServerIdJoin(int joinType) {
		String baseColumns[] = { "SERVER_ID" };
		String refColumns[] = { "SERVER_ID" };
		return new Join("Mail_Server", "Email_Task", baseColumns, refColumns,
				joinType);
	}

	/**
	 * Reversed form swaps the roles, making Email_Task the base table and Mail_Server the
	 * referenced one over the same column.
	 */
	public static Join getReversedServerIdJoin(int joinType) {
		String refColumns[] = { "SERVER_ID" };
		String baseColumns[] = { "SERVER_ID" };
		return new Join("Email_Task", "Mail_Server", baseColumns, refColumns,
				joinType);
	}

	public static Join getServerIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String baseColumns[] = { "SERVER_ID" };
		String refColumns[] = { "SERVER_ID" };
		// A null or empty alias falls back to the plain table name, so either table can be aliased
		// independently.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Mail_Server") : new Table("Mail_Server", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedServerIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "SERVER_ID" };
		String baseColumns[] = { "SERVER_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Mail_Server") : new Table("Mail_Server", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Task_Templates is the base table and Email_Task the referencing table, both on
	 * TASK_TEMPLATE_ID.
	 */
	public static Join getTaskTemplateIdJoin(int joinType) {
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		return new Join("Task_Templates", "Email_Task", baseColumns,
				refColumns, joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType) {
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		return new Join("Email_Task", "Task_Templates", baseColumns,
				refColumns, joinType);
	}

	public static Join getTaskTemplateIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Task_Templates") : new Table("Task_Templates", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "TASK_TEMPLATE_ID" };
		String baseColumns[] = { "TASK_TEMPLATE_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Task_Templates") : new Table("Task_Templates", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Email_Message is the base table and Email_Task the referencing table, both on MESSAGE_ID.
	 */
	public static Join getMessageIdJoin(int joinType) {
		String baseColumns[] = { "MESSAGE_ID" };
		String refColumns[] = { "MESSAGE_ID" };
		return new Join("Email_Message", "Email_Task", baseColumns,
				refColumns, joinType);
	}

	public static Join getReversedMessageIdJoin(int joinType) {
		String refColumns[] = { "MESSAGE_ID" };
		String baseColumns[] = { "MESSAGE_ID" };
		return new Join("Email_Task", "Email_Message", baseColumns,
				refColumns, joinType);
	}

	public static Join getMessageIdJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String baseColumns[] = { "MESSAGE_ID" };
		String refColumns[] = { "MESSAGE_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Email_Message") : new Table("Email_Message", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedMessageIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "MESSAGE_ID" };
		String baseColumns[] = { "MESSAGE_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Email_Message") : new Table("Email_Message", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Unlike the other joins, the column names differ: String_Expressions.STRING_EXPRESSION_ID is
	 * matched to Email_Task.FROM_ADDRESS_EXPR_ID.
	 */
	public static Join getFromAddressExprIdJoin(int joinType) {
		String baseColumns[] = { "STRING_EXPRESSION_ID" };
		String refColumns[] = { "FROM_ADDRESS_EXPR_ID" };
		return new Join("String_Expressions", "Email_Task", baseColumns,
				refColumns, joinType);
	}

	/**
	 * In the reversed form Email_Task is the base, so FROM_ADDRESS_EXPR_ID becomes the base column
	 * and STRING_EXPRESSION_ID the referenced one.
	 */
	public static Join getReversedFromAddressExprIdJoin(int joinType) {
		String refColumns[] = { "STRING_EXPRESSION_ID" };
		String baseColumns[] = { "FROM_ADDRESS_EXPR_ID" };
		return new Join("Email_Task", "String_Expressions", baseColumns,
				refColumns, joinType);
	}

	public static Join getFromAddressExprIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "STRING_EXPRESSION_ID" };
		String refColumns[] = { "FROM_ADDRESS_EXPR_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"String_Expressions") : new Table("String_Expressions",
				baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedFromAddressExprIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "STRING_EXPRESSION_ID" };
		String baseColumns[] = { "FROM_ADDRESS_EXPR_ID" };
		// The alias fallback applies separately to each side: a null refTableAlias gives an
		// unaliased String_Expressions even when baseTableAlias is set.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"String_Expressions") : new Table("String_Expressions",
				refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Email_Task") : new Table("Email_Task", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
