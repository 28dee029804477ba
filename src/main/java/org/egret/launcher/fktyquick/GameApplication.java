/*
 * Game application class that leaves all startup work to the SDK's application base class.
 */
package org.egret.launcher.fktyquick;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
