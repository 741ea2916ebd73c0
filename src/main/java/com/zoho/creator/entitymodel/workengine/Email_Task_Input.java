/*
 * Holds one row of the Email_Task_Input table as a mutable bean: a Long id and three text columns.
 * The persistence layer fills it through update(Row) or update(EntityRow). Callers read it by
 * column name through get and evaluate. It goes back out as a primary-key Row or Criteria.
 * Identity rests on inputId alone, which equals, hashCode, getPrimaryKey and the nested key class
 * all use. The static factories build BeanPredicates whose comparator codes are the same numbers
 * that evaluate switches on. writeExternal and readExternal must walk the fields in the same
 * order.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Email_Task_Input implements Entity , Externalizable
{

	/**
	 * Java serialization checks this value when reading a stream, even for an Externalizable
	 * class, so changing it makes streams written under the old value fail to load.
	 */
	static final long serialVersionUID = -2036006913L;

	/**
	 * Cache for hashCode(); -1 means "not computed yet". Only setInputId and the constructors
	 * reset it, because inputId is the only field the hash depends on.
	 */
	private int hashCode = -1;
	
	/**
	 * Not part of equals, hashCode or the externalized form, so an instance rebuilt by
	 * readExternal has no parent until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor; deserialization creates the instance
	 * here and then fills it in readExternal.
	 */
	public Email_Task_Input()
	{
		hashCode = -1;
	}
	
	public Email_Task_Input( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet; 
		hashCode = -1;
	}


	/**
	 * Copies the four column values from mw but attaches the copy to the given parentDataSet
	 * rather than mw's, and starts with an empty hash cache.
	 */
	public Email_Task_Input( EntityDataSet parentDataSet, Email_Task_Input mw )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.inputId = mw.getInputId();
		this.fromAddress = mw.getFromAddress();
		this.subject = mw.getSubject();
		this.message = mw.getMessage();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Email_Task_Input(parentDataSet, this);
	}

	/**
	 * Value key built from inputId only. It holds a primitive long, so getPrimaryKey unboxes
	 * inputId, and inputId must be non-null before a key is requested.
	 */
	public static class EmailTaskInputEntityKey implements EntityKey
	{

		final private int hashCode;
		final private long inputId;

		public EmailTaskInputEntityKey(long inputId)
		{
			this.inputId = inputId;
			// Long.hashCode folds the high and low 32 bits, so id 5 gives 5. The entity's own
			// hashCode gives 4 for the same id, so keys and entities do not share hash values.
			this.hashCode = Long.hashCode(inputId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// The exact-class check makes a key equal only to another EmailTaskInputEntityKey,
			// never to a subclass instance.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			EmailTaskInputEntityKey passedEntityKey = (EmailTaskInputEntityKey) object;

			if (this.inputId != passedEntityKey.inputId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// Prints just the id in brackets, e.g. "[5]".
			return "[" + this.inputId + "]";
		}
	}
	
	public String getTableNameInDataBase()
	{
		return "Email_Task_Input";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		return new EmailTaskInputEntityKey(inputId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only INPUT_ID, enough to address this record by key without touching the
		// other columns.
		Row row = new Row("Email_Task_Input");
		
		row.set("INPUT_ID",inputId);

		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column INPUT_IDColumn = new Column( "Email_Task_Input" , "INPUT_ID" );
		// Builds a one-column criterion on INPUT_ID using code 0, the same code that evaluate
		// routes to BeanPredicateUtil.equal.
		pkCriteria = new Criteria( INPUT_IDColumn , inputId , 0 );


		return pkCriteria;
	}

	/**
	 * Shared array returned as-is by getPKColumnDetails. Any caller that writes into it changes
	 * what isPrimaryKey accepts from then on.
	 */
	private static String[] pkColumns = new String [] {
			"INPUT_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every name given is a primary-key column. isPrimaryKey("INPUT_ID") is
	 * true, isPrimaryKey("INPUT_ID", "SUBJECT") is false, and a call with no arguments is true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Names are matched case-sensitively. An unknown name returns null, which looks the same as a
	 * column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("INPUT_ID".equals(columnName))
		{
			return getInputId();
		}

		if ("FROM_ADDRESS".equals(columnName))
		{
			return getFromAddress();
		}

		if ("SUBJECT".equals(columnName))
		{
			return getSubject();
		}

		if ("MESSAGE".equals(columnName))
		{
			return getMessage();
		}

		return null;
	}

	private Long inputId;

	
	private String fromAddress;

	
	private String subject;

	
	private String message;

	/**
	 * Clears the hash cache because inputId is the only input to hashCode(); the other setters
	 * leave the cache alone.
	 */
	public void setInputId(Long inputId)
	{
		this.inputId = inputId;
		this.hashCode = -1;
	}

	public Long getInputId()
	{
		return this.inputId;
	}

	public void setFromAddress(String fromAddress)
	{
		this.fromAddress = fromAddress;
	}

	public String getFromAddress()
	{
		return this.fromAddress;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getSubject()
	{
		return this.subject;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return this.message;
	}

	public static Predicate getPKPredicate(Long inputId
	)
	{
		// Wraps the single id predicate in an all-of predicate.
		return PredicateUtils.allPredicate(new Predicate[]{inputIdEqual(inputId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// Guards against filling this bean from a row of another table. A null row is ignored
		// before this check is reached.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten from the row, unlike the EntityRow overload below. The casts
		// throw ClassCastException if the row holds another type, for example an Integer id.
		this.setInputId((Long) row.get("INPUT_ID"));
		this.setFromAddress((String) row.get("FROM_ADDRESS"));
		this.setSubject((String) row.get("SUBJECT"));
		this.setMessage((String) row.get("MESSAGE"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 to 3 are INPUT_ID, FROM_ADDRESS, SUBJECT and MESSAGE, the same order used by
		// get and toString. When all are present this path sets them in one pass.
		if (row.allColumnValuesPresent())
		{
			this.setInputId((Long) row.get(0));
			this.setFromAddress((String) row.get(1));
			this.setSubject((String) row.get(2));
			this.setMessage((String) row.get(3));
			return;
		}

		// Partial row: only the columns it carries are overwritten. For example, a row with just
		// position 2 changes subject and keeps the current id, address and message.
		if (row.isColumnValuePresent(0))
		{
			this.setInputId((Long) row.get(0));
		}
		if (row.isColumnValuePresent(1))
		{
			this.setFromAddress((String) row.get(1));
		}
		if (row.isColumnValuePresent(2))
		{
			this.setSubject((String) row.get(2));
		}
		if (row.isColumnValuePresent(3))
		{
			this.setMessage((String) row.get(3));
		}
	}

	public void updateRelations(){
	}

	/**
	 * Tests one column against columnValue using a numeric comparator code. Any column not listed,
	 * and any code without a case in that column's switch, falls through to false. That includes
	 * codes 2 and 3 everywhere and codes 10 to 13 for INPUT_ID. columnValue must match the cast in
	 * the chosen case.
	 */
	public boolean evaluate(String columnName, Object columnValue, int comparator)
	{
		if ("INPUT_ID".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getInputId(), columnValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getInputId(), columnValue);
				}
				case 4:
				{
					// The cast throws ClassCastException if columnValue is not a Long, e.g. an
					// Integer 5.
					return BeanPredicateUtil.greaterThanOrEqual(this.getInputId(), (Long) columnValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getInputId(), (Long) columnValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getInputId(), (Long) columnValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getInputId(), (Long) columnValue);
				}
				case 8:
				{
					// An unchecked cast: only the outer Collection type is checked at run time,
					// not the element type.
					return BeanPredicateUtil.in(this.getInputId(), (Collection<Long>) columnValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getInputId(), (Collection<Long>) columnValue);
				}
			}
		}

		else if ("FROM_ADDRESS".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getFromAddress(), columnValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getFromAddress(), columnValue);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFromAddress(), (String) columnValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFromAddress(), (String) columnValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFromAddress(), (String) columnValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getFromAddress(), (String) columnValue);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getFromAddress(), (Collection<String>) columnValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getFromAddress(), (Collection<String>) columnValue);
				}
				case 10:
				{
					// Codes 10 to 13 exist only for the three String columns.
					return BeanPredicateUtil.startsWith(this.getFromAddress(), (String) columnValue);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getFromAddress(), (String) columnValue);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getFromAddress(), (String) columnValue);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getFromAddress(), (String) columnValue);
				}
			}
		}

		else if ("SUBJECT".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSubject(), columnValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSubject(), columnValue);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubject(), (String) columnValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSubject(), (String) columnValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSubject(), (String) columnValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSubject(), (String) columnValue);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getSubject(), (Collection<String>) columnValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSubject(), (Collection<String>) columnValue);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getSubject(), (String) columnValue);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getSubject(), (String) columnValue);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getSubject(), (String) columnValue);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getSubject(), (String) columnValue);
				}
			}
		}

		else if ("MESSAGE".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getMessage(), columnValue);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getMessage(), columnValue);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getMessage(), (String) columnValue);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getMessage(), (String) columnValue);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getMessage(), (String) columnValue);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getMessage(), (String) columnValue);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getMessage(), (Collection<String>) columnValue);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getMessage(), (Collection<String>) columnValue);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getMessage(), (String) columnValue);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getMessage(), (String) columnValue);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getMessage(), (String) columnValue);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getMessage(), (String) columnValue);
				}
			}
		}


		// Reached for an unknown column name or an unhandled comparator code.
		return false;
	}

	/**
	 * Compares inputId only. Two instances with the same id but different subject or message are
	 * equal, and two instances whose ids are both null are also equal.
	 */
	public boolean equals(Object object)
	{

		if (object == null)
		{
			return false;
		}

		if (this == object)
		{
			return true;
		}

		if (!(object instanceof Email_Task_Input))
		{
			return false;
		}

		Email_Task_Input passedEmail_Task_Input = (Email_Task_Input) object;

		boolean isPassedInputIdNull = (passedEmail_Task_Input.getInputId() == null);

		boolean isThisInputIdNull = (this.inputId == null);

		// Both ids are set, so the Long values decide.
		if (!isPassedInputIdNull && !isThisInputIdNull)
		{
			if (!passedEmail_Task_Input.getInputId().equals(this.inputId))
			{
				return false;
			}
		}
		else if (isPassedInputIdNull != isThisInputIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * The cached value is inputId.hashCode() - 1, so inputId 5 gives 4. A null id leaves -1, which
	 * is also the result for inputId 0. Either way the value is recomputed on each call, with the
	 * same outcome. setInputId clears the cached value, so the next call recomputes it.
	 */
	public int hashCode()
	{
		if (this.hashCode == -1 && this.inputId != null)
		{
			this.hashCode += inputId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * With inputId 5, subject "Hi" and the rest null, the result is
	 * "Email_Task_Input={INPUT_ID=5,FROM_ADDRESS=null,SUBJECT=Hi,MESSAGE=null}".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase())
				.append(equal).append("{")
				.append("INPUT_ID").append(equal).append(getInputId()).append(comma)
				.append("FROM_ADDRESS").append(equal).append(getFromAddress()).append(comma)
				.append("SUBJECT").append(equal).append(getSubject()).append(comma)
				.append("MESSAGE").append(equal).append(getMessage())
				.append("}");

		return sb.toString();
	}

	/**
	 * Writes each field as a marker byte followed, only when the field is non-null, by its value.
	 * 'p' marks null and 's' marks a value that follows. writeUTF throws UTFDataFormatException
	 * for a string whose encoded form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out)
			throws IOException
	{

		if (this.inputId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.inputId);
		}


		if (this.fromAddress == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.fromAddress);
		}


		if (this.subject == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.subject);
		}


		if (this.message == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.message);
		}
	}

	/**
	 * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken
	 * to mean a value follows. A null field is left untouched, which on an instance from the
	 * no-argument constructor means null. The hash cache is not reset here; that instance already
	 * starts at -1.
	 */
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			this.inputId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.fromAddress = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.subject = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.message = in.readUTF();
		}
	}

	/**
	 * The predicate factories below pair a table name and column name with a comparator code. The
	 * codes are the same numbers evaluate switches on, e.g. code 0 here and the case 0 that calls
	 * BeanPredicateUtil.equal.
	 */
	public static BeanPredicate inputIdEqual(Long inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 0);
	}
	public static BeanPredicate inputIdGreaterThanOrEqual(Long inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 4);
	}
	public static BeanPredicate inputIdGreaterThan(Long inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 5);
	}
	/**
	 * Takes a List for codes 8 and 9, matching the Collection cast that evaluate applies in those
	 * cases.
	 */
	public static BeanPredicate inputIdIn(List<Long> inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 8);
	}
	public static BeanPredicate inputIdLessThanOrEqual(Long inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 6);
	}
	public static BeanPredicate inputIdLessThan(Long inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 7);
	}
	public static BeanPredicate inputIdNotEqual(Long inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 1);
	}
	public static BeanPredicate inputIdNotIn(List<Long> inputId)
	{
		return new BeanPredicate("Email_Task_Input", "INPUT_ID", inputId, 9);
	}
		/**
		 * The String columns also get factories for codes 10 to 13, which evaluate handles only
		 * for FROM_ADDRESS, SUBJECT and MESSAGE.
		 */
		public static BeanPredicate fromAddressContains(String fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 12);
		}
		public static BeanPredicate fromAddressEndsWith(String fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 11);
		}
		public static BeanPredicate fromAddressNotContains(String fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 13);
		}
		public static BeanPredicate fromAddressStartsWith(String fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 10);
		}
		public static BeanPredicate fromAddressEqual(String fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 0);
		}
		public static BeanPredicate fromAddressIn(List<String> fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 8);
		}
		public static BeanPredicate fromAddressNotEqual(String fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 1);
		}
		public static BeanPredicate fromAddressNotIn(List<String> fromAddress)
		{
			return new BeanPredicate("Email_Task_Input", "FROM_ADDRESS", fromAddress, 9);
		}
		public static BeanPredicate subjectContains(String subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 12);
		}
		public static BeanPredicate subjectEndsWith(String subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 11);
		}
		public static BeanPredicate subjectNotContains(String subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 13);
		}
		public static BeanPredicate subjectStartsWith(String subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 10);
		}
		public static BeanPredicate subjectEqual(String subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 0);
		}
		public static BeanPredicate subjectIn(List<String> subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 8);
		}
		public static BeanPredicate subjectNotEqual(String subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 1);
		}
		public static BeanPredicate subjectNotIn(List<String> subject)
		{
			return new BeanPredicate("Email_Task_Input", "SUBJECT", subject, 9);
		}
		public static BeanPredicate messageContains(String message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 12);
		}
		public static BeanPredicate messageEndsWith(String message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 11);
		}
		public static BeanPredicate messageNotContains(String message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 13);
		}
		public static BeanPredicate messageStartsWith(String message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 10);
		}
		public static BeanPredicate messageEqual(String message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 0);
		}
		public static BeanPredicate messageIn(List<String> message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 8);
		}
		public static BeanPredicate messageNotEqual(String message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 1);
		}
		public static BeanPredicate messageNotIn(List<String> message)
		{
			return new BeanPredicate("Email_Task_Input", "MESSAGE", message, 9);
		}
}
