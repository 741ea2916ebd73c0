/*
 * Adapts approval workflows to the package patch operations: it lists the ids of approvals on
 * every form that has approvals, builds tracking metadata for them, and renames or deletes them
 * through ApprovalUtil, keyed by target app and form link name. getDiffContent builds the
 * approval's workflow definition script from the current app. If a published component record
 * exists for the approval, it finds an approval with the published link name whose form is in the
 * target app, and builds the old script from that. Both scripts are stored in the inherited
 * content map.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on its superclass for the pType component type and the content map that getDiffContent
 * fills and returns.
 */
public class ApprovalWorkflowOperation extends PatchOperations{

	@Override
    public List<Long> getComponentsList (PackageConstants.PackageComponentTypes packageComponentType,ZCApplication app) throws Exception
    {
       // Gets one id per approval, so a form with several approvals adds several ids, in form
       // order and then approval order.
       List<Long>componentIdList=new ArrayList<>();
       for(Iterator<Long> iter = app.getAppComponentsDetails().getApprovalFormIds().iterator();iter.hasNext();)
               {
               Long id=iter.next();
               ZCForm form = app.getForm(id);
               // The form hands back an iterator rather than a collection, so approvals are read
               // in whatever order it yields.
               for(Iterator<Approval> iter1 = form.getApproval();iter1.hasNext();)
                       {
                       Approval approval=iter1.next();
                       componentIdList.add(approval.getApprovalId());
                       }
               }
       return componentIdList;
    }

	@Override
	public void rename(JSONObject jsonObj) throws Exception 
	{
		// The JSON must carry targetAppID, formLinkName, oldLinkName and newLinkName; org.json
		// throws if any key is missing or of the wrong type.
		ApprovalUtil.updateApprovalLinkName(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"));
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		// Removes the approval named by linkName on the form named by formLinkName in the target
		// app.
		ApprovalUtil.deleteApproval(jsonObj.getLong("targetAppID"),jsonObj.getString("formLinkName"),jsonObj.getString("linkName"));		
	}
	
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		 // Walks forms and approvals the same way as getComponentsList, so each tracking object
		 // matches one id that list would return.
		 List<TrackingMetaObject>componentsList=new ArrayList<>();
	       for(Iterator<Long> iter = app.getAppComponentsDetails().getApprovalFormIds().iterator();iter.hasNext();)
	               {
	               Long id=iter.next();
	               ZCForm form = app.getForm(id);
	               for(Iterator<Approval> iter1 = form.getApproval();iter1.hasNext();)
	                       {
	            	   		// A fresh object is made per approval because each one is kept in the
	            	   		// returned list.
	            	   		TrackingMetaObject trackingObject = new TrackingMetaObject();
	                       Approval approval=iter1.next();
	                       trackingObject.setComponentID( approval.getApprovalId());
	                       trackingObject.setCreatedBy( approval.getCreatedBy());
	                       trackingObject.setModifiedBy( approval.getModifiedBy());
	                       trackingObject.setModifiedTime( approval.getModifiedDatetime());
	                       componentsList.add(trackingObject);
	                       }
	               }
	       return componentsList;
	
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception 
	{
		String newContent = "";
		String oldContent = "";
		// These values must be stored as Long objects in the JSON; an Integer would fail the cast.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
        ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
	   	SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
        selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
        selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
        // Loads only the row for this approval id, to learn which form owns it in the current app.
        Criteria criteria1 = CDACriteria.get(new Column("Approval", "APPROVAL_ID"), id, 0);
        selectQuery.setCriteria(criteria1);


        DataObject dobj= AppCreatorUtil.getPersistence().get(selectQuery);
        Row row =dobj.getRow("Approval");
        Long formID = (Long)row.get("FORM_ID");
        // The current space id and its screen name seed the script values for both the new and the
        // old definitions.
        Long sharedBy=SecurityUtil.getCurrentSpaceId();
        String sharedByName=SpaceUtil.getScreenNameFromZid(sharedBy);
        ZCApproval zcschedule =MetaManagerBeanImpl.getInstance().getApproval(id);
        HashMap<String,Object> valuesForNewContent= GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
        HashMap<String,Object> valuesForOldContent= GenerateScript.loadInitialValues(sharedByName,sharedBy,targetApp);
        // Looks up the published record by approval id and component type; when it is null,
        // oldContent stays the empty string.
        Published_Component pub=MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id,pType.getIntValue());
       
        valuesForNewContent.put("zcworkflowname",zcschedule.getApprovalLinkName());
        valuesForNewContent.put("isDefinition", true);
        valuesForNewContent.put("wfType", 2);//Approval type------
        valuesForNewContent.put("formLinkName",(currentApp.getForm(formID)).getFormLinkName());
        newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
        if(pub != null)
        {
        String name=pub.getLinkName();
        selectQuery = new SelectQueryImpl(new Table("Approval"));
        selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
        selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_LINK_NAME"));
        selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
        // The link-name match has no app filter, so rows from other apps can come back; the loop
        // below keeps the first one whose form exists in the target app.
        criteria1 = CDACriteria.get(new Column("Approval", "APPROVAL_LINK_NAME"), name, 0);
        selectQuery.setCriteria(criteria1);
        dobj= AppCreatorUtil.getPersistence().get(selectQuery);
        // Cleared so that only a form found in the target app is used for the old definition.
        formID = null;
        for(Iterator<?> rows = dobj.getRows("Approval"); rows.hasNext();)
        {
        	row = (Row) rows.next();
        	Long rowFormID = (Long)row.get("FORM_ID");
        	if(targetApp.getForm(rowFormID) != null)
        	{
        		formID = rowFormID;
        		break;
        	}
        }
        valuesForOldContent.put("zcworkflowname",name);
        valuesForOldContent.put("isDefinition", true);
        valuesForOldContent.put("wfType", 2);//Approval type------
        valuesForOldContent.put("formLinkName",(targetApp.getForm(formID)).getFormLinkName());
        
        oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);
        }
        // Both keys are always set, so callers can read them without checking whether a published
        // counterpart existed.
        content.put("newContent", newContent);
        content.put("oldContent", oldContent);
        return content;
	}

}
