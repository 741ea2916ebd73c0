/*
 * Stores scripts, formulas and criteria for forms, form fields, subform fields, buttons, views and
 * applications, and maps the errors from parsing them into messages that carry a line number. The
 * formula methods load the form's metadata and refuse to run while a recalculation for that form
 * is in progress. They then parse the expression with an ExpressionParser bound to a PageCreator
 * and let PopulateWorkflow build the workflow, writing back the workflow id and expression type it
 * returns. The WorkflowBean-based methods fill a bean with ids, link names, ZUIDs and the IP
 * address, hand it to DelugePopulationUtil, and convert parser, data and runtime failures into
 * PopulateException. The event-script methods read the form's rows into one DataObject. On a blank
 * script they delete the matching action row; otherwise they wrap the script in braces, pass it to
 * PopulateWorkflow and return the new workflow id. The only shared state is the logger and the
 * static returnDataType map.
 */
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
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;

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

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Every member is static, so the class holds no per-call state; each public method is a standalone
 * entry point, and methods that need a PopulateWorkflow create a fresh one per call.
 */
public class ConstrainedPopulation
{
	protected static Logger logger = Logger.getLogger(ConstrainedPopulation.class.getName());
	/**
	 * Public and mutable, filled once by the static block below; getReturnType looks keys up
	 * exactly as written, so "BIGINT" gives "long" but "bigint" or any unlisted name gives null.
	 */
	public static  Map<String,String> returnDataType = new HashMap<String, String>();
	/**
	 * Runs once when the class loads, before any method can read the map. Several database names
	 * collapse onto one script name: LONG and BIGINT both give "long", and FLOAT and DECIMAL both
	 * give "float".
	 */
	static
	{
		// database type names mapped to deluge type names
		returnDataType.put("STRING", "string");
		returnDataType.put("LONG", "long");
		returnDataType.put("BIGINT", "long"); 
		returnDataType.put("FLOAT", "float");
		returnDataType.put("DECIMAL", "float");
		returnDataType.put("BOOLEAN", "bool");
		returnDataType.put("TIMESTAMP", "date");
		returnDataType.put("MAP", "map");
		returnDataType.put("LIST", "list");
		returnDataType.put("XML", "xml");
		// List names keep a list suffix in this map, for example "BIGINTLIST" becomes "longlist",
		// which differs from the "list:int" form that getListParserType produces for the same
		// input.
		returnDataType.put("STRINGLIST", "stringlist");
		returnDataType.put("BIGINTLIST", "longlist");
		returnDataType.put("TIMESTAMPLIST", "timestamplist");
		returnDataType.put("BOOLLIST", "boollist");
		returnDataType.put("DECIMALLIST", "decimallist");
		returnDataType.put("MAPLIST", "maplist");
		
	}

