/*
 * Loads the configuration file from the classpath once, when the class is first used, and serves
 * its entries by key.
 */
package com.pelvonix.handle.real.util;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取类路径上的配置文件
 */
public class PropertyFactory {

	private static Logger logger = LoggerFactory.getLogger(PropertyFactory.class);

	private static Properties properties = new Properties();

	static {
		// A missing file gives a null stream, so load fails; the error is only logged, and every
		// getProperty call then returns null.
		try (InputStream in = PropertyFactory.class.getClassLoader().getResourceAsStream(Constants.CONFIG_FILE)) {
			properties.load(in);
		} catch (Exception e) {
			logger.error("配置文件[" + Constants.CONFIG_FILE + "]读取失败", e);
		}
	}

	/** 配置项的值，没有时为null */
	public static String getProperty(String key) {
		return properties.getProperty(key);
	}
}
