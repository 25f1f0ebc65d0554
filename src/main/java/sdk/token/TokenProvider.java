/*
 * Builds a three-entry parameter map from the caller's map, passes it to the shared
 * ConfigManager's reportData with state 0, and returns the device id from TrackerClient. The whole
 * method is synchronized on the class, and the ConfigManager singleton is created from the given
 * context on the first call.
 */
package sdk.token;

import app.util.AppUtil2;
import sdk.init.ConfigManager;
import app.tracking.TrackerClient;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TokenProvider {

   // Decodes an obfuscated string constant.
   private static String decode(String encoded) {
      // Same four-key XOR scheme as the other classes but with this class's own keys, so a
      // constant from another class would not decode correctly here.
      StringBuilder builder = new StringBuilder();
      char[] chars;
      int length = (chars = encoded.toCharArray()).length;
      int index = 0;

      while(index < length) {
         char current = chars[index];
         switch(index++ % 4) {
         case 0:
            builder.append((char)(current ^ 0xbdfccc7a));
            break;
         case 1:
            builder.append((char)(current ^ 0x8438fec8));
            break;
         case 2:
            builder.append((char)(current ^ 0x88608ea3));
            break;
         default:
            builder.append((char)(current ^ -1));
         }
      }

      return builder.toString();
   }

   public static synchronized String getToken(Context context, Map<String, String> map) {
      // Copies three values from the caller's map under fixed decoded keys, each looked up with
      // its own decoded second argument.
      Map<String, String> params = new HashMap<>();
      params.put(decode("").intern(), AppUtil2.getMapValue(map, decode("").intern(), decode("").intern()));
      params.put(decode("").intern(), AppUtil2.getMapValue(map, decode("").intern(), decode("").intern()));
      params.put(decode("").intern(), AppUtil2.getMapValue(map, decode("").intern(), decode("").intern()));

      // Double-checked creation: the outer test avoids the lock once an instance exists, and the
      // inner test keeps two threads that both saw null from creating two managers.
      if (ConfigManager.instance == null) {
         synchronized (ConfigManager.lock) {
            if (ConfigManager.instance == null) {
               ConfigManager.instance = new ConfigManager(context);
            }
         }
      }

      // reportData only adds a request to the queue, so the returned id does not wait for that
      // request to run.
      ConfigManager.instance.reportData(0, params, null);
      return TrackerClient.getDeviceId(context);
   }
}
