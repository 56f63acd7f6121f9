/*
 * Binds WebsiteInfo items to website list rows, reusing recycled rows through a ViewHolder kept in
 * each row's tag. mNavFlag is fixed at construction and picks which optional item a row hides: 1
 * hides the age item, 3 hides the for-people item, and any other value hides neither. A row tap
 * opens ReviewsPageActivity with the same three extras AppInfoAdapter sends, and the join button
 * hands the item's website URL to an ACTION_VIEW intent.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrodex.cougarhub.Entity.WebsiteInfo;
import com.cyrodex.cougarhub.R;
import com.cyrodex.cougarhub.ReviewsPageActivity;

import java.util.LinkedList;

public class WebsiteInfoAdapter extends BaseAdapter{
    private Context mContext;
    private LinkedList<WebsiteInfo> mData;
    /**
     * Defaults to 1, so an adapter built with the two-argument constructor hides the age item on
     * every row.
     */
    private int mNavFlag = 1;

    public WebsiteInfoAdapter(Context context, LinkedList<WebsiteInfo> data){
        mContext = context;
        mData = data;
    }

    public WebsiteInfoAdapter(Context context, LinkedList<WebsiteInfo> data, int flag){
        mContext = context;
        mData = data;
        mNavFlag = flag;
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
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        View view;
        // Only rows inflated here carry a ViewHolder tag, and the else branch relies on that when
        // it casts the tag of a recycled row.
        if(convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.website_list_item, parent, false);
            holder.mNumberTextView = view.findViewById(R.id.website_num);
            holder.mLogoImageView = view.findViewById(R.id.website_logo);
            holder.mWebsiteNameTextView = view.findViewById(R.id.website_websiteName);
            holder.mSloganTextView = view.findViewById(R.id.website_slogan);
            holder.mBaseInfoTextView = view.findViewById(R.id.website_information);
            holder.mRelationshipsTextView = view.findViewById(R.id.website_relationship);
            holder.mImgStarImageView = view.findViewById(R.id.website_rating);
            holder.mForPeopleTextView = view.findViewById(R.id.website_forPeople);
            holder.mWebsiteButton = view.findViewById(R.id.website_join);
            holder.mAgeTextView = view.findViewById(R.id.website_age);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        //hide ageItem when mNavFlag == 1
        if(mNavFlag == 1){
            LinearLayout ageItem = view.findViewById(R.id.website_ageItem);
            ageItem.setVisibility(View.GONE);
        }
        //hide forPeopleItem when mNavFlag == 3
        if(mNavFlag == 3){
            LinearLayout forPeopleItem = view.findViewById(R.id.website_forPeopleItem);
            forPeopleItem.setVisibility(View.GONE);
        }

        // Number and age are Strings, so setText shows them as text rather than reading them as
        // resource ids; logo and star image are ints used as drawable resource ids.
        holder.mNumberTextView.setText(mData.get(position).getmNumber());

        holder.mLogoImageView.setImageResource(mData.get(position).getmLogo());
        holder.mWebsiteNameTextView.setText(mData.get(position).getmWebsiteName());
        holder.mSloganTextView.setText(mData.get(position).getmSlogan());
        holder.mBaseInfoTextView.setText(mData.get(position).getmBaseInfo());
        holder.mRelationshipsTextView.setText(mData.get(position).getmRelationships());
        holder.mImgStarImageView.setImageResource(mData.get(position).getmImgStar());
        holder.mForPeopleTextView.setText(mData.get(position).getmForPeople());
        holder.mAgeTextView.setText(mData.get(position).getmRecommendedAge());


        // Listeners are replaced on each bind so that a reused row acts on the position it now
        // shows. The position parameter is final so the anonymous classes can capture it.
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

        // Hands the item's website URL to whichever app handles ACTION_VIEW for it.
        holder.mWebsiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(mData.get(position).getmWebsiteURL()));
                intent.setAction(Intent.ACTION_VIEW);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
