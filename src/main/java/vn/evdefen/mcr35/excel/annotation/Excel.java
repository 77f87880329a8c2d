/*
 * Marks a class, kept at runtime, as a spreadsheet mapping; ObjectCreator fills EColumn fields
 * only on classes carrying it.
 */
package vn.evdefen.mcr35.excel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Excel {
	public String name();

	public boolean autowidth() default false;

	public boolean sortByIndex() default false;

	public boolean selExport() default false;
}
