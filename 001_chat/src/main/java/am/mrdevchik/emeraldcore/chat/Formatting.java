/*
 * Turns ampersand codes into Minecraft section-sign codes, with colour and style codes each
 * converted only when their flag is set.
 */
package am.mrdevchik.emeraldcore.chat;

import java.util.regex.Pattern;

public class Formatting
{

	/**
	 * Case-insensitive; "&a" and "&A" both match, and styles cover K through R.
	 */
	private static final Pattern COLOR_REGEX = Pattern.compile("(?i)&([0-9A-F])");
	private static final Pattern FORMATTING_REGEX = Pattern.compile("(?i)&([K-R])");

	public static String font(String string, boolean colors, boolean font)
    {
        if (string == null) {
            return "";
        }
        
		String result = string;
		if (colors) {
			// With colours only, "&aHi &lBold" becomes "§aHi &lBold".
			result  =   COLOR_REGEX.matcher(result).replaceAll("\u00a7$1");
		}
		
        if (font) {
            result  =   FORMATTING_REGEX.matcher(result).replaceAll("\u00a7$1");
        }
        
		return result;
	}
}
