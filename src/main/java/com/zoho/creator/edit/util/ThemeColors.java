/*
 * Holds fixed colour palettes as enums and looks them up by numeric codes. The Android and iOS
 * enums map a preset code from 1 to 10 to a light and a dark hex value, and expose the light one.
 * ThemeBrandColors keys three-element JSON arrays by layout type and preset code, each tagged
 * light or dark. DefaultThemeBrandColors keys two comma-separated hex lists by a theme key. Each
 * static getter scans values() in order and throws IllegalArgumentException on an unknown code.
 * getThemeAndColors nests every ThemeBrandColors entry into one JSON object, first by layout, then
 * by theme type, then by code.
 */
package com.zoho.creator.edit.util;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeColors {


	/**
	 * Ten Android presets with codes 1 to 10, each holding a light-mode and a dark-mode hex value.
	 * getColorHex returns the light-mode value.
	 */
	public static enum AndroidThemeColors {

		COLOR_1(1, "#3A54B2", "#536DCB"),
		COLOR_2(2, "#1F2024", "#DBDBDB"),
		COLOR_3(3, "#B45C5B", "#AE6361"),
		COLOR_4(4, "#1FB45A", "#1FA257"),
		COLOR_5(5, "#EB912A", "#E0871A"),
		COLOR_6(6, "#48BBB4", "#41AEA9"),
		COLOR_7(7, "#B45B70", "#AE6175"),
		COLOR_8(8, "#F0477B", "#DF4574"),
		COLOR_9(9, "#E64D4A", "#DA4743"),
		COLOR_10(10, "#6155D7", "#6155D7"),
		;
		/**
		 * presetColorCode is the key that getAndroidBrandColor matches. The codes are distinct, so
		 * the first match is the only match.
		 */
		private int presetColorCode;
		private String lightModeColor;
		private String darkModeColor;

		private AndroidThemeColors(int colorCode, String lightModeColor, String darkModeColor) {
			this.presetColorCode = colorCode;
			this.lightModeColor = lightModeColor;
			this.darkModeColor = darkModeColor;
		}

		public String getColorHex() {
			return lightModeColor;
		}

		/**
		 * Scans the ten constants in order. For example, 4 returns COLOR_4, while 0 or 11 throws
		 * IllegalArgumentException instead of returning null, so callers must pass a code from 1
		 * to 10 or catch the exception.
		 */
		public static AndroidThemeColors getAndroidBrandColor(int colorCode) {

			for (AndroidThemeColors themeBrandColor : AndroidThemeColors.values()) {

				if (themeBrandColor.presetColorCode == colorCode) {

					return themeBrandColor;
				}
			}
			throw new IllegalArgumentException("Invalid Android color Code: " + colorCode);
		}
	}

	/**
	 * The iOS palette has the same shape as the Android one: codes 1 to 10, each with a light and
	 * a dark hex, and only the light value is returned by getColorHex.
	 */
	public static enum IOSThemeColors {

		COLOR_1(1, "#0079FF", "#0A83FF"),
		COLOR_2(2, "#1E1F23", "#DBDBDB"),
		COLOR_3(3, "#B35D5B", "#AD6361"),
		COLOR_4(4, "#1FB35B", "#26AD5D"),
		COLOR_5(5, "#EB9029", "#E69232"),
		COLOR_6(6, "#49BAB4", "#50B5B0"),
		COLOR_7(7, "#B35B71", "#AD6174"),
		COLOR_8(8, "#F04774", "#EB5280"),
		COLOR_9(9, "#E54D49", "#E05753"),
		COLOR_10(10, "#1E1F23", "#2A2B30"),
		;
		private int presetColorCode;
		private String lightModeColor;
		private String darkModeColor;

		private IOSThemeColors(int presetColorCode, String lightModeColor, String darkModeColor) {
			this.presetColorCode = presetColorCode;
			this.lightModeColor = lightModeColor;
			this.darkModeColor = darkModeColor;
		}


		public String getColorHex() {
			return lightModeColor;
		}

		/**
		 * Same lookup rules as the Android version. For example, 10 gives COLOR_10, whose
		 * getColorHex is "#1E1F23", and any code outside 1 to 10 throws.
		 */
		public static IOSThemeColors getIOSBrandColor(int colorCode) {

			for (IOSThemeColors themeBrandColor : IOSThemeColors.values()) {

				if (themeBrandColor.presetColorCode == colorCode) {

					return themeBrandColor;
				}
			}
			throw new IllegalArgumentException("Invalid IOS color Code: " + colorCode);
		}
	}


	/**
	 * Produces the shape {layoutType: {themeType: {presetCode: colorArray}}}, with every key
	 * turned into a string. optJSONObject with a default hands back a new empty object when the
	 * key is absent. For example, THEME_101_1 creates "101", then "light" inside it, then "1".
	 * Later, THEME_101_11 finds "101" and adds "dark" beside "light".
	 */
	public static JSONObject getThemeAndColors() {
		JSONObject themeVsColor = new JSONObject();

		for (ThemeBrandColors themeAndColor : ThemeBrandColors.values()) {

			JSONObject theme = themeVsColor.optJSONObject(String.valueOf(themeAndColor.layoutType), new JSONObject());
			JSONObject colors = theme.optJSONObject(themeAndColor.themeType, new JSONObject());
			colors.put(String.valueOf(themeAndColor.presetColorCode), themeAndColor.presetColorArray);
			// Writing the object back is what attaches a newly created default object to its
			// parent. For a key that already existed, it stores the object that was just read.
			theme.put(themeAndColor.themeType, colors);

			themeVsColor.put(String.valueOf(themeAndColor.layoutType), theme);
		}

		return themeVsColor;
	}


	/**
	 * Presets keyed by the pair (layoutType, presetColorCode). In the listed constants, codes
	 * below 11 are tagged "light" and codes 11 and above are tagged "dark". Layouts 301 and 302
	 * have only dark entries. Each array holds three strings: index 0 is the value returned by
	 * getColorHex, index 1 is a second hex value, and index 2 is either "active" or empty. Within
	 * each layout, "active" appears only on code 11.
	 */
	public static enum ThemeBrandColors {

		/**
		 * Each array is parsed from JSON text once, when the enum class initialises. A literal
		 * that fails to parse would throw JSONException during class initialisation and make the
		 * whole enum unusable.
		 */
		THEME_101_1(101, 1, "light", new JSONArray("[\"#5051F9\",\"#FFFFFF\",\"\"]")),
		THEME_101_2(101, 2, "light", new JSONArray("[\"#EB2257\",\"#FFFFFF\",\"\"]")),
		THEME_101_3(101, 3, "light", new JSONArray("[\"#0DA04F\",\"#FFFFFF\",\"\"]")),
		THEME_101_4(101, 4, "light", new JSONArray("[\"#F8670D\",\"#FFFFFF\",\"\"]")),
		THEME_101_5(101, 5, "light", new JSONArray("[\"#0093FF\",\"#FFFFFF\",\"\"]")),
		THEME_101_11(101, 11, "dark", new JSONArray("[\"#5051F9\",\"#12132B\",\"active\"]")),
		THEME_101_12(101, 12, "dark", new JSONArray("[\"#EFCD6F\",\"#141829\",\"\"]")),
		THEME_101_13(101, 13, "dark", new JSONArray("[\"#0DA04F\",\"#151917\",\"\"]")),
		THEME_101_14(101, 14, "dark", new JSONArray("[\"#F8670D\",\"#181513\",\"\"]")),
		THEME_101_15(101, 15, "dark", new JSONArray("[\"#0093FF\",\"#141A1F\",\"\"]")),

		THEME_102_1(102, 1, "light", new JSONArray("[\"#F9258F\",\"#FFFFFF\",\"\"]")),
		THEME_102_2(102, 2, "light", new JSONArray("[\"#5051F9\",\"#FFFFFF\",\"\"]")),
		THEME_102_3(102, 3, "light", new JSONArray("[\"#F8670D\",\"#FFFFFF\",\"\"]")),
		THEME_102_4(102, 4, "light", new JSONArray("[\"#0093FF\",\"#FFFFFF\",\"\"]")),
		THEME_102_11(102, 11, "dark", new JSONArray("[\"#F9258F\",\"#4825C6\",\"active\"]")),
		THEME_102_12(102, 12, "dark", new JSONArray("[\"#119c60\",\"#451c92\",\"\"]")),
		THEME_102_13(102, 13, "dark", new JSONArray("[\"#7d2cff\",\"#1f1333\",\"\"]")),
		THEME_102_14(102, 14, "dark", new JSONArray("[\"#f36a1b\",\"#5e1890\",\"\"]")),

		THEME_103_1(103, 1, "light", new JSONArray("[\"#3f27b4\",\"#FFFFFF\",\"\"]")),
		THEME_103_2(103, 2, "light", new JSONArray("[\"#EB2257\",\"#FFFFFF\",\"\"]")),
		THEME_103_3(103, 3, "light", new JSONArray("[\"#0dA088\",\"#FFFFFF\",\"\"]")),
		THEME_103_4(103, 4, "light", new JSONArray("[\"#E66e05\",\"#FFFFFF\",\"\"]")),
		THEME_103_11(103, 11, "dark", new JSONArray("[\"#3f27b4\",\"#1b1452\",\"active\"]")),
		THEME_103_12(103, 12, "dark", new JSONArray("[\"#DB2B54\",\"#1a2136\",\"\"]")),
		THEME_103_13(103, 13, "dark", new JSONArray("[\"#D99F23\",\"#1b1f2e\",\"\"]")),
		THEME_103_14(103, 14, "dark", new JSONArray("[\"#1DA8F8\",\"#252b44\",\"\"]")),
		THEME_103_15(103, 15, "dark", new JSONArray("[\"#EFCD6F\",\"#141829\",\"\"]")),

		THEME_104_1(104, 1, "light", new JSONArray("[\"#DC2FC0\",\"#FFFFFF\",\"\"]")),
		THEME_104_2(104, 2, "light", new JSONArray("[\"#16A263\",\"#FFFFFF\",\"\"]")),
		THEME_104_3(104, 3, "light", new JSONArray("[\"#FB7413\",\"#FFFFFF\",\"\"]")),
		THEME_104_4(104, 4, "light", new JSONArray("[\"#00C1C1\",\"#FFFFFF\",\"\"]")),
		THEME_104_5(104, 5, "light", new JSONArray("[\"#DF3C3F\",\"#FFFFFF\",\"\"]")),
		THEME_104_11(104, 11, "dark", new JSONArray("[\"#DC2FC0\",\"#241C4B\",\"active\"]")),
		THEME_104_12(104, 12, "dark", new JSONArray("[\"#16A263\",\"#241C4B\",\"\"]")),
		THEME_104_13(104, 13, "dark", new JSONArray("[\"#FB7413\",\"#1D130C\",\"\"]")),
		THEME_104_14(104, 14, "dark", new JSONArray("[\"#00C1C1\",\"#0E1B1B\",\"\"]")),
		THEME_104_15(104, 15, "dark", new JSONArray("[\"#DF3C3F\",\"#1B0E0E\",\"\"]")),
		THEME_104_16(104, 16, "dark", new JSONArray("[\"#F7C80B\",\"#1135A1\",\"\"]")),

		THEME_201_1(201, 1, "light", new JSONArray("[\"#FC5A40\",\"#F4F4F6\",\"\"]")),
		THEME_201_2(201, 2, "light", new JSONArray("[\"#F03E79\",\"#F6F3F4\",\"\"]")),
		THEME_201_3(201, 3, "light", new JSONArray("[\"#0AA457\",\"#F3F5F4\",\"\"]")),
		THEME_201_4(201, 4, "light", new JSONArray("[\"#7C12B1\",\"#F5F3F6\",\"\"]")),
		THEME_201_5(201, 5, "light", new JSONArray("[\"#0080FF\",\"#F3F4F5\",\"\"]")),
		THEME_201_11(201, 11, "dark", new JSONArray("[\"#FF2667\",\"#1A1B27\",\"active\"]")),
		THEME_201_12(201, 12, "dark", new JSONArray("[\"#FF2667\",\"#232788\",\"\"]")),
		THEME_201_13(201, 13, "dark", new JSONArray("[\"#F17507\",\"#321F0E\",\"\"]")),
		THEME_201_14(201, 14, "dark", new JSONArray("[\"#2587FF\",\"#212A4E\",\"\"]")),

		THEME_202_1(202, 1, "light", new JSONArray("[\"#F03D79\",\"#F2f2F3\",\"\"]")),
		THEME_202_2(202, 2, "light", new JSONArray("[\"#AA32E7\",\"#F5f4F5\",\"\"]")),
		THEME_202_3(202, 3, "light", new JSONArray("[\"#FA5C42\",\"#F5F4F4\",\"\"]")),
		THEME_202_4(202, 4, "light", new JSONArray("[\"#457EEE\",\"#F3F4F6\",\"\"]")),
		THEME_202_5(202, 5, "light", new JSONArray("[\"#6147E5\",\"#F4F4F5\",\"\"]")),
		THEME_202_11(202, 11, "dark", new JSONArray("[\"#F03E79\",\"#281F38\",\"active\"]")),
		THEME_202_12(202, 12, "dark", new JSONArray("[\"#F0683E\",\"#201345\",\"\"]")),
		THEME_202_13(202, 13, "dark", new JSONArray("[\"#FF9D00\",\"#106069\",\"\"]")),
		THEME_202_14(202, 14, "dark", new JSONArray("[\"#006AFF\",\"#002145\",\"\" ]")),

		THEME_301_11(301, 11, "dark", new JSONArray("[\"#4D3AC6\",\"#C131F1\",\"active\"]")),
		THEME_301_12(301, 12, "dark", new JSONArray("[\"#3555d7\",\"#1cc1a8\",\"\"]")),
		THEME_301_13(301, 13, "dark", new JSONArray("[\"#273159\",\"#2a1133\",\"\"]")),
		THEME_301_14(301, 14, "dark", new JSONArray("[\"#e43232\",\"#b328da\",\"\" ]")),
		THEME_301_15(301, 15, "dark", new JSONArray("[\"#00a352\",\"#0090bc\",\"\"]")),

		THEME_302_11(302, 11, "dark", new JSONArray("[\"#8643F4\",\"#EA4289\",\"active\"]")),
		THEME_302_12(302, 12, "dark", new JSONArray("[\"#10983D\",\"#2F72CF\",\"\"]")),
		THEME_302_13(302, 13, "dark", new JSONArray("[\"#4977F7\",\"#8E37E8\",\"\"]")),
		THEME_302_14(302, 14, "dark", new JSONArray("[\"#1A3D53\",\"#26533C\",\"\" ]")),
		THEME_302_15(302, 15, "dark", new JSONArray("[\"#291A53\",\"#502653\",\"\"]")),

		THEME_303_1(303, 1, "light", new JSONArray("[\"#6223E9\",\"#ffffff\",\"\"]")),
		THEME_303_2(303, 2, "light", new JSONArray("[\"#E33C3F\",\"#ffffff\",\"\"]")),
		THEME_303_3(303, 3, "light", new JSONArray("[\"#1B996F\",\"#ffffff\",\"\"]")),
		THEME_303_4(303, 4, "light", new JSONArray("[\"#70460C\",\"#ffffff\",\"\"]")),
		THEME_303_11(303, 11, "dark", new JSONArray("[\"#E00A51\",\"#1D1115\",\"active\"]")),
		THEME_303_12(303, 12, "dark", new JSONArray("[\"#1B996F\",\"#1f322c\",\"\"]")),

		THEME_304_1(304, 1, "light", new JSONArray("[\"#4C2EC2\",\"#ffffff\",\"\"]")),
		THEME_304_2(304, 2, "light", new JSONArray("[\"#E33C3F\",\"#ffffff\",\"\"]")),
		THEME_304_3(304, 3, "light", new JSONArray("[\"#1B996F\",\"#ffffff\",\"\"]")),
		THEME_304_4(304, 4, "light", new JSONArray("[\"#70460C\",\"#ffffff\",\"\"]")),
		THEME_304_11(304, 11, "dark", new JSONArray("[\"#3333FF\",\"#7E33FF\",\"active\"]")),
		THEME_304_12(304, 12, "dark", new JSONArray("[\"#1B1D2F\",\"#212139\",\"\"]")),
		THEME_304_13(304, 13, "dark", new JSONArray("[\"#1D3194\",\"#EA26B9\",\"\"]")),
		THEME_304_14(304, 14, "dark", new JSONArray("[\"#174AD3\",\"#009999\",\"\"]"));

		/**
		 * layoutType and presetColorCode together identify a constant. themeType becomes the
		 * middle key in getThemeAndColors.
		 */
		private int layoutType;
		private int presetColorCode;
		private JSONArray presetColorArray;
		private String themeType;

		private ThemeBrandColors(int layoutType, int presetColorCode, String themeType, JSONArray presetColorArray) {

			this.layoutType = layoutType;
			this.presetColorCode = presetColorCode;
			this.themeType = themeType;
			this.presetColorArray = presetColorArray;
		}

		public JSONArray getPresetColorArray() {

			return presetColorArray;
		}

		/**
		 * Returns the first element of the array. For example, THEME_101_12 gives "#EFCD6F".
		 */
		public String getColorHex() {

			return presetColorArray.getString(0);
		}

		/**
		 * Both values must match. For example, (102, 15) throws even though layout 101 has a code
		 * 15, because layout 102 has none. The message reports only the layout, not the colour
		 * code.
		 */
		public static ThemeBrandColors getTheme(int layoutType, int colorCode) {

			for (ThemeBrandColors themeBrandColor : ThemeBrandColors.values()) {

				if (themeBrandColor.layoutType == layoutType && themeBrandColor.presetColorCode == colorCode) {

					return themeBrandColor;
				}
			}
			throw new IllegalArgumentException("Invalid Theme Layout: " + layoutType);
		}

		/**
		 * @return the layoutType
		 */
		public int getLayoutType() {

			return layoutType;
		}

		/**
		 * @return the presetColorCode
		 */
		public int getPresetColorCode() {

			return presetColorCode;
		}

		/**
		 * @return the themeType
		 */
		public String getThemeType() {

			return themeType;
		}

	}

	/**
	 * Each theme key from 1 to 11 holds two comma-separated hex lists, version0 and version1, and
	 * getHexValue chooses between them. List lengths differ per theme, from one entry in THEME_7
	 * to ten in THEME_8 and THEME_9.
	 */
	public static enum DefaultThemeBrandColors {

		THEME_1(1, "#1abc9c,#fb3e54,#3590e1,#222326,#4580c2,#4bc096,#136DAD,#E663C3",
				"#3aa687,#fb3e54,#2794ee,#222326,#2972c4,#35b386,#136DAD,#763de5"),

		THEME_2(2, "#334E68,#fa4a5e,#DB8F48,#11A9B1,#2B745E", "#319062,#fa4a5e,#DB8F48,#1ca1a8,#1a7568"),

		THEME_3(3, "#fc5f74,#3590e1,#000000,#4580c2,#46c195,#1778BD,#E663C3",
				"#e25361,#3590e1,#000000,#2a6bb4,#3ba982,#1778BD,#763de5"),

		THEME_4(4, "#5c94bd,#14616D,#CA377B,#272d83,#49BF59,#be161e",
				"#2e7db7,#14616D,#CA377B,#3d44ab,#40ae4f,#c52a52"),

		THEME_5(5, "#1F87E5,#3949AB,#9B26B0,#1B97A7,#e8564c,#A95F2A,#6D4C41,#1E2226,#558B2E",
				"#2971D1,#3949AB,#9B26B0,#1B97A7,#e8564c,#A95F2A,#6D4C41,#1E2226,#558B2E"),

		THEME_6(6, "#24272c,#d8219d,#EC4E17,#2AABAC,#fb5058,#55b3e7,#26b7fa",
				"#222326,#d8219d,#EC4E17,#2AABAC,#fb5058,#1c90d0,#0c91cf"),

		THEME_7(7, "#31C8CF", "#20b8bf"),

		THEME_8(8, "#29BA91,#008AF3,#EA457F,#6B47F4,#365AEB,#FF7659,#1DD67C,#FF8B3B,#643E77,#2B9DFA",
				"#35a981,#008AF3,#EA457F,#5f3fda,#365AEB,#eb6043,#17b568,#ea7321,#643E77,#1E87DD"),

		THEME_9(9, "#EA457F,#6B47F4,#365AEB,#FF7659,#1DD67C,#FF8B3B,#643E77,#2B9DFA,#008AF3,#29BA91",
				"#D64475,#6342E2,#365AEB,#F06142,#19B76A,#E57528,#682987,#0D83E4,#0F7BD3,#0A9A71"),

		THEME_10(10, "#0A9370,#2A6FFC", "#0A9370,#2A6FFC"),

		THEME_11(11, "#5051F9,#149954,#F65828,#EA2142,#6e1cf4,#EF1F4F",
				"#5051F9,#149954,#F65828,#EA2142,#6e1cf4,#EF1F4F");

		/**
		 * key is public and is compared directly by getTheme.
		 */
		public int key;
		private String version0;
		private String version1;

		private DefaultThemeBrandColors(int key, String version0, String version1) {

			this.key = key;
			this.version0 = version0;
			this.version1 = version1;
		}

		/**
		 * colorcode is a 1-based position in the chosen list. For example, THEME_2 with colorcode
		 * 3 and isNewTheme false splits version0 into five entries and returns index 2, which is
		 * "#DB8F48". A colorcode of 0, or one above the list length, throws
		 * IndexOutOfBoundsException, and a null isNewTheme throws NullPointerException when it is
		 * unboxed.
		 */
		public String getHexValue(int colorcode, Boolean isNewTheme) {

			String value = isNewTheme ? version1 : version0;
			List<String> myList = Arrays.asList(value.split(","));
			return myList.get(colorcode - 1);
		}

		/**
		 * Scans the constants for a matching key. For example, 7 returns THEME_7, while 0 or 12
		 * throws IllegalArgumentException.
		 */
		public static DefaultThemeBrandColors getTheme(int key) {

			for (DefaultThemeBrandColors d : DefaultThemeBrandColors.values()) {

				if (d.key == key) {

					return d;
				}
			}
			throw new IllegalArgumentException("Invalid Theme key: " + key);
		}
	}
}
