/*
 * Caches the child views of one website list row; WebsiteInfoAdapter fills it when it inflates a
 * row and reads it back from the row's tag when that row is reused.
 */
package com.cyrodex.cougarhub.Adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public TextView mNumberTextView;
    public ImageView mLogoImageView;
    public TextView mWebsiteNameTextView;
    public TextView mSloganTextView;
    public TextView mBaseInfoTextView;
    public TextView mRelationshipsTextView;
    public ImageView mImgStarImageView;
    public TextView mForPeopleTextView;
    public Button mDownloadButton;
    public Button mWebsiteButton;
    public TextView mAgeTextView;
}