     	/**
     	 * Parses a formula against a form under the fixed field name "dummy" and hands the result
     	 * to addFormulaDummyField. No Form_Component or Form_Script_Field row is read or written
     	 * here. Any failure after the schedule check, including runtime errors, comes back as a
     	 * DataAccessException that carries only the original message.
     	 */
     	public static void updateFormulaDummyField(Long formID,String fieldName,String expString,CreatorRequest populateRequest)
                throws com.adventnet.persistence.DataAccessException 
        { 
     		
     		
      		DataObject formDataObject = PersistenceUtil.getFormDetails(formID, false, false);
      		Criteria cr=new Criteria(new Column("Form", "FORM_ID"),formID,0);
      		Row formRow = formDataObject.getRow("Form", cr);	

      		// Checked before any parsing, so when another recalculation for the same form is
      		// running the call fails at once and nothing is parsed or stored.
      		if ( ScheduleUtil.isScheduleInProgress((Long)formRow.get("FORM_ID")) )
			{
				throw new com.adventnet.persistence.DataAccessException("Data for another formula in this form is getting recalculated. Please wait\n");
			}	
            
                // Reads the Page_Component row related to the Form row; it supplies the PAGE_ID
                // for the PageCreator and the COMPONENT_NAME passed on to PopulateWorkflow.
                Row pageComponentRow = formDataObject.getRow("Page_Component", formRow);
				
				// The component-type hash for the whole form is passed both to the parser and to
				// PopulateWorkflow, so they work from the same set of field types.
				HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHashForFormula(formDataObject, null);
				
				PopulateWorkflow populateWorkflow = new PopulateWorkflow();
				
				ExpressionParser wParser = ExpressionParser.getExpressionParser(expString, PopulateWorkflow.workflow_type_templatebased);
				// The PageCreator is built for the form's page with the expression text and
				// attached to the parser before getFormulaWorkflow runs below.
				PageCreator pgCreator = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),expString,null);
				wParser.setParentPage(pgCreator);
				try
				{
					WorkFlow workflow = new WorkFlow();
					// Fills the freshly created WorkFlow in place; the same object is then handed
					// to addFormulaWorkflowDummy, so these two calls must stay in this order.
					wParser.getFormulaWorkflow(workflowTemplateVars, workflow, "dummy");
					populateWorkflow.addFormulaWorkflowDummy(workflowTemplateVars, workflow, formRow,  (String)pageComponentRow.get("COMPONENT_NAME"),populateRequest);	
					
										
				}
			catch(Exception ex)
				{
				  // The full stack trace goes only to the log; the rethrown DataAccessException
				  // keeps just the message text, which may be null for some exceptions.
				  logger.log(Level.SEVERE, "Exception", ex);
					throw new com.adventnet.persistence.DataAccessException(ex.getMessage());
				}
           
        }

    	
    	/**
    	 * Same as the full overload with doUpdate set to true, so a fieldName that differs from
    	 * the stored label renames the field.
    	 */
    	public static String updateFormulaField(Long formComponentID,String fieldName,String expString,CreatorRequest populateRequest)
                throws com.adventnet.persistence.DataAccessException 
        { 
    	
    		return updateFormulaField(formComponentID,fieldName,expString,true,populateRequest);
        }
    	
     	/**
     	 * Reparses a field's formula and updates its script-field row. It returns "" when the new
     	 * workflow id and type were stored. It returns the reference error text without storing
     	 * anything when the expression type changed and getReferredError reports that other code
     	 * depends on the field. Every exception, including the schedule refusal raised inside the
     	 * try, is rethrown as DataAccessException.
     	 */
     	public static String updateFormulaField(Long formComponentID,String fieldName,String expString,boolean doUpdate,CreatorRequest populateRequest)
                throws com.adventnet.persistence.DataAccessException 
        { 
     		
      		Criteria componentCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
      		
            
            List tableList = new ArrayList();
         	tableList.add("Form_Component");         //0
            tableList.add("Form_Script_Field");      //1
            
            // Reads Form_Component and Form_Script_Field together for the one component; the rows
            // are later read without null checks, so the component must already have a
            // script-field row.
            DataObject dataObject= AppCreatorUtil.getPersistence().get(tableList,componentCr);
         
            Row formComponentRow = dataObject.getRow("Form_Component");
            
        	// The form id comes from the component row rather than from a parameter, so
        	// formComponentID alone decides which form is checked and parsed.
        	DataObject formDataObject = PersistenceUtil.getFormDetails((Long)formComponentRow.get("FORM_ID"), false, false);
      		Criteria cr=new Criteria(new Column("Form", "FORM_ID"),formComponentRow.get("FORM_ID"),0);
      		Row formRow = formDataObject.getRow("Form", cr);	
      		 

      		// The schedule check runs after the rows are read but before any parsing or writing,
      		// so a refusal leaves the stored formula untouched.
      		if ( ScheduleUtil.isScheduleInProgress((Long)formRow.get("FORM_ID")) )
			{	
				throw new com.adventnet.persistence.DataAccessException("Data for another formula in this form is getting recalculated. Please wait\n");
			}	
      		
            Row pageComponentRow = formDataObject.getRow("Page_Component", formRow);
			
			HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHashForFormula(formDataObject,null);
			
			PopulateWorkflow populateWorkflow = new PopulateWorkflow();
			
			ExpressionParser wParser = ExpressionParser.getExpressionParser(expString, PopulateWorkflow.workflow_type_templatebased);
			PageCreator pgCreator = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),expString,null);
			wParser.setParentPage(pgCreator);
			
			// An empty string is the success value returned to callers; any other text means the
			// update was refused.
			String errorMsg="";
			try
			{
				String orgFieldName = (String)formComponentRow.get("LABEL_NAME");
				Row formScriptField = dataObject.getRow("Form_Script_Field");
				WorkFlow workflow = new WorkFlow();
				wParser.getFormulaWorkflow(workflowTemplateVars, workflow, (String)formComponentRow.get("LABEL_NAME"));
				// The existing WORKFLOW_ID from the script-field row is passed in; the returned
				// list holds the workflow id (a Long) at index 0 and the expression type (a
				// String) at index 1, and the casts below rely on that layout.
				List returnedList = populateWorkflow.addFormulaWorkflow(null, workflow, formRow, formComponentRow, (String)pageComponentRow.get("COMPONENT_NAME"),(Long)formScriptField.get("WORKFLOW_ID"),populateRequest);
				
				Long workflowid = (Long)returnedList.get(0);
				String typeOfExp = (String)returnedList.get(1);
				
				//now update the type in the form script field table
				
				
				if(!typeOfExp.equalsIgnoreCase((String)formScriptField.get("EXP_DATATYPE")))
				{
					errorMsg = FormFieldReferences.getReferredError(formComponentID, (Long)formComponentRow.get("FORM_ID"), orgFieldName, "typechange",new ArrayList<Long>(), null);
					
					
					// Returning before the rename and the row updates means a refused change keeps
					// the old label, workflow id and type. A null result also takes this branch
					// and is returned as null.
					if(!"".equalsIgnoreCase(errorMsg))
					{
						return errorMsg;
					}	
				}	
				// A rename happens only when doUpdate is true and the name actually differs; the
				// requested name is first passed through generateDelugeName, so the stored
				// LABEL_NAME and DISPLAY_NAME can differ from fieldName.
				if ( !orgFieldName.equals(fieldName) && doUpdate)
				{
					fieldName = AppScriptUtil.generateDelugeName(formDataObject, formComponentRow.get("FORM_ID"), formComponentID, fieldName,15);
					formComponentRow.set("LABEL_NAME", fieldName);
					formComponentRow.set("DISPLAY_NAME", fieldName);
					dataObject.updateRow(formComponentRow);
				}	
				// IS_VISIBLE is set from the request's read-only flag, together with the new
				// workflow id and type.
				formScriptField.set("WORKFLOW_ID",workflowid);
				formScriptField.set("EXP_DATATYPE",typeOfExp);
				formScriptField.set("IS_VISIBLE", populateRequest.getIsReadOnly());
				dataObject.updateRow(formScriptField);
				
				// One update call writes every row changed above (the component rename, if any,
				// and the script-field row) from the same DataObject.
				AppCreatorUtil.getPersistence().update(dataObject);
				return errorMsg;
					
			}
	   		catch(Exception ex)
			{
				  // The early return of a reference error happens inside the try, so it is a
				  // normal return and does not reach this handler.
				  logger.log(Level.SEVERE, "Exception", ex);
				  throw new com.adventnet.persistence.DataAccessException(ex.getMessage());
			}
				
           
        }

    	
      	
     	/**
     	 * Creates a formula field. The new component row is added to the caller's DataObject, the
     	 * formula is parsed and built into a workflow, and a Form_Script_Field row linked to the
     	 * component is added and saved together with it. The caller's DataObject is modified in
     	 * place and ends with its pending operations cleared.
     	 */
     	public static void addFormulaField(DataObject dataObject,Row formComponentRow,String expString,CreatorRequest populateRequest)
                throws com.adventnet.persistence.DataAccessException 
        { 
            dataObject.addRow(formComponentRow);
            // The generated FORM_COMPONENT_ID must exist before the next line copies it into the
            // new script-field row.
            AppCreatorUtil.getPersistence().fillGeneratedValues(dataObject);
            
            Row scriptCompRow = new Row("Form_Script_Field");
            scriptCompRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
            
            
        	DataObject formDataObject = PersistenceUtil.getFormDetails((Long)formComponentRow.get("FORM_ID"), false, false);
      		Criteria cr=new Criteria(new Column("Form", "FORM_ID"),formComponentRow.get("FORM_ID"),0);
      		Row formRow = formDataObject.getRow("Form", cr);	
      		
      		// This check runs after the component row was added to the in-memory DataObject but
      		// before anything is written, so a refusal persists nothing from this call.
      		if ( ScheduleUtil.isScheduleInProgress((Long)formRow.get("FORM_ID")) )
			{	
				throw new com.adventnet.persistence.DataAccessException("Data for another formula in this form is getting recalculated. Please wait\n");
			}	
      		
            Row pageComponentRow = formDataObject.getRow("Page_Component", formRow);
			
			HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHashForFormula(formDataObject,null);
			
			PopulateWorkflow populateWorkflow = new PopulateWorkflow();
			
			ExpressionParser wParser = ExpressionParser.getExpressionParser(expString, PopulateWorkflow.workflow_type_templatebased);

			try
			{
				WorkFlow workflow = new WorkFlow();
				wParser.getFormulaWorkflow(workflowTemplateVars, workflow, (String)formComponentRow.get("LABEL_NAME"));
				// null stands for "no existing workflow", since the field is new; the returned
				// list has the same layout as in updateFormulaField.
				List returnedList = populateWorkflow.addFormulaWorkflow(null, workflow, formRow, formComponentRow, (String)pageComponentRow.get("COMPONENT_NAME"),null,populateRequest);
				
				Long workflowid = (Long)returnedList.get(0);
				String typeOfExp = (String)returnedList.get(1);
				
				//now update the type in the form script field table
				scriptCompRow.set("WORKFLOW_ID",workflowid);
				scriptCompRow.set("EXP_DATATYPE",typeOfExp);
				scriptCompRow.set("IS_VISIBLE", populateRequest.getIsReadOnly());
				dataObject.addRow(scriptCompRow);
				
				// The component and script rows are written first. EXPRESSION_STRING is then set
				// on the in-memory row and the pending operations are cleared, so the caller's
				// DataObject reflects the expression without queuing another write.
				AppCreatorUtil.getPersistence().update(dataObject);
				scriptCompRow.set("EXPRESSION_STRING",expString);
				dataObject.updateRow(scriptCompRow);
				((WritableDataObject)dataObject).clearOperations();
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE, "Exception", ex);
				throw new com.adventnet.persistence.DataAccessException(ex.getMessage());
			}
         }
	/**
	 * Delegates with addact true and discards the returned workflow id.
	 */
	public static void populateOnUpdateScript(Long formComponentID,String inputStr,CreatorRequest populateRequest)
			throws Exception
	{
		populateOnUpdateScript(formComponentID,inputStr,true,populateRequest );
	}
  	/**
  	 * Stores a field action script as a file. It resolves the form and field from link names under
  	 * the owner ZUID, copies their ids and the request IP into the bean, and looks up any existing
  	 * file for this component and action type. A blank script with an existing file deletes that
  	 * file and returns null. Otherwise the bean goes to populateFormCompAction, whose id is
  	 * returned. A blank script with no file also takes that populate path.
  	 */
  	public static Long populateFormCompWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
	{
		try
		{
			Long zuid = wfBean.getOwnerZUID();
			// BeanCreationUtil takes the owner ZUID as a string, so the numeric id from the bean
			// is converted here.
			String sharedBy = String.valueOf(zuid);
			ZCForm form =  BeanCreationUtil.getFormDetails(sharedBy, wfBean.getAppLinkName(), wfBean.getFormLinkName());
			ZCFormField formField = BeanCreationUtil.getFormCompDetails(sharedBy, wfBean.getAppLinkName(), wfBean.getFormLinkName(), wfBean.getFormCompLinkName());
			wfBean.setFormID(form.getFormId());
			wfBean.setFormComponentID(formField.getFormComponentId());
			wfBean.setIpAddress(populateRequest.getIpAddress());
			String inputStr = wfBean.getScript();
			// The lookup key is the owner ZUID, the component id and the numeric action type; the
			// bean's file id is set even when the lookup finds nothing.
			Long fileId = FilePopulationUtil.getFormCompActionFileId(zuid, formField.getFormComponentId(), wfBean.getWorkflowTypeAsInt());
			wfBean.setFileID(fileId);
			// Only a positive file id marks the bean as an update; null or zero leaves the flag as
			// the bean already had it.
			if( fileId!= null && fileId > 0 ){
				wfBean.setUpdate(true);
			}
			// trim() means a script of only spaces or newlines counts as blank.
			if ( inputStr.trim().equals("") && fileId != null)
			{
				DelugePopulationUtil.deleteFormCompAction(fileId, zuid);
				return null;
			}
			else
			{
				return DelugePopulationUtil.populateFormCompAction(wfBean);
			}
		}
		catch (MismatchedTokenException mex)
		{
			// The unqualified PopulateException in this class is the imported one, since a
			// single-type import takes precedence over a same-named type in this package;
			// getLineColNO and getExpressionType name the package's own type in full.
			PopulateException pex;
			logger.log(Level.SEVERE, "Exception", mex); 
			pex = (mex.expecting== -1)?new PopulateException("Reached end of the field action\nRemove the code after the line number "+(mex.line - 1),mex.line):new PopulateException("genericError",mex.line);
			throw pex;
		}
		catch (PopulateException pex )
		{
			// An already mapped PopulateException is logged and rethrown unchanged, so its message
			// and line survive.
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			// This must follow the MismatchedTokenException and NoViableAltException handlers,
			// because both are subclasses of RecognitionException and Java rejects a subclass
			// catch placed after its superclass.
			PopulateException pex = new PopulateException("genericError",rex.line);
			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			// Data access failures become the generic message with no line number and, unlike the
			// parser cases, no log entry.
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			// The runtime exception's message is appended as is; it may be the text "null" when
			// the exception has no message.
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			// The context log is built inside its own try, so a failure while reading bean fields
			// is logged briefly and still ends in the PopulateException below.
			try{
				String errorMessage = "AppOwner: ";                
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();                       
				errorMessage += " \n formCompAction : "+wfBean.getWorkflowTypeAsInt();               
				errorMessage += " \n formID: "+wfBean.getFormID();               
				errorMessage += " \n formCompID: "+wfBean.getFormComponentID();               
				errorMessage += " \n Script: "+wfBean.getScript();               

				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_COMPONENT_FILE_POPULATION_FAILURE+" :: FILE: Error while populating script for form component "+errorMessage, ex);
			}
			catch(Exception e){
				logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
			}
			// The message embeds the exception's toString, which includes its class name as well
			// as its message.
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}

	}
    /**
     * Subform counterpart of populateFormCompWorkflowToFile. The subform field is found inside the
     * form that the parent field refers to. The file lookup is keyed by form id, parent field id,
     * subform field id and action type. The bean also receives the application id and the login
     * ZUID. Unlike the form-component variant, a blank script calls the delete without checking
     * whether a file id was found.
     */
    public static Long populateSubFormCompWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
    {
        try
        {
            Long zuid = wfBean.getOwnerZUID();
            String sharedBy = String.valueOf(zuid);
            String inputStr = wfBean.getScript();
            ZCForm form =  BeanCreationUtil.getFormDetails(sharedBy, wfBean.getAppLinkName(), wfBean.getFormLinkName());
            ZCFormField formField = BeanCreationUtil.getFormCompDetails(sharedBy, wfBean.getAppLinkName(), wfBean.getFormLinkName(), wfBean.getFormCompLinkName());
            // The subform field's link name is resolved inside the referred form, not inside the
            // form named by getFormLinkName.
            ZCForm refForm = formField.getRefForm();
            ZCFormField subformField = refForm.getFormField(wfBean.getSubFormCompLinkName());
            wfBean.setAppID(form.getApplicationId());
            wfBean.setFormID(form.getFormId());
            wfBean.setFormComponentID(formField.getFormComponentId());
            wfBean.setSubformCompID(subformField.getFormComponentId());
            wfBean.setIpAddress(populateRequest.getIpAddress());
            wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
            // The file key here is the form id, not the owner ZUID used by the form-component
            // variant.
            Long fileId = FilePopulationUtil.getSubFormCompActionFileId(form.getFormId(), formField.getFormComponentId(), subformField.getFormComponentId(),wfBean.getWorkflowTypeAsInt());
            wfBean.setFileID(fileId);
              if( fileId!= null&&  fileId > 0 ){
                  wfBean.setUpdate(true);
              }
            // The blank-script check is made after all ids are resolved, so a bad link name fails
            // before any delete is attempted.
            if ( inputStr.trim().equals(""))
            {
            	DelugePopulationUtil.deleteSubFormCompAction(fileId, zuid);
                return null;
            }
            return DelugePopulationUtil.populateSubFormCompAction(wfBean);
        }
        catch (MismatchedTokenException mex)
		{
			logger.log(Level.SEVERE, "Exception", mex);
			// Here every token mismatch, including the end-of-input case, maps to the generic
			// message with the parser's line number.
			PopulateException pex = new PopulateException("genericError",mex.line);
			throw pex;
		}
    	catch (PopulateException pex )
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = new PopulateException("genericError",rex.line);
  			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			try{
				String errorMessage = "AppOwner: ";                
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();                       
				errorMessage += " \n formCompAction : "+wfBean.getWorkflowTypeAsInt();               
				errorMessage += " \n formID: "+wfBean.getFormID();               
				errorMessage += " \n formCompID: "+wfBean.getFormComponentID();               
				errorMessage += " \n SubformComp Link Name: "+wfBean.getSubFormCompLinkName();               
				errorMessage += " \n Script: "+wfBean.getScript();               

				logger.log(Level.SEVERE, CreatorExceptionTag.SUBFORM_COMPONENT_FILE_POPULATION_FAILURE+" :: FILE: Error while populating script for subform form component "+errorMessage, ex);
			}
			catch(Exception e){
				logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
			}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}
   }
	/**
	 * Stores a field or subform-field action script through the non-file path. The old workflow id
	 * is read from FormCompAction, or from SubFormComp_CompAction when subformCompidStr is given;
	 * a stored row overrides the oldWorkflowID argument. A blank script deletes the action row
	 * and, if the old id is positive, moves its draft to the trash and deletes the workflow,
	 * returning null. Otherwise the returned id comes from DelugePopulationUtil.
	 */
	public static Long populateFormCompWorkflow(String appLinkName, String formLinkName, Long formComponentID,int formAction,
			String inputStr,CreatorRequest populateRequest,String formCompLinkName,Long oldWorkflowID,String subFormCompLinkName,String sharedBy,String subformCompidStr) throws Exception
			{
		Long workflowID = null;
		try{
			// All reads and the delete in this method go through the same persistence handle.
			Persistence pers = AppCreatorUtil.getPersistenceLite();
			Criteria formComp = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"),formComponentID,0);
			formComp = formComp.and(new Criteria(new Column("FormCompAction", "TYPE"),formAction,0));
			
			// A non-numeric subformCompidStr makes Long.parseLong throw NumberFormatException,
			// which the RuntimeException handler turns into an "Error at" message. In the subform
			// table, SUB_FORM_COMPONENT_ID holds the parent field id and
			// SUB_FORM_COMP_COMPONENT_ID holds the subform field id.
			if(subformCompidStr != null && !"".equals(subformCompidStr)){
				Long subformCompid = Long.parseLong(subformCompidStr);
				Criteria subformCri = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"),formComponentID,0);
				subformCri = subformCri.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),subformCompid,0));
				subformCri = subformCri.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"),formAction, 0));
				formComp = subformCri;
				DataObject dObj = pers.get("SubFormComp_CompAction", subformCri);									
				Row formCompRow = dObj.getRow("SubFormComp_CompAction");
				if(formCompRow != null){
					oldWorkflowID = (Long) formCompRow.get("WORKFLOW_ID");
				}
			}
			else{
				// Without a subform id, the criteria built above on FORM_COMPONENT_ID and TYPE is
				// used both for this read and for any later delete.
				DataObject dObj = pers.get("FormCompAction", formComp);
				Row formCompRow = dObj.getRow("FormCompAction");
				if(formCompRow != null){
					oldWorkflowID = (Long) formCompRow.get("WORKFLOW_ID");
				}
			    
			}
			// sharedBy must be a decimal ZUID; null or other text throws NumberFormatException,
			// which ends in an "Error at" message.
			Long zuid = Long.valueOf(sharedBy);
			logger.log(Level.SEVERE, "OLD POPUALTION POPULATEFORMCOMPWORKFLOW : 448 : "+zuid+" : "+oldWorkflowID+" :: "+subformCompidStr);
			
			// The action row is deleted even when no workflow id was found, so a blank script
			// always clears the link for this component and action type.
			if ( inputStr.trim().equals(""))
			{
				// The delete uses the criteria of the table the old id was read from.
				pers.delete(formComp);
				// The draft is moved to the trash before the workflow is deleted; the JSON records
				// the field id under FCID and the event's display name under WFTN.
				if(oldWorkflowID != null && oldWorkflowID > 0){
					Long appid = AppCreatorUtil.getAppId(appLinkName, true);
                    JSONObject trashFileJSONInfo = new JSONObject();
                    trashFileJSONInfo.put("FCID", formComponentID);
                    trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(formAction));
                    ScriptDraftUtil.getDraftMoveToTrash(oldWorkflowID, trashFileJSONInfo, null, appid);
					PopulateWorkflow.deleteFormActionWorkflow(oldWorkflowID);
					logger.log(Level.SEVERE, "OLD POPUALTION POPULATEFORMCOMPWORKFLOW DELETE ACTION : 462 : "+zuid+" : "+oldWorkflowID+" :: "+subformCompidStr);
				}
			}
			else
			{
				// The bean carries the possibly overridden old workflow id, so
				// DelugePopulationUtil receives the id actually stored for this action.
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
				// The populate call is chosen by subFormCompLinkName, while the table read above
				// was chosen by subformCompidStr, so callers must pass both or neither for a
				// subform field.
				if(subFormCompLinkName != null){
					workflowID =  DelugePopulationUtil.populateSubFormCompWorkFlow(wfBean);
				}
				else{
					workflowID =  DelugePopulationUtil.populateFormCompWorkFlow(wfBean);
				}
				logger.log(Level.SEVERE, "OLD POPUALTION POPULATEFORMCOMPWORKFLOW : 488 : "+zuid+" : "+subFormCompLinkName+" : "+oldWorkflowID+" : "+workflowID+" :: "+subformCompidStr);
				
			}
			// null here means the action was removed, or that nothing was stored for a blank
			// script.
			return workflowID;
		}
		catch(PopulateException pex)
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = null;
			// This method has no separate MismatchedTokenException handler, so the end-of-input
			// case is detected here with instanceof and reported one line above the parser's line.
			if(rex instanceof MismatchedTokenException && ((MismatchedTokenException)rex).expecting == -1)
			{
				pex = new PopulateException("Reached end of the field action\nRemove the code after the line number "+(rex.line - 1),rex.line);
			}
			else
			{
				pex = new PopulateException("genericError",rex.line);
			}	
			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			logger.log(Level.SEVERE, "Exception", re);

			throw pex;
		}
		catch ( Exception ex )
		{
			// The context includes the form link name under the label formID and the raw script
			// text; any failure while building it is ignored so the PopulateException below is
			// still thrown.
			try
			{
				String errorMessage = "AppOwner: ";                
				errorMessage += sharedBy;
				errorMessage += " \n AppOwner ZUID: "+sharedBy;                
				errorMessage += " \n WorkflowID: "+workflowID;                       
				errorMessage += " \n formCompAction : "+formAction;               
				errorMessage += " \n formID: "+formLinkName;               
				errorMessage += " \n formCompID: "+formComponentID;               
				errorMessage += " \n Script: "+inputStr;               
				
				
				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_COMPONENT_POPULATION_FAILURE+" :: Error while populating script for form component "+errorMessage, ex);
			}
			catch(Exception e){}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}

			}

	/**
	 * Stores a form action script as a file. The file id comes from the ZCForm's file action for
	 * the given action type, and finding one marks the bean as an update without a positive-id
	 * check. A blank script deletes by that file id and returns null. Otherwise populateFormAction
	 * builds the file and its id is returned.
	 */
	public static Long populateFormWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
	{
		try
		{
			Long zuid = wfBean.getOwnerZUID();
			String sharedBy = String.valueOf(zuid);
			ZCForm form =  BeanCreationUtil.getFormDetails(sharedBy, wfBean.getAppLinkName(), wfBean.getFormLinkName());
			wfBean.setAppID(wfBean.getAppID());
			wfBean.setFormID(form.getFormId());
			wfBean.setIpAddress(populateRequest.getIpAddress());
			wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));			
			String inputStr = wfBean.getScript();
			// A null file action means no file exists yet for this action type, so fileId stays
			// null and the bean is not marked as an update.
			FormFileAction fileAction = form.getFormFileAction(wfBean.getWorkflowTypeAsInt());
			Long fileId = null;
			if (fileAction!= null )
			{
				fileId = fileAction.getFileId();
				wfBean.setFileID(fileId);
				wfBean.setUpdate(true);
			}
			// This blank branch does not require a file id; the delete receives whatever fileId
			// holds.
			if ( inputStr.trim().equals(""))
			{
				DelugePopulationUtil.deleteFormAction(fileId, zuid);
				return null;
			}
			else
			{
				return DelugePopulationUtil.populateFormAction(wfBean);
			}
		}
		catch (MismatchedTokenException mex)
		{
			PopulateException pex;
			logger.log(Level.SEVERE, "Exception", mex);
			
			pex = (mex.expecting == -1) ? new PopulateException("Reached end of the form action\nRemove the code after the line number "+(mex.line - 1),mex.line):new PopulateException("genericError",mex.line);
		
			throw pex;
		}	
		catch (PopulateException pex )
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = new PopulateException("genericError",rex.line);
			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			try
			{
				String errorMessage = "AppOwner: ";                
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();                       
				errorMessage += " \n formAction : "+wfBean.getWorkflowTypeAsInt();               
				errorMessage += " \n formID: "+wfBean.getFormID();               
				errorMessage += " \n Script: "+wfBean.getScript();               

				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_FILE_POPULATION_FAILURE+" :: FILE: Error while populating script for form "+errorMessage, ex);
			}
			catch(Exception e){
				logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
			}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}

	}

	/**
	 * Non-file counterpart for form actions. It reads the FormAction row for the form and event
	 * and prefers its WORKFLOW_ID over the oldWorkflowID argument. A blank script deletes the row,
	 * trashes the draft and deletes the workflow when the old id is positive, then returns null.
	 * Otherwise it builds a bean whose form link name is the page component's name and returns the
	 * id from populateFormWorkFlow.
	 */
	public static Long populateFormWorkflow(String appLinkName, Long formID,int formAction,
			String inputStr,CreatorRequest populateRequest,Long oldWorkflowID,String sharedBy) throws Exception
			{
		Long workflowID = null;
		try
		{
			Long zuid = Long.valueOf(sharedBy);
			// EVENT holds the numeric action type, so one form can have a separate FormAction row
			// for each event.
			Criteria formActionCri = new Criteria(new Column("FormAction", "FORM_ID"),formID,0);
			formActionCri = formActionCri.and(new Criteria(new Column("FormAction", "EVENT"),formAction,0));
			Persistence pers = AppCreatorUtil.getPersistenceLite();
			DataObject formActionObj = pers.get("FormAction", formActionCri);				
			Row formActionRow = formActionObj.getRow("FormAction");
			
			// The stored id always wins over the argument; the argument is used only when no
			// FormAction row exists yet.
			if(formActionRow != null){
				oldWorkflowID = (Long) formActionRow.get("WORKFLOW_ID");
			}
			logger.log(Level.SEVERE, "OLD POPUALTION POPULATEFORMWORKFLOW : 658 : "+zuid+" : "+oldWorkflowID);
			
			if ( inputStr.trim().equals(""))
			{
				// The draft is trashed before deleteFormActionWorkflow runs, and the JSON records
				// the form under FID, unlike FCID in the field variant.
				pers.delete(formActionCri);
				if(oldWorkflowID != null && oldWorkflowID > 0){
					Long appid = AppCreatorUtil.getAppId(appLinkName, true);
                    JSONObject trashFileJSONInfo = new JSONObject();
                    trashFileJSONInfo.put("FID", formID);
                    trashFileJSONInfo.put("WFTN", GenerateForm.eventDisplayNameHash.get(formAction));
                    ScriptDraftUtil.getDraftMoveToTrash(oldWorkflowID, trashFileJSONInfo, null, appid);
					logger.log(Level.SEVERE, "OLD POPUALTION POPULATEFORMWORKFLOW DELETE ACTION : 671 : "+zuid+" : "+oldWorkflowID);
					PopulateWorkflow.deleteFormActionWorkflow(oldWorkflowID);
				}
			}
			else
			{
				// The form id is used as a PAGE_COMPONENT_ID, matching the joins elsewhere in this
				// class that equate Page_Component.PAGE_COMPONENT_ID with Form.FORM_ID.
				Criteria formCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formID,0);
				DataObject formObj = pers.get("Page_Component", formCri);
				Row pageCompRow = formObj.getRow("Page_Component");
				
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setAppLinkName(appLinkName);
				wfBean.setOwnerZUID(zuid);
				wfBean.setScript(inputStr);				
				wfBean.setFormLinkName((String) pageCompRow.get("COMPONENT_NAME"));
				wfBean.setWorkflowTypeAsInt(formAction);
				wfBean.setFormID(formID);
				wfBean.setWorkflowID(oldWorkflowID);
				wfBean.setIpAddress(populateRequest.getIpAddress());  
				
				// The request IP is set on the bean just above, so the populated workflow receives
				// it along with the owner ZUID.
				workflowID =  DelugePopulationUtil.populateFormWorkFlow(wfBean);
				logger.log(Level.SEVERE, "OLD POPUALTION POPULATEFORMWORKFLOW : 692 : "+zuid+" : "+oldWorkflowID+" : "+workflowID);
				
			}
			return workflowID;
		}
		catch(PopulateException pex)
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = null;
			if(rex instanceof MismatchedTokenException && ((MismatchedTokenException)rex).expecting == -1)
			{
				pex = new PopulateException("Reached end of the form action\nRemove the code after the line number "+(rex.line - 1),rex.line);
			}
			else
			{
				pex = new PopulateException("genericError",rex.line);
			}	
			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			try
			{
				String errorMessage = "AppOwner: ";                
				errorMessage += sharedBy;
				errorMessage += " \n AppOwner ZUID: "+sharedBy;                
				errorMessage += " \n WorkflowID: "+workflowID;                       
				errorMessage += " \n FormAction: "+formAction;               
				errorMessage += " \n formID: "+formID;               
				errorMessage += " \n Script: "+inputStr;               
				

				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_POPULATION_FAILURE+" :: Error while populating script for form action "+errorMessage, ex);
			}
			catch(Exception e){}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}

			}
	
	/**
	 * Stores a form button's action script as a file, keyed by button id and action type. A
	 * positive file id marks the bean as an update. A blank script deletes by that id and returns
	 * null; otherwise the id from populateButtonAction is returned.
	 */
	public static Long populateButtonCompWorkflowToFile(WorkflowBean wfBean,CreatorRequest populateRequest) throws Exception
	{
		try
		{
			Long zuid = wfBean.getOwnerZUID();
			String sharedBy = String.valueOf(zuid);
			ZCForm form =  BeanCreationUtil.getFormDetails(sharedBy, wfBean.getAppLinkName(),wfBean.getFormLinkName());
			wfBean.setFormID(form.getFormId());
			wfBean.setIpAddress(populateRequest.getIpAddress());			
			String inputStr = wfBean.getScript();
			// Unlike the other file variants, no form component is resolved here; only the form
			// id, the button id and the action type matter.
			Long fileId = FilePopulationUtil.getButtonWorkflowID(wfBean.getButtonID(), wfBean.getWorkflowTypeAsInt());
			wfBean.setFileID(fileId);
			if( fileId!= null && fileId > 0 ){
				wfBean.setUpdate(true);
			}
			if ( inputStr.trim().equals(""))
			{
				DelugePopulationUtil.deleteButtonAction(fileId, zuid);
				return null;
			}
			else
			{
				// Error mapping below matches the subform variant, where every token mismatch
				// gives the generic message with its line.
				return DelugePopulationUtil.populateButtonAction(wfBean);
			}
		}
		catch (MismatchedTokenException mex)
		{
			logger.log(Level.SEVERE, "Exception", mex);
			PopulateException pex = new PopulateException("genericError",mex.line);
			throw pex;
		}
		catch (PopulateException pex )
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = new PopulateException("genericError",rex.line);
  			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			try{
				String errorMessage = "AppOwner: ";                
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();                       
				errorMessage += " \n formAction : "+wfBean.getWorkflowTypeAsInt();               
				errorMessage += " \n formID: "+wfBean.getFormID();               
				errorMessage += " \n formID: "+wfBean.getButtonID();               
				errorMessage += " \n Script: "+wfBean.getScript();               

				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_BUTTON_FILE_POPULATION_FAILURE+" :: FILE: Error while populating script for form button "+errorMessage, ex);
			}
			catch(Exception e){
				logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
			}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}

	}
    
	/**
	 * Non-file counterpart for button actions. The Form_Button_WFlow row for the button and event
	 * supplies the stored workflow id. A blank script deletes that row and the workflow but,
	 * unlike the form and field variants, makes no draft-trash call. Otherwise it returns the id
	 * from populateFormButtonCompWorkFlow.
	 */
	public static Long populateButtonCompFormWorkflow(String appLinkName, Long formID,int formAction,
			String inputStr,CreatorRequest populateRequest,Long oldWorkflowID,Long buttonID,String sharedBy) throws Exception
			{
		Long workflowID = null;
		try
		{
			// The button row is matched by BUTTON_ID and EVENT only; formID is used just to find
			// the page component name for the bean.
			Criteria formActionCri = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"),buttonID,0);
			formActionCri = formActionCri.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"),formAction,0));
			Persistence pers = AppCreatorUtil.getPersistenceLite();
			DataObject buttonObj = pers.get("Form_Button_WFlow", formActionCri);				
			Row buttonRow = buttonObj.getRow("Form_Button_WFlow");
			
			if(buttonRow != null){
				oldWorkflowID = (Long) buttonRow.get("WORKFLOW_ID");
			}
			Long zuid = Long.valueOf(sharedBy);
			logger.log(Level.SEVERE, "OLD POPUALTION POPULATEBUTTONCOMPFORMWORKFLOW : 862 : "+zuid+" : "+oldWorkflowID);
			
			if ( inputStr.trim().equals(""))
			{
				pers.delete(formActionCri);
				// With a null or non-positive stored id, only the Form_Button_WFlow row is
				// removed.
				if(oldWorkflowID != null && oldWorkflowID > 0){
					logger.log(Level.SEVERE, "OLD POPUALTION POPULATEBUTTONCOMPFORMWORKFLOW DELETE ACTION : 870 : "+zuid+" : "+oldWorkflowID);
					PopulateWorkflow.deleteFormActionWorkflow(oldWorkflowID);
				}
			}
			else
			{
				// As in populateFormWorkflow, the form id doubles as the PAGE_COMPONENT_ID, and
				// COMPONENT_NAME becomes the form link name on the bean.
				Criteria formCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formID,0);
				DataObject formObj = pers.get("Page_Component", formCri);
				Row pageCompRow = formObj.getRow("Page_Component");
				
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setAppLinkName(appLinkName);
				wfBean.setOwnerZUID(zuid);
				wfBean.setScript(inputStr);				
				wfBean.setFormLinkName((String) pageCompRow.get("COMPONENT_NAME"));
				wfBean.setWorkflowTypeAsInt(formAction);
				wfBean.setFormID(formID);
				wfBean.setWorkflowID(oldWorkflowID);
				wfBean.setButtonID(buttonID);
				
				workflowID =  DelugePopulationUtil.populateFormButtonCompWorkFlow(wfBean);
				logger.log(Level.SEVERE, "OLD POPUALTION POPULATEBUTTONCOMPFORMWORKFLOW DELETE ACTION : 893 : "+zuid+" : "+oldWorkflowID+" :: "+workflowID);
				
			}
			return workflowID;
		}
		catch(PopulateException pex)
		{
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = new PopulateException("genericError",rex.line);
			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			try
			{
				String errorMessage = "AppOwner: ";                
				errorMessage += sharedBy;
				errorMessage += " \n AppOwner ZUID: "+sharedBy;                
				errorMessage += " \n WorkflowID: "+workflowID;                       
				errorMessage += " \n formID: "+formID;               
				errorMessage += " \n buttonID: "+buttonID;               
				errorMessage += " \n Script: "+inputStr;               
				

				logger.log(Level.SEVERE, CreatorExceptionTag.FORM_BUTTON_POPULATION_FAILURE+" :: Error while populating script for form button "+errorMessage, ex);
			}
			catch(Exception e){}
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}

			}
	
		/**
		 * Stores the on-update script of a field as action type 10. A blank script removes the
		 * type-10 FormCompAction row, removes the entry from the user table list and saves; if no
		 * such row exists nothing happens. Otherwise the script is wrapped, parsed through a
		 * PageCreator, turned into a workflow by addOnUpdateWorkflow, and added to the user table
		 * list. The new workflow id is returned, or null for a blank script.
		 */
		public static Long populateOnUpdateScript(Long formComponentID,String inputStr,boolean addact,CreatorRequest populateRequest)
		throws Exception
		{
			Long new_workflowid = null;
			
			// Page_Component, Form and Form_Component are required, so an unknown formComponentID
			// yields no rows and the later row reads return null.
			List queryTableList = new ArrayList();
			queryTableList.add("Page_Component");               
			queryTableList.add("Form");                         
			queryTableList.add("Form_Component");               
			queryTableList.add("FormCompAction");               
			
			// FormCompAction is listed as optional so a field with no actions still loads its form
			// rows.
			List optionalTableList = new ArrayList();
			optionalTableList.add("FormCompAction");            
			Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
			
		   DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
	   
		   Row formComponentRow = dataObject.getRow("Form_Component");
		   Row formRow = dataObject.getRow("Form");
		   if ( inputStr.trim().equals(""))
		   {
				// Type 10 is the on-update action; the on-change method uses 11 and the add-row
				// and delete-row methods use 23 and 24 on the same table.
				Criteria typeCr=new Criteria(new Column("FormCompAction", "TYPE"),10,0);
			
				if(dataObject.getRow("FormCompAction",typeCr) != null)
				{	
					dataObject.deleteRow(dataObject.getRow("FormCompAction", typeCr));
					// The list from getDetailsForOnUpdate is read by position: entries 0 and 1 are
					// strings and entry 3 is a Boolean here, and the add path below also reads
					// entry 2.
					List list = PopulatePageData.getDetailsForOnUpdate(dataObject,formRow,formComponentRow);
		 			
		 			AppCreatorUtil.deleteFromUserTableList((String)list.get(0),(String)list.get(1),(Boolean)list.get(3));
		 			
					
					AppCreatorUtil.getPersistence().update(dataObject);
				}
			}
			else
			{
				// Putting "{ " on the script's first line keeps the user's line numbers unchanged
				// in parser errors, and the "\n" puts the closing brace on its own line so nothing
				// on the last line runs into it.
				inputStr = "{ "+inputStr+"\n }";
				int action = 10;
				Row pageComponentRow = dataObject.getRow("Page_Component");
				String formName = (String)pageComponentRow.get("COMPONENT_NAME");
				PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
				PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
				Hashtable workflowHash = new Hashtable();
				WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");
				PopulateWorkflow populateWorkflow = new PopulateWorkflow();
				// The DataObject holding the form, field and action rows is handed over together
				// with the PopulatePageData built from it.
				populateWorkflow.addOnUpdateWorkflow(action,dataObject,workflow,formComponentRow,formRow,formName,populatePageData,populateRequest);
				// The id is read from this per-call PopulateWorkflow and then reset to null, so
				// nothing lingers in that instance after the method returns.
				new_workflowid = populateWorkflow.getWorkFlowID();
				populateWorkflow.setWorkFlowID(null);
				// The user table list is updated only after the workflow was built, so a parse
				// failure above leaves the list unchanged.
				List list = PopulatePageData.getDetailsForOnUpdate(dataObject,formRow,formComponentRow);
	 			
	 			AppCreatorUtil.addToUserTableList((String)list.get(0),(String)list.get(1),(String)list.get(2),(Boolean)list.get(3));
	 			
			}
			return new_workflowid;
	 }         
    
	
	/**
	 * Subform on-update script, stored in SubFormComp_CompAction with type 20. A blank script
	 * deletes the row whose subform field and type match, if one was loaded. Otherwise the wrapped
	 * script goes to addSubFormCompOnUpdateWorkflow with true, which this class uses for on-update
	 * and false for on-change. The new workflow id is returned, or null when the script is blank.
	 */
	public static Long populateSubFormCompOnUpdateScript(Long formComponentID,String inputStr,Long subFormComponentId,boolean addact,CreatorRequest populateRequest)
	throws Exception
	{
		Long new_workflowid = null;
		
		// Page_Component is joined to Form on PAGE_COMPONENT_ID = FORM_ID and Form to
		// Form_Component on FORM_ID, so one query loads the page, form and field rows.
		SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
        sq.addSelectColumn(new Column(null, "*"));
        Join j1,j2,j3;
        j1 = new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        j2 = new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        // A left join keeps the field row even when it has no subform actions; its rows are
        // matched through SUB_FORM_COMPONENT_ID, which holds the parent field id.
        j3 = new Join("Form_Component","SubFormComp_CompAction",new String[]{"FORM_COMPONENT_ID"},new String[]{"SUB_FORM_COMPONENT_ID"},Join.LEFT_JOIN);
        sq.addJoin(j1);
        sq.addJoin(j2);
        sq.addJoin(j3);

        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
        sq.setCriteria(cr);
       DataObject dataObject= AppCreatorUtil.getPersistence().get(sq);
       
	   Row formComponentRow = dataObject.getRow("Form_Component");
	   Row formRow = dataObject.getRow("Form");
	   if ( inputStr.trim().equals(""))
	   {
			// Only action rows already loaded for this parent field can be matched, and the
			// subform field id narrows the delete to one row of type 20.
			Criteria typeANDfcidCr=new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),subFormComponentId,0);
                        typeANDfcidCr = typeANDfcidCr.and(new Criteria(new Column("SubFormComp_CompAction","TYPE"),20,0));
			if(dataObject.getRow("SubFormComp_CompAction",typeANDfcidCr) != null)
			{	
				dataObject.deleteRow(dataObject.getRow("SubFormComp_CompAction", typeANDfcidCr));
				
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}
		else
		{
			inputStr = "{ "+inputStr+"\n }";
			String action = "SUB_FORM_COMP_ON_UPDATE";
			Row pageComponentRow = dataObject.getRow("Page_Component");
			String formName = (String)pageComponentRow.get("COMPONENT_NAME");
			PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
			PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
			Hashtable workflowHash = new Hashtable();
			WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");
			PopulateWorkflow populateWorkflow = new PopulateWorkflow();
			// true selects the on-update flavour; populateSubFormCompOnChangeScript passes false
			// for the same call.
			populateWorkflow.addSubFormCompOnUpdateWorkflow(true,dataObject,workflow,formComponentRow,formRow,formName,populatePageData,subFormComponentId,populateRequest);
			new_workflowid = populateWorkflow.getWorkFlowID();
			populateWorkflow.setWorkFlowID(null);
		}
		return new_workflowid;
 }      
	
	/**
	 * Stores the add-row or delete-row script of a field. isAddRow true uses action type 23 and
	 * false uses 24, both in FormCompAction. A blank script deletes the matching row; otherwise
	 * the wrapped script is built through addOnUpdateWorkflow with that type, after the form's
	 * component details are merged in. Returns the new workflow id, or null.
	 */
	public static Long populateOnAddRowScript(Long formComponentID,String inputStr,boolean isAddRow,CreatorRequest populateRequest)
	throws Exception
	{
		Long new_workflowid = null;
		
		List queryTableList = new ArrayList();
		queryTableList.add("Page_Component");
		queryTableList.add("Form");
		queryTableList.add("Form_Component");
		queryTableList.add("FormCompAction");
		
		List optionalTableList = new ArrayList();
		optionalTableList.add("FormCompAction");
		Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
		
		DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
		
		Row formComponentRow = dataObject.getRow("Form_Component");
		Row formRow = dataObject.getRow("Form");
		// For example isAddRow false gives 24, used both for the delete criteria and as the action
		// type passed to addOnUpdateWorkflow.
		int type = isAddRow ? 23 : 24;
	    if ( inputStr.trim().equals(""))
	    {
			Criteria typeCr=new Criteria(new Column("FormCompAction", "TYPE"),type,0);
		
			if(dataObject.getRow("FormCompAction",typeCr) != null)
			{	
				dataObject.deleteRow(dataObject.getRow("FormCompAction", typeCr));
				
				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}
		else
		{
			inputStr = "{ "+inputStr+"\n }";
			Row pageComponentRow = dataObject.getRow("Page_Component");
			String formName = (String)pageComponentRow.get("COMPONENT_NAME");
			String action =  isAddRow ? "ON_ADD_ROW" : "ON_DELETE_ROW";
			
			// The page component id is passed as a form id, consistent with PAGE_COMPONENT_ID
			// equalling FORM_ID; merging puts every field of the form into the DataObject before
			// the PageCreator and PopulatePageData are built.
			DataObject wfDO = PersistenceUtil.getFormComponentDetailsForFormId((Long)pageComponentRow.get("PAGE_COMPONENT_ID"), false);
			dataObject.merge(wfDO);
			AppScriptUtil.getFormComponentTypesAsHash(dataObject,null,false,new ArrayList());
			
			PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
			PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
			Hashtable workflowHash = new Hashtable();
			WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");
			PopulateWorkflow populateWorkflow = new PopulateWorkflow();
			// Unlike populateOnUpdateScript, this path does not touch the user table list.
			populateWorkflow.addOnUpdateWorkflow(type,dataObject,workflow,formComponentRow,formRow,formName,populatePageData,populateRequest);
			new_workflowid = populateWorkflow.getWorkFlowID();
			populateWorkflow.setWorkFlowID(null);
		}
		return new_workflowid;
 }              
	public static void populateOnChangeScript(Long formComponentID,String inputStr,CreatorRequest populateRequest)
			throws Exception
	{
		populateOnChangeScript(formComponentID,inputStr,true,populateRequest );
	}
    /**
     * Stores the on-change script of a field as FormCompAction type 11, following the same
     * delete-on-blank and build-on-text flow as the add-row method. The form's component details
     * are merged in before parsing, and the new workflow id is returned, or null for a blank
     * script.
     */
    public static Long populateOnChangeScript(Long formComponentID,String inputStr,boolean addact,CreatorRequest populateRequest)
    		throws Exception
    {
		Long new_workflowid = null;
    	
    	List queryTableList = new ArrayList();
    	queryTableList.add("Page_Component");               
        queryTableList.add("Form");                         
        queryTableList.add("Form_Component");               
        queryTableList.add("FormCompAction");               
        
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormCompAction");            
        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
        
	   DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
       
	   Row formComponentRow = dataObject.getRow("Form_Component");
	   Row formRow = dataObject.getRow("Form");
	   		if ( inputStr.trim().equals(""))
	        {
					// Only the type-11 row is removed; other action rows of the same field that
					// were loaded stay untouched.
					Criteria typeCr=new Criteria(new Column("FormCompAction", "TYPE"),11,0);
				
					if(dataObject.getRow("FormCompAction",typeCr) != null)
					{	
						dataObject.deleteRow(dataObject.getRow("FormCompAction", typeCr));
                                                
						AppCreatorUtil.getPersistence().update(dataObject);
					}
			}
	        else
	        {
				inputStr = "{ "+inputStr+"\n }";
				int action = 11;
				Row pageComponentRow = dataObject.getRow("Page_Component");
				String formName = (String)pageComponentRow.get("COMPONENT_NAME");
				// The component details and types are loaded before PopulatePageData is built from
				// the merged DataObject.
				DataObject wfDO = PersistenceUtil.getFormComponentDetailsForFormId((Long)pageComponentRow.get("PAGE_COMPONENT_ID"), false);
				dataObject.merge(wfDO);
				AppScriptUtil.getFormComponentTypesAsHash(dataObject,null,false,new ArrayList());
				PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
				PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
				Hashtable workflowHash = new Hashtable();
				WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");
				PopulateWorkflow populateWorkflow = new PopulateWorkflow();
				
				populateWorkflow.addOnUpdateWorkflow(action,dataObject,workflow,formComponentRow,formRow,formName,populatePageData,populateRequest);
				new_workflowid = populateWorkflow.getWorkFlowID();
				populateWorkflow.setWorkFlowID(null);
				
			}
	        return new_workflowid;
    }

	
	/**
	 * Subform on-change script, stored in SubFormComp_CompAction with type 21, loaded with the
	 * same join as the subform on-update method. Blank input deletes the matching row. Otherwise
	 * the form's component details are merged in and the script is built with
	 * addSubFormCompOnUpdateWorkflow in its on-change mode.
	 */
	public static Long populateSubFormCompOnChangeScript(Long formComponentID,String inputStr,Long subFormComponentId,boolean addact,CreatorRequest populateRequest)
    		throws Exception
    {
		Long new_workflowid = null;
    	   
    	SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
        sq.addSelectColumn(new Column(null, "*"));
        Join j1,j2,j3;
        j1 = new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        j2 = new Join("Form","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN);
        j3 = new Join("Form_Component","SubFormComp_CompAction",new String[]{"FORM_COMPONENT_ID"},new String[]{"SUB_FORM_COMPONENT_ID"},Join.LEFT_JOIN);
        sq.addJoin(j1);
        sq.addJoin(j2);
        sq.addJoin(j3);

        Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formComponentID,0);
        sq.setCriteria(cr);
       DataObject dataObject= AppCreatorUtil.getPersistence().get(sq);
	   Row formComponentRow = dataObject.getRow("Form_Component");
	   Row formRow = dataObject.getRow("Form");
	   		if ( inputStr.trim().equals(""))
	        {
					// Both TYPE 21 and the subform field id must match, so each subform field has
					// its own on-change row under the same parent field.
					Criteria typeANDfcidCr=new Criteria(new Column("SubFormComp_CompAction", "TYPE"),21,0);
					typeANDfcidCr = typeANDfcidCr.and(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),subFormComponentId,0));
					if(dataObject.getRow("SubFormComp_CompAction",typeANDfcidCr) != null)
					{	
						dataObject.deleteRow(dataObject.getRow("SubFormComp_CompAction", typeANDfcidCr));
                                                
						AppCreatorUtil.getPersistence().update(dataObject);
					}
			}
	        else
	        {
				inputStr = "{ "+inputStr+"\n }";
				String action = "SUB_FORM_COMP_ON_CHANGE";
				Row pageComponentRow = dataObject.getRow("Page_Component");
				String formName = (String)pageComponentRow.get("COMPONENT_NAME");
				DataObject wfDO = PersistenceUtil.getFormComponentDetailsForFormId((Long)pageComponentRow.get("PAGE_COMPONENT_ID"), false);
				dataObject.merge(wfDO);
				AppScriptUtil.getFormComponentTypesAsHash(dataObject,null,false,new ArrayList());
				PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
				PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
				Hashtable workflowHash = new Hashtable();
				WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");
				PopulateWorkflow populateWorkflow = new PopulateWorkflow();
				// false selects on-change; the on-update method passes true.
				populateWorkflow.addSubFormCompOnUpdateWorkflow(false,dataObject,workflow,formComponentRow,formRow,formName,populatePageData,subFormComponentId,populateRequest);
				new_workflowid = populateWorkflow.getWorkFlowID();
				populateWorkflow.setWorkFlowID(null);
				
			}
	        return new_workflowid;
    }
	/**
	 * Delegates with addact 1, the plain on-submit event, and discards the returned workflow id.
	 */
	public static void populateOnSubmitScript(Long formID,String inputStr,CreatorRequest populateRequest)
			throws Exception
	{
		populateOnSubmitScript(formID,inputStr,1,populateRequest );
	}
	/**
	 * Stores a form's submit script. addact 1 is on-submit, 2 is edit on-submit and 3 is delete
	 * on-submit; any other value is treated like 1 for the FormAction event and is passed
	 * unchanged to addWorkflow. A blank script deletes the FormAction row for the resulting event.
	 * Otherwise the wrapped script is built with the form's component details merged in, and the
	 * new workflow id is returned.
	 */
	public static Long populateOnSubmitScript(Long formID,String inputStr,int addact,CreatorRequest populateRequest)
    		throws Exception
    {
		Long new_workflowid = null;
    	String action_display_name = "ON_SUBMIT";
    	boolean isNViewVariable = false;
    	// Only addact 3 sets isNViewVariable to true for the submit script.
    	if ( addact == 2)
    	{	
    		action_display_name = "EDIT_"+action_display_name;
    	}
    	else if ( addact == 3)
    	{
    		action_display_name = "DELETE_"+action_display_name;
    		isNViewVariable = true;
    	}	   

    	List queryTableList = new ArrayList();
    	queryTableList.add("Page_Component");               
        queryTableList.add("Form");                         
        queryTableList.add("FormAction");               
        
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormAction");            
        // FormAction is optional in the read, so a form with no actions still loads its
        // Page_Component and Form rows.
        Criteria cr = new Criteria(new Column("Form", "FORM_ID"),formID,0);
        
	   DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
       
	   		if ( inputStr.trim().equals(""))
	        {
					// For example addact 2 deletes event 12, addact 3 deletes event 15, and addact
					// 1 or any other value deletes event 1.
					int form_act_id = 1;
					if ( addact == 2)
						form_act_id = 12;
					else if ( addact == 3)
						form_act_id = 15;	
					Criteria typecr=new Criteria(new Column("FormAction", "EVENT"),form_act_id,0);
					
					if(dataObject.getRow("FormAction",typecr) != null)
					{	
						dataObject.deleteRow(dataObject.getRow("FormAction", typecr));
						
						AppCreatorUtil.getPersistence().update(dataObject);
					}
			}
	        else
	        {	inputStr = "{ "+inputStr+"\n }";
                
		        //get the details for form fields from formcomponent table
		        dataObject.merge(PersistenceUtil.getFormComponentDetailsForFormId(formID, false));
		         
		         // The Page_Component row supplies the PAGE_ID for the PageCreator and the form
		         // name passed to addWorkflow.
		         Row pageComponentRow = dataObject.getRow("Page_Component");
				
		       	 String formName = (String)pageComponentRow.get("COMPONENT_NAME");
                
				HashMap workflowTemplateVars = null;
				
				PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
		        PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
		        
		        Hashtable workflowHash = new Hashtable();
		        PopulateWorkflow populateWorkflow = new PopulateWorkflow();
		        WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");

		        // addWorkflow receives the raw addact and a newly constructed empty DataObject
		        // next to the loaded one.
		        populateWorkflow.addWorkflow(isNViewVariable,dataObject,DataAccess.constructDataObject(),workflow,dataObject.getRow("Form"),formName,populatePageData,addact,populateRequest);
				new_workflowid = populateWorkflow.getWorkFlowID();
				populateWorkflow.setWorkFlowID(null);
			}
	        return new_workflowid;
    }
	
	/**
	 * Stores a button's script for the given event in Form_Button_WFlow. The button is loaded by
	 * form and button id, and its ACTION_TYPE must be set. A blank script deletes the row for
	 * eventType. Otherwise the wrapped script is built by addActionComponentWorkflow and the
	 * DataObject is saved here, which the form-event methods leave to addWorkflow.
	 */
	public static Long populateOnActionComponentScript(Long formID,Long buttonID,String inputStr,int eventType,CreatorRequest populateRequest)
    		throws Exception
    {
		Long new_workflowid = null;
    	List queryTableList = new ArrayList();
    	queryTableList.add("Page_Component");               
        queryTableList.add("Form");                         
        queryTableList.add("Form_Button");               
        queryTableList.add("Form_Button_WFlow");               
        
        List optionalTableList = new ArrayList();
        optionalTableList.add("Form_Button_WFlow");            
        // Both the form id and the button id must match, so a button id from another form loads
        // nothing.
        Criteria cr = new Criteria(new Column("Form_Button", "FORM_ID"),formID,0);
        cr = cr.and(new Criteria(new Column("Form_Button", "BUTTON_ID"),buttonID,0));
        
	   DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
   
	   Row formCustCompRow = dataObject.getRow("Form_Button");
	   // Unboxing the Integer throws NullPointerException when the button row is missing or
	   // ACTION_TYPE is null, and the PopulateException mapping of other methods does not apply
	   // here.
	   int addact = (Integer)formCustCompRow.get("ACTION_TYPE");
		String action_display_name = "ON_CLICK";
		boolean isNViewVariable=false;
		if ( addact == 2)
		{	
			action_display_name = "EDIT_"+action_display_name;
		}
	   if ( inputStr.trim().equals(""))
	   {
			// The event to delete is eventType itself, not derived from addact as in the submit
			// and success methods.
			Criteria typecr=new Criteria(new Column("Form_Button_WFlow", "EVENT"),eventType,0);
					
					if(dataObject.getRow("Form_Button_WFlow",typecr) != null)
					{	
						dataObject.deleteRow(dataObject.getRow("Form_Button_WFlow", typecr));
						
						AppCreatorUtil.getPersistence().update(dataObject);
					}
			}
	   else
	        {	        	
       			inputStr = "{ " + inputStr + "\n }";
       			 		        	 
       			// The form's component details are merged in before the Page_Component row is
       			// read, so later steps see all fields.
       			dataObject.merge(PersistenceUtil.getFormComponentDetailsForFormId(formID, false));       			
       			Row pageComponentRow = dataObject.getRow("Page_Component");
       			String formName = (String)pageComponentRow.get("COMPONENT_NAME");
                
       			PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"), dataObject);
       			PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"), inputStr, populatePageData);
				// Here the component types are computed after the PageCreator is created, the
				// reverse of the on-load order.
				AppScriptUtil.getFormComponentTypesAsHash(dataObject, null, false, new ArrayList());
       			
       			Hashtable workflowHash = new Hashtable();
       			PopulateWorkflow populateWorkflow = new PopulateWorkflow();
       			WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");

       			populateWorkflow.addActionComponentWorkflow(isNViewVariable, dataObject, workflow, dataObject.getRow("Form"), formCustCompRow, formName, populatePageData, populateRequest);
       			// The save runs before the workflow id is read, so a save failure propagates and
       			// no id is returned.
       			AppCreatorUtil.getPersistence().update(dataObject);
				new_workflowid = populateWorkflow.getWorkFlowID();
				populateWorkflow.setWorkFlowID(null);
			}
	   return new_workflowid;
    }

	public static void populateOnSuccessScript(Long formID,String inputStr,CreatorRequest populateRequest)
			throws Exception
	{
		populateOnSuccessScript(formID,inputStr,1,populateRequest );
	}
    /**
     * Stores a form's success script. addact 1 maps to event 2, 2 to 13, 3 to 16 and 22 to 22; any
     * other value falls back to event 2 for the delete. A blank script removes that FormAction
     * row. Otherwise the wrapped script is built through addWorkflow with addact passed unchanged.
     * Returns the new workflow id, or null for a blank script.
     */
    public static Long populateOnSuccessScript(Long formID,String inputStr,int addact,CreatorRequest populateRequest)
    		throws Exception
    {
		Long new_workflowid = null;
    	String action_display_name = "ON_COMMIT";
    	// The flag defaults to true here, the reverse of the submit script, and only addact 3
    	// turns it off.
    	boolean isNViewVariable = true;
    	if ( addact == 2)
    	{	
    		action_display_name = "EDIT_"+action_display_name;
    	}
    	else if ( addact == 3)
    	{
    		action_display_name = "DELETE_"+action_display_name;
    		isNViewVariable=false;
    	}	   
    	else if(addact == 22)
    	{
			action_display_name = "PRE_"+action_display_name;
		}
    	List queryTableList = new ArrayList();
    	queryTableList.add("Page_Component");               
        queryTableList.add("Form");                         
        queryTableList.add("FormAction");               
        
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormAction");            
        Criteria cr = new Criteria(new Column("Form", "FORM_ID"),formID,0);
        
	   DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
       
	   		if ( inputStr.trim().equals(""))
	        {
					// For example addact 22 deletes event 22 and addact 2 deletes event 13.
					int form_act_id = 2;
					if ( addact == 2)
						form_act_id = 13;
					else if ( addact == 3)
						form_act_id = 16;
					else if(addact == 22)
						form_act_id = 22;						
					Criteria typecr=new Criteria(new Column("FormAction", "EVENT"),form_act_id,0);
					
					if(dataObject.getRow("FormAction",typecr) != null)
					{	
						dataObject.deleteRow(dataObject.getRow("FormAction", typecr));
						
						AppCreatorUtil.getPersistence().update(dataObject);
					}
			}
	        else
	        {	inputStr = "{ "+inputStr+"\n }";
                
		        //get the details for form fields from formcomponent table
		        dataObject.merge(PersistenceUtil.getFormComponentDetailsForFormId(formID, false));		         
		        Row pageComponentRow = dataObject.getRow("Page_Component");
				
		       	 String formName = (String)pageComponentRow.get("COMPONENT_NAME");
                
				HashMap workflowTemplateVars = null;
				
				PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
		        PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
		        
		        Hashtable workflowHash = new Hashtable();
		        // The display name contains "DELETE_" only when addact is 3; that case computes
		        // the form's component types, while every other case uses a one-entry map from
		        // FIELD_VALUES to "string".
		        if(action_display_name.contains("DELETE_"))
		        	workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(dataObject,null,false,new ArrayList());
				else
				{
					workflowTemplateVars = new HashMap();
		      		workflowTemplateVars.put(DataModelConstants.FIELD_VALUES,"string");
				}	
				
		        PopulateWorkflow populateWorkflow = new PopulateWorkflow();
		        WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");
		
		        // The flag chosen at the top of the method and the raw addact decide what
		        // addWorkflow builds.
		        populateWorkflow.addWorkflow(isNViewVariable,dataObject,DataAccess.constructDataObject(),workflow,dataObject.getRow("Form"),formName,populatePageData,addact,populateRequest);
				new_workflowid = populateWorkflow.getWorkFlowID();
		        populateWorkflow.setWorkFlowID(null);
			}
	        return new_workflowid;
    }
    
    /**
     * Variant of the success script that always passes true as isNViewVariable. Event mapping for
     * a blank script is 1 to 2, 2 to 13, 3 to 16; unlike populateOnSuccessScript, addact 22 falls
     * back to event 2. The new workflow id is returned, or null when the script is blank.
     */
    public static Long populateOnSuccessMail(Long formID,String inputStr,int addact,Hashtable mailDetails,CreatorRequest populateRequest) 
		throws Exception
	{
		Long new_workflowid = null;
    	String action_display_name = "ON_COMMIT";
    	if ( addact == 2)
    	{	
    		action_display_name = "EDIT_"+action_display_name;
    	}
    	else if ( addact == 3)
    	{
    		action_display_name = "DELETE_"+action_display_name;
    	}	   					
		
    	List queryTableList = new ArrayList();
    	queryTableList.add("Page_Component");               
        queryTableList.add("Form");                         
        queryTableList.add("FormAction");               
        
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormAction");            
        Criteria cr = new Criteria(new Column("Form", "FORM_ID"),formID,0);
        
	   DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
       
	   		if ( inputStr.trim().equals(""))
	        {
					// No case for 22 exists here, so a blank script with addact 22 removes the
					// plain success row, event 2.
					int form_act_id = 2;
					if ( addact == 2)
						form_act_id = 13;
					else if ( addact == 3)
						form_act_id = 16;
					Criteria typecr=new Criteria(new Column("FormAction", "EVENT"),form_act_id,0);
					
					if(dataObject.getRow("FormAction",typecr) != null)
					{	
						dataObject.deleteRow(dataObject.getRow("FormAction", typecr));
						
						AppCreatorUtil.getPersistence().update(dataObject);
					}
			}
	        else
	        {	inputStr = "{ "+inputStr+"\n }";         
		        //get the details for form fields from formcomponent table
		        dataObject.merge(PersistenceUtil.getFormComponentDetailsForFormId(formID, false));		         
		        Row pageComponentRow = dataObject.getRow("Page_Component");
				
		       	 String formName = (String)pageComponentRow.get("COMPONENT_NAME");
                
				 
		       	HashMap workflowTemplateVars = new HashMap();
	      		workflowTemplateVars.put(DataModelConstants.FIELD_VALUES,"string");	
				
				PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
		        PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
		        
		        Hashtable workflowHash = new Hashtable();
		        PopulateWorkflow populateWorkflow = new PopulateWorkflow();
		        WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");
		        
		        
		        // Like the other form-event methods, the id is read and then reset on the per-call
		        // PopulateWorkflow.
		        populateWorkflow.addWorkflow(true,dataObject,DataAccess.constructDataObject(),workflow,dataObject.getRow("Form"),formName,populatePageData,addact,populateRequest);
				new_workflowid = populateWorkflow.getWorkFlowID();
		        populateWorkflow.setWorkFlowID(null);
			}
	        return new_workflowid;

	}
   
    /**
     * Delegates with addact 1, the plain on-load event, and discards the id.
     */
    public static void populateOnLoadScript(Long formID,String inputStr,CreatorRequest populateRequest)
			throws Exception
	{
		populateOnLoadScript(formID,inputStr,1,populateRequest );
	}
    /**
     * Stores a form's load script: addact 2 uses event 14, any other value uses event 3. Blank
     * input deletes the matching FormAction row. Otherwise the wrapped script is built through
     * addWorkflow with isNViewVariable false and the form's component details merged in.
     */
    public static Long populateOnLoadScript(Long formID,String inputStr,int addact,CreatorRequest populateRequest)
    		throws Exception
    {
		Long new_workflowid = null;
    	String action_display_name = "ON_LOAD";
    	if ( addact == 2)
    	{	
    		action_display_name = "EDIT_"+action_display_name;
    	}
    	List queryTableList = new ArrayList();
    	queryTableList.add("Page_Component");               
        queryTableList.add("Form");                         
        queryTableList.add("FormAction");               
        
        List optionalTableList = new ArrayList();
        optionalTableList.add("FormAction");            
        Criteria cr = new Criteria(new Column("Form", "FORM_ID"),formID,0);
        
	   DataObject dataObject= AppCreatorUtil.getPersistence().get(queryTableList,optionalTableList,cr);
        		
	   		if ( inputStr.trim().equals(""))
	        {
					// For example addact 1 deletes event 3 and addact 2 deletes event 14; there is
					// no delete variant for load scripts.
					int form_act_id = 3;
					if ( addact == 2)
						form_act_id = 14;
					Criteria typecr=new Criteria(new Column("FormAction", "EVENT"),form_act_id,0);
					
					if(dataObject.getRow("FormAction",typecr) != null)
					{	
						dataObject.deleteRow(dataObject.getRow("FormAction", typecr));
						
						AppCreatorUtil.getPersistence().update(dataObject);
					}
			}
	        else
	        {
				inputStr = "{ "+inputStr+"\n }";

				//get the details for form fields from formcomponent table
				dataObject.merge(PersistenceUtil.getFormComponentDetailsForFormId(formID, false));				
				Row pageComponentRow = dataObject.getRow("Page_Component");
				
				String formName = (String)pageComponentRow.get("COMPONENT_NAME");
                
				// Component types are computed on the merged DataObject before the PageCreator and
				// PopulatePageData are built.
				AppScriptUtil.getFormComponentTypesAsHash(dataObject,null,false,new ArrayList());
				
				PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
				PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),inputStr,populatePageData);
				
				Hashtable workflowHash = new Hashtable();
				PopulateWorkflow populateWorkflow = new PopulateWorkflow();
				WorkFlow workflow =  (WorkFlow)workflowHash.get("workflow");

				populateWorkflow.addWorkflow(false,dataObject,DataAccess.constructDataObject(),workflow,dataObject.getRow("Form"),formName,populatePageData,addact,populateRequest);
				new_workflowid = populateWorkflow.getWorkFlowID();
				populateWorkflow.setWorkFlowID(null);
			}
	        return new_workflowid;
    }
   
      
    /**
     * Builds a criteria expression for a view and returns its id from the "expid" entry of the
     * hash that createCriteriaExpression returns. The Page_Component row is found through the view
     * id, and the criteria text is fed to a PageCreator for that page. The last arguments are a
     * fresh SymbolAliasImpl, 0 and the view's application id.
     */
    public static Long populateCriteria(String nViewName,Long viewID,String criteriaName,String criteria,CreatorRequest populateRequest) throws Exception
	{
				
      	Criteria cr = null;
      	// The criteria is on AppCreator_Views while the read is on Page_Component, so the
      	// persistence layer resolves the related page component from the view id; a view with no
      	// page component leaves the row null.
      	cr = new Criteria(new Column("AppCreator_Views", "VIEW_ID"),viewID,0);
       DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component",cr);
       Row pageComponentRow = dataObject.getRow("Page_Component");
       
       PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
       PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
       Hashtable hashTable = new Hashtable();
       Object expression = hashTable.get("expression");
       SymbolAliasImpl sym = new SymbolAliasImpl();
      
       // The view name passed in is used as the name argument; the DataObject overload of
       // populateCriteria instead reads the name from the view configuration.
       Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression,nViewName,sym,0,AppCreatorUtil.getAppIdForViewId(viewID),populateRequest);
       Long expressionID = (Long)expidHash.get("expid");
       return expressionID;
	}
    /**
     * Same expression building as populateCriteria, but it returns the whole result hash and also
     * stores one Criteria_Components row per form field the symbol table collected, linking the
     * expression id to that field id.
     */
    public static Hashtable populateGuiCriteria(String nViewName,Long viewID,String criteriaName,String criteria,CreatorRequest populateRequest) throws Exception
   	{
   				
         	Criteria cr = null;
        	cr = new Criteria(new Column("AppCreator_Views", "VIEW_ID"),viewID,0);
          DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component",cr);
          Row pageComponentRow = dataObject.getRow("Page_Component");
          
          PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
          PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
          Hashtable hashTable = new Hashtable();
          Object expression = hashTable.get("expression");
          SymbolAliasImpl sym = new SymbolAliasImpl();
         
          Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression,nViewName,sym,0,AppCreatorUtil.getAppIdForViewId(viewID),populateRequest);
          Long expressionID = (Long)expidHash.get("expid");
          // The list is filled as a side effect of createCriteriaExpression on the SymbolAliasImpl
          // passed to it, so it must be read after that call.
          List criteriaComponentList = sym.getCriteriaFormComponentList();
  	
  		  DataObject CritCompDobj = DataAccess.constructDataObject();
  		  for (int i = 0; i < criteriaComponentList.size(); i++)
  		  {
  		  		Row criteriaComponentsRow = new Row("Criteria_Components");
  		  		criteriaComponentsRow.set("BOOLEAN_EXPRESSION_ID",expressionID);
  		  		criteriaComponentsRow.set("FORM_COMPONENT_ID",criteriaComponentList.get(i));
  		  		// findRow skips duplicates within this batch; for example collected field ids 5,
  		  		// 7, 5 give two rows, for 5 and 7.
  		  		if (CritCompDobj.findRow(criteriaComponentsRow) == null)
  		  			CritCompDobj.addRow(criteriaComponentsRow);
  		    }
  		  // All link rows are saved in one update; an empty list saves an empty DataObject.
  		  AppCreatorUtil.getPersistence().update(CritCompDobj);
         return expidHash;
   	}
    
    
    /**
     * Looks up the application id from the view id and delegates.
     */
    public static Hashtable populateGuiCriteria(String nViewName,Long viewID,String criteriaName,String criteria,Long pageID,CreatorRequest populateRequest) throws Exception
	{
		   return populateGuiCriteria(nViewName,viewID,criteriaName,criteria,pageID,AppCreatorUtil.getAppIdForViewId(viewID),populateRequest);
	}    
    
    /**
     * Uses the given pageID and appID directly instead of reading PAGE_ID from the fetched row and
     * the app id from the view, so the caller decides which page and application the criteria are
     * parsed against.
     */
    public static Hashtable populateGuiCriteria(String nViewName,Long viewID,String criteriaName,String criteria,Long pageID,Long appID,CreatorRequest populateRequest) throws Exception
	{
				
      	Criteria cr = null;
      	cr = new Criteria(new Column("AppCreator_Views", "VIEW_ID"),viewID,0);
       DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component",cr);

       // The fetched Page_Component DataObject is still passed to PopulatePageData, even though
       // its PAGE_ID is not read here.
       PopulatePageData populatePageData = new PopulatePageData (pageID,dataObject);
       PageCreator pc = PageCreator.createNewObject(pageID,criteria,populatePageData);
       Hashtable hashTable = new Hashtable();
       Object expression = hashTable.get("expression");
       SymbolAliasImpl sym = new SymbolAliasImpl();
      
       Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression,nViewName,sym,0,appID,populateRequest);
       Long expressionID = (Long)expidHash.get("expid");
      
       
       List criteriaComponentList = sym.getCriteriaFormComponentList();
	
		  DataObject CritCompDobj = DataAccess.constructDataObject();
		  for (int i = 0; i < criteriaComponentList.size(); i++)
		  {
		  		Row criteriaComponentsRow = new Row("Criteria_Components");
		  		criteriaComponentsRow.set("BOOLEAN_EXPRESSION_ID",expressionID);
		  		criteriaComponentsRow.set("FORM_COMPONENT_ID",criteriaComponentList.get(i));
		  		if (CritCompDobj.findRow(criteriaComponentsRow) == null)
		  			CritCompDobj.addRow(criteriaComponentsRow);
		    }
		  AppCreatorUtil.getPersistence().update(CritCompDobj);
       
       return expidHash;
	}
    
	/**
	 * Builds a view criteria and links it to the view through a new View_To_Criteria row, which is
	 * saved and returned. The expression name comes from the VIEWNAME of the NviewConfiguration
	 * row that GenerateView.getFormDetails returns for the given view DataObject, not from a
	 * parameter.
	 */
	public static Row populateCriteria(DataObject viewObject,Long viewID,String criteriaName,String criteria,CreatorRequest populateRequest) throws Exception
	{
		Criteria cr = null;
      	cr = new Criteria(new Column("AppCreator_Views", "VIEW_ID"),viewID,0);
       DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component",cr);
       Row pageComponentRow = dataObject.getRow("Page_Component");
       
       PopulatePageData populatePageData = new PopulatePageData ((Long)pageComponentRow.get("PAGE_ID"),dataObject);
       PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
       Hashtable hashTable = new Hashtable();
       Object expression = hashTable.get("expression");
       SymbolAliasImpl sym = new SymbolAliasImpl();
       
       // A view DataObject without an NviewConfiguration row leaves superDORow null and fails on
       // the next line.
       DataObject formObject =GenerateView.getFormDetails(viewObject);
   	   Row superDORow=formObject.getRow("NviewConfiguration");
       String superDOName=(String)superDORow.get("VIEWNAME");//No I18N
       Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression,superDOName,sym,0,AppCreatorUtil.getAppIdForViewId(viewID),populateRequest);
       Long expressionID = (Long)expidHash.get("expid");
       List criteriaComponentList = sym.getCriteriaFormComponentList();
       
       // The row stores the view id, the new expression id and criteriaName, so criteriaName is
       // used only here.
       Row viewToCriteriaRow = new Row("View_To_Criteria");
       viewToCriteriaRow.set("VIEW_ID",viewID);
       viewToCriteriaRow.set("CRITERIA_EXPRESSION_ID",expressionID);
       viewToCriteriaRow.set("CRITERIA_NAME",criteriaName);
       dataObject = DataAccess.constructDataObject();
       // The hasLiveVariable entry from the expression hash decides the HAS_LIVE_VARIABLE column;
       // the cast passes a missing entry as null.
       AppScriptUtil.addLiveVariableColumn(viewToCriteriaRow,"HAS_LIVE_VARIABLE",(Boolean)expidHash.get("hasLiveVariable"));
       
       dataObject.addRow(viewToCriteriaRow);
       // The dataObject variable is reused as a new empty container, so only the View_To_Criteria
       // row is written.
       AppCreatorUtil.getPersistence().update(dataObject);
       return viewToCriteriaRow;
	}
	/**
	 * Returns the line number of a lexer error from any of three parsers' TokenMgrError types, or
	 * -1 for any other Error.
	 */
	public static int getLineColNO(Error e)
	{
		int errLineNO = -1;
		int errColNO = -1;
		
		if(e instanceof TokenMgrError) {
			TokenMgrError te = (TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		} else if(e instanceof com.adventnet.appcreator.parser.form.TokenMgrError) {
			com.adventnet.appcreator.parser.form.TokenMgrError te = (com.adventnet.appcreator.parser.form.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		} else if(e instanceof com.adventnet.appcreator.parser.expression.TokenMgrError) {
			com.adventnet.appcreator.parser.expression.TokenMgrError te = (com.adventnet.appcreator.parser.expression.TokenMgrError)e;
			errLineNO = te.getLineNumber();
			errColNO = te.getColNO();
		}
		
		// Only the line is returned, so callers see -1 both for unknown types and for errors
		// without a line.
		return errLineNO;
	}
	
	
	/**
	 * Returns the line number of a parse, generation, criteria, component, populate, application
	 * or WEL failure, checked in the order written, or -1 when the exception matches none of them.
	 */
	public static int getLineColNO(Exception e)
	{
		int errLineNO = -1;
		int errColNO = -1;
		
		if(e instanceof ParseException ) {
			ParseException pre = (ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();			
		} else if(e instanceof com.adventnet.appcreator.parser.form.ParseException ) {
			com.adventnet.appcreator.parser.form.ParseException pre = (com.adventnet.appcreator.parser.form.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();			
		} else if(e instanceof com.adventnet.appcreator.parser.expression.ParseException ) {
			com.adventnet.appcreator.parser.expression.ParseException pre = (com.adventnet.appcreator.parser.expression.ParseException)e;
			errLineNO = pre.getLineNumber();
			errColNO = pre.getColNO();			
		} else if ( e instanceof GenerationException ) {
			errLineNO =  ((GenerationException)e).getLineNumber();
		} else if ( e instanceof  CriteriaException ) {
			errLineNO =  ((CriteriaException)e).getLineNumber();
		} else if ( e instanceof ComponentException ) {
			errLineNO =  ((ComponentException)e).getLineNumber();
		} else if ( e instanceof com.adventnet.appcreator.populate.PopulateException ) {
			errLineNO =  ((com.adventnet.appcreator.populate.PopulateException)e).getLineNumber();
		}  else if ( e instanceof ApplicationException ) {
			errLineNO =  ((ApplicationException)e).getLineNumber();
		} else if(e instanceof WELParserException) {
			errLineNO =  ((WELParserException)e).getLineNumber();
		} else if (e instanceof AppCreatorParserException) {				
			errLineNO = ((AppCreatorParserException)e).getLineNumber(); 
		}	

		
		// Types that record a line but no column, such as GenerationException, still give a valid
		// line here.
		return errLineNO;
	}

	// maps a list db type name to the parser's list type name
	private static String getListParserType(String listDbType) throws Exception
	{
		// The list check ignores case, so any name containing "list" is mapped or rejected, and
		// anything else, including null, comes back unchanged; for example "BIGINTLIST" gives
		// "list:int" and "STRING" gives "STRING".
		if (listDbType != null && listDbType.toLowerCase().contains("list"))
		{
			if (listDbType.equalsIgnoreCase("LIST"))
			{
				return "list";
			}
			if (listDbType.equalsIgnoreCase("STRINGLIST"))
			{
				return "list:string";
			}
			if (listDbType.equalsIgnoreCase("BIGINTLIST"))
			{
				return "list:int";
			}
			if (listDbType.equalsIgnoreCase("DECIMALLIST"))
			{
				return "list:float";
			}
			if (listDbType.equalsIgnoreCase("TIMESTAMPLIST"))
			{
				return "list:date";
			}
			if (listDbType.equalsIgnoreCase("BOOLLIST"))
			{
				return "list:bool";
			}
			if (listDbType.equalsIgnoreCase("XMLLIST"))
			{
				return "list:xml";
			}
			// Unlisted list names throw, for example "MAPLIST", which returnDataType does map to
			// "maplist".
			throw new Exception("Unknown list type :" + listDbType + " is encountered");
		}
		return listDbType;
	}

	/**
	 * Delegates to PopulateWorkflow.addUserWorkflow with both extra arguments 0 and returns the
	 * "workflowid" entry of its result.
	 */
	public static Long addUserWorkflow(Long appID,String inputStr,CreatorRequest populateRequest) throws Exception
	{
		Hashtable hash = PopulateWorkflow.addUserWorkflow(appID,inputStr,0,0,populateRequest);
		return (java.lang.Long)hash.get("workflowid");
	}
	/**
	 * Builds a bean for a new user-defined function, taking the login ZUID and IP address from the
	 * request and the owner ZUID from sharedBy, and returns the "workflowid" entry of the result.
	 */
	public static Long addUserWorkflow(String appLinkName,String inputStr,CreatorRequest populateRequest,Long oldWorkflowID,String sharedBy) throws Exception
	{
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setWorkflowID(oldWorkflowID);
		wfBean.setScript(inputStr);
		wfBean.setAppLinkName(appLinkName);
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		// true marks a new function; modifyUserWorkflow passes false to the same call.
		Hashtable returnHash = DelugePopulationUtil.populateUserDefinedFunction(wfBean, true);
		return (java.lang.Long)returnHash.get("workflowid");
	} 
	
	/**
	 * Stores a function script through populateFunction after copying the request IP into the
	 * bean. Parser and data errors map to PopulateException as in the other file methods. There is
	 * no RuntimeException handler here, so runtime errors reach the final catch and become the
	 * generic message unless their text is one of the two known codes.
	 */
	public static Long populateFunctionToFile(WorkflowBean wfBean,CreatorRequest populateRequest)throws Exception
	{
		try
		{
			wfBean.setAppID(wfBean.getAppID());
			wfBean.setIpAddress(populateRequest.getIpAddress());
			return DelugePopulationUtil.populateFunction(wfBean);
		}
		catch (MismatchedTokenException mex)
		{
			PopulateException pex;
			logger.log(Level.SEVERE, "Exception", mex); 
			if (mex.expecting == -1)
			{
				pex = new PopulateException("Reached end of the function block\nRemove the code after the line number "+(mex.line - 1),mex.line);
			}
			else
			{
				pex = new PopulateException("genericError",mex.line);
			}	
			throw pex;
		}
		catch (PopulateException pex )
		{
			int line =pex.getLineNumber();
			line= (!wfBean.isHeaderShown()) ? line-2:line;
			logger.log(Level.SEVERE, "Exception", pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{	int line =noe.line;
			line= (!wfBean.isHeaderShown()) ? line-2:line;
			logger.log(Level.SEVERE, "Exception", noe);
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{	int line =rex.line;
			line= (!wfBean.isHeaderShown()) ? line-2:line;
			PopulateException pex = new PopulateException("genericError",rex.line);
  			logger.log(Level.SEVERE, "Exception", rex);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch ( Exception ex )
		{
			try{
				String errorMessage = "AppOwner: ";                
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n Application ID: " + wfBean.getAppID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();                       

				logger.log(Level.SEVERE, CreatorExceptionTag.FUNCTION_FILE_POPULATION_FAILURE+" :: FILE: Error while populating script for functions "+errorMessage, ex);
			}
			catch(Exception e){
				logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage(),ex);
			}
			PopulateException pex = null;
			
			if(ex.getMessage()!=null && ex.getMessage().equals("Invalid_Namespace")){
				
				// The locale is fixed to English, so the message does not follow the user's
				// locale.
				ResourceBundle resourceObj=ResourceBundle.getBundle("AppMessageResources",new Locale("en"));//No I18N
				pex=new PopulateException(resourceObj.getString("zc.settings.function.invalidnamespace"),1);//No I18N
			}
			else if(ex.getMessage()!=null && ex.getMessage().equals("Duplicate_Function_Name")){
				pex=new PopulateException("userFuncAlreadyExist",1);//default line number is set as 1.
			}
			else{
				// Any other message becomes the generic error without a line number.
				pex = new PopulateException("genericError");
			}
			throw pex;
		}

	}
	
	/**
	 * Stores a page workflow in builder mode. Only populate, parser and data errors are mapped;
	 * any other exception, including runtime errors, propagates unchanged to the caller.
	 */
	public static Long populateWorkflowPageForBuilder(WorkflowBean wfBean,CreatorRequest populateRequest)throws Exception
	{
		try
		{
			// The builder flag is set on the caller's bean before the call, so the bean keeps it
			// afterwards.
			wfBean.setIsBuilder(true);
			return DelugePopulationUtil.populateWorkflowPageForBuilder(wfBean);
		}
		catch (PopulateException pex )
		{
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = new PopulateException("genericError",rex.line);
			throw pex;
		}
		
	}
	public static Long populateWorkflowPage(WorkflowBean wfBean,CreatorRequest populateRequest)throws Exception
	{
		return populateWorkflowPage(wfBean,populateRequest,null);
	}
	/**
	 * Stores a page workflow, passing the symbol table to DelugePopulationUtil only when one is
	 * given. Errors are mapped like in the field methods, with "page action" in the end-of-input
	 * message.
	 */
	public static Long populateWorkflowPage(WorkflowBean wfBean,CreatorRequest populateRequest,SymbolTable appBean)throws Exception
	{
		try
		{
			// A null appBean selects the one-argument populateWorkflowPage overload.
			return appBean==null?DelugePopulationUtil.populateWorkflowPage(wfBean):DelugePopulationUtil.populateWorkflowPage(wfBean,appBean);
		}
		catch (PopulateException pex )
		{
			logger.log(Level.SEVERE,"Exception",pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (RecognitionException rex)
		{
			PopulateException pex = null;
			// End-of-input mismatches report one line above the parser's line; every other
			// recognition error keeps its line with the generic message.
			if(rex instanceof MismatchedTokenException && ((MismatchedTokenException)rex).expecting == -1)
			{
				pex = new PopulateException("Reached end of the page action\nRemove the code after the line number "+(rex.line - 1),rex.line);
			}
			else
			{
				pex = new PopulateException("genericError",rex.line);
			}	
			logger.log(Level.SEVERE, "Exception", rex);
   			throw pex;
		}
		catch (DataAccessException dae)
		{
			
			logger.log(Level.SEVERE, "Exception", dae);
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			logger.log(Level.SEVERE, "Exception", re);
			// Runtime errors are logged twice, once here with the logger and once through
			// PackageUtil, before being turned into an "Error at" message.
			PackageUtil.nullPointerExceptionLogger(re, 8);
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			logger.log(Level.SEVERE, "Exception", ex);
			try{
				String errorMessage = "AppOwner: ";                
				errorMessage += wfBean.getOwnerZUID();
				errorMessage += " \n ApplicationID: " + wfBean.getAppID();
				errorMessage += " \n WorkflowID: "+wfBean.getWorkflowID();                       
				errorMessage += " \n Script: "+wfBean.getScript();               

				logger.log(Level.SEVERE, CreatorExceptionTag.PAGE_POPULATION_FAILURE+" :: FILE: Error while populating script for page"+errorMessage, ex);
			}
			catch(Exception e){
				logger.log(Level.INFO, "Error while populating app definition"+ex.getMessage());
			}

			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}
	}

	

	/**
	 * Delegates with a null tree.
	 */
	public static Long populatePageFunction(WorkflowBean wfBean)throws Exception
	{
		return populatePageFunction(wfBean,null);
	}
	/**
	 * Stores a page function, passing the already parsed tree when the caller has one. Parser
	 * errors other than NoViableAltException have no handler of their own and reach the final
	 * catch, which reports the exception text without a line.
	 */
	public static Long populatePageFunction(WorkflowBean wfBean, CommonTree pageFnTree)throws Exception
	{
		try
		{
			return DelugePopulationUtil.populatePageFunction(wfBean,pageFnTree);
		}
		catch (PopulateException pex )
		{
			logger.log(Level.SEVERE,"Exception",pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			
			logger.log(Level.SEVERE, "Exception", dae);
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			logger.log(Level.SEVERE, "Exception", re);
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}
	}
	/**
	 * Stores a batch workflow; the error mapping matches populatePageFunction.
	 */
	public static Long populateBatchWorkflow(WorkflowBean wfBean)throws Exception
	{
		try
		{
			return DelugePopulationUtil.populateBatchWorkflow(wfBean);
		}
		catch (PopulateException pex )
		{
			logger.log(Level.SEVERE,"Exception",pex);
			throw pex;
		}
		catch (NoViableAltException noe)
		{
			PopulateException pex = new PopulateException("genericError",noe.line);
			throw pex;
		}
		catch (DataAccessException dae)
		{
			
			logger.log(Level.SEVERE, "Exception", dae);
			PopulateException pex = new PopulateException("genericError");
			throw pex;
		}
		catch (java.lang.RuntimeException re)
		{
			logger.log(Level.SEVERE, "Exception", re);
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			throw pex;
		}
		catch ( Exception ex )
		{
			PopulateException pex = new PopulateException("Improper Statements/Expressions found \n\n" + ex);
			throw pex;
		}
	}
    
	/**
	 * Thin delegate to PopulateWorkflow.modifyUserWorkflow, returning its hash unchanged.
	 */
	public static Hashtable modifyUserWorkflow(Long appID,Long oldWorkflowID,String inputStr,Long htmlviewid,CreatorRequest populateRequest) throws Exception
	{                      
		return PopulateWorkflow.modifyUserWorkflow(appID,oldWorkflowID,inputStr,htmlviewid,populateRequest);
	}   
	/**
	 * Delegates with isHeaderShown true.
	 */
	public static Hashtable modifyUserWorkflow(String appLinkName,String inputStr,CreatorRequest populateRequest,Long oldWorkflowID,String sharedBy) throws Exception
	{                      
		return modifyUserWorkflow(appLinkName,inputStr,populateRequest,oldWorkflowID,sharedBy,true);
	} 
	
	/**
	 * Builds a bean for an existing user-defined function, carrying the old workflow id and the
	 * header flag, and returns DelugePopulationUtil's hash unchanged.
	 */
	public static Hashtable modifyUserWorkflow(String appLinkName,String inputStr,CreatorRequest populateRequest,Long oldWorkflowID,String sharedBy, boolean isHeaderShown) throws Exception
	{
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setWorkflowID(oldWorkflowID);
		wfBean.setScript(inputStr);
		wfBean.setAppLinkName(appLinkName);
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		wfBean.setIsHeaderShown(isHeaderShown);
		// false marks a modification; addUserWorkflow passes true to the same call.
		Hashtable returnHash = DelugePopulationUtil.populateUserDefinedFunction(wfBean, false);
		return returnHash;
	} 
	
	/**
	 * Rebuilds an HTML view's workflow from the bean with the old workflow id and view id, and
	 * returns the id from populateHtmlView called with false and true.
	 */
	public static Long modifyHtmlWorkflow(String applicationLink,String inputStr,CreatorRequest populateRequest,Long oldworkflowid,Long htmlviewid,String sharedBy) throws Exception
	{
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setWorkflowID(oldworkflowid);
		wfBean.setScript(inputStr);
		wfBean.setAppLinkName(applicationLink);
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		wfBean.setViewID(htmlviewid);
		return DelugePopulationUtil.populateHtmlView(wfBean, false, true);
	}     
             
	/**
	 * Thin delegate to PopulateWorkflow.modifyHtmlPageWorkflow.
	 */
	public static Hashtable modifyHtmlPageWorkflow(Long appID,Long oldWorkflowID,String inputStr,Long htmlviewid,CreatorRequest populateRequest) throws Exception
	{  
		return PopulateWorkflow.modifyHtmlPageWorkflow(appID,oldWorkflowID,inputStr,htmlviewid,populateRequest);
	}

	/**
	 * Like modifyHtmlWorkflow, but it calls populateHtmlView with false and false, and it reads
	 * the login ZUID through getLoginZuid.
	 */
	public static Long modifyHtmlPage(String appLinkName,Long htmlPageID,Long oldWorkflowID,String inputStr,CreatorRequest populateRequest,String sharedBy) throws Exception
	{  
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setAppLinkName(appLinkName);
		wfBean.setScript(inputStr);
		wfBean.setWorkflowID(oldWorkflowID);
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZuid()));
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		wfBean.setViewID(htmlPageID);
		wfBean.setIpAddress(populateRequest.getIpAddress());
		Long workflowID = (java.lang.Long)DelugePopulationUtil.populateHtmlView(wfBean, false, false);
		return workflowID;
 	}

	/**
	 * Thin delegate; errors from PopulateWorkflow reach the caller unchanged.
	 */
	public static void deleteUserWorkflow(Long appID, Long workflowID) throws DataAccessException, com.adventnet.appcreator.populate.PopulateException
	{
		PopulateWorkflow.deleteUserWorkflow(appID,workflowID);
	}
	
	/**
	 * Thin delegate to PopulateWorkflow.deleteHtmlPageWorkflow.
	 */
	public static void deleteHtmlPageWorkflow(Long htmlPageID, Long workflowID) throws DataAccessException, com.adventnet.appcreator.populate.PopulateException
 	{
		PopulateWorkflow.deleteHtmlPageWorkflow(htmlPageID,workflowID);
	}

	/**
	 * Builds the criteria expression for a pick-list. The Page_Component row is found through the
	 * form id, and the application id comes from baseformID. Each collected field id is linked to
	 * the expression in Criteria_Components without duplicates within the batch. The full result
	 * hash is returned.
	 */
	public static Hashtable populatePickListCriteria(String nViewName,Long formID,String criteria,Long baseformID,CreatorRequest populateRequest) throws Exception
	{
		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Page_Component",cr);
        Row pageComponentRow = dataObject.getRow("Page_Component");
        PopulatePageData populatePageData = new PopulatePageData((Long)pageComponentRow.get("PAGE_ID"),dataObject);
        PageCreator pc = PageCreator.createNewObject((java.lang.Long)pageComponentRow.get("PAGE_ID"),criteria,populatePageData);
        Hashtable hashTable = new Hashtable();
        Object expression = hashTable.get("expression");
        SymbolAliasImpl sym = new SymbolAliasImpl();
       
        // baseformID, not formID, decides the application passed to createCriteriaExpression.
        Hashtable expidHash = AppScriptUtil.createCriteriaExpression(expression,nViewName,sym,0,AppCreatorUtil.getAppIdForPageCompId(baseformID),populateRequest);
        Long expressionID = (Long)expidHash.get("expid");
        List criteriaComponentList = sym.getCriteriaFormComponentList();
        DataObject CritCompDobj = DataAccess.constructDataObject();
		for (int i = 0; i < criteriaComponentList.size(); i++)
		{
			  Row criteriaComponentsRow = new Row("Criteria_Components");
			  criteriaComponentsRow.set("BOOLEAN_EXPRESSION_ID",expressionID);
			  criteriaComponentsRow.set("FORM_COMPONENT_ID",criteriaComponentList.get(i));
			  // Same duplicate rule as populateGuiCriteria: a field referenced twice in the
			  // criteria gives one row.
			  if (CritCompDobj.findRow(criteriaComponentsRow) == null)
				  CritCompDobj.addRow(criteriaComponentsRow);
		}
		AppCreatorUtil.getPersistence().update(CritCompDobj);
       return expidHash;
	}
	

	/**
	 * Delegates with a null ZUID, so the shared cached persistence is used.
	 */
	public static boolean hasFunctions(Long appID) throws com.adventnet.persistence.DataAccessException
	{
		return hasFunctions(appID,null);
	}
	/**
	 * Reports whether the application has at least one function, reading Application_Functions
	 * when new population is on and Application_Workflows otherwise.
	 */
	public static boolean hasFunctions(Long appID, String zuid) throws com.adventnet.persistence.DataAccessException
	{	DataObject dataObject = null;
		// The flag is read once per call, so both tables are never consulted in the same call.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation){
			SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
	        sq.addSelectColumn(new Column(null, "*"));
	        sq.setCriteria(new Criteria(new Column("Application_Functions","APPLICATION_ID"),appID,0));
	        // Only existence matters, so at most one row is fetched.
	        sq.setRange(new Range(0,1));
	        // A non-empty ZUID selects the cached persistence for that user; null or "" uses the
	        // shared cached persistence.
	        if(zuid != null && !"".equals(zuid)){
		         dataObject = AppCreatorUtil.getCachedPer(zuid).get(sq);				
			}
			else{
				dataObject = AppCreatorUtil.getCachedPer().get(sq);
			}
		}
		else{
			Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),appID,0);
			SelectQuery query = new SelectQueryImpl(new Table("Application_Workflows"));	
			query.addSelectColumn(new Column("Application_Workflows","*"));
			query.setCriteria(cr);
			query.setRange(new Range(0, 1));
			if(zuid != null && !"".equals(zuid)){
		         dataObject = AppCreatorUtil.getCachedPer(zuid).get(query);				
			}
			else{
				dataObject = AppCreatorUtil.getCachedPer().get(query);
			}			
		}
		        
		// An empty result means no function rows, and the method returns false.
		return !dataObject.isEmpty();
	}      
	/**
	 * Returns the template id of the first workflow, by WORKFLOW_NAME, in the given namespace of
	 * the application, or null when the namespace has none.
	 */
	public static Long firstWorkflowInNameSpace(Long appID,String nameSpace) throws com.adventnet.persistence.DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Application_Workflows"));	
        query.addSelectColumn(new Column(null,"*"));
        String[] baseTableColumns = { "WORKFLOW_ID" };
        String[] refTableColumns = { "WORKFLOW_TEMPLATE_ID" };
        // Application_Workflows.WORKFLOW_ID joins Workflow_Templates.WORKFLOW_TEMPLATE_ID, and the
        // template's PATH_ID joins Workflow_Path, whose PATH must equal nameSpace.
        Join j1 = new Join("Application_Workflows","Workflow_Templates",baseTableColumns,refTableColumns, Join.INNER_JOIN);
        query.addJoin(j1);

        String[] baseTableColumns2 = { "PATH_ID" };
        String[] refTableColumns2 = { "PATH_ID" };
        Join j2 = new Join("Workflow_Templates","Workflow_Path",baseTableColumns2,refTableColumns2, Join.INNER_JOIN);
        query.addJoin(j2);
 	
        Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),appID,0);
        cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
        query.setCriteria(cr);
 
        // true sorts by name in ascending order, which decides which workflow counts as first.
        SortColumn sortColumn = new SortColumn("Workflow_Templates","WORKFLOW_NAME",true);	
        query.addSortColumn(sortColumn);
        // The range asks for a single row, so only one template id is returned.
        query.setRange(new Range(1,1));
        
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
        // With no match the DataObject is empty and the method returns null.
        if ( !dataObject.isEmpty())
        {
        		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
        		return (Long)workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID");
        }
        return null;
	}
	/**
	 * Works out the type of an expression and, when expressionType is given, checks that it fits.
	 * Link names for formID and nviewFormID are resolved in one getForms call.
	 * DelugePopulationUtil computes the raw type, and names recognised as script types are mapped
	 * through returnDataType. Lists are compatible when their display names match or either side
	 * is a plain list, and int is accepted for long. Any other mismatch, compared ignoring case,
	 * throws a PopulateException.
	 */
	public static String getExpressionType(String inputStr,String appLinkName, String variablesList,String nviewList,Long formID,Long nviewFormID,String expressionType,String subFormCompName,int formAction,String sharedBy,CreatorRequest populateRequest) throws Exception
	{
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setScript(inputStr);
		wfBean.setWorkflowTypeAsInt(formAction);
		wfBean.setAppLinkName(appLinkName);
		wfBean.setLoginZUID(Long.valueOf(populateRequest.getLoginZUID()));
		wfBean.setOwnerZUID(Long.valueOf(sharedBy));
		wfBean.setIpAddress(populateRequest.getIpAddress());
		String refformLinkName = null, formLinkName = null;
		// Only non-null ids are added, so with both null getForms is skipped and both link names
		// stay null.
		List formIDs = new ArrayList();
		
		if(formID != null){
			formIDs.add(formID);
		}	
		if(nviewFormID != null){
			formIDs.add(nviewFormID);
		}
		if(formIDs.size() > 0){
			MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
			Iterator<ZCForm> forms = mmbi.getForms(formIDs).iterator();
			while (forms.hasNext()) {
				ZCForm eachForm = forms.next();
				// A form whose id equals formID gives the form link name and any other gives the
				// reference link name; if nviewFormID equals formID, refformLinkName stays null.
				if(eachForm.getFormId().equals(formID)){
					formLinkName = eachForm.getFormLinkName();
				}
				else{
					refformLinkName = eachForm.getFormLinkName();
				}
			}
		}
		String returnType = null;  
		try {
			returnType = DelugePopulationUtil.getExpressionType(inputStr, variablesList, nviewList, formLinkName, refformLinkName, subFormCompName,wfBean);
		}catch(Exception ex) {
			 throw ex;
		}
		
		// Only type names recognised by isDelugeType are mapped, and the lookup is case-sensitive,
		// so an unmapped name becomes null.
		if(OperatorConstants.isDelugeType(returnType))
		{
			returnType = getReturnType(returnType);	
		}
		if(expressionType != null)
		{
			// Example: required "stringlist" and found "list" display as "string list" and "list",
			// which is accepted, and "list" is returned; required "longlist" and found
			// "stringlist" throw with "long list" against "string list".
			if(expressionType.contains("list") && returnType.contains("list"))
			{
				if(!(getTypeDisplayName(expressionType).equals(getTypeDisplayName(returnType)) || (getTypeDisplayName(returnType).equals("list") && getTypeDisplayName(expressionType).contains("list")) || (getTypeDisplayName(returnType).contains("list") && getTypeDisplayName(expressionType).equals("list"))))
				{
					throw new com.adventnet.appcreator.populate.PopulateException("expression type does not match:\ntype required:"+getTypeDisplayName(expressionType)+"\ntype found:"+getTypeDisplayName(returnType));
				}
				return  returnType;
			}
			else if(expressionType.equals("int") && returnType.equals("long"))
			{
				// The required name "int" is returned instead of "long", so the caller sees the
				// type it asked for.
				return expressionType;
			}
			else if( !expressionType.equalsIgnoreCase(returnType))
			{
				// For example required "bool" and found "string" throw, while "String" and
				// "string" pass because case is ignored.
				throw new com.adventnet.appcreator.populate.PopulateException("expression type does not match:\ntype required:"+getTypeDisplayName(expressionType)+"\ntype found:"+getTypeDisplayName(returnType));
			}
		}
		// With a null expressionType no check is made and the computed type is returned as is.
		return returnType;
	}
	/**
	 * Exact-key lookup in returnDataType; unknown names give null.
	 */
	public static String getReturnType(String  type)
	{
		return returnDataType.get(type);
	}
	
	/**
	 * Turns a type name into a display name. A list name gets an element word: string, then
	 * long/bigint/int, then float/decimal, then bool, then date/timestamp, else plain "list". For
	 * example "list:int" gives "long list", "TIMESTAMPLIST" gives "date list" and "maplist" gives
	 * "list".
	 */
	public static String getTypeDisplayName ( String type )
	{
		// Lowercasing first makes every substring test case-insensitive, and non-list names come
		// back in lowercase, so "STRING" is shown as "string".
		type = type.toLowerCase();
		if (type.indexOf("list") != -1)
		{
			 if (type.indexOf("string")!=-1)
			 {
			 	return "string list";    //No I18N
			 }
			 else if ((type.indexOf("long") != -1  ) || ( type.indexOf("bigint") != -1 ) || (type.indexOf("int") != -1))
			 {
			 	// The int test also catches "bigint" and any list name containing "int", since the
			 	// string test runs first only for names containing "string".
			 	return "long list";      //No I18N
			 }
			 else if ( (type.indexOf("float") != -1 ) ||  ((type.indexOf("decimal") != -1)))
			 {
			 	return "float list";     //No I18N
			 }
			 else if ( (type.indexOf("bool") != -1 ))
			 {
			 	return "bool list";     //No I18N
			 }
			 else if ( (type.indexOf("date") != -1 ) || ((type.indexOf("timestamp") != -1 )))
			 {
			 	return "date list";     //No I18N
			 }
			 else
			 {
			 	// A list name with no recognised element word, such as "list" or "maplist",
			 	// displays as plain "list", which getExpressionType treats as compatible with any
			 	// list.
			 	return "list";			//No I18N
			 }
		}

		// Names without "list" are returned lowercased but otherwise unchanged, for example
		// "Float" gives "float".
		return type;
	}

}
