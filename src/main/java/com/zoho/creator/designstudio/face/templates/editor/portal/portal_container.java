package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceTemplate;
import com.zoho.creator.designstudio.util.I18N;
import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/*
 * Constant markup fragments and lookup keys for the portal sign-in, forgot-password,
 * create-password, canvas, list, image, layout, padding, font and background templates.
 */
public class portal_container implements FaceTemplate {
  private static final String $portal_signin0="\n    ";//NO I18N
  private static final String $portal_signin1="\n";//NO I18N
  private static final String $portal_signin2="\n<div\n    data-element-id=\"";//NO I18N
  /**
   * The element id sits between the previous fragment and this one. This fragment closes that
   * attribute and opens class.
   */
  private static final String $portal_signin3="\"\n    data-element-type=\"signin\" \n\tclass=\"";//NO I18N    
  /**
   * A single space that keeps two class tokens apart; without it the two names would run into one.
   */
  private static final String $portal_signin4=" ";//NO I18N
  private static final String $portal_signin5="\"\n\t";//NO I18N
  
  private static final String $portal_signin6="canvas";//NO I18N
  private static final String $ds_plugin_style12="shadow";//NO I18N
  private static final String $ds_plugin_style13="box-shadow";//NO I18N
  private static final String $ds_plugin_style10="corner_radius";//NO I18N
  private static final String $ds_plugin_style11="border-radius";//NO I18N
  private static final String $ds_plugin_style14="background";//NO I18N
  private static final String $ds_plugin_style15="border";//NO I18N
  private static final String $ds_plugin_style16="padding";//NO I18N
  private static final String $ds_plugin_style17="margin";//NO I18N
  private static final String $ds_plugin_style18="flex";//NO I18N
  private static final String $ds_plugin_style19="flex-properties";//NO I18N
  
  /**
   * This attribute has to come before $portal_signin8, which closes the opening tag. Anything
   * placed after that fragment becomes element content instead of an attribute.
   */
  private static final String $portal_signin7="\n        draggable=\"true\"\n    ";//NO I18N
  private static final String $portal_signin8="\n>\n\n";//NO I18N
  
  /**
   * Fixed sign-in markup. The submit button starts disabled, and the form has no action or method
   * set.
   */
  private static final String $portal_signin9="\n\n<div class=\"zc-dem-signin-container\">\n"+
"\t<div class=\"zc-dem-portal-form-wrap\">\n"+
"\t\t<div class=\"\">\n"+
"\t\t\t<p id=\"headtitle\" class=\"zc-ds-form-title zc-mb-30\">Sign In</p>\n"+
"\t\t\t<form class=\"zc-dem-sign-form-wrap\">\n"+
"\t\t\t\t<input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" />\n"+
"\t\t\t\t<span class=\"error-message\">error</span>\n"+
"\t\t\t\t<button type=\"submit\" class=\"btn\" disabled>Next</button>\n"+
"\t\t\t</form>\n"+
"\t\t\t<!-- <button>Next</button> -->\n"+
"\t\t\t<div class=\"btn-link zc-text-align-center\">\n"+
"\t\t\t\t<a href=\"#\">Forgot Password?</a>\n"+
"\t\t\t\t<p class=\"zc-dem-signin-account\"><span class=\"zc-portal-subtext\">Don't have an account?</span><a href=\"#\"> Sign Up</a></p>\n"+
"\t\t\t</div>\n"+
"\t\t</div>\n"+
"\t</div>\n"+
"</div>\n\n";//NO I18N
    private static final String $portal_forgot_password0="\n    ";//NO I18N
  private static final String $portal_forgot_password1="\n";//NO I18N
  private static final String $portal_forgot_password2="\n<div data-element-id=\"";//NO I18N
  private static final String $portal_forgot_password3="\" \n    data-element-type=\"forgot_password\" \n    class=\"";//NO I18N    
  private static final String $portal_forgot_password4=" ";//NO I18N
  private static final String $portal_forgot_password5="\"\n    ";//NO I18N
  
  private static final String $portal_forgot_password6="canvas";//NO I18N
  private static final String $portal_forgot_password7="\n        draggable=\"true\"\n    ";//NO I18N
  
  private static final String $portal_forgot_password8="\n>\n    ";//NO I18N
  /**
   * This ends inside an open style attribute. The font family goes right after it, then
   * $portal_forgot_password13 adds "; color: ", the title colour follows, and
   * $portal_forgot_password15 closes the attribute with the quote and ">". Changing that order
   * leaves the p tag malformed.
   */
  private static final String $portal_forgot_password9="\n    <div class=\"zc-dem-signin-container\">\n        <div class=\"zc-dem-portal-form-wrap\">\n            <div class=\"\">\n                <div>\n                    <p id=\"headtitle\" class=\"zc-ds-form-title zc-mb-30\" style=\"font-family: ";

private static final String $portal_forgot_password10="typography";//NO I18N

private static final String $portal_forgot_password11="font";//NO I18N

private static final String $portal_forgot_password12="family";//NO I18N

private static final String $portal_forgot_password13="; color: ";//NO I18N

private static final String $portal_forgot_password14="title_text_color";//NO I18N

private static final String $portal_forgot_password15="\">Reset Password</p>\n                </div>\n                <p class=\"head_info\">Enter your registered email address to change your account password.</p>\n                <form class=\"zc-dem-sign-form-wrap\">\n                    <input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" id=\"login_id\"/>\n                    <span class=\"error-message\">This field cannot be left empty</span>  \n                    <button type=\"submit\" class=\"btn\" disabled>Next</button>\n                </form>\n                <a style=\"display:none;\" href=\"#\"></a>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n    ";


private static final String $portal_forgot_password16="live";//NO I18N

/**
 * The $-prefixed words are literal characters. Java constants do no interpolation, so they reach
 * the output unchanged unless they are replaced after this text is produced.
 */
private static final String $portal_forgot_password17="\n        <div id=\"resetpwPage\" class=\"\">\n            <div class=\"portaliframe\"><iframe class=\"resetiframe\" id=\"resetpwdFrame\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" src=\"$forgotPassURL\"></iframe></div>\n            <div class=\"btn-link\"><a href=\"$loginURL\" class=\"portalbacktologin\">$backToSignInMessage</a></div>\n        </div>\n    ";//NO I18N

private static final String $portal_forgot_password18="\n\n    ";//NO I18N

private static final String $portal_forgot_password19="\n        ";//NO I18N

private static final String $portal_create_password10="live";//NO I18N

/**
 * As above, $createPasswordTitle and $confirmPassUrl are plain text inside the string.
 */
private static final String $portal_create_password11="\n\n<div id=\"confirmPwdPage\">\n    <div>\n    <div class=\"addpwd-title\">\n                <p>$createPasswordTitle</p>\n    </div>\n    <div class=\"form-container\">\n                <iframe name=\"zohoiam\" id=\"confirmpwdFrame\" class=\"zc-confirm-psw-container\" frameborder=\"0\" scrolling=\"no\"\n                    src=\"$confirmPassUrl\"></iframe><br>\n            </div>\n    </div>\n</div>\n\n";//NO I18N

private static final String $portal_create_password12="\n\n";//NO I18N

/**
 * Opens a style block scoped by an attribute selector. The element id goes between this fragment
 * and the next, and $portal_create_password43 closes the block.
 */
private static final String $portal_create_password13="\n        <style type=\"text/css\">\n            [data-element-id=\"";//NO I18N
  private static final String $portal_create_password14="\"] {\n                ";//NO I18N
  private static final String $portal_create_password15="element-style";//NO I18N
  private static final String $portal_create_password16="idle";//NO I18N
  private static final String $portal_create_password17="\n                ";//NO I18N
  private static final String $portal_create_password18="layout";//NO I18N
  private static final String $portal_create_password19="type";//NO I18N
  private static final String $portal_create_password20="\n            }\n\n            [data-element-id=\"";//NO I18N
  private static final String $portal_create_password21="\"] .zc-ds-form-title {\n                ";//NO I18N
  private static final String $portal_create_password22="style";//NO I18N
  private static final String $portal_create_password23="typography";//NO I18N
  private static final String $portal_create_password24="\n                    ";//NO I18N
  private static final String $portal_create_password25="font";//NO I18N
  private static final String $portal_create_password26="family";//NO I18N
  private static final String $portal_create_password27="\n                        font-family: ";//NO I18N
  private static final String $portal_create_password28=";\n                    ";//NO I18N
  private static final String $portal_create_password29="heading";//NO I18N
  private static final String $portal_create_password30="color";//NO I18N
  private static final String $portal_create_password31="\n\t\t\t}\n\n\t\t\t[data-element-id=\"";//NO I18N
  private static final String $portal_create_password32="\"] input {\n\t\t\t\t";//NO I18N
  private static final String $portal_create_password33="field";//NO I18N
  private static final String $portal_create_password34="\n\t\t\t}\n\n            [data-element-id=\"";//NO I18N
  private static final String $portal_create_password35="\"] label {\n                ";//NO I18N
  private static final String $portal_create_password36="\n\t\t\t\t    ";//NO I18N
  private static final String $portal_create_password37="label";//NO I18N
  private static final String $portal_create_password38="\"] input::placeholder {\n                ";//NO I18N
  private static final String $portal_create_password39="placeholder";//NO I18N
  /**
   * The element id goes in twice here: after the prefix that ends with data-element-id=" and again
   * after this fragment. Both copies must match, or the hover rule will style a different element
   * from the plain button rule.
   */
  private static final String $portal_create_password40="\"] button,\n            [data-element-id=\"";//NO I18N
  private static final String $portal_create_password41="\"] button:hover {\n\t\t\t\t";//NO I18N
  private static final String $portal_create_password42="button";//NO I18N
  private static final String $portal_create_password43="\n\t\t\t}\n        </style>\n    ";//NO I18N
  /**
   * Closes the div opened by the forgot-password opening fragment.
   */
  private static final String $portal_create_password44="\n\n</div>\n";//NO I18N

private static final String $ds_plugin_background10="builder_src";//NO I18N

private static final String $ds_plugin_background11="src";//NO I18N

/**
 * Key used alongside builder_src and src for the background image.
 */
private static final String $ds_plugin_background12="/";//NO I18N

private static final String $ds_plugin_background13="\n\t\tbackground-image:url( ";//NO I18N

private static final String $ds_plugin_background14=" );\n\t\t";//NO I18N

private static final String $ds_plugin_background15="position";//NO I18N

private static final String $ds_plugin_background16="\n\t\t\tbackground-position: ";//NO I18N

private static final String $ds_plugin_background17=";\n\t\t";//NO I18N

private static final String $ds_plugin_background18="size";//NO I18N

private static final String $ds_plugin_background19="\n\t\t\t";//NO I18N

private static final String $ds_plugin_background20="tile";//NO I18N

private static final String $ds_plugin_background21="\n\t\t\t\tbackground-repeat: no-repeat;\n\t\t\t";//NO I18N

private static final String $ds_plugin_background22="fill";//NO I18N

/**
 * cover fills the whole box and crops whatever overflows.
 */
private static final String $ds_plugin_background23="\n\t\t\t\tbackground-size: cover;\n\t\t\t";//NO I18N

private static final String $ds_plugin_background24="fit";//NO I18N

/**
 * contain shows the whole image, leaving empty bands where the aspect ratios differ.
 */
private static final String $ds_plugin_background25="\n\t\t\t\tbackground-size: contain;\n\t\t\t";//NO I18N

private static final String $ds_plugin_background26="stretch";//NO I18N

/**
 * 100% 100% fits both axes independently, so the image's aspect ratio is not kept.
 */
private static final String $ds_plugin_background27="\n\t\t\t\tbackground-size: 100% 100%;\n\t\t\t";//NO I18N

private static final String $ds_plugin_background28="\n\t\t\t\tbackground-repeat: repeat;\n\t\t\t\t";//NO I18N

private static final String $ds_plugin_background29="percentage";//NO I18N

/**
 * Reached alongside background-repeat: repeat, sizing each tile as a percentage of the box.
 */
private static final String $ds_plugin_background30="\n\t\t\t\t\tbackground-size: ";//NO I18N

/**
 * The percentage goes in as a bare number, and this fragment supplies the % sign. A value of 50
 * yields "background-size: 50%;".
 */
private static final String $ds_plugin_background31="%;\n\t\t\t\t";//NO I18N

private static final String $ds_plugin_background32="\n\n";//NO I18N

private static final String $ds_plugin_text_align0="horizontal";//NO I18N

private static final String $ds_plugin_text_align1="\n    ";//NO I18N

/**
 * One horizontal value feeds both justify-content and text-align, so it must be a keyword both
 * accept, such as center.
 */
private static final String $ds_plugin_text_align2="\n        justify-content: ";//NO I18N

private static final String $ds_plugin_text_align3=";\n    ";//NO I18N

private static final String $ds_plugin_text_align4="\n        text-align: ";//NO I18N

private static final String $ds_plugin_text_align5="\n";//NO I18N

private static final String $ds_plugin_text_align6="\n\n";//NO I18N

private static final String $ds_plugin_text_align7="vertical";//NO I18N

/**
 * The vertical value becomes align-items.
 */
private static final String $ds_plugin_text_align8="\n    align-items: ";//NO I18N

private static final String $ds_plugin_text_align9=";\n";//NO I18N

private static final String $ds_plugin_padding0="is_even";//NO I18N

private static final String $ds_plugin_padding1="\n    ";//NO I18N

private static final String $ds_plugin_padding2="value";//NO I18N

private static final String $ds_plugin_padding3="";//NO I18N

private static final String $ds_plugin_padding4="unit";//NO I18N

/**
 * A single padding value applies to all four sides; the per-side fragments follow for the uneven
 * case.
 */
private static final String $ds_plugin_padding5="\n        padding:";//NO I18N

private static final String $ds_plugin_padding6=";\n    ";//NO I18N

private static final String $ds_plugin_padding7="\n";//NO I18N

private static final String $ds_plugin_padding8="top";//NO I18N

/**
 * These are logical properties. In left-to-right horizontal text, block-start is the top and
 * inline-end is the right. In right-to-left text the inline sides swap, so a value stored under
 * "right" lands on the left edge.
 */
private static final String $ds_plugin_padding9="\n        padding-block-start:";//NO I18N

private static final String $ds_plugin_image_properties0="size";//NO I18N

private static final String $ds_plugin_image_properties1="";//NO I18N

private static final String $ds_plugin_image_properties2="\n    ";//NO I18N

private static final String $ds_plugin_image_properties3="stretch";//NO I18N

private static final String $ds_plugin_image_properties4="position";//NO I18N

private static final String $ds_plugin_image_properties5="\n        object-position: ";//NO I18N

private static final String $ds_plugin_image_properties6=";\n    ";//NO I18N

/**
 * contain keeps the whole image visible inside the box, letterboxing where the ratios differ.
 */
private static final String $ds_plugin_image_properties10="\n        object-fit: contain;\n    ";//NO I18N

/**
 * object-fit is not inherited, so unset falls back to its initial value, fill, which stretches the
 * image to the box.
 */
private static final String $ds_plugin_image_properties11="\n        object-fit: unset;\n    ";//NO I18N

private static final String $ds_plugin_image_properties12="\n";//NO I18N

private static final String $ds_plugin_margin10="right";//NO I18N

/**
 * inline-end follows the writing direction and is not always the physical right. The same applies
 * to inline-start for "left" below.
 */
private static final String $ds_plugin_margin11="\n        margin-inline-end:";//NO I18N

private static final String $ds_plugin_margin12="bottom";//NO I18N

private static final String $ds_plugin_margin13="\n        margin-block-end:";//NO I18N

private static final String $ds_plugin_margin14="left";//NO I18N

private static final String $ds_plugin_margin15="\n        margin-inline-start:";//NO I18N

private static final String $ds_plugin_constraints10="right";//NO I18N

private static final String $ds_plugin_constraints11="top";//NO I18N

private static final String $ds_plugin_constraints12="bottom";//NO I18N

/**
 * Centres on both axes. left and top place the element's corner at the container's middle, and the
 * translate pulls it back by half its own size. For example, a 200px-wide box in an 800px
 * container starts at 400px and is shifted back 100px, so its left edge lands at 300px.
 */
private static final String $ds_plugin_constraints13=" \n            left: 50%;\n            top: 50%;\n            transform: translate(-50%, -50%);\n        ";//NO I18N

/**
 * Each of these fragments sets transform, and a later transform declaration replaces an earlier
 * one. So centring on both axes needs the combined fragment above, not this one followed by the
 * vertical one.
 */
private static final String $ds_plugin_constraints14="\n            left: 50%;\n            transform: translateX(-50%);\n        ";//NO I18N

private static final String $ds_plugin_constraints15="\n            top: 50%;\n            transform: translateY(-50%);\n        ";//NO I18N

private static final String $ds_plugin_constraints16="\n\n    ";//NO I18N

private static final String $ds_plugin_constraints17="value";//NO I18N

private static final String $ds_plugin_constraints18="unit";//NO I18N

/**
 * The unit keys the constraint fragments compare against; offsets are written as value then unit.
 */
private static final String $ds_plugin_constraints19="px";//NO I18N

private static final String $ds_plugin_constraints20="%";//NO I18N

private static final String $ds_plugin_constraints21="\n            left: ";//NO I18N

private static final String $ds_plugin_constraints22=";\n        ";//NO I18N

private static final String $ds_plugin_constraints23="\n    \n    ";//NO I18N

private static final String $ds_plugin_constraints24="\n            right: ";//NO I18N

private static final String $ds_plugin_constraints25="\n            top: ";//NO I18N

private static final String $ds_plugin_constraints26="\n            bottom: ";//NO I18N

private static final String $ds_plugin_constraints27="\n\n";//NO I18N

private static final String $ds_plugin_constraints28="\n";//NO I18N

private static final String $ds_plugin_layout10="\n";//NO I18N

private static final String $ds_plugin_layout11="\n    ";//NO I18N

private static final String $ds_plugin_layout12="element";//NO I18N

private static final String $ds_plugin_layout13="style";//NO I18N

private static final String $ds_plugin_layout14="flex";//NO I18N

private static final String $ds_plugin_layout15="\n        ";//NO I18N

private static final String $ds_plugin_layout16="direction";//NO I18N

private static final String $ds_plugin_layout17="column";//NO I18N

/**
 * Paired with the "column" direction key above.
 */
private static final String $ds_plugin_layout18="\n            width: 100%;\n        ";//NO I18N

private static final String $ds_plugin_layout19="\n\n";//NO I18N

private static final String $ds_plugin_layout20="height";//NO I18N

private static final String $ds_plugin_layout21="\n    \n        height: ";//NO I18N

private static final String $ds_plugin_layout22="\n\n        height: ";//NO I18N

/**
 * A flex item's min-height defaults to auto, which stops it shrinking below its content. Setting 0
 * lets it shrink to the height it is given.
 */
private static final String $ds_plugin_layout23="\n            min-height: 0;\n        ";//NO I18N

/**
 * Browsers that do not support the stretch keyword drop the whole declaration, leaving the height
 * unset.
 */
private static final String $ds_plugin_layout24="\n            height: stretch;\n        ";//NO I18N

private static final String $ds_plugin_layout25="constraints";//NO I18N

private static final String $ds_plugin_layout26="\n    \n";//NO I18N

private static final String $ds_base_element0="\n  \t";//NO I18N

private static final String $ds_base_element1="elements";//NO I18N

private static final String $ds_base_element2="\n    ";//NO I18N

private static final String $ds_base_element3="";//NO I18N

private static final String $ds_base_element4="\n\n    ";//NO I18N

private static final String $ds_base_element5="element";//NO I18N

private static final String $ds_base_element6="\n        ";//NO I18N

private static final String $ds_base_element7="type";//NO I18N

private static final String $ds_base_element8="canvas";//NO I18N

private static final String $ds_base_element9="\n\n        ";//NO I18N

private static final String $ds_base_element10="xycoordinates";//NO I18N

private static final String $ds_base_element11="    \n\n    ";//NO I18N

private static final String $ds_base_element12="heading";//NO I18N

private static final String $ds_base_element13="image";//NO I18N

private static final String $ds_base_element14="\n    \n        ";//NO I18N

private static final String $ds_base_element15="\n    \n    ";//NO I18N

private static final String $ds_base_element16="icon";//NO I18N

private static final String $ds_base_element17="horizontal_flex";//NO I18N

private static final String $ds_base_element18="vertical_flex";//NO I18N

private static final String $ds_base_element19="list";//NO I18N

private static final String $ds_base_element20="listitem";//NO I18N

private static final String $ds_base_element21="\n        \n  \t";//NO I18N

private static final String $ds_base_element22="\n\n";//NO I18N

/**
 * The element id goes between this fragment and the next.
 */
private static final String $ds_canvas0="<div data-element-id=\"";//NO I18N

private static final String $ds_canvas1="\" data-element-type=\"canvas\" class=\"zc-canvas-container\">\n    \n     ";//NO I18N

private static final String $ds_canvas2="canvas";//NO I18N

private static final String $ds_canvas3="\n        ";//NO I18N

private static final String $ds_canvas4="\n            <style type=\"text/css\">\n                [data-element-id=\"";//NO I18N

private static final String $ds_canvas5="\"] {\n                    ";//NO I18N

private static final String $ds_canvas6="layout";//NO I18N

private static final String $ds_canvas7="\n                    ";//NO I18N

private static final String $ds_canvas8="element-style";//NO I18N

private static final String $ds_canvas9="idle";//NO I18N

private static final String $ds_listitem0="\n";//NO I18N

private static final String $ds_listitem1="type";//NO I18N

private static final String $ds_listitem2="\n\n";//NO I18N

private static final String $ds_listitem3="zc-portal-menuitem-container zc-flex";//NO I18N

private static final String $ds_listitem4="\n\n<li data-element-id=\"";//NO I18N

private static final String $ds_listitem5="\" \n    data-element-type=\"";//NO I18N

private static final String $ds_listitem6="\"\n    class=\"";//NO I18N

private static final String $ds_listitem7="\n    ";//NO I18N

private static final String $ds_listitem8="style";//NO I18N

private static final String $ds_listitem9="is_active";//NO I18N

/**
 * The spaces on both sides keep "active" from merging with a neighbouring class name when it is
 * inserted into the class list.
 */
private static final String $ds_listitem10=" active ";//NO I18N

private static final String $ds_listitem11="\"\n    data-element-url=\"";//NO I18N

private static final String $ds_listitem12="data";//NO I18N

private static final String $ds_listitem13="link_url";//NO I18N

private static final String $ds_listitem14="\"\n    data-component-id=\"";//NO I18N

private static final String $ds_listitem15="component_id";//NO I18N

/**
 * An inline style attribute outranks class selectors, so stylesheet rules can override this
 * display only with !important.
 */
private static final String $ds_listitem16="\"\n    style=\"display:inline-block\"\n>\n    <a ";//NO I18N

private static final String $ds_listitem17="/";//NO I18N

private static final String $ds_listitem18=" href=\"/\" ";//NO I18N

/**
 * link_url is written after a slash, so it must not start with one. "home" gives href="/home", but
 * "/home" gives href="//home", which a browser reads as a host name rather than a path.
 */
private static final String $ds_listitem19="\n        href=\"/";//NO I18N

private static final String $ds_listitem20="\"\n        ";//NO I18N

private static final String $ds_listitem21=">\n        ";//NO I18N

private static final String $ds_listitem22="elements";//NO I18N

private static final String $ds_listitem23="\n            ";//NO I18N

private static final String $ds_listitem24="\n        ";//NO I18N

private static final String $ds_listitem25="\n    </a>\n    \n    ";//NO I18N

private static final String $ds_listitem26="canvas";//NO I18N

private static final String $ds_listitem27="\n            <style type=\"text/css\">\n                [data-element-id=\"";//NO I18N

private static final String $ds_listitem28="\"] {\n                    ";//NO I18N

private static final String $ds_listitem29="element-style";//NO I18N

private static final String $ds_listitem30="idle";//NO I18N

private static final String $ds_listitem31="\n                    ";//NO I18N

private static final String $ds_listitem32="layout";//NO I18N

/**
 * Closes the list item's scoped style block.
 */
private static final String $ds_listitem33="\n                }\n            </style>\n        ";//NO I18N

/**
 * Closes the li opened by $ds_listitem4.
 */
private static final String $ds_listitem34="\n</li>\n";//NO I18N

private static final String $ds_image10="data";//NO I18N

private static final String $ds_image11="image_source";//NO I18N

private static final String $ds_image12="web_link";//NO I18N

/**
 * The web_url value is written straight into src, inside double quotes.
 */
private static final String $ds_image13="\n        <img class=\"zc-portal-img-elem\" src=\"";//NO I18N

private static final String $ds_image14="web_url";//NO I18N

private static final String $ds_image15="\" />\n    ";//NO I18N

private static final String $ds_image16="profile_picture";//NO I18N

private static final String $ds_image17="\n        <img class=\"zc-portal-img-elem zc-portal-img-profile\" data-image-source=\"profile_picture\" />\n    ";//NO I18N

private static final String $ds_image18="builder_src";//NO I18N

private static final String $ds_image19="src";//NO I18N

private static final String $ds_image20="\n\n    ";//NO I18N

private static final String $ds_image21="\n        ";//NO I18N

private static final String $ds_image22="\n            <style type=\"text/css\">\n                [data-element-id=\"";//NO I18N

private static final String $ds_image23="\"] {\n                    ";//NO I18N

private static final String $ds_image24="layout";//NO I18N

private static final String $ds_image25="type";//NO I18N

private static final String $ds_image26="\n                }\n\n                [data-element-id=\"";//NO I18N

private static final String $ds_image27="\"] .zc-portal-img-elem {\n                    ";//NO I18N

private static final String $ds_image28="element-style";//NO I18N

private static final String $ds_image29="idle";//NO I18N

private static final String $ds_image30="\n                    ";//NO I18N

private static final String $ds_image31="style";//NO I18N

private static final String $ds_image32="image";//NO I18N

private static final String $ds_image33="image-properties";//NO I18N

/**
 * Closes the scoped style block and its wrapper.
 */
private static final String $ds_image34="\n                }\n            </style>\n        ";//NO I18N

/**
 * Closes the image element's outer div.
 */
private static final String $ds_image35="\n\n</div>\n";//NO I18N

  private static final String $ds_plugin_font0="family";//NO I18N
  private static final String $ds_plugin_font1="\n    font-family:";//NO I18N
  private static final String $ds_plugin_font2=";\n";//NO I18N
  private static final String $ds_plugin_font3="\n";//NO I18N
  private static final String $ds_plugin_font4="size";//NO I18N
  private static final String $ds_plugin_font5="value";//NO I18N
  private static final String $ds_plugin_font6="\n    font-size:";//NO I18N
  /**
   * The size value must be unitless, because px is appended here. 16 yields "font-size:16px;",
   * while "16px" would yield an invalid "16pxpx".
   */
  private static final String $ds_plugin_font7="px;\n";//NO I18N
  private static final String $ds_plugin_font8="weight";//NO I18N
  private static final String $ds_plugin_font9="\n    font-weight:";//NO I18N
  
  private static final String $portal_container0="<div class=\"zpcontent-container ";//NO I18N
  /**
   * Key whose value becomes part of the outer container's class name.
   */
  private static final String $portal_container1="type";//NO I18N
  /**
   * The type is spliced into a class name. Type "portal" yields class="zpcontent-container
   * portal-container", so the type must contain no spaces or quotes.
   */
  private static final String $portal_container2="-container\">\n    ";//NO I18N
  private static final String $portal_container3="sections";//NO I18N
  private static final String $portal_container4="\n      ";//NO I18N
  private static final String $portal_container5="\n\n    ";//NO I18N
  private static final String $portal_container6="\n    ";//NO I18N
  private static final String $portal_container7="canvas";//NO I18N
  /**
   * visibility: hidden still reserves layout space, unlike display: none.
   */
  private static final String $portal_container8="\n        <div id=\"preview-container\" style=\"visibility: hidden;\"></div>\n    ";//NO I18N
  private static final String $portal_container9="\n    <div id=\"dynamic-content-container\"></div>\n</div>\n\n";//NO I18N
  
  private static final String $portal_container10="portal";//NO I18N
  private static final String $portal_container11="\n";//NO I18N
 
  private static final String $portal_container12="\n\n";//NO I18N
    
  
  /**
   * Keys shared by element plugins; "elements" names the child list.
   */
  private static final String $ds_base_plugin0="\n    ";//NO I18N
  private static final String $ds_base_plugin1="element";//NO I18N
  private static final String $ds_base_plugin2="style";//NO I18N
  /**
   * Keys for the hover and active style states, read alongside the "idle" keys used elsewhere.
   */
  private static final String $ds_base_plugin3="hover";//NO I18N
  private static final String $ds_base_plugin4="active";//NO I18N
  private static final String $ds_base_plugin5="\n\n    ";//NO I18N
  private static final String $ds_base_plugin6="type";//NO I18N
  private static final String $ds_base_plugin7="elements";//NO I18N
  /**
   * Default style state, as opposed to hover and active.
   */
  private static final String $ds_base_plugin8="idle";//NO I18N
  private static final String $ds_base_plugin9="\n        ";//NO I18N

