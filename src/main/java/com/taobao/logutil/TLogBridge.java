/*
 * Static wrappers pass debug, info, warn and error messages to TLog and look up the level set for
 * a tag, each checking a flag that is set once when the class loads.
 */
package com.taobao.logutil;

import com.taobao.tao.log.ITLogController;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

/**
 * TLog桥接类，仅在TLog存在于classpath时转发日志，否则忽略
 */
public class TLogBridge {
	
	private static boolean tLogAvailable = false;

	static{
		try{
			// Loading by name throws ClassNotFoundException instead of failing at link time, so
			// the flag can be set either way.
			Class.forName("com.taobao.tao.log.TLog");
			tLogAvailable = true;
		}catch(ClassNotFoundException e){
			tLogAvailable = false;
		}
	}

	public static void logDebug(String tag, String message) {
		if(tLogAvailable)
			TLog.logd(tag, message);
	}

	public static void logInfo(String tag, String message) {
		if(tLogAvailable)		
			TLog.logi(tag, message);
	}

	public static void logWarn(String tag, String message) {
		if(tLogAvailable)		
			TLog.logw(tag, message);
	}
	public static void logError(String tag, String message) {
		if(tLogAvailable)		
			TLog.loge(tag, message);
	}
	public static void logWarn(String tag, String message, Throwable obj) {
		if(tLogAvailable)		
			TLog.logw(tag, message, obj);
	}
	public static void logError(String tag, String message, Throwable obj) {
		if(tLogAvailable)		
			TLog.loge(tag, message, obj);
	}

	/**
	 * Returns level L when TLog is absent, when no controller exists, or when the tag has no level
	 * set.
	 */
	public static String getLogLevelName(String tag) {
		if(tLogAvailable){
			ITLogController ctrl = TLogInitializer.getTLogControler();
			if(ctrl == null) return LogLevel.L.toString();
			LogLevel level = ctrl.getLogLevel(tag);
			if(level != null) return level.toString();
			return LogLevel.L.toString();
		}else{
			// A literal keeps this branch free of any TLog type.
			return "L";					
		}
	}
	
	public static String getDefaultLogLevelName(){
		// A null tag asks the controller for its level with no tag given.
		return getLogLevelName(null);
	}
}
