/*
 * Base for the record objects built from decoded protocol messages. It holds the VIN and
 * collection time, and turns a subclass's @Serialize fields into a map from column name to value.
 * Subclasses either reuse that reflective map or override getColumnAndValues to build their own
 * keys.
 */
package com.pelvonix.handle.real.model.p650ev2;

import com.pelvonix.iov.collect.protocol.p650ev2.codec.Serialize;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.IDictsEnumTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.IDictsMultiEnumTag;
import com.pelvonix.iov.collect.protocol.p650ev2.dicts.standard.DateTimeTag;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRDO implements Serializable {
	private static Logger logger = LoggerFactory.getLogger(AbstractRDO.class);

	private static final long serialVersionUID = -3203291739382106564L;

	private String vin;
	private Date collectDate;

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public Date getCollectDate() {
		return collectDate;
	}

	public void setCollectDate(Date collectDate) {
		this.collectDate = collectDate;
	}

	public Map<String, Object> getColumnAndValues()
			throws NoSuchMethodException, SecurityException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Map<String, Object> cvs = new HashMap<String, Object>();
		Class<? extends AbstractRDO> cl = this.getClass();
		// getDeclaredFields sees only the runtime subclass's own fields, so vin and collectDate
		// declared here are never included; subclasses that need them add them themselves.
		Field[] fields = cl.getDeclaredFields();
		for (int j = 0; j < fields.length; j++) {
			Field field = fields[j];
			if (field.isAnnotationPresent(Serialize.class)) {
				field.setAccessible(true);
				String name = fields[j].getName();
				// The getter is found by naming convention: field alarmLevel gives getter
				// getAlarmLevel and key alarmlevel. A field without a public getter of exactly
				// that name makes getMethod throw NoSuchMethodException.
				name = name.substring(0, 1).toUpperCase() + name.substring(1);
				Method m = this.getClass().getMethod("get" + name);
				Object value = m.invoke(this);
				// Tag objects are reduced to plain values before storage: date-time tags to their
				// byte form, and single or multi enum tags to getV().
				if (DateTimeTag.class.isAssignableFrom(field.getType())) {
					DateTimeTag dt = (DateTimeTag) value;
					value = dt.toBytes();
				} else if (IDictsEnumTag.class.isAssignableFrom(field.getType())) {
					IDictsEnumTag ide = (IDictsEnumTag) value;
					value = ide.getV();
				} else if (IDictsMultiEnumTag.class.isAssignableFrom(field
						.getType())) {
					IDictsMultiEnumTag ide = (IDictsMultiEnumTag) value;
					value = ide.getV();
				}
				logger.debug("attribute name={},value={}", name, value);
				cvs.put(name.toLowerCase(), value);
			}
		}
		return cvs;
	}
}
