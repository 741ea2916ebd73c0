/*
 * Loads one application's Sandbox_Workflow_Proxy rows into a map from workflow type to proxy
 * option for lookup. Each getInstance call builds a new holder and queries the database again, and
 * nothing is shared between instances. SCHEDULE starts as APPLICATIONSPECIFIC, so an app with no
 * stored row reports that option, and any stored row then replaces the default.
 */
package com.zoho.creator.scheduler.workflow.proxy;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyEnums.ProxyOption;
import com.zoho.creator.scheduler.workflow.proxy.WorkflowProxyEnums.WorkflowType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

public class WorkflowProxyHolder {
	
		private static final Logger LOGGER = Logger.getLogger(WorkflowProxyHolder.class.getName());
		private Map<WorkflowType, ProxyOption> proxyDetailsMap =new HashMap<WorkflowType, ProxyOption>();
		
		public static WorkflowProxyHolder getInstance(Long appid) throws Exception {
			return new WorkflowProxyHolder(appid);
		}
		
		protected WorkflowProxyHolder(Long appid) throws Exception {
			// The default must be put before the fetch so that a stored row overwrites it rather
			// than the reverse.
			proxyDetailsMap.put(WorkflowType.SCHEDULE, ProxyOption.APPLICATIONSPECIFIC);
			fetchAllQueries(appid);
		}
		
		private void fetchAllQueries(Long appid) throws Exception {
			SelectQuery  selectQuery = new SelectQueryImpl(new Table("Sandbox_Workflow_Proxy"));
			selectQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "PROXY_ID"));
			selectQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "WORKFLOW_TYPE"));
			selectQuery.addSelectColumn(new Column("Sandbox_Workflow_Proxy", "IS_DISABLED"));
			Criteria criteria=ZCCriteria.get(new Column("Sandbox_Workflow_Proxy", "APPLICATION_ID"), appid, 0);
			selectQuery.setCriteria(criteria);
			DataObject wfProxyDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Iterator<Row> wfProxyRows = wfProxyDO.getRows("Sandbox_Workflow_Proxy");
			while(wfProxyRows.hasNext()) {
				Row wfProxyRow=wfProxyRows.next();
				// WORKFLOW_TYPE is read as an Integer and IS_DISABLED as a Boolean, where true
				// maps to DISABLED and false to APPLICATIONSPECIFIC.
				int wfType = (Integer)wfProxyRow.get("WORKFLOW_TYPE");
				boolean proxyOption = (Boolean)wfProxyRow.get("IS_DISABLED");
				ProxyOption proxyOptionObj = ProxyOption.APPLICATIONSPECIFIC;
				if(proxyOption){
					proxyOptionObj = ProxyOption.DISABLED;
				}
				// When several rows share a type, the last one iterated wins, because put replaces
				// the earlier value.
				proxyDetailsMap.put(WorkflowType.getFromIntValue(wfType),proxyOptionObj);
			}
		}
		
		/**
		 * SCHEDULE always has a value thanks to the constructor default; any type never put
		 * returns null.
		 */
		public ProxyOption getProxyOption(WorkflowType type) {
			ProxyOption proxyOptionnObj = proxyDetailsMap.get(type);
			return proxyOptionnObj;
		}
}
