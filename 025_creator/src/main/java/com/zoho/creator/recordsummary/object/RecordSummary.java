/*
 * Creates, changes and deletes record-summary templates and their linked data: config and content
 * rows, field links, view settings, uploaded images and portal CSS. initParams copies the edit
 * bean's values into fields that the other instance methods read, so it must run first. New rows
 * collect in the shared summaryDO and reach the database only through persistToDB, which the
 * caller may invoke and which duplicateTemplate, the two save-setting methods and the two
 * image-adding methods call themselves. Other methods run their own update or delete queries at
 * once, and many log failures and return FALSE, false or null instead of throwing.
 */
package com.zoho.creator.recordsummary.object;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Record_Summary_Config;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.page.object.ImageObj;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSummary {
	 private static final Logger LOGGER = Logger.getLogger(RecordSummary.class.getName());
     /**
      * Pending rows shared between calls. initParams creates it empty, addCustomProperties
      * replaces it with the loaded config, and persistToDB writes whatever it holds at that
      * moment.
      */
     private  DataObject summaryDO;
     private  String  appLinkName;
     private String templateLinkName;
     private String displayName;
     private  Long formId;
     private  ApplicationBean appBean;
     private  Long currentUserZUID;
     private  int layoutType;
     /**
      * Kept as a String. updateTemplateContent parses it with Long.parseLong, and the save-setting
      * methods use the pending config row's id instead when it is null.
      */
     private  String templateId;
     private String pageContent;
     private String ownerZUID;
     /**
      * Chooses the storage path. When TRUE, addFileID and updateLayoutType write to ZCTemplates
      * instead of Template_Config, and addTemplateContent stores content as a file.
      */
     private Boolean isCustomerPortal;
     private int type;
     private String portalStyleHtml;
     
     public RecordSummary() 
     {
         
     }
     
 	
 	/**
 	 * Must run before the instance methods that read these fields. It also starts a new empty
 	 * summaryDO, so rows left pending from earlier calls on this instance are dropped.
 	 */
 	public void initParams(RecordSummaryEditBean templateBean) throws DataAccessException,JSONException 
     {
         appBean = templateBean.getAppBean();
         appLinkName = appBean.getAppLinkName();
         ownerZUID = ""+appBean.getOwnerZUID();
         currentUserZUID = appBean.getCurrentUserZUID();
         formId = templateBean.getFormId();
         templateId = templateBean.getTemplateId();
         displayName = templateBean.getDisplayName();
       
         summaryDO = DataAccess.constructDataObject();
         layoutType = templateBean.getLayoutType();
         templateLinkName = templateBean.getTemplateLinkName();
         // Only a null flag gives FALSE. Any non-null value from the bean, including
         // Boolean.FALSE, sets TRUE.
         isCustomerPortal = templateBean.getIsCustomerPortal()!=null?Boolean.TRUE:Boolean.FALSE;
         type = templateBean.getTemplateTypeVal();
         pageContent = templateBean.getPageContent();
         portalStyleHtml = templateBean.getPortalStyleHtml();
     }
 	
 	/**
     * Returns the given data object unchanged; nothing is written to the database.
     */
    public DataObject persistToDataBase(DataObject dataObj) {
        return dataObj;
    }
 	
 	/**
	 * Adds the new template details to the pending data object
	 * @return the id of the new template row
	 * @throws Exception
	 */
	public Object addNewTemplateWithoutContent() throws Exception 
	{
		// TEMPLATE_ID is never set here. The value read back from the same row at the end becomes
		// the link that addNewTemplate puts into the content row, so both rows stay tied when
		// summaryDO is persisted.
		Row configRow = new Row("Template_Config");
		Long userId = AppCreatorUtil.getCurrentUserId(currentUserZUID);
		// One timestamp and one user id fill both the created and modified columns, so a new
		// template starts with equal values.
		long time = System.currentTimeMillis();
		configRow.set("FORM_ID", formId);
		configRow.set("DISPLAY_NAME", displayName);
        configRow.set("TEMPLATE_TYPE", type);
        // With no explicit link name, one is derived from the app, display name and form through
        // TemplatesUtil.
        if(templateLinkName==null) {
            configRow.set("LINK_NAME", TemplatesUtil.getInstance().getDelugeNameForTemplate(appLinkName, displayName,formId));
        }else{
            configRow.set("LINK_NAME", templateLinkName);
        }
		configRow.set("LAYOUT_TYPE", layoutType);
		configRow.set("CREATED_BY", userId);
		configRow.set("CREATED_DATETIME", time);
		configRow.set("MODIFIED_BY", userId);
		configRow.set("MODIFIED_DATETIME", time);
		summaryDO.addRow(configRow);
		return configRow.get("TEMPLATE_ID");
	}
	
	/**
	 * Adds a template with the empty JSON content from TemplatesUtil, through the same length
	 * check and row pair as the overload below.
	 */
	public void addNewTemplate() throws Exception 
	{
		addNewTemplate(TemplatesUtil.getJSONTemplateForEmptyTemplate());
	}
	
	
	public void addNewTemplate(String content) throws Exception 
	{
		// The length check runs before any row is built, so refused content leaves summaryDO
		// unchanged. For example, 699999 characters are accepted and 700000 throw.
		if (content.length() < 700000) 
		{
			Row contentRow = new Row("Template_Content");
			contentRow.set("TEMPLATE_ID", addNewTemplateWithoutContent());
			contentRow.set("CONTENT", content);
			summaryDO.addRow(contentRow);
		} 
		else 
		{
			throw new Exception("Template content length greater than allowed length");
		}
		
	}
	
	
	/**
	 * Copies form, layout type and content JSON into a new config/content pair and persists at
	 * once. The link name is derived again from the new display name. For example, a null
	 * displayName for a template shown as "Invoice" gives "copy of Invoice".
	 */
	public Long duplicateTemplate(ZCRecordTemplate template,String displayName)throws Exception 
	{
		Long userId = AppCreatorUtil.getCurrentUserId(currentUserZUID);
		long time = System.currentTimeMillis();
		displayName = displayName != null ? displayName : "copy of " + template.getDisplayName();
		Row configRow = new Row("Template_Config");
		configRow.set("FORM_ID", template.getBaseForm().getFormId());
		configRow.set("DISPLAY_NAME", displayName);
		configRow.set("LINK_NAME", TemplatesUtil.getInstance().getDelugeNameForTemplate(appLinkName, displayName,template.getBaseForm().getFormId()));
		configRow.set("LAYOUT_TYPE", template.getLayoutType());
		configRow.set("CREATED_BY", userId);
		configRow.set("CREATED_DATETIME", time);
		configRow.set("MODIFIED_BY", userId);
		configRow.set("MODIFIED_DATETIME", time);
		
		Row contentRow = new Row("Template_Content");
		contentRow.set("TEMPLATE_ID", configRow.get("TEMPLATE_ID"));
		contentRow.set("CONTENT", template.getTemplateJSON());
		
		summaryDO.addRow(configRow);
		summaryDO.addRow(contentRow);
		
		// persistToDB writes all of summaryDO, so any rows added earlier on this instance are
		// stored together with the copy. The new id is then read from the returned object's first
		// config row.
		DataObject dupTemplateObj = persistToDB();
		return (Long)dupTemplateObj.getFirstValue("Template_Config", "TEMPLATE_ID");		
	}
		

	/**
	 * Loads the config row for the templateId field, sets the new layout type and marks the row
	 * updated. Nothing is written until persistToDB runs.
	 */
	public void addCustomProperties() throws Exception
	{
		 Criteria templateCri = new Criteria(new Column("Template_Config", "TEMPLATE_ID"),templateId, 0);
	     summaryDO = getDataObject(getSelectQuery(templateCri, null, "Template_Config"));
	     Row configRow = summaryDO.getFirstRow("Template_Config");
	     configRow.set("LAYOUT_TYPE", layoutType);
	     summaryDO.updateRow(configRow);
	}
    
	/**
	 * The parameter shadows the templateId field. The normal path stamps
	 * MODIFIED_BY/MODIFIED_DATETIME and then replaces the content. If the content step throws, the
	 * stamp is already committed and FALSE is returned. The portal path stores pageContent as a
	 * file and links its id through addFileID.
	 */
	public Boolean addTemplateContent(Long templateId){
        Long fileId = null;
        try {
            if(!isCustomerPortal) {
                UpdateQuery updateConfigQuery = new UpdateQueryImpl("Template_Config");
                updateConfigQuery.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"),templateId,0));
                updateConfigQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(currentUserZUID));
                updateConfigQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                AppCreatorUtil.getPersistenceLite().update(updateConfigQuery);
                TemplatesUtil.getInstance().updateTemplateContent(templateId, this.pageContent);
                return true;
            }else{
                // The owner id is passed twice, and the template id as a String, in the form
                // addPageContents takes.
                fileId = TemplatesUtil.getInstance().addPageContents(pageContent,ownerZUID,ownerZUID,String.valueOf(templateId));
                return addFileID(fileId,templateId);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            return Boolean.FALSE;
        }
    }
	
	/**
	 * Stores the file id on the portal table or on Template_Config according to isCustomerPortal.
	 * Any failure is logged and returns FALSE.
	 */
	public Boolean addFileID(Long fileId,Long templateConfigID){
        UpdateQuery updateLayoutQuery = null;
        try {
            if(isCustomerPortal){
                updateLayoutQuery = new UpdateQueryImpl("ZCTemplates");
                updateLayoutQuery.setCriteria(new Criteria(new Column("ZCTemplates", "TEMPLATE_ID"), templateConfigID, 0));
                updateLayoutQuery.setUpdateColumn("FILE_ID", fileId);
            }else {
                updateLayoutQuery = new UpdateQueryImpl("Template_Config");
                updateLayoutQuery.setCriteria(new Criteria(new Column("Template_Config", "TEMPLATE_ID"), templateConfigID, 0));
                updateLayoutQuery.setUpdateColumn("FILE_ID", fileId);
            }
            AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
            return Boolean.TRUE;
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return Boolean.FALSE;
        }
    }


    /**
     * Changes LINK_NAME and stamps the modifier and time in one update query. It returns false
     * only when that query or the user lookup throws.
     */
    public Boolean updateTemplateName(Long templateId,String newLinkName)
    {
        try
        {
            UpdateQuery updateQuery = new UpdateQueryImpl("Template_Config");
            updateQuery.setCriteria( new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateId,0));
            updateQuery.setUpdateColumn("LINK_NAME",newLinkName);
            updateQuery.setUpdateColumn("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(currentUserZUID));
            updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
            AppCreatorUtil.getPersistenceLite().update(updateQuery);
            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE,"Error occurred while updating the link name in database of templateId"+templateId,e);
            return false;
        }
    }
    
    /**
     * Same pattern as updateTemplateName but for DISPLAY_NAME. LINK_NAME is left as it is.
     */
    public Boolean updateTemplateDisplayName(Long templateId,String newDisplayName) 
	{
	    try 
	    {
	        UpdateQuery updateQuery = new UpdateQueryImpl("Template_Config");
	        updateQuery.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"),templateId,0));
	        updateQuery.setUpdateColumn("DISPLAY_NAME", newDisplayName);
	        updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(currentUserZUID));
	        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
	        AppCreatorUtil.getPersistenceLite().update(updateQuery);
	        return true;
        } 
	    catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE,"Error occurred while updating the displayname in database of templateId"+templateId,e);
            return false;
        }
	}
	
	/**
	 * Unlike updateTemplateName, only LINK_NAME changes and the modified columns stay as they are.
	 * The new name is returned on success and null on failure, so callers can tell the cases
	 * apart.
	 */
	public String updateTemplateLinkName(Long templateId,String newLinkName, ApplicationBean appBean) 
	{
	    try 
	    {
	        UpdateQuery updateLayoutQuery = new UpdateQueryImpl("Template_Config");
	        updateLayoutQuery.setCriteria(new Criteria(new Column("Template_Config", "TEMPLATE_ID"), templateId, 0));
	        updateLayoutQuery.setUpdateColumn("LINK_NAME", newLinkName);
	        AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
	        return newLinkName;
	    } 
	    catch (Exception e) 
	    {
	    	LOGGER.log(Level.SEVERE,"Error occurred while updating the linkname in database of templateId"+templateId,e);
	        return null;
	    }
	}
	
	/**
	 * Uses the fields set by initParams. The stamp query runs before Long.parseLong, so a null or
	 * non-numeric templateId fails only after the stamp is committed, and FALSE is returned.
	 */
	public Boolean updateTemplateContent() 
	{
		try 
	    {
			UpdateQuery updateQuery = new UpdateQueryImpl("Template_Config");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"),templateId,0));
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(currentUserZUID));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
			TemplatesUtil.getInstance().updateTemplateContent(Long.parseLong(templateId), pageContent);
			return true;
        } 
	    catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE,e.getMessage(),e); 
            return Boolean.FALSE;
        }
	}

	/**
	 * Returns the FORM_COMPONENT_ID values linked to the template. A query failure is logged and
	 * gives an empty set, the same result as a template with no linked fields.
	 */
	public Set<Long> fetchPrevailingFormComps(Long templateId) 
	{
		Set<Long> formComps = new HashSet<Long>();
		DataObject dataObj = null; 
		try 
		{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Fields_In_Record_Template"));
			selQuery.addSelectColumn(new Column("Fields_In_Record_Template", "*"));
			selQuery.setCriteria(ZCCriteria.get(new Column("Fields_In_Record_Template", "TEMPLATE_ID"), templateId,0));
			dataObj = AppCreatorUtil.getPersistence().get(selQuery);
			if(dataObj.containsTable("Fields_In_Record_Template"))
			{
				Iterator<Row> rows = dataObj.getRows("Fields_In_Record_Template");
				while (rows.hasNext()) 
				{
					Long formCompId = (Long) rows.next().get("FORM_COMPONENT_ID");
					formComps.add(formCompId);
				}
			}
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		} 
		return formComps;
	}
	
	// --- ------- update new form comps -------------//
	public void updateNewFormComps(Long templateId, Set<Long> addFormComps,Set<Long> delFormComps) 
	{
		DataObject dataObj = null;
		try 
		{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Fields_In_Record_Template"));
			selQuery.addSelectColumn(new Column("Fields_In_Record_Template","*"));
			selQuery.setCriteria(ZCCriteria.get(new Column("Fields_In_Record_Template", "TEMPLATE_ID"), templateId, 0));
			dataObj = AppCreatorUtil.getPersistence().get(selQuery);
			if(addFormComps.size() > 0) 
			{
				for (Long addFormCompId : addFormComps) 
				{
					Row formCompRow = new Row("Fields_In_Record_Template");
					formCompRow.set("TEMPLATE_ID", templateId);
					formCompRow.set("FORM_COMPONENT_ID", addFormCompId);
					dataObj.addRow(formCompRow);
				}
			}
			// Deletion is tried only when existing rows were loaded. The criteria limits it to
			// this template's rows whose component id is in delFormComps.
			if(dataObj.containsTable("Fields_In_Record_Template") && delFormComps.size() > 0) 
			{
				Criteria cri = ZCCriteria.get(new Column("Fields_In_Record_Template", "FORM_COMPONENT_ID"),delFormComps.toArray(new Long[delFormComps.size()]), 8);
				cri = ZCCriteria.get(new Column("Fields_In_Record_Template","TEMPLATE_ID"), templateId,0).and(cri);
				dataObj.deleteRows("Fields_In_Record_Template", cri);
			}
			AppCreatorUtil.getPersistenceLite().update(dataObj);
		} catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	
	/**
	 * Syncs the template's field links with formCompIds. For other app or account kinds nothing
	 * changes and true is returned. Example: stored {1,2,3} and new [2,3,4] give addFormComps {4}
	 * and delFormComps {1}.
	 */
	public boolean updateFormComps(Long templateId, JSONArray formCompIds) {
		if (ZohoCreatorUtil.isCreator5App(appLinkName) ||  SpaceUtil.isC6Account() ) 
		{
			Set<Long> oldFormComps = new HashSet<Long>();
			Set<Long> newFormComps = new HashSet<Long>();
			for (Object newFormCompId : formCompIds) 
			{
				// Each element goes through toString and Long.parseLong outside the try, so a
				// non-numeric entry throws NumberFormatException to the caller instead of
				// returning false.
				newFormComps.add(Long.parseLong(newFormCompId.toString()));
			}
			try 
			{
				oldFormComps = fetchPrevailingFormComps(templateId);
				Set<Long> addFormComps = new HashSet<Long>();
				for (Long newformCompId : newFormComps) 
				{
					if (!oldFormComps.contains(newformCompId)) 
					{
						addFormComps.add(newformCompId);
					}
				}
				Set<Long> delFormComps = new HashSet<Long>();
				for (Long formCompId : oldFormComps) 
				{
					if (!newFormComps.contains(formCompId)) 
					{
						delFormComps.add(formCompId);
					}
				}
				// updateNewFormComps catches its own errors, so a failed write still leads to true
				// here.
				updateNewFormComps(templateId, addFormComps, delFormComps);
			} 
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
				return false;
			}
		}
		return true;
	}
    /**
     * Overwrites the portal file fileId with pageContent and returns the helper's result, or FALSE
     * if it throws.
     */
    public Boolean updateCustomerPortalContent(Long fileId){
        try {
            return TemplatesUtil.getInstance().updatePageContents(pageContent,ownerZUID,ownerZUID,fileId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return Boolean.FALSE;
        }
    }
    
	/**
	 * Writes layoutType for the templateId field to ZCTemplates for portals and to Template_Config
	 * otherwise. FALSE is returned on any failure.
	 */
	public Boolean updateLayoutType() 
	{
		try 
		{
			UpdateQuery updateLayoutQuery = null;
			if(isCustomerPortal){
                updateLayoutQuery = new UpdateQueryImpl("ZCTemplates");
                updateLayoutQuery.setCriteria(new Criteria(new Column("ZCTemplates", "TEMPLATE_ID"), templateId, 0));
                updateLayoutQuery.setUpdateColumn("LAYOUT_TYPE", layoutType);
            }else {
                updateLayoutQuery = new UpdateQueryImpl("Template_Config");
                updateLayoutQuery.setCriteria(new Criteria(new Column("Template_Config", "TEMPLATE_ID"), templateId, 0));
                updateLayoutQuery.setUpdateColumn("LAYOUT_TYPE", layoutType);
            }
			AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
			return Boolean.TRUE;
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e); 
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Sends every pending row in summaryDO in one update call and returns the resulting object,
	 * from which duplicateTemplate reads the new id.
	 */
	public DataObject persistToDB() throws DataAccessException 
     {
         return AppCreatorUtil.getPersistenceLite().update(summaryDO);
     }
     
     /**
      * To get SelectQuery for criteria and joins
      * @param cri criteria
      * @param joins to join tables
      * @param baseTableName table to select from
      */
     public SelectQuery getSelectQuery(Criteria cri,Join[] joins,String baseTableName) {
    	 SelectQuery selQuery = new SelectQueryImpl(new Table(baseTableName));
    	 // A null table with "*" selects all columns of the base table and of any joined tables.
    	 selQuery.addSelectColumn(new Column(null, "*"));
    	 if(joins != null) {
    		 for(Join join : joins) {
    			 selQuery.addJoin(join);
    		 }
    	 }
    	 selQuery.setCriteria(cri);
    	 return selQuery;
     }
     
     
     public DataObject getDataObject(SelectQuery selQuery)throws Exception {
    	 return AppCreatorUtil.getPersistenceLite().get(selQuery);
     }
     
     
    /**
     * The query has no criteria, so the id comes from whichever ZC_Account row getRow returns
     * first.
     */
    public Long fetchAccountId() throws Exception {
        SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        return (Long) DataAccess.get(accountQuery).getRow("ZC_Account").get("ZC_ACCOUNT_ID");
    }
    
    /**
     * Clears the view's summary link, and its print link for apps where isCreator5App is false,
     * before deciding anything else. A default setting therefore ends with no link rows at all.
     * The appLinkName parameter shadows the field and picks the app kind. A null isDefault fails
     * on unboxing after the deletes have run, and FALSE is returned.
     */
    public boolean saveRecordSummarySetting(Long viewId,Boolean isDefault,String appLinkName)
    {
        try
        {
            Criteria delCriteria  = new Criteria(new Column("Record_Summary_Config","VIEW_ID"),viewId,0);
            AppCreatorUtil.getPersistenceLite().delete(delCriteria);
            if(!ZohoCreatorUtil.isCreator5App(appLinkName))
            {
                delCriteria  = new Criteria(new Column("Record_Print_Config","VIEW_ID"),viewId,0);
                AppCreatorUtil.getPersistenceLite().delete(delCriteria);
            }
            if(isDefault)
            {
                return true;
            }
            Row summaryConfigRow = new Row("Record_Summary_Config");
            summaryConfigRow.set("VIEW_ID",viewId);
            // With no templateId field, for example right after addNewTemplate on this instance,
            // the pending config row's TEMPLATE_ID is used so the new template and the view link
            // are persisted together.
            Object tempId = templateId==null?summaryDO.getFirstValue("Template_Config","TEMPLATE_ID"):templateId;
            summaryConfigRow.set("TEMPLATE_ID",tempId);
            summaryDO.addRow(summaryConfigRow);
            if(!ZohoCreatorUtil.isCreator5App(appLinkName))
            {
                summaryConfigRow = new Row("Record_Print_Config");
                summaryConfigRow.set("VIEW_ID",viewId);
                summaryConfigRow.set("TEMPLATE_ID",tempId);
                summaryDO.addRow(summaryConfigRow);
            }
            // Also writes any other rows pending in summaryDO.
            persistToDB();
            return Boolean.TRUE;
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            return Boolean.FALSE;
        }
    }
    
    /**
     * The print-only version of saveRecordSummarySetting, with the same clear-then-maybe-add order
     * and the same fallback for a null templateId.
     */
    public boolean savePrintTemplateSetting(Long viewId,Boolean isDefault)
    {
        try
        {
            Criteria delCriteria  = new Criteria(new Column("Record_Print_Config","VIEW_ID"),viewId,0);
            AppCreatorUtil.getPersistenceLite().delete(delCriteria);
            if(isDefault)
            {
                return true;
            }
            Row summaryConfigRow = new Row("Record_Print_Config");
            summaryConfigRow.set("VIEW_ID",viewId);
            Object tempId = templateId==null?summaryDO.getFirstValue("Template_Config","TEMPLATE_ID"):templateId;
            summaryConfigRow.set("TEMPLATE_ID",tempId);
            summaryDO.addRow(summaryConfigRow);
            persistToDB();
            return Boolean.TRUE;
        }
        catch(Exception e)
        {
        	LOGGER.log(Level.SEVERE,e.getMessage(),e); 
            return Boolean.FALSE;
        }
    }
    
    /**
     * Deletes the config rows for the templateId field first. With a fileId, the result is
     * whatever handleTemplateDeletion returns, so the database delete may succeed while this still
     * returns FALSE.
     */
    public Boolean deleteSummary(Long fileId)
    {
        try{
            Criteria delTemplateCriteria  = new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateId,0);
            AppCreatorUtil.getPersistenceLite().delete(delTemplateCriteria);
            if(fileId!=null) {
                return TemplatesUtil.getInstance().handleTemplateDeletion(fileId);
            }else{
                return Boolean.TRUE;
            }
        }catch(Exception e){
        	LOGGER.log(Level.SEVERE,e.getMessage(),e); 
            return Boolean.FALSE;
        }
    }
    
    /**
     * Returns one of three FreeMarker list templates for image thumbnails. isPages is checked
     * before the app kind, and a null isPages fails on unboxing. Each variant needs the images
     * list and urlPrefix that getImageHTML supplies.
     */
    public String getTemplate (Boolean isPages,ZCApplication app)
    {
        String imageTemplate = "";
        if(isPages) {
            imageTemplate = "<#list images as image><li type='file' "
                    + "id='mainfile_${image.fileId}' "
                    + "imagename='${image.imageName}'>"
                    + "<div class='zc-pb-image-popup-listimage'>"
                    + "<img id='${image.fileId}'src='${urlPrefix}/downLoadImage?imgFileId=${image.fileId}&imgFileName=${image.filePath}'/>"
                    + "<i class='zc-pb-popup-img-thumbnail-check fa fa-check'></i>"
                    + "<span class='zc-pb-popup-img-thumbnail-name'> "
                    + "<small title='${image.imageName}'>${image.imageName}</small>"
                    + "<i data-opt='deleteImg'"
                    + "imageid='${image.fileId}' class='zc-pb-popup-img-thumbnail-remove fa fa-close'></i>"
                    + "</span></div></li></#list>";
        }else if(ZohoCreatorUtil.isCreator5App(app)) {
             imageTemplate = "<#list images as image><li type='file' "
                    + "id='mainfile_${image.fileId}' "
                    + "title='${image.imageName}' "
                    + "imagename='${image.imageName}'>"
                    + "<em class='imgTick'></em>"
                    + "<img type='upload' "
                    + "filename='${image.filePath}' "
                    + "id='${image.fileId}'src='${urlPrefix}/downLoadImage?imgFileId=${image.fileId}&imgFileName=${image.filePath}'/>"
                    + "<span class='imagclose' imageid='${image.fileId}' data-opt='deleteImg'>"
                    + "<i class='zc-pt zc-pt-close'></i></span>"
                    + "</li></#list>";
        }else{
         imageTemplate = "<#list images as image><li type='file' id='mainfile_${image.fileId}' imagename='${image.imageName}'>"
                 + "<em class='imgTick'></em>"
                 + "<img id='${image.fileId}'"
                 + "src='${urlPrefix}/downLoadImage?imgFileId=${image.fileId}&imgFileName=${image.filePath}'/>"
                 + "<span>${image.imageName}</span>"
                 + "<b data-opt='deleteImg'"
                 + "imageid='${image.fileId}' class='imagclose'></b>"
                 + "</li></#list>";
        }
        return imageTemplate;
    }
    
    /**
     * Renders the chosen template over all Upload_Images rows, even for pages. Any failure,
     * including a null iterator when loading failed, is logged and "" is returned.
     */
    public String getImageHTML(String urlPrefix,boolean isPages,ZCApplication app ) {
        try {
            String imageTemplate = getTemplate(isPages,app);
            List<ImageObj>images = new ArrayList<>();
            Configuration c = new Configuration();
            // The xhtml escape block HTML-escapes every interpolation, so image names and paths
            // cannot break the markup.
            Template imagesTemplate = new Template("imagesTemplate", new StringReader("<#escape x as x?xhtml>" + imageTemplate + "</#escape>"), c);
            Map<String, Object> root = new HashMap<String, Object>();
            Iterator<Row> rows = getImagesOfTemplate ();
            
            while (rows.hasNext())
            {
                Row row = rows.next();
                // Each value is joined with "", so a null column becomes the text "null" in the
                // rendered HTML.
                images.add(new ImageObj(row.get("IMAGE_ID")+"",row.get("FILE_ID")+"",row.get("FILE_PATH")+""));
            }
            root.put("images",images);
            root.put("urlPrefix", urlPrefix);
            Writer imgTemplate = new StringWriter();
            imagesTemplate.process(root, imgTemplate);
            return imgTemplate.toString();
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return "";
    }
    
    /**
     * Builds a JSON entry per page image, mapping FILE_NAME to filePath. An exception partway
     * through is logged and the entries built so far are returned. A null iterator gives an empty
     * array.
     */
    public JSONArray getPageImages() 
    {
        JSONArray images = new JSONArray();
        try{
            Iterator<Row> rows = getImagesofPage();
            while (rows.hasNext()) {
                Row row = rows.next();
                JSONObject image = new JSONObject();
                image.put("imageId", row.get("IMAGE_ID"));
                image.put("fileId", row.get("FILE_ID").toString());
                image.put("filePath", row.get("FILE_NAME"));
                image.put("compressedId", row.get("COMPRESSED_FILE_ID"));
                images.put(image);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return images;
    }
    
    /**
     * Returns null on failure, so callers must check for null or catch the resulting exception.
     */
    public Iterator<Row> getImagesOfTemplate() 
    {
        try 
        {
            // a null value with comparator 1 selects rows whose FILE_PATH is set
            DataObject imagesDO = AppCreatorUtil.getPersistenceLite().get("Upload_Images",new Criteria(new Column("Upload_Images", "FILE_PATH"), null, 1));
            return imagesDO.getRows("Upload_Images");
        } 
        catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE,e.getMessage(),e); 
        }
        return null;
    }
    
    public Iterator<Row> getImagesofPage() 
    {
    	try 
        {
            // Same null-with-comparator-1 pattern, applied to COMPRESSED_FILE_ID.
            DataObject imagesDO = AppCreatorUtil.getPersistenceLite().get("Upload_Page_Images",new Criteria(new Column("Upload_Page_Images", "COMPRESSED_FILE_ID"), null, 1));
            return imagesDO.getRows("Upload_Page_Images");
        } 
    	catch (Exception e) 
        {
    		LOGGER.log(Level.SEVERE,e.getMessage(),e); 
        }
        return null;
    }
    
    /**
     * Finds the template linked to a view by joining Record_Summary_Config and filtering on
     * VIEW_ID. It returns null when no row matches or when the query fails.
     */
    public String getTemplateLinkName(Long viewID)
    {
        String templateLinkName = null;
        try
        {
            SelectQuery templateConfigQuery = new SelectQueryImpl(new Table("Template_Config"));
            Join join = Record_Summary_Config.getTemplateIdJoin(2);
            Criteria templateCri = new Criteria(new Column("Record_Summary_Config","VIEW_ID"),viewID,0);
            templateConfigQuery.addJoin(join);
            templateConfigQuery.addSelectColumn(new Column("Template_Config", "*"));
            templateConfigQuery.setCriteria(templateCri);
            DataObject templateConfigDO =AppCreatorUtil.getPersistenceLite().get(templateConfigQuery);
            Row templateConfigRow = templateConfigDO.getRow("Template_Config");
            if(templateConfigRow==null)
            {
                return templateLinkName;
            }
            return ((String)templateConfigRow.get("LINK_NAME"));
        }catch (Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e); 
        }
        return templateLinkName;
    }

    /**
     * True only when one Upload_Images row matches both the file id and the file path.
     * containsTable is false when the result holds no rows.
     */
    public boolean isImgDownloadValide(String fileId,String fileName)throws Exception 
    {
        Criteria imageValidCri = new Criteria(new Column("Upload_Images", "FILE_ID"),fileId,0);
        imageValidCri = imageValidCri.and( new Criteria(new Column("Upload_Images", "FILE_PATH"),fileName,0));
        return AppCreatorUtil.getPersistenceLite().get("Upload_Images",imageValidCri).containsTable("Upload_Images");
    }
    
    /**
     * Saves an image's file id and compressed-copy id with the account id and persists at once,
     * along with anything else pending in summaryDO.
     */
    public boolean addPageImageFiles(Long zfsFileId,String fileName,Long zfsFileId_low) 
    {
    	try 
        {
            Row uploadImageRow = new Row("Upload_Page_Images");
            uploadImageRow.set("FILE_ID", zfsFileId);
            uploadImageRow.set("FILE_NAME", fileName);
            uploadImageRow.set("COMPRESSED_FILE_ID", zfsFileId_low);
            uploadImageRow.set("ZC_ACCOUNT_ID", fetchAccountId());
            summaryDO.addRow(uploadImageRow);
            persistToDB();
            return Boolean.TRUE;
        } 
    	catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE,e.getMessage(),e);
            return Boolean.FALSE;
        }
    }
    
    /**
     * The template-image version of addPageImageFiles, storing the name in FILE_PATH and no
     * compressed id.
     */
    public boolean addImageFiles(Long zfsFileId,String fileName)
    {
    	try 
        {
            Row uploadImageRow = new Row("Upload_Images");
            uploadImageRow.set("FILE_ID", zfsFileId);
            uploadImageRow.set("FILE_PATH", fileName);
            uploadImageRow.set("ZC_ACCOUNT_ID", fetchAccountId());
            summaryDO.addRow(uploadImageRow);
            persistToDB();
            return Boolean.TRUE;
        } 
    	catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE,e.getMessage(),e);
            return Boolean.FALSE;
        }
    }
    
    /**
     * The stored file is deleted first, and its row is removed only when that deletion reports
     * true. A non-numeric id throws NumberFormatException to the caller.
     */
    public boolean deleteImage(String imageFileId)throws Exception
    {
    	if(CreatorFileAPI.getInstance().deleteFile(Long.valueOf(imageFileId))){
            Criteria delImageCri = new Criteria(new Column("Upload_Images", "FILE_ID"),imageFileId,0);
            AppCreatorUtil.getPersistence().delete(delImageCri);
            return true;
        }
        return false;
    }
    
    public boolean deletePageImage(String imageFileId) throws Exception
    {
    	if(CreatorFileAPI.getInstance().deleteFile(Long.valueOf(imageFileId))){
            Criteria delImageCri = new Criteria(new Column("Upload_Page_Images", "FILE_ID"),imageFileId,0);
            AppCreatorUtil.getPersistence().delete(delImageCri);
            return true;
        }
        return false;
    }
    
    /**
     * Stores portal CSS once per template, inserting a row or overwriting the existing one. Input
     * that is empty after removing the style tags, such as "<style></style>", is skipped. Input
     * not wrapped in style tags is logged and skipped. Both cases still return true. The
     * templateId parameter shadows the field.
     */
    public boolean addPortalCSSContent(String portalType, String templateId) throws Exception
    {
    	if(portalStyleHtml!=null && !portalStyleHtml.replace("<style>", "").replace("</style>", "").trim().isEmpty())
    	{
    		portalStyleHtml=portalStyleHtml.trim();
    		if(portalStyleHtml.startsWith("<style>") && portalStyleHtml.endsWith("</style>"))
    		{
    			// Every "<style>" and "</style>" is stripped, and the rest is XML-unescaped before
    			// storing. For example, "<style> a &gt; b{} </style>" is stored as "a > b{}".
    			portalStyleHtml = portalStyleHtml.replace("<style>", "").replace("</style>", "").trim();
    			SelectQuery portalCSSQuery = new SelectQueryImpl(new Table("ZCTemplates_CSS"));
    			portalCSSQuery.addSelectColumn(new Column(null, "*"));
    			portalCSSQuery.setCriteria(ZCCriteria.get(new Column("ZCTemplates_CSS", "TEMPLATE_ID"), Long.valueOf(templateId),
    					0));
    			DataObject dobj = ZohoCreatorUtil.getPersistence().get(portalCSSQuery);	
    			// No existing CSS row means insert. Otherwise the first row found is overwritten,
    			// so the template keeps a single CSS row.
    			if(dobj.isEmpty())
    			{
    				Row portalCSSRow = new Row("ZCTemplates_CSS");
    				portalCSSRow.set("TEMPLATE_ID",templateId);
    				portalCSSRow.set("CSS_CONTENT",StringEscapeUtils.unescapeXml(portalStyleHtml));
    				dobj.addRow(portalCSSRow);
    			}
    			else
    			{
    				Row templateCSSRow = dobj.getRow("ZCTemplates_CSS");
    				templateCSSRow.set("CSS_CONTENT",StringEscapeUtils.unescapeXml(portalStyleHtml));
    				dobj.updateRow(templateCSSRow);
    			}

    			ZohoCreatorUtil.getPersistence().update(dobj);
    		}
    		else
    		{
    			LOGGER.log(Level.SEVERE,"Portal CSS Content is invalid. Structural mismatch");		
    		}
    	}
    	
    	return true;
    }
}
