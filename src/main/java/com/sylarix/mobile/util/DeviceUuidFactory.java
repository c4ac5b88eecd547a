/*
 * Gives one UUID per install. It is read from private preferences, or else made and saved there,
 * and then held in a static field so only the first constructed instance does the lookup.
 */
package com.sylarix.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备唯一标识：由 ANDROID_ID 生成（取不到时随机生成），保存在 device_id.xml 中
 */
public class DeviceUuidFactory {

	private static UUID uuid;

	public DeviceUuidFactory(Context context) {
		if (uuid == null) {
			SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
			String id = prefs.getString("device_id", null);
			if (id == null) {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// A null ANDROID_ID, or this one listed value, falls back to a random UUID. Any
				// other ID always yields the same name-based UUID.
				id = (androidId != null && !"9774d56d682e549c".equals(androidId)
						? UUID.nameUUIDFromBytes(androidId.getBytes()) : UUID.randomUUID()).toString();
				prefs.edit().putString("device_id", id).commit();
			}
			uuid = UUID.fromString(id);
		}
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}
