/*
 * Builds the stored records and table columns for an external field on a form, in one of two modes
 * chosen by the shared bean's integrated flag. In the integrated mode, most stages pass to a
 * related-component population object created from the bean's related component bean. In the other
 * mode, the class writes Form_Component and Form_External_Field rows itself. It also writes a
 * companion link component with a Form_External_Link_Field row, and later adds a BIGINT link
 * column to the form's table. Each stage also branches on the bean's update flag and writes
 * results back into the bean. postProcess and getExternalLinkColumnDefiniton look up rows that
 * process adds, so process must first run on the same DataObject.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;
import com.zoho.creator.integration.IntegrationUtil;

import java.sql.Timestamp;

/**
 * Wraps one ExternalComponentBean and, for integrated components only, a delegate population;
 * every lifecycle method branches on isIntegratedComp and getIsUpdate.
 */
public class ExternalComponent implements RelatedComponentPopulation {

    /**
     * Shared, mutable bean: the stages write component type, service, creation time, width, column
     * name and form component id back into it.
     */
    private ExternalComponentBean externalComponentBean;
    /**
     * Assigned only in the constructor's integrated branch and null otherwise, which is why every
     * call on it sits behind an isIntegratedComp check.
     */
    private RelatedComponentPopulation relCompPop;

    public ExternalComponent(ExternalComponentBean externalComponentBean)
            throws Exception {
        this.externalComponentBean = externalComponentBean;
        // Integrated components get their external service from the module: module 19 gives
        // service 2, and any other module gives service 1.
        if (externalComponentBean.isIntegratedComp()) {
            if (externalComponentBean.getExternalModule() == 19) {
                externalComponentBean.setExternalService(2);
            } else {
                externalComponentBean
                        .setExternalService(1);
            }
            // When no related component bean exists yet, ValidateTree registers one under the
            // owner; the next statement depends on that call having filled getRelCompBean, then
            // corrects its label against the form bean.
            if (this.externalComponentBean.getRelCompBean() == null) {
                ValidateTree.addExternalRelCompBean(
                        externalComponentBean.getOwnerZUID(),
                        this.externalComponentBean);
                this.externalComponentBean.getRelCompBean()
                        .setLabelName(
                                PopulationUtil
                                        .getCorrectedLabelName(
                                                externalComponentBean,
                                                externalComponentBean
                                                        .getFormBean()));
            }
            // PopulationController picks the population implementation for the related bean; the
            // cast fails at construction if that object does not implement
            // RelatedComponentPopulation.
            Population relCompPop = PopulationController
                    .getPopulationObject(externalComponentBean.getRelCompBean());
            this.relCompPop = (RelatedComponentPopulation) relCompPop;
        }
    }

    public void initialize() {
        // Type 12 is set only for an integrated component being updated; new integrated components
        // and all non-integrated ones get 25.
        if (externalComponentBean.isIntegratedComp()
                && externalComponentBean.getIsUpdate()) {
            externalComponentBean
                    .setComponentType(12);
        } else {
            externalComponentBean
                    .setComponentType(25);
        }
        // Defaults apply only on creation. Module 19 forces service 2 and leaves the external
        // field untouched; otherwise service 1 gives field 1, service 3 gives field 2, and any
        // other service leaves the field as is (module 5 with service 3 gives field 2).
        if (!externalComponentBean.getIsUpdate()) {
            if (externalComponentBean.getExternalModule() == 19) {
                externalComponentBean
                        .setExternalService(2);

            } else if (externalComponentBean.getExternalService() == 1) {
                externalComponentBean
                        .setExternalField(1);

            } else if (externalComponentBean.getExternalService() == 3) {
                externalComponentBean
                        .setExternalField(2);
            }
            // A new component is stamped with the current time and a fixed width of 200.
            externalComponentBean.setCreationTime(new Timestamp(System
                    .currentTimeMillis()));
            externalComponentBean.setWidth(200);
        }

    }

