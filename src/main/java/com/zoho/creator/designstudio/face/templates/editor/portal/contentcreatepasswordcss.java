/*
 * Builds a CSS stylesheet for a password-creation form from the nested style settings held in the
 * element input. The output has rules for the field label, the text and password inputs, their
 * placeholders and the update button, followed by a fixed tooltip rule. The constructor wraps the
 * input map's entries once, and execute walks paths such as style.field.label.color, appending a
 * declaration only when each key on the path passes parseBooleanValue. Each rule-opening constant
 * first closes the previous rule's brace, so the appends must stay in this order. If generation
 * throws, an error message is appended after whatever CSS was already built.
 */
package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class contentcreatepasswordcss implements FaceTemplate{
	private static final String LABEL = "label";
	private static final String TEXT = "text";
	/**
	 * These fragments are concatenated verbatim, so their whitespace becomes the indentation of
	 * the emitted CSS; the _4, _8 and _12 suffixes give the number of spaces after the newline.
	 */
	private static final String LINE_INDENT_8 = "\n        ";
	/**
	 * Closes the update-button rule and then writes a fixed tooltip rule, which ends the
	 * stylesheet.
	 */
	private static final String RULE_END_HOVER_TOOL_TIP = "\n}\n\n.hover-tool-tip{\n\tpadding: 20px !important;\n\tborder:1px solid #E5E9F4 !important;\n}\n";
	private static final String COLOR_PROPERTY_PREFIX_12 = "\n            color: ";
	private static final String COLOR = "color";
	/**
	 * Opens the first rule, so unlike the later *_RULE_OPEN constants it does not start with a
	 * newline and closing brace.
	 */
	private static final String DT_RULE_OPEN = ".addpasswordoutersection .form dt {\n    ";
	private static final String PLACEHOLDER = "placeholder";
	private static final String COLOR_PROPERTY_PREFIX_8 = "\n        color: ";
	private static final String FIELD = "field";
	private static final String BUTTON_UPD_RULE_OPEN = "\n}\n\n.addpasswordoutersection .form dl .buttonUpd,\n.addpasswordoutersection .form dl .buttonUpd:hover {\n    ";
	private static final String STYLE = "style";
	private static final String BUTTON = "button";
	private static final String FONT_FAMILY_PREFIX_8 = "\n        font-family: ";
	/**
	 * Ends a declaration and returns to four-space indent; IMPORTANT_INDENT_8_CLOSE is the
	 * eight-space form used inside the guarded blocks.
	 */
	private static final String IMPORTANT_RULE_CLOSE = " !important;\n    ";
	private static final String PLACEHOLDER_RULE_OPEN = "\n}\n\n.addpasswordoutersection dd .cpassword_container input[type=\"text\"]::placeholder,\n.addpasswordoutersection dd .cpassword_container input[type=\"password\"]::placeholder\n {\n    ";
	private static final String LINE_INDENT_4 = "\n    ";
	private static final String IMPORTANT_INDENT_8_CLOSE = " !important;\n        ";
	private static final String INPUT_RULE_OPEN = "\n}\n\n.addpasswordoutersection dd .cpassword_container input[type=\"text\"], \n.addpasswordoutersection dd .cpassword_container input[type=\"password\"] {\n    ";
	private static final String VALUE = "value";
	private static final String TYPOGRAPHY = "typography";
	private static final String FONT = "font";
	private static final String FAMILY = "family";
	private static final String TRANSPARENT_BACKGROUND = "\n            background-color:transparent !important;\n        ";
	private static final String BORDER = "border";
	private static final String BORDER_COLOR_PREFIX = "\n            border-color: ";
	private static final String TRANSPARENT_BORDER = "\n            border-color: transparent !important;\n        ";
	private static final String BACKGROUND = "background";
	private static final String BACKGROUND_COLOR_PREFIX = "\n            background-color: ";
	private static final Logger LOGGER = Logger.getLogger(contentcreatepasswordcss.class.getName());
	private static final int MAX_DEPTH = 50;
	/**
	 * Named in the error text appended by the catch block in execute; an empty value drops the "
	 * in ..." suffix.
	 */
	String currentFile = "contentcreatepasswordcss";
	int includeDepth = 0;
	FaceValue elementId;
	FaceValue mobile_view;
	FaceValue rendering_mode;
	/**
	 * Root of every style lookup in execute.
	 */
	FaceValue element;
	public contentcreatepasswordcss(Map inp){
		// Delegates to the two-argument constructor with an empty second map.
		this(inp, new HashMap());
	}

	/**
	 * Wraps each expected key of inp in a FaceValue, passing null when a key is absent; inp itself
	 * must be non-null because Map.get is called on it.
	 */
	public contentcreatepasswordcss(Map inp, Map l10n){
		this.elementId=new FaceValue((Object) inp.get("elementId"));
		this.mobile_view=new FaceValue((Object) inp.get("mobile_view"));
		this.rendering_mode=new FaceValue((Object) inp.get("rendering_mode"));
		this.element=new FaceValue((Object) inp.get("element"));
	}

	/**
	 * Builds the stylesheet in a single pass into buf. A nested value is read only after every
	 * parent key on its path has passed parseBooleanValue, so a missing branch simply leaves its
	 * declarations out of the rule.
	 */
	public String execute(Map input){
		StringBuilder buf=new StringBuilder();
		StringBuilder exprBuf =  new StringBuilder();
		try{
			FaceValue taskObj= new FaceValue(new HashMap<>());

			Map<String,FaceValue> local_vars = new HashMap();
			// The label rule gets a color only when style, style.field, style.field.label and
			// label.color all pass.
			buf.append(DT_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(FIELD));
				if(taskObj.parseBooleanValue()){
					// Indentation is appended as soon as style.field passes, even if no color
					// follows, so a rule body may contain only whitespace.
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(LABEL));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(LABEL).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(FIELD).get(LABEL).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_4);
				}
			}
			buf.append(INPUT_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(FIELD));
				if(taskObj.parseBooleanValue()){
					buf.append(LINE_INDENT_8);
					// Once style.field passes, this if/else writes a background declaration in
					// either case. For example, a color of #fff produces background-color: #fff
					// !important, while a missing background or color produces
					// background-color:transparent !important.
					if(new FaceValue(element.get(STYLE).get(FIELD).get(BACKGROUND)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(FIELD).get(BACKGROUND).get(COLOR)).parseBooleanValue()) {
						buf.append(BACKGROUND_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(FIELD).get(BACKGROUND).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BACKGROUND);
					}
					buf.append(LINE_INDENT_8);
					// Follows the same pattern as the background: the configured border color is
					// used when present, otherwise border-color: transparent.
					if(new FaceValue(element.get(STYLE).get(FIELD).get(BORDER)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(FIELD).get(BORDER).get(COLOR)).parseBooleanValue()) {
						buf.append(BORDER_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(FIELD).get(BORDER).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BORDER);
					}
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(VALUE));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(VALUE).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(FIELD).get(VALUE).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_4);
				}
			}
			// The font family goes into the input rule outside the style and field guards, so it
			// depends only on the typography.font.family path.
			buf.append(LINE_INDENT_4);
			taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
				if(taskObj.parseBooleanValue()){
					buf.append(FONT_FAMILY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_RULE_CLOSE);
				}
			}
			// Closes the input rule and opens the placeholder rule. The placeholder color uses the
			// eight-space prefix because this block has no LINE_INDENT_8 wrapper around it.
			buf.append(PLACEHOLDER_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(FIELD));
				if(taskObj.parseBooleanValue()){
					taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(FIELD).get(PLACEHOLDER).get(COLOR))).append(IMPORTANT_RULE_CLOSE);
						}
					}
				}
			}
			// The same font family is repeated inside the placeholder rule, so placeholders follow
			// the form font.
			buf.append(LINE_INDENT_4);
			taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
				if(taskObj.parseBooleanValue()){
					buf.append(FONT_FAMILY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_RULE_CLOSE);
				}
			}
			// Opens one rule for the update button and its hover state, so both render with the
			// same text, background and border colors.
			buf.append(BUTTON_UPD_RULE_OPEN);
			taskObj=new FaceValue(element.get(STYLE));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(BUTTON));
				if(taskObj.parseBooleanValue()){
					buf.append(LINE_INDENT_8);
					taskObj=new FaceValue(element.get(STYLE).get(BUTTON).get(TEXT));
					if(taskObj.parseBooleanValue()){
						taskObj=new FaceValue(element.get(STYLE).get(BUTTON).get(TEXT).get(COLOR));
						if(taskObj.parseBooleanValue()){
							buf.append(COLOR_PROPERTY_PREFIX_12).append(new FaceValue(element.get(STYLE).get(BUTTON).get(TEXT).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
						}
					}
					buf.append(LINE_INDENT_8);
					// Button background falls back to transparent exactly as the field background
					// does.
					if(new FaceValue(element.get(STYLE).get(BUTTON).get(BACKGROUND)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(BUTTON).get(BACKGROUND).get(COLOR)).parseBooleanValue()) {
						buf.append(BACKGROUND_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(BUTTON).get(BACKGROUND).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BACKGROUND);
					}
					buf.append(LINE_INDENT_8);
					if(new FaceValue(element.get(STYLE).get(BUTTON).get(BORDER)).parseBooleanValue() && new FaceValue(element.get(STYLE).get(BUTTON).get(BORDER).get(COLOR)).parseBooleanValue()) {
						buf.append(BORDER_COLOR_PREFIX).append(new FaceValue(element.get(STYLE).get(BUTTON).get(BORDER).get(COLOR))).append(IMPORTANT_INDENT_8_CLOSE);
					} else {
						buf.append(TRANSPARENT_BORDER);
					}
					buf.append(LINE_INDENT_4);
				}
			}
			buf.append(LINE_INDENT_4);
			// The font family is repeated a third time, inside the button rule.
			taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT));
			if(taskObj.parseBooleanValue()){
				taskObj=new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY));
				if(taskObj.parseBooleanValue()){
					buf.append(FONT_FAMILY_PREFIX_8).append(new FaceValue(element.get(STYLE).get(TYPOGRAPHY).get(FONT).get(FAMILY))).append(IMPORTANT_RULE_CLOSE);
				}
			}
			// The constant first closes the button rule and then writes the tooltip rule, so every
			// opened brace is balanced.
			buf.append(RULE_END_HOVER_TOOL_TIP);
		}
		catch(Exception e){
			// Any exception is logged at SEVERE level and the CSS built so far is kept, so the
			// caller receives partial output ending in this message rather than an exception.
			LOGGER.log(Level.SEVERE, "Exception occured in generating content", e);
			buf.append("Error occured in generating content");
			if(!currentFile.isEmpty()) buf.append(" in ").append(currentFile);
		}
		return buf.toString();
	}

	/**
	 * Parses the Json string that is passed.
	 * @param input - Json string.
	 * @return returns FaceValue type of parsed Json string.
	 */
	private FaceValue parseJSON(String input){
		// Malformed JSON yields a wrapped empty JSONObject instead of propagating the
		// ParseException.
		try{
			return new FaceValue(new JSONParser().parse(input));
		}catch(ParseException pe){
			return new FaceValue(new JSONObject());
		}
	}

}
