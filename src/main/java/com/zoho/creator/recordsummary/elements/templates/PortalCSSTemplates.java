/*
 * Builds CSS for the client portal pages: sign in, sign up, password reset and password
 * confirmation. PortalTypes identifies a page by a string key or an int code, SelectorsEnum gives
 * the CSS selectors each style setting targets on that page, and PlaceholderEnum derives a
 * class-name placeholder for each setting. SelectorsEnum and PlaceholderEnum declare the same
 * constant names. IMPORT_CSS_URL_TEMPLATE wraps one URL, given as {0}, in a CSS @import rule.
 */
package com.zoho.creator.recordsummary.elements.templates;

import com.zoho.creator.edit.util.ClientPortalUtil;

import java.util.ArrayList;
import java.util.List;

public class PortalCSSTemplates {
  
  public static final String IMPORT_CSS_URL_TEMPLATE = "@import url(\"{0}\");";
  
  
  /**
   * Each page has a string key and an int code taken from ClientPortalUtil; either one can be
   * turned back into the constant through getPortal.
   */
  public static enum PortalTypes {
    SIGN_IN("zc_cpLoginUrl", ClientPortalUtil.PAGE_TEMPLATE_SIGNIN), SIGN_UP("zc_cpSignupUrl", ClientPortalUtil.PAGE_TEMPLATE_SIGNUP),
    RESET("zc_cpResetUrl", ClientPortalUtil.PAGE_TEMPLATE_RESET_PASS),CONFIRM_PWD("zc_cpConfirmUrl", ClientPortalUtil.PAGE_TEMPLATE_CONFIRM_PASS);
   
    /**
     * String key matched by getPortal(String); portalTypeVal holds the int code matched by
     * getPortal(int).
     */
    private String portalType;
    private int portalTypeVal;
    
    private PortalTypes(String portalType, int portalTypeVal) {
      this.portalType = portalType;
      this.portalTypeVal = portalTypeVal;
    }
    
    private String getPortalType() {
      return this.portalType;
    }
    
    private int getPortalTypeVal() {
      return this.portalTypeVal;
    }
    
    /**
     * Scans the constants in declaration order and returns the first whose code equals typeVal, or
     * null when none does, so callers must handle null for an unknown code.
     */
    public static PortalTypes getPortal(int typeVal) {
      PortalTypes portalEnums[] = PortalTypes.values(); 
      for(PortalTypes portalEnum: portalEnums) {
        if(portalEnum.getPortalTypeVal() == typeVal) {
          return portalEnum;
        }
      }
      return null;
    }
    
    /**
     * Compares with the stored key's equals, so a null or unknown type returns null rather than
     * throwing; matching is case-sensitive.
     */
    public static PortalTypes getPortal(String type) {
      PortalTypes portalEnums[] = PortalTypes.values(); 
      for(PortalTypes portalEnum: portalEnums) {
        if(portalEnum.getPortalType().equals(type)) {
          return portalEnum;
        }
      }
      return null;
    }
  }
   
