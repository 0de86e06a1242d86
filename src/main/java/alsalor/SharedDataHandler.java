/*
 * Wraps one private SharedPreferences file as a string key-value store: callers write and read
 * values with SaveData and GetData, using the public static key constants declared at the bottom,
 * and the clear methods delete fixed groups of those keys. Every write opens its own editor and
 * ends in apply(), so each change is visible in memory at once and reaches disk later, without
 * blocking. Every instance opened from this app's contexts reads the same file. Values saved by
 * screens are therefore seen by SyncServiceMain and SyncServiceAfterMain, and each clear method
 * affects all of them.
 */
package alsalor;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedDataHandler {
	private Context ctxt;
	SharedPreferences sharedPref;
	/**
	 * Name of the preferences file; renaming it leaves every value saved under the old name
	 * unreachable through this class.
	 */
	String MyPREFERENCES = "smoothbalancepref";

	public SharedDataHandler(Context context) {
		this.ctxt = context;
		// MODE_PRIVATE limits the file to this app's own user ID.
		sharedPref = this.ctxt.getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		// SEARCH_STRING is static, so this assignment changes the key for all code in the process
		// each time an instance is built. From then on, SaveData, GetData and ClearAllData use the
		// new value of the constant as the key instead of "search_string".
		SEARCH_STRING = "";
	}

	/**
	 * Replaces any earlier value under TAG; apply returns before the disk write, yet a GetData
	 * right after in the same process already sees the new value.
	 */
	public void SaveData(String TAG, String data) {
		sharedPref.edit().putString(TAG, data).apply();
	}
	public String GetData(String TAG) {
		// A missing key gives the empty string, never null, which is why callers test for "".
		// SyncServiceMain checks TOKEN this way.
		return sharedPref.getString(TAG, "");
	}
	/**
	 * Removes each named key through its own editor, then empties the whole file with clear().
	 * Afterwards GetData returns "" for every key, including ones not named here such as
	 * EXPENSE_QUOTA and COMPANY_TYPE_COMPANY. With TOKEN gone, SyncServiceMain's onStartJob
	 * returns false without starting a sync.
	 */
	public void ClearAllData(){

		sharedPref.edit().remove(COUNTRY).apply();
		sharedPref.edit().remove(CURRENCY).apply();
		sharedPref.edit().remove(LANGUAGE).apply();
		sharedPref.edit().remove(COUNTRY_POS).apply();
		sharedPref.edit().remove(COUNTRY_ID).apply();
		sharedPref.edit().remove(CURRENCY_POS).apply();
		sharedPref.edit().remove(LANGUAGE_POS).apply();


		sharedPref.edit().remove(FULL_NAME).apply();
		sharedPref.edit().remove(EMAIL_SIGNUP).apply();
		sharedPref.edit().remove(EMAIL_SIGNIN).apply();
		sharedPref.edit().remove(EMAIL).apply();
		sharedPref.edit().remove(PASSWORD).apply();
		sharedPref.edit().remove(PASSWORD_SIGNIN).apply();
		sharedPref.edit().remove(REMEMBER_PASSWORD).apply();

		sharedPref.edit().remove(SOLEORCOMPANY).apply();
		sharedPref.edit().remove(COMPANY_TYPE_SOLE).apply();
		sharedPref.edit().remove(COMPANY_TYPE_POS_SOLE).apply();
		sharedPref.edit().remove(COMPANY_TYPE_POS_COMPANY).apply();
		sharedPref.edit().remove(COMPANY_NAME_SOLE).apply();
		sharedPref.edit().remove(COMPANY_NAME_COMPANY).apply();
		sharedPref.edit().remove(MOBILE_NUMBER_SOLE).apply();
		sharedPref.edit().remove(MOBILE_NUMBER_COMPANY).apply();
		sharedPref.edit().remove(BUSINESS_TEL_SOLE).apply();
		sharedPref.edit().remove(BUSINESS_TEL_COMPANY).apply();
		sharedPref.edit().remove(STREET_ONE_SOLE).apply();
		sharedPref.edit().remove(STREET_ONE_COMPANY).apply();
		sharedPref.edit().remove(STREET_TWO_SOLE).apply();
		sharedPref.edit().remove(STREET_TWO_COMPANY).apply();
		sharedPref.edit().remove(WEBSITE_SOLE).apply();
		sharedPref.edit().remove(WEBSITE_COMPANY).apply();
		sharedPref.edit().remove(ZIPCODE_SOLE).apply();
		sharedPref.edit().remove(ZIPCODE_COMPANY).apply();
		sharedPref.edit().remove(LOGOIMAGE_SOLE).apply();
		sharedPref.edit().remove(LOGOIMAGE_COMPANY).apply();
		sharedPref.edit().remove(TOKEN).apply();
		sharedPref.edit().remove(CITY_SOLE).apply();
		sharedPref.edit().remove(CITY_COMPANY).apply();
		sharedPref.edit().remove(WELCOMENAME).apply();
		sharedPref.edit().remove(EXPENSE_CATEGORY).apply();
		sharedPref.edit().remove(EXPENSE_CATEGORY_ID).apply();
		sharedPref.edit().remove(PAYMENT_METHOD).apply();
		sharedPref.edit().remove(CURRENCY_SYMBOL).apply();
		sharedPref.edit().remove(EXPENSE_NEW_FILEPATH).apply();
		sharedPref.edit().remove(EXPENSE_ID).apply();
		sharedPref.edit().remove(USERID).apply();
		sharedPref.edit().remove(CURRENCY_ID).apply();
		sharedPref.edit().remove(CLIENTID).apply();
		sharedPref.edit().remove(SYNCDATE).apply();
		sharedPref.edit().remove(CURRENCY_ID_CRED).apply();
		sharedPref.edit().remove(CURRENCY_SYMBOL_CRED).apply();
		sharedPref.edit().remove(SEARCH_STRING).apply();
		sharedPref.edit().remove(START_DATE).apply();
		sharedPref.edit().remove(END_DATE).apply();
		sharedPref.edit().remove(EXPENSE_ID_EDIT).apply();
		sharedPref.edit().remove(EXPENSE_ID_EDIT_CATEGORYID).apply();
		sharedPref.edit().remove(EXPENSE_ID_EDIT_PAYMENT).apply();
		sharedPref.edit().remove(EXPENSE_ID_EDIT_CURRENCY).apply();
		sharedPref.edit().remove(CURRENCY_ID_SEARCH).apply();
		sharedPref.edit().remove(CURRENCY_SYMBOL_SEARCH).apply();
		sharedPref.edit().remove(EXPENSE_CATEGORY_ID_SEARCH).apply();
		sharedPref.edit().remove(EXPENSE_CATEGORY_SEARCH).apply();
		sharedPref.edit().remove(STATE_SOLE).apply();
		sharedPref.edit().remove(STATE_COMPANY).apply();
		sharedPref.edit().remove(EXPENSE_ID_EDIT_FILEPATH).apply();
		sharedPref.edit().remove(EXPENSE_LAST_SEARCHQUERY).apply();
		sharedPref.edit().remove(NOTIFICATION_COUNT).apply();
		sharedPref.edit().remove(IS_SUBSCRIBED).apply();
		sharedPref.edit().remove(CREATED_DATE).apply();
		sharedPref.edit().remove(IS_ACTIVE).apply();
		sharedPref.edit().remove(SUBSCRIPTION_TYPE).apply();
		sharedPref.edit().remove(EXPIRATION_DATE).apply();
		sharedPref.edit().remove(LANGUAGE_POS).apply();
		// clear() wipes every entry left in the file, so the outcome does not depend on the remove
		// list above being complete.
		sharedPref.edit().clear().apply();

	}
	/**
	 * Drops TOKEN, PASSWORD_SIGNIN, SYNCDATE, EXPENSE_CATEGORY_ID and PAYMENT_METHOD. It keeps
	 * EMAIL_SIGNIN, REMEMBER_PASSWORD and all profile and company fields. Once TOKEN is removed,
	 * later SyncServiceMain jobs return false without syncing.
	 */
	public void clearsignincredentials(){
		sharedPref.edit().remove(TOKEN).apply();
		sharedPref.edit().remove(PASSWORD_SIGNIN).apply();
		sharedPref.edit().remove(EXPENSE_CATEGORY_ID).apply();
		sharedPref.edit().remove(PAYMENT_METHOD).apply();
		sharedPref.edit().remove(SYNCDATE).apply();
		sharedPref.edit().apply();
	}
	/**
	 * Removes only the category ID, file path and payment method of a new expense. The
	 * EXPENSE_ID_EDIT keys and the _SEARCH keys are left as they are.
	 */
	public void clearnewexpense(){
		sharedPref.edit().remove(EXPENSE_CATEGORY_ID).apply();
		sharedPref.edit().remove(EXPENSE_NEW_FILEPATH).apply();
		sharedPref.edit().remove(PAYMENT_METHOD).apply();
		sharedPref.edit().apply();
	}
	/**
	 * FULL_NAME, EMAIL_SIGNUP and PASSWORD have no _SOLE or _COMPANY variant, so this method and
	 * clearSignupInfoCompany both remove them. Of the per-type keys only _SOLE ones go, and
	 * STATE_SOLE, COMPANY_TYPE_SOLE and COMPANY_TYPE_POS_SOLE stay in place.
	 */
	public void clearSignupInfoSole(){
		sharedPref.edit().remove(FULL_NAME).apply();
		sharedPref.edit().remove(EMAIL_SIGNUP).apply();
		sharedPref.edit().remove(PASSWORD).apply();
		sharedPref.edit().remove(LOGOIMAGE_SOLE).apply();
		sharedPref.edit().remove(STREET_ONE_SOLE).apply();
		sharedPref.edit().remove(STREET_TWO_SOLE).apply();
		sharedPref.edit().remove(CITY_SOLE).apply();
		sharedPref.edit().remove(ZIPCODE_SOLE).apply();
		sharedPref.edit().remove(BUSINESS_TEL_SOLE).apply();
		sharedPref.edit().remove(MOBILE_NUMBER_SOLE).apply();
		sharedPref.edit().remove(WEBSITE_SOLE).apply();
		sharedPref.edit().remove(COMPANY_NAME_SOLE).apply();
	}
	/**
	 * Clears the _COMPANY counterparts of the keys cleared by clearSignupInfoSole. It also removes
	 * the shared FULL_NAME, EMAIL_SIGNUP and PASSWORD values that any _SOLE entries were saved
	 * alongside. STATE_COMPANY and the COMPANY_TYPE keys stay.
	 */
	public void clearSignupInfoCompany(){
		sharedPref.edit().remove(FULL_NAME).apply();
		sharedPref.edit().remove(EMAIL_SIGNUP).apply();
		sharedPref.edit().remove(PASSWORD).apply();
		sharedPref.edit().remove(LOGOIMAGE_COMPANY).apply();
		sharedPref.edit().remove(STREET_ONE_COMPANY).apply();
		sharedPref.edit().remove(STREET_TWO_COMPANY).apply();
		sharedPref.edit().remove(CITY_COMPANY).apply();
		sharedPref.edit().remove(ZIPCODE_COMPANY).apply();
		sharedPref.edit().remove(BUSINESS_TEL_COMPANY).apply();
		sharedPref.edit().remove(MOBILE_NUMBER_COMPANY).apply();
		sharedPref.edit().remove(WEBSITE_COMPANY).apply();
		sharedPref.edit().remove(COMPANY_NAME_COMPANY).apply();
	}

	/**
	 * Keys are public static but not final, so any code can reassign one, and every later read,
	 * write or removal then uses the new key.
	 */
	public static String COUNTRY="country";
	public static String CURRENCY="currency";
	public static String LANGUAGE="language";
	public static String COUNTRY_POS="country_pos";
	public static String CURRENCY_POS="currency_pos";
	public static String LANGUAGE_POS="language_pos";
	public static String COUNTRY_ID="country_id";
	public static String CURRENCY_ID="currency_id";

	public static String FULL_NAME="full_name";
	public static String EMAIL_SIGNUP="email_signup";
	public static String EMAIL_SIGNIN="email_signin";
	public static String EMAIL="email";
	public static String PASSWORD="password";
	public static String PASSWORD_SIGNIN="password_signin";
	public static String REMEMBER_PASSWORD="remember_password";

	/**
	 * Most profile fields that follow come in _SOLE and _COMPANY pairs, so both sets are stored
	 * side by side and each clearSignupInfo method removes only its own set.
	 */
	public static String SOLEORCOMPANY="soleorcompany";
	public static String COMPANY_TYPE_SOLE="company_type_sole";
	public static String COMPANY_TYPE_COMPANY="company_type_company";
	public static String COMPANY_TYPE_POS_SOLE="company_type_pos_sole";
	public static String COMPANY_TYPE_POS_COMPANY="company_type_pos_company";

	public static String COMPANY_NAME_SOLE="company_name_sole";
	public static String COMPANY_NAME_COMPANY="company_name_company";
	public static String MOBILE_NUMBER_SOLE="mobile_number_sole";
	public static String MOBILE_NUMBER_COMPANY="mobile_number_company";

	public static String BUSINESS_TEL_SOLE="business_tel_sole";
	public static String BUSINESS_TEL_COMPANY="business_tel_company";

	public static String STREET_ONE_SOLE="street_one_sole";
	public static String STREET_ONE_COMPANY="street_one_company";

	public static String STREET_TWO_SOLE="street_two_sole";
	public static String STREET_TWO_COMPANY="street_two_company";

	public static String WEBSITE_SOLE="website_sole";
	public static String WEBSITE_COMPANY="website_company";

	public static String ZIPCODE_SOLE="zipcode_sole";
	public static String ZIPCODE_COMPANY="zipcode_company";

	public static String LOGOIMAGE_SOLE="logoimage_sole";
	public static String LOGOIMAGE_COMPANY="logoimage_company";
	/**
	 * SyncServiceMain starts its sync task only while GetData returns a non-empty value for this
	 * key.
	 */
	public static String TOKEN="token";
	public static String CITY_SOLE="city_sole";
	public static String CITY_COMPANY="city_company";
	public static String WELCOMENAME="welcomename";
	public static String EXPENSE_CATEGORY="expense_category";
	public static String EXPENSE_CATEGORY_ID="expense_category_id";
	public static String PAYMENT_METHOD="payment_method";
	public static String CURRENCY_SYMBOL="currency_symbol";
	/**
	 * Maps to the plain key "file_path". Any other code that writes "file_path" directly therefore
	 * shares this entry.
	 */
	public static String EXPENSE_NEW_FILEPATH="file_path";
	public static String EXPENSE_ID="expense_id";
	public static String USERID="userid";
	public static String CLIENTID="clientid";
	public static String CURRENCY_SYMBOL_CRED="currency_symbol_cred";
	public static String CURRENCY_ID_CRED="currency_id_cred";
	/**
	 * Written by SyncServiceAfterMain at the end of each pass as dd-MM-yyyy@HH:mm:ss. Removed by
	 * clearsignincredentials and ClearAllData.
	 */
	public static String SYNCDATE="syncdate";
	public static String SEARCH_STRING="search_string";
	public static String START_DATE="start_date";
	public static String END_DATE="end_date";
	public static String EXPENSE_ID_EDIT="expense_id_edit";
	public static String EXPENSE_ID_EDIT_CATEGORYID="expense_id_edit_categoryid";
	public static String EXPENSE_ID_EDIT_PAYMENT="expense_id_edit_payment";
	public static String EXPENSE_ID_EDIT_CURRENCY="expense_id_edit_currency";
	public static String CURRENCY_ID_SEARCH="currency_id_search";
	public static String CURRENCY_SYMBOL_SEARCH="currency_symbol_search";
	public static String EXPENSE_CATEGORY_ID_SEARCH="expense_category_id_search";
	public static String EXPENSE_CATEGORY_SEARCH="expense_category_search";
	public static String STATE_SOLE="state_sole";
	public static String STATE_COMPANY="state_company";
	public static String EXPENSE_ID_EDIT_FILEPATH="expense_id_edit_filepath";
	public static String EXPENSE_LAST_SEARCHQUERY="expense_last_searchquery";
	public static String NOTIFICATION_COUNT="notification_count";
	public static String EXPENSE_QUOTA="expense_quota";
	public static String IS_SUBSCRIBED="is_subscribed";
	public static String CREATED_DATE="created_date";
	public static String IS_ACTIVE="is_active";
	public static String SUBSCRIPTION_TYPE="subscription_type";
	public static String EXPIRATION_DATE="expiration_date";
}
