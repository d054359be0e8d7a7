package com.pelvonix.handle.real;

import java.util.Map;

public interface IParser {
	/**
	 * 解析
	 * @param hex
	 * @param variableFrame 
	 * @return
	 */
	public Map<String,Object> parse(String hex,byte[] variableFrame)throws Exception;
}
