/*
 * Row-size checks for stateful forms whose fields change; each failure throws a
 * FormValidationException whose code and bean tell the flow's error handler what to report.
 * validateFormRowLength works out the table's row length after the pending field changes, on MySQL
 * only. validateDevEnvRowLimitWithStageEnv compares an IDE app's pending fields against the stage
 * table, which it finds through getStageTableName. Subclasses override that lookup, and
 * ExcludeValidation keeps it from running as a check itself.
 */
package com.zoho.creator.form.edit.validation.validators;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.ZCLProperties;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.form.edit.validation.FormValidationException;
import com.zoho.creator.form.edit.validation.annotations.ExcludeValidation;
import com.zoho.creator.form.edit.validation.annotations.FormValidation;
import com.zoho.creator.form.edit.validation.errorhandler.ErrorCodes;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public abstract class StatefulFormValidator extends FormValidator {
	
	private static Logger logger = Logger.getLogger(StatefulFormValidator.class.getName()); 
	
    /**
     * Checks, on MySQL only, that the added and modified fields still fit into the table row.
     */
	@FormValidation(excludeFlows = {"ADLM_PUBLISH"})
	public void validateFormRowLength(FormBean formBean) throws Exception {
	    // Any other database type passes without a check, both for new forms and for updates.
	    if (!ZCLProperties.getDBType().equals(DBType.MYSQL)) {
	    	return;
	    }

	    // An update is measured against the table's current row length; otherwise the else branch
	    // measures every component of the form.
	    if (formBean.isUpdate()) {
	        // An update with a blank table name passes without any check.
	        if (StringUtils.isNotBlank(formBean.getTableName())) {
	            Map<String, FormComponentBean> updatedFieldsWithColumns = new HashMap<>();
	            Set<FormComponentBean> addedFields = new HashSet<>();
	            // The bean must be a DelugeFormBean here or the cast fails. Unsaved components
	            // count as added. Saved ones of a type in fieldsWithModifiableColumns that have a
	            // column name are kept by column name, so if two share a column only the later one
	            // is kept.
	            for (FormComponentBean formComponentBean : ((DelugeFormBean)formBean).getModifiedFormComps().values()) {
	                if (!formComponentBean.getIsUpdate()) {
	                    addedFields.add(formComponentBean);
	                } else if (Fields.fieldsWithModifiableColumns.contains(formComponentBean.getComponentType()) && StringUtils.isNotBlank(formComponentBean.getColumnName())) {
	                    updatedFieldsWithColumns.put(formComponentBean.getColumnName(), formComponentBean);
	                }
	            }
	            // With nothing added and no column able to change, the row length stays as it is.
	            if (updatedFieldsWithColumns.isEmpty() && addedFields.isEmpty()) {
	                return;
	            }

	            // tableRowLength starts from the stored table and is adjusted below for each
	            // change.
	            float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
	            if (!updatedFieldsWithColumns.isEmpty()){
	                Map<String, Float> updatedFieldsColumnSizes = FormPopulationUtil.getColumnSizes(formBean.getTableName(), updatedFieldsWithColumns.keySet(), 4);
	                Map<FormComponentBean, Float> columnLengthIncreasedUpdateFields = new HashMap<>();
	                for (FormComponentBean formComponentBean : updatedFieldsWithColumns.values()) {
	                    // The sizes from getColumnSizes must include every column name, because
	                    // unboxing a missing entry into oldColumnSize throws NullPointerException.
	                    float oldColumnSize = updatedFieldsColumnSizes.get(formComponentBean.getColumnName()), newColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
	                    if (oldColumnSize != newColumnSize) {
	                        // A changed column first leaves the row. A shrunk one goes back in at
	                        // once at its new size, while a grown one is held back, so every
	                        // shrink is counted before any growth is tested. Example: row 1000,
	                        // field A from 100 to 40 and field B from 50 to 300 gives
	                        // 1000-100+40-50 = 890, and then 890+300 = 1190 is tested.
	                        tableRowLength -= oldColumnSize;
	                        if (newColumnSize > oldColumnSize) {
	                            columnLengthIncreasedUpdateFields.put(formComponentBean, newColumnSize);
	                        } else {
	                            tableRowLength += newColumnSize;
	                        }
	                    }
	                }
	                // Grown columns are added one at a time with a test after each, so the error
	                // names the first field to cross the limit in HashMap iteration order, which
	                // is not fixed.
	                for (FormComponentBean formComponentBean : columnLengthIncreasedUpdateFields.keySet()) {
	                    tableRowLength += columnLengthIncreasedUpdateFields.get(formComponentBean);
	                    if (FormPopulationUtil.isRowLimitExceeded(tableRowLength)) {
	                        boolean isC6Account = SpaceUtil.isC6Account();
	                        logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} , isFormUpdate:false, AppType:{1}, Context:{2} FormLinkName:{3} FormID:{4} appLinkName:{5}",new Object[]{isC6Account, FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account), FormPopulationUtil.getActionContext(formBean.getAppBean(), isC6Account), formBean.getFormLinkName(), formBean.getFormID(), formBean.getAppBean().getAppLinkName()});
	                        throw new FormValidationException(ErrorCodes.MAX_LENGTH_ROW_LIMIT, formComponentBean);
	                    }
	                }
	            }
	            if (!addedFields.isEmpty()){
	                // Added fields are measured against the length already adjusted for updated
	                // columns; a non-empty result object means the limit is exceeded.
	                JSONObject errorObj = com.zoho.creator.edit.form.FormValidator.isFormFieldsRowLimitExceeded(formBean, tableRowLength, addedFields);
	                if (errorObj.length() > 0) {
	                	throw new FormValidationException(ErrorCodes.ROW_LIMIT, formBean);
	                }
	            }
	        }
	    } else {
	        // Without an update, all components are measured from scratch and raise the same
	        // ROW_LIMIT error with the form bean.
	        JSONObject errorObj = com.zoho.creator.edit.form.FormValidator.isFormFieldsRowLimitExceeded(formBean, new HashSet<>(formBean.getFormComponents().values()));
	        if (errorObj.length() > 0) {
	        	throw new FormValidationException(ErrorCodes.ROW_LIMIT, formBean);
	        }
	    }
	}
	
	/**
	 * Validation performed only for IDE applications, in the form's context.
	 * 
	 * <p>
	 * Checks if the fields added now, together with the fields added since the last publish, still fit into the row of the stage table.
	 * 
	 * @param formBean the FormBean object for the form in context
	 * @throws Exception for multiple reasons
	 */
	@FormValidation(flows = "APP_IDE")
	public void validateDevEnvRowLimitWithStageEnv(FormBean formBean) throws Exception {
		
		ApplicationBean appBean = formBean.getAppBean();
		
		// The check applies only to updates of an IDE app's form that has a table name; anything
		// else passes.
		if(formBean.isUpdate() && StringUtils.isNotBlank(formBean.getTableName()) && EnvironmentUtil.isIdeApp(formBean.getAppBean().getAppLinkName())) {

			String stageTableName = getStageTableName(appBean.getAppID(), formBean);
			
			// A blank stage table name skips the check.
			if(StringUtils.isNotBlank(stageTableName)) {
				
				float stageTableSize = FormPopulationUtil.getTableRowLength(stageTableName);
				
				// Fields added since the last publish are sized from the current table's columns
				// by ID; an empty list counts as 0 with no lookup.
				List<Long> yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(appBean.getAppID(), formBean.getFormID());
				
				float yetToPublishFieldsSize = (yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(formBean.getTableName(), yetToPublishFields)); 
				
				float curFieldSize = 0;
				
				HashMap<String, FormComponentBean> formCompBeanList = ((DelugeFormBean)formBean).getModifiedFormComps();

				// Only components flagged isAdd count toward curFieldSize; modified existing
				// fields are not counted.
				for (String labelName : formCompBeanList.keySet()) {
					FormComponentBean formCompBean = formCompBeanList.get(labelName);
					if (formCompBean.isAdd()) {
						curFieldSize += FormPopulationUtil.getColumnSize(formCompBean);
					}
				}
				
			    // The stage length and the pending sizes are passed separately; for example, a
			    // stage row of 60000, 2000 from earlier edits and 500 from this save checks
			    // isRowLimitExceeded(60000, 2500).
			    if(FormPopulationUtil.isRowLimitExceeded(stageTableSize, (curFieldSize+yetToPublishFieldsSize))) {
			    	logger.log(Level.SEVERE, "MaxSize limit reached. TableSize-{0}, yetToPublishSize-{1}, curFieldsSize-{2}", new Object[]{stageTableSize, yetToPublishFieldsSize, curFieldSize});
			    	throw new FormValidationException(ErrorCodes.DEV_APP_ROW_LIMIT, formBean);
			    }
			}
		}
	}
	
	/**
	 * Looks up the stage table by this form's ID, with false as the last argument; subclasses may
	 * override it.
	 */
	@ExcludeValidation
	protected String getStageTableName(Long appId, FormBean formBean) throws Exception {
		return PackageUtil.getTargetAppTableName(appId, formBean.getFormID(), false);
	}
}
