/*
 * Reads the first sheet of an .xls workbook into a list of objects of the given class. Fields
 * marked with EColumn on a class marked with Excel are keyed by their upper-cased column name. Row
 * 0 cells are passed through Utils.removeAccent, upper-cased and keyed by column index. Each later
 * row becomes a new instance from the no-argument constructor, and each of its cells fills the
 * field its column header names, converted by cell type and field type. Headers must come first,
 * since data cells only look up headers already read.
 */
package vn.evdefen.mcr35.excel;

import java.io.File;
import java.io.FileInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import vn.evdefen.mcr35.excel.annotation.EColumn;
import vn.evdefen.mcr35.excel.annotation.Excel;

public class ObjectCreator<E> {
	public List<E> createObject(Class<E> clazz, String excelFilePath) throws Exception {
		List<E> lstResult = new ArrayList<>();

		// Upper-cased column name to field name. Without @Excel on clazz this stays empty, and no
		// cell is assigned. Only declared fields are scanned, so inherited ones are never filled.
		// For duplicate names the later field wins.
		Hashtable<String, String> htFieldByAnnotationName = new Hashtable<>();
		for (Annotation annotation : clazz.getAnnotations()) {
			if (annotation.annotationType() == Excel.class) {
				for (Field field : clazz.getDeclaredFields()) {
					field.setAccessible(true);
					EColumn eColumn = field.getAnnotation(EColumn.class);
					if (eColumn != null) {
						htFieldByAnnotationName.put(eColumn.name().toUpperCase(), field.getName());
					}
				}
			}
		}

		// Column index to header text, filled only from row 0; both sides are upper-cased, so an
		// EColumn name "name" matches a header that removeAccent turns into "Name".
		Hashtable<Integer, String> htExcelHeader = new Hashtable<>();
		// creates the input stream
		FileInputStream inputStream = new FileInputStream(new File(excelFilePath));

		// creates Workbook instance that refers to .xls file
		Workbook workbook = new HSSFWorkbook(inputStream);

		// creates a Sheet object to retrieve object
		Sheet firstSheet = workbook.getSheetAt(0);

		// gets value from .xls
		Iterator<Row> iterator = firstSheet.iterator();

		// Row number of the last cell read, checked after each row to drop the header row.
		int rowIndex = 0;

		while (iterator.hasNext()) {
			Row nextRow = iterator.next();
			Iterator<Cell> cellIterator = nextRow.cellIterator();
			// A new instance per row, the header row included, which is then left out of the
			// result.
			E entity = clazz.newInstance();
			while (cellIterator.hasNext()) {
				Cell cell = cellIterator.next();
				rowIndex = cell.getAddress().getRow();
				int columnIndex = cell.getAddress().getColumn();
				if (rowIndex == 0) {
					String header = Utils.removeAccent(cell.getStringCellValue(), null);
					htExcelHeader.put(columnIndex, header.toUpperCase());
				} else {
					String excelHeader = htExcelHeader.get(columnIndex);
					// A column with no header cell, or whose header no EColumn name matches, gives
					// null and is reported below.
					String fieldName = excelHeader == null ? null : htFieldByAnnotationName.get(excelHeader);
					if (fieldName != null) {
						Field field = entity.getClass().getDeclaredField(fieldName);
						field.setAccessible(true);
						String value;
						// a formula cell is read as its cached result would be
						switch (cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType()
								: cell.getCellType()) {
						case Cell.CELL_TYPE_NUMERIC:
							if (HSSFDateUtil.isCellDateFormatted(cell)) {
								if (field.getType() == String.class) {
									// Date.toString text; a date cell leaves fields of any other
									// type than String or Date unset.
									field.set(entity, cell.getDateCellValue().toString());
								} else if (field.getType() == Date.class) {
									field.set(entity, cell.getDateCellValue());
								}
								break;
							}
							// a plain number goes on as its text, 30 as "30" and 2.5 as "2.5"
							cell.setCellType(Cell.CELL_TYPE_STRING);
						case Cell.CELL_TYPE_STRING:
						case Cell.CELL_TYPE_FORMULA:
							value = cell.getStringCellValue();
							if (field.getType() == String.class)
								field.set(entity, value);
							else if (field.getType() == Boolean.class) {
								// Only "Y", in any case, sets true; other text leaves the field
								// unchanged.
								if (value != null && value.toUpperCase().equals("Y"))
									field.set(entity, true);
							} else if (field.getType() == int.class || field.getType() == Integer.class) {
								// Text that is not an integer, such as "2.5" from a numeric cell,
								// throws NumberFormatException out of createObject.
								field.set(entity, Integer.parseInt(value));
							} else if (field.getType() == double.class || field.getType() == Double.class) {
								field.set(entity, Double.parseDouble(value));
							} else if (field.getType() == long.class || field.getType() == Long.class) {
								field.set(entity, Long.parseLong(value));
							} else if (field.getType() == short.class || field.getType() == Short.class) {
								field.set(entity, Short.parseShort(value));
							} else if (field.getType() == Date.class) {
								EColumn eColumn = field.getAnnotation(EColumn.class);
								// The pattern comes from the field's EColumn, default dd/MM/yyyy;
								// text that does not fit throws ParseException.
								SimpleDateFormat sdf = new SimpleDateFormat(eColumn.dateFormat());
								Date date = sdf.parse(value);
								field.set(entity, date);
							}
							break;
						case Cell.CELL_TYPE_BOOLEAN:
							// A boolean cell leaves fields of other types unset.
							if (field.getType() == Boolean.class || field.getType() == boolean.class)
								field.set(entity, cell.getBooleanCellValue());
							break;
						case Cell.CELL_TYPE_BLANK:
							// a primitive field keeps its value
							if (!field.getType().isPrimitive())
								field.set(entity, null);
							break;
						default:
							break;
						}
					} else {
						System.err.println(excelHeader + " not found in excel file.");
					}
				}
			}
			// Row 0 holds only headers, so no entity is kept for it.
			if (rowIndex > 0) {
				lstResult.add(entity);
			}
		}
		// Entities are in sheet row order.
		return lstResult;
	}
}