    public DataObject preProcess(DataObject dataObject) throws Exception {
        // Only a new integrated component forwards to the delegate; in every other case the
        // DataObject is returned untouched.
        if (externalComponentBean.isIntegratedComp()
                && !externalComponentBean.getIsUpdate()) {
            relCompPop.preProcess(dataObject);
        }
        return dataObject;
    }

    public DataObject process(DataObject preProcessedDO) throws Exception {
        boolean isIntegratedComponent = externalComponentBean
                .isIntegratedComp();
        boolean isUpdate = externalComponentBean.getIsUpdate();
        // Repeats the type 12 assignment from initialize, so process also sets it for integrated
        // updates.
        if (isIntegratedComponent && isUpdate) {
            externalComponentBean
                    .setComponentType(12);
        }
        // The operation code passed for logging is 2 for an update and 1 for a creation.
        IntegrationUtil
                .logExternalFieldDetails(
                        externalComponentBean.getExternalService(),
                        externalComponentBean.getExternalModule(),
                        isUpdate ? 2
                                : 1);

        // For a new integrated component the delegate's process result is the whole result, and
        // none of the rows below are built.
        if (isIntegratedComponent && !isUpdate) {
            return relCompPop.process(preProcessedDO);
        }

        Row formComponentRow, formExternalFieldRow;
        // For existing components, a template row keyed by FORM_COMPONENT_ID selects the stored
        // row in the DataObject, and that row in turn selects the joined Form_External_Field row.
        if (isIntegratedComponent || isUpdate) {
            formComponentRow = PopulationUtil
                    .getRow("Form_Component",
                            "FORM_COMPONENT_ID",
                            externalComponentBean.getFormComponentId());
            formComponentRow = preProcessedDO.getRow(
                    "Form_Component", formComponentRow);
            formExternalFieldRow = preProcessedDO.getRow(
                    "Form_External_Field", formComponentRow);
            // On the integrated update path the delegate is cast to LookupComponent; lookup
            // criteria are refreshed only for module 19, while sort order is refreshed for any
            // module.
            if (externalComponentBean.isIntegratedComp()) {
                if (externalComponentBean.getExternalModule() == 19) {
                    ((LookupComponent) relCompPop).updateLookupCriteria(
                            formComponentRow, externalComponentBean
                                    .getRelCompBean().getReferenceFormBean(),
                            preProcessedDO);
                }
                ((LookupComponent) relCompPop).updateSortOrder(
                        formComponentRow, preProcessedDO);
            }
        } else {
            // New non-integrated components start from empty rows for both tables.
            formComponentRow = new Row("Form_Component");
            formExternalFieldRow = new Row("Form_External_Field");
        }
        // Both branches fill the main component row and its style from the bean, so any bean
        // change reaches the row here.
        PopulationUtil.setupFormComponentRow(formComponentRow,
                externalComponentBean, preProcessedDO);
        PopulationUtil.setupFormComponentStyleRow(formComponentRow,
                externalComponentBean, preProcessedDO);

        // Non-integrated fields carry a companion link component: a creation builds it, and an
        // update renames it.
        if (!externalComponentBean.isIntegratedComp()) {
            if (!externalComponentBean.getIsUpdate()) {
                // The external field row copies FORM_COMPONENT_ID from the component row filled
                // above, which is how the two rows are tied together.
                formExternalFieldRow.set("FORM_COMPONENT_ID",
                        formComponentRow.get("FORM_COMPONENT_ID"));
                formExternalFieldRow.set("EXTERNAL_SERVICE",
                        externalComponentBean.getExternalService());
                formExternalFieldRow.set("EXTERNAL_MODULE",
                        externalComponentBean.getExternalModule());
                formExternalFieldRow.set("EXTERNAL_FIELD",
                        externalComponentBean.getExternalModule());
                formExternalFieldRow.set("TEXT_WIDTH",
                        externalComponentBean.getTextWidth());
                formExternalFieldRow.set("MAX_LENGTH",
                        externalComponentBean.getMaxLength());

                String linkLabelName = ZohoIntegrationUtil
                        .getLabelNameForExternalLinkField(
                                externalComponentBean.getExternalService(),
                                (String) formComponentRow
                                        .get("LABEL_NAME"));
                // The link component starts from the same bean data, then gets type 26, the model
                // type for 26, visibility 1, sequence -10, display column 1, not mandatory, and a
                // label derived from the service and the main label.
                Row formLinkComponentRow = new Row(
                        "Form_Component");
                PopulationUtil.setupFormComponentRow(formLinkComponentRow,
                        externalComponentBean, preProcessedDO);
                formLinkComponentRow.set("COMPONENT_TYPE",
                        26);
                formLinkComponentRow.set("MODEL_TYPE",
                        FieldEnums.FieldModelType.getModelTypeForComponentType(26));
                formLinkComponentRow.set("VISIBILITY_TYPE",
                        1);
                formLinkComponentRow.set("LABEL_NAME",
                        linkLabelName);
                formLinkComponentRow.set("DISPLAY_NAME",
                        formComponentRow.get("DISPLAY_NAME"));
                formLinkComponentRow.set("SEQUENCE_NUMBER", -10);
                formLinkComponentRow.set("DISPLAY_COLUMN", 1);
                formLinkComponentRow.set("IS_MANDATORY", false);
                preProcessedDO.addRow(formLinkComponentRow);

                // The link row pairs the link component's id with the main component's id, so each
                // side can be found from the other.
                Row formExternalLinkFieldRow = new Row(
                        "Form_External_Link_Field");
                formExternalLinkFieldRow.set(
                        "FORM_COMPONENT_ID",
                        formLinkComponentRow
                                .get("FORM_COMPONENT_ID"));
                formExternalLinkFieldRow.set(
                        "LINK_FORM_COMPONENT_ID",
                        formComponentRow.get("FORM_COMPONENT_ID"));

                // Only the link rows are added here; the main component and external field rows
                // are added together at the end of process.
                preProcessedDO.addRow(formExternalLinkFieldRow);
            } else {
                // On update, the service is read back from the stored row as a Long and turned
                // into an int through a string. The link component is fetched under the table name
                // externalLinkComponent, so the caller must have loaded it under that name.
                String linkLabelName = ZohoIntegrationUtil
                        .getLabelNameForExternalLinkField(
                                Integer.parseInt(""
                                        + (Long) formExternalFieldRow
                                                .get("EXTERNAL_SERVICE")),
                                (String) formComponentRow
                                        .get("LABEL_NAME"));
                Row externalFormComponentRow = preProcessedDO
                        .getRow("externalLinkComponent");
                // The link component's label and display name are kept in step with the main
                // component after a rename.
                externalFormComponentRow.set("LABEL_NAME",
                        linkLabelName);
                externalFormComponentRow.set("DISPLAY_NAME",
                        formComponentRow.get("DISPLAY_NAME"));
                preProcessedDO.updateRow(externalFormComponentRow);
            }
        }
        // A creation adds both main rows, and an update rewrites only the component row; the
        // Form_External_Field row is never updated here.
        if (!externalComponentBean.getIsUpdate()) {
            preProcessedDO.addRow(formComponentRow);
            preProcessedDO.addRow(formExternalFieldRow);
        } else {
            preProcessedDO.updateRow(formComponentRow);
        }
        return preProcessedDO;
    }

