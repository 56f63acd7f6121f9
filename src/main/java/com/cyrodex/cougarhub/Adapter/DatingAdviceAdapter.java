/*
 * Shows ArticleInfo items as rows with an image, a title and a post time. Tapping a row opens
 * WebViewActivity, passing the article's id and the integer 4 as "flag". Unlike the other
 * adapters, it inflates a fresh row on every getView call and ignores convertView, so no holder or
 * tag is used.
 */
package com.cyrodex.cougarhub.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrodex.cougarhub.Entity.ArticleInfo;
import com.cyrodex.cougarhub.R;
import com.cyrodex.cougarhub.WebViewActivity;

import java.util.LinkedList;

public class DatingAdviceAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and each bind read its current size and items.
     */
    private LinkedList<ArticleInfo> mData;
    private Context mContext;

    public DatingAdviceAdapter(LinkedList<ArticleInfo> data, Context context){
        mData = data;
        mContext = context;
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.lovestories_list_item, parent, false);
        ImageView articleImage = view.findViewById(R.id.loveStories_image);
        TextView articleTitle = view.findViewById(R.id.loveStories_title);
        TextView articleTime = view.findViewById(R.id.loveStories_time);
        // Glide fetches the image named by the article's image string and sets it on the ImageView
        // once it has loaded, so the row can appear before its picture does.
        Glide.with(mContext).load(mData.get(position).getmArticleImage()).into(articleImage);
        articleTitle.setText(mData.get(position).getmArticleTitle());
        articleTime.setText(mData.get(position).getmArticlePostTime());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("articleID", mData.get(position).getmArticleID());
                intent.putExtra("flag", 4);
                mContext.startActivity(intent);
            }
        });
        return view;
    }


}
