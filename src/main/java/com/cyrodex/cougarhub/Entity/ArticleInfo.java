/*
 * Plain holder for one article. Every field is a String and there is only the default constructor,
 * so each value stays null until its setter runs. DatingAdviceAdapter reads the id, title, image
 * and post time; content and post user are not read by the adapters here.
 */
package com.cyrodex.cougarhub.Entity;

public class ArticleInfo {
    private String mArticleID;
    private String mArticleTitle;
    /**
     * Passed to Glide's load as a String, so it names where the image comes from rather than
     * holding a resource id.
     */
    private String mArticleImage;
    private String mArticleContent;
    private String mArticlePostTime;
    private String mArticlePostUser;

    public String getmArticleID() {
        return mArticleID;
    }

    public String getmArticleTitle() {
        return mArticleTitle;
    }

    public String getmArticleImage() {
        return mArticleImage;
    }

    public String getmArticleContent() {
        return mArticleContent;
    }

    public String getmArticlePostTime() {
        return mArticlePostTime;
    }

    public String getmArticlePostUser() {
        return mArticlePostUser;
    }

    public void setmArticleID(String mArticleID) {
        this.mArticleID = mArticleID;
    }

    public void setmArticleTitle(String mArticleTitle) {
        this.mArticleTitle = mArticleTitle;
    }

    public void setmArticleImage(String mArticleImage) {
        this.mArticleImage = mArticleImage;
    }

    public void setmArticleContent(String mArticleContent) {
        this.mArticleContent = mArticleContent;
    }

    public void setmArticlePostTime(String mArticlePostTime) {
        this.mArticlePostTime = mArticlePostTime;
    }

    public void setmArticlePostUser(String mArticlePostUser) {
        this.mArticlePostUser = mArticlePostUser;
    }
}
