package com.zoho.creator.edit.view.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report layout editing actions. Request fields are bound to viewBean, the ModelDriven model.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>
{
	ViewBean viewBean = new ViewBean();

	/**
	 * Renames a data block header, then commits and records tracking for the device type. Package
	 * tracking runs only when the update manager reports that an update is needed.
	 */
	public void renameDataBlockTitle() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		View view = null;

		ZCView zcParentView = app.getView(viewBean.getViewLinkName());
		Long parentViewId = zcParentView.getViewId();
		// A related view whose parent has no config for this device is edited through the parent report
		if (!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null)
		{
			// The parent bean targets the parent report with isViewBlockChange false, and the
			// original viewBean is passed along as the last argument.
			ViewBean parentViewBean = new ViewBean();
			parentViewBean.setViewID(parentViewId);
			parentViewBean.setViewLinkName(viewBean.getViewLinkName());
			parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(), true));
			parentViewBean.setIsViewBlockChange(false);
			parentViewBean.setDeviceType1(getDeviceType());
			view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(), request, viewBean);
		}
		else
		{
			view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
		}

		// The template is read from the view named by viewID, not from the parent, so the template
		// id belongs to the edited related view even when the View object was built from the
		// parent.
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getDataBlockLayoutTemplateEntity();

		view.renameDataBlockHeaderTitle(layoutTemplateEntity.getTemplateId(), viewBean.getDataBlockIdentifier(),
				viewBean.getTitle());
		view.updateDeviceTrackingInfo(app, getDeviceType());
		// The rename and the device tracking info are committed together here.
		view.commitToDB();

		// When a related view was edited, the parent report's tracking info is updated as well.
		if (!parentViewId.equals(viewBean.getViewID()))
		{
			ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), getDeviceType(), null);
		}

		if (AppUpdateManager.getInstance().getIsUpdateNeeded())
		{
			trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
			relatedBlockParentReportTrack(app, zcView,
					PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
		}
	}

	/**
	 * Unlike the rename and header-status actions, this always edits through the view's own bean,
	 * with no fallback to the parent report.
	 */
	public void saveLayoutDisplayType() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		View view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);

		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getDataBlockLayoutTemplateEntity();

		view.saveLayoutDisplayType(layoutTemplateEntity.getTemplateId(), viewBean.getDataBlockIdentifier(),
				viewBean.getDisplayType());
		view.updateDeviceTrackingInfo(app, getDeviceType());
		view.commitToDB();
	}

	/**
	 * Same flow as renameDataBlockTitle, applied to the header status of the template's data
	 * block.
	 */
	public void changeDataBlockHeaderStatus() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		View view = null;

		ZCView zcParentView = app.getView(viewBean.getViewLinkName());
		Long parentViewId = zcParentView.getViewId();
		// A related view whose parent has no config for this device is edited through the parent report
		if (!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(getDeviceType()) == null)
		{
			ViewBean parentViewBean = new ViewBean();
			parentViewBean.setViewID(parentViewId);
			parentViewBean.setViewLinkName(viewBean.getViewLinkName());
			parentViewBean.setTemplateType(LayoutConstants.getTemplateType(getDeviceType(), true));
			parentViewBean.setIsViewBlockChange(false);
			parentViewBean.setDeviceType1(getDeviceType());
			view = getViewObject(app, getSharedBy(), parentViewBean, getDeviceType(), request, viewBean);
		}
		else
		{
			view = getViewObject(app, getSharedBy(), viewBean, getDeviceType(), request, null);
		}

		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());

		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		Layout_Templates layoutTemplateEntity = zcReportTemplate.getDataBlockLayoutTemplateEntity();

		view.changeDataBlockHeaderStatus(layoutTemplateEntity.getTemplateId());
		view.updateDeviceTrackingInfo(app, getDeviceType());
		view.commitToDB();
		if (!parentViewId.equals(viewBean.getViewID()))
		{
			ReportBuilderUtil.updateTrackingInfo(app, parentViewId, Integer.valueOf(3), getDeviceType(), null);
		}
		if (AppUpdateManager.getInstance().getIsUpdateNeeded())
		{
			trackBasedOnDeviceType(viewBean.getViewID(), getDeviceType());
			relatedBlockParentReportTrack(app, zcView,
					PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), viewBean.getViewLinkName());
		}
	}

	/**
	 * Writes the report layout as XML, along with the report type, as JSON to the response. Errors
	 * are only logged and nothing is written.
	 */
	public void getApperanceDetails()
	{
		try
		{
			MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
			JSONObject apperanceJSON = new JSONObject();
			apperanceJSON.put("layout_content", ViewBlockUtil.getZmlForApi(getDeviceType(), zcView, "xml", true, null));
			apperanceJSON.put("componentType", "report");
			apperanceJSON.put("reportType", zcView.getType());
			PrintWriter out = response.getWriter();
			out.print(apperanceJSON);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Targets "datablock1" of the report named by viewLinkName before delegating.
	 */
	public String getQuickViewInfo() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(viewBean.getViewLinkName());
		viewBean.setDataBlockIdentifier("datablock1");
		viewBean.setViewID(view.getViewId());
		return getDataBlockSuccess();
	}

	public String getViewFieldPropeties() throws Exception
	{
		Map valueStack = ReportBuilderUtil.getViewFieldProperties(getDeviceType(), viewBean.getTemplateType(),
				viewBean.getFiedIndex(), viewBean.getDataBlockIdentifier(), viewBean.getViewID());
		addToValueStack(valueStack);
		return "success";
	}

	/**
	 * Puts the data block named by dataBlockIdentifier on the value stack.
	 */
	public String getDataBlockPropeties() throws Exception
	{
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());

		DataBlock baseDataBlock = null;
		if (zcView.getPageId() == 0)
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCReportTemplate zcReportTemplate = view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			baseDataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(), viewBean.getDataBlockIdentifier());
			view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		}
		ZCReportTemplate zcReportTemplate = zcView.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(),
				viewBean.getDataBlockIdentifier());

		// Same condition as above, so baseDataBlock is always set here. For these views the
		// table-layout flag, block type and base identifier come from the matching block of the
		// report named by viewLinkName.
		if (zcView.getPageId() == 0)
		{
			dataBlock.setIsShowTableLayout(baseDataBlock.isShowTableLayout());
			dataBlock.setBlockType(baseDataBlock.getBlockType());
			dataBlock.setBaseIdentifier(baseDataBlock.getBaseIdentifier());
		}

		addToValueStack("DATABLOCK", dataBlock);
		// Device type 1 is treated as web.
		addToValueStack("ISWEB", getDeviceType() == 1);
		return "success";
	}

	public String getDetailViewInfo() throws Exception
	{
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		ZCView view = app.getView(viewBean.getViewLinkName());

		ZCReportTemplate zcReportTemplate = view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		addToValueStack(getCommonMeta(view));
		addToValueStack("ZCFORM", view.getBaseForm());
		addToValueStack("DETAILVIEWBLOCK", viewBlock);
		return "detailviewsuccess";
	}

	/**
	 * Lists relations of the report's base form not yet shown as related data blocks. Same-form
	 * relations go to fromThisForm, the others to toThisForm. Stateless forms, subform fields and
	 * inline subforms of other forms are left out. On any exception it logs and returns "error".
	 */
	public String getRelatedInfo()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());

			ZCReportTemplate zcReportTemplate = view.getReportTemplate(getDeviceType(), viewBean.getTemplateType());
			ViewBlock viewBlock = zcReportTemplate.getViewBlock();

			List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
			List<Long> relatedFormCompIds = new ArrayList<Long>();

			// Component ids of existing related data blocks, used below to drop relations already
			// placed in the layout.
			for (int i = 0; i < dataBlocks.size(); i++)
			{
				DataBlock dataBlock = (DataBlock) dataBlocks.get(i);
				if (dataBlock.getBlockType() == ViewConstants.RELATEDDATABLOCK)
				{
					Long relatedFormComponentId = dataBlock.getRelatedFormComponentId();
					relatedFormCompIds.add(relatedFormComponentId);
				}
			}

			ZCForm form = view.getBaseForm();
			HashMap relatedInfo = new HashMap();
			List<HashMap> fromThisForm = new ArrayList<HashMap>();
			List<HashMap> toThisForm = new ArrayList<HashMap>();

			JSONArray lookupReferences = form.getRelatedListFields();
			int len = lookupReferences.length();
			for (int i = 0; i < len; i++)
			{
				JSONObject lookupReference = (JSONObject) lookupReferences.get(i);
				HashMap<String, Object> lookupReferenceNew = new HashMap<String, Object>();
				Long baseFormComponentId = lookupReference.getLong("baseFormComponentId");
				Long dependentFormComponentId = lookupReference.getLong("dependentFormComponentId");
				Long dependentFormId = lookupReference.getLong("dependentFormId");
				boolean isSameFormRelation = lookupReference.getBoolean("isSameFormRelation");
				ZCForm dependentForm = MetaManagerBeanImpl.getInstance().getForm(dependentFormId);
				ZCFormField dependentField = dependentForm.getFormField(dependentFormComponentId);

				if (!dependentForm.isStatelessForm() && (isSameFormRelation || !dependentForm.isInlineSubForm())
						&& !dependentField.isSubForm())
				{
					// Relations already shown as related data blocks are skipped
					if (relatedFormCompIds.contains(baseFormComponentId)
							|| relatedFormCompIds.contains(dependentFormComponentId))
					{
						continue;
					}

					lookupReferenceNew.put("baseFormComponentId", baseFormComponentId.toString());
					lookupReferenceNew.put("dependentFormComponentId", dependentFormComponentId.toString());
					lookupReferenceNew.put("dependentFormId", dependentFormId.toString());
					lookupReferenceNew.put("isSameFormRelation", Boolean.valueOf(isSameFormRelation));

					String displayName = dependentForm.getDisplayName();
					String fieldName = dependentField.getDisplayName();
					if (isSameFormRelation)
					{
						// For same-form relations the label uses the base field. The form name is
						// replaced only when the dependent form's page id is 0.
						ZCFormField basedFormField = MetaManagerBeanImpl.getInstance()
								.getFormField(baseFormComponentId);
						if (dependentForm.getPageId().longValue() == 0L)
						{
							displayName = basedFormField.getDisplayName();
						}
						fieldName = basedFormField.getDisplayName();
						// Integration and third-party base fields are dropped only after the names
						// are read, so they never reach either list.
						if ((basedFormField.isIntegrationField()) || (basedFormField.isIntegField())
								|| (basedFormField.isThirdpartyField()))
						{
							continue;
						}

					}
					// The label is field then form. For example, field "Customer" on form "Orders"
					// gives "Customer (Orders)".
					lookupReferenceNew.put("dependentFieldName", fieldName + " (" + displayName + ")");

					lookupReferenceNew.put("dependentFormName", displayName);
					if (isSameFormRelation)
					{
						fromThisForm.add(lookupReferenceNew);
					}
					else
					{
						toThisForm.add(lookupReferenceNew);
					}
				}
			}

			relatedInfo.put("fromThisForm", fromThisForm);
			relatedInfo.put("toThisForm", toThisForm);
			addToValueStack("RELATEDDETAILS", relatedInfo);
			return "success";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * LinkedHashMap keeps the entries in insertion order.
	 */
	private Map<String, Object> getCommonMeta(ZCView zcView) throws Exception
	{
		Map<String, Object> returnMap = new LinkedHashMap();
		returnMap.put("ISWEB", getDeviceType() == 1);
		returnMap.put("ZCVIEW", zcView);
		returnMap.put("deviceType", getDeviceType());
		returnMap.put("viewType", zcView.getType());
		returnMap.put("isDetailView", LayoutConstants.isDetailView(viewBean.getTemplateType()));
		return returnMap;
	}

	public String showMapsViewProperties()
	{
		try
		{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Boolean.valueOf treats a missing parameter as false.
			boolean isZohoReport = Boolean.valueOf(getParam("isZohoReport")).booleanValue();
			ZCView viewObj = isCreatorOrReportViewObj(app, isZohoReport, viewBean.getViewLinkName());
			
			ZCForm form = viewObj.getBaseForm();
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("ZCFORM", form);

			String displayAddress = null;
			Maps_View_Conf mapViewConf = viewObj.getMapsViewConfEntity();
			displayAddress = ViewUtil.getDisplayAddressForMap(mapViewConf);
			addToValueStack("mapViewConf", mapViewConf);
			addToValueStack("displayAddress", displayAddress);

			return "showmapsviewproperties";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * Saves map settings from request parameters into the view's Maps_View_Conf row and returns
	 * the properties page with the new display address.
	 */
	public String changeMapsProperties()
	{
		try
		{
			ZohoCreatorBean zohoCreatorBean = ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy()));
			ZCApplication app = zohoCreatorBean.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			addToValueStack("ZCVIEW", viewObj);
			addToValueStack("ZCFORM", viewObj.getBaseForm());
			String displayAddress = "";

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Maps_View_Conf"));
			selectQuery.addSelectColumn(new Column(null, "*"));

			Criteria criteria = new Criteria(new Column("Maps_View_Conf", "VIEW_ID"), viewObj.getViewId(), 0);
			selectQuery.setCriteria(criteria);

			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			Row mapViewConf = dobj.getRow("Maps_View_Conf");
			// A missing or non-numeric mappingField or locationType throws NumberFormatException.
			// It is caught below and the method returns "error" before anything is written.
			Long mappingField = Long.valueOf(Long.parseLong(getParam("mappingField")));
			Integer locationType = Integer.valueOf(Integer.parseInt(getParam("locationType")));
			String radius = getParam("radius");
			// Units default to 1 when the parameter is absent.
			Integer units = getParam("units") != null ? Integer.valueOf(Integer.parseInt(getParam("units")))
					: Integer.valueOf(1);
			Double latitude = null;
			Double longitude = null;
			logger.log(Level.SEVERE, "#changeMapsProperties initialise value");
			// Location type 2 carries explicit coordinates
			if (locationType.intValue() == 2)
			{
				latitude = Double.valueOf(Double.parseDouble(getParam("latitude")));
				longitude = Double.valueOf(Double.parseDouble(getParam("longitude")));
			}
			logger.log(Level.SEVERE, "#changeMapsProperties parse location");
			mapViewConf.set("MAPPING_COMPONENT_ID", mappingField);
			mapViewConf.set("LOCATION_TYPE", locationType);
			logger.log(Level.SEVERE, "#changeMapsProperties set mappingField locationType");
			// An absent radius keeps the stored value.
			if (radius != null)
			{
				mapViewConf.set("RADIUS", radius);
			}
			if (units != null)
			{
				mapViewConf.set("UNITS", units);
			}
			logger.log(Level.SEVERE, "#changeMapsProperties set radius units");
			// For other location types the stored latitude and longitude keep their values and
			// displayAddress stays empty.
			if (locationType.intValue() == 2)
			{
				mapViewConf.set("LATITUDE", latitude);
				mapViewConf.set("LONGITUDE", longitude);
				// The display address comes from a reverse lookup of the new coordinates. It stays
				// empty when the lookup returns nothing or has no display_name.
				JSONObject addressObj = AddressUtil.getAddressFromlatlong(latitude.toString(), longitude.toString());
				if ((addressObj != null) && (addressObj.has("display_name")))
				{
					displayAddress = String.valueOf(addressObj.get("display_name"));
				}
			}
			logger.log(Level.SEVERE, "#changeMapsProperties set latitude longitude display address {0}",
					new Object[] { displayAddress });
			// The changed row is marked in the data object before it is persisted. Tracking and
			// the package modified time are updated only after a successful save.
			dobj.updateRow(mapViewConf);
			ZohoCreatorUtil.getPersistence().update(dobj);

			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			addToValueStack("displayAddress", displayAddress);
			AppUpdateManager.getInstance().updateModifiedTime(
					Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), viewObj.getViewId(),
					true);

			return "showmapsviewproperties";
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return "error";
	}

	/**
	 * Adds a group or sort to the report and writes the new component id, -1, or "error" to the
	 * response.
	 */
	public void addSortOrGroup()
	{
		try
		{
			// Request parameters are copied into viewBean by property name. Reflection failures
			// are only logged, and the method goes on with whatever was copied.
			BeanUtils.populate(this.viewBean, this.request.getParameterMap());
		}
		catch (IllegalAccessException e1)
		{
			logger.log(Level.SEVERE, e1.getMessage(), e1);
		}
		catch (InvocationTargetException e1)
		{
			logger.log(Level.SEVERE, e1.getMessage(), e1);
		}
		java.io.PrintWriter out = null;
		try
		{
			out = this.response.getWriter();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView viewObj = app.getView(this.viewBean.getViewLinkName());
			this.viewBean.setViewID(viewObj.getViewId());
			initCommonParams(this.viewBean, null);
			Object thisSubviewId = viewObj.getSubViewId();
			// The view id is set again after initCommonParams, so the bean carries the looked-up
			// view's id whatever that call left.
			this.viewBean.setViewID(viewObj.getViewId());
			this.viewBean.setSubViewID(thisSubviewId);

			// parseBoolean gives false for a missing value or anything other than "true" in any
			// letter case.
			Boolean isGroup = Boolean.parseBoolean(this.request.getParameter("isGroup"));
			Object viewComponentId = ReportBuilderUtil.addGroupOrSort(this.viewBean, app, isGroup);
			ReportBuilderUtil.updateTrackingInfo(viewObj.getViewId());
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT,
					viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,
					null);
			// -1 means nothing was added; otherwise the new component id is returned
			out.print(
					!viewComponentId.equals(Integer.valueOf(-1)) ? ((UniqueValueHolder) viewComponentId).getValue()
							: Integer.valueOf(-1));
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

}
