/*
 * An Option with a display value and an optional sequence number. The one-argument constructor
 * leaves seqNo null, so getSeqNo can return null.
 */
package com.zoho.creator.cpa.assist.fieldoption;

public class SelectionOption extends Option {

  private Long seqNo;

  public SelectionOption(String dispValue) {
    super(dispValue);
  }

  public SelectionOption(String dispValue, Long seqNo) {
    super(dispValue);
    this.seqNo = seqNo;
  }

  public Long getSeqNo() {
    return seqNo;
  }

}
