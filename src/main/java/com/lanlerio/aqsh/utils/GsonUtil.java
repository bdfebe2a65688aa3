/*
 * Converts between objects and JSON strings, creating a new default Gson instance on each call.
 */
package com.lanlerio.aqsh.utils;

import com.google.gson.Gson;

public class GsonUtil {


	/**
	 * javabean转换成json字符串
	 */
	public static String obj2JsonString(Object obj){
		String jsonString="";
		Gson gson=new Gson();
		jsonString=gson.toJson(obj);  //把 obj 转化成 JsonString
		return jsonString;
	}
	
	
	
	/**
	 * json字符串专程为JavaBean
	 */
	public static Object jsonString2Obj(String obj, Class<?> cl) {
		Object javabean;
		Gson gson = new Gson();
		// The result is typed Object, so callers must cast it to cl's type.
		javabean = gson.fromJson(obj, cl);
		return javabean;
	}
	
}
