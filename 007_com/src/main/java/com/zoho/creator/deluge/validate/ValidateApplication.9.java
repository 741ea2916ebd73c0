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

		
		/**
		 * Marks a custom view component as lazy on the view tree and the app when its workflow
		 * cannot be resolved yet, or when the view is already flagged lazy.
		 */
		private void isCustomActionWorkflowPresent(ViewComponentBean viewComp, ViewBean viewBean,ViewTree viewObj) throws Exception
		{
			boolean isWorkflowIDPresent = false;
			// Functions are looked up in the custom action's own app only when that app name is
			// set and known to the symbol table; otherwise the current app is used.
			SymbolTable refferedSymTable = (viewComp.getCustomActAppName() != null && symTable.hasSymbolTable(viewComp.getCustomActAppName())) ? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()) : symTable;
			// A component bound to a workflow bean with no function name is lazy when the workflow
			// has no ID yet.
			if(viewComp.isCustomComponent() && viewComp.getCustomActFuncName() == null && viewComp.getAppWorkflowBean() != null)
			{
				if(viewComp.getAppWorkflowBean().getWorkflowID() == null)
				{
					viewBean.setHasLazyComp(true);
					 isWorkflowIDPresent = false;
				}
				else
				{
					// During an ADLM publish, a view that is not an update stays lazy even though
					// its workflow ID exists.
					if(AppScriptUtil.isADLMPublish.get() && !viewBean.isUpdate())
					{
						viewBean.setHasLazyComp(true);
					}
					 isWorkflowIDPresent = true;
				}
			}
			else if(viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace()))
			{
				Hashtable<String, Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(), viewComp.getCustomActNamespace());
				// A function counts as resolved if its details hold either a workflowID or a
				// fileID.
				isWorkflowIDPresent = customActionFunDetails.containsKey("workflowID") || customActionFunDetails.containsKey("fileID");
			}

			// Nothing is registered as lazy when isAppMenuDS is set, whatever the checks above
			// found.
			if(!isAppMenuDS && (!isWorkflowIDPresent || viewBean.hasLazyComp()))
			{
				viewObj.addLazyComponent(viewComp);
				((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
			}
		}
		/**
		 * Each entry is "field" or "lookupField.relatedField"; "zc_none" in either part skips that
		 * entry. The first unknown or invalid field throws, reported at the layout's
		 * contentLineNum.
		 */
		public void validateCustomLayoutFields(FormBean formBean,Map<String, Object> customLayoutMap,String customLayoutName,JSONArray fieldsArray) throws Exception {
			for(int eachFieldIndex=0;eachFieldIndex<fieldsArray.length();eachFieldIndex++)
			{
				String fieldCompleteLinkName = fieldsArray.getString(eachFieldIndex);
				if(fieldCompleteLinkName.indexOf(".")!=-1)
				{
					String mappingCompLinkName=null,relatedLinkName=null;
					String[] linkNames = fieldCompleteLinkName.split("\\.");
					mappingCompLinkName = linkNames[0];
					relatedLinkName = linkNames[1];
					if(!mappingCompLinkName.equals("zc_none") && !relatedLinkName.equals("zc_none"))
					{
						if(!formBean.hasFormComponent(mappingCompLinkName))
						{
							throw new ApplicationException("customLayoutUnknownField",new String[]{mappingCompLinkName,formBean.getFormLinkName(),customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(mappingCompLinkName);
						// Only lookup, subform or external fields may carry a related part after
						// the dot.
						if(!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent())
						{
							throw new ApplicationException("customLayoutNonLookupField",new String[]{mappingCompLinkName,customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
						FormBean refFormBean = formCompBean.getRefNView();
						((DelugeFormBean)refFormBean).loadNViewCompDetails();
						if(!refFormBean.hasFormComponent(relatedLinkName))
						{
							throw new ApplicationException("customLayoutUnknownField",new String[]{relatedLinkName,refFormBean.getFormLinkName(),customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
					}
				}
				else
				{
					if(!fieldCompleteLinkName.equals("zc_none"))
					{
						if(!formBean.hasFormComponent(fieldCompleteLinkName)) {
							throw new ApplicationException("customLayoutUnknownField",new String[]{fieldCompleteLinkName,formBean.getFormLinkName(),customLayoutName}, (Integer)customLayoutMap.get("contentLineNum"));
						}
					}
				}
			}
		}
		/**
		 * Returns "formBean" and "formCompBean". For a same-form relation or a missing form name,
		 * the field must exist in frmSymTable, and the returned form is the one that field
		 * references.
		 */
		public Map<String, Object> validateRelatedBlock(DelugeFormBean frmSymTable, DelugeFormComponentBean formCompBean, Boolean isSameFormRelation, String relatedAppLinkName, String relatedFormName, String relatedFieldName, int lineNo) throws Exception {
			Map<String, Object> beanMap = new HashMap<>();
			if (isSameFormRelation || relatedFormName == null) {
				if (!frmSymTable.hasFormComponent(relatedFieldName)) {
					throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo); //No I18N
				}
				formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(relatedFieldName);
				frmSymTable = formCompBean.getRefNView();

				if (frmSymTable == null) {
					throw new ApplicationException("otherappformmissing", new String[]{relatedFieldName}, lineNo);
				}
				// A form in the current app is taken from this symbol table rather than loaded
				// again.
				if (symTable.getAppLinkName().equals(frmSymTable.getAppBean().getAppLinkName())) {
					frmSymTable = (DelugeFormBean) symTable.getNView(frmSymTable.getFormLinkName());
				} else {
					frmSymTable.loadNViewCompDetails();
				}
			}
			else {
				if(relatedAppLinkName != null) {
					// Underscores in the app link name become hyphens before lookup, so "my_app"
					// is looked up as "my-app".
					relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-"); //No I18N
					if(symTable.isZipDSImport()) {
						SymbolTable refSymTable = BeanCreationUtil.getAppBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName);
						if(refSymTable == null) {
							throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo); //No I18N
						}
						if(!refSymTable.hasForm(relatedFormName)) {
							throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName, relatedAppLinkName}, lineNo); //No I18N
						}
						frmSymTable = (DelugeFormBean) refSymTable.getNView(relatedFormName);
					} else {
						try{
							frmSymTable = (DelugeFormBean) BeanCreationUtil.getFormBean(String.valueOf(symTable.getOwnerZUID()), relatedAppLinkName, relatedFormName, null, true);
						} catch(MissingMetaObjectException exp) {
							// A missing "Application" resource means the app is unknown; any other
							// missing resource is reported as a missing form.
							if(exp.getResourceName().equals("Application")){ //No I18N
								throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo); //No I18N
							}
							throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName, relatedAppLinkName}, lineNo); //No I18N
						}
					}
				} else {
					// With no app link name, the form must exist in the current app.
					if(!symTable.hasForm(relatedFormName)) {
						throw new PopulateException("formNotExistInApp", relatedFormName, lineNo); //No I18N
					}
					frmSymTable = (DelugeFormBean) symTable.getNView(relatedFormName);
					frmSymTable.loadNViewCompDetails();
				}
				if(!frmSymTable.hasFormComponent(relatedFieldName)) {
					throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo); //No I18N
				}
				formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(relatedFieldName);
			}
			beanMap.put("formBean", frmSymTable);
			beanMap.put("formCompBean", formCompBean);
			return beanMap;
		}
	}
