package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Logger;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ViewOperation {
  protected ViewAttribute viewAttr;
  protected ZCView parentView;
  protected ZCView view;
  protected ZCApplication app;
  protected ZCForm form;

  private static Logger logger = Logger.getLogger(ViewOperation.class.getName());

  private static String escapeHtmlText(String text) {
    // Null and the "&nbps;" placeholder come back unchanged, so callers can still match the
    // placeholder by equality after escaping.
    if (text == null || text.equals("&nbps;")) {
      return text;
    }
    // Single quotes are escaped too, because the markup built here puts many attribute values in
    // single quotes.
    return StringEscapeUtils.escapeHtml(text).replace("'", "&#39;");
  }

  /**
   * Builds an HTML list of multi-select values. Separator 1 joins all values with commas inside
   * one <li>. Any other separator gives one <li> per value. For ["a","b"], 1 gives
   * "<ul><li>a,b</li></ul>" and 0 gives "<ul><li>a</li><li>b</li></ul>". Each shown value, escaped
   * and possibly linked, is also added to mulSelArray in the same order. Elements of valList are
   * cast to String.
   */
  public StringBuilder getMultiSelectDisplayvalue(List<Object> valList, int separator, boolean isLinkedView, List<Long> refRecLinkIdList, JSONArray mulSelArray,String linkedViewAppLinkName, String linkedViewName, ZCViewField viewField,Long linkedViewIdMs)
  {
    String value = null;
    StringBuilder sb = null;

    if(separator != 1) {
      int valListSize = valList.size();
      sb = new StringBuilder("<ul>");

      for (int k=0; k < valListSize; k++) {
        value = escapeHtmlText((String)valList.get(k));

        // Null values and the "&nbps;" placeholder are never linked. refRecLinkIdList is read at
        // the same index, so it must be aligned with valList and at least as long.
        if (isLinkedView && value != null && !value.equals("&nbps;")) {
          Long refRecLinkId =  refRecLinkIdList.get(k);
          String linkViewUrl = "/"+ viewAttr.getScopeName()  +"/" + linkedViewAppLinkName +"/record-summary/" + linkedViewName + "/" + refRecLinkId+"/?ZC_REC_ID=" + refRecLinkId + "&linkSubViewCompId=" +  viewField.getViewComponentId() + "&linkedViewAppLinkName="+ linkedViewAppLinkName + "&linkedViewLinkName=" + view.getViewLinkName() + "&isSubFormLink=false&linkedViewId="+ linkedViewIdMs;
          value = "<a class='view-alink' onclick='if(event)event.cancelBubble = true;return false;' elName=\"zc-linkViewDataEl\" parentAppLinkName=\""+app.getApplicationLinkName()+"\" linkedViewLinkName=\""+view.getViewLinkName()+"\" linkedViewAppLinkName=\""+linkedViewAppLinkName+"\" linkedViewId=\""+linkedViewIdMs+"\" linkSubViewCompID=\""+ viewField.getViewComponentId()+"\" linkedRecordID=\""+refRecLinkId+"\" isSubFormLink=\"false\" href=\""+ linkViewUrl + "\">"+value+"</a>" ;
        }

        sb.append("<li>" + value + "</li>");
        mulSelArray.put(value);
      }
      sb.append("</ul>");
      return sb;
    } else if(separator == 1) {
      int valListSize = valList.size();
      sb = new StringBuilder("<ul><li>");

      for(int k=0; k < valListSize; k++) {
        value = escapeHtmlText((String)valList.get(k));

        if ( isLinkedView && value != null && !value.equals("&nbps;")) {
          Long refRecLinkId =  refRecLinkIdList.get(k);
          String linkViewUrl = "/"+ viewAttr.getScopeName()  +"/" + linkedViewAppLinkName +"/record-summary/" + linkedViewName + "/" + refRecLinkId+"/?ZC_REC_ID=" + refRecLinkId + "&linkSubViewCompId=" +  viewField.getViewComponentId() + "&linkedViewAppLinkName="+ linkedViewAppLinkName + "&linkedViewLinkName=" + view.getViewLinkName() + "&isSubFormLink=false&linkedViewId="+linkedViewIdMs;
          value = "<a class='view-alink' onclick='if(event)event.cancelBubble = true;return false;' elName=\"zc-linkViewDataEl\" parentAppLinkName=\""+app.getApplicationLinkName()+"\" linkedViewLinkName=\""+view.getViewLinkName()+"\" linkedViewAppLinkName=\""+linkedViewAppLinkName+"\" linkedViewId=\""+linkedViewIdMs+"\" linkSubViewCompID=\""+viewField.getViewComponentId()+"\" linkedRecordID=\""+refRecLinkId+"\" isSubFormLink=\"false\" href=\""+ linkViewUrl + "\">"+value+"</a>" ;
        }

        sb.append(value + ",");
        mulSelArray.put(value);
      }
      // Removes last comma
      if (valListSize > 0) {
        // The guard matters on an empty list. Without it this would delete the '>' of the opening
        // "<ul><li>" instead of a trailing comma.
        sb.deleteCharAt(sb.length() - 1);
      }
      sb.append("</li></ul>");
      return sb;
    }

    return null;
  }

  public String getPhoneNumberDisplayValue(ZCFormField field, String recordLinkID, String value, String propvalue){
    String linkValue = "", flagValue = "", retValue = "";
    // Keeps the raw input because FORMAT_NUMBER overwrites value. The call link is built from this
    // copy, so the href does not depend on the order of the display formats.
    String actualVal = value;
    if (StringUtils.isNotBlank(value)) {

      if(StringUtils.isNotBlank(propvalue)) {
        List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(field.getComponentType().getIntValue(), propvalue);
        for (ViewConstants.FieldDisplayFormat displayFormat : displayFormats) {
          switch (displayFormat) {
              case CALLTO_NUMBER: {
                linkValue = "<a elname='zc-PhoneEl_" + recordLinkID + "' "
                    + "recLinkId='" + recordLinkID + "' class='zc-callto' "
                    + "href='" + escapeHtmlText(AddressUtil.formatPhoneNumber(actualVal, PhoneNumberUtil.PhoneNumberFormat.RFC3966)) + "'>"
                    + "<i class='fa fa-phone'></i>";
              }
              break;
              case FORMAT_NUMBER: {
                // Reads the country from value before the next line replaces value with its
                // national form.
                flagValue = "<i style='display:inline-block;' class='iti-flag " + escapeHtmlText(AddressUtil.getCountryCode(value).toLowerCase()) + "'></i>";
                value = AddressUtil.formatPhoneNumber(value, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
              }
              break;
            default:{
            }
          }
        }
      }

      // The anchor opened in linkValue is closed only when a link was produced.
      boolean hasLink = linkValue.length() > 0;
      String linkClass = hasLink ? "tellink" : "";

      retValue = linkValue + "<span "
          + "elname='zc-PhoneEl_" + recordLinkID + "' " + "recLinkId='" + recordLinkID + "'> "
          + flagValue
          + "<span class='" + linkClass + "'> " + escapeHtmlText(value) + "</span>"
          + "</span>";

      retValue = hasLink ? retValue + "</a>" : retValue;
    }

    return retValue;
  }
  public String getSignatureFieldValue(String value,String delugeName,String recordLinkID){
    // The private key segment, when present, goes between the fixed path and the file value
    // appended below.
    String urlVal = "/"+viewAttr.getScopeName()+"/"+app.getApplicationLinkName()+"/"+parentView.getViewLinkName()+"/"+recordLinkID+"/"+delugeName+"/image-download/";
    String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey();
    if (StringUtils.isNotEmpty(privateKey)) {
      urlVal = urlVal + privateKey + "/";
    }
    viewAttr.getShowHTMLOnly();
    String creatorurl = viewAttr.getExportServerPrefix();


    // Portal requests keep a relative URL. Other requests get the scheme and export host prefixed.
    urlVal = viewAttr.isPortal() ? urlVal : viewAttr.getScheme() + "://" + creatorurl + urlVal;
    urlVal = urlVal+value;
    value = "<img src=\""+urlVal+"\" width='100'>";
    if(!value.isEmpty()){
      value = "<a class='zc-sign-placeholder' elname='zc-ShowPlaceHolder' >"+value+"</a>";
    }
    return value;
  }

    /**
     * Returns true only when the ZC_REC_ID record exists in the linked view's base table and also
     * passes that view's base criteria. Without ZC_REC_ID it returns false. A missing
     * linkSubViewCompId or linkedViewId becomes the string "null" and Long.parseLong throws.
     */
    public boolean checkPermissionFromReport() throws Exception {
        boolean isAllowed = false;
        if (viewAttr.getParameterValue("ZC_REC_ID") != null) {
            String columnName = "";
            Long refFormId = null, formId = null;
            String baseTableName = "";
            Long linkSubViewCompId = Long.parseLong("" + viewAttr.getParameterValue("linkSubViewCompId"));
            Long linkedViewId = Long.parseLong("" + viewAttr.getParameterValue("linkedViewId"));
            String linkedViewLinkName = (String) viewAttr.getParameterValue("linkedViewLinkName");
            MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
            meta.getView(linkedViewId);
            ZCView baseView = app.getView(linkedViewLinkName);
            ZCViewField zcViewField = meta.getViewField(linkSubViewCompId);

            ZCForm refForm = null;
            ZCFormField mappingSeletcField = zcViewField.getMappingSelectField();
            // With a mapping select field, the match uses its referenced field's column. Otherwise
            // the match uses RECORD_LINK_ID, and the form field stands in as the mapping field so
            // its select-option entity can be read below.
            if (mappingSeletcField != null) {
                ZCFormField formField = zcViewField.getFormField();
                ZCForm form = mappingSeletcField.getForm();
                refForm = formField.getForm();
                formId = form.getFormId();
                baseTableName = form.getTableName();
                refFormId = refForm.getFormId();
                columnName = mappingSeletcField.getRefFormField().getColumnName();
            } else {
                ZCFormField formField = zcViewField.getFormField();
                ZCForm form = formField.getForm();
                refForm = formField.getRefFormField().getForm();
                formId = form.getFormId();
                baseTableName = form.getTableName();
                refFormId = refForm.getFormId();
                columnName = "RECORD_LINK_ID";
                mappingSeletcField = formField;
            }
            String refTableNameAlias = null;
            Long colValForCrit = Long.parseLong("" + viewAttr.getParameterValue("ZC_REC_ID"));
            SelectQuery sql = new SelectQueryImpl(new Table(baseTableName));
            sql.addSelectColumn(new Column(baseTableName, baseTableName + "_PK"));
            sql.addSelectColumn(new Column(baseTableName, "RECORD_LINK_ID"));
            // When the forms differ, the query joins base table to relation table to referenced
            // table. The aliases come from the base form's path configuration, so the criteria
            // column names the aliased referenced table.
            if(!refFormId.equals(formId)) {
                String refTableName = refForm.getTableName();
                String relTableName = mappingSeletcField.getFormSelectOptionEntity().getTableName();
                List<String> tableList = new ArrayList<>();
                tableList.add("Form_To_SuperDO");
                tableList.add("NviewConfiguration");
                tableList.add("Paths_In_SuperDO");
                tableList.add("Path_Definition");
                tableList.add("Rename_Table_In_Path");
                com.adventnet.ds.query.Criteria aliasCriteria = new com.adventnet.ds.query.Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formId, 0);
                DataObject aliasDataObject = AppCreatorUtil.getPersistence().get(tableList, aliasCriteria);
                String baseTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,baseTableName,aliasDataObject);
                refTableNameAlias = NewNViewDataObjectConsUtil.getPFTableNameAlias(relTableName,refTableName,aliasDataObject);
                Join relTableJoin = new Join(baseTableName, relTableName,
                        new String[]{baseTableName + "_PK"},
                        new String[]{baseTableName + "_PK"}, baseTableNameAlias, relTableName,
                        2);
                sql.addJoin(relTableJoin);
                Join refTableJoin = new Join(relTableName, refTableName,
                        new String[]{refTableName + "_PK"},
                        new String[]{refTableName + "_PK"}, relTableName, refTableNameAlias, 2);
                sql.addJoin(refTableJoin);
            } else {
                // This is the field this.form, not the form declared in the branches above.
                refTableNameAlias = this.form.getTableName();
            }
            com.adventnet.ds.query.Criteria baseCrit = new com.adventnet.ds.query.Criteria(new Column(refTableNameAlias, columnName), colValForCrit, 0);
            // The criteria tables are joined into the query before the criteria is ANDed in, so
            // the record must also satisfy the report's own filter.
            if(baseView.getCriteriaExpressionId() != null || baseView.getBaseCriteriaFileID() != null) {
                com.adventnet.ds.query.Criteria baseCriteria = ViewUtil.getBaseCriteria(app, baseView);
                if (baseCriteria != null) {
                    baseView.joinCriteriaTablesToQuery(sql,baseCriteria,false);
                    baseCrit = baseCrit.and(baseCriteria);
                }
            }
            sql.setCriteria(baseCrit);
            DataObject baseTableDobj = AppCreatorUtil.getPersistence().get(sql);
            // Any matching row grants access.
            Row baseTableRow = baseTableDobj.getRow(baseTableName);
            if (baseTableRow != null) {
                return Boolean.TRUE;
            }
        }
        return isAllowed;
    }

  /**
   * A report counts as grouped when the view defines grouping or the request adds a group-by.
   */
  protected boolean isGroupedReport() throws Exception {
    return (view.getGrouping().hasNext() || !viewAttr.getGroupByList().isEmpty());
  }

  /**
   * A null config gives the current instant in the JVM default time zone. Otherwise the day always
   * comes from today in the app's time zone. Year and month change only when both type and value
   * are set. Type 2 takes the value as is. Any other type shifts the current year by -1, 0 or +1
   * for values 1, 2 or 3, and the current month for values 5, 6 or 7. Any other value keeps
   * today's.
   */
  public Calendar getStaticCalendarInstance(Calendar_View_Conf calViewConf) throws Exception {
    Calendar gregCal = null;
    if (calViewConf !=null) {
      Calendar currentCalendar=new GregorianCalendar();
      currentCalendar.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
      currentCalendar.setTimeInMillis(System.currentTimeMillis());
      int defaultYear=currentCalendar.get(Calendar.YEAR);
      int defaultMonth=currentCalendar.get(Calendar.MONTH);
      int defaultDay=currentCalendar.get(Calendar.DATE);
      if(calViewConf.getDefaultYearType()!=null && calViewConf.getDefaultYearValue()!=null)
      {
        int defaultYearType = calViewConf.getDefaultYearType();
        if(defaultYearType == 2)
        {
          defaultYear = calViewConf.getDefaultYearValue();
        }
        else
        {
          int defaultYearValue = calViewConf.getDefaultYearValue();
          if(defaultYearValue==1)
          {
            defaultYear = currentCalendar.get(Calendar.YEAR)-1;
          }
          else if(defaultYearValue==2)
          {
            defaultYear = currentCalendar.get(Calendar.YEAR);
          }
          else if(defaultYearValue==3)
          {
            defaultYear = currentCalendar.get(Calendar.YEAR)+1;
          }
        }
      }
      if(calViewConf.getDefaultMonthType()!=null && calViewConf.getDefaultMonthValue()!=null)
      {
        int defaultMonthType = calViewConf.getDefaultMonthType();
        if(defaultMonthType == 2)
        {
          // The stored month is 1-based, and Calendar months are 0-based: 3 becomes 2, which is
          // March.
          defaultMonth = calViewConf.getDefaultMonthValue()-1;
        }
        else
        {
          int defaultMonthValue = calViewConf.getDefaultMonthValue();
          if( defaultMonthValue==5)
          {
            defaultMonth = currentCalendar.get(Calendar.MONTH)-1;
          }
          else if(defaultMonthValue==6)
          {
            defaultMonth = currentCalendar.get(Calendar.MONTH);
          }
          else if(defaultMonthValue==7)
          {
            defaultMonth = currentCalendar.get(Calendar.MONTH)+1;
          }
        }
      }
      // GregorianCalendar is lenient by default, so out-of-range fields roll over. Month -1
      // becomes December of the previous year. Day 31 with February in a non-leap year becomes
      // March 3.
      gregCal = new GregorianCalendar(defaultYear, defaultMonth, defaultDay);
    } else {
      gregCal = new GregorianCalendar();
      gregCal.setTimeInMillis(System.currentTimeMillis());
    }
    return gregCal;
  }

  /**
   * Returns "isMultiLinePresented" and "viewIdsToLinkname". The map goes from a placeholder key,
   * or a form component id for custom layouts, to a label. Every placeholder id left unfilled is
   * mapped to "".
   */
  public Map getCardLayoutInfo(DataBlock quickDataBlockView) throws Exception
  {
    MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
    JSONArray pcm = quickDataBlockView.getPlaceHolderMeta();
    List<String> identifiers = new ArrayList<>();
    int length = pcm.length();
    for (int i=0; i< length; i++)
    {
      identifiers.add( pcm.getJSONObject(i).get("id").toString());
    }
    JSONObject report_template_config = new JSONObject();
    Iterator<DataBlockField> fieldConfig =  quickDataBlockView.getFields().iterator();
    while (fieldConfig.hasNext())
    {
      DataBlockField dataBlockField = fieldConfig.next();
      if(!dataBlockField.isNone()) {
        // Uses the part after the first dot, so each identifier must contain a dot, or this throws
        // ArrayIndexOutOfBoundsException.
        report_template_config.put(dataBlockField.getIdentifier().split("\\.")[1], dataBlockField.getViewComponentId());
      }
    }
    boolean isCustomLayout = quickDataBlockView.getLayoutType().intValue() == 0;

    // Insertion order is kept: field entries come first, then unfilled placeholders.
    Map<String,String> viewIdsToLinkname =  new LinkedHashMap();
    Iterator<String> jsonKeys = report_template_config.keys();
    boolean isMultiLinePresented = false;
    while(jsonKeys.hasNext())
    {
      String oneKey = jsonKeys.next();
      Long viewComponentId = Long.parseLong(report_template_config.get(oneKey).toString());
      ZCViewField viewField =  mmb.getViewField(viewComponentId);
      // A skipped custom action gets no label here, so its placeholder ends up mapped to "" by the
      // fill step below.
      if(viewField.isCustomAction()){  //if component type is customAction, ignoring placeholder in card view
          continue;
      }
      ZCFormField formField = viewField.getFormField();
      String labelName = formField.getLabelName();
      String formCompIdKey = "" + formField.getFormComponentId();


      boolean isLocalSubView = viewField.isInLocalSubView();
      ZCFormField mappingSelectField = viewField.getMappingSelectField();
      // A composite subfield in a local subview is reported under its parent group's label and id.
      if(isLocalSubView && formField.isCompositeComponent()){
        ZCFormField parentField  = formField.getParentGroupField();
          labelName = parentField.getLabelName();
        formCompIdKey = parentField.getFormComponentId()+"";

      }
      // Fields outside the local subview are prefixed with the mapping select field's label and
      // id, for example "Customer.Name" and "12.34". Here mappingSelectField must not be null.
      if(!isLocalSubView){
        if(formField.isCompositeComponent()){
          ZCFormField groupFld  = formField.getParentGroupField();
            labelName = mappingSelectField.getLabelName()+"."+groupFld.getLabelName();
          formCompIdKey = mappingSelectField.getFormComponentId()+"."+groupFld.getFormComponentId();
          }else{
            labelName = viewField.getMappingSelectField().getLabelName()+"."+labelName;
            formCompIdKey = mappingSelectField.getFormComponentId()+"."+formField.getFormComponentId();

          }

      }

      if(!isMultiLinePresented){
        // Checked only until the first match, after which it stays true.
        isMultiLinePresented = (LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains((formField.getComponentType().getIntValue())));
      }
      viewIdsToLinkname.put(isCustomLayout ? formCompIdKey : oneKey, (viewField!=null && !viewField.isCustomAction()) ? labelName : "");
      if(Objects.isNull(viewField)){
        logger.severe("View field object not present for view component ID ::"+viewComponentId);
      }
    }
    Set<String> currentKeyset = viewIdsToLinkname.keySet();
    identifiers.stream().filter(oneIdentifier -> !currentKeyset.contains(oneIdentifier)).forEach(oneIdentifier ->viewIdsToLinkname.put(oneIdentifier,""));
    HashMap cardLayoutInfo = new HashMap();
    cardLayoutInfo.put("isMultiLinePresented",isMultiLinePresented);
    cardLayoutInfo.put("viewIdsToLinkname",viewIdsToLinkname);
    return cardLayoutInfo;
  }

}
