package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.packages.v2.installation.postProcess.PaymentWorkflowData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.populationlayer.Module;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PopulationUtil {
	private static Logger logger = Logger.getLogger(PopulationUtil.class.getName());

	
	/**
	 * Builds, but does not create, a relation table between the parent table and MyUsers. Its two
	 * columns are copies of each table's first primary-key column, and together they form a
	 * composite primary key.
	 */
	public static TableDefinition constructUserTableDefinition(String parentTableName, String relTableName) throws Exception {
		
		String childTableName = "MyUsers";
		
		TableDefinition parentTableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(parentTableName);
		
		PrimaryKeyDefinition parentPKDef = parentTableDef.getPrimaryKey();
		List<String> parentPkDefList = parentPKDef.getColumnList();
		// Only the first primary-key column is used, so further key columns are ignored.
		String parentPKColumnName = parentPkDefList.get(0);
		
		ColumnDefinition parentPKColumnDef = parentTableDef.getColumnDefinitionByName(parentPKColumnName);
		
		ColumnDefinition parentRefPKColumnDef = new ColumnDefinition();
		parentRefPKColumnDef.setAllowedValues(parentPKColumnDef.getAllowedValues());
		parentRefPKColumnDef.setColumnName(parentPKColumnDef.getColumnName());
		parentRefPKColumnDef.setConstraints(parentPKColumnDef.getConstraints());
		parentRefPKColumnDef.setDataType(parentPKColumnDef.getDataType());
		parentRefPKColumnDef.setDefaultValue(parentPKColumnDef.getDefaultValue());
		parentRefPKColumnDef.setDescription(parentPKColumnDef.getDescription());
		parentRefPKColumnDef.setDisplayName(parentPKColumnDef.getDisplayName());
		parentRefPKColumnDef.setMaxLength(parentPKColumnDef.getMaxLength());
		// Both copied columns are made non-null because together they form the relation table's
		// primary key.
		parentRefPKColumnDef.setNullable(false);
		parentRefPKColumnDef.setSQLType(parentPKColumnDef.getSQLType());
		parentRefPKColumnDef.setTableName(relTableName);
		
		TableDefinition childTableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(childTableName);
		
		PrimaryKeyDefinition childPKDef = childTableDef.getPrimaryKey();
		List<String> childPKDefList = childPKDef.getColumnList();
		String childPKColumnName = childPKDefList.get(0);
		
		ColumnDefinition childPKColumnDef = childTableDef.getColumnDefinitionByName(childPKColumnName);
		
		ColumnDefinition childRefPKColumnDef = new ColumnDefinition();
		childRefPKColumnDef.setAllowedValues(childPKColumnDef.getAllowedValues());
		childRefPKColumnDef.setColumnName(childPKColumnDef.getColumnName());
		childRefPKColumnDef.setConstraints(childPKColumnDef.getConstraints());
		childRefPKColumnDef.setDataType(childPKColumnDef.getDataType());
		childRefPKColumnDef.setDefaultValue(childPKColumnDef.getDefaultValue());
		childRefPKColumnDef.setDescription(childPKColumnDef.getDescription());
		childRefPKColumnDef.setDisplayName(childPKColumnDef.getDisplayName());
		childRefPKColumnDef.setMaxLength(childPKColumnDef.getMaxLength());
		childRefPKColumnDef.setNullable(false);
		childRefPKColumnDef.setSQLType(childPKColumnDef.getSQLType());
		childRefPKColumnDef.setTableName(relTableName);
		
		
		IndexDefinition indexDef = new IndexDefinition();
		indexDef.addColumn(childPKColumnName);
		// relTableName must contain "rel_", or the split leaves no second element and this line
		// throws. Only the text between the first and second "rel_" is used: for "x_rel_Tasks" the
		// index name is the child key column followed by "_Tasks_IDX".
		indexDef.setName(childPKColumnName+"_"+relTableName.split("rel_")[1]+"_IDX");
		
		PrimaryKeyDefinition relTablePKDef = new PrimaryKeyDefinition();
		relTablePKDef.setName(relTableName+"_PK");
		relTablePKDef.addColumnName(parentPKColumnName);
		relTablePKDef.addColumnName(childPKColumnName);
		
		ForeignKeyColumnDefinition parentRelFKColumnDef = new ForeignKeyColumnDefinition();
		parentRelFKColumnDef.setLocalColumnDefinition(parentRefPKColumnDef);
		parentRelFKColumnDef.setReferencedColumnDefinition(parentPKColumnDef);
		
		ForeignKeyColumnDefinition childRelFKColumnDef = new ForeignKeyColumnDefinition();
		childRelFKColumnDef.setLocalColumnDefinition(childRefPKColumnDef);
		childRelFKColumnDef.setReferencedColumnDefinition(childPKColumnDef);
		
		ForeignKeyDefinition parentRelTableFKDef = new ForeignKeyDefinition();
		parentRelTableFKDef.setMasterTableName(parentTableName);
		parentRelTableFKDef.setName(relTableName+"_FK1");
		parentRelTableFKDef.setConstraints(1);
		parentRelTableFKDef.addForeignKeyColumns(parentRelFKColumnDef);
		
		ForeignKeyDefinition childRelTableFKDef = new ForeignKeyDefinition();
		childRelTableFKDef.setMasterTableName(childTableName);
		childRelTableFKDef.setName(relTableName+"_FK2");
		childRelTableFKDef.setConstraints(1);
		childRelTableFKDef.addForeignKeyColumns(childRelFKColumnDef);
		
		TableDefinition relTableDef = new TableDefinition();
		relTableDef.setTableName(relTableName);
		relTableDef.addColumnDefinition(parentRefPKColumnDef);
		relTableDef.addColumnDefinition(childRefPKColumnDef);
		relTableDef.addIndex(indexDef);
		relTableDef.setPrimaryKey(relTablePKDef);
		relTableDef.addForeignKey(parentRelTableFKDef);
		
		return relTableDef;
	}
	
	/**
	 * Records, for each related view shown in this device's report template for the given field,
	 * that the view appears on this device. Entries are keyed by related view ID.
	 */
	public static void setDeviceBasedRelatedViews(ZCView view, int deviceType, int templateType, LinkedHashMap<Long, Map<String, Object>> deviceBaseRelatedViewConf, ZCFormField field) throws Exception {


		View_Device_Config viewDeviceConf = view.getViewDeviceConfig(deviceType);

		// A device with no configuration adds nothing.
		if (viewDeviceConf != null) {
			ZCViewTemplate dvReportTemplate = view.getReportTemplate(deviceType, templateType);
			ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();

			List<DataBlock> dataBlocks = detailViewBlock.getDataBlocks();
			for(int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
				DataBlock dataBlock = dataBlocks.get(dataBlockIndex);
				if(dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK && dataBlock.getRelatedFormComponentId().equals(field.getFormComponentId())) {
					Long relatedViewId = dataBlock.getZCView().getViewId();
					// An existing entry only gains the device flag. Its display_name stays the one
					// from the view that created it.
					if(deviceBaseRelatedViewConf.containsKey(dataBlock.getZCView().getViewId())) {
						Map<String, Object> deviceConf = deviceBaseRelatedViewConf.get(relatedViewId);
						deviceConf.put(deviceType+"", true);
					}else {
						Map<String, Object> deviceConf = new HashMap<>();
						deviceConf.put(deviceType+"", true);
						// This stores the parent view's display name, not the related view's.
						deviceConf.put("display_name", view.getDisplayName());
						deviceBaseRelatedViewConf.put(relatedViewId, deviceConf);
					}
				}
			}
		}
	}
	
	public static void scheduleAutoNumberRecordUpdate(String tableName, String columnName, Long startIndex, String context) throws Exception {
		scheduleAutoNumberRecordUpdate(tableName, columnName, startIndex, context, true);

	}
	
	/**
	 * With createSchedule false, the input is queued but no schedule is created, and the caller
	 * must call create on the returned scheduler. With true, the schedule is created and null is
	 * returned.
	 */
	public static SystemScheduler scheduleAutoNumberRecordUpdate(String tableName, String columnName, Long startIndex, String context, boolean createSchedule) throws Exception {
		// This is an absolute start time 500 ms from now, not a delay length.
		long DELAY = System.currentTimeMillis() + 500;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		JSONObject scheduleDetailsJSON = new JSONObject();
		scheduleDetailsJSON.put("TABLE_NAME", tableName);
		scheduleDetailsJSON.put("COLUMN_NAME", columnName);
		scheduleDetailsJSON.put("START_INDEX", startIndex);
		scheduleDetailsJSON.put("SEQ_CONTEXT", context);

		// The input has to be added before create() so that the scheduled task picks it up.
		zcSystemSchedule.addScheduleInput("AutoNumberDetails", "", scheduleDetailsJSON.toString());
		logger.finest("AutoNumberRecordUpdate schedule detailsJSON : "+scheduleDetailsJSON);
		if (createSchedule) {
			zcSystemSchedule.create("AutoNumberRecordsUpdate", "com.zoho.creator.task.AutoNumberRecordUpdateTask", DELAY);
			return null;
		} else {
			return zcSystemSchedule;
		}
	}
	
	public static void updateAppWorkflowIDs(DataObject appDobj, DelugeAppBean symTable) throws Exception {
		HashMap<String, AppWorkflowBean> appWorkflows = symTable.getAppWorkflows();

		if (appWorkflows == null) {
			return;
		}
		
		List<Long> paymentWorkflowIds = new ArrayList<>();
		
		for (Map.Entry<String, AppWorkflowBean> appWorkflowEntry : appWorkflows.entrySet()) {
			AppWorkflowBean appWorkflowBean = appWorkflowEntry.getValue();

			if (!appWorkflowBean.isDSAddorUpdate()) {
				continue;
			}
			
			// Types 3 and 4 get no ID assigned here.
			if (appWorkflowBean.getType() == 3 || appWorkflowBean.getType() == 4) {
				continue;
			}
			// A row with this LINK_NAME must already be in appDobj, or currentRow is null and the
			// next line throws.
			Row currentRow = appDobj.getRow("App_Workflows", new Criteria(new Column("App_Workflows", "LINK_NAME"), appWorkflowBean.getWorkflowLinkName(), 0));

			Long workflow_id = (Long) currentRow.get("WORKFLOW_ID");
			appWorkflowBean.setWorkflowID(workflow_id);
			
			// Type 7 beans are cast to PaymentWorkflowBean. On update, payment workflows whose own
			// definition was not changed are collected for post-processing.
			if (symTable.isUpdate() && appWorkflowBean.getType() == 7 && !((PaymentWorkflowBean) appWorkflowBean).isWorkflowUpdate()) {
				paymentWorkflowIds.add(workflow_id);
			}
		}
		
		if (symTable.isUpdate() && paymentWorkflowIds.size() > 0) {
			LinkedHashMap<Module,  PostProcessData> postProcessData = symTable.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData();
			// A single PaymentWorkflowData entry is shared per publish, so it is created only on
			// first use.
			if (!postProcessData.containsKey(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW)) {
				postProcessData.put(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW, new PaymentWorkflowData());
			}
			
			((PaymentWorkflowData) postProcessData.get(NewPackageModelConstants.PostProcessModules.PAYMENT_WORKFLOW)).setPaymentWorkflowDetails(symTable.getAppID(), paymentWorkflowIds);
		}
	}
	
	/**
	 * Copies the base field's settings onto every field listed as derived from it. All loaded rows
	 * are then written back in one update at the end.
	 */
	public static void syncPredictionFieldProperties(FormComponentBean formComponentBean, ZCFormField baseField) throws Exception {
		//Based on base field derived prediction fields only synced the fields properties
		Long[] formComponentIDs = baseField.getDerivedPredictionFields().stream().toArray(Long[] :: new);
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentIDs, 8));
		
		addFormCompPropQuery(selectQuery);
		addNumberCompTable(selectQuery);
		addDateCompTables(selectQuery);
		addCurrencyCompQuery(selectQuery, false);
		addSelectCompQuery(selectQuery);
		addSingleSelectCompQuery(selectQuery, -1);
		addLookupCompQuery(selectQuery);
		
		DataObject dataObject = getPersistence(formComponentBean.getOwnerZUID()).get(selectQuery);
		FormBean formBean = formComponentBean.getFormBean();
		
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	ZCForm form = mmb.getForm(formBean.getFormID());
    	
    	
    	
		if(formComponentBean instanceof RelatedFormComponentBean) {
			RelatedFormComponentBean fc = (RelatedFormComponentBean) formComponentBean;
			
			//Copy the base field's settings to each derived prediction field
			for(long preId : formComponentIDs) {
				ZCFormField preField = form.getFormField(preId);
				RelatedFormComponentBean preComponentBean = (RelatedFormComponentBean) BeanCreationUtil.loadFormComponent(preField, formBean);
				FormBean referenceFormBean = fc.getReferenceFormBean(); //Get the value from base field
				preComponentBean.setReferenceFormBean(referenceFormBean);
				preComponentBean.setIsUpdate(fc.getIsUpdate());
				
				if(baseField.isLookupField()) {
					preComponentBean.setDisplayFields(fc.getDisplayFields());
					preComponentBean.setSeperator(fc.getSeperator());
					preComponentBean.setDisplayFormatTree(fc.getDisplayFormatTree());
					Criteria criteria = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), preId, 0);
					Row formSelectOption = dataObject.getRow("Form_Select_Option", criteria);
					if (preComponentBean.getDisplayFormatTree() != null) {
						updateCombinedLookupValues(preComponentBean.getDisplayFormatTree(), formSelectOption, referenceFormBean, dataObject);
					} else if (preComponentBean.getDisplayOptions() != null) {
						updateCombinedLookupValues(preComponentBean, formSelectOption, dataObject);
					}
					// This delete runs at once through the default persistence, separately from
					// the final update of dataObject. The Form_Select_Option row must exist, or
					// this line throws.
					PopulationUtil.getPersistence().delete(new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), formSelectOption.get("OPTION_ID"), 0));
				}else if(preField.getComponentType().getIntValue() == 29) {
					preComponentBean.setOptions(fc.getOptions());
					Criteria criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), preField.getFormComponentId(), 0);
					Row formComponentRow = dataObject.getRow("Form_Component", criteria);
					FieldPopulationUtil.updateInlineSingleSelectOptions(formComponentRow, dataObject, preComponentBean);
				}
				
			}
		}else if(formComponentBean instanceof NumberComponentBean) {
			NumberComponentBean fc = (NumberComponentBean) formComponentBean;
			// All number-field rows loaded for the derived fields get the base field's values.
			Iterator<Row> numberFieldRows = dataObject.getRows("Form_Number_Field");
			
			while(numberFieldRows.hasNext()) {
				Row numberField = numberFieldRows.next();
				numberField.set("MAX_LENGTH", fc.getMaxLength());
				numberField.set("DECIMAL_LENGTH", fc.getDecimalLength());
				numberField.set("DISPLAY_TYPE", fc.getDisplayType());
				numberField.set("FORMAT", fc.getFormat());
				dataObject.updateRow(numberField);
			}
			
			// Currency rows are only touched when the base field is shown as currency.
			if(fc.getDisplayType().equals("CURRENCY")) {
				Iterator<Row> currencyRows = dataObject.getRows("Form_Currency");
				
				while(currencyRows.hasNext()) {
					Row currencyRow = currencyRows.next();
					currencyRow.set("CURRENCY_TYPE", fc.getCurrencyType());
					dataObject.updateRow(currencyRow);
				}
			}
		}
		getPersistence(formComponentBean.getOwnerZUID()).update(dataObject);
	}
	
	
	
	/**
	 * Schedules the prediction update to start 5 seconds from now for the given component and
	 * start range.
	 */
	public static void triggerPredictionValueUpdationTaskSchedule(Integer startRange,Long formComponentId) throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", String.valueOf(formComponentId));
		zcSystemSchedule.addScheduleInput("startrange", "INTEGER", String.valueOf(startRange));
		zcSystemSchedule.create("PredictionUpdationTask", "com.zoho.creator.task.UpdatePredictionValueTask", System.currentTimeMillis() + 5000);
	}
	
	public static String getReplacedSystemValue(JSONObject configVals)throws Exception{
		// When val is absent or blank, the method returns an empty string instead of null.
		if(configVals.has("val") && StringUtils.isNotBlank(configVals.getString("val"))) {
			String systemVal = "";
			String value=configVals.getString("val");
			// The regex must have at least one capturing group, because group(1) is read for every
			// match. The matcher scans the original text, so replacements made below never change
			// which matches are found.
			Pattern regexPattern = Pattern.compile(configVals.getString("regex"));
            Matcher matchStr=regexPattern.matcher(value);
            while(matchStr.find()) {
                 String matchedSys=matchStr.group(0 );
                 String matchedName=matchStr.group(1 );
                 systemVal=getSystemValue(matchedName,configVals);
                 // A token that appears twice is replaced in full on its first match, so the later
                 // match is no longer in the text and is skipped here.
                 if(value.contains(matchedSys)) {
                     value=value.replace(matchedSys, systemVal);
                 }
             }
         	
    		return value;
		}
		return "";
	}
	
	public static String getCurrentDateTime(String systemValue, String dateFormat, String timeFormat, String timeZone, ZCFormField field)throws Exception{
		String value="";
		Date defdate = new Date();
		// The current time is shifted from the default time zone into the caller's zone before it
		// is formatted.
		defdate = DateTimeUtil.convertTimeZone(new Timestamp(defdate.getTime()), DataModelConstants.DEFAULTTIMEZONE,timeZone);
		
		// "currentdate" on a date-time field is set to midnight in that zone.
		if(systemValue.equals("currentdate") && field.getComponentType().equals(ZCFormField.ComponentType.DATE_TIME)){
			defdate.setHours(0);
			defdate.setMinutes(0);
			defdate.setSeconds(0);
		}
		// The two patterns are joined with no separator, so any space between date and time must
		// be part of timeFormat.
		SimpleDateFormat appformat = new SimpleDateFormat(dateFormat+timeFormat);
		value=appformat.format(defdate);
		if(field.getComponentType().equals(ZCFormField.ComponentType.TIME)) {
			// For time fields, the formatted date part is removed so that only the time is left.
			value=value.replace(DateTimeUtil.getDateValue(value, dateFormat), "").trim();
		}
		return field.getFormattedTime(value);
	}
}
