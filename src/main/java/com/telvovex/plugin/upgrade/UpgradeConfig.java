/*
 * Minimal config for upgrade code, which needs only an application context.
 */
package com.telvovex.plugin.upgrade;

import android.content.Context;

/**
 * 升级配置，提供应用上下文
 */
public interface UpgradeConfig {
	Context getContext();
}
