/*
 * Turns the current row of a JDBC ResultSet into a String array of display values for a report.
 * The constructor used picks one of two modes. In the first, ZCAnalyticsTableField entries are
 * walked, the record link id goes in slot 0, and each field writes at its sequence number. In the
 * second, a FieldNameMapper list is walked and each entry writes at its position in that list.
 * Every value passes through the view's shared ReportFieldDataTransformer, whose component type is
 * reset before each call. Combined lookup fields read several columns and merge them through a
 * MessageFormat template.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.adapter.DTTransformationUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Transformer;

public class ReportDataRowTransformer implements Transformer {
	
	/**
	 * Set to true only by the second constructor; transform uses it to choose between
	 * transformViewFields and transformReportFields.
	 */
	private boolean isNewReport;
	private ZCAnalyticsTable reportTable;
	private ZCView view;
	/**
	 * When true, the array is allocated on the first row and then cleared and refilled on every
	 * later row, so each call returns the same reference; callers must copy it before transforming
	 * the next row.
	 */
	private boolean reuseArray;
	private List<ZCDBFormField.ComponentType> excludeFields;
	private Collection<ZCAnalyticsTableField> reportFields;
  	/**
  	 * Output buffer returned by transform. When reused, its length is fixed by the first
  	 * allocation.
  	 */
  	private String[] rowDataArray;
	/**
	 * Column order for the second mode; entry i of this list becomes index i of the output array.
	 */
	private List<FieldNameMapper> orderedColumnsList;
	
	private static Logger out = Logger.getLogger(ReportDataRowTransformer.class.getName());

	public ReportDataRowTransformer(ZCAnalyticsTable reportTable, List<ZCDBFormField.ComponentType> excludeFields, boolean reuseArray, ZCView view,
			Collection<ZCAnalyticsTableField> reportFields) {
		super();
		this.reportTable = reportTable;
		this.excludeFields = excludeFields;
		this.reuseArray = reuseArray;
		this.isNewReport = false;
		this.view = view;
		this.reportFields = reportFields;
	}
	
	/**
	 * Constructs a transformer for the newly loaded Zoho report
	 * @param view - ZCView
	 * @param orderedColumnsList - List<FieldNameMapper>
	 * @param excludeFields - List<ComponentType>
	 * @param reuseArray - boolean
	 */
	public ReportDataRowTransformer(ZCView view, List<FieldNameMapper> orderedColumnsList, List<ZCDBFormField.ComponentType> excludeFields, boolean reuseArray) {
		super();
		this.view = view;
		this.orderedColumnsList = orderedColumnsList;
		this.excludeFields = excludeFields;
		this.reuseArray = reuseArray;
		this.isNewReport = true;
	}

	/**
	 * Logs a DataAccessException and returns an empty iterator instead of propagating it.
	 */
	private Iterator<ZCAnalyticsTableField> getReportFields() throws Exception {
		try {
			return reportTable.getFields().iterator();
		} catch (DataAccessException e) {
			out.severe(AppCreatorUtil.getTrace(e));
		}
		return Collections.<ZCAnalyticsTableField>emptyList().iterator();
	}
	
	@Override
	public Object transform(Object paramObject) {
		try {
			if(paramObject instanceof ResultSet) {
				ResultSet inputRS = (ResultSet) paramObject;
				if(isNewReport){
					transformViewFields(inputRS);
				}
				else{
					transformReportFields(inputRS);
				}
			}
			return rowDataArray;
		} catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * This method is used to transform the orginal Zoho report data
	 * @param inputRS - ResultSet
	 * @throws Exception
	 */
	private void transformReportFields(ResultSet inputRS) throws Exception{
		out.log(Level.INFO,"\n =============================================  \n");
		Iterator<ZCAnalyticsTableField> reportFieldsItr = reportFields.iterator();
		if(reuseArray){
			if(this.rowDataArray == null){
				// The extra slot holds the record link id at index 0, so fields must carry
				// sequence numbers from 1 to size(); for example, three fields give an array of
				// length 4.
				this.rowDataArray = new String[reportFields.size()+1];
			}
		}
		else {
			this.rowDataArray = new String[reportFields.size()+1];
		}
		// Clearing every slot makes skipped fields (null, excluded, or lookups with a null key)
		// read as "" instead of keeping the previous row's value in a reused array.
		for(int i=0;i<this.rowDataArray.length;i++){
			this.rowDataArray[i] = "";
		}
		
		ReportFieldDataTransformer fieldDataTransformer = view.getFieldDataTransformer();
		try {
			this.rowDataArray[0] = inputRS.getString(view.getRecLinkIdColumnName());
			
			ZCApplication zcApp = view.getBaseForm().getApplication();
			// The date pattern plus time pattern in the app's time zone is used only for encrypted
			// fields in getTransformedValue.
			DateFormat appDateTimeFormatter = new SimpleDateFormat(zcApp.getDateFormat()+" "+ReportFieldDataTransformer.TIME_FORMAT); //return value should be of appdateFormat + timeformat
			appDateTimeFormatter.setTimeZone(TimeZone.getTimeZone(zcApp.getTimeZone()));
			
			while (reportFieldsItr.hasNext()) {
				ZCAnalyticsTableField reportField = reportFieldsItr.next();
				if(reportField != null){
					ZCFormField formField = reportField.getFormField();
					// Skips excluded component types and system lookup fields that have display
					// type 101.
					if(formField != null && !excludeFields.contains(formField.getComponentType()) && !(formField.isSystemLookupField() && formField.getSystemDisplayType() == 101)){
						String[] qualifiedColumnNames = reportField.getQualifiedColumnNames();
						if(qualifiedColumnNames.length > 0){
							if(formField.isCombinedLookupField()){
								String qualifiedPKColumnName = new StringBuilder(reportField.getViewField().getRefFormTableAlias()).append(".").append(formField.getRefFormPKColumnName()).toString();
								// If the referenced record's key column is null, the whole
								// combined lookup is skipped and its slot stays "".
								if(inputRS.getObject(qualifiedPKColumnName) != null){
	    							Iterator<ZCFormField> combinedLookupFormFields = formField.getCombinedLookupFormFields();
	    							Object[] rawValues = new Object[qualifiedColumnNames.length];
	    							//varied iteration and assign each data from iterator.next.
	    							Object[] transformedValues = new Object[qualifiedColumnNames.length];
	    							// Each column is paired with the next combined lookup form
	    							// field. If the iterator runs out or yields null, TEXT is
	    							// used; for example, three columns with two lookup fields
	    							// transform the third as TEXT.
	    							for(int i =0; i<qualifiedColumnNames.length;i++) {
	    								ZCDBFormField.ComponentType genericComponentType = ZCDBFormField.ComponentType.TEXT;
	    								if(combinedLookupFormFields.hasNext()){
	    									ZCFormField combinedLookupFormField = combinedLookupFormFields.next();
	    									if(combinedLookupFormField != null){
	    										genericComponentType = combinedLookupFormField.getGenericComponentType();
	    									}
	    								}
	    								try{
	    									rawValues[i] = inputRS.getObject(qualifiedColumnNames[i]);
	    								}
	    								catch(SQLException e){
	    									out.severe("reportLookupColumnName "+qualifiedColumnNames[i]);
	    									out.severe(AppCreatorUtil.getTrace(e));
	    								}
	    								fieldDataTransformer.setComponentType(genericComponentType);
	    								Object transformedValue = fieldDataTransformer.transform(rawValues[i]);
	    								// A null becomes a single space, so the template still
	    								// gets a value for that position.
	    								transformedValues[i] = (transformedValue == null) ? " " : String.valueOf(transformedValue);
	    							}
	    							ZCViewField viewField = reportField.getViewField();
	    							String combinedLookupTemplate = viewField.getCombinedLookupTemplate();
	    							MessageFormat combinedLookupFormat = new MessageFormat(combinedLookupTemplate);
	    							// MessageFormat fills {0}, {1}, … from transformedValues in
	    							// column order; for example, the template "{0} - {1}" with "A"
	    							// and "B" gives "A - B".
	    							this.rowDataArray[reportField.getSequenceNumber()] = combinedLookupFormat.format(transformedValues);
	    							try {
										out.log(Level.INFO,"\n ZOHOREPORT LOOKUP COMBINED VALUES SEQUENCE ::::: "+reportField.getSequenceNumber() + 
			    								" ---> "+this.rowDataArray[reportField.getSequenceNumber()]+"\n");
									} catch (Exception e) {
										out.log(Level.INFO,"exception ::::: "+e);
									}
								}
							}
							else{
								Object rawValue = null;
								
								try{
									rawValue = inputRS.getObject(qualifiedColumnNames[0]);
									// Users fields and the added-user or modified-user columns,
									// when not criteria fields, are replaced by a name when an
									// account exists. The raw value is cast to Long, and users
									// fields then take the system lookup display value instead of
									// the plain user name.
									if(formField.getColumnName() != null && (formField.isUsersField() || (formField.getColumnName().equals(DataModelConstants.COLUMN_ADDEDUSER_ID)) || formField.getColumnName().equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) && !reportField.isCriteriaField()) {
										ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
										if(account != null) {
											String screenName = ZCAccountUsers.getInstance().getUserName((Long) rawValue);
											if(formField.isUsersField()){
												screenName = CPAImplUtil.getSystemLookupDisplayValue((Long) rawValue, formField.getSystemLookupTemplate());
											}
											rawValue = screenName;
										}
									}
		    					}
		    					catch(SQLException e){
		    						out.severe("reportColumnName "+qualifiedColumnNames[0]);
		    						out.severe(AppCreatorUtil.getTrace(e));
		    					}
		    					// The component type must be set before getTransformedValue,
		    					// because the shared transformer dispatches on it.
		    					fieldDataTransformer.setComponentType(formField.getGenericComponentType());
		    					Object transformedValue = getTransformedValue(formField, appDateTimeFormatter, fieldDataTransformer, rawValue);
		    					// A null result becomes "", unlike the single space used for
		    					// combined lookups.
		    					this.rowDataArray[reportField.getSequenceNumber()] = (transformedValue == null) ? "" : String.valueOf(transformedValue);
		    					try {
		    						out.log(Level.INFO,"\n ZOHOREPORT VALUES SEQUENCE ::::: "+reportField.getSequenceNumber() + 
		    								" ---> "+this.rowDataArray[reportField.getSequenceNumber()]+"\n");
								} catch (Exception e) {
									out.log(Level.INFO,"exception ::::: "+e);
								}
							}
						}
					}
				} 
			}
			
			
		} catch (DataAccessException dae) {
			out.severe("DataAccessException----> ");
			out.severe(AppCreatorUtil.getTrace(dae));

		}catch (SQLException e) {
			out.severe("SQLException----> ");
			out.severe(AppCreatorUtil.getTrace(e));
		}
	}
	
	/**
	 * This method is used to transform the data of the newly loaded Zoho report
	 * @param inputRS - ResultSet
	 * @throws Exception
	 */
	private void transformViewFields(ResultSet inputRS) throws Exception{
		if(reuseArray){
			if(this.rowDataArray == null){
				this.rowDataArray = new String[orderedColumnsList.size()];
			}
		}
		else {
			// There is no id slot in this mode, so the length equals the list size.
			this.rowDataArray = new String[orderedColumnsList.size()];
		}
		for(int i=0;i<this.rowDataArray.length;i++){
			this.rowDataArray[i] = "";
		}
		
		ReportFieldDataTransformer fieldDataTransformer = view.getFieldDataTransformer();
		// These lookups sit outside the try block, so their exceptions reach transform, which logs
		// them and returns null.
		ZCApplication zcApp = view.getBaseForm().getApplication();
		DateFormat appDateTimeFormatter = new SimpleDateFormat(zcApp.getDateFormat()+" "+ReportFieldDataTransformer.TIME_FORMAT); //return value should be of appdateFormat + timeformat
		appDateTimeFormatter.setTimeZone(TimeZone.getTimeZone(zcApp.getTimeZone()));
		
		try {
			int idx = 0;
			for(FieldNameMapper fieldNameMapper : orderedColumnsList) {
				ZCFormField formField = fieldNameMapper.getFormField();
				if(formField != null && !excludeFields.contains(formField.getComponentType())){
					String[] qualifiedColumnNames = fieldNameMapper.getColumnName();
					if(qualifiedColumnNames.length > 0){
						if(formField.isCombinedLookupField()){
							// The table alias comes from the form field itself, not from a view
							// field as in transformReportFields.
							String qualifiedPKColumnName = new StringBuilder(formField.getRefFormTableAlias()).append(".").append(formField.getRefFormPKColumnName()).toString();
							if(inputRS.getObject(qualifiedPKColumnName) != null){
    							Iterator<ZCFormField> combinedLookupFormFields = formField.getCombinedLookupFormFields();
    							Object[] rawValues = new Object[qualifiedColumnNames.length];
    							//varied iteration and assign each data from iterator.next.
    							Object[] transformedValues = new Object[qualifiedColumnNames.length];
    							for(int i =0; i<qualifiedColumnNames.length;i++) {
    								ZCDBFormField.ComponentType genericComponentType = ZCDBFormField.ComponentType.TEXT;
    								if(combinedLookupFormFields.hasNext()){
    									ZCFormField combinedLookupFormField = combinedLookupFormFields.next();
    									if(combinedLookupFormField != null){
    										genericComponentType = combinedLookupFormField.getGenericComponentType();
    									}
    								}
    								try{
    									rawValues[i] = inputRS.getObject(qualifiedColumnNames[i]);
    								}
    								catch(SQLException e){
    									out.severe(AppCreatorUtil.getTrace(e));
    								}
    								fieldDataTransformer.setComponentType(genericComponentType);
    								Object transformedValue = fieldDataTransformer.transform(rawValues[i]);
    								transformedValues[i] = (transformedValue == null) ? " " : String.valueOf(transformedValue);
    							}
    							String combinedLookupTemplate = formField.getCombinedLookupTemplate();
    							MessageFormat combinedLookupFormat = new MessageFormat(combinedLookupTemplate);
    							this.rowDataArray[idx] = combinedLookupFormat.format(transformedValues);
							}
						}
						else{
							Object rawValue = null;
							try{
								rawValue = inputRS.getObject(qualifiedColumnNames[0]);
								// Here only SYSTEM_LOOKUP component types are replaced by user
								// names, and there is no criteria-field check.
								if(formField.getColumnName() != null && (formField.getComponentType() == ZCDBFormField.ComponentType.SYSTEM_LOOKUP)) {
									ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
									if(account != null) {
										String screenName = ZCAccountUsers.getInstance().getUserName((Long) rawValue);
										if(formField.isUsersField()){
											screenName = CPAImplUtil.getSystemLookupDisplayValue((Long) rawValue, formField.getSystemLookupTemplate());
										}
										rawValue = screenName;
									}
								}
							}
	    					catch(SQLException e){
	    						out.severe(AppCreatorUtil.getTrace(e));
	    					}
	    					fieldDataTransformer.setComponentType(formField.getGenericComponentType());
	    					Object transformedValue = getTransformedValue(formField, appDateTimeFormatter, fieldDataTransformer, rawValue);
	    					this.rowDataArray[idx] = (transformedValue == null) ? "" : String.valueOf(transformedValue);
						}
					}
				}
				// idx advances for every entry, including skipped ones, so output positions always
				// match list positions.
				idx++;
			}
		} catch (DataAccessException dae) {
			out.severe(AppCreatorUtil.getTrace(dae));
		} catch (SQLException sqe) {
			out.severe(AppCreatorUtil.getTrace(sqe));
		}
	}
	
	/**
	 * This method is used to get the normal field value from it datatype
	 * @param formField - ZCFormField
	 * @param appDateTimeFormatter - DateFormat
	 * @param fieldDataTransformer - ReportFieldDataTransformer
	 * @param rawValue - Object
	 * @return Object
	 * @throws Exception
	 */
	private static Object getTransformedValue(ZCFormField formField, DateFormat appDateTimeFormatter, ReportFieldDataTransformer fieldDataTransformer, Object rawValue) throws Exception {
		// Non-encrypted values go through the field transformer. Encrypted values are reversed by
		// DTTransformationUtil using the table, column and data type. For component types 10 and
		// 22, the result is then converted by EARUtil and formatted with the app date-time
		// pattern. Other encrypted types return the reversed value without using
		// fieldDataTransformer, and a null reversal returns null.
		boolean isEncrypted = formField.isEncrypted();
		Object transformedValue = new Object();
		if(!isEncrypted){
			transformedValue = fieldDataTransformer.transform(rawValue);
		}
		else{
			String tableName = formField.getTableName();
			String columnName = formField.getColumnName();
			String dataType = formField.getColumnDataType();
			int compType = formField.getGenericComponentType().getIntValue();
			transformedValue = DTTransformationUtil.unTransform(tableName, columnName, rawValue, dataType);
			if(transformedValue != null){
				if(compType == 10 || compType == 22){ //If its date or date time
					transformedValue = EARUtil.getActualValue(formField, ((String)transformedValue.toString()));
					if(compType == 10){
						// Both component types use the same formatter, so each gives the app date
						// pattern followed by HH:mm:ss.
						transformedValue = appDateTimeFormatter.format(transformedValue);
					}
					else if(compType == 22){
						transformedValue = appDateTimeFormatter.format(transformedValue);
					}
				}
			}
		}
		return transformedValue;
	}
	
}
