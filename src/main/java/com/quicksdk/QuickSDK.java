/*
 * Process-wide holder for the two listeners a game registers for channel initialization and exit,
 * so adapter code can fetch and notify them later.
 */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

/**
 * 保存游戏设置的初始化和退出通知
 */
public class QuickSDK {
	/**
	 * Created eagerly at class load. Each setter replaces the earlier listener, and both fields
	 * stay null until set.
	 */
	private static final QuickSDK INSTANCE = new QuickSDK();
	private InitNotifier initNotifier;
	private ExitNotifier exitNotifier;

	public static QuickSDK getInstance() {
		return INSTANCE;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public void setInitNotifier(InitNotifier initNotifier) {
		this.initNotifier = initNotifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}

	public void setExitNotifier(ExitNotifier exitNotifier) {
		this.exitNotifier = exitNotifier;
	}
}
