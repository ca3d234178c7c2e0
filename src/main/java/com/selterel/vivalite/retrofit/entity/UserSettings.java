/*
 * Holds a user's five push-notification preferences as plain strings, read and written through
 * getters and setters, and serializable so the object can be passed as a whole.
 */
package com.selterel.vivalite.retrofit.entity;

import java.io.Serializable;

public class UserSettings implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -2561332225894441233L;
    //推送设置, 依次：关注、点赞、评论、动态（视频发布）、系统通知
    private String pushFollow;
    private String pushLike;
    private String pushComment;
    private String pushPublish;
    private String pushSystem;


    public UserSettings(){}

    public String getPushFollow() {
        return pushFollow;
    }

    public void setPushFollow(String pushFollow) {
        this.pushFollow = pushFollow;
    }

    public String getPushLike() {
        return pushLike;
    }

    public void setPushLike(String pushLike) {
        this.pushLike = pushLike;
    }

    public String getPushComment() {
        return pushComment;
    }

    public void setPushComment(String pushComment) {
        this.pushComment = pushComment;
    }

    public String getPushPublish() {
        return pushPublish;
    }

    public void setPushPublish(String pushPublish) {
        this.pushPublish = pushPublish;
    }

    public String getPushSystem() {
        return pushSystem;
    }

    public void setPushSystem(String pushSystem) {
        this.pushSystem = pushSystem;
    }

    /**
     * Supplies the strings accept and reject through getValue; the setters above take any String
     * and do not check it against these.
     */
    public enum Value{
        ACCEPT("accept"),REJECT("reject");
        private String value;

        Value(String value) {
            this.value = value;
        }

        public String getValue(){
                return  value;
        }
    }
}
