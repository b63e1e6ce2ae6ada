/*
 * Combines account network calls with a local SQLite cache of the login token and the current
 * user's profile. Network methods forward to ApiClient using context2, while the cache methods use
 * the DatabaseHelper inherited from BaseService. saveToken and saveAccount clear their table
 * before inserting, so each keeps only the latest value. loadAccount also hands the loaded user to
 * ServiceHolder.setService.
 */
package net.teldemex.tg.service.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import net.teldemex.tg.common.api.ApiClient;
import net.teldemex.tg.common.convert.ServiceHolder;
import net.teldemex.tg.service.model.UserInfo;
import net.teldemex.tg.service.parser.AddressPageParser;
import net.teldemex.tg.service.parser.CategoryParser;
import net.teldemex.tg.service.parser.CommonResponse;
import net.teldemex.tg.service.parser.LoginResponse;
import net.teldemex.tg.service.parser.LogoutResponse;
import net.teldemex.tg.service.parser.ProductListParser;
import net.teldemex.tg.service.parser.TokenResponse;
import net.teldemex.tg.service.parser.UidParser;
import net.teldemex.tg.service.parser.UserInfoParser;
import net.teldemex.tg.service.parser.UserOrderResponse;

import org.apache.http.NameValuePair;

public class TgDataService extends BaseService {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static TgDataService instance;

    /**
     * Holds the same Context as the inherited context field; every ApiClient call here uses this
     * copy.
     */
    public Context context2;

    /**
     * Returns the cached instance once one exists, so a later Context is ignored: getInstance(a)
     * followed by getInstance(b) returns the service built with a both times.
     */
    public static TgDataService getInstance(Context context) {
        if (instance == null)
            instance = new TgDataService(context);

        return instance;
    }

    /**
     * The constructor is public, so new TgDataService(ctx) makes a separate instance with its own
     * DatabaseHelper alongside the shared one.
     */
    public TgDataService(Context context) {
        super(context);
        this.context2 = context;
    }

    public UidParser register(String username,
                              String password,
                              String email,
                              String mobile,
                              String verifyCode) {
        // All five values go to ApiClient.register in the same order.
        return ApiClient.getInstance(context2).register(username, password, email, mobile, verifyCode);
    }

    public LoginResponse changePassword(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context2).changePassword(nameValuePairs);
    }

    public LoginResponse login(String username, String password) {
        return ApiClient.getInstance(context2).login(username, password);
    }

    /**
     * Closes the DatabaseHelper; the null check skips the call when no helper is set.
     */
    public void close() {
        if (this.database != null) this.database.close();
    }

    public void saveToken(String token) {
        SQLiteDatabase db = database.getWritableDatabase();

        // Deleting every row first leaves one token after the insert, so loadToken has only the
        // newest value to read; the token is bound as a parameter, not spliced into the SQL.
        db.execSQL("DELETE  FROM tg_token");
        db.execSQL("INSERT INTO tg_token(token) VALUES(?)", new Object[]{token});
    }

    public String loadToken() {
        String token = null;

        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.query("tg_token",
                new String[]{"token"},
                null, null, null, null, null);

        // The loop keeps overwriting token, so with several rows the last one returned wins; with
        // no rows the method returns null.
        while (cursor.moveToNext()) {
            token = cursor.getString(cursor.getColumnIndex("token"));
        }

        cursor.close();

        return token;
    }

    public void saveAccount(UserInfo userInfo) {
        SQLiteDatabase db = database.getWritableDatabase();

        // Clearing the table first keeps a single account row. The eleven values are bound in the
        // order of the column list, so userInfo.score goes to the scores column and userInfo.id to
        // uid.
        db.delete("tg_account", null, null);
        db.execSQL("INSERT INTO tg_account(uid,name,email,phone,lotteryphone,qq,money,role_id,role_type,level,scores) VALUES(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{userInfo.id, userInfo.name, userInfo.email, userInfo.phone, userInfo.lotteryPhone, userInfo.qq, userInfo.money, userInfo.roleId, userInfo.roleType, userInfo.level, userInfo.score});
    }

    public UserInfo loadAccount() {
        UserInfo userInfo = null;

        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM tg_account", null);

        // Only the first row is read; with an empty table userInfo stays null and ServiceHolder is
        // not called.
        if (cursor != null && cursor.moveToFirst()) {
            userInfo = new UserInfo();
            userInfo.id = cursor.getString(cursor.getColumnIndex("uid"));
            userInfo.name = cursor.getString(cursor.getColumnIndex("name"));
            userInfo.email = cursor.getString(cursor.getColumnIndex("email"));
            userInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
            userInfo.lotteryPhone = cursor.getString(cursor.getColumnIndex("lotteryphone"));
            userInfo.qq = cursor.getString(cursor.getColumnIndex("qq"));
            userInfo.money = cursor.getString(cursor.getColumnIndex("money"));
            userInfo.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
            userInfo.roleType = cursor.getString(cursor.getColumnIndex("role_type"));
            // Level is the only field read as an int; the others come back as strings.
            userInfo.level = cursor.getInt(cursor.getColumnIndex("level"));
            userInfo.score = cursor.getString(cursor.getColumnIndex("scores"));

            // Loading the account also publishes it through ServiceHolder.setService as a side
            // effect.
            ServiceHolder.setService(userInfo);
        }

        cursor.close();

        return userInfo;
    }

    /**
     * Removes the cached profile but leaves tg_token untouched, so a stored token stays until
     * saveToken replaces it.
     */
    public void clearAccount() {
        SQLiteDatabase db = database.getWritableDatabase();

        db.delete("tg_account", null, null);
    }

    /**
     * This method and the ones below forward to ApiClient with context2 and return its result as
     * is.
     */
    public TokenResponse checkToken(String token) {
        return ApiClient.getInstance(context2).checkToken(token);
    }

    public CommonResponse updateAccount(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context2).updateAccount(nameValuePairs);
    }

    public CommonResponse bindPhone(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context2).bindPhone(nameValuePairs);
    }

    public CommonResponse submitFeedback(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context2).submitFeedback(nameValuePairs);
    }

    /**
     * Makes only the network call; clearing the local tables is left to clearAccount.
     */
    public LogoutResponse logout() {
        return ApiClient.getInstance(context2).logout();
    }

    public UserOrderResponse fetchUserOrders(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context2).fetchUserOrders(nameValuePairs);
    }

    public CategoryParser fetchCategoryList() {
        return ApiClient.getInstance(context2).fetchCategoryList();
    }

    public AddressPageParser fetchAddresses(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context2).fetchAddresses(nameValuePairs);
    }

    public UserInfoParser fetchUserInfo() {
        return ApiClient.getInstance(context2).fetchUserInfo();
    }

    public AddressPageParser saveAddress(List<NameValuePair> nameValuePairs) {
        return ApiClient.getInstance(context2).saveAddress(nameValuePairs);
    }

    public ProductListParser fetchTopProducts() {
        return ApiClient.getInstance(context2).fetchTopProducts();
    }
}
