/*
 * Represents one file-storage form field built from a Form_Component row and collects the file
 * paths found in its record values. Image values are parsed as HTML to read their img attributes.
 * Other field types get the raw value prefixed with a slash.
 */
package com.zoho.creator.account.migration;

import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

class FileDependentFormField {
  private Long fcId;
  private String fcLinkName;
  private Long appId;
  private ZCFormField.ComponentType type;
  private List<String> fileNames = new ArrayList<>();
  private String name;
  private static final Logger LOGGER = Logger.getLogger(FileDependentFormField.class.getName());

  /**
   * The constructor reads the component ID, type and label from the row, and COMPONENT_TYPE must
   * hold an Integer.
   */
  private FileDependentFormField(Long appId, Row formComponentRow) {
    this.fcId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
    this.type = ZCFormField.ComponentType
                      .fromValue(((Integer) formComponentRow.get("COMPONENT_TYPE")).intValue());
    this.fcLinkName = (String) formComponentRow.get("LABEL_NAME");
    this.appId = appId;
  }

  public static FileDependentFormField getInstance(Long appId, Row formComponentRow) {
    return new FileDependentFormField(appId, formComponentRow);
  }

  /**
   * An image value adds zero, one or two names. Any other value adds exactly one name, which is
   * empty for types that getActualFileName does not handle.
   */
  public void addFiles(String fileName) {
    if (type.equals(ZCFormField.ComponentType.IMAGE)) {
      this.fileNames.addAll(this.getListOfImageFiles(fileName));
    } else {
      this.fileNames.add(this.getActualFileName(fileName));
    }
  }

  /**
   * Only the first img element is read. When lowqual is non-empty, its last path segment is added
   * first and then that of src. For example, src "a/b/c.png" gives "/c.png". A missing src reads
   * as "", which splits to [""] and yields "/", a value FilesMigrator skips.
   */
  private List<String> getListOfImageFiles(String fieldValue) {
    List<String> names = new ArrayList<>();
    Document doc = Jsoup.parse(fieldValue);
    Element link = doc.select("img").first();
    if (link == null) {
      String message = "FILES MIGRATION - APP"+ appId +" -----NULL IN IMAGE FIELD-----"+link;
      LOGGER.log(Level.SEVERE,message);
    } else {
      String linkHref = link.attr("lowqual");
      if (!StringUtils.isEmpty(linkHref)) {
        String[] hashSplit = linkHref.split("/");
        String fileName = "/" + hashSplit[hashSplit.length - 1];
        names.add(fileName);
        linkHref = link.attr("src");
        hashSplit = linkHref.split("/");
        fileName = "/" + hashSplit[hashSplit.length - 1];
        names.add(fileName);
      } else {
        linkHref = link.attr("src");
        String[] hashSplit = linkHref.split("/");
        String fileName = "/" + hashSplit[hashSplit.length - 1];
        names.add(fileName);
      }
    }
    return names;
  }

  public Long getFCId() {
    return this.fcId;
  }

  public String getFCLinkName() {
    return this.fcLinkName;
  }

  /**
   * For example, a FILE_UPLOAD value "abc.pdf" becomes "/abc.pdf". Types outside the four cases
   * give "".
   */
  private String getActualFileName(String fieldValue) {
    String fileName = "";
    switch (type) {
      case FILE_UPLOAD:
      case VIDEO:
      case AUDIO:
      case SIGNATURE:
        fileName = "/" + fieldValue;
        break;
      default:
        break;
    }
    return fileName;

  }

  /**
   * Returns the live list, so callers see names added later.
   */
  public List<String> getFileNames(){
    return fileNames;
  }

}
