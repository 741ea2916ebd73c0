/*
 * Loads the stored definition of a form's fields and gives typed access to the per-type rows
 * behind one field. The static fetchAllFieldsEds fills one EntityDataSet for a whole form in two
 * rounds. The first round is a wide query joining Form_Component to many per-type tables, plus
 * narrower queries for child tables. The second round runs only for tables the first round showed
 * are needed. Each instance wraps one Form_Component row from such a data set and reads its
 * related rows through getChildEntities. The typed meta getters cache their wrapper under the
 * instance lock, and getFormPlainText is the one accessor that queries the database itself.
 */
package com.zoho.creator.metaobject.formfield;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Field_Zia_Model;
import com.zoho.creator.entitymodel.appcreator.FormCompAction;
import com.zoho.creator.entitymodel.appcreator.FormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.FormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_AR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Auto_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Check_Box;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Currency;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Inline_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integ_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Integration_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_OCR_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Percentage;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.entitymodel.appcreator.Form_Rich_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Section_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Single_Select;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Area;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Form_Component;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.entitymodel.appcreator.SubFormCompFileAction;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.entitymodel.appcreator.SubFormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Direct_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Field;
import com.zoho.creator.entitymodel.appcreator.SubForm_Sorting_Reference_Field;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Values;
import com.zoho.creator.entitymodel.appcreator.Visual_Form_Component;
import com.zoho.creator.entitymodel.appcreator.Zia_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Field_Model;
import com.zoho.creator.entitymodel.appcreator.Zia_Input_Field;
import com.zoho.creator.metaobject.IllegalMethodInvocationException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class FormFieldMetaImpl implements FormFieldMeta {

    /**
     * The row every accessor starts from; getFormPicklistOptionEntity also reaches the whole data
     * set this row belongs to through getParentDataSet.
     */
    protected Form_Component formComponent;
    /**
     * These seven caches use null to mean "not looked up yet", an empty Optional to mean "looked
     * up, no such child row", and a present Optional to hold the built wrapper, so each lookup
     * runs at most once per instance.
     */
    private Optional<TextFieldMeta> optionalTextFieldMeta;
    private Optional<NumberFieldMeta> optionalNumberFieldMeta;
    private Optional<SelectFieldMeta> optionalSelectFieldMeta;
    private Optional<ExternalFieldMeta> optionalExternalFieldMeta;
    private Optional<RichTextFieldMeta> optionalRichTextFieldMeta;
    private Optional<LinkFieldMeta> optionalLinkFieldMeta;
    private Optional<ARFieldMeta> optionalARFieldMeta;

    /**
     * Runs no query and leaves every cache null; the caches are filled only on the first call to
     * the matching getter.
     */
    protected FormFieldMetaImpl(Form_Component formComponent) {
        this.formComponent = formComponent;
    }

    /**
     * Builds every query for the components of formId, runs them in one fill, then adds follow-up
     * queries chosen from what came back and fills again into the same data set. isNewPopulation
     * is unboxed at the branch below, so passing null throws NullPointerException there.
     */
    protected static EntityDataSet fetchAllFieldsEds(Long formId, Boolean isNewPopulation) throws EntityConstructionException {
        EntityDataSet entityDataSet = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<>();

        // The wide query selects every column of Form_Component and of each table joined to it, so
        // one row per component carries its per-type rows alongside it.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        // Most of these joins key on the form component id, but some use other keys: the external
        // link field uses a link id, the sub form sorting tables key on a sub form component id or
        // sorting field id, the component group uses the grouped component id, and the visual
        // component uses its own id. Form_Integration_Field appears twice; the reversed service
        // module join is what brings in the row later returned by
        // getIntegrationServiceModuleEntity.
        Join[] formComponentJoins = {
                Form_Component_Properties.getFormComponentIdJoin(1),
                Form_Rich_Text_Field.getFormComponentIdJoin(1),
                Mc_Camera_Properties.getFormComponentIdJoin(1),
                Form_User_Input.getFormComponentIdJoin(1),
                Form_Check_Box.getFormComponentIdJoin(1),
                Form_Date_Field.getFormComponentIdJoin(1),
                Form_TimeField.getFormComponentIdJoin(1),
                Form_File_Upload.getFormComponentIdJoin(1),
                Form_Number_Field.getFormComponentIdJoin(1),
                Form_Currency.getFormComponentIdJoin(1),
                Form_Percentage.getFormComponentIdJoin(1),
                Form_Script_Field.getFormComponentIdJoin(1),
                Form_Select.getFormComponentIdJoin(1),
                Form_Select_Option.getFormComponentIdJoin(1),
                Form_Integ_Field.getFormComponentIdJoin(1),
                Form_Multi_Select.getFormComponentIdJoin(1),
                Form_Select_Criteria.getFormComponentIdJoin(1),
                Form_Select_Properties.getFormComponentIdJoin(1),
                Form_Text_Field.getFormComponentIdJoin(1),
                Form_Media_Field.getFormComponentIdJoin(1),
                Form_Simple_Field.getFormComponentIdJoin(1),
                Form_Single_Select.getFormComponentIdJoin(1),
                Form_Inline_Select_Field.getFormComponentIdJoin(1),
                Form_Text_Area.getFormComponentIdJoin(1),
                Form_Email_Field.getFormComponentIdJoin(1),
                Form_External_Field.getFormComponentIdJoin(1),
                Form_External_Link_Field.getLinkFormComponentIdJoin(1),
                Form_Image_Field.getFormComponentIdJoin(1),
                Form_Url_Field.getFormComponentIdJoin(1),
                Form_Auto_Number_Field.getFormComponentIdJoin(1),
                Form_SubForm_Field.getFormComponentIdJoin(1),
                SubForm_Sorting_Field.getSubFormComponentIdJoin(1),
                SubForm_Sorting_Direct_Field.getSortingFieldIdJoin(1),
                SubForm_Sorting_Reference_Field.getSortingFieldIdJoin(1),
                Form_Select_Workflow.getFormComponentIdJoin(1),
                Form_Select_Criteria_Workflow.getFormComponentIdJoin(1),
                Form_Component_Group.getGroupedFormComponentIdJoin(1),
                Form_Address_Field.getFormComponentIdJoin(1),
                Form_Phone_Field.getFormComponentIdJoin(1),
                Form_Integration_Field.getFormComponentIdJoin(1),
                Form_System_Select.getFormComponentIdJoin(1),
                System_Lookup_Template.getFormComponentIdJoin(1),
                Form_Script_Workflow.getFormComponentIdJoin(1),
                Form_Section_Field.getFormComponentIdJoin(1),
                Zia_Field.getFormComponentIdJoin(1),
                Zia_Field_Model.getFormComponentIdJoin(1),
                Form_OCR_Field.getFormComponentIdJoin(1),
                Zia_Input_Field.getFormComponentIdJoin(1),
                Field_Zia_Model.getFormComponentIdJoin(1),
                Integration_Module_Form_Component.getFormComponentIdJoin(1),
                Form_Link_Field.getFormComponentIdJoin(1),
                Form_Integration_Field.getReversedServiceModuleIdJoin(1),
                Form_AR_Field.getFormComponentIdJoin(1),
                Visual_Form_Component.getVisualFormComponentIdJoin(1),
        };

        // Joins are added in the array's order.
        for (Join join : formComponentJoins) {
            selectQuery.addJoin(join);
        }

        // Only components of this form are read; every per-type row arrives through its join to
        // one of these components.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);

        // From here on, each query selects only one child table's columns and joins back to
        // Form_Component only to restrict rows to this form.
        selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column("Form_Picklist_Value", "*"));
        selectQuery.addJoin(Form_Picklist_Value.getFormComponentIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
        // An extra condition compares SEQUENCE_NUMBER with 0, and the rows are sorted ascending by
        // SEQUENCE_NUMBER. The sequence-sorted picklist getters below pass no sort column of their
        // own, unlike the value-sorted and id-sorted ones.
        criteria = criteria.and(ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), 0, 5));
        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), true));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column("Form_Picklist_Option", "*"));
        selectQuery.addJoin(Form_Picklist_Option.getFormComponentIdJoin(2));
        criteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
        // Picklist options get the same SEQUENCE_NUMBER condition and ascending sort as picklist
        // values just above.
        criteria = criteria.and(ZCCriteria.get(new Column("Form_Picklist_Option", "SEQUENCE_NUMBER"), 0, 5));
        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("Form_Picklist_Option", "SEQUENCE_NUMBER"), true));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column("SubView_Components", "*"));
        // Sub view rows are read through the generated join helper. The next three tables are
        // joined with explicit Join objects on FORM_COMPONENT_ID.
        selectQuery.addJoin(SubView_Components.getFormComponentIdJoin(2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column("Link_Field_Join_Constant", "*"));
        selectQuery.addJoin(new Join("Form_Component", "Link_Field_Join_Constant", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column("Form_AR_Field_Model_Set", "*"));
        selectQuery.addJoin(new Join("Form_Component", "Form_AR_Field_Model_Set", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Form_Component"));
        selectQuery.addSelectColumn(new Column("Prediction_Field_Predictors", "*"));
        selectQuery.addJoin(new Join("Form_Component", "Prediction_Field_Predictors", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
        selectQueryList.add(selectQuery);

        // Chooses which action and workflow tables to load. When true, FormCompFileAction,
        // SubFormCompFileAction and both workflow tables are filled, and
        // getSubFormCompCompActionFile can find rows. When false, FormCompAction and
        // SubFormComp_CompAction are filled instead, and getSubFormCompCompAction can find rows.
        if (isNewPopulation) {
            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("FormCompFileAction", "*"));
            selectQuery.addJoin(FormCompFileAction.getFormComponentIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);

            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("SubFormCompFileAction", "*"));
            selectQuery.addJoin(SubFormCompFileAction.getFormComponentIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);

            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("FormField_Workflows", "*"));
            selectQuery.addJoin(FormField_Workflows.getFormComponentIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);

            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("SubFormField_Workflows", "*"));
            selectQuery.addJoin(SubFormField_Workflows.getFormComponentIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);
        } else {
            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("FormCompAction", "*"));
            selectQuery.addJoin(FormCompAction.getFormComponentIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);

            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("SubFormComp_CompAction", "*"));
            // SubFormComp_CompAction is joined on its sub form component id, the same key
            // getSubFormCompCompAction uses to reach it.
            selectQuery.addJoin(SubFormComp_CompAction.getSubFormComponentIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);
        }

        // The first round must complete here, because the conditions below inspect the entities it
        // loaded.
        entityDataSet.fill(selectQueryList);

        // A fresh list, so the second fill runs only the follow-up queries and does not repeat the
        // first round.
        selectQueryList = new ArrayList<>();

        // Rich text editor options are fetched only when at least one Form_Rich_Text_Field row was
        // loaded. A form without rich text fields skips this query.
        if (entityDataSet.getEntities("Form_Rich_Text_Field").hasNext()) {
            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("Form_RichTextEditor_Options", "*"));
            selectQuery.addJoin(new Join("Form_Component", "Form_RichTextEditor_Options", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);
        }

        // Lookup values are needed only for forms that have a Form_System_Select row. The reversed
        // resource id join pulls the matching Unique_Resources rows, and both tables' columns are
        // selected.
        if(entityDataSet.getEntities("Form_System_Select").hasNext()) {
            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("System_Lookup_Values", "*"));
            selectQuery.addSelectColumn(new Column("Unique_Resources", "*"));
            selectQuery.addJoin(System_Lookup_Values.getFormComponentIdJoin(2));
            selectQuery.addJoin(System_Lookup_Values.getReversedResourceIdJoin(1));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);
        }

        // Form_Select_Fields rows hang off Form_Select_Option through the option id rather than
        // off the component. The query joins Form_Select_Option again only to reach them and
        // selects the component id alongside.
        if (entityDataSet.getEntities("Form_Select_Option").hasNext()) {
            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
            selectQuery.addSelectColumn(new Column("Form_Select_Fields", "*"));
            selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
            selectQuery.addJoin(Form_Select_Fields.getOptionIdJoin(2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);
        }

        // Group rows keyed by FORM_COMPONENT_ID, which getGroupedFormComponentEntities reads, are
        // fetched only when a component with type 33 or 34 was loaded. The first query brought
        // group rows only through the grouped component id, which getFormComponentGroupEntity
        // reads.
        if (entityDataSet.getEntities(Form_Component.componentTypeIn(Arrays.asList(33, 34))).hasNext()) {
            selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addSelectColumn(new Column("Form_Component_Group", "*"));
            selectQuery.addJoin(new Join("Form_Component", "Form_Component_Group", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0));
            selectQueryList.add(selectQuery);
        }

        // When none of the four conditions held, for example a form with only plain text and
        // number fields, no second fill runs.
        if (!selectQueryList.isEmpty()) {
            entityDataSet.fill(selectQueryList);
        }

        // The same data set holds the rows from both rounds; the components in it are what
        // instances of this class wrap.
        return entityDataSet;
    }

    @Override
    public TextFieldMeta getTextFieldMeta() {
        // On the first call, reads the Form_Text_Field children of this component and caches a
        // wrapper around the first one, or an empty Optional when there are none. For example, a
        // number field gets an empty Optional on its first call, so this and every later call
        // return null without searching again. The second null check inside the lock keeps threads
        // that passed the first check together from each building a wrapper.
        if (optionalTextFieldMeta == null) {
            synchronized (this) {
                if (optionalTextFieldMeta == null) {
                    Iterator<Form_Text_Field> iterator = formComponent.getChildEntities("Form_Text_Field", new String[]{"FORM_COMPONENT_ID"});
                    if (iterator.hasNext()) {
                        Form_Text_Field formTextField = iterator.next();
                        optionalTextFieldMeta = Optional.of(TextFieldMetaImpl.getInstance(formTextField));
                    } else {
                        optionalTextFieldMeta = Optional.empty();
                    }
                }
            }
        }
        // A cached empty Optional turns into null here, so callers must handle null for components
        // of another type.
        return optionalTextFieldMeta.orElse(null);
    }

    @Override
    public NumberFieldMeta getNumberFieldMeta() {
        // Same lazy pattern for the Form_Number_Field child. Only the first child row is wrapped,
        // and null is returned when there is none.
        if (optionalNumberFieldMeta == null) {
            synchronized (this) {
                if (optionalNumberFieldMeta == null) {
                    Iterator<Form_Number_Field> iterator = formComponent.getChildEntities("Form_Number_Field", new String[]{"FORM_COMPONENT_ID"});
                    if (iterator.hasNext()) {
                        Form_Number_Field formNumberField = iterator.next();
                        optionalNumberFieldMeta = Optional.of(NumberFieldMetaImpl.getInstance(formNumberField));
                    } else {
                        optionalNumberFieldMeta = Optional.empty();
                    }
                }
            }
        }
        return optionalNumberFieldMeta.orElse(null);
    }

    @Override
    public SelectFieldMeta getSelectFieldMeta() {
        // Wraps the Form_Select child through SelectFieldMetaImpl.getInstance, caching the wrapper
        // or its absence after the first call.
        if(optionalSelectFieldMeta == null) {
            synchronized(this) {
                if(optionalSelectFieldMeta == null) {
                    Iterator<Form_Select> itr = formComponent.getChildEntities("Form_Select", new String[] {"FORM_COMPONENT_ID"});
                    if (itr.hasNext()) {
                        optionalSelectFieldMeta = Optional.of(SelectFieldMetaImpl.getInstance(itr.next()));
                    } else {
                        optionalSelectFieldMeta = Optional.empty();
                    }
                }
            }
        }
        return optionalSelectFieldMeta.orElse(null);
    }

    @Override
    public RichTextFieldMeta getRichTextFieldMeta() {
        // Lazily wraps the Form_Rich_Text_Field child. Its editor option rows exist in the data
        // set only when fetchAllFieldsEds found rich text fields.
        if(optionalRichTextFieldMeta == null) {
            synchronized(this) {
                if(optionalRichTextFieldMeta == null) {
                    Iterator<Form_Rich_Text_Field> itr = formComponent.getChildEntities("Form_Rich_Text_Field", new String[] {"FORM_COMPONENT_ID"});
                    if (itr.hasNext()) {
                        optionalRichTextFieldMeta = Optional.of(RichTextFieldMetaImpl.getInstance(itr.next()));
                    } else {
                        optionalRichTextFieldMeta = Optional.empty();
                    }
                }
            }
        }
        return optionalRichTextFieldMeta.orElse(null);
    }

    @Override
    public ExternalFieldMeta getExternalFieldMeta() {
        // Lazily wraps the Form_External_Field child and returns null for components without one.
        if(optionalExternalFieldMeta == null) {
            synchronized(this) {
                if(optionalExternalFieldMeta == null) {
                    Iterator<Form_External_Field> itr = formComponent.getChildEntities("Form_External_Field", new String[] {"FORM_COMPONENT_ID"});
                    if (itr.hasNext()) {
                        optionalExternalFieldMeta = Optional.of(ExternalFieldMetaImpl.getInstance(itr.next()));
                    } else {
                        optionalExternalFieldMeta = Optional.empty();
                    }
                }
            }
        }
        return optionalExternalFieldMeta.orElse(null);
    }

    @Override
    public LinkFieldMeta getLinkFieldMeta() {
        // Lazily wraps the Form_Link_Field child and caches its absence like the getters above.
        if(optionalLinkFieldMeta == null) {
            synchronized(this) {
                if(optionalLinkFieldMeta == null) {
                    Iterator<Form_Link_Field> itr = formComponent.getChildEntities("Form_Link_Field", new String[] {"FORM_COMPONENT_ID"});
                    if (itr.hasNext()) {
                        optionalLinkFieldMeta = Optional.of(LinkFieldMetaImpl.getInstance(itr.next()));
                    } else {
                        optionalLinkFieldMeta = Optional.empty();
                    }
                }
            }
        }
        return optionalLinkFieldMeta.orElse(null);
    }

    @Override
    public ARFieldMeta getARFieldMeta() throws IllegalMethodInvocationException {
        // Same caching as the other meta getters, but an absent Form_AR_Field child is not turned
        // into null.
        if (optionalARFieldMeta == null) {
            synchronized (this) {
                if (optionalARFieldMeta == null) {
                    Iterator<Form_AR_Field> iterator = formComponent.getChildEntities("Form_AR_Field", new String[]{"FORM_COMPONENT_ID"});
                    if (iterator.hasNext()) {
                        Form_AR_Field formARField = iterator.next();
                        optionalARFieldMeta = Optional.of(ARFieldMetaImpl.getInstance(formARField));
                    } else {
                        optionalARFieldMeta = Optional.empty();
                    }
                }
            }
        }
        // Callers asking a non-AR component get IllegalMethodInvocationException on every call,
        // since the empty result stays cached.
        return optionalARFieldMeta.orElseThrow(IllegalMethodInvocationException::new);
    }

    @Override
    public Long getFormComponentId() {
        return formComponent.getFormComponentId();
    }

    @Override
    public Form_Component getFormComponentEntity() {
        return formComponent;
    }

    /**
     * Reads group rows whose FORM_COMPONENT_ID is this component, which are the rows loaded by the
     * conditional second-round query.
     */
    @Override
    public Iterator<Form_Component_Group> getGroupedFormComponentEntities() {
        return formComponent.getChildEntities("Form_Component_Group", new String[] {"FORM_COMPONENT_ID"});
    }

    @Override
    public Form_Component_Group getFormComponentGroupEntity() {
        // Looks the other way from the getter above: it finds the group row whose
        // GROUPED_FORM_COMPONENT_ID is this component. It returns only the first match, or null
        // when the component is not grouped.
        Iterator<Form_Component_Group> iterator = formComponent.getChildEntities("Form_Component_Group", new String[] {"GROUPED_FORM_COMPONENT_ID"});
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Form_User_Input getFormUserInputEntity() {
        // This and the single-row getters that follow cache nothing. Each call walks the child
        // rows again and returns the first one, or null.
        Iterator<Form_User_Input> formUserInputIterator = formComponent.getChildEntities("Form_User_Input", new String[] {"FORM_COMPONENT_ID"});
        return formUserInputIterator.hasNext() ? formUserInputIterator.next() : null;
    }

    @Override
    public Mc_Camera_Properties getCameraPropertyEntity() {
        // Camera settings come from the Mc_Camera_Properties row joined in the wide query, and the
        // result is null for components without one.
        Iterator<Mc_Camera_Properties> mcCameraPropertiesIterator = formComponent.getChildEntities("Mc_Camera_Properties", new String[] {"FORM_COMPONENT_ID"});
        return mcCameraPropertiesIterator.hasNext() ? mcCameraPropertiesIterator.next() : null;
    }

    @Override
    public Form_Address_Field getFormAddressFieldEntity() {
        Iterator<Form_Address_Field> addressFieldIterator = formComponent.getChildEntities("Form_Address_Field", new String[] {"FORM_COMPONENT_ID"});
        return addressFieldIterator.hasNext() ? addressFieldIterator.next() : null;
    }

    @Override
    public System_Lookup_Template getSysLookupTemplateEntity() {
        // Returns the first System_Lookup_Template child, or null; the template row arrives
        // through the wide query.
        Iterator<System_Lookup_Template> iterator = formComponent.getChildEntities("System_Lookup_Template", new String[] {"FORM_COMPONENT_ID"});
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Form_Integration_Field getFormIntegrationFieldEntity() {
        // Also used by getIntegrationServiceModuleEntity, which starts from the row this returns.
        Iterator<Form_Integration_Field> integrationFieldIterator = formComponent.getChildEntities("Form_Integration_Field", new String[] {"FORM_COMPONENT_ID"});
        return integrationFieldIterator.hasNext() ? integrationFieldIterator.next() : null;
    }

    @Override
    public Form_Phone_Field getFormPhoneFieldEntity() {
        Iterator<Form_Phone_Field> phoneFieldIterator = formComponent.getChildEntities("Form_Phone_Field", new String[] {"FORM_COMPONENT_ID"});
        return phoneFieldIterator.hasNext() ? phoneFieldIterator.next() : null;
    }

    @Override
    public Zia_Field getZiaFieldEntity() {
        Iterator<Zia_Field> ziaFieldIterator = formComponent.getChildEntities("Zia_Field", new String[] {"FORM_COMPONENT_ID"});
        return ziaFieldIterator.hasNext() ? ziaFieldIterator.next() : null;
    }

    @Override
    public Zia_Input_Field getZiaInputFieldEntity() {
        Iterator<Zia_Input_Field> ziaInputFieldIterator = formComponent.getChildEntities("Zia_Input_Field", new String[] {"FORM_COMPONENT_ID"});
        return ziaInputFieldIterator.hasNext() ? ziaInputFieldIterator.next() : null;
    }

    @Override
    public Field_Zia_Model getFieldZiaModelEntity() {
        Iterator<Field_Zia_Model> ziaModelIterator = formComponent.getChildEntities("Field_Zia_Model", new String[] {"FORM_COMPONENT_ID"});
        return ziaModelIterator.hasNext() ? ziaModelIterator.next() : null;
    }

    @Override
    public Iterator<System_Lookup_Values> getSystemLookupValueEntities() {
        // Returns every lookup value row, not just the first. These rows are loaded only in the
        // second round and only when the form has a Form_System_Select row.
        return formComponent.getChildEntities("System_Lookup_Values", new String []{"FORM_COMPONENT_ID"});
    }
    
    @Override
    public Form_Section_Field getFormSectionFieldEntity() {
        Iterator<Form_Section_Field> sectionFieldIterator = formComponent.getChildEntities("Form_Section_Field", new String[] {"FORM_COMPONENT_ID"});
        return sectionFieldIterator.hasNext() ? sectionFieldIterator.next() : null;
    }

    @Override
    public Form_TimeField getFormTimeFieldEntity() {
        // Returns the first Form_TimeField child, or null when this component is not a time field.
        Iterator<Form_TimeField> formTimeFieldIterator = formComponent.getChildEntities("Form_TimeField", new String[] {"FORM_COMPONENT_ID"});
        return formTimeFieldIterator.hasNext() ? formTimeFieldIterator.next() : null;
    }

    @Override
    public Form_Auto_Number_Field getFormAutoNumberFieldEntity() {
        Iterator<Form_Auto_Number_Field> autoNumberFieldIterator = formComponent.getChildEntities("Form_Auto_Number_Field", new String[] {"FORM_COMPONENT_ID"});
        return autoNumberFieldIterator.hasNext() ? autoNumberFieldIterator.next() : null;
    }

    @Override
    public Form_Check_Box getFormCheckBoxEntity() {
        Iterator<Form_Check_Box> checkBoxIterator = formComponent.getChildEntities("Form_Check_Box", new String[] {"FORM_COMPONENT_ID"});
        return checkBoxIterator.hasNext() ? checkBoxIterator.next() : null;
    }

    @Override
    public Form_Date_Field getFormDateFieldEntity() {
        Iterator<Form_Date_Field> dateFieldIterator = formComponent.getChildEntities("Form_Date_Field", new String[] {"FORM_COMPONENT_ID"});
        return dateFieldIterator.hasNext() ? dateFieldIterator.next() : null;
    }

    @Override
    public Form_File_Upload getFormFileUploadEntity() {
        Iterator<Form_File_Upload> getFormFileUpload = formComponent.getChildEntities("Form_File_Upload", new String[] {"FORM_COMPONENT_ID"});
        return getFormFileUpload.hasNext() ? getFormFileUpload.next() : null;
    }

    @Override
    public Form_Script_Workflow getFormScriptWorkflowEntity() {
        Iterator<Form_Script_Workflow> scriptWorkflowIterator = formComponent.getChildEntities("Form_Script_Workflow", new String[] {"FORM_COMPONENT_ID"});
        return scriptWorkflowIterator.hasNext() ? scriptWorkflowIterator.next() : null;
    }

    @Override
    public Form_Script_Field getFormScriptFieldEntity() {
        Iterator<Form_Script_Field> scriptFieldIterator = formComponent.getChildEntities("Form_Script_Field", new String[] {"FORM_COMPONENT_ID"});
        return scriptFieldIterator.hasNext() ? scriptFieldIterator.next() : null;
    }

    @Override
    public Visual_Form_Component getVisualFormComponentEntity() {
        // Matches on VISUAL_FORM_COMPONENT_ID, the same key the wide query's Visual_Form_Component
        // join uses, rather than FORM_COMPONENT_ID.
        Iterator<Visual_Form_Component> iterator = formComponent.getChildEntities("Visual_Form_Component", new String[] {"VISUAL_FORM_COMPONENT_ID"});
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * Unlike the other accessors, this runs its own query against Plain_Text by this component's
     * id instead of using the loaded data set. It returns the first row's TEXT_VALUE, or null when
     * no row exists. The try-with-resources block closes the ZCDataSet on both return paths and
     * when an exception is thrown.
     */
    protected ByteArrayInputStream getFormPlainText() throws Exception {
        SelectQuery plainTextQuery = new SelectQueryImpl(new Table("Plain_Text"));
        plainTextQuery.addSelectColumn(new Column("Plain_Text", "*"));
        plainTextQuery.setCriteria(ZCCriteria.get(new Column("Plain_Text", "FORM_COMPONENT_ID"), getFormComponentId(), 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(plainTextQuery)) {
            if (zcDataSet.next()) {
                // The value is cast directly, so a TEXT_VALUE of any other type throws
                // ClassCastException.
                return (ByteArrayInputStream) zcDataSet.getValue("TEXT_VALUE");
            }
            return null;
        }
    }

    @Override
    public SubFormComp_CompAction getSubFormCompCompAction(BeanPredicate predicate) {
        // Narrows the SubFormComp_CompAction children, matched on SUB_FORM_COMPONENT_ID, with the
        // caller's predicate and returns the first match or null.
        Iterator<SubFormComp_CompAction> subFormCompCompActionIterator = formComponent.getChildEntities("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID", predicate);
        return subFormCompCompActionIterator.hasNext() ? subFormCompCompActionIterator.next() : null;
    }

    @Override
    public SubFormCompFileAction getSubFormCompCompActionFile(BeanPredicate predicate) {
        // Same as above for SubFormCompFileAction, which is matched on FORM_COMPONENT_ID instead.
        Iterator<SubFormCompFileAction> subFormCompFileActionIterator = formComponent.getChildEntities("SubFormCompFileAction", "FORM_COMPONENT_ID", predicate);
        return subFormCompFileActionIterator.hasNext() ? subFormCompFileActionIterator.next() : null;
    }

    @Override
    public Integration_Module_Form_Component getIntegrationModuleFormComponentEntity() {
        // Returns the first Integration_Module_Form_Component child, or null; its rows come from
        // the wide query.
        Iterator<Integration_Module_Form_Component> integrationModuleFormComponentIterator = formComponent.getChildEntities("Integration_Module_Form_Component", new String[] {"FORM_COMPONENT_ID"});
        return integrationModuleFormComponentIterator.hasNext() ? integrationModuleFormComponentIterator.next() : null;
    }

    @Override
    public Integration_Service_Module getIntegrationServiceModuleEntity() {
        // Two hops: first the integration field row, then the service module bean it points to.
        // The result is null as soon as the first hop finds nothing.
        Form_Integration_Field formIntegrationFieldEntity = getFormIntegrationFieldEntity();
        return formIntegrationFieldEntity != null ? formIntegrationFieldEntity.getServiceModuleIdBean() : null;
    }

    @Override
    public Iterator<Form_Picklist_Value> getSequenceSortedPickListValuesIterator() {
        // Passes no sort column, in contrast to the two value getters below that sort explicitly.
        return formComponent.getChildEntities("Form_Picklist_Value", new String []{"FORM_COMPONENT_ID"});
    }

    @Override
    public Iterator<Form_Picklist_Value> getValueSortedPickListValuesIterator(boolean isAscending) {
        // Orders values by OPTION_VALUE, ascending or descending according to isAscending.
        return formComponent.getChildEntities("Form_Picklist_Value", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Value", "OPTION_VALUE"), isAscending));
    }

    @Override
    public Iterator<Form_Picklist_Value> getIdSortedPickListValuesIterator() {
        // Orders values by VALUE_ID, always ascending.
        return formComponent.getChildEntities("Form_Picklist_Value", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Value", "VALUE_ID"), true));
    }

    @Override
    public Iterator<Form_Picklist_Option> getSequenceSortedPickListOptionsIterator() {
        // Passes no sort column, like the sequence-sorted value getter above.
        return formComponent.getChildEntities("Form_Picklist_Option", new String []{"FORM_COMPONENT_ID"});
    }

    @Override
    public Iterator<Form_Picklist_Option> getValueSortedPickListOptionsIterator(boolean isAscending) {
        // Orders options by OPTION_VALUE in the direction given by isAscending.
        return formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Option", "OPTION_VALUE"), isAscending));
    }

    @Override
    public Iterator<Form_Picklist_Option> getIdSortedPickListOptionsIterator() {
        // Orders options by OPTION_ID, always ascending.
        return formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", new SortColumn(new Column("Form_Picklist_Option", "OPTION_ID"), true));
    }

    @Override
    public Form_Picklist_Option getFormPicklistOptionEntity(Long optionId) {
        // A null optionId returns null at once, without touching the data set.
        if (optionId != null) {
            // Looks the option up by primary key across the whole data set. That set holds the
            // options of every component of the form, so the next line checks ownership. For
            // example, an option of component 7 requested through the wrapper of component 8 is
            // found here but rejected, and the method returns null.
            Form_Picklist_Option formPicklistOption = (Form_Picklist_Option) formComponent.getParentDataSet().getEntity("Form_Picklist_Option", new EntityKey(new Object[]{optionId}));
            return formPicklistOption != null && formPicklistOption.getFormComponentId().equals(getFormComponentId()) ? formPicklistOption : null;
        }
        return null;
    }

    @Override
    public Form_Picklist_Option getFormPicklistOptionEntity(String optionValue) {
        // Filters this component's options by exact OPTION_VALUE and returns the first match, or
        // null when none matches.
        Iterator<Form_Picklist_Option> iterator = formComponent.getChildEntities("Form_Picklist_Option", "FORM_COMPONENT_ID", Form_Picklist_Option.optionValueEqual(optionValue));
        return iterator.hasNext() ? iterator.next() : null;
    }
}
