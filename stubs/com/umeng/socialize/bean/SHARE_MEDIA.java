// Stand-in for the Umeng social SDK's share platform enum (share services are not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
