/*
 * Holds process-wide statics: one user record, one device record and the preferences. The user and
 * device records exist from class load, but the preferences and the IP address are set only by
 * init, which the application calls at start. Before init runs, getPreferences returns null and
 * the IP address is empty.
 */
package com.raltetix.news.jiangshanrb.common;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** What every screen reads: the signed-in user, this device and the preferences. */
public class AppContents {
	private static UserInfo sUserInfo = new UserInfo();
	private static DeviceInfo sDeviceInfo = new DeviceInfo();
	private static Preferences sPreferences;

	public static void init(Context context) {
		sPreferences = new Preferences(context);
		sDeviceInfo.mIPAddress = findIPAddress();
	}

	public static UserInfo getUserInfo() {
		return sUserInfo;
	}

	public static DeviceInfo getDeviceInfo() {
		return sDeviceInfo;
	}

	public static Preferences getPreferences() {
		return sPreferences;
	}

	private static String findIPAddress() {
		try {
			// Returns the first non-loopback IPv4 address across all interfaces, in the order the
			// system lists them. Any exception, or no match, gives an empty string.
			for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(network.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** The user; an empty session id means nobody is signed in. */
	public static class UserInfo {
		private long mUserId;
		private String mUserName = "";
		private String mSessionId = "";

		public long getUserId() {
			return mUserId;
		}
		public String getUserName() {
			return mUserName;
		}
		public String getSessionId() {
			return mSessionId;
		}

		public void signIn(long userId, String userName, String sessionId) {
			mUserId = userId;
			mUserName = userName;
			mSessionId = sessionId;
		}

		public void signOut() {
			// Signing out resets the user to id 0 with an empty name and session, the same state
			// as a fresh record.
			signIn(0, "", "");
		}
	}

	public static class DeviceInfo {
		private String mLocation = "";
		private String mIPAddress = "";

		public String getLocation() {
			return mLocation;
		}
		public String getIPAddress() {
			return mIPAddress;
		}
	}
}
