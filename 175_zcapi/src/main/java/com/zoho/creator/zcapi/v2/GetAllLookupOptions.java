/*
 * Streams the records of a lookup field's target form to the HTTP response as comma-separated
 * text. getOptions resolves the lookup field, including a subform's field given as
 * "subform.field", and builds one paged RecordQuery over the lookup's display components. It then
 * hands the query to one of two writers, chosen by the AGENT-TYPE header. The "sheetapp" writer
 * emits each display component as its own column, after a row of separators. The other writer
 * first calls handleCriteria, which may add criteria and extra key columns, then joins the display
 * components into one value column.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * GET
 * <p>
 * This REST API exports the options of a lookup field in a <strong>CSV</strong> format (comma separated values).
 * </p>
 * <p>
 * <strong>Parameters : </strong>
 * </p>
 * <ul>
 * <li><strong>from</strong> - index of the first record to fetch (default 0)</li>
 * <li><strong>limit</strong> - maximum number of records to fetch (default and maximum 10000)</li>
 * <li><strong>modified_time</strong> - if specified, the records are filtered by their modified time</li>
 * </ul>
 * <p>
 * Requests with the AGENT-TYPE header "sheetapp" get the lookup separators in a second row.
 * </p>
 */
public class GetAllLookupOptions extends ApiActionBean 
{
	private static Logger logger = Logger.getLogger(GetLookupOptions.class.getName());
	
