/*
 * App key, authorization redirect URL and permission scope for a third-party login, held as
 * interface constants; SCOPE joins its literals into one comma-separated list without spaces.
 */
package com.example.jiangyk.lx.platformlogin;

/**
 * 新浪授权  你的APP信息
 *
 */
public interface RR_Constants {

    public static final String APP_KEY ="YOUR_SINA_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
}
