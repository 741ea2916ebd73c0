/*
 * Runs a per-application form migration over every form entity of the application in the migration
 * context, resolving each to its ZCForm through getMMB(). Forms whose page id is zero are skipped.
 * Forms without a system location field get system field columns added through an edit-layer Form
 * built on an update-mode DelugeFormBean. Every form that is not skipped then has its user field
 * positions written back. Progress and timings are logged, and the method returns false in every
 * case.
 */
package com.zoho.creator.migration.command;

import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;

import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

@Deprecated
public class FormMigration implements ModuleMigration {

	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext migrationContext) throws Exception {
		List<Form> forms = migrationContext.getApplication().getFormEntitiesList();
		LOGGER.log(Level.INFO, "FORM MIG. STARTED for App :: " + migrationContext.getApplication().getApplicationName());
		// totalForms counts every form entity, while migratedForms counts only forms that got
		// system field columns, so the final log can read "2 forms migrated out of 5" even when
		// all five had their field positions updated.
		int totalForms = forms.size(), migratedForms = 0;
		for (Form form : forms) {
			ZCForm zcForm = (ZCForm) migrationContext.getMMB().getForm(form.getFormId());
			// A page id of 0 skips the form entirely: it gets neither the system field columns nor
			// the field position update.
			if (zcForm.getPageId() != 0) {
				if(!zcForm.hasSystemLocationField()) {
					long startTime = System.currentTimeMillis();
					FormBean formBean = new DelugeFormBean(zcForm.getFormLinkName());
					formBean.setUpdate(true);
					ApplicationBean appBean = BeanCreationUtil.getAppBean("" + migrationContext.getScopeId(),
							migrationContext.getApplication());
					formBean.setAppBean(appBean);
					formBean.setFormID(zcForm.getFormId());
					formBean.setTableName(zcForm.getTableName());
					// addSystemFieldColumns works from the bean filled in above, so the update
					// flag, app bean, form id and table name must all be set before this call.
					new com.zoho.creator.edit.form.Form(formBean).addSystemFieldColumns();
					migratedForms++;
					LOGGER.log(Level.INFO, "MIG :: (" + appBean.getAppLinkName() + "->"
							+ formBean.getFormLinkName() + ") :: Time taken to migrate form system fields :: "
							+ (System.currentTimeMillis() - startTime));
				}
				// Keyed by label name, so two user fields sharing a label leave only the last
				// one's hex position in the map.
				JSONObject fieldPos = new JSONObject();
				long startTime = System.currentTimeMillis();
				for (ZCFormField field : zcForm.getUserFields().values()) {
					fieldPos.put(field.getLabelName(), field.getPosition().getHex());
				}
				// Runs for every form with a non-zero page id, whether or not system columns were
				// added just above.
				PopulationUtil.updateFieldPositions(zcForm, fieldPos, null);
				LOGGER.log(Level.INFO,
						"MIG :: " + zcForm.getFormLinkName()
								+ " :: Time taken to migrate field position :: "
								+ (System.currentTimeMillis() - startTime));
			}
		}
		LOGGER.log(Level.INFO, "FORM MIG. COMPLETE :: " + migratedForms + " forms migrated out of " + totalForms);
		// The result is false whatever happened to the forms; failures surface only as thrown
		// exceptions.
		return false;
	}
}
