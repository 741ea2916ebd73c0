package com.zoho.creator.packages.util;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds the package bookkeeping rows for an app restored from its meta xml.
 */
public class PackageUtil {

	/**
	 * Parses all the components in the meta xml of a restored App
	 * and adds entries to UNIQUE_COMPONENTS and MANAGED_COMPONENTS table for those components.
	 */
	public static void parseAppMetaXmlAndAddUCMC(Document document,Long applicationId, Long loginUserZuid) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		NodeList sectionsList,sectionList;
		NodeList formsList,formList; 
		NodeList reportsList,reportList;
		NodeList pagesList,pageList;
		NodeList schedulesList,scheduleList;
		NodeList functionsList,functionList;
		NodeList profilesList,profileList;


		// The Installed_Packages row must be in the DataObject before any component is added,
		// because every managed-component row copies its INSTALLED_PACKAGE_ID from it.
		DataObject dobj=DataAccess.constructDataObject();
		dobj.addRow(updateInstalledPkgForRestoredApp(zcApp.getApplicationId(),loginUserZuid));
		//update unique components

		//Sections
		sectionsList=document.getElementsByTagName("Sections");
		if(sectionsList!=null){
			Node sectionsNode = sectionsList.item(0);
			sectionList=((Element)sectionsNode).getElementsByTagName("Section");
			for(int i=0;i<sectionList.getLength();i++){
				Node sectionNode= sectionList.item(i);
				// Sections whose link name is not found in the app are skipped rather than
				// recorded.
				Application_Page section=zcApp.getApplicationPageEntity(sectionNode.getAttributes().getNamedItem("sectionLinkname").getNodeValue());
				if(section!=null){
					dobj=addRestoredComponentToUCandMC(dobj,zcApp,section.getPageId(),PackageConstants.PackageComponentType.SECTION.getIntValue());
				}
			}
		}

