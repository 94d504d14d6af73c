/*
 * Holds one device's push registration record and stores it under fixed keys in a private
 * SharedPreferences file named by PGCMConfiguration. The record has a registration id, user id,
 * service id, OS type, library version and app version code. The data constructor stamps OS type
 * "a", library version "1.1" and the installed app's version code. getRegistrationStatus compares
 * the in-memory record with GCMRegistrar's current id and those same stamps to decide whether the
 * record can be kept, must be renewed, or is absent. Callers normally call loadPreferences before
 * checking status and savePreferences after building a new record. clearPreferences removes both
 * the stored and the in-memory values.
 */
package jp.co.calrorex.shared.gcmlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registration ID に関する情報を格納するクラスです。<br/>
 */
public class PGCMRegistration {
    /**
     * 登録状況です。<br/>
     */
    public enum RegistrationStatus {
        VALID_REGISTRATION,   // 登録済み (有効な登録)
        INVALID_REGISTRATION, // 登録済み (無効な登録であり、Registration ID をリニューアルする必要あり)
        NO_REGISTRATION,      // 未登録 (Registration ID が無い)
    }

    private String mRegistrationId;     // 登録ID
    private String mUserId;             // ユーザID
    private String mServiceId;          // サービスID
    private String mOsType;             // OSタイプ
    private String mLibraryVersion;     // 本ライブラリのバージョン
    /**
     * 0 means no version code has been set or loaded.
     */
    private int mApplicationVersionCode;   // アプリ（本体）のバージョンコード

    /**
     * An empty record, normally filled by loadPreferences.
     */
    public PGCMRegistration() {
        mRegistrationId = null;
        mUserId = null;
        mServiceId = null;
        mOsType = null;
        mLibraryVersion = null;
        mApplicationVersionCode = 0;
    }
    
    public PGCMRegistration(Context context, String registrationId, String userId, String serviceId) {
        mRegistrationId = registrationId;
        mUserId = userId;
        mServiceId = serviceId;
        // "a" and "1.1" must match the literals checked in getRegistrationStatus; changing one
        // side only makes every saved record INVALID_REGISTRATION.
        mOsType = "a";
        mLibraryVersion = "1.1";
        // Throws RuntimeException if the package info cannot be read.
        mApplicationVersionCode = getPackageApplicationVersionCode(context);
    }
    
    public String getRegistrationId() {
        return mRegistrationId;
    }  
   
