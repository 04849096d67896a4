/*
 * Shows the splash layout for about 3.5 seconds on a background thread, then opens HomeActivity
 * without a transition animation and finishes itself.
 */
package jalnotec.onwhatssup.animated;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splashscreen extends Activity {
	Thread splashThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Put the Splash to sleep for 3.5 seconds.
					while (waited < 3500) {
						sleep(100);
						waited += 100;
					}
					Intent intent = new Intent(Splashscreen.this,
							HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					finish();
				}

				
				catch (InterruptedException e) {
					// do nothing
				} finally {
					finish();
				}
			}
		};
		splashThread.start();
	}
}
