package com.zoho.creator.cpaimpl.tmodel.datacomputationjob.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.EARField;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds a form's table name, PK column name and one EARField per requested form component, and
 * builds the column lists and definitions for moving data between each field's actual and new
 * column.
 */
public class EARAssist
{
	private static final Logger LOGGER = Logger.getLogger(EARAssist.class.getName());
	
	private final boolean needToEncrypt;
	
	private final Long formId;
	
	private final EARField[] earFields;
	
	private String tableName;
	
	private String pkColName;
	
	private List<EARField> migratableEARFields;
	
	/**
	 * Creates a new instance of <code>EARAssist</code> for the specified form and form component IDs.
	 * 
	 * @param formId the ID of the form
	 * @param formCompIds the set of form component IDs associated with the form
	 * @param needToEncrypt {@code true} if the data in the specified form's fields needs to be encrypted; {@code false} otherwise
	 */
	public EARAssist(Long formId, Set<Long> formCompIds, boolean needToEncrypt)
	{
		this.formId = formId;
		// The array is sized from the set and filled in the set's iteration order, so every list
		// this class returns follows that same order. A null set fails here, before the try, so it
		// is not wrapped.
		this.earFields = new EARField[formCompIds.size()];
		this.needToEncrypt = needToEncrypt;
		// Any checked failure while loading the form or its fields surfaces as an unchecked
		// DataProcessRuntimeException, after being logged.
		try
		{
			initializeEARAssist(formCompIds);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while initializing EARAssist", e);
			throw new DataProcessRuntimeException(e, "Exception while initializing EARAssist");
		}
	}
	
	/**
	 * Indicates whether the data in this form should be encrypted.
	 * 
	 * @return {@code true} if the data in this form should be encrypted; {@code false} otherwise
	 */
	public boolean needToEncrypt()
	{
		return this.needToEncrypt;
	}
	
	/**
	 * Gets the ID of the form.
	 * 
	 * @return the ID of the form as a {@code Long}
	 */
	public Long getFormId()
	{
		return this.formId;
	}
	
	/**
	 * Gets the name of the table associated with the form.
	 * 
	 * @return the table name as a {@code String}
	 */
	public String getTableName()
	{
		return this.tableName;
	}
	
	/**
	 * Gets the name of the primary key column in the table associated with the form.
	 * 
	 * @return the name of the primary key column as a {@code String}
	 */
	public String getPKColumnName()
	{
		return this.pkColName;
	}
	
	/**
	 * Gets an {@code Iterable} over the actual column names of the fields in this form.
	 * <p>
	 * You can use this method when you need to iterate over multiple column names.
	 * </p>
	 * 
	 * @return an {@code Iterable} over the actual column names of the fields in the form
	 */
	public Iterable<String> getActualColumnNames()
	{
		// Each call builds a new list, so callers may modify it without affecting this instance.
		// With an empty component set the result is empty.
		List<String> columnNames = new ArrayList<>();
		for (EARField earField : this.earFields)
		{
			columnNames.add(earField.getActualColumnName());
		}
		return columnNames;
	}
	
	/**
	 * Gets an {@code Iterable} over the new column names of the fields in this form.
	 * <p>
	 * You can use this method when you need to iterate over multiple new column names.
	 * </p>
	 * 
	 * @return an {@code Iterable} over the new column names of the fields in the form
	 */
	public Iterable<String> getNewColumnNames()
	{
		List<String> columnNames = new ArrayList<>();
		for (EARField earField : this.earFields)
		{
			columnNames.add(earField.getNewColumnName());
		}
		return columnNames;
	}
	
