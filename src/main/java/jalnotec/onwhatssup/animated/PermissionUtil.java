/*
 * Decides whether a permission request's results were all granted.
 */
package jalnotec.onwhatssup.animated;

import android.content.pm.PackageManager;

public  abstract class  PermissionUtil {
	

	public static boolean verifyPermissions(int grantResults[]) {
		boolean verified = false;
		// An empty array yields false, as does any single entry that is not PERMISSION_GRANTED.
		if (grantResults.length >= 1) {
			verified=true;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					verified=false;	
					break;
				}
			}
		}
		return verified;
	}
	

	

}
