/*
 * Gson deserializer that builds a MainMedia list from either a JSON object, whose member values
 * are read and member names ignored, or a JSON array. Any other shape gives an empty list.
 * getObject turns each element into a MediaObject: it requires a type member and copies the image,
 * video and thumbnail strings only when they are present and not null. All member names come from
 * GetPromotionObjectRequest.decrypt.
 */
package module.session.objects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class MainMediaDeserializer implements
        JsonDeserializer<MainMedia> {

    /**
     * The type member must exist: if it is absent, get returns null and the isJsonNull call
     * throws. If type is JSON null, the method returns null instead of an object.
     */
    private PromotionObject.MediaObject getObject(JsonObject jsobject)
    {
    	PromotionObject.MediaObject mObject = new PromotionObject.MediaObject();
        if (jsobject.get(GetPromotionObjectRequest.decrypt("")).isJsonNull() ) {
            return null;
        }
        String type = jsobject.get(GetPromotionObjectRequest.decrypt("")).getAsString(); 
        mObject.setType(type);
        JsonElement image = jsobject.get(GetPromotionObjectRequest.decrypt(""));
        if (image != null && !image.isJsonNull()) {
        	mObject.setImage(image.getAsString());
        }
        JsonElement video = jsobject.get(GetPromotionObjectRequest.decrypt(""));
        if (video != null && !video.isJsonNull()) {
        	mObject.setVideo(video.getAsString());
        }
        JsonElement thumbnail = jsobject.get(GetPromotionObjectRequest.decrypt(""));
        if (thumbnail != null && !thumbnail.isJsonNull()) {
        	mObject.setThumbnail(thumbnail.getAsString());
        }
        return mObject;        
    }
    
    @Override
    public MainMedia deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

    	JsonElement mainMediaObject = json;

        MainMedia mainMedia = new MainMedia();
        ArrayList<PromotionObject.MediaObject> mediaList = new ArrayList<PromotionObject.MediaObject>();
        if (mainMediaObject.isJsonObject()) {
            for (Map.Entry<String, JsonElement> jsEntry : mainMediaObject.getAsJsonObject().entrySet()) {
                if (jsEntry.getValue().isJsonNull()) {
                    continue;
                }
                // A null value from getObject is added as a null entry. A member that is a
                // non-null primitive or array makes getAsJsonObject throw.
                mediaList.add(getObject(jsEntry.getValue().getAsJsonObject()));
            }
        }
        else if (mainMediaObject.isJsonArray()) {
        	for (JsonElement jselement : mainMediaObject.getAsJsonArray()) {
            	// Array elements that are not objects are skipped, so this branch never throws on
            	// them.
            	if (!jselement.isJsonObject() || jselement.isJsonNull() ) {
                    continue;
                }
                JsonObject jsobject = jselement.getAsJsonObject();
                mediaList.add(getObject(jsobject));
            }
        }
        mainMedia.setMediaList(mediaList);

        return mainMedia;
    }

}
