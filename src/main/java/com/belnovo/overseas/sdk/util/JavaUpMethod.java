/*
 * Helpers that compare strings by the char code of their first character.
 */
package com.belnovo.overseas.sdk.util;

public class JavaUpMethod {
	/**
	 * Returns the first character of str2 as a string. An empty argument makes substring throw.
	 */
	public static String UpsortMethods(String str1,String str2){
		String str_left=str1.substring(0, 1);
		String strsub_left=str2.substring(0, 1);		

			if(isAccCompare(str_left,strsub_left)){
			}
		 return strsub_left;
	}
	//第一个字符小于第二个字符时返回 true 否则 false
    public static boolean isAccCompare(String strCompare1,String strCompare2){
        char str_1=strCompare1.charAt(0);
        char str_2=strCompare2.charAt(0);
        return str_1 < str_2;
    }
}
