/*
 * Runs this chain's child commands once for each record of a live-update batch, records each
 * record's failure as a localized message on that record's result, and in bulk mode persists the
 * form's shared data object and fills in formula and barcode values. execute walks the record
 * contexts held by the LiveUpdateContext and passes each FormRecordContext, not the batch context,
 * to ChainBase.execute. A failing record is rolled back from the global data object and kept in an
 * identity set so that the later persistence pass skips it. Whether an error stops the batch
 * depends on the exception type and on the skip-row-on-error setting.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.IterativeDelugeExecutor;
import com.zoho.creator.deluge.execute.IterativeDelugeExecutorBuilder;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.adapter.WorkflowTemplateHashToFormEntityAdapter;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.logs.common.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Spliterators;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Being a Filter means Commons Chain calls postprocess on this command after execute when it sits
 * inside an enclosing chain.
 */
public class FormRecordOperation extends ChainBase implements Filter{
	private static Logger logger = Logger.getLogger(FormRecordOperation.class.getName());
	
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		
		// The chain must be started with a LiveUpdateContext; any other Context type fails this
		// cast with a ClassCastException before any record is touched.
		LiveUpdateContext context = (LiveUpdateContext)chainContext;
		Long formID=context.getFormId();
		   
	    Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
	    // The set compares records by reference, not by equals or hashCode, so exactly the record
	    // objects that failed in the first loop are left out of the bulk pass below.
	    Set<FormRecordContext> failedRecords = Collections.newSetFromMap(new IdentityHashMap<FormRecordContext, Boolean>());
		 					
