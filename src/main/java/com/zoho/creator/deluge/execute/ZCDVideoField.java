/*
 * Video field wrapper built through create that answers true to the video, audio-or-video, file,
 * file-based and single-file checks, so code testing any of these categories includes it.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDVideoField extends ZCDelugeField {
  
  private ZCDVideoField(ZCFormField field) {
    
    super(field);
  }
  
  public static ZCDVideoField create(ZCFormField field) {
    
    return new ZCDVideoField(field);
  }
  
  @Override
  public boolean isVideoComponent() {
    
    return true;
  }
  
  @Override
  public boolean isAudioOrVideoComponent() {
    
    return true;
  }
  
  @Override
  public boolean isFileComponent() {
    
    return true;
  }
  
  @Override
  public boolean isFileBasedComponent() {
    
    return true;
  }
  
  @Override
  public boolean isSingleFileComponent() {
    
    return true;
  }
}
