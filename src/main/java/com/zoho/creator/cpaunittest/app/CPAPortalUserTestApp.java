package com.zoho.creator.cpaunittest.app;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The portal user test application: the form with two portal-user fields (one showing the user's
 * mail id, one the mobile number) and the options those fields are expected to offer, read from
 * the application's portal users and sorted the way the options are listed.
 */
public class CPAPortalUserTestApp {

	public static final String APP_LINK_NAME = "cpaportalusertestapp";

	private static final String EMAIL_ID = "EMAIL_ID";
	private static final String MOBILE_NUMBER = "MOBILE_NUMBER";

	private CPAPortalUserTestApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		return MetaManagerBeanImpl.getInstance().getApplication(APP_LINK_NAME);
	}

	public static Long getApplicationId() throws Exception {
		return getZCApplication().getApplicationId();
	}

	public static class PortalUserTestForm {

		private static PortalUserTestForm instance;

		public UTForm portalUserTestUTForm = new UTForm("Portal_User_Test_Form");
		public UTFormField portalUserByMailId = new UTFormField("Portal_User_By_Mail_Id");
		public UTFormField portalUserByMobileNumber = new UTFormField("Portal_User_By_Mobile_Number");

		private PortalUserTestForm() throws Exception {
			ZCApplication app = getZCApplication();
			portalUserTestUTForm.init(app);
			ZCForm form = app.getForm(portalUserTestUTForm.getLinkName());
			portalUserByMailId.init(form);
			portalUserByMobileNumber.init(form);
		}

		/**
		 * Built on the first call and reused afterwards; if building throws, the next call tries
		 * again.
		 */
		public static PortalUserTestForm getInstance() throws Exception {
			if (instance == null) {
				instance = new PortalUserTestForm();
			}
			return instance;
		}
	}

	public static List<String> getExpectedPuOptionsWithMail() throws Exception {
		return getPortalUserValues(EMAIL_ID, null);
	}

	public static List<String> getExpectedPuOptionWithMobileNumber() throws Exception {
		return getPortalUserValues(MOBILE_NUMBER, null);
	}

	public static List<String> getExpectedMailWithSearchTerm(String searchTerm) throws Exception {
		return getPortalUserValues(EMAIL_ID, searchTerm);
	}

	public static List<String> getExpectedMobileNumberWithSearchTerm(String searchTerm) throws Exception {
		return getPortalUserValues(MOBILE_NUMBER, searchTerm);
	}

	/**
	 * Values of the given MyUsers column for the application's portal users (role 6 or a portal
	 * profile), without empty values, sorted in plain string order. With a search term, only the
	 * values containing it (case-sensitive) are kept.
	 */
	private static List<String> getPortalUserValues(String columnName, String searchTerm) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", columnName));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), getApplicationId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0)
				.or(ZCCriteria.get(new Column("Profiles", "TYPE"), 2, 0)));
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
		selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1));

		List<String> values = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
			while (dataSet.next()) {
				Object value = dataSet.getValue(columnName);
				if (value == null || value.toString().isEmpty()) {
					continue;
				}
				String option = value.toString();
				if (searchTerm == null || option.contains(searchTerm)) {
					values.add(option);
				}
			}
		}
		Collections.sort(values);
		return values;
	}
}