    public ColumnDefinition postProcess(DataObject proccessedDO)
            throws Exception {

        // For a new integrated component, the delegate runs its postProcess. A Form_Integ_Field
        // row then maps the delegate's component id to a module type (19 becomes 1, others pass
        // through) and the service. Returning null means no column is defined here.
        if (!externalComponentBean.getIsUpdate()
                && externalComponentBean.isIntegratedComp()) {
            relCompPop.postProcess(proccessedDO);
            Integer moduleType = externalComponentBean.getExternalModule() == 19 ? 1
                    : externalComponentBean.getExternalModule();
            Row formIntegField = new Row("Form_Integ_Field");
            formIntegField.set("FORM_COMPONENT_ID", relCompPop
                    .getFormComponentBean().getFormComponentId());
            formIntegField.set("MODULE_TYPE",
                    moduleType);
            formIntegField.set("SERVICE_TYPE",
                    externalComponentBean.getExternalService());
            proccessedDO.addRow(formIntegField);
            externalComponentBean.setColumnName(relCompPop
                    .getFormComponentBean().getColumnName());
            return null;
        } else {
            // Otherwise the main row is located by label name and form id, so it must already be
            // in the DataObject from process.
            Criteria criteria = new Criteria(
                    new Column("Form_Component",
                            "LABEL_NAME"),
                    externalComponentBean.getLabelName(), 0)
                    .and(new Criteria(new Column("Form_Component",
                            "FORM_ID"),
                            externalComponentBean.getFormBean().getFormID(),
                            0));
            Row formComponentRow = proccessedDO.getRow(
                    "Form_Component", criteria);
            Long formComponentId = (Long) formComponentRow
                    .get("FORM_COMPONENT_ID");
            String labelName = (String) formComponentRow
                    .get("LABEL_NAME");
            externalComponentBean.getMaxLength();
            String columnName = (String) formComponentRow
                    .get("COLUMN_NAME");
            externalComponentBean.setFormComponentId(formComponentId);
            // New components get a generated column name: non-default labels have spaces replaced
            // and are then combined with the component id, and default field labels use the
            // default generated name.
            if (!externalComponentBean.getIsUpdate()) {
                String columnNameForComp = PopulationUtil
                        .replaceSpace(labelName);
                if (!PopulationUtil.isDefaultField(labelName)) {
                    columnName = PopulationUtil.getModifiedColumnOrTableName(
                            columnNameForComp, formComponentId);
                } else {
                    columnName = PopulationUtil.getDefaultGenColumnName(
                            labelName);
                }

                externalComponentBean.setColumnName(columnName);
                formComponentRow.set("COLUMN_NAME", columnName);
                // The link component is found by its label alone, not by form id, and gets the
                // column name label_id; a link label L with id 42 gives L_42.
                String linkLabelName = ZohoIntegrationUtil
                        .getLabelNameForExternalLinkField(
                                externalComponentBean.getExternalService(),
                                labelName);
                Row formLinkComponentRow = proccessedDO
                        .getRow("Form_Component", new Criteria(
                                new Column("Form_Component",
                                        "LABEL_NAME"),
                                linkLabelName, 0));
                formLinkComponentRow.set("COLUMN_NAME",
                        linkLabelName
                                + "_"
                                + formLinkComponentRow
                                        .get("FORM_COMPONENT_ID"));

                // If the form bean already holds a bean under the link label, it takes the
                // persisted id so later stages see the same id.
                FormComponentBean externalLinkCompBean = externalComponentBean
                        .getFormBean().getFormComponentBean(linkLabelName);
                if (externalLinkCompBean != null) {
                    externalLinkCompBean.setFormComponentId(((Long) formLinkComponentRow
                            .get("FORM_COMPONENT_ID")));
                }
                proccessedDO.updateRow(formLinkComponentRow);
                proccessedDO.updateRow(formComponentRow);
            }
            // Both non-integrated creations and all updates return a nullable CHAR column of
            // length 255 under the resolved column name.
            ColumnDefinition colDef = new ColumnDefinition();
            colDef.setColumnName(columnName);
            colDef.setMaxLength(255);
            colDef.setDataType("CHAR");
            colDef.setNullable(true);
            return colDef;
        }
    }

