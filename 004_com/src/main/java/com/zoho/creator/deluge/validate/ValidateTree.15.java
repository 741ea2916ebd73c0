package com.zoho.creator.deluge.validate;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.deluge.syntaxes.AppSyntax.FIELD_PROPERTY;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.workengine.parser.exception.PopulateException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateTree
{
  /**
   * Validates the tree attributes of datetime type field
   * @param timeCompBean
   * @return DateTimeComponentBean object that contains all the attributes information
   * @throws ApplicationException
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   */
  public DateTimeComponentBean validateDateTimeField(DateTimeComponentBean timeCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    CommonTree fieldTree = timeCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, timeCompBean);
    // 448 is the token type of the zia attribute block
    Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
      if(attrType ==  448) {
        validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
        continue;
      }
      else if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, timeCompBean);
      }
      else if(attrType == 431){
        // allowed days: the children are joined into the work week
        String workweek = "";
        for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
          // Child texts are appended with no separator, so children 1, 2 and 3 give "123"; with no
          // children the work week is set to an empty string.
          workweek += fieldAttr.getChild(cnt);
        }
        timeCompBean.setWorkWeek(workweek);
      }
      else if(attrType == 432){
        // working hours given as a start and an end time
        CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
        CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
        // The time tokens are joined with no separator, and the first am or pm gets a leading
        // space and upper case, so 9, :, 30, am becomes "9:30 AM".
        Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        // An end hour below the start hour is rejected; equal hours pass this check.
        if(endTime.getHour() < startTime.getHour()) {
          throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
        }
        // Both ends are stored in HH_MM form, whatever form they were written in.
        timeCompBean.setWhStart(startTime.format(Time.TimeFormat.HH_MM).toString());
        timeCompBean.setWhEnd(endTime.format(Time.TimeFormat.HH_MM).toString());
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        // convertAttributeTree must supply CONTENTLEXERTYPE and LINE_NUM, because unboxing a
        // missing value would throw.
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        // The lookup uses the lower-cased label, while the label checks below compare the label as
        // written.
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        // Restricted attributes are dropped before any other check, so under zia they neither set
        // a value nor raise an unsupported-property error.
        if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
          // 753 is the lexer type of string content
          if(contentLexerType == 753) {
            timeCompBean.setWorkWeek(value.toString());
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())){
          if(contentLexerType == 753) {
            // Every double quote is removed, not only the outer pair, so a value written as "x" is
            // stored as x.
            String initialValue = value.toString().replace("\"", "");
            timeCompBean.setDefaultValue(initialValue);
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
          // The value must then be exactly hh:mm:ss or hh:mm; the comparison is case-sensitive.
          value = value.toString().replace("\"", "");
          if(value.equals("hh:mm:ss") || value.equals("hh:mm")){
            // Seconds are shown only for hh:mm:ss.
            timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss")?true:false);
          }
          else {
            throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
          }
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(timeCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label)){
          validateMobileFields(attributeEntity, timeCompBean);
          continue;
        }
        else {
          // A label that no branch claims is an error and stops validation; the field's line is
          // reported, not the attribute's.
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,timeCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        // Any other token type is likewise an error, named by its text.
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return timeCompBean;
  }
  
  /**
   * Validates the tree attributes of date type field
   * @param timeCompBean
   * @return DateComponentBean object that contains all the attributes information
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   * @throws ApplicationException
   */
  public DateComponentBean validateDateField(DateComponentBean timeCompBean) throws PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, ApplicationException {
    CommonTree fieldTree = timeCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, timeCompBean);
    // The zia flag is read once before the loop for the same reason as in the date-time field.
    Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(attrType ==  448) {
        validateZiaAttribute(timeCompBean, (CommonTree) fieldTree.getFirstChildWithType(448));
        continue;
      }
      else if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, timeCompBean);
      }
      else if(attrType == 431){
        String workweek = "";
        for(int cnt = 0; cnt < fieldAttr.getChildCount(); cnt++) {
          workweek += fieldAttr.getChild(cnt);
        }
        timeCompBean.setWorkWeek(workweek);
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())){
          if(contentLexerType == 753) {
            String initialValue = value.toString().replace("\"", "");
            timeCompBean.setDefaultValue(initialValue);
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(timeCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label)){
          validateMobileFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.ALLOWEDDAYS.getLabel())){
          if(contentLexerType == 753) {
            timeCompBean.setWorkWeek(value.toString());
          }
          else {
            throw new ApplicationException("formatMismatch", new String[]{"allowedhours","HH:MM-HH:MM","Date-Time",timeCompBean.getLabelName()}, lineNum);
          }
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,timeCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return timeCompBean;
  }

  /**
   * Validates the tree attributes of time type field
   * @param timeCompBean
   * @return TimeComponentBean object that contains all the attributes information
   * @throws ApplicationException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   * @throws JSONException
   */
  public TimeComponentBean validateTimeField(TimeComponentBean timeCompBean) throws ApplicationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, JSONException {
    CommonTree fieldTree = timeCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, timeCompBean);
    // The date-only and zia branches are not part of this chain, so such attributes take the
    // remaining branches below.
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, timeCompBean);
      }
      else if(attrType == 432){
        CommonTree whStart = (CommonTree) fieldAttr.getChild(0);
        CommonTree whEnd = (CommonTree) fieldAttr.getChild(1);
        Time startTime = Time.from(StringUtils.join(whStart.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        Time endTime = Time.from(StringUtils.join(whEnd.getChildren(),"").replaceFirst("([a|A][m|M])", " AM").replaceFirst("([p|P][m|M])", " PM"));
        if(endTime.getHour() < startTime.getHour()) {
          throw new ApplicationException("allowedHoursValueProp", new String[]{timeCompBean.getLabelName()}, fieldAttr.getLine());
        }
        // Working hours are stored as a JSON array holding one object,
        // [{"from":<start>,"to":<end>}], with both times in HH_MM form.
        JSONArray allowedRanges = new JSONArray();
        JSONObject allowedRange = new JSONObject();
        allowedRange.put("from", startTime.format(Time.TimeFormat.HH_MM).toString());
        allowedRange.put("to",endTime.format(Time.TimeFormat.HH_MM).toString());
        allowedRanges.put(allowedRange);
        timeCompBean.setDurationRange(allowedRanges.toString());
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        // Initial value is matched first, so it never reaches setFieldProperty even if the lookup
        // gives it a data type.
        if(label.equals(FIELD_PROPERTY.INITIALVALUE.getLabel())){
          if(contentLexerType == 753) {
            String initialValue = value.toString().replace("\"", "");
            timeCompBean.setDefaultValue(initialValue);
          }
          else {
            throw new ApplicationException("notSupportedValueForProp", new String[]{"alloweddays",(String) ErrorConstants.dataTypeValue.get(DelugeType.STRING.getTypeAsString()),timeCompBean.getLinkName()}, lineNum);
          }
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(timeCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, timeCompBean);
          continue;
        }
        else if(label.equals(FIELD_PROPERTY.TIMEDISPLAYOPTIONS.getLabel())){
          value = value.toString().replace("\"", "");
          if(value.equals("hh:mm:ss") || value.equals("hh:mm")){
            timeCompBean.setIsShowSecondsEnabled(value.equals("hh:mm:ss")?true:false);
          }
          else {
            throw new ApplicationException("invalidFormatType", new String[]{label, timeCompBean.getLabelName(), "{hh:mm:ss,hh:mm}"}, lineNum);
          }
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,timeCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),timeCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return timeCompBean;
  }
  
  /**
   * Validates the tree attributes of file upload type field
   * @param uplCompBean
   * @return FileUploadComponentBean object that contains all the attributes information
   * @throws ApplicationException
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   */
  public FileUploadComponentBean validateFileUploadField(FileUploadComponentBean uplCompBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    CommonTree fieldTree = uplCompBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, uplCompBean);
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(attrType == 656) {
        // browse options are collected into a bit mask
        uplCompBean.setIsBrowseOption(true);
        // Each recognised option ORs in its own bit; for example, the options for 1 and 0x10 give
        // 0x11 (17).
        int browseFileOpt = 0;
        // An empty list gives 0, and repeating an option leaves the mask unchanged.
        for (int browseInd = 0;browseInd < fieldAttr.getChildCount();browseInd++) {
          String browseOpt = fieldAttr.getChild(browseInd).getText();
          // Matching ignores case, so the upper-casing does not change which options match.
          browseOpt = browseOpt.toUpperCase();
          // An option that matches none of these names adds no bit and raises no error.
          if(browseOpt.equalsIgnoreCase("local_drive")) {
             browseFileOpt |=  1;
          }
          if(browseOpt.equalsIgnoreCase("google_docs")) {
             browseFileOpt |=  2;
          }
          else if(browseOpt.equalsIgnoreCase("zoho_docs")) {
             browseFileOpt |= 4;
          }
          else if(browseOpt.equalsIgnoreCase("one_drive")) {
             browseFileOpt |=  8;
          }
          else if(browseOpt.equalsIgnoreCase("dropbox")) {
             browseFileOpt |= 0x10;
          }
          else if(browseOpt.equalsIgnoreCase("box")) {
             browseFileOpt |= 0x20;
          }
        }
        uplCompBean.setIsBrowseOption(false);
        uplCompBean.setIsGoogleDocOption(false);
        uplCompBean.setIsZohoDocOption(false);
        // The combined mask is stored after the separate option flags are set to false.
        uplCompBean.setBrowseOption(browseFileOpt);
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, uplCompBean);
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        // Only typed properties and common attributes are accepted here; there is no zia or mobile
        // handling for this field.
        if(field != null && field.getDataType() != null){
          setFieldProperty(uplCompBean,attributeEntity, field);
          continue;
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, uplCompBean);
          continue;
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,uplCompBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),uplCompBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return uplCompBean;
  }
 
  /**
   * Validates the tree attributes of multiline type field
   * @param textAreaComponentBean
   * @return MultiLineComponentBean that contains all the attributes information
   * @throws ApplicationException
   * @throws PopulateException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   * @throws NoSuchMethodException
   */
  public MultiLineComponentBean validateMultiLineField(MultiLineComponentBean textAreaComponentBean) throws ApplicationException, PopulateException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
    CommonTree fieldTree = textAreaComponentBean.getFormCompTree();
    loadInitialFieldAtr(fieldTree, textAreaComponentBean);
    // The zia flag is read once before the loop, as in the date-time field.
    Boolean isZia = fieldTree.getFirstChildWithType(448) != null;
    for(int i = 0; i < fieldTree.getChildCount(); i++) {
      CommonTree fieldAttr = (CommonTree) fieldTree.getChild(i);
      int attrType = fieldAttr.getType();
      CommonTree attrValTree = (CommonTree) fieldAttr.getChild(0);
      if(attrType ==  448) {
        validateZiaAttribute(textAreaComponentBean, (CommonTree) fieldTree.getFirstChildWithType(448));
        continue;
      }
      else if(isInitialFieldAttr(attrType)) {
        continue;
      }
      else if(attrType == 616){
        // Only the first child is kept, as a tree; it is not evaluated here.
        textAreaComponentBean.setValueTree((CommonTree) fieldAttr.getChild(0));
      }
      else if(isCommmonFieldAttr(attrType)){
        validateCommonFields(fieldAttr, textAreaComponentBean);
      }
      //Start of Attribute Entity
      else if(attrType ==  49) {
        HashMap<String, Object> attributeEntity = AppSyntax.convertAttributeTree(fieldAttr);
        String label = attributeEntity.get("LABEL").toString();
        int contentLexerType = (Integer) attributeEntity.get("CONTENTLEXERTYPE");
        Object value = attributeEntity.get("LABELCONTENT");
        int lineNum = (Integer)attributeEntity.get("LINE_NUM");
        FIELD_PROPERTY field = FIELD_PROPERTY.getField(label.toLowerCase());
        if(isZia && FIELD_PROPERTY.isZiaRestrictedAttr(label)) {
          continue;
        }
        else if(field != null && field.getDataType() != null){
          setFieldProperty(textAreaComponentBean,attributeEntity,field);
        }
        else if(FIELD_PROPERTY.isCommmonFieldAttr(label)){
          validateCommonFields(attributeEntity, textAreaComponentBean);
        }
        else if(FIELD_PROPERTY.isCommmonMobileAttr(label)){
          validateMobileFields(attributeEntity, textAreaComponentBean);
        }
        else {
          throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
        }
        // The check reads the height just stored by the branch above. A null height passes, and
        // zero is allowed; only a negative height is rejected.
        if(label.equals(FIELD_PROPERTY.HEIGHT.getLabel()) && textAreaComponentBean.getHeight() != null && textAreaComponentBean.getHeight()<0){
          throw new ApplicationException("positiveValue", new String[]{label,textAreaComponentBean.getLabelName()}, fieldTree.getLine());
        }
      }
      //End of AttributeEntity
      else {
        throw new ApplicationException("fieldPropNotSupportedTypes", new String[]{fieldAttr.getText(),textAreaComponentBean.getLabelName()}, fieldTree.getLine());
      }
    }
    return textAreaComponentBean;
  }
  
}
