/*
 * Gson deserializer that flattens a header value into a PromotionHeader map. Object members become
 * entries under their own keys. A single primitive or a JSON null becomes one entry under a
 * decrypted key. A JSON array falls through every branch and gives an empty map.
 */
package module.session.objects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

public class PromotionHeaderDeserializer implements
        JsonDeserializer<PromotionHeader> {

    @Override
    public PromotionHeader deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

        JsonElement mainHeaderObject = json;

        PromotionHeader headerList = new PromotionHeader();
        // A single value or null is stored under one fixed key
        if (mainHeaderObject.isJsonObject()) {
            for (Map.Entry<String, JsonElement> jsEntry : mainHeaderObject.getAsJsonObject().entrySet()) {
                JsonElement value = jsEntry.getValue();
                // Primitives keep their string form, nulls are stored as null, and nested values
                // are stored as JSON text, so {"a":1,"b":{"c":2}} gives a to "1" and b to {"c":2}.
                headerList.put(jsEntry.getKey(), value.isJsonPrimitive() ? value.getAsString()
                        : value.isJsonNull() ? null : value.toString());
            }
        }
        else if(mainHeaderObject.isJsonPrimitive()) {
        	headerList.put(GetPromotionObjectRequest.decrypt(""), mainHeaderObject.getAsString());
        }
        else if(mainHeaderObject.isJsonNull()) {
        	headerList.put(GetPromotionObjectRequest.decrypt(""), GetPromotionObjectRequest.decrypt(""));
        }

        return headerList;
    }

}
