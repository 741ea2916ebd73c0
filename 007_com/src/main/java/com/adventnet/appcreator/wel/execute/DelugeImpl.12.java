package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.io.IOUtils;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.resource.CodecUtil;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("unchecked") 
public class DelugeImpl implements ExternalInterface
{
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	/**
	 * Caches parsed URL strings per instance, keyed by the raw field value. Entries are never
	 * evicted, so the map grows with every distinct URL seen by this instance.
	 */
	private final HashMap<String, Hashtable<?,?>> parsedUrls = new HashMap<>();

	public Hashtable<String,Object> getTemplateDetails(Long templateID,Long recordID,String fileTypeStr) throws Exception
	{
		String templateName = BeanCreationUtil.getTemplateName(templateID);
		String templateFileName = templateName+".pdf";
		Hashtable<String,Object> returnHash = new Hashtable<String,Object>();
		long timeTaken;
		// Any type other than "INLINE", compared case-insensitively, is generated as a PDF.
		if(!fileTypeStr.equalsIgnoreCase("INLINE"))
		{
			long startTime = System.currentTimeMillis();
			Map<String,Object> pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateFileName);
			timeTaken = System.currentTimeMillis() - startTime;
			returnHash.put("status",pdfRespMap.get("status"));
			// When the attachment limit is exceeded, only the status is returned, with no file
			// keys.
			if(SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status")))
			{
				return returnHash;
			}
			// A response without pdfBytes gives an empty array, so the reported length is 0.
			byte[] bytes = pdfRespMap.containsKey("pdfBytes")? (byte[]) pdfRespMap.get("pdfBytes"):new byte[0];
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",bytes);
			returnHash.put("filelength",bytes!=null?bytes.length:0);
			returnHash.put("filename",templateFileName);
		}
		else
		{
			long startTime = System.currentTimeMillis();
			HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);	
			timeTaken = System.currentTimeMillis() - startTime;
			// String.valueOf turns a missing content into the text "null", so content is never
			// null here.
			String content = String.valueOf(templateHash.get("content"));
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",content);
			returnHash.put("filelength",content!=null?content.length():0);
			returnHash.put("filename",templateFileName);
			// The template map must contain attachmentTable. Inline images are added only when it
			// is non-empty.
			Hashtable attachmentHash = (Hashtable) templateHash.get("attachmentTable");
			if(!attachmentHash.isEmpty())
			{
				returnHash.put("inlineImagesHash",attachmentHash);	
			}
		}
		LOGGER.log(Level.SEVERE, "Sendmail template generation ::: templateName = {0} ::: time taken = {1} ms ::: RecordId = {2}",new Object[]{templateName,timeTaken,recordID});	
		return returnHash;
	}

	public Long getUserId(String screenName)
	{
		try {
			
			Long userID = AppCreatorAuthUtil.getUserIdForUserName(screenName);
			if(userID != null)
			{
				return userID;
			}
			LOGGER.log(Level.INFO, "usercase logger 2 null");
			// A missing user gives INVALID_USER_NAME. Only a lookup exception yields null.
			return OperatorConstants.INVALID_USER_NAME;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		
		return null;
	}
	public java.lang.Long getPublicUserId() throws DataAccessException{
		return AppCreatorAuthUtil.getPublicUserID();
	}

	
	/**
	 * Callers build one table across calls. The first call opens the table and the final call
	 * closes it, so a single-row table passes both flags as true.
	 */
	public String getUserSubmittedData(String compName,Object value,boolean isFirst,boolean isFinal){
		String namesVsValues = "";
		if(isFirst){
			namesVsValues = "<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
		}
		namesVsValues = namesVsValues+"<tr><th align=left>"+escapeHtml(compName)+"</th><td>"+escapeHtml(value)+"</td></tr>";
		if(isFinal){
			namesVsValues = namesVsValues+"</table>";
		}
		return namesVsValues;
	}

	/**
	 * Escapes the five HTML-significant characters so submitted names and values render as text. A
	 * null input becomes "null".
	 */
	private static String escapeHtml(Object text){
		String str = String.valueOf(text);
		StringBuilder sb = new StringBuilder(str.length());
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	@Override
	public String getTimeZone(){
		return DataModelConstants.DEFAULTTIMEZONE;
	}
	
	public Object getUserId(Object value, NViewComponent nviewComp)
	{
		ZCDelugeField field = (ZCDelugeField) nviewComp;
		
		// Only system lookup fields are converted. List elements must be Strings, and each result
		// may be an ID, INVALID_USER_NAME or null.
		if (value != null && field.isSystemLookup()) {
			if (value instanceof List) {
				List userNames = (List) value;
				List<Object> idList = new ArrayList<>();
				for (Object userName : userNames) {
					idList.add(getUserId((String) userName));
				}
				return idList;
			} else {
				return getUserId((String) value);
			}
		}
		return value;
	}

	public Long getUserIdFromUserValue(String scopeName,String subCompName,java.lang.Long componentId)
	{
		Long userID = null;
		try
		{
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
			boolean isPortalField = zcFormField != null && zcFormField.getSystemSelectType() == DataModelConstants.SYSTEM_CUSTOMERS_FIELD;
			// A null subCompName or "USER_NAME" looks up by user name, and "EMAIL_ID" or "Email"
			// looks up by email. Any other sub-component leaves userID null.
			if(subCompName != null && !subCompName.equalsIgnoreCase("USER_NAME"))
			{
				if(subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email"))
				{
					if(isPortalField) {
						// Portal emails are resolved within the form's application, so the same
						// email can map to different users in different applications.
						java.lang.Long appId = zcFormField.getForm().getApplicationId();
						userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName,appId);
					}
					else {
						userID = AppCreatorAuthUtil.getUserIdForEmail(scopeName);
					}
				}
			}
			else
			{
				userID = AppCreatorAuthUtil.getUserIdForUserName(scopeName);
			}
			// The found user's portal status must match the field's kind. This check runs only for
			// users fields, or when no field metadata was found.
			if(userID != null && (zcFormField == null || zcFormField.isUsersField())
					&& (zcAccountUsers.isPortalUser(userID) != isPortalField))
			{
				userID = 101L;
			}
		}catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		return userID;
	}

	public Column constructColumnObjectForCustomField(SelectQuery selQry,NViewComponent nviewComp,boolean isCriteria)
	{
		ZCDelugeField field = (ZCDelugeField) nviewComp;
		Column columnObj = null;
		if(field.isSystemLookup())
		{
			String tableName = field.getForm().getTableName();
			String columnName = field.getColumnName();	
			if(field.isMultiSelectUsersField())
			{
				String relTable = field.getRelTableName();
				String tablePK = field.getForm().getPk();
				// Adds the join only once per query, so repeated references to the same field
				// share one join.
				if(!selQry.isTableInJoin(relTable))
				{
					Join refJoin = new Join(new Table(tableName,tableName),new Table(relTable,relTable),new String[] {tablePK},new String[] {tablePK},1);
					selQry.addJoin(refJoin);
				}
				tableName = relTable;
				// For multi-select users fields, the column is read from the relation table rather
				// than the form table.
				columnName = "USER_ID";
			}
			columnObj = new Column(tableName, columnName);
			// The column data type is set only when the column is used in a criteria.
			if(isCriteria)
			{
				QueryUtil.setColumnDataType(columnObj, tableName);
			}				
		}
		// Non-system-lookup fields return null.
		return columnObj;
	}

	public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry,NViewComponent parentComponent,NViewComponent nviewComp)
	{	
		ZCDelugeField parentField   = (ZCDelugeField)parentComponent;
		ZCDelugeField currentField  = (ZCDelugeField)nviewComp;
		String relTable             = currentField.getRelTableName();
		// Prefixes the alias with the parent component ID, so the same relation table joined under
		// different parents gets distinct names. For example, parent 42 with table R gives "42_R".
		String childAlias           = parentField!=null?(parentField.getComponentID()+"_"+relTable):relTable;
		ZCDelugeForm form           = currentField.getForm();					
		if(!selQry.isTableInJoin(relTable))
		{
			Join refJoin = new Join(new Table(form.getTableName(),form.getTableName()),new Table(relTable,childAlias),new String[] {form.getPk()},new String[] {form.getPk()},1);
			selQry.addJoin(refJoin);
		}

		Column columnObj = new Column(childAlias,"USER_ID");
		QueryUtil.setColumnDataType(columnObj, relTable);
		return columnObj;
	}

	public List<Long> getUserID(String columnName, Object value) {
        com.adventnet.ds.query.SelectQuery sq;
        Column columnObj = new Column("MyUsers",columnName.toUpperCase());
		QueryUtil.setColumnDataType(columnObj, "MyUsers");
		sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
		// A List value and a single value are passed to getProperCriteria with different operator
		// codes.
		Criteria cri = getProperCriteria(columnObj, value, value instanceof List ? 8 : 0);
		sq.setCriteria(cri);
		List<Long> userIDs = new ArrayList<>();
		try 
		{
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rows = dataObject.getRows("MyUsers");
			if (rows.hasNext()) 
			{
				while (rows.hasNext()) 
				{
					Row row = rows.next();
					Long userID = Long.valueOf(row.get("USER_ID").toString());
					userIDs.add(userID);
				}
			} else {
				// An empty result still yields a one-element list holding INVALID_USER_NAME, so
				// callers can tell "no such user" from a database failure, which returns null.
				userIDs.add(OperatorConstants.INVALID_USER_NAME);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,"DBException Suppressed while fetching user ids ::::", e);
			return null;
		}
		return userIDs;
    }
	
	public List<Object> getCustomFetchValues(NViewComponent nviewComp,String subCompName,List<Object> actualVals,boolean isList)
	{
		ZCDelugeField field = (ZCDelugeField)nviewComp;
		List<Object> returnVals = new ArrayList<>();
		if(field.isMultiSelectUsersField())
		{
			if(!isList)
			{
				// In single-value mode only the first element is used. An empty list falls through
				// as the list itself, so the loop adds nothing. A null list adds one null entry.
				Object val = actualVals != null && !actualVals.isEmpty() ? actualVals.get(0) : actualVals;
				if(val instanceof List)
				{
					for(Object i : (List<Object>)val)
					{
						returnVals.add(getCustomFetchValue(field,subCompName,i));
					}
				}
				else
				{
					returnVals.add(val == null ? val : getCustomFetchValue(field,subCompName,val));
				}
			}
			else
			{
				for(Object iterList : actualVals)
				{
					// In list mode every element of actualVals must itself be a List, or the cast
					// fails.
					for(Object i : (List<Object>)iterList)
					{
						returnVals.add(getCustomFetchValue(field,subCompName,i));
					}
				}	
			}
		}
		else
		{
			if(actualVals == null)
			{
				return null;
			}
			for(Object i : actualVals)
			{
				returnVals.add(getCustomFetchValue(field,subCompName,i));
			}
		}
		return returnVals;
	}

	public Object getCustomFetchValue(ZCDelugeField field,String subCompName,Object actualVal)
	{
		try{
			String val1;
			String val2;
			switch (field.getComponentType())
			{
			// The file field type skips the switch and is resolved by the file lookup after it.
			case 18:
				// resolved through the file details below
				break;
			case 20:
				Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
				imgDetails = (Hashtable)imgDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("source"))
				{
					return imgDetails.get("zcsource-");
				}
				else if(subCompName.equalsIgnoreCase("link"))
				{
					return imgDetails.get("zcfieldlink-");
				}
				else if(subCompName.equalsIgnoreCase("alttext"))
				{
					return imgDetails.get("zcalttext-");
				}
				else if(subCompName.equalsIgnoreCase("target"))
				{
					return imgDetails.get("zctarget-");
				}
				else if(subCompName.equalsIgnoreCase("title"))
				{
					return imgDetails.get("zctitle-");
				}
				return actualVal;
			case 137:
			case 138:
				String fieldString = actualVal.toString();
				val1 = fieldString.substring(0, fieldString.indexOf("_"));
				// Keeps the text before the first underscore and everything from the second
				// underscore on, dropping the middle part. For example, "a_b_c" becomes "a" + "_c"
				// = "a_c". With fewer than two underscores, substring(-1) throws; the outer catch
				// logs it and returns the value unchanged.
				val2 = fieldString.substring(fieldString.indexOf("_", fieldString.indexOf("_") + 1));
				actualVal = val1 + val2;
				break;
			case 30:
				return DelugeUtil.getUserSubFieldValue(actualVal,subCompName);
			case 21:
				return getUrlSubFieldValue((String)actualVal,subCompName.toUpperCase());
			case 42:
				Entity entity = (Entity) actualVal;
				String fieldVal = (String) entity.getValue(field.getColumnName());
				if ( fieldVal == null ) {
					return null;
				}
				// Only a Long record link ID is passed on. Any other type is sent as null.
				Long recordLinkId = entity.getRecordLinkID() instanceof Long ? (Long) entity.getRecordLinkID() : null;
				Map<String,Object> barcodeFileDetails = BarCodeFieldUtil.getBarcodeImage(getSystemProperties().getAdminName(), field.getComponentID(), recordLinkId, fieldVal);
				int statusCode = (Integer) barcodeFileDetails.get("status_code");
				// A 429 status is reported as a throttle error and any other non-200 status as a
				// general error. Both are filed, and execution then continues to the sub-component
				// check.
				if (statusCode == 429) {
					ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "throttle_error", "ThrottleError", new String[0], -1));
				} else if (statusCode != 200) {
					ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[0], -1));
				}
				// Any sub-component other than "file" returns the original entity unchanged.
				if ( subCompName.toLowerCase().equals("file") ) {
					// Try-with-resources closes the barcode stream on every return path, including
					// the error paths.
					try ( InputStream is =  (InputStream) barcodeFileDetails.get("data_stream")) {
						if ( is == null ) {
							return null;
						}
						// barcode image is limited to 5 MB
						byte[] bytes = AppCreatorUtil
						.getByteArray(IOUtils.wrapSizeLimitedStream(is, 5242880));
              	 		return bytes!=null?new com.zoho.deluge.file.File((String) barcodeFileDetails.get("file_name"), bytes):bytes;	
					} catch ( Exception ex ) {
						// The size-limit exception may arrive wrapped, so its cause is checked
						// too.
						if((ex instanceof SizeLimitExceededException) || (ex.getCause() instanceof SizeLimitExceededException)) {	
							ErrorUtil.fileError(ExecutionException.getInstance(101, "fileLimitCause","fileSizeLimitExceeded", new String[]{"5"}, -1));
							return null;
						}
						else {
							LOGGER.log(Level.SEVERE, "Exception in getting bytearray from inputStream", ex);
							ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[0], -1));
							return null;
						}
					}
				}
				return actualVal;
			default:
				return actualVal;
			}
			// File bytes are fetched only when content or the file object is requested. Name and
			// type lookups skip loading the file.
			boolean isContentNeeded = subCompName.equalsIgnoreCase("content") || subCompName.equalsIgnoreCase("_file");
			Map<String,Object> fileDetails = null;
			try {
				fileDetails = getDelugeFileSource().getFileDetailsWithSizeRestr((String)actualVal,getSystemProperties().getAdminName() , isContentNeeded,getExecutionDetails().getFileSize(),-1);
			} catch(ExecutionException e) {
				int oneMB = 1048576;
				// Reports the limit in whole megabytes using integer division. For example, a
				// 5767168-byte limit shows as 5, not 5.5.
				ExecutionException eex = 
                        ExecutionException.getInstance(101, "fileLimitCause","fileSizeLimitExceeded", new String[]{String.valueOf(getExecutionDetails().getFileSize()/oneMB)}, -1);
				ErrorUtil.fileError(eex);	
			}
			if(getDelugeFileSource().isFailureStatus(fileDetails)){
				LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
			}

			if(fileDetails.isEmpty())
			{
				return null;
			}	
			if(subCompName.equalsIgnoreCase("name"))
			{
				return fileDetails.get("filename").toString();
			}
			else if(subCompName.equalsIgnoreCase("actualname")){
				return fileDetails.get("actualFileName");
			}
			else if(subCompName.equalsIgnoreCase("type"))
			{
				return fileDetails.get("filetype");
			}
			else if(subCompName.equalsIgnoreCase("content")){
					Object bytes = fileDetails.get("filecontent");
				    // Decodes with the platform default charset.
				    return bytes != null ? new String((byte[])bytes) : null;
			}
			else if(subCompName.equalsIgnoreCase("_file")){
				Object bytes = fileDetails.get("filecontent");
                return bytes != null ? new com.zoho.deluge.file.File((String)actualVal,(byte[])bytes) : null;
			
		}
			
			return actualVal;
		}catch(ExecutionException exp)
		{
			ErrorUtil.fileError(exp);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while spliting customField value into subcomponents ::::", e);
		}
		return actualVal;
	}

	private String getUrlSubFieldValue(String url, String subCompName) throws Exception {
		Hashtable<?,?> urlDetails;
		// Each distinct URL string is parsed only once per instance.
		if(parsedUrls.containsKey(url)){
			urlDetails=parsedUrls.get(url);
		}
		else{
			urlDetails = AppCreatorUtil.parseUrlString(url);
            parsedUrls.put(url,urlDetails);
		}
		switch(subCompName) {
			case "URL":
				return (String) urlDetails.get("zcurl");
			case "LINKNAME":
				return (String) urlDetails.get("zclnkname");
			case "TITLE":
				return (String) urlDetails.get("zctitle");
			case "TARGET":
				// Reports "new" whenever the key is present, whatever its value, and "same"
				// otherwise.
				return urlDetails.containsKey("zctargnew") ? "new" : "same";
			default:
				// Unknown sub-components throw here. The caller catches this, logs it and returns
				// the original value.
				throw new IllegalStateException("Unexpected value for : " + subCompName);
		}
	}

	@Override
	public Object constructCustomField(NViewComponent nviewComp,String subCompName,Object subCompVal, Object actualVal)
	{
		ZCDelugeField field = (ZCDelugeField)nviewComp;
		try{
			switch (field.getComponentType())
			{
			case 21:
				// Rebuilds the stored URL string after replacing one part. Unknown sub-components
				// return the value unchanged.
				Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
				urlDetails = (Hashtable)urlDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("url"))
				{
					urlDetails.put("zcurl-", subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("linkname")){
					urlDetails.put("zclnkname-", subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}else if(subCompName.equalsIgnoreCase("title")){
					urlDetails.put("zctitle-", subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}
				return actualVal;
			case 20:
				Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
				imgDetails = (Hashtable)imgDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("source"))
				{
					imgDetails.put("zcsource-", subCompVal);					
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("alttext"))
				{
					imgDetails.put("zcalttext-",subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("title"))
				{					
					imgDetails.put("zctitle-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("target"))
				{					
					imgDetails.put("zctarget-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}
				else if(subCompName.equalsIgnoreCase("link"))
				{
					imgDetails.put("zcfieldlink-",subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails,"");
				}			
				return actualVal;
			// For this type, the new sub-component value replaces the whole value.
			case 30:
				return subCompVal;
			
			default:
				return actualVal;
			}
		}
		catch(Exception e)
		{
			// On a parse failure, the original value is returned unchanged.
			LOGGER.log(Level.SEVERE, "Exception while constructing customField value from subcomponents ::::", e);
		}
		return actualVal;
	}

    public String sha512(String url)
       {
      	return IAMUtil.sha512Hex(new String[]{url});
       }

    public String sha256(String url) throws Exception {
      try{
        return CodecUtil.sha256Hex(new String[]{url});
      }
      catch (Exception e){
       throw e;
      }
    }

    public String md5(String originaltext)
       {
      	return IAMUtil.MD5(originaltext);
       }
    }
