/*
 * Caches the child views of one app list row, so AppInfoAdapter calls findViewById only when a row
 * is first inflated.
 */
package com.cyrodex.cougarhub.Adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
    public TextView mNumberTextView;
    public ImageView mLogoImageView;
    public TextView mInstallsTextView;
    public TextView mRatingTextView;
    public ImageView mRatingImageView;
    public TextView mRatingPeopleTextView;
    public TextView mSloganTextView;
    public Button mDownloadButton;
}
