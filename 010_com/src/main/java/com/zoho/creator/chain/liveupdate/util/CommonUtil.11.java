package com.zoho.creator.chain.liveupdate.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class CommonUtil {
	
private static Logger logger = Logger.getLogger(CommonUtil.class.getName());
	
	/**
	 * Never throws. A failure is logged and mailed, and a failure to send the mail is only logged.
	 * request may be null.
	 */
	public static void triggerScheduleMigration(HttpServletRequest request ,String scopeid,String appLinkName,String fromPage) {
		 try {
	            CreatorFiveMigrationBean cfm = CreatorFiveMigration.getInstance(scopeid);
	            cfm.migrateAutomation(scopeid, appLinkName, fromPage, 563);
	        } catch (Exception ex) {
	            logger.log(Level.SEVERE,"EXCEPTION IN SCHEDULE MIGRATION : SCOPE ID : {0,e} ::: APPLICATION NAME ::: {1,e} ::: FROM PAGE ::: {2} ::: EXCEPTION MESSAGE ::: {3}", new Object[]{scopeid,appLinkName,fromPage,ex.getMessage()});
	            logger.log(Level.SEVERE, "Exception", ex);
	            try {
	            	StringBuilder mailContent = new StringBuilder();
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n \t\tModule : C5   Schedule Migration\t\t");
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n sharedBy = ").append(scopeid);
	                mailContent.append("\n appLinkName = "+appLinkName);
	                mailContent.append("\n fromPage = "+fromPage);

	                // Skipped when the call comes without a servlet request.
	                if (request != null) {
	                	mailContent.append("\n Request URL = " + request.getRequestURL());
	                	mailContent.append("\n Request URI = " + request.getRequestURI());
	                }

	                mailContent.append("\nException Trace :: \n\n" + ExceptionUtils.getStackTrace(ex));
	                SendMailUtil.sendCreatorTeamMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, DataModelConstants.PRESALES_CC_EMAILS, null, "EXCEPTION IN SCHEDULE MIGRATION", String.valueOf(mailContent), null, "Team", request);
	            } catch (Exception e) {
	                logger.log(Level.SEVERE, "Exception while sending Error mail ::: " + e.getMessage(), e);
	            }
	        }
	}
	
	/**
	 * Same handling as triggerScheduleMigration, differing only in the code passed to
	 * migrateAutomation and the mail subject.
	 */
	public static void triggerDelugeScriptnMigration(HttpServletRequest request ,String scopeid,String appLinkName,String fromPage) {
		 try {
	            CreatorFiveMigrationBean cfm = CreatorFiveMigration.getInstance(scopeid);
	            cfm.migrateAutomation(scopeid, appLinkName, fromPage, 562);
	        } catch (Exception ex) {
	            logger.log(Level.SEVERE,"EXCEPTION IN DELUGESCRIPT MIGRATION : SCOPE ID : {0,e} ::: APPLICATION NAME ::: {1,e} ::: FROM PAGE ::: {2} ::: EXCEPTION MESSAGE ::: {3}", new Object[]{scopeid,appLinkName,fromPage,ex.getMessage()});
	            logger.log(Level.SEVERE, "Exception", ex);
	            try {
	            	StringBuilder mailContent = new StringBuilder();
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n \t\tModule : C5   Deluge Script Migration\t\t");
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n sharedBy = ").append(scopeid);
	                mailContent.append("\n appLinkName = "+appLinkName);
	                mailContent.append("\n fromPage = "+fromPage);

	                if (request != null) {
	                	mailContent.append("\n Request URL = " + request.getRequestURL());
	                	mailContent.append("\n Request URI = " + request.getRequestURI());
	                }

	                mailContent.append("\nException Strace :: \n\n" + ExceptionUtils.getStackTrace(ex));
	                SendMailUtil.sendCreatorTeamMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, DataModelConstants.PRESALES_CC_EMAILS, null, "EXCEPTION IN DELUGESCRIPT MIGRATION", String.valueOf(mailContent), null, "Team", request);
	            } catch (Exception e) {
	                logger.log(Level.SEVERE, "Exception while sending Error mail ::: " + e.getMessage(), e);
	            }
	        }
	}
	
	/**
	 * Never throws. If the admin lookup fails, only the logging failure is recorded and message is
	 * lost. Without an exception, message is logged without a trace.
	 */
	public static void logError(ZCForm zcform,String message, Exception e, boolean sendMail){
		Long adminZuid = null;
		
		try {
			adminZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
			ZCAccountUsers.getInstance();
			if (e != null) {
				logger.log(Level.SEVERE,"SYSFORMMIG :: Acc : "+ adminZuid +" :: " + message, e);
			}else {
				logger.log(Level.SEVERE,"SYSFORMMIG :: Acc : "+ adminZuid +" :: " + message);
			}
		}catch(Exception logException){
			logger.log(Level.SEVERE,"SYSFORMMIG :: Exception while logging Error mail ::: "+logException.getMessage(), logException);
		}
	}
	
	 /**
	  * Returns false for a null app or when isNewPopulation is false, whatever the app's migration
	  * flag.
	  */
	 public static boolean isC5DelugeExecution(ZCApplication zcApp) {
	        boolean flag = false;
	        if (zcApp != null && (BusinessUtil.isNewPopulation())) {
	            flag = zcApp.isDelugeScriptMigrated();
	        }
	        return flag;
	    }
	 
	 
	   /**
	    * Removes only valid high-low surrogate pairs, both halves together; a lone surrogate is
	    * kept. For example, "a", U+1F600, "b" becomes "ab". Null input returns null.
	    */
	   public static String detectAndRemoveSurrogatePairCharFromText(String text) {
		        if (Objects.isNull(text)) {
		            return null;
		        }
		        StringBuilder sanitizedText = new StringBuilder();
		        for (int i = 0; i < text.length(); i++) {
		            char currentChar = text.charAt(i);
		            // At the last index the '\0' sentinel can never complete a pair, so a trailing
		            // high surrogate is kept.
		            char nextChar = (i + 1 < text.length()) ? text.charAt(i + 1) : '\0';
		            if (Character.isSurrogatePair(currentChar, nextChar)) {
		                // Skips the low half so it is not read again as the next char.
		                i++;
		                continue;
		            }
		            sanitizedText.append(currentChar);
		        }
		        return sanitizedText.toString();
		    }
	   
	   /**
	    * Returns RECORD_LINK_ID mapped to true when every compared user field matches, or false at
	    * the first difference. Records only in clientData never appear in the map.
	    */
	   public static Map<Long,Boolean> compareDO(DataObject dbData,DataObject clientData,ZCForm form) throws Exception{
	        Map<Long,Boolean> diffMap = new HashMap<>();
	        String tableName = form.getTableName();
	        SortedMap<Integer, ZCFormField> fields = form.getUserFields();
	        Iterator dbTableRows = dbData.getRows(tableName);
	        clientData.getRows(tableName);
	        while(dbTableRows.hasNext()){
	            boolean noChange = true;
	            Row dbTableRow = (Row)dbTableRows.next();
	            Iterator fieldsIterator = fields.values().iterator();
	            Long recId = (Long) dbTableRow.get("RECORD_LINK_ID");
	            Criteria cr = new Criteria(new Column(form.getTableName(),"RECORD_LINK_ID"),recId,0);
	            Row clientTableRow = clientData.getRow(form.getTableName(), cr);
	            while(fieldsIterator.hasNext() && noChange){
	                ZCFormField field = (ZCFormField)fieldsIterator.next();
	                // Subform fields and component type 40 are never compared, so a change in them
	                // alone still yields true.
	                if(field.isSubForm() || field.getComponentType().getIntValue() == 40){
	                    continue;
	                }
	                String dateFormat = form.getApplicationMeta().getDateFormat();
	                String timeZone = form.getApplicationMeta().getTimeZone();
	                Object dbValue = null;
	                Object clientValue = null;
	                if(field.isLookupField()){
	                    dbValue = CommonUtil.getValueFromRowForLookup(dbData,dbTableRow,field);
	                    clientValue = CommonUtil.getValueFromRowForLookup(clientData,clientTableRow,field);
	                }else{
	                    dbValue = CommonUtil.getValueFromRowBasedOnCompType(dbData,dbTableRow,field,timeZone,dateFormat,false);
	                    clientValue = CommonUtil.getValueFromRowBasedOnCompType(clientData,clientTableRow,field,timeZone,dateFormat,false);
	                }

	                // Null on both sides counts as equal. Null on only one side counts as a
	                // difference.
	                if(dbValue == null && clientValue == null){
	                    continue;
	                }else if((dbValue == null && clientValue != null) || (dbValue != null && clientValue == null)){
	                    diffMap.put(recId,false);
	                    noChange = false;
	                    // This break leaves the field loop with noChange false, so the record is
	                    // not also put as true below.
	                    break;
	                }

	                if(field.isCompositeField()){
	                    boolean check = true;
	                    // Only labels present on the database side are checked. An extra label on
	                    // the client side alone is not seen as a change.
	                    Iterator keys = ((CompositeData)dbValue).getRecordMap().keySet().iterator();
	                    while(keys.hasNext()){
	                        String label = (String)keys.next();
	                        String editedValue = ((CompositeData)dbValue).getCD(label);
	                        String doValue = ((CompositeData)clientValue).getCD(label);
	                        // A difference in "status" is ignored.
	                        if(label.equals("status")){
	                            continue;
	                        }
	                        else if(editedValue == null && doValue == null){
	                            continue;
	                        }
	                        else if((editedValue == null && doValue != null) || (editedValue != null && doValue == null)){
	                            diffMap.put(recId,false);
	                            noChange = false;
	                            break;
	                        }else{
	                            check = editedValue.equals(doValue);
	                            if(!check){
	                                diffMap.put(recId,false);
	                                noChange = false;
	                                break;
	                            }
	                        }
	                    }

	                }else if(!(dbValue.equals(clientValue))){
	                    diffMap.put(recId,false);
	                    noChange = false;
	                }

	            }
	            if(noChange){
	                diffMap.put(recId,true);
	            }
	        }
	        return diffMap;
	    }
	   
	   public static Object getValueFromRowForLookup(DataObject dObj,Row tableRow,ZCFormField field) throws DataAccessException, MissingMetaObjectException, MetaDataException{
		    Iterator relItr;
	        Row relRow;
	        Object value = null;
	        String relTablename = field.getMappingTableName();
	        String refTablePKColumn = field.getRefFormPKColumnName();
	        // Multi-select values are joined in row order with a trailing comma, e.g. keys 5 and 7
	        // give "5,7,". The same keys in another order therefore compare unequal. A null key
	        // adds an empty entry.
	        if (field.isMultiSelectField()) {
	            StringBuilder tempStr = new StringBuilder();
	            relItr = dObj.getRows(relTablename, tableRow);
	            while (relItr.hasNext()) {
	                relRow = (Row) relItr.next();
	                String lookupValue = (relRow.get(refTablePKColumn) != null) ? relRow.get(refTablePKColumn).toString() : "";
	                tempStr.append(lookupValue + ",");
	            }
	            value = tempStr.toString();
	        } else {
	            relRow = dObj.getRow(relTablename, tableRow);
	            if(relRow != null){
	                value = relRow.get(refTablePKColumn);
	            }
	        }

	        return value;
	    }
	   
	   /**
	    * Only logs subfield link names that differ from the common composite label, and always
	    * returns false. Any exception is logged and not thrown.
	    */
	   public static boolean hasRandomSubFieldLinkName(ZCFormField groupField,String scopeID,StringBuilder planName,String module){
	        try{
	            if(groupField != null && groupField.isCompositeComponent()){
	                String commonLabelName = (ZohoCreatorUtil.CompositeDetails.getCompositeDetail(groupField.getColumnName())).getLabelName();
	                if((!groupField.getLabelName().equals(commonLabelName))){
	                    Long appID = groupField.getForm().getApplicationMeta().getApplicationId();
	                    Long formID = groupField.getForm().getFormId();
	                    // planName is filled once and reused by later calls that share the same
	                    // builder. The caller must pass an empty builder for the lookup to happen.
	                    if(planName.length() == 0){
	                        planName.append(PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()));
	                    }
	                    // A name not starting with the common label is logged as random. One that
	                    // extends it is logged as uncommon.
	                    if(!groupField.getLabelName().startsWith(commonLabelName)){
	                        logger.log(Level.SEVERE,"Random_Subfield_LinkName_Usage_in_{0}_request ::: ScopeID : {1} , PlanName : {2} , App_ID : {3} , Form_ID : {4}",new Object[]{module,scopeID,planName,appID,formID});
	                    }else if(!groupField.getLabelName().equals(commonLabelName)){
	                        logger.log(Level.SEVERE,"UnCommom_Subfield_LinkName_Usage_in_{0}_request ::: ScopeID : {1} , PlanName : {2} , App_ID : {3} , Form_ID : {4}",new Object[]{module,scopeID,planName,appID,formID});
	                    }
	                }
	            }
	        }catch(Exception e){
	            logger.log(Level.SEVERE,"Error while getting Random_Subfield_LinkName_Usage",e);
	        }

	        return false;

	    }
	   /**
	    * Only "field.subfield" with exactly two parts on a composite field is checked. "a.b.c" and
	    * names without a dot return false without logging.
	    */
	   public static boolean hasRandomSubFieldLinkName(String param,ZCForm form,String scopeID,StringBuilder planName,String module){
	        try{
	            if (param != null && param.contains(".")) {
	                String[] params = param.split("\\.");
	                ZCFormField field = form.getFormField(params[0]);
	                if (field != null && field.isCompositeField()) {
	                    if (params.length == 2) {
	                        ZCFormField subField = (ZCFormField) field.getGroupFieldsByLabelName().get(params[1]);
	                        return hasRandomSubFieldLinkName(subField, scopeID, planName, module);
	                    }
	                }
	            }
	        }catch(Exception e){
	            logger.log(Level.SEVERE,"Error while getting Random_Subfield_LinkName_Usage",e);
	        }
	        return false;
	    }
	   public static boolean isPortalGeneratedEmailId(String emailId){
	        // matches() needs the whole string to fit, e.g. "+15551234@mobile-users.example". A
	        // null emailId throws NullPointerException.
	        String portalMobileEmailRegex = "^\\+[\\d]+@mobile-users.example";
	        return emailId.matches(portalMobileEmailRegex);
	    }

	    public static boolean isPortalMobileNo(String mobileNo){
	        // Accepts "+" followed by digits only, so "+15551234" passes and "+1 555" or
	        // "15551234" fail. A null mobileNo throws NullPointerException.
	        String mobileNoRegex = "^\\+[\\d]+";
	        return mobileNo.matches(mobileNoRegex);
	    }
	   
}
