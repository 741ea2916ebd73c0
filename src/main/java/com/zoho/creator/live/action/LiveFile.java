/*
 * Serves a stored file over HTTP after deciding whether the current user may read it. The
 * constructor fixes the path and captures the request, the response and the auth variables.
 * download either accepts a template request outright, or checks field permission and runs a
 * record query that must match the file path; only on a match does it open the file stream and
 * copy it to the response. The helpers work out which form field to authorize, whether the report
 * is reached through a linked view, and which column to select. The export file name is computed
 * lazily from filePath, so it reflects any change getFileAsStream makes to that field.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

	class LiveFile
	{
		private static final Logger LOGGER = Logger.getLogger(LiveFile.class.getName());
		/**
		 * Seconds, used as the Cache-Control max-age of one day.
		 */
		private static final int ONE_DAY = 86400;
		/**
		 * Milliseconds added to the current time for the Expires header; 86,400,000 ms is one day,
		 * the same span as ONE_DAY.
		 */
		private static final int THOUSAND_DAYS = 86400000;
		private String filePath;
		private Variables variables;
		private HttpServletRequest request;
		private HttpServletResponse response;
		/**
		 * Regular-expression character class; every character it lists, commas and spaces
		 * included, is replaced by an underscore in the export name.
		 */
		private static final String PATTERN = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
		/**
		 * Cached export name, filled on the first getExportFileName call unless it was set
		 * beforehand.
		 */
		private String exportFileName;	
		
		public LiveFile(String filePath,HttpServletRequest request,HttpServletResponse response)
		{
			this.request	= request;
			this.response	= response;
			variables		= ( Variables ) AuthUtil.variables.get();
			// A missing leading slash is added, so "123_a.pdf" becomes "/123_a.pdf"; a null path
			// stays null.
			this.filePath	= filePath != null && !filePath.startsWith("/") ? "/"+filePath : filePath;
		}
		
		public void download(DownloadFile df)
		{
			InputStream input 	= null;
			int EOF						= -1;
			try
			{
				boolean access = false;
				// A request carrying a template name is allowed without the field and record
				// checks below.
				if( df.getTemplateName() != null )
				{
					access = true;
				}
				else
				{
					String subFormLinkedViewId = request.getParameter("subFormLinkedViewId");
					String fieldLinkName = df.getFieldLinkName();
					String appLinkName = df.getAppLinkName();
					Long recLinkID = df.getRecLinkID();
					String reportLinkName = df.getReportLinkName();
					// Slashes are removed before matching, so "/123_a.pdf" is compared as
					// "123_a.pdf".
					String newFilePath = AppCreatorUtil.findReplace( this.filePath, "/", "" );
					if( newFilePath != null && !access && isFieldAccessible( df, subFormLinkedViewId ) )
					{
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCApplication app =  mmb.getApplication( appLinkName );
						String dateFormat = app.getDateFormat();
						String timeZone = app.getTimeZone();
						ZCView view = app.getView(reportLinkName);
						// Read from the report named in the request before any subform view
						// replaces view, so isLinkedView compares against the outer report.
						Long linkedToViewId = view.getViewId();
						if(subFormLinkedViewId != null)
						{
							view = mmb.getView(Long.parseLong(subFormLinkedViewId));
						}
						Long subViewId = view.getSubViewId();
						Long formID = view.getSubViewEntity(subViewId).getFormId();
						ZCForm zcForm = mmb.getForm(formID);
						// Example: field Upload and path "123_a.pdf" give Upload == "123_a.pdf";
						// with recLinkID 42 the next step makes it Upload == "123_a.pdf" && ID ==
						// 42.
						String criteriaString = fieldLinkName + " == "+"\""+newFilePath+"\"";
						if(request.getRequestURI().contains("image-download"))
						{
							criteriaString = criteriaString = fieldLinkName + ".contains"+"("+"\""+newFilePath+"\""+")";
						}
						if (recLinkID != null && !recLinkID.equals(""))
						{
							criteriaString = criteriaString + " && ID == " + recLinkID;
						}
						CriteriaObject cObj = new CriteriaObject(criteriaString, zcForm, dateFormat, timeZone);
						Criteria criteria = cObj.getMickeyCriteria();
						// When the file is opened through a linked view, the report's base
						// criteria are not added, so records outside the report's own filter can
						// still grant access.
						boolean isLinkedView = isLinkedView(df, request, linkedToViewId);
						if (!isLinkedView)
						{
							Criteria baseCriteria = ViewUtil.getBaseCriteria(app, view);
							criteria = criteria.and(baseCriteria);
						}
						if (criteria != null)
						{
							ZohoCreatorBean zcBean = ( ZohoCreatorBean ) BeanUtil.lookup("ZohoCreatorBean",String.valueOf(variables.getScope().getScopeId()));
							ZCSharedForm sharedForm = null;
							if (recLinkID != null)
							{
								criteria = criteria.and(new Criteria (new Column( zcForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID ),recLinkID, 12));
							}
							if(zcBean.getIsFeatureEnabled(101)) 
							{
								sharedForm = mmb.getSharedForm(variables.getLogin().getLoginUserId(), app.getApplicationId(),zcForm.getFormId());
								// For an app user of a shared form, the form's READ rule criteria
								// further narrow which records can grant access.
								if(sharedForm.isAppUser())
								{
									if(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ) != null)
									{
										criteria = criteria.and(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ));
									}
								}
							}
							RecordQuery query = RecordQuery.getInstance(zcForm.getFormId());
							// Only the file field, or the field it looks up, is selected, since
							// only the presence of a matching record is used.
							addSelectFields(zcForm,fieldLinkName,query);
							query.setCriteria(criteria);
							LOGGER.log( Level.INFO,"Query while fetching data for Download file ::: "+query);
							RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
							Iterator<Optional<Record>> records = recSet.getRecords();
							// Access is granted when at least one record matches the combined
							// criteria; an empty result leaves access false and nothing is
							// streamed.
							if(records.hasNext())
							{
								Optional<Record> optRecord = records.next();
								if(optRecord.isPresent())
								{
									access = true;
								}
							}
						}
					}
				}
				// Once access is granted, a PDF attachment request may swap in the compressed
				// copy's path, and that copy is what gets streamed.
				if(access && Boolean.parseBoolean(request.getParameter("isPDFAttachment")) && request.getParameter("compressedFilePath") != null)
				{
					LOGGER.log(Level.INFO,"Attachment Case - Compressed Image Process - File Path {0} ::: ",request.getParameter("compressedFilePath"));
					this.filePath = request.getParameter("compressedFilePath");
				}
				if(access)
				{
					input = getFileAsStream(this.filePath);
				}
			}
			catch( Exception e )
			{
				// Any failure in the checks or the file fetch is only logged; input stays null and
				// the else branch below logs instead of writing a body.
				LOGGER.log( Level.SEVERE, System.lineSeparator()+"Exception while fetching file from DFS :: "+e.getMessage(), e );
			}
			if (input != null)
			{	
				// Computed after getFileAsStream, so the .png suffix added for an AR file is part
				// of both the name and the MIME lookup.
				String contentType = AppCreatorUtil.getMimeContenType(getExportFileName());
				contentType = contentType == null ? "application/octet-stream" : contentType;
			    response.setContentType(contentType);
				/*For Mobile Support*/
				String userAgent = request.getHeader("User-Agent");
				// Mobile browsers get this content type instead, except on image-download
				// requests.
				if ( !request.getRequestURI().contains("image-download") && userAgent != null && ((userAgent.indexOf("Mobile") != -1) || (userAgent.indexOf("iPhone") != -1) || (userAgent.indexOf("iPad") != -1)) )
				{
					response.setContentType("application/vnd.wap.xhtml+xml"); 
				}
				response.setHeader("Content-Disposition", "attachment;filename=\""+getExportFileName()+"\"");
				long now = System.currentTimeMillis();
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma","public");
				// Together with Expires, this lets the file be cached publicly for one day.
				response.setHeader("Cache-Control","public,max-age="+ONE_DAY);
				response.setDateHeader("Expires", now+THOUSAND_DAYS);
				OutputStream out = null;
				try
				{
					out = response.getOutputStream();
					int length = AppCreatorUtil.copy(input, out);
					// AppCreatorUtil.copy reports a file that is too large by returning -1.
					if (length == EOF)
					{
						LOGGER.log( Level.SEVERE, "Maximum file size reached" );
					}
					response.setContentLength(length);
				}
				catch(IOException e)
				{
					LOGGER.log( Level.SEVERE, System.lineSeparator()+"Exception while downloading file :: "+e.getMessage(), e );
				}
				finally
				{	
					// Each stream is closed in its own try, so a failed output close still lets
					// the input close.
					if( out != null )
					{
						try 
						{
							out.close();
							out = null;
						}
						catch (IOException e) 
						{
							LOGGER.log( Level.SEVERE, e.getMessage(), e );
							out = null;
						}
					}
					if( input != null )
					{
						try
						{
							input.close();
							input = null;
						}
						catch (IOException e) 
						{
							LOGGER.log( Level.SEVERE, e.getMessage(), e );
							input = null;
						} 
					}
				}
			}
			else
			{
				LOGGER.log( Level.SEVERE, System.lineSeparator()+"The byte array is null.. ");
			}
		}

		/**
		 * Decides which form and field the permission check applies to, then asks the
		 * application's AuthModel whether that field is accessible. A name such as "Ref.Field" is
		 * split. If the linking field's referenced form is an inline subform, the linking field
		 * itself is checked; otherwise Field is checked on the referenced form. With a
		 * subform-linked view, that view's base form replaces the report's. A plain name on an
		 * inline subform is swapped for its parent field's label.
		 */
		private boolean isFieldAccessible(DownloadFile df, String subFormLinkedViewId) throws Exception {
			
			MetaManagerBean mmb 		= MetaManagerBeanImpl.getInstance();
			String appLinkName			= df.getAppLinkName();
			String reportLinkName		= df.getReportLinkName();
			String downloadFieldName	= df.getFieldLinkName();
			
			ZCApplication app 	= mmb.getApplication(appLinkName);
			ZCView view			= app.getView(reportLinkName);
			ZCForm baseForm 	= view.getBaseForm();
			// Kept from the outer report so the customer-portal test below can compare
			// applications.
			Long baseAppId		= baseForm.getApplicationId();
			
			ZCForm zcForm		= null;
			if(subFormLinkedViewId != null) { //Inline/report
				view 	= mmb.getView(Long.parseLong(subFormLinkedViewId));
				zcForm	= view.getBaseForm();
			}
			
			if( downloadFieldName.contains(".") ) {
				if(subFormLinkedViewId != null) {
					baseForm = zcForm;
				}
				String linkingFieldName	= downloadFieldName.split("\\.")[0];
				ZCFormField linkingField= baseForm.getFormField(linkingFieldName);
				ZCForm refForm			= linkingField.getRefForm();
				if(refForm.isInlineSubForm()) {
					downloadFieldName	= downloadFieldName.split("\\.")[0];
				}
				else { //extended ref form
					baseForm			= refForm;
					downloadFieldName	= downloadFieldName.split("\\.")[1];
				}
			}
			else {
				if(zcForm != null && zcForm.isInlineSubForm()) {
					downloadFieldName = zcForm.getParentFieldForInlineSubForm().getLabelName();
				}
				else if(zcForm != null && !zcForm.isInlineSubForm() && subFormLinkedViewId != null) { //report
					baseForm = zcForm;
				}
			}
			
			// Customer portal: a field from another application is accepted without a field check
			if(((Variables)AuthUtil.variables.get()).isCustomerPortal() && baseAppId != null && !baseAppId.equals(baseForm.getApplicationId())) {
				return true;
			}
			
			ZCFormField downloadField = baseForm.getFormField(downloadFieldName);
			
			AuthModel authModel = AuthModel.getInstance( baseForm.getApplicationId() );
			
			return authModel.isFieldAccessible(baseForm.getFormId(), downloadField.getFormComponentId());
		}

		/**
		 * True only when all three linked-view parameters are present and the linked view has a
		 * field whose sub-view component id equals linkSubViewCompId. The first such field must
		 * also have a linked view component id equal to linkedToViewId. A missing parameter or no
		 * matching field gives false, and a non-numeric linkSubViewCompId throws.
		 */
		private boolean isLinkedView(DownloadFile df, HttpServletRequest request, Long linkedToViewId) throws Exception 
		{
			String linkedViewAppLinkName = request.getParameter("linkedViewAppLinkName");
			String linkedViewLinkName = request.getParameter("linkedViewLinkName");
			String linkedSubViewCompId = request.getParameter("linkSubViewCompId");
			if (linkedViewAppLinkName != null && linkedViewLinkName != null && linkedSubViewCompId != null)
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(linkedViewAppLinkName);
				ZCView view = app.getView(linkedViewLinkName);
				Long subViewCompId = Long.parseLong(linkedSubViewCompId);
				Collection<ZCViewField> viewFields = view.getViewFields();
				Collection<ZCViewField> filteredviewFields = viewFields.stream().filter(viewField -> {
					return subViewCompId.equals(viewField.getSubViewComponentId());
				}).collect(Collectors.toList());
				if(filteredviewFields.size() > 0)
				{
					ZCViewField viewField = filteredviewFields.iterator().next();
					return viewField.getLinkedViewCompId().equals(linkedToViewId);
				}
			}
			return false;
		}
		/**
		 * Adds the file field to the query's select list. A name that is not a component label but
		 * contains a dot is read as linking field and referenced field. Single- and multi-select
		 * fields are selected through a relationship path to the referenced field, either the
		 * named one or the field's default reference field; other fields are selected directly.
		 * Any exception is logged, and the query keeps whatever select fields it already had.
		 */
		private void addSelectFields(ZCForm zcForm, String fieldLinkName, RecordQuery query) 
		{	
			try 
			{	
				String baseFormField = fieldLinkName;
				String refField = null;
				Form_Component formComponent = zcForm.getFormComponentByLabelName(fieldLinkName);
				if(formComponent == null && fieldLinkName.contains("."))
				{
					String[] tempStr = fieldLinkName.split("\\.");
					baseFormField = tempStr[0];
					refField = tempStr[1];
	
				}
				ZCFormField field = zcForm.getFormField(baseFormField);
				if(field != null) {
					if(!field.isSingleSelectField() && !field.isMultiSelectField()){
						query.addSelectField(FormFieldSet.getInstance(new Long[]{field.getFormComponentId()}));
					}
					else{
						ZCFormField refFormField = (refField != null && !"".equals(refField)) ? field.getRefForm().getFormField(refField)  : field.getRefFormField(); 
						refFormField.getColumnName();
						Long refFormComId = refFormField.getFormComponentId();
						query.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance( new Long[] {field.getFormComponentId()}), new Long[] {refFormComId}));
					}
				}
			} 
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE,e.getMessage(),e);
			}
			
		}
		
		/**
		 * Takes the part of filePath after the first underscore, or the whole path if there is
		 * none, and replaces the listed characters with underscores before encoding: "/123_my
		 * file.pdf" gives "my_file.pdf" before encoding. The result is cached, so later changes to
		 * filePath do not alter it.
		 */
		public String getExportFileName() 
		{
			if(exportFileName == null)
			{
		    String fName = filePath.substring( filePath.indexOf("_")+1 );
			    fName = fName.replaceAll(PATTERN, "_");
			    exportFileName = ViewUtil.encodeExportFileName(fName);
			}
			return exportFileName;
		}


		public void setExportFileName(String exportFileName) 
		{
			this.exportFileName = exportFileName;
		}
		
		
		/**
		 * Without the isArField parameter the file comes from CreatorFileAPI. With it, the path
		 * loses its leading slash and is fetched through ARUtil, and the field filePath, not the
		 * parameter, gains a .png suffix if it lacks one. Errors are logged and rethrown to
		 * download.
		 */
		private InputStream getFileAsStream( String filePath ) throws Exception
		{
			InputStream input = null;
			try 
			{
				if(request.getParameter("isArField") == null)
				{
					input = CreatorFileAPI.getInstance().getFile(filePath);
				}
				else
				{
					// Only the local parameter is trimmed; the field keeps its leading slash.
					filePath = filePath.startsWith("/") ? filePath.substring(1) : filePath ;
					input = ARUtil.downloadObjectFromStratus(filePath);
					this.filePath += (this.filePath.endsWith(".png")) ? "" : ".png";
				}
				return input;
			}
			catch(Exception e) 
			{
				LOGGER.log( Level.SEVERE, e.getMessage(), e);
				throw e;
			}
		}

}
