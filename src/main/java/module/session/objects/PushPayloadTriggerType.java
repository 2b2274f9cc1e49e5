/*
 * Push payload that names a function and a trigger and carries one PromotionObject.
 */
package module.session.objects;

public class PushPayloadTriggerType extends JSONObjectBased {
    public String function;
    public String trigger;
    public PromotionObject promotion;
}
