/*
 * Strips accents from text by decomposing it to NFD and dropping every combining mark, with đ and
 * Đ mapped separately. It then optionally swaps each space for another string.
 */
package vn.evdefen.mcr35.excel;

import java.text.Normalizer;

public class Utils {
	/**
	 * Returns the text without its accents ("Họ tên" gives "Ho ten"), with each space replaced
	 * by spaceReplacement unless that is null.
	 */
	public static String removeAccent(String text, String spaceReplacement) {
		// đ and Đ carry no combining mark, so they are replaced by hand
		String result = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
				.replace('đ', 'd').replace('Đ', 'D');
		return spaceReplacement == null ? result : result.replace(" ", spaceReplacement);
	}
}
