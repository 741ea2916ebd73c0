/*
 * Runs a nested chain of commands once per record in a live-update batch, turning each record's
 * failures into field-level or record-level error messages, and then, in bulk mode, persists all
 * surviving records together. The parent LiveUpdateContext supplies the record contexts, the
 * shared per-form DataObject and the configuration flags that decide whether a failing record is
 * skipped or aborts the batch. After the per-record pass, records that carry no errors have their
 * form's record count adjusted, their rows written, formula fields computed, and their file and
 * row actions confirmed.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.logs.common.util.StringUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * A commons-chain ChainBase whose child commands act on a single FormRecordContext, wrapped by
 * this Filter's own loop over the batch.
 */
public class FormRecordOperation extends ChainBase implements Filter {

	private static Logger logger = Logger.getLogger(FormRecordOperation.class.getName());
		
	/**
	 * Returns false in every case that completes normally, so the enclosing chain goes on to its
	 * next command; any exception that is rethrown ends the loop, and the remaining records are
	 * left unprocessed.
	 */
	public boolean execute(Context ctx) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		
		LiveUpdateContext cxt = (LiveUpdateContext)ctx;
		Long formID=cxt.getFormId();
		Iterator<FormRecordContext> recordIterator = cxt.getRecordContextIterator();
		while (recordIterator.hasNext()) {
			FormRecordContext recordContext = recordIterator.next();
			RecordContextResult recordContextResult = recordContext.getRecordContextResult();
			// Records that already carry errors from earlier steps are not run through the child
			// commands at all.
			if (recordContext.getErrorValueTable()!=null && recordContext.getErrorValueTable().size()>0) {
				continue;
			} 
			try {				
				// Passes the record context, not the batch context, so each child command sees one
				// record at a time.
				super.execute(recordContext);
			} catch (CreatorCustomException e) {
				// Each catch block first undoes this record's row in the form's global DataObject,
				// which is written once at the end; without this, a failed record's changes would
				// be persisted along with the others.
				recordContext.rollback_Row_From_GlobalDO();
				boolean isDuplicateError = e.getMessage().equals("duplicateError");
                boolean isMaxLengthError = e.getMessage().equals("maxLengthError");
                
				if (isDuplicateError || isMaxLengthError) { 
					HashMap errorMap = e.getErrorDetailMap();	
					String displayCol = (String)errorMap.get("DISPLAY_NAME");
					String labelName = (String)errorMap.get("LABEL_NAME");
					String value = (String)errorMap.get(isDuplicateError ? "DUPLICATE_VALUE" : "MAX_LENGTH_VALUE") ;
						// Subform field errors are re-keyed only for main-context record types 1
						// and 4, or type 5 when the error is about maximum length. The goal is to
						// find the exact subform row field that holds the offending value.
						if( (errorMap.get("SUBFORM_LABEL_NAME") != null) &&
								(recordContext.getMainContext().getRecordType() == 1 
										|| recordContext.getMainContext().getRecordType() == 4
										|| (isMaxLengthError && recordContext.getMainContext().getRecordType() == 5))) {
							//Need to check whether this record is SubForm record or not.
							String subFormLabelName =  (String)errorMap.get("SUBFORM_LABEL_NAME");
							Iterator entries = recordContext.getMainContext().getParamsMap().entrySet().iterator();
							boolean isAvailable = false;					
							while (entries.hasNext()) {
							    Map.Entry thisEntry = (Map.Entry) entries.next();
							    String paramName = (String)thisEntry.getKey();
							    String paramValue = ((String[])thisEntry.getValue())[0];
							    // Looks for a request parameter in the subform whose name ends
							    // with the field label and whose first value equals the offending
							    // value; that full parameter name becomes the error key.
							    if(paramName.startsWith("SF("+subFormLabelName+")") && paramName.endsWith(labelName+")") && paramValue.equals(value)){
							    	labelName = paramName;
							    	isAvailable = true;						  
							    	break;
							    }
							}
							if(!isAvailable){
								// If the request parameters give no match, the form data stored
								// under "ZCGridActionForm" is searched row by row. A match builds
								// the key, for example subform "Items", row key "k1" and label
								// "Code" give "SF(Items).FD(k1).SV(Code)".
								RecordActionForm fInfo = (RecordActionForm)recordContext.getDupValueTable().get("ZCGridActionForm");
				           	  	if(fInfo != null){
				           	  	SubFormData subFormData = fInfo.getSF(subFormLabelName);
				           	  	if(subFormData != null){
				           	  	Iterator<String> i = subFormData.getSubFormRecordKeys();
				           	  	while(i.hasNext()){
				           	  		String key = i.next();
				           	  		FormData fd = subFormData.getFD(key);
				           	  		// For composite fields, the value is compared against the
				           	  		// named sub-field of the composite, not against the field's
				           	  		// own value.
				           	  		if(errorMap.get("COMPOSITE_SUBFIELD_LABEL_NAME")!=null){
				           	  			CompositeData cd = fd.getCF(labelName);				           	  		
				           	  			if(value.equals(cd.getCD((String)errorMap.get("COMPOSITE_SUBFIELD_LABEL_NAME")))){
					           	  			labelName = "SF("+subFormLabelName+").FD("+key+").SV("+labelName+")";
					           	  			isAvailable = true;
					           	  			break;
					           	  		}
				           	  		}
				           	  		else{
				           	  			if(fd.getSV(labelName) != null && fd.getSV(labelName).equals(value)){
				           	  				labelName = "SF("+subFormLabelName+").FD("+key+").SV("+labelName+")";
				           	  				isAvailable = true;
				           	  				break;
				           	  			} 
				           	  		}
				           	  	}
				           	  	}
								}							
							}
							// With no matching row, the error is attached to the subform as a
							// whole.
							if(!isAvailable)
								labelName = subFormLabelName;
							}
						
						
					
                    if (isMaxLengthError) {
                        String errorMsg = (String) errorMap.get("MESSAGE");
                        String maxLength = errorMap.get("MAX_LENGTH") != null ? "" + errorMap.get("MAX_LENGTH") : "";
                        // A message in the error map is used as given. Otherwise a localized limit
                        // message is built, using MAX_LENGTH when it is present and non-empty, and
                        // "255" when it is not.
                        errorMsg = errorMsg != null ? errorMsg : AppCreatorUtil.getMessage(cxt.getLocale(), "zc.formlive.singlelinecharlimit", new String[]{StringUtil.isNotEmpty(maxLength) ? maxLength : "255"});
                        recordContextResult.getFormDataValidateErrObj().put(labelName, errorMsg);
                       
                        logger.log(Level.SEVERE, e.getMessage(), e);

                    } else if (isDuplicateError) {
                    	displayCol = LiveUtil.stripHtmlTags(displayCol);
                        // If either the label or the display name is empty, no field can carry the
                        // error, so a general duplicate-values message is set on the record
                        // instead.
                        if("".equals(labelName) || "".equals(displayCol)){ //No I18N
                        	String duplicateError = AppCreatorUtil.getMessage(cxt.getLocale(), "zc.formlive.duplicatevalues");
                        	recordContextResult.setErrorMessage(duplicateError);
                        }
                        else{
                        	String errorMsg = AppCreatorUtil.getMessage(cxt.getLocale(), "zc.formlive.duplicateerror", new String[]{displayCol});
                        	recordContextResult.getFormDataValidateErrObj().put(labelName, errorMsg);
                        }
                    }	
				} else {
					logger.log(Level.SEVERE,e.getMessage(),e);
					recordContextResult.setErrorMessage(e.getMessage());
				}	
				// When skip-row-on-error is off, the first such failure aborts the whole batch;
				// when it is on, the record keeps its error and the loop moves on.
				if (!cxt.getConfiguration().isSkipRowOnError()) {
					throw e;
				}
			} catch (OnSubmitException e) {		
				recordContext.rollback_Row_From_GlobalDO();
				logger.log(Level.SEVERE,e.getMessage(),e);
				recordContextResult.setErrorMessage(e.getMessage());
				if (!cxt.getConfiguration().isSkipRowOnError()) {
					throw e;
				}
			} catch (LiveUpdateException le) {
				// LiveUpdateException is always rethrown, whatever the skip setting.
				recordContext.rollback_Row_From_GlobalDO();
				throw le;
			} catch (UsageLimitExceededException ulee) {
				recordContext.rollback_Row_From_GlobalDO();
				ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
				if(zcAccount != null){
					Long loginUserZUID = Long.parseLong(cxt.getLoginUserZuid());
					boolean isAdmin = ZCAccountUsers.getInstance().isSuperAdmin(loginUserZUID, true);
					if(isAdmin){
						recordContextResult.setErrorMessage("<strong> Maximum usage limit of "+ulee.getMaxLimitValue()+ " has been reached.\nPlease purchase Add ons or delete some records. </strong>");
					}
					else{
						recordContextResult.setErrorMessage("<strong> Maximum usage limit reached. Please contact the owner of this application.</strong>");
					}
				}
			} catch(Exception e){
				logger.log(Level.SEVERE,e.getMessage(),e);
				// For record type 6, error code 2930 is added to the error value table, which also
				// keeps this record out of the bulk-persist pass below.
				if (cxt.getRecordType().equals(6)) {
					recordContext.getErrorValueTable().put(2930, "Error Occurred. We are sorry for the inconvenience.");	
				}
				recordContext.rollback_Row_From_GlobalDO();
				if (cxt.isAdd()) {
					// For an add, an on-validate error message takes precedence over the generic
					// failed-to-add message.
					if(recordContextResult.getOnValidateResults().getErrorMsg() != null && !recordContextResult.getOnValidateResults().getErrorMsg().equals("") ) {
						recordContextResult.setErrorMessage(recordContextResult.getOnValidateResults().getErrorMsg()+"<br>");
					} else {
						recordContextResult.setErrorMessage("<h2><strong>"+AppCreatorUtil.getMessage(cxt.getLocale(), "zc.formlive.failedtoadd")+"</strong></h2><br>");
					}
				} else if (cxt.isUpdate()) {
					recordContextResult.setErrorMessage("<strong>"+AppCreatorUtil.getMessage(cxt.getLocale(), "zc.formlive.failedtoupdate")+"</strong>");
				} else if (cxt.isDelete()) {
					recordContextResult.setErrorMessage(AppCreatorUtil.getMessage(cxt.getLocale(), "zc.alertmsg.faileddelete"));
				}
				if (!cxt.getConfiguration().isSkipRowOnError()) {
					throw e;
				}
			}
						
		}
		/** 
		 * Bulk record persist: update the form's record count and persist all records together.
		 */
		if (cxt.getConfiguration().isBulkRecordPersist() && !cxt.getConfiguration().isImportPersist()) {
			// Abort the record insertion if Abort-Import is the selected ErrorAction.
			boolean abortImport = false;
			// Under the "abortImport" error action, a single record with either error-table
			// entries or field validation errors stops every record from being persisted and
			// counted.
			if ("abortImport".equals(cxt.getConfiguration().getImportErrorAction())) {
				// Iterate records and identify if any of the records has errors.
				recordIterator = cxt.getRecordContextIterator();
				while(recordIterator.hasNext()) {
					FormRecordContext recordContext = recordIterator.next();
					if((recordContext.getErrorValueTable()!=null && recordContext.getErrorValueTable().size()>0)
							|| (recordContext.getRecordContextResult().getFormDataValidateErrObj()!=null && recordContext.getRecordContextResult().getFormDataValidateErrObj().size()>0)) {
						abortImport = true;
						break;
					}
				}
			}
			if(!abortImport) {
				// A signed net change drives the count: for example, -3 decreases the form's count
				// by 3, +2 increases it by 2, and 0 leaves it unchanged.
				int recCount = cxt.getUpdatedRecordCount();
				if(recCount < 0){
					RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount), cxt.getConfiguration().isSkipRecordLimit());
				}
				else if(recCount > 0){
					RecordCountUtil.increaseCountForForm(formID, (int)recCount, cxt.getConfiguration().isSkipRecordLimit());
				}
				// One DataObject per form holds the rows of every record in the batch, so a single
				// update writes them all.
				DataObject addRecordObj = cxt.getGlobalDO(cxt.getFormId());
				AppCreatorUtil.getPersistence().update(addRecordObj);
				recordIterator = cxt.getRecordContextIterator();
				boolean flag = false;
				while (recordIterator.hasNext()) {
					FormRecordContext recordContext = recordIterator.next();
					// Only records without field validation errors or error-table entries get
					// formula evaluation and file and row confirmation.
					if (recordContext.getRecordContextResult().getFormDataValidateErrObj().size()<=0 && (recordContext.getErrorValueTable()==null || recordContext.getErrorValueTable().size()<=0)) {
						Row tableRow = recordContext.getUpdatedRow();
						
						if (cxt.getForm().hasFormulaFields()) {
			    			Hashtable workflowTemplateVars = recordContext.getWorkflowTemplateVars();
							// RECORD_LINK_ID from the row is exposed to formula evaluation as the
							// "ID" variable.
							workflowTemplateVars.put("ID", tableRow.get("RECORD_LINK_ID"));
							// The new-population setting selects between ExecutionUtil's formula
							// evaluation and the AppScriptUtil path, which needs a client
							// interface carrying the user's locale and time zone.
							if (cxt.getConfiguration().getIsNewPopulation()) {
		                    	ExecutionUtil.calculateFormula(recordContext, tableRow, cxt.getRecordAction().getIntValue(),null,null);
							} else {
							    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(cxt.getApplicationId(), cxt.getFormId(), cxt.getAdminUser().getZuid());
							    clientObject.setUserLocale(cxt.getLocale());
							    clientObject.setUserTimeZone(cxt.getTimeZone());

							    RecordContextMeta recordContextMeta=recordContext.getRecordContextMeta();
							    AppScriptUtil.calculateFormula(cxt.getApplicationId(), tableRow, workflowTemplateVars, recordContextMeta.getWorkflowIDList(), recordContextMeta.getColumnNamesList(), recordContextMeta.getLabelNamesList(), recordContextMeta.getFormComponentList(), cxt.getSharedBy(), cxt.getAdminUserMailId(), cxt.getLoginUserName(), cxt.getLoginUserMailId(), cxt.getIpAddress(), clientObject, cxt.getSharedBy());
							}
	                        
							// Only rows whose columns changed during formula evaluation are put
							// back into the DataObject; the flag records that a second write is
							// needed.
							if (tableRow.getChangedColumnIndices() != null) {
								addRecordObj.updateRow(tableRow);
								flag = true;
							}
						}
						// Runs for every error-free record, whether or not the form has formula
						// fields.
						recordContext.confirmFileAndRowActions();
					}
				}
				// Avoids a second persistence call when no formula changed any row.
				if(flag){
					AppCreatorUtil.getPersistence().update(addRecordObj);
				}
			}
		}
		return false;
	}

	/**
	 * Returning false tells the chain that this filter did not handle any exception passed to it.
	 */
	public boolean postprocess(Context ctx, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		
		return false;
	}

}
