/*
 * Holds one package-private compile-time string constant for the APK download address.
 */
package com.drametia.wifi.jt.slowcooker.update;

class Constants {
	// 这里用来指定要下载的APK的地址，可根据项目的实际情况来对这里的url赋值
	static final String APK_DOWNLOAD_URL = "url";
}