    /**
     * Returns this wrapper's own bean, not the delegate's.
     */
    public FormComponentBean getFormComponentBean() throws Exception {
        return externalComponentBean;
    }

    public DataObject postSubmitProcess(DataObject dataObject)
            throws Exception {
        // Runs only for new components on forms that are not stateless. Integrated ones run the
        // delegate's postSubmitProcess and add its field to the auto views. Others add the link
        // column to the form's table through an alter table query.
        if (!externalComponentBean.getIsUpdate()
                && !externalComponentBean.getFormBean().isStatelessForm()) {
            if (externalComponentBean.isIntegratedComp()) {
                DataObject returnDO = relCompPop.postSubmitProcess(dataObject);
                PopulationUtil.addFieldToAutoViews(relCompPop
                        .getFormComponentBean());
                return returnDO;
            } else {
                ColumnDefinition linkColDef = getExternalLinkColumnDefiniton(dataObject);
                AlterTableQuery alQuery = new AlterTableQueryImpl(
                        externalComponentBean.getFormBean().getTableName());
                alQuery.addColumn(linkColDef);
                PopulationUtil.getPersistence().alterTable(alQuery);
            }
        }
        return dataObject;
    }

    /**
     * Rebuilds the link label from the service and the main label, then finds the link component
     * row by that label. It replaces the row's column name with a name built from the label and
     * the row's id, and persists the whole DataObject. Only then does it return a nullable BIGINT
     * definition of length 20, so the row update is stored before postSubmitProcess alters the
     * table.
     */
    public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject)
            throws DataAccessException {
        String linkLabelName = ZohoIntegrationUtil
                .getLabelNameForExternalLinkField(externalComponentBean
                        .getExternalService(), externalComponentBean
                        .getLabelName());
        Row linkCompRow = dataObject.getRow("Form_Component",
                new Criteria(new Column("Form_Component",
                        "LABEL_NAME"), linkLabelName,
                        0));
        String columnName = PopulationUtil.getModifiedColumnOrTableName(
                linkLabelName, (Long) linkCompRow
                        .get("FORM_COMPONENT_ID"));
        ColumnDefinition colDef = new ColumnDefinition();
        colDef.setColumnName(columnName);
        colDef.setMaxLength(20);
        colDef.setDataType("BIGINT");
        colDef.setNullable(true);
        Persistence pers = PopulationUtil.getPersistence();
        linkCompRow.set("COLUMN_NAME", columnName);
        dataObject.updateRow(linkCompRow);
        // pers.update writes every pending change in the DataObject, not just the link row.
        pers.update(dataObject);
        return colDef;
    }

    /**
     * Like the three methods below, this only forwards to the delegate for integrated components
     * and returns null otherwise.
     */
    public DataObject createReferenceForm(DataObject dataObject)
            throws Exception {
        if (externalComponentBean.isIntegratedComp()) {
            return relCompPop.createReferenceForm(dataObject);
        }
        return null;
    }

    /**
     * Non-integrated components have no generated table, so callers must allow a null definition.
     */
    public TableDefinition constructGeneratedTableDefinition(
            DataObject preProcessedDO) throws Exception {
        if (externalComponentBean.isIntegratedComp()) {
            return relCompPop.constructGeneratedTableDefinition(preProcessedDO);
        }
        return null;
    }

    /**
     * The related table definition comes only from the delegate; null means no relation table for
     * a non-integrated field.
     */
    public TableDefinition constructRelTableDefinition(DataObject postProcessedDO)
            throws Exception {
        if (externalComponentBean.isIntegratedComp()) {
            return relCompPop.constructRelTableDefinition(postProcessedDO);
        }
        return null;
    }

    /**
     * Option processing exists only for the delegate; for non-integrated fields null is returned
     * rather than the given DataObject.
     */
    public DataObject processRelatedComponentOptions(DataObject dataObject)
            throws Exception {
        if (externalComponentBean.isIntegratedComp()) {
            return relCompPop.processRelatedComponentOptions(dataObject);
        }
        return null;
    }
}
