/*
 * Shows the account names saved in the "loginInfo" preferences file as rows of a list. Both
 * getCount and getView call getDate, which re-reads the file each time, so the rows follow the
 * file's current keys. Each key becomes one row whose text is the key itself, and the stored
 * values are not shown.
 */
package com.belnovo.overseas.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupAdapter extends BaseAdapter {

	Context _Context;
	private LayoutInflater mInflater;
	SharedPreferences sp;
	
	public PopupAdapter(Context context){
		this._Context = context;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The count is rebuilt from the preferences file on every call, so it changes as soon as
		// another screen commits a new account key.
		return getDate().size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and replaces the passed-in convertView, so each
		// row's holder is created fresh.
		convertView = mInflater.inflate(MResource.getIdByName(_Context, "layout", "accountlist_item"), null);
		
		 ViewHolder holder = new ViewHolder();  
		 holder.userName = (TextView)convertView.findViewById(MResource.getIdByName(_Context, "id", "username"));
		 
		 convertView.setTag(holder);  
		 // The row text is the account key at this position in the list that getDate returns.
		 holder.userName.setText(getDate().get(position).get("userName").toString());
		 return convertView;
	}

		
		public final class ViewHolder{  
		    public TextView userName;  
		}  
		
		/**
		 * One map is built per key in "loginInfo", holding only that key under "userName". The
		 * times that RegisterActivity stores as values are dropped. Row order is the order of
		 * getAll().keySet().
		 */
		private ArrayList< HashMap<String, Object>> getDate(){
			ArrayList< HashMap<String, Object>> listItem = new ArrayList< HashMap<String, Object>>();
			//获取登录过的用户名
			sp = _Context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			// Both arrays are sized from separate getAll() calls on the same file, so the loop
			// expects the key set not to change between them.
			String[] allUsers = new String[sp.getAll().size()];
			String[] uName = sp.getAll().keySet().toArray(new String[0]);
			for(int i=0;i<allUsers.length;i++){
				HashMap<String, Object> map = new HashMap<String, Object>(); 
				map.put("userName", uName[i]);  //用户名
				listItem.add(map);			
			}
			return listItem;		
	} 
}
