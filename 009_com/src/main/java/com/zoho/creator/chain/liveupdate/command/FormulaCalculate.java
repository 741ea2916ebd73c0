/*
 * Recalculates formula fields for one record on add or update, then for each of its subform data
 * objects; other actions do nothing. It gathers metadata lists and user details from the main
 * context, puts special form components and the row's RECORD_LINK_ID as ID into the workflow
 * template variables, and then runs either the new-population engine or the AppScriptUtil path.
 * The main row is written to persistence immediately, but only when a formula changed one of its
 * columns.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.deluge.execute.ExecutionUtil;

import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FormulaCalculate implements Filter {

	private static Logger logger = Logger.getLogger(FormulaCalculate.class.getName());

	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());

		FormRecordContext  context         = (FormRecordContext)chainContext;
		LiveUpdateContext  mainContext     = context.getMainContext();
		if(mainContext.isAdd() || mainContext.isUpdate()){
			Long              appId             = mainContext.getApplicationId();
			Row               tableRow          = context.getUpdatedRow();
			DataObject        toaddObject       = context.getGlobalDO();
			RecordContextMeta recordContextMeta = context.getRecordContextMeta();
			Hashtable   workflowTemplateVars = context.getWorkflowTemplateVars();
			List        workflowIDList       = recordContextMeta.getWorkflowIDList();
			List        columnNamesList      = recordContextMeta.getColumnNamesList();
			List        labelNamesList       = recordContextMeta.getLabelNamesList();
			List        formComponentList    = recordContextMeta.getFormComponentList();
			String      sharedByDisp         = mainContext.getSharedByDisp();
			String      adminEmailID         = mainContext.getAdminUserMailId();
			String      loginUserName        = mainContext.getLoginUserName();
			String      loginMailID          = mainContext.getLoginUserMailId();
			String      ipaddress            = mainContext.getIpAddress();
			String      owner                = mainContext.getSharedBy();
			// The client object carries the admin user, locale and time zone for script execution.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, mainContext.getFormId(),mainContext.getAdminUser().getZuid());
			clientObject.setUserLocale(mainContext.getLocale());
			clientObject.setUserTimeZone(mainContext.getTimeZone());
			if(mainContext.isUpdate()){
				// On update the client is marked as editing the record with this primary key.
				clientObject.setEditRecordDetails(true, context.getRecordPKId());
			}
			ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(context, workflowTemplateVars);
			// ID must be in the template variables before the formulas run, so they can refer to
			// the record.
			workflowTemplateVars.put("ID",(Long)tableRow.get("RECORD_LINK_ID"));
			// The main row uses the configuration's population flag, while the subform loop below
			// checks BusinessUtil.isNewPopulation().
			if(mainContext.getConfiguration().getIsNewPopulation()){
				ExecutionUtil.calculateFormula(context, tableRow,mainContext.getRecordAction().getIntValue(), null, null);
			} else{
				AppScriptUtil.calculateFormula(appId, tableRow, workflowTemplateVars,workflowIDList, columnNamesList, labelNamesList, formComponentList,sharedByDisp,adminEmailID,loginUserName,loginMailID,ipaddress, clientObject,owner);
			}
			// Null changed column indices means no formula changed the row, so the data object is
			// neither updated nor written.
			if(tableRow.getChangedColumnIndices() != null){
				toaddObject.updateRow(tableRow);
				AppCreatorUtil.getPersistence().update(toaddObject);
			}
			//Calculate formula for sub form rows also		
			Hashtable workFlowTemplateVarHash;						
			// Each subform component gets a fresh Hashtable, so variables from one subform never
			// carry into the next.
			for(Long formCompID:context.getRecordContextValObj().getSubFormDOMap().keySet()){
				workFlowTemplateVarHash = new Hashtable();
				if(BusinessUtil.isNewPopulation())	{
					// The new-population path fills the variables with system properties; the
					// other path sets admin and login details only.
					workFlowTemplateVarHash.putAll(ExecutionUtil.getSystemProps(mainContext.getAdminUser().getZuid(), mainContext.getLoginUser().getZuid(), sharedByDisp,adminEmailID,loginUserName,loginMailID,mainContext.getApplication().getApplicationLinkName(),ipaddress));
			        
				}else {
					AppScriptUtil.setAdminAndLoginDetails(workFlowTemplateVarHash, sharedByDisp, adminEmailID, loginUserName, loginMailID, ipaddress);
				}
				// The subform's data object is passed straight in; nothing here writes it to
				// persistence.
				NewNViewDataObjectConsUtil.calculateSubFormRecFormulas(formCompID, (DataObject)context.getRecordContextValObj().getSubFormDOMap().get(formCompID), workFlowTemplateVarHash);
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}
}
