package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Service_Template;

/**
 * 
 * Returns the templates list of a service specified.<br>
 * 
 * Main functions to be focused on in this class are :-<br>
 * <ul>
 * <li>Fetch the service template details</li><br>
 * <li>Retrieve the service template details by passing service template name</li><br>
 * <li>Retrieve the service template details by passing service template id</li><br>
 * </ul>
 */
public class ZCServiceTemplates {

	private EntityDataSet serviceTemplateDetails;

	private ZCServiceTemplates(EntityDataSet eds) {
		this.serviceTemplateDetails = eds;
	}

	/**
	 * Every call queries the database again. The instance holds templates of this one service
	 * only.
	 */
	public static ZCServiceTemplates getInstance(Long serviceId) throws Exception {
		return new ZCServiceTemplates(fetchServiceTemplateDetails(serviceId));
	}

	/**
	 * Only rows whose SERVICE_ID matches are loaded, so lookups by name or id never see templates
	 * of another service.
	 */
	private static EntityDataSet fetchServiceTemplateDetails(Long serviceId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery select = new SelectQueryImpl(new Table("Service_Template"));
		Criteria criteria = CDACriteria.get(new Column("Service_Template", "SERVICE_ID"), serviceId, 0);
		// Set select query property
		setSQProperties(select, null, criteria);
		eds.fill(select);
		return eds;
	}

	/**
	 * 
	 * @param serviceTemplateName - Name of service template
	 * @return - details of a service template specified.
	 */
	public Service_Template getServiceTemplate(String serviceTemplateName) {
		// The lookup is by template name among this service's templates.
		return (Service_Template) serviceTemplateDetails.getEntity(Service_Template.templateNameEqual(serviceTemplateName));
	}

	/**
	 * 
	 * @param serviceTemplateId - Id of service template
	 * @return - details of a  template specified.
	 */
	public Service_Template getServiceTemplate(Long serviceTemplateId) {
		return (Service_Template) serviceTemplateDetails.getEntity(Service_Template.serviceTemplateIdEqual(serviceTemplateId));
	}

	/**
	 * This helper selects every column unqualified, and null joins are allowed here.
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
