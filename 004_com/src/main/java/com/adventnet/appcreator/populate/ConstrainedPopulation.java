package com.adventnet.appcreator.populate;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.expression.ExpressionParser;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.populate.deluge.DelugevalueObj;
import com.adventnet.appcreator.populate.deluge.PopulateDelugeTaskTemplates;
import com.adventnet.appcreator.populate.deluge.UpdateDelugeExpressions;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.DOAggExpression;
import com.adventnet.appcreator.wel.welobj.DataObjectExpression;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.WorkFlowTemplateVariable;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.FormFileAction;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Every member is static, and the only state shared between calls is the logger and the
 * returnDataType map, so no instance is needed and no call order is required between methods.
 */
public class ConstrainedPopulation
{
	protected static Logger logger = Logger.getLogger(ConstrainedPopulation.class.getName());
	/**
	 * Maps upper-case type names, as getExpressionType passes them to getReturnType, to the
	 * lower-case names used in type comparisons. The lookup is case-sensitive, so "BIGINT" gives
	 * "long" but "bigint" gives null. Several keys share a value, such as LONG and BIGINT, or
	 * FLOAT and DECIMAL. The map is public and mutable, so anything added to it changes what
	 * getExpressionType returns.
	 */
	public static Map<String,String> returnDataType = new HashMap<String,String>();
	
	static{
		returnDataType.put("STRING","string");
		returnDataType.put("LONG","long");
		returnDataType.put("BIGINT","long");
		returnDataType.put("FLOAT","float");
		returnDataType.put("DECIMAL","float");
		returnDataType.put("BOOLEAN","bool");
		returnDataType.put("TIMESTAMP","date");
		returnDataType.put("MAP","map");
		returnDataType.put("LIST","list");
		returnDataType.put("XML","xml");
		returnDataType.put("STRINGLIST","stringlist");
		// The list keys map to names without a colon, such as "longlist", unlike
		// getListParserType, which yields forms like "list:int"; getTypeDisplayName reduces both
		// spellings to the same display name, here "long list".
		returnDataType.put("BIGINTLIST","longlist");
		returnDataType.put("TIMESTAMPLIST","timestamplist");
		returnDataType.put("BOOLLIST","boollist");
		returnDataType.put("DECIMALLIST","decimallist");
		returnDataType.put("MAPLIST","maplist");		
	}	


	/**
	 * Parses a formula expression against the form's fields and passes it to
	 * PopulateWorkflow.addFormulaWorkflowDummy under the label "dummy"; this method itself writes
	 * no Form_Script_Field row. It refuses to run while ScheduleUtil reports a schedule in
	 * progress for the form, and any failure in parsing or population is logged and rethrown as a
	 * DataAccessException carrying only the message.
	 */
	public static void updateFormulaDummyField(Long formID, String fieldName, String expString,CreatorRequest populateRequest) throws DataAccessException
	{
 		// This one DataObject is the source for the Form row, the related Page_Component row and
 		// the field-type map built below.
 		DataObject formDataObject = PersistenceUtil.getFormDetails(formID, false, false);

		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,QueryConstants.EQUAL);
		Row formRow = formDataObject.getRow("Form",cr);
		// The guard runs before any parsing, so nothing is parsed or handed on while a schedule is
		// in progress for this form; the caller gets a DataAccessException whose message asks the
		// user to wait.
		if (ScheduleUtil.isScheduleInProgress((Long)formRow.get("FORM_ID"))) {
		    throw new DataAccessException("Data for another formula in this form is getting recalculated. Please wait\n");     
		}
		// The Page_Component row is looked up from the Form row; its PAGE_ID feeds PageCreator and
		// its COMPONENT_NAME is passed to the workflow step as the form name.
		Row pageComponentRow = formDataObject.getRow("Page_Component",formRow);
		// The form's field types are gathered into one map that both the parser and
		// PopulateWorkflow receive, so both work from the same set of variables.
		HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHashForFormula(formDataObject,null);

		PopulateWorkflow populateWorkflow = new PopulateWorkflow();

		// The parser is built in PopulateWorkflow.workflow_type_templatebased mode, the mode the
		// other field-aware paths in this class also pass to AppScriptUtil.
		ExpressionParser wParser = ExpressionParser.getExpressionParser(expString, PopulateWorkflow.workflow_type_templatebased);


