package com.torsazo.speech.onebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.torsazo.speech.SearchListener;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.NetUtils;
import com.torsazo.speech.util.StringUtils;
import com.torsazo.speech.util.Utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads contacts and app lists, skipping any set whose hash plus device id matches the last
 * successful upload, with up to three attempts.
 */
public class UserInfoUploader {
    private final Object mLock = new Object();
    private Set<String> mContacts = null;
    private Set<String> mApps = null;
    private final AtomicInteger mRetryTimes = new AtomicInteger(0);
    private Context mContext = null;
    private CallbackImpl mCallbackImpl = new CallbackImpl();
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private String mCurrentAppsHashString;
    private String mOnlineAppsHashString;
    private String mCurrentContactsHashString;
    private String mOnlineContactsHashString;
    /**
     * Static, so the most recent instance's id is what getId returns and what every upload sends.
     */
    private static String sId = "";

    private Runnable mUploader = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
                // Runs on the main looper; uploads only while retries remain and the network is
                // up.
                if ((mApps != null || mContacts != null) && mRetryTimes.get() > 0 && NetUtils.isNetworkAvailable(mContext)) {
                    String[] contactsArr = null;
                    if (mContacts != null) {
                        contactsArr = mContacts.toArray(new String[0]);
                    }
                    String[] appsArr = null;
                    if (mApps != null) {
                        appsArr = mApps.toArray(new String[0]);
                    }
                    if ((appsArr != null && appsArr.length > 0) || (contactsArr != null && contactsArr.length > 0)) {
                        uploadUserInfo(contactsArr, appsArr, mCallbackImpl);
                    }
                }
            }
        }
    };

    public UserInfoUploader(Context context) {
        // Holding the application context avoids keeping an Activity alive through the registered
        // receiver.
        mContext = context.getApplicationContext();
        restore();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Every connectivity change reschedules an upload; unInit must be called to unregister.
        mContext.registerReceiver(mBroadcastReceiver, mFilter);

        sId = createId();
    }

    public static String getId() {
        return sId;
    }

    public void unInit() {
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    private String createId() {
        String key = "ID";
        SharedPreferences prefs = mContext.getSharedPreferences("[SpeechSDK]UserInfoUploader",
                    Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String idStr = prefs.getString(key, null);
        if (idStr == null) {
            idStr = StringUtils.newGuid();
            editor.putString(key, idStr);
            editor.apply();
        }
        return idStr;
    }

    private void store() {
        synchronized (mLock) {
            SharedPreferences.Editor prefs = mContext.getSharedPreferences("[SpeechSDK]UserInfoUploader",
                    Context.MODE_PRIVATE).edit();
            prefs.putString("CONTACTS", mOnlineContactsHashString);
            prefs.putString("APPS", mOnlineAppsHashString);
            prefs.apply();
        }
    }

    private void restore() {
        synchronized (mLock) {
            SharedPreferences shared_prefs = mContext.getSharedPreferences("[SpeechSDK]UserInfoUploader",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefs = shared_prefs.edit();
            mOnlineContactsHashString = shared_prefs.getString("CONTACTS", null);
            mOnlineAppsHashString = shared_prefs.getString("APPS", null);
            // Applying an editor with no changes writes nothing.
            prefs.apply();
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                doUpload();
            }
        }
    };

    public void setContacts(String[] contacts) {
        synchronized (mLock) {
            mContacts = new HashSet<String>(Arrays.asList(contacts));
            // The id is appended so the same set on a different install hashes differently.
            mCurrentContactsHashString = Utils.hash(mContacts) + sId;
            if (mCurrentContactsHashString.equals(mOnlineContactsHashString)) {
                mContacts = null;
                mCurrentContactsHashString = null;
            } else {
                // A change resets the budget to three attempts.
                mRetryTimes.set(3);
                doUpload();
            }
        }
    }

    public void setApps(String[] apps) {
        synchronized (mLock) {
            mApps = new HashSet<String>(Arrays.asList(apps));
            mCurrentAppsHashString = Utils.hash(mApps) + sId;
            if (mCurrentAppsHashString.equals(mOnlineAppsHashString)) {
                mApps = null;
                mCurrentAppsHashString = null;
            } else {
                mRetryTimes.set(3);
                doUpload();
            }
        }
    }

    /**
     * Removing the pending run first debounces: repeated calls within 10 s give one upload 10 s
     * after the last call.
     */
    private void doUpload() {
        mUIHandler.removeCallbacks(mUploader);
        long retrySec = 10;
        mUIHandler.postDelayed(mUploader, retrySec * DateUtils.SECOND_IN_MILLIS);
    }

    private void uploadUserInfo(String[] contacts, String[] apps, SearchListener callback) {
        String url = NetUtils.getUserInfoUrl();
        new UploadUserInfoTask(url, contacts, apps, callback).execute();
    }

    private class CallbackImpl implements SearchListener {
        @Override
        public void onBeginSearch() {
        }

        @Override
        public void onResult(String result) {
            synchronized (mLock) {
                mContacts = null;
                mApps = null;
                // Both hashes are promoted together, so a set that was unchanged gets its stored
                // hash overwritten with null and will be uploaded again next time.
                mOnlineAppsHashString = mCurrentAppsHashString;
                mOnlineContactsHashString = mCurrentContactsHashString;
                mCurrentAppsHashString = null;
                mCurrentContactsHashString = null;
                store();
            }
        }

        @Override
        public void onError(int errno) {
            // After three failures the remaining count is 0 and the runnable stops uploading until
            // setContacts or setApps resets it.
            int retryTimes = mRetryTimes.decrementAndGet();
            if (retryTimes > 0) {
                doUpload();
            }
        }
    }

    private class UploadUserInfoTask extends SearchTask {
        String mURL = null;
        String[] mUserContacts = null;
        String[] mWatchApps = null;

        public UploadUserInfoTask(String url, String[] userContacts, String[] watchApps, SearchListener callback) {
            super(callback);
            mURL = url;
            mUserContacts = userContacts;
            mWatchApps = watchApps;
        }

        @Override
        protected byte[] doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", sId);
                // watch_apps
                if (mWatchApps != null) {
                    JSONArray appsArray = new JSONArray();
                    for (String app : mWatchApps) {
                        appsArray.put(app);
                    }
                    jsonObject.put("watch_apps", appsArray);
                }

                if (mUserContacts != null) {
                    JSONArray contacts = new JSONArray();
                    for (String person : mUserContacts) {
                        contacts.put(person);
                    }
                    jsonObject.put("contacts", contacts);
                }
                // Type 0: this body is gzipped.
                return doHttpRequestWithJson(mURL, jsonObject.toString(), 0);
            } catch (JSONException e) {
                Dbg.e("[SpeechSDK]UserInfoUploader", "JSON Exception ", e);
                return null;
            }
        }
    }
}