	/**
	 * Reads app, form and field link names from the action bean, validates paging and the field,
	 * builds the query, then picks the writer that sends the response.
	 */
	public void getOptions() throws Exception {
		String appLinkName = getAppLinkName();
		String formLinkName = getFormLinkName();
		String fieldLinkName = getFieldLinkName();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName);
		int fromIDX = request.getParameter("from") != null ? Integer.parseInt(request.getParameter("from")) : 0;
		// An absent or empty limit falls back to 10000; limit=20000 is rejected with
		// MAX_LIMIT_ERROR just below.
		int limit = request.getParameter("limit") != null && !"".equals(request.getParameter("limit")) ? Integer.parseInt(request.getParameter("limit")) : 10000;
		String separator = ",";
		if(limit > 10000) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR);
		}
		// A dot marks a field inside a subform: "items.product" resolves "items" on this form,
		// then "product" on the form that "items" references.
		boolean isSubform = fieldLinkName.contains(".");
		ApiUtil.validateField(form,fieldLinkName);
		ZCFormField lookupField;
		String parentFormLinkName = null;
		if(isSubform) {
			String[] temp = fieldLinkName.split("\\.");
			lookupField = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
			// For a subform field, the parent form is the subform's own form, which handleCriteria
			// uses to skip that form's components.
			parentFormLinkName = form.getFormField(temp[0]).getRefForm().getFormLinkName();
		} else {
			lookupField = form.getFormField(fieldLinkName);
			parentFormLinkName = formLinkName;
		}
		
		// From here on `form` is the lookup's target form, so the query reads the records offered
		// as options, not the requested form.
		form = lookupField.getRefForm();
		if(!lookupField.isLookupField()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_VALID_OPTIONS_FIELD);
		}
		// The combined components are the fields whose values make up each option's display text,
		// in order.
		List<Form_Select_Fields> combinedLookupComponents = lookupField.getCombinedLookupComponents();
		List<Long> lookupComponentIds = new ArrayList<>();
		
		for(Form_Select_Fields component : combinedLookupComponents) {
			lookupComponentIds.add(component.getFormComponentId());
		}
		
		RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
		readQuery.addSelectField(FormFieldSet.getInstance(lookupComponentIds.toArray(new Long[lookupComponentIds.size()])));
		// Only records fromIDX through fromIDX+limit-1 are read; for example from=100, limit=50
		// gives records 100–149.
		readQuery.setRange(fromIDX,limit);
		
		// With sorting enabled, the sort uses the first display component, or the lookup field's
		// own component when there are none; otherwise the database order is used.
		if(lookupField.getFormSelectEntity().getSortEnabled()) {
			if(combinedLookupComponents.size() >= 1) {
				readQuery.addSortField(SortField.getInstance(FormField.getInstance(combinedLookupComponents.get(0).getFormComponentId()), true));
			} else {
				readQuery.addSortField(SortField.getInstance(FormField.getInstance(lookupField.getFormComponentId()), true));
			}
		} else {
			readQuery.setDBSortOrder(true);
		}
		if("sheetapp".equals(request.getHeader("AGENT-TYPE"))) {
			writeSheet2AppLookupOptions(readQuery, form, combinedLookupComponents, lookupComponentIds, separator);
		} else {
			writeOfflineLookupOptions(readQuery, form, lookupField, combinedLookupComponents, parentFormLinkName, separator);
		}
	}
	
	/**
	 * to handle the lookup criteria if any present.
	 * @param readQuery the read query
	 * @param componentVsLookup Map collection to store the components and it"s reference lookup field.
	 * @param headerList the header list
	 * @param parentFormLinkName parent form name
	 * @param form the form
	 * @param lookupField the lookup field
	 * @return the component ids whose values are written before the lookup value
	 * @throws Exception
	 */
	private List<Long> handleCriteria(RecordQuery readQuery, Map<Long, Long> componentVsLookup, List headerList, String parentFormLinkName, ZCForm form, ZCFormField lookupField) throws Exception {
		
		// keysList and headerList are built in step, so the n-th key column printed per row
		// matches the n-th header.
		List<Long> keysList = new ArrayList<>();
		// The record ID is always the first key and is added to the query so every row carries its
		// identifier.
		Long recIdFormComponent = form.getFormField("ID").getFormComponentId();
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{recIdFormComponent}));
		keysList.add(recIdFormComponent);
		headerList.add("key");
		
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		Variables variables = (Variables) AuthUtil.variables.get();
    	String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String timestamp = request.getParameter("modified_time");
		Criteria timeCriteria = null;
		// modified_time only becomes a criterion when non-empty; the operator value 5 is passed
		// through unchanged.
		if(timestamp != null && !"".equals(timestamp)) {
			timeCriteria = CDACriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_MODIFIEDTIME),timestamp,5);
		}
		// Criteria are handled only under the new population model and when the lookup has a
		// criteria workflow; otherwise the query keeps no criteria, and modified_time is ignored.
		if(isNewPopulation && lookupField.getFormSelectCriteriaWorkflowEntity() !=null) {
            Long fileID = lookupField.getFormSelectCriteriaWorkflowEntity().getFileId();
			// A static criteria (not dynamic, no live variables) is evaluated once here into a
			// database Criteria from the workflow's script.
			if(!lookupField.isDynamicLookupCriteriaField() && !lookupField.doesLookupCriteriaHaveLiveVariables()) {
                // Forms with page id 0 take the application from the current request's variables;
                // others use the form's own application.
                String appLinkName = lookupField.getForm().getPageId() == 0L ? variables.getApplication().getAppLinkName() : lookupField.getForm().getApplication().getApplicationLinkName();
                HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), superAdminEmail, variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), appLinkName, variables.getIPAddress());
                String sharedByZuid = variables.getScope().getScopeId() + "";
                String formLinkName = lookupField.getForm().getFormLinkName();
                DelugeAppBean symbolTable = (DelugeAppBean) BeanCreationUtil.getAppBean(sharedByZuid, appLinkName);
                NView formBean = symbolTable.getNView(lookupField.getFormId());
                DelugeExecution execution = DelugeExecution.getInstance(Long.valueOf(sharedByZuid), appLinkName);
                Map<String, Object> workflowTempHash = new Hashtable();
                // Page id 0 selects the inline-subform referencer built from the form bean; other
                // forms use the referencer looked up by form link name.
                ExecutionReferencer referencer = lookupField.getForm().getPageId() == 0L ? execution.getReferencerForInlineSubForm(Integer.valueOf(11), (DelugeFormBean) formBean, systemProps, workflowTempHash) : execution.getReferencerBasedForm(Integer.valueOf(11), formLinkName, systemProps, workflowTempHash);
                EvalExpression evalExp = EvalExpression.getInstance(referencer);
                String script = FilePopulationUtil.generateFileContent(fileID, variables.getScope().getScopeId(), true, true);
                DelugeFormComponentBean lookupCompBean = (DelugeFormComponentBean) formBean.getNViewCompDetail(lookupField.getFormComponentId());
                DelugeFormBean lookupFormBean = lookupCompBean.getRefNView();
                // The script is evaluated against the lookup's referenced form bean so its field
                // names resolve on the options form.
                Map crAndJoinMap = evalExp.getCriteriaAndJoinDetails(lookupFormBean, script);
                Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
				// The generated criteria is combined with the modified-time criteria before being
				// set on the query.
				criteria = criteria.and(timeCriteria);
				readQuery.setCriteria(criteria);
            } else {
                // Dynamic or live-variable criteria cannot be evaluated up front, so the fields
                // the criteria file references are exported as extra key columns instead.
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				List<Long> formComponentIds = ReferenceUtil.getCompsBasedOnFileId(fileID);
				Map<String,List<Long>> formVsComponent = new Hashtable<>();
				Map<String,Long> formVsRelationship = new Hashtable<>();
				String lookupFormLinkName = form.getFormLinkName();
				String linkedComponentFormLinkName = null;
                for(Long formComponentId : formComponentIds) {
                    ZCFormField field = mmb.getFormField(formComponentId);
					linkedComponentFormLinkName = field.getForm().getFormLinkName();
					// Components from the parent form and composite fields are not exported.
					if (linkedComponentFormLinkName.equals(parentFormLinkName)) continue;
					if (field.isCompositeField()) continue;
					// Plain fields on the lookup form are selected directly; plain fields on other
					// forms are grouped by form so they can be fetched through a relationship.
					if (!field.isLookupField() && !field.isSubForm()) {
						if(!linkedComponentFormLinkName.equals(lookupFormLinkName)) {
							if(formVsComponent.containsKey(linkedComponentFormLinkName)) {
								formVsComponent.get(linkedComponentFormLinkName).add(formComponentId);
							} else {
								formVsComponent.put(linkedComponentFormLinkName, new ArrayList<>(Arrays.asList(formComponentId)));
							}
						} else {
							readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{formComponentId}));
						}
						// Every plain field becomes a key column, headed by its component id,
						// whichever form it lives on.
						keysList.add(formComponentId);
						headerList.add(formComponentId);
					} else {
						// Lookup and subform fields are not exported; they map the referenced
						// form's link name to this component, which serves as the relationship
						// path below.
						if (!formVsRelationship.containsKey(linkedComponentFormLinkName)) {
							formVsRelationship.put(field.getRefForm().getFormLinkName(), formComponentId);
						}
					}
				}
				// Each related form's grouped fields are selected through its relationship, and
				// each field is mapped to that relationship so the writer can read it from the
				// related record.
				for(String formLinkName : formVsRelationship.keySet()) {
					RelationshipPath relation = RelationshipPath.getInstance(new Long[]{formVsRelationship.get(formLinkName)});
					List<Long> fieldSet = formVsComponent.get(formLinkName);
					// Forms reached by a relationship but with no grouped fields add nothing to
					// the query.
					if(fieldSet == null) {
						continue;
					}
					for(Long field : fieldSet) {
						componentVsLookup.put(field, formVsRelationship.get(formLinkName));
					}
					readQuery.addSelectField(FormFieldSet.getInstance(relation, fieldSet.toArray(new Long[fieldSet.size()])));
				}
				// In this branch the modified-time filter is the only criteria applied.
				if(timeCriteria != null) {
					readQuery.setCriteria(timeCriteria);
				}
            }
        }
		return keysList;
	}
	
	/**
	 * to write the lookup options to sheet2app in delimited format to the response file.
	 * @param readQuery the read query
	 * @param form the lookup Form
	 * @param combinedLookupComponents List of Lookup components
	 * @param lookupComponentIds List of Lookup component ids
	 * @param separator the seperator
	 * @throws Exception
	 */
	private void writeSheet2AppLookupOptions(RecordQuery readQuery,ZCForm form, List<Form_Select_Fields> combinedLookupComponents, List<Long> lookupComponentIds, String separator) throws Exception {
		
		// Header row is "key" followed by the display components' ids, one column each.
		List headerList = new ArrayList<>();
		
		// The record ID component supplies the first, quoted value of every data row.
		Long recIdFormComponent = form.getFormField("ID").getFormComponentId();
		headerList.add("key");
		response.setContentType("text/csv");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pw = response.getWriter();
		ZCApplication app = form.getApplication();
		// Display values are formatted with the application's date format, time zone and
		// 12/24-hour setting.
		RecordSetDataFormatter formatter = new SimpleDataFormatter(app.getDateFormat(), TimeZone.getTimeZone(app.getTimeZone()), app.is24HourFormat());
		try {
			headerList.addAll(lookupComponentIds);
			pw.write(StringUtils.join(headerList.toArray(), separator));
			pw.write("\n");
			// The second row gives each component's separator padded with its trailing spaces,
			// e.g. separator "-" with trailing space 1 prints "- ".
			pw.print("\"seperator\"");
			for(Form_Select_Fields singleComponent: combinedLookupComponents){
				pw.print(separator);
				pw.print("\"");
				pw.print(StringUtils.rightPad(singleComponent.getSeparator(),singleComponent.getTrailingSpace()+singleComponent.getSeparator().length()));
				pw.print("\"");
			}
			pw.print("\n");
	
	         // Records are fetched in batches of a thousand; the do-while drains the first batch,
	         // then loads more until fillNextBatch returns false.
	         RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery, CPAEnums.BatchSize.THOUSAND);
	         recordSet.setDataFormatter(formatter);
	
	         do {
	             Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
	             while (recordIterator.hasNext()) {
	                 Optional<Record> optRec = recordIterator.next();
	
	                 
	                 // Empty entries in a batch are skipped and produce no row.
	                 if (!optRec.isPresent()) {
	                     continue;
	                 }
	                 Record rec = optRec.get();
	                 
	                 Object value = rec.getDisplayValue(recIdFormComponent);
	                 pw.print('"'+value.toString()+'"');
	                 for(Form_Select_Fields singleComponent: combinedLookupComponents){
	     				pw.print(separator);
	     				// A null display value leaves an empty cell between separators; otherwise
	     				// embedded quotes are doubled as in standard CSV.
	     				if(rec.getDisplayValue(singleComponent.getFormComponentId()) != null){
	     				  	pw.print("\"");
	         				pw.print(rec.getDisplayValue(singleComponent.getFormComponentId()).toString().replace("\"", "\"\""));
	         				pw.print("\"");
	     				}
	     			}
	                pw.print("\n");
	                // Each row is flushed as soon as it is written, so output streams batch by
	                // batch.
	                pw.flush();
	             }
	         } while (recordSet.fillNextBatch());
		} catch (Exception e) {
			logger.severe("Exception while fetching and writing to csv");
			throw e;
		}finally{
			pw.close();
		}
	}
	
	/**
	 * to write the lookup options to offlineapp in delimited format to the response file.
	 * @param readQuery the read query
	 * @param form the lookup Form
	 * @param lookupField the lookup field
	 * @param combinedLookupComponents List of Lookup components
	 * @param parentFormLinkName parent form name
	 * @param separator the seperator
	 * @throws Exception
	 */
	private void writeOfflineLookupOptions(RecordQuery readQuery,ZCForm form, ZCFormField lookupField, List<Form_Select_Fields> combinedLookupComponents, String parentFormLinkName, String separator) throws Exception {

		Map<Long,Long> componentVsLookup = new Hashtable<>();
		List headerList = new ArrayList<>();
		// handleCriteria fills headerList and componentVsLookup and returns the key columns in
		// matching order; "value" is then added as the last header.
		List<Long> keysList = handleCriteria(readQuery, componentVsLookup, headerList, parentFormLinkName, form, lookupField);
		headerList.add("value");
		response.setContentType("text/csv");
		response.setCharacterEncoding("UTF-8");
		PrintWriter pw = response.getWriter();
		try {
			pw.write(StringUtils.join(headerList.toArray(), separator));
			pw.write("\n");
	        RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery, CPAEnums.BatchSize.THOUSAND);
	
	
	        do {
	
	        	Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
	            while (recordIterator.hasNext()) {
	                Optional<Record> optRec = recordIterator.next();
	
	                
	                if (!optRec.isPresent()) {
	                	continue;
	                }
	                int i;
	                Record rec = optRec.get();              
	                // Each key column is printed quoted and followed by a separator, so the value
	                // column comes after a trailing comma.
	                for(i = 0; i < keysList.size(); i++)
		            {
		            	// fields of related forms are read through their lookup field
		            	Object value;
		            	// Fields of other forms are read from the related record reached through
		            	// their mapped relationship component.
		            	if(componentVsLookup.containsKey(keysList.get(i))) {
		            		value = rec.getRelatedRecord(componentVsLookup.get(keysList.get(i))).getDisplayValue(keysList.get(i));
		            	} else {
		            		value = rec.getDisplayValue(keysList.get(i));
		            	}
		            	// Null values print as empty quotes, and embedded quotes are
		            	// backslash-escaped rather than doubled.
		            	String val=value != null ? value.toString().replace("\"","\\\"") : "";
		            	pw.print('"'+val+'"');
		            	pw.print(separator);
		            }
	                pw.print("\"");
		            
			        // All display components are joined into one quoted value, each non-null one
			        // preceded by its padded separator. For example, "Ann" with separator "" then
			        // "Lee" with separator "-" and trailing space 1 gives "Ann- Lee".
			        for(i = 0; i < combinedLookupComponents.size(); i++)
			        {
			        	Form_Select_Fields singleComponent = combinedLookupComponents.get(i);
			        	if(rec.getDisplayValue(singleComponent.getFormComponentId()) != null){
			         		pw.print(StringUtils.rightPad(singleComponent.getSeparator(),singleComponent.getTrailingSpace() + singleComponent.getSeparator().length()));
			         		pw.print(rec.getDisplayValue(singleComponent.getFormComponentId()).toString().replace("\"", "\\\""));
			         	}
	            	}
                    pw.print("\"");
			        pw.print("\n");
			        
			        pw.flush();
	            }
	        }while (recordSet.fillNextBatch());
		} catch (Exception e) {
			// Errors are logged and rethrown, and the writer is closed in the finally block.
			logger.severe("Exception while fetching and writing to csv");
			throw e;
		}finally{
			pw.close();
		}
	}
}
