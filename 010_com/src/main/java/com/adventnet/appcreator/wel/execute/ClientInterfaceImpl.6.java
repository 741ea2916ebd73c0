package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This adapts the workflow engine's client callbacks to application reports, templates,
 * attachments and identity lookups.
 */
public class ClientInterfaceImpl implements ClientInterface {

	private static final Logger out = Logger.getLogger(ClientInterfaceImpl.class.getName());
	private Long adminZUID = null;

	public boolean isCollectionObjectSizeSkipNeeded() {
		return FeatureUtil.isFeatureEnabled(350);
	}

	public java.util.Hashtable getReportContent(Long reportId, Criteria viewCriteria) throws Exception {
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		Hashtable workFlowHash = new Hashtable();
		Hashtable returnHash = new Hashtable();
		com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportId, workFlowHash);
		byte[] bytes = null;
		bytes = outputstream.toByteArray();
		String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
		// Integer division floors to whole megabytes, so status is true only from 16 MB up: 15.9
		// MB gives 15, which is false, and 16 MB gives 16, which is true. An empty export is
		// always false.
		returnHash.put("status", (bytes.length > 0 ? (bytes.length / (1024 * 1024) > 15) : false));
		returnHash.put("filecontent", bytes);
		returnHash.put("filename", fileName + ".pdf");
		returnHash.put("filetype", "pdf");
		return returnHash;
	}


	public Hashtable getTemplateDetails(Row attachRow, Long recordID, DataObject attachObj) throws Exception {
		Row templateRow = attachObj.getRow("Template_Attachment", attachRow);
		// It returns null when the attachment row has no template row.
		if (templateRow != null) {
			Long templateID = (Long) templateRow.get("TEMPLATE_ID");
			Integer fileType = Integer.parseInt(String.valueOf(templateRow.get("FILE_TYPE")));
			String templateName = BeanCreationUtil.getTemplateName(templateID) + ".pdf";
			// Type 6 returns the rendered content as a String, with any inline images. Every other
			// type returns PDF bytes.
			if (fileType.intValue() != 6) {
				Hashtable returnHash = new Hashtable();
				Map<String, Object> pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateName);
				boolean limitExceedStatus = SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"));
				// When the attachment limit is exceeded, only the status key is returned, with no
				// file content or name.
				if (limitExceedStatus) {
					returnHash.put("status", limitExceedStatus);
					return returnHash;
				}
				// A response without pdfBytes yields an empty array, not null.
				byte[] bytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
				returnHash.put("fileType", fileType);
				returnHash.put("filecontent", bytes);
				returnHash.put("filename", templateName);
				return returnHash;
			} else {
				HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);
				String content = String.valueOf(templateHash.get("content"));
				Hashtable returnHash = new Hashtable();
				returnHash.put("fileType", fileType);
				returnHash.put("filecontent", content);
				returnHash.put("filename", templateName);
				Hashtable attachmentHash = (Hashtable) templateHash.get("attachmentTable");
				// The inline image key is added only when the template has at least one
				// attachment.
				if (attachmentHash.size() > 0) {
					returnHash.put("inlineImagesHash", attachmentHash);
				}
				return returnHash;
			}
		}
		return null;
	}

	public Integer getAttachpersonality(DataObject attachmentDob, Long attachmentID) throws DataAccessException {
		Row viewAttachRow = attachmentDob.getRow("View_Attachment",
				new Criteria(new Column("View_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
		Row reportAttachRow = attachmentDob.getRow("Report_Attachment",
				new Criteria(new Column("Report_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
		Row templateAttachRow = attachmentDob.getRow("Template_Attachment",
				new Criteria(new Column("Template_Attachment", "ATTACHMENT_ID"), attachmentID, 0));
		// The checks run in a fixed order: a view attachment wins over a report attachment, which
		// wins over a template attachment. It returns null when none of the three tables has a row
		// for the id.
		if (viewAttachRow != null) {
			return 1;
		} else if (reportAttachRow != null) {
			return 3;
		} else if (templateAttachRow != null) {
			return 4;
		}
		return null;
	}

	public DataObject getAttachmentDO(DataObject attachmentDO, Iterator emailAttachRows) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Email_Attachment");
		tableList.add("View_Attachment");
		tableList.add("Report_Attachment");
		tableList.add("Template_Attachment");
		DataObject returnDO = null;
		// The first row starts the result and later rows are merged into it. An empty iterator
		// returns null.
		while (emailAttachRows.hasNext()) {
			if (returnDO != null) {
				returnDO.merge(attachmentDO.getDataObject(tableList, (Row) emailAttachRows.next()));
			} else {
				returnDO = attachmentDO.getDataObject(tableList, (Row) emailAttachRows.next());
			}
		}
		return returnDO;
	}
	public Hashtable getAttachmentFilePaths(Long attachmentId, Criteria criteria, DataObject dataObject, String directory) throws Exception {
		return null;
	}

	public String getISCTicket(String userName, int serviceOperator) {
		return CommonUtil.getISCTicket(serviceOperator);
	}

	public String getServiceAPIUrl(int serviceName) {
		String serviceNameStr = String.valueOf(serviceName);
		return com.adventnet.appcreator.wel.util.WorkEngineUtil.getServiceAPIUrl(serviceNameStr);
	}

	public String getAPIKey() {
		return null;
	}

	public String getCurrentServiceName() {
		return IAMProxy.getInstance().getCurrentServiceName();
	}

	public Long getAdminZUID() {
		return adminZUID;
	}

	public Long getIscZuid() {
		Long iscZuid = adminZUID;
		// The admin ZUID is the fallback. Any failure in the lookup, including a null user record,
		// is logged and leaves that value in place.
		try {
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = pMmbi.getZCUsersBySpaceId(adminZUID);
			if (users.getIsOrg()) {
				iscZuid = CreatorIAMUtil.getIscZuid();
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "Error while getting isc zuid", e);
		}
		return iscZuid;
	}

	public void validateDataType(DataObject formObj, Row formCompRow, String labelName, HashMap evaluvateValueMap, int componentType) throws Exception {

		// System-managed fields are skipped before any type check, and the comparison ignores
		// case.
		if (labelName.equalsIgnoreCase("ID") || labelName.equalsIgnoreCase("Added_Time") || labelName.equalsIgnoreCase("Modified_User") || labelName.equalsIgnoreCase("Modified_Time"))
			return;

		// Number-type fields: decimals allowed only when the field defines a decimal length
		if (componentType == 5 || componentType == 6 || componentType == 7) {
			Object val = evaluvateValueMap.get(labelName);
			String value = val.toString();
			Row numberFieldRow = formObj.getRow("Form_Number_Field", formCompRow);
			// The decimal length decides the parser below. With a length of 0, "12.5" goes to
			// Long.valueOf and is rejected, while "12" passes with any length.
			int decimalLength = (int) numberFieldRow.get("DECIMAL_LENGTH");
			// Both conditions are needed for the Double path. A value without a '.' is always
			// parsed as a Long, even when decimals are allowed.
			if ((decimalLength > 0) && (value.indexOf('.') != -1)) {
				try {
					Double.valueOf(value);
				} catch (NumberFormatException nfe) {
					out.log(Level.INFO, "Error", nfe);
					String errorMessage = "Enter a valid number for " + labelName;
					EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
					WorkFlowExecException exception = new WorkFlowExecException();
					exception.pushtoErrorStack(error);
					throw exception;
				}
			} else {
				try {
					Long.valueOf(value);
				} catch (NumberFormatException nfe) {
					out.log(Level.INFO, "Error", nfe);
					String errorMessage = "Enter a valid number for " + labelName;
					EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
					WorkFlowExecException exception = new WorkFlowExecException();
					exception.pushtoErrorStack(error);
					throw exception;
				}
			}
		} else if (componentType == 10 || componentType == 22) {
			// these field types are not checked
		} else if (componentType == 18) {
			// File upload values are rejected whatever they hold. The value is read but never
			// checked.
			String value = (String) evaluvateValueMap.get(labelName);
			String errorMessage = "File Upload field " + labelName + " cannot be inserted";
			EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
			WorkFlowExecException exception = new WorkFlowExecException();
			exception.pushtoErrorStack(error);
			throw exception;
		} else if (componentType == 4) {
			String value = (String) evaluvateValueMap.get(labelName);
			Boolean isValidEmailAddress = Validation.isValidEmailAddress(value);
			if (!isValidEmailAddress) {
				String errorMessage = "Enter a valid email address for " + labelName;
				EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
				WorkFlowExecException exception = new WorkFlowExecException();
				exception.pushtoErrorStack(error);
				throw exception;
			}
		} else if (componentType == 15) {
			String value = (String) evaluvateValueMap.get(labelName);
			// Formula fields are rejected in the same way as file uploads, whatever the value.
			String errorMessage = "Formula field " + labelName + " cannot be inserted";
			EvalError error = new EvalError(ErrorCode.CUSTOM, new Object[]{errorMessage});
			WorkFlowExecException exception = new WorkFlowExecException();
			exception.pushtoErrorStack(error);
			throw exception;
		} else if (componentType == 13) {
			// The cast is the only check here, so a value that is not a List fails with
			// ClassCastException.
			List list = (List) evaluvateValueMap.get(labelName);
		} else {
			// The cast is the only check for the remaining types, so a value that is not a String
			// fails with ClassCastException.
			String s = (String) evaluvateValueMap.get(labelName);
		}
	}

}
