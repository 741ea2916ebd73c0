/*
 * Handles a data import into a form in stages picked by the request's action value: ANALYZE,
 * PARSEFILE or IMPORT. ANALYZE pulls the data from one of four sources: pasted text, an uploaded
 * file, a cloud file picker or a Google document. It turns that data into a sample file and fills
 * the value object's sheet-names map. PARSEFILE and IMPORT fetch a stored file again, using the
 * numeric document id taken from the file name. After the chosen stage, the value object goes to
 * ImportFormDataUtil.importFormData, and the result and status are placed on the request.
 * getColumnAndProperties parses CSV or TSV files into the per-sheet details that the Google
 * preview path shows.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ImportDataBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CassandraUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.ImportFormDataUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.integrator.gadgets.GAppsModuleIntegrator;
import com.zoho.creator.integration.docs.DocsIntegration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

/**
 * Overrides execute directly, so every request runs through the single method below instead of
 * DispatchAction's method-parameter dispatch.
 */
public class ImportFormData extends DispatchAction{
  private static Logger logger=Logger.getLogger(ImportFormData.class.getName());
  /**
   * Any exception in any stage is caught below and marks the request FAILURE. The dialog title and
   * the forward chosen by the value object's action mapping are set on both success and failure.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  throws ServletException,IOException
  {
    ImportFormDataVO iDataValueObj = null;
    try
    {
      iDataValueObj = new ImportFormDataVO(request);
      if("ANALYZE".equals(iDataValueObj.getZcAction()))
      {
        // Only TSV_FORMAT gives a tsv extension; every other format, Excel included, gives csv.
        // For example, form id 42 with CSV_FORMAT names the file "42.csv".
        String fileExtn = "TSV_FORMAT".equals(iDataValueObj.getDataFormat()) ? "tsv" : "csv";
        iDataValueObj.setFileName(iDataValueObj.getFormID() + "." + fileExtn);
        if("PASTED_DATA".equals(iDataValueObj.getDataLocation())) //pasted data flow
        {
          // Pasted Excel cells come in tab-separated, so the delimiter is switched to TAB whatever
          // the submitted delimiter was.
          if("EXCEL_FORMAT".equals(iDataValueObj.getDataFormat()))//to handle paste excel data
          {
            iDataValueObj.setDelimeter("TAB");
          }
          String data = request.getParameter("PASTED_DATA");
          // The limit is 5242880 bytes, which is 5 × 1024 × 1024, the same cap used for uploads
          // and cloud downloads below.
          FileUtil.throwErrorIfLimitExceeds(data, 5242880L);
          iDataValueObj.setSampleFile(FileUtil.saveAsFile(data,iDataValueObj.getFileName()));
          Long docId = FileUtil.addFileToZFS(iDataValueObj.getSampleFile(), iDataValueObj.getFileName(),fileExtn,"application/msoffice",iDataValueObj.getSharedBy());
          // The key is the stored document id plus extension, such as "9001.csv". PARSEFILE and
          // IMPORT later read the id back as the part of the file name before the first dot.
          iDataValueObj.getSheetNamesMap().put(docId+"."+fileExtn, iDataValueObj.getFileName());
        }
        else if("LOCAL_DRIVE".equals(iDataValueObj.getDataLocation())) //local drive flow
        {
          // Only the first uploaded item is used; any further files in the list are ignored.
          List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
          if(filesList.isEmpty()) 
          {
            // These three message strings are matched in the catch block, which sends them to the
            // page as ZCERRMSG instead of the detailed failure log.
            throw new Exception("NOFILE");
          }
          UploadedFileItem fileItem = filesList.get(0);
          long fileSize = fileItem.getFileSize();
          if(fileSize == 0l) 
          {
            throw new Exception("EMPTYFILE");
          }
          if(fileSize > 5242880L)
          {
            throw new Exception("FILETOOLARGE");
          }
          String fileContentType = fileItem.getDetectedContentType();
          iDataValueObj.setFileName(fileItem.getFileName());
          // The extension is everything after the first dot. So "a.b.csv" gives "b.csv" and
          // matches no branch, leaving the submitted format unchanged. A name with no dot gives
          // the whole name.
          String fileExt = iDataValueObj.getFileName().substring(iDataValueObj.getFileName().indexOf(".")+1);
          if(fileExt.equals("xls"))
          {
          	fileContentType = "application/msoffice";
          	iDataValueObj.setDataFormat("EXCEL_FORMAT");
          }
          else if(fileExt.equals("xlsx"))
          {
          	// An xlsx workbook is a zip container, so it is passed on with a zip content type,
          	// while xls uses the msoffice type.
          	fileContentType = "application/zip";
          	iDataValueObj.setDataFormat("EXCEL_FORMAT");
          }
          else if(fileExt.equals("csv"))
          {
          	iDataValueObj.setDataFormat("CSV_FORMAT");
          }
          else if(fileExt.equals("tsv"))
          {
          	iDataValueObj.setDataFormat("TSV_FORMAT");
          }
          else if(fileExt.equals("zip"))
          {
        	iDataValueObj.setDataFormat("ZIP_FORMAT");
          }
          // The conversion writes the CSV or TSV sheets and records them in the sheet-names map,
          // which later stages and the preview read.
          iDataValueObj.setSampleFile(FileUtil.saveAsCSVOrTSVFile(fileItem.getUploadedFile(),iDataValueObj.getDataFormat(),String.valueOf(iDataValueObj.getFormID()),iDataValueObj.getAppDateFormat(),iDataValueObj.getSheetNamesMap(),fileContentType,iDataValueObj.getSharedBy()));
        }
        else if("CLOUD_PICKER".equals(iDataValueObj.getDataLocation())) //Cloud file picker flow
        {
          String cloudPickVal = request.getParameter("cloudPickVal");
          // The picker value is comma-separated in a fixed order: service type, document id,
          // document type, file name. A file name containing a comma is cut at that comma.
          String[] docDetailsArr = cloudPickVal.split(",");
          int serviceType = Integer.parseInt(docDetailsArr[0]);
          String docId = docDetailsArr[1];
          String docType = docDetailsArr[2];
          iDataValueObj.setFileName(docDetailsArr[3]);
          JSONObject fileDetailsObj = new JSONObject();
          fileDetailsObj.put("fileName", iDataValueObj.getFileName());
          fileDetailsObj.put("docId", docId);
          fileDetailsObj.put("docType", docType);
          String fileContentType = "";
          String fileExt = iDataValueObj.getFileName().substring(iDataValueObj.getFileName().indexOf(".")+1);
          if(fileExt.equals("xls"))
          {
          	fileContentType = "application/msoffice";
          	iDataValueObj.setDataFormat("EXCEL_FORMAT");
          }
          else if(fileExt.equals("xlsx"))
          {
          	fileContentType = "application/zip";
          	iDataValueObj.setDataFormat("EXCEL_FORMAT");
          }
          else if(fileExt.equals("csv"))
          {
          	iDataValueObj.setDataFormat("CSV_FORMAT");
          }
          else if(fileExt.equals("tsv"))
          {
          	iDataValueObj.setDataFormat("TSV_FORMAT");
          }
          else if(fileExt.equals("zip"))
          {
        	iDataValueObj.setDataFormat("ZIP_FORMAT");
          }
          // Service type 0 treats the document id as a local path and uses it as the sample file
          // without downloading or converting it.
          if(serviceType == 0)
          {
            iDataValueObj.setSampleFile(new File(docId));
          }
          else
          {
            DocsIntegration fromDoc = DocsIntegration.getDocsObject(serviceType, iDataValueObj.getSharedBy());
            fromDoc.setFileSizeLimit(5242880L);
            InputStream is = fromDoc.downloadDocument(fileDetailsObj);
            iDataValueObj.setSampleFile(FileUtil.saveAsCSVOrTSVFile(DocsIntegration.convertStreamToFile(is, iDataValueObj.getFileName()), iDataValueObj.getDataFormat(), String.valueOf(iDataValueObj.getFormID()),iDataValueObj.getAppDateFormat(),iDataValueObj.getSheetNamesMap(),fileContentType,iDataValueObj.getSharedBy()));
          }
        }
        else if("GOOGLE_DOCS".equals(iDataValueObj.getDataLocation()))
        {
        	String folderPath = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "importfiles" + File.separator;
        	String filePath = folderPath + iDataValueObj.getFileName()+".xlsx";
            File newFileObj = new File(filePath);
            // The canonical path must stay under the import folder. A file name that resolves
            // elsewhere, for example through "..", is rejected before anything is written.
            if (!newFileObj.getCanonicalPath().startsWith(folderPath)) {
                throw new IllegalAccessException("Attempting to create file in non-authorized path");
            }
            
            // When gdocId is present, the sheet is fetched and a preview is built, forwarding to
            // "newpreview". Without it, the GDOC_ID download below is used and the mapping from
            // the value object stays as it is.
            String gDocId = request.getParameter("gdocId");
            if(gDocId!=null)
            {
            	OutputStream out = new FileOutputStream(newFileObj);
                InputStream is =GAppsModuleIntegrator.getInstance().getGDoc(gDocId);
        		int BUF_LEN = 1024;
        		byte[] bytes = new byte[BUF_LEN];
        		int c = 0;
        		// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
        		while((c = is.read(bytes, 0, BUF_LEN)) != -1) 
        		{
        			out.write(bytes, 0, c);
        		}
        		is.close();
        		out.close();
        		// The download is always saved as .xlsx, so it is always converted as EXCEL_FORMAT
        		// with the zip content type, whatever format was submitted.
        		iDataValueObj.setSampleFile(FileUtil.saveAsCSVOrTSVFile(new File(filePath),"EXCEL_FORMAT",String.valueOf(iDataValueObj.getFormID()),iDataValueObj.getAppDateFormat(),iDataValueObj.getSheetNamesMap(),"application/zip",iDataValueObj.getSharedBy()));
        		// Defaults to CSV when no format was submitted. This format decides the delimiter
        		// getColumnAndProperties uses for every sheet below.
        		if(iDataValueObj.getDataFormat()==null){
        			iDataValueObj.setDataFormat("CSV_FORMAT");
        		}
        		
        		if(iDataValueObj.getSheetNamesMap()!=null)
        		{
        			Iterator ite = iDataValueObj.getSheetNamesMap().entrySet().iterator();
        			HashMap<String, List> dataMap = new HashMap<>();
        			HashMap<String, String> formUnq = new HashMap<>();
        			JSONObject importRowJSON = new JSONObject();
        			int totalRows = 0;
              	  	boolean datePresent = false;
        			while(ite.hasNext()){
        				Map.Entry frm = (Map.Entry) ite.next();
        				String filename = (String) frm.getKey();
        				File sampleData = FileUtil.getFileForImport(filename);
        				List det = getColumnAndProperties(sampleData,iDataValueObj.getDataFormat(),true);
        				if(!datePresent){
        					// Element 4 is the date flag. Once any sheet reports true, later
        					// sheets are not checked again.
        					datePresent = Boolean.valueOf(det.get(4).toString());  
        				}
        				// Element 0 is the data-row count without the header, summed over all
        				// sheets for the record-limit check.
        				int rowcount=(int)det.get(0);totalRows+=rowcount;
        				dataMap.put(filename,det);
        				// Drops the last four characters, the ".csv" extension. For Excel,
        				// everything up to the first underscore is dropped too, so
        				// "123_Sheet1.csv" becomes "Sheet1".
        				String uniqName = filename.substring(0, filename.length()-4);
        				if(iDataValueObj.getDataFormat().equals("EXCEL_FORMAT")){
        					uniqName = filename.substring(filename.indexOf("_")+1,filename.length()-4);
        				}
        				// The count shown per sheet is capped at 5, while totalRows keeps the full
        				// sum.
        				if(rowcount>5){
        					rowcount = rowcount >5?5:rowcount;
            			}
        				importRowJSON.put(uniqName, rowcount);
        				formUnq.put(filename, uniqName);
        			}
        			String[] allDateType=DateTimeUtil.displayDateTypeList;
        			Hashtable recCountHash =  CassandraUtil.getRecordCount();
        			long curRecVal = (long)recCountHash.get("currentCount");
        			long recMaxVal = (long)recCountHash.get("maximumCount");
        			// The flag is true when the current count plus the incoming rows reaches the
        			// maximum. For example, 990 + 10 >= 1000 gives true.
        			boolean crossLimit = ((curRecVal+totalRows) >= recMaxVal);
        			// These attributes feed the preview page: per-sheet details, unique names, the
        			// record-limit figures and the application identifiers.
        			request.setAttribute("importRowJSON", importRowJSON);
        			request.setAttribute("crossLimit", crossLimit);
        			request.setAttribute("recMaxVal", recMaxVal);
        			request.setAttribute("curRecVal", curRecVal);
        			request.setAttribute("totalRows", totalRows);
        			request.setAttribute("appname",(String) iDataValueObj.getAppDetailsDO().getRow("WebApplication").get("APPLICATION_NAME"));
        			request.setAttribute("dataFormat", iDataValueObj.getDataFormat());
        			request.setAttribute("allDateType",allDateType);
        			request.setAttribute("appid",(Long) iDataValueObj.getAppDetailsDO().getRow("WebApplication").get("APPLICATION_ID"));
        			request.setAttribute("sharedByDisp",iDataValueObj.getSharedByDisp());
        			request.setAttribute("dataMap", dataMap);
        			request.setAttribute("formList", iDataValueObj.getSheetNamesMap());
        			request.setAttribute("formUnq", formUnq);
        			request.setAttribute("datePresent", datePresent);
        			request.setAttribute("impMode", "dataimport");
        			request.setAttribute("appLinkName",(String) iDataValueObj.getAppDetailsDO().getRow("WebApplication").get("LINK_NAME"));
        		}
        		iDataValueObj.setActionMapping("newpreview");
            }
            else
            {
            	String gFormDocID = request.getParameter("GDOC_ID");
            	OutputStream out = new FileOutputStream(newFileObj);
                InputStream is =GAppsModuleIntegrator.getInstance().downloadGoogleDocs(gFormDocID);
        		int BUF_LEN = 1024;
        		byte[] bytes = new byte[BUF_LEN];
        		int c = 0;
        		while((c = is.read(bytes, 0, BUF_LEN)) != -1) 
        		{
        			out.write(bytes, 0, c);
        		}
        		is.close();
        		out.close();
        		iDataValueObj.setSampleFile(FileUtil.saveAsCSVOrTSVFile(new File(filePath),"EXCEL_FORMAT",String.valueOf(iDataValueObj.getFormID()),iDataValueObj.getAppDateFormat(),iDataValueObj.getSheetNamesMap(),"application/zip",iDataValueObj.getSharedBy()));
            }
        }
      }
      else if("PARSEFILE".equals(iDataValueObj.getZcAction()))
      {
        iDataValueObj.setActionMapping("showpreview");
        // Expects a name like "9001.csv". A non-numeric prefix makes Long.valueOf throw, which
        // ends in the FAILURE branch.
        String docId=iDataValueObj.getFileName().substring(0,iDataValueObj.getFileName().indexOf("."));
        String fileExtn = "TSV_FORMAT".equals(iDataValueObj.getDataFormat()) ? "tsv" : "csv";
        String filename = docId+"."+fileExtn;
        // PARSEFILE connects to the file store chosen for the sharing user, while IMPORT below
        // uses the default instance.
        CreatorFileAPI zfAPI = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(iDataValueObj.getSharedBy()));
        InputStream is = null;
        try
        {
          is = zfAPI.getFile(Long.valueOf(docId));
          iDataValueObj.setSampleFile(DocsIntegration.convertStreamToFile(is, iDataValueObj.getFileName()));
        }
        finally
        {
          // Closes the stream even when the download or the conversion throws.
          AppCreatorUtil.closeResource(is);
        }
      }
      else if("IMPORT".equals(iDataValueObj.getZcAction()))
      {
        iDataValueObj.setActionMapping("showstatus");
        String docId=iDataValueObj.getFileName().substring(0,iDataValueObj.getFileName().indexOf("."));
        String fileExtn = "TSV_FORMAT".equals(iDataValueObj.getDataFormat()) ? "tsv" : "csv";
        String filename = docId+"."+fileExtn;
        CreatorFileAPI zfAPI = CreatorFileAPI.getInstance();
        InputStream is = null;
        try
        {
          is = zfAPI.getFile(Long.valueOf(docId));
          iDataValueObj.setSampleFile(DocsIntegration.convertStreamToFile(is, iDataValueObj.getFileName()));
          // The stored input is deleted only after the local copy has been made.
          zfAPI.deleteFile(Long.valueOf(docId));//delete input file 
        }
        finally
        {
          AppCreatorUtil.closeResource(is);
        }
      }
      // Runs after every stage, and also when the action value matches none of them.
      ImportDataBean impDataBean = ImportFormDataUtil.importFormData(iDataValueObj);
      request.setAttribute("importDataBean",impDataBean);
      request.setAttribute("formBean",iDataValueObj.getFormBean());
      request.setAttribute("ZCSTATUS","SUCCESS");
      if("GAPPSADD".equals(iDataValueObj.getImportMode()))
      {
    	  // Writes a relative path such as "/owner/app/#Form:form", with both names URL-encoded.
    	  // Returning null means Struts performs no forward.
    	  response.getWriter().println("/"+iDataValueObj.getSharedByDisp()+"/"+IAMEncoder.encodeURL(request.getParameter("appLinkName"))+"/#Form:"+IAMEncoder.encodeURL(request.getParameter("formLinkName")));
    	  return null;
      }
    }
    catch(Exception excp)
    {
      // Every exception is logged here at SEVERE, including the expected NOFILE, EMPTYFILE and
      // FILETOOLARGE cases.
      logger.log(Level.SEVERE,"Exception",excp);
      String excpMsg = excp.getMessage();
      if("EMPTYFILE".equals(excpMsg) || "NOFILE".equals(excpMsg) || "FILETOOLARGE".equals(excpMsg)) 
      {
        request.setAttribute("ZCERRMSG",excpMsg);
      }
      else
      {
        // For unexpected errors, the user, application, form, URI and data source are gathered
        // into one log entry tagged as an import failure.
        String mailMsg = "\n ********************************************";
        mailMsg+="\n \t\tModule : IMPORT DATA\t";
        mailMsg+="\n ********************************************";
        mailMsg+="\n loginUser = "+request.getAttribute("loginUserDisp");
        mailMsg+="\n sharedBy = "+request.getAttribute("sharedByDisp");
        mailMsg+="\n sharedByEmailID = "+request.getAttribute("sharedByEmailID");
        mailMsg+="\n Login User Mail ID : "+request.getAttribute("loginUserEmailID");
        mailMsg+="\n appLinkName = "+request.getAttribute("appLinkName");
        mailMsg+="\n formLinkName = "+request.getAttribute("formLinkName");
        mailMsg+="\n Request URI = "+request.getRequestURI();
        mailMsg+="\n dataLocation = "+iDataValueObj.getDataLocation();
        logger.log(Level.SEVERE,CreatorExceptionTag.IMPORT_FORM_DATA_FAILURE.toString()+" :: [Import Data] Import Data Failed "+mailMsg, excp);
      }
      request.setAttribute("ZCSTATUS","FAILURE");
    }
    request.setAttribute("ZC_DIALOG_TITLE",iDataValueObj.getZcDialogTitle());
    return mapping.findForward(iDataValueObj.getActionMapping());    
  }
  
  /**
   * Reads the whole file into memory and treats the first row as the header. It returns five
   * elements: the data-row count; the column count; a map from 1-based column to [header,
   * component type] (filled only when includeHeader is true); a map from 1-based column to trimmed
   * sample values for every data row; and the date flag.
   */
  public static List getColumnAndProperties(File sampleFile,String dataformat,boolean includeHeader) throws Exception{
		char delimeter= ',';
		char qualifier= '\"'; 
		
		// Any format other than TSV_FORMAT, Excel included, is parsed with commas.
		if(dataformat.equals("TSV_FORMAT")){
			delimeter ='\t';
		}
		
		FileReader reader=new FileReader(sampleFile);
		String[][] filedata;
		try{
			// Comments are disabled, so lines starting with '#' are read as data.
			CSVParser csvParser=new CSVParser(reader,new CSVStrategy(delimeter,qualifier,CSVStrategy.COMMENTS_DISABLED));
			filedata=csvParser.getAllValues();
		}finally{
			reader.close();
		}
		int totalRow=filedata.length; 
		// The column count comes from the header row alone, so extra cells in longer rows are
		// never read.
		int totalCol=filedata[0].length;
		
		List<Object> frmDetails = new ArrayList<Object>();
		
		HashMap<Integer,List<String>> allCoumnPro = new HashMap<Integer,List<String>>();
		HashMap<Integer, List<String>> sampleDataMap = new HashMap<Integer,List<String>>();
		boolean datePresent = false;
		
		for(int col=0;col<totalCol;col++){
			
			// Filled at index row-1. Blank or missing cells stay null, and the last slot is never
			// filled because the header row uses no slot.
			String[] columnValues = new String[totalRow];
			
			boolean header = true;
			String headerName ="";
			List<String> sampleDataList = new ArrayList <String>();
			for(int row=0;row<totalRow;row++){
				
				String currRow[] = filedata[row];
				if(header){
					headerName = currRow[col];
					header = false;
				}else{
					String datavalue="";
					// A row shorter than the header adds an empty string for this column, so every
					// column's sample list has one entry per data row.
					if(currRow.length>col) {
						datavalue=ZCDataValidation.getTrimmedVal(currRow[col]);
						if(!(ZCDataValidation.isBlank(datavalue))) {
							columnValues[row-1]=datavalue;
						}
					}
					sampleDataList.add(datavalue);
				}
			}
			
			if(includeHeader){
				Map columnProperties = new HashMap();
				String dataTypeStr =ZCDataValidation.getDataType(columnValues, columnProperties);
				int dataType = ZCDataValidation.getComponentType(dataTypeStr);
				// Component types 10 or 22 in any column set the flag returned as element 4.
				if(dataType == 10 || dataType == 22 ){
					datePresent = true;
				}
				List<String> columnPro = new ArrayList<String>();
				columnPro.add(headerName);
				columnPro.add(Integer.toString(dataType));
				allCoumnPro.put(col+1, columnPro);
			}
			sampleDataMap.put(col+1, sampleDataList); 
		}
		// Subtracting one leaves out the header row, so a file of one header and three data rows
		// reports 3.
		frmDetails.add(totalRow-1);
		frmDetails.add(totalCol);
		frmDetails.add(allCoumnPro);
		frmDetails.add(sampleDataMap);
		frmDetails.add(datePresent);
		
		return frmDetails;
		
	}
}
