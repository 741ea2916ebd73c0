/*
 * Runs this chain's own commands once per record of a live-update request, turns each failure into
 * error text on that record's result, and then persists the batch in bulk. A record is skipped
 * when it already has errors. On failure its row is rolled back from the shared global DataObject
 * and the record goes into a failed set; unless the configuration skips rows on error, the
 * exception is rethrown and the loop ends. With bulk persistence on and import persistence off,
 * the form's record count is adjusted and the global DataObject is saved. Formula fields are then
 * recalculated for the successful records, and changed rows are saved a second time.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * As a Commons Chain Filter, the enclosing chain calls postprocess after execute, including when
 * execute throws.
 */
public class FormRecordOperation extends ChainBase implements Filter {

	private static Logger logger = Logger.getLogger(FormRecordOperation.class.getName());
	
	/**
	 * Always returns false, so an enclosing chain goes on to its next command after this one.
	 */
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		
		LiveUpdateContext context = (LiveUpdateContext)chainContext;
		Long                        formID      = context.getFormId();
		Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
		// Identity-based, so two record contexts count as the same entry only if they are the same
		// object, whatever their equals method says.
		Set<FormRecordContext> failedRecords = Collections.newSetFromMap(new IdentityHashMap<FormRecordContext, Boolean>());
		
