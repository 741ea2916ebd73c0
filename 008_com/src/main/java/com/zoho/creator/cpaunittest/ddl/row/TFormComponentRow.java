/*
 * Builds one Form_Component persistence row for a form field and collects its values in the
 * constructor: fixed defaults, the current time, the logged-in user and a generated component id.
 * A per-form static counter gives ordinary columns increasing sequence numbers, while the system
 * columns listed in the static map get fixed ones. getRow then copies the values into a Row once
 * and caches it, so any setComponentType call has to come before the first getRow.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.util.UniqueValueGenerator;
import com.zoho.creator.cpaunittest.ddl.util.UserAccountUtil;
import com.zoho.creator.edit.form.FieldEnums;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class TFormComponentRow {

	static final String UNDERSCORE = "_";
	/**
	 * Next sequence number to hand out for each form id; it is static, so it is shared by every
	 * instance and never reset in this code.
	 */
	private static Map<Long, Integer> formSequenceNoCounterMap = new HashMap<>();
	/**
	 * Fixed sequence numbers for system column names; these columns skip the per-form counter and
	 * keep their names unchanged.
	 */
	private static Map<String, Integer> defaultSequenceNoMap = new HashMap<>();
	static
	{
		defaultSequenceNoMap.put("RECORD_LINK_ID", 0);
		defaultSequenceNoMap.put("ADDED_USER_ID", -4);
		defaultSequenceNoMap.put("MODIFIED_USER_ID", -2);
		defaultSequenceNoMap.put("ADDED_TIME", -3);
		defaultSequenceNoMap.put("MODIFIED_TIME", -1);
		defaultSequenceNoMap.put("RECORD_STATUS", -7);
	}
	private final Long formComponentId;
	private final String description;
	private final int sequenceNumber;
	private final Long formId;
	private final String labelName;
	private int componentType;
	private final String displayName;
	private final int isMandatory;
	private final int isHidden;
	private final int isEncrypted;
	private final int visibilityType;
	private String columnName;
	private final int isUnique;
	private final int displayColumn;
	private final Timestamp creationTime;
	private final int height;
	private final int width;
	private final int isPrimary;
	private final int recordHistory;
	private final int isTwoColumn;
	private final int descriptionType;
	private final int isPii;
	private final Long createdDatetime;
	private final Long modifiedDatetime;
	private final Long createdBy;
	private final Long modifiedBy;
	private final int properties;
	/**
	 * Built lazily by getRow and reused afterwards.
	 */
	private Row row;

	/**
	 * displayName must be non-null because replace is called on it; spaces become underscores in
	 * the label name.
	 */
	public TFormComponentRow(Long formId, String displayName,String columnName) {
		this.formId = formId;
		this.columnName = columnName;
		this.description = "";
		this.isMandatory = 0;
		this.isHidden = 0;
		this.isEncrypted = 0;
		this.visibilityType = 1;
		this.displayColumn = 1;
		this.creationTime = new Timestamp(System.currentTimeMillis());
		this.height = 13;
		this.width = 300;
		this.isPrimary = 0;
		this.recordHistory = 0;
		this.isTwoColumn = 0;
		this.descriptionType = 0;
		this.isPii = 0;
		this.createdDatetime = System.currentTimeMillis();
		this.modifiedDatetime =System.currentTimeMillis();
		this.properties = 0;
		this.displayName = displayName;
		this.labelName = displayName.replace(" ", UNDERSCORE);
		// System columns have fixed sequence numbers; other columns are numbered per form
		if(defaultSequenceNoMap.containsKey(columnName))
		{
			this.sequenceNumber = defaultSequenceNoMap.get(columnName); 
		}
		else
		{
			// Post-increment: a form's first ordinary column gets 0 and the map then stores 1, so
			// the next column gets 1, and so on.
			int newSequenceNo = formSequenceNoCounterMap.containsKey(formId)? formSequenceNoCounterMap.get(formId) : 0; 
			this.sequenceNumber = newSequenceNo++;
			formSequenceNoCounterMap.put(formId, newSequenceNo);
		}
		this.isUnique = 0;
		this.componentType = 1;
		try
		{
			// Checked exceptions from the user lookup or the id generator are rethrown below as
			// RuntimeException.
			this.createdBy = UserAccountUtil.getLoggedInUserId(); 
			this.modifiedBy = UserAccountUtil.getLoggedInUserId();
			this.formComponentId = UniqueValueGenerator.generateUniqueValue("Form_Component",
					"FORM_COMPONENT_ID");
			// Only ordinary, non-null column names other than SEQUENCE_NUMBER are rebuilt from the
			// name with underscores, an underscore and the new component id, which needs the id
			// generated just above.
			if(columnName != null && !defaultSequenceNoMap.containsKey(columnName) && !columnName.equalsIgnoreCase("SEQUENCE_NUMBER"))
			{
				this.columnName = CPAUtil.concatenate(columnName.replace(" ", UNDERSCORE),UNDERSCORE,String.valueOf(formComponentId));
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e); 
		}
	}
	public Long getFormComponentId()
	{
		return formComponentId;
	}
	public String getColumnName()
	{
		return columnName;
	}
	/**
	 * Has no effect on a row already built by getRow, because that row is cached.
	 */
	public void setComponentType(int componentType)
	{
		this.componentType = componentType;
	}
	
	/**
	 * The first call copies all fields into a new Row and later calls return that same object.
	 */
	public Row getRow()
	{
		if(row == null)
		{
			row = new Row("Form_Component");
			row.set("FORM_ID", formId);
			row.set("DESCRIPTION", description);
			row.set("IS_MANDATORY", isMandatory);
			row.set("IS_HIDDEN", isHidden);
			row.set("IS_ENCRYPTED", isEncrypted);
			row.set("VISIBILITY_TYPE", visibilityType);
			row.set("DISPLAY_COLUMN", displayColumn);
			row.set("CREATION_TIME", creationTime);
			row.set("HEIGHT", height);
			row.set("WIDTH", width);
			row.set("IS_PRIMARY", isPrimary);
			row.set("RECORD_HISTORY", recordHistory);
			row.set("IS_TWOCOLUMN", isTwoColumn);
			row.set("DESCRIPTION_TYPE", descriptionType);
			row.set("IS_PII", isPii);
			row.set("CREATED_DATETIME", createdDatetime);
			row.set("MODIFIED_DATETIME", modifiedDatetime);
			row.set("PROPERTIES", properties);
			row.set("CREATED_BY", createdBy);
			row.set("MODIFIED_BY", modifiedBy);
			row.set("WIDTH", width);
			row.set("DISPLAY_NAME", displayName);
			row.set("LABEL_NAME", labelName);
			row.set("COMPONENT_TYPE", componentType);
			// The model type is derived from the current componentType, so it follows any
			// setComponentType call made before this point.
			row.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(componentType));
			row.set("IS_UNIQUE", isUnique);
			row.set("SEQUENCE_NUMBER", sequenceNumber);
			row.set("FORM_COMPONENT_ID", formComponentId);
			row.set("COLUMN_NAME", columnName);
		}
		return row;
	}
}
