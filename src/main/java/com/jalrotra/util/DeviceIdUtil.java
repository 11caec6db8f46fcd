/*
 * Supplies a device identifier. getImei and getImsi read the device ID or subscriber ID from
 * TelephonyManager, and return a new value from generateUniqueId when that read is empty, missing
 * or throws. generateUniqueId packs four ints into 16 bytes with IntToBytes and encodes them with
 * BaseEncoding.
 */
package com.jalrotra.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velraria.core.common.util.BaseEncoding;

import java.util.Random;

/**
 * @Description:设备ID生成工具类
 */
public class DeviceIdUtil {
	/**
	 * 生成唯一的设备ID
	 * @return
	 */
	public static final String generateUniqueId(){
		// Byte layout: bytes 0-3 hold seconds, 4-7 the low 32 bits of nanoTime, and 8-15 two
		// random ints, each stored big-endian.
		int timestamp = (int) (System.currentTimeMillis() / 1000);//时间戳
		int timenano = (int) System.nanoTime(); // nano time
		int random1 = new Random().nextInt();
		int random2 = new Random().nextInt();

		byte[] inputBytes = IntToBytes.toBytes(timestamp);
		byte[] tmpBytes = IntToBytes.toBytes(timenano);

		byte[] uuid = new byte[16];
		System.arraycopy(inputBytes, 0, uuid, 0, inputBytes.length);// 时间戳
		System.arraycopy(tmpBytes, 0, uuid, inputBytes.length, tmpBytes.length);// 纳秒

		inputBytes = IntToBytes.toBytes(random1);
		// The offsets 4 + 4 = 8 here and 4 * 2 + 4 = 12 below hold because toBytes always returns
		// 4 bytes.
		System.arraycopy(inputBytes, 0, uuid, inputBytes.length + tmpBytes.length, inputBytes.length);

		inputBytes = IntToBytes.toBytes(random2);
		System.arraycopy(inputBytes, 0, uuid, inputBytes.length * 2 + tmpBytes.length, inputBytes.length);// 拼完了

		return BaseEncoding.encode(uuid, 2);// 编码为字符串
	}
	/**
	 * 获取设备ID
	 * @param ctx
	 * @return
	 */
    public static String getImei(Context ctx){
		String imei = null;
		try{
            if (ctx != null) {
                final TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            }
		}catch(Exception e){
			imei = null;
		}
		// The fallback differs on every call, so a caller that needs a stable ID must store it.
		return StringUtil.isEmpty(imei) ? generateUniqueId() : imei;
	}
	/**
	 * 获取IMSI
	 * @param ctx
	 * @return
	 */
    public static String getImsi(Context ctx){
		String imsi = null;
		try{
            if (ctx != null) {
                final TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
            }
		}catch(Exception e){
			imsi = null;
		}
		return StringUtil.isEmpty(imsi) ? generateUniqueId() : imsi;
	}
}
