/*
 * Response holding a feed of StoryObject entries together with its lastUpdated value.
 */
package module.session.objects;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MobiiFeedObjectRequest extends RestObjectRequest {

    public class MobiiFeed
    {
    	public List<StoryObject> feedData;
    	public long lastUpdated;
    }
    @Expose
    public MobiiFeed mobiiFeed;
}
