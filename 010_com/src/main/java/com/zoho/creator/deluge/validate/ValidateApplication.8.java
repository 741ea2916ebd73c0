package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import org.json.JSONArray;

public class ValidateApplication {

	SymbolTable symTable;

	boolean isAppMenuDS = false;

	private void isCustomActionWorkflowPresent(ViewComponentBean viewComp, ViewBean viewBean, ViewTree viewObj) throws Exception
	{
		boolean isWorkflowIDPresent=false;
		// A custom action may name another application. Its symbol table is used only when this
		// table knows that application; otherwise the current table is searched.
		SymbolTable refferedSymTable = viewComp.getCustomActAppName() != null && symTable.hasSymbolTable(viewComp.getCustomActAppName()) ? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()) : symTable;
		if(viewComp.isCustomComponent() && viewComp.getCustomActFuncName() == null && viewComp.getAppWorkflowBean() != null) {
			if(viewComp.getAppWorkflowBean().getWorkflowID() == null) {
				viewBean.setHasLazyComp(true);
			}
			else {
				// During an ADLM publish, a newly created view (not an update) is marked lazy even
				// when its workflow already has an ID, which makes the check below register it.
				if(AppScriptUtil.isADLMPublish.get()) {
					if(!viewBean.isUpdate()) {
						viewBean.setHasLazyComp(true);
					}
				}
				isWorkflowIDPresent = true;
			}
		}
		else if(viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace())) {
			Hashtable<String, Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace());
			// The function counts as resolved when its details carry either a workflow ID or a
			// file ID.
			isWorkflowIDPresent = customActionFunDetails.containsKey("workflowID") ? true : customActionFunDetails.containsKey("fileID"); 
		}
		// A component is registered as lazy unless this is an app-menu data source, or unless a
		// workflow or file ID was found and the view is not already marked lazy.
		if(!isAppMenuDS && !(isWorkflowIDPresent && !(viewBean.hasLazyComp()))) {
			viewObj.addLazyComponent(viewComp);
			((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
		}
	}

	public void validateCustomLayoutFields(FormBean formBean, Map<String, Object> customLayoutMap, String customLayoutName, JSONArray fieldsArray) throws Exception 
	{
		for(int eachFieldIndex = 0; eachFieldIndex < fieldsArray.length(); eachFieldIndex++)
		{
			String fieldCompleteLinkName = fieldsArray.getString(eachFieldIndex);
			// A dotted entry "mapping.related" names a field of the form reached through the
			// mapping field. Only the first two segments are read.
			if(fieldCompleteLinkName.indexOf(".") != -1)
			{
				String[] linkNames = fieldCompleteLinkName.split("\\.");
				String mappingCompLinkName = linkNames[0];
				String relatedLinkName = linkNames[1];
				// "zc_none" on either side marks an empty slot and is skipped without validation.
				if(mappingCompLinkName.equals("zc_none") || relatedLinkName.equals("zc_none"))
				{
					continue;
				}
				if(!formBean.hasFormComponent(mappingCompLinkName))
				{
					throw new ApplicationException("customLayoutUnknownField", new String[] { mappingCompLinkName, formBean.getFormLinkName(), customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
				DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(mappingCompLinkName);
				if(!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent())
				{
					throw new ApplicationException("customLayoutNonLookupField", new String[] { mappingCompLinkName, customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
				FormBean refFormBean = formCompBean.getRefNView();
				((DelugeFormBean) refFormBean).loadNViewCompDetails();
				if(!refFormBean.hasFormComponent(relatedLinkName))
				{
					throw new ApplicationException("customLayoutUnknownField", new String[] { relatedLinkName, refFormBean.getFormLinkName(), customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
			}
			else
			{
				if(fieldCompleteLinkName.equals("zc_none"))
				{
					continue;
				}
				if(!formBean.hasFormComponent(fieldCompleteLinkName))
				{
					throw new ApplicationException("customLayoutUnknownField", new String[] { fieldCompleteLinkName, formBean.getFormLinkName(), customLayoutName }, (Integer) customLayoutMap.get("contentLineNum"));
				}
			}
		}
	}

	public Map<String,Object> validateRelatedBlock(DelugeFormBean frmSymTable,DelugeFormComponentBean formCompBean, Boolean isSameFormRelation, String relatedAppLinkName, String relatedFormName, String relatedFieldName, int lineNo) throws Exception{
		Map<String,Object> beanMap = new HashMap<String, Object>();
		DelugeFormBean relSymTable = frmSymTable;
		if(!isSameFormRelation && relatedFormName != null){
			if(relatedAppLinkName != null)
			{
				// Application link names are looked up with hyphens, so "my_app" is searched as
				// "my-app".
				relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
				if(symTable.isZipDSImport()){
					SymbolTable refSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName);
					if(refSymTable == null){
						throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
					}
					if(!refSymTable.hasForm(relatedFormName)){
						throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
					}
					relSymTable = (DelugeFormBean)refSymTable.getNView(relatedFormName);
				}else{
					try
				    {
						relSymTable = (DelugeFormBean)BeanCreationUtil.getFormBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName, relatedFormName, null,true);
					}
					catch (MissingMetaObjectException exp)
					{
						// The resource name tells a missing application apart from a missing form
						// in an existing application.
						if(exp.getResourceName().equals("Application")){
							throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
						}else{
							throw new ApplicationException("formNotExistInOtherApp", new String[] { relatedFormName, relatedAppLinkName }, lineNo);
						}
					}

				}
			}
			else
			{
				if(!symTable.hasForm(relatedFormName))
				{
					throw new PopulateException("formNotExistInApp", relatedFormName, lineNo);
				}
				relSymTable = (DelugeFormBean) symTable.getNView(relatedFormName);
				relSymTable.loadNViewCompDetails();
			}
			if(!relSymTable.hasFormComponent(relatedFieldName))
			{
				throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, relSymTable.getFormLinkName() }, lineNo);
			}
			formCompBean = (DelugeFormComponentBean)relSymTable.getFormComponentBean(relatedFieldName);
		}else{
			if(!relSymTable.hasFormComponent(relatedFieldName))
			{
				throw new ApplicationException("fieldNotExistInForm", new String[] { relatedFieldName, relSymTable.getFormLinkName() }, lineNo);
			}
			formCompBean = (DelugeFormComponentBean)relSymTable.getFormComponentBean(relatedFieldName);
			relSymTable = formCompBean.getRefNView();
			if ((relSymTable == null))
			{
				throw new ApplicationException("otherappformmissing", new String[] { relatedFieldName }, lineNo);
			}
			// When the referenced form belongs to the current application, the instance held by
			// this symbol table replaces the bean reached through the field.
			if(symTable.getAppLinkName().equals(relSymTable.getAppBean().getAppLinkName())){
				relSymTable = (DelugeFormBean) symTable.getNView(relSymTable.getFormLinkName());
			}else{
				relSymTable.loadNViewCompDetails();
			}
		}
		beanMap.put("formBean",relSymTable);
		beanMap.put("formCompBean",formCompBean);
		return beanMap;
	}
}
