/*
 * Stores and edits record-summary templates and the data around them: template config and content
 * rows, the form fields each template uses, the summary and print template chosen for each view,
 * and uploaded images. Call initParams first, because most other methods read the fields it copies
 * from the edit bean. The shared summaryDO collects new rows from the add methods, and nothing is
 * written until persistToDB runs. Most update methods instead send one UpdateQuery straight to
 * persistence, log any exception and return FALSE. The isCustomerPortal flag sends some writes to
 * ZCTemplates and stores page content as a file.
 */
package com.zoho.creator.recordsummary.object;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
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
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.dashboard.object.ImageObj;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries the state initParams gives it. Pending rows build up in summaryDO across
 * add calls, so one persistToDB can write a config row and its content row together.
 */
public class RecordSummary
{
	private static final Logger LOGGER = Logger.getLogger(RecordSummary.class.getName());
	/**
	 * The unit of work that persistToDB writes. initParams creates it empty, and
	 * addCustomProperties replaces it with a fetched one.
	 */
	private DataObject summaryDO;
	private String appLinkName;
	private String templateLinkName;
	private String displayName;
	private Long formId;
	private ApplicationBean appBean;
	/**
	 * Turned into an internal user id through AppCreatorUtil.getCurrentUserId before it fills the
	 * CREATED_BY and MODIFIED_BY columns.
	 */
	private Long currentUserZUID; 
	private int layoutType;
	/**
	 * Held as a String. updateTemplateContent parses it with Long.parseLong, so a null or
	 * non-numeric value ends in the catch block and a FALSE result.
	 */
	private String templateId;
	private String pageContent;
	/**
	 * String form of the owner ZUID, passed as both owner arguments to the TemplatesUtil
	 * page-content calls.
	 */
	private String ownerZUID;
	/**
	 * TRUE whenever the bean's value is non-null, whatever that value is. A bean returning
	 * Boolean.FALSE still gives TRUE here; only null gives FALSE.
	 */
	private Boolean isCustomerPortal;
	private int type;
	/**
	 * Copies the bean state into fields and starts a fresh, empty summaryDO. Any rows pending from
	 * earlier calls on this instance are dropped.
	 */
	public void initParams(RecordSummaryEditBean templateBean) throws DataAccessException, JSONException
	{
		appBean = templateBean.getAppBean();
		appLinkName = appBean.getAppLinkName();
		ownerZUID = appBean.getOwnerZUID()+"";
		currentUserZUID = appBean.getCurrentUserZUID();
		formId = templateBean.getFormId();
		templateId = templateBean.getTemplateId();
		displayName = templateBean.getDisplayName();
		summaryDO = DataAccess.constructDataObject();
		layoutType = templateBean.getLayoutType();
		templateLinkName = templateBean.getTemplateLinkName();
		isCustomerPortal = templateBean.getIsCustomerPortal() !=null?Boolean.TRUE:Boolean.FALSE;
		type = templateBean.getTemplateTypeVal();
		pageContent = templateBean.getPageContent();
	}


