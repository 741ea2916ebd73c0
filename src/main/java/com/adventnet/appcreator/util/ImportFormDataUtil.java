package com.adventnet.appcreator.util;

import com.adventnet.appcreator.action.ImportFormDataVO;
import com.adventnet.appcreator.bean.FormBean;
import com.adventnet.appcreator.bean.ImportDataBean;
import com.adventnet.appcreator.impl.AddRecordAction;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ImportFormDataUtil {

	/**
	 * Returns ImportDataBean made out of the ImportFormDataVO parameter prior
	 * to any import operation depending on the zcAction. If <code>zcAction</code> is 
	 * <code>IMPORT</code> then the data import will be initiated.
	 * 
	 * @param iDataValueObj  ImportFormDataVO object holding the data file, delimiter,
	 * text qualifier and the import settings
	 * @return ImportDataBean
	 * @throws DataAccessException
	 * @throws Exception
	 */
    public static ImportDataBean importFormData(ImportFormDataVO iDataValueObj)
		throws DataAccessException, Exception {
		
		WebApplication webApplication = FormUtil.getMetaDataModelForForm(iDataValueObj.getImportFormMetaDO(), 
                                        iDataValueObj.getAppDetailsDO().getRow("WebApplication"), //NO I18N
							                 iDataValueObj.getFormID());
		iDataValueObj.setFormObject(  (Form) webApplication.getPageComponent(iDataValueObj.getFormID()));
		iDataValueObj.setFormBean( FormBean.getBean(iDataValueObj.getFormObject()) );

		// The form's display name is appended in double quotes to the incoming title.
		iDataValueObj.setZcDialogTitle( iDataValueObj.getZcDialogTitle()+" \""+iDataValueObj.getFormBean().getDisplayName() + "\" ");			
		ImportDataBean impDataBean = ImportDataBean.getBean(iDataValueObj.getFormObject());
		// The file is analysed before the settings are applied. The same sequence runs for preview
		// and import.
		impDataBean.analyzeFileData(iDataValueObj.getSampleFile(), iDataValueObj.getDelimeter(), iDataValueObj.getTextQualifier());
		setupImportDataBean(impDataBean, iDataValueObj);
		// Only the exact action "IMPORT" runs the import. Any other value just gets the preview
		// heading.
		if("IMPORT".equals(iDataValueObj.getZcAction())) {
			importFormData(impDataBean, iDataValueObj, webApplication);
		} else {
			iDataValueObj.setZcDialogTitle( iDataValueObj.getZcDialogTitle()+" "+AppCreatorUtil.getMessage(iDataValueObj.getLocale(), "zc.liveimport.importdatahdg2"));
		}
		return impDataBean;		
	}

	/**
	 * Initiates the actual import operation using the parameters passed. Once the import
	 * operation is complete the map containing the updated details is set as the
	 * request attribute ZCIMPORT_RESPONSE.
	 * 
	 * @param impDataBean      ImportDataBean object 
	 * @param iDataValueObj    ImportFormDataVO object
	 * @param webApplication   WebApplication object
	 * @throws Exception
	 */	
    public static void importFormData(ImportDataBean impDataBean, ImportFormDataVO iDataValueObj, WebApplication webApplication) throws Exception {
        iDataValueObj.setZcDialogTitle( iDataValueObj.getZcDialogTitle()+" "+AppCreatorUtil.getMessage(iDataValueObj.getLocale(), "zc.liveimport.importdatahdg3" ));
        ZCUser zcAdminUser = ZCUser.getUser(iDataValueObj.getSharedByDisp(), iDataValueObj.getSharedByEmailID(), true);
        ZCUser zcLoginUser = ZCUser.getUser(iDataValueObj.getLoginUserDisp(), iDataValueObj.getLoginUserEmailID(), false);
        impDataBean.setConfig("CURRENT_LOCALE",iDataValueObj.getLocale());
        impDataBean.setConfig("ADD_LOOKUP_OPTION", Boolean.TRUE); //NO I18n
        // This is set again after setupImportDataBean only when supplied. It never overwrites
        // the earlier value with null.
        if(iDataValueObj.getOnImportError() != null) {
            impDataBean.setConfig("ON_IMPORT_ERROR", iDataValueObj.getOnImportError()); //NO I18n
        }
        impDataBean.setConfig("CURRENT_IP_ADDRESS", AppCreatorUtil.getIPAddress(iDataValueObj.getRequest())); //NO I18N
        Map masterResponseMap = impDataBean.importData(webApplication, zcAdminUser, zcLoginUser, iDataValueObj.getFormDetailsDO());
       
        // The mail is sent before the response attribute is set. If sending throws,
        // ZCIMPORT_RESPONSE is never set.
        BusinessUtil.sendMailToPresales(iDataValueObj.getSharedBy(), iDataValueObj.getSharedByEmailID(), iDataValueObj.getSharedByDisp(), "Import Data");
        iDataValueObj.getRequest().setAttribute("ZCIMPORT_RESPONSE",masterResponseMap);  //NO I18N
    }
	
	public static Row importFormData(AddRecordAction addRecordAction, DataObject addRecordsDO, DataObject genTableDataDO, Hashtable workflowTempVars, HashMap idConfMap) 
    throws Exception {
		return addRecordAction.importFormData(addRecordsDO, genTableDataDO, workflowTempVars, idConfMap);		
	}
	
	public static void setupImportDataBean(ImportDataBean impDataBean, ImportFormDataVO iDataValueObj){
	    impDataBean.setConfig("SHEETNAMELIST", iDataValueObj.getSheetNamesMap()); //NO I18N
        impDataBean.setConfig("DATAFORMAT", iDataValueObj.getDataFormat()); //NO I18N
        impDataBean.setConfig("DATALOCATION", iDataValueObj.getDataLocation()); //NO I18N
		// Flags are true only for the exact string "true"; null or any other value gives false.
		impDataBean.setConfig("SKIP_ONSUBMIT", "true".equals(iDataValueObj.getSkipOnSubmit()));
		impDataBean.setConfig("SKIP_ONCOMMIT", "true".equals(iDataValueObj.getSkipOnSuccess()));
	    impDataBean.setConfig("SKIP_ONUPDATE", "true".equals(iDataValueObj.getSkipOnUpdate())); //NO I18N
	    impDataBean.setConfig("IMPORTSUBFORMDATA", "true".equals( iDataValueObj.getImportSubFormData() ) ); // NO I18N
	    impDataBean.setConfig("DATE_FORMAT", iDataValueObj.getAppDateFormat());
	    impDataBean.setConfig("TIME_ZONE", iDataValueObj.getAppTimeZone());
	    // Left unset when absent, so the bean keeps its own default.
	    if(iDataValueObj.getHasFieldNames() != null) {
            impDataBean.setConfig("HAS_FIELD_NAMES","true".equals(iDataValueObj.getHasFieldNames()));
        }
	    if(iDataValueObj.getDatetype() != null) {
	        String[] formateList = DateTimeUtil.getDateFormatList(iDataValueObj.getDatetype());
	        impDataBean.setConfig("FORMATE_LIST", formateList);
	    }

	    // Matching columns are passed only in UPDATE_ADD mode.
	    if("UPDATE_ADD".equals(iDataValueObj.getImportMode())) {
	        impDataBean.setConfig("MATCHING_COLUMNS", iDataValueObj.getMatchingColumns());
        }
	    if(iDataValueObj.getSkipTopRows() != null) {
	        // A non-numeric value throws NumberFormatException to the caller.
	        impDataBean.setConfig("SKIP_TOP_ROWS", Integer.parseInt(iDataValueObj.getSkipTopRows()));
        }
	    if(iDataValueObj.getOnImportError() != null) {
            impDataBean.setConfig("ON_IMPORT_ERROR",iDataValueObj.getOnImportError());
        }
	    if(iDataValueObj.getImportColumns() != null) {
	        impDataBean.setConfig("IMPORT_XML_CONFIG",iDataValueObj.getImportColumns());
	    }
	}
	
}
