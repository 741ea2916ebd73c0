/*
 * Struts action that loads one record of a form by its record link ID and forwards to "success"
 * with the fields the user may see. It resolves the application and the form from request
 * parameters. It then builds the field list from the search layout when one is set, and otherwise
 * from the form fields minus related fields, component type 14 and fields with a negative
 * sequence. Org requests need a shared-form entry that permits record access, and the fields are
 * narrowed by per-field read permission; other requests pass only when the login user is the space
 * owner. The record is then queried from the form's table and exposed as "record" together with
 * "setting" and "formfieldlist".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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

/**
 * This action is to show the usual record view
 * 
 *
 */
public class ViewRecordAction extends DispatchAction {
    
	/**
	 * Access is refused by throwing an Exception rather than by forwarding, so an unauthorised
	 * user never reaches the view.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, Exception {        
 
    	CreatorUser loginUser = CreatorIAMUtil.getCurrentUser();
		Long loginUserZId = loginUser.getZUID();
		Long sharedByZuid =  AppCreatorUtil.getZohoSpaceId();
		// The isOrg attribute comes from earlier in the request; when it is absent, the request is
		// treated as non-org.
		boolean isOrg =  request.getAttribute("isOrg")==null ? false : (Boolean)request.getAttribute("isOrg");
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication( request.getParameter("appLinkName"));
		ZCForm zcForm = zcApp.getForm(request.getParameter("formLinkName"));
        // A missing or non-numeric recordlinkID makes this throw NumberFormatException before any
        // permission check.
        Long recLinkID = new Long(request.getParameter("recordlinkID"));
        Criteria fetchCriteria = new Criteria(new Column(zcForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkID, 0);
        List<ZCFormField> formFieldList;
		// When a search layout is set, its fields are used as they are, and the filtering loop
		// below is skipped.
		if (zcForm.getSearchLayoutEntity() != null) {
				formFieldList = zcForm.getSearchLayoutFields();
		}
		else {
			formFieldList = new ArrayList<ZCFormField>();
			
			Iterator<ZCFormField> iter = zcForm.getFormFields();
			
			while(iter.hasNext()) {
				ZCFormField formField = iter.next();

				// skip related fields, component type 14 and fields with a negative sequence number
				if ((formField.isRelatedField() == true) || (formField.getComponentType().getIntValue() == 14) || (formField.getSequenceNumber() < 0)) {
				} else{
					formFieldList.add(formField);
				}
			}
		}
		List<ZCFormField> displayFormFields = new ArrayList<ZCFormField>();
        // Org path: the shared-form entry for this user, application and form decides both whether
        // the record is reachable and which fields are shown.
        if(isOrg){
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            ZCSharedForm sharedForm = mmb.getSharedForm(loginUserZId,zcForm.getApplicationId(),zcForm.getFormId());
            if(!sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD))
            {
                throw new Exception("You are not authorised to access this form record");
            }
            // Without view-all permission, the "R" rule criteria are ANDed into the fetch
            // criteria, so a record outside the user's rule is not returned by the query below.
            if(sharedForm.isViewAllPermitted()==false){
                sharedForm.getReadUserIds();
                new Properties();
                String labelName = sharedForm.getRecordOwnerFieldName();
                zcForm.getFormField(labelName);
                fetchCriteria=fetchCriteria.and(sharedForm.getRuleCriteria("R"));
            }
			Iterator<ZCFormField> itr = formFieldList.iterator();
            while (itr.hasNext()) {
				ZCFormField formField = itr.next();
                // A field is kept only if its component ID is read-permitted, and the order of
                // formFieldList is preserved.
                if(sharedForm.isFieldReadPermitted(formField.getFormComponentId())){	
					displayFormFields.add(formField);
                }
            }
		}
		else{
			// Non-org path: only a user whose ZUID equals the space ID from getZohoSpaceId may
			// view, and that user sees every field in the list.
			if(sharedByZuid.equals(loginUser.getZUID())==false){
				throw new Exception("You are not authorized to view the record");
			}
			else{
				displayFormFields = formFieldList;
			}
		}
        // The query selects all columns of the form's table and is limited by the criteria built
        // above, including any rule criteria.
        SelectQuery query = new SelectQueryImpl(Table.getTable(zcForm.getTableName()));
        query.addSelectColumn(Column.getColumn(zcForm.getTableName(),"*"));
        query.setCriteria(fetchCriteria);
    	DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
    	Row row = dataObj.getRow(zcForm.getTableName());
    	// The setting tells the view to convert dates from the default time zone to the
    	// application's time zone and to format them with the application's date format.
    	DataTransformerSetting setting = new DataTransformerSetting();
    	setting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
    	setting.setToTimeZone(zcApp.getTimeZone());
    	setting.setDateFormat(zcApp.getDateFormat() );
    	request.setAttribute("setting", setting);
    	request.setAttribute("formfieldlist", displayFormFields);
		request.setAttribute("record", row);
		return mapping.findForward("success");
	}
}
