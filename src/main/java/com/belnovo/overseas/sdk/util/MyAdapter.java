/*
 * List adapter that shows one row for each entry in the private "loginInfo" preferences: the key
 * as the user name and its string value as the last time. getCount and getView each read the
 * preferences again on every call, so the rows match whatever is stored at that moment.
 */
package com.belnovo.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnovo.overseas.sdk.MResource;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter extends BaseAdapter {	
	SharedPreferences sp;
	Context _Context;
	private LayoutInflater mInflater;
    
    public MyAdapter(Context context){
    	_Context=context;
    	mInflater = LayoutInflater.from(context);
    }
	@Override
	public int getCount() {
		return getDate().size();
	}
	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so rows can only be identified by their
		// position.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 // A new row view is inflated on every call, and any convertView passed in is ignored. The
		 // holder is stored as a tag but never read back.
		 convertView = mInflater.inflate(MResource.getIdByName(_Context, "layout", "listview"), null);
		 ViewHolder holder = new ViewHolder();        
		 holder.userName = (TextView) convertView.findViewById(MResource.getIdByName(_Context, "id", "username"));
		 holder.lastTime = (TextView) convertView.findViewById(MResource.getIdByName(_Context, "id", "lasttime"));
		 convertView.setTag(holder); 

		 // The position is looked up in a newly built list. It relies on the key order being the
		 // same as in the list getCount measured.
		 holder.userName.setText(getDate().get(position).get("userName").toString());    
		 holder.lastTime.setText(getDate().get(position).get("lastTime").toString());
		 
		 return convertView;
	 }

	 private ArrayList<HashMap<String, Object>> getDate() {
		 //使用ArrayList来存储数据
		 ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		
		 sp =_Context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);

		 // getAll returns a map whose keys come in no defined order, so the row order is not
		 // sorted.
		 String[] _allUsers=sp.getAll().keySet().toArray(new String[0]);
		
		 for (int n = 0; n < _allUsers.length; n++) {
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("userName", _allUsers[n]);
			 // A key whose value is missing is shown as an empty last time.
			 map.put("lastTime",sp.getString(_allUsers[n], ""));
			 listItem.add(map);
		 }
		 return listItem;
	 }
	 public final class ViewHolder {   
		 public TextView userName;   
		 public TextView lastTime;    
	 }

}
