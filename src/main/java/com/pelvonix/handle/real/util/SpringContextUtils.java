/*
 * Keeps the application context that Spring hands over when it creates this bean, in a static
 * field, so any code can look up beans by name.
 */
package com.pelvonix.handle.real.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有main加载的Spring上下文（在spring/application.xml中声明）
 */
public class SpringContextUtils implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static Object getBean(String name) {
		// Until Spring has called setApplicationContext the field is null, and this call throws
		// NullPointerException.
		return applicationContext.getBean(name);
	}
}
