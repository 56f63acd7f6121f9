/*
 * Holds one app entry for AppInfoAdapter. Text values are Strings, and the logo and rating image
 * are ints that the adapter passes to setImageResource, so they are drawable resource ids. The
 * full constructor sets every field except mInstalls, which only setmInstalls fills. The
 * no-argument constructor leaves every String null and both ints 0.
 */
package com.cyrodex.cougarhub.Entity;

public class AppInfo {
    public AppInfo(){}
    /**
     * Argument order matters because seven of the nine arguments are Strings: reviewID, number,
     * rating, ratingPeople, slogan, downloadURL and websiteURL. The ints logo and ratingImage come
     * right after number and right after rating. Swapping two Strings still compiles but shows the
     * wrong data.
     */
    public AppInfo(String reviewID,
                   String number,
                   int logo,
                   String rating,
                   int ratingImage,
                   String ratingPeople,
                   String slogan,
                   String downloadURL,
                   String websiteURL){
        this.mReviewID = reviewID;
        this.mNumber = number;
        mLogo = logo;
        mRating = rating;
        mRatingImage = ratingImage;
        // The ratingPeople argument is stored as mRatingNum, which the adapter shows in its
        // rating-people text view.
        mRatingNum = ratingPeople;
        mSlogan = slogan;
        mDownloadURL = downloadURL;
        mWebsiteURL = websiteURL;
    }

    private String mNumber;
    private int mLogo;
    private String mSlogan;
    private String mDownloadURL;
    private String mRating;
    private int mRatingImage;
    private String mRatingNum;
    private String mReviewID;
    private String mInstalls;
    private String mWebsiteURL;

    public String getmInstalls() {
        return mInstalls;
    }

    public void setmInstalls(String mInstalls) {
        this.mInstalls = mInstalls;
    }

    public String getmReviewID() {
        return mReviewID;
    }

    public String getmNumber() {
        return mNumber;
    }

    public int getmLogo() {
        return mLogo;
    }

    public String getmRating() {
        return mRating;
    }

    public int getmRatingImage() {
        return mRatingImage;
    }

    public String getmRatingNum() {
        return mRatingNum;
    }

    public String getmSlogan() {
        return mSlogan;
    }

    public String getmDownloadURL() {
        return mDownloadURL;
    }

    public String getmWebsiteURL() {
        return mWebsiteURL;
    }

    public void setmReviewID(String mReviewID) {
        this.mReviewID = mReviewID;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public void setmLogo(int mLogo) {
        this.mLogo = mLogo;
    }

    public void setmRating(String mRating) {
        this.mRating = mRating;
    }

    public void setmRatingImage(int mRatingImage) {
        this.mRatingImage = mRatingImage;
    }

    public void setmRatingNum(String mRatingNum) {
        this.mRatingNum = mRatingNum;
    }

    public void setmSlogan(String mSlogan) {
        this.mSlogan = mSlogan;
    }

    public void setmDownloadURL(String mDownloadURL) {
        this.mDownloadURL = mDownloadURL;
    }

    public void setmWebsiteURL(String mWebsiteURL) {
        this.mWebsiteURL = mWebsiteURL;
    }
}
