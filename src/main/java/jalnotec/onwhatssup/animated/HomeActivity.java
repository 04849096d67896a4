/*
 * Sets up the home screen, whose categories button opens PreferenceActivity, and asks for
 * GET_ACCOUNTS on create. When PermissionUtil.verifyPermissions accepts the results, the first
 * Google account's name is stored under "email" in the private "GCM" preferences.
 * getRegistrationEmail reads it back, giving "" until something is stored.
 */
package jalnotec.onwhatssup.animated;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HomeActivity extends Activity {
	static final String EMAIL = "email";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		findViewById(R.id.categories).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, PreferenceActivity.class));
			}
		});
		requestPermissions(new String[] { android.Manifest.permission.GET_ACCOUNTS }, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (PermissionUtil.verifyPermissions(grantResults)) {
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			// With no Google account, nothing is written and any earlier e-mail stays.
			if (accounts.length > 0)
				getSharedPreferences("GCM", MODE_PRIVATE).edit().putString(EMAIL, accounts[0].name).commit();
		}
	}

	public static String getRegistrationEmail(Context context) {
		return context.getSharedPreferences("GCM", MODE_PRIVATE).getString(EMAIL, "");
	}
}
