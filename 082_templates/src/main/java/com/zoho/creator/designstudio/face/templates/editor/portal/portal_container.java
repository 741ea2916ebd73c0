package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceTemplate;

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
}
