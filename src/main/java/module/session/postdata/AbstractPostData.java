/*
 * Gson reads every non-transient, non-static field of the runtime class, including fields from
 * superclasses. A subclass therefore only has to declare a field for it to be posted under that
 * field's name.
 */
package module.session.postdata;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Post data that sends its own fields as request pairs: one pair per top-level JSON member. */
public abstract class AbstractPostData implements PostDataInterface {

    @Override
    public List<NameValuePair> getPostData() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // Default Gson leaves out null fields, so a null field sends no pair at all rather than an
        // empty value.
        for (Map.Entry<String, JsonElement> member : new Gson().toJsonTree(this).getAsJsonObject().entrySet()) {
            JsonElement value = member.getValue();
            // A primitive posts its bare text: the string "a" posts a, the number 5 posts 5, and
            // an enum posts its name. Nested objects and arrays post as JSON text.
            pairs.add(new BasicNameValuePair(member.getKey(),
                    value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        return pairs;
    }
}