		while(recordIterator.hasNext()){
			FormRecordContext   recordContext       = recordIterator.next();
			RecordContextResult recordContextResult = recordContext.getRecordContextResult();
			//If error value table is not available then only we need to process below record operation
			if(recordContext.getErrorValueTable()!=null && recordContext.getErrorValueTable().size()>0){
				continue;
			}
	        try{
				// The sub-commands receive the single record context, not the whole live-update
				// context.
				super.execute(recordContext);
			}
			catch(CreatorCustomException e){
				// Each failure path removes this record's row from the shared global DataObject,
				// so the later bulk update does not write a half-processed record.
				recordContext.rollback_Row_From_GlobalDO();
				failedRecords.add(recordContext);
				// Only these two message values get a field-level error entry; any other
				// CreatorCustomException is logged and its message becomes the record's general
				// error.
				boolean isDuplicateError = e.getMessage().equals("duplicateError");
				boolean isMaxLengthError = e.getMessage().equals("maxLengthError");
				if(isDuplicateError || isMaxLengthError) {
					HashMap errorMap = e.getErrorDetailMap();
					String displayCol = (String) errorMap.get("DISPLAY_NAME");
					String labelName = (String) errorMap.get("LABEL_NAME");
					String value = isDuplicateError ? (String) errorMap.get("DUPLICATE_VALUE") : (String) errorMap.get("MAX_LENGTH_VALUE");
				    // Because && binds tighter than ||, a max-length error alone extends this
				    // subform search to record type 5; duplicate errors only search for types 1
				    // and 4.
				    if(errorMap.get("SUBFORM_LABEL_NAME")!=null && (recordContext.getMainContext().getRecordType().intValue()==1 || recordContext.getMainContext().getRecordType().intValue()==4 || isMaxLengthError && recordContext.getMainContext().getRecordType().intValue()==5)){
					    //locate the subform field that holds the offending value
				        String subFormLabelName = (String)errorMap.get("SUBFORM_LABEL_NAME");
				        boolean isAvailable = false;
				        // The first element of each request parameter's value array is compared
				        // with the offending value; the first key that starts with the subform
				        // prefix and ends with the field label becomes the error key.
				        Iterator entries = recordContext.getMainContext().getParamsMap().entrySet().iterator();
				        while (entries.hasNext()) {
				            Map.Entry thisEntry = (Map.Entry) entries.next();
				            String paramName = (String)thisEntry.getKey();
				            String paramValue = ((String[])(String[])thisEntry.getValue())[0];
				            if(paramName.startsWith("SF("+subFormLabelName+")") && paramName.endsWith(labelName+")") && paramValue.equals(value)){
				                labelName = paramName;
				                isAvailable = true;
				                break;
				            }
				        }
				        // Labelled block, so break mainloop leaves the whole fallback search at
				        // the first subform row whose value matches.
				        mainloop:
				        if(!isAvailable){
				        	// Fallback when no request parameter matched: the grid action form
				        	// stored in the dup value table is searched row by row.
				        	RecordActionForm fInfo = (RecordActionForm)recordContext.getDupValueTable().get("ZCGridActionForm");
				        	if(fInfo!=null){
					            SubFormData subFormData = fInfo.getSF(subFormLabelName);
					            if(subFormData!=null){
					            	Iterator<String> subformKeysItr = subFormData.getSubFormRecordKeys();
					            	while (subformKeysItr.hasNext()) {
					            		String key = subformKeysItr.next();
										FormData fd = subFormData.getFD(key);
										if(fd.getSV(labelName).equals(value)){
											// For subform Items, row key k1 and field Qty this
											// builds the key SF(Items).FD(k1).SV(Qty).
											labelName = "SF("+subFormLabelName+").FD("+key+").SV("+labelName+")";
											break mainloop;
										}
									}
					            }
				        	}
				        }
					}
					if(isMaxLengthError){
						// The limit shown in the message is passed in as the fixed argument 255.
						String errorMsg = AppCreatorUtil.getMessage(context.getLocale(), "zc.formlive.singlelinecharlimit", new String[]{"255"});
						recordContextResult.getFormDataValidateErrObj().put(labelName, errorMsg);
					}
					else if(isDuplicateError){
						displayCol   = LiveUtil.stripHtmlTags(displayCol);
						// A field-level message needs both a label and a display name; if either
						// is empty, a general duplicate-values message is set on the record
						// instead.
						if(!"".equals(labelName) && !"".equals(displayCol)){
							String errorMsg = AppCreatorUtil.getMessage(context.getLocale(),"zc.formlive.duplicateerror",new String[]{displayCol});
							recordContextResult.getFormDataValidateErrObj().put(labelName,errorMsg);
						}
						else{
							String duplicateError = AppCreatorUtil.getMessage(context.getLocale(),"zc.formlive.duplicatevalues");
					        recordContextResult.setErrorMessage(duplicateError);
						}
					}
				}
				else{
					logger.log(Level.SEVERE, e.getMessage(),e);
					recordContextResult.setErrorMessage(e.getMessage());
				}
				//Based on configuration we might have to throw this exception
				if(!context.getConfiguration().isSkipRowOnError()){
					throw e;
				}
			}
			catch(OnSubmitException e){
				recordContext.rollback_Row_From_GlobalDO();
				failedRecords.add(recordContext);
				logger.log(Level.SEVERE, e.getMessage(),e);
				recordContextResult.setErrorMessage(e.getMessage());
				//Based on configuration we might have to throw this exception
				if(!context.getConfiguration().isSkipRowOnError()){
					throw e;
				}
			}
			catch(LiveUpdateException le){
				// A LiveUpdateException is always rethrown, whatever the configuration, and is not
				// added to the failed set.
				recordContext.rollback_Row_From_GlobalDO();
				throw le;
			}catch(UsageLimitExceededException ulee){
				recordContext.rollback_Row_From_GlobalDO();
				failedRecords.add(recordContext);
				ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
				if(zcAccount != null) {
					Long loginUserZUID = Long.parseLong( context.getLoginUserZuid());
					boolean isAdmin = ZCAccountUsers.getInstance().isSuperAdmin(loginUserZUID,true);
					if(isAdmin) {
						recordContextResult.setErrorMessage("<strong> Maximum usage limit of "+ ulee.getMaxLimitValue() + " has been reached.\nPlease purchase Add ons or delete some records. </strong>");
					} else {
						recordContextResult.setErrorMessage("<strong> Maximum usage limit reached. Please contact the owner of this application.</strong>");
					}
				}
			}catch(Exception e){
				logger.log(Level.SEVERE, e.getMessage(),e);
				//Rollback the row entry from global DO
				recordContext.rollback_Row_From_GlobalDO();
				failedRecords.add(recordContext);
				// The generic failure message depends on the operation; for an add, a non-empty
				// on-validate error message takes priority over the generic text.
				if(context.isAdd()){
					if(recordContextResult.getOnValidateResults().getErrorMsg() != null && !recordContextResult.getOnValidateResults().getErrorMsg().equals("")){
						recordContextResult.setErrorMessage(recordContextResult.getOnValidateResults().getErrorMsg()+ "<br>");
					}
					else{
						recordContextResult.setErrorMessage("<h2><strong>"+AppCreatorUtil.getMessage(context.getLocale(), "zc.formlive.failedtoadd") +"</strong></h2><br>");
					}
				}
				else if(context.isUpdate()){
					recordContextResult.setErrorMessage("<strong>"+AppCreatorUtil.getMessage(context.getLocale(), "zc.formlive.failedtoupdate") + "</strong>");
				}
				else if(context.isDelete()){
					recordContextResult.setErrorMessage(AppCreatorUtil.getMessage(context.getLocale(), "zc.alertmsg.faileddelete"));
				}
				//Based on configuration we might have to throw this exception
				if(!context.getConfiguration().isSkipRowOnError()){
					throw e;
				}
			}
		}
		//Updating the global DO into persistence for bulk record processing
		//Find what is the count updating for this form and record type
        if(context.getConfiguration().isBulkRecordPersist() && !context.getConfiguration().isImportPersist()){
        	boolean abortImport = false;
    		// With the abortImport action, any record that has error-value entries or validation
    		// errors stops the whole batch from being persisted.
    		if("abortImport".equals(context.getConfiguration().getImportErrorAction())) {
    			//action is abort import, check for any errors in record context collection
    			recordIterator = context.getRecordContextIterator();
    			while(recordIterator.hasNext()) {
    				FormRecordContext recordContext = recordIterator.next();
    				if((recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size()>0) || (recordContext.getRecordContextResult().getFormDataValidateErrObj() != null && recordContext.getRecordContextResult().getFormDataValidateErrObj().size() > 0)) {
    					//there are error(s) for this record. so abort the import
    					abortImport = true;
    					break;
    				}
    			}	
    		}
    		//Persist only when the import is not aborted
    		if(!abortImport) {
    			int recCount = context.getUpdatedRecordCount();
    			// The signed count gives the direction: for example, -3 decreases the form's count
    			// by 3, +2 increases it by 2, and 0 changes nothing.
    			if(recCount<0){
    				RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount), context.getConfiguration().isSkipRecordLimit());
    			}
    			else if(recCount>0){
    				RecordCountUtil.increaseCountForForm(formID, recCount, context.getConfiguration().isSkipRecordLimit());
    			}
    			// One update writes every row the sub-commands added to this form's global
    			// DataObject.
    			DataObject addRecordObj = context.getGlobalDO(context.getFormId());
            	AppCreatorUtil.getPersistence().update(addRecordObj);
	
