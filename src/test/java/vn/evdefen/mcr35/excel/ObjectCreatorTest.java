/*
 * Tests ObjectCreator end to end by writing real .xls files with Apache POI and reading them back
 * into annotated classes. Each test builds a sheet through write, with headers in row 0 and data
 * below, then checks the fields of the returned objects. The cases cover headers that differ in
 * case or accents, and text, number, formula, date and blank cells. They also cover unknown
 * headers, a class without @Excel and a failing numeric parse. Expected dates come from day, which
 * uses the same pattern as Person's date column.
 */
package vn.evdefen.mcr35.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vn.evdefen.mcr35.excel.annotation.EColumn;
import vn.evdefen.mcr35.excel.annotation.Excel;

public class ObjectCreatorTest {
	/**
	 * Gives each test its own folder, deleted afterwards, so files written by write never leak
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Excel(name = "person")
	static class Person {
		@EColumn(name = "Ho ten")
		String name;
		@EColumn(name = "Tuoi")
		Integer age;
		@EColumn(name = "Chieu cao")
		Double height;
		@EColumn(name = "Ma so")
		Long id;
		@EColumn(name = "Tang")
		Short floor;
		@EColumn(name = "Da ket hon")
		Boolean married;
		@EColumn(name = "Ngay sinh", dateFormat = "yyyy-MM-dd")
		Date birthday;
		/**
		 * Starts at -1 so a test can tell that a blank cell left this primitive untouched rather
		 * than setting it to 0.
		 */
		@EColumn(name = "So con")
		int children = -1;
	}

	static class NotExcel {
		@EColumn(name = "Ho ten")
		String name;
	}

	// Writes the rows to a first sheet, row 0 first: Strings as text ("=..." as a formula, its
	// result cached), Numbers as numbers, Dates as date-formatted cells, null as a blank cell.
	private String write(Object[]... rows) throws Exception {
		// HSSF writes the older binary .xls format, so createObject is exercised on that format.
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		// One style is shared by every date cell the call writes, rather than one new style per
		// cell.
		CellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat((short) 14);
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				Cell cell = row.createCell(c);
				Object value = rows[r][c];
				if (value instanceof Number) {
					// Every number is stored as a double, so 30 lands as 30.0 and 12 as 12.0; the
					// tests then expect Integer 30 and the text "12", not "12.0".
					cell.setCellValue(((Number) value).doubleValue());
				} else if (value instanceof Date) {
					cell.setCellValue((Date) value);
					cell.setCellStyle(dateStyle);
				} else if (value instanceof String && ((String) value).startsWith("=")) {
					// POI takes the formula without its leading sign, so "=20+10" is stored as
					// "20+10".
					cell.setCellFormula(((String) value).substring(1));
				} else {
					cell.setCellValue((String) value);
				}
			}
		}
		// Stores each formula's computed result in the file, so a reader can take the cached value
		// without evaluating the formula itself.
		HSSFFormulaEvaluator.evaluateAllFormulaCells(workbook);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		return file.getPath();
	}

	/**
	 * Parses at midnight in the default time zone, matching how a yyyy-MM-dd text would be parsed
	 * for the birthday field.
	 */
	private static Date day(String text) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd").parse(text);
	}

	@Test
	public void readsOneObjectPerDataRow() throws Exception {
		// Headers carry accents while the annotations do not, and only three of Person's columns
		// appear, so the others stay at their defaults.
		String path = write(new Object[] { "Họ tên", "Tuổi", "Ngày sinh" },
				new Object[] { "Nguyễn Văn An", "30", "1994-01-31" },
				new Object[] { "Trần Thị Bình", "25", "1999-12-01" });
		// Row 0 is headers only, so three written rows give two objects, in sheet order.
		List<Person> lstResult = new ObjectCreator<Person>().createObject(Person.class, path);
		assertEquals(2, lstResult.size());
		assertEquals("Nguyễn Văn An", lstResult.get(0).name);
		assertEquals(Integer.valueOf(30), lstResult.get(0).age);
		assertEquals(day("1994-01-31"), lstResult.get(0).birthday);
		assertEquals("Trần Thị Bình", lstResult.get(1).name);
		assertEquals(Integer.valueOf(25), lstResult.get(1).age);
		assertEquals(day("1999-12-01"), lstResult.get(1).birthday);
	}

	@Test
	public void matchesHeaderWhateverItsCaseAndAccents() throws Exception {
		// Both the upper-case and the lower-case accented forms must reduce to the annotated "Da
		// ket hon".
		for (String header : new String[] { "ĐÃ KẾT HÔN", "đã kết hôn" }) {
			String path = write(new Object[] { "HỌ TÊN", header }, new Object[] { "An", "Y" });
			Person person = new ObjectCreator<Person>().createObject(Person.class, path).get(0);
			assertEquals("An", person.name);
			assertEquals(Boolean.TRUE, person.married);
		}
	}

	@Test
	public void fillsEachFieldTypeFromText() throws Exception {
		// 9000000000 is above Integer.MAX_VALUE (2147483647), so the id only fits because the
		// field is Long.
		String path = write(new Object[] { "Ho ten", "Tuoi", "Chieu cao", "Ma so", "Tang", "Da ket hon", "Ngay sinh" },
				new Object[] { "An", "41", "1.65", "9000000000", "3", "y", "2000-03-05" },
				new Object[] { "Binh", "7", "1.2", "1", "1", "N", "2000-05-03" });
		List<Person> lstResult = new ObjectCreator<Person>().createObject(Person.class, path);
		Person person = lstResult.get(0);
		assertEquals("An", person.name);
		assertEquals(Integer.valueOf(41), person.age);
		assertEquals(Double.valueOf(1.65), person.height);
		assertEquals(Long.valueOf(9000000000L), person.id);
		assertEquals(Short.valueOf((short) 3), person.floor);
		assertEquals(Boolean.TRUE, person.married);
		assertEquals(day("2000-03-05"), person.birthday);
		// any text but "Y" leaves the flag unset
		assertNull(lstResult.get(1).married);
	}

	@Test
	public void fillsFieldsFromNumberCells() throws Exception {
		// The number 12 lands in the String name field, which checks that a number is turned into
		// text without a trailing ".0".
		String path = write(new Object[] { "Tuoi", "Chieu cao", "Ho ten" }, new Object[] { 30, 2.5, 12 });
		Person person = new ObjectCreator<Person>().createObject(Person.class, path).get(0);
		assertEquals(Integer.valueOf(30), person.age);
		assertEquals(Double.valueOf(2.5), person.height);
		assertEquals("12", person.name);
	}

	@Test
	public void fillsFieldsFromFormulaResults() throws Exception {
		// The three formulas yield a number, a string and a boolean result, one for each kind of
		// cached value.
		String path = write(new Object[] { "Tuoi", "Ho ten", "Da ket hon" }, new Object[] { "=20+10", "=\"A\"&\"n\"", "=1<2" });
		Person person = new ObjectCreator<Person>().createObject(Person.class, path).get(0);
		assertEquals(Integer.valueOf(30), person.age);
		assertEquals("An", person.name);
		assertEquals(Boolean.TRUE, person.married);
	}

	@Test
	public void leavesPrimitiveFieldAsItIsOnBlankCell() throws Exception {
		// null makes write leave a blank cell under "So con".
		String path = write(new Object[] { "So con", "Ho ten" }, new Object[] { null, "An" });
		Person person = new ObjectCreator<Person>().createObject(Person.class, path).get(0);
		assertEquals(-1, person.children);
		assertEquals("An", person.name);
	}

	@Test
	public void fillsDateFieldFromDateFormattedCell() throws Exception {
		String path = write(new Object[] { "Ngay sinh" }, new Object[] { day("1990-07-15") });
		assertEquals(day("1990-07-15"), new ObjectCreator<Person>().createObject(Person.class, path).get(0).birthday);
	}

	@Test
	public void skipsHeaderThatNoFieldCarries() throws Exception {
		// "Ghi chu" matches no field, and the column after it must still be mapped to name.
		String path = write(new Object[] { "Ghi chu", "Ho ten" }, new Object[] { "note", "An" });
		assertEquals("An", new ObjectCreator<Person>().createObject(Person.class, path).get(0).name);
	}

	@Test
	public void fillsNothingInClassWithoutExcel() throws Exception {
		String path = write(new Object[] { "Ho ten" }, new Object[] { "An" });
		List<NotExcel> lstResult = new ObjectCreator<NotExcel>().createObject(NotExcel.class, path);
		assertEquals(1, lstResult.size());
		assertNull(lstResult.get(0).name);
	}

	/**
	 * "ba mươi" cannot be parsed as a number, and the exception is expected to reach the caller
	 * rather than being swallowed per cell.
	 */
	@Test(expected = NumberFormatException.class)
	public void throwsOnNonNumericTextInIntegerField() throws Exception {
		String path = write(new Object[] { "Tuoi" }, new Object[] { "ba mươi" });
		new ObjectCreator<Person>().createObject(Person.class, path);
	}
}
