/*
 * Static checks for registration input: email format, account name, password, mobile number and
 * password confirmation. It also masks an email address for display. Each check compiles its
 * pattern again on every call.
 */
package com.belnovo.overseas.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Java验证工具类
 */
public class RegisterCheck {
	
	/**
	 * 验证EmailAddr,是否符合
	 */
    public static boolean isEmail(String Email) {
    	boolean flag=false;
    	// Returns false for null or empty input without running the regex.
    	if(Email==null || "".equals(Email)){    		
            return flag;
        }else{
	        String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";    
	        Pattern p = Pattern.compile(check);    
	        Matcher m = p.matcher(Email);
	        flag=m.matches();
        }
        return flag;
    }
    
    /**
	 * 格式化 Email，@前的部分补足或截取为7位，除首字符外用*遮盖
	 */
    public static String replaceEmail(String email) {
    	// An address without '@' makes EmailAddr[1] throw. Any text after a second '@' is dropped.
    	String[] EmailAddr = email.split("@");//按@符号，将直接的通过字符串截取、分开前后段

    	String preContent = EmailAddr[0];//左边内容
    	String seqContent=EmailAddr[1];//右边内容（域名）

		if (preContent.length() >= 7) {
			preContent = preContent.substring(0, 7);
		}

		// Pads the local part with 'a' up to 7 characters. For example, "bob" becomes "bobaaaa".
		// An empty local part falls to default and stays empty.
		if (preContent.length() < 7) {
			switch (preContent.length()){
			case 1:
				preContent=preContent+"aaaaaa";break;
			case 2:
				preContent=preContent+"aaaaa";break;
			case 3:
				preContent=preContent+"aaaa";break;
			case 4:
				preContent=preContent+"aaa";break;
			case 5:
				preContent=preContent+"aa";break;
			case 6:
				preContent=preContent+"a";break;
			default:
				break;
			}
		}

		StringBuilder  sb = new StringBuilder(preContent);
		for (int i = 1; i < preContent.length(); i++) {
			sb.setCharAt(i,'*');
		}

		return sb.toString()+"@"+seqContent;

    }
    
    
    /**
     *手机格式验证
     *
     */
    public static boolean isMobileNO(String mobiles) {     
        // Accepts exactly 11 digits that start with 13, 14, 15, 17 or 18. A null input throws.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");     
        Matcher m = p.matcher(mobiles);
        return m.matches();         
    }   


    /**
     * 验证账户名
     * 长度4~32位,支持字母,数字,"_",不能以"_"开头
     */
    public static boolean isAccountNameUseful(String accountName) {
        boolean flag=false;
    	// The length check runs before the regex, and a null name throws. The (?!_) lookahead
    	// rejects a leading underscore, so "_abc" fails and "ab_c" passes.
    	if(accountName.length()>=4 && accountName.length() <=32){
	        String regex = "^(?!_)[a-zA-Z0-9_]+$";
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(accountName);
	        flag = m.matches();
        }
        return flag;
    }  



    /**
     * 验证密码合法性
     * 长度6~32位，支持字母、数字、"_"
     */
    public static boolean isPwdUseful(String pwd) {
        boolean flag=false;
        // Accepts 6 to 32 letters, digits or underscores. For example, "abc12" fails on length.
        if(pwd.length()>=6 && pwd.length() <=32){
	        String regex = "^[a-zA-Z0-9_]+$";
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(pwd);
	        flag = m.matches();
        }
        return flag;
    }  



    /**
     * 重复密码确认
     */
    public static  boolean isEquals(String pwd,String re_pwd){
    	// Throws if re_pwd is null. It returns false if only pwd is null.
    	return re_pwd.equals(pwd);
        
    }
}
