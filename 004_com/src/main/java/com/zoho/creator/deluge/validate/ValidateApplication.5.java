package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates one parsed view against the application's symbol table, throwing on the first rule
 * broken. symTable must be set, and castable to DelugeAppBean, before validateView is called.
 */
public class ValidateApplication
{
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	
	/**
	 * When null, the lazy-component checks on criteria and custom filters are skipped.
	 */
	ValidateWorkFlow validateWF = null;
	
	SymbolTable symTable = null;
	
	public void validateView(ViewTree viewObj,boolean isAdd) throws Exception
	{
		//*****************************View Validation ********************************
		String formLinkName=viewObj.getFormLinkName();
		HashMap<String,FormBean> refFormsList=new HashMap<>();
		if(!symTable.hasForm(formLinkName))
		{
			throw new PopulateException("formNotExistInApp",formLinkName,viewObj.getOriginalTree().getLine());
		}
		
		DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(formLinkName);
		
		ViewBean viewBean =(ViewBean) viewObj.getClientObject();
		
		LOGGER.log(Level.SEVERE, "VALIDATE APPLICATION :: VALIDATION BEGINS FOR VIEW: {0}", viewBean.getViewLinkName());

		if(viewBean.isThirdPartyReport())
		{
			// A form can have at most one third-party report. The flag is stored on the shared
			// form bean, so a second third-party view on the same form fails here.
			if(frmBean.isThirdPartyReportPresent())
			{
				throw new ApplicationException("thirdPartyReportCountExceed", frmBean.getFormDisplayName(), viewObj.getOriginalTree().getLine());
			}
			else
			{
				frmBean.setThirdPartyReportPresent(true);
			}
			
			// Third-party reports are only allowed for view types 1, 9 and 3.
			if(viewBean.getViewType() != 1 && viewBean.getViewType() != 9 && viewBean.getViewType() != 3)
			{
				throw new ApplicationException("thirdPartyReportViewType", new String[]{ViewConstants.getViewDelugeType(viewBean.getViewType()), viewBean.getViewDisplayName()}, viewObj.getOriginalTree().getLine());
			}
		}
		// View types 2 and 15 need a date field on the form, and type 5 needs a number field.
		if(viewBean.getViewType()==2){
			if(!BeanCreationUtil.hasDateField(frmBean)){
				throw new PopulateException("calendarNoDate",viewObj.getLine());
			}
		}
		if(viewBean.getViewType()==15){
			if(!BeanCreationUtil.hasDateField(frmBean)){
				throw new PopulateException("calendarNoDate",viewObj.getLine());
			}
		}
		if(viewBean.getViewType()==5){
			if(!BeanCreationUtil.hasNumberField(frmBean)){
				throw new PopulateException("chartNoNumber",viewObj.getLine());
			}
		}
		if(viewBean.getTemplateLinkName()!=null){
			String templateName = viewBean.getTemplateLinkName();
			if(!frmBean.hasTemplate(templateName)){
				throw new PopulateException("templateNotFound",new String[]{templateName},viewObj.getLine());
			}
		}
		// The print template must also exist on the base form; it shares the "templateNotFound"
		// error with the view template.
		if(viewBean.getActivePrintTemplateName()!=null){
			String printTemplate = viewBean.getActivePrintTemplateName();
			if(!frmBean.hasTemplate(printTemplate)){
				throw new PopulateException("templateNotFound",new String[]{printTemplate},viewObj.getLine());
			}
		}
		viewBean.setFormBean(frmBean);
				
		List <ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
		List<ViewComponentBean> customActionViewCompList = new ArrayList<>();
		for(int i=0;i<viewCompsList.size();i++){
			ViewComponentBean viewComp=viewCompsList.get(i);
			FormComponentBean formCompBean = null;

			String formCompLinkName = viewComp.getComponentLinkName();
			String refFormCompLinkName = viewComp.getReferenceCompLinkName();
			
			// A plain field must exist on the base form. A referenced field needs only its
			// reference field checked here, because the target is checked against the referenced
			// form below. A custom component without a reference skips this check. The error names
			// the reference field when there is one.
			if((!viewComp.isCustomComponent() && refFormCompLinkName==null && !frmBean.hasFormComponent(formCompLinkName)) || (refFormCompLinkName!=null && !frmBean.hasFormComponent(refFormCompLinkName))) {
				String missingFormCompLinkName = refFormCompLinkName == null ? formCompLinkName : refFormCompLinkName;
				throw new PopulateException("fieldNotExistInForm",new String[]{missingFormCompLinkName,formLinkName},viewComp.getComponentTree().getLine());
			}
			else if(!viewComp.isCustomComponent() && refFormCompLinkName!=null)
			{
				DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean)frmBean.getFormComponentBean(refFormCompLinkName);
				if(refFormCompBean.isGroupField())
				{
					formCompBean = refFormCompBean.getGroupComponentBean(formCompLinkName);
				
					if(((DelugeFormComponentBean)formCompBean).isLazyComponent())
					{
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						viewObj.addLazyComponent(viewComp);
					}
					viewComp.setFormComponentBean(refFormCompBean);
				}
				else if(!refFormCompBean.isLookup() && !refFormCompBean.isSubForm() && !refFormCompBean.isExternalComponent())
				{
					throw new PopulateException("fieldIsNotLookup",refFormCompLinkName,viewComp.getComponentTree().getLine());
				}
				else
				{
					FormBean refFormBean = null;
					// During ADLM publish the referenced form is resolved by name. Underscores in
					// the reference application are turned into hyphens before comparing with the
					// current app link name. A different app is loaded by the owner's ZUID.
					if(AppScriptUtil.isADLMPublish.get()==true) 
					{
						String currApplication = frmBean.getAppBean().getAppLinkName();
						String viewReferenceApplication = ((RelatedFormComponentBean)refFormCompBean).getReferenceApplication();
						viewReferenceApplication = viewReferenceApplication == null ? viewReferenceApplication : viewReferenceApplication.replaceAll("_","-");
						if(viewReferenceApplication != null && !currApplication.equals(viewReferenceApplication)) 
						{
							SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(""+symTable.getOwnerZUID(),viewReferenceApplication);
							refFormBean = (DelugeFormBean) refSymTable.getNView(refFormCompBean.getRefNViewName());
						}
						else 
						{
							refFormBean = (DelugeFormBean) symTable.getNView(refFormCompBean.getRefNViewName());
						}
					}
					else
					{
						refFormBean = refFormCompBean.getRefNView();
					}
					((DelugeFormBean)refFormBean).loadNViewCompDetails();
					if(!refFormBean.hasFormComponent(formCompLinkName))
					{
						throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName,formLinkName},viewComp.getComponentTree().getLine());
					}
					else
					{
						refFormsList.put(refFormBean.getFormLinkName(), refFormBean);
						formCompBean = refFormBean.getFormComponentBean(formCompLinkName);
						// A sequence number of -12 is reported as a missing field, the same as an
						// absent one.
						if(formCompBean.getSequenceNumber() == -12)
						{
							throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName, refFormBean.getFormLinkName()},viewComp.getComponentTree().getLine());
						}
						// The view becomes lazy if either the lookup field or the target field is
						// lazy.
						if(refFormCompBean.isLazyComponent() || ((DelugeFormComponentBean)formCompBean).isLazyComponent())
						{
							((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
							viewObj.addLazyComponent(viewComp);
						}
						if(viewComp.getRefViewLinkName()!=null)
						{
							String refViewLinkName = viewComp.getRefViewLinkName();
							String viewReferenceApplication = ((RelatedFormComponentBean)refFormCompBean).getReferenceApplication();
							String currApplication = frmBean.getAppBean().getAppLinkName();
							// A referenced view in another application is taken off the lazy stack
							// rather than marked lazy.
							if(viewReferenceApplication != null && currApplication != null && !viewReferenceApplication.equals(currApplication)) 
							{
								viewObj.removeLazyStack(viewComp);
							} 
							else if(((DelugeAppBean)symTable).isLazyComp(refViewLinkName)==true)
							{
								((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
								viewObj.addLazyComponent(viewComp);
							}
						}
						if(!refFormCompBean.isSubForm() && formCompBean.isGroupField())
						{
							viewComp.setFormComponentBean(formCompBean);
							validateCompositeFieldColumn(viewComp);
						}
					}
				}
				viewComp.setFormComponentBean(formCompBean);
				if(!viewComp.getViewCompPropertyMap().isEmpty())
				{
					validateViewCompProperty(viewComp);
				}
			}
			else if(!viewComp.isCustomComponent())
			{
				formCompBean = frmBean.getFormComponentBean(formCompLinkName);
				// A sequence number of -12 or component type 40 is rejected as if the field were
				// missing.
				if(formCompBean.getSequenceNumber()==-12||formCompBean.getComponentType() == 40)
				{
					throw new PopulateException("fieldNotExistInForm",new String[]{formCompLinkName, formLinkName},viewComp.getComponentTree().getLine());
				}
				if(((DelugeFormComponentBean)formCompBean).isLazyComponent())
				{
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					viewObj.addLazyComponent(viewComp);
				}
				viewComp.setFormComponentBean(formCompBean);
				if(viewComp.getRefViewLinkName() != null) {
					String viewReferenceApplication = ((DelugeFormComponentBean) formCompBean).isExternalComponent() ? null : ((RelatedFormComponentBean) formCompBean).getReferenceApplication();
					String currApplication = frmBean.getAppBean().getAppLinkName();
					// isExternalComponent is tested first, so the RelatedFormComponentBean cast is
					// only reached for other components.
					if(((DelugeFormComponentBean) formCompBean).isExternalComponent() || ((RelatedFormComponentBean) formCompBean).isExternalLookup() || (viewReferenceApplication != null && currApplication != null && !viewReferenceApplication.equals(currApplication))) {
						viewObj.removeLazyStack(viewComp);
					} else if(((DelugeAppBean)symTable).isLazyComp(viewComp.getRefViewLinkName())==true){
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
						viewObj.addLazyComponent(viewComp);
					}
				}
				
				if(!viewComp.getViewCompPropertyMap().isEmpty()) {
					validateViewCompProperty(viewComp);
				}
				if(formCompBean.isGroupField())
				{
					validateCompositeFieldColumn(viewComp);
				}
			}
			else if(viewComp.isCustomComponent())
			{
				if(viewBean.isThirdPartyReport())
				{
					throw new ApplicationException("thirdPartyReportCustomAction",viewBean.getViewDisplayName(),viewComp.getComponentTree().getLine());
				}
				// Lazy custom actions are deferred until every field has been processed and are
				// validated in the loop after this one.
				if(viewComp.isLazyComp())
				{
					customActionViewCompList.add(viewComp);
				}
				else
				{
					validateCustomAction(viewComp, frmBean, viewBean);
				}
			}
			
			// formCompBean is non-null here for every non-custom component, because each such path
			// assigns it or throws. Lazy custom actions get this check in the deferred loop
			// instead.
			if(((!viewComp.isCustomComponent() && ((DelugeFormComponentBean)formCompBean).isLazyComponent())||(viewComp.isCustomComponent()&&!viewComp.isLazyComp())))
			{
				isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
			}
			// A referenced view must exist in the app that owns the referenced form and must be
			// built on that same form.
			if(viewComp.getRefViewLinkName()!=null)
			{
				String refViewLinkName = viewComp.getRefViewLinkName();
				FormComponentBean refFormComp = viewComp.getFormComponentBean();
				if(viewComp.getReferenceCompLinkName() != null)
				{
					refFormComp = frmBean.getFormComponentBean(viewComp.getReferenceCompLinkName());
				}
				SymbolTable refSymTable = null;
				// Type 25 components reach their app through the related component they wrap.
				if(refFormComp.getComponentType() == 25)		//External Component
				{
					ExternalComponentBean exComp = (ExternalComponentBean) refFormComp;
					refSymTable = (SymbolTable) exComp.getRelCompBean().getReferenceFormBean().getAppBean();
				}
				else
				{
					refSymTable = (SymbolTable) ((RelatedFormComponentBean)refFormComp).getReferenceFormBean().getAppBean();
				}
				
				if(!refSymTable.hasView(refViewLinkName))
				{
					throw new PopulateException("ViewNotExistInApp",refViewLinkName,viewComp.getComponentTree().getLine());
				}
				ViewBean refViewBean = ((DelugeAppBean) refSymTable).getViewBean(refViewLinkName);
				FormBean refFormBean = null;
				RelatedFormComponentBean refFormCompBean = null;
				
				if(refFormCompLinkName != null) 
				{
					refFormCompBean = (RelatedFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
				}
				else if(formCompBean.getComponentType() == 25) 
				{
					ExternalComponentBean extCompBean = (ExternalComponentBean) formCompBean;
					refFormCompBean = extCompBean.getRelCompBean();
				}
				else 
				{
					refFormCompBean = (RelatedFormComponentBean) formCompBean;
				}
				refFormBean = refFormCompBean.getReferenceFormBean();
				// Falls back to looking the form up by name when the reference bean holds no form.
				refFormBean = refFormBean == null ? (DelugeFormBean) refSymTable.getNView(refFormCompBean.getReferenceForm()) : refFormBean;
				
				if(!refFormBean.getFormLinkName().equals(refViewBean.getFormLinkName()))
				{
					throw new PopulateException("fieldNotBelongsView", new String[]{viewComp.getComponentDisplayName(),refViewLinkName},viewComp.getComponentTree().getLine());
				}
			}
		}
		Iterator<ViewComponentBean> customActionItr = customActionViewCompList.iterator();
		while(customActionItr.hasNext())
		{
			ViewComponentBean viewComp = customActionItr.next();
			validateCustomAction(viewComp, frmBean, viewBean);
			if(viewComp.isLazyComp())
			{
				viewObj.addLazyComponent(viewComp);
				((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
			}
			isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
		}
		
		CommonTree criteriaTree = viewBean.getCriteriaTree();
		if(criteriaTree != null)
		{
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportFilter",viewBean.getViewDisplayName(), criteriaTree.getLine());
			}
			WorkFlowSymbolTable wfSymTable = validateCriteria(criteriaTree, frmBean);
			// The base criteria is stored under this fixed key, in the same map where custom
			// filters are keyed by their own names.
			String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
			viewBean.addToWorkflowDetails(criteriaName, wfSymTable);

			// Failures of the lazy check are only logged, so a broken check never rejects the
			// view.
			if(validateWF!=null){
				try
				{
					checkLazyCompInCriteria(criteriaTree,viewBean);
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::"+viewBean.getViewLinkName(),e);
				}
			}

			// A lazy function used in the criteria marks the view lazy. isLazyComp keeps it from
			// being added twice.
			if(wfSymTable.isLazyFuncDetail())
			{
				viewBean.setHasLazyComp(true);
				if(!symTable.isLazyComp(viewBean.getViewLinkName()))
				{
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}
			}
		}
		
		LinkedList filterComps=viewBean.getFilterComps();
		if(filterComps!=null){
			// Third-party reports cannot have criteria, filters, custom actions or conditional
			// formatting.
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportFilter",viewBean.getViewDisplayName(),viewObj.getOriginalTree().getLine());
			}
			for(int i=0;i<filterComps.size();i++){
				String fieldLinkName=(String) filterComps.get(i);
				if(!frmBean.hasFormComponent(fieldLinkName)){
					// A missing filter field throws with an empty message key at the first child's
					// line.
					throw new PopulateException("",viewObj.getChild(0).getLine());
				}
				DelugeFormComponentBean filterComp = (DelugeFormComponentBean) frmBean.getNViewCompDetail(fieldLinkName);
				if(filterComp.isLazyComponent())
				{
					viewObj.setLazyComp(Boolean.TRUE);
					((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
				}

			}
		}
		
		LinkedHashMap<String,CommonTree> customFilterComps=viewBean.getCustomFilters();
		if(customFilterComps!=null){
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportFilter",viewBean.getViewDisplayName(),viewObj.getOriginalTree().getLine());
			}
			Iterator<String> customFilterNames = customFilterComps.keySet().iterator();

			while(customFilterNames.hasNext()){
				String filterName = customFilterNames.next();
				CommonTree filterTree=customFilterComps.get(filterName);
				WorkFlowSymbolTable wfSymTable = validateCriteria(filterTree, frmBean);
				viewBean.addToWorkflowDetails(filterName, wfSymTable);

				if(validateWF!=null){
					try
					{
						checkLazyCompInCriteria(filterTree,viewBean);
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE, "VIEW CRITERIA LAZY COMP CHECK ERROR:::" + filterName,e);
					}
				}

				if(wfSymTable.isLazyFuncDetail())
				{
					viewBean.setHasLazyComp(true);
					if(!symTable.isLazyComp(viewBean.getViewLinkName()))
					{
						((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
					}
				}
			}
		}
		
		// Grouping is validated first, then sorting.
		validateGroupingOrSorting(viewObj, viewBean, true);
		validateGroupingOrSorting(viewObj, viewBean, false);
		
		HashMap<String, CommonTree> conditionalFormatting = viewBean.getConditionalFormatting();
		if(conditionalFormatting != null)
		{
			if(viewBean.isThirdPartyReport())
			{
				throw new ApplicationException("thirdPartyReportConditionalFormatting", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
			}
			validateConditionalFormatting(frmBean, viewBean, conditionalFormatting);
		}
		HashMap<String, CommonTree> relatedGroupsTree = viewBean.getRelatedGroups();
		if(relatedGroupsTree != null)
		{
			// Related groups always mark the view lazy, before their own validation runs.
			viewObj.setLazyComp(Boolean.TRUE);
			validateRelatedGroups(viewObj, viewBean, relatedGroupsTree);
		}
		
		if(viewBean.getViewType() == 2 || viewBean.getViewType() == 15)
		{
			validateCalendarView(viewObj);
		}
		else if(viewBean.getViewType() == 5)
		{
			validateChartView(viewObj);
		}
		else if(viewBean.getViewType() == 20 )
		{
			validateMapView(viewObj);
		}
		else if(viewBean.getViewType() == 16)
		{
			validateKanbanView(viewObj);
		}
		
		// A view built on a lazy form is lazy as well.
		if(((DelugeAppBean)symTable).isLazyComp(formLinkName)==true)
		{
			viewBean.setHasLazyComp(true);
			((DelugeAppBean)symTable).addLazyComponent(viewBean.getViewLinkName());
		}

		// Layouts are held per device type, and every block of every device layout is validated.
		HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
		Iterator<Integer> deviceTypeItr = layoutInfo.keySet().iterator();
		while(deviceTypeItr.hasNext())
		{
			Integer deviceType = deviceTypeItr.next();
			HashMap<String, ViewBlock> deviceLayoutInfo = layoutInfo.get(deviceType);
			Collection<ViewBlock> viewblocks =  deviceLayoutInfo.values();
			for(ViewBlock viewblock : viewblocks)
			{
				validateViewBlock(viewblock,  viewObj.getClientObject(),deviceType);
			}
		}
	}
	
}
