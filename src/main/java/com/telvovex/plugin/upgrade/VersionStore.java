/*
 * Keeps loader upgrade state in SharedPreferences. The file "LoaderUpgradeVersionList" holds
 * versionUsing, versionUsed, versionToUse and versionList. Each version has its own file
 * "LoaderUpgrade_<version>" with finished, filePath and versionCode. getLoadedFilePath returns the
 * stored file path only when the record for the current using version is complete and the file
 * exists. Otherwise it clears the record named by versionToUse, sets versionToUse to -1, adds "-1"
 * to versionList and returns null.
 */
package com.telvovex.plugin.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

public final class VersionStore
{
  /**
   * 升级配置，提供应用上下文
   */
  private UpgradeConfig loader;
  
  /**
   * 应用上下文信息
   */
  private Context context;

  /**
   * 构造启动器本地信息保存帮助类实例
   *
   * @param loaderParams 升级配置
   */
  public VersionStore(UpgradeConfig loaderParams) {
    loader = loaderParams;
    context = loader.getContext();
  }

  /**
   * 获取当前使用启动器版本号
   *
   * @return 当前使用启动器版本号
   */
  public final int getUsingVersion() {
    SharedPreferences storage =
      context.getSharedPreferences("LoaderUpgradeVersionList", Context.MODE_PRIVATE);
    // Returns 390 when no value has been stored.
    return storage.getInt("versionUsing", 390);
  }
  
  /**
   * 设置当前使用启动器版本号
   *
   * @param version 当前使用启动器版本号
   */
  public final void setUsingVersion(int version) {
    SharedPreferences storage =
      context.getSharedPreferences("LoaderUpgradeVersionList", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = storage.edit();
    editor.putInt("versionUsing", version);
    // apply writes to disk in the background, but later reads in this process see the new value at
    // once.
    editor.apply();
  }

  /**
   * 获取当前使用模块版本号
   *
   * @return 当前使用模块版本号
   */
  public final int getUsedVersion() {
    SharedPreferences storage = context
      .getSharedPreferences("LoaderUpgradeVersionList", Context.MODE_PRIVATE);
    // Returns 0 when no value has been stored.
    return storage.getInt("versionUsed", 0);
  }

  /**
   * 设置当前使用模块版本号
   *
   * @param version 当前使用模块版本号
   */
  public final void setUsedVersion(int version) {
    SharedPreferences storage =
      context.getSharedPreferences("LoaderUpgradeVersionList", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = storage.edit();
    editor.putInt("versionUsed", version);
    editor.apply();
  }

  /**
   * 获取当前使用模块文件路径
   *
   * @return 当前使用模块文件路径，无效时返回null
   */
  public final String getLoadedFilePath() {

    // The per-version file name comes from this value; for example, 391 opens "LoaderUpgrade_391".
    int version = getUsingVersion();

    SharedPreferences storage = context
      .getSharedPreferences(
        "LoaderUpgrade_" + version, Context.MODE_PRIVATE);
    boolean finished = storage.getBoolean("finished", false);
    String usingFilePath = storage.getString("filePath", null);
    int usingVersion = storage.getInt("versionCode", -1);
    // All conditions must hold: finished is set, the path is non-empty, the file exists, and
    // versionCode is above 390. A versionCode of 390, or the default -1, falls through to the
    // cleanup below.
    if (finished && null != usingFilePath && !usingFilePath.equals("") &&
        new File(usingFilePath).exists() && usingVersion > 390) {
      return usingFilePath;
    }

    try {
      // Reads versionToUse, not versionUsing. A value of 0 or below skips the cleanup. After one
      // cleanup it is -1, so later calls skip it too.
      int oldVersion = context
        .getSharedPreferences(
          "LoaderUpgradeVersionList", Context.MODE_PRIVATE).getInt("versionToUse", 0);
      if (oldVersion > 0) {

        // clean apk info for this version!
        SharedPreferences oldStorage = context
          .getSharedPreferences(
            "LoaderUpgrade_" + oldVersion, Context.MODE_PRIVATE);
        SharedPreferences.Editor oldEditor = oldStorage.edit();
        oldEditor.clear();
        oldEditor.apply();

        // set to using to default, do not use file any more!
        SharedPreferences updatedStorage =
          context.getSharedPreferences("LoaderUpgradeVersionList", Context.MODE_PRIVATE);
        SharedPreferences.Editor updatedEditor = updatedStorage.edit();
        updatedEditor.putInt("versionToUse", -1);
        updatedEditor.apply();
        // find versionList
        String removedKey = String.valueOf(-1);
        SharedPreferences versionListStorage =
          context.getSharedPreferences("LoaderUpgradeVersionList", Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be changed in place, so a copy is changed and
        // written back.
        Set<String> versionList =
          versionListStorage.getStringSet("versionList",
            null);
        if (null == versionList) {
          versionList = new TreeSet<>();
        } else {
          versionList = new TreeSet<>(versionList);
        }

        if (!versionList.contains(removedKey)) {
          versionList.add(removedKey);
        }

        // write down versionList
        SharedPreferences editStorage =
          context.getSharedPreferences("LoaderUpgradeVersionList", Context.MODE_PRIVATE);
        SharedPreferences.Editor versionListEditor = editStorage.edit();
        versionListEditor.putStringSet("versionList", versionList);
        versionListEditor.apply();

      }
    } catch (Exception e) {
      // An exception returns null, the same result as a finished cleanup.
      return null;
    }

    return null;
  }
}
