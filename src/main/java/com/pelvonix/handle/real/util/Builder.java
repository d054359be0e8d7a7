package com.pelvonix.handle.real.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 
 * 从Json(Map)对象构建Sql以及参数
 * 
 */

public final class Builder{
	
	//从Json对象构建Sql
	public static boolean bulidSQLByJson(JSONObject jsonObj,StringBuffer sbf,List<String> colList) {
		
		// Returns true whenever the input has at least one key, even if no SQL was built; false
		// only for an empty object.
		boolean flag=false;
		Iterator<String> it = jsonObj.keys();
		StringBuffer cbf=null;
		StringBuffer vbf=null;
		if(it.hasNext()){
			
			String tableName =(String) jsonObj.get(Constants.JSON_TABLENAME);
			// SQL is built only into an empty buffer. If sbf already holds text, nothing is
			// appended and colList is not filled, so a shared buffer is built once, by the first
			// record.
			if(sbf!=null && sbf.length()==0){
				cbf = new StringBuffer(100);
				vbf = new StringBuffer(100);
				// tableName is concatenated raw into the statement.
				cbf.append("insert into "+tableName+"(");
				vbf.append(" values(");
			}
				
			boolean isOne=true;
			String col=null;
			while(it.hasNext()){
				col=it.next();
				// Column order follows key iteration order, and colList records that order so the
				// i-th "?" can be bound from the i-th name in colList. Example: TABLENAME=t, A, B
				// gives "insert into t(A,B) values(?,?)".
				if(cbf!=null && isCol(col)){
					colList.add(col);
					if(isOne){
						cbf.append(col);
						vbf.append("?");
						isOne=false;
					}else{
						cbf.append(","+col);
						vbf.append(",?");
					}
				}
				
			}
			
			if(cbf!=null && vbf!=null){
				cbf.append(")");
				vbf.append(")");
				sbf.append(cbf).append(vbf);
			}
			// If every key is excluded by isCol, the statement still closes as "insert into t()
			// values()".
			flag=true;
		}
		
		return flag;
	}
	
	
	//从Json对象构建参数
	public static boolean bulidParamtersByJson(JSONObject jsonObj,List<Map<String, Object>> paramters,List<String> colList) {
		
		boolean flag=false;
		Iterator<String> it = jsonObj.keys();
		if(it.hasNext()){
			// One row per call, keyed by column name; binding order comes from colList, not from
			// this map.
			Map<String, Object> row = new HashMap<String, Object>();
			while(it.hasNext()){
				String col=it.next();
				if(isCol(col)){
					Object val=jsonObj.opt(col);
					row.put(col, val);
				}
				
			}
			paramters.add(row);
			flag=true;
		}
		
		return flag;
	}
	
	

//从Map对象构建Sql
	public static boolean bulidSQLByMap(Map<String,Object> cvMap,StringBuffer sbf,List<String> colList) {
		
		boolean flag=false;
		Iterator<String> it = cvMap.keySet().iterator();
		StringBuffer cbf=null;
		StringBuffer vbf=null;
		if(it.hasNext()){
			
			String tableName =(String) cvMap.get(Constants.JSON_TABLENAME);
			if(sbf!=null && sbf.length()==0){
				cbf = new StringBuffer(100);
				vbf = new StringBuffer(100);
				cbf.append("insert into "+tableName+"(");
				vbf.append(" values(");
			}
				
			boolean isOne=true;
			String col=null;
			while(it.hasNext()){
				col=it.next();
				if(cbf!=null && isCol(col)){
					colList.add(col);
					if(isOne){
						cbf.append(col);
						vbf.append("?");
						isOne=false;
					}else{
						cbf.append(","+col);
						vbf.append(",?");
					}
				}
				
			}
			
			if(cbf!=null && vbf!=null){
				cbf.append(")");
				vbf.append(")");
				sbf.append(cbf).append(vbf);
			}
			flag=true;
		}
		
		return flag;
	}
	
	
	//从Map对象构建参数
	public static boolean bulidParamtersByMap(Map<String, Object> cvMap, List<Map<String, Object>> paramters,List<String> colList) {
		
		boolean flag=false;
		Iterator<String> it = cvMap.keySet().iterator();
		if(it.hasNext()){
			Map<String, Object> row = new HashMap<String, Object>();
			while(it.hasNext()){
				String col=it.next();
				if(isCol(col)){
					Object val=cvMap.get(col);
					row.put(col, val);
				}
				
			}
			paramters.add(row);
			flag=true;
		}
		
		return flag;
		
	}
	
	
	
