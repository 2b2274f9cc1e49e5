/*
 * A trigger whose lifecycle and parameter hooks do nothing. Its only work is onTriggerData, which
 * wraps a received string as the id of a valid TriggerData and hands it to the CoreLibrary
 * singleton as a CodeTriggerEvent on the caller's thread.
 */
package me.actv8.core.util;

import java.util.HashMap;

import me.actv8.core.impl.CoreLibrary;

import module.Trigger.TriggerInterface;
import module.Trigger.abstractClasses.AbstractTrigger;

public class DailyTrigger extends AbstractTrigger {
    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void init(Object o) throws TriggerInterface.ResourceInitException {
    }
    @Override
    public void start(Object context) throws TriggerInterface.ResourceInitException {
    }
    @Override
    public void stop(Object o) {
    }
    @Override
    public void shutdown() {
    }
    @Override
    public void setParam(HashMap<String, String> hashMap) {
    }
    @Override
    public HashMap<String, String> getParams() {
        return null;
    }

    /**
     * Any exception from the core library is printed and swallowed, so the caller never sees a
     * failure.
     */
    public void onTriggerData(String data) {
        AbstractTrigger.TriggerData dataCode = new TriggerData();
        dataCode.id = data;
        dataCode.isValid = true;
        CodeTriggerEvent codeTrigger = new CodeTriggerEvent(this, dataCode, true);

        try {
            CoreLibrary.getInstance().onTriggerEvent(codeTrigger);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