	/**
	 * Gets an iterable collection of new column definitions ({@link ColumnDefinition}) for the fields in the form,
	 * built for encryption or decryption as given by {@link #needToEncrypt()}.
	 * 
	 * @return an {@code Iterable} of new column definitions for the form fields
	 * @throws Exception if an error occurs while creating the new column definitions
	 */
	public Iterable<ColumnDefinition> getNewColumnDefinitions() throws Exception
	{
		List<ColumnDefinition> columnDefinitions = new ArrayList<>();
		for (EARField earField : this.earFields)
		{
			// The definition type depends on needToEncrypt, so the same field gives different
			// definitions for encryption and decryption.
			columnDefinitions.add(earField.getNewColumnDef(this.needToEncrypt));
		}
		return columnDefinitions;
	}
	
	/**
	 * Gets an iterable collection of modified new column definitions ({@link ColumnDefinition}) for the form fields for decryption.
	 * <p>
	 * Each definition gets the field's default value. For fields with a mutable max length, the max length is set to the
	 * larger of the length found in the DB and the length in the field's meta.
	 * </p>
	 * 
	 * @return an {@code Iterable} of modified new column definitions for the form fields
	 * @throws Exception if an error occurs while creating the modified column definitions
	 */
	public Iterable<ColumnDefinition> getModifiedNewColumnDefinitionsForDecrypt() throws Exception
	{
		// Decryption only. Calling this on an encrypting instance always throws.
		if (this.needToEncrypt)
		{
			throw new RuntimeException("getModifiedNewColumnDefinitionsForDecrypt() Method should be called only for Decryption");
		}
		List<ColumnDefinition> columnDefinitions = new ArrayList<>();
		for (EARField earField : this.earFields)
		{
			ZCFormField zcFormField = earField.getFormField();
			ColumnDefinition columnDefinition = earField.getNewColumnDef(false);
			// The default value is applied to every definition, not only to the variable-length
			// ones.
			columnDefinition.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(zcFormField));
			if (earField.isMaxLenMutableVarCharField())
			{
				int maxLengthInDb = earField.getMaxLenInDb();
				int metaLength = zcFormField.getFieldMaxLengthInDataTable();
				// The wider value wins, so decrypted data already stored is never truncated.
				// Example: 300 in DB and 255 in meta gives 300.
				int finalLength = Math.max(maxLengthInDb, metaLength);
				columnDefinition.setMaxLength(finalLength);
			}
			columnDefinitions.add(columnDefinition);
		}
		return columnDefinitions;
	}
	
	/**
	 * Gets the collection of EARField objects that can be migrated.
	 * 
	 * @return a collection of migratable EARField objects
	 * @throws Exception if an error occurs while computing the migratable EARField objects
	 */
	public Iterable<EARField> getMigratableEARFields() throws Exception
	{
		// Computed once and cached. Later changes to a field's migration state are not picked up,
		// and the order stays fixed across calls, which EarBatchJobExecutor relies on for matching
		// select and update column positions.
		if (this.migratableEARFields == null)
		{
			this.migratableEARFields = new ArrayList<>();
			for (EARField earField : this.earFields)
			{
				if (earField.checkIfMigrationNeeded())
				{
					this.migratableEARFields.add(earField);
				}
			}
		}
		return this.migratableEARFields;
	}
	
	/**
	 * Gets an iterable collection of form components associated with the form.
	 * 
	 * @return an {@code Iterable} of form components' IDs as {@code Long} values
	 */
	public Iterable<Long> getFormComponents()
	{
		List<Long> formComponents = new ArrayList<>();
		for (EARField earField : this.earFields)
		{
			formComponents.add(earField.getFormField().getFormComponentId());
		}
		return formComponents;
	}
	
	private void initializeEARAssist(Set<Long> formCompIds) throws Exception
	{
		ZCForm form = ZCFormUtil.getForm(this.formId);
		this.tableName = ZCFormUtil.getTableName(form);
		this.pkColName = ZCFormUtil.getPKColumnName(form);
		int index = 0;
		for (Long formCompId : formCompIds)
		{
			ZCFormField zcFormField = ZCFormFieldUtil.getFormField(formCompId);
			EARField earField = new EARField(zcFormField);
			// index ends at formCompIds.size(), so every array slot is filled.
			this.earFields[index++] = earField;
		}
	}
}
