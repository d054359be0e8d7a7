package com.pelvonix.handle.real;

import java.util.Map;

/**
 * Parses the frame bytes for a key into a map of named values.
 */
public interface IParser {
	/**
	 * 解析
	 * @param key
	 * @param variableFrame 
	 * @return
	 */
	public Map<String,Object> parse(String key,byte[] variableFrame)throws Exception;
}
