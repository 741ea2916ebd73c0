/*
 * Declares the operations that build approvals on a form: adding an approval action; adding,
 * updating, enabling, reordering and deleting approval builders; setting and clearing their
 * criteria; editing, reordering and deleting steps; saving button names; and adding a zeroth
 * workflow. Most take an ApprovalBean carrying the change plus the ZCForm or ZCApproval it applies
 * to.
 */
package com.zoho.creator.approval;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public interface ApprovalBuilderBean {

	/**
	 * The two checked exceptions listed before Exception add no limit, since Exception already
	 * covers them, so callers must still handle Exception.
	 */
	JSONArray addApprovalAction(Long appColId, Integer approvalId, HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception;

	Long addApprovalBuilder(ApprovalBean approvalBean, ZCForm zcForm) throws Exception;

	void saveButtonName(ApprovalBean approvalBean) throws Exception;

	void updateApprovalBuilder(ApprovalBean approvalBean, ZCForm zcForm) throws Exception;

	Boolean updateApprovalBuilderStatus(ApprovalBean approvalBean, ZCForm zcForm) throws Exception;

	void deleteApprovalBuilder(ZCApproval zcApproval) throws Exception;

	void arrangeApprovalBuilder(ApprovalBean approvalBean, ZCForm zcForm) throws Exception;

	void updateApprovalBuilderCriteria(ApprovalBean approvalBean, ZCApproval zcApproval) throws Exception;

	void removeApprovalBuilderCriteria(ZCApproval zcApproval) throws Exception;

	void updateApprovalStep(ApprovalBean approvalBean, ZCForm zcForm, FormBean formBean) throws Exception;

	void arrangeApprovalStep(ApprovalBean approvalBean, ZCForm zcForm) throws Exception;

	void deleteApprovalStep(ApprovalBean approvalBean, ZCForm zcForm) throws Exception;

	void addZerothWorkflow(ApprovalBean approvalBean, ZCForm zcForm) throws Exception;
}
