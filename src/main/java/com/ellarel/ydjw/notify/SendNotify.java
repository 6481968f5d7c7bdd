/*
 * Maps a message type code to a notification and posts it through NotifyUtil. It uses the static
 * BmfMapApplication.mContext and an empty channel id. Each known code fixes the text, sound,
 * repeat mode and target page. Only codes "12" and "2" pass the caller's title and content; the
 * rest use fixed text and an empty title. A code with no matching case posts nothing.
 */
package com.ellarel.ydjw.notify;

import com.baidu.mapapi.base.BmfMapApplication;

public class SendNotify {
    private static SendNotify sendNotify;

    /**
     * Creates the instance on the first call and returns it afterwards. send and cancelNotify are
     * static and do not use it.
     */
    public static SendNotify getIns() {
        if (sendNotify == null) {
            sendNotify = new SendNotify();
        }
        return sendNotify;
    }


    /**
     * The match uses string equality, and a null msgType throws NullPointerException because a
     * string switch calls hashCode. All codes share NotifyUtil's single id, so a newer alert
     * replaces an older one.
     */
    public static void send(String businessType,String msgType,String title,String content) {
        switch (msgType){
            // An empty page name is the same as the default, so tapping this one opens nothing,
            // like "6", "7" and "8", which never set a page.
            case "5":
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("")
                        .setTitle("")
                        .setContentText("收到重大警情")
                        .setPageName("")
                        .sendNotify();
                break;
            case "6":
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("")
                        .setTitle("")
                        .setContentText("收到五级联动警情")
                        .sendNotify();
                break;
            case "7":
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("")
                        .setTitle("")
                        .setContentText("警情签收超时")
                        .sendNotify();
                break;
            case "8":
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("")
                        .setTitle("")
                        .setContentText("警情签到超时")
                        .sendNotify();
                break;
            case "9":
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("")
                        .setTitle("")
                        .setContentText("收到协查警情")
                        .setPageName("jqAssist")
                        .sendNotify();
                break;
            // Uses the "bongo" sound with the caller's title and content, and opens the "jqHandle"
            // page.
            case "12":
                //警情告警
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("bongo")
                        .setTitle(title)
                        .setContentText(content)
                        .setPageName("jqHandle")
                        .sendNotify();
                break;
            case "11":
                //通知公告
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("")
                        .setTitle("")
                        .setContentText("收到新通知公告")
                        .setPageName("notice")
                        .sendNotify();
                break;
            case "22":
                //协同任务通知
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("")
                        .setTitle("")
                        .setContentText("警务协同任务通知")
                        .setPageName("jqCooperation")
                        .sendNotify();
                break;
            // Same page as "22" but with the "bongo" sound.
            case "23":
                //警务协同消息通知
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(false)
                        .setSound("bongo")
                        .setTitle("")
                        .setContentText("警务协同消息通知")
                        .setPageName("jqCooperation")
                        .sendNotify();
                break;
            // The only insistent case: setContinuous(true) keeps the sound repeating and sets an
            // empty vibration pattern.
            case "2":
                NotifyUtil.Builders(BmfMapApplication.mContext,"")
                        .setContinuous(true)
                        .setSound("")
                        .setTitle(title)
                        .setContentText(content)
                        .setPageName("jqHandle")
                        .sendNotify();
                break;
        }
    }
    /**
     * Cancels the one notification posted under NotifyUtil's fixed id, whatever type or page it
     * was.
     */
    public static void cancelNotify(String pageName) {
        NotifyUtil.cancelNotify(BmfMapApplication.mContext);
    }

}
