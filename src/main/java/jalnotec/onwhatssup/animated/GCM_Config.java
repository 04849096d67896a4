/*
 * Constant settings for push registration: server base address, registration script name, sender
 * ID and an app type label.
 */
package jalnotec.onwhatssup.animated;

public class  GCM_Config {
    public static final String BASE_URL = "http://push-server.example/push/";
    public static final String REGISTRATION_URL = "registerGCM.php";
    public static final String SENDER_ID = "YOUR_SENDER_ID"; // Google Sender ID
    public static final String APP_TYPE = "AnimatedWA4";
}
