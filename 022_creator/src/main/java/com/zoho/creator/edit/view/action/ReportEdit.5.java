package com.zoho.creator.edit.view.action;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCReportTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request handler for report editing. viewBean is the model filled from the request, and it also
 * carries state into saveLinkedView and addField.
 */
public class ReportEdit extends ApplicationEditBean
   implements ModelDriven<ViewBean> {

    ViewBean viewBean = new ViewBean();

    /**
     * Applies one field's report display properties from the "properties" JSON. field_id is
     * required and parsed as a long. Subform and composite fields are first resolved to the view
     * field they appear under.
     */
    public void updateFieldProps() throws Exception {
        JSONObject propertiesJSON = new JSONObject( getParam( "properties" ) );
        Long fieldId = Long.parseLong( propertiesJSON.get( "field_id" ).toString() );
        ZCView zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
        ZCApplication app = zcView.getApplication();
        //handling for subform field
        String mappingFormCompID = null;
        if ( propertiesJSON.has( "mappingFormCompID" ) ) {
            mappingFormCompID = propertiesJSON.get( "mappingFormCompID" ).toString();
        }
        // Helpers called below, such as saveLinkedView and addField, read the view id from
        // viewBean.
        viewBean.setViewID( zcView.getViewId() );
        ZCFormField baseField = MetaManagerBeanImpl.getInstance().getFormField( fieldId );
        if ( baseField.getComponentType() == ZCFormField.ComponentType.NAME
                || baseField.getComponentType() == ZCFormField.ComponentType.ADDRESS ) {
            // Name and address fields are resolved to their composite field id, using the mapping
            // id when one was sent.
            fieldId = ViewBlockUtil.getCompositeFieldId( zcView, fieldId, ( mappingFormCompID == null ) ? null : Long.valueOf( Long.parseLong( mappingFormCompID ) ) );
        }
        else if ( baseField.isSubForm() ) {
            Iterator<ZCFormField> subFormFields = baseField.getRefForm().getFormFields();
            Long viewCompId = null;
            ZCViewField parentZCViewField = null;
            while ( subFormFields.hasNext() ) {
                ZCFormField subField = subFormFields.next();
                viewCompId = zcView.getRelFieldViewCompIdForFormCompId( subField.getFormComponentId(), fieldId );
                if ( viewCompId == null ) {
                    continue;
                }
                ZCViewField subZCViewField = zcView.getField( viewCompId );
                if ( subZCViewField != null && subZCViewField.isPrimaryViewField() ) {
                    parentZCViewField = subZCViewField;
                    break;
                }
                // Keeps the last subform field that has a view field, so later entries with no
                // view field do not clear an earlier match. A primary view field ends the search
                // at once.
                parentZCViewField = ( subZCViewField == null ) ? parentZCViewField : subZCViewField;
            }
            // From here on, the original subform field id acts as the mapping id and fieldId
            // becomes the form component id of the chosen view field.
            mappingFormCompID = fieldId + "";
            fieldId = parentZCViewField.getFormField().getFormComponentId();
        }
        // Without a mapping id, the view component comes from the form field itself. With one, it
        // comes from the related-field lookup keyed by both ids.
        Long viewComponentId = ( mappingFormCompID == null ) ? MetaManagerBeanImpl.getInstance().getFormField( fieldId ).getViewCompIdForFormCompId( zcView.getViewId() ) : zcView.getRelFieldViewCompIdForFormCompId( fieldId, Long.valueOf( Long.parseLong( mappingFormCompID ) ) );
        if ( viewComponentId != null ) {
            ZCViewField zcViewField = zcView.getField( viewComponentId );
            ZCFormField formField = zcViewField.getFormField();
            // Parts of a composite field take the type of their parent group, so they are handled
            // by the NAME or ADDRESS case.
            ZCFormField.ComponentType componentType =  formField.isCompositeComponent() ? formField.getParentGroupField().getComponentType() : formField.getComponentType();

            ZCFormField mappingSelectField = null;
            // Only fields outside the local sub view have a mapping select field. When that field
            // is a subform, the switch follows its type instead of the field's own type.
            if ( !zcViewField.isInLocalSubView() ) {
                mappingSelectField = zcViewField.getMappingSelectField();
                componentType = mappingSelectField.isSubForm() ? mappingSelectField.getComponentType() : componentType;
            }
            switch ( componentType ) {
                case NAME: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, value, response, viewBean, app, getSharedByZUID() );
                    }
                    if ( propertiesJSON.has( "display_value" ) ) {
                        JSONArray displayValues = new JSONArray( propertiesJSON.get( "display_value" ).toString() );
                        // The display values are resolved against baseField, the field as sent,
                        // and not against the possibly rewritten fieldId.
                        List<Long> enabledFormCompIds = getDisplayValueFormComponentIds( baseField, displayValues );
                        ReportBuilderUtil.saveCompositeDisplayValues( app, getSharedByZUID(), response, viewBean, viewComponentId, zcViewField.getDisplayName(), enabledFormCompIds );
                    }
                }
                break;
                case ADDRESS: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        // When display_value is also sent, only the display values are saved here
                        // and display_format is not stored on its own.
                        if ( propertiesJSON.has( "display_value" ) ) {
                            JSONArray displayValues = new JSONArray( propertiesJSON.get( "display_value" ).toString() );
                            // latitude and longitude are always appended, so they stay enabled
                            // whatever the client sends. For example, ["city"] becomes ["city",
                            // "latitude", "longitude"].
                            displayValues.put( "latitude" );
                            displayValues.put( "longitude" );
                            List<Long> enabledFormCompIds = getDisplayValueFormComponentIds( baseField, displayValues );
                            ReportBuilderUtil.saveCompositeDisplayValues( app, getSharedByZUID(), response, viewBean, viewComponentId, zcViewField.getDisplayName(), enabledFormCompIds );
                        } else {
                            String value = propertiesJSON.get( "display_format" ).toString();
                            ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 23, value, response, viewBean, app, getSharedByZUID() );
                        }
                    }
                    if ( propertiesJSON.has( "link_to_map" ) ) {
                        String displayFormat = ( propertiesJSON.getBoolean( "link_to_map" ) ) ? "6" : "1";
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, displayFormat, response, viewBean, app, getSharedByZUID() );
                    }
                }
                break;
                case PHONE_NUMBER: {
                    // The value is always saved, even when neither key is sent (it stays 0).
                    // is_plain_text false gives 1, and link_to_dial true adds 2. Plain text with
                    // dial gives 2, non-plain with dial gives 3.
                    int displayFormatValue = 0;
                    if ( propertiesJSON.has( "is_plain_text" ) ) {
                        displayFormatValue = propertiesJSON.getBoolean( "is_plain_text" ) ? 0 : 1;
                    }

                    if ( propertiesJSON.has( "link_to_dial" ) ) {
                        displayFormatValue += propertiesJSON.getBoolean( "link_to_dial" ) ? 2 : 0;
                    }
                    ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, displayFormatValue + "", response, viewBean, app, getSharedByZUID() );
                }
                break;
                case RICH_TEXT_AREA: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 14, value, response, viewBean, app, getSharedByZUID() );
                    }
                }
                break;
                case SINGLE_SELECT: {

                    if ( propertiesJSON.has( "link_to_view" ) ) {
                        Long value = Long.parseLong( propertiesJSON.get( "link_to_view" ).toString() );
                        ViewComponentBean viewComponentBean = new ViewComponentBean();
                        viewComponentBean.setViewComponentID( viewComponentId );
                        viewComponentBean.setLinkedTo( value );
                        viewBean.setViewComponentBean( viewComponentBean );
                        // saveLinkedView reads the component bean and link name from viewBean, so
                        // both are set first.
                        viewBean.setViewLinkName( zcView.getViewLinkName() );
                        saveLinkedView();
                    }
                }
                break;
                case MULTI_SELECT:
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 19, value, response, viewBean, app, getSharedByZUID() );
                    }

                    // A null mapping select field means the field is in the local sub view. The
                    // linked view is saved directly, and linkedTo is left unset when link_to_view
                    // is absent. The break ends the case here.
                    if ( mappingSelectField == null ) {
                        ViewComponentBean viewComponentBean = new ViewComponentBean();
                        viewComponentBean.setViewComponentID( viewComponentId );
                        if ( propertiesJSON.has( "link_to_view" ) ) {
                            viewComponentBean.setLinkedTo( Long.parseLong( propertiesJSON.get( "link_to_view" ).toString() ) );
                        }
                        viewBean.setViewComponentBean( viewComponentBean );
                        viewBean.setViewLinkName( zcView.getViewLinkName() );
                        saveLinkedView();

                        break;
                    }

                    if ( mappingSelectField != null && mappingSelectField.isSubForm() ) {
                        String linkToView;
                        // When the mapped subform's form has page id 0, link_to_view must be a
                        // JSON boolean and becomes "1" or "2"; otherwise its string value is used
                        // as the view link id. A missing key throws in both paths.
                        if ( mappingSelectField.getRefForm().getPageId() == 0L ) {
                            linkToView = propertiesJSON.getBoolean( "link_to_view" ) ? "1" : "2";
                            ViewComponentBean viewComponentBean = new ViewComponentBean();
                            viewComponentBean.setViewComponentID( viewComponentId );
                            Long linkToViewId = propertiesJSON.getBoolean( "link_to_view" ) ? 1L : 2L;
                            viewComponentBean.setLinkedTo( linkToViewId );
                            viewBean.setViewComponentBean( viewComponentBean );
                            viewBean.setViewLinkName( zcView.getViewLinkName() );
                        } else {
                            linkToView = propertiesJSON.get( "link_to_view" ).toString();
                        }

                        // addField reads every one of these settings from viewBean, so they must
                        // be set before it is called.
                        viewBean.setCustomLayout( true );
                        viewBean.setMappingFormCompID( mappingSelectField.getFormComponentId() + "" );
                        viewBean.setIsSubFormFieldAdd( true );
                        viewBean.setSubFormCompLinkName( mappingSelectField.getDelugeName() );
                        viewBean.setViewLinkID( Long.parseLong( linkToView ) );
                        // display_value and delimiter are required on this path, because
                        // JSONObject.get throws when a key is absent.
                        JSONArray displayValue = new JSONArray( propertiesJSON.get( "display_value" ).toString() );
                        HashMap<String, ViewBean> colVsPropsMap = viewBean.getColIdVsPropsMap();
                        String displayName = mappingSelectField.getDisplayName();
                        String delimiter = propertiesJSON.get( "delimiter" ).toString();
                        // Builds one column entry per id in display_value. Keys and seqNo are
                        // 1-based and mergeOrder is 0-based. Only the first entry uses the
                        // subform's display name and is not a merge field. For ids [a, b] under
                        // "Items", key "1" is "Items" with mergeOrder 0 and isMergeField false,
                        // and key "2" is "Items.b" with mergeOrder 1 and isMergeField true.
                        for ( int subFormFieldIndex = 0; subFormFieldIndex < displayValue.length(); subFormFieldIndex++ ) {
                            ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField( Long.parseLong( displayValue.getString( subFormFieldIndex ) ) );
                            String subFieldDisplayName = ( subFormFieldIndex == 0 ) ? displayName : displayName + "." + zcFormField.getDelugeName();
                            String isMergeField = ( subFormFieldIndex == 0 ) ? "false" : "true";
                            ViewBean mergeBean = new ViewBean();
                            mergeBean.setColProps( "viewDispName", subFieldDisplayName );
                            mergeBean.setColProps( "formCompLinkName", zcFormField.getDelugeName() );
                            mergeBean.setColProps( "seqNo", ( subFormFieldIndex + 1 ) + "" );
                            mergeBean.setColProps( "separator", delimiter );
                            mergeBean.setColProps( "mergeOrder", subFormFieldIndex + "" );
                            mergeBean.setColProps( "isMergeField", isMergeField + "" );
                            colVsPropsMap.put( ( subFormFieldIndex + 1 ) + "", mergeBean );
                        }
                        addField();
                        // This repeats the page id 0 test from above. addField has changed the
                        // view, so the view is fetched again and the view component id recomputed
                        // before saveLinkedView runs with the bean built earlier in this case.
                        if ( mappingSelectField.getRefForm().getPageId() == 0L ) {
                            zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
                            viewComponentId = ( mappingFormCompID == null ) ? MetaManagerBeanImpl.getInstance().getFormField( fieldId ).getViewCompIdForFormCompId( zcView.getViewId() ) : zcView.getRelFieldViewCompIdForFormCompId( fieldId, Long.valueOf( Long.parseLong( mappingFormCompID ) ) );
                            viewBean.getViewComponentBean().setViewComponentID( viewComponentId );
                            saveLinkedView();
                        }
                    }
                    break;

                case CHECK_BOX:
                    if ( propertiesJSON.has( "selected_text" ) ) {
                        String value = propertiesJSON.get( "selected_text" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 11, value, response, viewBean, app, getSharedByZUID() );
                    }
                    if ( propertiesJSON.has( "unselected_text" ) ) {
                        String value = propertiesJSON.get( "unselected_text" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 12, value, response, viewBean, app, getSharedByZUID() );
                    }
                    break;

                case DATE:
                case DATE_TIME: {
                    if ( propertiesJSON.has( "display_format" ) ) {
                        String value = propertiesJSON.get( "display_format" ).toString();
                        ReportBuilderUtil.saveCompositeFieldProperty( zcView, zcViewField, 18, value, response, viewBean, app, getSharedByZUID() );
                    }
                }
                break;
                default:
                    break;
            }
            if ( AppUpdateManager.getInstance().getIsUpdateNeeded() ) {
                AppUpdateManager.getInstance().updateModifiedTime( PackageConstants.PackageComponentType.REPORT, viewBean.getViewID(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue() );
            }

            // Encryption properties are saved only for encrypted fields that have no mapping
            // field, or that are TEXT or EMAIL_ADDRESS under a mapping field that is not a
            // subform. encryption_properties must then be present, or getJSONObject throws.
            if ( formField.isEncrypted() && ( mappingSelectField == null || ( ( componentType == ZCFormField.ComponentType.TEXT || componentType == ZCFormField.ComponentType.EMAIL_ADDRESS ) && !mappingSelectField.isSubForm() ) ) ) {
                JSONObject encryptionProperties = propertiesJSON.getJSONObject( "encryption_properties" );
                ReportBuilderUtil.saveEncryptionProperty( zcViewField, viewBean, encryptionProperties, app, getSharedByZUID() );
            }
        }
        
        // Runs even when no view component was found, so tracking is updated although nothing else
        // was saved.
        ReportBuilderUtil.updateTrackingInfo( zcView.getViewId() );
    }

    public String getLayoutProperties() {
        try {
            ZCView zcView = MetaManagerBeanImpl.getInstance().getView( viewBean.getViewID() );
            // Pushes the quick view block onto the value stack. The returned strings are the
            // action result names.
            ZCReportTemplate qvReportTemplate = zcView.getReportTemplate( 1, 1 );
            ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
            addToValueStack( "QUICKVIEWBLOCK", quickViewBlock );
            return "success";
        }
        catch ( Exception e ) {
            logger.log( Level.SEVERE, e.getMessage(), e );
            return "error";
        }
    }

    /**
     * Prints "success" or "error" to the response instead of returning a result name.
     */
    public void updateChartInfoPosition() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( getAppLinkName() );
            Long reportId = app.getComponentId(viewBean.getViewLinkName());
            ZC_Report_Device_Config ZCReportDeviceConfig = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZCReportDeviceConfig(getDeviceType());
           // An existing device config only updates its legend row. If that row is missing,
           // nothing is written but "success" is still printed.
           if(ZCReportDeviceConfig != null){
                SelectQuery selQuery = new SelectQueryImpl( new Table( "ZC_Report_Legend_Position" ) );
                selQuery.addSelectColumn( new Column( null, "*" ) );
                Criteria criteria = new Criteria( new Column( "ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID" ), ZCReportDeviceConfig.getZcReportDeviceConfigId(), 0 );
                selQuery.setCriteria( criteria );
                DataObject dobj = ZohoCreatorUtil.getPersistence().get( selQuery );
                Row zcReportLegendPosition = dobj.getRow( "ZC_Report_Legend_Position" );
                if ( zcReportLegendPosition != null ) {
                    zcReportLegendPosition.set( "LEGEND_POSITION",  viewBean.getZcLPType() );
                    dobj.updateRow( zcReportLegendPosition );
                    ZohoCreatorUtil.getPersistence().update( dobj );
                    ReportBuilderUtil.updateTrackingInfo( app, viewBean.getZcReportId(), 5, getDeviceType(), null );
                }
            }
            else {
                Long loginUserId = ReportBuilderUtil.getCurrentUser();
                Long currentTime = System.currentTimeMillis();
                DataObject reportsDO = ZohoCreatorUtil.getPersistence().constructDataObject();
                Row zcReportDeviceConfigRow = new Row( "ZC_Report_Device_Config" );
                zcReportDeviceConfigRow.set( "ZC_REPORT_ID", viewBean.getZcReportId() );
                zcReportDeviceConfigRow.set( "DEVICE_TYPE", getDeviceType() );
                zcReportDeviceConfigRow.set( "CREATED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "CREATED_DATETIME", currentTime );
                zcReportDeviceConfigRow.set( "MODIFIED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "MODIFIED_DATETIME", currentTime );
                reportsDO.addRow( zcReportDeviceConfigRow );

                // Both rows go into one DataObject and are written by a single update. The legend
                // row takes its config id from the new config row.
                Row zcReportLegendPosition = new Row( "ZC_Report_Legend_Position" );
                zcReportLegendPosition.set( "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigRow.get( "ZC_REPORT_DEVICE_CONFIG_ID" ) );
                zcReportLegendPosition.set( "LEGEND_POSITION", viewBean.getZcLPType() );
                reportsDO.addRow( zcReportLegendPosition );
                
                ZohoCreatorUtil.getPersistence().update( reportsDO );
                ReportBuilderUtil.updateTrackingInfo( viewBean.getZcReportId(), currentTime );
                // Default section page components are filled for a new config only when the device
                // type is not 1.
                if (app != null && getDeviceType() != 1) {
                    SectionUtil.populateDefaultDeviceSectionPageComps(app, getDeviceType());
                }
            }
            // Device type 1 records the package change directly, and other device types go through
            // trackBasedOnDeviceType.
            if ( AppUpdateManager.getInstance().getIsUpdateNeeded() ) {
                if ( getDeviceType() == 1 ) {
                    AppUpdateManager.getInstance().updateModifiedTime( PackageConstants.PackageComponentType.REPORT, viewBean.getZcReportId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null );
                }
                else {
                    trackBasedOnDeviceType( viewBean.getZcReportId(), getDeviceType(), false );
                }
            }
            out.print( "success" );
        }
        catch ( Exception e ) {
            logger.log( Level.SEVERE, e.getMessage(), e );
            out.print( "error" );
        }
    }

    /**
     * Prints "success" or "error" to the response instead of returning a result name.
     */
    public void updatePivotTableTheme() {
        PrintWriter out = null;
        try {
            out = response.getWriter();
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication( getAppLinkName() );
            Long reportId = app.getComponentId(viewBean.getViewLinkName());
            ZC_Report_Device_Config ZCReportDeviceConfig = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZCReportDeviceConfig(getDeviceType());
           // Mirrors updateChartInfoPosition but stores the theme type in ZC_Report_Layout. A
           // missing layout row under an existing config writes nothing.
           if(ZCReportDeviceConfig != null){
                SelectQuery selQuery = new SelectQueryImpl( new Table( "ZC_Report_Layout" ) );
                selQuery.addSelectColumn( new Column( null, "*" ) );
                Criteria criteria = new Criteria( new Column( "ZC_Report_Layout", "ZC_REPORT_DEVICE_CONFIG_ID" ), ZCReportDeviceConfig.getZcReportDeviceConfigId(), 0 );
                selQuery.setCriteria( criteria );
                DataObject dobj = ZohoCreatorUtil.getPersistence().get( selQuery );
                Row zcReportLayout = dobj.getRow( "ZC_Report_Layout" );
                if ( zcReportLayout != null ) {
                    zcReportLayout.set( "ZC_REPORT_LAYOUT_TYPE",  viewBean.getThemeType() );
                    dobj.updateRow( zcReportLayout );
                    ZohoCreatorUtil.getPersistence().update( dobj );
                    ReportBuilderUtil.updateTrackingInfo( app, viewBean.getZcReportId(), 5, getDeviceType(), null );
                }
            }
            else {
                Long loginUserId = ReportBuilderUtil.getCurrentUser();
                Long currentTime = System.currentTimeMillis();
                DataObject reportsDO = ZohoCreatorUtil.getPersistence().constructDataObject();
                Row zcReportDeviceConfigRow = new Row( "ZC_Report_Device_Config" );
                zcReportDeviceConfigRow.set( "ZC_REPORT_ID", viewBean.getZcReportId() );
                zcReportDeviceConfigRow.set( "DEVICE_TYPE", getDeviceType() );
                zcReportDeviceConfigRow.set( "CREATED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "CREATED_DATETIME", currentTime );
                zcReportDeviceConfigRow.set( "MODIFIED_BY", loginUserId );
                zcReportDeviceConfigRow.set( "MODIFIED_DATETIME", currentTime );
                reportsDO.addRow( zcReportDeviceConfigRow );

                // The layout row is written together with the new config row in one update, taking
                // its config id from that row.
                Row zcReportLayout = new Row( "ZC_Report_Layout" );
                zcReportLayout.set( "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigRow.get( "ZC_REPORT_DEVICE_CONFIG_ID" ) );
                zcReportLayout.set( "ZC_REPORT_LAYOUT_TYPE", viewBean.getThemeType() );
                reportsDO.addRow( zcReportLayout );
                
                ZohoCreatorUtil.getPersistence().update( reportsDO );
                ReportBuilderUtil.updateTrackingInfo( viewBean.getZcReportId(), currentTime );
                if (app != null && getDeviceType() != 1) {
                    SectionUtil.populateDefaultDeviceSectionPageComps(app, getDeviceType());
                }
            }
            if ( AppUpdateManager.getInstance().getIsUpdateNeeded() ) {
                if ( getDeviceType() == 1 ) {
                    AppUpdateManager.getInstance().updateModifiedTime( PackageConstants.PackageComponentType.REPORT, viewBean.getZcReportId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null );
                }
                else {
                    trackBasedOnDeviceType( viewBean.getZcReportId(), getDeviceType(), false );
                }
            }
            out.print( "success" );
        }
        catch ( Exception e ) {
            logger.log( Level.SEVERE, e.getMessage(), e );
            out.print( "error" );
        }
    }
}
