package com.zoho.creator.packages.util;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import java.util.Iterator;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PackageUtil 
{
    /**
     * Builds the application metadata XML document, walking sections, forms, reports, pages,
     * schedules, functions and profiles and keeping only the managed components.
     */
    public static Document constructAppMetaXML(ZCApplication zcapp) throws Exception
    {
        // A new factory and builder are created per call, so no DocumentBuilder instance is shared
        // between calls.
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
        
        Document document = documentBuilder.newDocument();
        
        // All managed-component checks below go through this single object fetched for the
        // application id. Every element except the containers and the root depends on it.
        ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
        
        // Top-level children are appended in a fixed order: Sections, Forms, Reports, Pages,
        // Schedules, Functions, Profiles. Each container is present even when nothing in it is
        // managed.
        Element rootelement = document.createElement("Application");
        document.appendChild(rootelement);
        
        Attr attr = document.createAttribute("appLinkName");
        attr.setValue(zcapp.getApplicationName());
        rootelement.setAttributeNode(attr);
        
        Element sectionsElement = document.createElement("Sections");
        rootelement.appendChild(sectionsElement);
        
        Iterator<Application_Page> sections = zcapp.getApplicationPage();
        while(sections.hasNext())
        {
        	Application_Page section = sections.next();
        	// A section is exported only when its page id is managed under the SECTION type.
        	if(zcUniqueComponents.isManagedComponent(section.getPageId(), PackageConstants.PackageComponentType.SECTION.getIntValue()))
        	{
        		Element sectionElement = document.createElement("Section");
        		// XML attribute names are case sensitive and their spelling differs per element,
        		// for example sectionLinkname, formLinkName and reportLinkname. Renaming one
        		// changes the produced format.
        		attr = document.createAttribute("sectionLinkname");
        		attr.setValue(section.getPageLinkName());
        		sectionElement.setAttributeNode(attr);
        		
        		sectionsElement.appendChild(sectionElement);
        	}
        }
        
        Element formsElement = document.createElement("Forms");
        rootelement.appendChild(formsElement);
        List<Form> forms = zcapp.getFormEntitiesList();
        Element formElement = null;
        for(Form form : forms)
        {
        	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageConstants.PackageComponentType.FORM.getIntValue()))
        	{
	        	// The form model is looked up again by id because link names and fields come from
	        	// the ZCForm, not from the Form entity.
	        	ZCForm zcform = zcapp.getForm(form.getFormId());
	        	
	        	formElement = document.createElement("Form");
	        	attr = document.createAttribute("formLinkName");
	        	attr.setValue(zcform.getFormLinkName());
	        	formElement.setAttributeNode(attr);
	        	formsElement.appendChild(formElement);
	        	
	        	Element fields = document.createElement("Fields"); 
	        	formElement.appendChild(fields);
	        	
	            Element formFieldElement = null;
	            Iterator<ZCFormField> formfields = zcform.getFormFields();
	            
	            
	            while(formfields.hasNext()) 
	            {
	            	ZCFormField zcformField = formfields.next();
	            	// The category is read before the ignore check, but an ignored field is
	            	// dropped completely: no Field element and none of its field workflows.
	            	PackageComponentType packageComponentType = getFieldStatus(zcformField);
	            	boolean ignoreField = isIgnoreField(zcformField);
	            	if(ignoreField)
	            	{
	            		continue;
	            	}
	            	formFieldElement = document.createElement("Field");
	            	// A fresh Attr is created for every attribute because a DOM attribute node
	            	// already attached to one element cannot be attached to another. Reusing the
	            	// variable is fine only because createAttribute is called again each time.
	            	attr = document.createAttribute("fieldLinkName");
	            	attr.setValue(zcformField.getDelugeName());
	            	formFieldElement.setAttributeNode(attr);
	            	
	            	attr = document.createAttribute("category");
	            	// The category is the enum's integer written as a decimal string, so changing
	            	// an enum's int value changes the exported XML.
	            	attr.setValue(String.valueOf(packageComponentType.getIntValue()));
	            	formFieldElement.setAttributeNode(attr);
	            		
	            	fields.appendChild(formFieldElement);
	            	
	            	//formfield workflows.
	            	Element formFieldWrkFlowElement = null;
	            	// Each field workflow is emitted when either of its two checks holds and the
	            	// field's form component id is managed under that specific workflow type. The
	            	// same id is checked once per type, so one field can carry up to four
	            	// FormFieldWorkflow children.
	            	if(zcformField.hasOnUserInputFile() || zcformField.hasOnUserInput())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            	
	            	if(zcformField.hasOnUpdateFile() || zcformField.hasOnUpdate())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            	
	            	if(zcformField.hasSubFormOnAddRowFile() || zcformField.hasSubFormOnAddRow())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            	if(zcformField.hasSubFormOnDeleteRowFile() || zcformField.hasSubFormOnDeleteRow())
	            	{
	            		if(zcUniqueComponents.isManagedComponent(zcformField.getFormComponentId(), PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()))
	            		{
		            		formFieldWrkFlowElement = document.createElement("FormFieldWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW.getIntValue()));
		                	formFieldWrkFlowElement.setAttributeNode(attr);
		                	formFieldElement.appendChild(formFieldWrkFlowElement);
	            		}
	                }
	            }
	            
	            // The Fields, Buttons and FormWorkflows containers are always added for a managed
	            // form, even when they end up empty.
	            Element buttons = document.createElement("Buttons");
	            formElement.appendChild(buttons);
	            Element formButtonElement = null;
	            Iterator<Form_Button> formButtons = zcform.getButtons();
	            
	            while(formButtons.hasNext())
	            {
	            	Form_Button button = formButtons.next();
	            	// Every button of a managed form is exported whether or not it is managed.
	            	// Only its ButtonWorkflow child is gated.
	            	formButtonElement = document.createElement("FormButton");
	            	attr = document.createAttribute("buttonLinkName");
	            	// The button's label name is what goes into buttonLinkName.
	            	attr.setValue(button.getLabelName());
	            	formButtonElement.setAttributeNode(attr);
	            	buttons.appendChild(formButtonElement);
	            	
	            	Integer buttonEvent = zcform.getButtonEvent(button.getButtonId());
	            	
	            	// A ButtonWorkflow is written only when the form reports an event for this
	            	// button id and that id is managed under the on-click type.
	            	if(buttonEvent != null)
	            	{
	            		if(zcUniqueComponents.isManagedComponent(button.getButtonId(), PackageComponentType.FORMBUTTONONCLICK.getIntValue()))
	            		{
		            		Element buttonWrkFlowElement = document.createElement("ButtonWorkflow");
		                	attr = document.createAttribute("category");
		                	attr.setValue(String.valueOf(PackageComponentType.FORMBUTTONONCLICK.getIntValue()));
		                	buttonWrkFlowElement.setAttributeNode(attr);
		                	formButtonElement.appendChild(buttonWrkFlowElement);
	            		}
	            	}
	            }
	            
	            // Form-level workflows are checked against the form id, with a different component
	            // type for each event. A form therefore appears once, with only the managed events
	            // listed.
	            Element formworkflows = document.createElement("FormWorkflows");
	            formElement.appendChild(formworkflows);
	            
	            Element formWorkflow = null;
	            if(zcform.hasPreOnCommitFile() || zcform.hasPreOnCommit()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
            	// This block sits inside the managed-form branch like its neighbours, despite its
            	// indentation.
            	if(zcform.hasAddOnLoadFile() || zcform.hasAddOnLoad()) 
            	{
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMADDONLOAD.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMADDONLOAD.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
            	}
	            if(zcform.hasAddOnValidateFile() || zcform.hasAddOnValidate()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMADDONVALIDATE.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMADDONVALIDATE.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasAddOnSuccessFile() || zcform.hasAddOnSuccess()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMADDONSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMADDONSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasEditOnLoadFile() || zcform.hasEditOnLoad()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMEDITONLOAD.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMEDITONLOAD.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasEditOnValidateFile() || zcform.hasEditOnValidate()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMEDITONVALIDATE.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMEDITONVALIDATE.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasEditOnSuccessFile() || zcform.hasEditOnSuccess()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMEDITONSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMEDITONSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasDeleteOnValidateFile() || zcform.hasDeleteOnValidate()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMDELETEONVALIDATE.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMDELETEONVALIDATE.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
	            if(zcform.hasDeleteOnSuccessFile() || zcform.hasDeleteOnSuccess()) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(form.getFormId(), PackageComponentType.FORMDELETEONSUCCESS.getIntValue()))
	            	{
		            	formWorkflow = document.createElement("FormWorkflow");
		            	attr = document.createAttribute("category");
		            	attr.setValue(String.valueOf(PackageComponentType.FORMDELETEONSUCCESS.getIntValue()));
		            	formWorkflow.setAttributeNode(attr);
		            	formworkflows.appendChild(formWorkflow);
	            	}
	            }
        	}
        }
        
        // Views and analytics reports share one Reports element and the REPORT component type, so
        // a view and an analytics report are indistinguishable in the output apart from their link
        // name.
        Element reports = document.createElement("Reports");
	    rootelement.appendChild(reports);
	    List<Long> viewIds = zcapp.getViewIds();
	    // With an empty list this branch is skipped and Reports may stay empty.
	    if(!viewIds.isEmpty()) 
	    {
	    	Iterator viewIter = viewIds.iterator();
	        ZCView zcview;
	        Long viewId;
	        Element reportElement;
	        while (viewIter.hasNext()) 
	        {
	            viewId = (Long) viewIter.next();
	            zcview = zcapp.getView((Long)viewId);
            	// The managed check uses the id from the loaded view, not the id from the list.
            	if(zcUniqueComponents.isManagedComponent(zcview.getViewId(), PackageComponentType.REPORT.getIntValue()))
            	{
		            reportElement=document.createElement("Report");
		            attr = document.createAttribute("reportLinkname");
		            attr.setValue(zcview.getLinkName());
		            reportElement.setAttributeNode(attr);
		            reports.appendChild(reportElement);
            	}
	        }
	    }
	    List<Long> reportIds = zcapp.getReportIds();
	    if(!reportIds.isEmpty())
	    {
	    	ZCAnalyticsReport zcreport;
	        Iterator reportIter = reportIds.iterator();
	        Long reportId;
	        Element reportElement;
	        while (reportIter.hasNext()) 
	        {
	            reportId = (Long) reportIter.next();
            	// Each analytics report is loaded by id and checked against its own report id.
            	zcreport = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId);
            	if(zcUniqueComponents.isManagedComponent(zcreport.getReportId(), PackageComponentType.REPORT.getIntValue()))
            	{
            		reportElement=document.createElement("Report");
	            	attr = document.createAttribute("reportLinkname");
	            	attr.setValue(zcreport.getReportLinkName());
	            	reportElement.setAttributeNode(attr);
	            	reports.appendChild(reportElement);
            	}
	        }
	    }
        
        Element pages = document.createElement("Pages");
	    rootelement.appendChild(pages);
        
        List<Page_Component> pagesList = zcapp.getPagesList();
        for(Page_Component pageEntity : pagesList)
        {
        	// Pages are checked by page component id and exported under their component name.
        	if(zcUniqueComponents.isManagedComponent(pageEntity.getPageComponentId(), PackageComponentType.PAGE.getIntValue()))
        	{
	            Element pageElement = document.createElement("Page");
	            attr = document.createAttribute("pageLinkname");
	            attr.setValue(pageEntity.getComponentName());
	            pageElement.setAttributeNode(attr);
	            pages.appendChild(pageElement);	
        	}
        }
        
        Element schedules = document.createElement("Schedules");
	    rootelement.appendChild(schedules);
	    
	    Iterator<ZC_Event> events = zcapp.getAppScheduleDetails().getSchedules();
	    while(events.hasNext())
	    {
	    	// The event id serves both as the schedule lookup key and as the managed-component id.
	    	Long scheduleId = events.next().getEventId();
	    	ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(scheduleId);      	
        	Integer componentType = null;
        	// Form schedules and custom schedules are registered under different component types.
        	// The same isFormSchedule decision is made again below for scheduleType, so the two
        	// branches must stay in step or the attribute would disagree with the type that was
        	// checked.
        	if(zcschedule.isFormSchedule())
        	{
        		componentType = PackageComponentType.SCHEDULEFORM.getIntValue();
        	}
        	else
        	{
        		componentType = PackageComponentType.SCHEDULECUSTOM.getIntValue();
        	}
        	if(zcUniqueComponents.isManagedComponent(scheduleId, componentType))
        	{
	        	Element scheduleElement = document.createElement("Schedule");
	        	attr = document.createAttribute("scheduleName");
	        	attr.setValue(zcschedule.getEventName());
	        	scheduleElement.setAttributeNode(attr);
	        	
	        	attr = document.createAttribute("scheduleType");
	        	if(zcschedule.isFormSchedule())
	        	{
	        		attr.setValue(String.valueOf(PackageComponentType.SCHEDULEFORM.getIntValue()));
	        	}
	        	else
	        	{
	        		attr.setValue(String.valueOf(PackageComponentType.SCHEDULECUSTOM.getIntValue()));
	        	}
	        	scheduleElement.setAttributeNode(attr);
	        	
	        	schedules.appendChild(scheduleElement);	
        	}
	    }
	    
	    Element functionsElement = document.createElement("Functions");
	    rootelement.appendChild(functionsElement);
	    
	    // Functions come from one of two sources depending on this flag. In both cases the output
	    // is the same Function element with a functionName attribute, checked under the FUNCTION
	    // type.
	    if(BusinessUtil.isNewPopulation()) 
        {
	        Iterator<Application_Functions> functionList = zcapp.getAppWorkflowDetails().getFunctions();
	        while(functionList.hasNext()) 
	        {
	        	Application_Functions eachFunction = functionList.next();
	        	
	        	// In this branch the function id is the managed key and the exported name is the
	        	// complete function name built from that id.
	        	if(zcUniqueComponents.isManagedComponent(eachFunction.getFunctionId(), PackageComponentType.FUNCTION.getIntValue()))
	        	{
		        	Element functionElement=document.createElement("Function");
		            attr=document.createAttribute("functionName");
		            attr.setValue(zcapp.getCompleteFunctionName(eachFunction.getFunctionId()));
		            functionElement.setAttributeNode(attr);
		            functionsElement.appendChild(functionElement);
	        	}	    
	        }
        } 
        else 
        {
        	// In this branch functions are grouped by workflow path. The workflow template id is
        	// the managed key and the workflow name is exported.
        	ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcapp.getApplicationId());
        	List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
	        for(Workflow_Path path : paths) 
	        {
	        	List<Workflow_Templates> functions = zcfunction.getFunctions(path);
	            for(Workflow_Templates function : functions) 
	            {
	            	if(zcUniqueComponents.isManagedComponent(function.getWorkflowTemplateId(), PackageComponentType.FUNCTION.getIntValue()))
	            	{
	            		Element functionElement=document.createElement("Function");
		                attr=document.createAttribute("functionName");
		                attr.setValue(function.getWorkflowName());
		                functionElement.setAttributeNode(attr);
		                functionsElement.appendChild(functionElement);
	            	}
	            }
	        }
        }
	    
        Element profilesElement = document.createElement("Profiles");
	    rootelement.appendChild(profilesElement);
	    Iterator<Profiles> profiles = zcapp.getResource().getProfileEntities();
	    while(profiles.hasNext())
	    {
	    	Profiles profile = profiles.next();
	    	// predefined profiles are never exported
	    	if(!zcapp.getResource().getIsPreDefined(profile.getProfileId()))
	    	{
	        	if(zcUniqueComponents.isManagedComponent(profile.getProfileId(), PackageComponentType.PROFILE.getIntValue()))
	        	{
		        	Element profileElement = document.createElement("Profile");
		            attr = document.createAttribute("profileName");
		            attr.setValue(profile.getName());
		            profileElement.setAttributeNode(attr);
		            profilesElement.appendChild(profileElement);
	        	}
	    	}
	    }
        
        // The document is returned unserialized. Callers decide how to write it out.
        return document;
    }   
}
