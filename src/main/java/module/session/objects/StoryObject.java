/*
 * Five public string fields with no logic; nothing here checks or fills them.
 */
package module.session.objects;

/**
 * One item of the feed as the server sends it.
 */
public class StoryObject extends JSONObjectBased {
	public String storyID;
	public String title;
	public String description;
	public String imageUrl;
	public String link;
}
