/*
 * Shows the minimal use of ObjectCreator: annotate a class and its fields, then pass the class and
 * a file path to createObject.
 */
package vn.evdefen.mcr35.excel.example;

import java.util.Date;

import vn.evdefen.mcr35.excel.ObjectCreator;
import vn.evdefen.mcr35.excel.annotation.EColumn;
import vn.evdefen.mcr35.excel.annotation.Excel;

/**
 * Reads the .xls named on the command line into Employee objects and prints each one.
 */
public class Example {
	@Excel(name = "employee")
	public static class Employee {
		@EColumn(name = "Ho ten")
		private String name;

		@EColumn(name = "Tuoi")
		private Integer age;

		/**
		 * Text in this column must follow day/month/year, for example "15/07/2020".
		 */
		@EColumn(name = "Ngay vao lam", dateFormat = "dd/MM/yyyy")
		private Date startDate;

		// "Y" sets true; any other text leaves it null
		@EColumn(name = "Da ket hon")
		private Boolean married;

		@Override
		public String toString() {
			return "Employee [name=" + name + ", age=" + age + ", startDate=" + startDate + ", married=" + married + "]";
		}
	}

	public static void main(String[] args) throws Exception {
		// Needs the file path as the first argument; run with no arguments, args[0] throws
		// ArrayIndexOutOfBoundsException.
		for (Employee employee : new ObjectCreator<Employee>().createObject(Employee.class, args[0])) {
			System.out.println(employee);
		}
	}
}
