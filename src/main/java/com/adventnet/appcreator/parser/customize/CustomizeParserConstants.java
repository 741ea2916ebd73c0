package com.adventnet.appcreator.parser.customize;

/**
 * Token literal values and constants.
 */

public interface CustomizeParserConstants {

	/** End of File. */
	public static final int EOF = 0;
	/** RegularExpression Id. */
	public static final int FL_OPEN = 6;
	/** RegularExpression Id. */
	public static final int FL_CLOSE = 7;
	/** RegularExpression Id. */
	public static final int PERCENTAGE = 8;
	/** RegularExpression Id. */
	public static final int S_QUOTED_IDENTIFIER = 9;
	/** RegularExpression Id. */
	public static final int EQUALS = 10;
	/** RegularExpression Id. */
	public static final int LAYOUT1 = 11;
	/** RegularExpression Id. */
	public static final int NAME = 12;
	/** RegularExpression Id. */
	public static final int COLOR = 13;
	/** RegularExpression Id. */
	public static final int THEME = 14;
	/** RegularExpression Id. */
	public static final int THEMES = 15;
	/** RegularExpression Id. */
	public static final int BASE = 16;
	/** RegularExpression Id. */
	public static final int CUSTOM = 17;
	/** RegularExpression Id. */
	public static final int WIDTH = 18;
	/** RegularExpression Id. */
	public static final int FONT = 19;
	/** RegularExpression Id. */
	public static final int FAMILY = 20;
	/** RegularExpression Id. */
	public static final int SIZE = 21;
	/** RegularExpression Id. */
	public static final int FORM = 22;
	/** RegularExpression Id. */
	public static final int STYLE = 23;
	/** RegularExpression Id. */
	public static final int LABEL = 24;
	/** RegularExpression Id. */
	public static final int ALIGNMENT = 25;
	/** RegularExpression Id. */
	public static final int VIEW = 26;
	/** RegularExpression Id. */
	public static final int SUMMARY = 27;
	/** RegularExpression Id. */
	public static final int GRADIENT = 28;
	/** RegularExpression Id. */
	public static final int COMPONENT = 29;
	/** RegularExpression Id. */
	public static final int HEADER = 30;
	/** RegularExpression Id. */
	public static final int APPLICATION = 31;
	/** RegularExpression Id. */
	public static final int SECTION = 32;
	/** RegularExpression Id. */
	public static final int TAB = 33;
	/** RegularExpression Id. */
	public static final int MENU = 34;
	/** RegularExpression Id. */
	public static final int TEXT1 = 35;
	/** RegularExpression Id. */
	public static final int BUTTON = 36;
	/** RegularExpression Id. */
	public static final int TYPE = 37;
	/** RegularExpression Id. */
	public static final int ITERATION_TYPE = 38;
	/** RegularExpression Id. */
	public static final int NUMERIC = 39;
	/** RegularExpression Id. */
	public static final int DECIMAL_LITERAL = 40;
	/** RegularExpression Id. */
	public static final int IDENTIFIER = 41;
	/** RegularExpression Id. */
	public static final int LETTER = 42;
	/** RegularExpression Id. */
	public static final int DIGIT = 43;
	/** RegularExpression Id. */
	public static final int SPLCHAR = 44;

	/** Lexical state. */
	public static final int DEFAULT = 0;

	/** Literal token values. */
	public static final String[] tokenImage = { "<EOF>", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"\\r\\n\"", "\" \"", "\"{\"", "\"}\"", "\"%\"", "<S_QUOTED_IDENTIFIER>", "\"=\"", "\"layout\"", "\"name\"", "\"color\"", "\"theme\"", "\"themes\"", "\"base\"", "\"custom\"", "\"width\"", "\"font\"", "\"family\"", "\"size\"", "\"form\"", "\"style\"", "\"label\"", "\"alignment\"", "\"view\"", "\"summary\"", "\"gradient\"", "\"component\"", "\"header\"", "\"application\"", "\"section\"", "\"tab\"", "\"menu\"", "\"text\"", "\"button\"", "\"type\"", "<ITERATION_TYPE>", "<NUMERIC>", "<DECIMAL_LITERAL>", "<IDENTIFIER>", "<LETTER>", "<DIGIT>", "<SPLCHAR>" };

}
