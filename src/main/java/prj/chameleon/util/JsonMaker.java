/*
 * Builds the JSON object the game reads after a login, with fixed keys for user id, name, session,
 * channel, guest flag and extra data.
 */
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * The login result the game reads: uid, user_name, session_id, channel, guest, others.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String session, String channel,
                                               boolean guest, String others) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("user_name", name);
            json.put("session_id", session);
            json.put("channel", channel);
            json.put("guest", guest);
            json.put("others", others);
        } catch (JSONException e) {
            // only thrown for a null key
        }
        // The object is returned even when a put threw, so a failure gives a partly filled object
        // rather than an exception.
        return json;
    }
}
