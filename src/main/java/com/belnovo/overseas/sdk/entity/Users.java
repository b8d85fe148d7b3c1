/*
 * Holds login, registration and order data as static fields, so every caller and every Users
 * instance reads and writes the same values. Strings start as "" and flags as false, and they keep
 * their last value until a setter replaces them. Each getter returns its field and each setter
 * overwrites it, with no checks or conversion. Some accessor names differ from their field names:
 * getLogin_State and setLogin_State work on state, getLogin_Sid on sid, getLogin_Error on error,
 * and getLogin_App_id on app_id.
 */
package com.belnovo.overseas.sdk.entity;

public class Users{

	/**
	 * Registration credentials. They are kept apart from the login fields below, so setting one
	 * group leaves the other unchanged.
	 */
	static String reg_Username="";
	static String reg_Password="";
	static String login_userName="";
	static String login_id="";
	static String login_passWord="";
	/**
	 * The spelling "tocken" is also used by getLogin_tocken and setLogin_tocken.
	 */
	static String login_tocken="";
	
	static String validateCode ="";//验证码
	static String phone="";//手机
	static String email="";//邮箱
	/**
	 * Both results stay false until their setters run, so a false value can also mean no result
	 * has been recorded yet.
	 */
	static boolean reg_Result=false;
	static boolean login_Result=false;
	static String code="";
	static String state="";
	static String sid="";
	static String error="";
    static String app_id="";
	static String w_message="";
	/**
	 * The numeric id starts at 0. The String login_id above is stored separately.
	 */
	static int    id=0;
	static String name="";
	static String description="";
	/**
	 * Order number and payment product id, set through setOrderNo and setPayMent_Product_id.
	 */
	static String order_no="";
	static String payment_product_id="";


	public static String getPayMent_Product_id() {
		return payment_product_id;
	}

	public static void setPayMent_Product_id(String no) {
		payment_product_id = no;
	}


	public static String getOrderNo() {
		return order_no;
	}

	public static void setOrderNo(String no) {
		order_no = no;
	}

	public static int getId() {
		return id;
	}

	public static void setId(int id) {
		Users.id = id;
	}

	public static String getName() {
		return name;
	}


	public static void setName(String name) {
		Users.name = name;
	}

	public static String getDescription() {
		return description;
	}

	public static void setDescription(String description) {
		Users.description = description;
	}

	public static String getW_message() {
		return w_message;
	}

	public static void setW_message(String w_message) {
		Users.w_message = w_message;
	}

	public static String getCode() {
		return code;
	}

	public static void setCode(String code) {
		Users.code = code;
	}

	public static String getReg_Username() {
		return reg_Username;
	}

	public static String getPhone() {
		return phone;
	}

	public static void setPhone(String phoneNo) {
		phone = phoneNo;
	}
	
	public static String getEmail() {
		return email;
	}

	public static void setEmail(String mailBox) {
		email = mailBox;
	}
	

	public static void setReg_Username(String reg_Username) {
		Users.reg_Username = reg_Username;
	}

	public static String getReg_Password() {
		return reg_Password;
	}

	public static void setReg_Password(String reg_Password) {
		Users.reg_Password = reg_Password;
	}
	public static String getLogin_id() {
		return login_id;
	}
	public static void setLogin_id(String loginId) {
		Users.login_id = loginId;
	}

	public static String getLogin_userName() {
		return login_userName;
	}

	public static void setLogin_userName(String login_userName) {
		Users.login_userName = login_userName;
	}

	public static String getLogin_passWord() {
		return login_passWord;
	}

	public static void setLogin_passWord(String login_passWord) {
		Users.login_passWord = login_passWord;
	}

	public static String getLogin_tocken() {
		return login_tocken;
	}

	public static void setLogin_tocken(String Login_tocken) {
		Users.login_tocken = Login_tocken;
	}

	public static boolean isReg_Result() {
		return reg_Result;
	}

	public static void setReg_Result(boolean reg_Result) {
		Users.reg_Result = reg_Result;
	}

	/**
	 * Unlike isReg_Result, this getter uses the get prefix, and its setter is named
	 * setLoginResult.
	 */
	public static boolean getLogin_Result() {
		return login_Result;
	}
	
	public static void setLoginResult(boolean loginResult) {
		Users.login_Result = loginResult;
	}
	public static String getValidateCode() {
		return validateCode;
	}

	public static void setValidateCode(String validate) {
		Users.validateCode = validate;
	}

	/**
	 * The returned object has no fields of its own, so it sees the same static values as every
	 * other caller.
	 */
	public Users zqGameSDK_GetUserInfo(){
		Users user = new Users();
		return user;
	}

	public static String getLogin_State() {
		return state;
	}

	public static void setLogin_State(String state) {
		Users.state = state;
	}

	public static void setLogin_Sid(String sid){
		Users.sid = sid;
	}

	public static String getLogin_Sid(){
		return sid;
	}

	public static void setLogin_Error(String error){
		Users.error = error;
	}

	public static String getLogin_Error(){
		return error;
	}

	public static void setLogin_App_id(String app_id){
		Users.app_id = app_id;
	}

	public static String getLogin_App_id(){
		return app_id;
	}

}
