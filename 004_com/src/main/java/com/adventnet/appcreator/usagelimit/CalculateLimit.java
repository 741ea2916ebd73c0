/*
 * Counts and measures the files stored in file-type and image-type fields of the applications
 * selected by the query in getFileCount, for the usage-limit code. For each application it walks
 * from layout pages to forms, to the qualifying form components, to every record value in those
 * components. Each non-empty value is counted as an image or a file upload, turned into a file
 * name, and looked up through CreatorFileAPI so its size can be added to a running total. The
 * three totals are returned in a map. Instances come from the lazily created singleton held in a
 * static field.
 */
package com.adventnet.appcreator.usagelimit;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CalculateLimit 
{
	private static final Logger LOGGER = Logger.getLogger(CalculateLimit.class.getName());
	
	/**
	 * Created on the first getInstance call and reused after that; the class holds no other
	 * instance state.
	 */
	private static CalculateLimit calculateLimit;
	
	public static CalculateLimit getInstance()
	{
		if ( calculateLimit == null ) 
		{
			calculateLimit = new CalculateLimit();
		}
		return calculateLimit;
	}
	
/**
 * Returns a map with the keys "file_upload_field", "image_field" and "calculated_count". The map
 * is filled only after every application has been processed, so any exception along the way leaves
 * it empty. zid is used only in the summary log line.
 */
public Map<String, Long> getFileCount(String zid)
{
	
	
	Map<String,Long> fileCountMap = new HashMap<String,Long>();
	try
	{
	SelectQuery selQry = new SelectQueryImpl(new Table("WebApplication"));
	selQry.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new  String[]{"LAYOUT_ID"},2));
	selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	selQry.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
	selQry.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
	selQry.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
	// Applications are selected by APP_TYPE against the values 4 and 3, then further limited by
	// the excludable-apps criteria and a STATUS condition built from the DISABLE value.
	Criteria webApp = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"),new Integer[]{4,3},9);
	webApp=webApp.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
	webApp=webApp.and(ZCCriteria.get(new Column("WebApplication","STATUS"),Integer.valueOf(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()), 1));

	
	selQry.setCriteria(webApp);
	
	DataObject webObj = DataAccess.get(selQry);
	Iterator<Row>webApps = webObj.getRows("WebApplication");
	
	// These two result holders are reassigned for each application and each form. The lookup
	// further down relies on formCompDetail holding the components of the form currently being
	// read.
	DataObject formDetails = null ,formCompDetail =null ;
	
	Long size = 0L;
	DFileInfo fileInfo = null;
	Long fileUploadCount = 0L,imageUploadCount = 0L;
	List<Long> pageidList = new ArrayList<>();
	while(webApps.hasNext())
	{
		Row eachApp = webApps.next();
		// The list is rebuilt for each application, so each forms query sees only that
		// application's pages.
		pageidList  = new ArrayList<>();
		Iterator<Row> layoutItr = webObj.getRows("Tab_Layout",eachApp);
		while(layoutItr.hasNext())
		{
			Row layoutRow = layoutItr.next();
			Long pageId = (Long) layoutRow.get("PAGE_ID");
			pageidList.add(pageId);
		}
		
		SelectQuery pageCompQry = new SelectQueryImpl(new Table("Page_Component"));
		pageCompQry.addJoin(new Join("Page_Component","Form",new String[]{"PAGE_COMPONENT_ID"},new  String[]{"FORM_ID"},2));
		pageCompQry.addSelectColumn(new Column("Form", "FORM_ID"));
		// Forms are reached through Page_Component rows on any of the collected pages, and are
		// limited to FORM_TYPE 1.
		Criteria formCrit = ZCCriteria.get(new Column("Page_Component","PAGE_ID"), pageidList.toArray(),8);
		formCrit =formCrit.and(ZCCriteria.get(new Column("Form","FORM_TYPE"),Integer.valueOf(1),0));
		pageCompQry.setCriteria(formCrit);
		formDetails = DataAccess.get(pageCompQry);
		Iterator<Row> forms = formDetails.getRows("Form");
		while(forms.hasNext())
		{
			Row eachForm = forms.next();
			Long formID = (Long) eachForm.get("FORM_ID");
			SelectQuery formCompsQry = new SelectQueryImpl(new Table("Form_Component"));
			formCompsQry.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			formCompsQry.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
			Criteria imgFieldCri = ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"),20, 0);
			Criteria fileFieldCri = ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"),18, 0);
			Criteria formCompCrit = ZCCriteria.get(new Column("Form_Component","FORM_ID"), formID,0);
			// Only components whose type is 20 or 18 are fetched. Forms with neither are skipped
			// by the isEmpty check below, with no record query.
			formCompsQry.setCriteria(formCompCrit.and(imgFieldCri.or(fileFieldCri)));
			formCompDetail = DataAccess.get(formCompsQry);
			Iterator<Row> formComps = formCompDetail.getRows("Form_Component");
			List<Long> formCompIds = new ArrayList<>();
			while(formComps.hasNext())
			{
				Row formCompRow = formComps.next();
				Long eachCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
				formCompIds.add(eachCompID);
			}
			if(!formCompIds.isEmpty())
			{
				RecordQuery recordQuery = RecordQuery.getInstance(formID);
				recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()])));
				// Records are read in batches of a thousand. The do/while processes the batch
				// already loaded, then keeps going while fillNextBatch reports that another batch
				// was loaded.
				RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
				
				do
				{
					Iterator<Optional<Record>> 	records = recordSet.getRecords();

						while(records.hasNext())
							{
							Optional<Record> optionalRecord=records.next();
							if (optionalRecord.isPresent())
							{
								Record oneRecord = optionalRecord.get();							
							// Starts at zero for each record and counts the field values in that
							// record that reach the type check.
							Integer i = 0;
							for(Long formCompId : formCompIds)
							{
								Object fieldValueObj = oneRecord.getValue(formCompId);
								
								if(fieldValueObj != null)
								{
									String fieldValue  = fieldValueObj.toString();
									
									// Skips empty values and values that end with "_". Such values
									// are neither counted nor looked up.
									if(!StringUtils.isNotEmpty(fieldValue) || fieldValue.endsWith("_"))
									{
								continue;
									}
									// Gets the component's type from the rows already fetched for
									// this form, so no extra query runs per value.
									Row formComp = formCompDetail.getRow("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompId,0));
								
									if(formComp != null)
									{
									int compTypeVal = (Integer) formComp.get("COMPONENT_TYPE");
								// The image type is decided by IMAGE. Any other fetched type is
								// counted as a file upload.
								if(compTypeVal == ZCDBFormField.ComponentType.IMAGE.getIntValue()) 
									{
									imageUploadCount++;
									// Image values may be stored as HTML. The src of the first img
									// tag is used in place of the value, and then only the text
									// after the last "/" is kept. For example, <img
									// src="a/b/pic.png"> becomes pic.png.
									if(fieldValue.indexOf("<img") != -1)
									{
									Document doc = Jsoup.parse(fieldValue);
									Element imgTag = doc.select("img").first();
									fieldValue = imgTag.attr("src");	
									}
									fieldValue = fieldValue.substring(fieldValue.lastIndexOf("/")+1,fieldValue.length());
									}
							else
								{
									fileUploadCount++;
								}
							i++;
							// pause periodically to throttle file service lookups
							if(i%100 == 0)
									{
										Thread.sleep(1000);
									}
							try
								{
							// File-upload values are used unchanged. Both kinds get a leading "/"
							// to form the path passed to the lookup.
							fileInfo = CreatorFileAPI.getInstance().getFileDetails("/"+fieldValue);
								}
								catch (Exception e)
								{
									LOGGER.log(Level.SEVERE,"CALCULATELIMIT OBJECT - EXCEPTION IN GETFILEDETAILS : FILENAME --> {0,e}",fieldValue);
									fileInfo = null;
								}
								
							// The upload counters were already increased above, so a value whose
							// lookup failed or found nothing still counts toward the file and
							// image totals but adds nothing to size.
							if(fileInfo == null)
							{
								continue;
							}
							size += fileInfo.getFileSize();

										}
										
									}
						
								}								
												
							}
						}
				}
				while(recordSet.fillNextBatch());		
			}	
		}		
	}

	LOGGER.log(Level.SEVERE,"CALCULATED FILE COUNT :: {0} :: FILE_UPLOAD :: {1} :: IMAGE_UPLAOD :: {2} :: CALCULATED COUNT :: {3}",new Object[]{zid,fileUploadCount.toString(),imageUploadCount.toString(),size.toString()});
		fileCountMap.put("file_upload_field", fileUploadCount);

		fileCountMap.put("image_field", imageUploadCount);

		fileCountMap.put("calculated_count", size);

	}
	catch(Exception e)
{
	// Logged only; the caller receives the map as it stands, which is empty when the failure came
	// before the puts.
	LOGGER.log(Level.SEVERE, "Exception", e);
}
	return fileCountMap;
}
}