	    while(recordIterator.hasNext())
		{
			FormRecordContext recordContext = recordIterator.next();
			RecordContextResult recordContextResult = recordContext.getRecordContextResult();
			// A record that already carries error entries is skipped without running the child
			// commands and is not added to failedRecords; the bulk pass leaves it out anyway by
			// checking the same error table.
			if(recordContext.getErrorValueTable()!=null && recordContext.getErrorValueTable().size()>0){
				continue;
			}
		 
			try	{
				// Each child command receives the single record context as its Context; the
				// boolean returned by the child chain is ignored.
				super.execute(recordContext);
			}
			catch (CreatorCustomException e){
				// Undoing this record's row changes in the shared global data object keeps the
				// later bulk update from writing its partial row.
				recordContext.rollback_Row_From_GlobalDO();
				failedRecords.add(recordContext);
			    // The error kind is chosen by an exact match on the exception message; any other
			    // message falls through to the generic branch that copies it to the record.
			    boolean isDuplicateError = e.getMessage().equals("duplicateError");
			    boolean isMaxLengthError = e.getMessage().equals("maxLengthError");
			    boolean invalidFileError = e.getMessage().equals("invalidFileError");
			    if(isDuplicateError || isMaxLengthError || invalidFileError){
			      HashMap errorMap = e.getErrorDetailMap();
			      String displayCol = (String) errorMap.get("DISPLAY_NAME");
           
			      String labelName = (String) errorMap.get("LABEL_NAME");
			      // Duplicate errors read DUPLICATE_VALUE, while max-length and invalid-file
			      // errors both read MAX_LENGTH_VALUE.
			      String value = ((isDuplicateError) ? (String) errorMap.get("DUPLICATE_VALUE") : (String) errorMap.get("MAX_LENGTH_VALUE"));
           
			      // The field key is only rewritten to a subform path when the error names a
			      // subform and the main context's record type is 1 or 4, or 5 for max-length
			      // errors.
			      if(errorMap.get("SUBFORM_LABEL_NAME") != null && (recordContext.getMainContext().getRecordType().intValue()==1 || recordContext.getMainContext().getRecordType().intValue()==4 || (isMaxLengthError && recordContext.getMainContext().getRecordType().intValue()==5))){
			        String subFormLabelName = (String) errorMap.get("SUBFORM_LABEL_NAME");
			        boolean isAvailable = false;
			        // The first lookup scans request parameters for a name that starts with
			        // "SF(<subform>)", ends with "<label>)", and whose first value equals the
			        // offending value; for subform Items, label Code and value A1, a parameter
			        // "SF(Items).FD(k1).SV(Code)" holding A1 becomes the error key.
			        Iterator entries = recordContext.getMainContext().getParamsMap().entrySet().iterator();
			        while (entries.hasNext()) {
			          Map.Entry thisEntry = (Map.Entry) entries.next();
			          String paramName = (String) thisEntry.getKey();
			          String paramValue = ((String[]) thisEntry.getValue())[0];
			          if (paramName.startsWith("SF(" + subFormLabelName + ")") && paramName.endsWith(labelName + ")") && paramValue.equals(value)) {
			             labelName = paramName;
			             isAvailable = true;
			             break;
			          }
                    }
				    if(!isAvailable){
				         // The second lookup walks the rows of the grid action form stored under
				         // "ZCGridActionForm" and builds the key "SF(<subform>).FD(<row
				         // key>).SV(<label>)" for the first row whose value matches.
				         RecordActionForm fInfo = (RecordActionForm) recordContext.getDupValueTable().get("ZCGridActionForm");
				         if (fInfo != null) {
					          SubFormData subFormData = fInfo.getSF(subFormLabelName);
					          if (subFormData != null) {
					            Iterator<String> subformKeysItr = subFormData.getSubFormRecordKeys();
					            while (subformKeysItr.hasNext()) {
					               String key = subformKeysItr.next();
					               FormData fd = subFormData.getFD(key);
					               // For a composite field the match compares the named composite
					               // subfield's value, not the whole field.
					               if (errorMap.get("COMPOSITE_SUBFIELD_LABEL_NAME") != null) {
					                  CompositeData cd = fd.getCF(labelName);
					                  if (value.equals(cd.getCD((String) errorMap.get("COMPOSITE_SUBFIELD_LABEL_NAME")))) {
					                      labelName = "SF(" + subFormLabelName + ").FD(" + key + ").SV(" + labelName + ")";
					                      isAvailable = true;
					                      break;
					                  }
					               } else if ((fd.getSV(labelName) != null) && fd.getSV(labelName).equals(value)) {
					                 labelName = "SF(" + subFormLabelName + ").FD(" + key + ").SV(" + labelName + ")";
					                 isAvailable = true;
					                 break;
					               }
					            }
					          }
				          }
				    }
                    // When neither lookup finds the row, the error is attached to the subform as a
                    // whole.
                    if(!isAvailable){
					         labelName = subFormLabelName;
                    }
			      }
			      if (isMaxLengthError) {
		              String errorMsg = (String) errorMap.get("MESSAGE");
		              String maxLength = errorMap.get("MAX_LENGTH")+"";
		              // A MESSAGE supplied by the error map takes priority; otherwise a localized
		              // character-limit message is built with MAX_LENGTH as its argument, or 255
		              // when that text is empty.
		              errorMsg = (errorMsg != null) ? errorMsg : AppCreatorUtil.getMessage(context.getLocale(), "zc.formlive.singlelinecharlimit", new String[] { (StringUtil.isNotEmptyOrNull(maxLength)) ? maxLength : "255" });
		              recordContextResult.getFormDataValidateErrObj().put(labelName, errorMsg);
		              logger.log(Level.SEVERE,e.getMessage(),e);
		          } 
			      else if (isDuplicateError) {
		          displayCol = LiveUtil.stripHtmlTags(displayCol);
		              // Without a label or display name there is no field to attach to, so a
		              // generic duplicate message goes on the record instead.
		              if ("".equals(labelName) || "".equals(displayCol)) {
                              String duplicateError = AppCreatorUtil.getMessage(context.getLocale(), "zc.formlive.duplicatevalues");
                              recordContextResult.setErrorMessage(duplicateError);
                          } 
		              else {
		                    String errorMsg = AppCreatorUtil.getMessage(context.getLocale(), "zc.formlive.duplicateerror", new String[] { displayCol });
		                    recordContextResult.getFormDataValidateErrObj().put(labelName, errorMsg);
		              }
		              
		          } 
			      else if (invalidFileError) {
		              String errorMsg = (String) errorMap.get("MESSAGE");
		              recordContextResult.getFormDataValidateErrObj().put(labelName, errorMsg);
		          }
		        }
			      else{
			          logger.log(Level.SEVERE,e.getMessage(),e);
			          recordContextResult.setErrorMessage(e.getMessage());
			      }
			    // When rows may not be skipped, the first failing record ends the loop and
			    // propagates the error, so later records are never executed.
			    if(!context.getConfiguration().isSkipRowOnError()) {
			      throw e;
			    }
			}
			catch (OnSubmitException e){
			    // Third-party forms keep their row and are not marked as failed, so such a record
			    // can still be persisted and confirmed by the bulk pass when it has no validation
			    // or error entries.
			    if(!(context.getForm().isThirdpartyForm())) {
			      recordContext.rollback_Row_From_GlobalDO();
			      failedRecords.add(recordContext);
			    }
			    logger.log(Level.SEVERE,e.getMessage(),e);
			    recordContextResult.setErrorMessage(e.getMessage());
		        if(!context.getConfiguration().isSkipRowOnError()) {
			      throw e;
			    }
			}
			catch(LiveUpdateException le){
			    logger.log(Level.SEVERE,le.getMessage(),le);
			    recordContext.rollback_Row_From_GlobalDO();
		        throw le;
		    }
			catch(UsageLimitExceededException ulee){
			    recordContext.rollback_Row_From_GlobalDO();
			    failedRecords.add(recordContext);
			    ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
			    if(zcAccount!=null){
			        // The login user's ZUID must parse as a long, or Long.parseLong throws here
			        // inside the catch block.
			        Long loginUserZUID = Long.parseLong(context.getLoginUserZuid());
			        boolean isAdmin = ZCAccountUsers.getInstance().isSuperAdmin(loginUserZUID,true);
                   
			        
			        // Super admins see the limit value and a hint to buy add-ons or delete
			        // records; other users are told to contact the application owner.
			        if(isAdmin){
				         recordContextResult.setErrorMessage("<strong> Maximum usage limit of "+ulee.getMaxLimitValue()+" has been reached.\nPlease purchase Add ons or delete some records. </strong>");
				    }
			        else{
				         recordContextResult.setErrorMessage("<strong> Maximum usage limit reached. Please contact the owner of this application.</strong>");
			        }
			    }
			}
			catch (Exception e){
				logger.log(Level.SEVERE,e.getMessage(),e);
				// For record type 6 a generic message is stored under key 2930 in the record's
				// error table, which also makes the abort-import check below treat the record as
				// erroneous.
				if(context.getRecordType().equals(6) && recordContext.getErrorValueTable()!=null){
					recordContext.getErrorValueTable().put(2930, "Error Occurred. We are sorry for the inconvenience.");
				}
			    recordContext.rollback_Row_From_GlobalDO();
			    failedRecords.add(recordContext);
			    // On add, an onValidate error message is preferred over the generic failed-to-add
			    // text; update and delete get their own messages, and any other action leaves the
			    // message unset.
			    if (context.isAdd()){
                    if (recordContextResult.getOnValidateResults().getErrorMsg()!=null && !recordContextResult.getOnValidateResults().getErrorMsg().equals("")) {
                         recordContextResult.setErrorMessage(recordContextResult.getOnValidateResults().getErrorMsg()+"<br>");
                    }
                    else {
                         recordContextResult.setErrorMessage("<h2><strong>"+AppCreatorUtil.getMessage(context.getLocale(),"zc.formlive.failedtoadd")+"</strong></h2><br>");
                    }
			    }
			    else if (context.isUpdate()){
			        recordContextResult.setErrorMessage("<strong>"+AppCreatorUtil.getMessage(context.getLocale(),"zc.formlive.failedtoupdate")+"</strong>");
			    }
			    else if (context.isDelete()){
			        recordContextResult.setErrorMessage(AppCreatorUtil.getMessage(context.getLocale(),"zc.alertmsg.faileddelete"));
			    }
			    if(!context.getConfiguration().isSkipRowOnError()) {
			      throw e;
			    }
			}
			// Delete actions clear the record's workflow template variables after every record,
			// whether it succeeded or failed.
			if(context.getRecordAction() == FormRecordContext.Action.DELETE) {
				recordContext.clearWorkflowTemplateVars();
			}
			
		}
	    // Records are only written to persistence here when bulk persistence is on and import
	    // persistence is off; otherwise this command saves nothing itself.
	    if(context.getConfiguration().isBulkRecordPersist() && !context.getConfiguration().isImportPersist()){
	         
	         // with "abortImport", nothing is persisted once any record has errors
	         boolean abortImport = false;
	         // With the abortImport action, a single record holding error entries or validation
	         // errors cancels the record count change, the persistence and the formula pass for
	         // the whole batch.
	         if ("abortImport".equals(context.getConfiguration().getImportErrorAction())){
	              recordIterator = context.getRecordContextIterator();
	              while(recordIterator.hasNext())
                  {
                       FormRecordContext recordContext = recordIterator.next();
                       if((recordContext.getErrorValueTable()!=null && recordContext.getErrorValueTable().size()>0) || (recordContext.getRecordContextResult().getFormDataValidateErrObj()!=null && recordContext.getRecordContextResult().getFormDataValidateErrObj().size()>0))
                       {
                            abortImport = true;
                            break;
                            
                       } 
                      
                  }
              }
	         if(!abortImport)
	         {
	             // The updated count is signed: for example -3 lowers the form's stored record
	             // count by 3, 2 raises it by 2, and 0 changes nothing.
	             int recCount = context.getUpdatedRecordCount();
	             if(recCount<0){
	                 RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount),context.getConfiguration().isSkipRecordLimit());
	             }
	             else if (recCount > 0){
	                 RecordCountUtil.increaseCountForForm(formID, recCount,context.getConfiguration().isSkipRecordLimit());
	             }
	             // The form's global data object is written once before formulas run, and a second
	             // time below only if formula or barcode steps changed any row.
	             DataObject addRecordObj = context.getGlobalDO(context.getFormId());
	             AppCreatorUtil.getPersistence().update(addRecordObj);
	             recordIterator = context.getRecordContextIterator();
	             boolean flag = false;
	             ZCApplication zcApplication = context.getApplication();
	             ZCForm zcForm = zcApplication.getForm(formID);
	             String appLinkName = zcApplication.getApplicationLinkName();
                 // The formula field iterator is copied into a list so the same fields can be
                 // given to the executor and to each row update.
                 List<ZCFormField> formulaFields = StreamSupport
        				.stream(Spliterators.spliteratorUnknownSize(zcForm.getFormulaFields(), 0), false)
        				.collect(Collectors.toList());
	             