	//从Json对象构建Sql(Insert,Updata)
	public static boolean bulidSQLByJson(JSONObject jsonObj,StringBuffer insertSbf,StringBuffer updataSbf,List<String> colList,List<String> modColList){
		boolean flag=false;
		Iterator<String> it = jsonObj.keys();
		StringBuffer cbf=null;
		StringBuffer vbf=null;
		if(it.hasNext()){
			
			String tableName =(String) jsonObj.get(Constants.JSON_TABLENAME);
			String keyName = (String)jsonObj.get(Constants.JSON_KEYNAME);
			// Only insertSbf is checked for emptiness, so updataSbf must also start empty and must
			// not be null.
			if(insertSbf!=null && insertSbf.length()==0){
				cbf = new StringBuffer(100);
				vbf = new StringBuffer(100);
				cbf.append("insert into "+tableName+"(");
				vbf.append(" values(");
				updataSbf.append("update "+tableName+" set ");
			}
				
			boolean isInsertOne=true;
			boolean isUpdateOne=true;
			String col=null;
			while(it.hasNext()){
				col=it.next();
				if(cbf!=null && isCol(col)){
					colList.add(col);
					// The key column goes into the insert but not into the SET list.
					if(!col.equals(keyName)){
						modColList.add(col);
						if(isUpdateOne){
							updataSbf.append(col+"=?");
							isUpdateOne=false;
						}else{
						
							updataSbf.append(", "+col+"=?");
						}
					}
					
					
					if(isInsertOne){
						cbf.append(col);
						vbf.append("?");
						isInsertOne=false;
					}else{
						cbf.append(","+col);
						vbf.append(",?");
					}
				}
				
				
			}
			
			// Example: TABLENAME=t, KEYNAME=ID, then ID, A, B gives "insert into t(ID,A,B)
			// values(?,?,?)" and "update t set A=?, B=? where ID=?".
			if(cbf!=null && vbf!=null){
				cbf.append(")");
				vbf.append(")");
				insertSbf.append(cbf).append(vbf);
				updataSbf.append(" where "+keyName+"=?");
				// The key is added last so modColList lines up with the trailing "where"
				// placeholder, as in [A,B,ID].
				modColList.add(keyName);
			}
			flag=true;
		}
		
		return flag;
	}
	
	/**
	 * The name is upper-cased before the lookup, so "tablename" is excluded as well as
	 * "TABLENAME".
	 */
	public static boolean isCol(String col){
		return !Constants.uncols.contains(col.toUpperCase());
	}
	
	//从Map对象构建Sql(Insert,Updata)
	public static boolean bulidSQLByMap(Map<String,Object> cvMap,StringBuffer insertSbf,StringBuffer updataSbf,List<String> colList,List<String> modColList){
		boolean flag=false;
		Iterator<String> it = cvMap.keySet().iterator();
		StringBuffer cbf=null;
		StringBuffer vbf=null;
		if(it.hasNext()){
			
			String tableName =(String) cvMap.get(Constants.JSON_TABLENAME);
			// Same rules as the JSON variant: the key goes in the insert, is left out of SET, and
			// is bound last.
			String keyName = (String)cvMap.get(Constants.JSON_KEYNAME);
			if(insertSbf!=null && insertSbf.length()==0){
				cbf = new StringBuffer(100);
				vbf = new StringBuffer(100);
				cbf.append("insert into "+tableName+"(");
				vbf.append(" values(");
				updataSbf.append("update "+tableName+" set ");
			}
				
			boolean isInsertOne=true;
			boolean isUpdateOne=true;
			String col=null;
			while(it.hasNext()){
				col=it.next();
				if(cbf!=null && isCol(col)){
					colList.add(col);
					if(!col.equals(keyName)){
						modColList.add(col);
						if(isUpdateOne){
							updataSbf.append(col+"=?");
							isUpdateOne=false;
						}else{
						
							updataSbf.append(", "+col+"=?");
						}
					}
					
					
					if(isInsertOne){
						cbf.append(col);
						vbf.append("?");
						isInsertOne=false;
					}else{
						cbf.append(","+col);
						vbf.append(",?");
					}
				}
				
			}
			
			if(cbf!=null && vbf!=null){
				cbf.append(")");
				vbf.append(")");
				insertSbf.append(cbf).append(vbf);
				updataSbf.append(" where "+keyName+"=?");
				modColList.add(keyName);
			}
			flag=true;
			
		}
		return flag;
	}
	
	
	
}