    public void setRegistrationId(String registrationId) {
        mRegistrationId = registrationId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public String getOsType() {
        return mOsType;
    }
    
    public void setOsType(String osType) {
        mOsType = osType;
    }

    public String getLibraryVersion() {
        return mLibraryVersion;
    }
    
    public void setLibraryVersion(String libraryVersion) {
        mLibraryVersion = libraryVersion;
    }
    
    public int getApplicationVersionCode() {
        return mApplicationVersionCode;
    }
    
    public void setApplicationVersionCode(int applicationVersionCode) {
        mApplicationVersionCode = applicationVersionCode;
    }

    /**
     * 現在の登録状況を取得します。<br/>
     *
     * @param context アプリケーションの context である必要があります。
     * @return 得られた登録状況が返されます。<br/>
     */
    public RegistrationStatus getRegistrationStatus(Context context) {
        // Checks in order: GCM id present, stored id equal, service and OS type set, library
        // version "1.1", then the stored version code equal to the installed one. For example, GCM
        // id "X", stored id "X", both fields set, "1.1", stored code 5 but installed 6 gives
        // INVALID_REGISTRATION. The user id is not checked in this overload.
        RegistrationStatus status;

        // Android 本体部分の Registration ID を取得
        String registrationId = GCMRegistrar.getRegistrationId(context.getApplicationContext());
        
        // An empty id is treated like null, so it gives NO_REGISTRATION whatever the stored fields
        // hold.
        if(registrationId != null && registrationId.length() != 0) {
            if(mRegistrationId != null && mRegistrationId.equals(registrationId)) {
                // 部分レジ情報の Registration ID が合致した場合
                if(mServiceId != null && mOsType != null){
                    // サービスも有効で、OSタイプが登録済みの場合
                    if(mLibraryVersion != null && mLibraryVersion.equals("1.1")) {
                        // Reads the installed version code from PackageManager on each call; a
                        // stored 0 matches only an installed code of 0.
                        int applicationVersionCode = getPackageApplicationVersionCode(context);
                        if(mApplicationVersionCode != applicationVersionCode) {
                            // アプリVersion の差分があるので、解除 & 再登録が必要
                            status = RegistrationStatus.INVALID_REGISTRATION;
                        } else {
                            // 本ライブラリVersion・アプリVersion の差分がないので、使える登録
                            status = RegistrationStatus.VALID_REGISTRATION;
                        }
                    } else {
                        // 本ライブラリVersionの差分があるので、解除 & 再登録が必要
                        status = RegistrationStatus.INVALID_REGISTRATION;
                    }
                } else {
                    // このプッシュ配信対応の登録情報としては使えないので、登録が必要
                    status = RegistrationStatus.INVALID_REGISTRATION;
                }
            } else {
                // 旧レジ情報であり、新Registration ID は未登録なので、新規登録可
                status = RegistrationStatus.INVALID_REGISTRATION;            	
            }
        } else {
            // 旧レジ情報・新Registration ID 共に未保持なので、登録可
            status = RegistrationStatus.NO_REGISTRATION;
        }
        return status;
    }
    
    /**
     * ユーザIDを指定して、現在の登録状況を取得します。<br/>
     *
     * @param context アプリケーションの context である必要があります。
     * @param userId 登録するユーザIDを文字列で指定します。
     *                 メッセージを送る相手を区別する ID です。
     * @return 得られた登録状況が返されます。<br/>
     */
    public RegistrationStatus getRegistrationStatus(Context context, String userId) {
        // Same decision chain as the one-argument overload, with one extra check: the stored user
        // id must equal userId. A stored null user id gives INVALID_REGISTRATION even when userId
        // is also null. A non-null stored id compared with a null userId is also
        // INVALID_REGISTRATION.
        RegistrationStatus status;

        // Androide 本体部分の Registration ID を取得
        String registrationId = GCMRegistrar.getRegistrationId(context.getApplicationContext());
        
        if(registrationId != null && registrationId.length() != 0) {
            if(mRegistrationId != null && mRegistrationId.equals(registrationId)) {
                // 部分レジ情報の Registration ID が合致した場合
                if(mUserId != null && mUserId.equals(userId)) {
                    // User ID も合致した場合
                    if(mServiceId != null && mOsType != null) {
                        if(mLibraryVersion != null && mLibraryVersion.equals("1.1")) {
                            int applicationVersionCode = getPackageApplicationVersionCode(context);
                            if(mApplicationVersionCode != applicationVersionCode) {
                                // アプリVersionの差分がある場合は、登録から変更が必要
                                status = RegistrationStatus.INVALID_REGISTRATION;
                            } else {
                                // ユーザID・アプリVersion・ライブラリVersion で、変更の必要がない
                                status = RegistrationStatus.VALID_REGISTRATION;
                            }
                        } else {
                            // 本ライブラリVersionの差分があるので、解除 & 再登録が必要
                            status = RegistrationStatus.INVALID_REGISTRATION;
                        }
                    } else {
                        // このプッシュ配信対応の登録情報としては使えないので、登録が必要
                        status = RegistrationStatus.INVALID_REGISTRATION;
                    }
                } else {
                    // user ID が合致せず、変更が必要
                    status = RegistrationStatus.INVALID_REGISTRATION;
                }
            } else {
                // 旧レジ情報であり、新Registration ID は未登録なので、新規登録可
                status = RegistrationStatus.INVALID_REGISTRATION;            	
            }
        } else {
            // 旧レジ情報・新Registration ID 共に未保持なので、登録可
            status = RegistrationStatus.NO_REGISTRATION;
        }
        return status;
    }

    /**
     * プリファレンス（設定）から保存済みの登録情報を読み込みます。<br/>
     *
     * @param context アプリケーションの context である必要があります。
     */
    public void loadPreferences(Context context)
    {
        // Uses the same file name and MODE_PRIVATE as savePreferences and clearPreferences, so all
        // three work on one store.
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PGCMConfiguration.PGCM_PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Absent keys load as null, and an absent versionCode loads as 0, which matches the
        // no-argument constructor's state.
        mRegistrationId = sharedPreferences.getString("registrationId", null);
        mUserId = sharedPreferences.getString("userId", null);
        mServiceId = sharedPreferences.getString("serviceId", null);
        mOsType = sharedPreferences.getString("osType", null);
        mLibraryVersion = sharedPreferences.getString("libraryVersion", null);

        mApplicationVersionCode = sharedPreferences.getInt("versionCode", 0);
    }

    /**
     * プリファレンス（設定）に登録情報を保存します。<br/>
     *
     * @param context アプリケーションの context である必要があります。
     */
    public void savePreferences(Context context)
    {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PGCMConfiguration.PGCM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();

        editor.putString("registrationId", mRegistrationId);
        editor.putString("userId", mUserId);
        editor.putString("serviceId", mServiceId);
        editor.putString("osType", mOsType);
        editor.putString("libraryVersion", mLibraryVersion);

        editor.putInt("versionCode", mApplicationVersionCode);

        // commit writes to disk synchronously before returning, so a later loadPreferences sees
        // these values.
        editor.commit();
    }

    /**
     * プリファレンス（設定）から登録情報を削除します。<br/>
     *
     * @param context アプリケーションの context である必要があります。
     */
    public void clearPreferences(Context context)
    {
        // Removes exactly the six keys that savePreferences writes, then resets the fields to the
        // no-argument constructor's values.
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PGCMConfiguration.PGCM_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();

        editor.remove("registrationId");
        editor.remove("userId");
        editor.remove("serviceId");
        editor.remove("osType");
        editor.remove("libraryVersion");
        editor.remove("versionCode");

        editor.commit();

        mRegistrationId = null;
        mUserId = null;
        mServiceId = null;
        mOsType = null;
        mLibraryVersion = null;
        mApplicationVersionCode = 0;
    }

    /**
     * アプリVersionCodeを取得します<br/>
     *
     * @param context アプリケーションの context である必要があります。
     * @return アプリVersionCodeが返されます。
     */
    private static int getPackageApplicationVersionCode(Context context) {
        // Looks up this app's own package, so the lookup should always find it.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Coult not get package name: " + e);
        }
    }
}
