/*
 * Brings each form of the application in the context up to date in two steps, but only for forms
 * whose metadata has a nonzero page id. If the form lacks the system location field, a
 * DelugeFormBean in update mode is filled with the app bean, form id and table name, and used to
 * add the system field columns. Then every user field's position is saved through
 * PopulationUtil.updateFieldPositions. Timings are logged, along with how many forms got system
 * columns.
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
public class FormMigration implements ModuleMigration
{
	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception
	{
		List<Form> forms = context.getApplication().getFormEntitiesList();
		LOGGER.log(Level.INFO,"FORM MIG. STARTED for App :: "+context.getApplication().getApplicationName());
		int totalForms = forms.size();
		int migratedForms = 0;
		for(Form form : forms)
		{
			ZCForm zcForm = context.getMMB().getForm(form.getFormId());
			
			// Forms with page id 0 are skipped entirely, so neither step runs for them.
			if(zcForm.getPageId() != 0)
			{
				if(!zcForm.hasSystemLocationField())
				{
					long startTime = System.currentTimeMillis();
					FormBean formBean = new DelugeFormBean(zcForm.getFormLinkName());
					formBean.setUpdate(true);
					ApplicationBean appBean=BeanCreationUtil.getAppBean(context.getScopeId()+"", context.getApplication());
					formBean.setAppBean(appBean);
					formBean.setFormID(zcForm.getFormId());
					formBean.setTableName(zcForm.getTableName());
					new com.zoho.creator.edit.form.Form(formBean).addSystemFieldColumns();
					// Counts only forms that got system columns, so the closing log can show fewer
					// migrated forms than the total even when every form had its field positions
					// updated.
					migratedForms++;
					LOGGER.log(Level.INFO,"MIG :: "+"("+appBean.getAppLinkName()+"->"+formBean.getFormLinkName()+") :: Time taken to migrate form system fields :: "+(System.currentTimeMillis() - startTime));				
				}
				JSONObject fieldPos = new JSONObject();
				long startTime = System.currentTimeMillis();
				
				for(ZCFormField field : zcForm.getUserFields().values())
				{
					// The JSON is keyed by label name, so if two user fields share a label, only
					// the position of the later one is kept.
					fieldPos.put(field.getLabelName(), field.getPosition().getHex());
				}
				PopulationUtil.updateFieldPositions(zcForm, fieldPos, null);
				LOGGER.log(Level.INFO,"MIG :: "+zcForm.getFormLinkName()+" :: "+"Time taken to migrate field position :: "+(System.currentTimeMillis() - startTime));
			}
		}
		LOGGER.log(Level.INFO,"FORM MIG. COMPLETE :: "+migratedForms+" forms migrated out of "+totalForms);
		// Returning false tells the Commons Chain to carry on with the next command.
		return false;
	}
}
