/*
 * Gives every subclass a reflective toString. It reads each field declared on the runtime class
 * and joins field names and values with separator strings from GetPromotionObjectRequest.decrypt.
 * Inherited fields are not included. If anything fails, the error is logged and the method returns
 * null.
 */
package module.session.objects;

import android.util.Log;

import java.lang.reflect.Field;

import me.actv8.core.util.CLog;

public abstract class JSONObjectBased {

    @Override
    public String toString() {

        try {
            StringBuffer sb = new StringBuffer();

            Class<?> objClass = this.getClass();

            sb.append(GetPromotionObjectRequest.decrypt("") + getClass().getSimpleName()
                    + GetPromotionObjectRequest.decrypt(""));

            Field[] fields = objClass.getDeclaredFields();

            for (Field field : fields) {

                String name = field.getName();
                Object value = null;

                try {
                    // A private field throws IllegalAccessException here, and the code then falls
                    // back to the accessor method.
                    value = field.get(this);
                }
                catch (Exception ex) {

                    // The first letter of the field name is made upper case to form the accessor
                    // name, so wallet becomes Wallet.
                    String methodName = field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);

                    // The field is not accessible, so fall back to an accessor method

                    try {
                        value = objClass.getMethod(GetPromotionObjectRequest.decrypt("") + methodName).invoke(this);
                    }
                    catch (Exception ex2) {
                        // If this second call also throws, the exception leaves the loop, reaches
                        // the outer catch, and the method returns null.
                        value = objClass.getMethod(GetPromotionObjectRequest.decrypt("") + methodName).invoke(this);
                    }
                }

                if (value == null) {
                    sb.append(name + GetPromotionObjectRequest.decrypt(""));
                }
                else {
                    sb.append(name + GetPromotionObjectRequest.decrypt("") + value.toString()
                            + GetPromotionObjectRequest.decrypt(""));
                }

            } // for

            return sb.toString();
        }
        catch (Exception e) {
            CLog.e(GetPromotionObjectRequest.decrypt(""), Log.getStackTraceString(e));
        }

        return null;
    }

}
