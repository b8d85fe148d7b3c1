/*
 * Writes messages to the Android log at info level, but only while the static flag (true by
 * default) stays on.
 */
package com.belnovo.overseas.debug;

import android.util.Log;

public class LqDebug {
   
   private static boolean canDebug = true;
   public static void debug(String Tag,String dbgInfo){
	  if(canDebug){
		  Log.i(Tag, dbgInfo);
	  }
   } 
   
   public static void setDebugFlag(boolean dbgFlag){
      canDebug = dbgFlag;    
   }
}
