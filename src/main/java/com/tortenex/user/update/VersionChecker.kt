/*
 * Asks the server for this package's latest version and handles the reply in VersionCallback. A
 * larger version code opens VersionActivity; otherwise a tip says the app is already current. Tips
 * and error notices are skipped when the context is the Application.
 */
package com.tortenex.user.update

import android.app.Application
import android.content.Context
import com.tortenex.common.helper.AppVersion
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.user.bean.VersionBean
import com.tortenex.user.net.NetService
import com.tortenex.user.view.version.VersionActivity

object VersionChecker {

    fun checkVersion(context: Context){
        NetService.getInstance(context).checkVersion(context.packageName, VersionCallback(context))
    }

   class VersionCallback(private val context: Context) : Callback<VersionBean>() {

       override fun onSuccess(code: Int, data: VersionBean, state: Int) {
           // For example, a server code of 12 against an installed 11 opens the update screen,
           // while a server code of 11 or lower does not.
           if (data.code > AppVersion.getVersionCode()) {
               context.startActivity(VersionActivity.intentBuilder.newIntent(context, data.download_url,  data.status, data.content))
           } else if (context !is Application) {
               // 从应用启动时自动检查不提示
               ToastUtil.showTip(context, "已是最新版本")
           }
       }
       override fun isAlive(): Boolean = true

       override fun onError(msg: String, throwable: Throwable, code: Int) {
           if (context !is Application) {
               ToastUtil.showNotice(context, msg)
           }
       }
   }

}
