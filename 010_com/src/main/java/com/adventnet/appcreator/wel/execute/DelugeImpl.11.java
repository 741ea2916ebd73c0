package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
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
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.resource.CodecUtil;
import com.zoho.workengine.parser.symbolTable.NView;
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

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {


	/**
	 * Parsed URL details cached per raw URL string for the lifetime of this instance; entries are
	 * never removed.
	 */
	private final HashMap<String,Hashtable> parsedUrls = new HashMap<>();

	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	public String getBaseIDColumn() {
		return "RECORD_LINK_ID";
	}

	/**
	 * Returns the template as a PDF file, or as markup with its inline images when fileTypeStr is
	 * "INLINE". The file name always ends in ".pdf", even for inline content.
	 */
	public Hashtable getTemplateDetails(Long templateID, Long recordID, String fileTypeStr) throws Exception {
		String templateName = BeanCreationUtil.getTemplateName(templateID) + ".pdf";
		if (!fileTypeStr.equalsIgnoreCase("INLINE")) {
			Map<String, Object> pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateName);
			Hashtable returnHash = new Hashtable<>();
			returnHash.put("status", pdfRespMap.get("status"));
			// When the attachment limit is exceeded, the result holds only "status", with no file
			// keys.
			if (SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"))) {
				return returnHash;
			}
			// A response without "pdfBytes" yields an empty file of length 0.
			byte[] bytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
			returnHash.put("filetype", fileTypeStr);
			returnHash.put("filecontent", bytes);
			returnHash.put("filelength", bytes != null ? bytes.length : 0);
			returnHash.put("filename", templateName);
			return returnHash;
		} else {
			// Expects the template content to carry an "attachmentTable"; the images are added
			// only when it is non-empty.
			HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);
			String content = String.valueOf(templateHash.get("content"));
			Hashtable returnHash = new Hashtable<>();
			returnHash.put("filetype", fileTypeStr);
			returnHash.put("filecontent", content);
			returnHash.put("filelength", content != null ? content.length() : 0);
			returnHash.put("filename", templateName);
			Hashtable attachmentHash = (Hashtable) templateHash.get("attachmentTable");
			if (attachmentHash.size() > 0) {
				returnHash.put("inlineImagesHash", attachmentHash);
			}
			return returnHash;
		}
	}

	/**
	 * Three outcomes: the user id, the INVALID_USER_NAME marker when no user matches, or null when
	 * the lookup throws.
	 */
	public Long getUserId(String screenName) {
		try {
			Long userID = AppCreatorAuthUtil.getUserIdForUserName(screenName);
			if(userID != null){
				return userID;
			}else{
				LOGGER.log(Level.INFO,"usercase logger 2 null");
				return OperatorConstants.INVALID_USER_NAME;
			}
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		return null;
	}

	public Long getPublicUserId() throws DataAccessException{
		return AppCreatorAuthUtil.getPublicUserID();
	}

	/**
	 * Builds one HTML row per call. isFirst opens the table with its heading and isFinal closes
	 * it, so a single-row table passes both as true. A null name or value is shown as "null".
	 */
	public String getUserSubmittedData(String compName, Object value, boolean isFirst, boolean isFinal) {
		String namesVsValues = "";
		if (isFirst) {
			namesVsValues = "<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
		}
		namesVsValues += "<tr><th align=left>" + escapeHtml(String.valueOf(compName)) + "</th><td>" + escapeHtml(String.valueOf(value)) + "</td></tr>";
		if (isFinal) {
			namesVsValues = namesVsValues + "</table>";
		}
		return namesVsValues;
	}

	/**
	 * Escapes the five HTML-significant characters one at a time, e.g. "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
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
	public String getTimeZone() {
		return DataModelConstants.DEFAULTTIMEZONE;
	}

	/**
	 * Converts user names to ids only for system lookup fields; any other value is returned
	 * unchanged. List elements must be Strings. Each name resolves as in getUserId(String), so an
	 * unknown name gives INVALID_USER_NAME and a failed lookup gives null.
	 */
	public Object getUserId(Object value, NViewComponent nviewComp) {
		NView refNView = nviewComp.getNView();
		FormUtil.isNewForm(refNView.getFormID());
		if (value != null && nviewComp.isSystemLookup()) {
			if (value instanceof List) {
				List userNames = (List) value;
				List<Object> idList = new ArrayList();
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

	/**
	 * A null or "USER_NAME" subCompName looks up by user name, and "EMAIL_ID" or "Email" looks up
	 * by email. Any other subCompName returns null. Portal fields resolve the email within their
	 * own application.
	 */
	public Long getUserIdFromUserValue(String scopeName,String subCompName,Long componentId){
		Long userID = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCFormField zcFormField = (ZCFormField)mmb.getFormField(componentId);
			boolean isPortalField = zcFormField != null && zcFormField.getSystemSelectType() == DataModelConstants.SYSTEM_CUSTOMERS_FIELD;
			if(subCompName==null || subCompName.equalsIgnoreCase("USER_NAME")){
				userID = AppCreatorAuthUtil.getUserIdForUserName(scopeName);
			} else if (subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email")) {
				if (isPortalField) {
					Long appId = zcFormField.getForm().getApplicationId();
					userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName, appId);
				} else {
					userID = AppCreatorAuthUtil.getUserIdForEmail(scopeName);
				}
			}
			// If the user's portal status does not match the field's portal type, the id is
			// replaced with 101L. This check applies to users fields, or when the field could not
			// be loaded.
			if (userID != null && (zcFormField == null || zcFormField.isUsersField()) &&
					zcAccountUsers.isPortalUser(userID) != isPortalField) {
				userID = 101L;
			}
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
		}
		return userID;
	}

	/**
	 * Returns null unless the component is a system lookup. Multi-select users fields read USER_ID
	 * from their relation table instead of the view's own column.
	 */
	public Column constructColumnObjectForCustomField(SelectQuery selQry,CommonTree childTree, NViewComponent nviewComp,  boolean isCriteria) {
		Column columnObj = null;
		if(nviewComp.isSystemLookup()){
			String tableName = nviewComp.getNView().getTableName();
			String columnName = nviewComp.getColumnName();
			if(nviewComp.isMultiSelectUsersField()){
				String relTable = nviewComp.getRelTableName();
				String tablePK = nviewComp.getNView().getPk();
				// Joins the relation table on the view's primary key at most once per query.
				if(!selQry.isTableInJoin(relTable)){
					Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{tablePK}, new String[]{tablePK}, 1);
					selQry.addJoin(refJoin);
				}
				tableName = relTable;
				columnName = "USER_ID";
			}
			columnObj = new Column(tableName, columnName);
			// The column data type is set only when the column is used in a criteria.
			if(isCriteria){
				QueryUtil.setColumnDataType(columnObj,tableName);
			}
		}
		return columnObj;
	}

	public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry, NViewComponent parentComponent, NViewComponent nviewComp){
		String relTable = nviewComp.getRelTableName();
		// Prefixing the parent component id lets the relation table be aliased per parent. For
		// example, parent id 42 and relation table "T" give the alias "42_T".
		String childAlias = parentComponent != null ? parentComponent.getComponentID() + "_" + relTable : relTable;
		NView currNView = nviewComp.getNView();
		if(!selQry.isTableInJoin(relTable)){
			Join refJoin = new Join(new Table(currNView.getTableName(), currNView.getTableName()), new Table(relTable, childAlias), new String[]{currNView.getPk()}, new String[]{currNView.getPk()}, 1);
			selQry.addJoin(refJoin);
		}
		Column columnObj = new Column(childAlias, "USER_ID");
		// The data type is looked up by the real table name, because the alias is not a table.
		QueryUtil.setColumnDataType(columnObj,relTable);
		return columnObj;
	}

	/**
	 * Returns matching USER_IDs from MyUsers. A single INVALID_USER_NAME entry means no row
	 * matched, and null means the query failed.
	 */
	public List<Long> getUserID(String columnName, Object value) {
		Column columnObj = new Column("MyUsers",columnName.toUpperCase());
		QueryUtil.setColumnDataType(columnObj,"MyUsers");
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
		// A List value gets a different comparator from a single value.
		Criteria cri = getProperCriteria(columnObj, value, (value instanceof List) ? 8 : 0);
		sq.setCriteria(cri);
		List<Long> userIDs = new ArrayList<>();
		try {
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rows = dataObject.getRows("MyUsers");
			if (rows.hasNext()) {
				while(rows.hasNext()){
					Row row = rows.next();
					Long userID = Long.valueOf(row.get("USER_ID").toString());
					userIDs.add(userID);
				}
			} else {
				userIDs.add(OperatorConstants.INVALID_USER_NAME);
			}
			return userIDs;
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids ::::", e);
		}
		return null;
	}

	/**
	 * Null input gives null only for fields that are not multi-select users fields.
	 */
	public List<Object> getCustomFetchValues(NViewComponent nviewComp, String subCompName, List<Object> actualVals,boolean isList) {
		List<Object> returnVals = new ArrayList<>();
		if(nviewComp.isMultiSelectUsersField()){
			if(!isList){
				// Only the first element is used. A null or empty input falls through as itself:
				// null yields [null] and an empty list yields [].
				Object val = actualVals != null && !actualVals.isEmpty() ? actualVals.get(0) : actualVals;
				if(val instanceof List){
					for(Object i:(List)val){
						returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
					}
				}else{
					returnVals.add(val==null?val:getCustomFetchValue(nviewComp,subCompName,val));
				}
			}else{
				// In list mode, each element must itself be a List; their results are flattened
				// into one list.
				for(Object iterList : actualVals){
					for(Object i : (List)iterList){
						returnVals.add(getCustomFetchValue(nviewComp,subCompName,i));
					}
				}
			}
		}else {
			if(actualVals == null) {
				return null;
			}
			for(Object i:actualVals){
				returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
			}
		}
		return returnVals;
	}

	/**
	 * Types 18, 137 and 138 break out to the file-detail lookup below, while the other handled
	 * types return from inside the switch.
	 */
	public Object getCustomFetchValue(NViewComponent nviewComp, String subCompName, Object actualVal) {
		try {
			switch (nviewComp.getComponentType()) {
				case 18:
					break;
				case 20:
					Hashtable imgDetails = AppCreatorUtil.parseImgString((String) actualVal);
					imgDetails = (Hashtable) imgDetails.get("splitHash");
					if (subCompName.equalsIgnoreCase("source")) {
						return imgDetails.get("zcsource-");
					} else if (subCompName.equalsIgnoreCase("link")) {
						return imgDetails.get("zcfieldlink-");
					} else if (subCompName.equalsIgnoreCase("alttext")) {
						return imgDetails.get("zcalttext-");
					} else if (subCompName.equalsIgnoreCase("target")) {
						return imgDetails.get("zctarget-");
					} else if (subCompName.equalsIgnoreCase("title")) {
						return imgDetails.get("zctitle-");
					}
					return actualVal;
				case 21:
					return getUrlSubFieldValue((String) actualVal, subCompName.toUpperCase());
				case 30:
					return DelugeUtil.getUserSubFieldValue(actualVal, subCompName);
				case 42:
					Entity entity = (Entity) actualVal;
					String fieldVal = (String) entity.getValue(nviewComp.getColumnName());
					if (fieldVal == null) {
						return null;
					}
					// entities without a Long record link id are looked up with a null id
					Long recordLinkId = entity.getRecordLinkID() instanceof Long ? (Long) entity.getRecordLinkID() : null;
					Map<String, Object> barcodeFileDetails = BarCodeFieldUtil.getBarcodeImage(getSystemProperties().getAdminName(), nviewComp.getComponentID(), recordLinkId, fieldVal);
					// Status 429 files a throttle error, and any other non-200 status files a
					// general error.
					int statusCode = (int) barcodeFileDetails.get("status_code");
					if (statusCode == 429) {
						ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "throttle_error", "ThrottleError", new String[]{}, -1));
					} else if (statusCode != 200) {
						ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[]{}, -1));
					}
					// Only the "file" subcomponent reads the stream; any other returns the entity
					// as is. try-with-resources closes the stream on every path.
					if (subCompName.toLowerCase().equals("file")) {
						try (InputStream is = (InputStream) barcodeFileDetails.get("data_stream")) {
							if (is == null) {
								return null;
							}
							// Reads at most 5 * 1024 * 1024 = 5242880 bytes, which matches the "5"
							// reported when the limit is exceeded.
							byte[] bytes = AppCreatorUtil.getByteArray(IOUtils.wrapSizeLimitedStream(is, 5 * 1024 * 1024));
							return bytes != null ? new com.zoho.deluge.file.File((String) barcodeFileDetails.get("file_name"), bytes) : bytes;
						} catch (Exception ex) {
							if (ex instanceof SizeLimitExceededException || ex.getCause() instanceof SizeLimitExceededException) {
								ErrorUtil.fileError(ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{"5"}, -1));
							} else {
								LOGGER.log(Level.SEVERE, "Exception in getting bytearray from inputStream", ex);
								ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[]{}, -1));
							}
							return null;
						}
					}
					return actualVal;
				// Drops the segment between the first and second underscore, e.g. "a_b_c" becomes
				// "a" + "_c" = "a_c". With fewer than two underscores, substring throws and the
				// generic catch returns the value unchanged.
				case 137:
				case 138:
					String fieldString = actualVal.toString();
					String val1 = fieldString.substring(0, fieldString.indexOf("_"));
					String val2 = fieldString.substring(fieldString.indexOf("_", fieldString.indexOf("_") + 1));
					actualVal = val1 + val2;
					break;
				default:
					return actualVal;
			}
			// File content is fetched only for the "content" and "_file" subcomponents.
			boolean isContentNeeded = subCompName.equalsIgnoreCase("content") || subCompName.equalsIgnoreCase("_file");
			Map<String, Object> fileDetails = null;
			try {
				fileDetails = getDelugeFileSource().getFileDetailsWithSizeRestr((String) actualVal, getSystemProperties().getAdminName(), isContentNeeded, getExecutionDetails().getFileSize(), -1);
			} catch (ExecutionException e) {
				// The reported limit is in whole MB by integer division, e.g. 10485760 gives "10"
				// and 1572864 gives "1".
				int oneMB = 1048576;
				ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf(getExecutionDetails().getFileSize() / oneMB)}, -1);
				ErrorUtil.fileError(eex);
			}
			if (getDelugeFileSource().isFailureStatus(fileDetails)) {
				LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
			}
			if (fileDetails.isEmpty()) {
				return null;
			} else if (subCompName.equalsIgnoreCase("name")) {
				return fileDetails.get("filename").toString();
			} else if (subCompName.equalsIgnoreCase("actualname")) {
				return fileDetails.get("actualFileName");
			} else if (subCompName.equalsIgnoreCase("type")) {
				return fileDetails.get("filetype");
			} else if (subCompName.equalsIgnoreCase("content")) {
				Object bytes = fileDetails.get("filecontent");
				// The bytes are decoded with the platform default charset.
				return bytes != null ? new String((byte[]) bytes) : null;
			} else if (subCompName.equalsIgnoreCase("_file")) {
				Object bytes = fileDetails.get("filecontent");
				return bytes != null ? new com.zoho.deluge.file.File((String) actualVal, (byte[]) bytes) : null;
			}
			return actualVal;
		} catch(ExecutionException exp){
			ErrorUtil.fileError(exp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while spliting customField value into subcomponents ::::", e);
		}
		// After any caught exception, the value is returned as it stands at that point.
		return actualVal;
	}

	/**
	 * Expects an upper-case subCompName; an unknown one throws IllegalStateException.
	 */
	private String getUrlSubFieldValue(String url, String subCompName) throws Exception {
		Hashtable urlDetails;
		if (parsedUrls.containsKey(url)) {
			urlDetails = parsedUrls.get(url);
		} else {
			urlDetails = AppCreatorUtil.parseUrlString(url);
			parsedUrls.put(url,urlDetails);
		}
		switch (subCompName) {
			case "URL":
				return (String) urlDetails.get("zcurl");
			case "LINKNAME":
				return (String) urlDetails.get("zclnkname");
			case "TITLE":
				return (String) urlDetails.get("zctitle");
			case "TARGET":
				// The target is "new" only when the parsed URL has the "zctargnew" key.
				return urlDetails.containsKey("zctargnew") ? "new" : "same";
			default:
				throw new IllegalStateException("Unexpected value for : " + subCompName);
		}
	}

	@Override
	public Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
		int compType = nviewComp.getComponentType();
		try {
			switch (compType) {
				case 20:
					Hashtable imgDetails = AppCreatorUtil.parseImgString((String) actualVal);
					imgDetails = (Hashtable) imgDetails.get("splitHash");

					if (subCompName.equalsIgnoreCase("source")) {
						imgDetails.put("zcsource-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("alttext")) {
						imgDetails.put("zcalttext-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("title")) {
						imgDetails.put("zctitle-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("target")) {
						imgDetails.put("zctarget-", subCompVal);
						return  AppCreatorUtil.parseImageField(imgDetails, "");
					} else if (subCompName.equalsIgnoreCase("link")) {
						imgDetails.put("zcfieldlink-", subCompVal);
						return AppCreatorUtil.parseImageField(imgDetails, "");
					}
					return actualVal;
				case 21:
					Hashtable urlDetails = AppCreatorUtil.parseUrlString((String) actualVal);
					urlDetails = (Hashtable) urlDetails.get("splitHash");

					if (subCompName.equalsIgnoreCase("url")) {
						urlDetails.put("zcurl-", subCompVal);
						return  AppCreatorUtil.parseUrlField(urlDetails, "");
					} else if (subCompName.equalsIgnoreCase("linkname")) {
						urlDetails.put("zclnkname-", subCompVal);
						return  AppCreatorUtil.parseUrlField(urlDetails, "");
					} else if (subCompName.equalsIgnoreCase("title")) {
						urlDetails.put("zctitle-", subCompVal);
						return  AppCreatorUtil.parseUrlField(urlDetails, "");
					}
					return actualVal;
				case 30:
					// The new subcomponent value replaces the whole field value.
					return subCompVal;
				default:
					return actualVal;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while constructing customField value from subcomponents ::::", e);
		}
		return actualVal;
	}

	public String sha512(String url){
		return IAMUtil.sha512Hex(new String[]{url});
	}

	public String sha256(String url) throws Exception{
		return CodecUtil.sha256Hex(new String[]{url});
	}

	public String md5(String originaltext){
		return IAMUtil.MD5(originaltext);
	}

	/**
	 * Returns null when both groupComponent and value are null. Without currentPk, a new entity is
	 * created, seeded from the entity referenced by a Long value. Otherwise the existing entity is
	 * loaded and overwritten from that reference.
	 */
	public Entity updateGroupFieldEntity(NViewComponent groupField, NViewComponent groupComponent, RunTimeApp app, Long currentPk, boolean isCurrentEntity, Object value, boolean isCurrentValue) {
		Entity entity = null;
		if (groupComponent != null || value != null) {
			EntitySet entitySet = app.getForm(groupField.getGroupFormId()).getEntitySet();
			if (currentPk == null) {
				Entity refEntity = (value instanceof Long) ? entitySet.getEntity((Long) value, isCurrentValue) : null;
				entity = createGroupFieldEntity(groupField, refEntity, app, isCurrentEntity);
			} else {
				entity = entitySet.getEntity(currentPk, isCurrentEntity);
				if (value instanceof Long) {
					Entity refEntity = entitySet.getEntity((Long) value, isCurrentValue);
					copyGroupFieldEntity(groupField, refEntity, entity);
				}
			}
			// Setting the column after the copy keeps the copy from overwriting the new value.
			if (groupComponent != null) {
				entity.addOrUpdateColumn(groupComponent.getColumnName(), value);
			}
		}
		return entity;
	}

}
