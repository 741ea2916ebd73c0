package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.page.util.PagesIntegUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class ValidateApplication {
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	/**
	 * Must be set before validation runs. The lazy-component registration casts it to
	 * DelugeAppBean.
	 */
	SymbolTable symTable = null;
		
	/**
	 * Decides whether a custom action component must be loaded lazily. If it must, it is
	 * registered on the view tree, and the view's link name is registered on the app.
	 */
	private void isCustomActionWorkflowPresent(ViewComponentBean viewComp,ViewBean viewBean,ViewTree viewObj) throws Exception
	{
		boolean isWorkflowIDPresent=false;
		// The function is looked up in the custom action's own app when that app's symbol table
		// participates. Otherwise the current app's table is used.
		SymbolTable refferedSymTable= viewComp.getCustomActAppName()!=null && symTable.hasSymbolTable(viewComp.getCustomActAppName())? symTable.getParticipatingSymbolTable(viewComp.getCustomActAppName()) :symTable;
		if(viewComp.isCustomComponent() && viewComp.getCustomActFuncName()==null && viewComp.getAppWorkflowBean()!=null)
		{
			if(viewComp.getAppWorkflowBean().getWorkflowID()==null)
			{
				viewBean.setHasLazyComp(true);
				isWorkflowIDPresent=false;
			}
			else
			{
				// A workflow ID alone is not enough while an ADLM publish is running and the view
				// is not an update. The view is still marked lazy, but the ID counts as present.
				if(AppScriptUtil.isADLMPublish.get() && !viewBean.isUpdate())
				{
					viewBean.setHasLazyComp(true);
				}
				isWorkflowIDPresent=true;
			}
		}
		else if(viewComp.isCustomComponent() && refferedSymTable.hasFunction(viewComp.getCustomActFuncName(),viewComp.getCustomActNamespace())) 
		{
			// A function counts as resolved only if its details carry a workflowID or a fileID
			// key.
			Hashtable<String,Object> customActionFunDetails = refferedSymTable.getFunction(viewComp.getCustomActFuncName(),viewComp.getCustomActNamespace());
			isWorkflowIDPresent=customActionFunDetails.containsKey("workflowID") || customActionFunDetails.containsKey("fileID") ? true : false;
		}
		// Once the view is marked lazy, every later custom component checked against it is also
		// registered as lazy, even when its own workflow resolved.
		if(!isWorkflowIDPresent || viewBean.hasLazyComp())
		{
			viewObj.addLazyComponent(viewComp);
			((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
		}
	}
	
	/**
	 * Checks a report layout against its forms. It rejects actions a third-party report may not
	 * have, checks fields named in quick view custom layouts, and binds each related data block to
	 * its target form and components. Every error reports lineNo, which is -1 when the view has no
	 * tree.
	 */
	public void validateViewBlock(ViewBlock viewBlock,ViewBean viewBean,Integer deviceType) throws Exception
	{
		int lineNo=viewBean.getViewTree()!=null?viewBean.getViewTree().getOriginalTree().getLine():-1;
		if(viewBlock!=null)
		{
			// Outside quick view, a third-party report may only have EDIT actions in the header
			// menu. Other menu contexts are not checked here.
			if(viewBean.isThirdPartyReport() && !viewBlock.isQuickView())
			{
				viewBlock.getActions().entrySet().forEach( actions-> actions.getValue().forEach(action->{
					if(action.getContextType().equals(LayoutConstants.ActionContext.HEADERMENU.context) && action.getType()!=ViewConstants.Actions.EDIT.type)
					{
						throw new ApplicationException("thirdPartyReportAction", new String[]{action.getName(),viewBean.getViewDisplayName()},lineNo);
					}
				}));
			}
			FormBean formBean=viewBean.getFormBean();
			Map<String,Map<String,Object>> qvCustomLayoutsMap = viewBean.getQVCustomLayouts();
			// Runs only for deviceType 1. deviceType is unboxed, so it must not be null.
			if(deviceType==1 && qvCustomLayoutsMap!=null){
				//validate the fields used in the custom layout
				Iterator<String> qvCustomLayoutsMapItr=qvCustomLayoutsMap.keySet().iterator();
				if(qvCustomLayoutsMapItr.hasNext()){
					String customLayoutName=qvCustomLayoutsMapItr.next();
					Map<String,Object> customLayoutMap= qvCustomLayoutsMap.get(customLayoutName);
					String content = (String) customLayoutMap.get("content");
					
					//fields used in the layout content
					JSONArray usedFields=PagesIntegUtil.getUsedFieldsFromDS(content);
					for(int k=0;k<usedFields.length();k++){
						String fieldLinkName=usedFields.getString(k);
						
						// A dotted name such as "Customer.Email" means the first part must be a
						// lookup, subform or external field of this form, and the second part a
						// field of the form it refers to. Parts after the second dot are ignored.
						if(fieldLinkName.indexOf(".")!=-1){
							String [] linkNames=fieldLinkName.split("\\.");
							String mappingCompLinkName= linkNames[0];
							String relatedLinkName=linkNames[1];
							if(!formBean.hasFormComponent(mappingCompLinkName)){
								// contentLineNum must be stored as an Integer, or the cast fails
								// before the error is raised.
								throw new ApplicationException("customLayoutUnknownField", new String[]{mappingCompLinkName,formBean.getFormLinkName(),customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
							}
							//check mapping field type as one of Lookup, Subform or External Component
							DelugeFormComponentBean formCompBean= (DelugeFormComponentBean) formBean.getFormComponentBean(mappingCompLinkName);
							if(!formCompBean.isLookup() && !formCompBean.isSubForm() && !formCompBean.isExternalComponent()){
								throw new ApplicationException("customLayoutNonLookupField", new String[]{mappingCompLinkName,customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
							}
							FormBean refFormBean=formCompBean.getRefNView();
							((DelugeFormBean)refFormBean).loadNViewCompDetails();
							//check related field in refFormBean
							if(!refFormBean.hasFormComponent(relatedLinkName)){
								throw new ApplicationException("customLayoutUnknownField", new String[]{relatedLinkName, refFormBean.getFormLinkName(),customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
							}
						}
						else if(!formBean.hasFormComponent(fieldLinkName)){
							throw new ApplicationException("customLayoutUnknownField", new String[]{fieldLinkName, formBean.getFormLinkName(),customLayoutName},((Integer) customLayoutMap.get("contentLineNum")).intValue());
						}
					}
				}
			}
			for(DataBlock dataBlock:viewBlock.getDataBlocks()) 
			{
				if(dataBlock!=null)
				{
					// In quick view, the bottom menu allows only EDIT. Click, tap, long-press and
					// swipe gestures allow only EDIT or VIEWRECORD.
					if(viewBean.isThirdPartyReport() && viewBlock.isQuickView())
					{
						dataBlock.getActions().entrySet().forEach( actions-> actions.getValue().forEach(action->{
							Integer contextType=action.getContextType();
							if(action.getContextType().equals(LayoutConstants.ActionContext.BOTTOMMENU.context) && action.getType()!=ViewConstants.Actions.EDIT.type)
							{
								throw new ApplicationException("thirdPartyReportAction", new String[]{action.getName(),viewBean.getViewDisplayName()},lineNo);
							}
							else if((contextType.equals(LayoutConstants.ActionContext.ONCLICK.context) || contextType.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.context) ||
									contextType.equals(LayoutConstants.ActionContext.ONTAP.context) || contextType.equals(LayoutConstants.ActionContext.ONLONGPRESS.context) || 
									contextType.equals(LayoutConstants.ActionContext.ONLEFTSWIPE.context) || contextType.equals(LayoutConstants.ActionContext.ONRIGHTSWIPE.context))
								  && ((action.getType()!=ViewConstants.Actions.EDIT.type) && (action.getType()!=ViewConstants.Actions.VIEWRECORD.type)))
							{
								throw new ApplicationException("thirdPartyReportAction", new String[]{action.getName(),viewBean.getViewDisplayName()},lineNo);
							}
						}));
					}
					DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();
					
					
					// The target form is found in one of three ways. For a same-form relation, or
					// when no related form is named, it is the form referenced by
					// relatedFieldName. When a related app is named, the form comes from that app.
					// Otherwise it is a form of the current app.
					if(dataBlock.getBlockType()== ViewConstants.RELATEDDATABLOCK)
					{
						DelugeFormComponentBean formCompBean = null;
						String relatedFormName = dataBlock.getRelatedForm();
						String relatedFieldName = dataBlock.getRelatedFormCompName();
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK relatedFieldName {0}", relatedFieldName);
						LOGGER.log(Level.INFO, "VALIDATE VIEWBLOCK  relatedFormName {0}", relatedFormName);
						if(dataBlock.isSameFormRelation() || relatedFormName == null)
						{
							if(!frmSymTable.hasFormComponent(relatedFieldName))
							{
								throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo);
							}
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean(relatedFieldName);
							dataBlock.setRelatedFormComponentBean(formCompBean);
							frmSymTable = (DelugeFormBean) formCompBean.getRefNView();
							if (frmSymTable == null)
							{
								throw new ApplicationException("otherappformmissing", new String[]{relatedFieldName}, lineNo);
							}
							// A referenced form in the current app is swapped for the app's own
							// instance. A form from another app keeps its own bean and loads its
							// component details.
							if(symTable.getAppLinkName().equals(frmSymTable.getAppBean().getAppLinkName()))
							{
								frmSymTable = (DelugeFormBean) symTable.getNView(frmSymTable.getFormLinkName());
							}
							else
							{
								frmSymTable.loadNViewCompDetails();
							}
						}
						else
						{
							String relatedAppLinkName = dataBlock.getRelatedAppName();
							if(relatedAppLinkName != null)
							{
								// App link names are compared with hyphens, so "sales_app" is
								// looked up as "sales-app".
								relatedAppLinkName = relatedAppLinkName.replaceAll("_", "-");
								if(symTable.isZipDSImport())
								{
									SymbolTable refSymTable = (SymbolTable)BeanCreationUtil.getAppBean(symTable.getOwnerZUID()+"", relatedAppLinkName);
									if(refSymTable == null)
									{
										throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
									}
									if (!refSymTable.hasForm(relatedFormName))
									{
										throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName, relatedAppLinkName}, lineNo);
									}
									frmSymTable = (DelugeFormBean) refSymTable.getNView(relatedFormName);
								}
								else
								{
								    try
									{
										frmSymTable = (DelugeFormBean) BeanCreationUtil.getFormBean(symTable.getOwnerZUID()+"", relatedAppLinkName, relatedFormName, null, true);
									}
								    
									catch(MissingMetaObjectException exp)
									{
										// Only a missing "Application" resource becomes
										// applicationNotExist. Any other missing resource is
										// reported as a missing form in that app.
										if (exp.getResourceName().equals("Application"))
										{
											throw new PopulateException("applicationNotExist", relatedAppLinkName, lineNo);
										}
										else
										{
											throw new ApplicationException("formNotExistInOtherApp", new String[]{relatedFormName,relatedAppLinkName}, lineNo);
										}
										
									}
								}
							}
							else
							{
								if (!symTable.hasForm(dataBlock.getRelatedForm()))
								{
									throw new PopulateException("formNotExistInApp", dataBlock.getRelatedForm(), lineNo);
								}
								frmSymTable = (DelugeFormBean) symTable.getNView(dataBlock.getRelatedForm());
								frmSymTable.loadNViewCompDetails();
						    }
							// The related field must exist in the target form itself. Only this
							// path clears the block's lazy flag.
							if(!frmSymTable.hasFormComponent(relatedFieldName))
							{
								throw new ApplicationException("fieldNotExistInForm", new String[]{relatedFieldName, frmSymTable.getFormLinkName()}, lineNo );
							}
							formCompBean = (DelugeFormComponentBean)frmSymTable.getFormComponentBean( dataBlock.getRelatedFormCompName());
							dataBlock.setRelatedFormComponentBean(formCompBean);
							dataBlock.setIsLazy(false);
						}
						
						ViewBean relatedViewBean = dataBlock.getRelatedViewBean();
						relatedViewBean.setFormBean(frmSymTable);
						relatedViewBean.setAppBean(frmSymTable.getAppBean());
						// An unnamed related view gets a generated name. The fixed prefix
						// "Autoview_", 13 millisecond digits and "_" take 23 characters, so at
						// most 25 characters of the form link name survive the cut to 48. Spaces
						// become underscores only in the link name.
						if (relatedViewBean.getViewLinkName() == null)
						{
							relatedViewBean.setUpdate(false);
							long curMillsec = System.currentTimeMillis();
							String autoviewname = "Autoview_" + curMillsec + "_" + frmSymTable.getFormLinkName();
							if(autoviewname.length()>48){
								autoviewname=autoviewname.substring(0, 48);
							}
							relatedViewBean.setViewDisplayName(autoviewname);
							relatedViewBean.setViewLinkName(autoviewname.replace(" ", "_"));
						}
						Map<String,DelugeFormBean> relatedFormBeanMap=new HashMap<String,DelugeFormBean>();
						// Components already bound to a form component are left as they are. A
						// component with a reference name is looked up in the form that the
						// reference field points to, even if this form has a field of the same
						// name.
						for (ViewComponentBean eachViewComp : relatedViewBean.getViewCompsList())
						{
							if(eachViewComp.getFormComponentBean()!=null){
								continue;
							}
							String componentLinkName=eachViewComp.getComponentLinkName();
							String referenceCompLinkName=eachViewComp.getReferenceCompLinkName();
							
							if(frmSymTable.hasFormComponent(componentLinkName) && referenceCompLinkName==null){
								formCompBean = (DelugeFormComponentBean) frmSymTable.getNViewCompDetail(componentLinkName);
							}else{
								if(referenceCompLinkName==null){
									throw new ApplicationException("fieldNotExistInForm",new String[]{componentLinkName,frmSymTable.getFormLinkName()},lineNo);
								}
								//component taken from the form referenced by referenceCompLinkName
								if(!frmSymTable.hasFormComponent(referenceCompLinkName)){
									throw new ApplicationException("fieldNotExistInForm",new String[]{referenceCompLinkName,frmSymTable.getFormLinkName()},lineNo);
								}
								DelugeFormBean relatedFormBean=null;
								// Each referenced form is loaded once per related block and reused
								// for later components with the same reference.
								if(relatedFormBeanMap.get(referenceCompLinkName)==null){
									 relatedFormBean = (DelugeFormBean) frmSymTable.getNViewCompDetail(referenceCompLinkName).getRefNView();
									relatedFormBean.loadNViewCompDetails();
									relatedFormBeanMap.put(referenceCompLinkName, relatedFormBean);
								}else{
									relatedFormBean=relatedFormBeanMap.get(referenceCompLinkName);
								}
								formCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(componentLinkName);
								if(formCompBean==null){
									throw new ApplicationException("fieldNotExistInForm",new String[]{componentLinkName,relatedFormBean.getFormLinkName()},lineNo);
								}
							}
							// A component with sequence number -12 is reported as not existing in
							// the form.
							if(formCompBean.getSequenceNumber().intValue() == -12)
							{
								throw new PopulateException("fieldNotExistInForm", new String[]{componentLinkName, frmSymTable.getFormLinkName()}, lineNo);
							}
							eachViewComp.setFormComponentBean(formCompBean);
						}
						if(relatedViewBean.getCriteriaTree()!=null)
						{
							try
							{
								// The criteria is checked against the target form. Any failure is
								// only logged, so validation goes on and no base criteria entry is
								// added.
								WorkFlowSymbolTable wfSymTable=validateCriteria(relatedViewBean.getCriteriaTree(), frmSymTable);
								String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
								relatedViewBean.addToWorkflowDetails(criteriaName, wfSymTable);
							}
							catch(Exception e)
							{
								LOGGER.log(Level.SEVERE, "ERROR WHILE VALIDATING RELATED BLOCK CRITERIA ::: View link name = {0}, Datablock identifier = {1}",new Object[]{viewBean.getViewLinkName(), dataBlock.getIdentifier()});
							}
						}
					}
				}
			}	
		}
		
	}
	
	// Walks the criteria tree and marks the view as having a lazy component when a referenced field is lazy
	private void checkLazyCompInCriteria(CommonTree boolExprTree, ViewBean viewBean) 
	{
		if (boolExprTree.getType() == 8 || boolExprTree.getType() == 341)
		{
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean);
		}
		else if (boolExprTree.getType() == 138) 
		{ 
			CommonTree args = (CommonTree)boolExprTree.getFirstChildWithType(32);
			CommonTree leftCommon = (CommonTree) args.getChild(0);	
			checkLazyCompInCriteria(leftCommon,viewBean);
		}
		else if(boolExprTree.getChildCount() == 2 || boolExprTree.getType() == 699 || boolExprTree.getType() == 698)
		{
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(0),viewBean);
			checkLazyCompInCriteria((CommonTree)boolExprTree.getChild(1),viewBean);
		}
		
		else if(boolExprTree.getType() == 28)
		{
			boolExprTree.toStringTree();
			CommonTree funcTree = (CommonTree)boolExprTree.getChild(0);			
			checkLazyCompInCriteria((CommonTree)funcTree.getChild(0),viewBean);
		}
		else if(boolExprTree.getType() == 188 || boolExprTree.getType() == 27)
		{	
			if(boolExprTree.getType() == 393)
			{
				boolExprTree = (CommonTree) boolExprTree.getChild(0);
			}
			String fieldLinkName = boolExprTree.getChild(0).getText();
			String refFieldLinkName =(boolExprTree.getType()==27? boolExprTree.getChild(1).getText():((CommonTree) boolExprTree.getChild(0)).getChild(0).getText());
			
			DelugeFormBean formBean=(DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			// The field is looked up in the view's own form. If it is not lazy itself, the field
			// it refers to in its referenced form is checked instead.
			if(fcBean != null)
			{
				if(fcBean.isLazyComponent())
				{
					viewBean.setHasLazyComp(true);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
				else
				{
				  DelugeFormBean refNView = (DelugeFormBean)fcBean.getRefNView();
				  DelugeFormComponentBean refFCBean = (DelugeFormComponentBean)refNView.getFormComponentBean(refFieldLinkName);
				  if(refFCBean != null && refFCBean.isLazyComponent())
				  {
					  viewBean.setHasLazyComp(true);
					  ((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				  }
				}
			}
		}
		else if(boolExprTree.getChildCount() <= 0)
		{
			// A leaf is taken as a field link name. Names not found in the view's form are
			// ignored.
			String fieldLinkName = boolExprTree.getText();
			DelugeFormBean formBean=(DelugeFormBean)viewBean.getFormBean();
			DelugeFormComponentBean fcBean = (DelugeFormComponentBean)formBean.getFormComponentBean(fieldLinkName);
			if(fcBean != null && fcBean.isLazyComponent())
			{
				viewBean.setHasLazyComp(true);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
			}
		}
	}
	
}
