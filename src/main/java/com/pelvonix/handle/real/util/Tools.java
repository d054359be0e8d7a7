/*
 * Converts raw Kafka message bytes and values for storage. parse picks a parser class by topic
 * from the properties and calls its parse(String, byte[]) by reflection. convertMapType then turns
 * the resulting map into byte-array pairs through toBytes, using HBase Bytes encodings. The
 * remaining methods convert between Unix seconds, Date and "yyyy-MM-dd HH:mm:ss" strings, and
 * widen unsigned bytes.
 */
package com.pelvonix.handle.real.util;

import com.pelvonix.handle.real.parser.RealTimeInfoReqParser;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Tools {
	
	private static Logger logger=LoggerFactory.getLogger(Tools.class);
	static RealTimeInfoReqParser realTimeInfoReqParser = new RealTimeInfoReqParser();
	/**
	 * key     车辆识别码_接收时间，存储用
	 * bytes   16进制字节数组
	 * */
	public static Map<String, Object> parse(String topic,String key,byte[] bytes)throws Exception{
		String className=PropertyFactory.getProperty(Constants.KAFKA_PREFIX+topic+Constants.PARSE_CLASS_SUFFIX);
		Class<?> c = ClassUtils.getClass(className);
		// String is final and the argument is a byte array, so this looks up exactly parse(String,
		// byte[]). A null key or null bytes throws NullPointerException here.
		Method parseMethod = c.getMethod("parse",key.getClass(),bytes.getClass());
		// A new parser instance is made on every call through its no-argument constructor.
		// Exceptions thrown inside parse arrive wrapped in InvocationTargetException, and the
		// result is cast without a check.
		return (Map<String,Object>)parseMethod.invoke(c.newInstance(), key,bytes);
	}
	
	/**
	 * 将标准的时间字符串（"yyyy-MM-dd HH:mm:ss"）转化为UTC秒数
	 * @throws ParseException 
	 */
	public static int parseDateStringToUTC(String date) throws ParseException{
		// A new formatter per call avoids sharing a SimpleDateFormat between threads. Parsing uses
		// the JVM default time zone, and the division truncates milliseconds, so 1500 ms gives 1.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(date!=null && !"".equals(date)){
			return (int)(format.parse(date).getTime()/1000);
		}
		return (int)(format.parse(date).getTime()/1000);
	}
	
	public static String parseUTCLongToDate(long date){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// This is the inverse of parseDateStringToUTC: seconds are scaled to milliseconds and
		// formatted in the default time zone.
		Date dt=new Date(date*1000);
		return format.format(dt);
	}
	
	public static int parseDateToUTC(Date date){
		return (int)(date.getTime()/1000);
	}
	
	public static Map<byte[],byte[]> convertMapType(Map<String,Object> omap) throws  HandleException{
		Map<byte[],byte[]> bytesMap = null;
		if(omap!=null){
			// byte[] keys use identity equality, so lookups need the same array instance, and two
			// equal strings become separate keys. A null input map returns null.
			bytesMap=new HashMap<byte[],byte[]>(omap.size());
			for(Map.Entry<String,Object> entry:omap.entrySet()){
				logger.debug(entry.toString());
				bytesMap.put(toBytes(entry.getKey()), toBytes(entry.getValue()));
			}
			return bytesMap;
		}
		return bytesMap;
	}

	public static byte[] toBytes(Object obj) throws HandleException {
		byte[] bytes=null;
		// A null value gives a null array after a warning, so convertMapType can store null
		// values.
		if(obj==null){
			logger.warn("obj==null");
		}else if(obj instanceof String){
			bytes=Bytes.toBytes((String)obj);
		}else if(obj instanceof Integer){
			bytes=Bytes.toBytes((Integer)obj);
		}else if(obj instanceof Long){
			bytes=Bytes.toBytes((Long)obj);
		}else if(obj instanceof Double){
			bytes=Bytes.toBytes((Double)obj);
		}else if(obj instanceof BigDecimal){
			bytes=Bytes.toBytes((BigDecimal)obj);
		}else if(obj instanceof Boolean){
			bytes=Bytes.toBytes((Boolean)obj);
		}else if(obj instanceof Short){
			bytes=Bytes.toBytes((Short)obj);
		}else if(obj instanceof ByteBuffer){
			bytes=Bytes.toBytes((ByteBuffer)obj);
		}else if(obj instanceof Byte){
			bytes=new byte[]{ (byte) obj };
		}else if(obj instanceof byte[]){
			// The same array is stored, not a copy.
			bytes =(byte[]) obj ;
		}else if(obj instanceof short[]){
			// Each short becomes 2 big-endian bytes, concatenated in order, so {1, 2} gives 00 01
			// 00 02. double[] works the same way with 8 bytes per element.
			short[] tmp=(short[])obj;
			bytes=new byte[tmp.length*2];
			byte[] ts=null;
			int bi=0;
			for(int i=0;i<tmp.length;i++){
				ts=Bytes.toBytes(tmp[i]);
				for(int j=0;j<ts.length;j++){
					bytes[bi++]=ts[j];
				}
			}
		}else if(obj instanceof double[]){
			double[] tmp=(double[])obj;
			bytes=new byte[tmp.length*8];
			byte[] ts=null;
			int bi=0;
			for(int i=0;i<tmp.length;i++){
				ts=Bytes.toBytes(tmp[i]);
				for(int j=0;j<ts.length;j++){
					bytes[bi++]=ts[j];
				}
			}
		}else{
			throw new HandleException("对象类型["+obj.getClass().getTypeName()+"]不属于基本类型");
		}
		return bytes;
		
	}
	
	/**
	 * Byte 到 int
	 */
	public static int unsignedByteToInt(byte b) {
		
		// Masking undoes sign extension, so (byte)0xF0, which is -16, becomes 240.
		return b & 0xFF;
		
	}
	

}
