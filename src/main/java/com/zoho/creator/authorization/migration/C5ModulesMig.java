/*
 * Extends ModuleMig with a list of per-report permission records. The three-argument setReports
 * gets the report ids linked to a page component from MigrationUtil.getFormReport. For each report
 * it records whether the given ZCPermission allows editing, viewing and deleting records.
 * Exceptions are logged, and reports added before the failure remain.
 */
package com.zoho.creator.authorization.migration;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class C5ModulesMig extends ModuleMig
{
	private static final Logger LOGGER = Logger.getLogger(C5ModulesMig.class.getName());
	private ArrayList<ReportsMig> reports = new ArrayList<>();
	
	public  ArrayList<ReportsMig> getReports() 
	{
		return this.reports;
	}
	

	/**
	 * Appends to the existing list rather than replacing it, so calling this twice for the same
	 * component adds each report twice.
	 */
	public void setReports(ZCPermission permission,Long pageComponentId,Long appId)
	{
		try 
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

			mmb.getApplication(appId);
			
			ArrayList<Long> reportIds = MigrationUtil.getFormReport(appId,pageComponentId);
			for(Long reportId:reportIds)
			{
				ReportsMig report = new ReportsMig();
				report.setPageComponentId(reportId);
				report.setEditEnabled(permission.isPermitted(reportId, ProfileConstants.EDIT_RECORD));
				report.setViewEnabled(permission.isPermitted(reportId, ProfileConstants.ACCESS_RECORD));
				report.setDeleteEnabled(permission.isPermitted(reportId, ProfileConstants.DELETE_RECORD));
				reports.add(report);
			}
			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception in setReports",e);
		}
	}
	
	/**
	 * Replaces the list reference itself, so later three-argument calls append to the caller's
	 * list.
	 */
	public void setReports(ArrayList<ReportsMig> reports)
	{
		this.reports = reports;
	}
}
