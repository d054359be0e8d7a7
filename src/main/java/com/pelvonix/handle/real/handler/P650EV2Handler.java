/*
 * Writes parsed real-time records to Redis, turning each map entry into one hash write chosen by
 * the value's type. For Map values the entry key is the whole hash key. Other values use a
 * "key&field" key that is split on '&' and get one serialized field. The list form handles each
 * map on its own, so a failing map does not stop the rest.
 */
package com.pelvonix.handle.real.handler;

import com.pelvonix.handle.real.IHandler;
import com.pelvonix.handle.real.model.p650ev2.AbstractRDO;
import com.pelvonix.handle.real.model.p650ev2.AlarmReqRDO;
import com.pelvonix.handle.real.util.HandleException;
import com.pelvonix.handle.real.util.RedisHelper;
import com.pelvonix.handle.real.util.Tools;
import com.pelvonix.iov.collect.protocol.utils.SerializeUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.exceptions.JedisConnectionException;

/**
 * 
 * @ClassName:     P650EV2Handler.java
 * @Description:   P650ev2新实时协议 处理
 */
public class P650EV2Handler implements IHandler<Map<String,Object>>{

	
	private static Logger logger=LoggerFactory.getLogger(P650EV2Handler.class);
	
	@Override
	public void handle(Map<String, Object> map) {
		// A null or empty map is logged and dropped without touching Redis.
		if(map==null||map.size()==0){
			logger.error("map 数据为空");
			return;
		}
		
		//保存到redis
		try{
			redisSave(map);
		}catch(Exception e){
			// An exception escaping doRedisSave, such as a key with no '&', ends the loop in
			// redisSave, so the map's later entries are not written.
			logger.error("",e);
		}
	}
	

	//将实体 放入到redis 数据中
	private boolean redisSave(Map<String,Object> map){
		boolean flag=true;
		
		Iterator<Entry<String, Object>> it=map.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, Object> entry=it.next();
			doRedisSave(entry.getKey(),entry.getValue());
			
		}		
		return flag;
	}
	
	private void doRedisSave(String keyAndField,Object value){
		Jedis jc=RedisHelper.getJedis(Thread.currentThread().getName());
		try{
			logger.debug("key={}",keyAndField);
			//key field转成map
			if(value instanceof Map){
				// The map is converted to byte keys and values and written as a whole hash in one
				// hmset under the entry key.
				Map<byte[], byte[]> bytesMap = Tools.convertMapType((Map)value);
				jc.hmset(keyAndField.getBytes(), bytesMap);
				
			}else if(value instanceof AlarmReqRDO){
				handleAlarm(keyAndField,(AlarmReqRDO)value);
				
			}else{
				
				// Only the first two parts are used: "a&b&c" writes field "b" of hash "a", while a
				// key without '&' makes kfs[1] throw ArrayIndexOutOfBoundsException.
				String[] kfs = keyAndField.split("&");
				String key=kfs[0];
				String field=kfs[1];
				jc.hset(key.getBytes(), field.getBytes(),  SerializeUtils.serialize(value));
			}
			
		} catch (JedisConnectionException e) {
			logger.error("",e);
			// After a connection error, an AbstractRDO is written again on the same connection as
			// a hash of its column values under the full key; any other value is retried as one
			// serialized field.
			if(value instanceof AbstractRDO){
				logger.debug("key={}",keyAndField);
				AbstractRDO aRDO = (AbstractRDO)value;
				try {
					Map<byte[], byte[]> bytesMap = Tools.convertMapType(aRDO.getColumnAndValues());
					jc.hmset(keyAndField.getBytes(), bytesMap);
				} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
						| InvocationTargetException | HandleException e1) {
					logger.error("",e1);
				} 
			}else{
				String[] kfs = keyAndField.split("&");
				String key=kfs[0];
				String field=kfs[1];
				logger.debug("key={},field={}",key,field);
				jc.hset(key.getBytes(), field.getBytes(), SerializeUtils.serialize(value));
			}

		} catch (HandleException e) {
			logger.error("",e);

		}
	}
	

	
	//处理alarm数据
	private void handleAlarm(String keyAndField,AlarmReqRDO value){
		String[] kfs = keyAndField.split("&");
		Jedis jc=RedisHelper.getJedis(Thread.currentThread().getName());
		jc.hset(kfs[0].getBytes(), kfs[1].getBytes(), SerializeUtils.serialize(value));
	}
	
	@Override
	public void handle(List<Map<String, Object>> maps) {
		for(int i=0;i<maps.size();i++){
			handle(maps.get(i));
		}
	}
}