	public DataObject persistToDataBase(DataObject dataObj) {
		return dataObj;
	}
	
	
	/**
	 * Builds a Template_Config row and adds it to summaryDO without writing it. It returns the
	 * row's TEMPLATE_ID value, which addNewTemplate copies into the content row so both rows refer
	 * to the same template once persisted.
	 */
	public Object addNewTemplateWithoutContent() throws Exception{
		
		Row configRow = new Row("Template_Config");
		Long userId = AppCreatorUtil.getCurrentUserId(currentUserZUID);
		long time = System.currentTimeMillis();
		configRow.set("FORM_ID", formId);
		configRow.set("DISPLAY_NAME",displayName);
		configRow.set("TEMPLATE_TYPE",type);
		// With no explicit link name, TemplatesUtil derives one from the display name, scoped by
		// the app and the form.
		if(templateLinkName == null)
		{
			configRow.set("LINK_NAME",TemplatesUtil.getInstance().getDelugeNameForTemplate(appLinkName, displayName,formId));	
		}
		else
		{
			configRow.set("LINK_NAME",templateLinkName);
		}
		
		configRow.set("LAYOUT_TYPE", layoutType);
		// The created and modified columns get the same user and the same timestamp, so a new
		// template starts out unmodified.
		configRow.set("CREATED_BY", userId);
		configRow.set("CREATED_DATETIME", time);
		configRow.set("MODIFIED_BY", userId);
		configRow.set("MODIFIED_DATETIME", time);
		summaryDO.addRow(configRow);
		return configRow.get("TEMPLATE_ID");
	}
	
	
	/**
	 * Seeds a blank template: one layout, A4 size, header, footer and page numbers off, and a
	 * single main layout block with no elements.
	 */
	public void addNewTemplate() throws Exception
	{
	    StringBuilder emptyTemplate = new StringBuilder("{'layout':'1', 'resize':'a4','isHeaderEnabled':false,'isFooterEnabled':false,");
	    emptyTemplate.append("'pageNumberOption':null,'orientation':'null',");
	    emptyTemplate.append("'templateStyle':'text-align: left; width: 793.7px; background-image: none;','mainLayout':"
                + "[{'id':'1','elements':[]}]}");
	    addNewTemplate(emptyTemplate.toString());
	}
	
