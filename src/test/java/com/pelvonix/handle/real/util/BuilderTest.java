/*
 * Checks how Builder turns one row, given either as a JSONObject or as a Map, into insert and
 * update statements with placeholders, together with the column and parameter lists that belong to
 * them. Repeating a call for a second row of the same batch must leave the statement and columns
 * as they were built. The table-name and key-column entries shape the statement; neither they nor
 * the city id and ICCID ever appear as columns.
 */
package com.pelvonix.handle.real.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.Test;

public class BuilderTest {

	/** TABLENAME、KEYNAME、CITYID、ICCID（不分大小写）不是列 */
	private static Map<String, Object> row() {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put(Constants.JSON_TABLENAME, "t_vehicle");
		row.put(Constants.JSON_KEYNAME, "vin");
		row.put("vin", "LV0001");
		row.put(Constants.JSON_CITYID, "100000");
		row.put("speed", 60);
		row.put("iccid", "8986");
		return row;
	}

	@Test
	public void insertSqlAndParameterRowsFromJsonAndMap() {
		// Only vin and speed survive as parameters; a HashMap works here because map equality
		// ignores order.
		Map<String, Object> expectedRow = new HashMap<String, Object>();
		expectedRow.put("vin", "LV0001");
		expectedRow.put("speed", 60);

		StringBuffer sql = new StringBuffer();
		List<String> cols = new ArrayList<String>();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		JSONObject json = JSONObject.fromObject(row());
		// 批量：第二行沿用已建好的语句与列，只多一行参数
		for (int i = 0; i < 2; i++) {
			assertTrue(Builder.bulidSQLByJson(json, sql, cols));
			assertTrue(Builder.bulidParamtersByJson(json, rows, cols));
		}
		// Columns follow the row's insertion order, vin then speed, with one placeholder per
		// column.
		assertEquals("insert into t_vehicle(vin,speed) values(?,?)", sql.toString());
		assertEquals(Arrays.asList("vin", "speed"), cols);
		// Two calls give two parameter rows for the one statement, which is what a batch insert
		// needs.
		assertEquals(Arrays.asList(expectedRow, expectedRow), rows);

		sql = new StringBuffer();
		cols = new ArrayList<String>();
		rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 2; i++) {
			assertTrue(Builder.bulidSQLByMap(row(), sql, cols));
			assertTrue(Builder.bulidParamtersByMap(row(), rows, cols));
		}
		assertEquals("insert into t_vehicle(vin,speed) values(?,?)", sql.toString());
		assertEquals(Arrays.asList("vin", "speed"), cols);
		assertEquals(Arrays.asList(expectedRow, expectedRow), rows);
	}

	@Test
	public void insertAndUpdateSqlWithTheKeyAsWhereColumn() {
		StringBuffer insert = new StringBuffer();
		StringBuffer update = new StringBuffer();
		List<String> cols = new ArrayList<String>();
		List<String> modCols = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			assertTrue(Builder.bulidSQLByJson(JSONObject.fromObject(row()), insert, update, cols, modCols));
		}
		assertEquals("insert into t_vehicle(vin,speed) values(?,?)", insert.toString());
		// With vin as the key column, the update sets every other column and filters on the key.
		assertEquals("update t_vehicle set speed=? where vin=?", update.toString());
		assertEquals(Arrays.asList("vin", "speed"), cols);
		// modCols lists the set columns first and the key last, matching the order of the
		// placeholders in the update statement.
		assertEquals(Arrays.asList("speed", "vin"), modCols);

		insert = new StringBuffer();
		update = new StringBuffer();
		cols = new ArrayList<String>();
		modCols = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			assertTrue(Builder.bulidSQLByMap(row(), insert, update, cols, modCols));
		}
		assertEquals("insert into t_vehicle(vin,speed) values(?,?)", insert.toString());
		assertEquals("update t_vehicle set speed=? where vin=?", update.toString());
		assertEquals(Arrays.asList("vin", "speed"), cols);
		assertEquals(Arrays.asList("speed", "vin"), modCols);
	}
}
