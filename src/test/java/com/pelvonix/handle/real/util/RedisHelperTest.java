/*
 * Sets a Redis password at runtime and checks that RedisHelper.getJedis picks up the changed
 * redis.auth setting and returns a connection that answers PING.
 */
package com.pelvonix.handle.real.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * RedisHelper 用 redis.auth 连接要密码的 Redis（redis.host 的那个，测试时临时设密码）
 */
public class RedisHelperTest {

	@Test
	public void getJedisAuthenticatesWithTheRedisAuthSetting() throws Exception {
		// The setting is changed through reflection on PropertyFactory's private properties map,
		// which getProperty reads on every call.
		Field field = PropertyFactory.class.getDeclaredField("properties");
		field.setAccessible(true);
		Properties settings = (Properties) field.get(null);
		String auth = settings.getProperty(Constants.REDIS_AUTH);
		// This connection is opened before the password is set; the finally block uses it to clear
		// the password, and also restores the old setting so later tests connect as before.
		Jedis admin = RedisHelper.getJedis(Thread.currentThread().getName());
		admin.configSet("requirepass", "p650ev2-test");
		settings.setProperty(Constants.REDIS_AUTH, "p650ev2-test");
		try {
			assertEquals("PONG", RedisHelper.getJedis("RedisHelperTest").ping());
		} finally {
			settings.setProperty(Constants.REDIS_AUTH, auth);
			admin.configSet("requirepass", "");
		}
	}
}
