/*
 * Builds and shows the OnekeyShare panel for two kinds of share: a link to an item given by a
 * numeric id, and a family invitation that carries a token. Each method fills a new OnekeyShare
 * with a fixed Chinese title, text, logo image, comment and site name. It uses the same link as
 * the title URL, the URL and the site URL, then calls show.
 */
package com.tortenex.share.platform

import android.content.Context
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

object ShareHelper {

 fun shareToPlatform(context: Context, platformType : Int, shareId : Int) {
  // platformType 1 to 5 selects Wechat, WechatMoments, QQ, QZone or SinaWeibo, in that order. Any
  // other number matches no branch, so platform keeps its initial value. For example, platformType
  // 3 with shareId 42 targets QQ, and all three links end with id=42.
  var platform = ""
  when(platformType) {
   1 ->platform = Wechat.NAME
   2 -> platform = WechatMoments.NAME
   3 -> platform = QQ.NAME
   4 -> platform = QZone.NAME
   5 -> platform = SinaWeibo.NAME
  }

     val oks = OnekeyShare()
     // 是否直接分享
     oks.setPlatform(platform)
     //关闭sso授权
     oks.disableSSOWhenAuthorize()
     // title标题
     oks.setTitle("用声音分享快乐，我在这里等你逍遥")
     // titleUrl是标题的网络链接
     oks.setTitleUrl("http://meeting.app.example/share?id=$shareId")
     // text是分享文本
     oks.setText("我正在丝瓜语音房间聊天，快来一起吧")
     //分享网络图片
     oks.setImageUrl("http://im-file-oss.app.example/im/img/app_logo.png")
     // url是分享链接
     oks.setUrl("http://meeting.app.example/share?id=$shareId")
     // comment是我对这条分享的评论
     oks.setComment("等着你哟")
     // site是分享此内容的网站名称
     oks.setSite("丝瓜")
     // siteUrl是分享此内容的网站地址
     oks.setSiteUrl("http://meeting.app.example/share?id=$shareId")
     oks.show(context)
 }

    /**
     * 分享家族邀请
     */
    fun shareFamilyInvite(context: Context, fmName : String, token : String) {
        // Unlike shareToPlatform, this method sets no platform. The token is appended as the token
        // query value of all three links.
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题
        oks.setTitle("${fmName}邀请函")
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://meeting.app.example/family_share?token=$token")
        // text是分享文本
        oks.setText("快来丝瓜语音加入我的家族吧，这里分成高，提现快，还有各路大神陪你玩~")
        //分享网络图片
        oks.setImageUrl("http://im-file-oss.app.example/im/img/app_logo.png")
        // url是分享链接
        oks.setUrl("http://meeting.app.example/family_share?token=$token")
        // comment是我对这条分享的评论
        oks.setComment("等着你哟")
        // site是分享此内容的网站名称
        oks.setSite("丝瓜")
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://meeting.app.example/family_share?token=$token")
        oks.show(context)
    }
}