	/**
	 * Adds a config row and then a content row to summaryDO. The caller must still call
	 * persistToDB.
	 */
	public void addNewTemplate(String content) throws Exception
	{
		// Content must be shorter than 700000 characters. A length of 699999 passes, while 700000
		// or more throws before any row is added.
		if(content.length()<700000)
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
	 * Copies the form, layout type and JSON content of an existing template into new rows, then
	 * persists at once. Any other rows pending in summaryDO are written in the same call. The new
	 * id is read from the first Template_Config row of the DataObject that persistToDB returns.
	 */
	public Long duplicateTemplate(ZCRecordTemplate template,String displayName) throws Exception
	{
		Long userId = AppCreatorUtil.getCurrentUserId(currentUserZUID);
		long time = System.currentTimeMillis();
		// With no name given, a source named "Invoice" gives the display name "copy of Invoice".
		displayName = displayName !=null?displayName:"copy of "+template.getDisplayName();
		Row configRow = new Row("Template_Config");
		configRow.set("FORM_ID", template.getBaseForm().getFormId());
		configRow.set("DISPLAY_NAME",displayName);
		// The link name is made again from the new display name rather than copied, so it does not
		// clash with the source template's name.
		configRow.set("LINK_NAME",TemplatesUtil.getInstance().getDelugeNameForTemplate(appLinkName, displayName,template.getBaseForm().getFormId()));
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
		DataObject dupTemplateObj = persistToDB();
		return (Long) dupTemplateObj.getFirstValue("Template_Config","TEMPLATE_ID");
	}
	

	/**
	 * Loads the config row for the templateId field into summaryDO and marks it updated with the
	 * new layout type. The change is stored only when persistToDB runs later.
	 */
	public void addCustomProperties() throws Exception
	{
		Criteria templateCri = new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateId,QueryConstants.EQUAL);
		summaryDO = getDataObject(getSelectQuery(templateCri, null, "Template_Config"));
		Row configRow = summaryDO.getFirstRow("Template_Config");
		configRow.set("LAYOUT_TYPE", layoutType);
		summaryDO.updateRow(configRow);
	
		
	}
	
	
	/**
	 * The parameter shadows the templateId field. Outside the customer portal, the modified stamp
	 * is updated first and then the content is stored through TemplatesUtil. In the portal, the
	 * content is stored as a file and its id is recorded by addFileID.
	 */
	public Boolean addTemplateContent(Long templateId) 
	{
		Long fileId = null;
			try
			{
				if(!isCustomerPortal)
				{
					UpdateQuery updateConfigQuery = new UpdateQueryImpl("Template_Config");
					updateConfigQuery.setCriteria(ZCCriteria.get(new Column("Template_Config", "TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
					updateConfigQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(currentUserZUID));
					updateConfigQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
					AppCreatorUtil.getPersistenceLite().update(updateConfigQuery);
					// If this content update throws, the modified stamp has already been written,
					// yet the method still returns FALSE.
					TemplatesUtil.getInstance().updateTemplateContent(templateId,pageContent);
					return Boolean.TRUE;
				}
					fileId = TemplatesUtil.getInstance().addPageContents(pageContent,ownerZUID,ownerZUID,String.valueOf(templateId));
					// The result of addFileID becomes the result of this call, so a failed file-id
					// update also returns FALSE.
					return addFileID(fileId,templateId);
						
				
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				return Boolean.FALSE;
			}
				
				
			
			
	}
	
	/**
	 * Writes FILE_ID to ZCTemplates for the customer portal and to Template_Config otherwise,
	 * matching on TEMPLATE_ID in the chosen table.
	 */
	public Boolean addFileID(Long fileId,Long templateConfigID)
	{
		try
		{
			UpdateQuery updateLayoutQuery = null;
			if(isCustomerPortal)
			{
				updateLayoutQuery = new UpdateQueryImpl("ZCTemplates");
				updateLayoutQuery.setCriteria(new Criteria(new Column("ZCTemplates","TEMPLATE_ID"),templateConfigID,QueryConstants.EQUAL));
				updateLayoutQuery.setUpdateColumn("FILE_ID", fileId);
			}
			else
			{
				updateLayoutQuery = new UpdateQueryImpl("Template_Config");
				updateLayoutQuery.setCriteria(new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateConfigID,QueryConstants.EQUAL));
				updateLayoutQuery.setUpdateColumn("FILE_ID", fileId);
			}
			AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
		
	}
	
	/**
	 * Changes LINK_NAME and refreshes the modified stamp for a single template.
	 */
	public Boolean updateTemplateName(Long templateId,String newLinkName)
	{
		try
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("Template_Config");
			updateQuery.setCriteria(new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("LINK_NAME", newLinkName);
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(currentUserZUID));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occurred while updating the link name in database of templateId"+templateId, e);
			return Boolean.FALSE;
		}
	}
	

	public Boolean updateTemplateDisplayName(Long templateId,String newDisplayName)
	{
		try
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("Template_Config");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Template_Config","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("DISPLAY_NAME", newDisplayName);
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(currentUserZUID));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occurred while updating the displayname in database of templateId"+templateId, e);
			return Boolean.FALSE;
		}
	}
	/**
	 * Sets LINK_NAME without touching the modified columns. It returns the new name on success and
	 * null on failure, rather than a Boolean.
	 */
	public String updateTemplateLinkName(Long templateId,String newLinkName,ApplicationBean appBean)
	{
		try
		{
			UpdateQuery updateLayoutQuery = new UpdateQueryImpl("Template_Config");
			updateLayoutQuery.setCriteria(new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
			updateLayoutQuery.setUpdateColumn("LINK_NAME", newLinkName);
			AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
			return newLinkName;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occurred while updating the linkname in database of templateId"+templateId, e);
			return null;
		}
	}
	
	/**
	 * Uses the templateId and pageContent fields set by initParams. The modified stamp is written
	 * before the content.
	 */
	public Boolean updateTemplateContent()
	{
		try
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("Template_Config");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Template_Config","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(currentUserZUID));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			AppCreatorUtil.getPersistenceLite().update(updateQuery);
			TemplatesUtil.getInstance().updateTemplateContent(Long.parseLong(templateId),pageContent);
			return true;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
		
	}
	
	/**
	 * Returns the FORM_COMPONENT_ID values linked to the template. On an exception it returns
	 * whatever was gathered before the error, often an empty set, so callers cannot tell a failure
	 * from a template with no fields.
	 */
	public Set<Long> fetchPrevailingFormComps(Long templateId)
	{
		Set<Long> formComps = new HashSet<Long>();
		DataObject dataObj = null;
		try
		{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Fields_In_Record_Template"));
			selQuery.addSelectColumn(new Column("Fields_In_Record_Template","*"));
			selQuery.setCriteria(ZCCriteria.get(new Column("Fields_In_Record_Template","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
			dataObj = AppCreatorUtil.getPersistence().get(selQuery);
			if(dataObj.containsTable("Fields_In_Record_Template"))
			{
				Iterator<Row> rows = dataObj.getRows("Fields_In_Record_Template");
				while(rows.hasNext())
				{
					Row row = rows.next();
					Long formCompId = (Long)row.get("FORM_COMPONENT_ID");
					formComps.add(formCompId);
				}
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		
		return formComps;
		
	}
	
	/**
	 * Loads the template's current link rows, appends a row for each id to add and deletes the
	 * matching rows in memory, then writes both changes in one update. A null set raises an
	 * exception, which is caught and only logged.
	 */
	public void updateNewFormComps(Long templateId,Set<Long> addFormComps,Set<Long> delFormComps)
	{
		DataObject dataObj = null;
		try
		{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Fields_In_Record_Template"));
			selQuery.addSelectColumn(new Column("Fields_In_Record_Template","*"));
			selQuery.setCriteria(ZCCriteria.get(new Column("Fields_In_Record_Template","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
			dataObj = AppCreatorUtil.getPersistence().get(selQuery);
			if(addFormComps.size()>0)
			{
				for(Long addFormCompId : addFormComps)
				{
					Row formCompRow = new Row("Fields_In_Record_Template");
					formCompRow.set("TEMPLATE_ID", templateId);
					formCompRow.set("FORM_COMPONENT_ID", addFormCompId);
					dataObj.addRow(formCompRow);
				}
				
			}
			// Deletion is skipped when the template has no existing link rows, since there is
			// nothing in the DataObject to remove.
			if(dataObj.containsTable("Fields_In_Record_Template") && delFormComps.size() > 0)
			{
				Criteria cri = ZCCriteria.get(new Column("Fields_In_Record_Template","FORM_COMPONENT_ID"),delFormComps.toArray(new Long[delFormComps.size()]),QueryConstants.IN);
				// The IN criteria is joined with the template id, so only this template's links
				// are removed even if other templates use the same component.
				cri = ZCCriteria.get(new Column("Fields_In_Record_Template","TEMPLATE_ID"),templateId,QueryConstants.EQUAL).and(cri);
				dataObj.deleteRows("Fields_In_Record_Template", cri);				
			}
			AppCreatorUtil.getPersistenceLite().update(dataObj);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	
	/**
	 * Syncs the stored field links with the given list, and only for Creator 5 apps or C6
	 * accounts. Otherwise it returns true and changes nothing. Duplicate ids in the array collapse
	 * into one.
	 */
	public boolean updateFormComps(Long templateId,JSONArray formCompIds)
	{
		if(ZohoCreatorUtil.isCreator5App(appLinkName) || SpaceUtil.isC6Account()){
			Set<Long> oldFormComps = new HashSet<Long>();
			Set<Long> newFormComps = new HashSet<Long>();
			for(Object newFormCompId : formCompIds)
			{
				// Parsing happens outside the try block, so a non-numeric id throws
				// NumberFormatException to the caller instead of returning false.
				newFormComps.add(Long.parseLong(newFormCompId.toString()));
			}
			try
			{
				// Example: stored {1,2,3} and requested {2,3,4} give additions {4} and deletions
				// {1}. If the fetch fails and returns an empty set, every requested id is treated
				// as an addition.
				oldFormComps = fetchPrevailingFormComps(templateId);
				Set<Long> addFormComps = new HashSet<Long>();
				for(Long newformCompId : newFormComps)
				{
					if(!oldFormComps.contains(newformCompId))
					{
						addFormComps.add(newformCompId);
					}
				}
				Set<Long> delFormComps = new HashSet<Long>();
				for(Long formCompId : oldFormComps)
				{
					if(!newFormComps.contains(formCompId))
					{
						delFormComps.add(formCompId);
					}
				}
				updateNewFormComps(templateId,addFormComps,delFormComps);
				return true;
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Rewrites the customer-portal content file identified by fileId and cacheID with the current
	 * pageContent. It returns whatever TemplatesUtil reports.
	 */
	public Boolean updateCustomerPortalContent(Long fileId,Long cacheID) {
		try
		{
			return TemplatesUtil.getInstance().updatePageContents(pageContent,ownerZUID,ownerZUID,fileId,cacheID);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Picks the target table the same way addFileID does: ZCTemplates for the customer portal,
	 * Template_Config otherwise.
	 */
	public Boolean updateLayoutType()
	{
		try
		{
			UpdateQuery updateLayoutQuery = null;
			if(isCustomerPortal)
			{
				updateLayoutQuery = new UpdateQueryImpl("ZCTemplates");
				updateLayoutQuery.setCriteria(new Criteria(new Column("ZCTemplates","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
				updateLayoutQuery.setUpdateColumn("LAYOUT_TYPE", layoutType);
			}
			else
			{
				updateLayoutQuery = new UpdateQueryImpl("Template_Config");
				updateLayoutQuery.setCriteria(new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateId,QueryConstants.EQUAL));
				updateLayoutQuery.setUpdateColumn("LAYOUT_TYPE", layoutType);
			}
			AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	/**
	 * Catches Throwable rather than Exception, so even errors are logged and turned into FALSE.
	 */
	public Boolean updateCacheID(String templateConfigId,Long cacheID) {
		try
		{
			UpdateQuery cacheUpdateQuery = new UpdateQueryImpl("Template_Config");
			cacheUpdateQuery.setCriteria(new Criteria(new Column("Template_Config","TEMPLATE_ID"),templateConfigId,QueryConstants.EQUAL));
			cacheUpdateQuery.setUpdateColumn("CACHE_FILE_ID", cacheID);
			AppCreatorUtil.getPersistenceLite().update(cacheUpdateQuery);
			return Boolean.TRUE;
		}
		catch(Throwable e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Sets CACHE_FILE_ID to null on every Template_Config row that holds this cache id, not just
	 * on one template.
	 */
	public Boolean deleteCacheEntry(Long cacheID)
	{
		try
		{
			UpdateQuery cacheUpdateQuery = new UpdateQueryImpl("Template_Config");
			cacheUpdateQuery.setCriteria(new Criteria(new Column("Template_Config","CACHE_FILE_ID"),cacheID,QueryConstants.EQUAL));
			cacheUpdateQuery.setUpdateColumn("CACHE_FILE_ID", null);
			AppCreatorUtil.getPersistenceLite().update(cacheUpdateQuery);
			return Boolean.TRUE;
		}
		catch(Throwable e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Writes all rows pending in summaryDO and returns the resulting DataObject. duplicateTemplate
	 * reads the new template id from that result.
	 */
	public DataObject persistToDB() throws DataAccessException {
		return AppCreatorUtil.getPersistenceLite().update(summaryDO);
	}
	

	public Row getRowForUpdate(Criteria cri)
	{
		Row row = null;
		return row;
	}
	
	
	 /**
	  * Selects every column through a table-less "*" column. Joins are added in array order, and a
	  * null joins array means none.
	  */
	 public SelectQuery getSelectQuery(Criteria cri,Join[] joins,String baseTableName)
	 {

	        SelectQuery selQuery = new SelectQueryImpl(new Table(baseTableName));
	        selQuery.addSelectColumn(new Column(null, "*"));
	        if(joins != null)
	        {
	        	for(Join join : joins)
	        	{
	        		selQuery.addJoin(join);
	        	}
	        	
	        }
	        selQuery.setCriteria(cri);
	        return selQuery;
	 }
	 
	 public DataObject getDataObject(SelectQuery selQuery) throws Exception {
	        
	        return AppCreatorUtil.getPersistenceLite().get(selQuery);
	 }


	/**
	 * No criteria is set. The result is ZC_ACCOUNT_ID from the row that DataObject.getRow returns
	 * for ZC_Account.
	 */
	public Long fetchAccountId() throws Exception
	{
		
		SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		accountQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
		return (Long) DataAccess.get(accountQuery).getRow("ZC_Account").get("ZC_ACCOUNT_ID");
	}
	
	/**
	 * Clears the view's existing summary setting, and for non-Creator 5 apps its print setting
	 * too. A true isDefault stops there and leaves the view on the default. A null isDefault
	 * throws on unboxing, which is caught and returns FALSE.
	 */
	public boolean saveRecordSummarySetting(Long viewId,Boolean isDefault,String appLinkName)
	{
		try
		{
			//Remove the view's existing summary (and print) template settings
			Criteria delCriteria = new Criteria(new Column("Record_Summary_Config", "VIEW_ID"), viewId, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistenceLite().delete(delCriteria);
			if(!ZohoCreatorUtil.isCreator5App(appLinkName)){		
				delCriteria = new Criteria(new Column("Record_Print_Config", "VIEW_ID"), viewId, QueryConstants.EQUAL);
				AppCreatorUtil.getPersistenceLite().delete(delCriteria);
			}
			
			if(isDefault)
			{
				return Boolean.TRUE;
			}
			Row summaryConfigRow = new Row("Record_Summary_Config");
			summaryConfigRow.set("VIEW_ID", viewId);
			
			// A null templateId falls back to the first TEMPLATE_ID pending in summaryDO. This
			// method can therefore follow addNewTemplate on the same instance, so both rows are
			// written together by the persistToDB below.
			Object tempId = templateId==null?summaryDO.getFirstValue("Template_Config", "TEMPLATE_ID"):templateId;
			
			summaryConfigRow.set("TEMPLATE_ID", tempId);
			summaryDO.addRow(summaryConfigRow);
			
			// The same Creator 5 check as the delete above, so the print setting mirrors the
			// summary setting for these apps.
			if(!ZohoCreatorUtil.isCreator5App(appLinkName)){
				summaryConfigRow = new Row("Record_Print_Config");
				summaryConfigRow.set("VIEW_ID", viewId);
				summaryConfigRow.set("TEMPLATE_ID", tempId);
				summaryDO.addRow(summaryConfigRow);
			}
			
			persistToDB();
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Works like saveRecordSummarySetting but only for Record_Print_Config: delete the view's row,
	 * then add a new one unless isDefault is true.
	 */
	public boolean savePrintTemplateSetting(Long viewId,Boolean isDefault)
	{
		try
		{
			//Remove the view's existing print template setting
			Criteria delCriteria = new Criteria(new Column("Record_Print_Config", "VIEW_ID"), viewId, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistenceLite().delete(delCriteria);
			if(isDefault)
			{
				return Boolean.TRUE;
			}
			Row summaryConfigRow = new Row("Record_Print_Config");
			summaryConfigRow.set("VIEW_ID", viewId);
			
			Object tempId = templateId==null?summaryDO.getFirstValue("Template_Config", "TEMPLATE_ID"):templateId;
			
			summaryConfigRow.set("TEMPLATE_ID", tempId);
			summaryDO.addRow(summaryConfigRow);
			persistToDB();
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Deletes the config rows for the templateId field, then removes the file through
	 * TemplatesUtil when fileId is given. In that case TemplatesUtil's result is the method's
	 * result.
	 */
	public Boolean deleteSummary(Long fileId)
	{
		try
		{
			Criteria delTemplateCriteria = new Criteria(new Column("Template_Config", "TEMPLATE_ID"), templateId, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistenceLite().delete(delTemplateCriteria);
			if(fileId!=null)
			{
				return TemplatesUtil.getInstance().handleTemplateDeletion(fileId);
			}
			return Boolean.TRUE;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	
	/**
	 * Returns FreeMarker markup for the image picker: one variant for pages, one for Creator 5
	 * apps, one otherwise. Each expects an images list whose items have fileId, imageName and
	 * filePath, plus a urlPrefix. The escape directive applies XHTML escaping to every
	 * interpolated value.
	 */
	public String getTemplate(Boolean isPages,ZCApplication app)
	{
		String imageTemplate = "";
		if(isPages){
			imageTemplate = "<#escape x as x?xhtml><#list images as image><li type='file' id='mainfile_${image.fileId}' imagename='${image.imageName}'><div class='zc-pb-image-popup-listimage'>"
						  + "<img id='${image.fileId}'src='${urlPrefix}/downLoadImage?imgFileId=${image.fileId}&imgFileName=${image.filePath}'/>"
						  + "<i class='zc-pb-popup-img-thumbnail-check fa fa-check'></i>"
						  + "<span class='zc-pb-popup-img-thumbnail-name'> <small title='${image.imageName}'>${image.imageName}</small>"
						  + "<i data-opt='deleteImg'imageid='${image.fileId}' class='zc-pb-popup-img-thumbnail-remove fa fa-close'></i>"
						  + "</span></div></li></#list></#escape>";
		}
		else if(ZohoCreatorUtil.isCreator5App(app)){
			imageTemplate = "<#escape x as x?xhtml><#list images as image><li type='file' id='mainfile_${image.fileId}' title='${image.imageName}' imagename='${image.imageName}'><em class='imgTick'></em><img type='upload' filename='${image.filePath}' id='${image.fileId}'"
					+ "src='${urlPrefix}/downLoadImage?imgFileId=${image.fileId}&imgFileName=${image.filePath}'/>"
					+ "<span class='imagclose' imageid='${image.fileId}' data-opt='deleteImg'><i class='zc-pt zc-pt-close'></i></span></li></#list></#escape>";
		}
		else{
			imageTemplate = "<#escape x as x?xhtml><#list images as image><li type='file' id='mainfile_${image.fileId}' imagename='${image.imageName}'><em class='imgTick'></em><img id='${image.fileId}'"
					+ "src='${urlPrefix}/downLoadImage?imgFileId=${image.fileId}&imgFileName=${image.filePath}'/><span>${image.imageName}</span><b data-opt='deleteImg'"
					+ "imageid='${image.fileId}' class='imagclose'></b></li></#list></#escape>";
		}
		
		return imageTemplate;
	}
	
	/**
	 * Renders the chosen markup over every Upload_Images row that has a FILE_PATH. Each ImageObj
	 * gets IMAGE_ID, FILE_ID and FILE_PATH as strings, so a null value becomes the text "null".
	 * Any failure, including a null iterator from getImagesOfTemplate, yields an empty string.
	 */
	public String getImageHTML(String urlPrefix,boolean isPages,ZCApplication app)
	{
		try
		{
			String imageTemplate = getTemplate(isPages, app);
			List<ImageObj> images = new ArrayList<ImageObj>();
			Configuration c = new Configuration();
			Template imagesTemplate = new Template("imagesTemplate", new StringReader(imageTemplate), c);
		    Map<String,Object> root = new HashMap<String, Object>();
			Iterator<Row> rows = getImagesOfTemplate();
			while(rows.hasNext())
			{
				
				Row row = rows.next();
				images.add(new ImageObj(row.get("IMAGE_ID")+"",row.get("FILE_ID")+"",row.get("FILE_PATH")+""));
			}
			root.put("images", images);
			root.put("urlPrefix", urlPrefix);
			Writer imgTemplate = new StringWriter();
	        imagesTemplate.process(root, imgTemplate);
	        return imgTemplate.toString();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return "";
	}
	
	/**
	 * Builds one JSON object per page image, with fileId turned into a string. On an exception,
	 * such as a null iterator, it returns the entries added so far, possibly none.
	 */
	public JSONArray getPageImages()
	{
		JSONArray images = new JSONArray();
		try{
			
			Iterator<Row> rows = getImagesofPage();
			while(rows.hasNext())
			{
				Row row = rows.next();
				JSONObject image= new JSONObject();
				image.put("imageId", row.get("IMAGE_ID"));
				image.put("fileId", row.get("FILE_ID").toString());
				image.put("filePath", row.get("FILE_NAME"));
				image.put("compressedId", row.get("COMPRESSED_FILE_ID"));
				images.put(image);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return images;
	}
	
	/**
	 * Reads only rows whose FILE_PATH is not null, and returns null when the query fails.
	 */
	public Iterator<Row> getImagesOfTemplate()
	{
		try 
		{
			DataObject  imagesDO = AppCreatorUtil.getPersistenceLite().get("Upload_Images", new Criteria(new Column("Upload_Images", "FILE_PATH"),null,QueryConstants.NOT_EQUAL));
			return imagesDO.getRows("Upload_Images");
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	/**
	 * Reads only rows whose COMPRESSED_FILE_ID is not null, and returns null when the query fails.
	 */
	public Iterator<Row> getImagesofPage()
	{
		try 
		{
			DataObject imagesDO = AppCreatorUtil.getPersistenceLite().get("Upload_Page_Images", new Criteria(new Column("Upload_Page_Images", "COMPRESSED_FILE_ID"),null,QueryConstants.NOT_EQUAL));
			return imagesDO.getRows("Upload_Page_Images");
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	

	/**
	 * Finds the summary template of a view by joining Template_Config to Record_Summary_Config on
	 * the template id and filtering by VIEW_ID. It returns that row's LINK_NAME, or null when no
	 * row matches or the query fails.
	 */
	public String getTemplateLinkName(Long viewID)
	{
		String templateLinkName = null;
		try
		{
			SelectQuery templateConfigQuery = new SelectQueryImpl(new Table("Template_Config"));
			Join join =  Record_Summary_Config.getTemplateIdJoin(2);
			Criteria templateCri = new Criteria(new Column("Record_Summary_Config","VIEW_ID"),viewID,QueryConstants.EQUAL);
			templateConfigQuery.addJoin(join);
			templateConfigQuery.setCriteria(templateCri);
			templateConfigQuery.addSelectColumn(new Column("Template_Config","*"));
			DataObject templateConfigDO = AppCreatorUtil.getPersistenceLite().get(templateConfigQuery);
			
			Row templateConfigRow = templateConfigDO.getRow("Template_Config");
			if(templateConfigRow == null)
			{
				return templateLinkName;
			}
			return (String) templateConfigRow.get("LINK_NAME");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return templateLinkName;
	
	}
	
	
	/**
	 * True only when one Upload_Images row matches both the file id and the file path. A correct
	 * id paired with another name returns false.
	 */
	public boolean isImgDownloadValide(String fileId, String fileName) throws Exception {
		
		Criteria imageValidCri = new Criteria(new Column("Upload_Images", "FILE_ID"),fileId, QueryConstants.EQUAL);
		imageValidCri= imageValidCri.and(new Criteria(new Column("Upload_Images", "FILE_PATH"), fileName, QueryConstants.EQUAL));
		return AppCreatorUtil.getPersistenceLite().get("Upload_Images", imageValidCri).containsTable("Upload_Images");
		 
	}
	
	/**
	 * Stores the full-size and compressed file ids of a page image. persistToDB also writes any
	 * other rows pending in summaryDO.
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
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Works like addPageImageFiles but for Upload_Images, with no compressed file id.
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
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * The stored file is deleted first, and the row is removed only if that deletion reports
	 * success. Otherwise the method returns false and the row stays. A non-numeric id throws
	 * NumberFormatException to the caller.
	 */
	public boolean deleteImage(String imageFileId) throws Exception{
		
		if (CreatorFileAPI.getInstance().deleteFile(Long.valueOf(imageFileId))) {
			Criteria delImageCri = new Criteria(new Column("Upload_Images", "FILE_ID"),imageFileId, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(delImageCri);
			return true;
			
		}
		return false;
		
	}
	
	/**
	 * Same order as deleteImage, but it removes the Upload_Page_Images row that matches on
	 * FILE_ID.
	 */
	public boolean deletePageImage(String imageFileId) throws Exception{
		
		if (CreatorFileAPI.getInstance().deleteFile(Long.valueOf(imageFileId))) {
			Criteria delImageCri = new Criteria(new Column("Upload_Page_Images", "FILE_ID"),imageFileId, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(delImageCri);
			return true;
			
		}
		return false;
		
	}

}
