/*
 * Fills an adapter view with one row per AppInfo from a LinkedList the caller keeps, reusing
 * recycled rows through an AppViewHolder stored in each row's tag. getView binds the row's number,
 * logo, rating, rating image, rating count, installs and slogan for its position. It then wires
 * two clicks: tapping the row opens ReviewsPageActivity with the item's review id and both links,
 * and the download button hands the item's download URL to an ACTION_VIEW intent.
 */
package com.cyrodex.cougarhub.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodex.cougarhub.Entity.AppInfo;
import com.cyrodex.cougarhub.R;
import com.cyrodex.cougarhub.ReviewsPageActivity;

import java.util.LinkedList;

public class AppInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference, not copied, so getCount and every bind read its current
     * contents. LinkedList.get walks the nodes, so each lookup costs time in proportion to the
     * position.
     */
    private LinkedList<AppInfo> mData;
    public AppInfoAdapter(Context context, LinkedList<AppInfo> data){
        mContext = context;
        mData = data;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        View view;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are found once and kept in the holder tag. Otherwise the tag is read back, which
        // works only because every row this adapter inflates gets a holder.
        if(convertView == null){
            holder = new AppViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.app_list_item, parent, false);
            holder.mNumberTextView = view.findViewById(R.id.app_num);
            holder.mLogoImageView = view.findViewById(R.id.app_logo);
            holder.mRatingTextView = view.findViewById(R.id.app_rating1);
            holder.mRatingImageView = view.findViewById(R.id.app_ratingImage);
            holder.mRatingPeopleTextView = view.findViewById(R.id.app_ratePeople);
            holder.mSloganTextView = view.findViewById(R.id.app_slogan);
            holder.mDownloadButton = view.findViewById(R.id.app_download);
            holder.mInstallsTextView = view.findViewById(R.id.app_installs);

            view.setTag(holder);
        }else{
            holder = (AppViewHolder)convertView.getTag();
            view = convertView;
        }

        // The number is a String, so setText shows it as text; an int here would be read as a
        // string resource id.
        holder.mNumberTextView.setText(mData.get(position).getmNumber());

        holder.mLogoImageView.setImageResource(mData.get(position).getmLogo());
        holder.mRatingTextView.setText(mData.get(position).getmRating());
        holder.mRatingImageView.setImageResource(mData.get(position).getmRatingImage());
        holder.mRatingPeopleTextView.setText(mData.get(position).getmRatingNum());
        holder.mInstallsTextView.setText(mData.get(position).getmInstalls());
        holder.mSloganTextView.setText(mData.get(position).getmSlogan());
        // Listeners are set on every bind because a recycled row must act on the position it now
        // shows; setOnClickListener replaces the one from the row's earlier use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReviewsPageActivity.class);
                intent.putExtra("reviewID", mData.get(position).getmReviewID());
                intent.putExtra("websiteLink", mData.get(position).getmWebsiteURL());
                intent.putExtra("appLink", mData.get(position).getmDownloadURL());
                mContext.startActivity(intent);
            }
        });
        holder.mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(mData.get(position).getmDownloadURL()));
                intent.setAction(Intent.ACTION_VIEW);
                mContext.startActivity(intent);
            }
        });
        return view;
    }


}
