/*
 * Adapter for DashboardModel rows that shows each entry's label and, when the entry has an icon
 * URL, the icon cropped by CircleTransform through Glide. Rows are inflated from the given layout
 * once and reused through a ViewHolder kept in the row tag. The frame view is looked up but is
 * never loaded or cleared here.
 */
package com.raldetra.anson.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldetra.anson.CircleTransform;
import com.raldetra.anson.R;
import com.raldetra.anson.model.DashboardModel;

import java.util.ArrayList;

public class DashBoard_Circle_Adapter extends ArrayAdapter<DashboardModel> {
	
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	ViewHolder holder = null;
	Context context;
	int resource;
	ArrayList<DashboardModel> dashboard_list;
	
	public DashBoard_Circle_Adapter(Context context, int resource,ArrayList<DashboardModel> objects) {
		super(context, resource,objects);
		this.context = context;
		this.resource = resource;
		this.dashboard_list = objects;
	}

	@Override
	public int getCount() {
		return dashboard_list.size();
	}
	@Override
	public DashboardModel getItem(int position) {
		return dashboard_list.get(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if(row == null){
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(resource, parent, false);
			
			holder = new ViewHolder();
			holder.layout = (RelativeLayout)row.findViewById(R.id.main1_layout);
			holder.text = (TextView)row.findViewById(R.id.ad_tx1);
			holder.image = (ImageView)row.findViewById(R.id.ad_button1);
			holder.frame = (ImageView)row.findViewById(R.id.frame);
			holder.image.setVisibility(View.GONE);
			row.setTag(holder);
		}else{
			holder = (ViewHolder)row.getTag();
		}
		final DashboardModel model = getItem(position);
		// Uses the model's color only when it is non-null, non-blank and not "null" ignoring case;
		// otherwise the text is white. An unparseable color string makes Color.parseColor throw.
		if(model.getText_color() != null && model.getText_color().trim().length() > 0 && !model.getText_color().equalsIgnoreCase("null")){
			holder.text.setTextColor(Color.parseColor(model.getText_color()));
		}else{
			holder.text.setTextColor(Color.WHITE);
		}
		holder.text.setText(model.getText());
		
		// Same presence test as the color: a blank or "null" icon hides the image, which also
		// resets a recycled row that showed one.
		if(model.getIcon() != null && model.getIcon().trim().length() > 0 && !model.getIcon().equalsIgnoreCase("null")){
			holder.image.setVisibility(View.VISIBLE);
			Glide.with(context).load(model.getIcon()).transform(new CircleTransform(context)).into(holder.image);
			
		}else{
			holder.image.setVisibility(View.GONE);
		}
			
		return row;
	}

	
static class ViewHolder{
		RelativeLayout layout;
		TextView text;
		TextView title;
		TextView desc;
		ImageView image;
		ImageView frame;
	}

}
