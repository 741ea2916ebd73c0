package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.util.PackageConstants;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * This class holds no state apart from the shared logger. Every read and write goes through
 * ZohoCreatorUtil persistence or the MetaManagerBeanImpl singleton.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean
{
    private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

    /**
     * Migrates a developer account to the C5 component model: re-points the unique components of each
     * application to their C5 counterparts and creates the matching package component rows.
     */
    @Override
	public String migrationDeveloperAccounttoC5(String developerScope) {
		// Returns "success" when every application is migrated. Returns an "Error in Migration"
		// string when a SECTIONC5 or PAGEC5 row already exists for a target id. Any exception is
		// rethrown instead of being turned into a string.
		try {

			// These status renames hit every Package_Versions row with the matching status, not
			// only the rows of developerScope, because the criteria is on STATUS alone. They run
			// once, before any application is visited.
			UpdateQuery pckgVersionsQuery = new UpdateQueryImpl("Package_Versions");
			pckgVersionsQuery.setCriteria(new Criteria(new Column("Package_Versions", "STATUS"),
					PackageConstants.PackageComponentStatus.NONE.getStringValue(), 0));
			pckgVersionsQuery.setUpdateColumn("STATUS", "C4Deprecated");
			ZohoCreatorUtil.getPersistenceLite().update(pckgVersionsQuery);

			UpdateQuery pckgVersionsQuery1 = new UpdateQueryImpl("Package_Versions");
			pckgVersionsQuery1.setCriteria(new Criteria(new Column("Package_Versions", "STATUS"),
					"Published to Marketplace", 0));
			pckgVersionsQuery1.setUpdateColumn("STATUS", "Published to Marketplace C4");
			ZohoCreatorUtil.getPersistenceLite().update(pckgVersionsQuery1);

			UpdateQuery pckgVersionsQuery2 = new UpdateQueryImpl("Package_Versions");
			pckgVersionsQuery2.setCriteria(new Criteria(new Column("Package_Versions", "STATUS"),
					"Waiting for Approval", 0));
			pckgVersionsQuery2.setUpdateColumn("STATUS", "Waiting for Approval C4");
			ZohoCreatorUtil.getPersistenceLite().update(pckgVersionsQuery2);

			SelectQuery qry1 = new SelectQueryImpl(new Table("WebApplication"));
			qry1.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			qry1.addSelectColumn(new Column("WebApplication", "STATUS"));
			Criteria statusCriteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
			qry1.setCriteria(statusCriteria);
			DataObject webappObj = ZohoCreatorUtil.getPersistence().get(qry1);
			if (webappObj.containsTable("WebApplication")) {
				Iterator<Row> webappList = webappObj.getRows("WebApplication");
				Row webappRow = null;
				while (webappList.hasNext()) {
					webappRow = webappList.next();
					Long webapplicationid = ((Long) webappRow.get("APPLICATION_ID"));
					LOGGER.log(Level.INFO, "Migrating the application " + webapplicationid);
					// zcapp is only needed by the section branch, but it is fetched once for every
					// application.
					ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(webapplicationid);
					ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance()
							.getUniqueComponents(webapplicationid);
					Iterator<Unique_Components> uc = zcuniqueComponents.getUniqueComponentsEntities();
					while (uc.hasNext()) {
						Unique_Components unique_component = uc.next();
						// Rows already marked DELETED are left exactly as they are.
						if (PackageConstants.PackageComponentStatus.DELETED.getStringValue()
								.equals(unique_component.getStatus())) {
							continue;
						}
						// section
						if (unique_component.getType() == PackageConstants.PackageComponentType.SECTION.getIntValue()) {
							// get the section id
							Long oldComponentId = unique_component.getComponentId();
							LOGGER.log(Level.INFO, "section getting migrated - component_id :{0}",
									new Object[] { oldComponentId });
							// The legacy section id is resolved as an application page. Its link
							// name then locates the section web entity, whose id becomes the new
							// component id. So old and new ids differ here, unlike in the page
							// branch.
							String section_link_name = zcapp.getApplicationPageEntity(unique_component.getComponentId())
									.getPageLinkName();
							LOGGER.log(Level.INFO, "section getting migrated - linkname fetched :{0,e}",
									new Object[] { section_link_name });
							Long newComponentId = zcapp.getApplicationSectionWebEntity(section_link_name)
									.getSectionId();

							// A SECTIONC5 row that already exists for the target id stops the
							// whole migration. Changes already made are not reverted by this
							// method: the status renames and earlier applications and rows stay
							// changed. The user property update at the end is also skipped.
							if (hasuniquecomponent(newComponentId, PackageConstants.PackageComponentType.SECTIONC5.getIntValue())) {
								return "Error in Migration - section patch";
							}
							updateuniquecomponents(oldComponentId, newComponentId,
									PackageConstants.PackageComponentType.SECTIONC5.getIntValue(),
									PackageConstants.PackageComponentType.SECTION.getIntValue(), unique_component.getModifiedDate());

						}
						

						if (unique_component.getType() == PackageConstants.PackageComponentType.PAGE.getIntValue()) {
							// Pages keep their component id, and only the type changes from PAGE
							// to PAGEC5. An existing PAGEC5 row for that id stops the whole
							// migration, just like the section check.
							Long oldComponentId = unique_component.getComponentId();
							if (hasuniquecomponent(oldComponentId, PackageConstants.PackageComponentType.PAGEC5.getIntValue())) {
								return "Error in Migration - Page C5 patch";
							}
							updateuniquecomponents(oldComponentId, oldComponentId,
									PackageConstants.PackageComponentType.PAGEC5.getIntValue(),
									PackageConstants.PackageComponentType.PAGE.getIntValue(), unique_component.getModifiedDate());
						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMADDONLOAD
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							// The workflow is looked up from the form id plus three numeric
							// arguments. The second argument is 1 for the add types, 2 for edit
							// and 3 for delete, and the last one differs per event. When no
							// workflow is found, the legacy row is left untouched.
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 3);
							if (workFlowId != null) {
								// The first legacy row that reaches a workflow is converted in
								// place to FORMWORKFLOWC5, with the workflow id as its component
								// id.
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									// Several legacy rows can resolve to the same workflow id.
									// Only one FORMWORKFLOWC5 row is kept: the legacy row is
									// dropped, and the surviving C5 row takes the later of the two
									// modified dates. For example, if the existing C5 row is at
									// T=10 and the legacy row at T=12, the C5 row moves to T=12.
									// If the legacy row were at T=8, the C5 row would be left as
									// it is. The branches below repeat this merge.
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMADDONVALIDATE
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 1);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))
									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMADDONSUCCESS
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 2);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMEDITONLOAD
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 14);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMEDITONVALIDATE
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 12);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMEDITONSUCCESS
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 13);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMDELETEONVALIDATE
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 3, 17, 15);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMDELETEONSUCCESS
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 3, 17, 16);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMFIELDONCHANGE
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							// Field-level types store a field id. The workflow is looked up
							// through the field's form id, but the field id is still passed as the
							// old component id when the row is converted.
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 11);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}
						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMFIELDONUPDATE
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 10);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 23);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}
						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 24);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMBUTTONONCLICK
								.getIntValue()) {
							Long componentId = unique_component.getComponentId();
							// Button workflows come from Form_Button_Workflow, keyed by button id.
							// Only the first row found is used. A button with no row there, or
							// with a null WORKFLOW_ID, stays unconverted.
							SelectQuery btnqry = new SelectQueryImpl(new Table("Form_Button_Workflow"));
							btnqry.addSelectColumn(new Column(null, "*"));
							btnqry.setCriteria(new Criteria(new Column("Form_Button_Workflow", "BUTTON_ID"), componentId,
									0));
							DataObject buttonObj = ZohoCreatorUtil.getPersistence().get(btnqry);
							Long workFlowId = null;
							if (buttonObj.containsTable("Form_Button_Workflow")) {
								workFlowId = (Long) buttonObj.getRow("Form_Button_Workflow").get("WORKFLOW_ID");
								if (workFlowId != null) {
									if (!hasuniquecomponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

										updateuniquecomponents(componentId, workFlowId,
												PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
														.getType(),
												unique_component.getModifiedDate());
									else {
										deleteUniqueComponents(unique_component.getUniqueComponentId());
										DataObject uniquecomponent = getUniqueComponent(workFlowId,
												PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
										if (uniquecomponent.containsTable("Unique_Components")) {
											Row row = uniquecomponent.getRow("Unique_Components");
											Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
											if (date.compareTo(unique_component.getModifiedDate()) < 0) {
												updateuniquecomponents(workFlowId,
														workFlowId,
														PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
														PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
														unique_component.getModifiedDate());
											}
										}

									}
								}
							}

						}

						// This branch works differently from the other workflow branches. It
						// inserts a fresh FORMWORKFLOWC5 row and keeps the legacy row. When a C5
						// row already exists for the workflow, nothing is changed.
						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMSUBFORMFIELD
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 21);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue())) {
									// The package link is copied from the legacy row's package
									// component, if it has one. A version row is added only when
									// that component had at least one version row and the package
									// has a latest version. The new version row points at the
									// latest version, not at the versions that were found.
									SelectQuery pckgComponent = new SelectQueryImpl(new Table("Package_Components"));
									pckgComponent.addSelectColumn(new Column(null,"*"));
									pckgComponent.setCriteria(new Criteria(new Column("Package_Components","UNIQUE_COMPONENT_ID"),
											unique_component.getUniqueComponentId(),0));
									DataObject pckgComponentobjc = ZohoCreatorUtil.getPersistence().get(pckgComponent);
									DataObject dobj = DataAccess.constructDataObject();
									Row uniqueComponentRow = new Row("Unique_Components");
									uniqueComponentRow.set("COMPONENT_ID", workFlowId);
									uniqueComponentRow.set("TYPE",PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									uniqueComponentRow.set("APPLICATION_ID", unique_component.getApplicationId());
									uniqueComponentRow.set("STATUS", unique_component.getStatus());
									uniqueComponentRow.set("ADDED_DATE", unique_component.getAddedDate());
									uniqueComponentRow.set("MODIFIED_DATE", unique_component.getModifiedDate());
									dobj.addRow(uniqueComponentRow);

									if(pckgComponentobjc.containsTable("Package_Components")) {
										Row pckgComponentRow = pckgComponentobjc.getRow("Package_Components");
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", pckgComponentRow.get("PACKAGE_ID"));
										// The new row's UNIQUE_COMPONENT_ID is read before
										// anything is stored. Both rows go into the same
										// DataObject and are written by the single update call
										// below, so keep them together.
										packageComponentRow.set("UNIQUE_COMPONENT_ID",
												uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("ADDED_BY", (Long) pckgComponentRow.get("ADDED_BY"));
										packageComponentRow.set("STATUS", (String) pckgComponentRow.get("STATUS"));
										packageComponentRow.set("ADDED_DATE", (Timestamp) pckgComponentRow.get("ADDED_DATE"));
										dobj.addRow(packageComponentRow);

										SelectQuery pckgComponentVersion = new SelectQueryImpl(
												new Table("Package_Component_Versions"));
										pckgComponentVersion.addSelectColumn(new Column(null, "*"));
										pckgComponentVersion.setCriteria(new Criteria(
												new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"),
												(Long) pckgComponentRow.get("PACKAGE_COMPONENT_ID"),
												0));
										DataObject pckgComponentversionobjc = ZohoCreatorUtil.getPersistence()
												.get(pckgComponentVersion);
										if (pckgComponentversionobjc.containsTable("Package_Component_Versions")) {

											ZCPackage zcPackage = getPackage((Long) pckgComponentRow.get("PACKAGE_ID"));
											String latestversion = zcPackage.getLatestVersion();
											if (latestversion != null) {
												Long versionId = zcPackage
														.getPackageVersionEntity(zcPackage.getLatestVersion())
														.getPackageVersionId();
												Row packageComponentVersionRow = new Row(
														"Package_Component_Versions");
												packageComponentVersionRow.set("PACKAGE_COMPONENT_ID",
														packageComponentRow.get("PACKAGE_COMPONENT_ID"));
												packageComponentVersionRow.set("PACKAGE_VERSION_ID", versionId);
												packageComponentVersionRow.set("STATUS", "Added");
												packageComponentVersionRow.set("LINK_NAME","workflow");
												dobj.addRow(packageComponentVersionRow);
											}

										}
									}
										// This update runs whether or not a package component was
										// found. With none found, only the unique component row is
										// written.
										ZohoCreatorUtil.getPersistence().update(dobj);
										
									
								}

							}

						}

						// The workflow for a schedule is found by scanning this application's
						// actions whose CUSTOM_PROCESS_TYPE is 19. The match is the action whose
						// CONFIG JSON has an "eventid" equal to the schedule's component id. The
						// first match is used. With no match, the row keeps its legacy type.
						if (unique_component.getType() == PackageConstants.PackageComponentType.SCHEDULEFORM
								.getIntValue()
								|| unique_component.getType() == PackageConstants.PackageComponentType.SCHEDULECUSTOM
										.getIntValue()) {
							int type = unique_component.getType();
							Long componentId = unique_component.getComponentId();
							SelectQuery actionQuery = new SelectQueryImpl(new Table("App_Workflows"));
							actionQuery.addSelectColumn(new Column(null, "*"));
							actionQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups",
									new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" },
									1));
							actionQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
									new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" },
									1));
							Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"),
									webapplicationid, 0);
					
							criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE")
									, 19 , 0));
							actionQuery.setCriteria(criteria);
							DataObject actionDObj = ZohoCreatorUtil.getPersistence().get(actionQuery);
							Iterator<Row> actionRows = actionDObj.getRows("App_Workflow_Actions");
							while (actionRows.hasNext()) {
								Row actionRow = actionRows.next();
								String actionConfig = (String) actionRow.get("CONFIG");
								// Every candidate action's CONFIG is parsed, even when it has no
								// "eventid". A value that is not a JSON object makes the
								// constructor throw, and that ends the whole migration through the
								// catch below.
								JSONObject actionJson = new JSONObject(actionConfig);
								if (actionJson.has("eventid")) {
									Long eventId = actionJson.getLong("eventid");
									if (eventId.equals(componentId)) {
										Long groupId = (Long) actionRow.get("GROUP_ID");
										SelectQuery app_workflow = new SelectQueryImpl(new Table("App_Workflow_Groups"));
										app_workflow.addSelectColumn(new Column(null, "*"));
										app_workflow.setCriteria(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),
												groupId, 0));
										DataObject app_workflowobjc = ZohoCreatorUtil.getPersistence().get(app_workflow);
										if (app_workflowobjc.containsTable("App_Workflow_Groups")) {
											Row appworkflowrow = app_workflowobjc.getRow("App_Workflow_Groups");
											Long workflowId = (Long) appworkflowrow.get("WORKFLOW_ID");
											updateuniquecomponents(componentId, workflowId,
													PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), type,
													unique_component.getModifiedDate());
											// The loop stops at the first matching action, so a
											// schedule is re-pointed to one workflow only.
											break;
										}
									}

								}

							}
						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMAUTOMATION
								.getIntValue()) {
							int type = unique_component.getType();
							Long componentId = unique_component.getComponentId();
							SelectQuery actionQuery = new SelectQueryImpl(new Table("App_Workflows"));
							actionQuery.addSelectColumn(new Column(null, "*"));
							actionQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups",
									new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" },
									1));
							actionQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
									new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" },
									1));
							Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"),
									webapplicationid, 0);
							criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE")
									, 17, 1));
							actionQuery.setCriteria(criteria);
							DataObject actionDObj = ZohoCreatorUtil.getPersistence().get(actionQuery);
	
							// Rows come from App_Workflow_Groups, so one workflow can appear once
							// per group. Each pass writes its own update before the next check, so
							// a repeated workflow takes the date-update path instead of getting a
							// second C5 row.
							Iterator<Row> actionRows = actionDObj.getRows("App_Workflow_Groups");
							while (actionRows.hasNext()) {
								Row actionRow = actionRows.next();
								boolean isupdateNeeded = false;
								Long workflowID= (Long) actionRow.get("WORKFLOW_ID");
								if (hasuniquecomponent(workflowID,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									isupdateNeeded=true;
								if (isupdateNeeded) {
									DataObject uniquecomponent = getUniqueComponent(workflowID,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workflowID,
													workflowID,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),unique_component.getModifiedDate());
										}
									}
								} else {
									
									// This legacy row is not tied to one workflow. Every workflow
									// the query returns gets a C5 row that copies this legacy
									// row's application, status and dates, and the package link of
									// this legacy row.
									DataObject dobj = DataAccess.constructDataObject();
									Row uniqueComponentRow = new Row("Unique_Components");
									uniqueComponentRow.set("COMPONENT_ID", workflowID);
									uniqueComponentRow.set("TYPE",PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									uniqueComponentRow.set("APPLICATION_ID", unique_component.getApplicationId());
									uniqueComponentRow.set("STATUS", unique_component.getStatus());
									uniqueComponentRow.set("ADDED_DATE", unique_component.getAddedDate());
									uniqueComponentRow.set("MODIFIED_DATE", unique_component.getModifiedDate());
									dobj.addRow(uniqueComponentRow);
									
									SelectQuery pckgComponent = new SelectQueryImpl(new Table("Package_Components"));
									pckgComponent.addSelectColumn(new Column(null, "*"));
									pckgComponent.setCriteria(new Criteria(new Column("Package_Components", "UNIQUE_COMPONENT_ID"),
											unique_component.getUniqueComponentId(), 0));
									DataObject pckgComponentobjc = ZohoCreatorUtil.getPersistence().get(pckgComponent);
									if(pckgComponentobjc.containsTable("Package_Components")) {
										Row pckgComponentRow = pckgComponentobjc.getRow("Package_Components");
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", pckgComponentRow.get("PACKAGE_ID"));
										packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("ADDED_BY", (Long) pckgComponentRow.get("ADDED_BY"));
										packageComponentRow.set("STATUS", (String) pckgComponentRow.get("STATUS"));
										packageComponentRow.set("ADDED_DATE", (Timestamp) pckgComponentRow.get("ADDED_DATE"));
										dobj.addRow(packageComponentRow);
										
										SelectQuery pckgComponentVersion = new SelectQueryImpl(new Table("Package_Component_Versions"));
										pckgComponentVersion.addSelectColumn(new Column(null, "*"));
										pckgComponentVersion.setCriteria(new Criteria(
												new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"),
												(Long) pckgComponentRow.get("PACKAGE_COMPONENT_ID"),
												0));
										DataObject pckgComponentversionobjc = ZohoCreatorUtil.getPersistence()
												.get(pckgComponentVersion);
										if (pckgComponentversionobjc.containsTable("Package_Component_Versions")) {
											
											ZCPackage zcPackage = getPackage((Long) pckgComponentRow.get("PACKAGE_ID"));
											String latestversion = zcPackage.getLatestVersion();
											if(latestversion != null) {
												Long versionId= zcPackage.getPackageVersionEntity(latestversion).getPackageVersionId();
												Row packageComponentVersionRow = new Row(
														"Package_Component_Versions");
												packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponentRow.get("PACKAGE_COMPONENT_ID"));
												packageComponentVersionRow.set("PACKAGE_VERSION_ID", versionId);
												packageComponentVersionRow.set("STATUS", "Added");
												packageComponentVersionRow.set("LINK_NAME","workflow");
												dobj.addRow(packageComponentVersionRow);
											}
											
										}
									}
									ZohoCreatorUtil.getPersistence().update(dobj);
								}
							}
						}

					}

					// Only the first Packages row of the application is used. Custom workflows
					// (App_Workflows TYPE 5) that still have no C5 row get one here, so workflows
					// that no legacy row pointed at are covered too.
					Long packageId = null;
					SelectQuery pckgQuery = new SelectQueryImpl(new Table("Packages"));
					pckgQuery.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
					pckgQuery.setCriteria(new Criteria(new Column("Packages", "APPLICATION_ID"), webapplicationid,
							0));
					DataObject pckgObj = ZohoCreatorUtil.getPersistence().get(pckgQuery);
					if (pckgObj.containsTable("Packages")) {
						Row pckgRow = pckgObj.getRow("Packages");
						packageId = (Long) pckgRow.get("PACKAGE_ID");

						ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
						String latestversion = zcpackage.getLatestVersion();
						// pv may be null. In that case the workflows below get unique component
						// rows but no package links.
						Package_Versions pv = zcpackage.getPackageVersionEntity(latestversion);

						SelectQuery customWfquery = new SelectQueryImpl(new Table("App_Workflows"));
						ArrayList<Column> columnList = new ArrayList<Column>();
						columnList.add(new Column("App_Workflows", "WORKFLOW_ID"));
						columnList.add(new Column("App_Workflows", "LINK_NAME"));
						columnList.add(new Column("App_Workflows", "CREATION_DATE"));
						customWfquery.addSelectColumns(columnList);
						Criteria crit = new Criteria(new Column("App_Workflows", "TYPE"), 5, 0);
						crit = crit.and(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), webapplicationid,
								0));
						customWfquery.setCriteria(crit);
						DataObject customWfObj = ZohoCreatorUtil.getPersistence().get(customWfquery);
						if (customWfObj.containsTable("App_Workflows")) {
							Iterator<Row> customAppWorkFlows = customWfObj.getRows("App_Workflows");
							while (customAppWorkFlows.hasNext()) {
								Row customAppWorkFlow = customAppWorkFlows.next();
								Timestamp customWorkflowdate= (Timestamp) customAppWorkFlow.get("CREATION_DATE");
								
								if (!hasuniquecomponent((Long) customAppWorkFlow.get("WORKFLOW_ID"), PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue())) {
									DataObject dobj = DataAccess.constructDataObject();
									Row uniqueComponentRow = new Row("Unique_Components");
									uniqueComponentRow.set("COMPONENT_ID", (Long) customAppWorkFlow.get("WORKFLOW_ID"));
									uniqueComponentRow.set("TYPE", PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									uniqueComponentRow.set("APPLICATION_ID", webapplicationid);
									// New rows carry status NONE. The workflow's creation date is
									// used as both the added and the modified date.
									uniqueComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
									uniqueComponentRow.set("ADDED_DATE", customWorkflowdate);
									uniqueComponentRow.set("MODIFIED_DATE", customWorkflowdate);
									dobj.addRow(uniqueComponentRow);
	
									// A workflow is linked to the latest version only if it was
									// created before that version. For example, with the version
									// created at T=10, a workflow created at T=8 gets package and
									// version rows. A workflow created at T=12 gets only the
									// unique component row.
									if (pv != null && pv.getCreationDate().compareTo(customWorkflowdate) > 0) {
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", packageId);
										packageComponentRow.set("UNIQUE_COMPONENT_ID",
												uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
										packageComponentRow.set("ADDED_DATE", customWorkflowdate);
										dobj.addRow(packageComponentRow);
	
										Row packageComponentVersionRow = new Row("Package_Component_Versions");
										packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponentRow.get("PACKAGE_COMPONENT_ID"));
										packageComponentVersionRow.set("PACKAGE_VERSION_ID",	pv.getPackageVersionId());
										packageComponentVersionRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
										packageComponentVersionRow.set("LINK_NAME", (String) customAppWorkFlow.get("LINK_NAME"));
										dobj.addRow(packageComponentVersionRow);
	
									}
									ZohoCreatorUtil.getPersistence().update(dobj);
								}
							}
						}
						
					}
					// All FORMAUTOMATION unique component rows of the application are deleted here
					// in one call, after the component loop. The FORMAUTOMATION branch above has
					// already given their workflows FORMWORKFLOWC5 rows, so this delete must stay
					// after the loop.
					Criteria criteria = new Criteria(new Column("Unique_Components", "APPLICATION_ID"),
							webapplicationid, 0);
					criteria = criteria.and(new Criteria(new Column("Unique_Components", "TYPE")
							, PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue(), 0));
					ZohoCreatorUtil.getPersistence().delete(criteria);

				}
			}
			// This is reached only when no duplicate check returned early. The user property is
			// written once per call, after all applications.
			String userName = SpaceUtil.getScreenNameFromZid(developerScope);
			AdminToolsImpl.getInstance(String.valueOf(developerScope)).updateUserProperty(userName,
					500, 3);
			return "success";
		} catch (Exception e) {
			// Checked and unchecked failures both surface as a RuntimeException. Callers receive
			// an error string only from the two duplicate checks.
			throw new RuntimeException(e);
		}
	}
}