	/**
	 * Fixed text pieces and JSON keys for the generated markup and CSS. The whitespace, quotes and
	 * brace fragments are exact, because neighbouring pieces are concatenated around element ids
	 * and style values.
	 */
	private static final String $portal_menu25 = "background";
	private static final String $portal_menu26 = "color";
	private static final String $portal_menu27 = "image";
	private static final String $portal_menu28 = "builder_src";
	private static final String $portal_menu29 = "zc-portal-submenu-transparent";
	private static final String $portal_element_style40 = "\"] .zc-ds-form-title,\n        [data-element-id=\"";
	private static final String $portal_element_style42 = "\n                ";
	private static final String $portal_element_style41 = "\"] .welcome_txt_big {\n            ";
	private static final String $portal_element_style44 = ";\n                ";
	private static final String $portal_element_style43 = "\n                    font-family: ";
	private static final String $portal_element_style35 = "\n            font-family: ";
	private static final String $portal_element_style34 = "\"] .welcome_txt #succEmailId a:hover {\n        ";
	private static final String $portal_element_style37 = "link";
	private static final String $portal_element_style36 = ";\n        ";
	private static final String $portal_element_style39 = "\n    }\n\n    ";
	private static final String $portal_element_style38 = "text";
	private static final String $ds_canvas13 = "elements";
	private static final String $ds_canvas14 = "\n</div>\n\n";
	private static final String $ds_canvas11 = "\n    ";
	private static final String $ds_canvas12 = "\n\n    ";
	private static final String $ds_canvas10 = "\n                }\n            </style>\n        ";
	private static final String $portal_element_style31 = "\"] a,\n    [data-element-id=\"";
	private static final String $portal_element_style30 = "\n    }\n\n    [data-element-id=\"";
	private static final String $portal_element_style33 = "\"] .welcome_txt #succEmailId a,\n    [data-element-id=\"";
	private static final String $portal_element_style32 = "\"] a:hover,\n    [data-element-id=\"";
	private static final String $portal_element_style24 = "font";
	private static final String $ds_flex_element18 = "element-style";
	private static final String $portal_element_style23 = "typography";
	private static final String $ds_flex_element17 = "\"] {\n                    ";
	private static final String $portal_element_style26 = "\n                font-family: ";
	private static final String $portal_element_style25 = "family";
	private static final String $ds_flex_element19 = "idle";
	private static final String $portal_element_style28 = "body";
	private static final String $portal_element_style27 = ";\n            ";
	private static final String $portal_element_style29 = "color";
	private static final String $ds_flex_element10 = "  \n        class=\"zc-flex ";
	private static final String $ds_flex_element12 = "\"\n    ";
	private static final String $ds_flex_element11 = " ";
	private static final String $ds_flex_element14 = "\n        draggable=\"true\"\n    ";
	private static final String $ds_flex_element13 = "canvas";
	private static final String $ds_flex_element16 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	private static final String $ds_flex_element15 = "\n>\n\n    ";
	private static final String $portal_element_style60 = "button";
	private static final String $portal_element_style62 = "\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow {\n            ";
	private static final String $portal_element_style61 = "\n        }\n\n        .zc-phone-country-field-container .intl-tel-input .country-list {\n            ";
	private static final String $portal_signin20 = "type";
	private static final String $portal_element_style64 = "\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow.up {\n            ";
	private static final String $portal_element_style63 = "border-top-color";
	private static final String $portal_element_style66 = "\n\n";
	private static final String $portal_element_style65 = "border-bottom-color";
	private static final String $portal_element_style57 = "\"] .btn:hover,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow2 = " \n    box-shadow: none;\n";
	private static final String $portal_signin25 = "\n\t\t\t\t\t";
	private static final String $portal_element_style56 = "\"] .btn,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow3 =  "x_offset";
	private static final String $portal_signin26 = "font";
	private static final String $portal_element_style59 = "\"] .btn.blue:focus {\n            ";
	private static final String $ds_heading39 = "\n\n</div>\n\n";
	private static final String $ds_plugin_box_shadow0 = "preset";
	private static final String $portal_signin27 = "family";
	private static final String $portal_element_style58 = "\"] .btn.blue:hover,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow1 = "";
	private static final String $portal_signin28 = "\n\t\t\t\t\t\tfont-family: ";
	private static final String $ds_heading37 = "\n        </div>\n    ";
	private static final String $portal_signin21 = "\n\t\t\t}\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading38 = "\n        <div class=\"zc-portal-text\">\n            ";
	private static final String $portal_signin22 = "\"] .zc-ds-form-title {\n\t\t\t\t";
	private static final String $ds_heading35 = "\n            ";
	private static final String $portal_signin23 = "style";
	private static final String $ds_heading36 = "content";
	private static final String $portal_signin24 = "typography";
	private static final String $ds_heading33 = "value";
	private static final String $ds_heading34 = "\n                ";
	private static final String $ds_heading31 = "\n\n    ";
	private static final String $ds_heading32 = "\n        <div class=\"zc-portal-text\" data-editor=\"true\">\n            ";
	private static final String $portal_signin29 = ";\n\t\t\t\t\t";
	private static final String $ds_heading30 = "\n                }\n            </style>\n        ";
	private static final String $portal_element_style51 = "label";
	private static final String $ds_plugin_box_shadow8 = "\n    box-shadow: ";
	private static final String $portal_element_style50 = "\"] label {\n            ";
	private static final String $ds_plugin_box_shadow9 = "px ";
	private static final String $portal_element_style53 = "placeholder";
	private static final String $ds_plugin_box_shadow6 = "scale";	
	private static final String $plugin_iam_color4 = "\n";
	private static final String $portal_element_style52 = "\"] input::placeholder {\n            ";
	private static final String $ds_plugin_box_shadow7 = "color";
	private static final String $plugin_iam_color3 = ";\n";
	private static final String $portal_element_style55 = "\"] button:hover,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow4 = "y_offset";
	private static final String $plugin_iam_color2 = ": ";
	private static final String $portal_element_style54 = "\"] button,\n        [data-element-id=\"";
	private static final String $ds_plugin_box_shadow5 = "blur";
	private static final String $plugin_iam_color1 = "\n    ";
	private static final String $portal_element_style46 = "\n        }\n\n        [data-element-id=\"";
	private static final String $portal_signin14 = "\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"";
	private static final String $portal_element_style45 = "heading";
	private static final String $portal_signin15 = "\"] {\n\t\t\t\t";
	private static final String $portal_element_style48 = "\"] .intl-tel-input.separate-dial-code .selected-flag {\n            ";
	private static final String $ds_plugin_margin0 = "is_even";
	private static final String $portal_signin16 = "element-style";
	private static final String $portal_element_style47 = "\"] input,\n        [data-element-id=\"";
	private static final String $ds_plugin_margin1 = "\n    ";
	private static final String $portal_signin17 = "idle";
	private static final String $ds_plugin_margin2 = "value";
	private static final String $portal_signin10 = "live";
	private static final String $portal_element_style49 = "field";
	private static final String $ds_plugin_margin3 = "";
	private static final String $portal_signin11 = "\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n";
	private static final String $ds_plugin_margin4 = "unit";
	private static final String $portal_signin12 = "\n\n";
	private static final String $ds_plugin_margin5 = "\n        margin:";
	private static final String $portal_signin13 = "\n\t";
	private static final String $ds_plugin_margin6 = ";\n    ";
	private static final String $ds_plugin_margin7= "\n";
	private static final String $ds_plugin_margin8 = "top";
	private static final String $ds_plugin_margin9 = "\n        margin-block-start:";
	private static final String $portal_signin18 = "\n\t\t\t\t";
	private static final String $portal_signin19 = "layout";
	private static final String $ds_heading2 = "\n<div data-element-id=\"";
	private static final String $portal_signup1 = "\n";
	private static final String $ds_heading3 = "\" \n    data-element-type=\"heading\" \n    id=\"zc-ds-custom-element\"\n    class=\"";
	private static final String $portal_signup2 = "\n<div data-element-id=\"";
	private static final String $ds_heading4 = " ";
	private static final String $ds_heading5 = "style";
	private static final String $portal_signup0 = "\n    ";
	private static final String $portal_signup5 = "\"\n    ";
	private static final String $portal_signup6 = "canvas";
	private static final String $ds_heading0 = "\n";
	private static final String $portal_signup3 = "\" \n    data-element-type=\"signup\"\n    class=\"";
	private static final String $ds_heading1 = "\n    ";
	private static final String $portal_signup4 = " ";
	private static final String $portal_signin40 = "\"] button:hover {\n\t\t\t\t";
	private static final String $portal_signin41 = "button";
	private static final String $portal_signin42 = "\"] .zc-portal-subtext {\n\t\t\t\t";
	private static final String $ds_heading19 = "\"\n        data-text-meta='";
	private static final String $portal_signin47 = "text";
	private static final String $plugin_iam_color0 = "color";
	private static final String $portal_signin48 = "\n\t\t\t}\n\t\t</style>\n\t";
	private static final String $ds_heading17 = "\n        config=\"";
	private static final String $portal_signin49 = "\n\n</div>\n";
	private static final String $ds_heading18 = "config";
	private static final String $ds_heading15 = "\n        draggable=\"true\"\n    ";
	private static final String $portal_signin43 = "body";
	private static final String $ds_heading16 = "events";
	private static final String $portal_signin44 = "\"] a,\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading13 = "\" ";
	private static final String $portal_signin45 = "\"] a:hover,\n\t\t\t.bluetext_action {\n\t\t\t\t";
	private static final String $ds_heading14 = "canvas";
	private static final String $portal_signin46 = "link";
	private static final String $ds_heading11 = "";
	private static final String $portal_signup9 = "\n>\n    ";
	private static final String $ds_heading12 = "data-component-id=\"";
	private static final String $portal_signup7 = "\n        draggable=\"true\"\n    ";
	private static final String $ds_heading10 = "component_id";
	private static final String $portal_signup8 = "events";
	private static final String $portal_element_style71 = "\"] a.zc-portal-menuitem-text:hover {\n            ";
	private static final String $portal_element_style70 = "\n        li[data-element-id=\"";
	private static final String $portal_element_style73 = "\n";
	private static final String $portal_signin30 = "heading";
	private static final String $portal_element_style72 = "hover";
	private static final String $portal_signin31 = "color";
	private static final String $portal_element_style75 = "active";
	private static final String $portal_element_style74 = "\"] a.zc-portal-menuitem-text.active {\n            ";
	private static final String $portal_element_style68 = "\"] .addpwd-title p {\n        ";
	private static final String $portal_signin36 = ";\n\t\t\t\t";
	private static final String $portal_element_style67 = "create_password";
	private static final String $portal_signin37 = "\"] input::placeholder {\n\t\t\t\t";
	private static final String $ds_heading28 = "layout";
	private static final String $portal_signin38 = "placeholder";
	private static final String $portal_element_style69 = "\n    }\n";
	private static final String $ds_heading29 = "type";
	private static final String $portal_signin39 = "\"] button,\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading26 = "idle";
	private static final String $portal_signin32 = "\n\t\t\t}\n\n\t\t\t[data-element-id=\"";
	private static final String $ds_heading27 = "\n                    ";
	private static final String $portal_signin33 = "\"] input {\n\t\t\t\t";
	private static final String $ds_heading24 = "\"] {\n                    ";
	private static final String $portal_signin34 = "field";
	private static final String $ds_heading25 = "element-style";
	private static final String $portal_signin35 = "\n\t\t\t\t\tfont-family: ";
	private static final String $ds_heading22 = "\n        ";
	private static final String $ds_plugin_padding15 = "\n        padding-inline-start:";
	private static final String $ds_heading23 = "\n            <style type=\"text/css\">\n                [data-element-id=\"";
	private static final String $ds_plugin_padding14 = "left";
	private static final String $ds_heading20 = "'\n    ";
	private static final String $ds_heading21 = "\n>\n\n    ";
	private static final String $ds_plugin_padding11 = "\n        padding-inline-end:";
	private static final String $ds_plugin_padding10 = "right";
	private static final String $ds_plugin_padding13 = "\n        padding-block-end:";
	private static final String $ds_plugin_padding12 = "bottom";
	private static final String $ds_list27 = "\n                    }\n                </style>\n            ";
	private static final String $portal_menu2 = "\n    <nav  aria-label=\"Menu Navigation\"  data-element-id=\"";
	private static final String $ds_list26 = "layout";
	private static final String $portal_element9 = "menu";
	private static final String $portal_menu3 = "\" data-element-type=\"menu\" data-menu-direction=\"";
	private static final String $ds_list25 = "\n                        ";
	private static final String $portal_menu4 = "style";
	private static final String $ds_list24 = "idle";
	private static final String $portal_menu5 = "flex";
	private static final String $ds_list23 = "element-style";
	private static final String $portal_element6 = "\n        ";
	private static final String $ds_list22 = "\"] {\n                        ";
	private static final String $portal_element5 = "element";
	private static final String $ds_list21 = "\n                <style type=\"text/css\">\n                    [data-element-id=\"";
	private static final String $portal_element8 = "type";
	private static final String $portal_menu0 = "\n    ";
	private static final String $ds_list20 = "\n\n        \n        <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem style=\"display:none\"> \n            <p class=\"zc-portal-text\" data-more-element > More </p>\n            <ul class=\"zc-portal-submenu-container\"></ul>\n        </li>\n\n        \n        ";
	private static final String $portal_element7 = "\n\n\n    ";
	private static final String $portal_menu1 = "\n";
	private static final String $portal_element2 = "\n    ";
	private static final String $portal_element1 = "elements";
	private static final String $portal_element4 = "\n\n    ";
	private static final String $portal_element3 = "";
	private static final String $portal_menu6 = "direction";
	private static final String $portal_menu7 = "\"\n          class=\"zc-portal-menu-container zc-flex zc-row-nowrap\n          ";
	private static final String $portal_element0 = "\n  \t";
	private static final String $portal_menu8 = "\n          ";
	private static final String $portal_menu9 = "data";
	private static final String $ds_list28 = "\n        \n    </ul>\n";
	private static final String $ds_list16 = "\n            draggable=\"true\"\n        ";
	private static final String $ds_list15 = "canvas";
	private static final String $ds_list14 = "\"\n        ";
	private static final String $ds_list13 = " submenu ";
	private static final String $ds_list12 = "show_more";
	private static final String $ds_list11 = "data";
	private static final String $ds_list10 = " active ";
	private static final String $ds_heading6 = "is_active";
	private static final String $ds_heading7 = " active";
	private static final String $ds_list19 = "\n            ";
	private static final String $ds_heading8 = "\"\n    ";
	private static final String $ds_list18 = "elements";
	private static final String $ds_heading9 = "data";
	private static final String $ds_list17 = "\n    >\n\n        ";
	private static final String $portal_element_style1 = "\n    ";
	private static final String $portal_element_style2 = "\n        [data-element-id=\"";
	private static final String $portal_element_style0 = "menu";
	private static final String $portal_element_style5 = "idle";
	private static final String $portal_element_style6 = "\n        }\n    ";
	private static final String $portal_element_style3 = "\"].zc-portal-menu-container .zc-portal-menu-list-container{\n            ";
	private static final String $portal_element_style4 = "element-style";
	private static final String $portal_element_style9 = "layout";
	private static final String $portal_element_style7 = "\n    [data-element-id=\"";
	private static final String $portal_element_style8 = "\"].zc-portal-menu-container  { \n        ";
	private static final Logger $LOGGER = Logger.getLogger(portal_container.class.getName());
	
	private static final int $MAX_DEPTH = 50;
	/**
	 * Names this template in the iteration limit exception and in the error text written on
	 * failure.
	 */
	String $currentFile = "portal_container";
	int $includeDepth = 0;
	
	FaceValue mobile_view;
	FaceValue rendering_mode;
	FaceValue content;
	I18N i18n;
	
	/**
	 * Uses an empty resource map, so i18n is null for templates built this way.
	 */
	public portal_container(Map properties){
		this (properties, new HashMap());
	}  

	/**
	 * Each property is wrapped as a FaceValue once here, so the render reads through FaceValue
	 * even when a key is absent. The i18n resource is cast without a check, so a resource of
	 * another type fails at construction.
	 */
	public portal_container(Map properties, Map resources){
		this.mobile_view = new FaceValue(properties.get("mobile_view")); 
		this.rendering_mode = new FaceValue(properties.get("rendering_mode")); 
		this.content = new FaceValue(properties.get("content")); 
		this.i18n = (I18N) resources.get("i18n");
	}  
	
	public String execute(Map params){
		StringBuilder out = new StringBuilder();
		StringBuilder macroString = new StringBuilder();
		
		try {
			
			FaceValue section = new FaceValue();
			FaceValue loopdata = new FaceValue(new HashMap());
			Map scope = new HashMap();
			
			// The container class is built from the content type. A type of "portal" gives
			// "zpcontent-container portal-container".
			out.append("<div class=\"zpcontent-container ");
			out.append(new FaceValue(content.get("type")));
			out.append("-container\">\n    ");



			// Length is set to 0 before the list check, so loopdata reports an empty loop when
			// "sections" is missing or not a list.
			loopdata.put("length", 0);
			if(new FaceValue(content.get("sections")).isList()) {
				List outerloop_0_list = new FaceValue(content.get("sections")).toList();

				int outerloop_0_index0 = 0;
				// This works out to the plain list size: 5 sections give (5 - 0 + 1 - 1) / 1 = 5.
				// All loop counters below are derived from it.
				int outerloop_0_length = (outerloop_0_list.size() - 0 + 1 - 1) / 1;


				for(Object outerloop_0_item : outerloop_0_list) {
					// The limit check runs inside the loop, so an empty or non-list "sections"
					// never throws, while a list of more than 2000 items throws before its first
					// section is written. The exception is caught below, so the caller gets the
					// opening container markup followed by the error text, not an exception.
					if(outerloop_0_length > 2000) {
						throw new ExceededMaxIterationsException("content", outerloop_0_length, $currentFile);
					}
					loopdata.put("length", outerloop_0_length);


					// The zero-based index and rindex are set before the increment, and the
					// one-based index and rindex0 after it. For 3 sections, the first pass gives
					// index0 0, rindex 3, index 1, rindex0 2, first true and last false. The last
					// pass gives index0 2, rindex 1, index 3, rindex0 0 and last true.
					loopdata.put("index0", outerloop_0_index0);
					loopdata.put("rindex", outerloop_0_length - outerloop_0_index0);


					outerloop_0_index0++;
					loopdata.put("index", outerloop_0_index0);


					loopdata.put("rindex0", outerloop_0_length - outerloop_0_index0);


					loopdata.put("first", outerloop_0_index0 == 1);


					loopdata.put("last", outerloop_0_index0 == outerloop_0_length);


					// Odd and even follow the one-based index, so the first section counts as odd.
					loopdata.put("odd", outerloop_0_index0 % 2 != 0);


					loopdata.put("even", outerloop_0_index0 % 2 == 0);


					// After the loop, section keeps the last item, or the empty value from above
					// when there were no sections. That value, not a per-section one, is what
					// every include below receives.
					section = new FaceValue(outerloop_0_item);
					out.append("\n      ");
					out.append(elementMacro( section, content ));
					out.append("\n\n    ");


				}


			}


			// The loop data is reset once the loop ends, so nothing after it sees counters from
			// the last section.
			loopdata = new FaceValue(new HashMap());
			out.append("\n    ");
			// The hidden preview container is written only when rendering_mode equals "canvas".
			// Every other mode, including a missing one, gets just the dynamic content container.
			if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
				out.append("\n        <div id=\"preview-container\" style=\"visibility: hidden;\"></div>\n    ");
			}
			out.append("\n    <div id=\"dynamic-content-container\"></div>\n</div>\n\n");
			
			// The includes always render with moduleName "portal", unless one of them rebinds it
			// in scope.
			FaceValue moduleName = new FaceValue("portal");
			out.append("\n");
			// Each include gets the shared scope and may rebind or remove moduleName and section.
			// The values are put back before every call and read back after it, so each include
			// sees what the previous one left. A removed key is replaced with an empty value
			// rather than null. Keep the includes in this order, since later ones read what
			// earlier ones left in scope.
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_ds_element_style(scope));
			// The read-back uses containsKey rather than a null check. A key the include removed
			// becomes an empty value, so later puts never store null.
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_ds_base_element(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_ds_base_plugin(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_portal_element(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n");
			scope.put("moduleName",moduleName);
			scope.put("section",section);
			out.append($inc_$_portal_plugin(scope));
			moduleName = (scope.containsKey("moduleName") ? (FaceValue) scope.get("moduleName")  : new FaceValue());
			section = (scope.containsKey("section") ? (FaceValue) scope.get("section")  : new FaceValue());
			out.append("\n\n");
			

			out.append("\n");
		} catch (Exception e) {
			$LOGGER.log(Level.SEVERE,"Exception occured in generating content",e);
			out.append("Error occured in generating content");
			// The file name is appended only when set. An empty name gives the bare message.
			if(!$currentFile.isEmpty()){
				out.append(" in " ).append($currentFile);
			}
		}
		return out.toString();
	}
	/**
	 * Parses a JSON string into a FaceValue. Text that fails to parse gives an empty JSON object
	 * instead of an exception, so callers can read keys from the result without checking for
	 * failure first.
	 */
	private FaceValue $parseJSON(String json){
			try {
				return new FaceValue((Object) (new JSONParser().parse(json)));
			} catch (ParseException e) {
				return new FaceValue(new JSONObject());
			}
		}

    private String $inc_$_portal_signup(Map<String,FaceValue> $params) {
        FaceValue fillProperyClass = $params.containsKey("fillProperyClass") ? $params.get("fillProperyClass"): new FaceValue();
		FaceValue elementId = $params.containsKey("elementId") ? $params.get("elementId"): new FaceValue();
		FaceValue ElementCSS = $params.containsKey("ElementCSS") ? $params.get("ElementCSS"): new FaceValue();
		FaceValue mobileResponsiveClasses = $params.containsKey("mobileResponsiveClasses") ? $params.get("mobileResponsiveClasses"): new FaceValue();
		FaceValue model = $params.containsKey("model") ? $params.get("model"): new FaceValue();
		FaceValue parentModel = $params.containsKey("parentModel") ? $params.get("parentModel"): new FaceValue();
		FaceValue element = $params.containsKey("element") ? $params.get("element"): new FaceValue();
		$currentFile = "/designstudio/modules/portal/face/portal_signup";
		$includeDepth++;
		if ($includeDepth > 50) {
			String $oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return ("Error... Include Depth Exceeded in " + $oldFile);
		}
		StringBuilder $s = new StringBuilder();
		StringBuilder $temp = new StringBuilder();
		FaceValue $faceValue = new FaceValue(new HashMap());
		StringBuilder mobResp = new StringBuilder();
    	mobResp.append("\n    ");
    	mobResp.append(generateMobileResponsiveClassesForElement(parentModel,rendering_mode));
    	mobResp.append("\n");
    	mobileResponsiveClasses = new FaceValue(mobResp.toString());
    	$s.append("\n");
    	StringBuilder fillPropertyClasses = new StringBuilder();
    	fillPropertyClasses.append("\n    ");
    	fillPropertyClasses.append(generateFillPropertyClassesForFlexElements(element,parentModel));
    	fillPropertyClasses.append("\n");
    	fillProperyClass = new FaceValue(fillPropertyClasses.toString());
    	$s.append("\n<div data-element-id=\"");
    	$s.append(elementId);
    	$s.append("\" \n    data-element-type=\"signup\"\n    class=\"");
    	$s.append(trimContent(fillProperyClass));
    	$s.append(" ");
    	$s.append(trimContent(mobileResponsiveClasses));
    	$s.append("\"\n    ");
    	if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
    		$s.append("\n        draggable=\"true\"\n    ");
    }
    	$s.append("\n    ");
    	$s.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
    	$s.append("\n>\n    ");
    	if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
    		$s.append("\n        ");
    		StringBuilder elementPlugInCSS = new StringBuilder();
    		elementPlugInCSS.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] {\n                    ");
    		elementPlugInCSS.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
    		elementPlugInCSS.append("\n                    ");
    		elementPlugInCSS.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] .zc-ds-form-title {\n                    ");
    		if (new FaceValue(element.get("style").get("typography")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    				elementPlugInCSS.append("\n                            font-family: ");
    				elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    				elementPlugInCSS.append(";\n                        ");
    			}
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] input {\n                    ");
    		elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field")),new FaceValue("field")));
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                        font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] label {\n                    ");
    		if (new FaceValue(element.get("style").get("field")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("label")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                        font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] input::placeholder {\n                    ");
    		if (new FaceValue(element.get("style").get("field")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("placeholder")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                        font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] button,\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] button:hover {\n                    ");
    		elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("button")),new FaceValue("button")));
    		elementPlugInCSS.append("\n                    ");
    		if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    			elementPlugInCSS.append("\n                            font-family: ");
    			elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    			elementPlugInCSS.append(";\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] .zc-portal-subtext {\n                    ");
    		if (new FaceValue(element.get("style").get("typography")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			if ((new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())) {
    				elementPlugInCSS.append("\n                            font-family: ");
    				elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    				elementPlugInCSS.append(";\n                        ");
    			}
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("body")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] a,\n                [data-element-id=\"");
    		elementPlugInCSS.append(elementId);
    		elementPlugInCSS.append("\"] a:hover {\n                    ");
    		if (new FaceValue(element.get("style").get("typography")).parseBooleanValue()) {
    			if (new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue()) {
    				if (new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue()) {
    					elementPlugInCSS.append("\n                        font-family: ");
    					elementPlugInCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family")));
    					elementPlugInCSS.append(";\n                    ");
    			}
    	}
    }
    		elementPlugInCSS.append("\n                    ");
    		if (new FaceValue(element.get("style").get("link")).parseBooleanValue()) {
    			elementPlugInCSS.append("\n                        ");
    			elementPlugInCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("link").get("text")),new FaceValue("color"),new FaceValue("color")));
    			elementPlugInCSS.append("\n                    ");
    	}
    		elementPlugInCSS.append("\n                }\n            </style>\n        ");
    		ElementCSS = new FaceValue(elementPlugInCSS.toString());
    		$s.append("\n        ");
    		$s.append(trimContent(ElementCSS));
    		$s.append("\n    ");
    }
    	$s.append("\n    \n    ");
    	if ((new FaceValue(content.get("is_private_portal")).parseBooleanValue() && new FaceFilters(rendering_mode).equalExp(new FaceValue("live")))) {
    		$s.append("\n        <div class=\"zc-portal-signup-private-portal-container zc-flex zc-align-items-center zc-justify-center\">\n            <a href=\"/login\" class=\"btn\" tabindex=\"1\"><span> Proceed to Signin </span></a>\n        </div>\n    ");
    } else {
    		$s.append("\n    <div class=\"portalDiv\">\n        <div id=\"signupPage\" class=\"zc-portal-signup-container\">\n            <div>\n                <p class=\"zc-ds-form-title zc-mb-30\" id=\"headtitle\" style=\"font-family: ");
    		$s.append(new FaceValue(element.get("typography").get("font").get("family")));
    		$s.append("; color: ");
    		$s.append(new FaceValue(element.get("typography").get("font").get("title_text_color")));
    		$s.append("\" >");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $signUpMessage ");
    	} else {
    			$s.append("Sign Up");
    	}
    		$s.append("</p>\n            </div>\n            <div class=\"portalsignupmargin\">\n                <form method=\"post\">\n                    <div><label class=\"zc-portal-label\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $nameLabel ");
    	} else {
    			$s.append("Name");
    	}
    		$s.append("</label></div>\n                    <div class=\"input\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("$namePlaceHolder");
    	} else {
    			$s.append("Enter your full name");
    	}
    		$s.append("' name=\"Name\" id=\"Name\"  tabindex=\"1\"/>\n                        <span id=\"nameErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $emailAddressLabel ");
    	} else {
    			$s.append("Email Address");
    	}
    		$s.append("</label></div>\n                    <div class=\"input zc-portal-signup-loginIddiv\" id=\"loginIdDiv\">\n                        <input type=\"text\" class=\"zc-ds-input-elem\" placeholder='");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("$emailPlaceHolder");
    	} else {
    			$s.append("contact@abc.com");
    	}
    		$s.append("' name=\"Email\" id=\"Email\"\n                            tabindex=\"1\"/>\n                        <span id=\"emailErr\" class=\"errormsg\" style=\"display:none\"></span>\n                    </div>\n                    <div><label class=\"zc-portal-label\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $captchaLabel ");
    	} else {
    			$s.append("Captcha");
    	}
    		$s.append("</label></div>\n                    ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-captcha-field zc-ds-input-elem\" type=\"text\" name=\"imageText\" id=\"imageText\"\n                                    autocomplete=\"off\" placeholder=\"$captchaPlaceHolder\" tabindex=\"1\" />\n                                <div class=\"zc-captcha\"> <img class=\"za-captcha\" src=\"$captchaURL\"\n                                        id=\"captchaImage\" />\n                                    <span id=\"zcPortalCaptchaReload\"><a href=\"javascript:;\" id=\"reloadCaptcha\"\n                                            class=\"link\" tabindex=\"1\"></a> </span>\n                                </div>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
    	} else {
    		$s.append("\n                        <div class=\"zc-captcha-container\">\n                            <div class=\"zc-captcha-subcontainer\">\n                                <input class=\"zc-ds-input-elem\"\n                                    type=\"text\" name=\"captcha\" id=\"captcha\" placeholder=\"Enter Captcha\" tabindex=\"1\" />\n                                    <span class=\"zc-dem-captcha\" tabindex=\"1\">\n                                        <span>6G8fd2</span>\n                                        <i class=\"zc-pt zc-pt-redo\"></i>\n                                    </span>\n                            </div>\n                            <span id=\"captchaErr\" class=\"errormsg\" style=\"display:none\"></span>\n                        </div>\n                    ");
    	}
    		$s.append("\n                    <input type=\"hidden\" name=\"cdigest\" id=\"cdigest\" value=\"$cdigestValue\" />\n                    <input type=\"hidden\" name=\"portalLinkName\" id=\"portalName\" value=\"$appLinkName\" />\n                </form>\n                <div class=\"input\">\n                    <button id=\"signupBtn\" class=\"btn\" type=\"submit\" tabindex=\"1\" ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) {
    			$s.append("disabled");
    	}
    		$s.append("><span>\n                        ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $mobileSignUpMessage ");
    	} else {
    			$s.append("Sign Up");
    	}
    		$s.append("</span>\n                    </button>\n                </div>\n                <div class=\"input btn-link\"> \n                    <span class=\"zc-portal-subtext\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $alreadyHaveAccountMessage ");
    	} else {
    			$s.append("Already have an account?");
    	}
    		$s.append("</span>\n                    <a href='");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $loginURL ");
    	}
    		$s.append("' tabindex=\"1\">");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append(" $signInMessage ");
    	} else {
    			$s.append("Sign In");
    	}
    		$s.append("</a>\n                </div>\n                <div id=\"loadingEl\" class=\"zc-dem-loader-container\" style=\"display:none;\">\n                    <div class=\"ball-pulse-container\">\n                        <div>\n                        </div>\n                        <div></div>\n                        <div></div>\n                        <div></div>\n                    </div>\n                </div>\n            </div>\n        </div>\n        ");
    		if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    			$s.append("\n            <div id=\"signupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$thanksImageURL\" />\n                    <div class=\"welcome_txt\">$sentMailMessage</div>\n                </div>\n            </div>\n            <div id=\"mobilesignupSuccessMsg\">\n                <div class=\"success-msg-container\">\n                    <div class=\"welcome_txt_big\">$signUpSuccessMessage</div>\n                    <img src=\"$mobileSignupImgUrl\" />\n                    <div id=\"mobileSuccessMsg\" class=\"welcome_txt\">$mobileSuccessMsg</div>\n                <a id=\"signinLink\" class=\"zc-signin-link btn\" tabindex=\"1\">$clicktosignin</a>\n                </div>\n            </div>\n        ");
    	}
    		$s.append("\n    </div>\n    ");
    }
    	$s.append("\n    ");
    	if (new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) {
    		$s.append("\n        $scriptStart\n            var i18n = {\n                    \"zc.settings.live.cp.captchaabove\"  : \"$captchaabove\",\n                    \"zc.cp.nameempty\" \t: \"$nameempty\",\n                    \"zc.cp.namemaxlen\" \t: \"$namemaxlen\",\n                    \"zc.cp.emailmaxlen\" : \"$emailmaxlen\",\n                    \"zc.cp.invalidemail\"  : \"$invalidemail\",\n                    \"zc.cp.new.validnumber\"   : \"$validnumber\",\n                    \"zc.cp.captchaerror\": \"$captchaerror\",\n                    \"zc.cp.emailexists\" : \"$emailexists\",\n                    \"zc.cp.commonerror\" : \"$commonerror\",\n                    \"zc.settings.builder.customerrestriction.signup\" : \"$customerrestrictionsignup\",\n                    \"zc.cp.new.namespecialchar\" : \"$namespecialchar\"\n                };\n\n            document.addEventListener(\"DOMContentLoaded\", function () {\n                portalLivePage.setupSignupForm($setupSignupFormParamString);\n                $(\"[data-element-id='");
    		$s.append(elementId);
    		$s.append("'] #signupBtn\").click(function(){\n                    portalLivePage && portalLivePage.submitSignUpForm($submitSignupFormParamString);\n                });\n                $(\"[data-element-id='");
    		$s.append(elementId);
    		$s.append("'] #zcPortalCaptchaReload\").click(function(){\n                    $('#reloadCaptcha').addClass('zc-captcha-icon-rotated');\n                    portalLivePage && portalLivePage.getNewCaptcha('$sharedBy', '$appLinkName');\n                    $('#reloadCaptcha').removeClass('zc-captcha-icon-rotated');\n                });\n            });\n        $scriptEnd  \n    ");
    }
    	$s.append("\n</div>\n");
		$currentFile = "";
		$params.put("fillProperyClass", fillProperyClass);
		$params.put("elementId", elementId);
		$params.put("ElementCSS", ElementCSS);
		$params.put("mobileResponsiveClasses", mobileResponsiveClasses);
		$params.put("model", model);
		$params.put("parentModel", parentModel);
		$params.put("element", element);
		$includeDepth--;
		return $s.toString();
	}

/**
 * Emits CSS for one portal element. Rules are scoped by [data-element-id] selectors and chosen by
 * elementType.
 */
