/*
 * Works out which store installed the app by comparing the installer package name reported by the
 * platform with a fixed table of store packages. A failure to read the installer counts as an
 * unknown installer, so the lookup never throws.
 */
package obnotix.android.minipiano.cn.exceptions

import android.content.Context
import android.os.Build

/**
 * The Chinese app store that installed this copy of the app.
 */
class ChinaAppInfo(private val context: Context) {

    /**
     * A channel matches only by exact string equality, and firstOrNull takes the first entry in
     * declaration order.
     */
    enum class Channel(val installerPackage: String) {
        Huawei("com.huawei.appmarket"),
        Xiaomi("com.xiaomi.market"),
        Oppo("com.heytap.market"),
        Vivo("com.bbk.appstore"),
        Tencent("com.tencent.android.qqdownloader"),
        Baidu("com.baidu.appsearch"),
        Qihoo360("com.qihoo.appstore"),
    }

    companion object {
        /**
         * The channel whose store installed the app, or null when the installer is unknown or
         * not one of the channels.
         */
        fun findChannel(context: Context): Channel? {
            val installer = try {
                val packageManager = context.packageManager
                // From API 30 the installer comes from getInstallSourceInfo; older versions use
                // the deprecated getInstallerPackageName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    packageManager.getInstallSourceInfo(context.packageName).installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getInstallerPackageName(context.packageName)
                }
            } catch (e: Exception) {
                // Both lookups can throw, for example when the package is not found, and that case
                // becomes an unknown installer.
                null
            }
            // A null installer matches no entry, since every installerPackage is non-null, so the
            // result is then null.
            return Channel.entries.firstOrNull { it.installerPackage == installer }
        }
    }
}
