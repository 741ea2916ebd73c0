/*
 * Loads one form record by its link ID and sets it on the request, together with the fields the
 * user may see and date settings for display. The application and form are resolved from the
 * appLinkName and formLinkName parameters. The field list comes from the form's search layout, or
 * else from its own filtered fields. In an org, access is checked against the shared form's
 * permissions: row rules narrow the fetch criteria and field read rights narrow the fields.
 * Outside an org, only the user who owns the space may view. Any failed check throws instead of
 * forwarding.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ViewRecordAction extends DispatchAction
{

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, Exception
	{
		CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		Long loginUserZId = loginUser.getZuid();
		Long sharedByZuid = AppCreatorUtil.getZohoSpaceId();
		boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg"));
		MetaManagerBean mmb=null;
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
		ZCForm zcForm = zcApp.getForm(request.getParameter("formLinkName"));
		// A missing or non-numeric recordlinkID makes this constructor throw NumberFormatException
		// before any permission check.
		Long recLinkID = new Long(request.getParameter("recordlinkID"));
		Criteria fetchCriteria = new Criteria(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkID, 0);
		List<ZCFormField> formFieldList;
		// When the form has a search layout, its fields are used as they are. Otherwise the form's
		// own fields are filtered here.
		if(zcForm.getSearchLayoutEntity() != null){
			formFieldList = zcForm.getSearchLayoutFields();
		}
		else{
			formFieldList = new ArrayList<ZCFormField>();
			Iterator<ZCFormField> iter = zcForm.getFormFields();
			while(iter.hasNext()){
				ZCFormField formField = iter.next();
				// component type 14 is left out of the default field list
				if(!formField.isRelatedField() && formField.getComponentType().getIntValue() != 14 && formField.getSequenceNumber()>=0){
					formFieldList.add(formField);
				}
			}
		}
		
		List<ZCFormField> displayFormFields = new ArrayList<ZCFormField>();
		if (isOrg)
		{
			mmb = MetaManagerBeanImpl.getInstance();
			ZCSharedForm sharedForm = mmb.getSharedForm(loginUserZId, zcForm.getApplicationId(), zcForm.getFormId());
			// Without the record access permission the request fails with an exception rather than
			// a forward.
			if (!sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD))
			{
				throw new Exception("You are not authorised to access this form record");
			}
			if (!sharedForm.isViewAllPermitted())
			{
				sharedForm.getReadUserIds();
				Properties ruleCriteria = new Properties();
				String labelName = sharedForm.getRecordOwnerFieldName();
				ZCFormField ownerField = zcForm.getFormField(labelName);
				// A user without view-all rights gets the READ rule criteria ANDed onto the link
				// ID match, so a record outside those rules is not fetched.
				fetchCriteria = fetchCriteria.and(sharedForm.getRuleCriteria(ZCSharedForm.Operation.READ));
			}
			// Only fields the shared form grants read permission on are shown, in the order of
			// formFieldList.
			for(ZCFormField formField : formFieldList)
			{
				if(sharedForm.isFieldReadPermitted(formField.getFormComponentId()))
				{
					displayFormFields.add(formField);
				}
			}
		}
		else{
			// Outside an org, the logged-in user must be the owner of the current space, as given
			// by getZohoSpaceId.
			if(!sharedByZuid.equals(loginUser.getZuid())){
				throw new Exception("You are not authorized to view the record");
			}
			displayFormFields = formFieldList;
		}
		
		SelectQuery query  = new SelectQueryImpl(Table.getTable(zcForm.getTableName()));
        // All columns are selected; hiding fields is left to the displayFormFields list and not to
        // the query.
        query.addSelectColumn(Column.getColumn(zcForm.getTableName(), "*"));
        query.setCriteria(fetchCriteria);
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        Row row = dataObj.getRow(zcForm.getTableName());
        
        // The transformer is set to convert stored values from the default time zone into the
        // application's time zone and date format.
        DataTransformerSetting setting = new DataTransformerSetting();
        setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
        setting.setToTimeZone(zcApp.getTimeZone());
        setting.setDateFormat(zcApp.getDateFormat());
        request.setAttribute("setting", setting);
		
		request.setAttribute("formfieldlist", displayFormFields);
        request.setAttribute("record", row);
		return mapping.findForward("success");
	}	

}
