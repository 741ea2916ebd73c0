/*
 * Persists a form button as a pair of rows, one in Form_Button and one in Button_Config, through
 * the Population steps initialize, preProcess, process and postProcess. process either builds
 * fresh rows or finds the existing ones in the DataObject it is given, fills them from the bean
 * and adds or updates them. postProcess then reads the button back by its previous label and form,
 * copies its id onto the bean and registers its display name for translation. process moves the
 * bean's component type into its button type, so the bean must reach process still holding the
 * button's own type.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.TranslationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ButtonComponent implements Population {

	protected static Logger logger = Logger.getLogger(ButtonComponent.class.getName());
		
	private ButtonComponentBean buttonComponentBean;

	public ButtonComponent(ButtonComponentBean buttonComponentBean) {
		this.buttonComponentBean = buttonComponentBean;
	}

	@Override
	public void initialize() {

	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		//DO Nothing
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		// The incoming component type is kept as the button type, which goes to Button_Config
		// below, and the component type is then fixed at 1 for the Form_Button row.
		buttonComponentBean.setButtonType(buttonComponentBean.getComponentType());
		buttonComponentBean.setComponentType(1);
		Row formButtonRow = null;
		Row buttonConfigRow = null;
		// A new button gets blank rows, but an update must find rows already loaded, so
		// preProcessedDO has to hold this button's Form_Button and Button_Config rows.
		if(buttonComponentBean.getIsUpdate() == false)
		{
			formButtonRow = new Row("Form_Button");
			buttonConfigRow = new Row("Button_Config");	
		}
		else
		{
			// Look up the existing button by id, or by its previous label name
			Criteria crit = null;
			// A known button id takes precedence; matching on the previous label instead of
			// getLabelName lets a renamed button still be found.
			if(buttonComponentBean.getButtonId() != null)
			{
				crit = CDACriteria.get(new Column("Form_Button", "BUTTON_ID"), buttonComponentBean.getButtonId(), 0);
			}
			else
			{
				crit = CDACriteria.get(new Column("Form_Button", "LABEL_NAME"), buttonComponentBean.getExLabelName(), 0);
			}
			formButtonRow = preProcessedDO.getRow("Form_Button", crit);
			// Button_Config is fetched as the row joined to the Form_Button row found above, so it
			// relies on that row having matched.
			buttonConfigRow = preProcessedDO.getRow("Button_Config", formButtonRow);
		}
		// When the DataObject carries a Form row its FORM_ID is used; otherwise the id comes from
		// the form bean.
		Row formRow = preProcessedDO.getRow("Form");
		if(formRow != null)
		{
			formButtonRow.set("FORM_ID", formRow.get("FORM_ID"));
		}
		else
		{
			formButtonRow.set("FORM_ID", buttonComponentBean.getFormBean().getFormID());	
		}
		formButtonRow.set("LABEL_NAME", buttonComponentBean.getLabelName());
		formButtonRow.set("ACTION_TYPE", buttonComponentBean.getActionType());
		formButtonRow.set("COMPONENT_TYPE", buttonComponentBean.getComponentType());
		formButtonRow.set("DISPLAY_NAME", buttonComponentBean.getDisplayName());
		formButtonRow.set("SEQUENCE_NUMBER", buttonComponentBean.getSequenceNumber());
		formButtonRow.set("DESCRIPTION",buttonComponentBean.getDescription());
		formButtonRow.set("MODIFIED_DATETIME", buttonComponentBean.getModifiedTime());
		formButtonRow.set("MODIFIED_BY", buttonComponentBean.getModifiedBy());
		// Creation time and creator are written only on insert, so an update keeps the stored
		// values.
		if(buttonComponentBean.getIsUpdate() == false)
		{
			formButtonRow.set("CREATED_DATETIME",buttonComponentBean.getCreatedTime());
			formButtonRow.set("CREATED_BY",buttonComponentBean.getCreatedBy());
		}
		// Button_Config takes the same BUTTON_ID as the Form_Button row, which ties the pair
		// together.
		buttonConfigRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
		buttonConfigRow.set("BUTTON_TYPE", buttonComponentBean.getButtonType());
		if(buttonComponentBean.getIsUpdate() == false)
		{
			preProcessedDO.addRow(formButtonRow);
			preProcessedDO.addRow(buttonConfigRow);
		}
		else	
		{
			preProcessedDO.updateRow(formButtonRow);
			preProcessedDO.updateRow(buttonConfigRow);
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject processedDO) throws Exception {
		// The lookup succeeds only when the bean's previous label equals the LABEL_NAME stored in
		// a row of this form.
		Criteria crit = new Criteria(new Column("Form_Button", "LABEL_NAME"), buttonComponentBean.getExLabelName(), 0);
		crit = crit.and(new Criteria(new Column("Form_Button", "FORM_ID"), buttonComponentBean.getFormBean().getFormID(), 0));
		Row buttonRow = processedDO.getRow("Form_Button", crit);
		
		// With no match the id and translation steps are skipped, and the cleanup below still
		// runs.
		if(buttonRow != null){	
		buttonComponentBean.setButtonId((Long)buttonRow.get("BUTTON_ID"));
		
		// Translation failures are logged and swallowed so they do not abort the save; the display
		// name is registered under FormButton. plus the button id, for example FormButton.42 for
		// id 42.
		try {
			TranslationUtil.doTranslation(buttonComponentBean.getFormBean().getAppBean().getAppID(), new String[]{buttonComponentBean.getDisplayName()},new String[]{"FormButton."+buttonRow.get("BUTTON_ID")}, String.valueOf(buttonComponentBean.getOwnerZUID()), null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Problem while translating button :: "+e.getMessage(),e);
		}
		}
		// Only forms that are not stateless drop the previous label's entry from the form bean.
		if(buttonComponentBean.getFormBean().isStatelessForm() == false)
		{
			buttonComponentBean.getFormBean().removeFormComponentBean(buttonComponentBean.getExLabelName());
		}
		return null;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return buttonComponentBean;
	}
}