		PageCreator pgCreator = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),expString,null);

    	// The parent page is attached before getFormulaWorkflow is called, so parsing runs with
    	// the page context built from the same expression text.
    	wParser.setParentPage(pgCreator);
    	try
        {
        	WorkFlow workflow = new WorkFlow();
			// The fresh WorkFlow is filled by the parser and then handed on, together with the
			// same field-type map, to PopulateWorkflow.
			wParser.getFormulaWorkflow(workflowTemplateVars, workflow, "dummy");
			populateWorkflow.addFormulaWorkflowDummy(workflowTemplateVars, workflow, formRow, (String)pageComponentRow.get("COMPONENT_NAME"),populateRequest);

		} 
        catch (Exception ex) 
		{
			// Every exception, checked or not, is logged with its stack trace and rethrown as a
			// DataAccessException built from the message alone, so the caller sees neither the
			// original type nor its stack trace.
			logger.log(Level.SEVERE, "Exception", ex);
			throw new DataAccessException(ex.getMessage());
		} 

       	
	}

	/**
	 * Convenience overload that passes doUpdate as true, so a label that differs from fieldName is
	 * always renamed.
	 */
	public static String updateFormulaField(Long formComponentID, String fieldName, String expString,CreatorRequest populateRequest) throws DataAccessException
	{
		return updateFormulaField(formComponentID,fieldName,expString,true,populateRequest);
	}
	
	/**
	 * Re-parses the formula of an existing formula field, repopulates its workflow and updates the
	 * Form_Script_Field row with the new workflow ID, result type and visibility. It returns an
	 * empty string on success. If the result type changes and FormFieldReferences reports a
	 * non-empty error for fields that refer to this one, that error is returned and nothing is
	 * written. When doUpdate is true and fieldName differs from the stored label, the field is
	 * also renamed. Failures inside the try block come back as DataAccessException.
	 */
	public static String updateFormulaField(Long formComponentID, String fieldName, String expString,boolean doUpdate,CreatorRequest populateRequest) throws DataAccessException
	{
		Criteria componentCr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentID,QueryConstants.EQUAL);
		List tableList = new ArrayList();
		tableList.add("Form_Component");
		tableList.add("Form_Script_Field");

		// Form_Component and Form_Script_Field are fetched together for this component, so this
		// DataObject holds the field row and its script row; it is the one written back at the
		// end.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, componentCr);
		Row formComponentRow = dataObject.getRow("Form_Component");
		// A second DataObject with the whole form's details supplies the Form and Page_Component
		// rows and the field types; it is only passed to readers and to generateDelugeName and is
		// never written back by this method.
		DataObject formDataObject = PersistenceUtil.getFormDetails((Long)formComponentRow.get("FORM_ID"),false,false);

		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formComponentRow.get("FORM_ID"),QueryConstants.EQUAL);
		Row formRow = formDataObject.getRow("Form",cr);

		// Same schedule guard as in the other formula methods; it runs before any parsing or
		// writing.
		if (ScheduleUtil.isScheduleInProgress((Long)formRow.get("FORM_ID"))) {
		    throw new DataAccessException("Data for another formula in this form is getting recalculated. Please wait\n");     
		}
		Row pageComponentRow = formDataObject.getRow("Page_Component",formRow);
		HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHashForFormula(formDataObject,null);

		PopulateWorkflow populateWorkflow = new PopulateWorkflow();

		ExpressionParser wParser = ExpressionParser.getExpressionParser(expString, PopulateWorkflow.workflow_type_templatebased);


		PageCreator pgCreator = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),expString,null);

    	wParser.setParentPage(pgCreator);

		// Stays empty unless the type-change check below finds references that block the change;
		// an empty return means success.
		String errorMsg = "";

    	try
        {
        	String orgFieldName =(String)formComponentRow.get("LABEL_NAME");
        	Row formScriptField = dataObject.getRow("Form_Script_Field");
        	WorkFlow workflow = new WorkFlow();
			// The stored label, not the new fieldName, is given to the parser, so a call that both
			// renames and changes the expression parses under the old name.
			wParser.getFormulaWorkflow(workflowTemplateVars, workflow, (String)formComponentRow.get("LABEL_NAME"));
			// addFormulaWorkflow receives the WORKFLOW_ID currently on the script row; the
			// returned list holds the workflow ID at index 0 and the result type string at index
			// 1, as read below.
			List returnedList = populateWorkflow.addFormulaWorkflow(null,workflow, formRow, formComponentRow, (String)pageComponentRow.get("COMPONENT_NAME"), (Long)formScriptField.get("WORKFLOW_ID"),populateRequest);
  		    Long workflowid = (Long)returnedList.get(0);
  		    String typeOfExp = (String)returnedList.get(1);
  		    // The comparison ignores case. Example: a stored EXP_DATATYPE of "string" and a new
  		    // type of "STRING" count as unchanged, while "string" becoming "long" triggers the
  		    // reference check.
  		    if(!typeOfExp.equalsIgnoreCase((String)formScriptField.get("EXP_DATATYPE")))
  		    {
  		    	// Looks up references to this field under the "typechange" check; a non-empty
  		    	// message blocks the update.
  		    	errorMsg =  FormFieldReferences.getReferredError(formComponentID, (Long)formComponentRow.get("FORM_ID"), orgFieldName, "typechange",new ArrayList(),null);
  		    	if(!"".equalsIgnoreCase(errorMsg))
  		    	{
  		    		// Returning here skips the rename and the script-row update, so the stored row
  		    		// keeps its old workflow ID and type; addFormulaWorkflow has already been
  		    		// called by this point and is not undone here.
  		    		return errorMsg;
  		    	}
  		    }
  		    if(!orgFieldName.equals(fieldName) && doUpdate)
  		    {
  		    	// The new name goes through generateDelugeName, so the stored label can differ
  		    	// from the fieldName passed in; the same value becomes both LABEL_NAME and
  		    	// DISPLAY_NAME.
  		    	fieldName = AppScriptUtil.generateDelugeName(formDataObject,(Long)formComponentRow.get("FORM_ID"),formComponentID,fieldName,15);
  		    	formComponentRow.set("LABEL_NAME",fieldName);
  		    	formComponentRow.set("DISPLAY_NAME",fieldName);
  		    	dataObject.updateRow(formComponentRow);
  		    }
		 	// These changes are staged on dataObject and written by the single update call below,
		 	// together with any rename.
		 	formScriptField.set("WORKFLOW_ID",workflowid);
		 	formScriptField.set("EXP_DATATYPE",typeOfExp);
            // IS_VISIBLE is filled from the request's getIsReadOnly, the same source
            // addFormulaField uses.
            formScriptField.set("IS_VISIBLE",populateRequest.getIsReadOnly());
  		    dataObject.updateRow(formScriptField);
			AppCreatorUtil.getPersistence().update(dataObject);

  		} 
        catch (Exception ex) 
        {
        	logger.log(Level.SEVERE, "Exception", ex);
			throw new DataAccessException(ex.getMessage());
  		} 
       	return errorMsg;
   	}



	/**
	 * Creates a new formula field: the component row goes into the caller's DataObject, generated
	 * values are filled so the new Form_Script_Field row can reference it, the expression is
	 * parsed into a workflow, and the script row with workflow ID, result type and visibility is
	 * written, after which EXPRESSION_STRING is set on the in-memory row. The caller's DataObject
	 * is modified and written through persistence. Failures in parsing or population come back as
	 * DataAccessException.
	 */
	public static void addFormulaField(DataObject dataObject, Row formComponentRow, String expString,CreatorRequest populateRequest) throws DataAccessException
	{
		dataObject.addRow(formComponentRow);

		// Filling generated values has to come before FORM_COMPONENT_ID is read on the next lines;
		// the new component row has no ID until then.
		AppCreatorUtil.getPersistence().fillGeneratedValues(dataObject);

		Row scriptCompRow = new Row("Form_Script_Field");
		scriptCompRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));

		DataObject formDataObject = PersistenceUtil.getFormDetails((Long)formComponentRow.get("FORM_ID"),false,false);

		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formComponentRow.get("FORM_ID"),QueryConstants.EQUAL);
		Row formRow = formDataObject.getRow("Form",cr);

		// The guard runs after the component row has been added to the caller's DataObject and
		// given its generated values, so a refusal here leaves that row in the caller's DataObject
		// without the update call below having run.
		if (ScheduleUtil.isScheduleInProgress((Long)formRow.get("FORM_ID"))) {
		    throw new DataAccessException("Data for another formula in this form is getting recalculated. Please wait\n");     
		}
		Row pageComponentRow = formDataObject.getRow("Page_Component",formRow);
		HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHashForFormula(formDataObject,null);

		PopulateWorkflow populateWorkflow = new PopulateWorkflow();

		ExpressionParser wParser = ExpressionParser.getExpressionParser(expString, PopulateWorkflow.workflow_type_templatebased);

     	try
        {
        	WorkFlow workflow = new WorkFlow();
			wParser.getFormulaWorkflow(workflowTemplateVars, workflow, (String)formComponentRow.get("LABEL_NAME"));
			// A null previous workflow ID is passed because the field is new; updateFormulaField
			// passes the stored WORKFLOW_ID in this position instead.
			List returnedList = populateWorkflow.addFormulaWorkflow(null,workflow, formRow, formComponentRow, (String)pageComponentRow.get("COMPONENT_NAME"), null,populateRequest);
  		    Long workflowid = (Long)returnedList.get(0);
  		    String typeOfExp = (String)returnedList.get(1);
			scriptCompRow.set("WORKFLOW_ID",workflowid);
			scriptCompRow.set("EXP_DATATYPE",typeOfExp);
			scriptCompRow.set("IS_VISIBLE",populateRequest.getIsReadOnly());
			// The script row is added only after the workflow exists, and then the component row
			// and the script row are written in one update.
			dataObject.addRow(scriptCompRow);
			AppCreatorUtil.getPersistence().update(dataObject);
			scriptCompRow.set("EXPRESSION_STRING",expString);
			// EXPRESSION_STRING is set after the write, and the cast below requires the caller's
			// DataObject to be a WritableDataObject; a ClassCastException there is caught like any
			// other failure and rethrown as DataAccessException.
			dataObject.updateRow(scriptCompRow);
			((WritableDataObject) dataObject).clearOperations();
  		} 
        catch (Exception ex) 
        {
        	logger.log(Level.SEVERE, "Exception", ex);
			throw new DataAccessException(ex.getMessage());
  		} 
	}


	/**
	 * Convenience overload that passes true for the flag and discards the returned workflow ID.
	 */
	public static void populateOnUpdateScript(Long formComponentID, String inputStr,CreatorRequest populateRequest) throws Exception
	{
		populateOnUpdateScript(formComponentID,inputStr,true,populateRequest);
	}

 	/**
 	 * Stores a form field's action script as a file through DelugePopulationUtil and returns what
 	 * populateFormCompAction returns, or null after a delete. The WorkflowBean is filled in place
 	 * with the form ID, component ID, client IP, file ID and update flag, so the caller sees those
 	 * values afterwards. Parser and storage failures are translated into the parser's
 	 * PopulateException with a user-facing message and, where known, the line number.
 	 */
 	public static Long populateFormCompWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
 	{
 		try
 		{
			Long zuid = wfBean.getOwnerZUID();			
			// The owner ZUID as text is the first argument to both BeanCreationUtil lookups; a
			// null ZUID becomes the text "null".
			String sharedBy = zuid+"";
			ZCForm form = BeanCreationUtil.getFormDetails(sharedBy,wfBean.getAppLinkName(), wfBean.getFormLinkName());
			ZCFormField formField = BeanCreationUtil.getFormCompDetails(sharedBy, wfBean.getAppLinkName(), wfBean.getFormLinkName(), wfBean.getFormCompLinkName());
			wfBean.setFormID(form.getFormId());
			wfBean.setFormComponentID(formField.getFormComponentId());
			wfBean.setIpAddress(populateRequest.getIpAddress());
			String inputStr = wfBean.getScript();
            // The file ID is looked up from the owner, the component and the workflow type; only a
            // positive ID marks the bean as an update, so null or zero leaves the update flag as
            // the bean had it.
            Long fileId = FilePopulationUtil.getFormCompActionFileId(zuid, formField.getFormComponentId(),  wfBean.getWorkflowTypeAsInt());
			wfBean.setFileID(fileId);
			if(fileId != null && fileId > 0)
			{
				wfBean.setUpdate(true);				
			}
			// A blank script deletes only when a file ID was found; with a null file ID even a
			// blank script goes on to populateFormCompAction. Example: a file ID of 0 with script
			// "  " still calls deleteFormCompAction with 0, because the test is for null, not for
			// a positive ID.
			if(inputStr.trim().equals("") && fileId != null)
			{				
				DelugePopulationUtil.deleteFormCompAction(fileId, zuid);
				return null;
			}      	
			else
			{
 	        	return DelugePopulationUtil.populateFormCompAction(wfBean);
			}				
 		}
 		catch(org.antlr.runtime.MismatchedTokenException mex)
 		{
 			logger.log(Level.SEVERE, "Exception", mex);
			com.zoho.workengine.parser.exception.PopulateException pex =null;
			if(mex.expecting == -1) 
 			{
				pex = new com.zoho.workengine.parser.exception.PopulateException("Reached end of the field action\nRemove the code after the line number " + (mex.line-1),mex.line);
			} 
 			else 
 			{
				pex = new  com.zoho.workengine.parser.exception.PopulateException("genericError",mex.line);					 
			} 
 			throw pex;
 		}
 		catch(com.zoho.workengine.parser.exception.PopulateException pex)
		{
 			logger.log(Level.SEVERE, "Exception", pex);
 			throw pex;
		}
		catch(org.antlr.runtime.NoViableAltException noe)
 		{
 			logger.log(Level.SEVERE, "Exception", noe);
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
 			throw pex;
 		}
 		catch(org.antlr.runtime.RecognitionException rex)
 		{
 			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);
 			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
 		}
        catch(com.adventnet.persistence.DataAccessException dae)
        {
        	com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
 			throw pex;
		}
 		catch(RuntimeException re)
 		{
 			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
 			throw pex;
 		}
 		catch(Exception ex)
	 	{
            try {            	
				String errorMessage = "AppOwner: ";
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: " + wfBean.getWorkflowID();	
				errorMessage += " \n formCompAction : " + wfBean.getWorkflowTypeAsInt();
				errorMessage += " \n formID: " + wfBean.getFormID();
				errorMessage += " \n formCompID: " + wfBean.getFormComponentID();	
				errorMessage += " \n Script: " + wfBean.getScript();							
				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_COMPONENT_FILE_POPULATION_FAILURE.toString()+" :: FILE: Error while populating script for form component "+errorMessage, ex);
				
            } catch (Exception e) {            
                logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
            }
 			// The user-facing text ends with the exception's toString, so its class name and
 			// message follow a blank line, with line -1.
 			com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
 			throw pex;
		 } 
	}

	/**
	 * Same flow as populateFormCompWorkflowToFile for a field inside a subform: the subform field
	 * is found by link name in the form that the parent field refers to, and the bean also gets
	 * the app ID, subform component ID and login ZUID. The file ID is looked up by form, parent
	 * component, subform component and action type rather than by owner.
	 */
	public static Long populateSubFormCompWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
 	{
		try
 		{ 				
 			Long zuid = wfBean.getOwnerZUID();			
			String sharedBy = zuid+"";
			String inputStr = wfBean.getScript();						
			ZCForm form = BeanCreationUtil.getFormDetails(sharedBy,wfBean.getAppLinkName(), wfBean.getFormLinkName());
			ZCFormField formField = BeanCreationUtil.getFormCompDetails(sharedBy, wfBean.getAppLinkName(), wfBean.getFormLinkName(), wfBean.getFormCompLinkName());
			ZCForm refForm = formField.getRefForm();
			// If getRefForm returns null, the next call throws NullPointerException, which reaches
			// the caller as an "Error at" PopulateException.
			ZCFormField subformField = refForm.getFormField(wfBean.getSubFormCompLinkName());

			wfBean.setAppID(form.getApplicationId());
			wfBean.setFormID(form.getFormId());
			wfBean.setFormComponentID(formField.getFormComponentId());
			wfBean.setSubformCompID(subformField.getFormComponentId());
			wfBean.setIpAddress(populateRequest.getIpAddress());
			wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
			Long fileId = FilePopulationUtil.getSubFormCompActionFileId(form.getFormId(), formField.getFormComponentId(), subformField.getFormComponentId(), wfBean.getWorkflowTypeAsInt());
			wfBean.setFileID(fileId);
			if(fileId != null && fileId > 0)
			{
				wfBean.setUpdate(true);					
			}	
			// Unlike the form-field variant, a blank script here deletes even when no file ID was
			// found, passing that null ID to deleteSubFormCompAction.
			if(inputStr.trim().equals(""))
			{ 

			    DelugePopulationUtil.deleteSubFormCompAction(fileId, zuid);
			    return null;
			}       	
			else
			{				
 	        	return DelugePopulationUtil.populateSubFormCompAction(wfBean);
			}				
 		}
 		catch(org.antlr.runtime.MismatchedTokenException mex)
 		{
 			logger.log(Level.SEVERE, "Exception", mex);
			com.zoho.workengine.parser.exception.PopulateException pex =new com.zoho.workengine.parser.exception.PopulateException("genericError",mex.line);
			throw pex;
 		}
 		catch(com.zoho.workengine.parser.exception.PopulateException pex)
		{
 			logger.log(Level.SEVERE, "Exception", pex);
 			throw pex;
		}
		catch(org.antlr.runtime.NoViableAltException noe)
 		{
 			logger.log(Level.SEVERE, "Exception", noe);
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
			throw pex;
 		}
 		catch(org.antlr.runtime.RecognitionException rex)
 		{
 			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);
 			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
 		}
        catch(com.adventnet.persistence.DataAccessException dae)
        {
        	com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
			throw pex;
		}
 		catch(RuntimeException re)
 		{
 			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
 			throw pex;
 		}
 		catch(Exception ex)
	 	{
 			try {
 				String errorMessage = "AppOwner: ";
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: " + wfBean.getWorkflowID();	
				errorMessage += " \n formCompAction : " + wfBean.getWorkflowTypeAsInt();
				errorMessage += " \n formID: " + wfBean.getFormID();
				errorMessage += " \n formCompID: " + wfBean.getFormComponentID();	
				errorMessage += " \n SubformComp Link Name: " + wfBean.getSubFormCompLinkName();	
				errorMessage += " \n Script: " + wfBean.getScript();			
				logger.log(Level.SEVERE, CreatorExceptionTag.SUBFORM_COMPONENT_FILE_POPULATION_FAILURE.toString()+" :: FILE: Error while populating script for subform form component "+errorMessage, ex);
            } catch (Exception e) {            
                logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
            }
 			com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
 			throw pex;
		 } 
	}
	
	   /**
	    * Table-based path for a form field or subform field action: it reads the current workflow
	    * ID from FormCompAction or SubFormComp_CompAction, deletes the action rows and the
	    * workflow for a blank script, or otherwise builds a WorkflowBean and lets
	    * DelugePopulationUtil create the workflow, returning its ID, or null after a delete. The
	    * oldWorkflowID argument only stands when no stored row is found, since a matching row
	    * overrides it.
	    */
	   public static Long populateFormCompWorkflow(String  appLinkName,String formLinkName,Long formComponentID, int formAction, String inputStr, CreatorRequest populateRequest,String formCompLinkName,Long oldWorkflowID,String subFormCompLinkName,String sharedBy,String subformCompidStr) throws Exception {


	        Long workflowID=null;
	        try {
	            Persistence pers = AppCreatorUtil.getPersistenceLite();
	            Criteria formComp = new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),formComponentID,QueryConstants.EQUAL);
	            formComp=formComp.and(new Criteria(new Column("FormCompAction","TYPE"),formAction,QueryConstants.EQUAL));
	            // A non-empty subformCompidStr switches lookup and deletion to
	            // SubFormComp_CompAction, matching the parent component against
	            // SUB_FORM_COMPONENT_ID and the parsed subform ID against
	            // SUB_FORM_COMP_COMPONENT_ID. Example: "42" becomes 42, while "abc" throws
	            // NumberFormatException, reported as an "Error at" message.
	            if(subformCompidStr!=null && !"".equals(subformCompidStr)){
	            	Long subformCompid=Long.parseLong(subformCompidStr);
	            	Criteria subformCri=new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),formComponentID,QueryConstants.EQUAL);
	            	subformCri=subformCri.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),subformCompid,QueryConstants.EQUAL));
	            	subformCri=subformCri.and(new Criteria(new Column("SubFormComp_CompAction","TYPE"),formAction,QueryConstants.EQUAL));
	            	// formComp is replaced so the delete in the blank-script branch uses the
	            	// subform criteria instead of the FormCompAction ones.
	            	formComp=subformCri;
	            	DataObject dObj = pers.get("SubFormComp_CompAction", subformCri);
	            	Row formCompRow = dObj.getRow("SubFormComp_CompAction");
	            	// With no stored row, oldWorkflowID keeps the value the caller passed.
	            	if(formCompRow!=null) {
	            		oldWorkflowID=(Long)formCompRow.get("WORKFLOW_ID");
	            	}
	            }else{
	            	  DataObject dObj = pers.get("FormCompAction", formComp);
	            	  Row formCompRow = dObj.getRow("FormCompAction");
	            	  if(formCompRow!=null) {
	            		  oldWorkflowID=(Long)formCompRow.get("WORKFLOW_ID");
	            	  }
	            }
	            // sharedBy has to be a decimal number; otherwise Long.valueOf throws
	            // NumberFormatException, which the RuntimeException handler reports as "Error at"
	            // plus its message.
	            Long zuid=Long.valueOf(sharedBy);
	            logger.log(Level.SEVERE,"OLD POPUALTION POPULATEFORMCOMPWORKFLOW : 448 : "+zuid +" : "+oldWorkflowID +" :: "+subformCompidStr);
	            if(inputStr.trim().equals(""))
	            {  
	                // The action rows are deleted first; the draft and workflow steps follow only
	                // when a positive workflow ID is known, so with null or zero only the rows go.
	                pers.delete(formComp);
	                if(oldWorkflowID!=null && oldWorkflowID>0){
	                        Long appid=AppCreatorUtil.getAppId(appLinkName, true);
	             		JSONObject trashFileJSONInfo=new JSONObject();
	             		trashFileJSONInfo.put("FCID", formComponentID);
	             		// The trash entry records the field ID under "FCID" and the display name
	             		// of the action type, looked up in eventDisplayNameHash with formAction as
	             		// the key.
	             		trashFileJSONInfo.put("WFTN",GenerateForm.eventDisplayNameHash.get(formAction));
	             		// The old script is moved to the draft trash before
	             		// deleteFormActionWorkflow removes the workflow, and the app ID is
	             		// resolved from the link name only in this branch.
	             		ScriptDraftUtil.getDraftMoveToTrash(oldWorkflowID, trashFileJSONInfo, null, appid);	           		 	               
	                    PopulateWorkflow.deleteFormActionWorkflow(oldWorkflowID);
	                    logger.log(Level.SEVERE,"OLD POPUALTION POPULATEFORMCOMPWORKFLOW DELETE ACTION : 462 : "+zuid +" : "+oldWorkflowID +" :: "+subformCompidStr);               
	                }
	            }				
	            else
	            {  
	                WorkflowBean wfBean = new WorkflowBean();
	                wfBean.setAppLinkName(appLinkName);
	                wfBean.setOwnerZUID(zuid);
	                wfBean.setScript(inputStr);
	                wfBean.setFormLinkName(formLinkName);
	                wfBean.setWorkflowTypeAsInt(formAction);
	                wfBean.setFormComponentID(formComponentID);
	                wfBean.setFormCompLinkName(formCompLinkName);
	                wfBean.setWorkflowID(oldWorkflowID);
	                wfBean.setSubFormCompLinkName(subFormCompLinkName);

	                // The populate branch depends on subFormCompLinkName, while the earlier lookup
	                // depended on subformCompidStr; the two are independent inputs.
	                if (subFormCompLinkName != null) {
	                    workflowID = DelugePopulationUtil.populateSubFormCompWorkFlow(wfBean);                                       
	                } else {
	                   workflowID = DelugePopulationUtil.populateFormCompWorkFlow(wfBean);                                        
	                } 
	               
	                  logger.log(Level.SEVERE,"OLD POPUALTION POPULATEFORMCOMPWORKFLOW : 488 : "+zuid +" : "+subFormCompLinkName +" : "+ oldWorkflowID +" : "+workflowID+" :: "+subformCompidStr);              
	            }
	            return workflowID;


	        }


	        catch(com.zoho.workengine.parser.exception.PopulateException pex)
	        {
	            logger.log(Level.SEVERE, "Exception", pex);
	            throw pex;
	        }
	        catch(org.antlr.runtime.NoViableAltException noe)
	        {
	            logger.log(Level.SEVERE, "Exception", noe);
	            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
	            throw pex;
	        }
	        catch(org.antlr.runtime.RecognitionException rex)
	        {
	            // Here the end-of-input case is detected inside the RecognitionException handler
	            // by testing for MismatchedTokenException, so this method has no separate catch
	            // for it.
	            com.zoho.workengine.parser.exception.PopulateException pex=null;
	            if(rex instanceof org.antlr.runtime.MismatchedTokenException && ((org.antlr.runtime.MismatchedTokenException) rex).expecting ==-1 ) {
	                pex = new com.zoho.workengine.parser.exception.PopulateException("Reached end of the field action\nRemove the code after the line number " + (rex.line-1),rex.line);                  
	            } else {
	                pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);  
	            }          
	            logger.log(Level.SEVERE, "Exception", rex);
	            throw pex;
	        }
	        catch(com.adventnet.persistence.DataAccessException dae)
	        {
	            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
	            throw pex;
	        }
	        catch(RuntimeException re)
	        {
	            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
	            logger.log(Level.SEVERE, "Exception", re);
	            throw pex;
	        }
	        catch(Exception ex)
	        {
	            // The block is built from the arguments since no bean exists at this point;
	            // workflowID is still null when the failure came before population returned.
	            try {
	                String errorMessage = "AppOwner: ";
	                errorMessage += sharedBy;
	                errorMessage += " \n AppOwner ZUID: " + sharedBy;
	                errorMessage += " \n WorkflowID: " + workflowID;
	                errorMessage += " \n formCompAction : " + formAction;
	                errorMessage += " \n formID: " + formLinkName;		
	                errorMessage += " \n formCompID: " + formComponentID;
	                errorMessage += " \n Script: " + inputStr;		
	                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_COMPONENT_POPULATION_FAILURE.toString()+" :: Error while populating script for form component "+errorMessage, ex);


	            } catch (Exception e) {


	            }
	            com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
	            throw pex;
	        } 
	    }

	   /**
	    * File-based storage of a form-level action script. The form's FormFileAction for the
	    * workflow type supplies the file ID, and whenever one exists the bean is marked as an
	    * update, whatever its file ID. A blank script calls deleteFormAction with the file ID
	    * found, possibly null, and returns null; otherwise the result of populateFormAction is
	    * returned.
	    */
	   public static Long populateFormWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
	   {
	       try
	       {
	           Long zuid = wfBean.getOwnerZUID();
	           String sharedBy = zuid+"";
	           ZCForm form = BeanCreationUtil.getFormDetails(sharedBy,wfBean.getAppLinkName(), wfBean.getFormLinkName());
	           wfBean.setAppID(wfBean.getAppID());
	           wfBean.setFormID(form.getFormId());
	           wfBean.setIpAddress(populateRequest.getIpAddress());
	           wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
	           String inputStr = wfBean.getScript();
	           // getFormFileAction takes the int workflow type; a null result means no file is
	           // recorded for this action yet.
	           FormFileAction fileAction=form.getFormFileAction(wfBean.getWorkflowTypeAsInt());
	           Long fileId = null;
	           if(fileAction!=null)
	           {
	               fileId  = fileAction.getFileId();
	               wfBean.setFileID(fileId);
	               wfBean.setUpdate(true);
	           }
	           if(inputStr.trim().equals(""))
	           {	
	           	    DelugePopulationUtil.deleteFormAction(fileId, zuid);
	           	    return null;
	           }       	
	           else
	           {				
	            	return DelugePopulationUtil.populateFormAction(wfBean);
	           }				
	       }
	       catch(org.antlr.runtime.MismatchedTokenException mex)
	       {
	           logger.log(Level.SEVERE, "Exception", mex);
	           com.zoho.workengine.parser.exception.PopulateException pex =null;
	           if(mex.expecting == -1)
	           {
	               pex = new com.zoho.workengine.parser.exception.PopulateException("Reached end of the form action\nRemove the code after the line number " + (mex.line-1),mex.line);
	           }
	           else
	           {
	               pex=new com.zoho.workengine.parser.exception.PopulateException("genericError",mex.line);
	           }
	           throw pex;
	       }
	       catch(com.zoho.workengine.parser.exception.PopulateException pex)
	       {
	           logger.log(Level.SEVERE, "Exception", pex);
	           throw pex;
	       }
	       catch(org.antlr.runtime.NoViableAltException noe)
	       {
	           logger.log(Level.SEVERE, "Exception", noe);
	           com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
	           throw pex;
	       }
	       catch(org.antlr.runtime.RecognitionException rex)
	       {
	           com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);
	           logger.log(Level.SEVERE, "Exception", rex);
	           throw pex;
	       }
	       catch(com.adventnet.persistence.DataAccessException dae)
	       {
	           com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
	           throw pex;
	       }
	       catch(RuntimeException re)
	       {
	           com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
	           throw pex;
	       }
	       catch(Exception ex)
	       {
	           try {
	               String errorMessage = "AppOwner: ";
	               errorMessage += wfBean.getOwnerZUID();
	               errorMessage += " \n WorkflowID: " + wfBean.getWorkflowID();
	               errorMessage += " \n formAction : " + wfBean.getWorkflowTypeAsInt();
	               errorMessage += " \n formID: " + wfBean.getFormID();
	               errorMessage += " \n Script: " + wfBean.getScript();
	               logger.log(Level.SEVERE, CreatorExceptionTag.FORM_FILE_POPULATION_FAILURE.toString()+" :: FILE: Error while populating script for form "+errorMessage, ex);

	           } catch (Exception e) {
	               logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
	           }
	           com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
	           throw pex;
	       }
	   }


	 /**
	  * Table-based counterpart of populateFormWorkflowToFile: the FormAction row for the form and
	  * event gives the current workflow, and a blank script deletes the rows and the workflow,
	  * while any other script is populated through DelugePopulationUtil.populateFormWorkFlow.
	  * Returns the new workflow ID, or null after a delete.
	  */
	 public static Long populateFormWorkflow(String  appLinkName,Long formID, int formAction, String inputStr, CreatorRequest populateRequest,Long oldWorkflowID,String sharedBy) throws Exception {
		 Long workflowID=null;
		 try {
			 // Parsed before any database access, so a non-numeric sharedBy fails at once with
			 // NumberFormatException, reported through the RuntimeException handler.
			 Long zuid = Long.valueOf(sharedBy);	
             Criteria formActionCri = new Criteria(new Column("FormAction","FORM_ID"),formID,QueryConstants.EQUAL);
             formActionCri = formActionCri.and(new Criteria(new Column("FormAction","EVENT"),formAction,QueryConstants.EQUAL));
             Persistence pers = AppCreatorUtil.getPersistenceLite();
             DataObject formActionObj = pers.get("FormAction", formActionCri);
             Row formActionRow = formActionObj.getRow("FormAction");
             if(formActionRow!=null){
                 oldWorkflowID=(Long)formActionRow.get("WORKFLOW_ID");
             }
             logger.log(Level.SEVERE,"OLD POPUALTION POPULATEFORMWORKFLOW : 658 : "+zuid +" : "+oldWorkflowID);
             if(inputStr.trim().equals(""))
             {      
         	    
         	    // Every FormAction row matching the form and event is deleted, whether or not one
         	    // was read above.
         	    pers.delete(formActionCri);
         	    
         	    if(oldWorkflowID!=null && oldWorkflowID>0){
         	    	Long appid=AppCreatorUtil.getAppId(appLinkName, true);
             		JSONObject trashFileJSONInfo=new JSONObject();
             		// Here the trash entry is keyed by the form ID under "FID", where the field
             		// path uses "FCID"; the draft is moved before the workflow is deleted.
             		trashFileJSONInfo.put("FID", formID);
             		trashFileJSONInfo.put("WFTN",GenerateForm.eventDisplayNameHash.get(formAction));
             		ScriptDraftUtil.getDraftMoveToTrash(oldWorkflowID, trashFileJSONInfo, null, appid);
             		logger.log(Level.SEVERE,"OLD POPUALTION POPULATEFORMWORKFLOW DELETE ACTION : 671 : "+zuid +" : "+oldWorkflowID);
         	    	PopulateWorkflow.deleteFormActionWorkflow(oldWorkflowID);
         	    }
             } 
             else 
             {
            	 // The form ID is used as PAGE_COMPONENT_ID, the same pairing the subform queries
            	 // below join on; the row's COMPONENT_NAME becomes the form link name, and a
            	 // missing row throws NullPointerException, reported as "Error at".
            	 Criteria formCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,QueryConstants.EQUAL);
                 DataObject formObj = pers.get("Page_Component", formCri);
                 Row pageCompRow =formObj.getRow("Page_Component");            
                 WorkflowBean wfBean = new WorkflowBean();
                 wfBean.setAppLinkName(appLinkName);
                 wfBean.setOwnerZUID(zuid);
                 wfBean.setScript(inputStr);
                 wfBean.setFormLinkName((String)pageCompRow.get("COMPONENT_NAME"));
                 wfBean.setWorkflowTypeAsInt(formAction);
                 wfBean.setFormID(formID);
                 wfBean.setWorkflowID(oldWorkflowID);
                 wfBean.setIpAddress(populateRequest.getIpAddress());
                 workflowID = DelugePopulationUtil.populateFormWorkFlow(wfBean);
                 logger.log(Level.SEVERE,"OLD POPUALTION POPULATEFORMWORKFLOW : 692 : "+zuid +" : "+oldWorkflowID +" : "+ workflowID);
             }           
             return workflowID;
         }
         catch(com.zoho.workengine.parser.exception.PopulateException pex)
         {
             logger.log(Level.SEVERE, "Exception", pex);
             throw pex;
         }
         catch(org.antlr.runtime.NoViableAltException noe)
         {
             logger.log(Level.SEVERE, "Exception", noe);
             com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
             throw pex;
         }
         catch(org.antlr.runtime.RecognitionException rex)
         {
             com.zoho.workengine.parser.exception.PopulateException pex = null;
             if(rex instanceof org.antlr.runtime.MismatchedTokenException && ((org.antlr.runtime.MismatchedTokenException) rex).expecting == -1) {
                 pex = new com.zoho.workengine.parser.exception.PopulateException("Reached end of the form action\nRemove the code after the line number " + (rex.line-1),rex.line);
             } else {
                 pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);
             }
             logger.log(Level.SEVERE, "Exception", rex);
             throw pex;
         }
         catch(com.adventnet.persistence.DataAccessException dae)
         {
             com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
             throw pex;
         }
         catch(RuntimeException re)
         {
             com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
             throw pex;
         }
         catch(Exception ex)
         {
             try {
                 String errorMessage = "AppOwner: ";
                 errorMessage += sharedBy;
                 errorMessage += " \n AppOwner ZUID: " + sharedBy;
                 errorMessage += " \n WorkflowID: " + workflowID;
                 errorMessage += " \n FormAction: " + formAction;
                 errorMessage += " \n formID: " + formID;		
                 errorMessage += " \n Script: " + inputStr;		
                 logger.log(Level.SEVERE, CreatorExceptionTag.FORM_POPULATION_FAILURE.toString()+" :: Error while populating script for form action "+errorMessage, ex);


             } catch (Exception e) {


             }
             com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
             throw pex;
         } 
     }

     /**
      * File-based storage of a form button's action script. The file ID comes from the button ID
      * and workflow type, and a positive ID marks an update. A blank script deletes through
      * deleteButtonAction with whatever ID was found and returns null; otherwise the result of
      * populateButtonAction is returned. Every MismatchedTokenException is reported as
      * "genericError" with its line.
      */
     public static Long populateButtonCompWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
	 {
	   	try
	   	{
			Long zuid = wfBean.getOwnerZUID();			
			String sharedBy = zuid+"";
			ZCForm form = BeanCreationUtil.getFormDetails(sharedBy,wfBean.getAppLinkName(), wfBean.getFormLinkName());
		    wfBean.setFormID(form.getFormId());
			wfBean.setIpAddress(populateRequest.getIpAddress());
			String inputStr = wfBean.getScript();
            Long fileId = FilePopulationUtil.getButtonWorkflowID(wfBean.getButtonID(),wfBean.getWorkflowTypeAsInt());
			wfBean.setFileID(fileId);
			if(fileId != null && fileId > 0)
			{
				wfBean.setUpdate(true);				
			}    
			if(inputStr.trim().equals(""))
			{ 
			    DelugePopulationUtil.deleteButtonAction(fileId, zuid);
			    return null;
			}       	
			else
			{				
 	        	return DelugePopulationUtil.populateButtonAction(wfBean);
			}				
		}
	    catch(org.antlr.runtime.MismatchedTokenException mex)
		{
			logger.log(Level.SEVERE, "Exception", mex);
			com.zoho.workengine.parser.exception.PopulateException pex =new com.zoho.workengine.parser.exception.PopulateException("genericError",mex.line);
			throw pex;
		}
		catch(com.zoho.workengine.parser.exception.PopulateException pex)
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch(org.antlr.runtime.NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
			throw pex;
		}
		catch(org.antlr.runtime.RecognitionException rex)
		{
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);
			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
	    catch(com.adventnet.persistence.DataAccessException dae)
	    {
	        com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
			throw pex;
		}
		catch(RuntimeException re)
		{
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch(Exception ex)
 		{
			try {            	
				String errorMessage = "AppOwner: ";
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: " + wfBean.getWorkflowID();	
				errorMessage += " \n formAction : " + wfBean.getWorkflowTypeAsInt();
				errorMessage += " \n formID: " + wfBean.getFormID();
				errorMessage += " \n formID: " + wfBean.getButtonID();
				errorMessage += " \n Script: " + wfBean.getScript();							
				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_BUTTON_FILE_POPULATION_FAILURE.toString()+" :: FILE: Error while populating script for form button "+errorMessage, ex);
				
			} catch (Exception e) {            
			    logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
			}
		com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
		throw pex;
		} 
	}

	/**
	 * Table-based button action path: the Form_Button_WFlow row for the button and event gives the
	 * current workflow. A blank script deletes the rows and the workflow without the draft-trash
	 * step the form paths take; any other script goes on a bean with the button ID to
	 * populateFormButtonCompWorkFlow. Returns the new workflow ID, or null after a delete.
	 */
	public static Long populateButtonCompFormWorkflow(String appLinkName,Long formID, int formAction,  String inputStr, CreatorRequest populateRequest,Long oldWorkflowID,Long buttonID,String sharedBy) throws Exception
    {
        Long workflowID = null;
    	try
        {
    	    Criteria formActionCri = new Criteria(new Column("Form_Button_WFlow","BUTTON_ID"),buttonID,QueryConstants.EQUAL);
    	    formActionCri = formActionCri.and(new Criteria(new Column("Form_Button_WFlow","EVENT"),formAction,QueryConstants.EQUAL));
    	    Persistence pers = AppCreatorUtil.getPersistenceLite();
    	    DataObject buttonObj = pers.get("Form_Button_WFlow", formActionCri);
    	    Row buttonRow = buttonObj.getRow("Form_Button_WFlow");
    	    if(buttonRow!=null){
    	        oldWorkflowID=(Long)buttonRow.get("WORKFLOW_ID");
    	    }
    	    // As in populateFormWorkflow, a non-numeric sharedBy throws NumberFormatException here
    	    // and is reported through the RuntimeException handler.
    	    Long zuid = Long.valueOf(sharedBy);
    	    logger.log(Level.SEVERE,"OLD POPUALTION POPULATEBUTTONCOMPFORMWORKFLOW : 862 : "+zuid +" : "+oldWorkflowID);

    	    if(inputStr.trim().equals(""))
    	    {      
        		pers.delete(formActionCri);
        		
        		if(oldWorkflowID!=null && oldWorkflowID>0)
        		{
        			logger.log(Level.SEVERE,"OLD POPUALTION POPULATEBUTTONCOMPFORMWORKFLOW DELETE ACTION : 870 : "+zuid +" : "+oldWorkflowID);
        			PopulateWorkflow.deleteFormActionWorkflow(oldWorkflowID);
        		}
        	} 
    	    else 
    	    {
    	        // As in populateFormWorkflow, the form ID doubles as the Page_Component key for
    	        // finding the form's link name.
    	        Criteria formCri = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formID,QueryConstants.EQUAL);
    	        DataObject formObj = pers.get("Page_Component", formCri);
    	        Row pageCompRow =formObj.getRow("Page_Component");        
    	        WorkflowBean wfBean = new WorkflowBean();
    	        wfBean.setAppLinkName(appLinkName);
    	        wfBean.setOwnerZUID(zuid);
    	        wfBean.setScript(inputStr);
    	        wfBean.setFormLinkName((String)pageCompRow.get("COMPONENT_NAME"));
    	        wfBean.setWorkflowTypeAsInt(formAction);
    	        wfBean.setFormID(formID);
    	        wfBean.setWorkflowID(oldWorkflowID);
    	        wfBean.setButtonID(buttonID);
    	        workflowID = DelugePopulationUtil.populateFormButtonCompWorkFlow(wfBean);
    	        logger.log(Level.SEVERE,"OLD POPUALTION POPULATEBUTTONCOMPFORMWORKFLOW DELETE ACTION : 893 : "+zuid +" : "+oldWorkflowID +" :: "+ workflowID);
    	    }           
    	    return workflowID;      
        }

    	catch(com.zoho.workengine.parser.exception.PopulateException pex)
    	{
    	    logger.log(Level.SEVERE, "Exception", pex);
    	    throw pex;
    	}
    	catch(org.antlr.runtime.NoViableAltException noe)
    	{
    	    logger.log(Level.SEVERE, "Exception", noe);
    	    com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);

    	    throw pex;
    	}
    	catch(org.antlr.runtime.RecognitionException rex)
    	{
    	    com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);
    	    logger.log(Level.SEVERE, "Exception", rex);

    	    throw pex;
    	}
    	catch(com.adventnet.persistence.DataAccessException dae)
    	{
    	    com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
    	    throw pex;
    	}
    	catch(RuntimeException re)
    	{
    	    com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
    	    throw pex;
    	}
        catch(Exception ex)
	 	{
   			 try {
                String errorMessage = "AppOwner: ";
                errorMessage += sharedBy;
                errorMessage += " \n AppOwner ZUID: " + sharedBy;
                errorMessage += " \n WorkflowID: " + workflowID;
                errorMessage += " \n formID: " + formID;		
                errorMessage += " \n buttonID: " + buttonID;		
                errorMessage += " \n Script: " + inputStr;		
                logger.log(Level.SEVERE, CreatorExceptionTag.FORM_BUTTON_POPULATION_FAILURE.toString()+" :: Error while populating script for form button "+errorMessage, ex);
                
                
            } catch (Exception e) {
                
                
            }
			com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
			throw pex;
		 } 
		
	}

	/**
     * Used to populate Update Events
     */
    public static Long populateOnUpdateScript(Long formComponentID, String inputStr, boolean addact,CreatorRequest populateRequest) throws Exception 
    {
    	// Loads the component with its form, page component and any FormCompAction rows, then
    	// either removes the TYPE 10 action or parses the script and stores it as a TYPE 10
    	// workflow, keeping the user table list in line with both branches.
    	Long new_workflowid = null;
        List queryTableList = new ArrayList();
        queryTableList.add("Page_Component");
        queryTableList.add("Form");
        queryTableList.add("Form_Component");
        queryTableList.add("FormCompAction");
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormCompAction");
        Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formComponentID, QueryConstants.EQUAL);

        // FormCompAction is also listed as optional, so a component with no actions still loads
        // and the blank-script branch simply finds nothing to delete.
        DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList, optionalTableList, cr);
        Row formComponentRow = dataObject.getRow("Form_Component");
        Row formRow = dataObject.getRow("Form");

        if(inputStr.trim().equals("")) 
        {
            Criteria typeCr = new Criteria(new Column("FormCompAction","TYPE"),10, QueryConstants.EQUAL);
            // The action row is removed from the DataObject, and getDetailsForOnUpdate reads that
            // same DataObject before update writes the deletion; deleteFromUserTableList takes
            // list items 0, 1 and 3, while the add path also passes item 2.
            if(dataObject.getRow("FormCompAction",typeCr) != null)
            {
                dataObject.deleteRow(dataObject.getRow("FormCompAction",typeCr));
                List list = PopulatePageData.getDetailsForOnUpdate(dataObject, formRow, formComponentRow);
                AppCreatorUtil.deleteFromUserTableList((String)list.get(0),(String)list.get(1),(Boolean)list.get(3));
                AppCreatorUtil.getPersistence().update(dataObject);
            }		
        }
        else 
        {
            // Example: the script "x = 1;" becomes "{ x = 1;\n }", and this wrapped text, not the
            // raw script, is what PageCreator and getDelugeOnUpdateActionScript receive.
            inputStr = "{ " + inputStr+ "\n }";
            Row pageComponentRow = dataObject.getRow("Page_Component");
            String formName = (String) pageComponentRow.get("COMPONENT_NAME");
            String action = "ON_UPDATE";

            PopulatePageData populatePageData = new PopulatePageData((Long) pageComponentRow.get("PAGE_ID"),dataObject);
            PageCreator pc = PageCreator.createNewObject((Long) pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
            // The returned Hashtable carries the parsed WorkFlow under "workflow"; this path
            // passes no field-type map, unlike the on-change and add-row paths.
            Hashtable workflowHash = AppScriptUtil.getDelugeOnUpdateActionScript(formName,pc, inputStr, action);

            WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");

            PopulateWorkflow populateWorkflow = new PopulateWorkflow();
            // addOnUpdateWorkflow stores the workflow as a TYPE 10 action of this component and
            // records the new ID on the PopulateWorkflow instance, which has to be read before the
            // reset on the following line.
            populateWorkflow.addOnUpdateWorkflow(10,dataObject,workflow,formComponentRow,formRow,formName,populatePageData, populateRequest);
            new_workflowid = (Long)populateWorkflow.getWorkFlowID();
            populateWorkflow.setWorkFlowID(null);

            List list = PopulatePageData.getDetailsForOnUpdate(dataObject, formRow, formComponentRow);
            // The user table list is added to only after the workflow is stored, so an exception
            // during population leaves the list untouched.
            AppCreatorUtil.addToUserTableList((String)list.get(0),(String)list.get(1), (String)list.get(2),(Boolean)list.get(3));
	   
        }
        return new_workflowid;	
    }
    
    
    
    /**
     * Used to populate Sub Form Update Events
     */
    public static Long populateSubFormCompOnUpdateScript(Long formComponentID, String inputStr, Long subFormComponentId, boolean addact,CreatorRequest populateRequest) throws Exception 
    {
        // Subform counterpart of populateOnUpdateScript: the action rows live in
        // SubFormComp_CompAction, keyed by parent component, subform component and TYPE 20, and
        // the workflow is stored by addSubFormCompOnUpdateWorkflow with true as its first
        // argument, where the on-change variant passes false. No user table list is touched.
        Long new_workflowid = null;
        SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
        sq.addSelectColumn(new Column(null,"*"));

        // Page_Component joins Form on PAGE_COMPONENT_ID = FORM_ID and Form joins Form_Component
        // on FORM_ID; the left join to SubFormComp_CompAction keeps the component row when it has
        // no subform actions.
        Join j1 = new Join("Page_Component","Form",new String []{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        Join j2 = new Join("Form","Form_Component",new String []{"FORM_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        Join j3 = new Join("Form_Component","SubFormComp_CompAction",new String []{"FORM_COMPONENT_ID"},new String[]{"SUB_FORM_COMPONENT_ID"},Join.LEFT_JOIN);

        sq.addJoin(j1);
        sq.addJoin(j2);
        sq.addJoin(j3);
        Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formComponentID, QueryConstants.EQUAL);
        sq.setCriteria(cr);
        
        DataObject dataObject = AppCreatorUtil.getPersistence().get(sq);
        Row formComponentRow = dataObject.getRow("Form_Component");
        Row formRow = dataObject.getRow("Form");

        if(inputStr.trim().equals("")) 
        {
            // The subform component ID narrows the delete to one child field, since these rows are
            // keyed by both the parent component and the subform component.
            Criteria typeANDfcidCr = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),subFormComponentId, QueryConstants.EQUAL);
            typeANDfcidCr = typeANDfcidCr.and(new Criteria(new Column("SubFormComp_CompAction","TYPE"),20, QueryConstants.EQUAL));
           
            if(dataObject.getRow("SubFormComp_CompAction",typeANDfcidCr) != null)
            {
                dataObject.deleteRow(dataObject.getRow("SubFormComp_CompAction", typeANDfcidCr));
                AppCreatorUtil.getPersistence().update(dataObject);
            }		
        }
        else 
        {
            inputStr = "{ " + inputStr+ "\n }";
            Row pageComponentRow = dataObject.getRow("Page_Component");
            String formName = (String) pageComponentRow.get("COMPONENT_NAME");
            String action = "SUB_FORM_COMP_ON_UPDATE";

            PopulatePageData populatePageData = new PopulatePageData((Long) pageComponentRow.get("PAGE_ID"),dataObject);
            PageCreator pc = PageCreator.createNewObject((Long) pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
            Hashtable workflowHash = AppScriptUtil.getDelugeOnUpdateActionScript(formName,pc, inputStr, action);

            WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");

            PopulateWorkflow populateWorkflow = new PopulateWorkflow();
            populateWorkflow.addSubFormCompOnUpdateWorkflow(true, dataObject, workflow, formComponentRow, formRow, formName, populatePageData, subFormComponentId,populateRequest);
            new_workflowid = (Long)populateWorkflow.getWorkFlowID();
            populateWorkflow.setWorkFlowID(null);
        }
        return new_workflowid;	
    }
    
    /**
     * Used to populate OnAddRow and OnDeleteRow events
     */
    public static Long populateOnAddRowScript(Long formComponentID, String inputStr, boolean isAddRow,CreatorRequest populateRequest) throws Exception 
    {
        // Handles the add-row and delete-row events of a component: isAddRow picks TYPE 23 and
        // action "ON_ADD_ROW", otherwise TYPE 24 and "ON_DELETE_ROW". A blank script removes that
        // action row; any other script is parsed with the form's field types and stored through
        // addOnUpdateWorkflow under the chosen type.
        Long new_workflowid = null;
        List queryTableList = new ArrayList();
        queryTableList.add("Page_Component");
        queryTableList.add("Form");
        queryTableList.add("Form_Component");
        queryTableList.add("FormCompAction");
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormCompAction");
        Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formComponentID, QueryConstants.EQUAL);

        DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList, optionalTableList, cr);
        Row formComponentRow = dataObject.getRow("Form_Component");
        Row formRow = dataObject.getRow("Form");
        int type = isAddRow? 23 : 24;
        if(inputStr.trim().equals("")) 
        {
            Criteria typeCr = new Criteria(new Column("FormCompAction","TYPE"),type, QueryConstants.EQUAL);
            if(dataObject.getRow("FormCompAction",typeCr) != null)
            {
                dataObject.deleteRow(dataObject.getRow("FormCompAction",typeCr));
                AppCreatorUtil.getPersistence().update(dataObject);
            }		
        }
        else 
        {
            inputStr = "{ " + inputStr+ "\n }";
            Row pageComponentRow = dataObject.getRow("Page_Component");
            String formName = (String) pageComponentRow.get("COMPONENT_NAME");
            String action = isAddRow? "ON_ADD_ROW" : "ON_DELETE_ROW";
            // The form's component details are merged in before the field-type map is built, so
            // the map covers the form's other components as well as the one loaded above.
            DataObject supDO = 
                PersistenceUtil.getFormComponentDetailsForFormId((Long) pageComponentRow.get("PAGE_COMPONENT_ID"), false);
            dataObject.merge(supDO);
            HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject,null, false, new ArrayList());
            
            PopulatePageData populatePageData = new PopulatePageData((Long) pageComponentRow.get("PAGE_ID"),dataObject);
            PageCreator pc = PageCreator.createNewObject((Long) pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
            // Parsing uses the field-type map and the template-based type, as the on-change and
            // on-load paths do.
            Hashtable workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_templatebased);

            WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");

            PopulateWorkflow populateWorkflow = new PopulateWorkflow();
            populateWorkflow.addOnUpdateWorkflow(type,dataObject,workflow,formComponentRow,formRow,formName,populatePageData, populateRequest);
            new_workflowid = (Long)populateWorkflow.getWorkFlowID();
            populateWorkflow.setWorkFlowID(null);
        }
        return new_workflowid;	
    }
    
    
    /*
     *  Used to populate On Change Events
     */
    
    
    public static void populateOnChangeScript(Long formComponentID, String inputStr,CreatorRequest populateRequest) throws Exception
	{
    	// Convenience overload that passes true for the flag and discards the returned workflow
    	// ID.
    	populateOnChangeScript(formComponentID,inputStr,true,populateRequest);
    }
    
    
    
    public static Long populateOnChangeScript(Long formComponentID, String inputStr, boolean addact,CreatorRequest populateRequest) throws Exception 
    {
    	// On-change event of a form field: loads the same rows as populateOnUpdateScript, but the
    	// action uses TYPE 11, parsing gets the merged field-type map through
    	// getDelugeActionScripts, and neither branch touches the user table list.
    	Long new_workflowid = null;
        List queryTableList = new ArrayList();
        queryTableList.add("Page_Component");
        queryTableList.add("Form");
        queryTableList.add("Form_Component");
        queryTableList.add("FormCompAction");
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormCompAction");
        Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formComponentID, QueryConstants.EQUAL);

        DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList, optionalTableList, cr);
        Row formComponentRow = dataObject.getRow("Form_Component");
        Row formRow = dataObject.getRow("Form");

        if(inputStr.trim().equals("")) 
        {
            Criteria typeCr = new Criteria(new Column("FormCompAction","TYPE"),11, QueryConstants.EQUAL);
            if(dataObject.getRow("FormCompAction",typeCr) != null)
            {
                dataObject.deleteRow(dataObject.getRow("FormCompAction",typeCr));
                AppCreatorUtil.getPersistence().update(dataObject);
            }		
        }
        else 
        {
            inputStr = "{ " + inputStr+ "\n }";
            Row pageComponentRow = dataObject.getRow("Page_Component");
            String formName = (String) pageComponentRow.get("COMPONENT_NAME");
            String action = "ON_CHANGE";

            DataObject f_co_dobj =
                PersistenceUtil.getFormComponentDetailsForFormId((Long) pageComponentRow.get("PAGE_COMPONENT_ID"), false);
            dataObject.merge(f_co_dobj);
            HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject,null, false, new ArrayList());
            
            PopulatePageData populatePageData = new PopulatePageData((Long) pageComponentRow.get("PAGE_ID"),dataObject);
            PageCreator pc = PageCreator.createNewObject((Long) pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
            Hashtable workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_templatebased);

            WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");

            PopulateWorkflow populateWorkflow = new PopulateWorkflow();
            populateWorkflow.addOnUpdateWorkflow(11,dataObject,workflow,formComponentRow,formRow,formName,populatePageData, populateRequest);
            new_workflowid = (Long)populateWorkflow.getWorkFlowID();
            populateWorkflow.setWorkFlowID(null);
        }
        return new_workflowid;	
    }
    
    
    /**
     * Used to populate Sub Form On Change Events
     */
    public static Long populateSubFormCompOnChangeScript(Long formComponentID, String inputStr, Long subFormComponentId, boolean addact,CreatorRequest populateRequest) throws Exception 
    {
        // Subform on-change event: TYPE 21 in SubFormComp_CompAction for the given subform
        // component, the merged field types for parsing, and false as the first argument to
        // addSubFormCompOnUpdateWorkflow.
        Long new_workflowid = null;
        SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
        sq.addSelectColumn(new Column(null,"*"));

        Join j1 = new Join("Page_Component","Form",new String []{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        Join j2 = new Join("Form","Form_Component",new String []{"FORM_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        Join j3 = new Join("Form_Component","SubFormComp_CompAction",new String []{"FORM_COMPONENT_ID"},new String[]{"SUB_FORM_COMPONENT_ID"},Join.LEFT_JOIN);

        sq.addJoin(j1);
        sq.addJoin(j2);
        sq.addJoin(j3);
        Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formComponentID, QueryConstants.EQUAL);
        sq.setCriteria(cr);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(sq);
        Row formComponentRow = dataObject.getRow("Form_Component");
        Row formRow = dataObject.getRow("Form");

        if(inputStr.trim().equals("")) 
        {
            Criteria typeANDfcidCr = new Criteria(new Column("SubFormComp_CompAction","TYPE"), 21, QueryConstants.EQUAL);
            typeANDfcidCr = typeANDfcidCr.and(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),subFormComponentId, QueryConstants.EQUAL));
            if(dataObject.getRow("SubFormComp_CompAction",typeANDfcidCr) != null)
            {
                dataObject.deleteRow(dataObject.getRow("SubFormComp_CompAction", typeANDfcidCr));
                AppCreatorUtil.getPersistence().update(dataObject);
            }		
        }
        else 
        {
            inputStr = "{ " + inputStr+ "\n }";
            Row pageComponentRow = dataObject.getRow("Page_Component");
            String formName = (String) pageComponentRow.get("COMPONENT_NAME");
            String action = "SUB_FORM_COMP_ON_CHANGE";

            DataObject f_co_dobj =
                PersistenceUtil.getFormComponentDetailsForFormId((Long) pageComponentRow.get("PAGE_COMPONENT_ID"), false);
            dataObject.merge(f_co_dobj);
            HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject,null, false, new ArrayList());
            
            PopulatePageData populatePageData = new PopulatePageData((Long) pageComponentRow.get("PAGE_ID"),dataObject);
            PageCreator pc = PageCreator.createNewObject((Long) pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
            Hashtable workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_templatebased);

            WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");

            PopulateWorkflow populateWorkflow = new PopulateWorkflow();
            populateWorkflow.addSubFormCompOnUpdateWorkflow(false, dataObject, workflow, formComponentRow, formRow, formName, populatePageData, subFormComponentId,populateRequest);

            new_workflowid = (Long)populateWorkflow.getWorkFlowID();
            populateWorkflow.setWorkFlowID(null);
        }
        return new_workflowid;	
    }


	public static void populateOnSubmitScript(Long formID, String inputStr,CreatorRequest populateRequest) throws Exception
	{
    	// Convenience overload for the plain submit event, addact 1, discarding the workflow ID.
    	populateOnSubmitScript(formID,inputStr,1,populateRequest);
    }





	/**
	 * Stores or removes a form's submit script. addact picks the variant: 2 gives "EDIT_ON_SUBMIT"
	 * and EVENT 12, 3 gives "DELETE_ON_SUBMIT" and EVENT 15, and any other value gives "ON_SUBMIT"
	 * and EVENT 1. The delete variant is parsed without a field-type map in data-object mode with
	 * isNViewVariable true; the others use the field types in template-based mode. addact itself
	 * is passed on to addWorkflow.
	 */
	public static Long populateOnSubmitScript(Long formID, String inputStr, int addact,CreatorRequest populateRequest) throws Exception
	{
		Long new_workflowid = null;
		String action = "ON_SUBMIT";

		boolean isNViewVariable = false;

		if(addact == 2)
			action = "EDIT_"+action;
		else if(addact == 3)  
        {
			action = "DELETE_"+action;
            isNViewVariable = true;
        }
			

		List queryTableList = new ArrayList();
		queryTableList.add("Page_Component");
		queryTableList.add("Form");
		queryTableList.add("FormAction");
		List optionalTableList = new ArrayList();
		optionalTableList.add("FormAction");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"), formID, QueryConstants.EQUAL );

		// FormAction is optional in the fetch, so a form with no stored actions still yields its
		// Form and Page_Component rows.
		DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);

		if(inputStr.trim().equals("")) 
        {
			// Example: addact 3 with a blank script deletes the FormAction row with EVENT 15, if
			// one exists, and writes nothing otherwise.
			int form_act_id = 1;
			if(addact == 2)
				form_act_id = 12;
			else if(addact == 3)
				form_act_id = 15;
			Criteria typecr = new Criteria(new Column("FormAction","EVENT"),form_act_id, QueryConstants.EQUAL);
			if(dataObject.getRow("FormAction",typecr) != null)
            {
				dataObject.deleteRow(dataObject.getRow("FormAction",typecr));
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}	
		else 
		{			
			inputStr = "{ " + inputStr + "\n }";
			// Component details are merged before PopulatePageData is built from the DataObject,
			// so the page data and the field-type map see the merged components.
			DataObject f_co_dobj =
                PersistenceUtil.getFormComponentDetailsForFormId(formID, false);
			dataObject.merge(f_co_dobj);
			Row pageComponentRow = dataObject.getRow("Page_Component");
			String formName = (String)pageComponentRow.get("COMPONENT_NAME");
			HashMap workflowTemplateVars = null;
			PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
			PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
			Hashtable workflowHash = new Hashtable();
			if (action.contains("DELETE_")) {
			  workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_dobased);  
			} else {
			    workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject,null, false, new ArrayList());
			    workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_templatebased);  
			}
			PopulateWorkflow populateWorkflow = new PopulateWorkflow();

			WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");
			// A fresh empty DataObject goes in as the second DataObject, and the Form row comes
			// from the loaded DataObject; the workflow ID is read back from the PopulateWorkflow
			// instance afterwards.
			populateWorkflow.addWorkflow(isNViewVariable, dataObject , DataAccess.constructDataObject(), workflow, dataObject.getRow("Form"), (String)formName, populatePageData, addact,populateRequest);
			new_workflowid = (Long)populateWorkflow.getWorkFlowID();
			populateWorkflow.setWorkFlowID(null);
		}
		return new_workflowid;

	}


	/**
	 * Stores or removes the script of a form button for one event type. The button row's
	 * ACTION_TYPE sets the action name: 2 gives "EDIT_ON_CLICK", anything else "ON_CLICK". A blank
	 * script removes the Form_Button_WFlow row with that EVENT; any other script is parsed with
	 * the form's field types and stored by addActionComponentWorkflow, after which this method
	 * writes the DataObject itself.
	 */
	public static Long populateOnActionComponentScript(Long formID, Long buttonID, String inputStr, int eventType,CreatorRequest populateRequest) throws Exception
	{
		Long new_workflowid = null;
		List queryTableList = new ArrayList();
		queryTableList.add("Page_Component");
		queryTableList.add("Form");
		queryTableList.add("Form_Button");
		queryTableList.add("Form_Button_WFlow");
		List optionalTableList = new ArrayList();
		optionalTableList.add("Form_Button_WFlow");
		Criteria cr = new Criteria(new Column("Form_Button","FORM_ID"), formID, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(new Column("Form_Button","BUTTON_ID"), buttonID, QueryConstants.EQUAL));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
		Row formCustCompRow = dataObject.getRow("Form_Button");
		// ACTION_TYPE is unboxed to int, so a missing Form_Button row or a null ACTION_TYPE throws
		// NullPointerException here.
		int addact = (Integer)formCustCompRow.get("ACTION_TYPE");

		String action = "ON_CLICK";

		boolean isNViewVariable = false;
		if(addact == 2)
        {
			action = "EDIT_" + action;
        }


		if(inputStr.trim().equals("")) 
        {
			Criteria typecr = new Criteria(new Column("Form_Button_WFlow","EVENT"), eventType, QueryConstants.EQUAL);
			if(dataObject.getRow("Form_Button_WFlow",typecr) != null)
            {
				dataObject.deleteRow(dataObject.getRow("Form_Button_WFlow", typecr));
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}	
		else 
		{		
			inputStr = "{ " + inputStr + "\n }";
			DataObject f_co_dobj = PersistenceUtil.getFormComponentDetailsForFormId(formID, false);
			dataObject.merge(f_co_dobj);
			Row pageComponentRow = dataObject.getRow("Page_Component");
			String formName = (String) pageComponentRow.get("COMPONENT_NAME");
			PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
			PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
			HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject, null, false, new ArrayList());
			Hashtable workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_templatebased);
			PopulateWorkflow populateWorkflow = new PopulateWorkflow();

			WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");
			populateWorkflow.addActionComponentWorkflow(isNViewVariable, dataObject, workflow, dataObject.getRow("Form"), formCustCompRow, (String) formName, populatePageData,populateRequest);
			// Unlike the submit, success and load paths, this path calls update on the DataObject
			// after population.
			AppCreatorUtil.getPersistence().update(dataObject);
			new_workflowid = (Long)populateWorkflow.getWorkFlowID();
			populateWorkflow.setWorkFlowID(null);
		}
		return new_workflowid;

	}



	public static void populateOnSuccessScript(Long formID, String inputStr,CreatorRequest populateRequest) throws Exception
	{
    	// Convenience overload for the plain success event, addact 1, discarding the workflow ID.
    	populateOnSuccessScript(formID,inputStr,1,populateRequest);
	}



	public static Long populateOnSuccessScript(Long formID, String inputStr, int addact,CreatorRequest populateRequest) throws Exception
	{
		// Stores or removes a form's success script. addact 2 gives "EDIT_ON_COMMIT" and EVENT 13,
		// 3 gives "DELETE_ON_COMMIT" and EVENT 16, 22 gives "PRE_ON_COMMIT" and EVENT 22, and
		// other values give "ON_COMMIT" with EVENT 2. isNViewVariable is true except for the
		// delete variant, the reverse of the submit path.
		Long new_workflowid = null;
		String action = "ON_COMMIT";
		boolean isNViewVariable = true;
		
        if (addact == 2) {
            action = "EDIT_"+action;
		} else if (addact == 3) {
            action = "DELETE_"+action;
            isNViewVariable = false;
        } else if (addact == 22) {
			action = "PRE_" + action;
		}

		List queryTableList = new ArrayList();
		queryTableList.add("Page_Component");
		queryTableList.add("Form");
		queryTableList.add("FormAction");
		List optionalTableList = new ArrayList();
		optionalTableList.add("FormAction");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"), formID, QueryConstants.EQUAL );

		DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);

		if(inputStr.trim().equals("")) 
        {
			int form_act_id = 2;
			if(addact == 2)
				form_act_id = 13;
			else if(addact == 3)
				form_act_id = 16;
			else if(addact == 22)
			form_act_id = 22;
			Criteria typecr = new Criteria(new Column("FormAction","EVENT"),form_act_id, QueryConstants.EQUAL);
			if(dataObject.getRow("FormAction",typecr) != null)
            {
				dataObject.deleteRow(dataObject.getRow("FormAction",typecr));
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}	
		else 
		{			
			inputStr = "{ " + inputStr + "\n }";
			DataObject f_co_dobj =
                PersistenceUtil.getFormComponentDetailsForFormId(formID, false);
			dataObject.merge(f_co_dobj);
			Row pageComponentRow = dataObject.getRow("Page_Component");
			String formName = (String)pageComponentRow.get("COMPONENT_NAME");
			HashMap workflowTemplateVars = null;
			PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
			PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
			Hashtable workflowHash = new Hashtable();
			// The parsing modes are also the reverse of the submit path: the delete variant gets
			// the field types and template-based parsing, while the others declare only
			// FIELD_VALUES as "string" and parse in data-object mode.
			if (action.contains("DELETE_"))
            {			
				workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject,null, false, new ArrayList());
				workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_templatebased);
			} 
			else {			    
				workflowTemplateVars = new HashMap();   
				workflowTemplateVars.put(DataModelConstants.FIELD_VALUES,"string");
				workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_dobased);
			}

			PopulateWorkflow populateWorkflow = new PopulateWorkflow();

			WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");
			populateWorkflow.addWorkflow(isNViewVariable, dataObject , DataAccess.constructDataObject(), workflow, dataObject.getRow("Form"), (String)formName, populatePageData, addact,populateRequest);
			new_workflowid = (Long)populateWorkflow.getWorkFlowID();
			populateWorkflow.setWorkFlowID(null);
		}
		return new_workflowid;

	}

	public static Long populateOnSuccessMail(Long formID, String inputStr, int addact, Hashtable mailDetails, CreatorRequest populateRequest) throws Exception
	{
		// Success-mail variant of populateOnSuccessScript: it deletes the same FormAction events
		// (13 for addact 2, 16 for 3, otherwise 2) but has no PRE variant, so addact 22 falls back
		// to "ON_COMMIT" and EVENT 2. The script is parsed by getDelugeMailScripts, which also
		// receives mailDetails, and isNViewVariable is always true.
		Long new_workflowid = null;
		String action = "ON_COMMIT";
		if(addact == 2)
        {
			action = "EDIT_"+action;
		}
		else if(addact == 3)
        {
			action = "DELETE_"+action;
		}

		List queryTableList = new ArrayList();
		queryTableList.add("Page_Component");
		queryTableList.add("Form");
		queryTableList.add("FormAction");
		List optionalTableList = new ArrayList();
		optionalTableList.add("FormAction");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"), formID, QueryConstants.EQUAL );

		DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);

		if(inputStr.trim().equals("")) 
        {
			int form_act_id = 2;
			if(addact == 2)
				form_act_id = 13;
			else if(addact == 3)
				form_act_id = 16;
			Criteria typecr = new Criteria(new Column("FormAction","EVENT"),form_act_id, QueryConstants.EQUAL);
			if(dataObject.getRow("FormAction",typecr) != null)
            {
				dataObject.deleteRow(dataObject.getRow("FormAction",typecr));
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}	
		else 
		{			
			// As in the other wrappers in this class, the closing brace goes on a line of its own
			// after the script's last line.
			inputStr = "{ " + inputStr + "\n }";
			DataObject f_co_dobj =
                PersistenceUtil.getFormComponentDetailsForFormId(formID, false);
			dataObject.merge(f_co_dobj);
			Row pageComponentRow = dataObject.getRow("Page_Component");
			String formName = (String)pageComponentRow.get("COMPONENT_NAME");
			
			// Only FIELD_VALUES is declared, as "string", as in the non-delete success path.
			HashMap workflowTemplateVars = new HashMap();			
			workflowTemplateVars.put(DataModelConstants.FIELD_VALUES,"string");
			
			PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
			PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
			Hashtable workflowHash = AppScriptUtil.getDelugeMailScripts(formName,pc, inputStr, action,workflowTemplateVars, mailDetails);

			PopulateWorkflow populateWorkflow = new PopulateWorkflow();

			WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");
			populateWorkflow.addWorkflow(true, dataObject , DataAccess.constructDataObject(), workflow, dataObject.getRow("Form"), (String)formName, populatePageData, addact,populateRequest);
			new_workflowid = (Long)populateWorkflow.getWorkFlowID();
			populateWorkflow.setWorkFlowID(null);
		}
		return new_workflowid;

	}


	public static void populateOnLoadScript(Long formID, String inputStr,CreatorRequest populateRequest) throws Exception
	{
    	// Convenience overload for the plain load event, addact 1, discarding the workflow ID.
    	populateOnLoadScript(formID,inputStr,1,populateRequest);
	}




	public static Long populateOnLoadScript(Long formID, String inputStr, int addact,CreatorRequest populateRequest) throws Exception
	{
		// Stores or removes a form's load script: addact 2 gives "EDIT_ON_LOAD" and EVENT 14,
		// anything else "ON_LOAD" and EVENT 3. The script is always parsed with the field types in
		// template-based mode, and false is passed as isNViewVariable.
		Long new_workflowid = null;
		String action = "ON_LOAD";
		if(addact == 2)
			action = "EDIT_"+action;

		List queryTableList = new ArrayList();
		queryTableList.add("Page_Component");
		queryTableList.add("Form");
		queryTableList.add("FormAction");
		List optionalTableList = new ArrayList();
		optionalTableList.add("FormAction");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"), formID, QueryConstants.EQUAL );

		DataObject dataObject = AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);

		if(inputStr.trim().equals(""))
        {
			int form_act_id = 3;
			if(addact == 2)
				form_act_id = 14;
			Criteria typecr = new Criteria(new Column("FormAction","EVENT"),form_act_id, QueryConstants.EQUAL);
			if(dataObject.getRow("FormAction",typecr) != null)
            {
				dataObject.deleteRow(dataObject.getRow("FormAction",typecr));
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}	
		else 
		{			
			inputStr = "{ " + inputStr + "\n }";
			DataObject f_co_dobj =
                PersistenceUtil.getFormComponentDetailsForFormId(formID, false);
			dataObject.merge(f_co_dobj);
			Row pageComponentRow = dataObject.getRow("Page_Component");
			String formName = (String)pageComponentRow.get("COMPONENT_NAME");
			HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject,null, false, new ArrayList());

			PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
			PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
			Hashtable workflowHash = AppScriptUtil.getDelugeActionScripts(formName,pc, inputStr, action,workflowTemplateVars,PopulateWorkflow.workflow_type_templatebased);

			PopulateWorkflow populateWorkflow = new PopulateWorkflow();

			WorkFlow workflow = (WorkFlow) workflowHash.get("workflow");
			populateWorkflow.addWorkflow(false, dataObject , DataAccess.constructDataObject(), workflow, dataObject.getRow("Form"), (String)formName, populatePageData, addact,populateRequest);
			new_workflowid = (Long)populateWorkflow.getWorkFlowID();
			populateWorkflow.setWorkFlowID(null);
		}
		return new_workflowid;

	}

	/**
	 * Returns the Boolean Expression for the criteria
	 * @param viewID The ID of the AppCreatorView for which the criteria is associated
	 * @param criteriaName The name of the criteria
	 * @param criteria The script representing the criteria expression
	 * @return The generatedID for this boolean Expression
	 *
	 */
	public static Long populateCriteria( String nViewName, Long viewID, String criteriaName, String criteria,CreatorRequest populateRequest) throws Exception 
	{
		// The Page_Component rows fetched for the view feed PopulatePageData, and the first one's
		// PAGE_ID is the page the criteria is parsed on; the application comes from the view ID.
		Criteria cr = new Criteria(new Column("AppCreator_Views","VIEW_ID"), viewID, QueryConstants.EQUAL);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component", cr);
		Row pageComponentRow = dataObject.getRow("Page_Component");
		PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
		PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
		// The returned Hashtable holds the parsed criteria under "expression"; it is kept as
		// Object and handed on unchanged.
		Hashtable hashTable = AppScriptUtil.getViewCriteriaExpresion(pc,criteria); 	
		Object expression = hashTable.get("expression");
		SymbolAliasImpl sym = new SymbolAliasImpl();
		// The returned Hashtable carries the new expression ID under "expid", and the
		// SymbolAliasImpl is filled with the form components the criteria reads, which the
		// populateGuiCriteria overloads go on to use.
		Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression, nViewName, sym,0,AppCreatorUtil.getAppIdForViewId(viewID),populateRequest);
		Long expressionID = (Long)expidHash.get("expid");
		return expressionID;		
	}
	
	/**
	 * Same parsing and saving as populateCriteria, plus one Criteria_Components row linking the
	 * new expression to each distinct form component the criteria reads. The whole Hashtable from
	 * createCriteriaExpression is returned, so callers get its other entries as well as "expid".
	 */
	public static Hashtable populateGuiCriteria( String nViewName, Long viewID, String criteriaName, String criteria,CreatorRequest populateRequest) throws Exception 
	{
		Criteria cr = new Criteria(new Column("AppCreator_Views","VIEW_ID"), viewID, QueryConstants.EQUAL);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component", cr);
		Row pageComponentRow = dataObject.getRow("Page_Component");
		PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
		PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
		Hashtable hashTable = AppScriptUtil.getViewCriteriaExpresion(pc,criteria); 	
		Object expression = hashTable.get("expression");
		SymbolAliasImpl sym = new SymbolAliasImpl();
		Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression, nViewName, sym,0,AppCreatorUtil.getAppIdForViewId(viewID),populateRequest);
		Long expressionID = (Long)expidHash.get("expid");

		List criteriaComponentList = sym.getCriteriaFormComponentList();
		DataObject CritCompDobj = DataAccess.constructDataObject();
		for(int i = 0; i < criteriaComponentList.size(); i++)
		{
			Row criteriaComponentsRow = new Row("Criteria_Components");
			criteriaComponentsRow.set("BOOLEAN_EXPRESSION_ID", expressionID);
			criteriaComponentsRow.set("FORM_COMPONENT_ID", criteriaComponentList.get(i));
			// findRow skips a component that is already linked, so each component gets one row.
			// Example: components [5, 5, 7] produce two rows, for 5 and 7.
			if(CritCompDobj.findRow(criteriaComponentsRow) == null)
				CritCompDobj.addRow(criteriaComponentsRow);
		}

		// All link rows go in one update; with no components the DataObject stays empty.
		AppCreatorUtil.getPersistence().update(CritCompDobj);
		return expidHash;		
	}
	
	/**
	 * Overload that resolves the application from the view ID and forwards the caller's pageID.
	 */
	public static Hashtable populateGuiCriteria( String nViewName, Long viewID, String criteriaName, String criteria, Long pageID, CreatorRequest populateRequest) throws Exception 
	{
	    return populateGuiCriteria(nViewName, viewID, criteriaName, criteria, pageID, AppCreatorUtil.getAppIdForViewId(viewID), populateRequest);
	}
	/**
	 * Page ID and application ID come from the caller instead of from the view's Page_Component
	 * row; the fetched DataObject only feeds PopulatePageData.
	 */
	public static Hashtable populateGuiCriteria( String nViewName, Long viewID, String criteriaName, String criteria, Long pageID, Long appID, CreatorRequest populateRequest) throws Exception 
	{
		Criteria cr = new Criteria(new Column("AppCreator_Views","VIEW_ID"), viewID, QueryConstants.EQUAL);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component", cr);
		PopulatePageData populatePageData = new PopulatePageData(pageID,dataObject);
		PageCreator pc = PageCreator.createNewObject(pageID,criteria,populatePageData);
		Hashtable hashTable = AppScriptUtil.getViewCriteriaExpresion(pc,criteria); 	
		Object expression = hashTable.get("expression");
		SymbolAliasImpl sym = new SymbolAliasImpl();
		Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression, nViewName, sym,0,appID,populateRequest);
		Long expressionID = (Long)expidHash.get("expid");

		List criteriaComponentList = sym.getCriteriaFormComponentList();
		DataObject CritCompDobj = DataAccess.constructDataObject();
		for(int i = 0; i < criteriaComponentList.size(); i++)
		{
			Row criteriaComponentsRow = new Row("Criteria_Components");
			criteriaComponentsRow.set("BOOLEAN_EXPRESSION_ID", expressionID);
			criteriaComponentsRow.set("FORM_COMPONENT_ID", criteriaComponentList.get(i));
			if(CritCompDobj.findRow(criteriaComponentsRow) == null)
				CritCompDobj.addRow(criteriaComponentsRow);
		}

		AppCreatorUtil.getPersistence().update(CritCompDobj);
		return expidHash;		
	}


	/**
	 * Saves a named criteria of a view: the expression is named after the VIEWNAME of the
	 * NviewConfiguration row found from viewObject, and a View_To_Criteria row links the view, the
	 * new expression ID and criteriaName, with HAS_LIVE_VARIABLE from the "hasLiveVariable" entry.
	 * That row is written and returned.
	 */
	public static Row populateCriteria(DataObject viewObject, Long viewID, String criteriaName, String criteria,CreatorRequest populateRequest) throws Exception 
	{
		Criteria cr = new Criteria(new Column("AppCreator_Views","VIEW_ID"), viewID, QueryConstants.EQUAL);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component", cr);
		Row pageComponentRow = dataObject.getRow("Page_Component");
		PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
		PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
		Hashtable hashTable = AppScriptUtil.getViewCriteriaExpresion(pc,criteria); 	
		Object expression = hashTable.get("expression");
		SymbolAliasImpl sym = new SymbolAliasImpl();
		DataObject formObject = GenerateView.getFormDetails(viewObject);
		Row superDORow = formObject.getRow("NviewConfiguration");
		String superDOName = (String)superDORow.get("VIEWNAME");
		Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression, superDOName, sym,0,AppCreatorUtil.getAppIdForViewId(viewID),populateRequest);
		Long expressionID = (Long)expidHash.get("expid");

		sym.getCriteriaFormComponentList();
		Row viewToCriteriaRow = new Row("View_To_Criteria");
		viewToCriteriaRow.set("VIEW_ID", viewID);
		viewToCriteriaRow.set("CRITERIA_EXPRESSION_ID", expressionID);
		viewToCriteriaRow.set("CRITERIA_NAME", criteriaName);
		// dataObject is replaced by a new empty one, so the update writes only the
		// View_To_Criteria row and none of the Page_Component rows read above.
		dataObject = DataAccess.constructDataObject();
		AppScriptUtil.addLiveVariableColumn(viewToCriteriaRow,"HAS_LIVE_VARIABLE",(Boolean)expidHash.get("hasLiveVariable"));
		dataObject.addRow(viewToCriteriaRow);
		AppCreatorUtil.getPersistence().update(dataObject);
		return viewToCriteriaRow;
	}

	/**
	 * Reads the line number from a token-manager error of any of the four parser packages, tried
	 * in order; any other Error gives -1, and only the line is returned.
	 */
	public static int getLineColNO(Error e) {
	   int errLineNO = -1;
       int errColNO = -1;
       if (e instanceof TokenMgrError) {
    	   TokenMgrError te = (TokenMgrError) e;
           errLineNO =  te.getLineNumber();
           errColNO =  te.getColNO();
       } else if (e instanceof com.adventnet.appcreator.parser.page.TokenMgrError) {
    	   com.adventnet.appcreator.parser.page.TokenMgrError te = (com.adventnet.appcreator.parser.page.TokenMgrError) e;
           errLineNO =  te.getLineNumber();
           errColNO =  te.getColNO();
       } else if (e instanceof com.adventnet.appcreator.parser.form.TokenMgrError) {
    	   com.adventnet.appcreator.parser.form.TokenMgrError te = (com.adventnet.appcreator.parser.form.TokenMgrError) e;
           errLineNO =  te.getLineNumber();
           errColNO =  te.getColNO();
       } else if (e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError) {
    	   com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError) e;
           errLineNO =  te.getLineNumber();
           errColNO =  te.getColNO();
       }
       return errLineNO;
	}
	/**
	 * Reads the line number from the parse and population exceptions listed, checking each type in
	 * turn; the first match wins and any other exception gives -1. The unqualified
	 * PopulateException here is the one in this package, not the parser's fully qualified
	 * PopulateException the populate methods throw, so the latter gives -1 unless it extends one
	 * of the listed types.
	 */
	public static int getLineColNO(Exception e) 
	{
       int errLineNO = -1;
       int errColNO = -1;
       if (e instanceof ParseException) {
    	   ParseException pre = (ParseException) e;
           errLineNO =  pre.getLineNumber();
           errColNO =  pre.getColNO();
       } else if (e instanceof com.adventnet.appcreator.parser.page.ParseException) {
    	    com.adventnet.appcreator.parser.page.ParseException pre = (com.adventnet.appcreator.parser.page.ParseException) e;
            errLineNO =  pre.getLineNumber();
            errColNO =  pre.getColNO();
       } else if (e instanceof com.adventnet.appcreator.parser.form.ParseException) {
    	   com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException) e;
           errLineNO =  pre.getLineNumber();
           errColNO =  pre.getColNO();
       } else if (e instanceof com.adventnet.appcreator.parser.expression.ParseException) {
    	   com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException) e;
           errLineNO =  pre.getLineNumber();
           errColNO =  pre.getColNO();
       } else if (e instanceof GenerationException) {
           errLineNO =  ((GenerationException)e).getLineNumber();
       } else if (e instanceof CriteriaException) {
           errLineNO =  ((CriteriaException)e).getLineNumber();
       } else if (e instanceof ComponentException) {
           errLineNO =  ((ComponentException)e).getLineNumber();
       } else if (e instanceof PopulateException) {
           errLineNO =  ((PopulateException)e).getLineNumber();
       } else if (e instanceof ApplicationException) {
           errLineNO =  ((ApplicationException)e).getLineNumber();
       } else if (e instanceof WELParserException) {
    	   WELParserException welPre = (WELParserException)e;
           errLineNO =  welPre.getLineNumber();
       } else if (e instanceof AppCreatorParserException) {
           errLineNO =  ((AppCreatorParserException)e).getLineNumber();
       }
       return errLineNO;
	}


	/**
	 * Converts a storage list type name to the parser's list notation, ignoring case. A null or
	 * non-list name comes back unchanged; "BIGINTLIST" gives "list:int" and "XMLLIST" gives
	 * "list:xml". A name containing "list" that is none of the seven handled, such as "MAPLIST",
	 * throws an Exception.
	 */
	private static String getListParserType(String listDbType) throws Exception {
		if( listDbType == null || !listDbType.toLowerCase().contains("list")) {
			return listDbType;
		}
		if( listDbType.equalsIgnoreCase("LIST")) {
			return "list";
		} else if( listDbType.equalsIgnoreCase("STRINGLIST")) {
			return "list:string";
		} else if( listDbType.equalsIgnoreCase("BIGINTLIST")) {
			return "list:int";
		} else if( listDbType.equalsIgnoreCase("DECIMALLIST")) {
			return "list:float";
		} else if( listDbType.equalsIgnoreCase("TIMESTAMPLIST")) {
			return "list:date";
		} else if( listDbType.equalsIgnoreCase("BOOLLIST")) {
			return "list:bool";
		} else if( listDbType.equalsIgnoreCase("XMLLIST")) {
			return "list:xml";
		} else {
			throw new Exception("Unknown list type :"+listDbType+" is encountered");
		}
	}
	
	/**
	 * Type-checks an expression without storing it: declared variables and data-object variables
	 * are registered on a throwaway WorkFlow, the expression is parsed, form names inside it are
	 * replaced by form IDs, and each expression is run through simulatePopulateExpression against
	 * a dummy task template. With multiple set, every expression is checked and the converted
	 * expressionType is returned; otherwise the type found for the single expression is returned.
	 */
	public static String simulateCreateExpression(String inputStr, String expressionType, String variablesList, String nviewList, Long appID, Long formID, Long nviewFormID,  SymbolAliasImpl symbolAlias, int lines, boolean multiple, String varName, Map subFormNViewMap,CreatorRequest populateRequest) throws Exception {
		boolean isSupportNewLineChar = false;
		expressionType = AppScriptUtil.getListDbTypeIfList(expressionType);
		// The data-object name is the form ID as text, or nviewFormID when given; a null formID
		// with no nviewFormID gives the text "null".
		String nviewName = formID+"";
		if( nviewFormID != null) {
			nviewName = nviewFormID +"";
		}
      
    	DataObject dataObject = DataAccess.constructDataObject();
    	WorkFlow workflow = new WorkFlow();
		// variablesList holds repeated <name>…</name><type>…</type> pairs, consumed from the
		// front; the offsets 6 and 7 are the lengths of "<name>" or "<type>" and of "</type>".
		// Example: "<name>a</name><type>STRING</type>" gives variable "a" of type "STRING" and an
		// empty rest, which ends the loop. A <name> without its closing tags makes indexOf return
		// -1 and substring throw.
		while( variablesList.contains("<name>") ) {
			String variable = variablesList.substring(variablesList .indexOf("<name>")+6,variablesList.indexOf("</name>"));
			String type = variablesList.substring(variablesList.indexOf("<type>")+6,variablesList.indexOf("</type>"));
			variablesList = variablesList.substring(variablesList.indexOf("</type>")+7);
			WorkFlowTemplateVariable wftv = new WorkFlowTemplateVariable();
			// Each declared variable becomes a template variable with its type converted by
			// getListDbTypeIfList, the same conversion applied to expressionType above.
			wftv.setType(true);
			wftv.setDatatype(AppScriptUtil.getListDbTypeIfList(type));
			wftv.setName(variable); 
			workflow.addWorkFlowTemplateVariable(variable, wftv);
		}
		// nviewList uses the same tag format, but its entries are declared as data-object
		// variables instead of template variables.
		while( nviewList.contains("<name>") ) {
			String variable = nviewList.substring(nviewList.indexOf("<name>")+6,nviewList.indexOf("</name>"));
			String type = nviewList.substring(nviewList.indexOf("<type>")+6,nviewList.indexOf("</type>"));
			nviewList = nviewList.substring(nviewList.indexOf("</type>")+7);
			workflow.addToNViewDeclHash(variable, type, true);
			workflow.addNViewVariable(variable, false, false, null);
		}
		
		// Each key of subFormNViewMap is declared the same way, using its value's text as the
		// type; a null value throws NullPointerException on toString.
		if( subFormNViewMap != null ) {
			Iterator iteKey = subFormNViewMap.keySet().iterator();
			while( iteKey.hasNext() ) {
				Object variable = iteKey.next();
				Object type = subFormNViewMap.get(variable);
				workflow.addToNViewDeclHash(variable.toString(), type.toString(), true);
				workflow.addNViewVariable(variable.toString(), false, false, null);
			}
		}
		
		
		Hashtable exprHash = AppScriptUtil.getGeneralExpresion(
		          inputStr, workflow,
                  nviewFormID, multiple,
                  isSupportNewLineChar,
                  expressionType);
		// Expressions the parser collected for data objects name forms by name; each name is
		// replaced by that form's FORM_ID as text. DOAggExpression and DataObjectExpression raise
		// PopulateException when the application has no such form.
		List expListForNView = workflow.getExpListForNView();
		for( int i=0;i<expListForNView.size();i++ ) {
			Object expObject = expListForNView.get(i);
			if( expObject  instanceof  Expression ) {
				if( expObject instanceof DOAggExpression ) {
					DOAggExpression exp = (DOAggExpression)expObject;
					Row frmRow = AppCreatorUtil.getFormRow(appID, exp.getDoName());
					if( frmRow == null ) {
					   throw new PopulateException("Form "+exp.getDoName()+" does not exist in this application ");
					}
					exp.setDoName(frmRow.get("FORM_ID")+"");
				} else if( expObject instanceof DataObjectExpression ) {
					DataObjectExpression doExpr = (DataObjectExpression)expObject;
					DOAggExpression exp = doExpr.getDOAggExpression();
					Row frmRow = AppCreatorUtil.getFormRow(appID, exp.getDoName());
					if( frmRow == null ) {
					   throw new PopulateException("Form "+exp.getDoName()+" does not exist in this application ");
					}
					exp.setDoName(frmRow.get("FORM_ID")+"");
				} else {
					// For other expressions a name that already parses as a long is taken as an ID
					// and left alone, and any other name is looked up in the application. Example:
					// "12345" stays, while "Orders" becomes the FORM_ID of the form found for
					// "Orders".
					Expression exp = (Expression) expListForNView.get(i);
					String oldNviewName=exp.getNviewName();
				    try {
						 Long.parseLong(oldNviewName);
				    } catch (Exception e ) {
				   	 	Row frmRow = AppCreatorUtil.getFormRow(appID, oldNviewName);
						exp.setNviewName(frmRow.get("FORM_ID")+"");
			   		}   
			    } 
			}
		}
		// getDummyWorkflow builds a task template on the empty DataObject, giving the
		// DelugevalueObj that every expression check below shares once its data-object name is
		// set.
		PopulateDelugeTaskTemplates pdt = PopulateDelugeTaskTemplates.getDummyWorkflow( workflow, dataObject,formID,symbolAlias);
		DelugevalueObj valueObj = pdt.getValueObj();
	    valueObj.setNViewName(nviewName);
		
	    // In multiple mode each found type is discarded and the converted expressionType is
	    // returned, so only a mismatch, raised as an exception, reports a problem.
	    if( multiple ) {
	    	List expressionList = (List) exprHash.get("expression");
	    	for( int i=0;i<expressionList.size();i++ ) {
	    		simulatePopulateExpression( appID, expressionList.get(i), symbolAlias, expressionType, valueObj, lines, nviewFormID, formID, varName,populateRequest );
	    	}
	    	return expressionType;
	    } 
    	Object expression = exprHash.get("expression");
    	return simulatePopulateExpression( appID, expression, symbolAlias, expressionType, valueObj, lines, nviewFormID, formID, varName,populateRequest );
	    
	}

	/**
	 * Runs one parsed expression through UpdateDelugeExpressions and returns the type it produces,
	 * throwing PopulateException when that type cannot stand where expressionType is required; a
	 * null expressionType accepts any result.
	 */
	private static String simulatePopulateExpression(Long appID,
			Object expression, SymbolAliasImpl symbolAlias,
			String expressionType, DelugevalueObj valueObj, int lines,
			Long nviewFormID,Long formID,String varName,CreatorRequest populateRequest) throws Exception {
		UpdateDelugeExpressions updateExprTable = null;
		
		boolean isFormVar = false;
		// isFormVar is true when varName names a component of the form; it only relaxes the final
		// mismatch check.
		if(formID != null && varName != null && AppScriptUtil.getFormCompID(formID, varName) != null) {
		    isFormVar = true;
		}
		// Without nviewFormID the symbol alias goes to UpdateDelugeExpressions; with one, a
		// constructor without the alias is used and the seventh argument is true instead of false.
		if (nviewFormID == null) {
			updateExprTable = new UpdateDelugeExpressions(valueObj,
					expression, null, null, false, null, false, false,false,false,false,
					lines, null, symbolAlias, appID);
		} else {
			updateExprTable = new UpdateDelugeExpressions(valueObj,
					expression, null, null, false, null, true, false, false,false,false,
					lines, null, appID);
		}
		Row genExprRow = updateExprTable.updateExpressions(populateRequest);
	    String varType = WELUtil.getExpType(genExprRow);
	    // A data-object result reports "nview"; its real type is looked up from the task
	    // template's DataObject and the generated row.
	    if(varType.equalsIgnoreCase("nview")) {
	    	varType = PopulateDelugeTaskTemplates.getDataTypeforDOExpression(valueObj.getDataObject(), genExprRow);
	    }
	    if (expressionType != null) { 	
	    	             
	    	// Names differing only in case match. The branches below accept these mismatches and
	    	// return the found type: long, int or any list where expressionType maps to the
	    	// data-object type; long or int where float is required; long and int for each other;
	    	// "null" where date is required; any list where "list" is required.
	    	if( !varType.equalsIgnoreCase(expressionType) ) {
	    		String NViewDataType = WELUtil.getNViewDataType(expressionType);	    		
	    		if( NViewDataType.equals(OperatorConstants.nviewVarDatatype) && (varType.equals("long") || varType.equals("int") ||  varType.contains("list") ) ) {	    		    
	    			return varType;
	    		} 
	    		else if (expressionType.equals("float") && (varType.equals("long") || varType.equals("int") )) {
	    			return varType;
	    		} 
	    		else if ((expressionType.equals("long") || expressionType.equals("int")) && (varType.equals("long") || varType.equals("int") )) {
	    		       return varType;
	    		} 
	    		else if(expressionType.equals("date") && varType.equals("null") ) { 
	    			return varType;
	    		} 
	    		else if(expressionType.equals("list") && varType.contains("list") ) { 
	    			return varType;
	    		} 
	    		else if(expressionType.equals("map") && varType.equals("map") ) { 
	    			return varType;
	    		} 
	    		else if( expressionType.equals("xml") && varType.equals("xml") ) { 
    				return varType;
	    		} 
	    		else {
	    			// Last resort compares display names, so different list spellings still match.
	    			// Example: required "stringlist" and found "list:string" both display as
	    			// "string list" and pass, while required "float" and found "string" throw.
	    			String dummy = "dummy";
	    			// A form field that is still empty is accepted for any non-bool type
	    			if( !(isFormVar && varType.equals("null") && !expressionType.equals("bool") ) && !  getTypeDisplayName(expressionType).equals(getTypeDisplayName(varType))) {
	    				throw new PopulateException("expression type does not match:\ntype required:"+  getTypeDisplayName(expressionType)+ "\ntype found:"+getTypeDisplayName(varType));
	    			}
	    			
	    		}
	    	}
	    }
    	return varType;
	    
	}
	
	   /**
	    * Gives the name used in type comparisons and mismatch messages: non-list types come back
	    * lower-cased, and a name containing "list" is reduced by substring tests in a fixed order,
	    * string first. Examples: "BIGINTLIST" and "list:int" give "long list", "TIMESTAMPLIST"
	    * gives "date list", and "MAPLIST" gives plain "list". A null type throws
	    * NullPointerException.
	    */
	   public static String getTypeDisplayName(String type) {
	        type = type.toLowerCase();
	        if (type.indexOf("list") != -1) {
	            if (type.indexOf("string") != -1) {
	                return "string list";
	            } else if ((type.indexOf("long") != -1) || (type.indexOf("bigint") != -1) || (type.indexOf("int") != -1)) 
	            {
	                return "long list";
	            } 
	            else if ((type.indexOf("float") != -1) || (type.indexOf("decimal") != -1)) 
	            {
	                return "float list";
	            } else if (type.indexOf("bool") != -1) {
	                return "bool list";
	            } else if ((type.indexOf("date") != -1) || (type.indexOf("timestamp") != -1)) 
	            {
	                return "date list";
	            } else
	            {
	                return "list";
	            }
	        }
	        return type;

	    }

	


	public static Long addUserWorkflow(Long appID, String inputStr,CreatorRequest populateRequest) throws Exception
	{
		// PopulateWorkflow.addUserWorkflow gets the app ID with 0 and 0, and the new ID is read
		// from the "workflowid" entry of its result.
		Hashtable hash = PopulateWorkflow.addUserWorkflow(appID, inputStr, 0, 0,populateRequest);
		return (Long)hash.get("workflowid");

	}
	
	/**
	 * Creates a user-defined function through populateUserDefinedFunction with true, where
	 * modifyUserWorkflow passes false; the old workflow ID, script, link name, login and owner
	 * ZUIDs and client IP travel on the bean, and the new ID comes from the "workflowid" entry.
	 */
	public static Long addUserWorkflow( String  appLinkName,String inputStr, CreatorRequest populateRequest, Long oldWorkflowID,String sharedBy) throws Exception
	{
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setWorkflowID(oldWorkflowID);
		wfBean.setScript(inputStr);
		wfBean.setAppLinkName(appLinkName);
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		Hashtable returnHash = DelugePopulationUtil.populateUserDefinedFunction(wfBean,true);

		return (Long)returnHash.get("workflowid");
	}


    /**
     * Stores a function script as a file through DelugePopulationUtil.populateFunction and returns
     * its result. There is no RuntimeException handler, so runtime failures reach the final catch,
     * where two known messages become specific user errors and everything else becomes
     * "genericError" at line -1.
     */
    public static Long populateFunctionToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
    {
        try
        {
            wfBean.setAppID(wfBean.getAppID());
            wfBean.setIpAddress(populateRequest.getIpAddress());
            return DelugePopulationUtil.populateFunction(wfBean);	        				
        }
        catch(org.antlr.runtime.MismatchedTokenException mex)
        {
            logger.log(Level.SEVERE, "Exception", mex);
            com.zoho.workengine.parser.exception.PopulateException pex = null;
            if(mex.expecting == -1)
            {
                pex =new com.zoho.workengine.parser.exception.PopulateException("Reached end of the function block\nRemove the code after the line number " + (mex.line-1),mex.line);
            }	
            else
            {
                pex = new  com.zoho.workengine.parser.exception.PopulateException("genericError",mex.line);					 
            }			
            throw pex;
        }
        catch(com.zoho.workengine.parser.exception.PopulateException pex)
        {
            int line = pex.getLineNumber();
            line = wfBean.isHeaderShown()? line : line - 2;
            // The PopulateException is rethrown exactly as it arrived, with its own line number.
            logger.log(Level.SEVERE, "Exception", pex);
            throw pex;
        }
        catch(org.antlr.runtime.NoViableAltException noe)
        {
            int line = noe.line;
            line = wfBean.isHeaderShown()? line : line - 2;
            logger.log(Level.SEVERE, "Exception", noe);
            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
            throw pex;
        }
        catch(org.antlr.runtime.RecognitionException rex)
        {
            int line = rex.line;
            line = wfBean.isHeaderShown()? line : line - 2;
            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);
            logger.log(Level.SEVERE, "Exception", rex);
            throw pex;
        }
        catch(com.adventnet.persistence.DataAccessException dae)
        {
            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
            throw pex;
        }
        catch(Exception ex)
        {
	        try {            	
				String errorMessage = "AppOwner: ";
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n Application ID: " + wfBean.getAppID();						 
				errorMessage += " \n WorkflowID: " + wfBean.getWorkflowID();	
				logger.log(Level.SEVERE, CreatorExceptionTag.FUNCTION_FILE_POPULATION_FAILURE.toString()+" :: FILE: Error while populating script for functions "+errorMessage, ex);				
	        } catch (Exception e) {            
	            logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage(),ex);
	        }
	        com.zoho.workengine.parser.exception.PopulateException pex ;
	        if(ex.getMessage() != null && ex.getMessage().equals("Invalid_Namespace")){
			   ResourceBundle resourceObj = ResourceBundle.getBundle("AppMessageResources",new Locale("en"));
	           pex = new com.zoho.workengine.parser.exception.PopulateException(resourceObj.getString("zc.settings.function.invalidnamespace"),1);
			 }
	         else if(ex.getMessage() != null  && ex.getMessage().equals("Duplicate_Function_Name")){
	         	pex = new com.zoho.workengine.parser.exception.PopulateException("userFuncAlreadyExist",1);
	         }else
	         {
	        	pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
	         }
		     throw pex;	
        } 	
    }


	/**
	 * Marks the bean as a builder request before populating the page, so the flag stays set on the
	 * caller's bean. Only parser and storage exceptions are translated, with nothing logged; any
	 * other exception reaches the caller unchanged.
	 */
	public static Long populateWorkflowPageForBuilder(WorkflowBean wfBean, CreatorRequest populateRequest) throws Exception {
        try {
        	wfBean.setIsBuilder(true);
            return DelugePopulationUtil.populateWorkflowPageForBuilder(wfBean);
        } catch (com.zoho.workengine.parser.exception.PopulateException pex) {
              throw pex;
        } catch (org.antlr.runtime.NoViableAltException noe) {
            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError", noe.line);
            throw pex;

        } catch (com.adventnet.persistence.DataAccessException dae) {
            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError", -1);
            throw pex;
        } catch (org.antlr.runtime.RecognitionException rex) {
            com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError", rex.line);
            throw pex;
        }
    }

	public static Long populateWorkflowPage(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
	{
		// Overload without a symbol table; populateWorkflowPage is then called on
		// DelugePopulationUtil with the bean alone.
		return populateWorkflowPage(wfBean, populateRequest, null);
	}
		
	/**
	 * Populates a page script, passing appBean to DelugePopulationUtil only when it is not null.
	 * Errors are translated as on the form paths, with "page action" in the end-of-input message;
	 * runtime failures also go to PackageUtil.nullPointerExceptionLogger before becoming "Error
	 * at" plus the message.
	 */
	public static Long populateWorkflowPage(WorkflowBean wfBean,CreatorRequest populateRequest, SymbolTable appBean) throws Exception
	{
		try
		{
			return(appBean == null) ? DelugePopulationUtil.populateWorkflowPage(wfBean): DelugePopulationUtil.populateWorkflowPage(wfBean, appBean);
		}
		catch(com.zoho.workengine.parser.exception.PopulateException pex)
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		} 
		catch(org.antlr.runtime.NoViableAltException noe)
		{
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",noe.line);
			throw pex;
		}
		catch(org.antlr.runtime.RecognitionException rex)
		{
			com.zoho.workengine.parser.exception.PopulateException pex=null;
			if(rex instanceof org.antlr.runtime.MismatchedTokenException && ((org.antlr.runtime.MismatchedTokenException) rex).expecting ==-1 ) {
				pex = new com.zoho.workengine.parser.exception.PopulateException("Reached end of the page action\nRemove the code after the line number " + (rex.line-1),rex.line);					
			} else {
				pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",rex.line);		
			}
			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch(com.adventnet.persistence.DataAccessException dae)
		{
			logger.log(Level.SEVERE, "Exception", dae);
		    com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("genericError",-1);
			throw pex;
		}
		catch(RuntimeException re)
		{
			logger.log(Level.SEVERE, "Exception", re);
			PackageUtil.nullPointerExceptionLogger(re,8);
			com.zoho.workengine.parser.exception.PopulateException pex = new com.zoho.workengine.parser.exception.PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch(Exception ex)
		{
                  // The exception is logged plainly here and again below with the owner, app,
                  // workflow and script block.
                  logger.log(Level.SEVERE, "Exception", ex);
            try {
				String errorMessage = "AppOwner: ";
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n ApplicationID: " + wfBean.getAppID();	
				errorMessage += " \n WorkflowID: " + wfBean.getWorkflowID();	
				errorMessage += " \n Script: " + wfBean.getScript();
				logger.log(Level.SEVERE,CreatorExceptionTag.PAGE_POPULATION_FAILURE.toString()+" :: FILE: Error while populating script for page"+errorMessage,ex);				
			} catch (Exception e) {
                 logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
            }
			com.zoho.workengine.parser.exception.PopulateException pex= new com.zoho.workengine.parser.exception.PopulateException("Improper Statements/Expressions found \n\n"+ex,-1);
			throw pex;

		}
	}




	public static Hashtable modifyUserWorkflow(Long appID,Long oldWorkflowID, String inputStr, Long htmlviewid,CreatorRequest populateRequest) throws Exception
	{
		// Delegates straight to PopulateWorkflow.modifyUserWorkflow by app ID and old workflow ID.
		return PopulateWorkflow.modifyUserWorkflow(appID, oldWorkflowID, inputStr, htmlviewid,populateRequest);
	}
	
	public static Hashtable modifyUserWorkflow(String appLinkName, String inputStr, CreatorRequest populateRequest,Long oldWorkflowID,String sharedBy) throws Exception{
		  // Overload that passes isHeaderShown as true.
		  return modifyUserWorkflow(appLinkName, inputStr, populateRequest, oldWorkflowID, sharedBy, true);
	}
    /**
     * Replaces an existing user-defined function: the bean carries the old workflow ID and
     * isHeaderShown, populateUserDefinedFunction runs with false, where addUserWorkflow passes
     * true, and its Hashtable is returned whole.
     */
    public static Hashtable modifyUserWorkflow( String  appLinkName,String inputStr, CreatorRequest populateRequest, Long oldWorkflowID,String sharedBy, boolean isHeaderShown) throws Exception
    {
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setWorkflowID(oldWorkflowID);
        wfBean.setScript(inputStr);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
        wfBean.setOwnerZUID(Long.valueOf(sharedBy));
        wfBean.setIpAddress(populateRequest.getIpAddress());
        wfBean.setIsHeaderShown(isHeaderShown);
        Hashtable returnHash = DelugePopulationUtil.populateUserDefinedFunction(wfBean,false);
        return returnHash;
	}

    /**
     * Repopulates the script of an HTML view: the view ID goes on the bean and populateHtmlView is
     * called with false and true, where modifyHtmlPage passes false and false.
     */
    public static Long modifyHtmlWorkflow(String applicationLink, String inputStr, CreatorRequest populateRequest,Long oldworkflowid,Long htmlviewid,String sharedBy) throws Exception
	{
    	   WorkflowBean wfBean = new WorkflowBean();
           wfBean.setWorkflowID(oldworkflowid);
           wfBean.setScript(inputStr);
           wfBean.setAppLinkName(applicationLink);
           wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
           wfBean.setOwnerZUID(Long.valueOf(sharedBy));
           wfBean.setIpAddress(populateRequest.getIpAddress());
           wfBean.setViewID(htmlviewid);
           return  DelugePopulationUtil.populateHtmlView(wfBean,false,true);
	 }
	

	
	public static Hashtable modifyHtmlPageWorkflow(Long appID, Long oldWorkflowID, String inputStr, Long htmlviewid,  CreatorRequest populateRequest) throws Exception
	{
		return PopulateWorkflow.modifyHtmlPageWorkflow(appID, oldWorkflowID, inputStr, htmlviewid,populateRequest);
	}
	
	/**
	 * Repopulates an HTML page's script, setting the page ID as the bean's view ID, and returns
	 * the workflow ID from populateHtmlView.
	 */
	public static Long modifyHtmlPage( String appLinkName, Long htmlPageID, Long oldWorkflowID, String inputStr, CreatorRequest populateRequest,String sharedBy) throws Exception
    {
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setScript(inputStr);
		wfBean.setWorkflowID(oldWorkflowID);
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZuid()));
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		wfBean.setViewID(htmlPageID);
		wfBean.setIpAddress(populateRequest.getIpAddress());
		Long workflowID = DelugePopulationUtil.populateHtmlView(wfBean,false,false);
		return workflowID;
	}

	public static void deleteUserWorkflow(Long appID, Long workflowID ) throws DataAccessException, PopulateException
	{
		// Thin delegate to PopulateWorkflow; both declared exception types pass through unchanged.
		PopulateWorkflow.deleteUserWorkflow(appID, workflowID);
		return;
	}
    
	
	public static void deleteHtmlPageWorkflow(Long htmlPageID, Long workflowID) throws DataAccessException, PopulateException
	{
		// Thin delegate to PopulateWorkflow; both declared exception types pass through unchanged.
		PopulateWorkflow.deleteHtmlPageWorkflow(htmlPageID, workflowID);
		return;
	}
	
	

	/**
	 * Populates the boolean expression for a picklist criteria
	 * @param formID The ID of the form whose page holds the criteria
	 * @param criteria The script representing the criteria expression
	 * @param baseformID The ID used to find the application of the expression
	 * @return The details of the generated boolean expression, its ID under "expid"
	 *
	 */
	public static Hashtable populatePickListCriteria( String nViewName, Long formID, String criteria,  Long baseformID,CreatorRequest populateRequest) throws Exception
	{
        // The form's Page_Component rows provide the page the criteria is parsed on, while the
        // application is resolved from baseformID taken as a page component ID, which can differ
        // from formID.
        Criteria cr = new Criteria(new Column("Form","FORM_ID"), formID, QueryConstants.EQUAL);
        DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component", cr);
        Row pageComponentRow = dataObject.getRow("Page_Component");
        PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
        PageCreator pc = PageCreator.createNewObject((Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
        Hashtable hashTable = AppScriptUtil.getViewCriteriaExpresion(pc,criteria);
        Object expression = hashTable.get("expression");
        SymbolAliasImpl sym = new SymbolAliasImpl();
        Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression, nViewName, sym,0,AppCreatorUtil.getAppIdForPageCompId(baseformID),populateRequest);
        Long expressionID = (Long)expidHash.get("expid");
        
        // As in populateGuiCriteria, each distinct component the criteria reads gets one
        // Criteria_Components row, all written in one update.
        List criteriaComponentList = sym.getCriteriaFormComponentList();
        DataObject CritCompDobj = DataAccess.constructDataObject();
        for(int i = 0; i < criteriaComponentList.size(); i++)
        {
	        Row criteriaComponentsRow = new Row("Criteria_Components");
	        criteriaComponentsRow.set("BOOLEAN_EXPRESSION_ID", expressionID);
	        criteriaComponentsRow.set("FORM_COMPONENT_ID", criteriaComponentList.get(i));
	        if(CritCompDobj.findRow(criteriaComponentsRow) == null)
	            CritCompDobj.addRow(criteriaComponentsRow);
        }

        AppCreatorUtil.getPersistence().update(CritCompDobj);
        return expidHash;
    }
	
	public static boolean hasFunctions( Long appID) throws DataAccessException{
	    // Overload that reads through the default cached persistence.
	    return hasFunctions(appID, null);
	}

	/**
	 * Answers whether the application has any function. BusinessUtil.isNewPopulation picks the
	 * table: Application_Functions in that mode, Application_Workflows otherwise. A non-empty zuid
	 * reads through the cached persistence for that user, otherwise the default one.
	 */
	public static boolean hasFunctions( Long appID, String zuid) throws DataAccessException
    {
		DataObject dataObject = null;
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
        if(isNewPopulation){
            SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
            sq.addSelectColumn(new Column(null, "*"));
            sq.setCriteria(new Criteria(new Column("Application_Functions","APPLICATION_ID"), appID, QueryConstants.EQUAL));
            // Only whether any row comes back matters to the result, so the query is narrowed by a
            // range.
            sq.setRange(new Range(0, 1));
            if (zuid != null && !"".equals(zuid)) {
                dataObject = AppCreatorUtil.getCachedPer(zuid).get(sq);
            } else {
                dataObject = AppCreatorUtil.getCachedPer().get(sq);
            }
        }else{
            Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"), appID, QueryConstants.EQUAL);
            SelectQuery query = new SelectQueryImpl(new Table("Application_Workflows"));
            query.addSelectColumn(new Column("Application_Workflows","*"));
            query.setCriteria(cr);
            query.setRange(new Range(0,1));
            if (zuid != null && !"".equals(zuid)) {
                dataObject = AppCreatorUtil.getCachedPer(zuid).get(query);
            } else {
                dataObject = AppCreatorUtil.getCachedPer().get(query);
            }  
        }  
        
        return !dataObject.isEmpty();
    }
    
	
	
    /**
     * Looks up a workflow template of the application whose path equals nameSpace, with rows
     * sorted by WORKFLOW_NAME, and returns its WORKFLOW_TEMPLATE_ID, or null when nothing matches.
     * Application_Workflows joins Workflow_Templates on WORKFLOW_ID = WORKFLOW_TEMPLATE_ID, and
     * Workflow_Templates joins Workflow_Path on PATH_ID.
     */
    public static Long firstWorkflowInNameSpace(Long appID, String nameSpace) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Application_Workflows"));
        query.addSelectColumn(new Column(null,"*"));
        String[] baseTableColumns = new String[]{"WORKFLOW_ID"};
        String[] refTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        Join j1 = new Join("Application_Workflows","Workflow_Templates",baseTableColumns,refTableColumns,Join.INNER_JOIN);
        query.addJoin(j1);
        String[] baseTableColumns2 = new String[]{"PATH_ID"};
        String[] refTableColumns2 = new String[]{"PATH_ID"};
        Join j2 = new Join("Workflow_Templates","Workflow_Path",baseTableColumns2,refTableColumns2,Join.INNER_JOIN);
        query.addJoin(j2);
        Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"), appID, QueryConstants.EQUAL);
        cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"), nameSpace, QueryConstants.EQUAL));
        query.setCriteria(cr);
        SortColumn sortColumn = new SortColumn("Workflow_Templates", "WORKFLOW_NAME", true);
        query.addSortColumn(sortColumn);
        query.setRange(new Range(1,1));
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
        if(!dataObject.isEmpty()) {
        	Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
        	return (Long)workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID");
        }
        return null;
    }
    
    /**
     * Asks DelugePopulationUtil for the type of an expression in the context of a form, an
     * optional data-object form and a subform component, then checks it against expressionType
     * when one is given. A parser type name is first mapped through returnDataType, and a mismatch
     * raises PopulateException naming both display names.
     */
    public static String getExpressionType(String inputStr, String appLinkName, String variablesList, String nviewList, Long formID, Long nviewFormID, String expressionType, String subFormCompName, int formAction, String sharedBy, CreatorRequest populateRequest) throws Exception {
    	WorkflowBean wfBean = new WorkflowBean();      
        wfBean.setScript(inputStr);
        wfBean.setWorkflowTypeAsInt(formAction);
        wfBean.setAppLinkName(appLinkName);
        wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
        wfBean.setOwnerZUID(Long.valueOf(sharedBy));
        wfBean.setIpAddress(populateRequest.getIpAddress());
        String refformLinkName = null,formLinkName=null;
        List formIDs = new ArrayList();
        if(formID != null) {
        	formIDs.add(formID);
        }
        if(nviewFormID != null ) {
        	formIDs.add(nviewFormID);
        }
        // Both IDs are fetched in one getForms call; the form whose ID equals formID gives
        // formLinkName and any other gives refformLinkName. With formID null every returned form
        // counts as the referenced one, and when the two IDs are equal refformLinkName stays null.
        if(formIDs.size() > 0 ) {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
	        for (Iterator<ZCForm> iterator = mmbi.getForms(formIDs).iterator(); iterator.hasNext();) 
			{
				ZCForm eachForm = (ZCForm) iterator.next();
				if(eachForm.getFormId().equals(formID)) 
				{
					formLinkName = eachForm.getFormLinkName();
				}
				else {
					refformLinkName = eachForm.getFormLinkName();
				}
			}
        }

        String returnType = null;
        try {
	        returnType = DelugePopulationUtil.getExpressionType(inputStr, variablesList, nviewList, formLinkName, refformLinkName, subFormCompName, wfBean);
        }
        catch (Exception ex) 
        {
			throw ex;
		}
        
        // Example: when isDelugeType holds, "BIGINT" becomes "long" and "DECIMALLIST" becomes
        // "decimallist"; a name missing from returnDataType becomes null.
        if (com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(returnType)) 
		{
			returnType = getReturnType(returnType);
		}
        
        if(expressionType != null) 
        { 
		    // For two list types, equal display names pass and a plain "list" on either side
		    // matches any typed list. Example: required "list" with found "stringlist" passes;
		    // required "stringlist" with found "longlist" throws, showing "string list" and "long
		    // list".
		    if(expressionType.contains("list") && returnType.contains("list"))
		    {
		    	if(getTypeDisplayName(expressionType).equals(getTypeDisplayName(returnType)) ||
		    			(getTypeDisplayName(returnType).equals("list") && getTypeDisplayName(expressionType).contains("list")) || 
		    			(getTypeDisplayName(returnType).contains("list") && getTypeDisplayName(expressionType).equals("list")))
	    		{
	    			return returnType;
	    		}
	    		else
	    		{	    		
	   				throw new PopulateException("expression type does not match:\ntype required:"+  getTypeDisplayName(expressionType)+ "\ntype found:"+getTypeDisplayName(returnType));
	   			}
		    }
		    else if(expressionType.equals("int") && returnType.equals("long"))
		    {
		    	return expressionType;
		    }
		    
		    else if(!expressionType.equalsIgnoreCase(returnType)) 
		    {	    		
				throw new PopulateException("expression type does not match:\ntype required:"+  getTypeDisplayName(expressionType)+ "\ntype found:"+getTypeDisplayName(returnType));
			}
	    }
        
        return returnType;
    }
    
    /**
     * Returns null for any name missing from returnDataType, lower-case spellings included.
     */
    public static String getReturnType(String type) 
	{
		return returnDataType.get(type);	
	}

}
