/*
 * Shows the app's settings screen and, when the use_cat string resource is "true", fills a
 * multi-select category list from the server. onCreate fetches categories for the registered email
 * and loads names as entries and ids as values. On the first run, with no is_cat_init flag in the
 * "GCM" preferences, it selects every category, sends that selection to the server and opens the
 * category list. Each later change is sent through updatePreference, which reuses the request
 * parameters built in onCreate and sets is_cat_init only after a SUCCESS status. A spinner dialog
 * covers each network call.
 */
package jalnotec.onwhatssup.animated;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Adapter;

import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceActivity extends android.preference.PreferenceActivity {

    /**
     * Both point at the private "GCM" preferences file, which this activity uses for the
     * is_cat_init flag.
     */
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    ProgressDialog mProgressDialog;
    MultiSelectListPreferenceCompat cat;
    /**
     * Category display names and their ids, filled in parallel by index from the getCategories
     * response; set to empty arrays when the fetch fails.
     */
    CharSequence[] key;
    CharSequence[] value;
    String mypref;
    RequestParams param;
private String mOrigSummaryText;
    String IS_CAT_INIT = "is_cat_init";
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);


        sp = getSharedPreferences("GCM", MODE_PRIVATE);
        edit = sp.edit();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        cat = (MultiSelectListPreferenceCompat ) findPreference("cat");

        // Without "true" here, no server call or change listener is set up and the list is
        // disabled with a notice.
        if(getResources().getString(R.string.use_cat).equalsIgnoreCase("true")) {
            mProgressDialog.show();
            // Kept as a field because updatePreference adds its own entries to this same object.
            param = new RequestParams();
            param.put("email",HomeActivity.getRegistrationEmail(getApplicationContext()));

            Api_web.get("getCategories.php", param, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {

                    // Every id returned; used as the default selection on the first run.
                    Set<String> mValues=new HashSet<String>();

                    // Parse errors are swallowed, so the entries set below are whatever key and
                    // value hold at that point.
                    try {
                        JSONArray ja = new JSONArray(response);
                        key = new CharSequence[ja.length()];
                        value = new CharSequence[ja.length()];

                        // For a response [{"cat_name":"News","id":"3"}], key becomes {"News"},
                        // value {"3"} and mValues {"3"}.
                        for (int i = 0; i < ja.length(); i++) {

                            key[i] = ja.getJSONObject(i).getString("cat_name");
                            value[i] = ja.getJSONObject(i).getString("id");
                            mValues.add(ja.getJSONObject(i).getString("id"));
                        }
                        
                    } catch (Exception e) {

                    }
                    cat.setEntries(key);
                    cat.setEntryValues(value);
                    mProgressDialog.cancel();
                    
                    mOrigSummaryText = cat.getSummary().toString();
                    
                    // The flag is set only by updatePreference after a SUCCESS reply, so if that
                    // save fails this select-all and auto-open happen again on the next visit.
                    if (!sp.getBoolean(IS_CAT_INIT, false)) {
                    	
                    	updatePreference(makeSummaryText("",mValues));
                    	cat.setValues(mValues);
                    	openPreference("cat");
					}
                    
                    
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // Empty arrays give the list zero entries to choose from.
                    key = new CharSequence[0];
                    value = new CharSequence[0];
                    cat.setEntries(key);
                    cat.setEntryValues(value);
                    mProgressDialog.cancel();

                }
            });

            cat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object nv) {
                    // This spinner is closed by updatePreference's response handlers.
                    mProgressDialog.show();

                  

					// The new selection arrives as a Set of id strings; it is sent as sorted text,
					// and returning true lets the preference store it whatever the server replies.
					mypref = makeSummaryText("",
							(Set<String>) nv);
                    updatePreference(mypref);

                    
                    return true;
                }
            });
        }
        else{
            cat.setEnabled(false);
            cat.setSummary("Categories selection is disabled by Admin!");
        }
    }

    /**
     * Depth-first search for the screen whose root adapter directly lists a preference with this
     * key; a null parent starts at the activity's root screen. Only items whose class is exactly
     * PreferenceScreen are descended into, and null comes back when no screen holds the key.
     */
    private PreferenceScreen findPreferenceScreenForPreference(String key, PreferenceScreen parent)
    {
        if (parent == null) parent = this.getPreferenceScreen();

        Adapter ada = parent.getRootAdapter();
        for (int i = 0; i < ada.getCount(); i++) {
            String prefKey = ((Preference)ada.getItem(i)).getKey();
            if (prefKey != null && prefKey.equals(key)) {
                return parent;
            }
            if (ada.getItem(i).getClass().equals(PreferenceScreen.class)) {
                PreferenceScreen result = findPreferenceScreenForPreference(key, (PreferenceScreen)ada.getItem(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
    
    private void updatePreference(String data)
    {
    	// Overwrites email and cat on the shared param object, so onCreate must have created it
    	// first.
    	param.put("email", HomeActivity.getRegistrationEmail(getApplicationContext()));
        param.put("cat",data);
        Api_web.get("setCategories.php", param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {

                try {
                    Log.d("SET CATEGORIES",response);
                    // The spinner closes before parsing, so it is gone for any reply that reaches
                    // this handler.
                    mProgressDialog.cancel();
                    final JSONObject resp = new JSONObject(response);
                    // Other statuses produce no message, and replies that are not JSON objects are
                    // ignored.
                    if (resp.getString("status").equalsIgnoreCase("SUCCESS")) {

                        if(!sp.getBoolean(IS_CAT_INIT, false))
						{
							edit.putBoolean(IS_CAT_INIT, true);
							edit.commit();
						}
                        showAlert("Success","Your Preference Updated!");


                    }
                } catch (Exception e) {

                }
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The spinner may already be closed, so it is cancelled only while showing.
                if (mProgressDialog.isShowing())
                    mProgressDialog.cancel();

                showAlert("Fail","There is some problem. please try again later!");


            }
        });
	}
	
    private void openPreference(String key)
	{
		// Opens the preference by simulating a tap in its containing screen, using the
		// preference's order as the list position.
		PreferenceScreen screen = findPreferenceScreenForPreference(key,null);
		if (screen != null)
			screen.onItemClick(null, null, findPreference(key).getOrder(), 0);
	}
    
    
    /**
     * The result depends only on values, rendered as sorted text by Utils.sortedToString.
     */
    public static String makeSummaryText(String baseText, Set<String> values) {
		return Utils.sortedToString(values);
	}
    /**
     * One-button dialog; OK just dismisses it.
     */
    public void showAlert(String title,String msg)
    {
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
        .create().show();
    }
    
 
}