				recordIterator = context.getRecordContextIterator();
				boolean flag=false;
				while(recordIterator.hasNext()){
					FormRecordContext  recordContext   = recordIterator.next();
					//If error value table is not available then only we need to process below record operation
					if(failedRecords.contains(recordContext) || recordContext.getRecordContextResult().getFormDataValidateErrObj().size()>0 || (recordContext.getErrorValueTable()!=null && recordContext.getErrorValueTable().size()>0)){
						continue;
					}
					Row recordStatusRow = (Row)recordContext.getUpdatedRow();
					
					//Calculate formula fields of the persisted record
					if(context.getForm().hasFormulaFields()){
						Hashtable hash =(Hashtable)recordContext.getWorkflowTemplateVars();
						// The persisted row's RECORD_LINK_ID is exposed as ID, so formula scripts
						// can refer to the saved record.
						hash.put("ID", recordStatusRow.get("RECORD_LINK_ID"));
						// New population uses ExecutionUtil; otherwise the older script path runs
						// with a client interface built for the admin user and the request's
						// locale and time zone.
						if(context.getConfiguration().getIsNewPopulation())	{
							ExecutionUtil.calculateFormula(recordContext, recordStatusRow,context.getRecordAction().getIntValue(), null, null);
						} else {
							ClientInterfaceImpl clientObject = new ClientInterfaceImpl(context.getApplicationId(), context.getFormId(), context.getAdminUser().getZuid());
					        clientObject.setUserLocale(context.getLocale());
					        clientObject.setUserTimeZone(context.getTimeZone());
					        RecordContextMeta recordContextMeta = recordContext.getRecordContextMeta();
						    AppScriptUtil.calculateFormula(context.getApplicationId(), recordStatusRow,hash,recordContextMeta.getWorkflowIDList(),recordContextMeta.getColumnNamesList(),recordContextMeta.getLabelNamesList(),recordContextMeta.getFormComponentList(),context.getSharedBy(),context.getAdminUserMailId(),context.getLoginUserName(),context.getLoginUserMailId(),context.getIpAddress(),clientObject,context.getSharedBy());
						}
						// Changed column indices mark a row that the formula calculation modified;
						// such rows are written back, and the flag triggers a second persist.
						if(recordStatusRow.getChangedColumnIndices() != null){
							addRecordObj.updateRow(recordStatusRow);
							flag=true;
						}
					}
					// Reached by every successful record, whether or not the form has formula
					// fields.
					recordContext.confirmFileAndRowActions();
				}				
				// The second persistence update happens only if at least one formula calculation
				// changed a row.
				if(flag){
					AppCreatorUtil.getPersistence().update(addRecordObj);
				}
    		}
		}
		return false;
	}
	
	/**
	 * Logs and returns false, so Commons Chain treats any exception passed in as unhandled and
	 * rethrows it.
	 */
	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}
}
