package com.adventnet.appcreator.util;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class AppScriptUtil {

    /**
     * To get content in template2 style
     * @param sharedByName
     * @param pageComponent
     * @param formComponent
     * @param traits
     * @param pageTO
     * @param pagePE
     * @param customObject
     * @param pk
     * @param isPdf
     */
    public static HashMap<String, Object> getFieldValuesforTemplate2(String sharedByName, DataObject pageComponent, DataObject formComponent, Hashtable traits, DataObject pageTO, DataObject pagePE, ClientInterfaceImpl customObject, Long pk, Boolean isPdf) throws Exception {
        HashMap<String, Object> contentMap = new HashMap<>();
        HashMap<String, HashMap<String, Object>> attachmentMap = new HashMap<>();

        Locale loc = GeneralUtil.getLocale((String) traits.get(OperatorConstants.MICKEY_ADMIN));

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder sectionContent = new StringBuilder();
        String tableLayoutCss = isPdf ? "auto" : "fixed";
        tableLayoutCss = "fixed";
        String removeOverflowCss = isPdf ? "" : "overflow:scroll";
        stringBuilder.append("<br/><table width='100%' cellspacing='0' cellpadding='0' style='" + "font: 15px   Arimo,sans-serif; color: #252b33; text-align: left;table-layout: " + tableLayoutCss + ";" + "'" + "><tbody><tr><td><div style='" + "font-weight: 600; margin-bottom: 25px;" + "'" + ">" + AppCreatorUtil.getMessage(loc, "zc.formedit.usersubmitteddata") + "</div></td></tr>");

        HashMap fieldsMap = getFieldVsValueasMap(pageComponent, formComponent, traits, pageTO, pagePE, customObject, pk, true);
        Iterator fields = fieldsMap.keySet().iterator();
        boolean isSectionOpen = false;
        boolean sectioHasFields = false;
        while (fields.hasNext()) {
            String field = (String) fields.next();
            String dispName = field;
            if (!field.equals("Payment Id") && !field.equals("Payment Status")) {
                Row compRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), field, 0));
                dispName = (String) compRow.get("DISPLAY_NAME");
            }

            ArrayList fldVal = (ArrayList) fieldsMap.get(field);
            int type = (int) fldVal.get(0);
            Object val = fldVal.get(1);
            Long formCompId = null;
            Long recordId = null;
            if (type == 42) {
                formCompId = ((Long) fldVal.get(2)).longValue();
                recordId = ((Long) fldVal.get(3)).longValue();
            }
            if (val instanceof List) {  // For subform fields
                if (isSectionOpen) {
                    if (sectioHasFields) {
                        sectionContent.append("</tbody></table></td></tr>");
                        stringBuilder.append(sectionContent);
                    } else {
                        sectioHasFields = false;
                    }
                    isSectionOpen = false;
                    sectionContent.setLength(0);
                }
                List subFormVal = (List) val;
                stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                stringBuilder.append("<tr><td><div style='" + "padding: 20px;border: 1px solid #e6e9ec;border-top: 0px" + "'" + "><div style='" + "font-weight: 600; margin-bottom: 20px;" + "'" + ">" + dispName + "</div>" + "<div style='" + removeOverflowCss + "'" + "><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec;font-size: 14px;  table-layout: " + tableLayoutCss + ";" +"border-bottom: 0px" +  "'><tbody>" + "<tr style='" + "background: #f9f9f9;" + "'" + ">");
                if (subFormVal != null) {
                    HashMap row = (HashMap) subFormVal.get(0);
                    Iterator col = row.keySet().iterator();
                    // header row, built from the columns of the first row
                    while (col.hasNext()) {
                        ArrayList subFldVal = (ArrayList) col.next();
                        int fldType = (int) subFldVal.get(0);
                        Object value = subFldVal.get(1);
                        if (fldType != 137 && fldType != 138 && fldType != 36) {
                            stringBuilder.append("<td style='padding: 10px 15px; border-bottom: 1px solid #e6e9ec;");
                            if (fldType == 24 || fldType == 102 || fldType == 34 || fldType == 3) {
                                stringBuilder.append("width:550px;text-align: left;word-wrap: break-word;'");
                            } else if (fldType == 8 || fldType == 10 || fldType == 22 || fldType == 9) {
                                stringBuilder.append("width:180px;text-align: left;'");
                            } else if (fldType == 31 || fldType == 5 || fldType == 7 || fldType == 19 || fldType == 6) {
                                stringBuilder.append("width:200px;text-align: right;'");
                            } else {
                                stringBuilder.append("width:300px;text-align: left;word-wrap: break-word;'" + " type='" + fldType + "'");
                            }
                            stringBuilder.append(">" + value + "</td>");
                        }
                    }
                    stringBuilder.append("</tr>");
                    for (int lst = 0; lst < subFormVal.size(); lst++) {
                        stringBuilder.append("<tr>");
                        HashMap eachRow = (HashMap) subFormVal.get(lst);
                        Iterator eachCol = eachRow.keySet().iterator();
                        while (eachCol.hasNext()) {
                            ArrayList subFldValues = (ArrayList) eachCol.next();
                            int subFieldType = (int) subFldValues.get(0);
                            if (subFieldType != 137 && subFieldType != 138 && subFieldType != 36) {
                                stringBuilder.append("<td style='padding: 10px 15px; vertical-align: top; line-height: 20px; border-bottom: 1px solid #e6e9ec;");
                                
                                if (subFieldType == 42) {
                                    String fieldVal = eachRow.get(subFldValues) == null ? null : eachRow.get(subFldValues).toString();;
                                    if (StringUtils.isNotBlank(fieldVal)) {
                                        Long subFormBarcodeCompId = (Long) subFldValues.get(2);
                                        if (isPdf) {
                                            ZCFormField fieldMeta = BeanCreationUtil.getFormField(subFormBarcodeCompId);
                                            eachRow.put(subFldValues, "<img style='max-height:42px;' src='" + com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil.getBarcodeURLForSendMail(fieldMeta, sharedByName, fieldVal) +"'></img>" );
                                        } else {
                                            Long subFormRowRecordId = (Long) subFldValues.get(3);
                                            HashMap<String, Object> res = BarCodeFieldUtil.getBarcodeImage(sharedByName, subFormBarcodeCompId, subFormRowRecordId,fieldVal);
                                            if ((int)res.get("status_code") == 200) {
                                                String imageUrl = "contentid_image" + System.nanoTime();
                                                attachmentMap.put(imageUrl, res);//store the content id and image in map and send it as attachment
                                                eachRow.put(subFldValues, "<img style='max-height:42px;' src='cid:" + imageUrl + "'></img>");
                                            }
                                        }
                                    }
                                    
                                }
                                
                                if (subFieldType == 31 || subFieldType == 5 || subFieldType == 6 || subFieldType == 19 || subFieldType == 7) {
                                    stringBuilder.append("text-align: right;'><div>" + eachRow.get(subFldValues) + "</div></td>");
                                } else {
                                    stringBuilder.append("'><div>" + eachRow.get(subFldValues) + "</div></td>");
                                }
                            }
                        }
                        stringBuilder.append("</tr>");
                    }
                }
                stringBuilder.append("</tbody></table></div></div></td></tr>");
                stringBuilder.append("</tbody></table></td></tr>");
                continue;
            } else if (type == 35) { // For section
                if (isSectionOpen) {
                    if (sectioHasFields) {
                        sectionContent.append("</tbody></table></td></tr>");
                        stringBuilder.append(sectionContent);
                    } else {
                        sectioHasFields = false;
                    }
                    sectionContent.setLength(0);
                    isSectionOpen = false;
                }
                isSectionOpen = true;
                sectioHasFields = false;
                sectionContent.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";" + "'>" + "<tbody><tr><td><div style='" + "text-align: left; padding: 20px; background: #f9f9f9; border-bottom: 1px solid #e6e9ec; font-weight: 600;'>" + dispName + "</div></td></tr>");
                continue;
            } else if (type != 137 && type != 138 && type != 36) {
                if(type == 42){
                     String fieldVal = val == null ? null : val.toString();
                     if (StringUtils.isNotBlank(fieldVal)) {
                        if (isPdf) {
                            ZCFormField fieldMeta = BeanCreationUtil.getFormField(formCompId);
                            val = "<img style='max-height:42px;' src='" + com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil.getBarcodeURLForSendMail(fieldMeta, sharedByName, fieldVal) +"'></img>";
                        } else {
                            HashMap<String, Object> res = BarCodeFieldUtil.getBarcodeImage(sharedByName, formCompId, recordId,fieldVal);
                            if ((int) res.get("status_code") == 200) {
                                String imageSrcKey = "contentid_image" + System.nanoTime();
                                val = "<img style='max-height:42px;' src='cid:" + imageSrcKey + "'></img>";
                                attachmentMap.put(imageSrcKey, res);
                            }
                        }
                     }
                }
                
                if (isSectionOpen) {
                    if (type == 13) {
                        if (sectioHasFields) {
                            sectionContent.append("</tbody></table></td></tr>");
                            stringBuilder.append(sectionContent);
                        } else {
                            sectioHasFields = false;
                        }
                        sectionContent.setLength(0);
                        isSectionOpen = false;
                        stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='"+"border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                        stringBuilder.append("<tr><td><div style='"+"padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                        stringBuilder.append("</tbody></table></td></tr>");
                        continue;
                    } else {
                       sectionContent.append("<tr><td><div style='" + "padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                       sectioHasFields = true;
                       continue;
                    }
                } else if (type != 13) {
                    stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                    stringBuilder.append("<tr><td><div style='" + "padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                    stringBuilder.append("</tbody></table></td></tr>");
                    continue;
                } else {
                    stringBuilder.append("<tr><td><table width='100%' cellspacing='0' cellpadding='0' style='" + "border: 1px solid #e6e9ec; border-bottom: 0px; font-size: 14px; table-layout: " + tableLayoutCss + ";'" + "><tbody>");
                    stringBuilder.append("<tr><td><div style='" + "padding: 20px; border-bottom: 1px solid #e6e9ec;'><div style='" + "font-weight: 600; margin-bottom: 8px; " + "'" + " parsetag='fieldLabel'>" + dispName + "</div><div parsetag='fieldValue'>  " + val + "</div></div></td></tr>");
                    stringBuilder.append("</tbody></table></td></tr>");
                    continue;
                }
            } else {
                continue;
            }
        }
        if (isSectionOpen) {
            if (sectioHasFields) {
                sectionContent.append("</tbody></table></td></tr>");
                stringBuilder.append(sectionContent);
            } else {
                sectioHasFields = false;
            }
            isSectionOpen = false;
            sectionContent.setLength(0);
        }
        stringBuilder.append("</table>");
        contentMap.put("content", stringBuilder.toString());
        if(!attachmentMap.isEmpty()){
            contentMap.put("attachmentMap", attachmentMap);
        }
        return contentMap;
    }
    
}
