/*
 * Struts form bean holding the editable settings of an organization: name, link name, time zone,
 * date format, primary contact and audit fields. The time zone and date format choice lists are
 * built lazily on first access as label/value Properties pairs and then cached in the instance.
 * validate checks the required fields, a name clash with an existing account and that the primary
 * contact belongs to the organization, collecting every failure under one message key.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class OrganizationSettings extends ActionForm {

	private static final Logger LOGGER = Logger.getLogger(OrganizationSettings.class.getName());
	/**
	 * String fields start empty and orgId starts at 0, so getters return these defaults until a
	 * setter stores something else, including null.
	 */
	private String 				orgName          = "";
	private Long 			    orgId            = 0L;
	private String 				orgLinkName      = "";
	private String 				timeZone         = "";
	private String 				dateFormat       = "";
	private String 				primaryContact   = "";
	private String 				createdBy        = "";
	private String 				modifiedBy       = "";
	private String 				modifiedDate     = "";
	private String 				createdDate      = "";
	/**
	 * Built on the first call of the matching getter and reused after that; null means not yet
	 * built.
	 */
	private ArrayList<Properties> timezonelist = null;
	private ArrayList<Properties> dateFormatList = null;

	public ArrayList<Properties> getTimezonelist() {
		// The list is filled once from every time zone ID the JVM knows, with each ID serving as
		// both label and value, e.g. {label=UTC, value=UTC}.
		if (timezonelist == null) {
			String[] time = TimeZone.getAvailableIDs();
			this.timezonelist = new ArrayList<>();
			for (int i = 0; i < time.length; i++) {
				Properties props = new Properties();
				TimeZone.getTimeZone(time[i]);
				props.setProperty("label", time[i]);
				props.setProperty("value", time[i]);
				// Properties compares by content, so an ID already present as an equal pair is not
				// added again.
				if ((!this.timezonelist.contains(props))) {
					this.timezonelist.add(props);
				}
			}
		}
		return this.timezonelist;
	}

	/**
	 * The argument is ignored, so the list always comes from the getter's own build.
	 */
	public void setTimezonelist(ArrayList<Properties> timezonelist) {
	}

	public ArrayList<Properties> getDateFormatList() {
		if (dateFormatList == null) {
			String[] dispDateFormatList = DateTimeUtil.getDisplayDateFormatList();
			this.dateFormatList = new ArrayList<>();
			for (int i = 0; i < dispDateFormatList.length; i++) {
				// Empty format strings are dropped, so they never appear as a choice.
				if (!dispDateFormatList[i].isEmpty()) {
					Properties props = new Properties();
					props.setProperty("label", dispDateFormatList[i]);
					props.setProperty("value", dispDateFormatList[i]);
					if ((!this.dateFormatList.contains(props))) {
						this.dateFormatList.add(props);
					}
				}
			}
		}
		return this.dateFormatList;
	}

	public void setDateFormatList(ArrayList<Properties> dateFormatList) {
	}

	public String getOrgName() {
		return this.orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgLinkName() {
		return this.orgLinkName;
	}

	public void setOrgLinkName(String orgLinkName) {
		this.orgLinkName = orgLinkName;
	}

	public Long getOrgId() {
		return this.orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public String getTimeZone() {
		return this.timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getPrimaryContact() {
		return this.primaryContact;
	}

	public void setPrimaryContact(String primaryContact) {
		this.primaryContact = primaryContact;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		// Every error uses the key orgNameErr, so a page that shows messages for that key lists
		// them all together.
		if (this.orgName == null || this.orgName.equals("")) {
			errors.add("orgNameErr", new ActionError("zc.error.reqorgname"));
		}
		if (this.orgLinkName == null || this.orgLinkName.equals("")) {
			errors.add("orgNameErr", new ActionError("zc.error.reqorglinkname"));
		}
		try {
			// The clash check runs even when the name is empty. A ResourceException is only
			// logged, so the form then passes this check.
			boolean isappAccountExist = CreatorIAMUtil.getIsAppAccountExist(CreatorIAMUtil.getZaid(), this.orgName);
			if (isappAccountExist) {
				errors.add("orgNameErr", new ActionError("zc.error.orgalreadypresent"));
			}
		} catch (ResourceException e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		// Because of the short-circuit order, isOrgUser is called only with a non-empty contact.
		if (this.primaryContact == null ||this.primaryContact.equals("") ||  !OrgUtil.isOrgUser(this.primaryContact)) {
			errors.add("orgNameErr", new ActionError("zc.error.primaryconterr"));
		}
		// An empty ActionErrors means validation passed.
		return errors;
	}

}
