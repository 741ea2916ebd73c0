/*
 * Writes a form button into a DataObject as a linked pair of rows, one in Form_Button and one in
 * Button_Config, filled from the ButtonComponentBean given at construction. process either creates
 * both rows or finds the existing pair, by BUTTON_ID when the bean has one and otherwise by the
 * old label name. postProcess then reads the saved row back by label and form, stores its
 * BUTTON_ID on the bean and registers the display name for translation. Both methods read and
 * change the same bean, so process must run before postProcess.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.TranslationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ButtonComponent implements Population {

    protected static Logger logger = Logger.getLogger(ButtonComponent.class.getName());
    /**
     * Holds all input values and receives the button id in postProcess; process also overwrites
     * its component type.
     */
    private ButtonComponentBean buttonComponentBean = null;

    public ButtonComponent(ButtonComponentBean buttonComponentBean) {
        this.buttonComponentBean = buttonComponentBean;
    }

    @Override
    public void initialize() {
    }

    @Override
    public DataObject preProcess(DataObject preProcessedDO) throws Exception {
        // Performs no preparation and returns the DataObject unchanged.
        return preProcessedDO;
    }

    @Override
    public DataObject process(DataObject preProcessedDO) throws Exception {
        // Copies the incoming component type into the button type before overwriting it with 1;
        // swapping these two lines would lose the original value.
        buttonComponentBean.setButtonType(buttonComponentBean.getComponentType());
        buttonComponentBean.setComponentType(1);
        Row formButtonRow, buttonConfigRow;
        if (!buttonComponentBean.getIsUpdate()) {
            formButtonRow = new Row("Form_Button");
            buttonConfigRow = new Row("Button_Config");
        } else {
            Criteria crit = null;
            // A known BUTTON_ID is preferred; otherwise the row is matched by the label the button
            // had before this edit.
            if(buttonComponentBean.getButtonId() != null){
                crit = ZCCriteria.get(new Column("Form_Button", "BUTTON_ID"), buttonComponentBean.getButtonId(), 0);
            }
            else{
                crit = ZCCriteria.get(new Column("Form_Button", "LABEL_NAME"), buttonComponentBean.getExLabelName(), 0);
            }
            formButtonRow = preProcessedDO.getRow("Form_Button", crit);
            // Finds the Button_Config row through its link to the Form_Button row just found.
            buttonConfigRow = preProcessedDO.getRow("Button_Config", formButtonRow);
        }
        // setting form_button row

        Row formRow = preProcessedDO.getRow("Form");
        // Uses the FORM_ID from a Form row in the same DataObject when present, and falls back to
        // the id on the form bean.
        if (formRow != null) {
            formButtonRow.set("FORM_ID", formRow.get("FORM_ID"));
        } else {
            formButtonRow.set("FORM_ID", buttonComponentBean.getFormBean().getFormID());
        }
        formButtonRow.set("LABEL_NAME", buttonComponentBean.getLabelName());
        formButtonRow.set("ACTION_TYPE", buttonComponentBean.getActionType());
        formButtonRow.set("COMPONENT_TYPE", buttonComponentBean.getComponentType());
        formButtonRow.set("DISPLAY_NAME", buttonComponentBean.getDisplayName());
        formButtonRow.set("SEQUENCE_NUMBER", buttonComponentBean.getSequenceNumber());
        formButtonRow.set("DESCRIPTION", buttonComponentBean.getDescription());
        formButtonRow.set("MODIFIED_DATETIME", buttonComponentBean.getModifiedTime());
        formButtonRow.set("MODIFIED_BY", buttonComponentBean.getModifiedBy());
        // Creation time and creator are set only on insert, so updates keep the stored values.
        if (!buttonComponentBean.getIsUpdate()) {
            formButtonRow.set("CREATED_DATETIME", buttonComponentBean.getCreatedTime());
            formButtonRow.set("CREATED_BY", buttonComponentBean.getCreatedBy());
        }
        // Links the config row to the button row by copying the BUTTON_ID that row holds at this
        // point.
        buttonConfigRow.set("BUTTON_ID", formButtonRow.get("BUTTON_ID"));
        buttonConfigRow.set("BUTTON_TYPE", buttonComponentBean.getButtonType());
        if (!buttonComponentBean.getIsUpdate()) {
            preProcessedDO.addRow(formButtonRow);
            preProcessedDO.addRow(buttonConfigRow);
        } else {
            preProcessedDO.updateRow(formButtonRow);
            preProcessedDO.updateRow(buttonConfigRow);
        }
        return preProcessedDO;
    }

    /**
     * Stores the saved button's id on the bean and registers its display name for translation.
     */
    @Override
    public ColumnDefinition postProcess(DataObject processedDO) throws Exception {
        // Looks up the button by its current label name within this form.
        Criteria crit = new Criteria(new Column("Form_Button", "LABEL_NAME"), buttonComponentBean.getLabelName(), 0);
        // Adding FORM_ID keeps a button with the same label in another form from matching.
        crit = crit.and(new Criteria(new Column("Form_Button", "FORM_ID"), buttonComponentBean.getFormBean().getFormID(), 0));
        Row buttonRow = processedDO.getRow("Form_Button", crit);
        // With no matching row, the bean's id stays unchanged and no translation is registered.
        if (buttonRow != null) {
            buttonComponentBean.setButtonId((Long) buttonRow.get("BUTTON_ID"));
            try {
                // The translation key is "FormButton." followed by the id, so id 42 gives
                // "FormButton.42".
                TranslationUtil.doTranslation(buttonComponentBean.getFormBean().getAppBean().getAppID(), new String[]{buttonComponentBean.getDisplayName()}, new String[]{"FormButton." + buttonRow.get("BUTTON_ID")}, String.valueOf(buttonComponentBean.getOwnerZUID()), null);
            } catch (Exception e) {
                // A translation failure is logged and not rethrown, so the rest of postProcess
                // still runs.
                logger.log(Level.SEVERE, "Problem while translating button :: " + e.getMessage(), e);
            }
        }
        if (!buttonComponentBean.getFormBean().isStatelessForm()) {
            // For forms that are not stateless, removes the component bean registered under the
            // button's old label name.
            buttonComponentBean.getFormBean().removeFormComponentBean(buttonComponentBean.getExLabelName());
        }
        // Buttons add no column, so no ColumnDefinition is returned.
        return null;
    }

    @Override
    public FormComponentBean getFormComponentBean() throws Exception {
        return buttonComponentBean;
    }

}