  /**
   * Each setting holds a default selector plus one selector per portal page. A null page selector
   * means that page uses the default, so FORMALIGNMENT targets ".portalDiv .boxCSS" on every page
   * except sign up, which also targets #signupSuccessMsg.
   */
  public static enum SelectorsEnum {
    FORMALIGNMENT(".portalDiv .boxCSS", null, ".portalDiv .boxCSS, .portalDiv #signupSuccessMsg", null, null), 
    FORMBOXSHADOW(".portalDiv .boxCSS", null, ".portalDiv .boxCSS, .portalDiv #signupSuccessMsg", null, null), 
    FORMFONTFAMILY(".portalDiv *"), 
    FORMBGCOLOR(".portalDiv .boxCSS", ".portalDiv .boxCSS, .portalDiv .signin_box", ".portalDiv .boxCSS, .portalDiv #signupSuccessMsg", ".portalDiv .boxCSS, .portalDiv .recovery_box", ".portalDiv .boxCSS, .portalDiv div.hover-tool-tip, .portalDiv .confirmaccount_container *"), 
    FORMBORDERCOLOR(".portalDiv .boxCSS", null, ".portalDiv .boxCSS, .portalDiv #signupSuccessMsg", null, null),
    FORMBORDERBLOCK(".portalDiv .boxCSS", null, ".portalDiv .boxCSS, .portalDiv #signupSuccessMsg", null, null),
    FORMBORDERWIDTH(".portalDiv .boxCSS", null, ".portalDiv .boxCSS, .portalDiv #signupSuccessMsg", null, null),
    FORMTITLECOLOR(".portalDiv #headtitle", null, null, null, ".portalDiv .addpwd-title p"),
    FORMTEXTCOLOR(".portalDiv .zc-portal-subtext, .portalDiv .zc-portal-label, .portalDiv .welcome_txt_big, .portalDiv .welcome_txt", ".portalDiv .signin_fed_text, .portalDiv .zc-portal-subtext, .portalDiv .username, .portalDiv .nopassword_message", null, ".portalDiv .head_info, .portalDiv .menutext, .portalDiv .nonclickelem, .portalDiv .nonclickelem span, .portalDiv .resend_text, .portalDiv .checkbox_label",".portalDiv #beforeclick dt, .portalDiv .hover-tool-tip *, .portalDiv .urlexpired_desc, .portalDiv .urlexpired_title"), 
    FORMINPUTTEXTCOLOR(".portalDiv input", null, null, ".portalDiv input, .portalDiv .otp_container::after",".portalDiv .addpasswordoutersection dd input[type=\"password\"], .portalDiv .addpasswordoutersection dd input[type=\"text\"]"), 
    FORMINPUTPLACEHOLDERCOLOR(".portalDiv input::placeholder", null, null, null,".portalDiv .addpasswordoutersection dd input[type=\"password\"]::placeholder, .portalDiv .addpasswordoutersection dd input[type=\"text\"]::placeholder, .portalDiv .addpasswordoutersection dd .icon-hide::before"), 
	FORMINPUTBGCOLOR(".portalDiv input", null, null, ".portalDiv input, .portalDiv .otp_container",".portalDiv .addpasswordoutersection dd input[type=\"password\"], .portalDiv .addpasswordoutersection dd input[type=\"text\"]"),
	FORMINPUTBORDERCOLOR(".portalDiv input", null, ".portalDiv input, .portalDiv .zc-captcha-subcontainer", ".portalDiv input, .portalDiv .otp_container",".portalDiv .confirmaccount_container .addpasswordoutersection dd input[type=\"password\"], .portalDiv .confirmaccount_container .addpasswordoutersection dd input[type=\"text\"]"),
	FORMINPUTHOVERTEXTCOLOR(".portalDiv input:hover", null, null, ".portalDiv input:hover, .portalDiv .otp_container:hover::after",".portalDiv .addpasswordoutersection dd input[type=\"password\"]:hover, .portalDiv .addpasswordoutersection dd input[type=\"text\"]:hover"),
    FORMINPUTHOVERPLACEHOLDERCOLOR(".portalDiv input:hover::placeholder", null, null, null,".portalDiv .addpasswordoutersection dd input[type=\"password\"]:hover::placeholder, .portalDiv .addpasswordoutersection dd input[type=\"text\"]:hover::placeholder, .portalDiv .addpasswordoutersection dd .icon-hide:hover::before"),
    FORMINPUTHOVERBGCOLOR(".portalDiv input:hover", null, null, ".portalDiv input:hover, .portalDiv .otp_container:hover",".portalDiv .addpasswordoutersection dd input[type=\"password\"]:hover, .portalDiv .addpasswordoutersection dd input[type=\"text\"]:hover"),
    FORMINPUTHOVERBORDERCOLOR(".portalDiv input:hover", null, ".portalDiv input:hover, .portalDiv .zc-captcha-subcontainer:hover", ".portalDiv input:hover, .portalDiv .otp_container:hover",".portalDiv .confirmaccount_container .addpasswordoutersection dd input[type=\"password\"]:hover, .portalDiv .confirmaccount_container .addpasswordoutersection dd input[type=\"text\"]:hover"),
	FORMBTNTEXTCOLOR(".portalDiv .btn", null, null, null, ".portalDiv .addpasswordoutersection dd input[type=\"submit\"]"),
	FORMBTNBGCOLOR(".portalDiv .btn",null,null,null, ".portalDiv .addpasswordoutersection dd input[type=\"submit\"]"),
	FORMBTNBORDERCOLOR(".portalDiv .btn", null, null, null, ".portalDiv .addpasswordoutersection dd input[type=\"submit\"]"),
	FORMBTNHOVERTEXTCOLOR(".portalDiv .btn:hover", null, null, null,".portalDiv .addpasswordoutersection dd input[type=\"submit\"]:hover"),
	FORMBTNHOVERBGCOLOR(".portalDiv .btn:hover",null,null,null, ".portalDiv .addpasswordoutersection dd input[type=\"submit\"]:hover"),
	FORMBTNHOVERBORDERCOLOR(".portalDiv .btn:hover",null,null, null,".portalDiv .addpasswordoutersection dd input[type=\"submit\"]:hover"),	
    FORMLINKTXTCOLOR(".portalDiv a", ".portalDiv a, .portalDiv .Notyou", null,  ".portalDiv a, .portalDiv .change_user, .portalDiv .bottom_option, .portalDiv .resendotp:not(.nonclickelem)", null), 
    FORMLINKUNDERLINE(".portalDiv a", ".portalDiv a, .portalDiv .Notyou", null, ".portalDiv a, .portalDiv .change_user, .portalDiv .bottom_option, .portalDiv .resendotp:not(.nonclickelem)", null),
    FORMLINKHOVERTXTCOLOR(".portalDiv a:hover", ".portalDiv a:hover, .portalDiv .Notyou:hover", null, ".portalDiv a:hover, .portalDiv .change_user:hover, .portalDiv .bottom_option:hover, .portalDiv .resendotp:hover:not(.nonclickelem)", null),
    FORMLINKHOVERUNDERLINE(".portalDiv a:hover", ".portalDiv a:hover, .portalDiv .Notyou:hover", null, ".portalDiv a:hover, .portalDiv .change_user:hover, .portalDiv .bottom_option:hover, .portalDiv .resendotp:hover:not(.nonclickelem)", null);
   
