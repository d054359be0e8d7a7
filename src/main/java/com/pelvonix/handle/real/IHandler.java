package com.pelvonix.handle.real;

import java.util.List;

/**
 * Handles one item or a batch of items of type K.
 */
public interface IHandler<K>{
	/**
	 * 处理
	 * @param k
	 */
	public void handle(K k);
	/**
	 * 处理
	 * @param ks
	 */
	public void handle(List<K> ks);
}