		//Forms
		formsList=document.getElementsByTagName("Forms");
		if(formsList!=null){
			Node formsNode = formsList.item(0);
			formList=((Element)formsNode).getElementsByTagName("Form");
			for(int i=0;i<formList.getLength();i++){
				Node formNode= formList.item(i);
				ZCForm form=zcApp.getForm(formNode.getAttributes().getNamedItem("formLinkName").getNodeValue());
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,form.getFormId(),PackageConstants.PackageComponentType.FORM.getIntValue());

				//Link Fields
				Node fieldsNode = ((Element)formNode).getElementsByTagName("Fields").item(0);
				if(fieldsNode!=null){
					NodeList fieldList = ((Element)fieldsNode).getElementsByTagName("Field");
					for(int j=0;j<fieldList.getLength();j++){
						Node fieldNode=fieldList.item(j);
						NamedNodeMap fieldAttributesMap = fieldNode.getAttributes();
						ZCFormField zcfield = form.getFormField(fieldAttributesMap.getNamedItem("fieldLinkName").getNodeValue());

						// The component type comes from the field's "category" attribute rather
						// than a fixed constant, and Integer.parseInt throws if it is not numeric.
						dobj=addRestoredComponentToUCandMC(dobj,zcApp,zcfield.getFormComponentId(),Integer.parseInt(fieldAttributesMap.getNamedItem("category").getNodeValue()));

						//FormFieldWorkflow
						NodeList fieldWrkflowList = ((Element)fieldNode).getElementsByTagName("FormFieldWorkflow");
						for(int k=0;k<fieldWrkflowList.getLength();k++){
							Node fieldWrkflowNode=fieldWrkflowList.item(k);
							// Field workflows reuse the field's own component id; only the
							// category type tells these rows apart from the field row, so one
							// field can yield several rows with the same id.
							dobj=addRestoredComponentToUCandMC(dobj,zcApp,zcfield.getFormComponentId(),Integer.parseInt(fieldWrkflowNode.getAttributes().getNamedItem("category").getNodeValue()));
						}
					}
				}
				//Buttons
				Node buttonsNode = ((Element)formNode).getElementsByTagName("Buttons").item(0);
				if(buttonsNode!=null){
					NodeList buttonList = ((Element)buttonsNode).getElementsByTagName("FormButton");
					for(int j=0;j<buttonList.getLength();j++){
						Node buttonNode=buttonList.item(j);
						NamedNodeMap buttonAttributesMap = buttonNode.getAttributes(); 
						Form_Button formButton = form.getButton(buttonAttributesMap.getNamedItem("buttonLinkName").getNodeValue());
						if(formButton!=null){
							dobj=addRestoredComponentToUCandMC(dobj,zcApp,formButton.getButtonId(),PackageConstants.PackageComponentType.FORMBUTTON.getIntValue());

							//ButtonWorkflow
							NodeList buttonWrkflowList = ((Element)buttonNode).getElementsByTagName("ButtonWorkflow");
							for(int k=0;k<buttonWrkflowList.getLength();k++){
								Node buttonWrkflowNode=buttonWrkflowList.item(k);
								// Button workflows likewise reuse the button id, told apart only
								// by their category type.
								dobj=addRestoredComponentToUCandMC(dobj,zcApp,formButton.getButtonId(),Integer.parseInt(buttonWrkflowNode.getAttributes().getNamedItem("category").getNodeValue()));
							}
						}  
					}
				}

				//Form workflows
				Node formworkflowsNode = ((Element)formNode).getElementsByTagName("FormWorkflows").item(0);
				if(formworkflowsNode!=null){
					NodeList workflowList = ((Element)formworkflowsNode).getElementsByTagName("FormWorkflow");
					for(int j=0;j<workflowList.getLength();j++){
						Node formWorkflowNode = workflowList.item(j);
						// Form workflows are recorded against the form id, with the type taken
						// from each workflow's category.
						dobj=addRestoredComponentToUCandMC(dobj,zcApp,form.getFormId(),Integer.parseInt(formWorkflowNode.getAttributes().getNamedItem("category").getNodeValue()));
					}
				}
			}
		}

		//Reports
		reportsList=document.getElementsByTagName("Reports");
		if(reportsList!=null){
			Node reportsNode = reportsList.item(0);
			reportList=((Element)reportsNode).getElementsByTagName("Report");
			for(int i=0;i<reportList.getLength();i++){
				Node reportNode= reportList.item(i);
				Page_Component report=zcApp.getPageComponentEntity(reportNode.getAttributes().getNamedItem("reportLinkname").getNodeValue());
				if(report!=null){
					dobj=addRestoredComponentToUCandMC(dobj,zcApp,report.getPageComponentId(),PackageConstants.PackageComponentType.REPORT.getIntValue());
				}
			}
		}

		//Pages
		pagesList=document.getElementsByTagName("Pages");
		if(pagesList!=null){
			Node pagesNode = pagesList.item(0);
			pageList=((Element)pagesNode).getElementsByTagName("Page");
			for(int i=0;i<pageList.getLength();i++){
				Node pageNode= pageList.item(i);
				Page_Component page=zcApp.getPageComponentEntity(pageNode.getAttributes().getNamedItem("pageLinkname").getNodeValue());
				if(page!=null){
					dobj=addRestoredComponentToUCandMC(dobj,zcApp,page.getPageComponentId(),PackageConstants.PackageComponentType.PAGE.getIntValue());
				}
			}
		}

		//Schedules
		schedulesList=document.getElementsByTagName("Schedules");
		if(schedulesList!=null){
			Node schedulesNode = schedulesList.item(0);
			scheduleList=((Element)schedulesNode).getElementsByTagName("Schedule");
			for(int i=0;i<scheduleList.getLength();i++){	
				Node scheduleNode= scheduleList.item(i);
				NamedNodeMap attributesMap = scheduleNode.getAttributes(); 
				Long scheduleId=getscheduleIdforName(attributesMap.getNamedItem("scheduleName").getNodeValue(), zcApp.getApplicationId());
				// The schedule's component type is read from its "scheduleType" attribute.
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,scheduleId,Integer.parseInt(attributesMap.getNamedItem("scheduleType").getNodeValue()));

			}
		}

		
		//Functions
		functionsList=document.getElementsByTagName("Functions");
		if(functionsList!=null){
			Node functionsNode = functionsList.item(0);
			functionList=((Element)functionsNode).getElementsByTagName("Function");
			for(int i=0;i<functionList.getLength();i++){
				String namespace = null;
				String functionName = null;
				Node functionNode= functionList.item(i);
				// function names may be qualified as "namespace.name"
				String[] functionNameParts = functionNode.getAttributes().getNamedItem("functionName").getNodeValue().split("\\.");
				if(functionNameParts.length == 2){
					namespace = functionNameParts[0];
					functionName = functionNameParts[1];
				} else if (functionNameParts.length == 1) {
					functionName = functionNameParts[0];
				}
				Long functionId = null;
				// The function id is looked up through one of two paths, chosen by
				// BusinessUtil.isNewPopulation().
				if(BusinessUtil.isNewPopulation()){
					Custom_Workflow customWorkflow = zcApp.getFunctionRow(functionName, namespace);
					functionId = customWorkflow.getFunctionId();
				}else{
					// This path expects an empty string, not null, for functions without a
					// namespace.
					if (namespace == null) {
						namespace = "";
					}
					ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcApp.getApplicationId());
					Workflow_Path path = zcfunction.getWorkflowPathEntity(namespace);
					List<Workflow_Templates> functions = zcfunction.getFunctions(path);
					// If several templates share the name, the last one wins; if none match,
					// functionId stays null.
					for(Workflow_Templates function:functions){
						if(function.getWorkflowName().equals(functionName)){
							functionId = function.getWorkflowTemplateId();
						}
					}
				}
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,functionId,PackageConstants.PackageComponentType.FUNCTION.getIntValue());
			}
		}

		//Profiles
		profilesList=document.getElementsByTagName("Profiles");
		if(profilesList!=null){
			Node profilesNode = profilesList.item(0);
			profileList=((Element)profilesNode).getElementsByTagName("Profile");
			for(int i=0;i<profileList.getLength();i++){	
				Node profileNode= profileList.item(i);

				Profiles profile=zcApp.getResource().getProfileEntity(profileNode.getAttributes().getNamedItem("profileName").getNodeValue());
				dobj=addRestoredComponentToUCandMC(dobj,zcApp,profile.getProfileId(),PackageConstants.PackageComponentType.PROFILE.getIntValue());
			}
		}

		//Persist
		ZohoCreatorUtil.getPersistence().add(dobj);
	}

	/**
	 * Adds the UNIQUE_COMPONENTS(UC) and MANAGED_COMPONENTS(MC) rows of a restored
	 * component to the given DataObject, to be persisted later, and returns it.
	 */
	public static DataObject addRestoredComponentToUCandMC(DataObject dobj,ZCApplication zcapp,Long componentId,Integer componentType) throws Exception{
		Object uniqueComponentId=null;
		Row uniqueComponentRow=new Row("Unique_Components");
		uniqueComponentRow.set("COMPONENT_ID",componentId);
		uniqueComponentRow.set("TYPE",componentType);
		uniqueComponentRow.set("APPLICATION_ID",zcapp.getApplicationId());
		// A restored component starts with status NONE.
		uniqueComponentRow.set("STATUS",PackageConstants.PackageComponentStatus.NONE.getStringValue());
		uniqueComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
		uniqueComponentRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
		uniqueComponentRow.set("MODIFIED_DATE",new Timestamp(System.currentTimeMillis()));
		dobj.addRow(uniqueComponentRow);
		
		// Read only after the row is added, so the managed row points at the id the DataObject
		// holds for this unique row and both are written together.
		uniqueComponentId = uniqueComponentRow.get("UNIQUE_COMPONENT_ID");
		//update managed components
		Row managedComponentRow=new Row("Managed_Components");
		String componentName = getComponentName(componentType.intValue(),componentId,zcapp);
		managedComponentRow.set("UNIQUE_COMPONENT_ID",uniqueComponentId);
		managedComponentRow.set("ORIGINAL_LINK_NAME",componentName);
		// Relies on the Installed_Packages row added first by parseAppMetaXmlAndAddUCMC; a
		// DataObject without one fails here.
		managedComponentRow.set("INSTALLED_PACKAGE_ID",dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
		dobj.addRow(managedComponentRow);
		return dobj;
	}

	/**
	 * Finds a schedule's EVENT_ID by matching both its name and its application, and returns the
	 * first matching row.
	 */
	public static Long getscheduleIdforName(String scheduleName,Long appId) throws Exception{
		Criteria cr1 = new Criteria(new Column("ZC_Event", "EVENT_NAME"), scheduleName, 0);
		Criteria cr2 = new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appId, 0);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get("ZC_Event", cr1.and(cr2));		
		Row row = dataObject.getRow("ZC_Event");
		return (Long) row.get("EVENT_ID");
	}

	/**
	 * Only builds the row; the caller adds and persists it. The package, version and developer
	 * fields get dummy ids, because a restored app was not installed from a real package.
	 */
	public static Row updateInstalledPkgForRestoredApp(Long appId, Long loginUserZuid) throws Exception{
		// The zuid is converted to an account user id, which is stored in both INSTALLED_BY and
		// UPDATED_BY.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		Row installedPackageRow=new Row("Installed_Packages");
		installedPackageRow.set("APPLICATION_ID", appId);
		installedPackageRow.set("DEVELOPER_ACCOUNT", PackageConstants.DUMMY_DEVELOPER_ID);//as this is a restored app
		installedPackageRow.set("INSTALLED_BY", loginUserId);
		installedPackageRow.set("PACKAGE_ID",PackageConstants.DUMMY_PACAKGEID );
		installedPackageRow.set("PACKAGE_VERSION_ID",PackageConstants.DUMMY_VERSIONID );//as this is a restored app
		installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
		installedPackageRow.set("UPDATED_BY", loginUserId);
		installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
		return installedPackageRow;
	}

	/**
	 * Bumps the major version and drops the minor part: "2.5" gives "3.0" and "1" gives "2.0".
	 * intValue truncates toward zero, and text that is not a number makes parseFloat throw.
	 */
	public static String predictNextVersion(String latestVersion){
		Float version=Float.parseFloat(latestVersion);
		return version.intValue()+1+".0";
	}
}
