/*
 * Checked exception that carries only a message; Tools.toBytes throws it for unsupported value
 * types.
 */
package com.pelvonix.handle.real.util;

/**
 * 处理异常
 */
public class HandleException extends Exception{
	
	private static final long serialVersionUID = 7435302492310651317L;

	public HandleException(String message) { 
		super(message);
	}

}