private String $inc_$_portal_element_style(Map<String, FaceValue> $scopevars)
	{
		FaceValue elementId = ( $scopevars.containsKey( "elementId" ) ) ? $scopevars.get( "elementId" ) : new FaceValue(  );
		FaceValue idleStyle = ( $scopevars.containsKey( "idleStyle" ) ) ? $scopevars.get( "idleStyle" ) : new FaceValue(  );
		FaceValue moduleStyleHandled = ( $scopevars.containsKey( "moduleStyleHandled" ) ) ? $scopevars.get( "moduleStyleHandled" ) : new FaceValue(  );
		FaceValue activeStyle = ( $scopevars.containsKey( "activeStyle" ) ) ? $scopevars.get( "activeStyle" ) : new FaceValue(  );
		FaceValue hoverStyle = ( $scopevars.containsKey( "hoverStyle" ) ) ? $scopevars.get( "hoverStyle" ) : new FaceValue(  );
		FaceValue elemData = ( $scopevars.containsKey( "elemData" ) ) ? $scopevars.get( "elemData" ) : new FaceValue(  );
		FaceValue model = ( $scopevars.containsKey( "model" ) ) ? $scopevars.get( "model" ) : new FaceValue(  );
		FaceValue elementType = ( $scopevars.containsKey( "elementType" ) ) ? $scopevars.get( "elementType" ) : new FaceValue(  );
		FaceValue parentModel = ( $scopevars.containsKey( "parentModel" ) ) ? $scopevars.get( "parentModel" ) : new FaceValue(  );
		FaceValue elemLayout = ( $scopevars.containsKey( "elemLayout" ) ) ? $scopevars.get( "elemLayout" ) : new FaceValue(  );
		// $currentFile is overwritten, not stacked. After any include returns it is "", not the
		// caller's file name.
		this.$currentFile = "/designstudio/modules/portal/face/live/portal_element_style";
		// The counter goes up before the limit check, so the 51st nested include is refused. The
		// error path decrements again to keep the counter balanced. It returns the message as
		// ordinary output rather than throwing, and it skips the scope write-back.
		this.$includeDepth++;
		if(this.$includeDepth > 50)
		{
			String error = this.$currentFile;
			this.$currentFile = "";
			this.$includeDepth--;
			return "Error... Include Depth Exceeded in "+error;
		}
		StringBuilder builder=new StringBuilder();
		StringBuilder captureBuilder=new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		// Only menu, menu_item, signin, signup and create_password produce rules. Any other type
		// leaves moduleStyleHandled as passed in and adds only whitespace.
		if((new FaceFilters(elementType).equalExp(new FaceValue("menu"))))
		{
			builder.append("\n    ");
			// This flag matters because it is written back to $scopevars at the end. The caller
			// then sees true for the types handled here.
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"].zc-portal-menu-container .zc-portal-menu-list-container{\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        }\n    ");
			}
			builder.append("\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"].zc-portal-menu-container  { \n        ");
			builder.append(this.pluginLayoutMacro(elemLayout,new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"].zc-portal-menu-container .zc-portal-more-text .ui-2-menu-34 {\n        font-size:18px;\n    } \n\n");
		}
		else if((new FaceFilters(elementType).equalExp(new FaceValue("menu_item"))))
		{
			builder.append("\n    ");
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    li[data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] a.zc-portal-menuitem-text {\n        ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        ");
			}
			builder.append("\n        ");
			builder.append(this.pluginLayoutMacro(elemLayout,new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n\n");
		}
		else if(((((new FaceFilters(elementType).equalExp(new FaceValue("signin"))))) || (((new FaceFilters(elementType).equalExp(new FaceValue("signup"))))) ) )
		{
			builder.append("\n    ");
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] {\n        ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        ");
			}
			builder.append("\n        ");
			// Sign-in and sign-up take their layout from the "layout" entry of elemData, not from
			// elemLayout as the menu branches do.
			builder.append(this.pluginLayoutMacro(new FaceValue(elemData.get("layout")),new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .zc-portal-subtext,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .welcome_txt {\n        ");
			// Each nested read checks its parent first: typography, then font, then family. A
			// missing level skips the rule instead of emitting an empty font-family.
			if(new FaceValue(idleStyle.get("typography")).parseBooleanValue())
			{
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("typography").get("body")),new FaceValue("color"),new FaceValue("color")));
				builder.append("\n        ");
			}
			builder.append("\n    }\n\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] a,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] a:hover,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .welcome_txt #succEmailId a,\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .welcome_txt #succEmailId a:hover {\n        ");
			if(((new FaceValue(idleStyle.get("typography")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) ) )
			{
				if(new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue())
				{
					builder.append("\n            font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n        ");
				}
			}
			builder.append("\n        ");
			if(new FaceValue(idleStyle.get("link")).parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("link").get("text")),new FaceValue("color"),new FaceValue("color")));
				builder.append("\n        ");
			}
			builder.append("\n    }\n\n    ");
			// Sign-up also styles its title, inputs, labels, placeholders, buttons and phone
			// field. Font-family is repeated in each block because each selector group is a
			// separate rule.
			if((new FaceFilters(elementType).equalExp(new FaceValue("signup"))))
			{
				builder.append("\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .zc-ds-form-title,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .welcome_txt_big {\n            ");
				if(new FaceValue(idleStyle.get("typography")).parseBooleanValue())
				{
					builder.append("\n                ");
					if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
					{
						builder.append("\n                    font-family: ");
						builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
						builder.append(";\n                ");
					}
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
					builder.append("\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] input,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .intl-tel-input.separate-dial-code .selected-flag {\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field")),new FaceValue("field")));
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] label {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("label")),new FaceValue("color"),new FaceValue("color")));
					builder.append("\n            ");
				}
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] input::placeholder {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("placeholder")),new FaceValue("color"),new FaceValue("color")));
					builder.append("\n            ");
				}
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] button,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] button:hover,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn:hover,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn.blue:hover,\n        [data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] .btn.blue:focus {\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("button")),new FaceValue("button")));
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				// These phone-field selectors carry no data-element-id. They match every such
				// phone field on the page, not only this element.
				builder.append("\n        }\n\n        .zc-phone-country-field-container .intl-tel-input .country-list {\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field")),new FaceValue("field")));
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					// The arrow colour comes from the placeholder colour and is written as a
					// border colour. The up arrow below uses border-bottom-color instead.
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("placeholder")),new FaceValue("color"),new FaceValue("border-top-color")));
					builder.append("\n            ");
				}
				builder.append("\n        }\n\n        .intl-tel-input .selected-flag .iti-arrow.up {\n            ");
				if(new FaceValue(idleStyle.get("field")).parseBooleanValue())
				{
					builder.append("\n                ");
					builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("field").get("placeholder")),new FaceValue("color"),new FaceValue("border-bottom-color")));
					builder.append("\n            ");
				}
				builder.append("\n        }\n    ");
			}
			builder.append("\n\n");
		}
		else if((new FaceFilters(elementType).equalExp(new FaceValue("create_password"))))
		{
			builder.append("\n    ");
			moduleStyleHandled = new FaceValue( true );
			builder.append("\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] {\n        ");
			if(idleStyle.parseBooleanValue())
			{
				builder.append("\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
				builder.append("\n        ");
			}
			builder.append("\n        ");
			builder.append(this.pluginLayoutMacro(new FaceValue(elemData.get("layout")),new FaceValue("layout"),elementType,parentModel));
			builder.append("\n    }\n    [data-element-id=\"");
			builder.append(elementId);
			builder.append("\"] .addpwd-title p {\n        ");
			if(new FaceValue(idleStyle.get("typography")).parseBooleanValue())
			{
				builder.append("\n            ");
				if(((new FaceValue(idleStyle.get("typography").get("font")).parseBooleanValue()) && (new FaceValue(idleStyle.get("typography").get("font").get("family")).parseBooleanValue()) ) )
				{
					builder.append("\n                font-family: ");
					builder.append(new FaceValue(idleStyle.get("typography").get("font").get("family")));
					builder.append(";\n            ");
				}
				builder.append("\n            ");
				builder.append(this.pluginIAMStyleMacro(new FaceValue(idleStyle.get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
				builder.append("\n        ");
			}
			builder.append("\n    }\n");
		}
		builder.append("\n\n");
		// Hover and active rules exist only for menu_item. For other types these blocks add
		// whitespace only.
		if(hoverStyle.parseBooleanValue())
		{
			builder.append("\n    ");
			if((new FaceFilters(elementType).equalExp(new FaceValue("menu_item"))))
			{
				builder.append("\n        li[data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] a.zc-portal-menuitem-text:hover {\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("hover"),parentModel));
				builder.append("\n        }\n    ");
			}
			builder.append("\n");
		}
		builder.append("\n\n");
		if(activeStyle.parseBooleanValue())
		{
			builder.append("\n    ");
			if((new FaceFilters(elementType).equalExp(new FaceValue("menu_item"))))
			{
				builder.append("\n        li[data-element-id=\"");
				builder.append(elementId);
				builder.append("\"] a.zc-portal-menuitem-text.active {\n            ");
				builder.append(this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("active"),parentModel));
				builder.append("\n        }\n    ");
			}
			builder.append("\n");
		}
		this.$currentFile = "";
		// Every local is written back, including ones never reassigned. Afterwards the caller's
		// map holds all of these keys, even those that were missing on entry.
		$scopevars.put("elementId",elementId);
		$scopevars.put("idleStyle",idleStyle);
		$scopevars.put("moduleStyleHandled",moduleStyleHandled);
		$scopevars.put("activeStyle",activeStyle);
		$scopevars.put("hoverStyle",hoverStyle);
		$scopevars.put("elemData",elemData);
		$scopevars.put("model",model);
		$scopevars.put("elementType",elementType);
		$scopevars.put("parentModel",parentModel);
		$scopevars.put("elemLayout",elemLayout);
		this.$includeDepth--;
		return builder.toString();
	}
/**
 * Renders a canvas container div. Its inline style is added only in canvas mode. Each child from
 * model's "elements" is then rendered through elementMacro with content and parentModel.
 */
private String $inc_$_ds_canvas(Map<String, FaceValue> $scopevars)
{
	FaceValue elementId = ( $scopevars.containsKey( "elementId" ) ) ? $scopevars.get( "elementId" ) : new FaceValue(  );
	// The scope key is "ElementCSS" while the local is elementCss. The write-back at the end uses
	// the same key.
	FaceValue elementCss = ( $scopevars.containsKey( "ElementCSS" ) ) ? $scopevars.get( "ElementCSS" ) : new FaceValue(  );
	FaceValue model = ( $scopevars.containsKey( "model" ) ) ? $scopevars.get( "model" ) : new FaceValue(  );
	FaceValue parentModel = ( $scopevars.containsKey( "parentModel" ) ) ? $scopevars.get( "parentModel" ) : new FaceValue(  );
	FaceValue element = ( $scopevars.containsKey( "element" ) ) ? $scopevars.get( "element" ) : new FaceValue(  );
	this.$currentFile = "/designstudio/core/face/ds_canvas";
	this.$includeDepth++;
	if(this.$includeDepth > 50)
	{
		String error = this.$currentFile;
		this.$currentFile = "";
		this.$includeDepth--;
		return "Error... Include Depth Exceeded in "+error;
	}
	StringBuilder builder=new StringBuilder();
	StringBuilder captureBuilder=new StringBuilder();
	FaceValue loop = new FaceValue(new HashMap());
	builder.append("<div data-element-id=\"");
	builder.append(elementId);
	builder.append("\" data-element-type=\"canvas\" class=\"zc-canvas-container\">\n    \n     ");
	FaceFilters raw = new FaceFilters(rendering_mode);
	// The element-specific style block is emitted only when rendering_mode is "canvas". Otherwise
	// the container gets no inline CSS here.
	if(raw.equalExp(new FaceValue("canvas")))
	{
		builder.append("\n        ");
		// Capture the style block into a separate buffer, then restore the main one
		StringBuilder savedBuilder = builder;
		captureBuilder=new StringBuilder();
		captureBuilder.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
		captureBuilder.append( elementId );
		captureBuilder.append("\"] {\n                    ");
		captureBuilder.append( (this.pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue("canvas"))) );
		captureBuilder.append( "\n                    " );
		captureBuilder.append( (this.pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"))) );
		captureBuilder.append( "\n                }\n            </style>\n        ");
		// The captured CSS is kept in elementCss as well as appended, so it reaches the scope as
		// "ElementCSS".
		elementCss = new FaceValue(captureBuilder.toString());
		builder = savedBuilder;
		builder.append("\n        ");
		builder.append( (this.trimContent(elementCss)) );
		builder.append("\n    ");
	}
	builder.append("\n\n    ");
	// If model has no list under "elements", nothing is rendered and loop.length stays 0.
	FaceValue elements = new FaceValue(model.get("elements"));
	int loopIndex;
	List forlist;
	forlist = null;
	loop.put("length",0);
	if(elements.isList())
	{
		forlist = elements.toList();
		loopIndex=0;
		int startvalue = 0;
		int loopsize = (forlist.size() - 0 + 1 -1) / 1;
		for(FaceValue item = null;   loopIndex<forlist.size();   loopIndex++)
		{
			// The limit is checked inside the loop. An empty list never throws, and a list of more
			// than 2000 items throws before its first element is rendered.
			if(loopsize > 2000)
			{
				throw new ExceededMaxIterationsException( "model", loopsize, this.$currentFile );
			}
			// Worked values for a 3-item list. At loopIndex 0: index0 0, index 1, rindex 3,
			// rindex0 2, first true, last false, odd true. At loopIndex 2: index 3, rindex 1,
			// rindex0 0, last true.
			loop.put("length",loopsize);
			loop.put("index0",(loopIndex + startvalue));
			loop.put("rindex",(loopsize-(loopIndex + startvalue)));
			loop.put("index",(loopIndex + startvalue + 1));
			loop.put("rindex0",(loopsize-(loopIndex + startvalue + 1)));
			loop.put("first",((loopIndex + startvalue +1) == (startvalue + 1)));
			loop.put("last",((loopIndex + startvalue +1) == loopsize));
			loop.put("odd",((loopIndex + startvalue +1) % 2 != 0));
			loop.put("even",((loopIndex + startvalue +1) % 2 == 0));
			item = new FaceValue(forlist.get(loopIndex));
			// element is reassigned for each item. After the loop, the scope's "element" holds the
			// last child rendered, not the value passed in.
			element = item;
			builder.append("\n        ");
			builder.append( (this.elementMacro(element,content,parentModel)) );
			builder.append("\n    ");
		}
	}
	// loop is reset so its per-item values do not outlive the for-block.
	loop = new FaceValue(new HashMap());
	builder.append("\n</div>\n\n");
	this.$currentFile = "";
	$scopevars.put("elementId",elementId);
	$scopevars.put("ElementCSS",elementCss);
	$scopevars.put("model",model);
	$scopevars.put("parentModel",parentModel);
	$scopevars.put("element",element);
	this.$includeDepth--;
	return builder.toString();
}
/**
 * Emits gap and flex declarations for one state style map.
 */
private String $inc_$_ds_plugin_flex_properties(Map<String, FaceValue> $scopevars)
{
	FaceValue stateStyle = ( $scopevars.containsKey( "stateStyle" ) ) ? $scopevars.get( "stateStyle" ) : new FaceValue(  );
	this.$currentFile = "/designstudio/core/face/utils/ds_plugin_flex_properties";
	this.$includeDepth++;
	if(this.$includeDepth > 50)
	{
		String error = this.$currentFile;
		this.$currentFile = "";
		this.$includeDepth--;
		return "Error... Include Depth Exceeded in "+error;
	}
	StringBuilder builder = new StringBuilder();
	StringBuilder captureBuilder = new StringBuilder();
	FaceValue temp = new FaceValue(new HashMap());
	// Output is produced only for direction "row" or "column". Any other direction, including a
	// missing one, yields blank lines only.
	if(((new FaceFilters(new FaceValue(stateStyle.get("direction"))).equalExp(new FaceValue("row"))) || (new FaceFilters(new FaceValue(stateStyle.get("direction"))).equalExp(new FaceValue("column"))) ) )
	{
		builder.append("\n    ");
		// The gap must be truthy and also not the empty string. Example: direction "column" with
		// gap 12 gives "gap: var(--row-gap); --row-gap: 12px;".
		if(((new FaceValue(stateStyle.get("gap")).parseBooleanValue()) && (new FaceFilters(new FaceValue(stateStyle.get("gap"))).notEqualExp(new FaceValue(""))) ) )
		{
			builder.append("\n        ");
			// A column stacks items vertically, so the space between them is the row gap. Row
			// direction sets --column-gap instead.
			if(new FaceFilters(new FaceValue(stateStyle.get("direction"))).equalExp(new FaceValue("column"))){
				builder.append("\n            gap: var(--row-gap);\n            --row-gap: ");
				builder.append(new FaceValue(stateStyle.get("gap")));
				builder.append("px;\n        ");
			}
			else
			{
				builder.append("\n            gap: var(--column-gap);\n            --column-gap: ");
				builder.append(new FaceValue(stateStyle.get("gap")));
				builder.append("px;\n        ");
			}
			builder.append("\n    ");
		}
		builder.append("\n    ");
		// generateFlexProperties runs for every row or column direction, whether or not a gap was
		// emitted.
		builder.append( (this.generateFlexProperties(stateStyle)) );
		builder.append("\n");
	}
	builder.append("\n\n");
	builder.append("\n\n");
	builder.append("\n\n");
	builder.append("\n");
	this.$currentFile = "";
	$scopevars.put("stateStyle",stateStyle);
	this.$includeDepth--;
	return builder.toString();
}

    private String $inc_$_ds_plugin_background(Map<String, FaceValue> $templateArgs)
    {
        // An argument missing from $templateArgs starts as an empty FaceValue rather than null. It
        // is still written back to the map at the end.
        FaceValue modelImg = ($templateArgs.containsKey("modelImg") ? $templateArgs.get("modelImg") : new FaceValue());
        FaceValue stateStyle = ($templateArgs.containsKey("stateStyle") ? $templateArgs.get("stateStyle") : new FaceValue());
        FaceValue imgSource = ($templateArgs.containsKey("imgSource") ? $templateArgs.get("imgSource") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_background";
        $includeDepth++;
        // Depth is incremented before the check, so the 51st nested include fails. On failure it
        // decrements again and returns an error string instead of throwing. The text then lands
        // inside the rendered output.
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        // An explicitly empty color yields "background-color: transparent". Otherwise a color is
        // emitted only when truthy, so a missing or falsy color emits nothing.
        if(new FaceFilters(new FaceValue(stateStyle.get("color"))).equalExp(new FaceValue("")))
        {
        String str0 = "\n\t\tbackground-color: transparent;\n";
        faceoutput.append(str0);
        }
        else
        {
        if(new FaceValue(stateStyle.get("color")).parseBooleanValue())
        {
        String str1 = "\t\n\tbackground-color: ";
        faceoutput.append(str1);
        faceoutput.append(new FaceValue(stateStyle.get("color")));
        String str2 = ";\n";
        faceoutput.append(str2);
        }
        }
        String str3 = "\n";
        faceoutput.append(str3);
        if(new FaceValue(stateStyle.get("image")).parseBooleanValue())
        {
        String str4 = "\n\t";
        faceoutput.append(str4);
        modelImg = new FaceValue(stateStyle.get("image"));
        String str5 = "\n\t";
        faceoutput.append(str5);
        // Canvas mode takes the image from builder_src and every other mode from src. A stateStyle
        // image with only one of them renders a background image in only that mode.
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
        {
        String str6 = "\n\t\t";
        faceoutput.append(str6);
        imgSource = new FaceValue(modelImg.get("builder_src"));
        String str7 = "\n\t";
        faceoutput.append(str7);
        }
        else
        {
        String str8 = "\n\t\t";
        faceoutput.append(str8);
        imgSource = new FaceValue(modelImg.get("src"));
        String str9 = "\n\t";
        faceoutput.append(str9);
        }
        String str10 = "\n\t";
        faceoutput.append(str10);
        // Both "" and "/" count as no image. Neither produces a background-image rule or any of
        // the position and size rules nested under it.
        if(new FaceFilters(imgSource).notEqualExp(new FaceValue("")) && new FaceFilters(imgSource).notEqualExp(new FaceValue("/")))
        {
        String str11 = "\n\t\tbackground-image:url( ";
        faceoutput.append(str11);
        faceoutput.append(imgSource);
        String str12 = " );\n\t\t";
        faceoutput.append(str12);
        if(new FaceFilters(new FaceValue(modelImg.get("position"))).notEqualExp(new FaceValue("")))
        {
        String str13 = "\n\t\t\tbackground-position: ";
        faceoutput.append(str13);
        faceoutput.append(new FaceValue(modelImg.get("position")));
        String str14 = ";\n\t\t";
        faceoutput.append(str14);
        }
        String str15 = "\n\t\t";
        faceoutput.append(str15);
        if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue("")))
        {
        String str16 = "\n\t\t\t";
        faceoutput.append(str16);
        // Every non-empty size except "tile" gets no-repeat. An unrecognised size value gets only
        // that, with no background-size.
        if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue("tile")))
        {
        String str17 = "\n\t\t\t\tbackground-repeat: no-repeat;\n\t\t\t";
        faceoutput.append(str17);
        }
        String str18 = "\n\t\t\t";
        faceoutput.append(str18);
        // Size mapping: fill gives cover, fit gives contain, stretch gives 100% 100%, and tile
        // gives repeat.
        if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fill")))
        {
        String str19 = "\n\t\t\t\tbackground-size: cover;\n\t\t\t";
        faceoutput.append(str19);
        }
        else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fit")))
        {
        String str20 = "\n\t\t\t\tbackground-size: contain;\n\t\t\t";
        faceoutput.append(str20);
        }
        else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("stretch")))
        {
        String str21 = "\n\t\t\t\tbackground-size: 100% 100%;\n\t\t\t";
        faceoutput.append(str21);
        }
        else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("tile")))
        {
        String str22 = "\n\t\t\t\tbackground-repeat: repeat;\n\t\t\t\t";
        faceoutput.append(str22);
        // The percentage is emitted with "%" appended, so 50 gives "background-size: 50%;". It
        // must be both truthy and non-empty.
        if(new FaceValue(modelImg.get("percentage")).parseBooleanValue() && new FaceFilters(new FaceValue(modelImg.get("percentage"))).notEqualExp(new FaceValue("")))
        {
        String str23 = "\n\t\t\t\t\tbackground-size: ";
        faceoutput.append(str23);
        faceoutput.append(new FaceValue(modelImg.get("percentage")));
        String str24 = "%;\n\t\t\t\t";
        faceoutput.append(str24);
        }
        String str25 = "\n\t\t\t";
        faceoutput.append(str25);
        }
        String str26 = "\n\t\t";
        faceoutput.append(str26);
        }
        String str27 = "\n\t";
        faceoutput.append(str27);
        }
        String str28 = "\n\n";
        faceoutput.append(str28);
        }
        // $currentFile is cleared to "" rather than restored to the including file's name. After
        // any include returns, it no longer names the caller.
        $currentFile = "";
        // Locals are written back into the caller's map, so reassignments made here reach the
        // including template. Examples are modelImg and imgSource.
        $templateArgs.put("modelImg", modelImg);
        $templateArgs.put("stateStyle", stateStyle);
        $templateArgs.put("imgSource", imgSource);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_element_style(Map<String, FaceValue> $templateArgs)
    {
        FaceValue dynamicStyles = ($templateArgs.containsKey("dynamicStyles") ? $templateArgs.get("dynamicStyles") : new FaceValue());
        FaceValue moduleName = ($templateArgs.containsKey("moduleName") ? $templateArgs.get("moduleName") : new FaceValue());
        FaceValue section = ($templateArgs.containsKey("section") ? $templateArgs.get("section") : new FaceValue());
        $currentFile = "/designstudio/core/face/live/ds_element_style";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        String str0 = "\n\n";
        faceoutput.append(str0);
        String str1 = "\n\n";
        faceoutput.append(str1);
        // The element style block is produced only in "live" mode. In other modes only the two
        // leading newlines are returned, and dynamicStyles and section keep their passed-in
        // values.
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live")))
        {
        String str2 = "\n    ";
        faceoutput.append(str2);
        // Render the style block into a separate buffer so it can be trimmed
        faceOutPutTemp = faceoutput;
        faceoutput = new StringBuilder();
        String str3 = "\n        <style id=\"elementStyles\" type=\"text/css\">\n            ";
        faceoutput.append(str3);
        var.put("length", 0);
        if(new FaceValue(content.get("sections")).isList())
        {
        List lst0 = new FaceValue(content.get("sections")).toList();
        int loop0 = 0;
        // loop1 is simply the list size, since the expression reduces to (size + 1 - 1) / 1. For 3
        // sections, loop1 is 3.
        int loop1 = (lst0.size() - 0 + 1 - 1) / 1;
        for(Object itr0 : lst0)
        {
        // The cap is checked inside the loop, so an empty or non-list "sections" never throws. A
        // list over 2000 throws on its first item, before that item adds any output.
        if(loop1 > 2000)
        throw new ExceededMaxIterationsException("content", loop1, $currentFile);
        var.put("length", loop1);
        var.put("index0", loop0);
        // Loop variables for 3 items on the second pass: index0=1, index=2, rindex=2, rindex0=1,
        // first=false, last=false, even=true. rindex is set before loop0 is incremented and
        // rindex0 after, which is why they differ by one.
        var.put("rindex", loop1 - loop0);
        loop0++;
        var.put("index", loop0);
        var.put("rindex0", loop1 - loop0);
        var.put("first", loop0 == 1);
        var.put("last", loop0 == loop1);
        var.put("odd", (loop0 % 2 != 0));
        var.put("even", (loop0 % 2 == 0));
        section = new FaceValue(itr0);
        String str4 = "\n                ";
        faceoutput.append(str4);
        faceoutput.append(generateLiveStylesForElements(section,content,new FaceValue(""),moduleName));
        String str5 = "\n            ";
        faceoutput.append(str5);
        }
        }
        // Resetting var after the loop keeps the loop variables from leaking into the rest of this
        // include.
        var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        String str6 = "\n        </style>\n    ";
        faceoutput.append(str6);
        dynamicStyles = new FaceValue(faceoutput.toString());
        // Restores the outer buffer captured before the style block. Everything appended between
        // the swap and here went only into dynamicStyles.
        faceoutput = faceOutPutTemp;
        String str7 = "\n    ";
        faceoutput.append(str7);
        faceoutput.append(trimContent(dynamicStyles));
        String str8 = "\n";
        faceoutput.append(str8);
        }
        $currentFile = "";
        $templateArgs.put("dynamicStyles", dynamicStyles);
        $templateArgs.put("moduleName", moduleName);
        $templateArgs.put("section", section);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_plugin_font(Map<String, FaceValue> $templateArgs)
    {
        FaceValue stateStyle = ($templateArgs.containsKey("stateStyle") ? $templateArgs.get("stateStyle") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_font";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        if(new FaceValue(stateStyle.get("family")).parseBooleanValue())
        {
        String str0 = "\n    font-family:";
        faceoutput.append(str0);
        faceoutput.append(new FaceValue(stateStyle.get("family")));
        String str1 = ";\n";
        faceoutput.append(str1);
        }
        String str2 = "\n";
        faceoutput.append(str2);
        // size is tested before size.value, so the && order keeps value from being read on a falsy
        // size. A value of 14 gives "font-size:14px;", with px always appended.
        if(new FaceValue(stateStyle.get("size")).parseBooleanValue() && new FaceValue(stateStyle.get("size").get("value")).parseBooleanValue())
        {
        String str3 = "\n    font-size:";
        faceoutput.append(str3);
        faceoutput.append(new FaceValue(stateStyle.get("size").get("value")));
        String str4 = "px;\n";
        faceoutput.append(str4);
        }
        String str5 = "\n";
        faceoutput.append(str5);
        if(new FaceValue(stateStyle.get("weight")).parseBooleanValue())
        {
        String str6 = "\n    font-weight:";
        faceoutput.append(str6);
        faceoutput.append(new FaceValue(stateStyle.get("weight")));
        String str7 = ";\n";
        faceoutput.append(str7);
        }
        String str8 = "\n";
        faceoutput.append(str8);
        if(new FaceValue(stateStyle.get("color")).parseBooleanValue())
        {
        String str9 = "\n    color:";
        faceoutput.append(str9);
        faceoutput.append(new FaceValue(stateStyle.get("color")));
        String str10 = ";\n";
        faceoutput.append(str10);
        }
        String str11 = "\n";
        faceoutput.append(str11);
        $currentFile = "";
        $templateArgs.put("stateStyle", stateStyle);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_plugin_layout(Map<String, FaceValue> $templateArgs)
    {
        FaceValue layoutStyle = ($templateArgs.containsKey("layoutStyle") ? $templateArgs.get("layoutStyle") : new FaceValue());
        FaceValue parentModel = ($templateArgs.containsKey("parentModel") ? $templateArgs.get("parentModel") : new FaceValue());
        FaceValue elementType = ($templateArgs.containsKey("elementType") ? $templateArgs.get("elementType") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_layout";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        if(new FaceFilters(new FaceValue(layoutStyle.get("width").get("unit"))).notEqualExp(new FaceValue("fill-content")))
        {
        String str0 = "\n\n    ";
        faceoutput.append(str0);
        // For "auto" the unit itself is printed as the width, giving "width: auto;". Any other
        // unit needs a truthy value, which is printed before it: 120 and "px" give "width:
        // 120px;".
        if(new FaceFilters(new FaceValue(layoutStyle.get("width").get("unit"))).equalExp(new FaceValue("auto")))
        {
        String str1 = "\n    \n        width: ";
        faceoutput.append(str1);
        faceoutput.append(new FaceValue(layoutStyle.get("width").get("unit")));
        String str2 = ";\n    \n    ";
        faceoutput.append(str2);
        }
        else if(new FaceValue(layoutStyle.get("width").get("value")).parseBooleanValue())
        {
        String str3 = "\n\n        width: ";
        faceoutput.append(str3);
        faceoutput.append(new FaceValue(layoutStyle.get("width").get("value")));
        faceoutput.append(new FaceValue(layoutStyle.get("width").get("unit")));
        String str4 = ";\n\n    ";
        faceoutput.append(str4);
        }
        String str5 = "\n";
        faceoutput.append(str5);
        }
        else if(new FaceFilters(new FaceValue(layoutStyle.get("width").get("unit"))).equalExp(new FaceValue("fill-content")))
        {
        String str6 = "\n    ";
        faceoutput.append(str6);
        // Each level of parentModel.element.style.flex is checked in order before flex.direction
        // is read. A parent without a flex style emits no fill rule.
        if(parentModel.parseBooleanValue() && new FaceValue(parentModel.get("element")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style").get("flex")).parseBooleanValue())
        {
        String str7 = "\n        ";
        faceoutput.append(str7);
        // For a width of fill-content, only a column-direction parent gets "width: 100%". A row
        // parent gets nothing for width.
        if(new FaceFilters(new FaceValue(parentModel.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("column")))
        {
        String str8 = "\n            width: 100%;\n        ";
        faceoutput.append(str8);
        }
        String str9 = "\n    ";
        faceoutput.append(str9);
        }
        String str10 = "\n";
        faceoutput.append(str10);
        }
        String str11 = "\n\n";
        faceoutput.append(str11);
        if(new FaceFilters(new FaceValue(layoutStyle.get("height").get("unit"))).notEqualExp(new FaceValue("fill-content")))
        {
        String str12 = "\n\n    ";
        faceoutput.append(str12);
        if(new FaceFilters(new FaceValue(layoutStyle.get("height").get("unit"))).equalExp(new FaceValue("auto")))
        {
        String str13 = "\n    \n        height: ";
        faceoutput.append(str13);
        faceoutput.append(new FaceValue(layoutStyle.get("height").get("unit")));
        String str14 = ";\n\n    ";
        faceoutput.append(str14);
        }
        else if(new FaceValue(layoutStyle.get("height").get("value")).parseBooleanValue())
        {
        String str15 = "\n\n        height: ";
        faceoutput.append(str15);
        faceoutput.append(new FaceValue(layoutStyle.get("height").get("value")));
        faceoutput.append(new FaceValue(layoutStyle.get("height").get("unit")));
        String str16 = ";\n\n    ";
        faceoutput.append(str16);
        }
        String str17 = "\n";
        faceoutput.append(str17);
        }
        else if(new FaceFilters(new FaceValue(layoutStyle.get("height").get("unit"))).equalExp(new FaceValue("fill-content")))
        {
        String str18 = "\n    ";
        faceoutput.append(str18);
        if(parentModel.parseBooleanValue() && new FaceValue(parentModel.get("element")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style").get("flex")).parseBooleanValue())
        {
        String str19 = "\n        ";
        faceoutput.append(str19);
        // For a height of fill-content, a column parent gets "min-height: 0" and any other
        // direction gets "height: stretch".
        if(new FaceFilters(new FaceValue(parentModel.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("column")))
        {
        String str20 = "\n            min-height: 0;\n        ";
        faceoutput.append(str20);
        }
        else
        {
        String str21 = "\n            height: stretch;\n        ";
        faceoutput.append(str21);
        }
        String str22 = "\n    ";
        faceoutput.append(str22);
        }
        String str23 = "\n";
        faceoutput.append(str23);
        }
        String str24 = "\n\n";
        faceoutput.append(str24);
        // Constraints are always emitted through pluginLayoutMacro, whatever the width and height
        // branches did.
        String str25 = pluginLayoutMacro(new FaceValue(layoutStyle.get("constraints")),new FaceValue("constraints"),elementType);
        faceoutput.append(str25);
        String str26 = "\n    \n";
        faceoutput.append(str26);
        $currentFile = "";
        $templateArgs.put("layoutStyle", layoutStyle);
        $templateArgs.put("parentModel", parentModel);
        $templateArgs.put("elementType", elementType);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_plugin_text_align(Map<String, FaceValue> $templateArgs)
    {
        FaceValue is_flex_component = ($templateArgs.containsKey("is_flex_component") ? $templateArgs.get("is_flex_component") : new FaceValue());
        FaceValue stateStyle = ($templateArgs.containsKey("stateStyle") ? $templateArgs.get("stateStyle") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_text_align";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        if(new FaceValue(stateStyle.get("horizontal")).parseBooleanValue())
        {
        String str0 = "\n    ";
        faceoutput.append(str0);
        // A truthy is_flex_component maps horizontal alignment to justify-content; otherwise it
        // becomes text-align. Vertical alignment is always align-items.
        if(is_flex_component.parseBooleanValue())
        {
        String str1 = "\n        justify-content: ";
        faceoutput.append(str1);
        faceoutput.append(new FaceValue(stateStyle.get("horizontal")));
        String str2 = ";\n    ";
        faceoutput.append(str2);
        }
        else
        {
        String str3 = "\n        text-align: ";
        faceoutput.append(str3);
        faceoutput.append(new FaceValue(stateStyle.get("horizontal")));
        String str4 = ";\n    ";
        faceoutput.append(str4);
        }
        String str5 = "\n";
        faceoutput.append(str5);
        }
        String str6 = "\n\n";
        faceoutput.append(str6);
        if(new FaceValue(stateStyle.get("vertical")).parseBooleanValue())
        {
        String str7 = "\n    align-items: ";
        faceoutput.append(str7);
        faceoutput.append(new FaceValue(stateStyle.get("vertical")));
        String str8 = ";\n";
        faceoutput.append(str8);
        }
        $currentFile = "";
        $templateArgs.put("is_flex_component", is_flex_component);
        $templateArgs.put("stateStyle", stateStyle);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_portal_menu(Map<String, FaceValue> $templateArgs)
    {
        // The argument key "fillProperyClass" differs in spelling from the local variable. Callers
        // must pass, and will get back, that exact key.
        FaceValue fillPropertyClass = ($templateArgs.containsKey("fillProperyClass") ? $templateArgs.get("fillProperyClass") : new FaceValue());
        FaceValue elementId = ($templateArgs.containsKey("elementId") ? $templateArgs.get("elementId") : new FaceValue());
        FaceValue mobileResponsiveClasses = ($templateArgs.containsKey("mobileResponsiveClasses") ? $templateArgs.get("mobileResponsiveClasses") : new FaceValue());
        FaceValue boxElement = ($templateArgs.containsKey("boxElement") ? $templateArgs.get("boxElement") : new FaceValue());
        FaceValue model = ($templateArgs.containsKey("model") ? $templateArgs.get("model") : new FaceValue());
        FaceValue parentModel = ($templateArgs.containsKey("parentModel") ? $templateArgs.get("parentModel") : new FaceValue());
        FaceValue element = ($templateArgs.containsKey("element") ? $templateArgs.get("element") : new FaceValue());
        $currentFile = "/designstudio/modules/portal/face/portal_menu";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        // Output of generateMobileResponsiveClassesForElement is captured into
        // mobileResponsiveClasses instead of being emitted here. It is placed later inside the nav
        // class attribute.
        faceOutPutTemp = faceoutput;
        faceoutput = new StringBuilder();
        String str0 = "\n    ";
        faceoutput.append(str0);
        String str1 = generateMobileResponsiveClassesForElement(parentModel,rendering_mode);
        faceoutput.append(str1);
        String str2 = "\n";
        faceoutput.append(str2);
        mobileResponsiveClasses = new FaceValue(faceoutput.toString());
        // Restoring faceOutPutTemp makes faceoutput the original buffer again. Only the "\n" below
        // reaches the real output between the two captures.
        faceoutput = faceOutPutTemp;
        String str3 = "\n";
        faceoutput.append(str3);
        // Same capture pattern as above, this time for fillPropertyClass.
        faceOutPutTemp = faceoutput;
        faceoutput = new StringBuilder();
        String str4 = "\n    ";
        faceoutput.append(str4);
        String str5 = generateFillPropertyClassesForFlexElements(element,parentModel);
        faceoutput.append(str5);
        String str6 = "\n";
        faceoutput.append(str6);
        fillPropertyClass = new FaceValue(faceoutput.toString());
        faceoutput = faceOutPutTemp;
        String str7 = "\n    <nav  aria-label=\"Menu Navigation\"  data-element-id=\"";
        faceoutput.append(str7);
        faceoutput.append(elementId);
        String str8 = "\" data-element-type=\"menu\" data-menu-direction=\"";
        faceoutput.append(str8);
        faceoutput.append(new FaceValue(element.get("style").get("flex").get("direction")));
        String str9 = "\"\n          class=\"zc-portal-menu-container zc-flex zc-row-nowrap\n          ";
        faceoutput.append(str9);
        faceoutput.append(trimContent(fillPropertyClass));
        String str10 = "\n          ";
        faceoutput.append(str10);
        faceoutput.append(trimContent(mobileResponsiveClasses));
        String str11 = "\n          ";
        faceoutput.append(str11);
        // A truthy data.show_more adds the " submenu " class to the nav.
        if(new FaceValue(element.get("data").get("show_more")).parseBooleanValue())
        {
        String str12 = " submenu ";
        faceoutput.append(str12);
        }
        String str13 = "\" \n          ";
        faceoutput.append(str13);
        // In canvas mode the nav is made draggable, and generateCSSForMenuElement is emitted
        // inline inside it. Other modes get neither.
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
        {
        String str14 = " draggable=\"true\" ";
        faceoutput.append(str14);
        }
        String str15 = " >\n\n             ";
        faceoutput.append(str15);
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
        {
        String str16 = "\n                ";
        faceoutput.append(str16);
        String str17 = generateCSSForMenuElement(new FaceValue(element.get("layout")),model,elementId,new FaceValue(model.get("type")),new FaceValue(""));
        faceoutput.append(str17);
        String str18 = "\n            ";
        faceoutput.append(str18);
        }
        String str19 = "\n            <ul class=\"zc-portal-menu-list-container\">\n            ";
        faceoutput.append(str19);
        var.put("length", 0);
        if(new FaceValue(model.get("elements")).isList())
        {
        List lst0 = new FaceValue(model.get("elements")).toList();
        int loop0 = 0;
        int loop1 = (lst0.size() - 0 + 1 - 1) / 1;
        for(Object itr0 : lst0)
        {
        // The exception is labelled "model", the object whose "elements" list is iterated. Above
        // 2000 items it throws before any menu item is rendered.
        if(loop1 > 2000)
        throw new ExceededMaxIterationsException("model", loop1, $currentFile);
        var.put("length", loop1);
        var.put("index0", loop0);
        var.put("rindex", loop1 - loop0);
        loop0++;
        var.put("index", loop0);
        var.put("rindex0", loop1 - loop0);
        var.put("first", loop0 == 1);
        var.put("last", loop0 == loop1);
        var.put("odd", (loop0 % 2 != 0));
        var.put("even", (loop0 % 2 == 0));
        boxElement = new FaceValue(itr0);
        String str20 = "\n                ";
        faceoutput.append(str20);
        String str21 = elementMacro(boxElement,content);
        faceoutput.append(str21);
        String str22 = "\n            ";
        faceoutput.append(str22);
        }
        }
        var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        String str23 = "\n            <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem=\"";
        faceoutput.append(str23);
        faceoutput.append(elementId);
        // The "More" item is emitted with display:none in every mode. It is tied back to this menu
        // through data-more-menuitem carrying the same elementId.
        String str24 = "\" style=\"display:none\"> \n                <a class=\"zc-portal-menuitem-text zc-portal-more-text\" tabindex=\"1\">\n                    <span class=\"zc-portal-text\" data-more-element > More </span>\n                    <i data-more-icon style=\"display:none\" class=\"ui-2-menu-34 zc-li-outline\">\n\n                        \n                    </i>\n                </a>\n                <ul class=\"zc-portal-submenu-container ";
        faceoutput.append(str24);
        // The transparent submenu class requires both an empty background color and an empty
        // builder_src. It reads builder_src even when rendering_mode is not "canvas".
        if(new FaceFilters(new FaceValue(element.get("style").get("background").get("color"))).equalExp(new FaceValue("")) && new FaceFilters(new FaceValue(element.get("style").get("background").get("image").get("builder_src"))).equalExp(new FaceValue("")))
        {
        String str25 = "zc-portal-submenu-transparent";
        faceoutput.append(str25);
        }
        String str26 = "\"></ul>\n            </li>\n        </ul> \n    </nav>\n\n";
        faceoutput.append(str26);
        String str27 = "\n";
        faceoutput.append(str27);
        $currentFile = "";
        $templateArgs.put("fillProperyClass", fillPropertyClass);
        $templateArgs.put("elementId", elementId);
        $templateArgs.put("mobileResponsiveClasses", mobileResponsiveClasses);
        $templateArgs.put("boxElement", boxElement);
        $templateArgs.put("model", model);
        $templateArgs.put("parentModel", parentModel);
        $templateArgs.put("element", element);
        $includeDepth--;
        return faceoutput.toString();
    }

	private String $inc_$_ds_plugin_constraints(Map<String, FaceValue> $valueMap)
	{

		FaceValue topValueWithUnit = $valueMap.containsKey("topValueWithUnit") ? $valueMap.get("topValueWithUnit") : new FaceValue(); //No I18N
		FaceValue rightValueWithUnit = $valueMap.containsKey("rightValueWithUnit") ? $valueMap.get("rightValueWithUnit") : new FaceValue(); //No I18N
		FaceValue leftValueWithUnit = $valueMap.containsKey("leftValueWithUnit") ? $valueMap.get("leftValueWithUnit") : new FaceValue(); //No I18N
		FaceValue bottomValueWithUnit = $valueMap.containsKey("bottomValueWithUnit") ? $valueMap.get("bottomValueWithUnit") : new FaceValue(); //No I18N
		FaceValue layoutStyle = $valueMap.containsKey("layoutStyle") ? $valueMap.get("layoutStyle") : new FaceValue(); //No I18N
		//variable declaration end
		$currentFile = "/designstudio/core/face/utils/ds_plugin_constraints"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N

		if(new FaceValue(layoutStyle.get("position")).parseBooleanValue())
		{
			$writer.append("\n    ");

			if(mobile_view.parseBooleanValue())
			{
				$writer.append("\n        position: relative;\n    ");
			}
			else 
			{
				$writer.append("\n        position: ");
				$writer.append(new FaceValue(layoutStyle.get("position"))); //No I18N
				$writer.append(";\n    ");
			}

			$writer.append("\n     \n    ");

			if(!mobile_view.parseBooleanValue())
			{
				$writer.append("\n    ");

				if(new FaceFilters(new FaceValue(layoutStyle.get("position"))).equalExp(new FaceValue("absolute"))) //No I18N
				{
					$writer.append("\n        ");

					if(!new FaceValue(layoutStyle.get("left").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("right").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("top").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("bottom").get("is_enabled")).parseBooleanValue()) //No I18N
					{
						$writer.append(" \n            left: 50%;\n            top: 50%;\n            transform: translate(-50%, -50%);\n        ");
					}
					else if(!new FaceValue(layoutStyle.get("left").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("right").get("is_enabled")).parseBooleanValue()) //No I18N
					{
						$writer.append("\n            left: 50%;\n            transform: translateX(-50%);\n        ");
					}
					else if(!new FaceValue(layoutStyle.get("top").get("is_enabled")).parseBooleanValue() && !new FaceValue(layoutStyle.get("bottom").get("is_enabled")).parseBooleanValue()) //No I18N
					{
						$writer.append("\n            top: 50%;\n            transform: translateY(-50%);\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n\n    ");

				if(new FaceValue(layoutStyle.get("left").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("left")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					leftValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("left").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("left").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(leftValueWithUnit.parseBooleanValue() && new FaceFilters(leftValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(leftValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            left: ");
						$writer.append(leftValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n    \n    ");

				if(new FaceValue(layoutStyle.get("right").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("right")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					rightValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("right").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("right").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(rightValueWithUnit.parseBooleanValue() && new FaceFilters(rightValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(rightValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            right: ");
						$writer.append(rightValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n\n    ");

				if(new FaceValue(layoutStyle.get("top").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("top")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					topValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("top").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("top").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(topValueWithUnit.parseBooleanValue() && new FaceFilters(topValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(topValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            top: ");
						$writer.append(topValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n\n    ");

				if(new FaceValue(layoutStyle.get("bottom").get("is_enabled")).parseBooleanValue() && new FaceValue(layoutStyle.get("bottom")).parseBooleanValue()) //No I18N
				{
					$writer.append("\n        ");
					bottomValueWithUnit = new FaceFilters(new FaceValue(layoutStyle.get("bottom").get("value"))).plus(new FaceValue[]{new FaceValue(layoutStyle.get("bottom").get("unit"))}).toFaceValue(); //No I18N
					$writer.append("\n        ");

					if(bottomValueWithUnit.parseBooleanValue() && new FaceFilters(bottomValueWithUnit).notEqualExp(new FaceValue("px")) && new FaceFilters(bottomValueWithUnit).notEqualExp(new FaceValue("%"))) //No I18N
					{
						$writer.append("\n            bottom: ");
						$writer.append(bottomValueWithUnit);
						$writer.append(";\n        ");
					}

					$writer.append("\n    ");
				}

				$writer.append("\n    ");
			}

			$writer.append("\n\n");
		}

		$writer.append("\n");
		$currentFile = "";
		$valueMap.put("topValueWithUnit", topValueWithUnit); //No I18N
		$valueMap.put("rightValueWithUnit", rightValueWithUnit); //No I18N
		$valueMap.put("leftValueWithUnit", leftValueWithUnit); //No I18N
		$valueMap.put("bottomValueWithUnit", bottomValueWithUnit); //No I18N
		$valueMap.put("layoutStyle", layoutStyle); //No I18N

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_ds_image(Map<String, FaceValue> $valueMap)
	{

		FaceValue fillProperyClass = $valueMap.containsKey("fillProperyClass") ? $valueMap.get("fillProperyClass") : new FaceValue(); //No I18N
		FaceValue elementId = $valueMap.containsKey("elementId") ? $valueMap.get("elementId") : new FaceValue(); //No I18N
		FaceValue ElementCSS = $valueMap.containsKey("ElementCSS") ? $valueMap.get("ElementCSS") : new FaceValue(); //No I18N
		FaceValue mobileResponsiveClasses = $valueMap.containsKey("mobileResponsiveClasses") ? $valueMap.get("mobileResponsiveClasses") : new FaceValue(); //No I18N
		FaceValue model = $valueMap.containsKey("model") ? $valueMap.get("model") : new FaceValue(); //No I18N
		FaceValue parentModel = $valueMap.containsKey("parentModel") ? $valueMap.get("parentModel") : new FaceValue(); //No I18N
		FaceValue element = $valueMap.containsKey("element") ? $valueMap.get("element") : new FaceValue(); //No I18N
		//variable declaration end
		$currentFile = "/designstudio/core/face/ds_image"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N

		StringBuilder $seg0_mobileResponsiveClasses = new StringBuilder();
		$seg0_mobileResponsiveClasses.append("\n    ");
		$seg0_mobileResponsiveClasses.append(generateMobileResponsiveClassesForElement(parentModel, rendering_mode));
		$seg0_mobileResponsiveClasses.append("\n");

		mobileResponsiveClasses = new FaceValue($seg0_mobileResponsiveClasses.toString());
		$writer.append("\n");
		FaceValue fillPropertyClass;

		StringBuilder $seg1_fillPropertyClass = new StringBuilder();
		$seg1_fillPropertyClass.append("\n    ");
		$seg1_fillPropertyClass.append(generateFillPropertyClassesForFlexElements(element, parentModel));
		$seg1_fillPropertyClass.append("\n");

		fillPropertyClass = new FaceValue($seg1_fillPropertyClass.toString());
		//FragmentBegin
		$writer.append("\n<div data-element-id=\""); //No I18N
		$writer.append(escapeHtmlAttribute(elementId));
		$writer.append("\"  \n    data-element-type=\"image\"\n    class = \""); //No I18N
		$writer.append(trimContent(fillPropertyClass));
		$writer.append(" ");
		$writer.append(trimContent(mobileResponsiveClasses));
		$writer.append("\"\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        draggable=\"true\"\n    ");
		}

		$writer.append("\n    ");
		$writer.append(eventsMacro(new FaceValue(element.get("events")), rendering_mode)); //No I18N
		$writer.append("\n>\n    \n    ");

		if(new FaceFilters(new FaceValue(element.get("data").get("image_source"))).equalExp(new FaceValue("web_link"))) //No I18N
		{
			$writer.append("\n        <img class=\"zc-portal-img-elem\" src=\"");
			$writer.append(escapeHtmlAttribute(new FaceValue(element.get("data").get("web_url")))); //No I18N
			$writer.append("\" />\n    ");
		}
		else if(new FaceFilters(new FaceValue(element.get("data").get("image_source"))).equalExp(new FaceValue("profile_picture"))) //No I18N
		{
			$writer.append("\n        <img class=\"zc-portal-img-elem zc-portal-img-profile\" data-image-source=\"profile_picture\" />\n    ");
		}
		else
		{
			$writer.append("\n        <img class=\"zc-portal-img-elem\" src=\"");

			if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
			{
				$writer.append(escapeHtmlAttribute(new FaceValue(element.get("data").get("builder_src")))); //No I18N
			}
			else
			{
				$writer.append(escapeHtmlAttribute(new FaceValue(element.get("data").get("src")))); //No I18N
			}

			$writer.append("\" />\n    ");
		}

		$writer.append("\n\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        ");
			StringBuilder $seg2_ElementCSS = new StringBuilder();
			$seg2_ElementCSS.append("\n            <style type=\"text/css\">\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] {\n                    ");
			$seg2_ElementCSS.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] .zc-portal-img-elem {\n                    ");
			$seg2_ElementCSS.append(pluginElementStateStyleMacro(new FaceValue("element-style"), model, new FaceValue("idle"), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                    ");
			$seg2_ElementCSS.append(pluginStyleMacro(new FaceValue(element.get("style").get("image")), new FaceValue("image-properties"), new FaceValue(model.get("type")))); //No I18N
			$seg2_ElementCSS.append("\n                }\n            </style>\n        "); //No I18N
			ElementCSS = new FaceValue($seg2_ElementCSS.toString());
			$writer.append("\n        ");
			$writer.append(trimContent(ElementCSS));
			$writer.append("\n    ");
		}

		$writer.append("\n\n</div>\n");
		//FragmentEnd
		$currentFile = "";
		$valueMap.put("fillProperyClass", fillPropertyClass); //No I18N
		$valueMap.put("elementId", elementId); //No I18N
		$valueMap.put("ElementCSS", ElementCSS); //No I18N
		$valueMap.put("mobileResponsiveClasses", mobileResponsiveClasses); //No I18N
		$valueMap.put("model", model); //No I18N
		$valueMap.put("parentModel", parentModel); //No I18N
		$valueMap.put("element", element); //No I18N

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_portal_element(Map<String, FaceValue> $valueMap)
	{

		$currentFile = "/designstudio/modules/portal/face/utils/portal_element"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N
		$writer.append("\n");
		$currentFile = "";

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_ds_events(Map<String, FaceValue> $valueMap)
	{

		$currentFile = "/designstudio/core/face/utils/ds_events"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N
		$writer.append("\n\n");
		$currentFile = "";

		$includeDepth--;
		return $writer.toString();
	}

	private String $inc_$_portal_forgot_password(Map<String, FaceValue> $valueMap)
	{

		FaceValue fillProperyClass = $valueMap.containsKey("fillProperyClass") ? $valueMap.get("fillProperyClass") : new FaceValue(); //No I18N
		FaceValue elementId = $valueMap.containsKey("elementId") ? $valueMap.get("elementId") : new FaceValue(); //No I18N
		FaceValue ElementCSS = $valueMap.containsKey("ElementCSS") ? $valueMap.get("ElementCSS") : new FaceValue(); //No I18N
		FaceValue mobileResponsiveClasses = $valueMap.containsKey("mobileResponsiveClasses") ? $valueMap.get("mobileResponsiveClasses") : new FaceValue(); //No I18N
		FaceValue model = $valueMap.containsKey("model") ? $valueMap.get("model") : new FaceValue(); //No I18N
		FaceValue parentModel = $valueMap.containsKey("parentModel") ? $valueMap.get("parentModel") : new FaceValue(); //No I18N
		FaceValue element = $valueMap.containsKey("element") ? $valueMap.get("element") : new FaceValue(); //No I18N
		//variable declaration end
		$currentFile = "/designstudio/modules/portal/face/portal_forgot_password"; //No I18N
		$includeDepth++;
		if($includeDepth > 50)
		{
			String oldFile = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in "+oldFile; //No I18N
		}
		StringBuilder $writer = new StringBuilder();
		StringBuilder $temp = new StringBuilder();

		FaceValue positionStyle = new FaceValue(new HashMap()); //No I18N

		StringBuilder $seg0_mobileResponsiveClasses = new StringBuilder();
		$seg0_mobileResponsiveClasses.append("\n    ");
		$seg0_mobileResponsiveClasses.append(generateMobileResponsiveClassesForElement(parentModel, rendering_mode));
		$seg0_mobileResponsiveClasses.append("\n");

		mobileResponsiveClasses = new FaceValue($seg0_mobileResponsiveClasses.toString());
		$writer.append("\n");
		FaceValue fillPropertyClass;

		StringBuilder $seg1_fillPropertyClass = new StringBuilder();
		$seg1_fillPropertyClass.append("\n    ");
		$seg1_fillPropertyClass.append(generateFillPropertyClassesForFlexElements(element, parentModel));
		$seg1_fillPropertyClass.append("\n");

		fillPropertyClass = new FaceValue($seg1_fillPropertyClass.toString());
		//FragmentBegin
		$writer.append("\n<div data-element-id=\""); //No I18N
		$writer.append(escapeHtmlAttribute(elementId));
		$writer.append("\" \n    data-element-type=\"forgot_password\" \n    class=\""); //No I18N
		$writer.append(trimContent(fillPropertyClass));
		$writer.append(" ");
		$writer.append(trimContent(mobileResponsiveClasses));
		$writer.append("\"\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        draggable=\"true\"\n    ");
		}

		$writer.append("\n>\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n    <div class=\"zc-dem-signin-container\">\n        <div class=\"zc-dem-portal-form-wrap\">\n            <div class=\"\">\n                <div>\n                    <p id=\"headtitle\" class=\"zc-ds-form-title zc-mb-30\" style=\"font-family: ");
			$writer.append(escapeHtmlAttribute(new FaceValue(element.get("typography").get("font").get("family")))); //No I18N
			$writer.append("; color: ");
			$writer.append(escapeHtmlAttribute(new FaceValue(element.get("typography").get("font").get("title_text_color")))); //No I18N
			$writer.append("\">Reset Password</p>\n                </div>\n                <p class=\"head_info\">Enter your registered email address to change your account password.</p>\n                <form class=\"zc-dem-sign-form-wrap\">\n                    <input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" id=\"login_id\"/>\n                    <span class=\"error-message\">This field cannot be left empty</span>  \n                    <button type=\"submit\" class=\"btn\" disabled>Next</button>\n                </form>\n                <a style=\"display:none;\" href=\"#\"></a>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n    ");
		}
		else if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))) //No I18N
		{
			$writer.append("\n        <div id=\"resetpwPage\" class=\"\">\n            <div class=\"portaliframe\"><iframe class=\"resetiframe\" id=\"resetpwdFrame\" name=\"zohoiam\" frameborder=\"0\" scrolling=\"no\" src=\"$forgotPassURL\"></iframe></div>\n            <div class=\"btn-link\"><a href=\"$loginURL\" class=\"portalbacktologin\">$backToSignInMessage</a></div>\n        </div>\n    ");
		}

		$writer.append("\n\n    ");

		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))) //No I18N
		{
			$writer.append("\n        ");
			StringBuilder $seg2_ElementCSS = new StringBuilder();
			$seg2_ElementCSS.append("\n            <style type=\"text/css\">\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] {\n                    ");
			$seg2_ElementCSS.append(pluginElementStateStyleMacro(new FaceValue("element-style"), model, new FaceValue("idle"), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                    ");
			$seg2_ElementCSS.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel)); //No I18N
			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] .zc-ds-form-title {\n                    ");

			if(new FaceValue(element.get("style").get("typography")).parseBooleanValue())
			{
				$seg2_ElementCSS.append("\n                        ");

				if(new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())
				{
					$seg2_ElementCSS.append("\n                            font-family: ");
					$seg2_ElementCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family"))); //No I18N
					$seg2_ElementCSS.append(";\n                        ");
				}

				$seg2_ElementCSS.append("\n                        ");
				$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("heading")), new FaceValue("color"), new FaceValue("color"))); //No I18N
				$seg2_ElementCSS.append("\n                    ");
			}

			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] .head_info {\n                    ");

			if(new FaceValue(element.get("style").get("typography")).parseBooleanValue())
			{
				$seg2_ElementCSS.append("\n                        ");

				if(new FaceValue(element.get("style").get("typography").get("font")).parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())
				{
					$seg2_ElementCSS.append("\n                            font-family: ");
					$seg2_ElementCSS.append(new FaceValue(element.get("style").get("typography").get("font").get("family"))); //No I18N
					$seg2_ElementCSS.append(";\n                        ");
				}

				$seg2_ElementCSS.append("\n                        ");
				$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("body")), new FaceValue("color"), new FaceValue("color"))); //No I18N
				$seg2_ElementCSS.append("\n                    ");
			}

			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] input {\n                    ");
			$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field")), new FaceValue("field"))); //No I18N
			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] input::placeholder {\n                    ");

			if(new FaceValue(element.get("style").get("field")).parseBooleanValue())
			{
				$seg2_ElementCSS.append("\n                        ");
				$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("placeholder")), new FaceValue("color"), new FaceValue("color"))); //No I18N
				$seg2_ElementCSS.append("\n                    ");
			}

			$seg2_ElementCSS.append("\n                }\n\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] button,\n                [data-element-id=\""); //No I18N
			$seg2_ElementCSS.append(elementId);
			$seg2_ElementCSS.append("\"] button:hover {\n                    ");
			$seg2_ElementCSS.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("button")), new FaceValue("button"))); //No I18N
			$seg2_ElementCSS.append("\n                }\n            </style>\n        "); //No I18N
			ElementCSS = new FaceValue($seg2_ElementCSS.toString());
			$writer.append("\n        ");
			$writer.append(trimContent(ElementCSS));
			$writer.append("\n    ");
		}

		$writer.append("\n\n</div>\n\n");
		//FragmentEnd
		$currentFile = "";
		$valueMap.put("fillProperyClass", fillPropertyClass); //No I18N
		$valueMap.put("elementId", elementId); //No I18N
		$valueMap.put("ElementCSS", ElementCSS); //No I18N
		$valueMap.put("mobileResponsiveClasses", mobileResponsiveClasses); //No I18N
		$valueMap.put("model", model); //No I18N
		$valueMap.put("parentModel", parentModel); //No I18N
		$valueMap.put("element", element); //No I18N

		$includeDepth--;
		return $writer.toString();
	}

	private static String escapeHtmlAttribute(Object value)
	{
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '&': out.append("&amp;"); break; //No I18N
				case '<': out.append("&lt;"); break; //No I18N
				case '>': out.append("&gt;"); break; //No I18N
				case '"': out.append("&quot;"); break; //No I18N
				case '\'': out.append("&#39;"); break; //No I18N
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Renders one menu item as an li holding a link, and renders each entry of model.elements
	 * inside that link.
	 */
	private String $inc_$_ds_listitem(Map<String,FaceValue> vmMacroArgsMapValues){


		// A missing key falls back to an empty FaceValue. The key "ElementCSS" is capitalised
		// unlike the others, and it must match here and in the write-back below.
		FaceValue elementId = vmMacroArgsMapValues.containsKey("elementId") ? vmMacroArgsMapValues.get("elementId") : new FaceValue();
		FaceValue renderingMode = vmMacroArgsMapValues.containsKey("renderingMode") ? vmMacroArgsMapValues.get("renderingMode") : new FaceValue();
		FaceValue elementCss = vmMacroArgsMapValues.containsKey("ElementCSS") ? vmMacroArgsMapValues.get("ElementCSS") : new FaceValue();
		FaceValue boxele = vmMacroArgsMapValues.containsKey("boxElement") ? vmMacroArgsMapValues.get("boxElement") : new FaceValue();
		FaceValue listElementClassName = vmMacroArgsMapValues.containsKey("listElementClassName") ? vmMacroArgsMapValues.get("listElementClassName") : new FaceValue();
		FaceValue model = vmMacroArgsMapValues.containsKey("model") ? vmMacroArgsMapValues.get("model") : new FaceValue();
		FaceValue elementType = vmMacroArgsMapValues.containsKey("elementType") ? vmMacroArgsMapValues.get("elementType") : new FaceValue();
		FaceValue parentModel = vmMacroArgsMapValues.containsKey("parentModel") ? vmMacroArgsMapValues.get("parentModel") : new FaceValue();
		FaceValue element = vmMacroArgsMapValues.containsKey("element") ? vmMacroArgsMapValues.get("element") : new FaceValue();
		// The path is set before the depth check so the error text names this include.
		$currentFile = "/designstudio/core/face/ds_listitem";
		$includeDepth++;

		// Past 50 nested includes, the error text is returned in place of markup. Nothing is
		// thrown.
		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			// Decrementing on the early return keeps the counter balanced for the caller.
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		FaceValue rendering_mode = this.rendering_mode;
		out_b.append("\n");
		// Any elementType passed in is ignored and replaced by model.type.
		elementType = new FaceValue(model.get("type"));
		out_b.append("\n\n");
		listElementClassName = new FaceValue("zc-portal-menuitem-container zc-flex");
		out_b.append("\n\n<li data-element-id=\"");
		out_b.append(elementId);
		out_b.append("\" \n    data-element-type=\"");
		out_b.append(elementType);
		out_b.append("\"\n    class=\"");
		out_b.append(listElementClassName);
		out_b.append("\n    ");
		// The " active " class is added inside the open class attribute, so the surrounding
		// whitespace keeps it separate from the fixed classes.
		if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
		{
			out_b.append(" active ");
		}
		out_b.append("\"\n    data-element-url=\"");
		out_b.append(new FaceValue(element.get("data").get("link_url")));
		out_b.append("\"\n    data-component-id=\"");
		out_b.append(new FaceValue(element.get("data").get("component_id")));
		out_b.append("\"\n    style=\"display:inline-block\"\n>\n    <a ");
		// A link_url of exactly "/" is emitted as is. Any other value gets a leading slash, so
		// "about" becomes href="/about".
		if(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).equalExp(new FaceValue("/")))
		{
			out_b.append(" href=\"/\" ");
		}
		else
		{
			out_b.append("\n        href=\"/");
			out_b.append(new FaceValue(element.get("data").get("link_url")));
			out_b.append("\"\n        ");
		}
		out_b.append(">\n        ");
		// length is preset to 0 so it reads 0 when elements is absent, not a list, or empty.
		temp.put("length", 0);
		if(new FaceValue(model.get("elements")).isList())
		{
			List list_3 = new FaceValue(model.get("elements")).toList();
			int index_4 = 0;
			// This reduces to the list size. With 3 elements, end_5 is 3 both here and after the
			// division by step 1.
			int end_5 = list_3.size()-0+1-1;
			int step_2 = 1;


			end_5=(end_5-0)/step_2;

			for(int i = 0; i < list_3.size();){
				// The limit is checked inside the loop, so an empty list never throws. A list of
				// 2001 entries throws before any child is rendered.
				if(end_5>2000){
					throw new ExceededMaxIterationsException("model",end_5,$currentFile);
				}
				temp.put("length", end_5);
				temp.put("index0", index_4);
				// For 3 elements on the second pass: index0=1, rindex=2, index=2, rindex0=1,
				// first=false, last=false, odd=false, even=true.
				temp.put("rindex", end_5 - index_4);
				index_4=index_4+1;
				temp.put("index", index_4);
				temp.put("rindex0", end_5 - index_4);
				temp.put("first", index_4 == 1);
				temp.put("last", index_4 == end_5);
				temp.put("odd", (index_4 % 2 != 0));
				temp.put("even", (index_4 % 2 == 0));
				// After the loop, boxele holds the last entry, and that entry is what gets written
				// back as "boxElement".
				boxele = new FaceValue(list_3.get(i));
				out_b.append("\n            ");
				out_b.append(elementMacro(boxele,content,model));
				out_b.append("\n        ");
				i=i+step_2;
			}
		}
		// Loop metadata is cleared so nothing after the loop sees the last iteration's values.
		temp = new FaceValue(new HashMap());
		out_b.append("\n    </a>\n    \n    ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n        ");
			elementCss=new FaceValue();
			// The outer buffer is parked in temp_b first. The style block is built in a fresh
			// buffer, captured as elementCss, and then the outer buffer is restored. Reversing
			// this order would lose the markup already written.
			temp_b=out_b;
			out_b = new StringBuilder();;
			out_b.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			out_b.append(elementId);
			out_b.append("\"] {\n                    ");
			out_b.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
			out_b.append("\n                    ");
			out_b.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
			out_b.append("\n                }\n            </style>\n        ");
			elementCss=new FaceValue(out_b.toString());
			out_b=temp_b;
			out_b.append("\n        ");
			out_b.append(trimContent(elementCss));
			out_b.append("\n    ");
		}
		out_b.append("\n</li>\n");
		$currentFile = "";

		// The caller's map gets the final values, including the derived elementType, class name
		// and CSS.
		vmMacroArgsMapValues.put("elementId", elementId);
		// This is written from the rendering_mode field, not from the renderingMode argument, so
		// the caller's value is replaced.
		vmMacroArgsMapValues.put("renderingMode", rendering_mode);
		vmMacroArgsMapValues.put("ElementCSS", elementCss);
		vmMacroArgsMapValues.put("boxElement", boxele);
		vmMacroArgsMapValues.put("listElementClassName", listElementClassName);
		vmMacroArgsMapValues.put("model", model);
		vmMacroArgsMapValues.put("elementType", elementType);
		vmMacroArgsMapValues.put("parentModel", parentModel);
		vmMacroArgsMapValues.put("element", element);
		// This runs only on a normal return. An exception from the loop leaves the counter raised.
		$includeDepth--;
		return out_b.toString();

	}

	/**
	 * Renders the menu as a ul. It holds one rendered child per entry of model.elements plus a
	 * hidden "More" item.
	 */
	private String $inc_$_ds_list(Map<String,FaceValue> vmMacroArgsMapValues){


		FaceValue fillProperyClass = vmMacroArgsMapValues.containsKey("fillProperyClass") ? vmMacroArgsMapValues.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = vmMacroArgsMapValues.containsKey("elementId") ? vmMacroArgsMapValues.get("elementId") : new FaceValue();
		FaceValue elementCss = vmMacroArgsMapValues.containsKey("ElementCSS") ? vmMacroArgsMapValues.get("ElementCSS") : new FaceValue();
		FaceValue boxele = vmMacroArgsMapValues.containsKey("boxElement") ? vmMacroArgsMapValues.get("boxElement") : new FaceValue();
		FaceValue renderingMode = vmMacroArgsMapValues.containsKey("renderingMode") ? vmMacroArgsMapValues.get("renderingMode") : new FaceValue();
		FaceValue mobileResponsiveClasses = vmMacroArgsMapValues.containsKey("mobileResponsiveClasses") ? vmMacroArgsMapValues.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue listElementClassName = vmMacroArgsMapValues.containsKey("listElementClassName") ? vmMacroArgsMapValues.get("listElementClassName") : new FaceValue();
		FaceValue model = vmMacroArgsMapValues.containsKey("model") ? vmMacroArgsMapValues.get("model") : new FaceValue();
		FaceValue elementType = vmMacroArgsMapValues.containsKey("elementType") ? vmMacroArgsMapValues.get("elementType") : new FaceValue();
		FaceValue parentModel = vmMacroArgsMapValues.containsKey("parentModel") ? vmMacroArgsMapValues.get("parentModel") : new FaceValue();
		FaceValue element = vmMacroArgsMapValues.containsKey("element") ? vmMacroArgsMapValues.get("element") : new FaceValue();
		$currentFile = "/designstudio/core/face/ds_list";
		$includeDepth++;

		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		FaceValue rendering_mode = this.rendering_mode;
		out_b.append("\n");
		elementType = new FaceValue(model.get("type"));
		out_b.append("\n");
		// The responsive classes are rendered into a separate buffer, then trimmed and placed
		// inside the class attribute below.
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		out_b.append(generateMobileResponsiveClassesForElement(parentModel,this.rendering_mode));
		out_b.append("\n");
		mobileResponsiveClasses=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n");
		// The fill-property classes are captured the same way as the responsive classes above.
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		out_b.append(generateFillPropertyClassesForFlexElements(element,parentModel));
		out_b.append("\n");
		fillProperyClass=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n");
		listElementClassName = new FaceValue("zc-portal-menu-container zc-flex zc-row-nowrap");
		out_b.append("\n\n    <ul data-element-id=\"");
		out_b.append(elementId);
		out_b.append("\" \n        data-element-type=\"");
		out_b.append(elementType);
		out_b.append("\"\n        class=\"");
		out_b.append(listElementClassName);
		out_b.append("\n        ");
		out_b.append(trimContent(fillProperyClass));
		out_b.append("\n        ");
		out_b.append(trimContent(mobileResponsiveClasses));
		out_b.append("\n        ");
		if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
		{
			out_b.append(" active ");
		}
		out_b.append("\n        ");
		// A truthy data.show_more adds the " submenu " class.
		if(new FaceValue(element.get("data").get("show_more")).parseBooleanValue())
		{
			out_b.append(" submenu ");
		}
		out_b.append("\"\n        ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n            draggable=\"true\"\n        ");
		}
		out_b.append("\n    >\n\n        ");
		temp.put("length", 0);
		if(new FaceValue(model.get("elements")).isList())
		{
			List list_3 = new FaceValue(model.get("elements")).toList();
			int index_4 = 0;
			int end_5 = list_3.size()-0+1-1;
			int step_2 = 1;


			end_5=(end_5-0)/step_2;

			for(int i = 0; i < list_3.size();){
				if(end_5>2000){
					throw new ExceededMaxIterationsException("model",end_5,$currentFile);
				}
				temp.put("length", end_5);
				temp.put("index0", index_4);
				temp.put("rindex", end_5 - index_4);
				index_4=index_4+1;
				temp.put("index", index_4);
				temp.put("rindex0", end_5 - index_4);
				temp.put("first", index_4 == 1);
				temp.put("last", index_4 == end_5);
				temp.put("odd", (index_4 % 2 != 0));
				temp.put("even", (index_4 % 2 == 0));
				boxele = new FaceValue(list_3.get(i));
				out_b.append("\n            ");
				out_b.append(elementMacro(boxele,content,model));
				out_b.append("\n        ");
				i=i+step_2;
			}
		}
		temp = new FaceValue(new HashMap());
		// The "More" item is always emitted with display:none, after all child entries.
		out_b.append("\n\n        \n        <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem style=\"display:none\"> \n            <p class=\"zc-portal-text\" data-more-element > More </p>\n            <ul class=\"zc-portal-submenu-container\"></ul>\n        </li>\n\n        \n        ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n            ");
			elementCss=new FaceValue();
			temp_b=out_b;
			out_b = new StringBuilder();;
			out_b.append("\n                <style type=\"text/css\">\n                    [data-element-id=\"");
			out_b.append(elementId);
			out_b.append("\"] {\n                        ");
			out_b.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
			out_b.append("\n                        ");
			out_b.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
			out_b.append("\n                    }\n                </style>\n            ");
			elementCss=new FaceValue(out_b.toString());
			out_b=temp_b;
			out_b.append("\n            ");
			out_b.append(trimContent(elementCss));
			out_b.append("\n        ");
		}
		out_b.append("\n        \n    </ul>\n");
		$currentFile = "";

		// The write-back here follows the same rules as in ds_listitem.
		vmMacroArgsMapValues.put("fillProperyClass", fillProperyClass);
		vmMacroArgsMapValues.put("elementId", elementId);
		vmMacroArgsMapValues.put("ElementCSS", elementCss);
		vmMacroArgsMapValues.put("boxElement", boxele);
		vmMacroArgsMapValues.put("renderingMode", rendering_mode);
		vmMacroArgsMapValues.put("mobileResponsiveClasses", mobileResponsiveClasses);
		vmMacroArgsMapValues.put("listElementClassName", listElementClassName);
		vmMacroArgsMapValues.put("model", model);
		vmMacroArgsMapValues.put("elementType", elementType);
		vmMacroArgsMapValues.put("parentModel", parentModel);
		vmMacroArgsMapValues.put("element", element);
		$includeDepth--;
		return out_b.toString();

	}

	/**
	 * Renders a flex container div with optional event attributes, canvas-only style, and each
	 * entry of model.elements.
	 */
	private String $inc_$_ds_flex_element(Map<String,FaceValue> vmMacroArgsMapValues){


		FaceValue fillProperyClass = vmMacroArgsMapValues.containsKey("fillProperyClass") ? vmMacroArgsMapValues.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = vmMacroArgsMapValues.containsKey("elementId") ? vmMacroArgsMapValues.get("elementId") : new FaceValue();
		FaceValue renderingMode = vmMacroArgsMapValues.containsKey("renderingMode") ? vmMacroArgsMapValues.get("renderingMode") : new FaceValue();
		FaceValue elementCss = vmMacroArgsMapValues.containsKey("ElementCSS") ? vmMacroArgsMapValues.get("ElementCSS") : new FaceValue();
		FaceValue mobileResponsiveClasses = vmMacroArgsMapValues.containsKey("mobileResponsiveClasses") ? vmMacroArgsMapValues.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue boxele = vmMacroArgsMapValues.containsKey("boxElement") ? vmMacroArgsMapValues.get("boxElement") : new FaceValue();
		FaceValue model = vmMacroArgsMapValues.containsKey("model") ? vmMacroArgsMapValues.get("model") : new FaceValue();
		FaceValue elementType = vmMacroArgsMapValues.containsKey("elementType") ? vmMacroArgsMapValues.get("elementType") : new FaceValue();
		FaceValue parentModel = vmMacroArgsMapValues.containsKey("parentModel") ? vmMacroArgsMapValues.get("parentModel") : new FaceValue();
		FaceValue element = vmMacroArgsMapValues.containsKey("element") ? vmMacroArgsMapValues.get("element") : new FaceValue();
		$currentFile = "/designstudio/core/face/ds_flex_element";
		$includeDepth++;

		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		FaceValue rendering_mode = this.rendering_mode;
		out_b.append("\n");
		elementType = new FaceValue(model.get("type"));
		out_b.append("\n");
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		// Responsive classes are generated only when style is truthy and style.flex is truthy.
		// Otherwise mobileResponsiveClasses holds only whitespace, which trimContent strips from
		// the class list.
		if(new FaceValue(element.get("style")).parseBooleanValue() && new FaceValue(element.get("style").get("flex")).parseBooleanValue())
		{
			out_b.append("\n        ");
			out_b.append(generateMobileResponsiveClassesForElement(parentModel,this.rendering_mode));
			out_b.append("\n    ");
		}
		out_b.append("\n");
		mobileResponsiveClasses=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n");
		temp_b=out_b;
		out_b = new StringBuilder();;
		out_b.append("\n    ");
		out_b.append(generateFillPropertyClassesForFlexElements(element,parentModel));
		out_b.append("\n");
		fillProperyClass=new FaceValue(out_b.toString());
		out_b=temp_b;
		out_b.append("\n\n\n<div data-element-id=\"");
		out_b.append(elementId);
		out_b.append("\" data-element-type=\"");
		out_b.append(elementType);
		out_b.append("\" \n    ");
		// The event markup is placed inside the opening div tag, before the class attribute.
		out_b.append(eventsMacro(new FaceValue(element.get("events")),this.rendering_mode));
		out_b.append("  \n        class=\"zc-flex ");
		out_b.append(trimContent(fillProperyClass));
		out_b.append(" ");
		out_b.append(trimContent(mobileResponsiveClasses));
		out_b.append("\"\n    ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n        draggable=\"true\"\n    ");
		}
		out_b.append("\n>\n\n    ");
		if(new FaceFilters(this.rendering_mode).equalExp(new FaceValue("canvas")))
		{
			out_b.append("\n        ");
			elementCss=new FaceValue();
			temp_b=out_b;
			out_b = new StringBuilder();;
			out_b.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			out_b.append(elementId);
			out_b.append("\"] {\n                    ");
			// Unlike the list templates, content is passed here as a fifth argument.
			out_b.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel,content));
			out_b.append("\n                    ");
			out_b.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
			out_b.append("\n                }\n            </style>\n        ");
			elementCss=new FaceValue(out_b.toString());
			out_b=temp_b;
			out_b.append("\n        ");
			out_b.append(trimContent(elementCss));
			out_b.append("\n    ");
		}
		out_b.append("\n    \n    ");
		temp.put("length", 0);
		if(new FaceValue(model.get("elements")).isList())
		{
			List list_3 = new FaceValue(model.get("elements")).toList();
			int index_4 = 0;
			int end_5 = list_3.size()-0+1-1;
			int step_2 = 1;


			end_5=(end_5-0)/step_2;

			for(int i = 0; i < list_3.size();){
				if(end_5>2000){
					throw new ExceededMaxIterationsException("model",end_5,$currentFile);
				}
				temp.put("length", end_5);
				temp.put("index0", index_4);
				temp.put("rindex", end_5 - index_4);
				index_4=index_4+1;
				temp.put("index", index_4);
				temp.put("rindex0", end_5 - index_4);
				temp.put("first", index_4 == 1);
				temp.put("last", index_4 == end_5);
				temp.put("odd", (index_4 % 2 != 0));
				temp.put("even", (index_4 % 2 == 0));
				boxele = new FaceValue(list_3.get(i));
				out_b.append("\n        ");
				out_b.append(elementMacro(boxele,content,model));
				out_b.append("\n    ");
				i=i+step_2;
			}
		}
		temp = new FaceValue(new HashMap());
		out_b.append("\n</div>\n\n");
		$currentFile = "";

		vmMacroArgsMapValues.put("fillProperyClass", fillProperyClass);
		vmMacroArgsMapValues.put("elementId", elementId);
		vmMacroArgsMapValues.put("renderingMode", rendering_mode);
		vmMacroArgsMapValues.put("ElementCSS", elementCss);
		vmMacroArgsMapValues.put("mobileResponsiveClasses", mobileResponsiveClasses);
		vmMacroArgsMapValues.put("boxElement", boxele);
		vmMacroArgsMapValues.put("model", model);
		vmMacroArgsMapValues.put("elementType", elementType);
		vmMacroArgsMapValues.put("parentModel", parentModel);
		vmMacroArgsMapValues.put("element", element);
		$includeDepth--;
		return out_b.toString();

	}

	/**
	 * Emits CSS object-position and object-fit declarations from stateStyle.size and
	 * stateStyle.position.
	 */
	private String $inc_$_ds_plugin_image_properties(Map<String,FaceValue> vmMacroArgsMapValues){


		FaceValue stateStyle = vmMacroArgsMapValues.containsKey("stateStyle") ? vmMacroArgsMapValues.get("stateStyle") : new FaceValue();
		$currentFile = "/designstudio/core/face/utils/ds_plugin_image_properties";
		$includeDepth++;

		if($includeDepth>50)
		{
			String error= "Error... Include Depth Exceeded in "+$currentFile;
			$currentFile = "";
			$includeDepth--;
			return error;
		}

		StringBuilder out_b = new StringBuilder();
		StringBuilder temp_b = new StringBuilder();
		FaceValue temp = new FaceValue(new HashMap());
		// An empty size emits no declarations at all, even when a position is set.
		if(new FaceFilters(new FaceValue(stateStyle.get("size"))).notEqualExp(new FaceValue("")))
		{
			out_b.append("\n    ");
			// Position is skipped for "stretch" and when position is empty.
			if(new FaceFilters(new FaceValue(stateStyle.get("size"))).notEqualExp(new FaceValue("stretch")) && new FaceFilters(new FaceValue(stateStyle.get("position"))).notEqualExp(new FaceValue("")))
			{
				out_b.append("\n        object-position: ");
				out_b.append(new FaceValue(stateStyle.get("position")));
				out_b.append(";\n    ");
			}
			out_b.append("\n    ");
			// fill maps to cover, fit to contain and stretch to unset. Any other non-empty size
			// emits only the position, if one applies.
			if(new FaceFilters(new FaceValue(stateStyle.get("size"))).equalExp(new FaceValue("fill")))
			{
				out_b.append("\n        object-fit: cover;\n    ");
			}
			else if(new FaceFilters(new FaceValue(stateStyle.get("size"))).equalExp(new FaceValue("fit")))
			{
				out_b.append("\n        object-fit: contain;\n    ");
			}
			else if(new FaceFilters(new FaceValue(stateStyle.get("size"))).equalExp(new FaceValue("stretch")))
			{
				out_b.append("\n        object-fit: unset;\n    ");
			}
			out_b.append("\n");
		}
		out_b.append("\n");
		$currentFile = "";

		vmMacroArgsMapValues.put("stateStyle", stateStyle);
		$includeDepth--;
		return out_b.toString();

	}

  /**
   * Renders the portal sign-in element. Canvas gets a static mock form plus scoped styles; live
   * gets the sign-in iframe markup.
   */
  private String $inc_$_portal_signin(Map<String,FaceValue> $prevContext){
    // Locals are copied in from the caller's context. A missing key becomes an empty FaceValue
    // rather than null.
    FaceValue fillProperyClass = $prevContext.containsKey("fillProperyClass")?$prevContext.get("fillProperyClass"):new FaceValue();
    FaceValue elementId = $prevContext.containsKey("elementId")?$prevContext.get("elementId"):new FaceValue();
    FaceValue ElementCSS = $prevContext.containsKey("ElementCSS")?$prevContext.get("ElementCSS"):new FaceValue();
    FaceValue mobileResponsiveClasses = $prevContext.containsKey("mobileResponsiveClasses")?$prevContext.get("mobileResponsiveClasses"):new FaceValue();
    FaceValue model = $prevContext.containsKey("model")?$prevContext.get("model"):new FaceValue();
    FaceValue parentModel = $prevContext.containsKey("parentModel")?$prevContext.get("parentModel"):new FaceValue();
    FaceValue element = $prevContext.containsKey("element")?$prevContext.get("element"):new FaceValue();
    $currentFile = "/designstudio/modules/portal/face/portal_signin";
    // The counter goes up on entry and down on every exit path, the early error return included,
    // so it always equals the current include nesting.
    $includeDepth++;
    // Guard against runaway recursive includes
    if((($includeDepth) > (50))){
      String noformat16 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      // Up to 50 nested includes render. The 51st returns this error text as its output instead of
      // throwing, and skips the context write-back below.
      return "Error... Include Depth Exceeded in " + noformat16;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    StringBuilder noformat8 = noformat2;
    
    StringBuilder $montmp3 = new StringBuilder();
    $montmp3.append("");
    $montmp3.append("\n    ");
    // The macro output is wrapped in newlines and indentation; trimContent is applied when it goes
    // into the class attribute further down.
    $montmp3.append(generateMobileResponsiveClassesForElement(parentModel,rendering_mode));
    $montmp3.append("\n");
    mobileResponsiveClasses = new FaceValue($montmp3.toString());
    StringBuilder noformat11 = noformat8;
    noformat11.append("\n");
    
    StringBuilder noformat13 = noformat11;
    StringBuilder $montmp4 = new StringBuilder();
    $montmp4.append("");
    $montmp4.append("\n    ");
    $montmp4.append(generateFillPropertyClassesForFlexElements(element,parentModel));
    $montmp4.append("\n");
    fillProperyClass = new FaceValue($montmp4.toString());
    StringBuilder noformat18 = noformat13;
    noformat18.append("\n<div\n    data-element-id=\"");
    noformat18.append(elementId);
    noformat18.append("\"\n    data-element-type=\"signin\" \n\tclass=\"");
    noformat18.append(trimContent(fillProperyClass));
    noformat18.append(" ");
    noformat18.append(trimContent(mobileResponsiveClasses));
    noformat18.append("\"\n\t");
    
    // Canvas mode is the editor preview, so the root gets draggable="true"; other modes omit it.
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat18.append("\n        draggable=\"true\"\n    ");
    }
    noformat18.append("\n>\n\n");
    
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      // Static preview markup: the form has no action and the Next button is disabled, so nothing
      // is submitted from the canvas.
      noformat18.append("\n\n<div class=\"zc-dem-signin-container\">\n\t<div class=\"zc-dem-portal-form-wrap\">\n\t\t<div class=\"\">\n\t\t\t<p id=\"headtitle\" class=\"zc-ds-form-title zc-mb-30\">Sign In</p>\n\t\t\t<form class=\"zc-dem-sign-form-wrap\">\n\t\t\t\t<input type=\"email\" class=\"zc-dem-signin-mail zc-ds-input-elem\" placeholder=\"Email Address\" />\n\t\t\t\t<span class=\"error-message\">error</span>\n\t\t\t\t<button type=\"submit\" class=\"btn\" disabled>Next</button>\n\t\t\t</form>\n\t\t\t<!-- <button>Next</button> -->\n\t\t\t<div class=\"btn-link zc-text-align-center\">\n\t\t\t\t<a href=\"#\">Forgot Password?</a>\n\t\t\t\t<p class=\"zc-dem-signin-account\"><span class=\"zc-portal-subtext\">Don't have an account?</span><a href=\"#\"> Sign Up</a></p>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n\n");
    }
    else if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("live"))))){
      // The $signInFrameURL, $resetURL, $forgotPasswordMessage and $showSignUpMessage tokens are
      // appended as literal text; nothing in this method replaces them. A mode other than canvas
      // or live gets only the outer div.
      noformat18.append("\n\n\t<div id=\"signinPage\" class=\"\">\n\t\t<div class=\"portaliframe\">\n\t\t\t<iframe class=\"siginiframe\" id=\"signinFrame\" name=\"zohoiam\" frameborder=\"0\" src=\"$signInFrameURL\"></iframe>\n\t\t</div>\n\t\t<!-- <div class=\"portalloginborder\"></div> -->\n\t\t<div class=\"btn-link\">\n\t\t\t<a href=\"$resetURL\">$forgotPasswordMessage</a>\n\t\t</div>\n\t\t$showSignUpMessage\n\t</div>\n\n");
    }
    noformat18.append("\n\n");
    
    // Styles are emitted only on the canvas. Every selector is scoped by data-element-id, so two
    // sign-in elements on one page do not style each other.
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat18.append("\n\t");
      StringBuilder noformat25 = noformat18;
      StringBuilder $montmp5 = new StringBuilder();
      $montmp5.append("");
      $montmp5.append("\n\t\t<style type=\"text/css\">\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] {\n\t\t\t\t");
      $montmp5.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
      $montmp5.append("\n\t\t\t\t");
      $montmp5.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
      $montmp5.append("\n\t\t\t}\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] .zc-ds-form-title {\n\t\t\t\t");
      // Heading font and colour are written only when typography is set. The font-family line also
      // needs both font and font.family to be truthy.
      if(((new FaceValue(element.get("style").get("typography"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
          $montmp5.append("\n\t\t\t\t\t\tfont-family: ");
          $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
          $montmp5.append(";\n\t\t\t\t\t");
        }
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("heading")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] input {\n\t\t\t\t");
      $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field")),new FaceValue("field")));
      $montmp5.append("\n\t\t\t\t");
      // Unlike the heading rule, this font-family check does not first test typography.
      if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] input::placeholder {\n\t\t\t\t");
      if(((new FaceValue(element.get("style").get("field"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("field").get("placeholder")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t\t");
      if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      // Button and button:hover get the same declarations, so hovering does not change the
      // button's look.
      $montmp5.append("\"] button,\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] button:hover {\n\t\t\t\t");
      $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("button")),new FaceValue("button")));
      $montmp5.append("\n\t\t\t\t");
      if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] .zc-portal-subtext {\n\t\t\t\t");
      if(((new FaceValue(element.get("style").get("typography"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        if((((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue()))){
          $montmp5.append("\n\t\t\t\t\t\tfont-family: ");
          $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
          $montmp5.append(";\n\t\t\t\t\t");
        }
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("typography").get("body")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      $montmp5.append("\"] a,\n\t\t\t[data-element-id=\"");
      $montmp5.append(elementId);
      // .bluetext_action is not scoped by data-element-id, so these link rules reach every such
      // element on the page.
      $montmp5.append("\"] a:hover,\n\t\t\t.bluetext_action {\n\t\t\t\t");
      if((((new FaceValue(element.get("style").get("typography"))).parseBooleanValue()) && (((new FaceValue(element.get("style").get("typography").get("font"))).parseBooleanValue()) && ((new FaceValue(element.get("style").get("typography").get("font").get("family"))).parseBooleanValue())))){
        $montmp5.append("\n\t\t\t\t\tfont-family: ");
        $montmp5.append((new FaceValue(element.get("style").get("typography").get("font").get("family"))));
        $montmp5.append(";\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t\t");
      if(((new FaceValue(element.get("style").get("link"))).parseBooleanValue())){
        $montmp5.append("\n\t\t\t\t\t");
        $montmp5.append(pluginIAMStyleMacro(new FaceValue(element.get("style").get("link").get("text")),new FaceValue("color"),new FaceValue("color")));
        $montmp5.append("\n\t\t\t\t");
      }
      $montmp5.append("\n\t\t\t}\n\t\t</style>\n\t");
      // ElementCSS holds the whole style block and is also written back to the context.
      ElementCSS = new FaceValue($montmp5.toString());
      noformat25 = noformat18;
      noformat25.append("\n\t");
      noformat25.append(trimContent(ElementCSS));
      noformat25.append("\n");
      noformat18 = noformat25;
    }
    noformat18.append("\n\n</div>\n");
    // $currentFile is cleared, not restored to the includer's name, so after any include returns
    // the caller sees "".
    $currentFile= "";
    // Copy-out: values assigned in this include, such as mobileResponsiveClasses and ElementCSS,
    // become visible to the including template. Keys that were absent on entry are now added with
    // their empty defaults.
    $prevContext.put("fillProperyClass",fillProperyClass);
    $prevContext.put("elementId",elementId);
    $prevContext.put("ElementCSS",ElementCSS);
    $prevContext.put("mobileResponsiveClasses",mobileResponsiveClasses);
    $prevContext.put("model",model);
    $prevContext.put("parentModel",parentModel);
    $prevContext.put("element",element);
    $includeDepth--;
    return noformat18.toString();
  }


  /**
   * Renders an xy-coordinates container, then each child of model.elements through elementMacro
   * with the content field passed along.
   */
  private String $inc_$_ds_xycoordinates(Map<String,FaceValue> $prevContext){
    FaceValue elementId = $prevContext.containsKey("elementId")?$prevContext.get("elementId"):new FaceValue();
    FaceValue ElementCSS = $prevContext.containsKey("ElementCSS")?$prevContext.get("ElementCSS"):new FaceValue();
    FaceValue mobileResponsiveClasses = $prevContext.containsKey("mobileResponsiveClasses")?$prevContext.get("mobileResponsiveClasses"):new FaceValue();
    FaceValue boxElement = $prevContext.containsKey("boxElement")?$prevContext.get("boxElement"):new FaceValue();
    FaceValue model = $prevContext.containsKey("model")?$prevContext.get("model"):new FaceValue();
    FaceValue parentModel = $prevContext.containsKey("parentModel")?$prevContext.get("parentModel"):new FaceValue();
    FaceValue element = $prevContext.containsKey("element")?$prevContext.get("element"):new FaceValue();
    $currentFile = "/designstudio/core/face/ds_xycoordinates";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat18 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat18;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    // Loop bookkeeping values (length, index, first, last, ...)
    FaceValue $montmp9 = new FaceValue(new HashMap());
    noformat2.append("\n");
    
    StringBuilder noformat8 = noformat2;
    StringBuilder $montmp7 = new StringBuilder();
    $montmp7.append("");
    $montmp7.append("\n    ");
    $montmp7.append(generateMobileResponsiveClassesForElement(parentModel,rendering_mode));
    $montmp7.append("\n");
    mobileResponsiveClasses = new FaceValue($montmp7.toString());
    StringBuilder noformat13 = noformat8;
    noformat13.append("\n<div data-element-id=\"");
    noformat13.append(elementId);
    noformat13.append("\" \n  data-element-type=\"xycoordinates\" \n  class=\"zc-portal-canvas-container ");
    noformat13.append(trimContent(mobileResponsiveClasses));
    noformat13.append("\"\n  ");
    
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat13.append("\n        draggable=\"true\"\n  ");
    }
    noformat13.append("\n  ");
    // Events markup goes on the root tag in every mode, unlike draggable.
    noformat13.append(eventsMacro(new FaceValue(element.get("events")),rendering_mode));
    noformat13.append("\n>\n    ");
    
    if(((new FaceFilters(rendering_mode)).equalExp((new FaceValue("canvas"))))){
      noformat13.append("\n        ");
      StringBuilder noformat18 = noformat13;
      StringBuilder $montmp8 = new StringBuilder();
      $montmp8.append("");
      $montmp8.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
      $montmp8.append(elementId);
      $montmp8.append("\"] {\n                    ");
      $montmp8.append(pluginElementStateStyleMacro(new FaceValue("element-style"),model,new FaceValue("idle"),parentModel));
      $montmp8.append("\n                    ");
      $montmp8.append(pluginLayoutMacro(new FaceValue(element.get("layout")),new FaceValue("layout"),new FaceValue(model.get("type")),parentModel));
      $montmp8.append("\n                }\n            </style>\n        ");
      ElementCSS = new FaceValue($montmp8.toString());
      noformat18 = noformat13;
      noformat18.append("\n        ");
      noformat18.append(trimContent(ElementCSS));
      noformat18.append("\n    ");
      noformat13 = noformat18;
    }
    noformat13.append("\n    \n    ");
    
    // length starts at 0, so an empty or non-list elements value leaves it at 0 and the loop body
    // never runs.
    $montmp9.put("length", 0);
    if((new FaceValue(model.get("elements"))).isList()){
      List listvalue = (new FaceValue(model.get("elements"))).toList();
      int $index= 0;
      // The arithmetic reduces to the list size: 5 elements give $length 5.
      int $length = (((listvalue.size()) - (0) + (1) - (1))/1);
      for(int listiterator = 0; listiterator < listvalue.size(); listiterator++)
      {
        $index++;
        // The cap is checked inside the loop, so an empty list never throws. A list of more than
        // 2000 throws on the first pass, before any element is rendered.
        if($length > 2000){
          throw new ExceededMaxIterationsException("model", $length,this.$currentFile);
        }
        $montmp9.put("length",$length);
        // For item 2 of 3: index 2, index0 1, rindex 2, rindex0 1, first and last false, even
        // true, odd false.
        $montmp9.put("index0",$index-1);
        $montmp9.put("rindex",$length-$index+1);
        $montmp9.put("index",$index);
        $montmp9.put("rindex0",$length-$index);
        $montmp9.put("first",($index == 1));
        $montmp9.put("last",($index == $length));
        $montmp9.put("odd",((($index % 2) != 0)));
        $montmp9.put("even",(($index % 2) == 0));
    
    // After the loop boxElement holds the last item, and that is what gets written back. If
    // elements is empty or not a list, the incoming value is kept.
    boxElement = new FaceValue(listvalue.get(listiterator));
    noformat13.append("\n      ");
    noformat13.append(elementMacro(boxElement,content,model));
    noformat13.append("\n    ");
      }
    }
    noformat13.append("\n</div>\n");
    $currentFile= "";
    $prevContext.put("elementId",elementId);
    $prevContext.put("ElementCSS",ElementCSS);
    $prevContext.put("mobileResponsiveClasses",mobileResponsiveClasses);
    $prevContext.put("boxElement",boxElement);
    $prevContext.put("model",model);
    $prevContext.put("parentModel",parentModel);
    $prevContext.put("element",element);
    $includeDepth--;
    return noformat13.toString();
  }


  /**
   * Emits the CSS declarations for one stateStyle map, one plugin macro call per property in a
   * fixed order.
   */
  private String $inc_$_ds_plugin_style(Map<String,FaceValue> $prevContext){
    FaceValue stateStyle = $prevContext.containsKey("stateStyle")?$prevContext.get("stateStyle"):new FaceValue();
    FaceValue zsElementType = $prevContext.containsKey("zsElementType")?$prevContext.get("zsElementType"):new FaceValue();
    $currentFile = "/designstudio/core/face/utils/ds_plugin_style";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat30 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat30;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    StringBuilder noformat8 = noformat2;
    
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("font")),new FaceValue("font")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("align")),new FaceValue("text-align")));
    noformat8.append("\n\n");
    
    // Opacity is written only when it is truthy, non-empty and not "100", so full opacity adds no
    // declaration. A value of 40 becomes "opacity: 40%;".
    if((((new FaceValue(stateStyle.get("opacity"))).parseBooleanValue()) && (((new FaceFilters(new FaceValue(stateStyle.get("opacity")))).notEqualExp((new FaceValue("")))) && ((new FaceFilters(new FaceValue(stateStyle.get("opacity")))).notEqualExp((new FaceValue("100"))))))){
      noformat8.append("\n    opacity: ");
      noformat8.append((new FaceValue(stateStyle.get("opacity"))));
      noformat8.append("%;\n");
    }
    noformat8.append("\n\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("corner_radius")),new FaceValue("border-radius")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("shadow")),new FaceValue("box-shadow")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("background")),new FaceValue("background")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("border")),new FaceValue("border")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("padding")),new FaceValue("padding")));
    noformat8.append("\n");
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("margin")),new FaceValue("margin")));
    noformat8.append("\n");
    // Only the flex call passes zsElementType, the value read from context.
    noformat8.append(pluginStyleMacro(new FaceValue(stateStyle.get("flex")),new FaceValue("flex-properties"),zsElementType));
    $currentFile= "";
    $prevContext.put("stateStyle",stateStyle);
    $prevContext.put("zsElementType",zsElementType);
    $includeDepth--;
    return noformat8.toString();
  }


  /**
   * Reads and writes no variables itself. It hands the caller's map straight to the events
   * include, so whatever that include writes back lands in the caller's context.
   */
  private String $inc_$_ds_base_plugin(Map<String,FaceValue> $prevContext){
    $currentFile = "/designstudio/core/face/utils/ds_base_plugin";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat36 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat36;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    StringBuilder noformat8 = noformat2;
    noformat8.append("\n\n");
    noformat8.append("\n\n");
    noformat8.append("\n\n");
    noformat8.append($inc_$_ds_events($prevContext));
    noformat8.append("\n\n\n");
    noformat8.append("\n\n\n");
    noformat8.append("\n\n");
    $currentFile= "";
    $includeDepth--;
    return noformat8.toString();
  }


  private String $inc_$_ds_plugin_border_radius(Map<String,FaceValue> $prevContext){
    FaceValue stateStyle = $prevContext.containsKey("stateStyle")?$prevContext.get("stateStyle"):new FaceValue();
    $currentFile = "/designstudio/core/face/utils/ds_plugin_border_radius";
    $includeDepth++;
    if((($includeDepth) > (50))){
      String noformat42 = $currentFile;
      $currentFile = "";
      $includeDepth--;
      return "Error... Include Depth Exceeded in " + noformat42;
    }
    StringBuilder noformat2 = new StringBuilder();
    StringBuilder $montmp1 = new StringBuilder();
    
    Map<String,FaceValue> $montmp2 = new HashMap<String,FaceValue>();
    
    // border-radius is written only when value is not "". A value of "8px" with important set
    // gives "border-radius: 8px  !important ;", with two spaces before !important.
    if(((new FaceFilters(new FaceValue(stateStyle.get("value")))).notEqualExp((new FaceValue("")))) ){
      StringBuilder noformat10 = noformat2;
      noformat10.append("\n\t\n\tborder-radius: ");
      noformat10.append((new FaceValue(stateStyle.get("value"))));
      noformat10.append(" ");
      if((new FaceValue(stateStyle.get("important"))).parseBooleanValue()){
        noformat10.append(" !important ");
      }
      noformat10.append(";\n");
      noformat2 = noformat10;
    }
    $currentFile= "";
    $prevContext.put("stateStyle",stateStyle);
    $includeDepth--;
    return noformat2.toString();
  }

   private String $inc_$_plugin_iam_button(Map<String, FaceValue> $context) {

         FaceValue element_style = $context.containsKey("elementStyle") ? $context.get("elementStyle") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/utils/plugin_iam_button";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         value_container = new FaceValue(element_style.get("text"));
         $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("color")));
         $scriptlet.append("\n");
         if((new FaceValue(element_style.get("background")).parseBooleanValue()) && new FaceValue(element_style.get("background").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("background"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("background-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n");
         if(new FaceValue(element_style.get("border")).parseBooleanValue() && new FaceValue(element_style.get("border").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("border"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("border-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n\n");

         $currentFile = "";
         $context.put("elementStyle", element_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_plugin_iam_color(Map<String, FaceValue> $context) {

         FaceValue styleProperty = $context.containsKey("styleProperty") ? $context.get("styleProperty") : new FaceValue();
         FaceValue element_style = $context.containsKey("elementStyle") ? $context.get("elementStyle") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/utils/plugin_iam_color";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if(new FaceValue(element_style.get("color")).parseBooleanValue() && styleProperty.parseBooleanValue()){
            $scriptlet.append("\n    ");
            $scriptlet.append(styleProperty);
            $scriptlet.append(": ");
            $scriptlet.append(new FaceValue(element_style.get("color")));
            $scriptlet.append(";");
            $scriptlet.append("\n");
         }
         $scriptlet.append("\n");

         $currentFile = "";
         $context.put("styleProperty", styleProperty);
         $context.put("elementStyle", element_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_plugin_iam_field(Map<String, FaceValue> $context) {

         FaceValue element_style = $context.containsKey("elementStyle") ? $context.get("elementStyle") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/utils/plugin_iam_field";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if((new FaceValue(element_style.get("background")).parseBooleanValue()) && new FaceValue(element_style.get("background").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("background"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("background-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n");
         if(new FaceValue(element_style.get("border")).parseBooleanValue() && new FaceValue(element_style.get("border").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("border"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("border-color")));
            $scriptlet.append("\n");
         }
         else
         {
            $scriptlet.append("\n    background-color:transparent;\n");
         }
         $scriptlet.append("\n");
         if(new FaceValue(element_style.get("value")).parseBooleanValue()&& new FaceValue(element_style.get("value").get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    ");
            value_container = new FaceValue(element_style.get("value"));
            $scriptlet.append(pluginIAMStyleMacro(value_container, new FaceValue("color"), new FaceValue("color")));
            $scriptlet.append("\n");
         }
         $scriptlet.append("\n");

         $currentFile = "";
         $context.put("elementStyle", element_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_plugin_padding(Map<String, FaceValue> $context) {

         FaceValue state_style = $context.containsKey("stateStyle") ? $context.get("stateStyle") : new FaceValue();
         $currentFile = "/designstudio/core/face/utils/ds_plugin_padding";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if(new FaceValue(state_style.get("is_even")).parseBooleanValue()){
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding:");
               $scriptlet.append(new FaceValue(state_style.get("value")));
               $scriptlet.append(new FaceValue(state_style.get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n");
         }
         else{
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("top").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("top").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("top").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("top").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-block-start:");
               $scriptlet.append(new FaceValue(state_style.get("top").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("top").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("right").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("right").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("right").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("right").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-inline-end:");
               $scriptlet.append(new FaceValue(state_style.get("right").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("right").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("bottom").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("bottom").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("bottom").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("bottom").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-block-end:");
               $scriptlet.append(new FaceValue(state_style.get("bottom").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("bottom").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n    ");
            if((new FaceValue(state_style.get("left").get("value")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("left").get("value"))).notEqualExp(new FaceValue("")) && (new FaceValue(state_style.get("left").get("unit")).parseBooleanValue()) && new FaceFilters(new FaceValue(state_style.get("left").get("unit"))).notEqualExp(new FaceValue("")))
            {
               $scriptlet.append("\n        padding-inline-start:");
               $scriptlet.append(new FaceValue(state_style.get("left").get("value")));
               $scriptlet.append(new FaceValue(state_style.get("left").get("unit")));
               $scriptlet.append(";\n    ");
            }
            $scriptlet.append("\n");
         }

         $currentFile = "";
         $context.put("stateStyle", state_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_plugin_box_shadow(Map<String, FaceValue> $context) {

         FaceValue state_style = $context.containsKey("stateStyle") ? $context.get("stateStyle") : new FaceValue();
         $currentFile = "/designstudio/core/face/utils/ds_plugin_box_shadow";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         if(new FaceFilters(new FaceValue(state_style.get("preset"))).equalExp(new FaceValue("")))
         {
            $scriptlet.append(" \n    box-shadow: none;\n");
         }
         else if(new FaceValue(state_style.get("x_offset")).parseBooleanValue() && new FaceValue(state_style.get("y_offset")).parseBooleanValue() && new FaceValue(state_style.get("blur")).parseBooleanValue() && new FaceValue(state_style.get("scale")).parseBooleanValue() && new FaceValue(state_style.get("color")).parseBooleanValue())
         {
            $scriptlet.append("\n    box-shadow: ");
            $scriptlet.append(new FaceValue(state_style.get("x_offset")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("y_offset")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("blur")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("scale")));
            $scriptlet.append("px ");
            $scriptlet.append(new FaceValue(state_style.get("color")));
            $scriptlet.append(";\n");
         }

         $currentFile = "";
         $context.put("stateStyle", state_style);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_icon(Map<String, FaceValue> $context) {

         FaceValue fillProperyClass = $context.containsKey("fillProperyClass") ? $context.get("fillProperyClass") : new FaceValue();
         FaceValue elementId = $context.containsKey("elementId") ? $context.get("elementId") : new FaceValue();
         FaceValue ElementCSS = $context.containsKey("ElementCSS") ? $context.get("ElementCSS") : new FaceValue();
         FaceValue mobileResponsiveClasses = $context.containsKey("mobileResponsiveClasses") ? $context.get("mobileResponsiveClasses") : new FaceValue();
         FaceValue model = $context.containsKey("model") ? $context.get("model") : new FaceValue();
         FaceValue parentModel = $context.containsKey("parentModel") ? $context.get("parentModel") : new FaceValue();
         FaceValue element = $context.containsKey("element") ? $context.get("element") : new FaceValue();
         $currentFile = "/designstudio/core/face/ds_icon";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         $temp = new StringBuilder();
         $temp.append("\n    ");
         $temp.append(generateMobileResponsiveClassesForElement(parentModel, rendering_mode));
         $temp.append("\n");
         value_container = new FaceValue($temp.toString());
         mobileResponsiveClasses = value_container;
         $scriptlet.append("\n");
         $temp = new StringBuilder();
         $temp.append("\n    ");
         $temp.append(generateFillPropertyClassesForFlexElements(element, parentModel));
         $temp.append("\n");
         value_container = new FaceValue($temp.toString());
         fillProperyClass = value_container;
         $scriptlet.append("\n<div data-element-id=\"");
         $scriptlet.append(elementId);
         $scriptlet.append("\" \n  data-element-type=\"icon\" \n  class=\"zc-flex ");
         $scriptlet.append(trimContent(fillProperyClass));
         $scriptlet.append(" ");
         $scriptlet.append(trimContent(mobileResponsiveClasses));
         $scriptlet.append(" ");
         if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
         {
            $scriptlet.append(" active");
         }
         $scriptlet.append("\"\n  ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append("\n        draggable=\"true\"\n  ");
         }
         $scriptlet.append("\n  ");
         $scriptlet.append(eventsMacro(new FaceValue(element.get("events")), rendering_mode));
         $scriptlet.append("\n>\n    ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append("\n        ");
            $temp = new StringBuilder();
            $temp.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
            $temp.append(elementId);
            $temp.append("\"] {\n                    ");
            $temp.append(pluginElementStateStyleMacro(new FaceValue("element-style"), model, new FaceValue("idle"), parentModel));
            $temp.append("\n                    ");
            $temp.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel));
            $temp.append("\n                }\n            </style>\n        ");
            value_container = new FaceValue($temp.toString());
            ElementCSS = value_container;
            $scriptlet.append("\n        ");
            $scriptlet.append(trimContent(ElementCSS));
            $scriptlet.append("\n    ");
         }
         $scriptlet.append("\n\n    <i class=\"");
         if(new FaceValue(element.get("style").get("font").get("awesome")).parseBooleanValue() && new FaceFilters(new FaceValue(element.get("style").get("font").get("awesome"))).equalExp(new FaceValue("solid")))
         {
            $scriptlet.append(" zc-li-solid ");
         }
         else
         {
            $scriptlet.append(" zc-li-outline ");
         }
         $scriptlet.append(" ");
         value_container = new FaceFilters(new FaceValue(element.get("data").get("content"))).escHtml(new FaceValue[0]).toFaceValue();
         $scriptlet.append(value_container);
         $scriptlet.append(" \"></i>\n</div>\n");

         $currentFile = "";
         $context.put("fillProperyClass", fillProperyClass);
         $context.put("elementId", elementId);
         $context.put("ElementCSS", ElementCSS);
         $context.put("mobileResponsiveClasses", mobileResponsiveClasses);
         $context.put("model", model);
         $context.put("parentModel", parentModel);
         $context.put("element", element);
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_ds_base_element(Map<String, FaceValue> $context) {

         $currentFile = "/designstudio/core/face/ds_base_element";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         $currentFile = "";
         --$includeDepth;
         return $scriptlet.toString();
   }

   private String $inc_$_portal_menuitem(Map<String, FaceValue> $context) {

         FaceValue elementId = $context.containsKey("elementId") ? $context.get("elementId") : new FaceValue();
         FaceValue ElementCSS = $context.containsKey("ElementCSS") ? $context.get("ElementCSS") : new FaceValue();
         FaceValue model = $context.containsKey("model") ? $context.get("model") : new FaceValue();
         FaceValue parentModel = $context.containsKey("parentModel") ? $context.get("parentModel") : new FaceValue();
         FaceValue element = $context.containsKey("element") ? $context.get("element") : new FaceValue();
         $currentFile = "/designstudio/modules/portal/face/portal_menuitem";
         if(++$includeDepth > 50){
            String file = $currentFile;
            $currentFile = "";
            --$includeDepth;
            return "Error... Include Depth Exceeded in " + file;
         }
         StringBuilder $scriptlet = new StringBuilder();

         StringBuilder $temp = new StringBuilder();
         FaceValue value_container = new FaceValue(new HashMap());

         $scriptlet.append("<li class=\"zc-portal-menuitem-container zc-flex\" data-element-id=\"");
         $scriptlet.append(elementId);
         $scriptlet.append("\" data-element-type=\"menu_item\"\n   >\n\n    <a data-element-url=\"");
         $scriptlet.append(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).escHtml(new FaceValue[0]).toFaceValue());
         $scriptlet.append("\" data-component-id=\"");
         $scriptlet.append(new FaceValue(element.get("data").get("component_id")));
         $scriptlet.append("\"\n        class=\"zc-portal-menuitem-text ");
         if(new FaceValue(element.get("style").get("is_active")).parseBooleanValue())
         {
            $scriptlet.append(" active ");
         }
         $scriptlet.append(" \" ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append(" onclick=\"return false;\" ");
         }
         $scriptlet.append(" \n        ");
         if(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).equalExp(new FaceValue("/")))
         {
            $scriptlet.append(" href=\"/\" ");
         }
         else
         {
            $scriptlet.append(" href=\"/");
            $scriptlet.append(new FaceFilters(new FaceValue(element.get("data").get("link_url"))).escHtml(new FaceValue[0]).toFaceValue());
            $scriptlet.append("\" ");
         }
         $scriptlet.append(" tabindex=\"1\">\n\n        ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append("\n            \n            <style type=\"text/css\">\n                ");
            $temp = new StringBuilder();
            $temp.append("\n                    ");
            $temp.append(generateCSSForListElement(new FaceValue(element.get("layout")), model, elementId, new FaceValue(model.get("type")), new FaceValue("idle")));
            $temp.append("\n                    ");
            $temp.append(generateCSSForListElement(new FaceValue(""), model, elementId, new FaceValue(model.get("type")), new FaceValue("hover")));
            $temp.append("\n                    ");
            $temp.append(generateCSSForListElement(new FaceValue(""), model, elementId, new FaceValue(model.get("type")), new FaceValue("active")));
            $temp.append("\n                    li[data-element-id=\"");
            $temp.append(elementId);
            $temp.append("\"] {\n                        ");
            $temp.append(pluginLayoutMacro(new FaceValue(element.get("layout")), new FaceValue("layout"), new FaceValue(model.get("type")), parentModel));
            $temp.append("\n                    }\n                ");
            value_container = new FaceValue($temp.toString());
            ElementCSS = value_container;
            $scriptlet.append("\n                ");
            $scriptlet.append(trimContent(ElementCSS));
            $scriptlet.append("\n            </style>\n            \n        ");
         }
         $scriptlet.append("\n\n            ");
         if(new FaceValue(element.get("data").get("has_icon")).parseBooleanValue())
         {
            $scriptlet.append("\n                <span><i></i></span>\n            ");
         }
         $scriptlet.append("\n            <span ");
         if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
         {
            $scriptlet.append(" data-editor=\"true\" ");
         }
         $scriptlet.append(" > \n                ");
         value_container = new FaceFilters(new FaceValue(element.get("data").get("display_name"))).escHtml(new FaceValue[0]).toFaceValue();
         $scriptlet.append(value_container);
         $scriptlet.append(" \n            </span>\n    </a>\n</li>\n    \n");
         $scriptlet.append("\n");

         $currentFile = "";
         $context.put("elementId", elementId);
         $context.put("ElementCSS", ElementCSS);
         $context.put("model", model);
         $context.put("parentModel", parentModel);
         $context.put("element", element);
         --$includeDepth;
         return $scriptlet.toString();
   }

	private String $inc_$_ds_plugin_margin(Map<String, FaceValue> map) {
		
		$currentFile = "/designstudio/core/face/utils/ds_plugin_margin";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		FaceValue stateStyle = map.containsKey("stateStyle") ? map.get("stateStyle") : new FaceValue();
		
		FaceValue _empty = new FaceValue("");
		
		FaceValue findval = new FaceValue(new HashMap());
		
		{
			findval =new FaceValue(stateStyle.get("is_even"));
			if(findval.parseBooleanValue())
			{
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin:");
									findval =new FaceValue(stateStyle.get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n");
			}
			else
			{
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("top").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("top").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("top").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("top").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-block-start:");
									findval =new FaceValue(stateStyle.get("top").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("top").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("right").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("right").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("right").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("right").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-inline-end:");
									findval =new FaceValue(stateStyle.get("right").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("right").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("bottom").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("bottom").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("bottom").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("bottom").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-block-end:");
									findval =new FaceValue(stateStyle.get("bottom").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("bottom").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n    ");
				{
					findval =new FaceValue(stateStyle.get("left").get("value"));
					if(findval.parseBooleanValue())
					{
						findval =new FaceValue(stateStyle.get("left").get("value"));
						if(new FaceFilters(findval).notEqualExp(_empty))
						{
							findval =new FaceValue(stateStyle.get("left").get("unit"));
							if(findval.parseBooleanValue())
							{
								findval =new FaceValue(stateStyle.get("left").get("unit"));
								if(new FaceFilters(findval).notEqualExp(_empty))
								{
									result.append("\n        margin-inline-start:");
									findval =new FaceValue(stateStyle.get("left").get("value"));
									result.append(findval);
									findval =new FaceValue(stateStyle.get("left").get("unit"));
									result.append(findval);
									result.append(";\n    ");
								}
							}
						}
					}
				}
				result.append("\n");
			}
		}
		
		$currentFile = "";
		
		map.put("stateStyle", stateStyle);
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_ds_heading(Map<String, FaceValue> map) {
		
		FaceValue fillProperyClass = map.containsKey("fillProperyClass") ? map.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = map.containsKey("elementId") ? map.get("elementId") : new FaceValue();
		FaceValue ElementCSS = map.containsKey("ElementCSS") ? map.get("ElementCSS") : new FaceValue();
		FaceValue mobileResponsiveClasses = map.containsKey("mobileResponsiveClasses") ? map.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue pageMeta = map.containsKey("pageMeta") ? map.get("pageMeta") : new FaceValue();
		FaceValue meta = map.containsKey("meta") ? map.get("meta") : new FaceValue();
		FaceValue model = map.containsKey("model") ? map.get("model") : new FaceValue();
		FaceValue parentModel = map.containsKey("parentModel") ? map.get("parentModel") : new FaceValue();
		FaceValue element = map.containsKey("element") ? map.get("element") : new FaceValue();
		
		$currentFile = "/designstudio/core/face/ds_heading";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		FaceValue _empty = new FaceValue("");
		StringBuilder forLoop_temp_1;
		StringBuilder function_data_1;
		
		FaceValue findval = new FaceValue(new HashMap());
		
		result.append("\n");
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateMobileResponsiveClassesForElement(new FaceValue[]{
											parentModel,
											rendering_mode
										}));
		function_data_1.append("\n");
		mobileResponsiveClasses = new FaceValue(function_data_1.toString());
		result.append("\n");
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateFillPropertyClassesForFlexElements(new FaceValue[]{
											element,
											parentModel
										}));
		function_data_1.append("\n");
		fillProperyClass = new FaceValue(function_data_1.toString());
		// the rest of the markup is written straight into the result
		function_data_1 = result;
		function_data_1.append("\n");
		findval =new FaceValue(pageMeta.get(elementId));
		if(findval.parseBooleanValue())
		{
			function_data_1.append("\n    ");
			meta = new FaceValue(pageMeta.get(elementId));
			function_data_1.append("\n");
		}
		function_data_1.append("\n<div data-element-id=\"");
		function_data_1.append(new FaceFilters(elementId).escHtml(new FaceValue[0]).toFaceValue());
		function_data_1.append("\" \n    data-element-type=\"heading\" \n    id=\"zc-ds-custom-element\"\n    class=\"");
		function_data_1.append(trimContent(fillProperyClass));
		function_data_1.append(" ");
		function_data_1.append(trimContent(mobileResponsiveClasses));
		findval =new FaceValue(element.get("style").get("is_active"));
		if(findval.parseBooleanValue())
		{
			function_data_1.append(" active");
		}
		function_data_1.append("\"\n    ");
		findval =new FaceValue(element.get("data").get("component_id"));
		if(findval.parseBooleanValue() && new FaceFilters(new FaceValue(element.get("data").get("component_id"))).notEqualExp(_empty))
		{
			function_data_1.append("data-component-id=\"");
			findval =new FaceValue(element.get("data").get("component_id"));
			function_data_1.append(new FaceFilters(findval).escHtml(new FaceValue[0]).toFaceValue());
			function_data_1.append("\" ");
		}
		function_data_1.append("\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        draggable=\"true\"\n    ");
		}
		function_data_1.append("\n    ");
		function_data_1.append(eventsMacro( new FaceValue[]{
				new FaceValue(element.get("events")),
				rendering_mode
			}));
		function_data_1.append("\n    ");
		if(meta.parseBooleanValue())
		{
			function_data_1.append("\n        config=\"");
			findval =new FaceValue(meta.get("config"));
			function_data_1.append(new FaceFilters(findval).escHtml(new FaceValue[0]).toFaceValue());
			function_data_1.append("\"\n        data-text-meta='");
			FaceFilters meta_22 = new FaceFilters(meta);
			function_data_1.append(meta_22.toJSONString(new FaceValue[0]).escHtml(new FaceValue[0]).toFaceValue());
			function_data_1.append("'\n    ");
		}
		function_data_1.append("\n>\n\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        ");
			forLoop_temp_1 = function_data_1;
			function_data_1 = new StringBuilder();
			function_data_1.append("\n            <style type=\"text/css\">\n                [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] {\n                    ");
			function_data_1.append(pluginElementStateStyleMacro( new FaceValue[]{
								new FaceValue("element-style"),
								model,
								new FaceValue("idle"),
								parentModel
							}));
			function_data_1.append("\n                    ");
			function_data_1.append(pluginLayoutMacro( new FaceValue[]{
								new FaceValue(element.get("layout")),
								new FaceValue("layout"),
								new FaceValue(model.get("type")),
								parentModel
							}));
			function_data_1.append("\n                }\n            </style>\n        ");
			ElementCSS = new FaceValue(function_data_1.toString());
			function_data_1 = forLoop_temp_1;
			function_data_1.append("\n        ");
			function_data_1.append(trimContent(ElementCSS));
			function_data_1.append("\n    ");
		}
		function_data_1.append("\n\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        <div class=\"zc-portal-text\" data-editor=\"true\">\n            ");
			if(meta.parseBooleanValue() && new FaceValue(meta.get("value")).parseBooleanValue())
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(meta.get("value"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			else
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(element.get("content"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			function_data_1.append("\n        </div>\n    ");
		}
		else
		{
			function_data_1.append("\n        <div class=\"zc-portal-text\">\n            ");
			if(meta.parseBooleanValue() && new FaceValue(meta.get("value")).parseBooleanValue())
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(meta.get("value"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			else
			{
				function_data_1.append("\n                ");
				findval =new FaceValue(element.get("content"));
				function_data_1.append(findval);
				function_data_1.append("\n            ");
			}
			function_data_1.append("\n        </div>\n    ");
		}
		function_data_1.append("\n\n</div>\n\n");
		$currentFile = "";
		
		map.put("fillProperyClass", fillProperyClass);
		map.put("elementId", elementId);
		map.put("ElementCSS", ElementCSS);
		map.put("mobileResponsiveClasses", mobileResponsiveClasses);
		map.put("pageMeta", pageMeta);
		map.put("meta", meta);
		map.put("model", model);
		map.put("parentModel", parentModel);
		map.put("element", element);
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_ds_plugin_border(Map<String, FaceValue> map) {
		
		$currentFile = "/designstudio/core/face/utils/ds_plugin_border";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		FaceValue stateStyle = map.containsKey("stateStyle") ? map.get("stateStyle") : new FaceValue();
		
		FaceValue findval = new FaceValue(new HashMap());
		
		{
			findval =new FaceValue(stateStyle.get("thickness"));
			if(findval.parseBooleanValue())
			{
				result.append("\n\tborder-style:solid;\n\tborder-width:");
				findval =new FaceValue(stateStyle.get("thickness"));
				result.append(findval);
				result.append("px;\n\t");
				findval =new FaceValue(stateStyle.get("color"));
				if(findval.parseBooleanValue())
				{
					result.append("\n\t\tborder-color:");
					findval =new FaceValue(stateStyle.get("color"));
					result.append(findval);
					result.append(";\n\t");
				}
				else
				{
					result.append("\n\t\tborder-color:transparent;\n\t");
				}
				result.append("\n");
			}
			else
			{
				result.append("\n\tborder-width:0px;\n");
			}
		}
		
		$currentFile = "";
		
		map.put("stateStyle", stateStyle);
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_portal_plugin(Map<String, FaceValue> map) {
		
		$currentFile = "/designstudio/modules/portal/face/utils/portal_plugin";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		// this include renders no markup
		StringBuilder result = new StringBuilder();
		
		$currentFile = "";
		
		$includeDepth--;
		return result.toString();
	}
	
	private String $inc_$_portal_create_password(Map<String, FaceValue> map) {
		
		FaceValue fillProperyClass = map.containsKey("fillProperyClass") ? map.get("fillProperyClass") : new FaceValue();
		FaceValue elementId = map.containsKey("elementId") ? map.get("elementId") : new FaceValue();
		FaceValue ElementCSS = map.containsKey("ElementCSS") ? map.get("ElementCSS") : new FaceValue();
		FaceValue mobileResponsiveClasses = map.containsKey("mobileResponsiveClasses") ? map.get("mobileResponsiveClasses") : new FaceValue();
		FaceValue model = map.containsKey("model") ? map.get("model") : new FaceValue();
		FaceValue parentModel = map.containsKey("parentModel") ? map.get("parentModel") : new FaceValue();
		FaceValue element = map.containsKey("element") ? map.get("element") : new FaceValue();
		
		$currentFile = "/designstudio/modules/portal/face/portal_create_password";
		
		$includeDepth++;
		
		if($includeDepth > 50) {
			String temp = $currentFile;
			$currentFile = "";
			$includeDepth--;
			return "Error... Include Depth Exceeded in " + temp;
		}
		
		StringBuilder result = new StringBuilder();
		StringBuilder forLoop_temp_1;
		StringBuilder function_data_1;
		
		FaceValue findval = new FaceValue(new HashMap());
		
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateMobileResponsiveClassesForElement(new FaceValue[]{
											parentModel,
											rendering_mode
										}));
		function_data_1.append("\n");
		mobileResponsiveClasses = new FaceValue(function_data_1.toString());
		result.append("\n");
		function_data_1 = new StringBuilder();
		function_data_1.append("\n    ");
		function_data_1.append(generateFillPropertyClassesForFlexElements(new FaceValue[]{
											element,
											parentModel
										}));
		function_data_1.append("\n");
		fillProperyClass = new FaceValue(function_data_1.toString());
		// the rest of the markup is written straight into the result
		function_data_1 = result;
		function_data_1.append("\n<div data-element-id=\"");
		function_data_1.append(new FaceFilters(elementId).escHtml(new FaceValue[0]).toFaceValue());
		function_data_1.append("\" \n    data-element-type=\"create_password\"\n    class=\"");
		function_data_1.append(trimContent(fillProperyClass));
		function_data_1.append(" ");
		function_data_1.append(trimContent(mobileResponsiveClasses));
		function_data_1.append("\"\n    ");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n        draggable=\"true\"\n    ");
		}
		function_data_1.append("\n>\n\n");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n\n\n<div class=\"zc-dem-createpassword-conainer zc-dem-portal-form-wrap\">\n        \n        <div>\n            <h5 class=\"zc-ds-form-title zc-mb-30\">Create Password</h5>\n        </div>\n\n        <div class=\"\">\n        <form>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"createpassword\" class=\"zc-portal-label\">Enter your password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"\n                        type=\"password\" name=\"createpassword\" id=\"createpassword\"\n                        placeholder=\"Enter your password\" tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-field-wrap\">\n                <label for=\"confirmpassword\"  class=\"zc-portal-label\">Confirm Password</label>\n                <div class=\"zc-dem-input-wrap\">\n                    <input\n                        class=\"zc-ds-input-elem\"  \n                        type=\"password\" name=\"confirmpassword\" id=\"confirmpassword\"\n                        placeholder=\"Re-enter to confirm password\" tabindex=\"1\"/>\n                    <span class=\"zc-dem-show-password\">\n                        <i class=\"zc-pt zc-pt-eye\"></i>\n                    </span>\n                </div>\n            </div>\n            <div class=\"zc-dem-confirm-btn\">\n                <button id=\"nextbtn\" tabindex=\"1\" class=\"btn\" name=\"submit\" disabled>Confirm</button>\n            </div>\n            <div style=\"display: none;\">\n                <a\n                    class=\"zc-dem-forgotlink zc-portal-form-link-text-color-selector zc-portal-form-link-underline-selector\"></a>\n            </div>\n        </form>\n    </div>\n</div>\n\n");
		}
		else if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live")))
		{
			function_data_1.append("\n\n<div id=\"confirmPwdPage\">\n    <div>\n    <div class=\"addpwd-title\">\n                <p>$createPasswordTitle</p>\n    </div>\n    <div class=\"form-container\">\n                <iframe name=\"zohoiam\" id=\"confirmpwdFrame\" class=\"zc-confirm-psw-container\" frameborder=\"0\" scrolling=\"no\"\n                    src=\"$confirmPassUrl\"></iframe><br>\n            </div>\n    </div>\n</div>\n\n");
		}
		function_data_1.append("\n\n");
		if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
		{
			function_data_1.append("\n    ");
			forLoop_temp_1 = function_data_1;
			function_data_1 = new StringBuilder();
			function_data_1.append("\n        <style type=\"text/css\">\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] {\n                ");
			function_data_1.append(pluginElementStateStyleMacro( new FaceValue[]{
								new FaceValue("element-style"),
								model,
								new FaceValue("idle"),
								parentModel
							}));
			function_data_1.append("\n                ");
			function_data_1.append(pluginLayoutMacro( new FaceValue[]{
								new FaceValue(element.get("layout")),
								new FaceValue("layout"),
								new FaceValue(model.get("type")),
								parentModel
							}));
			function_data_1.append("\n            }\n\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] .zc-ds-form-title {\n                ");
			findval =new FaceValue(element.get("style").get("typography"));
			if(findval.parseBooleanValue())
			{
				function_data_1.append("\n                    ");
				findval =new FaceValue(element.get("style").get("typography").get("font"));
				if(findval.parseBooleanValue() && new FaceValue(element.get("style").get("typography").get("font").get("family")).parseBooleanValue())
				{
					function_data_1.append("\n                        font-family: ");
					findval =new FaceValue(element.get("style").get("typography").get("font").get("family"));
					function_data_1.append(findval);
					function_data_1.append(";\n                    ");
				}
				function_data_1.append("\n                    ");
				function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("typography").get("heading")),
								new FaceValue("color"),
								new FaceValue("color")
							}));
				function_data_1.append("\n                ");
			}
			function_data_1.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] input {\n\t\t\t\t");
			function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("field")),
								new FaceValue("field")
							}));
			function_data_1.append("\n\t\t\t}\n\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] label {\n                ");
			findval =new FaceValue(element.get("style").get("field"));
			if(findval.parseBooleanValue())
			{
				function_data_1.append("\n\t\t\t\t    ");
				function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("field").get("label")),
								new FaceValue("color"),
								new FaceValue("color")
							}));
				function_data_1.append("\n                ");
			}
			function_data_1.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] input::placeholder {\n                ");
			findval =new FaceValue(element.get("style").get("field"));
			if(findval.parseBooleanValue())
			{
				function_data_1.append("\n\t\t\t\t    ");
				function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("field").get("placeholder")),
								new FaceValue("color"),
								new FaceValue("color")
							}));
				function_data_1.append("\n                ");
			}
			function_data_1.append("\n\t\t\t}\n\n\t\t\t[data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] button,\n            [data-element-id=\"");
			function_data_1.append(elementId);
			function_data_1.append("\"] button:hover {\n\t\t\t\t");
			function_data_1.append(pluginIAMStyleMacro( new FaceValue[]{
								new FaceValue(element.get("style").get("button")),
								new FaceValue("button")
							}));
			function_data_1.append("\n\t\t\t}\n        </style>\n    ");
			ElementCSS = new FaceValue(function_data_1.toString());
			function_data_1 = forLoop_temp_1;
			function_data_1.append("\n    ");
			function_data_1.append(trimContent(ElementCSS));
			function_data_1.append("\n");
		}
		function_data_1.append("\n\n</div>\n");
		$currentFile = "";
		
		map.put("fillProperyClass", fillProperyClass);
		map.put("elementId", elementId);
		map.put("ElementCSS", ElementCSS);
		map.put("mobileResponsiveClasses", mobileResponsiveClasses);
		map.put("model", model);
		map.put("parentModel", parentModel);
		map.put("element", element);
		
		$includeDepth--;
		return result.toString();
	}

	/**
	 * Args: element data, then layout mode. Returns column classes plus zc-no-shrink for flex
	 * elements, or only whitespace when the element has no flex style.
	 */
	public String generateMobileResponsiveClassesForElement(FaceValue... args)
	{
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_layoutMode = new FaceValue();
		FaceValue _$_elementData = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_elementData = args[0];
		}
		if (args.length > 1) {
			_$_layoutMode = args[1];
		}
		_$_outputCode.append("\n    ");
		// Each level is checked before the next one is read, so a missing element, style or flex
		// value gives only whitespace.
		if ((_$_elementData.parseBooleanValue()) && (new FaceValue(_$_elementData.get("element")).parseBooleanValue()) && (new FaceValue(_$_elementData.get("element").get("style")).parseBooleanValue()) && (new FaceValue(_$_elementData.get("element").get("style").get("flex")).parseBooleanValue()))
		{
			_$_outputCode.append("\n        ");
			// Column classes are added only for a wrapping row in live mode. A direction other
			// than row, a wrap of "nowrap", or any other layout mode skips them.
			if (
					((new FaceFilters(new FaceValue(_$_elementData.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("row"))) && ((new FaceFilters(new FaceValue(_$_elementData.get("element").get("style").get("flex").get("wrap"))).notEqualExp(new FaceValue("nowrap"))) && ((new FaceFilters(_$_layoutMode).equalExp(new FaceValue("live")))))) 
					)
			{
				_$_outputCode.append("\n            ");
				// Starts at 0, so a container with no child elements gets no column class.
				FaceValue _$_columnSize = new FaceValue(Integer.valueOf(0));
				_$_outputCode.append("\n            ");
				if (new FaceValue(_$_elementData.get("elements")).parseBooleanValue())
				{
					_$_outputCode.append("\n                ");
					_$_columnSize = new FaceFilters(new FaceValue(_$_elementData.get("elements"))).length(new FaceValue[0]).toFaceValue();
					_$_outputCode.append("\n            ");
				}
				_$_outputCode.append("\n            ");
				// One child takes the full width at both breakpoints. Two or more children share a
				// medium row at half width each and still stack at small width. For example, 3
				// children give " zc-col-md-6 zc-col-sm-12 ".
				if (new FaceFilters(_$_columnSize).equalExp(new FaceValue(Integer.valueOf(1))))
				{
					_$_outputCode.append(" zc-col-md-12 zc-col-sm-12 ");
				}
				else if (new FaceFilters(_$_columnSize).gtExp(new FaceValue(Integer.valueOf(1))))
				{
					_$_outputCode.append(" zc-col-md-6 zc-col-sm-12 ");
				}
				_$_outputCode.append("\n        ");
			}
			// Emitted for every flex element, whether or not a column class was added above.
			_$_outputCode.append("\n        zc-no-shrink\n    ");
		}
		_$_outputCode.append("\n");
		return _$_outputCode.toString();
	}
	/**
	 * Arg: content. Flattens it into a single line of text.
	 */
	public String trimContent(FaceValue... args)
	{
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_content = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_content = args[0];
		}
		// The order matters. Newlines become spaces before the double-space pass, so a space next
		// to a newline becomes a double space and is dropped with it. Tabs are removed, not
		// replaced.
		_$_outputCode.append(new FaceFilters(_$_content).trim(new FaceValue[0]).replace(new FaceValue[]{new FaceValue("\n"), new FaceValue(" ")}).replace(new FaceValue[]{new FaceValue("\t"), new FaceValue("")}).replace(new FaceValue[]{new FaceValue("  "), new FaceValue("")}).toFaceValue());
		return _$_outputCode.toString(); }
	/**
	 * Args: events map, then layout mode. Handlers are rendered only in live mode and only for
	 * events that have a value.
	 */
	public String eventsMacro(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_events = new FaceValue();
		FaceValue _$_layoutMode = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_events = args[0];
		}
		if (args.length > 1) {
			_$_layoutMode = args[1];
		}
		_$_outputCode.append("\n  ");
		// Outside live mode no handler is rendered, even when events are set.
		if ((_$_events.parseBooleanValue()) && (new FaceFilters(_$_layoutMode).equalExp(new FaceValue("live")))) {
			_$_outputCode.append("\n\n    ");
			// The handlers are always emitted in this fixed order: onclick, ondblclick,
			// onmouseenter, onmouseleave, onmouseover, onmouseout. The order does not follow the
			// events map.
			if (new FaceValue(_$_events.get("onclick")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onclick")),new FaceValue("onclick")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("ondblclick")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("ondblclick")),new FaceValue("ondblclick")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseenter")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseenter")),new FaceValue("onmouseenter")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseleave")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseleave")),new FaceValue("onmouseleave")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseover")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseover")),new FaceValue("onmouseover")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseout")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseout")),new FaceValue("onmouseout")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n\n  ");
		}
		_$_outputCode.append("\n\n");
		return _$_outputCode.toString(); }
	/**
	 * Args: style, plugin name, style state. Only "field", "button" and "color" render an include.
	 * Any other name, or an empty style or name, gives only whitespace.
	 */
	public String pluginIAMStyleMacro(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_styleState = new FaceValue();
		FaceValue _$_pluginName = new FaceValue();
		FaceValue _$_style = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_style = args[0];
		}
		if (args.length > 1) {
			_$_pluginName = args[1];
		}
		if (args.length > 2) {
			_$_styleState = args[2];
		}
		_$_outputCode.append("\n   \n    ");
		if ((_$_style.parseBooleanValue()) && (_$_pluginName.parseBooleanValue())) {
			_$_outputCode.append("\n        ");
			if (new FaceFilters(_$_pluginName).equalExp(new FaceValue("field"))) {
				_$_outputCode.append("\n\n            ");
				// The include reads its inputs from the context under these key names, so renaming
				// a key here breaks the included template.
				_$_context.put("styleProperty", _$_styleState);
				_$_context.put("pluginName", _$_pluginName);
				_$_context.put("elementStyle", _$_style);
				_$_outputCode.append(this.$inc_$_plugin_iam_field(_$_context));
				// Values are read back after the include in case it changed them. A key the
				// include removed resets the local to an empty value.
				_$_styleState = _$_context.containsKey("styleProperty") ? _$_context.get("styleProperty") : new FaceValue();
				_$_pluginName = _$_context.containsKey("pluginName") ? _$_context.get("pluginName") : new FaceValue();
				_$_style = _$_context.containsKey("elementStyle") ? _$_context.get("elementStyle") : new FaceValue();
				_$_outputCode.append("\n\n        ");
			} else if (new FaceFilters(_$_pluginName).equalExp(new FaceValue("button"))) {
				_$_outputCode.append("\n\n            ");
				_$_context.put("styleProperty", _$_styleState);
				_$_context.put("pluginName", _$_pluginName);
				_$_context.put("elementStyle", _$_style);
				_$_outputCode.append(this.$inc_$_plugin_iam_button(_$_context));
				_$_styleState = _$_context.containsKey("styleProperty") ? _$_context.get("styleProperty") : new FaceValue();
				_$_pluginName = _$_context.containsKey("pluginName") ? _$_context.get("pluginName") : new FaceValue();
				_$_style = _$_context.containsKey("elementStyle") ? _$_context.get("elementStyle") : new FaceValue();
				_$_outputCode.append("\n\n        ");
			} else if (new FaceFilters(_$_pluginName).equalExp(new FaceValue("color"))) {
				_$_outputCode.append("\n            \n            ");
				_$_context.put("styleProperty", _$_styleState);
				_$_context.put("pluginName", _$_pluginName);
				_$_context.put("elementStyle", _$_style);
				_$_outputCode.append(this.$inc_$_plugin_iam_color(_$_context));
				_$_styleState = _$_context.containsKey("styleProperty") ? _$_context.get("styleProperty") : new FaceValue();
				_$_pluginName = _$_context.containsKey("pluginName") ? _$_context.get("pluginName") : new FaceValue();
				_$_style = _$_context.containsKey("elementStyle") ? _$_context.get("elementStyle") : new FaceValue();
				_$_outputCode.append("\n\n        ");
			}
			_$_outputCode.append("\n    ");
		}
		_$_outputCode.append("\n");
		return _$_outputCode.toString(); }
	/**
	 * Args: element data, then element. Returns "zc-col-common" or an empty string, padded with
	 * whitespace.
	 */
	public String generateFillPropertyClassesForFlexElements(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_element = new FaceValue();
		FaceValue _$_elementData = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_elementData = args[0];
		}
		if (args.length > 1) {
			_$_element = args[1];
		}
		_$_outputCode.append("\n    ");
		FaceValue _$_fillClass = new FaceValue("");
		_$_outputCode.append("\n    ");
		if ((_$_element.parseBooleanValue()) && (new FaceValue(_$_element.get("element")).parseBooleanValue()) && (new FaceValue(_$_element.get("element").get("style")).parseBooleanValue()) && (new FaceValue(_$_element.get("element").get("style").get("flex")).parseBooleanValue())) {
			_$_outputCode.append("\n        ");
			// Fill applies along the main axis only. Width fill-content counts for a row, and
			// height fill-content counts for a column.
			if (((new FaceFilters(new FaceValue(_$_elementData.get("layout").get("width").get("unit"))).equalExp(new FaceValue("fill-content"))) && (new FaceFilters(new FaceValue(_$_element.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("row")))) || ((new FaceFilters(new FaceValue(_$_elementData.get("layout").get("height").get("unit"))).equalExp(new FaceValue("fill-content"))) && (new FaceFilters(new FaceValue(_$_element.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("column"))))) {
				_$_outputCode.append("\n            ");
				_$_fillClass = new FaceValue("zc-col-common");
				_$_outputCode.append("\n        ");
			}
			_$_outputCode.append("\n    ");
		}
		_$_outputCode.append("\n    ");
		_$_outputCode.append(_$_fillClass);
		_$_outputCode.append("\n");
		return _$_outputCode.toString(); }
	/**
	 * Args: element data, style, unique id, id, state. Only the style, unique id and state affect
	 * the output.
	 */
	public String generateCSSForListElement(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_state = new FaceValue();
		FaceValue _$_style = new FaceValue();
		FaceValue _$_uniqueId = new FaceValue();
		FaceValue _$_defaultStyle = new FaceValue();
		FaceValue padding = new FaceValue();
		FaceValue _$_styleData = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			FaceValue _$_elementData = args[0];
		}
		if (args.length > 1) {
			_$_style = args[1];
		}
		if (args.length > 2) {
			_$_uniqueId = args[2];
		}
		if (args.length > 3) {
			FaceValue _$_id = args[3];
		}
		if (args.length > 4) {
			_$_state = args[4];
		}
		_$_outputCode.append("\n \n    \n    li[data-element-id=\"");
		_$_outputCode.append(_$_uniqueId);
		_$_outputCode.append("\"] a.zc-portal-menuitem-text");
		// Only "hover" becomes a pseudo-class. Any other state leaves the selector without one.
		if ((new FaceFilters(_$_state).notEqualExp(new FaceValue(""))) && (new FaceFilters(_$_state).equalExp(new FaceValue("hover")))) {
			_$_outputCode.append(":");
			_$_outputCode.append(_$_state);
		}
		_$_outputCode.append(" ");
		// The "active" state appends ".active" after the space that follows the selector.
		if ((new FaceFilters(_$_state).notEqualExp(new FaceValue(""))) && (new FaceFilters(_$_state).equalExp(new FaceValue("active")))) {
			_$_outputCode.append(".active");
		}
		_$_outputCode.append("{\n        ");
		_$_outputCode.append(pluginElementStateStyleMacro(new FaceValue("element-style"),_$_style,_$_state,_$_defaultStyle).toString());
		// Menu item text always takes its width from its parent, whatever the state.
		_$_outputCode.append("\n        width: inherit;\n    }\n");
		return _$_outputCode.toString(); }

	/**
	 * Builds the alignment part of the container style. addStylePropertyIfExists is called once
	 * each for justify-content, align-items and align-content, or not at all.
	 */
	public String generateAlignAndJustifyProperty(FaceValue... vars)
	{
		FaceValue alignItemAttr=new FaceValue(new HashMap<Object,Object>());
		FaceValue justifyContAttr=new FaceValue();
		FaceValue alignAndJustifyAttr=new FaceValue();
		FaceValue alignContAttr=new FaceValue();
		StringBuilder builder=new StringBuilder();
		StringBuilder tempBuilder=new StringBuilder();
		// Only the first argument is read, through its wrap, direction, align_items, justify_hitem
		// and justify_vitem entries. Further arguments are ignored. With no argument the lookups
		// run against a fresh empty FaceValue.
		if(vars.length>0){
			alignAndJustifyAttr=vars[0];
		}
		// The whitespace appends reproduce the template's layout. They are part of the returned
		// text whether or not any property is written.
		builder.append("\n    \n    ");
		// Both values start as the empty string, which the final guard reads as unset. A value is
		// emitted only if some preset branch below replaces it.
		justifyContAttr=new FaceValue("");
		builder.append("\n    ");

		alignContAttr=new FaceValue("");

		// The wrap-reverse test runs first and does not require align_items to be non-empty. An
		// empty or unknown preset there still matches nothing and leaves both values at "".
		builder.append("\n\n    ");
		// Map the align_items preset to justify-content / align values, depending on wrap mode and flex direction
		if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("wrap"))).equalExp(new FaceValue("wrap-reverse"))){
			builder.append("\n\n        ");
			// Under wrap-reverse CSS swaps the cross-axis start and end, so every align value here
			// mirrors the plain row table: top maps to flex-end and bottom to flex-start.
			// justify-content is unchanged. For example bottomRight gives justify-content flex-end
			// and align flex-start, against flex-end and flex-end without wrap-reverse.
			if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("direction"))).equalExp(new FaceValue("row"))){
				builder.append("\n\n            ");
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					// edgeToEdge and equalSplit spread items along the main axis with
					// space-between and space-evenly. The cross-axis side then has to come from a
					// separate key.
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// For the spread presets in row direction only justify_hitem picks the
					// cross-axis side. "bottom" gives flex-start and "center" gives center. Any
					// other value, including none, falls to flex-end, which is the top under
					// wrap-reverse.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n\n        ");

			}
			else{
				// Any direction other than "row", including a missing one, is handled as column.
				// justify-content follows the vertical part of the preset and align follows the
				// horizontal part, with left and right swapped for wrap-reverse. For example
				// topRight gives flex-start and flex-start here, and left gives center and
				// flex-end.
				builder.append("\n            ");
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// In column direction the side comes from justify_vitem instead. "right" gives
					// flex-start under wrap-reverse, "center" gives center, and anything else
					// gives flex-end.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n\n        ");

			}
			builder.append("\n    \n\n    ");

		}
		else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).notEqualExp(new FaceValue(""))){
			// Reached only when wrap is not wrap-reverse and align_items is non-empty, so these
			// tables use the unreversed cross axis.
			builder.append("\n\n        ");
			if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("direction"))).equalExp(new FaceValue("row"))){
				builder.append("\n\n            ");
				// In row direction the horizontal part of the preset drives justify-content and
				// the vertical part drives align. For example topLeft gives flex-start and
				// flex-start, and bottomRight gives flex-end and flex-end.
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// Without wrap-reverse the side maps directly. "bottom" gives flex-end,
					// "center" gives center, and anything else, including none, gives flex-start.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("bottom"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_hitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n\n        ");

			}
			else{
				builder.append("\n\n            ");
				// In column direction without wrap-reverse the vertical part goes to
				// justify-content and the horizontal part to align. For example right gives center
				// and flex-end, and bottomLeft gives flex-end and flex-start.
				if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("top"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("topRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-start");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("left"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("center"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("right"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("center");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomLeft"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-start");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottom"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("center");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("bottomRight"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("flex-end");

					builder.append("\n                ");
					alignContAttr=new FaceValue("flex-end");

					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-between");

					builder.append("\n                ");
					// "right" gives flex-end, "center" gives center, and anything else, including
					// none, gives flex-start.
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("align_items"))).equalExp(new FaceValue("equalSplit"))){
					builder.append("\n                ");
					justifyContAttr=new FaceValue("space-evenly");

					builder.append("\n                ");
					if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("right"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-end");

						builder.append("\n                ");

					}
					else if(new FaceFilters(new FaceValue(alignAndJustifyAttr.get("justify_vitem"))).equalExp(new FaceValue("center"))){
						builder.append("\n                    ");
						alignContAttr=new FaceValue("center");

						builder.append("\n                ");

					}
					else{
						builder.append("\n                    ");
						alignContAttr=new FaceValue("flex-start");

						builder.append("\n                ");

					}
					builder.append("\n            ");

				}
				builder.append("\n            \n        ");

			}
			builder.append("\n        \n    ");

		}
		builder.append("\n\n\n    ");
		// Both values must be non-empty before any property is written. They start as "" and stay
		// that way when align_items is empty, missing or not one of the listed presets. Such input
		// yields only whitespace, with no justify-content or align properties.
		if(new FaceFilters(justifyContAttr).notEqualExp(new FaceValue(""))&&new FaceFilters(alignContAttr).notEqualExp(new FaceValue(""))){
			builder.append("\n        ");
			builder.append(addStylePropertyIfExists(new FaceValue("justify-content"),justifyContAttr));
			builder.append("\n        ");
			builder.append(addStylePropertyIfExists(new FaceValue("align-items"),alignContAttr));
			builder.append("\n        ");
			// align-content takes the same value as align-items. When items wrap onto several
			// lines, the lines then pack toward the same cross-axis side as the items inside each
			// line.
			builder.append(addStylePropertyIfExists(new FaceValue("align-content"),alignContAttr));
			builder.append("\n\n    ");

		}
		
		builder.append("\n\n");
		return builder.toString();
	}

    /**
     * Arguments: elementId, contentData, parentModel, context. This looks up the element by id in
     * contentData.elements and emits its live styles. It then recurses into each child id listed
     * in the element's own "elements" list. The output is depth first, with a parent's styles
     * before its children's.
     */
    public String generateLiveStylesForElements(FaceValue... faceValues) {
        // loop metadata (length, index, first, last, ...) of the child element loop
        FaceValue loopInfo = new FaceValue(new HashMap());
        new HashMap<>();
        FaceValue elementId = new FaceValue();
        new FaceValue();
        new FaceValue();
        FaceValue context = new FaceValue();
        new FaceValue();
        new FaceValue();
        new FaceValue();
        FaceValue parentModel = new FaceValue();
        FaceValue contentData = new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            elementId = faceValues[0];
        }
        if (faceValues.length > 1) {
            contentData = faceValues[1];
        }
        if (faceValues.length > 2) {
            parentModel = faceValues[2];
        }
        if (faceValues.length > 3) {
            context = faceValues[3];
        }
        // Whitespace literals like this one are part of the returned text. Moving or dropping them
        // changes the generated output.
        $buffer.append("\n    ");
        // contentData.elements maps element ids to their models. Both this lookup and the one for
        // each child use the same contentData.
        FaceValue contentElements = new FaceValue(contentData.get("elements"));
        $buffer.append("\n    ");
        FaceValue model = new FaceValue(contentElements.get(elementId));
        $buffer.append("\n    \n    ");
        // The element's own styles are appended before any child's.
        $buffer.append(this.generateLiveStylesForElement(elementId, model, parentModel, context));
        $buffer.append("\n    ");
        FaceValue childKey = new FaceValue("elements");
        $buffer.append("\n    ");
        FaceValue childElements = new FaceValue(model.get(childKey));
        $buffer.append("\n    ");
        // If the element has no "elements" value, or the value is falsy, no child output is
        // produced at all.
        if (childElements.parseBooleanValue()) {
            $buffer.append("\n        ");
            // Reset before the loop so an empty list leaves length at 0.
            loopInfo.put("length", 0);
            // A truthy value that is not a list produces no child output and no error.
            if (childElements.isList()) {
                List childList = childElements.toList();
                int index = 0;
                // number of iterations over the range with step 1
                int length = (childList.size() - 0 + 1 - 1) / 1;
                for (int position = 0; position < childList.size(); position++) {
                    // The check sits inside the loop, so an empty list never throws. A list longer
                    // than 2000 throws on the first pass, before any child output is added, and
                    // the whole call fails instead of returning partial text. The limit bounds
                    // only one list's width. The child ids must form a tree, because nothing here
                    // limits the depth of recursion.
                    if (length > 2000) {
                        throw new ExceededMaxIterationsException("childElements", length, $currentFile);
                    }
                    loopInfo.put("length", length);
                    loopInfo.put("index0", index);
                    // rindex is taken before index is incremented, and rindex0 after. For length
                    // 3, the first pass gives index0=0, rindex=3, index=1, rindex0=2, first=true.
                    // The last pass gives index0=2, rindex=1, index=3, rindex0=0, last=true.
                    loopInfo.put("rindex", length - index);
                    // index is 1-based from here on, and index0 is 0-based.
                    index++;
                    loopInfo.put("index", index);
                    loopInfo.put("rindex0", length - index);
                    loopInfo.put("first", index == 1);
                    loopInfo.put("last", index == length);
                    loopInfo.put("odd", index % 2 != 0);
                    loopInfo.put("even", index % 2 == 0);
                    // Each list entry is itself an element id, looked up again in contentData by
                    // the recursive call.
                    FaceValue childElementId = new FaceValue(childList.get(position));
                    $buffer.append("\n            ");
                    // The current model becomes the child's parentModel, while contentData and
                    // context pass through unchanged.
                    $buffer.append(this.generateLiveStylesForElements(childElementId, contentData, model, context));
                    $buffer.append("\n        ");
                }
            }
            new FaceValue(new HashMap());
            $buffer.append("\n    ");
        }
        $buffer.append("\n");
        return $buffer.toString();
    }

    /**
     * Arguments: elementId, content, parentModel. This looks up the element's model and renders at
     * most one include chosen by model.type. horizontal_flex and vertical_flex go to the flex
     * include. Any type with no branch below emits only whitespace.
     */
    public String coreElementMacro(FaceValue... faceValues) {
        new FaceValue(new HashMap());
        Map $parentData = new HashMap();
        FaceValue elementId = new FaceValue();
        new FaceValue();
        new FaceValue();
        FaceValue parentModel = new FaceValue();
        new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            elementId = faceValues[0];
        }
        if (faceValues.length > 1) {
            // This writes the shared field, so later calls on this instance see this content even
            // if they omit it.
            content = faceValues[1];
        }
        if (faceValues.length > 2) {
            parentModel = faceValues[2];
        }
        $buffer.append("\n  \t");
        // content.elements maps element ids to their models.
        FaceValue contentElements = new FaceValue(content.get("elements"));
        $buffer.append("\n  \t");
        FaceValue model = new FaceValue(contentElements.get(elementId));
        $buffer.append("\n    ");
        // element defaults to an empty string so every include always receives an "element" entry.
        FaceValue element = new FaceValue("");
        $buffer.append("\n\n    ");
        // Only a truthy model.element replaces the empty default.
        if (((new FaceValue(model.get("element"))).parseBooleanValue())) {
            $buffer.append("\n        ");
            element = new FaceValue(model.get("element"));
            $buffer.append("\n    ");
        }
        $buffer.append("\n\n    ");
        // Each branch compares model.type with equalExp against a fixed string. The types are
        // distinct, so at most one branch runs.
        if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("canvas")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_canvas($parentData));
            // The include receives the locals by name through $parentData and may replace or
            // remove them. They are read back afterwards, and a removed key comes back as an empty
            // FaceValue, not the value passed in. Every branch below follows the same put, include
            // and read-back pattern.
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("xycoordinates")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_xycoordinates($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("    \n\n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("heading")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_heading($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("image")))) {
            $buffer.append("\n    \n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_image($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n    \n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("icon")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_icon($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        } else if ((!(new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("horizontal_flex")) && !(new FaceFilters(
                new FaceValue(model.get("type")))).equalExp(new FaceValue("vertical_flex")))) {
            // Nested under the flex exclusion above, so these two checks only see types that are
            // not flex.
            if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("list")))) {
                $buffer.append("\n\n        ");
                $parentData.put("elementId", elementId);
                $parentData.put("contentElements", contentElements);
                $parentData.put("model", model);
                $parentData.put("parentModel", parentModel);
                $parentData.put("element", element);
                $buffer.append(this.$inc_$_ds_list($parentData));
                elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
                contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                        : new FaceValue();
                model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
                parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
                element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
                $buffer.append("\n\n    ");
            } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("listitem")))) {
                $buffer.append("\n\n        ");
                $parentData.put("elementId", elementId);
                $parentData.put("contentElements", contentElements);
                $parentData.put("model", model);
                $parentData.put("parentModel", parentModel);
                $parentData.put("element", element);
                $buffer.append(this.$inc_$_ds_listitem($parentData));
                elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
                contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                        : new FaceValue();
                model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
                parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
                element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
                $buffer.append("\n        \n  \t");
            }
        } else {
            // This is reached only when model.type is horizontal_flex or vertical_flex.
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_flex_element($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        }
        $buffer.append("\n\n");
        return $buffer.toString();
    }

    /**
     * The arguments come in the order stateStyle, pluginName, zsElementType, with the style first,
     * not the name. Nothing is rendered unless both stateStyle and pluginName are truthy. A plugin
     * name with no branch below emits only whitespace.
     */
    public String pluginStyleMacro(FaceValue... faceValues) {
        new FaceValue(new HashMap());
        Map $parentData = new HashMap();
        FaceValue pluginName = new FaceValue();
        FaceValue stateStyle = new FaceValue();
        FaceValue zsElementType = new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            stateStyle = faceValues[0];
        }
        if (faceValues.length > 1) {
            pluginName = faceValues[1];
        }
        if (faceValues.length > 2) {
            zsElementType = faceValues[2];
        }
        $buffer.append("\n    ");
        // A missing style or name skips every plugin include, leaving only whitespace.
        if (stateStyle.parseBooleanValue() && pluginName.parseBooleanValue()) {
            $buffer.append("\n\n        ");
            if (((new FaceFilters(pluginName)).equalExp(new FaceValue("element-style")))) {
                $buffer.append("\n\n            ");
                // As in coreElementMacro, the include gets its inputs through $parentData, and the
                // three locals are read back from it afterwards. Every branch below repeats this.
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_style($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("font")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_font($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("text-align")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_text_align($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("border-radius")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_border_radius($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("box-shadow")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_box_shadow($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("background")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_background($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("padding")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_padding($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("margin")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_margin($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("border")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_border($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("image-properties")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_image_properties($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("flex-properties")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_flex_properties($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            }
            $buffer.append("\n\n    ");
        }
        $buffer.append("\n\n");
        return $buffer.toString();
    }

    /**
     * Arguments: propertyName, propertyValue. This emits one CSS declaration, for example
     * ("color", "red") gives "color:red;" inside the surrounding whitespace. The name is not
     * checked, so an empty name still yields ":red;".
     */
    public String addStylePropertyIfExists(FaceValue... faceValues) {
        new FaceValue(new HashMap());
        new HashMap<>();
        FaceValue propertyValue = new FaceValue();
        FaceValue propertyName = new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            propertyName = faceValues[0];
        }
        if (faceValues.length > 1) {
            propertyValue = faceValues[1];
        }
        $buffer.append("\n    ");
        // All three tests must pass. A falsy value, the literal "none" and an empty string each
        // suppress the declaration, so callers can pass optional style values unfiltered.
        if (propertyValue.parseBooleanValue() && (new FaceFilters(propertyValue)).notEqualExp(new FaceValue("none"))
                && (new FaceFilters(propertyValue)).notEqualExp(new FaceValue(""))) {
            $buffer.append("\n        ");
            // The FaceValues are appended through their string form exactly as given, with no
            // trimming or escaping here.
            $buffer.append(propertyName);
            $buffer.append(":");
            $buffer.append(propertyValue);
            $buffer.append(";\n    ");
        }
        $buffer.append("\n");
        return $buffer.toString();
    }

//---------------------------------------------------------------
	public String pluginLayoutMacro(FaceValue... $params){
	//Unwraping Paramter
	FaceValue $layoutStyle=$params.length>0?$params[0]:new FaceValue();
	FaceValue $pluginName=$params.length>1?$params[1]:new FaceValue();
	FaceValue $zsElementType=$params.length>2?$params[2]:new FaceValue();
	FaceValue $parentModel=$params.length>3?$params[3]:new FaceValue();
	Map<String, FaceValue> parameters = new HashMap<>();
	StringBuilder $output=new StringBuilder();


    	$output.append("\n\n    ");//no i18n
	// Canvas and page_dashboard positioning is written whatever the layout style is, ahead of any
	// plugin output.
	if(new FaceFilters($zsElementType).equalExp(new FaceValue("canvas"))){		//no i18n
    		$output.append("\n        position: relative;\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	if(new FaceFilters($zsElementType).equalExp(new FaceValue("page_dashboard"))){		//no i18n
    		$output.append("\n        position: relative;\n        width: 100%;\n        height: 100%;\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	// Plugin output needs both a truthy layout style and a truthy plugin name. Names other than
	// "layout" and "constraints" add only whitespace.
	if($layoutStyle.parseBooleanValue() && $pluginName.parseBooleanValue()){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		if(new FaceFilters($pluginName).equalExp(new FaceValue("layout"))){		//no i18n
    			$output.append("\n\n            ");//no i18n
    			parameters.put("pluginName", $pluginName);
    			parameters.put("layoutStyle", $layoutStyle);
    			parameters.put("parentModel", $parentModel);
    			parameters.put("zsElementType", $zsElementType);
    			$output.append($inc_$_ds_plugin_layout(parameters));
    			// Included templates may replace entries in parameters, so each value is read back
    			// here. A key the include removed becomes an empty FaceValue.
    			$pluginName = parameters.containsKey("pluginName")?(FaceValue)parameters.get("pluginName"):new FaceValue();//no i18n
    			$layoutStyle = parameters.containsKey("layoutStyle")?(FaceValue)parameters.get("layoutStyle"):new FaceValue();//no i18n
    			$parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    			$zsElementType = parameters.containsKey("zsElementType")?(FaceValue)parameters.get("zsElementType"):new FaceValue();//no i18n
    			$output.append("\n\n        ");//no i18n
    		}else if(new FaceFilters($pluginName).equalExp(new FaceValue("constraints"))){		//no i18n
    			$output.append("\n\n            ");//no i18n
    			parameters.put("pluginName", $pluginName);
    			parameters.put("layoutStyle", $layoutStyle);
    			parameters.put("parentModel", $parentModel);
    			parameters.put("zsElementType", $zsElementType);
    			$output.append($inc_$_ds_plugin_constraints(parameters));
    			$pluginName = parameters.containsKey("pluginName")?(FaceValue)parameters.get("pluginName"):new FaceValue();//no i18n
    			$layoutStyle = parameters.containsKey("layoutStyle")?(FaceValue)parameters.get("layoutStyle"):new FaceValue();//no i18n
    			$parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    			$zsElementType = parameters.containsKey("zsElementType")?(FaceValue)parameters.get("zsElementType"):new FaceValue();//no i18n
    			$output.append("\n\n        ");//no i18n
    		}
    		$output.append("\n\n    ");//no i18n
    	}
    	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String generateCSSForMenuElement(FaceValue... $params){
	//Unwraping Paramter
	FaceValue layoutStyle=$params.length>0?$params[0]:new FaceValue();
	FaceValue model=$params.length>1?$params[1]:new FaceValue();
	FaceValue elementId=$params.length>2?$params[2]:new FaceValue();
	FaceValue elementType=$params.length>3?$params[3]:new FaceValue();
	FaceValue $zsPlugin=$params.length>4?$params[4]:new FaceValue();
	// parentModel is never taken from the arguments here, so the nested macros always receive an
	// empty value.
	FaceValue parentModel=new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();

    	$output.append("\n\n    \n\n    ");//no i18n
	// The style block is rendered separately and trimmed before it is added to the output
	StringBuilder $styleOutput=new StringBuilder();
	$styleOutput.append("\n        <style type=\"text/css\">\n            [data-element-id=\"");//no i18n
	$styleOutput.append(elementId);
	$styleOutput.append("\"].zc-portal-menu-container  { \n                ");//no i18n
	// All arguments were copied to locals above, so the varargs array can be replaced to pass
	// arguments to the nested macros.
	$params= new FaceValue[4];
	$params[0]=layoutStyle;
	// Passing "layout" as the plugin name selects the layout include in pluginLayoutMacro.
	$params[1]=new FaceValue("layout");//no i18n
	$params[2]=elementType;
	$params[3]=parentModel;
	$styleOutput.append(pluginLayoutMacro($params));
	$styleOutput.append("\n            }\n            [data-element-id=\"");//no i18n
	$styleOutput.append(elementId);
	$styleOutput.append("\"].zc-portal-menu-container .zc-portal-more-text .ui-2-menu-34 {\n                font-size:18px;\n            } \n            [data-element-id=\"");//no i18n
	$styleOutput.append(elementId);
	$styleOutput.append("\"].zc-portal-menu-container .zc-portal-menu-list-container{\n                ");//no i18n
	$params= new FaceValue[4];
	$params[0]=new FaceValue("element-style");//no i18n
	$params[1]=model;
	$params[2]=new FaceValue("idle");//no i18n
	$params[3]=parentModel;
	$styleOutput.append(pluginElementStateStyleMacro($params));
	$styleOutput.append("\n            }\n        </style>\n    ");//no i18n
	FaceValue style=new FaceValue($styleOutput.toString());
	$output.append("\n    ");//no i18n
	$params= new FaceValue[1];
	$params[0]=style;
	$output.append(trimContent($params));
	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String eventActionMacro(FaceValue... $params){
	// Created fresh per call, so loop state from one call never carries into the next.
	FaceValue $hasAction_Loopstatus=new FaceValue(new HashMap());
	//Unwraping Paramter
	FaceValue actions=$params.length>0?$params[0]:new FaceValue();
	FaceValue event=$params.length>1?$params[1]:new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();

	$output.append("\n    ");//no i18n
	// The first pass only decides whether any item has a truthy action. Without it the attribute
	// would be written as event="" with nothing inside.
	FaceValue hasAction=new FaceValue(Boolean.valueOf(false));
	$output.append("\n\n    ");//no i18n
	$hasAction_Loopstatus.put("length", 0);//no i18n
	if(actions.isList()){
		List $_action_CopyOfList = actions.toList();
		int $rloop_index = 0;
		// The loop count equals the list size: for 5 items, (5 - 0 + 1 - 1) / 1 = 5.
		int $rloop_length = (((List) $_action_CopyOfList).size() - 0 + 1 - 1) / 1;
		for(int $rloop_item= 0;$rloop_item<$_action_CopyOfList.size();  $rloop_item+=1){
			// The limit is tested inside the loop, so an empty list never throws. A list of 2001
			// items throws before its first item is handled, after the text already appended to
			// the output.
			if($rloop_length > 2000) throw new ExceededMaxIterationsException("actions", $rloop_length, $currentFile);//no i18n
			$hasAction_Loopstatus.put("length", $rloop_length);//no i18n
			$hasAction_Loopstatus.put("index0", $rloop_index);//no i18n
			// For the second of 3 items this gives index0 1, index 2, rindex 2, rindex0 1, first
			// and last false, even true.
			$hasAction_Loopstatus.put("rindex", $rloop_length - $rloop_index);//no i18n
			$rloop_index++;
			$hasAction_Loopstatus.put("index", $rloop_index);//no i18n
			$hasAction_Loopstatus.put("rindex0", $rloop_length - $rloop_index);//no i18n
			$hasAction_Loopstatus.put("first",$rloop_index==1);//no i18n
			$hasAction_Loopstatus.put("last",$rloop_index==$rloop_length);//no i18n
			$hasAction_Loopstatus.put("odd",$rloop_index%2 !=0);//no i18n
			$hasAction_Loopstatus.put("even",$rloop_index%2 ==0);//no i18n
	FaceValue action=new FaceValue($_action_CopyOfList.get($rloop_item));
    		$output.append("\n        ");//no i18n
    		if(new FaceValue(action.get("action")).parseBooleanValue()){		//no i18n
    			$output.append("\n            ");//no i18n
    			hasAction=new FaceValue(Boolean.valueOf(true));
    			$output.append("\n        ");//no i18n
    		}
    		$output.append("\n    ");//no i18n
		}
	}
	FaceValue $action_Loopstatus=new FaceValue(new HashMap());
	$output.append("\n\n    ");//no i18n
	// The event attribute is written only when the first pass found a truthy action. Otherwise
	// nothing but whitespace is added.
	if(hasAction.parseBooleanValue()){		//no i18n
    		$output.append("\n        ");//no i18n
    		$output.append(event);
    		$output.append("=\"");//no i18n
		$action_Loopstatus.put("length", 0);//no i18n
		if(actions.isList()){
			List $_action_CopyOfList1 = actions.toList();
			int $rloop_index1 = 0;
			int $rloop_length1 = (((List) $_action_CopyOfList1).size() - 0 + 1 - 1) / 1;
			for(int $rloop_item1= 0;$rloop_item1<$_action_CopyOfList1.size();  $rloop_item1+=1){
				// Same 2000-item limit as the first pass over actions.
				if($rloop_length1 > 2000) throw new ExceededMaxIterationsException("actions", $rloop_length1, $currentFile);//no i18n
				$action_Loopstatus.put("length", $rloop_length1);//no i18n
				$action_Loopstatus.put("index0", $rloop_index1);//no i18n
				$action_Loopstatus.put("rindex", $rloop_length1 - $rloop_index1);//no i18n
				$rloop_index1++;
				$action_Loopstatus.put("index", $rloop_index1);//no i18n
				$action_Loopstatus.put("rindex0", $rloop_length1 - $rloop_index1);//no i18n
				$action_Loopstatus.put("first",$rloop_index1==1);//no i18n
				$action_Loopstatus.put("last",$rloop_index1==$rloop_length1);//no i18n
				$action_Loopstatus.put("odd",$rloop_index1%2 !=0);//no i18n
				$action_Loopstatus.put("even",$rloop_index1%2 ==0);//no i18n
	FaceValue action=new FaceValue($_action_CopyOfList1.get($rloop_item1));
    			$output.append("\n            ");//no i18n
    			// An item with both action and params becomes PortalEvents.name(this, 'params'),
    			// and one with only action becomes PortalEvents.name(this). Items without an
    			// action add only whitespace.
    			if(new FaceValue(action.get("action")).parseBooleanValue() && new FaceValue(action.get("params")).parseBooleanValue()){		//no i18n
    				$output.append("\n\n                PortalEvents.");//no i18n
    				// Only letters, digits, '_' and '$' survive, so "open-Page()" is written as
    				// openPage. Character.isLetterOrDigit also accepts non-ASCII letters such as
    				// 'é'.
    				$output.append(jsIdentifier(new FaceValue(action.get("action"))));//no i18n
    				$output.append("(this, '");//no i18n
    				$output.append(jsStringInAttribute(new FaceValue(action.get("params"))));//no i18n
    				$output.append("');\n\n            ");//no i18n
    			}else if(new FaceValue(action.get("action")).parseBooleanValue()){		//no i18n
    				$output.append("\n                PortalEvents.");//no i18n
    				$output.append(jsIdentifier(new FaceValue(action.get("action"))));//no i18n
    				$output.append("(this);\n                \n            ");//no i18n
    			}
    			$output.append("\n        ");//no i18n
			}
		}
    		$output.append("\"\n    ");//no i18n
	}
	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String portalElementMacro(FaceValue... $params){
	Map<String, FaceValue> parameters = new HashMap<>();
	//Unwraping Paramter
	FaceValue elementId=$params.length>0?$params[0]:new FaceValue();
	if($params.length>1){
		// content is a field, so it keeps the value from the last call that passed a second
		// argument. A call with only one argument reuses that value, and if no call has ever set
		// it, the lookup below throws a NullPointerException.
		content=$params[1];
	}
	FaceValue parentModel=$params.length>2?$params[2]:new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();
    	$output.append("\n  \t");//no i18n
	FaceValue elements=new FaceValue(content.get("elements"));
    	$output.append("\n  \t");//no i18n
	// elementId keys into the content's element map, and the model's type below chooses which
	// include renders it.
	FaceValue model=new FaceValue(elements.get(elementId));
    	$output.append("\n    ");//no i18n
	FaceValue element=new FaceValue("");

    	$output.append("\n\n    ");//no i18n
	// element stays the empty string when the model has no truthy element entry.
	if(new FaceValue(model.get("element")).parseBooleanValue()){		//no i18n
    		$output.append("\n        ");//no i18n
		element=new FaceValue(model.get("element"));
    		$output.append("\n    ");//no i18n
	}
    	$output.append("\n\n\n    ");//no i18n
	// Types other than the six listed add only whitespace.
	if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu"))){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_menu(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n\n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu_item"))){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_menuitem(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n    \n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signin"))){		//no i18n
    		$output.append("\n\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_signin(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n\n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signup"))){		//no i18n
    		$output.append("\n    \n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_signup(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n    \n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("forgot_password"))){		//no i18n
    		$output.append("\n    \n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_forgot_password(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n\n    ");//no i18n
	}else if(new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("create_password"))){		//no i18n
    		$output.append("\n    \n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("contentElements", elements);
    		parameters.put("model", model);
    		parameters.put("parentModel", parentModel);
    		parameters.put("element", element);
    		$output.append($inc_$_portal_create_password(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		elements = parameters.containsKey("contentElements")?(FaceValue)parameters.get("contentElements"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		element = parameters.containsKey("element")?(FaceValue)parameters.get("element"):new FaceValue();//no i18n
    		$output.append("\n        \n  \t");//no i18n
	}
    	$output.append("\n\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	public String generateLiveStylesForElement(FaceValue... $params){
	Map<String, FaceValue> parameters = new HashMap<>();
	//Unwraping Paramter
	FaceValue elementId=$params.length>0?$params[0]:new FaceValue();
	FaceValue model=$params.length>1?$params[1]:new FaceValue();
	FaceValue parentModel=$params.length>2?$params[2]:new FaceValue();
	FaceValue moduleName=$params.length>3?$params[3]:new FaceValue();
	//Parameter Unwrapping End

	StringBuilder $output=new StringBuilder();
	new StringBuilder();

    	$output.append("\n    ");//no i18n
	FaceValue elemData=new FaceValue(model.get("element"));
    	$output.append("\n    ");//no i18n
	FaceValue idleStyle=new FaceValue(elemData.get("style"));
    	$output.append("\n    ");//no i18n
	FaceValue hoverStyle=new FaceValue(idleStyle.get("hover"));
    	$output.append("\n    ");//no i18n
	FaceValue activeStyle=new FaceValue(idleStyle.get("active"));
    	$output.append("\n    ");//no i18n
	FaceValue elemLayout=new FaceValue(elemData.get("layout"));
    	$output.append("\n    ");//no i18n
	FaceValue elementType=new FaceValue(model.get("type"));
    	$output.append("\n\n    ");//no i18n
	FaceValue moduleStyleHandled=new FaceValue(Boolean.valueOf(false));
    	$output.append("\n    ");//no i18n
	// The portal style include runs only for module "portal". For any other module
	// moduleStyleHandled stays false, so the default rules below are written.
	if(new FaceFilters(moduleName).equalExp(new FaceValue("portal"))){		//no i18n
    		$output.append("\n        ");//no i18n
    		parameters.put("elementId", elementId);
    		parameters.put("idleStyle", idleStyle);
    		parameters.put("moduleStyleHandled", moduleStyleHandled);
    		parameters.put("activeStyle", activeStyle);
    		parameters.put("hoverStyle", hoverStyle);
    		parameters.put("elemData", elemData);
    		parameters.put("moduleName", moduleName);
    		parameters.put("model", model);
    		parameters.put("elementType", elementType);
    		parameters.put("parentModel", parentModel);
    		parameters.put("elemLayout", elemLayout);
    		$output.append($inc_$_portal_element_style(parameters));
    		elementId = parameters.containsKey("elementId")?(FaceValue)parameters.get("elementId"):new FaceValue();//no i18n
    		idleStyle = parameters.containsKey("idleStyle")?(FaceValue)parameters.get("idleStyle"):new FaceValue();//no i18n
    		// This read-back lets the included portal style template report that it wrote the
    		// element's rules itself. A truthy value here suppresses the default idle, hover and
    		// active blocks below.
    		moduleStyleHandled = parameters.containsKey("moduleStyleHandled")?(FaceValue)parameters.get("moduleStyleHandled"):new FaceValue();//no i18n
    		activeStyle = parameters.containsKey("activeStyle")?(FaceValue)parameters.get("activeStyle"):new FaceValue();//no i18n
    		hoverStyle = parameters.containsKey("hoverStyle")?(FaceValue)parameters.get("hoverStyle"):new FaceValue();//no i18n
    		elemData = parameters.containsKey("elemData")?(FaceValue)parameters.get("elemData"):new FaceValue();//no i18n
    		moduleName = parameters.containsKey("moduleName")?(FaceValue)parameters.get("moduleName"):new FaceValue();//no i18n
    		model = parameters.containsKey("model")?(FaceValue)parameters.get("model"):new FaceValue();//no i18n
    		elementType = parameters.containsKey("elementType")?(FaceValue)parameters.get("elementType"):new FaceValue();//no i18n
    		parentModel = parameters.containsKey("parentModel")?(FaceValue)parameters.get("parentModel"):new FaceValue();//no i18n
    		elemLayout = parameters.containsKey("elemLayout")?(FaceValue)parameters.get("elemLayout"):new FaceValue();//no i18n
    		$output.append("\n        \n    ");//no i18n
	}
    	$output.append("\n\n    ");//no i18n
	if(!moduleStyleHandled.parseBooleanValue()){		//no i18n
    		$output.append("\n        ");//no i18n
		// Images put the layout on the wrapper, and the idle style plus image properties on the
		// inner .zc-portal-img-elem. Other types put both on the wrapper.
		if(new FaceFilters(elementType).equalExp(new FaceValue("image"))){		//no i18n
    			$output.append("\n            [data-element-id=\"");//no i18n
    			$output.append(elementId);
    			$output.append("\"]{\n            ");//no i18n
    			$params= new FaceValue[4];
    			// Layout is read from elemData directly, not from elemLayout, so a replacement of
    			// elemLayout by the include does not change it.
    			$params[0]=new FaceValue(elemData.get("layout"));
    			$params[1]=new FaceValue("layout");//no i18n
    			$params[2]=elementType;
    			$params[3]=parentModel;
    			$output.append(pluginLayoutMacro($params));
    			$output.append("  \n            }\n            [data-element-id=\"");//no i18n
    			$output.append(elementId);
    			$output.append("\"] .zc-portal-img-elem {\n                ");//no i18n
    			$params= new FaceValue[4];
    			$params[0]=new FaceValue("element-style");//no i18n
    			$params[1]=model;
    			$params[2]=new FaceValue("idle");//no i18n
    			$params[3]=parentModel;
    			$output.append(pluginElementStateStyleMacro($params));
    			$output.append("\n                ");//no i18n
    			$params= new FaceValue[2];
    			$params[0]=new FaceValue(idleStyle.get("image"));
    			$params[1]=new FaceValue("image-properties");//no i18n
    			$output.append(pluginStyleMacro($params));
    			$output.append("\n            }\n        ");//no i18n
    		}else{
    			$output.append("\n            [data-element-id=\"");//no i18n
    			$output.append(elementId);
    			$output.append("\"] {\n                ");//no i18n
    			// The idle state style is written only when the element has a truthy style entry.
    			// The layout is written regardless.
    			if(idleStyle.parseBooleanValue()){		//no i18n
    				$output.append("\n                    ");//no i18n
    				$params= new FaceValue[4];
    				$params[0]=new FaceValue("element-style");//no i18n
    				$params[1]=model;
    				$params[2]=new FaceValue("idle");//no i18n
    				$params[3]=parentModel;
    				$output.append(pluginElementStateStyleMacro($params));
    				$output.append("\n                ");//no i18n
    			}
    			$output.append("\n                ");//no i18n
    			$params= new FaceValue[4];
    			$params[0]=new FaceValue(elemData.get("layout"));
    			$params[1]=new FaceValue("layout");//no i18n
    			$params[2]=elementType;
    			$params[3]=parentModel;
    			$output.append(pluginLayoutMacro($params));
    			$output.append("\n            }\n        ");//no i18n
    		}
    		$output.append("\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	// Hover rules need a hover entry inside the style and are skipped when the include handled the
	// styles.
	if(hoverStyle.parseBooleanValue() && !moduleStyleHandled.parseBooleanValue()){		//no i18n
    		$output.append("\n        [data-element-id=\"");//no i18n
    		$output.append(elementId);
    		$output.append("\"]:hover {\n            ");//no i18n
    		$params= new FaceValue[4];
    		$params[0]=new FaceValue("element-style");//no i18n
    		$params[1]=model;
    		$params[2]=new FaceValue("hover");//no i18n
    		$params[3]=parentModel;
    		$output.append(pluginElementStateStyleMacro($params));
    		$output.append("\n        }\n    ");//no i18n
    	}
    	$output.append("\n\n    ");//no i18n
	if(activeStyle.parseBooleanValue() && !moduleStyleHandled.parseBooleanValue()){		//no i18n
    		$output.append("\n        [data-element-id=\"");//no i18n
    		$output.append(elementId);
    		// The active state targets an "active" class on the element, not the :active
    		// pseudo-class.
    		$output.append("\"].active {\n            ");//no i18n
    		$params= new FaceValue[4];
    		$params[0]=new FaceValue("element-style");//no i18n
    		$params[1]=model;
    		$params[2]=new FaceValue("active");//no i18n
    		$params[3]=parentModel;
    		$output.append(pluginElementStateStyleMacro($params));
    		$output.append("\n        }\n    ");//no i18n
    	}
    	$output.append("\n");//no i18n

	return $output.toString();
	}
//---------------------------------------------------------------
	private static String jsIdentifier(FaceValue value){
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			if(c == '_' || c == '$' || Character.isLetterOrDigit(c)){
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String jsStringInAttribute(FaceValue value){
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			// Backslashes are doubled first so one in the input cannot start an escape in the
			// generated literal: a\b becomes a\\b.
			if(c == '\\'){
				out.append("\\\\");
			}else if(c < 0x20 || c == '\'' || c == '"' || c == '&' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029){
				out.append(String.format("\\u%04x", (int) c));//no i18n
			}else{
				out.append(c);
			}
		}
		return out.toString();
	}
//---------------------------------------------------------------

	public String generateFlexProperties(FaceValue... values)
	{
		//variable declarations
		FaceValue flexSettings=new FaceValue(new HashMap());
		HashMap flexList = new HashMap<>();
		FaceValue properties=new FaceValue();
		StringBuilder stringBuilder=new StringBuilder();
		StringBuilder values_rtn = new StringBuilder();
		//default assignments
		if(values.length>0)
		{
			properties=values[0];
		}
		stringBuilder.append("\n    ");
		// Direction, alignment and wrap are written in that order, each on its own indented line.
		stringBuilder.append(addStylePropertyIfExists(new FaceValue("flex-direction"),new FaceValue(properties.get("direction"))));
		stringBuilder.append("\n    ");
		stringBuilder.append(generateAlignAndJustifyProperty(properties));
		stringBuilder.append("\n    ");
		stringBuilder.append(addStylePropertyIfExists(new FaceValue("flex-wrap"),new FaceValue(properties.get("wrap"))));
		stringBuilder.append("\n");
		values_rtn.append(stringBuilder);
		return values_rtn.toString();
	}
	
	public String pluginElementStateStyleMacro(FaceValue... values)
	{
		//variable declarations
		FaceValue loop_settings=new FaceValue(new HashMap());
		HashMap loop_array = new HashMap<>();
		FaceValue defaultStyle=new FaceValue();
		FaceValue springWallEventArg=new FaceValue();
		FaceValue topSearchPanelText=new FaceValue();
		FaceValue defaultStyleElements=new FaceValue();
		FaceValue updatedStyleElements=new FaceValue();
		FaceValue pluginSettings=new FaceValue();
		FaceValue elementState=new FaceValue();
		FaceValue elementType=new FaceValue();
		StringBuilder stringBuilder = new StringBuilder();
		StringBuilder values_rtn = new StringBuilder();
		//default assignments
		if(values.length>0)
		{
			// Arguments are positional; any left out keep the empty defaults above.
			pluginSettings=values[0];
		}
		if(values.length>1)
		{
			defaultStyle=values[1];
		}
		if(values.length>2)
		{
			elementState=values[2];
		}
		if(values.length>3)
		{
			elementType=values[3];
		}
		if(values.length>4)
		{
			defaultStyleElements=values[4];
		}
		stringBuilder.append("\n    ");
		FaceValue styles=new FaceValue(defaultStyle.get("element").get("style"));
		stringBuilder.append("\n    ");
		FaceValue hover=new FaceValue(styles.get("hover"));
		stringBuilder.append("\n    ");
		FaceValue active=new FaceValue(styles.get("active"));
		stringBuilder.append("\n\n    ");
		FaceValue type=new FaceValue(defaultStyle.get("type"));
		stringBuilder.append("\n    ");
		FaceValue elements=new FaceValue(defaultStyle.get("elements"));
		stringBuilder.append("\n    ");
		FaceValue updated_elements=new FaceValue(defaultStyleElements.get("elements"));
		stringBuilder.append("\n\n    ");
		// Only the idle state adds type-specific rules; those rules come before the plugin styles
		// for the base style.
		if(new FaceFilters(elementState).equalExp(new FaceValue("idle")))
		{
			stringBuilder.append("\n        ");
			if(new FaceFilters(type).equalExp(new FaceValue("heading")))
			{
				stringBuilder.append("\n            display:flex;\n        ");
			}
			else if(new FaceFilters(type).equalExp(new FaceValue("image")))
			{
				stringBuilder.append("\n            overflow:hidden;\n        ");
			}
			else if(new FaceFilters(type).equalExp(new FaceValue("icon")))
			{
				stringBuilder.append("\n            justify-content:center;\n            align-items:center;\n        ");
			}
			else if(new FaceFilters(type).equalExp(new FaceValue("horizontal_flex"))||new FaceFilters(type).equalExp(new FaceValue("vertical_flex")))
			{
				stringBuilder.append("\n            \n            ");
				// Overflow starts as auto and a menu child clears it; it is never set back, so one
				// menu child among any number turns it off.
				FaceValue overflow=new FaceValue(Boolean.TRUE);
				stringBuilder.append("\n            ");
				loop_settings.put("length",0);
				if(elements.isList())
				{
					List loop_items = elements.toList();
					int loopindex = 0, $loop_size = loop_items.size(), index = 0;
					// For a list this equals its size, so 5 items give a length of 5.
					loopindex = (($loop_size - 0 + 1) - 1)/  1;
					for(int $foreach_index1=0,loop_key;$foreach_index1<loop_items.size();$foreach_index1++)
					{
						// The check runs inside the loop, so an empty list never throws, and a
						// list over 2000 items throws before its first child is read.
						if(loopindex > 2000)
						{
							throw new ExceededMaxIterationsException("childElements",loopindex,$currentFile);
						}
						// Set before index is incremented, so rindex counts down from the size and
						// index0 starts at 0; with 3 items the first pass gives rindex 3, index 1,
						// rindex0 2.
						loop_settings.put("length",loopindex);
						loop_settings.put("index0",index);
						loop_settings.put("rindex",loopindex-index);
						index++;
						loop_settings.put("index",index);
						loop_settings.put("rindex0",loopindex-index);
						loop_settings.put("first",index == 1);
						// True only on the pass where index reaches the list size.
						loop_settings.put("last",index == loopindex);
						loop_settings.put("odd",index%2!=0);
						loop_settings.put("even",index%2==0);
						loop_key = $foreach_index1;
						FaceValue childElement = new FaceValue(loop_items.get(loop_key));
						stringBuilder.append("\n                ");
						// Each child's entry in the updated elements is looked up by the child
						// value itself.
						FaceValue childElementState=new FaceValue(updated_elements.get(childElement));
						stringBuilder.append("\n                ");
						// a menu child needs its overflow visible
						if(new FaceFilters(new FaceValue(childElementState.get("type"))).equalExp(new FaceValue("menu")))
						{
							stringBuilder.append("\n                    ");
							overflow=new FaceValue(Boolean.FALSE);
							stringBuilder.append("\n                ");
						}
						stringBuilder.append("\n            ");
					}
				}
				// Cleared so the loop variables do not carry past the loop.
				loop_settings=new FaceValue(new HashMap());
				stringBuilder.append("\n\n            ");
				if(overflow.parseBooleanValue())
				{
					stringBuilder.append("\n                overflow:auto;\n            ");
				}
				stringBuilder.append("\n            \n        ");
			}
			stringBuilder.append("\n        ");
			stringBuilder.append(pluginStyleMacro(styles,pluginSettings,type));
			stringBuilder.append("\n    ");
		}
		else if(new FaceFilters(elementState).equalExp(new FaceValue("hover")) && hover.parseBooleanValue())
		{
			stringBuilder.append("\n        ");
			stringBuilder.append(pluginStyleMacro(hover,pluginSettings,type));
			stringBuilder.append("\n    ");
		}
		else if(new FaceFilters(elementState).equalExp(new FaceValue("active")) && active.parseBooleanValue())
		{
			stringBuilder.append("\n        ");
			stringBuilder.append(pluginStyleMacro(active,pluginSettings,type));
			stringBuilder.append("\n    ");
		}
		stringBuilder.append("\n\n");
		values_rtn.append(stringBuilder);
		return values_rtn.toString();
	}
	
	public String elementMacro(FaceValue... values)
	{
		//variable declarations
		FaceValue loop_settings=new FaceValue(new HashMap());
		HashMap loop_array = new HashMap<>();
		FaceValue item=new FaceValue();
		FaceValue element_state = new FaceValue();
		FaceValue platform = new FaceValue();
		StringBuilder stringBuilder = new StringBuilder();
		StringBuilder values_rtn = new StringBuilder();
		//default assignments
		if(values.length>0)
		{
			item=values[0];
		}
		if(values.length>1)
		{
			platform=values[1];
		}
		if(values.length>2)
		{
			element_state=values[2];
		}
		stringBuilder.append("\n    ");
		// Core element output always comes before portal element output.
		stringBuilder.append(coreElementMacro(item,platform,element_state));
		stringBuilder.append("\n    ");
		stringBuilder.append(portalElementMacro(item,platform,element_state));
		stringBuilder.append("\n");
		values_rtn.append(stringBuilder);
		return values_rtn.toString();
	}
}
