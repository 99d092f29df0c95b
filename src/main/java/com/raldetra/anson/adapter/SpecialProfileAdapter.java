/*
 * Shows a contact-style list headed by a profile image: position 0 is the image and each later
 * position n shows items entry n-1, so getCount is one more than the list size. Rows come from a
 * fixed layout, and both branches of getView set a ViewHolder as the row's tag. Entries show head
 * and tail text, and number entries add a dial action on the button and on the whole row; an entry
 * whose trimmed tail matches the one before it is hidden. addItem appends and setSearchItems swaps
 * the list, each refreshing the view.
 */
package com.raldetra.anson.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldetra.anson.FullImage;
import com.raldetra.anson.R;
import com.raldetra.anson.model.SpecialProfileListModel;
import com.raldetra.anson.utils.EntityUtils;

import java.util.ArrayList;

public class SpecialProfileAdapter extends BaseAdapter {

	Context context;
	ArrayList<SpecialProfileListModel> items;
	String imageUrl;
	boolean profShown = false;
	public SpecialProfileAdapter(Context context, ArrayList<SpecialProfileListModel> items, String imageUrl) {
		super();
		this.context = context;
		this.items = items;
		this.imageUrl = imageUrl;
	}
	
	public void addItem(SpecialProfileListModel model){
		items.add(model);
		notifyDataSetChanged();
	}
	public void setSearchItems(ArrayList<SpecialProfileListModel> searchItems){
		this.items = searchItems;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size()+1;
	}
	/**
	 * Indexes items directly, without the header offset; getView passes position-1 or position-2
	 * itself.
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		// A fresh holder is stored as the tag only at the end of whichever branch runs, so a
		// recycled row always has one.
		ViewHolder holder = null;
		
		if(row == null){
			row = LayoutInflater.from(context).inflate(R.layout.splprofile_listitem, parent, false);
			holder = new ViewHolder();
			
			holder.head = (TextView)row.findViewById(R.id.head_contact);
			holder.tail = (TextView)row.findViewById(R.id.tail12);
			holder.call = (ImageView)row.findViewById(R.id.callbtn);
			holder.profImage = (ImageView)row.findViewById(R.id.profileImage);
			holder.outer_call=(RelativeLayout)row.findViewById(R.id.deatil_contact);
			
		}else{
			holder = (ViewHolder)row.getTag();
		}
		holder.profImage.setVisibility(View.VISIBLE);
		// Clears a dial listener that a recycled row may carry from a number entry, before this
		// bind decides whether to set one.
		holder.outer_call.setOnClickListener(null);
		// Opens FullImage with the single header URL at index 0.
		holder.profImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, FullImage.class);
				i.putExtra("urls", new String[]{imageUrl});
				i.putExtra("position", 0);
				context.startActivity(i);
			}
		});
		if(position==0){
			holder.profImage.setVisibility(View.VISIBLE);
			holder.call.setVisibility(View.GONE);
			holder.head.setVisibility(View.GONE);
			holder.tail.setVisibility(View.GONE);
			if(imageUrl != null && imageUrl.trim().length() > 0){
				EntityUtils.lazyImageLoad(holder.profImage, imageUrl);
			}
			Log.d("Test", "Test "+holder.tail);
			profShown = true;
			row.setTag(holder);
		}else{
			
		
		final SpecialProfileListModel model = (SpecialProfileListModel)getItem(position-1);
		
		holder.profImage.setVisibility(View.GONE);
		holder.head.setVisibility(View.VISIBLE);
		holder.tail.setVisibility(View.VISIBLE);
		
		// rep holds the previous item's trimmed tail; a row whose tail repeats it is hidden.
		String rep = position>1 ? ((SpecialProfileListModel)getItem(position-2)).getTail().trim() : null;
		// Example with tails A, A, B: position 1 has rep null and shows A, position 2 compares A
		// with A and hides it, position 3 compares B with A and shows it. getTail must be non-null
		// on every item read here.
		if(!model.getTail().trim().equals(rep)){
			final String val =model.getTail().trim();
			Log.d("##########", "TTTTTTTTTTTTTTT "+val);
			if(model.isNumber()){
				holder.call.setVisibility(View.VISIBLE);
				holder.head.setText(model.getHead());
				holder.tail.setText(model.getTail());
				holder.call.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call.
						Intent i = new Intent(Intent.ACTION_DIAL);
						i.setData(Uri.parse("tel:"+val));
						context.startActivity(i);
					}
				});
				holder.outer_call.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_DIAL);
						i.setData(Uri.parse("tel:"+val));
						context.startActivity(i);
					}
					
				});				
			}else{
				holder.call.setVisibility(View.GONE);
				holder.head.setText(model.getHead());
				holder.tail.setText(model.getTail());
			}
		}else{
			holder.call.setVisibility(View.GONE);
			holder.head.setVisibility(View.GONE);
			holder.tail.setVisibility(View.GONE);
		}
		row.setTag(holder);
		}
		return row;
	}
	static class ViewHolder{
		TextView head;
		TextView tail;
		ImageView call;
		ImageView profImage;
		RelativeLayout outer_call;
	}

}
