/*
 * Holds one user's profile values in static fields, so every caller shares one record; only the
 * email and cell phone getters change the value on the way out.
 */
package pipe.bean;

import pipe.util.Utils;

public class Userbean {
	/**
	 * Static fields mean each setter replaces the value for the whole program.
	 */
	private static String Birthday;
	private static String CellPhone;
	private static String Email;
	private static String Gender;
	private static String NickName;
	private static String Password;
	private static String UserName;

	public static String getEmail() {
		// The stored email goes through Utils on every read, so this may differ from what setEmail
		// stored.
		return Utils.replaceUserName(Email);
	}

	public static void setEmail(String pEmail) {
		Email = pEmail;
	}

	public static String getNickName() {
		return NickName;
	}

	public static void setNickName(String pNickName) {
		NickName = pNickName;
	}

	public static String getUserName() {
		return UserName;
	}

	public static void setUserName(String pUserName) {
		UserName = pUserName;
	}

	public static String getCellPhone() {
		// As with email, the raw number goes through a Utils call before it is returned.
		return Utils.setphoenx(CellPhone);
	}

	public static void setCellPhone(String pCellPhone) {
		CellPhone = pCellPhone;
	}

	public static String getPassword() {
		return Password;
	}

	public static void setPassword(String pPassword) {
		Password = pPassword;
	}

	public static String getBirthday() {
		return Birthday;
	}

	public static void setBirthday(String pBirthday) {
		Birthday = pBirthday;
	}

	public static String getGender() {
		return Gender;
	}

	public static void setGender(String pGender) {
		Gender = pGender;
	}
}