    /**
     * Fallback selector used whenever the selector for the requested page is null.
     */
    private String defaultValue;
    private String signInSelector;
    private String signUpSelector;
    private String resetSelector;
    private String createPwdSelector;
    
    /**
     * Used by settings that target the same selector on every page, e.g. FORMFONTFAMILY applies
     * ".portalDiv *" everywhere.
     */
    private SelectorsEnum(String selector) {
      this.defaultValue = selector;
      this.createPwdSelector = selector;
      this.resetSelector = selector;
      this.signUpSelector = selector;
      this.signInSelector = selector;
    }
    
    /**
     * Page selectors are in PortalTypes order: sign in, sign up, reset, confirm password; pass
     * null for any page that should use defaultValue.
     */
    private SelectorsEnum(String defaultValue, String signInSelector, String signUpSelector, String resetSelector, String createPwdSelector) {
      this.defaultValue = defaultValue;
      this.signInSelector = signInSelector;
      this.signUpSelector = signUpSelector;
      this.resetSelector = resetSelector;
      this.createPwdSelector = createPwdSelector;
    }
    
    private String getDefaultValue() {
      return this.defaultValue;
    }
    
    private String getSignInSelector() {
      return this.signInSelector;
    }
    
    private String getSignUpSelector() {
      return this.signUpSelector;
    }
    
    private String getResetSelector() {
      return this.resetSelector;
    }
    
    private String getCreatePwdSelector() {
      return this.createPwdSelector;
    }
    
    /**
     * Returns the page's own selector or, if that is null, the default. Example: FORMBGCOLOR with
     * SIGN_IN gives ".portalDiv .boxCSS, .portalDiv .signin_box", while FORMTITLECOLOR with
     * SIGN_UP has no sign-up selector and gives ".portalDiv #headtitle".
     */
    public String getSelectorString(PortalTypes portalType) {
      String selectorString = null;
      // Switching on an enum throws NullPointerException if portalType is null, so callers must
      // pass a page.
      switch(portalType) {
        case SIGN_IN: {
          selectorString = getSignInSelector();
          break;
        }
        case SIGN_UP: {
          selectorString = getSignUpSelector();
          break;
        }
        case RESET: {
          selectorString = getResetSelector();
          break;
        }
        case CONFIRM_PWD: {
          selectorString = getCreatePwdSelector();
          break;
        }
        default: 
      }
      // Applies the fallback to a null page selector; no constant has a null default, so the
      // result is never null.
      if(selectorString == null) {
        selectorString = getDefaultValue();
      }
      return selectorString;
    }
  }
  
