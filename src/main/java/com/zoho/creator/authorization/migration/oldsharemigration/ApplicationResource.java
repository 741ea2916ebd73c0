/*
 * Wraps one application, looked up by id through the meta manager at construction, and answers
 * migration questions about it: what kind each page component is, which reports and views belong
 * to a form, who owns it, and which users, groups and profiles it is shared with. The application
 * object and its resource are fetched once in the constructor, and every accessor reads through
 * them. Three methods query the persistence layer directly, each filtered on the stored
 * application id, and each call builds a fresh collection. The developer profile is copied into a
 * C5ProfileEntity on first request and cached.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

class ApplicationResource {
	private static final Logger LOGGER = Logger.getLogger(ApplicationResource.class.getName());
	/**
	 * Application metadata and its resource, both loaded once in the constructor; no accessor
	 * looks them up again.
	 */
	ZCApplication app = null;
	ZCAppResource zcResource = null;
	Long applicationId;
	/**
	 * Cached developer profile, filled by the setter or lazily by getDeveloperProfileEntity; it
	 * stays null while the application has no developer profile.
	 */
	C5ProfileEntity developerProfileEntity = null;

	/**
	 * The raw id is kept beside the looked-up objects because the SQL-backed methods filter on it
	 * directly.
	 */
	public ApplicationResource(Long appId) throws Exception {
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		app = mmbi.getApplication(appId);
		zcResource = mmbi.getResource(appId);
		applicationId = appId;
	}

	public String getApplicationName() throws Exception {
		return app.getApplicationName();
	}

	public String getAppLinkName() throws Exception {
		return app.getApplicationLinkName();
	}

	public Profiles getProfileEntity(Long profileId) throws Exception {
		return zcResource.getProfileEntity(profileId);
	}

	/**
	 * The returned list is cast to ArrayList, so a different List implementation at runtime throws
	 * ClassCastException.
	 */
	public ArrayList<Long> getApplicationComponents() throws Exception {
		return (ArrayList<Long>) app.getPageComponentIds();
	}

	public ZCAppResource getApplicationResource() throws Exception {
		return app.getResource();
	}

	public boolean isPortalConfigured() throws Exception {
		return app.getCustomerPortalEntity() != null;
	}

	public ArrayList<Long> getFormReports(Long pageComponentId) throws Exception {
		ArrayList<Long> reportIds = new ArrayList<>();
		// Returns an empty list, not null, when the component has no views or reports; the result
		// holds only their page component ids.
		if (app.getViewsAndReports(pageComponentId) != null) {
			ArrayList<Page_Component> list = new ArrayList<>(app.getViewsAndReports(pageComponentId));
			for (Page_Component pageComponent : list) {
				reportIds.add(pageComponent.getPageComponentId());
			}
		}
		return reportIds;
	}

	/**
	 * True only for a form flagged stateless. isForm is its complement among forms, and
	 * isFormOrStateLessForm accepts both kinds.
	 */
	public boolean isStatelessForm(Long pageComponentId) throws Exception {
		if (app.isForm(pageComponentId)) {
			ZCForm form = app.getForm(pageComponentId);
			if (form.isStatelessForm()) {
				return true;
			}
		}
		return false;
	}

	public boolean isPage(Long pageComponentId) throws Exception {
		return app.getAppComponentsDetails().isPage(pageComponentId);
	}

	public boolean isView(Long pageComponentId) throws Exception {
		return app.getAppComponentsDetails().isView(pageComponentId);
	}

	public boolean isReport(Long pageComponentId) throws Exception {
		return app.getAppComponentsDetails().isReport(pageComponentId);
	}

	public ZCForm getForm(Long pageComponentId) throws Exception {
		return app.getForm(pageComponentId);
	}

	public Long getAppOwnerUserId() throws Exception {
		return zcResource.getApplicationOwner().getUserId();
	}

	public boolean isFormOrStateLessForm(Long pageComponentId) throws Exception {
		if (app.isForm(pageComponentId)) {
			return true;
		}
		return false;
	}

	public boolean isForm(Long pageComponentId) throws Exception {
		if (app.isForm(pageComponentId)) {
			ZCForm form = app.getForm(pageComponentId);
			if (!form.isStatelessForm()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps only the report ids that isView accepts, in their original order; for example, reports
	 * [7, 8] where only 8 is a view give [8].
	 */
	public ArrayList<Long> getFormViews(Long pageComponentId) throws Exception {
		ArrayList<Long> viewIds = new ArrayList<>();
		for (Long reportId : getFormReports(pageComponentId)) {
			if (isView(reportId)) {
				viewIds.add(reportId);
			}
		}
		return viewIds;
	}

	public void setDeveloperProfileEntity(C5ProfileEntity developerProfileEntity) {
		this.developerProfileEntity = developerProfileEntity;
	}

	/**
	 * A cached value wins, including one set through the setter. Otherwise only the first
	 * developer profile from the resource is copied, and only its name, type and id. When there is
	 * none, null is returned and nothing is cached, so the next call asks the resource again.
	 */
	public C5ProfileEntity getDeveloperProfileEntity() throws Exception {
		if (developerProfileEntity != null) {
			return developerProfileEntity;
		}
		Iterator<Profiles> iter = zcResource.getDeveloperProfileEntities();
		if (iter.hasNext()) {
			Profiles profileEntity = iter.next();
			C5ProfileEntity c5DevProfileEntity = new C5ProfileEntity();
			c5DevProfileEntity.setName(profileEntity.getName());
			c5DevProfileEntity.setType(profileEntity.getType());
			c5DevProfileEntity.setProfileId(profileEntity.getProfileId());
			developerProfileEntity = c5DevProfileEntity;
			return c5DevProfileEntity;
		}
		return null;
	}

	/**
	 * Maps each user id in this application's MyAppUsers rows to a C4 copy of its profile's name,
	 * type and id. A user with several rows keeps the profile from the last row read. A null data
	 * object or no rows gives an empty map.
	 */
	public Map<Long, C4ProfileEntity> getExistingUseridVsProfileEntity() throws Exception {
		Map<Long, C4ProfileEntity> userProfiles = new HashMap<>();
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), this.applicationId, 0);
		selQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selQuery);
		if (dobj != null) {
			Iterator<Row> iter = dobj.getRows("MyAppUsers");
			while (iter.hasNext()) {
				Row r = iter.next();
				Long userId = (Long) r.get("USER_ID");
				Long profileId = (Long) r.get("PROFILE_ID");
				// Each row costs one profile lookup through the resource loaded in the
				// constructor.
				Profiles profileEntity = getProfileEntity(profileId);
				C4ProfileEntity c4ProfileEntity = new C4ProfileEntity();
				c4ProfileEntity.setName(profileEntity.getName());
				c4ProfileEntity.setType(profileEntity.getType());
				c4ProfileEntity.setProfileId(profileEntity.getProfileId());
				userProfiles.put(userId, c4ProfileEntity);
			}
		}
		return userProfiles;
	}

	/**
	 * Lists the user ids with an entry in User_Applications for this application, in row order,
	 * keeping any duplicate rows.
	 */
	public ArrayList<Long> getShareTabUsers() throws Exception {
		ArrayList<Long> shareTabUsers = new ArrayList<>();
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selQuery = new SelectQueryImpl(new Table("User_Applications"));
		selQuery.addSelectColumn(new Column("User_Applications", "APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("User_Applications", "USER_ID"));
		Criteria criteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), this.applicationId, 0);
		selQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selQuery);
		if (dobj != null) {
			Iterator<Row> iter = dobj.getRows("User_Applications");
			while (iter.hasNext()) {
				Row r = iter.next();
				// Going through toString and parseLong accepts the column whether it holds a
				// number or a numeric string; any other content throws NumberFormatException.
				String userId = r.get("USER_ID").toString();
				shareTabUsers.add(Long.valueOf(Long.parseLong(userId)));
			}
		}
		return shareTabUsers;
	}

	/**
	 * Same query shape and conversion as getShareTabUsers, applied to Group_Applications and its
	 * GROUP_ID column.
	 */
	public ArrayList<Long> getShareTabGroups() throws Exception {
		ArrayList<Long> shareTabGroups = new ArrayList<>();
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selQuery = new SelectQueryImpl(new Table("Group_Applications"));
		selQuery.addSelectColumn(new Column("Group_Applications", "APPLICATION_ID"));
		selQuery.addSelectColumn(new Column("Group_Applications", "GROUP_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Group_Applications", "APPLICATION_ID"), this.applicationId, 0);
		selQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selQuery);
		if (dobj != null) {
			Iterator<Row> iter = dobj.getRows("Group_Applications");
			while (iter.hasNext()) {
				Row r = iter.next();
				String groupId = r.get("GROUP_ID").toString();
				shareTabGroups.add(Long.valueOf(Long.parseLong(groupId)));
			}
		}
		return shareTabGroups;
	}
}
