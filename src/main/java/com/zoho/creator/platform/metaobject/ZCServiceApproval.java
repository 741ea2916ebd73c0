/*
 * Loads the approval rows for one service id and answers status lookups per version from that
 * in-memory set. getInstance runs the single query, and the getters filter the loaded rows by
 * version or by status.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.Iterator;

public class ZCServiceApproval {
	private EntityDataSet serviceApprovalDetails;

	private ZCServiceApproval(EntityDataSet eds) {
		serviceApprovalDetails = eds;
	}
	
	public static ZCServiceApproval getInstance (Long serviceId) throws Exception {
		return new ZCServiceApproval(fetchServiceApprovalDetails(serviceId));
	}
	
	private static EntityDataSet fetchServiceApprovalDetails(Long serviceId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery select = new SelectQueryImpl(new Table("Service_Approval"));
		Criteria criteria = CDACriteria.get(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0);
		
		setSQProperties(select, null, criteria);
		eds.fill(select);
		
		return eds;
	}
	/**
	 * Maps the stored integer status of the row for version to a ServiceStatus. A version with no
	 * approval row is reported as DEVELOPMENT rather than null.
	 */
	public ServiceCreatorUtils.ServiceStatus getServiceApprovalStatus(String version) throws DataAccessException {
		Service_Approval serviceApproval = (Service_Approval) serviceApprovalDetails.getEntity(Service_Approval.versionEqual(version));
		return serviceApproval != null ? ServiceCreatorUtils.ServiceStatus.fromValue(serviceApproval.getStatus()) : ServiceCreatorUtils.ServiceStatus.DEVELOPMENT;
	}
	
	public Iterator<Service_Approval> getServiceApprovalEntities() throws DataAccessException {
		return serviceApprovalDetails.getEntities("Service_Approval");
	}
	
	/**
	 * Filters by the status's integer value, so it matches the same codes that
	 * getServiceApprovalStatus decodes with fromValue.
	 */
	public Iterator<Service_Approval> getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus status) {
		return serviceApprovalDetails.getEntities(Service_Approval.statusEqual(status.getIntValue()));
	}
	
	/**
	 * Same shape as the helper in ZCServiceAPI: joins may be null, and the only caller here passes
	 * null.
	 */
	protected static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria) {
		query.addSelectColumn(new Column(null, "*"));
		
		if (joins != null) {
			for (Join join : joins) {
				query.addJoin(join);
			}
		}
		query.setCriteria(criteria);
	}
}
