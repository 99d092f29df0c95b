/*
 * Renders MenuModel entries as rows with a label, a target-specific icon, an optional relation
 * line and, for profile targets, a call button. getView inflates a row and caches its child views
 * in a ViewHolder tag, attaches a touch listener that tints the row while pressed, then reads the
 * model straight from menu_items and branches on its target string. setAdapater replaces the list,
 * and getCount follows the new list because it reads the same field.
 */
package com.raldetra.anson.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldetra.anson.R;
import com.raldetra.anson.listener.CallUserListener;
import com.raldetra.anson.model.MenuModel;
import com.raldetra.anson.utils.EntityUtils;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuModel>{

	Context context;
	int resource;
	ArrayList<MenuModel> menu_items;
	/**
	 * Overwritten on each bind; it holds the holder of the row getView is currently filling.
	 */
	ViewHolder holder;
	/**
	 * Reassigned each time a profile row is bound; each row's views keep their own listener
	 * instance.
	 */
	CallUserListener callListener;

	public MenuAdapter(Context context, int resource, ArrayList<MenuModel> objects) {
		super(context, resource,objects);
		this.context = context;
		this.resource = resource;
		this.menu_items = objects;
		
	}
	
	@Override
	public int getCount() {
		return menu_items.size();
	}
	
	@Override
	public MenuModel getItem(int pos) {
		return null;
	}
	
	@Override
	public long getItemId(int pos) {
		return 0;
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		
		if(view == null){			
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			view = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.txView = (TextView)view.findViewById(R.id.menuText);
			holder.imButton = (ImageView)view.findViewById(R.id.imageButton1);
			holder.Outer_call=(RelativeLayout)view.findViewById(R.id.outer_call);
			holder.related_to = (TextView) view.findViewById(R.id.relation_to);
			holder.Menu_Icon = (ImageView) view.findViewById(R.id.menu_icons);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// A new touch listener is attached on every bind. Returning false leaves the gesture to the
		// view's own handling, so its click listener still fires.
		holder.Outer_call.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				        // Tints the row background on touch down. ACTION_UP or ACTION_CANCEL
				        // clears the filter, so a press dragged off the row still resets, and both
				        // cases call invalidate so the change is redrawn.
				        v.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
				        v.invalidate();
				        break;
				    	case MotionEvent.ACTION_UP:
				        case MotionEvent.ACTION_CANCEL: {
				            v.getBackground().clearColorFilter();
				            v.invalidate();
				            break;
				        }
				}
				return false;
			}
		});
		
		// Reads menu_items directly rather than through getItem.
		MenuModel model = menu_items.get(pos);
		holder.txView.setText(model.getText());
		holder.txView.setTypeface(EntityUtils.app_font);
		// getTarget must be non-null, since equalsIgnoreCase on a null target throws
		// NullPointerException. Only profile targets get a call listener, built from the model id.
		if(model.getTarget().equalsIgnoreCase("ansonspecial_profile")){
			holder.imButton.setVisibility(View.VISIBLE);
			holder.Outer_call.setVisibility(View.VISIBLE);
			callListener = new CallUserListener(model.getId(), context);
			// The button and the surrounding layout share one listener, so tapping either triggers
			// the same call action.
			holder.Outer_call.setClickable(true);
			holder.imButton.setOnClickListener(callListener);
			holder.Outer_call.setOnClickListener(callListener);
		}
		else{holder.imButton.setVisibility(View.GONE);}	
		
		// Targets are matched case-insensitively. A target not listed clears Menu_Icon.
		if (model.getTarget().equalsIgnoreCase("ansonspecial_profile")){
			// Profile entries use the same family drawable as the ansonfamily target.
			holder.Menu_Icon.setImageResource(R.drawable.family);
			
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansonlink")){
			holder.Menu_Icon.setImageResource(R.drawable.link);
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansongallery")){
			holder.Menu_Icon.setImageResource(R.drawable.gallery);
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansonmenu")){
			holder.Menu_Icon.setImageResource(R.drawable.menu);
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansonhtml")){
			holder.Menu_Icon.setImageResource(R.drawable.pagecreation);
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansonmessage")){
			holder.Menu_Icon.setImageResource(R.drawable.message);
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansoncontacts")){
			holder.Menu_Icon.setImageResource(R.drawable.contact);
		}
		else if(model.getTarget().equalsIgnoreCase("ansonmagazine")){
			holder.Menu_Icon.setImageResource(R.drawable.magazine);
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansonfile")){
			holder.Menu_Icon.setImageResource(R.drawable.files);
		}
		
		else if(model.getTarget().equalsIgnoreCase("ansonfamily")){
			holder.Menu_Icon.setImageResource(R.drawable.family);
		}
		else{
			holder.Menu_Icon.setImageDrawable(null);
		}
		
		
		// The relation line shows only when its text is non-blank; otherwise it is hidden so a
		// recycled row does not show a previous entry's relation.
		if(model.getRelation_to()!=null && model.getRelation_to().trim().length()>0){
			holder.related_to.setVisibility(View.VISIBLE);
			holder.related_to.setTypeface(EntityUtils.app_font);
			holder.related_to.setText(model.getRelation_to());
			
		}else{
			holder.related_to.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Swaps the list that getView and getCount read and asks attached views to redraw; the given
	 * list is kept by reference.
	 */
	public void setAdapater(ArrayList<MenuModel> models){
		menu_items = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Child views looked up once per inflated row and reused on later binds.
	 */
	static class ViewHolder{
		RelativeLayout Outer_call;
		TextView txView;
		ImageView imButton;
		TextView related_to;
		ImageView Menu_Icon;
	}

}
