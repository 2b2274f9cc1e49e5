/*
 * Response whose Requirements block describes one requested field: its name, type, value and
 * message. It also holds the messages for approval and rejection, client name and key values, and
 * an _id stored as a string map.
 */
package module.session.objects;

import java.util.HashMap;

public class RequestFromServerObjectRequest extends RestObjectRequest {

    public static class Requirements extends JSONObjectBased {
        public String cl_name;
        public String cl_secr_key;
        public String NCR_enterprise_id;
        public String reqFieldValue;
        public String reqFieldName;
        public String reqFieldType;
        public HashMap<String, String> _id;
        public String reqFieldMessage;
        public String onUserRejectMessage;
        public String onUserAppoveMessage;
    }

    public Requirements requirements;

}