	             // The executor is built lazily on the first record that needs it, taking its
	             // system properties from that first record's template variables, and is reused
	             // for every later record.
	             IterativeDelugeExecutor iterativeDelugeExecutor = null;
	             while(recordIterator.hasNext())
                 {
                     FormRecordContext recordContext = recordIterator.next();
                     // Only records that did not fail above and have no validation or error
                     // entries are calculated and confirmed.
                     if(!failedRecords.contains(recordContext) && recordContext.getRecordContextResult().getFormDataValidateErrObj().size() <=0 && (recordContext.getErrorValueTable()==null || recordContext.getErrorValueTable().size()<=0))
                     {
                         // The updated row is changed in place by the formula and barcode steps
                         // and then pushed back into the shared data object.
                         Row tableRow = recordContext.getUpdatedRow();
                         if(context.getForm().hasFormulaFields())
                         {
                        	 Hashtable workflowTemplateVars = recordContext.getWorkflowTemplateVars();
                        	 ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(recordContext, workflowTemplateVars);
                        	 // The row's record link id is placed in the template variables before
                        	 // any formula runs.
                        	 workflowTemplateVars.put(DataModelConstants.LABEL_RECORDLINKID,tableRow.get(DataModelConstants.COLUMN_RECORDLINKID));
                        	 
                        	 
                        	// The new-population path computes values through the iterative
                        	// executor and writes them with CalculateFormula.updateRow; the other
                        	// path calls AppScriptUtil.calculateFormula with a client object set
                        	// to the user's locale and time zone.
                        	if(context.getConfiguration().getIsNewPopulation()) {
                        		if(iterativeDelugeExecutor == null) {
                        			iterativeDelugeExecutor = new IterativeDelugeExecutorBuilder().appLinkName(appLinkName)
                        					.formLinkName(zcForm.getFormLinkName()).systemProps(ExecutionUtil.getSystemPropertiesMap(workflowTemplateVars))
                        					.formulaFields(formulaFields)
                        					.build();
                        		}
                        		HashMap<Long, Object> calculatedValues = iterativeDelugeExecutor.executeScripts(workflowTemplateVars); 
                        		CalculateFormula.updateRow(formulaFields, calculatedValues, workflowTemplateVars, tableRow, null);
                        	}else {
                        		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(context.getApplicationId(), context.getFormId(), context.getAdminUser().getZuid(), null);
                        		clientObject.setUserLocale(context.getLocale());
                                clientObject.setUserTimeZone(context.getTimeZone());
                                RecordContextMeta recordContextMeta = recordContext.getRecordContextMeta();
                        		AppScriptUtil.calculateFormula(context.getApplicationId(), tableRow, workflowTemplateVars, recordContextMeta.getWorkflowIDList(), recordContextMeta.getColumnNamesList(), recordContextMeta.getLabelNamesList(), recordContextMeta.getFormComponentList(), context.getSharedBy(), context.getAdminUserMailId(), context.getLoginUserName(), context.getLoginUserMailId(), context.getIpAddress(), clientObject, context.getSharedBy());
                        	}

							// Only a row with changed columns is written back and sets the flag
							// that triggers the second update.
							if (tableRow.getChangedColumnIndices() != null) {
								addRecordObj.updateRow(tableRow);
								flag = true;
							}
						}
						// Barcode values are computed for every eligible record whenever the form
						// has barcode fields, even when it has no formula fields; the field set is
						// looked up again for each record.
						Set<Long> barcodeFields = ZCFormUtil.getFormFieldsSet(context.getForm(), FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
                        if(!barcodeFields.isEmpty())
                        {
                            SystemValues systemValues = new SystemValues();
                            WorkflowTemplateHashToFormEntityAdapter formEntityAdapter = new WorkflowTemplateHashToFormEntityAdapter(context.getForm(), recordContext.getWorkflowTemplateVars());
                            BarCodeCalculate barCodeCalculate = new BarCodeCalculate();
                            barCodeCalculate.fillSystemValues(systemValues, context);
                            barCodeCalculate.calculateBarcodeAndUpdateRow(barcodeFields, formEntityAdapter, systemValues, tableRow);
                            
                            if(tableRow.getChangedColumnIndices()!=null)
                            {
                                addRecordObj.updateRow(tableRow);
                                flag = true;
                            }
                        }
                        // File and row actions are confirmed only for records that pass the
                        // eligibility check above.
                        recordContext.confirmFileAndRowActions();
                        
                    }
                }
                // The second update happens only when at least one formula or barcode change
                // reached the data object.
                if(flag)
                {
                    AppCreatorUtil.getPersistence().update(addRecordObj);
                }
            }
        }
		// Returning false tells Commons Chain that processing is not complete, so the enclosing
		// chain goes on to its next command.
		return false;
	}
	
	/**
	 * Only logs; returning false reports any exception as not handled by this filter.
	 */
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}

}
