/*
 * Holds one website entry for WebsiteInfoAdapter. The eight-argument constructor sets logo,
 * slogan, base info, relationships, star image, recommended age and both URLs. Number, review id,
 * website name and for-people stay null until their setters run, yet the adapter reads all four on
 * every bind. The no-argument constructor leaves every field at its default.
 */
package com.cyrodex.cougarhub.Entity;

public class WebsiteInfo {

    /**
     * logo and imgStar are drawable resource ids handed to setImageResource. The six Strings
     * follow a fixed order, and swapping two of them still compiles.
     */
    public WebsiteInfo(int logo,
                   String slogan,
                   String baseInfo,
                   String relationships,
                   int imgStar,
                   String recommendedAge,
                   String downloadURL,
                   String websiteURL) {
        this.mLogo = logo;
        this.mSlogan = slogan;
        this.mBaseInfo = baseInfo;
        this.mRelationships = relationships;
        this.mImgStar = imgStar;
        this.mRecommendedAge = recommendedAge;
        this.mDownloadURL = downloadURL;
        this.mWebsiteURL = websiteURL;
    }
    public WebsiteInfo(){}

    private int mLogo;
    private String mSlogan;
    private String mBaseInfo;
    private String mRelationships;
    private int mImgStar;
    private String mRecommendedAge;
    private String mDownloadURL;
    private String mWebsiteURL;

    public int getmLogo() {
        return mLogo;
    }

    public String getmSlogan() {
        return mSlogan;
    }

    public String getmBaseInfo() {
        return mBaseInfo;
    }

    public String getmRelationships() {
        return mRelationships;
    }

    public int getmImgStar() {
        return mImgStar;
    }

    public String getmRecommendedAge() {
        return mRecommendedAge;
    }

    public String getmDownloadURL() {
        return mDownloadURL;
    }

    public String getmWebsiteURL() {
        return mWebsiteURL;
    }

    public void setmLogo(int mLogo) {
        this.mLogo = mLogo;
    }
    /**
     * Shown in the for-people item, which the adapter hides when its flag is 3; the value is still
     * bound in that case.
     */
    private String mForPeople;

    public String getmNumber() {
        return mNumber;
    }

    public String getmReviewID() {
        return mReviewID;
    }

    public void setmReviewID(String mReviewID) {
        this.mReviewID = mReviewID;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    /**
     * A String, so the adapter's setText shows it as text; mReviewID below is sent as the
     * "reviewID" extra when a row is tapped.
     */
    private String mNumber;
    private String mReviewID;
    /**
     * Only setmWebsiteName fills it; both constructors leave it null.
     */
    private String mWebsiteName;

    public String getmWebsiteName() {
        return mWebsiteName;
    }

    public void setmWebsiteName(String mWebsiteName) {
        this.mWebsiteName = mWebsiteName;
    }

    public void setmSlogan(String mSlogan) {
        this.mSlogan = mSlogan;
    }

    public void setmBaseInfo(String mBaseInfo) {
        this.mBaseInfo = mBaseInfo;
    }

    public void setmRelationships(String mRelationships) {
        this.mRelationships = mRelationships;
    }

    public void setmImgStar(int mImgStar) {
        this.mImgStar = mImgStar;
    }

    public void setmRecommendedAge(String mRecommendedAge) {
        this.mRecommendedAge = mRecommendedAge;
    }

    public void setmDownloadURL(String mDownloadURL) {
        this.mDownloadURL = mDownloadURL;
    }

    public void setmWebsiteURL(String mWebsiteURL) {
        this.mWebsiteURL = mWebsiteURL;
    }

    public String getmForPeople() {
        return mForPeople;
    }

    public void setmForPeople(String mForPeople) {
        this.mForPeople = mForPeople;
    }
}
