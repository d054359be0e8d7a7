/*
 * Hands out cached Jedis clients, built from host strings read through PropertyFactory. The
 * cluster client is cached per redis.hosts value, and standalone connections are cached per thread
 * name. Every public method is static synchronized, so both caches are guarded by the class lock.
 * Host strings must be host:port, otherwise client creation fails.
 */
package com.pelvonix.handle.real.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.exceptions.JedisException;

/**
 * 获取Redis操作的工具类
 */

public class RedisHelper {
	
	/**
	 * Holds one cluster client per distinct redis.hosts value, so changing that property yields a
	 * new client on the next call.
	 */
	private static Map<String, JedisCluster> JedisClusterMap=new HashMap<String, JedisCluster>();
	
	/**
	 * Keyed by thread name, so each named caller reuses its own connection. A later change to
	 * redis.host does not affect entries already cached.
	 */
	private static Map<String, Jedis> JedisMap=new HashMap<String, Jedis>();

	public synchronized static JedisCluster getJedisCluster() throws JedisException{
		String hosts=PropertyFactory.getProperty(Constants.REDIS_HOSTS);
		JedisCluster jedis=JedisClusterMap.get(hosts);
		if(jedis==null){
			jedis=new JedisCluster(buildHostAndPortSet(hosts));
			JedisClusterMap.put(hosts, jedis);
		}
		return jedis;
	}
	
	public synchronized static Jedis getJedis(String threadName) throws JedisException{
		String host=PropertyFactory.getProperty(Constants.REDIS_HOST);
		String auth=PropertyFactory.getProperty(Constants.REDIS_AUTH);
		Jedis jedis=JedisMap.get(threadName);
		if(jedis==null){
			HostAndPort hp=buildHostAndPort(host);
			// The 10000 ms timeout and the optional auth are applied only when the connection is
			// first created for this thread name.
			jedis=new Jedis(hp.getHost(), hp.getPort(), 10000);
			if(auth!=null && !"".equals(auth)){
				jedis.auth(auth);
			}
			JedisMap.put(threadName, jedis);	
		}
		return jedis;
	}
	
	
	/**
	 * Unconditionally builds a fresh authenticated connection and overwrites the cached entry for
	 * threadName, so later getJedis calls for that name return it.
	 */
	public synchronized static Jedis resetJedis(String threadName,Jedis jedis) throws JedisException{
		String host=PropertyFactory.getProperty(Constants.REDIS_HOST);
		String auth=PropertyFactory.getProperty(Constants.REDIS_AUTH);
		HostAndPort hp=buildHostAndPort(host);
		Jedis tmp=new Jedis(hp.getHost(), hp.getPort(), 10000);
		if(auth!=null && !"".equals(auth)){
			tmp.auth(auth);
		}
		JedisMap.put(threadName, tmp);	
		return tmp;
	}
	
	private static Set<HostAndPort> buildHostAndPortSet(String hosts) throws JedisException{
		Set<HostAndPort> jedisClusterNodes = new HashSet<HostAndPort>();
		// Example: "h1:7000,h2:7001" yields two nodes. A value without a comma is treated as a
		// single node.
		if(hosts.contains(",")){
			String[] hostes=hosts.split(",");
			for(int i=0;i<hostes.length;i++){
				jedisClusterNodes.add(buildHostAndPort(hostes[i]));
			}
			return jedisClusterNodes;
		}
		jedisClusterNodes.add(buildHostAndPort(hosts));
		return jedisClusterNodes;
	}
	
	private static HostAndPort buildHostAndPort(String host) throws JedisException{
		HostAndPort hp=null;
		// Example: "h1:6379" gives host h1 and port 6379. A non-numeric port throws
		// NumberFormatException, and a null host throws NullPointerException at contains.
		if(host.contains(":")){
			String[] ss=host.split(":");
			hp=new HostAndPort(ss[0],Integer.valueOf(ss[1]));
			return hp;
		}
		throw new JedisException("host不符合规则,host["+host+"]");
	}
}
