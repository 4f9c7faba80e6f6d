/*
 * Adapter that draws one grid cell per channel from parallel arrays it is given, where name, logo
 * URL, country code and id share an index. getView reuses recycled cells through a ViewHolder kept
 * in the view tag, then sets the name, a logo and a flag. The logo comes from the bundled
 * ChannelList.Logos table for ids below 102 and from the logo URL through ImageLoader otherwise.
 */
package com.jalbevan.canlitv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GridViewAdapter extends BaseAdapter {
      private Context context;
	  private final String[] channels;
	  private final String[] chanLogos;
	  private final int[] country; 
	  private final int[] id;    
	  public ImageLoader imageLoader; 

	  private class ViewHolder {
			ImageView imgViewIcon;
			TextView txtViewTitle;       
			ImageView imgViewFlag;
	  }
      
	  public GridViewAdapter(Context context, String[] channels,
			  String [] chanLogos, int[] country, int[] id) {
		  this.context = context;
		  this.channels = channels;
		  this.chanLogos = chanLogos;
 
		  this.country = country;
		  this.id = id;
		  imageLoader=new ImageLoader(context.getApplicationContext());   

	  }
      
	  /**
	   * The count follows channels alone, so the other arrays must be at least as long.
	   */
	  public int getCount() {
	    return channels.length;
	  }
      
	  /**
	   * Returns null; ChannelList resolves clicks by position against its own arrays instead.
	   */
	  public Object getItem(int position) {
	    return null;
	  }
      
	  public long getItemId(int position) {
	    return 0;
	  }
      
	  public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
		      convertView = inflater.inflate(R.layout.chanlist, null);		      
		      holder = new ViewHolder();
		      holder.txtViewTitle = (TextView) convertView.findViewById(R.id.chan_name);
		      holder.imgViewFlag=(ImageView)convertView.findViewById(R.id.country);
		      holder.imgViewIcon=(ImageView)convertView.findViewById(R.id.chan_logo);		       
		      convertView.setTag(holder);
		}else {
		      // A recycled cell already holds its looked-up views in the tag, so no findViewById
		      // calls are repeated.
		      holder = (ViewHolder) convertView.getTag();
		}
		holder.txtViewTitle.setText(channels[position]);		
		// Ids below 102 index ChannelList.Logos directly, for example id 5 decodes Logos[5]; ids
		// from 102 up load the URL in chanLogos at the same position.
		if(id[position] < 102 ){
			
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), ChannelList.Logos[id[position]]);
			holder.imgViewIcon.setImageBitmap(bm);
		}else
		    imageLoader.DisplayImage(chanLogos[position], holder.imgViewIcon);
		
		// Country codes 1 to 7 each map to one flag, and any other code clears the flag that a
		// recycled cell still shows.
		if(country[position] == 1){
			holder.imgViewFlag.setImageResource(R.drawable.azer);
			
		}else if(country[position] == 2){
			holder.imgViewFlag.setImageResource(R.drawable.turk);	

		}else if(country[position] == 3){
			holder.imgViewFlag.setImageResource(R.drawable.rus);	

		}else if(country[position] == 4){
			holder.imgViewFlag.setImageResource(R.drawable.ukraine);	

		}else if(country[position] == 5){
			holder.imgViewFlag.setImageResource(R.drawable.usa);	

		}else if(country[position] == 6){
			holder.imgViewFlag.setImageResource(R.drawable.indiaflag);	

		}else if(country[position] == 7){
			holder.imgViewFlag.setImageResource(R.drawable.france);	

		}else
			holder.imgViewFlag.setImageDrawable(null);
		    	
	    return convertView;
	  }
}
