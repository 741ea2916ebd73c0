/*
 * Stores files posted in a multipart request for one field of a form or of one of its subforms. It
 * replies with JSON holding a status flag and either the stored paths keyed by field name or an
 * error. execute resolves the application and the form, either directly or as a view's base form,
 * and runs a PermissionCheck; for access type 3 it also checks that the given record passes the
 * view's criteria. It then walks the uploaded items and stores each one according to the field's
 * component type. Errors gather in errorObject, and each later stage runs only while it is still
 * empty.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorHttpRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.live.dispatchaction.PermissionCheck;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.ImageHandler;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.MultipartRequestWrapper;
import org.json.JSONObject;

public class MFileUpload extends DispatchAction {

	private static Logger logger = Logger.getLogger(MFileUpload.class.getName());

	/**
	 * formAccessType defaults to 1 when absent; a non-numeric value throws NumberFormatException
	 * out of execute before anything is written. Returns null, so the JSON printed to the response
	 * is the whole reply.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String appLinkName = request.getParameter("appLinkName");
		String formLinkName = request.getParameter("formLinkName");
		int formAccessType = request.getParameter("formAccessType") != null
				? Integer.parseInt(request.getParameter("formAccessType"))
				: 1;
		String viewLinkName = request.getParameter("viewLinkName");
		String subformFieldName = request.getParameter("subformFieldName");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication application = null;
		ZCForm zcForm = null;
		ZCView zcView = null;
		PrintWriter pw = response.getWriter();
		JSONObject errorObject = new JSONObject();
		JSONObject finalResultObj=new JSONObject();
		// 5242880 bytes is 5 MiB, the starting limit; the per-type limits set later replace it.
		long maxFileSize =5242880L;
		try {
			application = mmb.getApplication(appLinkName);
		} catch (MissingMetaObjectException excp) {
			errorObject.put("code", 2892);
			errorObject.put("message",
					"Specified application name is not valid.Provide a correct one.");
		}
		// access types 2 and 3 open the form through a view
		boolean isBasedOnView = (formAccessType == 2)||  (formAccessType == 3);
		if (application != null && errorObject.length() == 0) {
			try {
				if (isBasedOnView) {
					zcView = application.getView(viewLinkName);
					zcForm = zcView.getBaseForm();
				} else {
					zcForm = application.getForm(formLinkName);
				}
				// A request that is not a MultipartRequestWrapper throws ClassCastException out of
				// execute. The wrapped request must be an AppCreatorHttpRequest.
				MultipartRequestWrapper mulrequest = (MultipartRequestWrapper) request;
				PermissionCheck permissionObj = new PermissionCheck((AppCreatorHttpRequest) mulrequest.getRequest(),
						baseContext, appLinkName, zcForm.getLinkName(), formAccessType);

				if (viewLinkName != null && !"".equals(viewLinkName)) {
					permissionObj.setViewName(viewLinkName);
				}
				// The result of checkPermission replaces errorObject, and later stages go on only
				// if it is empty.
				errorObject = permissionObj.checkPermission();
			} catch (MissingMetaObjectException e) {
				// The message chosen depends on whether the form was reached through a view, not
				// on which lookup threw.
				if (isBasedOnView) {
					errorObject.put("code", 2894);
					errorObject.put("message",
							"Specified view name is not valid. Provide a correct one.");
				} else {
					errorObject.put("code", 2893);
					errorObject.put("message",
							"Specified form name is not valid. Provide a correct one.");
				}
			}
		}
		// Access type 3 binds the upload to one record. The record is allowed only if
		// getFinalCriteria returns non-null for the criteria "(ID == id)" combined with the view's
		// criteria expression; for example, recordId 42 gives "(ID == 42)". A missing or
		// non-numeric recordId leaves isAllowed false and yields 2911.
		if(errorObject.length() == 0 && formAccessType == 3) {
			String recordIdStr = request.getParameter("recordId");
			boolean isAllowed = false;
			Long recordId = parseRecordId(recordIdStr);
			if(recordId != null) {
				String criteriaStr = "("+"ID"+" == "+recordId+")";
				// BusinessUtil.isNewPopulation decides whether the view's base criteria file id or
				// its criteria expression id is used.
				Long criteriaExpId = BusinessUtil.isNewPopulation() ? zcView.getBaseCriteriaFileID() : zcView.getCriteriaExpressionId();
				Criteria recordCriteria = CommonUtil.getFinalCriteria(zcForm, null, criteriaStr, criteriaExpId, baseContext, true);
				isAllowed = (recordCriteria != null);
			}
			if(isAllowed == false) {
				errorObject.put("code", 2911);
				errorObject.put("message", "No Access.");
			}
		}
		boolean isSubform = false;
		// If the named field is a subform, later field lookups go against its referenced form. A
		// name that is missing or is not a subform leaves the main form in place.
		if(errorObject.length() == 0 && subformFieldName != null && !"".equals(subformFieldName)) {
			ZCFormField subformFieldObj = zcForm.getFormField(subformFieldName);
			if(subformFieldObj != null && subformFieldObj.isSubForm()) {
				zcForm = subformFieldObj.getRefForm();
				isSubform = true;
			}
		}
		JSONObject resultObject = new JSONObject();
		// The items come from the MULTIPART_FORM_REQUEST attribute, which must be present because
		// its size is read just below.
		List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
		if (errorObject.length() == 0 && filesList.size() > 0) {
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			Iterator fileListItr = filesList.iterator();
			while (fileListItr.hasNext()) {
				UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
				long fileSize = fileItem.getFileSize();
				// Every item is matched to the same fieldname parameter, so all items in a request
				// go to one field and share one key in resultObject. Without fieldname, every item
				// is skipped and the reply is success with empty values.
				String labelName = request.getParameter("fieldname");
				if(labelName == null || "".equals(labelName)) {
					continue;
				}
				ZCFormField field = null;
				if(isSubform)
				{
					// In a subform the fieldname is dotted, and only the part before the first dot
					// is looked up; for example, "Photo.2" looks up "Photo".
					String[] fieldNameArr=labelName.split("\\.");
					field = zcForm.getFormField(fieldNameArr[0]);
				}
				else
				{
					field = zcForm.getFormField(labelName);
				}
				
				if (field == null) {
					continue;
				}
				int comptype = field.getComponentType().getIntValue();
				// Only component types 20 (with image type other than 1), 36, 18, 137 and 138 are
				// stored; items for any other field type are skipped with no error.
				if ((((comptype == 20) && (field.getImageType() != 1)) || (comptype == 36)|| (comptype == 18)|| (comptype == 137)|| (comptype == 138))) {
					String fileName = fileItem.getFileName();
					try {
						
						// Type 20 images get 5 MiB, and types 137, 138 and 18 get 52428800 bytes
						// (50 MiB). Type 36 is not matched here and keeps the 5 MiB starting
						// value.
						if(( comptype == 20 )&&(field.getImageType() != 1)) {
							maxFileSize=5242880L;
						}
						else if (comptype == 137 || comptype == 138 || comptype == 18 ) {
							maxFileSize=52428800L;
						}
						// A zero-byte item or one over the limit skips this block, reaches the
						// 2904 error below, and stops the loop; the message ends with the size in
						// bytes.
						if ((fileSize > 0L) && (fileSize <= maxFileSize)) {
							File uploadedFile = fileItem.getUploadedFile();
							String uploadedFilePath = null;
							// Type 20 images go through ImageHandler.validateAndUploadImage with
							// the optional annotatejson attached. A CreatorCustomException puts
							// its errorMsg into errorObject, but the loop still continues to the
							// next item rather than breaking.
							if ((comptype != 36) && (comptype != 18) && (comptype != 137) && (comptype != 138)) {
								if ((comptype == 20) && (field.getImageType() != 1)) {
								    // The try-with-resources closes the file stream once the image
								    // call returns or throws.
								    try(BufferedInputStream is = new BufferedInputStream(new FileInputStream(uploadedFile));){
        									ImageWrapper imageWrapper = new ImageWrapper(is);
        									String annoJson = request.getParameter("annotatejson");
        									if(!StringUtils.isBlank(annoJson)){
        										imageWrapper.setAnnotateJSON(new JSONObject(annoJson));
        									}
							    			imageWrapper.setFileName(fileName);
        									uploadedFilePath = ImageHandler.validateAndUploadImage(imageWrapper,field);
								    }catch ( CreatorCustomException ex ) {
		  			                    errorObject.put("code", 2904);
		            			        errorObject.put("fieldname", labelName);
        			        			errorObject.put("message", ex.getErrorDetailMap().get("errorMsg"));
                                    }
								}
							} else if((comptype == 138 ) || (comptype == 137)) {
							    uploadedFilePath = zcBean.UploadMediaFileToStore(baseContext.getSharedByDisp(), uploadedFile, fileName, fileSize);
							    
							    // The stored path is split at its first underscore. A path without
							    // one gives index -1, so substring throws, and the catch below
							    // reports it as 2904.
							    int index = uploadedFilePath.indexOf("_");
							    String zfsTimeStamp = uploadedFilePath.substring(0, index);
							    String zfsFileName = uploadedFilePath.substring(index + 1, uploadedFilePath.length());
								uploadedFilePath = zfsTimeStamp+"_" +zfsFileName;
								
							} else {
								// The flag is true only for type 18; types 36 and 18 share this
								// store call and differ only in that flag.
								uploadedFilePath = zcBean.UploadFileToStore(baseContext.getSharedByDisp(), uploadedFile,fileName, (comptype ==18));
							}
							resultObject.put(labelName, uploadedFilePath);
							continue;
						}
						String[] arg = new String[1];
						arg[0] = fileName;
						errorObject.put("code",   2904);
						errorObject.put("message",  AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.uploadfile.error", arg)+ fileSize);
						errorObject.put("fieldname", labelName);
						break;
					} catch (Exception excp) {
						errorObject.put("fieldname", labelName);
						errorObject.put("code", 2904);
						errorObject.put("message",
								"Error occurred while uploading the file " + fileName + "\nException : "
										+ excp.toString());
						break;
					}
				}
			}
		} else if (errorObject.length() == 0 && filesList.size() == 0) {
			// With no uploaded items, an annotatejson parameter is still accepted:
			// ImageAnnotationUtil stores it and its path is returned under fieldname. Without that
			// parameter the request is an error.
			if (request.getParameter("annotatejson") != null) {
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
				String uploadedFilePath = ImageAnnotationUtil.storeImgAnnotation(baseContext.getSharedByDisp(),
						request, zcForm, zcBean);
				resultObject.put(request.getParameter("fieldname"), uploadedFilePath);
			} else {
				errorObject.put("code", 2904);
				errorObject.put("message", "Value cannot be specified for file upload field.");
			}
		}
		// Any non-empty errorObject replaces all results, so the reply carries either values or
		// error, never both.
		if (errorObject.length() == 0) {
			finalResultObj.put("status", true);
			finalResultObj.put("values", resultObject);
		} else {
			finalResultObj.put("status", false);
			finalResultObj.put("error", errorObject);
		}
		response.setHeader("Content-disposition", "attachment;filename=\"RestApi.json\"");
		pw.println(finalResultObj);
		return null;
	}

	/**
	 * Trims the input before parsing and returns null for null, empty or non-numeric input; for
	 * example, " 42 " gives 42 and "4x" gives null.
	 */
	private static Long parseRecordId(String recordIdStr) {
		if (recordIdStr == null || "".equals(recordIdStr)) {
			return null;
		}
		try {
			return Long.valueOf(recordIdStr.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
