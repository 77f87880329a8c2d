/*
 * Runtime annotation for a field or method, naming the spreadsheet column it maps to and how that
 * column looks. ObjectCreator scans fields only and reads name, matched against upper-cased
 * headers, and dateFormat, used when text goes into a Date field.
 */
package vn.evdefen.mcr35.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface EColumn {
	// Compared upper-cased, so letter case in the name does not matter.
	public String name();

	public EColor color() default EColor.BLACK;

	public int width() default 20;

	// A SimpleDateFormat pattern, applied by ObjectCreator when a text cell fills a Date field.
	public String dateFormat() default "dd/MM/yyyy";

	public boolean export() default false;

	public int index() default -1;

	// Named colors, each holding a fixed code string in value, set through its constructor.
	public enum EColor {
		AQUA("49"), AUTOMATIC("64"), BLACK("8"), BLUE("12"), BLUE_GREY("54"), BRIGHT_GREEN("11"), BROWN(
				"60"), CORAL("29"), CORNFLOWER_BLUE("24"), DARK_BLUE("18"), DARK_GREEN("58"), DARK_RED(
						"16"), DARK_TEAL("56"), DARK_YELLOW("19"), GOLD("51"), GREEN("17"), GREY_25_PERCENT(
								"22"), GREY_40_PERCENT("55"), GREY_50_PERCENT("23"), GREY_80_PERCENT(
										"63"), INDIGO("62"), LAVENDER("46"), LEMON_CHIFFON("26"), LIGHT_BLUE(
												"48"), LIGHT_CORNFLOWER_BLUE("31"), LIGHT_GREEN("42"), LIGHT_ORANGE(
														"52"), LIGHT_TURQUOISE("41"), LIGHT_YELLOW("43"), LIME(
																"50"), MAROON("25"), OLIVE_GREEN("59"), ORANGE(
																		"53"), ORCHID("28"), PALE_BLUE("44"), PINK(
																				"14"), PLUM("61"), RED("10"), ROSE(
																						"45"), ROYAL_BLUE("30"), SEA_GREEN(
																								"57"), SKY_BLUE(
																										"40"), TAN(
																												"47"), TEAL(
																														"21"), TURQUOISE(
																																"15"), YELLOW(
																																		"13"), VIOLET(
																																				"20"), WHITE(
																																						"9");
		public String value;

		EColor(String value) {
			this.value = value;
		}
	}
}
