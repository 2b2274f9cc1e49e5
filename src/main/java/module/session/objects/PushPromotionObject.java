/*
 * Push message with a type, alert fields and a message id. It keeps the payload as an unparsed
 * Gson JsonObject tree.
 */
package module.session.objects;

import com.google.gson.JsonObject;

public class PushPromotionObject extends RestObjectRequest {
    public String type;
    public String alertType;
    public String alertData;
    public String messageId;
    public JsonObject payload;
}