  /**
   * Each setting derives a CSS class placeholder from a component name, a CSS property, an
   * optional pseudo-element, a hover flag and whether it uses the form prefix or the plain portal
   * prefix.
   */
  public static enum PlaceholderEnum {
    FORMALIGNMENT(null, "alignment", null, false, false), 
    FORMBOXSHADOW(null, "box-shadow", null, false, true), 
    FORMFONTFAMILY(null, "font-family", null, false, true), 
    FORMBGCOLOR(null, "background-color", null, false, true), 
    FORMBORDERCOLOR(null, "border-color", null, false, true),
    FORMBORDERBLOCK(null, "border-block", null, false, true),
    FORMBORDERWIDTH(null, "border-width", null, false, true),
    FORMTITLECOLOR("title", "color", null, false, true), 
    FORMTEXTCOLOR("text", "color", null, false, true), 
    FORMINPUTHOVERTEXTCOLOR("input-value", "color", null, true, true), 
    FORMINPUTHOVERPLACEHOLDERCOLOR("input-placeholder", "color", "placeholder", true, true), 
    FORMINPUTHOVERBGCOLOR("input", "background-color", null, true, true),
    FORMINPUTHOVERBORDERCOLOR("input", "border-color", null, true, true),
    FORMINPUTTEXTCOLOR("input-value", "color", null, false, true),        
    FORMINPUTPLACEHOLDERCOLOR("input-placeholder", "color", "placeholder", false, true),
    FORMINPUTBGCOLOR("input", "background-color", null, false, true), 
    FORMINPUTBORDERCOLOR("input", "border-color", null, false, true),
    FORMBTNHOVERTEXTCOLOR("button-text", "color", null, true, true), 
    FORMBTNHOVERBGCOLOR("button", "background-color", null, true, true),
    FORMBTNHOVERBORDERCOLOR("button", "border-color", null, true, true),
    FORMBTNTEXTCOLOR("button-text", "color", null, false, true), 
    FORMBTNBGCOLOR("button", "background-color", null, false, true),
    FORMBTNBORDERCOLOR("button", "border-color", null, false, true),
    FORMLINKHOVERTXTCOLOR("link-text", "color", null, true, true),
    FORMLINKHOVERUNDERLINE("link", "underline", null, true, true),
    FORMLINKTXTCOLOR("link-text", "color", null, false, true),
    FORMLINKUNDERLINE("link", "underline", null, false, true);
    
    /**
     * These three parts are the same for every constant; only the per-constant fields vary the
     * result.
     */
    private String portalFormSelectorPrefix = "zc-portal-form";
    private String portalSelectorPrefix = "zc-portal";
    private String selectorSuffix = "selector";
    /**
     * Null for page-level settings such as background colour; a null component also turns off the
     * hover and pseudo-element suffixes.
     */
    private String componentName;
    private Boolean isCompHoverAction;
    private String pseudoElem;
    private String cssProperty;
    private Boolean isFormBased;
    
    /**
     * The boolean literals are boxed into Boolean, and getPlaceholder unboxes isCompHoverAction,
     * so these values must never be null.
     */
    private PlaceholderEnum(String componentName, String cssProperty, String pseudoElem, Boolean isCompHoverAction, Boolean isFormBased) {
      this.componentName = componentName;
      this.cssProperty = cssProperty;
      this.pseudoElem = pseudoElem;
      this.isCompHoverAction = isCompHoverAction;
      this.isFormBased = isFormBased;
    }
    
    /**
     * Joins prefix, component, property and "selector" with hyphens, then adds hover and
     * pseudo-element suffixes. Example: FORMINPUTHOVERPLACEHOLDERCOLOR gives
     * ".zc-portal-form-input-placeholder-color-selector:hover::placeholder".
     */
    public String getPlaceholder() {
      List<String> placeholderList = new ArrayList<>();
      // Only FORMALIGNMENT is not form based, so it gets the shorter prefix:
      // ".zc-portal-alignment-selector".
      placeholderList.add(this.isFormBased?this.portalFormSelectorPrefix:this.portalSelectorPrefix);
      if(this.componentName != null) {
        placeholderList.add(componentName);
      }
      // Every constant has a property, but the check keeps a null property from adding an empty
      // segment between hyphens.
      if(this.cssProperty != null) {
         placeholderList.add(cssProperty);
      }
      placeholderList.add(selectorSuffix);
      String placeHolderString = String.join("-", placeholderList);
      // The hover suffix comes before the pseudo-element, matching CSS order, e.g.
      // FORMBTNHOVERBGCOLOR gives ".zc-portal-form-button-background-color-selector:hover".
      if(this.componentName != null && this.isCompHoverAction) {
        placeHolderString = placeHolderString+":hover";
      }
      if(this.componentName != null && pseudoElem != null) {
        placeHolderString = placeHolderString+ "::"+pseudoElem;
      }
      // The leading dot makes the result a class selector rather than a bare name.
      return "."+placeHolderString;
    }
  }
}
